/*
 * Maps a task type code from the configuration to a new builder instance, one per call, through a
 * shared singleton factory.
 */
package com.finance.common.redisTask.core;

import com.finance.common.redisTask.core.service.TaskOnceBuilder;
import com.finance.common.redisTask.core.service.TaskPeriodBuilder;
import com.finance.common.redisTask.core.service.TaskSelectHourMinuteBuilder;
import com.finance.common.redisTask.core.service.TaskSelectWeekBuilder;

public class TaskBuilderFactory {
	private static TaskBuilderFactory instance = new TaskBuilderFactory();

	public static TaskBuilderFactory getInstance() {
		return instance;
	}

	/**
	 * Codes 1 to 4 select the once, period, week-select and hour-minute builders in turn. Any
	 * other value, including an empty one, returns null.
	 */
	public AbstractTaskProducer getTaskBuilder(String taskType) {
		if ("1".equalsIgnoreCase(taskType)) {
			return new TaskOnceBuilder();
		}else if ("2".equalsIgnoreCase(taskType)) {
			return new TaskPeriodBuilder();
		} else if ("3".equalsIgnoreCase(taskType)) {
			return new TaskSelectWeekBuilder();
		} else if ("4".equalsIgnoreCase(taskType)) {
			return new TaskSelectHourMinuteBuilder();
		}
		return null;
	}
}
