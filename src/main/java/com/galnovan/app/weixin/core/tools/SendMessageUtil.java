/*
 * Sends active messages to users through the WeChat enterprise send endpoint, building the JSON
 * with SMessage and the configured agent id. The access token is fetched from TokenThread on each
 * send. Each send method returns true only when postMessage returns 0. The single instance is
 * reached through getInstance.
 */
package com.galnovan.app.weixin.core.tools;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.wechat.course.message.resp.Article;
import com.galnovan.wechat.token.TokenThread;
import com.galnovan.wechat.util.WeixinUtil;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;

public class SendMessageUtil {
	 /**
	  * The instance is created once, when getInstance first loads Holder, relying on the JVM's
	  * class-initialisation guarantee.
	  */
	 private static class Holder {
	        private static final SendMessageUtil SINGLETON = new SendMessageUtil(); 
	    }
    public  static SendMessageUtil getInstance() {
        return Holder.SINGLETON;
    }
    /**
     * 发图文信息
     * @param userlist 接收用户
     * @param title 标题
     * @param content 描述
     * @param url 链接
     * @return true/false
     */
    public boolean sendArticleessage(String userlist,String title,String content,String url){
			Article article1 = new Article();
			article1.setTitle(title);
			article1.setDescription(content);
	    	String reUrl = "";
	    	String pageLink = reUrl;
	    	// When pageLink has no "http", the link is built from the url argument through
	    	// WeixinUtil.getRedirectURL.
	    	if (pageLink.indexOf("http") <= -1) {
	    		pageLink = WeixinUtil.getRedirectURL(url);
	    	}
	    	article1.setUrl(pageLink);
	    	
	    	List<Article> list =new ArrayList<Article>();
	    	list.add(article1);
	    	// The single article is wrapped in a list because the articles field is serialised as
	    	// a JSON array.
	    	String articlesList = JSONArray.fromObject(list).toString();
		String json = SMessage.SNewsMsg(userlist, null, null, SystemConfig._weixinConf.getAgentid(), articlesList);
    	String requestUrl ="https://qyapi.weixin.qq.com/cgi-bin/message/send?access_token=" + TokenThread.getToken();
    	int result =  WeixinUtil.getInstance().postMessage(requestUrl, json );
    	if(result == 0){
    		return true;
    	}else{
    		return false;
    	}
    	
    	
    }
    
    /**
     * Sends plain text to the users in userlist, with the same token, endpoint and result rule as
     * the article send.
     */
    public boolean sendTextMessage(String userlist,String content){
    	String json = SMessage.STextMsg(userlist, null, null,SystemConfig._weixinConf.getAgentid(), content);
    	String requestUrl ="https://qyapi.weixin.qq.com/cgi-bin/message/send?access_token=" + TokenThread.getToken();
    	int result = WeixinUtil.getInstance().postMessage(requestUrl, json );
    	if(result == 0){
    		return true;
    	}else{
    		return false;
    	}
    }
}
