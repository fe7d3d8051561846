/*
 * Totals bytes written by several download threads; add and get are synchronized so progress reads
 * see every finished add.
 */
package com.cyrevo.kybs.file;

/**
 * 下载文件的进度信息
 */
public class FileInfo {

	private int contentLength;
	private int currentLength;

	public FileInfo(int contentLength) {
		this.contentLength = contentLength;
	}

	public synchronized void addCurrentLength(int length) {
		currentLength += length;
	}

	public synchronized int getCurrentLength() {
		return currentLength;
	}

	public int getContentLength() {
		return contentLength;
	}

}
