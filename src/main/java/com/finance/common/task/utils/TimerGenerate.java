package com.finance.common.task.utils;

import java.util.Timer;

/**
 * The one timer thread on which all planned tasks are started.
 */
public class TimerGenerate {

	private static final TimerGenerate instance = new TimerGenerate();

	/**
	 * A daemon thread, so pending tasks do not keep the JVM running.
	 */
	private final Timer timer = new Timer("finance-task", true);

	public static TimerGenerate getInstance() {
		return instance;
	}

	public Timer getTimer() {
		return timer;
	}
}
