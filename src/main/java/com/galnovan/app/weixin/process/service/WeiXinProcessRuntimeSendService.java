/*
 * Carries out task actions on Activiti process instances: send to the next step, archive, reject
 * back, copy to readers, archive notices, forward, and add a signer. Each action reads the current
 * task and the deployed process definition through the engine services set on this object. Where a
 * definition trigger exists, it runs synchronously first, and a false result stops the action. The
 * token then moves either by completing the task with transition variables or by a direct jump or
 * back move in PvmDefExecuteEngine. Reminders then go out through ProcessRemindUtil. Except for
 * executeArchives, which returns a boolean, results are "success" or an "ERROR-" code string.
 */
package com.galnovan.app.weixin.process.service;

import com.galnovan.commons.util.ObjectUtil;
import com.galnovan.core.constant.SysConst;
import com.galnovan.core.engine.iform.dao.SysEngineIFormDAO;
import com.galnovan.core.engine.trigger.TriggerAPI;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.process.definition.flow.model.ProcessDefTrigger;
import com.galnovan.process.definition.flow.service.ProcessDefMapService;
import com.galnovan.process.definition.flow.service.ProcessDefParamService;
import com.galnovan.process.definition.flow.service.ProcessDefTriggerService;
import com.galnovan.process.definition.step.dao.ProcessStepFormDAO;
import com.galnovan.process.definition.step.model.ProcessStepMap;
import com.galnovan.process.definition.step.service.ProcessStepFormMapService;
import com.galnovan.process.definition.step.service.ProcessStepFormService;
import com.galnovan.process.definition.step.service.ProcessStepManualJumpService;
import com.galnovan.process.definition.step.service.ProcessStepMapService;
import com.galnovan.process.definition.step.service.ProcessStepSysjumpService;
import com.galnovan.process.definition.step.service.ProcessStepTriggerService;
import com.galnovan.process.runtime.constant.BackTypeConstant;
import com.galnovan.process.runtime.constant.ProcessTaskConstant;
import com.galnovan.process.runtime.dao.ProcessRuntimeCcDAO;
import com.galnovan.process.runtime.dao.ProcessRuntimeForwardDAO;
import com.galnovan.process.runtime.model.ProcessRuCc;
import com.galnovan.process.runtime.model.ProcessRuForward;
import com.galnovan.process.runtime.pvm.impl.execute.PvmDefExecuteEngine;
import com.galnovan.process.runtime.util.ProcessRemindUtil;
import com.galnovan.process.runtime.util.ProcessTransitionUtil;
import com.galnovan.process.tools.EntrustAPI;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.impl.RepositoryServiceImpl;
import org.activiti.engine.impl.bpmn.behavior.ExclusiveGatewayActivityBehavior;
import org.activiti.engine.impl.bpmn.behavior.ParallelGatewayActivityBehavior;
import org.activiti.engine.impl.bpmn.behavior.UserTaskActivityBehavior;
import org.activiti.engine.impl.el.ExpressionManager;
import org.activiti.engine.impl.el.UelExpressionCondition;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.PvmTransition;
import org.activiti.engine.impl.pvm.delegate.ActivityBehavior;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.impl.pvm.process.TransitionImpl;
import org.activiti.engine.task.Task;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Has no constructor; every collaborator is injected through the setters below, so processEngine,
 * runtimeService, taskService, processDefTriggerService, processStepMapService, the two runtime
 * DAOs and processRemindUtil must be set before the actions that use them are called.
 */
public class WeiXinProcessRuntimeSendService {
	private static final Log log = LogFactory.getLog(WeiXinProcessRuntimeSendService.class);
	/**
	 * Source of the repository, task and history services used by the actions; the
	 * repositoryService field is not what they read definitions through.
	 */
	private ProcessEngine processEngine;
	/**
	 * Reset from processEngine at the start of executeSend, executeBack, executeForward and
	 * executeAddSign; executeArchives, excuteCC and excuteArchiveNoticeMsg use whatever value is
	 * already stored.
	 */
	private TaskService taskService;
	private RepositoryService repositoryService;
	/**
	 * Used to read and clear execution variables and to load the ExecutionEntity whose current
	 * activity id drives archive, back, forward and add-sign.
	 */
	private RuntimeService runtimeService;
	private ProcessStepFormDAO processStepFormDAO;	
	private SysEngineIFormDAO sysEngineIFormDAO;	
	private ProcessRuntimeForwardDAO processRuntimeForwardDAO;
	private ProcessRuntimeCcDAO processRuntimeCcDAO;
	private ProcessDefMapService processDefMapService;
	private ProcessDefParamService processDefParamService;
	private ProcessDefTriggerService processDefTriggerService;
	private ProcessStepFormService processStepFormService;
	private ProcessStepFormMapService processStepFormMapService;
	private ProcessStepManualJumpService processStepManualJumpService;
	private ProcessStepMapService processStepMapService;
	private ProcessStepSysjumpService processStepSysjumpService;
	private ProcessStepTriggerService processStepTriggerService;
	private ProcessRemindUtil processRemindUtil;
	
	/**
	 * 流程发送
	 * @param actDefId 流程模型ID
	 * @param prcDefId  流程ID
	 * @param actStepId 当前环节ID
	 * @param instanceId 流程实例ID
	 * @param excutionId 流程执行ID
	 * @param taskId 任务ID
	 * @param targetStepId 目标环节ID
	 * @param receiveUser 接收用户
	 * @param param 参数
	 */
	public String executeSend(String actDefId,Long prcDefId,String actStepId,Long instanceId,Long excutionId,String taskId,String targetStepId,String[] receiveUser,Map param){
		// Stays "success" unless a receiver or gateway check fails; only a "success" result
		// triggers the reminder loop at the end.
		String returnMsg="success";
		boolean isError=false;
		// Stays empty unless a Priority parameter is given, and the same value is copied into each
		// reminder map.
		String priority="";
        RepositoryService rps=processEngine.getRepositoryService();
        setTaskService(processEngine.getTaskService());
        // Casting to RepositoryServiceImpl returns the parsed definition with its ActivityImpl
        // graph, which is needed to walk transitions and to look up activities by step id.
        ProcessDefinitionEntity pde=(ProcessDefinitionEntity)((RepositoryServiceImpl)rps).getDeployedProcessDefinition(actDefId);
        ActivityImpl activityImpl=pde.findActivity(actStepId);
        // Each outgoing transition of the current step is checked below; its destination type
        // decides how receivers are turned into task variables.
        List<PvmTransition> transitionList=activityImpl.getOutgoingTransitions();
        // Collects every variable passed either to taskService.complete or to the jump, depending
        // on which path is taken.
        Map<String,Object> taskVarParam=new HashMap();
        
        //驳回终子环节信息处理
        Object backUserId = runtimeService.getVariable(excutionId+"", BackTypeConstant.BACK_TO_BACK_USERID);
		Object backStepId = runtimeService.getVariable(excutionId+"", BackTypeConstant.BACK_TO_BACK_STEPID);
		if(backUserId == null || backStepId == null){
			//不处理
		} else {
			String backUser = backUserId.toString();
			String backStep = backStepId.toString();
			//当前人是终子环节处理人
			String currentUserId = UserContextUtil.getInstance().getCurrentUserId();
			// Only when the current user is the recorded user and is acting at the recorded step
			// are the five markers blanked; a mismatch leaves them in place.
			if(currentUserId.equals(backUser) && backStep.equals(actStepId)){
				//清楚终子环节信息
			    runtimeService.setVariable(excutionId+"", BackTypeConstant.BACK_TO_BACK_USERID, "");
				runtimeService.setVariable(excutionId+"", BackTypeConstant.BACK_TO_BACK_STEPID, "");
				runtimeService.setVariable(excutionId+"", BackTypeConstant.BACK_TO_BACK_SRC_USERID, "");
				runtimeService.setVariable(excutionId+"", BackTypeConstant.BACK_TO_BACK_SRC_STEPID, "");
				runtimeService.setVariable(excutionId+"", BackTypeConstant.BACK_TO_BACK_SRC_STEPNAME, "");
			}
		}
		
        // Becomes true once a transition of the definition has been prepared. It selects
        // complete() over the free jump further down.
        boolean isDeftrans=false;
        for (PvmTransition pt : transitionList) {
			ActivityImpl nextActivity=(ActivityImpl)pt.getDestination();
			ActivityBehavior actBehavior=nextActivity.getActivityBehavior();
			// A user-task destination counts only when its id equals targetStepId; other user-task
			// branches are passed over.
			if(actBehavior instanceof UserTaskActivityBehavior){//节点
				String temp=nextActivity.getId();
				if(targetStepId.equals(temp)){
					// One receiver sets assignee to a single id String, and several set it to a
					// String[] of ids. With an empty array neither branch runs, so the transition
					// is not marked as defined.
					if(receiveUser.length==1){
						//是否是某一个用户
						if(UserContextUtil.getInstance().checkAddress(receiveUser[0].toUpperCase())){
							String userid=UserContextUtil.getInstance().getUserId(receiveUser[0].toUpperCase());
							if(userid!=null){
								taskVarParam.put("assignee", userid);
								ProcessTransitionUtil.buildTaskTransitionVarParam(taskVarParam, pt.getId());
								isDeftrans=true;
							}else{
								isError=true;
								returnMsg="ERROR-10014";
								break;
							}
						}else{
							isError=true;
							returnMsg="ERROR-10014";
							break;							
						}
					}else if(receiveUser.length>1){
						if(UserContextUtil.getInstance().checkAddress(receiveUser)){
							String[] userids=UserContextUtil.getInstance().getUserId(receiveUser);
							taskVarParam.put("assignee", userids);
							taskVarParam=ProcessTransitionUtil.buildTaskTransitionVarParam(taskVarParam, pt.getId());
							isDeftrans=true;
						}else{
							isError=true;
							returnMsg="ERROR-10014";
							break;
						}
					}
				}
			}else if(actBehavior instanceof ParallelGatewayActivityBehavior){//并行网关
				// For a parallel gateway, the caller must supply at least as many receiver entries
				// as the gateway has outgoing branches. For example, 3 branches with 2 receivers
				// gives ERROR-10017.
				List<PvmTransition> outlist=nextActivity.getOutgoingTransitions();
				int activityCount=outlist.size();
				//判断多用户数量
				if(receiveUser.length>=activityCount){
					HashMap receiveHash=new HashMap();
					for (int i = 0; i < receiveUser.length; i++) {
						String str=receiveUser[i];
						// Entries have the form "key|address", split at the first bar. For
						// example, "s2|U01" gives key "s2" and address "U01". An entry without a
						// bar, or with the bar first, is skipped without error.
						if(str.indexOf("|")>0){
							String key=str.substring(0,str.indexOf("|"));
							String address=str.substring(str.indexOf("|")+1);
							if(UserContextUtil.getInstance().checkAddress(address)){
								String userid=UserContextUtil.getInstance().getUserId(address);
								if(userid==null){
									isError=true;
									returnMsg="ERROR-10014";
									break;
								}else{
									// Users are grouped per key. For example, "s2|A", "s2|B" and
									// "s3|C" give s2 → [idA, idB] and s3 → [idC], each stored as a
									// task variable named after its key.
									ArrayList list=(ArrayList)receiveHash.get(key);
									if(list==null){
										list=new ArrayList();
										
									}
									list.add(userid);
									receiveHash.put(key, list);
									// An optional "gatewayStepName"+key parameter is carried into
									// the same map, so it becomes a task variable beside that
									// key's user list.
									if(param.get("gatewayStepName"+key)!=null&&!"".equals(param.get("gatewayStepName"+key).toString()))
									{
										Object stepName=param.get("gatewayStepName"+key);
										if(stepName!=null)
											receiveHash.put("gatewayStepName"+key, stepName);
									}
										
	
								}
							}else{
								isError=true;
								returnMsg="ERROR-10014";
								break;
							}
						}
					}
					// The break above leaves only the receiver loop; this one also leaves the
					// transition loop, so nothing is completed.
					if(isError)
						break;
					if(receiveHash.size()>0){
						// The entry is cast to Map.Entry<String,String>, but values are lists or
						// step-name objects; because generics are erased, they are copied
						// unchanged into the variables.
						Iterator iterator=receiveHash.entrySet().iterator();
						while(iterator.hasNext()){
							Map.Entry<String,String> entry=(Map.Entry<String,String>)iterator.next();
							taskVarParam.put(entry.getKey(), entry.getValue());
						}
						
					}
					// The gateway branch does not compare its id with targetStepId, so any
					// outgoing transition that reaches a parallel gateway is prepared here when
					// the receiver count allows it.
					taskVarParam=ProcessTransitionUtil.buildTaskTransitionVarParam(taskVarParam, pt.getId());
					isDeftrans=true;			
				}else{
					isError=true;
					returnMsg="ERROR-10017";
					break;
				}
				
			}else if (actBehavior instanceof ExclusiveGatewayActivityBehavior) {
				// For an exclusive gateway, receivers are grouped the same way, but only when a
				// non-empty "parallelGateway" parameter names the branch to take.
				HashMap receiveHash = new HashMap();
				String exclusivegateway = ObjectUtil.getString(param
						.get("parallelGateway"));
				if (param != null && exclusivegateway != null && !"".equals(exclusivegateway)) {
					for (int i = 0; i < receiveUser.length; i++) {
						String str = receiveUser[i];
						if (str.indexOf("|") > 0) {
							String key = str.substring(0, str.indexOf("|"));
							String address = str.substring(str.indexOf("|") + 1);
							if (UserContextUtil.getInstance().checkAddress(address)) {
								String userid = UserContextUtil.getInstance()
										.getUserId(address);
								if (userid == null) {
									isError = true;
									returnMsg = "ERROR-10014";
									break;
								} else {
									ArrayList list = (ArrayList) receiveHash.get(key);
									if (list == null) {
										list = new ArrayList();

									}
									list.add(userid);
									receiveHash.put(key, list);
									if (param.get("gatewayStepName" + key) != null
											&& !"".equals(param
													.get("gatewayStepName" + key)
													.toString())) {
										Object stepName = param.get("gatewayStepName" + key);
										if (stepName != null)
											receiveHash.put("gatewayStepName" + key, stepName);
									}
								}
							} else {
								isError = true;
								returnMsg = "ERROR-10014";
								break;
							}
						}
					}
					// At least one keyed receiver is required; valid addresses that carry no
					// "key|" prefix still end in ERROR-10014.
					if (!isError && receiveHash.size() >= 1) {
						if (receiveHash.size() > 0) {
							Iterator iterator = receiveHash.entrySet().iterator();
							while (iterator.hasNext()) {
								Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator
										.next();
								taskVarParam.put(entry.getKey(), entry.getValue());
							}

						}
						// The transition id and the selected branch are stored under fixed
						// variable names instead of going through buildTaskTransitionVarParam.
						taskVarParam.put("exclusivegateway", pt.getId());
						taskVarParam.put("exclusivegateway_select",exclusivegateway);
						isDeftrans = true;
					} else {
						isError = true;
						returnMsg = "ERROR-10014";
						break;
					}
				}
			}
			
		}
        // On any error the task is neither completed nor jumped, and returnMsg already holds the
        // code.
        if(!isError){
        	//添加环节名称
			if(param != null && param.get("targetStepName") != null){
				// The value is stored as given, so a String[] parameter is kept as an array in
				// this variable.
				taskVarParam.put("PROCESS_EXCUTION_PROCESS_STEP_NAME", param.get("targetStepName"));
			}
			//添加事项等级
			if(param != null && param.get("Priority") != null){
				// A form parameter may arrive as String[], in which case only its first element is
				// used. For example, {"2","3"} gives "2".
				Object tmp = param.get("Priority");
				if(tmp instanceof String[]){
					priority = ((String[])tmp)[0];
				} else {
					priority = tmp.toString();
				}
				taskVarParam.put("PROCESS_TASK_PRIORITY", priority);
			}
        	//如果是定义的转移
        	if(isDeftrans){
        		// Marks the new task unread and records the sender as owner before complete(); the
        		// prepared transition variables make the engine follow the chosen branch.
        		taskVarParam.put("PROCESS_EXCUTION_READ_STATUS", ProcessTaskConstant.PROCESS_EXCUTION_UNREAD);
        		taskVarParam.put("PROCESS_TASK_OWNER", UserContextUtil.getInstance().getCurrentUserId());
        		taskService.complete(taskId,taskVarParam);
        	}else{//任意转移
        		// Free jump: the target activity is taken straight from the definition by id, with
        		// no transition from the current step needed.
        		ActivityImpl targetActivityImp=null;
        		//取得跳转环节
        		targetActivityImp=pde.findActivity(targetStepId);
        		// The definition's "name" property is overwritten for the jump and restored from
        		// this saved value afterwards, so the change does not remain on the shared
        		// definition object.
        		Object defStepName=targetActivityImp.getProperty("name");
  
        		//目标环节名称
        		if(param!=null&&param.get("targetStepName")!=null)
        		{
        			Object stepName=param.get("targetStepName");
        			// A String[] step name uses its first element, and an empty array blanks the
        			// name; values of other types leave the definition name unchanged.
        			if(stepName instanceof String[])
        			{
        				String sn[]=(String[])stepName;
        				if(sn!=null&&sn.length>0)
        					targetActivityImp.setProperty("name",sn[0]);
        				else
        					targetActivityImp.setProperty("name","");        					
        			}
        			else if(stepName instanceof String)
        				targetActivityImp.setProperty("name",stepName.toString());
        		}
        		// The whole receiver array is validated at once. On failure nothing moves and
        		// ERROR-10014 is returned, but the name is still restored below.
        		if(UserContextUtil.getInstance().checkAddress(receiveUser)){
        			PvmDefExecuteEngine.getInstance().executeJump(taskId, activityImpl, targetActivityImp, receiveUser, taskVarParam);
        		}else{
        			returnMsg="ERROR-10014";
        		}
        		targetActivityImp.setProperty("name",defStepName);
        	}
        }
        //发送手机短信提醒找到刚刚转交的任务
        if(receiveUser != null && "success".equals(returnMsg)){
			for(int i = 0; i < receiveUser.length; i++){
				String str = receiveUser[i];
				String address = "";
				if(str.indexOf("|") > 0){
					address = str.substring(str.indexOf("|")+1);
				} else {
					address = str;
				}
				if(address == null || address.equals("")) continue;
				// Receivers with a blank address or no user id are skipped without changing the
				// result.
				String userId = UserContextUtil.getInstance().getUserId(address);
				if(userId == null) continue;
				// The user's assigned task in this definition and instance is looked up first; if
				// there is none, a candidate task in the instance is used. In either case the
				// first match is taken, and a user with neither is skipped.
				List<Task> tasklist = taskService.createTaskQuery().processDefinitionId(actDefId).processInstanceId(instanceId+"").taskAssignee(userId).list();
				Task task = null;
				if(tasklist != null && tasklist.size() > 0){
					task = tasklist.get(0);
				}
				if(task == null){
					tasklist = taskService.createTaskQuery().taskCandidateUser(userId).processInstanceId(instanceId+"").list();
					if(tasklist != null && tasklist.size() > 0){
						task = tasklist.get(0);
					}
				}
				if(task == null) continue;
				
				//发送短信提醒
				HashMap parallelMap = new HashMap();
				parallelMap.put("receiveUser", address);
				parallelMap.put("remindType", param.get("remindType"));
				parallelMap.put("actDefId", task.getProcessDefinitionId());
				parallelMap.put("title", task.getDescription());
				parallelMap.put("PROCESS_TASK_PRIORITY", priority);
				parallelMap.put("instanceId", task.getProcessInstanceId());
				parallelMap.put("excutionId", task.getExecutionId());
				parallelMap.put("taskId",  task.getId());
				parallelMap.put("opinion", param.get("opinion"));
				// The count covers all of the user's assigned plus candidate tasks across every
				// process. For example, 3 assigned and 2 candidate give task_count 5.
				long count = taskService.createTaskQuery().taskAssignee(userId).count() + taskService.createTaskQuery().taskCandidateUser(userId).count();
				parallelMap.put("task_count", count);
				
				// The third argument is a fixed label passed to the reminder utility for this kind
				// of notice.
				processRemindUtil.sendRemindMsg(UserContextUtil.getInstance().getCurrentUserContext(),
						parallelMap, "待办流程");
			}
        }
		return returnMsg;
	}

	public boolean executeArchives(String taskId, Map param) {
		// Completes the current task toward the destination of the first outgoing transition of
		// its activity. Returns false when the trigger refuses or when there is no destination,
		// leaving the task untouched.
		boolean flag = false;
		
		Map<String,Object> taskVarParam=new HashMap();
		// The task must exist; this uses the taskService already stored and does not refresh it
		// from the engine.
		Task task = taskService.createTaskQuery().taskId(taskId).singleResult();
		//归档之前的触发事件
		boolean isTrigger = true;
		// A definition-level "beforeProgressReturn" trigger (step id null) runs synchronously with
		// the four ids; a false result aborts before anything is completed.
		ProcessDefTrigger triggermoel = processDefTriggerService.getProcessTriggerModel(task.getProcessDefinitionId(), null, "beforeProgressReturn");
		if(triggermoel != null){
			HashMap hash = new HashMap();
			hash.put("PROCESS_PARAMETER_ACTDEFID",task.getProcessDefinitionId());
			hash.put("PROCESS_PARAMETER_INSTANCEID",task.getProcessInstanceId());
			hash.put("PROCESS_PARAMETER_TASKID",taskId);
			hash.put("PROCESS_PARAMETER_EXECUTEID",task.getExecutionId());
			isTrigger=TriggerAPI.getInstance().excuteEvent(triggermoel,
					UserContextUtil.getInstance().getCurrentUserContext(),
					"synchronous", hash, Long.parseLong(task.getProcessInstanceId()));
		}
		if(!isTrigger) return false;
		//获取当前流程执行
		ExecutionEntity exe=(ExecutionEntity)runtimeService.createExecutionQuery().executionId(task.getExecutionId()).singleResult();
		//获取当前流程实例环节定义
		RepositoryService rps=processEngine.getRepositoryService();
		ProcessDefinitionEntity	pde=(ProcessDefinitionEntity)((RepositoryServiceImpl)rps).getDeployedProcessDefinition(task.getProcessDefinitionId());
		// The current activity comes from the execution's activity id, not from the task
		// definition key.
		ActivityImpl ai=pde.findActivity(exe.getActivityId());
		String endStepId=null;
		List<PvmTransition> targetTransition=ai.getOutgoingTransitions();
		// Only the first outgoing transition is used. With several, the first in the definition's
		// list wins.
		if (targetTransition.size()>0){
			TransitionImpl transitionImpl=(TransitionImpl)targetTransition.get(0);
			ActivityImpl endNode=transitionImpl.getDestination();
			if(endNode!=null){
				 endStepId=endNode.getId();
				
			}
		}
		if(endStepId!=null){
			// The destination id goes under the transition variable, and the status ARCHIVES is
			// recorded on completion together with the acting user as owner.
			taskVarParam.put(ProcessTransitionUtil.TRANSITION_VAR,endStepId);
			taskVarParam.put("PROCESS_TASK_OWNER", UserContextUtil.getInstance().getCurrentUserId());
			taskVarParam.put("PROCESS_TASK_STATUS", "ARCHIVES");
			taskService.complete(taskId,taskVarParam);
			flag = true;		
		}else{
			flag = false;
		}
		return flag;
	}	
	
	/**
	 * 流程驳回
	 * @param taskId 任务ID
	 * @param targetStepId 目标环节ID
	 * @param receiveUser 驳回人
	 * @param param 其他参数
	 * @param action 操作
	 * @param isRemindHistoricUser 是否提醒历史处理人
	 * @return String
	 */
	public String executeBack(String taskId,String targetStepId,String[] receiveUser,Map param,String action,Long isRemindHistoricUser){
		// backType defaults to 1 when not given; a non-numeric value makes parseLong throw before
		// any work is done.
		Long backType=null;
		if(param != null && param.get("backType") != null){
			backType = Long.parseLong(ObjectUtil.getString(param.get("backType")));
		}else{
			backType=1L;
		}
		
		
		String returnMsg="success";
		setTaskService(processEngine.getTaskService());
        Task task=taskService.createTaskQuery().taskId(taskId).singleResult();
        //加签完毕后触发事件
        if(action != null && "加签完毕".equals(action)){
        	boolean isTrigger = true;
    		ProcessDefTrigger triggermoel = processDefTriggerService.getProcessTriggerModel(task.getProcessDefinitionId(), null, "processAddSignFinish");
    		if(triggermoel != null){
    			HashMap hash = new HashMap();
    			hash.put("PROCESS_PARAMETER_ACTDEFID",task.getProcessDefinitionId());
    			hash.put("PROCESS_PARAMETER_INSTANCEID",task.getProcessInstanceId());
    			hash.put("PROCESS_PARAMETER_TASKID",taskId);
    			hash.put("PROCESS_PARAMETER_EXECUTEID",task.getExecutionId());
    			hash.put("PROCESS_PARAMETER_OTHERPARAM",param);
    			
    			isTrigger=TriggerAPI.getInstance().excuteEvent(triggermoel,
    					UserContextUtil.getInstance().getCurrentUserContext(),
    					"synchronous", hash, Long.parseLong(task.getProcessInstanceId()));
        		
    			
    		}
    		if(!isTrigger) return "ERROR-10020";
        }
        
        //添加事项等级
        String priority = null;
        if(param != null && param.get("Priority") != null){
        	Object tmp = param.get("Priority");
        	if(tmp instanceof String[]){
        		priority = ((String[])tmp)[0];
        	} else {
        		priority = tmp.toString();
        	}
        }

        //获取当前流程执行
        ExecutionEntity exe=(ExecutionEntity)runtimeService.createExecutionQuery().executionId(task.getExecutionId()).singleResult();
        //获取当前流程实例环节定义
        RepositoryService rps=processEngine.getRepositoryService();
        ProcessDefinitionEntity	pde=(ProcessDefinitionEntity)((RepositoryServiceImpl)rps).getDeployedProcessDefinition(task.getProcessDefinitionId());
        // The current activity is taken from the live execution and passed to the back move as its
        // source.
        ActivityImpl ai=pde.findActivity(exe.getActivityId());
        //循环找源节点
        ActivityImpl backNode=null;
        //优先用指定的驳回节点
        backNode = pde.findActivity(targetStepId);
        if(backNode==null){
	        List<PvmTransition> sourceTransition=ai.getIncomingTransitions();
	        if(sourceTransition.size()>0){
	        	TransitionImpl transitionImpl=(TransitionImpl)sourceTransition.get(0);
	        	backNode=transitionImpl.getSource();
	        }
        }
        // A back node and at least one receiver are required; otherwise ERROR-10007 is returned.
        // Only the first receiver, upper-cased, is used as the target user.
        if(backNode!=null&&receiveUser.length>0){
        	if(UserContextUtil.getInstance().checkAddress(receiveUser[0].toUpperCase())){
        		//杀死队列中的多有的任务
        		PvmDefExecuteEngine.getInstance().killOtherTask(taskId, Long.parseLong(task.getProcessInstanceId()));
        		
	        	// A false result from the engine gives ERROR-10006 and sends no reminders.
	        	boolean flag=PvmDefExecuteEngine.getInstance().executeBack(taskId, ai,backNode,receiveUser[0].toUpperCase(),action, priority,backType);
	        	if(flag){
	        		HashMap parallelMap = new HashMap();
	        		parallelMap.put("receiveUser", receiveUser[0].toUpperCase());
	        		if(param != null && param.get("remindType") != null){
	        			parallelMap.put("remindType", param.get("remindType"));
	        		}
	        		parallelMap.put("actDefId", task.getProcessDefinitionId());
	        		parallelMap.put("title", task.getDescription());
	        		parallelMap.put("PROCESS_TASK_PRIORITY", priority);
	        		parallelMap.put("instanceId", task.getProcessInstanceId());
	        		parallelMap.put("excutionId", task.getExecutionId());
	        		parallelMap.put("taskId",  task.getId());
	        		
	        		// Counts the receiver's assigned plus candidate tasks across all processes for
	        		// the reminder.
	        		long count = taskService.createTaskQuery().taskAssignee(receiveUser[0].toUpperCase()).count() + taskService.createTaskQuery().taskCandidateUser(receiveUser[0].toUpperCase()).count();
					parallelMap.put("task_count", count);
					processRemindUtil.sendRemindMsg(UserContextUtil.getInstance().getCurrentUserContext(), parallelMap, action);
							
					// Former handlers are also notified only when isRemindHistoricUser equals
					// SysConst.on.
					if(isRemindHistoricUser!=null && isRemindHistoricUser.equals(SysConst.on)){
						//查询所有历史任务的处理人，使用实例查询
						List<HistoricTaskInstance> list = processEngine.getHistoryService().createHistoricTaskInstanceQuery().processDefinitionId(task.getProcessDefinitionId()).processInstanceId(task.getProcessInstanceId()).list();
						if(list != null && list.size() > 0){
							//排除对当前人员的发送
							ArrayList<String> sendlist = new ArrayList<String>();
							// Blank assignees, the current user and anyone in receiveUser
							// (compared upper-cased) are skipped, and duplicates are dropped. For
							// example, history A, B, A, C with current user B and receiver C gives
							// [A].
							historic: for(HistoricTaskInstance instance : list){
								String assignee = instance.getAssignee();
								if(assignee==null||assignee.equals("")||assignee.equals(UserContextUtil.getInstance().getCurrentUserId())){
									continue;
								}
								for(String user: receiveUser) {
									if(user.toUpperCase().equals(assignee)) {
										continue historic;
									}
								}
								if(!sendlist.contains(assignee)){
									sendlist.add(assignee);
								}
							}
							if(sendlist.size() > 0){
								String[] receveUser = new String[sendlist.size()];
								for(int i=0;i<sendlist.size();i++){
									receveUser[i] = sendlist.get(i);
								}
								HashMap noticeMap = new HashMap();
								// param is required on this path, because its keys are copied one
								// by one into the notice map.
								Iterator it = param.keySet().iterator();
								while(it.hasNext())
								{
									String key = it.next().toString();
									noticeMap.put(key, param.get(key));
								}
								processRemindUtil.sendRemindBackMsg(UserContextUtil.getInstance().getCurrentUserContext(),
										noticeMap, action, receveUser);
							}
						}
						
					}
					returnMsg = "success";
	        	}else{
	        		returnMsg="ERROR-10006";
	        	}
        	}else{
        		returnMsg="ERROR-10014";
        	}
        }else{
        	 returnMsg="ERROR-10007";
        }
        return returnMsg;
	}
	
	/**
	 * 抄送
	 * @param actDefId
	 * @param actStepDefId
	 * @param taskId
	 * @param instanceId
	 * @param excutionId
	 * @param title
	 * @param users
	 */
	public String excuteCC(String actDefId,String actStepDefId,String taskId,Long instanceId,Long excutionId,String title,String users,Map param){
		// An empty title falls back to the description of the task on the given execution.
		// singleResult() throws if that execution has more than one task.
		if(title==null||title.equals(""))
		{
			Task task=taskService.createTaskQuery().executionId(excutionId.toString()).singleResult();
			if(task!=null)
				title=task.getDescription();
		}
		// The prefix is added unless "抄送" appears after the first character. For example, "报告"
		// becomes "【抄送】报告", while "【抄送】报告" already has it at index 1 and is kept as is.
		if(title.indexOf("抄送") <= 0)
			title = "【抄送】" + title;
		
		// users is a comma-separated list, and each entry is upper-cased before lookup; unknown
		// users are skipped, and a null list still returns "success".
		if(users!=null){
			String[] userlist=users.split(",");
			UserContext uc=UserContextUtil.getInstance().getCurrentUserContext();
			for (String str : userlist) {
				String usrId=UserContextUtil.getInstance().getUserId(str.toUpperCase());
				if(usrId!=null){
					// One copy record is saved per resolved user, with the current user as sender
					// and the submit status. taskId must be numeric.
					ProcessRuCc model=new ProcessRuCc();
					model.setActDefId(actDefId);
					model.setActStepId(actStepDefId);
					model.setTargetUser(usrId);
					model.setTitle(title);
					model.setInstanceid(instanceId);
					model.setExcutionid(excutionId);
					model.setTaskid(Long.parseLong(taskId));
					model.setCcUser(uc.get_userModel().getUserid());
					model.setCcTime(new Date());
					model.setStatus(ProcessRuCc.CESS_CC_STATUS_CONMIT);
					processRuntimeCcDAO.save(model);
					
					//手机短信提醒
					HashMap ccMap = param == null ? new HashMap() : new HashMap(param);
					ccMap.put("receiveUser", usrId);
					ccMap.put("title", title);
					processRemindUtil.sendRemindCCMsg(UserContextUtil.getInstance().getCurrentUserContext(), ccMap);
				}
			}
			return "success";
		}
		return "success";
	}
	//归档发送消息给人
	public String excuteArchiveNoticeMsg(String actDefId,String actStepDefId,String taskId,Long instanceId,Long excutionId,String title,String users,Map param){
		// Does the same as excuteCC without the title prefix, but the reminder map is built only
		// from selected parameters instead of a full copy of param.
		if(title==null||title.equals(""))
		{
			Task task=taskService.createTaskQuery().executionId(excutionId.toString()).singleResult();
			if(task!=null)
				title=task.getDescription();
		}
		
		if(users!=null){
			String[] userlist=users.split(",");
			UserContext uc=UserContextUtil.getInstance().getCurrentUserContext();
			for (String str : userlist) {
				String usrId=UserContextUtil.getInstance().getUserId(str.toUpperCase());
				if(usrId!=null){
					ProcessRuCc model=new ProcessRuCc();
					model.setActDefId(actDefId);
					model.setActStepId(actStepDefId);
					model.setTargetUser(usrId);
					model.setTitle(title);
					model.setInstanceid(instanceId);
					model.setExcutionid(excutionId);
					model.setTaskid(Long.parseLong(taskId));
					model.setCcUser(uc.get_userModel().getUserid());
					model.setCcTime(new Date());
					model.setStatus(ProcessRuCc.CESS_CC_STATUS_CONMIT);
					processRuntimeCcDAO.save(model);
					
					//手机短信提醒
					HashMap parallelMap = new HashMap();
	        		// The resolved id is upper-cased for the reminder, while the assignee count
	        		// below uses it as returned.
	        		parallelMap.put("receiveUser", usrId.toUpperCase());
	        		if(param != null && param.get("remindType") != null){
	        			parallelMap.put("remindType", param.get("remindType"));
	        		}
	        		parallelMap.put("actDefId", actDefId);
	        		parallelMap.put("title", title);
	        		//添加事项等级
	        		if(param != null && param.get("PROCESS_TASK_PRIORITY") != null){
	        			parallelMap.put("PROCESS_TASK_PRIORITY", param.get("PROCESS_TASK_PRIORITY"));
	        		}
	        		//添加意见
	        		if(param != null && param.get("opinion") != null){
	        			parallelMap.put("opinion", param.get("opinion"));
	        		}
	        		
	        		parallelMap.put("instanceId", instanceId);
	        		parallelMap.put("excutionId", excutionId);
	        		parallelMap.put("taskId",  taskId);
	        		
	        		long count = taskService.createTaskQuery().taskAssignee(usrId).count() + taskService.createTaskQuery().taskCandidateUser(usrId.toUpperCase()).count();
					parallelMap.put("task_count", count);
					processRemindUtil.sendRemindArchiveMsg(UserContextUtil.getInstance().getCurrentUserContext(), parallelMap);
				}
			}
			return "success";
		}
		return "success";
	}	

	/**
	 * 转发
	 * @param taskId
	 * @param userId
	 * @param param 其他参数
	 * @return String
	 */
	public String executeForward(String taskId,String userId,Map param){
		// The checks run in order: a null userId gives ERROR-10014, forwarding to oneself gives
		// ERROR-10002, and a missing task or invalid address gives ERROR-10004.
		UserContext uc=UserContextUtil.getInstance().getCurrentUserContext();
		if(userId==null){
			return "ERROR-10014";
		}else{
			//不能转发给自己
			if(userId.toUpperCase().equals(uc.get_userModel().getUserid())){
				return "ERROR-10002";
			}
		}
		
		Task task = taskService.createTaskQuery().taskId(taskId).singleResult();
		if(task==null){
			return "ERROR-10004";
		}else{
			boolean isCheck=UserContextUtil.getInstance().checkAddress(userId);
			if(!isCheck){
				return "ERROR-10004";
			}
		}	
		
		//判断是否存在委托用户
		EntrustAPI entrustAPI=EntrustAPI.getInstance();
		// The entrust lookup may replace the requested user with a delegate. The task is then
		// relabelled differently depending on whether a replacement happened.
		String recevieUserId=entrustAPI.isEntrustUserId(task.getProcessDefinitionId(), userId);
		//如果是委派则更改标题，重写模型
		if(!userId.equals(recevieUserId)){
			String title=task.getDescription();
			// These changes to the description or name stay on the in-memory task until saveTask
			// below, so a refused trigger or a failed save leaves the stored task unchanged.
			task.setDescription("["+uc.get_userModel().getUsername()+"发送的转发委托]"+title);
			//保存委托日志
			entrustAPI.addEntrustLog(Long.valueOf(task.getId()),title,userId,recevieUserId);
		}else{//更改环节名称
			// Without a step-map title, the task's own name is prefixed instead. For example, name
			// "审批" by sender X becomes "[X转发]审批".
			ProcessStepMap stepMap=processStepMapService.getProcessStepMapDAO().getProcessStepMapModel(null, task.getProcessDefinitionId(),task.getTaskDefinitionKey());
			String title="";
			if(stepMap!=null)
				title=stepMap.getStepTitle();
			else
				title=task.getName();
			task.setName("["+uc.get_userModel().getUsername()+"转发]"+title);

		}
		//转发前事件
		boolean isTrigger = true;
		// The "processForward" trigger receives the final receiver (after entrust) and can refuse
		// with ERROR-10020 before anything is saved.
		ProcessDefTrigger triggermoel = processDefTriggerService.getProcessTriggerModel(task.getProcessDefinitionId(), null, "processForward");
		if(triggermoel != null){
			HashMap hash = new HashMap();
			hash.put("PROCESS_PARAMETER_ACTDEFID",task.getProcessDefinitionId());
			hash.put("PROCESS_PARAMETER_INSTANCEID",task.getProcessInstanceId());
			hash.put("PROCESS_PARAMETER_TASKID",taskId);
			hash.put("PROCESS_PARAMETER_EXECUTEID",task.getExecutionId());
			hash.put("FORWARD_RECEIVE_USER", recevieUserId);
			
			isTrigger=TriggerAPI.getInstance().excuteEvent(triggermoel,
					UserContextUtil.getInstance().getCurrentUserContext(),
					"synchronous", hash, Long.parseLong(task.getProcessInstanceId()));
    		
			
		}
		if(!isTrigger) return "ERROR-10020";
		
		// Records the forward with the current assignee as owner and the step taken from the live
		// execution.
		ProcessRuForward model=new ProcessRuForward();		
		setTaskService(processEngine.getTaskService());
        //获取当前流程执行
        ExecutionEntity exe=(ExecutionEntity)runtimeService.createExecutionQuery().executionId(task.getExecutionId()).singleResult();
        model.setActDefId(task.getProcessDefinitionId());
        model.setActStepId(exe.getActivityId());      
        model.setOwner(task.getAssignee());
        model.setInstanceid(Long.parseLong(task.getProcessInstanceId()));
        model.setExecutionid(Long.parseLong(task.getExecutionId()));
        model.setTaskid(Long.parseLong(taskId));
        model.setFwUser(recevieUserId);
        model.setFwDate(new Date());
        model.setFwTitle(task.getDescription());
        model.setFwType("USER");
        
        // Only when the record is saved is the task updated, its variables refreshed and the
        // delegation made; otherwise ERROR-10014 is returned.
        boolean flag=processRuntimeForwardDAO.save(model);
        if(flag){
        	taskService.saveTask(task);

        	// Task variables mirror the new title and step name and reset the read status to
        	// unread for the receiver.
        	taskService.setVariable(taskId, "PROCESS_TASK_TITLE", task.getDescription());
        	taskService.setVariable(taskId,"PROCESS_EXCUTION_PROCESS_STEP_NAME",task.getName());
        	taskService.setVariable(taskId,"PROCESS_EXCUTION_READ_STATUS",ProcessTaskConstant.PROCESS_EXCUTION_UNREAD);
        	
        	// Activiti's delegateTask makes the receiver the assignee and marks the task as
        	// pending delegation, keeping an owner to return it to.
        	taskService.delegateTask(taskId, recevieUserId.toUpperCase());
    		//手机短信提醒
    		processRemindUtil.sendRemindMsg(UserContextUtil.getInstance().getCurrentUserContext(), param, "转发提醒");
    		return "success";
        }else{
        	return "ERROR-10014";
        }

	}
	
	/**
	   * 加签
	   */
	  public String executeAddSign(String actDefId ,String actStepId ,String taskId ,String targetStepId,String receiveUser,Map param)
	  {
	    // Adds a signer by completing the current task along a temporary transition to the target
	    // step. The target's outgoing transition is pointed back at the current step, so the
	    // signer's completion returns here.
	    String msg = "";
	    boolean ischeck = UserContextUtil.getInstance().checkAddress(
	      receiveUser.toUpperCase());
	    if (ischeck) {
	    	UserContext uc=UserContextUtil.getInstance().getCurrentUserContext();
	            String userId = UserContextUtil.getInstance().getUserId(
	              receiveUser.toUpperCase());
	            // Sending to oneself is refused with ERROR-10002 before the task is read.
	            if (userId.equals(uc.get_userModel().getUserid())) {
	                return "ERROR-10002";
	            }
	    	
	      setTaskService(this.processEngine.getTaskService());
	      RepositoryService rps = this.processEngine.getRepositoryService();
	      Task task = this.taskService.createTaskQuery().taskId(taskId).singleResult();
	      if (task != null)
	      {
	    	//触发事件
			boolean isTrigger = true;
			// The "processAddSign" trigger gets the caller's actDefId and param map; a refusal
			// returns ERROR-10020 with the definition not yet changed.
			ProcessDefTrigger triggermoel = processDefTriggerService.getProcessTriggerModel(task.getProcessDefinitionId(), null, "processAddSign");
			if(triggermoel != null){
				HashMap hash = new HashMap();
				
				hash.put("PROCESS_PARAMETER_ACTDEFID",actDefId);
				hash.put("PROCESS_PARAMETER_INSTANCEID",task.getProcessInstanceId());
				hash.put("PROCESS_PARAMETER_TASKID",taskId);
				hash.put("PROCESS_PARAMETER_EXECUTEID",task.getExecutionId());
				hash.put("PROCESS_PARAMETER_OTHERPARAM",param);
				
				isTrigger=TriggerAPI.getInstance().excuteEvent(triggermoel,
						UserContextUtil.getInstance().getCurrentUserContext(),
						"synchronous", hash, Long.parseLong(task.getProcessInstanceId()));
	    		
				
			}
			if(!isTrigger){
				msg = "ERROR-10020";
				return msg;
			}
	
	        ExecutionEntity exe = (ExecutionEntity)this.runtimeService.createExecutionQuery()
	          .executionId(task.getExecutionId()).singleResult();
	        ProcessDefinitionEntity pde = (ProcessDefinitionEntity)((RepositoryServiceImpl)rps)
	          .getDeployedProcessDefinition(task.getProcessDefinitionId());
	        ActivityImpl ai = pde.findActivity(exe.getActivityId());
	        	       
           ActivityImpl activity = pde.findActivity(targetStepId);
	        // Changes the target activity on the shared definition object, so the change remains
	        // after this call.
	        activity.setAsync(false);
	
	        ExpressionManager em = ((org.activiti.engine.impl.ProcessEngineImpl)processEngine).getProcessEngineConfiguration().getExpressionManager();
	
	        TransitionImpl backTransition = null;
	        String uuid2 = "";
	        // If the target step has no outgoing transition, one is created with a random id;
	        // otherwise its first transition is reused, and its destination and condition are
	        // overwritten on the definition.
	        java.util.List<PvmTransition> list = activity.getOutgoingTransitions();
	        if ((list == null) || (list.size() == 0))
	        {
	          uuid2 = UUID.randomUUID().toString();
	          backTransition = activity.createOutgoingTransition(uuid2);
	        }
	        else
	        {
	          backTransition = (TransitionImpl)list.get(0);
	          uuid2 = backTransition.getId();
	        }
	
	        // The condition compares the TransitionImpl variable with the back transition's own
	        // id. For example, id "t1" gives ${TransitionImpl == "t1"}, so it fires only when that
	        // variable names it.
	        String backCMD = "${TransitionImpl == \"" + uuid2 + "\"}";
	        UelExpressionCondition condition = new UelExpressionCondition(em
	          .createExpression(backCMD));
	        backTransition.setProperty("conditionText", backCMD);
	        backTransition.setProperty("condition", condition);
	
	        // The back transition now leads from the target step to the current activity and
	        // carries the add-sign-finish label, which executeBack checks for when the signer
	        // finishes.
	        backTransition.setDestination(ai);
	        backTransition.setProperty("name","加签完毕");
	
	        // A one-off forward transition with a random id is added to the current activity, and
	        // the completion variables select it by that id.
	        String uuid3 = UUID.randomUUID().toString();
	        TransitionImpl transition = ai.createOutgoingTransition(uuid3);
	        transition.setDestination(activity);
	
	        java.util.Map<String,Object> taskVarTable = ProcessTransitionUtil.buildTaskTransitionVarParam(null, uuid3);
	        taskVarTable.put("assignee", userId);
	        // Besides assignee, the signer id is also stored under a variable named after the
	        // target step id.
	        taskVarTable.put(targetStepId, userId);
	        if (param != null && param.get("Priority") != null) {
	        	String priority = "";
	            Object tmp = param.get("Priority");
	            if(tmp instanceof String[]){
	                priority = ((String[])tmp)[0];
	            } else {
		            priority = tmp.toString();
	            }
				taskVarTable.put("PROCESS_TASK_PRIORITY", priority);
			}
	        this.taskService.complete(taskId, taskVarTable);
	
	        // The temporary forward transition is removed after completion so the current activity
	        // does not keep it; the back transition stays on the target step.
	        ai.getOutgoingTransitions().remove(transition);
	
	        // Sets the activity on the execution entity loaded before completion.
	        exe.setActivity(ai);
	        
	        //手机短信提醒
			processRemindUtil.sendRemindMsg(UserContextUtil.getInstance().getCurrentUserContext(), param, "加签提醒");
	    
	        msg = "success";
	      } else {
	        // A missing task gives ERROR-10014, the same code as an invalid receiver address.
	        msg = "ERROR-10014";
	      }
	    } else {
	      msg = "ERROR-10014";
	    }
	    return msg;
	  }

	public ProcessEngine getProcessEngine() {
		return processEngine;
	}

	public void setProcessEngine(ProcessEngine processEngine) {
		this.processEngine = processEngine;
	}

	public TaskService getTaskService() {
		return taskService;
	}

	/**
	 * Besides injection, this is called by several actions to replace the stored service with the
	 * engine's current one.
	 */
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

	public ProcessStepFormDAO getProcessStepFormDAO() {
		return processStepFormDAO;
	}

	public void setProcessStepFormDAO(ProcessStepFormDAO processStepFormDAO) {
		this.processStepFormDAO = processStepFormDAO;
	}
	public ProcessDefMapService getProcessDefMapService() {
		return processDefMapService;
	}

	public void setProcessDefMapService(ProcessDefMapService processDefMapService) {
		this.processDefMapService = processDefMapService;
	}

	public ProcessDefParamService getProcessDefParamService() {
		return processDefParamService;
	}

	public void setProcessDefParamService(
			ProcessDefParamService processDefParamService) {
		this.processDefParamService = processDefParamService;
	}


	public ProcessDefTriggerService getProcessDefTriggerService() {
		return processDefTriggerService;
	}

	public void setProcessDefTriggerService(
			ProcessDefTriggerService processDefTriggerService) {
		this.processDefTriggerService = processDefTriggerService;
	}

	public ProcessStepFormService getProcessStepFormService() {
		return processStepFormService;
	}

	public void setProcessStepFormService(
			ProcessStepFormService processStepFormService) {
		this.processStepFormService = processStepFormService;
	}

	public ProcessStepFormMapService getProcessStepFormMapService() {
		return processStepFormMapService;
	}

	public void setProcessStepFormMapService(
			ProcessStepFormMapService processStepFormMapService) {
		this.processStepFormMapService = processStepFormMapService;
	}

	public ProcessStepManualJumpService getProcessStepManualJumpService() {
		return processStepManualJumpService;
	}

	public void setProcessStepManualJumpService(
			ProcessStepManualJumpService processStepManualJumpService) {
		this.processStepManualJumpService = processStepManualJumpService;
	}

	public ProcessStepMapService getProcessStepMapService() {
		return processStepMapService;
	}

	public void setProcessStepMapService(
			ProcessStepMapService processStepMapService) {
		this.processStepMapService = processStepMapService;
	}

	public ProcessStepSysjumpService getProcessStepSysjumpService() {
		return processStepSysjumpService;
	}

	public void setProcessStepSysjumpService(
			ProcessStepSysjumpService processStepSysjumpService) {
		this.processStepSysjumpService = processStepSysjumpService;
	}

	public ProcessStepTriggerService getProcessStepTriggerService() {
		return processStepTriggerService;
	}

	public void setProcessStepTriggerService(
			ProcessStepTriggerService processStepTriggerService) {
		this.processStepTriggerService = processStepTriggerService;
	}

	public SysEngineIFormDAO getSysEngineIFormDAO() {
		return sysEngineIFormDAO;
	}

	public void setSysEngineIFormDAO(SysEngineIFormDAO sysEngineIFormDAO) {
		this.sysEngineIFormDAO = sysEngineIFormDAO;
	}

	public ProcessRuntimeForwardDAO getProcessRuntimeForwardDAO() {
		return processRuntimeForwardDAO;
	}

	public void setProcessRuntimeForwardDAO(
			ProcessRuntimeForwardDAO processRuntimeForwardDAO) {
		this.processRuntimeForwardDAO = processRuntimeForwardDAO;
	}

	public ProcessRuntimeCcDAO getProcessRuntimeCcDAO() {
		return processRuntimeCcDAO;
	}

	public void setProcessRuntimeCcDAO(ProcessRuntimeCcDAO processRuntimeCcDAO) {
		this.processRuntimeCcDAO = processRuntimeCcDAO;
	}

	/**
	 * This collaborator has only a setter; it is used by every action that sends reminders.
	 */
	public void setProcessRemindUtil(ProcessRemindUtil processRemindUtil) {
		this.processRemindUtil = processRemindUtil;
	}
}
