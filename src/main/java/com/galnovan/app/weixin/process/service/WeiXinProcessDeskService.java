/*
 * Builds HTML fragments for a mobile process desk from the Activiti engine and the app's own DAOs:
 * a launch center of startable processes grouped into folders, a to-do list, a paged history of
 * finished tasks, and a paged list of carbon-copy notices. Each public get...Html method returns
 * finished markup, while the get...Li variants return only list items so a page can append them
 * when a "more" link is clicked. Engine services and DAOs are supplied through setters and must be
 * set before any builder runs. The groupsize field is the only mutable state kept between calls.
 */
package com.galnovan.app.weixin.process.service;

import com.galnovan.commons.util.UtilDate;
import com.galnovan.core.constant.SysConst;
import com.galnovan.core.engine.group.dao.SysEngineGroupDAO;
import com.galnovan.core.engine.group.model.SysEngineGroup;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.security.SecurityUtil;
import com.galnovan.core.security.purview.service.SysPurviewProcessService;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.deployment.service.ProcessDeploymentService;
import com.galnovan.process.definition.flow.dao.ProcessDefMapDAO;
import com.galnovan.process.definition.flow.model.ProcessDefMap;
import com.galnovan.process.definition.flow.service.ProcessDefTriggerService;
import com.galnovan.process.definition.step.service.ProcessStepSummaryService;
import com.galnovan.process.desk.handle.model.TodoTaskModel;
import com.galnovan.process.desk.handle.service.ProcessDeskService;
import com.galnovan.process.entrust.service.ProcessEntrustPersonService;
import com.galnovan.process.runtime.dao.ProcessRuntimeCcDAO;
import com.galnovan.process.runtime.model.ProcessRuCc;
import com.galnovan.process.runtime.service.ProcessRuntimeExcuteService;
import com.galnovan.process.runtime.service.ProcessRuntimeSendService;
import com.galnovan.process.runtime.util.ProcessTaskUtil;
import com.galnovan.process.tools.processopinion.service.ProcessOpinionService;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.activiti.engine.HistoryService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.history.HistoricTaskInstanceQuery;
import org.activiti.engine.task.Task;

public class  WeiXinProcessDeskService {

	/**
	 * Collaborators are held as plain fields and filled through the setters at the end of the
	 * class; none is checked for null before use.
	 */
	private TaskService taskService;
	
	private ProcessDeskService processDeskService;
	private HistoryService historyService;
	private ProcessDeploymentService processDeploymentService;
	private ProcessRuntimeExcuteService processRuntimeExcuteService;
	private RuntimeService runtimeService;
	private ProcessEngine processEngine;
	private ProcessRuntimeCcDAO processRuntimeCcDAO;
	private ProcessRuntimeSendService processRuntimeSendService;
	private ProcessOpinionService processOpinionService;
	private ProcessDefTriggerService processDefTriggerService;
	private ProcessStepSummaryService processStepSummaryService;
	/**
	 * Rows per page for both the history list and the notice list; page numbers start at 1.
	 */
	private static int PAGE_SIZE = 15; 
	private SysPurviewProcessService sysPurviewProcessService;
    private ProcessEntrustPersonService processEntrustPersonService;
    private SysEngineGroupDAO sysEngineGroupDAO;
	private ProcessDefMapDAO processDefMapDAO;
	/**
	 * Incremented by getProcessItemContent for each child group that produced markup; nothing in
	 * this class resets it, so it accumulates across calls on the same instance.
	 */
	private int groupsize = 0;
	
	/**
	 * Top-level groups are those whose parent id is 0; a group is rendered as a collapsible block
	 * only when its subtree yields at least one visible process, so empty folders disappear.
	 */
	public String getLaunchCenterHtml(){
		// Definition ids the current user may start, checked against each deployment in
		// getProcessItemContent.
		List<String> securityList =sysPurviewProcessService.getCurrUserProcessList();
		StringBuffer html = new StringBuffer();
		String content="";
		List<SysEngineGroup> list = sysEngineGroupDAO.getSysEngineGroupList(new Long(0));
		int count = 0;
		if(list!=null){
			int size = list.size();
			for(int i=0;i<size;i++){
				SysEngineGroup model = list.get(i);
				String temp = getProcessItemContent(model, securityList);
				if(!temp.equals("")){
					html.append("<div data-role=\"collapsible\" ");
					html.append("data-collapsed=\"true\"");
					html.append("   data-collapsed-icon=\"arrow-r\" data-expanded-icon=\"arrow-d\">").append("\n");
					// Group names are escaped because they end up inside element content.
					html.append("<h4>").append(escapeHtml(model.getGroupname())).append("</h4>").append("\n");
					html.append("<ul data-role=\"listview\" data-theme=\"c\">").append("\n");
					html.append(temp);
					html.append("</ul>");
					html.append("</div>").append("\n");		
				}
			}
		}
		return html.toString();
	}
	/**
	 * Recurses depth-first into child groups and appends their items into the same flat list ahead
	 * of this group's own deployments, so nested folders are flattened under the top-level
	 * heading.
	 */
	private String getProcessItemContent(SysEngineGroup group,List<String> securityList){
		StringBuffer html = new StringBuffer();
		List<SysEngineGroup> groupList = sysEngineGroupDAO.getSysEngineGroupList(group.getId());
		if(groupList!=null&&groupList.size()>0){
			for(SysEngineGroup groupmodel:groupList){
				String temp = getProcessItemContent(groupmodel, securityList);
				if(temp!=null&&!"".equals(temp)){
					html.append(temp);
					groupsize++;
				}
			}
		}
		// Deployments whose definition map exists and has the launch-center flag equal to
		// SysConst.off are skipped; with no map entry the deployment is still eligible.
		List<ProcessDefDeploy> list =processDeploymentService.getProcessDeploymentDAO().getDeployRunListbyGroupId(group.getId());
		// A super manager sees every eligible deployment regardless of securityList; this is read
		// once per group rather than once per deployment.
		boolean flag =SecurityUtil.isSuperManager();
		for(ProcessDefDeploy model:list){
			ProcessDefMap mapModel = processDefMapDAO.getProcessDefMapModel(model.getActDefId());
			if(mapModel!=null&&mapModel.getIsCcenter().equals(SysConst.off)){
				continue;
			}
			if(securityList.contains(model.getActDefId())||flag){
			html.append("<li actDefId=\"").append(model.getActDefId()).append("\">").append("\n");
			html.append("<a href='#'>").append(model.getTitle()).append("</a></li>");
			}
		}
		
		return html.toString();
	}
	/**
	 * Renders the to-do list returned by ProcessDeskService for the given search key; the li
	 * attributes carry the ids the client needs to open the task.
	 */
	public String getTaskListHtml(String key){
	
		StringBuffer html = new StringBuffer();
		List<TodoTaskModel> list = processDeskService.getTaskList(key);
		for(TodoTaskModel ttm:list){
			html.append("<li id=\"").append(ttm.getTaskId()).append("\" actDefId=\"").append(ttm.getActDefId()).append("\""
			+"  taskType=\"").append(ttm.getTaskType()).append("\" instanceId=\"").append(ttm.getInstanceId())
			.append("\" excutionId=\"").append(ttm.getExcutionId()).append("\">").append("\n");
			StringBuffer url = new StringBuffer();
			url.append("###");
			html.append(" <a href=\"").append(url.toString()).append("\">").append("\n");
			html.append("  <h4>");
			// Only an isRead value of exactly 0 selects readed.gif; a null or any other value
			// shows unread.gif.
			if(ttm.getIsRead()!=null&&ttm.getIsRead().equals(new Long(0))){
				html.append(" <img src=\"iwork_img/readed.gif\"/>&nbsp;&nbsp;");
			}
			else{
				html.append(" <img src=\"iwork_img/unread.gif\"/>&nbsp;&nbsp;");
			}
			html.append(ttm.getOwnerName());
			html.append("<span style=\"float:right;font-\">").append(UtilDate.datetimeFormat(ttm.getCreateDate())).append("</span>");
			html.append("</h4>").append("\n");
			html.append(" <p>").append(escapeHtml(ttm.getTitle())).append("</p>").append("\n");
			html.append("</a>").append("\n");
			html.append("</li>").append("\n");
		}
		return html.toString();
	}
	/**
	 * Lists the distinct process instances in which the current user completed a task, newest end
	 * time first, one page at a time; the attributes on each li mirror those of the to-do list so
	 * the same client script can open either.
	 */
	public String getHistoryListLi(String key,String isCreate,Long processStatus,int pageNo){

		StringBuffer html = new StringBuffer();
		Map<String,String> itemMap = new HashMap<String,String>();
		int totalRecord = 0;
		int totalNum = 0;
		int num = 0;
		String userid = UserContextUtil.getInstance().getCurrentUserId();
			// Only finished tasks assigned to the current user are queried; processStatus then
			// narrows the query further.
			HistoricTaskInstanceQuery taskQuery = historyService.createHistoricTaskInstanceQuery().taskAssignee(userid).finished();
				// A status of 1 keeps instances still running, 2 keeps instances that have ended,
				// and any other value or null keeps both; every branch sorts by task end time
				// descending.
				if(processStatus!=null){
					if(processStatus.equals(new Long(1))){
						taskQuery = taskQuery.processUnfinished();
						taskQuery = taskQuery.orderByHistoricTaskInstanceEndTime().desc();	
					}
					else if(processStatus.equals(new Long(2))){
						taskQuery = taskQuery.processFinished();
						taskQuery = taskQuery.orderByHistoricTaskInstanceEndTime().desc();	
					}
					else{
						taskQuery = taskQuery.orderByHistoricTaskInstanceEndTime().desc();	
					}
				}
				else{
					taskQuery = taskQuery.orderByHistoricTaskInstanceEndTime().desc();	
				}
		if(key!=null&&!key.equals("")){
			// The key is wrapped in SQL wildcards and matched against the task description, which
			// holds the process title.
			taskQuery = taskQuery.taskDescriptionLike("%"+key+"%");
		}
		// When isCreate is given, both the query and the later filter restrict the list to
		// instances the user started.
		if(isCreate!=null){
			taskQuery = taskQuery.taskOwner(userid);
		}
			List<HistoricTaskInstance> histTaskList = taskQuery.list();
			// Deduplication runs before paging, so page sizes count instances rather than tasks.
			List<HistoricTaskInstance> instanceList = distincHistoryTask(histTaskList);
			if(isCreate!=null){
				// Keeps an instance only if checkUserProcessOwner finds the user as both owner and
				// assignee of the first step.
				instanceList.removeIf(task -> !checkUserProcessOwner(task.getProcessDefinitionId(), task.getProcessInstanceId(), userid));
			}
			if(instanceList!=null){
				totalRecord = instanceList.size();
			}
			
			boolean isMore = false;
			// Worked example: pageNo 2 gives rows 15 to 30; with 32 instances isMore is true and
			// the sublist is 15..30, with 20 the end is clamped to 20 and isMore stays false, and
			// with 10 startRow is past the end so the page is empty.
			int startRow = PAGE_SIZE*(pageNo-1);
			int endRow = PAGE_SIZE*pageNo;
			if(totalNum==pageNo){
				endRow = startRow+instanceList.size()%PAGE_SIZE;
				if(instanceList.size()%PAGE_SIZE==0){
					endRow = startRow+PAGE_SIZE;
				}
			}
			if(instanceList.size()>endRow){
				isMore = true;
			}
			int count = 0;
			if(instanceList!=null&&instanceList.size()>0){
				if(instanceList.size()<endRow){ 
					endRow = instanceList.size();
				}
				if(instanceList.size()>startRow){
					instanceList = instanceList.subList(startRow, endRow);
				}else{
					instanceList = new ArrayList<HistoricTaskInstance>();
				}
			}
			for(HistoricTaskInstance task:instanceList){
			String title = "";
			String ownerTitle = ""; 
			String startDateStr="";
			String endDateStr = "";
			String currentStepName = "";
			String currentStepUser = "";
			StringBuffer operate = new StringBuffer();
			Map<String,Object> item = new HashMap<String,Object>();
			String actDefId = task.getProcessDefinitionId();
			if(actDefId!=null&&!actDefId.equals("")){
				// Tasks whose definition has no deployment record are dropped from the page, so a
				// page can hold fewer than PAGE_SIZE rows.
				ProcessDefDeploy model = processDeploymentService.getProcessDeploymentDAO().getDeployModelByActDefId(actDefId);
				if(model==null){
					continue;
				}
				Long prcDefId = model.getId();
				String actDefStepId = task.getTaskDefinitionKey();
				try{
				// Prefers the step key of the task now active in the same execution; singleResult
				// throws when several match, which is caught below and leaves the historic step
				// key in place.
				Task currentTask = taskService.createTaskQuery().processInstanceId(task.getProcessInstanceId()).executionId(task.getExecutionId()).singleResult();
				if(currentTask!=null){
					actDefStepId = currentTask.getTaskDefinitionKey();
				}
				
				}catch(Exception e){
					e.printStackTrace(System.err);
				}
				operate.append("<a href='javascript:openMonitorPage(\"").append(actDefId).append("\",\"").append(actDefStepId)
				.append("\",\"").append(prcDefId).append("\",\"").append(task.getId()).append("\",\"")
				.append(task.getProcessInstanceId()).append("\")' "
				+ "class=\"link_btn\">"
				+ "跟踪</a>");
			}
			// For the user's own started processes the owner shown is always the current user;
			// otherwise the task owner's name is looked up and left empty when it cannot be
			// resolved.
			if(isCreate!=null){
				ownerTitle = UserContextUtil.getInstance().getCurrentUserContext()._userModel.getUsername();
			}
			else{
			if(task.getOwner()!=null){
				String owner = task.getOwner();
				UserContext ownerContext = UserContextUtil.getInstance().getUserContext(owner);
				if(ownerContext!=null){
					ownerTitle = ownerContext._userModel.getUsername();
				}
				else{
					ownerTitle = "";
				}
			}
			else{
				ownerTitle = "";
			}
			}
			if(task.getDescription()!=null){
				title = escapeHtml(task.getDescription());
			}
			else{
				// Placeholder title used when the task has no description.
				title = "未知标题";
			}
			item.put("NAME", task.getName());
			if(task.getStartTime()!=null){
				startDateStr = UtilDate.datetimeFormat(task.getStartTime(),"yyyy-MM-dd HH:mm");
			}else{
				startDateStr = "";
			}
			if(task.getEndTime()!=null){
				endDateStr = UtilDate.datetimeFormat(task.getEndTime(),"yyyy-MM-dd HH:mm");
			}else{
				endDateStr = "";
			}
			if(task.getDurationInMillis()!=null){
				item.put("DURTIME", task.getDurationInMillis());
			}else{
				item.put("DURTIME", "");
			}
			
				/* 获得流程当前节点 */
				String instaceId = task.getProcessInstanceId();
				// All active tasks of the instance give the current step names and assignee names,
				// concatenated with no separator when several steps run in parallel.
				List<Task> current_tasklist = taskService.createTaskQuery().processDefinitionId(task.getProcessDefinitionId()).processInstanceId(instaceId).list();
				if(current_tasklist!=null&&current_tasklist.size()>0){
					StringBuffer step = new StringBuffer();
					StringBuffer user = new StringBuffer();
					boolean isOwner = false;
					for(Task item_task:current_tasklist){
						String assignee = item_task.getAssignee();
						if(assignee!=null){
							if(assignee.equals(userid)){
								isOwner = true;
								String username = UserContextUtil.getInstance().getUserName(assignee);
								user.append(username);
							}
							else{
								String username = UserContextUtil.getInstance().getUserName(assignee);
								user.append(username);
							}
						}
						step.append(item_task.getName());
					}
					currentStepUser = user.toString();
					currentStepName = step.toString();
					// A withdraw link is offered only when the user holds none of the active
					// tasks, the definition map enables creator cancel, and the user is the one
					// who started the instance.
					if(!isOwner){
						ProcessDefMap map = processRuntimeExcuteService.getProcessDefMapService().getProcessDefMapModel(task.getProcessDefinitionId());
						boolean isCreateReback = false;
						if(map!=null&&map.getIsCreaterCancel()!=null&&map.getIsCreaterCancel().equals(SysConst.on)&&checkUserProcessOwner(actDefId, task.getProcessInstanceId(), userid)){
							operate.append("<a href=\"###\" onclick=\"reback(").append(task.getProcessInstanceId()).append(")\""
							+" class=\"link_btn\">撤销</a>");
							isCreateReback = true;
						}
					}
				}
				else{
					// With no active tasks the instance is shown as terminated when the delete
					// reason is exactly "deleted", otherwise as archived.
					if(task.getDeleteReason()!=null&&task.getDeleteReason().equals("deleted")){
						currentStepName = "已终止";
					}
					else{
						currentStepName = "已归档";
					}
					
				}
				
				
			html.append("<li  id=\"").append(task.getId()).append("\" actDefId=\"").append(actDefId).append("\""
			+"  taskType=\"todo\" instanceId=\"").append(task.getProcessInstanceId()).append("\" excutionId=\"").append(task.getExecutionId()).append("\">").append("\n");
			html.append(" <a href=\"###\">").append("\n");
			html.append("  <h4>");
			html.append(ownerTitle);
			html.append("<span style=\"float:right;font-\">").append(endDateStr).append("</span>");
			html.append("</h4>").append("\n");
			html.append(" <p>").append(title).append("</p>").append("\n");
			html.append(" <span style='float:right'>").append("流转至:").append(currentStepUser).append("-").append(currentStepName).append("</span>").append("\n");
			html.append("</a>").append("\n");
			html.append("</li>").append("\n");
			num++;
		}
			// The more link asks for the next page with the same key; escapeJs keeps the key
			// inside the single-quoted script argument.
			if(isMore){
				html.append("<li id=\"moreLi\">").append("\n");
				StringBuffer div = new StringBuffer();
				if(key==null){
					key = "";
				}
				html.append(" <a href=\"javascript:showMore(").append(pageNo+1).append(",'").append(escapeJs(key)).append("')\">").append("\n");
				html.append("  <h4>");
				html.append("点击更多...").append("</h4>").append("\n");
				html.append("</a></li>").append("\n");
			}

		return html.toString();
	}
	/**
	 * An empty item string means no rows on this page, which yields the not-found message instead
	 * of an empty list.
	 */
	public String getHistoryListHtml(String key,String isCreate,Long processStatus,int pageNo){
		String list = getHistoryListLi(key, isCreate, processStatus, pageNo);
		StringBuffer htmlstr = new StringBuffer();
		if(list.equals("")){
			htmlstr.append("<p><img src='iwork_img/nondynamic.gif'>未找到已办任务历史！</p>");
		}
		else{
			htmlstr.append(" <ul id=\"itemList\" data-role=\"listview\" data-inset=\"true\">");
			htmlstr.append(list);
			htmlstr.append(" </ul>");
		}
		return htmlstr.toString();
	}
	
	/**
	 * Lists the carbon-copy notices addressed to the current user, filtered by the owner and name
	 * queries, one page at a time; each li carries the same attributes as the to-do list.
	 */
	public String getNoticeListLi(String taskOwner_query,String taskName_query,int pageNo){
		if(taskName_query!=null){
			try {
				// The name filter arrives URL-encoded; if decoding fails the raw value is used as
				// the filter.
				taskName_query = URLDecoder.decode(taskName_query,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		int totalRecord = 0;
		int totalNum = 0;
		int count = 0;
		StringBuffer html = new StringBuffer();
		Map<String,String> itemMap = new HashMap<String,String>();
		UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
		// The unfiltered list is fetched only to count records; a null result skips rendering
		// entirely.
		List<ProcessRuCc> list = processRuntimeCcDAO.getUserCCList(uc.get_userModel().getUserid());
		if(list!=null){
			totalRecord = list.size();
			BigDecimal b1 = new BigDecimal(totalRecord);
			BigDecimal b2 = new BigDecimal(PAGE_SIZE);
			// Rounding mode 0 rounds up, so 31 records at 15 per page gives 3 pages.
			totalNum = b1.divide(b2, 0, 0).intValue();
			int startRow = PAGE_SIZE*(pageNo-1);
			int num = startRow;
			// The filtered page itself comes from the DAO using PAGE_SIZE and startRow as limit
			// and offset.
			List<ProcessRuCc> list_includePage = processRuntimeCcDAO.getUserCCList(null, uc.get_userModel().getUserid(), taskOwner_query, taskName_query, PAGE_SIZE, startRow, null, null);
			for(ProcessRuCc task:list_includePage){
				boolean isread = false;
				num++;
				String title = "";
				String readTime = "";
				String createTime = "";
				String owner = "";
				Map<String,Object> item = new HashMap<String,Object>();
				item.put("id", num);
				// A notice counts as read once it has a read time; that flag picks the icon, is
				// passed to getIsReadStr for each displayed text, and adds the read-time line.
				if(task.getReadtime()==null){
					isread = false;
				}
				else{
					readTime = UtilDate.datetimeFormat(task.getReadtime(),"yyyy-MM-dd HH:mm");
					isread = true;
				}
				if(task.getCcUser()!=null){
					String ccUser = task.getCcUser();
					UserContext ownerContext = UserContextUtil.getInstance().getUserContext(ccUser);
					if(ownerContext==null){
						// Notices whose sender cannot be resolved to a user context are skipped
						// without rendering anything.
						continue;
					}
					owner = ProcessTaskUtil.getIsReadStr(isread, ownerContext._userModel.getUsername());
				}
				if(task.getTitle()!=null){
					title = ProcessTaskUtil.getIsReadStr(isread, escapeHtml(task.getTitle()));
				}
				else{
					// Placeholder title used when the notice has none.
					title = "未命名标题";
				}
				if(task.getCcTime()!=null){
					createTime = ProcessTaskUtil.getIsReadStr(isread, UtilDate.datetimeFormat(task.getCcTime(),"yyyy-MM-dd HH:mm"));
				}
				html.append("<li  id=\"").append(task.getId()).append("\" actDefId=\"").append(task.getActDefId()).append("\""
				+"  taskType=\"todo\" instanceId=\"").append(task.getInstanceid()).append("\" excutionId=\"").append(task.getExcutionid()).append("\">").append("\n");
				StringBuffer url = new StringBuffer();
				html.append(" <a href=\"###\">").append("\n");
				html.append("  <h4>");
				if(isread){
					html.append(" <img src=\"iwork_img/readed.gif\"/>&nbsp;&nbsp;");
				}
				else{
					html.append(" <img src=\"iwork_img/unread.gif\"/>&nbsp;&nbsp;");
				}
				html.append(owner);
				html.append("<span style=\"float:right;font-\">").append(createTime).append("</span>");
				html.append("</h4>").append("\n");
				html.append(" <p>").append(title).append("</p>").append("\n");
				if(isread){
					html.append("<p>");
					html.append("<span style=\"float:right;font-\">阅读时间:").append(readTime).append("</span>");
					html.append("</p>").append("\n");
				}
				html.append("</a>").append("\n");
				html.append("</li>").append("\n");
				
			count++;
			}
		}
		return html.toString();
	}
	/**
	 * Wraps the notice items in a listview, or returns a not-found heading when the page produced
	 * no items.
	 */
	public String getNoticeListHtml(String taskOwner_query,String taskName_query,int pageNo){
		StringBuffer htmlstr = new StringBuffer();
		String html = getNoticeListLi(taskOwner_query, taskName_query, pageNo);
		if(html.equals("")){
			htmlstr.append("<h3><img src='iwork_img/nondynamic.gif'>未找到通知/传阅纪录！</h3>");
		}
		else{
			htmlstr.append(" <ul id=\"itemList\" data-role=\"listview\" data-inset=\"true\">");
			htmlstr.append(html);
			htmlstr.append(" </ul>");
		}
		
		return htmlstr.toString();
		
	}
	public String fbcSearch(String codestr) {
		return "";
	}
	/**
	 * Replaces the five HTML-significant characters with entities and leaves everything else as
	 * is; a null input returns null, which StringBuffer.append would print as "null". For example
	 * a<"b" becomes a&lt;&quot;b&quot;.
	 */
	private static String escapeHtml(String s){
		if(s==null){
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for(int i=0;i<s.length();i++){
			char c = s.charAt(i);
			switch(c){
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	private static String escapeJs(String s){
		if(s==null){
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for(int i=0;i<s.length();i++){
			char c = s.charAt(i);
			if((c>='a'&&c<='z')||(c>='A'&&c<='Z')||(c>='0'&&c<='9')){
				sb.append(c);
			}
			else{
				sb.append(String.format("\\u%04x", (int)c));
			}
		}
		return sb.toString();
	}
	/**
	 * True when the user both owned and was assigned a historic task at the definition's first
	 * step in this instance, which is how the user is identified as the one who started the
	 * process.
	 */
	private boolean checkUserProcessOwner(String actDefId,String processInstanceId,String userid){
		boolean isOwner = false;
		String topStepId = processRuntimeExcuteService.getProcessTopStepId(actDefId);
		long count = historyService.createHistoricTaskInstanceQuery().taskDefinitionKey(topStepId).processInstanceId(processInstanceId)
		.taskOwner(userid).taskAssignee(userid).count();
		if(count>0){
			isOwner = true;
		}
	
		return isOwner;
	}
	// keeps only the first task of each process instance
	private List<HistoricTaskInstance> distincHistoryTask(List<HistoricTaskInstance> list){
		// The input order is preserved, so with the end-time-descending history query the task
		// kept for each instance is the one that ended most recently.
		List<String> instanceList = new ArrayList<String>();
		List<HistoricTaskInstance> newList = new ArrayList<HistoricTaskInstance>();
		int count = 0;
		for(HistoricTaskInstance task:list){
			// contains on an ArrayList is linear, so the loop costs time quadratic in the number
			// of tasks.
			if(instanceList.contains(task.getProcessInstanceId())){
				continue;
			}
			else{
				instanceList.add(task.getProcessInstanceId());
				newList.add(task);
			}
		}
		return newList;
	}
	public String getEntrustList() {
		return "";
	}
	/**
	 * Accessors and setters for the injected collaborators; some fields, such as runtimeService
	 * and processEngine, have only a setter.
	 */
	public ProcessDeskService getProcessDeskService() {
		return processDeskService;
	}

	public void setProcessDeskService(ProcessDeskService processDeskService) {
		this.processDeskService = processDeskService;
	}

	public HistoryService getHistoryService() {
		return historyService;
	}

	public void setHistoryService(HistoryService historyService) {
		this.historyService = historyService;
	}

	public TaskService getTaskService() {
		return taskService;
	}

	public void setTaskService(TaskService taskService) {
		this.taskService = taskService;
	}
	public ProcessDeploymentService getProcessDeploymentService() {
		return processDeploymentService;
	}
	public void setProcessDeploymentService(
			ProcessDeploymentService processDeploymentService) {
		this.processDeploymentService = processDeploymentService;
	}
	public ProcessRuntimeExcuteService getProcessRuntimeExcuteService() {
		return processRuntimeExcuteService;
	}
	public void setProcessRuntimeExcuteService(
			ProcessRuntimeExcuteService processRuntimeExcuteService) {
		this.processRuntimeExcuteService = processRuntimeExcuteService;
	}
	public void setRuntimeService(RuntimeService runtimeService) {
		this.runtimeService = runtimeService;
	}
	public void setProcessEngine(ProcessEngine processEngine) {
		this.processEngine = processEngine;
	}
	public void setProcessRuntimeCcDAO(ProcessRuntimeCcDAO processRuntimeCcDAO) {
		this.processRuntimeCcDAO = processRuntimeCcDAO;
	}
	public void setProcessRuntimeSendService(
			ProcessRuntimeSendService processRuntimeSendService) {
		this.processRuntimeSendService = processRuntimeSendService;
	}
	public void setProcessOpinionService(
			ProcessOpinionService processOpinionService) {
		this.processOpinionService = processOpinionService;
	}
	public void setProcessDefTriggerService(
			ProcessDefTriggerService processDefTriggerService) {
		this.processDefTriggerService = processDefTriggerService;
	}
	public void setProcessStepSummaryService(
			ProcessStepSummaryService processStepSummaryService) {
		this.processStepSummaryService = processStepSummaryService;
	}
	public SysPurviewProcessService getSysPurviewProcessService() {
		return sysPurviewProcessService;
	}
	public void setSysPurviewProcessService(
			SysPurviewProcessService sysPurviewProcessService) {
		this.sysPurviewProcessService = sysPurviewProcessService;
	}
	public SysEngineGroupDAO getSysEngineGroupDAO() {
		return sysEngineGroupDAO;
	}
	public void setSysEngineGroupDAO(SysEngineGroupDAO sysEngineGroupDAO) {
		this.sysEngineGroupDAO = sysEngineGroupDAO;
	}
	public ProcessDefMapDAO getProcessDefMapDAO() {
		return processDefMapDAO;
	}
	public void setProcessDefMapDAO(ProcessDefMapDAO processDefMapDAO) {
		this.processDefMapDAO = processDefMapDAO;
	}
	public ProcessEntrustPersonService getProcessEntrustPersonService() {
		return processEntrustPersonService;
	}
	public void setProcessEntrustPersonService(
			ProcessEntrustPersonService processEntrustPersonService) {
		this.processEntrustPersonService = processEntrustPersonService;
	}
	

	
	
	
	
}
