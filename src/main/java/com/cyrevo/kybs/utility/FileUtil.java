/*
 * Helpers for the app's own files and cache folders.
 */
package com.cyrevo.kybs.utility;

import android.content.Context;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtil {

    /** 应用的文件目录，外部存储不可用时为内部目录 */
    public static String getFileDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files folder is used instead.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static void deleteFile(String path) {
        // The boolean result is ignored, so a missing or undeletable file passes silently.
        new File(path).delete();
    }

    /** 删除缓存目录下的临时文件 */
    public static void deleteTempFile(Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                // Only direct children are removed; File.delete fails on a non-empty folder, so
                // nested content stays.
                file.delete();
            }
        }
    }
}
