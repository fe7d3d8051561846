/*
 * Single phone string, shown as one row by ListMailAdapter.
 */
package com.cyrevo.kybs.bean;

public class SysPhone {

	private String phone;

	public String getPhone() {
		return phone;
	}

}
