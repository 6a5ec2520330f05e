/*
 * Reads and writes a user's records and links to menus, roles, units, accounts and corps by
 * building SQL text and handing it to helpers inherited from CommonDao. Most methods that take a
 * QueryBean build the text in a StringBuffer, call clearLimit, register named values with addLimit
 * under names that match the :placeholders, then call setQuery and query. The other methods pass
 * positional ? values straight to getMap, countSQL, query, queryMap or execute, in placeholder
 * order. The setup methods use insert…select, so a link is written only for codes found in the
 * source table. Matching delete methods clear those links by corp and user code.
 */
package com.finance.system.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.system.entity.UserInfo;
import com.finance.toolkit.CheckUtil;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 用户数据访问层
 * */
@Repository("userDao")
public class UserDao extends CommonDao {
	//取商户授权信息
    public Map<String,Object> getLicenseInfo(String corpCode) {
        // Returns the corp's limitCode and limitInfo as one map; what getMap gives back when no
        // row matches is decided in CommonDao.
        String sql = "select a.limitCode,a.limitInfo from plat_corp_info a where a.corpCode=?";
        return getMap(sql,corpCode);
    }
    //取当前商户注册人数
    public int getUserCount(String corpCode) {
    	// Only users with statusCode 1 are counted, so users in any other status do not add to the
    	// total.
    	String sql = "select count(*) from sys_user_info where corpCode=? and statusCode=1";
    	return countSQL(sql,corpCode);
    }
    //取当前用户的功能列表
    public List<Map> queryUserRoleMenu(QueryBean queryBean) {
    	StringBuffer hql = new StringBuffer();
    	hql.append("select a.menuCode,a.menuName,a.parentCode,a.menuLink,a.menuMemo ");
    	// The menu codes come from three nested in-subqueries. The userUUID gives the userCode,
    	// sys_role_user gives that user's roles, and sys_role_menu gives those roles' menus. Using
    	// in rather than a join means a menu reached through two roles is listed once.
    	hql.append("from plat_menu_info a where a.menuCode in (");
    		hql.append("select b.menuCode from sys_role_menu b ");
    		hql.append("left join sys_role_info d on b.corpCode=d.corpCode and b.roleCode=d.roleCode ");
    		// The d.statusCode=1 test sits in the where clause, so role links without an active
    		// sys_role_info row are dropped even though the join is a left join.
    		hql.append("where d.statusCode=1 and b.corpCode=:corpCode and b.roleCode in (");
    			hql.append("select c.roleCode from sys_role_user c where c.corpCode=:corpCode and c.userCode in (");
    			hql.append("select d.userCode from sys_user_info d where d.corpCode=:corpCode and d.userUUID=:userUUID ");
    		hql.append("))) order by a.showIndex");
    	// clearLimit drops values left by any earlier use of the same QueryBean, so only the two
    	// values added next are bound; their names must match :corpCode and :userUUID in the text.
    	queryBean.clearLimit();
    	queryBean.addLimit("corpCode", queryBean.getCorpCode());
    	// The userUUID parameter is cast to String and converted with CheckUtil.getInteger before
    	// binding; a non-String value throws ClassCastException at the cast.
    	queryBean.addLimit("userUUID", CheckUtil.getInteger((String) queryBean.getParam("userUUID")));
    	queryBean.setQuery(hql.toString());
    	return query(queryBean);
    }
    
    //取当前用户个性化功能列表
    public List<Map> queryUserSelfMenu(QueryBean queryBean) {
    	StringBuffer hql = new StringBuffer();
    	// Personal menus come from sys_user_menu, joined to the user row on corpCode and userCode,
    	// with the userUUID picking out the user.
    	hql.append("select d.menuCode,d.menuName,d.parentCode,d.menuLink,d.menuMemo "); 
    	hql.append("from plat_menu_info d where d.menuCode in (");
    		hql.append("select a.menuCode from sys_user_menu a,sys_user_info c "); 
    		hql.append("where a.corpCode = c.corpCode and a.userCode=c.userCode ");
    		hql.append("and a.corpCode=:corpCode and c.userUUID=:userUUID ");
    	hql.append(") order by d.showIndex");
    	queryBean.clearLimit();
    	queryBean.addLimit("corpCode", queryBean.getCorpCode());
    	queryBean.addLimit("userUUID", CheckUtil.getInteger((String) queryBean.getParam("userUUID")));
    	queryBean.setQuery(hql.toString());
    	return query(queryBean);
    }
    
    //取当前用户的角色
    public List<Map> queryUserRoleInfo(QueryBean queryBean) {
    	StringBuffer hql = new StringBuffer();
    	// Only roles with statusCode 1 are returned, ordered by showIndex; the user is found by
    	// userUUID, and the link table is matched by userCode.
    	hql.append("select b.roleUUID,b.roleCode,b.roleName,b.parentCode,b.roleMemo ");
    	hql.append("from sys_role_user a,sys_role_info b,sys_user_info c ");
    	hql.append("where a.corpCode = b.corpCode and a.corpCode = c.corpCode ");
    	hql.append("and a.roleCode=b.roleCode and a.userCode = c.userCode ");
    	hql.append("and a.corpCode=:corpCode and c.userUUID=:userUUID and b.statusCode=1 ");
    	hql.append("order by b.showIndex");
    	queryBean.clearLimit();
    	queryBean.addLimit("corpCode", queryBean.getCorpCode());
    	queryBean.addLimit("userUUID", CheckUtil.getInteger((String) queryBean.getParam("userUUID")));
    	queryBean.setQuery(hql.toString());
    	return query(queryBean);
    }
    
    //取当前用户的机构
    public List<Map> queryUserUnitInfo(QueryBean queryBean) {
    	StringBuffer hql = new StringBuffer();
    	// typeName comes from sys_unit_type matched on corp and unitType=typeCode in the where
    	// clause, so a unit with no matching type row is left out.
    	hql.append("select b.unitUUID,b.unitCode,b.unitName,b.parentCode,b.unitMemo,u.typeName ");
    	hql.append("from sys_user_unit a,sys_unit_info b,sys_user_info c,sys_unit_type u ");
    	hql.append("where a.corpCode = b.corpCode and a.corpCode = c.corpCode ");
    	hql.append("and a.unitCode=b.unitCode and a.userCode = c.userCode ");
    	hql.append("and b.corpCode=u.corpCode and b.unitType=u.typeCode ");
    	hql.append("and a.corpCode=:corpCode and c.userUUID=:userUUID and b.statusCode=1 ");
    	hql.append("order by b.showIndex");
    	queryBean.clearLimit();
    	queryBean.addLimit("corpCode", queryBean.getCorpCode());
    	queryBean.addLimit("userUUID", CheckUtil.getInteger((String) queryBean.getParam("userUUID")));
    	queryBean.setQuery(hql.toString());
    	return query(queryBean);
    }
    
    //取当前用户的账户
    public List<Map> queryUserAccountInfo(QueryBean queryBean) {
    	StringBuffer hql = new StringBuffer();
    	// authMark comes from the user-account link row; only accounts with statusCode 1 are
    	// listed, and the unit is matched through the account's unitCode.
    	hql.append("select d.accountCode,d.accountName,b.unitName,d.depositName,d.accountMemo,a.authMark ");
    	hql.append("from sys_user_account a,sys_unit_info b,sys_user_info c,bus_account_info d ");
    	hql.append("where a.corpCode = b.corpCode and a.corpCode = c.corpCode and a.corpCode = d.corpCode "); 
    	hql.append("and b.unitCode=d.unitCode and a.userCode = c.userCode and a.accountCode = d.accountCode ");
    	hql.append("and a.corpCode=:corpCode and c.userUUID=:userUUID and d.statusCode=1 ");
    	hql.append("order by b.showIndex");
    	queryBean.clearLimit();
    	queryBean.addLimit("corpCode", queryBean.getCorpCode());
    	queryBean.addLimit("userUUID", CheckUtil.getInteger((String) queryBean.getParam("userUUID")));
    	queryBean.setQuery(hql.toString());
    	return query(queryBean);
    }
    
    /**
     * 获取当前平台下已审核的商户列表
     */
    @SuppressWarnings("rawtypes")
	public List<Map> queryUserCorpInfo(QueryBean queryBean) {
    	StringBuffer hql = new StringBuffer();
		hql.append("select a.corpCode,a.corpName ");
		hql.append("from sys_corp_info a where a.platCode =:corpCode ");
		// Lists the corps under the platform that have statusCode 1 and billStatus 50; the
		// platform code is bound under the name corpCode, taken from queryBean.getCorpCode().
		hql.append(" and a.statusCode=1 and a.billStatus=").append(50).append(" ");
		hql.append(" order by a.showIndex");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		queryBean.setQuery(hql.toString());
    	return query(queryBean);
    }
    
    /**
     * 获取用户绑定的商户列表
     */
    @SuppressWarnings("rawtypes")
	public List<Map> queryUserCorp(QueryBean queryBean) {
    	StringBuffer hql = new StringBuffer();
    	// Clearing the limits before the text is built is enough, because the text and the limits
    	// are only joined at setQuery.
    	queryBean.clearLimit();
		hql.append("select a.*,c.corpName ");
		hql.append("from sys_user_corp a  ");
		// The user's row is found where sys_user_info.corpCode equals the link's platCode, so
		// users are looked up within the platform.
		hql.append("left join sys_user_info b on b.corpCode = a.platCode and b.userCode = a.userCode ");
		hql.append("left join sys_corp_info c on c.corpCode = a.corpCode ");
		hql.append("where a.platCode =:platCode ");
		queryBean.addLimit("platCode", queryBean.getCorpCode());
		// String.valueOf is used instead of a cast, so a non-String value does not throw; an
		// absent value becomes the text null before CheckUtil.getInteger sees it.
		Integer userUUID = CheckUtil.getInteger(String.valueOf(queryBean.getParam("userUUID")));
		// Each filter is added only when its value is present; with neither userUUID nor userCode,
		// every corp binding under the platform is returned.
		if(CheckUtil.isNotEmpty(userUUID)) {
			// 查询指定用户绑定的商户
			hql.append(" and b.userUUID =:userUUID ");
			queryBean.addLimit("userUUID", userUUID);
		}
		String userCode = (String) queryBean.getParam("userCode");
		if(CheckUtil.isNotEmpty(userCode)) {
			hql.append(" and b.userCode =:userCode ");
			queryBean.addLimit("userCode", userCode);
		}
		queryBean.setQuery(hql.toString());
    	return query(queryBean);
    }
	
	 /**
     * 根据用户CODE,userCode,取用户的账户授权信息
     */
    public List<Map> getUserAccountInfo(QueryBean queryBean) {
    	StringBuffer hql = new StringBuffer();
    	hql.append("select d.accountCode,d.accountName,b.unitName,d.depositName,d.accountMemo,a.authMark ");
    	hql.append("from sys_user_account a,sys_unit_info b,sys_user_info c,bus_account_info d ");
    	hql.append("where a.corpCode = b.corpCode and a.corpCode = c.corpCode and a.corpCode = d.corpCode "); 
    	hql.append("and b.unitCode=d.unitCode and a.userCode = c.userCode and a.accountCode = d.accountCode ");
    	// This variant finds the user by userCode from queryBean.getUserCode(), not by the
    	// userUUID parameter.
    	hql.append("and a.corpCode=:corpCode and c.userCode=:userCode and d.statusCode=1 ");
    	queryBean.clearLimit();
    	queryBean.addLimit("corpCode", queryBean.getCorpCode());
    	queryBean.addLimit("userCode", queryBean.getUserCode());
		// Optional filters are appended after the fixed where clause, so the order by clause has
		// to be appended after all of them.
		Integer authMark = CheckUtil.getInteger((String) queryBean.getParam("authMark"));
    	if(CheckUtil.isNotEmpty(authMark)) {
    		hql.append("and a.authMark=:authMark ");
	    	queryBean.addLimit("authMark", authMark);
    	}
    	String accountName = (String) queryBean.getParam("accountName");
    	if(CheckUtil.isNotEmpty(accountName)) {
    		hql.append("and d.accountName like :accountName ");
	    	// The name is wrapped in % on both sides, so for example "cash" matches any account
	    	// name containing cash.
	    	queryBean.addLimit("accountName", "%"+accountName+"%");
    	}
		
    	// This must stay last, because the optional and clauses above it have to come before the
    	// order by.
    	hql.append("order by b.showIndex");
    	queryBean.setQuery(hql.toString());
    	return query(queryBean);
    }
    
    /**
     * 根据商户号,userCode,取用户的商户授权信息
     */
    public List<Map> getUserCorpInfo(QueryBean queryBean) {
    	StringBuffer hql = new StringBuffer();
    	hql.append("select b.corpCode,b.corpName,b.corpMemo ");
    	hql.append("from sys_user_corp a,sys_corp_info b,sys_user_info c ");
    	// Links are matched on platCode against the user's corpCode, so the result is the corps
    	// bound to this user within the platform.
    	hql.append("where a.corpCode = b.corpCode and a.platCode = c.corpCode and a.userCode = c.userCode "); 
    	hql.append("and a.platCode=:corpCode and c.userCode=:userCode ");
    	queryBean.clearLimit();
    	queryBean.addLimit("corpCode", queryBean.getCorpCode());
    	queryBean.addLimit("userCode", queryBean.getUserCode());
    	hql.append("order by b.showIndex");
    	queryBean.setQuery(hql.toString());
    	return query(queryBean);
    }
	
	/**
     * 取用户所属机构下的所有账户列表，附带用户的授权标记
     */
    public List<Map> queryUserAccountInfoAll(QueryBean queryBean) {
    	StringBuffer hql = new StringBuffer();
    	// Lists active accounts of units the user is linked to, plus accounts tied to such units
    	// through sys_unit_account. authMark comes from a left join limited to this user, so an
    	// account the user has no link for still appears, with a null authMark.
    	hql.append("select a.accountUUID,a.accountCode,a.accountName,a.depositName,a.accountMemo,b.unitName,c.authMark ");
    	hql.append("from bus_account_info a  ");
    	hql.append("left join sys_unit_info b on a.corpCode=b.corpCode and a.unitCode=b.unitCode ");
    	hql.append("left join sys_user_account c on a.corpCode=c.corpCode and a.accountCode = c.accountCode "
    			+ "and c.userCode=:userCode ");
    	hql.append("where a.corpCode=:corpCode and a.statusCode = 1 and (a.unitCode in (select suu.unitCode from ");
    	hql.append("sys_user_unit suu where suu.corpCode=:corpCode and suu.userCode=:userCode) ");
    	hql.append(" or  a.accountCode in (select t1.accountCode from sys_unit_account t1 where t1.corpCode =:corpCode and t1.unitCode in(");
    	hql.append("select t3.unitCode from sys_user_unit t2 left join sys_unit_info t3 on t2.corpCode =t3.corpCode and");
    	hql.append(" t2.unitCode = t3.unitCode where t2.corpCode =:corpCode and ");
    	hql.append("t2.userCode =:userCode)))"); 
    	hql.append("order by b.showIndex,a.showIndex");
    	queryBean.clearLimit();
    	queryBean.addLimit("corpCode", queryBean.getCorpCode());
    	// userCode comes from the request parameters, not from queryBean.getUserCode(). The single
    	// value is registered once, though :userCode appears four times in the text.
    	queryBean.addLimit("userCode", (String) queryBean.getParam("userCode"));
    	queryBean.setQuery(hql.toString());
    	return query(queryBean);
    }
	
    //查询用户信息
    public List<Map> queryUserInfo(QueryBean queryBean) {
    	StringBuffer hql = new StringBuffer();
    	hql.append("select ");
        hql.append("a.userUUID,a.userCode,a.userName,a.userJob,a.statusCode,s.statusName,u.unitName,a.lockFlag,a.certFlag,a.certName ");
        hql.append("from sys_user_info a ");
        hql.append("left join sys_unit_info u on a.corpCode=u.corpCode and a.unitCode=u.unitCode ");
        hql.append("left join init_status_info s on a.statusCode=s.statusCode ");
        // Rows with statusCode -1 are always excluded, even when a statusCode filter is given
        // below.
        hql.append("where a.statusCode != -1 ");
        hql.append(" and a.corpCode=:corpCode ");
        queryBean.clearLimit();
        String corpCode = (String) queryBean.getParam("corpCode");
        // A corpCode parameter, when present, replaces the session corp from
        // queryBean.getCorpCode() as the value of :corpCode.
        if (CheckUtil.isNotEmpty(corpCode)){
        	queryBean.addLimit("corpCode", corpCode);
        }else {
        	queryBean.addLimit("corpCode", queryBean.getCorpCode());
        }
        String workerCode = (String) queryBean.getParam("workerCode");
        if (CheckUtil.isNotEmpty(workerCode)){
        	hql.append("and a.workerCode=:workerCode ");
        	queryBean.addLimit("workerCode", workerCode);
        }
        String statusCode = (String) queryBean.getParam("statusCode");
        if (CheckUtil.isNotEmpty(statusCode)){
        	hql.append("and a.statusCode=:statusCode ");
        	// The status text is converted with Integer.valueOf, which throws
        	// NumberFormatException for non-numeric input such as "a1".
        	queryBean.addLimit("statusCode", Integer.valueOf(statusCode));
        }
        String unitUUID = (String) queryBean.getParam("unitUUID");
        if (CheckUtil.isNotEmpty(unitUUID)){
        	// The unit ids are written into the text as numbers by toIdList rather than bound; for
        	// example " 3, ,12" becomes in (3,12).
        	hql.append("and u.unitUUID in (").append(toIdList(unitUUID)).append(") ");
        }
        String userCode = (String) queryBean.getParam("userCode");
        if (CheckUtil.isNotEmpty(userCode)){
        	hql.append("and a.userCode like :userCode ");
        	// Both userCode and userName filters are contains-matches, built by wrapping the value
        	// in %.
        	queryBean.addLimit("userCode", "%"+userCode+"%");
        }
        String userName = (String) queryBean.getParam("userName");
        if (CheckUtil.isNotEmpty(userName)){
        	hql.append("and a.userName like :userName ");
        	queryBean.addLimit("userName", "%"+userName+"%");
        }
        
        //不能取机构下为空格的
        String unitNotNull = (String) queryBean.getParam("unitNotNull");
        // Any non-empty unitNotNull value turns this on; it excludes users whose unitCode is a
        // single space or an empty string.
        if (CheckUtil.isNotEmpty(unitNotNull)) {
        	hql.append("and a.unitCode <>' ' and a.unitCode <>'' ");
        }
        
        // 用户部署角色时不能查到自己
        String noNeedMe = (String) queryBean.getParam("noNeedMe");
        // Only the exact value "Y" removes the caller, who is identified by
        // queryBean.getUserCode() and bound as :selfUserCode.
        if (CheckUtil.isNotEmpty(noNeedMe) && noNeedMe.equals("Y")) {
        	hql.append("and a.userCode != :selfUserCode ");
        	queryBean.addLimit("selfUserCode", queryBean.getUserCode());
        }
        
        // Newest users come first.
        hql.append("order by a.createTime desc ");
        queryBean.setQuery(hql.toString());
    	return query(queryBean);
    }

    //查询用户信息
    public Map<String,Object> getUserInfo(QueryBean queryBean) {
    	StringBuffer hql = new StringBuffer();
    	hql.append("select ");
        // Returns all user columns plus display names from the unit, hold, sex and status lookup
        // tables; any lookup without a match leaves its name null.
        hql.append("a.*,s.statusName,h.holdName,u.unitUUID,u.unitName,x.sexName ");
        hql.append("from sys_user_info a ");
        hql.append("left join sys_unit_info u  on a.corpCode=u.corpCode and a.unitCode=u.unitCode ");
        hql.append("left join init_hold_info h on a.holdFlag=h.holdCode ");
        hql.append("left join init_sex_info x on a.userSex=x.sexCode ");
        hql.append("left join init_status_info s on a.statusCode=s.statusCode ");
        hql.append("where a.corpCode=:corpCode and a.userUUID=:userUUID");
        queryBean.clearLimit();
    	queryBean.addLimit("corpCode", queryBean.getCorpCode());
        // The user id is read from the parameter named "id", not "userUUID".
        queryBean.addLimit("userUUID", CheckUtil.getInteger( (String) queryBean.getParam("id")));
    	queryBean.setQuery(hql.toString());
    	List<Map> dataList = query(queryBean);
    	// Returns the first row, or null when the list is empty.
    	if (CheckUtil.isNotEmpty(dataList)) return dataList.get(0);
    	return null;
    }
    
    //获取最新的用户信息
    public UserInfo getUserInfoByUserCode(String corpCode,String userCode) {
    	// Takes the first match and casts it to UserInfo; returns null when the result is null or
    	// empty.
    	String hql = "from sys_user_info vo where vo.corpCode=? and vo.userCode=?";
        List result = query(hql, corpCode, userCode);
        if (result != null && result.size() > 0) return (UserInfo) result.get(0);
        return null;
    }
    
    /**
     * Same lookup as getUserInfoByUserCode, but keyed on the numeric userUUID.
     */
    public UserInfo getUserInfoByUserUUID(String corpCode,Integer userUUID) {
    	String hql = "from sys_user_info vo where vo.corpCode=? and vo.userUUID=?";
        List result = query(hql, corpCode, userUUID);
        if (result != null && result.size() > 0) return (UserInfo) result.get(0);
        return null;
    }
    
    //删除用户的所有机构
    public void deleteUserUnit(String corpCode,String userCode) {
    	// Removes every unit link of the user; the three-argument overload below removes just one.
    	String hql = "delete from sys_user_unit where corpCode=? and userCode=?";
        execute(hql,corpCode,userCode);
    }
    
    
    /**
     * 单独给用户赋功能权限
     */
    public void setupUserMenu(String corpCode,String userCode,String menuCode) {
    	StringBuffer hql = new StringBuffer();
        hql.append("insert into sys_user_menu (corpCode,userCode,menuCode) ");
        hql.append("select ?,?,b.menuCode ");
        // Inserts one row for each listed menu code that exists in sys_menu_info for the corp. The
        // values run corpCode, userCode, corpCode to match the two selected ? and the where ?.
        // Existing rows are not removed here; deleteUserMenu clears them.
        hql.append("from sys_menu_info b where b.menuCode in (").append(CheckUtil.getInHql(menuCode)).append(") and b.corpCode=?");
    	execute(hql.toString(),corpCode,userCode,corpCode);
    }
    
    //给用户分配角色
    //corpCode:商户编号,userCode:用户编号,roleUUID:要分配的角色id集合
    public void setupUserRole(String corpCode,String userCode,String roleUUID) {
    	StringBuffer hql = new StringBuffer();
        hql.append("insert into sys_role_user (corpCode,userCode,roleCode) ");
        hql.append("select ?,?,b.roleCode ");
        // Role ids go through toIdList; for example "4,9" inserts the roleCode of roles 4 and 9,
        // if they belong to the corp.
        hql.append("from sys_role_info b where b.roleUUID in (").append(toIdList(roleUUID)).append(") and b.corpCode=?");
    	execute(hql.toString(),corpCode,userCode,corpCode);
    }
    
    //根据角色编号给用户分配角色
    //corpCode:商户编号,userCode:用户编号,roleCode:要分配的角色编号集合
    public void setupUserRoleByCode(String corpCode,String userCode,String roleCode) {
    	StringBuffer hql = new StringBuffer();
        hql.append("insert into sys_role_user (corpCode,userCode,roleCode) ");
        hql.append("select ?,?,b.roleCode ");
        // Same insert as setupUserRole, but roles are chosen by code, with the list built by
        // CheckUtil.getInHql.
        hql.append("from sys_role_info b where b.roleCode in (" + CheckUtil.getInHql(roleCode) + ") and b.corpCode=?");
    	execute(hql.toString(),corpCode,userCode,corpCode);
    }
    
    //给用户分配机构
    //corpCode:商户编号,userCode:用户编号,unitUUID:要分配的机构id集合
    public void setupUserUnit(String corpCode,String userCode,String unitUUID) {
    	StringBuffer hql = new StringBuffer();
        hql.append("insert into sys_user_unit (corpCode,userCode,unitCode) ");
        hql.append("select ?,?,b.unitCode ");
        // Unit ids go through toIdList, and only units of the same corp are linked.
        hql.append("from sys_unit_info b where b.unitUUID in (").append(toIdList(unitUUID)).append(") and b.corpCode=?");
    	execute(hql.toString(),corpCode,userCode,corpCode);
    }
    
    //根据机构编号给用户分配机构
    //corpCode:商户编号,userCode:用户编号,unitCodes:要分配的机构编号集合
    public void setupUserUnitByCodes(String corpCode,String userCode,String unitCodes) {
    	StringBuffer hql = new StringBuffer();
        hql.append("insert into sys_user_unit (corpCode,userCode,unitCode) ");
        hql.append("select ?,?,b.unitCode ");
        // Same insert as setupUserUnit, but units are chosen by code through CheckUtil.getInHql.
        hql.append("from sys_unit_info b where b.unitCode in (" + CheckUtil.getInHql(unitCodes) + ") and b.corpCode=?");
    	execute(hql.toString(),corpCode,userCode,corpCode);
    }
    
    //给用户分配商户
    public void setupUserCorp(String platCode,String userCode,String corpCode){
    	StringBuffer hql = new StringBuffer();
        hql.append("insert into sys_user_corp (platCode,userCode,corpCode) ");
        hql.append("select ?,?,b.corpCode ");
        // sys_corp_info is not filtered by platform, so only two positional values are passed:
        // platCode and userCode.
        hql.append("from sys_corp_info b where b.corpCode in (").append(CheckUtil.getInHql(corpCode)).append(")");
        execute(hql.toString(),platCode,userCode);
    }
    
    //删除用户的所有单独功能权限
    public void deleteUserMenu(String corpCode,String userCode) {
    	String hql = "delete from sys_user_menu where corpCode=? and userCode=?";
        execute(hql,corpCode,userCode);
    }
    
    //删除用户角色
    public void deleteUserRole(String corpCode,String userCode) {
    	String hql = "delete from sys_role_user where corpCode=? and userCode=?";
        execute(hql,corpCode,userCode);
    }
    
    //删除用户账户
    public void deleteUserAccount(String corpCode,String userCode) {
    	String hql = "delete from sys_user_account where corpCode=? and userCode=?";
        execute(hql,corpCode,userCode);
    }
    
    //删除用户商户
    public void deleteUserCorp(String corpCode,String userCode) {
    	// The argument named corpCode is matched against platCode, which mirrors how setupUserCorp
    	// stores the platform.
    	String hql = "delete from sys_user_corp where platCode=? and userCode=?";
        execute(hql,corpCode,userCode);
    }
    
    
    
    //设置用户关联的职员编号
    public void setWorkerCode(String corpCode,Integer userUUID,String workerCode) {
    	String hql = "update sys_user_info set workerCode=? where corpCode=? and userUUID=?";
    	// Argument order follows the placeholders: workerCode first, then corpCode and userUUID.
    	execute(hql,workerCode,corpCode,userUUID);
    }
    
    //给用户添加账户
    public void setupUserAccount(String corpCode,String userCode,Integer accountUUID,Integer authMark) {
    	StringBuffer hql = new StringBuffer();
        hql.append("insert into sys_user_account (corpCode,userCode,accountCode,authMark) " );
        // authMark is appended into the text rather than bound; StringBuffer writes a null Integer
        // as the word null.
        hql.append("select ?,?,b.accountCode,").append(authMark).append(" ");
        hql.append("from bus_account_info b where b.corpCode=? and b.accountUUID=? ");
    	execute(hql.toString(),corpCode,userCode,corpCode,accountUUID);
    }
    
    /**
     * Inserts the unitCode directly, without the sys_unit_info lookup that setupUserUnitByCodes
     * does.
     */
    public void insertUserUnit(String corpCode,String userCode,String unitCode) {
        String sql = "insert into sys_user_unit (corpCode,userCode,unitCode) values (?,?,?)";
        execute(sql, corpCode,userCode,unitCode);
    }
    
    public void deleteUserUnit(String corpCode,String userCode,String unitCode) {
        String sql = "delete from sys_user_unit where corpCode=? and userCode=? and unitCode=?";
        execute(sql, corpCode,userCode,unitCode);
    }
    
    //查询与用户相关联的职员
    public List<Map> queryLinkWorker(QueryBean queryBean) {
    	StringBuffer hql = new StringBuffer();
    	// The worker's unitCode is aliased to workUnitCode so it does not clash with the user's
    	// own unitCode in a.*.
    	hql.append("select a.*,b.workerName,b.unitCode as workUnitCode ");
    	hql.append(" from sys_user_info a ");
    	hql.append(" left join bus_worker_info b on a.corpCode = b.corpCode and b.workerCode = a.workerCode ");
        hql.append("where a.corpCode=:corpCode ");
        queryBean.clearLimit();
        queryBean.addLimit("corpCode", queryBean.getCorpCode());
        String workerCode = (String) queryBean.getParam("workerCode");
        if (CheckUtil.isNotEmpty(workerCode)){
        	hql.append("and a.workerCode=:workerCode ");
        	queryBean.addLimit("workerCode", workerCode);
        }
        // String.valueOf turns an absent id into "null", which is why that text is checked;
        // Integer.parseInt throws for other non-numeric values.
        String userUUID = String.valueOf(queryBean.getParam("id"));
        if (CheckUtil.isNotEmpty(userUUID) && !"null".equals(userUUID)){
        	hql.append("and a.userUUID=:userUUID ");
        	queryBean.addLimit("userUUID", Integer.parseInt(userUUID));
        }
        queryBean.setQuery(hql.toString());
    	return query(queryBean);
    }
    
    
    
    //检查用户证书是否绑定过
    public int checkBindCert(QueryBean queryBean) {
    	String sql = "select count(0) from sys_user_info a where a.corpCode=? and a.certName=?";
    	// Counts users in the corp already bound to the given certName.
    	return countSQL(sql,queryBean.getCorpCode(),queryBean.getParam("certName"));
    }
    
    /**
     * 取流程中用户下拉
     */
    public List<Map> queryUserCombo(QueryBean queryBean){
    	// unitUUID must be present, since it is split and passed to toIdList without a null check.
    	String unitUUID = (String) queryBean.getParam("unitUUID");
    	String corpCode = queryBean.getCorpCode();
    	StringBuffer sql = new StringBuffer();
    	sql.append("select a.userUUID,a.userName from sys_user_info a ");
    	sql.append("where corpCode=? and a.statusCode=1 and ");
    	sql.append("a.userCode in (");
    	sql.append("select b.userCode from sys_user_unit b where b.corpCode=? and b.unitCode ");
    	sql.append("in(select c.unitCode from sys_unit_info c where c.corpCode=? and c.unitUUID in("+toIdList(unitUUID)+")) ");
    	// 多个机构时只取同时属于所有机构的用户
    	if(unitUUID.indexOf(",") > 0) {
    		String[] unitUUIDs = unitUUID.split(",");
    		sql.append("group by b.usercode having count(1) >= "+unitUUIDs.length);
    	}
    	sql.append(")");
    	// The same corpCode fills all three ? in order.
    	return queryMap(sql.toString(),corpCode,corpCode,corpCode);
    }
    
    /**
     * 取流程节点
     */
    public List<Map> queryFlowUnit(String corpCode,String flowCode){
    	// Lists the flow's unit rows; unitUUID is null when no sys_unit_info row matches.
    	String sql = "select a.busiCode,a.unitCode,a.flowCode,b.unitUUID from sys_flow_unit a left join sys_unit_info b on a.corpCode=b.corpCode and a.unitCode=b.unitCode where a.corpCode=? and a.flowCode=? ";
    	return queryMap(sql,corpCode,flowCode);
    }
    
    /**
     * 根据用户编号检查是否有超级管理员角色
     */
    public boolean checkAdminRole(String corpCode,String userCode) {
    	// True when at least one of the user's roles in the corp has adminFlag 1.
    	String sql = "select count(1) from sys_role_info t1 where t1.corpCode=? and t1.roleCode in (select t2.roleCode from sys_role_user t2 where t2.corpCode=? and t2.userCode=?) and t1.adminFlag=1";
    	int num = countSQL(sql,corpCode,corpCode,userCode);
    	if(num > 0) {
    		return true;
    	}
    	return false;
    }
    
    /**
     * 根据用户编号查询用户是否有待审核的
     */
    public boolean userTodo(String corpCode,String userCode) {
    	String sql = "select count(1) from sys_flow_detail where corpCode=? and userCode=? and auditStatus=?";
    	// True when the user has at least one sys_flow_detail row with auditStatus 10.
    	int num = countSQL(sql,corpCode,userCode,10);
    	if(num > 0) {
    		return true;
    	}
    	return false;
    }
    
    /**
     * 根据用户编号查询用户是否有我发起的审核
     */
    public boolean userMine(String corpCode,String userCode) {
    	String sql = "select count(1) from sys_flow_entity where corpCode=? and userCode=?";
    	// True when the user has any sys_flow_entity row in the corp.
    	int num = countSQL(sql,corpCode,userCode);
    	if(num > 0) {
    		return true;
    	}
    	return false;
    }
    
    /**
     * 根据公司编号和登录用户编号查询用户信息
     */
    public List<Map> getUserInfoByCode(String corpCode,String userCode){
    	String sql = "select * from sys_user_info a where a.corpCode=? and a.userCode=?";
    	return queryMap(sql,corpCode,userCode);
    }
    
    /**
     * 取系统当前操作员的预算功能权限
     */
    public List<Map> queryUserBudgetMenu(QueryBean queryBean){
    	StringBuffer hql = new StringBuffer();
    	hql.append("select t1.menuCode,t3.menuName,t3.parentCode from sys_menu_info t1");
    	hql.append(" left join sys_user_menu t2 on t1.corpCode=t2.corpCode and t1.menuCode=t2.menuCode");
    	hql.append(" left join plat_menu_info t3 on t1.menuCode=t3.menuCode");
    	hql.append(" where t1.corpCode = ? and t2.userCode=?");
    	// Only this fixed list of menu codes is considered. Because t2.userCode is tested in the
    	// where clause, menus the user has no sys_user_menu row for are dropped despite the left
    	// join.
    	hql.append(" and t1.menuCode in('budget','budget_addition','budget_addition_index','budget_addition_edit','budget_addition_query','budget_collect','budget_collect_index','budget_collect_manage','budget_collect_query','budget_report','budget_report_index','budget_report_manage','budget_report_query') order by t3.showIndex");
		return queryMap(hql.toString(),queryBean.getCorpCode(),(String)queryBean.getParam("userCode"));
    }
    
    /**
     * 取用户周期设置数据
     */
    public List<Map> getUserCycle(String corpCode,String userCode,String unitCode){
    	// Cycle rows are keyed by corp, user and unit together.
    	String sql = "select * from sys_user_cycle where corpCode=? and userCode=? and unitCode=?";
		return queryMap(sql,corpCode,userCode,unitCode);
    }
    
    /**
     * 删除用户周期设置数据
     */
    public void deleteUserCycle(String corpCode,String userCode,String unitCode){
    	String sql = "delete from sys_user_cycle where corpCode=? and userCode=? and unitCode=?";
    	execute(sql, corpCode,userCode,unitCode);
    }
    
    /**
     * 取与当前用户同机构下的用户
     */
    public List<Map> getUnitUser(QueryBean queryBean){
    	String corpCode = queryBean.getCorpCode();
    	String userCode = queryBean.getUserCode();
    	StringBuffer hql = new StringBuffer();
    	hql.append("select a.* from sys_user_info a ");
    	hql.append("where a.corpCode=? and a.statusCode=1 and a.userCode in(");
    	// Finds users sharing at least one unit with the current user, the current user included;
    	// GROUP BY only removes duplicate userCodes. The unqualified corpCode and userCode in the
    	// innermost select refer to t2.
    	hql.append("select t1.userCode from sys_user_unit t1 where t1.corpCode=? and t1.unitCode in (select t2.unitCode from sys_user_unit t2 where corpCode=? and userCode=?) GROUP BY t1.userCode");
    	hql.append(") order by a.createTime desc");
    	return queryMap(hql.toString(), corpCode,corpCode,corpCode,userCode);
    }
    
    /**
     * 取用户所绑定的机构信息
     */
    public List<Map> queryUserUnitInfo(String corpCode,String userCode){
    	// Same query as the QueryBean version, but the user is given by userCode with positional
    	// values.
    	StringBuffer hql = new StringBuffer();
    	hql.append("select b.unitUUID,b.unitCode,b.unitName,b.parentCode,b.unitMemo,u.typeName ");
    	hql.append("from sys_user_unit a,sys_unit_info b,sys_user_info c,sys_unit_type u ");
    	hql.append("where a.corpCode = b.corpCode and a.corpCode = c.corpCode ");
    	hql.append("and a.unitCode=b.unitCode and a.userCode = c.userCode ");
    	hql.append("and b.corpCode=u.corpCode and b.unitType=u.typeCode ");
    	hql.append("and a.corpCode=? and c.userCode=? and b.statusCode=1 ");
    	hql.append("order by b.showIndex");
    	return queryMap(hql.toString(), corpCode,userCode);
    }
    
    /**
     * 将逗号分隔的编号串整理为数字列表
     */
    private static String toIdList(String ids) {
    	StringBuilder sb = new StringBuilder();
    	for (String id : ids.split(",")) {
    		String value = id.trim();
    		if (value.isEmpty()) continue;
    		if (sb.length() > 0) sb.append(',');
    		sb.append(Long.parseLong(value));
    	}
    	return sb.toString();
    }
}
