/*
 * Mutable holder for a passive text reply. MessageUtil.textMessageToXml writes its five properties
 * as elements named after the fields, in the order they are declared.
 */
package com.galnovan.app.weixin.core.message.resp;

/**
 * 回复的文本消息
 */
public class TextMessage {
	private String ToUserName;
	private String FromUserName;
	/**
	 * Written into the XML as a bare number, not wrapped in CDATA like the string fields.
	 */
	private long CreateTime;
	private String MsgType;
	private String Content;

	public String getToUserName() {
		return ToUserName;
	}
	public void setToUserName(String toUserName) {
		ToUserName = toUserName;
	}
	public String getFromUserName() {
		return FromUserName;
	}
	public void setFromUserName(String fromUserName) {
		FromUserName = fromUserName;
	}
	public long getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(long createTime) {
		CreateTime = createTime;
	}
	public String getMsgType() {
		return MsgType;
	}
	public void setMsgType(String msgType) {
		MsgType = msgType;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
}
