/*
 * Fetches a remote key-value configuration by HTTP GET through Ion and caches the raw JSON string
 * in ZyKv under KEY_RESPONSE. The response is parsed into a flat string map held in static state.
 * The request parameters are built once, in the constructor, from the app's package, version and
 * language. getResponseMap returns the parsed map. It fires a request while no network response
 * has succeeded yet, and falls back to the cached string when the map is empty. Because the
 * request completes asynchronously, the request getResponseMap fires never changes what that same
 * call returns.
 */
package com.zy.kvalue;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigMapLoader {

    private static final String KEY_RESPONSE = "key_val_config";
    /**
     * The host is read each time getRequestUrl runs, so changing it affects only later requests.
     */
    public static String host = "https://service.kv.example";
    /**
     * This becomes true only after a non-empty, error-free network response, and nothing resets
     * it.
     */
    private static boolean responseLoaded;
    /**
     * The map is replaced as a whole by each parse result rather than edited in place.
     */
    private static Map<String, String> responseMap = new HashMap<>();

    /**
     * The instance is created on the first getInstance call. Its constructor reads
     * Utils.getContext(), so Utils must already hold a context by then.
     */
    private static class Holder {
        private static ConfigMapLoader instance = new ConfigMapLoader();
    }

    private Map<String, String> requestParams = new HashMap<>();

    private ConfigMapLoader() {
        Context context = Utils.getContext();

        String packageName = context.getPackageName();
        // The appid is the 32-character lowercase MD5 hex of the package name.
        requestParams.put("appid", InnerUtils.md5(packageName));
        requestParams.put("package_name", packageName);
        requestParams.put("sys", "android");
        requestParams.put("os", "android"); // 操作系统
        requestParams.put("appver", InnerUtils.getVersionName(context));
        requestParams.put("lan", InnerUtils.getLanguageCode(context));
    }

    @NonNull
    private String getCachedResponse() {
        return ZyKv.getString(KEY_RESPONSE, "");
    }

    @NonNull
    private Map<String, String> parseResponse(final String resp) throws JSONException {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(resp)) {
            JSONObject object = new JSONObject(resp);
            JSONObject body = object.optJSONObject("res");
            JSONObject data = body.optJSONObject("params");


            if (data != null) {
                body = data;
            }
            Iterator<String> iterator = body.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = body.optString(key);
                map.put(key, value);
            }
        }
        return map;
    }

    public static ConfigMapLoader getInstance() {
        return Holder.instance;
    }

    @NonNull
    public String getRequestUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(host).append("/remote");
        if (requestParams.size() != 0) {
            builder.append("?");
            Iterator<Map.Entry<String, String>> iterator = requestParams.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                builder.append(key).append("=").append(Uri.encode(value));
                builder.append("&");
            }
            builder.deleteCharAt(builder.length() - 1);
        }

        return builder.toString();
    }


    @NonNull
    public Map<String, String> getResponseMap() {
        // The request is asynchronous, so this call still returns the map as it stands now.
        if (!responseLoaded) {
            request(null);
        }
        // An empty map is filled from the cached string. If parsing fails, the current map is left
        // as it is.
        if (responseMap.isEmpty()) {
            String resultStr = getCachedResponse();
            try {
                responseMap = parseResponse(resultStr);
            } catch (Exception ignored) {
            }
        }
        return responseMap;
    }

    /**
     * On completion, the map is replaced either by the fresh response or by the cached string.
     * onSuccess fires in both cases, and also when nothing is cached and the result is an empty
     * map. onFailure fires only when parsing throws.
     */
    public void request(@Nullable final OnConfigListener callback) {
        Ion.with(Utils.getContext())
                .load("GET", getRequestUrl())
                .setTimeout(10 * 1000)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String data) {
                        String result = null;
                        // Only a non-empty body without an error is saved to the cache and marks
                        // the response as loaded.
                        if (!TextUtils.isEmpty(data)) {
                            if (e == null) {
                                responseLoaded = true;
                                result = data;

                                ZyKv.saveString(KEY_RESPONSE, result);
                            }
                        }
                        if(TextUtils.isEmpty(result)) {
                            result = getCachedResponse();
                        }
                        try {
                            responseMap = parseResponse(result);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } catch (Exception ex) {
                            if (callback != null) {
                                callback.onFailure(ex);
                            }
                        }
                    }
                });
    }

    public interface OnConfigListener {
        void onSuccess();

        void onFailure(Exception e);
    }
}
