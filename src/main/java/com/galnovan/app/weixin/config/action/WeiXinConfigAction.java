/*
 * Struts action whose index handler always returns SUCCESS and does nothing else.
 */
package com.galnovan.app.weixin.config.action;

import com.opensymphony.xwork2.ActionSupport;

@SuppressWarnings("serial")
public class WeiXinConfigAction extends ActionSupport {
	public String index(){
		return SUCCESS;
	}

}
