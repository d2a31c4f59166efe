/*
 * Holds the injected ProcessDeploymentDAO and hands it out through its getter; it runs no queries
 * itself.
 */
package com.galnovan.process.definition.deployment.service;

import com.galnovan.process.definition.deployment.dao.ProcessDeploymentDAO;

public class ProcessDeploymentService {
	private ProcessDeploymentDAO processDeploymentDAO;

	public ProcessDeploymentDAO getProcessDeploymentDAO() {
		return processDeploymentDAO;
	}

	public void setProcessDeploymentDAO(ProcessDeploymentDAO processDeploymentDAO) {
		this.processDeploymentDAO = processDeploymentDAO;
	}
}
