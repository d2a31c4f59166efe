/*
 * Trigger record carrying a title and the expression text, mapped from process_def_trigger rows by
 * ProcessDefTriggerService.
 */
package com.galnovan.process.definition.flow.model;

/**
 * 流程触发器：某流程（act_def_id 为流程定义 ID 或流程 key）某事件发生时求值的条件表达式，
 * 结果为 false 时拒绝该操作
 */
public class ProcessDefTrigger {
	private String title;
	private String expression;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getExpression() {
		return expression;
	}
	public void setExpression(String expression) {
		this.expression = expression;
	}
}
