/*
 * Reads and writes the weixin_code column of orguser, linking a local user id to a WeChat account.
 */
package com.galnovan.app.weixin.org.dao;

import com.galnovan.core.db.DBUtil;

public class WeiXinOrgDAO {

	/**
	 * 通过微信号获取对应的userid
	 * @param weixinCode
	 * @return
	 */
	public String getOrgUserId(String weixinCode) {
		// Single quotes in the value are doubled before it is placed inside a quoted literal.
		StringBuffer sql = new StringBuffer();
		sql.append("select * from orguser where weixin_code = '").append(escapeSql(weixinCode)).append("'");
		// Takes the userid column from the row matched on weixin_code; how a missing row is
		// reported is up to DBUtil.getString.
		String userid = DBUtil.getString(sql.toString(), "userid");
		return userid;
	}
	/**
	 * 设置用户的微信号
	 * @param userid
	 * @param weixinCode
	 * @return
	 */
	public boolean setWeiXinCode(String userid, String weixinCode) {
		boolean flag = false;
		StringBuffer sql = new StringBuffer();
		sql.append("update orguser set  weixin_code = '").append(escapeSql(weixinCode)).append("' where userid='").append(escapeSql(userid)).append("'");
		// Succeeds only when at least one row changed, so an unknown userid gives false.
		int i = DBUtil.executeUpdate(sql.toString());
		if(i>0){
			flag=true;
		}
		return flag;
	}

	// 转义单引号，防止SQL注入
	private String escapeSql(String value) {
		// "a'b" becomes "a''b". A null input stays null, and StringBuffer.append then writes the
		// text null between the quotes.
		return value == null ? null : value.replace("'", "''");
	}
		
}
