<%@ page import="com.galnovan.wechat.util.WeixinUtil" %><% response.sendRedirect(WeixinUtil.getRedirectURL("weixin_index.action")); %>
