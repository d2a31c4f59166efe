/*
 * Entry point for enterprise callbacks. init starts a TokenThread and destroy interrupts it, so
 * the thread runs for the servlet's lifetime. GET decrypts the echostr parameter with the key
 * settings in WeixinUtil and writes the plain text back, or answers 400 when decryption fails.
 * POST parses the body XML into a map, chooses a CoreService method by AgentType, and writes back
 * any XML that method returns.
 */
package com.galnovan.app.weixin.core.servlet;

import com.galnovan.app.weixin.core.aes.AesException;
import com.galnovan.app.weixin.core.aes.WXBizMsgCrypt;
import com.galnovan.app.weixin.core.service.CoreService;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.wechat.token.TokenThread;
import com.galnovan.wechat.util.WeixinUtil;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 企业号回调入口：GET 为验证 URL（回答解密后的 echostr），POST 为消息（会话服务的回调交给
 * CoreService.doChart，其余交给 CoreService.doService），写回它们的结果。启动时开始取令牌。
 */
@SuppressWarnings("serial")
public class CoreServlet extends HttpServlet {
	private TokenThread tokenThread;

	public void init() {
		tokenThread = new TokenThread();
		tokenThread.start();
	}

	public void destroy() {
		tokenThread.interrupt();
	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		try {
			// A new WXBizMsgCrypt is built for each request; its constructor also throws
			// AesException when the configured key is not 43 characters long, which likewise gives
			// 400.
			String echostr = new WXBizMsgCrypt(WeixinUtil.token, WeixinUtil.encodingAESKey, WeixinUtil.corpId)
					.decrypt(request.getParameter("echostr"));
			response.setContentType("text/plain;charset=UTF-8");
			response.getWriter().write(echostr);
		} catch (AesException e) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST);
		}
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		Map<String, String> requestMap = WeixinUtil.getInstance().readStringXmlOut(new String(request.getInputStream().readAllBytes(), "UTF-8"));
		String result;
		try {
			// Only an AgentType of exactly "chat" goes to doChart; every other type, a missing
			// AgentType and a null map all go to doService.
			if (requestMap != null && "chat".equals(requestMap.get("AgentType"))) {
				result = CoreService.doChart(requestMap);
			} else {
				result = CoreService.doService(requestMap);
			}
		} finally {
			// In finally, so the current user id is reset to null even when the service throws.
			UserContextUtil.getInstance().setCurrentUserId(null);
		}
		response.setContentType("text/xml;charset=UTF-8");
		// A null result leaves an empty body that still carries the XML content type.
		if (result != null) {
			response.getWriter().write(result);
		}
	}
}
