/*
 * Builds the queries behind the internal current-account interest screens. These cover account
 * listings with summed interest, interest and balance rows over a date range, per-trade interest
 * with the rate in force at the trade, associated bank accounts, and the users assigned to given
 * bank accounts. Most methods follow the same order of steps on the passed QueryBean: append query
 * text to a StringBuffer, clear the bean's limits, rebind corpCode from the bean, add one named
 * limit for each optional filter that is set, then store the text with setQuery and run the
 * inherited query. The bean is therefore changed by every such call. When queryFlag is set, and
 * always in queryEntityInterest, results are limited to accounts associated with bank accounts
 * that sys_user_account assigns to the current user.
 */
package com.finance.internal.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.internal.entity.AccountAssociated;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * 内部往来账户利息信息相关的数据层操作类
 */
@Repository("internalInterestDao")
public class InternalInterestDao extends CommonDao {

    /**
     * 查询内部往来账户利息信息
     * @param queryBean
     * @return
     */
    public List<Map> queryListInfo(QueryBean queryBean) {
        // Columns come from the account (a), its unit name (b), its status name (s) and the
        // interest totals of the derived table e, and all of them are repeated in the group by
        // appended further down.
        StringBuffer hql=new StringBuffer();
        //利息信息显示字段
        hql.append("select a.unitCode,b.unitName,a.accountCode,a.accountName,a.interestRate,e.interestMoney,a.overdrawRate,a.overdrawFlag,e.beginTime,e.endTime,s.statusName ");
        hql.append("from bus_internal_info a ");
        hql.append("left join sys_unit_info b on a .unitCode = b.unitCode and a.corpCode=b.corpCode ");
        //左链接利息信息
        hql.append("left join ( select a .accountCode,a.corpCode,sum(e.interestMoney) interestMoney,min(e.tradetime) beginTime,max(e.tradetime) endTime ");
        hql.append("from bus_internal_info a left join bus_internal_balance e on a.accountcode=e.accountcode and a.corpcode=e.corpcode ");
        hql.append("group by a .accountCode,a.corpCode ");
        hql.append(") e on e.accountCode=a.accountCode and e.corpCode=a.corpCode ");
        hql.append("left join init_status_info s on a.statusCode=s.statusCode ");

        hql.append("where a.corpCode=:corpCode ");
        // clearLimit has to come before any addLimit, so that only the values added below are
        // bound. corpCode is then read back from the bean itself.
        queryBean.clearLimit();
        queryBean.addLimit("corpCode",queryBean.getCorpCode());

        //机构
        String unitUUID= (String) queryBean.getParam("unitUUID");
        // The unit filter is added only for a non-empty unitUUID. The text inside the in
        // parentheses comes from bindInValues, which is given this bean and the unitUUID key.
        if(CheckUtil.isNotEmpty(unitUUID)){
            hql.append("and b.unitUUID in (").append(bindInValues(queryBean,"unitUUID",unitUUID)).append(") ");
        }

        //状态
        String statusCode= (String) queryBean.getParam("statusCode");
        if(CheckUtil.isNotEmpty(statusCode)){
            hql.append("and a.statusCode=:statusCode ");
            // Integer.valueOf throws NumberFormatException when statusCode is not a whole number,
            // so a non-numeric status makes the call fail instead of being ignored.
            queryBean.addLimit("statusCode",Integer.valueOf(statusCode));
        }

        //账户查询方式判断
        String queryFlag= (String) queryBean.getParam("queryFlag");
        // Only the presence of queryFlag matters, not its value. The subquery keeps accounts
        // associated with a bank account assigned to the current user. It reuses the :corpCode
        // value already bound and binds the user code as limitUserCode.
        if(CheckUtil.isNotEmpty(queryFlag)){
            hql.append("and a.accountCode in (select baa.accountCode from bus_account_associated baa where baa.corpCode=:corpCode and baa.bankAccount in (");
            hql.append("select sua.accountCode from sys_user_account sua where sua.corpCode=:corpCode and sua.userCode=:limitUserCode");
            hql.append(")) ");
            queryBean.addLimit("limitUserCode",queryBean.getUserCode());
        }

        //账户编号
        String accountCode= (String) queryBean.getParam("accountCode");
        if(CheckUtil.isNotEmpty(accountCode)){
            hql.append("and a.accountCode like :accountCode ");
            // The value is wrapped in % on both sides, so it matches anywhere in the code; for
            // example 012 matches A0123.
            queryBean.addLimit("accountCode","%"+accountCode+"%");
        }

        //会计科目
        String accountName= (String) queryBean.getParam("accountName");
        if(CheckUtil.isNotEmpty(accountName)){
            hql.append("and a.accountName like :accountName ");
            queryBean.addLimit("accountName","%"+accountName+"%");
        }
        // This group by must stay ahead of the order by appended below. Because it lists every
        // selected column, it only merges rows that are identical in all of them.
        hql.append("group by a.unitCode,b.unitName,a.accountCode,a.accountName,a.interestRate,e.interestMoney,a.overdrawRate,a.overdrawFlag,e.beginTime,e.endTime,s.statusName ");
        //排序判断（排序字段和方向只接受字段名与asc/desc）
        String sortName= (String) queryBean.getParam("sort");
        String sortType= (String) queryBean.getParam("order");
        // Names and directions are copied straight into the query text. The regular expressions
        // therefore admit only comma-separated word characters for names and comma-separated asc
        // or desc, in any case, for directions. Any other input falls back to ordering by unit
        // name.
        if(CheckUtil.isNotEmpty(sortName)&&CheckUtil.isNotEmpty(sortType)
                &&sortName.matches("\\w+(,\\w+)*")&&sortType.matches("(?i)(asc|desc)(,(asc|desc))*")){
            String[] sortNames=sortName.split(",");
            String[] sortTypes=sortType.split(",");
            hql.append("order by ");
            // Each name takes the direction at the same position, or none when fewer directions
            // are given, which leaves the database default. For example, sort unitName,accountCode
            // with order desc yields order by b.unitName desc,a.accountCode with no direction on
            // the second key.
            for (int i = 0; i < sortNames.length; i++) {
                if(i>0){
                    hql.append(",");
                }
                // unitName belongs to the joined unit table b. Every other name is prefixed with
                // a, so it must be a column of bus_internal_info.
                if (sortNames[i].equalsIgnoreCase("unitName")){
                    hql.append("b.").append(sortNames[i]).append(" ").append(i < sortTypes.length ? sortTypes[i] : "");
                }else {
                    hql.append("a.").append(sortNames[i]).append(" ").append(i < sortTypes.length ? sortTypes[i] : "");
                }
            }

        }else{
            hql.append("order by b.unitName ");
        }
        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }

    /**
     * 查询对应账户的关联银行账户信息
     * @param queryBean
     * @return
     */
    public List<Map> queryLinkBankAccount(QueryBean queryBean) {
        StringBuffer hql=new StringBuffer();
        queryBean.setQueryAllFlag();
        // Lists each internal-to-bank account association of the corporation. The bank account's
        // name and revenue code come from a left join, so an association whose bank account row is
        // missing still appears, with nulls.
        hql.append("select c.accountCode,c.bankAccount,d.accountName as bankAccountName, d.accountRevenue ");
        hql.append("from bus_account_associated c  ");
        hql.append("left join bus_account_info d on c.bankAccount = d.accountCode and c.corpCode=d.corpCode  ");
        hql.append("where c.corpCode=:corpCode ");
        queryBean.clearLimit();
        queryBean.addLimit("corpCode",queryBean.getCorpCode());
        //账户查询方式判断
        String queryFlag= (String) queryBean.getParam("queryFlag");
        if(CheckUtil.isNotEmpty(queryFlag)){
            hql.append("and c.accountCode in (select baa.accountCode from bus_account_associated baa where baa.corpCode=:corpCode and baa.bankAccount in ( ");
            hql.append("select sua.accountCode from sys_user_account sua where sua.corpCode=:corpCode and sua.userCode=:limitUserCode ");
            hql.append(")) ");
            queryBean.addLimit("limitUserCode",queryBean.getUserCode());
        }
        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }

    /**
     * 查询实体列表，可按状态过滤并按显示顺序排序
     * @param entityClass
     * @param usageFlag
     * @param orderFlag
     * @return
     */
    @Override
    public List queryEntity(Class entityClass,boolean usageFlag,boolean orderFlag){
        // The Criteria targets the mapped entity directly. entityClass must therefore have a
        // statusCode property when usageFlag is set and a showIndex property when orderFlag is
        // set. With both flags false, every row of the entity comes back in no set order.
        Criteria criteria=super.getSession().createCriteria(entityClass);
        //条件查询：账户状态
        if(usageFlag){
            criteria.add(Restrictions.eq("statusCode",1));
        }
        //排序
        if(orderFlag){
            criteria.addOrder(Order.asc("showIndex"));
        }
        return criteria.list();
    }

    /**
     * 查询标准账户基本信息详情
     * @param queryBean
     * @return
     */
    public Map<String,Object> getEntityInfo(QueryBean queryBean) {
        StringBuffer hql=new StringBuffer();
        // Reads from the view v_internal_info with exact matches on corporation and account code.
        hql.append("select a.accountCode,a.accountName,a.unitName,a.unitCode,a.chineseName,a.statusName from v_internal_info a ");
        hql.append(" where a.corpCode=:corpCode and a.accountCode=:accountCode");
        queryBean.clearLimit();
        queryBean.addLimit("corpCode",queryBean.getCorpCode());
        queryBean.addLimit("accountCode",(String) queryBean.getParam("accountCode"));
        queryBean.setQuery(hql.toString());
        List<Map> dataList=query(queryBean);
        // An empty result gives null, so callers must check before reading fields. When several
        // rows match, only the first is kept.
        if(CheckUtil.isNotEmpty(dataList)){
            return dataList.get(0);
        }else {
            return null;
        }
    }

    /**
     * 查询标准账户关联的资金账户列表
     * @param corpCode
     * @param accountCode
     * @return
     */
    public List<AccountAssociated> searchAssociatedBankAccount(String corpCode,String accountCode) {
        StringBuffer sql = new StringBuffer();
        // The two ? placeholders are filled by position: corpCode first, then accountCode.
        sql.append("from bus_account_associated a where a.corpCode=? and a.accountCode=?");
        return super.query(sql.toString(), corpCode,accountCode);
    }

    /**
     * 查询标准账户关联的资金账户信息
     * @param queryBean
     * @return
     */
    public List<Map> queryInternalBankAccList(QueryBean queryBean) {
        StringBuffer sql=new StringBuffer();
        sql.append("select a.accountCode,a.accountName,a.depositName,d.typeName accountRevenueName ");
        sql.append("from bus_account_info a ");
        // Although this is a left join, the where clause tests b.accountCode. Only bank accounts
        // that have an association row for the requested account are returned.
        sql.append("left join bus_account_associated b on a.accountcode=b.bankaccount and a.corpcode=b.corpcode ");
        sql.append("left join init_account_revenue d on a.accountrevenue=d.typecode  ");
        sql.append("where a.corpCode=:corpCode and b.accountCode=:accountCode ");
        queryBean.clearLimit();
        queryBean.addLimit("corpCode",queryBean.getCorpCode());
        queryBean.addLimit("accountCode", (String) queryBean.getParam("accountCode"));
        queryBean.setQuery(sql.toString());
        return query(queryBean);
    }

    /**
     * 查询银行账户对应的操作用户及校验码信息
     * @param corpCode
     * @param accountCode
     * @return
     */
    public List<Map> queryAccountUserInfo(String corpCode, String accountCode) {
        StringBuffer hql=new StringBuffer();
        hql.append("select ");
        hql.append("a.userUUID,a.userCode,a.userName,b.unitName,e.sexName,a.userJob,c.authMark ");
        // The joins are written as where conditions. Only users with statusCode 1 are returned,
        // and the status table f takes part only through that match.
        hql.append("from sys_user_info a,sys_unit_info b,sys_user_account c,bus_account_info d,init_sex_info e,init_status_info f ");
        hql.append("where a.corpCode=? and a.unitCode=b.unitCode and a.corpCode=b.corpCode and a.corpCode=c.corpCode and a.userCode=c.userCode ");
        hql.append("and a.corpCode=d.corpCode and c.accountCode=d.accountCode and a.userSex = e.sexCode and a.statusCode=f.statusCode and a.statusCode=1");
        // accountCode is a comma-separated list and must not be null, because split is called on
        // it. Each entry gets its own ? placeholder, and params[0] is reserved for corpCode to
        // fill the first ? in the where clause.
        String[] items = accountCode.split(",");
        Object[] params = new Object[items.length + 1];
        params[0] = corpCode;
        hql.append(" and d.accountCode in(");
        for (int i = 0; i < items.length; i++) {
            String item = items[i].trim();
            // Entries wrapped in single quotes are unwrapped, so both quoted and bare codes work.
            // For example, 'A01', B02 becomes A01 and B02, giving in(?,?) with params corpCode,
            // A01, B02. The length check stops a lone quote, which both starts and ends with a
            // quote, from reaching substring(1, 0).
            if (item.length() > 1 && item.startsWith("'") && item.endsWith("'")) {
                item = item.substring(1, item.length() - 1);
            }
            hql.append(i > 0 ? ",?" : "?");
            params[i + 1] = item;
        }
        hql.append(")");
        return queryMap(hql.toString(),params);
    }

    /**
     * 查询标准账户利息信息
     * @param queryBean
     * @return
     */
    public List<Map> queryEntityInterest(QueryBean queryBean) {
        StringBuffer hql=new StringBuffer();
        hql.append("select a.* ");
        hql.append("from v_internal_balance a ");
        hql.append("where a.corpCode=:corpCode ");
        queryBean.clearLimit();
        queryBean.addLimit("corpCode",queryBean.getCorpCode());

        //机构查询增加权限控制
        String unitUUID= (String) queryBean.getParam("unitUUID");
        // Given unit UUIDs are looked up in sys_unit_info. Without them, the query is limited to
        // active units linked to the current user through sys_user_unit, so a unit condition is
        // added in both branches.
        if(CheckUtil.isNotEmpty(unitUUID)){
            hql.append("and a.unitCode in (select sui.unitCode from sys_unit_info sui where sui.corpCode=:corpCode and sui.unitUUID in (").append(bindInValues(queryBean,"unitUUID",unitUUID)).append(") ) ");
        }else{
            hql.append("and a.unitCode in (");
            hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
            hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
            hql.append(") ");
            queryBean.addLimit("userCode",queryBean.getUserCode());
        }
        //账户查询权限控制
        hql.append("and a.accountCode in (select baa.accountCode from bus_account_associated baa where baa.corpCode=:corpCode and baa.bankAccount in (");
        hql.append("select sua.accountCode from sys_user_account sua where sua.corpCode=:corpCode and sua.userCode=:limitUserCode");
        hql.append(")) ");
        queryBean.addLimit("limitUserCode",queryBean.getUserCode());

        //查询条件:账户编号
        String accountCode=(String) queryBean.getParam("accountCode");
        if(CheckUtil.isNotEmpty(accountCode)){
            hql.append("and a.accountCode like :accountCode ");
            queryBean.addLimit("accountCode","%"+accountCode+"%");
        }
        //查询条件：会计科目
        String accountName=(String) queryBean.getParam("accountName");
        if(CheckUtil.isNotEmpty(accountName)){
            hql.append("and a.accountName like :accountName ");
            queryBean.addLimit("accountName","%"+accountName+"%");
        }
        //查询条件：资金账号
        String bankAccount=(String) queryBean.getParam("bankAccount");
        if(CheckUtil.isNotEmpty(bankAccount)){
            hql.append("and a.bankAccount like :bankAccount ");
            // Like the code and name filters, the bank account number is matched as a substring.
            queryBean.addLimit("bankAccount","%"+bankAccount+"%");
        }
        //查询条件：起始日期
        String beginDate=(String) queryBean.getParam("beginDate");
        if(CheckUtil.isNotEmpty(beginDate)){
            // Both date bounds are inclusive and are compared with balanceCode. The begin string
            // passes through DateUtil.getBeginDate and getDateBegin before binding; the end string
            // passes through getEndDate and getDateEnd.
            Date beginDateTime= DateUtil.getBeginDate(beginDate);
            hql.append("and a.balanceCode >=:beginDate ");
            queryBean.addLimit("beginDate", DateUtil.getDateBegin(beginDateTime));
        }
        //查询条件：结束日期
        String endDate=(String) queryBean.getParam("endDate");
        if(CheckUtil.isNotEmpty(endDate)){
            Date endDateTime=DateUtil.getEndDate(endDate);
            hql.append("and a.balanceCode <=:endDate ");
            queryBean.addLimit("endDate",DateUtil.getDateEnd(endDateTime));
        }
        // Rows are ordered by balance, largest first.
        hql.append("order by a.balance desc");
        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }

    /**
     * 查询标准账户利息信息详情
     * @param queryBean
     * @return
     */
    public List<Map> queryEntityDetail(QueryBean queryBean) {
        StringBuffer hql=new StringBuffer();
        // Each balance row is reported with the rates in force at its trade time. The inner query
        // finds, for each balance row, the latest rate executetime not later than its tradetime,
        // and the outer join fetches the rate row with that executetime. For example, with rates
        // executed at t1 and t3 and a trade at t2 between them, max gives t1, so the t1 rates are
        // shown.
        hql.append(" select a.balanceCode,a.tradeMoney,a.tradeTime,a.interestMoney,c.newInterestRate interestRate,c.newOverdrawRate overdrawRate,a.overdrawflag ");
        hql.append(" from ( ");
        hql.append(" select a.accountcode,a.corpcode,a.balancecode,a.trademoney,a.interestmoney,b.overdrawflag,a.tradetime,max(c.executetime) executetime ");
        hql.append(" from bus_internal_balance a ");
        hql.append(" left join bus_internal_info b on a.accountcode = b.accountcode and a.corpcode = b.corpcode ");
        hql.append(" left join bus_internal_rate c on a.accountcode = c.accountcode and a.corpcode = c.corpcode ");
        // This condition on the left-joined rate table drops balance rows that have no rate
        // executed at or before their trade time, because a null executetime fails the comparison.
        hql.append(" where c.executetime <= a.tradetime ");
        hql.append(" group by a.accountcode,a.corpcode,a.balancecode,a.trademoney,a.interestmoney,b.overdrawflag,a.tradetime ");
        hql.append(" ) a ");
        hql.append(" left join bus_internal_rate c on a .accountcode = c.accountcode and a .executetime = c.executetime ");
        hql.append("where a.corpCode=:corpCode ");
        queryBean.clearLimit();
        queryBean.addLimit("corpCode",queryBean.getCorpCode());
        //账户编号
        String accountCode= (String) queryBean.getParam("accountCode");
        if(CheckUtil.isNotEmpty(accountCode)){
            hql.append("and a.accountCode=:accountCode ");
            queryBean.addLimit("accountCode",accountCode);
        }else{
            // Without an account code, the filter compares with a literal empty code instead of
            // being left out. This keeps the result from widening to every account of the
            // corporation.
            hql.append("and a.accountCode='' ");
        }
        //查询条件：起始日期
        String beginDate=(String) queryBean.getParam("beginDate");
        if(CheckUtil.isNotEmpty(beginDate)){
            Date beginDateTime=DateUtil.getBeginDate(beginDate);
            hql.append("and a.tradeTime >=:beginDate ");
            queryBean.addLimit("beginDate",DateUtil.getDateBegin(beginDateTime));
        }
        //结束日期
        String endDate=(String) queryBean.getParam("endDate");
        if(CheckUtil.isNotEmpty(endDate)){
            Date endDateTime=DateUtil.getEndDate(endDate);
            hql.append("and a.tradeTime <=:endDate ");
            queryBean.addLimit("endDate",DateUtil.getDateEnd(endDateTime));
        }
        //账户查询方式判断
        String queryFlag= (String) queryBean.getParam("queryFlag");
        if(CheckUtil.isNotEmpty(queryFlag)){
            hql.append("and a.accountCode in (select baa.accountCode from bus_account_associated baa where baa.corpCode=:corpCode and baa.bankAccount in ( ");
            hql.append("select sua.accountCode from sys_user_account sua where sua.corpCode=:corpCode and sua.userCode=:limitUserCode ");
            hql.append(")) ");
            queryBean.addLimit("limitUserCode",queryBean.getUserCode());
        }
        //排序
        hql.append("order by a.tradeTime desc ");
        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }

}
