/*
 * Serves the WeChat-side login, account binding and unbinding, menu lookup and captcha image
 * endpoints, writing JSON or an image directly to the servlet response, so the handlers return
 * null. The login paths split a platCode_corpCode value, load the organisation and reject it when
 * it has not started, has ended or is past its limit time. They then authenticate through
 * wxloginService.adapLoginwx. On success, each login path stores the UserBean in the session as
 * "LoginUserInfo" and records the session id in Redis under corpCode_userCode. buildCodeNew must
 * run before accountBind, because accountBind compares the submitted code with the lowercase value
 * that buildCodeNew stored in Redis for the same weixinpk and openid.
 */
package com.finance.wx.action;

import com.finance.common.action.CommonAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.system.entity.CorpInfo;
import com.finance.system.service.CorpService;
import com.finance.system.service.LoginService;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.JedisUtil;
import com.finance.toolkit.JsonUtil;
import com.finance.toolkit.VerifyCodeUtils;
import com.finance.weixin.service.WxloginService;
import com.finance.weixin.taskcuspro.tempate.SendTempate;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.annotations.common.util.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * 功  能：  权限管理-微信登录相关信息
 */
@Controller
@RequestMapping("bt/wx/views/home")
public class WeixinloginAction extends CommonAction{

	/**
	 * Authenticates users and reads, adds and removes the WeChat openid to account bindings.
	 */
	@Autowired
	private WxloginService wxloginService;
	
	@Autowired
	private LoginService loginService;
	
	@Autowired
	private CorpService	corpService;
	
	/**
	 * Shared by menus; Gson instances hold no per-call state, so one instance serves concurrent
	 * requests.
	 */
	private Gson gson=new Gson();
	
	/**
	 * 功  能：登录
	 */
	@RequestMapping("/login")
	public ModelAndView login(HttpServletRequest request, HttpServletResponse response) throws Exception {  
		String userCode = request.getParameter("userAccount");
		String userPassword = request.getParameter("userPassword");
		// This endpoint always authenticates against the fixed corp code "manager" instead of
		// deriving it from platCode_corpCode as the other login endpoints do.
		String cropCode = "manager";
		if (CheckUtil.isEmpty(userCode) || CheckUtil.isEmpty(userPassword)){
			JsonUtil.writeFailure(response, "登录错误！请输入账号和密码！");
			return null;
		}
		QueryBean queryBean = new QueryBean();
		queryBean.addParam("id", cropCode);
		// A null result means the credentials were rejected; a bean with errorMessage set is a
		// refusal for another reason. Both cases stop the method before any session state is
		// written.
		UserBean userBean = wxloginService.adapLoginwx(cropCode, userCode, userPassword);
		if(userBean == null){
			JsonUtil.writeFailure(response, "账户或密码错误！");
			return null;
		}
		if(userBean.getErrorMessage() != null){
			JsonUtil.writeFailure(response, userBean.getErrorMessage());
			return null;
		}
		// The Redis value keeps the id of the latest session for this corp and user pair,
		// overwriting any earlier one. Unlike the other login paths, this one records no login
		// trace.
		request.getSession().setAttribute("LoginUserInfo", userBean);
		JedisUtil.set("current_loginer_session", userBean.getCorpCode()+"_"+userBean.getUserCode(), request.getSession().getId());
		JsonUtil.writeSuccess(response, "登录成功!");		
		return null;
	}  
	
	
	@RequestMapping("/loginyun")
	public ModelAndView loginyun(HttpServletRequest request, HttpServletResponse response) throws Exception {  
		System.out.println("当前访问时间："+Calendar.getInstance().getTimeInMillis());
		UserBean userBean = null;
		// Expected form is platform code and organisation number joined by an underscore.
		String platCode_corpCode = request.getParameter("platCode_corpCode");	//托管机构编号
		String userCode = request.getParameter("userAccount"); 
		String userPassword = request.getParameter("userPassword");
		if(CheckUtil.isEmpty(platCode_corpCode)) {
			JsonUtil.writeFailure(response, "请输入托管机构编号！");
			return null;
		}else if (CheckUtil.isEmpty(userCode) || CheckUtil.isEmpty(userPassword)){
			JsonUtil.writeFailure(response, "请输入账号和密码！");
			return forward("welcome");
		}
		String platCode = null;
		String corpNum = null;
		// Example: "P01_0005" gives platCode "P01" and corpNum "0005". "P01" without an underscore
		// yields one element, so pcCode[1] throws and the catch reports a malformed code. Segments
		// after a second underscore are ignored.
		String[] pcCode = platCode_corpCode.split("_");
		try {
			platCode = pcCode[0];
			corpNum = pcCode[1];
		} catch (Exception e) {
			JsonUtil.writeFailure(response, "托管机构编号输入错误！");
			return null;
		}
		if(CheckUtil.isNotEmpty(platCode)){
			CorpInfo corpInfo = corpService.getCorpInfoByCorpNum(corpNum, platCode);
			if(corpInfo == null){
				JsonUtil.writeFailure(response, "机构编号错误或者当前机构已失效！");
				return null;
			}
			// A null date means no bound on that side. A start time later than now means not yet
			// enabled. An end time or limit time earlier than now means expired or disabled,
			// checked in that order.
			Date now = new Date();
			Date startTime = corpInfo.getStartTime();
			Date endTime = corpInfo.getEndTime();
			Date limitTime = corpInfo.getLimitTime();
			if(startTime != null && startTime.compareTo(now) > 0){
				JsonUtil.writeFailure(response, "当前机构尚未启用！");
				return null;
			}
			if(endTime != null && endTime.compareTo(now) < 0){
				JsonUtil.writeFailure(response, "当前机构过期关闭！");
				return null;
			}
			if(limitTime != null && limitTime.compareTo(now) < 0){
				JsonUtil.writeFailure(response, "当前机构已被禁用！");
				return null;
			}
			// Authentication uses the corp code stored on CorpInfo, not the number the user typed.
			userBean = wxloginService.adapLoginwx(corpInfo.getCorpCode(), userCode, userPassword);
			if(userBean == null){
				JsonUtil.writeFailure(response, "账户或密码错误！");
				return null;
			}
			if(userBean.getErrorMessage() != null){
				JsonUtil.writeFailure(response, userBean.getErrorMessage());
				return null;
			}
		}
		request.getSession().setAttribute("LoginUserInfo", userBean);
		JedisUtil.set("current_loginer_session", userBean.getCorpCode()+"_"+userBean.getUserCode(), request.getSession().getId());
		// Records a successful login together with the client IP.
		loginService.loginTraceInfo(userBean, true, CheckUtil.getIpAddress(request));
		JsonUtil.writeSuccess(response, "登录成功!");		
		return null;
	}  

	/**
	 * 功   能： 获取当前用户的菜单及用户信息
	 */
	@RequestMapping("/menus")
	public ModelAndView menus(HttpServletRequest request, HttpServletResponse response)  throws Exception{
		Map<String, Object> map = new HashMap<String, Object>();
		// 获取用户信息
		UserBean userBean = getUserBean(request);
		// No user is available, so nothing is written to the response.
		if (userBean == null) {
			return null;
		}
		// 获取菜单权限
		map.put("menuList", userBean.getMenuList());

		map.put("userCode", userBean.getUserCode());
		map.put("username", userBean.getUserName());
		map.put("unitName", userBean.getUnitName());
		map.put("unitCode", userBean.getUnitCode());
		// The body is JSON, but it is sent as text/plain with UTF-8 so that the Chinese names are
		// encoded correctly.
		response.setContentType("text/plain;charset=UTF-8");
		String str = gson.toJson(map);
		response.getWriter().write(str);
		return null;
		
	}
	
	/**
	 * 功   能： 绑定微信账号
	 */
	@RequestMapping("/accountBind")
	public ModelAndView accountBind(HttpServletRequest request, HttpServletResponse response) throws Exception{
		Map<String, String> result = new HashMap<String, String>();
		// Every result map in this method is serialised with this instance; each map has error_no
		// as a numeric string ("0" means success) and error_info as the message.
		Gson json = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		response.setContentType("text/plain;charset=UTF-8");
		UserBean userBean = null;
		String platCode_corpCode = request.getParameter("platCode_corpCode");	//托管机构编号
		String userCode = request.getParameter("userAccount"); 
		String userPassword = request.getParameter("userPassword");
		String weixinpk = request.getParameter("weixinpk");
		String openid = request.getParameter("openid");
		String verificationCode = request.getParameter("verificationCode");
		String chang_status = request.getParameter("chang_status");
		String error_no = request.getParameter("error_no");
		// Checks run in a fixed order (code, weixinpk, openid, organisation, account, password),
		// so only the first missing field is reported.
		if(CheckUtil.isEmpty(verificationCode)){
			result.put("error_no", "1");
			result.put("error_info","验证码不能为空！");
			response.getWriter().write(json.toJson(result));
			return null;
		}
		if(CheckUtil.isEmpty(weixinpk)){
			result.put("error_no", "2");
			result.put("error_info","【微信唯一标识】不能为空!");
			response.getWriter().write(json.toJson(result));
			return null;
		}
		if(CheckUtil.isEmpty(openid)){
			result.put("error_no", "3");
			result.put("error_info","【openid】不能为空!");
			response.getWriter().write(json.toJson(result));
			return null;
		}
		if(CheckUtil.isEmpty(platCode_corpCode)) {
			result.put("error_no", "4");
			result.put("error_info","托管机构编号不能为空！");
			response.getWriter().write(json.toJson(result));
			return null;
		}else if (CheckUtil.isEmpty(userCode)){
			result.put("error_no", "5");
			result.put("error_info","账号不能为空！");
			response.getWriter().write(json.toJson(result));
			return null;
		}else if (CheckUtil.isEmpty(userPassword)) {
			result.put("error_no", "6");
			result.put("error_info","密码不能为空！");
			response.getWriter().write(json.toJson(result));
			return null;
		}
		// buildCodeNew stores the code in lowercase, so lowercasing the input makes the comparison
		// case-insensitive. A null value means the 180-second entry expired or was never issued
		// for this openid.
		Object obj = JedisUtil.get(weixinpk, openid+"&code");	//获取redis验证码进行比较
		if(obj == null){
			result.put("error_no", "7");
			result.put("error_info","验证码已过时");
			response.getWriter().write(json.toJson(result));
			return null;
		}else if (!verificationCode.toLowerCase().equals(((String)obj))) {
			result.put("error_no", "8");
			result.put("error_info","验证码输入错误！");
			response.getWriter().write(json.toJson(result));
			return null;
		}
		String platCode = null;
		String corpNum = null;
		String[] pcCode = platCode_corpCode.split("_");
		try {
			platCode = pcCode[0];
			corpNum = pcCode[1];
			// Unlike loginyun, an empty platform code such as "_0005" is rejected here with error
			// 9, so the isNotEmpty check below always passes.
			if(CheckUtil.isEmpty(platCode)) throw new IllegalArgumentException(platCode_corpCode);
		} catch (Exception e) {
			result.put("error_no", "9");
			result.put("error_info","托管机构编号输入错误！");
			response.getWriter().write(json.toJson(result));
			return null;
		}
		if(CheckUtil.isNotEmpty(platCode)){
			CorpInfo corpInfo = corpService.getCorpInfoByCorpNum(corpNum, platCode);
			if(corpInfo == null){
				result.put("error_no", "13");
				result.put("error_info","机构编号错误或者当前机构已失效！");
				response.getWriter().write(json.toJson(result));
				return null;
			}
			Date now = new Date();
			Date startTime = corpInfo.getStartTime();
			Date endTime = corpInfo.getEndTime();
			Date limitTime = corpInfo.getLimitTime();
			if(startTime != null && startTime.compareTo(now) > 0){
				result.put("error_no", "10");
				result.put("error_info","当前机构尚未启用！");
				response.getWriter().write(json.toJson(result));
				return null;
			}
			if(endTime != null && endTime.compareTo(now) < 0){
				result.put("error_no", "11");
				result.put("error_info","当前机构过期关闭！");
				response.getWriter().write(json.toJson(result));
				return null;
			}
			if(limitTime != null && limitTime.compareTo(now) < 0){
				result.put("error_no", "12");
				result.put("error_info","当前机构已被禁用！");
				response.getWriter().write(json.toJson(result));
				return null;
			}
			userBean = wxloginService.adapLoginwx(corpInfo.getCorpCode(), userCode, userPassword);
			if(userBean == null){
				result.put("error_no", "14");
				result.put("error_info","账户或密码错误！");
				response.getWriter().write(json.toJson(result));
				return null;
			}
			if(userBean.getErrorMessage() != null){
				// This refusal is written with JsonUtil's failure format rather than the error_no
				// map.
				JsonUtil.writeFailure(response, userBean.getErrorMessage());
				return null;
			}
		}
		// map is the binding held by this openid; data is the binding of the requested account
		// under the same weixinpk. They are used to detect conflicts in both directions.
		Map map =wxloginService.queryUserInfo(weixinpk,openid);	//判断微信用户是否绑定账号
		Map data = wxloginService.queryUserInfoByAccount(weixinpk, userCode);
		// chang_status "0" is a first attempt. An existing binding on this openid to the same
		// account gives 15, and one to a different account gives 16. An account already bound to
		// another openid gives 17, which asks the client to confirm. An openid with no record at
		// all fails. Otherwise the method falls through to binding.
		if(chang_status.equals("0")){
			if(map != null && map.size()>0){
				if(StringHelper.isNotEmpty((String)map.get("account")) && ((String)map.get("account")).equals(userCode)){
					result.put("error_no", "15");
					result.put("error_info","你已经绑定了帐号【"+(String)map.get("account")+"】！");
					response.getWriter().write(json.toJson(result));
					return null;
				}else if(StringHelper.isNotEmpty((String)map.get("account")) && !((String)map.get("account")).equals(userCode)){
					result.put("error_no", "16");
					result.put("error_info","你已经绑定了帐号【"+(String)map.get("account")+"】！");
					response.getWriter().write(json.toJson(result));
					return null;
				}else if (data != null && data.size()>0 && StringHelper.isNotEmpty((String)data.get("account")) && !((String)data.get("openid")).equals(openid)) {
					result.put("error_no", "17");
					result.put("error_info","该帐号已被其他人绑定，确认绑定？");
					response.getWriter().write(json.toJson(result));
					return null;
				}
			}else{
				JsonUtil.writeFailure(response, "未查询到微信用户信息！");
				return null;
			}
		}
		boolean flag = true;
		boolean is_add = true;
		if(chang_status.equals("1") && error_no.equals("16")){
			
		}
		// Confirmed takeover after error 17: the other openid's binding is removed first, and that
		// user gets a template message. If removal fails, flag turns false and the method answers
		// with error 18.
		if(chang_status.equals("1") && error_no.equals("17")){
			if(data != null && data.size()>0){
				flag = wxloginService.unBindAccount(weixinpk,(String)data.get("openid"));
				if(flag){			
					if(data != null && data.size()>0){
						SendTempate.sendTemplateMessage(weixinpk,(String)data.get("openid"),(String)data.get("account"),"jfnspz23b-RK33un8VBBa8d8Hf_oL2supSO-HFyfBCs","");
					}			
				}
			}
		}
		if(flag){
			// Stores the whole platCode_corpCode string with the binding. A successful bind also
			// logs the user in, using the same session, Redis and trace steps as the login
			// endpoints.
			is_add = wxloginService.addWeixinAccount(weixinpk, openid, platCode_corpCode, userCode);	//绑定账号
			if(is_add){
				request.getSession().setAttribute("LoginUserInfo", userBean);
				JedisUtil.set("current_loginer_session", userBean.getCorpCode()+"_"+userBean.getUserCode(), request.getSession().getId());
				loginService.loginTraceInfo(userBean, true, CheckUtil.getIpAddress(request));
				result.put("error_no", "0");
				result.put("error_info","绑定成功!");
				response.getWriter().write(json.toJson(result));
				//绑定微信用户（进行推送模板消息）
				SendTempate.sendTemplateMessageBind(weixinpk, openid, userCode, "wY5vimDmHx6KhSUPN2b52-2cnIuSK5Uqcr5EpICsQtY", "");
			}		
			return null;
		}else{
			result.put("error_no", "18");
			result.put("error_info","帐号绑定失败");
			response.getWriter().write(json.toJson(result));
			return null;
		}
	}
	
	/**
	 * 功   能： 解除绑定
	 */
	@RequestMapping("/unBindAccount")
	public void unBindAccount(HttpServletRequest request, HttpServletResponse response) throws Exception{
		boolean status = true;
		String weixinpk = request.getParameter("weixinpk");
		String openid = request.getParameter("openid");
		UserBean userBean = getUserBean(request);
		// The binding is read before removal so that the bound account name is still available for
		// the notification afterwards.
		Map map = wxloginService.queryUserInfo(weixinpk, openid);	//解绑前取出绑定的帐号，解除绑定后进行推送模板消息
		// Short-circuit order means unBindAccount is only invoked when there is a logged-in user,
		// the openid has a binding, and that binding's account equals the user's own code. Any
		// other case reports failure without changing data.
		status = userBean != null && map != null && userBean.getUserCode().equals(map.get("account")) && wxloginService.unBindAccount(weixinpk,openid);	//只解除当前登录用户自己的绑定
		if(status){
			JsonUtil.writeSuccess(response, "解绑成功!");
			// Guards the notification on a non-empty record; an empty map yields a null account.
			if(map != null && map.size()>0){
				SendTempate.sendTemplateMessage(weixinpk,openid,(String)map.get("account"),"v7TUzhbore73A-jIxGQ93EhrimWotCaqXUkKRKVCn2w","");
			}
		}else{
			JsonUtil.writeFailure(response, "解绑失败！");
		}
	}
	
	
	/**
	 * 功  能：登录
	 */
	@RequestMapping("/shquanLpogin")
	public ModelAndView shquanLpogin(HttpServletRequest request, HttpServletResponse response) throws Exception {  
		UserBean userBean = null;
		String platCode_corpCode = request.getParameter("platCode_corpCode");	//托管机构编号
		String userCode = request.getParameter("userAccount"); 
		String userPassword = request.getParameter("userPassword");
		if (CheckUtil.isEmpty(userPassword)){
			JsonUtil.writeFailure(response, "密码不能为空！");
			return null;
		}
		String platCode = null;
		String corpNum = null;
		// Same underscore split as loginyun; a value without an underscore is reported as a
		// malformed organisation code.
		String[] pcCode = platCode_corpCode.split("_");
		try {
			platCode = pcCode[0];
			corpNum = pcCode[1];
		} catch (Exception e) {
			JsonUtil.writeFailure(response, "托管机构编号输入错误！");
			return null;
		}
		// Applies the same organisation start, end and limit date checks as loginyun before
		// authenticating.
		if(CheckUtil.isNotEmpty(platCode)){
			CorpInfo corpInfo = corpService.getCorpInfoByCorpNum(corpNum, platCode);
			if(corpInfo == null){
				JsonUtil.writeFailure(response, "机构编号错误或者当前机构已失效！");
				return null;
			}
			Date now = new Date();
			Date startTime = corpInfo.getStartTime();
			Date endTime = corpInfo.getEndTime();
			Date limitTime = corpInfo.getLimitTime();
			if(startTime != null && startTime.compareTo(now) > 0){
				JsonUtil.writeFailure(response, "当前机构尚未启用！");
				return null;
			}
			if(endTime != null && endTime.compareTo(now) < 0){
				JsonUtil.writeFailure(response, "当前机构过期关闭！");
				return null;
			}
			if(limitTime != null && limitTime.compareTo(now) < 0){
				JsonUtil.writeFailure(response, "当前机构已被禁用！");
				return null;
			}
			userBean = wxloginService.adapLoginwx(corpInfo.getCorpCode(), userCode, userPassword);
			if(userBean == null){
				JsonUtil.writeFailure(response, "账户或密码错误！");
				return null;
			}
			if(userBean.getErrorMessage() != null){
				JsonUtil.writeFailure(response, userBean.getErrorMessage());
				return null;
			}
		}
		// Same session attribute, Redis session entry and login trace as loginyun.
		request.getSession().setAttribute("LoginUserInfo", userBean);
		JedisUtil.set("current_loginer_session", userBean.getCorpCode()+"_"+userBean.getUserCode(), request.getSession().getId());
		loginService.loginTraceInfo(userBean, true, CheckUtil.getIpAddress(request));
		JsonUtil.writeSuccess(response, "登录成功!");		
		return null;
	}  
	  
	
	/**
	 * 功  能：查询微信用户信息	weixinpk和Openid
	 */
	@RequestMapping("/queryUserInfo")
	public void queryUserInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String weixinpk = request.getParameter("weixinpk");
		String openid = request.getParameter("openid");
		// Returns the binding record for this weixinpk and openid pair as JSON through
		// JsonUtil.writeMap.
		Map map =wxloginService.queryUserInfo(weixinpk,openid);
		JsonUtil.writeMap(response, map);
	}
	
	
	/**
	 * 功  能：生成验证码图片，验证码存入redis，有效时间为3分钟
	 */	
	@RequestMapping("/buildCodeNew")	
	public void buildCodeNew(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// These headers, with Expires set to 0, stop browsers and proxies from caching the image,
		// so each request shows the newly stored code.
		response.setHeader("Pragma", "No-cache");		//设置页面不缓存 
		response.setHeader("Cache-Control", "no-cache");	
		response.setDateHeader("Expires", 0);		
		response.setContentType("image/jpeg");		
		String weixinpk = request.getParameter("weixinpk");
		String openid = request.getParameter("openid");
		int index = 1;
        System.out.println(index++);
        // Generates a four-character code.
        String verifyCode = VerifyCodeUtils.generateVerifyCode(4);
        // Stored in lowercase with a 180-second expiry under weixinpk with field openid+"&code",
        // the same pair accountBind reads. A new request overwrites the previous code for that
        // openid, so only the latest image is valid.
        JedisUtil.set(weixinpk, openid+"&code", verifyCode.toLowerCase(), 180);
        // Draws a 200 by 80 image and streams it straight to the response, matching the image/jpeg
        // content type set above.
        int w = 200, h = 80;
        VerifyCodeUtils.outputImage(w, h, response.getOutputStream(), verifyCode);
	}	
	
}
