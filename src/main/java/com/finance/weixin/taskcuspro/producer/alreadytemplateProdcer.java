/*
 * Loads rows from WxtaskDao.queryLast and returns them as queue items, or null when there are
 * none.
 */
package com.finance.weixin.taskcuspro.producer;

import com.finance.common.redisTask.producer.BaseProducer;
import com.finance.toolkit.ContextUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.weixin.dao.WxtaskDao;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class alreadytemplateProdcer implements BaseProducer {
	private Logger logger=Logger.getLogger(getClass());
	private WxtaskDao wxtaskDao;
	@Override
	public List<Map> production(String token) {
		// The DAO is looked up by bean name on every call.
		wxtaskDao=(WxtaskDao) ContextUtil.getBean("wxtaskDao");
		//1；查询和处理好要发待办模版的用户
		List<Map> list=wxtaskDao.queryLast();
		for(Map map:list){
			//3：处理查询的数据
			String billcode=EntityUtil.getStringValue(map, "billcode");
			String taskcode=EntityUtil.getStringValue(map, "taskcode");
		}
		// As in the other producers, an empty result becomes null, and list must not be null.
		if(list.size() > 0){
			logger.info("加载数据"+list.size()+"条！");
			return list;
		}else{
			logger.info("无加载数据！");
			return null;
		}
	}

}
