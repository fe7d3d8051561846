/*
 * Maps each tutorial page to a string code; the codes are strings, so compare them with equals
 * rather than ==.
 */
package com.cyrevo.kybs.enumall;

/**
 * 关于神器的学习页面，type为查询功能接口的类型，description为页面标题
 */
public enum ArtifaceSourceEnum {

	SOURCE_SCAN("1", "扫码教程"),

	SOURCE_TEACH("2", "使用教程"),

	SOURCE_GIVE("3", "赠送说明");

	private String type;
	private String description;

	ArtifaceSourceEnum(String type, String description) {
		this.type = type;
		this.description = description;
	}

	public String getType() {
		return type;
	}

	public String getDescription() {
		return description;
	}

}
