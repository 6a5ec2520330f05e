/*
 * Manages menus for the current user's corporation. It loads menu rows and converts them into a
 * tree, turns a menu on or off with a trace entry, and returns a single menu's details. Every
 * lookup is scoped by the user's corporation code and the menu code.
 */
package com.finance.system.service;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.common.service.CommonService;
import com.finance.exception.EntityLostException;
import com.finance.system.dao.MenuDao;
import com.finance.system.toolkit.MenuInfoUtil;
import com.finance.toolkit.TraceUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 菜单服务层实现类
 *
 */
@Service("menuService")
@Transactional
public class MenuService extends CommonService{

	@Autowired
	private MenuDao menuDao;
	
	/**查询菜单树结构
	 * @param queryBean 
	 * @return List<TreeBean>
	 */
	public List<TreeBean> queryMenuInfoTreeBean(QueryBean queryBean){
		List<Map> dataList = menuDao.queryMenuInfo(queryBean);
		
		// MenuInfoUtil builds the tree from the raw menu rows, so any filtering comes from the
		// query bean.
		return MenuInfoUtil.parseMenuInfoMap(dataList);
	}
	
	/**管理菜单信息(启用、禁用)
	 * @param menuCode 菜单代码
	 * @param type limit 或 usage
	 * @param userBean 当前用户
	 */
	public void manageMenuInfo(String menuCode,String type,UserBean userBean){
		Map<String, Object> menuInfo = menuDao.getMenuInfo(userBean.getCorpCode(), menuCode);
		
		// An unknown menu code for this corporation raises EntityLostException before any status
		// change.
		if(menuInfo == null){
			throw new EntityLostException();
		}
		
		// limit sets status 0 and usage sets status 1, each with a matching trace. Any other type
		// changes nothing and writes no trace.
		if("limit".equals(type)){
			menuDao.updateMenuStatus(userBean.getCorpCode(), menuCode, 0);
			menuDao.insertTraceInfo(userBean, "system_menu_index", TraceUtil.LIMIT,"禁用菜单：("+menuInfo.get("menuCode")+")"+menuInfo.get("menuName"));
		}else if("usage".equals(type)){
			menuDao.updateMenuStatus(userBean.getCorpCode(), menuCode, 1);
			menuDao.insertTraceInfo(userBean, "system_menu_index", TraceUtil.USAGE,"启用菜单：("+menuInfo.get("menuCode")+")"+menuInfo.get("menuName"));
		}
	}
	
	/**根据菜单代码查询菜单详细信息
	 * @param menuCode 菜单代码
	 * @param userBean 当前用户
	 * @return Map<String,Object>
	 */
	public Map<String,Object> getMenuInfo(String menuCode,UserBean userBean){
		return menuDao.getMenuInfo(userBean.getCorpCode(), menuCode);
	}
}
