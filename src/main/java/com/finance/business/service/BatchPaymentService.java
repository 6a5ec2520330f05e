/*
 * Validates and stores batch-imported transfer rows for three business types: "1" turns each row
 * into a payment bill, while "2" (salary) and "3" (reimbursement) turn rows into details under a
 * shared header bill. Rows arrive as indexed parameters (id_0, unitName_0, tradeMoney_0, id_1 …),
 * and every loop reads index 0, 1, 2 … until id_i is absent. checkState runs first. It applies the
 * budget-control rules and writes one temporary row per payment line, or per grouped
 * salary/reimbursement line, under a UUID that it returns. insertEntityInfo then creates the
 * bills, reserves budget as in-transit money, starts workflows and writes trace and track logs.
 * The class-level @Transactional makes each public call one transaction, and the private helpers
 * run inside it.
 */
package com.finance.business.service;

import com.finance.account.entity.AccountInfo;
import com.finance.allocate.toolkit.MoneyUtil;
import com.finance.budget.dao.BudgetCountDao;
import com.finance.budget.dao.BudgetCycleDao;
import com.finance.budget.dao.BudgetSubjectDao;
import com.finance.budget.dao.BudgetUnitDao;
import com.finance.budget.entity.BudgetCount;
import com.finance.budget.entity.BudgetSubject;
import com.finance.budget.entity.BudgetTransit;
import com.finance.business.dao.BatchPaymentDao;
import com.finance.business.dao.DefrayalDao;
import com.finance.business.dao.PaymentDao;
import com.finance.business.dao.SalaryDao;
import com.finance.business.dao.SummaryDao;
import com.finance.business.entity.BacthTempInfo;
import com.finance.business.entity.PaymentInfo;
import com.finance.business.entity.SalaryDetail;
import com.finance.business.entity.SalaryInfo;
import com.finance.business.entity.SummaryDetail;
import com.finance.business.entity.SummaryInfo;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.common.entity.BalanceFlag;
import com.finance.exception.BusinessException;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.system.dao.SystemDao;
import com.finance.system.dao.TaskDao;
import com.finance.system.dao.UnitDao;
import com.finance.system.dao.UsageDao;
import com.finance.system.entity.AreaInfo;
import com.finance.system.entity.CurrencyInfo;
import com.finance.system.entity.DepositInfo;
import com.finance.system.entity.UnitInfo;
import com.finance.system.entity.UsageInfo;
import com.finance.toolkit.BankNumberUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.ChineseConvertUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.TraceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 批量转账业务服务类
 */
@Service("batchPaymentService")
@Transactional
public class BatchPaymentService {

    //批量转账Dao
    @Autowired
    private BatchPaymentDao batchPaymentDao;

    //系统设置Dao
    @Autowired
    private SystemDao systemDao;

    //转账支付Dao
    @Autowired
    private PaymentDao paymentDao;

    //员工工资Dao
    @Autowired
    private SalaryDao salaryDao;

    //员工报销Dao
    @Autowired
    private SummaryDao summaryDao;

    //收款用途Dao
    @Autowired
    private UsageDao usageDao;

    //预算周期Dao
    @Autowired
    private BudgetCycleDao budgetCycleDao;
    //预算单位Dao
    @Autowired
    private BudgetUnitDao budgetUnitDao;

    //预算科目Dao
    @Autowired
    private BudgetSubjectDao budgetSubjectDao;

    //工作流Dao
    @Autowired
    private TaskDao taskDao;

    //交易明细Dao
    @Autowired
    private DefrayalDao defrayalDao;

    /**
     * Used only by checkUnitAndAcc, to fetch the tree of units the current user manages.
     */
    @Autowired
    private UnitDao unitDao;
    
    //预算统计Dao
    @Autowired
    private BudgetCountDao budgetCountDao;

    /**
	 * 查询批量转账业务类型
	 * 
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryBusiType(QueryBean queryBean) {
		// Plain delegation; the DAO decides which business types the query returns.
		return batchPaymentDao.queryBusiType(queryBean);
	}

    /**
     * 检查批量业务里面的错误信息,无误方可插入临时表
     *
     * @param queryBean
     * @return
     */
    public String checkState(QueryBean queryBean) {
        // busiType selects the whole path below: "1" payment, "2" salary, "3" reimbursement. Any
        // other value leaves defineCode empty, writes no temp rows and returns an empty string.
        String busiType = (String) queryBean.getParam("busiType");
        String sign = (String) queryBean.getParam("sign");

        // Stays empty unless the type is 1, 2 or 3. Otherwise it becomes the batch key stored as
        // detailUUID on every temp row written by this call, and it is what the caller receives.
        String dUUID = "";
        // Filled only for types 2 and 3. insertBatchTempInfo then reads the row at index i from
        // this list instead of from the raw indexed parameters.
        List<Map> listGroup = new ArrayList<Map>();
        int i = 0;

        String defineCode = "";
        // Chooses which corporation setting tells whether this business type is under budget
        // control; the same keys are read again in insertPayment, insertSalary and insertSummary.
        if ("1".equals(busiType)) {
            defineCode = "payment_control";
        }
        if ("2".equals(busiType)) {
            defineCode = "salary_control";
        }
        if ("3".equals(busiType)) {
            defineCode = "summary_control";
        }
        Map<String, Object> defineMap = budgetUnitDao.queryIsControlBudget(queryBean.getCorpCode(), defineCode);

        // Budget rules run only when the setting exists. A "Y" value (any case) runs the full
        // per-row checks. Any other value only forbids budget subjects on the rows.
        if (!defineMap.isEmpty() && defineMap.size() > 0) {

            String defineValue = CheckUtil.getStringEmpty(defineMap.get("defineValue"));
            String id = "", subjectName = "", unitName = "";
            i = 0;
            if ("Y".equalsIgnoreCase(defineValue)) {
                // Walks rows 0, 1, 2 … until id_i is missing. Each row needs a known unit, and
                // that unit's budget status decides whether a subject is required, forbidden or
                // not needed.
                while ((id = (String) queryBean.getParam("id_" + i)) != null) {
                    unitName = (String) queryBean.getParam("unitName_" + i);

                    if (CheckUtil.isEmpty(unitName)) {
                        throw new FieldNullException("付款单位");
                    }

                    // Resolves the typed unit name within the corporation. A null result means the
                    // name is unknown, and the message shows the one-based row number i + 1.
                    Map<String, Object> unitMap = batchPaymentDao.getUnitCode(unitName, queryBean.getCorpCode());

                    if (unitMap == null) {
                        throw new BusinessException("添加明细第" + (i + 1) + "行单位名称输入有误！");
                    }
                    String select;
                    // A missing or empty status record means the unit has no budget. A subject on
                    // such a row is rejected, and a row without one is skipped. Either way the
                    // loop body is left, so collectMap is non-empty from here on.
                    Map<String, Object> collectMap = budgetUnitDao.queryStatusCode(CheckUtil.getStringEmpty(unitMap.get("unitCode")), queryBean.getCorpCode());
                    if (collectMap == null || collectMap.size() < 1) {
                        if (CheckUtil.isNotEmpty((String) queryBean.getParam("subjectName_" + i))) {
                            throw new BusinessException(queryBean.getParam("unitName_" + i) + "单位未启用预算，不可挂接预算科目");
                        }
                        if (CheckUtil.isEmpty((String) queryBean.getParam("subjectName_" + i))) {
                            i++;
                            continue;
                        }
                    }
                    // Only status 1 counts as budget-enabled. Any other status goes to the else
                    // branch, which treats the unit like one without a budget.
                    int statusCode = CheckUtil.getIntegerObj(collectMap.get("statusCode"));
                    if (statusCode == 1) {
                        // collectFlag is passed on to checkUnitBudgetCollectStatus, where a value
                        // of 1 makes the parent chain part of the check.
                        Integer collectFlag = EntityUtil.getIntegerValue(collectMap, "collectFlag");
                        subjectName = (String) queryBean.getParam("subjectName_" + i);

                        if (CheckUtil.isEmpty(subjectName)) {
                            throw new BusinessException(queryBean.getParam("unitName_" + i) + "单位已启用预算，须挂接预算科目");
                        }

                        // The subject name must resolve within the corporation. The count below
                        // then requires the unit to have that subject assigned in
                        // bgt_unit_subject.
                        Map<String, Object> subjectMap = batchPaymentDao.getSubjectCode(subjectName,
                                queryBean.getCorpCode());

                        if (subjectMap == null) {
                            throw new BusinessException("添加明细第" + (i + 1) + "预算科目输入有误！");
                        }

                        select = "select count(0) from bgt_unit_subject where corpCode=? and unitCode=? and subjectCode=?";
                        int unitSubject = batchPaymentDao.count(select, queryBean.getCorpCode(), unitMap
                                .get("unitCode"), subjectMap.get("subjectCode"));
                        if (unitSubject <= 0) {
                            throw new BusinessException("该单位尚未设置" + subjectName + "科目!");
                        }

                        // wishDate keeps the text form for the collect-status queries, and
                        // wishTime is the parsed date used for the cycle lookups. Both are reset
                        // to today when the day difference from now is negative, so a past wish
                        // date is checked against today's cycle.
                        String wishDate = (String) queryBean.getParam("wishTime_" + i);//统计用
                        Date wishTime = DateUtil.parseDate((String) queryBean.getParam("wishTime_" + i));//预期支付时间
                        Date nowTime = DateUtil.parseDate(DateUtil.getNow());
                        int day = DateUtil.getDayDiff(wishTime, nowTime);
                        if (day < 0) {
                            wishTime = nowTime;
                            wishDate = DateUtil.getNow();
                        }
                        //查询预算周期
                        List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
                        // The first entry of the descending cycle-type list supplies the cycleType
                        // put on queryBean. With cycleDate set to the wish date, queryBudgetCount
                        // then looks for a reported budget that covers that day. No cycle, or no
                        // budget row, stops the whole batch.
                        if (cycleList == null || cycleList.size() < 1) {
                            throw new BusinessException("当前无可用预算周期!");
                        }
                        Map cycle = cycleList.get(0);
                        Integer cycleTypeValue = CheckUtil.getIntegerObj(cycle.get("cycleType"));
                        queryBean.addParam("cycleType", cycleTypeValue);
                        queryBean.addParam("cycleDate", DateUtil.formatDate(wishTime));

                        List<Map> budgetCount = budgetCountDao.queryBudgetCount(queryBean);
                        if (budgetCount == null || budgetCount.size() < 1) {
                            throw new BusinessException(subjectName + "当前周期最小周期未上报预算");
                        }
                        //查询日常汇总情况
                        List<Map> budgetCycle = batchPaymentDao.queryBudgetCycle(queryBean.getCorpCode(), wishTime, wishTime);
                        // A separate lookup of summarised cycles for the corporation on the wish
                        // day. Its cycleType, not the one put on queryBean above, is the one the
                        // collect-status checks use.
                        if (budgetCycle == null || budgetCycle.size() < 1) {
                            throw new BusinessException(subjectName + "该预算周期尚未汇总!");
                        }

                        Integer cycleType = CheckUtil.getIntegerObj(budgetCycle.get(0).get("cycleType"));


                        // Counts enabled subjects assigned to this unit whose parent is the chosen
                        // subject. Any hit means the chosen subject is a summary (parent) subject,
                        // and it cannot be paid against directly.
                        select = "select count(1) from bgt_unit_subject a where a.unitCode = ? and a.corpCode = ? and a.subjectCode " +
                                "in (select subjectCode from bgt_budget_subject b where b.corpCode = ? and b.parentCode = ? and b.statusCode=1) ";

                        int parentUnitSubject = batchPaymentDao.count(select, unitMap.get("unitCode"),
                                queryBean.getCorpCode(), queryBean.getCorpCode(), subjectMap.get("subjectCode"));

                        if (parentUnitSubject > 0) {
                            throw new BusinessException(subjectName + "预算科目不能为汇总科目!");
                        }

                        // Throws when a unit above or below in the hierarchy has not finished
                        // collecting its budget for this cycle type and date.
                        checkUnitBudgetCollectStatus(queryBean.getCorpCode(), (String) unitMap.get("unitCode"), unitName, (String) unitMap
                                        .get("parentCode"), (String) subjectMap.get("subjectCode"), wishDate,
                                collectFlag, cycleType);

                    } else {
                        // The unit exists but its budget status is not 1, so a subject on the row
                        // is an error. Otherwise the row is accepted without budget checks.
                        if (CheckUtil.isNotEmpty((String) queryBean.getParam("subjectName_" + i))) {
                            throw new BusinessException(queryBean.getParam("unitName_" + i) + "单位未启用预算，不可挂接预算科目");
                        }
                        // The index must advance before continue, or the loop would read the same
                        // row forever.
                        i++;
                        continue;
                    }
                    i++;
                }
            } else {
                // Control is off, so a subject on any row is rejected; nothing else is validated
                // here.
                i = 0;
                while ((id = (String) queryBean.getParam("id_" + i)) != null) {
                    subjectName = (String) queryBean.getParam("subjectName_" + i);

                    if (CheckUtil.isNotEmpty(subjectName)) {
                        throw new BusinessException(queryBean.getParam("unitName_" + i) + "单位未启用预算，不可挂接预算科目");
                    }

                    i++;
                }
            }
        }

        // Payment rows become one temp row each and are read straight from the indexed parameters.
        // listGroup stays empty and is not read on this path.
        if ("1".equals(busiType)) {
            dUUID = EntityUtil.getUUID();
            i = 0;
            String detailUUID = "";
            while ((detailUUID = (String) queryBean.getParam("id_" + i)) != null) {

                insertBatchTempInfo(dUUID, queryBean, busiType, listGroup, i);

                i++;
            }

        } else if ("2".equals(busiType) || "3".equals(busiType)) {
            // Salary and reimbursement rows are first merged by unit, wish time and payer account.
            // Each temp row then shows the total per paying account and day, and i indexes groups,
            // not input rows.
            listGroup = groupByUnitPay(queryBean);
            dUUID = EntityUtil.getUUID();
            for (i = 0; i < listGroup.size(); i++) {
                insertBatchTempInfo(dUUID, queryBean, busiType, listGroup, i);
            }
        }

        return dUUID;
    }

    /**
     * Builds and inserts one BacthTempInfo row for index i. For type 1 it reads the raw
     * parameters; for types 2 and 3 it reads the grouped map at listGroup[i]. It validates the
     * unit and payer account and checks the user's rights over both. It then records whether a
     * workflow is configured, whether the amount exceeds the balance left after money already in
     * transit, and whether a matching bill already exists. queryBean is used as scratch space:
     * each row overwrites unitCode, payerAccount, wishTime and the other keys the DAO checks read.
     */
    private void insertBatchTempInfo(String dUUID, QueryBean queryBean,
                                     String busiType, List<Map> listGroup, int i) {
        String unitName;
        unitName = "1".equals(busiType) ? (String) queryBean.getParam("unitName_"
                + i) : (String) listGroup.get(i).get("unitName");

        if (CheckUtil.isEmpty(unitName)) {
            throw new FieldNullException("付款单位");
        }

        // For grouped rows the error names the unit instead of a row number, because one group may
        // stand for several input rows.
        Map<String, Object> unitMap = batchPaymentDao.getUnitCode(unitName,
                queryBean.getCorpCode());
        if (unitMap == null) {
            throw new BusinessException("1".equals(busiType) ? "添加明细第" + (i + 1) + "行单位名称输入有误！"
                    : "添加明细" + unitName + "单位名称输入有误！");
        }

        String payerAccount = "";
        payerAccount = "1".equals(busiType) ? (String) queryBean
                .getParam("payerAccount_" + i) : (String) listGroup.get(i)
                .get("payerAccount");

        if (CheckUtil.isEmpty(payerAccount)) {
            throw new FieldNullException("付款账号");
        }

        // Account codes are resolved within the corporation; the UUID from this map is what the
        // balance lookup below uses.
        Map<String, Object> accountMap = batchPaymentDao
                .getAccountUUID(payerAccount, queryBean.getCorpCode());
        if (accountMap == null) {
            throw new BusinessException("1".equals(busiType) ? "添加明细第" + (i + 1) + "行付款账号输入有误！"
                    : "添加明细" + payerAccount + "付款账号输入有误！");
        }
        //检查单位管理与付款账户授权、管理关系
        checkUnitAndAcc(queryBean, unitMap, accountMap, i);
        BacthTempInfo batchTemp = new BacthTempInfo();
        // batchId is the current number of temp rows plus one; for example, 12 stored rows give id
        // 13.
        batchTemp.setBatchId(batchPaymentDao.count(BacthTempInfo.class) + 1);
        batchTemp.setDetailUUID(dUUID);
        batchTemp.setUnitName(unitName);
        // checkUnitAndAcc has just set unitCode to an empty string on queryBean. It must be set
        // again here, before queryFlowInfo reads it, or the flow lookup would see no unit.
        queryBean.addParam("unitCode", unitMap.get("unitCode"));
        queryBean.addParam("busiCode", busiType);
        Map<String, Object> flowFlag = systemDao.queryFlowInfo(queryBean);
        // Any flow record for this unit and business code marks the row as needing workflow
        // (checkFlow 1); no record gives 0.
        if (flowFlag == null) {
            //0代表单位流程设置为否
            batchTemp.setCheckFlow(0);
        } else {
            //1代表单位流程设置为是
            batchTemp.setCheckFlow(1);
        }
        // For grouped rows tradeMoney is already the summed Double that groupByUnitPay stored.
        Double tradeMoney = "1".equals(busiType) ? CheckUtil
                .getDoubleObj(queryBean.getParam("tradeMoney_" + i))
                : CheckUtil.getDoubleObj(listGroup.get(i).get("tradeMoney"));
        Double accountBalance = 0.0;//可用余额
        Double billMoney = 0.0;//在途金额

        // Account record for the resolved account UUID. When it is null both balances stay 0.0, so
        // any positive amount is reported as exceeding the balance.
        Map<String, Object> accountInfo = systemDao
                .queryAccountPayment(queryBean.getCorpCode(), CheckUtil
                        .getIntegerObj(accountMap.get("accountUUID")));
        queryBean.addParam("unitUUID", unitMap.get("unitUUID"));
        queryBean.addParam("payerAccount", payerAccount);

        String balanceInfo = "1".equals(busiType) ? (String) queryBean
                .getParam("balanceFlag_" + i) : (String) listGroup.get(i)
                .get("balanceInfo");
        // balanceInfo is the typed name of the deduction type. Its typeCode "0" selects
        // accountBalance and "1" selects internalBalance; any other code leaves the balance at
        // zero.
        Map<String, Object> balanceMap = batchPaymentDao
                .getBalanceFlag(balanceInfo);
        if (balanceMap == null) {
            throw new BusinessException("1".equals(busiType) ? "添加明细第" + (i + 1)
                    + "行银行扣减余额输入有误！" : "添加明细" + balanceInfo + "银行扣减余额输入有误！");
        }

        if (accountInfo != null && "0".equals(balanceMap.get("typeCode"))) {
            accountBalance = CheckUtil.getDoubleObj(accountInfo
                    .get("accountBalance"));
        } else if (accountInfo != null
                && "1".equals(balanceMap.get("typeCode"))) {
            accountBalance = CheckUtil.getDoubleObj(accountInfo
                    .get("internalBalance"));
        }
        // unitUUID, payerAccount and balanceFlag are all placed on queryBean before checkTransit,
        // so the transit lookup runs with this row's values.
        queryBean.addParam("balanceFlag", CheckUtil.getStringEmpty(balanceMap
                .get("typeCode")));
        List<Map> bList = new ArrayList<Map>();
        // Each business type looks up its own in-transit bills, and the tradeMoney values of the
        // returned rows are summed into billMoney.
        if ("1".equals(busiType)) {
            bList = paymentDao.checkTransit(queryBean);
        } else if ("2".equals(busiType)) {
            bList = salaryDao.checkTransit(queryBean);
        } else if ("3".equals(busiType)) {
            bList = summaryDao.checkTransit(queryBean);
        }

        if (bList.size() > 0) {
            for (Map m : bList) {
                billMoney += CheckUtil.getDoubleObj(m.get("tradeMoney"));
            }
        }

        // 可用余额不足 但在途金额较多时 通过在途统计所有账户交易金额 计算超出金额
        if (tradeMoney > (accountBalance - billMoney)) {
            // Worked case: balance 1000, in transit 300, amount 800. Then 800 > 1000 − 300 = 700,
            // so messageFlag is 1 and the message reports 100 over. An amount of 700 or less gives
            // messageFlag 2. The row is stored either way.
            batchTemp.setMessageFlag(1);
            batchTemp.setMessage("当前" + balanceInfo + "可用余额"
                    + accountBalance + "元，在途金额" + billMoney + "元，合计已超出了账户余额"
                    + (tradeMoney - (accountBalance - billMoney)) + "元");
        } else {
            batchTemp.setMessageFlag(2);
        }

        // An empty wish time falls back to today before it is used for both the existing-bill
        // check and the stored date.
        String wishTime = "1".equals(busiType) ? CheckUtil
                .getStringEmpty(queryBean.getParam("wishTime_" + i))
                : (String) listGroup.get(i).get("wishTime");
        wishTime = CheckUtil.isEmpty(wishTime) ? DateUtil.getNow() : wishTime;
        queryBean.addParam("wishTime", wishTime);
        queryBean.addParam("receiveAccount",
                "1".equals(busiType) ? queryBean.getParam("receiveAccount_"
                        + i) : listGroup.get(i).get("receiveAccount"));
        // For grouped rows tradeMoney goes in as text, and receiveAccount may be a comma-joined
        // list from several input rows.
        queryBean.addParam("tradeMoney",
                "1".equals(busiType) ? queryBean.getParam("tradeMoney_" + i)
                        : CheckUtil.getStringEmpty(listGroup.get(i).get(
                        "tradeMoney")));
        // The existence check runs after wishTime, receiveAccount and tradeMoney have been put on
        // queryBean. A count above zero only flags the row (checkExist 1); it does not reject it.
        int count = 0;
        if ("1".equals(busiType)) {
            count = paymentDao.checkExist(queryBean);
        } else if ("2".equals(busiType)) {
            count = salaryDao.checkExist(queryBean);
        } else if ("3".equals(busiType)) {
            count = summaryDao.checkExist(queryBean);
        }
        if (count > 0) {
            batchTemp.setCheckExist(1);
        } else {
            batchTemp.setCheckExist(0);
        }
        batchTemp.setWishTime(CheckUtil.getDate(wishTime));
        batchTemp.setPayAccount(payerAccount);
        // Bank and business names for grouped rows come from the first input row of the group.
        batchTemp.setBankName("1".equals(busiType) ? (String) queryBean
                .getParam("payerBank_" + i) : (String) listGroup.get(i).get(
                "payerBank"));
        batchTemp.setBusiName("1".equals(busiType) ? (String) queryBean
                .getParam("busiName_" + i) : (String) listGroup.get(i).get(
                "busiName"));
        batchTemp.setTradeMoney(tradeMoney);
        batchPaymentDao.insert(batchTemp);
    }

    /**
     * Merges rows that share unit name, wish time and payer account into one map, adding their
     * amounts and joining receive accounts with commas. The first row of a group keeps its balance
     * type, payer bank and business name; later rows add only money and account. Example: rows (A,
     * W, acc1, 100, r1), (A, W, acc1, 50, r2) and (B, W, acc1, 30, r3) give two groups: A with 150
     * and "r1,r2", and B with 30 and "r3". Groups appear in the order their key is first seen.
     */
    private List<Map> groupByUnitPay(QueryBean queryBean) {
        List<Map> list = new ArrayList<Map>();
        int i = 0;
        String unitName = "", payerAccount = "";
        Double tradeMoney = 0.0;
        String wishTime = "", receiveAccount = "", balanceInfo = "", payerBank = "", busiName = "";

        String detailUUID = "";
        while ((detailUUID = (String) queryBean.getParam("id_" + i)) != null) {
            unitName = (String) queryBean.getParam("unitName_" + i);
            // The amount is parsed from text here, so the grouped tradeMoney is a Double that
            // later rows add onto.
            tradeMoney = CheckUtil.getDouble((String) queryBean
                    .getParam("tradeMoney_" + i));
            payerAccount = (String) queryBean.getParam("payerAccount_" + i);
            balanceInfo = (String) queryBean.getParam("balanceFlag_" + i);
            wishTime = (String) queryBean.getParam("wishTime_" + i);
            receiveAccount = (String) queryBean.getParam("receiveAccount_" + i);
            payerBank = (String) queryBean.getParam("payerBank_" + i);
            busiName = (String) queryBean.getParam("busiName_" + i);
            // An empty wish time becomes today before the comparison, so a blank row and a row
            // dated today fall into the same group.
            wishTime = CheckUtil.isEmpty(wishTime) ? DateUtil.getNow()
                    : wishTime;

            Map map = new HashMap();
            // For i > 0 the list always holds at least the group added by row 0. The scan stops at
            // the first matching group, or adds a new group after the last one fails to match.
            if (i > 0) {
                for (int j = 0; j < list.size(); j++) {
                    if (unitName.equals(list.get(j).get("unitName"))
                            && wishTime.equals(list.get(j).get("wishTime"))
                            && payerAccount
                            .equals(list.get(j).get("payerAccount"))) {
                        // Appends this row's account after the accounts already in the group, so
                        // accounts keep the order of the rows.
                        receiveAccount = list.get(j).get(
                                "receiveAccount")
                                + ","
                                + receiveAccount;
                        // tradeMoney now holds this row's amount plus the group's running total,
                        // and the sum replaces the group's value.
                        tradeMoney += CheckUtil.getDoubleObj(list.get(j).get(
                                "tradeMoney"));
                        list.get(j).put("receiveAccount", receiveAccount);
                        list.get(j).put("tradeMoney", tradeMoney);
                        break;
                    } else if (j == list.size() - 1) {
                        map.put("unitName", unitName);
                        map.put("tradeMoney", tradeMoney);
                        map.put("payerAccount", payerAccount);
                        map.put("balanceInfo", balanceInfo);
                        map.put("wishTime", wishTime);
                        map.put("receiveAccount", receiveAccount);
                        map.put("payerBank", payerBank);
                        map.put("busiName", busiName);
                        list.add(map);
                        break;
                    }
                }
            } else {
                // Row 0 always opens the first group without any comparison.
                map.put("unitName", unitName);
                map.put("tradeMoney", tradeMoney);
                map.put("payerAccount", payerAccount);
                map.put("balanceInfo", balanceInfo);
                map.put("wishTime", wishTime);
                map.put("receiveAccount", receiveAccount);
                map.put("payerBank", payerBank);
                map.put("busiName", busiName);
                list.add(map);
            }
            i++;
        }
        return list;
    }

    /**
     * 查询批量信息
     *
     * @param queryBean
     * @return
     */
    public List<Map> securityAlert(QueryBean queryBean) {
        // Plain delegation to the DAO.
        return batchPaymentDao.securityAlert(queryBean);
    }

    // 批量转账
    public void insertEntityInfo(Map<String, String> paramMap, UserBean userBean) {
        // Only the sign values "create" and "storage" change behaviour below. Any other value
        // still inserts bills, but sets no bill status, starts no flow and writes no trace log.
        String busiType = paramMap.get("busiType");
        String sign = paramMap.get("sign");

        // A busiType other than 1, 2 or 3 does nothing.
        if ("1".equals(busiType)) { // 转账制单
            insertPayment(paramMap, userBean, sign);
        } else if ("2".equals(busiType)) { // 员工工资
            insertSalary(paramMap, userBean, sign);
        } else if ("3".equals(busiType)) { // 员工报销
            insertSummary(paramMap, userBean, sign);
        }
    }

    // 转账制单
    private void insertPayment(Map<String, String> paramMap, UserBean userBean,
                               String sign) {
        // Creates one PaymentInfo per row, each with its own UUID and bill code. On create the
        // bill gets status 10 (unsubmitted), is checked against the budget, reserves in-transit
        // budget, and starts a workflow with trace and track entries. On storage it gets status 0
        // and code "--" and writes only a storage trace. The text returned by
        // checkEntityInfoParamMap becomes the trace message.
        String info = "";
        int i = 0;
        String detailUUID = "";
        while ((detailUUID = paramMap.get("id_" + i)) != null) {
            PaymentInfo entity = new PaymentInfo();
            // 设置billUUID
            entity.setBillUUID(EntityUtil.getUUID());
            entity.setCorpCode(userBean.getCorpCode());

            // 设置业务信息
            info = checkEntityInfoParamMap(entity, paramMap, userBean, i);

            // 生成编号
            entity.setBillCode(paymentDao.getBillCode(userBean.getCorpCode()));
            // A stored bill still draws a code from getBillCode above, then keeps "--" instead.
            if ("storage".equals(sign)) {
                entity.setBillCode("--");
            }
            entity.setUserCode(userBean.getUserCode());
            // 设置创建时间
            entity.setCreateTime(new Date());
            if ("create".equals(sign)) {
                // 设置单据状态为未提交
                entity.setBillStatus(10);
            }
            // 暂存时，单据状态为暂存
            if ("storage".equals(sign)) {
                // 设置单据状态为暂存
                entity.setBillStatus(0);
                // 设置暂存标志
                entity.setStorageFlag(0);
            }

            // 按参数设置及科目规则校验
            if ("create".equals(sign)) {
                // payment_control must be "Y" and the unit must have a budget record
                // (getBudgetUint not null) before a subject becomes mandatory and the budget is
                // checked.
                Map<String, Object> defineMap = budgetUnitDao.queryIsControlBudget(entity.getCorpCode(), "payment_control");
                String defineValue = CheckUtil.getStringEmpty(defineMap.get("defineValue"));
                if ("Y".equalsIgnoreCase(defineValue)) {
                    Map<String, Object> budgetMap = batchPaymentDao.getBudgetUint(entity.getCorpCode(), entity.getUnitCode());
                    if (budgetMap != null && CheckUtil.isEmpty(entity.getSubjectCode())) {
                        throw new BusinessException("添加明细第" + (i + 1) + "行单位已开启预算，请选择预算科目！");
                    }
                    if (budgetMap != null) {
                        // An empty QueryBean is enough here, because checkPaymentFlag finds a
                        // type-1 budget by unit and subject directly and never reads this bean for
                        // it.
                        QueryBean queryBean = new QueryBean();
                        checkPaymentFlag(entity.getBusiCode(), entity.getCorpCode(), entity.getUnitCode(), entity.getWishTime(), entity.getTradeMoney(), queryBean, entity.getSubjectCode());
                    }
                }
            }


            // The envelope is read without an index, so the same value is stored against every
            // bill of the batch.
            String envelope = paramMap.get("envelope");
            if (CheckUtil.isNotEmpty(envelope)) {
                paymentDao.insertCertEncryp(entity.getCorpCode(),
                        entity.getBillUUID(), envelope);
            }
            // Payment bills are stored with isNew 1 at once, unlike salary and reimbursement
            // headers, which use 3 until their loop ends.
            entity.setIsNew(1);
            // 插入单据
            paymentDao.insert(entity);
            // 插入在途
            if (CheckUtil.isNotEmpty(entity.getSubjectCode()) && "create".equals(sign)) {
                // A transit record is written only when a subject is set and the bill is
                // submitted; stored bills reserve nothing.
                BudgetTransit budgetTransit = new BudgetTransit();
                createBudgetTransit(budgetTransit, entity,
                        entity.getSubjectCode(), entity.getTradeMoney());
                paymentDao.insert(budgetTransit);
            }
            // 插入预算科目信息
            if (CheckUtil.isNotEmpty(entity.getSubjectCode())) {
                // The subject link is recorded whenever a subject is set, for stored bills as well
                // as submitted ones.
                defrayalDao.insertPaymentBudget(entity.getCorpCode(),
                        entity.getBillUUID(), entity.getSubjectCode(),
                        entity.getTradeMoney());
            }
            // 启动流程(提交时)
            if ("create".equals(sign)) {
                // The flow starts with type 1 and this bill's amount; the trace and track entries
                // below use the same bill code.
                taskDao.startFlow(entity.getCorpCode(), entity.getBusiCode(), entity.getUnitCode(),
                        userBean.getUserCode(), 1, entity.getBillCode(), entity.getTradeMoney());
                paymentDao.insertTraceInfo(userBean, "business_payment_create",
                        TraceUtil.CREATE, "转账支付制单：" + info, entity.getBillCode());
                paymentDao.insertBillTrack(userBean.getCorpCode(), "制单", userBean
                        .getUserName()
                        + "["
                        + userBean.getUserCode()
                        + "]"
                        + "转账支付制单成功，提交审核", entity.getBillCode());

            }
            // 记录暂存日志
            if ("storage".equals(sign)) {
                // A stored bill gets only this trace entry, with no track entry and no flow.
                paymentDao.insertTraceInfo(userBean, "business_payment_storage",
                        TraceUtil.STORAGE, "转账支付制单暂存：" + info, entity.getBillCode());
            }
            i++;
        }
    }

    // 员工工资
    private void insertSalary(Map<String, String> paramMap, UserBean userBean,
                              String sign) {
        // Turns each row into a salary detail under a header bill. Rows with the same begin date
        // of the wish time, unit, payer account and balance type share the header found by
        // getSalaryInfo. A new header is inserted with isNew 3, and an existing one has its totals
        // rewritten through sql. After all rows, updateSql sets every isNew 3 row to 1. The
        // workflow, create trace and track entry are written only when the header is new.
        String info = "";
        int i = 0;
        //修改为原有账号,除本次之外，将isNew置回1，更新业务总信息的托收金额，托收金额，人数。	
        String sql = "update bus_salary_info set tradeMoney = ?,showMoney = ?,workerNumber = ? where billUUID = ? and billCode  = ? ";
        // Runs once after the loop. Until then, headers inserted in this call carry isNew 3.
        String updateSql = "update bus_salary_info set isNew = 1 where isNew = 3";

        String detailUUID = "";
        while ((detailUUID = paramMap.get("id_" + i)) != null) {
            SalaryInfo entity = new SalaryInfo();
            SalaryDetail salaryDetail = new SalaryDetail();

            // Unit and balance type are resolved here, before checkEntityInfoParamMap, because the
            // header lookup needs the unitCode and the balance typeCode.
            if (CheckUtil.isEmpty(paramMap.get("unitName_" + i))) {
                throw new FieldNullException("付款单位");
            }
            Map<String, Object> unitMap = batchPaymentDao.getUnitCode(paramMap
                    .get("unitName_" + i), userBean.getCorpCode());
            if (unitMap == null) {
                throw new BusinessException("添加明细第" + (i + 1) + "行单位名称输入有误！");
            }

            if (CheckUtil.isEmpty(paramMap.get("balanceFlag_" + i))) {
                throw new FieldNullException("扣减余额");
            }
            Map<String, Object> balanceMap = batchPaymentDao
                    .getBalanceFlag(paramMap.get("balanceFlag_" + i));
            if (balanceMap == null) {
                throw new BusinessException("添加明细第" + (i + 1) + "行扣减余额输入有误！");
            }

            String wishTime = paramMap.get("wishTime_" + i);
            wishTime = CheckUtil.isEmpty(wishTime) ? DateUtil.getNow()
                    : wishTime;

            // The header is matched on the begin date of the wish time, the unit code, the payer
            // account and the balance typeCode.
            Map<String, Object> salaryInfoMap = batchPaymentDao.getSalaryInfo(DateUtil.getBeginDate(wishTime),
                    (String) unitMap.get("unitCode"), paramMap.get("payerAccount_" + i),
                    CheckUtil.getIntByObj(balanceMap.get("typeCode")));

            // With no header, a fresh UUID and bill code are made. With an existing header, its
            // UUID and code are reused, so this row's detail joins it.
            if (null == salaryInfoMap) {
                //如果不存在 设置billUUID
                entity.setBillUUID(EntityUtil.getUUID());
                //生成编号
                entity.setBillCode(salaryDao.getBillCode(userBean.getCorpCode()));
            } else {
                entity.setBillUUID((String) salaryInfoMap.get("billUUID"));
                entity.setBillCode((String) salaryInfoMap.get("billCode"));
            }
            entity.setCorpCode(userBean.getCorpCode());
            // Only a new stored header gets "--"; an existing header keeps its code even when
            // storing.
            if (null == salaryInfoMap && "storage".equals(sign)) {
                entity.setBillCode("--");
            }

            // Fills header and detail and returns the trace text. With an existing header it adds
            // this row's amount and one worker to the stored totals.
            info = checkEntityInfoParamMap(entity, salaryDetail, paramMap, userBean, i, salaryInfoMap);
            entity.setUserCode(userBean.getUserCode());
            entity.setCreateTime(new Date());
            // 正常制单时，单据状态为未提交
            if ("create".equals(sign)) {
                entity.setBillStatus(10);
            }
            // 暂存时，单据状态为暂存
            if ("storage".equals(sign)) {
                // 设置单据状态为暂存
                entity.setBillStatus(0);
                // 设置暂存标志
                entity.setStorageFlag(0);
            }
            // 设置退回标志
            Integer reFlag = CheckUtil.getInteger(paramMap.get("reFlag"));
            // A missing reFlag becomes 0. When the request carries a billUUID, that earlier bill
            // is given the same reFlag.
            if (CheckUtil.isEmpty(reFlag)) {
                reFlag = 0;
            }
            // 设置
            entity.setReFlag(reFlag);
            String oldBillUUID = paramMap.get("billUUID");
            if (CheckUtil.isNotEmpty(oldBillUUID)) {
                // 设置退回单状态已退回标志
                salaryDao.updateSalaryReFlag(userBean.getCorpCode(), oldBillUUID, reFlag);
            }

            // The envelope is stored against the header UUID, which may be a reused one.
            String envelope = paramMap.get("envelope");
            if (CheckUtil.isNotEmpty(envelope)) {
                paymentDao.insertCertEncryp(entity.getCorpCode(),
                        entity.getBillUUID(), envelope);
            }
            // A new header is inserted. An existing one has only tradeMoney, showMoney and
            // workerNumber rewritten; the other fields set on entity are not written to it.
            if (null == salaryInfoMap) {
                entity.setIsNew(3);
                salaryDao.insert(entity);
            } else {
                salaryDao.execute(sql, entity.getTradeMoney(), entity.getShowMoney(), entity.getWorkerNumber(), entity.getBillUUID(), entity.getBillCode());
            }

            //按参数及科目规则校验
            QueryBean queryBean = new QueryBean();
            // The budget check runs only on create with salary_control "Y". queryBean is prepared
            // for queryBudgetCount with status 1, and with the latest cycle type, the unit and the
            // wish date text when a cycle exists.
            if ("create".equals(sign)) {
                Map<String, Object> defineMap = budgetUnitDao.queryIsControlBudget(entity.getCorpCode(), "salary_control");
                String defineValue = CheckUtil.getStringEmpty(defineMap.get("defineValue"));
                if ("Y".equalsIgnoreCase(defineValue)) {
                    //通过查询周期判断当前是否在汇总后执行
                    queryBean.setCount(0);
                    queryBean.addParam("statusCode", 1);
                    queryBean.setCorpCode(entity.getCorpCode());
                    List<Map> cycleList = budgetCycleDao
                            .queryBudgetCycleTypeDesc(queryBean);
                    if (cycleList != null && cycleList.size() > 0) {
                        Map cycle = cycleList.get(0);
                        Integer cycleType = CheckUtil.getIntegerObj(cycle
                                .get("cycleType"));
                        queryBean.addParam("cycleType", cycleType);
                        queryBean.addParam("unitCode", entity.getUnitCode());
                        queryBean.addParam("cycleDate", paramMap
                                .get("wishTime_" + i));
                    }

                    // A unit with a budget record must have a subject on the detail. The check
                    // then uses the detail amount, not the header's accumulated total.
                    Map<String, Object> budgetMap = batchPaymentDao.getBudgetUint(entity.getCorpCode(), entity.getUnitCode());
                    if (budgetMap != null && CheckUtil.isEmpty(salaryDetail.getSubjectCode())) {
                        throw new BusinessException("添加明细第" + (i + 1) + "行单位已开启预算，请选择预算科目！");
                    }
                    if (budgetMap != null) {
                        checkPaymentFlag(entity.getBusiCode(),
                                entity.getCorpCode(), entity.getUnitCode(), entity
                                        .getWishTime(), salaryDetail.getTradeMoney(), queryBean, salaryDetail
                                        .getSubjectCode());
                    }
                }
            }

            salaryDetail.setDetailUUID(EntityUtil.getUUID());
            // The transit record is keyed on the header but holds the detail's amount and subject,
            // so one header can carry several transit records.
            if (CheckUtil.isNotEmpty(salaryDetail.getSubjectCode()) && "create".equals(sign)) {
                BudgetTransit budgetTransit = new BudgetTransit();
                createBudgetTransit(budgetTransit, entity, salaryDetail);
                paymentDao.insert(budgetTransit);
            }
            // 暂存时设置明细状态为暂存
            if ("storage".equals(sign)) {
                // The detail status was set to 10 in checkEntityInfoParamMap; storing changes it
                // to 0.
                salaryDetail.setBillStatus(0);
            }
            salaryDao.insert(salaryDetail);
            // 启动流程(提交时)
            if ("create".equals(sign) && null == salaryInfoMap) {

                // The flow starts only for a new header, so its amount is this single row's
                // amount. Rows added later to the same header raise the stored total but start no
                // further flow.
                taskDao.startFlow(entity.getCorpCode(), entity.getBusiCode(), entity.getUnitCode(),
                        userBean.getUserCode(), 2, entity.getBillCode(), entity.getTradeMoney());
                salaryDao.insertTraceInfo(userBean, "business_salary_create",
                        TraceUtil.CREATE, "员工工资制单：" + info, entity
                                .getBillCode());
                salaryDao.insertBillTrack(userBean.getCorpCode(), "制单", userBean.getUserName()
                        + "[" + userBean.getUserCode() + "]"
                        + "员工工资制单成功，提交审核", entity.getBillCode());
            }
            // 记录暂存日志
            if ("storage".equals(sign) && null == salaryInfoMap) {
                salaryDao.insertTraceInfo(userBean, "business_salary_storage",
                        TraceUtil.STORAGE, "员工工资制单暂存：" + info, entity
                                .getBillCode());
            }

            i++;
        }
        // Sets isNew to 1 on every salary header that still has 3, not only those inserted by this
        // call.
        salaryDao.execute(updateSql);
    }

    // 员工报销
    private void insertSummary(Map<String, String> paramMap, UserBean userBean,
                               String sign) {
        // Same path as insertSalary, for reimbursement rows. getSummaryInfo decides whether a
        // header is reused, details go through summaryDao, summary_control governs the budget
        // check, and the flow type is 3. updateSql clears isNew 3 on bus_summary_info after the
        // loop.
        String info = "";
        int i = 0;
        //修改为原有账号,除本次之外，将isNew置回1，更新业务总信息的托收金额，托收金额，人数。	
        String sql = "update bus_summary_info set tradeMoney = ?,showMoney = ?,workerNumber = ? where billUUID = ? and billCode  = ? ";
        String updateSql = "update bus_summary_info set isNew = 1 where isNew = 3 ";

        String detailUUID = "";
        while ((detailUUID = paramMap.get("id_" + i)) != null) {
            SummaryInfo entity = new SummaryInfo();
            SummaryDetail summaryDetail = new SummaryDetail();

            if (CheckUtil.isEmpty(paramMap.get("unitName_" + i))) {
                throw new FieldNullException("付款单位");
            }
            Map<String, Object> unitMap = batchPaymentDao.getUnitCode(paramMap
                    .get("unitName_" + i), userBean.getCorpCode());
            if (unitMap == null) {
                throw new BusinessException("添加明细第" + (i + 1) + "行单位名称输入有误！");
            }

            if (CheckUtil.isEmpty(paramMap.get("balanceFlag_" + i))) {
                throw new FieldNullException("扣减余额");
            }
            Map<String, Object> balanceMap = batchPaymentDao
                    .getBalanceFlag(paramMap.get("balanceFlag_" + i));
            if (balanceMap == null) {
                throw new BusinessException("添加明细第" + (i + 1) + "行扣减余额输入有误！");
            }

            String wishTime = paramMap.get("wishTime_" + i);
            wishTime = CheckUtil.isEmpty(wishTime) ? DateUtil.getNow()
                    : wishTime;

            // The header is matched on the same four values as for salary: begin date of the wish
            // time, unit, payer account and balance typeCode.
            Map<String, Object> summaryInfoMap = batchPaymentDao.getSummaryInfo(DateUtil.getBeginDate(wishTime), (String) unitMap
                    .get("unitCode"), paramMap.get("payerAccount_" + i), CheckUtil.getIntegerObj(balanceMap
                    .get("typeCode")));

            if (null == summaryInfoMap) {
                //如果不存在 设置billUUID
                entity.setBillUUID(EntityUtil.getUUID());
                //生成编号
                entity.setBillCode(summaryDao.getBillCode(userBean.getCorpCode()));
            } else {
                entity.setBillUUID((String) summaryInfoMap.get("billUUID"));
                entity.setBillCode((String) summaryInfoMap.get("billCode"));
            }
            entity.setCorpCode(userBean.getCorpCode());
            // Only a new stored header gets "--"; a reused header keeps its code.
            if (null == summaryInfoMap && "storage".equals(sign)) {
                entity.setBillCode("--");
            }

            // Fills header and detail; with an existing header the amount and worker count add to
            // the stored totals.
            info = checkEntityInfoParamMap(entity, summaryDetail, paramMap, userBean, i, summaryInfoMap);
            entity.setUserCode(userBean.getUserCode());
            entity.setCreateTime(new Date());
            // 正常制单时，单据状态为未提交
            if ("create".equals(sign)) {
                entity.setBillStatus(10);
            }
            // 设置单据状态为暂存
            if ("storage".equals(sign)) {
                // 设置单据状态为暂存
                entity.setBillStatus(0);
                // 设置暂存标志
                entity.setStorageFlag(0);
            }

            // 设置退回标志
            Integer reFlag = CheckUtil.getInteger(paramMap.get("reFlag"));
            // A missing reFlag becomes 0, and any earlier bill named by billUUID gets the same
            // value.
            if (CheckUtil.isEmpty(reFlag)) {
                reFlag = 0;
            }
            // 设置
            entity.setReFlag(reFlag);
            String oldBillUUID = paramMap.get("billUUID");
            if (CheckUtil.isNotEmpty(oldBillUUID)) {
                // 设置退回单状态已退回标志
                summaryDao.updateSummaryReFlag(userBean.getCorpCode(), oldBillUUID, reFlag);
            }

            String envelope = paramMap.get("envelope");
            if (CheckUtil.isNotEmpty(envelope)) {
                paymentDao.insertCertEncryp(entity.getCorpCode(),
                        entity.getBillUUID(), envelope);
            }

            // A new header is inserted with isNew 3. An existing one has only its three totals
            // rewritten.
            if (null == summaryInfoMap) {
                entity.setIsNew(3);
                summaryDao.insert(entity);
            } else {
                summaryDao.execute(sql, entity.getTradeMoney(), entity.getShowMoney(), entity.getWorkerNumber(), entity.getBillUUID(), entity.getBillCode());
            }

            //按参数及科目规则校验
            QueryBean queryBean = new QueryBean();
            // The budget check runs only on create with summary_control "Y". queryBean gets status
            // 1 and, when a cycle exists, the cycle type, unit and wish date text for
            // queryBudgetCount.
            if ("create".equals(sign)) {
                Map<String, Object> defineMap = budgetUnitDao.queryIsControlBudget(
                        entity.getCorpCode(), "summary_control");
                String defineValue = CheckUtil.getStringEmpty(defineMap
                        .get("defineValue"));
                if ("Y".equalsIgnoreCase(defineValue)) {
                    //通过查询周期判断当前是否在汇总后执行
                    queryBean.setCount(0);
                    queryBean.addParam("statusCode", 1);
                    queryBean.setCorpCode(entity.getCorpCode());
                    List<Map> cycleList = budgetCycleDao
                            .queryBudgetCycleTypeDesc(queryBean);
                    if (cycleList != null && cycleList.size() > 0) {
                        Map cycle = cycleList.get(0);
                        Integer cycleType = CheckUtil.getIntegerObj(cycle
                                .get("cycleType"));
                        queryBean.addParam("cycleType", cycleType);
                        queryBean.addParam("unitCode", entity.getUnitCode());
                        queryBean.addParam("cycleDate", paramMap
                                .get("wishTime_" + i));
                    }

                    Map<String, Object> budgetMap = batchPaymentDao.getBudgetUint(entity
                            .getCorpCode(), entity.getUnitCode());
                    if (budgetMap != null && CheckUtil.isEmpty(summaryDetail.getSubjectCode())) {
                        throw new BusinessException("添加明细第" + (i + 1) + "行单位已开启预算，请选择预算科目！");
                    }
                    if (budgetMap != null) {
                        checkPaymentFlag(entity.getBusiCode(),
                                entity.getCorpCode(), entity.getUnitCode(), entity
                                        .getWishTime(), summaryDetail.getTradeMoney(), queryBean,
                                summaryDetail.getSubjectCode());
                    }
                }
            }

            // The subject is checked on the detail, as in insertSalary.
            if (CheckUtil.isNotEmpty(summaryDetail.getSubjectCode()) && "create".equals(sign)) {
                BudgetTransit budgetTransit = new BudgetTransit();
                createBudgetTransit(budgetTransit, entity, summaryDetail);
                paymentDao.insert(budgetTransit);
            }

            // Here the detail UUID is set after the transit record is built. createBudgetTransit
            // reads no detail UUID, so the order does not change it.
            summaryDetail.setDetailUUID(EntityUtil.getUUID());
            // 暂存时设置明细状态为暂存
            if ("storage".equals(sign)) {
                summaryDetail.setBillStatus(0);
            }
            summaryDao.insert(summaryDetail);
            // 启动流程(提交时)
            if ("create".equals(sign) && null == summaryInfoMap) {
                taskDao.startFlow(entity.getCorpCode(), entity.getBusiCode(), entity.getUnitCode(),
                        userBean.getUserCode(), 3, entity.getBillCode(), entity.getTradeMoney());
                summaryDao.insertTraceInfo(userBean, "business_summary_create",
                        TraceUtil.CREATE, "员工报销制单：" + info, entity
                                .getBillCode());
                summaryDao.insertBillTrack(userBean.getCorpCode(), "制单", userBean.getUserName()
                        + "[" + userBean.getUserCode() + "]"
                        + "员工报销制单成功，提交审核", entity.getBillCode());

            }
            // 记录暂存日志
            if ("storage".equals(sign) && null == summaryInfoMap) {
                summaryDao.insertTraceInfo(userBean, "business_summary_storage",
                        TraceUtil.STORAGE, "员工报销制单暂存：" + info, entity
                                .getBillCode());
            }
            i++;
        }
        // Sets isNew to 1 on every reimbursement header that still has 3.
        summaryDao.execute(updateSql);
    }

    /**
     * Validates every field of payment row i against master data and copies it onto entity,
     * throwing at the first bad field; messages carry the one-based row number. Returns the
     * readable summary used as trace text. Side effect: an unknown trade usage is created as a new
     * usage record and linked to the unit and business type, and a known usage gets any missing
     * links added.
     */
    private String checkEntityInfoParamMap(PaymentInfo entity,
                                           Map<String, String> paramMap, UserBean userBean, int i) {
        StringBuffer info = new StringBuffer();

        // 取得付款单位
        String unitName = paramMap.get("unitName_" + i);
        if (CheckUtil.isEmpty(unitName)) {
            throw new FieldNullException("付款单位");
        }
        Map<String, Object> unitMap = batchPaymentDao.getUnitCode(unitName, entity.getCorpCode());

        if (unitMap == null) {
            throw new BusinessException("添加明细第" + (i + 1) + "行单位名称输入有误！");
        }

        // The unit is loaded as an entity by the UUID from the name lookup, and the unitCode comes
        // from that entity.
        UnitInfo unitInfo = paymentDao.getEntity(UnitInfo.class, CheckUtil.getIntegerObj(unitMap.get("unitUUID")));
        if (unitInfo == null) {
            throw new EntityLostException();
        }
        entity.setUnitCode(unitInfo.getUnitCode());
        info.append("付款单位：" + unitInfo.getUnitName());

        // 取得业务类型
        String busiCode = paramMap.get("busiType");
        if (CheckUtil.isEmpty(busiCode)) {
            throw new FieldNullException("业务类型");
        }
        // The business type must exist in the corporation; its name goes only into the trace text.
        Map<String, Object> busiInfo = batchPaymentDao.getBusiInfo(busiCode, entity.getCorpCode());
        if (busiInfo == null) {
            throw new EntityLostException();
        }
        entity.setBusiCode(busiCode);
        info.append("，业务类型：" + busiInfo.get("busiName"));

        // 取得付款账号
        String accountCode = paramMap.get("payerAccount_" + i);
        if (CheckUtil.isEmpty(accountCode)) {
            throw new FieldNullException("付款账号");
        }
        Map<String, Object> accountMap = batchPaymentDao.getAccountUUID(accountCode, entity
                .getCorpCode());
        if (accountMap == null) {
            throw new BusinessException("添加明细第" + (i + 1) + "行付款账号输入有误！");
        }
        Integer payerAccount = CheckUtil.getIntegerObj(accountMap
                .get("accountUUID"));

        // The account must exist in the same corporation, be enabled (statusCode 0 is rejected)
        // and be a direct bank account (directBank 0 is rejected).
        AccountInfo accountInfo = paymentDao.getEntity(
                AccountInfo.class, payerAccount);
        if (accountInfo == null
                || !accountInfo.getCorpCode().equals(entity.getCorpCode())) {
            throw new EntityLostException();
        }
        if (accountInfo.getStatusCode() == 0) {
            throw new BusinessException("该付款账号已禁用");
        }
        if (accountInfo.getDirectBank() == 0) {
            throw new BusinessException("该付款账号非银企直连帐号");
        }
        entity.setPayerAccount(accountCode);

        String payerName = paramMap.get("payerName_" + i);
        if (CheckUtil.isEmpty(payerName)) {
            throw new FieldNullException("付款户名");
        }
        // Payer name and payer bank must equal the account record exactly, so a typed value is
        // never silently replaced.
        if (!payerName.equals(accountInfo.getAccountName())) {
            throw new BusinessException("添加明细第" + (i + 1) + "行付款户名输入有误！");
        }
        entity.setPayerName(payerName);

        // The account's deposit code becomes payerBankType. cityFlag and bankFlag are later
        // derived from it.
        entity.setPayerBankType(accountInfo.getDepositCode());

        String payerBank = paramMap.get("payerBank_" + i);
        if (CheckUtil.isEmpty(payerBank)) {
            throw new FieldNullException("付款开户行");
        }
        if (!payerBank.equals(accountInfo.getDepositName())) {
            throw new BusinessException("添加明细第" + (i + 1) + "行付款开户行输入有误！");
        }
        entity.setPayerBank(payerBank);

        String bankType = paramMap.get("bankType_" + i);
        if (CheckUtil.isEmpty(bankType)) {
            throw new FieldNullException("银行类别");
        }
        Map<String, Object> bankTypeMap = batchPaymentDao.getBankTypeCode(
                bankType, entity.getCorpCode());
        if (bankTypeMap == null) {
            throw new BusinessException("添加明细第" + (i + 1) + "行银行类别输入有误！");
        }

        // The payer deposit code resolves the bank type and location. The bank type typed on the
        // row must equal the one behind that deposit code.
        DepositInfo payerDepositInfo = BankNumberUtil.getDepositInfo(accountInfo
                .getDepositCode());
        if (payerDepositInfo == null) {
            throw new BusinessException("联行号" + accountInfo.getDepositCode() + "未维护！");
        }
        if (!bankTypeMap.get("typeCode")
                .equals(payerDepositInfo.getBankType())) {
            throw new BusinessException("银行类别与开户行不一致！");
        }

        // Payer province and city come from the deposit code's city record, not from the account
        // record.
        entity.setPayerProvince(payerDepositInfo.getCityInfo().getProvCode());
        entity
                .setPayerProvinceName(payerDepositInfo.getCityInfo()
                        .getProvName());
        entity.setPayerCity(payerDepositInfo.getCityInfo().getCityCode());
        entity.setPayerCityName(payerDepositInfo.getCityInfo().getCityName());

        // 取得币别
        String currencyName = paramMap.get("currencyName_" + i);
        if (CheckUtil.isEmpty(currencyName)) {
            throw new FieldNullException("币别");
        }
        Map<String, Object> currentMap = batchPaymentDao.getCurrencyUUID(currencyName, entity
                .getCorpCode());
        if (currentMap == null) {
            throw new BusinessException("添加明细第" + (i + 1) + "行币别输入有误！");
        }
        Integer currencyUUID = CheckUtil.getIntegerObj(currentMap
                .get("currencyUUID"));

        // The currency must belong to the same corporation. Its code, Chinese name and depositCode
        // become the bill's currency fields.
        CurrencyInfo currencyInfo = paymentDao.getEntity(
                CurrencyInfo.class, currencyUUID);
        if (currencyInfo == null
                || !currencyInfo.getCorpCode().equals(entity.getCorpCode())) {
            throw new EntityLostException();
        }
        entity.setCurrencyCode(currencyInfo.getCurrencyCode());
        entity.setCurrencyName(currencyInfo.getChineseName());
        entity.setCurrencyFlag(currencyInfo.getDepositCode());

        String receiveAccount = paramMap.get("receiveAccount_" + i);
        if (CheckUtil.isEmpty(receiveAccount)) {
            throw new FieldNullException("收款账号");
        }
        // Receive account text is limited to 100 characters and must not equal the payer account
        // as an exact string.
        if (CheckUtil.isOverLength(receiveAccount, 100)) {
            throw new FieldLengthException("收款账号");
        }
        entity.setReceiveAccount(receiveAccount);
        if (entity.getPayerAccount().equals(receiveAccount)) {
            throw new BusinessException("付款帐号与收款帐号不能一致！");
        }
        String receiveName = paramMap.get("receiveName_" + i);
        if (CheckUtil.isEmpty(receiveName)) {
            throw new FieldNullException("收款账户名");
        }
        if (CheckUtil.isOverLength(receiveName, 200)) {
            throw new FieldLengthException("收款账户名");
        }
        entity.setReceiveName(receiveName);
        info.append("，付款方：" + accountInfo.getAccountCode() + " ("
                + accountInfo.getAccountName() + ")");
        info.append("，收款方：" + receiveAccount + " (" + receiveName + ")");

        String depositCode = paramMap.get("depositCode_" + i);
        // 收款联行号为空
        if (CheckUtil.isEmpty(depositCode)) {
            throw new FieldNullException("收款联行号");
        }
        if (CheckUtil.isOverLength(depositCode, 100)) {
            throw new FieldLengthException("收款联行号");
        }
        // The same depositCode text becomes both receiveBankType and depositCode. It drives the
        // payee location below and the cityFlag and bankFlag derivations.
        entity.setReceiveBankType(depositCode);
        // 收款开户行为空
        String receiveBank = paramMap.get("receiveBank_" + i);
        if (CheckUtil.isEmpty(receiveBank)) {
            throw new FieldNullException("收款开户行");
        }
        if (CheckUtil.isOverLength(receiveBank, 200)) {
            throw new FieldLengthException("收款开户行");
        }
        entity.setReceiveBank(receiveBank);
        entity.setDepositCode(depositCode);

        // 根据联行号获取所在省市
        DepositInfo payeeDepositInfo = BankNumberUtil
                .getDepositInfo(depositCode);
        // The payee deposit code must be known to BankNumberUtil, since province and city come
        // from it.
        if (payeeDepositInfo == null) {
            throw new BusinessException("联行号" + depositCode + "未维护！");
        }
        entity.setReceiveProvince(payeeDepositInfo.getCityInfo().getProvCode());
        entity.setReceiveProvinceName(payeeDepositInfo.getCityInfo()
                .getProvName());
        entity.setReceiveCity(payeeDepositInfo.getCityInfo().getCityCode());
        entity.setReceiveCityName(payeeDepositInfo.getCityInfo().getCityName());

        String wishTime = paramMap.get("wishTime_" + i);
        // The day difference is computed first. An empty wish time, or a negative difference, then
        // falls back to today. The stored date is DateUtil.getBeginDate of the resulting text.
        int day = DateUtil.getDayDiff(DateUtil.parseDate(wishTime), DateUtil
                .parseDate(DateUtil.getNow()));

        wishTime = CheckUtil.isEmpty(wishTime) || day < 0 ? DateUtil.getNow()
                : wishTime;
        if (CheckUtil.isOverLength(wishTime, 20)) {
            throw new FieldLengthException("计划支付日期");
        }
        entity.setWishTime(DateUtil.getBeginDate(wishTime));

        info.append("，计划支付日期：" + wishTime);

        // The trade interface code is looked up from the bank type's typeCode and must be
        // non-empty and at most 100 characters.
        String canalCode = (String) batchPaymentDao.getCanalCode((String) bankTypeMap.get("typeCode")).get("canalCode");
        if (CheckUtil.isEmpty(canalCode)) {
            throw new FieldNullException("交易接口");
        }
        if (CheckUtil.isOverLength(canalCode, 100)) {
            throw new FieldLengthException("交易接口");
        }
        entity.setCanalCode(canalCode);

        String tradeMoney = paramMap.get("tradeMoney_" + i);
        if (CheckUtil.isEmpty(tradeMoney)) {
            throw new FieldNullException("金额");
        }
        // Amount text over 18 characters is rejected before parsing. Text that does not parse then
        // fails with 金额格式错误.
        if (CheckUtil.isOverLength(tradeMoney, 18)) {
            throw new FieldLengthException("金额");
        }

        Double checkMoney = CheckUtil.getDouble(tradeMoney);
        if (CheckUtil.isEmpty(checkMoney)) {
            throw new BusinessException("金额格式错误");
        }
        entity.setTradeMoney(checkMoney);
        info.append("，金额(小写)：" + tradeMoney);

        String showMoney = paramMap.get("showMoney_" + i);
        // The written amount is taken as typed for payments. The salary and reimbursement variants
        // compute it from the number instead.
        if (CheckUtil.isEmpty(showMoney)) {
            throw new FieldNullException("金额(大写)");
        }
        if (CheckUtil.isOverLength(showMoney, 200)) {
            throw new FieldLengthException("金额(大写)");
        }
        entity.setShowMoney(showMoney);
        info.append("，金额(大写)：" + showMoney);

        //设置是否本地
        entity.setCityFlag(BankNumberUtil.getCityFlag(entity.getPayerBankType(),
                entity.getDepositCode()));
        // The urgency text is mapped to a typeCode through a lookup, and both a missing mapping
        // and an empty code are rejected.
        String urgentFlag = paramMap.get("urgentFlag_" + i);
        if (CheckUtil.isEmpty(urgentFlag)) {
            throw new FieldNullException("普通/紧急");
        }
        Map<String, Object> urgentMap = batchPaymentDao
                .getUrgentCode(urgentFlag);
        if (null == urgentMap) {
            throw new BusinessException("添加明细第" + (i + 1) + "行普通/紧急输入有误！");
        }
        Integer checkUrgentFlag = CheckUtil.getIntegerObj(urgentMap
                .get("typeCode"));
        if (CheckUtil.isEmpty(checkUrgentFlag)) {
            throw new BusinessException("是否加急参数错误");
        }
        entity.setUrgentFlag(checkUrgentFlag);

        // bankFlag compares the payer and payee deposit codes through BankNumberUtil.
        entity.setBankFlag(BankNumberUtil.getBankFlag(entity.getPayerBankType(), entity
                .getReceiveBankType()));

        // The public/private text is mapped the same way as urgency, to an Integer typeCode.
        String privateFlag = paramMap.get("privateFlag_" + i);
        if (CheckUtil.isEmpty(privateFlag)) {
            throw new FieldNullException("对公对私");
        }
        Map<String, Object> privateMap = batchPaymentDao
                .getPrivateCode(privateFlag);
        if (null == privateMap) {
            throw new BusinessException("添加明细第" + (i + 1) + "行对公对私输入有误！");
        }
        Integer checkPrivateFlag = CheckUtil.getIntegerObj(privateMap
                .get("typeCode"));
        if (CheckUtil.isEmpty(checkPrivateFlag)) {
            throw new BusinessException("对公对私参数错误");
        }
        entity.setPrivateFlag(checkPrivateFlag);

        String balanceFlag = paramMap.get("balanceFlag_" + i);
        if (CheckUtil.isEmpty(balanceFlag)) {
            throw new FieldNullException("扣减余额");
        }
        Map<String, Object> balanceMap = batchPaymentDao
                .getBalanceFlag(balanceFlag);
        if (balanceMap == null) {
            throw new BusinessException("添加明细第" + (i + 1) + "行扣减余额输入有误！");
        }
        Integer checkBalanceFlag = CheckUtil.getIntegerObj(balanceMap
                .get("typeCode"));

        entity.setBalanceFlag(checkBalanceFlag);
        // The BalanceFlag entity for the code is loaded only for its type name in the trace text.
        BalanceFlag objBalanceFlag = paymentDao.getEntity(
                BalanceFlag.class, checkBalanceFlag);
        info.append("，扣减余额：" + objBalanceFlag.getTypeName());

        // 设置转账用途
        String tradeUsage = paramMap.get("tradeUsage_" + i);
        // Usage is optional for payments and limited to 140 characters. The salary and
        // reimbursement variants require it and allow 200.
        if (CheckUtil.isOverLength(tradeUsage, 140)) {
            throw new FieldLengthException("用途");
        }
        entity.setTradeUsage(tradeUsage);
        info.append("，用途：" + tradeUsage);

        //通过 收款用途判断用途业务单位关系
        Map usageMap = CheckUtil.isEmpty(tradeUsage) ? null : usageDao.queryUsageInfo(entity.getCorpCode(), tradeUsage.trim());

        // Known usage: unit and business links are added only when their counts are zero, so
        // repeated rows add no duplicate links.
        if (null != usageMap) {
            String usageCode = EntityUtil.getStringValue(usageMap, "usageCode");
            // 存在用途判断单位业务关系  没有新增
            int unitCount = usageDao.countUnitInfo(entity.getCorpCode(), entity.getUnitCode(), usageCode);
            if (unitCount <= 0) {
                usageDao.saveUsageUnit(entity.getCorpCode(), usageCode, entity.getUnitCode());
            }
            int busiCount = usageDao.countUsageBusi(entity.getCorpCode(), entity.getBusiCode(), usageCode);
            if (busiCount <= 0) {
                usageDao.saveUsageBusi(entity.getCorpCode(), usageCode, entity.getBusiCode());
            }
        } else if (CheckUtil.isNotEmpty(tradeUsage)) {
            // 不存在用途 建立用途
            UsageInfo usageInfo = new UsageInfo();
            usageInfo.setCorpCode(userBean.getCorpCode());
            // The new usage code and show index both take the value from getUsageCodeMaxValue. The
            // usage is then linked to this business type and unit and logged.
            Integer usageCode = usageDao.getUsageCodeMaxValue(userBean.getCorpCode());
            usageInfo.setUsageCode(String.valueOf(usageCode));
            usageInfo.setHoldFlag(0);
            usageInfo.setStatusCode(1);
            usageInfo.setShowIndex(usageCode);
            usageInfo.setUsageName(tradeUsage.trim());
            usageDao.insert(usageInfo);

            // 业务关系
            usageDao.saveUsageBusi(entity.getCorpCode(), usageInfo.getUsageCode(), entity.getBusiCode());
            // 单位关系
            usageDao.saveUsageUnit(entity.getCorpCode(), usageInfo.getUsageCode(), entity.getUnitCode());

            usageDao.insertTraceInfo(userBean, "system_usage_index", TraceUtil.CREATE, "新增用途：(" + usageInfo.getUsageCode() + ")" + usageInfo.getUsageName());
        }

        String subjectName = paramMap.get("subjectName_" + i);
        // The subject is optional; when given it must resolve by name within the corporation.
        if (CheckUtil.isNotEmpty(subjectName)) {
            Map<String, Object> subjectMap = batchPaymentDao.getSubjectCode(subjectName, entity.getCorpCode());

            if (subjectMap == null) {
                throw new BusinessException("添加明细第" + (i + 1) + "预算科目输入有误！");
            }
            entity.setSubjectCode((String) subjectMap.get("subjectCode"));
        }
        return info.toString();
    }

    /**
     * Validates salary row i, filling the header (entity) with payer-side data and salaryDetail
     * with payee data, and returns the trace text. Unlike the payment variant, payer province,
     * city and currency come from the account record, and the written amount is computed. With an
     * existing header (salaryInfoMap not null) the header totals include the stored ones. Example:
     * stored tradeMoney 5000 and workerNumber 2 plus a row of 3000 give a header of 8000 with 3
     * workers and showMoney for 8000, while the detail keeps 3000.
     */
    private String checkEntityInfoParamMap(SalaryInfo entity,
                                           SalaryDetail salaryDetail, Map<String, String> paramMap,
                                           UserBean userBean, int i, Map<String, Object> salaryInfoMap) {
        StringBuffer info = new StringBuffer();

        // 取得付款单位
        String unitName = paramMap.get("unitName_" + i);
        if (CheckUtil.isEmpty(unitName)) {
            throw new FieldNullException("付款单位");
        }
        Map<String, Object> unitMap = batchPaymentDao.getUnitCode(unitName, entity.getCorpCode());
        if (unitMap == null) {
            throw new BusinessException("添加明细第" + (i + 1) + "行单位名称输入有误！");
        }
        UnitInfo unitInfo = salaryDao.getEntity(UnitInfo.class,
                CheckUtil.getIntegerObj(unitMap.get("unitUUID")));

        if (unitInfo == null) {
            throw new EntityLostException();
        }
        entity.setUnitCode(unitInfo.getUnitCode());
        info.append("所属单位：" + unitInfo.getUnitName());

        // 取得业务类型
        String busiCode = paramMap.get("busiType");
        if (CheckUtil.isEmpty(busiCode)) {
            throw new FieldNullException("业务类型");
        }
        Map<String, Object> busiInfo = batchPaymentDao.getBusiInfo(busiCode,
                entity.getCorpCode());
        if (busiInfo == null) {
            throw new EntityLostException();
        }
        entity.setBusiCode(busiCode);
        info.append("，业务类型：" + busiInfo.get("busiName"));

        // 取得付款账号
        String accountCode = paramMap.get("payerAccount_" + i);
        if (CheckUtil.isEmpty(accountCode)) {
            throw new FieldNullException("付款账号");
        }
        Map<String, Object> accountMap = batchPaymentDao.getAccountUUID(accountCode, entity.getCorpCode());
        if (accountMap == null) {
            throw new BusinessException("添加明细第" + (i + 1) + "行付款账号输入有误！");
        }
        Integer payerAccount = CheckUtil.getIntegerObj(accountMap
                .get("accountUUID"));

        AccountInfo accountInfo = salaryDao.getEntity(
                AccountInfo.class, payerAccount);

        if (accountInfo == null
                || !accountInfo.getCorpCode().equals(entity.getCorpCode())) {
            throw new EntityLostException();
        }
        if (accountInfo.getStatusCode() == 0) {
            throw new BusinessException("该付款账号已禁用");
        }
        if (accountInfo.getDirectBank() == 0) {
            throw new BusinessException("该付款账号非银企直连帐号");
        }

        entity.setAccountCode(accountCode);
        String payerName = paramMap.get("payerName_" + i);
        if (CheckUtil.isEmpty(payerName)) {
            throw new FieldNullException("付款户名");
        }
        if (!payerName.equals(accountInfo.getAccountName())) {
            throw new BusinessException("添加明细第" + (i + 1) + "行付款户名输入有误！");
        }
        entity.setAccountName(payerName);

        entity.setBankCode(accountInfo.getDepositCode());

        String payerBank = paramMap.get("payerBank_" + i);
        if (CheckUtil.isEmpty(payerBank)) {
            throw new FieldNullException("付款开户行");
        }
        if (!payerBank.equals(accountInfo.getDepositName())) {
            throw new BusinessException("添加明细第" + (i + 1) + "行付款开户行输入有误！");
        }
        entity.setBankName(payerBank);

        String bankType = paramMap.get("bankType_" + i);
        if (CheckUtil.isEmpty(bankType)) {
            throw new FieldNullException("银行类别");
        }
        Map<String, Object> bankTypeMap = batchPaymentDao.getBankTypeCode(bankType, entity.getCorpCode());
        if (bankTypeMap == null) {
            throw new BusinessException("添加明细第" + (i + 1) + "行银行类别输入有误！");
        }

        DepositInfo payerDepositInfo = BankNumberUtil.getDepositInfo(accountInfo.getDepositCode());
        if (payerDepositInfo == null) {
            throw new BusinessException("联行号" + accountInfo.getDepositCode() + "未维护！");
        }
        if (!bankTypeMap.get("typeCode").equals(payerDepositInfo.getBankType())) {
            throw new BusinessException("银行类别与开户行不一致！");
        }

        entity.setProvinceCode(accountInfo.getProvinceCode());

        // Province and city names are looked up in AreaInfo by the account's own area codes.
        AreaInfo provinceArea = salaryDao.getEntityByID(AreaInfo.class, entity.getCorpCode(), "areaCode", accountInfo.getProvinceCode());

        entity.setProvinceName(provinceArea.getAreaName());

        entity.setCityCode(accountInfo.getCityCode());

        AreaInfo cityArea = salaryDao.getEntityByID(AreaInfo.class, entity.getCorpCode(), "areaCode", accountInfo.getCityCode());

        entity.setCityName(cityArea.getAreaName());

        String currencyName = paramMap.get("currencyName_" + i);
        if (CheckUtil.isEmpty(currencyName)) {
            throw new FieldNullException("币别");
        }
        Map<String, Object> currentMap = batchPaymentDao.getCurrencyUUID(
                currencyName, entity.getCorpCode());
        if (currentMap == null) {
            throw new BusinessException("添加明细第" + (i + 1) + "行币别输入有误！");
        }

        // The currency comes from the account's currencyCode; the typed currency name is only
        // checked to exist.
        CurrencyInfo currencyInfo = salaryDao.getEntityByID(
                CurrencyInfo.class, entity.getCorpCode(),
                "currencyCode", accountInfo.getCurrencyCode());

        entity.setCurrencyFlag(currencyInfo.getDepositCode());

        //根据银行类别获取交易接口
        String canalCode = (String) batchPaymentDao.getCanalCode((String) bankTypeMap.get("typeCode")).get("canalCode");
        if (CheckUtil.isEmpty(canalCode)) {
            throw new FieldNullException("交易接口");
        }
        if (CheckUtil.isOverLength(canalCode, 100)) {
            throw new FieldLengthException("交易接口");
        }
        entity.setCanalCode(canalCode);

        String balanceFlag = paramMap.get("balanceFlag_" + i);
        if (CheckUtil.isEmpty(balanceFlag)) {
            throw new FieldNullException("扣减余额");
        }
        Map<String, Object> balanceMap = batchPaymentDao
                .getBalanceFlag(balanceFlag);
        if (balanceMap == null) {
            throw new BusinessException("添加明细第" + (i + 1) + "行扣减余额输入有误！");
        }
        Integer checkBalanceFlag = CheckUtil.getIntegerObj(balanceMap
                .get("typeCode"));

        entity.setBalanceFlag(checkBalanceFlag);
        BalanceFlag objBalanceFlag = salaryDao.getEntity(
                BalanceFlag.class, checkBalanceFlag);
        info.append("，扣减余额：" + objBalanceFlag.getTypeName());

        // The salary date is month text. Appending "-01" turns "YYYY-MM" into the first day of
        // that month. An empty value uses DateUtil.getNow().
        String salaryDate = paramMap.get("salaryDate_" + i);
        if (CheckUtil.isEmpty(salaryDate)) {
            // 如果工资日期为空 采用当前系统日期
            salaryDate = DateUtil.getNow();
        }
        if (CheckUtil.isOverLength(salaryDate, 20)) {
            throw new FieldLengthException("工资日期");
        }
        //将年月格式化为 yyyy-MM-dd 方便统一调用DateUtil方法
        entity.setSalaryDate(CheckUtil.getDate(salaryDate + "-01"));
        info.append(",工资日期：" + salaryDate);
        String wishTime = paramMap.get("wishTime_" + i);
        // The same wish-time rule as for payments: an empty value or a negative day difference
        // gives today.
        int day = DateUtil.getDayDiff(DateUtil.parseDate(wishTime), DateUtil.parseDate(DateUtil.getNow()));
        wishTime = CheckUtil.isEmpty(wishTime) || day < 0 ? DateUtil.getNow()
                : wishTime;
        if (CheckUtil.isOverLength(wishTime, 20)) {
            throw new FieldLengthException("计划支付日期");
        }
        entity.setWishTime(DateUtil.getBeginDate(wishTime));
        info.append("，计划支付日期：" + wishTime);

        String tradeMoney = paramMap.get("tradeMoney_" + i);
        if (CheckUtil.isEmpty(tradeMoney)) {
            throw new FieldNullException("金额");
        }
        if (CheckUtil.isOverLength(tradeMoney, 18)) {
            throw new FieldLengthException("金额");
        }
        Double checkMoney = CheckUtil.getDouble(tradeMoney);
        if (CheckUtil.isEmpty(checkMoney)) {
            throw new BusinessException("金额格式错误");
        }
        // With an existing header the row amount is added to the stored total.
        if (null == salaryInfoMap) {
            entity.setTradeMoney(checkMoney);
        } else {
            entity.setTradeMoney(checkMoney + CheckUtil.getDoubleObj(salaryInfoMap.get("tradeMoney")));
        }
        info.append("，金额(小写)：" + tradeMoney);

        // showMoney is the Chinese written form of this row's amount. With an existing header, the
        // header instead gets the written form of the new total, while the trace text uses the
        // row's form.
        String showMoney = ChineseConvertUtil.convertCN(checkMoney);
        if (CheckUtil.isEmpty(showMoney)) {
            throw new FieldNullException("金额(大写)");
        }
        if (CheckUtil.isOverLength(showMoney, 200)) {
            throw new FieldLengthException("金额(大写)");
        }
        if (null == salaryInfoMap) {
            entity.setShowMoney(showMoney);
        } else {
            entity.setShowMoney(ChineseConvertUtil.convertCN(checkMoney + CheckUtil.getDoubleObj(salaryInfoMap.get("tradeMoney"))));
        }
        info.append("，金额(大写)：" + showMoney);


        // The subject goes on the detail, not the header; insertSalary reads it from there for the
        // budget check and transit record.
        String subjectName = paramMap.get("subjectName_" + i);
        if (CheckUtil.isNotEmpty(subjectName)) {
            Map<String, Object> subjectMap = batchPaymentDao.getSubjectCode(subjectName, entity.getCorpCode());
            if (subjectMap == null) {
                throw new BusinessException("添加明细第" + (i + 1) + "预算科目输入有误！");
            }
            salaryDetail.setSubjectCode((String) subjectMap.get("subjectCode"));
        }

        // The detail takes the corporation and bill code from the header, so the caller must set
        // the bill code (new, reused or "--") first.
        salaryDetail.setCorpCode(entity.getCorpCode());
        salaryDetail.setBillCode(entity.getBillCode());

        //设置单位名称
        salaryDetail.setUnitName(unitName);

        String workerCode = paramMap.get("workerCode_" + i);
        if (CheckUtil.isOverLength(workerCode, 100)) {
            throw new FieldLengthException("员工工号");
        }
        salaryDetail.setWorkerCode(workerCode);

        String workerName = paramMap.get("workerName_" + i);
        if (CheckUtil.isOverLength(workerName, 100)) {
            throw new FieldLengthException("员工名称");
        }
        salaryDetail.setWorkerName(workerName);

        String receiveAccount = paramMap.get("receiveAccount_" + i);
        if (CheckUtil.isEmpty(receiveAccount)) {
            throw new FieldNullException("员工账号");
        }
        if (CheckUtil.isOverLength(accountCode, 100)) {
            throw new FieldLengthException("员工账号");
        }
        salaryDetail.setAccountCode(receiveAccount);

        String receiveName = paramMap.get("receiveName_" + i);
        if (CheckUtil.isEmpty(receiveName)) {
            throw new FieldNullException("账户名称");
        }
        if (CheckUtil.isOverLength(receiveName, 200)) {
            throw new FieldLengthException("账户名称");
        }
        salaryDetail.setAccountName(receiveName);

        // 收款开户行为空
        String receiveBank = paramMap.get("receiveBank_" + i);
        if (CheckUtil.isEmpty(receiveBank)) {
            throw new FieldNullException("开户行");
        }
        if (CheckUtil.isOverLength(receiveBank, 200)) {
            throw new FieldLengthException("开户行");
        }

        // 改由输入开户支行后自动获取联行号
        Map<String, Object> areaMap = salaryDao.getAreaData(receiveBank);

        // The receive bank name is looked up to get a deposit code. The name is stored as typed,
        // and province and city come from that deposit code.
        if (null == areaMap) {
            throw new BusinessException("添加明细第" + (i + 1) + "行收款开户行输入有误！");
        }
        salaryDetail.setDepositName(receiveBank);

        String depositCode = EntityUtil.getStringValue(areaMap, "depositCode");

        // 根据联行号获取所在省市
        DepositInfo depositInfo = BankNumberUtil.getDepositInfo(depositCode);

        String bankProvince = depositInfo.getCityInfo().getProvName();
        String bankCity = depositInfo.getCityInfo().getCityName();

        salaryDetail.setProvinceName(bankProvince);
        salaryDetail.setCityName(bankCity);
        salaryDetail.setDepositCode(depositCode);

        if (CheckUtil.isEmpty(tradeMoney)) {
            throw new FieldNullException("工资金额");
        }
        if (CheckUtil.isOverLength(tradeMoney, 20)) {
            throw new FieldLengthException("工资金额");
        }
        // The detail amount is the row amount alone, and its written form comes from MoneyUtil on
        // the raw text.
        Double realMoney = CheckUtil.getDouble(tradeMoney);
        if (realMoney == null) {
            throw new BusinessException("工资金额输入错误");
        }
        salaryDetail.setTradeMoney(realMoney);

        salaryDetail.setShowMoney(MoneyUtil.toChinese(tradeMoney));

        // cityFlag and bankFlag are taken from the row, defaulting to 0, rather than derived as
        // for payments.
        Integer cityFlag = CheckUtil.getInteger(paramMap.get("cityFlag_" + i));
        if (cityFlag == null) {
            cityFlag = 0;
        }
        salaryDetail.setCityFlag(cityFlag);

        Integer bankFlag = CheckUtil.getInteger(paramMap.get("bankFlag_" + i));
        if (bankFlag == null) {
            bankFlag = 0;
        }
        salaryDetail.setBankFlag(bankFlag);

        String tradeUsage = paramMap.get("tradeUsage_" + i);
        if (CheckUtil.isEmpty(tradeUsage)) {
            throw new FieldNullException("用途");
        }
        if (CheckUtil.isOverLength(tradeUsage, 200)) {
            throw new FieldLengthException("用途");
        }
        salaryDetail.setTradeUsage(tradeUsage);

        salaryDetail.setTradeMemo("");

        // Detail status 10; insertSalary changes it to 0 when storing.
        salaryDetail.setBillStatus(10);
        // The worker count is 1 for a new header, or the stored count plus one.
        if (null == salaryInfoMap) {
            entity.setWorkerNumber(1);
        } else {
            entity.setWorkerNumber(CheckUtil.getIntegerObj(salaryInfoMap.get("workerNumber")) + 1);
        }

        return info.toString();
    }

    /**
     * Mirrors the salary variant for reimbursement rows, writing the header and summaryDetail with
     * the same lookups and the same accumulation into an existing header. One difference:
     * summaryDate_i is read and stored through setSalaryDate after "-01" is appended. The other:
     * the row's written amount is computed from the raw text through getDoubleObj.
     */
    private String checkEntityInfoParamMap(SummaryInfo entity,
                                           SummaryDetail summaryDetail, Map<String, String> paramMap,
                                           UserBean userBean, int i, Map<String, Object> summaryInfoMap) {
        StringBuffer info = new StringBuffer();

        // 取得付款单位
        String unitName = paramMap.get("unitName_" + i);

        if (CheckUtil.isEmpty(unitName)) {
            throw new FieldNullException("付款单位");
        }
        Map<String, Object> unitMap = batchPaymentDao.getUnitCode(unitName, entity.getCorpCode());

        if (unitMap == null) {
            throw new BusinessException("添加明细第" + (i + 1) + "行单位名称输入有误！");
        }
        UnitInfo unitInfo = summaryDao.getEntity(UnitInfo.class, CheckUtil.getIntegerObj(unitMap
                .get("unitUUID")));

        if (unitInfo == null) {
            throw new EntityLostException();
        }
        entity.setUnitCode(unitInfo.getUnitCode());
        info.append("所属单位：" + unitInfo.getUnitName());

        // 取得业务类型
        String busiCode = paramMap.get("busiType");
        if (CheckUtil.isEmpty(busiCode)) {
            throw new FieldNullException("业务类型");
        }
        Map<String, Object> busiInfo = batchPaymentDao.getBusiInfo(busiCode, entity.getCorpCode());
        if (busiInfo == null) {
            throw new EntityLostException();
        }
        entity.setBusiCode(busiCode);
        info.append("，业务类型：" + busiInfo.get("busiName"));

        // 取得付款账号
        String accountCode = paramMap.get("payerAccount_" + i);
        if (CheckUtil.isEmpty(accountCode)) {
            throw new FieldNullException("付款账号");
        }
        Map<String, Object> accountMap = batchPaymentDao.getAccountUUID(accountCode, entity.getCorpCode());
        if (accountMap == null) {
            throw new BusinessException("添加明细第" + (i + 1) + "行付款账号输入有误！");
        }
        Integer payerAccount = CheckUtil.getIntegerObj(accountMap
                .get("accountUUID"));

        AccountInfo accountInfo = summaryDao.getEntity(
                AccountInfo.class, payerAccount);

        if (accountInfo == null
                || !accountInfo.getCorpCode().equals(entity.getCorpCode())) {
            throw new EntityLostException();
        }
        if (accountInfo.getStatusCode() == 0) {
            throw new BusinessException("该付款账号已禁用");
        }
        if (accountInfo.getDirectBank() == 0) {
            throw new BusinessException("该付款账号非银企直连帐号");
        }
        entity.setAccountCode(accountCode);
        String payerName = paramMap.get("payerName_" + i);
        if (CheckUtil.isEmpty(payerName)) {
            throw new FieldNullException("付款户名");
        }
        if (!payerName.equals(accountInfo.getAccountName())) {
            throw new BusinessException("添加明细第" + (i + 1) + "行付款户名输入有误！");
        }
        entity.setAccountName(payerName);
        entity.setBankCode(accountInfo.getDepositCode());
        String payerBank = paramMap.get("payerBank_" + i);
        if (CheckUtil.isEmpty(payerBank)) {
            throw new FieldNullException("付款开户行");
        }
        if (!payerBank.equals(accountInfo.getDepositName())) {
            throw new BusinessException("添加明细第" + (i + 1) + "行付款开户行输入有误！");
        }
        entity.setBankName(payerBank);

        String bankType = paramMap.get("bankType_" + i);
        if (CheckUtil.isEmpty(bankType)) {
            throw new FieldNullException("银行类别");
        }
        Map<String, Object> bankTypeMap = batchPaymentDao.getBankTypeCode(bankType, entity.getCorpCode());
        if (bankTypeMap == null) {
            throw new BusinessException("添加明细第" + (i + 1) + "行银行类别输入有误！");
        }
        DepositInfo payerDepositInfo = BankNumberUtil.getDepositInfo(accountInfo.getDepositCode());
        if (payerDepositInfo == null) {
            throw new BusinessException("联行号" + accountInfo.getDepositCode() + "未维护！");
        }
        if (!bankTypeMap.get("typeCode").equals(payerDepositInfo.getBankType())) {
            throw new BusinessException("银行类别与开户行不一致！");
        }
        entity.setProvinceCode(accountInfo.getProvinceCode());
        // Province and city names come from AreaInfo by the account's area codes, as in the salary
        // variant.
        AreaInfo provinceArea = summaryDao.getEntityByID(AreaInfo.class,
                entity.getCorpCode(), "areaCode", accountInfo
                        .getProvinceCode());

        entity.setProvinceName(provinceArea.getAreaName());
        entity.setCityCode(accountInfo.getCityCode());
        AreaInfo cityArea = summaryDao.getEntityByID(
                AreaInfo.class, entity.getCorpCode(), "areaCode",
                accountInfo.getCityCode());
        entity.setCityName(cityArea.getAreaName());
        String currencyName = paramMap.get("currencyName_" + i);
        if (CheckUtil.isEmpty(currencyName)) {
            throw new FieldNullException("币别");
        }
        Map<String, Object> currentMap = batchPaymentDao.getCurrencyUUID(
                currencyName, entity.getCorpCode());
        if (currentMap == null) {
            throw new BusinessException("添加明细第" + (i + 1) + "行币别输入有误！");
        }
        // The currency is taken from the account's currencyCode; the typed name is only checked to
        // exist.
        CurrencyInfo currencyInfo = summaryDao
                .getEntityByID(CurrencyInfo.class, entity.getCorpCode(), "currencyCode", accountInfo.getCurrencyCode());

        entity.setCurrencyFlag(currencyInfo.getDepositCode());

        //根据银行类别获取交易接口
        String canalCode = (String) batchPaymentDao.getCanalCode((String) bankTypeMap.get("typeCode")).get("canalCode");
        if (CheckUtil.isEmpty(canalCode)) {
            throw new FieldNullException("交易接口");
        }
        if (CheckUtil.isOverLength(canalCode, 100)) {
            throw new FieldLengthException("交易接口");
        }
        entity.setCanalCode(canalCode);

        String balanceFlag = paramMap.get("balanceFlag_" + i);
        if (CheckUtil.isEmpty(balanceFlag)) {
            throw new FieldNullException("扣减余额");
        }
        Map<String, Object> balanceMap = batchPaymentDao
                .getBalanceFlag(balanceFlag);
        if (balanceMap == null) {
            throw new BusinessException("添加明细第" + (i + 1) + "行扣减余额输入有误！");
        }
        Integer checkBalanceFlag = CheckUtil.getIntegerObj(balanceMap
                .get("typeCode"));

        entity.setBalanceFlag(checkBalanceFlag);
        BalanceFlag objBalanceFlag = summaryDao.getEntity(
                BalanceFlag.class, checkBalanceFlag);
        info.append("，扣减余额：" + objBalanceFlag.getTypeName());

        String summaryDate = paramMap.get("summaryDate_" + i);
        if (CheckUtil.isEmpty(summaryDate)) {
            // 如果报销日期为空 采用当前系统日期
            summaryDate = DateUtil.getNow();
        }
        if (CheckUtil.isOverLength(summaryDate, 20)) {
            throw new FieldLengthException("报销日期");
        }
        //将年月格式化为 yyyy-MM-dd 方便统一调用DateUtil方法
        entity.setSalaryDate(CheckUtil.getDate(summaryDate + "-01"));
        info.append(",报销日期：" + summaryDate);
        String wishTime = paramMap.get("wishTime_" + i);
        int day = DateUtil.getDayDiff(DateUtil.parseDate(wishTime), DateUtil.parseDate(DateUtil.getNow()));
        wishTime = CheckUtil.isEmpty(wishTime) || day < 0 ? DateUtil.getNow()
                : wishTime;
        if (CheckUtil.isOverLength(wishTime, 20)) {
            throw new FieldLengthException("计划支付日期");
        }
        entity.setWishTime(DateUtil.getBeginDate(wishTime));
        info.append("，计划支付日期：" + wishTime);
        String tradeMoney = paramMap.get("tradeMoney_" + i);
        if (CheckUtil.isEmpty(tradeMoney)) {
            throw new FieldNullException("金额");
        }
        if (CheckUtil.isOverLength(tradeMoney, 18)) {
            throw new FieldLengthException("金额");
        }
        Double checkMoney = CheckUtil.getDouble(tradeMoney);
        if (CheckUtil.isEmpty(checkMoney)) {
            throw new BusinessException("金额格式错误");
        }
        if (null == summaryInfoMap) {
            entity.setTradeMoney(checkMoney);
        } else {
            // With an existing header the row amount is added to the stored total.
            entity.setTradeMoney(checkMoney + CheckUtil.getDoubleObj(summaryInfoMap.get("tradeMoney")));
        }
        info.append("，金额(小写)：" + tradeMoney);

        String showMoney = ChineseConvertUtil.convertCN(CheckUtil.getDoubleObj(
                tradeMoney));
        if (CheckUtil.isEmpty(showMoney)) {
            throw new FieldNullException("金额(大写)");
        }
        if (CheckUtil.isOverLength(showMoney, 200)) {
            throw new FieldLengthException("金额(大写)");
        }
        if (null == summaryInfoMap) {
            entity.setShowMoney(showMoney);
        } else {
            // The header gets the written form of the new total, while the trace text keeps the
            // row's own form.
            entity.setShowMoney(ChineseConvertUtil.convertCN(checkMoney + CheckUtil.getDoubleObj(summaryInfoMap.get("tradeMoney"))));
        }
        info.append("，金额(大写)：" + showMoney);


        String subjectName = paramMap.get("subjectName_" + i);
        if (CheckUtil.isNotEmpty(subjectName)) {
            Map<String, Object> subjectMap = batchPaymentDao.getSubjectCode(subjectName, entity.getCorpCode());
            if (subjectMap == null) {
                throw new BusinessException("添加明细第" + (i + 1) + "预算科目输入有误！");
            }
            summaryDetail.setSubjectCode((String) subjectMap.get("subjectCode"));
        }

        summaryDetail.setCorpCode(entity.getCorpCode());
        summaryDetail.setBillCode(entity.getBillCode());

        //设置单位名称
        summaryDetail.setUnitName(unitName);

        String workerCode = paramMap.get("workerCode_" + i);
        if (CheckUtil.isOverLength(workerCode, 100)) {
            throw new FieldLengthException("员工工号");
        }
        summaryDetail.setWorkerCode(workerCode);

        String workerName = paramMap.get("workerName_" + i);

        if (CheckUtil.isOverLength(workerName, 100)) {
            throw new FieldLengthException("员工名称");
        }
        summaryDetail.setWorkerName(workerName);

        String receiveAccount = paramMap.get("receiveAccount_" + i);
        if (CheckUtil.isEmpty(receiveAccount)) {
            throw new FieldNullException("员工账号");
        }
        if (CheckUtil.isOverLength(accountCode, 100)) {
            throw new FieldLengthException("员工账号");
        }
        summaryDetail.setAccountCode(receiveAccount);

        String receiveName = paramMap.get("receiveName_" + i);
        if (CheckUtil.isEmpty(receiveName)) {
            throw new FieldNullException("账户名称");
        }
        if (CheckUtil.isOverLength(receiveName, 200)) {
            throw new FieldLengthException("账户名称");
        }
        summaryDetail.setAccountName(receiveName);

        // 收款开户行为空
        String receiveBank = paramMap.get("receiveBank_" + i);
        if (CheckUtil.isEmpty(receiveBank)) {
            throw new FieldNullException("开户行");
        }
        if (CheckUtil.isOverLength(receiveBank, 200)) {
            throw new FieldLengthException("开户行");
        }

        // 改由输入开户支行后自动获取联行号
        Map<String, Object> areaMap = salaryDao.getAreaData(receiveBank);
        // The receive bank lookup goes through salaryDao here as well, and its depositCode
        // supplies province and city.
        if (null == areaMap) {
            throw new BusinessException("添加明细第" + (i + 1) + "行收款开户行输入有误！");
        }
        summaryDetail.setDepositName(receiveBank);


        String depositCode = EntityUtil.getStringValue(areaMap, "depositCode");

        // 根据联行号获取所在省市
        DepositInfo depositInfo = BankNumberUtil.getDepositInfo(depositCode);

        String bankProvince = depositInfo.getCityInfo().getProvName();
        String bankCity = depositInfo.getCityInfo().getCityName();

        summaryDetail.setProvinceName(bankProvince);
        summaryDetail.setCityName(bankCity);
        summaryDetail.setDepositCode(depositCode);
        if (CheckUtil.isEmpty(tradeMoney)) {
            throw new FieldNullException("报销金额");
        }
        if (CheckUtil.isOverLength(tradeMoney, 20)) {
            throw new FieldLengthException("报销金额");
        }
        Double realMoney = CheckUtil.getDouble(tradeMoney);
        if (realMoney == null) {
            throw new BusinessException("报销金额输入错误");
        }
        // The detail keeps the row amount alone, whatever the header total is.
        summaryDetail.setTradeMoney(realMoney);
        summaryDetail.setShowMoney(MoneyUtil.toChinese(tradeMoney));

        Integer cityFlag = CheckUtil.getInteger(paramMap.get("cityFlag_" + i));
        if (cityFlag == null) {
            cityFlag = 0;
        }
        summaryDetail.setCityFlag(cityFlag);

        Integer bankFlag = CheckUtil.getInteger(paramMap.get("bankFlag_" + i));
        if (bankFlag == null) {
            bankFlag = 0;
        }
        summaryDetail.setBankFlag(bankFlag);

        String tradeUsage = paramMap.get("tradeUsage_" + i);
        if (CheckUtil.isEmpty(tradeUsage)) {
            throw new FieldNullException("用途");
        }
        if (CheckUtil.isOverLength(tradeUsage, 200)) {
            throw new FieldLengthException("用途");
        }
        summaryDetail.setTradeUsage(tradeUsage);

        summaryDetail.setTradeMemo("");

        summaryDetail.setBillStatus(10);
        // The worker count is 1 for a new header, or the stored count plus one.
        if (null == summaryInfoMap) {
            entity.setWorkerNumber(1);
        } else {
            entity.setWorkerNumber(CheckUtil.getIntegerObj(summaryInfoMap.get("workerNumber")) + 1);
        }

        return info.toString();
    }

    /**
     * Reserves budget for one bill. It finds the budget count row, checks the date and pairing,
     * optionally checks the remaining amount, then adds the amount to transitMoney on this row and
     * on matching rows of the other cycle types. Type 1 finds the budget by unit and subject.
     * Types 2 and 3 use queryBudgetCount with the caller's queryBean plus subjectCode and take the
     * first result, and they return at once when no subject is given.
     */
    private void checkPaymentFlag(String busiCode, String corpCode, String unitCodes,
                                  Date wishTime, Double tradeMoney, QueryBean queryBean, String subjectCodes) {
        String subjectCode = subjectCodes;
        if ("2".equals(busiCode) || "3".equals(busiCode)) {
            if (null == subjectCode) {
                return;
            }
            queryBean.addParam("subjectCode", subjectCode);
        }
        Map budgetMap = new HashMap();
        if ("1".equals(busiCode)) {
            budgetMap = batchPaymentDao.getBudgetUUID(corpCode, unitCodes, subjectCode);

        } else {
            List<Map> budgetCountList = budgetCountDao.queryBudgetCount(queryBean);
            budgetMap = budgetCountList.get(0);
        }

        String budgetUUID = (String) budgetMap.get("budgetUUID");

        // The count row is loaded by the budgetUUID of the map found above, within the
        // corporation.
        BudgetCount budgetCount = paymentDao.getEntityByID(BudgetCount.class, corpCode, "budgetUUID", budgetUUID);

        // With no status record nothing is reserved. A status other than 1, or a subject with no
        // control settings, also returns without change.
        Map<String, Object> statusCode = budgetUnitDao.queryStatusCode(unitCodes, corpCode);
        if (statusCode == null || statusCode.size() < 1) {
            // 未数据即是直接付款的
            return;
        }

        Integer statusCodeValue = CheckUtil.getIntegerObj(statusCode.get("statusCode"));
        if (statusCodeValue == 1) {
            Map<String, Object> controlFlagMap = budgetSubjectDao.checkControlFlag(subjectCode, corpCode);
            if (controlFlagMap == null) {
                return;
            }
            Integer controlFlagValue = CheckUtil.getIntegerObj(controlFlagMap.get("controlFlag"));

            if (null != statusCodeValue && statusCodeValue == 1) {
                // No count row at this point means the unit has no reported budget for the
                // subject.
                if (budgetCount == null) {

                    throw new BusinessException("请上报预算，或取消控制");
                }
                Date createDate = wishTime;
                // The wish time must lie between the count row's start and end dates; a date after
                // the end or before the start throws.
                if (createDate.after(budgetCount.getEndDate()) || createDate.before(budgetCount.getStartDate())) {
                    throw new BusinessException("超出当前科目预算周期");
                }

                String unitCode = unitCodes;
                // The count row must belong to the same unit and subject as the bill.
                if (!budgetCount.getUnitCode().equals(unitCode)) {
                    throw new BusinessException("申请单位");
                }
                budgetCount.setUnitCode(unitCode);

                if (!budgetCount.getSubjectCode().equals(subjectCode)) {
                    throw new BusinessException("预算科目");
                }
                budgetCount.setSubjectCode(subjectCode);

                Double paymentMoney = tradeMoney;

                // The amount is checked only when controlFlag is 1: remaining = budget + addition
                // − (confirmed + transit). Example: 1000 + 200 − (500 + 300) = 400, so 450 throws
                // and 400 passes. With any other flag the amount is reserved without a limit.
                if (null != controlFlagValue && controlFlagValue == 1) {
                    Double money = budgetCount.getBudgetMoney() + budgetCount.getAdditionMoney()
                            - (budgetCount.getConfirmMoney() + budgetCount.getTransitMoney());

                    if (paymentMoney > money) {
                        throw new BusinessException("转账金额大于科目余额");
                    }
                }

                // The reservation is made for either flag value, and updateFatherMoney then
                // repeats it on the other cycle types.
                budgetCount.setTransitMoney(budgetCount.getTransitMoney() + paymentMoney);
                paymentDao.update(budgetCount);
                updateFatherMoney(budgetCount, paymentMoney, wishTime);
            }
        }
    }

    /**
     * Adds the reserved amount to transitMoney of every budget count row for the same corporation,
     * unit and subject whose dates cover createDate, in each active cycle type except the one
     * checkPaymentFlag already updated. Example: with cycle types 1, 2 and 3 active and the count
     * row of type 2, the rows of types 1 and 3 covering the date each grow by the amount.
     */
    private void updateFatherMoney(BudgetCount budgetCount, Double paymentMoney, Date createDate) {
        QueryBean queryBean = new QueryBean();
        queryBean.setCorpCode(budgetCount.getCorpCode());
        queryBean.addParam("statusCode", "1");
        queryBean.setCount(0);
        List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
        for (Map cycle : cycleList) {
            Integer cType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
            //对于个人预算需要更新所有预算周期相关联的预算（除提交的周期）
            if (cType.intValue() == budgetCount.getCycleType().intValue()) {
                continue;
            }
            String sql = "update bgt_budget_count set transitMoney=transitMoney+? where corpCode=? and unitCode=? and cycleType=? and startDate<=? and endDate>=? and subjectCode=?";
            paymentDao.execute(sql, paymentMoney, budgetCount.getCorpCode(),
                    budgetCount.getUnitCode(), cType,
                    createDate, createDate, budgetCount.getSubjectCode());
        }
    }

    /**
     * Copies the bill's parties, date and amount into a transit record. The billType is 3 here, 4
     * in the salary version and 5 in the reimbursement version, which tells the sources apart.
     */
    private void createBudgetTransit(BudgetTransit budgetTransit, PaymentInfo entity, String subjectCode, Double budgetTradeMoney) {
        budgetTransit.setLinkUUID(CheckUtil.getUUID());
        budgetTransit.setInviteUUID(entity.getBillUUID());
        budgetTransit.setUserCode(entity.getUserCode());
        budgetTransit.setCorpCode(entity.getCorpCode());
        budgetTransit.setUnitCode(entity.getUnitCode());
        budgetTransit.setSubjectCode(subjectCode);
        budgetTransit.setCreateDate(new Date());
        budgetTransit.setExecuteDate(entity.getWishTime());
        budgetTransit.setExecuteMoney(budgetTradeMoney);
        budgetTransit.setBillType(3);
        budgetTransit.setBillCode(entity.getBillCode());
        budgetTransit.setPayerAccount(entity.getPayerAccount());
        budgetTransit.setPayerBank(entity.getPayerBank());
        budgetTransit.setPayerName(entity.getPayerName());
        budgetTransit.setReceiveAccount(entity.getReceiveAccount());
        budgetTransit.setReceiveBank(entity.getReceiveBank());
        budgetTransit.setReceiveName(entity.getReceiveName());
        budgetTransit.setDeliverMemo(entity.getTradeMemo());
    }

    /**
     * Salary version: amount and subject come from the detail, payer data from the header. Receive
     * fields are left unset because payees live on the details.
     */
    private void createBudgetTransit(BudgetTransit budgetTransit, SalaryInfo entity, SalaryDetail salaryDetail) {
        budgetTransit.setLinkUUID(CheckUtil.getUUID());
        budgetTransit.setInviteUUID(entity.getBillUUID());
        budgetTransit.setUserCode(entity.getUserCode());
        budgetTransit.setCorpCode(entity.getCorpCode());
        budgetTransit.setUnitCode(entity.getUnitCode());
        budgetTransit.setSubjectCode(salaryDetail.getSubjectCode());
        budgetTransit.setCreateDate(new Date());
        budgetTransit.setExecuteDate(entity.getWishTime());
        budgetTransit.setExecuteMoney(salaryDetail.getTradeMoney());
        budgetTransit.setBillType(4);
        budgetTransit.setBillCode(entity.getBillCode());
        budgetTransit.setPayerAccount(entity.getAccountCode());
        budgetTransit.setPayerBank(entity.getBankName());
        budgetTransit.setPayerName(entity.getAccountName());
        budgetTransit.setDeliverMemo(entity.getTradeMemo());
    }

    /**
     * Reimbursement version: the same fields as the salary version, with billType 5.
     */
    private void createBudgetTransit(BudgetTransit budgetTransit, SummaryInfo entity, SummaryDetail summaryDetail) {
        budgetTransit.setLinkUUID(CheckUtil.getUUID());
        budgetTransit.setInviteUUID(entity.getBillUUID());
        budgetTransit.setUserCode(entity.getUserCode());
        budgetTransit.setCorpCode(entity.getCorpCode());
        budgetTransit.setUnitCode(entity.getUnitCode());
        budgetTransit.setSubjectCode(summaryDetail.getSubjectCode());
        budgetTransit.setCreateDate(new Date());
        budgetTransit.setExecuteDate(entity.getWishTime());
        budgetTransit.setExecuteMoney(summaryDetail.getTradeMoney());
        budgetTransit.setBillType(5);
        budgetTransit.setBillCode(entity.getBillCode());
        budgetTransit.setPayerAccount(entity.getAccountCode());
        budgetTransit.setPayerBank(entity.getBankName());
        budgetTransit.setPayerName(entity.getAccountName());
        budgetTransit.setDeliverMemo(entity.getTradeMemo());
    }

    /**
     * Loads one salary bill for display. With a subject it adds subjectName and, when an active
     * cycle exists, subjectBalanceList for the unit, subject, first cycle type and the bill's wish
     * time; an unknown subject throws. Bill track and flow details are added whenever the bill is
     * found, and null is returned when it is not.
     */
    public Map<String, Object> getSalaryEntityInfo(QueryBean queryBean) {
        Map<String, Object> data = salaryDao.getEntityInfo(queryBean);

        if (data != null) {
            String corpCode = EntityUtil.getStringValue(data, "corpCode");
            String billCode = EntityUtil.getStringValue(data, "billCode");

            String subjectCode = EntityUtil.getStringValue(data, "subjectCode");

            if (CheckUtil.isNotEmpty(subjectCode)) {
                BudgetSubject budgetSubject = budgetSubjectDao
                        .getSubjectBySubjectCode(corpCode, subjectCode);

                if (budgetSubject == null) {
                    throw new EntityLostException();
                }
                data.put("subjectName", budgetSubject.getSubjectName());
                String unitCode = (String) data.get("unitCode");
                // statusCode 1 is added to the caller's queryBean and stays on it after return.
                queryBean.addParam("statusCode", 1);
                List<Map> cycleList = budgetCycleDao
                        .queryBudgetCycleTypeDesc(queryBean);
                if (cycleList != null && cycleList.size() > 0) {
                    Map cycle = cycleList.get(0);
                    Integer cycleType = CheckUtil.getIntegerObj(cycle
                            .get("cycleType"));
                    Date cycleDate = (Date) data.get("wishTime");
                    data.put("subjectBalanceList", taskDao.querySubjectBalance(corpCode, unitCode, subjectCode, cycleType, cycleDate));
                }
            }

            data.put("dictateDetailList", paymentDao
                    .queryBillTrack(corpCode, billCode));
            data.put("flowDetailList", taskDao.queryExpectDetail(corpCode, billCode));
        }
        return data;
    }

    /**
     * Same as getSalaryEntityInfo, with the bill loaded through summaryDao.
     */
    public Map<String, Object> getSummaryEntityInfo(QueryBean queryBean) {
        Map<String, Object> data = summaryDao.getEntityInfo(queryBean);

        if (data != null) {
            String corpCode = EntityUtil.getStringValue(data, "corpCode");
            String billCode = EntityUtil.getStringValue(data, "billCode");

            String subjectCode = EntityUtil.getStringValue(data, "subjectCode");

            if (CheckUtil.isNotEmpty(subjectCode)) {
                BudgetSubject budgetSubject = budgetSubjectDao
                        .getSubjectBySubjectCode(corpCode, subjectCode);

                if (budgetSubject == null) {
                    throw new EntityLostException();
                }
                data.put("subjectName", budgetSubject.getSubjectName());
                String unitCode = (String) data.get("unitCode");
                queryBean.addParam("statusCode", 1);
                List<Map> cycleList = budgetCycleDao
                        .queryBudgetCycleTypeDesc(queryBean);
                if (cycleList != null && cycleList.size() > 0) {
                    Map cycle = cycleList.get(0);
                    Integer cycleType = CheckUtil.getIntegerObj(cycle
                            .get("cycleType"));
                    Date cycleDate = (Date) data.get("wishTime");
                    data.put("subjectBalanceList", taskDao.querySubjectBalance(corpCode, unitCode, subjectCode, cycleType, cycleDate));
                }
            }

            data.put("dictateDetailList", paymentDao
                    .queryBillTrack(corpCode, billCode));
            data.put("flowDetailList", taskDao.queryExpectDetail(corpCode, billCode));
        }
        return data;
    }

    /**
     * 根据联行号，付款账号，收款金额查询转账支付信息
     *
     * @param queryBean
     * @return
     */
    public List<Map> queryEntityInfo(QueryBean queryBean) {
        // Plain delegation to the DAO.
        return defrayalDao.queryEntityInfo(queryBean);
    }

    //检查单位管理与付款账户授权、管理关系
    public void checkUnitAndAcc(QueryBean queryBean, Map<String, Object> unitMap, Map<String, Object> accountMap, int i) {
        //检查管理单位关系
        queryBean.addParam("unitCode", "");
        // Two membership checks on the shared queryBean. First the unit must appear in the current
        // user's managed-unit list, fetched with unitCode empty, status "1" and the manage-unit
        // and query-all flags set. Then the account must appear in the unit's account list or in
        // its authorised list. amount counts matches, and zero in either check throws. The keys
        // set here stay on queryBean, so callers must set their own unitCode again afterwards.
        queryBean.addParam("statusCode", String.valueOf(1));
        queryBean.setManageUnit(true);
        queryBean.setQueryAllFlag();
        List<Map> unitList = unitDao.queryUnitInfoTreeBean(queryBean);
        int amount = 0;
        if (CheckUtil.isNotEmpty(unitList)) {
            for (Map m : unitList) {
                // Units are matched by equals on the unitCode values of the two maps.
                if (m.get("unitCode").equals(unitMap.get("unitCode"))) {
                    amount++;
                }
            }
        }
        if (amount == 0) {
            throw new BusinessException(unitMap.get("unitName") + "当前用户管理单位输入有误！");
        }
        amount = 0;
        //检查管理账号授权关系
        queryBean.addParam("unitUUID", CheckUtil.getStringEmpty(unitMap.get("unitUUID")));
        // unitUUID and authorized "1" narrow both account queries to this unit.
        queryBean.addParam("authorized", "1");
        List<Map> accList = systemDao.queryAccountInfoList(queryBean);
        List<Map> tayaList = systemDao.queryAccountInfoListByAuthorized(queryBean);
        if (CheckUtil.isNotEmpty(accList)) {
            for (Map m : accList) {
                if (m.get("accountUUID").equals(accountMap.get("accountUUID"))) {
                    amount++;
                }
            }
        }
        // A match in both lists only raises amount further; only zero matters.
        if (CheckUtil.isNotEmpty(tayaList)) {
            for (Map m : tayaList) {
                if (m.get("accountUUID").equals(accountMap.get("accountUUID"))) {
                    amount++;
                }
            }
        }
        if (amount == 0) {
            throw new BusinessException(unitMap.get("unitName") + "无" + accountMap.get("accountCode") + "账号转账权限，请重新输入！");
        }
    }

	/**
	 * Walks the unit hierarchy to make sure budget collection is complete for the cycle type and
	 * wish date. With child units, each child is checked, going down through the child's first
	 * sub-unit. When collectFlag is 1 and the unit is not top-level (parentCode other than "0"),
	 * the parent chain is checked too. Without children, collectFlag 0 or a top-level unit passes,
	 * and otherwise the parent chain is checked. Failures throw, and the boolean is the result of
	 * the last check made.
	 */
	private boolean checkUnitBudgetCollectStatus(String corpCode, String unitCode, String unitName, String parentCode,
                                                 String subjectCode, String wishTime, int collectFlag, int cycleType) {
        List<Map> childerUnitInfoList = batchPaymentDao.queryChilderUnitInfo(corpCode, unitCode);
        if (childerUnitInfoList != null && childerUnitInfoList.size() > 0) {
            boolean flag = false;
            for (Map map : childerUnitInfoList) {
                String childerCode = EntityUtil.getStringValue(map, "unitCode");
                if (CheckUtil.isEmpty(childerCode)) {
                    continue;
                }
                flag = checkChilderUnitCollectStatus(corpCode, childerCode, unitName, wishTime, cycleType);
            }
            if (collectFlag == 1 && !"0".equals(parentCode)) {
                flag = checkParentUnitCollectStatus(corpCode, parentCode, unitName, wishTime, cycleType);
            }
            return flag;
        } else {
            if (collectFlag == 0) {
                return true;
            } else {
                if ("0".equals(parentCode)) {
                    return true;
                } else {
                    return checkParentUnitCollectStatus(corpCode, parentCode, unitName, wishTime, cycleType);
                }
            }
        }
    }

    /**
     * A child with no collectFlag, or collectFlag 0, passes. Otherwise it needs a budget report
     * for the cycle type covering the wish date, with collectStatus 1; status 0, or no report,
     * throws. With collectFlag 1 the check continues into the child's first sub-unit, passing that
     * unit's name along, until a unit without sub-units is reached.
     */
    private boolean checkChilderUnitCollectStatus(String corpCode, String childerCode, String unitName, String wishTime,
                                                  int cycleType) {
        Map<String, Object> unitBudgetMap = batchPaymentDao.getBudgetUint(corpCode, childerCode);
        Integer collectFlag = EntityUtil.getIntegerValue(unitBudgetMap, "collectFlag");
        if (collectFlag == null || collectFlag == 0) {
            return true;
        }
        // The wish date is passed as both bounds, so the report must cover that single day.
        Map<String, Object> budgetReportMap = batchPaymentDao.getBudgetReport(corpCode, childerCode, cycleType, wishTime, wishTime);

        if (budgetReportMap == null || budgetReportMap.size() < 1) {
            throw new BusinessException(unitName + "当前付款单位的子级单位未完成预算汇总！");
        }
        Integer collectStatus = EntityUtil.getIntegerValue(budgetReportMap, "collectStatus");
        if (collectStatus == 0) {
            throw new BusinessException("当前付款单位的子级单位未完成预算汇总！");
        } else if (collectStatus == 1 && collectFlag == 0) {
            return true;
        } else if (collectStatus == 1 && collectFlag == 1) {
            List<Map> childerList = batchPaymentDao.queryChilderUnitInfo(corpCode, childerCode);
            if (CheckUtil.isEmpty(childerList)) {
                return true;
            }
            Map childerMap = childerList.get(0);
            String childUnitCode = EntityUtil.getStringValue(childerMap, "unitCode");
            if (CheckUtil.isEmpty(childUnitCode)) {
                return true;
            }
            return checkChilderUnitCollectStatus(corpCode, childUnitCode, (String) childerMap.get("unitName"), wishTime, cycleType);
        }

        return true;
    }

    /**
     * The same check going upward. Each parent with collectFlag 1 needs a collected report for the
     * cycle type and date. The walk continues through the parentCode returned by
     * queryParentUntiInfo until that code is empty or a parent has no collect flag.
     */
    private boolean checkParentUnitCollectStatus(String corpCode, String parentCode, String unitName, String wishTime,
                                                 int cycleType) {
        Map<String, Object> unitBudgetMap = batchPaymentDao.getBudgetUint(corpCode, parentCode);
        Integer collectFlag = EntityUtil.getIntegerValue(unitBudgetMap, "collectFlag");
        if (collectFlag == null || collectFlag == 0) {
            return true;
        }
        Map<String, Object> budgetReportMap = batchPaymentDao.getBudgetReport(corpCode, parentCode, cycleType, wishTime, wishTime);

        if (budgetReportMap == null || budgetReportMap.size() < 1) {
            throw new BusinessException(unitName + "当前付款单位的上级单位未完成预算汇总！");
        }
        Integer collectStatus = EntityUtil.getIntegerValue(budgetReportMap, "collectStatus");
        if (collectStatus == 0) {
            throw new BusinessException("当前付款单位的上级单位未完成预算汇总！");
        } else if (collectStatus == 1 && collectFlag == 0) {
            return true;
        } else if (collectStatus == 1 && collectFlag == 1) {
            // The next unit up is the parentCode of the current parent's record, so each step
            // climbs one level.
            Map<String, Object> parentMap = batchPaymentDao.queryParentUntiInfo(corpCode, parentCode);
            String unitCode = EntityUtil.getStringValue(parentMap, "parentCode");
            if (CheckUtil.isEmpty(unitCode)) {
                return true;
            }
            return checkParentUnitCollectStatus(corpCode, unitCode, (String) parentMap.get("unitName"), wishTime, cycleType);
        }

        return true;
    }

}
