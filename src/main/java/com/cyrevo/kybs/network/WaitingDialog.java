/*
 * A borderless dialog showing only a ProgressBar on a transparent background; the user cannot
 * cancel it, so the code that shows it must dismiss it.
 */
package com.cyrevo.kybs.network;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * 请求或页面加载时显示的等待框
 */
public class WaitingDialog extends Dialog {

    public WaitingDialog(Activity activity) {
        super(activity, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(new ProgressBar(activity));
        setCancelable(false);
    }
}
