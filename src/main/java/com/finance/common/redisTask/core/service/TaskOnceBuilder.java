/*
 * Builds a one-shot task entry from configuration values read by key. It checks the name, creates
 * the configured producer and consumer objects from their class names, and parses the start time.
 * It then puts all of these into a TaskEntity with a timer from TimerGenerate. Any failed check
 * reports a config error under the task id and returns null instead of an entity.
 */
package com.finance.common.redisTask.core.service;

import com.finance.common.redisTask.consumer.BaseConsumer;
import com.finance.common.redisTask.core.AbstractTaskProducer;
import com.finance.common.redisTask.core.TimerTaskImpl;
import com.finance.common.redisTask.entity.TaskEntity;
import com.finance.common.redisTask.producer.BaseProducer;
import com.finance.common.task.TimePlanOnce;
import com.finance.common.task.utils.TimerGenerate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 单次运行的定时器
 * 
 */
public class TaskOnceBuilder extends AbstractTaskProducer {
	@Override
	public TaskEntity builderTask() {
		String taskId = getString("id");
		String taskName = getString("name");
		String describe = getString("describe");
		String startDateStr = getString("startdate");
		String execute = getString("execute"); // 消耗对象的类名称
		String number = getString("number");
		String producer = getString("producer");
		String attach = getString("attach");
		String sleep = getString("sleep");
		
		// The name is the only value checked for emptiness here; the other values are copied into
		// the entity as read.
		if(taskName.length()==0){
			showConfigErrMsg(taskId, "name必须设定");
			return null;
		}
		
		// The producer is resolved before the consumer, so when both class names are bad only the
		// producer error is reported.
		BaseProducer builderTask = GroupBuilderObjectFromClassName(producer);
		if(builderTask==null){
			showConfigErrMsg(taskId, "producer数据生产者的设置存在问题，不能建立相应的对象");
			return null;
		}
		
		BaseConsumer executeTask = taskObjectFromClassName(execute);
		if(executeTask==null){
			showConfigErrMsg(taskId, "execute数据消费者的设置存在问题，不能建立相应的对象");
			return null;
		}
		
		Date startDate = null;
		SimpleDateFormat dateFormat = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
		try {
			// A start value not in yyyy-MM-dd HH:mm:ss form, such as one using slashes, is
			// silently ignored. startDate then stays null and that null is what generateStartDate
			// receives.
			startDate = dateFormat.parse(startDateStr);
		} catch (ParseException e) {
		} 
		//设置开始时间
		TimePlanOnce timePlan = new TimePlanOnce();
		timePlan.setStartDate(generateStartDate(startDate));
		
		TaskEntity taskEntity = new TaskEntity();
		
		taskEntity.setId(taskId);
		taskEntity.setDescribe(describe);
		taskEntity.setName(taskName);
		taskEntity.setTimer(TimerGenerate.getInstance().getTimer());
		taskEntity.setTimePlan(timePlan);
		// The timer task receives the entity before the remaining setters run. Because it holds a
		// reference to the same object, the fields set below are visible to it.
		taskEntity.setTimerTask(new TimerTaskImpl(taskEntity,builderTask));
		taskEntity.setAttach(attach);
		taskEntity.setExecute(execute);
		taskEntity.setGroupTask(executeTask);
		taskEntity.setProducerTask(producer);
		taskEntity.setNumber(number);
		taskEntity.setSleep(sleep);
		
		return taskEntity;
	}

}
