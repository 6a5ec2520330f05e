/*
 * Static helpers that move data between JavaBeans, tagged message text and row maps, and that
 * format numbers, money strings, hashes and random identifiers. Bean access goes through
 * Introspector property descriptors: getGetterMethod and getSetterMethod map property names to
 * accessors, getEntityField reads every property through the getters, and loadEntity fills
 * properties from message text by way of getFieldTypeClass and convertFieldInfo. The map readers
 * share getFieldValue, which retries with the upper-cased key. Several conversions turn failures
 * into null, zero or a default instead of throwing, and no state is kept between calls.
 */
package com.finance.toolkit;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.sql.Clob;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * @describe 实体类公用方法
 */
public class EntityUtil
{
	/**
	 * @describe 获取实体类所有字段信息
	 * @param entity 实体类
	 * @return 字段信息集合
	 */
	public static Map<String, Object> getEntityField(Object entity)
	{
		// Every property except "class" gets a key here, and a value that cannot be read is stored
		// as null.
		Map<String, Object> fieldInfoMap = new HashMap<String, Object>();
		Map<String, Method> getterMethodMap = getGetterMethod(entity.getClass());
		Iterator<String> itr = getterMethodMap.keySet().iterator();

		while (itr.hasNext())
		{
			String fieldName = itr.next();
			Object fieldValue = null;

			try
			{
				// A write-only property has a null getter, so this call throws; that is swallowed
				// like any getter exception and leaves fieldValue null.
				fieldValue = getterMethodMap.get(fieldName).invoke(entity);
			}
			catch (Exception e)
			{
			}

			fieldInfoMap.put(fieldName, fieldValue);
		}

		return fieldInfoMap;
	}

	/**
	 * @describe 获取类里面声明的get方法
	 * @param entity
	 *            类
	 * @return 返回方法，key为字段名，value为get方法
	 */
	public static Map<String, Method> getGetterMethod(Class entity)
	{
		// The "class" property that Introspector reports from Object.getClass is skipped.
		// Properties with no read method map to null, and an introspection failure is logged and
		// yields an empty map.
		Map<String, Method> result = new HashMap<String, Method>();

		try
		{
			BeanInfo beanInfo = Introspector.getBeanInfo(entity);
			PropertyDescriptor[] propertyArray = beanInfo.getPropertyDescriptors();

			for (PropertyDescriptor property : propertyArray)
			{
				String name = property.getName();
				if (!"class".equals(name))
				{
					Method getter = property.getReadMethod();
					result.put(name, getter);
				}
			}
		}
		catch (Exception e)
		{
			LogUtil.printStackTrace(e);
		}

		return result;
	}

	/**
	 * @describe 解析报文并加载实体类
	 * @param entity 实体类
	 * @param message 报文
	 */
	public static void loadEntity(Object entity, String message)
	{
		// Property names come from getSetterMethod, and each one is looked up as a tag pair: for a
		// field "amount", the text between <amount> and </amount> is extracted.
		Map<String, Method> setterMethodMap = getSetterMethod(entity.getClass());
		Iterator<String> itr = setterMethodMap.keySet().iterator();

		while (itr.hasNext())
		{
			String fieldName = itr.next();
			String fieldValue = XmlUtil.splitValue(message, "<" + fieldName + ">", "</" + fieldName + ">");

			// A tag missing from the message (null from XmlUtil.splitValue) leaves the property
			// untouched.
			if (fieldValue != null)
			{
				try
				{
					Method setterMethod = setterMethodMap.get(fieldName);
					// For a read-only property the setter is null, so getFieldTypeClass returns
					// null and convertFieldInfo throws on it. That, and any setter rejection such
					// as null for a primitive long, is swallowed, so the field keeps its value.
					setterMethod.invoke(entity, convertFieldInfo(fieldValue, getFieldTypeClass(setterMethod)));
				}
				catch (Exception e)
				{
				}
			}
		}
	}

	/**
	 * @describe 获取类里面声明的set方法
	 * @param entity
	 *            类
	 * @return 返回方法，key为字段名，value为set方法
	 */
	public static Map<String, Method> getSetterMethod(Class entity)
	{
		// Uses the same introspection as getGetterMethod but returns write methods, so read-only
		// properties map to null.
		Map<String, Method> result = new HashMap<String, Method>();

		try
		{
			BeanInfo beanInfo = Introspector.getBeanInfo(entity);
			PropertyDescriptor[] propertyArray = beanInfo.getPropertyDescriptors();

			for (PropertyDescriptor property : propertyArray)
			{
				String name = property.getName();
				if (!"class".equals(name))
				{
					Method setter = property.getWriteMethod();
					result.put(name, setter);
				}
			}
		}
		catch (Exception e)
		{
			LogUtil.printStackTrace(e);
		}

		return result;
	}

	/**
	 * @describe 获取set方法参数类型
	 * @param setterMethod set方法
	 * @return 字段类型
	 */
	public static Class getFieldTypeClass(Method setterMethod)
	{
		// Returns the first parameter type, or null for a null method or one that takes no
		// arguments.
		if (setterMethod != null)
		{
			Class[] paramClassArray = setterMethod.getParameterTypes();

			if (paramClassArray.length > 0)
			{
				return paramClassArray[0];
			}
		}

		return null;
	}

	/**
	 * @describe 转换字段类型
	 * @param fieldInfo 字段值
	 * @param fieldType 字段类型
	 * @return 字段转换之后的字段值
	 */
	public static Object convertFieldInfo(String fieldInfo, Class fieldType)
	{
		if (fieldInfo != null)
		{
			// Types are matched by simple name, ignoring case for the wrapper names, so "double"
			// matches Double and both java.util.Date and java.sql.Date match Date. Any other type
			// yields null.
			String className = fieldType.getSimpleName();

			if ("String".equalsIgnoreCase(className))
			{
				return fieldInfo;
			}
			else if ("Integer".equalsIgnoreCase(className) || "int".equals(className))
			{
				// Unparsable integer text becomes 0 through getInteger, while bad double text
				// becomes null through getDouble.
				return getInteger(fieldInfo);
			}
			else if ("Double".equalsIgnoreCase(className))
			{
				return getDouble(fieldInfo);
			}
			else if ("Date".equalsIgnoreCase(className))
			{
				return DateUtil.getDateTime(fieldInfo);
			}
		}

		return null;
	}

	/**
	 * @describe 按逗号拆分
	 * @param value 拆分因子
	 * @return 拆分后的拆分因子
	 */
	public static List<String> split(String value)
	{
		// Splits on commas and drops blank pieces without trimming the kept ones, so "a,, b, "
		// gives ["a", " b"]. Text with no comma is returned as one untrimmed element, and null or
		// blank input gives an empty list.
		List<String> result = new ArrayList<String>();

		if (value != null && value.trim().length() > 0)
		{
			if (value.indexOf(",") > -1)
			{
				String[] strArray = value.split(",");

				if (strArray != null)
				{
					for (String str : strArray)
					{
						if (str != null && str.trim().length() > 0)
						{
							result.add(str);
						}
					}
				}
			}
			else
			{
				result.add(value);
			}
		}

		return result;
	}

	/**
	 * @describe 从数据集合中获取字段值
	 * @param dataMap 数据集合
	 * @param fieldName 字段名称
	 * @return 字段值
	 */
	public static Object getFieldValue(Map<String, Object> dataMap, String fieldName)
	{
		if (dataMap != null && fieldName != null)
		{
			Object fieldValue = dataMap.get(fieldName);

			// The upper-case retry happens only when the exact key gives null, e.g. "userName" and
			// then "USERNAME".
			if (fieldValue == null)
			{
				fieldValue = dataMap.get(fieldName.toUpperCase());
			}

			return fieldValue;
		}

		return null;
	}

	/**
	 * @describe 从数据集合中获取字符串字段值
	 * @param dataMap 数据集合
	 * @param fieldName 字段名称
	 * @return 字段值
	 */
	public static String getStringValue(Map<String, Object> dataMap, String fieldName)
	{
		Object fieldValue = getFieldValue(dataMap, fieldName);

		if (fieldValue != null)
		{
			if (fieldValue instanceof String)
			{
				return (String) fieldValue;
			}
			else if (fieldValue instanceof Clob)
			{
				Clob clob = (Clob) fieldValue;
				// CLOB columns are read through ClobUtil; other non-string values use
				// String.valueOf.
				return ClobUtil.ClobToString(clob);
			}
			else
			{
				return String.valueOf(fieldValue);
			}
		}

		return null;
	}

	/**
	 * @describe 从数据集合中获取整形字段值
	 * @param dataMap 数据集合
	 * @param fieldName 字段名称
	 * @return 字段值
	 */
	public static Integer getIntegerValue(Map<String, Object> dataMap, String fieldName)
	{
		Object fieldValue = getFieldValue(dataMap, fieldName);

		if (fieldValue != null)
		{
			if (fieldValue instanceof Integer)
			{
				return (Integer) fieldValue;
			}
			else
			{
				// Non-Integer values are parsed from their text, so a Long 5 gives 5 but text like
				// "5.0" throws NumberFormatException.
				return Integer.valueOf(String.valueOf(fieldValue));
			}
		}

		return null;
	}

	/**
	 * @describe 从数据集合中获取整形字段值
	 * @param dataMap 数据集合
	 * @param fieldName 字段名称
	 * @param defaultValue 字段为空时的默认值
	 * @return 字段值
	 */
	public static Integer getInteger(Map dataMap, String fieldName, int defaultValue)
	{
		// Unlike getIntegerValue, this has no upper-case fallback and dataMap must not be null; a
		// present value is parsed from its text.
		Object fieldValue = dataMap.get(fieldName);

		if (fieldValue == null)
		{
			return defaultValue;
		}
		else
		{
			return Integer.valueOf(String.valueOf(fieldValue));
		}
	}

	/**
	 * @describe 从数据集合中获取浮点字段值
	 * @param dataMap 数据集合
	 * @param fieldName 字段名称
	 * @return 字段值
	 */
	public static Double getDoubleValue(Map<String, Object> dataMap, String fieldName)
	{
		Object fieldValue = getFieldValue(dataMap, fieldName);

		if (fieldValue != null)
		{
			if (fieldValue instanceof Double)
			{
				return (Double) fieldValue;
			}
			else
			{
				// The value is parsed from its text, so an unparsable value throws
				// NumberFormatException.
				return Double.valueOf(String.valueOf(fieldValue));
			}
		}

		return null;
	}

	/**
	 * @describe 从数据集合中获取日期字段值
	 * @param dataMap 数据集合
	 * @param fieldName 字段名称
	 * @return 字段值
	 */
	public static Date getDateValue(Map<String, Object> dataMap, String fieldName)
	{
		Object fieldValue = getFieldValue(dataMap, fieldName);

		if (fieldValue != null)
		{
			if (fieldValue instanceof Date)
			{
				return (Date) fieldValue;
			}
			else
			{
				// A value that is not a Date is passed as text to DateUtil.getDateTime.
				return DateUtil.getDateTime(String.valueOf(fieldValue));
			}
		}

		return null;
	}

	/**
	 * @describe 获取去掉横线的32位UUID
	 * @return UUID
	 */
	public static String getUUID()
	{
		UUID uuid = UUID.randomUUID();
		// Removing the four hyphens from the 36-character form leaves 32 hex characters.
		return uuid.toString().replaceAll("-", "");
	}

	/**
	 * @describe 将字符串转换为浮点型
	 * @param value 待转换的字符串
	 * @return 转换为浮点型后的返回值 ，如遇到异常则返回NULL
	 */
	public static Double getDouble(String value)
	{
		try
		{
			// Null or unparsable text returns null.
			return Double.valueOf(value);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * @describe 将字符串转换为浮点型
	 * @param value 待转换的字符串
	 * @param defaultValue 字符串为空或转换失败时的默认值
	 * @return 转换为浮点型后的返回值 ，如遇到异常则返回默认值
	 */
	public static Double getDoubleValue(String value, Double defaultValue)
	{
		if (value != null && !value.equals(""))
		{
			try
			{
				// Thousands separators are removed first, so "1,234.50" parses to 1234.5. Null,
				// empty or unparsable input gives defaultValue.
				return Double.valueOf(value.replaceAll(",", ""));
			}
			catch (Exception e)
			{
				return defaultValue;
			}
		}
		else
		{
			return defaultValue;
		}
	}

	/**
	 * @describe 加法运算
	 * @param value1 加数
	 * @param value2 被加数
	 * @return 返回值
	 */
	public static Double add(Double value1, Double value2)
	{
		// Null operands count as zero before ArithUtil.add is called.
		if (value1 == null)
		{
			value1 = 0.0;
		}

		if (value2 == null)
		{
			value2 = 0.0;
		}

		return ArithUtil.add(value1, value2);
	}

	/**
	 * @describe 将字符串转换为金额,保留二位小数
	 * @param value 待转换的字符串
	 * @return 转换为浮点型后的返回值
	 */
	public static Double getMoney(Object value)
	{
		try
		{
			// A null argument becomes the text "null", fails to parse and returns null. Rounding
			// is half up to two places, so 2.345 becomes 2.35.
			BigDecimal value1 = new BigDecimal(String.valueOf(value));
			value1 = value1.setScale(2, BigDecimal.ROUND_HALF_UP);
			return value1.doubleValue();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * @describe 将金额转换为字符串,保留2位小数位数
	 * @param value 待转换的金额
	 * @return 转换为字符型后的返回值
	 */
	public static String parserMoney(double value)
	{
		// The pattern has no grouping and two fixed decimals: 1234.5 gives "1234.50" and 0.5 gives
		// "0.50".
		DecimalFormat decf = new DecimalFormat("###0.00");
		return decf.format(value);
	}

	/**
	 * @describe 去掉金额字符串中的小数点，转换为以分为单位的字符串
	 * @param amount 金额字符串
	 * @return 格式化后的金额字符串
	 */
	public static String formatMoney(String amount)
	{
		// Appends digits so the fraction has two places: "12" gives "1200", "12.5" gives "1250"
		// and "12.34" gives "1234". Longer fractions are appended unchanged, and a null amount
		// throws.
		int index = amount.indexOf(".");

		if (index == -1)
		{
			return amount + "00";
		}
		else
		{
			String first = amount.substring(0, index);
			String second = amount.substring(index + 1);

			if (second.length() == 1)
			{
				return first + second + "0";
			}
			else
			{
				return first + second;
			}
		}

	}

	/**
	 * @describe 将字符串改为整数，如果转换失败返回0，不改变原字符串
	 * @param value 待转换的字符串
	 * @return 转换整数后的值
	 */
	public static Integer getInteger(String value)
	{
		try
		{
			// Null or unparsable text gives 0, so a result of 0 cannot be told apart from a
			// failure.
			return Integer.valueOf(value);
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	/**
	 * 生成MD5的散列值
	 * @param str 待加密字符串
	 * @return 大写十六进制的散列值，出错时返回空字符串
	 */
	public static String toMD5(String str)
	{
		byte[] digesta = null;
		String md5 = "";

		try
		{
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			// String.getBytes uses the platform default charset, so non-ASCII input can hash
			// differently on different platforms.
			messageDigest.update(str.getBytes());
			digesta = messageDigest.digest();
			String[] Digit = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F" };

			for (int i = 0; i < digesta.length; i++)
			{
				// Each byte yields two hex digits, high nibble first. Byte 0xAB gives "A" from
				// 0xA0/16=10 and then "B" from 0xB.
				md5 += Digit[(digesta[i] & 0xf0) / 16];
				md5 += Digit[digesta[i] & 0xf];
			}
		}
		catch (Exception e)
		{
			md5 = "";
		}

		return md5;
	}

	/**
	 * @describe 创建标号方法
	 * @return 20位长度随机标号
	 */
	public static synchronized String createSerialID()
	{
		// Pads or cuts the nanoTime digits to exactly 20 characters: 15 digits get a 5-digit
		// random suffix, and more than 20 digits are truncated.
		String nanoTime = String.valueOf(System.nanoTime());
		int length = 20 - nanoTime.length();

		if (length > 0)
		{
			return nanoTime + String.valueOf(getRadomNumber(length));
		}
		else if (length < 0)
		{
			return nanoTime.substring(0, 20);
		}
		else
		{
			return nanoTime;
		}
	}

	/**
	 * @describe 获取指定位数范围内的随机数
	 * @param length 随机数的长度
	 * @return 指定位数范围内的随机数
	 */
	public static synchronized long getRadomNumber(int length)
	{
		long first = 1;
		long second = 1;
		// second becomes 10^(length-1) and first becomes 9*second-1, so the rounded result falls
		// in second..10*second-1. For length 3 that is 100..999, and a length below 2 gives 1..9.
		for (int i = 1; i < length; i++)
		{
			second *= 10;
		}

		first = second * 10;
		first = first - second - 1;
		long number = Math.round(Math.random() * first + second);
		return number;
	}

	/**
	 * @describe 返回一个6位数的随机数
	 * @return 随机数
	 */
	public static synchronized long getRadomNumber()
	{
		// Six digits gives the range 100000..999999.
		return getRadomNumber(6);
	}
}
