package com.finance.weixin.taskcuspro.consumer;

import com.finance.common.redisTask.consumer.BaseConsumer;
import com.finance.toolkit.ContextUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.weixin.dao.WxloginDao;
import com.finance.weixin.taskcuspro.tempate.SendTempate;

import java.util.List;
import java.util.Map;

public class TodotemplateConsumer implements BaseConsumer {
	private WxloginDao wxloginDao;

	/**
	 * @param map    是当前要发的模版消息
	 * @param access_token
	 * @see com.finance.common.redisTask.consumer.BaseConsumer#execute(java.util.Map, java.lang.String)
	 */
	@Override
	public void execute(Map map, String access_token) {
		//1:执行发送模版消息
		wxloginDao=(WxloginDao) ContextUtil.getBean("wxloginDao");
		//0：获得用户的openid
		List<Map> sightsMark=(List<Map>) map.get("sightsMark");
		// A missing or empty sightsMark list sends nothing.
		if(sightsMark!=null&&sightsMark.size()>0){
			// Only the first row is read to find the user; the producer's grouping guarantees the
			// other rows belong to the same user.
			String usercode=EntityUtil.getStringValue(sightsMark.get(0), "usercode");
			String corpcode=EntityUtil.getStringValue(sightsMark.get(0), "corpcode");
			Map UserInfo=wxloginDao.queryWxUserInfo(usercode, corpcode);
			// Without weixin user info no message is built.
			if(UserInfo!=null&&UserInfo.size()>0){
				String openid=EntityUtil.getStringValue(UserInfo, "openid");
				String weixinpk=EntityUtil.getStringValue(UserInfo, "weixinpk");
				//3；拼接发过去的字段
				StringBuffer keyword2=new StringBuffer();
				// Each row becomes a new line led by a run of spaces. For example, businame 付款
				// with billnumber 3 adds 付款:3个.
				for(Map datainfo:sightsMark){
					String businame=EntityUtil.getStringValue(datainfo, "businame");
					String billnumber=EntityUtil.getStringValue(datainfo, "billnumber");
					keyword2.append("\n");
					keyword2.append("            "+businame+":"+billnumber+"个");
				}
				//4：调用接口发送待办消息模版
				SendTempate.sendTempateTodo(keyword2.toString(), weixinpk, openid, access_token, "");
			}
		}
	}

}
