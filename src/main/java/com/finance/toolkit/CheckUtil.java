/*
 * Static helpers for request handling and data checks: emptiness tests per type, conversions such
 * as getInteger and getDate that return null rather than throw, pattern validators for dates,
 * numbers and contact data, quoted in-list text, random digit strings, ticket action codes mapped
 * to log menu codes, and a breadth-first descendant search over flat parent/child rows. Some
 * methods pass straight through to EntityUtil or ArithmeticUtil. The only shared state is RANDOM;
 * every date formatter is created per call.
 */
package com.finance.toolkit;

import com.finance.common.toolkit.ArithmeticUtil;
import com.finance.common.bean.ColumnBean;
import com.finance.ticket.toolkit.TicketUtil;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * @describe 校验与转换公用方法
 */
public class CheckUtil
{
	private static final String DATE = "yyyy-MM-dd";

	private static final String DATETIME = "yyyy-MM-dd HH:mm:ss";

	/**
	 * A single generator shared by every caller of getRadomUUID; java.util.Random may be used by
	 * several threads at once.
	 */
	private static final Random RANDOM = new Random();

	/**
	 * @describe 判断是否为空：null、空白字符串、空集合、空Map、空数组
	 * @param value 待判断的值
	 * @return 为空返回true
	 */
	public static boolean isEmpty(Object value)
	{
		// Overloads are picked by the compile-time type, so this Object version re-dispatches at
		// run time; isEmpty((Object) "  ") still reaches the String rule and returns true.
		if (value instanceof String)
		{
			return isEmpty((String) value);
		}
		else if (value instanceof Collection)
		{
			return isEmpty((Collection<?>) value);
		}
		else if (value instanceof Map)
		{
			return isEmpty((Map<?, ?>) value);
		}
		else if (value instanceof Object[])
		{
			return isEmpty((Object[]) value);
		}

		// Everything else, including Integer, Double and primitive arrays such as an empty int[],
		// which is not an Object[], is empty only when null.
		return value == null;
	}

	/**
	 * @describe 字符串为null或去掉首尾空白后长度为0时为空
	 */
	public static boolean isEmpty(String value)
	{
		// trim strips only characters up to U+0020, so a string holding just a full-width space
		// U+3000 is not empty.
		return value == null || value.trim().length() == 0;
	}

	/**
	 * @describe 整数为null时为空(0不为空)
	 */
	public static boolean isEmpty(Integer value)
	{
		return value == null;
	}

	/**
	 * @describe 浮点数为null时为空(0不为空)
	 */
	public static boolean isEmpty(Double value)
	{
		return value == null;
	}

	/**
	 * @describe 集合为null或没有元素时为空
	 */
	public static boolean isEmpty(Collection<?> value)
	{
		return value == null || value.isEmpty();
	}

	/**
	 * @describe Map为null或没有元素时为空
	 */
	public static boolean isEmpty(Map<?, ?> value)
	{
		return value == null || value.isEmpty();
	}

	/**
	 * @describe 数组为null或长度为0时为空
	 */
	public static boolean isEmpty(Object[] value)
	{
		return value == null || value.length == 0;
	}

	/**
	 * @describe 判断是否不为空，与isEmpty相反
	 */
	public static boolean isNotEmpty(Object value)
	{
		return !isEmpty(value);
	}

	public static boolean isNotEmpty(String value)
	{
		return !isEmpty(value);
	}

	public static boolean isNotEmpty(Integer value)
	{
		return !isEmpty(value);
	}

	public static boolean isNotEmpty(Double value)
	{
		return !isEmpty(value);
	}

	public static boolean isNotEmpty(Collection<?> value)
	{
		return !isEmpty(value);
	}

	public static boolean isNotEmpty(Map<?, ?> value)
	{
		return !isEmpty(value);
	}

	public static boolean isNotEmpty(Object[] value)
	{
		return !isEmpty(value);
	}

	/**
	 * @describe 判断字符串长度是否超过指定长度，null不超长
	 * @param value 字符串
	 * @param length 最大长度
	 * @return 超长返回true
	 */
	public static boolean isOverLength(String value, int length)
	{
		// length counts UTF-16 code units, so a character outside the Basic Multilingual Plane
		// counts as two.
		return value != null && value.length() > length;
	}

	/**
	 * @describe 将字符串转换为整数
	 * @param value 待转换的字符串
	 * @return 整数，为空或转换失败时返回null
	 */
	public static Integer getInteger(String value)
	{
		try
		{
			// A null value throws NullPointerException and text like "12.5" or beyond int range
			// throws NumberFormatException; both land in the catch and give null, while " 42 "
			// gives 42.
			return Integer.valueOf(value.trim());
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * @describe 将请求参数转换为整数
	 * @param request 请求
	 * @param name 参数名
	 * @return 整数，为空或转换失败时返回null
	 */
	public static Integer getInteger(HttpServletRequest request, String name)
	{
		return getInteger(request.getParameter(name));
	}

	/**
	 * @describe 将对象转换为整数
	 * @param value 整数、数值或其字符串
	 * @return 整数，为空或转换失败时返回null
	 */
	public static Integer getIntegerObj(Object value)
	{
		// Integer is checked before the general Number branch so it comes back unconverted; other
		// numbers go through intValue, which truncates, so a Double 3.9 gives 3.
		if (value instanceof Integer)
		{
			return (Integer) value;
		}
		else if (value instanceof Number)
		{
			return ((Number) value).intValue();
		}
		else if (value == null)
		{
			return null;
		}

		return getInteger(String.valueOf(value));
	}

	/**
	 * @describe 将对象转换为整数，同getIntegerObj
	 */
	public static Integer getIntByObj(Object value)
	{
		return getIntegerObj(value);
	}

	/**
	 * @describe 将对象转换为字符串
	 * @param value 待转换的对象
	 * @return null时返回空字符串
	 */
	public static String getStringEmpty(Object value)
	{
		return value == null ? "" : String.valueOf(value);
	}

	/**
	 * @describe 将字符串转换为浮点型
	 * @param value 待转换的字符串
	 * @return 浮点数，为空或转换失败时返回null
	 */
	public static Double getDouble(String value)
	{
		return EntityUtil.getDouble(value);
	}

	/**
	 * @describe 将对象转换为浮点型
	 * @param value 数值或其字符串
	 * @return 浮点数，为空或转换失败时返回null
	 */
	public static Double getDoubleObj(Object value)
	{
		// Mirrors getIntegerObj: a Double is returned as is and any other Number is widened with
		// doubleValue, so a BigDecimal 1.25 gives 1.25.
		if (value instanceof Double)
		{
			return (Double) value;
		}
		else if (value instanceof Number)
		{
			return ((Number) value).doubleValue();
		}
		else if (value == null)
		{
			return null;
		}

		return getDouble(String.valueOf(value));
	}

	/**
	 * @describe 将字符串转换为金额，四舍五入保留二位小数
	 * @param value 待转换的字符串
	 * @return 金额，转换失败时返回null
	 */
	public static Double getMoney(String value)
	{
		// Trimming happens here, so " 12.5 " is handed on as "12.5"; null is passed on unchanged.
		return EntityUtil.getMoney(value == null ? null : value.trim());
	}

	/**
	 * @describe 加法运算，null按0计算
	 */
	public static Double addDouble(Double value1, Double value2)
	{
		return ArithmeticUtil.add(value1, value2);
	}

	/**
	 * @describe 减法运算，null按0计算
	 */
	public static Double minusDouble(Double value1, Double value2)
	{
		return ArithmeticUtil.sub(value1, value2);
	}

	/**
	 * @describe 两个数值相加(如查询结果里的BigDecimal)，null按0计算
	 */
	public static BigDecimal addMath(Object value1, Object value2)
	{
		// Both sides go through toDecimal and BigDecimal.add keeps the larger scale, so
		// addMath(new BigDecimal("1.5"), "2.50") returns 4.00.
		return toDecimal(value1).add(toDecimal(value2));
	}

	private static BigDecimal toDecimal(Object value)
	{
		if (value instanceof BigDecimal)
		{
			return (BigDecimal) value;
		}

		// Other values are parsed from their string form, so a Double 0.1 becomes exactly 0.1
		// rather than its binary expansion; text that is not a number throws NumberFormatException
		// to the caller.
		return value == null ? BigDecimal.ZERO : new BigDecimal(String.valueOf(value));
	}

	/**
	 * @describe 获取请求参数
	 * @param request 请求
	 * @param name 参数名
	 * @return 参数值
	 */
	public static String getParam(HttpServletRequest request, String name)
	{
		return request.getParameter(name);
	}

	/**
	 * @describe 获取客户端IP，经过代理时取X-Forwarded-For中的第一个地址
	 */
	public static String getIpAddress(HttpServletRequest request)
	{
		// Headers are tried in this order and the first non-empty value other than "unknown" wins.
		String[] headers = { "X-Forwarded-For", "Proxy-Client-IP", "WL-Proxy-Client-IP", "X-Real-IP" };

		for (String header : headers)
		{
			String ip = request.getHeader(header);

			if (isNotEmpty(ip) && !"unknown".equalsIgnoreCase(ip))
			{
				// X-Forwarded-For lists the client first and each proxy after it, so "client,
				// proxy1" yields "client".
				return ip.split(",")[0].trim();
			}
		}

		// With no usable header this is the address of the directly connected peer.
		return request.getRemoteAddr();
	}

	/**
	 * @describe 将逗号分隔的字符串转换为in语句的内容，如"a,b"转换为"'a','b'"
	 */
	public static String getInHql(String value)
	{
		// A null string yields ""; "a,,b" splits into three items and the array version drops the
		// empty one, giving 'a','b'.
		return value == null ? "" : getInHql(value.split(","));
	}

	/**
	 * @describe 将集合转换为in语句的内容，如[a,b]转换为"'a','b'"
	 */
	public static String getInHql(Collection<?> values)
	{
		return values == null ? "" : getInHql(values.toArray());
	}

	/**
	 * @describe 将数组转换为in语句的内容，如{a,b}转换为"'a','b'"；空项被跳过，单引号被转义
	 */
	public static String getInHql(Object[] values)
	{
		StringBuilder result = new StringBuilder();

		if (values != null)
		{
			for (Object value : values)
			{
				// Null and blank items are skipped, and a comma is added only before a kept item
				// that follows another, so no empty '' entries or stray commas appear.
				String item = value == null ? "" : String.valueOf(value).trim();

				if (item.length() > 0)
				{
					if (result.length() > 0)
					{
						result.append(",");
					}

					// Doubling each single quote keeps it inside the literal, so it's becomes
					// 'it''s'.
					result.append("'").append(item.replace("'", "''")).append("'");
				}
			}
		}

		// If every item is skipped the result is "", which inside an in clause reads as in ().
		return result.toString();
	}

	/**
	 * @describe 获取去掉横线的32位UUID
	 */
	public static String getUUID()
	{
		return EntityUtil.getUUID();
	}

	/**
	 * @describe 获取8位随机数字串，用作临时节点或流水号的一部分
	 */
	public static String getRadomUUID()
	{
		// nextInt(90000000) returns 0 to 89999999, so adding 10000000 gives 10000000 to 99999999:
		// always eight digits and never a leading zero.
		return String.valueOf(10000000 + RANDOM.nextInt(90000000));
	}

	/**
	 * @describe 银行类别树中银行节点的编号：typeUUID取负数，与分类编号区分
	 */
	public static Integer resetUUID(Integer typeUUID)
	{
		// Null stays null and 5 becomes -5; Integer.MIN_VALUE negates to itself because of int
		// overflow.
		return typeUUID == null ? null : -typeUUID;
	}

	/**
	 * @describe 还原resetUUID的编号；结果小于0说明原编号是分类编号
	 */
	public static Integer getBackUUID(Integer uuid)
	{
		// Same negation as resetUUID, so getBackUUID(resetUUID(5)) returns 5.
		return uuid == null ? null : -uuid;
	}

	/**
	 * @describe 页面类型是否为加载数据
	 */
	public static boolean isLoad(String pageType)
	{
		return "load".equals(pageType);
	}

	/**
	 * @describe 操作类型是否为提交
	 */
	public static boolean isSubmit(String type)
	{
		return "submit".equals(type);
	}

	/**
	 * @describe 操作类型是否为新增
	 */
	public static boolean isCreate(String type)
	{
		return "create".equals(type);
	}

	/**
	 * @describe 操作类型是否为修改
	 */
	public static boolean isModify(String type)
	{
		return "modify".equals(type);
	}

	/**
	 * @describe 操作类型是否为删除
	 */
	public static boolean isDelete(String type)
	{
		return "delete".equals(type);
	}

	/**
	 * @describe 标签属性是否为"true"
	 */
	public static boolean isTrue(String value)
	{
		// Case is ignored and null gives false; isTrue and isFalse are both false for null or any
		// other text, so one is not the negation of the other.
		return "true".equalsIgnoreCase(value);
	}

	/**
	 * @describe 标签属性是否为"false"
	 */
	public static boolean isFalse(String value)
	{
		return "false".equalsIgnoreCase(value);
	}

	/**
	 * @describe 生成MD5散列值
	 * @return 小写32位十六进制，出错时返回空字符串
	 */
	public static String md5(String value)
	{
		try
		{
			// Encoding as UTF-8 makes the digest independent of the platform charset; a null value
			// throws NullPointerException and returns "" through the catch.
			byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
			StringBuilder result = new StringBuilder();

			for (byte b : digest)
			{
				// Masking with 0xff turns the signed byte into 0 to 255 and %02x pads it, so byte
				// -1 gives "ff" and 10 gives "0a"; 16 bytes make 32 characters.
				result.append(String.format("%02x", b & 0xff));
			}

			return result.toString();
		}
		catch (Exception e)
		{
			return "";
		}
	}

	/**
	 * @describe 将列表中每个Map的键转换为小写
	 */
	public static List<Map> changeMapKeyToLowerCase(List<Map> dataList)
	{
		// Rows are copied into new HashMaps and the input maps are left untouched; a null row
		// becomes an empty map, so the result keeps the input's size and order.
		List<Map> result = new ArrayList<Map>();

		if (dataList != null)
		{
			for (Map data : dataList)
			{
				Map<String, Object> lowerMap = new HashMap<String, Object>();

				if (data != null)
				{
					for (Object key : data.keySet())
					{
						// Keys that differ only in case collide and the one iterated last wins; a
						// null key becomes "null".
						lowerMap.put(String.valueOf(key).toLowerCase(), data.get(key));
					}
				}

				result.add(lowerMap);
			}
		}

		return result;
	}

	/**
	 * @describe 解析日期，先按"yyyy-MM-dd HH:mm:ss"再按"yyyy-MM-dd"
	 * @return 日期，为空或格式错误时返回null
	 */
	public static Date getDate(String value)
	{
		// The date-time pattern goes first because parse(String) ignores trailing text, so the
		// date pattern alone would accept "2024-01-02 10:00:00" and drop the time.
		Date date = parse(value, DATETIME);
		return date != null ? date : parse(value, DATE);
	}

	/**
	 * @describe 解析日期时间，同getDate
	 */
	public static Date getDateTime(String value)
	{
		return getDate(value);
	}

	private static Date parse(String value, String pattern)
	{
		try
		{
			// The formatter is lenient by default, so out-of-range fields roll over; a null value
			// throws inside the try and gives null.
			return new SimpleDateFormat(pattern).parse(value.trim());
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * @describe 是否为"yyyy-MM-dd"格式的有效日期
	 */
	public static boolean isDate(String value)
	{
		return isValidDate(value, "\\d{4}-\\d{1,2}-\\d{1,2}", DATE);
	}

	/**
	 * @describe 是否为"yyyy-MM-dd HH:mm:ss"格式的有效日期时间
	 */
	public static boolean isDateTime(String value)
	{
		return isValidDate(value, "\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2}", DATETIME);
	}

	private static boolean isValidDate(String value, String regex, String pattern)
	{
		// The regex must match the whole trimmed text, which rejects trailing characters that
		// parse alone would ignore, such as "2024-01-02x"; it also admits one-digit parts like
		// 2024-1-5.
		if (value == null || !value.trim().matches(regex))
		{
			return false;
		}

		try
		{
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			// Strict mode makes 2024-02-30 throw instead of rolling over to March 1.
			format.setLenient(false);
			format.parse(value.trim());
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * @describe 是否只由数字和字母组成
	 */
	public static boolean isNumAndLetter(String value)
	{
		// Unlike most checks here the value is not trimmed, so " a1" fails; + needs at least one
		// character, so "" fails.
		return value != null && value.matches("[A-Za-z0-9]+");
	}

	/**
	 * @describe 是否只由数字和字母组成，同isNumAndLetter
	 */
	public static boolean checkDigitLetter(String value)
	{
		return isNumAndLetter(value);
	}

	/**
	 * @describe 是否为整数(int范围内)
	 */
	public static boolean isInteger(String value)
	{
		// The regex alone accepts "2147483648"; getInteger returns null for it, so the int range
		// is enforced here.
		return value != null && value.trim().matches("-?\\d+") && getInteger(value) != null;
	}

	/**
	 * @describe 是否为数字，可带负号和小数
	 */
	public static boolean isNumeric(String value)
	{
		// A dot needs digits on both sides and no plus sign is allowed, so ".5", "1." and "+1" all
		// fail.
		return value != null && value.trim().matches("-?\\d+(\\.\\d+)?");
	}

	/**
	 * @describe 是否为金额：非负数，最多二位小数
	 */
	public static boolean isMoney(String value)
	{
		// No sign and at most two decimals are allowed, so "12.345" and "-1" fail while "12.3"
		// passes.
		return value != null && value.trim().matches("\\d+(\\.\\d{1,2})?");
	}

	/**
	 * @describe 是否为电话号码：可带区号和分机号，如010-12345678-123，手机号也可
	 */
	public static boolean isTelephone(String value)
	{
		// The prefix group may also take digits with no dash: an 11-digit string splits as 3
		// prefix digits plus 8, which is how mobile numbers match.
		return value != null && value.trim().matches("(\\d{3,4}-?)?\\d{7,8}(-\\d{1,6})?");
	}

	/**
	 * @describe 是否为11位手机号码
	 */
	public static boolean isCellphone(String value)
	{
		return value != null && value.trim().matches("1\\d{10}");
	}

	/**
	 * @describe 是否为电子邮箱
	 */
	public static boolean isEmail(String value)
	{
		return value != null && value.trim().matches("[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/**
	 * @describe 是否为身份证号码：15位数字，或17位数字加数字或X
	 */
	public static boolean isIDnumber(String value)
	{
		// Only length and character classes are checked; the last of 18 characters may be X in
		// either case.
		return value != null && value.trim().matches("\\d{15}|\\d{17}[0-9Xx]");
	}

	/**
	 * @describe 去掉字符串中所有空白(含全角空格)
	 */
	public static String removeAll(String value)
	{
		// Java's \s matches only ASCII whitespace, so U+3000 is listed separately; null returns
		// null.
		return value == null ? null : value.replaceAll("[\\s\u3000]", "");
	}

	/**
	 * @describe 去掉特殊字符，只保留字母、数字、下划线和汉字
	 */
	public static String regExStr(String value)
	{
		return value == null ? "" : value.replaceAll("[^A-Za-z0-9_\u4e00-\u9fa5]", "");
	}

	/**
	 * @describe 在url后加访问时间参数，防止浏览器缓存
	 */
	public static String getUrlAddVisitTime(String url)
	{
		// Appends with & when the URL already has a "?" and with ? otherwise, so "/a?x=1" becomes
		// "/a?x=1&visitTime=<millis>"; a null url throws NullPointerException.
		return url + (url.indexOf("?") > -1 ? "&" : "?") + "visitTime=" + System.currentTimeMillis();
	}

	/**
	 * @describe 票据操作类型对应的日志菜单代码(TraceUtil.TICKET_*)
	 * @param actionType 票据操作类型(TicketUtil.ACTION_*)
	 * @return 菜单代码
	 */
	public static String traceTicketType(Integer actionType)
	{
		// Null is turned into 0 because switching on a null Integer would throw
		// NullPointerException when unboxed.
		int type = actionType == null ? 0 : actionType.intValue();

		switch (type)
		{
		case TicketUtil.ACTION_STORAGE:
		case TicketUtil.ACTION_DEPOSIT:
		case TicketUtil.ACTION_DEPOSIT_COMFIRM:
			return "ticket_receive_deposit";
		case TicketUtil.ACTION_RETRIEVE:
			return "ticket_receive_receive";
		case TicketUtil.ACTION_EXTRACT:
			return "ticket_receive_extract";
		case TicketUtil.ACTION_BUYBACK:
		case TicketUtil.ACTION_BUYBACK_DEAL:
			return "ticket_discount_buyback";
		case TicketUtil.ACTION_POOL_APPLY_IN:
			return "ticket_pool_apply_in";
		case TicketUtil.ACTION_POOL_CONFIRM_IN:
			return "ticket_pool_confirm_in";
		case TicketUtil.ACTION_POOL_APPLY_OUT:
			return "ticket_pool_apply_out";
		case TicketUtil.ACTION_POOL_CONFIRM_OUT:
			return "ticket_pool_confirm_out";
		default:
			break;
		}

		// Only values that no case above matched reach these half-open ranges, each running from
		// one action constant up to, but not including, the next, so ACTION_ENDORSE itself selects
		// the endorse code.
		if (type >= TicketUtil.ACTION_DEPUTE && type < TicketUtil.ACTION_ENDORSE)
		{
			return "ticket_depute_create";
		}
		else if (type >= TicketUtil.ACTION_ENDORSE && type < TicketUtil.ACTION_DISCOUNT)
		{
			return "ticket_endorse_create";
		}
		else if (type >= TicketUtil.ACTION_DISCOUNT && type < TicketUtil.ACTION_PLEDGE)
		{
			return "ticket_discount_create";
		}
		else if (type >= TicketUtil.ACTION_PLEDGE && type < TicketUtil.ACTION_DISPLACE)
		{
			return "ticket_pledge_create";
		}
		else if (type >= TicketUtil.ACTION_DISPLACE && type < TicketUtil.ACTION_POOL_APPLY_IN)
		{
			return "ticket_pledge_displace";
		}

		// Reached by null and by any value outside every case and range.
		return "ticket_receive_create";
	}

	/**
	 * @describe 判断target是否在code的子孙节点中(用于防止把上级设为自己的下级)
	 * @param dataList 全部节点
	 * @param codeKey 节点编码字段名
	 * @param code 当前节点编码
	 * @param parentKey 上级编码字段名
	 * @param target 待检查的编码
	 * @param includeSelf target等于code时是否也返回true
	 * @return 在子孙节点中返回true
	 */
	public static boolean parseUnitInfoChildIn(List<Map> dataList, String codeKey, String code, String parentKey,
			String target, boolean includeSelf)
	{
		// Any null among code, target or the list gives false.
		if (code == null || target == null || dataList == null)
		{
			return false;
		}

		if (includeSelf && code.equals(target))
		{
			return true;
		}

		// Breadth-first walk down from code; visited keeps each code queued at most once, so
		// cycles in the parent data cannot loop forever.
		Set<String> visited = new HashSet<String>();
		LinkedList<String> queue = new LinkedList<String>();
		queue.add(code);
		visited.add(code);

		while (!queue.isEmpty())
		{
			String parent = queue.removeFirst();

			for (Map data : dataList)
			{
				// Codes are compared as strings via getStringEmpty, so an Integer 5 in a row
				// matches "5"; every dequeued parent rescans the whole list.
				if (parent.equals(getStringEmpty(data.get(parentKey))))
				{
					String child = getStringEmpty(data.get(codeKey));

					if (child.equals(target))
					{
						return true;
					}

					if (visited.add(child))
					{
						queue.add(child);
					}
				}
			}
		}

		return false;
	}

	/**
	 * @describe 导入模板字段格式标志对应的列类型，取值同ColumnBean：2日期、3日期时间、4金额，其他为1字符串
	 */
	public static Integer getColumnType(Integer formatFlag)
	{
		// Only flags from ColumnBean.DATE to ColumnBean.MONEY inclusive pass through; null or
		// anything else, such as 7, becomes ColumnBean.STRING.
		if (formatFlag != null && formatFlag.intValue() >= ColumnBean.DATE && formatFlag.intValue() <= ColumnBean.MONEY)
		{
			return formatFlag;
		}

		return ColumnBean.STRING;
	}

	/**
	 * @describe 按导入模板字段格式标志校验值：2日期、3日期时间、4金额，其他不校验
	 */
	public static boolean checkColumnType(Integer formatFlag, String value)
	{
		// The literal cases 2, 3 and 4 are the ColumnBean values given above; the string type and
		// every unknown flag fall to default and pass.
		switch (getColumnType(formatFlag).intValue())
		{
		case 2:
			return isDate(value);
		case 3:
			return isDateTime(value);
		case 4:
			return isMoney(value);
		default:
			return true;
		}
	}
}
