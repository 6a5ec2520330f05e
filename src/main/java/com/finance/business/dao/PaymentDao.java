/*
 * Provides data access for payment bills on top of the inherited CommonDao helpers. It covers
 * single-row lookups of customers, accounts, attachments, settings and bill tracking, per-corp
 * daily bill codes, paged list queries, duplicate-payment and in-transit checks, and a few writes
 * for budgets, certificate envelopes and bill status. Positional-parameter statements go straight
 * to getMap, queryMap, execute or countSQLForList. Most list queries share one pattern: build HQL
 * text in a StringBuffer, call clearLimit, add a named limit for each non-empty request parameter,
 * append a sort clause, then call setQuery and query on the same QueryBean. Settings are read from
 * define-info tables and fall back to fixed defaults when no row exists.
 */
package com.finance.business.dao;

import com.finance.account.entity.AccountInfo;
import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * Spring registers this repository under the bean name paymentDao. The class holds no fields of
 * its own, so the only coordination between callers is the lock taken by the synchronized
 * getBillCode.
 */
@Repository(value = "paymentDao")
public class PaymentDao extends CommonDao {
    /**
     * 查询客户详情(按名称)
     * @param corpCode
     * @param accountName
     */
    public Map<String, Object> queryCustomerDetail(String corpCode, String accountName) {
        // Returns only custCode and custName, the same two columns as the unit-scoped overload, so
        // callers can treat both results alike.
        String sql = "select a.custCode,a.custName from bus_customer_info a where a.corpCode=? and a.custName = ?";
        // Exact match on custName within the corp.
        return getMap(sql, corpCode, accountName);
    }
    
    /**
     * 查询客户详情(按单位和名称)
     * @param corpCode
     * @param unitCode
     * @param customerName
     */
    public Map<String, Object> queryCustomerDetail(String corpCode, String unitCode, String customerName) {
        // Exact match on custName within the given unit, like the two-argument overload.
        String sql = "select a.custCode,a.custName from bus_customer_info a where a.corpCode=? and a.unitCode=? and a.custName =? ";
        // Arguments follow the placeholder order: corpCode, unitCode, then customerName.
        return getMap(sql, corpCode, unitCode, customerName);
    }

    /**
      * 查询客户账户
      * @param corpCode
      * @param unitCode
      * @param custCode
      * @param accountCode
      */
    public Map<String, Object> queryCustomerAccount(String corpCode, String unitCode, String custCode, String accountCode) {
        // Acts as an existence check for one account of one customer in one unit. All four keys
        // must match, and only custCode and accountCode come back.
        String sql = "select a.custCode,a.accountCode from bus_customer_account a where a.corpCode=? and a.unitCode=? and a.custCode=? and a.accountCode=? ";
        return getMap(sql, corpCode, unitCode, custCode, accountCode);
    }

    /**
     * Looser form of the four-key lookup that matches on corp and account code alone, so it finds
     * the customer owning an account without knowing the unit. The SQL sets no order among several
     * rows that share the account code.
     */
    public Map<String, Object> queryCustomerAccount(String corpCode, String accountCode) {
        String sql = "select a.custCode,a.accountCode from bus_customer_account a where a.corpCode=? and a.accountCode=?";
        return getMap(sql, corpCode, accountCode);
    }
    
    /**
     *  获取业务相关附件
     *
     * @param corpCode 企业码
     * @param billCode 单据编号
     * @return 获取结果
     */
    public Map<String, Object> getAttachFile(String corpCode,String billCode) {
        // The LEFT JOIN through linkUUID keeps the payment row when it has no attachment. In that
        // case attachName, attachFile and hostUrl come back null rather than the row being
        // missing.
        String sql = "select b.attachName,b.attachFile,b.hostUrl from bus_payment_info a LEFT JOIN sys_attach_info b ON a.linkUUID = b.linkUUID where a.corpCode=? and a.billCode=?";
        return  getMap(sql,corpCode,billCode);
    }

    /**
     * 查询异常付款信息
     * @param queryBean
     */
    public Map<String, Object> queryUnusualInfo(QueryBean queryBean) {
        String sql = "select a.unitCode,a.billCode,a.statusName,a.bankReturnInfo from v_payment_detail a where a.corpCode=? and a.billUUID=?";
        // The request parameter "id" is treated as the billUUID. The view returns the status name
        // and the bank return text along with the unit and bill code.
        return getMap(sql, queryBean.getCorpCode(), (String) queryBean.getParam("id"));
    }

    /**
     * 得到业务流水号
     *
     * @param corpCode  企业码
     * @return 业务流水号
     */
    public synchronized String getBillCode(String corpCode) {
        // Builds "B" plus the shortened transaction date plus a number of at least four digits.
        // The synchronized modifier lets only one thread at a time run this on the bean.
        StringBuffer info = new StringBuffer();
        info.append("B");
        // substring(2) drops the first two characters of DateUtil.getTranDate(). The shortened
        // date also becomes part of the key handed to nextCodeNumber, so each corp and date pair
        // gets its own key.
        info.append(DateUtil.getTranDate().substring(2));
        // Counts only bills created between the start and end of today whose billStatus is not 0,
        // so rows with status 0 do not raise the base number.
        String sql = "select count(*) from bus_payment_info where corpCode=? and createTime>=? and createTime<=? and billStatus <>0";
        // The sequence is today's bills for the corp whose billStatus is not 0, plus one, moved
        // past codes already handed out (DefrayalDao shares this series).
        int count = nextCodeNumber(sql + corpCode + info, countSQL(sql, corpCode, DateUtil.getTodayBegin(), DateUtil.getTodayEnd()) + 1);
        // Left-pads to four digits: 7 becomes "0007", 42 becomes "0042" and 999 becomes "0999".
        // From 1000 on no zeros are added, so 12345 gives a five-digit tail and a longer code.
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
     * 获取实体对象
     * @param corpCode
     * @param accountCode
     */
    public AccountInfo getEntityByCode(String corpCode,String accountCode){
        // Takes the first matching AccountInfo and returns null when the result is null or empty,
        // so callers must handle null. The HQL has no ORDER BY, so with several matches the chosen
        // row is not fixed.
        String hql="from bus_account_info vo where vo.corpCode=? and vo.accountCode=?";
        List result=query(hql,corpCode,accountCode);
        if(result!=null && result.size()>0){
            return (AccountInfo)result.get(0);
        }
        return null;
    }

    /**
     * Lists the active usages (statusCode 1) of the request's corp. The list can be narrowed to
     * usages linked to a unit through sys_unit_usage, to a business type through sys_busi_usage,
     * or by a partial code or name. Each text fragment ends or starts with a space, so an appended
     * "and" never fuses with the previous token.
     */
    public List<Map> queryUsageInfo(QueryBean queryBean) {
        StringBuffer hql=new StringBuffer();
        hql.append("select a.usageUUID,a.usageCode,a.usageName from sys_usage_info a ");
        hql.append("where a.corpCode=:corpCode  ");
        // Limits are reset before corpCode is added, and every named placeholder appended below
        // gets its limit within this call.
        queryBean.clearLimit();
        queryBean.addLimit("corpCode",queryBean.getCorpCode());

        //单位UUID
        Integer unitUUID= CheckUtil.getInteger((String) queryBean.getParam("unitUUID"));
        // The subquery reuses :corpCode, so the unit must belong to the request's corp. The WHERE
        // on sui.unitUUID after the left join keeps only usage rows of that unit.
        if (CheckUtil.isNotEmpty(unitUUID)){
            hql.append("and a.usageCode in (");
            hql.append("select suu.usageCode from sys_unit_usage suu left join sys_unit_info sui ");
            hql.append("on suu.corpCode=sui.corpCode and suu.unitCode = sui.unitCode where sui.unitUUID=:unitUUID and suu.corpCode=:corpCode");
            hql.append(") ");
            queryBean.addLimit("unitUUID",unitUUID);
        }

        //用途编码
        String usageCode=(String)queryBean.getParam("usageCode");
        if (CheckUtil.isNotEmpty(usageCode)){
            hql.append(" and a.usageCode like :usageCode ");
            // The % wildcards on both sides make this a contains-match: "01" matches both "A01"
            // and "010".
            queryBean.addLimit("usageCode","%"+usageCode+"%");
        }

        //业务UUID
        Integer busiUUID=CheckUtil.getInteger((String) queryBean.getParam("busiUUID"));
        if (CheckUtil.isNotEmpty(busiUUID)){
            hql.append(" and a.usageCode in (");
            hql.append("select sbu.usageCode from sys_busi_usage sbu left join sys_busi_info sbi ");
            hql.append("on sbu.corpCode=sbi.corpCode and sbu.busiCode = sbi.busiCode where sbi.busiUUID=:busiUUID and sbu.corpCode=:corpCode");
            hql.append(") ");
            queryBean.addLimit("busiUUID",busiUUID);
        }

        //用途名称
        String usageName=(String)queryBean.getParam("usageName");
        if (CheckUtil.isNotEmpty(usageName)){
            hql.append(" and a.usageName like :usageName ");
            queryBean.addLimit("usageName","%"+usageName+"%");
        }

        //状态码
        hql.append("and a.statusCode=1 ");

        //排序
        String sortName=(String)queryBean.getParam("sort");
        String sortType=(String)queryBean.getParam("order");
        // The && chain short-circuits, so appendSortOrder runs only when both parameters are
        // non-empty. It returns false when no pair passes its checks, for example sort "name;drop"
        // with order "asc", and the showIndex default is then used.
        boolean sorted=CheckUtil.isNotEmpty(sortName)&&CheckUtil.isNotEmpty(sortType)&&appendSortOrder(hql,sortName,sortType);
        if(!sorted){
            hql.append("order by a.showIndex ");
        }

        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }

    /**
     * Unlike the other list methods, builds its query through the QueryBean's own helpers. It
     * filters on depositCode, depositName and bankType, orders by depositCode, and passes the
     * result of execute() to query.
     */
    public List<Map> queryDepositInfo(QueryBean queryBean) {
        queryBean.addSelect("select depositCode,depositName from sys_deposit_info ");
        queryBean.addWhereLike("depositCode");
        queryBean.addWhereLike("depositName");
        queryBean.addWhereEqual("bankType");
        queryBean.addOrder("depositCode");
        return query(queryBean.execute());
    }

    public String queryBankType(String depositCode) {
        String sql = "select a.bankType from sys_deposit_info a where a.depositCode=?";
        // Takes the first row without a size check, so callers must pass a depositCode that exists
        // in sys_deposit_info.
        return (String)query(sql,depositCode).get(0);
    }

    /**
     * Pairs a province row (alias a) with a city row (alias b) from sys_area_info that share a
     * corpCode, both with statusCode 1, and returns their areaUUIDs. The province and city codes
     * each narrow one side; with neither code, every active pair in every corp is returned.
     */
    public List<Map> queryProvinceCityInfo(QueryBean queryBean) {
        StringBuffer hql=new StringBuffer();
        hql.append("select a.areaUUID as parentUUID,b.areaUUID as childUUID  from sys_area_info a ");
        hql.append("left join sys_area_info b on a.corpCode = b.corpCode ");
        hql.append("where a.statusCode=1 and b.statusCode=1 ");
        // No corpCode limit is added here; the only corp condition is the join between a and b.
        queryBean.clearLimit();

        //省编码
        String receiveProvinceCode=(String)queryBean.getParam("receiveProvinceCode");
        if (CheckUtil.isNotEmpty(receiveProvinceCode)){
            hql.append("and a.areaCode=:areaCode ");
            queryBean.addLimit("areaCode",receiveProvinceCode);
        }

        //市编码
        String receiveCityCode=(String)queryBean.getParam("receiveCityCode");
        if (CheckUtil.isNotEmpty(receiveCityCode)){
            // The city code binds to the separate name areaCode1, so it never overwrites the
            // province value bound to areaCode.
            hql.append("and b.areaCode=:areaCode1 ");
            queryBean.addLimit("areaCode1",receiveCityCode);
        }

        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }

    /**
     * Lists the active bank accounts of the request's corp that are assigned to the current user
     * in sys_user_account. Optional contains-matches apply on account code and name, and the
     * default order is by accountCode.
     */
    public List<Map> queryAccountInfo(QueryBean queryBean) {
        StringBuffer hql=new StringBuffer();
        hql.append("select a.accountCode,a.accountName,a.depositName from bus_account_info a ");
        // corpCode is bound once but used twice, in the outer filter and the subquery, so the
        // user's assignment must be in the same corp as the account.
        hql.append("where a.corpCode=:corpCode and a.accountCode in (");
        hql.append("select sua.accountCode from sys_user_account sua where sua.corpCode=:corpCode and sua.userCode=:userCode");
        hql.append(") and a.statusCode=1 ");
        queryBean.clearLimit();
        queryBean.addLimit("corpCode",queryBean.getCorpCode());
        queryBean.addLimit("userCode",queryBean.getUserCode());

        //账户编码
        String accountCode=(String)queryBean.getParam("accountCode");
        if (CheckUtil.isNotEmpty(accountCode)){
            hql.append("and a.accountCode like :accountCode ");
            queryBean.addLimit("accountCode","%"+accountCode+"%");
        }

        //账户名称
        String accountName=(String)queryBean.getParam("accountName");
        if (CheckUtil.isNotEmpty(accountName)){
            hql.append("and a.accountName like :accountName ");
            queryBean.addLimit("accountName","%"+accountName+"%");
        }

        //排序
        String sortName=(String)queryBean.getParam("sort");
        String sortType=(String)queryBean.getParam("order");
        boolean sorted=CheckUtil.isNotEmpty(sortName)&&CheckUtil.isNotEmpty(sortType)&&appendSortOrder(hql,sortName,sortType);
        if(!sorted){
            hql.append("order by a.accountCode ");
        }

        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }

    /**
     * Lists customer-account rows from v_unit_customer for the request's corp. Optional filters
     * cover unit, customer, account and bank fields and the moduleFlag value, and the default
     * order is showIndex.
     */
    public List<Map> queryCustomerInfo(QueryBean queryBean) {
        StringBuffer hql=new StringBuffer();
        hql.append("select a.* from v_unit_customer a ");
        hql.append("where a.corpCode=:corpCode  ");
        queryBean.clearLimit();
        queryBean.addLimit("corpCode",queryBean.getCorpCode());

        //单位UUID
        Integer  unitUUID= CheckUtil.getInteger((String) queryBean.getParam("unitUUID"));
        if (CheckUtil.isNotEmpty(unitUUID)){
            hql.append("and a.unitUUID=:unitUUID ");
            queryBean.addLimit("unitUUID",unitUUID);
        }

        //客户名称
        String customerName=(String)queryBean.getParam("customerName");
        if (CheckUtil.isNotEmpty(customerName)){
            hql.append("and a.customerName like :customerName ");
            queryBean.addLimit("customerName","%"+customerName+"%");
        }

        //账户编码
        String accountCode=(String)queryBean.getParam("accountCode");
        if (CheckUtil.isNotEmpty(accountCode)){
            hql.append("and a.accountCode like :accountCode ");
            queryBean.addLimit("accountCode","%"+accountCode+"%");
        }

        //账户编码
        String selectAccountCode=(String)queryBean.getParam("selectAccountCode");
        // selectAccountCode asks for an exact account match instead of the contains-match used for
        // accountCode.
        if (CheckUtil.isNotEmpty(selectAccountCode)){
            hql.append("and a.accountCode =:accountCode ");
            queryBean.addLimit("accountCode",selectAccountCode);
        }

        //账户名称
        String accountName=(String)queryBean.getParam("accountName");
        if (CheckUtil.isNotEmpty(accountName)){
            hql.append("and a.accountName like :accountName ");
            queryBean.addLimit("accountName","%"+accountName+"%");
        }

        //银行名称
        String depositName=(String)queryBean.getParam("depositName");
        if (CheckUtil.isNotEmpty(depositName)){
            hql.append("and a.depositName like :depositName ");
            queryBean.addLimit("depositName","%"+depositName+"%");
        }
        //对私对公
        String custModule=(String)queryBean.getParam("moduleFlag");
        if (CheckUtil.isNotEmpty(custModule)){
            hql.append("and a.custModule =:custModule ");
            // Integer.parseInt throws NumberFormatException when moduleFlag is not a whole number
            // such as "1a", so the caller gets an exception rather than a skipped filter.
            queryBean.addLimit("custModule",Integer.parseInt(custModule));
        }
        //排序
        String sortName=(String)queryBean.getParam("sort");
        String sortType=(String)queryBean.getParam("order");
        boolean sorted=CheckUtil.isNotEmpty(sortName)&&CheckUtil.isNotEmpty(sortType)&&appendSortOrder(hql,sortName,sortType);
        if(!sorted){
            hql.append("order by a.showIndex ");
        }

        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }

    /**
     * Main paged list over v_payment_info rows with isreceive '1' and isNew not 1 for the
     * request's corp. Without queryFlag, only the current user's own bills with status 10, 20, 30
     * or 0 are shown. With queryFlag, unusualFlag selects a fixed wider status set; otherwise
     * every non-zero status is shown. Unit scope is the explicit unitUUID list or every active
     * unit the user is linked to, and the default order is newest createTime first.
     */
    public List<Map> queryEntityInfo(QueryBean queryBean) {
        StringBuffer hql = new StringBuffer();
        hql.append("select a.* from v_payment_info a ");
        hql.append("where a.isreceive='1'  and a.corpCode=:corpCode  ");
        queryBean.clearLimit();
        queryBean.addLimit("corpCode", queryBean.getCorpCode());
        // The "is null" branch is needed because a comparison with NULL is never true, so rows
        // with no isNew value would otherwise drop out.
        hql.append("and (a.isNew<>1 or a.isNew is null ) ");
        String queryFlag = (String) queryBean.getParam("queryFlag");
        // queryFlag is read once here and checked again when the default status set is chosen, so
        // the owner filter and the status set both follow from the same parameter.
        if (CheckUtil.isEmpty(queryFlag)) {
            hql.append("and a.userCode=:userCode ");
            queryBean.addLimit("userCode", queryBean.getUserCode());
        }

        String billCode = (String) queryBean.getParam("billCode");
        if(CheckUtil.isNotEmpty(billCode)){
            hql.append("and a.billCode like :billCode ");
            queryBean.addLimit("billCode", "%"+billCode+"%");
        }

        //业务UUID
        Integer busiUUID= CheckUtil.getInteger((String) queryBean.getParam("busiUUID"));
        if (CheckUtil.isNotEmpty(busiUUID)){
            hql.append("and a.busiUUID=:busiUUID ");
            queryBean.addLimit("busiUUID",busiUUID);
        }

        //单位UUID
        String  unitUUID= (String) queryBean.getParam("unitUUID");
        if (CheckUtil.isNotEmpty(unitUUID)){
            // toIdList writes only parsed integers into the IN list, so the raw parameter text
            // never reaches the query; "4, 9" becomes "in (4,9) ".
            hql.append("and a.unitUUID in (").append(toIdList(unitUUID)).append(") ");
        }else {
            // Without an explicit unit list, the scope is every unit linked to the current user in
            // sys_user_unit whose sys_unit_info row has statusCode 1.
            hql.append("and a.unitCode in (");
            hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
            hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
            hql.append(") ");
            queryBean.addLimit("userCode",queryBean.getUserCode());
        }

        //币种UUID
        Integer currencyUUID=CheckUtil.getInteger((String) queryBean.getParam("currencyUUID"));
        if (CheckUtil.isNotEmpty(currencyUUID)){
            hql.append("and a.currencyUUID =:currencyUUID ");
            queryBean.addLimit("currencyUUID",currencyUUID);
        }

        //付款账户
        String accountCode=(String)queryBean.getParam("accountCode");
        if (CheckUtil.isNotEmpty(accountCode)){
            hql.append("and a.payerAccount like :accountCode ");
            queryBean.addLimit("accountCode","%"+accountCode+"%");
        }

        //收款账户
        String accountCode1=(String)queryBean.getParam("accountCode1");
        if (CheckUtil.isNotEmpty(accountCode1)){
            hql.append("and a.receiveAccount like :accountCode1 ");
            queryBean.addLimit("accountCode1","%"+accountCode1+"%");
        }
        //付款账户名称
        String accountName=(String)queryBean.getParam("accountName");
        if (CheckUtil.isNotEmpty(accountName)){
            hql.append("and a.payerName like :accountName ");
            queryBean.addLimit("accountName","%"+accountName+"%");
        }
        //收款账户名称
        String accountName1=(String)queryBean.getParam("accountName1");
        if (CheckUtil.isNotEmpty(accountName1)){
            hql.append("and a.receiveName like :accountName1 ");
            queryBean.addLimit("accountName1","%"+accountName1+"%");
        }

        //要求开始日期
        String beginDate=(String) queryBean.getParam("beginDate");
        // The begin and end parameters feed >= and <= respectively, so both ends of the wishTime
        // range are inclusive; the same holds for the createTime pair below.
        if (CheckUtil.isNotEmpty(beginDate)){
            Date beginDateTime= DateUtil.getBeginDate(beginDate);
            hql.append("and a.wishTime >=:beginDate ");
            queryBean.addLimit("beginDate",beginDateTime);
        }

        //要求结束日期
        String endDate=(String) queryBean.getParam("endDate");
        if (CheckUtil.isNotEmpty(endDate)){
            Date endDateTime= DateUtil.getEndDate(endDate);
            hql.append("and a.wishTime <=:endDate ");
            queryBean.addLimit("endDate",endDateTime);
        }

        //创建开始日期
        String beginDate1=(String) queryBean.getParam("beginDate1");
        if (CheckUtil.isNotEmpty(beginDate1)){
            Date beginDateTime1= DateUtil.getBeginDate(beginDate1);
            hql.append("and a.createTime >=:beginDate1 ");
            queryBean.addLimit("beginDate1",beginDateTime1);
        }

        //创建结束日期
        String endDate1=(String) queryBean.getParam("endDate1");
        if (CheckUtil.isNotEmpty(endDate1)){
            Date endDateTime1= DateUtil.getEndDate(endDate1);
            hql.append("and a.createTime <=:endDate1 ");
            queryBean.addLimit("endDate1",endDateTime1);
        }

        //最小金额
        Double minMoney=CheckUtil.getDouble((String) queryBean.getParam("minMoney"));
        // The money bounds are also inclusive: minMoney 100 with maxMoney 100 keeps only bills of
        // exactly 100.
        if (CheckUtil.isNotEmpty(minMoney)){
            hql.append("and a.tradeMoney >=:minMoney ");
            queryBean.addLimit("minMoney",minMoney);
        }

        //最大金额
        Double maxMoney=CheckUtil.getDouble((String) queryBean.getParam("maxMoney"));
        if (CheckUtil.isNotEmpty(maxMoney)){
            hql.append("and a.tradeMoney <=:maxMoney ");
            queryBean.addLimit("maxMoney",maxMoney);
        }

        //交易用途
        String tradeUsage=(String)queryBean.getParam("tradeUsage");
        if (CheckUtil.isNotEmpty(tradeUsage)){
            hql.append("and a.tradeUsage like :tradeUsage ");
            queryBean.addLimit("tradeUsage","%"+tradeUsage+"%");
        }

        //用途补充1
        String usageInfo1=(String)queryBean.getParam("usageInfo1");
        if (CheckUtil.isNotEmpty(usageInfo1)){
            hql.append("and a.postScript like :usageInfo1 ");
            queryBean.addLimit("usageInfo1","%"+usageInfo1+"%");
        }

        //加急
        String urgentFlag = (String) queryBean.getParam("urgentFlag");
        if (CheckUtil.isNotEmpty(urgentFlag)) {
            hql.append("and a.urgentFlag =:urgentFlag ");
            // urgentFlag is parsed with Integer.parseInt, so a non-numeric value throws instead of
            // being skipped.
            queryBean.addLimit("urgentFlag", Integer.parseInt(urgentFlag));
        }
        // 单据状态
        Integer billStatus = CheckUtil.getInteger((String) queryBean.getParam("billStatus"));
        // An explicit billStatus replaces every default status set chosen below.
        if (CheckUtil.isNotEmpty(billStatus)) {
            hql.append("and a.billStatus=:billStatus ");
            queryBean.addLimit("billStatus", billStatus);
        } else {
            // The default set depends on queryFlag. Absent gives 10, 20, 30 and 0. Present with
            // unusualFlag gives the twelve codes listed next. Present without unusualFlag gives
            // every non-zero status.
            if (CheckUtil.isEmpty(queryFlag)) {
                hql.append("and a.billStatus in (");
                hql.append(10).append(",")
                        .append(20).append(",")
                        .append(30).append(",")
                        .append(0);
                hql.append(") ");
            } else {
                String unusualFlag = (String) queryBean.getParam("unusualFlag");
                if (CheckUtil.isNotEmpty(unusualFlag)) {
                    hql.append("and a.billStatus in (");
                    hql.append(10).append(",");
                    hql.append(20).append(",")
                            .append(30).append(",");
                    hql.append(40).append(",")
                            .append(50).append(",");
                    hql.append(60).append(",")
                            .append(100).append(",");
                    hql.append(70).append(",")
                            .append(80).append(",");
                    hql.append(90).append(",")
                            .append(95);
                    hql.append(",").append(55);
                    hql.append(") ");
                } else {
                    hql.append("and a.billStatus <>0 ");
                }
            }
        }
        String erpFlag = (String) queryBean.getParam("erpFlag");
        // Only erpFlag "0" adds a condition, keeping rows whose erpFlag is null or 0. Any other
        // value, "1" included, adds nothing here, whereas queryEntityERPInfo always requires
        // erpFlag 1.
        if (CheckUtil.isNotEmpty(erpFlag) && "0".equals(erpFlag)) {//不是ERP的
            hql.append("and (a.erpFlag is null or a.erpFlag = 0) ");
        }

        //排序
        String sortName=(String)queryBean.getParam("sort");
        String sortType=(String)queryBean.getParam("order");
        // Valid sort pairs from the caller replace the default "order by a.createTime desc"; note
        // that this default has no trailing space, so nothing may be appended after it.
        boolean sorted=CheckUtil.isNotEmpty(sortName)&&CheckUtil.isNotEmpty(sortType)&&appendSortOrder(hql,sortName,sortType);
        if(!sorted){
            hql.append("order by a.createTime desc");
        }

        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }

    /**
     * 获取代付实体信息
     * @param queryBean
     */
    public Map<String, Object> getEntityInfo(QueryBean queryBean) {
        // flowFlag 1 looks the bill up by billCode taken from the "code" parameter. Any other
        // value, or none, falls back to the billUUID in "id". Both paths read v_payment_detail for
        // the request's corp.
        Integer flowFlag = CheckUtil.getInteger((String) queryBean.getParam("flowFlag"));
        String billCode = (String) queryBean.getParam("code");
        if (flowFlag != null && flowFlag == 1) {
            return getView("v_payment_detail", queryBean.getCorpCode(), "billCode", billCode);
        }
        String billUUID = (String) queryBean.getParam("id");
        return getView("v_payment_detail", queryBean.getCorpCode(), "billUUID", billUUID);
    }
    /**
     * 终止业务后释放预算
     * @param tradeMoney
     * @param createDate
     * @param cycleType
     * @param corpCode
     * @param unitCode
     * @param subjectCode
     */
    public void cancelBudgetCount(Double tradeMoney, Date createDate, Integer cycleType, String corpCode, String unitCode, String subjectCode){
        // Subtracts the trade amount from transitMoney on every budget-count row whose period
        // [startDate, endDate] contains createDate and whose cycle, corp, unit and subject match.
        // For example, transitMoney 500 with tradeMoney 120 leaves 380. When no period covers
        // createDate nothing changes, and each overlapping matching period is reduced.
        String hql = "update bgt_budget_count set transitMoney = (transitMoney - ?)  where startDate<=? and endDate>=? and cycleType = ? and corpCode = ? and unitCode = ? and subjectCode = ? ";
        execute(hql, tradeMoney, createDate, createDate, cycleType, corpCode, unitCode, subjectCode);
    }

    /**
     * 查询单位预算配置
     * @param  corpCode
     * @param  paymentUnitCode
     * @return
     */
    public Map<String,Object> queryPaymentFlag(String corpCode, String paymentUnitCode){
        // Returns the paymentFlag column for one unit of one corp from bgt_unit_budget.
        String hql = "select paymentFlag from bgt_unit_budget where corpCode = ? and unitCode = ? ";
        Map<String,Object> resultMap = getMap(hql.toString(),corpCode,paymentUnitCode);
        return resultMap;
    }

    /**
     * Counts bills that look like a repeat of the request's bill. A match needs the same corp,
     * unitUUID, payer account, receiving account, exact amount and balanceFlag, a status of 10,
     * 50, 60, 70 or 90, and a wishTime inside a window ending on the request's wishTime day. The
     * window's start comes from DateUtil.getPrevDates applied to wishTime and the
     * payment_repeat_validity setting. securityAlert applies the same filter but returns the rows.
     */
    public int checkExist(QueryBean queryBean){
        String defineValue=getDefineMap(queryBean);
        String endDate = (String) queryBean.getParam("wishTime");
        // prevDate is formatted back to a string because getBeginDate takes a date string to
        // produce the lower bound.
        Date prevDate = DateUtil.getPrevDates(endDate,defineValue);
        String stateDate = DateUtil.formatDate(prevDate);
        StringBuffer sb=new StringBuffer();
        sb.append("SELECT count(0) FROM bus_payment_info a ")
                .append(" left join sys_unit_info b on a.corpCode=b.corpCode and a.unitCode=b.unitCode ")
                .append(" where a.corpCode=? ")
                .append(" and b.unitUUID=? ")
                .append(" and a.payerAccount=? ")
                .append(" and a.receiveAccount=? ")
                .append(" and a.wishTime>=? ")
                .append(" and a.wishTime<=? ")
                .append(" and a.tradeMoney=? ")
                .append(" and a.balanceFlag=? ")
                .append(" and a.billStatus in(10,50,60,70,90)");
        // Values are added in exactly the order of the ? placeholders above; reordering either
        // side binds values to the wrong columns.
        List<Object> paramList = new ArrayList<>();
        paramList.add(queryBean.getCorpCode());
        // unitUUID, payerAccount and receiveAccount are passed as the raw request values, while
        // amount and balanceFlag are first converted to Double and Integer.
        paramList.add(queryBean.getParam("unitUUID"));
        paramList.add(queryBean.getParam("payerAccount"));
        paramList.add(queryBean.getParam("receiveAccount"));
        paramList.add(DateUtil.getBeginDate(stateDate));
        paramList.add(DateUtil.getEndDate(endDate));
        paramList.add(CheckUtil.getDouble((String) queryBean.getParam("tradeMoney")));
        paramList.add(CheckUtil.getInteger((String) queryBean.getParam("balanceFlag")));
        int count = countSQLForList(sb.toString(), paramList);
        return count;
    }

    /**
     * Reads the payment_repeat_validity setting for the request's corp and returns "2" when no row
     * exists. A row that is present is returned as read, without parsing or range checks.
     */
    private String getDefineMap(QueryBean queryBean) {
        String sql = "SELECT a.defineValue FROM sys_define_info a where a.corpCode=? and a.defineCode=?";
        Map<String,Object> defineMap = getMap(sql, queryBean.getCorpCode(), "payment_repeat_validity");
        String defineValue="2";
        if(defineMap!=null){
            defineValue = EntityUtil.getStringValue(defineMap,"defineValue");
        }

        return defineValue;
    }

    public List securityAlert(QueryBean queryBean){
        String defineValue=getDefineMap(queryBean);
        String endDate = (String) queryBean.getParam("wishTime");
        Date prevDate = DateUtil.getPrevDates(endDate,defineValue);
        String stateDate = DateUtil.formatDate(prevDate);
        StringBuffer sb=new StringBuffer();
        sb.append("SELECT a.billUUID,a.billCode,a.tradeMoney,a.wishTime FROM bus_payment_info a ")
                .append(" left join sys_unit_info b on a.corpCode=b.corpCode and a.unitCode=b.unitCode ")
                .append(" where a.corpCode=? ")
                .append(" and b.unitUUID=? ")
                .append(" and a.payerAccount=? ")
                .append(" and a.receiveAccount=? ")
                .append(" and a.wishTime>=? ")
                .append(" and a.wishTime<=? ")
                .append(" and a.tradeMoney=? ")
                .append(" and a.balanceFlag=? ")
                .append(" and a.billStatus in(10,50,60,70,90)");
        List<Object> paramList = new ArrayList<>();
        paramList.add(queryBean.getCorpCode());
        paramList.add(queryBean.getParam("unitUUID"));
        paramList.add(queryBean.getParam("payerAccount"));
        paramList.add(queryBean.getParam("receiveAccount"));
        paramList.add(DateUtil.getBeginDate(stateDate));
        paramList.add(DateUtil.getEndDate(endDate));
        paramList.add(CheckUtil.getDouble((String) queryBean.getParam("tradeMoney")));
        paramList.add(CheckUtil.getInteger((String) queryBean.getParam("balanceFlag")));
        // Each row carries billUUID, billCode, tradeMoney and wishTime of a candidate duplicate.
        List paymentList = queryMapForList(sb.toString(),paramList);
        // The window setting reaches the caller through setTotal on the QueryBean rather than in
        // the list. Integer.valueOf throws NumberFormatException if the configured value is not a
        // whole number.
        queryBean.setTotal(Integer.valueOf(defineValue));
        return paymentList;
    }

    /**
     * Lists bill codes and amounts of bills in status 10, 50, 60, 70 or 90 that share the unit,
     * payer account and balanceFlag. Unlike checkExist, it applies no date window or amount match.
     */
    public List checkTransit(QueryBean queryBean){
        StringBuffer sql=new StringBuffer();
        sql.append("select a.billCode,a.tradeMoney from bus_payment_info a ")
                .append(" left join sys_unit_info b on a.corpCode=b.corpCode and a.unitCode=b.unitCode ")
                .append(" where a.corpCode=? and b.unitUUID=? and a.payerAccount=?")
                .append(" and a.balanceFlag=? ")
                .append(" and a.billStatus in(10,50,60,70,90)");
        List<Object> paramList = new ArrayList<>();
        paramList.add(queryBean.getCorpCode());
        paramList.add(queryBean.getParam("unitUUID"));
        paramList.add(queryBean.getParam("payerAccount"));
        paramList.add(CheckUtil.getInteger((String) queryBean.getParam("balanceFlag")));
        return queryMapForList(sql.toString(),paramList);
    }

    /**
     * 根据上送的企业编号和流水编号查询代付信息
     *
     * @param billCode
     * @return 代付信息
     */
    public Map<String, Object> getPaymentInfoByBillCode(String billCode, String corpCode) {
        String hql = "select s.* from bus_payment_info s where s.billCode = ? and s.corpCode = ?";
        // Takes the first row without a size check, so the bill must exist in that corp.
        // Placeholders take billCode first and corpCode second, matching the parameter order.
        return queryMap(hql, billCode, corpCode).get(0);
    }

    /**
     * Reads the current user's certFlag and certName from sys_user_info, keyed by the QueryBean's
     * corp and user codes.
     */
    public Map isCertConvert(QueryBean queryBean){
        String sql = "select a.certFlag,a.certName from sys_user_info a where a.corpCode=? and a.userCode=?";
        return getMap(sql,queryBean.getCorpCode(),queryBean.getUserCode());
    }

    /**
     * Inserts a new envelope row keyed by corpCode and billUUID, while updateCertEncryp changes an
     * existing row. The caller must choose between them based on whether a row is already stored.
     */
    public void insertCertEncryp(String corpCode,String billUUID,String envelope){
        String sql = "insert into cms_cert_encryp (corpCode, billUUID, envelope) VALUES (?, ?, ?)";
        execute(sql,corpCode,billUUID,envelope);
    }

    public void updateCertEncryp(String corpCode,String billUUID,String envelope){
        String sql = "update cms_cert_encryp set envelope=? where corpCode = ? and billUUID=?";
        // Arguments follow the placeholder order, envelope first, even though the method takes it
        // last.
        execute(sql,envelope,corpCode,billUUID);
    }

    /**
     * 查询证书 控制
     */
    public Map enableCert(String corpCode,String defineCode){
        // Returns the raw defineValue row for any defineCode in the corp and leaves interpretation
        // to the caller, unlike getDefineMap and getUkeyInfo, which apply defaults.
        String sql = "select defineValue from sys_define_info where corpCode=? and defineCode=? ";
        return getMap(sql,corpCode,defineCode);
    }

    /**
     * Marks an exchange record and its payment in two separate statements. The bis_exc row found
     * by serialID gets voucher_stat "1" and the current time, then the bus_payment_info row found
     * by billCode gets billStatus 70. getBisExc_SerialID returns the serialID stored on a payment,
     * which is the key the first statement needs.
     */
    public void updateBillStatus(String corpCode,String billCode,String serialID){
        String sql = "update bis_exc set voucher_stat=?,query_time=? where corp_code=? and SERIAL_ID=?";
        execute(sql, "1", new Date(), corpCode, serialID);
        String update_payment_info = "update bus_payment_info set billStatus=? where corpCode=? and billCode=?";
        execute(update_payment_info, Integer.valueOf(70), corpCode, billCode);
    }

    /*单据跟踪*/
    public List<Map> queryBillTrack(String corpCode,String billCode){
        StringBuffer sql = new StringBuffer();
        // Entries come back newest operation first, by OPERATETIME descending.
        sql.append("SELECT a.* FROM SYS_BILL_TRACK a where a.CORPCODE=? and a.BILLCODE=? ORDER BY a.OPERATETIME desc");
        return queryMap(sql.toString(),corpCode,billCode);
    }

    /**
     * Returns the logInfo text of one bill-track detail, looked up by corp and trackUUID.
     */
    public Map queryBillTrackDtl(String corpCode,String trackUUID){
        String sql = "select a.logInfo from sys_bill_track_dtl a where corpCode=? and trackUUID=?";
        return getMap(sql,corpCode,trackUUID);
    }
    
    
    public Map<String, Object> getAreaData(String depositName){
         // The bank is matched by exact name. The LEFT JOIN on cityCode keeps the bank row when no
         // area matches, with provCode and cityCode left null.
         String sql = "select a.depositCode,a.depositName,a.bankType,b.provCode,b.cityCode from sys_deposit_info a left join init_area_info b on a.cityCode=b.areaCode where a.depositName=?";
         return getMap(sql, depositName);
    }
    
    /**
     * 获取serialID
     */
    public Map getBisExc_SerialID( String corpCode,  String billCode){
        // Returns the payment's serialID, the key updateBillStatus uses to find the bis_exc row.
        return getMap("select a.serialID from bus_payment_info a where a.corpCode=? and a.billCode=?",corpCode, billCode);
    }

    /**
     * Paged list of bills with erpFlag 1, using the same optional filters as queryEntityInfo. It
     * has no isreceive, isNew or bill-owner condition. When no billStatus is given, the default
     * status set is 11, 20, 70, 99 and 90.
     */
    public List<Map> queryEntityERPInfo(QueryBean queryBean) {
        StringBuffer hql = new StringBuffer();
        hql.append("select a.* from v_payment_info a ");
        hql.append("where a.corpCode=:corpCode ");
        queryBean.clearLimit();
        queryBean.addLimit("corpCode", queryBean.getCorpCode());

        String billCode = (String) queryBean.getParam("billCode");
        if (CheckUtil.isNotEmpty(billCode)) {
            hql.append("and a.billCode like :billCode ");
            queryBean.addLimit("billCode", "%" + billCode + "%");
        }

        //业务UUID
        Integer busiUUID = CheckUtil.getInteger((String) queryBean.getParam("busiUUID"));
        if (CheckUtil.isNotEmpty(busiUUID)) {
            hql.append("and a.busiUUID=:busiUUID ");
            queryBean.addLimit("busiUUID", busiUUID);
        }

        //单位UUID
        String unitUUID = (String) queryBean.getParam("unitUUID");
        // Unit scope works as in queryEntityInfo: explicit ids go through toIdList; otherwise the
        // user's active linked units are used.
        if (CheckUtil.isNotEmpty(unitUUID)) {
            hql.append("and a.unitUUID in (").append(toIdList(unitUUID)).append(") ");
        } else {
            hql.append("and a.unitCode in (");
            hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
            hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
            hql.append(") ");
            queryBean.addLimit("userCode", queryBean.getUserCode());
        }

        //币种UUID
        Integer currencyUUID = CheckUtil.getInteger((String) queryBean.getParam("currencyUUID"));
        if (CheckUtil.isNotEmpty(currencyUUID)) {
            hql.append("and a.currencyUUID =:currencyUUID ");
            queryBean.addLimit("currencyUUID", currencyUUID);
        }

        //付款账户
        String accountCode = (String) queryBean.getParam("accountCode");
        if (CheckUtil.isNotEmpty(accountCode)) {
            hql.append("and a.payerAccount like :accountCode ");
            queryBean.addLimit("accountCode", "%" + accountCode + "%");
        }

        //收款账户
        String accountCode1 = (String) queryBean.getParam("accountCode1");
        if (CheckUtil.isNotEmpty(accountCode1)) {
            hql.append("and a.receiveAccount like :accountCode1 ");
            queryBean.addLimit("accountCode1", "%" + accountCode1 + "%");
        }
        //付款账户名称
        String accountName = (String) queryBean.getParam("accountName");
        if (CheckUtil.isNotEmpty(accountName)) {
            hql.append("and a.payerName like :accountName ");
            queryBean.addLimit("accountName", "%" + accountName + "%");
        }
        //收款账户名称
        String accountName1 = (String) queryBean.getParam("accountName1");
        if (CheckUtil.isNotEmpty(accountName1)) {
            hql.append("and a.receiveName like :accountName1 ");
            queryBean.addLimit("accountName1", "%" + accountName1 + "%");
        }

        //要求开始日期
        String beginDate = (String) queryBean.getParam("beginDate");
        if (CheckUtil.isNotEmpty(beginDate)) {
            Date beginDateTime = DateUtil.getBeginDate(beginDate);
            hql.append("and a.wishTime >=:beginDate ");
            queryBean.addLimit("beginDate", beginDateTime);
        }

        //要求结束日期
        String endDate = (String) queryBean.getParam("endDate");
        if (CheckUtil.isNotEmpty(endDate)) {
            Date endDateTime = DateUtil.getEndDate(endDate);
            hql.append("and a.wishTime <=:endDate ");
            queryBean.addLimit("endDate", endDateTime);
        }

        //创建开始日期
        String beginDate1 = (String) queryBean.getParam("beginDate1");
        if (CheckUtil.isNotEmpty(beginDate1)) {
            Date beginDateTime1 = DateUtil.getBeginDate(beginDate1);
            hql.append("and a.createTime >=:beginDate1 ");
            queryBean.addLimit("beginDate1", beginDateTime1);
        }

        //创建结束日期
        String endDate1 = (String) queryBean.getParam("endDate1");
        if (CheckUtil.isNotEmpty(endDate1)) {
            Date endDateTime1 = DateUtil.getEndDate(endDate1);
            hql.append("and a.createTime <=:endDate1 ");
            queryBean.addLimit("endDate1", endDateTime1);
        }

        //最小金额
        Double minMoney = CheckUtil.getDouble((String) queryBean.getParam("minMoney"));
        if (CheckUtil.isNotEmpty(minMoney)) {
            hql.append("and a.tradeMoney >=:minMoney ");
            queryBean.addLimit("minMoney", minMoney);
        }

        //最大金额
        Double maxMoney = CheckUtil.getDouble((String) queryBean.getParam("maxMoney"));
        if (CheckUtil.isNotEmpty(maxMoney)) {
            hql.append("and a.tradeMoney <=:maxMoney ");
            queryBean.addLimit("maxMoney", maxMoney);
        }

        //交易用途
        String tradeUsage = (String) queryBean.getParam("tradeUsage");
        if (CheckUtil.isNotEmpty(tradeUsage)) {
            hql.append("and a.tradeUsage like :tradeUsage ");
            queryBean.addLimit("tradeUsage", "%" + tradeUsage + "%");
        }

        //用途补充1
        String usageInfo1 = (String) queryBean.getParam("usageInfo1");
        if (CheckUtil.isNotEmpty(usageInfo1)) {
            hql.append("and a.postScript like :usageInfo1 ");
            queryBean.addLimit("usageInfo1", "%" + usageInfo1 + "%");
        }
        // 单据状态
        Integer billStatus = CheckUtil.getInteger((String) queryBean.getParam("billStatus"));
        if (CheckUtil.isNotEmpty(billStatus)) {
            hql.append("and a.billStatus=:billStatus ");
            queryBean.addLimit("billStatus", billStatus);
        } else {
            hql.append("and a.billStatus in (");
            hql.append(11).append(",")
                    .append(20).append(",")
                    .append(70).append(",")
                    .append(99).append(",")
                    .append(90);
            hql.append(") ");
        }
        // Appended after whichever status branch ran and before ordering, so every result has
        // erpFlag 1.
        hql.append("and a.erpFlag = 1 ");
        //排序
        String sortName = (String) queryBean.getParam("sort");
        String sortType = (String) queryBean.getParam("order");
        boolean sorted = CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType) && appendSortOrder(hql, sortName, sortType);
        if (!sorted) {
            hql.append("order by a.createTime desc");
        }

        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }

    /**
     * 获取查询规则中参数ukey设置
     * @return
     */
    public String getUkeyInfo(){
        // Reads the ukey_cert setting from init_define_info with no corp condition, returning "0"
        // when no row exists.
        String sql = "SELECT a.defineValue FROM init_define_info a where a.definecode=?";
        Map<String,Object> defineMap = getMap(sql, "ukey_cert");
        String defineValue="0";
        if(defineMap!=null){
            defineValue = EntityUtil.getStringValue(defineMap,"defineValue");
        }
        return defineValue;
    }

    /**
     * Appends an ORDER BY built from comma-separated sort names and directions, paired by position
     * up to the shorter list. A pair is skipped unless the name is a plain identifier and the
     * direction is asc or desc in any case, so only checked text is added to the query. Returns
     * whether anything was appended, which lets callers fall back to their default order.
     */
    private boolean appendSortOrder(StringBuffer hql, String sortName, String sortType) {
        String[] sortNames = sortName.split(",");
        String[] sortTypes = sortType.split(",");
        int appended = 0;
        for (int i = 0; i < sortNames.length && i < sortTypes.length; i++) {
            String name = sortNames[i].trim();
            String type = sortTypes[i].trim();
            if (!name.matches("[A-Za-z_][A-Za-z0-9_]*")
                    || !("asc".equalsIgnoreCase(type) || "desc".equalsIgnoreCase(type))) {
                continue;
            }
            // The first kept pair writes "order by " and later ones a comma. For example, names
            // "custName, x-y, code" with directions "desc,asc,ASC" give "order by a.custName
            // desc,a.code ASC", with the direction kept as given.
            hql.append(appended == 0 ? "order by " : ",");
            hql.append("a.").append(name).append(" ").append(type);
            appended++;
        }
        return appended > 0;
    }

    /**
     * Turns a comma-separated id string into an integer list for an IN clause, dropping entries
     * for which CheckUtil.getInteger gives null. When none remain it returns "null", giving "in
     * (null)", which matches no row because a comparison with NULL is never true.
     */
    private String toIdList(String ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids.split(",")) {
            Integer value = CheckUtil.getInteger(id.trim());
            if (value != null) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(value);
            }
        }
        return sb.length() > 0 ? sb.toString() : "null";
    }

}
