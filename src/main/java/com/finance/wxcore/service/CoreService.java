/*
 * Turns one incoming WeChat XML push into the reply string sent back. processRequest parses the
 * request into a field map and branches on MsgType. Text goes to CoreWorker.handleTextMessage,
 * while events branch on Event, handling subscribe, unsubscribe and menu CLICK. Each branch that
 * replies builds its message through CoreWorker. Other message types, unsubscribe and unmatched
 * menu keys leave the reply null.
 */
package com.finance.wxcore.service;

import com.finance.toolkit.LogUtil;
import com.finance.wxcore.message.resp.Article;
import com.finance.wxcore.service.worker.CoreWorker;
import com.finance.wxcore.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * 核心服务类
 * 
 */
public class CoreService {
	// 记录日志
	
	static Logger logger = Logger.getLogger(CoreService.class);
	/**
	 * 处理微信发来的请求
	 * @param request
	 * @return
	 */
	public static String processRequest(HttpServletRequest request) {
		// 返回的消息
		String respMessage = null;
		// Any exception is logged in the catch below, and the method still returns whatever reply
		// was built before it, which is null if none was.
		try {		
			// 默认返回的文本消息内容
			String respContent = "请求处理异常，请稍候尝试！";
			// xml请求解析
			Map<String, String> requestMap = MessageUtil.parseXml(request);			
			// 发送方账号（open_id）
			String openid = requestMap.get("FromUserName");		
			//开发者微信号（appid_weixinpk）
			String weixinpk=requestMap.get("ToUserName");
			// 消息类型
			String msgType = requestMap.get("MsgType");
			//消息内容
			String content=requestMap.get("Content");
			logger.info("openid is:"+openid+" weixinpk is:"+weixinpk+" msgType is:"+msgType);
			/**
			 * 常规文本消息处理
			 */
			if (msgType.equals("text")) {
				// 存储会话信息
				respMessage = CoreWorker.handleTextMessage(content, weixinpk, openid);
			}else if (msgType.equals("event")) {
 				//事件类型
				String eventType = requestMap.get("Event");
				// The default error text is passed in; subscribeWork returns the text that is then
				// sent back as a plain text reply.
				if (eventType.equals("subscribe")) {// 关注
					System.out.println("进入关注事件");
					// 存储会话信息
					respContent=CoreWorker.subscribeWork(respContent,weixinpk,openid);
					//发送信息
					respMessage =CoreWorker.sendtextMessageWork(respContent, weixinpk, openid);
	 			} else if (eventType.equals("unsubscribe")) {// 取消关注
					// 存储会话信息
					CoreWorker.unsubscribeWork(weixinpk, openid);					
				} else if (eventType.equals("CLICK")) {// 自定义菜单点击事件
					// 事件KEY值，与创建自定义菜单时指定的KEY值对应
					String eventKey = requestMap.get("EventKey");
					// key0 and key2 each reply with a news message holding one article; key1
					// replies with text.
					if (eventKey.equals("key0")) {// 公司简介
						List<Article> articleList = new ArrayList<Article>();
						Article a1 = new Article();
						a1.setTitle("智慧现金管理云平台");
						a1.setPicUrl("http://mmbiz.qpic.cn/mmbiz_jpg/WpU5a7WrMN0eMXGXIHv6lSP9LHh9jSeLZkUZOaJ1cBNsIw4nm3LrmSJ1LVGJN8W7uRL63lHek5picWcr7xo7mqw/0?wx_fmt=jpeg");
						a1.setDescription("智慧现金管理云平台为集团型企业提供跨行现金管理信息化系统服务，主要解决企业因成员单位资金分散..");
						a1.setUrl("http://mp.weixin.qq.com/s/YeIC9NCQRt00rqk6TVdB2Q");
						articleList.add(a1);
						respMessage=CoreWorker.sendNewsMessage(weixinpk, openid, articleList);
					}else if(eventKey.equals("key1")){//联系方式(文本)
						// The greeting and the lines appended below form one text body, with a
						// newline after each line.
						respContent="您好，我们专注企业资金管理领域！\n";
						StringBuffer contentMsg = new StringBuffer();
						contentMsg.append("我们提供专业化资金咨询服务，及专业化咨询服务。").append("\n");
	                    contentMsg.append("商务合作请联系电话:000-00000000-000").append("\n");
	                    contentMsg.append("邮件:contact@company.example").append("\n");
						contentMsg.append("我们会及时回复您的。").append("\n");
						respContent+= contentMsg.toString();
						//发送信息
						respMessage =CoreWorker.sendtextMessageWork(respContent, weixinpk, openid);
					}else if(eventKey.equals("key2")){//解决方案
						List<Article> articleList = new ArrayList<Article>();
						Article a1 = new Article();
						a1.setTitle("智慧现金管理云平台解决方案");
						a1.setPicUrl("https://mmbiz.qlogo.cn/mmbiz_jpg/WpU5a7WrMN25mzlnTAobbzTKEXmN8LFiarOVWLZLPBOFy7LAydr9NDMKVLNUnlZXtFSpQJicZvf6GicfOe7gPBuicA/0?wx_fmt=jpeg");
						a1.setDescription("资金是企业管理经营的“血液”，是企业生存与发展的命脉。在企业中，营运资金贯穿着企业活动的全过程，是企业整体资金运作的支撑。然而在现实中，营运资金往往是企业资金链中最薄弱的环节..");
						a1.setUrl("https://mp.weixin.qq.com/s/sL_d45jB0XmiqMs65NdcfQ");
						articleList.add(a1);
						respMessage=CoreWorker.sendNewsMessage(weixinpk, openid, articleList);
					}
				} 
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		System.out.println(respMessage);
		return respMessage;
	}
}
