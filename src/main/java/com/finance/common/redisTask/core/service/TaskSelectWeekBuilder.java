package com.finance.common.redisTask.core.service;

import com.finance.common.redisTask.core.AbstractTaskProducer;
import com.finance.common.redisTask.entity.TaskEntity;
import com.finance.common.task.TimePlanSelectWeek;

import java.util.StringTokenizer;

/**
 * A task that runs on the days of the week listed in interval (1 Monday to 7 Sunday, comma
 * separated) at the clock time of startdate.
 */
public class TaskSelectWeekBuilder extends AbstractTaskProducer {

	@Override
	public TaskEntity builderTask() {
		TimePlanSelectWeek timePlan = new TimePlanSelectWeek();
		timePlan.setStartDate(getStartDate());
		StringTokenizer token = new StringTokenizer(getString("interval"), ",");
		int count = 0;
		while (token.hasMoreTokens()) {
			String day = token.nextToken().trim();
			// Tokens other than one digit 1-7 are skipped without a message. "1, 3,8,x" adds
			// Monday and Wednesday only.
			if (day.matches("[1-7]")) {
				timePlan.addWeekDay(Integer.parseInt(day));
				count++;
			}
		}
		if (count == 0) {
			showConfigErrMsg(getString("id"), "interval必须设定，且至少指定星期中的一天（1-7）");
			return null;
		}
		return builderTask(timePlan);
	}
}
