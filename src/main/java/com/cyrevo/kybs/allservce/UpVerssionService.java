/*
 * Checks for a newer app version when the service is created. It sends the current version name to
 * the server. On success it parses the reply's info object into a VersionInfo and passes that
 * object's status type and URL to the version helper, which shows an update dialog on the activity
 * the activity manager returns last. Binding is not supported.
 */
package com.cyrevo.kybs.allservce;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.cyrevo.kybs.bean.VersionInfo;
import com.cyrevo.kybs.file.VersionUtility;
import com.cyrevo.kybs.network.HttpCallBack;
import com.cyrevo.kybs.network.HttpTask;
import com.cyrevo.kybs.network.NetTask;
import com.cyrevo.kybs.utility.JsonUtility;
import com.cyrevo.kybs.utility.SanmiActivityManager;
import com.cyrevo.kybs.utility.Utility;

/**
 * 服务，检查版本是否更新
 * 
 * 
 */
public class UpVerssionService extends Service {
	private HttpTask httpTask;
	private Context context;

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this.getApplicationContext();
		String versionName = Utility.getVersionName(context);
		NetTask.versionGetappversion(versionName, 1, "0", new HttpCallBack() {
			@Override
			public void callSuccess(String resultData) {

				// The dialog is shown on an activity from the activity manager, because this
				// service has only an application context.
				Activity activity = SanmiActivityManager.getLastActivity();

				VersionInfo versionInfo = JsonUtility.fromBean(resultData,
						"info", VersionInfo.class);

				VersionUtility.showUpDialog(activity,versionInfo.getStatusType(),versionInfo.getUrl(),false);
			}
		});
	}
}
