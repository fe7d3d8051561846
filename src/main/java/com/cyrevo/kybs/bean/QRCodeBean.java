/*
 * Paged result of SysQrcode items; the counts read 0 and listItems null when the JSON omits them.
 */
package com.cyrevo.kybs.bean;

import java.util.ArrayList;

public class QRCodeBean {

	private int totalCount;
	private int pageSize;
	private ArrayList<SysQrcode> listItems;

	public int getTotalCount() {
		return totalCount;
	}

	public int getPageSize() {
		return pageSize;
	}

	public ArrayList<SysQrcode> getListItems() {
		return listItems;
	}

}
