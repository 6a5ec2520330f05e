/*
 * Runs one scheduled task. The producer is asked for rows, the rows are appended to the shared
 * queue under the task id, and consumer threads are started. Each thread polls rows and passes
 * them to the entity's consumer until the queue is empty. execute returns right after starting the
 * threads and does not wait for them.
 */
package com.finance.common.redisTask.core;

import com.finance.common.redisTask.consumer.BaseConsumer;
import com.finance.common.redisTask.entity.TaskEntity;
import com.finance.common.redisTask.producer.BaseProducer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.annotations.common.util.StringHelper;

/**
 * 实现任务类
 */
public class TimerTaskImpl extends AbstractTimerTask {
	
	//日志记录
	private  static Logger logger = Logger.getLogger(TimerTaskImpl.class);
	private RedisTaskQueueManager groupTaskQueueManager = RedisTaskQueueManager.getManager();
	private BaseProducer groupBuilder=null;
	public TimerTaskImpl(TaskEntity taskEntity,BaseProducer groupBuilder) {
		super(taskEntity);
		this.groupBuilder=groupBuilder;
	}


	public AbstractTimerTask getCloneObject() {
		
		TimerTaskImpl task = new TimerTaskImpl(getTaskEntity(), groupBuilder);
		
		return task;
	}
	public void execute() {
		try {
			// 回调生产者,按条件查询所有待处理的数据
			List<Map> dataList = groupBuilder.production(getTaskEntity().getAttach());
			if (dataList != null && dataList.size() > 0) {
				List threadPool = new ArrayList();
				int mun=dataList.size();
				// number is the configured count of rows per thread. A non-numeric value or zero
				// throws here, before anything is queued, and the catch below only logs the error.
				int number=Integer.parseInt(getTaskEntity().getNumber());
				int count= mun/number;
				// Integer division rounds down. For example, 25 rows at 10 per thread give 2
				// threads, and 5 rows at 10 give 0, which is raised to 1.
				if(count==0)
					count=count+1;
				//写入队列
				groupTaskQueueManager.addAllGroupTaskQueue(getTaskEntity().getId(), dataList);
				logger.info("开始执行"+getTaskEntity().getTaskInfo()+"共产生"+mun+"条数据,将被"+count+"个线程消费！");
				// 线程个数为数据条数除以配置的每线程条数,至少一个
				for (int i = 0; i < count; i++) {
					{
						Thread thread = new ExecuteThread(i);
						thread.start();
						threadPool.add(thread);
					}
				}
			}else{
				logger.info(getTaskEntity().getTaskInfo()+"未能生产数据，任务将被停止运行，等待下一次运行！");
				
			}

		} catch (Exception ex) {
			logger.error("", ex);
		}
 
	}

	class ExecuteThread extends Thread {

		private String name = "";
		public ExecuteThread(int threadId) {
			this.name = "发送线程" + threadId;
		}
		public void run() {
			try {
				long startDate = System.currentTimeMillis();
				//分组组消费休眠时间
				String seleep=getTaskEntity().getSleep();
				long seleepTime=0;
				if(StringHelper.isNotEmpty(seleep))
				seleepTime=Long.parseLong(seleep);
				do {
					//获取某个任务的数据
					Map dataRow = groupTaskQueueManager.pollGroupTaskQueue(getTaskEntity().getId());
					logger.info(this.name + "开始消费任务["+getTaskEntity().getName()+"]数据DataRow="+dataRow);
					// An empty queue ends this thread. The other threads poll the same queue, so
					// the rows are split among them as they take them.
					if(dataRow==null){
						break;
					}else{
					BaseConsumer task = getTaskEntity().getGroupTask();
					task.execute(dataRow,getTaskEntity().getAttach());
					// The configured sleep value, in milliseconds, pauses the thread between rows;
					// an empty value means no pause.
					if(seleepTime>0)
					this.sleep(seleepTime);
					}
				} while(true);

				long endDate = System.currentTimeMillis();
				logger.info(this.name + "执行完" + getTaskEntity().
						getTaskInfo() + ",释放线程资源,共耗时[" + (endDate - startDate) +"]毫秒！");
				
			} catch (Exception e) {
				logger.error(getTaskEntity().getTaskInfo(), e);
			}
		}

	}


	public void setGroupBuilder(BaseProducer groupBuilder) {
		this.groupBuilder = groupBuilder;
	}
}
