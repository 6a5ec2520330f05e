/*
 * Carries the logged-in user's identity, unit, platform and certificate data, plus the menu tree,
 * authority map and parameter map loaded for that user. Parameters are read through getParam,
 * which getDefaultPassword builds on, so both return null until a parameter map is set.
 */
package com.finance.common.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 登陆用户信息（会话属性LoginUserInfo）
 */
public class UserBean implements Serializable {

	private static final long serialVersionUID = -5284638123657981244L;

	private String corpCode;

	private String userCode;

	private String userName;

	private String unitCode;

	private String unitName;

	private String platCode;

	private String workerCode;

	/** 运营平台:3，管理员:0，普通用户:1，集成平台：2 */
	private Integer userFlag;

	private String errorMessage;

	private String usbkeyNo;

	private String certSerial;

	private String certMsg;

	/**
	 * The bean is Serializable so it can be kept in a session, so the list and maps set here must
	 * also be serializable implementations for the whole bean to serialize.
	 */
	private List<MenuBean> menuList;

	/**
	 * Nothing in this class reads authsMap. It is stored and returned as the same map object, so a
	 * change made through any holder is seen by all.
	 */
	private Map<String, String> authsMap;

	private Map<String, String> paramMap;

	/**
	 * 动态参数（sys_define_info）
	 */
	public String getParam(String key) {
		// Returns null both when no map is set and when the key is missing, so callers cannot tell
		// the two cases apart.
		return paramMap == null ? null : paramMap.get(key);
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	/**
	 * 新用户的初始密码：机构参数default_password
	 */
	public String getDefaultPassword() {
		// Same as getParam with the key default_password: null when the corp defines none or
		// paramMap is unset.
		return getParam("default_password");
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUnitCode() {
		return unitCode;
	}

	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getPlatCode() {
		return platCode;
	}

	public void setPlatCode(String platCode) {
		this.platCode = platCode;
	}

	public String getWorkerCode() {
		return workerCode;
	}

	public void setWorkerCode(String workerCode) {
		this.workerCode = workerCode;
	}

	public Integer getUserFlag() {
		return userFlag;
	}

	public void setUserFlag(Integer userFlag) {
		this.userFlag = userFlag;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getUsbkeyNo() {
		return usbkeyNo;
	}

	public void setUsbkeyNo(String usbkeyNo) {
		this.usbkeyNo = usbkeyNo;
	}

	public String getCertSerial() {
		return certSerial;
	}

	public void setCertSerial(String certSerial) {
		this.certSerial = certSerial;
	}

	public String getCertMsg() {
		return certMsg;
	}

	public void setCertMsg(String certMsg) {
		this.certMsg = certMsg;
	}

	public List<MenuBean> getMenuList() {
		return menuList;
	}

	public void setMenuList(List<MenuBean> menuList) {
		this.menuList = menuList;
	}

	public Map<String, String> getAuthsMap() {
		return authsMap;
	}

	public void setAuthsMap(Map<String, String> authsMap) {
		this.authsMap = authsMap;
	}

	public Map<String, String> getParamMap() {
		return paramMap;
	}

	public void setParamMap(Map<String, String> paramMap) {
		this.paramMap = paramMap;
	}
}
