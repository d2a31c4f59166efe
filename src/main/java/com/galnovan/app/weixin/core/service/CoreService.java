/*
 * Handles callbacks from the WeChat enterprise platform. Both entry points decrypt the Encrypt
 * field with WXBizMsgCrypt, using the token, AES key and corp id held on WeixinUtil, then parse
 * the decrypted XML into a map. doChart walks the Item_ entries of a chat callback, writes group
 * text messages into process talk through the processTalkService bean, and returns the PackageId.
 * doService checks that the sender is bound to a system account, sets the current user, and builds
 * a passive text reply as XML chosen by message type, event and menu key. Decryption errors are
 * printed rather than thrown, and processing goes on with no parsed data.
 */
package com.galnovan.app.weixin.core.service;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.app.weixin.core.aes.AesException;
import com.galnovan.app.weixin.core.aes.WXBizMsgCrypt;
import com.galnovan.app.weixin.core.message.resp.TextMessage;
import com.galnovan.app.weixin.core.tools.MessageUtil;
import com.galnovan.app.weixin.core.tools.TextMessageUtil;
import com.galnovan.app.weixin.org.util.OrgWinXinUtil;
import com.galnovan.app.weixin.process.service.WeiXinProcessDeskService;
import com.galnovan.commons.util.ObjectUtil;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.tools.processTalk.service.ProcessTalkService;
import com.galnovan.wechat.util.WeixinUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class  CoreService {
	/**
	 * Static, so it is shared by every call; it is only filled when a menu click with key 11 looks
	 * the bean up in doService.
	 */
	private static WeiXinProcessDeskService weiXinProcessDeskService; 
	/**
	 * 聊天
	 * 解密聊天回调消息，将群聊中的文本回复写入流程讨论
	 * @param requestMap 包含加密消息(Encrypt)的请求参数
	 * @return PackageId
	 */
	public static String doChart(Map<String,String> requestMap){

		// Stays null unless the parsed callback carries a PackageId, and that null is what the
		// caller receives.
		String respMessage = null;
		String encrypt = requestMap.get("Encrypt");
		String requestStr = "";
		HashMap<String, Object> returnData = null;
		// If decryption throws AesException, returnData stays null and the whole item-processing
		// block is skipped.
		try {
			WXBizMsgCrypt wxcpt;
			wxcpt = new WXBizMsgCrypt(WeixinUtil.token, WeixinUtil.encodingAESKey, WeixinUtil.corpId);
			requestStr = wxcpt.decrypt(encrypt);
			returnData = WeixinUtil.getInstance().readStringXmlOut(requestStr);
		} catch (AesException e) {
			e.printStackTrace();
		}
		//返回数据
		List<HashMap> itemlist = new ArrayList<HashMap>();
		if(returnData!=null){
			int itemCount = 0;
		
			Object packageObj  = returnData.get("PackageId");
			if(packageObj != null){
				respMessage = ObjectUtil.getString(packageObj);
			}
			Object obj  = returnData.get("ItemCount");
			if(obj!=null){
				// Only AesException is caught in this method, so a non-numeric ItemCount throws
				// NumberFormatException out of doChart.
				itemCount = Integer.parseInt(ObjectUtil.getString(obj));
			}
			if(itemCount>0){
				// Collects every top-level entry whose key contains "Item_": for example "Item_1"
				// is taken, but "ItemCount" is not, since it has no underscore.
				for (Iterator iterator = returnData.entrySet().iterator(); iterator.hasNext();) {
					java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
					String key = ObjectUtil.getString(entry.getKey());
					if(key.indexOf("Item_")>-1){
						// Each matching value is expected to be a nested HashMap, and a null value
						// is dropped.
						HashMap hash = (HashMap)returnData.get(key);
						if(hash != null){
							itemlist.add(hash);
						}
						
					}
				}
				for (HashMap hm:itemlist) {
					String event = ObjectUtil.getString(hm.get("Event"));
					String owner =ObjectUtil.getString(hm.get("FromUserName"));
					String content = ObjectUtil.getString(hm.get("Content"));
					String type ="";
					String reciver = "";
					// Receiver is itself a nested map; when it is absent, type and reciver stay
					// empty and the item matches no branch.
					HashMap receiverMap = (HashMap)hm.get("Receiver");
					if(receiverMap!=null){
						type =  ObjectUtil.getString(receiverMap.get("Type")); 
						reciver = ObjectUtil.getString(receiverMap.get("Id"));
					}
					// Items with an empty Event are messages. Of these, only group text messages
					// are acted on, and the other branches do nothing.
					if(event.equals("")){//消息内容
						if(type.equals("single")){
							
						}else if(type.equals("group")){//群回复
							String msgType = ObjectUtil.getString(hm.get("MsgType"));
							
							if(msgType.equals("text")){
								ProcessTalkService processTalkService =(ProcessTalkService)SpringBeanUtil.getBean("processTalkService");
								if(processTalkService != null){
									// For a group, the receiver Id must be numeric, because it is
									// parsed as the long id of the talk to reply to. A non-numeric
									// id throws NumberFormatException out of doChart.
									processTalkService.addReplyTalk(Long.parseLong(reciver), owner, content);
								}
							}
						}
						
					}else if(event.equals("subscribe")){//关注

					}else if(event.equals("unsubscribe")){//取消
						
					}else if(event.equals("scancode_push")){//扫码推送
					}else if(event.equals("scancode_push")){
						
					}
				}

			}
		}
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>"+respMessage);
		return respMessage;
	}
	/**
	 * 处理微信发来的请求
	 * 
	 * @param requestMap 包含加密消息(Encrypt)的请求参数
	 * @return 回复消息的XML
	 */
	public static String doService(Map<String, String> requestMap) {

		String respContent = "请求处理异常，请稍候尝试！";
		// A null map gets the plain error text back, not an XML reply.
		if(requestMap==null){
			return respContent;
		}
		String encrypt = requestMap.get("Encrypt");
		String requestStr = "";
		HashMap<String, String> returnData = null;
		try {
			WXBizMsgCrypt wxcpt;
			wxcpt = new WXBizMsgCrypt(WeixinUtil.token, WeixinUtil.encodingAESKey, WeixinUtil.corpId);
			requestStr = wxcpt.decrypt(encrypt);
			returnData = WeixinUtil.getInstance().readStringXmlOut(requestStr);
		} catch (AesException e) {
			e.printStackTrace();
		}
		String respMessage = null;

		try {
			// If decryption failed, returnData is null, so this lookup throws and the catch below
			// leaves respMessage null.
			String fromUserName = returnData.get("FromUserName");
			String toUserName = returnData.get("ToUserName");
			String msgType = returnData.get("MsgType");
			// Unbound senders get only the bind prompt, and they never reach the user-context step
			// below.
			boolean isBinding = OrgWinXinUtil.getInstance().checkAccount(fromUserName);//检查用户
			if (!isBinding) {//未绑定
				TextMessage textMessage = new TextMessage();
				textMessage.setToUserName(fromUserName);
				// Reply addressing is swapped: the reply goes to the sender, from the account that
				// received the message.
				textMessage.setFromUserName(toUserName);
				// CreateTime is set in milliseconds since the epoch, as Date.getTime returns it.
				textMessage.setCreateTime(new Date().getTime());
				textMessage.setMsgType("text");
				StringBuffer msg = new StringBuffer();
				msg
						.append("当前账号未绑定")
						.append(SystemConfig._iworkServerConf.getShortTitle())
						.append(",请点击<a href=\"")
						.append(SystemConfig._weixinConf.getUrl())
						.append("weixin_org_bind_index.action?weixinCode=")
						.append(fromUserName)
						.append("\">【绑定】</a>账号");
				// The link passes the sender's WeChat code as weixinCode to the bind page under
				// the configured weixin base URL.
				textMessage.setContent(msg.toString());
				return MessageUtil.textMessageToXml(textMessage);
			}
			if (fromUserName != null) {
				// Sets the context user to the account mapped from the sender before any reply is
				// built, so services called below run for that user.
				UserContextUtil.getInstance().setCurrentUserId(OrgWinXinUtil.getInstance().getUserid(fromUserName));
			}
			TextMessage textMessage = new TextMessage();
			textMessage.setToUserName(fromUserName);
			textMessage.setFromUserName(toUserName);
			textMessage.setCreateTime(new Date().getTime());
			textMessage.setMsgType("text");
			// Text replies either echo a QQ face or give the menu hint.
			if (msgType.equals("text")) {
				String content = returnData.get("Content");
				if (TextMessageUtil.isQqFace(content)) {
					textMessage = new TextMessage();
					textMessage.setToUserName(fromUserName);
					textMessage.setFromUserName(toUserName);
					textMessage.setCreateTime(new Date().getTime());
					textMessage.setMsgType("text");
					textMessage.setContent(content);
				} else {
					textMessage = new TextMessage();
					textMessage.setToUserName(fromUserName);
					textMessage.setFromUserName(toUserName);
					textMessage.setCreateTime(new Date().getTime());
					textMessage.setMsgType("text");
					textMessage.setContent("请使用菜单导航进行移动办公:)");
				}
				respMessage = MessageUtil.textMessageToXml(textMessage);
			} else if (msgType.equals("image")) {
				respContent = "您发送的是图片消 息！ ";
				// 图片消息
				textMessage.setContent(respContent);
				respMessage = MessageUtil.textMessageToXml(textMessage);
			} else if (msgType.equals("location")) {
				// 位置消息
				respContent = "您发送的是地理位置消息！";
				textMessage.setContent(respContent);
				respMessage = MessageUtil.textMessageToXml(textMessage);
			} else if (msgType.equals("link")) {
				// 链接消息
				respContent = "您发送的是链接消息！";
				textMessage.setContent(respContent);
				respMessage = MessageUtil.textMessageToXml(textMessage);
			} else if (msgType.equals("voice")) {
				// 音频消息
				respContent = "您发送的是音频消息！";
				textMessage.setContent(respContent);
				respMessage = MessageUtil.textMessageToXml(textMessage);
			} else if (msgType.equals("event")) {
				// 事件推送
				String eventType = returnData.get("Event");
				// 订阅
				if (eventType.equals("subscribe")) {
					respContent = "谢谢您的关注！";
					textMessage.setContent(respContent);
					respMessage = MessageUtil.textMessageToXml(textMessage);
				} // 取消订阅
				else if (eventType.equals("unsubscribe")) {
				} // 自定义菜单点击事件
				else if (eventType.toUpperCase()
						.equals("CLICK")) {
					// Menu keys are compared as strings, and keys with no branch leave respContent
					// at the default error text, which is then sent as the reply.
					String eventKey = returnData.get("EventKey");
					// 移动办公
					if (eventKey.equals("11")) {
						// The bean is fetched from Spring on every click and kept in the static
						// field; getTaskListHtml is called with null and its output becomes the
						// reply content.
						weiXinProcessDeskService = (WeiXinProcessDeskService)SpringBeanUtil.getBean("weiXinProcessDeskService");
						respContent = weiXinProcessDeskService.getTaskListHtml(null);
					}else if (eventKey.equals("12")) {
						respContent = "公交查询菜单项被点击！";
					} else if (eventKey.equals("13")) {
						respContent = "周边搜索菜单项被点击！";
					} else if (eventKey.equals("14")) {
						respContent = "历史上的今天菜单项被点击！";
					} else if (eventKey.equals("21")) {
						respContent = "[信息咨询]敬请期待！";// 信息咨询
					} else if (eventKey.equals("22")) {
						respContent = "经典游戏菜单项被点击！";
					} else if (eventKey.equals("23")) {
						respContent = "[内部邮件]敬请期待！";// 内部邮件
					} else if (eventKey.equals("24")) {
						respContent = "[组织机构]开发过程中！";// 组织机构
					} else if (eventKey.equals("25")) {
						respContent = "[报表中心]敬请期待！";// 报表中心
					} else if (eventKey.equals("31")) {
						StringBuffer html = new StringBuffer();
						// All three links point to the same personal-info page URL.
						String url = SystemConfig._weixinConf.getUrl()+"weixin_person_index.action";
						html.append("<a href=\"").append(url).append("\">点击</a>修改【个人信息】\n");
						html.append("<a href=\"").append(url).append("\">点击</a>修改【提醒方式】\n");
						html.append("<a href=\"").append(url).append("\">点击</a>修改【登录口令】\n");
						respContent = html.toString();
					} else if (eventKey.equals("32")) {
						respContent = "流程发起中心！";
					} else if (eventKey.equals("33")) {
						respContent = "流程委托";
					}
					
					textMessage.setContent(respContent);
					respMessage = MessageUtil.textMessageToXml(textMessage);
				} // 上报地理位置事件
				else if (eventType.equals("LOCATION")) {
					// The reply is this fixed prefix only; no location data is added to it.
					respContent = "当前位置为:";
					textMessage.setContent(respContent);
					respMessage = MessageUtil.textMessageToXml(textMessage);
				}
			} else {
				// Unrecognised message types get the default error text as their reply.
				textMessage.setContent(respContent);
				respMessage = MessageUtil.textMessageToXml(textMessage);
			}
		} catch (Exception e) {
			// Any exception, including a null-map lookup or a missing Event or EventKey, is
			// printed, and the method returns whatever respMessage held.
			e.printStackTrace();
		}

		// Null for unsubscribe events, unmatched event types, and failures caught above.
		return respMessage;
	}

}
