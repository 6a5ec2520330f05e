package com.finance.ticket.service;

import com.finance.budget.dao.BudgetCycleDao;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.common.toolkit.ArithmeticUtil;
import com.finance.exception.EntityLostException;
import com.finance.system.dao.TaskDao;
import com.finance.ticket.dao.TicketDao;
import com.finance.ticket.entity.TicketBalance;
import com.finance.ticket.entity.TicketInfo;
import com.finance.ticket.entity.TicketInvite;
import com.finance.ticket.toolkit.TicketUtil;
import com.finance.toolkit.CheckUtil;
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

@Service("ticketService")
@Transactional
public class TicketService {
	
	@Autowired
	private TaskDao taskDao;
	
	@Autowired
	private TicketDao ticketDao;

	@Autowired
	private BudgetCycleDao budgetCycleDao;
	
	/**查询开票业务具体信息
	 * 开票信息和注册信息一一匹配
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryInviteTicketInfo(QueryBean queryBean){
		// Fetches invites first, then loads every register for all of them in a single query keyed
		// by the comma-joined inviteUUIDs, so there is no per-invite query.
		List<Map> dataList = this.ticketDao.queryInviteInfo(queryBean);
		if(dataList!=null && dataList.size()>0 ){
			StringBuffer invTickets = new StringBuffer();
			for(Map map : dataList){
				// Separator only between ids. Invites "a", "b" and "c" give "a,b,c".
				if(CheckUtil.isNotEmpty(invTickets.toString())){
					invTickets = invTickets.append(",");
				}
				invTickets = invTickets.append(map.get("inviteUUID"));
			}
			List<Map> ticketList = null;
			if(CheckUtil.isNotEmpty(invTickets.toString())){
				ticketList = this.ticketDao.queryInviteTicketRegister(invTickets.toString());
			}
			
			String ticketCode = "" , ticketUUID = "";
			List<Map> tempList = new ArrayList<Map>();
			for(Map map : dataList){
				tempList.clear();
				ticketCode = "";
				ticketUUID = "";
				String inviteUUID = (String)map.get("inviteUUID");
				if(ticketList!=null && ticketList.size()>0){
					for(Map ticket : ticketList){
						// Each matched register is removed from ticketList and the rest are
						// carried forward, so later invites scan only unmatched rows; the list
						// shrinks as the outer loop advances.
						if(inviteUUID.equals((String)ticket.get("inviteUUID"))){
							// The comma is added before checking the code, so a register with an
							// empty code still leaves a separator. Two registers, the second with
							// no code, give "A001,".
							if(CheckUtil.isNotEmpty(ticketCode)){
								ticketCode = ticketCode + ",";
							}
							if(CheckUtil.isNotEmpty((String)ticket.get("ticketCode"))){
								ticketCode = ticketCode + ticket.get("ticketCode");
							}
							if(CheckUtil.isNotEmpty(ticketUUID)){
								ticketUUID = ticketUUID + ",";
							}
							if(CheckUtil.isNotEmpty((String)ticket.get("targetUUID"))){
								ticketUUID = ticketUUID + ticket.get("targetUUID");
							}
						}else{
							tempList.add(ticket);
						}
					}
					
					// ticketList is rebuilt from the unmatched rows kept in tempList; tempList is
					// then cleared so it starts empty for the next invite.
					ticketList.clear();
					ticketList.addAll(tempList);
					tempList.clear();
					
					// ticketCodes and ticketUUIDs are set only when ticketList still has rows.
					// Once every register is consumed, the remaining invites get no such keys
					// rather than empty strings.
					map.put("ticketCodes", ticketCode);
					map.put("ticketUUIDs", ticketUUID);
				}
			}
		}
		return dataList;
	}
	
	/**查询票据写入流程业务信息
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryInviteInfo(QueryBean queryBean){
		return this.ticketDao.queryInviteInfo(queryBean);
	}
	
	/**
	 * 获取票据信息列表
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryTicketDeliver(QueryBean queryBean){
		return this.ticketDao.queryTicketDeliver(queryBean);
	}
	
	/**
	 * actionType 2 records a failed issue for a single ticket and gives back budget and pledge
	 * balance. Any other type opens a flow for the comma-separated tickets: busiCode 14 for type
	 * 5, otherwise 15. actionType must parse as an int or parseInt throws.
	 */
	public void dealDeliverRevoke(Map<String, String> paramMap, UserBean userBean) {
		String actionDate = paramMap.get("actionDate");
		String actionInfo = (String)paramMap.get("actionInfo");
		String actionUser = paramMap.get("actionUser");
		int actionType = Integer.parseInt(paramMap.get("actionType"));
		
		if(actionType==2) {//开票办理失败
			String ticketUUID = paramMap.get("ticketUUID");
			if(ticketUUID==null){
				throw new EntityLostException();
			}
			// A ticket from another corp is treated as missing, the same as no record.
			TicketInfo old_ticketInfo = (TicketInfo)ticketDao.getEntityByID(TicketInfo.class, userBean.getCorpCode(), "ticketUUID", ticketUUID);
			if(old_ticketInfo==null||!old_ticketInfo.getCorpCode().equals(userBean.getCorpCode())){
				throw new EntityLostException();
			}
			// Read before any insert so the existing invite for this ticket is found. Its
			// ticketUUID is used below to delete the budget transit rows.
			TicketInvite old_TicketInvite = this.ticketDao.getTicketInviteEnty(old_ticketInfo.getCorpCode(), old_ticketInfo.getTicketUUID());
			TicketInvite ticketInvite = TicketUtil.createTicketInvite(userBean,actionDate,actionUser,"");
			ticketInvite.setActionType(actionType);
			ticketInvite.setBusiCode("17");
			ticketInvite.setTicketSign(1);
			ticketInvite.setInviteCode(ticketDao.getInviteCode(userBean.getCorpCode(), "H"));
			ticketInvite.setActionInfo(actionInfo);
			ticketInvite.setInviteStatus(50);
			// Copies the ticket's fields, including money, date, unit and subjectCode, onto the
			// new invite. The budget step below reads them from the invite, so this must run
			// first.
			checkTicketInvite(ticketInvite,old_ticketInfo);
			ticketDao.insert(ticketInvite);
			
			//更新票据状态
			ticketDao.updateTicketInfo(userBean.getCorpCode(), ticketUUID);
			
			//收回额度
			if(CheckUtil.isNotEmpty(ticketInvite.getSubjectCode())){
				String corpCode = ticketInvite.getCorpCode();
				// Budget is released once for every enabled cycle type. The same money and date
				// are cancelled per cycleType, so a corp with three enabled cycles gets three
				// cancel calls.
				this.ticketDao.deleteBudgetTransit(old_TicketInvite.getTicketUUID(),corpCode);
				Double ticketMoney = ticketInvite.getTicketMoney();
				Date createDate = ticketInvite.getTicketDate();
				QueryBean queryBean = new QueryBean();
				queryBean.setCorpCode(userBean.getCorpCode());
				queryBean.setCount(0);
				queryBean.addParam("statusCode", 1);
				List<Map> cycleList = this.budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
				for(Map cycle : cycleList){
					Integer cycleType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
					this.ticketDao.cancelBudgetCount(ticketMoney, createDate, cycleType, ticketInvite.getCorpCode() , ticketInvite.getTicketUnitCode(), ticketInvite.getSubjectCode());
				}
			}
			
			//处理质押额度
			if(userBean.getUserFlag().intValue()==1){
				// Re-read after updateTicketInfo so the pledge refund uses the ticket as stored
				// now.
				TicketInfo ticketInfo = (TicketInfo)ticketDao.getEntityByID(TicketInfo.class, userBean.getCorpCode(), "ticketUUID", ticketUUID);
				// The pledge balance row is looked up by showIndex 0. When there is none, both the
				// balance change and the detail deletion are skipped.
				TicketBalance ticketBalance = (TicketBalance)this.ticketDao.getEntityByID(TicketBalance.class, ticketInvite.getCorpCode() , "showIndex", 0);
				if(ticketBalance!=null){
					// Moves the ticket amount from used back to remaining. With usable 500, remain
					// 200 and a ticket of 100, the result is usable 400, remain 300.
					ticketBalance.setUsableMoney(ArithmeticUtil.sub(ticketBalance.getUsableMoney().doubleValue(), ticketInfo.getTicketMoney().doubleValue()));
					ticketBalance.setRemainMoney(ArithmeticUtil.add(ticketBalance.getRemainMoney().doubleValue(), ticketInfo.getTicketMoney().doubleValue()));
					this.ticketDao.update(ticketBalance);
					//删除额度与票据的关联
					ticketDao.deleteBalanceDetail(userBean.getCorpCode(), ticketUUID);
				}
			}
			
			//添加操作轨迹 开票办理
			ticketDao.insertTraceInfo(userBean, "ticket_deliver_manage", TraceUtil.CREATE, userBean.getUserName()+"设置票据("+ticketUUID+")办理失败");
		} else {
			String busiCode = actionType==5?"14":"15";
			String ticketUUID = paramMap.get("ticketUUID");
			// The first id decides ticketUnitCode for the whole batch. This branch has no null
			// check, so a missing ticketUUID or unknown first id throws a NullPointerException.
			String[] list = ticketUUID.split(",");
			String id = list[0];
			TicketInfo info = (TicketInfo)ticketDao.getEntityByID(TicketInfo.class, userBean.getCorpCode(), "ticketUUID", id);
			String ticketUnitCode = info.getUnitCode();
			
			TicketInvite entity = TicketUtil.createTicketInvite(userBean, actionDate, actionUser, actionInfo);
			entity.setActionType(actionType);
			entity.setBusiCode(busiCode);
			entity.setInviteUUID(EntityUtil.createSerialID());
			entity.setTicketSign(1);
			entity.setInviteCode(ticketDao.getInviteCode(userBean.getCorpCode(), "H"));
			entity.setTicketUnitCode(ticketUnitCode);
			//处理质押额度
			if(userBean.getUserFlag().intValue()==1){
				entity.setPledgeBalanceFlag(1);
			}
			
			//添加开票信息
			ticketDao.insert(entity);
			List<TicketInfo> ticketInfoList = ticketDao.queryTicketInfo(userBean.getCorpCode(), ticketUUID);
			for(TicketInfo ticketInfo: ticketInfoList){
				//添加票据流转信息明细
				ticketDao.insert(TicketUtil.createInviteDetail(entity, ticketInfo));
			}
			//修改票据状态
			ticketDao.updateTicketStatus(actionType,userBean.getCorpCode(),CheckUtil.getInHql(ticketUUID),1);
			Double totalMoney = TicketUtil.getTotalMoney(ticketInfoList);
			//开发起流程
			taskDao.startFlow(entity.getCorpCode(), entity.getBusiCode(), entity.getTicketUnitCode(), userBean.getUserCode(), 10, entity.getInviteCode(), totalMoney);
			
			// 添加操作轨迹 票据作废申请、到期解付申请
			if (5 == actionType) {
				//发起票据作废申请
				ticketDao.insertTraceInfo(userBean, "ticket_deliver_revoke", TraceUtil.CREATE, userBean.getUserName()+"对票据("+TicketUtil.getTicketCode(ticketInfoList)+")发起票据作废申请");
			} else if(3 == actionType) {
				//发起到期解付申请
				ticketDao.insertTraceInfo(userBean, "ticket_deliver_payoff", TraceUtil.CREATE, userBean.getUserName()+"对票据("+TicketUtil.getTicketCode(ticketInfoList)+")发起到期解付申请");
			}
		}
	}
	
	/**
	 * Copies the full ticket snapshot, including guarantee, bond and contract fields, onto an
	 * invite. createTicketInvite copies only the core subset.
	 */
	private void checkTicketInvite(TicketInvite ticketInvite, TicketInfo old_ticketInfo) {
		ticketInvite.setTicketUUID(old_ticketInfo.getTicketUUID());
		ticketInvite.setTicketType(old_ticketInfo.getTicketType());
		ticketInvite.setPayerAccount(old_ticketInfo.getPayerAccount());
		ticketInvite.setPayerBankCode(old_ticketInfo.getPayerBankCode());
		ticketInvite.setPayerBankName(old_ticketInfo.getPayerBankName());
		ticketInvite.setPayerName(old_ticketInfo.getPayerName());
		ticketInvite.setPayeeAccount(old_ticketInfo.getPayeeAccount());
		ticketInvite.setPayeeBankCode(old_ticketInfo.getPayeeBankCode());
		ticketInvite.setPayeeBankName(old_ticketInfo.getPayeeBankName());
		ticketInvite.setPayeeName(old_ticketInfo.getPayeeName());
		ticketInvite.setTicketMoney(old_ticketInfo.getTicketMoney());
		ticketInvite.setChineseMoney(old_ticketInfo.getChineseMoney());
		ticketInvite.setTicketDate(old_ticketInfo.getTicketDate());
		ticketInvite.setAcceptorName(old_ticketInfo.getAcceptorName());
		ticketInvite.setExpireDate(old_ticketInfo.getExpireDate());
		ticketInvite.setCounterFee(old_ticketInfo.getCounterFee());
		ticketInvite.setGuaranteeFlag(old_ticketInfo.getGuaranteeFlag());
		ticketInvite.setGuaranteeWay(old_ticketInfo.getGuaranteeWay());
		ticketInvite.setAssureBondCode(old_ticketInfo.getAssureBondCode());
		ticketInvite.setAssureCollateralCode(old_ticketInfo.getAssureCollateralCode());
		ticketInvite.setAssurePledgeCode(old_ticketInfo.getAssurePledgeCode());
		ticketInvite.setAssureCreditCode(old_ticketInfo.getAssureCreditCode());
		ticketInvite.setAssureOtherCode(old_ticketInfo.getAssureOtherCode());
		ticketInvite.setBondMoney(old_ticketInfo.getBondMoney());
		ticketInvite.setBondScale(old_ticketInfo.getBondScale());
		ticketInvite.setBondRate(old_ticketInfo.getBondRate());
		ticketInvite.setAssignFlag(old_ticketInfo.getAssignFlag());
		ticketInvite.setTicketMemo(old_ticketInfo.getTicketMemo());
		ticketInvite.setProtocolCode(old_ticketInfo.getProtocolCode());
		ticketInvite.setContractCode(old_ticketInfo.getContractCode());
		ticketInvite.setSubjectCode(old_ticketInfo.getSubjectCode());
		ticketInvite.setTicketUnitCode(old_ticketInfo.getUnitCode());
	}
	
	/**
	 * 取得票据详细信息
	 * @param queryBean
	 * @return
	 */
	public Map<String,Object> getTicketInfoDetailView(QueryBean queryBean){
		return this.ticketDao.getTicketInfoDetailView(queryBean);
	}
	
	/**
	 * 开票办理
	 * @param paramMap
	 * @param userBean
	 */
	public void updateHandleSuccess(Map<String, String> paramMap, UserBean userBean) {
		String ticketUUID = paramMap.get("ticketUUID");
		if(ticketUUID==null){
			throw new EntityLostException();
		}
		TicketInfo old_ticketInfo = (TicketInfo)ticketDao.getEntityByID(TicketInfo.class, userBean.getCorpCode(), "ticketUUID", ticketUUID);
		
		if(old_ticketInfo == null||!old_ticketInfo.getCorpCode().equals(userBean.getCorpCode())){
			throw new EntityLostException();
		}
		
		//改变票据当前状态
		old_ticketInfo.setAuditFlag(1);
		// awaitAction 2 matches the invite actionType 2 set below. Subject and ticket code come
		// from the request and may overwrite stored values with null.
		old_ticketInfo.setAwaitAction(2);
		old_ticketInfo.setSubjectCode(paramMap.get("subjectCode"));
		old_ticketInfo.setTicketCode(paramMap.get("ticketCode"));
		ticketDao.update(old_ticketInfo);

		String actionDate = paramMap.get("actionDate");
		String actionUser = paramMap.get("actionUser");
		TicketInvite entity = TicketUtil.createTicketInvite(userBean, actionDate, actionUser, "");
		entity.setPledgeBalanceFlag(0);
		createTicketInvite(entity,old_ticketInfo);
		// Runs after createTicketInvite, so values taken from paramMap win over the copied ticket
		// fields. The returned text is written into the trace.
		String info = checkMakeUpParamMap(entity, paramMap, userBean);
		entity.setActionType(2);
		entity.setBusiCode("17");
		entity.setTicketSign(1);
		
		entity.setInviteCode(ticketDao.getInviteCode(userBean.getCorpCode(), "H"));
		entity.setActionFlag(1);
		// Set again after checkMakeUpParamMap, so the unit always comes from the stored ticket,
		// never from the request.
		entity.setTicketUnitCode(old_ticketInfo.getUnitCode());
		ticketDao.insert(entity);
		
		//添加票据流转信息明细
		ticketDao.insert(TicketUtil.createInviteDetail(entity, old_ticketInfo));
		
		//开发起流程
		taskDao.startFlow(entity.getCorpCode(), entity.getBusiCode(), entity.getTicketUnitCode(), userBean.getUserCode(), 10, entity.getInviteCode(), old_ticketInfo.getTicketMoney());
		
		//添加操作轨迹 开票办理
		ticketDao.insertTraceInfo(userBean,"ticket_deliver_manage", TraceUtil.CREATE, "开票办理："+info);
	}
	
	/**
	 * Copies only the core fields: parties, money, date, subject and unit.
	 */
	private void createTicketInvite(TicketInvite entity, TicketInfo old_ticketInfo) {
		entity.setTicketUUID(old_ticketInfo.getTicketUUID());
		entity.setTicketType(old_ticketInfo.getTicketType());
		entity.setPayerAccount(old_ticketInfo.getPayerAccount());
		entity.setPayerBankCode(old_ticketInfo.getPayerBankCode());
		entity.setPayerBankName(old_ticketInfo.getPayerBankName());
		entity.setPayerName(old_ticketInfo.getPayerName());
		entity.setPayeeAccount(old_ticketInfo.getPayeeAccount());
		entity.setPayeeBankCode(old_ticketInfo.getPayeeBankCode());
		entity.setPayeeBankName(old_ticketInfo.getPayeeBankName());
		entity.setPayeeName(old_ticketInfo.getPayeeName());
		entity.setTicketMoney(old_ticketInfo.getTicketMoney());
		entity.setChineseMoney(old_ticketInfo.getChineseMoney());
		entity.setTicketDate(old_ticketInfo.getTicketDate());
		entity.setSubjectCode(old_ticketInfo.getSubjectCode());
		entity.setTicketUnitCode(old_ticketInfo.getUnitCode());
	}
	
	/**
	 * 票据补录办理
	 * @param paramMap
	 */
	public void updateMakeup(Map<String, String> paramMap, UserBean userBean){
		String ticketUUID = paramMap.get("ticketUUID");
		if(ticketUUID==null){
			throw new EntityLostException();
		}
		TicketInfo old_ticketInfo = (TicketInfo)ticketDao.getEntityByID(TicketInfo.class, userBean.getCorpCode(), "ticketUUID", ticketUUID);
		
		if(old_ticketInfo==null||!old_ticketInfo.getCorpCode().equals(userBean.getCorpCode())){
			throw new EntityLostException();
		}
		
		//改变票据当前状态
		old_ticketInfo.setAuditFlag(1);
		// awaitAction 4 matches actionType 4 and busiCode 16 below.
		old_ticketInfo.setAwaitAction(4);
		ticketDao.update(old_ticketInfo);
		
		//票据补录
		String actionDate = paramMap.get("actionDate");
		String actionUser = paramMap.get("actionUser");
	    TicketInvite entity = TicketUtil.createTicketInvite(userBean, actionDate, actionUser, "");
		createTicketInvite(entity,old_ticketInfo);
		String info = checkMakeUpParamMap(entity, paramMap, userBean);
		entity.setActionType(4);
		entity.setBusiCode("16");
		entity.setTicketSign(1);
		entity.setInviteCode(ticketDao.getInviteCode(userBean.getCorpCode(), "H"));
		ticketDao.insert(entity);
		
		//添加票据流转信息明细
		ticketDao.insert(TicketUtil.createInviteDetail(entity, old_ticketInfo));
		
		//开发起流程
		taskDao.startFlow(entity.getCorpCode(), entity.getBusiCode(), entity.getUnitCode(),userBean.getUserCode(), 10, entity.getInviteCode(),old_ticketInfo.getTicketMoney());
		
		//添加操作轨迹 票据补录办理
		ticketDao.insertTraceInfo(userBean,"ticket_deliver_makeup", TraceUtil.CREATE, "票据补录："+info);
	}
	
	/**
	 * 获取票据信息
	 * */
	public List<Map> getTicketInfo(QueryBean queryBean){
		return this.ticketDao.getTicketInfo(queryBean);
	}
	
	/**
	 * 获取票据信息及其日记账、科目余额
	 * */
	public Map getTicketDayBookInfo(QueryBean queryBean) {
		Map entity = new HashMap();
		List<Map> dataList = this.ticketDao.getTicketInfo(queryBean);
		// Only an exact single match is expanded. Zero or several rows return null, not an empty
		// map.
		if (dataList != null && dataList.size() == 1) {
			entity = (Map) dataList.get(0);
			// Puts the resolved ticketUUID into queryBean, so the caller's bean is changed and
			// also carries statusCode afterwards.
			queryBean.addParam("ticketUUID", entity.get("ticketUUID"));
			List<Map> dayBookList = this.ticketDao.queryDayBooks(queryBean.getCorpCode(), (String) queryBean.getParam("ticketUUID"));
			entity.put("dayBookList", dayBookList);
			
			String corpCode = (String)entity.get("corpCode");
			String subjectCode = (String)entity.get("subjectCode");
			if(CheckUtil.isNotEmpty(subjectCode)){
				String unitCode = (String)entity.get("unitCode");
				queryBean.addParam("statusCode", 1);
				List<Map> cycleList = this.budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
				if(cycleList!=null && cycleList.size()>0){
					// Only the first cycle from the descending query is used to look up the
					// subject balance at expenseDate.
					Map cycle = cycleList.get(0);
					Integer cycleType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
					Date cycleDate = (Date)entity.get("expenseDate");
					entity.put("subjectBalanceList",taskDao.querySubjectBalance(corpCode, unitCode, subjectCode, cycleType, cycleDate));
				}
			}
		} else {
			entity = null;
		}
		return entity;
	}
	
	/**
	 * 查询票据日记账
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryDayBooks(QueryBean queryBean){
		return this.ticketDao.queryDayBooks(queryBean.getCorpCode(), (String)queryBean.getParam("ticketUUID"));
	}
	
	/**
	 * 取得票据写入流程业务流程明细
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryFlowDetail(QueryBean queryBean){
		return this.taskDao.queryDetail(queryBean.getCorpCode(), (String)queryBean.getParam("inviteCode"));
	}
	
	/**
	 * 查询票据作废、解付明细
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryRevokePayoffDetail(QueryBean queryBean){
		return ticketDao.queryRevokePayoffDetail(queryBean);
	}
	
	/**
	 * 查询票据流转视图
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryTicketinviteview(QueryBean queryBean) {
		return ticketDao.queryTicketinviteview(queryBean);
	}

	public Map<String, Object> checkExist(String ticketCode, String corpCode) {
		return ticketDao.checkTicketInfoExist(ticketCode, corpCode);
	}
}
