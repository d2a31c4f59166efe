/*
 * Deployment record with an id, a process definition id and a title, filled from
 * process_def_deploy rows by ProcessDeploymentDAO.
 */
package com.galnovan.process.definition.deployment.model;

public class ProcessDefDeploy {
	private Long id;
	private String actDefId;
	private String title;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getActDefId() {
		return actDefId;
	}

	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
