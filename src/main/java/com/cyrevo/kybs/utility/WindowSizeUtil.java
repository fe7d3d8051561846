/*
 * Gives the display's width, usable height and status-bar height. Each getter calls get first, so
 * whichever getter runs first measures, using that caller's context.
 */
package com.cyrevo.kybs.utility;

import android.content.Context;
import android.view.WindowManager;

public class WindowSizeUtil {

    private static int height = 0;
    private static int width = 0;

    private static int statusBarHeight = 0;

    public static void get(Context context)  {
        // Measured once and cached in statics, so later calls return the first values.
        if(height == 0 || width == 0)
        {
           WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            width = wm.getDefaultDisplay().getWidth();
            height = wm.getDefaultDisplay().getHeight();
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // Without a status_bar_height dimen, statusBarHeight stays 0 and the full height is
            // kept.
            if (resourceId > 0) {
                // 根据资源ID获取响应的尺寸值转成px
                statusBarHeight = Utility.getPixelSize(context, resourceId);
            }
            // The cached height excludes the status bar; for example, a 1920 px display with a 72
            // px bar gives 1848.
            height = height - statusBarHeight;
        }
    }
    public static int getHeight(Context context) {
        get(context);
        return height;
    }

    public static int getWidth(Context context) {
        get(context);
        return width;
    }

    public static int getStatusBarHeight(Context context) {
        get(context);
        return statusBarHeight;
    }


}
