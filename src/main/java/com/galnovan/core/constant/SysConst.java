/*
 * Shared Long flag values: on is 1 and off is 0.
 */
package com.galnovan.core.constant;

public class SysConst {
	public static final Long on = new Long(1);
	public static final Long off = new Long(0);
}
