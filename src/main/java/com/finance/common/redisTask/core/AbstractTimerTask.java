/*
 * Base for timer-driven jobs: each run logs the task info, calls the subclass's execute, then
 * calls start on the held TaskEntity. Subclasses also supply getCloneObject, which builds a fresh
 * instance over the same entity.
 */
package com.finance.common.redisTask.core;

import com.finance.common.redisTask.entity.TaskEntity;
import com.finance.common.task.utils.Util;

import java.util.Date;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public abstract class AbstractTimerTask extends TimerTask{

	//日志记录
	private  static Logger logger = Logger.getLogger(AbstractTimerTask.class);

	private TaskEntity  taskEntity = null;
	
	public TaskEntity getTaskEntity() {
		return taskEntity;
	}

	public void setTaskEntity(TaskEntity taskEntity) {
		this.taskEntity = taskEntity;
	}

	public AbstractTimerTask(TaskEntity taskEntity) {
		super();
		this.taskEntity = taskEntity;
	}

	public void run() {
		logger.info(Util.dateToLongStr(new Date()) + " 开始执行" + taskEntity.getTaskInfo());
		execute();
		// start is reached only after execute returns; if execute throws, this call is skipped for
		// that run.
		taskEntity.start();
	}
	public abstract AbstractTimerTask getCloneObject();
	/**
	 * 具体执行代码
	 */
	public abstract void execute();
	
}
