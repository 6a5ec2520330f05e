/*
 * Moves a corporation record in sys_corp_info from its initial bill status to either a pass status
 * or a back status once an approval flow ends. auditFlow picks the target status from the flow
 * result, and updateCorpInfoStatus runs one conditional update through the injected CommonDao.
 */
package com.finance.platform.toolkit;

import com.finance.toolkit.ConstantUtil;
import com.finance.common.dao.CommonDao;

import java.io.Serializable;

/**
 * 
 * 类名称：CorpFlowUtil 
 * 类描述：处理 审核流程后台数据 
 * 
 */
public class CorpFlowUtil implements Serializable {
	private static final long serialVersionUID = 7986549048647185144L;

	private CommonDao commonDao;

	public CorpFlowUtil(CommonDao dao) {
		this.commonDao = dao;
	}

	/**
	 * 审核完成 并修改业务信息
	 */
	public void auditFlow(String corpCode,String busiCode, Integer billType, String billCode, Integer flowStatus, Integer initStatus,
			Integer passStatus, Integer backStatus) {
		// 50：流程全部审核通过
		if (ConstantUtil.FLOW_STATUS_PASS == flowStatus.intValue()) {
			updateCorpInfoStatus(corpCode,billType, billCode, initStatus, passStatus);
		} else {
			updateCorpInfoStatus(corpCode,billType, billCode, initStatus, backStatus);
		}
	}

	/**
	 * The where clause also requires billStatus to equal initStatus, so a row already moved to
	 * another status is left unchanged.
	 */
	private void updateCorpInfoStatus(String corpCode,Integer billType, String billCode, Integer initStatus,
			Integer billStatus) {
		String sql = "update sys_corp_info set billStatus=? where corpCode=? and billStatus=?";
		commonDao.execute(sql,  billStatus, billCode, initStatus);

	}
}
