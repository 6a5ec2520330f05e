/*
 * Builds filtered queries over ticket statuses and ticket records, then runs them through
 * CommonDao.query. Each query method clears the QueryBean's limits first. It then appends an
 * optional clause for each non-empty parameter, registers the named value with addLimit in the
 * same step, and sets the finished text on the bean. The unit restriction either follows a list of
 * unit UUIDs or falls back to the units linked to the current user. getTicketReport aggregates
 * counts and money per type, status and corp, while queryTicketReceive returns individual rows
 * from a view.
 */
package com.finance.report.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("ticketTrendDao")
public class TicketTrendDao extends CommonDao {

	/**
	 * Returns ticket status rows with a positive code in ascending code order. The rows can be
	 * narrowed to one statusCode, to a comma list, or to both at once.
	 */
	@SuppressWarnings("rawtypes")
	public List<Map> queryTicketStatus(QueryBean qb) {

		StringBuffer sb = new StringBuffer();

		sb.append(" select a.* ");
		sb.append(" from cms_ticket_status a ");
		sb.append(" where a.statusCode>0 ");

		qb.clearLimit();

		// 状态
		Integer statusCode = CheckUtil.getInteger(String.valueOf(qb.getParam("statusCode")));
		if (CheckUtil.isNotEmpty(statusCode)) {
			sb.append(" and a.statusCode=:statusCode ");
			qb.addLimit("statusCode", statusCode);
		}

		String statusCodes = (String) qb.getParam("statusCodes");
		if (CheckUtil.isNotEmpty(statusCodes)) {
			sb.append(" and a.statusCode in (" + inLimit(qb, "statusCodes", statusCodes) + ") ");
		}

		sb.append("order by a.statusCode asc");

		qb.setQuery(sb.toString());

		return query(qb);
	}

	/**
	 * Works like the ReportDao helper. "1,2" under name statusCodes returns
	 * ":statusCodes0,:statusCodes1" and binds those keys to the strings "1" and "2".
	 */
	private String inLimit(QueryBean qb, String name, String values) {
		String[] items = values.split(",");
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			if (i > 0) {
				marks.append(",");
			}
			marks.append(":").append(name).append(i);
			qb.addLimit(name + i, items[i]);
		}
		return marks.toString();
	}

	public List<Map> getTicketReport(QueryBean qb) {

		StringBuffer sb = new StringBuffer();

		// Counts tickets and sums ticketMoney per type, status and corp. Every filter below is
		// appended to this one WHERE clause.
		sb.append(" select a.ticketStatus,a.ticketType,COUNT(*) ticketCount,SUM(a.ticketMoney) sumMoney ");
		sb.append(" from cms_ticket_info a ");
		sb.append(" where a.ticketStatus>0 ");

		qb.clearLimit();

		// 公司编码，如果是银行角色的，获取所有法人单位，否则获取传入的法人单位
		String isBankFlag = (String) qb.getParam("isBankFlag");
		// When isBankFlag is set, no corp restriction is added here, so the report covers every
		// corp and the GROUP BY on corpCode keeps their rows apart.
		if (CheckUtil.isNotEmpty(isBankFlag)) {
			String corpCode = (String) qb.getParam("corpCode");
		} else {
			sb.append(" and a.corpCode =:corpCode ");
			qb.addLimit("corpCode", qb.getCorpCode());
		}

		// 开票部门
		String unitCides = (String) qb.getParam("unitCides");
		if (CheckUtil.isNotEmpty(unitCides)) {
			sb.append(" and a.unitCode in (" + inLimit(qb, "unitCides", unitCides) + ") ");
		}

		// A missing unitUUID becomes the text "null", which the check below treats as absent.
		String unitUUID = String.valueOf(qb.getParam("unitUUID"));
		// 如果部门UUID不为空，则查询所有的子部门，否则直接查询用户的权限部门
		if (CheckUtil.isNotEmpty(unitUUID) && !"null".equals(unitUUID)) {
			// Limits tickets to units whose UUID is in the comma list. The correlated
			// a.corpCode=sui.corpCode matches each unit within the ticket's own corp.
			sb.append("and a.unitCode in (");
			sb.append("select sui.unitCode from sys_unit_info sui ");
			sb.append("where a.corpCode=sui.corpCode ");
			if (CheckUtil.isNotEmpty(unitUUID)) {
				sb.append("and sui.unitUUID in (").append(inLimit(qb, "unitUUID", unitUUID)).append(") ");
			}
			sb.append(") ");
		} else {
			// The fallback limits tickets to the units linked to the current user. Its :corpCode
			// was bound earlier only when isBankFlag is empty, so in the bank case it is bound
			// here; without that, the named parameter would have no value.
			sb.append("and a.unitCode in (");
			sb.append("select suu.unitCode from sys_user_unit suu where suu.corpCode=:corpCode and " + "suu.userCode=:userCode");
			sb.append(") ");
			qb.addLimit("userCode", qb.getUserCode());
			if (CheckUtil.isNotEmpty(isBankFlag)) {
				qb.addLimit("corpCode", qb.getCorpCode());
			}
		}

		// 状态
		Integer statusCode = CheckUtil.getInteger(String.valueOf(qb.getParam("statusCode")));
		if (CheckUtil.isNotEmpty(statusCode)) {
			sb.append(" and a.ticketStatus=:statusCode ");
			qb.addLimit("statusCode", statusCode);
		}

		// 标识
		Integer displayFlag = CheckUtil.getInteger(String.valueOf(qb.getParam("displayFlag")));
		if (CheckUtil.isNotEmpty(displayFlag)) {
			sb.append(" and a.displayFlag =:displayFlag ");
			qb.addLimit("displayFlag", displayFlag);
		}

		// 类型
		Integer ticketType = CheckUtil.getInteger(String.valueOf(qb.getParam("ticketType")));
		if (CheckUtil.isNotEmpty(ticketType)) {
			sb.append(" and a.ticketType=:ticketType ");
			qb.addLimit("ticketType", ticketType);
		}

		// 状态集合
		String statusCodes = (String) qb.getParam("statusCodes");
		if (CheckUtil.isNotEmpty(statusCodes)) {
			sb.append(" and a.ticketStatus in (" + inLimit(qb, "statusCodes", statusCodes) + ") ");
		}

		// 收款方
		String payeeName = (String) qb.getParam("payeeName");
		if (CheckUtil.isNotEmpty(payeeName)) {
			// Payee and payer names are wrapped in % so LIKE matches them anywhere in the column.
			// For example, "abc" binds "%abc%".
			sb.append(" and a.payeeName like :payeeName ");
			qb.addLimit("payeeName", "%" + payeeName + "%");
		}

		// 出票人
		String payerName = (String) qb.getParam("payerName");
		if (CheckUtil.isNotEmpty(payerName)) {
			sb.append(" and a.payerName like :payerName ");
			qb.addLimit("payerName", "%" + payerName + "%");
		}

		// 金额
		Double minMoney = CheckUtil.getDouble((String) qb.getParam("minMoney"));
		if (CheckUtil.isNotEmpty(minMoney)) {
			sb.append("and a.ticketMoney >=:minMoney ");
			qb.addLimit("minMoney", minMoney);
		}
		Double maxMoney = CheckUtil.getDouble((String) qb.getParam("maxMoney"));
		if (CheckUtil.isNotEmpty(maxMoney)) {
			sb.append("and a.ticketMoney <=:maxMoney ");
			qb.addLimit("maxMoney", maxMoney);
		}
		// 出票时间
		String beginDate = (String) qb.getParam("beginDate");
		if (CheckUtil.isNotEmpty(beginDate)) {
			Date beginDateTime = DateUtil.getBeginDate(beginDate);
			sb.append("and a.ticketDate >=:beginDate ");
			qb.addLimit("beginDate", beginDateTime);
		}
		// 出票时间
		String endDate = (String) qb.getParam("endDate");
		if (CheckUtil.isNotEmpty(endDate)) {
			Date endDateTime = DateUtil.getEndDate(endDate);
			sb.append("and a.ticketDate <=:endDate ");
			qb.addLimit("endDate", endDateTime);
		}

		// 到期时间
		String beginDate1 = (String) qb.getParam("beginDate1");
		if (CheckUtil.isNotEmpty(beginDate1)) {
			Date beginDateTime = DateUtil.getBeginDate(beginDate1);
			sb.append("and a.expireDate >=:beginDate1 ");
			qb.addLimit("beginDate1", beginDateTime);
		}
		String endDate1 = (String) qb.getParam("endDate1");
		if (CheckUtil.isNotEmpty(endDate1)) {
			Date endDateTime = DateUtil.getEndDate(endDate1);
			sb.append("and a.expireDate <=:endDate1 ");
			qb.addLimit("endDate1", endDateTime);
		}

		// 收票时间
		String beginDate2 = (String) qb.getParam("beginDate2");
		if (CheckUtil.isNotEmpty(beginDate2)) {
			Date beginDateTime = DateUtil.getBeginDate(beginDate2);
			sb.append("and a.receiveDate >=:beginDate2 ");
			qb.addLimit("beginDate2", beginDateTime);
		}
		String endDate2 = (String) qb.getParam("endDate2");
		if (CheckUtil.isNotEmpty(endDate2)) {
			Date endDateTime = DateUtil.getEndDate(endDate2);
			sb.append("and a.receiveDate <=:endDate2 ");
			qb.addLimit("endDate2", endDateTime);
		}
		// 按类型、状态、法人分组
		sb.append(" GROUP BY a.ticketType,a.ticketStatus,a.corpCode ");

		// 按状态、类型升序
		sb.append(" order by a.ticketStatus,a.ticketType ");

		qb.setQuery(sb.toString());

		return query(qb);
	}
	
	/**
	 * Lists rows of v_ticket_info for the caller's corp with the same kinds of filters as the
	 * report, without grouping. Limits are cleared first so parameters left on a shared bean are
	 * not bound.
	 */
	public List<Map> queryTicketReceive(QueryBean qb) {
		qb.clearLimit();
		StringBuffer sb = new StringBuffer();

		sb.append("select v.* ");
		sb.append(" from v_ticket_info v ");
		sb.append(" where v.ticketStatus>0 and v.corpCode=:corpCode ");
		// Bound up front, this corpCode also serves the :corpCode in the user-unit fallback
		// subquery below.
		qb.addLimit("corpCode", qb.getCorpCode());
		// 标识
		Integer displayFlag = CheckUtil.getInteger(String.valueOf(qb.getParam("displayFlag")));
		if (CheckUtil.isNotEmpty(displayFlag)) {
			sb.append(" and v.displayFlag =:displayFlag ");
			qb.addLimit("displayFlag", displayFlag);
		}
		// 状态
		Integer ticketStatus = CheckUtil.getInteger(String.valueOf(qb.getParam("ticketStatus")));
		if (CheckUtil.isNotEmpty(ticketStatus)) {
			sb.append(" and v.ticketStatus =:ticketStatus ");
			qb.addLimit("ticketStatus", ticketStatus);
		}
		
		String unitUUID = String.valueOf(qb.getParam("unitUUID"));
		// 如果部门UUID不为空，则查询所有的子部门，否则直接查询用户的权限部门
		if (CheckUtil.isNotEmpty(unitUUID) && !"null".equals(unitUUID)) {
			sb.append("and v.unitCode in (");
			sb.append("select sui.unitCode from sys_unit_info sui ");
			sb.append("where v.corpCode=sui.corpCode ");
			if (CheckUtil.isNotEmpty(unitUUID)) {
				sb.append("and sui.unitUUID in (").append(inLimit(qb, "unitUUID", unitUUID)).append(") ");
			}
			sb.append(") ");
		} else {
			sb.append("and v.unitCode in (");
			sb.append("select suu.unitCode from sys_user_unit suu where suu.corpCode=:corpCode and " + "suu.userCode=:userCode");
			sb.append(") ");
			qb.addLimit("userCode", qb.getUserCode());
		}
		
		// 状态
		String ticketStatuss = String.valueOf(qb.getParam("ticketStatuss"));
		if (CheckUtil.isNotEmpty(ticketStatuss) && !"null".equals(ticketStatuss)) {
			sb.append("and v.ticketStatus in ( "+inLimit(qb, "ticketStatuss", ticketStatuss)+" ) ");
		}

		// 类型
		Integer ticketType = CheckUtil.getInteger(String.valueOf(qb.getParam("ticketType")));
		if (CheckUtil.isNotEmpty(ticketType)) {
			sb.append(" and v.ticketType =:ticketType ");
			qb.addLimit("ticketType", ticketType);
		}

		// 收款方
		String payeeName = (String) qb.getParam("payeeName");
		if (CheckUtil.isNotEmpty(payeeName)) {
			sb.append(" and v.payeeName like :payeeName ");
			qb.addLimit("payeeName", "%" + payeeName + "%");
		}

		// 出票人
		String payerName = (String) qb.getParam("payerName");
		if (CheckUtil.isNotEmpty(payerName)) {
			sb.append(" and v.payerName like :payerName ");
			qb.addLimit("payerName", "%" + payerName + "%");
		}

		// 金额
		Double minMoney = CheckUtil.getDouble((String) qb.getParam("minMoney"));
		if (CheckUtil.isNotEmpty(minMoney)) {
			sb.append("and v.ticketMoney >=:minMoney ");
			qb.addLimit("minMoney", minMoney);
		}
		Double maxMoney = CheckUtil.getDouble((String) qb.getParam("maxMoney"));
		if (CheckUtil.isNotEmpty(maxMoney)) {
			sb.append("and v.ticketMoney <=:maxMoney ");
			qb.addLimit("maxMoney", maxMoney);
		}
		// 出票时间
		String beginDate = (String) qb.getParam("beginDate");
		if (CheckUtil.isNotEmpty(beginDate)) {
			Date beginDateTime = DateUtil.getBeginDate(beginDate);
			sb.append("and v.ticketDate >=:beginDate ");
			qb.addLimit("beginDate", beginDateTime);
		}

		// 出票时间
		String endDate = (String) qb.getParam("endDate");
		if (CheckUtil.isNotEmpty(endDate)) {
			Date endDateTime = DateUtil.getEndDate(endDate);
			sb.append("and v.ticketDate <=:endDate ");
			qb.addLimit("endDate", endDateTime);
		}

		// 收票时间
		String beginDate1 = (String) qb.getParam("beginDate1");
		if (CheckUtil.isNotEmpty(beginDate1)) {
			Date beginDateTime = DateUtil.getBeginDate(beginDate1);
			sb.append("and v.receiveDate >=:beginDate1 ");
			qb.addLimit("beginDate1", beginDateTime);
		}
		String endDate1 = (String) qb.getParam("endDate1");
		if (CheckUtil.isNotEmpty(endDate1)) {
			Date endDateTime = DateUtil.getEndDate(endDate1);
			sb.append("and v.receiveDate <=:endDate1 ");
			qb.addLimit("endDate1", endDateTime);
		}
		
		// 到期时间
		String beginDate2 = (String) qb.getParam("beginDate2");
		if (CheckUtil.isNotEmpty(beginDate2)) {
			Date beginDateTime = DateUtil.getBeginDate(beginDate2);
			sb.append("and v.expireDate >=:beginDate2 ");
			qb.addLimit("beginDate2", beginDateTime);
		}
		String endDate2 = (String) qb.getParam("endDate2");
		if (CheckUtil.isNotEmpty(endDate2)) {
			Date endDateTime = DateUtil.getEndDate(endDate2);
			sb.append("and v.expireDate <=:endDate2 ");
			qb.addLimit("endDate2", endDateTime);
		}
		
		// No GROUP BY or ORDER BY is appended, so the row order is left to the database.
		qb.setQuery(sb.toString());

		return query(qb);
	}

}
