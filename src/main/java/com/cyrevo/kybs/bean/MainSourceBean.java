/*
 * Holds the two lists behind the icon and carousel resources, MallAd entries and SysCategory
 * entries, which are set and read only through plain accessors.
 */
package com.cyrevo.kybs.bean;

import java.util.ArrayList;

/**
 * 图标加轮播图资源
 * 
 * 
 */
public class MainSourceBean {
	private ArrayList<MallAd> listAd;

	private ArrayList<SysCategory> listCate;

	public ArrayList<MallAd> getListAd() {
		return listAd;
	}

	public void setListAd(ArrayList<MallAd> listAd) {
		this.listAd = listAd;
	}

	public ArrayList<SysCategory> getListCate() {
		return listCate;
	}

	public void setListCate(ArrayList<SysCategory> listCate) {
		this.listCate = listCate;
	}

}
