/*
 * Reports whether the device has an active, connected network, which HttpTask checks before every
 * request.
 */
package com.cyrevo.kybs.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetAvailable {
    public static boolean isInternetAvailable(Context context) {
        boolean isInternetAvailable = false;
        try {
            ConnectivityManager manger = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network info is null and the result is false; any exception is
            // swallowed and also gives false.
            NetworkInfo info = manger.getActiveNetworkInfo();

            if (info != null && info.isConnected()) {
                isInternetAvailable = true;
            }
        } catch (Exception e) {
        }
        return isInternetAvailable;
    }
}
