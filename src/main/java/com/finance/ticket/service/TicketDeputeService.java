/*
 * Runs the collection steps for tickets: a paged listing, an application, a handling step and an
 * arrival step. Each confirm method reads string inputs from a map, rejects bad input with
 * BusinessException before it writes anything, and loads the selected tickets from a
 * comma-separated ticketUUID list under the user's corporation code. The application and handling
 * steps insert an invite with one detail row per ticket, update the ticket status and start a
 * workflow through TaskDao with the summed ticket money. The arrival step updates each ticket and
 * adds a daybook row instead. Every step ends with a trace entry, and the class-level
 * @Transactional runs each public method in a Spring transaction.
 */
package com.finance.ticket.service;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.system.dao.TaskDao;
import com.finance.ticket.dao.TicketDao;
import com.finance.ticket.entity.TicketInfo;
import com.finance.ticket.entity.TicketInvite;
import com.finance.ticket.toolkit.TicketUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.TraceUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 委托收款Service
 *
 */
@Service("ticketDeputeService")
@Transactional
public class TicketDeputeService {
	
	/** TaskDao */
	@Autowired
	private TaskDao taskDao;
	
	/** TicketDao */
	@Autowired
	private TicketDao ticketDao;
	
	/**
	 * 查询委托收款
	 * @param queryBean 分页对象
	 * @return 查询结果
	 */
	public List<Map> queryTicketDepute(QueryBean queryBean){
		// The query bean carries the filter and paging settings, and the DAO's load-type query
		// does all the work.
		return ticketDao.queryTicketReceiveByLoadType(queryBean);
	}
	

	/**
	 * 托收申请 确定
	 * @param paramMap Map
	 * @param userBean UserBean
	 */
	public void applyConfirm( Map<String,String> paramMap,UserBean userBean) {
		
		// Map.get returns null for a missing key, so each input below may be null.
		String ticketUUID = paramMap.get("ticketUUID");
		String bankCode = paramMap.get("bankCode");
		String bankName = paramMap.get("bankName");
		String actionDate = paramMap.get("actionDate");
		//操作人员姓名
		String actionUser = paramMap.get("actionUser");
		//操作信息
		String actionInfo = paramMap.get("actionInfo");
		// This check comes before the split, so an empty selection stops before any database
		// lookup.
		if(CheckUtil.isEmpty(ticketUUID)){
			throw new BusinessException("\u672a\u9009\u62e9\u529e\u7406\u6258\u6536\u7684\u7968\u636e");
		}
		//得到第一张票据的unitCode
		String[] ids = ticketUUID.split(",");
		// Only the first id sets the unit code. For "a,b,c" the unit code of ticket "a" is used
		// for the whole invite.
		String id = ids[0];
		TicketInfo info = ticketDao.getEntityByID(TicketInfo.class, userBean.getCorpCode(), "ticketUUID", id);
		String ticketUnitCode = info.getUnitCode();
		//参数合法性检查
		if(CheckUtil.isEmpty(bankCode)){
			throw new BusinessException("\u672a\u9009\u62e9\u7b7e\u6536\u94f6\u884c");
		}
		// The length limits, 200 for the operator and 500 for the remark, are checked before any
		// insert, so a rejected request writes nothing.
		if(CheckUtil.isOverLength(actionUser, 200)) {
			throw new BusinessException("\u529e\u7406\u4eba\u5458\u586b\u5199\u5185\u5bb9\u8fc7\u591a");
		}
		if(CheckUtil.isOverLength(actionInfo, 500)) {
			throw new BusinessException("\u5907\u6ce8\u4fe1\u606f\u586b\u5199\u5185\u5bb9\u8fc7\u591a");
		}
			
		//创建票据操作单
		TicketInvite ticketInvite = TicketUtil.createTicketInvite(userBean, actionDate, actionUser, actionInfo);
		// The invite code comes from the DAO for this corporation with the prefix "J", and it is
		// later passed to the workflow.
		ticketInvite.setInviteCode(ticketDao.getInviteCode(userBean.getCorpCode(), "J"));
		
		ticketInvite.setTicketSign(0);
		// The action type and the business code carry the same value 30, once as a number and once
		// as a string. startFlow reads the string form.
		ticketInvite.setActionType(30);
		ticketInvite.setBusiCode("30");
		
		//签收银行信息
		ticketInvite.setBankCode(bankCode);
		ticketInvite.setBankName(bankName);
		ticketInvite.setTicketUnitCode(ticketUnitCode);
		// The invite is inserted before its details because each detail row is built from this
		// invite.
		ticketDao.insert(ticketInvite);
		
		//创建票据操作明细
		List<TicketInfo> ticketInfoList = ticketDao.queryTicketInfo(userBean.getCorpCode(), ticketUUID);
		for(TicketInfo ticketInfo : ticketInfoList){
			ticketDao.insert(TicketUtil.createInviteDetail(ticketInvite, ticketInfo));
		}
		
		//修改票据状态 委托收款
		ticketDao.updateTicketInfo(userBean.getCorpCode(), ticketUUID, 1, 30);
		
		//启动工作流
		Double totalMoney = TicketUtil.getTotalMoney(ticketInfoList);
		// The total passed to the workflow is the sum over the loaded tickets, together with the
		// invite code and the first ticket's unit code.
		taskDao.startFlow(ticketInvite.getCorpCode(), ticketInvite.getBusiCode(), ticketInvite.getTicketUnitCode(), 
				userBean.getUserCode(), 10, ticketInvite.getInviteCode(), totalMoney);
		
		//插入日志
		ticketDao.insertTraceInfo(userBean, "ticket_depute_create", TraceUtil.CREATE, 
				userBean.getUserName() + "\u9009\u62e9\u7968\u636e(" + TicketUtil.getTicketCode(ticketInfoList) + ")\u53d1\u8d77\u6258\u6536\u7533\u8bf7");
	}
	
	/**
	 * 托收办理 确定
	 * @param paramMap Map
	 * @param userBean UserBean
	 */
	public void manageConfirm( Map<String,String> paramMap,UserBean userBean) {
		
		String ticketUUID = paramMap.get("ticketUUID");
		String actionFlag = paramMap.get("actionFlag");
		String actionDate = paramMap.get("actionDate");
		//操作人员姓名
		String actionUser = paramMap.get("actionUser");
		//操作信息
		String actionInfo = paramMap.get("actionInfo");
		if(CheckUtil.isEmpty(ticketUUID)){
			throw new BusinessException("\u672a\u9009\u62e9\u529e\u7406\u6258\u6536\u7684\u7968\u636e");
		}
		//得到第一张票据的unitCode
		String[] ids = ticketUUID.split(",");
		String id = ids[0];
		TicketInfo info = ticketDao.getEntityByID(TicketInfo.class, userBean.getCorpCode(), "ticketUUID", id);
		String ticketUnitCode = info.getUnitCode();
		//参数合法性检查
		if(CheckUtil.isOverLength(actionUser, 200)) {
			throw new BusinessException("\u529e\u7406\u4eba\u5458\u586b\u5199\u5185\u5bb9\u8fc7\u591a");
		}
		if(CheckUtil.isOverLength(actionInfo, 500)) {
			throw new BusinessException("\u5907\u6ce8\u4fe1\u606f\u586b\u5199\u5185\u5bb9\u8fc7\u591a");
		}
			
		//创建票据操作单
		TicketInvite ticketInvite = TicketUtil.createTicketInvite(userBean, actionDate, actionUser, actionInfo);
		ticketInvite.setInviteCode(ticketDao.getInviteCode(userBean.getCorpCode(), "J"));
		
		ticketInvite.setTicketSign(0);
		// This step repeats the application step with action type and business code 31. It records
		// no bank fields and adds the result flag.
		ticketInvite.setActionType(31);
		ticketInvite.setBusiCode("31");
		// The flag is parsed to an int for the invite, and the raw string "0" also selects the
		// second trace text below.
		ticketInvite.setActionFlag(Integer.parseInt(actionFlag));
		ticketInvite.setTicketUnitCode(ticketUnitCode);
		ticketDao.insert(ticketInvite);
		
		//创建票据操作明细
		List<TicketInfo> ticketInfoList = ticketDao.queryTicketInfo(userBean.getCorpCode(), ticketUUID);
		for(TicketInfo ticketInfo : ticketInfoList){
			ticketDao.insert(TicketUtil.createInviteDetail(ticketInvite, ticketInfo));
		}
		
		//修改票据状态 托收办理
		ticketDao.updateTicketInfo(userBean.getCorpCode(), ticketUUID, 1, 31);
		
		//启动工作流
		Double totalMoney = TicketUtil.getTotalMoney(ticketInfoList);
		taskDao.startFlow(ticketInvite.getCorpCode(), ticketInvite.getBusiCode(), ticketInvite.getTicketUnitCode(), 
				userBean.getUserCode(), 10, ticketInvite.getInviteCode(), totalMoney);
		
		//插入日志
		String traceinfo = "\u529e\u7406\u6210\u529f";
		// Only "0" replaces the default outcome text. Any other flag value keeps it.
		if(actionFlag.equals("0")){
			traceinfo = "\u529e\u7406\u5931\u8d25";
		}
		ticketDao.insertTraceInfo(userBean, "ticket_depute_manage", TraceUtil.CREATE, 
				userBean.getUserName() + "\u9009\u62e9\u7968\u636e(" + TicketUtil.getTicketCode(ticketInfoList) + ")\u53d1\u8d77\u6258\u6536\u529e\u7406\uff0c\u529e\u7406\u7ed3\u679c\uff1a" + traceinfo);
	}
	
	/**
	 * 托收到账 确定
	 * @param paramMap Map
	 * @param userBean UserBean
	 */
	public void arriveConfirm( Map<String,String> paramMap,UserBean userBean) {
		
		String ticketUUID = paramMap.get("ticketUUID");
		String actionDate = paramMap.get("actionDate");
		String actionInfo = paramMap.get("actionInfo");
		String accountCode = paramMap.get("accountCode");
		String accountName = paramMap.get("accountName");
		String depositName = paramMap.get("depositName");
		//参数合法性检查
		if(CheckUtil.isEmpty(ticketUUID)){
			throw new BusinessException("\u672a\u9009\u62e9\u6258\u6536\u5230\u8d26\u7684\u7968\u636e");
		}
		if(CheckUtil.isEmpty(actionDate)){
			throw new BusinessException("\u5230\u8d26\u65e5\u671f\u4e0d\u80fd\u4e3a\u7a7a");
		}
		if(CheckUtil.isEmpty(depositName)){
			throw new BusinessException("\u5165\u8d26\u8d26\u6237\u4e0d\u80fd\u4e3a\u7a7a");
		}
		if(CheckUtil.isOverLength(actionInfo, 500)) {
			throw new BusinessException("\u5907\u6ce8\u4fe1\u606f\u586b\u5199\u5185\u5bb9\u8fc7\u591a");
		}
			
		//创建票据操作单及明细
		TicketInvite ticketInvite = TicketUtil.createTicketInvite(userBean, actionDate, "", actionInfo);
		ticketInvite.setActionType(32);
		ticketInvite.setActionFlag(1);
		ticketInvite.setAccountCode(accountCode);
		ticketInvite.setAccountName(accountName);
		// The selected deposit text is compared with the bank account's display form. With
		// accountCode "001" and accountName "Main" it must equal "(001)Main" to keep both fields.
		// Otherwise the deposit text goes into the account code and the name is cleared.
		if(!depositName.equals("(" + accountCode + ")" + accountName)){
			//所选账户不为银行账户
			ticketInvite.setAccountCode(depositName);
			ticketInvite.setAccountName("");
		}
		List<TicketInfo> ticketInfoList = ticketDao.queryTicketInfo(userBean.getCorpCode(), ticketUUID);
		// A null or empty list skips all updates, but the trace entry below is still written.
		if(ticketInfoList != null && ticketInfoList.size() > 0){
			for(TicketInfo ticketInfo : ticketInfoList){
				//将票据状态修改为托收到账，并插入账存
				ticketInfo.setAuditFlag(0);
				ticketInfo.setAwaitAction(0);
				ticketInfo.setApplyAction(0);
				ticketInfo.setSettleFlag(1);
				ticketInfo.setStockFlag(1);
				// The expense date is the arrival date, converted from the same actionDate string
				// that was checked as non-empty.
				ticketInfo.setExpenseDate(CheckUtil.getDate(actionDate));
				ticketInfo.setTicketStatus(32);
				// Each ticket is updated before its daybook row is built from the invite and the
				// updated ticket. This step starts no workflow.
				ticketDao.update(ticketInfo);
				ticketDao.insert(TicketUtil.createTicketDaybook(ticketInvite, ticketInfo));
			}
		}
		
		//插入日志
		ticketDao.insertTraceInfo(userBean, "ticket_depute_manage", TraceUtil.CREATE, 
				userBean.getUserName() + "\u8bbe\u7f6e\u7968\u636e(" + TicketUtil.getTicketCode(ticketInfoList) + ")\u5df2\u7ecf\u6258\u6536\u5230\u8d26");
	}
	
}
