/*
 * Builds process-monitoring views from an Activiti process engine: a PNG diagram marking visited
 * and current steps, an HTML image-map of clickable user-task areas, per-step handling logs, a
 * filtered to-do list, the candidate jump targets for a step, and a carbon-copy record table. Each
 * method queries the engine's history, task or repository service, often through the deployed
 * process definition, and returns either engine data or HTML it builds by hand. The engine
 * services, step-map service, form service, carbon-copy DAO and offline service all arrive through
 * setters and must be set before any method runs. The fields are shared mutable state, and two
 * methods reassign service fields from the engine as they run.
 */
package com.galnovan.app.weixin.process.service;

import com.galnovan.commons.util.UtilDate;
import com.galnovan.core.constant.SysConst;
import com.galnovan.core.engine.constant.EngineConstants;
import com.galnovan.core.engine.iform.service.IFormService;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.eaglesearch.model.IndexFormDataModel;
import com.galnovan.process.definition.step.model.ProcessStepMap;
import com.galnovan.process.definition.step.service.ProcessStepMapService;
import com.galnovan.process.definition.step.util.ProcessDefinitionStepUtil;
import com.galnovan.process.runtime.dao.ProcessRuntimeCcDAO;
import com.galnovan.process.runtime.model.ProcessRuCc;
import com.galnovan.process.runtime.model.ProcessRuOffline;
import com.galnovan.process.runtime.pvm.diagram.ProcessDiagramGenerator;
import com.galnovan.sdk.SysLogAPI;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.activiti.engine.HistoryService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.impl.RepositoryServiceImpl;
import org.activiti.engine.impl.bpmn.behavior.NoneStartEventActivityBehavior;
import org.activiti.engine.impl.bpmn.behavior.UserTaskActivityBehavior;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.delegate.ActivityBehavior;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.task.Task;
import org.activiti.engine.task.TaskQuery;
import org.apache.lucene.search.highlight.Highlighter;
import org.springframework.web.util.HtmlUtils;

public class WeiXinProcessRuntimeMonitorService {
	private ProcessStepMapService processStepMapService;
	/**
	 * Source of the repository service for the diagram, hot-map and jump-list methods, and of the
	 * task service in delProcessInstance.
	 */
	private ProcessEngine processEngine;
	/**
	 * Used by most query methods, and replaced with the engine's own task service whenever
	 * delProcessInstance runs.
	 */
	private TaskService taskService;
	/**
	 * Assigned from the engine inside getProcessJumpList; the other methods fetch a local
	 * repository service instead of reading this field.
	 */
	private RepositoryService repositoryService;
	private RuntimeService runtimeService;
	private IFormService iformService;
	private HistoryService historyService;
	private ProcessRuntimeCcDAO processRuntimeCcDAO;
	private WeiXinProcessRuntimeOffLineService weixinProcessRuntimeOffLineService;
	Highlighter highlighter = null;

	/**
	 * 获取工作流程图
	 */
	public InputStream getProcessMonitorPage(String actDefId,
			String processInstanceId) {
		StringBuffer buffer = new StringBuffer();
		RepositoryService rps = processEngine.getRepositoryService();
		// The casts reach the deployed definition entity, which carries activity layout and
		// behaviour; a repository service of another implementation class would throw
		// ClassCastException here.
		ProcessDefinitionEntity pde = (ProcessDefinitionEntity) ((RepositoryServiceImpl) rps)
				.getDeployedProcessDefinition(actDefId);
		// History holds both finished and open tasks, so this list keeps every step key the
		// instance has reached, with a repeat for each time a step ran again.
		List<HistoricTaskInstance> list = historyService
				.createHistoricTaskInstanceQuery()
				.processInstanceId(processInstanceId).list();

		List<String> activeStepList = new ArrayList<String>();
		for (HistoricTaskInstance instance : list) {
			activeStepList.add(instance.getTaskDefinitionKey());
		}
		List<Task> taskList = taskService.createTaskQuery()
				.processDefinitionId(actDefId)
				.processInstanceId(processInstanceId).list();
		// When the instance has no open task this stays null, so the generator is given null
		// rather than an empty list.
		List<String> currentStepIds = null;
		if (taskList != null && taskList.size() > 0) {
			currentStepIds = new ArrayList<String>();
		}
		// The contains check removes duplicates from parallel open tasks: two open tasks on step
		// "usertask2" add that key only once.
		for (Task task : taskList) {
			if (!currentStepIds.contains(task.getTaskDefinitionKey())) {
				currentStepIds.add(task.getTaskDefinitionKey());
			}
		}

		return ProcessDiagramGenerator.generatePngDiagram(
				pde, activeStepList, currentStepIds);
	}

	/**
	 * 获取工作流程热点图
	 */
	public String getMornitorHotMap(String actDefId, long prcDefId,
			long instanceid) {
		StringBuffer area = new StringBuffer();
		RepositoryService rps = processEngine.getRepositoryService();
		ProcessDefinitionEntity pde = (ProcessDefinitionEntity) ((RepositoryServiceImpl) rps)
				.getDeployedProcessDefinition(actDefId);
		List<ActivityImpl> activitiList = pde.getActivities();
		// The origin for area coordinates is the first none start event: top is its vertical
		// centre and left is its left edge; both stay 0 if there is no such event.
		int top = 0;
		int left = 0;
		for (ActivityImpl activityImpl : activitiList) {
			ActivityBehavior actBehavior = activityImpl.getActivityBehavior();
			if (actBehavior instanceof NoneStartEventActivityBehavior) {
				top = activityImpl.getY() + activityImpl.getHeight() / 2;
				left = activityImpl.getX();
				break;
			}
		}
		for (ActivityImpl activityImpl : activitiList) {
			String id = activityImpl.getId();
			ActivityBehavior actBehavior = activityImpl.getActivityBehavior();
			if (actBehavior instanceof UserTaskActivityBehavior) {
				// The step id "999999" is never given an area.
				if (!id.equals("999999")) {
					int width = activityImpl.getWidth();
					int height = activityImpl.getHeight();
					// Worked example: a start event at x=50, y=100, height 30 gives left=50 and
					// top=115; a task at x=200, y=90, width 100, height 60 then gives x=200 and
					// y=35, so coords "200,-25,300,35".
					int x = activityImpl.getX() - left + width / 2;
					int y = activityImpl.getY() - top + height;
					// Only the bottom edge is clamped at zero; the top coordinate, y minus height,
					// can still be negative, as in the example above.
					if (y <= 0) {
						y = 0;
					}
					// The step id is used as the element id, as the argument to showPopWin, and in
					// the showProcessingLog.action link, next to the definition and instance ids
					// that showProcessingLog takes as parameters.
					area
							.append("<area shape=\"rect\" id=\"").append(id)
							.append("\" class=\"acss\" style=\"background-color:red; border:1px solid #FF0000\" alt=\"\" coords=\"")
							.append(x).append(",")
							.append(y - height).append(",").append(x + width)
							.append(",").append(y)
							.append("\" onclick=\"showPopWin('").append(id)
							.append("');\" href='showProcessingLog.action?actDefId=")
							.append(actDefId).append("&actStepDefId=")
							.append(id).append("&instanceId=").append(
									instanceid).append(
									"' rel='showProcessingLog.action?actDefId=")
							.append(actDefId).append("&actStepDefId=")
							.append(id).append("&instanceId=").append(
									instanceid).append("'/>").append("\n");
				}

			}
		}
		// Returns an empty string when the definition has no user task other than "999999".
		return area.toString();
	}

	/**
	 * Renders an HTML table with a block of rows for each historic task of the instance on the
	 * given step. Each block holds the assignee, the received time, the handled time or an
	 * in-progress marker, the priority, and the latest offline status.
	 */
	public String showProcessingLog(String actDefId, String actStepId,
			String processInstanceId) {
		StringBuffer html = new StringBuffer();
		html
				.append("<table width=\"95%\" style=\"margin:5px;background-color:#efefef\">");
		int count = 0;
		// The query filters only by definition and instance; the loop below keeps the tasks of the
		// requested step, so each pass through that step adds its own block of rows.
		List<HistoricTaskInstance> list = historyService
				.createHistoricTaskInstanceQuery()
				.processDefinitionId(actDefId).processInstanceId(
						processInstanceId).list();
		for (HistoricTaskInstance model : list) {
			if (model.getTaskDefinitionKey().equals(actStepId)) {
				count++;
				if (model.getAssignee() != null) {
					String user = model.getAssignee();
					UserContext uc = UserContextUtil.getInstance()
							.getUserContext(user);
					// An assignee with no user context produces no handler row, but the other rows
					// of that block are still written.
					if (uc != null) {
						html.append("<tr>");

						html.append("<td class=\"showWinTitle\">办理人：");
						html.append("</td>");
						html.append("<td  class=\"showWinDate\">");
						html.append(uc.get_userModel().getUsername())
								.append("/").append(
										uc.get_deptModel()
												.getDepartmentname());
						html.append("</td>");

						html.append("</tr>");
					}

				}
				if (model.getStartTime() != null) {
					html.append("<tr>");
					html.append("<td class=\"showWinTitle\">接收时间：");
					html.append("</td>");
					html.append("<td  class=\"showWinDate\">");
					html
							.append(UtilDate.datetimeFormat(model
									.getStartTime()));
					html.append("</td>");
					html.append("</tr>");
				}
				if (model.getEndTime() != null) {
					html.append("<tr>");
					html.append("<td class=\"showWinTitle\">办理时间：");
					html.append("</td>");
					html.append("<td  class=\"showWinDate\">");
					html.append(UtilDate.datetimeFormat(model.getEndTime()));
					html.append("</td>");
					html.append("</tr>");
				} else {
					html.append("<tr>");
					html.append("<td class=\"showWinTitle\">办理时间：");
					html.append("</td>");
					html.append("<td  class=\"showWinDate\">");
					html.append("办理中...");
					html.append("</td>");
					html.append("</tr>");
				}
				// Negative priorities are left out; zero and above are shown.
				if (model.getPriority() > -1) {
					html.append("<tr>");
					html.append("<td class=\"showWinTitle\">优先级：");
					html.append("</td>");
					html.append("<td  class=\"showWinDate\">");
					html.append(model.getPriority());
					html.append("</td>");
					html.append("</tr>");
				}
				// The task, instance and execution ids are parsed with Long.parseLong, so a
				// non-numeric id throws NumberFormatException and ends the whole table.
				ProcessRuOffline prto = weixinProcessRuntimeOffLineService
						.getLastOffLineItem(actDefId, actStepId, Long
								.parseLong(model.getId()), Long
								.parseLong(processInstanceId), Long
								.parseLong(model.getExecutionId()));
				if (prto != null) {
					html.append("<tr>");
					html.append("<td class=\"showWinTitle\">当前任务状态：");
					html.append("</td>");
					html.append("<td  class=\"showWinDate\">");
					html.append(prto.getOlName());
					html.append("</td>");
					html.append("</tr>");
				}
			}
		}
		// When no historic task matched the step, a single placeholder row with an icon is written
		// instead.
		if (count == 0) {
			html.append("<tr>");
			html
					.append("<td style=\"font-size:12px;padding:10px;\"><img src='iwork_img/nondynamic.gif' border='0'>未发现当前节点处理记录");
			html.append("</td>");
			html.append("</tr>");
		}
		html.append("</table>");
		return html.toString();
	}

	/**
	 * 获取工作流程索引列表
	 */
	public List<IndexFormDataModel> dosearchList(String owner,
			String targetUser, String title) {
		// With no owner, title or assignee criterion the method returns null instead of querying
		// every task.
		boolean isFilter = false;
		List<IndexFormDataModel> list = null;
		TaskQuery tq = taskService.createTaskQuery();
		if (owner != null && !"".equals(owner)) {
			tq.taskOwner(owner);
			isFilter = true;
		}
		if (title != null && !"".equals(title)) {
			// The title is matched against the task description with wildcards on both sides, so
			// "leave" matches "Annual leave request".
			tq.taskDescriptionLike("%" + title + "%");
			isFilter = true;
		}
		if (targetUser != null && !"".equals(targetUser)) {
			tq.taskAssignee(targetUser);
			isFilter = true;
		}
		if (isFilter) {
			List<Task> taskList = tq.list();
			list = new ArrayList<IndexFormDataModel>();
			UserContextUtil userContextUtil = UserContextUtil.getInstance();
			for (Task task : taskList) {
				IndexFormDataModel model = new IndexFormDataModel();
				// A task without an id is skipped before any of its fields are copied.
				if (task.getId() == null) {
					continue;
				}
				model.setTaskId(task.getId());
				if (task.getOwner() != null) {
					String fullUserAddress = UserContextUtil.getInstance()
							.getFullUserAddress(task.getOwner());
					if (fullUserAddress != null) {
						model.setOwner(fullUserAddress);
					}

				}
				if (task.getName() != null) {
					model.setStepName(task.getName());
				}

				// For an unassigned task, the step name and assignee are rebuilt from all open
				// tasks of the same instance, each entry ending in "<br>". Open tasks "A" for u1
				// and "B" unassigned give stepName "A<br>B<br>" and assignee u1's name followed by
				// "<br>".
				if (task.getAssignee() == null) {
					List<Task> current_tasklist = taskService
							.createTaskQuery().processDefinitionId(
									task.getProcessDefinitionId())
							.processInstanceId(task.getProcessInstanceId())
							.list();
					StringBuffer user = new StringBuffer();
					StringBuffer step = new StringBuffer();
					for (Task item_task : current_tasklist) {
						String assignee = item_task.getAssignee();
						if (assignee != null) {
							String username = UserContextUtil.getInstance()
									.getUserName(assignee);
							user.append(username).append("<br>");
						}
						step.append(item_task.getName()).append("<br>");
					}
					model.setStepName(step.toString());
					model.setAssignee(user.toString());
				} else {
					String fullUserAddress = UserContextUtil.getInstance()
							.getFullUserAddress(task.getAssignee());
					if (fullUserAddress != null) {
						model.setAssignee(fullUserAddress);
					}

				}
				if (task.getProcessInstanceId() != null) {
					model.setInstanceId(task.getProcessInstanceId());
					model.setId(task.getProcessInstanceId());
				}
				if (task.getExecutionId() != null) {
					model.setExcuteId(task.getExecutionId());
				}
				if (task.getProcessDefinitionId() != null) {
					model.setActDefId(task.getProcessDefinitionId());
				}
				if (task.getTaskDefinitionKey() != null) {
					model.setActDefStepId(task.getTaskDefinitionKey());
				}
				// A task without a description is dropped from the result even though its other
				// fields were already copied.
				if (task.getDescription() == null) {
					continue;
				}
				String tasktitle = task.getDescription();
				model.setType("TODO");
				if (tasktitle != null) {
					StringBuffer url = new StringBuffer();
					// The link points to the form page with the definition, instance, execution
					// and task ids; only the title text is HTML-escaped, and the ids are appended
					// as they are.
					url.append(
							"<a target=\"_blank\" href=\"loadProcessFormPage.action?actDefId=")
							.append(model.getActDefId()).append("&instanceId=")
							.append(model.getInstanceId()).append(
									"&excutionId=").append(model.getExcuteId())
							.append("&taskId=").append(model.getTaskId())
							.append("\" >").append(HtmlUtils.htmlEscape(tasktitle))
							.append("</a>");
					model.setTitle(url.toString());
				}

				list.add(model);
			}
			return list;
		} else {
			return list;
		}
	}

	/**
	 * 获取指定工作流程所有的可能下一个节点信息列表
	 */
	public List<LinkedHashMap> getProcessJumpList(String actDefId,
			String actStepDefId) {
		// Each element is a LinkedHashMap with the keys targetStepId and targetStepName, in that
		// order.
		List jumplist = new ArrayList();
		// Overwrites the shared repositoryService field with the engine's service on every call.
		repositoryService = processEngine.getRepositoryService();
		ProcessDefinitionEntity pde = (ProcessDefinitionEntity) ((RepositoryServiceImpl) repositoryService)
				.getDeployedProcessDefinition(actDefId);
		List<ActivityImpl> step_list = pde.getActivities();
		ActivityImpl current_activity = pde.findActivity(actStepDefId);
		ProcessDefinitionStepUtil pdsutil = ProcessDefinitionStepUtil
				.getInstance();
		// Candidates are the steps ProcessDefinitionStepUtil returns for the current step's level;
		// only user tasks among them are kept.
		Long level = pdsutil.getProcessLevel(current_activity);
		List<ActivityImpl> list = pdsutil.getFixedLevelStepList(actDefId,
				step_list, level);
		for (ActivityImpl activity : list) {
			if ((activity.getActivityBehavior() instanceof UserTaskActivityBehavior)) {
				// The current step itself and the step id "999999" are never offered as targets.
				if (!activity.getId().equals(actStepDefId)
						&& !activity.getId().equals("999999")) {
					LinkedHashMap hash = new LinkedHashMap();
					ProcessStepMap processStepMap = processStepMapService
							.getProcessDefMapModel(null, actDefId, activity
									.getId());
					// The configured step title is preferred; without a step map the activity's
					// "name" property is used, which may be null.
					if (processStepMap != null) {
						hash.put("targetStepId", activity.getId());
						hash.put("targetStepName", processStepMap
								.getStepTitle());
						jumplist.add(hash);
					} else {
						hash.put("targetStepId", activity.getId());
						hash.put("targetStepName", activity.getProperty("name"));
						jumplist.add(hash);
					}

				}
			}
		}
		return jumplist;
	}

	/**
	 * Returns false and changes nothing when no task has this id. Otherwise it deletes the form
	 * data, the process instance and the task, then writes an operation log entry.
	 */
	public boolean delProcessInstance(String taskId) {
		boolean flag = false;
		taskService = processEngine.getTaskService();
		Task task = taskService.createTaskQuery().taskId(taskId)
				.singleResult();
		if (task != null) {
			String instanceid = task.getProcessInstanceId();
			// 删除表单数据
			iformService.removeFormData(Long.parseLong(instanceid),
					EngineConstants.SYS_INSTANCE_TYPE_PROCESS);
			runtimeService.deleteProcessInstance(task.getProcessInstanceId(),
					"管理员删除");
			// The true flag asks the engine to cascade the delete to the task's history.
			taskService.deleteTask(taskId, true);
			// The log entry records the task id, the instance id and the task description read
			// before deletion.
			SysLogAPI.getInstance().addOperationLog("delProcessInstance",
					taskId, "删除", instanceid, task.getDescription());
			flag = true;
		}
		return flag;
	}

	public String getProcessInstanceCCList(String actDefId, long prcDefId,
			String actStepId, long instanceid) {
		StringBuffer ccList = new StringBuffer();
		ProcessStepMap model = processStepMapService.getProcessDefMapModel(
				prcDefId, actDefId, actStepId);
		// 当前节点是启用了抄送功能，就显示抄送记录信息
		if (model == null || model.getIsCc().equals(SysConst.on)) {
			// A missing step map is treated like one with carbon copy switched on, so the table is
			// still rendered.
			ccList.append("<div  class=\"opinion_toolbar\">").append("\n");
			ccList
					.append(
							"<div  style='height:20px;border-left:5px solid #FFCC66;padding-left:10px;' id=\"infotitle\">抄送记录<font color=\"red\"><s:property value='info' escape='false'/></font></div>")
					.append("\n");
			ccList
					.append(
							"<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">")
					.append("\n");
			ccList.append("<tr>").append("\n");
			ccList.append(
					"<td  class='opinion_title' align='left'>任务名称</td>")
					.append("\n");
			ccList
					.append("<td class='opinion_title' style='width:100px'>抄送人</td>")
					.append("\n");
			ccList
					.append("<td class='opinion_title' style='width:100px'>接收人</td>")
					.append("\n");
			ccList
					.append("<td class='opinion_title' style='width:100px'>抄送时间</td>")
					.append("\n");
			ccList
					.append("<td class='opinion_title' style='width:100px'>读取时间</td>")
					.append("\n");
			ccList.append("</tr>").append("\n");
			List<ProcessRuCc> list = processRuntimeCcDAO.getUserCCList(
					actDefId, instanceid);
			// When there are no carbon-copy records, a single "[空]" row spanning all five columns
			// is written.
			if (list == null || list.size() == 0) {
				ccList.append("<tr>").append("\n");
				ccList
						.append(
								"<td  class='opinion_title' style='text-align:left' colspan=\"5\">[空]</td>")
						.append("\n");
				ccList.append("</tr>").append("\n");
			}
			for (ProcessRuCc cc : list) {
				String title = "";
				ProcessStepMap ruMap = processStepMapService
						.getProcessDefMapModel(prcDefId, actDefId, cc
								.getActStepId());
				// The task-name column uses the step map title. Without one, step "999999" is
				// labelled "加签" and any other step "节点标题未定义".
				if (ruMap != null) {
					title = ruMap.getStepTitle();
				} else {
					if ("999999".equals(cc.getActStepId())) {
						title = "加签";
					} else {
						title = "节点标题未定义";
					}
				}
				ccList.append("<tr>").append("\n");
				ccList.append("<td class='opinion_step'  align='left'>").append(
						title).append("</td>").append("\n");
				ccList.append("<td  class='opinion_item' >");
				if (cc.getCcUser() != null) {
					UserContext uc = UserContextUtil.getInstance()
							.getUserContext(cc.getCcUser());
					// A user id with no user context leaves the name out, while a null user id
					// shows "[未知]".
					if (uc != null) {
						ccList.append(uc.get_userModel().getUsername()).append(
								"&nbsp;");
					}
				} else {
					ccList.append("[未知]").append("&nbsp;");
				}
				ccList.append("</td>").append("\n");
				ccList.append("<td class='opinion_item' >");
				if (cc.getTargetUser() != null) {
					UserContext uc = UserContextUtil.getInstance()
							.getUserContext(cc.getTargetUser());
					if (uc != null) {
						ccList.append(uc.get_userModel().getUsername()).append(
								"&nbsp;");
					}
				} else {
					ccList.append("[未知]").append("&nbsp;");
				}
				ccList.append("&nbsp;</td>").append("\n");
				// The copy time is shown relative to now through getDaysBeforeNow.
				ccList.append("<td class='opinion_item' >").append(
						UtilDate.getDaysBeforeNow(cc.getCcTime())).append(
						"</td>").append("\n");
				// A read record shows the relative read time, with the full date-time as a hover
				// title; an unread record shows "未读" in a differently styled cell.
				if (cc.getReadtime() != null) {
					ccList.append("<td class='opinion_item' >");
					ccList.append("<span title=\"").append(
							UtilDate.datetimeFormat(cc.getReadtime())).append(
							"\">");
					ccList.append(UtilDate.getDaysBeforeNow(cc.getReadtime()))
							.append("\n");
					ccList.append("</span></td>").append("\n");
				} else {
					ccList.append("<td class='opinion_content' >");
					ccList.append("未读");
					ccList.append("</td>").append("\n");
				}
				ccList.append("</tr>").append("\n");
			}
			ccList.append("</table>").append("\n");
			ccList.append("</div>").append("\n");
		}
		// Returns an empty string when the step map has carbon copy switched off.
		return ccList.toString();
	}

	/**
	 * These accessors and setters are the only way dependencies reach the service, since there is
	 * no constructor that takes them.
	 */
	public ProcessEngine getProcessEngine() {
		return processEngine;
	}

	public void setProcessEngine(ProcessEngine processEngine) {
		this.processEngine = processEngine;
	}

	public TaskService getTaskService() {
		return taskService;
	}

	public void setTaskService(TaskService taskService) {
		this.taskService = taskService;
	}

	public RepositoryService getRepositoryService() {
		return repositoryService;
	}

	public void setRepositoryService(RepositoryService repositoryService) {
		this.repositoryService = repositoryService;
	}

	public RuntimeService getRuntimeService() {
		return runtimeService;
	}

	public void setRuntimeService(RuntimeService runtimeService) {
		this.runtimeService = runtimeService;
	}

	public HistoryService getHistoryService() {
		return historyService;
	}

	public void setHistoryService(HistoryService historyService) {
		this.historyService = historyService;
	}

	public WeiXinProcessRuntimeOffLineService getWeixinProcessRuntimeOffLineService() {
		return weixinProcessRuntimeOffLineService;
	}

	public void setWeixinProcessRuntimeOffLineService(
			WeiXinProcessRuntimeOffLineService weixinProcessRuntimeOffLineService) {
		this.weixinProcessRuntimeOffLineService = weixinProcessRuntimeOffLineService;
	}

	/**
	 * The step-map service, form service and carbon-copy DAO have setters but no getters.
	 */
	public void setProcessStepMapService(
			ProcessStepMapService processStepMapService) {
		this.processStepMapService = processStepMapService;
	}

	public void setIformService(IFormService iformService) {
		this.iformService = iformService;
	}

	public void setProcessRuntimeCcDAO(ProcessRuntimeCcDAO processRuntimeCcDAO) {
		this.processRuntimeCcDAO = processRuntimeCcDAO;
	}

}
