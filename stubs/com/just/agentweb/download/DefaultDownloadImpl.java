// Stand-in for AgentWeb's download support (com.just.agentweb.download): downloads what the WebView offers into the app's files.
package com.just.agentweb.download;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.just.agentweb.PermissionInterceptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class DefaultDownloadImpl implements android.webkit.DownloadListener {
    private static final String TAG = "DefaultDownloadImpl";
    private static final String ACTION_STORAGE = "Storage";
    private static final String PART_SUFFIX = ".download";
    private static final long PROGRESS_INTERVAL_MS = 500;

    private static final ThreadFactory THREADS = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "agentweb-download");
            t.setDaemon(true);
            return t;
        }
    };
    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor(THREADS);
    private static final ExecutorService PARALLEL = Executors.newCachedThreadPool(THREADS);
    /** URLs being downloaded now; a second request for one of them is dropped. */
    private static final Set<String> RUNNING = new HashSet<String>();

    private final Context context;
    private final DownloadListener downloadListener;
    private final DownloadingListener downloadingListener;
    private final PermissionInterceptor permissionInterceptor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DefaultDownloadImpl(Activity activity, DownloadListener downloadListener,
                                DownloadingListener downloadingListener, PermissionInterceptor permissionInterceptor) {
        this.context = activity.getApplicationContext() != null ? activity.getApplicationContext() : activity;
        this.downloadListener = downloadListener;
        this.downloadingListener = downloadingListener;
        this.permissionInterceptor = permissionInterceptor;
    }

    public static DefaultDownloadImpl create(Activity activity, WebView webView, DownloadListener downloadListener,
                                             DownloadingListener downloadingListener,
                                             PermissionInterceptor permissionInterceptor) {
        return new DefaultDownloadImpl(activity, downloadListener, downloadingListener, permissionInterceptor);
    }

    @Override
    public void onDownloadStart(final String url, final String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
        final AgentWebDownloader.Extra extra = new AgentWebDownloader.Extra();
        if (downloadListener != null
                && downloadListener.onStart(url, userAgent, contentDisposition, mimetype, contentLength, extra)) {
            return;
        }
        if (permissionInterceptor != null && permissionInterceptor.intercept(url,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ACTION_STORAGE)) {
            return;
        }
        synchronized (RUNNING) {
            if (!RUNNING.add(url)) {
                Log.i(TAG, "already downloading " + url);
                return;
            }
        }
        final File target = new File(downloadDir(), URLUtil.guessFileName(url, contentDisposition, mimetype));
        final String type = mimetype;
        (extra.parallelDownload ? PARALLEL : SERIAL).execute(new Runnable() {
            @Override
            public void run() {
                Throwable error = null;
                try {
                    download(url, userAgent, target, extra);
                } catch (Throwable t) {
                    error = t;
                    Log.w(TAG, "download of " + url + " failed: " + t);
                } finally {
                    synchronized (RUNNING) {
                        RUNNING.remove(url);
                    }
                }
                final Throwable result = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(url, target, type, extra, result);
                    }
                });
            }
        });
    }

    private File downloadDir() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + dir);
        }
        return dir;
    }

    /**
     * Fetches url into target. The bytes go to target.download first, which is renamed when
     * complete; with break-point download on, a part left by an earlier try is resumed.
     */
    private void download(final String url, String userAgent, File target, AgentWebDownloader.Extra extra)
            throws IOException {
        File part = new File(target.getPath() + PART_SUFFIX);
        long have = extra.openBreakPointDownload && part.isFile() ? part.length() : 0;
        if (!extra.openBreakPointDownload && part.exists() && !part.delete()) {
            throw new IOException("cannot delete " + part);
        }
        final long start = SystemClock.elapsedRealtime();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(extra.connectTimeOut);
            conn.setReadTimeout((int) Math.min(Integer.MAX_VALUE, Math.max(0, extra.blockMaxTime)));
            conn.setInstanceFollowRedirects(true);
            if (!TextUtils.isEmpty(userAgent)) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = conn.getResponseCode();
            boolean append;
            if (code == HttpURLConnection.HTTP_PARTIAL && have > 0) {
                append = true;
            } else if (code >= 200 && code < 300) {
                append = false;
                have = 0;
            } else {
                throw new IOException("HTTP " + code + " for " + url);
            }
            long bodyLength = conn.getContentLengthLong();
            final long total = bodyLength < 0 ? -1 : have + bodyLength;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part, append);
            try {
                byte[] buf = new byte[8192];
                long loaded = have;
                long lastReport = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    loaded += n;
                    long now = SystemClock.elapsedRealtime();
                    if (now - start > extra.downloadTimeOut) {
                        throw new SocketTimeoutException("download took longer than " + extra.downloadTimeOut + " ms");
                    }
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        progress(url, loaded, total, now - start);
                    }
                }
                progress(url, loaded, total, SystemClock.elapsedRealtime() - start);
                if (total >= 0 && loaded < total) {
                    throw new IOException("connection closed after " + loaded + " of " + total + " bytes");
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
        if (target.exists() && !target.delete()) {
            throw new IOException("cannot replace " + target);
        }
        if (!part.renameTo(target)) {
            throw new IOException("cannot rename " + part + " to " + target);
        }
    }

    private void progress(final String url, final long loaded, final long total, final long used) {
        if (downloadingListener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                downloadingListener.onProgress(url, loaded, total, used);
            }
        });
    }

    private void finish(String url, File target, String mimetype, AgentWebDownloader.Extra extra, Throwable error) {
        boolean handled = downloadListener != null
                && downloadListener.onResult(target.getAbsolutePath(), url, error);
        if (!handled && error == null && extra.autoOpen) {
            open(target, mimetype);
        }
    }

    /** Opens the file through the app's "<package>.fileprovider" authority, if it covers the file. */
    private void open(File file, String mimetype) {
        String type = mimetype;
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        if (!TextUtils.isEmpty(ext)) {
            String guessed = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
            if (guessed != null) {
                type = guessed;
            }
        }
        if (TextUtils.isEmpty(type)) {
            type = "*/*";
        }
        try {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot open " + file + ": " + e);
        }
    }
}
