/*
 * Manages a company's roles. It lists them as trees, creates, edits, deletes, enables and disables
 * them, and assigns menus and users to them, with every lookup scoped by a corp code. Menu and
 * user assignment take one of two paths, chosen by the company's "double_audit" define entry. When
 * its value is "Y" and its holdFlag is 0, a change is stored as a pending flow record (status 10)
 * with "add"/"del" field rows. A different administrator must then pass it (status 50) or reject
 * it (status 20) through auditMenu or auditUser. Otherwise the role's links are deleted and
 * rewritten at once. Each public method runs inside a Spring transaction and writes a trace entry
 * after a change.
 */
package com.finance.system.service;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.common.service.CommonService;
import com.finance.exception.BusinessException;
import com.finance.exception.DeleteHoldException;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.system.dao.DefineDao;
import com.finance.system.dao.MenuDao;
import com.finance.system.dao.RoleDao;
import com.finance.system.dao.TaskDao;
import com.finance.system.dao.UserDao;
import com.finance.system.entity.FlowField;
import com.finance.system.entity.FlowRecord;
import com.finance.system.entity.RoleInfo;
import com.finance.system.entity.UserInfo;
import com.finance.system.toolkit.MenuInfoUtil;
import com.finance.system.toolkit.RoleInfoUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.RecordUtil;
import com.finance.toolkit.TraceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 角色管理Service
 */
@Service("roleService")
@Transactional
public class RoleService extends CommonService{
	
	/** 角色管理Dao **/
	@Autowired
	private RoleDao roleDao;
	
	/** 审核Dao **/
	@Autowired
	private TaskDao taskDao;
	
	/** 用户管理 **/
	@Autowired
	private UserDao userDao;
	
	/** 菜单管理Dao **/
	@Autowired
	private MenuDao menuDao;
	
	/** 自定义信息管理Dao **/
	@Autowired
	private DefineDao defineDao;
	
	/**
	 * 查询角色节点树
	 * @param queryBean
	 * @return List<TreeBean>
	 */
	public List<TreeBean> queryRoleInfoTreeBean(QueryBean queryBean){
		// The DAO returns raw row maps, and RoleInfoUtil turns them into tree nodes.
		List<Map> dataList = roleDao.queryRoleInfoTreeBean(queryBean);
		return RoleInfoUtil.parseRoleInfoMap(dataList);
	}
	
	/**
	 * 查询角色节点树(审核)
	 * @param queryBean
	 * @return List<TreeBean>
	 */
	public List<TreeBean> queryRoleRecordInfoTreeBean(QueryBean queryBean){
		// Same tree as queryRoleInfoTreeBean, but each role map is then tagged with whether it has
		// pending menu or user assignment records.
		List<Map> dataList = roleDao.queryRoleInfoTreeBeanFoAudit(queryBean);
		if(dataList !=null && dataList.size() > 0){
			// Joins the role codes into one comma list. For example, roles "3" and "7" give "3,7".
			String billCodes = "";
			for (Map role : dataList) {
				if(billCodes != ""){
					billCodes = billCodes+",";
				}
				billCodes = billCodes + role.get("roleCode");
			}
			// The caller's queryBean is reused and its parameters are wiped, so only the filters
			// added below apply to the flow-record query. The caller sees the altered bean
			// afterwards.
			queryBean.getParam().clear();
			queryBean.addParam("billCodeIn", billCodes);
			// Status 10 is the pending state. Both audit methods accept only records still at 10.
			queryBean.addParam("auditStatus", 10);
			queryBean.addParam("operateCodeIn", "roleMenu,roleUser");
			List<Map> recordList = taskDao.queryFlowRecord(queryBean);
			if(recordList !=null && recordList.size() > 0){
				for (Map role : dataList) {
					String roleCode = (String) role.get("roleCode");
					for (Map record : recordList) {
						String signRoleCode = (String) record.get("billCode");
						if(roleCode.equals(signRoleCode)){
							// The key is the operate code plus "Self", for example "roleMenuSelf".
							// It becomes "Y" when a pending record was submitted by someone else
							// and "N" when the current user submitted it. Roles with no pending
							// record get no key, and when several records match, the last one
							// decides.
							role.put(record.get("operateCode")+"Self", "Y");
							if(queryBean.getUserCode().equals((String) record.get("userCode"))){
								role.put(record.get("operateCode")+"Self", "N");
							}
						}
	 				}
				}
			}
		}
		return RoleInfoUtil.parseRoleInfoMap(dataList);
	}
	
	/**
	 * 管理节点信息
	 * @param id
	 * @param type
	 * @param userBean
	 */
	public void manageRoleInfo(String id,String type,UserBean userBean){
		// The id is parsed with CheckUtil.getInteger and looked up within the caller's corp; a
		// missing role stops every action.
		RoleInfo roleInfo = roleDao.getRoleInfoByRoleUUID(userBean.getCorpCode(), CheckUtil.getInteger(id));
		if(roleInfo == null){
			throw new EntityLostException();
		}
		// The type string picks the action. An unknown type does nothing beyond the lookup.
		if("delete".equals(type)){
			// holdFlag 1 marks a protected role. insertRoleInfo always creates roles with 0.
			if(roleInfo.getHoldFlag() == 1){
				throw new DeleteHoldException();
			}
			// A role with child roles cannot be deleted, so the tree never keeps children under a
			// removed parent.
			List<Map> checkList = roleDao.queryChildRoleInfo(roleInfo.getCorpCode(), roleInfo.getRoleCode());
			if(CheckUtil.isNotEmpty(checkList)){
				throw new BusinessException("已有下级角色，不可删除");
			}
			// Menu and user links are removed before the role row itself.
			roleDao.deleteRoleMenu(userBean.getCorpCode(), roleInfo.getRoleCode());
			roleDao.deleteRoleUser(userBean.getCorpCode(), roleInfo.getRoleCode());
			roleDao.delete(roleInfo);
			roleDao.insertTraceInfo(userBean,"system_role_index",TraceUtil.DELETE, "删除角色："+roleInfo.getRoleName());
		}else if("limit".equals(type)){
			// statusCode 0 means disabled and 1 means enabled; the same field is set from the form
			// in checkRoleInfoParamMap.
			roleInfo.setStatusCode(0);
			roleDao.update(roleInfo);
			roleDao.insertTraceInfo(userBean,"system_role_index",TraceUtil.LIMIT, "禁用角色："+roleInfo.getRoleName());
		}else if("usage".equals(type)){
			roleInfo.setStatusCode(1);
			roleDao.update(roleInfo);
			roleDao.insertTraceInfo(userBean,"system_role_index",TraceUtil.USAGE, "启用角色："+roleInfo.getRoleName());
		}
	}
	
	/**
	 * 获取角色信息
	 * @param queryBean
	 * @return Map<String,Object>
	 */
	public Map<String,Object> getRoleInfo(QueryBean queryBean){
		return this.roleDao.getRoleInfo(queryBean);
	}
	
	/**
	 * 增加角色
	 * @param paramMap
	 * @param userBean
	 */
	public void insertRoleInfo(Map<String,String> paramMap,UserBean userBean){
		RoleInfo roleInfo = new RoleInfo();
		roleInfo.setCorpCode(userBean.getCorpCode());
		// The value from getRoleCodeMaxValue serves as both the new role code (as a string) and
		// the display index set below.
		Integer maxUUId= this.roleDao.getRoleCodeMaxValue(userBean.getCorpCode());
		roleInfo.setRoleCode(String.valueOf(maxUUId));
		// Here parentCode is read as the parent's numeric roleUUID, not a role code. A missing,
		// non-integer or unknown value puts the role at the root, "0".
		RoleInfo parentInfo = getParentRoleInfo(userBean.getCorpCode(), paramMap.get("parentCode"));
		if(parentInfo == null){
			roleInfo.setParentCode("0");
		}else{
			roleInfo.setParentCode(parentInfo.getRoleCode());
		}
		// Validation runs before any insert, so a bad name or lock setting throws before anything
		// is written.
		checkRoleInfoParamMap(roleInfo, paramMap);
		// New roles start unprotected and not admin; a caller cannot set these four flags from the
		// form.
		roleInfo.setHoldFlag(0);
		roleInfo.setShowIndex(maxUUId);
		roleInfo.setAdminFlag(0);
		roleInfo.setModifyFlag(0);
		roleDao.insert(roleInfo);
		roleDao.insertTraceInfo(userBean,"system_role_index",TraceUtil.CREATE, "新增角色："+roleInfo.getRoleName());
	}
	
	/**
	 * 获取父节点信息
	 * @param corpCode
	 * @param roleUUID
	 * @return RoleInfo
	 */
	public RoleInfo getParentRoleInfo(String corpCode,String roleUUID){
		// Non-integer input, such as null, "" or "abc", returns null instead of throwing.
		if(CheckUtil.isInteger(roleUUID)){
			return roleDao.getRoleInfoByRoleUUID(corpCode, Integer.valueOf(roleUUID));
		}else {
			return null;
		}
	}
	
	/**
	 * 获取上级节点信息
	 * @param corpCode
	 * @param roleCode
	 * @return RoleInfo
	 */
	public RoleInfo getRoleInfoByRoleCode(String corpCode,String roleCode){
		return roleDao.getRoleInfoByRoleCode(corpCode,roleCode);
	}
	
	/**
	 * 修改角色
	 * @param paramMap
	 * @param userBean
	 */
	public void updateRoleInfo(Map<String,String> paramMap,UserBean userBean){
		// Unlike insert, this method reads the parentCode parameter as a role code.
		Integer roleUUID = CheckUtil.getInteger(paramMap.get("roleUUID"));
		RoleInfo roleInfo = this.roleDao.getRoleInfoByRoleUUID(userBean.getCorpCode(), roleUUID);
		if(roleInfo ==null){
			throw new EntityLostException();
		}
		String parentCode = paramMap.get("parentCode");
		// An empty parentCode leaves the parent unchanged, and "0" moves the role to the root. A
		// code equal to the current parent skips all checks.
		if(CheckUtil.isNotEmpty(parentCode)){
			if("0".equals(parentCode)){
				roleInfo.setParentCode(parentCode);
			}else{
				if(!parentCode.equals(roleInfo.getParentCode())){
					RoleInfo parentInfo = getRoleInfoByRoleCode(userBean.getCorpCode(),parentCode);
					if(parentInfo == null){
						throw new BusinessException("上级角色不存在，请确定后重试!");
					}else{
						// A role cannot be its own parent.
						if(parentInfo.getRoleCode().equals(roleInfo.getRoleCode())){
							throw new BusinessException("当前选择上级角色不能为当前角色本身!");
						}else{
							QueryBean queryBean = new QueryBean();
							queryBean.setCorpCode(userBean.getCorpCode());
							queryBean.setCount(0);
							// Loads the corp's whole role list to walk the hierarchy.
							List<Map> dataList = roleDao.queryRoleInfoTreeBean(queryBean);
							// When parseUnitInfoChildIn reports the proposed parent inside this
							// role's subtree, the move is refused. Accepting it would make a
							// descendant the parent and form a cycle.
							if(CheckUtil.parseUnitInfoChildIn(dataList, "roleCode", roleInfo.getRoleCode(), "parentCode", parentInfo.getRoleCode(), false)){
								throw new BusinessException("当前选择上级角色存在于当前角色子节点，请确定后重试!");
							}else{
								roleInfo.setParentCode(parentInfo.getRoleCode());
							}
						}
					}
				}
			}
		}
		// Field validation runs after the parent checks. Any exception here leaves the database
		// untouched, because update comes after.
		checkRoleInfoParamMap(roleInfo, paramMap);
		roleDao.update(roleInfo);
		roleDao.insertTraceInfo(userBean,"system_role_index",TraceUtil.MODIFY, "修改角色："+roleInfo.getRoleName());
	}
	
	/**
	 * Copies the validated form fields into roleInfo one by one. It mutates the entity as it goes,
	 * so callers must persist only after it returns.
	 */
	private void checkRoleInfoParamMap(RoleInfo roleInfo,Map<String,String> paramMap){
		String roleName = paramMap.get("roleName");
		if(CheckUtil.isEmpty(roleName)){
			throw new FieldNullException("角色名称");
		}
		// Role names are limited to 200 and memos to 500 by CheckUtil.isOverLength. The memo may
		// be empty, but the name may not.
		if(CheckUtil.isOverLength(roleName, 200)){
			throw new FieldLengthException("角色名称");
		}
		roleInfo.setRoleName(roleName);
		String startLockFlag = paramMap.get("startLockFlag");
		if(CheckUtil.isEmpty(startLockFlag)){
			throw new FieldNullException("是否安全锁定");
		}
		// A non-numeric flag makes Integer.parseInt throw NumberFormatException. Flag "1" requires
		// lockNum, "0" clears it, and any other value keeps the existing lockNum.
		roleInfo.setStartLockFlag(Integer.parseInt(startLockFlag));
		if("1".equals(startLockFlag)){
			String lockNum = paramMap.get("lockNum");
			if(CheckUtil.isEmpty(lockNum)){
				throw new FieldNullException("安全锁定条件");
			}
			roleInfo.setLockNum(Integer.parseInt(lockNum));
		}
		if("0".equals(startLockFlag)){
			roleInfo.setLockNum(null);
		}
		String roleMemo = paramMap.get("roleMemo");
		if(CheckUtil.isOverLength(roleMemo, 500)){
			throw new FieldLengthException("备注信息");
		}
		roleInfo.setRoleMemo(roleMemo);
		// A missing or non-integer statusCode becomes 0. A form without it therefore saves the
		// role as disabled.
		Integer statusCode = CheckUtil.getInteger(paramMap.get("statusCode"));
		if(statusCode == null){
			statusCode = 0;
		}
		roleInfo.setStatusCode(statusCode);
	}
	
	/**
	 * 查询角色某个节点信息
	 * @param corpCode
	 * @param roleUUID
	 * @return List<Map>
	 */
	public List<Map> queryRoleMenuInfo(String corpCode,Integer roleUUID){
		return roleDao.queryRoleMenuInfo(corpCode, roleUUID);
	}
	
	/**
	 * 查询某个节点，权限信息
	 * @param corpCode
	 * @param roleUUID
	 * @return List<Map>
	 */
	public List<Map> queryRoleMenuForAll(String corpCode,Integer roleUUID){
		// Combines every corp menu with the menus this role holds; MenuInfoUtil.parseMenuInfo
		// builds the result, and 0 is passed as its third argument.
		List<Map> menuInfoList = roleDao.queryCorpMenuInfo(corpCode);
		List<Map> roleMenuList = roleDao.queryRoleMenuInfo(corpCode, roleUUID);
		return MenuInfoUtil.parseMenuInfo(menuInfoList, roleMenuList, 0);
	}
	
	/**
	 * 查询角色审核信息
	 * @param queryBean
	 * @return List<Map>
	 */
	public List<Map> queryUserMenuForAudit(QueryBean queryBean){
		// The queryBean must carry roleUUID as an Integer parameter, or the cast throws
		// ClassCastException. The same bean filters the flow fields that mark the pending changes.
		List<Map> menuInfoList = menuDao.queryMenuInfo(queryBean);
		List<Map> roleMenuList = roleDao.queryRoleMenuInfo(queryBean.getCorpCode(), (Integer)queryBean.getParam("roleUUID"));
		List<Map> fieldList = taskDao.queryFlowField(queryBean);
		return MenuInfoUtil.parseMenuFieldInfo(menuInfoList, roleMenuList, fieldList);
	}
	
	/**
	 * 查询所有菜单和选中节点
	 * @param corpCode
	 * @param roleUUID
	 * @return List<Map>
	 */
	public List<Map> setupRoleMenuInfo(String corpCode, Integer roleUUID){
		// Marks each corp menu that the role holds with checked=true. Menus the role lacks get no
		// "checked" key at all.
		List<Map> allMenuInfo = roleDao.queryCorpMenuInfo(corpCode);
		List<Map> allRoleMenu = roleDao.queryRoleMenuInfo(corpCode, roleUUID);
		if(CheckUtil.isNotEmpty(allRoleMenu)){
			for (Map<String, Object> roleMenu : allRoleMenu) {
				String menuCode = (String) roleMenu.get("menuCode");
				for (Map<String, Object> checkMap : allMenuInfo) {
					String checkMenuCode = (String) checkMap.get("menuCode");
					if(checkMenuCode.equals(menuCode)){
						checkMap.put("checked", true);
						// Stops at the first corp menu with a matching code.
						break;
					}
				}
			}
		}
		
		return allMenuInfo;
	}
	
	/**
	 * 修改角色菜单信息
	 * @param paramMap
	 * @param userBean
	 */
	public void updateRoleMenu(Map<String,String> paramMap,UserBean userBean){
		Integer roleUUID = CheckUtil.getInteger(paramMap.get("roleUUID"));
		RoleInfo roleInfo = this.roleDao.getRoleInfoByRoleUUID(userBean.getCorpCode(), roleUUID);
		if(roleInfo ==null){
			throw new EntityLostException();
		}
		// Double audit applies only when the define entry exists, its value is "Y" and its
		// holdFlag is 0. Any other state uses the immediate branch below.
		Map definaMap = defineDao.getDefineInfo(userBean.getCorpCode(), "double_audit");
		if(definaMap != null && "Y".equals(definaMap.get("defineValue")) && 0 == CheckUtil.getIntegerObj(definaMap.get("holdFlag"))){
			String addRoleMenuCode = paramMap.get("addMenuCode");
			String delRoleMenuCode = paramMap.get("delMenuCode");
			// In audit mode the form sends only the differences, and at least one side must be
			// non-empty.
			if(CheckUtil.isEmpty(addRoleMenuCode) && CheckUtil.isEmpty(delRoleMenuCode)){
				throw new BusinessException("请至少更改一条用户权限!");
			}
			QueryBean queryBean = new QueryBean();
			queryBean.setCorpCode(userBean.getCorpCode());
			queryBean.setCount(0);
			queryBean.addParam("billCode", roleInfo.getRoleCode());
			queryBean.addParam("auditStatus", 10);
			queryBean.addParam("operateCode", "roleMenu");
			// Looks up a pending roleMenu record for this role.
			List<Map> recordList = taskDao.queryFlowRecord(queryBean);
			if(recordList != null && recordList.size() > 0){
				// Only the first pending record is examined. The same submitter is refused;
				// another admin's pending record is deleted and replaced by this submission.
				if(userBean.getUserCode().equals((String)recordList.get(0).get("userCode"))){
					throw new BusinessException("当前角色存在审核中的权限分配!");
				}else{
					//其他管理员已提交的待审核记录则将其收回
					taskDao.delRecord(userBean.getCorpCode(), (String)recordList.get(0).get("recordUUID"));
				}
			}
			// Joins both lists for validation. For example, add "m1,m2" and del "m3" give
			// "m1,m2,m3".
			String menuCodes = "";
			if(CheckUtil.isNotEmpty(addRoleMenuCode)){
				menuCodes= menuCodes + addRoleMenuCode;
			}
			if(CheckUtil.isNotEmpty(delRoleMenuCode)){
				if(menuCodes!=""){
					menuCodes= menuCodes+",";
				}
				menuCodes= menuCodes + delRoleMenuCode;
			}
			// Clears the record filters so the menu query filters by codes alone.
			queryBean.getParam().clear();
			queryBean.addParam("menuCodeIn", menuCodes);
			List<Map> menuList = menuDao.queryMenuInfo(queryBean);
			// The number of menus found must equal the number of submitted codes. For example, 3
			// codes with only 2 known menus are rejected.
			if(menuList == null || menuList.size() != menuCodes.split(",").length){
				throw new BusinessException("权限信息异常，请确认后重试!");
			}
			// The record holds the role code as bill code and "roleMenu" as operate code. It is
			// inserted before its field rows are built from it.
			FlowRecord flowRecord = RecordUtil.initRecord(userBean, roleInfo.getRoleCode(), "roleMenu");
			userDao.insert(flowRecord);
			List<FlowField> fieldList = new ArrayList<FlowField>();
			if(CheckUtil.isNotEmpty(addRoleMenuCode)){
				// RecordUtil.checkFlowField appends the field rows for the listed codes to
				// fieldList, tagged "add" or "del".
				RecordUtil.checkFlowField(flowRecord,fieldList,addRoleMenuCode,"add");
			}
			if(CheckUtil.isNotEmpty(delRoleMenuCode)){
				RecordUtil.checkFlowField(flowRecord,fieldList,delRoleMenuCode,"del");
			}
			for (FlowField field : fieldList) {
				userDao.insert(field);
			}
			// The audit-mode trace is written under "system_user_index", while the immediate path
			// uses "system_role_index".
			userDao.insertTraceInfo(userBean,"system_user_index",TraceUtil.MODIFY, "修改角色权限:提交,操作人:"+userBean.getUserName()+";修改角色:"+roleInfo.getRoleName());
		}else{
			//删除角色已有权限
			roleDao.deleteRoleMenu(userBean.getCorpCode(), roleInfo.getRoleCode());
			// In immediate mode roleMenu is the full desired menu list. An empty value leaves the
			// role with no menus after the delete above.
			String roleMenu = paramMap.get("roleMenu");
			if(CheckUtil.isNotEmpty(roleMenu)){
				roleDao.setupRoleMenu(userBean.getCorpCode(), roleInfo.getRoleCode(), roleMenu);
			}
			roleDao.insertTraceInfo(userBean,"system_role_index",TraceUtil.MODIFY, "设置权限："+roleInfo.getRoleName());
		}
		
	}
	
	/**
	 * 审核回操作
	 * @param paramMap
	 * @param userBean
	 */
	public void auditMenu(Map<String,String> paramMap,UserBean userBean){
		// Applies or rejects a pending roleMenu record submitted by a different administrator.
		String audit = paramMap.get("audit");
		String recordUUID = paramMap.get("recordUUID");
		Integer roleUUID = CheckUtil.getInteger(paramMap.get("roleUUID"));
		// roleUUID must parse as an integer and recordUUID must be present.
		if(CheckUtil.isEmpty(roleUUID)){
			throw new BusinessException("当前审核权限信息异常");
		}
		if(CheckUtil.isEmpty(recordUUID)){
			throw new BusinessException("请选择一条审核信息");
		}
		RoleInfo roleInfo = this.roleDao.getRoleInfoByRoleUUID(userBean.getCorpCode(), roleUUID);
		if(roleInfo ==null){
			throw new BusinessException("当前修改权限角色信息异常,请确认后重试");
		}
		FlowRecord record = taskDao.getFlowRecordInfo(userBean.getCorpCode(), recordUUID);
		if(record == null){
			throw new BusinessException("当前审核不存在!");
		}
		// The record must be a menu record, belong to this role and still be pending at status 10.
		if(!"roleMenu".equals(record.getOperateCode())){
			throw new BusinessException("审核信息异常!");
		}
		if(!record.getBillCode().equals(roleInfo.getRoleCode())){
			throw new BusinessException("当前审核信息和更改对象不匹配!");
		}
		if(record.getAuditStatus() != 10){
			throw new BusinessException("当前修改已被处理!");
		}
		// The submitter cannot audit their own change, which enforces two distinct administrators.
		if(userBean.getUserCode().equals(record.getUserCode())){
			throw new BusinessException("管理员不能审核自己提交权限修改!");
		}
		// The audit time is stamped for both outcomes.
		record.setAuditTime(new Date());
		// Only "pass" approves. Any other value rejects the record with status 20 and leaves the
		// role's menus unchanged.
		if(audit.equals("pass")){
			record.setAuditStatus(50);
			QueryBean queryBean = new QueryBean();
			queryBean.setCorpCode(userBean.getCorpCode());
			queryBean.setCount(0);
			queryBean.addParam("recordUUID", record.getRecordUUID());
			List<Map> fieldList = taskDao.queryFlowField(queryBean);
			String addMenu = "";
			String delMenu = "";
			// Splits the record's fields by type: "add" goes to addMenu and every other type goes
			// to delMenu. For example, add m1, add m2 and del m3 give addMenu "m1,m2" and delMenu
			// "m3".
			for (Map map : fieldList) {
				if("add".equals((String)map.get("fieldType"))){
					if(addMenu!=""){
						addMenu = addMenu +  ",";
					}
					addMenu = addMenu + map.get("fieldCode");
				}else{
					if(delMenu!=""){
						delMenu = delMenu +  ",";
					}
					delMenu = delMenu + map.get("fieldCode");
				}
			}
			// Deletions are applied before additions.
			if(delMenu != ""){
				roleDao.deleteRoleMenuCodes(record.getCorpCode(), roleInfo.getRoleCode(), delMenu);
			}
			if(addMenu != ""){
				roleDao.setupRoleMenu(userBean.getCorpCode(), record.getBillCode(), addMenu);
			}
		}else{
			record.setAuditStatus(20);
		}
		// Persists the new status and audit time on the record.
		userDao.update(record);
		userDao.insertTraceInfo(userBean,"system_user_index",TraceUtil.MODIFY, "修改用户权限:审核,操作人:"+userBean.getUserName());
	}
	
	/**
	 * 判定当前修改角色是否存在提交修改审核
	 * @param queryBean
	 * @return String
	 */
	public String isExistRoleAudit(QueryBean queryBean){
		// Returns "Y" only when double audit is on and the first pending record for the role was
		// submitted by the querying user; otherwise it returns "N". It does not filter by operate
		// code, so menu and user records both count.
		Map definaMap = defineDao.getDefineInfo(queryBean.getCorpCode(), "double_audit");
		if(definaMap != null && "Y".equals(definaMap.get("defineValue")) && 0 == CheckUtil.getIntegerObj(definaMap.get("holdFlag"))){
			// The role id is read from the bean's "id" parameter and must be a String.
			Integer roleUUID = CheckUtil.getInteger((String)queryBean.getParam("id"));
			RoleInfo roleInfo = this.roleDao.getRoleInfoByRoleUUID(queryBean.getCorpCode(), roleUUID);
			if(roleInfo != null){
				queryBean.addParam("billCode", roleInfo.getRoleCode());
				queryBean.addParam("auditStatus", 10);
				List<Map> record = taskDao.queryFlowRecord(queryBean);
				if(record != null && record.size() > 0 ){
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
	 * 查询角色用户信息
	 * @param corpCode
	 * @param roleUUID
	 * @return List<Map>
	 */
	public List<Map> queryRoleUserInfo(String corpCode,Integer roleUUID){
		return roleDao.queryRoleUserInfo(corpCode, roleUUID);
	}
	
	/**
	 * 查询所有用户和选中节点
	 * @param corpCode
	 * @param roleUUID
	 * @return List<Map>
	 */
	public List<Map> setupRoleUserInfo(String corpCode, Integer roleUUID){
		// Works like setupRoleMenuInfo but for users: corp users in this role get checked=true.
		List<Map> allUserInfo = roleDao.queryCorpUserInfo(corpCode);
		List<Map> allRoleUser = roleDao.queryRoleUserInfo(corpCode, roleUUID);
		if(CheckUtil.isNotEmpty(allRoleUser)){
			for (Map<String, Object> roleUser : allRoleUser) {
				String userCode = (String) roleUser.get("userCode");
				for (Map<String, Object> checkMap : allUserInfo) {
					String checkUserCode = (String) checkMap.get("userCode");
					if(checkUserCode.equals(userCode)){
						checkMap.put("checked", true);
						break;
					}
				}
			}
		}
		
		return allUserInfo;
	}
	
	/**
	 * 查询所有用户及审核选中信息
	 * @param queryBean
	 * @return List<Map>
	 */
	public List<Map> queryRoleUserInfoForAudit(QueryBean queryBean){
		// When a recordUUID parameter is present, the same queryBean loads that record's fields.
		// RoleInfoUtil then marks the affected users in the full corp user list.
		List<Map> allUserInfo = roleDao.queryCorpUserInfo(queryBean.getCorpCode());
		String recordUUID = (String)queryBean.getParam("recordUUID");
		if(CheckUtil.isNotEmpty(recordUUID)){
			//查询审核对象
			List<Map> fieldList = taskDao.queryFlowField(queryBean);
			RoleInfoUtil.parseSelectedAuditRoleInfo(allUserInfo, fieldList);
		}
		return allUserInfo;
	}
	
	/**
	 * 修改角色用户信息
	 * @param paramMap
	 * @param userBean
	 */
	public void updateRoleUser(Map<String,String> paramMap,UserBean userBean){
		Integer roleUUID = CheckUtil.getInteger(paramMap.get("roleUUID"));
		RoleInfo roleInfo = this.roleDao.getRoleInfoByRoleUUID(userBean.getCorpCode(), roleUUID);
		if(roleInfo ==null){
			throw new EntityLostException();
		}
		Map definaMap = defineDao.getDefineInfo(userBean.getCorpCode(), "double_audit");
		// The same double-audit switch as updateRoleMenu.
		if(definaMap != null && "Y".equals(definaMap.get("defineValue")) && 0 == CheckUtil.getIntegerObj(definaMap.get("holdFlag"))){
			QueryBean queryBean = new QueryBean();
			queryBean.setCorpCode(userBean.getCorpCode());
			queryBean.setCount(0);
			queryBean.addParam("billCode", roleInfo.getRoleCode());
			queryBean.addParam("auditStatus", 10);
			queryBean.addParam("operateCode", "roleUser");
			// Pending-record handling matches the menu path: the same submitter is refused, and
			// another admin's pending roleUser record is withdrawn.
			List<Map> recordList = taskDao.queryFlowRecord(queryBean);
			if(recordList != null && recordList.size() > 0){
				if(userBean.getUserCode().equals((String)recordList.get(0).get("userCode"))){
					throw new BusinessException("当前用户已设置过该角色修改，请等其他管理员审核后再次修改");
				}else{
					//其他管理员已提交的待审核记录则将其收回
					taskDao.delRecord(userBean.getCorpCode(), (String)recordList.get(0).get("recordUUID"));
				}
			}
			// Unlike the menu path, the form sends the full desired membership list. The
			// differences are computed here against the current members.
			String roleUser = paramMap.get("roleUser");
			List<Map> roleUserList = this.roleDao.queryRoleUserInfo(queryBean.getCorpCode(), roleInfo.getRoleUUID());
			// A missing or empty roleUser gives no codes, so every current member is queued for
			// deletion.
			String[] userS = CheckUtil.isEmpty(roleUser) ? new String[0] : roleUser.split(",");
			// A mutable copy lets matched codes be removed, so only new users remain afterwards.
			List<String> users = new ArrayList<String>();
			for (String userCode : userS) {
				users.add(userCode);
			}
			String addUserCode = "";
			String delUserCode = "";
			List<String> delUsers = new ArrayList<String>();
			Map chan = null;
			// Example: current members A, B, C and submitted B, D. B matches and is removed from
			// users; A and C give delUserCode "A,C"; the remaining D becomes addUserCode "D".
			for (Map map : roleUserList) {
				boolean isHas =false;
				String userCode = (String)map.get("userCode");
				for (String user : users) {
					if(user.equals(userCode)){
						isHas=true;
						users.remove(user);
						// The break is required. Continuing the for-each after remove would throw
						// ConcurrentModificationException.
						break;
					}
				}
				if(!isHas){
					if(delUserCode!=""){
						delUserCode = delUserCode+",";
					}
					delUserCode = delUserCode+userCode;
				}
			}
			
			for (String user : users) {
				if(addUserCode!=""){
					addUserCode = addUserCode+",";
				}
				addUserCode = addUserCode+user;
			}
			// The record is stored even when the lists are equal, in which case it has no field
			// rows.
			FlowRecord flowRecord = RecordUtil.initRecord(userBean, roleInfo.getRoleCode(), "roleUser");
			userDao.insert(flowRecord);
			List<FlowField> fieldList = new ArrayList<FlowField>();
			if(CheckUtil.isNotEmpty(addUserCode)){
				RecordUtil.checkFlowField(flowRecord,fieldList,addUserCode,"add");
			}
			if(CheckUtil.isNotEmpty(delUserCode)){
				RecordUtil.checkFlowField(flowRecord,fieldList,delUserCode,"del");
			}
			for (FlowField field : fieldList) {
				userDao.insert(field);
			}
			userDao.insertTraceInfo(userBean,"system_user_index",TraceUtil.MODIFY, "修改角色用户-提交,操作人:"+userBean.getUserName()+";修改角色:"+roleInfo.getRoleCode());
		}else{
			//删除当前角色所有用户
			roleDao.deleteRoleUser(userBean.getCorpCode(), roleInfo.getRoleCode());
			// In immediate mode roleUser replaces all members. An empty value leaves the role with
			// none.
			String roleUser = paramMap.get("roleUser");
			if(CheckUtil.isNotEmpty(roleUser)){
				roleDao.setupRoleUserByCodes(userBean.getCorpCode(), roleInfo.getRoleCode(), roleUser);
			}
			roleDao.insertTraceInfo(userBean,"system_role_index",TraceUtil.MODIFY, "设置用户："+roleInfo.getRoleName());
		}
		
	}
	
	/**
	 * 审核回操作
	 * @param paramMap
	 * @param userBean
	 */
	public void auditUser(Map<String,String> paramMap,UserBean userBean){
		// Same validation as auditMenu, but for "roleUser" records: matching role, status 10, and
		// a submitter other than the auditor.
		String audit = paramMap.get("audit");
		String recordUUID = paramMap.get("recordUUID");
		String roleUUID = paramMap.get("roleUUID");
		if(CheckUtil.isEmpty(roleUUID)){
			throw new BusinessException("当前审核角色信息异常");
		}
		if(CheckUtil.isEmpty(recordUUID)){
			throw new BusinessException("请选择一条审核信息");
		}
		RoleInfo roleInfo = this.roleDao.getRoleInfoByRoleUUID(userBean.getCorpCode(), CheckUtil.getInteger(roleUUID));
		if(roleInfo ==null){
			throw new BusinessException("当前修改角色异常,请确认后重试");
		}
		FlowRecord record = taskDao.getFlowRecordInfo(userBean.getCorpCode(), recordUUID);
		if(record == null){
			throw new BusinessException("当前审核不存在!");
		}
		if(!"roleUser".equals(record.getOperateCode())){
			throw new BusinessException("审核信息异常!");
		}
		if(!record.getBillCode().equals(roleInfo.getRoleCode())){
			throw new BusinessException("当前审核信息和更改对象不匹配!");
		}
		if(record.getAuditStatus() != 10){
			throw new BusinessException("当前修改已被处理!");
		}
		if(userBean.getUserCode().equals(record.getUserCode())){
			throw new BusinessException("管理员不能审核自己提交权限修改!");
		}
		// Only "pass" applies the change. Any other value marks the record rejected with status
		// 20.
		if(audit.equals("pass")){
			QueryBean queryBean = new QueryBean();
			queryBean.setCorpCode(userBean.getCorpCode());
			queryBean.setCount(0);
			queryBean.addParam("recordUUID", record.getRecordUUID());
			List<Map> fieldList = taskDao.queryFlowField(queryBean);
			String addUser = "";
			String allUser = "";
			// addUser collects only "add" codes, while allUser collects every code. For example,
			// add D with del A and C give addUser "D" and allUser "D,A,C".
			for (Map map : fieldList) {
				if("add".equals((String)map.get("fieldType"))){
					if(addUser!=""){
						addUser = addUser +  ",";
					}
					addUser = addUser + map.get("fieldCode");
				}
				if(allUser!=""){
					allUser = allUser+",";
				}
				allUser = allUser+map.get("fieldCode");
			}
			//删除所有存在的用户
			roleDao.deleteRoleUserCodes(userBean.getCorpCode(), roleInfo.getRoleCode(),allUser);
			// Every listed code is removed first, then only the add codes are re-inserted. Each
			// listed user's final membership therefore depends on its field type alone.
			if(addUser != ""){//添加用户
				roleDao.setupRoleUserByCodes(userBean.getCorpCode(), roleInfo.getRoleCode(), addUser);
			}
			record.setAuditStatus(50);
		}else{
			record.setAuditStatus(20);
		}
		// The audit time is stamped for both outcomes, after the branch.
		record.setAuditTime(new Date());
		userDao.update(record);
		userDao.insertTraceInfo(userBean, "system_user_index", TraceUtil.MODIFY, "修改角色用户权限:审核,操作人:"+userBean.getUserName());
	}
	
	/**
	 * 查询当前公司的所有部门信息
	 * @param corpCode
	 * @return List<Map>
	 */
	public List<Map> queryCorpUnitInfo(String corpCode){
		// Plain delegation to the DAO; the remaining lookups below also only forward their
		// arguments.
		return roleDao.queryCorpUnitInfo(corpCode);
	}
	
	/**
	 * 查询当前公司所有用户信息
	 * @param corpCode
	 * @return List<Map>
	 */
	public List<Map> queryCorpUserInfo(String corpCode){
		return roleDao.queryCorpUserInfo(corpCode);
	}
	
	/**
	 * 根据userUUID获取用户信息
	 * @param corpCode
	 * @param userUUID
	 * @return UserInfo
	 */
	public UserInfo getUserInfoByUserUUID(String corpCode,Integer userUUID){
		return userDao.getUserInfoByUserUUID(corpCode, userUUID);
	}
	
	/**
	 * 根据roleUUID获取角色信息
	 * @param corpCode
	 * @param roleUUID
	 * @return RoleInfo
	 */
	public RoleInfo getRoleInfoByRoleUUID(String corpCode,Integer roleUUID){
		return roleDao.getRoleInfoByRoleUUID(corpCode, roleUUID);
	}
	
	/**
	 * 查询未被使用角色的，管理员
	 * @param corpCode
	 * @return List<Map>
	 */
	public List<Map> queryAdminRoleUserInfo(String corpCode){
		// Returns whatever rows the DAO selects for the corp; no filtering happens here.
		return roleDao.queryAdminRoleUserInfo(corpCode);
	}
	
	/**
	 * 校验角色名称是否已存在
	 * @param roleName
	 * @param corpCode
	 * @return Map<String,Object>
	 */
	public Map<String,Object> checkRoleName(String roleName,String corpCode){
		// Returns the DAO's match result as is; callers decide whether an existing name blocks the
		// save.
		return roleDao.checkRoleName(roleName,corpCode);
	}
}
