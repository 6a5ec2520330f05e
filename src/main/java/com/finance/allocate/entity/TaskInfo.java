/*
 * Maps a JPA entity made of a String key, taskUUID, and two plain columns, with no logic beyond
 * getters and setters.
 */
package com.finance.allocate.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "cms_task_info")
public class TaskInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No generator is declared, so taskUUID must be assigned before the entity is persisted.
	 */
	@Id
	private String taskUUID;
	private String corpCode;
	private String taskCode;

	public String getTaskUUID() {
		return taskUUID;
	}

	public void setTaskUUID(String taskUUID) {
		this.taskUUID = taskUUID;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public String getTaskCode() {
		return taskCode;
	}

	public void setTaskCode(String taskCode) {
		this.taskCode = taskCode;
	}
}
