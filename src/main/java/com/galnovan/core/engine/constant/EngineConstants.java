/*
 * Holds the instance type value that marks form data belonging to a process.
 */
package com.galnovan.core.engine.constant;

public class EngineConstants {
	/** 表单数据所属实例类型：流程 */
	public static final String SYS_INSTANCE_TYPE_PROCESS = "PROCESS";
}
