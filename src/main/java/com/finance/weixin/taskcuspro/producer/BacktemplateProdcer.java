/*
 * Loads the records for back messages from WxtaskDao.queryBackFirst and returns them unchanged as
 * queue items. When none are found it returns null instead of an empty list.
 */
package com.finance.weixin.taskcuspro.producer;

import com.finance.common.redisTask.producer.BaseProducer;
import com.finance.toolkit.ContextUtil;
import com.finance.weixin.dao.WxtaskDao;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class BacktemplateProdcer implements BaseProducer {
	private Logger logger=Logger.getLogger(getClass());
	private WxtaskDao wxtaskDao;
	
	@Override
	public List<Map> production(String token) {
		// The DAO is looked up by bean name on every call.
		wxtaskDao=(WxtaskDao) ContextUtil.getBean("wxtaskDao");
		//1；查询要发打回模版的数据
		List<Map> list=wxtaskDao.queryBackFirst();
		// size() is called with no null check, so queryBackFirst must return a list, even an empty
		// one.
		if(list.size() > 0){
			logger.info("加载数据"+list.size()+"条！");
			return list;
		}else{
			logger.info("无加载数据！");
			return null;
		}
	}

	
}
