package com.galnovan.process.definition.flow.model;

/**
 * 流程触发器：某流程（act_def_id 为流程定义 ID 或流程 key）某事件发生时求值的条件表达式，
 * 结果为 false 时拒绝该操作
 */
public class ProcessDefTrigger {
	private Long id;
	private String actDefId;
	private String stepId;
	private String event;
	private String title;
	private String expression;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getActDefId() {
		return actDefId;
	}
	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}
	public String getStepId() {
		return stepId;
	}
	public void setStepId(String stepId) {
		this.stepId = stepId;
	}
	public String getEvent() {
		return event;
	}
	public void setEvent(String event) {
		this.event = event;
	}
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
