/*
 * activeStatus is boxed, so null can mean it was never set.
 */
package com.cyrevo.kybs.bean;

public class SysUser {

	private Integer activeStatus;

	public Integer getActiveStatus() {
		return activeStatus;
	}

	public void setActiveStatus(Integer activeStatus) {
		this.activeStatus = activeStatus;
	}

}
