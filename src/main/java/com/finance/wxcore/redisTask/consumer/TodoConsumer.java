/*
 * Consumer whose execute callback takes the "weixin" value out of the message map and prints it;
 * the channel name is not used.
 */
package com.finance.wxcore.redisTask.consumer;

import com.finance.common.redisTask.consumer.BaseConsumer;

import java.util.Map;

public class TodoConsumer  implements BaseConsumer {
	@Override
	public void execute(Map map,String channelName) {
		//从map里取消息内容，并处理
		String inTheSign = (String) map.get("weixin");
		System.out.println(inTheSign);
	}

}
