/*
 * Links a bank transaction detail to a budget subject and serves the queries behind that screen.
 * updateAccountInfo loads the detail for the user's corp and checks the corp setting
 * "account_history_control" and the unit's budget status. Only when both are on and a subject is
 * given does it add the amount to each returned budget cycle and insert a deliver record and a
 * relation record. Every path that throws nothing then updates the detail and writes a trace
 * entry. getEntityInfo and initDate use only the first cycle row returned for statusCode 1; the
 * other queries pass straight to the DAO.
 */
package com.finance.account.service;

import com.finance.account.dao.AccountBudgetDao;
import com.finance.account.dao.AccountDetailDao;
import com.finance.account.entity.BisAccDtl;
import com.finance.account.entity.BisAccDtlReleva;
import com.finance.budget.dao.BudgetCycleDao;
import com.finance.budget.dao.BudgetSubjectDao;
import com.finance.budget.dao.BudgetUnitDao;
import com.finance.budget.entity.BudgetDeliver;
import com.finance.budget.entity.BudgetSubject;
import com.finance.budget.toolkit.BudgetUtil;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.exception.EntityLostException;
import com.finance.report.dao.FinanceSettleDao;
import com.finance.system.dao.TaskDao;
import com.finance.ticket.dao.TicketDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.TraceUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 银行账户挂接预算Service实现类
 * 
 *
 */
@Service("accountBudgetService")
@Transactional
public class AccountBudgetService {

	@Autowired
	private AccountBudgetDao accountBudgetDao;
	
	@Autowired
	private AccountDetailDao accountDetailDao;
	
	@Autowired
	private TicketDao ticketDao;
	
	//预算周期dao
	@Autowired
	private BudgetCycleDao budgetCycleDao;
	
	//预算科目
	@Autowired
	private BudgetSubjectDao budgetSubjectDao;
	
	@Autowired
	private BudgetUnitDao budgetUnitDao;
	
	@Autowired
	private TaskDao taskDao;
	
	@Autowired
	private FinanceSettleDao financeSettleDao;
	/**
	 * 查询银行交易明细
	 * 
	 *            查询条件的键值对
	 * @return 银行明细信息
	 */
	public List<Map> queryEntityInfo(QueryBean queryBean) {
		
		List<Map> accinfoList  = accountBudgetDao.queryEntityInfo(queryBean);
		return accinfoList;
	}
	/**
	 * 查询银行交易明细  关联预算对应科目信息
	 */
	public List<Map> queryInviteInfo(QueryBean queryBean) {
		
		return accountBudgetDao.queryInviteInfo(queryBean);
	}
	/**
	 * 查询科目树信息
	 */
	public List<Map> queryunitSubjectInfo(QueryBean queryBean) {
		return accountBudgetDao.queryUnitSubjectInfo(queryBean);
	}
	
	
	/**
	 * 挂接预算 
	 *  需要判断业务单位中是否开启"账户历史数据是否控制预算"  如果启用 请选择挂接预算  
	 * @param paramMap
	 */
	@SuppressWarnings("unchecked")
	public void updateAccountInfo(Map<String, String> paramMap,UserBean userBean) {
		// detailCode carries the bank detail's serial id; if the key is absent the call fails
		// before any lookup.
		String serial_id = paramMap.get("detailCode");
		if (serial_id == null) {
			throw new EntityLostException();
		}
		String corpCode =  userBean.getCorpCode();
		// The lookup passes the user's corp code with the serial id; a null result ends in
		// EntityLostException at the else branch.
		BisAccDtl  bisAccDtl = accountBudgetDao.getEntity(serial_id, corpCode);
		
		if(bisAccDtl!=null){
			// 进入挂接预算 是在当前业务,取出的业务单位也应该跟当前用户的业务单位
			// 为同一个
			if (!(bisAccDtl.getIm_cust_no().equals(userBean.getCorpCode()))) {
				throw new EntityLostException();
			}
			String subjectCode = paramMap.get("subjectCode");
			String unitCode = paramMap.get("unitCode");
			Map<String,Object> dataMap = financeSettleDao.queryUnitName(unitCode, corpCode);
			// logoInfo gathers a readable account description; subject and amount are appended
			// only when a budget is linked, and the whole text becomes the trace message.
			StringBuffer logoInfo = new StringBuffer();
			logoInfo.append("开户单位：("+unitCode+")"+dataMap.get("unitName"));
			logoInfo.append(",本方账号："+bisAccDtl.getBank_acc());
			logoInfo.append(",本方户名："+bisAccDtl.getAcc_name());
			logoInfo.append(",本方开户行："+bisAccDtl.getBank_name());
			logoInfo.append(",对方账号："+bisAccDtl.getOpp_acc_no());
			logoInfo.append(",对方户名："+bisAccDtl.getOpp_acc_name());
			logoInfo.append(",对方开户行："+bisAccDtl.getOpp_acc_bank());
			//提交时，判断系统参数是否控制预算
			String defineCode = "account_history_control";
			Map<String,Object> listMap = budgetUnitDao.queryIsControlBudget(userBean.getCorpCode(), defineCode);
			// listMap is read without a null check, so a row for this corp and define code must
			// exist.
			String defineValue = (String)listMap.get("defineValue");
		   // Only the exact value "Y" turns on control; any other value, null included, goes to
		   // the else branch, where sending a subject is rejected.
		   if("Y".equals(defineValue)){
			   //提交时,判断开户单位预算状态
				Map<String,Object> dataList = budgetUnitDao.queryStatusCode(unitCode, corpCode);
				// With no status row for the unit, no budget work and no subject check happen, and
				// the detail is still updated and logged.
				if(dataList!=null){
					String statusCode = dataList.get("statusCode").toString();
					if(statusCode.equals("1")){
						//开户单位预算被启用
						if(CheckUtil.isNotEmpty(subjectCode)){
							// The subject is only set on the entity here; it reaches the table
							// through update after the branch.
							bisAccDtl.setSubjectCode(subjectCode);
							Date createDate = bisAccDtl.getTrans_time();
							Double money = bisAccDtl.getAmt();
							QueryBean queryBean = new QueryBean();
					    	queryBean.setCorpCode(userBean.getCorpCode());
					    	queryBean.setCount(0);
					    	queryBean.addParam("statusCode", 1);
							List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
							// One addBudgetCount per cycle row, each with the same date, amount,
							// subject and unit; e.g. two cycle rows give two calls differing only
							// in cycleType.
							for(Map cycle  : cycleList){
								Integer cycleType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
								  //对应的预算周期增加事由
								  accountBudgetDao.addBudgetCount(createDate, money, cycleType,corpCode,subjectCode,unitCode);
							}
							BudgetDeliver budgetDeliver = new BudgetDeliver();
			    			budgetDeliver.setLinkUUID(CheckUtil.getUUID());
			    			budgetDeliver.setInviteUUID(bisAccDtl.getSerial_id());
			    			budgetDeliver.setUserCode(userBean.getUserCode());
			    			budgetDeliver.setCorpCode(corpCode);
			    			budgetDeliver.setUnitCode(unitCode);
			    			budgetDeliver.setSubjectCode(subjectCode);
			    			// bs is used without a null check, so subjectCode must name a subject
			    			// of this corp.
			    			BudgetSubject bs = budgetSubjectDao.getSubjectBySubjectCode(corpCode, subjectCode);
			    			String subjectName = bs.getSubjectName();
			    			budgetDeliver.setSubjectName(subjectName);
			    			logoInfo.append(",预算科目：("+subjectCode+")"+subjectName);
			    			budgetDeliver.setCreateDate(new Date());
			    			budgetDeliver.setExecuteDate(bisAccDtl.getTrans_time());
				    		budgetDeliver.setExecuteMoney(money);
				    		logoInfo.append(",交易金额："+money);
				    		budgetDeliver.setBillSign(CheckUtil.getInteger(bisAccDtl.getCd_sign()));
				    		budgetDeliver.setBillType(6 );
				    		budgetDeliver.setBillCode(bisAccDtl.getSerial_id());
				    		
				    		budgetDeliver.setDeliverMemo(bisAccDtl.getAbs());
							budgetDeliver.setStatusCode(1);
							//出入款方人信息
							budgetDeliver.setPayerAccount(bisAccDtl.getBank_acc());
							budgetDeliver.setPayerBank(bisAccDtl.getBank_name());
							budgetDeliver.setPayerName(bisAccDtl.getAcc_name());
							budgetDeliver.setReceiveAccount(bisAccDtl.getOpp_acc_no());
							budgetDeliver.setReceiveBank(bisAccDtl.getOpp_acc_bank());
							budgetDeliver.setReceiveName(bisAccDtl.getOpp_acc_name());
							// The deliver record and the relation record both point back to the
							// detail through inviteUUID set to its serial id.
							accountBudgetDao.insert(budgetDeliver);
							BisAccDtlReleva accDtlReleva = new BisAccDtlReleva();
							accDtlReleva.setRelevaUUID(CheckUtil.getUUID());
							accDtlReleva.setInviteUUID(bisAccDtl.getSerial_id());
							accDtlReleva.setCorpCode(corpCode);
							accDtlReleva.setUnitCode(unitCode);
							accDtlReleva.setBudgetFlag(1);
							accountBudgetDao.insert(accDtlReleva);
						}else{
							// With control and unit budget both enabled, a subject is mandatory.
							throw new BusinessException("当前单据需要挂接预算，请刷新页面，重新制单或关闭当前单位预算");
						}
						 
					}else{
						//开户单位预算被停用
						if(CheckUtil.isNotEmpty(subjectCode)){ 
							throw new BusinessException("当前单据不能挂接预算，请刷新页面，重新制单或开启当前单位预算");
						}
					}
					
				}
		   }else{
			   //提交时,系统参数不控制预算
			   if(CheckUtil.isNotEmpty(subjectCode)){
					throw new BusinessException("当前单据不能挂接预算，请刷新页面，重新制单或修改系统参数");
				}
		   }
			
			// Reached only when no check threw.
			accountBudgetDao.update(bisAccDtl);
			// 添加系统日志
			accountBudgetDao.insertTraceInfo(userBean,"account_budget_index" , TraceUtil.CREATE, "银行明细挂接预算："+logoInfo);
			
		}else{
			throw new EntityLostException();
		}
	}

	/**
	 * 根据外键查询单据表 及银行明细对象
	 * @param queryBean
	 * @return
	 */
	public Object getEntityInfo(QueryBean queryBean) {
		// dataMap is used without a null check, so the query must find a row.
		Map<String,Object> dataMap = accountBudgetDao.getEntityInfo(queryBean);
		String subjectCode = (String)dataMap.get("subjectCode");
		String corpCode = (String)dataMap.get("corpCode");
		if(CheckUtil.isNotEmpty(subjectCode)){
			String unitCode = (String)dataMap.get("unitCode");
			// addParam changes the caller's queryBean, so the statusCode filter stays on it after
			// this call.
			queryBean.addParam("statusCode", 1);
			List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
			// subjectBalanceList is added only when a subject is linked and at least one cycle row
			// comes back; otherwise the map is returned as queried.
			if(cycleList !=null && cycleList.size()>0){
				Map cycle = cycleList.get(0);
				Integer cycleType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
				Date cycleDate = (Date)dataMap.get("tradeTime");
				// The trade time of the detail is passed as the cycle date for the balance lookup.
				dataMap.put("subjectBalanceList", taskDao.querySubjectBalance(corpCode, unitCode, subjectCode, cycleType, cycleDate));
			}
		}
		return dataMap;
	}
	/**
	 * 查询当前业务单位下预算科目信息
	 * @param queryBean
	 * @return
	 */
	public Map<String, Object> querySubjectName(QueryBean queryBean){
		String  subjectCode = (String)queryBean.getParam("subjectCode");
		String corpCode = queryBean.getCorpCode();
		// subjectCode comes from the query parameters and may be null if the caller did not set
		// it.
		return accountBudgetDao.querySubjectName(subjectCode, corpCode);
	}
	/**
	 * 取出最近的预算周期 ，返回此预算周期的起始日期
	 */
	public Map<String, Object> initDate(QueryBean queryBean)
	{
		Map<String, Object> resultMap = new HashMap<String, Object>();
		// As in getEntityInfo, this filter is added to the caller's queryBean.
		queryBean.addParam("statusCode", 1);
		List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
		//总是获取第一个
		if (cycleList != null && cycleList.size() > 0)
		{
			Map dataMap = cycleList.get(0);
			Object ob = dataMap.get("cycleType");
			// A missing cycleType would throw here, since toString is called on it directly.
			Integer cycleTypeValue = Integer.parseInt(ob.toString());
			//获取最近一个周期的开始日期
			String beginDate =BudgetUtil.getBudgetStartDate(cycleTypeValue, 1, 0);
			String endDate =  BudgetUtil.getBudgetEndDate(cycleTypeValue, 1, 0);
			resultMap.put("beginDate", beginDate);
			resultMap.put("endDate", endDate);
				
		}
		// When no cycle row is returned, the map is empty and holds neither beginDate nor endDate.
		return resultMap;
	}
	
	
}
