/*
 * Builds a category tree from CategoryType rows and hangs BankType entries under it as extra leaf
 * nodes. Each top-level category receives the bank types whose bankType equals its integer code.
 * The category with code 5 also has each of its direct children matched the same way, so its bank
 * types can sit one level deeper. Both public methods share this shape and differ only in what
 * becomes a node's code and which columns are copied.
 */
package com.finance.system.toolkit;

import com.finance.common.bean.TreeBean;
import com.finance.common.entity.CategoryType;
import com.finance.system.entity.BankType;
import com.finance.toolkit.CheckUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 银行格式转换
 */
public class BankTypeUtil implements Serializable {

	private static final long serialVersionUID = -1545658746882133276L;

	/**
	 * 解析银行类别列表
	 * @param categoryList：分类列表
	 * @param bankTypeList：银行列表
	 * @return
	 */
	public static List<TreeBean> parseBankTypeList(List<CategoryType> categoryList, List<BankType> bankTypeList) {
		// Top-level nodes come from CategoryTypeUtil with their subcategories already attached;
		// their codes are Integer category codes, which the casts below rely on.
		List<TreeBean> treeBeanList = CategoryTypeUtil.parseListToTree(categoryList);
		if (CheckUtil.isNotEmpty(treeBeanList)) {
			for (TreeBean treeBean : treeBeanList) {
				Integer bankType = (Integer) treeBean.getCode();
				if (CheckUtil.isNotEmpty(bankTypeList)) {
					for (BankType entity : bankTypeList) {
						// Matching is by unboxed int, so an entity with a null bankType throws
						// here. Example: a category coded 3 collects every BankType with bankType
						// 3 as a direct child.
						if (entity.getBankType().intValue() == bankType.intValue()) {
							TreeBean childBean = new TreeBean();
							// In this method the node code is the resetUUID form of typeUUID;
							// parseBankTypeCodeList uses typeCode instead and keeps the resetUUID
							// value in a column.
							childBean.setCode(CheckUtil.resetUUID(entity.getTypeUUID()));
							childBean.setParent(bankType);
							childBean.setName(entity.getTypeName());
							childBean.addColumn("typeUUID", entity.getTypeUUID());
							childBean.addColumn("typeMemo", entity.getTypeMemo());
							childBean.addColumn("statusCode", entity.getStatusCode());
							childBean.addColumn("typeCode", entity.getTypeCode());
							childBean.addColumn("statusName", entity.getStatusName());
							childBean.addColumn("holdFlag", entity.getHoldFlag());
							treeBean.addChildren(childBean);
						}
					}
				}
				// Only code 5 gets the second pass. Its children list holds both its subcategories
				// and any bank types just attached above, and each child's code is cast to Integer
				// to find further bank types.
				if ((Integer) treeBean.getCode() == 5) {
					List<TreeBean> childrenList = treeBean.getChildrenList();
					if (CheckUtil.isNotEmpty(childrenList)) {
						for (TreeBean children : childrenList) {
							Integer childrenBankType = (Integer) children.getCode();
							if (CheckUtil.isNotEmpty(bankTypeList)) {
								for (BankType entity : bankTypeList) {
									if (entity.getBankType().intValue() == childrenBankType.intValue()) {
										TreeBean childBean = new TreeBean();
										childBean.setCode(CheckUtil.resetUUID(entity.getTypeUUID()));
										// The parent recorded here is the top-level code (5), not
										// the code of the child node this bean is added to.
										childBean.setParent(bankType);
										childBean.setName(entity.getTypeName());
										childBean.addColumn("typeUUID", entity.getTypeUUID());
										childBean.addColumn("typeMemo", entity.getTypeMemo());
										childBean.addColumn("typeCode", entity.getTypeCode());
										childBean.addColumn("statusCode", entity.getStatusCode());
										childBean.addColumn("statusName", entity.getStatusName());
										childBean.addColumn("holdFlag", entity.getHoldFlag());
										children.addChildren(childBean);
									}
								}
							}
						}
					}
				}
			}
		}
		// Returns the category tree, possibly empty, with the bank-type nodes added in place.
		return treeBeanList;
	}
	
	/**
	 * 解析银行类别编号列表
	 * @param categoryList：分类列表
	 * @param bankTypeList：银行列表
	 * @return
	 */
	public static List<TreeBean> parseBankTypeCodeList(List<CategoryType> categoryList, List<BankType> bankTypeList) {
		// Same walk as parseBankTypeList, but node codes are typeCode values and no holdFlag
		// column is copied.
		List<TreeBean> treeBeanList = CategoryTypeUtil.parseListToTree(categoryList);
		if (CheckUtil.isNotEmpty(treeBeanList)) {
			for (TreeBean treeBean : treeBeanList) {
				Integer bankType = (Integer) treeBean.getCode();
				if (CheckUtil.isNotEmpty(bankTypeList)) {
					for (BankType entity : bankTypeList) {
						if (entity.getBankType().intValue() == bankType.intValue()) {
							TreeBean childBean = new TreeBean();
							childBean.setCode(entity.getTypeCode());
							childBean.setParent(bankType);
							childBean.setName(entity.getTypeName());
							childBean.addColumn("typeUUID", entity.getTypeUUID());
							// typeUUIDs holds the resetUUID value; the second pass below reads it
							// back as an Integer match key.
							childBean.addColumn("typeUUIDs", CheckUtil.resetUUID(entity.getTypeUUID()));
							childBean.addColumn("typeMemo", entity.getTypeMemo());
							childBean.addColumn("statusCode", entity.getStatusCode());
							childBean.addColumn("typeCode", entity.getTypeCode());
							childBean.addColumn("statusName", entity.getStatusName());
							treeBean.addChildren(childBean);
						}
					}
				}
				if ((Integer) treeBean.getCode() == 5) {
					List<TreeBean> childrenList = treeBean.getChildrenList();
					if (CheckUtil.isNotEmpty(childrenList)) {
						for (TreeBean children : childrenList) {
							// Subcategory nodes have no typeUUIDs column and match by their
							// category code; bank-type nodes added in the first pass match by
							// their typeUUIDs value instead, cast to Integer. Example: a
							// subcategory coded 51 collects the bank types whose bankType is 51.
							Integer childrenBankType = children.getColumn("typeUUIDs")==null?(Integer) children.getCode():(Integer) children.getColumn("typeUUIDs");
							if (CheckUtil.isNotEmpty(bankTypeList)) {
								for (BankType entity : bankTypeList) {
									if (entity.getBankType().intValue() == childrenBankType.intValue()) {
										TreeBean childBean = new TreeBean();
										childBean.setCode(entity.getTypeCode());
										childBean.setParent(bankType);
										childBean.setName(entity.getTypeName());
										childBean.addColumn("typeUUID", entity.getTypeUUID());
										childBean.addColumn("typeUUIDs", CheckUtil.resetUUID(entity.getTypeUUID()));
										childBean.addColumn("typeMemo", entity.getTypeMemo());
										childBean.addColumn("typeCode", entity.getTypeCode());
										childBean.addColumn("statusCode", entity.getStatusCode());
										childBean.addColumn("statusName", entity.getStatusName());
										children.addChildren(childBean);
									}
								}
							}
						}
					}
				}
			}
		}
		return treeBeanList;
	}
	
}
