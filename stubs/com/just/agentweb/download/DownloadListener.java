// Stand-in for AgentWeb's download support (com.just.agentweb.download): hears when a download starts and ends.
package com.just.agentweb.download;

public interface DownloadListener {
    /**
     * Called before a download starts; extra may be changed to set how it runs. Returning true
     * means the app handles the download itself, and nothing is fetched.
     */
    boolean onStart(String url, String userAgent, String contentDisposition, String mimetype,
                    long contentLength, AgentWebDownloader.Extra extra);

    /**
     * Called on the main thread when the download ends; throwable is null on success. Returning
     * true means the app has dealt with the file, so it is not opened automatically.
     */
    boolean onResult(String path, String url, Throwable throwable);
}
