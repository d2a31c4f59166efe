/*
 * Holds one countersign row as read by ProcessRuntimeSignsService. Only send time, signer, sign
 * time, status and opinion are mapped, so other process_ru_signs columns are dropped. Status uses
 * the values 0, 1 and 2 defined in that service.
 */
package com.galnovan.process.runtime.model;

import java.util.Date;

public class ProcessRuSigns {
	private Date sendTime;
	private String signUser;
	private Date signTime;
	private Long status;
	private String opinion;

	public Date getSendTime() {
		return sendTime;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}

	public String getSignUser() {
		return signUser;
	}

	public void setSignUser(String signUser) {
		this.signUser = signUser;
	}

	public Date getSignTime() {
		return signTime;
	}

	public void setSignTime(Date signTime) {
		this.signTime = signTime;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public String getOpinion() {
		return opinion;
	}

	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}
}
