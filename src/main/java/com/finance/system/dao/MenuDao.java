/*
 * Menu maintenance queries and updates for one corporation. They read sys_menu_info joined with
 * plat_menu_info for names and links, change a menu's status, and remove the links from roles or
 * users to menus. List queries build named parameters on a QueryBean: limits are cleared, then
 * added alongside each condition, and the statement is set before calling query. Single-record and
 * delete calls bind positional parameters in placeholder order.
 */
package com.finance.system.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 操作数据库表-菜单DAO
 * 
 */
@Repository("menuDao")
public class MenuDao extends CommonDao {

    /**
     * 获取菜单维护列表
     * @param queryBean 分页对象
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<Map> queryMenuInfo(QueryBean queryBean) {

        // Menu names, parents and links come from the platform table through a left join. The rows
        // are the corporation's own entries in sys_menu_info, and the result ends up ordered by
        // showIndex.
        StringBuffer hql = new StringBuffer();
        hql.append("select ");
        hql.append("a.menuCode,b.menuName,b.parentCode,b.menuLink,a.statusCode,s.statusName ");
        hql.append("from sys_menu_info a ");
        hql.append("left join plat_menu_info b on a.menuCode=b.menuCode ");
        hql.append("left join init_status_info s on a.statusCode=s.statusCode ");
        hql.append("where a.corpCode=:corpCode ");

        queryBean.clearLimit();
        queryBean.addLimit("corpCode", queryBean.getCorpCode());

        // 菜单状态
        String statusCode = (String) queryBean.getParam("statusCode");
        if (CheckUtil.isNotEmpty(statusCode)) {
            hql.append("and a.statusCode=:statusCode ");
            // The status text is parsed with Integer.valueOf, so a non-numeric value throws
            // NumberFormatException before the query runs.
            queryBean.addLimit("statusCode", Integer.valueOf(statusCode));
        }

        // 菜单集合
        String menuCodeIn = (String) queryBean.getParam("menuCodeIn");
        if (CheckUtil.isNotEmpty(menuCodeIn)) {
            // Menu codes are inlined as an IN list through CheckUtil.getInHql, and no named
            // parameter is bound for them.
            hql.append("and b.menuCode in (" + CheckUtil.getInHql(menuCodeIn) + ") ");
        }

        // 菜单名称
        String menuName = (String) queryBean.getParam("menuName");
        if (CheckUtil.isNotEmpty(menuName)) {
            hql.append("and b.menuName like :menuName ");
            // The name is wrapped for a substring match: "pay" becomes "%pay%" and matches any
            // menu name containing it.
            queryBean.addLimit("menuName", "%" + menuName + "%");
        }

        hql.append("order by a.showIndex");
        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }

    /**
     * 根据菜单编号获取菜单详情
     * @param corpCode
     * @param menuCode
     * @return
     */
    public Map<String, Object> getMenuInfo(String corpCode, String menuCode) {
        // The platform table is joined twice, the second time on parentCode, so that the parent's
        // name is returned as parentName. It is null for a top-level menu.
        StringBuffer hql = new StringBuffer();
        hql.append("select ");
        hql.append("a.menuCode,b.menuName,b.parentCode,p.menuName parentName,b.menuLink,");
        hql.append("b.iconSmall,b.iconLarge,b.authLink,a.statusCode,s.statusName ");
        hql.append("from sys_menu_info a ");
        hql.append("left join plat_menu_info b on a.menuCode=b.menuCode ");
        hql.append("left join plat_menu_info p on b.parentCode=p.menuCode ");
        hql.append("left join init_status_info s on a.statusCode=s.statusCode ");
        hql.append("where a.corpCode=? and a.menuCode=? ");
        return this.getMap(hql.toString(), corpCode, menuCode);
    }

    /**
     * 更新菜单状态
     * @param corpCode
     * @param menuCode
     * @param statusCode
     */
    public void updateMenuStatus(String corpCode, String menuCode, Integer statusCode) {
        this.execute("update sys_menu_info set statusCode=? where corpCode=? and menuCode=?",
            statusCode, corpCode, menuCode);
    }

    /**
     * 根据菜单编码删除与角色的关联
     * @param corpCode
     * @param menuCode
     */
    public void deleteRoleMenuByMenuCode(String corpCode, String menuCode) {
        // Removes every role link to this menu within the corporation.
        String hql = "delete from sys_role_menu where corpCode=? and menuCode=?";
        execute(hql, corpCode, menuCode);
    }

    /**
     * 根据菜单编码删除与用户的关联
     * @param corpCode
     * @param menuCode
     */
    public void deleteUserMenuByMenuCode(String corpCode, String menuCode) {
        String hql = "delete from sys_user_menu where corpCode=? and menuCode=?";
        execute(hql, corpCode, menuCode);
    }

    /**
     * 根据用户编码删除与菜单的多个关联
     * @param corpCode
     * @param userCode
     * @param menuCodes
     */
    public void deleteUserMenuByMenuCodes(String corpCode, String userCode, String menuCodes) {
        // Only corpCode and userCode are bound. The menu codes are inlined as an IN list, so the
        // two arguments match the two `?` marks.
        String hql = "delete from sys_user_menu where corpCode=? and userCode=? and menuCode in("
                     + CheckUtil.getInHql(menuCodes) + ")";
        execute(hql, corpCode, userCode);
    }
}
