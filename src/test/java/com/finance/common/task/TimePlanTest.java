/*
 * Checks that each kind of time plan hands out its run times in order from one fixed start,
 * calling nextDate repeatedly and comparing the formatted results. The helpers set the start and
 * turn each next date into text, with null where the plan has no further run.
 */
package com.finance.common.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;

import org.junit.Test;

/** The run times the scheduled notices rest on, from a start on Monday 2099-01-05 09:15. */
public class TimePlanTest {

	/**
	 * JUnit makes a fresh test instance per test method, so this non-thread-safe formatter is
	 * never shared across tests.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Generic so the typed plan comes back and its own setters can still be called after the start
	 * is set.
	 */
	private <T extends TimePlan> T start(T plan) throws Exception {
		plan.setStartDate(format.parse("2099-01-05 09:15:00"));
		return plan;
	}

	private String nextOf(TimePlan plan) {
		java.util.Date next = plan.nextDate();
		// A null next date stays null, so a plan that has run out can be checked with assertNull.
		return next == null ? null : format.format(next);
	}

	@Test
	public void runTimes() throws Exception {
		TimePlan once = start(new TimePlanOnce());
		assertEquals("2099-01-05 09:15:00", nextOf(once));
		// nextDate advances the plan on each call, so the second call on a once plan finds no run
		// left.
		assertNull(nextOf(once));

		TimePlanPeriod period = start(new TimePlanPeriod());
		// The period is in milliseconds: 60000 moves the 09:15 start to 09:16.
		period.setPeriod(60000);
		assertEquals("2099-01-05 09:15:00", nextOf(period));
		assertEquals("2099-01-05 09:16:00", nextOf(period));

		TimePlanSelectHourMinute hourMinute = start(new TimePlanSelectHourMinute());
		// Times are added out of order. 08:00 on the 5th is before the 09:15 start, so 13:30 that
		// day comes first and 08:00 on the 6th comes next.
		hourMinute.addSatrtHourMinute(new SimpleDateFormat("HH:mm").parse("13:30"));
		hourMinute.addSatrtHourMinute(new SimpleDateFormat("HH:mm").parse("08:00"));
		assertEquals("2099-01-05 13:30:00", nextOf(hourMinute));
		assertEquals("2099-01-06 08:00:00", nextOf(hourMinute));

		TimePlanSelectWeek week = start(new TimePlanSelectWeek());
		// Day 1 is Monday and day 7 is Sunday, each keeping the start's 09:15: Monday the 5th,
		// Sunday the 11th, then Monday the 12th.
		week.addWeekDay(1);
		week.addWeekDay(7);
		assertEquals("2099-01-05 09:15:00", nextOf(week));
		assertEquals("2099-01-11 09:15:00", nextOf(week));
		assertEquals("2099-01-12 09:15:00", nextOf(week));
	}
}
