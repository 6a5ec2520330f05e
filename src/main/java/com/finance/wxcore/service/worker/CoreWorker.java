package com.finance.wxcore.service.worker;

import com.finance.toolkit.ContextUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.StringUtil;
import com.finance.wxcore.dao.WxUserDao;
import com.finance.wxcore.message.resp.Article;
import com.finance.wxcore.pojo.WeixinUserInfo;
import com.finance.wxcore.service.WxPublicAccountService;
import com.finance.wxcore.service.WxUserService;
import com.finance.wxcore.utils.AccessTokenUtil;
import com.finance.wxcore.utils.WxuserUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * What CoreService does for each inbound message or event: keeps t_wx_customer up to date and
 * builds the passive reply XML (to openid, from weixinpk).
 */
public class CoreWorker {

	/** Text message: tells the user whether the WeChat account is bound to a user. */
	public static String handleTextMessage(String content, String weixinpk, String openid) {
		// Only a non-blank account in the stored customer picks the bound reply; anything else
		// gets the not-bound text.
		Map customer = new WxUserService().queryUserInfo(openid, weixinpk);
		String account = EntityUtil.getStringValue(customer, "account");
		String reply = StringUtil.isNotBlank(account) ? "您的微信已绑定帐号【" + account + "】，请通过菜单办理业务。"
				: "您的微信尚未绑定帐号，请先绑定帐号。";
		return sendtextMessageWork(reply, weixinpk, openid);
	}

	/**
	 * Subscribe event: stores the follower with the profile WeChat gives for it.
	 * @return the welcome text, or respContent when the follower cannot be stored
	 */
	public static String subscribeWork(String respContent, String weixinpk, String openid) {
		Map account = new WxPublicAccountService().getPublicAccountInfoByWeixinPk(weixinpk);
		if (account == null) {
			return respContent;
		}
		String appid = EntityUtil.getStringValue(account, "appid");
		String appsecret = EntityUtil.getStringValue(account, "appsecret");
		// false lets a cached token be used while it is still valid, instead of always fetching a
		// new one.
		String accessToken = AccessTokenUtil.getToken(appid, appsecret, false).getAccessToken();
		WeixinUserInfo userInfo = WxuserUtil.getUserInfo(accessToken, openid, appid, appsecret);
		if (userInfo == null) {
			return respContent;
		}
		// Emoji are removed before the nickname is stored and used in the welcome text.
		userInfo.setNickname(WxuserUtil.filterEmoji(userInfo.getNickname()));
		WxUserService userService = new WxUserService();
		// An unknown follower is inserted and a known one is updated; a failed update returns
		// respContent instead of the welcome.
		if (userService.queryUserInfo(openid, weixinpk) == null) {
			((WxUserDao) ContextUtil.getBean("wxUserDao")).insertUserInfo(weixinpk, userInfo);
		} else if (!userService.updateuserInfo(userInfo)) {
			return respContent;
		}
		return "欢迎关注，" + userInfo.getNickname() + "！绑定帐号后即可在微信中办理待办审批、查询账户和报表。";
	}

	/** Unsubscribe event: the follower is marked as no longer following. */
	public static void unsubscribeWork(String weixinpk, String openid) {
		((WxUserDao) ContextUtil.getBean("wxUserDao")).unsubscribe(weixinpk, openid);
	}

	/** 文本回复消息 */
	public static String sendtextMessageWork(String respContent, String weixinpk, String openid) {
		// In a passive reply, ToUserName is the follower and FromUserName is the account's
		// weixinpk.
		return head(weixinpk, openid, "text") + "<Content>" + cdata(respContent) + "</Content></xml>";
	}

	/** 图文回复消息 */
	public static String sendNewsMessage(String weixinpk, String openid, List<Article> articleList) {
		StringBuilder xml = new StringBuilder(head(weixinpk, openid, "news"));
		// ArticleCount must equal the number of item elements that follow.
		xml.append("<ArticleCount>").append(articleList.size()).append("</ArticleCount><Articles>");
		for (Article article : articleList) {
			xml.append("<item><Title>").append(cdata(article.getTitle())).append("</Title><Description>")
					.append(cdata(article.getDescription())).append("</Description><PicUrl>").append(cdata(article.getPicUrl()))
					.append("</PicUrl><Url>").append(cdata(article.getUrl())).append("</Url></item>");
		}
		return xml.append("</Articles></xml>").toString();
	}

	private static String head(String weixinpk, String openid, String msgType) {
		// CreateTime is in seconds, e.g. 1700000000123 ms gives 1700000000.
		return "<xml><ToUserName>" + cdata(openid) + "</ToUserName><FromUserName>" + cdata(weixinpk) + "</FromUserName><CreateTime>"
				+ new Date().getTime() / 1000 + "</CreateTime><MsgType>" + cdata(msgType) + "</MsgType>";
	}

	private static String cdata(String text) {
		// A "]]>" inside the text would end the CDATA early, so it is split across two CDATA
		// sections.
		return "<![CDATA[" + StringUtil.n2s(text).replace("]]>", "]]]]><![CDATA[>") + "]]>";
	}
}
