/*
 * Loads daily jobs from task.xml in the configuration directory and keeps them running until stop.
 * start passes each task element to builderTask, which turns the interval text into a
 * TimePlanSelectHourMinute, creates the named Task class by reflection and wraps it in a TaskRun
 * tied to a TaskEntity on the shared timer. Each built entity is added to taskList and then
 * started, while stop stops every entity in taskList and empties it. Both methods lock the class,
 * and start appends without clearing, so calling it twice with no stop between starts every
 * configured task twice.
 */
package com.finance.common.task;

import com.finance.common.redisTask.core.AbstractTimerTask;
import com.finance.common.redisTask.core.service.TaskSelectHourMinuteBuilder;
import com.finance.common.redisTask.entity.TaskEntity;
import com.finance.common.task.utils.TimerGenerate;
import com.finance.toolkit.ConfigUtil;
import com.finance.toolkit.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Runs the Task classes of &lt;conf&gt;/task.xml every day at their clock times:
 * &lt;tasks&gt;&lt;task id="…"&gt;&lt;name/&gt;&lt;class&gt;Task class&lt;/class&gt;&lt;interval&gt;HH:mm,…&lt;/interval&gt;&lt;/task&gt;&lt;/tasks&gt;.
 */
public class TaskManager {

	private static Logger logger = Logger.getLogger(TaskManager.class);

	private static final String CONFIG_FILE_NAME = "task.xml";

	/**
	 * Entities started by start and not yet stopped; read and cleared only inside the two
	 * synchronized methods.
	 */
	private static List<TaskEntity> taskList = new ArrayList<TaskEntity>();

	public static synchronized void start() {
		File file = new File(ConfigUtil.getConfigPath() + "/" + CONFIG_FILE_NAME);
		// A missing file is not an error: it is logged at info level and nothing is scheduled.
		if (!file.exists()) {
			logger.info("没有定时任务配置文件：" + file);
			return;
		}
		try {
			SAXReader reader = new SAXReader();
			// These three features keep the parser from resolving external entities or loading an
			// external DTD that the file names.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document document = reader.read(file);
			for (Object item : document.getRootElement().elements("task")) {
				TaskEntity taskEntity = builderTask((Element) item);
				if (taskEntity != null) {
					taskList.add(taskEntity);
					taskEntity.start();
				}
			}
		} catch (Exception e) {
			// A failure on one element ends the loop; tasks started before it stay in taskList and
			// keep running.
			logger.error("定时任务配置文件读取失败：" + file, e);
		}
	}

	public static synchronized void stop() {
		for (TaskEntity taskEntity : taskList) {
			taskEntity.stop();
		}
		taskList.clear();
	}

	/** The task of one task element, or null (logged) when its class or times are wrong. */
	private static TaskEntity builderTask(Element element) {
		String id = element.attributeValue("id");
		TimePlanSelectHourMinute timePlan = new TimePlanSelectHourMinute();
		if (new TaskSelectHourMinuteBuilder().setSelectHourMinute(timePlan, StringUtil.n2s(element.elementTextTrim("interval"))) == 0) {
			logger.error("task.xml 任务[" + id + "]配置错误：interval必须设定，且至少指定一个时间（HH:mm）");
			return null;
		}
		Object task = null;
		try {
			task = Class.forName(element.elementTextTrim("class")).newInstance();
		} catch (Exception e) {
			logger.error("task.xml 任务[" + id + "]配置错误：不能建立class的对象", e);
		}
		// Also false when creation failed and task is null, so that case is logged twice and
		// rejected here.
		if (!(task instanceof Task)) {
			logger.error("task.xml 任务[" + id + "]配置错误：class不是" + Task.class.getName());
			return null;
		}
		TaskEntity taskEntity = new TaskEntity();
		taskEntity.setId(id);
		taskEntity.setName(element.elementTextTrim("name"));
		taskEntity.setTimer(TimerGenerate.getInstance().getTimer());
		taskEntity.setTimePlan(timePlan);
		taskEntity.setTimerTask(new TaskRun(taskEntity, (Task) task));
		return taskEntity;
	}

	/** One run of a Task. */
	private static class TaskRun extends AbstractTimerTask {

		private final Task task;

		TaskRun(TaskEntity taskEntity, Task task) {
			super(taskEntity);
			this.task = task;
		}

		@Override
		public AbstractTimerTask getCloneObject() {
			return new TaskRun(getTaskEntity(), task);
		}

		@Override
		public void execute() {
			try {
				task.execute();
			} catch (RuntimeException e) {
				logger.error(getTaskEntity().getTaskInfo(), e);
			}
		}
	}
}
