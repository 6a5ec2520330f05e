/*
 * Task implementation whose execute method takes no action.
 */
package com.finance.weixin.task;

import com.finance.common.task.Task;

public class TodoTemplateTask implements Task {
	
	

	@Override
	public void execute() {
	}

}
