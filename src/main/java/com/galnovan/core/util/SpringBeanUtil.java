/*
 * Gives static code access to Spring beans by name: Spring hands its context to the registered
 * bean, and getBean reads it.
 */
package com.galnovan.core.util;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 从 Spring 上下文按名称取 Bean，由 applicationContext.xml 注册
 */
public class SpringBeanUtil implements ApplicationContextAware {
	private static final SpringBeanUtil instance = new SpringBeanUtil();
	/**
	 * Static, so the static getBean sees the context Spring set on the registered bean; getBean
	 * must only run after Spring has set it.
	 */
	private static ApplicationContext context;

	public static SpringBeanUtil getInstance() {
		return instance;
	}

	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		context = applicationContext;
	}

	public static Object getBean(String name) {
		return context.getBean(name);
	}
}
