/*
 * Turns a step's configured remind types into labelled check-box choices for display.
 */
package com.galnovan.process.runtime.service;

import com.galnovan.process.definition.step.model.ProcessStepMap;
import com.galnovan.process.definition.step.service.ProcessStepMapService;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ProcessRuntimeOperateService {
	private ProcessStepMapService processStepMapService;

	/**
	 * 节点启用的提醒方式（类型 -> 名称），取节点设置 remindType（逗号分隔）；未设置时为空
	 */
	public HashMap getTaskRemindCheckBox(String actDefId, Long prcDefId, String actStepId) {
		// The LinkedHashMap keeps the configured order and collapses duplicates. For example,
		// "sms, weixin, sms" gives sms and then weixin.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		ProcessStepMap psm = processStepMapService.getProcessDefMapModel(prcDefId, actDefId, actStepId);
		if (psm == null || psm.getRemindType() == null) {
			return map;
		}
		// Each entry is trimmed, and unknown types or empty pieces are dropped silently.
		for (String type : psm.getRemindType().split(",")) {
			type = type.trim();
			if (type.equals("weixin")) {
				map.put(type, "微信提醒");
			} else if (type.equals("email")) {
				map.put(type, "邮件提醒");
			} else if (type.equals("sms")) {
				map.put(type, "短信提醒");
			}
		}
		return map;
	}

	public void setProcessStepMapService(ProcessStepMapService processStepMapService) {
		this.processStepMapService = processStepMapService;
	}
}
