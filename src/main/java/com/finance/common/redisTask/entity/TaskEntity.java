/*
 * Holds the settings a builder assembled for one task, together with the java.util.Timer and the
 * plan that drive it. start and stop synchronize on the entity, so a stop cannot interleave with a
 * start that is scheduling the next copy. Once stopped, the entity schedules nothing again, and a
 * plan that returns no next date ends the chain with only a log line.
 */
package com.finance.common.redisTask.entity;

import com.finance.common.redisTask.consumer.BaseConsumer;
import com.finance.common.redisTask.core.AbstractTimerTask;
import com.finance.common.task.TimePlan;
import com.finance.common.task.utils.Util;

import java.util.Date;
import java.util.Timer;

import org.apache.log4j.Logger;

/**
 * One configured task: its settings, its time plan and the timer it runs on. start() plans the
 * next run (a fresh copy of timerTask, since a TimerTask runs only once); each run calls start()
 * again when it ends.
 */
public class TaskEntity {

	private static Logger logger = Logger.getLogger(TaskEntity.class);

	private String id;
	private String name;
	private String describe;
	private String attach;
	private String execute;
	private String number;
	private String sleep;
	private String producerTask;
	private BaseConsumer groupTask;
	/**
	 * A Timer runs all its tasks on one background thread, so a long run delays every other task
	 * on the same timer.
	 */
	private Timer timer;
	private TimePlan timePlan;
	private AbstractTimerTask timerTask;
	/** The copy of timerTask now waiting on the timer. */
	private AbstractTimerTask plannedTask;
	/**
	 * Set only by stop and never cleared, so a stopped entity cannot be restarted; start checks it
	 * first so that a run ending after stop schedules nothing further.
	 */
	private boolean stopped = false;

	public synchronized void start() {
		if (stopped) {
			return;
		}
		// Null from the plan means there are no more runs; the entity then stays idle with no copy
		// waiting, and plannedTask still refers to the last copy.
		Date next = timePlan.nextDate();
		if (next == null) {
			logger.info(getTaskInfo() + "没有下一次运行时间，任务结束");
			return;
		}
		// Timer.schedule throws IllegalStateException for a task that was already scheduled or
		// cancelled, so only a fresh copy goes to the timer and the stored prototype is never
		// scheduled itself.
		plannedTask = timerTask.getCloneObject();
		// If next is already past, the timer runs the copy at once; scheduling on a cancelled
		// timer throws IllegalStateException.
		timer.schedule(plannedTask, next);
		logger.info(getTaskInfo() + "下一次运行时间：" + Util.dateToLongStr(next));
	}

	public synchronized void stop() {
		stopped = true;
		// Cancelling keeps the waiting copy from running; a copy already running is not
		// interrupted, and its closing start call returns early because stopped is set.
		if (plannedTask != null) {
			plannedTask.cancel();
		}
	}

	/**
	 * Used as the prefix of the log lines; a null id or name shows as the text null.
	 */
	public String getTaskInfo() {
		return "任务[" + id + "](" + name + ")";
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getAttach() {
		return attach;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}

	public String getExecute() {
		return execute;
	}

	public void setExecute(String execute) {
		this.execute = execute;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getSleep() {
		return sleep;
	}

	public void setSleep(String sleep) {
		this.sleep = sleep;
	}

	public String getProducerTask() {
		return producerTask;
	}

	public void setProducerTask(String producerTask) {
		this.producerTask = producerTask;
	}

	public BaseConsumer getGroupTask() {
		return groupTask;
	}

	public void setGroupTask(BaseConsumer groupTask) {
		this.groupTask = groupTask;
	}

	public Timer getTimer() {
		return timer;
	}

	public void setTimer(Timer timer) {
		this.timer = timer;
	}

	public TimePlan getTimePlan() {
		return timePlan;
	}

	public void setTimePlan(TimePlan timePlan) {
		this.timePlan = timePlan;
	}

	public AbstractTimerTask getTimerTask() {
		return timerTask;
	}

	public void setTimerTask(AbstractTimerTask timerTask) {
		this.timerTask = timerTask;
	}
}
