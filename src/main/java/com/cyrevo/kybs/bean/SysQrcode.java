/*
 * Serializable record whose title, areaName and qrcodeImg are what QRCodeAdapter shows per row;
 * the fixed serialVersionUID keeps serialized copies compatible across compatible changes.
 */
package com.cyrevo.kybs.bean;

import java.io.Serializable;

public class SysQrcode implements Serializable {

	private static final long serialVersionUID = 1L;

	private String qrcodeId;
	private String title;
	private String areaName;
	private String descriptions;
	private String account;
	private String qrcodeImg;
	/**
	 * Primitive, so it reads 0 when the source data omits it.
	 */
	private int position;

	public String getQrcodeId() {
		return qrcodeId;
	}

	public String getTitle() {
		return title;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getDescriptions() {
		return descriptions;
	}

	public String getAccount() {
		return account;
	}

	public String getQrcodeImg() {
		return qrcodeImg;
	}

	public int getPosition() {
		return position;
	}

}
