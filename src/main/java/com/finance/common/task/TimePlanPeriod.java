package com.finance.common.task;

import java.util.Date;

/**
 * Runs at startDate and then every period milliseconds; runs missed while the task was busy are
 * skipped.
 */
public class TimePlanPeriod extends TimePlan {

	private long period;

	private Date previous = null;

	public void setPeriod(long period) {
		this.period = period;
	}

	@Override
	protected Date nextDate(Date base) {
		// Steps over missed slots in whole periods, so period must be above 0. Start 10:00, period
		// 15 min, asked at 10:40 gives 10:45.
		long time = previous == null ? base.getTime() : previous.getTime() + period;
		while (time < base.getTime()) {
			time += period;
		}
		previous = new Date(time);
		return previous;
	}
}
