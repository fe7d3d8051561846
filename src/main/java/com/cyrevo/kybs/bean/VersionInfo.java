/*
 * Status number and URL; statusType reads 0 when absent from the parsed data.
 */
package com.cyrevo.kybs.bean;

public class VersionInfo {

	private int statusType;
	private String url;

	public int getStatusType() {
		return statusType;
	}

	public String getUrl() {
		return url;
	}

}
