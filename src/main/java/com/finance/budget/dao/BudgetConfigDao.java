/*
 * Queries budget configuration data: configuration rows from the v_budget_config view,
 * configuration types from init_config_type, and a single BudgetDefine by code. The two list
 * queries build a query string with named bindings on the QueryBean and run it through the
 * inherited query. The lookup by code uses positional parameters instead.
 */
package com.finance.budget.dao;

import com.finance.budget.entity.BudgetDefine;
import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository(value = "budgetConfigDao")
public class BudgetConfigDao extends CommonDao {



    /**
     * 查询配置内容
     */
    public List<Map> queryBudgetConfig(QueryBean queryBean) {
        StringBuffer hql = new StringBuffer();
        hql.append(" select v.* from v_budget_config v ");
        // Rows with a null or empty corpCode match along with the corp's own, so those shared
        // entries appear for every corp.
        hql.append(" where (v.corpCode=:corpCode or v.corpCode is null or v.corpCode ='') ");

        queryBean.clearLimit();
        queryBean.addLimit("corpCode", queryBean.getCorpCode());
        //配置项编码
        String configCode = (String) queryBean.getParam("configCode");
        if (CheckUtil.isNotEmpty(configCode)) {
            hql.append(" and v.configCode like :configCode ");
            queryBean.addLimit("configCode", "%" + configCode + "%");
        }
        //配置项类型
        Integer configType = CheckUtil.getInteger(queryBean.getParam("configType") + "");
        if (CheckUtil.isNotEmpty(configType)) {
            hql.append("and v.configType=:configType ");
            queryBean.addLimit("configType", configType);
        }
        //配置项名称
        String configName = (String) queryBean.getParam("configName");
        if (CheckUtil.isNotEmpty(configName)) {
            hql.append(" and v.configName like :configName ");
            queryBean.addLimit("configName", "%" + configName + "%");
        }

        hql.append(" order by v.showIndex asc ");

        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }

    public List<Map> queryBudgetConfigType(QueryBean queryBean) {
        // No corpCode is bound here, so the same types are listed for every corp.
        queryBean.clearLimit();
        StringBuffer hql = new StringBuffer();
        hql.append(" select a.typeCode,a.typeName,a.showIndex ");
        hql.append(" from init_config_type a ");
        hql.append(" where a.typeCode is not null ");

        Integer typeCode = CheckUtil.getInteger(queryBean.getParam("typeCode") + "");
        if (CheckUtil.isNotEmpty(typeCode)) {
            hql.append(" and a.typeCode=:typeCode ");
            queryBean.addLimit("typeCode", typeCode);
        }
        String typeName = (String)queryBean.getParam("typeName");
        if (CheckUtil.isNotEmpty(typeName)) {
            hql.append(" and a.typeName like :typeName ");
            queryBean.addLimit("typeName", "%" + typeName + "%");
        }
        hql.append(" order by a.showIndex asc ");
        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }

    /**
     * 根据配置项编码获取配置对象
     */
    public BudgetDefine getBudgetDefineByCode(String corpCode,String configCode){
        // The positional parameters are filled with corpCode and then configCode. Only the first
        // match is returned, or null when there is none.
        String hql = "from bgt_budget_define vo where vo.corpCode=? and vo.configCode=?";
        List result = query(hql,corpCode,configCode);
        if(result != null && result.size() > 0){
            return (BudgetDefine)result.get(0);
        }else {
            return null;
        }
    }
}
