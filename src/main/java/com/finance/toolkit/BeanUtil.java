/*
 * Copies properties by reflection. It first indexes the source's readable properties by name, then
 * walks the target's writable ones and calls each setter with the matching getter's value; a
 * failure on one property is swallowed and the rest continue.
 */
package com.finance.toolkit;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * @describe 实体属性复制
 */
public class BeanUtil
{
	/**
	 * @describe 把src中可读的属性复制到target中同名、类型相容的可写属性, 单个属性失败时跳过
	 * @param src 来源对象
	 * @param target 目标对象
	 * @return target
	 */
	public static Object copyParams(Object src, Object target)
	{
		try
		{
			Map<String, Method> getterMap = new HashMap<String, Method>();

			for (PropertyDescriptor pd : Introspector.getBeanInfo(src.getClass()).getPropertyDescriptors())
			{
				if (pd.getReadMethod() != null && !"class".equals(pd.getName()))
				{
					getterMap.put(pd.getName(), pd.getReadMethod());
				}
			}

			for (PropertyDescriptor pd : Introspector.getBeanInfo(target.getClass()).getPropertyDescriptors())
			{
				Method getter = getterMap.get(pd.getName());
				Method setter = pd.getWriteMethod();

				// int.class.isAssignableFrom(Integer.class) is false, so a primitive and its
				// wrapper never pair up.
				if (getter == null || setter == null
						|| !setter.getParameterTypes()[0].isAssignableFrom(getter.getReturnType()))
				{
					continue;
				}

				try
				{
					setter.invoke(target, getter.invoke(src));
				}
				catch (Exception e)
				{
				}
			}
		}
		catch (Exception e)
		{
			// A null src or target ends up here, and target comes back as given.
			e.printStackTrace();
		}

		return target;
	}
}
