/*
 * Evaluates a trigger's EL expression to decide whether an operation may go ahead. excuteEvent
 * gathers variables from the running process instance, then the event parameters, then the user
 * context under the name "uc". evaluate binds them all into a fresh JUEL context and reads the
 * result. Any runtime error during evaluation is logged and counts as a refusal.
 */
package com.galnovan.core.engine.trigger;

import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.definition.flow.model.ProcessDefTrigger;

import java.util.HashMap;
import java.util.Map;

import org.activiti.engine.RuntimeService;
import org.activiti.engine.impl.javax.el.ELContext;
import org.activiti.engine.impl.juel.ExpressionFactoryImpl;
import org.activiti.engine.impl.juel.SimpleContext;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 执行触发器：触发器的条件表达式（如 ${!PROCESS_TASK_TITLE.contains("暂缓")}）以流程实例变量、
 * 事件参数和当前用户 uc 求值，结果为 false 即拒绝操作
 */
public class TriggerAPI {
	private static final Log log = LogFactory.getLog(TriggerAPI.class);
	/**
	 * One shared instance; it keeps no per-call state, so concurrent calls do not affect each
	 * other.
	 */
	private static final TriggerAPI instance = new TriggerAPI();

	public static TriggerAPI getInstance() {
		return instance;
	}

	/**
	 * 同步执行触发器并返回结果（mode 不再使用，调用方均传 synchronous）
	 * @return 是否允许继续
	 */
	public boolean excuteEvent(ProcessDefTrigger trigger, UserContext uc, String mode, Map params, Long instanceId) {
		Map<String, Object> vars = new HashMap<String, Object>();
		// Process variables are read only while the instance is running. For an ended or unknown
		// id the count is 0, so only params and uc are bound.
		if (instanceId != null && ((RuntimeService) SpringBeanUtil.getBean("runtimeService")).createProcessInstanceQuery()
				.processInstanceId(instanceId.toString()).count() > 0) {
			vars.putAll(((RuntimeService) SpringBeanUtil.getBean("runtimeService")).getVariables(instanceId.toString()));
		}
		if (params != null) {
			// Later puts win: an event parameter replaces a process variable of the same name, and
			// "uc" replaces both.
			vars.putAll(params);
		}
		vars.put("uc", uc);
		return evaluate(trigger, vars);
	}

	private boolean evaluate(ProcessDefTrigger trigger, Map<String, Object> vars) {
		try {
			ELContext context = new SimpleContext();
			for (Map.Entry<String, Object> entry : vars.entrySet()) {
				// Setting each value with a null base defines it as a top-level name that the
				// expression can refer to.
				context.getELResolver().setValue(context, null, entry.getKey(), entry.getValue());
			}
			Object result = new ExpressionFactoryImpl().createValueExpression(context, trigger.getExpression(), Object.class).getValue(context);
			// Only a Boolean false, or a value whose text is "false", refuses. null, true and any
			// other value allow: the String "false" refuses, while "no" allows.
			return !Boolean.FALSE.equals(result) && !"false".equals(String.valueOf(result));
		} catch (RuntimeException e) {
			log.error("触发器[" + trigger.getTitle() + "]执行失败，拒绝操作", e);
			return false;
		}
	}
}
