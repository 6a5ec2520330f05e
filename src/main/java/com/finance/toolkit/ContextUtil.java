/*
 * Keeps the ApplicationContext that Spring hands this bean in a static field, so static code can
 * look up beans by name.
 */
package com.finance.toolkit;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * @describe Spring上下文, 须在Spring配置中声明为bean
 */
public class ContextUtil implements ApplicationContextAware
{
	private static ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext context) throws BeansException
	{
		applicationContext = context;
	}

	public static ApplicationContext getApplicationContext()
	{
		return applicationContext;
	}

	/**
	 * @describe 按名称取bean
	 */
	public static Object getBean(String name)
	{
		// Called before Spring sets the context, this throws NullPointerException.
		return applicationContext.getBean(name);
	}
}
