package com.finance.common.task;

import java.util.Date;

/**
 * Runs at startDate and then every period milliseconds; runs missed while the task was busy are
 * skipped.
 */
public class TimePlanPeriod extends TimePlan {

	private long period;

	private Date next = null;

	public void setPeriod(long period) {
		this.period = period;
	}

	@Override
	public synchronized Date nextDate() {
		long now = System.currentTimeMillis();
		long time = next == null ? getBaseDate().getTime() : next.getTime() + period;
		while (time < now) {
			time += period;
		}
		next = new Date(time);
		return next;
	}
}
