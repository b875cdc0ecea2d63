// Stand-in for AgentWeb's download support (com.just.agentweb.download): hears the progress of a download.
package com.just.agentweb.download;

public interface DownloadingListener {
    /** Called on the main thread; length is -1 when the server gave none, usedTime is in ms. */
    void onProgress(String url, long loaded, long length, long usedTime);
}
