/*
 * Three configuration strings with getters only; each is null when the parsed JSON lacks it.
 */
package com.cyrevo.kybs.bean;

public class SysConfig {

	private String agentPhone;
	private String buyPhone;
	private String qq;

	public String getAgentPhone() {
		return agentPhone;
	}

	public String getBuyPhone() {
		return buyPhone;
	}

	public String getQq() {
		return qq;
	}

}
