package com.cyrevo.kybs.utility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtility {

	private static Toast mToast = null;
	private static Context mContext;

	public static void showToast(final Context context, final String mString) {
		// A toast asked for off the main thread is shown from the main thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					showToast(context, mString);
				}
			});
			return;
		}
		mContext = context;

		// Cancelling the previous toast keeps messages from queueing.
		if (mToast != null) {
			mToast.cancel();
		}
		try {
			// Looper.prepare throws on the main thread, which already has a Looper, so the toast
			// is shown from the catch block.
			Looper.prepare();
			mToast = Toast.makeText(mContext, mString, Toast.LENGTH_SHORT);
			mToast.show();
			Looper.loop();
		} catch (Exception e) {
			mToast = Toast.makeText(mContext, mString, Toast.LENGTH_SHORT);
			mToast.show();
			e.printStackTrace();
		}
	}

	public static void cancelToast() {
		if (mToast != null) {
			mToast.cancel();
		}
	}
}
