/*
 * Maps the integer update type 0, 1 or 2 to an update decision with a description, using UNKNOWN
 * with -1 for any other value.
 */
package com.cyrevo.kybs.enumall;

/**
 * 0:不需要更新1：需要更新2:强制更新
 * 
 * 
 */
public enum VersionUpdateEnum {

	UNKNOWN(-1, "未知"),NOT(0, "不需要更新"), YES(1, "需要更新"),FORCE(2,"强制更新");

	private int state;
	private String description;

	VersionUpdateEnum(int state, String description) {
		this.state = state;
		this.description = description;
	}

	/**
	 * Linear scan over values(): for example 2 yields FORCE, while 5 matches nothing and yields
	 * UNKNOWN.
	 */
	public static VersionUpdateEnum getVersionUpdate(int state) {
		VersionUpdateEnum updateEnum = UNKNOWN;
		for (VersionUpdateEnum versionEnum : VersionUpdateEnum.values()) {
			if (versionEnum.getState() == state) {
				updateEnum = versionEnum;
				break;
			}
		}
		return updateEnum;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
