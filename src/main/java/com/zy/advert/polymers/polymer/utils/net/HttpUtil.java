/*
 * Sends one HTTP GET or POST with the Apache HttpClient and reports the outcome to a
 * ResponseCallback, passing back the caller's tag unchanged so one callback can tell requests
 * apart. requestAsync only moves requestSync onto a new thread, so callbacks there run off the
 * calling thread. A fresh client with 30-second connect and read timeouts is built for each
 * request. A 200 response passes the body as one string to onSuccess, while any other status or an
 * I/O error calls onFailure.
 */
package com.zy.advert.polymers.polymer.utils.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpUtil {

    /**
     * Each call starts its own unpooled thread; nothing limits how many run at once.
     */
    public static void requestAsync(final String url, final Map<String, Object> params, final HttpMethod method, final Object tag, final ResponseCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                requestSync(url, params, method, tag, callback);
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    public static void requestSync(String url, Map<String, Object> params, HttpMethod method, Object tag, ResponseCallback callback) {
        try {
            HttpParams timeOutParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(timeOutParams, 30 * 1000);
            HttpConnectionParams.setSoTimeout(timeOutParams, 30 * 1000);
            HttpClient httpClient = new DefaultHttpClient(timeOutParams);
            HttpUriRequest httpUriRequest = buildRequest(url, params, method);
            HttpResponse response = httpClient.execute(httpUriRequest);
            BufferedReader bufferedReader = null;
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                // The stream is read in the platform default charset, since the InputStreamReader
                // is given none.
                bufferedReader = new BufferedReader(new InputStreamReader(entity.getContent()));
                StringBuilder builder = new StringBuilder();
                // Lines are appended without separators, so a body of "a\nb" reaches onSuccess as
                // "ab".
                for (String s = bufferedReader.readLine(); s != null; s = bufferedReader.readLine()) {
                    builder.append(s);
                }
                callback.onSuccess(builder.toString(), tag);
            } else {
                callback.onFailure(tag);
            }
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            callback.onFailure(tag);
        }
    }

    private static HttpUriRequest buildRequest(String url, Map<String, Object> params, HttpMethod method) {
        // A null method throws NullPointerException here; any method other than POST becomes a
        // GET.
        if (method.equals(HttpMethod.POST)) {
            List<NameValuePair> nvps = new ArrayList<>();
            try {
                if (params != null) {
                    Set<String> keys = params.keySet();
                    for (String key : keys) {
                        // Values are sent as their String.valueOf text, so a null value becomes
                        // "null".
                        String value = String.valueOf(params.get(key));
                        nvps.add(new BasicNameValuePair(key, value));
                    }
                }
                UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nvps, "UTF-8");
                formEntity.setContentType("application/x-www-form-urlencoded");
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(formEntity);
                return httpPost;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                throw new RuntimeException(e.getMessage(), e);
            }
        } else {
            // GET ignores params entirely; any query must already be in the URL.
            return new HttpGet(url);
        }
    }

    public enum HttpMethod {GET, POST}

    /**
     * Both methods run on whatever thread executed the request.
     */
    public interface ResponseCallback {
        void onSuccess(String response, Object tag);

        void onFailure(Object tag);
    }
}
