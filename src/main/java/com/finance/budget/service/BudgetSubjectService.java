/*
 * Manages a corporation's tree of budget subjects: it builds the display tree with per-subject
 * edit flags, creates subjects from a form or an imported table, updates them, and enables,
 * disables or deletes them. Status changes spread through the tree. Disabling walks down to every
 * descendant. Enabling walks down and also up through every ancestor, and each touched subject
 * gets its own trace record. Form input for both create and update passes through
 * checkSubjectParamMap, which resolves the parent, guards against reparenting loops and fills the
 * flag fields with defaults. The balance queries take the first row of the cycle query, copy its
 * cycle type and a caller date into the QueryBean, and pass that bean to budgetCountDao.
 */
package com.finance.budget.service;

import com.finance.budget.dao.BudgetCountDao;
import com.finance.budget.dao.BudgetCycleDao;
import com.finance.budget.dao.BudgetReportDao;
import com.finance.budget.dao.BudgetSubjectDao;
import com.finance.budget.dao.BudgetUnitDao;
import com.finance.budget.entity.BudgetCycle;
import com.finance.budget.entity.BudgetSubject;
import com.finance.budget.toolkit.BudgetUtil;
import com.finance.business.dao.PaymentDao;
import com.finance.business.dao.SalaryDao;
import com.finance.business.dao.SummaryDao;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.exception.FieldUsedException;
import com.finance.system.dao.UnitDao;
import com.finance.system.toolkit.TreeBeanUtil;
import com.finance.ticket.dao.TicketDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.TraceUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every public method runs in one Spring transaction. The exceptions thrown here are unchecked,
 * because no method declares them, so Spring rolls back by default. A bad row in the middle of an
 * import therefore undoes the rows inserted before it.
 */
@Service("budgetSubjectService")
@Transactional
public class BudgetSubjectService {
	@Autowired
	private BudgetSubjectDao budgetSubjectDao;

	@Autowired
	private BudgetCycleDao budgetCycleDao;

	@Autowired
	private BudgetCountDao budgetCountDao;

	@Autowired
	private TicketDao ticketDao;

	@Autowired
	private PaymentDao paymentDao;

	@Autowired
	private SalaryDao salaryDao;

	@Autowired
	private SummaryDao summaryDao;

	@Autowired
	private UnitDao unitDao;

	@Autowired
	private BudgetUnitDao budgetUnitDao;

	@Autowired
	private BudgetReportDao budgetReportDao;

	/**
	 * Loads the subject rows and, when the corporation has a first budget cycle, marks rows that
	 * must not be disabled or changed. It then builds the tree, linking each row's parentCode to a
	 * parent by subjectCode. With no cycle, no row gets any flag.
	 */
	public List<TreeBean> queryBudgetSubjectTreeBean(QueryBean queryBean) {
		List<Map> dataList = budgetSubjectDao.queryBudgetSubject(queryBean);
		BudgetCycle budgetCycle = budgetCycleDao.getFirstBudgetCycle(queryBean.getCorpCode());
		if (budgetCycle != null) {
			int cycleType = budgetCycle.getCycleType();
			String startDate = "";
			if (6 == cycleType) {
				// 如果是周预算的话，获取这周的日期
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date());
				// Calendar.MONTH is zero-based, so March reads as 2 and becomes 3 here, matching a
				// 1-to-12 month index.
				int monthIndex = calendar.get(Calendar.MONTH) + 1;
				// Weeks are counted from Monday, as the stored week rows are.
				calendar.setFirstDayOfWeek(Calendar.MONDAY);
				int weekIndex = calendar.get(Calendar.WEEK_OF_MONTH);
				Map<String, Object> cycleMap = budgetCycleDao.queryBudgetDate(queryBean.getCorpCode(), cycleType, monthIndex, weekIndex);
				// If no week row matches the current month and week, startDate stays empty, and
				// both checks below then receive the same empty date.
				if (cycleMap != null) {
					startDate = EntityUtil.getStringValue(cycleMap, "weekStartDate");
				}
			} else {
				// 如果是其它预算的话,获取第一个月的开始日期
				startDate = BudgetUtil.getBudgetStartDate(cycleType, 1, 0);
			}
			for (Map map : dataList) {
				String subjectCode = EntityUtil.getStringValue(map, "subjectCode");
				// The flags are only ever written as "N". A row that passes a check gets no key at
				// all. The first check is tied to the cycle start date; the second passes an empty
				// date.
				if (budgetReportDao.checkSubjectOprate(queryBean.getCorpCode(), subjectCode, startDate)) {
					map.put("canLimit", "N");
				}
				if (budgetReportDao.checkSubjectOprate(queryBean.getCorpCode(), subjectCode, "")) {
					map.put("canModifyOrDelete", "N");
				}
			}
		}
		return TreeBeanUtil.getTreeBeanFromMap(dataList, "subjectUUID", "parentCode", "(,subjectCode,),subjectName", "subjectCode");
	}

	/**
	 * The lookup is scoped to the caller's corporation, so a UUID from another corporation ends in
	 * EntityLostException. Any type other than delete, limit or usage does nothing after the
	 * lookup.
	 */
	public void manageBudgetSubject(String id, String type, UserBean userBean) {
		BudgetSubject budgetSubject = budgetSubjectDao.getSubjectInfoBySubjectUUID(id, userBean.getCorpCode());
		if (budgetSubject == null) {
			throw new EntityLostException();
		}
		if ("delete".equals(type)) {
			// Only a leaf can be deleted. Children are found by this subject's code, so one child
			// of any status blocks the delete.
			List<Map> childList = budgetSubjectDao.queryChildSubject(budgetSubject.getCorpCode(), budgetSubject.getSubjectCode());
			if (CheckUtil.isNotEmpty(childList)) {
				throw new BusinessException("已有下级科目，不可删除");
			}
			budgetSubjectDao.deleteSubject(userBean.getCorpCode(), budgetSubject.getSubjectCode());
			budgetSubjectDao.insertTraceInfo(userBean, "budget_subject_index", TraceUtil.DELETE, "删除" + budgetSubject.getSubjectName() + "科目");
		} else if ("limit".equals(type)) {
			// Disabling changes this subject and all of its descendants but leaves its ancestors
			// as they are.
			budgetSubject.setStatusCode(0);
			budgetSubjectDao.update(budgetSubject);
			budgetSubjectDao.insertTraceInfo(userBean, "budget_subject_index", TraceUtil.LIMIT, "禁用" + budgetSubject.getSubjectName() + "科目");
			updateChildStatus(userBean, budgetSubject.getCorpCode(), budgetSubject.getSubjectCode(), 0, type);
		} else if ("usage".equals(type)) {
			// 启用
			BudgetSubject bSubject = budgetSubjectDao.getSubjectBySubjectName(budgetSubject.getCorpCode(), budgetSubject.getSubjectUUID(),budgetSubject.getSubjectName());
			// Enabling is refused when the DAO finds a subject with this name, given this
			// subject's corporation, UUID and name.
			if (bSubject != null) {
				throw new BusinessException("已有同级同名科目正在使用，不能启用！");
			}
			budgetSubject.setStatusCode(1);
			budgetSubjectDao.update(budgetSubject);
			budgetSubjectDao.insertTraceInfo(userBean, "budget_subject_index", TraceUtil.USAGE, "启用" + budgetSubject.getSubjectName() + "科目");
			updateChildStatus(userBean, budgetSubject.getCorpCode(), budgetSubject.getSubjectCode(), 1, type);
			// After the descendants, every ancestor up to the root is enabled too. This way an
			// enabled subject does not sit under a disabled parent.
			updateFatherStatus(userBean, budgetSubject.getCorpCode(), budgetSubject.getSubjectCode(), 1);
		}
	}

	/**
	 * Works depth-first: each child is updated and traced before its own children are visited, and
	 * the recursion ends at subjects with no children. The type only chooses the trace text. A
	 * status change with any other type string is written without a trace.
	 */
	private void updateChildStatus(UserBean userBean, String corpCode, String subjectCode, Integer statusCode, String type) {
		List<Map> childList = budgetSubjectDao.queryChildSubject(corpCode, subjectCode);
		if (childList != null && childList.size() > 0) {
			for (Map subject : childList) {
				String subCode = EntityUtil.getStringValue(subject, "subjectCode");
				String subName = EntityUtil.getStringValue(subject, "subjectName");
				budgetSubjectDao.updateChildStatus(corpCode, subCode, statusCode);
				if ("limit".equals(type)) {
					budgetSubjectDao.insertTraceInfo(userBean, "budget_subject_index", TraceUtil.LIMIT, "禁用" + subName + "科目");
				}
				if ("usage".equals(type)) {
					budgetSubjectDao.insertTraceInfo(userBean, "budget_subject_index", TraceUtil.USAGE, "启用" + subName + "科目");
				}
				updateChildStatus(userBean, corpCode, subCode, statusCode, type);
			}
		}
	}

	/**
	 * Climbs one parent at a time until queryFatherSubject returns null. It is only called with
	 * status 1 and always writes an enable trace for each ancestor.
	 */
	private void updateFatherStatus(UserBean userBean, String corpCode, String subjectCode, Integer statusCode) {
		Map<String, Object> fatherSub = budgetSubjectDao.queryFatherSubject(corpCode, subjectCode);
		if (fatherSub != null) {
			String subCode = EntityUtil.getStringValue(fatherSub, "subjectCode");
			String subName = EntityUtil.getStringValue(fatherSub, "subjectName");
			budgetSubjectDao.updateChildStatus(corpCode, subCode, statusCode);
			budgetSubjectDao.insertTraceInfo(userBean, "budget_subject_index", TraceUtil.USAGE, "启用" + subName + "科目");
			updateFatherStatus(userBean, corpCode, subCode, statusCode);
		}
	}

	public void insertBudgetSubject(Map<String, String> paramMap, UserBean userBean) {
		StringBuffer logInfo = new StringBuffer();
		String corpCode = userBean.getCorpCode();
		BudgetSubject subject = new BudgetSubject();
		subject.setCorpCode(corpCode);
		// Top level ("0") is the default parent. checkSubjectParamMap overrides it only when the
		// form sends a non-empty parentCode.
		subject.setParentCode("0");
		String subjectCode = paramMap.get("subjectCode");
		if (CheckUtil.isEmpty(subjectCode)) {
			throw new FieldNullException("科目代码");
		}
		if (CheckUtil.isOverLength(subjectCode, 100)) {
			throw new FieldLengthException("科目代码");
		}
		BudgetSubject budgetSubject = budgetSubjectDao.getSubjectBySubjectCode(subject.getCorpCode(), subjectCode);
		if (budgetSubject != null) {
			throw new FieldUsedException("科目代码");
		}
		subject.setSubjectCode(subjectCode);
		logInfo.append("科目代码：" + subjectCode);

		String subjectName = paramMap.get("subjectName");
		if (CheckUtil.isEmpty(subjectName)) {
			throw new FieldNullException("科目名称");
		}
		if (CheckUtil.isOverLength(subjectName, 200)) {
			throw new FieldLengthException("科目名称");
		}
		// The sibling-name check uses the raw parentCode from the form, before
		// checkSubjectParamMap resolves it.
		BudgetSubject bgt = budgetSubjectDao.getSubjectOtherBySubjectName(subject.getCorpCode(), paramMap.get("parentCode"), subjectName);
		if (bgt != null) {
			throw new FieldUsedException("同级科目名称");
		}
		subject.setSubjectName(subjectName);
		logInfo.append("，科目名称：" + subjectName);
		checkSubjectParamMap(paramMap, subject, logInfo);
		// The UUID is assigned only after checkSubjectParamMap, whose self-parent and subtree
		// checks run only when a UUID is present. A new subject has no children, so those checks
		// are not needed for it.
		subject.setSubjectUUID(CheckUtil.getUUID());
		subject.setShowIndex(budgetSubjectDao.getSubjectMaxValue(corpCode));
		budgetSubjectDao.insert(subject);
		budgetSubjectDao.insertTraceInfo(userBean, "budget_subject_index", TraceUtil.CREATE, "新增预算科目：" + logInfo.toString());
	}

	public void importBudgetSubject(List<String[]> detailList, UserBean userBean) {
		if (CheckUtil.isNotEmpty(detailList)) {
			// Starts at index 1, so row 0 is treated as a header and skipped. The columns are: 0
			// code, 1 name, 2 parent code, 3 type, 4 control flag, 5 relation, 6 memo, 7 status.
			// Unlike insertBudgetSubject, the import does not check that the parent exists or that
			// the name is unique among siblings.
			for(int i = 1 ; i < detailList.size() ; i++){
				String[] detail = detailList.get(i);
				StringBuffer logInfo = new StringBuffer();
				BudgetSubject subject = new BudgetSubject();
				subject.setSubjectUUID(CheckUtil.getUUID());
				subject.setCorpCode(userBean.getCorpCode());
				
				String subjectCode = detail[0];
				if (CheckUtil.isEmpty(subjectCode)) {
					throw new FieldNullException("科目代码");
				}
				if (CheckUtil.isOverLength(subjectCode, 100)) {
					throw new FieldLengthException("科目代码");
				}
				BudgetSubject budgetSubject = budgetSubjectDao.getSubjectBySubjectCode(subject.getCorpCode(), subjectCode);
				if (budgetSubject != null) {
					throw new FieldUsedException("科目代码");
				}
				subject.setSubjectCode(subjectCode);
				logInfo.append("科目代码：" + subjectCode);
				
				String subjectName = detail[1];
				if (CheckUtil.isEmpty(subjectName)) {
					throw new FieldNullException("科目名称");
				}
				if (CheckUtil.isOverLength(subjectName, 200)) {
					throw new FieldLengthException("科目名称");
				}
				subject.setSubjectName(subjectName);
				logInfo.append("，科目名称：" + subjectName);
				
				String parentCode = detail[2];
				if(CheckUtil.isEmpty(parentCode)){
					subject.setParentCode("0");
				}else {
					subject.setParentCode(parentCode);
				}
				logInfo.append("，上级科目：" + parentCode);
				
				String subjectType = detail[3];
				// Only the exact text 收入 gives type 0. Anything else, including 支出 or a blank
				// cell, gives 1.
				if("收入".equals(subjectType)){
					subject.setSubjectType(0);
				}else {
					subject.setSubjectType(1);
				}
				
				String controlFlag = detail[4];
				// Accepts either the label 是 or the digit 1. Any other value turns control off.
				if("是".equals(controlFlag) || "1".equals(controlFlag)){
					subject.setControlFlag(1);
				}else{
					subject.setControlFlag(0);
				}
				
				logInfo.append("，科目类型：" + subjectType);
				// The import fixes these flags (input 1, detail 0, parent 1). The form path
				// instead defaults detailFlag to 1.
				subject.setInputFlag(1);
				subject.setDetailFlag(0);
				subject.setParentFlag(1);
				// String concatenation turns a null cell into the literal text "null", not into
				// SQL null.
				subject.setSubjectRelation(detail[5]+"");
				subject.setShowIndex(budgetSubjectDao.getSubjectMaxValue(subject.getCorpCode()));
				subject.setShowMemo(detail[6]+"");
				
				String flag = detail[7];
				// Only 禁用 or 0 disables the subject. A blank or unknown cell leaves it enabled.
				if("禁用".equals(flag) || "0".equals(flag)){
					subject.setStatusCode(0);
				}else {
					subject.setStatusCode(1);
				}
				budgetSubjectDao.insert(subject);
				budgetSubjectDao.insertTraceInfo(userBean, "budget_subject_index", TraceUtil.CREATE, "新增预算科目：" + logInfo.toString());
			}
		}
	}

	public void updateBudgetSubject(Map<String, String> paramMap, UserBean userBean) {
		StringBuffer logInfo = new StringBuffer();
		String subjectUUID = paramMap.get("subjectUUID");
		BudgetSubject bgt = budgetSubjectDao.getSubjectInfoBySubjectUUID(subjectUUID, userBean.getCorpCode());
		if (bgt == null) {
			throw new EntityLostException();
		}
		// The old status is captured before checkSubjectParamMap overwrites it, so the cascade
		// below can tell whether the status changed.
		Integer sCode = bgt.getStatusCode();
		String subjectCode = paramMap.get("subjectCode");
		if (CheckUtil.isEmpty(subjectCode)) {
			throw new FieldNullException("科目代码");
		}
		if (CheckUtil.isOverLength(subjectCode, 100)) {
			throw new FieldLengthException("科目代码");
		}
		BudgetSubject sameCode = budgetSubjectDao.getSubjectBySubjectCode(bgt.getCorpCode(), subjectCode);
		// A code already held by this same subject is accepted, so an update that keeps its code
		// does not fail here.
		if (sameCode != null && !sameCode.getSubjectUUID().equals(bgt.getSubjectUUID())) {
			throw new FieldUsedException("科目代码");
		}
		bgt.setSubjectCode(subjectCode);
		logInfo.append("科目代码：" + subjectCode);
		String subjectName = paramMap.get("subjectName");
		if (CheckUtil.isEmpty(subjectName)) {
			throw new FieldNullException("科目名称");
		}
		if (CheckUtil.isOverLength(subjectName, 200)) {
			throw new FieldLengthException("科目名称");
		}
		bgt.setSubjectName(subjectName);
		logInfo.append("，科目名称：" + subjectName);
		checkSubjectParamMap(paramMap, bgt, logInfo);
		budgetSubjectDao.update(bgt);
		budgetSubjectDao.insertTraceInfo(userBean, "budget_subject_index", TraceUtil.MODIFY, "修改预算科目：" + logInfo.toString());
		Integer statusCode = bgt.getStatusCode();
		String type = "";
		// Example: a subject stored as 1 whose form sends 0 disables all its descendants. Going
		// from 0 to 1 enables its descendants and its ancestors. When the form omits statusCode it
		// defaults to 1, so saving a disabled subject without that field enables it and cascades.
		// The cascade starts from the new subjectCode.
		if (sCode.intValue() != statusCode.intValue()) {
			if (0 == statusCode.intValue()) {
				type = "limit";
				updateChildStatus(userBean, bgt.getCorpCode(), subjectCode, statusCode, type);
			}
			if (1 == statusCode.intValue()) {
				type = "usage";
				updateChildStatus(userBean, bgt.getCorpCode(), subjectCode, statusCode, type);
				updateFatherStatus(userBean, bgt.getCorpCode(), subjectCode, statusCode);
			}
		}
	}

	/**
	 * Applies the optional form fields to the subject and appends readable text for each to
	 * logInfo, in a fixed order. Each of the six integer fields falls back to 1 when
	 * CheckUtil.getInteger returns null.
	 */
	private void checkSubjectParamMap(Map<String, String> paramMap, BudgetSubject subject, StringBuffer logInfo) {

		String parentCode = paramMap.get("parentCode");

		// An empty parentCode leaves the parent unchanged: "0" for a new subject, or the stored
		// parent on update.
		if (CheckUtil.isNotEmpty(parentCode)) {
			if ("0".equals(parentCode)) {
				subject.setParentCode(parentCode);
			} else {
				// 获取父类对象
				BudgetSubject bsj = budgetSubjectDao.getParentSubject(subject.getCorpCode(), parentCode);
				if (bsj == null) {
					throw new BusinessException("上级科目不存在，请确定后重试!");
				}
				// The parent code saved is the one read back from the database, not the raw form
				// value.
				subject.setParentCode(bsj.getSubjectCode());
				logInfo.append("，上级科目：" + bsj.getSubjectName());
				// For an existing subject, two choices of parent are rejected: the subject itself,
				// and any parent for which parseUnitInfoChildIn returns true over the whole
				// subject list. The message for the second case says the parent lies below this
				// subject. Example: with A above B above C, moving A under C is such a case.
				if (subject.getSubjectUUID() != null) {
					if (bsj.getSubjectCode().equals(subject.getSubjectCode())) {
						throw new BusinessException("当前选择上级单位不能为当前单位本身!");
					}
					QueryBean queryBean = new QueryBean();
					queryBean.setCorpCode(subject.getCorpCode());
					queryBean.setCount(0);
					List<Map> dataList = budgetSubjectDao.queryBudgetSubject(queryBean);
					if (CheckUtil.parseUnitInfoChildIn(dataList, "subjectCode", subject.getSubjectCode(), "parentCode", bsj.getSubjectCode(), true)) {
						throw new BusinessException("当前选择上级单位存在于当前单位子节点，请确定后重试!");
					}
				}
			}
		}

		Integer statusCode = CheckUtil.getInteger(paramMap.get("statusCode"));
		if (statusCode == null) {
			statusCode = 1;
		}
		subject.setStatusCode(statusCode);
		logInfo.append("，是否启用：" + (statusCode == 0 ? "否" : "是"));

		Integer subjectType = CheckUtil.getInteger(paramMap.get("subjectType"));
		if (subjectType == null) {
			subjectType = 1;
		}
		subject.setSubjectType(subjectType);
		logInfo.append("，科目类型：" + (subjectType == 0 ? "收入" : "支出"));

		Integer inputFlag = CheckUtil.getInteger(paramMap.get("inputFlag"));
		if (inputFlag == null) {
			inputFlag = 1;
		}
		subject.setInputFlag(inputFlag);
		logInfo.append("，可否填写：" + (inputFlag == 0 ? "否" : "是"));

		Integer controlFlag = CheckUtil.getInteger(paramMap.get("controlFlag"));
		if (controlFlag == null) {
			controlFlag = 1;
		}
		subject.setControlFlag(controlFlag);
		logInfo.append("，是否预算控制科目：" + (controlFlag == 0 ? "否" : "是"));

		Integer parentFlag = CheckUtil.getInteger(paramMap.get("parentFlag"));
		if (parentFlag == null) {
			parentFlag = 1;
		}
		subject.setParentFlag(parentFlag);
		logInfo.append("，是否被父预算周期控制科目 ：" + (parentFlag == 0 ? "否" : "是"));

		Integer detailFlag = CheckUtil.getInteger(paramMap.get("detailFlag"));
		if (detailFlag == null) {
			detailFlag = 1;
		}
		subject.setDetailFlag(detailFlag);
		logInfo.append("，是否有明细项目 ：" + (detailFlag == 0 ? "否" : "是"));

		String subjectRelation = paramMap.get("subjectRelation");
		if (CheckUtil.isEmpty(subjectRelation)) {
			// An empty value clears the stored relation. An update that sends a blank relation
			// therefore removes it.
			subject.setSubjectRelation(null);
		} else {
			if (CheckUtil.isOverLength(subjectRelation, 500)) {
				throw new FieldLengthException("科目关系");
			}
			// This check relies on the parent having been resolved above, so it must stay after
			// the parentCode block. Only subjects whose parent is "0" may carry a relation.
			if (!subject.getParentCode().equals("0")) {
				throw new BusinessException("只有最顶级科目才能设置科目关系！");
			}
			subject.setSubjectRelation(subjectRelation);
			logInfo.append("，科目关系 ：" + subjectRelation);
		}
		String showMemo = paramMap.get("showMemo");
		if (CheckUtil.isEmpty(showMemo)) {
			subject.setShowMemo(null);
		} else {
			if (CheckUtil.isOverLength(showMemo, 500)) {
				throw new FieldLengthException("备注信息");
			}
			subject.setShowMemo(showMemo);
			logInfo.append("，备注信息：" + showMemo);
		}
	}

	public Map<String, Object> getBudgetSubject(QueryBean queryBean) {
		return budgetSubjectDao.getSubject(queryBean);
	}

	public List<Map> queryunitSubjectInfo(QueryBean queryBean) {
		return budgetSubjectDao.queryUnitSubjectInfo(queryBean);
	}

	/**
	 * 预算科目余额
	 */
	public List<Map> querySubjectBalance(QueryBean queryBean) {
		// The cycle query and the final budgetCountDao call share this QueryBean. The count query
		// therefore also sees statusCode, cycleType and cycleDate.
		queryBean.addParam("statusCode", 1);
		List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
		// Returns null, not an empty list, when no cycle row comes back.
		if (cycleList == null || cycleList.size() < 1) {
			return null;
		}
		Map cycle = cycleList.get(0);
		Integer cycleType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
		queryBean.addParam("cycleType", cycleType);
		// ticketDate must be a String or null; any other type fails the cast.
		String cycleDate = (String) queryBean.getParam("ticketDate");
		queryBean.addParam("cycleDate", cycleDate);
		return budgetCountDao.queryBudgetCount(queryBean);
	}

	/**
	 * 执行科目余额
	 */
	public List<Map> queryExeSubjectBalance(QueryBean queryBean) {

		String subjectUUID = (String) queryBean.getParam("subjectUUID");
		// A missing subjectUUID, or one that matches no subject, returns null before the code is
		// read.
		if (CheckUtil.isEmpty(subjectUUID)) {
			return null;
		}
		BudgetSubject subject = budgetSubjectDao.getEntity(BudgetSubject.class, subjectUUID);
		if (subject == null) {
			return null;
		}
		// The code read from the stored subject replaces any subjectCode the caller put in the
		// bean.
		queryBean.addParam("subjectCode", subject.getSubjectCode());

		queryBean.addParam("statusCode", 1);
		List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
		Map cycle = cycleList.get(0);
		Integer cycleType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
		queryBean.addParam("cycleType", cycleType);
		String cycleDate = (String) queryBean.getParam("executeDate");
		queryBean.addParam("cycleDate", cycleDate);
		// subjectUUID is already known to be non-empty here, so only an empty executeDate makes
		// this method return null.
		if (!CheckUtil.isEmpty(subjectUUID) && !CheckUtil.isEmpty(cycleDate)) {
			return budgetCountDao.queryBudgetCount(queryBean);
		}
		return null;
	}

	public Map<String, Object> checkControlFlag(QueryBean queryBean) {
		String subjectCode = (String) queryBean.getParam("subjectCode");
		String corpCode = queryBean.getCorpCode();
		Map<String, Object> dataList = budgetSubjectDao.checkControlFlag(subjectCode, corpCode);
		return dataList;
	}

	/**
	 * Follows the same cycle-type and date flow as querySubjectBalance, except that the date comes
	 * from the wishTime parameter.
	 */
	public List<Map> subjectBusinessBalance(QueryBean queryBean) {
		queryBean.addParam("statusCode", 1);
		List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
		if (cycleList == null || cycleList.size() < 1) {
			return null;
		}
		Map cycle = cycleList.get(0);
		Integer cycleType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
		queryBean.addParam("cycleType", cycleType);
		String cycleDate = (String) queryBean.getParam("wishTime");
		queryBean.addParam("cycleDate", cycleDate);
		return budgetCountDao.queryBudgetCount(queryBean);
	}

	/**
	 * Returns a map holding only the parent's subjectType, or an empty map when getParentSubject
	 * finds nothing.
	 */
	public Map<String, Object> budgetSubjectService(QueryBean queryBean) {
		BudgetSubject budgetSubject = budgetSubjectDao.getParentSubject(queryBean.getCorpCode(), CheckUtil.getStringEmpty(queryBean.getParam("parentUUID")));
		Map<String, Object> map = new HashMap<String, Object>();
		if (budgetSubject != null) {
			map.put("subjectType", budgetSubject.getSubjectType());
		}
		return map;
	}

	public Map<String, Object> querySubjectCode(QueryBean queryBean) {
		String subjectName = (String) queryBean.getParam("subjectName");
		String corpCode = queryBean.getCorpCode();
		String unitName = (String) queryBean.getParam("unitName");
		Map<String, Object> dataList = budgetSubjectDao.querySubjectCode(subjectName, corpCode, unitName);
		return dataList;
	}

	public Map<String, Object> queryStatusCode(QueryBean queryBean) {
		String corpCode = queryBean.getCorpCode();
		String unitName = (String) queryBean.getParam("unitName");
		Map<String, Object> dataList = budgetSubjectDao.queryStatusCode(corpCode, unitName);
		return dataList;
	}

	public Map<String, Object> isLeafSubject(QueryBean queryBean) {
		String subjectCode = (String) queryBean.getParam("subjectCode");
		String corpCode = queryBean.getCorpCode();
		Map<String, Object> dataList = budgetSubjectDao.isLeafSubject(subjectCode, corpCode);
		return dataList;
	}

	/**
	 * Checks one import row and collects every problem into one message instead of throwing. An
	 * empty result means the row passed. The row must have at least eight fields. These checks are
	 * stricter than importBudgetSubject: type must be 收入 or 支出, the control flag 是 or 否, and the
	 * status 启用 or 禁用. The digits 1 and 0 that the import accepts fail here. Example: a row with a
	 * blank code and type 其他 returns both the empty-code and the type-format messages.
	 */
	public String checkError(String[] fields, QueryBean queryBean) {
		String errorMsg = "";
		if (CheckUtil.isEmpty(fields[0])) {
			errorMsg += "科目代码不能为空！";
		} else {
			// The format check and the uniqueness check are independent, so a code can collect
			// both messages.
			if (!CheckUtil.isNumAndLetter(fields[0])) {
				errorMsg += "科目代码格式错误   ";
			}
			BudgetSubject budgetSubject = budgetSubjectDao.getSubjectBySubjectCode(queryBean.getCorpCode(), fields[0]);
			if (budgetSubject != null) {
				errorMsg += "科目代码已被使用   ";
			}
		}
		if (CheckUtil.isEmpty(fields[1])) {
			errorMsg += "科目名称不能为空！";
		}
		if (CheckUtil.isEmpty(fields[3])) {
			errorMsg += "科目类型不能为空！";
		} else if (!"收入".equals(fields[3]) && !"支出".equals(fields[3])) {
			errorMsg += "科目类型格式错误！";
		}
		if (CheckUtil.isEmpty(fields[4])) {
			errorMsg += "是否预算控制科目不能为空！";
		} else if (!"是".equals(fields[4]) && !"否".equals(fields[4])) {
			errorMsg += "是否预算控制科目格式错误！";
		}
		if (CheckUtil.isEmpty(fields[7])) {
			errorMsg += "是否启用不能为空！";
		} else if (!"启用".equals(fields[7]) && !"禁用".equals(fields[7])) {
			errorMsg += "是否启用格式错误！";
		}
		return errorMsg;
	}
}
