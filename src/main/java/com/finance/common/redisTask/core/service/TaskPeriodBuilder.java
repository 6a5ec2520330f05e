/*
 * Reads interval as whole seconds, rejects anything but a positive number, and gives a period plan
 * that starts at startdate to the shared task builder.
 */
package com.finance.common.redisTask.core.service;

import com.finance.common.redisTask.core.AbstractTaskProducer;
import com.finance.common.redisTask.entity.TaskEntity;
import com.finance.common.task.TimePlanPeriod;

/**
 * A task that runs from startdate on, every interval seconds.
 */
public class TaskPeriodBuilder extends AbstractTaskProducer {

	@Override
	public TaskEntity builderTask() {
		long seconds;
		try {
			seconds = Long.parseLong(getString("interval").trim());
		} catch (NumberFormatException e) {
			// A missing interval arrives as "" and fails to parse just like non-numeric text; both
			// become 0, so the positive check below reports them with one message.
			seconds = 0;
		}
		if (seconds <= 0) {
			showConfigErrMsg(getString("id"), "interval必须设定为正整数（秒）");
			return null;
		}
		TimePlanPeriod timePlan = new TimePlanPeriod();
		timePlan.setStartDate(getStartDate());
		// The plan period is in milliseconds, so an interval of 30 becomes 30000.
		timePlan.setPeriod(seconds * 1000);
		return builderTask(timePlan);
	}
}
