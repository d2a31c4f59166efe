/*
 * Struts action for the WeChat home page: index fills the title fields, the WeChat script from
 * SignUtil and the current user's pending task count, which the view reads through the getters.
 */
package com.galnovan.app.weixin2.action;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.app.weixin2.service.WeiXin2Service;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.process.desk.handle.service.ProcessDeskManagementService;
import com.galnovan.wechat.course.util.SignUtil;
import com.opensymphony.xwork2.ActionSupport;

public class WeiXin2Action extends ActionSupport{
	private ProcessDeskManagementService processDeskManagementService;
	private WeiXin2Service weiXin2Service;
	private String systemTitle;
	private String subTitle;
	private String initWeiXinScript;
	private int todoNum;
	
	public String index(){
		// Title and subtitle both take the same configured server title.
		systemTitle = SystemConfig._iworkServerConf.getTitle();
		subTitle = SystemConfig._iworkServerConf.getTitle();
		initWeiXinScript = SignUtil.getInstance().getWeiXinInitScript(null);
		// The count comes from processDeskManagementService, so it must be injected before index
		// runs.
		todoNum = processDeskManagementService.getProcessTaskCount(UserContextUtil.getInstance().getCurrentUserId());
		return SUCCESS;
	}
	
	public void setWeiXin2Service(WeiXin2Service weiXin2Service) {
		this.weiXin2Service = weiXin2Service;
	}
	public String getSystemTitle() {
		return systemTitle;
	}
	public String getSubTitle() {
		return subTitle;
	}
	public String getInitWeiXinScript() {
		return initWeiXinScript;
	}




	public void setProcessDeskManagementService(
			ProcessDeskManagementService processDeskManagementService) {
		this.processDeskManagementService = processDeskManagementService;
	}




	public int getTodoNum() {
		return todoNum;
	}




	public void setTodoNum(int todoNum) {
		this.todoNum = todoNum;
	}

}
