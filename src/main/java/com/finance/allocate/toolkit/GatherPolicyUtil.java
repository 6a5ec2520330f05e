/*
 * Applies an audit result to a gather policy by moving its status from initStatus to the pass or
 * back status. A pass also records a sync entry for the policy. Both paths use one guarded SQL
 * update, run through the CommonDao given to the constructor.
 */
package com.finance.allocate.toolkit;

import com.finance.allocate.entity.BisGatherPolicy;
import com.finance.common.dao.CommonDao;
import com.finance.common.entity.SynchronInfo;
import com.finance.toolkit.ConstantUtil;
import com.finance.toolkit.CheckUtil;

import java.io.Serializable;

public class GatherPolicyUtil implements Serializable {
	
	private static final long serialVersionUID = 7986549048647185144L;
	
	/**
	 * 公用dao
	 */
	private CommonDao commonDao;
	
	/**
	 * @param dao 公用dao
	 */
	public GatherPolicyUtil(CommonDao dao){
		this.commonDao = dao;
	}
	
	/**
	 * 审核流
	 */
	public void auditFlow(String corpCode,String busiCode,Integer billType,String billCode,
			Integer flowStatus,Integer initStatus,Integer passStatus,Integer backStatus){
		if(ConstantUtil.FLOW_STATUS_PASS == flowStatus){
			
			updateCorpInfoStatus(corpCode,billType,billCode,initStatus,passStatus);
			
			// The policy is found by corp code with policyCode equal to billCode, and its corp and
			// linkUUID fill the sync record.
			BisGatherPolicy gatherPolicy = this.commonDao.getEntityByID(BisGatherPolicy.class, corpCode, "policyCode", billCode);
			
			SynchronInfo synchronInfo = new SynchronInfo();
			synchronInfo.setSerialID(CheckUtil.getUUID());
			synchronInfo.setCorpCode(gatherPolicy.getCorpCode());
			synchronInfo.setLinkUUID(gatherPolicy.getLinkUUID());
			synchronInfo.setSyncType(3);
			synchronInfo.setSyncFlag(1);
			synchronInfo.setSendFlag(0);
			this.commonDao.insert(synchronInfo);
		  
		}else{
			
			updateCorpInfoStatus(corpCode,billType,billCode,initStatus,backStatus);
			
		}	
		
	}
	
	/**
	 * 更新策略状态
	 * @param corpCode
	 * @param billType
	 * @param billCode
	 * @param initStatus
	 * @param billStatus
	 */
	private void updateCorpInfoStatus(String corpCode,Integer billType,String billCode,Integer initStatus,Integer billStatus){
		// The billStatus=? condition changes only a policy still in initStatus. Otherwise no row
		// changes, and the count is not checked, so a pass still writes the sync record.
		String sql = "update bis_gather_policy set billStatus=? where corpCode=? and billStatus=? and policyCode=?";
		this.commonDao.execute(sql, billStatus,corpCode,initStatus,billCode);
	}
}
