/*
 * Reads and updates salary batch-payment bills: header rows in bus_salary_info, line rows in
 * bus_salary_detail, and the v_salary_info, v_salary_detail and v_worker_account views, all
 * through CommonDao helpers. The list queries share one pattern: clear the QueryBean limits,
 * append SQL text clause by clause, bind a named limit for every :name placed in the text, then
 * call setQuery and query(queryBean). Optional filters are added only when their parameter is
 * present, and sort columns or ID lists are spliced into the text only after a regex check.
 * checkExist and securityAlert run the same duplicate-payment filter, with the day window taken
 * from getDefineMap. getBillCode is synchronized so bill numbers are generated one call at a time
 * per bean instance.
 */
package com.finance.business.dao;

import com.finance.business.entity.SalaryDetail;
import com.finance.business.entity.SalaryInfo;
import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 薪酬报销相关方法
 */
@Repository(value = "salaryDao")
public class SalaryDao extends CommonDao {

    /**
     *  根据实体信息查询附件信息
     *  @param corpCode 机构代码
     *  @param billCode 单据编号
     */
    public Map<String, Object> getAttachFile(String corpCode, String billCode) {
        // The left join keeps the bill row when no attachment is linked, so the attach columns
        // then come back null; only corpCode and billCode pick the bill.
        String sql = "select b.attachName,b.attachFile,b.hostUrl from bus_salary_info a LEFT JOIN sys_attach_info b ON a.linkUUID = b.linkUUID where a.corpCode=? and a.billCode=?";
        return getMap(sql, corpCode, billCode);
    }

    /**
     *  查询异常信息
     *  @param queryBean 封装参数
     */
    public Map<String, Object> queryUnusualInfo(QueryBean queryBean) {
        String sql = "select a.unitCode,a.billCode,a.statusName,a.bankReturnInfo from v_salary_detail a where a.corpCode=? and a.billUUID=?";
        // The id parameter is cast to String, so a non-String value throws ClassCastException
        // before any query runs.
        return getMap(sql, queryBean.getCorpCode(),(String) queryBean.getParam("id"));
    }

    /**
     *  获得单据编号
     *  @param corpCode 机构代码
     */
    public synchronized String getBillCode(String corpCode) {
        // The code is built as "S", then the transaction date with its first two characters
        // dropped, then a sequence number of at least four digits.
        StringBuffer info = new StringBuffer();
        info.append("S");
        info.append(DateUtil.getTranDate().substring(2));
        String sql = "select count(*) from bus_salary_info where corpCode=? and createTime>=? and createTime<=? and billStatus <>0";
        // Today's sequence starts from a count of today's bills whose status is not 0, plus one.
        // nextCodeNumber receives a key made of the SQL text, the corp code and the date prefix,
        // so each corp and each day gets a separate key.
        int count = nextCodeNumber(sql + corpCode + info, countSQL(sql, corpCode, DateUtil.getTodayBegin(), DateUtil.getTodayEnd()) + 1);
        // 流水号补零到四位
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
     * 获得员工账号
     */
    public Map<String, Map> getWorkerMap(String corpCode, String accountCode) {
        // The account codes are turned into IN-list text by CheckUtil.getInHql and written into
        // the SQL, not bound. Only corpCode is a bound parameter.
        String sql = "select a.* from v_worker_account a where a.corpCode=? and a.accountCode in (" + CheckUtil.getInHql(accountCode) + ")";
        List<Map> dataList = queryMap(sql, corpCode);
        // The result is null, not an empty map, when the view returns no rows, so callers must
        // check for null.
        if (CheckUtil.isNotEmpty(dataList)) {
            Map<String, Map> result = new HashMap<String, Map>();
            for (Map data : dataList) {
                String checkAccountCode = (String) data.get("accountCode");
                // Rows with an empty accountCode are skipped. When two rows share a code, the
                // later row overwrites the earlier one in the map.
                if (CheckUtil.isNotEmpty(checkAccountCode)) {
                    result.put(checkAccountCode, data);
                }
            }
            return result;
        }
        return null;
    }

    /**
     *  查询薪酬日明细信息
     *  @param corpCode 机构代码
     *  @param billCode 单据代码
     */
    public List<SalaryDetail> querySalaryDetailList(String corpCode, String billCode) {
        // The statement has no select clause. query runs it with positional parameters, and the
        // result is typed as SalaryDetail by the method signature.
        String hql = "from bus_salary_detail vo where vo.corpCode=? and vo.billCode=?";
        return query(hql, corpCode, billCode);
    }

    /**
     *  删除薪酬批量报销日明细
     *  @param corpCode 机构代码
     *  @param billCode 单据代码
     */
    public void deleteSalaryDetail(String corpCode, String billCode) {
        // Removes every detail line of the bill, whatever its status. The bus_salary_info header
        // is not touched.
        String sql = "delete from bus_salary_detail where corpCode=? and billCode=?";
        execute(sql, corpCode, billCode);
    }

    /**
     * 查询薪酬批量报销信息
     */
    public List<Map> queryEntityInfo(QueryBean queryBean) {
        StringBuffer hql = new StringBuffer();
        hql.append("select a.* from v_salary_info a ");
        hql.append("where a.corpCode=:corpCode  ");
        // Limits left over from an earlier use of the same QueryBean are dropped first. After
        // this, every :name appended below needs its own addLimit, or the query would hold an
        // unbound parameter.
        queryBean.clearLimit();
        queryBean.addLimit("corpCode", queryBean.getCorpCode());
        // Rows with isNew = 1 are excluded. Rows where isNew is null or 0 pass.
        hql.append("and (a.isNew<>1 or a.isNew is null or a.isNew = 0) ");

        // 是否传递查询标志-标准模式使用,灵活模式不传递
        String queryFlag = (String) queryBean.getParam("queryFlag");
        // A blank queryFlag means standard mode, which shows only the current user's own bills.
        // Flexible mode sends a queryFlag and skips this filter.
        if(CheckUtil.isEmpty(queryFlag)) {
            hql.append("and a.userCode=:userCode ");
            queryBean.addLimit("userCode", queryBean.getUserCode());
        }

        //单据编号
        String billCode = (String) queryBean.getParam("billCode");
        if (CheckUtil.isNotEmpty(billCode)) {
            hql.append("and a.billCode like :billCode ");
            // The value is wrapped in % so it matches anywhere in the code. For example "0012"
            // matches every bill code that contains "0012".
            queryBean.addLimit("billCode", "%" + billCode + "%");
        }

        //业务大类
        Integer busiUUID = CheckUtil.getInteger((String) queryBean.getParam("busiUUID"));
        // The filter is added only when the converted integer is non-empty. A parameter that
        // converts to nothing adds no clause.
        if (CheckUtil.isNotEmpty(busiUUID)) {
            hql.append("and a.busiUUID=:busiUUID ");
            queryBean.addLimit("busiUUID", busiUUID);
        }

        //发放单位
        String unitUUID = (String) queryBean.getParam("unitUUID");
        // Only digits and commas are accepted; the value is then written directly into the IN
        // list, so "3,7" gives "in (3,7)". Any other value, or none, falls back to the active
        // units (statusCode=1) that sys_user_unit links to the current user.
        if (CheckUtil.isNotEmpty(unitUUID) && unitUUID.matches("[\\d,]+")) {
            hql.append("and a.unitUUID in (").append(unitUUID).append(") ");
        } else {
            hql.append("and a.unitCode in (");
            hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
            hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
            hql.append(") ");
            // Standard mode may already have bound userCode above. Both clauses use the same
            // :userCode name with the same value.
            queryBean.addLimit("userCode", queryBean.getUserCode());
        }

        // 付款账户代码
        String accountCode = (String) queryBean.getParam("accountCode");
        if (CheckUtil.isNotEmpty(accountCode)) {
            hql.append("and a.accountCode like :accountCode ");
            queryBean.addLimit("accountCode", "%" + accountCode + "%");
        }

        // 付款户名
        String accountName = (String) queryBean.getParam("accountName");
        if (CheckUtil.isNotEmpty(accountName)) {
            hql.append("and a.accountName like :accountName ");
            queryBean.addLimit("accountName", "%" + accountName + "%");
        }

        // 申请发放时间-起
        String beginDate = (String) queryBean.getParam("beginDate");
        if (CheckUtil.isNotEmpty(beginDate)) {
            // Each date filter is inclusive. Start bounds go through getBeginDate and end bounds
            // through getEndDate, and each pair filters a different column: wishTime, createTime
            // or salaryDate.
            java.util.Date beginDateTime = DateUtil.getBeginDate(beginDate);
            hql.append("and a.wishTime >=:beginDate ");
            queryBean.addLimit("beginDate", beginDateTime);
        }
        // 申请发放时间-止
        String endDate = (String) queryBean.getParam("endDate");
        if (CheckUtil.isNotEmpty(endDate)) {
            java.util.Date endDateTime = DateUtil.getEndDate(endDate);
            hql.append("and a.wishTime <=:endDate ");
            queryBean.addLimit("endDate", endDateTime);
        }

        // 申请日期-起
        String beginDate1 = (String) queryBean.getParam("beginDate1");
        if (CheckUtil.isNotEmpty(beginDate1)) {
            java.util.Date beginDateTime1 = DateUtil.getBeginDate(beginDate1);
            hql.append("and a.createTime >=:beginDate1 ");
            queryBean.addLimit("beginDate1", beginDateTime1);
        }
        // 申请日期-止
        String endDate1 = (String) queryBean.getParam("endDate1");
        if (CheckUtil.isNotEmpty(endDate1)) {
            java.util.Date endDateTime1 = DateUtil.getEndDate(endDate1);
            hql.append("and a.createTime <=:endDate1 ");
            queryBean.addLimit("endDate1", endDateTime1);
        }

        //实际发放时间 - 起
        String beginDate2 = (String)queryBean.getParam("beginDate2");
        if(CheckUtil.isNotEmpty(beginDate2)){
            java.util.Date beginDateTime2 = DateUtil.getBeginDate(beginDate2);
            hql.append("and a.salaryDate >=:beginDate2 ");
            queryBean.addLimit("beginDate2", beginDateTime2);
        }

        //实际发放时间 - 止
        String endDate2 = (String)queryBean.getParam("endDate2");
        if(CheckUtil.isNotEmpty(endDate2)){
            java.util.Date endDateTime2 = DateUtil.getEndDate(endDate2);
            hql.append("and a.salaryDate <=:endDate2 ");
            queryBean.addLimit("endDate2", endDateTime2);
        }

        // 最小金额
        Double minMoney = CheckUtil.getDouble((String) queryBean.getParam("minMoney"));
        // Min and max amounts are independent inclusive bounds on tradeMoney. Either one can be
        // given alone.
        if (CheckUtil.isNotEmpty(minMoney)) {
            hql.append("and a.tradeMoney >=:minMoney ");
            queryBean.addLimit("minMoney", minMoney);
        }

        // 最大金额
        Double maxMoney = CheckUtil.getDouble((String) queryBean.getParam("maxMoney"));
        if (CheckUtil.isNotEmpty(maxMoney)) {
            hql.append("and a.tradeMoney <=:maxMoney ");
            queryBean.addLimit("maxMoney", maxMoney);
        }

        // 处理状态
        Integer billStatus = CheckUtil.getInteger((String) queryBean.getParam("billStatus"));
        // An explicit billStatus replaces the mode-based status lists below.
        if (CheckUtil.isNotEmpty(billStatus)) {
            hql.append("and a.billStatus=:billStatus ");
            queryBean.addLimit("billStatus", billStatus);
        } else {
            // 标准模式,灵活模式查询数据的区分
            if(CheckUtil.isEmpty(queryFlag)) {  // 标准模式
                // Standard mode shows statuses 10, 20, 30 and 0, so bills with status 0 are still
                // listed here.
                hql.append("and a.billStatus in (");
                hql.append(10).append(",");
                hql.append(20).append(",");
                hql.append(30).append(",");
                hql.append(0);
                hql.append(") ");
            } else { // 灵活模式，查询待审批、待接收、异常的单据
                String unusualFlag = (String)queryBean.getParam("unusualFlag");
                // Flexible mode with unusualFlag lists thirteen codes, from 10 through 100. The
                // codes are not in numeric order, which does not affect the IN test.
                if(CheckUtil.isNotEmpty(unusualFlag)) { // 查看异常与单位,只排除掉暂存
                    hql.append("and a.billStatus in (");
                    hql.append(10).append(",");
                    hql.append(20).append(",");
                    hql.append(30).append(",");
                    hql.append(40).append(",");
                    hql.append(50).append(",");
                    hql.append(60).append(",");
                    hql.append(100).append(",");
                    hql.append(70).append(",");
                    hql.append(80).append(",");
                    hql.append(90).append(",");
                    hql.append(95);
                    // A comma is appended first because 95 above was written without a trailing
                    // one.
                    hql.append(",").append(55).append(",").append(99);
                    hql.append(") ");
                } else {  // 查询待审批、待接收
                    hql.append("and a.billStatus <>0 "); // 仅需过滤掉暂存单据
                }
            }
        }

        // 是否关联到ERP
        String erpFlag = (String)queryBean.getParam("erpFlag");
        // Only the exact value "0" adds a filter. It keeps bills whose erpFlag is null or 0, and
        // any other value leaves erpFlag unfiltered.
        if(CheckUtil.isNotEmpty(erpFlag) && "0".equals(erpFlag)) {
            hql.append("and (a.erpFlag is null or a.erpFlag = 0) ");
        }

        //排序
        String sortName = (String) queryBean.getParam("sort");
        String sortType = (String) queryBean.getParam("order");
        // The sort is used only if the column list holds word characters and commas and the
        // direction list is comma-separated asc/desc in any letter case. Otherwise the default
        // order applies.
        if (CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)
                && sortName.matches("[\\w,]+") && sortType.matches("(?i)(asc|desc)(,(asc|desc))*")) {
            String sortNames[] = sortName.split(",");
            String sortTypes[] = sortType.split(",");
            hql.append("order by ");
            for (int i = 0; i < sortNames.length; i++) {
                if (i > 0) {
                    hql.append(",");
                }
                // Each column gets the "a." prefix. Columns without a matching direction get an
                // empty one, and extra directions are ignored. Example: sort "billCode,tradeMoney"
                // with order "desc" gives "order by a.billCode desc,a.tradeMoney ".
                hql.append("a.").append(sortNames[i]).append(" ").append(i < sortTypes.length ? sortTypes[i] : "");
            }
        } else {
            hql.append("order by a.createTime desc");
        }
        // The finished text is stored in the QueryBean, and query(queryBean) runs it with the
        // limits bound above.
        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }

    /**
     * 查询薪酬批量报销明细信息
     */
    public List<Map> queryDetailInfo(QueryBean queryBean){
        StringBuffer hql = new StringBuffer();
        // The left joins to the lookup tables add display names. A code with no lookup row still
        // returns its detail line, with null names.
        hql.append("select a.*,b.unitCode,b.billUUID,c.typeName bankFlagName,d.typeName cityFlagName,e.typeName billStatusName,f.subjectName ");
        hql.append("from bus_salary_detail a ");
        hql.append("left join bus_salary_info b on a.corpCode=b.corpCode and a.billCode=b.billCode ");
        hql.append("left join init_bank_flag c on a.bankFlag=c.typeCode ");
        hql.append("left join init_city_flag d on a.cityFlag=d.typeCode ");
        hql.append("left join init_bill_status e on a.billStatus=e.typeCode ");
        hql.append("left join bgt_budget_subject f on a.subjectCode = f.subjectCode and a.corpCode = f.corpCode ");
        hql.append("where a.corpCode=:corpCode  ");
        // 是否传递查询标志-标准模式使用,灵活模式不传递
        String queryFlag = (String) queryBean.getParam("queryFlag");
        // queryFlag "1" keeps only status 90 lines. The clause has no parameter, so it can come
        // before clearLimit.
        if(CheckUtil.isNotEmpty(queryFlag) && queryFlag.equals("1")) {
            hql.append(" and a.billStatus=90 ");
        }

        // Clearing happens after the text has started but before any binding. The :corpCode
        // already in the text is bound on the next line.
        queryBean.clearLimit();
        queryBean.addLimit("corpCode",queryBean.getCorpCode());

        //提交单据UUID
        String billUUID = (String)queryBean.getParam("billUUID");
        // Only null returns early, with null and no query run. An empty string still runs the
        // query with an empty billUUID.
        if(billUUID == null){
            return null;
        }else {
            hql.append(" and b.billUUID=:billUUID ");
            queryBean.addLimit("billUUID",billUUID);
        }

        // 是否验证发放单位(复核发放申请时不需要验证)
        String notLimitUnit = (String)queryBean.getParam("notLimitUnit");
        // The unit restriction is skipped only when notLimitUnit is exactly "Y". Any other value,
        // or none, limits results to the user's active units.
        if(!CheckUtil.isNotEmpty(notLimitUnit) || !notLimitUnit.equals("Y")) {
            hql.append("and b.unitCode in (");
            hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
            hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
            hql.append(") ");
            queryBean.addLimit("userCode", queryBean.getUserCode());
        }

        //排序
        String sortName = (String)queryBean.getParam("sort");
        String sortType = (String)queryBean.getParam("order");
        if(CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)
                && sortName.matches("[\\w,]+") && sortType.matches("(?i)(asc|desc)(,(asc|desc))*")){
            String sortNames[] = sortName.split(",");
            String sortTypes[] = sortType.split(",");
            hql.append("order by ");
            for(int i=0;i<sortNames.length;i++){
                if(i>0){
                    hql.append(",");
                }
                hql.append("a.").append(sortNames[i]).append(" ").append(i < sortTypes.length ? sortTypes[i] : "");
            }
        }else{
            // Without a valid sort, lines come back in detailUUID order.
            hql.append("order by a.detailUUID ");
        }

        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }

    /**
     * 查询员工账号信息
     */
    public List<Map> queryWorkerAccount(QueryBean queryBean){
        StringBuffer hql = new StringBuffer();
        hql.append("select a.* from v_worker_account a ");
        // Only accounts with statuscode 1 are listed.
        hql.append("where a.corpCode=:corpCode and a.statuscode=1 ");
        queryBean.clearLimit();
        queryBean.addLimit("corpCode",queryBean.getCorpCode());

        //发放单位
        String unitUUID = (String)queryBean.getParam("unitUUID");
        if(CheckUtil.isNotEmpty(unitUUID) && unitUUID.matches("[\\d,]+")){
            hql.append("and a.unitUUID in (").append(unitUUID).append(") ");
        }else{
            hql.append("and a.unitCode in (");
            hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
            hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
            hql.append(") ");
            queryBean.addLimit("userCode", queryBean.getUserCode());
        }

        // 员工账号的UUID(选择员工账号中使用)
        String id = (String)queryBean.getParam("id");
        // IDs may hold word characters, commas and hyphens. They are written as-is into the IN
        // list, without quotes.
        if(CheckUtil.isNotEmpty(id) && id.matches("[\\w,\\-]+")) {
            hql.append("and a.accountUUID in (").append(id).append(") ");
        }

        //人员编号
        String workerCode = (String)queryBean.getParam("workerCode");
        if(CheckUtil.isNotEmpty(workerCode)){
            hql.append("and a.workerCode like :workerCode ");
            queryBean.addLimit("workerCode", "%" + workerCode+ "%");
        }

        //人员姓名
        String workerName = (String)queryBean.getParam("workerName");
        if(CheckUtil.isNotEmpty(workerName)){
            hql.append("and a.workerName like :workerName ");
            queryBean.addLimit("workerName", "%" + workerName + "%");
        }

        //银行账号
        String accountCode = (String)queryBean.getParam("accountCode");
        if(CheckUtil.isNotEmpty(accountCode)){
            hql.append("and a.accountCode like :accountCode ");
            queryBean.addLimit("accountCode", "%" + accountCode + "%");
        }

        //排序
        String sortName = (String)queryBean.getParam("sort");
        String sortType = (String)queryBean.getParam("order");
        if(CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)
                && sortName.matches("[\\w,]+") && sortType.matches("(?i)(asc|desc)(,(asc|desc))*")){
            String sortNames[] = sortName.split(",");
            String sortTypes[] = sortType.split(",");
            hql.append("order by ");
            for(int i=0;i<sortNames.length;i++){
                if(i>0){
                    hql.append(",");
                }
                hql.append("a.").append(sortNames[i]).append(" ").append(i < sortTypes.length ? sortTypes[i] : "");
            }
        }else{
            // Without a valid sort, accounts are ordered by workerCode.
            hql.append("order by a.workerCode");
        }
        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }

    /**
     * 查询历史薪酬信息
     */
    public List<Map> queryPrevDetail(QueryBean queryBean) {
        StringBuffer hql = new StringBuffer();
        hql.append("select a.* from bus_salary_detail a ");
        hql.append("left join bus_salary_info b on a.corpCode=b.corpCode and a.billCode=b.billCode ");
        hql.append("left join sys_unit_info c on a.corpCode=c.corpCode and b.unitCode=c.unitCode ");
        // :unitUUID is already in the text, so the early return below keeps the query from running
        // with that name unbound.
        hql.append("where a.corpCode=:corpCode and c.unitUUID=:unitUUID ");
        // Only detail lines whose header has status 100 count as history.
        hql.append("and b.billStatus=").append(100).append(" ");
        queryBean.clearLimit();
        queryBean.addLimit("corpCode",queryBean.getCorpCode());

        //发放单位
        Integer unitUUID = CheckUtil.getInteger((String)queryBean.getParam("unitUUID"));
        // With no unit the method returns null, not an empty list.
        if(unitUUID == null){
            return null;
        }else {
            queryBean.addLimit("unitUUID",unitUUID);
        }

        // 实际发放时间-起
        String beginDate = (String) queryBean.getParam("beginDate");
        if(CheckUtil.isNotEmpty(beginDate)){
            java.util.Date beginDateTime = DateUtil.getBeginDate(beginDate);
            // Here the date range filters the header's salaryDate; both ends are inclusive.
            hql.append("and b.salaryDate >=:beginDate ");
            queryBean.addLimit("beginDate",beginDateTime);
        }

        // 实际发放时间-止
        String endDate = (String) queryBean.getParam("endDate");
        if(CheckUtil.isNotEmpty(endDate)){
            java.util.Date endDateTime = DateUtil.getEndDate(endDate);
            hql.append("and b.salaryDate <=:endDate ");
            queryBean.addLimit("endDate",endDateTime);
        }

        // 明细UUID串(选择历史使用)
        String id = (String)queryBean.getParam("id");
        if(CheckUtil.isNotEmpty(id)) {
            // Each comma-separated ID is put in single quotes, with any quote inside it doubled.
            // For example "d1,d2" gives "in ('d1','d2')", and a single "d1" gives "in ('d1')".
            String[] ads = id.split(",");
            hql.append("and a.detailUUID in (");
            if(ads.length > 1) {
                for(int i = 0; i < ads.length; i++) {
                    hql.append("'").append(ads[i].replace("'", "''")).append("'").append(",");
                }
                // Removes the comma left after the last quoted ID.
                hql.deleteCharAt(hql.length() - 1);
            } else {
                hql.append("'").append(id.replace("'", "''")).append("'");
            }
            hql.append(") ");
        }

        //排序
        String sortName = (String)queryBean.getParam("sort");
        String sortType = (String)queryBean.getParam("order");
        if(CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)
                && sortName.matches("[\\w,]+") && sortType.matches("(?i)(asc|desc)(,(asc|desc))*")){
            String sortNames[] = sortName.split(",");
            String sortTypes[] = sortType.split(",");
            hql.append("order by ");
            for(int i = 0; i < sortNames.length; i++){
                if(i > 0){
                    hql.append(",");
                }
                hql.append("a.").append(sortNames[i]).append(" ").append(i < sortTypes.length ? sortTypes[i] : "");
            }
        }else{
            hql.append("order by a.workerCode");
        }
        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }

    /**
     * 查询实体信息
     */
    public Map<String, Object> getEntityInfo(QueryBean queryBean) {
        Integer flowFlag = CheckUtil.getInteger((String) queryBean.getParam("flowFlag"));
        String billCode = (String) queryBean.getParam("code");
        // flowFlag 1 looks the view row up by bill code from the "code" parameter. Any other
        // value, or none, looks it up by billUUID from the "id" parameter.
        if (flowFlag != null && flowFlag.intValue() == 1) {
            return getView("v_salary_detail", queryBean.getCorpCode(), "billCode", billCode);
        } else {
            String billUUID = (String) queryBean.getParam("id");
            return getView("v_salary_detail", queryBean.getCorpCode(), "billUUID", billUUID);
        }
    }

    /**
     * 撤销预算
     */
    public void cancelBudgetCount(Double tradeMoney, Date createDate, Integer cycleType, String corpCode, String unitCode, String subjectCode){
        // The same createDate is bound as both ends, so the update hits every budget-count row
        // whose period contains that date and whose cycle, corp, unit and subject match. Each of
        // those rows has tradeMoney subtracted from transitMoney.
        String hql = "update bgt_budget_count set transitMoney = (transitMoney - ?)  where startDate<=? and endDate>=? and cycleType = ? and corpCode = ? and unitCode = ? and subjectCode = ? ";
        execute(hql, tradeMoney, createDate, createDate, cycleType, corpCode, unitCode, subjectCode);
    }
    /**
     * 获取预算单位信息
     */
    public Map<String,Object> querySalaryFlag(String corpCode, String salaryUnitCode){
        // Returns only the salaryFlag column of the unit's budget row.
        String hql = "select salaryFlag from bgt_unit_budget where corpCode = ? and unitCode = ? ";
        Map<String,Object> resultMap = getMap(hql.toString(),corpCode,salaryUnitCode);
        return resultMap;
    }

    /**
     * 根据业务字段验证是否已经提交过支付申请
     */
    public int checkExist(QueryBean queryBean) {
        // 查询防范配置参数(单位:天):来自define_value栏位
        String defineValue = getDefineMap(queryBean);

        // 在传入付款日期基础上，往前推defineValue天，得到变量prevDate
        String endDate = (String)queryBean.getParam("wishTime");
        // The window starts defineValue days before wishTime.
        java.util.Date prevDate = DateUtil.getPrevDates(endDate, defineValue);  // endDate往前推defineValue天的日期
        String stateDate = DateUtil.formatDate(prevDate);

        StringBuffer sb = new StringBuffer();
        sb.append("SELECT count(0) FROM bus_salary_info a ");
        sb.append(" inner join sys_unit_info c on a.corpCode=c.corpCode and a.unitCode=c.unitCode ");
        // A bill matches if any of its detail lines pays into one of the receiving accounts. Those
        // accounts are written into the text through getInHql, not bound.
        sb.append(" where exists(");
        sb.append("select b.BILLCODE from bus_salary_detail b where b.corpCode=? and b.billCode=a.billCode ");
        sb.append(" and b.accountCode IN(").append(CheckUtil.getInHql((String)queryBean.getParam("receiveAccount"))).append(")");
        sb.append(") ");
        sb.append(" and a.corpCode=? ");
        sb.append(" and c.unitUUID=? ");
        sb.append(" and a.accountCode=? ");
        sb.append(" and a.wishTime>=? ");
        sb.append(" and a.wishTime<=? ");
        sb.append(" and a.tradeMoney=? ");
        sb.append(" and a.balanceFlag=? ");
        // Only bills in statuses 10, 50, 60, 70 or 90 count as earlier submissions.
        sb.append(" and a.billStatus in(10,50,60,70,90)");

        // The list must follow the order of the eight ? marks: corpCode for the subquery, corpCode
        // for the outer query, unit, payer account, window start, window end, amount, balanceFlag.
        // Moving a clause means moving its value here too.
        List<Object> paramList = new ArrayList<Object>();
        paramList.add(queryBean.getCorpCode());
        paramList.add(queryBean.getCorpCode());
        paramList.add(queryBean.getParam("unitUUID"));
        paramList.add(queryBean.getParam("payerAccount"));
        // The lower bound is getBeginDate of the shifted date, and the upper bound is getEndDate
        // of wishTime itself.
        paramList.add(DateUtil.getBeginDate(stateDate));
        paramList.add(DateUtil.getEndDate(endDate));
        paramList.add(CheckUtil.getDouble((String)queryBean.getParam("tradeMoney")));
        paramList.add(CheckUtil.getInteger((String)queryBean.getParam("balanceFlag")));
        // A result of 0 means no earlier bill matches on accounts, amount, unit, balanceFlag and
        // window.
        int count = countSQLForList(sb.toString(),paramList);
        return count;
    }

    /**
     * 防范配置查询
     */
    private String getDefineMap(QueryBean queryBean) {
        String sql = "SELECT a.defineValue FROM sys_define_info a where a.corpCode=? and a.defineCode=?";
        // Reads the "payment_repeat_validity" setting for the corp.
        Map<String, Object> defineMap = getMap(sql,queryBean.getCorpCode(),"payment_repeat_validity");
        String defineValue = "2"; // 防范配置默认值(单位:天):为2天
        // The default of 2 is kept only when no setting row exists. If a row is found, its value
        // replaces the default whatever it holds.
        if(defineMap != null){
            defineValue = EntityUtil.getStringValue(defineMap,"defineValue"); //防范配置
        }
        return defineValue;
    }

    /**
     * 多次请款安全性提示：获取历史单据信息
     */
    public List securityAlert(QueryBean queryBean) {
        // 查询防范配置参数(单位:天):来自define_value栏位
        String defineValue = getDefineMap(queryBean);

        // 在传入付款日期基础上，往前推defineValue天，得到变量prevDate
        String endDate = (String)queryBean.getParam("wishTime");
        java.util.Date prevDate = DateUtil.getPrevDates(endDate, defineValue);  // endDate往前推defineValue天的日期
        String stateDate = DateUtil.formatDate(prevDate);

        StringBuffer sb = new StringBuffer();
        // Same filter and parameter order as checkExist, but it returns the matching bills' IDs,
        // codes, amounts and wish dates instead of a count.
        sb.append("SELECT a.billUUID,a.billCode,a.tradeMoney,a.wishTime FROM bus_salary_info a ");
        sb.append(" inner join sys_unit_info c on a.corpCode=c.corpCode and a.unitCode=c.unitCode ");
        sb.append(" where exists(");
        sb.append("select b.BILLCODE from bus_salary_detail b where b.corpCode=? and b.billCode=a.billCode ");
        sb.append(" and b.accountCode IN(").append(CheckUtil.getInHql((String)queryBean.getParam("receiveAccount"))).append(")");
        sb.append(") ");
        sb.append(" and a.corpCode=? ");
        sb.append(" and c.unitUUID=? ");
        sb.append(" and a.accountCode=? ");
        sb.append(" and a.wishTime>=? ");
        sb.append(" and a.wishTime<=? ");
        sb.append(" and a.tradeMoney=? ");
        sb.append(" and a.balanceFlag=? ");
        sb.append(" and a.billStatus in(10,50,60,70,90)");
        List<Object> paramList = new ArrayList<Object>();
        paramList.add(queryBean.getCorpCode());
        paramList.add(queryBean.getCorpCode());
        paramList.add(queryBean.getParam("unitUUID"));
        paramList.add(queryBean.getParam("payerAccount"));
        paramList.add(DateUtil.getBeginDate(stateDate));
        paramList.add(DateUtil.getEndDate(endDate));
        paramList.add(CheckUtil.getDouble((String)queryBean.getParam("tradeMoney")));
        paramList.add(CheckUtil.getInteger((String)queryBean.getParam("balanceFlag")));
        List paymentList = queryMapForList(sb.toString(),paramList);
        // The total field receives the window length in days, not the row count. Integer.valueOf
        // throws NumberFormatException if the setting is not a whole number.
        queryBean.setTotal(Integer.valueOf(defineValue));
        return paymentList;
    }

    /**
     * 账务控制型账户检查,查询中转账户存在的单据
     */
    public List checkTransit(QueryBean queryBean) {
        StringBuffer sql = new StringBuffer();
        sql.append("select a.billCode,a.tradeMoney from bus_salary_info a ");
        sql.append(" left join sys_unit_info b on a.corpCode=b.corpCode and a.unitCode=b.unitCode ");
        // Unlike the duplicate check, there is no date, amount or receiving-account filter: every
        // bill of the unit, payer account and balanceFlag in the listed statuses is returned. The
        // where test on b.unitUUID drops rows that found no unit.
        sql.append(" where a.corpCode=? and b.unitUUID=? and a.accountCode=?");
        sql.append(" and a.balanceFlag=? ");
        sql.append(" and a.billStatus in(10,50,60,70,90)");
        List<Object> paramList = new ArrayList<Object>();
        paramList.add(queryBean.getCorpCode());
        paramList.add(queryBean.getParam("unitUUID"));
        paramList.add(queryBean.getParam("payerAccount"));
        paramList.add(CheckUtil.getInteger((String)queryBean.getParam("balanceFlag")));
        return queryMapForList(sql.toString(),paramList);
    }

    /**
     * 银赢通支付处理
     * 根据收款开户行名称获取省市信息
     */
    public Map<String,Object> getAreaData(String depositName) {
        // Matches the deposit name exactly. Province and city codes are null when the deposit's
        // cityCode has no row in init_area_info.
        String sql = "select a.depositCode,a.depositName,a.bankType,b.provCode,b.cityCode from sys_deposit_info a left join init_area_info b on a.cityCode=b.areaCode where a.depositName=?";
        return getMap(sql,depositName);
    }

    /**
     * 修改单据状态
     */
    public void updateBillStatus(String corpCode, String billCode, String serialID) {
        String bis_exc = "update bis_exc set voucher_stat=?,query_time=? where corp_code=? and SERIAL_ID=?";
        // The bis_exc row is found by serial ID and gets voucher_stat "1" plus the current time as
        // query_time.
        execute(bis_exc, "1", new java.util.Date(), corpCode, serialID);

        String bis_exc_dtl = "update bis_exc_dtl set voucher_stat=? where corp_code=? and bill_code=?";
        // The bis_exc_dtl rows are found by bill code, not serial ID.
        execute(bis_exc_dtl,"1", corpCode, billCode);

        String update_salary_info = "update bus_salary_info set billStatus=? where corpCode=? and billCode=?";
        // Header and detail lines are both set to status 70, so they stay at the same status.
        execute(update_salary_info,Integer.valueOf(70),corpCode,billCode);

        String update_salary_dtl = "update bus_salary_detail set billStatus=? where corpCode=? and billCode=?";
        execute(update_salary_dtl,Integer.valueOf(70),corpCode,billCode);
    }

    /**
     * 更新单据的复核标志
     */
    public void updateSalaryReFlag(String corpCode, String billUUID, Integer reFlag) {
        // Matches the bill by billUUID, not billCode.
        String update_summary_info = "update bus_salary_info set reFlag=? where corpCode=? and billUUID=?";
        execute(update_summary_info, reFlag, corpCode, billUUID);
    }

    /**
     * 删除薪酬批量报销暂存数据的方法
     */
    public void deletezancunData(SalaryInfo salaryInfo) {
        // Removes the same detail rows as deleteSalaryDetail, given a SalaryInfo instead of
        // separate codes.
        String sql = "delete from bus_salary_detail where billcode=? and corpcode=?";
        execute(sql, salaryInfo.getBillCode(), salaryInfo.getCorpCode());
    }

    /**
     * 获取银赢通的支付流水
     */
    public Map getBisExc_SerialID(String corpCode, String billCode) {
        // Returns the bill header's serialID as a one-column map from getMap.
        return getMap("select a.serialID from bus_salary_info a where a.corpCode=? and a.billCode=?", corpCode, billCode);
    }

    /**
     * 修改单据编号
     */
    public void updateBillCode(String corpCode, String oldBillCode, String billCode) {
        // Moves every detail line from the old bill code to the new one and resets their status to
        // 10. The header row is not changed here.
        String sql = "update bus_salary_detail set billCode=?,billStatus=10 where corpCode=? and billCode=?";
        execute(sql, billCode, corpCode, oldBillCode);
    }

    /**
     * 查询ERP推送的批量报销的信息
     */
    public List<Map> queryEntityERPInfo(QueryBean queryBean) {
        // Unlike queryEntityInfo, no isNew or userCode filter is applied. Only ERP-linked bills
        // are returned, through the erpFlag clause below.
        StringBuffer hql = new StringBuffer();
        hql.append("select a.* from v_salary_info a ");
        hql.append("where a.corpCode=:corpCode  ");
        queryBean.clearLimit();
        queryBean.addLimit("corpCode", queryBean.getCorpCode());

        //单据编号
        String billCode = (String) queryBean.getParam("billCode");
        if (CheckUtil.isNotEmpty(billCode)) {
            hql.append("and a.billCode like :billCode ");
            queryBean.addLimit("billCode", "%" + billCode + "%");
        }

        //业务大类
        Integer busiUUID = CheckUtil.getInteger((String) queryBean.getParam("busiUUID"));
        if (CheckUtil.isNotEmpty(busiUUID)) {
            hql.append("and a.busiUUID=:busiUUID ");
            queryBean.addLimit("busiUUID", busiUUID);
        }

        //发放单位
        String unitUUID = (String) queryBean.getParam("unitUUID");
        if (CheckUtil.isNotEmpty(unitUUID) && unitUUID.matches("[\\d,]+")) {
            hql.append("and a.unitUUID in (").append(unitUUID).append(") ");
        } else {
            hql.append("and a.unitCode in (");
            hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
            hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
            hql.append(") ");
            queryBean.addLimit("userCode", queryBean.getUserCode());
        }

        // 付款账户代码
        String accountCode = (String) queryBean.getParam("accountCode");
        if (CheckUtil.isNotEmpty(accountCode)) {
            hql.append("and a.accountCode like :accountCode ");
            queryBean.addLimit("accountCode", "%" + accountCode + "%");
        }

        // 付款户名
        String accountName = (String) queryBean.getParam("accountName");
        if (CheckUtil.isNotEmpty(accountName)) {
            hql.append("and a.accountName like :accountName ");
            queryBean.addLimit("accountName", "%" + accountName + "%");
        }

        // 申请发放时间-起
        String beginDate = (String) queryBean.getParam("beginDate");
        if (CheckUtil.isNotEmpty(beginDate)) {
            java.util.Date beginDateTime = DateUtil.getBeginDate(beginDate);
            hql.append("and a.wishTime >=:beginDate ");
            queryBean.addLimit("beginDate", beginDateTime);
        }
        // 申请发放时间-止
        String endDate = (String) queryBean.getParam("endDate");
        if (CheckUtil.isNotEmpty(endDate)) {
            java.util.Date endDateTime = DateUtil.getEndDate(endDate);
            hql.append("and a.wishTime <=:endDate ");
            queryBean.addLimit("endDate", endDateTime);
        }

        // 申请日期-起
        String beginDate1 = (String) queryBean.getParam("beginDate1");
        if (CheckUtil.isNotEmpty(beginDate1)) {
            java.util.Date beginDateTime1 = DateUtil.getBeginDate(beginDate1);
            hql.append("and a.createTime >=:beginDate1 ");
            queryBean.addLimit("beginDate1", beginDateTime1);
        }
        // 申请日期-止
        String endDate1 = (String) queryBean.getParam("endDate1");
        if (CheckUtil.isNotEmpty(endDate1)) {
            java.util.Date endDateTime1 = DateUtil.getEndDate(endDate1);
            hql.append("and a.createTime <=:endDate1 ");
            queryBean.addLimit("endDate1", endDateTime1);
        }

        // 实际发放时间 - 起
        String beginDate2 = (String)queryBean.getParam("beginDate2");
        if(CheckUtil.isNotEmpty(beginDate2)){
            java.util.Date beginDateTime2 = DateUtil.getBeginDate(beginDate2);
            hql.append("and a.salaryDate >=:beginDate2 ");
            queryBean.addLimit("beginDate2", beginDateTime2);
        }

        // 实际发放时间 - 止
        String endDate2 = (String)queryBean.getParam("endDate2");
        if(CheckUtil.isNotEmpty(endDate2)){
            java.util.Date endDateTime2 = DateUtil.getEndDate(endDate2);
            hql.append("and a.salaryDate <=:endDate2 ");
            queryBean.addLimit("endDate2", endDateTime2);
        }

        // 最小金额
        Double minMoney = CheckUtil.getDouble((String) queryBean.getParam("minMoney"));
        if (CheckUtil.isNotEmpty(minMoney)) {
            hql.append("and a.tradeMoney >=:minMoney ");
            queryBean.addLimit("minMoney", minMoney);
        }

        // 最大金额
        Double maxMoney = CheckUtil.getDouble((String) queryBean.getParam("maxMoney"));
        if (CheckUtil.isNotEmpty(maxMoney)) {
            hql.append("and a.tradeMoney <=:maxMoney ");
            queryBean.addLimit("maxMoney", maxMoney);
        }

        // 处理状态
        Integer billStatus = CheckUtil.getInteger((String) queryBean.getParam("billStatus"));
        if (CheckUtil.isNotEmpty(billStatus)) {
            hql.append("and a.billStatus=:billStatus ");
            queryBean.addLimit("billStatus", billStatus);
        } else {  // 查询 待审批、待接收、部分拒绝、被拒绝、异常 单据
            // Without an explicit status, only statuses 11, 20, 70, 99 and 90 are listed.
            hql.append("and a.billStatus in (");
            hql.append(11).append(",");
            hql.append(20).append(",");
            hql.append(70).append(",");
            hql.append(99).append(",");
            hql.append(90);
            hql.append(") ");
        }

        // 关联到ERP
        hql.append("and a.erpFlag = 1 ");


        //排序
        String sortName = (String) queryBean.getParam("sort");
        String sortType = (String) queryBean.getParam("order");
        if (CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)
                && sortName.matches("[\\w,]+") && sortType.matches("(?i)(asc|desc)(,(asc|desc))*")) {
            String sortNames[] = sortName.split(",");
            String sortTypes[] = sortType.split(",");
            hql.append("order by ");
            for (int i = 0; i < sortNames.length; i++) {
                if (i > 0) {
                    hql.append(",");
                }
                hql.append("a.").append(sortNames[i]).append(" ").append(i < sortTypes.length ? sortTypes[i] : "");
            }
        } else {
            // Without a valid sort, the newest bills by createTime come first.
            hql.append("order by a.createTime desc");
        }
        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }
}
