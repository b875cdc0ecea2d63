// Stand-in for AgentWeb's download support (com.just.agentweb.download): both download listeners with do-nothing defaults.
package com.just.agentweb.download;

public class DownloadListenerAdapter implements DownloadListener, DownloadingListener {
    public DownloadListenerAdapter() {
    }

    @Override
    public boolean onStart(String url, String userAgent, String contentDisposition, String mimetype,
                           long contentLength, AgentWebDownloader.Extra extra) {
        return false;
    }

    @Override
    public boolean onResult(String path, String url, Throwable throwable) {
        return false;
    }

    @Override
    public void onProgress(String url, long loaded, long length, long usedTime) {
    }
}
