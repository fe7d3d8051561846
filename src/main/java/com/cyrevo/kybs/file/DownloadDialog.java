/*
 * Shows a progress dialog that downloads an APK from the given URL with FileDownLoader into a
 * fixed file under FileUtil.getFileDir, updating the bar as bytes arrive. The download starts
 * inside the constructor, so the caller only needs to call show(). On success the dialog closes
 * and opens the file with the package-archive MIME type. On stop or failure it closes and, when
 * the update is forced, finishes every activity through SanmiActivityManager.
 */
package com.cyrevo.kybs.file;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.cyrevo.kybs.R;
import com.cyrevo.kybs.utility.FileUtil;
import com.cyrevo.kybs.utility.SanmiActivityManager;
import com.cyrevo.kybs.utility.ToastUtility;

import java.io.File;

/**
 * 下载进度Dialog
 * 
 * 
 */
@SuppressWarnings("deprecation")
public class DownloadDialog extends Dialog {

	private ProgressBar pb;
	private LinearLayout linAll;

	public DownloadDialog(final Context context, String path, final boolean forced) {
		super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.dialog_progress);
		// Touch-outside and back are both disabled, so the dialog closes only from the listener
		// callbacks.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		getWindow().setGravity(Gravity.CENTER);
		pb = (ProgressBar) findViewById(R.id.pbDownload);
		linAll = (LinearLayout) findViewById(R.id.linAll);
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams params = linAll.getLayoutParams();
		// Sizes the layout to 90 percent of the screen width, e.g. 1080 px gives 972.
		params.width = (int) (width * 0.9);
		final String savePath = FileUtil.getFileDir(context) + "/medical/medical_apk.apk";
		// 删除原有apk文件
		FileUtil.deleteFile(savePath);
		FileDownLoader download = new FileDownLoader(context, path, savePath);
		// The file is fetched with three download threads.
		download.setThreadCount(3);
		// 设置下载监听器
		download.setXtomDownLoadListener(new FileDownLoader.XtomDownLoadListener() {
			@Override
			public void onSuccess(FileDownLoader loader) {
				dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(savePath)), "application/vnd.android.package-archive");
				context.startActivity(intent);
			}

			@Override
			public void onStop(FileDownLoader loader) {
				dismiss();
				//强制更新
				if (forced) {
					// With a forced update, a stopped download closes every activity instead of
					// returning to the app.
					SanmiActivityManager.finishAll();
				}
			}

			@Override
			public void onStart(FileDownLoader loader) {
			}

			@Override
			public void onLoading(FileDownLoader loader) {
				FileInfo fileInfo = loader.getFileInfo();
				int curr = fileInfo.getCurrentLength();
				int cont = fileInfo.getContentLength();
				// Float division keeps the fraction before scaling: 512 of 2048 bytes gives 0.25
				// and progress 25, where integer division would stay 0 until completion.
				int per = (int) ((((float) curr) / cont) * 100);
				if (pb != null)
					pb.setProgress(per);
			}

			@Override
			public void onFailed(FileDownLoader loader) {
				ToastUtility.showToast(context, "下载失败");
				dismiss();
				//强制更新
				if (forced) {
					SanmiActivityManager.finishAll();
				}
			}
		});
		download.start();
	}
}
