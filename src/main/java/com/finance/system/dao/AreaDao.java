/*
 * Data access for the sys_area_info area tree, where each area is scoped by corpCode and points to
 * its parent through parentCode. Each method builds an HQL or SQL string and runs it through the
 * inherited CommonDao helpers. The QueryBean-based methods first clear the bean's limits, then add
 * named parameters, set the query text and finally call query(queryBean), so that order matters.
 * Single-record lookups take the first row of the result and return null when nothing matches.
 */
package com.finance.system.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.system.entity.AreaInfo;
import com.finance.toolkit.CheckUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 区域树数据库操作层
 */
@Repository("areaDao")
public class AreaDao extends CommonDao {

    /**
     * 根据指定的父区域Code，查询当前区域子区域
     *
     * @param corpCode 单位编号
     * @param areaCode 区域代码
     * @return 区域列表
     */
    public List<Map> queryChildAreaInfo(String corpCode, String areaCode) {
        // Selects only the direct children whose parentCode equals the given areaCode, not the
        // whole subtree. The children are sorted by showIndex, so the display order is stored data
        // and not the code order.
        StringBuffer hql = new StringBuffer();
        hql.append("select a.areaUUID as areaUUID,a.areaCode as areaCode,a.areaName as areaName,a.parentCode as parentCode,a.areaMemo as areaMemo ");
        hql.append("from sys_area_info a ");
        hql.append("where a.corpCode=? and a.parentCode=? order by a.showIndex");

        // The positional arguments must follow the placeholder order: corpCode first, then
        // areaCode.
        return this.queryMap(hql.toString(), corpCode, areaCode);
    }

    /**
     * 按查询条件查询区域列表
     * @param queryBean QueryBean
     * @return 区域列表
     */
    public List<Map> queryAreaInfo(QueryBean queryBean) {
        StringBuffer hql = new StringBuffer();
        //区域编号,区域名称,父级区域,父区域名称,状态,启用标志
        hql.append("select");
        hql.append(" a.areaUUID,a.areaCode,a.areaName,a.parentCode,e.areaUUID parentUUID,e.areaName parentName,a.statusCode,a.holdFlag,b.statusName");
        // The type column is 0 when parentCode is 0 and 1 when parentCode is 1; the CASE has no
        // ELSE, so any deeper area gets a null type.
        hql.append(",case when a.parentCode=0 then 0 when a.parentCode=1 then 1 end  type ");
        hql.append("from sys_area_info a ");
        hql.append("left join init_status_info b on a.statusCode=b.statusCode ");
        hql.append("left join sys_area_info e on a.corpCode=e.corpCode and a.parentCode=e.areaCode ");
        hql.append("where a.corpCode=:corpCode ");
        // Limits left on the shared QueryBean by an earlier query are dropped here, so only the
        // named parameters added below bind to this statement.
        queryBean.clearLimit();
        queryBean.addLimit("corpCode", queryBean.getCorpCode());
        // 查询时如果指定状态，加入查询条件
        String statusCode =(String)queryBean.getParam("statusCode");
        // A given status is parsed with Integer.valueOf, so a non-numeric value throws
        // NumberFormatException. When no status is given, only rows with statusCode -1 are
        // excluded, so every other status is listed.
        if (CheckUtil.isNotEmpty(statusCode)) {
            hql.append("and a.statusCode=:statusCode ");
            queryBean.addLimit("statusCode", Integer.valueOf(statusCode));
        } else {
            hql.append("and a.statusCode != -1 ");
        }
        // 查询时如果指定编号，加入查询条件
        String areaCode = (String)queryBean.getParam("areaCode");
        if (CheckUtil.isNotEmpty(areaCode)) {
            hql.append("and a.areaCode like :areaCode ");
            // The value is wrapped in % on both sides, so "01" matches any code that contains 01.
            queryBean.addLimit("areaCode", "%"+ areaCode +"%");
        }
        // 查询时如果指定名称，加入查询条件
        String areaName = (String)queryBean.getParam("areaName");
        if (CheckUtil.isNotEmpty(areaName)) {
            hql.append("and a.areaName like :areaName ");
            queryBean.addLimit("areaName", "%"+ areaName +"%");
        }
        // 查询时如果指定父区域编号，加入查询条件
        String parentCode = (String)queryBean.getParam("parentCode");
        if (CheckUtil.isNotEmpty(parentCode)) {
            hql.append("and a.parentCode =:parentCode ");
            // Unlike the code and name filters, the parent filter is an exact match and is bound
            // as a String.
            queryBean.addLimit("parentCode", parentCode);
        }
        hql.append("order by a.areaCode");
        queryBean.setQuery(hql.toString());
        return this.query(queryBean);
    }

    /**
     * 获取指定省份及其下级地区列表
     *
     * @param areaUUID 地区ID
     * @param queryBean QueryBean
     * @return 地区列表
     */
    public List<Map> queryAreaInfoByProvence(int areaUUID, QueryBean queryBean) {
        StringBuffer sql = new StringBuffer();
        sql.append("select  areaUUID,areaCode,areaName,parentCode,statusCode,holdFlag  ");
        // The first branch returns the requested area itself by UUID, and the second branch, after
        // UNION ALL, appends its children.
        sql.append("from  sys_area_info  where areauuid=? union all ");
        sql.append("select  a.areaUUID,a.areaCode,a.areaName,a.parentCode,a.statusCode, ");
        sql.append("a.holdFlag  from sys_area_info a ");
        sql.append("left join init_status_info b ON a .statusCode = b.statusCode ");
        // The derived table c is the same area again, joined only if it is top-level (parentCode
        // 0) and in the same corp. The WHERE clause then needs a.parentCode = c.areaCode, so
        // children are returned only for a top-level area, and only those whose statusCode is not
        // -1.
        sql.append("left join  (select * from  sys_area_info  where areauuid=?) c on c.parentCode = 0 ");
        sql.append("and c.corpCode = a.corpCode where a.corpCode =? AND a.statusCode != - 1 ");
        sql.append("and a.parentCode = c.areaCode");

        // The three ? are filled in order: areaUUID for the first branch, areaUUID again for the
        // derived table, then the caller's corpCode.
        return this.queryMap(sql.toString(), areaUUID, areaUUID, queryBean.getCorpCode());
    }

    /**
     *  获取地区(查看\修改使用)
     *
     * @param queryBean QueryBean
     * @return 区域
     */
    public Map<String, Object> getAreaInfo(QueryBean queryBean) {
        StringBuffer hql = new StringBuffer();
        //区域ID,区域编号,区域名称,区域描述,父级编号,父级区域名称,启用标志,状态
        hql.append("select ");
        hql.append("a.areaUUID,a.areaCode,a.areaName,a.areaMemo,a.parentCode,a1.areaUUID parentUUID,a1.areaName parentName,");
        hql.append("a.holdFlag,c.holdName,a.statusCode,d.statusName ");
        hql.append("from sys_area_info a ");
        hql.append("left join sys_area_info a1 on a.corpCode=a1.corpCode and a.parentCode=a1.areaCode ");
        hql.append("left join init_hold_info c on a.holdFlag=c.holdCode ");
        hql.append("left join init_status_info d on a.statusCode=d.statusCode ");
        hql.append("where a.corpCode=:corpCode and a.areaUUID=:areaUUID");
        queryBean.clearLimit();
        queryBean.addLimit("corpCode", queryBean.getCorpCode());
        // The record key comes from the request parameter "id", not "areaUUID", and it is
        // converted to an Integer before binding.
        queryBean.addLimit("areaUUID", CheckUtil.getInteger((String)queryBean.getParam("id")));
        queryBean.setQuery(hql.toString());

        List<Map> dataList = this.query(queryBean);
        // At most one row is expected for a corp and UUID; the first row is returned, or null when
        // the list is empty.
        if (CheckUtil.isNotEmpty(dataList)) {
            return dataList.get(0);
        }
        return null;
    }

    /**
     * 根据areaCode获取当前区域的信息对象
     *
     * @param corpCode 单位编号
     * @param areaCode 区域代码
     * @return 区域对象
     */
    public AreaInfo getAreaInfoByAreaCode(String corpCode, String areaCode) {
        // This is an entity query, so the rows are AreaInfo objects and the cast below relies on
        // that; only the first match is returned.
        String hql = "from sys_area_info vo where vo.corpCode=? and vo.areaCode=?";
        List result = this.query(hql, corpCode, areaCode);
        if (result != null && result.size() > 0) {
            return (AreaInfo)result.get(0);
        }
        return null;
    }

    /**
     * 根据areaUUID获取当前区域的信息对象
     *
     * @param corpCode 单位编号
     * @param areaUUID 区域ID
     * @return 区域对象
     */
    public AreaInfo getAreaInfoByAreaUUID(String corpCode, Integer areaUUID) {
        String hql = "from sys_area_info vo where vo.corpCode=? and vo.areaUUID=?";
        List result = this.query(hql, corpCode, areaUUID);
        if (result != null && result.size() > 0) {
            return (AreaInfo)result.get(0);
        }
        return null;
    }

    /**
     *
     * 根据指定的ID获取地区代码（areaCode）
     * @param corpCode 公司代码
     * @param areaUUID 主键ID
     * @return 地区区域代码，没有查询到，返回null
     */
    public String getAreaCodeByAreaUUID(String corpCode, Integer areaUUID) {
        // The "select new map" form returns one Map per row, keyed by the alias areaCode. Only the
        // first row's value is read, and null is returned when no row matches.
        String hql = "select new map(vo.areaCode as areaCode) from sys_area_info vo where vo.corpCode=? and vo.areaUUID=?";
        //根据areaUUID获取地区代码
        List<Map<String, Object>> list = this.query(hql, corpCode, areaUUID);
        if (CheckUtil.isNotEmpty(list)) {
            Iterator it = list.iterator();
            if (it.hasNext()) {
                Map<String, Object> map = (Map<String, Object>) it.next();
                String areaCode = (String)map.get("areaCode");
                return areaCode;
            }
        }
        return null;
    }


    /**
     * 根据指定的areaCode获取地区名字
     *
     * @param corpCode 单位编号
     * @param areaCode 区域代码
     * @return 区域名称
     */

    public String getAreaNameByAreaCode(String corpCode, String areaCode) {
        // This works the same way as getAreaCodeByAreaUUID, but it looks the row up by areaCode
        // and reads the areaName alias.
        String hql = "select new map(vo.areaName as areaName) from sys_area_info vo where vo.corpCode=? and vo.areaCode=?";
        //根据areaCode获取地区的名字
        List<Map<String, Object>> list = this.query(hql, corpCode, areaCode);
        if (CheckUtil.isNotEmpty(list)) {
            Iterator it = list.iterator();
            if (it.hasNext()) {
                Map<String, Object> map = (Map<String, Object>) it.next();
                String areaName = (String)map.get("areaName");
                return areaName;
            }
        }
        return null;
    }
}
