/*
 * Bank data access over two sources: sys_bank_info, which holds corp-owned bank accounts keyed by
 * bankUUID, and sys_deposit_info, a deposit-bank catalogue keyed by depositCode and not scoped by
 * corp. Lookups join sys_area_info or init_area_info to resolve province and city codes. The list
 * query builds its LIKE and IN filters from request parameters on a QueryBean. The two batch
 * helpers take an already loaded bank list, collect one code per row into an IN (?,...) list, and
 * return a lookup map keyed by code, so callers can attach names without a join.
 */
package com.finance.system.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.system.entity.BankInfo;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.EntityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 银行信息类
 */
@Repository("bankDao")
public class BankDao extends CommonDao {

    /**
     * 功能描述:  获取银行信息根据bankUUID
     *
     * @param queryBean 查询Bean
     * @return 银行信息
     */
    public Map getBankInfo(QueryBean queryBean) {
        StringBuffer hql = new StringBuffer();
        String bankUUID = (String) queryBean.getParam("id");
        String depositCode = (String) queryBean.getParam("depositCode");
        queryBean.clearLimit();
        // The id "0" switches the source: the record is read from sys_deposit_info by depositCode,
        // with no corp condition. Any other id is looked up in sys_bank_info by corp and bankUUID,
        // and the area joins then also match on corpCode.
        if("0".equals(bankUUID)){
            hql.append("SELECT a.*,b.areaUUID provinceUUID,c.areaUUID cityUUID FROM sys_deposit_info a ");
            hql.append(" LEFT JOIN sys_area_info b ON a.bankProvince=b.areaCode ");
            hql.append(" LEFT JOIN sys_area_info c ON a.bankCity=c.areaCode ");
            hql.append(" where a.depositCode=:depositCode");
            queryBean.addLimit("depositCode", depositCode);
        }else{
            hql.append("SELECT a.*,b.areaUUID provinceUUID,c.areaUUID cityUUID FROM sys_bank_info a ");
            hql.append(" LEFT JOIN sys_area_info b ON a.corpCode=b.corpCode and a.bankProvince=b.areaCode ");
            hql.append(" LEFT JOIN sys_area_info c ON a.corpCode=c.corpCode and a.bankCity=c.areaCode ");
            hql.append("where a.corpCode=:corpCode ");
            queryBean.addLimit("corpCode" ,queryBean.getCorpCode());
            hql.append(" and a.bankUUID=:bankUUID ");
            // Both parameters are read before clearLimit, because that call only clears the limits
            // and the request values are still needed afterwards.
            queryBean.addLimit("bankUUID",CheckUtil.getInteger(bankUUID));
        }

        queryBean.setQuery(hql.toString());
        List<Map> dataList = this.query(queryBean);
        if (CheckUtil.isNotEmpty(dataList)) {
            return dataList.get(0);
        }
        return null;
    }

    /**
     * 查询银行信息
     *
     * @param queryBean 查询Bean
     * @return 银行信息
     */
    public List<Map> queryBankInfo(QueryBean queryBean) {
        StringBuffer sql=new StringBuffer();
        sql.append("select deposit.depositCode,deposit.depositName,bankType.typeName as bankTypeName,area" +
                ".cityName,area.provName,deposit.statusCode,deposit.bankType,deposit.bankCode,deposit" +
                ".cityCode from sys_deposit_info deposit ");
        sql.append(" left join init_bank_type bankType on deposit.bankType=bankType.typeCode ");
        sql.append(" left join init_area_info area on area.areaCode=deposit.cityCode ");
        // "where 1=1" lets each optional filter below be appended with " and ".
        sql.append(" where 1=1 ");
        String statusCode = (String) queryBean.getParam("statusCode");
        if(CheckUtil.isNotEmpty(statusCode)){
            sql.append(" and deposit.statusCode=:statusCode ");
            queryBean.addLimit("statusCode", Integer.valueOf(statusCode));
        }

        String depositName = (String) queryBean.getParam("depositName");
        if(CheckUtil.isNotEmpty(depositName)){
            // A name with spaces is split on single spaces, and every token must match. For
            // example, "china bank" binds depositName0 "%china%" and depositName1 "%bank%", joined
            // by AND. The indexed parameter names keep the tokens from overwriting each other.
            if (depositName.indexOf(" ") > -1) {
                String[] fieldArray = depositName.trim().split(" ");
                for (int i = 0; i < fieldArray.length; i++) {
                    sql.append(" and deposit.depositName like :").append("depositName" + i);
                    queryBean.addLimit("depositName" + i, "%" + fieldArray[i].trim() + "%");
                }
            } else {
                sql.append(" and deposit.depositName like :").append("depositName");
                queryBean.addLimit("depositName", "%" + depositName.trim() + "%");
            }
        }

        String depositCode = (String) queryBean.getParam("depositCode");
        if(CheckUtil.isNotEmpty(depositCode)){
            if (depositCode.indexOf(" ") > -1) {
                String[] fieldArray = depositCode.trim().split(" ");
                for (int i = 0; i < fieldArray.length; i++) {
                    sql.append(" and deposit.depositCode like :").append("depositCode" + i);
                    queryBean.addLimit("depositCode" + i, "%" + fieldArray[i].trim() + "%");
                }
            } else {
                sql.append(" and deposit.depositCode like :").append("depositCode");
                queryBean.addLimit("depositCode", "%" + depositCode.trim() + "%");
            }
        }

        String  typeCode = (String) queryBean.getParam("bankType");
        if(CheckUtil.isNotEmpty(typeCode)){
            // The bank type is a comma list turned into one named parameter per entry. For
            // example, "01, 02" produces in(:bankType0,:bankType1) bound to "01" and "02", with
            // each entry trimmed.
            String[] typeArray = typeCode.split(",");
            sql.append(" and deposit.bankType in(");
            for (int i = 0; i < typeArray.length; i++) {
                if (i > 0) {
                    sql.append(",");
                }
                sql.append(":bankType").append(i);
                queryBean.addLimit("bankType" + i, typeArray[i].trim());
            }
            sql.append(") ");
        }
        sql.append(" order by depositCode ");
        queryBean.setQuery(sql.toString());
        return this.query(queryBean);
    }

    /**
     *  获取银行类型名字
     * @param bankMapList 银行信息列表
     * @return map 银行类型map
     */
    public Map<String,String> queryBankTypeName(List<Map> bankMapList){
        StringBuffer sql = new StringBuffer();
        // One ? placeholder is added per row of bankMapList, and its bankType is bound in the same
        // position. Repeated types just repeat a placeholder, and the resulting map holds each
        // typeCode only once.
        sql.append("select * from init_bank_type where typeCode in (");
        List<Object> typeParams = new ArrayList<>();
        for (int i = 0; i < bankMapList.size(); i++) {
            if (i >0) {
                sql.append(",");
            }
            Map dataMap = bankMapList.get(i);
            String bankType = EntityUtil.getStringValue(dataMap, "bankType");
            sql.append("?");
            typeParams.add(bankType);
        }
        sql.append(")");
        List<Map> dataList = this.queryMap(sql.toString(), typeParams.toArray());
        if(dataList !=null){
            Map<String,String> result = new HashMap<>();
            for(Map dataMap :dataList){
                String typeCode = EntityUtil.getStringValue(dataMap, "typeCode");
                String typeName = EntityUtil.getStringValue(dataMap, "typeName");
                // The result maps typeCode to typeName, so the caller looks up each bank row's
                // bankType in it.
                result.put(typeCode,typeName);
            }
            return result;
        }
        return null;

    }

    /**
     * 获取银行地区信息
     * @param bankMapList 银行信息列表
     * @return map 地区信息map
     */
    public Map<String,String>  queryBankAreaInfo(List<Map> bankMapList){
        StringBuffer sql = new StringBuffer();
        sql.append("select * from init_area_info where areaCode in (");
        List<Object> cityParams = new ArrayList<>();
        for (int i = 0; i < bankMapList.size(); i++) {
            if(i >0){
                sql.append(",");
            }
            Map dataMap = bankMapList.get(i);
            String cityCode = EntityUtil.getStringValue(dataMap, "cityCode");
            sql.append("?");
            cityParams.add(cityCode);
        }
        sql.append(")");
        List<Map> dataList = this.queryMap(sql.toString(), cityParams.toArray());
        if(dataList!=null){
            Map<String,String> result = new HashMap<>();
            for(Map dataMap:dataList){
                String areaCode = EntityUtil.getStringValue(dataMap, "areaCode");
                String provName = EntityUtil.getStringValue(dataMap, "provName");
                String cityName = EntityUtil.getStringValue(dataMap, "cityName");
                  // Both names go into one flat map, with the suffix telling them apart. For
                  // areaCode 3201, the keys are "3201ProvName" and "3201CityName".
                  result.put(areaCode+"ProvName",provName);
                  result.put(areaCode+"CityName",cityName);
            }
            return result;
        }
        return null;
    }

    /**
     * 统计公司银行及存款银行中指定银行编号的记录数
     *
     * @param corpCode 公司代码
     * @param bankCode 银行编号
     * @return int 记录数
     */
    public int getBankInfoByBankCode(String corpCode, String bankCode) {
        StringBuffer hql = new StringBuffer();
        // Counts rows with the code in this corp's sys_bank_info plus rows with the same code in
        // the global sys_deposit_info. UNION ALL keeps matches from both tables, so one code found
        // in each gives 2.
        hql.append("select count(0) from (");
        // The values are concatenated into the SQL text after escapeSql has doubled their single
        // quotes.
        hql.append("SELECT depositCode from sys_bank_info where corpCode='").append(escapeSql(corpCode)).append("'")
                .append(" and depositCode='").append(escapeSql(bankCode)).append("'");
        hql.append(" UNION ALL ");
        hql.append("SELECT depositCode from sys_deposit_info where depositCode='").append(escapeSql(bankCode)).append("'");
        hql.append(") a");
        int result = this.countSQL(hql.toString());
        return result;
    }

    /**
     * 转义SQL字符串字面量中的单引号
     */
    private static String escapeSql(String value) {
        // Doubling each single quote keeps the value inside its literal; for example, O'B becomes
        // O''B. Null passes through as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 根据bankUUID获取银行信息
     *
     * @param corpCode 单位编号
     * @param bankUUID 银行ID
     * @return 银行对象
     */
    public BankInfo getBankInfoByBankUUID(String corpCode, Integer bankUUID) {
        String hql = "from sys_bank_info vo where vo.corpCode=? and vo.bankUUID=?";
        List result = this.query(hql, corpCode, bankUUID);
        if (result != null && result.size() > 0) {
            return (BankInfo)result.get(0);
        }
        return null;
    }

    /**
     * 读取银行编号的银行明细信息
     *
     * @param queryBean 查询Bean
     * @return 银行信息
     */
    public Object getDepositInfo(QueryBean queryBean) {
        StringBuffer hql = new StringBuffer();
        String depositCode = (String) queryBean.getParam("depositCode");
        hql.append("SELECT a.*,b.provCode,c.areaUUID,d.areaUUID cityID FROM sys_deposit_info a ");
        hql.append("left join init_area_info b on a.cityCode = b.areacode ");
        hql.append("left join sys_area_info c on b.provCode = c.areaCode ");
        // The city row is matched in the same corp as the province row c.
        hql.append("left join sys_area_info d on b.cityCode = d.areacode and c.corpCode = d.corpCode ");
        // Because c.corpCode is tested in WHERE, a deposit whose province has no sys_area_info row
        // for the caller's corp returns no row, and null is returned.
        hql.append("where a.depositCode=:depositCode and c.corpCode = :corpCode");
        queryBean.addLimit("depositCode", depositCode);
        queryBean.addLimit("corpCode", queryBean.getCorpCode());
        queryBean.setQuery(hql.toString());
        List<Map> dataList = this.query(queryBean);
        if (CheckUtil.isNotEmpty(dataList)) {
            return dataList.get(0);
        }
        return null;
    }

    /**
     * 根据地区id获取地区code
     * @param bankCity cityID
     * @param corpCode 公司代码
     * @return cityCode地区code
     */
    public String getCityCode(String bankCity, String corpCode) {
        // bankCity holds an area ID, not a code, and it is bound to areaUUID to translate it into
        // the areaCode.
        String sql= "select areaCode from sys_area_info  where areaUUID =? and corpCode = ?";
        Map<String,Object> map = getMap(sql,bankCity,corpCode);
        String cityCode = (String) map.get("areaCode");
        return cityCode;
    }
}
