/*
 * Turns a flat list of unit and customer rows into a tree of TreeBean nodes. parseCustomerInfoList
 * treats a row as a root when its parentCode matches no row's unitCode, which
 * checkUnitInfoParentExist decides by scanning the whole list. Each matched row yields two sibling
 * nodes, a unit node and a customer node. parseUnitInfoChildrenList then recursively fills the
 * unit node's children with the rows whose parentCode equals its unitCode.
 */
package com.finance.business.toolkit;

import com.finance.common.bean.TreeBean;
import com.finance.toolkit.CheckUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomerInfoUtil implements Serializable {
	private static final long serialVersionUID = -578300607134020123L;
	
	public static List<TreeBean> parseCustomerInfoList(List<Map> list) {
		List<TreeBean> treeBeanList = new ArrayList<TreeBean>();
		if (CheckUtil.isNotEmpty(list)) {
			for (Map entity : list) {
				// Rows whose parent is in the list are skipped here so they do not become roots;
				// the recursion attaches them under their parent unit instead.
				if (!checkUnitInfoParentExist(list, entity.get("parentCode"))) {
					TreeBean treeBeanUnit = new TreeBean();
					treeBeanUnit.setCode(entity.get("unitCode"));
					treeBeanUnit.setParent(0);
					treeBeanUnit.setName((String)entity.get("unitName"));
					
					TreeBean treeBeanCust = new TreeBean();
					treeBeanCust.setCode(entity.get("custCode"));
					treeBeanCust.setParent(0);
					// The display name is custName with accountCode appended directly, so "Acme"
					// and "6201" give "Acme6201".
					treeBeanCust.setName((String)entity.get("custName") + entity.get("accountCode"));

					// 添加其下级单位信息
					parseUnitInfoChildrenList(treeBeanUnit, list, entity.get("unitCode"));
					
					treeBeanList.add(treeBeanUnit);
					treeBeanList.add(treeBeanCust);
				}
			}
		}
		return treeBeanList;
	}
	
	private static boolean checkUnitInfoParentExist(List<Map> list, Object parentCode) {
		for (Map entity : list) {
			if (entity.get("unitCode").equals(parentCode)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Scans the full list once per unit, so every unit node gets a children list, empty for a
	 * leaf. Example: rows U1 (root) and U2 (parent U1) give [U1{children: U2, U2's customer}, U1's
	 * customer].
	 */
	private static void parseUnitInfoChildrenList(TreeBean treeBean, List<Map> list, Object unitCode) {
		List<TreeBean> treeBeanList = new ArrayList<TreeBean>();
		for (Map entity : list) {
			if (unitCode.equals(entity.get("parentCode"))) {
				TreeBean childBeanUnit = new TreeBean();
				childBeanUnit.setCode(entity.get("unitCode"));
				childBeanUnit.setParent(unitCode);
				childBeanUnit.setName((String)entity.get("unitName"));
				
				TreeBean childBeanCust = new TreeBean();
				childBeanCust.setCode(entity.get("custCode"));
				childBeanCust.setParent(unitCode);
				childBeanCust.setName((String)entity.get("custName") + entity.get("accountCode"));
				
				parseUnitInfoChildrenList(childBeanUnit, list, entity.get("unitCode"));
				treeBeanList.add(childBeanUnit);
				treeBeanList.add(childBeanCust);
			}
		}
		treeBean.setChildrenList(treeBeanList);
	}
}
