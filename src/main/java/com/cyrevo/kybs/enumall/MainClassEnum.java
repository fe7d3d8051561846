/*
 * Maps the string codes "1" to "16" to main feature entries, each with a display description. It
 * resolves an incoming code back to its entry and falls back to UNKNOWN, whose code is "0".
 */
package com.cyrevo.kybs.enumall;

public enum MainClassEnum {
	
	FANS_ADD("1","加粉"),

	BOTH_LIST("2","微信互粉"),

	GROUP_LIST("3","被动加群"),

	FANS_AUTO("4","自动加粉"),

	OPEN_MANY("5","多开分身"),

	ACCURATE_LIST("6","精准客户"),

	ONE_KEY("7","一键转发"),

	DELETE_ZOMBIE("8","删除僵尸"),

	TOURISTS_INFO("9","行业客源"),

	GRAB_RED("10","疯抢红包"),

	PUBLIC_LIST("11","公众号"),

	ATRIFACT_SOURCE("12","关于神器"),

	PIC_MADE("13","自己做图"),
	
	ADD_PIC("14","添加水印"),

	WIFI_LOG("15","WIFI登录"),

	WX_OPEN("16","微信解封"),

	UNKNOWN("0", "未知");

	private String state;
	private String description;

	MainClassEnum(String state, String description) {
		this.state = state;
		this.description = description;
	}

	/**
	 * Scans values() in declaration order and returns the first entry whose state equals the
	 * argument, so "7" gives ONE_KEY and "99" gives UNKNOWN. A null argument throws
	 * NullPointerException.
	 */
	public static MainClassEnum getMainClass(String state) {
		MainClassEnum mainClassEnum = UNKNOWN;
		for (MainClassEnum classEnum : MainClassEnum.values()) {
			if (state.equals(classEnum.getState())) {
				mainClassEnum = classEnum;
				break;
			}
		}
		return mainClassEnum;
	}

	public String getState() {
		return state;
	}

	/**
	 * Changing a constant's state affects every later lookup, because the constant is shared
	 * across the app.
	 */
	public void setState(String state) {
		this.state = state;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
