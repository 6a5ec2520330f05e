/*
 * Sets up, maintains and removes tenant organizations (corps) on the platform. Most setup methods
 * copy template rows from init_ or plat_ tables into the corp's own tables, and the delete methods
 * remove them again, so a corp can be set up a second time. Every call goes through helpers
 * inherited from CommonDao, such as execute, queryMap, getMap, countSQL, query and insert. Some
 * setup methods write straight to the database. The others append raw SQL strings to a sqlList
 * that the caller runs later. Those take ids from a sys_generator row and end with an update that
 * moves gen_value past the last id used. The paged lookups clear the QueryBean's limits, append
 * conditions bound by name with addLimit, then call setQuery and query.
 */
package com.finance.platform.dao;

import com.finance.budget.entity.BudgetCycle;
import com.finance.budget.entity.BudgetSubject;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.common.dao.CommonDao;
import com.finance.common.entity.SysGenerator;
import com.finance.exception.BusinessException;
import com.finance.platform.entity.PlatCorpInfo;
import com.finance.system.entity.BankType;
import com.finance.system.entity.BusiInfo;
import com.finance.system.entity.CorpCert;
import com.finance.system.entity.CorpInfo;
import com.finance.system.entity.RoleInfo;
import com.finance.system.entity.SystemLeadInfo;
import com.finance.system.entity.UnitInfo;
import com.finance.system.entity.UserInfo;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.LogUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * Registered as the Spring repository bean platformCorpDao.
 */
@Repository("platformCorpDao")
public class PlatformCorpDao extends CommonDao{
	
	/**
	 * Returns the corp's v_corp_cert rows that have no userCode, in showIndex order.
	 * queryCorpUserList is the counterpart, keyed on a null certType instead.
	 */
	public List<Map> queryCorpCertList(String corpCode){
		String sql ="select a.* from v_corp_cert a where a.corpCode=? and a.userCode is null order by a.showIndex";
		return queryMap(sql,corpCode);
	}
	
	/**
	 * A null certType is the same test initCorpUserCertTest uses to decide whether a user account
	 * is created, and queryOldUserList uses the same filter.
	 */
	public List<Map> queryCorpUserList(String corpCode){
		String sql ="select a.* from v_corp_cert a where a.corpCode=? and a.certType is null order by a.showIndex";
		return queryMap(sql,corpCode);
	}

	/**
	 * 初始化银行渠道
	 * @param entity
	 */
	public void insertPlatformCorpInfo(CorpInfo entity){
		// Builds one INSERT ... SELECT that copies each listed canal's own typeCode and canalCode
		// from sys_canal_info into sys_bank_canal for this corp.
		StringBuilder sql2=new StringBuilder();
		// corpBank is a comma-separated list of canal codes. params[0] holds the corp code and
		// each code takes the next slot. For example, "A,B" gives params {corpCode,"A","B"} and
		// "in (?,?)". Codes that are not in sys_canal_info insert nothing, and a null corpBank
		// throws at split.
		String[] corpBanks=entity.getCorpBank().split(",");
		Object[] params=new Object[corpBanks.length+1];
		params[0]=entity.getCorpCode();
		sql2.append("insert into sys_bank_canal (corpCode,bankType,canalCode) ");
		sql2.append("select ?,b.typeCode,b.canalCode ");
		sql2.append("from sys_canal_info b where b.canalCode in (");
		for(int i=0;i<corpBanks.length;i++){
			// Placeholders are joined with commas so their number always equals corpBanks.length,
			// matching params after slot 0.
			sql2.append(i>0?",?":"?");
			params[i+1]=corpBanks[i];
		}
		sql2.append(")");
		execute(sql2.toString(),params);
	}
	
	/**
	 * 删除参数信息和新应用信息
	 * @param entity
	 */
	public void deleteParameterAndServiceInfo(CorpInfo entity){
		// Clears the corp's rows from both tables. The two deletes do not depend on each other.
		String parameter="delete from bip_parameter_info where corpCode=?";
		String service="delete from bis_service_info where corpCode=?";
		execute(parameter,entity.getCorpCode());
		execute(service,entity.getCorpCode());
	}
	
	/**
	 * 参数信息和新应用信息初始化，当前不做处理
	 * @param entity
	 */
	public void insertParameterAndServiceInfo(CorpInfo entity){
	}
	
	/**
	 * 查询公司许可证信息
	 * @param corpCode
	 * @return
	 */
	public Map<String, Object> getLicenseInfo(String corpCode){
		// getMap returns the single matching row as a column-to-value map.
		String sql="select a.limitCode,a.limitInfo from plat_corp_info a where a.corpCode=?";
		return getMap(sql, corpCode);
	}
	
	/**
	 * Counts active corps (statusCode=1) over the whole table, with no platform filter.
	 */
	public int getCorpCount(){
		String sql = "select count(*) from sys_corp_info where statusCode=1";
		return countSQL(sql);
	}
	
	public int getCorpUserCount(String corpCode){
		String sql = "select count(*) from sys_user_info where corpCode=? and statusCode=1";
		return countSQL(sql,corpCode);
	}
	
	/**
	 * The argument named corpCode is compared with platCode, so this counts the active corps under
	 * that platform.
	 */
	public int getPlatCorpCount(String corpCode){
		String sql = "select count(*) from sys_corp_info where platCode=? and statusCode=1";
		return countSQL(sql,corpCode);
	}
	
	/**
	 * A count above zero means an active corp under this platform already uses corpNum.
	 * checkCustomerCodeExist runs the same test without the status filter.
	 */
	public int getCorpNumInfo(String platCode,String corpNum){
		String sql = "select count(*) from sys_corp_info where platCode=? and corpNum=? and statusCode=1";
		return countSQL(sql,platCode,corpNum);
	}
	

	/**
	 * Looks up by corpCode plus certCode through the inherited getEntityByID.
	 */
	public CorpCert getCorpCert(String corpCode, String certCode){
		return getEntityByID(CorpCert.class,corpCode,"certCode",certCode);		
	}
	
	/**
	 * Template menus flagged with both holdFlag and orgFlag.
	 */
	public List<Map> queryPlatMenuInfo(){
		String sql="select a.* from plat_menu_info a where a.holdFlag=1 and orgFlag=1 and a.statusCode=1 order by a.showIndex";
		return queryMap(sql);
	}
	
	/**
	 * Menus with platFlag=1, the same set that insertPlatRoleInfo copies to a platform corp.
	 */
	public List<Map> queryBytterMenuInfo(){
		String sql="select a.* from plat_menu_info a where a.platFlag=1 and a.statusCode=1 order by a.showIndex";
		return queryMap(sql);
	}
	
	public List<Map> queryCorpMenuInfo(String corpCode){
		String sql="select a.* from sys_menu_info a where a.corpCode=? order by a.showIndex";
		return queryMap(sql,corpCode);
	}
	
	/**
	 * 处理机构菜单信息
	 * @param corpCode
	 * @param corpMenu
	 */
	public void updateCorpMenu(String corpCode, String corpMenu){
		
		// The order matters. The corp's menu list is replaced first, the admin role (roleCode 1)
		// is rebuilt from it, and only then are role and user menu links pruned against the new
		// list.
		execute("delete from sys_menu_info where corpCode=?",corpCode);
		
		// corpMenu is turned into the IN list by CheckUtil.getInHql. Each matching template menu
		// is copied with its showIndex and a constant 1.
		String sql = "insert into sys_menu_info select '"+corpCode+"',menuCode,showIndex,1 from plat_menu_info where menuCode in ("+CheckUtil.getInHql(corpMenu)+")";
		execute(sql);
		
		//处理管理员角色菜单
		execute("delete from sys_role_menu where corpCode=? and roleCode=1",corpCode);
		// The admin role is granted every menu now in sys_menu_info, so after this call its menus
		// equal the corp's menu list.
		StringBuilder sql_adminRole=new StringBuilder();
		sql_adminRole.append("insert into sys_role_menu (corpCode,roleCode,menuCode) ");
		sql_adminRole.append("select '").append(corpCode).append("','1',menuCode from sys_menu_info where corpCode=?");
		execute(sql_adminRole.toString(),corpCode);

		//处理其他角色菜单
		//同时更新角色菜单、用户菜单信息
		execute("delete from sys_role_menu where corpCode=? and menuCode not in (select menuCode from sys_menu_info where corpCode=?)",corpCode,corpCode);
		// Applies the same pruning to menu grants made to single users.
		execute("delete from sys_user_menu where corpCode=? and menuCode not in (select menuCode from sys_menu_info where corpCode=?)",corpCode,corpCode);
	}
	
	/**
	 * 初始化机构的角色信息
	 * @param corpCode
	 * @param platFlag
	 */
	public void insertCorpRoleInfo(String corpCode,Integer platFlag){
		// Creates role "1", the code that updateCorpMenu rebuilds and that insertCorpUserInfo
		// assigns to new users. Its fixed settings match insertPlatRoleInfo.
		RoleInfo entity = new RoleInfo();
		entity.setCorpCode(corpCode);
		entity.setRoleCode("1");
		entity.setRoleName("系统管理员角色");
		entity.setParentCode("0");
		entity.setRoleMemo("");
		entity.setShowIndex(1);
		entity.setHoldFlag(1);
		entity.setStatusCode(1);
		entity.setAdminFlag(1);
		entity.setModifyFlag(1);
		entity.setStartLockFlag(1);
		entity.setLockNum(5);
		insert(entity);
		StringBuffer add_menu_info=new StringBuffer();
		StringBuffer add_role_menu=new StringBuffer();
		// Both statements copy the same filtered set of active template menus, so role 1 is
		// granted every menu seeded for the corp.
		add_menu_info.append("insert into sys_menu_info select ?,menuCode,showIndex,1 from plat_menu_info where statusCode=1 ");
		add_role_menu.append("insert into sys_role_menu select ?,'1',menuCode from plat_menu_info where statusCode=1 ");
		// A platFlag of 1 selects menus with orgFlag, and any other value selects menus with
		// holdFlag. A null platFlag throws when it is unboxed for the comparison.
		if (1 == platFlag){
			add_menu_info.append(" and orgFlag=1 ");
			add_role_menu.append(" and orgFlag=1 ");
		}else{
			add_menu_info.append(" and holdFlag=1 ");
			add_role_menu.append(" and holdFlag=1 ");
		}
		execute(add_menu_info.toString(),corpCode);
		execute(add_role_menu.toString(),corpCode);
	}
	
	/**
	 * 初始化平台的角色信息
	 * @param corpCode
	 */
	public void insertPlatRoleInfo(String corpCode){
		// Same admin role as insertCorpRoleInfo, but the menus come from template rows with
		// platFlag=1 and no branch on a flag.
		RoleInfo entity = new RoleInfo();
		entity.setCorpCode(corpCode);
		entity.setRoleCode("1");
		entity.setRoleName("系统管理员角色");
		entity.setParentCode("0");
		entity.setRoleMemo("");
		entity.setShowIndex(1);
		entity.setHoldFlag(1);
		entity.setStatusCode(1);
		entity.setAdminFlag(1);
		entity.setModifyFlag(1);
		entity.setStartLockFlag(1);
		entity.setLockNum(5);
		insert(entity);		
		// The menu copy and the role grant share one filter, so role 1 holds every menu seeded
		// here.
		execute("insert into sys_menu_info select '"+corpCode+"',menuCode,showIndex,1 from plat_menu_info where platFlag=1 and statusCode=1");
		execute("insert into sys_role_menu select '"+corpCode+"','1',menuCode from plat_menu_info where platFlag=1 and statusCode=1");
	}
		
	/**
	 * 为机构新增用户信息
	 * @param corpCert
	 * @param defualtPassword
	 * @param certFlag
	 */
	public void insertCorpUserInfo(CorpCert corpCert,String defualtPassword,Integer certFlag){
		// Builds the user from the certificate record. The password is stored as CheckUtil.md5 of
		// defualtPassword, and unit "1" matches the unit that insertCorpUserUnit creates.
		UserInfo entity = new UserInfo();
		entity.setCorpCode(corpCert.getCorpCode());
		entity.setUserCode(corpCert.getUserCode());
		entity.setUserName(corpCert.getUserName());
		entity.setUnitCode("1");
		entity.setUserPassword(CheckUtil.md5(defualtPassword));
		entity.setUserIdCard(corpCert.getUserCard());
		entity.setUserEmail(corpCert.getUserEmail());
		entity.setUserPhone(corpCert.getUserPhone());
		entity.setUserSex(corpCert.getUserType());
		entity.setCertName(corpCert.getCertMemo());
		entity.setCreateTime(new Date());
		// showIndex comes from the inherited count(UserInfo.class, corpCode), read before this
		// user is inserted.
		entity.setShowIndex(this.count(UserInfo.class,corpCert.getCorpCode()));
		entity.setHoldFlag(1);
		entity.setStatusCode(1);
		entity.setAttempts(0);
		entity.setLockFlag(0);
		entity.setCertFlag(certFlag);
		entity.setStartLockFlag(0);
		insert(entity);
		
		//为用户分配管理员角色
		String sql="insert into sys_role_user (corpCode,roleCode,userCode) values (?,?,?)";
		execute(sql,corpCert.getCorpCode(),"1",corpCert.getUserCode());
	}
	
	/**
	 * 初始化机构的行政区域信息
	 * @param corpCode
	 * @param sqlList
	 */
	public void initCorpArea(String corpCode, List sqlList){
		// Writes nothing to the database here. It appends one INSERT per template area, then a
		// generator update, to sqlList for the caller to run. If there are no template rows,
		// sqlList is left unchanged.
		List<Map> allData = queryMap("select * from init_area_info");
		String sql = "";
		if (CheckUtil.isNotEmpty(allData)) {
			// Ids start at gen_value of the sys_area_info generator. For example, gen_value 100
			// with three areas gives ids 100, 101 and 102, showIndex 1 to 3, and a final update
			// setting gen_value to 103.
			SysGenerator sysG=getEntity(SysGenerator.class,"sys_area_info");
			int nowSign = sysG.getGen_value();
			int showIndex = 1;
			for (Map<String, Object> data : allData) {
				// Values go by column position: id, corp, area code, name, parent code, an empty
				// string, showIndex, then 0 and 1. The column order must match sys_area_info.
				sql += "insert into sys_area_info values (" 
					+ nowSign + ",'" 
					+ corpCode + "','" 
					+ EntityUtil.getStringValue(data, "areaCode") + "','" 
					+ EntityUtil.getStringValue(data, "areaName") + "','" 
					+ EntityUtil.getStringValue(data, "parentCode") + "','" 
					+ "',"
					+ showIndex + ","
					+ "0,1)";
				nowSign++;
				showIndex++;
				sqlList.add(sql);
				// Resets the buffer so that the next row's statement does not carry this one's
				// text.
				sql = "";
			}
			sqlList.add("update sys_generator set gen_value = " + nowSign + " where gen_name='sys_area_info'");
		}
	}
	
	/**
	 * 初始化机构证书和操作员信息
	 * @param detailList
	 * @param userBean
	 */
	public void initCorpUserCertTest(List<CorpCert> detailList, UserBean userBean, List sqlList, Integer certFlag, String password){
		// Inserts each certificate row at once. Rows whose certType is null also become users, and
		// each user's role link is appended to sqlList for the caller to run.
		UserInfo user = null;
		Date sysDate=new Date();
		StringBuffer certStr = new StringBuffer();
		certStr.append(" insert into sys_corp_cert ");
		certStr.append("(certCode, certType, corpCode, userCode, userType, userName, userCard, userPhone, certMemo, showIndex, holdFlag, statusCode)");
		certStr.append(" values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
		StringBuffer roleUserStr = new StringBuffer(" insert into sys_role_user (corpCode,roleCode,userCode) values ");
		Integer certType = null;
		String certCode = null;
		String corpCode = null;
		Integer showInde = null;
		Integer holdFlag = null;
		Integer statusCode = null;
		int showIndex = 0;
		for(CorpCert corpCert:detailList){
			try {
				// A certType that CheckUtil.isEmpty reports as empty is written to the row as 0.
				certType = corpCert.getCertType();
				if(CheckUtil.isEmpty(certType)){
					certType = 0;
				}
				certCode = corpCert.getCertCode();
				corpCode = corpCert.getCorpCode();
				showInde = corpCert.getShowIndex();
				holdFlag = corpCert.getHoldFlag();
				statusCode = corpCert.getStatusCode();
				execute(certStr.toString(), certCode, certType, corpCert.getCorpCode(), corpCert.getUserCode(), corpCert.getUserType(), 
						corpCert.getUserName(), corpCert.getUserCard(), corpCert.getUserPhone(), corpCert.getCertMemo(), showInde,
						holdFlag, statusCode);
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
				throw new BusinessException("该" + corpCert.getCertCode() + "证书已被绑定！");
			}
			//当为用户证书时，添加到用户
			if(corpCert.getCertType() == null){
				user = new UserInfo();
				user.setCorpCode(corpCert.getCorpCode());
				user.setUserCode(corpCert.getUserCode());
				// The password is stored as CheckUtil.md5 of the plain password. unitCode is a
				// single space here, unlike the "1" used by insertCorpUserInfo.
				user.setUserPassword(CheckUtil.md5(password));
				user.setUserName(corpCert.getUserName());
				user.setUnitCode(" ");
				user.setUserSex(corpCert.getUserType());
				user.setUserIdCard(corpCert.getUserCard());
				user.setUserPhone(corpCert.getUserPhone());
				user.setCreateTime(DateUtil.getDate());
				user.setCertName(corpCert.getCertMemo());
				user.setShowIndex(showIndex);
				user.setHoldFlag(1);
				user.setStatusCode(1);
				user.setAttempts(0);
				user.setLockFlag(0);
				user.setCertFlag(certFlag);
				insert(user);
				// The role-1 link is appended as literal SQL, so it only takes effect when the
				// caller runs sqlList.
				sqlList.add(roleUserStr.toString() + "('" + corpCert.getCorpCode() + "','1','" + corpCert.getUserCode() + "')");
			}
		}
	}
	
	/**
	 * 初始化机构通用应用
	 * @param corpCode
	 * @param platFlag
	 */
	public void initCorpBusi(String corpCode, Integer platFlag) {
		StringBuffer sql = new StringBuffer();
		// ids lists the busiCode values to leave out. A platFlag of 0 swaps in a different
		// exclusion list, any other value keeps the default, and a null platFlag throws when
		// unboxed.
		String ids = "23,24,81,83,100";
		if (0 == platFlag) {
			ids = "21,22,23,24,100";
		}
		sql.append("select * from init_busi_info where busiCode not in(");
		// CheckUtil.getInHql formats the list as the body of the NOT IN clause.
		sql.append(CheckUtil.getInHql(ids));
		sql.append(")");
		sql.append(" order by showIndex ");
		List<Map> allData = queryMap(sql.toString());
		if (CheckUtil.isNotEmpty(allData)) {
			// showIndex is renumbered from 1 in the template's showIndex order, so gaps in the
			// template numbers do not carry over.
			int showIndex = 1;
			for (Map<String, Object> data : allData) {
				BusiInfo entity = new BusiInfo();
				entity.setCorpCode(corpCode);
				entity.setBusiCode(EntityUtil.getStringValue(data, "busiCode"));//业务编号
				entity.setBusiName(EntityUtil.getStringValue(data, "busiName"));//业务名称
				entity.setBusiType(EntityUtil.getIntegerValue(data, "busiType"));//业务类型
				entity.setBusiMemo("");//业务说明
				entity.setParentCode(EntityUtil.getStringValue(data, "parentCode"));//父级业务
				entity.setStatusCode(1);//数据状态
				entity.setHoldFlag(1);//应用特性
				entity.setShowIndex(showIndex++);
				entity.setPaymentFlag(EntityUtil.getIntegerValue(data, "paymentFlag"));//付款标识
				entity.setFlowFlag(EntityUtil.getIntegerValue(data, "showFlag"));//流转标识
				entity.setShowFlag(EntityUtil.getIntegerValue(data, "flowFlag"));//显示标识
				insert(entity);
			}
		}
	}

	/**
	 * 初始化平台通用应用
	 * @param corpCode
	 */
	public void initPlatBusi(String corpCode) {
		// Platform corps receive a fixed list of included busiCodes, where initCorpBusi uses a
		// list of exclusions. Numbering restarts at 1 in template order.
		List<Map> allData = queryMap("select * from init_busi_info where busiCode in(10,12,23,24,81,83,100) order by showIndex");
		if (CheckUtil.isNotEmpty(allData)) {
			int showIndex = 1;
			for (Map<String, Object> data : allData) {
				BusiInfo entity = new BusiInfo();
				entity.setCorpCode(corpCode);
				entity.setBusiCode(EntityUtil.getStringValue(data, "busiCode"));//业务编号
				entity.setBusiName(EntityUtil.getStringValue(data, "busiName"));//业务名称
				entity.setBusiType(EntityUtil.getIntegerValue(data, "busiType"));//业务类型
				entity.setBusiMemo("");//业务说明
				entity.setParentCode(EntityUtil.getStringValue(data, "parentCode"));//父级业务
				entity.setStatusCode(1);//数据状态
				entity.setHoldFlag(1);//应用特性
				entity.setShowIndex(showIndex++);
				entity.setPaymentFlag(EntityUtil.getIntegerValue(data, "paymentFlag"));//付款标识
				entity.setFlowFlag(EntityUtil.getIntegerValue(data, "showFlag"));//流转标识
				entity.setShowFlag(EntityUtil.getIntegerValue(data, "flowFlag"));//显示标识
				
				insert(entity);
			}
		}
	}
	
	
	/**
	 * 初始化机构银行类型
	 * @param corpCode
	 */
	public void initCorpBankType(String corpCode) {
		// Copies every template bank type with holdFlag 0, status 1 and showIndex renumbered from
		// 1. Unlike initCorpBankTypeTest, rows with bankType 0 are kept.
		List<Map> allData = queryMap("select * from init_bank_type");
		if (CheckUtil.isNotEmpty(allData)) {
			int showIndex = 1;
			for (Map<String, Object> data : allData) {
				BankType entity = new BankType();
				entity.setCorpCode(corpCode);
				entity.setTypeCode((String) data.get("typeCode"));
				entity.setTypeName((String) data.get("typeName"));
				// bankType goes through String.valueOf and then CheckUtil.getInteger, so numeric
				// and text columns are both accepted. A null column reaches the parser as the text
				// "null".
				entity.setBankType(CheckUtil.getInteger(String.valueOf(data.get("bankType"))));
				entity.setTypeMemo("");
				entity.setStatusCode(1);
				entity.setHoldFlag(0);
				entity.setShowIndex(showIndex++);
				insert(entity);
			}
		}
	}
	
	/**
	 * 初始化预算科目
	 * @param corpCode
	 * @param sqlList
	 */
	public void insertCorpBudgetSubject(String corpCode, List sqlList){
		// Inserts each subject directly as an entity, with a fresh CheckUtil.getUUID key, and
		// numbers showIndex in query order starting at 1.
		List<Map> allData = queryMap("select * from init_budget_subject");
		if (CheckUtil.isNotEmpty(allData)) {
			int showIndex = 1;
			for (Map<String, Object> data : allData) {
				BudgetSubject entity = new BudgetSubject();
				entity.setSubjectUUID(CheckUtil.getUUID());
				entity.setCorpCode(corpCode);
				entity.setSubjectCode((String) data.get("subjectCode"));//科目编码
				entity.setSubjectName((String) data.get("subjectName"));//科目名称
				entity.setParentCode((String) data.get("parentCode"));//父级编码
				// Numeric flags are read with the same String.valueOf and CheckUtil.getInteger
				// conversion used for bank types.
				entity.setSubjectType(CheckUtil.getInteger(String.valueOf(data.get("subjectType"))));//科目类型
				entity.setInputFlag(CheckUtil.getInteger(String.valueOf(data.get("inputFlag"))));//录入标识
				entity.setControlFlag(CheckUtil.getInteger(String.valueOf(data.get("controlFlag"))));//控制标识
				entity.setDetailFlag(CheckUtil.getInteger(String.valueOf(data.get("detailFlag"))));//明细标识
				entity.setParentFlag(CheckUtil.getInteger(String.valueOf(data.get("parentFlag"))));//分级标识
				entity.setSubjectRelation((String) data.get("subjectRelation"));//科目子集
				entity.setShowIndex(showIndex++);//显示顺序
				entity.setShowMemo((String) data.get("showMemo"));//显示含义
				entity.setStatusCode(CheckUtil.getInteger(String.valueOf(data.get("statusCode"))));
				insert(entity);
			}
		}
	}
	
	/**
	 * 初始化周期类型
	 * @param corpCode
	 * @param sqlList
	 */
	public void insertCorpBudgetCycleType(String corpCode, List sqlList){
		// Each cycle type gets a new UUID and is inserted as an entity, with showIndex counting
		// from 1 in query order.
		List<Map> allData = queryMap("select * from init_budget_cycle");
		if (CheckUtil.isNotEmpty(allData)) {
			int showIndex = 1;
			for (Map<String, Object> data : allData) {
				BudgetCycle entity = new BudgetCycle();
				entity.setCycleUUID(CheckUtil.getUUID());
				entity.setCorpCode(corpCode);
				entity.setCycleType(CheckUtil.getInteger(String.valueOf(data.get("cycleType"))));//周期类型
				entity.setChildFlag(CheckUtil.getInteger(String.valueOf(data.get("childFlag"))));//子集标识
				entity.setChildType(CheckUtil.getInteger(String.valueOf(data.get("childType"))));//子集类型
				entity.setNatureFlag(CheckUtil.getInteger(String.valueOf(data.get("natureFlag"))));//周期性质
				entity.setCycleMemo((String) data.get("cycleMemo"));//周期说明
				entity.setShowIndex(showIndex++);//显示顺序
				entity.setStatusCode(CheckUtil.getInteger(String.valueOf(data.get("statusCode"))));
				insert(entity);
			}
		}
	}
	
	/**
	 * 初始化机构银行类型(测试)
	 * @param corpCode
	 * @param sqlList
	 */
	public void initCorpBankTypeTest(String corpCode, List sqlList){
		// Unlike initCorpBankType, this skips template rows with bankType 0 and emits SQL into
		// sqlList, with ids from the sys_bank_type generator, instead of inserting entities.
		List<Map> allData = queryMap("select * from init_bank_type where bankType<>0");
		String sql = "insert into sys_bank_type values ";
		if (CheckUtil.isNotEmpty(allData)) {
			SysGenerator sysG=getEntity(SysGenerator.class,"sys_bank_type");
			int nowSign = sysG.getGen_value();
			int showIndex = 1;
			for (Map<String, Object> data : allData) {
				// Positional values are id, corp, bankType (not quoted), typeCode, typeName, an
				// empty string, showIndex, then 0 and 1.
				sqlList.add(sql + "(" + nowSign + ",'" + corpCode + "'," + data.get("bankType") 
						+ ",'" + data.get("typeCode") + "','" + data.get("typeName") + "',"
						+ "'',"+ showIndex + ",0,1)");
				nowSign++;
				showIndex++;
			}
			// Moves the generator to one past the last id used, so 3 rows starting at 50 leave
			// gen_value at 53.
			sqlList.add("update sys_generator set gen_value = " + nowSign + " where gen_name='sys_bank_type'");
		}
	}
	
	/**
	 * 初始化机构消息
	 * @param corpCode
	 */
	public void initCorpLead(String corpCode) {
		// Copies guide rows that have orgFlag=1 as entities. isMain, isInit and isSelf use
		// Integer.parseInt, so a null or non-numeric value throws and stops the rows that remain.
		List<Map> allData = queryMap("select * from init_lead_info where orgFlag=1");
		if (CheckUtil.isNotEmpty(allData)) {
			int showIndex = 1;
			for (Map<String, Object> data : allData) {
				SystemLeadInfo entity = new SystemLeadInfo();
				entity.setCorpCode(corpCode);
				entity.setDataSource((String) data.get("dataSource"));
				entity.setLeadContent((String) data.get("leadContent"));
				entity.setLeadSign((String) data.get("leadSign"));
				entity.setLeadTitle((String) data.get("leadTitle"));
				entity.setMenuCode((String) data.get("menuCode"));
				entity.setIsMain(Integer.parseInt(String.valueOf(data.get("isMain"))));
				entity.setIsInit(Integer.parseInt(String.valueOf(data.get("isInit"))));
				entity.setIsSelf(Integer.parseInt(String.valueOf(data.get("isSelf"))));
				insert(entity);
			}
		}
	}
	
	/**
	 * 初始化机构消息(测试)
	 * @param corpCode
	 * @param sqlList
	 */
	public void initCorpLeadTest(String corpCode, List sqlList) {
		// Reads the same rows as initCorpLead, but emits SQL with ids from the sys_lead_info
		// generator instead of inserting entities.
		List<Map> allData = queryMap("select * from init_lead_info where orgFlag=1");
		String sql = "insert into sys_lead_info values ";
		if (CheckUtil.isNotEmpty(allData)) {
			SysGenerator sysG=getEntity(SysGenerator.class,"sys_lead_info");
			int nowSign = sysG.getGen_value();
			int showIndex = 1;
			for (Map<String, Object> data : allData) {
				// Positional values are id, title, content, sign, data source, corp and menu code
				// (all quoted), then isMain, isInit and isSelf (not quoted).
				sqlList.add(sql + "(" + nowSign + ",'" + data.get("leadTitle") + "','" + data.get("leadContent") 
						+ "','" + data.get("leadSign") + "','" + data.get("dataSource") + "',"
						+ "'"+ corpCode + "','" + data.get("menuCode") + "'," + data.get("isMain") + "," + data.get("isInit")
						+ "," + data.get("isSelf") + ")");
				nowSign++;
				showIndex++;
			}
			sqlList.add("update sys_generator set gen_value = " + nowSign + " where gen_name='sys_lead_info'");
		}
	}
	
	/**
	 * 初始化平台指引(测试)
	 * @param corpCode
	 * @param sqlList
	 */
	public void initPlatLead(String corpCode, List sqlList) {
		// Same as initCorpLeadTest but for template rows with orgFlag=0. It draws on the same
		// sys_lead_info generator.
		List<Map> allData = queryMap("select * from init_lead_info where orgFlag=0");
		String sql = "insert into sys_lead_info values ";
		if (CheckUtil.isNotEmpty(allData)) {
			SysGenerator sysG=getEntity(SysGenerator.class,"sys_lead_info");
			int nowSign = sysG.getGen_value();
			int showIndex = 1;
			for (Map<String, Object> data : allData) {
				sqlList.add(sql + "(" + nowSign + ",'" + data.get("leadTitle") + "','" + data.get("leadContent") 
						+ "','" + data.get("leadSign") + "','" + data.get("dataSource") + "',"
						+ "'"+ corpCode + "','" + data.get("menuCode") + "'," + data.get("isMain") + "," + data.get("isInit") 
						+ "," + data.get("isSelf") + ")");
				nowSign++;
				showIndex++;
			}
			sqlList.add("update sys_generator set gen_value = " + nowSign + " where gen_name='sys_lead_info'");
		}
	}
	
	/**
	 * 初始化货币信息
	 * @param corpCode
	 * @param sqlList
	 */
	public void initCorpCurrency(String corpCode, List sqlList){
		// Unlike the other SQL-emitting initializers, this names its columns. currencyUUID
		// receives the generator value.
		List<Map> allData = queryMap("select * from init_currency_info");
		String sql="insert into sys_currency_info (currencyUUID,corpCode,currencyCode,englishName,chineseName,depositCode,standardFlag,showIndex,holdFlag,statusCode) values ";
		if (CheckUtil.isNotEmpty(allData)) {
			SysGenerator sysG=getEntity(SysGenerator.class,"sys_currency_info");
			int nowSign = sysG.getGen_value();
			int showIndex = 1;
			for (Map<String, Object> data : allData) {
				// standardFlag goes in without quotes and the text columns are quoted. The
				// constants 0 and 1 fill holdFlag and statusCode.
				sqlList.add(sql + "(" + nowSign + ",'" + corpCode + "','" + data.get("currencyCode") + "','" + data.get("englishName")
						+ "','" + data.get("chineseName") + "'," + "'"+ data.get("depositCode") + "',"
						+ data.get("standardFlag") + "," + showIndex + ",0,1)");
				nowSign++;
				showIndex++;
			}
			sqlList.add("update sys_generator set gen_value = " + nowSign + " where gen_name='sys_currency_info'");
		}
	}
	
	/**
	 * 初始化机构默认系统参数
	 * @param corpCode
	 */
	public void initCorpDefine(String corpCode){
		// Copies every template define with orgFlag=1 for the corp in one INSERT ... SELECT. The
		// column order and the constant 1s map by position onto sys_define_info.
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append("insert into sys_define_info select ?")
			.append(",defineCode,defineType,defineName,defineValue,defineMemo,1,holdFlag,1 from init_define_info where orgFlag=1 ");
		execute(sqlBuffer.toString(),corpCode);
	}

	/**
	 * Only collect_bank_type also updates defineMemo. Every other code changes defineValue alone.
	 * defineCode must not be null, because equals is called on it.
	 */
	public void updateCorpDefine(String corpCode,String defineValue,String defineMemo,String defineCode){
		String sql = "";
		if(defineCode.equals("collect_bank_type")){
			sql="update sys_define_info set defineValue = ?,defineMemo=? where corpCode=? and defineCode=? ";
			execute(sql,defineValue,defineMemo,corpCode,defineCode);
		}else{
			sql="update sys_define_info set defineValue = ? where corpCode=? and defineCode=? ";
			execute(sql, defineValue,corpCode,defineCode);
		}
		
	}
	
	/**
	 * Returns the defineValue row as a map, or whatever getMap gives when no row matches.
	 */
	public Map getCorpDefine(String corpCode, String defineCode){
		String sql="select defineValue from sys_define_info where corpCode=? and defineCode=? ";
		return getMap(sql,corpCode,defineCode);
	}
	
	/**
	 * [银企直联]初始化直联默认系统参数
	 * @param corpCode
	 */
	public void initBankDefine(String corpCode){
		// Same shape as initCorpDefine, but it selects template defines with platFlag=1.
		execute("insert into sys_define_info select '"+corpCode+"',defineCode,defineType,defineName,defineValue,defineMemo,1,holdFlag,1 from init_define_info where platFlag=1");
	}

	/**
	 * 初始化机构单位类型
	 * @param corpCode
	 * @param initType
	 */
	public void initCorpUnitType(String corpCode,int initType){
		// initType is joined into the SQL as an int and corpCode is bound. The template typeCode,
		// typeName and showIndex are followed by the constants 0 and 1.
		execute("insert into sys_unit_type select ?,typeCode,typeName,showIndex,0,1 from init_unit_type where initType="+initType,corpCode);
	}
	
	/**
	 * [平台企业]查询待开通银行渠道
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryBankCanalInit(QueryBean queryBean) {
		// The 1=1 condition lets each optional filter start with "and".
		StringBuffer hql=new StringBuffer();
		hql.append("select a.canalCode,a.canalName,a.canalType,a.typeCode ");
		hql.append("from sys_canal_info a where 1=1 ");

		// Clears limits first so that names bound by an earlier use of the same QueryBean do not
		// carry into this query.
		queryBean.clearLimit();
		String statusCode =(String) queryBean.getParam("statusCode");
		if(CheckUtil.isNotEmpty(statusCode)){
			hql.append("and a.statusCode=:statusCode ");
			// statusCode arrives as text and is bound as an Integer. A non-numeric value throws
			// NumberFormatException.
			queryBean.addLimit("statusCode", Integer.valueOf(statusCode));
		}
		
		// Reads the parameter named cancelCodeIn. Each comma-separated code gets its own named
		// parameter, canalCode0, canalCode1 and so on. For example, "'A', B" binds A and B.
		String canalCodeIn=(String) queryBean.getParam("cancelCodeIn");
		if(CheckUtil.isNotEmpty(canalCodeIn)){
			String[] canalCodes = canalCodeIn.split(",");
			hql.append("and a.canalCode in(");
			for(int i=0;i<canalCodes.length;i++){
				if(i>0){
					hql.append(",");
				}
				String code = canalCodes[i].trim();
				// The length check keeps a lone quote character from reaching substring(1,0),
				// which would throw.
				if(code.length()>1 && code.startsWith("'") && code.endsWith("'")){
					code = code.substring(1, code.length()-1);
				}
				hql.append(":canalCode"+i);
				queryBean.addLimit("canalCode"+i, code);
			}
			hql.append(") ");
		}
		
		hql.append("order by a.showIndex");
		queryBean.setQuery(hql.toString());
		List<Map> list = query(queryBean);
		return list;
	}
	
	/**
	 * 开通银行渠道
	 * @param corpCode
	 * @param typeCode
	 * @param canalCode
	 */
	public void setupBankCanal(String corpCode,String typeCode,String canalCode){
		// Unlike insertPlatformCorpInfo, every listed canal receives the supplied typeCode as its
		// bankType rather than its own. canalCode is formatted by CheckUtil.getInHql.
		StringBuffer hql=new StringBuffer();
		hql.append("insert into sys_bank_canal (corpCode,bankType,canalCode) ");
		hql.append("select ?,?,b.canalCode ");
		hql.append("from sys_canal_info b where b.canalCode in (").append(CheckUtil.getInHql(canalCode)).append(")");
		execute(hql.toString(),corpCode,typeCode);
	}
	
	/**
	 * [平台企业]银企直连-查询银行渠道
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryBankCanalInfo(QueryBean queryBean) {
		// Always filters on the corpCode query parameter. Rows are not ordered.
		StringBuffer hql=new StringBuffer();
		hql.append("select * ");
		hql.append("from sys_bank_canal a where corpCode =:corpCode ");
		queryBean.clearLimit();
		String corpCode=(String) queryBean.getParam("corpCode");
		queryBean.addLimit("corpCode", corpCode);
		queryBean.setQuery(hql.toString());
		List<Map> list = query(queryBean);
		return list;
	}
	
	/**
	 * 更新用户绑定的证书
	 */
	public void updateCorpUserInfo(UserInfo userInfo,CorpCert corpCert){
		// Copies the certificate code into certName and saves the whole entity through update.
		userInfo.setCertName(corpCert.getCertCode());
		update(userInfo);
	}
	
	/**
	 * 查询用户信息
	 * @param corpCode
	 * @param userCode
	 * @return
	 */
	public UserInfo queryUserInfo(String corpCode, String userCode) {
		// Loads the user by corpCode plus userCode through getEntityByID.
		return getEntityByID(UserInfo.class, corpCode, "userCode", userCode);
	}
	
	/**
	 * 加载平台开户信息
	 * @param queryBean
	 * @return
	 */
	public List<Map> loadCustomerInfo(QueryBean queryBean) {
		StringBuffer hql=new StringBuffer();
		hql.append("select a.corpCode,a.corpName,a.unitName,a.tradeName,a.paperCode,a.statusCode,a.billStatus,a.statusName,a.auditName,a.platName,a.platCode,a.corpNum ,a.startTime,a.endTime,a.orgUser ");
		hql.append("from v_corp_info a ");
		// Only rows with billStatus above 0 are listed. A showAll of "0" also drops billStatus 40.
		hql.append("where a.billStatus>0 ");
		queryBean.clearLimit();
		String showAll=(String) queryBean.getParam("showAll");
		if(CheckUtil.isNotEmpty(showAll) && showAll.equals("0")){//为0时不显示billStatus为40的数据
			hql.append("and a.billStatus != 40 ");
		}
		String platCode=(String) queryBean.getParam("platCode");
		if(CheckUtil.isNotEmpty(platCode)){
			hql.append("and a.platCode =:platCode ");
			queryBean.addLimit("platCode", platCode);
		}
		String workerCode=(String) queryBean.getParam("corpCode");
		if(CheckUtil.isNotEmpty(workerCode)){
			hql.append("and a.corpCode like :workerCode ");
			queryBean.addLimit("workerCode", "%"+workerCode+"%");
		}
		String corpNum=(String) queryBean.getParam("corpNum");
		if(CheckUtil.isNotEmpty(corpNum)){
			hql.append("and a.corpNum like :corpNum ");
			queryBean.addLimit("corpNum", "%"+corpNum+"%");
		}
		String workerName=(String) queryBean.getParam("corpName");
		if(CheckUtil.isNotEmpty(workerName)){
			hql.append("and a.corpName like :workerName ");
			queryBean.addLimit("workerName", "%"+workerName+"%");
		}
		String paperCode=(String) queryBean.getParam("paperCode");
		if(CheckUtil.isNotEmpty(paperCode)){
			hql.append("and a.paperCode like :paperCode ");
			queryBean.addLimit("paperCode", "%"+paperCode+"%");
		}
		// An explicit unitUUID list takes precedence over the units the user manages. Everything
		// except digits and commas is stripped, so "12,3a;4" becomes "12,34".
		String unitUUID=(String) queryBean.getParam("unitUUID");//指定单位范围时优先于用户管辖的单位
		if(CheckUtil.isNotEmpty(unitUUID)){
			//单位编号只保留数字和逗号
			hql.append("and a.unitUUID in (").append(unitUUID.replaceAll("[^\\d,]", "")).append(") ");
		}else{
			// Otherwise the query is limited to active units linked to queryBean.getUserCode()
			// through sys_user_unit.
			hql.append("and a.unitCode in (");//用户管辖的单位
			hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
			hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
			hql.append(") ");
			queryBean.addLimit("userCode", queryBean.getUserCode());
		}
		String statusCode=(String) queryBean.getParam("statusCode");
		if(CheckUtil.isNotEmpty(statusCode)){
			hql.append("and a.statusCode=:statusCode ");
			queryBean.addLimit("statusCode", Integer.valueOf(statusCode));
		}
		//解析排序字段(默认支持多字段排序)
		String sortName=(String) queryBean.getParam("sort");
		String sortType=(String) queryBean.getParam("order");
		if(CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)){
			String[] sortNames=sortName.split(",");
			String[] sortTypes=sortType.split(",");
			hql.append("order by ");
			for(int i=0;i<sortNames.length;i++){
				if(i>0){
					hql.append(",");
				}
				//字段名只保留单词字符，排序方式只允许asc/desc
				String sortField = sortNames[i].replaceAll("[^\\w]", "");
				String sortOrder = i < sortTypes.length && "desc".equalsIgnoreCase(sortTypes[i].trim()) ? "desc" : "asc";
				hql.append("a."+sortField+" "+sortOrder);
			}
		}else{//默认按创建时间倒序
			hql.append("order by a.createTime desc");
		}
		queryBean.setQuery(hql.toString());

		List<Map> list = query(queryBean);
		return list;
	}
	
	/**
	 * Code, number and name filters match substrings. Results come newest first by createTime.
	 */
	public List<Map> loadPlatCorpInfo(QueryBean queryBean){
		StringBuffer hql=new StringBuffer();
		hql.append("select a.* ");
		hql.append("from plat_corp_info a ");
		hql.append("where 1=1 ");
		queryBean.clearLimit();
		String corpCode=(String) queryBean.getParam("corpCode");
		if(CheckUtil.isNotEmpty(corpCode)){
			hql.append("and a.corpCode like :corpCode ");
			queryBean.addLimit("corpCode", "%"+corpCode+"%");
		}
		String corpNum=(String) queryBean.getParam("corpNum");
		if(CheckUtil.isNotEmpty(corpNum)){
			hql.append("and a.corpNum like :corpNum ");
			queryBean.addLimit("corpNum", "%"+corpNum+"%");
		}
		String corpName=(String) queryBean.getParam("corpName");
		if(CheckUtil.isNotEmpty(corpName)){
			hql.append("and a.corpName like :corpName ");
			queryBean.addLimit("corpName", "%"+corpName+"%");
		}
		String startTime=(String) queryBean.getParam("startTime");
		if(CheckUtil.isNotEmpty(startTime)){
			// DateUtil.getBeginDate and getEndDate turn the day strings into bounds. startTime and
			// endTime are compared with their own columns, so a row matches when its period lies
			// inside the range.
			Date beginDateTime = DateUtil.getBeginDate(startTime);
			hql.append("and a.startTime >=:startTime ");
			queryBean.addLimit("startTime", beginDateTime);
		}
		String endTime=(String) queryBean.getParam("endTime");
		if(CheckUtil.isNotEmpty(endTime)){
			Date endDateTime = DateUtil.getEndDate(endTime);
			hql.append("and a.endTime <=:endTime ");
			queryBean.addLimit("endTime", endDateTime);
		}
		hql.append("order by a.createTime desc");
		queryBean.setQuery(hql.toString());
		List<Map> list = query(queryBean);
		return list;
	}
	
	
	
	/**
	 * Lists the corp's rows whose certType is not null. Without sort parameters they come in
	 * descending showIndex order.
	 */
	public List<Map> queryDetailInfo(QueryBean queryBean){
		StringBuffer hql=new StringBuffer();
		hql.append("select a.* from v_corp_cert a ");
		hql.append("where a.corpCode=:corpCode and a.certType is not null ");
		
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", (String) queryBean.getParam("corpCode"));
		
		String sortName = (String) queryBean.getParam("sort");
		String sortType = (String) queryBean.getParam("order");
		if (CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)) {
			String[] sortNames = sortName.split(",");
			String[] sortTypes = sortType.split(",");
			hql.append("order by ");
			for (int i = 0; i < sortNames.length; i++) {
				if (i > 0) {
					hql.append(",");
				}
				//字段名只保留单词字符，排序方式只允许asc/desc
				String sortField = sortNames[i].replaceAll("[^\\w]", "");
				String sortOrder = i < sortTypes.length && "desc".equalsIgnoreCase(sortTypes[i].trim()) ? "desc" : "asc";
				hql.append("a." + sortField + " " + sortOrder);
			}
		} else {
			hql.append("order by a.showIndex desc ");
		}
		queryBean.setQuery(hql.toString());
		
		List<Map> list = query(queryBean);
		return list;
	}
	
	/**
	 * 平台银行获取平台开户银行信息
	 * @param queryBean
	 * @return
	 */
	public Map<String,Object> getPlatBankInfo(QueryBean queryBean){
		// The "id" parameter carries the corp code. When it is null, the method returns null
		// without running a query.
		String corpCode = (String) queryBean.getParam("id");
		if(corpCode==null){
			return null;
		}
		StringBuffer sql = new StringBuffer();
		// Left joins add the bank type name and the province and city names, matched on sortCode.
		// The corp row is still returned when a lookup finds nothing.
		sql.append("select p.*,b.typeName,c.areaName provName,d.areaName cityName from plat_corp_info p ");
		sql.append(" left join init_bank_type b on p.typeCode = b.typeCode ");
		sql.append(" left join sys_area_init c on p.provCode = c.sortCode ");
		sql.append(" left join sys_area_init d on p.cityCode = d.sortCode ");
		sql.append(" where corpCode=? ");
		
		return getMap(sql.toString(), corpCode);
	}
	
	/**
	 * 加载企业信息
	 * @param queryBean
	 * @return
	 */
	public Map<String, Object> getCustomerInfo(QueryBean queryBean){
		// Returns null when "id" is missing. Otherwise it returns the v_corp_info row for that
		// corp code.
		String corpCode=(String) queryBean.getParam("id");
		if(corpCode==null){
			return null;
		}
		String sql = "select * from v_corp_info where corpCode=? ";
		return getMap(sql,corpCode);
	}
	
	/**
	 * 账号信息
	 * @param queryBean
	 * @return
	 */
	public Map<String,Object> getCustomerAccount(QueryBean queryBean){
		// "id" is converted with CheckUtil.getInteger, and a null result returns null. The corp
		// code comes from queryBean.getCorpCode(), so only the current corp's records can match.
		Integer accountUUID=CheckUtil.getInteger((String) queryBean.getParam("id"));
		if(accountUUID==null){
			return null;
		}
		String sql = "select * from v_corp_cert where corpCode=? and certUUID=?";
		return getMap(sql, queryBean.getCorpCode(), accountUUID);
	}
	
	/**
	 * 删除公司证书明细
	 * @param corpCode
	 */
	public void deleteCorpCert(String corpCode){
		String sql="delete from sys_corp_cert where corpCode=?";
		execute(sql,corpCode);
	}
	
	/**
	 * 删除公司渠道
	 * @param corpCode
	 */
	public void deleteBankCanal(String corpCode){
		String sql="delete from sys_bank_canal where corpCode=?";
		execute(sql,corpCode);
	}
	
	/**
	 * [删除] 机构初始化数据
	 * @param corpCode
	 */
	public void deleteCorpData(String corpCode){
		// Clears the seed data the init methods write: defines, currencies, business apps, areas,
		// unit types, guides, bank types, canals, budget subjects and cycles. Users, roles and
		// menus are left for deleteUserRoleMenuInfo.
		execute("delete from sys_define_info where corpCode=?",corpCode);
		execute("delete from sys_currency_info where corpCode=?",corpCode);
		execute("delete from sys_busi_info where corpCode=?",corpCode);
		execute("delete from sys_area_info where corpCode=?",corpCode);
		execute("delete from sys_unit_type where corpCode=?",corpCode);
		execute("delete from sys_Lead_info where corpCode=?",corpCode);
		execute("delete from sys_bank_type where corpCode=?",corpCode);
		execute("delete from sys_bank_canal where corpCode=?",corpCode);
		execute("delete from bgt_budget_subject where corpCode=?",corpCode);
		execute("delete from bgt_budget_cycle where corpCode=?",corpCode);
	}
	
	/**
	 * [删除] 用户角色菜单信息
	 * @param corpCode
	 */
	public void deleteUserRoleMenuInfo(String corpCode){
		// Removes the corp's roles, menus, users and every link between them, which undoes the
		// role setup and user creation above.
		execute("delete from sys_role_info where corpCode=?",corpCode);
		execute("delete from sys_menu_info where corpCode=?",corpCode);
		execute("delete from sys_role_menu where corpCode=?",corpCode);
		execute("delete from sys_user_info where corpCode=?",corpCode);
		execute("delete from sys_role_user where corpCode=?",corpCode);
		execute("delete from sys_user_menu where corpCode=?",corpCode);
	}
	
	/**
	 * 查询机构用户数量
	 * @return
	 */
	public int queryCorpUserCount(String corpCode){
		// Counts all of the corp's users, active or not, unlike getCorpUserCount.
		return countSQL("select count(*) from sys_user_info where corpCode=?",corpCode);
	}
	
	/**
	 * 检查客户编码的存在
	 * @param platCode 平台编码
	 * @param corpNum 客户编码
	 * @return boolean true:表示存在
	 */
	public boolean checkCustomerCodeExist(String platCode,String corpNum){
		// Counts rows whatever their statusCode, so inactive corps also count as using the code.
		String hql="select count(0) from sys_corp_info a where a.platCode=? and a.corpNum=? ";
		int count = countSQL(hql,platCode,corpNum);
		if(0<count){
			return true;
		}else{
			return false;
		}
	}
	

	
	/**
	 * 平台客户信息存在验证
	 * @param corpCode
	 * @return
	 */
	public boolean checkPlatCorpExist(String corpCode){
		String hql="select count(0) from plat_corp_info a where a.corpCode=? ";
		// Uses the inherited count rather than countSQL, with the same test that the result is
		// above zero.
		int count = count(hql,corpCode);
		if(count>0){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 账号信息存在验证
	 * @param certCode
	 * @return
	 */
	public boolean checkAccountCodeExist(String certCode){
		// Loads every sys_corp_cert row with this certCode across all corps, and reports true when
		// the list is not empty.
		String hql="from sys_corp_cert a where a.certCode=?";
		List list = query(hql,certCode);
		if(CheckUtil.isNotEmpty(list)){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 获取企业附件信息
	 * @param corpCode
	 * @return
	 */
	public Map<String,Object> getAttachFile(String corpCode){
		// The left join returns the corp row even when it has no attachment, with the attachment
		// columns then empty.
		String sql="select b.attachName,b.attachFile,b.hostUrl from sys_corp_info a LEFT JOIN sys_attach_info b ON a.linkUUID = b.linkUUID where a.corpCode=?";
		return getMap(sql,corpCode);
	}
	
	/**
	 * 更新图片地址
	 * @param hostUrl
	 * @param imgSign
	 */
	public void updateHostInfo(String hostUrl,String imgSign){
		String sql="update plat_corp_info set hostUrl=? , imgSign=? ";
		execute(sql,hostUrl,imgSign);
	}
	
	public void updPlatQrImg(String corpCode, byte[] arrCode){
		// The image bytes are bound as a parameter, not written into the SQL text.
		String sql = "update plat_corp_info set qrImg=? where corpCode=? ";
		execute(sql,arrCode,corpCode);
	}
	
	public PlatCorpInfo getEntity(String corpCode){
		// Returns the first match cast to PlatCorpInfo, or null when there is none.
		String hql = "from plat_corp_info vo where vo.corpCode=? ";
		List result = this.query(hql,corpCode);
		if(null!=result&&result.size()>0){
			return (PlatCorpInfo)result.get(0);
		}else{
			return null;
		}
	}
	
	/**
	 * 启用证书，用户列表
	 * @param corpCode
	 * @param enableCert
	 */
	public void updateCorpUserInfo(String corpCode, String enableCert){
		// Sets certFlag on every user of the corp. enableCert is converted by
		// CheckUtil.getInteger.
		String hql = "update sys_user_info set certFlag=? where corpCode=?";
		execute(hql, CheckUtil.getInteger(enableCert),corpCode);
	}

	/**
	 * 取得初始参数表中的客户默认出厂的密码
	 * @param default_password
	 * @return
	 */
	public Map<String, Object> getDefaultPassword(String default_password){
		// Looks up the template define with the given code among rows with platflag=1.
		String sql = "select * from init_define_info where platflag=1 and definecode = ?";
		return getMap(sql,default_password);
	}
	
	/**
	 * 删除单位用户
	 * @param corpCode
	 * @param oldUser
	 */
	public void deleteSysUser(String corpCode, String oldUser){
		// oldUser goes into the IN list as written, so it must already be a comma-separated list
		// of SQL literals. An empty value returns without deleting anything.
		if (CheckUtil.isEmpty(oldUser)) {// 没有原有用户
			return;
		}
		String sql = "delete from sys_user_info where corpCode=? and userCode in ("+oldUser+")";
		execute(sql , corpCode);
	}
	
	/**
	 * 删除用户角色
	 * @param corpCode
	 * @param oldUser
	 */
	public void deleteSysRoleUser(String corpCode, String oldUser){
		// Same rule for oldUser as deleteSysUser. Call it alongside deleteSysUser so the role
		// links follow the users.
		if (CheckUtil.isEmpty(oldUser)) {// 没有原有用户
			return;
		}
		String sql = "delete from sys_role_user where corpCode=? and userCode in ("+oldUser+")";
		execute(sql , corpCode);
	}
	
	public List<Map> queryAreaInfoByProvence(String parentCode){
		// Returns the child areas of parentCode from the template table, ordered by areaCode.
		String hql="select vo.areaCode,vo.areaName from init_area_info vo where vo.parentCode=? order by vo.areaCode";
		return queryMap(hql,parentCode);
	}

	public void delCorpCert(String corpCode) {
		String sql="delete from sys_corp_cert where corpCode=?";
		execute(sql, corpCode);
	}
	
	public Map queryUnitInfo(String platCode, Integer unitUUID) {
		// The argument named platCode is compared with corpCode, and only an active unit is
		// returned.
		String hql="select unitCode,unitName from sys_unit_info a where a.corpCode=? and unitUUID=? and a.statusCode=1";
		return getMap(hql,platCode,unitUUID);
	}

	public Map queryTradeInfo(String platCode, String tradeCode) {
		return getMap("select * from plat_trade_info a where a.platCode=? and a.tradeCode=?",platCode,tradeCode);
	}

	public Map querySumOrgUser(String platCode) {
		// Sums orgUser over the platform's active corps, so the total is null when there are none.
		return getMap("select sum(a.orgUser) total from sys_corp_info a where a.platCode=? and a.statusCode=1",platCode);
	}
	
	public Map queryPlatInfo(String platCode){
		// platCode is compared with plat_corp_info.corpCode.
		return getMap("SELECT a.orgNum,a.orgUser,a.platFlag,a.endTime,a.statusCode from plat_corp_info a where a.corpCode=?",platCode);
	}
	
	public Map getBankTypeName(String corpCode, String bankType){
		return getMap("SELECT a.typeName FROM sys_bank_type a where a.corpCode=? and a.typeCode=?",corpCode,bankType);
	}
	
	public boolean checkCorpNameExist(String platCode,String workerName,String corpCode){
		// Leaves the corp itself out, so keeping its own name is not counted as a clash.
		String hql="select count(0) from sys_corp_info a where a.platCode=? and a.corpName=? and a.corpCode<> ?";
		int count = countSQL(hql,platCode,workerName,corpCode);
		if(0<count){
			return true;
		}else{
			return false;
		}
	}
	
	public List<Map> queryOldUserList(String corpCode) {
		// Returns only userCode, using the same filter as queryCorpUserList.
		String sql ="select a.userCode from v_corp_cert a where a.corpCode=? and a.certType is null order by a.showIndex";
		return queryMap(sql,corpCode);
	}
	
	/**
	 * 新增用户的时候往单位-用户信息里面新增信息
	 * @param corpCert
	 * @param corpName
	 * @param sign
	 */
	public void insertCorpUserUnit(CorpCert corpCert,String corpName,String sign){
		// 机构的第一个管理员建立机构单位，其余管理员加入该单位
		if(CheckUtil.isEmpty(sign) && this.count(UnitInfo.class,corpCert.getCorpCode()) == 0){
			UnitInfo entity = new UnitInfo();
			entity.setCorpCode(corpCert.getCorpCode());
			entity.setUnitCode("1");
			entity.setUnitName(corpName);
			entity.setParentCode("0");
			entity.setUnitType(0);
			entity.setHoldFlag(1);
			entity.setStatusCode(1);
			// This is the same count that was just 0, so the first unit gets showIndex 0.
			entity.setShowIndex(this.count(UnitInfo.class,corpCert.getCorpCode()));
			insert(entity);
		}
		// Every call links the user to unit "1", whether that unit was created now or earlier.
		execute("insert into sys_user_unit values(?,?,?)",corpCert.getCorpCode(),corpCert.getUserCode(),"1");
	}
	
	
	public void deleteUserUnit(String corpCode, String oldUser){
		if (CheckUtil.isEmpty(oldUser)) {// 没有原有用户
			return;
		}
		// oldUser follows the same rule as in deleteSysUser: a list of SQL literals, and an empty
		// value is skipped.
		execute("delete from sys_user_unit where corpCode=? and userCode in ("+oldUser+")" , corpCode);
	}
	
}
