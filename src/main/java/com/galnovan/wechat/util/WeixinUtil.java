/*
 * Central HTTP and XML helper for the enterprise WeChat API. request rewrites the public API host
 * to the configured base address and sends the call with fixed timeouts. It turns the reply into a
 * JSONObject, or null on failure, and asks TokenThread for a new token when the reply reports a
 * token error; postMessage reduces that to an errcode. readStringXmlOut turns a callback message
 * into nested maps, and getRedirectURL builds the OAuth link used by menus and sign-in.
 */
package com.galnovan.wechat.util;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.wechat.token.TokenThread;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import net.sf.json.JSONObject;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * 企业号接口调用工具：代码中的 https://qyapi.weixin.qq.com/ 地址发往设置中的接口地址
 */
public class WeixinUtil {
	/**
	 * These three values are copied from the configuration once, when the class loads, and later
	 * changes to the configuration are not seen here.
	 */
	public static String token = SystemConfig._weixinConf.getToken();
	public static String encodingAESKey = SystemConfig._weixinConf.getEncodingAESKey();
	public static String corpId = SystemConfig._weixinConf.getCorpId();
	private static final String QYAPI = "https://qyapi.weixin.qq.com/";
	private static final WeixinUtil instance = new WeixinUtil();

	public static WeixinUtil getInstance() {
		return instance;
	}

	/**
	 * 提交数据（json 为 null 时不带内容），返回接口的 errcode，调用失败返回 -1
	 */
	public int postMessage(String url, String json) {
		// A null body selects GET. A reply without an errcode counts as 0, so only a failed call
		// gives -1.
		JSONObject jsonObject = request(url, json == null ? "GET" : "POST", json);
		if (jsonObject == null) {
			return -1;
		}
		return jsonObject.optInt("errcode", 0);
	}

	/**
	 * 调用接口，返回应答 JSON；连接失败、HTTP 错误或应答不是 JSON 时返回 null
	 */
	public JSONObject request(String url, String method, String body) {
		if (url.startsWith(QYAPI)) {
			// The path after the public host is appended to the configured base, so the base must
			// end with a slash; for example, cgi-bin/gettoken is joined straight onto it.
			url = SystemConfig._weixinConf.getApiUrl() + url.substring(QYAPI.length());
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod(method);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int status = conn.getResponseCode();
			// Statuses of 400 and above read the error stream, which can be null, hence the check
			// below.
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			if (in != null) {
				in.transferTo(buf);
				in.close();
			}
			String text = buf.toString("UTF-8");
			// Any text that does not start with a brace after trimming counts as a failure, and
			// the logged URL has its access_token value masked.
			if (status >= 400 || !text.trim().startsWith("{")) {
				System.err.println("WeChat API " + status + " " + url.replaceAll("access_token=[^&]*", "access_token=*") + " " + text);
				return null;
			}
			JSONObject jsonObject = JSONObject.fromObject(text);
			int errcode = jsonObject.optInt("errcode", 0);
			// 令牌无效或过期时重新取令牌，下一次调用即可成功
			if (errcode == 40014 || errcode == 42001) {
				// The refresh happens after the reply has been read, so this call still returns
				// the error object and only a later call uses the new token.
				TokenThread.refresh();
			}
			return jsonObject;
		} catch (Exception e) {
			System.err.println("WeChat API " + url.replaceAll("access_token=[^&]*", "access_token=*") + " " + e);
			return null;
		}
	}

	/**
	 * 解析 XML 消息：叶子元素为字符串，含子元素的为 HashMap；第 n 个 Item 的键为 Item_n。
	 * 不是合法 XML 时返回 null
	 */
	public HashMap readStringXmlOut(String xml) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			Element root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
			return readElement(root);
		} catch (Exception e) {
			System.err.println("WeChat XML: " + e);
			return null;
		}
	}

	private HashMap readElement(Element element) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		int itemIndex = 0;
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element child = (Element) node;
			String key = child.getTagName();
			// Repeated Item siblings would overwrite each other in the map, so they are numbered
			// from 1 within each parent; two Items become Item_1 and Item_2.
			if (key.equals("Item")) {
				key = "Item_" + (++itemIndex);
			}
			// Checks for any descendant element. An element holding only text or CDATA is stored
			// as its text, so CDATA a<b gives the string a<b.
			boolean hasChild = child.getElementsByTagName("*").getLength() > 0;
			// Attributes are not read, and a later sibling with the same tag, other than Item,
			// replaces the earlier entry.
			map.put(key, hasChild ? readElement(child) : child.getTextContent());
		}
		return map;
	}

	/**
	 * OAuth2 授权链接，授权后带 code 回到本应用的 page 页面
	 */
	public static String getRedirectURL(String page) {
		try {
			// The whole return address is encoded as a single parameter value, and the
			// #wechat_redirect fragment stays last, after the query.
			String back = URLEncoder.encode(SystemConfig._weixinConf.getUrl() + page, "UTF-8");
			return SystemConfig._weixinConf.getOauthUrl() + "?appid=" + corpId + "&redirect_uri=" + back
					+ "&response_type=code&scope=snsapi_base&state=STATE#wechat_redirect";
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
