/*
 * Reads and writes per-corp budget parameters. The tree query swaps each parameter's value for its
 * display label, then hands the rows to BudgetConfigUtil to build tree beans. The update is
 * refused while the report DAO finds existing reports. Otherwise it inserts or updates a
 * BudgetDefine row keyed by corp and config code. The single-config getter looks a parameter up by
 * the request's id param.
 */
package com.finance.budget.service;

import com.finance.budget.dao.BudgetConfigDao;
import com.finance.budget.dao.BudgetReportDao;
import com.finance.budget.entity.BudgetDefine;
import com.finance.budget.toolkit.BudgetConfigUtil;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.toolkit.CheckUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("budgetConfigService")
@Transactional
public class BudgetConfigService {

    @Autowired
    private BudgetConfigDao budgetConfigDao;

    @Autowired
    private BudgetReportDao budgetReportDao;

    public List<TreeBean> queryBudgetConfigTreeBean(QueryBean queryBean) {
        List<Map> configList = budgetConfigDao.queryBudgetConfig(queryBean);
        // For rows with a configCode, the value is corpValue or, if that is empty, configValue.
        // enumValue is split as "key:label;key:label", and the label of the first matching key
        // replaces it. For example, "1:Yes;0:No" with value "0" becomes "No"; with no match the
        // full string stays.
        for (Map config : configList) {
            if (CheckUtil.isNotEmpty((String) config.get("configCode"))) {
                String corpValue = (String) config.get("corpValue");
                if (CheckUtil.isEmpty(corpValue)) {
                    corpValue = (String) config.get("configValue");
                }
                String enumValue = (String) config.get("enumValue");
                String[] chois = enumValue.split(";");
                for (String choi : chois) {
                    String[] value = choi.split(":");
                    if (corpValue.equals(value[0].trim())) {
                        config.put("enumValue", value[1]);
                        break;
                    }
                }
            }
        }
        return BudgetConfigUtil.parseConfigInfo(configList);
    }

    public void updateBudgetConfig(Map<String, String> paramMap, UserBean userBean) {
        // The check uses the corp, the current date and the status list "10,20,30,50".
        if (budgetReportDao.isReportExist(userBean.getCorpCode(), new Date(), "10,20,30,50")) {
            throw new BusinessException("已存在上报预算,禁止修改预算参数");
        }
        String configCode = paramMap.get("configCode");
        String configValue = paramMap.get("configValue");
        if (CheckUtil.isEmpty(configCode) || CheckUtil.isEmpty(configValue)) {
            throw new BusinessException("保存异常!");
        }
        BudgetDefine define = budgetConfigDao.getBudgetDefineByCode(
            userBean.getCorpCode(),
            configCode
        );
        // With no row for this corp and code a new define with a fresh UUID is inserted; otherwise
        // only its value is changed.
        if (define == null) {
            define = new BudgetDefine();
            define.setDefineUUID(CheckUtil.getUUID());
            define.setCorpCode(userBean.getCorpCode());
            define.setConfigCode(configCode);
            define.setConfigValue(configValue);
            budgetConfigDao.insert(define);
        } else {
            define.setConfigValue(configValue);
            budgetConfigDao.update(define);
        }
    }

    public Map<String,Object> getBudgetConfig(QueryBean queryBean) {
        // The id param is copied into configCode; null is returned when id is empty or no row
        // matches, else the first row.
        String configCode = (String) queryBean.getParam("id");
        if (CheckUtil.isNotEmpty(configCode)) {
            queryBean.addParam("configCode", configCode);
            List<Map> configList = budgetConfigDao.queryBudgetConfig(queryBean);
            if (configList!=null && configList.size()>0) {
                return configList.get(0);
            }
        }
        return null;
    }
}
