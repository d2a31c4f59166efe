/*
 * Runs the person, bind, config and mail actions through a Struts proxy as a chosen session user
 * and checks the values they expose and the profile fields doConfig writes. A photo file is
 * created under the configured photo folder to switch the action from the default image to the
 * user's own, then removed. The last test checks how WeChat account names map to user ids.
 */
package com.galnovan.app.weixin.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.app.weixin.org.util.OrgWinXinUtil;
import com.galnovan.app.weixin.person.action.WeiXinPersonAction;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.opensymphony.xwork2.ActionProxy;

import java.io.File;

import org.apache.struts2.StrutsSpringJUnit4TestCase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class WeiXinPersonActionTest extends StrutsSpringJUnit4TestCase<WeiXinPersonAction> {

	/**
	 * Builds the proxy for uri, stores userid in the session before execute so the action runs as
	 * that user, requires the "success" result and returns the action for its getters.
	 */
	private WeiXinPersonAction run(String uri, String userid) throws Exception {
		ActionProxy proxy = getActionProxy(uri);
		request.getSession().setAttribute(UserContextUtil.SESSION_USERID, userid);
		assertEquals("success", proxy.execute());
		return (WeiXinPersonAction) proxy.getAction();
	}

	@Test
	public void personPagesShowUserAndPhoto() throws Exception {
		// ZHANGSAN has no photo file, so the default image path and flag "0" are expected.
		WeiXinPersonAction action = run("/weixin_person_index.action", "ZHANGSAN");
		assertEquals("张三", action.getModel().getUsername());
		assertEquals("iwork_img/default_userImg.jpg", action.getUserImgPath());
		assertEquals("0", action.getIsUserImageExists());

		// The photo folder is resolved under the test classpath root; the action is expected to
		// find WANGWU.jpg there, which turns the path into the photo path plus "/WANGWU.jpg" and
		// the flag into "1".
		File dir = new File(getClass().getResource("/").getFile(), SystemConfig._fileServerConf.getUserPhotoPath());
		dir.mkdirs();
		File photo = new File(dir, "WANGWU.jpg");
		photo.createNewFile();
		try {
			for (String uri : new String[] { "/weixin_person_config.action", "/weixin_person_account.action" }) {
				action = run(uri, "WANGWU");
				assertEquals("王五", action.getModel().getUsername());
				assertEquals(SystemConfig._fileServerConf.getUserPhotoPath() + "/WANGWU.jpg", action.getUserImgPath());
				assertEquals("1", action.getIsUserImageExists());
			}
		} finally {
			// Deleted in finally so no other test sees WANGWU with a photo.
			photo.delete();
		}
	}

	@Test
	public void doConfigSavesSentFieldsOnly() throws Exception {
		// Only mobile and an empty selfdesc are sent: mobile must change, email must keep its
		// stored value, and selfdesc must become "" rather than stay untouched.
		request.setParameter("model.mobile", "13912345678");
		request.setParameter("model.selfdesc", "");
		request.getSession().setAttribute(UserContextUtil.SESSION_USERID, "ADMIN");
		executeAction("/weixin_person_doConfig.action");
		// doConfig writes its outcome into the response body, not as a result name.
		assertEquals("success", response.getContentAsString());
		JdbcTemplate jdbc = (JdbcTemplate) SpringBeanUtil.getBean("jdbcTemplate");
		assertEquals("13912345678", jdbc.queryForObject("select mobile from orguser where userid='ADMIN'", String.class));
		assertEquals("admin@example.com", jdbc.queryForObject("select email from orguser where userid='ADMIN'", String.class));
		assertEquals("", jdbc.queryForObject("select selfdesc from orguser where userid='ADMIN'", String.class));
	}

	@Test
	public void bindPagesExposeUrl() throws Exception {
		// A null session user is enough for both bind pages; they only expose the configured
		// WeChat URL.
		assertEquals(SystemConfig._weixinConf.getUrl(), run("/weixin_org_bind_index.action", null).getUrl());
		assertEquals(SystemConfig._weixinConf.getUrl(), run("/weixin_person_rebind.action", null).getUrl());
	}

	@Test
	public void configAndMailPagesOpen() throws Exception {
		for (String uri : new String[] { "/weixin_config_index.action", "/weixin_mail_index.action", "/weixin_mail_show.action" }) {
			assertEquals("success", getActionProxy(uri).execute());
		}
	}

	@Test
	public void weixinAccountLookup() {
		// An account may equal the lower-case user id or be a separate name such as lisi_wx;
		// unknown accounts give false and a null user id, and a null account gives false.
		OrgWinXinUtil util = OrgWinXinUtil.getInstance();
		assertTrue(util.checkAccount("zhangsan"));
		assertEquals("ZHANGSAN", util.getUserid("zhangsan"));
		assertTrue(util.checkAccount("lisi_wx"));
		assertEquals("LISI", util.getUserid("lisi_wx"));
		assertFalse(util.checkAccount("nobody"));
		assertNull(util.getUserid("nobody"));
		assertFalse(util.checkAccount(null));
	}
}
