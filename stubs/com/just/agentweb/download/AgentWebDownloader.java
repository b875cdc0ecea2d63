// Stand-in for AgentWeb's download support (com.just.agentweb.download): the per-download options.
package com.just.agentweb.download;

public final class AgentWebDownloader {
    private AgentWebDownloader() {
    }

    /** How one download runs; handed to DownloadListener.onStart to be changed before it begins. */
    public static class Extra {
        /** Resume a partly downloaded file with a Range request instead of starting over. */
        boolean openBreakPointDownload = true;
        /** Icon for a progress notification; no notification is shown here. */
        int icon = android.R.drawable.stat_sys_download;
        int connectTimeOut = 10 * 1000;
        /** Show download progress as a notification; no notification is shown here. */
        boolean enableIndicator = true;
        /** Longest wait for data before the download fails, in ms. */
        long blockMaxTime = 10 * 60 * 1000;
        /** Longest time the whole download may take, in ms. */
        long downloadTimeOut = Long.MAX_VALUE;
        /** false runs downloads one at a time. */
        boolean parallelDownload = true;
        /** Open the file when it is done, unless onResult returns true. */
        boolean autoOpen = false;
        /** Download without asking on a metered network; nothing asks here either way. */
        boolean forceDownload = false;

        public Extra setOpenBreakPointDownload(boolean openBreakPointDownload) {
            this.openBreakPointDownload = openBreakPointDownload;
            return this;
        }

        public Extra setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Extra setConnectTimeOut(int connectTimeOut) {
            this.connectTimeOut = connectTimeOut;
            return this;
        }

        public Extra setEnableIndicator(boolean enableIndicator) {
            this.enableIndicator = enableIndicator;
            return this;
        }

        public Extra setBlockMaxTime(long blockMaxTime) {
            this.blockMaxTime = blockMaxTime;
            return this;
        }

        public Extra setDownloadTimeOut(long downloadTimeOut) {
            this.downloadTimeOut = downloadTimeOut;
            return this;
        }

        public Extra setParallelDownload(boolean parallelDownload) {
            this.parallelDownload = parallelDownload;
            return this;
        }

        public Extra setAutoOpen(boolean autoOpen) {
            this.autoOpen = autoOpen;
            return this;
        }

        public Extra setForceDownload(boolean forceDownload) {
            this.forceDownload = forceDownload;
            return this;
        }
    }
}
