/*
 * Spring-managed bean that starts an approval flow by passing a FlowRecord's fields to TaskDao in
 * a fixed order.
 */
package com.finance.system.toolkit;

import com.finance.system.dao.TaskDao;
import com.finance.system.entity.FlowRecord;

import java.io.Serializable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * 开启审批流程
 */
@Repository("flowEngine")
public class FlowEngine implements Serializable {

	private static final long serialVersionUID = -6505208403445201268L;
	
	/**
	 * Injected by Spring, so instances must come from the application context; one built with new
	 * has a null DAO, and startFlow throws.
	 */
	@Autowired
	private TaskDao taskDao;

	/**
	 * 开启审批流程
	 * @param flowRecord：审批对象
	 */
	public void startFlow(FlowRecord flowRecord) {
		// Arguments are positional: corp, business, unit and user codes, then bill type, record
		// UUID and bill money.
		taskDao.startFlow(
				flowRecord.getCorpCode(), flowRecord.getBusiCode(), flowRecord.getUnitCode(), 
				flowRecord.getUserCode(), flowRecord.getBillType(), flowRecord.getRecordUUID(), 
				flowRecord.getBillMoney());
	}
	
}
