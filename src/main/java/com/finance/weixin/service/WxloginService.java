/*
 * Logs users in for the WeChat side and manages the link between a WeChat account and a system
 * user. adapLoginwx looks the user up by corp, user and password, then parseLoginUserBean
 * assembles a UserBean. That bean carries a role flag and platform code from the corp record, the
 * unit, a menu list, a map of allowed links, and a parameter map of guide flags and corp-defined
 * values. The remaining methods delegate to WxloginDao, and the two lookup methods flatten the
 * first matching row into a map with fixed keys.
 */
package com.finance.weixin.service;

import com.finance.common.bean.MenuBean;
import com.finance.common.bean.UserBean;
import com.finance.system.dao.LoginDao;
import com.finance.system.dao.SystemLeadDao;
import com.finance.system.entity.CorpInfo;
import com.finance.system.entity.UnitInfo;
import com.finance.system.entity.UserInfo;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.weixin.dao.WxloginDao;
import com.finance.wxcore.service.WxPublicAccountService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("wxloginService")
@Transactional
public class WxloginService {

	@Autowired
	private WxloginDao wxloginDao;
	
	@Autowired
	private LoginDao loginDao;
	
	@Autowired
	private SystemLeadDao leadDao;
	
	@Autowired
	WxPublicAccountService wxPublicAccountService;
	
	/**
	 * Used by the two lookup methods, which log and return null on any exception.
	 */
	private Logger logger = Logger.getLogger(getClass());
	/**
	 * 验证单位用户
	 * @param corpCode
	 * @param userCode
	 * @param userPassword
	 * @return
	 */
	public UserBean adapLoginwx(String corpCode, String userCode,String userPassword) {
		// Passes isAdap as true to select the menu set; a null UserInfo from the lookup makes this
		// return null.
		return parseLoginUserBean(loginDao.queryUserInfo(corpCode, userCode, userPassword), true);
	}
	
	/**
	 * 解析用户数据
	 * @param userInfo
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	private UserBean parseLoginUserBean(UserInfo userInfo, Boolean isAdap) {
		if(userInfo == null) {
			return null;
		}
		//设置vo属性
		UserBean userBean = new UserBean();
		userBean.setCorpCode(userInfo.getCorpCode());
		userBean.setUserCode(userInfo.getUserCode());
		userBean.setUserName(userInfo.getUserName());
		userBean.setWorkerCode(userInfo.getWorkerCode());
		// Default flag set before the corp lookup; both branches below overwrite it.
		userBean.setUserFlag(0);
		//获取用户单位信息
		CorpInfo corpInfo = loginDao.getEntity(CorpInfo.class, userInfo.getCorpCode());
		if(corpInfo != null) {
			// Corps whose code equals their own platCode get flag 0, others get 1; with no
			// CorpInfo the flag is 3 for corp code "platform" and 2 otherwise, and the platform
			// code falls back to the user's own corp code.
			if(corpInfo.getCorpCode().equals(corpInfo.getPlatCode())){
				//母公司
				userBean.setUserFlag(0);
			}else{
				//子公司
				userBean.setUserFlag(1);
			}
			userBean.setPlatCode(corpInfo.getPlatCode());
		}else{
			if( "platform".equals(userInfo.getCorpCode())){
				//后台
				userBean.setUserFlag(3);
			}else{
				//前台
				userBean.setUserFlag(2);
			}
			userBean.setPlatCode(userInfo.getCorpCode());
		}
		//获取用户单位信息
		UnitInfo unitInfoUser = loginDao.queryUserUnitInfo(userInfo.getCorpCode(),userInfo.getUnitCode());
		if(unitInfoUser != null) {
			userBean.setUnitCode(unitInfoUser.getUnitCode());
			userBean.setUnitName(unitInfoUser.getUnitName());
		}
		// Shared by the guide flags set in the menu loop and the define values added after it;
		// because defines are added last, a define coded needLeed or showMenu replaces the value
		// set here.
		Map<String,String> paramMap = new HashMap<String,String>();
		//查询菜单信息
		//根据是否是适配模式决定获取的菜单类型的列表
		List<Map> menuInfoList = wxloginDao.queryMenuInfoUnAdap(userInfo.getCorpCode(), userInfo.getUserCode(),isAdap);
		// A null or empty personal menu falls back to the home menu set from LoginDao.
		if( menuInfoList ==null || menuInfoList.size()==0){
			//控制菜单为空
			menuInfoList =loginDao.queryMenuInfoHome();
		}
		if( CheckUtil.isNotEmpty(menuInfoList)) {
			List<MenuBean> menuBeanList = new ArrayList<MenuBean>();
			Map<String, String> authsMap = new HashMap<String, String>();
			// The guide entry can only be flagged when this count is positive; needLeed stays "N"
			// otherwise, and is absent altogether when no menus were found.
			int num=leadDao.countUnDesign(userInfo.getCorpCode());
			paramMap.put("needLeed", "N");
			for(Map menuInfo : menuInfoList) {
				MenuBean vo = new MenuBean();
				vo.setCode((String) menuInfo.get("menuCode"));
				vo.setName((String) menuInfo.get("menuName"));
				vo.setParent((String) menuInfo.get("parentCode"));
				String menuLink = (String) menuInfo.get("menuLink");
				vo.setLink(menuLink);
				// showIndex is turned into a string before parsing, so a numeric 3 becomes "3"; a
				// missing value becomes "null" and throws NumberFormatException.
				vo.setOrder(Integer.valueOf(""+menuInfo.get("showIndex")));
				vo.setIconSmall((String) menuInfo.get("iconSmall"));
				menuBeanList.add(vo);
				if(num>0){
					if(menuInfo.get("menuCode").equals("system_lead_index")){
						paramMap.put("needLeed", "Y");
						// Stored as name|code|link; if several menus carry this code, the last one
						// wins.
						paramMap.put("showMenu", menuInfo.get("menuName")+"|"+menuInfo.get("menuCode")+"|"+menuInfo.get("menuLink")); //menuName|menuCode|menuLink
					}
				}
				//处理权限
				if(CheckUtil.isNotEmpty(menuLink)) {
					// Keys get a leading slash while the values keep the raw link; repeated links
					// overwrite each other.
					authsMap.put("/" + menuLink, menuLink);
				}
				String authLink = (String) menuInfo.get("authLink");
				if(CheckUtil.isNotEmpty(authLink)) {
					authLink = authLink.trim();
					// Comma lists are split, each piece is trimmed, and empty pieces are dropped:
					// "a.do, b.do,," yields keys "/a.do" and "/b.do".
					if(authLink.indexOf(",") > -1) {
						String[] authLinkList = authLink.split(",");
						for(String checkAuthLink : authLinkList) {
							checkAuthLink = checkAuthLink.trim();
							if(CheckUtil.isNotEmpty(checkAuthLink)) {
								authsMap.put("/" + checkAuthLink, checkAuthLink);
							}
						}
					}else {
						authsMap.put("/" + authLink, authLink);
					}
				}
			}
			userBean.setMenuList(menuBeanList);
			userBean.setAuthsMap(authsMap);
		}
		//查询定义参数
		List<Map> defineInfoList = loginDao.queryDefineInfoList(userInfo.getCorpCode());
		if(CheckUtil.isNotEmpty(defineInfoList)) {
			for(Map<String, Object> defineInfo : defineInfoList ) {
				// Concatenating with "" stores a null defineValue as the string "null", and a
				// repeated defineCode keeps the later row.
				paramMap.put((String) defineInfo.get("defineCode"), ""+defineInfo.get("defineValue"));
			}
		}
		userBean.setParamMap(paramMap);
		return userBean;
	}
	
	/**
	 * 根据微信账号查询存在的账号
	 * @param weixinpk
	 * @param openid
	 * @return
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Map queryUserInfo(String weixinpk, String openid){
		Map map = new HashMap();
		try{
			List<Map> list= wxloginDao.queryUserInfo(weixinpk,  openid);
			if(list == null || list.size() <= 0){
				return null;
			}
			
			// Only the first row is used when several records match; an empty result and any
			// exception both yield null.
			Map data = list.get(0);
			//数据转型
			map.put("weixinpk", EntityUtil.getStringValue(data,"weixinpk"));
			map.put("openid", EntityUtil.getStringValue(data, "openid"));
			map.put("city", EntityUtil.getStringValue(data, "city"));
			map.put("country", EntityUtil.getStringValue(data, "country"));
			map.put("headimgurl", EntityUtil.getStringValue(data, "headimgurl"));
			map.put("account", EntityUtil.getStringValue(data, "account"));
			map.put("bindtime", EntityUtil.getStringValue(data, "bindtime"));
			map.put("unbindtime", EntityUtil.getStringValue(data, "unbindtime"));
			map.put("plat_corpcode", EntityUtil.getStringValue(data, "plat_corpcode"));
			map.put("language", EntityUtil.getStringValue(data, "language"));
			map.put("nickname", EntityUtil.getStringValue(data, "nickname"));
			map.put("province", EntityUtil.getStringValue(data, "province"));
			map.put("sex", EntityUtil.getStringValue(data, "sex"));
			map.put("subscribe", EntityUtil.getStringValue(data, "subscribe"));
			map.put("subscribetime", EntityUtil.getStringValue(data, "subscribetime"));
			return map;
		}catch(Exception e){
			logger.error("查询微信用户信息异常", e);
			return null;
		}
		
	}

	/**
	 * 退出当前绑定的会话
	 * @param weixinpk
	 * @param openid
	 * @return true 成功 
	 * @return false 失败
	 */
	public boolean unBindAccount(String weixinpk, String openid){
		return wxloginDao.unBindAccount(weixinpk, openid);
	}
	
	/**
	 * 绑定会话
	 * @param weixinpk
	 * @param openid
	 * @return true 成功 
	 * @return false 失败
	 */
	public boolean addWeixinAccount(String weixinpk, String openid, String platCode_corpCode, String userCode){
		return wxloginDao.addWeixinAccount(weixinpk, openid, platCode_corpCode, userCode);
	}
	/**
	 * 查询用户信息
	 * @param weixinpk
	 * @param userCode
	 * @return
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Map queryUserInfoByAccount(String weixinpk, String userCode){
		// Same flattening as queryUserInfo, but looks the record up by public account and userCode
		// instead of openid.
		try{
			Map map = new HashMap();
			List<Map> list= wxloginDao.queryUserInfoByAccount(weixinpk,  userCode);
			if(list == null || list.size() <= 0){
				return null;
			}
			
			Map data = list.get(0);
			//数据转型
			map.put("weixinpk", EntityUtil.getStringValue(data,"weixinpk"));
			map.put("openid", EntityUtil.getStringValue(data, "openid"));
			map.put("city", EntityUtil.getStringValue(data, "city"));
			map.put("country", EntityUtil.getStringValue(data, "country"));
			map.put("headimgurl", EntityUtil.getStringValue(data, "headimgurl"));
			map.put("account", EntityUtil.getStringValue(data, "account"));
			map.put("bindtime", EntityUtil.getStringValue(data, "bindtime"));
			map.put("unbindtime", EntityUtil.getStringValue(data, "unbindtime"));
			map.put("plat_corpcode", EntityUtil.getStringValue(data, "plat_corpcode"));
			map.put("language", EntityUtil.getStringValue(data, "language"));
			map.put("nickname", EntityUtil.getStringValue(data, "nickname"));
			map.put("province", EntityUtil.getStringValue(data, "province"));
			map.put("sex", EntityUtil.getStringValue(data, "sex"));
			map.put("subscribe", EntityUtil.getStringValue(data, "subscribe"));
			map.put("subscribetime", EntityUtil.getStringValue(data, "subscribetime"));
			return map;
		}catch(Exception e){
			logger.error("查询帐号是否绑定异常", e);
			return null;
		}
	}
}
