/*
 * Builds a task entry that runs at one or more clock times given as a comma-separated HH:mm list
 * in the interval value. Validation follows the same order as the one-shot builder: name,
 * interval, producer, consumer, then start date. After that the times are parsed into a
 * TimePlanSelectHourMinute. Every failure reports a config error and returns null, and a list that
 * yields no valid time counts as a failure.
 */
package com.finance.common.redisTask.core.service;

import com.finance.common.redisTask.consumer.BaseConsumer;
import com.finance.common.redisTask.core.AbstractTaskProducer;
import com.finance.common.redisTask.core.TimerTaskImpl;
import com.finance.common.redisTask.entity.TaskEntity;
import com.finance.common.redisTask.producer.BaseProducer;
import com.finance.common.task.TimePlanSelectHourMinute;
import com.finance.common.task.utils.TimerGenerate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * 在指定的若干时刻（时:分）运行的定时器
 *  
 */
public class TaskSelectHourMinuteBuilder extends AbstractTaskProducer {
	private static Logger logger = Logger.getLogger(TaskSelectHourMinuteBuilder.class);
	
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
		String intervalStr = getString("interval");
		String sleep = getString("sleep");
		
		if( taskName.length()==0 ){
			showConfigErrMsg(taskId, "name必须设定");
			return null;
		}
		// Only emptiness is checked here; whether the times are well formed is decided later by
		// setSelectHourMinute.
		if( intervalStr.length()==0 ){
			showConfigErrMsg(taskId, "interval必须设定，且至少必须指定一个时间");
			return null;
		}
		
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
			// An unparseable start value is swallowed, and a null startDate is passed on to
			// generateStartDate.
			startDate = dateFormat.parse(startDateStr);				
		} catch (ParseException e) {
		}
		TimePlanSelectHourMinute timePlan = new TimePlanSelectHourMinute();
		timePlan.setStartDate(generateStartDate(startDate));
		// Only a count of zero rejects the task. A partly valid list such as "08:30,xx,17:00" is
		// accepted with two times.
		if(setSelectHourMinute(timePlan,intervalStr)==0){
			showConfigErrMsg(taskId, "interval执行时间间隔的格式设定不正确");
			timePlan = null;
			return null;
		}
		
		TaskEntity taskEntry = new TaskEntity();
		
		taskEntry.setId(taskId);
		taskEntry.setDescribe(describe);
		taskEntry.setName(taskName);
		taskEntry.setTimer(TimerGenerate.getInstance().getTimer());
		taskEntry.setTimePlan(timePlan);
		// The entity is handed over before its remaining fields are set; the timer task sees them
		// later through the same reference.
		taskEntry.setTimerTask(new TimerTaskImpl(taskEntry,builderTask));
		taskEntry.setAttach(attach);
		taskEntry.setExecute(execute);
		taskEntry.setGroupTask(executeTask);
		taskEntry.setProducerTask(producer);
		taskEntry.setNumber(number);
		taskEntry.setSleep(sleep);
		
		return taskEntry;
	}

	/**
	 * Splits intervalStr on commas, parses each token as HH:mm and adds each parsed time to the
	 * plan, returning how many were added. For "08:30,xx,17:00" two times are added and 2 is
	 * returned; an all-bad list returns 0.
	 */
	public int setSelectHourMinute(TimePlanSelectHourMinute timePlan,String intervalStr) {
		StringTokenizer token = new StringTokenizer(intervalStr,",");
		SimpleDateFormat dateFormat = new SimpleDateFormat ("HH:mm");
		int i = 0;
		while( token.hasMoreElements() ){
			Date date;
			try {
				date = dateFormat.parse(token.nextToken());
				timePlan.addSatrtHourMinute(date);
				i++;
			} catch (ParseException e) {
				// Logging instead of rethrowing lets the loop go on to the next token, so one bad
				// entry does not discard the valid ones.
				logger.error("", e);
			}
		}
		return i;
	}
}
