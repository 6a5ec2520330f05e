/*
 * Builds and runs the SQL behind summary reports and their line rows: company-scoped lookups,
 * counts and filtered lists, plus updates, deletes and creation of a new report code. Filters
 * arrive as parameters on a QueryBean. countEntity binds values by position. querySumReport and
 * querySumReportInfo append named placeholders and register each value through addLimit before
 * passing the text to query. Id lists are never bound; they pass through toIdList and are inlined
 * into IN clauses.
 */
package com.finance.adaptive.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository(value = "summaryReportDao")
public class SummaryReportDao extends CommonDao {

    /**
     * Converts the reportUUID text with CheckUtil.getInteger. When CheckUtil.isEmpty judges the
     * result empty, null is returned without a database call; otherwise the
     * v_summary_report_detail view is read for that id within the bean's company. A parameter that
     * is not a String fails the cast.
     */
    public Map<String, Object> getEntityInfo(QueryBean queryBean) {
        Integer billUUID = CheckUtil.getInteger((String) queryBean.getParam("reportUUID"));
        if (CheckUtil.isEmpty(billUUID)) {
            return null;
        }
        return this.getView("v_summary_report_detail", queryBean.getCorpCode(), "reportUUID", billUUID);
    }

    /**
     * Uses positional markers, so values go into list in the same order their markers are
     * appended: corpCode first, then isSubmit when present. Reordering would bind values to the
     * wrong columns.
     */
    public int countEntity(QueryBean queryBean) {
        List<Object> list = new ArrayList<Object>();
        list.add(queryBean.getCorpCode());
        String sql = "select count(a.reportUUID) from sys_summary_report a where a.corpCode=?";
        String reportUUIDIn = (String) queryBean.getParam("reportUUIDIn");
        if (CheckUtil.isNotEmpty(reportUUIDIn)) {
            sql += " and a.reportUUID in (" + toIdList(reportUUIDIn) + ")";
        }
        // String.valueOf turns a missing parameter into the text "null", hence the second check;
        // non-numeric text makes Integer.parseInt throw NumberFormatException.
        String isSubmit = String.valueOf(queryBean.getParam("isSubmit"));
        if (CheckUtil.isNotEmpty(isSubmit) && !"null".equals(isSubmit)) {
            sql += " and a.isSubmit =? ";
            list.add(Integer.parseInt(isSubmit));
        }
        // Y keeps reports with a non-empty billCode and N those with an empty one; any other value
        // adds no condition.
        String isApproval = (String) queryBean.getParam("isApproval");
        if (CheckUtil.isNotEmpty(isApproval)) {
            if (isApproval.equals("Y")) {
                sql += " and a.billCode <>'' ";
            } else if (isApproval.equals("N")) {
                sql += " and a.billCode ='' ";
            }
        }
        return countSQL(sql, list.toArray());
    }

    //查询当前公司下的所有报销单列表
    public List<Map> querySumReport(QueryBean queryBean) {
        // Each :name placeholder appended below is paired with an addLimit call of the same name,
        // and clearLimit runs before the first of them; keep both halves together when adding a
        // filter.
        queryBean.clearLimit();
        StringBuffer hql = new StringBuffer();
        // Every join is LEFT, so a report is still listed when its account, worker, unit, area,
        // bank, bill or business row is missing; those columns are then null.
        hql.append("select a.*,w.workerName,w.workerCode,g.unitName,b.accountName,b.accountCode,f.depositName,bs.typeName as sumTypeName,c.typeName as statusName,d.areaName as provinceName,e.areaName as cityName,sb.busiName" );
        hql.append(" from sys_summary_report a ");
        hql.append(" left join bus_worker_account b on a.accountUUID = b.accountUUID");
        hql.append(" LEFT JOIN init_bill_status c ON a.billStatus=c.typeCode ");
        // sys_area_info is joined twice, as d for the account's province and e for its city, each
        // limited to the report's company.
        hql.append(" left join sys_area_info d on d.areacode = b.accountprovince and d.corpcode=a.corpcode ");
        hql.append(" left join sys_area_info e on e.areacode = b.accountcity and e.corpcode=a.corpcode ");
        hql.append(" left join sys_deposit_info f on f.depositcode = b.accountbank ");
        hql.append(" LEFT JOIN bus_worker_info w ON w.workerUUID=a.workerUUID ");
        hql.append(" left join sys_unit_info g on g.corpcode = w.corpcode and g.unitcode = w.unitcode ");
        // The bill found through billCode supplies its own status as sumTypeName, separate from
        // the report's statusName.
        hql.append(" left join bus_summary_info bi on bi.billcode = a.billcode ");
        hql.append(" LEFT JOIN init_bill_status bs ON bi.billStatus=bs.typeCode ");
        hql.append(" LEFT JOIN sys_busi_info sb ON sb.busiCode=a.busiCode and sb.corpCode = a.corpCode ");
        hql.append(" where a.corpCode=:corpCode ");
        queryBean.addLimit("corpCode", queryBean.getCorpCode());
        //人员id
        String workerUUID = String.valueOf(queryBean.getParam("workerUUID"));
        if (CheckUtil.isNotEmpty(workerUUID) && !"null".equals(workerUUID)) {
            hql.append(" and a.workerUUID=:workerUUID ");
            queryBean.addLimit("workerUUID", Integer.parseInt(workerUUID));
        }
        String reportUUID = String.valueOf(queryBean.getParam("reportUUID"));
        if (CheckUtil.isNotEmpty(reportUUID) && !"null".equals(reportUUID)) {
            hql.append(" and a.reportUUID=:reportUUID ");
            queryBean.addLimit("reportUUID", Integer.parseInt(reportUUID));
        }
        String isApproval = (String) queryBean.getParam("isApproval");
        // Here Y needs billCode both non-null and non-empty, while N accepts either empty or null.
        if (CheckUtil.isNotEmpty(isApproval)) {
            if (isApproval.equals("Y")) {
                hql.append(" and (a.billCode <>'' and a.billCode is not null) ");
            } else if (isApproval.equals("N")) {
                hql.append(" and (a.billCode ='' or a.billCode is null) ");
            }
        }
        String workerCode = (String) queryBean.getParam("workerCode");
        if (CheckUtil.isNotEmpty(workerCode)) {
            hql.append(" and w.workerCode =:workerCode ");
            queryBean.addLimit("workerCode", workerCode);
        }
        String reportUUIDIn = (String) queryBean.getParam("reportUUIDIn");
        // Inlined rather than bound; toIdList keeps only integer tokens, and text with none yields
        // IN (null), which matches no row.
        if (CheckUtil.isNotEmpty(reportUUIDIn)) {
            hql.append(" and a.reportUUID in (" + toIdList(reportUUIDIn) + ") ");
        }
        String workerName = (String) queryBean.getParam("workerName");
        if (CheckUtil.isNotEmpty(workerName)) {
            hql.append(" and w.workerName like :workerName ");
            // Wrapping in % makes a substring match, so "an" becomes "%an%"; reportCode,
            // accountCode and billType work the same way.
            queryBean.addLimit("workerName", "%" + workerName + "%");
        }
        String reportCode = (String) queryBean.getParam("reportCode");
        if (CheckUtil.isNotEmpty(reportCode)) {
            hql.append(" and a.reportCode like :reportCode ");
            queryBean.addLimit("reportCode", "%" + reportCode + "%");
        }
        String accountCode = (String) queryBean.getParam("accountCode");
        if (CheckUtil.isNotEmpty(accountCode)) {
            hql.append(" and b.accountCode like :accountCode ");
            queryBean.addLimit("accountCode", "%" + accountCode + "%");
        }
        String isSubmit = String.valueOf(queryBean.getParam("isSubmit"));
        if (CheckUtil.isNotEmpty(isSubmit) && !"null".equals(isSubmit)) {
            hql.append(" and a.isSubmit =:isSubmit ");
            queryBean.addLimit("isSubmit", Integer.valueOf(isSubmit));
        }
        String unitUUID = String.valueOf(queryBean.getParam("unitUUID"));
        if (CheckUtil.isNotEmpty(unitUUID) && !"null".equals(unitUUID)) {
            hql.append(" and g.unitUUID =:unitUUID ");
            queryBean.addLimit("unitUUID", Integer.valueOf(unitUUID));
        }
        String billType = (String) queryBean.getParam("billType");
        if (CheckUtil.isNotEmpty(billType)) {
            hql.append(" and a.billType like :billType ");
            queryBean.addLimit("billType", "%" + billType + "%");
        }
        String billStatus = String.valueOf(queryBean.getParam("billStatus"));
        if (CheckUtil.isNotEmpty(billStatus) && !"null".equals(billStatus)) {
            hql.append(" and a.billStatus =:billStatus ");
            queryBean.addLimit("billStatus", Integer.parseInt(billStatus));
        }
        String order = (String) queryBean.getParam("order");
        // Only the exact value timeDesc adds ordering, newest createTime first; otherwise no order
        // is requested.
        if (CheckUtil.isNotEmpty(order) && order.equals("timeDesc")) {
            hql.append(" order by a.createTime desc");
        }
        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }


    /**
     * The joins exist only so filters can test the parent's reportCode and isSubmit and the
     * worker's workerCode; only line columns are selected. A non-empty repUUIDStr marks that WHERE
     * is already written, so the first active filter opens with where and later ones with and. For
     * example, workerCode plus isSubmit gives " where w.workerCode=:workerCode and
     * r.isSubmit=:isSubmit". With no filters there is no WHERE at all.
     */
    public List<Map> querySumReportInfo(QueryBean queryBean) {
        queryBean.clearLimit();
        StringBuffer hql = new StringBuffer();
        hql.append("select a.* ");
        hql.append(" from sys_summary_report_info a ");
        hql.append(" left join sys_summary_report r on a.reportuuid = r.reportuuid ");
        hql.append(" left join bus_worker_info w on w.workerUUID = r.workerUUID ");
        String repUUIDStr = "";
        String reportUUID = String.valueOf(queryBean.getParam("reportUUID"));
        if (CheckUtil.isNotEmpty(reportUUID) && !"null".equals(reportUUID)) {
            repUUIDStr = " where a.reportUUID=:reportUUID ";
            hql.append(repUUIDStr);
            queryBean.addLimit("reportUUID", reportUUID);
        }
        String infoUUID = String.valueOf(queryBean.getParam("infoUUID"));
        if (CheckUtil.isNotEmpty(infoUUID) && !"null".equals(infoUUID)) {
            if (CheckUtil.isNotEmpty(repUUIDStr)) {
                hql.append(" and ");
            } else {
                hql.append(" where ");
                repUUIDStr = " where ";
            }
            hql.append(" a.infoUUID=:infoUUID ");
            queryBean.addLimit("infoUUID", infoUUID);
        }
        String reportCode = (String) queryBean.getParam("reportCode");
        if (CheckUtil.isNotEmpty(reportCode)) {
            if (CheckUtil.isNotEmpty(repUUIDStr)) {
                hql.append(" and ");
            } else {
                hql.append(" where ");
                repUUIDStr = " where ";
            }
            hql.append(" r.reportCode=:reportCode ");
            queryBean.addLimit("reportCode", reportCode);
        }
        String workerCode = (String) queryBean.getParam("workerCode");
        if (CheckUtil.isNotEmpty(workerCode)) {
            if (CheckUtil.isNotEmpty(repUUIDStr)) {
                hql.append(" and ");
            } else {
                hql.append(" where ");
                repUUIDStr = " where ";
            }
            hql.append(" w.workerCode =:workerCode ");
            queryBean.addLimit("workerCode", workerCode);
        }
        String isSubmit = String.valueOf(queryBean.getParam("isSubmit"));
        if (CheckUtil.isNotEmpty(isSubmit) && !"null".equals(isSubmit)) {
            if (CheckUtil.isNotEmpty(repUUIDStr)) {
                hql.append(" and ");
            } else {
                hql.append(" where ");
                repUUIDStr = " where ";
            }
            hql.append(" r.isSubmit =:isSubmit ");
            queryBean.addLimit("isSubmit", Integer.parseInt(isSubmit));
        }
        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }

    /**
     * Writes one billCode onto each listed report of the company. uuids goes through toIdList, so
     * "3, 5,x" updates reports 3 and 5, and text with no integer updates nothing.
     */
    public void updateBillCode(String billCode, String corpCode, String uuids) {
        String sql = "update  sys_summary_report set billCode = ? where corpCode=? and reportUUID in(" + toIdList(uuids) + ")";
        execute(sql, billCode, corpCode);
    }

    /**
     * Arguments follow the marker order tradeMoney, isSubmit, billStatus, reportUUID; the row is
     * chosen by reportUUID alone.
     */
    public void updateReportInfo(Integer reportUUID, Double tradeMoney, Integer isSubmit, Integer statusCode) {
        String sql = "update  sys_summary_report set tradeMoney = ? , isSubmit=? , billStatus=? where reportUUID=?";
        execute(sql, tradeMoney, isSubmit, statusCode, reportUUID);
    }

    /**
     * Two separate statements: the report row first, then every line row with the same reportUUID.
     */
    public void delReport(Integer reportUUID) {
        String sql = "delete from sys_summary_report where reportUUID =?";
        this.execute(sql, reportUUID);
        sql = "delete from sys_summary_report_info where reportUUID =?";
        this.execute(sql, reportUUID);
    }

    /**
     * The WHERE gets reportUUID, infoUUID, or both joined by and, with values added to list in
     * marker order.
     */
    public void delReportLines(Integer reportUUID, Integer infoUUID) {
        List<Integer> list = new ArrayList<Integer>();
        String sql = "delete from sys_summary_report_info where ";
        if (CheckUtil.isNotEmpty(reportUUID)) {
            list.add(reportUUID);
            sql += " reportUUID=?";
        }
        if (CheckUtil.isNotEmpty(infoUUID)) {
            if (list.size() > 0) {
                sql += " and ";
            }
            list.add(infoUUID);
            sql += " infoUUID=?";
        }
        // With both ids empty the text ends in a bare where, so nothing is executed.
        if (list.size() > 0) {
            this.execute(sql, list.toArray());
        }
    }

    /**
     * The code is R, then DateUtil.getTranDate without its first two characters, then a sequence
     * number.
     */
    public String getReportCode(String corpCode) {
        StringBuffer info = new StringBuffer();
        info.append("R");
        info.append(DateUtil.getTranDate().substring(2));
        String sql = "select count(*) from sys_summary_report where corpCode=? and createTime>=? and createTime<=?";
        // The first argument joins the SQL text, corpCode and the prefix into one string. The
        // second is today's count of this company's reports, between getTodayBegin and
        // getTodayEnd, plus one. The returned value becomes the sequence number.
        int count = nextCodeNumber(sql + corpCode + info, count(sql, corpCode, DateUtil.getTodayBegin(), DateUtil.getTodayEnd()) + 1);

        // Pads to four digits: 7 gives 0007, 42 gives 0042 and 315 gives 0315. From 1000 up no
        // zeros are added, so 12345 stays five digits.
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

    // Keeps only the numeric ids of a comma separated list so it can be placed in an IN clause
    private static String toIdList(String ids) {
        StringBuilder result = new StringBuilder();
        if (ids != null) {
            for (String id : ids.split(",")) {
                // Quotes are stripped, then only optionally signed digit runs are kept, so "12,
                // '7', abc" gives "12,7".
                String value = id.trim().replace("'", "");
                if (value.matches("-?\\d+")) {
                    if (result.length() > 0) {
                        result.append(",");
                    }
                    result.append(value);
                }
            }
        }
        // A null, empty or all-invalid input returns the literal null, so callers still build a
        // valid IN (null) that matches no row.
        return result.length() > 0 ? result.toString() : "null";
    }

}
