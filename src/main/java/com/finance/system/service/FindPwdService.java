/*
 * Runs a two-step password recovery for administrator accounts. sendEmail checks the required
 * request fields and, when a platform code is given, resolves the company and checks its active
 * period before calling checkParam. checkParam matches the submitted details against stored
 * records, applies a daily send limit, unlocks the account, saves it and mails a reset link built
 * by getContents, which also caches a random code through JedisUtil for three hours. changePwd
 * later turns the link's sign value back into the user id, validates and stores the new password
 * hash, mails a confirmation and deletes the cached code.
 */
package com.finance.system.service;

import com.finance.common.service.CommonService;
import com.finance.exception.BusinessException;
import com.finance.exception.FieldNullException;
import com.finance.system.dao.CorpDao;
import com.finance.system.dao.LoginDao;
import com.finance.system.dao.UnitDao;
import com.finance.system.dao.UserDao;
import com.finance.system.entity.CorpInfo;
import com.finance.system.entity.UnitInfo;
import com.finance.system.entity.UserInfo;
import com.finance.system.toolkit.DesUtils;
import com.finance.system.toolkit.SendEmailUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.JedisUtil;

import java.util.Date;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("findPwdService")
@Transactional
public class FindPwdService extends CommonService {
	
	@Autowired
	private CorpDao corpDao;
	@Autowired
	private LoginDao loginDao;
	@Autowired
	private UnitDao unitDao;
	@Autowired
	private UserDao userDao;

	/**
	 * 找回密码发送邮件配置
	 * @param paramMap
	 */
	public void sendEmail(Map<String,String> paramMap){
		// platCode is optional; whether it is present decides how the company code passed to
		// checkParam is obtained.
		String platCode = paramMap.get("platCode");
		String unitName = paramMap.get("unitName");//总公司名称
		if(CheckUtil.isEmpty(unitName)){
			throw new FieldNullException();
		}
		String userAccount = paramMap.get("userAccount");//登陆账号
		if(CheckUtil.isEmpty(userAccount)){
			throw new FieldNullException();
		}
		String userName = paramMap.get("userName");//用户名称
		if(CheckUtil.isEmpty(userName)){
			throw new FieldNullException();
		}
		String userEmail = paramMap.get("userEmail");//用户邮箱
		if(CheckUtil.isEmpty(userEmail)){
			throw new FieldNullException();
		}
		String url = paramMap.get("url");//修改密码链接
		
		//平台编码不为空
		if(CheckUtil.isNotEmpty(platCode)){
			//根据接入的平台编码和corpCode获取公司信息
			String corpNum = paramMap.get("corpCode");
			if(CheckUtil.isEmpty(corpNum)){
				throw new BusinessException("机构编号缺失！");
			}
			CorpInfo corpInfo = corpDao.getCorpInfoByCorpNum(corpNum, platCode);
			//该平台没有公司信息
			if(corpInfo == null){
				throw new BusinessException("机构编号错误或者当前机构已失效！");
			}
			Date now = new Date();
			Date startTime = corpInfo.getStartTime();//公司启用时间
			Date endTime   = corpInfo.getEndTime();//公司结束时间
			Date limitTime = corpInfo.getLimitTime();//公司限制时间
			// A null bound skips its check. For example, a startTime of tomorrow means the company
			// is not yet enabled, and an endTime or limitTime of yesterday means it is closed or
			// disabled.
			if(startTime != null && startTime.compareTo(now) > 0){
				throw new BusinessException("当前机构尚未启用！");
			}
			if(endTime != null && endTime.compareTo(now) < 0){
				throw new BusinessException("当前机构过期关闭！");
			}
			if(limitTime != null && limitTime.compareTo(now) < 0){
				throw new BusinessException("当前机构已被禁用！");
			}
			// The company code comes from the looked-up record rather than straight from the
			// request.
			checkParam(corpInfo.getCorpCode(),userAccount,unitName,userName,userEmail,url);
		}else{
			// In this branch the request's corpCode is used as given, and it is not checked for
			// emptiness here.
			String corpCode = paramMap.get("corpCode");//公司Code
			checkParam(corpCode,userAccount,unitName,userName,userEmail,url);
		}
		
	}
	/**
	 * 检查并发送邮件
	 * @param corpCode
	 * @param userAccount
	 * @param unitName
	 * @param userName
	 * @param userEmail
	 * @param url
	 */
	public void checkParam(String corpCode,String userAccount,String unitName,String userName,String userEmail,String url){
		//查询该公司下的登陆账号，并校验是否为管理员
		UserInfo userInfo = loginDao.queryUserCorpInfo(corpCode, userAccount);
		if(userInfo == null){
			throw new BusinessException("登录账号不存在！");
		}
		if(!userDao.checkAdminRole(corpCode, userInfo.getUserCode())){
			throw new BusinessException("用户为非管理员角色！");
		}
		
		//判断当前用户所属单位是否为总公司
		UnitInfo unitInfo = unitDao.getUnitInfoByUnitCode(userInfo.getCorpCode(), userInfo.getUnitCode());
		if(unitInfo == null){
			throw new BusinessException("当前用户未找到所属单位！");
		}
		// These are exact, case-sensitive equals checks, so the submitted names and email must
		// match the stored values character for character.
		if(!unitInfo.getUnitName().equals(unitName)){
			throw new BusinessException("总公司名称填写错误！");
		}
		if(!userInfo.getUserName().equals(userName)){
			throw new BusinessException("用户名称填写错误！");
		}
		if(!userInfo.getUserEmail().equals(userEmail)){
			throw new BusinessException("用户邮箱填写错误！");
		}
		
		//判断发送邮件次数是否受限制
		String nowDate = DateUtil.formatDate(new Date());
		Date sendEmailDate = userInfo.getSendEmailDate();
		
		//存在发送邮箱时间，判断天数
		if(sendEmailDate != null){
			String sendDate = DateUtil.formatDate(sendEmailDate);
			// Days are compared as formatted date strings, so the count resets when the formatted
			// date changes. With five sends already made today, the count becomes 6, which is
			// greater than 5, so the request is rejected; this allows at most five per day.
			if(nowDate.equals(sendDate)){//天数相同
				userInfo.setSendEmailNum(userInfo.getSendEmailNum()+1);
				if(userInfo.getSendEmailNum() > 5){
					throw new BusinessException("今日已超出发送邮件次数5次限制，请明日再试！");
				}
			}else{//不相同，重新计算
				userInfo.setSendEmailNum(1);
			}
		}else{
			userInfo.setSendEmailNum(1);
		}
		userInfo.setSendEmailDate(new Date());//记录发送邮件时间
		// A recovery request also clears the login lock state, so a user locked out by failed
		// attempts is unlocked once this update is saved.
		userInfo.setLimitTime(null);//登陆限制时间重置
		userInfo.setAttempts(0);//尝试次数重置
		userInfo.setLockFlag(0);//密码锁定重置
		loginDao.update(userInfo);
		
		try {
			// Any exception from building the body (including caching the code) or from sending is
			// replaced by a single send-failure BusinessException.
			SendEmailUtil emailUtil = new SendEmailUtil(
					userInfo.getUserEmail(),
					"智慧现金管理平台账号激活邮件",
					this.getContents(userInfo.getUserUUID().toString(),url));
				emailUtil.send();
		} catch (Exception e) {
			throw new BusinessException("邮件发送失败！");
		}
	}
	/**
	 * 修改密码，验证码验证通过后清除缓存
	 * @param newPwd
	 * @param oldPwd
	 * @param uuid
	 */
	public void changePwd(String newPwd,String oldPwd,String uuid) throws Exception{
		
		if(CheckUtil.isEmpty(uuid)){
			throw new BusinessException("数据丢失！");
		}
		// The sign value is the user id encrypted in getContents. It must decrypt to a numeric
		// string; otherwise Integer.parseInt throws NumberFormatException.
		uuid = new DesUtils().decrypt(uuid);
		UserInfo userInfo = loginDao.getEntity(UserInfo.class, Integer.parseInt(uuid));
		if(userInfo == null){
			throw new BusinessException("数据丢失！");
		}
		
		if(CheckUtil.isEmpty(newPwd)){
			throw new FieldNullException();
		}
		
		// Requires at least eight ASCII letters or digits, not all digits and not all letters. For
		// example, "abc12345" passes, "12345678" fails, and "abcd-1234" fails because of the
		// hyphen.
		String re = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,}$";		
		if(!newPwd.matches(re)){
			throw new BusinessException("新密码必须为8位及以上并且包含数字和字母！");
		}
		if(CheckUtil.isEmpty(oldPwd)){
			throw new FieldNullException();
		}
		// oldPwd serves as the repeated entry of the new password, so the two must be identical.
		if(!newPwd.equals(oldPwd)){
			throw new BusinessException("两次输入密码不符！");
		}
		// Passwords are stored as MD5 hashes, so reuse is detected by hashing the new value and
		// comparing it with the stored hash.
		if(userInfo.getUserPassword().equals(CheckUtil.md5(newPwd))){
			throw new BusinessException("新密码不能与旧密码一致！");
		}
		userInfo.setUserPassword(CheckUtil.md5(newPwd));//修改密码
		loginDao.update(userInfo);//修改用户信息
		// The confirmation mail is sent before the cached code is deleted, so if sending fails the
		// code is left in the cache.
		try {
			SendEmailUtil emailUtil = new SendEmailUtil(
					userInfo.getUserEmail(),
					"智慧现金管理平台账号激活邮件",
					this.success(userInfo.getUserName(),newPwd));
				emailUtil.send();
		} catch (Exception e) {
			throw new BusinessException("邮件发送失败！");
		}
		//清除验证码
		JedisUtil.del("yzm", new DesUtils().encrypt(userInfo.getUserUUID().toString()));

	}
	/**
	 * 生成找回密码邮件内容，并缓存验证码3小时
	 * @param uuid
	 * @param url
	 * @return
	 */
	private String getContents(String uuid,String url) throws Exception{
		
	  	// The 12-digit random number is the code embedded in the link and cached below.
	  	long num = EntityUtil.getRadomNumber(12);//生成十二位随机数作为验证码
	  	uuid = new DesUtils().encrypt(uuid);
		StringBuffer info = new StringBuffer();
		info.append("尊敬的智慧现金管理平台用户：<br>");
		info.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;请您在<font style='font-size:20px;color:red'>3小时内</font>点击以下链接修复密码<br>");
		// The link carries the encrypted user id as sign and the random code as yzm, which
		// changePwd's caller is expected to send back.
		info.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<a href='" + url + "?sign=" + uuid+"&yzm="+num + "'>" + url + "?sign=" + uuid+"&yzm="+num + "</a><br>");
		info.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;若链接点击无效，请复制粘贴到浏览器地址栏打开。<br>");
		info.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;若您未申请密码修复，请忽略此邮件。<br>");
		info.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<span style='background:#2E00B8'><font style='color:white'>系统邮件，请勿回复！</font></span>");
		// 3600*3 = 10800 seconds, which matches the three-hour window stated in the mail body.
		JedisUtil.set("yzm", uuid, num, 3600*3);
		return info.toString();
	}
	
	/**
	 * 修改密码成功邮件通知
	 * @param userName
	 * @param pwd
	 */
	private String success(String userName,String pwd){
		
		StringBuffer info = new StringBuffer();
		info.append("尊敬的智慧现金管理平台<font style='color:red;font-size:20px;'>"+userName+"</font>用户：<br>");
		info.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;您的密码已更改成功。<br>");
		info.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<span style='background:#2E00B8'><font style='color:white'>系统邮件，请勿回复！</font></span>");
		return info.toString();
	}
	
	/**
	 * Unlike changePwd, this method parses the id directly without decrypting it, so the argument
	 * must already be a plain numeric string.
	 */
	public UserInfo queryUser(String userUUID){
		return loginDao.getEntity(UserInfo.class, Integer.parseInt(userUUID));
	}
	
}
