/*
 * Starts and stops the configured tasks. Each property map from RedisTaskConfig goes to the
 * builder chosen by its type, and each TaskEntity that builder returns is stored by id and
 * started. stop then calls stop on every stored entity.
 */
package com.finance.common.redisTask.core;

import com.finance.common.redisTask.core.config.RedisTaskConfig;
import com.finance.common.redisTask.entity.TaskEntity;
import com.finance.toolkit.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 分组任务管理类
 */
public class RedisTaskManager {

	private static HashMap taskEntryMap = new HashMap();

	public static void start(){
		// 获取配置文件中的任务配置列表
		List taskList = RedisTaskConfig.getTaskList();
		Iterator iter = taskList.iterator();
		while (iter.hasNext()){
			HashMap taskPropertyMap = (HashMap) iter.next();
			// 任务类型
			String taskType = StringUtil.n2s((String) taskPropertyMap.get("type"));
			AbstractTaskProducer taskBuilder= TaskBuilderFactory.getInstance().getTaskBuilder(taskType);
			// An unknown or empty type yields no builder, so that task is skipped without any log
			// entry.
			if (taskBuilder == null){
				continue;
			}
			taskBuilder.setTaskProperty(taskPropertyMap);
			// 构建任务
			TaskEntity taskEntity =taskBuilder.builderTask();
			if (taskEntity != null){
				// A task with an id already in the map replaces the earlier entry, so stop no
				// longer reaches the earlier one, which was already started.
				taskEntryMap.put(taskEntity.getId(), taskEntity);
				taskEntity.start();
			}
		}
	}

	public static void stop(){
		if(taskEntryMap == null){
			return;
		}
		Iterator iter = taskEntryMap.keySet().iterator();
		while (iter.hasNext()){
			String key = (String) iter.next();
			TaskEntity taskEntry = (TaskEntity) taskEntryMap.get(key);
			taskEntry.stop();
		}
	}
}
