/*
 * Thin wrappers over java.io.File for building, checking and deleting paths and for choosing a
 * cache directory. None of them throws on a failed disk operation; failure shows only in a
 * returned boolean, or not at all.
 */
package com.zy.advert.basics.utils;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * 文件操作的工具类
 *
 */
public final class FileUtils {
    /**
     * 根据地址创建新的目录
     *
     * @param tempPath 目录创建的地址
     */
    public static void createDirDirectory(@NonNull String tempPath) {
        File file = new File(tempPath);
        if (!file.exists()) {
            // mkdirs also creates missing parent folders; its result is ignored, so a failed
            // create is silent.
            file.mkdirs();
        }
    }

    /**
     * 根据提供的地址和文件名称创建新的文件
     *
     * @param filePath 文件所在文件夹的地址
     * @param fileName 文件的名称
     * @return 返回创建文件的实例
     */
    @NonNull
    public static File createFile(@NonNull String filePath, @NonNull String fileName) {
        // Only builds the path object; nothing is written to disk, so the returned File may not
        // exist.
        return new File(filePath, fileName);
    }

    /**
     * 判断文件是否存在
     *
     * @param filePath 文件所在文件夹的地址
     * @param fileName 文件的名称
     * @return 文件是否存在
     */
    public static boolean fileExists(@NonNull String filePath, @NonNull String fileName) {
        File file = new File(filePath, fileName);
        return file.exists();
    }

    /**
     * 删除文件
     *
     * @param filePath 文件所在文件夹的地址
     * @param fileName 文件的名称
     * @return 返回文件操作删除是否成功
     */
    public static boolean delete(@NonNull String filePath, @NonNull String fileName) {
        File file = new File(filePath, fileName);
        // Returns false when the file is absent or cannot be removed; File.delete also refuses a
        // non-empty directory.
        return file.delete();
    }

    /**
     * 获取外部文件存储的目录
     *
     * @param context 上下文
     * @param dirName   目录的名称
     * @return 目录的对象
     */
    @NonNull
    public static File getFileDir(@NonNull Context context, @Nullable String dirName) {
        File cacheDir;
        // Mounted storage with a non-null dirName uses that folder under the external storage
        // root; mounted with null dirName uses a download folder in the app's external cache;
        // unmounted storage always falls back to a download folder in the internal cache. Example:
        // dirName "ads" while mounted gives the external root plus "ads".
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (dirName != null) {
                cacheDir = new File(Environment.getExternalStorageDirectory(), dirName);
            } else {
                cacheDir = new File(context.getExternalCacheDir(), "download");
            }
        } else {
            cacheDir = new File(context.getCacheDir(), "download");
        }
        if (!cacheDir.exists()) {
            // The result of mkdirs is ignored here too, so the returned directory is not proven to
            // exist.
            cacheDir.mkdirs();
        }
        return cacheDir;
    }
}
