/*
 * Serves the login lifecycle: entry pages that pick the welcome screen by deployment mode and URL
 * path, certificate, password and single-sign-on login, the main and home screens, logout,
 * timeout, personal info, password change and a captcha image. Which entry pages and login routes
 * are open depends on CGNBBANK.loginTo ("cmsManager", "test" or "cms") and on
 * ConfigUtil.isDepositFlag(). A successful login stores the UserBean in the session under
 * "LoginUserInfo", and later handlers read it back through getUserBean, redirecting to timeout.do
 * when it is absent. Captcha codes and grid column layouts pass through Redis between requests.
 */
package com.finance.system.action;

import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.system.bean.SignCustomerInfo;
import com.finance.system.bean.TokenValidBean;
import com.finance.system.entity.CorpInfo;
import com.finance.system.entity.GridHeaderInfo;
import com.finance.system.entity.UserInfo;
import com.finance.system.service.BusiService;
import com.finance.system.service.CorpService;
import com.finance.system.service.LoginService;
import com.finance.system.service.SystemService;
import com.finance.toolkit.CertUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.ConfigUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.JedisUtil;
import com.finance.toolkit.JsonUtil;
import com.finance.toolkit.LogUtil;
import com.finance.toolkit.PlatformUtil;
import com.finance.toolkit.VerifyCodeUtils;
import com.finance.toolkit.XmlUtil;
import com.interfaces.bis.cgnbbank.CGNBBANK;
import com.interfaces.toolkit.DesDecryptUtil;
import com.interfaces.toolkit.SSOLoginUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class LoginAction extends CommonAction {
	private static LogUtil log = new LogUtil(LoginAction.class);
	/**
	 * Spring injects each service; loginService does the credential, menu and trace work,
	 * corpService resolves institutions, and systemService stores grid column layouts.
	 */
	@Autowired
	private LoginService loginService;
	@Autowired
	private CorpService corpService;
	@Autowired
	private BusiService busiService;
	@Autowired
	private SystemService systemService;
	
	/**
	 * 根据录入的域名直接访问页面
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 * @throws Exception
	 */
	@RequestMapping(value = "/index")
	public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// In deposit mode the bare /index returns the 404 view before any attribute is set, so the
		// code below runs in standalone mode.
		if(ConfigUtil.isDepositFlag()){
			//托管模式，当前页面不可访问
			System.out.println("托管模式不能访问此界面："); 
			return forward("404");
		}
		System.out.println("单机用户登录，或者示例平台用户登录：");
		if(ConfigUtil.isDepositFlag()){
			request.setAttribute("CurrentPlatCode", "");
			request.setAttribute("CurrentCorpCode", "platform");
		}else{
			request.setAttribute("CurrentPlatCode", "");
			request.setAttribute("CurrentCorpCode", "manager");
		}
		// "0" means the welcome page offers no certificate login; login later copies the posted
		// needCert value into this same attribute.
		request.setAttribute("EnableCertInfo", "0");	
		return forward("welcome");
	}
	
	/**
	 * 托管主地址访问页面
	 * @param request
	 * @param response
	 * @return ModelAndView
	 * @throws Exception
	 */
	@RequestMapping(value = "/{platbank}/index")
	public ModelAndView platbank(HttpServletRequest request, HttpServletResponse response, @PathVariable String platbank) throws Exception {
		// This entry is open only when loginTo, after trimming, equals "cmsManager"; a null or any
		// other value gives 404 before the deposit check runs.
		if(CGNBBANK.loginTo == null || !"cmsManager".equals(CGNBBANK.loginTo.trim())){
			//当前登录模式下页面不可访问，直接默认404
			return forward("404");
		}
		if(ConfigUtil.isDepositFlag()){
			//托管模式，判断托管行是否存在
			Map platCorpInfo = PlatformUtil.getPlatCorp(platbank);
			if(platCorpInfo == null){
				//提示托管银行不存在
				System.out.println("当前托管银行不存在："+platbank+"/index");
				return forward("404");
			}
			request.setAttribute("EnableCertInfo", "0");
			request.setAttribute("CurrentPlatCode", "");
			// The path segment becomes the current corp code for the welcome page; standalone mode
			// uses the fixed code "manager" instead.
			request.setAttribute("CurrentCorpCode", platbank);
		}else{
			request.setAttribute("EnableCertInfo", "0");
			request.setAttribute("CurrentPlatCode", "");
			request.setAttribute("CurrentCorpCode", "manager");
		}
		return forward("welcome");
	}
	
	/**
	 * 接入机构用户登录访问页面
	 * @param request
	 * @param response
	 * @return ModelAndView
	 * @throws Exception
	 */
	@RequestMapping(value = "/{platbank}/{customer}/index")
	public ModelAndView customer(HttpServletRequest request, HttpServletResponse response, @PathVariable String platbank, @PathVariable String customer) throws Exception {
		// Open only when loginTo is "test"; the deposit mode and the hosting bank are checked
		// next, and each failure returns 404.
		if(CGNBBANK.loginTo == null || !"test".equals(CGNBBANK.loginTo.trim())){
			//当前登录模式下页面不可访问，直接默认404
			return forward("404");
		}
		System.out.println("接入机构登录开始："+platbank+"/"+customer);
		if(!ConfigUtil.isDepositFlag()){
			//非托管模式，当前页面不可访问
			System.out.println("单机版不能访问此页面："+platbank+"/"+customer); 
			return forward("404");
		}
		Map platCorpInfo = PlatformUtil.getPlatCorp(platbank);
		if(platCorpInfo == null){
			//提示托管银行不存在
			System.out.println("当前托管银行不存在："+platbank+"/"+customer);
			return forward("404");
		}
		//校验当前接入机构是否存在
		CorpInfo corpInfo = corpService.getCorpInfoByCorpNum(customer,platbank);
		// A database hit is pushed into PlatformUtil's cache first. Existence is then decided only
		// by the cache lookup on platbank + "_" + customer, so a cached entry still passes when
		// the database returns null.
		if(corpInfo != null){
			PlatformUtil.setCorpInfo(corpInfo.getCorpCode(),corpInfo.getCorpName());
		}
		Map corpInfoMap = PlatformUtil.getCorpInfo(platbank+"_"+customer);
		if(corpInfoMap == null){
			//提示当前接入机构不存在
			System.out.println("当前接入机构不存在："+platbank+"/"+customer);
			return forward("404");
		}
		// "1" turns on certificate login for institution users, and both path values are passed to
		// the page.
		request.setAttribute("EnableCertInfo", "1");
		request.setAttribute("CurrentPlatCode", platbank);
		request.setAttribute("CurrentCorpCode", customer);
		return forward("welcome");
	}
	
	/**
	 * 登录请求
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 * @throws Exception
	 */
	@RequestMapping(value = "/login")
	public ModelAndView login(HttpServletRequest request, HttpServletResponse response) throws Exception {
		System.out.println("当前访问时间："+Calendar.getInstance().getTimeInMillis()); 
		request.setAttribute("EnableCertInfo", request.getParameter("needCert"));
		request.setAttribute("CurrentPlatCode", request.getParameter("platCode"));
		request.setAttribute("CurrentCorpCode", request.getParameter("corpCode"));
		// 获取输入的登录信息
		UserBean userBean = null;
		String userCode = request.getParameter("userAccount");
		String userPassword = request.getParameter("userPassword");
		// Each failure path writes a JSON failure and returns null, which tells Spring MVC that
		// the response is already complete and no view should be rendered.
		if (CheckUtil.isEmpty(userCode) || CheckUtil.isEmpty(userPassword)) {
			JsonUtil.writeFailure(response, "请输入账号和密码！");
			return null;
		}
		String needCert = request.getParameter("needCert");
		// Only the exact value "1" selects certificate login; a missing or other value falls
		// through to the password-only routes below.
		if ("1".equals(needCert)) {
			String cfcaCadn = request.getParameter("cfcaCadn");
			String cfcaCode = request.getParameter("cfcaCode");
			String cfcaSign = request.getParameter("cfcaSign");
			if (CheckUtil.isEmpty(cfcaCadn)) {
				JsonUtil.writeFailure(response, "未找到证书信息！");
				return null;
			}
			// 验证证书、账户、密码
			UserInfo userInfo = loginService.userCertLogin(cfcaCadn, userCode, CheckUtil.md5(userPassword));
			if (userInfo == null) {
				JsonUtil.writeFailure(response, "证书、账户或密码错误！");
				return null;
			}
			// 验证证书信息
			String checkCfcaCode = CertUtil.verifyCertInfo(cfcaCode, cfcaSign, userInfo.getCertInfo());
			// The signature check passes only when CertUtil returns a non-null value equal to the
			// submitted cfcaCode; any difference is reported as a certificate error.
			if (checkCfcaCode == null || !checkCfcaCode.equals(cfcaCode)) {
				JsonUtil.writeFailure(response, "证书错误!");
				return null;
			}
			// 查询菜单、权限相关信息
			userBean = loginService.userInfoLogin(userInfo);
			if (userBean == null) {
				JsonUtil.writeFailure(response, "证书、账户或密码错误！");
				return null;
			}
			//判断机构生效时间
			CorpInfo corpInfo = corpService.getCorpInfoByCorpCode(userBean.getCorpCode());
			if(corpInfo != null){
				Date startTime = corpInfo.getStartTime();
				Date endTime = corpInfo.getEndTime();
				// The validity window is compared against DateUtil's begin and end dates, not the
				// current time. A start after the begin date means not yet in service, and an end
				// before the end date means expired. Null bounds impose no limit, and a null
				// corpInfo skips both checks.
				if(startTime != null && startTime.compareTo(DateUtil.getBeginDate())>0){
					JsonUtil.writeFailure(response, "当前机构未到使用期！");
					return null;
				}
				if(endTime != null && endTime.compareTo(DateUtil.getEndDate())<0){
					JsonUtil.writeFailure(response, "当前机构已过有效期！");
					return null;
				}
			}
		} else {
			String platCode = request.getParameter("platCode");
			// Hosted password login applies only with loginTo "test" and a non-empty platCode. In
			// this route the corpCode parameter carries the institution number, which is resolved
			// together with platCode.
			if(CGNBBANK.loginTo != null && "test".equals(CGNBBANK.loginTo.trim()) && CheckUtil.isNotEmpty(platCode)){
				String corpNum = request.getParameter("corpCode");
				if(CheckUtil.isEmpty(corpNum)){
					JsonUtil.writeFailure(response, "请输入机构编号！");
					return null;
				}
				CorpInfo corpInfo = corpService.getCorpInfoByCorpNum(corpNum,platCode);
				//校验机构编号是否存在
				if(corpInfo == null){
					JsonUtil.writeFailure(response, "机构编号错误或者当前机构已失效！");
					return null;
				}
				Date now = new Date();
				Date startTime = corpInfo.getStartTime();
				Date endTime = corpInfo.getEndTime();
				Date limitTime = corpInfo.getLimitTime();
				// The checks run in order against the current time, so the first one that fails
				// decides the message. For example, an endTime of yesterday with a limitTime of
				// tomorrow yields the closed message, not the disabled one.
				if(startTime != null && startTime.compareTo(now)>0){
					JsonUtil.writeFailure(response, "当前机构尚未启用！");
					return null;
				}
				if(endTime != null && endTime.compareTo(now)<0){
					JsonUtil.writeFailure(response, "当前机构过期关闭！");
					return null;
				}
				if(limitTime != null && limitTime.compareTo(now)<0){
					JsonUtil.writeFailure(response, "当前机构已被禁用！");
					return null;
				}
				// 验证账号和密码
				userBean = loginService.checkLogin(corpInfo.getCorpCode(), userCode, CheckUtil.md5(userPassword),request.getSession().getId());
				if (userBean == null) {
					// Admin-role accounts get the map from getNotExistsMap, marked isAdmin "Y", so
					// the client can tell them apart; other accounts get a plain failure.
					if (loginService.checkAdminRole(corpInfo.getCorpCode(), userCode)) {
						JsonUtil.writeMap(response, getNotExistsMap("账户或密码错误！"));
					} else {
						JsonUtil.writeFailure(response, "账户或密码错误！");
					}
					return null;
				}
				// 是否为管理员角色
				if (userBean.getErrorMessage() != null) {
					if (loginService.checkAdminRole(corpInfo.getCorpCode(), userCode)) {
						JsonUtil.writeMap(response, getNotExistsMap(userBean.getErrorMessage()));
					} else {
						JsonUtil.writeFailure(response, userBean.getErrorMessage());
					}
					return null;
				}
			}else{
				//当前登录模式下，没有使用到托管的登录模式
				if(CGNBBANK.loginTo == null || !"cmsManager".equals(CGNBBANK.loginTo.trim()) || !CheckUtil.isEmpty(platCode)){
					//当前登录模式不允许此方式登录
					JsonUtil.writeFailure(response, "登陆失败！");
					return null;
				}
				String corpCode = request.getParameter("corpCode");
				// The corp code "platform" is accepted only when CGNBBANK.platformAllow equals
				// "1".
				if("platform".equals(corpCode) && !"1".equals(CGNBBANK.platformAllow)){
					//当前登录方式，没有允许使用平台用户登录
					JsonUtil.writeFailure(response, "登陆失败！");
					return null;
				}
				// 验证账号和密码
				userBean = loginService.checkLogin(corpCode, userCode, CheckUtil.md5(userPassword),request.getSession().getId());
				if (userBean == null) {
					if (loginService.checkAdminRole(corpCode, userCode)) {
						JsonUtil.writeMap(response, getNotExistsMap("登陆账号或登陆密码错误！"));
					} else {
						JsonUtil.writeFailure(response, "登陆账号或登陆密码错误！");
					}
					return null;
				}
				// 是否为管理员角色
				if (userBean.getErrorMessage() != null) {
					if (loginService.checkAdminRole(corpCode, userCode)) {
						JsonUtil.writeMap(response, getNotExistsMap(userBean.getErrorMessage()));
					} else {
						JsonUtil.writeFailure(response, userBean.getErrorMessage());
					}
					return null;
				}
			}
		}
		// 需要验证码时校验验证码
		String needYZM = request.getParameter("needYZM");
		// The captcha is checked after the credentials on every route, and only when needYZM is
		// non-empty.
		if (CheckUtil.isNotEmpty(needYZM)) {
			String verifyCode = request.getParameter("verifyCode");
			if (CheckUtil.isEmpty(verifyCode)) {
				JsonUtil.writeFailure(response, "请输入验证码！");
				return null;
			}
			// 获取对应的验证码
			String redisYZM = (String) JedisUtil.get("yzm", "cms_" + request.getParameter("corpCode") + "_" + userCode);
			// A missing value is reported as expired; buildCodeNew stores each code for 24 hours.
			if (CheckUtil.isEmpty(redisYZM)) {
				JsonUtil.writeFailure(response, "验证码已过期！");
				return null;
			}
			// 校验验证码
			if (!redisYZM.equals(verifyCode.toLowerCase())) {
				JsonUtil.writeFailure(response, "验证码错误！");
				return null;
			}
		}
		// 记录用户信息
		request.getSession().setAttribute("LoginUserInfo", userBean);
		request.getSession().setAttribute("UserAuthInfo", userBean.getAuthsMap());
		log.info(userBean.getUserName() + " 成功登录！");
		// 记录用户登录信息
		loginService.loginTraceInfo(userBean, true,CheckUtil.getIpAddress(request));
		// 返回登录成功提示信息
		JsonUtil.writeSuccess(response, request.getContextPath() + "/main.do");
		return null;
	}

	/**
	 * Builds the failure payload for admin-role accounts, with "success" set to the string
	 * "false", "isAdmin" set to "Y" and the given message; login sends it through
	 * JsonUtil.writeMap instead of writeFailure.
	 */
	private Map<String, Object> getNotExistsMap(String errorMessage) {
		Map<String, Object> map = new HashMap<>();
		map.put("isAdmin", "Y");
		map.put("success", "false");
		map.put("message", errorMessage);
		return map;
	}

	/**
	 * 主界面
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 * @throws Exception
	 */
	@RequestMapping(value = "/main")
	public ModelAndView main(HttpServletRequest request, HttpServletResponse response) throws Exception {
		UserBean userBean = getUserBean(request);
		if (userBean == null) {
			return redirect("timeout.do");
		}
		Map platCorpMap = PlatformUtil.getPlatCorp(userBean.getPlatCode());
		String showTitle="";
		if(PlatformUtil.getCorpInfo(userBean.getCorpCode()) == null){
			showTitle = EntityUtil.getStringValue(platCorpMap,"corpName");
		}else{
			showTitle = (String) PlatformUtil.getCorpInfo(userBean.getCorpCode()).get("corpName");
		}
		request.setAttribute("ShowTitle", showTitle);
		request.setAttribute("ShowCopyright", EntityUtil.getStringValue(platCorpMap,"rightDesc"));
		request.setAttribute("platCode",userBean.getPlatCode());
		// The menu list was built at login time and stored in the UserBean.
		request.setAttribute("MenuInfoList", userBean.getMenuList());
		request.setAttribute("helpFilePath", "help");
		return forward("main");
	}

	/**
	 * SSO登录请求
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 * @throws Exception
	 */
	@RequestMapping(value = "/sso")
	public ModelAndView sso(HttpServletRequest request, HttpServletResponse response) throws Exception {
		UserBean userBean = null;
		// Single sign-on is open only when loginTo is "cms" or "test".
		if(CGNBBANK.loginTo == null || !("cms".equals(CGNBBANK.loginTo.trim()) || "test".equals(CGNBBANK.loginTo.trim()))){
			//目标页面不可访问
			request.setAttribute("errorInfo", "登陆失败！");
			return forward("ssoerror");
		}
		String tokenCode = request.getParameter("TOKEN");
		// DesDecryptUtil turns TOKEN into a map. Its four fields and the raw token must all be
		// non-empty before any lookup is made.
		Map param = DesDecryptUtil.desDecryptMap(tokenCode);
		String userSeq= (String) param.get("UserSeq");
		String userCode = (String) param.get("UserId");
		String cifSeq = (String) param.get("CifSeq");
		String custId = (String) param.get("CifNo");
		TokenValidBean bean = new TokenValidBean();
		if (CheckUtil.isEmpty(userCode) || CheckUtil.isEmpty(userSeq) || CheckUtil.isEmpty(custId) || CheckUtil.isEmpty(tokenCode) || CheckUtil.isEmpty(cifSeq)) {
			request.setAttribute("errorInfo", "请确认一键登录用户信息[登录名、客户代码]是否传输完整！");
			return forward("ssoerror");
		}
		bean.setUserId(userCode);
		bean.setCustNo(custId);
		bean.setToken(tokenCode);
		bean.setUserSeq(userSeq);
		bean.setCifSeq(cifSeq);
		// The flag starts false, and the login continues only if it is true after
		// SSOLoginUtil.validSignData runs.
		bean.setFlag(false);
		// The local account code is the customer number, then "_", then the user id; for example
		// CifNo "C100" and UserId "u1" give "C100_u1". It is built before custId may be replaced
		// by the parent.
		userCode = custId+"_"+userCode;
		SignCustomerInfo customer = corpService.getSignCustInfo(custId);
		if(null != customer){
			String parentId = customer.getParentCustId();
			// A signed customer with a parent id is resolved to the parent's institution, while
			// the account code keeps the child's number.
			if(!"".equals(parentId) && null != parentId){
				custId = parentId;
			}
			CorpInfo corpInfo = corpService.getCorpInfoByCorpNum(custId);
			System.out.println("CustId:"+custId);
			if(null != corpInfo){

				Date now = new Date();
				// The signing dates come from the customer record, and the disable limit comes
				// from the institution.
				Date startTime = customer.getSignedBeginDate();
				Date endTime = customer.getSignedEndDate();
				Date limitTime = corpInfo.getLimitTime();
				if(startTime != null && startTime.compareTo(now)>0){
					request.setAttribute("errorInfo", "当前机构尚未启用！");
					return forward("ssoerror");
				}
				if(endTime != null && endTime.compareTo(now)<0){
					JsonUtil.writeFailure(response, "现金管理签约已到期！");
					request.setAttribute("errorInfo", "当前机构过期关闭！");
					return forward("ssoerror");
				}
				if(limitTime != null && limitTime.compareTo(now)<0){
					request.setAttribute("errorInfo", "当前机构已被禁用！");
					return forward("ssoerror");
				}
				// 验证账号
		 		userBean = loginService.checkLogin(corpInfo.getCorpCode(), userCode);
				if (userBean == null) {
					request.setAttribute("errorInfo", "账户名不存在或用户未同步！");
					return forward("ssoerror");
				}
				// The bank check runs only after the local account is found. Any exception is
				// shown as a communication failure instead of propagating.
				try {
					SSOLoginUtil.validSignData(bean);
				} catch (Exception e) {
					request.setAttribute("errorInfo", "与银行通信失败！");
					e.printStackTrace();
					return forward("ssoerror");
				}
				if(!bean.getFlag()){
					request.setAttribute("errorInfo", "该用户token验证失败！");
					return forward("ssoerror");
				}
				//客户验证通过	将用户信息和 sessionID 保存到redis 中
				UserInfo userInfo = loginService.queryUserCorpInfo(corpInfo.getCorpCode(),userCode);
				// The session id is stored in the Redis hash current_loginer_session under the
				// field corpCode + "_" + userCode.
				JedisUtil.set("current_loginer_session", userInfo.getCorpCode()+"_"+userInfo.getUserCode(), request.getSession().getId());
				// 记录用户信息
				String contextPath = ConfigUtil.getConfigByName("contextPath");
				request.getSession().setAttribute("contextPath", contextPath);
				request.getSession().setAttribute("LoginUserInfo", userBean);
				request.getSession().setAttribute("UserAuthInfo", userBean.getAuthsMap());
				log.info(userBean.getUserName() + " 成功登录！");
				// Calling main directly renders the main view in this response, and it reads the
				// session user set just above.
				return main(request,response);
			}else{
				request.setAttribute("errorInfo", "机构编号错误或者当前机构已失效！");
				return forward("ssoerror");
			}
		}else{
			request.setAttribute("errorInfo", "当前客户未签约现管或已解约！");
			return forward("ssoerror");
		}
	}
	
	/**
	 * 主页
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 * @throws Exception
	 */
	@RequestMapping(value = "/home")
	public ModelAndView home(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// config.xml is reloaded on every request. A missing isShowProduct gives the boolean
		// false; otherwise the raw string is passed to the view.
		Properties prop = ConfigUtil.loadProperties(ConfigUtil.getConfigPath()+"/config.xml");
		String isShowProduct = prop.getProperty("isShowProduct");
		if(null == isShowProduct){
			request.setAttribute("isShowProduct", false);
		}else{
			request.setAttribute("isShowProduct", isShowProduct);
		}
		UserBean userBean = getUserBean(request);

		QueryBean queryBean = getQueryBean(request);
		// At most 10 notices are fetched, and both flags narrow the query.
		queryBean.setCount(10);
		queryBean.addParam("isWorkSear", "Y");
		queryBean.addParam("onlyNoRead", "Y");
		// 查询通知通告
		List<Map> noteList = loginService.queryWorkNotice(queryBean);
		request.setAttribute("noteList", noteList);
		// 查询待办事宜
		List<Map> todoList = loginService.queryTodo(userBean);
		request.setAttribute("todoList", todoList);
		// 查询本人相关信息
		List<Map> mineList = loginService.queryMine(userBean);
		request.setAttribute("mineList", mineList);
		// 查询告警信息
		int userFlag = queryBean.getUserFlag();
		// Warnings are loaded only for user flags 0 and 1; any other value leaves warnFlag unset.
		if (userFlag == 0 || userFlag == 1) {
			request.setAttribute("warnFlag", "Y");
			request.setAttribute("warnList", loginService.queryTicketWarn(userBean));
		}
		// 查询直联监控信息
		List<String> ml = JedisUtil.getList(queryBean.getCorpCode()+".BANK.MONITOR");
		List<Map> enableInterface = loginService.queryEnableInterface(userBean.getCorpCode());
		if( enableInterface!=null && enableInterface.size()>0 ) {
			if( ml!=null && ml.size()>0 ) {
				List<Map> monitorList = new ArrayList<Map>();
				for(Map dataMap : enableInterface) {
					for(String canalCode : ml){
						if(EntityUtil.getStringValue(dataMap, "canalCode").equals(canalCode)) {
							String msg = (String)JedisUtil.get(queryBean.getCorpCode()+".BANK.MONITOR", canalCode);
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("canalCode", XmlUtil.splitValue(msg,"<canalCode>", "</canalCode>"));
							map.put("canalName", XmlUtil.splitValue(msg,"<canalName>", "</canalName>"));
							map.put("monitorStatus", XmlUtil.splitValue(msg,"<monitorStatus>", "</monitorStatus>"));
							monitorList.add(map);
						}
					}
				}
				// monitorList is set only when both the interface list and the Redis list are
				// non-empty; the entries follow the order of enableInterface.
				request.setAttribute("monitorList", monitorList);
			}
		}
		// Pending Redis edits are written to the database first, so the reload that follows
		// includes them.
		persistGridHeaderInfo(userBean);
		setAllGridHeaderInfo(userBean);	
		
		return forward("home");
	}
	
	/**
	 * 退出请求
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 * @throws Exception
	 */
	@RequestMapping(value = "/logout")
	public ModelAndView logout(HttpServletRequest request, HttpServletResponse response) throws Exception {
		UserBean userBean = getUserBean(request);
		if (userBean != null) {
			// Layouts are flushed while the user bean is still in hand; if there is no session
			// user, only the logout view is returned.
			persistGridHeaderInfo(userBean);
			log.info(userBean.getUserName() + " 退出平台！");
			// 记录用户登录信息
			loginService.loginTraceInfo(userBean, false, null);
			request.getSession().removeAttribute("LoginUserInfo");
		}

		return forward("logout");
	}

	/**
	 * 超时请求
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 * @throws Exception
	 */
	@RequestMapping(value = "/timeout")
	public ModelAndView timeout(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return forward("timeout");
	}

	/**
	 * 个人信息
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 * @throws Exception
	 */
	@RequestMapping(value = "/person")
	public ModelAndView person(HttpServletRequest request, HttpServletResponse response) throws Exception {
		UserBean userBean = getUserBean(request);
		if (userBean == null) {
			return redirect("timeout.do");
		}
		// The userCode filter comes from the session, not from the request.
		QueryBean queryBean = getQueryBean(request, true);
		queryBean.addParam("userCode", userBean.getUserCode());
		request.setAttribute("entityInfo", loginService.getUserInfo(queryBean));

		return forward("person");
	}

	/**
	 * 密码修改
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 * @throws Exception
	 */
	@RequestMapping(value = "/change")
	public ModelAndView change(HttpServletRequest request, HttpServletResponse response) throws Exception {
		UserBean userBean = getUserBean(request);
		if (userBean == null) {
			return redirect("timeout.do");
		}
		String pageType = CheckUtil.getParam(request, "pageType");
		// When CheckUtil.isLoad accepts pageType, the change is submitted through ExecuteAction,
		// whose business hook passes the parameter map and the user to changePassword. Otherwise
		// the form is shown.
		if (CheckUtil.isLoad(pageType)) {
			// 执行密码修改
			return new ExecuteAction() {
				@Override
				public void business(Map<String, String> paramMap, UserBean userBean) {
					loginService.changePassword(paramMap, userBean);
				}
			}.execute(request, response);
		}
		request.setAttribute("userCode", userBean.getUserCode());
		request.setAttribute("userName", userBean.getUserName());

		return forward("change");
	}

	/**
	 * 持久化客户列标题-Redis
	 * 
	 * @param userBean
	 */
	private void persistGridHeaderInfo(UserBean userBean) {
		// The hash "Grid_Header_Info" + corpCode holds the user's unsaved layouts under the
		// userCode field. The field is deleted after the batch write so the same edits are not
		// written again; a null map does nothing.
		Map<String, String> map = (Map<String, String>) JedisUtil.get("Grid_Header_Info" + userBean.getCorpCode(), userBean.getUserCode());
		if (map != null) {
			systemService.batchInsertOrUpdateGridHeader(map, userBean);
			JedisUtil.del("Grid_Header_Info" + userBean.getCorpCode(), userBean.getUserCode());
		}	
	}
	
	/**
	 * 菜单url->key userCode->value
	 * 
	 * @param userBean
	 */
	private void setAllGridHeaderInfo(UserBean userBean) {
		List<GridHeaderInfo> list = systemService.getAllGridHeaderInfo(userBean);
		if( list!=null && list.size()>0) {
			for(GridHeaderInfo gridHeaderInfo : list) {
				String value = "";
				String frozenColumns = gridHeaderInfo.getFrozenColumns();
				String columns = gridHeaderInfo.getUnFrozenColumns();
				String initColumns = gridHeaderInfo.getInitColumns();
				String initFrozenColumns=gridHeaderInfo.getInitFrozenColumns();
				
				String linkCode=gridHeaderInfo.getLinkCode();
				String userCode=gridHeaderInfo.getUserCode();
				// Without frozen columns the value is columns-@-initColumns. Otherwise it has four
				// parts; for example frozen "a", columns "b", initial frozen "a" and initial "b"
				// give "a-@-b-@-a-@-b".
				if (CheckUtil.isEmpty(frozenColumns) && CheckUtil.isEmpty(initFrozenColumns)) {
					value = columns + "-@-" + initColumns;
				} else {
					value = frozenColumns + "-@-" + columns + "-@-" + initFrozenColumns + "-@-" + initColumns;
				}
				// linkCode must contain "/" + userCode, otherwise indexOf returns -1 and substring
				// throws. "/sys/list/u1" with user "u1" gives the key "/sys/list", and the entry
				// expires after 3600 seconds.
				int endIdx = linkCode.indexOf("/"+userCode);
				String key = linkCode.substring(0,endIdx);
				JedisUtil.set(key, userCode, value, 60*60);
			}
		}			
	}
	
	@RequestMapping("/getImage")
	public void buildCodeNew(HttpServletRequest request, HttpServletResponse response) throws Exception{
		String field = "cms";
		// The no-cache headers make every request produce a fresh image and a fresh code.
		response.setHeader("Pragma", "No-cache");  
        response.setHeader("Cache-Control", "no-cache");  
        response.setDateHeader("Expires", 0);  
        response.setContentType("image/jpeg");  
		String corpCode = request.getParameter("corpCode");
		String userCode = request.getParameter("userCode");
		// If either parameter is missing, the field stays "cms" and cannot match the field that
		// login builds.
		if(CheckUtil.isNotEmpty(corpCode) && CheckUtil.isNotEmpty(userCode)){
			field = field+"_"+corpCode+"_"+userCode;
		}
        //生成随机字串  
        String verifyCode = VerifyCodeUtils.generateVerifyCode(4);
        //存入redis  
        JedisUtil.set("yzm", field, verifyCode.toLowerCase(), 60*60*24);
        //生成图片  
        int w = 80, h = 37;
        // The 4-character code is saved in lower case for 86400 seconds, then drawn as an 80x37
        // JPEG straight onto the response stream.
        VerifyCodeUtils.outputImage(w, h, response.getOutputStream(), verifyCode);  
	}
	
	/**
	 * 找回密码页面跳转
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 */
	@RequestMapping(value = "/findpwd")
	public ModelAndView findpwd(HttpServletRequest request, HttpServletResponse response) {
		// The platform and corp codes are passed through so the recovery page keeps the caller's
		// context.
		request.setAttribute("CurrentPlatCode", request.getParameter("platCode"));
		request.setAttribute("CurrentCorpCode", request.getParameter("corpCode"));
		return forward("findpwd");
	}
}
