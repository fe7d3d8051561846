/*
 * Two directions whose codes are the strings "1" and "2", so they must be compared with equals,
 * not ==.
 */
package com.cyrevo.kybs.enumall;

/**
 * 二维码详情的上一个、下一个，code为接口的flag
 */
public enum ChangeCodeEnum {

	BEFORE("1", "上一个"),

	NEXT("2", "下一个");

	private String code;
	private String description;

	ChangeCodeEnum(String code, String description) {
		this.code = code;
		this.description = description;
	}

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

}
