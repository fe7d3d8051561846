/*
 * Downloads one URL into savePath by asking the server for its length, sizing the file, then
 * splitting the bytes into threadCount ranges that separate threads fetch with Range requests and
 * write at their own offsets. Workers add to the shared FileInfo and report through post, which
 * moves every listener call onto the main thread. A synchronized counter lets the last worker to
 * end report success, or failure if any worker set failed. Call setThreadCount and
 * setXtomDownLoadListener before start.
 */
package com.cyrevo.kybs.file;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyrevo.kybs.network.SanmiConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 多线程按字节范围下载文件，监听器在主线程回调
 */
public class FileDownLoader {

	public interface XtomDownLoadListener {
		void onStart(FileDownLoader loader);

		void onLoading(FileDownLoader loader);

		void onSuccess(FileDownLoader loader);

		void onFailed(FileDownLoader loader);

		void onStop(FileDownLoader loader);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String url;
	private String savePath;
	private int threadCount = 1;
	private XtomDownLoadListener listener;
	private FileInfo fileInfo;
	private int running;
	/**
	 * Set by any failing worker and read by the last one to finish, so it is volatile across
	 * threads.
	 */
	private volatile boolean failed;

	public FileDownLoader(Context context, String url, String savePath) {
		this.url = url;
		this.savePath = savePath;
	}

	public void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}

	public void setXtomDownLoadListener(XtomDownLoadListener listener) {
		this.listener = listener;
	}

	public FileInfo getFileInfo() {
		return fileInfo;
	}

	public void start() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = open("bytes=0-");
					int length = conn.getContentLength();
					conn.disconnect();
					if (length <= 0) {
						throw new IOException("no content length");
					}
					// Sizing the file up front lets each worker seek to its offset and write
					// independently.
					new File(savePath).getParentFile().mkdirs();
					RandomAccessFile file = new RandomAccessFile(savePath, "rw");
					file.setLength(length);
					file.close();
					fileInfo = new FileInfo(length);
					post(0);
					// Ceiling division: length 10 with 3 threads gives block 4 and ranges 0-3, 4-7
					// and 8-9.
					int block = (length + threadCount - 1) / threadCount;
					// Set before any worker starts, so an early finisher cannot drive the count to
					// zero too soon.
					running = threadCount;
					for (int i = 0; i < threadCount; i++) {
						final int begin = i * block;
						final int end = Math.min(length, begin + block) - 1;
						new Thread(new Runnable() {
							@Override
							public void run() {
								download(begin, end);
							}
						}).start();
					}
				} catch (Exception e) {
					post(3);
				}
			}
		}).start();
	}

	/** 下载[begin, end]字节写入文件对应位置 */
	private void download(int begin, int end) {
		try {
			// A range can be empty: length 5 with 4 threads gives block 2, and the fourth range
			// runs from 6 to 4, so that worker only counts itself finished.
			if (begin <= end) {
				HttpURLConnection conn = open("bytes=" + begin + "-" + end);
				// A 200 reply would mean the server ignored Range and sent the whole file into
				// this range.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					throw new IOException("range not served");
				}
				InputStream in = conn.getInputStream();
				RandomAccessFile file = new RandomAccessFile(savePath, "rw");
				file.seek(begin);
				byte[] buffer = new byte[8192];
				int left = end - begin + 1;
				for (int n; left > 0 && (n = in.read(buffer, 0, Math.min(buffer.length, left))) != -1; left -= n) {
					file.write(buffer, 0, n);
					fileInfo.addCurrentLength(n);
					post(1);
				}
				file.close();
				in.close();
				if (left > 0) {
					throw new IOException("download cut short");
				}
			}
		} catch (Exception e) {
			failed = true;
		}
		// Reached on every path, so running hits zero even when a worker fails.
		finish();
	}

	private synchronized void finish() {
		if (--running == 0) {
			post(failed ? 3 : 2);
		}
	}

	private HttpURLConnection open(String range) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(SanmiConfig.TIMEOUT_CONNECT_HTTP);
		conn.setReadTimeout(SanmiConfig.TIMEOUT_READ_FILE);
		conn.setRequestProperty("Range", range);
		return conn;
	}

	/** 0开始 1进度 2成功 3失败 */
	private void post(final int what) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				switch (what) {
				case 0:
					listener.onStart(FileDownLoader.this);
					break;
				case 1:
					listener.onLoading(FileDownLoader.this);
					break;
				case 2:
					listener.onSuccess(FileDownLoader.this);
					break;
				default:
					listener.onFailed(FileDownLoader.this);
					break;
				}
			}
		});
	}
}
