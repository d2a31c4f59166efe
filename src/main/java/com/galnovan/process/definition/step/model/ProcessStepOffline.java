/*
 * Tracking item with an id and a title, filled from process_step_offline rows by
 * ProcessStepOffLineDAO.
 */
package com.galnovan.process.definition.step.model;

public class ProcessStepOffline {
	private Long id;
	private String title;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
