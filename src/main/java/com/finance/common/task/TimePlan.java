package com.finance.common.task;

import java.util.Calendar;
import java.util.Date;

/**
 * When a task runs: nextDate() gives the next run, never before now or startDate and always after
 * the run it planned last; null when the plan has no more runs.
 */
public abstract class TimePlan {

	private Date startDate = new Date();

	private Date lastDate = null;

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public synchronized Date nextDate() {
		// A null startDate sets no lower bound.
		long base = Math.max(System.currentTimeMillis(), startDate == null ? 0 : startDate.getTime());
		if (lastDate != null) {
			// Adding 1 ms keeps a plan from returning the same moment twice. A daily 10:00 run
			// asked again at 10:00 gets tomorrow's 10:00.
			base = Math.max(base, lastDate.getTime() + 1);
		}
		Date next = nextDate(new Date(base));
		if (next != null) {
			// A null result leaves lastDate unchanged.
			lastDate = next;
		}
		return next;
	}

	/** The first run of the plan that is not before base, or null. */
	protected abstract Date nextDate(Date base);

	/** The first moment at the clock time of time (hour and minute) that is not before base. */
	protected static Calendar nextClockTime(Date base, Date time) {
		Calendar clock = Calendar.getInstance();
		clock.setTime(time);
		Calendar next = Calendar.getInstance();
		next.setTime(base);
		// Uses base's day in the default time zone; time's seconds are dropped. Base 23:30 with
		// time 08:15 gives 08:15 on the next day.
		next.set(Calendar.HOUR_OF_DAY, clock.get(Calendar.HOUR_OF_DAY));
		next.set(Calendar.MINUTE, clock.get(Calendar.MINUTE));
		next.set(Calendar.SECOND, 0);
		next.set(Calendar.MILLISECOND, 0);
		if (next.getTime().before(base)) {
			next.add(Calendar.DAY_OF_MONTH, 1);
		}
		return next;
	}
}
