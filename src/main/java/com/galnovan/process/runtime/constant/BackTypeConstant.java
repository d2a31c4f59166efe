package com.galnovan.process.runtime.constant;

/**
 * 驳回后返回（驳回申请人修改后直接返回驳回人）所用的流程变量名
 */
public class BackTypeConstant {
	/** 被驳回后修改的处理人 */
	public static final String BACK_TO_BACK_USERID = "BACK_TO_BACK_USERID";
	/** 被驳回到的环节 */
	public static final String BACK_TO_BACK_STEPID = "BACK_TO_BACK_STEPID";
	/** 发起驳回的处理人，修改后返回给他 */
	public static final String BACK_TO_BACK_SRC_USERID = "BACK_TO_BACK_SRC_USERID";
	/** 发起驳回的环节 */
	public static final String BACK_TO_BACK_SRC_STEPID = "BACK_TO_BACK_SRC_STEPID";
	/** 发起驳回的环节名称 */
	public static final String BACK_TO_BACK_SRC_STEPNAME = "BACK_TO_BACK_SRC_STEPNAME";
}
