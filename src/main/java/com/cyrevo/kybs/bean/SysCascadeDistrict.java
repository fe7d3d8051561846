/*
 * Id and name pair with getters only, filled by reflective JSON parsing.
 */
package com.cyrevo.kybs.bean;

public class SysCascadeDistrict {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
