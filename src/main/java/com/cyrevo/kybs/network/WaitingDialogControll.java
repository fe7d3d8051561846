/*
 * Keeps at most one waiting dialog for the app in static fields and shows or hides it on the UI
 * thread of the last activity that asked for it. Both methods post their work with runOnUiThread,
 * so they may be called from any thread.
 */
package com.cyrevo.kybs.network;

import android.app.Activity;
import android.content.Context;

import com.cyrevo.kybs.base.BaseActivity;
import com.cyrevo.kybs.utility.ToastUtility;

public class WaitingDialogControll {
    private static Activity activity;

    private static WaitingDialog waitingDialog;

    public static void showWaitingDialog(final Context context) {
        // The context must be a BaseActivity or the cast throws. It also becomes the activity that
        // dismissWaitingDialog uses, so a dismiss must follow at least one show.
        activity = (BaseActivity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A show while a dialog is already open does nothing, so overlapping loads share
                // one dialog and a single dismiss closes it.
                if (waitingDialog == null) {
                    waitingDialog = new WaitingDialog(activity);
                    try {
                        waitingDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static void dismissWaitingDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (waitingDialog != null) {
                        waitingDialog.dismiss();
                        // Cleared so that the next show creates a fresh dialog, possibly for a
                        // different activity.
                        waitingDialog = null;
                    } else {
                        // A dismiss with no dialog open shows a toast instead of failing.
                        ToastUtility.showToast(activity, "对话框为空");
                    }
                } catch (Exception e) {
                    // A dialog whose window is already gone is dropped, so the next show makes a
                    // new one.
                    waitingDialog = null;
                    ToastUtility.showToast(activity, e.getLocalizedMessage());
                }
            }
        });
    }
}
