package com.finance.wxcore.utils;

import com.finance.toolkit.DateUtil;
import com.finance.toolkit.StringUtil;
import com.finance.weixin.toolkit.DataRow;
import com.finance.wxcore.WeiXinExcption.WeiXinApiException;
import com.finance.wxcore.pojo.WeixinUserInfo;
import com.finance.wxcore.pojo.WeixinUserList;
import com.finance.wxcore.service.WxAccessTokenJsapiticketService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.hibernate.annotations.common.util.StringHelper;

/**
 * 微信用户相关
 * 
 */
public class WxuserUtil {
	private static Logger log = Logger.getLogger(WxuserUtil.class);
	static WxAccessTokenJsapiticketService wxAccessTokenJsapiticketService;
	static int index = 1;
	
	/**
	 * 获取关注用户列表信息（每100个openid批量请求一次）
	 * @param accessToken
	 * @param openIdList
	 * @return
	 */
	
	public static List<WeixinUserInfo> getUserInfoList(String accessToken,List<String> openIdList, String appid, String appsecret){
		
		Gson gson =new Gson();
		List<WeixinUserInfo> userList=new ArrayList<WeixinUserInfo>();
		WeixinUserInfo weixinUserInfo =null;
		
		String requestUrl = "https://api.weixin.qq.com/cgi-bin/user/info/batchget?access_token=ACCESS_TOKEN";
		// 拼接请求地址
				requestUrl = requestUrl.replace("ACCESS_TOKEN", accessToken);
				DataRow data=null;
				List list=new ArrayList();
				for(int i=0;i<openIdList.size();i++){
					 data=new DataRow();
					data.set("openid", openIdList.get(i));
					data.set("lang", "zh_CN");
					list.add(data);
					if ((openIdList.size() < 100 && i == openIdList.size()-1)
							|| (i + 1) % 100 == 0
							|| (openIdList.size() > 100 && i == openIdList.size() - 1)) {
						
						DataRow hashMap =new DataRow();
						hashMap.set("user_list", list);
						String json = gson.toJson(hashMap);
						DataRow jsonObject = HttpUtil.httpsRequest(requestUrl, "POST", json);
						if (null != jsonObject) {
							try {
								// token无效的时候重新获取token
								if (jsonObject.getInt("errcode") == 42001||jsonObject.getInt("errcode") == 40001) {
									accessToken = AccessTokenUtil.getToken(appid, appsecret, true).getAccessToken();
									index++;
									if (index > 3) {
										index = 1;
										return null;// "查询失败";
									}
									return getUserInfoList(accessToken, openIdList,appid, appsecret);
								}else{
									index = 1;
									if(jsonObject.get("user_info_list")!=null){
										Object o = jsonObject.get("user_info_list");
										String userListJson =gson.toJson(o);
										List userinfoList=gson.fromJson(userListJson,List.class);
										for(Object object:userinfoList){
											DataRow userdate =gson.fromJson(gson.toJson(object), DataRow.class);
											weixinUserInfo =new WeixinUserInfo();
											weixinUserInfo.setOpenId(userdate.getString("openid"));
											weixinUserInfo.setSubscribe((int)userdate.getDouble("subscribe"));
											weixinUserInfo.setSubscribeTime(DateUtil.format(new Date()));
											weixinUserInfo.setNickname(userdate.getString("nickname"));
											weixinUserInfo.setSex((int)userdate.getDouble("sex"));
											weixinUserInfo.setCountry(userdate.getString("country"));
											weixinUserInfo.setProvince(userdate.getString("province"));
											weixinUserInfo.setCity(userdate.getString("city"));
											weixinUserInfo.setLanguage(userdate.getString("language"));
											weixinUserInfo.setHeadImgUrl(userdate.getString("headimgurl"));
											userList.add(weixinUserInfo);
										}
									}
								}
							} catch (Exception e) {
								// 如果用户已取消关注公众号
								if (null != weixinUserInfo && 0 == weixinUserInfo.getSubscribe()) {
									log.error("用户{}已取消关注:" + weixinUserInfo.getOpenId());
								} else {
									// 获取用户信息失败
									int errorCode = jsonObject.getInt("errcode");
									String errorMsg = jsonObject.getString("errmsg");
									log.error("获取用户信息失败 errcode:{} errmsg:{}:" + errorCode + errorMsg);
								}
							}
						}
						list=null;
						list=new ArrayList();
					}
				}
				
		return userList;
		
	}
	/**
	 * 获取关注用户信息
	 * @param accessToken
	 * @param openId
	 * @return
	 */
	public static WeixinUserInfo getUserInfo(String accessToken, String openId, String appid, String appsecret) {
		WeixinUserInfo weixinUserInfo =null;
				String requestUrl = "https://api.weixin.qq.com/cgi-bin/user/info?access_token=ACCESS_TOKEN&openid=OPENID&lang=zh_CN";
				// 拼接请求地址
						requestUrl = requestUrl.replace("ACCESS_TOKEN", accessToken).replace("OPENID", openId);
						DataRow jsonObject;
						jsonObject = HttpUtil.httpsRequest(requestUrl, "GET", null);
						System.out.println("获取用户信息Object="+"【" + jsonObject + "】");
						if (null != jsonObject) {
							try {
								// token无效的时候重新获取token
								if (jsonObject.getInt("errcode") == 42001||jsonObject.getInt("errcode") == 40001) {
									accessToken = AccessTokenUtil.getToken(appid, appsecret, true).getAccessToken();
									weixinUserInfo = getUserInfo(accessToken, openId,appid, appsecret);
									index++;
									if (index > 3) {
										index = 1;
										return null;// "查询失败";
									}
								}else{
									index = 1;
									if (StringHelper.isNotEmpty(jsonObject.getString("openid"))) {
										weixinUserInfo = new WeixinUserInfo();
										// 获取用户关注信息
										weixinUserInfo.setOpenId(jsonObject.getString("openid"));
										weixinUserInfo.setSubscribe(jsonObject.getInt("subscribe"));
										weixinUserInfo.setSubscribeTime(DateUtil.format(new Date()));
										weixinUserInfo.setNickname(jsonObject.getString("nickname"));
										weixinUserInfo.setSex(jsonObject.getInt("sex"));
										weixinUserInfo.setCountry(jsonObject.getString("country"));
										weixinUserInfo.setProvince(jsonObject.getString("province"));
										weixinUserInfo.setCity(jsonObject.getString("city"));
										weixinUserInfo.setLanguage(jsonObject.getString("language"));
										weixinUserInfo.setHeadImgUrl(jsonObject.getString("headimgurl"));
									}
								
								}
							} catch (Exception e) {
								// 如果用户已取消关注公众号
								if (null != weixinUserInfo && 0 == weixinUserInfo.getSubscribe()) {
									log.error("用户{}已取消关注:" + weixinUserInfo.getOpenId());
								} else {
									// 获取用户信息失败
									int errorCode = jsonObject.getInt("errcode");
									String errorMsg = jsonObject.getString("errmsg");
									log.error("获取用户信息失败 errcode:{} errmsg:{}:" + errorCode + errorMsg);
								}
							}
						}
		return weixinUserInfo;
	}
	
	/**
	 * 查询关注用户列表
	 * 
	 * @param accessToken
	 * @return
	 */
	public static List<String> findWeiXinUserList(String accessToken,String nextOpenid,String appid, String appsecret) {
		String wechat_user_get_url = "https://api.weixin.qq.com/cgi-bin/user/get?access_token=ACCESS_TOKEN&next_openid=NEXT_OPENID";
		wechat_user_get_url = wechat_user_get_url.replace("ACCESS_TOKEN", accessToken).replace("NEXT_OPENID", nextOpenid);
		WeixinUserList weixinUserList  =null;
		 List<String> openidList=new ArrayList<String>();
		
		Map<String, String> map = new TreeMap<String, String>();
		map.put("access_token", accessToken);
		if(StringHelper.isNotEmpty(nextOpenid)){
			map.put("next_openid", nextOpenid);
		}
		DataRow  jsonObject = HttpUtil.httpsRequest(wechat_user_get_url, "GET", null);
		if (null == jsonObject) {
			return null;
		}
		try {
			// token无效的时候重新获取token
			if (jsonObject.getInt("errcode") == 42001||jsonObject.getInt("errcode") == 40001||jsonObject.getInt("errcode") == 40014) {
				accessToken = AccessTokenUtil.getToken(appid, appsecret, true).getAccessToken();
				openidList = findWeiXinUserList(accessToken,nextOpenid,appid, appsecret);
			}else{
				if(jsonObject.get("total")!=null){
					weixinUserList = new WeixinUserList();
					weixinUserList.setTotal((int)jsonObject.getDouble("total"));
					weixinUserList.setCount((int)jsonObject.getDouble("count"));
					Gson gson=new Gson();
					String json = gson.toJson(jsonObject.get("data"));
					DataRow  data = gson.fromJson(json,DataRow.class);
					List list =gson.fromJson(gson.toJson(data.get("openid")), List.class);
					weixinUserList.setOpenIdList(list);
					weixinUserList.setNextOpenId(jsonObject.getString("next_openid"));
					if(weixinUserList.getCount() <= 10000&&weixinUserList.getCount() > 0){
						openidList.addAll(weixinUserList.getOpenIdList());
					}
					if(weixinUserList.getCount() >= 10000&&StringHelper.isNotEmpty(weixinUserList.getNextOpenId())){
						List<String> nextList = findWeiXinUserList(accessToken,weixinUserList.getNextOpenId(),appid, appsecret);
						if(nextList == null){
							return null;
						}
						openidList.addAll(nextList);
					}
				}
		}
		
		} catch (WeiXinApiException e) {
			log.error("异常", e);
			openidList=null;
		}
		return openidList;
	}
	
	/**
	 * 过滤emoji表情
	 * @param source
	 * @return
	 */
	public static String filterEmoji(String source) {
		if (StringUtil.isNotBlank(source)) {
			return source.replaceAll("[^\\u0000-\\uFFFF]", "*");
		} else {
			return source;
		}
	}
}
