/*
 * Reads and writes budget-report data for a corporation: report headers, their per-subject detail
 * rows, rolled-up count rows, budget cycles, units and subjects. Each method builds one query
 * string and passes it to a helper inherited from CommonDao. Those helpers are query for entity
 * queries, queryMap/getMap for row maps, countSQL/count for counts and execute for updates. The
 * QueryBean-based list methods call clearLimit, append each optional condition together with its
 * named parameter, then call setQuery before query(queryBean), so the text and its bound names
 * must stay in step. Comma-separated inputs become IN lists through the two private helpers at the
 * end: one inlines only integer items, the other binds each item as its own numbered parameter.
 */
package com.finance.budget.dao;

import com.finance.budget.entity.BudgetCount;
import com.finance.budget.entity.BudgetDetail;
import com.finance.budget.entity.BudgetReport;
import com.finance.budget.entity.BudgetSubject;
import com.finance.budget.entity.UnitSubject;
import com.finance.budget.toolkit.BudgetReportUtil;
import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 预算申报
 */
@Repository("budgetReportDao")
public class BudgetReportDao extends CommonDao {

    /**
     * 获取前一记录
     * @param entityInfo
     * @param prevCycleType
     * @return
     */
    public List<BudgetCount> queryPrevBudgetCount(BudgetReport entityInfo,int prevCycleType){
        // Derives the preceding cycle's code from the report's start date and the requested cycle
        // type. The lookup then filters on prevCycleType rather than the report's own cycle type,
        // so only count rows stored under that type and code match.
        String prevCycleCode = BudgetReportUtil.getPrevCycleCode(entityInfo.getStartDate(),prevCycleType);
        String hql = "from bgt_budget_count vo where vo.corpCode=? and vo.unitCode=? and vo.cycleType=? and vo.cycleCode=? ";
        // Arguments follow the order of the ? markers: corp, unit, cycle type, cycle code. The
        // unit and corp come from the report, so only that unit's rows for the earlier cycle are
        // returned, which can be one row per subject.
        return query(hql,entityInfo.getCorpCode(),entityInfo.getUnitCode(),prevCycleType,prevCycleCode);
    }

    /**
     * 获取前一记录
     * @param corpCode
     * @param unitCode
     * @param prevCycleType
     * @param prevCycleCode
     * @return
     */
    public List<BudgetCount> queryPrevBudgetCount(String corpCode, String unitCode,int prevCycleType,String prevCycleCode){
        // Runs the same lookup as the overload above, but the caller supplies the previous cycle
        // code directly instead of having it derived from a report.
        String hql = "from bgt_budget_count vo where vo.corpCode=? and vo.unitCode=? and vo.cycleType=? and vo.cycleCode=? ";
        return query(hql,corpCode,unitCode,prevCycleType,prevCycleCode);
    }

    /**
     * 预算结构查询
     * @param queryBean
     * @return
     */
    public List<Map> queryReportSubject(QueryBean queryBean){
        //获取预算主表编号
        String budgetUUID  = (String) queryBean.getParam("budgetUUID");

        // Chooses one of three shapes. With no budgetUUID it returns the unit's linked subjects
        // with no amounts. With a budgetUUID and modifyFlag "Y" it returns the unit's current
        // subjects merged with that report's saved amounts. Otherwise it returns only the saved
        // detail rows.
        if(CheckUtil.isEmpty(budgetUUID)){
            String unitCode  = (String) queryBean.getParam("unitCode");
            StringBuffer sql = new StringBuffer("select ");
            sql.append("a.subjectCode,b.subjectName,b.parentCode,b.subjectType,b.controlFlag,b.subjectRelation ");
            sql.append("from bgt_unit_subject a ");
            sql.append("left join bgt_budget_subject b on a.corpCode=b.corpCode and a.subjectCode=b.subjectCode ");
            // Because b.statusCode=1 sits in the WHERE clause, a unit subject link with no active
            // subject row is dropped, so this left join behaves like an inner join.
            sql.append("where a.corpCode=? and a.unitCode=? and b.statusCode=1 ");
            sql.append("order by b.showIndex ");
            return queryMap(sql.toString(),queryBean.getCorpCode(),unitCode);
        }else{
            //修改模式：按单位科目关联已有明细
            String modifyFlag = (String) queryBean.getParam("modifyFlag");
            if("Y".equals(modifyFlag)){
                String unitCode  = (String) queryBean.getParam("unitCode");
                StringBuffer sql = new StringBuffer("select ");
                sql.append("a.subjectCode,b.subjectName,b.parentCode,b.subjectType,b.controlFlag,b.subjectRelation,");
                sql.append("c.detailUUID,");
                sql.append("c.detailMoney1,c.detailMoney2,c.detailMoney3,c.detailMoney4,c.detailMoney5,c.detailMoney6,");
                sql.append("c.detailMoney7,c.detailMoney8,c.detailMoney9,c.detailMoney10,c.detailMoney11,c.detailMoney12,");
                sql.append("c.budgetMoney ");
                sql.append("from bgt_unit_subject a ");
                sql.append("left join bgt_budget_subject b on a.corpCode=b.corpCode and a.subjectCode=b.subjectCode ");
                // The detail conditions sit in the ON clause, so a subject with no detail row for
                // this report still appears, with null detailUUID and amounts. It also keeps
                // reportType=0 from filtering out those subjects.
                sql.append("left join bgt_budget_detail c on b.corpCode=c.corpCode and b.subjectCode=c.subjectCode and c.budgetUUID=? and c.reportType=0 ");
                sql.append("where a.corpCode=? and a.unitCode=? and b.statusCode=1 ");
                sql.append("order by b.showIndex ");
                // The ON clause comes before the WHERE clause in the text, so budgetUUID is bound
                // first, ahead of corpCode and unitCode.
                return queryMap(sql.toString(),budgetUUID,queryBean.getCorpCode(),unitCode);
            }else{
                // Reads only what was saved for the report, using the names and parent codes
                // stored on the detail rows. Subjects later unlinked from the unit or deactivated
                // therefore still appear here.
                StringBuffer sql = new StringBuffer("select ");
                sql.append("detailUUID,subjectCode,subjectName,parentCode,subjectType,controlFlag,subjectRelation,");
                sql.append("detailMoney1,detailMoney2,detailMoney3,detailMoney4,detailMoney5,detailMoney6,");
                sql.append("detailMoney7,detailMoney8,detailMoney9,detailMoney10,detailMoney11,detailMoney12,");
                sql.append("budgetMoney ");
                sql.append("from bgt_budget_detail ");
                sql.append("where corpCode=? and budgetUUID=? and reportType=0 ");
                sql.append("order by showIndex");
                return queryMap(sql.toString(),queryBean.getCorpCode(),budgetUUID);
            }
        }
    }

    /**
     * 取顶层科目
     * @param corpCode
     * @return
     */
    public List<Map> queryBudgetSubjectTopPay(String corpCode){
        // Returns only root subjects (parentCode '0') that have subjectType 1 and statusCode 1.
        String sql = "select subjectCode,subjectName from bgt_budget_subject where corpCode=? and parentCode='0' and subjectType=1 and statusCode=1";
        return queryMap(sql,corpCode);
    }

    /**
     * 检查是否已存在预算
     * @param corpCode
     * @param unitCode
     * @param cycleType
     * @param cycleCode
     * @return
     */
    public Map<String,Object> queryBudgetReportExist(String corpCode,String unitCode,Integer cycleType,String cycleCode){
        // getMap yields a single row for the unit and cycle, limited to reportType 0 and statuses
        // 10, 20, 21, 30 and 50. Reports in other statuses are ignored, so they do not count as
        // existing.
        StringBuffer sql = new StringBuffer();
        sql.append("select a.budgetUUID,a.billCode,a.createDate,a.budgetMoney,a.budgetStatus,a.collectStatus,b.typeName statusName ");
        sql.append("from bgt_budget_report a ");
        // The left join keeps a report whose status has no entry in init_bill_status; its
        // statusName is then null.
        sql.append("left join init_bill_status b on a.budgetStatus=b.typeCode ");
        sql.append("where a.corpCode=? and a.unitCode=? and a.cycleCode=? and a.cycleType=? and a.reportType=0 and a.budgetStatus in (10,20,21,30,50)");
        // The arguments pass cycleCode before cycleType because that is their order in the SQL
        // text, which differs from the method's parameter order.
        return getMap(sql.toString(), corpCode,unitCode, cycleCode, cycleType);
    }

    /**
     * 查询预算周期
     * @param queryBean
     * @return
     */
    public List<Map> queryBudgetCycleList(QueryBean queryBean){
        StringBuffer hql = new StringBuffer();
        hql.append("select a.cycleType,a.startDate,a.endDate,a.natureFlag,b.typeName cycleTypeName from bgt_budget_cycle a ");
        hql.append("left join init_cycle_type b on a.cycleType=b.typeCode ");
        // Cycles of type 5 are always excluded from this list, whatever filters are given.
        hql.append("where a.corpCode=:corpCode and a.cycleType<>5 ");
        // Clears limits left on a reused bean, so only the parameters added below are bound to the
        // text set at the end.
        queryBean.clearLimit();
        queryBean.addLimit("corpCode", queryBean.getCorpCode());
        String userFlag = (String) queryBean.getParam("userFlag");
        // When no userFlag is given, only cycles whose window contains the current day are listed.
        // Today's date goes through formatDate and parseDate and is bound to both placeholders, so
        // a cycle matches when it starts on or before that value and ends on or after it.
        if(CheckUtil.isEmpty(userFlag)){
            Date date = new Date();
            hql.append(" and a.startDate<=:startDate");
            hql.append(" and a.endDate>=:endDate");
            queryBean.addLimit("startDate",DateUtil.parseDate(DateUtil.formatDate(date)));
            queryBean.addLimit("endDate",DateUtil.parseDate(DateUtil.formatDate(date)));
        }
        String cycleType = (String) queryBean.getParam("cycleType");
        if(CheckUtil.isNotEmpty(cycleType)){
            hql.append(" and a.cycleType =:cycleType ");
            // Integer.parseInt throws NumberFormatException if cycleType is not numeric, so the
            // caller must pass digits.
            queryBean.addLimit("cycleType", Integer.parseInt(cycleType));
        }
        hql.append(" order by a.showIndex");

        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }

    /**
     * 预算单位查询
     * @param queryBean
     * @return
     */
    public List<Map> queryBudgetUnitList(QueryBean queryBean){
        StringBuffer hql = new StringBuffer();
        hql.append("select ");
        // The unit's own statusCode is aliased billStatus so it does not clash with the
        // budget-setting statusCode taken from b.
        hql.append("a.unitUUID,a.corpCode,a.unitCode,a.unitName,a.parentCode,b.collectFlag,b.statusCode,a.statusCode billStatus ");
        hql.append("from sys_unit_info a ");
        // The left join keeps active units that have no bgt_unit_budget row; their collectFlag and
        // statusCode come back null.
        hql.append("left join bgt_unit_budget b on a.corpCode=b.corpCode and a.unitCode=b.unitCode ");
        hql.append("where a.corpCode=:corpCode and a.statusCode =1 ");
        queryBean.clearLimit();
        queryBean.addLimit("corpCode", queryBean.getCorpCode());

        String unitUUID = (String) queryBean.getParam("unitUUID");
        if(CheckUtil.isNotEmpty(unitUUID)){
            // Explicit unit ids are inlined, keeping only integer items. For example "3, 7,x"
            // becomes "3,7" and produces "in (3,7)".
            hql.append("and a.unitUUID in (").append(toNumberList(unitUUID)).append(") ");
        }else{
            hql.append("and a.unitCode in (");
            // Without explicit ids, the list is limited to units assigned to the current user. The
            // subquery reuses the :corpCode already bound above.
            hql.append("select suu.unitCode from sys_user_unit suu where suu.corpCode=:corpCode and suu.userCode=:userCode");
            hql.append(") ");

            // userCode is bound only in this branch because only this branch's text refers to it.
            queryBean.addLimit("userCode",queryBean.getUserCode());
        }

        hql.append("order by a.showIndex");
        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }

    /**
     * 单位查询
     * @param queryBean
     * @return
     */
    public List<Map> unitList(QueryBean queryBean){
        StringBuffer hql = new StringBuffer();
        hql.append("select ");
        hql.append(" a.unitUUID,a.unitCode,a.unitName,a.parentCode,bb.collectFlag");
        hql.append(" from bgt_unit_budget bb");
        hql.append(" left join sys_unit_info a on bb.corpCode=a.corpCode and bb.unitCode=a.unitCode");
        // Filtering on a.corpCode in WHERE drops budget rows that have no matching unit, and
        // bb.statusCode=1 keeps only active budget units.
        hql.append(" where a.corpCode =:corpCode and bb.statusCode=1");
        queryBean.clearLimit();
        queryBean.addLimit("corpCode", queryBean.getCorpCode());

        String unitName = CheckUtil.getStringEmpty(queryBean.getParam("unitName"));
        if(CheckUtil.isNotEmpty(unitName)){
            hql.append(" and a.unitName like :unitName");
            // The name is wrapped in % for a contains match, so any % or _ the user types also
            // acts as a LIKE wildcard.
            queryBean.addLimit("unitName", "%" + unitName + "%");
        }

        hql.append(" order by a.showIndex");
        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }

    /**
     * 预算申报查询
     * @param queryBean
     * @return
     */
    public List<Map> queryBudgetReport(QueryBean queryBean){
        StringBuffer hql = new StringBuffer();
        hql.append("select ");
        hql.append("a.budgetUUID,a.billCode,a.cycleCode,a.unitUUID,a.unitCode,a.unitName,a.cycleType,a.cycleTypeName,");
        hql.append("a.startDate,a.endDate,a.budgetMoney,a.createDate,a.budgetStatus,a.statusName,a.collectStatus,a.collectFlag,a.parentCode ");
        // Reads from the v_budget_info view, which supplies the status, cycle and unit names
        // alongside the report columns.
        hql.append("from v_budget_info a ");
        hql.append("where a.corpCode=:corpCode ");
        queryBean.clearLimit();
        queryBean.addLimit("corpCode", queryBean.getCorpCode());

        String queryUserFlag = (String) queryBean.getParam("queryUserFlag");
        // Unless queryUserFlag is set, results are limited to reports owned by the current user or
        // with no owner at all.
        if(CheckUtil.isEmpty(queryUserFlag)){
            hql.append("and (a.userCode=:userCode or a.userCode is null)");
            queryBean.addLimit("userCode", queryBean.getUserCode());
        }

        String noUnit = (String) queryBean.getParam("noUnit");

        // A non-empty noUnit skips every unit restriction. Otherwise exactly one restriction
        // applies, in this order: explicit unitCode list, then unitUUID list, then the user's
        // assigned units.
        if(CheckUtil.isEmpty(noUnit)){
            String unitUUID = (String) queryBean.getParam("unitUUID");
            String unitCode = (String) queryBean.getParam("unitCode");
            if(CheckUtil.isNotEmpty(unitCode)){
                // Each unit code is bound as a separate parameter. For example "U1,U2" appends
                // ":unitCode0,:unitCode1" and binds unitCode0=U1 and unitCode1=U2.
                hql.append("and a.unitCode in (").append(toLimitList(queryBean, "unitCode", unitCode)).append(") ");
            }else if(CheckUtil.isNotEmpty(unitUUID)){
                hql.append("and a.unitUUID in (").append(toNumberList(unitUUID)).append(") ");
            }else{
                hql.append("and a.unitCode in (");
                hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
                // Only active units (sui.statusCode=1) assigned to the user qualify. Closed units
                // drop out even if they are still assigned.
                hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
                hql.append(") ");

                // This can add userCode a second time after the owner filter above, but both
                // additions carry the same queryBean.getUserCode() value.
                queryBean.addLimit("userCode",queryBean.getUserCode());
            }
        }

        String billCode = (String) queryBean.getParam("billCode");
        if(CheckUtil.isNotEmpty(billCode)){
            // billCode is a contains match, so a fragment of a bill number is enough.
            hql.append("and a.billCode like :billCode ");
            queryBean.addLimit("billCode", "%" + billCode + "%");
        }

        String budgetUUID = (String) queryBean.getParam("budgetUUID");
        if(CheckUtil.isNotEmpty(budgetUUID)){
            hql.append("and a.budgetUUID=:budgetUUID ");
            queryBean.addLimit("budgetUUID", budgetUUID);
        }

        String unitName = CheckUtil.getStringEmpty(queryBean.getParam("unitName"));
        if(CheckUtil.isNotEmpty(unitName)){
            hql.append("and a.unitName like :unitName ");
            queryBean.addLimit("unitName", "%" + unitName + "%");
        }

        Integer cycleType = CheckUtil.getIntegerObj(queryBean.getParam("cycleType"));
        // The value is converted through getIntegerObj and the condition is added only when the
        // result is not empty.
        if(CheckUtil.isNotEmpty(cycleType)){
            hql.append("and a.cycleType=:cycleType ");
            queryBean.addLimit("cycleType", cycleType);
        }

        Integer reportType = CheckUtil.getIntegerObj(queryBean.getParam("reportType"));
        if(CheckUtil.isNotEmpty(reportType)){
            hql.append("and a.reportType=:reportType ");
            queryBean.addLimit("reportType", reportType);
        }

        String cycleDate = (String) queryBean.getParam("cycleDate");
        if(CheckUtil.isNotEmpty(cycleDate)){
            // A report matches when the day given by cycleDate falls between its start and end
            // dates. Both conditions bind the single cycleDate parameter.
            Date beginDateTime = DateUtil.getBeginDate(cycleDate);
            hql.append("and a.startDate <=:cycleDate ");
            DateUtil.getEndDate(cycleDate);
            hql.append("and a.endDate >=:cycleDate ");
            queryBean.addLimit("cycleDate", beginDateTime);
        }

        String cycleCode = (String) queryBean.getParam("cycleCode");
        if(CheckUtil.isNotEmpty(cycleCode)){
            hql.append("and a.cycleCode =:cycleCode ");
            queryBean.addLimit("cycleCode", cycleCode);
        }

        String beginDate = (String) queryBean.getParam("beginDate");
        // beginDate and endDate both bound the report's startDate, so together they select reports
        // that begin within the window. They do not select reports that overlap it.
        if(CheckUtil.isNotEmpty(beginDate)){
            Date beginDateTime = DateUtil.getBeginDate(beginDate);
            hql.append("and a.startDate >=:beginDate ");
            queryBean.addLimit("beginDate", beginDateTime);
        }

        String endDate = (String) queryBean.getParam("endDate");
        if(CheckUtil.isNotEmpty(endDate)){
            Date endDateTime = DateUtil.getEndDate(endDate);
            // The upper bound uses getEndDate's value for the given day, not its beginning, so
            // reports starting later that same day are still included.
            hql.append("and a.startDate <=:endDate ");
            queryBean.addLimit("endDate", endDateTime);
        }

        // The money strings pass through getDouble, and each bound is added only when the parsed
        // value is not empty.
        Double minMoney = CheckUtil.getDouble((String) queryBean.getParam("minMoney"));
        if(CheckUtil.isNotEmpty(minMoney)){
            hql.append("and a.budgetMoney >=:minMoney ");
            queryBean.addLimit("minMoney", minMoney);
        }

        Double maxMoney = CheckUtil.getDouble((String) queryBean.getParam("maxMoney"));
        if(CheckUtil.isNotEmpty(maxMoney)){
            hql.append("and a.budgetMoney <=:maxMoney ");
            queryBean.addLimit("maxMoney", maxMoney);
        }

        String beginDate1 = (String) queryBean.getParam("beginDate1");
        if(CheckUtil.isNotEmpty(beginDate1)){
            Date beginDateTime1 = DateUtil.getBeginDate(beginDate1);
            // beginDate1 and endDate1 form a window on the report's endDate, independent of the
            // startDate window above.
            hql.append("and a.endDate >=:beginDate1 ");
            queryBean.addLimit("beginDate1", beginDateTime1);
        }

        String endDate1 = (String) queryBean.getParam("endDate1");
        if(CheckUtil.isNotEmpty(endDate1)){
            Date endDateTime1 = DateUtil.getEndDate(endDate1);
            hql.append("and a.endDate <=:endDate1 ");
            queryBean.addLimit("endDate1", endDateTime1);
        }

        String beginDate2 = (String) queryBean.getParam("beginDate2");
        if(CheckUtil.isNotEmpty(beginDate2)){
            Date beginDateTime2 = DateUtil.getBeginDate(beginDate2);
            // beginDate2 and endDate2 form a window on the creation date.
            hql.append("and a.createDate >=:beginDate2 ");
            queryBean.addLimit("beginDate2", beginDateTime2);
        }

        String endDate2 = (String) queryBean.getParam("endDate2");
        if(CheckUtil.isNotEmpty(endDate2)){
            Date endDateTime2 = DateUtil.getEndDate(endDate2);
            hql.append("and a.createDate <=:endDate2 ");
            queryBean.addLimit("endDate2", endDateTime2);
        }

        //单据状态
        Integer billStatus = CheckUtil.getIntegerObj(queryBean.getParam("billStatus"));
        // An explicit billStatus gives an exact match. Only without it does queryFlag add the
        // fixed status set 0, 10, 30, 20, 21; their order inside IN does not matter.
        if(CheckUtil.isNotEmpty(billStatus)){
            hql.append("and a.budgetStatus=:billStatus ");
            queryBean.addLimit("billStatus", billStatus);
        }else{
            String queryFlag = (String) queryBean.getParam("queryFlag");
            if(CheckUtil.isNotEmpty(queryFlag)){
                hql.append("and a.budgetStatus in (");
                hql.append(0).append(",").append(10).append(",").append(30).append(",").append(20).append(",").append(21);
                hql.append(") ");
            }
        }

        String billStatusIn = (String) queryBean.getParam("billStatusIn");
        // billStatusIn is applied independently of the branch above. Combined with billStatus or
        // queryFlag it narrows the result to the intersection of both conditions.
        if(CheckUtil.isNotEmpty(billStatusIn)){
            hql.append("and a.budgetStatus in (" + toNumberList(billStatusIn) + ") ");
        }
        // 汇总状态
        Integer collectStatus =  CheckUtil.getIntegerObj(queryBean.getParam("collectStatus"));
        if(CheckUtil.isNotEmpty(collectStatus)){
            hql.append("and a.collectStatus=:collectStatus ");
            queryBean.addLimit("collectStatus", collectStatus);
        }

        String sortName = (String) queryBean.getParam("sort");
        String sortType = (String) queryBean.getParam("order");
        // 排序字段和方向只接受字段名及asc/desc
        if(CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)
                && sortName.matches("[\\w,]+") && sortType.matches("(?i)(asc|desc)(,(asc|desc))*")){
            String[] sortNames = sortName.split(",");
            String[] sortTypes = sortType.split(",");

            hql.append("order by ");
            for(int i=0;i<sortNames.length;i++){
                if(i > 0){
                    hql.append(",");
                }
                // Columns get the "a." prefix, and directions pair with columns by position. For
                // example sort "createDate,billCode" with order "desc" yields "order by
                // a.createDate desc,a.billCode ", leaving the second column in the database's
                // default ascending order.
                hql.append("a.").append(sortNames[i]).append(" ").append(i < sortTypes.length ? sortTypes[i] : "");
            }
        }else{
            // By default the newest reports by creation date come first.
            hql.append("order by a.createDate desc");
        }
        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }

    /**
     * 根据预算申报主键取预算申报数据
     * @param corpCode
     * @param budgetUUID
     * @return
     */
    public Map<String,Object> getBudgetReportByBudgetUUID(String corpCode,String budgetUUID){
        // Limited to reportType 0 and returns a single row of header fields, or whatever getMap
        // gives when nothing matches.
        return getMap("select budgetUUID,unitCode,unitName,billCode,cycleCode,cycleType,cycleTypeName,childFlag,childType,startDate,endDate,createDate,budgetStatus,statusName from v_budget_info where corpCode=? and budgetUUID=? and reportType=0", corpCode,budgetUUID);
    }

    /**
     * 根据预算申报单号取预算申报数据
     * @param corpCode
     * @param billCode
     * @return
     */
    public Map<String,Object> getBudgetReportByBillCode(String corpCode,String billCode){
        // Same as the lookup by key above, but matched on billCode.
        return getMap("select budgetUUID,unitCode,unitName,billCode,cycleCode,cycleType,cycleTypeName,childFlag,childType,startDate,endDate,createDate,budgetStatus,statusName from v_budget_info where corpCode=? and billCode=? and reportType=0", corpCode,billCode);
    }

    /**
     * 预算查询
     * @param queryBean
     * @return
     */
    public Map<String, Object> getBudgetReport(QueryBean queryBean){
        // A billCode, when present, wins over the id parameter. Unlike the two lookups above,
        // neither query filters on reportType, and both return every view column.
        String billCode = (String)queryBean.getParam("billCode");
        if(CheckUtil.isNotEmpty(billCode)){
            return getMap("select * from v_budget_info where corpCode=? and billCode=?", queryBean.getCorpCode(),billCode);
        }
        return getMap("select * from v_budget_info where corpCode=? and budgetUUID=?", queryBean.getCorpCode(),(String)queryBean.getParam("id"));
    }

    /**
     * 根据预算申报单号或主键取预算明细数据
     * @param queryBean
     * @return
     */
    public List<Map> getBudgetDetailList(QueryBean queryBean){
        String billCode = (String)queryBean.getParam("billCode");
        if(CheckUtil.isNotEmpty(billCode)){
            // Uses the same precedence as getBudgetReport: billCode first, otherwise the id
            // parameter read as budgetUUID. Rows come back in saved display order.
            return queryMap("select * from bgt_budget_detail  where corpCode=? and billCode=? order by showIndex",queryBean.getCorpCode(),billCode);
        }
        return queryMap("select * from bgt_budget_detail where corpCode=? and budgetUUID=? order by showIndex",queryBean.getCorpCode(),(String)queryBean.getParam("id"));
    }

    /**
     * 根据预算申报单号或主键取预算明细及汇总数据
     * @param queryBean
     * @return
     */
    public List<Map> getBudgetDetailCount(QueryBean queryBean){
        StringBuffer sql = new StringBuffer();
        // The count columns are renamed (confirmMoney to conReportMoney, budgetMoney to
        // reportMoney) so they do not collide with the detail columns returned by a.*.
        sql.append(" select a.*,b.additionMoney,b.transitMoney,b.confirmMoney conReportMoney,b.budgetMoney reportMoney,b.startDate ");
        sql.append(" from bgt_budget_detail a ");
        // Count rows are matched on corp, cycle code, cycle type, unit and subject. Being a left
        // join, a detail row with no count row keeps null count fields.
        sql.append(" left join bgt_budget_count b on a.corpCode=b.corpCode and a.cycleCode=b.cycleCode and a.cycleType=b.cycleType and a.unitCode=b.unitCode and a.subjectCode=b.subjectCode ");
        sql.append(" where a.corpCode=? ");
        String billCode = (String)queryBean.getParam("billCode");
        if(CheckUtil.isNotEmpty(billCode)){
            // ORDER BY is appended inside each branch because it must follow the final WHERE
            // condition.
            sql.append(" and a.billCode=?  order by a.showIndex");
            List<Map> list = queryMap(sql.toString(),queryBean.getCorpCode(),billCode);
            return list;
        }
        sql.append(" and a.budgetUUID=? order by a.showIndex ");
        return queryMap(sql.toString(),queryBean.getCorpCode(),(String)queryBean.getParam("id"));
    }

    /**
     * 检查预算申报是否已存在
     * @param budgetReport
     * @return
     */
    public boolean queryBudgetReportExist(BudgetReport budgetReport){
        // Considers only statuses 10 and 50 and does not filter on cycleType, unlike the
        // four-argument queryBudgetReportExist, which also accepts statuses 20, 21 and 30.
        String hql = "from bgt_budget_report vo where vo.corpCode=? and vo.unitCode=? and vo.cycleCode=? and vo.reportType=0 and vo.budgetStatus in(10,50)";
        List list = query(hql,budgetReport.getCorpCode(),budgetReport.getUnitCode(),budgetReport.getCycleCode());
        if(null != list && list.size() > 0){
            return true;
        }
        return false;
    }

    /**
     * 检查预算申报是否已存在
     * @param budgetReport
     * @return
     */
    public BudgetReport getBudgetReportExist(BudgetReport budgetReport){
        String hql = "from bgt_budget_report vo where vo.corpCode=? and vo.unitCode=? and vo.cycleCode=? and vo.reportType=0 and vo.budgetStatus in(10,50)";
        List list = query(hql,budgetReport.getCorpCode(),budgetReport.getUnitCode(),budgetReport.getCycleCode());
        if(null != list && list.size() > 0){
            // When several reports match, the first element of the returned list is taken, and the
            // query sets no order.
            return (BudgetReport)list.get(0);
        }
        return null;
    }

    /**
     * 取预算周期
     * @param corpCode
     * @param cycleType
     * @return
     */
    public Map<String,Object> getBudgetCycleMap(String corpCode,Integer cycleType){
        StringBuffer hql = new StringBuffer();
        hql.append("select a.cycleType,a.childFlag,a.childType,a.natureFlag,b.typeName cycleTypeName ");
        hql.append("from bgt_budget_cycle a left join init_cycle_type b on a.cycleType=b.typeCode ");
        // Only active cycle settings (statusCode=1) are read, and getMap returns a single row for
        // the type.
        hql.append("where a.corpCode=? and a.cycleType=? and a.statusCode=1 ");
        hql.append("order by a.showIndex");
        return getMap(hql.toString(), corpCode,cycleType);
    }

    /**
     * 汇总预算金额
     * @param queryBean
     * @return
     */
    public List<Map> sumBudgetMoney(QueryBean queryBean){
        StringBuffer hql = new StringBuffer();
        // Totals the detail budgetMoney per cycle type, unit and subject. Detail rows from many
        // reports and cycles add together unless the filters below narrow them.
        hql.append("select sum(a.budgetMoney) sumMoney,a.cycleType,a.unitCode,a.subjectCode ");
        hql.append(" from bgt_budget_detail a ");
        hql.append(" left join sys_unit_info b on a.unitcode = b.unitcode and a.corpcode = b.corpcode ");
        // Unit info is joined for the unitUUID filter and the report header for the status and
        // date filters. Once one of those filters is applied, rows without a matching joined
        // record drop out.
        hql.append(" left join bgt_budget_report c on a.budgetUUID = c.budgetUUID and a.corpCode = c.corpCode ");
        hql.append("where a.corpCode=:corpCode ");
        queryBean.clearLimit();
        queryBean.addLimit("corpCode", queryBean.getCorpCode());

        String unitUUID = (String) queryBean.getParam("unitUUID");
        if(CheckUtil.isNotEmpty(unitUUID)){
            hql.append("and b.unitUUID in (").append(toNumberList(unitUUID)).append(") ");
        }

        String budgetStatus =  (String) queryBean.getParam("budgetStatus");
        if(CheckUtil.isNotEmpty(budgetStatus)){
            // The status list is inlined with integers only. For example "10,50" becomes "in
            // (10,50)".
            hql.append("and c.budgetStatus in ("+toNumberList(budgetStatus)+") ");
        }

        Integer cycleType =  CheckUtil.getIntegerObj(queryBean.getParam("cycleType"));
        if(CheckUtil.isNotEmpty(cycleType)){
            hql.append("and a.cycleType=:cycleType ");
            queryBean.addLimit("cycleType", cycleType);
        }

        String cycleDate =  (String) queryBean.getParam("cycleDate");
        if(CheckUtil.isNotEmpty(cycleDate)){
            Date beginDateTime = DateUtil.getBeginDate(cycleDate);
            // The report window must contain the given day. Both conditions share the single
            // :beginDate value.
            hql.append("and c.startDate <=:beginDate ");
            DateUtil.getEndDate(cycleDate);
            hql.append("and c.endDate >=:beginDate ");
            queryBean.addLimit("beginDate", beginDateTime);
        }

        String startDate = (String) queryBean.getParam("startDate");
        if(CheckUtil.isNotEmpty(startDate)){
            Date startDateTime = DateUtil.getBeginDate(startDate);
            // startDate and endDate select reports whose whole window lies inside the given range.
            // This differs from queryBudgetReport, where endDate bounds the start date.
            hql.append("and c.startDate >=:startDate ");
            queryBean.addLimit("startDate", startDateTime);
        }

        String endDate = (String) queryBean.getParam("endDate");
        if(CheckUtil.isNotEmpty(endDate)){
            Date endDateTime = DateUtil.getEndDate(endDate);
            hql.append("and c.endDate <=:endDate ");
            queryBean.addLimit("endDate", endDateTime);
        }

        hql.append(" group by a.cycletype,a.unitcode,a.subjectCode");

        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }

    /**
     * 预算科目查询
     * @param queryBean
     * @return
     */
    public List<Map> queryBudgetSubject(QueryBean queryBean){
        StringBuffer hql = new StringBuffer();
        hql.append("select ");
        hql.append("a.subjectUUID,a.subjectCode,a.subjectName,a.parentCode ");
        hql.append("from v_budget_subject a ");
        hql.append("where a.corpCode=? and a.unitUUID=? and a.statusCode=1 ");
        hql.append("order by a.showIndex ");
        // The unitUUID parameter is passed as a String and compared with
        // v_budget_subject.unitUUID.
        return queryMap(hql.toString(), queryBean.getCorpCode(),(String)queryBean.getParam("unitUUID"));
    }

    /**
     * 预算科目查询
     * @param queryBean
     * @return
     */
    public List<Map> queryBudgetSub(QueryBean queryBean){
        // Positional parameters are collected in a list so that their order follows the optional
        // fragments appended below.
        List<Object> params = new ArrayList<Object>();
        StringBuffer hql = new StringBuffer();
        hql.append("select ");
        hql.append("a.subjectUUID,a.subjectCode,a.subjectName,a.parentCode,a.controlFlag");
        hql.append(" from v_budget_subject a");
        hql.append(" where a.corpCode=? and a.unitCode=? and a.statusCode=1");
        params.add(queryBean.getCorpCode());
        params.add((String)queryBean.getParam("unitCode"));

        String budgetRep =(String) queryBean.getParam("budgetRep");
        if(CheckUtil.isNotEmpty(budgetRep)){
            // With budgetRep set, subjects are dropped when their unit already has a report in
            // status 10 or 50 for the cycle type, and for the cycle code too when one is given.
            hql.append(" and not exists(select 1 from bgt_budget_report b where b.corpCode=a.corpCode and a.unitCode = b.unitCode ");

            Integer cycleType = CheckUtil.getIntegerObj(queryBean.getParam("cycleType"));
            String cycleCode =(String) queryBean.getParam("cycleCode");
            if(CheckUtil.isNotEmpty(cycleCode)){
                hql.append(" and b.cycleCode =?");
                // cycleCode is added before cycleType because its marker appears first in the
                // subquery text.
                params.add(cycleCode);
            }
            hql.append(" and b.budgetStatus in (10,50) ");
            hql.append(" and b.cycleType=?) ");
            params.add(cycleType);
        }

        String budgetAddi =(String) queryBean.getParam("budgetAddi");
        // With budgetAddi set, only subjects whose unit has a report in status 50 for the cycle
        // are kept. If both flags are set, both subqueries apply.
        if(CheckUtil.isNotEmpty(budgetAddi)){
            hql.append(" and exists(select 1 from bgt_budget_report b where b.corpCode=a.corpCode and a.unitCode = b.unitCode ");

            Integer cycleType = CheckUtil.getIntegerObj(queryBean.getParam("cycleType"));
            String cycleCode =(String) queryBean.getParam("cycleCode");
            if(CheckUtil.isNotEmpty(cycleCode)){
                hql.append(" and b.cycleCode =?");
                params.add(cycleCode);
            }
            hql.append(" and b.budgetStatus =50 ");
            hql.append(" and b.cycleType=?) ");
            params.add(cycleType);
        }

        hql.append(" order by a.showIndex ");
        return queryMap(hql.toString(), params.toArray());
    }

    /**
     * 取预算科目
     * @param corpCode
     * @return
     */
    public Map<String,BudgetSubject> queryBudgetSubjectMap(String corpCode){
        // Active subjects are keyed by subjectCode. If two rows share a code, the later one in the
        // list replaces the earlier.
        Map<String,BudgetSubject> result = new HashMap<String,BudgetSubject>();
        List<BudgetSubject> budgetSubjectList = query("from bgt_budget_subject vo where vo.corpCode=? and vo.statusCode=1",corpCode);

        if(null != budgetSubjectList){
            for(BudgetSubject budgetSubject : budgetSubjectList){
                result.put(budgetSubject.getSubjectCode(), budgetSubject);
            }
        }

        return result;
    }

    /**
     * 取预算汇总数据
     * @param corpCode
     * @param unitCode
     * @param cycleType
     * @param cycleCode
     * @param subjectCode
     * @return
     */
    public BudgetCount getBudgetCount(String corpCode,String unitCode,Integer cycleType,String cycleCode,String subjectCode){
        // Matches on the full key of corp, unit, cycle type, cycle code and subject. The first row
        // is returned if several exist, and null if none does.
        String hql = "from bgt_budget_count v where v.corpCode=? and v.unitCode=? and v.cycleType=? and v.cycleCode=? and v.subjectCode=?";

        List result = this.query(hql,corpCode,unitCode,cycleType,cycleCode,subjectCode);
        if(result != null && result.size() > 0){
            return (BudgetCount)result.get(0);
        }
        return null;
    }

    /**
     * 生成预算申报单号
     * @param corpCode
     * @return
     */
    public synchronized String getBillCode(String corpCode) {
        StringBuffer info = new StringBuffer();
        // The bill number is "M", then getTranDate() without its first two characters, then a
        // zero-padded sequence number.
        info.append("M");
        info.append(DateUtil.getTranDate().substring(2));

        String sql = "select count(*) from bgt_budget_report where corpCode=? and createDate>=? and createDate<=? and reportType=0";
        // The sequence is today's count of reportType 0 reports for the corp plus one. The count
        // is passed to nextCodeNumber under a key made of the SQL text, corp and prefix, and
        // whatever number it returns is used. The synchronized modifier serialises calls on this
        // DAO instance.
        int count = nextCodeNumber(sql + corpCode + info, count(sql, corpCode, DateUtil.getTodayBegin(), DateUtil.getTodayEnd()) + 1);

        // Pads the number to at least four digits: 7 becomes "0007", 42 becomes "0042", 123
        // becomes "0123", and 1234 or more is appended unchanged, so 12345 adds five digits.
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

    /**
     * 根据预算主键和科目编号获得明细数据
     * @param corpCode
     * @param budgetUUID
     * @param subjectCode
     * @return
     */
    public BudgetDetail getDetailByUUIDAndCode(String corpCode,String budgetUUID,String subjectCode) {
        // Returns the first detail for the report and subject, or null when none exists.
        String sql = "from bgt_budget_detail bd where bd.corpCode=? and bd.budgetUUID=? and bd.subjectCode=?";
        List list = query(sql, corpCode, budgetUUID, subjectCode);
        if(list != null && list.size() > 0){
            return (BudgetDetail)list.get(0);
        }
        return null;
    }

    /**
     * Overwrites all twelve numbered amounts and budgetMoney of a single detail row located by
     * detailUUID. budgetMoney is stored as passed, not derived from the twelve amounts.
     */
    public void updateDetail(String detailUUID, Double money1,Double money2,Double money3,Double money4,Double money5,Double money6,Double money7,
                             Double money8,Double money9,Double money10,Double money11,Double money12,Double budgetMoney) {
        String sql = "update bgt_budget_detail set detailMoney1=?,detailMoney2=?,detailMoney3=?,detailMoney4=?,detailMoney5=?,detailMoney6=?,detailMoney7=?,detailMoney8=?,detailMoney9=?,detailMoney10=?,detailMoney11=?,detailMoney12=?, budgetMoney=? where detailUUID=?";
        this.execute(sql, money1,money2,money3,money4,money5,money6,money7,money8,money9,money10,money11,money12,budgetMoney,detailUUID);
    }

    /**
     * Deletes every detail row of the report within the corp. The header row is left in place.
     */
    public void delDetail(String corpCode, String budgetUUID) {
        String sql = "delete from bgt_budget_detail where budgetUUID=? and corpCode=?";
        this.execute(sql, budgetUUID,corpCode);

    }

    /**
     * Returns true when the unit, found through its unitUUID, already has a report in status 10 or
     * 50 for the cycle type and code. The arguments follow the SQL order: corp, code, type,
     * unitUUID.
     */
    public Boolean checkReportExist(String corpCode,Integer cycleType,String cycleCode,Integer unitUUID){
        String sql = "select count(b.budgetUUID) from bgt_budget_report b where b.corpCode=? and b.cycleCode=? and b.cycleType=? and b.unitCode in(select s.unitCode from sys_unit_info s where s.unitUUID=?) and b.budgetStatus in(10,50)" ;
        int num = this.countSQL(sql, corpCode,cycleCode,cycleType,unitUUID);
        if(num > 0){
            return true;
        }
        return false;
    }

    /**
     * Returns true when the unit identified by unitUUID has at least one linked subject in
     * bgt_unit_subject.
     */
    public Boolean checkSubjectExist(QueryBean queryBean){
        String sql = "select count(linkUUID) from bgt_unit_subject bs where bs.corpCode=? and bs.unitCode in(select s.unitCode from sys_unit_info s where s.corpCode=? and s.unitUUID=?)";
        // The unitUUID parameter goes through String.valueOf before parseInt. A missing parameter
        // becomes "null" and throws NumberFormatException.
        int num = this.countSQL(sql, queryBean.getCorpCode(), queryBean.getCorpCode(), Integer.parseInt(String.valueOf(queryBean.getParam("unitUUID"))));
        if(num>0){
            return true;
        }
        return false;
    }

    /**
     * Counts reports of any unit and cycle whose window contains cycleDate and whose status is in
     * the given list. The same date is bound to both markers.
     */
    public Boolean isReportExist(String corpCode, Date cycleDate, String budgetStatusIn) {
        String sql= " select count(budgetUUID) from bgt_budget_report where corpCode=? and startDate<=? and endDate>=? and budgetStatus in(" + toNumberList(budgetStatusIn) + ") ";
        int num = this.countSQL(sql, corpCode, cycleDate, cycleDate);
        if (num > 0) {
            return true;
        }else {
            return false;
        }
    }

    public Boolean checkBudgetCycle(String corpCode,Integer unitUUID,Integer cycleType,String startDate){
        String sql = " select count(a.budgetUUID) from bgt_budget_report a where a.corpCode=? and a.reportType=0 and a.budgetStatus=50 and a.unitCode in(select s.unitCode from sys_unit_info s where s.unitUUID=?) and a.cycleType =? and a.startDate <=? and endDate >=?";
        // Bounds the report's startDate by the day's begin value and its endDate by the day's end
        // value, so a status 50 report counts only when its window covers that whole day.
        int num = this.countSQL(sql, corpCode,unitUUID,cycleType, DateUtil.getBeginDate(startDate),DateUtil.getEndDate(startDate));
        if(num>0){
            return true;
        }
        return false;
    }

    public List<Map> queryBudgetReportByUnitCode(QueryBean queryBean) {
        // Lists reportType 0 reports in status 50 with collectFlag 1 for one cycle type and code.
        // Despite the method name, it applies no unit filter.
        String sql="select br.budgetUUID,br.unitCode,br.cycleType,br.cycleCode,br.collectStatus from bgt_budget_report br where br.corpCode=? and br.reportType=0 and br.collectFlag=1 and br.budgetStatus=50 and br.cycleType=? and br.cycleCode=?";
        return queryMap(sql, queryBean.getCorpCode(),CheckUtil.getIntegerObj(queryBean.getParam("cycleType")), CheckUtil.getStringEmpty(queryBean.getParam("cycleCode")));
    }

    public List<Map> queryBugdetDetailAll(QueryBean queryBean) {
        // Returns every detail row of the corp, with no filter on report, status or cycle.
        return queryMap("select budgetUUID,subjectCode,subjectName,budgetMoney from bgt_budget_detail where corpCode=?",queryBean.getCorpCode());
    }

    public Map<String,UnitSubject> queryUnitSubject(String corpCode,String unitCode){
        Map<String,UnitSubject> map = new HashMap<String,UnitSubject>();
        // Subject links of the unit, keyed by subjectCode, with later duplicates replacing earlier
        // ones.
        List<UnitSubject> unitList = query("from bgt_unit_subject where corpCode=? and unitCode=?",corpCode,unitCode);
        if(null != unitList){
            for(UnitSubject unitSubject : unitList){
                map.put(unitSubject.getSubjectCode(), unitSubject);
            }
        }
        return map;
    }

    public List<Map> queryUserCycle(QueryBean queryBean) {
        // Lists the user's cycle settings for a menu, keeping only entries whose unit is still
        // assigned to the user in sys_user_unit.
        String sql="select t1.* from sys_user_cycle t1 where t1.corpCode=? and t1.userCode=? and t1.menuCode=? and exists (select t2.* from sys_user_unit t2 where t1.corpCode=t2.corpCode and t1.userCode=t2.userCode and t1.unitCode=t2.unitCode)";
        String cycleType=(String) queryBean.getParam("cycleType");
        if(CheckUtil.isNotEmpty(cycleType)){
            // cycleType is parsed to an int before it is concatenated, so only a number reaches
            // the SQL text, and a non-numeric value throws NumberFormatException.
            sql+=" and t1.cycleType = " + Integer.parseInt(cycleType);
        }
        return queryMap(sql, queryBean.getCorpCode(),queryBean.getUserCode(),(String) queryBean.getParam("menuCode"));
    }

    public Boolean checkSubjectOprate(String corpCode,String subjectCode,String startDate){
        boolean b = false;
        // Because t2.subjectCode is tested in WHERE, only reports that have a detail row for the
        // subject are counted.
        String sql = "select count(t1.budgetUUID) from bgt_budget_report t1 left join bgt_budget_detail t2 on t1.corpCode=t2.corpCode and t1.budgetUUID=t2.budgetUUID where t1.corpCode=? and t2.subjectCode=?  ";
        int count = 0;
        if(CheckUtil.isNotEmpty(startDate)){
            // With startDate given, only reports created on or after it and in status 10 or 50
            // count. Without it, a report in any status and of any date counts.
            sql += " and t1.createDate >= ? and t1.budgetStatus in (10,50)";
            count = countSQL(sql,corpCode,subjectCode,DateUtil.parseDate(startDate));
        }else{
            count = countSQL(sql,corpCode,subjectCode);
        }
        if(count > 0){
            b = true;
        }
        return b;
    }

    public boolean checkCycleCanUse(String corpCode, Integer cycleType,
                                    String cycleCode) {
        // Returns true when a reportType 0 report in status 10 or 50 already exists for the cycle
        // type and code.
        String sql = "select count(budgetUUID) from bgt_budget_report where corpCode=? and cycleType=? and cycleCode=? and reportType=0 and budgetStatus in(10,50)";
        int num = this.countSQL(sql, corpCode,cycleType,cycleCode);
        if(num > 0){
            return true;
        }
        return false;
    }

    /**
     * 只保留逗号分隔列表中的数字项，用于拼接in条件
     * @param values
     * @return
     */
    private static String toNumberList(String values){
        StringBuilder result = new StringBuilder();
        // Each item is trimmed and stripped of single quotes, then kept only if it is an optional
        // minus followed by digits. For example " 12,'34',x,-5" becomes "12,34,-5", and an input
        // with no numeric items yields an empty string.
        for(String value : values.split(",")){
            String item = value.trim().replace("'", "");
            if(item.matches("-?\\d+")){
                if(result.length() > 0){
                    result.append(",");
                }
                result.append(item);
            }
        }
        return result.toString();
    }

    /**
     * 将逗号分隔列表的每一项作为命名参数加入查询条件，返回用于in条件的参数占位
     * @param queryBean
     * @param name
     * @param values
     * @return
     */
    private static String toLimitList(QueryBean queryBean, String name, String values){
        StringBuilder result = new StringBuilder();
        String[] items = values.split(",");
        // Builds one named placeholder per item, and each addLimit binds that item to the bean, so
        // the bean must be the one later passed to query. For example "A, 'B'" returns
        // ":unitCode0,:unitCode1" with the bound values A and B.
        for(int i=0;i<items.length;i++){
            if(i > 0){
                result.append(",");
            }
            result.append(":").append(name).append(i);
            // Values are bound as trimmed strings with single quotes removed, and empty items are
            // still bound as empty strings.
            queryBean.addLimit(name + i, items[i].trim().replace("'", ""));
        }
        return result.toString();
    }

}
