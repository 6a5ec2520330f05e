/*
 * Data access for login and home-page data, run through the query helpers inherited from
 * CommonDao: counts of pending, handled and self-started workflow bills per business type, a
 * ticket warning count, user, unit and role lookups, menu lists by role or user grant, parameter
 * values, and a password update. Positional queries take their arguments in the same order as the
 * `?` marks. Methods that take a QueryBean clear its limits first, then add named parameters while
 * building the statement, then set the statement text before calling query. Lookups that expect
 * one record return the first row, or null when nothing matches.
 */
package com.finance.system.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.common.dao.CommonDao;
import com.finance.system.entity.UnitInfo;
import com.finance.system.entity.UserInfo;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository("loginDao")
public class LoginDao extends CommonDao {

	@Autowired
	private DefineDao defineDao;//参数配置接口

	/**
	 * 待办事宜
	 * 
	 * @param userBean
	 * @return
	 */
	public List<Map> queryTodo(UserBean userBean) {
		// Counts bills per business type for the user's rows in sys_flow_detail with auditStatus
		// 10. The inner select joins sys_busi_info only to supply busiName, and the outer select
		// groups by code and name. A business with no matching rows is absent from the result
		// rather than counted as zero.
		StringBuffer sql = new StringBuffer();
		sql.append("select aa.busiCode, aa.busiName, count(aa.billCode) billNumber from (");
		sql.append("select a.busiCode, a.billCode,b.busiName from sys_flow_detail a ");
		sql.append("left join sys_busi_info b on a.corpCode= b.corpCode and  a.busiCode = b.busiCode ");
		sql.append("where a.corpCode=? and a.userCode=? and a.auditStatus=").append(10);
		sql.append(") aa ");
		sql.append("group by aa.busiCode,aa.busiName");
		return queryMap(sql.toString(), userBean.getCorpCode(), userBean.getUserCode());
	}

	/**
	 * 已办事宜
	 * 
	 * @param userBean
	 * @return
	 */
	public List<Map> queryOver(UserBean userBean) {
		// Same grouping as queryTodo, but it reads v_flow_detail and accepts any of three audit
		// statuses, so the IN list becomes (20,30,50).
		StringBuffer sql = new StringBuffer();
		sql.append("select aa.busiCode, aa.busiName,count(aa.billCode) billNumber from (");
		sql.append("select a.busiCode, a.billCode,b.busiName from v_flow_detail a ");
		sql.append("left join sys_busi_info b on a.corpCode= b.corpCode and  a.busiCode = b.busiCode ");
		sql.append("where a.corpCode=? and a.userCode=? and a.auditStatus in (");
		sql.append(20).append(",").append(30).append(",")
				.append(50);
		sql.append(")) aa  ");
		sql.append("group by aa.busiCode,aa.busiName");
		return queryMap(sql.toString(), userBean.getCorpCode(), userBean.getUserCode());
	}

	/**
	 * 我申请的
	 * 
	 * @param userBean
	 * @return
	 */
	public List<Map> queryMine(UserBean userBean) {
		// Reads v_flow_entity rows with flowStatus 0 for this user. busiName comes from the view's
		// own column, so the join to sys_busi_info adds no selected columns here.
		StringBuffer sql = new StringBuffer();
		sql.append("select aa.busiCode, aa.busiName, count(aa.billCode) billNumber from (");
		sql.append("select a.busiCode, a.billCode,a.busiName from v_flow_entity a ");
		sql.append("left join sys_busi_info b on a.corpCode= b.corpCode and  a.busiCode = b.busiCode ");
		sql.append("where a.corpCode=? and a.userCode=? and a.flowStatus=0");
		sql.append(") aa ");
		sql.append("group by aa.busiCode,aa.busiName");
		return queryMap(sql.toString(), userBean.getCorpCode(), userBean.getUserCode());
	}

	/**
	 * 统计预警
	 * 
	 * @param queryBean
	 * @return
	 */
	public Map queryTicketWarn(QueryBean queryBean) {
		// The QueryBean may carry limits from an earlier query, so they are cleared before any
		// named parameter is added; every addLimit below must match a `:name` in the statement.
		queryBean.clearLimit();
		StringBuffer hql = new StringBuffer();
		hql.append("select count(1) warnNum ");
		hql.append(" from cms_ticket_info v ");
		hql.append(" where v.corpCode=:corpCode ");

		// 机构代码
		hql.append(" and v.corpCode =:corpCode ");
		queryBean.addLimit("corpCode", queryBean.getCorpCode());

		
		// Restricts tickets to units that are linked to the user in sys_user_unit and have
		// statusCode 1. When a unitUUID list is given, the subquery is narrowed further by an
		// inlined IN list built by CheckUtil.getInHql.
		hql.append("and v.unitCode in (");
		hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
		hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
		String unitUUID = (String) queryBean.getParam("unitUUID");
		if (CheckUtil.isNotEmpty(unitUUID)) {
			hql.append("and sui.unitUUID in (").append(CheckUtil.getInHql(unitUUID)).append(") ");
		}
		hql.append(") ");
		queryBean.addLimit("userCode", queryBean.getUserCode());
		
		// 票据类别
		Integer ticketSign = CheckUtil.getInteger(String.valueOf(queryBean.getParam("ticketSign")));
		if (CheckUtil.isNotEmpty(ticketSign)) {
			hql.append(" and v.ticketSign =:ticketSign ");
			queryBean.addLimit("ticketSign", ticketSign);
		}
		// 结算方式
		Integer settleFlag = CheckUtil.getInteger(String.valueOf(queryBean.getParam("settleFlag")));
		if (CheckUtil.isNotEmpty(settleFlag)) {
			hql.append(" and v.settleFlag =:settleFlag ");
			queryBean.addLimit("settleFlag", settleFlag);
		}
		// 自然日标志
		Integer actualFlag = CheckUtil.getInteger(String.valueOf(queryBean.getParam("actualFlag")));
		if (CheckUtil.isNotEmpty(actualFlag)) {
			hql.append(" and v.actualFlag =:actualFlag ");
			queryBean.addLimit("actualFlag", actualFlag);
		}
		// 提单状态编码
		Integer ticketStatus = CheckUtil.getInteger(String.valueOf(queryBean.getParam("ticketStatus")));
		if (CheckUtil.isNotEmpty(ticketStatus)) {
			hql.append(" and v.ticketStatus =:ticketStatus ");
			queryBean.addLimit("ticketStatus", ticketStatus);
		}
		// 提单状态编码
		String ticketStatuss = String.valueOf(queryBean.getParam("ticketStatuss"));
		// String.valueOf turns an absent parameter into the four-letter text "null", so that value
		// is rejected explicitly. Otherwise the statuses are inlined as an IN list and no named
		// parameter is bound.
		if (CheckUtil.isNotEmpty(ticketStatuss) && !"null".equals(ticketStatuss)) {
			ticketStatuss = CheckUtil.getInHql(ticketStatuss);
			hql.append("and v.ticketStatus in ( "+ticketStatuss+" ) ");
		}

		Integer depositFlag = CheckUtil.getInteger(String.valueOf(queryBean.getParam("depositFlag")));
		if (CheckUtil.isNotEmpty(depositFlag)) {
			hql.append(" and v.depositFlag =:depositFlag ");
			queryBean.addLimit("depositFlag", depositFlag);
		}

		// 贴现标志
		Integer discountFlag = CheckUtil.getInteger(String.valueOf(queryBean.getParam("discountFlag")));
		if (CheckUtil.isNotEmpty(discountFlag)) {
			hql.append(" and v.discountFlag =:discountFlag ");
			queryBean.addLimit("discountFlag", discountFlag);
		}

		/*** 日期范围 */
		// 到期日
		String endDate1 = (String) queryBean.getParam("endDate1");
		// Each date bound is inclusive (<=) and uses the Date returned by DateUtil.getEndDate for
		// the given text. The comparison is skipped when the parameter is empty.
		if (CheckUtil.isNotEmpty(endDate1)) {
			Date endDateTime = DateUtil.getEndDate(endDate1);
			hql.append("and v.expireDate <=:endDate1 ");
			queryBean.addLimit("endDate1", endDateTime);
		}
		// 保证到期日
		String endDate4 = (String) queryBean.getParam("endDate4");
		if (CheckUtil.isNotEmpty(endDate4)) {
			Date endDateTime = DateUtil.getEndDate(endDate4);
			hql.append("and v.endDate <=:endDate4 ");
			queryBean.addLimit("endDate4", endDateTime);
		}

		// 提现日期
		String endRedeemDate = (String) queryBean.getParam("endRedeemDate");
		if (CheckUtil.isNotEmpty(endRedeemDate)) {
			Date endRedeemDateTime = DateUtil.getEndDate(endRedeemDate);
			hql.append("and v.redeemDate <=:endRedeemDate ");
			queryBean.addLimit("endRedeemDate", endRedeemDateTime);
		}
		// 排除背书状态
		String excludeEndorse = (String) queryBean.getParam("excludeEndorse");
		// Only the presence of excludeEndorse matters; any non-empty value excludes the same fixed
		// set of ticket statuses.
		if (CheckUtil.isNotEmpty(excludeEndorse)) {
			hql.append(" and v.ticketStatus not in (31,41,51,61,71) ");
		}
		// 代持申请标志
		String deputeFlag = (String) queryBean.getParam("deputeFlag");
		// As with excludeEndorse, any non-empty deputeFlag adds the condition. A ticket matches
		// when its status is 30, or when its status is 21 or 22 and its applyAction is 0 or 30.
		if (CheckUtil.isNotEmpty(deputeFlag)) {
			hql.append("and ((v.ticketStatus in(21,22) and applyAction in(0,30)) ");
			hql.append(" or v.ticketStatus =30) ");
		}

		queryBean.setQuery(hql.toString());
		// A count query normally yields one row holding warnNum. The first row is returned as it
		// is.
		List<Map> dataList = query(queryBean);
		if (dataList != null && dataList.size() > 0) {
			return dataList.get(0);
		}

		// Fallback used when no row comes back, so callers can always read warnNum; here it is 0.
		Map result = new HashMap();
		result.put("warnNum", 0);
		return result;
	}

	/**
	 * 获取用户对象
	 * 
	 * @param corpCode
	 * @param userCode
	 * @param userPassword
	 * @return
	 */
	public UserInfo queryUserInfos(String corpCode, String userCode, String userPassword) {
		// Matches only enabled users (statusCode 1) whose stored password equals the given value
		// exactly. If several rows match, the first one wins.
		String hql = "from sys_user_info vo where vo.corpCode = ? and vo.userCode = ? and vo.userPassword = ? and vo.statusCode=1";
		List<UserInfo> userInfoList = this.query(hql, corpCode, userCode, userPassword);
		if (userInfoList != null && userInfoList.size() > 0) {
			return userInfoList.get(0);
		}
		return null;
	}
	/**
	 * 获取用户对象
	 * 
	 * @param corpCode
	 * @param userCode
	 * @return
	 */
	public UserInfo queryUserInfo(String corpCode, String userCode) {
		// Same lookup without a password check. Callers use this to load an enabled user by code
		// alone.
		String hql = "from sys_user_info vo where vo.corpCode = ? and vo.userCode = ? and vo.statusCode=1";
		List<UserInfo> userInfoList = this.query(hql, corpCode, userCode);
		if (userInfoList != null && userInfoList.size() > 0) {
			return userInfoList.get(0);
		}
		return null;
	}
	/**
	 * 获取用户对象(不判断用户启用状态)
	 * 
	 * @param corpCode
	 * @param userCode
	 * @param userPassword
	 * @return
	 */
	public UserInfo queryUserInfo(String corpCode, String userCode, String userPassword) {
		// This overload differs from the one above only by its extra password argument, and it
		// drops the statusCode check. A disabled user is therefore still returned.
		String hql = "from sys_user_info vo where vo.corpCode = ? and vo.userCode = ? and vo.userPassword = ?";
		List<UserInfo> userInfoList = this.query(hql, corpCode, userCode, userPassword);
		if (userInfoList != null && userInfoList.size() > 0) {
			return userInfoList.get(0);
		}
		return null;
	}
	
	/**
	 * 获取用户对象
	 * 
	 * @param certName
	 * @param userCode
	 * @param userPassword
	 * @return
	 */
	public UserInfo queryCertUserInfo(String certName, String userCode, String userPassword) {
		// Matches on certName instead of corpCode, so the lookup spans all corporations. The first
		// matching enabled user is returned.
		String hql = "from sys_user_info vo where vo.certName = ? and vo.userCode = ? and vo.userPassword = ? and vo.statusCode=1";
		List<UserInfo> userInfoList = this.query(hql, certName, userCode, userPassword);
		if (userInfoList != null && userInfoList.size() > 0) {
			return userInfoList.get(0);
		}
		return null;
	}

	/**
	 * UKEY登录验证用户信息
	 * 
	 * @param corpCode
	 * @param certName
	 * @param userCode
	 * @param userPassword
	 * @return
	 */
	public UserInfo queryUserCertLoginInfo(String corpCode, String certName, String userCode, String userPassword) {
		// Requires all four fields to match together with statusCode 1. Any single mismatch
		// returns null.
		String hql = "from sys_user_info vo where vo.corpCode = ? and vo.certName = ? and vo.userCode = ? and vo.userPassword = ? and vo.statusCode=1";
		List<UserInfo> userInfoList = this.query(hql, corpCode, certName, userCode, userPassword);
		if (userInfoList != null && userInfoList.size() > 0) {
			return userInfoList.get(0);
		}
		return null;
	}

	/**
	 * 获取用户机构
	 * 
	 * @param corpCode
	 * @param unitCode
	 * @return
	 */
	public UnitInfo queryUserUnitInfo(String corpCode, String unitCode) {
		// Only units with statusCode 1 are found, so a disabled unit gives null.
		String hql = "from sys_unit_info vo where vo.corpCode = ? and vo.unitCode = ? and vo.statusCode=1";
		List<UnitInfo> unitInfoList = this.query(hql, corpCode, unitCode);
		if (unitInfoList != null && unitInfoList.size() > 0) {
			return unitInfoList.get(0);
		}
		return null;
	}

	/**
	 * 获取用户从属公司信息
	 * 
	 * @param corpCode
	 * @param userCode
	 * @return
	 */
	public UserInfo queryUserCorpInfo(String corpCode, String userCode) {
		// The statement names userCode first, so the arguments are passed as userCode, then
		// corpCode, to line up with the `?` marks.
		String hql = "from sys_user_info vo where vo.userCode = ? and vo.corpCode = ? and vo.statusCode=1";
		List<UserInfo> userInfoList = this.query(hql, userCode, corpCode);
		if (userInfoList != null && userInfoList.size() > 0) {
			return userInfoList.get(0);
		}
		return null;
	}


	/**
	 * 获取用户拥有权限菜单
	 * 
	 * @param corpCode
	 * @param userCode
	 */
	public List<Map> queryMenuInfoByUserCode(String corpCode, String userCode) {
		// Menus come from the union of menus granted through the user's roles and menus granted to
		// the user directly. The result keeps only the corporation's menus with statusCode 1,
		// ordered by showIndex. Platform columns come through a left join, so they are null when
		// the platform menu is missing or disabled.
		StringBuffer sql = new StringBuffer();
		sql.append("select a.menuCode,a.showIndex,p.menuName,p.parentCode,p.iconSmall,p.iconLarge,p.menuLink,p.authLink ");
		sql.append("from sys_menu_info a left join plat_menu_info p on a.menuCode=p.menuCode and p.statuscode=1  ");
		sql.append("where a.corpCode=? and a.menuCode in (");
		sql.append("select b.menuCode from sys_role_menu b where b.corpCode=? and b.roleCode in (select c.roleCode from sys_role_user c where c.corpCode=? and c.userCode=?)");
		sql.append("union ");
		sql.append("select d.menuCode from sys_user_menu d where d.corpCode=? and d.userCode=? ");
		sql.append(") and a.statusCode=1 ");
		sql.append("order by a.showIndex");
		// The six arguments follow placeholder order: a.corpCode, b.corpCode, c.corpCode,
		// c.userCode, d.corpCode, d.userCode.
		return queryMap(sql.toString(), corpCode, corpCode, corpCode, userCode, corpCode,
				userCode);
	}

	/**
	 *  获取非适配器拥有权限菜单
	 *  holdFlag  菜单持有标志 1：认证中心  2：代理中心
	 *  adapFlag 菜单适配标志1：老核心 2：新核心
	 * @param corpCode  机构编码
	 * @param userCode  用户编码
	 * @param isAdap  是否适配标志 
	 * @param userFlag  用户体系标志
	 * 
	 */
	public List<Map> queryMenuInfoUnAdap(String corpCode, String userCode , Boolean isAdap , Integer userFlag) {
		StringBuffer sql = new StringBuffer();
		//1：认证中心  2：代理中心  0非代理中心体系 3 企业认证IS05工程
		if(1 == userFlag.intValue() || 2 == userFlag.intValue()) {
			// Like queryMenuInfoByUserCode, except that role grants count only when the role is
			// enabled in sys_role_info. Menus with adapFlag 2 are excluded, and because a
			// comparison with NULL is not true, rows lacking a platform menu also drop out.
			sql.append("select a.menuCode,a.showIndex,p.menuName,p.parentCode,p.iconSmall,p.iconLarge,p.menuLink,p.authLink ");
			sql.append("from sys_menu_info a left join plat_menu_info p on a.menuCode=p.menuCode and p.statuscode=1 ");
			sql.append("where a.corpCode=? and a.menuCode in (");
			sql.append("select b.menuCode from sys_role_menu b left join sys_role_info e on b.corpCode=e.corpCode and b.roleCode=e.roleCode where e.statusCode=1 and b.corpCode=? and b.roleCode in (select c.roleCode from sys_role_user c where c.corpCode=? and c.userCode=?)");
			sql.append("union ");
			sql.append("select d.menuCode from sys_user_menu d where d.corpCode=? and d.userCode=? ");
			sql.append(") and a.statusCode=1 ");
			sql.append(" and p.adapFlag <> 2 ");
			sql.append("order by a.showIndex");
			return queryMap(sql.toString(), corpCode, corpCode, corpCode, userCode, corpCode, userCode);
		}
		// Base query for the remaining userFlag values. It lists platform menus directly, with no
		// per-user grants and no filter on platform menu status.
		sql.append("select p.menuCode,p.showIndex,p.menuName,p.parentCode,p.iconSmall,p.iconLarge,p.menuLink,p.authLink from plat_menu_info p ");
		sql.append(" where 1=1 ");
		if(0 == userFlag.intValue()) {
			// Takes the highest adminFlag across the user's roles. For example, roles with
			// adminFlag 0 and 1 give 1, so the user is treated as an administrator and falls into
			// the holdFlag branch.
			String sql2 = "SELECT max(t1.adminFlag) adminFlag FROM sys_role_info t1 where t1.corpCode=? and t1.roleCode in(select t2.roleCode from sys_role_user t2 where t2.corpCode=? and t2.userCode=?)";
			Map roleInfoMap = getMap(sql2,corpCode,corpCode,userCode);
			Integer adminFlag = EntityUtil.getIntegerValue(roleInfoMap, "adminFlag");
			// No roles, which gives a null maximum, or only roles with adminFlag 0, sends the user
			// to the grant-based query instead of the platform list.
			if(CheckUtil.isEmpty(adminFlag) || 0 == adminFlag.intValue()) {
				// 非管理员按角色和用户授权取菜单
					StringBuffer sql3 = new StringBuffer();
					sql3.append("select a.menuCode,a.showIndex,p.menuName,p.parentCode,p.iconSmall,p.iconLarge,p.menuLink,p.authLink ");
					sql3.append("from sys_menu_info a left join plat_menu_info p on a.menuCode=p.menuCode and p.statuscode=1 ");
					sql3.append("where a.corpCode=? and a.menuCode in (");
					sql3.append("select b.menuCode from sys_role_menu b left join sys_role_info e on b.corpCode=e.corpCode and b.roleCode=e.roleCode where e.statusCode=1 and b.corpCode=? and b.roleCode in (select c.roleCode from sys_role_user c where c.corpCode=? and c.userCode=?)");
					sql3.append("union ");
					sql3.append("select d.menuCode from sys_user_menu d where d.corpCode=? and d.userCode=? ");
					sql3.append(") and a.statusCode=1 ");
					sql3.append(" and p.adapFlag <> 2 ");
					sql3.append("order by a.showIndex");
					return queryMap(sql3.toString(), corpCode, corpCode, corpCode, userCode, corpCode, userCode);
			}else {
				// Administrators receive every platform menu with holdFlag 1, subject to the
				// adapFlag filter added below.
				sql.append(" and p.holdFlag=1 ");
			}
		}
		//3 企业认证IS05工程
		else if(3 == userFlag.intValue()){
			sql.append(" and p.adapFlag=1 ");
		}
		// Applies to every platform-list path. For userFlag 3 it leaves the adapFlag=1 condition
		// in force, and any other userFlag value gets all platform menus except those with
		// adapFlag 2.
		sql.append(" and p.adapFlag <> 2 ");
		sql.append(" order by p.showIndex ");
		return queryMap(sql.toString());
	}
	
	//获取首页初始化菜单
	public List<Map> queryMenuInfoHome() {
		// Returns a fixed set of four home menu codes from plat_menu_info, with no user or status
		// filter.
		String sql = "select a.menuCode,a.showIndex,a.menuName,a.parentCode,a.iconSmall,a.iconLarge,a.menuLink,a.authLink from plat_menu_info a where a.menuCode in ('home','home_work_index','home_person_index','home_change_index') order by a.showIndex";
		return queryMap(sql);
	}

	/**
	 * 获取用户参数列表
	 * 
	 * @param corpCode
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<Map> queryDefineInfoList(String corpCode) {
		// Returns only enabled parameters as defineCode/defineValue rows for the corporation.
		String hql = "select a.defineCode,a.defineValue from sys_define_info a where a.corpCode=? and a.statusCode=1";
		return queryMap(hql, corpCode);
	}
	
	
	
	
	/**
	 * 获取参数配置
	 * 
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryDefineInfo(QueryBean queryBean) {
		// The corpCode condition is always added, even when the parameter is absent. defineCode
		// narrows the result only when it is non-empty.
		queryBean.clearLimit();
		StringBuffer hql = new StringBuffer();
		hql.append(" select a.defineCode,a.defineValue ");
		hql.append(" from sys_define_info a ");
		hql.append(" where a.statusCode=1 ");
		
		// 法人代码
		String corpCode = (String) queryBean.getParam("corpCode");
		hql.append("and a.corpCode =:corpCode ");
		queryBean.addLimit("corpCode", corpCode);

		// 参数编码
		String defineCode = (String) queryBean.getParam("defineCode");
		if (CheckUtil.isNotEmpty(defineCode)) {
			hql.append("and a.defineCode =:defineCode ");
			queryBean.addLimit("defineCode", defineCode);
		}

		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	/**
	 * 获取用户信息
	* @return 
	*/
	public Map<String, Object>  getUserInfo(QueryBean queryBean) {
         // Returns every user column together with display names for status, hold flag, unit and
         // sex, taken from left-joined lookup tables; a missing lookup yields null names. corpCode
         // comes from the bean itself, while userCode comes from its parameter map.
         StringBuffer hql = new StringBuffer();
        hql.append("select ");
        hql.append("a.*,s.statusName,h.holdName,u.unitUUID,u.unitName,x.sexName ");
        hql.append("from sys_user_info a ");
        hql.append("left join sys_unit_info u  on a.corpCode=u.corpCode and a.unitCode=u.unitCode ");
        hql.append("left join init_hold_info h on a.holdFlag=h.holdCode ");
        hql.append("left join init_sex_info x on a.userSex=x.sexCode ");
        hql.append("left join init_status_info s on a.statusCode=s.statusCode ");
        hql.append("where a.corpCode=:corpCode and a.userCode=:userCode");

        queryBean.clearLimit();
        queryBean.addLimit("corpCode", queryBean.getCorpCode());
        queryBean.addLimit("userCode", (String)queryBean.getParam("userCode"));
        queryBean.setQuery(hql.toString());
        List<Map> dataList = this.query(queryBean);
        if (CheckUtil.isNotEmpty(dataList)) {
            return dataList.get(0);
        } else {
            return null;
        }
    }
	
	/**
	 * 变更密码
	 * 
	 * @param corpCode
	 * @param userCode
	 * @param userPassword
	 */
	public void changePassword(String corpCode, String userCode, String userPassword) {
		// Stores the given value as it is passed. The arguments follow placeholder order: new
		// password, corpCode, userCode.
		String sql = "update sys_user_info set userPassword=? where corpCode=? and userCode=?";
		this.execute(sql, userPassword, corpCode, userCode);
	}
	
	/**
	 * 根据列表查询渠道名称
	 * 
	 * @param ml
	 * @return
	 */
	public List<Map> queryCanalInfo(List<String> ml) {
		// The canal codes are written into the statement as an IN list produced by
		// CheckUtil.getInHql, so no parameters are bound.
		return this
				.queryMap("select a.canalCode,a.canalName from sys_canal_info a where a.canalCode in("+ CheckUtil.getInHql(ml) + ")");
	}
	
	/**
	 * 根据用户编码查询用户的最大权限角色
	 * 
	 * @param corpCode
	 * @param userCode
	 * @return
	 */
	public Map<String, Object> queryUserRole(String corpCode, String userCode) {
		// Considers only the user's roles with startLockFlag 1 and sorts them by lockNum
		// ascending. For example, roles with lockNum 5 and 3 give the one with 3. The method
		// returns null when no such role exists.
		String sql = "select t1.roleCode,t1.roleName,t1.startLockFlag,t1.lockNum from sys_role_info t1 where "
				+ "t1.corpCode=? and t1.startLockFlag=1"
				+ " and t1.roleCode in (select t2.roleCode from sys_role_user t2 where t2.corpCode=? and t2.userCode=?) order by t1.lockNum asc";
		List<Map> roleList = this.queryMap(sql, corpCode,corpCode,userCode);
		if(roleList!=null && roleList.size()>0) {
			return roleList.get(0);
		}else {
			return null;
		}
	}
	
	/**
	 * 根据用户编码查询用户是否具有管理员角色
	 * 
	 * @param corpCode
	 * @param userCode
	 * @return
	 */
	public boolean queryUserAdminRole(String corpCode, String userCode) {
		String sql = "select count(1) from sys_role_info t1 where "
				+ "t1.corpCode=? and t1.adminFlag=1"
				+ " and t1.roleCode in (select t2.roleCode from sys_role_user t2 where t2.corpCode=? and t2.userCode=?)";
		// Counts the user's roles with adminFlag 1 in the corporation; any count above zero yields
		// true.
		int count = countSQL(sql,corpCode,corpCode,userCode);
		if(count>0) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * @Description //获取企业是否具备接口权限(可供选择接口)
	 * @param corpCode
	 * @return
	 */
	public List<Map> queryEnableInterface(String corpCode)
	{
		// Lists the canal codes linked to the corporation in sys_bank_canal. An empty list means
		// the corporation has no linked canals.
		String sql = "SELECT a.canalCode FROM sys_bank_canal a where a.corpCode=?";
		return queryMap(sql,corpCode);
	}
}
