package com.finance.common.queue.redis.consumer;

import com.finance.common.queue.entity.MessageEntry;

/**
 * Handler that RedisQueueManager workers create by reflection for each popped MessageEntry, so an
 * implementation needs a public no-argument constructor; the boolean result is ignored.
 */
public interface Consumer {
	public boolean process(MessageEntry obj);
}
