/*
 * Turns JSON text into flat Java values: a string map from an object, a string list from an array,
 * and raw text from a bundled asset. Parse and read errors are caught and printed, so callers
 * always get a non-null result that may be empty.
 */
package com.zy.advert.basics.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Json解析的工具类
 */
public class JsonUtils {

    /**
     * 解析接口返回的Json获取接口的多个值
     *
     * @param jsonObject json对象 暂定返回值为String，不在尝试解析
     * @return 返回Map
     */
    @NonNull
    public static Map<String, String> getKeyMap(@Nullable String jsonObject) {
        Map<String, String> result = new HashMap<>();
        // Null input returns an empty map without any parse attempt.
        if (jsonObject != null) {
            try {
                JSONObject jsonObjectAl = new JSONObject(jsonObject);
                Iterator<String> keys = jsonObjectAl.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString renders numbers, booleans and nested objects as text, so every
                    // stored value is a String; entries whose text is empty are dropped. Example:
                    // {"a":1,"b":""} gives {a=1}.
                    String value = jsonObjectAl.optString(key);
                    if (!TextUtils.isEmpty(value)) {
                        result.put(key, value);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 解析接口返回的Json获取接口的多个值
     *
     * @param jsonArrayStr json对象数组
     * @return 返回List
     */
    @NonNull
    public static List<String> getList(@Nullable String jsonArrayStr) {
        List<String> result = new ArrayList<>();
        if (jsonArrayStr != null) {
            try {
                JSONArray jsonArray = new JSONArray(jsonArrayStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Elements are read by index and turned into text; empty ones are skipped, so
                    // result positions need not match the source. Example: ["x","",3] gives [x,
                    // 3].
                    String value = jsonArray.optString(i);
                    if (!TextUtils.isEmpty(value)) {
                        result.add(value);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 解析本地文件，获取本地文件的字符串
     *
     * @param context 上下文
     * @param fileName 解析的文件名称
     * @return 返回文件的内容
     */
    @NonNull
    public static String getJson(@NonNull Context context, @NonNull String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = bf.readLine()) != null) {
                // readLine strips line breaks and none are added back, so a file holding "a" and
                // "b" on two lines returns "ab"; JSON survives this, but line-sensitive text would
                // not.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable asset yields an empty string instead of an exception.
            return "";
        }
        return stringBuilder.toString();
    }
}
