/*
 * Has only getters, so its strings are set by reflective parsing such as Gson in JsonUtility.
 */
package com.cyrevo.kybs.bean;

public class MallAd {

	private String imgurl;
	private String linkId;
	private String name;

	public String getImgurl() {
		return imgurl;
	}

	public String getLinkId() {
		return linkId;
	}

	public String getName() {
		return name;
	}

}
