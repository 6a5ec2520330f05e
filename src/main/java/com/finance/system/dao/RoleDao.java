/*
 * Maintains roles in sys_role_info, their menu links in sys_role_menu and their user links in
 * sys_role_user, always scoped by corpCode, and lists the units, menus and users shown when
 * assigning them. Roles form a tree in which parentCode names another role's roleCode in the same
 * corp; list queries self-join to expose the parent's roleUUID. QueryBean methods clear the bean's
 * limits, bind corpCode and optional filters as named parameters and run through query; the rest
 * bind positional ? values. Link inserts use INSERT ... SELECT, so only codes found in the source
 * table for the corp produce rows.
 */
package com.finance.system.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.system.entity.RoleInfo;
import com.finance.toolkit.CheckUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/*
 * 系统管理，系统模块，角色管理
 */
@Repository(value = "roleDao")
public class RoleDao extends CommonDao {
    //角色信息列表
    public List<Map> queryRoleInfoTreeBean(QueryBean queryBean) {
        // Lists the corp's roles ordered by showIndex for building a tree; parentUUID is null for
        // roots or when no role in the corp has the parentCode.
        StringBuffer hql = new StringBuffer();
        hql.append("select ");
        hql.append("a.roleUUID,a.roleCode,a.roleName,a.parentCode,a.statusCode,a.holdFlag,a.modifyFlag,a.adminFlag,s.statusName,b.roleUUID parentUUID ");
        hql.append("from sys_role_info a ");
        hql.append("left join sys_role_info b on a.corpCode=b.corpCode and a.parentCode=b.roleCode ");
        hql.append("left join init_status_info s on a.statusCode=s.statusCode ");
        hql.append("where a.corpCode=:corpCode ");
        // Clearing first keeps named limits from an earlier use of the bean from being bound into
        // this query.
        queryBean.clearLimit();
        queryBean.addLimit("corpCode", queryBean.getCorpCode());

        String statusCode = (String) queryBean.getParam("statusCode");
        if (CheckUtil.isNotEmpty(statusCode)) {
            hql.append("and a.statusCode=:statusCode ");
            // Integer.valueOf throws NumberFormatException for a non-numeric statusCode.
            queryBean.addLimit("statusCode", Integer.valueOf(statusCode));
        }
        String roleName = (String) queryBean.getParam("roleName");
        if (CheckUtil.isNotEmpty(roleName)) {
            hql.append("and a.roleName like :roleName ");
            queryBean.addLimit("roleName", "%" + roleName + "%");
        }

        hql.append("order by a.showIndex");
        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }

    //按是否有审核中的流程记录查询角色信息列表
    public List<Map> queryRoleInfoTreeBeanFoAudit(QueryBean queryBean) {
        // Same list as queryRoleInfoTreeBean with an extra filter on flow records whose
        // operateCode is roleUser or roleMenu and whose auditStatus is 10.
        StringBuffer hql = new StringBuffer();
        hql.append("select ");
        hql.append("a.roleUUID,a.roleCode,a.roleName,a.parentCode,a.statusCode,a.holdFlag,a.modifyFlag,a.adminFlag,s.statusName,b.roleUUID parentUUID ");
        hql.append("from sys_role_info a ");
        hql.append("left join sys_role_info b on a.corpCode=b.corpCode and a.parentCode=b.roleCode ");
        hql.append("left join init_status_info s on a.statusCode=s.statusCode ");
        hql.append("where a.corpCode=:corpCode ");
        queryBean.clearLimit();
        queryBean.addLimit("corpCode", queryBean.getCorpCode());

        String auditFlag = (String) queryBean.getParam("auditFlag");
        if (CheckUtil.isNotEmpty(auditFlag)) {
            // "Y" keeps roles that have such a record and "N" keeps roles that have none; the
            // correlated subquery matches the record's billCode to the roleCode in the same corp.
            if (auditFlag.equals("Y")) {
                hql.append(" and exists ");
            }
            if (auditFlag.equals("N")) {
                hql.append(" and not exists ");
            }
            hql.append(" (select 1 from sys_flow_record r where r.billCode=a.roleCode and a.corpCode = r.corpCode ");
            hql.append(" and r.operateCode in('roleUser','roleMenu') and r.auditStatus=10) ");
        }
        String statusCode = (String) queryBean.getParam("statusCode");
        if (CheckUtil.isNotEmpty(statusCode)) {
            hql.append("and a.statusCode=:statusCode ");
            queryBean.addLimit("statusCode", Integer.valueOf(statusCode));
        }
        String roleName = (String) queryBean.getParam("roleName");
        if (CheckUtil.isNotEmpty(roleName)) {
            hql.append("and a.roleName like :roleName ");
            queryBean.addLimit("roleName", "%" + roleName + "%");
        }

        hql.append("order by a.showIndex");
        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }

    //查询系统角色信息
    public Map<String, Object> getRoleInfo(QueryBean queryBean) {
        // Loads one role by the id param, taken as its roleUUID, with its status name, hold name
        // and parent's UUID and name; returns the first row, or null when none matches.
        StringBuffer hql = new StringBuffer();
        hql.append("select ");
        hql.append("a.*,s.statusName,h.holdName,p.roleUUID parentUUID,p.roleName parentName ");
        hql.append("from sys_role_info a ");
        hql.append("left join sys_role_info p  on a.corpCode=p.corpCode and a.parentCode=p.roleCode ");
        hql.append("left join init_hold_info h on a.holdFlag=h.holdCode ");
        hql.append("left join init_status_info s on a.statusCode=s.statusCode ");
        hql.append("where a.corpCode=:corpCode and a.roleUUID=:roleUUID");
        queryBean.clearLimit();
        queryBean.addLimit("corpCode", queryBean.getCorpCode());
        queryBean.addLimit("roleUUID", CheckUtil.getInteger((String) queryBean.getParam("id")));
        queryBean.setQuery(hql.toString());
        List<Map> dataList = query(queryBean);
        if (CheckUtil.isNotEmpty(dataList)) {
            return dataList.get(0);
        } else {
            return null;
        }
    }


    //查询管理员用户
    public List<Map> queryAdminRoleUserInfo(String corpCode) {
        // Returns the corp's users who hold at least one role with adminFlag 1. Using exists, each
        // user appears once even with several admin roles.
        StringBuffer hql = new StringBuffer();
        hql.append(" select * from sys_user_info a ");
        hql.append(" where a.corpCode=? ");
        hql.append(" and exists( ");
        hql.append(" select * from sys_role_info b left join sys_role_user c on b.roleCode= c.roleCode and b.corpCode=c.corpCode ");
        hql.append(" where a.userCode = c.userCode and b.corpCode=c.corpCode and a.corpCode=b.corpCode and b.adminFlag=1) ");
        hql.append(" order by a.showIndex ");

        return queryMap(hql.toString(), corpCode);
    }

    //查询下级角色列表
    public List<Map> queryChildRoleInfo(String corpCode, String roleCode) {
        // Returns only direct children of roleCode, one level deep.
        StringBuffer hql = new StringBuffer();
        hql.append("select a.roleUUID as roleUUID,a.roleCode as roleCode,a.roleName as roleName,a.parentCode as parentCode,a.roleMemo as roleMemo ");
        hql.append("from sys_role_info a ");
        hql.append("where a.corpCode=? and a.parentCode=? order by a.showIndex");
        return queryMap(hql.toString(), corpCode, roleCode);
    }

    //查询角色列表
    public List<Map> queryRoleInfoAll(String corpCode) {
        // Only roles with statusCode 1 are listed.
        StringBuffer hql = new StringBuffer();
        hql.append("select a.roleUUID as roleUUID,a.roleCode as roleCode,a.roleName as roleName,a.parentCode as parentCode,a.roleMemo as roleMemo ");
        hql.append("from sys_role_info a ");
        hql.append("where a.corpCode=? and a.statusCode=1 order by a.showIndex");
        return queryMap(hql.toString(), corpCode);
    }

    //根据角色编码查询角色信息
    public RoleInfo getRoleInfoByRoleCode(String corpCode, String roleCode) {
        // Entity query through the mapped sys_role_info name; the first result is cast to
        // RoleInfo, and null means no role with that code in the corp.
        String hql = "from sys_role_info vo where vo.corpCode=? and vo.roleCode=?";
        List result = query(hql, corpCode, roleCode);
        if (result != null && result.size() > 0) {
            return (RoleInfo) result.get(0);
        } else {
            return null;
        }
    }

    //查询角色信息
    public RoleInfo getRoleInfoByRoleUUID(String corpCode, Integer roleUUID) {
        String hql = "from sys_role_info vo where vo.corpCode=? and vo.roleUUID=?";
        List result = query(hql, corpCode, roleUUID);
        if (result != null && result.size() > 0) {
            return (RoleInfo) result.get(0);
        } else {
            return null;
        }
    }

    //获取下一个角色UUID（当前最大值加1）
    public Integer getRoleCodeMaxValue(String corpCode) {
        // Computes the next UUID as the current maximum plus one, so a maximum of 7 gives 8.
        String hql = "select max(vo.roleUUID)+1 from sys_role_info vo where vo.corpCode=?";
        return count(hql, corpCode);
    }

    //查询角色菜单
    public List<Map> queryRoleMenuInfo(String corpCode, Integer roleUUID) {
        // Resolves roleUUID to its roleCode, then to the menu codes linked to that role, then to
        // the platform menu rows with statusCode 1. A role whose statusCode is not 1 yields an
        // empty list.
        StringBuffer sql = new StringBuffer();
        sql.append("select m.menuCode,m.menuName,m.parentCode,m.menuLink,m.menuMemo from plat_menu_info m where m.menuCode in (");
        sql.append("select a.menuCode from sys_role_menu a where a.corpCode=? and a.roleCode in (");
        sql.append("select b.roleCode from sys_role_info b where b.corpCode=? and b.roleUUID=? and b.statusCode=1");
        sql.append(")");
        sql.append(") and m.statusCode=1");
        // corpCode is bound twice, once for each nested select, in the order the placeholders
        // appear.
        return queryMap(sql.toString(), corpCode, corpCode, roleUUID);
    }

    //删除角色菜单
    public void deleteRoleMenu(String corpCode, String roleCode) {
        // Removes all menu links of the role; setupRoleMenu can then write a fresh set.
        String hql = "delete from sys_role_menu where corpCode=? and roleCode=?";
        execute(hql, corpCode, roleCode);
    }

    //删除角色的指定菜单
    public void deleteRoleMenuCodes(String corpCode, String roleCode, String menuCodes) {
        // Only the corp and role are bound; the menu codes are placed into the SQL text through
        // CheckUtil.getInHql.
        String hql = "delete from sys_role_menu where corpCode=? and roleCode=? and menuCode in (" + CheckUtil.getInHql(menuCodes) + ")";
        execute(hql, corpCode, roleCode);
    }

    //给角色设置菜单
    public void setupRoleMenu(String corpCode, String roleCode, String menuCode) {
        // Inserts a link for each listed menu code present in sys_menu_info for the corp, so codes
        // not set up for the corp are skipped. Existing links are not removed first.
        StringBuffer hql = new StringBuffer();
        hql.append("insert into sys_role_menu (corpCode,roleCode,menuCode) ");
        hql.append("select ?,?,b.menuCode ");
        hql.append("from sys_menu_info b where b.menuCode in (").append(CheckUtil.getInHql(menuCode)).append(") and b.corpCode=?");
        // Bind order follows the placeholders: corpCode and roleCode in the select list, then
        // corpCode in the where clause.
        execute(hql.toString(), corpCode, roleCode, corpCode);
    }

    // 查询角色用户
    public List<Map> queryRoleUserInfo(String corpCode, Integer roleUUID) {
        // Lists active users holding the role. All joins are inner, so a user without a matching
        // unit or sex row is left out.
        StringBuffer hql = new StringBuffer();
        hql.append("select a.userUUID,a.userCode,a.userName,b.unitName,e.sexName,a.userJob ");
        hql.append("from sys_user_info a,sys_unit_info b,sys_role_info c,sys_role_user d,init_sex_info e ");
        hql.append("where a.corpCode=? and a.unitCode=b.unitCode and a.corpCode=b.corpCode and a.corpCode=c.corpCode and a.corpCode=d.corpCode ");
        hql.append("and c.roleCode=d.roleCode and d.userCode=a.userCode and a.userSex = e.sexCode and c.roleUUID=? and a.statusCode=1");
        return queryMap(hql.toString(), corpCode, roleUUID);
    }

    // 查询单位列表
    public List<Map> queryCorpUnitInfo(String corpCode) {
        // Lists the corp's units with statusCode 1, including parentCode for tree display.
        String hql = "select vo.unitUUID,vo.unitCode,vo.unitName,vo.parentCode,vo.showIndex from sys_unit_info vo where vo.corpCode=? and vo.statusCode=1";
        return queryMap(hql, corpCode);
    }

    // 查询模块菜单
    public List<Map> queryCorpMenuInfo(String corpCode) {
        // Lists the corp's enabled menus in the corp's own showIndex order; names come from
        // plat_menu_info and are null when no platform row matches.
        String hql = "select a.menuCode,b.menuName,b.parentCode,a.showIndex from sys_menu_info a left join plat_menu_info b on a.menuCode=b.menuCode where a.corpCode=? and a.statusCode=1 order by a.showIndex";
        return queryMap(hql, corpCode);
    }

    // 查询用户信息
    public List<Map> queryCorpUserInfo(String corpCode) {
        // Lists all active users in the corp; inner joins drop users without a matching unit or
        // sex row.
        StringBuffer hql = new StringBuffer();
        hql.append("select a.userUUID,a.userCode,a.userName,b.unitName,c.sexName,a.userJob ");
        hql.append("from sys_user_info a,sys_unit_info b,init_sex_info c ");
        hql.append("where a.corpCode=? and a.unitCode=b.unitCode and a.corpCode=b.corpCode and a.userSex=c.sexCode and a.statusCode=1");
        return queryMap(hql.toString(), corpCode);
    }

    //删除角色的全部用户
    public void deleteRoleUser(String corpCode, String roleCode) {
        // Removes every user link of the role.
        String hql = "delete from sys_role_user where corpCode=? and roleCode=?";
        execute(hql, corpCode, roleCode);
    }

    //删除角色的指定用户
    public void deleteRoleUserCodes(String corpCode, String roleCode, String userCodes) {
        // Removes the listed users from one role; the codes reach the SQL text through
        // CheckUtil.getInHql.
        String hql = "delete from sys_role_user where corpCode=? and roleCode=? and userCode in(" + CheckUtil.getInHql(userCodes) + ")";
        execute(hql, corpCode, roleCode);
    }

    //删除用户角色
    public void deleteRoleUsers(String corpCode, String userCode, String roleCodes) {
        // Works from the user side, removing the listed roles from one user.
        String hql = "delete from sys_role_user where corpCode=? and userCode=? and roleCode in (" + CheckUtil.getInHql(roleCodes) + ")";
        execute(hql, corpCode, userCode);
    }

    //插入用户角色
    public void setupRoleUser(String corpCode, String roleCode, String userUUID) {
        // Links users, given as comma-separated userUUIDs, to the role by copying each matching
        // user's userCode. UUIDs not found in the corp add nothing.
        StringBuffer hql = new StringBuffer();
        hql.append("insert into sys_role_user (corpCode,roleCode,userCode) ");
        hql.append("select ?,?,b.userCode ");
        List paramList = new ArrayList<>();
        paramList.add(corpCode);
        paramList.add(roleCode);
        hql.append("from sys_user_info b where b.userUUID in (");
        // Bound values end up as corpCode, roleCode, each UUID, then corpCode; "3,5" gives five
        // values for five placeholders.
        appendInParams(hql, paramList, userUUID);
        hql.append(") and b.corpCode=?");
        paramList.add(corpCode);
        execute(hql.toString(), paramList.toArray());
    }

    /**
     * Splits values on commas, trims each item and strips one pair of surrounding single quotes,
     * writing one placeholder per item and appending items to params in the same order. Trailing
     * empty items are dropped by Java's split, while an inner empty item such as in "a,,b" is
     * bound as an empty string.
     */
    private static void appendInParams(StringBuffer sql, List params, String values) {
        String[] items = values.split(",");
        for (int i = 0; i < items.length; i++) {
            String item = items[i].trim();
            if (item.length() > 1 && item.startsWith("'") && item.endsWith("'")) {
                item = item.substring(1, item.length() - 1);
            }
            sql.append(i == 0 ? "?" : ",?");
            params.add(item);
        }
    }

    //插入用户角色
    public void setupRoleUserByCodes(String corpCode, String roleCode, String userCodes) {
        // Same insert as setupRoleUser but matches users by userCode rather than userUUID.
        StringBuffer hql = new StringBuffer();
        hql.append("insert into sys_role_user (corpCode,roleCode,userCode) ");
        hql.append("select ?,?,b.userCode ");
        hql.append("from sys_user_info b where b.userCode in (" + CheckUtil.getInHql(userCodes) + ") and b.corpCode=?");
        execute(hql.toString(), corpCode, roleCode, corpCode);
    }

    //校验角色名称
    public Map<String,Object> checkRoleName(String roleName, String corpCode) {
        // Looks up an exact roleName match in the corp so a caller can tell whether the name is
        // already taken.
        String sql = "select a.roleName from sys_role_info a where a.roleName=? and a.corpCode=? ";
        return getMap(sql,roleName,corpCode);
    }
}
