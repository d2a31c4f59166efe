/*
 * Answers questions about a deployed process definition from the engine's parsed definitions. The
 * injected repository service must be RepositoryServiceImpl, because the cast requires it.
 * processDefMapService is only held and exposed through its getter and setter.
 */
package com.galnovan.process.runtime.service;

import com.galnovan.process.definition.flow.service.ProcessDefMapService;

import org.activiti.engine.RepositoryService;
import org.activiti.engine.impl.RepositoryServiceImpl;
import org.activiti.engine.impl.bpmn.behavior.UserTaskActivityBehavior;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.PvmTransition;
import org.activiti.engine.impl.pvm.process.ActivityImpl;

public class ProcessRuntimeExcuteService {
	private ProcessDefMapService processDefMapService;
	private RepositoryService repositoryService;

	/**
	 * 流程的第一个办理节点（开始事件后的用户任务，即发起人的节点）；没有时为 null
	 */
	public String getProcessTopStepId(String actDefId) {
		ProcessDefinitionEntity pde = (ProcessDefinitionEntity) ((RepositoryServiceImpl) repositoryService)
				.getDeployedProcessDefinition(actDefId);
		// Only direct successors of the start event are checked, in transition order, and the
		// first user task wins. A gateway straight after the start therefore gives null.
		for (PvmTransition transition : pde.getInitial().getOutgoingTransitions()) {
			ActivityImpl activity = (ActivityImpl) transition.getDestination();
			if (activity.getActivityBehavior() instanceof UserTaskActivityBehavior) {
				return activity.getId();
			}
		}
		return null;
	}

	public ProcessDefMapService getProcessDefMapService() {
		return processDefMapService;
	}

	public void setProcessDefMapService(ProcessDefMapService processDefMapService) {
		this.processDefMapService = processDefMapService;
	}

	public void setRepositoryService(RepositoryService repositoryService) {
		this.repositoryService = repositoryService;
	}
}
