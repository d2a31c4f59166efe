/*
 * Passes node-settings lookups to the injected ProcessStepMapDAO and also exposes the DAO itself.
 */
package com.galnovan.process.definition.step.service;

import com.galnovan.process.definition.step.dao.ProcessStepMapDAO;
import com.galnovan.process.definition.step.model.ProcessStepMap;

public class ProcessStepMapService {
	private ProcessStepMapDAO processStepMapDAO;

	/**
	 * Returns ProcessStepMap node settings for the definition and node, or null; a null prcDefId
	 * does not narrow the match.
	 */
	public ProcessStepMap getProcessDefMapModel(Long prcDefId, String actDefId, String actStepId) {
		return processStepMapDAO.getProcessStepMapModel(prcDefId, actDefId, actStepId);
	}

	public ProcessStepMapDAO getProcessStepMapDAO() {
		return processStepMapDAO;
	}

	public void setProcessStepMapDAO(ProcessStepMapDAO processStepMapDAO) {
		this.processStepMapDAO = processStepMapDAO;
	}
}
