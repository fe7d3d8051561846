/*
 * Name and phone pair, shown together as one row by TouristsAdapter.
 */
package com.cyrevo.kybs.bean;

public class SysIndustry {

	private String computerName;
	private String phone;

	public String getComputerName() {
		return computerName;
	}

	public String getPhone() {
		return phone;
	}

}
