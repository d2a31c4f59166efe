/*
 * Answers two questions about a WeChat code: whether it maps to an organization account, and which
 * user id it maps to. Each lookup tries the online user context first, keyed by the upper-cased
 * code, and then the WeiXinOrgDAO mapping table, queried with the code as given. A single shared
 * instance is created lazily through getInstance.
 */
package com.galnovan.app.weixin.org.util;

import com.galnovan.app.weixin.org.dao.WeiXinOrgDAO;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.tools.UserContextUtil;

/**
 * 组织与微信关联帮助类，单例模式
 */
public class OrgWinXinUtil {
	private static OrgWinXinUtil instance;
	private static Object lock=new Object();
	public static OrgWinXinUtil getInstance()
   	{
		if(instance==null){
			synchronized (lock) {
				// The second check inside the lock stops a thread that waited on the lock from
				// creating a further instance.
				if(instance==null)
					instance=new OrgWinXinUtil();
			}
		}
   		return instance;
   	}
	
	/**
	 * 根据微信编号判断该微信号是否已经绑定组织账号，先将微信号转大写查询在线用户，再查询映射关系表
	 * @param weixinCode
	 * @return
	 */
	public boolean checkAccount(String weixinCode){
		boolean flag=false;
		if(weixinCode!=null){
			UserContext uc=UserContextUtil.getInstance().getUserContext(weixinCode.toUpperCase());
			if(uc!=null){
				flag=true;
			}else{
				WeiXinOrgDAO orgWinXinDAO = new WeiXinOrgDAO();
				// The DAO is queried with the original case, unlike the upper-cased context lookup
				// above; a null or empty result means no binding.
				String userid = orgWinXinDAO.getOrgUserId(weixinCode);
				if(userid != null && !userid.equals("")){
					flag=true;
				}
			}
		}
		return flag;
	}
	
	/**
	 * 根据微信号返回用户ID：先将微信号转大写查询在线用户，否则从映射关系表中查询
	 * @param weixinCode
	 * @return
	 */
	public String getUserid(String weixinCode){
		String userid=null;
		// weixinCode must be non-null here, because it is upper-cased without the null check that
		// checkAccount makes.
		UserContext uc=UserContextUtil.getInstance().getUserContext(weixinCode.toUpperCase());
		if(uc!=null){
			userid=uc.get_userModel().getUserid();
		}else{
			WeiXinOrgDAO orgWinXinDAO = new WeiXinOrgDAO();
			// A null or empty DAO result is returned as is.
			userid = orgWinXinDAO.getOrgUserId(weixinCode);
		}
		return userid;
	}
	
	public String updateUserStatus(String weixincode){
		
		return "";
	}
}
