/*
 * Checks that the WeChat report menu for a seeded user lists only the reports that user may see,
 * grouped by report group, whether the menu is reached through the Struts action or through the
 * person service. It also checks that group and report names are HTML-escaped and that process
 * purview follows the current user. The user is set either as a session attribute or directly on
 * UserContextUtil, and signOut clears the direct setting after each test.
 */
package com.galnovan.app.weixin.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnovan.app.weixin.person.service.WeiXinPersonService;
import com.galnovan.app.weixin.report.action.WeiXinReportAction;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.security.purview.service.SysPurviewProcessService;
import com.galnovan.core.util.SpringBeanUtil;
import com.opensymphony.xwork2.ActionProxy;

import org.apache.struts2.StrutsSpringJUnit4TestCase;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class WeiXinReportActionTest extends StrutsSpringJUnit4TestCase<WeiXinReportAction> {

	@After
	public void signOut() {
		// Clears the user that the second test sets directly, so a later test does not start with
		// it still signed in.
		UserContextUtil.getInstance().setCurrentUserId(null);
	}

	/** the seed menu of ZHANGSAN: group 1 with its own report 1 and sub-group report 3 */
	private void assertMenu(String html) {
		assertTrue(html.contains("<h4 >财务报表</h4>"));
		assertTrue(html.contains("reportId=\"1\" type=\"table\""));
		assertTrue(html.contains("reportId=\"3\" type=\"table\"")); // sub-group's report included
		assertFalse(html.contains("reportId=\"2\"")); // not permitted
		assertFalse(html.contains("人事报表")); // no report of its own
		assertFalse(html.contains("行政报表")); // none the user may see
		// Splitting on the marker gives one more piece than there are collapsible sections, so
		// minus one is the number of groups shown; exactly one group, the first, is expected.
		assertEquals(1, html.split("data-role=\"collapsible\"").length - 1);
	}

	@Test
	public void reportMenu() throws Exception {
		ActionProxy proxy = getActionProxy("/weixin_reportCenter.action");
		// Only the session attribute names the user here; UserContextUtil is not set directly, so
		// the action is expected to find the user from this session.
		request.getSession().setAttribute(UserContextUtil.SESSION_USERID, "ZHANGSAN");
		assertEquals("success", proxy.execute());
		assertMenu(((WeiXinReportAction) proxy.getAction()).getHtml());
	}

	@Test
	public void personServiceMenuAndProcessPurview() {
		UserContextUtil.getInstance().setCurrentUserId("ZHANGSAN");
		assertMenu(((WeiXinPersonService) SpringBeanUtil.getBean("weiXinPersonService")).getIndex());
		SysPurviewProcessService purview = (SysPurviewProcessService) SpringBeanUtil.getBean("sysPurviewProcessService");
		// The same service answers for whoever is current, so switching the user ids between the
		// two asserts changes whether this process id is listed.
		assertTrue(purview.getCurrUserProcessList().contains("sample_expense:1:4"));
		UserContextUtil.getInstance().setCurrentUserId("WANGWU");
		assertFalse(purview.getCurrUserProcessList().contains("sample_expense:1:4"));
		// WANGWU's department may see report 5 of 行政报表
		assertTrue(((WeiXinPersonService) SpringBeanUtil.getBean("weiXinPersonService")).getIndex().contains("行政报表"));
		// names are shown as text
		JdbcTemplate jdbc = (JdbcTemplate) SpringBeanUtil.getBean("jdbcTemplate");
		// Id 90 is used for both the group and the report, and the names hold markup so the assert
		// below can tell whether it reaches the page as tags or as text.
		jdbc.update("insert into sys_engine_group (id, groupname, parentid, orderindex) values (90, '<i>组</i>', 0, 9)");
		jdbc.update("insert into ireport_ge_baseinfo (id, rp_name, rp_type, groupid, orderindex) values (90, '<b>表</b>', 'table', 90, 1)");
		jdbc.update("insert into sys_purview_report (reportid, userid) values (90, 'ADMIN')");
		UserContextUtil.getInstance().setCurrentUserId("ADMIN");
		String html = ((WeiXinPersonService) SpringBeanUtil.getBean("weiXinPersonService")).getIndex();
		// Both names must appear in escaped form, in the group heading and in the report link
		// text, which proves they are written as text rather than as HTML.
		assertTrue(html.contains("<h4 >&lt;i&gt;组&lt;/i&gt;</h4>") && html.contains(">&lt;b&gt;表&lt;/b&gt;</a>"));
	}
}
