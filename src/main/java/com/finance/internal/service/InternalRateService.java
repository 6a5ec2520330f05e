/*
 * Manages dated internal-account interest-rate adjustments for the current user's corporation
 * through InternalRateDao. It can list adjustments joined with their linked bank accounts, list
 * details with formatted dates, and insert, delete or update one adjustment per call. Write
 * methods read form fields named by a field name plus the index argument. They reject negative
 * rates, execute times for which DateUtil.getDayDiff against the current date is zero or less, and
 * a second adjustment for the same account on the same day. Each successful write appends a trace
 * record, and Spring's class-level @Transactional wraps every public method in a transaction.
 */
package com.finance.internal.service;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.common.entity.AccountRevenue;
import com.finance.exception.FieldDuplicateException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.internal.dao.InternalRateDao;
import com.finance.internal.entity.InternalRate;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.TraceUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("internalRateService")
@Transactional
public class InternalRateService {

	@Autowired
	private InternalRateDao internalRateDao;

	/**
	 * 查询内部帐户利率调整列表
	 * 
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryEntityInfo(QueryBean queryBean) {
		// Saved before the bank-account query and restored after it, so the list query uses the
		// caller's original count even if the first query changed it.
		int count = queryBean.getCount();
	
		List<Map> linkBankAccount = this.internalRateDao.queryLinkBankAccount(queryBean);
		queryBean.setCount(count);
		List<Map> listInfo = this.internalRateDao.queryListInfo(queryBean);
		// Nested-loop join on accountCode: each row gets every matching bank account, name and
		// revenue, each followed by a comma. Two matches A1 and A2 give "A1,A2,"; no match leaves
		// an empty string.
		for (Map info : listInfo) {
			// String.valueOf turns a missing value into the text "null", so such rows match only
			// link rows whose code is also missing.
			String listAccountCode = String.valueOf(EntityUtil.getFieldValue(info, "accountCode"));
			String tempBankAccount = "";
			String tempBankName = "";
			String tempAccountRevenue = "";
			for (Map bankAccount : linkBankAccount) {
				String bankAccoutCode = String.valueOf(EntityUtil.getFieldValue(bankAccount, "accountCode"));
				if (bankAccoutCode.equals(listAccountCode)) {
					tempBankAccount += String.valueOf(EntityUtil.getFieldValue(bankAccount, "bankAccount"))+",";
					tempBankName += String.valueOf(EntityUtil.getFieldValue(bankAccount, "bankAccountName"))+",";
					tempAccountRevenue += String.valueOf(EntityUtil.getFieldValue(bankAccount, "accountRevenue"))+",";
				}
			}
			info.put("bankAccount", tempBankAccount);
			info.put("bankName", tempBankName);
			info.put("accountRevenue", tempAccountRevenue);
		}
		return listInfo;
	}

	/**
	 * 查询内部帐户利率调整详细列表
	 * 
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryEntityDetail(QueryBean queryBean) {
		List<Map> listInfo = this.internalRateDao.queryEntityDetail(queryBean);
		for (Map map : listInfo) {
			// Overwrites the date value with its formatted string, so callers receive text rather
			// than a date.
			map.put("executeTime", DateUtil.formatDate(EntityUtil.getDateValue(map, "executeTime")));
		}
		return listInfo;
	}

	public List<AccountRevenue> getAccountTypeList() {
		return this.internalRateDao.queryEntity(AccountRevenue.class, false, true);
	}

	/**
	 * 添加详细列表信息
	 * 
	 * @param paramMap
	 */
	public void insertEntityInfo(Map<String, String> paramMap, UserBean userBean, int index) {

		// Fields are read as name plus index, so index 2 reads "accountCode2", "interestRate2" and
		// so on.
		InternalRate rate = new InternalRate();
		rate.setLinkUUID(CheckUtil.getUUID());
		rate.setAccountCode(paramMap.get("accountCode" + index));
		rate.setCorpCode(userBean.getCorpCode());
		// The overdraft rate is optional, but a negative value is rejected; a non-numeric value
		// makes Double.valueOf throw NumberFormatException.
		if (!CheckUtil.isEmpty(paramMap.get("overdrawRate" + index))) {
			if (Double.valueOf(paramMap.get("overdrawRate" + index)) < 0.0) {
				throw new FieldNullException("新透支利率");
			}
			rate.setNewOverdrawRate(Double.valueOf(paramMap.get("overdrawRate" + index)));
		}
		if (CheckUtil.isEmpty(paramMap.get("interestRate" + index))) {
			throw new FieldNullException("新内部利率");
		}
		if (Double.valueOf(paramMap.get("interestRate" + index)) < 0.0) {
			throw new FieldNullException("新内部利率");
		}
		rate.setNewInterestRate(Double.valueOf(paramMap.get("interestRate" + index)));

		if (CheckUtil.isEmpty(paramMap.get("executeTime" + index))) {
			throw new FieldNullException("新利率执行时间");
		}

		if (DateUtil.getDayDiff(DateUtil.getDate(paramMap.get("executeTime" + index)), DateUtil.getDate()) <= 0) {
			throw new FieldLengthException("新利率执行时间");
		}

		// Loads the existing adjustments for this account and corporation to detect a second entry
		// on the same day.
		List<Map> list = this.internalRateDao.queryListInfo(paramMap.get("accountCode" + index),
				userBean.getCorpCode());
		boolean isOk = true;
		for (Map map : list) {
			// Both sides are normalized to the start of the day and formatted, so times on the
			// same calendar day count as duplicates.
			if (DateUtil.formatDate(EntityUtil.getDateValue(map, "executeTime"))
					.equals(DateUtil.formatDate(DateUtil.getDateBegin(DateUtil.getDate(paramMap.get("executeTime" + index)))))) {
				isOk = false;
				break;
			}
		}

		if (!isOk) {
			throw new FieldDuplicateException("新利率执行时间");
		}
		// Stored as the start of that day, which keeps it comparable with the duplicate check
		// above.
		rate.setExecuteTime(DateUtil.getDateBegin(DateUtil.getDate(paramMap.get("executeTime" + index))));

		this.internalRateDao.insert(rate);
		String info = "用户：" + userBean.getUserName() + "调整了内部帐户利率";
		this.internalRateDao.insertTraceInfo(userBean, "system_internal_index", TraceUtil.CREATE,
				(info + "linkUUID：" + rate.getLinkUUID()));
	}

	public void delDetail(Map<String, String> paramMap, UserBean userBean, int index) {
		// The date checks use the submitted execute time, while the row itself is found by
		// corporation code and linkUUID.
		if (CheckUtil.isEmpty(paramMap.get("linkUUID" + index))) {
			throw new FieldNullException("主键");
		}
		if (CheckUtil.isEmpty(paramMap.get("executeTime" + index))) {
			throw new FieldNullException("新利率执行时间");
		}

		if (DateUtil.getDayDiff(DateUtil.getDate(paramMap.get("executeTime" + index)), DateUtil.getDate()) <= 0) {
			throw new FieldLengthException("新利率执行时间");
		}
		InternalRate entity = this.internalRateDao.getEntityByID(InternalRate.class,
				userBean.getCorpCode(), "linkUUID", paramMap.get("linkUUID" + index));
		this.internalRateDao.delete(entity);
		String info = "用户:" + userBean.getUserName() + ",对内部帐户利率进行了删除！";
		this.internalRateDao.insertTraceInfo(userBean, "system_internal_index", TraceUtil.DELETE,
				(info + "linkUUID：" + entity.getLinkUUID()));
	}

	public void update(Map<String, String> paramMap, UserBean userBean, int index) {

		if (CheckUtil.isEmpty(paramMap.get("linkUUID" + index))) {
			throw new FieldNullException("主键");
		}

		if (CheckUtil.isEmpty(paramMap.get("executeTime" + index))) {
			throw new FieldNullException("新利率执行时间");
		}

		if (DateUtil.getDayDiff(DateUtil.getDate(paramMap.get("executeTime" + index)), DateUtil.getDate()) <= 0) {
			throw new FieldLengthException("新利率执行时间");
		}

		if (CheckUtil.isEmpty(paramMap.get("interestRate" + index))) {
			throw new FieldNullException("新内部利率");
		}

		if (Double.valueOf(paramMap.get("interestRate" + index)) < 0) {
			throw new FieldLengthException("新内部利率");
		}

		// Fetched by corporation code and linkUUID, so only rows of the user's own corporation are
		// addressed.
		InternalRate entity = this.internalRateDao.getEntityByID(InternalRate.class,
				userBean.getCorpCode(), "linkUUID", paramMap.get("linkUUID" + index));
		entity.setExecuteTime(DateUtil.getDateBegin(DateUtil.getDate(paramMap.get("executeTime" + index))));
		entity.setNewInterestRate(Double.valueOf(paramMap.get("interestRate" + index)));

		if (!CheckUtil.isEmpty(paramMap.get("overdrawRate" + index))) {
			if (Double.valueOf(paramMap.get("overdrawRate" + index)) < 0) {
				throw new FieldLengthException("新透支利率");
			}
			entity.setNewOverdrawRate(Double.valueOf(paramMap.get("overdrawRate" + index)));
		}
		// Duplicate lookup uses the stored account code, since the update does not change the
		// account.
		List<Map> list = this.internalRateDao.queryListInfo(entity.getAccountCode(), userBean.getCorpCode());
		boolean isOk = true;
		for (Map map : list) {
			// Skips the row being edited, so keeping its current date does not count as a clash
			// with itself.
			if (!EntityUtil.getStringValue(map, "linkUUID").equals(paramMap.get("linkUUID" + index))) {
				if (DateUtil.formatDate(EntityUtil.getDateValue(map, "executeTime"))
						.equals(DateUtil.formatDate(DateUtil.getDateBegin(DateUtil.getDate(paramMap.get("executeTime" + index)))))) {
					isOk = false;
					break;
				}
			}
		}
		if (!isOk) {
			throw new FieldDuplicateException("新利率执行时间");
		}
		this.internalRateDao.update(entity);
		String info = "用户:" + userBean.getUserName() + ",对内部帐户利率进行了修改！";
		// Logged under "internal_rate_index", while insert and delete log under
		// "system_internal_index".
		this.internalRateDao.insertTraceInfo(userBean, "internal_rate_index", TraceUtil.MODIFY,
				(info + "linkUUID：" + entity.getLinkUUID()));
	}
}
