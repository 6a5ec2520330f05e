/*
 * Reads and writes internal-account data for one company (corpCode). It covers balance rows, the
 * users authorised on an account, and the bank accounts associated with it. Simple calls bind
 * their values positionally through the inherited execute, query, queryMap and count methods. The
 * list queries instead fill a QueryBean with named limits, set its query text and run it.
 * Comma-separated inputs are either expanded into one bound "?" per item (splitValues with
 * placeholders) or rebuilt from parsed integers (integerList). Sort columns are checked against
 * SORT_FIELD before being written into ORDER BY.
 */
package com.finance.internal.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.internal.entity.AccountAssociated;
import com.finance.internal.entity.InternalInfo;
import com.finance.toolkit.CheckUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.springframework.stereotype.Repository;

/**
 * Registered with Spring under the bean name "internalInfoDao".
 */
@Repository("internalInfoDao")
public class InternalInfoDao extends CommonDao {

    /**
     * Accepts a bare identifier starting with a letter or underscore, so "showIndex" matches while
     * "a.showIndex" or "showIndex desc" do not; only matching names are appended to ORDER BY.
     */
    private static final Pattern SORT_FIELD = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

    /**
     * Splits a comma list into bind values, trimming each item and removing one surrounding pair
     * of single quotes, so "'A1', B2" becomes [A1, B2]. String.split drops trailing empty items,
     * so "A," gives [A], but an empty input gives one empty item and null input throws.
     */
    private List<Object> splitValues(String values) {
        List<Object> result = new ArrayList<Object>();
        for (String value : values.split(",")) {
            String item = value.trim();
            // The length check keeps a lone "'" as it is; without it, substring(1, 0) would throw.
            if (item.length() >= 2 && item.startsWith("'") && item.endsWith("'")) {
                item = item.substring(1, item.length() - 1);
            }
            result.add(item);
        }
        return result;
    }

    /**
     * Builds the placeholder list for an IN clause, e.g. 3 gives "?,?,?"; a count of zero gives an
     * empty string.
     */
    private String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i > 0 ? ",?" : "?");
        }
        return sb.toString();
    }

    /**
     * Rebuilds a comma list from parsed integers, so " 3, 7" becomes "3,7" and the text placed
     * into SQL is Integer output, not the raw input. Any item that does not parse stops the whole
     * query with IllegalArgumentException.
     */
    private String integerList(String values) {
        StringBuilder sb = new StringBuilder();
        for (String value : values.split(",")) {
            Integer number = CheckUtil.getInteger(value.trim());
            if (number == null) {
                throw new IllegalArgumentException("Invalid number: " + value);
            }
            // A comma goes only between entries, never before the first.
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(number);
        }
        return sb.toString();
    }

    /**
     * 在bis_acc_bal表中创建数据
     */
    public void insertAccountBalance(String accountCode, String canalCode) {
        String sql = "insert into bis_acc_bal (bank_acc,bif_code) values (?,?)";
        execute(sql, accountCode, canalCode);
    }

    /**
     * 修改某个账户的canalCode
     */
    public void updateAccountBalance(String accountCode, String canalCode) {
        String sql = "update bis_acc_bal set bif_code=? where bank_acc=?";
        // Arguments are passed canalCode first because the SET placeholder comes before the WHERE
        // placeholder.
        execute(sql, canalCode, accountCode);
    }

    /**
     * 更新内部账户余额的交易时间
     */
    public void updateAccountBalance(Date tradeTime, String corpCode, String accountCode) {
        String sql = "UPDATE bus_internal_balance set tradeTime=? where corpCode=? and accountCode=?";
        execute(sql, tradeTime, corpCode, accountCode);
    }

    /**
     * 获取内部账户下用户信息
     */
    public List<Map> queryAccountUserInfo(String corpCode, Integer accountUUID) {
        // Lists active users (statusCode=1) authorised on the internal account with this
        // accountUUID, joining unit, authorisation (authMark), sex and status tables.
        StringBuffer hql = new StringBuffer();
        hql.append("select ");
        hql.append("a.userUUID,a.userCode,a.userName,b.unitName,e.sexName,a.userJob,c.authMark ");
        hql.append("from sys_user_info a,sys_unit_info b,sys_user_account c,bus_internal_info d,init_sex_info e,init_status_info f ");
        hql.append("where a.corpCode=? and a.unitCode=b.unitCode and a.corpCode=b.corpCode and a.corpCode=c.corpCode and a.userCode=c.userCode ");
        hql.append("and a.corpCode=d.corpCode and c.accountCode=d.accountCode and a.userSex = e.sexCode and a.statusCode=f.statusCode and d.accountUUID=? and a.statusCode=1");
        return queryMap(hql.toString(), corpCode, accountUUID);
    }

    /**
     * 获取授权内部账户下用户数据
     */
    public List<Map> queryAccountUserInfo(String corpCode, String accountCode) {
        // Same columns as the accountUUID variant, but it joins bus_account_info and matches
        // accountCode against a comma list, one bound value per code.
        StringBuffer hql = new StringBuffer();
        hql.append("select ");
        hql.append("a.userUUID,a.userCode,a.userName,b.unitName,e.sexName,a.userJob,c.authMark ");
        hql.append("from sys_user_info a,sys_unit_info b,sys_user_account c,bus_account_info d,init_sex_info e,init_status_info f ");
        hql.append("where a.corpCode=? and a.unitCode=b.unitCode and a.corpCode=b.corpCode and a.corpCode=c.corpCode and a.userCode=c.userCode ");
        hql.append("and a.corpCode=d.corpCode and c.accountCode=d.accountCode and a.userSex = e.sexCode and a.statusCode=f.statusCode and a.statusCode=1");
        // corpCode must be added before the codes because its "?" comes earlier in the text than
        // the IN clause appended below.
        List<Object> params = new ArrayList<Object>();
        params.add(corpCode);
        List<Object> codes = splitValues(accountCode);
        params.addAll(codes);
        hql.append(" and d.accountCode in(").append(placeholders(codes.size())).append(")");
        return queryMap(hql.toString(), params.toArray());
    }

    /**
     * 获取当前企业下所有用户数据
     */
    public List<Map> queryCorpUserInfo(String corpCode) {
        StringBuffer hql = new StringBuffer();
        hql.append("select a.userUUID,a.userCode,a.userName,b.unitName,c.sexName,a.userJob ");
        hql.append("from sys_user_info a,sys_unit_info b,init_sex_info c ");
        hql.append("where a.corpCode=? and a.unitCode=b.unitCode and a.corpCode=b.corpCode and a.userSex=c.sexCode and a.statusCode=1");
        return queryMap(hql.toString(), corpCode);
    }

    /**
     * 根据公司,内部账户号,获得内部账户对象
     */
    public InternalInfo getEntityByCode(String corpCode, String accountCode) {
        String hql = "from bus_internal_info vo where vo.corpCode=? and vo.accountCode=?";
        List result = query(hql, corpCode, accountCode);
        // Only the first match is returned; null means no row.
        if (result != null && result.size() > 0)
            return (InternalInfo) result.get(0);
        return null;
    }

    /**
     * 根据公司,主键,内部账户获得内部账户对象
     */
    public InternalInfo getEntityByUUID(String corpCode, Integer accountUUID) {
        String hql = "from bus_internal_info vo where vo.corpCode=? and vo.accountUUID=?";
        List result = query(hql, corpCode, accountUUID);
        // Only the first match is returned; null means no row.
        if (result != null && result.size() > 0)
            return (InternalInfo) result.get(0);
        return null;
    }

    /**
     * 根据公司,内部账户号删除授权用户
     */
    public void deleteAccountUser(String corpCode, String accountCode) {
        String sql = "delete from sys_user_account where corpCode=? and accountCode=?";
        execute(sql, corpCode, accountCode);
    }

    /**
     * 为内部账户设置授权用户
     */
    public void setupAccountUser(String corpCode, String accountCode, Integer userUUID, Integer authMark) {
        // Insert-select: the userCode is looked up from sys_user_info by UUID within the company,
        // so nothing is inserted when no user matches.
        StringBuffer hql = new StringBuffer();
        hql.append("insert into sys_user_account (corpCode,accountCode,userCode,authMark) ");
        hql.append("select ?,?,b.userCode,? ");
        hql.append("from sys_user_info b where b.corpCode=? and b.userUUID=?");
        // corpCode is bound twice: once as the inserted value and once in the lookup filter,
        // following the order of the "?" marks.
        execute(hql.toString(), corpCode, accountCode, authMark, corpCode, userUUID);
    }

    /**
     * 为内部账户设置授权用户
     */
    public void setupAccountUser(String corpCode, String accountCode, String userCode, Integer authMark) {
        StringBuffer hql = new StringBuffer();
        hql.append("insert into sys_user_account (corpCode,accountCode,userCode,authMark) ");
        hql.append(" values (?,?,?,?)");
        // Unlike the UUID variant, userCode is inserted as given, without checking it against
        // sys_user_info.
        execute(hql.toString(), corpCode, accountCode, userCode, authMark);
    }

    //内部账户查询
    public List<Map> queryEntityInfo(QueryBean queryBean) {
        StringBuffer hql = new StringBuffer();
        hql.append("select a.* from v_internal_info a ");
        hql.append(" where a.corpCode=:corpCode ");
        // The bean's earlier limits are cleared first so that named values from a previous query
        // do not carry over.
        queryBean.clearLimit();
        queryBean.addLimit("corpCode", queryBean.getCorpCode());
        String statusCode = (String) queryBean.getParam("statusCode");
        if (CheckUtil.isNotEmpty(statusCode)) {
            hql.append("and a.statusCode=:statusCode ");
            // Integer.valueOf throws NumberFormatException if statusCode is not numeric.
            queryBean.addLimit("statusCode", Integer.valueOf(statusCode));
        }
        String limitUnit = (String) queryBean.getParam("limitUnit");
        // A unit filter is added only when limitUnit is empty: the given unitUUID list if present,
        // otherwise the active units linked to the current user. A non-empty limitUnit skips unit
        // filtering entirely.
        if (CheckUtil.isEmpty(limitUnit)) {
            String unitUUID = (String) queryBean.getParam("unitUUID");
            if (CheckUtil.isNotEmpty(unitUUID)) {
                // Unit ids are inlined rather than bound; integerList has already rejected
                // anything non-numeric.
                hql.append("and a.unitUUID in (").append(integerList(unitUUID)).append(") ");
            } else {
                hql.append("and a.unitCode in (");
                hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
                hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
                hql.append(") ");
                queryBean.addLimit("userCode", queryBean.getUserCode());
            }
        }
        String queryFlag = (String) queryBean.getParam("queryFlag");
        if (CheckUtil.isNotEmpty(queryFlag)) {
            // Keeps internal accounts that have an associated bank account the current user is
            // authorised on; the :corpCode limit set above is reused in both subqueries.
            hql.append("and a.accountCode in (select baa.accountCode from bus_account_associated baa where baa.corpCode=:corpCode and baa.bankAccount in (");
            hql.append("select sua.accountCode from sys_user_account sua where sua.corpCode=:corpCode and sua.userCode=:limitUserCode");
            hql.append(")) ");
            queryBean.addLimit("limitUserCode", queryBean.getUserCode());
        }
        String accountCode = (String) queryBean.getParam("accountCode");
        if (CheckUtil.isNotEmpty(accountCode)) {
            hql.append("and a.accountCode like :accountCode ");
            // The value is wrapped in % on both sides, giving a contains-match.
            queryBean.addLimit("accountCode", "%" + accountCode + "%");
        }
        String accountName = (String) queryBean.getParam("accountName");
        if (CheckUtil.isNotEmpty(accountName)) {
            hql.append("and a.accountName like :accountName ");
            queryBean.addLimit("accountName", "%" + accountName + "%");
        }

        // getInteger result is checked for null, and the revenue filter is added only for a value
        // that parses as a number.
        Integer accountRevenue = CheckUtil.getInteger((String) queryBean.getParam("accountRevenue"));
        if (accountRevenue != null) {
            hql.append("and a.accountRevenue =:accountRevenue ");
            queryBean.addLimit("accountRevenue", accountRevenue);
        }
        String sortName = (String) queryBean.getParam("sort");
        String sortType = (String) queryBean.getParam("order");
        // Each sort field pairs with the direction at the same index; extra directions are ignored.
        if (CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)) {
            // Example: sort="accountCode,showIndex" and order="desc" produce "order by
            // a.accountCode desc,a.showIndex asc", because a field with no matching direction
            // defaults to asc.
            String[] sortNames = sortName.split(",");
            String[] sortTypes = sortType.split(",");
            hql.append("order by ");
            for (int i = 0; i < sortNames.length; i++) {
                String field = sortNames[i].trim();
                String direction = i < sortTypes.length ? sortTypes[i].trim() : "asc";
                // Both the field name and the direction are checked, case-insensitively for asc or
                // desc, before anything is appended.
                if (!SORT_FIELD.matcher(field).matches()
                        || !("asc".equalsIgnoreCase(direction) || "desc".equalsIgnoreCase(direction))) {
                    throw new IllegalArgumentException("Invalid sort: " + sortNames[i] + " " + sortTypes[i]);
                }
                if (i > 0) {
                    hql.append(",");
                }
                // Fields are prefixed with the view alias "a.".
                hql.append("a.").append(field).append(" ").append(direction);
            }
        } else {
            // Without both sort and order, rows come out by showIndex descending.
            hql.append("order by a.showIndex desc");
        }

        // The query text is set after all limits are added, and query(queryBean) then runs it with
        // those limits.
        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }

    /**
     * Returns one row of v_internal_info for the "id" parameter read as accountUUID, or null when
     * nothing matches.
     */
    public Map<String, Object> getEntityInfo(QueryBean queryBean) {
        StringBuffer hql = new StringBuffer();
        hql.append("select a.* from v_internal_info a ");
        hql.append(" where a.corpCode=:corpCode and a.accountUUID=:accountUUID");
        queryBean.clearLimit();
        queryBean.addLimit("corpCode", queryBean.getCorpCode());
        // A non-numeric or missing id is passed to getInteger and bound as its result.
        queryBean.addLimit("accountUUID", CheckUtil.getInteger((String) queryBean.getParam("id")));
        queryBean.setQuery(hql.toString());
        List<Map> dataList = query(queryBean);
        if (CheckUtil.isNotEmpty(dataList)) {
            return dataList.get(0);
        }
        return null;
    }

    /**
     * Deletes only the balance and association rows for the account, in that order.
     */
    public void deleteInternal(String corpCode, String accountCode) {
        execute("delete from bus_internal_balance where corpCode=? and accountCode=?", corpCode, accountCode);
        execute("delete from bus_account_associated  where corpCode=? and accountCode=?", corpCode, accountCode);
    }

    public int countInternalDetail(String corpCode, String accountCode) {
        String hql = "select count(*) from bus_internal_detail vo where vo.corpCode=? and vo.accountCode=?";
        return count(hql, corpCode, accountCode);
    }

    /**
     * 查询账户下授权银行账号
     */
    public List<AccountAssociated> queryAssociatedBankAccount(String corpCode, String bankAccounts) {
        // bankAccounts is a comma list; each entry becomes its own bound value after corpCode.
        StringBuffer sql = new StringBuffer();
        List<Object> params = new ArrayList<Object>();
        params.add(corpCode);
        List<Object> accounts = splitValues(bankAccounts);
        params.addAll(accounts);
        sql.append("from bus_account_associated a where a.corpCode=? and a.bankAccount in(").append(placeholders(accounts.size())).append(")");
        return query(sql.toString(), params.toArray());
    }

    //查询账户下授权账号
    public List<AccountAssociated> searchAssociatedBankAccount(String corpCode, String accountCode) {
        StringBuffer sql = new StringBuffer();
        sql.append("from bus_account_associated a where a.corpCode=? and a.accountCode=?");
        return query(sql.toString(), corpCode, accountCode);
    }

    public void deleteAssociatedBankAccount(String corpCode, String accountCode) {
        StringBuffer sql = new StringBuffer();
        sql.append("delete from bus_account_associated  where corpCode=? and accountCode=?");
        execute(sql.toString(), corpCode, accountCode);
    }


    //查询列表展示用的bean数据
    public List<Map> queryInternalBankAccList(QueryBean queryBean) {
        // Every optional filter adds its value to paramList when it adds its "?", keeping the two
        // in the same order.
        List<Object> paramList = new ArrayList<Object>();
        paramList.add(queryBean.getCorpCode());
        StringBuffer sql = new StringBuffer();
        sql.append("select a.accountUUID,a.accountCode,a.accountName,a.depositName,a.accountRevenue,c.typeName bankTypeName,d.typeName accountRevenueName from bus_account_info a ");
        sql.append(" left join sys_unit_info b on a.corpCode=b.corpCode and  a.unitCode = b.unitCode ");
        sql.append(" left join sys_bank_type c on a.corpCode=c.corpCode and a.banktype=c.typeCode ");
        sql.append(" left join init_account_revenue d on a.accountRevenue=d.typeCode ");
        sql.append(" where a.corpCode=? ");
        // String.valueOf turns a missing parameter into the text "null" before parsing; the filter
        // is added only when isNotEmpty accepts the parsed value.
        Integer unitUUID = CheckUtil.getInteger(String.valueOf(queryBean.getParam("unitUUID")));
        if (CheckUtil.isNotEmpty(unitUUID)) {
            paramList.add(unitUUID);
            sql.append(" and b.unitUUID =? ");
        }
        Integer accountRevenue = CheckUtil.getInteger(String.valueOf(queryBean.getParam("accountRevenue")));
        if (CheckUtil.isNotEmpty(accountRevenue)) {
            paramList.add(accountRevenue);
            sql.append(" and a.accountRevenue=?");
        }
        String detail = (String) queryBean.getParam("detail");
        // With detail set, lists bank accounts already associated with an internal account,
        // limited to accountCode if one is given. Without detail, lists bank accounts with no
        // association to any other internal account. Given an accountCode, those already linked to
        // it still appear; with none, only unassociated accounts appear.
        if (CheckUtil.isNotEmpty(detail)) {
            sql.append(" and exists(select 1 from bus_account_associated b where b.corpCode = a.corpCode and b.bankAccount = a.accountCode ");
            String accountCode = (String) queryBean.getParam("accountCode");
            if (CheckUtil.isNotEmpty(accountCode)) {
                paramList.add(accountCode);
                sql.append(" and b.accountCode =?");
            }
            sql.append(") ");
        } else {
            sql.append(" and not exists(select 1 from bus_account_associated b where b.corpCode = a.corpCode and b.bankAccount = a.accountCode ");
            String accountCode = (String) queryBean.getParam("accountCode");
            if (CheckUtil.isNotEmpty(accountCode)) {
                paramList.add(accountCode);
                sql.append(" and b.accountCode <>?");
            }
            sql.append(") ");
        }
        // These two values must come last because the authorisation subquery is appended after all
        // optional filters.
        paramList.add(queryBean.getCorpCode());
        paramList.add(queryBean.getUserCode());
        sql.append(" and a.accountCode in (");
        sql.append("select sua.accountCode from sys_user_account sua where sua.corpCode=? and sua.userCode=?");
        // Only active accounts the current user is authorised on are returned, ordered by
        // showIndex.
        sql.append(") and a.statusCode=1 ");
        sql.append("order by a.showIndex ");
        return queryMap(sql.toString(), paramList.toArray());
    }

    /**
     * Returns the bank accounts (uuid and code) associated with the internal account named by the
     * accountCode parameter.
     */
    public List<Map> loadAccAssociated(QueryBean queryBean) {
        StringBuffer sql = new StringBuffer();
        sql.append("select a.accountUUID,a.accountCode from bus_account_info a where a.corpCode=? ");
        sql.append(" and exists(select 1 from bus_account_associated b where b.corpCode = a.corpCode and b.bankAccount = a.accountCode and b.accountCode=?) ");
        return queryMap(sql.toString(), queryBean.getCorpCode(), queryBean.getParam("accountCode"));
    }

}
