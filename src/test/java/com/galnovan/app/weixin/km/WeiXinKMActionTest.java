/*
 * Struts action tests for the mobile knowledge base pages. run gets the proxy, puts a signed-in
 * user id in the session, requires the success result and returns the action. Each test then
 * checks the action's rendered HTML and breadcrumb path against the test data.
 */
package com.galnovan.app.weixin.km;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galnovan.app.weixin.km.action.WeiXinKMAction;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.opensymphony.xwork2.ActionProxy;

import org.apache.struts2.StrutsSpringJUnit4TestCase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class WeiXinKMActionTest extends StrutsSpringJUnit4TestCase<WeiXinKMAction> {

	private WeiXinKMAction run(String uri) throws Exception {
		ActionProxy proxy = getActionProxy(uri);
		// Every page in this test runs as the same signed-in user.
		request.getSession().setAttribute(UserContextUtil.SESSION_USERID, "ZHANGSAN");
		assertEquals("success", proxy.execute());
		return (WeiXinKMAction) proxy.getAction();
	}

	@Test
	public void listRootAndDirectory() throws Exception {
		WeiXinKMAction root = run("/weixin_km_index.action");
		// The root lists only top-level directories; the nested subdirectory appears only after
		// directory 1 is opened.
		assertTrue(root.getHtml().contains("weixin_km_index.action?parentid=1\">规章制度</a>"));
		assertFalse(root.getHtml().contains("财务制度"));
		request.setParameter("parentid", "1");
		WeiXinKMAction dir = run("/weixin_km_index.action");
		// The breadcrumb ends with the opened directory, and an escaped greater-than sign
		// separates its entries.
		assertTrue(dir.getPath().endsWith("&gt; <a href=\"weixin_km_index.action?parentid=1\">规章制度</a>"));
		assertTrue(dir.getHtml().contains("parentid=2\">财务制度</a>"));
		assertTrue(dir.getHtml().contains("weixin_km_show.action?docid=1\">员工手册</a>"));
	}

	@Test
	public void showDocument() throws Exception {
		request.setParameter("docid", "2");
		WeiXinKMAction action = run("/weixin_km_show.action");
		assertEquals("差旅费报销办法", action.getKmDoc().getTitle());
		assertEquals("王五", action.getCreateUser());
		// A document's path lists its directory chain from the top down.
		assertTrue(action.getPath().contains("规章制度</a> &gt; <a href=\"weixin_km_index.action?parentid=2\">财务制度</a>"));
	}

	@Test
	public void unknownDocumentGivesEmptyPage() throws Exception {
		request.setParameter("docid", "9999");
		WeiXinKMAction action = run("/weixin_km_show.action");
		// An unknown document id still gives success, with both the document and the path left
		// null.
		assertNull(action.getKmDoc());
		assertNull(action.getPath());
	}
}
