/*
 * Runs native SQL, HQL and Criteria queries and entity writes for the application, all through the
 * Hibernate session bound to the current context of the injected SessionFactory. Callers therefore
 * need a current session, such as an open transaction, whenever they use the database methods.
 * Native queries that return maps pass each row through convertColumn, so callers get keys renamed
 * by ColumnUtil rather than raw column labels. The QueryBean methods read filters, ordering and
 * paging from the bean and write the total row count back into it before returning the page. Write
 * methods flush immediately, and a static counter hands out code numbers that do not repeat within
 * one JVM.
 */
package com.finance.common.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.common.toolkit.ColumnUtil;
import com.finance.system.entity.BillTrack;
import com.finance.system.entity.TraceInfo;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository("commonDao")
public class CommonDao {

    /**
     * Injected by Spring and replaceable through the setter below; every database method reaches
     * the session only through this factory.
     */
    @Autowired
    private SessionFactory sessionFactory;

    public SessionFactory getSessionFactory() {
        return sessionFactory;
    }

    public void setSessionFactory(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    /**
     * getCurrentSession returns the same context-bound session on each call, so the query and the
     * flush in the methods below act on one session.
     */
    public Session getSession() {
        return sessionFactory.getCurrentSession();
    }

    /**
     * The SQL text runs as given with no binding, and the flush then writes any pending entity
     * changes held in the same session.
     */
    public void execute(String sql) {
        SQLQuery query = getSession().createSQLQuery(sql);
        query.executeUpdate();
        getSession().flush();
    }

    /**
     * Values are bound positionally from index zero, in varargs order; a null array skips binding,
     * while no arguments gives an empty array and binds nothing.
     */
    public void execute(String sql, Object... objects) {
        SQLQuery query = getSession().createSQLQuery(sql);
        if (objects != null) {
            for (int i = 0; i < objects.length; i++) {
                query.setParameter(i, objects[i]);
            }
        }
        query.executeUpdate();
        getSession().flush();
    }

    /**
     * HQL, so the list holds entities or projected values as the query selects them, not maps.
     */
    public List query(String hql) {
        Query query = getSession().createQuery(hql);
        return query.list();
    }

    /**
     * Each element is cast to String, so any other element type fails with a ClassCastException.
     * The session is flushed after statements 0, 50, 100 and so on, and once more at the end; with
     * 120 statements that means flushes after the 1st, 51st and 101st, plus the final one. An
     * empty list does nothing.
     */
    public void batchExecute(List sqlList) {
        if (sqlList.size() > 0) {
            Session session = getSession();
            SQLQuery query = null;
            for (int i = 0; i < sqlList.size(); i++) {
                query = session.createSQLQuery((String) sqlList.get(i));
                query.executeUpdate();
                if (i % 50 == 0) {
                    session.flush();
                }
            }
            session.flush();
        }
    }

    /**
     * Same zero-based positional binding as execute, but the query is HQL.
     */
    public List query(String hql, Object... objects) {
        Query query = getSession().createQuery(hql);
        if (objects != null) {
            for (int i = 0; i < objects.length; i++) {
                query.setParameter(i, objects[i]);
            }
        }
        return query.list();
    }

    /**
     * ALIAS_TO_ENTITY_MAP turns each row into a Map from column alias to value, and convertColumn
     * then rebuilds these maps with converted keys.
     */
    @SuppressWarnings("rawtypes")
    public List<Map> queryMap(String sql, Object... objects) {
        SQLQuery query = getSession().createSQLQuery(sql);
        if (objects != null) {
            for (int i = 0; i < objects.length; i++) {
                query.setParameter(i, objects[i]);
            }
        }
        query.setResultTransformer(CriteriaSpecification.ALIAS_TO_ENTITY_MAP);
        return convertColumn(query.list());
    }

    /**
     * Same as queryMap, but the values come from a List; a null or empty list leaves the query
     * unbound.
     */
    @SuppressWarnings("rawtypes")
    public List<Map> queryMapForList(String sql, List<Object> objects) {
        SQLQuery query = getSession().createSQLQuery(sql);
        if (objects != null && objects.size() > 0) {
            for (int i = 0; i < objects.size(); i++) {
                query.setParameter(i, objects.get(i));
            }
        }
        query.setResultTransformer(CriteriaSpecification.ALIAS_TO_ENTITY_MAP);
        return convertColumn(query.list());
    }

    /**
     * count caps the fetched rows through setMaxResults; because it is unboxed there, a null count
     * fails before the query runs.
     */
    @SuppressWarnings("rawtypes")
    public List<Map> queryBatchMap(String sql, Integer count, Object... objects) {
        SQLQuery query = getSession().createSQLQuery(sql);
        if (objects != null) {
            for (int i = 0; i < objects.length; i++) {
                query.setParameter(i, objects[i]);
            }
        }
        query.setMaxResults(count);
        query.setResultTransformer(CriteriaSpecification.ALIAS_TO_ENTITY_MAP);
        return convertColumn(query.list());
    }

    /**
     * 数据结果列转换成驼峰命名结果
     *
     * @param dataDataList 原始结果列标
     * @return
     */
    @SuppressWarnings("rawtypes")
    private List<Map> convertColumn(List<Map> dataDataList) {
        // Each row is copied into a new HashMap, so the maps Hibernate returned are left
        // unchanged. If two column labels convert to the same key, the value copied last
        // overwrites the other. Input that CheckUtil does not treat as non-empty is returned
        // unchanged.
        if (CheckUtil.isNotEmpty(dataDataList)) {
            List<Map> dataList = null;
            Map cloneData = null;
            for (Map checkData : dataDataList) {
                cloneData = new HashMap();
                for (Iterator itr = checkData.keySet().iterator(); itr.hasNext(); ) {
                    String key = (String) itr.next();
                    cloneData.put(ColumnUtil.convertColumn(key), checkData.get(key));
                }
                if (dataList == null) {
                    dataList = new ArrayList<Map>();
                }
                dataList.add(cloneData);
            }
            return dataList;
        } else {
            return dataDataList;
        }
    }

    /**
     * 根据简单的SQL语句返回MAP信息，一般用于返回基本的查询信息，比如基本信息某一列的值。或者用于生成指定的信息
     *
     * @param sql
     * @param objects
     * @return
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Map<String, Object> getMap(String sql, Object... objects) {
        // Every row of the query is fetched and converted, but only the first is returned; no rows
        // gives null.
        List<Map> dataList = queryMap(sql, objects);
        if (CheckUtil.isNotEmpty(dataList)) {
            return dataList.get(0);
        } else {
            return null;
        }
    }

    /**
     * 获取单个视图的结果，将其转换成MAP
     *
     * @param viewName   视图名
     * @param corpCode   公司代码
     * @param uuidName   唯一主键属性名
     * @param primaryKey 唯一主键值
     * @return
     */
    public Map<String, Object> getView(String viewName, String corpCode, String uuidName, Object primaryKey) {
        // viewName and uuidName are placed into the SQL text, and only corpCode and primaryKey are
        // bound. For example, a view "v_bill" with uuidName "billUUID" gives "select * from v_bill
        // where corpCode=? and billUUID=?".
        StringBuffer sql = new StringBuffer();
        sql.append("select * from ").append(viewName).append(" where corpCode=? and ").append(uuidName).append("=?");
        return getMap(sql.toString(), corpCode, primaryKey);
    }

    /**
     * Returns null when the bean has no query text. A count above zero selects the paged branch;
     * otherwise every row comes back. getCount is unboxed here, so the bean must have a count set
     * even when paging is not wanted.
     */
    public List<Map> query(QueryBean queryBean) {
        if (CheckUtil.isNotEmpty(queryBean.getQuery())) {
            if (queryBean.getCount().intValue() > 0) {
                String querySQL = queryBean.getQuery();
                // 先统计总记录数，再按页查询数据
                StringBuffer countSql = new StringBuffer();
                // The query is wrapped as a derived table so that any select can be counted. The
                // alias is given because many databases reject an unnamed derived table.
                countSql.append("select count(*) from (").append(querySQL).append(") common_count");
                Query count = getSession().createSQLQuery(countSql.toString());
                Map<String, Object> limitMap = queryBean.getLimit();
                if (limitMap != null && !limitMap.isEmpty()) {
                    for (Map.Entry<String, Object> en : limitMap.entrySet()) {
                        // The limit map is bound by name here and again on the data query, because
                        // both statements contain the same named placeholders.
                        count.setParameter(en.getKey(), en.getValue());
                    }
                }
                // The total is stored on the bean before the page is read, so it is set even when
                // the requested page lies past the last row.
                queryBean.setTotal(((Number) count.uniqueResult()).intValue());
                StringBuffer dataSql = new StringBuffer();
                dataSql.append(queryBean.getQuery());
                // The order clause goes only on the data query; counting does not need it.
                if (CheckUtil.isNotEmpty(queryBean.getOrder())) {
                    dataSql.append(" ").append(queryBean.getOrder());
                }
                SQLQuery query = getSession().createSQLQuery(dataSql.toString());
                if (limitMap != null && !limitMap.isEmpty()) {
                    for (Map.Entry<String, Object> en : limitMap.entrySet()) {
                        query.setParameter(en.getKey(), en.getValue());
                    }
                }
                query.setMaxResults(queryBean.getCount());
                // Pages are numbered from 1. For example, page 3 with count 20 skips 40 rows and
                // returns at most 20.
                query.setFirstResult((queryBean.getPage() - 1) * queryBean.getCount());
                query.setResultTransformer(CriteriaSpecification.ALIAS_TO_ENTITY_MAP);
                return convertColumn(query.list());
            } else {
                SQLQuery query = getSession().createSQLQuery(queryBean.getQuery());
                Map<String, Object> limitMap = queryBean.getLimit();
                if (limitMap != null && !limitMap.isEmpty()) {
                    for (Map.Entry<String, Object> en : limitMap.entrySet()) {
                        query.setParameter(en.getKey(), en.getValue());
                    }
                }
                query.setResultTransformer(CriteriaSpecification.ALIAS_TO_ENTITY_MAP);
                return convertColumn(query.list());
            }
        } else {
            return null;
        }
    }

    /**
     * The filters come from getEntityLimit as flat triples: property name, operator code, value.
     * Codes 0 to 6 mean eq, like, in, gt, lt, ge and le, and any other code is ignored. For like,
     * the value is used as given, so the caller supplies any wildcards. For in, the value must be
     * an Object array.
     */
    public List queryEntity(QueryBean queryBean) {
        if (queryBean.getEntityClass() != null) {
            Criteria criteria = getSession().createCriteria(queryBean.getEntityClass());
            List limitList = queryBean.getEntityLimit();
            if (limitList != null && limitList.size() > 0) {
                Integer limit = null;
                // The bound size minus 2 skips an incomplete trailing triple. For example, a list
                // of 7 items is read at offsets 0 and 3, and the last item is ignored.
                for (int i = 0; i < limitList.size() - 2; i += 3) {
                    limit = (Integer) limitList.get(i + 1);
                    switch (limit.intValue()) {
                        case 0:
                            criteria.add(Restrictions.eq((String) limitList.get(i), limitList.get(i + 2)));
                            break;
                        case 1:
                            criteria.add(Restrictions.like((String) limitList.get(i), (String) limitList.get(i + 2)));
                            break;
                        case 2:
                            criteria.add(Restrictions.in((String) limitList.get(i), (Object[]) limitList.get(i + 2)));
                            break;
                        case 3:
                            criteria.add(Restrictions.gt((String) limitList.get(i), limitList.get(i + 2)));
                            break;
                        case 4:
                            criteria.add(Restrictions.lt((String) limitList.get(i), limitList.get(i + 2)));
                            break;
                        case 5:
                            criteria.add(Restrictions.ge((String) limitList.get(i), limitList.get(i + 2)));
                            break;
                        case 6:
                            criteria.add(Restrictions.le((String) limitList.get(i), limitList.get(i + 2)));
                            break;
                        default:
                            break;
                    }
                }
            }
            // Ordering comes as pairs of property name and direction, where 0 is ascending and 1
            // is descending; an unpaired last item is skipped.
            List orderList = queryBean.getEntityOrder();
            Integer order = null;
            if (orderList != null && orderList.size() > 0) {
                for (int i = 0; i < orderList.size() - 1; i += 2) {
                    order = (Integer) orderList.get(i + 1);
                    switch (order.intValue()) {
                        case 0:
                            criteria.addOrder(Order.asc((String) orderList.get(i)));
                            break;
                        case 1:
                            criteria.addOrder(Order.desc((String) orderList.get(i)));
                            break;
                        default:
                            break;
                    }
                }
            }
            // The criteria is counted with a rowCount projection first. Resetting the projection
            // to null makes the following list return entities again with the same filters.
            criteria.setProjection(Projections.rowCount());
            int total = ((Long) criteria.uniqueResult()).intValue();
            queryBean.setTotal(total);
            criteria.setProjection(null);
            // With no matching rows, or no entity class, the method returns null rather than an
            // empty list.
            if (total > 0) {
                // A null or non-positive count returns every matching row unpaged.
                if (null != queryBean.getCount() && queryBean.getCount() > 0) {
                    criteria.setFirstResult((queryBean.getPage() - 1) * queryBean.getCount());
                    criteria.setMaxResults(queryBean.getCount());
                }
                return criteria.list();
            }
        }
        return null;
    }

    /**
     * Matches rows whose fieldName value is in the given array.
     */
    public List queryEntity(Class entityClass, String fieldName, Object[] primaryKey) {
        Criteria criteria = getSession().createCriteria(entityClass);
        criteria.add(Restrictions.in(fieldName, primaryKey));
        return criteria.list();
    }

    public List queryEntity(Class entityClass) {
        Criteria criteria = getSession().createCriteria(entityClass);
        return criteria.list();
    }

    /**
     * usageFlag filters on statusCode equal to 1, so the entity must map a statusCode property.
     */
    public List queryEntity(Class entityClass, boolean usageFlag) {
        Criteria criteria = getSession().createCriteria(entityClass);
        if (usageFlag) {
            criteria.add(Restrictions.eq("statusCode", 1));
        }
        return criteria.list();
    }

    /**
     * orderFlag sorts ascending by showIndex, so the entity must also map that property when the
     * flag is set.
     */
    public List queryEntity(Class entityClass, boolean usageFlag, boolean orderFlag) {
        Criteria criteria = getSession().createCriteria(entityClass);
        if (usageFlag) {
            criteria.add(Restrictions.eq("statusCode", 1));
        }
        if (orderFlag) {
            criteria.addOrder(Order.asc("showIndex"));
        }
        return criteria.list();
    }

    /**
     * A null key returns null without touching the session; Session.get also returns null when no
     * row matches.
     */
    public <T> T getEntity(Class<T> entityClass, Serializable primaryKey) {
        if (primaryKey != null) {
            return getSession().get(entityClass, primaryKey);
        }
        return null;
    }

    /**
     * 根据公司代码和主键属性查找单据
     *
     * @param entityClass
     * @param primaryKey
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T> T getEntityByID(Class<T> entityClass, String corpCode, String uuidName, Serializable primaryKey) {
        if (primaryKey != null) {
            Criteria criteria = getSession().createCriteria(entityClass);
            criteria.add(Restrictions.eq("corpCode", corpCode));
            criteria.add(Restrictions.eq(uuidName, primaryKey));
            List dataList = criteria.list();
            if (CheckUtil.isNotEmpty(dataList)) {
                return (T) dataList.get(0);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Detaches the entity, so changes made to it afterwards are not flushed by this session.
     */
    public void evict(Object entity) {
        getSession().evict(entity);
    }

    /**
     * save followed by flush sends the INSERT at once, so native SQL later in the same transaction
     * sees the row. A null entity is ignored, as in update and delete.
     */
    public void insert(Object entity) {
        if (entity != null) {
            getSession().save(entity);
            getSession().flush();
        }
    }

    public void update(Object entity) {
        if (entity != null) {
            getSession().update(entity);
            getSession().flush();
        }
    }

    public void delete(Object entity) {
        if (entity != null) {
            getSession().delete(entity);
            getSession().flush();
        }
    }

    /**
     * uniqueResult expects one row at most; a null result, such as a max over no rows, is returned
     * as 0.
     */
    public int count(String hql) {
        Query query = getSession().createQuery(hql);
        Number count = (Number) query.uniqueResult();
        if (count != null) {
            return count.intValue();
        } else {
            return 0;
        }
    }

    /**
     * Same null-to-zero rule as count, but for native SQL, whose numeric type depends on the
     * driver; hence the cast to Number.
     */
    public int countSQL(String sql) {
        Query query = getSession().createSQLQuery(sql);
        Number count = (Number) query.uniqueResult();
        if (count != null) {
            return count.intValue();
        } else {
            return 0;
        }
    }

    /**
     * A rowCount projection returns a Long here.
     */
    public int count(Class entityClass) {
        Criteria criteria = getSession().createCriteria(entityClass);
        criteria.setProjection(Projections.rowCount());
        Long count = (Long) criteria.uniqueResult();
        if (count != null) {
            return count.intValue();
        } else {
            return 0;
        }
    }

    public int count(String hql, Object... objects) {
        Query query = getSession().createQuery(hql);
        if (objects != null) {
            for (int i = 0; i < objects.length; i++) {
                query.setParameter(i, objects[i]);
            }
        }
        Number count = (Number) query.uniqueResult();
        if (count != null) {
            return count.intValue();
        } else {
            return 0;
        }
    }

    public int countSQL(String sql, Object... objects) {
        Query query = getSession().createSQLQuery(sql);
        if (objects != null) {
            for (int i = 0; i < objects.length; i++) {
                query.setParameter(i, objects[i]);
            }
        }
        Number count = (Number) query.uniqueResult();
        if (count != null) {
            return count.intValue();
        } else {
            return 0;
        }
    }

    /** 各编号序列（计数语句+机构+前缀日期）最近发出的流水号 */
    private static final Map<String, Integer> lastCodeNumbers = new HashMap<String, Integer>();

    /**
     * 编号流水号：当日计数加一（count），但不小于同一序列上次发出的号加一，使尚未入库的单据不重号
     * @param key 同一序列共用的键（计数语句+机构+前缀日期）
     */
    public static synchronized int nextCodeNumber(String key, int count) {
        // If the key is new, count is stored and returned; for example, count 5 gives 5. If count
        // is 5 again because the earlier code is not yet saved, the stored 5 is at least 5, so 6
        // is returned. A later count of 8 is above 6, so 8 is returned.
        Integer last = lastCodeNumbers.get(key);
        lastCodeNumbers.put(key, last != null && last >= count ? last + 1 : count);
        return lastCodeNumbers.get(key);
    }

    /**
     * 将逗号分隔的值列表绑定为命名参数，返回 in 子句中的参数占位符
     * @param queryBean
     * @param name 参数名前缀
     * @param values 逗号分隔的值（可带单引号）
     * @return
     */
    protected String bindInValues(QueryBean queryBean, String name, String values) {
    	// Each comma-separated item is trimmed and loses its surrounding single quotes. It is then
    	// registered on the bean under name plus its index. For example, name "code" with "'A',
    	// 'B',C" returns ":code0,:code1,:code2" and binds the values A, B and C. The name must not
    	// clash with other limit names on the same bean, and null values fail at split.
    	StringBuffer in = new StringBuffer();
    	String[] items = values.split(",");
    	for (int i = 0; i < items.length; i++) {
    		String item = items[i].trim();
    		if (item.length() > 1 && item.startsWith("'") && item.endsWith("'")) {
    			item = item.substring(1, item.length() - 1);
    		}
    		if (i > 0) {
    			in.append(",");
    		}
    		in.append(":").append(name).append(i);
    		queryBean.addLimit(name + i, item);
    	}
    	return in.toString();
    }

    /**
     * Same as countSQL, but the positional values come from a List; a null or empty list binds
     * nothing.
     */
    public int countSQLForList(String sql, List<Object> objects) {
        Query query = getSession().createSQLQuery(sql);
        if (objects != null && objects.size() > 0) {
            for (int i = 0; i < objects.size(); i++) {
                query.setParameter(i, objects.get(i));
            }
        }
        Number count = (Number) query.uniqueResult();
        if (count != null) {
            return count.intValue();
        } else {
            return 0;
        }
    }

    /**
     * Counts only the rows whose corpCode property equals the given code.
     */
    public int count(Class entityClass, String corpCode) {
        Criteria criteria = getSession().createCriteria(entityClass);
        criteria.add(Restrictions.eq("corpCode", corpCode));
        criteria.setProjection(Projections.rowCount());
        Long count = (Long) criteria.uniqueResult();
        if (count != null) {
            return count.intValue();
        } else {
            return 0;
        }
    }

    /**
     * A null billCode means no trade log is written; only the trace record is stored.
     */
    public void insertTraceInfo(UserBean userBean, String menuCode, Integer operateType, String operateInfo) {
        this.insertTraceInfo(userBean, menuCode, operateType, operateInfo, null);
    }

    /**
     * The stored text is cut to 1500 characters, but writeTrade receives the full operateInfo. A
     * failure in the trade log is caught and printed, so the flushed trace record stands, while a
     * failure in insert propagates. userBean must not be null.
     */
    public void insertTraceInfo(UserBean userBean, String menuCode, Integer operateType, String operateInfo, String billCode) {
        TraceInfo traceInfo = new TraceInfo();
        traceInfo.setTraceUUID(CheckUtil.getUUID());
        traceInfo.setCorpCode(userBean.getCorpCode());
        traceInfo.setUserCode(userBean.getUserCode());
        traceInfo.setMenuCode(menuCode);
        traceInfo.setOperateType(operateType);
        String logInfo = operateInfo;
        if (logInfo != null && logInfo.length() > 1500) {
            logInfo = operateInfo.substring(0, 1500);
        }
        traceInfo.setOperateInfo(logInfo);
        traceInfo.setOperateTime(new Date());
        insert(traceInfo);
        try {
            if (CheckUtil.isNotEmpty(billCode)) {
                LogUtil.writeTrade(userBean.getCorpCode(), billCode, operateInfo);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Stores a track record with a new UUID and the current time, and flushes it at once through
     * insert.
     */
    public void insertBillTrack(String corpCode, String operateType, String operateInfo, String billCode) {
        BillTrack billTrack = new BillTrack();
        billTrack.setTrackUUID(CheckUtil.getUUID());
        billTrack.setCorpCode(corpCode);
        billTrack.setOperateType(operateType);
        billTrack.setBillCode(billCode);
        String logInfo = operateInfo;
        if (logInfo != null && logInfo.length() > 3000) {
            logInfo = operateInfo.substring(0, 2000);
        }
        billTrack.setOperateInfo(logInfo);
        billTrack.setOperateTime(new Date());
        insert(billTrack);
    }

    /**
     * Unlike getMap, only one row is fetched, because setMaxResults is 1 before the query runs.
     */
    public Map getMapPaging(String sql, Object... objects) {
        SQLQuery query = getSession().createSQLQuery(sql);
        if (objects != null) {
            for (int i = 0; i < objects.length; i++) {
                query.setParameter(i, objects[i]);
            }
        }
        query.setMaxResults(1);
        query.setResultTransformer(CriteriaSpecification.ALIAS_TO_ENTITY_MAP);
        List<Map> dataList = convertColumn(query.list());
        if (CheckUtil.isNotEmpty(dataList)) {
            return dataList.get(0);
        } else {
            return null;
        }
    }

    /**
     * The table name is placed directly into the SQL text. On an empty table max(id)+1 is null,
     * which countSQL turns into 0.
     */
    public int getNextIdFromTable(String table_name ){
        String sql="select max(id)+1 from " + table_name;
        return countSQL(sql);
    }
}
