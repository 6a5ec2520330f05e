package com.finance.common.task;

import java.util.Date;

/**
 * Runs once, at startDate (or now if startDate has passed).
 */
public class TimePlanOnce extends TimePlan {

	private boolean planned = false;

	@Override
	protected Date nextDate(Date base) {
		if (planned) {
			return null;
		}
		planned = true;
		// base is already no earlier than now or startDate, so it is the single run.
		return base;
	}
}
