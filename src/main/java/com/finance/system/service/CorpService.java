/*
 * Creates, updates, deletes and enables or disables company records through CorpDao, each public
 * method running in a transaction. Creation checks for a unique corp code, fills fields via
 * checkCorpInfoParamMap, inserts the record, then seeds that company's data with
 * insertCorpInfoData. Deletion removes that data before the record itself. Every update also
 * queues a SynchronInfo row, and the remaining public methods pass straight through to the DAO.
 */
package com.finance.system.service;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.common.entity.SynchronInfo;
import com.finance.exception.DeleteHoldException;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.exception.FieldUsedException;
import com.finance.system.bean.SignCustomerInfo;
import com.finance.system.dao.CorpDao;
import com.finance.system.entity.CorpInfo;
import com.finance.system.entity.TradeInfo;
import com.finance.toolkit.CheckUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("corpService")
@Transactional
public class CorpService {

	@Autowired
	private CorpDao corpDao;

	public List<Map> queryCorpInfo(QueryBean queryBean) {
		return corpDao.queryCorpInfo(queryBean);
	}
	
	public CorpInfo getCorpInfoByCorpCode(String corpCode){
		return corpDao.getCorpInfoByCorpCode(corpCode);
	}
	
	public CorpInfo getCorpInfoByCorpNum(String corpNum, String platCode){
		return corpDao.getCorpInfoByCorpNum(corpNum, platCode);
	}
	public CorpInfo getCorpInfoByCorpNum(String corpNum){
		return corpDao.getCorpInfoByCorpNum(corpNum);
	}
	public SignCustomerInfo getSignCustInfo(String custId){
		return corpDao.getCustInfo(custId);
	}
	public Map getCorpInfoBy(String custId){
		return corpDao.getCorpInfoBy(custId);
	}
	/**
	 * Type "delete" is refused when holdFlag is 1. "limit" sets status 0 and stamps limitTime with
	 * the current time, "usage" sets status 1 and clears limitTime, and any other type does
	 * nothing beyond the existence check.
	 */
	public void manageCorpInfo(String id, String type, UserBean userBean) {

		CorpInfo corpInfo = corpDao.getCorpInfoByCorpUUID(CheckUtil.getInteger(id));
		if (corpInfo == null)
			throw new EntityLostException();

		if ("delete".equals(type)) {

			if (corpInfo.getHoldFlag() == 1) {
				throw new DeleteHoldException();
			} else {
				// Dependent company data is deleted before the CorpInfo row that it is keyed to by
				// corp code.
				corpDao.deleteCorpInfoData(corpInfo.getCorpCode());
				corpDao.delete(corpInfo);
			}
		} else if ("limit".equals(type)) {

			corpInfo.setStatusCode(0);
			corpInfo.setLimitTime(new Date());
			corpDao.update(corpInfo);

		} else if ("usage".equals(type)) {
			corpInfo.setStatusCode(1);
			corpInfo.setLimitTime(null);
			corpDao.update(corpInfo);
		}
	}
	
	public Map<String,Object> getCorpInfo(QueryBean queryBean){
		return corpDao.getCorpInfo(queryBean);
	}
	
	public void insertCorpInfo(Map<String, String> paramMap, UserBean userBean) {

		CorpInfo corpInfo = new CorpInfo();

		String corpCode = paramMap.get("corpCode");
		if (CheckUtil.isEmpty(corpCode)) {
			throw new FieldNullException("机构代码");
		}
		if (CheckUtil.isOverLength(corpCode, 100)) {
			throw new FieldLengthException("机构代码");
		}
		// Corp codes are checked for uniqueness across all companies, not within one scope.
		CorpInfo checkCorpInfo = corpDao.getCorpInfoByCorpCode(corpCode);
		if (checkCorpInfo != null) {
			throw new FieldUsedException("机构代码");
		}

		corpInfo.setCorpCode(corpCode);

		checkCorpInfoParamMap(corpInfo, paramMap);
		
		corpInfo.setCreateTime(new Date());
		corpInfo.setHoldFlag(0);
		// showIndex is the total CorpInfo count before the insert, so a new company sorts after
		// the existing ones.
		corpInfo.setShowIndex(corpDao.count(CorpInfo.class));
		corpInfo.setStatusCode(1);

		corpDao.insert(corpInfo);
		// Runs after the insert and receives the new corp code, the acting user's corp code and
		// that user's default password.
		corpDao.insertCorpInfoData(corpCode, userBean.getCorpCode(), userBean.getDefaultPassword());
	}

	public void updateCorpInfo(Map<String, String> paramMap, UserBean userBean) {

		Integer corpUUID = CheckUtil.getInteger(paramMap.get("corpUUID"));
		CorpInfo corpInfo = corpDao.getCorpInfoByCorpUUID(corpUUID);
		if (corpInfo == null)
			throw new EntityLostException();

		checkCorpInfoParamMap(corpInfo, paramMap);
		corpDao.update(corpInfo);
		// After each successful update, queues a synchronisation record linked by corp code with a
		// fresh serial ID and fixed flag values. The corp code itself is never changed by an
		// update.
		SynchronInfo synchronInfo = new SynchronInfo();
		synchronInfo.setSerialID(CheckUtil.getUUID());
		synchronInfo.setCorpCode(corpInfo.getCorpCode());
		synchronInfo.setLinkUUID(corpInfo.getCorpCode());
		synchronInfo.setSyncType(1);
		synchronInfo.setSyncFlag(2);
		synchronInfo.setSendFlag(0);
		corpDao.insert(synchronInfo);      
	}

	private void checkCorpInfoParamMap(CorpInfo corpInfo, Map<String, String> paramMap) {

		String corpName = paramMap.get("corpName");
		if (CheckUtil.isEmpty(corpName)) {
			throw new FieldNullException("机构名称");
		}
		if (CheckUtil.isOverLength(corpName, 200)) {
			throw new FieldLengthException("机构名称");
		}
		corpInfo.setCorpName(corpName);

		// tradeUUID must resolve to a TradeInfo, or EntityLostException is thrown. The company
		// stores the trade's code, not the UUID.
		TradeInfo tradeInfo = corpDao.getEntity(TradeInfo.class, paramMap.get("tradeUUID"));
		if (tradeInfo == null)
			throw new EntityLostException();
		corpInfo.setTradeCode(tradeInfo.getTradeCode());

		// Contact, phone, address and memo are optional. Each is only length-checked: 100, 100,
		// 200 and 500 characters respectively.
		String corpContact = paramMap.get("corpContact");
		if (CheckUtil.isOverLength(corpContact, 100)) {
			throw new FieldLengthException("联系人");
		}
		corpInfo.setCorpContact(corpContact);

		String corpPhone = paramMap.get("corpPhone");
		if (CheckUtil.isOverLength(corpPhone, 100)) {
			throw new FieldLengthException("电话");
		}
		corpInfo.setCorpPhone(corpPhone);

		String corpAddress = paramMap.get("corpAddress");
		if (CheckUtil.isOverLength(corpAddress, 200)) {
			throw new FieldLengthException("地址");
		}
		corpInfo.setCorpAddress(corpAddress);

		String corpMemo = paramMap.get("corpMemo");
		if (CheckUtil.isOverLength(corpMemo, 500)) {
			throw new FieldLengthException("备注信息");
		}
		corpInfo.setCorpMemo(corpMemo);

	}
	
	public boolean verifyPollCode(QueryBean queryBean){
		return corpDao.verifyPollCode(queryBean);
	}
}
