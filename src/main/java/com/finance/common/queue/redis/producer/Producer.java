/*
 * Defines one operation that handles a MessageEntry and returns a boolean result.
 */
package com.finance.common.queue.redis.producer;

import com.finance.common.queue.entity.MessageEntry;

public interface Producer{

	public boolean process(MessageEntry message);
}
