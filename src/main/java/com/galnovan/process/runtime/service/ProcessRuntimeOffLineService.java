/*
 * Declares tracking-record operations. Two methods return records as strings, and addOLModel saves
 * a record together with an olids string.
 */
package com.galnovan.process.runtime.service;

import com.galnovan.process.runtime.model.ProcessRuOffline;

/**
 * 跟踪记录服务，由 WeiXinProcessRuntimeOffLineService 实现
 */
public interface ProcessRuntimeOffLineService {
	String getOffLineList(String actDefId, Long instanceid);

	String getOffLineJson(String actDefId, String actStepId, Long taskid, Long instanceid, Long excutionid);

	void addOLModel(ProcessRuOffline model, String olids);
}
