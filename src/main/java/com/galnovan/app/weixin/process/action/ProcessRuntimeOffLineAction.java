/*
 * Struts action behind the offline-step records of a running process instance. Request parameters
 * reach the fields through the setters. showList stores the service's list in offlineList for the
 * view to read. showJSON and save write their text straight into the response instead of naming a
 * result. add builds a fresh ProcessRuOffline from the same ids so a form can show them, and save
 * later hands a submitted model plus olids to the service.
 */
package com.galnovan.app.weixin.process.action;

import com.galnovan.core.util.ResponseUtil;
import com.galnovan.process.runtime.model.ProcessRuOffline;
import com.galnovan.process.runtime.service.ProcessRuntimeOffLineService;
import com.opensymphony.xwork2.ActionSupport;

public class ProcessRuntimeOffLineAction extends ActionSupport{
	private ProcessRuntimeOffLineService processRuntimeOffLineService;
	/**
	 * Holds whatever text the service returns; the view reads it through getOfflineList.
	 */
	private String offlineList;
	private String actDefId;
	private String actStepDefId;
	private Long taskId;
	private Long prcDefId;
	private Long excutionId;
	private Long instanceId;
	private ProcessRuOffline model;
	private Long olid;
	/**
	 * Passed as-is to addOLModel; this class never splits or parses it.
	 */
	private String olids;
	private String olname;
	private String olmemo;
	/**
	 * Runs the query only when both actDefId and instanceId were bound. Otherwise the view still
	 * renders with offlineList as bound, which is null if the request did not set it.
	 */
	public String showList(){
		if(actDefId!=null&&instanceId!=null){
			offlineList=processRuntimeOffLineService.getOffLineList(actDefId, instanceId);
		}
		return SUCCESS;
	}
	/**
	 * All five ids must be present. If any is missing, nothing is written and the response body
	 * stays empty.
	 */
	public void showJSON(){
		if(actDefId!=null&&actStepDefId!=null&&taskId!=null&&instanceId!=null&&excutionId!=null){
			offlineList=processRuntimeOffLineService.getOffLineJson(actDefId, actStepDefId, taskId, instanceId, excutionId);
			ResponseUtil.write(offlineList);
		}	
	}
	/**
	 * Copies the bound ids into a new model. actStepDefId goes to setActStepId and excutionId to
	 * setExecutionid, so a renamed field must be changed on both sides.
	 */
	public String add(){
		model=new ProcessRuOffline();
		model.setActDefId(actDefId);
		model.setActStepId(actStepDefId);
		model.setExecutionid(excutionId);
		model.setInstanceid(instanceId);
		model.setTaskid(taskId);
		return SUCCESS;
	}
	/**
	 * Needs both a bound model and olids. If either is null, the service is skipped and "error" is
	 * written; otherwise "success" is written once addOLModel returns without throwing.
	 */
	public void save(){
		String msg="success";
		if(model!=null&&olids!=null){
			processRuntimeOffLineService.addOLModel(model, olids);
		}else{
			msg="error";
		}
		ResponseUtil.write(msg);
	}
	public void remove(){
		
	}
	
	public String getOfflineList() {
		return offlineList;
	}

	public void setOfflineList(String offlineList) {
		this.offlineList = offlineList;
	}

	public String getActDefId() {
		return actDefId;
	}

	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}

	public String getActStepDefId() {
		return actStepDefId;
	}

	public void setActStepDefId(String actStepDefId) {
		this.actStepDefId = actStepDefId;
	}

	public Long getPrcDefId() {
		return prcDefId;
	}

	public void setPrcDefId(Long prcDefId) {
		this.prcDefId = prcDefId;
	}

	public Long getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(Long instanceId) {
		this.instanceId = instanceId;
	}
	public ProcessRuntimeOffLineService getProcessRuntimeOffLineService() {
		return processRuntimeOffLineService;
	}

	public void setProcessRuntimeOffLineService(
			ProcessRuntimeOffLineService processRuntimeOffLineService) {
		this.processRuntimeOffLineService = processRuntimeOffLineService;
	}

	public ProcessRuOffline getModel() {
		return model;
	}

	public void setModel(ProcessRuOffline model) {
		this.model = model;
	}

	public Long getExcutionId() {
		return excutionId;
	}

	public void setExcutionId(Long excutionId) {
		this.excutionId = excutionId;
	}

	public Long getTaskId() {
		return taskId;
	}

	public void setTaskId(Long taskId) {
		this.taskId = taskId;
	}

	public Long getOlid() {
		return olid;
	}

	public void setOlid(Long olid) {
		this.olid = olid;
	}

	public String getOlname() {
		return olname;
	}

	public void setOlname(String olname) {
		this.olname = olname;
	}

	public String getOlmemo() {
		return olmemo;
	}

	public void setOlmemo(String olmemo) {
		this.olmemo = olmemo;
	}
	public String getOlids() {
		return olids;
	}
	public void setOlids(String olids) {
		this.olids = olids;
	}

	
	
}
