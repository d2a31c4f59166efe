/*
 * Recognises a text message that consists of exactly one QQ face code.
 */
package com.galnovan.app.weixin.core.tools;

import java.util.regex.Pattern;

/**
 * 文本消息工具
 */
public class TextMessageUtil {
	/** 微信 QQ 表情的文本代码 */
	private static final Pattern QQ_FACE = Pattern.compile("/::\\)|/::~|/::B|/::\\||/:8-\\)|/::<|/::\\$|/::X|/::Z|/::'\\(|/::-\\||/::@|/::P|/::D|/::O|/::\\("
			+ "|/::\\+|/:--b|/::Q|/::T|/:,@P|/:,@-D|/::d|/:,@o|/::g|/:\\|-\\)|/::!|/::L|/::>|/::,@|/:,@f|/::-S|/:\\?|/:,@x|/:,@@|/::8"
			+ "|/:,@!|/:!!!|/:xx|/:bye|/:wipe|/:dig|/:handclap|/:&-\\(|/:B-\\)|/:<@|/:@>|/::-O|/:>-\\||/:P-\\(|/::'\\||/:X-\\)|/::\\*"
			+ "|/:@x|/:8\\*|/:pd|/:<W>|/:beer|/:basketb|/:oo|/:coffee|/:eat|/:pig|/:rose|/:fade|/:showlove|/:heart|/:break|/:cake"
			+ "|/:li|/:bome|/:kn|/:footb|/:ladybug|/:shit|/:moon|/:sun|/:gift|/:hug|/:strong|/:weak|/:share|/:v|/:@\\)|/:jj|/:@@"
			+ "|/:bad|/:lvu|/:no|/:ok|/:love|/:<L>|/:jump|/:shake|/:<O>|/:circle|/:kotow|/:turn|/:skip|/:oY|/:#-0|/:hiphot|/:kiss"
			+ "|/:<&|/:&>");

	/**
	 * 内容是否正好是一个 QQ 表情
	 */
	public static boolean isQqFace(String content) {
		// matches() needs the whole content to be a single code: "/::)" gives true, but "/::) ok"
		// and " /::)" give false. A null content gives false without using the pattern.
		return content != null && QQ_FACE.matcher(content).matches();
	}
}
