/*
 * Struts2 action whose index step asks the report service for the report-menu markup, keeps it in
 * html for the view, and returns SUCCESS.
 */
package com.galnovan.app.weixin.report.action;

import com.galnovan.app.weixin.report.service.WeiXinReportService;
import com.opensymphony.xwork2.ActionSupport;

public class WeiXinReportAction extends ActionSupport {
	private WeiXinReportService weiXinReportService;
	private String html;
	public String index(){
		this.html=weiXinReportService.getIndex();
		return SUCCESS;
	}
	public void setWeiXinReportService(WeiXinReportService weiXinReportService) {
		this.weiXinReportService = weiXinReportService;
	}
	public String getHtml() {
		return html;
	}
	
	
}
