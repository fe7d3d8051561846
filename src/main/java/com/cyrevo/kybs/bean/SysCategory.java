/*
 * Serializable so it can travel in an Intent or Bundle; the fixed serialVersionUID keeps older
 * serialized copies readable after compatible field changes.
 */
package com.cyrevo.kybs.bean;

import java.io.Serializable;

public class SysCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	private String categoryId;
	private String name;
	private String keyword;
	private String imgurl;

	public String getCategoryId() {
		return categoryId;
	}

	public String getName() {
		return name;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getImgurl() {
		return imgurl;
	}

}
