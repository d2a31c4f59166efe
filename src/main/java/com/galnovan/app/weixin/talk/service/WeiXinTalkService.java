/*
 * Drives WeChat Work group chats for process talk spaces by posting JSON built by WeiXinTalkUtil
 * to the qyapi chat endpoints. addTalkSpace resolves members, creates a chat, then sends an
 * opening message headed by the process's current task. sendReTalk posts a reply into an existing
 * chat, and closeTalkSpace clears notifications and then quits. Each request fetches its own token
 * from TokenThread, and a postMessage result of 0 counts as success.
 */
package com.galnovan.app.weixin.talk.service;

import com.galnovan.app.weixin.talk.util.WeiXinTalkUtil;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.process.tools.processTalk.model.ProcessRuTalkspace;
import com.galnovan.wechat.token.TokenThread;
import com.galnovan.wechat.util.WeixinUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.activiti.engine.TaskService;
import org.activiti.engine.task.Task;

public class WeiXinTalkService {
	/**
	 * Activiti task service used only by addTalkSpace to look up the process's tasks; it must be
	 * injected through setTaskService before a chat is created.
	 */
	private TaskService taskService;

	/**
	 * 添加会话空间
	 * 
	 * @param model
	 * @return true为成功
	 */
	public boolean addTalkSpace(ProcessRuTalkspace model) {
		boolean flag = false;
		List<String> userlist = new ArrayList<String>();
		String owner = UserContextUtil.getInstance().getCurrentUserId();
		String talkUsers = model.getTalkUsers();
		// talkUsers must be non-null; it is split on commas, each entry is resolved to an org
		// user, and entries that resolve to null are dropped.
		String[] talkUserslist = talkUsers.split(",");
		for (String talkUser : talkUserslist) {
			OrgUser orguser = UserContextUtil.getInstance().getOrgUserInfo(
					talkUser);
			if (orguser != null) {
				userlist.add(orguser.getUserid());
			}
		}
		// 只有一个成员时补充ADMIN，以便创建群聊
		if (userlist.size() == 1) {
			userlist.add("ADMIN");
		}
		// Example: talkUsers "a,b" with both found gives [idA, idB] plus the owner, three members;
		// with only "a" found the list becomes [idA, ADMIN, owner].
		if (userlist.size() > 1) {
			userlist.add(owner);
			String postData = WeiXinTalkUtil.createSpaceStr(model.getId(),
					model.getTitle(), owner, userlist);
			String postUrl = "https://qyapi.weixin.qq.com/cgi-bin/chat/create?access_token=ACCESS_TOKEN".replace(
					"ACCESS_TOKEN", TokenThread.getToken());
			int num = WeixinUtil.getInstance().postMessage(postUrl, postData);
			// The message is sent only if the chat was created; the same model id passed to
			// createSpaceStr is passed to createSendMsgStr below.
			if (num == 0) {
				// 创建成功
				postUrl = "https://qyapi.weixin.qq.com/cgi-bin/chat/send?access_token=ACCESS_TOKEN".replace(
						"ACCESS_TOKEN", TokenThread.getToken());
				// The instance id is turned into a String with +""; only the first task returned
				// supplies the header, and with no task the message holds just the indented
				// content.
				List<Task> list = taskService.createTaskQuery().processDefinitionId(model.getActDefId())
						.processInstanceId(model.getInstanceId()+"").list();
				// 拼写内容
				StringBuffer talkContent = new StringBuffer();
				Iterator<Task> iterator = list.iterator();
				if (iterator.hasNext()) {
					Task task = iterator.next();
					talkContent.append("【").append(task.getDescription()).append("】\n");
					talkContent.append("").append(UserContextUtil.getInstance().getUserName(owner)).append(":\n");
				}
				talkContent.append("  ").append(model.getContent()).append("\n");
				String content = WeiXinTalkUtil.createSendMsgStr(
						model.getId(), owner, talkContent.toString());
				// flag stays false if creation succeeded but this send fails, even though the chat
				// was already created.
				num = WeixinUtil.getInstance().postMessage(postUrl, content);
				if (num == 0) {
					// 发送成功
					flag = true;
				}
			}
		} else if (userlist.size() == 1) {
			// 只有一个发送消息
			String postUrl = "https://qyapi.weixin.qq.com/cgi-bin/chat/send?access_token=ACCESS_TOKEN".replace(
					"ACCESS_TOKEN", TokenThread.getToken());
			String receiver = userlist.get(0);
			String content = WeiXinTalkUtil.createSingleStr(owner, receiver,
					model.getContent());
			int num = WeixinUtil.getInstance().postMessage(postUrl, content);
			if (num == 0) {
				// 发送成功
				flag = true;
			}
		}
		return flag;
	}
	/**
	 * 回复信息
	 * @param chatId
	 * @param owner
	 * @param content
	 * @return true为成功
	 */
	public boolean sendReTalk(Long chatId, String owner, String content) {
		boolean flag = false;
		String postUrl = "https://qyapi.weixin.qq.com/cgi-bin/chat/send?access_token=ACCESS_TOKEN".replace(
				"ACCESS_TOKEN", TokenThread.getToken());
		// chatId and owner are passed through unchanged, so the result depends only on this single
		// send call.
		String contentStr = WeiXinTalkUtil.createSendMsgStr(chatId, owner, content);
		int num = WeixinUtil.getInstance().postMessage(postUrl, contentStr);
		if (num == 0) {
			// 发送成功
			flag = true;
		}
		return flag;
	}
	
	
	public boolean closeTalkSpace(ProcessRuTalkspace model){
		boolean flag = false;
		String owner = UserContextUtil.getInstance().getCurrentUserId();
		String postUrl = "https://qyapi.weixin.qq.com/cgi-bin/chat/clearnotify?access_token=ACCESS_TOKEN".replace("ACCESS_TOKEN", TokenThread.getToken());
		String contentStr = WeiXinTalkUtil.createClearNotityStr(model.getId(), owner);
		int num = WeixinUtil.getInstance().postMessage(postUrl, contentStr);
		// Quit is attempted only after notifications clear; the method returns true only when both
		// calls return 0.
		if (num == 0) {
			//清空信息成功
			postUrl = "https://qyapi.weixin.qq.com/cgi-bin/chat/quit?access_token=ACCESS_TOKEN".replace(
					"ACCESS_TOKEN", TokenThread.getToken());
			String postData = WeiXinTalkUtil.closeSpaceStr(model.getId(), owner);
			num = WeixinUtil.getInstance().postMessage(postUrl, postData);
			if (num == 0) {
				flag =true;
			}
		}
		return flag;
	}

	
	public TaskService getTaskService() {
		return taskService;
	}
	
	public void setTaskService(TaskService taskService) {
		this.taskService = taskService;
	}
}
