/*
 * Singleton that reads queue definitions from wx_redis_queue.xml on the classpath and builds one
 * RedisQueueManager per queue element, kept in a static map keyed by id. init loads the config
 * and, only if loading succeeded, starts every manager and then a watchdog thread. Every 10
 * seconds the watchdog asks each manager for its state and calls reStart on any whose running flag
 * is false. Each call to init reloads the map and starts another watchdog.
 */
package com.finance.common.queue.redis.core;

import com.finance.common.queue.entity.QueueConfig;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class WeiXinRedisQueue {
	private static Logger				logger					= Logger.getLogger(WeiXinRedisQueue.class);
	private static WeiXinRedisQueue		weiXinRedisQueue		= null;
	/**
	 * A repeated queue id replaces the earlier manager in this map, so only the last one with that
	 * id is started.
	 */
	private static Map<String,RedisQueueManager>	redisQueueManager		=new HashMap<String,RedisQueueManager>();
	
	
	static {
		// The static initializer runs once when the class loads, so this check always passes
		// there.
		if (weiXinRedisQueue == null) {
			weiXinRedisQueue = new WeiXinRedisQueue();
		}
	}

	/**
	 * 单例模式
	 **/
	public static WeiXinRedisQueue getManager() {
		return weiXinRedisQueue;
	}
	

	/***
	 * 初始化
	 */
	public void init(){
	    //初始化队列结构
		boolean flag= initQueueConfig("wx_redis_queue.xml");
		// On a failed load nothing starts, though the map may already hold managers for the
		// elements parsed before the error.
		if(flag){
			//根据配置信息启动队列线程
			this.start();
		}
	}
	
	/**
	 * 队列初始化
	 * 从xml 中读取映射结构，然后保存到 map
	 */
	private boolean initQueueConfig(String configName){
		try {
			//获得IO流for xml
			InputStream is= WeiXinRedisQueue.class.getClassLoader().getResourceAsStream(configName);
			SAXBuilder xmlBuilder=new SAXBuilder();
			//文档xml
			Document doc=xmlBuilder.build(is);
			//获得根节点
			Element objRoot=doc.getRootElement();
			//模式
			objRoot.getAttributeValue("mode");
			//获得所有映射节点
			@SuppressWarnings("unchecked")
			List<Element> lstMapping=objRoot.getChildren("queue");
			// Each queue element needs all five attributes; a missing one makes getAttribute
			// return null, and the resulting exception aborts the whole load, which then returns
			// false.
			for(Element mapping:lstMapping){
				//获取id
				String id=mapping.getAttribute("id").getValue();
				//保存class名，用于反射生成队列处理类
				String mClass=mapping.getAttribute("mClass").getValue();
				//线程数量
				String thread=mapping.getAttribute("thread").getValue();
				//描述
				String description=mapping.getAttribute("description").getValue();
				//线程休眠设置
				String sleep=mapping.getAttribute("sleep").getValue();
				//构建结构对象,用于保存到map
				QueueConfig queueConfig=new QueueConfig();
				queueConfig.setmClass(mClass);
				queueConfig.setDescription(description);
				queueConfig.setId(id);
				queueConfig.setThread(thread);
				queueConfig.setSleep(sleep);
				
				RedisQueueManager redisQueue=new RedisQueueManager(queueConfig);
				//保存配置对象到映射对象
				redisQueueManager.put(id, redisQueue);
			}
			return true;
		} catch (Exception e) {
			logger.error("初始化redis队列配置异常！", e);
		}
		return false;
	}
	
	/**
	 * 队列启动
	 */
	private  void start(){
		try {
			// An exception from one manager's start, such as a bad thread count, skips the
			// remaining managers and the watchdog.
			Iterator<?> iterator=redisQueueManager.entrySet().iterator();
			while(iterator.hasNext()){
				Map.Entry<?,?> entry=(Map.Entry<?,?>)iterator.next();
				String k=(String) entry.getKey();
				RedisQueueManager redisQueue=redisQueueManager.get(k);
				redisQueue.start();
			}

			//运行状态检查，如果停止了则启动
			this.checkQueue();
		} catch (Exception e) {
			logger.error("", e);
		}
	}
	

	/***
	 * 检查队列运行状态
	 */
	private void checkQueue(){
		Thread thread=new Thread(){
			@Override
			public void run() {
				while(true){
					try {
						// The sleep comes first, so the first check happens 10 seconds after
						// start.
						Thread.sleep(10*1000);
						Iterator<?> iterator=redisQueueManager.entrySet().iterator();
						while(iterator.hasNext()){
							Map.Entry<?,?> entry=(Map.Entry<?,?>)iterator.next();
							String k=(String) entry.getKey();
							// checkstate logs a status line on every call, so each queue writes
							// one log entry per 10-second cycle.
							RedisQueueManager redisQueue=redisQueueManager.get(k);
							//返回监听线程的状态
							if(!redisQueue.checkstate()){
								//如果线程停止了则重启
								redisQueue.reStart();
							}
						}
					} catch (Exception e) {
						// The catch is inside the loop, so an error never ends the watchdog.
						logger.error("", e);
					}
				}
				
			}
		};
		thread.start();
	}
}
