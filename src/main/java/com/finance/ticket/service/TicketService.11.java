package com.finance.ticket.service;

import com.finance.budget.dao.BudgetCycleDao;
import com.finance.budget.dao.BudgetSubjectDao;
import com.finance.budget.dao.BudgetUnitDao;
import com.finance.budget.entity.BudgetCount;
import com.finance.common.bean.QueryBean;
import com.finance.exception.BusinessException;
import com.finance.system.dao.SystemDao;
import com.finance.system.dao.TaskDao;
import com.finance.system.dao.UnitDao;
import com.finance.system.entity.DepositInfo;
import com.finance.ticket.dao.TicketDao;
import com.finance.ticket.entity.TicketInvite;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@SuppressWarnings({"unused","unchecked","rawtypes"}) 
@Service("ticketService")
@Transactional
public class TicketService {

	@Autowired
	private TaskDao taskDao;    
	@Autowired
	private TicketDao ticketDao;
	@Autowired
	private BudgetCycleDao budgetCycleDao;
	@Autowired
	private BudgetSubjectDao budgetSubjectDao;
	@Autowired
	private BudgetUnitDao budgetUnitDao;
	@Autowired
	private UnitDao unitDao;
	@Autowired
	private SystemDao systemDao;
	
	
	
	
	// This validates a ticket against its unit's budget settings and, when budget applies,
	// reserves the ticket money in the chosen budget row and in the matching rows of the other
	// cycle types. Every rule violation is reported by throwing BusinessException.
	public void checkControlFlag(TicketInvite ticketInvite,
			Map<String, String> taskTicketInviteMap) {
		
		Map<String,Object> controlFlag=budgetUnitDao.queryStatusCode(ticketInvite.getTicketUnitCode(),ticketInvite.getCorpCode());
    	if(controlFlag !=null && controlFlag.size()>0){
    		Integer result=CheckUtil.getIntegerObj(controlFlag.get("statusCode"));
    		//如果有预算
    		String subjectCode=ticketInvite.getSubjectCode();
    		// A statusCode of 1 means the unit is under budget control, so a subject code is
    		// required. A statusCode of 0 forbids attaching one. If no status row is returned,
    		// neither check is made.
    		if(CheckUtil.isNotEmpty(result) && result==1){
    			if(CheckUtil.isEmpty(subjectCode))
    				throw new BusinessException("当前单据需要挂接预算，请刷新页面，重新制单或关闭当前单位预算");
    			
        		String budgetUUID=taskTicketInviteMap.get("budgetUUID");
        		// The budget row is looked up by the budgetUUID carried in the task map rather
        		// than by the ticket's subject or date. Date and unit are then checked against
        		// that row.
        		BudgetCount budgetCount=(BudgetCount) ticketDao.getEntityByID(BudgetCount.class, ticketInvite.getCorpCode(), "budgetUUID", budgetUUID);
        		//1.判断开始日期
        		Date createDate=ticketInvite.getTicketDate();
        		// The ticket date must fall in the half-open range [startDate, endDate): a date
        		// equal to the start date is accepted, but a date equal to the end date is
        		// rejected.
        		if((createDate.equals(budgetCount.getStartDate()) || createDate.after(budgetCount.getStartDate()))&& createDate.before(budgetCount.getEndDate())){
        			String unitCode=ticketInvite.getTicketUnitCode();
        			//2.判断单位
        			if(budgetCount.getUnitCode().equals(unitCode)){
        				budgetCount.setUnitCode(unitCode);
        				//3. 设置科目
        				budgetCount.setSubjectCode(subjectCode);
        				Double ticketMoney=ticketInvite.getTicketMoney();
        				Map<String,Object> controlFlag1=budgetSubjectDao.checkControlFlag(subjectCode, ticketInvite.getCorpCode());
        				Integer result1=CheckUtil.getIntegerObj(controlFlag1.get("controlFlag"));
        				// The balance check runs only when the subject's controlFlag is 1. For any
        				// other value, the money is still added to transitMoney without a limit
        				// check.
        				if(result1 ==1){
            				//判断余额
            				Double money=(budgetCount.getBudgetMoney()+budgetCount.getAdditionMoney())-(budgetCount.getConfirmMoney()+budgetCount.getTransitMoney());
            				if(ticketMoney>money){
            					throw new BusinessException("出票金额大于科目余额");
            				}
        				}
        				
        				//计算自己的出票款
        				budgetCount.setTransitMoney(budgetCount.getTransitMoney()+ticketMoney);
        				ticketDao.update(budgetCount);
        				//更新上级预算的出票款
        				updateFatherMoney(budgetCount,ticketMoney,ticketInvite.getTicketDate());
        				
        			}else{
        				throw new BusinessException("申请单位有误");
        			}
        		}else{
        			throw new BusinessException("出票票日期超出当前科目预算周期");
        		}
    		}else if(CheckUtil.isNotEmpty(result) && result==0 && CheckUtil.isNotEmpty(subjectCode)){
    			throw new BusinessException("当前单据不能挂接预算，请刷新页面，重新制单或开启当前单位预算");
    		}
    	}
	}
	/**
	 * 更新上级预算的出票款
	 * @param budgetCount
	 * @param ticketMoney
	 * @param createDate
	 */
	private void updateFatherMoney(BudgetCount budgetCount,Double ticketMoney, Date createDate) {
		QueryBean queryBean=new QueryBean();
		queryBean.setCorpCode(budgetCount.getCorpCode());
		queryBean.addParam("statusCode", "1");
		queryBean.setCount(0);
		List<Map> cycleList=budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
		// The cycle type of budgetCount is skipped because its own transitMoney was already raised
		// and saved before this method runs. Adding it again here would count the same ticket
		// twice.
		for (Map cycle : cycleList) {
			Integer cType=CheckUtil.getIntegerObj(cycle.get("cycleType"));
			if(cType.intValue()==budgetCount.getCycleType().intValue()){
				continue;
			}
			// Each enabled cycle type other than the one already updated gets the ticket money
			// added to transitMoney. The target is every budget row for the same corp, unit and
			// subject whose date range contains the ticket date.
			String sql="update bgt_budget_count set transitMoney=transitMoney+? where corpCode=? and unitCode=? and cycleType=? and startDate<=? and endDate>=? and subjectCode=?";
			ticketDao.execute(sql, ticketMoney,budgetCount.getCorpCode(),budgetCount.getUnitCode(),cType,createDate,createDate,budgetCount.getSubjectCode());
		}
		
	}
	
	public Map<String, Object> checkUnitCode(QueryBean queryBean) {
		Map<String, Object> map=new HashMap<>();
		// When the selected tickets belong to more than one unit, the caller receives only the
		// marker repeat=Y. Otherwise it receives the first row's unit data.
		boolean flag=isRepeat(queryBean);
		if(!flag){
			map.put("repeat", "Y");
			return map;
		}
		List<Map> dataList=ticketDao.checkUnitCode(queryBean);
		Map unitList=dataList.get(0);
		return unitList;
		
	}
	
	// This returns true only when every row returned for the query has the same unitCode as the
	// first row. It returns false as soon as one row differs. The first row is read without a size
	// check.
	public boolean isRepeat(QueryBean queryBean) {
		List<Map> dataList=ticketDao.checkUnitCode(queryBean);
		Map unitList=dataList.get(0);
		String unitCode=(String) unitList.get("unitCode");
		boolean flag=true;
		for (Map map : dataList) {
			if(!unitCode.equals(map.get("unitCode"))){
				flag=false;
				return flag;
			}
		}
		return flag;
	}
	/**
	 * 取第一个票据UUID查询其单位信息
	 * @param queryBean
	 * @return
	 */
	public Map<String,Object> queryUnitCode(QueryBean queryBean) {
		String ticketUUID=(String) queryBean.getParam("ticketUUID");
		// Only the first id of a comma-separated list is used. A value with no comma is used
		// whole.
		String [] ids=ticketUUID.split(",");
		String id=ids[0];
		String corpCode=queryBean.getCorpCode();
		Map<String,Object> dataList=ticketDao.queryUnitCode(corpCode,id);
		return dataList;
		
	}
	public Map<String, Object> queryUnitUUID(QueryBean queryBean) {
		String unitCode =(String)queryBean.getParam("unitCode");
		String corpCode =queryBean.getCorpCode();
		Map<String,Object> dataList=ticketDao.queryUnitUUID(unitCode,corpCode);
		return dataList;
	}
    public Map<String, Object> queryUnitName(QueryBean queryBean) {
		
		String unitUUID=(String) queryBean.getParam("unitUUID");
		String corpCode=queryBean.getCorpCode();
		 Map<String,Object> dataList=ticketDao.queryUnitName(unitUUID,corpCode);
		return dataList;
	}
	/**
	 * 获取当前科目的余额
	 * @param subjectCode
	 * @param corpCode
	 * @param unitCode
	 * @param queryBean
	 * @param ticketDate
	 * @return
	 */
	public Object getSubjectBalanceList(String subjectCode, String corpCode,
			String unitCode, QueryBean queryBean,Date ticketDate) {
		queryBean.addParam("statusCode", 1);
		List<Map> cycleList=budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
		if(cycleList!=null && cycleList.size()>0){
			// Only the first cycle returned is used; its order comes from the descending query.
			// When no enabled cycle exists, null is returned instead of a list.
			Map cycle=cycleList.get(0);
			Integer cycleType=CheckUtil.getIntegerObj(cycle.get("cycleType"));
			Date cycleDate=ticketDate;
			List<Map> dataList= taskDao.querySubjectBalance(corpCode, unitCode, subjectCode, cycleType, cycleDate);
			return dataList;
		}else{
			return null;
		}
	}
	// This reads an uploaded spreadsheet and returns one map per data row, holding the cell values
	// and the accumulated validation errors. Rows are returned even when they have errors, so the
	// caller decides what to keep.
	public List<Map> getStorageExcelData(HttpServletRequest request,
			HttpServletResponse response, QueryBean queryBean) throws Exception {


		List<Map> dataList = new ArrayList<>();
		
		String unitName,ticketCode,ticketTypeName,receiveDate,ticketDate,expireDate,payerAccount,payerName,
		payerBankName,payeeAccount,payeeName,payeeBankName,ticketMemo,ticketMoney,frontHand,
		endorsementNum,actionDate,actionUser,protocolCode,contractCode,assignFlagName,ticketInitName;
		
		File file = FileUtil.uploadFile(request);
		if(file!=null){
			List<String[]> detailList = FileUtil.getExcelInfo(file);
			if(CheckUtil.isNotEmpty(detailList) && detailList.size()>1){
	        	List<Map> unitList=unitDao.queryUnitInfoTreeBean(queryBean);
				// Row 0 is the header, so a file with only a header yields an empty list.
				for (int i = 1; i < detailList.size(); i++) {
					String[] ticketStorageInfo = detailList.get(i);
					
					unitName=ticketStorageInfo[0];
					ticketCode=ticketStorageInfo[1];
					ticketMoney=ticketStorageInfo[2];
					ticketTypeName=ticketStorageInfo[3];
					receiveDate=ticketStorageInfo[4];
					ticketDate=ticketStorageInfo[5];
					expireDate=ticketStorageInfo[6];
					payerAccount=ticketStorageInfo[7];
					payerName=ticketStorageInfo[8];
					payerBankName=ticketStorageInfo[9];
					payeeAccount=ticketStorageInfo[10];
					payeeName=ticketStorageInfo[11];
					payeeBankName=ticketStorageInfo[12];
					frontHand=ticketStorageInfo[13];
					protocolCode=ticketStorageInfo[14];
					contractCode=ticketStorageInfo[15];
					assignFlagName=ticketStorageInfo[16];
					int x=0;
					// 22列的模板多一列"是否托管"
					if(ticketStorageInfo.length==22){
						ticketInitName=ticketStorageInfo[17];
						x=1;
					}else{
						ticketInitName="自管";
					}
					
					endorsementNum=ticketStorageInfo[17+x];
					actionDate=ticketStorageInfo[18+x];
					actionUser=ticketStorageInfo[19+x];
					ticketMemo=ticketStorageInfo[20+x];
					
					Map<String, Object> rowData = new HashMap<String, Object>();
					boolean isRepeated;
					StringBuffer errorMessage = new StringBuffer();
					if(CheckUtil.isEmpty(ticketCode)){
						errorMessage.append("票据号码必填;");
					}
					else if(CheckUtil.checkDigitLetter(ticketCode)){
						isRepeated=false;
	    				for (Map map : dataList) {
	    					String tickCode=(String) map.get("ticketCode");	
	    					if(ticketCode.equals(tickCode)){
	    						isRepeated=true;
	    						break;
	    					}
						}
	    				// A ticket code already seen earlier in this same file is dropped silently
	    				// rather than reported, so only its first row is kept.
	    				if(isRepeated)
	    					continue;
	    				else{
	    					if(checkTicketCodeExists(queryBean.getCorpCode(),ticketCode))
	    						errorMessage.append("该票据号码已经存在;");
	    				}
					}else{
						errorMessage.append("票据号码数字或字母!");
					}
					
					if(!CheckUtil.isEmpty(unitName)){
						boolean isExist=false;
						for (Map map : unitList) {
							String _unitName=(String)map.get("unitName");
							if(_unitName != null && _unitName.equals(unitName)){
								isExist = true;
								break;
							}
						}
						if(!isExist){
							errorMessage.append("持票单位不存在或者无权管理;");
						}
					}else{
						errorMessage.append("持票单位必填!");
					}
					
					if(CheckUtil.isEmpty(ticketTypeName)){
						errorMessage.append("票据类型必填;");
					}else if(!ticketTypeName.equals("银行承兑汇票") && !ticketTypeName.equals("商业承兑汇票")){
						errorMessage.append("票据类型不存在;");
					}
					
					if(CheckUtil.isEmpty(receiveDate)){
						errorMessage.append("收票日期必填;");
					}
					else if(!CheckUtil.isDateTime(receiveDate + " 12:12:12")){
						errorMessage.append("收票日期格式不对!");
					}
					
					if(CheckUtil.isEmpty(ticketDate)){
						errorMessage.append("出票日期必填;");
					}
					else if(!CheckUtil.isDateTime(ticketDate + " 12:12:12")){
						errorMessage.append("出票日期格式不对!");
					}
					
					if(CheckUtil.isEmpty(expireDate)){
						errorMessage.append("到期日期必填;");
					}
					else if(!CheckUtil.isDateTime(expireDate + " 12:12:12")){
						errorMessage.append("到期日期格式不对!");
					}
					
					if(CheckUtil.isNotEmpty(actionDate)){
						if(!CheckUtil.isDateTime(actionDate + " 12:12:12"))
							errorMessage.append("办理日期格式不对!");
					}
					
					if(CheckUtil.isEmpty(payerAccount)){
						errorMessage.append("出票人帐号必填!");
					}
					else if(!CheckUtil.checkDigitLetter(payerAccount)){
						errorMessage.append("出票人帐号格式非法!");
					}
					
					if(CheckUtil.isEmpty(payerName)){
						errorMessage.append("出票人全称必填!");
					}
					
					if(CheckUtil.isEmpty(payerBankName)){
						errorMessage.append("付款行全称必填!");
					}
					else{
						DepositInfo depositInfo = systemDao.getDepositInfoByDepoName(payerBankName);
						if(depositInfo == null){
							errorMessage.append("付款行全称不存在!");
						}
					}
					
					if(CheckUtil.isEmpty(payeeAccount)){
						errorMessage.append("收款方账号必填!");
					}
					else if(!CheckUtil.checkDigitLetter(payeeAccount)){
						errorMessage.append("收款方账号格式非法!");
					}
					
					if(CheckUtil.isEmpty(payeeName)){
						errorMessage.append("收款方全称必填!");
					}
					
					if(CheckUtil.isEmpty(payeeBankName)){
						errorMessage.append("收款开户行必填!");
					}
					else{
						DepositInfo depositInfo = systemDao.getDepositInfoByDepoName(payeeBankName);
						if(depositInfo == null){
							errorMessage.append("收款开户行不存在!");
						}
					}
					
					if(CheckUtil.isEmpty(ticketMoney)){
						errorMessage.append("出票金额必填!");
					}
					else{
						// Money must have exactly two decimals. Thousands groups are optional but
						// must be well formed, for example 1,234,567.89 or 1234.00. Up to four
						// comma groups are allowed. Commas are removed only from values that are
						// valid and non-zero.
						String moneyReg="([1-9]\\d{0,2}(,\\d{3}){1,3}\\.\\d{2})|(([1-9]\\d{0,2}|0)\\.\\d{2})";
						if(!ticketMoney.matches(moneyReg)){
							errorMessage.append("出票金额格式不对!");
						}
						else if(ticketMoney.equals("0.00")){
							errorMessage.append("出票金额不能为0!");
						}else{
							ticketMoney=ticketMoney.replaceAll(",", "");
						}
					}
					
					if(CheckUtil.isEmpty(frontHand)){
						errorMessage.append("前手必填");
					}
					
					if(CheckUtil.isEmpty(ticketInitName)){
						errorMessage.append("是否托管必填;");
					}
					
					if(CheckUtil.isNotEmpty(endorsementNum) && !CheckUtil.isNumeric(endorsementNum)){
						errorMessage.append("背书次数必须是数字;");
					}
					
					// Date ordering is compared only when both dates passed the format check, so
					// one bad date does not produce a second error here.
					if(CheckUtil.isDateTime(receiveDate + " 12:12:12") && CheckUtil.isDateTime(ticketDate + " 12:12:12")){
						Date _receiveDate=DateUtil.getDate(receiveDate), _ticketDate=DateUtil.getDate(ticketDate);
						if(DateUtil.DateDiffDays(_receiveDate, _ticketDate) < 0)
							errorMessage.append("收票日期不能小于出票日期;");
					}
					
					if(CheckUtil.isDateTime(expireDate + " 12:12:12") && CheckUtil.isDateTime(ticketDate + " 12:12:12")){
						Date _expireDate=DateUtil.getDate(expireDate), _ticketDate=DateUtil.getDate(ticketDate);
						if(DateUtil.DateDiffDays(_expireDate, _ticketDate) <= 0)
							errorMessage.append("到期日期必须大于出票日期;");
						else if(DateUtil.DateDiffDays(_expireDate, _ticketDate) > 15552000)
							errorMessage.append("到期日期不能超过出票日期180天;");
					}
					
					if(CheckUtil.isNotEmpty(payeeAccount) && CheckUtil.isNotEmpty(payerAccount)){
						if(payerAccount.equals(payeeAccount))
							errorMessage.append("出票人账号与收款方账号不能一致;");
					}
					
					rowData.put("unitName", unitName);
					rowData.put("ticketCode", ticketCode);
					rowData.put("ticketTypeName", ticketTypeName);
					rowData.put("receiveDate", receiveDate);
					rowData.put("ticketDate", ticketDate);
					rowData.put("expireDate", expireDate);
					rowData.put("actionDate", actionDate);
					rowData.put("payerAccount", payerAccount);
					rowData.put("payerName", payerName);
					rowData.put("payerBankName", payerBankName);
					rowData.put("payeeAccount", payeeAccount);
					rowData.put("ticketMoney", ticketMoney);
					rowData.put("payeeName", payeeName);
					rowData.put("payeeBankName", payeeBankName);
					rowData.put("frontHand", frontHand);
					rowData.put("protocolCode", protocolCode);
					rowData.put("contractCode", contractCode);
					rowData.put("endorsementNum", endorsementNum);
					rowData.put("assignFlagName", assignFlagName);
					rowData.put("ticketInitName", ticketInitName);
					rowData.put("actionUser", actionUser);
					rowData.put("ticketMemo", ticketMemo);
					rowData.put("errorMessage", errorMessage.toString());
					
					dataList.add(rowData);
				}
			}

		}
		
		return  dataList;
		
	}


	
	
	
}
