/*
 * Manages a corporation's user accounts as a Spring service: it creates, edits, disables, deletes,
 * unlocks and resets users, and it sets their accounts, managed units, roles, menus, corps and
 * budget cycles. Permission changes to units, roles and menus take one of two paths, chosen by the
 * corp's "double_audit" define row. When that row is enabled, an update* method stores a pending
 * FlowRecord (status 10) with "add"/"del" FlowField rows. The matching audit* method, run later by
 * a different user, applies the change or rejects it. The service keeps no state beyond its
 * injected DAOs, and the class-level @Transactional lets Spring roll back the writes already made
 * when an unchecked BusinessException is thrown partway through.
 */
package com.finance.system.service;

import com.finance.budget.dao.BudgetReportDao;
import com.finance.business.dao.WorkerDao;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.common.toolkit.SecurityUtil;
import com.finance.exception.BusinessException;
import com.finance.exception.DeleteHoldException;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.exception.FieldUsedException;
import com.finance.exception.LimitHoldException;
import com.finance.platform.dao.PlatformCorpDao;
import com.finance.system.dao.DefineDao;
import com.finance.system.dao.FlowDao;
import com.finance.system.dao.MenuDao;
import com.finance.system.dao.RoleDao;
import com.finance.system.dao.TaskDao;
import com.finance.system.dao.UnitDao;
import com.finance.system.dao.UserDao;
import com.finance.system.entity.AttachInfo;
import com.finance.system.entity.FlowField;
import com.finance.system.entity.FlowRecord;
import com.finance.system.entity.TaskUser;
import com.finance.system.entity.UnitInfo;
import com.finance.system.entity.UserCycle;
import com.finance.system.entity.UserInfo;
import com.finance.system.toolkit.CorpInfoUtil;
import com.finance.system.toolkit.MenuInfoUtil;
import com.finance.system.toolkit.RoleInfoUtil;
import com.finance.system.toolkit.SendEmailUtil;
import com.finance.system.toolkit.TreeBeanUtil;
import com.finance.system.toolkit.UnitInfoUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.RecordUtil;
import com.finance.toolkit.TraceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("userService")
@Transactional
public class UserService {
	/**
	 * Spring injects each DAO by type. Nothing else is held between calls, so every method works
	 * only through these collaborators and its own arguments.
	 */
	@Autowired
	private UserDao userDao;
	@Autowired
	private UnitDao unitDao;
	@Autowired
	private MenuDao menuDao;
	@Autowired
	private RoleDao roleDao;
	@Autowired
	private WorkerDao workerDao;
	@Autowired
	private PlatformCorpDao platformCorpDao;
	@Autowired
	private TaskDao taskDao;
	@Autowired
	private DefineDao defineDao;
	@Autowired
	private FlowDao flowDao;
	@Autowired
	private BudgetReportDao budgetReportDao;

	public void uploadCert(AttachInfo attachInfo) {
		// Stores the attachment entity exactly as passed in, with no checks on it.
		userDao.insert(attachInfo);
	}
	/**
	 * 绑定证书
	 * @param paramMap
	 * @param userBean
	 */
	public void bindCertInfo(Map<String,String> paramMap,UserBean userBean){
		// The lookup is scoped by the caller's corpCode, so a userUUID that belongs to another
		// corp is not found and leads to EntityLostException.
		Integer userUUID = CheckUtil.getInteger(paramMap.get("userUUID"));
		UserInfo userInfo = userDao.getUserInfoByUserUUID(userBean.getCorpCode(), userUUID);
		if(userInfo==null)
			throw new EntityLostException();
		
		userInfo.setCertName(paramMap.get("certName"));
		userInfo.setCertInfo(paramMap.get("certInfo"));
		userInfo.setCertBeginDate(DateUtil.getDate(paramMap.get("certBeginDate")));
		userInfo.setCertEndDate(DateUtil.getDate(paramMap.get("certEndDate")));
		// Overwrites all four certificate fields from the request, so a missing parameter sets
		// that field to whatever DateUtil or the map yields for null.
		userDao.update(userInfo);
		userDao.insertTraceInfo(userBean, "system_user_index", TraceUtil.MODIFY, "绑定证书信息："+userInfo.getUserName());
	}
	
	public void updateUserAccount(Map<String, String> paramMap, UserBean userBean) {
		Integer userUUID = CheckUtil.getInteger(paramMap.get("userUUID"));
		UserInfo userInfo = userDao.getUserInfoByUserUUID(userBean.getCorpCode(), userUUID);
		if (userInfo == null)
			throw new EntityLostException();
		
		// Works as replace-all: every existing grant is deleted before the new set is built, so an
		// empty queryFlag and tradeFlag together leave the user with no accounts.
		userDao.deleteUserAccount(userBean.getCorpCode(), userInfo.getUserCode());
		
		// Keys are account ids as strings and values are 0 for query and 1 for trade. The trade
		// loop runs second and overwrites, so queryFlag "5,7" with tradeFlag "7" gives {5:0, 7:1}.
		Map<String, Integer> userAuthMap = new HashMap<>();
		String queryFlag = paramMap.get("queryFlag");
		if (CheckUtil.isNotEmpty(queryFlag)) {
			String[] queryAccountUUID = queryFlag.split(",");
			for (String accountUUID : queryAccountUUID)
				userAuthMap.put(accountUUID, 0);
		}
		
		String tradeFlag = paramMap.get("tradeFlag");
		if (CheckUtil.isNotEmpty(tradeFlag)) {
			String[] tradeAccountUUID = tradeFlag.split(",");
			for (String accountUUID : tradeAccountUUID)
				userAuthMap.put(accountUUID, 1);
		}
		
		for (Map.Entry<String, Integer> entry : userAuthMap.entrySet()) {
			// An empty or non-numeric segment, such as the middle item of "5,,7", makes
			// Integer.parseInt throw NumberFormatException, and the transaction rolls back the
			// earlier delete.
			Integer accountUUID = Integer.parseInt(entry.getKey());
			if (CheckUtil.isNotEmpty(entry.getValue()) && CheckUtil.isNotEmpty(accountUUID))
				userDao.setupUserAccount(userBean.getCorpCode(), userInfo.getUserCode(), accountUUID, entry.getValue());
		}
		
		userDao.insertTraceInfo(userBean, "system_user_index", TraceUtil.MODIFY, "修改授权账户：" + userInfo.getUserName());
	}
	
	/**
	 * 判断当前用户是否已对该用户提交了待审核的修改
	 * @param queryBean
	 * @return
	 */
	public String isExistUserAudit(QueryBean queryBean){
		// Answers "Y" only when four things hold: double audit is enabled (defineValue "Y" and
		// holdFlag 0), the user exists, a status-10 record exists for the user's code, and the
		// first such record was submitted by the querying user. Otherwise the answer is "N".
		Map definaMap = defineDao.getDefineInfo(queryBean.getCorpCode(), "double_audit");
		if(definaMap != null && "Y".equals(definaMap.get("defineValue"))
				&&  0 == CheckUtil.getIntegerObj(definaMap.get("holdFlag"))){
			Integer userUUID = CheckUtil.getInteger((String)queryBean.getParam("id"));
			UserInfo userInfo = userDao.getUserInfoByUserUUID(queryBean.getCorpCode(), userUUID);
			if(userInfo != null){
				// Adds filters to the caller's QueryBean in place, so the caller sees these extra
				// params after the call.
				queryBean.addParam("billCode", userInfo.getUserCode());//单据编号
				queryBean.addParam("auditStatus", 10);//待审核状态
				List<Map> record = taskDao.queryFlowRecord(queryBean);
				if(record != null && record.size() > 0){
					// Only the first returned record is compared. If several are pending, the rest
					// are ignored.
					String userCode = (String)record.get(0).get("userCode");
					if(userCode.equals(queryBean.getUserCode())){
						return "Y";
					}
				}
				
			}
		}
		return "N";
	}
	/**
	 * 修改用户管理机构
	 * @param paramMap
	 * @param userBean
	 */
	public void updateUserUnit(Map<String, String> paramMap, UserBean userBean) {
		Integer userUUID = CheckUtil.getInteger(paramMap.get("userUUID"));
		UserInfo userInfo = userDao.getUserInfoByUserUUID(userBean.getCorpCode(), userUUID);
		if (userInfo == null)
			throw new EntityLostException();
		// The same "double_audit" test appears in the role and menu updates. It decides between
		// storing a pending request here and writing the unit links directly in the else branch.
		Map definaMap = defineDao.getDefineInfo(userBean.getCorpCode(), "double_audit");
		if(definaMap != null && "Y".equals(definaMap.get("defineValue"))
				&&  0 == CheckUtil.getIntegerObj(definaMap.get("holdFlag"))){// 启用
			// 添加数据到工作流记录表中
			QueryBean queryBean = new  QueryBean();
			queryBean.setCorpCode(userBean.getCorpCode());
			queryBean.setCount(0);
			queryBean.addParam("billCode", userInfo.getUserCode());//单据编号
			queryBean.addParam("auditStatus", 10);//待审核状态
			queryBean.addParam("operateCode", "userUnit");
			List<Map> recordList = taskDao.queryFlowRecord(queryBean);
			// At most one pending "userUnit" request is kept per target user. A repeat by the same
			// submitter is refused, while a pending request by someone else is deleted and
			// replaced by this one.
			if(recordList != null && recordList.size() > 0){
				if(userBean.getUserCode().equals((String)recordList.get(0).get("userCode"))){
					throw new BusinessException("当前用户已对该用户修改过，请等其他管理员审核后再次修改");
				}else{
					taskDao.delRecord(userBean.getCorpCode(),(String)recordList.get(0).get("recordUUID"));
				}
			}
			String userUnit = paramMap.get("userUnit");
			// The same bean is reused for the unit query, so the billCode, auditStatus and
			// operateCode filters are cleared first; otherwise they would narrow the unit lookup.
			queryBean.getParam().clear();
			queryBean.addParam("userUUID", paramMap.get("userUUID"));
			List<Map> unitList = userDao.queryUserUnitInfo(queryBean);
			// An empty userUnit means no units are wanted, so every current unit becomes a
			// deletion.
			String[] unitS = CheckUtil.isEmpty(userUnit) ? new String[0] : userUnit.split(",");
			List<String> units = new ArrayList<String>();
			for(String unit : unitS){
				units.add(unit);
			}
			String addUserUnitCode = "";// 需要增加的机构
			String delUserUnitCode = "";//需要删除的机构
			List<Map> unchange = new ArrayList<Map>();
			Map chan = null;
			// 获取需要删除的机构
			for(Map map : unitList){
				boolean isHas = false;
				String unitCode = (String)map.get("unitCode");
				for(String unit : units){
					if(unit.equals(unitCode)){
						isHas = true;
						units.remove(unit);
						break;
					}
				}
				if(!isHas){
					if(delUserUnitCode != ""){
						delUserUnitCode += ",";
					}
					delUserUnitCode += unitCode;
				}
			}
			// 获取需要添加的机构
			if(units.size()>0){
				for(String unit : units){
					if(addUserUnitCode != ""){
						addUserUnitCode += ",";
					}
					addUserUnitCode += unit;
				}
			}
			// The record is inserted before its fields are built from it and inserted. If nothing
			// changed, a record with no fields is still stored as pending.
			FlowRecord flowRecord = RecordUtil.initRecord(userBean, userInfo.getUserCode(),"userUnit");
			userDao.insert(flowRecord);
			List<FlowField> fieldList = new ArrayList<>();
			if(CheckUtil.isNotEmpty(addUserUnitCode)){
				RecordUtil.checkFlowField(flowRecord, fieldList, addUserUnitCode, "add");
			}
			if(CheckUtil.isNotEmpty(delUserUnitCode)){
				RecordUtil.checkFlowField(flowRecord, fieldList, delUserUnitCode, "del");
			}
			for(FlowField field : fieldList){
				userDao.insert(field);
			}
			userDao.insertTraceInfo(userBean, "system_user_index", TraceUtil.MODIFY,
					"修改用户管理单位-提交,操作人:" + userBean.getUserName() + ";修改用户:" + userInfo.getUserName());
		}else{ // 停用
			// Direct mode: all unit links are removed and then recreated from the comma list, so
			// an empty userUnit clears them.
			userDao.deleteUserUnit(userBean.getCorpCode(), userInfo.getUserCode());
			String userUnit = paramMap.get("userUnit");
			if (CheckUtil.isNotEmpty(userUnit))
				userDao.setupUserUnitByCodes(userBean.getCorpCode(), userInfo.getUserCode(), userUnit);
			 
			userDao.insertTraceInfo(userBean, "system_user_index", TraceUtil.MODIFY, "修改管理单位：" + userInfo.getUserName());
		}
	}

	/**
	 * 查询用户的管理单位信息
	 * @param queryBean
	 * @return
	 */
	public List<TreeBean> queryUserUnitInfoAll(QueryBean queryBean) {
		// Loads every unit of the corp, lets UnitInfoUtil mark the ones in the user's current unit
		// list, and turns the result into a tree.
		List<Map> unitInfoList = unitDao.queryUnitInfoAll(queryBean.getCorpCode());
		List<Map> userUnitList = userDao.queryUserUnitInfo(queryBean);
		UnitInfoUtil.parseSelectedUnitInfo(unitInfoList, userUnitList);
		return UnitInfoUtil.parseUnitInfoMap(unitInfoList);
	}
	/**
	 * Builds the same unit tree, but selections come from a pending record's FlowField rows rather
	 * than the live links, so the queryBean must carry the record filter that queryFlowField
	 * expects.
	 */
	public List<TreeBean> queryUserUnitForAudit(QueryBean queryBean) {
		List<Map> unitInfoList = unitDao.queryUnitInfoAll(queryBean.getCorpCode());
		List<Map> fieldList = taskDao.queryFlowField(queryBean);
		UnitInfoUtil.parseSelectedAuditUnitInfo(unitInfoList, fieldList);
		return UnitInfoUtil.parseUnitInfoMap(unitInfoList);
	}
	/**
	 * 修改用户单位信息-审核功能
	 * @param paramMap
	 * @param userBean
	 */
	public void auditUnit(Map<String, String> paramMap, UserBean userBean) {
		// Each check below throws BusinessException before any write. The checks are: both ids
		// present, the user exists, the record exists, the record is a "userUnit" request for this
		// user's code, the record is still status 10, and the auditor is not its submitter.
		String audit = paramMap.get("audit");
		String recordUUID = paramMap.get("recordUUID");
		String userUUID = paramMap.get("userUUID");
		if(CheckUtil.isEmpty(userUUID)){
			throw new BusinessException("当前审核单位信息异常");
		}
		if(CheckUtil.isEmpty(recordUUID)){
			throw new BusinessException("请选择一条审核信息");
		}
		UserInfo user = userDao.getUserInfoByUserUUID(userBean.getCorpCode(), CheckUtil.getInteger(userUUID));
		if(user == null){
			throw new BusinessException("当前修改管理单位用户异常,请确认后重试");
		}
		FlowRecord record = taskDao.getFlowRecordInfo(userBean.getCorpCode(), recordUUID);
		if(record == null){
			throw new BusinessException("当前审核不存在!");
		}else{
			if(!"userUnit".equals(record.getOperateCode())){
				throw new BusinessException("审核信息异常!");
			}else{
				if(!record.getBillCode().equals(user.getUserCode())){
					throw new BusinessException("当前审核信息和更改对象不匹配!");
				}
				if(record.getAuditStatus() != 10){
					throw new BusinessException("当前修改已被处理!");
				}
				if(userBean.getUserCode().equals(record.getUserCode())){
					throw new BusinessException("管理员不能审核自己提交权限修改!");
				}
			}
		}
		// 准备工作完成
		// 审核通过
		if(audit.equals("pass")){
			QueryBean queryBean = new QueryBean();
			queryBean.setCorpCode(userBean.getCorpCode());
			queryBean.setCount(0);
			queryBean.addParam("recordUUID", record.getRecordUUID());
			List<Map> fieldList = taskDao.queryFlowField(queryBean);
			String addUnit = "";
			String allUnit = "";
			// addUnit gathers only the "add" fields, while allUnit gathers every field code. For
			// example, fields add C and del A give addUnit "C" and allUnit "C,A", in query order.
			for(Map map : fieldList){
				if("add".equals((String)map.get("fieldType"))){
					if(addUnit != ""){
						addUnit += ",";
					}
					addUnit += map.get("fieldCode");
				}
				if(allUnit != ""){
					allUnit += ",";
				}
				allUnit += map.get("fieldCode");
			}
			// Every unit named in the request is removed first and then only the added ones are
			// inserted. Removed units stay gone, and added ones are not duplicated if they were
			// already linked.
			unitDao.deleteUserUnits(userBean.getCorpCode(), record.getBillCode(), allUnit);
			if(addUnit != ""){
				userDao.setupUserUnitByCodes(userBean.getCorpCode(), record.getBillCode(), addUnit);
			}
			// Approved requests end at status 50 and rejected ones at 20. Either way the record
			// leaves status 10, so a second audit hits the "已被处理" check.
			record.setAuditStatus(50);
		}else{
			// 审核不通过
			record.setAuditStatus(20);
		}
		record.setAuditTime(new Date());
		userDao.update(record);
		userDao.insertTraceInfo(userBean, "system_user_index", TraceUtil.MODIFY,
				"修改用户角色-审核,操作人:" + userBean.getUserName());
	}
	/**
	 * 更新用户角色信息
	 * @param paramMap
	 * @param userBean
	 */
	public void updateUserRole(Map<String,String> paramMap,UserBean userBean){
		// Follows the same two-mode flow as updateUserUnit, but with role codes and operateCode
		// "userRole". The variables named with Menu here hold role codes taken from the userRole
		// parameter.
		Integer userUUID = CheckUtil.getInteger(paramMap.get("userUUID"));
		UserInfo userInfo = userDao.getUserInfoByUserUUID(userBean.getCorpCode(), userUUID );
		if(userInfo==null)
			throw new EntityLostException();
		Map definaMap = defineDao.getDefineInfo(userBean.getCorpCode(), "double_audit");
		if(definaMap != null && "Y".equals(definaMap.get("defineValue"))
				&&  0 == CheckUtil.getIntegerObj(definaMap.get("holdFlag"))){// 启用
			// 添加数据到工作流记录表中
			QueryBean queryBean = new  QueryBean();
			queryBean.setCorpCode(userBean.getCorpCode());
			queryBean.setCount(0);
			queryBean.addParam("billCode", userInfo.getUserCode());//单据编号
			queryBean.addParam("auditStatus", 10);//待审核状态
			queryBean.addParam("operateCode", "userRole");
			List<Map> recordList = taskDao.queryFlowRecord(queryBean);
			if(recordList != null && recordList.size() > 0){
				if(userBean.getUserCode().equals((String)recordList.get(0).get("userCode"))){
					throw new BusinessException("当前用户已对选择账户角色修改，请等其他管理员审核后再次修改");
				}else{
					taskDao.delRecord(userBean.getCorpCode(),(String)recordList.get(0).get("recordUUID"));
				}
			}
			String userMenu = paramMap.get("userRole");
			queryBean.getParam().clear();
			queryBean.addParam("userUUID", paramMap.get("userUUID"));
			// Current roles come from userDao.queryUserRoleInfo with only userUUID set. They are
			// compared with the requested list to build the add and delete strings below.
			List<Map> roleList = userDao.queryUserRoleInfo(queryBean);
			String[] roleS = CheckUtil.isEmpty(userMenu) ? new String[0] : userMenu.split(",");
			List<String> rolee = new ArrayList<String>();
			for(String role : roleS){
				rolee.add(role);
			}
			String addUserMenuCode = "";// 需要增加的角色
			String delUserMenuCode = "";//需要删除的角色
			List<Map> unchange = new ArrayList<Map>();
			Map chan = null;
			// 获取需要删除的角色
			for(Map map : roleList){
				boolean isHas = false;
				String roleCode = (String)map.get("roleCode");
				for(String role : rolee){
					if(role.equals(roleCode)){
						isHas = true;
						rolee.remove(role);
						break;
					}
				}
				if(!isHas){
					if(delUserMenuCode != ""){
						delUserMenuCode += ",";
					}
					delUserMenuCode += roleCode;
				}
			}
			// 获取需要添加的角色
			if(rolee.size()>0){
				for(String role : rolee){
					if(addUserMenuCode != ""){
						addUserMenuCode += ",";
					}
					addUserMenuCode += role;
				}
			}
			// The pending request is stored as a FlowRecord for this user's code. Its add and del
			// FlowFields are built from it afterwards and inserted one by one.
			FlowRecord flowRecord = RecordUtil.initRecord(userBean, userInfo.getUserCode(),"userRole");
			userDao.insert(flowRecord);
			List<FlowField> fieldList = new ArrayList<>();
			if(CheckUtil.isNotEmpty(addUserMenuCode)){
				RecordUtil.checkFlowField(flowRecord, fieldList, addUserMenuCode, "add");
			}
			if(CheckUtil.isNotEmpty(delUserMenuCode)){
				RecordUtil.checkFlowField(flowRecord, fieldList, delUserMenuCode, "del");
			}
			for(FlowField field : fieldList){
				userDao.insert(field);
			}
			userDao.insertTraceInfo(userBean, "system_user_index", TraceUtil.MODIFY,
					"修改用户角色-提交,操作人:" + userBean.getUserName() + ";修改用户:" + userInfo.getUserName());
		}else{
			// Direct mode replaces every role link from the comma list, and an empty userRole
			// leaves the user with none.
			userDao.deleteUserRole(userBean.getCorpCode(), userInfo.getUserCode());
			String userUnit = paramMap.get("userRole");
			if (CheckUtil.isNotEmpty(userUnit))
				userDao.setupUserRoleByCode(userBean.getCorpCode(), userInfo.getUserCode(), userUnit);

			userDao.insertTraceInfo(userBean, "system_user_index", TraceUtil.MODIFY, "修改用户角色：" + userInfo.getUserName());
		}
		
	}
	
	/**
	 * Role counterpart of auditUnit with the same guard sequence. On approval it removes every
	 * role in the request through roleDao.deleteRoleUsers and re-adds only the "add" codes.
	 */
	public void auditRole(Map<String, String> paramMap, UserBean userBean) {
		String audit = paramMap.get("audit");
		String recordUUID = paramMap.get("recordUUID");
		String userUUID = paramMap.get("userUUID");
		if(CheckUtil.isEmpty(userUUID)){
			throw new BusinessException("当前审核权限信息异常");
		}
		if(CheckUtil.isEmpty(recordUUID)){
			throw new BusinessException("请选择一条审核信息");
		}
		UserInfo user = userDao.getUserInfoByUserUUID(userBean.getCorpCode(), CheckUtil.getInteger(userUUID));
		if(user == null){
			throw new BusinessException("当前修改权限用户异常,请确认后重试");
		}
		FlowRecord record = taskDao.getFlowRecordInfo(userBean.getCorpCode(), recordUUID);
		if(record == null){
			throw new BusinessException("当前审核不存在!");
		}else{
			if(!"userRole".equals(record.getOperateCode())){
				throw new BusinessException("审核信息异常!");
			}else{
				if(!record.getBillCode().equals(user.getUserCode())){
					throw new BusinessException("当前审核信息和更改对象不匹配!");
				}
				if(record.getAuditStatus() != 10){
					throw new BusinessException("当前修改已被处理!");
				}
				if(userBean.getUserCode().equals(record.getUserCode())){
					throw new BusinessException("管理员不能审核自己提交权限修改!");
				}
			}
		}
		// 准备工作完成
		// 审核通过
		if(audit.equals("pass")){
			QueryBean queryBean = new QueryBean();
			queryBean.setCorpCode(userBean.getCorpCode());
			queryBean.setCount(0);
			queryBean.addParam("recordUUID", record.getRecordUUID());
			List<Map> fieldList = taskDao.queryFlowField(queryBean);
			String addRole = "";
			String allRole = "";
			for(Map map : fieldList){
				if("add".equals((String)map.get("fieldType"))){
					if(addRole != ""){
						addRole += ",";
					}
					addRole += map.get("fieldCode");
				}
				if(allRole != ""){
					allRole += ",";
				}
				allRole += map.get("fieldCode");
			}
			roleDao.deleteRoleUsers(userBean.getCorpCode(), record.getBillCode(), allRole);
			if(addRole != ""){
				userDao.setupUserRoleByCode(userBean.getCorpCode(), record.getBillCode(), addRole);
			}
			record.setAuditStatus(50);
		}else{
			// 审核不通过
			record.setAuditStatus(20);
		}
		record.setAuditTime(new Date());
		userDao.update(record);
		userDao.insertTraceInfo(userBean, "system_user_index", TraceUtil.MODIFY,
				"修改用户角色-审核,操作人:" + userBean.getUserName());
	}
	/**
	 * 查询用户的角色信息列表
	 * @param queryBean
	 * @return
	 */
	public List<TreeBean> queryUserRoleInfoAll(QueryBean queryBean){
		// Marks the user's roles inside the corp's full role list and converts that list to a
		// tree.
		List<Map> roleInfoList = roleDao.queryRoleInfoAll(queryBean.getCorpCode());
		List<Map> userRoleList = userDao.queryUserRoleInfo(queryBean);
		RoleInfoUtil.parseSelectedRoleInfo(roleInfoList, userRoleList);
		return RoleInfoUtil.parseRoleInfoMap(roleInfoList);
	}
	/**
	 * Marks roles from a pending record's FlowField rows instead of the live assignment, for the
	 * audit screen.
	 */
	public List<TreeBean> queryUserRoleForAudit(QueryBean queryBean) {
		List<Map> roleInfoList = roleDao.queryRoleInfoAll(queryBean.getCorpCode());
		List<Map> fieldList = taskDao.queryFlowField(queryBean);
		RoleInfoUtil.parseSelectedAuditUserInfo(roleInfoList, fieldList);
		return RoleInfoUtil.parseRoleInfoMap(roleInfoList);
	}
	/**
	 * 修改用户权限
	 * @param paramMap
	 * @param userBean
	 */
	public void updateUserMenu(Map<String, String> paramMap, UserBean userBean) {
		
		// Unlike the unit and role updates, the audited path here receives the change already
		// split into addMenuCode and delMenuCode, while the direct path takes the full userMenu
		// list.
		Integer userUUID = CheckUtil.getInteger(paramMap.get("userUUID"));
		UserInfo userInfo = userDao.getUserInfoByUserUUID(userBean.getCorpCode(), userUUID);
		if (userInfo == null)
			throw new EntityLostException();
		Map definaMap = defineDao.getDefineInfo(userBean.getCorpCode(), "double_audit");
		if(definaMap != null && "Y".equals(definaMap.get("defineValue"))
				&&  0 == CheckUtil.getIntegerObj(definaMap.get("holdFlag"))){// 启用
			String addUserMenuCode = paramMap.get("addMenuCode");
			String delUserMenuCode = paramMap.get("delMenuCode");
			// In audit mode an empty change is refused, so no empty menu request can be stored.
			if(CheckUtil.isEmpty(addUserMenuCode) && CheckUtil.isEmpty(delUserMenuCode)){
				throw new BusinessException("请至少更改一条用户权限!");
			}
			// 添加数据到工作流记录表中
			QueryBean queryBean = new  QueryBean();
			queryBean.setCorpCode(userBean.getCorpCode());
			queryBean.setCount(0);
			queryBean.addParam("billCode", userInfo.getUserCode());//单据编号
			queryBean.addParam("auditStatus", 10);//待审核状态
			queryBean.addParam("operateCode", "userMenu");
			List<Map> recordList = taskDao.queryFlowRecord(queryBean);
			if(recordList != null && recordList.size() > 0){
				if(userBean.getUserCode().equals((String)recordList.get(0).get("userCode"))){
					throw new BusinessException("当前用户已对选择账户权限修改，请等其他管理员审核后再次修改");
				}else{
					taskDao.delRecord(userBean.getCorpCode(),(String)recordList.get(0).get("recordUUID"));
				}
			}
			// Joins both lists into one comma string to check them in a single query. For example,
			// add "m1,m2" and del "m3" give "m1,m2,m3".
			String menuCodes = "";
			if(CheckUtil.isNotEmpty(addUserMenuCode)){
				menuCodes += addUserMenuCode;
			}
			if(CheckUtil.isNotEmpty(delUserMenuCode)){
				if(menuCodes != ""){
					menuCodes += ",";
				}
				menuCodes += delUserMenuCode;
			}
			queryBean.getParam().clear();
			queryBean.addParam("menuCodeIn", menuCodes);
			List<Map> menuList = menuDao.queryMenuInfo(queryBean);
			// Every submitted code must match a menu row: the row count has to equal the number of
			// comma segments, otherwise the request is refused before anything is stored.
			if(menuList == null || menuList.size() != menuCodes.split(",").length){
				throw new BusinessException("权限信息异常，请确认后重试!");
			}
			FlowRecord flowRecord = RecordUtil.initRecord(userBean, userInfo.getUserCode(),"userMenu");
			userDao.insert(flowRecord);
			List<FlowField> fieldList = new ArrayList<>();
			if(CheckUtil.isNotEmpty(addUserMenuCode)){
				RecordUtil.checkFlowField(flowRecord, fieldList, addUserMenuCode, "add");
			}
			if(CheckUtil.isNotEmpty(delUserMenuCode)){
				RecordUtil.checkFlowField(flowRecord, fieldList, delUserMenuCode, "del");
			}
			for(FlowField field : fieldList){
				userDao.insert(field);
			}
			userDao.insertTraceInfo(userBean, "system_user_index", TraceUtil.MODIFY,
					"修改用户权限:提交,操作人:" + userBean.getUserName() + ";修改用户:" + userInfo.getUserName());
		}else{
			// Direct mode deletes all of the user's own menu links and recreates them from
			// userMenu.
			userDao.deleteUserMenu(userBean.getCorpCode(), userInfo.getUserCode());
			String userMenu = paramMap.get("userMenu");
			if (CheckUtil.isNotEmpty(userMenu))
				userDao.setupUserMenu(userBean.getCorpCode(), userInfo.getUserCode(), userMenu);
	
			userDao.insertTraceInfo(userBean, "system_user_index", TraceUtil.MODIFY, "修改用户权限：" + userInfo.getUserName());
		}
	}
	
	/**
	 * 审核用户权限修改
	 * @param paramMap
	 * @param userBean
	 */
	public void auditMenu(Map<String, String> paramMap, UserBean userBean) {
		// Uses the same guards as the unit and role audits. Unlike those, approval applies
		// deletions and additions separately instead of removing everything in the request first.
		String audit = paramMap.get("audit");
		String recordUUID = paramMap.get("recordUUID");
		String userUUID = paramMap.get("userUUID");
		if(CheckUtil.isEmpty(userUUID)){
			throw new BusinessException("当前审核权限信息异常");
		}
		if(CheckUtil.isEmpty(recordUUID)){
			throw new BusinessException("请选择一条审核信息");
		}
		UserInfo user = userDao.getUserInfoByUserUUID(userBean.getCorpCode(), CheckUtil.getInteger(userUUID));
		if(user == null){
			throw new BusinessException("当前修改权限用户异常,请确认后重试");
		}
		FlowRecord record = taskDao.getFlowRecordInfo(userBean.getCorpCode(), recordUUID);
		if(record == null){
			throw new BusinessException("当前审核不存在!");
		}else{
			if(!"userMenu".equals(record.getOperateCode())){
				throw new BusinessException("审核信息异常!");
			}else{
				if(!record.getBillCode().equals(user.getUserCode())){
					throw new BusinessException("当前审核信息和更改对象不匹配!");
				}
				if(record.getAuditStatus() != 10){
					throw new BusinessException("当前修改已被处理!");
				}
				if(userBean.getUserCode().equals(record.getUserCode())){
					throw new BusinessException("管理员不能审核自己提交权限修改!");
				}
			}
		}
		// 准备工作完成
		record.setAuditTime(new Date());
		// 审核通过
		if(audit.equals("pass")){
			// 通过流程表记载的单据编号更新权限信息
			record.setAuditStatus(50);
			QueryBean queryBean = new QueryBean();
			queryBean.setCorpCode(userBean.getCorpCode());
			queryBean.setCount(0);
			queryBean.addParam("recordUUID", record.getRecordUUID());
			List<Map> fieldList = taskDao.queryFlowField(queryBean);
			String addMenu = "";
			String delMenu = "";
			// Any field whose fieldType is not "add" is treated as a deletion.
			for(Map map : fieldList){
				if("add".equals((String)map.get("fieldType"))){
					if(addMenu != ""){
						addMenu += ",";
					}
					addMenu += map.get("fieldCode");
				}else{
					if(delMenu != ""){
						delMenu += ",";
					}
					delMenu += map.get("fieldCode");
				}
			}
			// Each DAO call runs only when its list is non-empty, so an add-only request removes
			// nothing.
			if(delMenu != ""){
				menuDao.deleteUserMenuByMenuCodes(record.getCorpCode(), record.getBillCode(), delMenu);
			}
			if(addMenu != ""){
				userDao.setupUserMenu(userBean.getCorpCode(), record.getBillCode(), addMenu);
			}
		}else{
			// 审核不通过
			record.setAuditStatus(20);
		}

		// Saves the record with the status and audit time set above. The update runs for both
		// approval and rejection.
		userDao.update(record);

		userDao.insertTraceInfo(userBean, "system_user_index", TraceUtil.MODIFY,
				"修改用户权限:审核,操作人:" + userBean.getUserName());
	}
	
	/**
	 * 修改用户机构权限
	 * @param paramMap
	 * @param userBean
	 */
	public void updateUserCorp(Map<String, String> paramMap, UserBean userBean) {
		Integer userUUID = CheckUtil.getInteger(paramMap.get("userUUID"));
		UserInfo userInfo = userDao.getUserInfoByUserUUID(userBean.getCorpCode(), userUUID);
		if (userInfo == null)
			throw new EntityLostException();

		// Corp links are always replaced directly; unlike units, roles and menus, they never go
		// through the double-audit path.
		userDao.deleteUserCorp(userBean.getCorpCode(), userInfo.getUserCode());
		String userCorp = paramMap.get("userCorp");
		if (CheckUtil.isNotEmpty(userCorp))
			userDao.setupUserCorp(userBean.getCorpCode(), userInfo.getUserCode(), userCorp);

		userDao.insertTraceInfo(userBean, "system_user_index", TraceUtil.MODIFY, "修改用户机构权限：" + userInfo.getUserName());
	}

	/**
	 * 查询用户权限列表，无check
	 * @param queryBean
	 * @return
	 */
	public List<TreeBean> queryUserMenuInfo(QueryBean queryBean){
		// Merges the menus the user gets through roles with the menus assigned to the user
		// directly, then builds a tree from the merged list.
		List<Map> roleMenuList = userDao.queryUserRoleMenu(queryBean);
		List<Map> selfMenuList = userDao.queryUserSelfMenu(queryBean);
		List<Map> dataList = getUserMenuInfo(roleMenuList, selfMenuList);
		return MenuInfoUtil.parseMenuInfoMap(dataList);
	}
	/**
	 * 合并用户菜单权限
	 * @param roleMenuList
	 * @param selfMenuList
	 * @return
	 */
	public List<Map> getUserMenuInfo(List<Map> roleMenuList,List<Map> selfMenuList){
		// Role menus are tagged menuStyle 1 and own menus 0. An own menu whose menuCode is already
		// granted by a role is dropped, so m1 granted both ways appears once, as 1. The input maps
		// are changed in place.
		List<Map> dataList = new ArrayList<>();
		// Indexes the role menus by menuCode so that each own menu can be checked against them
		// with one lookup.
		Map roleMenuMap = TreeBeanUtil.getCheckMap(roleMenuList, "menuCode");
		if(CheckUtil.isNotEmpty(roleMenuList)){
			for(Map roleMenu : roleMenuList){
				roleMenu.put("menuStyle", 1);
				dataList.add(roleMenu);
			}
		}
		if(CheckUtil.isNotEmpty(selfMenuList)){
			for(Map selfMenu : selfMenuList){
				String menuCode = (String)selfMenu.get("menuCode");
				if(roleMenuMap.get(menuCode)==null){
					selfMenu.put("menuStyle", 0);
					dataList.add(selfMenu);
				}
			}
		}
		return dataList;
	}
	/**
	 * 查询权限列表
	 * @param queryBean
	 * @return
	 */
	public List<TreeBean> queryUserMenuInfoAll(QueryBean queryBean) {
		// Marks the merged user menus inside the full menu list returned for this queryBean and
		// builds the tree from it.
		List<Map> menuInfoList = menuDao.queryMenuInfo(queryBean);
		List<Map> roleMenuList = userDao.queryUserRoleMenu(queryBean);
		List<Map> selfMenuList = userDao.queryUserSelfMenu(queryBean);
		List<Map> userMenuList = getUserMenuInfo(roleMenuList, selfMenuList);
		MenuInfoUtil.parseSelectedMenuInfo(menuInfoList, userMenuList);
		return MenuInfoUtil.parseMenuInfoMap(menuInfoList);
	}
	/**
	 * 查询权限列表
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryUserMenuForAll(QueryBean queryBean) {
		List<Map> menuInfoList = menuDao.queryMenuInfo(queryBean);
		List<Map> roleMenuList = userDao.queryUserRoleMenu(queryBean);
		List<Map> selfMenuList = userDao.queryUserSelfMenu(queryBean);
		List<Map> userMenuList = getUserMenuInfo(roleMenuList, selfMenuList);
		// Returns a flat list built by MenuInfoUtil.parseMenuInfo instead of a tree, using the
		// same merged selection.
		return MenuInfoUtil.parseMenuInfo(menuInfoList,userMenuList,0);
	}
	/**
	 * 查询审核权限菜单列表
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryUserMenuForAudit(QueryBean queryBean) {
		// Reuses one queryBean for all four queries, so its params must suit the menu, role-menu,
		// own-menu and FlowField lookups together.
		List<Map> menuInfoList = menuDao.queryMenuInfo(queryBean);
		List<Map> roleMenuList = userDao.queryUserRoleMenu(queryBean);
		List<Map> selfMenuList = userDao.queryUserSelfMenu(queryBean);
		List<Map> userMenuList = getUserMenuInfo(roleMenuList, selfMenuList);
		List<Map> fieldList = taskDao.queryFlowField(queryBean);
		List<Map> roleCheckList1 = MenuInfoUtil.parseMenuFieldInfo(menuInfoList, userMenuList, fieldList);
		return roleCheckList1;
	}
	/**
	 * 查询用户机构列表
	 * @param queryBean
	 * @return
	 */
	public List<TreeBean> queryUserCorpInfoAll(QueryBean queryBean) {
		// Marks the corps linked to the user inside the corp list from queryUserCorpInfo and
		// converts the result to a tree.
		List<Map> corpInfoList = userDao.queryUserCorpInfo(queryBean);
		List<Map> userCorpList = userDao.queryUserCorp(queryBean);
		CorpInfoUtil.parseSelectedCorpInfo(corpInfoList, userCorpList);
		return CorpInfoUtil.parseRoleInfoMap(corpInfoList);
	}

	/**
	 * 查询用户的角色
	 * @param queryBean
	 * @return
	 */
	public List<TreeBean> queryUserRoleInfo(QueryBean queryBean) {
		List<Map> dataList = userDao.queryUserRoleInfo(queryBean);
		return RoleInfoUtil.parseRoleInfoMap(dataList);
	}

	/**
	 * 查询用户管理机构信息
	 * @param queryBean
	 * @return
	 */
	public List<TreeBean> queryUserUnitInfo(QueryBean queryBean) {
		List<Map> dataList = userDao.queryUserUnitInfo(queryBean);
		return UnitInfoUtil.parseUnitInfoMap(dataList);
	}

	/**
	 * 用户授权账户列表
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryUserAccountInfo(QueryBean queryBean) {
		return userDao.queryUserAccountInfo(queryBean);
	}

	/**
	 * 用户授权账户信息
	 * @param queryBean
	 * @return
	 */
	public List<Map> getUserAccountInfo(QueryBean queryBean) {
		return userDao.getUserAccountInfo(queryBean);
	}
	public List<Map> queryUserAccountInfoAll(QueryBean queryBean) {
		// The caller supplies userUUID; the account query is then filtered by the resolved
		// userCode, which is added to the same bean.
		Integer userUUID = CheckUtil.getInteger((String)queryBean.getParam("userUUID"));
		UserInfo userInfo = userDao.getUserInfoByUserUUID(queryBean.getCorpCode(),userUUID);
		if(userInfo != null){
			queryBean.addParam("userCode", userInfo.getUserCode());
			return userDao.queryUserAccountInfoAll(queryBean);
		}
		// Returns null rather than an empty list when the user is not found, so callers must check
		// for null.
		return null;
	}
	
	/**
	 * 查询用户列表
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryUserInfo(QueryBean queryBean) {
		return userDao.queryUserInfo(queryBean);
	}
	
	/**
	 * 查询用户列表，并标记各用户待审核的修改是否由当前用户提交
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryUserRecordInfo(QueryBean queryBean){
		// 查询用户列表
		List<Map> userList = userDao.queryUserInfo(queryBean);
		// The later flow-record query reuses this bean, so the user query's total is kept here and
		// restored before returning, leaving paging based on the user list.
		int userTotal = queryBean.getTotal();
		if(userList != null && userList.size() > 0){
			// Collects the listed users' codes into one comma string so that all their pending
			// requests come back in a single query.
			String billCodes = "";
			for(Map user : userList){
				if(billCodes != ""){
					billCodes += ",";
				}
				billCodes += user.get("userCode");
			}
			// The bean's original filters are cleared here, so the caller's queryBean comes back
			// with only the flow-record params.
			queryBean.getParam().clear();
			queryBean.addParam("operateCodeIn","userMenu,userUnit,userRole");
			queryBean.addParam("billCodeIn", billCodes);
			queryBean.addParam("auditStatus", 10);
			List<Map> recordList = taskDao.queryFlowRecord(queryBean);
			if(recordList != null && recordList.size() > 0){
				// For each pending request on a user, the key operateCode+"Self" (for example
				// "userMenuSelf") is set to "Y". It becomes "N" when the current user submitted
				// that request, and it stays absent when there is no pending request of that kind.
				for(Map user : userList){
					String userCode = (String)user.get("userCode");
					for(Map record : recordList){
						String signUserCode = (String)record.get("billCode");
						if(userCode.equals(signUserCode)){
							user.put(record.get("operateCode") +"Self", "Y");
							if(queryBean.getUserCode().equals((String)record.get("userCode"))){
								user.put(record.get("operateCode") +"Self", "N");
							}
						}
					}
				}
			}
		}
		queryBean.setTotal(userTotal);
		return userList;
	}

	/**
	 * 设置用户信息
	 * @param id        用户标识
	 * @param type      操作类型（delete、limit、usage、change、unlock）
	 * @param userBean
	 */
	public void manageUserInfo(String id, String type, UserBean userBean) {
		// Applies one action, chosen by type, to a user of the caller's corp. An unrecognised type
		// does nothing after the lookup.
		UserInfo userInfo = userDao.getUserInfoByUserUUID(userBean.getCorpCode(), CheckUtil.getInteger(id));
		if (userInfo == null)
			throw new EntityLostException();

		// Delete is a soft delete: users with holdFlag 1 are refused, pending work and auditor
		// roles block the delete, the user is taken out of flow task nodes, and the row is kept
		// with statusCode -1.
		if ("delete".equals(type)) {
			if (userInfo.getHoldFlag() == 1)
				throw new DeleteHoldException();

			checkUserExistOperate(userInfo);
			checkUserIsAuditor(userInfo.getCorpCode(), userInfo.getUserCode());
			upateFolowInfo(userInfo.getCorpCode(), userInfo.getUserCode());
			userDao.insertTraceInfo(userBean, "system_user_index", TraceUtil.DELETE, "删除用户：" + userInfo.getUserName());
			userInfo.setStatusCode(-1);
			userDao.update(userInfo);
		} else if ("limit".equals(type)) {
			if (userInfo.getHoldFlag() == 1)
				throw new LimitHoldException();

			checkUserExistOperate(userInfo);
			// Disabling sets statusCode 0 and records the time; the same pending-work check as
			// delete runs first.
			userInfo.setStatusCode(0);
			userInfo.setLimitTime(new Date());
			userDao.update(userInfo);
			userDao.insertTraceInfo(userBean, "system_user_index", TraceUtil.LIMIT, "禁用用户：" + userInfo.getUserName());
		} else if ("usage".equals(type)) {
			// Enabling is checked against a user cap. With userFlag 0 the cap is the "orguser"
			// value in the platform's license; a missing value counts as 0, which blocks every
			// enable. For example, a cap of 20 with 20 users counted refuses the request. With
			// userFlag 1 the cap is the customer's orgUser, and other flag values skip the check.
			if (userBean.getUserFlag() == 0) {
				String licenseCorpCode = userBean.getPlatCode();
				Map<String, Object> licenseMap = userDao.getLicenseInfo(licenseCorpCode);
				if (licenseMap == null)
					throw new BusinessException("系统注册信息错误，无法启用用户");

				Map<String, String> licenseData = SecurityUtil.parseLicenseInfo((String) licenseMap.get("limitInfo"));
				if (licenseData == null)
					throw new BusinessException("注册信息解析错误，无法启用用户");

				Integer userCount = CheckUtil.getInteger(licenseData.get("orguser"));
				if (userCount == null)
					userCount = 0;

				int realCount = userDao.getUserCount(userBean.getCorpCode());
				if (realCount >= userCount)
					throw new BusinessException("已经启用的用户已经达到注册用户数量限制，不能启用此用户");
			} else if (userBean.getUserFlag() == 1) {
				QueryBean queryBean = new QueryBean();
				queryBean.setCount(0);
				queryBean.addParam("id", userBean.getCorpCode());
				Map bankCorp = platformCorpDao.getCustomerInfo(queryBean);
				if (bankCorp == null)
					throw new BusinessException("接入机构无效，请确认后重试");

				int orgNum = platformCorpDao.getCorpUserCount(userBean.getCorpCode());
				if (orgNum >= Integer.valueOf(String.valueOf(bankCorp.get("orgUser"))))
					throw new BusinessException("已经启用的用户已经达到注册用户数量限制，不能启用此用户！");
			}

			// Clearing limitTime undoes what the limit branch set.
			userInfo.setStatusCode(1);
			userInfo.setLimitTime(null);
			userDao.update(userInfo);
			userDao.insertTraceInfo(userBean, "system_user_index", TraceUtil.USAGE, "启用用户：" + userInfo.getUserName());
		} else if ("change".equals(type)) {
			// 重置密码
			if (CheckUtil.isEmpty(userInfo.getUserEmail()))
				throw new BusinessException("请先设置邮箱！");
			
			// 随机生成密码
			String pwd = EntityUtil.getUUID().substring(0,8);
			// The new password is the first 8 characters of a generated UUID, stored as its md5
			// hash. The plain value exists only in the mail body.
			userInfo.setUserPassword(CheckUtil.md5(pwd));
			try {
				// 将新密码通过邮箱发给用户
				SendEmailUtil emailUtil = new SendEmailUtil(userInfo.getUserEmail(), 
						"智慧现金管理平台重置密码成功邮件", success(userInfo.getUserName(),pwd));
				// The mail goes out before userDao.update, so a failed send throws
				// BusinessException and the update call is never reached.
				emailUtil.send();
			} catch (Exception e) {
				throw new BusinessException("邮件发送失败！");
			}
			userDao.update(userInfo);
			userDao.insertTraceInfo(userBean, "system_user_index", TraceUtil.MODIFY, "重设密码：" + userInfo.getUserName());
		}else if(type.equals("unlock")){//解锁用户
			// Unlocking resets both the lock flag and the failed-attempt counter, so the lock
			// count starts again from zero.
			userInfo.setLockFlag(0);
			userInfo.setAttempts(0);
			userDao.update(userInfo);
			userDao.insertTraceInfo(userBean, "system_user_index", TraceUtil.UNLOCK, "解锁用户：" + userInfo.getUserName());
		}
	}
	
	/**
	 * 重设密码成功通知邮件
	 * @param userName
	 * @param pwd
	 * @return
	 */
	private String success(String userName,String pwd) {
		// Builds the HTML mail body that shows the user name and the new plain-text password, each
		// in red.
		StringBuffer info = new StringBuffer();

		info.append("尊敬的智慧现金管理平台<font style='color:red;font-size:20px;'>" + userName + "</font>用户：<br>");
		info.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;您的密码已更改成功，新密码为<font style='color:red;font-size:20px;'>" + pwd + "</font><br>");
		info.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;请妥善保管您的密码，并删除该邮件！<br>");
		info.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<span style='background:#2E00B8'><font style='color:white'>系统邮件，请勿回复！</font></span>");

		return info.toString();
	}

	/**
	 * 判断用户是否有待处理事项或是在中间流转（禁用、删除操作）
	 * @param userInfo
	 */
	private void checkUserExistOperate(UserInfo userInfo) {
		// Both checks use the user's own corpCode and userCode. The to-do check runs first, so its
		// message wins when both apply.
		if (userDao.userTodo(userInfo.getCorpCode(), userInfo.getUserCode()))
			throw new BusinessException("该用户尚有待办事项未处理，请先进行相关处理！");

		if (userDao.userMine(userInfo.getCorpCode(), userInfo.getUserCode()))
			throw new BusinessException("该用户流程跟踪中的单据尚未审核通过，请先进行相关处理！");
	}

	/**
	 * 用户信息
	 * @param queryBean
	 * @return
	 */
	public Map<String, Object> getUserInfo(QueryBean queryBean) {
		return userDao.getUserInfo(queryBean);
	}

	/**
	 * 新增用户信息
	 * @param paramMap
	 * @param userBean
	 */
	public void insertUserInfo(Map<String, String> paramMap, UserBean userBean) {
		// Runs the same license cap check as the "usage" action. Here, though, a missing orgUser
		// on the customer record for userFlag 1 means no cap is applied.
		if (userBean.getUserFlag() == 0) {
			String licenseCorpCode = userBean.getPlatCode();
			Map<String, Object> licenseMap = userDao.getLicenseInfo(licenseCorpCode);
			if (licenseMap == null)
				throw new BusinessException("系统注册信息错误，无法启用用户");

			Map<String, String> licenseData = SecurityUtil.parseLicenseInfo((String) licenseMap.get("limitInfo"));
			if (licenseData == null)
				throw new BusinessException("注册信息解析错误，无法启用用户");

			Integer userCount = CheckUtil.getInteger(licenseData.get("orguser"));
			if (userCount == null)
				userCount = 0;

			int realCount = userDao.getUserCount(userBean.getCorpCode());
			if (realCount >= userCount)
				throw new BusinessException("已经启用的用户已经达到注册用户数量限制，不能启用此用户");
		} else if (userBean.getUserFlag() == 1) {
			QueryBean queryBean = new QueryBean();
			queryBean.setCount(0);
			queryBean.addParam("id", userBean.getCorpCode());
			Map bankCorp = platformCorpDao.getCustomerInfo(queryBean);
			if (bankCorp == null)
				throw new BusinessException("接入机构无效，请确认后重试");

			int orgNum = platformCorpDao.getCorpUserCount(userBean.getCorpCode());
			Integer orgUser = CheckUtil.getIntegerObj(bankCorp.get("orgUser"));
			if (orgUser != null && orgNum >= orgUser)
				throw new BusinessException("已经启用的用户已经达到注册用户数量限制，无法新增此用户！");
		}

		UserInfo userInfo = new UserInfo();
		userInfo.setCorpCode(userBean.getCorpCode());
		
		// The login code is required, limited to 100 characters by CheckUtil.isOverLength, and
		// must not already exist in the corp.
		String userCode = paramMap.get("userCode");
		if (CheckUtil.isEmpty(userCode))
			throw new FieldNullException("登录号");

		if (CheckUtil.isOverLength(userCode, 100))
			throw new FieldLengthException("登录号");

		UserInfo checkUserInfo = userDao.getUserInfoByUserCode(userBean.getCorpCode(), userCode);
		if (checkUserInfo != null)
			throw new FieldUsedException("登录号");

		userInfo.setUserCode(userCode);               // 登录号
		// New users start with the caller's default password, stored as an md5 hash.
		userInfo.setUserPassword(CheckUtil.md5(userBean.getDefaultPassword()));// 默认密码
		
		// Copies and checks the remaining fields. Any failure throws before the insert, so no
		// partial user is saved.
		checkUserInfoParamMap(userInfo, paramMap);

		userInfo.setCreateTime(new Date());
		userInfo.setHoldFlag(0);
		// showIndex takes userDao.count for UserInfo in this corp, read before the insert. If five
		// rows are counted, the new user gets 5.
		userInfo.setShowIndex(userDao.count(UserInfo.class, userBean.getCorpCode()));
		userInfo.setStatusCode(1);
		userInfo.setAttempts(0);
		userInfo.setLockFlag(0);
		userDao.insert(userInfo);
		// The user's own unit is also added as its first managed unit.
		userDao.insertUserUnit(userInfo.getCorpCode(), userInfo.getUserCode(), userInfo.getUnitCode());
		userDao.insertTraceInfo(userBean, "system_user_index", TraceUtil.CREATE, "新增用户：" + userInfo.getUserName());
	}

	/**
	 * 修改用户信息
	 * @param paramMap
	 * @param userBean
	 * @return boolean flag - 标示是否重新登录
	 */
	public Boolean updateUserInfo(Map<String, String> paramMap, UserBean userBean) {
		Integer userUUID = CheckUtil.getInteger(paramMap.get("userUUID"));
		UserInfo userInfo = userDao.getUserInfoByUserUUID(userBean.getCorpCode(), userUUID);
		if (userInfo == null)
			throw new EntityLostException();

		// The old unit is captured before checkUserInfoParamMap overwrites unitCode, because it is
		// needed to detect and undo the unit change below.
		String oldUnitCode = userInfo.getUnitCode();
		checkUserInfoParamMap(userInfo, paramMap);
		// certFlag 0 clears all certificate data. When the request leaves certFlag out,
		// checkUserInfoParamMap sets it to 1 and the data is kept.
		if(userInfo.getCertFlag()==0){
			userInfo.setCertBeginDate(null);
			userInfo.setCertEndDate(null);
			userInfo.setCertInfo("");
			userInfo.setCertName("");
		}
		userDao.update(userInfo);
		String newUnitCode = userInfo.getUnitCode();
		// When the unit changes, the old unit link is removed. Any existing link to the new unit
		// is also deleted before insertUserUnit, so the new link is not doubled.
		if(!oldUnitCode.equals(newUnitCode)){
			if(CheckUtil.isNotEmpty(oldUnitCode)){
				userDao.deleteUserUnit(userInfo.getCorpCode(), userInfo.getUserCode(),oldUnitCode);
			}
			userDao.deleteUserUnit(userInfo.getCorpCode(), userInfo.getUserCode(),userInfo.getUnitCode());
			userDao.insertUserUnit(userInfo.getCorpCode(), userInfo.getUserCode(), userInfo.getUnitCode());
		}
		userDao.insertTraceInfo(userBean, "system_user_index", TraceUtil.MODIFY, "修改用户：" + userInfo.getUserName());

		// Returns true only when users edit themselves and their new unit differs from the
		// session's unit. The session bean is updated in place so the caller can force a new
		// login.
		if (userBean.getUserCode().equals(userInfo.getUserCode()) && !userInfo.getUnitCode().equals(userBean.getUnitCode())) { // 当前用户修改了自己的所属机构，需要更新缓存并重新登录
			userBean.setUnitCode(userInfo.getUnitCode());
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Validates request fields and writes them onto userInfo one by one. An exception partway
	 * leaves earlier fields already changed on the object, but both callers throw before saving.
	 */
	private void checkUserInfoParamMap(UserInfo userInfo, Map<String, String> paramMap) {
		String userName = paramMap.get("userName");
		if (CheckUtil.isEmpty(userName))
			throw new FieldNullException("用户名称");

		if (CheckUtil.isOverLength(userName, 200))
			throw new FieldLengthException("用户名称");

		userInfo.setUserName(userName);

		Integer unitUUID = CheckUtil.getInteger(paramMap.get("unitUUID"));
		// An unknown unitUUID throws EntityLostException, so every saved user points at an
		// existing unit.
		UnitInfo unitInfo = unitDao.getEntity(UnitInfo.class, unitUUID);
		if (unitInfo == null)
			throw new EntityLostException();
		userInfo.setUnitCode(unitInfo.getUnitCode());                // 所属机构

		Integer userSex = CheckUtil.getInteger(paramMap.get("sexUUID"));
		// A missing or non-numeric sex value becomes 0.
		if (userSex == null)
			userSex = 0;

		userInfo.setUserSex(userSex);                       // 性别
		
		String userJob = paramMap.get("userJob");
		if (CheckUtil.isOverLength(userJob, 100))
			throw new FieldLengthException("职务");
		
		userInfo.setUserJob(userJob);    // 职务
		String certFlag = paramMap.get("certFlag");
		// A missing certFlag defaults to "1".
		if(CheckUtil.isEmpty(certFlag))
			certFlag="1";
		userInfo.setCertFlag(CheckUtil.getInteger(certFlag));    // 证书标志
		
		String userIdCard = paramMap.get("userIdCard");
		if (CheckUtil.isOverLength(userIdCard, 100))
			throw new FieldLengthException("身份证");
		
		userInfo.setUserIdCard(userIdCard);// 身份证

		String userPhone = paramMap.get("userPhone");
		if (CheckUtil.isOverLength(userPhone, 100))
			throw new FieldLengthException("电话");
		
		userInfo.setUserPhone(userPhone);  // 电话

		String userMobile = paramMap.get("userMobile");
		if (CheckUtil.isOverLength(userMobile, 100))
			throw new FieldLengthException("手机");
		
		userInfo.setUserMobile(userMobile);  // 手机

		String userAddress = paramMap.get("userAddress");
		if (CheckUtil.isOverLength(userAddress, 200))
			throw new FieldLengthException("地址");
		
		userInfo.setUserAddress(userAddress); // 地址

		String userEmail = paramMap.get("userEmail");
		if (CheckUtil.isEmpty(userEmail))
			throw new FieldNullException("邮箱");

		if (CheckUtil.isOverLength(userEmail, 200))
			throw new FieldLengthException("邮箱");

		userInfo.setUserEmail(userEmail);     // 邮箱

		String startLockFlag = paramMap.get("startLockFlag");
		if (CheckUtil.isEmpty(startLockFlag))
			throw new FieldNullException("是否安全锁定");

		// startLockFlag must be numeric, or Integer.parseInt throws NumberFormatException.
		userInfo.setStartLockFlag(Integer.parseInt(startLockFlag));     // 是否安全锁定

		// "1" requires lockNum and "0" clears it. Any other number is stored as the flag and
		// leaves the existing lockNum alone.
		if("1".equals(startLockFlag)){
			String lockNum = paramMap.get("lockNum");
			if (CheckUtil.isEmpty(lockNum))
				throw new FieldNullException("安全锁定条件");

			userInfo.setLockNum(Integer.parseInt(lockNum));     // 安全锁定条件
		}

		if("0".equals(startLockFlag)){
			userInfo.setLockNum(null);
		}

		String userMemo = paramMap.get("userMemo");
		if (CheckUtil.isOverLength(userMemo, 500))
			throw new FieldLengthException("备注信息");
		
		userInfo.setUserMemo(userMemo);  // 备注信息
	}

	/**
	 * 关联用户，自由员工或是其他员工
	 * @param paramMap
	 * @param userBean
	 */
	public void linkUserWorker(Map<String, String> paramMap, UserBean userBean) {
		// Links a user to a worker, or unlinks when workerCode is empty, since setWorkerCode is
		// then called with that empty value.
		String corpCode = userBean.getCorpCode();
		String workerCode = paramMap.get("workerCode");
		String unitCode = paramMap.get("unitCode");
		String userUUID = paramMap.get("id");

		// id must be numeric; a missing or non-numeric id makes Integer.parseInt throw before any
		// lookup.
		UserInfo user = userDao.getUserInfoByUserUUID(corpCode, Integer.parseInt(userUUID));
		if (user == null)
			throw new BusinessException("当前用户错误，请重新选择!");

		if (CheckUtil.isNotEmpty(workerCode)) {
			if (CheckUtil.isEmpty(unitCode))
				throw new FieldNullException("隶属单位");

			QueryBean queryBean = new QueryBean();
			queryBean.setCount(10);
			queryBean.setCorpCode(corpCode);
			queryBean.addParam("unitCode", unitCode);
			queryBean.addParam("workerCode", workerCode);
			queryBean.addParam("noLink", "true");
			List<Map> dataList = workerDao.loadWorkerInfo(queryBean);
			// Exactly one worker must match the unit, the code and the "noLink" filter, otherwise
			// the link is refused.
			if (dataList == null || dataList.size() != 1)
				throw new BusinessException("请确认当前员工是否有效或是否已被关联!");
		}

		userDao.setWorkerCode(corpCode, Integer.parseInt(userUUID), workerCode);
	}

	/**
	 * 根据当前用户找到与其关联的员工列表
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryLinkWorker(QueryBean queryBean) {
		return userDao.queryLinkWorker(queryBean);
	}
	
	/**
	 * 根据标识获取用户信息
	 * @param corpCode
	 * @param userUUID
	 * @return
	 */
	public UserInfo getUserInfoByUserUUID(String corpCode, Integer userUUID){
		return userDao.getUserInfoByUserUUID(corpCode, userUUID);
	}
	/**
	 * 查询该用户是否绑定证书
	 * @param queryBean
	 * @return
	 */
	public int checkBindCert(QueryBean queryBean){
		return userDao.checkBindCert(queryBean);
	}
	
	/**
	 * 从流程节点的审核人中移除该用户
	 * @param corpCode
	 * @param userCode
	 */
	public void upateFolowInfo(String corpCode, String userCode){
		// Takes the task nodes that userInTask returns with flag 0 and rewrites each node's comma
		// list of user codes without this user, copying the other columns unchanged into the
		// TaskUser that is saved by linkUUID.
		List<Map> userFlowlist = taskDao.userInTask(corpCode, userCode, 0);
		if(CheckUtil.isNotEmpty(userFlowlist)){
			for(int i=0 ; i < userFlowlist.size() ; i++){
				TaskUser tu =new TaskUser();
				String userCode0 = (String) userFlowlist.get(i).get("userCode");
				String userCode1 = removeUserCode(userCode0, userCode);
				// A node whose only user is this one gets an empty list, the same result
				// removeUserCode gives.
				if(userCode0.equals(userCode)){
					userCode1 = "";
				}
				tu.setLinkUUID(CheckUtil.getIntegerObj(userFlowlist.get(i).get("linkUUID")));
				tu.setCorpCode(corpCode);
				tu.setFlowCode((String) userFlowlist.get(i).get("flowCode"));
				tu.setTaskCode((String) userFlowlist.get(i).get("taskCode"));
				tu.setUserCode(userCode1);
				tu.setRoleCode(CheckUtil.getStringEmpty(userFlowlist.get(i).get("roleCode")));
				tu.setMinMoney(CheckUtil.getDoubleObj(userFlowlist.get(i).get("minMoney")));
				tu.setMaxMoney(CheckUtil.getDoubleObj(userFlowlist.get(i).get("maxMoney")));
				userDao.update(tu);
			}
		}
		
	}
	/**
	 * Drops every segment exactly equal to userCode and rejoins the rest. For example, "u1,u2,u3"
	 * without "u2" becomes "u1,u3", and "u2" alone becomes "".
	 */
	private String removeUserCode(String userCodes, String userCode){
		StringBuilder sb = new StringBuilder();
		for(String code : userCodes.split(",")){
			if(code.equals(userCode)){
				continue;
			}
			if(sb.length() > 0){
				sb.append(",");
			}
			sb.append(code);
		}
		return sb.toString();
	}
	/**
	 * 查询用户是否是审核人员，是则抛出异常
	 * @param corpCode
	 * @param userCode
	 */
	private void checkUserIsAuditor(String corpCode , String userCode){
		// Refuses the action if userInTask with flag 1 returns any flow. The message lists the
		// flow names joined by "、" with "和" before the last, so A,B,C gives "A、B和C".
		List<Map> userFlowlist = taskDao.userInTask(corpCode, userCode, 1);
		if(CheckUtil.isNotEmpty(userFlowlist)){
			String flowNameList = "";
			for(int i=0 ; i< userFlowlist.size() ; i++){
				String flowName= CheckUtil.getStringEmpty(userFlowlist.get(i).get("flowName"));
				// Removes an earlier copy of the same name before appending it again, so repeated
				// names appear once. replaceAll reads flowName as a regular expression.
				flowNameList = flowNameList.replaceAll(flowName + "、", "");
				flowNameList = flowNameList.replaceAll("、" + flowName, "");
				flowNameList = flowNameList.replaceAll(flowName + "和", "");
				if(i == userFlowlist.size() - 1){
					flowNameList += flowName;
				}else if (i == userFlowlist.size() - 2 && userFlowlist.size()>1){
					flowNameList += flowName + "和";
				}else{
					flowNameList += flowName + "、";
				}
			}
			throw new BusinessException("该用户是" + flowNameList +"的审核人员，请先在流程配置中移除或禁用！");
		}
	}
	
	/**
	 * 根据登陆号校验平台是否存在用户信息
	 * @param corpCode
	 * @param userCode
	 * @return
	 */
	public List<Map> getUserInfoByCode(String corpCode, String userCode){
		return userDao.getUserInfoByCode(corpCode, userCode);
	}
	
	/**
	 * 用户预算菜单及周期类型树
	 * @param queryBean
	 * @return
	 */
	public List<TreeBean> queryBudgetCycleTreeBean(QueryBean queryBean){
		// Builds the budget menu tree; the "userFlag" param it adds to the caller's bean filters
		// the cycle list.
		List<Map> menuList = userDao.queryUserBudgetMenu(queryBean);
		queryBean.addParam("userFlag", "Y");
		List<Map> cycleTypeList = budgetReportDao.queryBudgetCycleList(queryBean);
		List<Map> mapList = new ArrayList<Map>();
		for(Map menu : menuList){
			String menuCode = EntityUtil.getStringValue(menu, "menuCode");
			menu.put("uncheck", "Y");
			// Only the three budget menus get cycle children, each with id
			// "<cycleType>_<menuCode>". For example, cycle 1 under budget_report_index gives
			// "1_budget_report_index". The children are added to the list before their parent
			// menu.
			if(checkChildExist(menuCode)){
				Map<String, Object> map = null;
				for(Map cycle : cycleTypeList){
					map = new HashMap<String, Object>();
					map.put("menuCode", EntityUtil.getStringValue(cycle, "cycleType") + "_"+menuCode);
					map.put("menuName", EntityUtil.getStringValue(cycle, "cycleTypeName"));
					map.put("parentCode", menuCode);
					mapList.add(map);
				}
			}
			mapList.add(menu);
		}
		return TreeBeanUtil.getTreeBeanFromMap(mapList, "menuCode", "parentCode", "menuName", "menuCode");
	}
	
	/**
	 * 仅预算需要周期相关
	 * @param menuCode
	 * @return
	 */
	private boolean checkChildExist(String menuCode){
		// Returns true only for these three menu codes; every other menu gets no cycle children.
		String[] budgetMenus = new String[]{"budget_report_index", "budget_addition_index", "budget_collect_index"};
		for(int i=0 ; i <=budgetMenus.length - 1;i++){
			if(menuCode.equals(budgetMenus[i])){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 查询机构相关信息
	 * @param queryBean
	 * @return
	 */
	public Map<String,Object> queryUnit(QueryBean queryBean){
		// Gathers unit, user, budget menus and saved cycles for one user and unit. id and userUUID
		// must be numeric, or Integer.parseInt throws.
		Map<String, Object> map = new HashMap<String,Object>();
		String id = (String)queryBean.getParam("id");
		UnitInfo unitInfo = userDao.getEntityByID(UnitInfo.class, queryBean.getCorpCode(),"unitUUID", Integer.parseInt(id));
		if(unitInfo == null){
			throw new EntityLostException();
		}
		map.put("unitCode", unitInfo.getUnitCode());
		map.put("unitName", unitInfo.getUnitName());
		String userUUID = (String)queryBean.getParam("userUUID");
		UserInfo userInfo = userDao.getEntityByID(UserInfo.class, queryBean.getCorpCode(), "userUUID", Integer.parseInt(userUUID));
		if(userInfo == null){
			throw new EntityLostException();
		}
		map.put("userCode", userInfo.getUserCode());
		map.put("userName", userInfo.getUserName());
		queryBean.addParam("userCode", userInfo.getUserCode());
		List<Map> menuList = userDao.queryUserBudgetMenu(queryBean);
		for(Map menu : menuList){
			menu.put("uncheck", "Y");
		}
		map.put("menuList", menuList);
		// Each saved cycle gets an id in the same "<cycleType>_<menuCode>" form as the tree nodes
		// from queryBudgetCycleTreeBean, so the two can be matched by id.
		List<Map> userCycleList = userDao.getUserCycle(queryBean.getCorpCode(), userInfo.getUserCode(), unitInfo.getUnitCode());
		for(Map userCycle : userCycleList){
			String menuCode = EntityUtil.getStringValue(userCycle, "menuCode");
			String cycleType = EntityUtil.getStringValue(userCycle, "cycleType");
			userCycle.put("id", cycleType + "_" +menuCode);
		}
		map.put("userCycleList", userCycleList);
		
		return map;
	}
	
	/**
	 * 为用户设置预算周期
	 * @param paramMap
	 * @param userBean
	 */
	public void setBudgetCycle(Map<String,String> paramMap,UserBean userBean){
		// Replaces this user's cycles for the given unit. Existing rows are deleted, then one row
		// is inserted per submitted cycle node.
		UserCycle entity = null;
		String corpCode = userBean.getCorpCode();
		String userCode = paramMap.get("userCode");
		String unitCode = paramMap.get("unitCode");
		List<Map> userCycleList = userDao.getUserCycle(corpCode, userCode, unitCode);
		if(userCycleList != null && userCycleList.size() > 0){
			userDao.deleteUserCycle(corpCode, userCode, unitCode);
		}
		String cycles = paramMap.get("cycleType");
		// A missing cycleType parameter makes split throw NullPointerException. An empty one
		// yields one empty item, which matches nothing, so all cycles end up cleared.
		String[] cycleTypes = cycles.split(",");
		for(String cycleType : cycleTypes){
			// Items starting with "budget" are parent menu nodes, not cycles, so they are skipped.
			if(cycleType.startsWith("budget")){
				continue;
			}
			entity = new UserCycle();
			entity.setDetailUUID(EntityUtil.getUUID());
			entity.setCorpCode(corpCode);
			entity.setUserCode(userCode);
			entity.setUnitCode(unitCode);
			// Only items containing "_budget" are stored, and others are ignored.
			// "2_budget_report_index" gives cycle type 2 and menu "budget_report_index"; a
			// non-numeric prefix makes Integer.parseInt throw.
			if(cycleType.indexOf("_budget") != -1){
				String type = cycleType.substring(0, cycleType.indexOf("_budget"));
				entity.setCycleType(Integer.parseInt(type));
				String menuCode = cycleType.substring((type + "_").length(), cycleType.length());
				entity.setMenuCode(menuCode);
				userDao.insert(entity);
			}
		}
		
	}
	
	/**
	 * 查询预算编制对应的管理机构对应的用户
	 * @param queryBean
	 * @return
	 */
	public List<Map> getUnitUser(QueryBean queryBean){
		// Passes the query straight to userDao.getUnitUser and returns its rows unchanged.
		return userDao.getUnitUser(queryBean);
	}
}
