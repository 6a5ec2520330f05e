/*
 * Builds the queries for the internal current-account rate screens. These cover account listings
 * with rate and overdraft settings, the history of rate changes in bus_internal_rate, and the bank
 * accounts associated with each account. The QueryBean methods clear the bean's limits, rebind
 * corpCode from the bean, add one named limit for each optional filter that is set, and store the
 * text with setQuery before running the inherited query. When queryFlag is set, results are
 * limited to accounts associated with bank accounts assigned to the current user. Both
 * rate-history queries order by executeTime, newest first.
 */
package com.finance.internal.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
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
 * 内部往来账户利率信息相关的数据层操作类
 */
@Repository("internalRateDao")
public class InternalRateDao extends CommonDao {

    /**
     * 查询内部往来账户利率信息
     * @param queryBean
     * @return
     */
    public List<Map> queryListInfo(QueryBean queryBean) {
        StringBuffer hql=new StringBuffer();
        // Columns come only from the account, its unit name and its status name, and all of them
        // are repeated in the group by further down.
        hql.append("select a.unitCode,b.unitName,a.accountCode,a.accountName,a.interestRate,a.overdrawRate,a.overdrawFlag,s.statusName ");
        hql.append("from bus_internal_info a ");
        hql.append("left join sys_unit_info b on a .unitCode = b.unitCode and a.corpCode=b.corpCode ");
        hql.append("left join init_status_info s on a.statusCode=s.statusCode ");

        hql.append("where a.corpCode=:corpCode ");
        queryBean.clearLimit();
        // clearLimit must run before the addLimit calls, so that only this query's values are
        // bound.
        queryBean.addLimit("corpCode",queryBean.getCorpCode());

        //机构
        String unitUUID= (String) queryBean.getParam("unitUUID");
        if(CheckUtil.isNotEmpty(unitUUID)){
            // The unit filter is added only for a non-empty unitUUID, using the in-list text
            // returned by bindInValues for this bean and key.
            hql.append("and b.unitUUID in (").append(bindInValues(queryBean,"unitUUID",unitUUID)).append(") ");
        }

        //状态
        String statusCode= (String) queryBean.getParam("statusCode");
        if(CheckUtil.isNotEmpty(statusCode)){
            hql.append("and a.statusCode=:statusCode ");
            // A statusCode that is not a whole number makes Integer.valueOf throw
            // NumberFormatException.
            queryBean.addLimit("statusCode",Integer.valueOf(statusCode));
        }

        //账户查询方式判断
        String queryFlag= (String) queryBean.getParam("queryFlag");
        // Only the presence of queryFlag matters. The subquery reuses :corpCode and binds the
        // current user's code as limitUserCode.
        if(CheckUtil.isNotEmpty(queryFlag)){
            hql.append("and a.accountCode in (select baa.accountCode from bus_account_associated baa where baa.corpCode=:corpCode and baa.bankAccount in ( ");
            hql.append("select sua.accountCode from sys_user_account sua where sua.corpCode=:corpCode and sua.userCode=:limitUserCode ");
            hql.append(")) ");
            queryBean.addLimit("limitUserCode",queryBean.getUserCode());
        }

        //账户编号
        String accountCode= (String) queryBean.getParam("accountCode");
        if(CheckUtil.isNotEmpty(accountCode)){
            hql.append("and a.accountCode like :accountCode ");
            queryBean.addLimit("accountCode","%"+accountCode+"%");
        }

        //会计科目
        String accountName= (String) queryBean.getParam("accountName");
        if(CheckUtil.isNotEmpty(accountName)){
            hql.append("and a.accountName like :accountName ");
            queryBean.addLimit("accountName","%"+accountName+"%");
        }
        // The group by must stay ahead of the order by text appended below.
        hql.append("group by a.unitCode,b.unitName,a.accountCode,a.accountName,a.interestRate,a.overdrawRate,a.overdrawFlag,s.statusName ");
        //排序判断（排序字段和方向只接受字段名与asc/desc）
        String sortName= (String) queryBean.getParam("sort");
        String sortType= (String) queryBean.getParam("order");
        // Names and directions are pasted into the query text, so only comma-separated word
        // characters and asc or desc are admitted. Anything else falls back to ordering by unit
        // name.
        if(CheckUtil.isNotEmpty(sortName)&&CheckUtil.isNotEmpty(sortType)
                &&sortName.matches("\\w+(,\\w+)*")&&sortType.matches("(?i)(asc|desc)(,(asc|desc))*")){
            String[] sortNames=sortName.split(",");
            String[] sortTypes=sortType.split(",");
            hql.append("order by ");
            // Names and directions are paired by position, and a missing direction is left blank.
            // For example, sort accountName,interestRate with order asc,desc yields order by
            // a.accountName asc,a.interestRate desc.
            for (int i = 0; i < sortNames.length; i++) {
                if(i>0){
                    hql.append(",");
                }
                // Only unitName is taken from the unit table b; other names must be columns of
                // bus_internal_info.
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
     * 查询内部往来账户利率信息
     * @return
     */
    public List<Map> queryListInfo(String accountCode,String corpCode) {
        StringBuffer hql=new StringBuffer();
        // A fresh QueryBean is built here instead of coming from a caller, so only the two limits
        // added below are bound.
        QueryBean queryBean=new QueryBean();
        hql.append("select a.linkUUID,a.executeTime,a.newInterestRate,a.newOverdrawRate ");
        hql.append("from bus_internal_rate a ");
        hql.append("where a.corpCode=:corpCode ");
        queryBean.clearLimit();
        queryBean.addLimit("corpCode",corpCode);
        //账户编号
        if(CheckUtil.isNotEmpty(accountCode)){
            hql.append("and a.accountCode=:accountCode ");
            queryBean.addLimit("accountCode",accountCode);
        }else{
            // Without an account code, the filter compares with a literal empty code instead of
            // being dropped, so the history is not widened to every account.
            hql.append("and a.accountCode='' ");
        }
        hql.append("order by a.executeTime desc ");
        queryBean.setQueryAllFlag();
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
        // The bank account name and revenue code come from a left join, so associations without a
        // bank account row keep null values.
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
        queryBean.setQueryAllFlag();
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
        // The Criteria targets the mapped entity. It needs a statusCode property when usageFlag is
        // set and a showIndex property when orderFlag is set.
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
     * 查询标准利率信息详情
     * @param queryBean
     * @return
     */
    public List<Map> queryEntityDetail(QueryBean queryBean) {
        StringBuffer hql=new StringBuffer();
        // Returns the rate-change history of one account, optionally limited to changes executed
        // within an inclusive date range.
        hql.append("select a.linkUUID,a.executeTime,a.newInterestRate,a.newOverdrawRate ");
        hql.append("from bus_internal_rate a ");
        hql.append("where a.corpCode=:corpCode ");
        queryBean.clearLimit();
        queryBean.addLimit("corpCode",queryBean.getCorpCode());
        //账户编号
        String accountCode= (String) queryBean.getParam("accountCode");
        if(CheckUtil.isNotEmpty(accountCode)){
            hql.append("and a.accountCode=:accountCode ");
            queryBean.addLimit("accountCode",accountCode);
        }else{
            // A missing account code is replaced by a literal empty code rather than leaving the
            // account unfiltered.
            hql.append("and a.accountCode='' ");
        }
        //查询条件：起始日期
        String beginDate=(String) queryBean.getParam("beginDate");
        if(CheckUtil.isNotEmpty(beginDate)){
            Date beginDateTime=DateUtil.getBeginDate(beginDate);
            // The begin bound passes through DateUtil.getBeginDate and getDateBegin, and the end
            // bound through getEndDate and getDateEnd. Both are compared with executeTime
            // inclusively.
            hql.append("and a.executeTime >=:beginDate ");
            queryBean.addLimit("beginDate",DateUtil.getDateBegin(beginDateTime));
        }
        //结束日期
        String endDate=(String) queryBean.getParam("endDate");
        if(CheckUtil.isNotEmpty(endDate)){
            Date endDateTime=DateUtil.getEndDate(endDate);
            hql.append("and a.executeTime <=:endDate ");
            queryBean.addLimit("endDate",DateUtil.getDateEnd(endDateTime));
        }
        //账户查询方式判断
        String queryFlag= (String) queryBean.getParam("queryFlag");
        // Only the presence of queryFlag matters. It limits results to accounts whose associated
        // bank accounts are assigned to the current user.
        if(CheckUtil.isNotEmpty(queryFlag)){
            hql.append("and a.accountCode in (select baa.accountCode from bus_account_associated baa where baa.corpCode=:corpCode and baa.bankAccount in ( ");
            hql.append("select sua.accountCode from sys_user_account sua where sua.corpCode=:corpCode and sua.userCode=:limitUserCode ");
            hql.append(")) ");
            queryBean.addLimit("limitUserCode",queryBean.getUserCode());
        }
        hql.append("order by a.executeTime desc ");
        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }

    public List<Map> queryEntityDetail(String id,String corpCode) {
        return null;
    }

}
