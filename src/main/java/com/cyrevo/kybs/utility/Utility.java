/*
 * Static helpers over a Context: reading the app version and device id, looking up dimension
 * sizes, placing a phone call, and splitting the window width into equal item widths.
 */
package com.cyrevo.kybs.utility;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

/**
 * 通用工具类
 */
public class Utility {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name yields an empty string rather than an exception.
            return "";
        }
    }

    /** 设备号，没有读取权限或读不到时为null */
    public static String getUUID(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    public static int getPixelSize(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    /** 拨打电话，没有拨号权限时抛出SecurityException */
    public static void makePhone(Context context, String number) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("no CALL_PHONE permission");
        }
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        // NEW_TASK lets a context that is not an Activity, such as the application, start the call
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 屏幕宽度减去两边边距和条目间距后每个条目的宽度，边距、间距为dimen资源id，-1表示没有
     */
    public static int getItemWidth(Context context, int marginId, int spaceId, int count) {
        int margin = marginId == -1 ? 0 : getPixelSize(context, marginId);
        int space = spaceId == -1 ? 0 : getPixelSize(context, spaceId);
        // Integer division drops the remainder, e.g. width 1080, margin 30, space 20 and count 3
        // give (1080 - 60 - 40) / 3 = 326; count must be at least 1, since 0 divides by zero.
        return (WindowSizeUtil.getWidth(context) - margin * 2 - space * (count - 1)) / count;
    }
}
