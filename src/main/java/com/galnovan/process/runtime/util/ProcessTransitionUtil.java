/*
 * Provides a static helper that sets the transition-selecting variable. Two instance methods turn
 * a receiver value into either a single assignee or a candidate list, both built on toList.
 */
package com.galnovan.process.runtime.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流转变量：条件 ${TransitionImpl == "id"} 据变量 TransitionImpl 选择转移线；
 * 注册为 Bean processTransitionUtil 后，流程定义用 assignee/candidates 把接收人变量
 * （一个用户 String，多个用户 String[] 或集合）变成办理人或候选人。
 */
public class ProcessTransitionUtil {
	public static final String TRANSITION_VAR = "TransitionImpl";

	/**
	 * 在任务变量中指定要走的转移线；map 为 null 时新建
	 */
	public static Map<String, Object> buildTaskTransitionVarParam(Map<String, Object> map, String transitionId) {
		if (map == null) {
			map = new HashMap<String, Object>();
		}
		// Overwrites any earlier value and returns the same map, so the caller's map is changed.
		map.put(TRANSITION_VAR, transitionId);
		return map;
	}

	/**
	 * 只有一个接收人时他就是办理人，否则 null
	 */
	public String assignee(Object users) {
		List<String> list = toList(users);
		// Exactly one receiver gives that user, and zero or several give null. For example, ["u1"]
		// gives "u1" while ["u1","u2"] gives null.
		return list.size() == 1 ? list.get(0) : null;
	}

	/**
	 * 多个接收人时都是候选人（领取任务），否则空
	 */
	public List<String> candidates(Object users) {
		List<String> list = toList(users);
		// The list is returned only with two or more users, so assignee and candidates never both
		// yield users for the same input.
		return list.size() > 1 ? list : new ArrayList<String>();
	}

	private static List<String> toList(Object users) {
		List<String> list = new ArrayList<String>();
		if (users instanceof String[]) {
			list.addAll(Arrays.asList((String[]) users));
		} else if (users instanceof Collection) {
			for (Object o : (Collection<?>) users) {
				// Each collection element becomes text through String.valueOf, so a null element
				// becomes "null".
				list.add(String.valueOf(o));
			}
		} else if (users != null && !"".equals(users.toString())) {
			list.add(users.toString());
		}
		return list;
	}
}
