/*
 * Counts budgets by passing the query bean to BudgetCountDao and returning its rows unchanged,
 * inside a Spring transaction.
 */
package com.finance.budget.service;

import com.finance.budget.dao.BudgetCountDao;
import com.finance.common.bean.QueryBean;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("budgetCountService")
@Transactional
public class BudgetCountService {

    @Autowired
    private BudgetCountDao budgetCountDao;

    public List<Map> queryBudgetCount(QueryBean queryBean) {
        return budgetCountDao.queryBudgetCount(queryBean);
    }
}
