package com.finance.common.redisTask.core;

import com.finance.common.redisTask.consumer.BaseConsumer;
import com.finance.common.redisTask.entity.TaskEntity;
import com.finance.common.redisTask.producer.BaseProducer;
import com.finance.common.task.TimePlan;
import com.finance.common.task.utils.TimerGenerate;
import com.finance.toolkit.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Builds a TaskEntity from one task of producer-consumer.xml (its child elements by name).
 */
public abstract class AbstractTaskProducer implements TaskBuilder {

	private static Logger logger = Logger.getLogger(AbstractTaskProducer.class);

	/**
	 * Raw map from a child element name to its text. Values must be Strings, or getString throws
	 * ClassCastException.
	 */
	private HashMap taskProperty = new HashMap();

	public void setTaskProperty(HashMap taskProperty) {
		this.taskProperty = taskProperty;
	}

	@Override
	public abstract TaskEntity builderTask();

	/** The setting, or "" when it is not given. */
	protected String getString(String name) {
		return StringUtil.n2s((String) taskProperty.get(name));
	}

	protected void showConfigErrMsg(String taskId, String message) {
		logger.error("producer-consumer.xml 任务[" + taskId + "]配置错误：" + message);
	}

	/** A new producer of that class, or null when the class cannot be made or is no producer. */
	protected BaseProducer GroupBuilderObjectFromClassName(String className) {
		Object object = newObject(className);
		return object instanceof BaseProducer ? (BaseProducer) object : null;
	}

	/** A new consumer of that class, or null when the class cannot be made or is no consumer. */
	protected BaseConsumer taskObjectFromClassName(String className) {
		Object object = newObject(className);
		return object instanceof BaseConsumer ? (BaseConsumer) object : null;
	}

	private Object newObject(String className) {
		try {
			// Needs a public no-argument constructor. Any failure, including an empty or unknown
			// class name, is logged and gives null.
			return Class.forName(className).newInstance();
		} catch (Exception e) {
			logger.error("不能建立对象：" + className, e);
			return null;
		}
	}

	/** The configured start, or now when none is given. */
	protected Date generateStartDate(Date startDate) {
		return startDate == null ? new Date() : startDate;
	}

	/**
	 * The task of the common settings (name, producer, execute, attach, number, sleep) on the given
	 * plan; null after reporting the first config problem.
	 */
	protected TaskEntity builderTask(TimePlan timePlan) {
		String taskId = getString("id");
		if (getString("name").length() == 0) {
			showConfigErrMsg(taskId, "name必须设定");
			return null;
		}
		// Name is checked first, then producer, then consumer. Each class is created once here;
		// producer and execute are also kept as class-name text.
		BaseProducer producer = GroupBuilderObjectFromClassName(getString("producer"));
		if (producer == null) {
			showConfigErrMsg(taskId, "producer数据生产者的设置存在问题，不能建立相应的对象");
			return null;
		}
		BaseConsumer consumer = taskObjectFromClassName(getString("execute"));
		if (consumer == null) {
			showConfigErrMsg(taskId, "execute数据消费者的设置存在问题，不能建立相应的对象");
			return null;
		}
		TaskEntity taskEntity = new TaskEntity();
		taskEntity.setId(taskId);
		taskEntity.setName(getString("name"));
		taskEntity.setDescribe(getString("describe"));
		// All tasks share one Timer thread, so a long run delays every other task's next start.
		taskEntity.setTimer(TimerGenerate.getInstance().getTimer());
		taskEntity.setTimePlan(timePlan);
		// TimerTaskImpl holds this same object, so the fields set below are visible through it as
		// well.
		taskEntity.setTimerTask(new TimerTaskImpl(taskEntity, producer));
		taskEntity.setAttach(getString("attach"));
		taskEntity.setExecute(getString("execute"));
		taskEntity.setGroupTask(consumer);
		taskEntity.setProducerTask(getString("producer"));
		taskEntity.setNumber(getString("number"));
		taskEntity.setSleep(getString("sleep"));
		return taskEntity;
	}

	/** The startdate setting (yyyy-MM-dd HH:mm:ss), or now when it is missing or does not parse. */
	protected Date getStartDate() {
		try {
			// An empty or malformed startdate throws ParseException and falls back to now. The
			// format is lenient, so month 13 rolls into January of the next year.
			return generateStartDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(getString("startdate")));
		} catch (ParseException e) {
			return generateStartDate(null);
		}
	}
}
