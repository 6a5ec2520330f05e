/*
 * Turns one budget report into a budget allocation bill inside a Spring transaction, alongside
 * read queries that pass straight through to the allocation DAO. insertBudgetAllocate loads the
 * report and checks it: an uncollected summary budget is refused, and the report's cycle type must
 * match the first cycle row returned. It then has checkEntityInfoParamMap fill the bill from the
 * report and two account records. Next it links the report to the new bill, stores the bill,
 * starts a flow with the bill code and amount, and logs a trace with the text built while filling.
 */
package com.finance.budget.service;

import com.finance.account.dao.AccountInfoDao;
import com.finance.budget.dao.BudgetAllocateDao;
import com.finance.budget.dao.BudgetCycleDao;
import com.finance.budget.entity.BudgetAllocate;
import com.finance.budget.entity.BudgetReport;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.system.dao.TaskDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.TraceUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("budgetAllocateService")
@Transactional
public class BudgetAllocateService {

    @Autowired
    private BudgetAllocateDao budgetAllocateDao;

    @Autowired
    private BudgetCycleDao budgetCycleDao;

    @Autowired
    private TaskDao taskDao;

    @Autowired
    private AccountInfoDao accountInfoDao;

    /**
     * The three query methods add no logic; the bean's filters and paging go to the DAO unchanged.
     */
    public List<Map> queryBudgetAllocate(QueryBean queryBean) {
        return budgetAllocateDao.queryBudgetAllocate(queryBean);
    }

    public Map getBudgetAllocateInfo(QueryBean queryBean) {
        return budgetAllocateDao.getBudgetAllocateInfo(queryBean);
    }

    public List<Map> queryBudgetReport(QueryBean queryBean) {
        return budgetAllocateDao.queryBudgetReport(queryBean);
    }

    /**
     * Any failed check throws BusinessException before the report is updated, the bill inserted or
     * the flow started.
     */
    public void insertBudgetAllocate(
        Map<String, String> paramMap,
        UserBean userBean
    ) {
        String budgetUUID = paramMap.get("budgetUUID");
        if (CheckUtil.isEmpty(budgetUUID)) {
            throw new BusinessException("请至少选择一条预算进行下拨");
        }
        QueryBean queryBean = new QueryBean();
        queryBean.setCorpCode(userBean.getCorpCode());
        queryBean.setUserCode(userBean.getUserCode());
        // The same bean is reused for the cycle query below, so budgetUUID and allocateFlag are
        // also passed to queryBudgetCycleTypeDesc.
        queryBean.setCount(1);
        queryBean.addParam("allocateFlag",1);
        queryBean.addParam("budgetUUID", budgetUUID);
        List<Map> reportList = budgetAllocateDao.queryBudgetReport(queryBean);
        if (reportList == null || reportList.size() == 0) {
            throw new BusinessException("当前选择预算异常,请重新选择");
        }
        Map report = reportList.get(0);
        // Fields are turned into text with + "" and parsed by CheckUtil.getInteger; only the pair
        // collectFlag 1 with collectStatus 0 is refused.
        if (
            CheckUtil.getInteger(report.get("collectFlag") + "").intValue() == 1 &&  
            CheckUtil.getInteger(report.get("collectStatus") + "").intValue() == 0
        ) {
            throw new BusinessException("当前预算为汇总预算，请先汇总后重试!");
        }
        // statusCode is added on top of the params already set, and only the first returned row is
        // used in the comparison below.
        queryBean.addParam("statusCode", 1);
        List<Map> cycles = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
        if (cycles == null || cycles.size() == 0) {
            throw new BusinessException("当前预算周期无效");
        }
        // Integer.equals compares values, so a report cycleType of 3 against a first cycle of 3
        // passes, while 3 against 1 throws.
        if (
            !CheckUtil.getInteger(report.get("cycleType") + "")
                        .equals(CheckUtil.getInteger(cycles.get(0).get("cycleType") + ""))
        ) {
            throw new BusinessException("当前预算周期非最小预算周期，不能进行下拨操作!");
        }
        BudgetAllocate entity = new BudgetAllocate();
        // The entity is filled, including a new billUUID, before the report is loaded, because
        // that UUID is written into the report below.
        String info = checkEntityInfoParamMap(entity,report,userBean);
        BudgetReport budgetReport = budgetAllocateDao.getEntity(BudgetReport.class, budgetUUID);
        // A non-empty allocateUUID means the report is already linked to a bill, so each report
        // can feed at most one allocation.
        if (CheckUtil.isNotEmpty(budgetReport.getAllocateUUID())) {
            throw new BusinessException("当前预算已被处理");
        }
        // The report update and the bill insert run in the same transaction, so the link and the
        // bill are stored together.
        budgetReport.setAllocateUUID(entity.getBillUUID());
        budgetAllocateDao.update(budgetReport);
        budgetAllocateDao.insert(entity);
        // The flow gets the user's corp and user code, the bill's business code "95", its unit,
        // the bill code and the trade money.
        taskDao.startFlow(
            userBean.getCorpCode(),
            entity.getBusiCode(),
            entity.getUnitCode(),
            userBean.getUserCode(),
            90,
            entity.getBillCode(),
            entity.getTradeMoney()
        );
        // info is the summary returned by checkEntityInfoParamMap: both account numbers and names,
        // the planned payment date and the amount.
        budgetAllocateDao.insertTraceInfo(
            userBean,
            "budget_allocate_create",
            TraceUtil.CREATE,
            "预算下拨创建：" + info
        );
    }

    /**
     * Sets every bill field from the report and two account records looked up by code. Money goes
     * from the report's allocateAccountCode account (payer) to its accountCode account (receiver).
     * Either code being empty, the two being equal, or either lookup returning null throws. The
     * method returns the summary text used in the trace entry.
     */
    private String checkEntityInfoParamMap(
        BudgetAllocate entity,
        Map<String, Object> report,
        UserBean userBean
    ) {
        String corpCode = userBean.getCorpCode();
        Date now = new Date();
        String info = "";
        entity.setBillUUID(CheckUtil.getUUID());
        entity.setBudgetUUID((String) report.get("budgetUUID"));
        // The bill code comes from the DAO with corp code and prefix argument "B".
        entity.setBillCode(budgetAllocateDao.getBillCode(corpCode,"B"));
        entity.setCorpCode(corpCode);
        entity.setUnitCode((String) report.get("unitCode"));
        entity.setBusiCode("95");
        entity.setUserCode(userBean.getUserCode());
        entity.setCreateDate(now);
        String accountCode = String.valueOf(report.get("accountCode"));
        String allocateAccountCode = String.valueOf(report.get("allocateAccountCode"));
        if (CheckUtil.isEmpty(accountCode)) {
            throw new BusinessException("预算下拨接收账户值不存在");
        }
        if (CheckUtil.isEmpty(allocateAccountCode)) {
            throw new BusinessException("预算下拨总账户为空，请到系统参数设置后重试");
        }
        if (accountCode.equals(allocateAccountCode)) {
            throw new BusinessException("总账户和下拨账户不能为同一个");
        }
        // Both account lookups are scoped to the user's corp; the bean is reused for the second
        // lookup with accountCode set to the allocate account.
        QueryBean queryBean = new QueryBean();
        queryBean.setCorpCode(corpCode);
        queryBean.setCount(1);
        queryBean.addParam("accountCode", accountCode);
        Map accountInfo = accountInfoDao.getAccountInfo(queryBean);
        if (accountInfo == null) {
            throw new BusinessException("预算下拨接收账户异常");
        }
        queryBean.addParam("accountCode", allocateAccountCode);
        Map allocateAccountInfo = accountInfoDao.getAccountInfo(queryBean);
        if (allocateAccountInfo == null) {
            throw new BusinessException("预算下拨总账户异常");
        }
        // Payer fields, including currency and canal, are taken only from the allocate account
        // record.
        entity.setPayerName((String) allocateAccountInfo.get("accountName"));
        entity.setPayerAccount((String) allocateAccountInfo.get("accountCode"));
        entity.setPayerBank((String) allocateAccountInfo.get("depositName"));
        entity.setPayerBankType((String) allocateAccountInfo.get("bankType"));
        entity.setPayerProvince((String) allocateAccountInfo.get("provinceCode"));
        entity.setPayerProvinceName((String) allocateAccountInfo.get("provinceName"));
        entity.setPayerCity((String) allocateAccountInfo.get("cityCode"));
        entity.setPayerCityName((String) allocateAccountInfo.get("cityName"));
        entity.setCurrencyCode((String) allocateAccountInfo.get("currencyCode"));
        entity.setCurrencyName((String) allocateAccountInfo.get("currencyName"));
        entity.setCurrencyFlag(allocateAccountInfo.get("standardFlag") + "");
        entity.setCanalCode((String) allocateAccountInfo.get("canalCode"));
        info += "总账户账号:" + entity.getPayerAccount() + ",账户名:" + entity.getPayerName();
        // Receiver fields come from the report's own account; depositCode is the only extra field
        // copied for the receiver side.
        entity.setReceiveName((String) accountInfo.get("accountName"));
        entity.setReceiveAccount((String) accountInfo.get("accountCode"));
        entity.setReceiveBank((String) accountInfo.get("depositName"));
        entity.setReceiveBankType((String) accountInfo.get("bankType"));
        entity.setReceiveProvince((String) accountInfo.get("provinceCode"));
        entity.setReceiveProvinceName((String) accountInfo.get("provinceName"));
        entity.setReceiveCity((String) accountInfo.get("cityCode"));
        entity.setReceiveCityName((String) accountInfo.get("cityName"));
        entity.setDepositCode((String) accountInfo.get("depositCode"));
        info += ",下拨账号:" + entity.getReceiveAccount() + ",下拨账户名:" + entity.getReceiveName();
        entity.setWishTime(DateUtil.getWorkDate(now, -1, 1));
        // The trade money is the report's budgetMoney, turned into text and parsed by
        // CheckUtil.getDouble.
        entity.setTradeMoney(CheckUtil.getDouble((report.get("budgetMoney") + "")));
        entity.setShowMoney(" ");
        entity.setUrgentFlag(0);
        entity.setPrivateFlag(0);
        info += "计划支付日期:" + DateUtil.formatDate(entity.getWishTime()) +
            ",下拨金额:" + entity.getTradeMoney();
        // cityFlag is 0 when payer and receiver share a city code and 1 otherwise; bankFlag below
        // does the same with bank types.
        entity.setCityFlag(1);
        if (entity.getPayerCity().equals(entity.getReceiveCity())) {
            entity.setCityFlag(0);
        }
        entity.setBankFlag(1);
        if (entity.getPayerBankType().equals(entity.getReceiveBankType())) {
            entity.setBankFlag(0);
        }
        entity.setTradeUsage("");
        entity.setPostScript("");
        entity.setAbsInfo("");
        entity.setSerialID("");
        // The bill starts with status 10 and empty usage, postscript, abstract and serial fields.
        entity.setBillStatus(10);
        return info;
    }
}
