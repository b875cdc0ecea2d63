// Stand-in for an outside HTTP helper library (obfuscated as com.a): fetches a URL off the main thread and reports back on it.
package com.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.a.b.b;
import com.a.b.c;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class a_2 {
    /** Status code reported when no HTTP response was received. */
    private static final int NETWORK_ERROR = -101;
    private static final int TIMEOUT_MS = 15000;
    private static final String TAG = "a_2";

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "a_2-request");
            t.setDaemon(true);
            return t;
        }
    });

    /** The context is not needed for a plain GET. */
    public a_2(Context context) {
    }

    /**
     * Starts a GET of url and returns at once. The body is delivered as a String (decoded with the
     * charset the response names, UTF-8 otherwise) or as byte[]. A response outside 2xx, a network
     * failure or any other type gives a null result; the status carries the code.
     */
    public <T> a_2 a(final String url, final Class<T> type, final b<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int code = NETWORK_ERROR;
                T result = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    conn.setInstanceFollowRedirects(true);
                    code = conn.getResponseCode();
                    if (code >= 200 && code < 300) {
                        InputStream in = conn.getInputStream();
                        try {
                            result = convert(readAll(in), conn.getContentType(), type);
                        } finally {
                            in.close();
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    Log.w(TAG, "GET " + url + " failed: " + e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                final T delivered = result;
                final c status = new c(code);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.a(url, delivered, status);
                        }
                    }
                });
            }
        });
        return this;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static <T> T convert(byte[] body, String contentType, Class<T> type) {
        if (type == byte[].class) {
            return type.cast(body);
        }
        if (type == String.class) {
            return type.cast(new String(body, charsetOf(contentType)));
        }
        Log.w(TAG, "unsupported result type " + type);
        return null;
    }

    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String p = part.trim();
                if (p.regionMatches(true, 0, "charset=", 0, 8)) {
                    try {
                        return Charset.forName(p.substring(8).trim().replace("\"", ""));
                    } catch (RuntimeException ignored) {
                        // An unknown charset name falls back to UTF-8.
                    }
                }
            }
        }
        return Charset.forName("UTF-8");
    }
}
