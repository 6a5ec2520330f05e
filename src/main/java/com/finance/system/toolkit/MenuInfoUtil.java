/*
 * Shapes menu row maps for display. Tree conversion and selection marking are delegated to
 * TreeBeanUtil, while the other methods build a nested structure by hand: rows with parentCode "0"
 * become roots, each root gets a childList of rows whose parentCode equals its menuCode, and each
 * of those gets its own childList, so at most three levels are built. The row maps themselves are
 * reused and changed, and matched entries are removed from the caller's check and field lists, so
 * each entry marks at most one row. A root is flagged oneLine when any of its children has
 * children of its own.
 */
package com.finance.system.toolkit;

import com.finance.common.bean.TreeBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 菜单信息格式转换
 */
public class MenuInfoUtil implements Serializable {

	private static final long serialVersionUID = 4278623991826965434L;

	/**
	 * 解析菜单信息列表
	 * @param dataList：数据列表
	 * @return
	 */
	public static List<TreeBean> parseMenuInfoMap(List<Map> dataList) {
		return TreeBeanUtil.getTreeBeanFromMap(dataList, "menuCode", "parentCode", "menuName", "menuCode");
	}
	
	/**
	 * 解析选中的菜单信息列表
	 * @param dataList：数据列表
	 * @param checkList：选中的数据列表
	 */
	public static void parseSelectedMenuInfo(List<Map> dataList, List<Map> checkList) {
		TreeBeanUtil.parseSelectedMap(dataList, checkList, "menuCode", "checked", true);
	}
	
	/**
	 * 解析菜单字段信息
	 * @param dataList：数据列表
	 * @param checkList：选中的数据列表
	 * @param fieldList：字段类型列表
	 * @return
	 */
	public static List<Map> parseMenuFieldInfo(List<Map> dataList, List<Map> checkList, 
			List<Map> fieldList) {
		List<Map> resultList = new ArrayList<Map>();
		Map menu = null;
		Map field = null;
		Map check = null;
		boolean isHas = false;
		// Every row must have String parentCode and menuCode values, and every field or check
		// entry a non-null fieldCode or menuCode; otherwise the casts and equals calls throw.
		for (int i = 0; i < dataList.size(); i++) {
			menu = dataList.get(i);
			if ("0".equals((String)menu.get("parentCode"))) {
				isHas = false;
				for (int j = 0; j < fieldList.size(); j++) {
					field = fieldList.get(j);
					// A field match sets type from fieldType and takes precedence: the row is then
					// not looked up in checkList, and its check entry, if any, stays there.
					if (((String)field.get("fieldCode")).equals((String)menu.get("menuCode"))) {
						menu.put("type", (String)field.get("fieldType"));
						// Removing the matched entry inside the index loop works only because of
						// the break that follows; the removal also keeps the entry from marking
						// another row.
						fieldList.remove(field);
						isHas = true;
						break;
					}
				}
				if (!isHas) {
					for (int j = 0; j < checkList.size(); j++) {
						check = checkList.get(j);
						if (((String)check.get("menuCode")).equals((String)menu.get("menuCode"))) {
							menu.put("checked", true);
							checkList.remove(check);
							break;
						}
					}
				}
				// A fresh childList is put on each root before the scan, so a root with no
				// children still ends with an empty list.
				menu.put("childList", new ArrayList<Map>());
				initMenuFieldList(dataList, menu, checkList, fieldList, 1);
				resultList.add(menu);
			}
		}
		
		List<Map> childList = null;
		Map childMap = null;
		// Second pass: oneLine is true when some child has a non-empty childList. Example: root A
		// with child B and grandchild C gives A oneLine true, while A with only B gives false.
		for (int i = 0; i < resultList.size(); i++) {
			menu = resultList.get(i);
			menu.put("oneLine", false);
			if (menu.get("childList") != null && ((List)menu.get("childList")).size() > 0) {
				childList = (List<Map>)menu.get("childList");
				for (int j = 0; j < childList.size(); j++) {
					childMap = childList.get(j);
					if (childMap.get("childList") != null && 
							((List)childMap.get("childList")).size() > 0) {
						menu.put("oneLine", true);
						break;
					}
				}
			}
		}
		return resultList;
	}
	
	/**
	 * 初始化菜单列表
	 * @param dataList：数据列表
	 * @param menuMap：当前菜单
	 * @param checkList：选中列表
	 * @param fieldList：字段类型列表
	 * @param times：子菜单第二次循环
	 * @return
	 */
	public static Boolean initMenuFieldList(List<Map> dataList, Map menuMap, 
			List<Map> checkList, List<Map> fieldList, int times) {
		boolean isOK = false;
		Map menu = null;
		Map field = null;
		Map check = null;
		List<Map> childList = null;
		boolean isHas = false;
		for (int i = 0; i < dataList.size(); i++) {
			menu = dataList.get(i);
			// Roots are skipped, so a root never becomes another row's child.
			if ("0".equals((String)menu.get("parentCode"))) {
				continue;
			}
			if (((String)menu.get("parentCode")).equals((String)menuMap.get("menuCode"))) {
				// The list is created on the first match and stored at the end of this branch, so
				// later matches append to the same list.
				if (menuMap.get("childList") == null) {
					childList = new ArrayList<Map>();
				} else {
					childList = (List<Map>)menuMap.get("childList");
				}
				isHas = false;
				for (int j = 0; j < fieldList.size(); j++) {
					field = fieldList.get(j);
					if (((String)field.get("fieldCode")).equals((String)menu.get("menuCode"))) {
						menu.put("type", (String)field.get("fieldType"));
						fieldList.remove(field);
						isHas = true;
						break;
					}
				}
				if (!isHas) {
					for (int j = 0; j < checkList.size(); j++) {
						check = checkList.get(j);
						if (((String)check.get("menuCode")).equals((String)menu.get("menuCode"))) {
							menu.put("checked", true);
							checkList.remove(check);
							break;
						}
					}
				}
				// times limits the depth: a call with 1 fills grandchildren through a call with 2,
				// which does not recurse, so rows below the third level are never attached.
				if (times == 1) {
					initMenuFieldList(dataList, menu, checkList, fieldList, 2);
				}
				// The child is appended after its own children are filled, so its childList is
				// already in place.
				childList.add(menu);
				menuMap.put("childList", childList);
			}
		}
		return isOK;
	}
	
	/**
	 * 解析菜单信息
	 * @param dataList：数据列表
	 * @param checkList：选中的数据列表
	 * @param type：类型
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static List<Map> parseMenuInfo(List<Map> dataList, List<Map> checkList, int type) {
		List<Map> resultList = new ArrayList<Map>();
		Map menu = null;
		Map role = null;
		for (int i = 0; i < dataList.size(); i++) {
			menu = dataList.get(i);
			if ("0".equals((String)menu.get("parentCode"))) {
				// With type 0, checkList entries match by menuCode and set checked; with type 1
				// they match by fieldCode and copy fieldType into type; any other value matches
				// nothing, but the tree is still built.
				for (int j = 0; j < checkList.size(); j++) {
					role = checkList.get(j);
					if (type==0) {
						if (((String)role.get("menuCode")).equals((String)menu.get("menuCode"))) {
							menu.put("checked", true);
							checkList.remove(role);
							break;
						}
					} else if (type==1) {
						if (((String)role.get("fieldCode")).equals((String)menu.get("menuCode"))) {
							menu.put("type", (String)role.get("fieldType"));
							checkList.remove(role);
							break;
						}
					}
				}
				// Same three-level build as parseMenuFieldInfo, with the single checkList serving
				// both matching modes.
				menu.put("childList", new ArrayList<Map>());
				initMenuList(dataList, menu, checkList, 1, type);
				resultList.add(menu);
			}
		}
		
		List<Map> childList = null;
		Map childMap = null;
		// Computes oneLine exactly as parseMenuFieldInfo does.
		for (int i = 0; i < resultList.size(); i++) {
			menu = resultList.get(i);
			menu.put("oneLine", false);
			if (menu.get("childList") != null && ((List)menu.get("childList")).size() > 0) {
				childList = (List<Map>)menu.get("childList");
				for (int j = 0; j < childList.size(); j++) {
					childMap = childList.get(j);
					if (childMap.get("childList") != null && 
							((List)childMap.get("childList")).size() > 0) {
						menu.put("oneLine", true);
						break;
					}
				}
			}
		}
		return resultList;
	}
	
	/**
	 * 初始化菜单列表
	 * @param dataList：数据列表
	 * @param menuMap：当前菜单
	 * @param checkList：选中列表
	 * @param times：子菜单第二次循环
	 * @param type：类型
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static Boolean initMenuList(List<Map> dataList, Map menuMap, 
			List<Map> checkList, int times, int type) {
		boolean isOK = false;
		Map menu = null;
		Map role = null;
		List<Map> childList = null;
		for (int i = 0; i < dataList.size(); i++) {
			menu = dataList.get(i);
			if ("0".equals((String)menu.get("parentCode"))) {
				continue;
			}
			if (((String)menu.get("parentCode")).equals((String)menuMap.get("menuCode"))) {
				if (menuMap.get("childList") == null) {
					childList = new ArrayList<Map>();
				} else {
					childList = (List<Map>)menuMap.get("childList");
				}
				// Matching follows the same type rules as parseMenuInfo; a matched entry is
				// removed so it cannot mark another row.
				for (int j = 0; j < checkList.size(); j++) {
					role = checkList.get(j);
					if (type==0) {
						if (((String)role.get("menuCode")).equals((String)menu.get("menuCode"))) {
							menu.put("checked", true);
							checkList.remove(role);
							break;
						}
					} else if (type==1) {
						if (((String)role.get("fieldCode")).equals((String)menu.get("menuCode"))) {
							menu.put("type", (String)role.get("fieldType"));
							checkList.remove(role);
							break;
						}
					}
				}
				// Same depth limit as before: only the call with times 1 recurses.
				if (times == 1) {
					initMenuList(dataList, menu, checkList, 2, type);
				}
				childList.add(menu);
				menuMap.put("childList", childList);
			}
		}
		return isOK;
	}
	
}
