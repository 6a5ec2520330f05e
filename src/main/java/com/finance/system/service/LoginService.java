/*
 * Handles login for corporate users: it verifies credentials, applies the account lock policy,
 * logs logins and logouts, and loads home-page reminders. Every successful path goes through
 * parseLoginUserBean, which turns a UserInfo row into a UserBean. That bean carries the user flag,
 * platform code, unit, menu tree, an auth map of allowed links and per-corporation parameters. The
 * password check runs in this order: load the user, check status, check the lock, then either
 * reset the counters or count a failed attempt. Each reminder query reuses one QueryBean and
 * clears its parameters between warning types.
 */
package com.finance.system.service;

import com.finance.common.bean.MenuBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.system.dao.DefineDao;
import com.finance.system.dao.LoginDao;
import com.finance.system.dao.NoticeDao;
import com.finance.system.dao.SystemLeadDao;
import com.finance.system.entity.CorpInfo;
import com.finance.system.entity.UnitInfo;
import com.finance.system.entity.UserInfo;
import com.finance.ticket.toolkit.TicketUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.JedisUtil;
import com.finance.toolkit.TraceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 登录与导航服务实现类
 *
 */
@Service("loginService")
@Transactional
public class LoginService{
	
	@Autowired
	private LoginDao loginDao;
	@Autowired
	private SystemLeadDao leadDao;
	@Autowired
	private NoticeDao noticeDao;
	@Autowired
	private DefineDao defineDao;
	
	/**
	 * 登陆日志
	 * @param userBean
	 * @param loginFlag
	 * @param ipAddress
	 */
	public void loginTraceInfo(UserBean userBean,boolean loginFlag,String ipAddress){
		// A true flag writes a login trace that includes the client IP; false writes a logout
		// trace with no IP, both under the home_work_index page code.
		if(loginFlag){
			loginDao.insertTraceInfo(
					userBean,
					"home_work_index",
					TraceUtil.LOGIN,
					userBean.getUnitName() + "用户(" + userBean.getUserCode()
							+ ")" + "登录成功！IP地址：" + ipAddress);
		}else{
			loginDao.insertTraceInfo(
					userBean,
					"home_work_index",
					TraceUtil.LOGOUT,
					userBean.getUnitName() + "用户(" + userBean.getUserCode()
							+ ")" + "退出系统！");
			
		}
	}
	
	/**
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryWorkNotice(QueryBean queryBean){
		return noticeDao.queryWorkNotice(queryBean);
	}
	
	/**
	 * 待办工作提醒
	 * @param userBean 当前用户
	 * @return
	 */
	public List<Map> queryTodo(UserBean userBean){
		return loginDao.queryTodo(userBean);
	}
	/**
	 * 提醒已超期工作提醒
	 * @param userBean 当前用户
	 * @return
	 */
	public List<Map> queryOver(UserBean userBean){
		return loginDao.queryOver(userBean);
	}
	/**
	 *  我的工作提醒
	 * @param userBean
	 * @return
	 */
	public List<Map> queryMine(UserBean userBean){
		return loginDao.queryMine(userBean);
	}
	
	/**
	 * 票据到期工作提醒
	 * @param userBean
	 * @return
	 */
	public List<Map> queryTicketWarn(UserBean userBean){
		// Builds exactly five warning maps in a fixed order: deliver, receive, depute, discount,
		// pledge. Each map is the DAO result tagged with warnName and warnCode, so callers can
		// tell the entries apart without relying on position.
		List<Map> warnList = new ArrayList<Map>();
		QueryBean queryBean = new QueryBean();
		queryBean.setCorpCode(userBean.getCorpCode());
		queryBean.setUserCode(userBean.getUserCode());
		// Corp and user codes stay on the bean for all five queries; only the param map is reset
		// between them.
		queryBean.setCount(0);
		Map warnMap = null;
		
		// 应付票据提醒 warn_deliver
		Map defineInfo = defineDao.getDefineInfo(queryBean.getCorpCode(), "warn_deliver");
		// The warn code goes into the params before commonParamCheck sees the bean and the
		// corporation's define for the same code.
		queryBean.addParam("warnCode", "warn_deliver");
		TicketUtil.commonParamCheck(queryBean, defineInfo);
		warnMap = loginDao.queryTicketWarn(queryBean);
		warnMap.put("warnName", "应付票据到期提醒");
		warnMap.put("warnCode", "warn_deliver");
		warnList.add(warnMap);
		
		// 应收票据提醒 warn_receive
		queryBean.getParam().clear();
		// Clearing the params first keeps the previous warning's values from leaking into this
		// query.
		defineInfo = defineDao.getDefineInfo(queryBean.getCorpCode(), "warn_receive");
		queryBean.addParam("warnCode", "warn_receive");
		TicketUtil.commonParamCheck(queryBean, defineInfo);
		warnMap = loginDao.queryTicketWarn(queryBean);
		warnMap.put("warnName", "应收票据到期提醒");
		warnMap.put("warnCode", "warn_receive");
		warnList.add(warnMap);
		
		// 票据托收提醒 warn_depute
		queryBean.getParam().clear();
		defineInfo = defineDao.getDefineInfo(queryBean.getCorpCode(), "warn_depute");
		queryBean.addParam("warnCode", "warn_depute");
		TicketUtil.commonParamCheck(queryBean, defineInfo);
		warnMap = loginDao.queryTicketWarn(queryBean);
		warnMap.put("warnName", "票据托收到期提醒");
		warnMap.put("warnCode", "warn_depute");
		warnList.add(warnMap);
		
		// 票据赎回提醒 warn_discount
		queryBean.getParam().clear();
		defineInfo = defineDao.getDefineInfo(queryBean.getCorpCode(), "warn_discount");
		queryBean.addParam("warnCode", "warn_discount");
		TicketUtil.commonParamCheck(queryBean, defineInfo);
		warnMap = loginDao.queryTicketWarn(queryBean);
		warnMap.put("warnName", "票据赎回到期提醒");
		warnMap.put("warnCode", "warn_discount");
		warnList.add(warnMap);
		
		// 质押解除提醒 warn_pledge
		queryBean.getParam().clear();
		defineInfo = defineDao.getDefineInfo(queryBean.getCorpCode(), "warn_pledge");
		queryBean.addParam("warnCode", "warn_pledge");
		TicketUtil.commonParamCheck(queryBean, defineInfo);
		warnMap = loginDao.queryTicketWarn(queryBean);
		warnMap.put("warnName", "质押解除到期提醒");
		warnMap.put("warnCode", "warn_pledge");
		warnList.add(warnMap);
		
		return warnList;
	}
	
	/**
	 * 使用CA证书登陆系统
	 * @param certName 证书名称
	 * @param userCode 用户名
	 * @param userPassword 用户密码
	 * @return
	 */
	public UserInfo userCertLogin(String certName,String userCode,String userPassword){
		return loginDao.queryCertUserInfo(certName, userCode, userPassword);
	}
	
	/**
	 * 使用CA证书登陆系统
	 * @param corpCode 企业号
	 * @param certName 证书名称
	 * @param userCode 用户名
	 * @param userPassword 用户密码
	 * @return
	 */
	public UserInfo queryUserCertLogin(String corpCode,String certName,String userCode,String userPassword){
		return loginDao.queryUserCertLoginInfo(corpCode, certName, userCode, userPassword);
	}
	
	/**查询用户所在企业信息
	 * @param corpCode
	 * @param userCode
	 * @return
	 */
	public UserInfo queryUserCorpInfo(String corpCode,String userCode){
		return loginDao.queryUserCorpInfo(corpCode, userCode);
	}
	
	/**用户名密码验证通过后，由userInfo获取用户bean
	 * @param userInfo
	 * @return
	 */
	public UserBean userInfoLogin(UserInfo userInfo){
		return parseLoginUserBean(userInfo,false);
	}
	
	/**
	 * 用户登陆验证
	 * @param corpCode 企业号
	 * @param userCode 用户名
	 * @return UserBean
	 */
	public UserBean checkLogin(String corpCode,String userCode){
		// Looks the user up by corporation and user code only, with no password, then builds the
		// full login bean, or returns null if no row exists.
		return parseLoginUserBean(loginDao.queryUserInfo(corpCode, userCode),false);
	}
	
	/**
	 * 用户证书验证
	 * @param certName 证书名称
	 * @param userCode 用户名
	 * @param userPassword 密码
	 * @return UserBean
	 */
	public UserBean checkCertLogin(String certName,String userCode,String userPassword){
		return parseLoginUserBean(loginDao.queryCertUserInfo(certName,userCode,userPassword),false);
	}
	
	/**
	 * 用户登陆验证
	 * @param corpCode 企业号
	 * @param userCode 用户名
	 * @param userPassword 密码
	 * @param sessionID 会话ID
	 * @return UserBean
	 */
	public UserBean checkLogin(String corpCode,String userCode,String userPassword,String sessionID){
		// The password is passed to the DAO exactly as received. A null result here means the
		// corporation, user and password did not match together.
		UserInfo userInfo = loginDao.queryUserInfo(corpCode, userCode, userPassword);
		
		UserBean userBean = new UserBean();
		
		// On a match the returned bean is either an error-only bean (disabled, deleted or locked)
		// or the full bean from parseLoginUserBean. Callers tell them apart by the error message.
		if(userInfo != null){
			Integer statusCode = userInfo.getStatusCode();
			
			// Status 0 means disabled and -1 means deleted. Both return before the lock check and
			// before any counters are reset.
			if(statusCode == 0){
				userBean.setErrorMessage("登陆账号已被禁用，请联系管理员解禁！");
				return userBean;
			}
			if(statusCode == -1){
				userBean.setErrorMessage("登陆账号已被删除！");
				return userBean;
			}
			
			Integer lockFlag = userInfo.getLockFlag();
			Date limitTime = userInfo.getLimitTime();
			String nowDate = DateUtil.formatDate(new Date());
			if(limitTime != null){
				String limitDate = DateUtil.formatDate(userInfo.getLimitTime());
				// A lock blocks login only when it was set on today's date. For example, limitTime
				// on a previous day formats to a different string than nowDate, so login continues
				// and the lock is cleared below.
				if(nowDate.equals(limitDate) && lockFlag == 1){
					userBean.setErrorMessage("登陆账号已被锁定，请联系管理员解锁！");
					return userBean;
				}
			}
			
			//验证通过
			userInfo.setAttempts(0);
			userInfo.setLimitTime(null);
			userInfo.setLockFlag(0);
			userInfo.setSessionID(sessionID);
			// Saving the reset attempts, lock flag, limit time and new session ID before building
			// the bean means a successful login always clears any earlier failure count.
			loginDao.update(userInfo);
			
			// Stores the session ID under a key such as c01_u01 in current_loginer_session, so the
			// latest session for that corporation and user can be looked up.
			JedisUtil.set("current_loginer_session", userInfo.getCorpCode()+"_"+userInfo.getUserCode(), sessionID);
			
			return parseLoginUserBean(userInfo,false);
		}else{
			//用户验证失败返回企业配置信息
			userInfo = loginDao.queryUserCorpInfo(corpCode, userCode);
			// On a failed password, the corporation's lock settings are read without a password
			// check to decide how to count the attempt.
			int maxAttempts = 0;
			if(userInfo != null){
				// startLockFlag 0 takes lockNum from the user's role map (the global policy); 1
				// takes lockNum from the user row itself. Any other value, or a missing user row,
				// falls through to return null.
				if(userInfo.getStartLockFlag() == 0){
					//开启全局账户锁定策略
					Map<String, Object> map = loginDao.queryUserRole(corpCode, userCode);
					if(map != null){
						// Example: with lockNum 3 and 2 earlier attempts, this attempt makes 3,
						// which meets the limit, so the account is locked and limitTime is set to
						// now.
						maxAttempts = EntityUtil.getIntegerValue(map, "lockNum");
						userInfo.setAttempts(userInfo.getAttempts()+1);
						
						
						if(userInfo.getAttempts() >= maxAttempts){
							userInfo.setLockFlag(1);
							userInfo.setLimitTime(new Date());
							loginDao.update(userInfo);
							userBean.setErrorMessage("登陆账号已被锁定，请联系管理员解锁！");
						}else{
							loginDao.update(userInfo);
							userBean.setErrorMessage("连续"+userInfo.getAttempts()+"次输入错误密码！");
						}
						
						return userBean;
					}else{
						// A null role map ends the global branch with null rather than an error
						// bean, and no attempt is counted.
						return null;
					}
				}else if(userInfo.getStartLockFlag() == 1){
					//开启单账号锁定策略
					maxAttempts = userInfo.getLockNum();
					// Same counting as the global branch, but the limit comes from the user's own
					// lockNum. Below the limit, the message reports the running count, such as
					// 连续1次 after the first miss.
					userInfo.setAttempts(userInfo.getAttempts()+1);
					
					if(userInfo.getAttempts() >= maxAttempts){
						userInfo.setLockFlag(1);
						userInfo.setLimitTime(new Date());
						loginDao.update(userInfo);
						userBean.setErrorMessage("登陆账号已被锁定，请联系管理员解锁！");
					}else{
						loginDao.update(userInfo);
						userBean.setErrorMessage("连续"+userInfo.getAttempts()+"次输入错误密码！");
					}
					
					return userBean;
				}
			}
		}
		// Reached when the user is unknown to the corporation or startLockFlag is neither 0 nor 1.
		return null;
	}
	
	/**
	 * 普通用户验证
	 * @param corpCode 企业号
	 * @param userCode 用户名
	 * @param userPassword 密码
	 * @return UserBean
	 */
	public UserBean adapLogin(String corpCode,String userCode,String userPassword){
		// The only caller that passes isAdap as true, which changes the menu set that
		// queryMenuInfoUnAdap returns.
		return parseLoginUserBean(loginDao.queryUserInfo(corpCode, userCode, userPassword),true);
	}
	
	/**
	 * 将用户信息转为登陆Bean
	 * @param userInfo
	 * @param isAdap
	 * @return UserBean
	 */
	private UserBean parseLoginUserBean(UserInfo userInfo,Boolean isAdap){
		// A null UserInfo yields null, so every public login method above passes a failed lookup
		// through as null.
		if(userInfo == null){
			return null;
		}
		
		UserBean userBean = new UserBean();
		userBean.setCorpCode(userInfo.getCorpCode());
		userBean.setUserCode(userInfo.getUserCode());
		userBean.setUserName(userInfo.getUserName());
		userBean.setWorkerCode(userInfo.getWorkerCode());
		
		
		//运营平台:3，管理员:0，普通用户:1，集成平台：2
		userBean.setUserFlag(0);
		userBean.setUnitCode(userInfo.getUnitCode());
		userBean.setCertSerial(userInfo.getCertserial());
		userBean.setCertMsg(userInfo.getCertMsg());
		userBean.setUsbkeyNo(userInfo.getUsbkeyNo());
		
		// The user flag depends on whether a CorpInfo exists. manager gives 0 and any other
		// corporation gives 1. Without a CorpInfo row, platform gives 3 and anything else gives 2,
		// and the platCode falls back to the user's own corp code.
		CorpInfo corpInfo = loginDao.getEntity(CorpInfo.class, userBean.getCorpCode());
		
		if(corpInfo != null){
			if("manager".equals(corpInfo.getCorpCode())){
				userBean.setUserFlag(0);
			}else{
				userBean.setUserFlag(1);
			}
			
			userBean.setPlatCode(corpInfo.getPlatCode());
		}else{
			if("platform".equals(userInfo.getCorpCode())){
				userBean.setUserFlag(3);
			}else{
				userBean.setUserFlag(2);
			}
			userBean.setPlatCode(userInfo.getCorpCode());
		}
		
		// The unit code is set from the user row earlier, and a matching unit record then replaces
		// it and adds the unit name. If no record is found, the name stays unset.
		UnitInfo unitInfoUser = loginDao.queryUserUnitInfo(
				userInfo.getCorpCode(), userInfo.getUnitCode());
		
		if(unitInfoUser != null){
			userBean.setUnitCode(unitInfoUser.getUnitCode());
			userBean.setUnitName(unitInfoUser.getUnitName());
		}
		
		// 动态参数
		Map<String, String> paramMap = new HashMap<String, String>();
		
		//获取菜单
		List<Map> menuInfoList = loginDao.queryMenuInfoUnAdap(
				userInfo.getCorpCode(),userInfo.getUserCode(),isAdap, userBean.getUserFlag());
		
		// The menu query uses the flag computed above. An empty result falls back to the shared
		// home menus, so a user without configured menus still gets a navigation list.
		if(menuInfoList == null || menuInfoList.size()==0){
			//用户和角色没有配置菜单则自动获取home菜单
			menuInfoList = loginDao.queryMenuInfoHome();
		}
		
		if(CheckUtil.isNotEmpty(menuInfoList)){
			List<MenuBean> menuBeanList = new ArrayList<MenuBean>();
			Map<String,String> authsMap = new HashMap<String,String>();
			
			// A non-zero count turns needLeed to Y, but only if the system_lead_index menu is
			// among this user's menus; otherwise it stays N.
			int num = leadDao.countUnDesign(userInfo.getCorpCode());
			
			paramMap.put("needLeed", "N");
			
			for(Map menuInfo : menuInfoList){
				MenuBean vo = new MenuBean();
				vo.setCode((String)menuInfo.get("menuCode"));
				vo.setName((String)menuInfo.get("menuName"));
				vo.setParent((String)menuInfo.get("parentCode"));
				String menuLink = (String)menuInfo.get("menuLink");
				vo.setLink(menuLink);
				// showIndex can arrive as any type, so it is turned into a string before parsing
				// it as an Integer.
				vo.setOrder(Integer.valueOf(menuInfo.get("showIndex")+""));
				vo.setIconSmall((String)menuInfo.get("iconSmall"));
				
				menuBeanList.add(vo);
				
				if (num > 0 && menuInfo.get("menuCode").equals("system_lead_index")) {
					paramMap.put("needLeed", "Y");
					paramMap.put("showMenu", menuInfo.get("menuName") + "|" +
								menuInfo.get("menuCode") + "|" + menuInfo.get("menuLink"));
				} 
				
				//添加菜单操作权限
				if(CheckUtil.isNotEmpty(menuLink)){
					// Auth keys are the link with a leading slash and the value is the bare link.
					// For example, menuLink sys/menu.do becomes the key /sys/menu.do.
					authsMap.put("/"+menuLink, menuLink);
				}
				
				String authLink = (String)menuInfo.get("authLink");
				
				if(CheckUtil.isNotEmpty(authLink)){
					authLink = authLink.trim();
					// Comma-separated auth links are split and trimmed, and blank pieces are
					// dropped. For example, " a.do, ,b.do" adds /a.do and /b.do.
					if(authLink.indexOf(",") > -1){
						String[] authLinkList = authLink.split(",");
						String checkAuthLink;
						for(String link : authLinkList){
							checkAuthLink = link.trim();
							
							if(CheckUtil.isNotEmpty(checkAuthLink)){
								authsMap.put("/"+checkAuthLink, checkAuthLink);
							}
						}
					}else{
						authsMap.put("/"+authLink, authLink);
					}
				}
			}
			
			userBean.setMenuList(menuBeanList);
			userBean.setAuthsMap(authsMap);
		}
		
		// Define entries are written after needLeed and showMenu, so a define whose code matches
		// one of those keys replaces its value.
		List<Map> defineInfoList = loginDao.queryDefineInfoList(userInfo.getCorpCode());
		
		if(CheckUtil.isNotEmpty(defineInfoList)){
			for (Map<String, Object> defineInfo : defineInfoList )
			{
				paramMap.put((String) defineInfo.get("defineCode"), defineInfo.get("defineValue")+"");
			}
		}
		
		userBean.setParamMap(paramMap);
		
		return userBean;
	}
	
	/**
	 * 获取用户信息
	 * @param queryBean
	 * @return
	 */
	public Map<String,Object> getUserInfo(QueryBean queryBean){
		return loginDao.getUserInfo(queryBean);
	}
	
	/**
	 * 修改登陆密码
	 * @param paramMap
	 * @param userBean
	 */
	public void changePassword(Map<String,String> paramMap,UserBean userBean){
		
		String oldPassword = paramMap.get("oldPassword");
		// The old password is verified before any new-password rule is checked, so a wrong old
		// password is reported first.
		if(CheckUtil.isEmpty(oldPassword)){
			throw new BusinessException("旧密码不能为空！");
		}
		String corpCode = userBean.getCorpCode();
		String userCode = userBean.getUserCode();
		// The stored password is compared in MD5 form, so the old password is hashed before the
		// DAO lookup.
		String userPassword = CheckUtil.md5(oldPassword);
		UserInfo verifyUserInfo = loginDao.queryUserInfo(corpCode, userCode, userPassword);
		if(verifyUserInfo == null){
			throw new BusinessException("旧密码填写错误");
		}
		
		
		String newPassword = paramMap.get("newPassword");
		if(CheckUtil.isEmpty(newPassword)){
			throw new BusinessException("新密码不能为空！");
		}
		String rptPassword = paramMap.get("rptPassword");
		if(CheckUtil.isEmpty(rptPassword)){
			throw new BusinessException("确认密码不能为空！");
		}
		if(CheckUtil.isEmpty(rptPassword)
				|| !newPassword.equals(rptPassword)){
			throw new BusinessException("确认密码与新密码不一致！");
		}
		
		//验证密码是字母和数字的混合，且长度最少8位
		String re="^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,}$";
		// The pattern rejects all-digit and all-letter values, allows only ASCII letters and
		// digits, and needs at least 8 characters. For example, abc12345 passes while 12345678 and
		// abcdefgh fail.
		if(!newPassword.matches(re)){
			throw new BusinessException("新密码不符合要求！");
		}
		// The stored hash is compared with the hash of the new password, which rejects reusing the
		// current password.
		if(verifyUserInfo.getUserPassword().equals(CheckUtil.md5(newPassword))){
			throw new BusinessException("新密码不能与旧密码一致！");
		}
		
		// The update is followed by a MODIFY trace under home_change_index, inside the class-level
		// transaction.
		loginDao.changePassword(corpCode, userCode, CheckUtil.md5(newPassword));
		loginDao.insertTraceInfo(
				userBean,
				"home_change_index",
				TraceUtil.MODIFY,
				userBean.getUnitName() + "用户(" + userBean.getUserCode()
						+ ")" + "修改密码！");
	}
	
	/**
	 * 根据用户ID获取用户信息,不考虑有效与无效
	 * @param userUUID
	 * @return UserInfo
	 */
	public UserInfo getEnUserInfo(Integer userUUID){
		// Loads by primary key with no status filter, so disabled or deleted users are returned
		// too.
		return loginDao.getEntity(UserInfo.class,userUUID);
	}
	/**
	 * 获取所有接口通道
	 * @return
	 */
	public List<Map> queryCanalInfo(List<String> ml) {
		return loginDao.queryCanalInfo(ml);
	}
	
	/**
	 * 查询是否是系统管理员
	 * @param corpCode
	 * @param userCode
	 * @return
	 */
	public boolean checkAdminRole(String corpCode, String userCode) {
		return loginDao.queryUserAdminRole(corpCode, userCode);
	}
	
	/**
	 * 获取企业所开通接口(和接口链接)
	 * @param corpCode
	 * @return
	 */
	public List<Map> queryEnableInterface(String corpCode) {
		return loginDao.queryEnableInterface(corpCode);
	}
}
