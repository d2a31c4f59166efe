/*
 * Integration tests of the organisation, menu, messaging and discussion services against the local
 * API stub, inside the Spring context. The stub starts once per class on the port of the
 * configured API address. Its root page, read through stubPage, shows what it has received, and
 * the tests assert on that text. The organisation is pushed to the stub once per JVM before the
 * first test through the static orgDone flag, and the current user is cleared after each test.
 */
package com.galnovan.app.weixin.org;

import static org.junit.Assert.*;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.app.weixin.core.pojo.ComplexButton;
import com.galnovan.app.weixin.core.pojo.Menu;
import com.galnovan.app.weixin.core.pojo.ViewButton;
import com.galnovan.app.weixin.core.tools.SendMessageUtil;
import com.galnovan.app.weixin.org.service.WeiXinOrgService;
import com.galnovan.app.weixin.talk.service.WeiXinTalkService;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.process.tools.processTalk.model.ProcessRuTalkspace;

import java.net.URI;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

import stubs.WeChatApiStub;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class WeChatServiceTest {
	private static final String STUB = SystemConfig._weixinConf.getApiUrl();
	/**
	 * Static so initOrg runs only once, even though JUnit makes a new instance for each test.
	 */
	private static boolean orgDone;
	@Autowired
	private WeiXinOrgService weiXinOrgService;
	@Autowired
	private WeiXinTalkService weiXinTalkService;

	@BeforeClass
	public static void startStub() throws Exception {
		WeChatApiStub.start(URI.create(STUB).getPort());
	}

	@Before
	public void org() {
		if (!orgDone) {
			weiXinOrgService.initOrg();
			orgDone = true;
		}
	}

	@After
	public void noUser() {
		UserContextUtil.getInstance().setCurrentUserId(null);
	}

	private static String stubPage(String path) throws Exception {
		// Reads a stub page as UTF-8; other paths are used as commands, as forget_tokens is below.
		return new String(new URL(STUB + path).openStream().readAllBytes(), "UTF-8");
	}

	@Test
	public void initOrgTwiceUpdates() throws Exception {
		// The department count under 1 is taken first, so the test can show that a second initOrg
		// adds no departments.
		int departments = weiXinOrgService.getDepartmentList("1").size();
		weiXinOrgService.initOrg();
		String page = stubPage("");
		// Two pieces from the split mean the user appears exactly once on the stub page after the
		// second sync.
		assertEquals(2, page.split("&quot;userid&quot;:&quot;LISI&quot;").length);
		assertEquals(1, weiXinOrgService.getDepartmentList("111").size());
		assertEquals("LISI", weiXinOrgService.getUserList("111").getJSONObject(0).getString("userid"));
		assertEquals(departments, weiXinOrgService.getDepartmentList("1").size());
		// getUserItem returns a numeric code: 0 for this existing user, and 60111 for users
		// removed in the next test.
		assertEquals(0, weiXinOrgService.getUserItem("WANGWU"));
	}

	@Test
	public void removeUserAndDepartment() {
		// A department id derived from the time avoids clashes with earlier runs, and the user ids
		// are built from it.
		String dept = "9" + System.nanoTime() % 100000;
		assertTrue(weiXinOrgService.createDept(dept, "临时组", "11", "9"));
		OrgUser user = new OrgUser();
		user.setUsername("临时");
		user.setDepartmentid(Long.valueOf(dept));
		for (String userid : new String[] { "T1" + dept, "T2" + dept }) {
			user.setUserid(userid);
			assertTrue(weiXinOrgService.addUser(user));
		}
		assertTrue(weiXinOrgService.removeUser("T1" + dept));
		assertEquals(60111, weiXinOrgService.getUserItem("T1" + dept));
		// Removing the department also removes its remaining user, and listing the department
		// afterwards gives null.
		assertTrue(weiXinOrgService.removeDepartmentAndUser(dept));
		assertEquals(60111, weiXinOrgService.getUserItem("T2" + dept));
		assertNull(weiXinOrgService.getDepartmentList(dept));
	}

	@Test
	public void menu() {
		Menu menu = weiXinOrgService.getWeiXinMenu();
		assertEquals(3, menu.getButton().length);
		// Expected sub-button counts of the three top-level menus, in order.
		int[] subs = { 3, 4, 4 };
		for (int i = 0; i < 3; i++) {
			assertEquals(subs[i], ((ComplexButton) menu.getButton()[i]).getSub_button().length);
		}
		ViewButton todo = (ViewButton) ((ComplexButton) menu.getButton()[0]).getSub_button()[0];
		// Menu links start with the configured OAuth address and carry the target page in the
		// return address.
		assertTrue(todo.getUrl().startsWith(SystemConfig._weixinConf.getOauthUrl() + "?"));
		assertTrue(todo.getUrl().contains("weixin_processdeskIndex.action"));
	}

	@Test
	public void sendMessages() throws Exception {
		String text = "hello " + System.nanoTime();
		assertTrue(SendMessageUtil.getInstance().sendTextMessage("ZHANGSAN", text));
		assertTrue(SendMessageUtil.getInstance().sendArticleessage("LISI", "标题" + text, "内容", "weixin_index.action"));
		String page = stubPage("");
		assertTrue(page.contains("to ZHANGSAN (agent 1, text): &quot;" + text));
		assertTrue(page.contains("to LISI (agent 1, news)") && page.contains("标题" + text));
		stubPage("forget_tokens");
		// After forget_tokens the first send is expected to fail and the second to succeed. This
		// matches request, which refreshes the token on a token error but still returns that
		// error.
		assertFalse(SendMessageUtil.getInstance().sendTextMessage("ZHANGSAN", text));
		assertTrue(SendMessageUtil.getInstance().sendTextMessage("ZHANGSAN", text));
	}

	@Test
	public void talkSpaces() throws Exception {
		// The current user is expected to be the owner and to be appended to the member list.
		UserContextUtil.getInstance().setCurrentUserId("ZHANGSAN");
		ProcessRuTalkspace space = new ProcessRuTalkspace();
		long id = System.nanoTime() % 1000000000L;
		space.setId(id);
		space.setTitle("讨论");
		// The expected stub text shows the bracketed display name dropped from the member id.
		space.setTalkUsers("LISI[李四],WANGWU");
		space.setContent("请看一下");
		assertTrue(weiXinTalkService.addTalkSpace(space));
		assertTrue(stubPage("").contains(id + " 讨论 owner ZHANGSAN members [LISI, WANGWU, ZHANGSAN]"));
		assertTrue(weiXinTalkService.sendReTalk(id, "LISI", "好的"));
		assertTrue(weiXinTalkService.closeTalkSpace(space));
		// A second close of the same space is expected to fail.
		assertFalse(weiXinTalkService.closeTalkSpace(space));
		space.setId(id + 1);
		space.setTalkUsers("LISI");
		assertTrue(weiXinTalkService.addTalkSpace(space));
		// With only one member given, the expected member list also contains ADMIN before the
		// owner.
		assertTrue(stubPage("").contains("members [LISI, ADMIN, ZHANGSAN]"));
		space.setId(id + 2);
		space.setTalkUsers("NOBODY,GHOST");
		// With members that are not known to the organisation, creation fails and nothing with
		// this id reaches the stub.
		assertFalse(weiXinTalkService.addTalkSpace(space));
		assertFalse(stubPage("").contains((id + 2) + " 讨论"));
	}
}
