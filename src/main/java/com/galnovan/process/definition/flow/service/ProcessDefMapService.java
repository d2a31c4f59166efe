/*
 * Passes process-settings lookups straight to the injected ProcessDefMapDAO, so the result,
 * including null when nothing is set, is the DAO's.
 */
package com.galnovan.process.definition.flow.service;

import com.galnovan.process.definition.flow.dao.ProcessDefMapDAO;
import com.galnovan.process.definition.flow.model.ProcessDefMap;

public class ProcessDefMapService {
	private ProcessDefMapDAO processDefMapDAO;

	public ProcessDefMap getProcessDefMapModel(String actDefId) {
		return processDefMapDAO.getProcessDefMapModel(actDefId);
	}

	public void setProcessDefMapDAO(ProcessDefMapDAO processDefMapDAO) {
		this.processDefMapDAO = processDefMapDAO;
	}
}
