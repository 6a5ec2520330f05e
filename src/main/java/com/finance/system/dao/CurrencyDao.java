/*
 * Queries the currency table sys_currency_info for one enterprise: by filters, by UUID, code or
 * Chinese name, or for the standard currency. It also reads a currency's deposit code from
 * init_currency_deposit. Filter queries register a value on the QueryBean for each :named
 * placeholder. Direct lookups bind corpCode first and the key second, and return the first row or
 * null.
 */
package com.finance.system.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.common.entity.CurrencyDeposit;
import com.finance.system.entity.CurrencyInfo;
import com.finance.toolkit.CheckUtil;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("currencyDao")
public class CurrencyDao extends CommonDao {

	/**
	 * 通过条件查询币种信息
	 * @param queryBean statusCode 状态,currencyCode 币种编号,chineseName币种名称
	 * @return
	 */
	public List<Map> queryEntityInfo(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();
		hql.append("select ");
		hql.append("a.currencyUUID,a.currencyCode,a.chineseName,a.englishName,a.depositCode,a.statusCode,a.standardFlag,");
		hql.append("s.statusName,b.typeName standardName ");
		hql.append("from sys_currency_info a ");
		hql.append("left join init_status_info s on a.statusCode=s.statusCode ");
		hql.append("left join init_select_info b on a.standardFlag=b.typeCode ");
		hql.append("where a.corpCode=:corpCode ");
		queryBean.clearLimit();
		// The query is scoped to the enterprise the bean's getCorpCode returns. Limits are cleared
		// first, and each :name appended below gets a matching addLimit.
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		//状态
		String statusCode = (String) queryBean.getParam("statusCode");
		if (CheckUtil.isNotEmpty(statusCode)) {
			hql.append("and a.statusCode=:statusCode ");
			// A non-numeric statusCode makes Integer.valueOf throw NumberFormatException instead
			// of skipping the filter.
			queryBean.addLimit("statusCode", Integer.valueOf(statusCode));
		}
		//币种编号
		String currencyCode = (String) queryBean.getParam("currencyCode");
		if (CheckUtil.isNotEmpty(currencyCode)) {
			hql.append("and a.currencyCode like :currencyCode ");
			// The code is upper-cased and wrapped for a substring match, so input cn is bound as
			// %CN%.
			queryBean.addLimit("currencyCode", "%" + currencyCode.toUpperCase() + "%");
		}
		//币种名称
		String chineseName = (String) queryBean.getParam("chineseName");
		if (CheckUtil.isNotEmpty(chineseName)) {
			hql.append("and a.chineseName like :chineseName ");
			queryBean.addLimit("chineseName", "%" + chineseName + "%");
		}
		// Rows come back with the highest showIndex first.
		hql.append("order by a.showIndex desc");
		//2、执行查询
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}

	/**
	 * 通过币种UUID获取币种
	 * @param queryBean id 币种UUID
	 * @return
	 */
	public Map<String,Object> getEntityInfo(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();
		hql.append("select ");
		hql.append("a.*,s.statusName,b.typeName standardName,h.holdName ");
		hql.append("from sys_currency_info a ");
		hql.append("left join init_status_info s on a.statusCode=s.statusCode ");
		hql.append("left join init_select_info b on a.standardFlag=b.typeCode ");
		hql.append("left join init_hold_info   h on a.holdFlag=h.holdCode ");
		hql.append("where a.corpCode=:corpCode and a.currencyUUID=:currencyUUID");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		// The id parameter is converted with CheckUtil.getInteger, and the row must also belong to
		// the bean's enterprise, so another enterprise's UUID yields null.
		queryBean.addLimit("currencyUUID", CheckUtil.getInteger((String) queryBean.getParam("id")));
		//2、执行查询
		queryBean.setQuery(hql.toString());
		List<Map> dataList=query(queryBean);
		if(CheckUtil.isNotEmpty(dataList)){
			return dataList.get(0);
		}
		return null;
	}

	/**
	 * 通过币种UUID获取币种
	 * @param corpCode 企业编码
	 * @param currencyUUID 币种UUID
	 * @return
	 */
	public CurrencyInfo getEntityByUUID(String corpCode,Integer currencyUUID) {
		String hql="from sys_currency_info sci where sci.corpCode=? and sci.currencyUUID=? ";
		List<CurrencyInfo> list=query(hql,corpCode,currencyUUID);
		// Returns the first row when CheckUtil.isNotEmpty accepts the list, or null otherwise; the
		// lookups by code and by Chinese name work the same way.
		if(CheckUtil.isNotEmpty(list)){
			return list.get(0);
		}
		return null;
	}

	/**
	 * 通过币种编码获取币种
	 * @param corpCode 企业编码
	 * @param currencyCode 币种编码
	 * @return
	 */
	public CurrencyInfo getEntityByCode(String corpCode,String currencyCode) {
		String hql="from sys_currency_info sci where sci.corpCode=? and sci.currencyCode=? ";
		List<CurrencyInfo> list=query(hql,corpCode,currencyCode);
		if(CheckUtil.isNotEmpty(list)){
			return list.get(0);
		}
		return null;
	}

	/**
	 * 通过币种名称获取币种
	 * @param corpCode 企业编码
	 * @param chineseName 币种名称
	 * @return
	 */
	public CurrencyInfo getEntityByCnName(String corpCode,String chineseName) {
		String hql="from sys_currency_info sci where sci.corpCode=? and sci.chineseName=? ";
		List<CurrencyInfo> list=query(hql,corpCode,chineseName);
		if(CheckUtil.isNotEmpty(list)){
			return list.get(0);
		}
		return null;
	}

	/**
	 * 根据币种代码查询保证金代码
	 * @param currencyCode 币种代码，如：CNY
	 * @return
	 */
	public CurrencyDeposit getCurrencyDepositByCode(String currencyCode) {
		// Unlike the other lookups here, this one has no corpCode condition, so the mapping from
		// currency code to deposit code is the same for every enterprise.
		String hql="from init_currency_deposit a where a.currencyCode=? ";
		List<CurrencyDeposit> list=query(hql,currencyCode);
		if(CheckUtil.isNotEmpty(list)){
			return list.get(0);
		}
		return null;
	}

	/**
	 * 通过企业编码查询币种信息
	 * @param corpCode 企业编码
	 * @return
	 */
	public List<CurrencyInfo> queryEntityByCorpCode(String corpCode) {
		String hql = "from sys_currency_info sci where sci.corpCode=?";
		return query(hql,corpCode);
	}

	/***
	 * 通过corpCode查询企业的默认币种信息
	 * @param corpCode 企业编号
	 * @return
	 */
	public List<CurrencyInfo> queryStandardCurrencyInfo(String corpCode){
		// Returns a list rather than one row: it is empty when no currency of the enterprise has
		// standardFlag 1 and holds every row that does.
		String hql="from sys_currency_info sci where sci.corpCode=? and sci.standardFlag=1";
		return query(hql,corpCode);
	}


}
