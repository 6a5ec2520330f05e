/*
 * Manages platform user accounts within the caller's corporation, covering the account row and its
 * unit, role and menu links. Write methods look the user up by UUID under the caller's corp code,
 * validate or change fields, persist, and then record an audit trace. Read methods combine DAO row
 * lists with the toolkit helpers to build selection trees. The class-level @Transactional means
 * that each public call runs in one transaction, so a delete-then-setup pair commits together.
 */
package com.finance.platform.service;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.exception.DeleteHoldException;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.exception.FieldUsedException;
import com.finance.exception.LimitHoldException;
import com.finance.platform.entity.PlatCorpInfo;
import com.finance.system.dao.MenuDao;
import com.finance.system.dao.RoleDao;
import com.finance.system.dao.UnitDao;
import com.finance.system.dao.UserDao;
import com.finance.system.entity.UnitInfo;
import com.finance.system.entity.UserInfo;
import com.finance.system.toolkit.MenuInfoUtil;
import com.finance.system.toolkit.RoleInfoUtil;
import com.finance.system.toolkit.TreeBeanUtil;
import com.finance.system.toolkit.UnitInfoUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.TraceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("platformUserService")
@Transactional
public class PlatformUserService {

	@Autowired
	private UserDao userDao;
	@Autowired
	private UnitDao unitDao;
	@Autowired
	private MenuDao menuDao;
	@Autowired
	private RoleDao roleDao;

	/**
	 * Replaces all of the user's unit links. Existing links are deleted first, and new ones are
	 * written only when userUnit is non-empty, so an empty value clears every assignment.
	 */
	@SuppressWarnings("unchecked")
	public void updateUserUnit(Map<String, String> paramMap, UserBean userBean) {		
		Integer userUUID = CheckUtil.getInteger(paramMap.get("userUUID"));
		UserInfo userInfo = userDao.getUserInfoByUserUUID(userBean.getCorpCode(), userUUID);
		if (userInfo == null) {
			throw new EntityLostException();
		}
		userDao.deleteUserUnit(userBean.getCorpCode(), userInfo.getUserCode());		
		String userUnit = paramMap.get("userUnit");
		if (CheckUtil.isNotEmpty(userUnit)) {
			userDao.setupUserUnit(userBean.getCorpCode(), userInfo.getUserCode(), userUnit);
		}
		userDao.insertTraceInfo(userBean, "platform_user_index", TraceUtil.MODIFY, "修改管理单位：" + userInfo.getUserName());		
	}
	
	@SuppressWarnings("rawtypes")
	public List<TreeBean> queryUserUnitInfoAll(QueryBean queryBean) {
		List<Map> unitInfoList = unitDao.queryUnitInfoAll(queryBean.getCorpCode());
		List<Map> userUnitList = userDao.queryUserUnitInfo(queryBean);
		UnitInfoUtil.parseSelectedUnitInfo(unitInfoList, userUnitList);
		return UnitInfoUtil.parseUnitInfoMap(unitInfoList);
	}
	
	/**
	 * Replaces the user's role links in the same way as updateUserUnit: delete all of them, then
	 * set them up again only from a non-empty userRole.
	 */
	@SuppressWarnings("unchecked")
	public void updateUserRole(Map<String, String> paramMap, UserBean userBean) {		
		Integer userUUID = CheckUtil.getInteger(paramMap.get("userUUID"));
		UserInfo userInfo = userDao.getUserInfoByUserUUID(userBean.getCorpCode(), userUUID);
		if (userInfo == null) {
			throw new EntityLostException();
		}
		userDao.deleteUserRole(userBean.getCorpCode(), userInfo.getUserCode());		
		String userRole = paramMap.get("userRole");
		if (CheckUtil.isNotEmpty(userRole)) {
			userDao.setupUserRole(userBean.getCorpCode(), userInfo.getUserCode(), userRole);
		}
		userDao.insertTraceInfo(userBean, "platform_user_index", TraceUtil.MODIFY, "修改用户角色：" + userInfo.getUserName());		
	}
	
	@SuppressWarnings("rawtypes")
	public List<TreeBean> queryUserRoleInfoAll(QueryBean queryBean) {
		List<Map> roleInfoList = roleDao.queryRoleInfoAll(queryBean.getCorpCode());
		List<Map> userRoleList = userDao.queryUserRoleInfo(queryBean);
		RoleInfoUtil.parseSelectedRoleInfo(roleInfoList, userRoleList);
		return RoleInfoUtil.parseRoleInfoMap(roleInfoList);
	}
	
	/**
	 * Replaces only the menus granted directly to the user. Menus that come through roles are not
	 * touched here, as getUserMenuInfo shows by reading them from a separate query.
	 */
	@SuppressWarnings("unchecked")
	public void updateUserMenu(Map<String, String> paramMap, UserBean userBean) {		
		Integer userUUID = CheckUtil.getInteger(paramMap.get("userUUID"));
		UserInfo userInfo = userDao.getUserInfoByUserUUID(userBean.getCorpCode(), userUUID);
		if (userInfo == null) {
			throw new EntityLostException();
		}
		userDao.deleteUserMenu(userBean.getCorpCode(), userInfo.getUserCode());		
		String userMenu = paramMap.get("userMenu");
		if (CheckUtil.isNotEmpty(userMenu)) {
			userDao.setupUserMenu(userBean.getCorpCode(), userInfo.getUserCode(), userMenu);
		}
		userDao.insertTraceInfo(userBean, "platform_user_index", TraceUtil.MODIFY, "修改用户权限：" + userInfo.getUserName());
	}
	
	/**
	 * Returns the user's effective menus, which are role-derived plus directly granted ones, as a
	 * tree with no other menus included.
	 */
	public List<TreeBean> queryUserMenuInfo(QueryBean queryBean) {
		List<Map> roleMenuList = userDao.queryUserRoleMenu(queryBean);
		List<Map> selfMenuList = userDao.queryUserSelfMenu(queryBean);
		List<Map> dataList = getUserMenuInfo(roleMenuList, selfMenuList);		
		return MenuInfoUtil.parseMenuInfoMap(dataList);
	}
	
	/**
	 * Returns the complete menu tree with the user's effective menus marked, so a caller can show
	 * every menu and check the ones the user already has.
	 */
	public List<TreeBean> queryUserMenuInfoAll(QueryBean queryBean) {
		List<Map> menuInfoList = menuDao.queryMenuInfo(queryBean);
		List<Map> roleMenuList = userDao.queryUserRoleMenu(queryBean);
		List<Map> selfMenuList = userDao.queryUserSelfMenu(queryBean);
		List<Map> userMenuList = getUserMenuInfo(roleMenuList, selfMenuList);
		MenuInfoUtil.parseSelectedMenuInfo(menuInfoList, userMenuList);
		return MenuInfoUtil.parseMenuInfoMap(menuInfoList);
	}
	
	/**
	 * Merges role menus and self menus and tags each row's menuStyle in place on the input maps: 1
	 * for a role menu and 0 for a self-only menu. A self menu whose menuCode already appears among
	 * the role menus is dropped. For example, role menus A and B with self menus B and C give
	 * A(1), B(1), C(0).
	 */
	public List<Map> getUserMenuInfo(List<Map> roleMenuList, List<Map> selfMenuList) {
		List<Map> dataList = new ArrayList<Map>();
		// The lookup is built before the loops so that each self menu can be checked against the
		// role menus by code.
		Map roleMenuMap = TreeBeanUtil.getCheckMap(roleMenuList, "menuCode");
		if (CheckUtil.isNotEmpty(roleMenuList)) {
			for (Map roleMenu : roleMenuList) {
				roleMenu.put("menuStyle", 1);
				dataList.add(roleMenu);
			}
		}
		if (CheckUtil.isNotEmpty(selfMenuList)) {
			for (Map selfMenu : selfMenuList) {
				String menuCode = (String)selfMenu.get("menuCode");
				if (roleMenuMap.get(menuCode) == null) {
					selfMenu.put("menuStyle", 0);
					dataList.add(selfMenu);
				}
			}
		}
		return dataList;		
	}
	
	public List<TreeBean> queryUserRoleInfo(QueryBean queryBean) {
		List<Map> dataList = userDao.queryUserRoleInfo(queryBean);
		return RoleInfoUtil.parseRoleInfoMap(dataList);
	}
	
	public List<TreeBean> queryUserUnitInfo(QueryBean queryBean) {
		List<Map> dataList = userDao.queryUserUnitInfo(queryBean);
		return UnitInfoUtil.parseUnitInfoMap(dataList);
	}
	
	public List<Map> queryUserCorpInfo(QueryBean queryBean) {
		return userDao.queryUserCorp(queryBean);
	}
	
	public List<Map> getUserAccountInfo(QueryBean queryBean) {
		return userDao.getUserAccountInfo(queryBean);
	}

	public List<Map> getUserCorpInfo(QueryBean queryBean) {
		return userDao.getUserCorpInfo(queryBean);
	}
	
	public List<Map> queryUserInfo(QueryBean queryBean) {
		return userDao.queryUserInfo(queryBean);
	}

	/**
	 * Applies one action chosen by type. Both delete and limit are refused when holdFlag is 1,
	 * while usage and change are not. Any other type value changes nothing.
	 */
	public void manageUserInfo(String id, String type, UserBean userBean) {
		UserInfo userInfo = userDao.getUserInfoByUserUUID(userBean.getCorpCode(), CheckUtil.getInteger(id));
		if (userInfo == null) {
			throw new EntityLostException();
		}
		if ("delete".equals(type)) {
			if (userInfo.getHoldFlag() == 1) {
				throw new DeleteHoldException();
			}
			// Delete writes the trace, then removes the unit, menu, role and corp link rows by
			// user code, and removes the user row last.
			userDao.insertTraceInfo(userBean, "platform_user_index", TraceUtil.DELETE, "删除用户：" + userInfo.getUserName());
			userDao.deleteUserUnit(userBean.getCorpCode(), userInfo.getUserCode());
			userDao.deleteUserMenu(userBean.getCorpCode(), userInfo.getUserCode());
			userDao.deleteUserRole(userBean.getCorpCode(), userInfo.getUserCode());
			userDao.deleteUserCorp(userBean.getCorpCode(), userInfo.getUserCode());
			userDao.delete(userInfo);
		} else if ("limit".equals(type)) {
			if (userInfo.getHoldFlag() == 1) {
				throw new LimitHoldException();
			}
			// Limit disables the account with status 0 and stamps the time it was disabled. Usage
			// reverses this by setting status 1 and clearing the timestamp.
			userInfo.setStatusCode(0);
			userInfo.setLimitTime(new Date());
			userDao.update(userInfo);
			userDao.insertTraceInfo(userBean, "platform_user_index", TraceUtil.LIMIT, "禁用用户：" + userInfo.getUserName());
		} else if ("usage".equals(type)) {
			userInfo.setStatusCode(1);
			userInfo.setLimitTime(null);
			userDao.update(userInfo);
			userDao.insertTraceInfo(userBean, "platform_user_index", TraceUtil.USAGE, "启用用户：" + userInfo.getUserName());
		} else if ("change".equals(type)) {
			// Change resets the password to the MD5 hash of the caller's default password, not to
			// a value taken from the request.
			userInfo.setUserPassword(CheckUtil.md5(userBean.getDefaultPassword()));
			userDao.update(userInfo);
			userDao.insertTraceInfo(userBean, "platform_user_index", TraceUtil.MODIFY, "重设密码：" + userInfo.getUserName());
		}	
	}
	
	public Map<String, Object> getUserInfo(QueryBean queryBean) {
		return userDao.getUserInfo(queryBean);
	}
	
	/**
	 * Creates a user in the caller's corp. The corp must exist and be inside its validity window,
	 * and userCode must be present, no longer than 100 characters and not already used in the
	 * corp. All of these checks run before any write.
	 */
	@SuppressWarnings("unchecked")
	public void insertUserInfo(Map<String, String> paramMap, UserBean userBean) {
		PlatCorpInfo platCorp = userDao.getEntity(PlatCorpInfo.class, userBean.getCorpCode());
		if (platCorp == null) {
			throw new BusinessException("系统异常，请重新登录后重试!");
		}
		Date now = new Date();
		// A null start or end time leaves that side of the window open. The call fails when now is
		// before the start time or after the end time.
		if ((platCorp.getStartTime() != null && (now.compareTo(platCorp.getStartTime()) < 0)) 
				|| (platCorp.getEndTime() != null && (now.compareTo(platCorp.getEndTime()) > 0))) {
			throw new BusinessException("当前托管银行失效，请联系系统管理员!");
		}
		UserInfo userInfo = new UserInfo();
		userInfo.setCorpCode(userBean.getCorpCode());
		String userCode = paramMap.get("userCode");
		if (CheckUtil.isEmpty(userCode)) {
			throw new FieldNullException("登录账号");
		}
		if (CheckUtil.isOverLength(userCode, 100)) {
			throw new FieldLengthException("登录账号");
		}
		UserInfo checkUserInfo = userDao.getUserInfoByUserCode(userBean.getCorpCode(), userCode);
		if (checkUserInfo != null) {
			throw new FieldUsedException("登录账号");
		}
		userInfo.setUserCode(userCode);
		// The new account starts with the caller's default password, stored as an MD5 hash.
		userInfo.setUserPassword(CheckUtil.md5(userBean.getDefaultPassword()));
		checkUserInfoParamMap(userInfo, paramMap);
		userInfo.setCreateTime(new Date());
		userInfo.setHoldFlag(0);
		
		// The display order is the current number of users in the corp. If 5 users already exist,
		// the new user gets index 5, which places it after them when counting starts from 0.
		userInfo.setShowIndex(userDao.count(UserInfo.class, userBean.getCorpCode()));
		userInfo.setStatusCode(1);
		userInfo.setAttempts(0);
		userInfo.setLockFlag(0);
		userDao.insert(userInfo);
		// The unit link uses the unit code that checkUserInfoParamMap resolved from unitUUID, so
		// that call has to come before this one.
		userDao.insertUserUnit(userInfo.getCorpCode(), userInfo.getUserCode(), userInfo.getUnitCode());
		userDao.insertTraceInfo(userBean, "platform_user_index", TraceUtil.CREATE, "新增用户：" + userInfo.getUserName());
	}
	
	/**
	 * Updates the editable fields of an existing user. It returns true only when the edited user
	 * is the caller and the unit has changed. In that case the caller's UserBean is updated in
	 * place with the new unit code and name.
	 */
	public Boolean updateUserInfo(Map<String, String> paramMap, UserBean userBean) {
		Integer userUUID = CheckUtil.getInteger(paramMap.get("userUUID"));
		UserInfo userInfo = userDao.getUserInfoByUserUUID(userBean.getCorpCode(), userUUID);
		if (userInfo == null) {
			throw new EntityLostException();
		}
		checkUserInfoParamMap(userInfo, paramMap);
		userDao.update(userInfo);
		userDao.insertTraceInfo(userBean, "platform_user_index", TraceUtil.MODIFY, "修改用户：" + userInfo.getUserName());
		// The comparison runs after checkUserInfoParamMap has set the new unit code, so it
		// compares the new unit with the one the session still holds.
		if (userBean.getUserCode().equals(userInfo.getUserCode()) && !userInfo.getUnitCode().equals(userBean.getUnitCode())) {
			userBean.setUnitCode(userInfo.getUnitCode());
			Integer unitUUID = CheckUtil.getInteger(paramMap.get("unitUUID"));
			UnitInfo unitInfo = unitDao.getEntity(UnitInfo.class, unitUUID);
			userBean.setUnitName(unitInfo.getUnitName());
			return true;
		}
		return false;
	}
	
	/**
	 * Validates the request fields and copies them onto userInfo one at a time. A failure partway
	 * through leaves earlier fields already set on the object, but both callers persist it only
	 * after this method returns without an exception.
	 */
	private void checkUserInfoParamMap(UserInfo userInfo, Map<String, String> paramMap) {
		
		String userName = paramMap.get("userName");
		if (CheckUtil.isEmpty(userName)) {
			throw new FieldNullException("用户名称");
		}
		if (CheckUtil.isOverLength(userName, 200)) {
			throw new FieldLengthException("用户名称");
		}
		userInfo.setUserName(userName);
		
		// unitUUID must resolve to an existing unit, and the user stores that unit's code rather
		// than the UUID.
		Integer unitUUID = CheckUtil.getInteger(paramMap.get("unitUUID"));
		UnitInfo unitInfo = unitDao.getEntity(UnitInfo.class, unitUUID);
		if (unitInfo == null) {
			throw new EntityLostException();
		}
		userInfo.setUnitCode(unitInfo.getUnitCode());
		
		// A missing or non-numeric sex value is stored as 0.
		Integer userSex = CheckUtil.getInteger(paramMap.get("sexUUID"));
		if (userSex == null) {
			userSex = 0;
		}
		userInfo.setUserSex(userSex);
		
		// The remaining fields are optional and only length-checked. Job, ID card, phone and
		// mobile allow 100 characters, address and email allow 200, and the memo allows 500.
		String userJob = paramMap.get("userJob");
		if (CheckUtil.isOverLength(userJob, 100)) {
			throw new FieldLengthException("职务");
		}
		userInfo.setUserJob(userJob);
		
		String userIdCard = paramMap.get("userIdCard");
		if (CheckUtil.isOverLength(userIdCard, 100)) {
			throw new FieldLengthException("身份证");
		}
		userInfo.setUserIdCard(userIdCard);
				
		String userPhone = paramMap.get("userPhone");
		if (CheckUtil.isOverLength(userPhone, 100)) {
			throw new FieldLengthException("电话");
		}
		userInfo.setUserPhone(userPhone);
		
		String userMobile = paramMap.get("userMobile");
		if (CheckUtil.isOverLength(userMobile, 100)) {
			throw new FieldLengthException("手机");
		}
		userInfo.setUserMobile(userMobile);
		
		String userAddress = paramMap.get("userAddress");
		if (CheckUtil.isOverLength(userAddress, 200)) {
			throw new FieldLengthException("地址");
		}
		userInfo.setUserAddress(userAddress);
	
		String userEmail = paramMap.get("userEmail");
		if (CheckUtil.isOverLength(userEmail, 200)) {
			throw new FieldLengthException("邮箱");
		}
		userInfo.setUserEmail(userEmail);

		String userMemo = paramMap.get("userMemo");
		if (CheckUtil.isOverLength(userMemo, 500)) {
			throw new FieldLengthException("备注信息");
		}
		userInfo.setUserMemo(userMemo);				
	}

}
