/*
 * Holds the result of an album pick: the picked image's path and its bitmap, each set and read
 * separately.
 */
package com.cyrevo.kybs.album;

import android.graphics.Bitmap;

/**
 * 从相册获得图片返回信息
 */
public class PicturePickBean {
	private String pickPath;
	private Bitmap bit;

	public String getPickPath() {
		return pickPath;
	}

	public void setPickPath(String pickPath) {
		this.pickPath = pickPath;
	}

	public Bitmap getBit() {
		return bit;
	}

	public void setBit(Bitmap bit) {
		this.bit = bit;
	}


}
