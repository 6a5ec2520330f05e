/*
 * Serves the entry, login and navigation requests under /adapt. There are two ways to log in. With
 * isWeixin=1, index runs an OAuth round trip against the WeChat enterprise API: it stores a random
 * state in the session before redirecting and checks that state on the callback. The other way,
 * login, checks a posted account and password against the platform and corp records. Both paths
 * put the UserBean and its auth map into the session under LoginUserInfo and UserAuthInfo, and
 * record the session id through JedisUtil. main, menu and logout later read the bean back through
 * getUserBean.
 */
package com.finance.adaptive.action;

import com.finance.adaptive.toolkit.MenuUtil;
import com.finance.business.service.PaymentService;
import com.finance.business.service.WorkerService;
import com.finance.common.action.CommonAction;
import com.finance.common.bean.MenuBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.platform.entity.PlatCorpInfo;
import com.finance.platform.service.PlatformBankService;
import com.finance.platform.service.PlatformCorpService;
import com.finance.system.entity.CorpInfo;
import com.finance.system.entity.UserInfo;
import com.finance.system.service.CorpService;
import com.finance.system.service.LoginService;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.CookieUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.HttpUrlUtil;
import com.finance.toolkit.JedisUtil;
import com.finance.toolkit.JsonUtil;
import com.finance.toolkit.LogUtil;
import com.finance.toolkit.PropertiesUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/adapt")
public class AdaptAction extends CommonAction {

	private static LogUtil log = new LogUtil(AdaptAction.class);

	@Autowired
	private LoginService loginService;
	@Autowired
	private PaymentService paymentService;
	@Autowired
	private WorkerService workerService;
	@Autowired
	private CorpService corpService;
	@Autowired
	private PlatformCorpService platformCorpService;
	@Autowired
	private PlatformBankService platformBankService;

	/**
	 * 首页，支持微信授权登录
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {

		// Only the exact value "1" takes the WeChat path; a missing or different value renders the
		// plain index page.
		String isWeixin = request.getParameter("isWeixin");
		
		if ("1".equals(isWeixin)) {    //微信扫码登录
			String state = request.getParameter("state");
			String code = request.getParameter("code");
			// The properties file is read on every WeChat request, and its corpID and corpsecret
			// feed both the token call and the authorize redirect.
			Properties pro = PropertiesUtil.getProperty("weixin.properties");		
			String corpsecret = pro.getProperty("corpsecret");
			String corpId = pro.getProperty("corpID");
			System.out.println("isWeixin:"+isWeixin+";state:"+state+";code:"+code);
			// The stored state is removed before it is compared, so each issued state can match at
			// most once. A replayed callback falls into the else branch and starts a fresh
			// authorization.
			String expectedState = (String) request.getSession().getAttribute("WeixinOAuthState");
			request.getSession().removeAttribute("WeixinOAuthState");
			// A first visit has no stored state (null), so it is redirected out. The callback then
			// returns with state and code, and it proceeds only if that state equals the value
			// saved on the redirect.
			if (expectedState != null && expectedState.equals(state)) {
				String qyapi = pro.getProperty("host.qyapi.weixin.qq.com", "https://qyapi.weixin.qq.com");
				String getTokenurl=qyapi+"/cgi-bin/gettoken?corpid="+corpId+"&corpsecret="+corpsecret;
				Map<String,Object> resulMap=HttpUrlUtil.getUrlMap(getTokenurl);
				
				// Map.get returns null when the key is absent, and String.valueOf turns that into
				// the text "null", which would then be sent as the token in the next URL.
				String access_token =String.valueOf(resulMap.get("access_token"));
				String getUserUrl =qyapi+"/cgi-bin/user/getuserinfo?access_token="+access_token+"&code="+code ;
			    resulMap=HttpUrlUtil.getUrlMap(getUserUrl);
				System.out.println("resulMap:"+resulMap);
				// An absent UserId likewise becomes the text "null", which the check below tests
				// for.
				String UserId = String.valueOf(resulMap.get("UserId"));
	
				if (CheckUtil.isNotEmpty(UserId) &&  UserId !="null") {
					System.out.println("userID"+UserId);
					// Integer.parseInt throws NumberFormatException out of the handler if the
					// returned id is not numeric.
					UserInfo userInfo = loginService.getEnUserInfo(Integer.parseInt(UserId));
					if (userInfo != null) {
						CorpInfo corpInfo = corpService.getCorpInfoByCorpCode(userInfo.getCorpCode());
						PlatCorpInfo platCorpInfo = platformBankService.getEntity(corpInfo.getPlatCode());
						// An unknown platform shows the error page with the raw platform code in
						// place of the entity.
						if (platCorpInfo == null) {
							request.setAttribute("CurrentPlatCorpInfo", corpInfo.getPlatCode());
							return forward("platbank/error");
						}
						request.setAttribute("CurrentPlatCorpInfo", platCorpInfo);
		
						// Sets the same two cookies that adapt() sets, so both entry routes leave
						// the login path "adapt" and the platform code behind.
						CookieUtil.setLongevity(response, "CurrentLoginPath", "adapt");
						CookieUtil.setLongevity(response, "CurrentLoginPage", corpInfo.getPlatCode());
		
						UserBean userBean = loginService.userInfoLogin(userInfo);
						request.getSession().setAttribute("LoginUserInfo", userBean);
						request.getSession().setAttribute("UserAuthInfo", userBean.getAuthsMap());
						// The session id is stored under current_loginer_session with the field
						// corpCode_userCode. For example, corp "C01" and user "U7" give the field
						// "C01_U7", and a later login for the same pair overwrites it.
						JedisUtil.set("current_loginer_session", userBean.getCorpCode()+"_"+userBean.getUserCode(), request.getSession().getId());
						System.out.println(userBean.getUserName() + " 成功登录！");
						request.setAttribute("MenuInfoList", userBean.getMenuList());
		
						// The view is forwarded to directly, not redirected to, so the
						// MenuInfoList attribute set just above reaches it.
						return forward("adapt/main");
					}				
				}
				// Reached when the API gave no usable UserId or no local user matches it; the user
				// sees the ordinary login page instead.
				return forward("adapt/adapt");
			} else {
				String bfsErpUrl = pro.getProperty("weixin_backUrl");//二维码在微信端的扫码后的回调地址
				// A UUID without its four dashes gives a 32-character state value.
				String oauthState = UUID.randomUUID().toString().replace("-", "");
				request.getSession().setAttribute("WeixinOAuthState", oauthState);
				// The callback address is URL-encoded as UTF-8 so it can sit inside the query
				// string.
				String oauth2Url = pro.getProperty("host.open.weixin.qq.com", "https://open.weixin.qq.com")+"/connect/oauth2/authorize?appid="+corpId+"&redirect_uri="+URLEncoder.encode(bfsErpUrl, "utf-8")
				+"&response_type=code&scope=snsapi_base&state="+oauthState+"#wechat_redirect";
				System.out.println("oauth2Url:"+oauth2Url);
				response.sendRedirect(oauth2Url);			
			}			
		} else {
			return forward("adapt/index");
		}
		// Null is returned after sendRedirect because the response is already committed and no
		// view should be rendered.
		return null;
	}

	@RequestMapping("/{adapt}/index")
	public ModelAndView adapt(HttpServletRequest request, HttpServletResponse response, @PathVariable String adapt) throws Exception {

		// The path segment is taken as the platform code; an unknown code shows the error page
		// just as index does.
		PlatCorpInfo platCorpInfo = platformBankService.getEntity(adapt);
		if (platCorpInfo == null) {
			request.setAttribute("CurrentPlatCorpInfo", adapt);
			return forward("platbank/error");
		}
		request.setAttribute("CurrentPlatCorpInfo", platCorpInfo);

		CookieUtil.setLongevity(response, "CurrentLoginPath", "adapt");
		CookieUtil.setLongevity(response, "CurrentLoginPage", adapt);

		return forward("adapt/adapt");
	}

	/**
	 * 登录
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/login")
	public ModelAndView login(HttpServletRequest request, HttpServletResponse response) throws Exception {

		// 当前步骤的页面参数
		String userCode = request.getParameter("userAccount");
		String userPassword = request.getParameter("userPassword");
		// This parameter carries the corp number the user typed, not the internal corp code, which
		// is read from CorpInfo below.
		String corpNum = request.getParameter("corpCode");
		String platCode = request.getParameter("platCode");

		// The corp and platform are checked before the credentials, so a request missing both gets
		// only the corp message.
		if (CheckUtil.isEmpty(corpNum) || CheckUtil.isEmpty(platCode)) {
			JsonUtil.writeFailure(response, "登录错误！机构编号不能为空！");
			return null;
		}
		if (CheckUtil.isEmpty(userCode) || CheckUtil.isEmpty(userPassword)) {
			JsonUtil.writeFailure(response, "登录错误！请输入账号和密码！");
			return null;
		}
		
		QueryBean queryBean = new QueryBean();
		queryBean.addParam("id", platCode);
		// A null result means the platform does not exist, and the request falls through to the
		// final failure message.
		Map platMap = this.platformCorpService.getPlatBankInfo(queryBean);

		String corpCode = null;
		if (platMap != null) {
			CorpInfo corpInfo = this.corpService.getCorpInfoByCorpNum(corpNum,platCode);
			if (corpInfo != null) {
			
				Date startTime = corpInfo.getStartTime();
				Date endTime = corpInfo.getEndTime(); 
				// A corp whose start time is after DateUtil.getEndDate() is not yet active, and
				// one whose end time is before DateUtil.getBeginDate() has expired. A null time
				// leaves that bound open.
				if (startTime != null && startTime.compareTo(DateUtil.getEndDate()) > 0) {
					JsonUtil.writeFailure(response, "当前机构尚未启用！");
					return null;
				}
				if (endTime != null && endTime.compareTo(DateUtil.getBeginDate()) < 0) {
					JsonUtil.writeFailure(response, "当前机构过期关闭！");
					return null;
				}
				corpCode = corpInfo.getCorpCode();

				// The service receives CheckUtil.md5(userPassword), never the raw password.
				UserBean userBean = loginService.adapLogin(corpCode, userCode, CheckUtil.md5(userPassword));
				if (userBean == null) {
					JsonUtil.writeFailure(response, "账户或密码错误！");
					return null;
				}

				// A user linked to a worker must resolve to exactly one worker record. With count
				// set to 2, zero rows and two rows both reject the login.
				if (CheckUtil.isNotEmpty(userBean.getWorkerCode())) {
					queryBean.setCount(2);
					queryBean.setCorpCode(corpCode);
					queryBean.setUserCode(userBean.getUserCode());
					queryBean.addParam("workerCode", userBean.getWorkerCode());
					List<Map> dataList = workerService.loadWorkerInfo(queryBean);
					if (dataList == null || dataList.size() != 1) {
						JsonUtil.writeFailure(response, "登录失败！请确认关联员工是否正确！");
						return null;
					}
				}
				// The session is filled only after every check passes, so any failure above leaves
				// no login behind.
				request.getSession().setAttribute("LoginUserInfo", userBean);
				request.getSession().setAttribute("UserAuthInfo", userBean.getAuthsMap());
				JedisUtil.set("current_loginer_session", userBean.getCorpCode()+"_"+userBean.getUserCode(), request.getSession().getId());

				log.info(userBean.getUserName() + " 成功登录！");

				// 获取项目访问路径
				String basePath = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + request.getContextPath();
				JsonUtil.writeSuccess(response, basePath + "/adapt/main.do");
				return null;

			} else {
				JsonUtil.writeFailure(response, "机构编号输入错误或已被禁用！");
				return null;
			}

		}
		JsonUtil.writeFailure(response, "当前托管机构不存在！");
		return null;
	}

	/**
	 * 注销登录
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/logout")
	public ModelAndView logout(HttpServletRequest request, HttpServletResponse response) throws Exception {

		// 当前页面用户参数
		UserBean userBean = getUserBean(request);

		// Only LoginUserInfo is removed; a request with no logged-in user is still redirected to
		// the index.
		if (userBean != null) {
			log.info(userBean.getUserName() + " 退出平台！");
			request.getSession().removeAttribute("LoginUserInfo");
		}
		return redirect("index.do");
	}

	@RequestMapping("/error")
	public ModelAndView error(HttpServletRequest request, HttpServletResponse response) throws Exception {

		return forward("error");
	}

	@RequestMapping("/timeout")
	public ModelAndView timeout(HttpServletRequest request, HttpServletResponse response) throws Exception {

		return forward("adapt/timeout");
	}

	@RequestMapping("/main")
	public ModelAndView main(HttpServletRequest request, HttpServletResponse response) throws Exception {

		// 当前页面用户参数
		UserBean userBean = getUserBean(request);

		// Without a session user, the request goes to the timeout page instead of the menu.
		if (userBean == null) {
			return redirect("timeout.do");
		}
		request.setAttribute("MenuInfoList", userBean.getMenuList());

		return forward("adapt/main");
	}
	
	@SuppressWarnings("unchecked")
	@RequestMapping("/menu")
	public ModelAndView menu(HttpServletRequest request, HttpServletResponse response) throws Exception {

		// 当前页面用户参数
		MenuUtil menuUtil = new MenuUtil();
		UserBean userBean = getUserBean(request);

		String selectMenuCode = request.getParameter("menuCode");
		List<MenuBean> menus = new ArrayList<MenuBean>();
		List<MenuBean> menuList = null;
		if (userBean != null) {
			menuList = userBean.getMenuList();
		}
		List<MenuBean> menuLists = new ArrayList<MenuBean>();
		// 序列化深拷贝菜单列表
		try {
			// The menu list is deep-copied through serialization, so the MenuBean objects handed
			// to initMenu are copies and not those held by the session's UserBean.
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ObjectOutputStream oo = new ObjectOutputStream(bo);
			oo.writeObject(menuList);
			ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
			ObjectInputStream oi = new ObjectInputStream(bi);

			menuLists = (List<MenuBean>) oi.readObject();
			oi.close();
			bi.close();
			oo.close();
			bo.close();
		} catch (Exception e) {
			// If copying fails, the trace is logged and menuLists stays an empty list, so the
			// loops below add nothing.
			LogUtil.printStackTrace(e);
		}

		// With no menuCode or no menus, the page receives an empty list.
		if (CheckUtil.isNotEmpty(selectMenuCode) && CheckUtil.isNotEmpty(menuList)) {
			// The first pass keeps only the first menu whose code equals the selected code.
			for (MenuBean menu : menuLists) {
				if (selectMenuCode.equals(menu.getCode())) {
					menus.add(menu);
					break;
				}
			}
			// The second pass feeds every menu whose parent is not "0" into MenuUtil.initMenu
			// together with the selected code, rebuilding the result list each time.
			for (MenuBean menu : menuLists) {
				if (!menu.getParent().equals("0")) {
					menus = menuUtil.initMenu(menus, menu, selectMenuCode);
				}
			}
		}
		request.setAttribute("MenuInfoList", menus);
		return forward("adapt/menu");
	}

	// 获取用途信息
	@RequestMapping("/quckSear/choUsage")
	public ModelAndView choUsage(HttpServletRequest request, HttpServletResponse response) throws Exception {

		QueryBean queryBean = getQueryBean(request);
		List<Map> dataList = paymentService.queryUsageInfo(queryBean);
		request.setAttribute("dataList", dataList);
		request.setAttribute("usageCode", (String) queryBean.getParam("usageCode"));
		request.setAttribute("usageName", (String) queryBean.getParam("usageName"));
		// The page and total are read after the query, so they reflect whatever the service left
		// in queryBean.
		request.setAttribute("currentPageNo", queryBean.getPage());
		request.setAttribute("pageCount", queryBean.getTotal());
		return forward("adaptive/quckSear/choUsage_list");
	}

	// 获取员工账户信息
	@RequestMapping("/quckSear/choworkeracc")
	public ModelAndView choworkeracc(HttpServletRequest request, HttpServletResponse response) throws Exception {

		QueryBean queryBean = getQueryBean(request);
		String workerCode = queryBean.getWorkerCode();
		// The worker code is copied into the params map for the query; without one, no query runs
		// and the view gets no list or paging attributes.
		queryBean.addParam("workerCode", workerCode);
		if (CheckUtil.isNotEmpty(workerCode)) {
			List<Map> dataList = workerService.queryDetailInfo(queryBean);
			request.setAttribute("dataList", dataList);
			request.setAttribute("accountCode", (String) queryBean.getParam("accountCode"));
			request.setAttribute("currentPageNo", queryBean.getPage());
			request.setAttribute("pageCount", queryBean.getTotal());
		}
		return forward("adaptive/quckSear/choworkeracc_list");
	}

}
