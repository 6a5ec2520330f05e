package com.finance.common.task;

import java.util.Calendar;
import java.util.Date;

/**
 * When a task runs: nextDate() gives the next run after now, or null when the plan has no more
 * runs. No run is planned before startDate.
 */
public abstract class TimePlan {

	private Date startDate = new Date();

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public abstract Date nextDate();

	/** The moment from which the next run may be planned: now, or startDate if that is later. */
	protected Date getBaseDate() {
		Date now = new Date();
		return startDate != null && startDate.after(now) ? startDate : now;
	}

	/** The first moment at the clock time of time (hour and minute) that is not before base. */
	protected static Calendar nextClockTime(Date base, Date time) {
		Calendar clock = Calendar.getInstance();
		clock.setTime(time);
		Calendar next = Calendar.getInstance();
		next.setTime(base);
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
