package com.finance.common.redisTask.consumer;

import java.util.Map;

/**
 * 分组任务执行父类
 */
public interface BaseConsumer {

	/**
	 * 任务处理方法
	 * @param dataRow 要处理的数据
	 * @param attach 附属参数
	 */
	public void execute(Map dataRow, String attach);
}
