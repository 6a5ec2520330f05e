/*
 * Drives /wechat.do and /CommonOAuth.do through MockMvc the way WeChat's server would, then checks
 * the reply bodies and the t_wx_customer rows. push builds each inbound XML envelope addressed to
 * WEIXINPK from a given openid, so each test only supplies the message fields. Stubs registered
 * through stub, plus a cached access token preset through JedisUtil, control the profile and OAuth
 * answers the actions receive.
 */
package com.finance.wxcore.action;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import java.util.UUID;

import org.hamcrest.CoreMatchers;
import org.junit.Test;
import org.springframework.test.web.servlet.ResultActions;

import com.finance.toolkit.JedisUtil;
import com.finance.weixin.WxTestBase;

public class WechatActionTest extends WxTestBase {

	/**
	 * Wraps the fields in a fixed ToUserName/FromUserName/CreateTime envelope and posts it as
	 * text/xml; CreateTime is always 1.
	 */
	private ResultActions push(String openid, String fields) throws Exception {
		return mvc.perform(post("/wechat.do").contentType("text/xml").content("<xml><ToUserName><![CDATA[" + WEIXINPK
				+ "]]></ToUserName><FromUserName><![CDATA[" + openid + "]]></FromUserName><CreateTime>1</CreateTime>" + fields + "</xml>"));
	}

	/**
	 * Inbound messages and events: server check, subscribe (stored with WeChat's profile, fetched again with a fresh token
	 * when the cached one has expired), text reply by binding, unsubscribe.
	 */
	@Test
	public void inboundMessages() throws Exception {
		// Server check: a GET carrying echostr must get that same value back as the whole body.
		mvc.perform(get("/wechat.do").param("echostr", "e123")).andExpect(content().string("e123"));
		// A fresh 21-character openid ('o' plus 20 hex digits of a UUID) keeps each run's
		// t_wx_customer row apart from earlier runs.
		String openid = "o" + UUID.randomUUID().toString().replace("-", "").substring(0, 20);
		stub("POST", "/stub/subscribe?appid=" + APPID + "&openid=" + openid + "&nickname=Zhang&city=Shenzhen");
		// Seeds the cached access token for APPID with a 7100-second lifetime, so the subscribe
		// path starts from this cached value rather than an empty cache.
		JedisUtil.set("wx_access_token", APPID, "expired-token", 7100);
		push(openid, "<MsgType>event</MsgType><Event>subscribe</Event>").andExpect(content().string(CoreMatchers.containsString("欢迎关注，Zhang")));
		// The city can only come from the stubbed profile, so this proves the subscriber row was
		// stored with WeChat's data.
		assertEquals("Shenzhen", jdbcTemplate.queryForObject("select city from t_wx_customer where openid=?", String.class, openid));
		push(openid, "<MsgType>text</MsgType><Content>hi</Content>").andExpect(content().string(CoreMatchers.containsString("尚未绑定")));
		// Binding is simulated by writing the account column directly, so the next text reply must
		// name admin.
		jdbcTemplate.update("update t_wx_customer set account='admin' where openid=?", openid);
		push(openid, "<MsgType>text</MsgType><Content>hi</Content>").andExpect(content().string(CoreMatchers.containsString("已绑定帐号【admin】")));
		push(openid, "<MsgType>event</MsgType><Event>unsubscribe</Event>").andExpect(content().string("success"));
		// After unsubscribe the row still exists but its subscribe flag is 0.
		assertEquals(0, (int) jdbcTemplate.queryForObject("select subscribe from t_wx_customer where openid=?", Integer.class, openid));
	}

	/** OAuth user look-up: the code WeChat gives is exchanged once for the follower's openid and stored data. */
	@Test
	public void oauthUserLookUp() throws Exception {
		String openid = newFollower();
		String redirect = stub("GET", "/connect/oauth2/authorize?appid=" + APPID + "&redirect_uri=http%3A%2F%2Flocalhost%2FCommonOAuth.do"
				+ "&response_type=code&scope=snsapi_base&state=" + WEIXINPK + "&openid=" + openid);
		// Pulls the hex code out of the URL the authorize stub returns; for example
		// '...?code=3fa9&state=...' yields 3fa9.
		String code = redirect.replaceAll(".*code=([0-9a-f]+).*", "$1");
		mvc.perform(get("/CommonOAuth.do").param("code", code).param("state", WEIXINPK))
				.andExpect(content().string(CoreMatchers.containsString("\"openid\":\"" + openid + "\"")));
		// Reusing the same code must fail, because a code is exchanged only once.
		mvc.perform(get("/CommonOAuth.do").param("code", code).param("state", WEIXINPK))
				.andExpect(content().string(CoreMatchers.containsString("\"success\":\"false\"")));
	}
}
