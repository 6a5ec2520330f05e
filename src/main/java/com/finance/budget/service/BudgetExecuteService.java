/*
 * Records budget executions that are entered by hand outside the system, and removes them again.
 * insertBudgetExecute has checkExecuteParamMap validate the request map, fill a BudgetExecute and
 * build a trace text. updateBudgetCount then adds the amount to the matching budget count rows,
 * and the method stores the execute row plus a BudgetDeliver row linked to it through inviteUUID.
 * deleteBudgetExecute starts from a deliver row: it releases that row's money, deletes the row,
 * logs a trace and, for bill type 6, deletes a linked account-detail record. queryBudgetDeliver
 * lists deliver rows and labels each one with its data source.
 */
package com.finance.budget.service;

import com.finance.account.entity.BisAccDtlReleva;
import com.finance.budget.dao.BudgetCycleDao;
import com.finance.budget.dao.BudgetExecuteDao;
import com.finance.budget.entity.BudgetDeliver;
import com.finance.budget.entity.BudgetExecute;
import com.finance.budget.entity.BudgetSubject;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldNullException;
import com.finance.exception.FieldUsedException;
import com.finance.system.entity.UnitInfo;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.ContextUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.TraceUtil;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("budgetExecuteService")
@Transactional
public class BudgetExecuteService {
	@Autowired
	private BudgetExecuteDao budgetExecuteDao;

	/**
	 * Validation runs first, so a bad field throws before any write happens; linkUUID is set
	 * before the deliver row copies it as inviteUUID.
	 */
	public void insertBudgetExecute(Map<String, String> paramMap, UserBean userBean) {
		BudgetExecute budgetExecute = new BudgetExecute();
		String corpCode = userBean.getCorpCode();
		budgetExecute.setCorpCode(corpCode);
		String info = this.checkExecuteParamMap(paramMap, budgetExecute,corpCode);
		
		budgetExecute.setLinkUUID(CheckUtil.getUUID());
		budgetExecute.setCreateDate(DateUtil.getDate());
		
		// Runs before the insert and reads the status, money, date and codes that
		// checkExecuteParamMap has just set on budgetExecute.
		this.updateBudgetCount(budgetExecute, paramMap);

		budgetExecuteDao.insert(budgetExecute);
		budgetExecuteDao.insertTraceInfo(userBean, "budget_execute_index", TraceUtil.CREATE, "新增系统外执行录入单据："+info);

		//下达数据
		BudgetDeliver budgetDeliver = new BudgetDeliver();
		budgetDeliver.setLinkUUID(CheckUtil.getUUID());
		budgetDeliver.setInviteUUID(budgetExecute.getLinkUUID());
		budgetDeliver.setUserCode(userBean.getUserCode());
		budgetDeliver.setCorpCode(corpCode);
		budgetDeliver.setUnitCode(budgetExecute.getUnitCode());
		budgetDeliver.setSubjectCode(budgetExecute.getSubjectCode());
		budgetDeliver.setSubjectName(budgetExecute.getSubjectName());
		budgetDeliver.setCreateDate(new Date());
		
		budgetDeliver.setExecuteDate(budgetExecute.getExecuteDate());
		budgetDeliver.setExecuteMoney(budgetExecute.getExecuteMoney());
		budgetDeliver.setBillSign(budgetExecute.getBillSign());
		budgetDeliver.setBillType(budgetExecute.getBillType());
		budgetDeliver.setBillCode(budgetExecute.getBillCode());
		// The customer name is carried into the deliver row as its memo.
		budgetDeliver.setDeliverMemo(budgetExecute.getCustomerName());
		budgetDeliver.setStatusCode(1);
		budgetExecuteDao.insert(budgetDeliver);
		
	}
	
	public List<Map> queryBudgetDeliver(QueryBean queryBean) {
		// The request passes a unit UUID; it is turned into the unit code and added to the query
		// under the "unitCode" parameter.
		String unitCode = (String) queryBean.getParam("unitUUID");
		if(CheckUtil.isNotEmpty(unitCode)) {
			UnitInfo unitInfo = budgetExecuteDao.getUnitCode(queryBean.getCorpCode(), unitCode);
			queryBean.addParam("unitCode", unitInfo.getUnitCode());
		}
		
		List<Map> returnListMap = budgetExecuteDao.queryBudgetDeliver(queryBean);
		
		//true 系统内自动生成单据；false系统 外执行录入单据
		if (returnListMap != null && returnListMap.size() >= 1) {
			// A row with a non-empty payerBank is labelled as produced inside the system; every
			// other row is labelled as an outside execution entry.
			for (Map map : returnListMap) {
				String payerBank = (String) map.get("payerBank");
				if (CheckUtil.isNotEmpty(payerBank)) {
					map.put("dataSource", "系统内自动产生");
				}else {
					map.put("dataSource", "系统外执行录入");
				}
			}
		}
		
		return returnListMap;
	}

	public void deleteBudgetExecute(Map<String, String> paramMap, UserBean userBean) {
		StringBuffer info = new StringBuffer();
		// The "id" parameter is the linkUUID of the deliver row, not of the execute row, and that
		// deliver row supplies the amount, date and codes to release.
		String linkUUID = paramMap.get("id");
		String corpCode = userBean.getCorpCode();
		String inviteUUID = paramMap.get("inviteUUID");
		
		BudgetDeliver budgetDeliver = budgetExecuteDao.getEntityByID(BudgetDeliver.class, corpCode, "linkUUID", linkUUID);
		String unitCode = budgetDeliver.getUnitCode();
		String subjectCode = budgetDeliver.getSubjectCode();
		Double deliverMoney = budgetDeliver.getExecuteMoney();
		// BigDecimal.valueOf goes through Double.toString and toPlainString removes exponent form,
		// so 1.0E7 is passed on as "10000000".
		String executeMoney = deliverMoney == null ? null : BigDecimal.valueOf(deliverMoney).toPlainString();
		Date date = budgetDeliver.getExecuteDate();
		// Codes 1 to 7 each add one label; any other code leaves only the bill number in the trace
		// text.
		String bType = String.valueOf(budgetDeliver.getBillType()); 
		if("1".equals(bType)) {
			info.append("单据类型：转账支付");
		}
		if("2".equals(bType)) {
			info.append("单据类型：员工工资");
		}
		if("3".equals(bType)) {
			info.append("单据类型：员工报销");
		}
		if("4".equals(bType)) {
			info.append("单据类型：开立票据");
		}
		if("5".equals(bType)) {
			info.append("单据类型：背书办理");
		}
		if("6".equals(bType)) {
			info.append("单据类型：银行账户明细");
		}
		if("7".equals(bType)) {
			info.append("单据类型：系统外执行录入");
		}
		info.append("单据号："+budgetDeliver.getBillCode());
		// The money is released using the stored deliver values before the row is deleted.
		budgetExecuteDao.releaseMoney(unitCode, subjectCode, executeMoney, corpCode,date);
		
		budgetExecuteDao.delete(budgetDeliver);
		
		budgetExecuteDao.insertTraceInfo(userBean, "budget_execute_index", TraceUtil.DELETE, "预算释放单据："+info.toString());
		
		// The bill type checked here comes from the request map, not from the stored deliver row;
		// for type 6, the account-detail link found by inviteUUID is also deleted.
		String billType = paramMap.get("billType");
		if(billType.equals("6")) {
			BisAccDtlReleva accDtlReleva = budgetExecuteDao.getEntityInfo(inviteUUID,corpCode);
			budgetExecuteDao.delete(accDtlReleva);
		}
		
	}

	/**
	 * Checks the fields in a fixed order and throws on the first one that is missing or unknown,
	 * so nothing is written on bad input; the returned text joins each accepted field with a comma
	 * for the trace log.
	 */
	private String checkExecuteParamMap(Map<String, String> paramMap, BudgetExecute budgetExecute, String corpCode) {
		StringBuffer info = new StringBuffer();
		
		String unitUUID = paramMap.get("unitUUID");
		if(CheckUtil.isEmpty(unitUUID)) {
			throw new FieldNullException("预算单位");
		}
		UnitInfo unitInfo = budgetExecuteDao.getUnitCode(corpCode, unitUUID);
		if(unitInfo == null) {
			throw new EntityLostException();
		}
		budgetExecute.setUnitCode(unitInfo.getUnitCode());
		info.append("预算单位："+unitInfo.getUnitName());
		
		String subjectUUID = paramMap.get("subjectUUID");
		if(CheckUtil.isEmpty(subjectUUID)) {
			throw new FieldNullException("预算科目");
		}
		BudgetSubject budgetSubject = budgetExecuteDao.getSubject(corpCode, subjectUUID);
		if(budgetSubject == null) {
			throw new EntityLostException();
		}
		budgetExecute.setSubjectCode(budgetSubject.getSubjectCode());
		budgetExecute.setSubjectName(budgetSubject.getSubjectName());
		
		info.append("，预算科目：("+budgetSubject.getSubjectCode()+")"+budgetSubject.getSubjectName());
		
		String executeMoney = paramMap.get("executeMoney");
		if(CheckUtil.isEmpty(executeMoney)) {
			throw new FieldNullException("执行金额");
		}else {
			// Commas are removed before the length check: "1,234,567.89" becomes "1234567.89", 10
			// characters, and passes, while any value of 16 or more characters is rejected.
			if (executeMoney.replaceAll(",", "").length() >= 16) {
				throw new BusinessException("执行金额超出长度！");
			}
			budgetExecute.setExecuteMoney(CheckUtil.getDouble(executeMoney));	
		}
		info.append("，执行金额："+executeMoney);
		
		String billCode = paramMap.get("billCode");
		if(CheckUtil.isNotEmpty(billCode)) {
			//判断单据号是否存在
			BudgetExecute bExecute = budgetExecuteDao.getBudgetExecuteByBillCode(corpCode, billCode);
			if(bExecute!=null) {
				throw new FieldUsedException("单据号");
			}
		}else {
			throw new FieldNullException("单据号");
		}
		budgetExecute.setBillCode(billCode);
		info.append("，单据号："+billCode);
		
		String executeDate = paramMap.get("executeDate");
		if(CheckUtil.isEmpty(executeDate)) {
			throw new FieldNullException("执行日期");
		}
		budgetExecute.setExecuteDate(DateUtil.getDate(executeDate));
		info.append("，执行日期："+executeDate);
		
		String billType = paramMap.get("billType");
		if(CheckUtil.isEmpty(billType)) {
			throw new FieldNullException("单据类型");
		}
		// Integer.parseInt throws NumberFormatException on a non-numeric type; type 7 is accepted
		// but adds no label here.
		budgetExecute.setBillType(Integer.parseInt(billType));
		if("1".equals(billType)) {
			info.append("，单据类型：转账支付");
		}
		if("2".equals(billType)) {
			info.append("，单据类型：员工工资");
		}
		if("3".equals(billType)) {
			info.append("，单据类型：员工报销");
		}
		if("4".equals(billType)) {
			info.append("，单据类型：开立票据");
		}
		if("5".equals(billType)) {
			info.append("，单据类型：背书办理");
		}
		if("6".equals(billType)) {
			info.append("，单据类型：银行账户明细");
		}

		
		String billSign = paramMap.get("billSign");
		if(CheckUtil.isEmpty(billSign)) {
			throw new FieldNullException("收支属性");
		}
		// Sign 0 is labelled income and 1 expense; other numbers are stored without a label.
		budgetExecute.setBillSign(Integer.parseInt(billSign));
		if("0".equals(billSign)) {
			info.append("，收支属性：收入");
		}
		if("1".equals(billSign)) {
			info.append("，收支属性：支出");
		}
		// Status 1 is what makes updateBudgetCount apply the amount.
		budgetExecute.setStatusCode(1);
		
		String customerName = paramMap.get("customerName");
		// The customer name is optional and may stay null.
		budgetExecute.setCustomerName(customerName);

		return info.toString();
	}
	
	public Map<String,Object> queryBudgetExecuteDetail(QueryBean queryBean){	
		
		// Passes the query straight to the DAO and returns its single-row map.
		return budgetExecuteDao.getBudgetExecute(queryBean);
	
}
	private void updateBudgetCount(BudgetExecute budgetExecute, Map<String, String> paramMap) {
		// The cycle DAO is fetched from the application context by bean name, not injected.
		BudgetCycleDao budgetCycleDao = (BudgetCycleDao) ContextUtil.getApplicationContext().getBean("budgetCycleDao");
		int statusCode;
		//计算预算下达金额
			statusCode = budgetExecute.getStatusCode();   //下达单据的状态  
			Double executeMoney = budgetExecute.getExecuteMoney(); 
			// The date is parsed again from the same "executeDate" parameter that set the execute
			// date.
			Date createDate = DateUtil.getDate(paramMap.get("executeDate"));  
			
			String corpCode = budgetExecute.getCorpCode();  //获取单位编码
			String unitCode = budgetExecute.getUnitCode();    
			String subjectCode = budgetExecute.getSubjectCode();
			
			
			//获取预算周期
			QueryBean queryBean = new QueryBean();
			queryBean.setCorpCode(budgetExecute.getCorpCode());
			queryBean.setCount(0);
			// Only budget cycles with status 1 are fetched, and each one drives its own update.
			queryBean.addParam("statusCode", "1");       //statusCode预算周期状态
			List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
			
			
			for (Map cycle : cycleList) {
				//预算周期类型
				Integer cycleType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
				//单据状态为1：执行中的单据
				if (statusCode == 1) {
					//在所属周期内进行
					String hql = "update bgt_budget_count set confirmMoney = (confirmMoney + ? )"+
							" where startDate<=? and endDate>=? and cycleType = ? and corpCode = ? and unitCode = ? and subjectCode = ? ";
					// Parameters bind by position: the date is passed twice, once for the start
					// bound and once for the end bound.
					budgetExecuteDao.execute(hql.toString(), executeMoney,createDate,createDate,cycleType,corpCode,unitCode,subjectCode);
				}
			}
	}
	
}
