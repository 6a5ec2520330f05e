/*
 * Builds and runs HQL-style queries over account transaction views, budget subjects and budget
 * counters, handing execution to the inherited query, execute, getMap and getView methods.
 * queryEntityInfo unions the income and expense views and runs the shared filter builder
 * queryEntuty once per half, so both halves get the same where clause and named parameters. It
 * then appends either a checked custom ordering or a default one. Filters arrive as string
 * parameters on the QueryBean and are bound as named limits, and values spliced directly into the
 * text are first checked against patterns. The other methods each issue one separate lookup,
 * update or delete.
 */
package com.finance.account.dao;

import com.finance.account.entity.BisAccDtl;
import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("AccountBudgetDao")
public class AccountBudgetDao extends CommonDao {

    /**
     * 资金-查询交易记录
     */
    public List<Map> queryEntityInfo(QueryBean queryBean) {
        // The outer select wraps a union of the income and expense views, so the order by can
        // refer to columns through the single alias a.
        StringBuffer hql = new StringBuffer();
        hql.append("select a.* from (");

        hql.append("select a.* from v_account_detail_income a ");
        // queryEntuty runs once per half because each select needs its own where clause; both
        // calls add the same named limits from the same parameters, so one binding set serves
        // both.
        queryEntuty(hql, queryBean);
        hql.append("union all ");
        hql.append("select a.* from v_account_detail_expend a ");
        queryEntuty(hql, queryBean);

        hql.append(") a ");

        String sortName = (String) queryBean.getParam("sort");
        String sortType = (String) queryBean.getParam("order");
        // Custom ordering is used only when sort and order are both present and pass isSafeSort,
        // since the names are spliced into the query text; otherwise the newest receiveTime comes
        // first. Example: sort "tradeTime,accountCode" with order "desc,asc" yields "order by
        // a.tradeTime desc,a.accountCode asc".
        if (CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType) && isSafeSort(sortName, sortType)) {
            String[] sortNames = sortName.split(",");
            String[] sortTypes = sortType.split(",");
            hql.append("order by ");
            for (int i = 0; i < sortNames.length; i++) {
                if (i > 0) {
                    hql.append(",");
                }
                hql.append("a.").append(sortNames[i]).append(" ").append(sortTypes[i]);
            }
        } else {
            hql.append("order by a.receiveTime desc");
        }
        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }

    // 排序字段只允许字母数字下划线，排序方向只允许asc/desc
    private boolean isSafeSort(String sortName, String sortType) {
        String[] sortNames = sortName.split(",");
        String[] sortTypes = sortType.split(",");
        // Extra directions are allowed and the loop in queryEntityInfo ignores them; fewer
        // directions would leave a name with none, so the request is rejected, e.g. "a,b" with
        // "asc".
        if (sortTypes.length < sortNames.length) {
            return false;
        }
        for (int i = 0; i < sortNames.length; i++) {
            // One bad name or direction rejects the whole request, which then falls back to the
            // default ordering.
            if (!sortNames[i].matches("\\w+") || !sortTypes[i].matches("(?i)asc|desc")) {
                return false;
            }
        }
        return true;
    }

    private void queryEntuty(StringBuffer hql, QueryBean queryBean) {
        // The corpCode match and statuscode = 1 always apply; the trailing spaces keep the
        // appended clauses separated.
        hql.append("where a.corpCode=:corpCode and a.statuscode = 1  ");
        // clearLimit runs at the start of each half before the limits are added again, so both
        // calls build from the same parameters.
        queryBean.clearLimit();
        queryBean.addLimit("corpCode", queryBean.getCorpCode());
        String unitUUID = (String) queryBean.getParam("unitUUID");
        // unitUUID为逗号分隔的数字列表
        if (CheckUtil.isNotEmpty(unitUUID) && unitUUID.matches("\\s*-?\\d+\\s*(,\\s*-?\\d+\\s*)*")) {
            hql.append("and a.unitCode in (select sui.unitCode from sys_unit_info sui where sui.corpCode=:corpCode and sui.unitUUID in (").append(unitUUID).append(") ) ");
        } else {
            hql.append("and a.unitCode in (");
            hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
            hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
            hql.append(") ");
            queryBean.addLimit("userCode", queryBean.getUserCode());
        }
        // Whatever the unit filter, rows are limited to accounts assigned to the current user.
        // This uses its own name, limitUserCode, because userCode is bound only in the fallback
        // branch.
        hql.append("and a.accountCode in (select sua.accountCode from sys_user_account sua where sua.corpCode=:corpCode and sua.userCode=:limitUserCode) ");
        queryBean.addLimit("limitUserCode", queryBean.getUserCode());

        String beginDate = (String) queryBean.getParam("beginDate");
        // Both date bounds are inclusive, and each is applied only when given, so either side may
        // stay open.
        if (CheckUtil.isNotEmpty(beginDate)) {
            Date beginDateTime = DateUtil.getBeginDate(beginDate);
            hql.append("and a.tradeTime >=:beginDate ");
            queryBean.addLimit("beginDate", beginDateTime);
        }
        String endDate = (String) queryBean.getParam("endDate");
        if (CheckUtil.isNotEmpty(endDate)) {
            Date endDateTime = DateUtil.getEndDate(endDate);
            hql.append("and a.tradeTime <=:endDate ");
            queryBean.addLimit("endDate", endDateTime);
        }
        String accountCode = (String) queryBean.getParam("accountCode");
        if (CheckUtil.isNotEmpty(accountCode)) {
            // Text filters wrap the value in % for a substring match, e.g. accountCode "12"
            // matches "A1234". The parameters ending in 1 filter the other party's account, name
            // and bank.
            hql.append("and a.accountCode like :accountCode ");
            queryBean.addLimit("accountCode", "%" + accountCode + "%");
        }
        String accountName = (String) queryBean.getParam("accountName");
        if (CheckUtil.isNotEmpty(accountName)) {
            hql.append("and a.accountName like :accountName ");
            queryBean.addLimit("accountName", "%" + accountName + "%");
        }
        String depositName = (String) queryBean.getParam("depositName");
        if (CheckUtil.isNotEmpty(depositName)) {
            hql.append("and a.bankName like :depositName ");
            queryBean.addLimit("depositName", "%" + depositName + "%");
        }
        String accountCode1 = (String) queryBean.getParam("accountCode1");
        if (CheckUtil.isNotEmpty(accountCode1)) {
            hql.append("and a.otherAccount like :accountCode1 ");
            queryBean.addLimit("accountCode1", "%" + accountCode1 + "%");
        }
        String accountName1 = (String) queryBean.getParam("accountName1");
        if (CheckUtil.isNotEmpty(accountName1)) {
            hql.append("and a.otherName like :accountName1 ");
            queryBean.addLimit("accountName1", "%" + accountName1 + "%");
        }
        String depositName1 = (String) queryBean.getParam("depositName1");
        if (CheckUtil.isNotEmpty(depositName1)) {
            hql.append("and a.otherDeposit like :depositName1 ");
            queryBean.addLimit("depositName1", "%" + depositName1 + "%");
        }
        String tradeSummary = (String) queryBean.getParam("tradeSummary");
        if (CheckUtil.isNotEmpty(tradeSummary)) {
            hql.append("and a.tradeSummary like :tradeSummary ");
            queryBean.addLimit("tradeSummary", "%" + tradeSummary + "%");
        }
        Double minMoney = CheckUtil.getDouble((String) queryBean.getParam("minMoney"));
        Double maxMoney = CheckUtil.getDouble((String) queryBean.getParam("maxMoney"));

        // The three money branches exclude each other and compare by size, so both positive and
        // negative trade amounts can match. With only minMoney 100, both 150 and -150 pass but 50
        // does not.
        if (CheckUtil.isNotEmpty(minMoney) && CheckUtil.isEmpty(maxMoney)) {
            hql.append("and ((a.tradeMoney >=:minMoney) ");
            queryBean.addLimit("minMoney", minMoney);
            hql.append("or (a.tradeMoney <=:minMoney2)) ");
            queryBean.addLimit("minMoney2", (minMoney * (-1)));
        }
        // With only maxMoney 200, amounts from -200 to 200 pass, so 150 and -150 match but 250
        // does not.
        if (CheckUtil.isNotEmpty(maxMoney) && CheckUtil.isEmpty(minMoney)) {
            hql.append("and a.tradeMoney <=:maxMoney ");
            queryBean.addLimit("maxMoney", maxMoney);
            hql.append("and a.tradeMoney >=:maxMoney2 ");
            queryBean.addLimit("maxMoney2", (maxMoney * (-1)));
        }
        // With both bounds, min 100 and max 200 match 150 or -150 but not 50 or 250; minMoney2 and
        // maxMoney2 hold the negated bounds that form the mirrored range.
        if (CheckUtil.isNotEmpty(maxMoney) && CheckUtil.isNotEmpty(minMoney)) {
            hql.append("and ((a.tradeMoney >=:minMoney ");
            queryBean.addLimit("minMoney", minMoney);
            hql.append("and a.tradeMoney <=:maxMoney) ");
            queryBean.addLimit("maxMoney", maxMoney);
            hql.append("or (a.tradeMoney >=:maxMoney2 ");
            queryBean.addLimit("maxMoney2", (maxMoney * (-1)));
            hql.append("and a.tradeMoney <=:minMoney2)) ");
            queryBean.addLimit("minMoney2", (minMoney * (-1)));
        }
        Double minMoney1 = CheckUtil.getDouble((String) queryBean.getParam("minMoney1"));
        if (CheckUtil.isNotEmpty(minMoney1)) {
            // Unlike the trade amount, the remaining-balance bounds are signed and apply
            // independently of each other.
            hql.append("and a.remainMoney >=:minMoney1 ");
            queryBean.addLimit("minMoney1", minMoney1);
        }
        Double maxMoney1 = CheckUtil.getDouble((String) queryBean.getParam("maxMoney1"));
        if (CheckUtil.isNotEmpty(maxMoney1)) {
            hql.append("and a.remainMoney <=:maxMoney1 ");
            queryBean.addLimit("maxMoney1", maxMoney1);
        }


        // Numeric parameters are converted by CheckUtil.getInteger or getDouble and applied only
        // when CheckUtil.isNotEmpty accepts the result.
        Integer currencyUUID = CheckUtil.getInteger((String) queryBean.getParam("currencyUUID"));
        if (CheckUtil.isNotEmpty(currencyUUID)) {
            hql.append("and a.currencyUUID =:currencyUUID ");
            queryBean.addLimit("currencyUUID", currencyUUID);
        }
        // 收支标志
        Integer tradeSign = CheckUtil.getInteger((String) queryBean.getParam("tradeSign"));
        if (CheckUtil.isNotEmpty(tradeSign)) {
            hql.append("and a.tradeSign =:tradeSign ");
            queryBean.addLimit("tradeSign", tradeSign);
        }

        Integer detailUUID = CheckUtil.getInteger((String) queryBean.getParam("detailUUID"));
        if (CheckUtil.isNotEmpty(detailUUID)) {
            hql.append("and a.tradeSign =:detailUUID ");
            queryBean.addLimit("detailUUID", detailUUID);
        }
        String busiUUID = (String) queryBean.getParam("busiUUID");
        // A busiUUID of "0" is treated like a missing one, so no business filter is added.
        if (CheckUtil.isNotEmpty(busiUUID) && !busiUUID.equals("0")) {
            hql.append("and a.busiUUID =:busiUUID ");
            queryBean.addLimit("busiUUID", busiUUID);
        }
    }

    public List<Map> queryInviteInfo(QueryBean queryBean) {
        StringBuffer hql = new StringBuffer();

        String tradeSign = (String) queryBean.getParam("tradeSign");
        // tradeSign "1" selects the expense view and any other value selects income. Only the
        // corpCode and optional detailCode filters apply here, and no ordering is added.
        if (tradeSign.equals("1")) {
            hql.append("select a.* from v_account_detail_expend a ");
        } else {
            hql.append("select a.* from v_account_detail_income a ");
        }
        hql.append("where a.corpCode = :corpCode ");
        queryBean.addLimit("corpCode", queryBean.getCorpCode());
        String detailCode = (String) queryBean.getParam("detailCode");
        if (CheckUtil.isNotEmpty(detailCode)) {
            hql.append("and detailCode = :detailCode");
            queryBean.addLimit("detailCode", detailCode);
        }
        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }

    /**
     * 查询单位科目
     */
    public List<Map> queryUnitSubjectInfo(QueryBean queryBean) {
        StringBuffer hql = new StringBuffer();
        // Limits are cleared first because this query binds its own set; the subject type filter
        // reads the tradeSign parameter.
        queryBean.clearLimit();
        hql.append("select ");
        hql.append("a.subjectUUID,a.subjectCode,a.subjectName,a.parentCode ");
        hql.append("from bgt_budget_subject a ");
        hql.append("where a.statusCode = 1 and a.corpCode=:corpCode ");
        //科目类型
        Integer subjectType = CheckUtil.getInteger((String) queryBean.getParam("tradeSign"));
        if (CheckUtil.isNotEmpty(subjectType)) {
            hql.append("and a.subjectType = :subjectType ");
            queryBean.addLimit("subjectType", subjectType);
        }
        //科目编码关联
        hql.append("and a.subjectCode in (");
        hql.append("select usu.subjectCode from bgt_unit_subject usu ");
        hql.append("left join sys_unit_info sui on usu.corpCode = sui.corpCode and usu.unitCode = sui.unitCode ");
        hql.append("and sui.unitCode in (select unitCode from bgt_unit_budget  ");
        hql.append("where statusCode = 1 and ");
        hql.append("controlFlag = 1 )");
        hql.append("where sui.statusCode = 1 and usu.corpCode=:corpCode ");

        String uId = (String) queryBean.getParam("unitUUID");
        String uCode = (String) queryBean.getParam("unitCode");
        // When neither unit identifier is given, the method returns null rather than an empty
        // list, so callers must check for null.
        if (CheckUtil.isEmpty(uId) && CheckUtil.isEmpty(uCode)) return null;
        // unitUUID is used when present; the literal string "null" counts as missing and sends the
        // lookup to unitCode.
        if (CheckUtil.isNotEmpty(uId) && !"null".equals(uId)) {
            hql.append(" and sui.unitUUID=:unitUUID ");
            queryBean.addLimit("unitUUID", CheckUtil.getInteger(uId));
        } else {
            hql.append(" and sui.unitCode=:unitCode ");
            queryBean.addLimit("unitCode", uCode);
        }

        hql.append(" )");

        // corpCode is bound late but still serves both :corpCode uses, in the outer where and in
        // the subquery.
        queryBean.addLimit("corpCode", queryBean.getCorpCode());
        hql.append("order by a.showIndex");

        queryBean.setQuery(hql.toString());

        return query(queryBean);
    }

    /**
     * 查询交易记录
     */
    public BisAccDtl getEntity(String serial_id, String corpCode) {
        // Positional parameters follow the argument order of query, so corpCode binds im_cust_no
        // and serial_id binds the second placeholder. The first match is returned, or null when
        // there is none.
        String hql = "from bis_acc_dtl where im_cust_no=? and serial_id=?";
        List result = query(hql, corpCode, serial_id);
        if (result != null && result.size() > 0) return (BisAccDtl) result.get(0);
        return null;
    }

    /**
     * 叠加预算Count
     */
    public void addBudgetCount(Date createDate, Double money, Integer cycleType, String corpCode, String subjectCode, String unitCode) {
        // Adds money to confirmMoney on every counter row whose startDate to endDate period
        // contains createDate and whose cycle, corp, unit and subject match. createDate is passed
        // twice to fill both date placeholders.
        String hql = "update bgt_budget_count set confirmMoney = (confirmMoney + ?)  where startDate<=? and endDate>=? and cycleType = ? and corpCode = ? and unitCode = ? and subjectCode = ? ";
        execute(hql, money, createDate, createDate, cycleType, corpCode, unitCode, subjectCode);
    }


    public void deleteAccDtlMakeup(String serial_id) {
        // Removes every makeup row that has this serial_id.
        String hql = "delete from bis_acc_dtl_makeup where serial_id = ?";
        execute(hql, serial_id);
    }

    /**
     * 获取实体资料
     */
    public Map<String, Object> getEntityInfo(QueryBean queryBean) {
        // The inviteUUID parameter serves as the detailCode key when reading the v_account_detail
        // row for the caller's corp.
        String detailCode = (String) queryBean.getParam("inviteUUID");
        return getView("v_account_detail", queryBean.getCorpCode(), "detailCode", detailCode);
    }

    public Map<String, Object> querySubjectName(String subjectCode, String corpCode) {
        // Returns the code and name of one subject in a corp, as the map that getMap yields.
        String hql = "select subjectCode,subjectName from bgt_budget_subject where subjectCode = ? and corpCode = ?";
        Map<String, Object> resultMap = getMap(hql.toString(), subjectCode, corpCode);
        return resultMap;
    }

}
