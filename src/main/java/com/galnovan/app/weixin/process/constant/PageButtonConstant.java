/*
 * Holds ready-made HTML snippets for the action buttons of a workflow form page (save draft, add
 * signer, forward, countersign, reject, claim, submit). Each constant is inserted into the page
 * as-is, so it only works if the page defines the JavaScript function it calls and can reach the
 * image path it names. Most snippets are list items, many with an icon; four are easyui link or
 * menu buttons instead. Each ends with a newline, so concatenated snippets land on separate lines.
 */
package com.galnovan.app.weixin.process.constant;

public class PageButtonConstant {	

	
	/**
	 * The href placeholder keeps the anchor clickable while onclick does the work; the li id names
	 * the button so markup or scripts can single it out.
	 */
	public final static String PAGE_BUTTON_SAVE = "<li  id=\"saveBtn\"><a  href=\"###\" onclick='saveWeiXinForm()'>" +
			"<img src=\"../iwork_img/save.gif\" class=\"ui-li-icon ui-corner-none\">暂存</a></li>\n";
	public final static String PAGE_BUTTON_ADDSIGN = "<li  id=\"addSignBtn\"><a href=\"###\"  onclick='addSign()'>" +
			"<img src=\"../iwork_img/user_add.png\" class=\"ui-li-icon ui-corner-none\">加签</a></li>\n";
	public final static String PAGE_BUTTON_FORWARD = "<li  id=\"forwardBtn\"><a href=\"###\"  onclick='execForward()'>" +
			"<img src=\"../iwork_img/icon/arrow_first.gif\" class=\"ui-li-icon ui-corner-none\">转发</a></li>\n";
	public final static String PAGE_BUTTON_SIGNS_DO = "<li  id=\"signsBtn\"><a href=\"###\"  onclick='sendSigns()'>" +
			"<img src=\"../iwork_img/icon/arrow_first.gif\" class=\"ui-li-icon ui-corner-none\">填写会签意见</a></li>\n";
	public final static String PAGE_BUTTON_SIGNS_SEND = "<li  id=\"signSendBtn\"><a href=\"###\"  onclick='execSigns()'>" +
			"<img src=\"../iwork_img/icon/arrow_first.gif\" class=\"ui-li-icon ui-corner-none\">发送会签</a></li>\n";
	
	public final static String PAGE_BUTTON_SIGNS_FINISH = "<li  id=\"signFinshBtn\"><a href=\"###\"  onclick='finishSigns()'>" +
			"<img src=\"../iwork_img/icon/arrow_first.gif\" class=\"ui-li-icon ui-corner-none\">完成会签</a></li>\n";
	
	/**
	 * Unlike the list items above, this is a bare easyui linkbutton whose icon comes from the
	 * iconCls class, not an img tag.
	 */
	public final static String PAGE_BUTTON_SIGNS_MONITOR = "<a href=\"###\" style=\"margin-left:1px;margin-right:1px\"  onclick='sendSigns()' class=\"easyui-linkbutton\" plain=\"true\" iconCls=\"icon-signs-look\">查看会签状态</a>\n";
	
	public final static String PAGE_BUTTON_OFFLINE = "<li  id=\"addOpinionBtn\"><a href=\"###\" onclick='addOLWin()'>" +
			"<img src=\"../iwork_img/but_add2.gif\" class=\"ui-li-icon ui-corner-none\">添加跟踪记录</a></li>\n";
	/**
	 * The first three reject buttons share executeBack and differ only in its argument: 2 returns
	 * to the applicant and back, 0 to the drafter, 1 to the previous step. The last one calls
	 * executeBackOther.
	 */
	public final static String PAGE_BUTTON_BACK_TO_BACK=" <li  id=\"backbtn2\"><a href=\"###\" onClick=\"executeBack(2);\"><img src=\"../iwork_img/e_back.gif\" class=\"ui-li-icon ui-corner-none\">驳回申请人修改后返回</a></li>\n";
	public final static String PAGE_BUTTON_BACK_SRC=" <li  id=\"backbtn0\"><a href=\"###\" onClick=\"executeBack(0);\"><img src=\"../iwork_img/e_back.gif\" class=\"ui-li-icon ui-corner-none\">驳回至起草人</a></li>\n";
	public final static String PAGE_BUTTON_BACK_SENDER=" <li  id=\"backbtn1\"><a href=\"###\" onClick=\"executeBack(1);\"><img src=\"../iwork_img/e_back.gif\" class=\"ui-li-icon ui-corner-none\">驳回至上一节</a></li>\n";
	public final static String PAGE_BUTTON_BACK_DIY=" <li  id=\"backOtherBtn\"><a href=\"###\" onClick=\"executeBackOther(1);\"><img src=\"../iwork_img/e_back.gif\" class=\"ui-li-icon ui-corner-none\">驳回其他节点</a></li>\n";
	/**
	 * Uses a javascript: URL rather than onclick, and has no icon.
	 */
	public final static String PAGE_BUTTON_TALK = "<li  id=\"newTalkBtn\"><a href=\"javascript:execTalk()\">发起讨论</a></li>\n";
	public final static String PAGE_BUTTON_CLAIM="<li  id=\"getTaskBtn\"><a  href=\"###\" onclick='claimTask()' >领取任务</a></li>\n";
	public final static String PAGE_BUTTON_ADDSIGN_FINISH="<li  id=\"addSignFinish\"><a href=\"###\" onclick='backAddSign()'>加签完毕</a></li>\n";
	public final static String PAGE_BUTTON_OPINION="<a href=\"###\" onclick='addAuditOpinion();return false;' class=\"easyui-linkbutton\" plain=\"true\" iconCls=\"icon-process-addopinion\">添加意见</a>\n";
	/**
	 * Two submit variants: a menubutton tied through its menu attribute to a separate menu, and a
	 * plain link calling executeHandle, labelled with the Ctrl+Enter shortcut.
	 */
	public final static String PAGE_BUTTON_TRANSCATION="<a href=\"javascript:void(0)\" id=\"mb1\" class=\"easyui-menubutton\" menu=\"###trancation\" iconCls=\"icon-process-trancation\">提交</a>\n";
	public final static String PAGE_BUTTON_TRANSCATION1="<a  href=\"###\" onclick='executeHandle()' text='Ctrl+Enter' class=\"easyui-linkbutton\" plain=\"true\" iconCls=\"icon-process-trancation\">提交</a>\n";

}
