/*
 * A Struts action for the mobile mail pages; both actions return SUCCESS without calling the
 * injected service or setting html.
 */
package com.galnovan.app.weixin.mail.action;

import com.galnovan.app.weixin.mail.service.WeiXinMailService;
import com.opensymphony.xwork2.ActionSupport;

public class WeiXinMailAction extends ActionSupport {
	private WeiXinMailService weiXinMailService;
	private String html;
	public String index(){
		return SUCCESS;
	}
	
	
	//显示信息
	public String showPage(){
		// Renders the detail view with no data loaded here.
		return SUCCESS;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}


	public void setWeiXinMailService(WeiXinMailService weiXinMailService) {
		this.weiXinMailService = weiXinMailService;
	}
}
