/*
 * Backs budget report filing for a unit. It loads a filed bill together with its column layout and
 * audit trail, pre-checks whether a unit may file the current or next period, and builds the
 * subject tree with carry-over amounts from the higher-level cycle. It also creates, updates,
 * voids and cancels bills. Both create and update run the form through checkEntityFormParamMap,
 * which fills the header, builds one BudgetDetail per subject, caps amounts against the
 * higher-level BudgetCount and raises its assigned money; only then are the header and details
 * saved and the workflow started or resumed. Several methods write into the QueryBean they receive
 * through addParam, so a caller's bean changes across calls.
 */
package com.finance.budget.service;

import com.finance.budget.dao.BudgetCollectDao;
import com.finance.budget.dao.BudgetCountDao;
import com.finance.budget.dao.BudgetCycleDao;
import com.finance.budget.dao.BudgetReportDao;
import com.finance.budget.dao.BudgetSubjectDao;
import com.finance.budget.dao.BudgetUnitDao;
import com.finance.budget.entity.BudgetCount;
import com.finance.budget.entity.BudgetCycle;
import com.finance.budget.entity.BudgetDetail;
import com.finance.budget.entity.BudgetReport;
import com.finance.budget.entity.BudgetSubject;
import com.finance.budget.entity.CycleType;
import com.finance.budget.entity.UnitBudget;
import com.finance.budget.entity.UnitSubject;
import com.finance.budget.toolkit.BudgetReportUtil;
import com.finance.budget.toolkit.BudgetUtil;
import com.finance.common.bean.ColumnBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldNullException;
import com.finance.system.dao.DefineDao;
import com.finance.system.dao.FlowDao;
import com.finance.system.dao.TaskDao;
import com.finance.system.dao.UnitDao;
import com.finance.system.entity.UnitInfo;
import com.finance.system.toolkit.TreeBeanUtil;
import com.finance.toolkit.ArithUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.TraceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 描述: 预算填报上报Service
 * 包名: com.finance.budget.service
 */
@Service("budgetReportService")
@Transactional
public class BudgetReportService {
    /**
     * Main store for bill headers, details, counts, subjects and trace entries; most reads and
     * every bill write go through it.
     */
    @Autowired
    private BudgetReportDao budgetReportDao;

    /**
     * Same DAO type as budgetCycleDao; this field is only used for the status-filtered cycle-type
     * list read in manageBudgetReport and queryBudgetSubList.
     */
    @Autowired
    private BudgetCycleDao cycleDao;

    /**
     * Used to reverse assigned money when a bill is cancelled and to read higher-level count rows
     * for the summary list.
     */
    @Autowired
    private BudgetCountDao countDao;

    /**
     * Workflow access: starts, resumes, cancels and voids the approval flow tied to a bill code,
     * and returns its audit-trail rows.
     */
    @Autowired
    private TaskDao taskDao;

    /**
     * Only used to find the flowCode of a bill's flow before voiding it.
     */
    @Autowired
    private FlowDao flowDao;

    /**
     * Only used by initBudgetReportCreate to check that the requested unit exists.
     */
    @Autowired
    private UnitDao unitDao;
    
    @Autowired
    private BudgetSubjectDao budgetSubjectDao;

    @Autowired
    private BudgetCollectDao budgetCollectDao;
    
    /**
     * Reads a unit's budget maintenance record, its maintained subject list and the
     * status-filtered unit list used by the collection check.
     */
    @Autowired
    private BudgetUnitDao budgetUnitDao;

    /**
     * Cycle configuration lookups: the top-level check, the higher-level cycle of a date range,
     * and the week rows used for cycle type 6.
     */
    @Autowired
    private BudgetCycleDao budgetCycleDao;

    /**
     * Reads the "budget_cycle_control" setting, whose defineValue "Y" turns on the cap check in
     * checkEntityFormParamMap.
     */
    @Autowired
    private DefineDao defineDao;

    /**
     * @name getBudgetReportModifyMap
     * @param queryBean
     * @return Map<String,Object>
     * @description 获取预算上报修改页面的导数数据
     */
    public Map<String, Object> getBudgetReportModifyMap(QueryBean queryBean) {
        // The bill is looked up by budgetUUID taken from param "id"; when nothing is found the
        // null is returned as is and no columns are added.
        Map<String, Object> budgetReportMap = budgetReportDao.getBudgetReportByBudgetUUID(queryBean.getCorpCode(),
                (String) queryBean.getParam("id")); // 获取预算上报主表数据
        if (budgetReportMap != null) {
            int cycleTypeValue = EntityUtil.getIntegerValue(budgetReportMap, "cycleType"); // 获取预算类型
            int childFlagValue = EntityUtil.getIntegerValue(budgetReportMap, "childFlag"); // 是否同时填报低一预算周期预算
            int childTypeValue = EntityUtil.getIntegerValue(budgetReportMap, "childType"); // 低一级预算周期类型
            String cycleCode = (String) budgetReportMap.get("cycleCode"); // 周期开始时间-周期结束时间
            // cycleCode holds start and end joined by "-", so the first ten characters are taken
            // as the start date; this relies on the stored start date being exactly ten characters
            // long.
            String budgetStartDate = cycleCode.substring(0, 10); // 预算起始时间
            boolean topCycleTypeFlag = budgetCycleDao.checkFirstCycleType(queryBean.getCorpCode(), cycleTypeValue); // 是否最上级预算周期
            // The sixth argument is 1 here and 0 in the two detail loaders, and that is the only
            // difference in how the column list is built for the edit page.
            List<ColumnBean> columnList = BudgetReportUtil.getColumnList(0, cycleTypeValue, childFlagValue, childTypeValue, budgetStartDate, 1, topCycleTypeFlag);
            budgetReportMap.put("columnList", columnList); // 预算列信息
        }
        return budgetReportMap;
    }

    /**
     * @name getBudgetReportDetailMap
     * @param queryBean
     * @return Map<String,Object>
     * @description 获取预算上报单据详情页面的导数数据
     */
    public Map<String, Object> getBudgetReportDetailMap(QueryBean queryBean) {
        // Same lookup as the edit loader; a missing bill yields null with no columns or trail.
        Map<String, Object> budgetReportMap = budgetReportDao.getBudgetReportByBudgetUUID(queryBean.getCorpCode(),
                (String) queryBean.getParam("id")); // 获取预算上报主表数据
        if (budgetReportMap != null) {
            int cycleTypeValue = EntityUtil.getIntegerValue(budgetReportMap, "cycleType"); // 获取预算类型
            int childFlagValue = EntityUtil.getIntegerValue(budgetReportMap, "childFlag"); // 是否同时填报低一预算周期预算
            int childTypeValue = EntityUtil.getIntegerValue(budgetReportMap, "childType"); // 低一级预算周期类型
            String cycleCode = (String) budgetReportMap.get("cycleCode"); // 周期开始时间-周期结束时间
            String budgetStartDate = cycleCode.substring(0, 10); // 预算起始时间
            boolean topCycleTypeFlag = budgetCycleDao.checkFirstCycleType(queryBean.getCorpCode(), cycleTypeValue); // 是否最上级预算周期
            // Built with 0 as the sixth argument, unlike the edit loader's 1.
            List<ColumnBean> columnList = BudgetReportUtil.getColumnList(0, cycleTypeValue, childFlagValue, childTypeValue, budgetStartDate, 0, topCycleTypeFlag);
            budgetReportMap.put("columnList", columnList); // 预算列信息
            // The audit-trail rows are found by the bill's billCode, not its UUID.
            budgetReportMap.put("flowDetailList",
                    taskDao.queryDetail(queryBean.getCorpCode(), (String) budgetReportMap.get("billCode"))); // 获取审核过程表数据列表
        }
        return budgetReportMap;
    }

    /**
     * @name initBudgetReportCreate
     * @param queryBean
     * @return Map<String,Object>
     * @description 判断是否可以填报当前上报单位指定预算周期的预算
     */
    public Map<String, Object> initBudgetReportCreate(QueryBean queryBean) {
        // Soft refusals go into the "cycleError" or "budgetReportPrev" keys of this map so the
        // page can show them. A missing unit, cycle type, higher-level cycle or unit budget record
        // throws EntityLostException instead.
        Map<String, Object> resultMap = new HashMap<String, Object>();
        String corpCode = queryBean.getCorpCode();
        String unitCode = (String) queryBean.getParam("unitCode");
        // 获取当前组织机构是否存在
        UnitInfo unitInfo = unitDao.getUnitInfoByUnitCode(corpCode, unitCode);
        if (unitInfo == null) {
            throw new EntityLostException();
        }
        resultMap.put("unitCode", unitCode);
        resultMap.put("unitUUID", unitInfo.getUnitUUID());
        resultMap.put("unitName", unitInfo.getUnitName());
        // 获取当前预算周期类型
        String cycleType = (String) queryBean.getParam("cycleType");
        // parseInt throws NumberFormatException when the cycleType parameter is missing or not
        // numeric, before any cycle lookup.
        int cycleTypeValue = Integer.parseInt(cycleType);
        Map<String, Object> budgetCycleMap = budgetCycleDao.getBudgetCycleByType(corpCode, cycleTypeValue);
        if (budgetCycleMap == null) {
            throw new EntityLostException();
        }
        String cycleTypeName = (String) EntityUtil.getFieldValue(budgetCycleMap, "cycleTypeName");
        resultMap.put("cycleType", cycleType);
        resultMap.put("cycleTypeName", cycleTypeName);
        // Both child values are echoed back as strings for the page and then parsed to ints for
        // the column layout.
        String childType = "" + EntityUtil.getFieldValue(budgetCycleMap, "childType"); // 低一级预算周期类型
        String childFlag = "" + EntityUtil.getFieldValue(budgetCycleMap, "childFlag"); // 是否同时填报低一预算周期预算
        resultMap.put("childType", childType);
        resultMap.put("childFlag", childFlag);
        int childTypeValue = EntityUtil.getInteger(childType); // 低一级预算周期类型
        int childFlagValue = EntityUtil.getInteger(childFlag); // 是否同时填报低一预算周期预算
        // 获取预算周期的起始时间
        String start = EntityUtil.getStringValue(budgetCycleMap, "startDate");
        String end = EntityUtil.getStringValue(budgetCycleMap, "endDate");
        String budgetStartDate = ""; // 预算起始时间
        String budgetEndDate = ""; // 预算结束时间
        String cycleIndexName = ""; // 预算周期期次
        // 获取预算周期期次,本期或下期
        String nextFlag = (String) queryBean.getParam("nextFlag");
        resultMap.put("nextFlag", nextFlag);
        if ("0".equals(nextFlag)) {
            cycleIndexName = "本期";
            resultMap.put("cycleIndexName", cycleIndexName);
            // Cycle type 6 takes its dates from stored week rows found by month and week-of-month;
            // every other type computes dates through BudgetUtil.
            if (6 == cycleTypeValue) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.setFirstDayOfWeek(Calendar.MONDAY); // 一周从周一开始
                int monthIndex = calendar.get(Calendar.MONTH) + 1;// 当月
                // The week-of-month here counts weeks from Monday, as the next-period branch
                // does, so both branches number the same date alike.
                int weekIndex = calendar.get(Calendar.WEEK_OF_MONTH) +0;// 当周
                // When no week row exists for this month and week, the method returns early, so
                // the map lacks the period dates, the flags and the column list.
                Map<String, Object> cycleMap = budgetCycleDao.queryBudgetDate(corpCode,cycleTypeValue,monthIndex,weekIndex);
                if (cycleMap == null) {
                    resultMap.put("cycleError","尚未设置该周期！");
                    return resultMap;
                }else{
                    budgetStartDate = EntityUtil.getStringValue(cycleMap,"weekStartDate");
                    budgetEndDate = EntityUtil.getStringValue(cycleMap,"weekEndDate");
                }
            }else {
                // The last argument is 0 here and 1 in the next-period branch; the second argument
                // is 1 in both.
                budgetStartDate = BudgetUtil.getBudgetStartDate(cycleTypeValue, 1, 0);
                budgetEndDate = BudgetUtil.getBudgetEndDate(cycleTypeValue, 1, 0);
            }
        }
        if ("1".equals(nextFlag)) {
            cycleIndexName = "下期";
            resultMap.put("cycleIndexName", cycleIndexName);
            if (6 == cycleTypeValue) {
                // Both indexes are overwritten right below; the initial zeros are never used for a
                // lookup.
                int weekIndex = 0,monthIndex = 0;// 最新一年最新周， 最新月
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.setFirstDayOfWeek(Calendar.MONDAY); // 一周从周一开始
                monthIndex = calendar.get(Calendar.MONTH) + 1;
                // The maximum depends on the calendar's first day of week (set to Monday above)
                // and on its minimal days in the first week, which comes from the default locale.
                int maxWeekIndex = calendar.getActualMaximum(Calendar.WEEK_OF_MONTH);//当月周数
                // Example: in a month whose Monday-based weeks run to 5, a date in week 5 gives 6,
                // which exceeds the maximum, so the lookup moves to week 1 of the next month.
                weekIndex = calendar.get(Calendar.WEEK_OF_MONTH) +1;
                if (weekIndex > maxWeekIndex) {// 最后一周和下一个月的第一周是同一周
                    weekIndex = 1;
                    monthIndex = monthIndex + 1;
                }
                // A month index of 13 only happens when the rollover leaves December. Then no
                // table lookup is done: the period starts on January 1 of the next year and ends
                // on that same day if it is a weekend day, otherwise on the week end returned by
                // DateUtil.getNextYearWeekEndDay.
                if (monthIndex > 12) {
                    int year = calendar.get(Calendar.YEAR) + 1;
                    budgetStartDate = (year) + "-01-01";
                    if (DateUtil.isWeekend(budgetStartDate)) {
                        budgetEndDate = budgetStartDate;
                    } else {
                        budgetEndDate = DateUtil.getNextYearWeekEndDay(year, 1);
                    }
                }else {
                    // For the next week within the same year the stored week row is required;
                    // without it the method returns early with a cycleError asking for the week
                    // details to be maintained.
                    Map<String, Object> cycleMap = budgetCycleDao.queryBudgetDate(corpCode, cycleTypeValue, monthIndex,weekIndex);
                    if (cycleMap == null) {
                        resultMap.put("cycleError", "请在本期预算汇总完成后前往预算周期维护更改周预算明细！");
                        return resultMap;
                    }else{
                        budgetStartDate = EntityUtil.getStringValue(cycleMap,"weekStartDate");
                        budgetEndDate = EntityUtil.getStringValue(cycleMap,"weekEndDate");
                    }
                }
            }else{
                // Non-week types use the offset 1 to move one period ahead of the current one.
                budgetStartDate = BudgetUtil.getBudgetStartDate(cycleTypeValue, 1, 1);
                budgetEndDate = BudgetUtil.getBudgetEndDate(cycleTypeValue, 1, 1);
            }
        }
        // 判断该期间的时间是否包含在此预算期间
        if (DateUtil.parseDate(budgetStartDate).getTime() < DateUtil.parseDate(start).getTime() || DateUtil.parseDate(budgetEndDate).getTime() > DateUtil.parseDate(end).getTime()) {
            resultMap.put("cycleError", "尚未设置该周期！");
        }
        resultMap.put("budgetStartDate", budgetStartDate);
        resultMap.put("budgetEndDate", budgetEndDate);
        // 获取当前预算上报单位预算维护信息对象
        Map<String, Object> unitBudget = budgetUnitDao.queryStatusCode(unitCode,corpCode);
        if (unitBudget != null && unitBudget.size() >= 1) {
            int collectFlag = EntityUtil.getIntegerValue(unitBudget, "collectFlag");
            boolean topCycleTypeFlag = budgetCycleDao.checkFirstCycleType(corpCode, cycleTypeValue); // 是否最上级预算周期
            // Defaults: "0" means no bill exists yet for this period, and an empty
            // budgetReportPrev means nothing blocks filing. The branches below overwrite these
            // defaults.
            resultMap.put("budgetReportFlag", "0");
            resultMap.put("budgetReportPrev", "");
            // Both dates are parsed and reformatted, so the lookup key has the same form whether
            // the dates came from a week row or from BudgetUtil.
            String cycleCode = DateUtil.formatDate(DateUtil.parseDate(budgetStartDate)) + "-"+DateUtil.formatDate(DateUtil.parseDate(budgetEndDate));
            Map<String, Object> budgetReportMap = budgetReportDao.queryBudgetReportExist(corpCode,unitCode,cycleTypeValue, cycleCode);
            // When a bill already exists its identifiers and status are echoed back. Units whose
            // collectFlag is 0 get collectStatus "-1" in place of the stored value.
            if (budgetReportMap != null) { // 判断当前预算上报单位该预算期间上报预算是否存在
                resultMap.put("budgetReportFlag", "1");
                resultMap.put("billCode",EntityUtil.getFieldValue(budgetReportMap,"billCode"));
                resultMap.put("budgetUUID",EntityUtil.getFieldValue(budgetReportMap,"budgetUUID"));
                resultMap.put("createDate", EntityUtil.getFieldValue(budgetReportMap,"createDate"));
                resultMap.put("collectStatus", EntityUtil.getFieldValue(budgetReportMap,"collectStatus"));
                if (collectFlag == 0) {
                    resultMap.put("collectStatus", "-1");
                }
                resultMap.put("statusName", EntityUtil.getFieldValue(budgetReportMap,"statusName"));
            } else if (!topCycleTypeFlag){
                BudgetCycle prevBudgetCycle = budgetCycleDao.getPrevBudgetCycle(corpCode,cycleTypeValue, DateUtil.parseDate(budgetStartDate),DateUtil.parseDate(budgetEndDate)); // 上一期预算周期信息
                if (prevBudgetCycle == null) {
                    throw new EntityLostException();
                }
                CycleType prevCycleType = budgetCycleDao.getEntity(CycleType.class, prevBudgetCycle.getCycleType()); // 上一期预算周期类型
                if (prevCycleType == null) {
                    throw new EntityLostException();
                }
                int prevCycleTypeValue = prevBudgetCycle.getCycleType(); // 上一期预算周期类型
                Date currStartDate = DateUtil.parseDate(budgetStartDate); // 获取本期开始时间；
                String prevCycleCode = "";
                // A higher-level cycle of type 6 has its code built from the stored week row
                // containing this period's start; other types compute it with BudgetReportUtil.
                if (6 == prevCycleTypeValue) {
                    prevCycleCode = getWeekCycleCode(corpCode,prevCycleTypeValue,currStartDate);
                }else{
                    prevCycleCode = BudgetReportUtil.getPrevCycleCode(currStartDate, prevCycleTypeValue); // 获取上一期预算周期编码
                }
                Map<String, Object> prevBudgetReportMap = budgetReportDao.queryBudgetReportExist(corpCode,unitCode,prevCycleTypeValue, prevCycleCode); // 获取上一期预算单据
                if (prevBudgetReportMap != null) { // 判断当前上报单位上一预算期间上报预算是否已经上报
                    int prevBudgetStatus = EntityUtil.getIntegerValue(prevBudgetReportMap,"budgetStatus"); // 上一期预算上报单据状态
                    // Status 10 blocks filing. Status 50 defers to the collection check. Any other
                    // status leaves budgetReportPrev empty, so filing is allowed.
                    if (prevBudgetStatus == 10) {
                        resultMap.put("budgetReportPrev",prevCycleType.getTypeName() + "预算尚未审核通过，不能填报" + cycleIndexName + cycleTypeName + "预算");
                    } else if (prevBudgetStatus == 50){
                        // These addParam calls change the caller's bean, so later use of queryBean
                        // sees the higher-level cycle type and code, plus the reportType and
                        // statusCode that queryBudgetReportByOrder adds.
                        queryBean.addParam("cycleType",prevCycleTypeValue);
                        queryBean.addParam("cycleCode",prevCycleCode);
                        // queryBudgetReportByOrder writes budgetFlag into this same resultMap and
                        // returns it, so maps is never null and the page also receives budgetFlag.
                        // When that method finds no bill, budgetFlag is not set by it.
                        Map<String,Object> maps = queryBudgetReportByOrder(queryBean,resultMap);
                        if (maps != null) {
                            String budgetFlag = EntityUtil.getStringValue(maps,"budgetFlag");
                            // budgetFlag "0" clears the blocker; "1" means collection of the
                            // higher level is still open, so filing is refused.
                            if (budgetFlag.equals("0")) {
                                resultMap.put("budgetReportPrev","");
                            } else if (budgetFlag.equals("1")) {
                                resultMap.put("budgetReportPrev",prevCycleType.getTypeName() + "预算汇总未结束，不能填报" + cycleIndexName + cycleTypeName + "预算！");
                            }
                        }
                    }
                } else {
                    // No bill for the higher-level period means filing this period is refused.
                    resultMap.put("budgetReportPrev",prevCycleType.getTypeName() + "预算尚未填报，不能填报" + cycleIndexName + cycleTypeName + "预算");
                }
            }else {
                resultMap.put("budgetReportPrev","");
            }
            // 获取单位预算科目信息表数据列表
            List<Map> subjectList = budgetUnitDao.queryBudgetDetail(corpCode,unitCode);
            // This check runs last, so a missing subject list replaces any earlier
            // budgetReportPrev message.
            if (null == subjectList || subjectList.isEmpty()) {
                resultMap.put("budgetReportPrev",unitInfo.getUnitName() + "尚未维护预算科目，不能上报预算！");
            }
            List<ColumnBean> columnList = BudgetReportUtil.getColumnList(0, cycleTypeValue, childFlagValue, childTypeValue, budgetStartDate, 1, topCycleTypeFlag);
            resultMap.put("columnList", columnList);
        } else {
            throw new EntityLostException();
        }
        return resultMap;
    }

    /**
     * 用于填报以及汇总页面左侧的预算配置树
     * @param queryBean
     * @return
     */
    public List<TreeBean> load(QueryBean queryBean) {
        // All three queries read this same bean, so the count set here and the menuCode added next
        // apply to each of them.
        queryBean.setCount(0);
        // 查询全部上级单位
        queryBean.addParam("menuCode", "budget_report_index");
        List<Map> budgetUnitList = budgetReportDao.queryBudgetUnitList(queryBean);
        // 查询全部预算类型
        List<Map> cycleTypeList = budgetReportDao.queryBudgetCycleList(queryBean);
        // 查询自己维护中的预算类型
        List<Map> userCycleList = budgetReportDao.queryUserCycle(queryBean);
        // The tree is assembled from the unit list, every cycle type, and the cycle types the user
        // maintains.
        return BudgetReportUtil.getBudgetUnitTreeList(budgetUnitList,cycleTypeList,userCycleList);
    }

    /**
     * @name queryReportSubject
     * @param queryBean
     * @return List<TreeBean> 主管单位我填报的预算科目列表
     * @description 获取预算科目列表
     */
    public List<TreeBean> queryReportSubject(QueryBean queryBean) {
        List<Map> reportSubjectList = budgetReportDao.queryReportSubject(queryBean);
        String corpCode = queryBean.getCorpCode();
        String unitCode = (String) queryBean.getParam("unitCode");
        String cycleType = (String) queryBean.getParam("cycleType");
        String startDate = (String) queryBean.getParam("startDate");
        String endDate = (String) queryBean.getParam("endDate");
        boolean isTopBudgetCycle = false; // 是否最上级预算周期
        // The cycle type is compared with the first configured cycle to decide whether
        // higher-level amounts exist at all.
        Integer cycleTypeValue = CheckUtil.getInteger(cycleType); // 本期预算类型
        BudgetCycle budgetCycle = budgetCycleDao.getFirstBudgetCycle(corpCode); // 获取最上级预算周期
        if (budgetCycle != null && budgetCycle.getCycleType().intValue() == cycleTypeValue.intValue()) {
            isTopBudgetCycle = true;
        }
        // Both maps are keyed by subjectCode. budgetCountMap holds the unit's counts for the
        // higher-level period; budgetSelfCountMap holds its counts for this same cycle type and
        // period. Both stay empty for the top cycle or when no higher-level cycle is found.
        Map<String, BudgetCount> budgetCountMap = new HashMap<String, BudgetCount>();
        Map<String, BudgetCount> budgetSelfCountMap = new HashMap<String, BudgetCount>();
        if (!isTopBudgetCycle) {
            BudgetCycle prevBudgetCycle = budgetCycleDao.getPrevBudgetCycle(corpCode,cycleTypeValue, DateUtil.parseDate(startDate),DateUtil.parseDate(endDate)); // 上一期预算周期信息
            if (prevBudgetCycle != null) {
                int prevCycleType = prevBudgetCycle.getCycleType(); // 上一期预算周期类型
                Date currStartDate = DateUtil.getDate(startDate); // 获取本期开始时间；
                String prevCycleCode = "";
                if (6 == prevCycleType) {
                    prevCycleCode = getWeekCycleCode(corpCode,prevCycleType,currStartDate);
                }else{
                    prevCycleCode = BudgetReportUtil.getPrevCycleCode(currStartDate, prevCycleType); // 获取上一期预算周期编码
                }
                List<BudgetCount> budgetCountList = budgetReportDao.queryPrevBudgetCount(corpCode, unitCode, prevCycleType, prevCycleCode);
                for (BudgetCount budgetCount : budgetCountList) {
                    budgetCountMap.put(budgetCount.getSubjectCode(), budgetCount);
                }
                // Unlike initBudgetReportCreate, this period code is the raw startDate and endDate
                // parameters joined by "-", without reformatting.
                String thisCycleCode = startDate + "-" +endDate;
                List<BudgetCount> budgetSelfCountList = budgetReportDao.queryPrevBudgetCount(corpCode,unitCode,cycleTypeValue.intValue(),thisCycleCode);
                for (BudgetCount budgetSelfCount : budgetSelfCountList){
                    budgetSelfCountMap.put(budgetSelfCount.getSubjectCode(),budgetSelfCount);
                }
            }
        }
        if (reportSubjectList != null) {
            for (Map dataMap : reportSubjectList) {
                String subjectCode = EntityUtil.getStringValue(dataMap, "subjectCode");
                BudgetCount budgetCount = budgetCountMap.get(subjectCode);
                BudgetCount budgetSelfCount = budgetSelfCountMap.get(subjectCode);
                // With neither count present all four carry-over columns are zero.
                if (budgetCount == null && budgetSelfCount == null) {
                    dataMap.put("prevMoney1",0.00);
                    dataMap.put("prevMoney2",0.00);
                    dataMap.put("prevMoney3",0.00);
                    dataMap.put("prevMoney4",0.00);
                }else {
                    // prevMoney1 and prevMoney2 are the higher-level budget and addition amounts,
                    // each 0 when that count is absent.
                    dataMap.put("prevMoney1", budgetCount == null ? 0.00 : budgetCount.getBudgetMoney());
                    dataMap.put("prevMoney2", budgetCount == null ? 0.00 : budgetCount.getAdditionMoney());
                    // prevMoney3 is only written when this period's own count exists. Example:
                    // budget 1000 + addition 200 − transit 100 − confirm 50 = 1050. If only the
                    // higher-level count exists, the key is left unset.
                    if (budgetSelfCount != null) {// 上一周期本收入
                        dataMap.put("prevMoney3", ArithUtil.sub(ArithUtil.add(budgetSelfCount.getBudgetMoney(),budgetSelfCount.getAdditionMoney()),
                                ArithUtil.add(budgetSelfCount.getTransitMoney(),budgetSelfCount.getConfirmMoney()))); // budgetMoney+additionMoney-transitMoney-confirmMoney
                    }
                    // prevMoney4 is the higher-level amount still unassigned. Example: 1000 + 200
                    // − assigned 300 = 900.
                    dataMap.put("prevMoney4", budgetCount == null ? 0.00 : ArithUtil.sub(ArithUtil.add(budgetCount.getBudgetMoney(), budgetCount.getAdditionMoney()), budgetCount.getAssignMoney()));
                }
                // Subjects with a subjectRelation are never inputable. The others get inputFlag 1
                // only when checkLastBudgetSubject accepts the subject against the whole list.
                String subjectRelation = EntityUtil.getStringValue(dataMap, "subjectRelation");
                if (CheckUtil.isNotEmpty(subjectRelation)) {
                    dataMap.put("inputFlag", 0);
                } else if (BudgetReportUtil.checkLastBudgetSubject(reportSubjectList, subjectCode)) {
                    dataMap.put("inputFlag", 1);
                } else {
                    dataMap.put("inputFlag", 0);
                }
            }
        }
        // The flat rows are linked into a tree through subjectCode and parentCode; the third
        // argument is the label pattern handed to TreeBeanUtil.
        return TreeBeanUtil.getTreeBeanFromMap(reportSubjectList, "subjectCode", "parentCode", "(,subjectCode,),subjectName", "subjectCode");
    }
    /**
     * 描述: 根据预算周期类型获取预算周期编码
     */
    private String getWeekCycleCode(String corpCode,int prevCycleType,Date currentDate){
        // Uses the same Monday-based month and week-of-month lookup as the current-period week
        // branch of initBudgetReportCreate, so a date maps to the same stored week in both places.
        String budgetStartDate = ""; // 预算起始时间
        String budgetEndDate = ""; // 预算结束时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        calendar.setFirstDayOfWeek(Calendar.MONDAY); // 一周从周一开始
        int monthIndex = calendar.get(Calendar.MONTH) + 1;// 当月
        int weekIndex = calendar.get(Calendar.WEEK_OF_MONTH) +0;// 当周
        Map<String, Object> cycleMap = budgetCycleDao.queryBudgetDate(corpCode,prevCycleType,monthIndex,weekIndex);
        // Without a matching week row both dates stay empty before they are parsed and formatted
        // below.
        if (cycleMap != null) {
            budgetStartDate = EntityUtil.getStringValue(cycleMap,"weekStartDate");
            budgetEndDate = EntityUtil.getStringValue(cycleMap,"weekEndDate");
        }
        // The returned code is "formattedStart-formattedEnd", the form used in
        // queryBudgetReportExist lookups.
        String cycleCode = DateUtil.formatDate(DateUtil.parseDate(budgetStartDate)) + "-"+DateUtil.formatDate(DateUtil.parseDate(budgetEndDate));
        return cycleCode;
    }

    /**
     * 查询预算上报列表
     *
     * @param queryBean
     * @return List
     * @description 在预算单位上报列表页面中查询预算上报列表
     */
    public List<Map> queryBudgetReport(QueryBean queryBean) {
        // Straight pass-through; all filtering comes from the parameters the caller put in the
        // bean.
        List<Map> list = budgetReportDao.queryBudgetReport(queryBean);
        return list;
    }

    /**
     * 描述： 判断当前预算主管单位预算汇总状态
     *
     * @param queryBean, resultMap
     * @return Map
     */
    public Map<String, Object> queryBudgetReportByOrder(QueryBean queryBean, Map<String,Object> resultMap) {
        // Forces reportType "0", the value insertBudgetReport gives to filed bills. This changes
        // the caller's bean, as does the statusCode added below.
        queryBean.addParam("reportType", "0");
        // 查询单据数据（含上报单位 和 主管单位 下辖所有单位的单据）
        List<Map> reportList = budgetReportDao.queryBudgetReport(queryBean);
        // 查询全部已上报（代维护）的单位
        queryBean.addParam("statusCode", "1");
        List<Map> unitList = budgetUnitDao.queryBudgetUnit(queryBean);
        List<Map> act_result_list = new ArrayList<Map>();
        // With no bill or no unit list nothing is written, so budgetFlag stays absent from
        // resultMap.
        if (reportList != null && reportList.size() >0 && unitList != null) {
            // The first row is taken as the supervising unit's own bill, which relies on the row
            // order the DAO returns.
            Map report = reportList.get(0);// 上报主管单位单据
            // 判断当前上报主管单位上一级单位是"总局单位"还是"非总局单位"(总局单位上报单位编码为0)
            String pCode = CheckUtil.getStringEmpty(report.get("parentCode"));
            String unitCode = CheckUtil.getStringEmpty(report.get("unitCode"));
            // 1.总局单位
            if ("0".equals(pCode)) {
                int a = 0; // 本级单位及下级单位代维护主数
                int c = 0; // 下级单位汇总下来主数
                for (Map unit : unitList) {
                    if (unitCode.equals(CheckUtil.getStringEmpty(unit.get("parentCode")))) {
                        a++;
                        if (1 == CheckUtil.getIntegerObj(unit.get("collectFlag"))) {
                            c++;
                        }
                    }
                }
                // 1)若1 aa==0（即无下辖需代维护单位），可直接进行本级汇总；
                if (a == 0) {
                    resultMap.put("budgetFlag","0");
                }
                // 2)若1 aa>0（有下辖单位）,且bb==0（下级未有已汇总单位），可不进行汇总填写，直接提交即可；
                else if (c == 0) {
                    resultMap.put("budgetFlag","0");
                }
                // 3)需代维护 且 c>0 且 下级单位已上报汇总 时,若单据为 已上报 状态，不可再次进行汇总；若 单据为 未上报 状态，可进行本级汇总填写提交；
                else if (1 == CheckUtil.getIntegerObj(report.get("collectStatus"))) {
                    resultMap.put("budgetFlag", "0");
                } else {
                    resultMap.put("budgetFlag", "1");
                }
            } 
            // 2.非总局单位
            else {
                boolean up = false; // 上一级单位不能填报汇总
                boolean down = false; // 下级单位不能填报汇总
                int d = 0; // 本级单位及下级单位代维护主数
                int e = 0; // 下级单位汇总下来主数
                int f = 0; // 上级单位汇总下来主数
                String parentCode = "";
                String cycleType = "";
                String cycleCode = "";
                // Within one pass, d and e count direct children and collecting children as in the
                // top-level case, and f counts units whose own code equals this unit's parent
                // code.
                for (Map list : unitList) {
                    if (unitCode.equals(CheckUtil.getStringEmpty(list.get("parentCode")))) {
                        d++;
                        if (1 == CheckUtil.getIntegerObj(list.get("collectFlag"))) {
                            e++;
                        }
                    }
                    if (pCode.equals(CheckUtil.getStringEmpty(list.get("unitCode")))) {
                        f++;
                        parentCode = pCode;
                        cycleType = CheckUtil.getStringEmpty(report.get("cycleType"));
                        cycleCode = CheckUtil.getStringEmpty(report.get("cycleCode"));
                    }
                }
                // 1)非总局单位 单据为 未上报 状态 , 主管单位不回退 , 下级单位不允许填报
                if (d == 0) {
                    down = true;
                } else if (e == 0) {
                    down = true;
                } else if (1 == CheckUtil.getIntegerObj(report.get("collectStatus"))) {
                    down = true;
                }
                // 2)非总局单位 单据为 非上报 状态,上级不允许填报,下级可能允许填报
                if (f == 0){
                    up = true;
                } else if (0 == CheckUtil.getIntegerObj(report.get("collectFlag"))) {
                    up = true;
                } else {
                    // This changes unitCode in the caller's bean, so the recursive lookup fetches
                    // the parent's bill with the reportType and statusCode still set above.
                    queryBean.addParam("unitCode",parentCode);
                    up = checkUpUnitCollected(queryBean);
                }
                // 3)非总局单位 单据为 已上报 状态
                if (up && down) {
                    resultMap.put("budgetFlag", "0");
                }else{
                    resultMap.put("budgetFlag", "1");
                }
            }
        }
        return resultMap;
    }
    /**
     * 描述： 根据单位判断上级单位是否汇总
     */
    private boolean checkUpUnitCollected(QueryBean queryBean) {
        // Walks up the chain of parent units through their bills. A bill whose parentCode is "0"
        // decides by its own collectStatus. A bill with collectFlag 1 hands the question to its
        // parent. Otherwise its own collectStatus decides. No bill for the unit gives false.
        boolean b = false;
        List<Map> reportList = budgetReportDao.queryBudgetReport(queryBean);
        if (reportList != null && reportList.size() >0) {
            if ("0".equals(CheckUtil.getStringEmpty(reportList.get(0).get("parentCode")))) {
                if (1 == CheckUtil.getIntegerObj(reportList.get(0).get("collectStatus"))) {
                    b = true;
                }
            }else{
                if (1 == CheckUtil.getIntegerObj(reportList.get(0).get("collectFlag"))) {
                    // Each step overwrites unitCode in the shared bean before recursing, so after
                    // the call the bean points at the last unit visited.
                    queryBean.addParam("unitCode", CheckUtil.getStringEmpty(reportList.get(0).get("parentCode")));
                    b = checkUpUnitCollected(queryBean);
                } else if (1 == CheckUtil.getIntegerObj(reportList.get(0).get("collectStatus"))) {
                    b = true;
                }
            }
        }
        return b;
    }

    /**
     * 判断是否存在已上报的预算单据
     * @param
     * @return
     */
    public Boolean isReportExist(String corpCode){
        // 判断在上报期间，是否有人上报预算
        return budgetReportDao.isReportExist(corpCode,new Date(),"10,20,21,30,50");
    }

    /**
     * 查询预算单据对应的周期信息
     * @param
     * @return
     */
    public Map<String, Object> getBudgetCycleMap(QueryBean queryBean) {
        // cycleDate, sDate and eDate are all handed to BudgetUtil, which works on dataMap; what it
        // returns is ignored and dataMap itself is returned.
        String cycleDate = (String)queryBean.getParam("cycleDate");// 预算开始时间
        String startDate = CheckUtil.getStringEmpty(queryBean.getParam("sDate"));// 预算开始时间
        String endDate = CheckUtil.getStringEmpty(queryBean.getParam("eDate"));// 预算结束时间
        Integer cycleType = EntityUtil.getIntegerValue(queryBean.getParam(),"cycleType"); // 预算周期类型
        Map<String, Object> dataMap = budgetReportDao.getBudgetCycleMap(queryBean.getCorpCode(), cycleType);
        BudgetUtil.parseBudgetCycleInfos(dataMap, cycleDate,cycleType, startDate, endDate);
        return dataMap;
    }
    
    /**
     * @name queryBudgetSubject
     * @param queryBean
     * @return List<Map> 预算科目列表
     * @description 获取预算科目列表
     */
    public List<Map> queryBudgetSubject(QueryBean queryBean) {
        // Straight pass-through to the DAO.
        return budgetReportDao.queryBudgetSubject(queryBean);
    }

    /**
     * @name queryBudgetSubjectTemp
     * @param queryBean
     * @return Map<String,Object> 预算科目列表及单位信息
     * @description 获取预算科目列表,并返回单位名称和单位编码
     */
    public Map<String, Object> queryBudgetSubjectTemp(QueryBean queryBean) {
        // Returns the subject list under "dataList". The unit code and name are added only when
        // the unit is found.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("dataList", budgetReportDao.queryBudgetSubject(queryBean));
        String unitUUID = (String) queryBean.getParam("unitUUID");
        // Integer.valueOf throws NumberFormatException when unitUUID is missing or not numeric.
        UnitInfo unitInfo = budgetReportDao.getEntityByID(UnitInfo.class,queryBean.getCorpCode(),"unitUUID",Integer.valueOf(unitUUID));
        if (unitInfo != null) {
            param.put("unitCode",unitInfo.getUnitCode());
            param.put("unitName",unitInfo.getUnitName());
        }
        return param;
    }

    /**
     * 更改预算上报单据
     *
     * @param id,type,userBean
     * @return
     * @description 根据type对预算上报单据进行作废和撤销
     */
    public void manageBudgetReport(String id, String type, UserBean userBean) {
        // The bill is found by budgetUUID within the user's corp. A type other than "delete" or
        // "cancel" loads it and changes nothing.
        BudgetReport entityInfo = budgetReportDao.getEntityByID(BudgetReport.class, userBean.getCorpCode(), "budgetUUID", id);
        if (entityInfo == null)
            throw new EntityLostException();
        else {
            // 作废
            if ("delete".equals(type)) {
                Integer billStatus = entityInfo.getBudgetStatus();// 预算单据上报状态
                // Only statuses 20, 30 or 21 may be voided; they move to 40, and every other
                // status throws BusinessException.
                if (billStatus == 20 || billStatus == 30 || billStatus == 21) {
                    entityInfo.setBudgetStatus(40);
                    budgetReportDao.update(entityInfo);
                    // 作废对应的工作流任务流程
                    List<Map> detailList = flowDao.queryFlowDetail(userBean.getCorpCode(), entityInfo.getBillCode(), entityInfo.getUnitCode());
                    // The flow is voided using the flowCode of the first detail row; when no row
                    // exists the status change and the trace entry still happen.
                    if (detailList != null && detailList.size() > 0) {
                        taskDao.VoidFlowEntity(userBean.getCorpCode(), (String) detailList.get(0).get("flowCode"),entityInfo.getBillCode());
                    }
                    budgetReportDao.insertTraceInfo(userBean, "budget_report_index", TraceUtil.DISCARD,"作废预算上报单据：单据编号" + entityInfo.getBillCode());
                } else {
                    throw new BusinessException("单据状态错误,只有审核打回、汇总打回和撤销的单据才能作废");
                }
            }
            // 撤销
            if ("cancel".equals(type)) {
                String corpCode = userBean.getCorpCode();//公司
                Integer billStatus = entityInfo.getBudgetStatus();//预算单据上报状态
                // Only a bill at status 10 can be cancelled; it moves to 30 after its flow is
                // cancelled.
                if (billStatus == 10) {
                    // A fresh bean asks for cycle types with statusCode 1 in ascending order,
                    // independent of any caller query.
                    QueryBean queryBean = new QueryBean();
                    queryBean.setCorpCode(corpCode);
                    queryBean.setCount(0);
                    queryBean.addParam("statusCode", 1);
                    queryBean.addParam("sortType","asc");
                    List<Map> cycleList = cycleDao.queryBudgetCycleTypeDesc(queryBean);
                    Integer parentType = entityInfo.getCycleType();
                    // parentType ends as the type just before the bill's type in that list.
                    // Example: [1,2,3] with bill type 3 gives 2. When the bill's type is first,
                    // parentType stays equal, so nothing is rolled back. When the bill's type is
                    // absent, parentType ends as the last entry.
                    for (Map map : cycleList) {
                        Integer currType = CheckUtil.getIntegerObj(map.get("cycleType"));
                        if (currType.equals(entityInfo.getCycleType())) {
                            break;
                        }
                        parentType = currType;
                    }
                    // 不是最上级预算周期,回退预算
                    if (!parentType.equals(entityInfo.getCycleType())) {
                        // For each detail, the assigned money on the higher-level count is reduced
                        // by that detail's budgetMoney (500 becomes −500.00), undoing the increase
                        // made in checkEntityFormParamMap at submission.
                        queryBean.addParam("billCode",entityInfo.getBillCode());
                        List<Map> detailList = budgetReportDao.getBudgetDetailList(queryBean);
                        for (Map detail : detailList) {
                            countDao.updateAssignMoney(corpCode, entityInfo.getUnitCode(), (String) detail.get("subjectCode"), parentType,
                                    entityInfo.getStartDate(), -1.00 * CheckUtil.getDouble(String.valueOf(detail.get("budgetMoney"))));
                        }
                    }
                    // Money is rolled back before the flow is cancelled and the status saved; all
                    // of this happens inside the class-level transaction.
                    taskDao.cancelFlow(userBean.getCorpCode(), entityInfo.getBillCode(), userBean.getUserCode());
                    entityInfo.setBudgetStatus(30);
                    budgetReportDao.update(entityInfo);
                    budgetReportDao.insertTraceInfo(userBean, "budget_report_index", TraceUtil.CANCEL,"撤销预算上报单据：单据编号" + entityInfo.getBillCode());
                }else{
                    throw new BusinessException("单据状态错误,只有等待审核的单据没有审核记录时才能撤销");
                }
            }
        }
    }

    /**
     * 新增预算上报单据信息
     * @param paramMap
     * @param userBean
     * @return
     */
    public void insertBudgetReport(Map<String, String> paramMap, UserBean userBean) {
        BudgetReport entityInfo = new BudgetReport();
        // UUID, corp, user, busiCode "91", bill code and reportType 0 are set before validation
        // because each BudgetDetail built there copies budgetUUID, billCode and reportType from
        // this header.
        entityInfo.setBudgetUUID(EntityUtil.getUUID());
        entityInfo.setCorpCode(userBean.getCorpCode());
        entityInfo.setUserCode(userBean.getUserCode());
        entityInfo.setBusiCode("91");
        entityInfo.setBillCode(budgetReportDao.getBillCode(userBean.getCorpCode()));
        entityInfo.setReportType(0); //上报
        entityInfo.setCreateDate(DateUtil.getDate()); // 创建时间
        entityInfo.setBudgetStatus(10); //默认等待审核
        List<BudgetDetail> budgetDetailList = new ArrayList<BudgetDetail>();
        // Validation also raises assigned money on higher-level count rows, so those updates are
        // written before the header insert in the same transaction.
        String logInfo = checkEntityFormParamMap(entityInfo, budgetDetailList, paramMap);
        budgetReportDao.insert(entityInfo);
        for (BudgetDetail budgetDetail : budgetDetailList ) {
            budgetReportDao.insert(budgetDetail);
        }
        // The flow starts with the unit, user, bill code and the total budgetMoney computed during
        // validation.
        taskDao.startFlow(entityInfo.getCorpCode(), entityInfo.getBusiCode(), entityInfo.getUnitCode(), userBean.getUserCode(), 90,
                entityInfo.getBillCode(), entityInfo.getBudgetMoney());
        budgetReportDao.insertTraceInfo(userBean, "budget_report_index", TraceUtil.CREATE, "新增预算上报：" + logInfo);
    }

    /**
     * 更新预算上报单据信息
     * @param paramMap
     * @param userBean
     * @return
     */
    public void updateBudgetReport(Map<String, String> paramMap, UserBean userBean) {
        String budgetUUID = paramMap.get("budgetUUID");
        // The stored bill is loaded first so that validation rewrites it in place.
        BudgetReport entityInfo = budgetReportDao.getEntityByID(BudgetReport.class,userBean.getCorpCode(), "budgetUUID", budgetUUID);
        if (entityInfo == null){
            throw new EntityLostException();
        }
        // The save is refused when queryBudgetReportExist reports a matching bill for this entity.
        if (budgetReportDao.queryBudgetReportExist(entityInfo)) {
            throw new BusinessException("单位预算已经填报！");
        }
        entityInfo.setBudgetStatus(10); //默认等待审核
        List<BudgetDetail> budgetDetailList = new ArrayList<BudgetDetail>();
        // "Y" makes checkEntityFormParamMap zero the header totals before re-summing; otherwise
        // the amounts already on the loaded bill would be added again.
        paramMap.put("modify", "Y");
        String logInfo = checkEntityFormParamMap(entityInfo, budgetDetailList, paramMap);
        budgetReportDao.update(entityInfo);
        // Old detail rows are deleted and the new ones inserted, so details always mirror the
        // latest form.
        budgetReportDao.delDetail(entityInfo.getCorpCode(), entityInfo.getBudgetUUID());
        for (BudgetDetail budgetDetail : budgetDetailList ) {
            budgetReportDao.insert(budgetDetail);
        }
        // The existing flow is resumed with the recomputed total rather than a new flow being
        // started.
        taskDao.resumeFlow(entityInfo.getCorpCode(), entityInfo.getBusiCode(), entityInfo.getUnitCode(), userBean.getUserCode(), 90,
                entityInfo.getBillCode(), entityInfo.getBudgetMoney());
        budgetReportDao.insertTraceInfo(userBean, "budget_report_index", TraceUtil.MODIFY, "修改预算上报：" + logInfo.toString());
    }
    
    /**
     * 查询预算单据详情对象
     * @param queryBean
     * @return
     */
    public Map<String, Object> getBudgetReportDetail(QueryBean queryBean) {
        Map<String, Object> budgetReportMap = null;
        // A non-empty id wins; otherwise the bill is found by billCode. The column list and trail
        // are then built exactly as in getBudgetReportDetailMap.
        String budgetUUID = (String)queryBean.getParam("id");
        if (CheckUtil.isNotEmpty(budgetUUID)) {
            budgetReportMap = budgetReportDao.getBudgetReportByBudgetUUID(queryBean.getCorpCode(), budgetUUID);
        }else{
            String billCode = (String)queryBean.getParam("billCode");
            budgetReportMap =  budgetReportDao.getBudgetReportByBillCode(queryBean.getCorpCode(), billCode);
        }
        if (budgetReportMap != null) {
            int cycleTypeValue = EntityUtil.getIntegerValue(budgetReportMap, "cycleType"); // 获取预算类型
            int childFlagValue = EntityUtil.getIntegerValue(budgetReportMap, "childFlag"); // 是否同时填报低一预算周期预算
            int childTypeValue = EntityUtil.getIntegerValue(budgetReportMap, "childType"); // 低一级预算周期类型
            String cycleCode = (String) budgetReportMap.get("cycleCode"); // 周期开始时间-周期结束时间
            String budgetStartDate = cycleCode.substring(0, 10); // 预算起始时间
            boolean topCycleTypeFlag = budgetCycleDao.checkFirstCycleType(queryBean.getCorpCode(), cycleTypeValue); // 是否最上级预算周期
            List<ColumnBean> columnList = BudgetReportUtil.getColumnList(0, cycleTypeValue, childFlagValue, childTypeValue, budgetStartDate, 0, topCycleTypeFlag);
            budgetReportMap.put("columnList", columnList); // 预算列信息
            budgetReportMap.put("flowDetailList", taskDao.queryDetail(queryBean.getCorpCode(), (String) budgetReportMap.get("billCode"))); // 获取审核过程表数据列表
        }
        return budgetReportMap;
    }
    
    /**
     * @name checkEntityFormParamMap
     * @param entityInfo 预算上报实体对象
     * @param budgetDetailList 预算详细信息列表
     * @param paramMap 请求参数Map
     * @return String 日志信息
     * @description 验证预算实体对象字段
     */
    private String checkEntityFormParamMap(BudgetReport entityInfo, List<BudgetDetail> budgetDetailList, Map<String,String> paramMap) {
        // Validates in a fixed order: cycle type, child type, dates, unit and unit budget,
        // higher-level counts, then each amount field. The first failure throws, and amounts are
        // only parsed once the header fields are set.
        StringBuffer logInfo = new StringBuffer();
        String cycleType = paramMap.get("cycleType"); // 预算周期类型
        if (CheckUtil.isEmpty(cycleType)) {
            throw new FieldNullException("周期类型");
        }
        // Integer.valueOf throws NumberFormatException for a non-numeric cycle type.
        Integer cycleTypeValue = Integer.valueOf(cycleType);
        CycleType cycleTypeEntity = budgetReportDao.getEntity(CycleType.class, cycleTypeValue);
        if (cycleTypeEntity == null) {
            throw new EntityLostException();
        }
        entityInfo.setCycleType(cycleTypeValue);
        logInfo.append("周期类型：" + cycleTypeEntity.getTypeName());
        
        String childType = paramMap.get("childType"); // 子级预算周期类型
        // An empty child type becomes 0, and only values above 0 must exist as a CycleType.
        if (CheckUtil.isEmpty(childType)) {
            childType = "0";
        }
        Integer childTypeValue = Integer.valueOf(childType);
        if (childTypeValue > 0) {
            CycleType childTypeEntity = budgetReportDao.getEntity(CycleType.class, childTypeValue);
            if (childTypeEntity == null) {
                throw new EntityLostException();
            }
        }
        entityInfo.setChildType(childTypeValue);
        
        String startDate = paramMap.get("startDate"); // 起始时间
        String endDate = paramMap.get("endDate"); // 结束时间
        if (CheckUtil.isEmpty(startDate) || CheckUtil.isEmpty(endDate)) {
            throw new FieldNullException("预算周期");
        }
        // Start and end are normalised through DateUtil, but cycleCode keeps the raw strings as
        // entered.
        entityInfo.setStartDate(DateUtil.getBeginDate(startDate));
        entityInfo.setEndDate(DateUtil.getEndDate(endDate));
        entityInfo.setCycleCode(startDate + "-" + endDate);
        logInfo.append("，预算周期：" + startDate + "至" + endDate);
        
        String unitCode = paramMap.get("unitCode"); // 上报单位编码
        UnitInfo unitInfo = budgetReportDao.getEntityByID(UnitInfo.class, entityInfo.getCorpCode(), "unitCode", unitCode);
        if (unitInfo == null) {
            throw new EntityLostException();
        }
        UnitBudget unitBudget = budgetReportDao.getEntityByID(UnitBudget.class, entityInfo.getCorpCode(), "unitCode", unitCode);
        if (unitBudget == null) {
            throw new BusinessException("未找到当前单位预算");
        }
        // The unit budget's collectFlag is copied to the bill and also decides whether subjects
        // must exist at the parent unit.
        entityInfo.setCollectFlag(unitBudget.getCollectFlag());
        entityInfo.setUnitCode(unitInfo.getUnitCode());
        logInfo.append("，上报单位：" + unitInfo.getUnitName());
        
        boolean isTopBudgetCycle = budgetCycleDao.checkFirstCycleType(entityInfo.getCorpCode(), cycleTypeValue); // 是否最上级预算周期
        String prevCycleTypeName = ""; // 上一级预算类型名称
        Map<String, BudgetCount> budgetCountMap = new HashMap<String, BudgetCount>();
        // For a lower-level cycle the unit must already have counts in the higher-level cycle; an
        // empty list stops the save. The counts are keyed by subjectCode for the cap check.
        if (!isTopBudgetCycle) {
            BudgetCycle prevBudgetCycle = budgetCycleDao.getPrevBudgetCycle(entityInfo.getCorpCode(), cycleTypeValue, DateUtil.parseDate(startDate),DateUtil.parseDate(endDate)); // 上一期预算周期信息
            CycleType prevCycleType = budgetCycleDao.getEntity(CycleType.class, prevBudgetCycle.getCycleType()); // 上一期预算周期类型
            prevCycleTypeName = prevCycleType.getTypeName(); // 上一期预算周期名称
            List<BudgetCount> budgetCountList = budgetReportDao.queryPrevBudgetCount(entityInfo, prevBudgetCycle.getCycleType().intValue());
            if (budgetCountList == null || budgetCountList.size() == 0) {
                throw new BusinessException(unitInfo.getUnitName() + prevCycleType.getTypeName() + "预算尚未上报！");
            }
            for (BudgetCount budgetCount : budgetCountList) {
                budgetCountMap.put(budgetCount.getSubjectCode(), budgetCount);
            }
        }
        
        // Read once and consulted for every index-0 amount; defineValue "Y" enables the cap check.
        Map<String, Object> cycleControl = defineDao.getDefineInfo(entityInfo.getCorpCode(), "budget_cycle_control"); // 判断是否需要控制本收入模式
        Map<String,UnitSubject> unitSubjectMap = budgetReportDao.queryUnitSubject(unitInfo.getCorpCode(), unitInfo.getParentCode()); // 获取当前单位的上级单位预算科目
        Map<String,BudgetDetail> budgetDetailMap = new HashMap<String, BudgetDetail>();
        Map<String, BudgetSubject> budgetSubjectMap = budgetReportDao.queryBudgetSubjectMap(entityInfo.getCorpCode());
        // Only keys starting with s_, p_ or r_ carry amounts. After the prefix they split on "_"
        // into column index, an ignored middle part and the subject code. Example: "s_3_a_S01"
        // gives index 3 for subject S01.
        for (String key : paramMap.keySet()) {
            if (key.startsWith("s_") || key.startsWith("p_") || key.startsWith("r_")) {
                String code = key.substring(2);
                String[] codeArray = code.split("_");
                int index = EntityUtil.getInteger(codeArray[0]);
                String subjectCode = codeArray[2];
                String showIndex = codeArray[0];
                BudgetSubject budgetSubject = budgetSubjectMap.get(subjectCode);
                double subjectMoney = 0.00;
                String value = paramMap.get(key);
                if (CheckUtil.isNotEmpty(value)) {
                    // Thousands separators are removed, so "1,234.50" becomes "1234.50". Negative
                    // values are rejected only in column 0; monthly columns may be negative.
                    String realMoney = value.replaceAll(",","");
                    if (realMoney.startsWith("-") && showIndex.equals("0")) {
                        throw new BusinessException("(" + subjectCode + ")" + budgetSubject.getSubjectName() + "金额不能为负数！");
                    }
                    // Any value of 17 or more characters after removing commas is rejected before
                    // it is parsed.
                    if (realMoney.length() >= 17) {
                        throw new BusinessException("(" + subjectCode + ")" + budgetSubject.getSubjectName() + "输入金额超出长度！");
                    }
                    // An empty value leaves the amount at 0.00.
                    if (CheckUtil.isNotEmpty(realMoney)) {
                        subjectMoney = EntityUtil.getDouble(realMoney);
                    }
                }
                // 判断上级单位科目是否存在
                if (unitBudget.getCollectFlag() == 1 && !"0".equals(unitInfo.getParentCode())) {
                    UnitSubject unitSubject = unitSubjectMap.get(subjectCode);
                    if (unitSubject == null) {
                        throw new BusinessException("上级单位尚未设置科目：(" + budgetSubject.getSubjectCode() + ")" + budgetSubject.getSubjectName() + "，请前往单位科目维护设置");
                    }
                }
                // One BudgetDetail per subject. Later keys for the same subject reuse it and fill
                // other columns, and it inherits its descriptive fields from the subject master.
                BudgetDetail budgetDetail = budgetDetailMap.get(subjectCode);
                if (budgetDetail == null) {
                    budgetDetail = new BudgetDetail(); 
                    budgetDetail.setDetailUUID(EntityUtil.getUUID());
                    budgetDetail.setBudgetUUID(entityInfo.getBudgetUUID());
                    budgetDetail.setCorpCode(entityInfo.getCorpCode());
                    budgetDetail.setUnitCode(entityInfo.getUnitCode());
                    budgetDetail.setBillCode(entityInfo.getBillCode());
                    budgetDetail.setCycleCode(entityInfo.getCycleCode());
                    budgetDetail.setCycleType(entityInfo.getCycleType());
                    budgetDetail.setChildType(entityInfo.getChildType());
                    budgetDetail.setReportType(entityInfo.getReportType());
                    budgetDetail.setSubjectCode(subjectCode);
                    budgetDetail.setSubjectName(budgetSubject.getSubjectName());
                    budgetDetail.setParentCode(budgetSubject.getParentCode());
                    budgetDetail.setSubjectRelation(budgetSubject.getSubjectRelation());
                    budgetDetail.setSubjectType(budgetSubject.getSubjectType());
                    budgetDetail.setInputFlag(budgetSubject.getInputFlag());
                    budgetDetail.setControlFlag(budgetSubject.getControlFlag());
                    budgetDetail.setDetailFlag(budgetSubject.getDetailFlag());
                    budgetDetail.setParentFlag(budgetSubject.getParentFlag());
                    budgetDetail.setSubjectRelation(budgetSubject.getSubjectRelation());
                    budgetDetail.setShowIndex(budgetSubject.getShowIndex());
                    budgetDetail.setDetailMoney1(0.00);
                    budgetDetail.setDetailMoney2(0.00);
                    budgetDetail.setDetailMoney3(0.00);
                    budgetDetail.setDetailMoney4(0.00);
                    budgetDetail.setDetailMoney5(0.00);
                    budgetDetail.setDetailMoney6(0.00);
                    budgetDetail.setDetailMoney7(0.00);
                    budgetDetail.setDetailMoney8(0.00);
                    budgetDetail.setDetailMoney9(0.00);
                    budgetDetail.setDetailMoney10(0.00);
                    budgetDetail.setDetailMoney11(0.00);
                    budgetDetail.setDetailMoney12(0.00);
                    budgetDetail.setBudgetMoney(0.00);
                    budgetDetail.setConfirmMoney(0.00);
                    budgetDetailMap.put(subjectCode, budgetDetail);
                }
                // Indexes 1 to 12 fill the matching monthly column and higher indexes are skipped;
                // 0 or below sets budgetMoney and runs the higher-level checks.
                if (index > 0) {
                    switch (index) {
                    case 1:
                        budgetDetail.setDetailMoney1(subjectMoney);
                        break;
                    case 2:
                        budgetDetail.setDetailMoney2(subjectMoney);
                        break;
                    case 3:
                        budgetDetail.setDetailMoney3(subjectMoney);
                        break;
                    case 4:
                        budgetDetail.setDetailMoney4(subjectMoney);
                        break;
                    case 5:
                        budgetDetail.setDetailMoney5(subjectMoney);
                        break;
                    case 6:
                        budgetDetail.setDetailMoney6(subjectMoney);
                        break;
                    case 7:
                        budgetDetail.setDetailMoney7(subjectMoney);
                        break;
                    case 8:
                        budgetDetail.setDetailMoney8(subjectMoney);
                        break;
                    case 9:
                        budgetDetail.setDetailMoney9(subjectMoney);
                        break;
                    case 10:
                        budgetDetail.setDetailMoney10(subjectMoney);
                        break;
                    case 11:
                        budgetDetail.setDetailMoney11(subjectMoney);
                        break;
                    case 12:
                        budgetDetail.setDetailMoney12(subjectMoney);
                        break;
                    default:
                        break;
                    }
                } else {
                    budgetDetail.setBudgetMoney(subjectMoney);
                    // 判断本期填报金额是否超过上一级预算类型中可用金额
                    if (!isTopBudgetCycle) {
                        BudgetCount budgetCount = budgetCountMap.get(budgetDetail.getSubjectCode());
                        // With control on, each subject needs a higher-level count and may not
                        // exceed what is left of it. Example: 1000 + 200 − 300 assigned leaves
                        // 900, so entering 950 fails and asks for 50 more.
                        if ("Y".equals(CheckUtil.getStringEmpty(cycleControl.get("defineValue")))) {
                            if (budgetCount == null) {
                                throw new BusinessException(unitInfo.getUnitName() + "上一预算周期" + "(" + budgetDetail.getSubjectCode() + ")" + budgetDetail.getSubjectName() + "科目尚未上报或上报未审核通过！");
                            } else {
                                double budgetMoney = budgetCount.getBudgetMoney(); // 预算下拨金额
                                double additionMoney = budgetCount.getAdditionMoney(); // 追加预算金额
                                double assignMoney = budgetCount.getAssignMoney(); // 已分配预算
                                double remainMoney = ArithUtil.sub(ArithUtil.add(budgetMoney, additionMoney), assignMoney); //当前可用预算
                                if (subjectMoney > remainMoney) {
                                    StringBuffer alertInfo = new StringBuffer();
                                    alertInfo.append("预算科目" + "(" + subjectCode + ")" + budgetSubject.getSubjectName() + "填报金额过大，<br>");
                                    alertInfo.append("当前可以上报的额度为：" + ArithUtil.getFormatMoney(remainMoney) + "元，<br>");
                                    alertInfo.append("您需要追加此科目的" + prevCycleTypeName + "预算" + ArithUtil.getFormatMoney(ArithUtil.sub(subjectMoney, remainMoney)) + "元！");
                                    throw new BusinessException(alertInfo.toString());
                                }
                            }
                        }
                        // 更改预算汇总表中已分配预算字段
                        if (budgetCount != null) {
                            budgetCount.setAssignMoney(budgetCount.getAssignMoney() + subjectMoney);
                            budgetReportDao.update(budgetCount);
                        }
                    }
                }
                // The detail is appended once per matching key, so a subject with several keys
                // appears several times as the same object.
                budgetDetailList.add(budgetDetail);
            }
        }
        // 判断预算科目是否存在重复的情况
        for (int i = 0; i < budgetDetailList.size() - 1; i++) {
            for (int j = budgetDetailList.size() - 1; j > i; j--) {
                if (budgetDetailList.get(j).equals(budgetDetailList.get(i))) {
                    budgetDetailList.remove(j);
                }
            }
        }
        // 更新预算主单据信息表
        if (CheckUtil.isNotEmpty(paramMap.get("modify")) && paramMap.get("modify").equals("Y")) {
            entityInfo.setDetailMoney1(0.00); // 预算金额
            entityInfo.setDetailMoney2(0.00); // 预算金额
            entityInfo.setDetailMoney3(0.00); // 预算金额
            entityInfo.setDetailMoney4(0.00); // 预算金额
            entityInfo.setDetailMoney5(0.00); // 预算金额
            entityInfo.setDetailMoney6(0.00); // 预算金额
            entityInfo.setDetailMoney7(0.00); // 预算金额
            entityInfo.setDetailMoney8(0.00); // 预算金额
            entityInfo.setDetailMoney9(0.00); // 预算金额
            entityInfo.setDetailMoney10(0.00); // 预算金额
            entityInfo.setDetailMoney11(0.00); // 预算金额
            entityInfo.setDetailMoney12(0.00); // 预算金额
            entityInfo.setBudgetMoney(0.00); // 预算金额
        }
        for (BudgetDetail budgetDetail : budgetDetailList) {
            String subjectCode = budgetDetail.getSubjectCode();
            BudgetSubject budgetSubject = budgetSubjectMap.get(subjectCode);
            // 只统计预算类型
            if (BudgetReportUtil.checkBudgetSubject(budgetSubject)) {
                entityInfo.setDetailMoney1(EntityUtil.add(entityInfo.getDetailMoney1(), budgetDetail.getDetailMoney1()));
                entityInfo.setDetailMoney2(EntityUtil.add(entityInfo.getDetailMoney2(), budgetDetail.getDetailMoney2()));
                entityInfo.setDetailMoney3(EntityUtil.add(entityInfo.getDetailMoney3(), budgetDetail.getDetailMoney3()));
                entityInfo.setDetailMoney4(EntityUtil.add(entityInfo.getDetailMoney4(), budgetDetail.getDetailMoney4()));
                entityInfo.setDetailMoney5(EntityUtil.add(entityInfo.getDetailMoney5(), budgetDetail.getDetailMoney5()));
                entityInfo.setDetailMoney6(EntityUtil.add(entityInfo.getDetailMoney6(), budgetDetail.getDetailMoney6()));
                entityInfo.setDetailMoney7(EntityUtil.add(entityInfo.getDetailMoney7(), budgetDetail.getDetailMoney7()));
                entityInfo.setDetailMoney8(EntityUtil.add(entityInfo.getDetailMoney8(), budgetDetail.getDetailMoney8()));
                entityInfo.setDetailMoney9(EntityUtil.add(entityInfo.getDetailMoney9(), budgetDetail.getDetailMoney9()));
                entityInfo.setDetailMoney10(EntityUtil.add(entityInfo.getDetailMoney10(), budgetDetail.getDetailMoney10()));
                entityInfo.setDetailMoney11(EntityUtil.add(entityInfo.getDetailMoney11(), budgetDetail.getDetailMoney11()));
                entityInfo.setDetailMoney12(EntityUtil.add(entityInfo.getDetailMoney12(), budgetDetail.getDetailMoney12()));
                entityInfo.setBudgetMoney(EntityUtil.add(entityInfo.getBudgetMoney(), budgetDetail.getBudgetMoney()));
            }
        }
        // Covers a new bill whose total was never summed, for example when no detail passed the
        // subject check.
        if(entityInfo.getBudgetMoney() == null){
        	entityInfo.setBudgetMoney(0.00); // 预算金额
        }
        logInfo.append("，预算金额(支出类)：" + ArithUtil.getMoney(entityInfo.getBudgetMoney().doubleValue()));
        // Each save, whether insert or update, resets confirm money, collection and allocation
        // state to their initial values.
        entityInfo.setConfirmMoney(0.00); // 收入类预算金额
        entityInfo.setCollectStatus(0); // 默认未汇总
        entityInfo.setAllocateFlag(0); // 未下拨
        entityInfo.setAllocateUUID(""); // 未下拨
        entityInfo.setAllocateStatus(0); // 未下拨
        return logInfo.toString();
    }

    /**
     * 查询预算汇总表中科目列表
     * @param queryBean
     * @return List
     * @description 查询某个上级单位下级单位的在当前预算周期内的预算汇总科目列表信息
     */
    public List<Map> queryBudgetSubList(QueryBean queryBean) {
        // The subject rows come from the bill details matched by the caller's parameters; the
        // merge below only runs when there is at least one row.
        List<Map> budgetDetailList = budgetReportDao.getBudgetDetailList(queryBean);
        if (budgetDetailList != null && budgetDetailList.size() > 0) {
            Integer cycleType = Integer.parseInt(String.valueOf(queryBean.getParam("cycleType")));
            // String.valueOf turns a missing unitUUID into the text "null" before it is put back.
            queryBean.addParam("unitUUID",String.valueOf(queryBean.getParam("unitUUID"))) ;
            Boolean isSelf = false ;
            Integer parent = null ;
            queryBean.addParam("statusCode", "1");
            List<Map> cycleList = cycleDao.queryBudgetCycleTypeDesc(queryBean);
            // parent becomes the type listed right after the current one. When the current type is
            // last or absent, the last entry of the list is used.
            for (Map cycl : cycleList){
                if (isSelf){
                    parent = CheckUtil.getIntegerObj(cycl.get("cycleType"));
                    break;
                }
                if (cycleType.intValue() == CheckUtil.getIntegerObj(cycl.get("cycleType")).intValue()){
                    isSelf = true ;
                }
            }
            if (parent == null){
                parent = CheckUtil.getIntegerObj(cycleList.get(cycleList.size() - 1).get("cycleType"));
            }

            String beginDate = String.valueOf(queryBean.getParam("startDate"));
            String endDate = String.valueOf(queryBean.getParam("endDate"));
            //获取上级结转金额
            queryBean.addParam("cycleType",parent);
            queryBean.addParam("cycleDate",beginDate);
            List<Map> countList = countDao.queryBudgetCount(queryBean);

            queryBean.addParam("cycleType",cycleType);
            queryBean.addParam("reportType", null);
            queryBean.addParam("billStatus", null);
            String cycleCode = beginDate + "-" + endDate;
            queryBean.addParam("cycleCode", cycleCode);
            List<Map> dataList = budgetReportDao.queryBudgetSub(queryBean);
            // BudgetUtil merges the higher-level count rows into the summary rows before they are
            // copied onto the details.
            BudgetUtil.parseBudgetDetailMoneys(dataList,countList);
            // Matching is by subjectCode over every pair of rows; when several summary rows share
            // a code, the last one's values stay.
            for (Map detail : budgetDetailList) {
                String subCode = (String) detail.get("subjectCode");
                for (Map budget : dataList) {
                    if (subCode.equals((String) budget.get("subjectCode"))) {
                        detail.put("isParent", budget.get("isParent"));
                        detail.put("reportMoney", budget.get("reportMoney"));
                        detail.put("conReportMoney", budget.get("conReportMoney"));
                        detail.put("additionMoney", budget.get("additionMoney"));
                        detail.put("transitMoney", budget.get("transitMoney"));
                        detail.put("parentMoney", budget.get("parentMoney"));
                    }
                }
            }
        }
        // The ordering is applied whether or not the merge ran.
        budgetDetailList = BudgetUtil.ascBudgetDetail(budgetDetailList);
        return budgetDetailList;
    }

    /**
     * 查询预算周期信息
     * @param queryBean
     * @return Map
     * @description 根据预算周期类型和预算开始时间获取预算周期信息
     */
    public Map<String, Object> queryBudgetInitCycle(QueryBean queryBean) {
        // Like getBudgetCycleMap, but only cycleDate is passed to BudgetUtil, with no explicit
        // start or end date; dataMap is returned after that call.
        String cycleDate = (String)queryBean.getParam("cycleDate");// 预算开始时间
        Integer cycleType = EntityUtil.getIntegerValue(queryBean.getParam(),"cycleType"); // 预算周期类型
        Map<String, Object> dataMap = budgetReportDao.getBudgetCycleMap(queryBean.getCorpCode(), cycleType);
        BudgetUtil.parseBudgetCycleInfo(dataMap, cycleDate,cycleType);
        return dataMap;
    }
}
