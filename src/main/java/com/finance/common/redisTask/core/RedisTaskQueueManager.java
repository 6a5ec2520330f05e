/*
 * Holds in-memory queues of data rows, one per task id; a producer fills them and consumer threads
 * drain them. The map is a single static field, so the new object returned by each getManager call
 * still sees the same queues. The isWorking flag is a static switch that is read and set through
 * its accessors.
 */
package com.finance.common.redisTask.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.log4j.Logger;

public class RedisTaskQueueManager {
	private static Logger logger = Logger.getLogger(RedisTaskQueueManager.class);
	private static RedisTaskQueueManager groupTaskQueueManager = null;
	private static final Map<String ,ConcurrentLinkedQueue<Map>> mapTaskQueue = new HashMap<String ,ConcurrentLinkedQueue<Map>>();
	
	private static boolean isWorking = true;
 
	static {
		if (groupTaskQueueManager != null){
			groupTaskQueueManager = new RedisTaskQueueManager();
		}
	}

	public static RedisTaskQueueManager getManager(){
		return new RedisTaskQueueManager();
	}

	public static boolean isWorking() {
		return isWorking;
	}

	public static void setWorking(boolean isWorking) {
		RedisTaskQueueManager.isWorking = isWorking;
	}
 
	/**
	 * 获取所有任务队列
	 * @return
	 */
	public Map<String ,ConcurrentLinkedQueue<Map>> getMapTaskQueue() {
		return mapTaskQueue;
	}
	
	/**
	 * 获取任务队列数据
	 * @param taskId
	 * @return
	 */
	public ConcurrentLinkedQueue<Map> getTaskQueue(String taskId) {
		return mapTaskQueue.get(taskId);
	}

	/**
	 * 添加所有任务队列数据
	 * @param taskId
	 * @param dataList
	 */
	public void addAllGroupTaskQueue(String taskId, List<Map> dataList) {
			// A missing queue is created and registered. An existing queue is appended to, so rows
			// from repeated runs pile up behind any rows not yet consumed.
			ConcurrentLinkedQueue taskQueue = getTaskQueue(taskId);
			if(taskQueue==null){
				taskQueue=new ConcurrentLinkedQueue<Map>();
				taskQueue.addAll(dataList);
				mapTaskQueue.put(taskId, taskQueue);
			}else{
				taskQueue.addAll(dataList);
				mapTaskQueue.put(taskId, taskQueue);
			}
	}

	/**
	 * 临时队列取一条数据
	 * @param taskId
	 * @return
	 */
	public Map  pollGroupTaskQueue(String taskId) {
		ConcurrentLinkedQueue taskQueue = getTaskQueue(taskId);
		if(taskQueue!=null){
			logger.info("任务["+taskId+"]共["+taskQueue.size()+"]条待消费数据！");
			
			// Returns null once the queue is empty, and consumers take that as the signal to stop.
			return mapTaskQueue.get(taskId).poll();
		}
		return null;
	}
}
