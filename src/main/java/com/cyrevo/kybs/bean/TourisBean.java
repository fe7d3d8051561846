/*
 * Paged result of SysIndustry items for TouristsAdapter; counts read 0 and listItems null when
 * missing.
 */
package com.cyrevo.kybs.bean;

import java.util.ArrayList;

public class TourisBean {

	private int totalCount;
	private int pageSize;
	private ArrayList<SysIndustry> listItems;

	public int getTotalCount() {
		return totalCount;
	}

	public int getPageSize() {
		return pageSize;
	}

	public ArrayList<SysIndustry> getListItems() {
		return listItems;
	}

}
