/*
 * Maintains a corporation's budget cycle rules. It lists and reads cycles, adding a status and a
 * date-range label worked out from today's date, and it creates, edits, deletes, enables or
 * disables them. insertBudgetCycle and updateBudgetCycle both pass the request map through
 * checkEntityFormParamMap, which fills the BudgetCycle entity, builds its CycleDetail rows, runs
 * checkDateLimit and checkXunAndWeek, and returns log text. Only after that are the entity and its
 * details written and a trace recorded. Weekly cycles (type 6) keep one row per month and week,
 * keyed "startTime_month_week" and "endTime_month_week", which calendar/getCalendar generate,
 * checkEntityFormParamMap reads back and getBudgetCycle re-exposes. The class-level @Transactional
 * makes each public call's DAO writes share one Spring transaction.
 */
package com.finance.budget.service;

import com.finance.budget.dao.BudgetCycleDao;
import com.finance.budget.dao.BudgetReportDao;
import com.finance.budget.entity.BudgetCycle;
import com.finance.budget.entity.CycleDetail;
import com.finance.budget.entity.CycleType;
import com.finance.budget.toolkit.BudgetUtil;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.JsonUtil;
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
 * @description：预算管理-预算周期服务类
 */
@Service("budgetCycleService")
@Transactional
public class BudgetCycleService {
    /**
     * Handles cycle and detail persistence, CycleType lookups and trace logging for every method
     * here.
     */
    @Autowired
    private BudgetCycleDao budgetCycleDao;

    /**
     * Only read from: isReportExist guards insert and manage, and checkCycleCanUse guards
     * date-range overlaps in checkDateLimit.
     */
    @Autowired
    private BudgetReportDao budgetReportDao;

    /**
     * 查询 周期规则信息列表
     *
     * @param queryBean
     * @return
     */
    public List<Map> queryBudgetCycle(QueryBean queryBean) {

        // The DAO returns raw row maps, and the loop below adds display keys to each map in place,
        // so the caller gets back the same list with extra keys.
        List<Map> cycleList = budgetCycleDao.queryBudgetCycle(queryBean);

        // A null result from the DAO is returned unchanged, without any display keys.
        if (cycleList != null) {
            for (Map cycle : cycleList) {

                Date startDate = EntityUtil.getDateValue(cycle, "startDate");
                Date endDate = EntityUtil.getDateValue(cycle, "endDate");
                // Today's date is read again for every row rather than once before the loop.
                Date currentDate = DateUtil.getDate();

                // The three display keys are filled with empty strings when both stored dates are
                // missing, so the view always finds them.
                if (startDate == null && endDate == null) {
                    cycle.put("statusName", "");
                    cycle.put("statusCode", "");
                    cycle.put("cycleLimit", "");

                } else {
                    // Every date goes through the same DateUtil format and parse pair before
                    // comparing, so all three are normalised alike. The range is inclusive at both
                    // ends, so a cycle whose end date is today still counts as active.
                    if (DateUtil.parseDate(DateUtil.format(currentDate)).getTime() >= DateUtil.parseDate(DateUtil.format(startDate)).getTime() &&
                            (DateUtil.parseDate(DateUtil.format(currentDate)).getTime() <= DateUtil.parseDate(DateUtil.format(endDate)).getTime())) {
                        // statusCode here is worked out from today against the stored range, not
                        // read from the cycle's stored status, so a disabled cycle inside its
                        // range still shows "1".
                        cycle.put("statusName", "启用");
                        cycle.put("statusCode", "1");

                    } else {
                        cycle.put("statusName", "禁用");
                        cycle.put("statusCode", "0");
                    }
                    // cycleLimit is the two formatted dates joined by "-", the same shape used as
                    // a period code in checkDateLimit.
                    cycle.put("cycleLimit", DateUtil.formatDate(startDate) + "-" + DateUtil.formatDate(endDate));
                }
            }
        }

        return cycleList;
    }

    /**
     * 查询 周期规则待启用列表
     *
     * @param queryBean
     * @return
     */
    public List<Map> queryBudgetCycleWait(QueryBean queryBean) {
        // Passes the query straight to the DAO without adding display keys.
        return budgetCycleDao.queryBudgetCycleWait(queryBean);
    }

    /**
     * 删除/禁用/启用 周期规则信息
     *
     * @param id       周期UUID
     * @param type     操作类型
     * @param userBean
     */
    public void manageBudgetCycle(String id, String type, UserBean userBean) {
        //判断预算是否已上报
        if (budgetReportDao.isReportExist(userBean.getCorpCode(), new Date(), "10,20,30,50")) {
            // A matching report for this corporation at the current date blocks every operation
            // type, delete included. The check runs before the cycle is even loaded.
            throw new BusinessException("已存在上报预算,禁止操作预算周期");
        }
        // The lookup is scoped by the caller's corp code, so an id belonging to another
        // corporation comes back null and raises EntityLostException.
        BudgetCycle budgetCycle = budgetCycleDao.getBudgetCycleByID(userBean.getCorpCode(), id);
        if (budgetCycle == null) {
            throw new EntityLostException();
        }
        // The cycle type is needed only for its name in the trace text, but a missing type still
        // aborts the operation.
        CycleType cycleType = budgetCycleDao.getEntity(CycleType.class, budgetCycle.getCycleType());
        if (cycleType == null) {
            throw new EntityLostException();
        }

        // Only "delete", "limit" and "usage" are acted on. Any other type passes the checks above
        // and then changes nothing and writes no trace.
        if ("delete".equals(type)) {
            budgetCycleDao.delete(budgetCycle);
            // Every trace from this service uses the module key "budget_cycle_index" and differs
            // only by TraceUtil action and text.
            budgetCycleDao.insertTraceInfo(userBean, "budget_cycle_index", TraceUtil.DELETE, "删除" + cycleType.getTypeName() + "预算");
        } else if ("limit".equals(type)) {
            // Disabling sets status 0 with no checkXunAndWeek call, because that check only throws
            // when the requested status is 1.
            budgetCycle.setStatusCode(0);
            budgetCycleDao.update(budgetCycle);
            budgetCycleDao.insertTraceInfo(userBean, "budget_cycle_index", TraceUtil.LIMIT, "禁用" + cycleType.getTypeName() + "预算");
        } else if ("usage".equals(type)) {
            // Enabling runs the type 5 / type 6 exclusivity check with status "1" first, so the
            // status is written only if no conflicting cycle type is found.
            checkXunAndWeek(budgetCycle, "1");
            budgetCycle.setStatusCode(1);
            budgetCycleDao.update(budgetCycle);
            budgetCycleDao.insertTraceInfo(userBean, "budget_cycle_index", TraceUtil.USAGE, "启用" + cycleType.getTypeName() + "预算");
        }
    }

    /**
     * 新增 周期规则信息
     *
     * @param paramMap
     * @param userBean
     */
    public void insertBudgetCycle(Map<String, String> paramMap, UserBean userBean) {
        //判断预算是否已上报
        if (budgetReportDao.isReportExist(userBean.getCorpCode(), new Date(), "10,20,30,50")) {
            // Same report guard as in manageBudgetCycle, with a message for creation.
            throw new BusinessException("已存在上报预算,禁止新增预算周期");
        }
        BudgetCycle entityInfo = new BudgetCycle();
        // UUID and corp code are set before validation because checkEntityFormParamMap copies both
        // into every CycleDetail, and checkDateLimit and checkXunAndWeek query by the corp code.
        entityInfo.setCycleUUID(EntityUtil.getUUID());
        entityInfo.setCorpCode(userBean.getCorpCode());
        // Filled by checkEntityFormParamMap as an output parameter. It is left empty when the
        // cycle needs no detail rows.
        List<CycleDetail> cycleDetailList = new ArrayList<CycleDetail>();
        //验证具体信息
        String logInfo = checkEntityFormParamMap(entityInfo, cycleDetailList, paramMap);
        //序号
        Integer showIndex = budgetCycleDao.count(BudgetCycle.class, userBean.getCorpCode());
        // The display order is the corporation's current cycle count plus one, so with three
        // existing cycles the new one gets showIndex 4.
        entityInfo.setShowIndex(showIndex + 1);
        //新增
        budgetCycleDao.insert(entityInfo);
        // Details are inserted after the parent row and all carry its cycleUUID.
        for (CycleDetail cycleDetail : cycleDetailList) {
            budgetCycleDao.insert(cycleDetail);
        }
        //记录日志
        budgetCycleDao.insertTraceInfo(userBean, "budget_cycle_index", TraceUtil.CREATE, "新增预算周期：" + logInfo);
    }

    /**
     * 修改 周期规则信息
     *
     * @param paramMap
     * @param userBean
     */
    public void updateBudgetCycle(Map<String, String> paramMap, UserBean userBean) {

        // The cycle id comes from the request's "cycleUUID" key and is looked up within the
        // caller's corporation.
        BudgetCycle entityInfo = budgetCycleDao.getBudgetCycleByID(userBean.getCorpCode(), paramMap.get("cycleUUID"));
        if (entityInfo == null) {
            throw new EntityLostException();
        }

        // A fresh list is used, so the details saved below are rebuilt from the request rather
        // than kept from storage.
        List<CycleDetail> cycleDetailList = new ArrayList<CycleDetail>();
        // Validation overwrites fields on the loaded entity but leaves cycleUUID and corpCode
        // alone, so the rebuilt details attach to the same cycle.
        String logInfo = checkEntityFormParamMap(entityInfo, cycleDetailList, paramMap);

        // Detail rows are always removed and reinserted below, even when the request would produce
        // the same values.
        budgetCycleDao.update(entityInfo);
        //删除存在数据
        budgetCycleDao.deleteCycleDetail(entityInfo.getCorpCode(), entityInfo.getCycleUUID());
        // The old details were deleted just before this, so the saved set fully replaces the
        // previous one and every detail gets a new UUID on each edit.
        for (CycleDetail cycleDetail : cycleDetailList) {
            budgetCycleDao.insert(cycleDetail);
        }
        //记录日志
        budgetCycleDao.insertTraceInfo(userBean, "budget_cycle_index", TraceUtil.MODIFY, "修改预算周期：" + logInfo);
    }

    /**
     * 验证 旬和周不能同时启用
     *
     * @param entityInfo
     */
    private void checkXunAndWeek(BudgetCycle entityInfo, String statusCode) {
        // Called both with the literal "1" from manageBudgetCycle and with the raw request value
        // from checkEntityFormParamMap, so an empty string is rejected here.
        if (CheckUtil.isEmpty(statusCode)) {
            throw new FieldNullException();
        }

        // The string is parsed again here even though checkEntityFormParamMap has already set the
        // parsed value on the entity.
        int status = EntityUtil.getInteger(statusCode);
        int cycleType = entityInfo.getCycleType();

        // Types 5 and 6 (marked as 旬 and 周 in checkEntityFormParamMap) exclude each other. For
        // each, the DAO is asked about the opposite type in the same corporation, and the error is
        // thrown only when it answers true and the requested status is 1.
        if (cycleType == 5) {
            boolean b = budgetCycleDao.checkXunAndWeek(entityInfo.getCorpCode(), 6);
            if (b && status == 1) {
                throw new BusinessException("旬和周不能同时启用！");
            }
        }
        // Mirror of the type 5 case. Other cycle types pass without a query.
        if (cycleType == 6) {
            boolean b = budgetCycleDao.checkXunAndWeek(entityInfo.getCorpCode(), 5);
            if (b && status == 1) {
                throw new BusinessException("旬和周不能同时启用！");
            }
        }
    }

    /**
     * 验证 周期规则信息
     *
     * @param entityInfo     预算周期
     * @param cycleDetailList
     * @param paramMap
     * @return 日志
     */
    private String checkEntityFormParamMap(BudgetCycle entityInfo, List<CycleDetail> cycleDetailList, Map<String, String> paramMap) {

        // Collects segments of the form "，label：value", so the returned text starts with a
        // full-width comma that follows the caller's "新增预算周期：" or "修改预算周期：" prefix.
        StringBuffer logInfo = new StringBuffer();
        //周期类型
        String cycleType = paramMap.get("cycleType");
        if (CheckUtil.isEmpty(cycleType)) {
            throw new FieldNullException("周期类型");
        }
        // Integer.valueOf throws NumberFormatException on non-numeric text, which is not turned
        // into a field exception.
        Integer cycleTypeValue = Integer.valueOf(cycleType);
        CycleType cycleTypeEntity = budgetCycleDao.getEntity(CycleType.class, cycleTypeValue);
        if (cycleTypeEntity == null) {
            throw new EntityLostException();
        }
        // The type is set before any details are built because createCycleDetail and the weekly
        // loop copy entityInfo.getCycleType().
        entityInfo.setCycleType(cycleTypeValue);
        logInfo.append("，周期类型：" + cycleTypeEntity.getTypeName());

        //启用开始结束日期
        String startDate = paramMap.get("startDate");
        if (CheckUtil.isEmpty(startDate)) {
            throw new FieldNullException("启用期限开始日期");
        }
        String endDate = paramMap.get("endDate");
        if (CheckUtil.isEmpty(endDate)) {
            throw new FieldNullException("启用期限结束日期");
        }
        // checkDateLimit receives the raw strings because it slices them by position as
        // "yyyy-MM-dd" text. The parsed dates are stored only after it passes.
        checkDateLimit(entityInfo.getCorpCode(), cycleTypeValue, startDate, endDate);
        entityInfo.setStartDate(DateUtil.parseDate(startDate));
        entityInfo.setEndDate(DateUtil.parseDate(endDate));
        // Appending a Date to a String uses Date.toString, so the log shows that form rather than
        // the submitted text.
        logInfo.append("，启用期限开始日期：" + DateUtil.parseDate(startDate));
        logInfo.append("，启用期限结束日期：" + DateUtil.parseDate(endDate));

        //是否有子周期
        String childFlag = paramMap.get("childFlag");
        if (CheckUtil.isEmpty(childFlag)) {
            throw new FieldNullException("是否有子周期");
        }
        Integer childFlagValue = Integer.valueOf(childFlag);
        entityInfo.setChildFlag(childFlagValue);
        // Any non-zero value is logged as "是", but only exactly 1 triggers the child type handling
        // below.
        logInfo.append("，是否有子周期：" + (childFlagValue == 0 ? "否" : "是"));

        // With childFlag 1, the child type must name an existing CycleType. cycleTypeEntity is
        // reused, so from here on it holds the child type.
        if (childFlagValue == 1) {
            //子周期类型
            String childType = paramMap.get("childType");
            if (CheckUtil.isEmpty(childType)) {
                throw new FieldNullException("子周期类型");
            }
            Integer childTypeValue = Integer.valueOf(childType);
            cycleTypeEntity = budgetCycleDao.getEntity(CycleType.class, childTypeValue);
            if (cycleTypeEntity == null) {
                throw new EntityLostException();
            }
            entityInfo.setChildType(childTypeValue);
            logInfo.append("，子周期类型：" + cycleTypeEntity.getTypeName());

        } else {
            // Any childFlag other than 1 stores child type 0.
            entityInfo.setChildType(0);
        }

        //是否使用日历周期
        String natureFlag = paramMap.get("natureFlag");
        if (CheckUtil.isEmpty(natureFlag)) {
            throw new FieldNullException("是否使用日历周期");
        }
        Integer natureFlagValue = Integer.valueOf(natureFlag);
        entityInfo.setNatureFlag(natureFlagValue);
        // As with childFlag, the log treats any non-zero value as "是", while only 0 triggers the
        // detail rows below.
        logInfo.append("，是否使用日历周期：" + (natureFlagValue == 0 ? "否" : "是"));

        //不使用日历周期
        if (natureFlagValue == 0) {
            // With natureFlag 0, each cycle type gets a fixed number of CycleDetail rows: type 1
            // one, type 2 two, type 3 four, type 4 twelve, type 5 three and type 6 four. The index
            // picks the request key suffix, so index 2 reads "startMonth2", "endDate2" and so on.
            // Other types get none.
            if (cycleTypeValue == 1) {
                cycleDetailList.add(createCycleDetail(entityInfo, paramMap, 1));
            } else if (cycleTypeValue == 2) {
                cycleDetailList.add(createCycleDetail(entityInfo, paramMap, 1));
                cycleDetailList.add(createCycleDetail(entityInfo, paramMap, 2));
            } else if (cycleTypeValue == 3) {
                cycleDetailList.add(createCycleDetail(entityInfo, paramMap, 1));
                cycleDetailList.add(createCycleDetail(entityInfo, paramMap, 2));
                cycleDetailList.add(createCycleDetail(entityInfo, paramMap, 3));
                cycleDetailList.add(createCycleDetail(entityInfo, paramMap, 4));
            } else if (cycleTypeValue == 4) {
                // Type 4 builds indexes 1 through 12, reading keys "startMonth1" to "startMonth12"
                // and their siblings.
                for (int i = 1; i <= 12; i++) {
                    cycleDetailList.add(createCycleDetail(entityInfo, paramMap, i));
                }
            } else if (cycleTypeValue == 5) {// 旬
                cycleDetailList.add(createCycleDetail(entityInfo, paramMap, 1));
                cycleDetailList.add(createCycleDetail(entityInfo, paramMap, 2));
                cycleDetailList.add(createCycleDetail(entityInfo, paramMap, 3));
            } else if (cycleTypeValue == 6) {// 周

                cycleDetailList.add(createCycleDetail(entityInfo, paramMap, 1));
                cycleDetailList.add(createCycleDetail(entityInfo, paramMap, 2));
                cycleDetailList.add(createCycleDetail(entityInfo, paramMap, 3));
                cycleDetailList.add(createCycleDetail(entityInfo, paramMap, 4));
            }
        }

        // The weekly grid is built whatever natureFlag is, so a type 6 cycle with natureFlag 0
        // ends up with both the four rows above and the week rows below.
        if (cycleTypeValue == 6) {
            // "start" and "end" are month numbers bounding the grid, and "allTarget" is the number
            // of week columns per month.
            Integer start = Integer.parseInt(paramMap.get("start"));
            Integer end = Integer.parseInt(paramMap.get("end"));
            Integer allTarget = Integer.parseInt(paramMap.get("allTarget"));
            // Only the outer bounds are checked: start must be at least 1 and end at most 12.
            if (start < 1 || end > 12) {
                throw new BusinessException("周周期月份范围不正确！");
            }
            // Calendar.getMaximum(WEEK_OF_MONTH) is the largest week-of-month the default calendar
            // can report, which is 6 for the Gregorian calendar.
            if (allTarget > Calendar.getInstance().getMaximum(Calendar.WEEK_OF_MONTH)) {
                throw new BusinessException("周周期周数不正确！");
            }
            // maxWeek is stored so that getBudgetCycle knows how many week columns to read back.
            entityInfo.setMaxWeek(allTarget);
            // Walks month i and week j. The request keys follow the same scheme as getCalendar,
            // for example "startTime_3_2" for month 3, week 2.
            for (int i = start; i <= end; i++) {
                //上周的结束时间
                String endDayOfWeek = "";
                // endDayOfWeek carries the previous week's end value across iterations of this
                // inner loop and is reset for each month.
                for (int j = 1; j <= allTarget; j++) {
                    String startID = "startTime_" + i + "_" + j;
                    String endID = "endTime_" + i + "_" + j;
                    String startValue = paramMap.get(startID);
                    String endValue = paramMap.get(endID);

                    // The text after the last '-' must be "01", so each month's first week has to
                    // begin on day 1.
                    if (j == 1 && !(startValue.substring(startValue.lastIndexOf("-") + 1, startValue.length())).equals("01")) {
                        throw new BusinessException(i + "月第一周开始时间必须为当月1号！");
                    }
                    if (j == allTarget) {
                        Calendar calendar = Calendar.getInstance();
                        // Calendar months are zero-based, so setting month i with day 0 lands on
                        // the last day of month i. For example, i = 2 resolves to the end of
                        // February in the year taken from the first four characters of startDate,
                        // giving maxDay 29 in a leap year.
                        calendar.set(Integer.parseInt(startDate.substring(0, 4)), i, 0);
                        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

                        String endDay = "";
                        // When the last week slot has no end value, the previous week's end is
                        // used instead, so a month needing fewer weeks than allTarget can leave
                        // its final slot blank.
                        if (CheckUtil.isEmpty(endValue)) {
                            endDay = endDayOfWeek.substring(endDayOfWeek.lastIndexOf("-") + 1, endDayOfWeek.length());
                        } else {
                            endDay = endValue.substring(endValue.lastIndexOf("-") + 1, endValue.length());
                        }
                        int thisMonthLastDay = Integer.parseInt(endDay);

                        // The comparison is numeric on the day part, so "09" and "9" would both
                        // match 9.
                        if (maxDay != thisMonthLastDay) {
                            throw new BusinessException(i + "月最后一周结束日期必须为当月最后一天！");
                        }
                    }

                    // Saved before the detail is built so the next week can fall back to this end
                    // value.
                    endDayOfWeek = endValue;
                    CycleDetail cycleDetail = new CycleDetail();
                    cycleDetail.setDetailUUID(CheckUtil.getUUID());
                    cycleDetail.setCorpCode(entityInfo.getCorpCode());
                    cycleDetail.setCycleUUID(entityInfo.getCycleUUID());
                    cycleDetail.setCycleType(entityInfo.getCycleType());
                    // Empty start or end values are stored as null dates, while the slot ID keys
                    // are always stored so that getBudgetCycle can match them.
                    if (CheckUtil.isEmpty(startValue)) {
                        cycleDetail.setWeekStartDate(null);
                    } else {
                        cycleDetail.setWeekStartDate(DateUtil.parseDate(startValue));
                    }
                    cycleDetail.setWeekStartID(startID);
                    if (CheckUtil.isEmpty(endValue)) {
                        cycleDetail.setWeekEndDate(null);
                    } else {
                        cycleDetail.setWeekEndDate(DateUtil.parseDate(endValue));
                    }
                    cycleDetail.setWeekEndID(endID);
                    cycleDetail.setMonthIndex(i);
                    cycleDetail.setWeekIndex(j);

                    // Week rows reuse the month-rule fields: start and end hold the grid's month
                    // bounds, while day, flag and showIndex fields are fixed at 0.
                    cycleDetail.setStartMonth(start);
                    cycleDetail.setStartDate(0);
                    cycleDetail.setPrevFlag(0);

                    cycleDetail.setEndMonth(end);
                    cycleDetail.setEndDate(0);
                    cycleDetail.setNextFlag(0);

                    cycleDetail.setMonthFlag(0);
                    cycleDetail.setShowIndex(0);
                    cycleDetailList.add(cycleDetail);
                }
            }
        }

        //备注信息
        String cycleMemo = paramMap.get("cycleMemo");
        // The memo may be absent. A null value is appended to the log as "null" by string
        // concatenation.
        if (CheckUtil.isOverLength(cycleMemo, 500)) {
            throw new FieldLengthException("备注信息");
        }
        entityInfo.setCycleMemo(cycleMemo);
        logInfo.append("，备注信息：" + cycleMemo);

        //状态
        String statusCode = paramMap.get("statusCode");
        if (CheckUtil.isEmpty(statusCode)) {
            throw new FieldNullException("是否启用");
        }
        // The status is set on the entity before the exclusivity check. That check runs last, so
        // every other field error is reported first.
        Integer statusCodeValue = Integer.valueOf(statusCode);
        entityInfo.setStatusCode(statusCodeValue);
        checkXunAndWeek(entityInfo, statusCode);
        logInfo.append("，是否启用：" + (statusCodeValue == 0 ? "否" : "是"));

        // The caller adds this text to the trace record after its own prefix.
        return logInfo.toString();
    }

    /**
     * 验证 启用期限开始结束日期
     *
     * @param corpCode
     * @param cycleTypeValue
     * @param startDate
     * @param endDate
     */
    private void checkDateLimit(String corpCode, Integer cycleTypeValue, String startDate, String endDate) {
        //启用开始结束 月日
        String start = startDate.substring(5, startDate.length());
        // Both values drop the first five characters, turning "yyyy-MM-dd" into "MM-dd" for
        // comparison with the literals below. Years are never compared, so a yearly range may span
        // several years.
        String end = endDate.substring(5, endDate.length());
        //启用开始结束 时间
        Date startTime = DateUtil.parseDate(startDate);
        Date endTime = DateUtil.parseDate(endDate);

        //验证 开始结束时间
        if (startTime.getTime() > endTime.getTime()) {
            // Equal start and end dates are allowed.
            throw new BusinessException("启用期限开始日期必须小于等于结束日期");
        }
        //验证 启用开始结束 月日
        if (1 == cycleTypeValue) {
            // The yearly type (per its message) must start on "01-01" and end on "12-31".
            if (!"01-01".equals(start)) {
                throw new BusinessException("年周期启用期限开始日期必须为每年1月1日！");
            }
            if (!"12-31".equals(end)) {
                throw new BusinessException("年周期启用期限结束日期必须为每年12月31日！");
            }
        } else if (2 == cycleTypeValue) {
            // Start and end are checked independently, so "01-01" to "12-31" also passes as a
            // half-year range.
            if (!"01-01".equals(start) && !"07-01".equals(start)) {
                throw new BusinessException("半年周期启用期限开始日期必须为每年1月1日或者7月1日！");
            }
            if (!"06-30".equals(end) && !"12-31".equals(end)) {
                throw new BusinessException("半年周期启用期限结束日期必须为每年6月30日或者12月31日！");
            }
        } else if (3 == cycleTypeValue) {
            // Any quarter start may pair with any quarter end, as long as each matches one of the
            // four listed month-day values.
            if (!"01-01".equals(start) && !"04-01".equals(start) && !"07-01".equals(start) && !"10-01".equals(start)) {
                throw new BusinessException("季度周期启用期限开始日期必须为每年1月1日或者4月1日或者7月1日或者10月1日！");
            }
            if (!"03-31".equals(end) && !"06-30".equals(end) && !"09-30".equals(end) && !"12-31".equals(end)) {
                throw new BusinessException("季度周期启用期限结束日期必须为每年3月31日或者6月30日或者9月30日或者12月31日！");
            }
        } else if (4 == cycleTypeValue) {
            // startDay is the text after the last '-'. endDay starts as everything before it,
            // "yyyy-MM", and is then rebuilt into the expected month-end date.
            String startDay = startDate.substring(startDate.lastIndexOf("-") + 1, startDate.length());
            String endDay = endDate.substring(0, endDate.lastIndexOf("-"));
            if (!"01".equals(startDay)) {
                throw new BusinessException("月度周期启用期限开始日期必须为每月1号");
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(DateUtil.parseDate(endDate));
            // Takes the number of days in the end date's month and appends it to the prefix, so an
            // end in a 30-day month must read "yyyy-MM-30" exactly.
            int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (count < 10) {
                endDay = endDay + "-0";
                endDay = endDay + count;
            } else {
                endDay = endDay + "-";
                endDay = endDay + count;
            }
            // The comparison is on text, so the submitted end date must use the same zero-padded
            // form as the rebuilt one.
            if (!endDate.equals(endDay)) {
                throw new BusinessException("月度周期启用期限结束日期必须为每月最后一天！");
            }
        } else if (6 == cycleTypeValue) {
            // Same rule as type 4: start on day 1 and end on the month's last day, with
            // weekly-cycle messages.
            String startDay = startDate.substring(startDate.lastIndexOf("-") + 1, startDate.length());
            String endDay = endDate.substring(0, endDate.lastIndexOf("-"));
            if (!"01".equals(startDay)) {
                throw new BusinessException("周周期启用期限开始日期必须为每月1号");
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(DateUtil.parseDate(endDate));
            int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (count < 10) {
                endDay = endDay + "-0";
                endDay = endDay + count;
            } else {
                endDay = endDay + "-";
                endDay = endDay + count;
            }
            if (!endDate.equals(endDay)) {
                throw new BusinessException("周周期启用期限结束日期必须为每月最后一天！");
            }
        } else if (7 == cycleTypeValue) {
        }

        //验证 本期、下期已有上报数据时启用期限是否重叠
        BudgetCycle nextBudgetCycle = budgetCycleDao.getNextBudgetCycle(corpCode, cycleTypeValue, new Date(), new Date());

        // The DAO is called with today as both date arguments. When it returns a cycle, the
        // requested range must not overlap that cycle type's current or next period if either
        // already has reports.
        if (nextBudgetCycle != null) {

            // The found cycle's type, not the requested type, decides how the current and next
            // periods are worked out and is passed to checkCycleCanUse.
            int nextCycleType = nextBudgetCycle.getCycleType();
            CycleType cType = budgetCycleDao.getEntity(CycleType.class, nextBudgetCycle.getCycleType());
            if (cType == null) {
                throw new EntityLostException();
            }
            String thisCycleCode = "";
            String thisBudgetStartDate = "";
            String thisBudgetEndDate = "";
            //周类型的周期比较特殊
            if (6 == nextCycleType) {
                // For weekly cycles, the current period comes from stored week rows: the month is
                // 1-based and the week-of-month is counted with Monday as the first day.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                int monthIndex=calendar.get(Calendar.MONTH)+1;
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                int weekIndex=calendar.get(Calendar.WEEK_OF_MONTH);

                //获取周期时间
                Map<String, Object> cycleMap = budgetCycleDao.queryBudgetDate(corpCode, nextCycleType, monthIndex, weekIndex);
                // When no stored row matches, both dates stay as empty strings and are still
                // parsed below.
                if (cycleMap != null) {
                    thisBudgetStartDate = EntityUtil.getStringValue(cycleMap, "weekStartDate");
                    thisBudgetEndDate = EntityUtil.getStringValue(cycleMap, "weekEndDate");
                }

            } else {
                // Other types use BudgetUtil, called here with a last argument of 0, against 1 for
                // the next-period values further down.
                thisBudgetStartDate = BudgetUtil.getBudgetStartDate(nextCycleType, 1, 0);
                thisBudgetEndDate = BudgetUtil.getBudgetEndDate(nextCycleType, 1, 0);
            }
            // Builds the "start-end" code in the same form as cycleLimit. checkCycleCanUse looks
            // reports up by this code.
            thisCycleCode = DateUtil.formatDate(DateUtil.parseDate(thisBudgetStartDate)) + "-" + DateUtil.formatDate(DateUtil.parseDate(thisBudgetEndDate));

            String nextBudgetStartDate="";
            String nextBudgetEndDate="";
            String nextCycleCode="";
            //周类型的周期比较特殊
            if (6 == nextCycleType) {
                 // The next week is this week-of-month plus one. Going past the month's actual
                 // maximum rolls over to week 1 of the next month, so the last week of December
                 // yields month 13.
                 int monthIndex=0;
                 int weekIndex=0;

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());
                    calendar.setFirstDayOfWeek(Calendar.MONDAY);

                    monthIndex = calendar.get(Calendar.MONTH) + 1;

                    int maxWeekIndex = calendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
                    weekIndex = calendar.get(Calendar.WEEK_OF_MONTH) + 1;

                    if (weekIndex > maxWeekIndex) {
                        weekIndex = 1;
                        monthIndex++;
                    }

                // Month 13 means the first week of next year, which starts on "year-01-01". If
                // that day is a weekend it forms a one-day period, matching how getCalendar treats
                // a month beginning on a weekend. Otherwise DateUtil supplies the end day.
                if (monthIndex > 12) {
                        int year = calendar.get(Calendar.YEAR) + 1;
                        nextBudgetStartDate = year + "-01-01";
                        if (DateUtil.isWeekend(nextBudgetStartDate)) {
                            nextBudgetEndDate = nextBudgetStartDate;
                        } else {
                            nextBudgetEndDate = DateUtil.getNextYearWeekEndDay(year, 1);
                        }

                    } else {
                        //获取周期时间
                        Map<String, Object> cycleMap = budgetCycleDao.queryBudgetDate(corpCode, nextCycleType, monthIndex, weekIndex);
                        // As for the current period, an unmatched month and week leave the next
                        // period's dates empty.
                        if (cycleMap != null) {
                            nextBudgetStartDate = EntityUtil.getStringValue(cycleMap, "weekStartDate");
                            nextBudgetEndDate = EntityUtil.getStringValue(cycleMap, "weekEndDate");
                        }
                    }
            } else {
                // The non-weekly next period comes from the same BudgetUtil calls with a last
                // argument of 1.
                nextBudgetStartDate = BudgetUtil.getBudgetStartDate(nextCycleType, 1, 1);
                nextBudgetEndDate = BudgetUtil.getBudgetEndDate(nextCycleType, 1, 1);
            }
            // Same code format as thisCycleCode, used for the next-period report check.
            nextCycleCode = DateUtil.formatDate(DateUtil.parseDate(nextBudgetStartDate)) + "-" + DateUtil.formatDate(DateUtil.parseDate(nextBudgetEndDate));

            // Throws when the current period has reports and the requested range overlaps it. The
            // overlap test is inclusive (start ≤ period end and end ≥ period start), so a range
            // ending on the period's first day already overlaps.
            if (budgetReportDao.checkCycleCanUse(corpCode, nextCycleType, thisCycleCode) && (DateUtil.parseDate(startDate).getTime() <= DateUtil.parseDate(thisBudgetEndDate).getTime() && DateUtil.parseDate(endDate).getTime() >= DateUtil.parseDate(thisBudgetStartDate).getTime())) {
                throw new BusinessException(cType.getTypeName() + "周期本期已有上报数据，无法设置该启用期限！");
            }

            // The same inclusive overlap test is applied to the next period and its report check.
            if (budgetReportDao.checkCycleCanUse(corpCode, nextCycleType, nextCycleCode) && (DateUtil.parseDate(startDate).getTime() <= DateUtil.parseDate(nextBudgetEndDate).getTime() && DateUtil.parseDate(endDate).getTime() >= DateUtil.parseDate(nextBudgetStartDate).getTime())) {
                throw new BusinessException(cType.getTypeName() + "周期下期已有上报数据，无法设置该启用期限！");
            }
        }
    }

    /**
     * 创建 子周期信息
     *
     * @param entityInfo
     * @param paramMap
     * @param index
     * @return
     */
    public CycleDetail createCycleDetail(BudgetCycle entityInfo, Map<String, String> paramMap, int index) {
        // Builds one non-weekly detail row from request keys ending in index. Each value is read
        // through EntityUtil.getInteger with 0 as the fallback argument.
        CycleDetail cycleDetail = new CycleDetail();
        cycleDetail.setDetailUUID(CheckUtil.getUUID());

        // Corp code, cycle UUID and type are copied from the entity, so the caller must set them
        // first, as insert and checkEntityFormParamMap do.
        cycleDetail.setCorpCode(entityInfo.getCorpCode());
        cycleDetail.setCycleUUID(entityInfo.getCycleUUID());
        cycleDetail.setCycleType(entityInfo.getCycleType());

        cycleDetail.setStartMonth(EntityUtil.getInteger(paramMap, "startMonth" + index, 0));
        cycleDetail.setStartDate(EntityUtil.getInteger(paramMap, "startDate" + index, 0));
        cycleDetail.setPrevFlag(EntityUtil.getInteger(paramMap, "prevFlag" + index, 0));

        cycleDetail.setEndMonth(EntityUtil.getInteger(paramMap, "endMonth" + index, 0));
        cycleDetail.setEndDate(EntityUtil.getInteger(paramMap, "endDate" + index, 0));
        cycleDetail.setNextFlag(EntityUtil.getInteger(paramMap, "nextFlag" + index, 0));

        cycleDetail.setMonthFlag(EntityUtil.getInteger(paramMap, "monthFlag" + index, 0));

        // showIndex equals the key index, so rows are ordered 1 to n in the order
        // createCycleDetail was called.
        cycleDetail.setShowIndex(index);
        return cycleDetail;
    }

    /**
     * 获取周期
     *
     * @param queryBean
     * @return 周期Map
     */
    public Map<String, Object> getBudgetCycle(QueryBean queryBean) {
        // The cycle id comes from the query's "id" parameter, scoped by corp code. The map is then
        // decorated in place like the rows in queryBudgetCycle.
        Map<String, Object> cycle = budgetCycleDao.getBudgetCycle(queryBean.getCorpCode(), (String) queryBean.getParam("id"));

        Date startDate = EntityUtil.getDateValue(cycle, "startDate");
        Date endDate = EntityUtil.getDateValue(cycle, "endDate");
        Date currentDate = DateUtil.getDate();
        // Read before the branch, but used only for the weekly decoration below.
        int cycleType = EntityUtil.getIntegerValue(cycle, "cycleType");
        // Unlike queryBudgetCycle, no statusCode key is added here, and the comparison below uses
        // formatDate instead of format.
        if (startDate == null && endDate == null) {
            cycle.put("statusName", "");
            cycle.put("cycleLimit", "");
        } else {
            // Inclusive range test against today, the same rule as the list view.
            if (DateUtil.parseDate(DateUtil.formatDate(currentDate)).getTime() >= DateUtil.parseDate(DateUtil.formatDate(startDate)).getTime() &&
                    (DateUtil.parseDate(DateUtil.formatDate(currentDate)).getTime() <= DateUtil.parseDate(DateUtil.formatDate(endDate)).getTime())) {
                cycle.put("statusName", "启用");
            } else {
                cycle.put("statusName", "禁用");
            }
            cycle.put("cycleLimit", DateUtil.formatDate(startDate) + "-" + DateUtil.formatDate(endDate));

            // For weekly cycles, the month range and week grid are rebuilt so the edit form can
            // show each week's dates.
            if (6 == cycleType) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(startDate);
                int startMonth = calendar.get(Calendar.MONTH) + 1;
                int startYear = calendar.get(Calendar.YEAR);

                int endMonth = 0;
                calendar.setTime(endDate);
                int endYear = calendar.get(Calendar.YEAR);
                // A range within one year uses its end month. A range crossing years is cut off at
                // month 12, as in checkWeek and getCalendar.
                if (startYear == endYear) {
                    endMonth = calendar.get(Calendar.MONTH) + 1;
                } else {
                    endMonth = 12;
                }
                cycle.put("startMonth", startMonth);
                cycle.put("endMonth", endMonth);

                // maxWeek is the week count saved by checkEntityFormParamMap when the cycle was
                // stored.
                int maxWeek = EntityUtil.getIntegerValue(cycle, "maxWeek");
                List<Map> detailList = budgetCycleDao.getBudgetCycleDetail(queryBean.getCorpCode(), (String) queryBean.getParam("id"));

                // For every month and week slot, all detail rows are scanned. A row of the same
                // corporation whose weekStartID equals the slot's start key gets both slot keys
                // added, so the work grows as months × weeks × details.
                for (int i = startMonth; i <= endMonth; i++) {
                    for (int j = 1; j <= maxWeek; j++) {
                        String startID = "startTime_" + i + "_" + j;
                        String endID = "endTime_" + i + "_" + j;
                        for (Map detail : detailList) {
                            String weekStartID = EntityUtil.getStringValue(detail, "weekStartID");
                            String corpCode = EntityUtil.getStringValue(detail, "corpCode");
                            String weekStartDate = EntityUtil.getStringValue(detail, "weekStartDate");
                            String weekEndDate = EntityUtil.getStringValue(detail, "weekEndDate");
                            if (queryBean.getCorpCode().equals(corpCode)) {
                                if (startID.equals(weekStartID)) {
                                    if (CheckUtil.isNotEmpty(weekStartDate)) {
                                        // substring(0, 10) keeps the "yyyy-MM-dd" part of the
                                        // stored value.
                                        detail.put(startID, weekStartDate.substring(0, 10));
                                    } else {
                                        detail.put(startID, "");
                                    }
                                    if (CheckUtil.isNotEmpty(weekEndDate)) {
                                        detail.put(endID, weekEndDate.substring(0, 10));
                                    } else {
                                        detail.put(endID, "");
                                    }
                                }
                            }
                        }
                    }
                }
                // The detail maps themselves, now carrying the added slot keys, go out as
                // recordList. Non-weekly cycles get no recordList.
                cycle.put("recordList", JsonUtil.getMapList(detailList, detailList.size()));
            }
        }

        return cycle;
    }

    /**
     * 获取 子周期信息
     *
     * @param queryBean
     * @return
     */
    public List<Map> getBudgetCycleDetail(QueryBean queryBean) {
        // Returns the raw detail rows for the cycle named by the query's "id" parameter.
        return budgetCycleDao.getBudgetCycleDetail(queryBean.getCorpCode(), (String) queryBean.getParam("id"));
    }

    /**
     * 获取周期信息列表
     *
     * @param queryBean
     * @return
     */
    public List<Map> queryBudgetCycleTypeDesc(QueryBean queryBean) {
        // Passes the query straight to the DAO.
        return budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
    }

    /**
     * 验证周的周期日
     *
     * @param queryBean
     * @return
     */
    public Map<String, Object> checkWeek(QueryBean queryBean) {
        // Validates a weekly range without saving anything. The first failed rule is returned
        // under "error"; otherwise the map holds startMonth and endMonth.
        Map<String, Object> map = new HashMap<>();
        String cycleType = (String) queryBean.getParam("cycleType");
        String startDate = (String) queryBean.getParam("startDate");
        String endDate = (String) queryBean.getParam("endDate");

        // Only a start later than the end is rejected, so equal dates pass here.
        if (DateUtil.parseDate(startDate).getTime() > DateUtil.parseDate(endDate).getTime()) {
            map.put("error", "周周期启用期限开始日期必须小于结束日期！");
            return map;
        }

        String startDay = startDate.substring(startDate.lastIndexOf("-") + 1, startDate.length());
        // The same "yyyy-MM" prefix rebuild as in checkDateLimit, used to test that the end is the
        // month's last day.
        String endDay = endDate.substring(0, endDate.lastIndexOf("-"));
        if (!"01".equals(startDay)) {
            map.put("error", "周周期启用期限开始日期必须为每月1号");
            return map;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtil.parseDate(endDate));
        // Days in the end date's month, appended to the prefix to form the expected end date.
        int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (count < 10) {
            endDay = endDay + "-0";
            endDay = endDay + count;
        } else {
            endDay = endDay + "-";
            endDay = endDay + count;
        }
        if (!endDate.equals(endDay)) {
            map.put("error", "周周期启用期限结束日期必须为每月最后一天！");
            return map;
        }

        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(DateUtil.parseDate(startDate));
        // Calendar months are zero-based, hence the +1.
        int startMonth = calendar1.get(Calendar.MONTH) + 1;
        int startYear = calendar1.get(Calendar.YEAR);
        map.put("startMonth", startMonth);

        calendar1.setTime(DateUtil.parseDate(endDate));
        int endMonth = calendar1.get(Calendar.MONTH) + 1;
        int endYear = calendar1.get(Calendar.YEAR);
        if (startYear == endYear) {
            map.put("endMonth", endMonth);
        } else {
            // The cross-year case stores the string "12", while the same-year case stores an
            // Integer, so readers of this map may see either type.
            map.put("endMonth", "12");
        }

        return map;
    }

    /**
     * 计算周周期的日历
     *
     * @param queryBean
     * @return
     */
    public Map<String, Object> calendar(QueryBean queryBean) {
        // Runs the same three checks as checkWeek and, only when all pass, fills the map with the
        // generated week grid.
        Map<String, Object> map = new HashMap<>();
        String cycleType = (String) queryBean.getParam("cycleType");
        String startDate = (String) queryBean.getParam("startDate");
        String endDate = (String) queryBean.getParam("endDate");

        //验证周周期启用期限
        if (DateUtil.parseDate(startDate).getTime() > DateUtil.parseDate(endDate).getTime()) {
            map.put("error", "周周期启用期限开始日期必须小于结束日期！");
            return map;
        }

        String startDay = startDate.substring(startDate.lastIndexOf("-") + 1, startDate.length());
        String endDay = endDate.substring(0, endDate.lastIndexOf("-"));
        if (!"01".equals(startDay)) {
            map.put("error", "周周期启用期限开始日期必须为每月1号");
            return map;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtil.parseDate(endDate));
        int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (count < 10) {
            endDay = endDay + "-0";
            endDay = endDay + count;
        } else {
            endDay = endDay + "-";
            endDay = endDay + count;
        }
        if (!endDate.equals(endDay)) {
            map.put("error", "周周期启用期限结束日期必须为每月最后一天！");
            return map;
        }
        //生成周日历
        getCalendar(startDate, endDate, map);
        // On success the map holds the keys getCalendar adds: startMonth, endMonth, maxWeek and
        // calendarList.
        return map;
    }

    /**
     * 获取周期日历
     *
     * @param startDate
     * @param endDate
     * @param data
     */
    private void getCalendar(String startDate, String endDate, Map<String, Object> data) {
        // Collects one map per month. Each holds that month's "startTime_i_j" and "endTime_i_j"
        // entries.
        List<Map> dataList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtil.parseDate(startDate));
        int startMonth = calendar.get(Calendar.MONTH) + 1;
        int startYear = calendar.get(Calendar.YEAR);

        calendar.setTime(DateUtil.parseDate(endDate));
        int endMonth = 0;
        int endYear = calendar.get(Calendar.YEAR);
        // As in checkWeek, a range crossing years stops at month 12, and all months are built in
        // the start year.
        if (startYear == endYear) {
            endMonth = calendar.get(Calendar.MONTH) + 1;
        } else {
            endMonth = 12;
        }

        Map<String, Object> map = null;
        // Tracks the largest week count of any month, so the form's grid has enough week columns
        // for every month.
        int maxWeek = 0;
        //月
        for (int i = startMonth; i <= endMonth; i++) {
            map = new HashMap<>();
            // Builds the first-of-month text with a zero-padded month, so i = 3 gives the start
            // year followed by "-03-01".
            String date = "" + startYear;
            if (i < 10) {
                date = date + "-" + "0" + i + "-" + "01";
            } else {
                date = date + "-" + i + "-" + "01";
            }
            Calendar c = Calendar.getInstance();
            c.setTime(DateUtil.parseDate(date));
            c.setFirstDayOfWeek(Calendar.MONDAY);
            // Weeks in the month, counted with Monday as the first day of the week. This sets how
            // many week slots the month gets.
            int thisWeekNum = c.getActualMaximum(Calendar.WEEK_OF_MONTH);
            if (maxWeek < thisWeekNum) {
                maxWeek = thisWeekNum;
            }

            // isWeekEnd marks that the one-day first week has been written. firstDayWeekEnd counts
            // the later weeks so their week-of-year offset runs one behind j.
            int isWeekEnd = 0;
            int firstDayWeekEnd = -1;
            for (int j = 0; j <= (thisWeekNum - 1); j++) {
                // date stays on the month's first day throughout this loop, so every j takes the
                // same branch: the weekend branch for all weeks or for none.
                if (DateUtil.isWeekend(date)) {
                    // At j = 0 a weekend first day forms week 1 on its own, with the same date as
                    // start and end.
                    if (0 == isWeekEnd) {
                        isWeekEnd++;
                        map.put("startTime_" + i + "_" + (j + 1), date);
                        map.put("endTime_" + i + "_" + (j + 1), date);
                    } else {
                        // Counts 0, 1, 2 for j = 1, 2, 3. Because week 1 was the lone weekend day,
                        // this offset stays one behind the week + j used in the other branch.
                        firstDayWeekEnd++;

                        int year = DateUtil.getYear(date);
                        int week = DateUtil.getWeekNumOfYearDay(date);
                        Calendar cal = Calendar.getInstance();
                        // Setting DAY_OF_WEEK to Monday along with YEAR and WEEK_OF_YEAR makes the
                        // lenient Calendar resolve to the Monday of that week of the year.
                        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                        cal.set(Calendar.YEAR, year);
                        cal.set(Calendar.WEEK_OF_YEAR, week + firstDayWeekEnd);
                        // Built without zero-padding (month 3, day 5 gives "year-3-5"), unlike the
                        // first-of-month and month-end values that may replace it below.
                        String weekStart = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DATE);
                        // A Monday that falls in the previous month is clamped to the month's
                        // first day.
                        if (DateUtil.parseDate(weekStart).getTime() < DateUtil.parseDate(date).getTime()) {
                            weekStart = date;
                        }
                        // Six days after the Monday is that week's Sunday. It is clamped to the
                        // month's last day when it spills into the next month.
                        cal.add(Calendar.DAY_OF_WEEK, 6);
                        String weekEnd = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DATE);
                        if (DateUtil.parseDate(weekEnd).getTime() > DateUtil.getLastDayOfMonth(date).getTime()) {
                            weekEnd = DateUtil.formatDate(DateUtil.getLastDayOfMonth(date));
                        }
                        map.put("startTime_" + i + "_" + (j + 1), weekStart);
                        map.put("endTime_" + i + "_" + (j + 1), weekEnd);
                    }
                } else {
                    // When the month starts on a weekday, week j+1 starts on the Monday of
                    // week-of-year week + j. That Monday is clamped to the 1st for j = 0 and each
                    // Sunday to the month end, as in the other branch.
                    int year = DateUtil.getYear(date);
                    int week = DateUtil.getWeekNumOfYearDay(date);
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                    cal.set(Calendar.YEAR, year);
                    cal.set(Calendar.WEEK_OF_YEAR, week + j);
                    String weekStart = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DATE);
                    if (DateUtil.parseDate(weekStart).getTime() < DateUtil.parseDate(date).getTime()) {
                        weekStart = date;
                    }
                    cal.add(Calendar.DAY_OF_WEEK, 6);
                    String weekEnd = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DATE);
                    if (DateUtil.parseDate(weekEnd).getTime() > DateUtil.getLastDayOfMonth(date).getTime()) {
                        weekEnd = DateUtil.formatDate(DateUtil.getLastDayOfMonth(date));
                    }
                    map.put("startTime_" + i + "_" + (j + 1), weekStart);
                    map.put("endTime_" + i + "_" + (j + 1), weekEnd);
                }
            }
            // Each month's map is added even if no weeks were filled.
            dataList.add(map);
        }
        // The results go into the caller's map next to any keys it already holds.
        data.put("startMonth", startMonth);
        data.put("endMonth", endMonth);
        data.put("maxWeek", maxWeek);
        // The month maps are converted by JsonUtil.getMapList, sized by the list's length.
        data.put("calendarList", JsonUtil.getMapList(dataList, dataList.size()));
    }
}
