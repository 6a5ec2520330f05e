/*
 * Builds queries over budget reports and budget allocation bills, and hands out bill codes. Each
 * query method appends optional filter clauses to a query string and binds every value by name on
 * the shared QueryBean. It then stores the string on the bean and runs it through the inherited
 * query. Every query is limited to the caller's corpCode. Rows are further limited either to an
 * explicit comma-separated unit list (via appendUnitCodeLimit) or to the active units linked to
 * the current user. getBillCode combines today's bill count with nextCodeNumber to produce a
 * prefixed, dated, zero-padded code.
 */
package com.finance.budget.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * Registered as the Spring repository bean budgetAllocateDao; query, count and nextCodeNumber come
 * from CommonDao.
 */
@Repository(value = "budgetAllocateDao")
public class BudgetAllocateDao extends CommonDao {

    /**
     * Filters the v_budget_report view, adding one clause per non-empty request parameter, and
     * returns rows oldest createDate first.
     */
    public List<Map> queryBudgetReport(QueryBean queryBean) {
        StringBuffer hql = new StringBuffer();
        hql.append("select a.* from v_budget_report a ");
        hql.append("where a.corpCode=:corpCode ");
        queryBean.clearLimit();
        // corpCode is bound unconditionally, so no row from another corp can be returned whatever
        // other parameters are given.
        queryBean.addLimit("corpCode", queryBean.getCorpCode());

        String unitCode = (String) queryBean.getParam("unitCode");
        // A non-empty unitCode is read as a comma-separated list of unit codes, each bound as its
        // own parameter by appendUnitCodeLimit.
        if (CheckUtil.isNotEmpty(unitCode)) {
            appendUnitCodeLimit(hql, queryBean, unitCode);
        } else {
            // Without an explicit unit list, rows are limited to units that the current user is
            // linked to in sys_user_unit and whose sys_unit_info row has statusCode 1.
            hql.append("and a.unitCode in (");
            hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
            hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
            hql.append(") ");
            queryBean.addLimit("userCode", queryBean.getUserCode());
        }
        //报告状态
        Integer budgetStatus = CheckUtil.getIntegerObj(queryBean.getParam("budgetStatus"));
        if (CheckUtil.isNotEmpty(budgetStatus)) {
            hql.append("and a.budgetStatus=:budgetStatus ");
            queryBean.addLimit("budgetStatus", budgetStatus);
        }
        //调剂状态
        Integer allocateFlag = CheckUtil.getIntegerObj(queryBean.getParam("allocateFlag"));
        if (CheckUtil.isNotEmpty(allocateFlag)) {
            hql.append("and a.allocateFlag =:allocateFlag ");
            // The value goes in as a primitive int and is boxed back to an Integer equal to
            // allocateFlag.
            queryBean.addLimit("allocateFlag", allocateFlag.intValue());
        }
        //周期类型
        String cycleType = (String) queryBean.getParam("cycleType");
        if (CheckUtil.isNotEmpty(cycleType)) {
            hql.append("and a.cycleType=:cycleType ");
            queryBean.addLimit("cycleType", cycleType);
        }
        //是否已调剂
        Integer isAllocateFlag = CheckUtil.getIntegerObj(queryBean.getParam("isAllocateFlag"));
        // isAllocateFlag binds nothing and only tests whether allocateUUID is set: 1 keeps rows
        // that have one, and any other value, such as 0, keeps rows without one.
        if(CheckUtil.isNotEmpty(isAllocateFlag)){
            if(isAllocateFlag == 1) {
                hql.append("and a.allocateUUID is not null ");
            }else {
                hql.append("and a.allocateUUID is null ");
            }
        }
        //申请日期
        String createDate1 = (String) queryBean.getParam("createDate1");
        // Each date bound gets its own placeholder (beginDate, startBeginDate, endBeginDate and
        // their end counterparts), so createDate, startDate and endDate can all be bounded in one
        // query. Lower bounds come from DateUtil.getBeginDate and upper bounds from
        // DateUtil.getEndDate.
        if (CheckUtil.isNotEmpty(createDate1)) {
            Date beginDate = DateUtil.getBeginDate(createDate1);
            hql.append("and a.createDate >=:beginDate ");
            queryBean.addLimit("beginDate", beginDate);
        }
        String createDate2 = (String) queryBean.getParam("createDate2");
        if (CheckUtil.isNotEmpty(createDate2)) {
            Date endDate = DateUtil.getEndDate(createDate2);
            hql.append("and a.createDate <=:endDate ");
            queryBean.addLimit("endDate", endDate);
        }
        //开始日期
        String startDate1 = (String) queryBean.getParam("startDate1");
        if (CheckUtil.isNotEmpty(startDate1)) {
            Date beginDate = DateUtil.getBeginDate(startDate1);
            hql.append("and a.startDate >=:startBeginDate ");
            queryBean.addLimit("startBeginDate", beginDate);
        }
        String startDate2 = (String) queryBean.getParam("startDate2");
        if (CheckUtil.isNotEmpty(startDate2)) {
            Date endDate = DateUtil.getEndDate(startDate2);
            hql.append("and a.startDate <=:startEndDate ");
            queryBean.addLimit("startEndDate", endDate);
        }
        //结束日期
        String endDate1 = (String) queryBean.getParam("endDate1");
        if (CheckUtil.isNotEmpty(endDate1)) {
            Date beginDate = DateUtil.getBeginDate(endDate1);
            hql.append("and a.endDate >=:endBeginDate ");
            queryBean.addLimit("endBeginDate", beginDate);
        }
        String endDate2 = (String) queryBean.getParam("endDate2");
        if (CheckUtil.isNotEmpty(endDate2)) {
            Date endDate = DateUtil.getEndDate(endDate2);
            hql.append("and a.endDate <=:endEndDate ");
            queryBean.addLimit("endEndDate", endDate);
        }
        //被调剂科目编码
        String accountCode = (String) queryBean.getParam("accountCode");
        if (CheckUtil.isNotEmpty(accountCode)) {
            // Like filters wrap the value in % on both sides for substring matching, e.g. 6602
            // becomes %6602% and also matches 660201.
            hql.append("and a.accountCode like :accountCode ");
            queryBean.addLimit("accountCode", "%" + accountCode + "%");
        }
        //被调剂科目名称
        String accountName = (String) queryBean.getParam("accountName");
        if (CheckUtil.isNotEmpty(accountName)) {
            hql.append("and a.accountName like :accountName ");
            queryBean.addLimit("accountName", "%" + accountName + "%");
        }
        //调剂科目名称
        String allocateAccountName = (String) queryBean.getParam("allocateAccountName");
        if (CheckUtil.isNotEmpty(allocateAccountName)) {
            hql.append("and a.allocateAccountName like :allocateAccountName ");
            queryBean.addLimit("allocateAccountName", "%" + allocateAccountName + "%");
        }
        //调剂科目编码
        String allocateAccountCode = (String) queryBean.getParam("allocateAccountCode");
        if (CheckUtil.isNotEmpty(allocateAccountCode)) {
            hql.append("and a.allocateAccountCode like :allocateAccountCode ");
            queryBean.addLimit("allocateAccountCode", "%" + allocateAccountCode + "%");
        }
        //报告UUID
        String budgetUUID = (String) queryBean.getParam("budgetUUID");
        if (CheckUtil.isNotEmpty(budgetUUID)) {
            hql.append("and a.budgetUUID =:budgetUUID ");
            queryBean.addLimit("budgetUUID", budgetUUID);
        }

        // The parameter is cast to String before parsing, so it must be a String or absent. The
        // clause is added only when CheckUtil.isNotEmpty accepts the parsed Double.
        Double minMoney = CheckUtil.getDouble((String) queryBean.getParam("minMoney"));
        if (CheckUtil.isNotEmpty(minMoney)) {
            hql.append("and a.budgetMoney >=:minMoney ");
            queryBean.addLimit("minMoney", minMoney);
        }

        Double maxMoney = CheckUtil.getDouble((String) queryBean.getParam("maxMoney"));
        if (CheckUtil.isNotEmpty(maxMoney)) {
            hql.append("and a.budgetMoney <=:maxMoney ");
            queryBean.addLimit("maxMoney", maxMoney);
        }
        // The order clause must come after every where clause, because it closes the query text.
        hql.append("order by a.createDate asc");
        // The finished string is stored on the bean, and query runs it with all the named bindings
        // collected above.
        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }

    /**
     * 获取调剂单详细信息
     */
    public Map getBudgetAllocateInfo(QueryBean queryBean) {
        // Joins the bill to its unit, its budget report and several code tables to turn status and
        // flag codes into names. Every join is a left join, so a missing lookup leaves that column
        // null instead of dropping the bill.
        StringBuffer hql = new StringBuffer();
        hql.append("select a.billUUID,a.billCode,a.createDate,a.budgetUUID,a.corpCode,b.unitName,a.tradeMoney,a.depositCode, ");
        hql.append("a.payerName,a.payerAccount,a.payerBank,a.payerBankType,a.payerProvinceName,a.payerCityName, ");
        hql.append("a.receiveName,a.receiveAccount,a.receiveBank,a.receiveBankType,a.receiveProvinceName,a.receiveCityName, ");
        hql.append("a.currencyName,a.tradeUsage,a.postScript,a.absInfo,f.typeName billStatusName,a.wishTime, ");
        hql.append("g1.typeName cityFlagName,g2.typeName urgentFlagName,g3.typeName bankFlagName,g4.typeName privateFlagName, ");
        hql.append("dd.typeName cycleName,c.startDate,c.endDate,h.reportName ");
        hql.append("from bgt_budget_allocate a ");
        hql.append("left join sys_unit_info b on a.unitCode = b.unitCode and a.corpCode = b.corpCode ");
        hql.append("left join bgt_budget_report c on a.corpCode = b.corpCode and a.budgetUUID = c.budgetUUID ");
        hql.append("left join bgt_budget_cycle d on d.cycleType = c.cycleType ");
        hql.append("left join init_cycle_type dd on d.cycleType = dd.typeCode ");
        hql.append("left join init_report_type e on c.reportType = e.reportType ");
        hql.append("left join init_bill_status f on a.billStatus = f.typeCode ");
        hql.append("left join init_city_flag g1 on a.cityFlag = g1.typeCode ");
        hql.append("left join init_urgent_flag g2 ON a.urgentFlag=g2.typeCode ");
        hql.append("left join init_bank_flag g3 ON a.bankFlag=g3.typeCode ");
        hql.append("left join init_private_flag g4 ON a.privateFlag=g4.typeCode ");
        hql.append("left join init_report_type h on c.reportType = h.reportType ");
        hql.append("where a.corpCode=:corpCode ");
        queryBean.clearLimit();
        queryBean.addLimit("corpCode", queryBean.getCorpCode());
        //单据号
        String billUUID = (String) queryBean.getParam("billUUID");
        // billUUID matches exactly, while billCode matches as a substring.
        if (CheckUtil.isNotEmpty(billUUID)) {
            hql.append("and a.billUUID=:billUUID ");
            queryBean.addLimit("billUUID", billUUID);
        }
        String billCode = (String) queryBean.getParam("billCode");
        if (CheckUtil.isNotEmpty(billCode)) {
            hql.append("and a.billCode like :billCode ");
            queryBean.addLimit("billCode", "%" + billCode + "%");
        }
        // With neither billUUID nor billCode given, the method returns null without querying.
        // Otherwise the query would be limited only by corpCode, and the first row would be an
        // arbitrary bill of the corp.
        if (CheckUtil.isEmpty(billUUID) && CheckUtil.isEmpty(billCode)) return null;

        queryBean.setQuery(hql.toString());
        List<Map> dataList = query(queryBean);
        // Only the first row is returned. A partial billCode can match several bills, and with no
        // order by clause the database decides which one comes first.
        if (dataList != null && dataList.size() > 0) {
            return dataList.get(0);
        }
        return null;
    }


    /**
     * Lists allocation bills with unit name, report cycle and dates, status name and report name,
     * newest createDate first. Units are limited the same way as in queryBudgetReport.
     */
    public List<Map> queryBudgetAllocate(QueryBean queryBean) {
        StringBuffer hql = new StringBuffer();
        hql.append("select a.billUUID,a.billCode,a.createDate,a.budgetUUID,a.corpCode,a.unitCode,a.payerName,a.payerAccount, ");
        hql.append("a.tradeMoney,a.payerBank,a.receiveName,b.unitName,c.cycleType,d.typeName cycleName,c.startDate, ");
        hql.append("c.endDate,f.typeName billStatusName,a.receiveAccount,a.receiveBank,a.wishTime,e.reportName ");
        hql.append("from bgt_budget_allocate a ");
        hql.append("left join sys_unit_info b on a.unitCode = b.unitCode and a.corpCode = b.corpCode ");
        hql.append("left join bgt_budget_report c on a.corpCode = b.corpCode and a.budgetUUID = c.budgetUUID ");
        hql.append("left join init_cycle_type d on c.cycleType = d.typeCode ");
        hql.append("left join init_report_type e on c.reportType = e.reportType ");
        hql.append("left join init_bill_status f on a.billStatus = f.typeCode ");
        hql.append("where a.corpCode=:corpCode ");
        queryBean.clearLimit();
        queryBean.addLimit("corpCode", queryBean.getCorpCode());
        //单位
        String unitCode = (String) queryBean.getParam("unitCode");
        if (CheckUtil.isNotEmpty(unitCode)) {
            appendUnitCodeLimit(hql, queryBean, unitCode);
        } else {
            hql.append("and a.unitCode in (");
            hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
            hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
            hql.append(") ");
            queryBean.addLimit("userCode", queryBean.getUserCode());
        }
        String billUUID = (String) queryBean.getParam("billUUID");
        if (CheckUtil.isNotEmpty(billUUID)) {
            hql.append("and a.billUUID=:billUUID ");
            queryBean.addLimit("billUUID", billUUID);
        }
        String billCode = (String) queryBean.getParam("billCode");
        if (CheckUtil.isNotEmpty(billCode)) {
            hql.append("and a.billCode like :billCode ");
            queryBean.addLimit("billCode", "%" + billCode + "%");
        }
        //周期类型
        String cycleType = (String) queryBean.getParam("cycleType");
        // The cycle type and report date filters test columns of the left-joined bgt_budget_report
        // row. A bill whose report join finds nothing has nulls there and is dropped when any of
        // these filters is set.
        if (CheckUtil.isNotEmpty(cycleType)) {
            hql.append("and c.cycleType=:cycleType ");
            queryBean.addLimit("cycleType", cycleType);
        }
        //希望时间
        String wishTime1 = (String) queryBean.getParam("wishTime1");
        // The wishTime bounds reuse the names beginDate and endDate, which is possible because
        // this method binds no createDate range.
        if (CheckUtil.isNotEmpty(wishTime1)) {
            Date beginDate = DateUtil.getBeginDate(wishTime1);
            hql.append("and a.wishTime >=:beginDate ");
            queryBean.addLimit("beginDate", beginDate);
        }
        String wishTime2 = (String) queryBean.getParam("wishTime2");
        if (CheckUtil.isNotEmpty(wishTime2)) {
            Date endDate = DateUtil.getEndDate(wishTime2);
            hql.append("and a.wishTime <=:endDate ");
            queryBean.addLimit("endDate", endDate);
        }
        //报告 - 开始日期
        String startDate1 = (String) queryBean.getParam("startDate1");
        if (CheckUtil.isNotEmpty(startDate1)) {
            Date beginDate = DateUtil.getBeginDate(startDate1);
            hql.append("and c.startDate >=:startBeginDate ");
            queryBean.addLimit("startBeginDate", beginDate);
        }
        String startDate2 = (String) queryBean.getParam("startDate2");
        if (CheckUtil.isNotEmpty(startDate2)) {
            Date endDate = DateUtil.getEndDate(startDate2);
            hql.append("and c.startDate <=:startEndDate ");
            queryBean.addLimit("startEndDate", endDate);
        }
        //报告 - 结束日期
        String endDate1 = (String) queryBean.getParam("endDate1");
        if (CheckUtil.isNotEmpty(endDate1)) {
            Date beginDate = DateUtil.getBeginDate(endDate1);
            hql.append("and c.endDate >=:endBeginDate ");
            queryBean.addLimit("endBeginDate", beginDate);
        }
        String endDate2 = (String) queryBean.getParam("endDate2");
        if (CheckUtil.isNotEmpty(endDate2)) {
            Date endDate = DateUtil.getEndDate(endDate2);
            hql.append("and c.endDate <=:endEndDate ");
            queryBean.addLimit("endEndDate", endDate);
        }
        //付款帐号
        String payerAccount = (String) queryBean.getParam("payerAccount");
        if (CheckUtil.isNotEmpty(payerAccount)) {
            hql.append("and a.payerAccount like :payerAccount ");
            queryBean.addLimit("payerAccount", "%" + payerAccount + "%");
        }
        //收款帐号
        String receiveAccount = (String) queryBean.getParam("receiveAccount");
        if (CheckUtil.isNotEmpty(receiveAccount)) {
            hql.append("and a.receiveAccount like :receiveAccount ");
            queryBean.addLimit("receiveAccount", "%" + receiveAccount + "%");
        }
        //付款户名
        String payerName = (String) queryBean.getParam("payerName");
        if (CheckUtil.isNotEmpty(payerName)) {
            hql.append("and a.payerName like :payerName ");
            queryBean.addLimit("payerName", "%" + payerName + "%");
        }
        //收款户名
        String receiveName = (String) queryBean.getParam("receiveName");
        if (CheckUtil.isNotEmpty(receiveName)) {
            hql.append("and a.receiveName like :receiveName ");
            queryBean.addLimit("receiveName", "%" + receiveName + "%");
        }
        //报告UUID
        String budgetUUID = (String) queryBean.getParam("budgetUUID");
        if (CheckUtil.isNotEmpty(budgetUUID)) {
            hql.append("and a.budgetUUID =:budgetUUID ");
            queryBean.addLimit("budgetUUID", budgetUUID);
        }

        // The amount bounds compare the bill's tradeMoney, whereas queryBudgetReport compares
        // budgetMoney.
        Double minMoney = CheckUtil.getDouble((String) queryBean.getParam("minMoney"));
        if (CheckUtil.isNotEmpty(minMoney)) {
            hql.append("and a.tradeMoney >=:minMoney ");
            queryBean.addLimit("minMoney", minMoney);
        }

        Double maxMoney = CheckUtil.getDouble((String) queryBean.getParam("maxMoney"));
        if (CheckUtil.isNotEmpty(maxMoney)) {
            hql.append("and a.tradeMoney <=:maxMoney ");
            queryBean.addLimit("maxMoney", maxMoney);
        }
        // Newest bills first, the reverse of the report listing.
        hql.append("order by a.createDate desc");

        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }

    private void appendUnitCodeLimit(StringBuffer hql, QueryBean queryBean, String unitCode) {
        // With limit -1, trailing empty pieces are kept, so "U01," yields a second placeholder
        // bound to an empty string.
        String[] codes = unitCode.split(",", -1);
        hql.append("and a.unitCode in (");
        for (int i = 0; i < codes.length; i++) {
            String value = codes[i].trim();
            // Quotes are stripped only when the trimmed piece has at least two characters and both
            // starts and ends with a single quote. For example, "'U01', U02" becomes U01 and U02,
            // while a lone ' is kept as is.
            if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
                value = value.substring(1, value.length() - 1);
            }
            if (i > 0) {
                hql.append(",");
            }
            // Each code gets a numbered placeholder (unitCode0, unitCode1, …) bound on the bean
            // rather than being pasted into the query text. For the example above this produces
            // "in (:unitCode0,:unitCode1)".
            hql.append(":unitCode").append(i);
            queryBean.addLimit("unitCode" + i, value);
        }
        hql.append(") ");
    }

    /**
     * 生成单据号：前缀 + 日期 + 当日序号（至少四位）
     */
    public synchronized String getBillCode(String corpCode,String prefix) {
        // The method is synchronized, so concurrent calls on this bean take turns between counting
        // today's bills and fixing the number.
        StringBuffer info = new StringBuffer();
        info.append(prefix);
        // The date part is the text from DateUtil.getTranDate() without its first two characters.
        info.append(DateUtil.getTranDate().substring(2));
        String sql = "select count(*) from bgt_budget_allocate where corpCode=? and createDate>=? and createDate<=?";
        // Counts this corp's bills with createDate between DateUtil.getTodayBegin() and
        // getTodayEnd(); that count plus one is the candidate sequence number.
        int count = count(sql, corpCode, DateUtil.getTodayBegin(), DateUtil.getTodayEnd());
        // The candidate goes to nextCodeNumber under a key made of the count query, corpCode and
        // the prefix-plus-date text, and its return value is the number actually used.
        count = nextCodeNumber(sql + corpCode + info, count + 1);
        // Pads the number to four digits: 7 becomes 0007 and 42 becomes 0042, while 1000 or more
        // is appended unpadded.
        if (count < 10) {
            info.append("000");
        } else if (count < 100) {
            info.append("00");
        } else if (count < 1000) {
            info.append("0");
        }
        info.append(count);
        return info.toString();
    }
}
