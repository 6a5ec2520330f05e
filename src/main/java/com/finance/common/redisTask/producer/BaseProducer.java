package com.finance.common.redisTask.producer;

import java.util.List;
import java.util.Map;

/**
 * 生产者接口<br>
 */
public interface BaseProducer {

	/**
	 * 解决生产者核心接口<br>
	 * @param 	para 外部变换参数<br>
	 * @return	解决结果集<br>
	 */
	public List<Map> production(String para) ;
}
