/*
 * Struts action class that adds nothing to ActionSupport's inherited behaviour.
 */
package com.galnovan.app.weixin.core.action;

import com.opensymphony.xwork2.ActionSupport;

@SuppressWarnings("serial")
public class WeiXinAction extends ActionSupport {
}
