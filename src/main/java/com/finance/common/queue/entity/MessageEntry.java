/*
 * Wraps a message as a string-keyed map; Java serialization of an entry fails unless the map and
 * every value in it are serializable.
 */
package com.finance.common.queue.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * One message of a Redis queue (stored serialized).
 */
public class MessageEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map<String, Object> message;

	public Map<String, Object> getMessage() {
		return message;
	}

	public void setMessage(Map<String, Object> message) {
		this.message = message;
	}
}
