/*
 * Wraps one private SharedPreferences file, named by the caller, for reading and writing int
 * values; keys never set read as 0.
 */
package com.cyrevo.kybs.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按文件名保存的偏好设置
 */
public class PreferencesUtility {

    private SharedPreferences preferences;

    public PreferencesUtility(Context context, String fileName) {
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public int getPreferencesAsInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void setPreferencesField(String key, int value) {
        // commit() writes before returning, so a read made right after sees the new value.
        preferences.edit().putInt(key, value).commit();
    }
}
