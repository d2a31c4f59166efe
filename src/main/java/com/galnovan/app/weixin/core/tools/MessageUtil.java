/*
 * Builds the reply XML for a TextMessage by hand, wrapping each string field in CDATA and writing
 * CreateTime as a plain number.
 */
package com.galnovan.app.weixin.core.tools;

import com.galnovan.app.weixin.core.message.resp.TextMessage;

/**
 * 回复消息转 XML
 */
public class MessageUtil {

	public static String textMessageToXml(TextMessage textMessage) {
		StringBuffer xml = new StringBuffer("<xml>");
		xml.append("<ToUserName>").append(cdata(textMessage.getToUserName())).append("</ToUserName>");
		xml.append("<FromUserName>").append(cdata(textMessage.getFromUserName())).append("</FromUserName>");
		xml.append("<CreateTime>").append(textMessage.getCreateTime()).append("</CreateTime>");
		xml.append("<MsgType>").append(cdata(textMessage.getMsgType())).append("</MsgType>");
		xml.append("<Content>").append(cdata(textMessage.getContent())).append("</Content>");
		return xml.append("</xml>").toString();
	}

	/**
	 * A null becomes an empty CDATA section, so a missing field still produces its element, for
	 * example an empty Content element when the content is null.
	 */
	private static String cdata(String text) {
		return "<![CDATA[" + (text == null ? "" : text) + "]]>";
	}
}
