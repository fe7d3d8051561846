package com.cyrevo.kybs.utility;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtility {

	private static Toast mToast = null;
	private static Context mContext;

	public static void showToast(Context context, String mString) {
		mContext = context;

		// Cancelling the previous toast keeps messages from queueing.
		if (mToast != null) {
			mToast.cancel();
		}
		try {
			// Looper.prepare throws on a thread that already has a Looper, so such threads show
			// the toast from the catch block.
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
