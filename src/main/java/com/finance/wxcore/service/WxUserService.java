/*
 * Reads and updates WeChat user records through WxUserDao, turning DAO exceptions into false or
 * null results instead of letting them propagate. The DAO comes from the Spring context on each
 * call, so instances created with new, as CommonService does, still reach it.
 */
package com.finance.wxcore.service;

import com.finance.toolkit.ContextUtil;
import com.finance.wxcore.dao.WxUserDao;
import com.finance.wxcore.pojo.WeixinUserInfo;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("wxUserService")
@Transactional
public class WxUserService {
	// 记录日志
	private Logger logger = Logger.getLogger(getClass());
	private WxUserDao wxUserDao;

	/**
	 * WxUserDao实例
	 * 
	 * @return wxUserDao实例
	 */
	public WxUserDao getWxUserDao() {
		this.wxUserDao = (WxUserDao) ContextUtil.getBean("wxUserDao");
		return wxUserDao;
	}
	
	/**
	 * 更新用户详细信息  U
	 * @param userInfo
	 * @return
	 */
	public boolean updateuserInfo(WeixinUserInfo userInfo){
		// A failure returns false without logging the exception.
		try {
			this.getWxUserDao().updateuserInfo(userInfo);
			return true;
		}catch (Exception e) {
			return false;
		}
	}
	
	
	/**
	 * 查询微信用户信息  R
	 * @param openid
	 * @param weixinpk
	 * @return
	 */
	public Map queryUserInfo(String openid,String weixinpk){
		try {
			List<Map> list=this.getWxUserDao().queryUserInfo(openid,weixinpk);
			// Only the first matching row is returned. An empty result and an exception both yield
			// null, so callers cannot tell them apart.
			if(list!=null&&list.size()>0)
			{
				return list.get(0);
			}else
				return null;
		}catch (Exception e) {
			logger.error("查询用户信息异常",e);
			return null;
		}
	}
}
