/*
 * Moves a unit record in sys_unit_info from its initial bill status to a pass status or a back
 * status when an approval flow ends. auditFlow chooses the status from the flow result.
 * updateCorpInfoStatus splits billCode into its two key parts and runs a conditional update
 * through CommonDao.
 */
package com.finance.platform.toolkit;

import com.finance.toolkit.ConstantUtil;
import com.finance.common.dao.CommonDao;

import java.io.Serializable;

/**
 * 
 * 类名称：UnitFlowUtil 类描述：处理 单位审核流程后台数据
 * 
 */
public class UnitFlowUtil implements Serializable {
	private static final long serialVersionUID = 7986549048647185144L;

	private CommonDao commonDao;

	public UnitFlowUtil(CommonDao dao) {
		this.commonDao = dao;
	}

	/**
	 * 审核完成 并修改业务信息
	 */
	public void auditFlow(String corpCode, String busiCode, Integer billType, String billCode, Integer flowStatus,
			Integer initStatus, Integer passStatus, Integer backStatus) {
		// 50：流程全部审核通过
		if (ConstantUtil.FLOW_STATUS_PASS == flowStatus.intValue()) {
			updateCorpInfoStatus(corpCode, billType, billCode, initStatus, passStatus);
			addToFlowUnit(billCode);
		} else {
			updateCorpInfoStatus(corpCode, billType, billCode, initStatus, backStatus);
		}
	}

	private void addToFlowUnit(String billCode) {
	}

	// billCode 格式为 corpCode-unitCode
	private void updateCorpInfoStatus(String unitCode, Integer billType, String billCode, Integer initStatus,
			Integer billStatus) {
		// billCode must contain a hyphen: "C01-U07" gives corpCode C01 and unitCode U07, while a
		// code without one makes parts[1] throw ArrayIndexOutOfBoundsException.
		String[] parts = billCode.split("-");
		String sql = "update sys_unit_info  set billStatus=? where corpCode=? and unitCode=? and  billStatus=?";
		commonDao.execute(sql, billStatus, parts[0], parts[1], initStatus);

	}
}
