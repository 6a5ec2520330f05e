/*
 * Answers WeChat's calls to the application. wechat echoes the verification string on GET and
 * passes every other request to CoreService, writing back its XML reply. commonOAuth turns an
 * authorisation code into user data for the account whose weixinpk arrives in state.
 */
package com.finance.wxcore.action;

import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.JsonUtil;
import com.finance.wxcore.service.CommonService;
import com.finance.wxcore.service.CoreService;
import com.finance.wxcore.service.WxPublicAccountService;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * The addresses WeChat calls: /wechat.do (server check, inbound messages and events) and
 * /CommonOAuth.do (web authorisation redirect; state carries the weixinpk).
 */
@Controller
public class WechatAction {

	@Autowired
	private WxPublicAccountService wxPublicAccountService;

	@RequestMapping("/wechat")
	public void wechat(HttpServletRequest request, HttpServletResponse response) throws Exception {
		if ("GET".equals(request.getMethod())) {
			// 服务器配置验证：原样返回echostr
			response.setContentType("text/plain;charset=UTF-8");
			// A missing echostr is answered with an empty body.
			response.getWriter().write(request.getParameter("echostr") == null ? "" : request.getParameter("echostr"));
			return;
		}
		// Every method other than GET is handled as an inbound message or event.
		String respMessage = CoreService.processRequest(request);
		// 无需回复时返回success，微信不再重试
		response.setContentType("text/xml;charset=UTF-8");
		response.getWriter().write(respMessage == null ? "success" : respMessage);
	}

	@RequestMapping("/CommonOAuth")
	public void commonOAuth(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String weixinpk = request.getParameter("state");
		String code = request.getParameter("code");
		Map account = wxPublicAccountService.getPublicAccountInfoByWeixinPk(weixinpk);
		// An unknown weixinpk or a missing code ends with the failure JSON, before any call to
		// WeChat.
		if (code == null || account == null) {
			JsonUtil.writeFailure(response, "网页授权参数错误！");
			return;
		}
		// appid and appsecret come from the account row found by weixinpk. scope is passed on
		// exactly as sent and may be null.
		Map dataRow = new CommonService().OAuth2GetUserInfo(weixinpk, EntityUtil.getStringValue(account, "appid"),
				EntityUtil.getStringValue(account, "appsecret"), code, request.getParameter("scope"));
		// A null result from OAuth2GetUserInfo is reported as a failed authorisation.
		if (dataRow == null) {
			JsonUtil.writeFailure(response, "网页授权失败！");
			return;
		}
		JsonUtil.writeMap(response, dataRow);
	}
}
