/*
 * Paged result of SysPhone items; listItems stays null when the JSON omits it, which
 * BeanListAdapter tolerates.
 */
package com.cyrevo.kybs.bean;

import java.util.ArrayList;

public class MallPhoneBean {

	private int totalCount;
	private int pageSize;
	private ArrayList<SysPhone> listItems;

	public int getTotalCount() {
		return totalCount;
	}

	public int getPageSize() {
		return pageSize;
	}

	public ArrayList<SysPhone> getListItems() {
		return listItems;
	}

}
