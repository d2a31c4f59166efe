/*
 * Manages countersigning at a workflow step. This means choosing signers, sending the sign round,
 * recording each signer's action, finishing the round and showing its status. showDialog checks
 * whether a round is already running for the task and picks the view. showUserJson supplies either
 * address-book nodes or the step's default signer list. sendSigns, doSigns and finish hand the
 * ids, and for the first two the whole request parameter map, to ProcessRuntimeSignsService, then
 * write "success" or "error". Ids are bound through the setters, and several methods pass them on
 * without checking for null.
 */
package com.galnovan.app.weixin.process.action;

import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.ResponseUtil;
import com.galnovan.plugs.addressbook.service.MultiAddressBookService;
import com.galnovan.process.definition.step.model.ProcessStepMap;
import com.galnovan.process.definition.step.service.ProcessStepMapService;
import com.galnovan.process.runtime.model.ProcessRuSigns;
import com.galnovan.process.runtime.service.ProcessRuntimeOperateService;
import com.galnovan.process.runtime.service.ProcessRuntimeSignsService;
import com.opensymphony.xwork2.ActionSupport;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;

public class WeiXinProcessRuntimeSignsAction extends ActionSupport{
	private ProcessRuntimeSignsService processRuntimeSignsService;
	private ProcessRuntimeOperateService processRuntimeOperateService;
	private ProcessStepMapService processStepMapService;
	private MultiAddressBookService multiAddressBookService;
	private String actDefId;
	private String actStepDefId;
	private String listHtml;
	private Long taskId;
	private Long prcDefId;
	private Long excutionId;
	private Long instanceId;
	private String userlist;
	private String action;
	private String companyid;
	private String id;
	private String nodeType;
	
	/**
	 * Text "true" or "false" for the dialog, not a boolean. It is reset on each showDialog call.
	 */
	private String fixed;
	private String opinion;
	private String attach;
	private String opinionDesc;
	private ProcessRuSigns model;
	/**
	 * Reminder options from getTaskRemindCheckBox, loaded whenever showDialog has a taskId.
	 */
	private HashMap remindTypeList;
	public String finishDialog(){
		return SUCCESS;
	}
	public void showUserJson(){
		String json="";
		// A null or empty companyid is replaced with the current user's company id.
		if(companyid==null||"".equals(companyid)){
			companyid=UserContextUtil.getInstance().getCurrentUserContext().get_companyModel().getId();
		}
		// When nodeType is present, the request is an address-book browse. A "dept" node with an
		// id loads that department's users; new Long(id) throws if id is not numeric. Any other
		// node type, or a dept with no id, goes to getCompanyNodeJson with the id as given, which
		// may be null.
		if(nodeType!=null){
			if(id!=null&&nodeType.equals("dept")){
				json = multiAddressBookService.getDeptAndUserJson(new Long(id), null);
			}
			else{
				json = multiAddressBookService.getCompanyNodeJson(id, nodeType, false);
			}
			ResponseUtil.write(json);
		}else{
			// Without nodeType, it looks up the step map for prcDefId, actDefId and actStepDefId.
			// It writes the default signer list only when the map exists and signsDefUser holds
			// non-blank text; otherwise nothing is written.
			if(actDefId!=null&&actStepDefId!=null){
				ProcessStepMap psm=processStepMapService.getProcessDefMapModel(prcDefId, actDefId, actStepDefId);
				// trim makes a value of only spaces count as no default signers.
				if(psm!=null&&psm.getSignsDefUser()!=null&&!psm.getSignsDefUser().trim().equals("")){
					json=processRuntimeSignsService.getUserDefaultList(psm.getSignsDefUser());
					ResponseUtil.write(json);
				}
			}
		}
	}
	/**
	 * Without a taskId it returns the empty string as the result name. If checkSigns reports a
	 * running round, it loads the status HTML and returns "signsing". Otherwise it returns SUCCESS
	 * and sets fixed to "true" when the step defines non-blank default signers.
	 */
	public String showDialog(){
		fixed="false";
		String msg="";
		if(taskId!=null){
			// Loaded before the branch, so both the "signsing" and SUCCESS views can read
			// remindTypeList.
			remindTypeList=processRuntimeOperateService.getTaskRemindCheckBox(actDefId, prcDefId, actStepDefId);
			boolean flag=processRuntimeSignsService.checkSigns(actDefId, actStepDefId, instanceId, excutionId, taskId);
			if(flag){
				listHtml=processRuntimeSignsService.getSignsStatusListHtml(actDefId, actStepDefId, instanceId, excutionId, taskId);
				msg="signsing";
			}else{
				ProcessStepMap psm=processStepMapService.getProcessDefMapModel(prcDefId, actDefId, actStepDefId);
				if(psm!=null&&psm.getSignsDefUser()!=null
						&&!psm.getSignsDefUser().trim().equals("")){
					fixed="true";
				}
				msg=SUCCESS;
			}
		}
		return msg;
	}
	public void sendSigns(){
		Map param=null;
		HttpServletRequest request=ServletActionContext.getRequest();
		// The full parameter map is forwarded, so any extra form fields reach sendSigns; userlist
		// is passed as the raw bound string.
		param=request.getParameterMap();
		boolean flag=processRuntimeSignsService.sendSigns(actDefId, actStepDefId, instanceId, excutionId, taskId, userlist,param);
		if(flag){
			ResponseUtil.write("success");
		}else{
			ResponseUtil.write("error");
		}
	}
	public void doSigns(){
		// A fixed label is used when the request sends no action, so the service never receives a
		// null action from here.
		if(action==null){
			action="会签";
		}
		Map param=null;
		HttpServletRequest request=ServletActionContext.getRequest();
		param=request.getParameterMap();
		boolean flag=processRuntimeSignsService.doSigns(actDefId, actStepDefId, instanceId, excutionId, taskId,action,opinion,attach,param);
		if(flag){
			ResponseUtil.write("success");
		}else{
			ResponseUtil.write("error");
		}
	}
	public void finish(){
		// taskId+"" converts the Long to text; an unset taskId is sent as "null".
		boolean flag=processRuntimeSignsService.finishSigns(actDefId, actStepDefId, instanceId, excutionId, taskId+"");
		if(flag){
			ResponseUtil.write("success");
		}else{
			ResponseUtil.write("error");
		}
	}
	public String monitor(){
		// No null checks here; the ids go to the service exactly as bound.
		listHtml=processRuntimeSignsService.getSignsStatusListHtml(actDefId, actStepDefId, instanceId, excutionId, taskId);
		return SUCCESS;
	}

	public ProcessRuntimeSignsService getProcessRuntimeSignsService() {
		return processRuntimeSignsService;
	}

	public void setProcessRuntimeSignsService(
			ProcessRuntimeSignsService processRuntimeSignsService) {
		this.processRuntimeSignsService = processRuntimeSignsService;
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

	public Long getTaskId() {
		return taskId;
	}
	public void setTaskId(Long taskId) {
		this.taskId = taskId;
	}
	public Long getPrcDefId() {
		return prcDefId;
	}
	public void setPrcDefId(Long prcDefId) {
		this.prcDefId = prcDefId;
	}
	public Long getExcutionId() {
		return excutionId;
	}
	public void setExcutionId(Long excutionId) {
		this.excutionId = excutionId;
	}
	public Long getInstanceId() {
		return instanceId;
	}
	public void setInstanceId(Long instanceId) {
		this.instanceId = instanceId;
	}
	public ProcessRuSigns getModel() {
		return model;
	}
	public void setModel(ProcessRuSigns model) {
		this.model = model;
	}
	public String getUserlist() {
		return userlist;
	}
	public void setUserlist(String userlist) {
		this.userlist = userlist;
	}
	public String getListHtml() {
		return listHtml;
	}
	public void setListHtml(String listHtml) {
		this.listHtml = listHtml;
	}
	public String getOpinion() {
		return opinion;
	}
	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}
	public String getOpinionDesc() {
		return opinionDesc;
	}
	public void setOpinionDesc(String opinionDesc) {
		this.opinionDesc = opinionDesc;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public HashMap getRemindTypeList() {
		return remindTypeList;
	}
	public void setRemindTypeList(HashMap remindTypeList) {
		this.remindTypeList = remindTypeList;
	}
	public ProcessRuntimeOperateService getProcessRuntimeOperateService() {
		return processRuntimeOperateService;
	}
	public void setProcessRuntimeOperateService(
			ProcessRuntimeOperateService processRuntimeOperateService) {
		this.processRuntimeOperateService = processRuntimeOperateService;
	}
	public String getAttach() {
		return attach;
	}
	public void setAttach(String attach) {
		this.attach = attach;
	}
	public String getFixed() {
		return fixed;
	}
	public void setFixed(String fixed) {
		this.fixed = fixed;
	}
	public MultiAddressBookService getMultiAddressBookService() {
		return multiAddressBookService;
	}
	public void setMultiAddressBookService(
			MultiAddressBookService multiAddressBookService) {
		this.multiAddressBookService = multiAddressBookService;
	}
	public ProcessStepMapService getProcessStepMapService() {
		return processStepMapService;
	}
	public void setProcessStepMapService(
			ProcessStepMapService processStepMapService) {
		this.processStepMapService = processStepMapService;
	}
	public String getCompanyid() {
		return companyid;
	}
	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getNodeType() {
		return nodeType;
	}
	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}
	
	
}
