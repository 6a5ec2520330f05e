/*
 * Adjusts and builds ComboBean lists for drop-down menus from request parameters and DefineType
 * rows; the two parse methods change the caller's list in place.
 */
package com.finance.system.toolkit;

import com.finance.common.bean.ComboBean;
import com.finance.common.entity.DefineType;
import com.finance.toolkit.CheckUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 下拉菜单信息处理
 */
public class ComboBeanUtil implements Serializable {

	private static final long serialVersionUID = -8075753237486402042L;

	/**
	 * 解析下拉菜单选中项
	 * @param dataList：下拉菜单列表
	 * @param request：请求
	 */
	public static void parseComboBeanSelect(List<ComboBean> dataList, 
			HttpServletRequest request) {
		String firstFlag = CheckUtil.getParam(request, "firstFlag");
		// Marks only the first item selected when the firstFlag parameter is present; if
		// parseComboBeanList inserts its blank entry afterwards, the selected item moves to index
		// 1.
		if (CheckUtil.isNotEmpty(firstFlag) && dataList!=null && dataList.size()>0) {
			dataList.get(0).setSelected(true);
		}
	}
	
	/**
	 * 解析下拉菜单列表
	 * @param dataList：下拉菜单列表
	 * @param request：请求
	 */
	public static void parseComboBeanList(List<ComboBean> dataList, 
			HttpServletRequest request) {
		String showAll = CheckUtil.getParam(request, "showAll");
		String showName = CheckUtil.getParam(request, "showName");
		// When showAll is given, dataList must be non-null and modifiable, because an entry with
		// an empty id is inserted at the front.
		if (CheckUtil.isNotEmpty(showAll)) {
			ComboBean allComboBean = new ComboBean();
			allComboBean.setId("");
			if (CheckUtil.isNotEmpty(showName)) {
				// A single space is shown instead of the label "全部" when showName is also present.
				allComboBean.setText(" ");
			} else {
				allComboBean.setText("全部");
			}
			dataList.add(0, allComboBean);
		}
	}
	
	/**
	 * 将系统类型列表转换成下拉菜单列表
	 * @param dataList：系统类型列表
	 * @return
	 */
	public static List<ComboBean> parseDefineTypeList(List<DefineType> dataList) {
		List<ComboBean> comboBeanList = new ArrayList<ComboBean>();
		if (CheckUtil.isNotEmpty(dataList)) {
			for (DefineType entity : dataList) {
				ComboBean vo = new ComboBean();
				// The id is the type code as text, so 7 becomes "7".
				vo.setId("" + entity.getTypeCode());
				vo.setText(entity.getTypeName());
				comboBeanList.add(vo);
			}
		}
		return comboBeanList;
	}
	
}
