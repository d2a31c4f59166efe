package com.galnovan.process.runtime.pvm.diagram;

import com.galnovan.core.util.SpringBeanUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.activiti.bpmn.model.BpmnModel;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.PvmTransition;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.image.impl.DefaultProcessDiagramGenerator;

/**
 * 流程实例图（PNG），由 Activiti 的图片生成器绘制：当前节点高亮，走过的连线高亮
 */
public class ProcessDiagramGenerator {

	/**
	 * @param doneSteps 已办理过的节点
	 * @param activeSteps 当前节点（流程已结束时为 null）
	 */
	public static InputStream generatePngDiagram(ProcessDefinitionEntity pde, List<String> doneSteps, List<String> activeSteps) {
		BpmnModel model = ((RepositoryService) SpringBeanUtil.getBean("repositoryService")).getBpmnModel(pde.getId());
		// Copying the list leaves the caller's list unchanged. Adding the start event lets the
		// flow from the start to a done step count as taken.
		List<String> reached = new ArrayList<String>(doneSteps);
		reached.add(pde.getInitial().getId());
		List<String> flows = new ArrayList<String>();
		for (ActivityImpl activity : pde.getActivities()) {
			for (PvmTransition transition : activity.getOutgoingTransitions()) {
				// A flow is lit whenever both its ends were reached, even if the route went
				// another way. For example, with A, B and C all done, A->C is lit as well as A->B
				// and B->C.
				if (reached.contains(transition.getSource().getId()) && reached.contains(transition.getDestination().getId())) {
					flows.add(transition.getId());
				}
			}
		}
		// A null list from an ended process becomes an empty list, so no activity is highlighted.
		List<String> active = activeSteps == null ? new ArrayList<String>() : activeSteps;
		return new DefaultProcessDiagramGenerator().generateDiagram(model, "png", active, flows, "SansSerif", "SansSerif", null, 1.0);
	}
}
