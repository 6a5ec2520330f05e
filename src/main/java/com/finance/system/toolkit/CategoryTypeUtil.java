/*
 * Turns a flat list of CategoryType rows into a forest of TreeBean nodes linked by parentCode. A
 * row becomes a root when no row in the list has a typeCode equal to its parentCode. Each root
 * then pulls in its descendants by recursively scanning the whole list, so the work grows with the
 * square of the list size.
 */
package com.finance.system.toolkit;

import com.finance.common.bean.TreeBean;
import com.finance.common.entity.CategoryType;
import com.finance.toolkit.CheckUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分类格式转换
 */
public class CategoryTypeUtil implements Serializable {

	private static final long serialVersionUID = -5312638281438789783L;

	/**
	 * 将分类数据列表转换成树形结构
	 * @param dataList：数据列表
	 * @return
	 */
	public static List<TreeBean> parseListToTree(List<CategoryType> dataList) {
		List<TreeBean> treeBeanList = new ArrayList<TreeBean>();
		if (CheckUtil.isNotEmpty(dataList)) {
			for (CategoryType entity : dataList) {
				// Example: rows 1 (parent 0), 2 (parent 1) and 3 (parent 2) give one root, 1,
				// since no row has code 0; 2 and 3 are nested beneath it.
				if (!checkParentExist(dataList, entity.getParentCode())) {
					TreeBean treeBean = new TreeBean();
					treeBean.setCode(entity.getTypeCode());
					treeBean.setParent(entity.getParentCode());
					treeBean.setName(entity.getTypeName());
					treeBean.addColumn("categoryCode", entity.getTypeCode());
					treeBean.addColumn("categoryName", entity.getTypeName());
					parseChildrenList(treeBean, dataList);
					treeBeanList.add(treeBean);
				}
			}
		}
		return treeBeanList;
	}

	/**
	 * 检测上级分类是否存在
	 * @param dataList：数据列表
	 * @param parentCode：上级分类编码
	 * @return
	 */
	private static boolean checkParentExist(List<CategoryType> dataList, Integer parentCode) {
		for (CategoryType entity : dataList) {
			// Compares by int value; a null parentCode throws here.
			if (entity.getTypeCode()==parentCode.intValue()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 解析树形结构分类信息
	 * @param treeBean：树形结构的分类信息
	 * @param dataList：分类列表
	 */
	private static void parseChildrenList(TreeBean treeBean, List<CategoryType> dataList) {
		List<TreeBean> treeBeanList = new ArrayList<TreeBean>();
		for (CategoryType entity : dataList) {
			// Parent links must not form a cycle, since the recursion has no depth limit and would
			// never end.
			if (entity.getParentCode().intValue() == (Integer) treeBean.getCode()) {
				TreeBean childBean = new TreeBean();
				childBean.setCode(entity.getTypeCode());
				childBean.setParent(entity.getParentCode());
				childBean.setName(entity.getTypeName());
				childBean.addColumn("categoryCode", entity.getTypeCode());
				childBean.addColumn("categoryName", entity.getTypeName());
				parseChildrenList(childBean, dataList);
				treeBeanList.add(childBean);
			}
		}
		// Each node gets a children list, even when it is empty.
		treeBean.setChildrenList(treeBeanList);
	}
	
}
