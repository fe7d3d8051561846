/*
 * Logs the device in when the service is created. It reads a device identifier and, only if one is
 * available, sends it to the login endpoint. On success the reply's info object is stored as the
 * application's current user, and its token field is stored on the same application instance, so
 * both can be read from there afterwards. Binding is not supported.
 */
package com.cyrevo.kybs.allservce;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.cyrevo.kybs.base.JFZSApplication;
import com.cyrevo.kybs.bean.SysUser;
import com.cyrevo.kybs.network.HttpCallBack;
import com.cyrevo.kybs.network.HttpTask;
import com.cyrevo.kybs.network.NetTask;
import com.cyrevo.kybs.utility.JsonUtility;
import com.cyrevo.kybs.utility.ToastUtility;
import com.cyrevo.kybs.utility.Utility;

/**
 * 服务，用户登录
 * 
 * 
 */
public class UserLoginService extends Service {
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
		String deviceNumber = Utility.getUUID(context);
		// A null or empty identifier stops here with a toast, and no login request is sent.
		if (deviceNumber == null || deviceNumber.length() <= 0) {
			ToastUtility.showToast(context, "请检查相应手机获取设备号权限，请开启后重启软件！");
			return;
		}
		NetTask.clientLogin(deviceNumber, new HttpCallBack() {
			@Override
			public void callSuccess(String resultData) {
				// 客户存储登录信息
				SysUser sysUser = JsonUtility.fromBean(resultData,
						"info", SysUser.class);
				JFZSApplication.getInstance().setSysUser(sysUser);
				// 获得token
				String token = JsonUtility.fromString(resultData,
						"token");
				JFZSApplication.getInstance().setToken(token);

			}
		});
	}
}
