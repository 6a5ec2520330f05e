package com.finance.common.task;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Runs on the listed days of the week (1 Monday to 7 Sunday) at the clock time of startDate.
 */
public class TimePlanSelectWeek extends TimePlan {

	private Set<Integer> weekDays = new HashSet<Integer>();

	/** Adds a day of the week, 1 (Monday) to 7 (Sunday). */
	public void addWeekDay(int weekDay) {
		weekDays.add(weekDay);
	}

	@Override
	protected Date nextDate(Date base) {
		// No days means no more runs. Only days 1-7 can ever match below, so adding any other
		// value leaves the loop searching forever.
		if (weekDays.isEmpty()) {
			return null;
		}
		Calendar next = nextClockTime(base, getStartDate());
		// Calendar counts Sunday as 1, Monday as 2.
		while (!weekDays.contains((next.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1)) {
			// Sunday maps as (1+5)%7+1 = 7 and Monday as (2+5)%7+1 = 1.
			next.add(Calendar.DAY_OF_MONTH, 1);
		}
		return next.getTime();
	}
}
