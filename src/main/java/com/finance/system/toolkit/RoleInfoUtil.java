/*
 * Prepares role data for tree views and selection screens. Map rows are converted and marked
 * through TreeBeanUtil. Two audit methods copy a fieldType value into checked on rows whose key
 * appears in a check list. RoleInfo entities are built into a forest by parentCode: roots are
 * roles whose parent is absent from the list, and children are attached by recursive scans of the
 * whole list.
 */
package com.finance.system.toolkit;

import com.finance.common.bean.TreeBean;
import com.finance.system.entity.RoleInfo;
import com.finance.toolkit.CheckUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 角色信息格式转换
 */
public class RoleInfoUtil implements Serializable {

	private static final long serialVersionUID = -8494908627980336262L;

	/**
	 * 解析角色信息列表
	 * @param dataList：角色信息列表
	 * @return
	 */
	public static List<TreeBean> parseRoleInfoMap(List<Map> dataList) {
		return TreeBeanUtil.getTreeBeanFromMap(dataList, "roleUUID", "parentCode", "roleName", "roleCode");
	}
	
	/**
	 * 解析选中的角色信息
	 * @param dataList：数据列表
	 * @param checkList：选中的数据列表
	 */
	public static void parseSelectedRoleInfo(List<Map> dataList, List<Map> checkList) {
		TreeBeanUtil.parseSelectedMap(dataList, checkList, "roleCode", "checked", true);
	}
	
	/**
	 * 解析选中的角色信息
	 * @param dataList：数据列表
	 * @param checkList：选中的数据列表
	 */
	public static void parseSelectedAuditRoleInfo(List<Map> dataList, List<Map> checkList) {
		// Lookup map from fieldCode to fieldType; when a fieldCode repeats, the last entry wins.
		Map<Object, Object> checkMap = new HashMap<Object, Object>();
		if (CheckUtil.isNotEmpty(checkList)) {
			for (Map entity : checkList) {
				Object key = entity.get("fieldCode");
				checkMap.put(key, entity.get("fieldType"));
			}
		}
		if (CheckUtil.isNotEmpty(dataList)) {
			for (Map entity : dataList) {
				// Rows are matched on userCode. checked receives the fieldType value itself, not a
				// boolean, and rows with no match or a null fieldType are left untouched. Example:
				// a check entry with fieldCode U1 and fieldType 2 sets checked to 2 on the row
				// whose userCode is U1.
				Object key = entity.get("userCode");
				Object value = checkMap.get(key);
				if (value != null) {
					entity.put("checked", value);
				}
			}
		}
	}
	
	/**
	 * 解析选中的人员信息
	 * @param dataList：数据列表
	 * @param checkList：选中的数据列表
	 */
	public static void parseSelectedAuditUserInfo(List<Map> dataList, List<Map> checkList) {
		// Same as parseSelectedAuditRoleInfo, except that rows are matched on roleCode.
		Map<Object, Object> checkMap = new HashMap<Object, Object>();
		if (CheckUtil.isNotEmpty(checkList)) {
			for (Map entity : checkList) {
				Object key = entity.get("fieldCode");
				checkMap.put(key, entity.get("fieldType"));
			}
		}
		if (CheckUtil.isNotEmpty(dataList)) {
			for (Map entity : dataList) {
				Object key = entity.get("roleCode");
				Object value = checkMap.get(key);
				if (value != null) {
					entity.put("checked", value);
				}
			}
		}
	}
	
	/**
	 * 将角色信息列表转换成树形结构
	 * @param dataList：数据列表
	 * @return
	 */
	public static List<TreeBean> parseRoleInfoList(List<RoleInfo> dataList) {
		List<TreeBean> treeBeanList = new ArrayList<TreeBean>();
		if (CheckUtil.isNotEmpty(dataList)) {
			for (RoleInfo entity : dataList) {
				// Example: roles R1 (parent "0") and R2 (parent R1) give one root, R1, since no
				// role has code "0", and R2 becomes its child.
				if (!checkRoleInfoParentExist(dataList, entity.getParentCode())) {
					TreeBean treeBean = new TreeBean();
					treeBean.setCode(entity.getRoleCode());
					treeBean.setParent(entity.getParentCode());
					treeBean.setName(entity.getRoleName());
					treeBean.addColumn("roleUUID", entity.getRoleUUID());
					treeBean.addColumn("statusCode", entity.getStatusCode());
					treeBean.addColumn("roleMemo", entity.getRoleMemo());
					parseRoleInfoChildrenList(treeBean, dataList);
					treeBeanList.add(treeBean);
				}
			}
		}
		return treeBeanList;
	}
	
	/**
	 * 检测上级角色是否存在
	 * @param dataList：数据列表
	 * @param parentCode：上级角色编码
	 * @return
	 */
	private static boolean checkRoleInfoParentExist(List<RoleInfo> dataList, String parentCode) {
		for (RoleInfo roleInfo : dataList) {
			// Every role must have a non-null roleCode; a null parentCode matches nothing, so that
			// role becomes a root.
			if (roleInfo.getRoleCode().equals(parentCode)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 解析树形结构角色信息
	 * @param treeBean：树形结构的角色信息
	 * @param dataList：角色信息列表
	 */
	private static void parseRoleInfoChildrenList(TreeBean treeBean, List<RoleInfo> dataList) {
		List<TreeBean> treeBeanList = new ArrayList<TreeBean>();
		for (RoleInfo entity : dataList) {
			// Codes are compared by string equality; parent links must not form a cycle, since the
			// recursion has no depth limit.
			if (treeBean.getCode().equals(entity.getParentCode())) {
				TreeBean childBean = new TreeBean();
				childBean.setCode(entity.getRoleCode());
				childBean.setParent(entity.getParentCode());
				childBean.setName(entity.getRoleName());
				childBean.addColumn("roleUUID", entity.getRoleUUID());
				childBean.addColumn("statusCode", entity.getStatusCode());
				childBean.addColumn("roleMemo", entity.getRoleMemo());
				parseRoleInfoChildrenList(childBean, dataList);
				treeBeanList.add(childBean);
			}
		}
		// Leaf nodes still get an empty children list.
		treeBean.setChildrenList(treeBeanList);
	}
	
}
