/*
 * Sends a WeChat template message by serializing the template object to JSON with Gson and posting
 * it with the access token in the parameter map. The errcode in the JSON reply decides the
 * outcome. 0 is logged as success, and 42001 or 40001 triggers one resend with a token forced
 * fresh through AccessTokenUtil. Any other code is logged together with errmsg.
 */
package com.finance.wxcore.service;

import com.finance.wxcore.pojo.WeixinTemplate;
import com.finance.wxcore.utils.AccessTokenUtil;
import com.finance.wxcore.utils.HttpUtil;
import com.google.gson.Gson;

import java.util.TreeMap;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;

/**
 * 定制发送字符消息业务服务类
 * 
 */
public class TemplateMessageService {
	
	// 记录日志
	private Logger logger = Logger.getLogger(getClass());
    // 发送模板消息URL
    private final String SEND_TEMPLAYE_MESSAGE_URL = "https://api.weixin.qq.com/cgi-bin/message/template/send";
    
	/** 
     * 发送定制的模板消息 
     *  
     * @param accessToken 接口访问凭证 
     * @param weixinTemplate 模板消息对象 
     * @param appid 微信APPID
     * @param appsecret 微信AppSecret 
     */  
    public void sendTemplateMessage(String accessToken, WeixinTemplate weixinTemplate,String appid,String appsecret) {  
        //将微信模板转化为JSON格式   
         String jsonString=new Gson().toJson(weixinTemplate).toString();
       
        // TreeMap keeps the parameters in key order; the retry reuses this map with only the token
        // replaced.
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("access_token", accessToken);
        String result=HttpUtil.HttpDefaultExecute("POST", SEND_TEMPLAYE_MESSAGE_URL, map, jsonString);
        JSONObject jsonObject = JSONObject.fromObject(result);  
        logger.info("jsonObject="+jsonObject);
       if (null != jsonObject) {  
           int errorCode  = jsonObject.getInt("errcode");  
           if (0 == errorCode) {  
               logger.info("模板消息发送成功");  
               System.out.println("模板消息发送成功");
           } else if(42001 == errorCode || 40001 == errorCode) {//如果access_token过期,重新获取
    		   // The retry happens once, and its response is only logged, not parsed for errcode.
    		   accessToken = AccessTokenUtil.getToken(appid,appsecret,true).getAccessToken();
    		   map.put("access_token", accessToken);
    		   result = HttpUtil.HttpDefaultExecute("POST", SEND_TEMPLAYE_MESSAGE_URL, map, jsonString);
    		   logger.info("重新获取access_token后发送结果=" + result);
    		   return;
           } else {  
               String errorMsg  = jsonObject.getString("errmsg");  
               logger.info("模板消息发送失败,错误是 " + errorCode + ",错误信息是" + errorMsg);
               System.out.println("模板消息发送失败,错误是 " + errorCode + ",错误信息是" + errorMsg);
           }  
       }   
    }  
}
