/*
 * Plain holder for one queue definition that keeps every setting, thread and sleep included, as
 * the raw String, so whoever reads it parses numbers itself.
 */
package com.finance.common.queue.entity;

/**
 * One queue of wx_redis_queue.xml.
 */
public class QueueConfig {

	private String id;
	private String mClass;
	private String thread;
	private String description;
	private String sleep;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Bean introspection reads getmClass and setmClass as a property named mClass.
	 */
	public String getmClass() {
		return mClass;
	}

	public void setmClass(String mClass) {
		this.mClass = mClass;
	}

	public String getThread() {
		return thread;
	}

	public void setThread(String thread) {
		this.thread = thread;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSleep() {
		return sleep;
	}

	public void setSleep(String sleep) {
		this.sleep = sleep;
	}
}
