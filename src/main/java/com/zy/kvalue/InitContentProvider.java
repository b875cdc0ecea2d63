/*
 * A ContentProvider used only for its onCreate, which runs when the system creates the provider
 * during app start. It stores the app context in Utils, initializes MMKV when that class is
 * present, and starts the remote config request. Every data method returns null or 0, so the
 * provider serves no data.
 */
package com.zy.kvalue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.mmkv.MMKV;

public class InitContentProvider extends ContentProvider {
    public InitContentProvider() {
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (context != null) {
            // This has to come first, because ConfigMapLoader's constructor and request both read
            // Utils.getContext().
            Utils.init(context);

            try {
                // MMKV is initialized only when the class lookup succeeds; a missing class is
                // ignored.
                Class.forName("com.tencent.mmkv.MMKV");

                MMKV.initialize(context);

            } catch (ClassNotFoundException ignored) {
            }

            // 发起远程复制, 本地后续使用, 无需关注成功还是失败
            ConfigMapLoader.getInstance().request(null);
        }
        // The method returns true even when no context was available and nothing was set up.
        return true;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
