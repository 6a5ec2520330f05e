package com.finance.common.task;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Runs every day at each of the listed clock times (hour and minute).
 */
public class TimePlanSelectHourMinute extends TimePlan {

	private List<Date> hourMinuteList = new ArrayList<Date>();

	/** Adds a clock time; only the hour and minute of the date count. */
	public void addSatrtHourMinute(Date hourMinute) {
		hourMinuteList.add(hourMinute);
	}

	@Override
	protected Date nextDate(Date base) {
		Calendar next = null;
		// Takes the earliest next occurrence across all times. Times 08:00 and 20:00 with base
		// 12:00 give 20:00 today. With no times the plan ends.
		for (Date hourMinute : hourMinuteList) {
			Calendar time = nextClockTime(base, hourMinute);
			if (next == null || time.before(next)) {
				next = time;
			}
		}
		return next == null ? null : next.getTime();
	}
}
