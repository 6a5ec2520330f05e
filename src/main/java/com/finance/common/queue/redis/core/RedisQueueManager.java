/*
 * Runs a configurable number of worker threads that poll one Redis list, named by the queue id,
 * and hand each non-empty message to a freshly reflected Consumer. The workers share the isRun
 * flag: start sets it and spawns the threads, stop clears it, and a worker clears it on any error
 * outside message processing, which ends every worker's loop. checkstate reports the flag, and
 * reStart just calls start again to spawn a full new set of threads. A message whose processing
 * throws is pushed back onto the opposite end of the list.
 */
package com.finance.common.queue.redis.core;

import com.finance.common.queue.entity.MessageEntry;
import com.finance.common.queue.entity.QueueConfig;
import com.finance.common.queue.redis.consumer.Consumer;
import com.finance.toolkit.JedisUtil;

import org.apache.log4j.Logger;
import org.hibernate.annotations.common.util.StringHelper;

public class RedisQueueManager{
	private static Logger logger = Logger.getLogger(RedisQueueManager.class);
	private QueueConfig queueConfig;
	/**
	 * Shared by every worker of this manager; it is set by start and cleared by stop or by a
	 * failing worker.
	 */
	private boolean isRun=false;
	
	/**
	 * 构造函数
	 * @param queueConfig
	 */
	public RedisQueueManager(QueueConfig queueConfig) {
		this.queueConfig=queueConfig;
	}
	
	/**
	 * 检查运行状态
	 * @return
	 */
	public boolean checkstate(){
		String mess=isRun?"正常启动":"停止"; 
		logger.info("监听队列[ID="+this.queueConfig.getId()+","+
				"名称="+this.queueConfig.getDescription()+"]运行状态是否正常："+"("+mess+")");
		return this.isRun;
	}
	
	/***
	 * 启动
	 */
	public void start(){
		// A non-numeric thread count throws here before any thread starts; zero or a negative
		// count starts nothing and leaves isRun unchanged.
		int mun=Integer.parseInt(this.queueConfig.getThread());
		logger.info("开始创建"+this.queueConfig.getId()+","+
				"名称="+this.queueConfig.getDescription()+"，成功创建["
				+this.queueConfig.getThread()+"]个监听线程！-------------------------------------->");
		for(int i=0;i<mun;i++){
			// isRun is set inside the loop, so it only becomes true when at least one thread is
			// created.
			isRun=true;
			ExecuteThread thread= new ExecuteThread(i);
			logger.info(thread.getThreadName()+"启动！------------------------------------------->");
			thread.start();
		}
	}
	
	/**
	 * 
	 * 重启线程
	 */
	public void reStart(){
		logger.info("重启线程"+this.queueConfig.getId()+","+
				"名称="+this.queueConfig.getDescription()+"-------------------------------------->\n");
		// Existing threads are not stopped first; a full new set of getThread() workers is started
		// alongside any that are still running.
		start();
	}
	
	/**
	 * 停止线程
	 */
	public  void stop(){
		logger.info(this.queueConfig.getId()+","+
				"名称="+this.queueConfig.getDescription()+"开始停止！");
		// Workers notice this only at their next loop check, so each one finishes its current
		// message and sleep before it exits.
		isRun=false;
	}
	
	class ExecuteThread extends Thread{
		private String name="";
		public ExecuteThread(int threadId){
			// getId() here is the Thread id, which is already assigned once the Thread constructor
			// has run.
			this.name=RedisQueueManager.this.queueConfig.getId()+","+
					"名称="+RedisQueueManager.this.queueConfig.getDescription()+"第["+threadId+"]个消费线程"+
					",线程id["+this.getId()+"]";
		}
		
		public String getThreadName(){
			return this.name;
		}
		
		@Override
		public void run() {
			// Any exception in one worker outside message processing sets the shared isRun flag to
			// false, which makes every sibling worker exit its loop.
			try {
				String seleep=RedisQueueManager.this.queueConfig.getSleep();
				long seleepTime=0;
				// With no sleep value the loop polls with no pause; a non-numeric value throws
				// into the outer catch and stops all workers.
				if(StringHelper.isNotEmpty(seleep)){
					seleepTime=Long.parseLong(seleep);
				}
				while(RedisQueueManager.this.isRun){//判断是否停止监听
					MessageEntry message=JedisUtil.rpop(RedisQueueManager.this.queueConfig.getId(), MessageEntry.class);
					// Null or empty messages are dropped without logging.
					if(message!=null && message.getMessage()!=null && 
						 message.getMessage().size()>0)
					{
						logger.info(name+"开始消费任务["+RedisQueueManager.this.queueConfig.getId()+","+
								"名称="+RedisQueueManager.this.queueConfig.getDescription()+"]数据!data="+message.getMessage());
						// A new consumer is created for every message; if the class cannot be
						// loaded or instantiated, the popped message is skipped and not pushed
						// back.
						Consumer consumer=(Consumer) getObjectByClassName(RedisQueueManager.this.queueConfig.getmClass());
						if(consumer!=null){
							//消费数据
							try {
								consumer.process(message);
							} catch (Exception pe) {
								logger.error(name+"消费任务出错!data="+message.getMessage(),pe);
								// The failed message goes to the left end while rpop reads from
								// the right, so it is retried after the messages already queued. A
								// false result from process does not trigger this.
								JedisUtil.lpush(RedisQueueManager.this.queueConfig.getId(), message);
							}
						}
					}
					// The pause follows every poll, empty or not; for example, a sleep of "500"
					// gives each thread at most about two polls per second.
					if(seleepTime>0){
						Thread.sleep(seleepTime);
					}
				}
				logger.info(name+"停止,并释放资源！");
			} catch (Exception e) {
				//使标识修改isRun为false
				RedisQueueManager.this.isRun=false;
				logger.error(name+"运行时出错，已释放线程资源。",e);
			}
		}
	}
	
    /** 通过类名，反射类的对象实例，扩展方法*/  
	public static Object getObjectByClassName(String className) { 
		Class<?> obj = null; 
		try { 
			obj = Class.forName(className); 
			return obj.newInstance(); 
		} catch (Exception e) { 
			logger.error("", e);
			return null; 
		} 
	} 
}
