/*
 * Sends one "bill returned" template message for each queued record and records the send so the
 * same record is skipped next time. It builds an id by joining corpcode, usercode and billcode,
 * and it continues only if WxtaskDao reports no send flow with that id. It then looks up the
 * user's openid and weixinpk, calls SendTempate.sendTempateBack, and writes the send flow under
 * the same id.
 */
package com.finance.weixin.taskcuspro.consumer;

import com.finance.common.redisTask.consumer.BaseConsumer;
import com.finance.toolkit.ContextUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.weixin.dao.WxloginDao;
import com.finance.weixin.dao.WxtaskDao;
import com.finance.weixin.taskcuspro.tempate.SendTempate;

import java.util.Map;

public class BacktemplateConsumer implements BaseConsumer {
	private WxloginDao wxloginDao;
	private WxtaskDao wxtaskDao;

	/**
	 * @param map    是当前要发的模版消息
	 * @param access_token
	 * @see com.finance.common.redisTask.consumer.BaseConsumer#execute(java.util.Map, java.lang.String)
	 */
	@Override
	public void execute(Map map, String access_token) {
		//1:执行发送模版消息
		wxloginDao=(WxloginDao) ContextUtil.getBean("wxloginDao");
		// Both DAOs are looked up by bean name from the context on every call instead of being
		// injected, and the fields are overwritten each time.
		wxtaskDao=(WxtaskDao) ContextUtil.getBean("wxtaskDao");
		//0：值初始化
		String usercode=EntityUtil.getStringValue(map, "usercode");
		String corpcode=EntityUtil.getStringValue(map, "corpcode");
		String billcode=EntityUtil.getStringValue(map, "billcode");
		//3；判断该条记录是否处理过
		String id=corpcode+usercode+billcode;
		// The id is a plain concatenation with no separator. For example, corp A1, user 23 and
		// bill B9 give A123B9.
		int count=wxtaskDao.queryAlreadData(id);
		// Zero or a negative count means nothing has been sent yet for this id.
		if(count<=0){
			//2：获得用户的openid
			Map UserInfo=wxloginDao.queryWxUserInfo(usercode, corpcode);
			// A user with no weixin info row gets no message, and no send flow is written.
			if(UserInfo!=null&&UserInfo.size()>0){
				String openid=EntityUtil.getStringValue(UserInfo, "openid");
				String weixinpk=EntityUtil.getStringValue(UserInfo, "weixinpk");
				//3；拼接发过去的字段
				StringBuffer keyword2=new StringBuffer();
				// For billcode B001 the text reads 单据号为:B001已经被打回.
				keyword2.append("单据号为:"+billcode+"已经被打回");
				//4：调用接口发送打回消息模版
				SendTempate.sendTempateBack(keyword2.toString(), weixinpk, openid, access_token, "");
				//5：并且将发送成功的消息记录到数据中
				wxtaskDao.addSendFlow(id, usercode, corpcode, weixinpk, openid,billcode);
			}
		}
	}

}
