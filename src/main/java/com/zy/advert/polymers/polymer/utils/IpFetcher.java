/*
 * Finds the device's public IP and caches it in the shared Constant.ip. A request walks the
 * endpoint list from a given index, moving to the next one whenever a call fails or its body
 * cannot be parsed, and returns the local address from IpUtils once past the end. Off the main
 * thread the lookup runs inline while holding the class lock. On the main thread it starts a
 * worker thread and returns at once, so the cached value appears only later.
 */
package com.zy.advert.polymers.polymer.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.Constant;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class IpFetcher {
    private static final IpFetcher INSTANCE = new IpFetcher();
    private static String[] urls = new String[]{
            "http://pv.sohu.com/cityjson",
            "http://pv.sohu.com/cityjson?ie=utf-8",
            "http://ip.chinaz.com/getip.aspx",
    };
    /**
     * The most recently started lookup thread; it clears itself when its lookup ends.
     */
    private Thread worker;

    public static IpFetcher getInstance() {
        return INSTANCE;
    }

    private IpFetcher() {
    }

    /**
     * Starts at index 1, so the first endpoint is not tried from here. On the main thread this
     * usually returns the still-empty value, since the lookup then runs in the background.
     */
    public String getIp(Context context) {
        if (TextUtils.isEmpty(Constant.ip)) {
            fetchIp(context, 1);
        }
        return Constant.ip;
    }

    public void fetchIp(Context context, int urlIndex) {
        if (!TextUtils.isEmpty(Constant.ip)) {
            return;
        }
        if (context == null) {
            context = BaseAgent.getApplication();
            // With neither a caller context nor an application context, the lookup is skipped.
            if (context == null) return;
        }
        synchronized (IpFetcher.class) {
            if (!AppUtils.isMainThread()) {
                Constant.ip = requestIp(context, urlIndex);
                return;
            }
            startFetchThread(context, urlIndex);
        }
    }

    /**
     * Unlike fetchIp, it neither checks the cache nor replaces a null context, so it always
     * requests again and overwrites Constant.ip; on the main thread it too runs in the background.
     */
    public void fetchIpSync(Context context, int urlIndex) {
        synchronized (IpFetcher.class) {
            if (!AppUtils.isMainThread()) {
                Constant.ip = requestIp(context, urlIndex);
                return;
            }
            startFetchThread(context, urlIndex);
        }
    }

    private void startFetchThread(final Context context, final int urlIndex) {
        if (worker != null) worker = null;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                Constant.ip = requestIp(context, urlIndex);
                worker = null;
            }
        });
        try {
            worker.start();
        } catch (IllegalThreadStateException e) {
            e.printStackTrace();
        }
    }

    private static String requestIp(Context context, int index) {
        // Each failure recurses with index + 1; past the last endpoint the result comes from
        // IpUtils.getLocalIp instead of the network.
        if (index < urls.length) {
            try {
                URL url = new URL(urls[index]);
                HttpURLConnection conn =  (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setReadTimeout(5000);
                conn.setConnectTimeout(5000);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
                    InputStream in = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                    StringBuilder content = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        content.append(line);
                    }
                    reader.close();
                    conn.disconnect();
                    if(index == 0 || index == 1)
                    {
                        // The first two endpoints return text wrapping a JSON object, so only the
                        // span from the first { to the first } is parsed, and its cip field is
                        // read.
                        String temp = content.substring(content.indexOf("{"), content.indexOf("}") + 1);
                        JSONObject json = new JSONObject(temp);
                        return json.getString("cip");
                    }else if(index ==2)
                    {
                        JSONObject json = new JSONObject(content.toString());
                        return json.getString("ip");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return IpUtils.getLocalIp(context);
        }
        // Reached on a non-200 response, any exception, or an index with no parser; it tries the
        // next endpoint.
        return requestIp(context, index + 1);
    }
}
