/*
 * Picks what to show from the server's update type. It shows a toast when the app is already
 * current and needToast is set, a confirm dialog before an optional update, or the download dialog
 * straight away for a forced one.
 */
package com.cyrevo.kybs.file;

import android.app.Activity;

import com.cyrevo.kybs.enumall.VersionUpdateEnum;
import com.cyrevo.kybs.utility.ToastUtility;
import com.cyrevo.kybs.view.SMAleartDialog;

/**
 * 自动更新版本工具类
 * 
 * type: 0:不需要更新1：需要更新2:强制更新
 */
public class VersionUtility {

	public static void showUpDialog(final Activity activity, final int type, final String upUrl,
			boolean needToast) {
		// Types outside 0 to 2 become UNKNOWN and reach default, which does nothing.
		VersionUpdateEnum updateEnum = VersionUpdateEnum.getVersionUpdate(type);
		switch (updateEnum) {
		case NOT:// 不需要更新
			if (needToast) {
				ToastUtility.showToast(activity, "已经是最新版本啦");
			}
			break;
		case YES:// 需要更新
			SMAleartDialog.showSMAleartDialog(
					activity,
					"检测新版本",
					"检测到新版本，是否需要升级？",
					"确定",
					"取消",
					new SMAleartDialog.SMAleartDialogClick() {

						@Override
						public void rightClick() {

						}

						@Override
						public void leftClick() {
							// Only leftClick starts the download, marked as not forced; rightClick
							// does nothing, so the app keeps running unchanged.
							showProgressDownloadDialog(activity, upUrl, false);
						}
					});
			break;
		case FORCE:// 强制更新
			showProgressDownloadDialog(activity, upUrl, true);
			break;
		default:
			break;
		}
	}

	private static void showProgressDownloadDialog(Activity activity, String path, boolean forced) {
		DownloadDialog dDialog = new DownloadDialog(activity, path, forced);
		dDialog.show();
	}
}
