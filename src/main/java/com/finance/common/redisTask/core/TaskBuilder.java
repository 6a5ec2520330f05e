package com.finance.common.redisTask.core;

import com.finance.common.redisTask.entity.TaskEntity;

/**
 * 任务构建父类
 */
public interface TaskBuilder {	
	
	/**
	 * 构建一个任务
	 * @return
	 */
	public TaskEntity builderTask();
	
	
}
