package com.finance.common.task;

/**
 * A job that TaskManager runs at its planned times.
 */
public interface Task {

	/** Does the job once. */
	public void execute();
}
