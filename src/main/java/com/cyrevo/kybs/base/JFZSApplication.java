/*
 * Keeps the process-wide application object in a static field so other code can reach the
 * logged-in SysUser and token without a Context; both stay in memory until their setters replace
 * them.
 */
package com.cyrevo.kybs.base;

import android.app.Application;

import com.cyrevo.kybs.bean.SysUser;
import com.cyrevo.kybs.network.NetTask;

/**
 * 应用实例，保存登录用户和token
 */
public class JFZSApplication extends Application {

	private static JFZSApplication instance;

	private SysUser sysUser;
	private String token;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The services send their requests through NetTask, which nothing else starts.
		NetTask.setStart(this);
	}

	/**
	 * Returns null until Android has run onCreate.
	 */
	public static JFZSApplication getInstance() {
		return instance;
	}

	public SysUser getSysUser() {
		return sysUser;
	}

	public void setSysUser(SysUser sysUser) {
		this.sysUser = sysUser;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
