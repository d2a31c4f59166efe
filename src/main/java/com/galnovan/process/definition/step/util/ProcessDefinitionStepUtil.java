/*
 * Measures how deeply an Activiti activity is nested in sub-processes and collects, from a tree of
 * activities, each one at a given depth. getFixedLevelStepList walks the tree depth-first and
 * tests every node with getProcessLevel.
 */
package com.galnovan.process.definition.step.util;

import java.util.ArrayList;
import java.util.List;

import org.activiti.engine.impl.pvm.process.ActivityImpl;

/**
 * 节点层级：顶层节点为 0，子流程中的节点每深一层加 1
 */
public class ProcessDefinitionStepUtil {
	private static final ProcessDefinitionStepUtil instance = new ProcessDefinitionStepUtil();

	public static ProcessDefinitionStepUtil getInstance() {
		return instance;
	}

	public Long getProcessLevel(ActivityImpl activity) {
		long level = 0;
		// Counts parent links up to the top; e.g. a task inside one sub-process has one parent and
		// gets level 1.
		for (ActivityImpl parent = activity.getParentActivity(); parent != null; parent = parent.getParentActivity()) {
			level++;
		}
		return new Long(level);
	}

	/**
	 * activities 中（含子流程内的）处于 level 层的节点
	 */
	public List<ActivityImpl> getFixedLevelStepList(String actDefId, List<ActivityImpl> activities, Long level) {
		List<ActivityImpl> list = new ArrayList<ActivityImpl>();
		for (ActivityImpl activity : activities) {
			// Long.equals compares values, so a null level matches nothing.
			if (getProcessLevel(activity).equals(level)) {
				list.add(activity);
			}
			list.addAll(getFixedLevelStepList(actDefId, activity.getActivities(), level));
		}
		return list;
	}
}
