/*
 * Builds JSON text by hand in StringBuffers from entities, maps, lists and tree or combo beans,
 * and sends it through an HttpServletResponse. The entity builders read each method that
 * entityClass itself declares with a name starting with "get". They derive the key by lowercasing
 * the fourth character, call the method through getMethodValue and render the value with toJson,
 * which escapes strings through removeSpecial. The other write... methods each end by handing
 * their text to write. Several builders catch exceptions, log them with LogUtil.printStackTrace
 * and keep the text built up to that point.
 */
package com.finance.toolkit;

import com.finance.common.bean.ComboBean;
import com.finance.common.bean.TreeBean;

import java.io.PrintWriter;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

/**
 * 
 * json封装工具类
 */
public class JsonUtil {

	/**
	 * 日志组件
	 */
	@SuppressWarnings("static-access")
	private static LogUtil logger = new LogUtil(JsonUtil.class);

	/**
	 * 获得实体指定字段值的JSON串
	 * 
	 * @param entityClass
	 * @param entity
	 * @param fieldName
	 * @return json
	 */
	public static String getEntityInfo(Class entityClass, Serializable entity, String fieldName) {
		StringBuffer info = new StringBuffer();
		try {
			// Turns the field name into its getter name, so "amount" becomes "getAmount". An empty
			// name throws inside the try and the method returns an empty string.
			String methodName = "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
			// getDeclaredMethod sees only methods declared by entityClass itself, not inherited
			// ones. A missing getter throws, is logged, and the result is empty. Otherwise the
			// result is a bare "key":value pair with no braces, e.g. "amount":12.5.
			Method methodField = entityClass.getDeclaredMethod(methodName);
			// The return value is converted through toJson, like the list variants.
			info.append("\"").append(fieldName).append("\":").append(toJson(getMethodValue(methodField, entity)));
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return info.toString();
	}

	/**
	 * 获得实体的JSON串
	 * 
	 * @param entityClass
	 * @param entity
	 * @return json
	 */
	public static String getEntityInfo(Class entityClass, Serializable entity) {
		StringBuffer info = new StringBuffer();
		try {
			// getDeclaredMethods returns methods in no particular order, so key order in the
			// output may not follow field order. Inherited getters are not included.
			Method[] allMethods = entityClass.getDeclaredMethods();
			info.append("{");
			// Counts the pairs already emitted so a comma goes before every pair but the first.
			int add_index = 0;
			for (int i = 0; i < allMethods.length; i++) {
				Method method = allMethods[i];
				String methodName = method.getName();
				// Any declared method starting with "get" qualifies, including ones that take
				// arguments or are not public. Calling those fails inside getMethodValue, and the
				// key gets null.
				if (methodName.startsWith("get")) {
					if (add_index > 0) {
						info.append(",");
					}
					// Drops the "get" prefix and lowercases the next character, so "getCorpName"
					// gives the key "corpName".
					String fieldName = methodName.substring(3, 4).toLowerCase() + methodName.substring(4);
					// Values are wrapped in toJson here, as in getEntityListInfo.
					info.append("\"").append(fieldName).append("\":").append(toJson(getMethodValue(method, entity)));
					add_index++;
				}
			}
			info.append("}");
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return info.toString();
	}

	/**
	 * 获得实体列表的JSON串
	 * 
	 * @param entityClass
	 * @param dataList
	 * @return json
	 */
	@SuppressWarnings("rawtypes")
	public static String getEntityListInfo(Class entityClass, List dataList) {
		StringBuffer info = new StringBuffer();
		try {
			// Looked up once and reused for every element, so each element must be an instance of
			// entityClass. For any other object the call fails and every key becomes null.
			Method[] allMethods = entityClass.getDeclaredMethods();
			info.append("[");
			for (int i = 0; i < dataList.size(); i++) {
				Object entity = dataList.get(i);
				// A comma goes before every object but the first, so two elements give
				// [{...},{...}].
				if (i > 0) {
					info.append(",");
				}
				info.append("{");
				int add_index = 0;
				for (int j = 0; j < allMethods.length; j++) {
					Method method = allMethods[j];
					String methodName = method.getName();
					if (methodName.startsWith("get")) {
						if (add_index > 0) {
							info.append(",");
						}
						String fieldName = methodName.substring(3, 4).toLowerCase() + methodName.substring(4);
						info.append("\"").append(fieldName).append("\":").append(toJson(getMethodValue(method, entity)));
						add_index++;
					}
				}
				info.append("}");
			}
			info.append("]");
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return info.toString();
	}

	/**
	 * 获得对象方法返回值
	 * 
	 * @param invokeMethod
	 * @param target
	 * @return Object
	 */
	public static Object getMethodValue(Method invokeMethod, Object target) {
		try {
			// Any failure becomes null after it is logged: an access error, a wrong argument
			// count, a target of the wrong type or an exception thrown by the getter itself.
			// toJson then writes that null as null.
			return invokeMethod.invoke(target);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return null;
	}

	/**
	 * Convert object to json
	 * 
	 * @param target
	 * @return json
	 */
	public static String toJson(Object target) {
		// Picks the JSON form by runtime type. 5 gives 5, true gives true and "a/b" gives "a\/b"
		// in quotes. A Date is quoted after DateUtil.format. Any other type, such as a Character,
		// List or Map, becomes the empty string literal "".
		if (target == null) {
			return "null";
		} else if (target instanceof String) {
			return "\"" + removeSpecial((String) target) + "\"";
		} else if (target instanceof Integer) {
			return String.valueOf(target);
		} else if (target instanceof Boolean) {
			return String.valueOf(target);
		} else if (target instanceof Date) {
			return "\"" + DateUtil.format((Date) target) + "\"";
		} else if (target instanceof Number) {
			return String.valueOf(target);
		} else {
			return "\"\"";
		}
	}

	/**
	 * 去除特殊字符 -JSON
	 * 
	 * @param target
	 * @return 转义后的字符串
	 */
	public static String removeSpecial(String target) {
		// Backslash-escapes slash, double quote, backslash and the \b \t \n \f \r control
		// characters, one character at a time. Anything else, including other characters below
		// space, is copied unchanged. For example, a"b/c becomes a\"b\/c. Null and empty input
		// come back as given.
		if (target == null) {
			return null;
		}
		final int length = target.length();
		if (length == 0) {
			return target;
		}
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < length; ++i) {
			char checkInfo = target.charAt(i);
			switch (checkInfo) {
			case '/':
				buffer.append("\\/");
				break;
			case '\b':
				buffer.append("\\b");
				break;
			case '\t':
				buffer.append("\\t");
				break;
			case '\n':
				buffer.append("\\n");
				break;
			case '\f':
				buffer.append("\\f");
				break;
			case '\r':
				buffer.append("\\r");
				break;
			case '\"':
				buffer.append("\\\"");
				break;
			case '\\':
				buffer.append("\\\\");
				break;
			default:
				buffer.append(checkInfo);
			}
		}
		return buffer.toString();
	}

	/**
	 * 输出JSON串
	 * 
	 * @param response
	 * @param map
	 */
	public static void writeMap(HttpServletResponse response, Map<String, Object> map) {
		write(response, getMapInfo(map));
	}

	/**
	 * 输出JSON串
	 * 
	 * @param response
	 * @param mapList
	 *            -Map
	 */
	public static void writeMapArray(HttpServletResponse response, List<Map> mapList) {
		write(response, getMapListInfo(mapList));
	}

	/**
	 * 获得MAP的JSON
	 * 
	 * @param map
	 * @return String
	 */
	public static String getMapInfo(Map<String, Object> map) {
		// A null map yields {}. Pairs follow the map's own entrySet iteration order.
		StringBuffer info = new StringBuffer();
		try {
			info.append("{");
			if (map != null) {
				int addIndex = 0;
				for (Map.Entry<String, Object> entry : map.entrySet()) {
					String key = entry.getKey();
					if (addIndex > 0) {
						info.append(",");
					}
					String json = toJson(entry.getValue());
					// The key is inserted unescaped; only the value goes through toJson.
					info.append("\"" + key + "\":" + json);
					addIndex++;
				}
			}
			info.append("}");
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return info.toString();
	}

	/**
	 * 获得MAP列表的JSON
	 * 
	 * @param mapList
	 * @return String
	 */
	public static String getMapListInfo(List<Map> mapList) {
		StringBuffer info = new StringBuffer();
		try {
			info.append("[");
			// When CheckUtil.isNotEmpty rejects the list the result is []. Otherwise each element
			// becomes an object through getMapInfo, and a null element gives {}.
			if (CheckUtil.isNotEmpty(mapList)) {
				for (int i = 0; i < mapList.size(); i++) {
					if (i > 0) {
						info.append(",");
					}
					info.append(getMapInfo(mapList.get(i)));
				}
			}
			info.append("]");
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return info.toString();
	}

	/**
	 * 输出JSON串
	 * 
	 * @param response
	 * @param entityClass
	 * @param dataList
	 */
	@SuppressWarnings("rawtypes")
	public static void writeEntityList(HttpServletResponse response, Class entityClass, List dataList) {
		write(response, getEntityListInfo(entityClass, dataList));
	}

	/**
	 * integerList
	 * 
	 * @param response
	 * @param dataList
	 */
	@SuppressWarnings("rawtypes")
	public static void writeIntegerList(HttpServletResponse response, List dataList) {
		writeObjectList(response, dataList, true);
	}

	/**
	 * stringList
	 * 
	 * @param response
	 * @param dataList
	 */
	@SuppressWarnings("rawtypes")
	public static void writeStringList(HttpServletResponse response, List dataList) {
		writeObjectList(response, dataList, false);
	}

	/**
	 * WRITE objectlist
	 * 
	 * @param response
	 * @param dataList
	 * @param integerFlag
	 */
	@SuppressWarnings("rawtypes")
	public static void writeObjectList(HttpServletResponse response, List dataList, boolean integerFlag) {
		// With integerFlag true each element's toString is written bare, e.g. [1,2]. With false it
		// is wrapped in quotes but not escaped, e.g. ["a","b"], and a null element becomes the
		// text "null" in quotes.
		StringBuffer info = new StringBuffer();
		info.append("[");
		if (CheckUtil.isNotEmpty(dataList)) {
			for (int i = 0; i < dataList.size(); i++) {
				if (i > 0)
					info.append(",");
				if (!integerFlag)
					info.append("\"");
				info.append(dataList.get(i));
				if (!integerFlag)
					info.append("\"");
			}
		}
		info.append("]");
		write(response, info.toString());
	}

	/**
	 * 动态网格提交Ajax
	 */
	@SuppressWarnings("rawtypes")
	public static void writeGridList(HttpServletResponse response, Class entityClass, List dataList, Integer totalNumber) {
		StringBuffer info = new StringBuffer();
		try {
			Method[] allMethods = entityClass.getDeclaredMethods();
			// total is the caller's totalNumber, not the list size, so it can differ from the
			// number of rows sent. A null totalNumber prints as null.
			info.append("{").append("\"total\":").append(totalNumber).append(",\"rows\":[");
			if (CheckUtil.isNotEmpty(dataList)) {
				for (int i = 0; i < dataList.size(); i++) {
					Object entity = dataList.get(i);
					if (i > 0) {
						info.append(",");
					}
					info.append("{");
					int add_index = 0;
					for (int j = 0; j < allMethods.length; j++) {
						Method method = allMethods[j];
						String methodName = method.getName();
						if (methodName.startsWith("get")) {
							if (add_index > 0) {
								info.append(",");
							}
							String fieldName = methodName.substring(3, 4).toLowerCase() + methodName.substring(4);
							info.append("\"").append(fieldName).append("\":").append(toJson(getMethodValue(method, entity)));
							add_index++;
						}
					}
					info.append("}");
				}
			}
			info.append("]}");
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		// Runs after the catch, so any text built before an exception is still written.
		write(response, info.toString());
	}

	/**
	 * 动态网格提交Ajax,输出为树形
	 */
	@SuppressWarnings("rawtypes")
	public static void writeTreeList(HttpServletResponse response, Class entityClass, List dataList, String idName, String parentName, String showName) {
		StringBuffer info = new StringBuffer();
		// 1.构造返回JSON
		info.append("{\"total\":");
		// Unlike writeGridList, total here is always the list size, or 0 for an empty list.
		if (CheckUtil.isNotEmpty(dataList)) {
			info.append(dataList.size());
		} else {
			info.append("0");
		}
		info.append(",\"rows\":");
		try {
			Method[] allMethods = entityClass.getDeclaredMethods();
			info.append("[");
			if (CheckUtil.isNotEmpty(dataList)) {
				for (int i = 0; i < dataList.size(); i++) {
					Object entity = dataList.get(i);
					if (i > 0) {
						info.append(",");
					}
					info.append("{");
					int add_index = 0;
					for (int j = 0; j < allMethods.length; j++) {
						Method method = allMethods[j];
						String methodName = method.getName();
						if (methodName.startsWith("get")) {
							if (add_index > 0) {
								info.append(",");
							}
							String fieldName = methodName.substring(3, 4).toLowerCase() + methodName.substring(4);
							// Each getter is called once, and its value is reused for the regular
							// pair and any extra id, _parentId or name pair. With idName
							// "corpCode", a getter returning "A01" yields
							// "corpCode":"A01","id":"A01".
							Object fieldValue = getMethodValue(method, entity);
							info.append("\"").append(fieldName).append("\":").append(toJson(fieldValue));
							// ID
							if (idName.equalsIgnoreCase(fieldName)) {
								// For the getter whose name matches idName, ignoring case, an
								// extra "id" key is added with the value through toJson. The same
								// happens with "_parentId" for parentName. A null idName,
								// parentName or showName throws, ending the rows early.
								info.append(",\"id\":").append(toJson(fieldValue)).append("");
							}
							// 归属
							if (parentName.equalsIgnoreCase(fieldName)) {
								info.append(",\"_parentId\":").append(toJson(fieldValue));
							}
							// 名称
							if (showName.equalsIgnoreCase(fieldName)) {
								info.append(",\"name\":").append(toJson(fieldValue));
							}
							add_index++;
						}
					}
					info.append("}");
				}
			}
			info.append("]");
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		// Appended outside the try, so the outer object gets its closing brace even when an
		// exception cut the rows short.
		info.append("}");
		write(response, info.toString());
	}

	/**
	 * 动态网格提交JSON，Map为主体
	 * 
	 * @param response
	 * @param dataList
	 */
	@SuppressWarnings("rawtypes")
	public static void writeMapList(HttpServletResponse response, List dataList) {
		// Passing null makes getMapList use the list size as total.
		writeMapList(response, dataList, null);
	}

	/**
	 * 动态网格提交JSON，Map为主体
	 * 
	 * @param response
	 * @param dataList
	 * @param totalNumber
	 */
	@SuppressWarnings("rawtypes")
	public static void writeMapList(HttpServletResponse response, List dataList, Integer totalNumber) {
		write(response, getMapList(dataList, totalNumber));
	}

	/**
	 * 获取动态网格JSON串
	 * 
	 * @param dataList
	 * @param totalNumber
	 * @return json
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static String getMapList(List dataList, Integer totalNumber) {
		StringBuffer info = new StringBuffer();
		// An empty list gives a bare [] instead of the {"total":..,"rows":[..]} object, so callers
		// receive one of two shapes.
		if (CheckUtil.isEmpty(dataList)) {
			info.append("[]");
		} else {
			// total defaults to the row count. With 3 rows, a null totalNumber gives 3, and a
			// totalNumber of 57 gives 57.
			int showTotal = dataList.size();
			if (totalNumber != null) {
				showTotal = totalNumber;
			}
			info.append("{\"total\":").append(showTotal).append(",\"rows\":[");
			for (int i = 0; i < dataList.size(); i++) {
				// Each element is cast to Map here and each key to String below. Any other type
				// throws ClassCastException, which this method does not catch.
				Map entity = (Map) dataList.get(i);
				if (i > 0) {
					info.append(",");
				}
				info.append("{");
				int addIndex = 0;
				Iterator itrColumn = entity.keySet().iterator();
				while (itrColumn.hasNext()) {
					String column = (String) itrColumn.next();
					if (addIndex > 0) {
						info.append(",");
					}
					// Column names go in unescaped; values go through toJson.
					info.append("\"" + column + "\":" + toJson(entity.get(column)));
					addIndex++;
				}
				info.append("}");
			}
			info.append("]}");
		}
		return info.toString();
	}

	/**
	 * 输出JSON串
	 * 
	 * @param response
	 * @param treeBeanList
	 *            TreeBean列表
	 */
	public static void writeTreeList(HttpServletResponse response, List<TreeBean> treeBeanList) {
		write(response, getTreeBeanList(treeBeanList));
	}
	
	/**
	 * 输出树形数组
	 * 
	 * @param response
	 * @param treeBeanList
	 *            TreeBean列表
	 * @param total
	 */
	public static void writeTreeList(HttpServletResponse response, List<TreeBean> treeBeanList, Integer total) {
		write(response, getTreeBeanList(treeBeanList,total));
	}

	/**
	 * 输出树形数组
	 * 
	 * @param response
	 * @param treeBeanList
	 *            TreeBean列表的列表
	 */
	@SuppressWarnings("rawtypes")
	public static void writeTreeListArray(HttpServletResponse response, List treeBeanList) {
		// Emits an array of arrays, e.g. [[...],[...]], with one inner array per nested list built
		// by getTreeBeanList. Each element is cast without a check to List<TreeBean>.
		StringBuffer info = new StringBuffer();
		info.append("[");
		if (CheckUtil.isNotEmpty(treeBeanList)) {
			for (int i = 0; i < treeBeanList.size(); i++) {
				@SuppressWarnings("unchecked")
				List<TreeBean> treeBeanList1 = (List<TreeBean>) treeBeanList.get(i);
				if (i > 0) {
					info.append(",");
				}
				info.append(getTreeBeanList(treeBeanList1));
			}
		}
		info.append("]");
		write(response, info.toString());
	}

	/**
	 * 输出TREELIST
	 * 
	 * @param response
	 * @param treeBeanList
	 * @param idName
	 * @param textName
	 */
	public static void writeTreeList(HttpServletResponse response, List<TreeBean> treeBeanList, String idName, String textName) {
		write(response, getTreeBeanList(treeBeanList, idName, textName));
	}

	/**
	 * 获得TREEBEANLIST串
	 * 
	 * @param treeBeanList
	 * @return String
	 */
	public static String getTreeBeanList(List<TreeBean> treeBeanList) {
		StringBuffer info = new StringBuffer();
		info.append("[");
		if (CheckUtil.isNotEmpty(treeBeanList)) {
			for (int i = 0; i < treeBeanList.size(); i++) {
				TreeBean treeBean = treeBeanList.get(i);
				if (i > 0) {
					info.append(",");
				}
				// Each bean renders itself through its own toJson; this method adds only the
				// brackets and commas.
				info.append(treeBean.toJson());
			}
		}
		info.append("]");
		return info.toString();
	}

	/**
	 * 获得TREEBEANLIST串
	 * 
	 * @param treeBeanList
	 * @param showTotal
	 * @return String
	 */
	public static String getTreeBeanList(List<TreeBean> treeBeanList,Integer showTotal) {
		StringBuffer info = new StringBuffer();
		// Wraps the same array as the one-argument form in a total/rows object. total is printed
		// as given, including null.
		info.append("{\"total\":").append(showTotal).append(",\"rows\":");
		info.append("[");
		if (CheckUtil.isNotEmpty(treeBeanList)) {
			for (int i = 0; i < treeBeanList.size(); i++) {
				TreeBean treeBean = treeBeanList.get(i);
				if (i > 0) {
					info.append(",");
				}
				info.append(treeBean.toJson());
			}
		}
		info.append("]");
		info.append("}");
		return info.toString();
	}
	
	/**
	 * 获得TREEBEANLIST串
	 * 
	 * @param treeBeanList
	 * @param idName
	 * @param textName
	 * @return String
	 */
	public static String getTreeBeanList(List<TreeBean> treeBeanList, String idName, String textName) {
		StringBuffer info = new StringBuffer();
		info.append("[");
		if (CheckUtil.isNotEmpty(treeBeanList)) {
			for (int i = 0; i < treeBeanList.size(); i++) {
				TreeBean treeBean = treeBeanList.get(i);
				if (i > 0) {
					info.append(",");
				}
				info.append(treeBean.toJson(idName, textName));
			}
		}
		info.append("]");
		return info.toString();
	}

	/**
	 * 输出JSON串
	 * 
	 * @param response
	 * @param comboBeanList
	 *            ComboBean列表
	 */
	public static void writeComboTreeList(HttpServletResponse response, List<ComboBean> comboBeanList) {
		StringBuffer info = new StringBuffer();
		info.append("[");
		if (CheckUtil.isNotEmpty(comboBeanList)) {
			for (int i = 0; i < comboBeanList.size(); i++) {
				ComboBean comboBean = comboBeanList.get(i);
				if (i > 0) {
					info.append(",");
				}
				// Each ComboBean renders itself through its toJson; this method adds only the
				// brackets and commas.
				info.append(comboBean.toJson());
			}
		}
		info.append("]");
		write(response, info.toString());
	}

	/**
	 * @param response
	 * @param dataList
	 * @param idName
	 * @param textName
	 */
	@SuppressWarnings("rawtypes")
	public static void writeComboboxInfo(HttpServletResponse response, List<Map> dataList, String idName, String textName) {
		write(response, getComboboxInfo(dataList, idName, textName));
	}

	/**
	 * @param dataList
	 * @param idName
	 * @param textName
	 * @return json
	 */
	@SuppressWarnings("rawtypes")
	public static String getComboboxInfo(List<Map> dataList, String idName, String textName) {
		StringBuffer json = new StringBuffer();
		json.append("[");
		if (CheckUtil.isNotEmpty(dataList)) {
			int index = 0;
			for (Map map : dataList) {
				if (index > 0) {
					json.append(",");
				}
				// The id is written through toJson. The text is quoted and escaped.
				json.append("{\"id\":").append(toJson(map.get(idName)));
				// A missing text key still produces text, because String.valueOf(null) gives
				// "null", while a missing id key gives id null. For example, idName "code",
				// textName "label" and the map {code=7, label=Cash} give {"id":7,"text":"Cash"}.
				json.append(",\"text\":\"").append(removeSpecial(String.valueOf(map.get(textName)))).append("\"}");
				index++;
			}
		}
		json.append("]");
		return json.toString();
	}

	/**
	 * 回复成功标志
	 */
	public static void writeSuccess(HttpServletResponse response, String message) {
		// Only single quotes are removed; double quotes and backslashes are not escaped. A null
		// message is written as "null" inside quotes. success is the string "true", not a boolean.
		if (message != null) {
			message = message.replaceAll("'", "");
		}
		write(response, "{\"success\":\"true\",\"message\":\"" + message + "\"}");
	}

	/**
	 * 回复失败标志
	 */
	public static void writeFailure(HttpServletResponse response, String message) {
		// Same shape as writeSuccess, with success set to the string "false".
		if (message != null) {
			message = message.replaceAll("'", "");
		}
		write(response, "{\"success\":\"false\",\"message\":\"" + message + "\"}");
	}

	/**
	 * 将结果集合转发给动态网格
	 */
	public static void writeReturnMap(HttpServletResponse response, Map<String, Object> map) {
		StringBuffer reStr = new StringBuffer();
		reStr.append("{");
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			// Each value is converted by string concatenation and always quoted, unescaped, so
			// {a=1, b=2} gives {"a":"1","b":"2"}.
			reStr.append("\"" + entry.getKey() + "\":\"" + entry.getValue() + "\"" + ",");
		}
		// 替换末尾逗号；空集合时只补上右括号
		if (reStr.length() > 1) {
			reStr.replace(reStr.length() - 1, reStr.length(), "}");
		} else {
			reStr.append("}");
		}
		write(response, reStr.toString());
	}

	/**
	 * 回写JSON
	 * 
	 * @param response
	 * @param json
	 */
	public static void write(HttpServletResponse response, String json) {
		try {
			// Every write... method in this class sends its text through here, so all of them use
			// a text/plain UTF-8 content type. The writer is not flushed or closed, and exceptions
			// are only logged.
			json = ConvertUtil.warpReplace(json, "</br>");
			response.setContentType("text/plain;charset=UTF-8");
			response.getWriter().write(json);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * @param response
	 * @param ajaxInfo
	 */
	public static void responseAjax(HttpServletResponse response, String ajaxInfo) {
		try {
			// Does not go through write. It skips ConvertUtil.warpReplace, uses a GBK charset,
			// sets no-cache headers, and flushes and closes the writer, so the response body ends
			// here.
			response.setContentType("text/json;charset=gbk");
			response.setHeader("Pragma", "no-cache");
			response.setHeader("Cache-Control", "no-cache, must-revalidate");
			response.setHeader("Pragma", "no-cache");
			PrintWriter printWriter = response.getWriter();
			printWriter.write(ajaxInfo);
			printWriter.flush();
			printWriter.close();
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}
}
