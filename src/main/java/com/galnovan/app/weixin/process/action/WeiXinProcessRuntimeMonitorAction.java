/*
 * Admin-facing monitoring of running workflow instances. It covers step opinion lists, the
 * processing log, the process diagram image, search, preparing the forward and jump pages, and
 * deleting an instance. Ids arrive through the setters and are handed to the opinion service or
 * the monitor service. Results are either kept in fields that the view reads through getters, or
 * written straight into the response for methods that return null or void. forwordPage and
 * jumpPage load an Activiti task by id and copy its definition id, instance id, execution id and
 * step key into the fields, so the next page works from the task's own values.
 */
package com.galnovan.app.weixin.process.action;

import com.galnovan.app.weixin.process.service.WeiXinProcessRuntimeMonitorService;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.ResponseUtil;
import com.galnovan.eaglesearch.model.IndexFormDataModel;
import com.galnovan.process.definition.step.service.ProcessStepMapService;
import com.galnovan.process.tools.processopinion.service.ProcessOpinionService;
import com.opensymphony.xwork2.ActionSupport;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.activiti.engine.task.Task;
import org.apache.struts2.ServletActionContext;

/**
 * 管理员对外
 * 运行流程监控
 */
public class WeiXinProcessRuntimeMonitorAction extends ActionSupport {
	private WeiXinProcessRuntimeMonitorService weixinProcessRuntimeMonitorService;
	private ProcessOpinionService processOpinionService;
	private ProcessStepMapService processStepMapService;
	private String opinionList;
	private String ccList;
	private String offlineList;
	private String actDefId;
	private String actStepDefId;
	private String taskId;
	private String action;
	private String currentUser;
	private Long prcDefId;
	private Long instanceId;
	/**
	 * Jump targets for the current step, filled only by jumpPage and read through getTargetList.
	 */
	private List<LinkedHashMap> targetList;
	private Long excutionId;

	private static final long serialVersionUID = 1L;

	private String historyList;
	private String html;
	private String searchkey;
	private String content;
	private String hotArea;

	private List<IndexFormDataModel> searchlist;
	private Long isShowLog;
	private Long isOffLine;
	private Long isCC;
	private String type;
	private String owner;
	private String targetUser;
	/**
	 * 获取流程步骤的审批意见列表
	 * @return
	 */
	public String showOpinionList() {
		if (actDefId != null && actStepDefId != null && prcDefId != null
				&& instanceId != null) {
			// With no type submitted, the call takes the grid branch: "grid" is not "timerLine",
			// so the result is "grid".
			if (type == null) {
				type = "grid";
			}
			if (type.equals("timerLine")) {
				opinionList = processOpinionService
						.getProcessInstanceOpinionTimerLineList(actDefId,
								prcDefId, actStepDefId, instanceId);
			} else {
				opinionList = processOpinionService
						.getProcessInstanceOpinionList(false, actDefId,
								actStepDefId, instanceId);
				return "grid";

			}
		}
		return SUCCESS;
	}

	/**
	 * 显示流程日志
	 * @return
	 */
	public String showProcessingLog() {
		if (actDefId != null && actStepDefId != null && instanceId != null) {
			// Concatenating with "" turns the Long into text, for example 1001 becomes "1001".
			// Returning null means no result is rendered after the log is written.
			String history = weixinProcessRuntimeMonitorService
					.showProcessingLog(actDefId, actStepDefId,instanceId + "");
			ResponseUtil.write(history);
		}
		return null;
	}

	/**
	 * 输出流程图片
	 */
	public String showPrcInstanceMornitorPage() {
		// Only actDefId is checked. An unset instanceId reaches the service as the text "null"
		// through the concatenation below.
		if (actDefId != null) {
			HttpServletResponse response = null;
			ServletOutputStream out = null;
			InputStream in = null;
			byte[] bytes = null;
			try {
				response = ServletActionContext.getResponse();
				// The content type is set before the output stream is taken and bytes are copied.
				response.setContentType("image/jpeg");
				out = response.getOutputStream();
				in = weixinProcessRuntimeMonitorService
						.getProcessMonitorPage(actDefId, instanceId + "");
				// A null stream from the service leaves the body empty; it is still flushed.
				if (in != null) {
					bytes = new byte[1024];

					int len;
					// read returns -1 at end of stream, and only len bytes are written each pass.
					// A 2500-byte image goes out as 1024, 1024 and 452 bytes.
					while (-1 != (len = in.read(bytes))) {
						out.write(bytes, 0, len);
					}
				}
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
				response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			} catch (Exception e) {
				e.printStackTrace();
				response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			} finally {
				// Each close sits in its own try, so a failure closing the input still lets the
				// output be closed.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				bytes = null;
			}
		}
		return null;
	}

	/**
	 * 搜索文档管理的流程监控
	 * 
	 * @return
	 */
	public String eaglesSearchRmMonitor() {
		// Only renders the search page; nothing is loaded here.
		return SUCCESS;
	}

	/**
	 * 通用搜索承接
	 * 
	 * @return
	 */
	public String doSearchMornitorList() {
		// owner, targetUser and searchkey are passed unchecked, and the result is read through
		// getSearchlist.
		searchlist = weixinProcessRuntimeMonitorService.dosearchList(owner, targetUser, searchkey);
		return SUCCESS;
	}

	/**
	 * 管理员移交
	 * 
	 * @return
	 */
	public String forwordPage() {
		// If taskId is missing or no task matches, the fields keep their bound values and SUCCESS
		// is still returned. Long.parseLong throws NumberFormatException if the engine's instance
		// or execution id is not numeric.
		if (taskId != null) {
			Task task = weixinProcessRuntimeMonitorService.getTaskService()
					.createTaskQuery().taskId(taskId).singleResult();
			if (task != null) {
				this.actDefId = task.getProcessDefinitionId();
				this.instanceId = Long.parseLong(task.getProcessInstanceId());
				this.excutionId = Long.parseLong(task.getExecutionId());
				this.actStepDefId = task.getTaskDefinitionKey();
				// A fixed label the forward page reads through getAction; currentUser is the
				// task's present assignee.
				this.action = "管理员移交";
				this.currentUser = task.getAssignee();
			}
		}
		return SUCCESS;
	}

	/**
	 * 管理员跳转
	 * 
	 * @return
	 */
	public String jumpPage() {
		// Same lookup as forwordPage. actDefId and actStepDefId must be copied from the task
		// before getProcessJumpList is called, since that call reads them.
		if (taskId != null) {
			Task task = weixinProcessRuntimeMonitorService.getTaskService()
					.createTaskQuery().taskId(taskId).singleResult();
			if (task != null) {
				this.actDefId = task.getProcessDefinitionId();
				this.instanceId = Long.parseLong(task.getProcessInstanceId());
				this.excutionId = Long.parseLong(task.getExecutionId());
				this.actStepDefId = task.getTaskDefinitionKey();
				targetList = weixinProcessRuntimeMonitorService
						.getProcessJumpList(actDefId, actStepDefId);
				this.action = "管理员跳转";
				this.currentUser = task.getAssignee();
			}
		}
		return SUCCESS;
	}
	/**
	 * 删除流程实例（仅管理员）
	 */
	public void instanceRemove() {
		boolean flag = false;
		UserContext uc=UserContextUtil.getInstance().getCurrentUserContext();
		if(uc!=null&&uc._userModel.getUsertype()!=null
				&&uc._userModel.getUsertype().equals(new Long(1))){
			if (taskId != null) {
				flag = this.weixinProcessRuntimeMonitorService
						.delProcessInstance(taskId);
			}
			if (flag) {
				ResponseUtil.write("success");
			} else {
				ResponseUtil.write("error");
			}
		}else{
			ResponseUtil.write("nopurview");
		}
	}


	public String getActDefId() {
		return actDefId;
	}

	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}

	public String getActStepDefId() {
		return actStepDefId;
	}

	public void setActStepDefId(String actStepDefId) {
		this.actStepDefId = actStepDefId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public Long getPrcDefId() {
		return prcDefId;
	}

	public void setPrcDefId(Long prcDefId) {
		this.prcDefId = prcDefId;
	}

	public Long getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(Long instanceId) {
		this.instanceId = instanceId;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public ProcessOpinionService getProcessOpinionService() {
		return processOpinionService;
	}

	public void setProcessOpinionService(
			ProcessOpinionService processOpinionService) {
		this.processOpinionService = processOpinionService;
	}

	public String getOpinionList() {
		return opinionList;
	}

	public void setOpinionList(String opinionList) {
		this.opinionList = opinionList;
	}

	public String getHotArea() {
		return hotArea;
	}

	public void setHotArea(String hotArea) {
		this.hotArea = hotArea;
	}

	public String getHistoryList() {
		return historyList;
	}

	public void setHistoryList(String historyList) {
		this.historyList = historyList;
	}

	public String getOfflineList() {
		return offlineList;
	}

	public void setOfflineList(String offlineList) {
		this.offlineList = offlineList;
	}

	public Long getExcutionId() {
		return excutionId;
	}

	public void setExcutionId(Long excutionId) {
		this.excutionId = excutionId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSearchkey() {
		return searchkey;
	}

	public void setSearchkey(String searchkey) {
		this.searchkey = searchkey;
	}

	public Long getIsShowLog() {
		return isShowLog;
	}



	public Long getIsOffLine() {
		return isOffLine;
	}



	public void setProcessStepMapService(
			ProcessStepMapService processStepMapService) {
		this.processStepMapService = processStepMapService;
	}

	public List<IndexFormDataModel> getSearchlist() {
		return searchlist;
	}

	public String getAction() {
		return action;
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(String currentUser) {
		this.currentUser = currentUser;
	}

	public List getTargetList() {
		return targetList;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTargetUser(String targetUser) {
		this.targetUser = targetUser;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getCcList() {
		return ccList;
	}

	public Long getIsCC() {
		return isCC;
	}

	public WeiXinProcessRuntimeMonitorService getWeixinProcessRuntimeMonitorService() {
		return weixinProcessRuntimeMonitorService;
	}

	public void setWeixinProcessRuntimeMonitorService(
			WeiXinProcessRuntimeMonitorService weixinProcessRuntimeMonitorService) {
		this.weixinProcessRuntimeMonitorService = weixinProcessRuntimeMonitorService;
	}
	
	public ProcessStepMapService getProcessStepMapService() {
		return processStepMapService;
	}
}
