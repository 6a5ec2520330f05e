/*
 * Reads and updates the internal account detail ledger. confirmAccountDetail marks a
 * comma-separated list of detail rows with a business code, user and confirmation time through a
 * positional SQL update. queryEntityInfo builds the paged query over v_internal_detail in the same
 * steps as the balance query: clear the bean's parameters, bind each named value as its clause is
 * appended, set the text, then run it. Results are always limited to the corporation, a unit set
 * and the user's permitted accounts. They can be narrowed further by dates, account fields, amount
 * range and trade flag.
 */
package com.finance.internal.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 功能说明：内部账户明细帐
 */
@Repository("internalDetailDao")
public class InternalDetailDao extends CommonDao {
	// 保存用户操作数据
	public void confirmAccountDetail(String corpCode, String busiCode, String userCode, Date confirmTime, String detailCode) {
		// The parameter array holds busiCode, userCode and confirmTime, then one entry per code,
		// then corpCode last. With two codes the array has 6 slots and corpCode sits at index 5.
		String[] codes = detailCode.split(",");
		StringBuffer marks = new StringBuffer();
		Object[] params = new Object[codes.length + 4];
		params[0] = busiCode;
		params[1] = userCode;
		params[2] = confirmTime;
		for (int i = 0; i < codes.length; i++) {
			if (i > 0) {
				marks.append(",");
			}
			marks.append("?");
			// Each code is trimmed, and one pair of surrounding single quotes is removed. So
			// "'A1', B2" binds A1 and B2 as plain values.
			params[3 + i] = codes[i].trim().replaceAll("^'(.*)'$", "$1");
		}
		params[params.length - 1] = corpCode;
		// Only the ? markers are joined into the SQL text, and the codes themselves are bound as
		// parameters. Only rows whose im_cust_no equals corpCode are updated.
		String sql = "update bis_acc_dtl set busiCode=?,userCode=?,confirmTime=? where serial_id in (" + marks + ") and im_cust_no=?";
		execute(sql, params);
	}
	
	public List<Map> queryEntityInfo(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();
		hql.append("select a.* from v_internal_detail a ");
		hql.append("where a.corpCode=:corpCode ");
		// Removes parameters left from an earlier query on the same bean.
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		
		String unitUUID = (String) queryBean.getParam("unitUUID");
		// With unitUUID values, the units come from that list. Otherwise they come from the user's
		// units with statusCode 1, which is the only case that binds userCode.
		if (CheckUtil.isNotEmpty(unitUUID)) {
			hql.append("and a.unitCode in (select sui.unitCode from sys_unit_info sui where sui.corpCode=:corpCode and sui.unitUUID in (")
				.append(addInLimit(queryBean, "unitUUID", unitUUID)).append(") ) ");
		} else {
			hql.append("and a.unitCode in (");
			hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
			hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
			hql.append(") ");
			queryBean.addLimit("userCode", queryBean.getUserCode());
		}
		
		// 数据限制
		hql.append("and a.accountCode in (select baa.accountCode from bus_account_associated baa where baa.corpCode=:corpCode and baa.bankAccount in (");
		hql.append("select sua.accountCode from sys_user_account sua where sua.corpCode=:corpCode and sua.userCode=:limitUserCode");
		hql.append(")) ");
		// Bound under its own name, because userCode is set only on the fallback branch above.
		queryBean.addLimit("limitUserCode", queryBean.getUserCode());
		
		String beginDate = (String) queryBean.getParam("beginDate"); // 起止日期
		if (CheckUtil.isNotEmpty(beginDate)) {
			Date beginDateTime = DateUtil.getBeginDate(beginDate);
			hql.append("and a.tradeTime >=:beginDate ");
			queryBean.addLimit("beginDate", beginDateTime);
		}
		
		String endDate = (String) queryBean.getParam("endDate");// 截止日期
		if (CheckUtil.isNotEmpty(endDate)) {
			Date endDateTime = DateUtil.getEndDate(endDate);
			hql.append("and a.tradeTime <=:endDate ");
			queryBean.addLimit("endDate", endDateTime);
		}
		
		String accountCode = (String) queryBean.getParam("accountCode"); // 账户号
		if (CheckUtil.isNotEmpty(accountCode)) {
			hql.append("and a.accountCode like :accountCode ");
			queryBean.addLimit("accountCode", "%" + accountCode + "%");
		}
		
		String accountName = (String) queryBean.getParam("accountName");
		if (CheckUtil.isNotEmpty(accountName)) {
			hql.append("and a.accountName like :accountName ");
			queryBean.addLimit("accountName", "%" + accountName + "%");
		}
		
		String bankAccount = (String) queryBean.getParam("bankAccount");
		if (CheckUtil.isNotEmpty(bankAccount)) {
			hql.append("and a.bankAccount like :bankAccount ");
			queryBean.addLimit("bankAccount", "%" + bankAccount + "%");
		}
		
		Double minMoney = CheckUtil.getDouble((String) queryBean.getParam("minMoney")); // 交易金额范围
		if (CheckUtil.isNotEmpty(minMoney)) {
			// Both amount bounds are inclusive, and each one applies on its own. Giving only
			// minMoney leaves the upper end open.
			hql.append("and a.tradeMoney >=:minMoney ");
			queryBean.addLimit("minMoney", minMoney);
		}
		
		Double maxMoney = CheckUtil.getDouble((String) queryBean.getParam("maxMoney"));
		if (CheckUtil.isNotEmpty(maxMoney)) {
			hql.append("and a.tradeMoney <=:maxMoney ");
			queryBean.addLimit("maxMoney", maxMoney);
		}
		
		Integer detailUUID = CheckUtil.getInteger((String) queryBean.getParam("detailUUID"));// 交易方向
		if (CheckUtil.isNotEmpty(detailUUID)) {
			// The detailUUID parameter, read as an integer, is matched against tradeFlag.
			hql.append("and a.tradeFlag =:detailUUID ");
			queryBean.addLimit("detailUUID", detailUUID);
		}
		
		String sortName = (String) queryBean.getParam("sort");
		String sortType = (String) queryBean.getParam("order");
		// 排序字段只允许列名和asc/desc，否则使用默认排序
		if (CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)
				&& sortName.matches("\\w+(,\\w+)*") && sortType.matches("(?i)(asc|desc)(,(asc|desc))*")) {
			// For example, sort=tradeTime with order=ASC gives "order by a.tradeTime ASC". The
			// case-insensitive check accepts any letter case. If there are fewer directions than
			// columns, the later columns get none.
			String[] sortNames = sortName.split(",");
			String[] sortTypes = sortType.split(",");
			hql.append("order by ");
			for (int i = 0; i < sortNames.length; i++) {
				if (i > 0) {
					hql.append(",");
				}
				hql.append("a.").append(sortNames[i]).append(" ").append(i < sortTypes.length ? sortTypes[i] : "");
			}
		} else {
			// Default ordering when sort or order is missing or fails a check: newest trades
			// first.
			hql.append("order by a.tradeTime desc");
		}
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	// 逗号分隔的取值逐个绑定为命名参数，返回参数占位列表
	private String addInLimit(QueryBean queryBean, String name, String values) {
		// Binds each trimmed item as name0, name1 and so on, and returns the matching
		// ":name0,:name1" text for the in (...) clause.
		String[] items = values.split(",");
		StringBuffer names = new StringBuffer();
		for (int i = 0; i < items.length; i++) {
			if (i > 0) {
				names.append(",");
			}
			names.append(":").append(name).append(i);
			queryBean.addLimit(name + i, items[i].trim());
		}
		return names.toString();
	}
}
