/*
 * End-to-end tests of the enterprise WeChat callback servlet and the mobile home page. They run in
 * the Spring and Struts test context against a local API stub, started once on the port of the
 * configured API address. callback wraps an inner message in the encrypted outer envelope, hands
 * it to a new CoreServlet and checks that no current user is left behind; message and click build
 * text and menu-click messages on top of it. The tests cover OAuth sign-in, menu replies for bound
 * and unknown users, chat packets stored as discussion replies, and account binding.
 */
package com.galnovan.app.weixin.core;

import static org.junit.Assert.*;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.app.weixin.core.servlet.CoreServlet;
import com.galnovan.app.weixin2.action.WeiXin2Action;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.wechat.util.WeixinUtil;
import com.opensymphony.xwork2.ActionProxy;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Map;

import org.activiti.engine.RuntimeService;
import org.apache.struts2.StrutsSpringJUnit4TestCase;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

import stubs.WeChatApiStub;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class WeChatCallbackTest extends StrutsSpringJUnit4TestCase<Object> {

	@BeforeClass
	public static void startStub() throws Exception {
		// The stub must listen where request sends its calls, because request rewrites the public
		// host to this configured address.
		WeChatApiStub.start(URI.create(SystemConfig._weixinConf.getApiUrl()).getPort());
	}

	@After
	public void noUser() {
		// Clearing the current user after each test stops one test's user from carrying over into
		// the next.
		UserContextUtil.getInstance().setCurrentUserId(null);
	}

	private String callback(String inner, String outerExtra) throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest("POST", "/coreServlet");
		// Inner text that starts with < is encrypted the way a callback would be. Anything else is
		// passed through unchanged, so input that cannot be decrypted can also be sent.
		String encrypt = inner.startsWith("<") ? WeChatCipherTest.encrypt(inner, WeixinUtil.corpId) : inner;
		req.setContent(("<xml><ToUserName>corp</ToUserName>" + outerExtra + "<Encrypt><![CDATA[" + encrypt + "]]></Encrypt></xml>").getBytes("UTF-8"));
		MockHttpServletResponse resp = new MockHttpServletResponse();
		new CoreServlet().service(req, resp);
		// Every callback must leave the current user unset, whatever the message was.
		assertNull(UserContextUtil.getInstance().getCurrentUserId());
		return resp.getContentAsString();
	}

	private String message(String from, String type, String rest) throws Exception {
		return callback("<xml><ToUserName>corp</ToUserName><FromUserName>" + from + "</FromUserName><CreateTime>1</CreateTime><MsgType>"
				+ type + "</MsgType>" + rest + "</xml>", "<AgentID>1</AgentID>");
	}

	private String click(String from, String key) throws Exception {
		return message(from, "event", "<Event>click</Event><EventKey>" + key + "</EventKey>");
	}

	@Test
	public void homePageAfterOAuthSignIn() throws Exception {
		// The fragment is removed so the link can be fetched directly, and an extra userid
		// parameter is sent along to the stub.
		String oauth = WeixinUtil.getRedirectURL("weixin_index.action").replace("#wechat_redirect", "") + "&userid=ZHANGSAN";
		HttpURLConnection conn = (HttpURLConnection) new URL(oauth).openConnection();
		// Redirects are not followed, so the Location header carrying the code can be read.
		conn.setInstanceFollowRedirects(false);
		String location = conn.getHeaderField("Location");
		assertTrue(location, location.startsWith(SystemConfig._weixinConf.getUrl() + "weixin_index.action?code="));
		((RuntimeService) applicationContext.getBean("runtimeService")).startProcessInstanceByKey("sample_expense",
				Map.of("assignee", "ZHANGSAN", "PROCESS_TASK_TITLE", "home test", "PROCESS_TASK_OWNER", "ZHANGSAN"));
		// Takes the code value out of the redirect target for the index action. The process
		// started just above makes this user its assignee, so the to-do count asserted below is at
		// least one.
		request.setParameter("code", location.replaceAll(".*code=([^&]*).*", "$1"));
		ActionProxy proxy = getActionProxy("/weixin_index.action");
		assertEquals("success", proxy.execute());
		WeiXin2Action action = (WeiXin2Action) proxy.getAction();
		assertEquals("ZHANGSAN", request.getSession().getAttribute(UserContextUtil.SESSION_USERID));
		assertEquals(SystemConfig._iworkServerConf.getTitle(), action.getSystemTitle());
		assertEquals(SystemConfig._iworkServerConf.getTitle(), action.getSubTitle());
		// The init script must hold a 40-digit lowercase hex signature, as SignUtil produces.
		assertTrue(action.getInitWeiXinScript().matches("(?s).*wx\\.config\\(.*signature: '[0-9a-f]{40}'.*"));
		assertTrue(action.getTodoNum() >= 1);
	}

	@Test
	public void messages() throws Exception {
		// Menu key 31 from an unbound WeChat id is expected to offer the bind page, carrying that
		// id.
		assertTrue(click("stranger_wx", "31").contains("weixin_org_bind_index.action?weixinCode=stranger_wx"));
		String reply = click("lisi_wx", "31");
		// Splitting on the page name and subtracting one counts its occurrences, so the bound
		// user's reply must link the personal page exactly three times.
		assertEquals(3, reply.split("weixin_person_index.action").length - 1);
		assertTrue(reply.contains("<ToUserName><![CDATA[lisi_wx]]>"));
		assertTrue(message("lisi_wx", "text", "<Content>hello</Content>").contains("<Content><![CDATA[请使用菜单导航进行移动办公:)]]></Content>"));
		// Text that is not a valid cipher must give an empty response body.
		assertEquals("", callback("AAAAnot-a-cipher", ""));
	}

	@Test
	public void chatReplyIsStored() throws Exception {
		// An id derived from the time keeps reruns from meeting replies stored by earlier runs.
		long talkId = System.nanoTime() % 1000000000L;
		String packet = "<xml><AgentType>chat</AgentType><ItemCount>1</ItemCount><PackageId>4242</PackageId><Item><FromUserName>LISI</FromUserName>"
				+ "<MsgType>text</MsgType><Content>同意</Content><Receiver><Type>group</Type><Id>" + talkId + "</Id></Receiver></Item></xml>";
		// A chat packet is answered with its PackageId, and the stored reply has the sender as
		// owner.
		assertEquals("4242", callback(packet, "<AgentType>chat</AgentType>"));
		assertEquals("LISI 同意", ((JdbcTemplate) applicationContext.getBean("jdbcTemplate")).queryForObject(
				"select owner || ' ' || content from process_ru_talkreply where talkid=?", String.class, talkId));
	}

	@Test
	public void bind() throws Exception {
		assertTrue(click("wangwu_wx", "31").contains("weixin_org_bind_index.action"));
		request.setParameter("userid", "wangwu");
		request.setParameter("password", "bad");
		request.setParameter("weixinCode", "wangwu_wx");
		// A wrong password must end in error before the correct one binds, and the response is
		// replaced between the two executions.
		assertEquals("error", executeAction("/weixin_org_bind.action"));
		response = new MockHttpServletResponse();
		request.setParameter("password", "123456");
		assertEquals("success", executeAction("/weixin_org_bind.action"));
		// After binding, the same click leads to the personal page instead.
		assertTrue(click("wangwu_wx", "31").contains("weixin_person_index.action"));
	}
}
