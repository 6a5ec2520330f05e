/*
 * Reads and updates weixin customer binding rows in t_wx_customer and loads the menus a platform
 * user may open there. Binding links a row keyed by weixinpk and openid to a platform account and
 * corporation code, and unbinding blanks both fields. Lookups work from either the weixin keys or
 * the account side. Most methods use the inherited queryMap and execute helpers, while
 * queryWxUserInfo calls the injected JdbcTemplate directly.
 */
package com.finance.weixin.dao;

import com.finance.common.dao.CommonDao;
import com.finance.toolkit.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository("wxloginDao")
public class WxloginDao extends CommonDao {

	/**
	 * Injected by Spring; only queryWxUserInfo uses it.
	 */
	@Autowired
	private JdbcTemplate jdbcTemplate;
	
	private Logger logger = Logger.getLogger(this.getClass());
	
	/**
	 * 查询不适配的微信菜单信息
	 */
	public List<Map> queryMenuInfoUnAdap(String corpCode,String userCode,Boolean isAdap){
		// A menu qualifies when it is granted through any role the user holds or directly to the
		// user, is active (statusCode 1), and its platform entry has adapflag 2; rows are ordered
		// by showIndex.
		StringBuffer sql = new StringBuffer();
		sql.append("select a.menuCode,a.showIndex,p.menuName,p.parentCode,p.iconSmall,p.iconLarge,p.menuLink,p.authLink ");
		sql.append("from sys_menu_info a left join plat_menu_info p on a.menuCode=p.menuCode ");
		sql.append("where a.corpCode=? and a.menuCode in (");
		sql.append("select b.menuCode from sys_role_menu b where b.corpCode=? and b.roleCode in (select c.roleCode from sys_role_user c where c.corpCode=? and c.userCode=?)");
		sql.append("union ");
		sql.append("select d.menuCode from sys_user_menu d where d.corpCode=? and d.userCode=? ");
		sql.append(") and a.statusCode=1 ");
		sql.append(" and p.adapflag = 2 ");
		sql.append("order by a.showIndex");
		
		// The six values follow the placeholders in order: corporation for the outer query,
		// corporation for role menus, corporation and user for role membership, then corporation
		// and user for direct menus.
		return queryMap(sql.toString(),corpCode,corpCode,corpCode,userCode,corpCode,userCode);
	}
	
	/**
	 * 查询当前用户信息
	 */
	public List<Map> queryUserInfo(String weixinpk,String openid){
		String sql = "select * from t_wx_customer where weixinpk=? and openid=?";
		// Both weixinpk and openid must match.
		List list = queryMap(sql,weixinpk,openid);
		return list;
	}
	
	/**
	 * 解除绑定信息
	 */
	public boolean unBindAccount(String weixinpk,String openid){
		try {
			// Unbinding keeps the row but sets account and plat_corpcode to empty strings and
			// records the formatted current time in unbindtime.
			String sql = "update t_wx_customer set account='',plat_corpcode='',unbindtime=? where weixinpk=? and openid=?";
			execute(sql,DateUtil.format(new Date()),weixinpk,openid);
			// true means only that no exception was raised; it does not depend on how many rows
			// matched.
			return true;
		} catch (Exception e) {
			logger.error("解除绑定异常",e);
			return false;
		}
	}
	
	/**
	 * 添加绑定信息
	 */
	public boolean addWeixinAccount(String weixinpk,String openid,String platCode_corpCode,String userCode){
		try {
			// Binding updates the existing weixinpk/openid row rather than inserting one; userCode
			// goes to account and platCode_corpCode to plat_corpcode.
			String sql = "update t_wx_customer set account=?,plat_corpcode=?,bindtime=? where weixinpk=? and openid=?";
			execute(sql,userCode,platCode_corpCode,DateUtil.format(new Date()),weixinpk,openid);
			return true;
		} catch (Exception e) {
			logger.error("添加绑定用户信息异常",e);
			return false;
		}
	}
	
	/**
	 * 根据账号查询用户信息
	 */
	public List<Map> queryUserInfoByAccount(String weixinpk,String userCode) {
		String sql = "select * from t_wx_customer where weixinpk=? and account=?";
		List list = queryMap(sql, weixinpk, userCode);
		return list;
	}
	
	/**
	 * 通过机构编号和帐号查询微信用户信息
	 */
	public Map queryWxUserInfo(String usercode, String corpcode) {
		try{
			String sql = "select * from t_wx_customer where account=? and plat_corpcode=?";
			// Rows are matched from the account side, and when several match only the first
			// returned is used.
			List<Map<String, Object>> list = jdbcTemplate.queryForList(sql, new Object[]{usercode, corpcode});
			if(list!=null&&list.size()>0){
				return list.get(0);
			}
			// null covers both no match and a failed query, so callers cannot tell the two apart.
			return null;
		}catch(Exception e){
			this.logger.error("通过机构编号帐号查询异常",e);
			return null;
		}
	}
}
