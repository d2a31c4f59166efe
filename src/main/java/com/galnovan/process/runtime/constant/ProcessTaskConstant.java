package com.galnovan.process.runtime.constant;

/**
 * 流程任务常量
 */
public class ProcessTaskConstant {
	/** 流程变量 PROCESS_EXCUTION_READ_STATUS 的值：未读 */
	public static final Long PROCESS_EXCUTION_UNREAD = 0L;
}
