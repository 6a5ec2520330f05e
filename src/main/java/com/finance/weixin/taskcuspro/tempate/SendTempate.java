/*
 * Sends WeChat template messages to one user of a public account, for four cases: account unbound,
 * account bound, a new to-do item and a returned document. Each method follows the same path: look
 * up the public account by its key, read appid and appsecret, get an access token, fill four
 * black-coloured data entries (first, keyword1, keyword2, remark) with a fixed opening line, one
 * caller-supplied value, the current time and a fixed closing line, then hand the message to
 * TemplateMessageService. If the account lookup returns null or an empty map, a method sends
 * nothing and returns quietly. Only sendTempateBack reports a failed send to its caller; the other
 * three print it and carry on.
 */
package com.finance.weixin.taskcuspro.tempate;

import com.finance.toolkit.ContextUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.weixin.dao.WxloginDao;
import com.finance.wxcore.pojo.WeixinTemplate;
import com.finance.wxcore.pojo.WeixinTemplateData;
import com.finance.wxcore.service.TemplateMessageService;
import com.finance.wxcore.service.WxPublicAccountService;
import com.finance.wxcore.utils.AccessTokenUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 发送微信模板消息通知
 */

public class SendTempate {
	/**
	 * Only sendTempateBack writes to this logger; the other methods print their failures to
	 * standard error.
	 */
	private static Logger logger = Logger.getLogger(SendTempate.class);

	/**
	 * 发送微信帐号解绑模板消息
	 */
	public static void sendTemplateMessage(String weixinpk,String openid,String account,String Template_id,String url){
		WeixinTemplate wechatTemplate = new WeixinTemplate();
		WxPublicAccountService wxPublicAccountService = new WxPublicAccountService();
		Map account_map = wxPublicAccountService.getPublicAccountInfoByWeixinPk(weixinpk);
		// A missing or empty account record ends the method without sending or reporting anything,
		// so callers cannot tell a skipped message from a sent one.
		if (account_map !=null&&account_map.size()>0) {
			String appid = EntityUtil.getStringValue(account_map, "appid");
			String appsecret = EntityUtil.getStringValue(account_map, "appsecret");
			// The token is fetched outside the try block below, so an exception from the account
			// lookup or the token call reaches the caller instead of being caught.
			String acessToken = AccessTokenUtil.getToken(appid, appsecret).getAccessToken();
			wechatTemplate.setTemplate_id(Template_id);
			wechatTemplate.setTouser(openid);
			wechatTemplate.setUrl(url);
			// The map keys, not the Java variable names, decide which template slot each value
			// fills, so these four keys must match the names used by the template given in
			// Template_id.
			Map<String, WeixinTemplateData> m = new HashMap<String, WeixinTemplateData>();

			WeixinTemplateData first = new WeixinTemplateData();
			first.setColor("#000000");
			first.setValue("你的微信帐号已成功解绑智慧现金管理云平台。");
			m.put("first", first);

			// Although this variable is called keyword2, it is stored under "keyword1" and carries
			// the account; the next one, keyword3, fills "keyword2".
			WeixinTemplateData keyword2 = new WeixinTemplateData();
			keyword2.setColor("#000000");
			keyword2.setValue(account);
			m.put("keyword1", keyword2);

			WeixinTemplateData keyword3 = new WeixinTemplateData();
			keyword3.setColor("#000000");
			// The time is taken when the message is built, not passed in, so it shows the send
			// time in DateUtil's default format.
			keyword3.setValue(DateUtil.format(new Date()));
			m.put("keyword2", keyword3);

			WeixinTemplateData remark = new WeixinTemplateData();
			remark.setColor("#000000");
			remark.setValue("如有疑问请在微信控制台提交工单，我们会及时回复您的");
			m.put("remark", remark);
			wechatTemplate.setData(m);

			try {
				TemplateMessageService tms = new TemplateMessageService();
				// The appid and appsecret are passed along with the token already fetched, so the
				// service receives both.
				tms.sendTemplateMessage(acessToken, wechatTemplate,appid,appsecret);
			} catch (Exception e) {
				// The exception is printed and swallowed, so a failed send leaves the caller with
				// no error.
				System.err.println("异常"+e.getMessage());
			}
		}
	}
	
	/**
	 * Same steps as sendTemplateMessage, but with the binding text in the first entry; this
	 * version names its variables to match the keys they are stored under.
	 */
	public static void sendTemplateMessageBind(String weixinpk,String openid,String account,String Template_id,String url){
		WeixinTemplate wechatTemplate = new WeixinTemplate();
		WxPublicAccountService wxPublicAccountService = new WxPublicAccountService();
		Map account_map = wxPublicAccountService.getPublicAccountInfoByWeixinPk(weixinpk);
		if (account_map !=null&&account_map.size()>0) {
			String appid = EntityUtil.getStringValue(account_map, "appid");
			String appsecret = EntityUtil.getStringValue(account_map, "appsecret");
			String acessToken = AccessTokenUtil.getToken(appid, appsecret).getAccessToken();
			wechatTemplate.setTemplate_id(Template_id);
			wechatTemplate.setTouser(openid);
			wechatTemplate.setUrl(url);
			Map<String, WeixinTemplateData> m = new HashMap<String, WeixinTemplateData>();

			WeixinTemplateData first = new WeixinTemplateData();
			first.setColor("#000000");
			first.setValue("你的微信帐号已成功绑定智慧现金管理云平台。");
			m.put("first", first);

			WeixinTemplateData keyword1 = new WeixinTemplateData();
			keyword1.setColor("#000000");
			keyword1.setValue(account);
			m.put("keyword1", keyword1);

			WeixinTemplateData keyword2 = new WeixinTemplateData();
			keyword2.setColor("#000000");
			keyword2.setValue(DateUtil.format(new Date()));
			m.put("keyword2", keyword2);

			WeixinTemplateData remark = new WeixinTemplateData();
			remark.setColor("#000000");
			remark.setValue("如有疑问请在微信控制台提交工单，我们会及时回复您的");
			m.put("remark", remark);
			wechatTemplate.setData(m);

			try {
				TemplateMessageService tms = new TemplateMessageService();
				tms.sendTemplateMessage(acessToken, wechatTemplate,appid,appsecret);
			} catch (Exception e) {
				System.err.println("异常"+e.getMessage());
			}
		}
	}
	
	/**
	 * 工单待办通知
	 * @param weixinpk 公众号
	 * @param openid 用户id
	 * @param Template_id 模板Id
	 * @param url 跳转的页面
	 */
	public static void sendTempateTodo(String keywords,String weixinpk,String openid,String Template_id,String url){
		WxloginDao wxloginDao = (WxloginDao)ContextUtil.getBean("wxloginDao");
		WeixinTemplate wechatTemplate = new WeixinTemplate();
		WxPublicAccountService wxPublicAccountService = new WxPublicAccountService();
		Map account_map = wxPublicAccountService.getPublicAccountInfoByWeixinPk(weixinpk);
		if (account_map !=null&&account_map.size()>0) {
			String appid = EntityUtil.getStringValue(account_map, "appid");
			String appsecret = EntityUtil.getStringValue(account_map, "appsecret");
			// Unlike the bind and unbind methods, this one uses the three-argument getToken
			// overload with false.
			String acessToken = AccessTokenUtil.getToken(appid, appsecret,false).getAccessToken();
			wechatTemplate.setTemplate_id(Template_id);
			wechatTemplate.setTouser(openid);
			wechatTemplate.setUrl(url);
			Map<String, WeixinTemplateData> m = new HashMap<String, WeixinTemplateData>();

			WeixinTemplateData first = new WeixinTemplateData();
			first.setColor("#000000");
			first.setValue("你好，你有新的待办消息");
			m.put("first", first);

			WeixinTemplateData keyword1 = new WeixinTemplateData();
			keyword1.setColor("#000000");
			// The caller's keywords text is the only per-call value besides the time, and it fills
			// keyword1.
			keyword1.setValue(keywords);
			m.put("keyword1", keyword1);

			WeixinTemplateData keyword2 = new WeixinTemplateData();
			keyword2.setColor("#000000");
			keyword2.setValue(DateUtil.format(new Date()));
			m.put("keyword2", keyword2);

			WeixinTemplateData remark = new WeixinTemplateData();
			remark.setColor("#000000");
			remark.setValue("请您及时处理任务!");
			m.put("remark", remark);
			wechatTemplate.setData(m);

			try {
				TemplateMessageService tms = new TemplateMessageService();
				tms.sendTemplateMessage(acessToken, wechatTemplate,appid,appsecret);
				
			} catch (Exception e) {
				// As in the bind methods, a send failure is printed and dropped.
				System.err.println("异常"+e.getMessage());
			}
		}
	}
	
	/**
	 * 工单打回通知
	 * @param weixinpk 公众号
	 * @param openid 用户id
	 * @param Template_id 模板Id
	 * @param url 跳转的页面
	 */
	public static void sendTempateBack(String keywords,String weixinpk,String openid,String Template_id,String url){
		WxloginDao wxloginDao = (WxloginDao)ContextUtil.getBean("wxloginDao");
		WeixinTemplate wechatTemplate = new WeixinTemplate();
		WxPublicAccountService wxPublicAccountService = new WxPublicAccountService();
		Map account_map = wxPublicAccountService.getPublicAccountInfoByWeixinPk(weixinpk);
		if (account_map !=null&&account_map.size()>0) {
			String appid = EntityUtil.getStringValue(account_map, "appid");
			String appsecret = EntityUtil.getStringValue(account_map, "appsecret");
			String acessToken = AccessTokenUtil.getToken(appid, appsecret,false).getAccessToken();
			wechatTemplate.setTemplate_id(Template_id);
			wechatTemplate.setTouser(openid);
			wechatTemplate.setUrl(url);
			Map<String, WeixinTemplateData> m = new HashMap<String, WeixinTemplateData>();

			WeixinTemplateData first = new WeixinTemplateData();
			first.setColor("#000000");
			first.setValue("你好，您有一个单据打回通知");
			m.put("first", first);

			WeixinTemplateData keyword1 = new WeixinTemplateData();
			keyword1.setColor("#000000");
			keyword1.setValue(keywords);
			m.put("keyword1", keyword1);

			WeixinTemplateData keyword2 = new WeixinTemplateData();
			keyword2.setColor("#000000");
			keyword2.setValue(DateUtil.format(new Date()));
			m.put("keyword2", keyword2);

			WeixinTemplateData remark = new WeixinTemplateData();
			remark.setColor("#000000");
			remark.setValue("请及时处理你的单据!");
			m.put("remark", remark);
			wechatTemplate.setData(m);

			try {
				TemplateMessageService tms = new TemplateMessageService();
				tms.sendTemplateMessage(acessToken, wechatTemplate,appid,appsecret);
				
			} catch (Exception e) {
				// This is the only method that logs the failure with its stack trace and rethrows
				// it wrapped in a RuntimeException, so its caller sees the failure.
				logger.error("异常"+e.getMessage(), e);
				throw new RuntimeException(e);
			}
		}
	}

}
