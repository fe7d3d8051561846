/*
 * Three levels from widest to narrowest, with no codes attached.
 */
package com.cyrevo.kybs.enumall;

/**
 * 省市区选择时请求的级别
 */
public enum LocationGetEnum {

	PROVINCE,

	CITY,

	DISTRICT

}
