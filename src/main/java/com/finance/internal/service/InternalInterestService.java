/*
 * Builds the internal interest views: settlement lists enriched with a date range and each
 * account's linked bank accounts, per-entry interest details with formatted trade times, and the
 * interest total over all matching entries. All queries go through InternalInterestDao, and the
 * QueryBean passed in is also modified (its count is restored, or its query-all flag is set).
 */
package com.finance.internal.service;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.common.entity.AccountRevenue;
import com.finance.internal.dao.InternalInterestDao;
import com.finance.toolkit.ArithUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("internalInterestService")
@Transactional
public class InternalInterestService {

	@Autowired
	private InternalInterestDao internalInterestDao;
	
	public List<Map> queryEntityInfo(QueryBean queryBean) {
		// queryLinkBankAccount receives the same QueryBean, so the count is saved and put back
		// before queryListInfo uses it.
		int count = queryBean.getCount();
		List<Map> linkBankAccount = this.internalInterestDao.queryLinkBankAccount(queryBean);
		queryBean.setCount(count);
		List<Map> listInfo = this.internalInterestDao.queryListInfo(queryBean);
		
		// Each row gets rangeTime "begin~end" and three lists built from the link rows sharing its
		// accountCode, each ending in a comma: accounts A and B give "A,B,". With no match, the
		// lists are empty strings. Codes are compared as String.valueOf text.
		for (Map info : listInfo) {
			String range= DateUtil.formatDate(EntityUtil.getDateValue(info, "beginTime"))+"~"+ DateUtil.formatDate(EntityUtil.getDateValue(info, "endTime"));
			info.put("rangeTime", range);
			String listAccountCode = String.valueOf(EntityUtil.getFieldValue(info, "accountCode"));
			String tempBankAccount = "";
			String tempBankName = "";
			String tempAccountRevenue = "";
			for (Map bankAccount : linkBankAccount) {
				String bankAccoutCode = String.valueOf(EntityUtil.getFieldValue(bankAccount, "accountCode"));
				if (bankAccoutCode.equals(listAccountCode)) {
					tempBankAccount += (String.valueOf(EntityUtil.getFieldValue(bankAccount, "bankAccount")) + ",");
					tempBankName += (String.valueOf(EntityUtil.getFieldValue(bankAccount, "bankAccountName")) + ",");
					tempAccountRevenue += (String.valueOf(EntityUtil.getFieldValue(bankAccount, "accountRevenue")) + ",");
				}
			}
			info.put("bankAccount", tempBankAccount);
			info.put("bankName", tempBankName);
			info.put("accountRevenue", tempAccountRevenue);
		}
		return listInfo;
	}

	public Map<String, Object> getEntityInfo(QueryBean queryBean) {
		Map<String, Object> dataMap = this.internalInterestDao.getEntityInfo(queryBean);
		return dataMap;
	}

	public List<Map> queryEntityDetail(QueryBean queryBean) {
		List<Map> listDetail = this.internalInterestDao.queryEntityDetail(queryBean);
		for (Map map : listDetail) {
			map.put("tradeTime", DateUtil.formatDate(EntityUtil.getDateValue(map, "tradeTime")));
		}
		return listDetail;
	}

	public double sumInterestMoney(QueryBean queryBean) {
		// Sets the query-all flag on the caller's bean, then sums each row's interestMoney with
		// ArithUtil.add; an empty result gives 0.
		queryBean.setQueryAllFlag();
		double sumInterestMoney = 0;
		List<Map> listDetail = this.internalInterestDao.queryEntityDetail(queryBean);
		for (Map bean : listDetail) {
			sumInterestMoney = ArithUtil.add(EntityUtil.getDoubleValue(bean, "interestMoney"), sumInterestMoney);
		}
		return sumInterestMoney;
	}
	
  public List<Map> queryInternalBankAccList(QueryBean queryBean) {
		List<Map> dayaList = this.internalInterestDao.queryInternalBankAccList(queryBean);
	    
	    return dayaList;
	}

  public List<AccountRevenue> getAccountTypeList() {
    return internalInterestDao.queryEntity(AccountRevenue.class, false, true);
  }

  /**
   * Exposes the DAO's audit write so callers can log against a menu code and operation type.
   */
  public void insertTraceInfo(UserBean userBean,String menuCode,Integer operateType,String operateInfo) {
    internalInterestDao.insertTraceInfo(userBean, menuCode, operateType, operateInfo);
  }
}
