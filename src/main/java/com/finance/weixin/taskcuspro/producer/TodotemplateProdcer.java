package com.finance.weixin.taskcuspro.producer;

import com.finance.common.redisTask.producer.BaseProducer;
import com.finance.toolkit.ContextUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.weixin.dao.WxtaskDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class TodotemplateProdcer implements BaseProducer {
	private Logger logger=Logger.getLogger(getClass());
	private WxtaskDao wxtaskDao;
	
	@Override
	public List<Map> production(String token) {
		List<Map> datarow=new ArrayList<Map>();
		wxtaskDao=(WxtaskDao) ContextUtil.getBean("wxtaskDao");
		// 1：时间判定 只在8:00到18:00之间执行
		SimpleDateFormat sdf=new SimpleDateFormat("HHmm");
		// The time is read as an HHmm integer: 08:00 is 800 and 18:00 is 1800. 18:01 is 1801,
		// which is rejected, so both ends of the window are included.
		int date=Integer.parseInt(sdf.format(new Date()));
		if(!(date>=800&&date<=1800)){return null;}
		//1；查询处理好要发待办模版的用户
		List<Map> list=wxtaskDao.queryTodoAllUser();
		// 按租户和操作员把相邻的记录分组
		for (int i=0;i<list.size();) {
			String corpcode=EntityUtil.getStringValue(list.get(i),"corpcode");
			String usercode=EntityUtil.getStringValue(list.get(i),"usercode");
			List<Map> childrens=new ArrayList<Map>();
			int j=0;
			// The scan moves forward from i while both codes match. Rows (c1,u1),(c1,u1),(c1,u2)
			// give groups of 2 and 1.
			for (j=i;j<list.size();j++) {
				String corpcodechild=EntityUtil.getStringValue(list.get(j),"corpcode");
				String usercodechild=EntityUtil.getStringValue(list.get(j),"usercode");
				if(corpcode.equals(corpcodechild)&&usercode.equals(usercodechild)){
					childrens.add(list.get(j));
				}else{
					break;
				}
			}
			// Row i always matches itself, so j is at least i+1 and the outer loop always
			// advances.
			i=j;
			Map pis=new HashMap<>();
			pis.put("sightsMark",childrens);
			datarow.add(pis);
		}
		
		System.out.println(datarow);
		if(datarow.size() > 0){
			// The log reports the number of source rows, not the number of groups.
			logger.info("加载数据"+list.size()+"条！");
			return datarow;
		}else{
			logger.info("无加载数据！");
			return null;
		}
	}

	
}
