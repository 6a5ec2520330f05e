/*
 * Applies the outcome of an approval step to a ticket application and to the ticket, balance and
 * budget rows tied to it. auditFlow is the only public entry point for a flow step. It loads the
 * application by code and moves its status from the expected initial value to the pass or back
 * value. It then runs budget bookkeeping for action types 1, 2 and 41 and dispatches on the action
 * type to a private handler; types 20 to 24 are handled inline after the switch. Handlers rewrite
 * cms_ticket_info rows reached through the application's cms_invite_detail targets, adjust the
 * current pledge balance row (showIndex 0) and, on most passes, write one daybook entry per detail
 * row.
 */
package com.finance.ticket.toolkit;

import com.finance.budget.dao.BudgetCycleDao;
import com.finance.budget.dao.BudgetSubjectDao;
import com.finance.budget.entity.BudgetDeliver;
import com.finance.budget.entity.BudgetSubject;
import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.common.toolkit.ArithmeticUtil;
import com.finance.exception.BusinessException;
import com.finance.platform.entity.PlatCorpInfo;
import com.finance.ticket.dao.TicketDao;
import com.finance.ticket.entity.InviteDetail;
import com.finance.ticket.entity.TicketBalance;
import com.finance.ticket.entity.TicketInfo;
import com.finance.ticket.entity.TicketInvite;
import com.finance.toolkit.ConstantUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.ContextUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 票据审批辅助类
 */
public class TicketFlowUtil implements Serializable {

	/**
	 * Serialization id; the class is Serializable, so its instances can be serialized along with
	 * the DAO reference they hold.
	 */
	private static final long serialVersionUID = -1338703398430014343L;

	/**
	 * Set once by the constructor and used for every query, update, insert and raw SQL statement
	 * below, so all writes of one auditFlow call go through this same DAO.
	 */
	private CommonDao commonDao;
	/**
	 * Filled lazily by getTicketDao; other methods fetch their own local TicketDao from the
	 * application context instead of reading this field.
	 */
	TicketDao ticketDao;
	
	
	/**
	 * Looks up the "ticketDao" bean on every call and stores it in the field before returning it,
	 * so the field always holds the most recently fetched bean.
	 */
	public TicketDao getTicketDao() {
		ticketDao = (TicketDao)ContextUtil.getBean("ticketDao");
		return ticketDao;
	}
	
	/**
	 * The DAO passed here is the only way this class reaches the database; a null argument would
	 * make every later write fail.
	 */
	public TicketFlowUtil(CommonDao dao){
		this.commonDao=dao;
	}
	
	//修改票据申请单状态
	private void updateTicketInvite(TicketInvite ticketInvite, Integer flowStatus,
			Integer initStatus, Integer passStatus, Integer backStatus) {
		// Guards against processing the same application twice: if another step already moved the
		// status away from initStatus, the whole audit aborts before any ticket, balance or budget
		// row is touched.
		if (ticketInvite.getInviteStatus().intValue() != initStatus.intValue()) {
			throw new BusinessException("申请单据" + ticketInvite.getInviteCode()
					+ "已被处理，不能提交审核！");
		}
		// Any flowStatus other than the pass constant, not only an explicit rejection, takes the
		// backStatus branch.
		if (ConstantUtil.FLOW_STATUS_PASS == flowStatus) {
			ticketInvite.setInviteStatus(passStatus);
		} else {
			ticketInvite.setInviteStatus(backStatus);
		}
		// The new status is persisted before dispatch, and later steps (updateBudgetCount and the
		// two-int updateTicketStatus) read this updated value, not the original one.
		commonDao.update(ticketInvite);
	}
	//单据处理过程中，锁定票据(将相关票据置为不可用状态)
	private void updateTicketStatus(TicketInvite ticketInvite,int auditFlag,int awaitAction,int displayFlag,int actualFlag){
		// Sets audit, await, display and actual flags on every ticket listed as a target in the
		// application's detail rows, restricted to the application's corpCode; the ticket status
		// column is left untouched.
		String sql = "update cms_ticket_info set auditFlag=?,awaitAction=?,"
				+ "displayFlag=?,actualFlag=? where corpCode=? and ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?)";
		commonDao.execute(sql, auditFlag,awaitAction,displayFlag,actualFlag, 
				ticketInvite.getCorpCode(), ticketInvite.getInviteUUID());
	}
	//修改票据申请单之后,相应票据的状态不变,只重置不可用状态
	private void updateTicketStatus(TicketInvite ticketInvite,int auditFlag,int awaitAction,int ticketStatus){
		// Same target selection as above but writes ticketStatus instead of the display and actual
		// flags; for example (invite, 0, 0, 2) clears both flags and sets ticketStatus to 2.
		String sql = "update cms_ticket_info set auditFlag=?,awaitAction=?,"
				+ "ticketStatus=? where corpCode=? and ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?)";
		commonDao.execute(sql, auditFlag,awaitAction,ticketStatus, 
				ticketInvite.getCorpCode(), ticketInvite.getInviteUUID());
	}
	
	//在申请单流程中途打回之后重置票据状态
	private void updateTicketStatus(TicketInvite ticketInvite){
		// Clears the display, audit, await and apply flags and derives ticketStatus from each
		// row's own depositFlag: a row with depositFlag 1 becomes 22 and a row with depositFlag 0
		// becomes 21.
		String sql = "update cms_ticket_info set displayFlag=?,auditFlag=?,"
			+ "awaitAction=?,applyAction=?,ticketStatus=21+depositFlag where corpCode=? and ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?)";
		commonDao.execute(sql,0,0,0,0, 
				ticketInvite.getCorpCode(), ticketInvite.getInviteUUID());
	}
	
	private void modifyTicketStatus(TicketInvite ticketInvite){
		// Like the reset above, but sets displayFlag to 1 instead of 0 and blanks backHand, so the
		// tickets stay shown; ticketStatus again becomes 21 plus depositFlag.
		String sql = "update cms_ticket_info set backHand=?,displayFlag=?,auditFlag=?,"
			+ "awaitAction=?,applyAction=?,ticketStatus=21+depositFlag where corpCode=? and ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?)";
		commonDao.execute(sql,"",1,0,0,0, 
				ticketInvite.getCorpCode(), ticketInvite.getInviteUUID());
	}
	
	//票据质押操作,重置票据质押信息
	private void updateTicketStatus(TicketInvite ticketInvite,int pledgeFlag){
		// Selected by the single-int overload, as in updateTicketStatus(invite, 1) from the pool
		// confirm-in step. pledgeFlag 1 copies the application's start date, end date and pledge
		// scale onto the tickets. Any other value clears all three columns to null.
		if (pledgeFlag == 1) {
			// Unlike the overloads above, both statements here select tickets by inviteUUID alone
			// without a corpCode condition.
			String sql = "update cms_ticket_info set auditFlag=?,awaitAction=?,applyAction=?,pledgeFlag=?,"
					+ "startDate=?,endDate=?,pledgeScale=? where ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?)";
			commonDao.execute(sql,0,0,0,pledgeFlag,ticketInvite.getStartDate(), ticketInvite.getEndDate(),
					ticketInvite.getPledgeScale(), ticketInvite.getInviteUUID());
		}else{
			String sql = "update cms_ticket_info set auditFlag=?,awaitAction=?,applyAction=?,pledgeFlag=?,"
					+ "startDate=null,endDate=null,pledgeScale=null where ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?)";
			commonDao.execute(sql,0,0,0,pledgeFlag, ticketInvite.getInviteUUID());
		}
	}
	
	/**
	 * This two-int overload is what calls such as updateTicketStatus(invite, 30, 30) resolve to:
	 * the first int becomes applyAction and the second ticketStatus.
	 */
	private void updateTicketStatus(TicketInvite ticketInvite,int applyAction,int ticketStatus){
		//申请单状态为20时,票据不再显示,displayFlag置为0
		if (ticketInvite.getInviteStatus().intValue() == 20) {
			// The check reads the status already written by updateTicketInvite, so whenever the
			// pass or back status given to auditFlow is 20, the tickets are hidden (displayFlag 0)
			// rather than shown.
			String sql = "update cms_ticket_info set auditFlag=?,awaitAction=?,"
					+ "displayFlag=?,applyAction=?,ticketStatus=? where ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?)";
			commonDao.execute(sql,0,0,0,applyAction,ticketStatus,
					ticketInvite.getInviteUUID());
		}else{
			// The two statements differ only in the displayFlag value bound below; both clear
			// auditFlag and awaitAction.
			String sql = "update cms_ticket_info set auditFlag=?,awaitAction=?,"
					+ "displayFlag=?,applyAction=?,ticketStatus=? where ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?)";
			commonDao.execute(sql, 0, 0, 1, applyAction, ticketStatus,
					ticketInvite.getInviteUUID());
		}
	}
	
	/**
	 * Writes discount figures straight from the application onto the single ticket matched by
	 * corpCode and ticketCode, rather than through the detail rows; discountFlag values other than
	 * 1 or 2 write nothing.
	 */
	private void updateTicketDiscount(TicketInvite ticketInvite){
		// Flag 2 is the only branch that also stores redeemDate and limitDate; flag 1 leaves those
		// two columns as they were.
		if(ticketInvite.getDiscountFlag() == 2){
			String sql = "update cms_ticket_info set discountFlag=?,discountDate=?,redeemDate=?,limitDate=?,discountRate=?,discountMoney=?,totalMoney=?,realMoney=? where corpCode=? and ticketCode=?";
			commonDao.execute(sql,
					ticketInvite.getDiscountFlag(), //贴现类型
					ticketInvite.getDiscountDate(), //贴现日期
					ticketInvite.getRedeemDate(), //到期日期
					ticketInvite.getLimitDate(), //票据占用天数
					ticketInvite.getDiscountRate(), //贴现利率
					ticketInvite.getDiscountMoney(), //贴现金额
					ticketInvite.getTotalMoney(), //总贴息金额
					ticketInvite.getRealMoney(), //票据净值
					ticketInvite.getCorpCode(), 
					ticketInvite.getTicketCode());
		}else if(ticketInvite.getDiscountFlag() == 1){
			String sql = "update cms_ticket_info set discountFlag=?,discountDate=?,discountRate=?,discountMoney=?,totalMoney=?,realMoney=? where corpCode=? and ticketCode=?";
			commonDao.execute(sql,
					ticketInvite.getDiscountFlag(),
					ticketInvite.getDiscountDate(), 
					ticketInvite.getDiscountRate(), 
					ticketInvite.getDiscountMoney(), 
					ticketInvite.getTotalMoney(),
					ticketInvite.getRealMoney(), 
					ticketInvite.getCorpCode(), 
					ticketInvite.getTicketCode());
		}
	}
	
	/**记录操作日志
	 * @param ticketInvite 票据申请单据
	 */
	private void insertTicketDaybook(TicketInvite ticketInvite){
		// Reads every detail row of the application so that one daybook record can be written per
		// target.
		String qhl = "from cms_invite_detail vo where vo.inviteUUID=?";
		List<InviteDetail> inviteDetailList = commonDao.query(qhl,  ticketInvite.getInviteUUID());
		// A null or empty detail list writes no daybook record at all, without an error.
		if (inviteDetailList != null && inviteDetailList.size() > 0) {
			for (InviteDetail inviteDetail : inviteDetailList) {
				insertTicketDaybook(ticketInvite , inviteDetail);
			}
		}
	}
	
	/**
	 * The record itself is built by TicketUtil.createTicketDaybook from the application and one
	 * detail row; this method only inserts it.
	 */
	private void insertTicketDaybook(TicketInvite ticketInvite ,InviteDetail inviteDetail){
		commonDao.insert(TicketUtil.createTicketDaybook(ticketInvite, inviteDetail));
	}
	
	/**委派信息审核
	 * @param ticketInvite 票据申请单据
	 */
	private void auditTicketDepute(TicketInvite ticketInvite,Integer flowStatus) {
		// Pass writes applyAction 30 and ticketStatus 30 and logs the step; any other outcome runs
		// the full reset, which hides the tickets and sets ticketStatus to 21 plus depositFlag.
		if (ConstantUtil.FLOW_STATUS_PASS == flowStatus) {
			updateTicketStatus(ticketInvite,30,30);
			insertTicketDaybook(ticketInvite);
		}else{
			updateTicketStatus(ticketInvite);
		}
	}
	
	/**
	 * The deal steps follow one pattern: actionFlag 1 moves tickets on to the next applyAction and
	 * status, any other actionFlag restores the shown state through modifyTicketStatus, and both
	 * write a daybook entry.
	 */
	private void auditTicketDeputeDeal(TicketInvite ticketInvite,Integer flowStatus){
		if (ConstantUtil.FLOW_STATUS_PASS == flowStatus) {
			if (ticketInvite.getActionFlag() == 1) {
				updateTicketStatus(ticketInvite,31,31);
			}else{
				//重置票据状态,displayFlag置为1
				modifyTicketStatus(ticketInvite);
			}
			insertTicketDaybook(ticketInvite);
		}else{
			// A rejected deal step writes back the same values the preceding depute step set on
			// pass (30, 30), so the tickets return to the state they had before this step.
			updateTicketStatus(ticketInvite,30,30);
			
		}
	}
	
	/**
	 * Same shape as the depute step with 40 as both applyAction and ticketStatus on pass, and the
	 * full reset on rejection.
	 */
	private void auditTicketEndorse(TicketInvite ticketInvite,
			Integer flowStatus) {
		if (ConstantUtil.FLOW_STATUS_PASS == flowStatus) {
			updateTicketStatus(ticketInvite,40,40);
			insertTicketDaybook(ticketInvite);
		}else{
			updateTicketStatus(ticketInvite);
		}
	}
	
	private void auditTicketEndorseDeal(TicketInvite ticketInvite,
			Integer flowStatus) {
		if(ConstantUtil.FLOW_STATUS_PASS == flowStatus){
			if (ticketInvite.getActionFlag() == 1) {
				// Unlike the other deal steps, pass with actionFlag 1 clears applyAction to 0
				// while setting ticketStatus 41.
				updateTicketStatus(ticketInvite,0,41);
			}else{
				modifyTicketStatus(ticketInvite);
			}
			insertTicketDaybook(ticketInvite);
		}else{
			// Rejection restores the (40, 40) state that the endorse step writes on pass.
			updateTicketStatus(ticketInvite,40,40);
		}
		
	}
	
	/**
	 * Discount request: pass moves tickets to (50, 50) and logs; rejection runs the full reset.
	 */
	private void auditTicketDiscount(TicketInvite ticketInvite,
			Integer flowStatus) {
		if (ConstantUtil.FLOW_STATUS_PASS == flowStatus) {
			updateTicketStatus(ticketInvite,50,50);
			insertTicketDaybook(ticketInvite);
		}else{
			updateTicketStatus(ticketInvite);
		}
	}
	
	private void auditTicketDiscountDeal(TicketInvite ticketInvite,
			Integer flowStatus) {
		if (ConstantUtil.FLOW_STATUS_PASS == flowStatus) {
			if (ticketInvite.getActionFlag() == 1) {
				// Status is set first, then the discount columns are copied from the application
				// onto the ticket matched by ticketCode.
				updateTicketStatus(ticketInvite,51,51);
				updateTicketDiscount(ticketInvite);
			}else{
				modifyTicketStatus(ticketInvite);
			}
			insertTicketDaybook(ticketInvite);
		}else{
			updateTicketStatus(ticketInvite,50,50);
		}
	}
	
	/**
	 * Pass moves tickets to (53, 53) and logs; rejection does not run the full reset but writes
	 * applyAction 0 and ticketStatus 52.
	 */
	private void auditTicketBuyback(TicketInvite ticketInvite,
			Integer flowStatus) {
		if (ConstantUtil.FLOW_STATUS_PASS == flowStatus) {
			updateTicketStatus(ticketInvite,53,53);
			insertTicketDaybook(ticketInvite);
		}else{
			// Both rejection here and the non-1 actionFlag branch of the deal step below write (0,
			// 52).
			updateTicketStatus(ticketInvite,0,52);
		}
	}
	
	/**
	 * On pass with actionFlag 1 this step restores the shown state through modifyTicketStatus, the
	 * reverse of the other deal steps, where actionFlag 1 moves tickets forward.
	 */
	private void auditTicketBuybackDeal(TicketInvite ticketInvite,
			Integer flowStatus) {
		if (ConstantUtil.FLOW_STATUS_PASS == flowStatus) {
			if (ticketInvite.getActionFlag() == 1) {
				// Only this buyback deal step and the confirm steps for pooling leave the restore
				// path behind actionFlag 1.
				modifyTicketStatus(ticketInvite);
			}else{
				updateTicketStatus(ticketInvite,0,52);
			}
			insertTicketDaybook(ticketInvite);
		}else{
			updateTicketStatus(ticketInvite,53,53);
		}
	}
	
	//修改票据质押到期日期
	private void modifyTicketPledgeEndDate(TicketInvite ticketInvite,boolean updateFlag){
		// With updateFlag true the pledge end date of each target ticket becomes the application's
		// debtsDate; with false it is set to null.
		String sql = "update cms_ticket_info set endDate=? where ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?)";
		if (updateFlag) {
			commonDao.execute(sql, ticketInvite.getDebtsDate(),ticketInvite.getInviteUUID());
		}else{
			sql = "update cms_ticket_info set endDate=null where ticketUUID in (select targetUUID from cms_invite_detail where inviteUUID=?)";
			commonDao.execute(sql, ticketInvite.getInviteUUID());
		}
	}
	
	private void auditTicketPledge(TicketInvite ticketInvite,
			Integer flowStatus) {
		// The status update runs before the end date is written; both select the same target
		// tickets through the detail rows.
		if (ConstantUtil.FLOW_STATUS_PASS == flowStatus) {
			updateTicketStatus(ticketInvite,60,60);
			modifyTicketPledgeEndDate(ticketInvite,true);
			insertTicketDaybook(ticketInvite);
		}else{
			updateTicketStatus(ticketInvite);
		}
	}
	
	private void auditTicketPledgeDeal(TicketInvite ticketInvite,
			Integer flowStatus) {
		if (ConstantUtil.FLOW_STATUS_PASS == flowStatus) {
			// actionFlag 1 keeps the pledge and refreshes its end date; any other value restores
			// the shown state and clears the end date.
			if (ticketInvite.getActionFlag() == 1) {
				updateTicketStatus(ticketInvite,61,61);
				modifyTicketPledgeEndDate(ticketInvite,true);
			}else{
				modifyTicketStatus(ticketInvite);
				modifyTicketPledgeEndDate(ticketInvite,false);
			}
			insertTicketDaybook(ticketInvite);
		}else{
			// Rejection restores the (60, 60) state written by the pledge step on pass.
			updateTicketStatus(ticketInvite,60,60);
		}
	}
	
	private void auditTicketPledgeRelieve(TicketInvite ticketInvite,Integer flowStatus){
		// The pass path needs no actionFlag check: it always restores the tickets, clears the
		// pledge end date and logs.
		if (ConstantUtil.FLOW_STATUS_PASS == flowStatus) {
			//重置票据状态并清除质押到期日
			modifyTicketStatus(ticketInvite);
			modifyTicketPledgeEndDate(ticketInvite,false);
			insertTicketDaybook(ticketInvite);
		}else{
			// Rejection writes applyAction 0 and ticketStatus 62.
			updateTicketStatus(ticketInvite,0,62);
		}
	}
	
	private void auditTicketDisplace(TicketInvite ticketInvite,
			Integer flowStatus) {
		// Pass moves tickets to (70, 70) and logs; rejection runs the full reset.
		if (ConstantUtil.FLOW_STATUS_PASS == flowStatus) {
			updateTicketStatus(ticketInvite,70,70);
			insertTicketDaybook(ticketInvite);
		}else{
			updateTicketStatus(ticketInvite);
		}
	}
	
	private void auditTicketDisplaceDeal(TicketInvite ticketInvite,
		Integer flowStatus) {
		if (ConstantUtil.FLOW_STATUS_PASS == flowStatus) {
			if (ticketInvite.getActionFlag() == 1) {
				// Pass with actionFlag 1 sets ticketStatus 71 with applyAction 0; otherwise the
				// tickets are restored to the shown state.
				updateTicketStatus(ticketInvite,0,71);
			}else {
				modifyTicketStatus(ticketInvite);
			}
			insertTicketDaybook(ticketInvite);
		}else{
			updateTicketStatus(ticketInvite,70,70);
		}
	}
	
	private void auditTicketPoolApplyIn(TicketInvite ticketInvite,
		Integer flowStatus) {
		// Pool entry request: pass sets applyAction 80 and ticketStatus 22, the same values a
		// rejected confirm-in step restores.
		if(ConstantUtil.FLOW_STATUS_PASS == flowStatus){
			updateTicketStatus(ticketInvite,80,22);
			insertTicketDaybook(ticketInvite);
		}else{
			updateTicketStatus(ticketInvite);
		}		
	}
	
	private void auditTicketPoolConfirmIn(TicketInvite ticketInvite,
		Integer flowStatus) {
		if(ConstantUtil.FLOW_STATUS_PASS == flowStatus){
			// Only actionFlag 1 marks the tickets pledged and adds the application's pledge amount
			// to the balance; the other branch restores the tickets and, unlike most deal steps,
			// writes no daybook entry.
			if (ticketInvite.getActionFlag() == 1) {
				// Resolves to the pledgeFlag overload, so the tickets take the application's start
				// date, end date and pledge scale.
				updateTicketStatus(ticketInvite, 1);
				modfiyTicketBalance(ticketInvite,true);//票据入池,修改质押配置
				insertTicketDaybook(ticketInvite);
			}else{
				modifyTicketStatus(ticketInvite);
			}
		}else{
			updateTicketStatus(ticketInvite,80,22);
		}
	}
	
	/**
	 * Pool exit request: pass sets applyAction 82 and ticketStatus 22; rejection restores the
	 * shown state through modifyTicketStatus instead of the hiding reset the entry request uses.
	 */
	private void auditTicketPoolApplyOut(TicketInvite ticketInvite,
			Integer flowStatus) {
		if(ConstantUtil.FLOW_STATUS_PASS == flowStatus){
			updateTicketStatus(ticketInvite,82,22);
			insertTicketDaybook(ticketInvite);
		}else{
			modifyTicketStatus(ticketInvite);
		}
	}
	
	private void auditTicketPoolConfirmOut(TicketInvite ticketInvite,
			Integer flowStatus) {
		if(ConstantUtil.FLOW_STATUS_PASS == flowStatus){
			if (ticketInvite.getActionFlag() == 1) {
				// pledgeFlag 0 clears the pledge dates and scale on the tickets before the balance
				// is reduced by the application's pledge amount.
				updateTicketStatus(ticketInvite,0);
				modfiyTicketBalance(ticketInvite,false);//票据出池,修改质押配置
				insertTicketDaybook(ticketInvite);
			}else{
				modifyTicketStatus(ticketInvite);
			}
		}else{
			// Rejection restores the (82, 22) state written by the exit request on pass.
			updateTicketStatus(ticketInvite,82,22);
		}
	}
	
	//重置质押配置金额(质押配置/担保配置)
	private void modfiyTicketBalance(TicketInvite ticketInvite,boolean addFlag){
		//取质押配置当前有效的一条记录
		Map<String, Object> balanceMap = commonDao.getMap("select * from cms_ticket_balance where corpCode=? and showIndex=0", ticketInvite.getTicketCorpCode());
		if (addFlag) {
			String balanceUUID = null;
			//无配置记录,根据申请单据中相关信息创建记录
			if (balanceMap == null) {
				// First pledge for this corp: a fresh current row is built entirely from the
				// application's amounts and dates.
				balanceUUID = createTicketBalance(ticketInvite);
			}else {
				balanceUUID = EntityUtil.getStringValue(balanceMap, "balanceUUID");
				// Dates are compared at day granularity through formatDay, so a change in time of
				// day alone does not count as a new period.
				int newStartDate = CheckUtil.getInteger(DateUtil.formatDay(ticketInvite.getStartDate()));
				int oldStartDate = CheckUtil.getInteger(DateUtil.formatDay((Date)balanceMap.get("startDate")));
				int newEndDate = CheckUtil.getInteger(DateUtil.formatDay(ticketInvite.getEndDate()));
				int oldEndDate = CheckUtil.getInteger(DateUtil.formatDay((Date)balanceMap.get("endDate")));
				//质押配置的生效时间与失效时间都未发生变化
				if (newStartDate == oldStartDate && newEndDate == oldEndDate) {
					// Same validity window: the existing row is updated in place, adding the new
					// pledge to pledgeMoney and remainMoney.
					updateTicketBalance(ticketInvite,balanceMap,addFlag);
				}else {//质押配置的生效时间、失效时间发生变化
					// Changed window: a new current row is inserted carrying the combined amounts,
					// then the old row is moved to history; both steps are needed so the showIndex
					// 0 lookup keeps matching one up-to-date row.
					insertTicketBalance(ticketInvite,balanceMap);
					updateTicketBalanceHistory(balanceMap);
				}
			}
		}else {
			/**扣减质押额度*/
			String sql = "update cms_ticket_balance set pledgeMoney=?,totalMoney=?,remainMoney=? "
						+"where balanceUUID=? and corpCode=? ";
			//质押金额
			Double changeMoney = ticketInvite.getPledgeMoney();
			//原质押金额
			Double oldPledgeMoney = EntityUtil.getDoubleValue(balanceMap, "pledgeMoney");
			// Each of the three amounts is reduced by the same pledge amount and checked
			// separately. For example old pledge 100, total 150, remain 40 with a change of 50
			// gives 50, 100 and -10, so the third check throws before anything is written.
			Double pledgeMoney = ArithmeticUtil.sub(oldPledgeMoney, changeMoney);
			if (pledgeMoney < 0) {
				throw new BusinessException("扣减质押金额错误，超出原质押额度！");
			}
			//担保总额
			Double oldTotalMoney = EntityUtil.getDoubleValue(balanceMap, "totalMoney");
			Double totalMoney = ArithmeticUtil.sub(oldTotalMoney, changeMoney);
			if (totalMoney < 0) {
				throw new BusinessException("扣减质押金额错误，超出原担保额度！");
			}
			//剩余担保金
			Double oldRemainMoney = EntityUtil.getDoubleValue(balanceMap, "remainMoney");
			Double remainMoney = ArithmeticUtil.sub(oldRemainMoney, changeMoney);
			if (remainMoney < 0) {
				throw new BusinessException("扣减质押金额错误，超出可用担保额度！");
			}
			String balanceUUID = EntityUtil.getStringValue(balanceMap, "balanceUUID");
			String corpCode = EntityUtil.getStringValue(balanceMap, "corpCode");
			// The update uses the balanceUUID and corpCode read from the stored row, then the
			// balance detail of the application's ticket is deleted.
			commonDao.execute(sql, pledgeMoney,totalMoney,remainMoney,
					balanceUUID,
					corpCode);
			//清除质押配置余额分配明细
			deleteBalanceDetail(ticketInvite);
		}
	}
	
	/**根据申请单据创建质押配置
	 * @param ticketInvite 票据申请单据
	 * @return 质押配置UUID
	 */
	private String createTicketBalance(TicketInvite ticketInvite){
		// Built only when the corp has no current row. For example pledge 300 and bond 200 give
		// totalMoney 500, usableMoney 0 and remainMoney 500.
		TicketBalance ticketBalance = new TicketBalance();
		//质押配置ID
		ticketBalance.setBalanceUUID(CheckUtil.getUUID());
		
		ticketBalance.setCorpCode(ticketInvite.getTicketCorpCode());
		ticketBalance.setBondMoney(ticketInvite.getBondMoney());
		ticketBalance.setPledgeMoney(ticketInvite.getPledgeMoney());
		Double totalMoney = ArithmeticUtil.add(ticketInvite.getPledgeMoney(), ticketInvite.getBondMoney());
		ticketBalance.setTotalMoney(totalMoney);
		//初始已用额度为0
		ticketBalance.setUsableMoney(0.0);
		//初始余额为总额度
		ticketBalance.setRemainMoney(totalMoney);
		ticketBalance.setStartDate(ticketInvite.getStartDate());
		ticketBalance.setEndDate(ticketInvite.getEndDate());
		//默认为当前有效配置
		ticketBalance.setShowIndex(0);
		// billStatus is always 50 and showIndex 0, matching what insertTicketBalance writes for a
		// replacement row.
		ticketBalance.setBillStatus(50);
		commonDao.insert(ticketBalance);
		return ticketBalance.getBalanceUUID();
	}
	
	//清除票据对应的质押配置余额分配明细
	private void deleteBalanceDetail(TicketInvite ticketInvite){
		// Removes the allocation detail rows of the application's single ticketUUID within the
		// ticket's corp.
		String sql = "delete from cms_balance_detail where corpCode=? and ticketUUID=?";
		commonDao.execute(sql, ticketInvite.getTicketCorpCode(),ticketInvite.getTicketUUID());
	}
	
	/**用当前入账票据的金额重置原配置的质押额度，并记录配置历史信息
	 * @param ticketInvite 申请单据
	 * @param balanceMap 原质押配置
	 */
	private void insertTicketBalance(TicketInvite ticketInvite,Map<String, Object> balanceMap){
		// Starts a new current row for a changed validity window, carrying over figures from the
		// old row.
		TicketBalance ticketBalance = new TicketBalance();
		//质押配置ID
		ticketBalance.setBalanceUUID(CheckUtil.getUUID());
		ticketBalance.setCorpCode(ticketInvite.getTicketCorpCode());
		// The bond amount is taken from the application alone, replacing the old row's bond, while
		// the pledge is the sum of old and new pledges.
		ticketBalance.setBondMoney(ticketInvite.getBondMoney());
		Double oldPledgeMoney = EntityUtil.getDoubleValue(balanceMap, "pledgeMoney");
		//质押(增加)额度为原质押额度与当前配置质押额度的和
		ticketBalance.setPledgeMoney(ArithmeticUtil.add(ticketInvite.getPledgeMoney(), oldPledgeMoney));
		// Total is recomputed from the new bond and combined pledge. For example old pledge 100,
		// new pledge 50 and bond 30 give pledge 150 and total 180.
		ticketBalance.setTotalMoney(ArithmeticUtil.add(ticketBalance.getBondMoney(), ticketBalance.getPledgeMoney()));
		//已用额度不变
		ticketBalance.setUsableMoney(EntityUtil.getDoubleValue(balanceMap, "usableMoney"));
		// remainMoney is only the old remainder plus the new pledge, so the bond change does not
		// enter it: with old remain 80 and new pledge 50 it becomes 130, while usableMoney is
		// copied unchanged.
		Double oldRemainMoney = EntityUtil.getDoubleValue(balanceMap, "remainMoney");
		//总余额在原总余额的基础上增加当前质押额度
		ticketBalance.setRemainMoney(ArithmeticUtil.add(ticketInvite.getPledgeMoney(), oldRemainMoney));
		ticketBalance.setStartDate(ticketInvite.getStartDate());
		ticketBalance.setEndDate(ticketInvite.getEndDate());
		//默认为当前有效配置
		ticketBalance.setShowIndex(0);
		ticketBalance.setBillStatus(50);
		// The old row still has showIndex 0 until updateTicketBalanceHistory runs right after this
		// insert in modfiyTicketBalance.
		commonDao.insert(ticketBalance);
	}
	/**根据申请单据修改原质押配置
	 * @param ticketInvite 票据申请单据
	 * @param balanceMap 原质押配置
	 * @param addFlag true表示按照票据信息修改剩余质押,false则为根据票据信息恢复剩余质押
	 */
	private void updateTicketBalance(TicketInvite ticketInvite,Map<String, Object> balanceMap,boolean addFlag){
		// Rewrites bond, pledge, total and remainder on the existing row; the bond is always
		// replaced by the application's value whatever addFlag is.
		String sql = "update cms_ticket_balance set bondMoney=?,pledgeMoney=?,totalMoney=?,remainMoney=? "
					+"where balanceUUID=? and corpCode=? ";
		Double bondMoney = ticketInvite.getBondMoney();
		Double oldPledgeMoney = EntityUtil.getDoubleValue(balanceMap, "pledgeMoney");
		Double pledgeMoney = null;
		// addFlag true adds the application's pledge to the stored one; false subtracts it. With
		// stored 100 and a pledge of 40 this gives 140 or 60.
		if (addFlag) {
			pledgeMoney = ArithmeticUtil.add(ticketInvite.getPledgeMoney(), oldPledgeMoney);
		}else{
			pledgeMoney = ArithmeticUtil.sub(oldPledgeMoney, ticketInvite.getPledgeMoney());
		}
		//总担保金为担保额加质押金额
		Double totalMoney = ArithmeticUtil.add(bondMoney, pledgeMoney);
		//剩余担保金
		Double oldRemainMoney = EntityUtil.getDoubleValue(balanceMap, "remainMoney");
		Double remainMoney = null;
		if (addFlag) {
			remainMoney = ArithmeticUtil.add(oldRemainMoney, ticketInvite.getPledgeMoney());
		}else {
			remainMoney = ArithmeticUtil.sub(oldRemainMoney, ticketInvite.getPledgeMoney());
			// Only the subtracting path is checked: a negative remainder aborts before the update
			// is executed, while a negative pledge from the subtraction above is not checked here.
			if (remainMoney < 0) {
				throw new BusinessException("机构剩余担保额度不足！");
			}
		}
		String balanceUUID = EntityUtil.getStringValue(balanceMap, "balanceUUID");
		String corpCode = EntityUtil.getStringValue(balanceMap, "corpCode");
		commonDao.execute(sql, bondMoney,pledgeMoney,totalMoney,remainMoney,
				balanceUUID,
				corpCode);
	}
	
	/**置业务单位对应原质押配置记录失效
	 * @param balanceMap 原质押配置
	 */
	private void updateTicketBalanceHistory(Map<String, Object> balanceMap){
		// Setting showIndex 1 takes the old row out of every showIndex 0 lookup in this class,
		// leaving the row inserted just before as the current one.
		String sql = "update cms_ticket_balance set showIndex=1 "
					+"where balanceUUID=? and corpCode=?";
		String balanceUUID = EntityUtil.getStringValue(balanceMap, "balanceUUID");
		String corpCode = EntityUtil.getStringValue(balanceMap, "corpCode");
		commonDao.execute(sql, balanceUUID,
				corpCode);
	}
	
	/**票据、票据池审核
	 */
	public void auditFlow(String corpCode, String busiCode, Integer billType,
			String billCode, Integer flowStatus, Integer initStatus,
			Integer passStatus, Integer backStatus) {
		// The application is looked up by corpCode and its inviteCode, which is the billCode
		// handed in by the flow.
		TicketInvite ticketInvite = commonDao.getEntityByID(
				TicketInvite.class, corpCode, "inviteCode", billCode);
        if (ticketInvite == null) {
            throw new BusinessException("申请单据已被删除！");
        }
		// Must run before budget handling and dispatch: it aborts on an already-processed
		// application and writes the pass or back status that later steps read.
		updateTicketInvite(ticketInvite, flowStatus, initStatus, passStatus,
				backStatus);
		
		// Only types 1, 2 and 41 touch the budget, and updateBudgetCount then acts only for
		// certain combinations of these types with inviteStatus 20 or 50.
		int actionType = ticketInvite.getActionType();
		if(actionType == 1 ||  
				actionType == 41 || 
				actionType == 2){
			updateBudgetCount(ticketInvite); //执行预算控制
		}
		// Each case delegates to one private handler. Types 20 to 24 fall through to the default
		// here and are handled by the pass or reject blocks below, and any other unknown type
		// changes nothing beyond the application status.
		switch (actionType) {
		case 1:
			//开具
			auditTicketDeliverCreate(ticketInvite , flowStatus);
			break;
		case 2:
			//办理
			auditTicketDeliverManage(ticketInvite , flowStatus);
			break;
		case 3:
			//到期
			auditTicketDeliverExpipe(ticketInvite , flowStatus);
			break;
		case 4:
			//信息修改
			auditTicketInfoMakeup(ticketInvite, flowStatus);
			break;
		case 5:
			//垫票
			auditTicketDeliverRevoke(ticketInvite,flowStatus);
			break;
		case 30:
			//委派信息
			auditTicketDepute(ticketInvite,flowStatus);
			break;
		case 31:
			//委派删除
			auditTicketDeputeDeal(ticketInvite,flowStatus);
			break;
		case 40:
			//转让背书
			auditTicketEndorse(ticketInvite,flowStatus);
			break;
		case 41:
			//背书删除
			auditTicketEndorseDeal(ticketInvite,flowStatus);
			break;
		case 50:
			//票据贴现
			auditTicketDiscount(ticketInvite,flowStatus);
			break;
		case 51:
			//贴现删除
			auditTicketDiscountDeal(ticketInvite,flowStatus);
			break;
		case 53:
			//买入返售
			auditTicketBuyback(ticketInvite,flowStatus);
			break;
		case 54:
			//回购删除
			auditTicketBuybackDeal(ticketInvite,flowStatus);
			break;
		case 60:
			//票据质押
			auditTicketPledge(ticketInvite,flowStatus);
			break;
		case 61:
			//质押删除
			auditTicketPledgeDeal(ticketInvite,flowStatus);
			break;
		case 63:
			//质押赎回
			auditTicketPledgeRelieve(ticketInvite,flowStatus);
			break;
		case 70:
			//置换回购
			auditTicketDisplace(ticketInvite,flowStatus);
			break;
		case 71:
			//置换删除
			auditTicketDisplaceDeal(ticketInvite,flowStatus);
			break;
		case 80:
			//入池申请
			auditTicketPoolApplyIn(ticketInvite,flowStatus);
			break;
		case 81:
			//入池确认
			auditTicketPoolConfirmIn(ticketInvite,flowStatus);
			break;
		case 82:
			//出池申请
			auditTicketPoolApplyOut(ticketInvite,flowStatus);
			break;
		case 83:
			//出池确认
			auditTicketPoolConfirmOut(ticketInvite,flowStatus);
			break;
		default:
			break;
		}
		if(ConstantUtil.FLOW_STATUS_PASS == flowStatus){
			// Receipt completed: the received tickets are made actual and shown, or duplicates
			// abort the audit.
			if(20 == actionType){
				//流程交易完成后,票据收取成功                                                              
				insertReceiveTicketInfo(ticketInvite);
			//票据收取支行审核
			}else if(21 == actionType){
				// Moves tickets to ticketStatus 23 with applyAction 21 and auditFlag 1, the same
				// values insertReceiveTicketInfo uses when the receipt was submitted by a
				// receiving bank.
				String sql = "update cms_ticket_info set ticketStatus=?,awaitAction=?,"
					+"applyAction=?,auditFlag=? where ticketUUID in "
					+"(select targetUUID from cms_invite_detail where " +
					"inviteUUID=?)";
				commonDao.execute(sql,23,0,21,1,ticketInvite.getInviteUUID());
				insertTicketDaybook(ticketInvite);
			//票据收取财务审核
			}else if(24 == actionType){
				// actionFlag 0 puts tickets back to ticketStatus 21 and clears applyAction and
				// auditFlag; any other flag books them into the application's corp.
				if (ticketInvite.getActionFlag() == 0) {
					String sql = "update cms_ticket_info set ticketStatus=?," +
							"applyAction=?,auditFlag=? where ticketUUID in "
							+"(select targetUUID from cms_invite_detail where " +
							"inviteUUID=?)";
					commonDao.execute(sql,21,0,0,ticketInvite.getInviteUUID());
				}else{
					//票据入账于当前机构,重置托管机构等信息
					PlatCorpInfo platCorp = commonDao.getEntity(PlatCorpInfo.class, ticketInvite.getCorpCode());
					String sql = "update cms_ticket_info set ticketStatus=?,depositBank=?,depositBankName=?,applyAction=?," +
							"depositFlag=?,auditFlag=? where ticketUUID in "
							+"(select targetUUID from cms_invite_detail where " +
							"inviteUUID=?)";
					commonDao.execute(sql,22,platCorp.getCorpCode(),platCorp.getCorpName(),0,1,0,ticketInvite.getInviteUUID());
				}
				insertTicketDaybook(ticketInvite);
			//票据入账申请
			}else if(22 == actionType){
				String sql = "update cms_ticket_info set ticketStatus=?," +
						"awaitAction=?,applyAction=?,auditFlag=? where ticketUUID in "
						+"(select targetUUID from cms_invite_detail where " +
						"inviteUUID=?)";
				// Entry request: tickets move to ticketStatus 24 with applyAction 22 and auditFlag
				// 1 while the next step is pending.
				commonDao.execute(sql,24,0,22,1,ticketInvite.getInviteUUID());
				insertTicketDaybook(ticketInvite);
			//票据入账确认
			}else if(23 == actionType){
				// actionFlag 0 keeps the deposit and returns tickets to 22; otherwise the deposit
				// bank is cleared and depositFlag 0 gives status 21, consistent with 21 plus
				// depositFlag.
				if (ticketInvite.getActionFlag() == 0) {
					String sql = "update cms_ticket_info set ticketStatus=?,applyAction=?," +
							"auditFlag=? where ticketUUID in "
							+"(select targetUUID from cms_invite_detail where " +
							"inviteUUID=?)";
					commonDao.execute(sql,22,0,0,ticketInvite.getInviteUUID());
				}else{
					//清除托管机构等信息
					String sql = "update cms_ticket_info set ticketStatus=?,depositBank='',depositBankName=''," +
							"applyAction=?,depositFlag=?,auditFlag=? where ticketUUID in "
							+"(select targetUUID from cms_invite_detail where " +
							"inviteUUID=?)";
					commonDao.execute(sql,21,0,0,0,ticketInvite.getInviteUUID());
				}				
				insertTicketDaybook(ticketInvite);	
			}
		}else{
			// Rejected receipt: the tickets are only hidden, and no ticket status or daybook entry
			// is written.
			if(20 == actionType){
				String sql = "update cms_ticket_info set displayFlag=? where ticketUUID in "
					+"(select targetUUID from cms_invite_detail where inviteUUID=?)";
				commonDao.execute(sql,0,ticketInvite.getInviteUUID());
			}else if(21 == actionType){
				String sql = "update cms_ticket_info set awaitAction=?," +
						"applyAction=?,auditFlag=? where ticketUUID in "
						+"(select targetUUID from cms_invite_detail where " +
						"inviteUUID=?)";
				commonDao.execute(sql,0,0,0,ticketInvite.getInviteUUID());
			}else if(24 == actionType){
				String sql = "update cms_ticket_info set applyAction=? where ticketUUID in "
					+"(select targetUUID from cms_invite_detail where inviteUUID=?)";
				commonDao.execute(sql,21,ticketInvite.getInviteUUID());
			}else if(22 == actionType){
				String sql = "update cms_ticket_info set awaitAction=?," +
					"applyAction=?,auditFlag=? where ticketUUID in "
					+"(select targetUUID from cms_invite_detail where " +
					"inviteUUID=?)";
				commonDao.execute(sql,0,0,0,ticketInvite.getInviteUUID());
			}else if(23 == actionType){
				String sql = "update cms_ticket_info set applyAction=? where ticketUUID in "
					+"(select targetUUID from cms_invite_detail where inviteUUID=?)";
				commonDao.execute(sql,22,ticketInvite.getInviteUUID());
			}
		}
	}
	
	//票据垫票
	private void auditTicketDeliverRevoke(TicketInvite ticketInvite,Integer flowStatus){
		// Pass writes ticketStatus 5 through the three-int overload, logs, then returns the summed
		// amounts of all detail rows to the current balance.
		if (ConstantUtil.FLOW_STATUS_PASS == flowStatus) {
			updateTicketStatus(ticketInvite,0,0,5);
			insertTicketDaybook(ticketInvite);
			releaseTicketBalanceBatch(ticketInvite);
		}else{
			// Rejection writes displayFlag 1 and actualFlag 1 through the four-int overload
			// without touching ticketStatus.
			updateTicketStatus(ticketInvite,0,0,1,1);
		}
	}
	
	private void auditTicketDeliverExpipe(TicketInvite ticketInvite,Integer flowStatus){
		// Same as the step above but with ticketStatus 4 on pass.
		if (ConstantUtil.FLOW_STATUS_PASS == flowStatus) {
			updateTicketStatus(ticketInvite,0,0,4);
			insertTicketDaybook(ticketInvite);
			releaseTicketBalanceBatch(ticketInvite);
		}else{
			updateTicketStatus(ticketInvite,0,0,1,1);
		}
	}
	
	private void auditTicketInfoMakeup(TicketInvite ticketInvite,Integer flowStatus){
		if (ConstantUtil.FLOW_STATUS_PASS == flowStatus) {
			// Loads the single ticket by the application's ticketUUID; its old code is compared
			// with the code on the application.
			TicketInfo ticketInfo = commonDao.getEntityByID(TicketInfo.class, ticketInvite.getCorpCode(), "ticketUUID", ticketInvite.getTicketUUID());
			//检测修改后的票据号码是否已存在
			if (!(ticketInvite.getTicketCode().equals(ticketInfo.getTicketCode()))) {
				TicketDao ticketDao = (TicketDao)ContextUtil.getApplicationContext().getBean("ticketDao");
		    	Map newTicket = ticketDao.checkTicketInfoExist(ticketInvite.getTicketCode(), ticketInfo.getCorpCode());
		    	if (newTicket != null) {
		    		throw new BusinessException("当前修改票据号码已经存在!");
		    	}
			}
			// Flags are cleared on the loaded entity, updateTicketInfo copies the edited fields
			// onto it, and the single update below persists both together.
			ticketInfo.setAuditFlag(0);
			ticketInfo.setAwaitAction(0);
			updateTicketInfo(ticketInfo, ticketInvite);
			commonDao.update(ticketInfo);
			insertTicketDaybook(ticketInvite);
		}else{
			updateTicketStatus(ticketInvite,0,0,1,1);
		}
	}
	
	private void auditTicketDeliverManage(TicketInvite ticketInvite,Integer flowStatus){
		// Any actionFlag other than 1 skips the flow result entirely and only releases the ticket
		// amount back to the balance.
		if (ticketInvite.getActionFlag() == 1) {
			if (ConstantUtil.FLOW_STATUS_PASS == flowStatus) {
				TicketInfo ticketInfo = commonDao.getEntityByID(TicketInfo.class, ticketInvite.getCorpCode(), "ticketUUID", ticketInvite.getTicketUUID());
				//检测办理后的票据号码是否已存在
				if (!(ticketInvite.getTicketCode().equals(ticketInfo.getTicketCode()))) {
					TicketDao ticketDao = (TicketDao)ContextUtil.getApplicationContext().getBean("ticketDao");
			    	Map newTicket = ticketDao.checkTicketInfoExist(ticketInvite.getTicketCode(), ticketInfo.getCorpCode());
			    	if (newTicket != null) {
			    		throw new BusinessException("当前办理票据号码已经存在!");
			    	}
				}
				ticketInfo.setAuditFlag(0);
				// Pass marks the ticket actual with ticketStatus 3 before updateTicketManage
				// copies the edited fields and the entity is saved.
				ticketInfo.setTicketStatus(3);
				ticketInfo.setAwaitAction(0);
				ticketInfo.setActualFlag(1);
				updateTicketManage(ticketInfo, ticketInvite);
				commonDao.update(ticketInfo);
				insertTicketDaybook(ticketInvite);
			}else{
				// Rejection hides the tickets and clears actualFlag.
				updateTicketStatus(ticketInvite,0,0,0,0);
			}
		}else{
			//释放质押配置余额
			releaseTicketBalance(ticketInvite);
		}
	}
	
	private void auditTicketDeliverCreate(TicketInvite ticketInvite,Integer flowStatus){
		if (ConstantUtil.FLOW_STATUS_PASS == flowStatus) {
			//开具成功
			updateTicketStatus(ticketInvite,0,0,2);
			insertTicketDaybook(ticketInvite);
			advanceTicketBalance(ticketInvite);
		}else{
			// Rejection hides the tickets, clears actualFlag and adds the ticket amount back to
			// the balance.
			updateTicketStatus(ticketInvite,0,0,0,0);
			releaseTicketBalance(ticketInvite);
		}
	}
	
	//票据占用质押配置时,质押配置也应相应扣款
	private void advanceTicketBalance(TicketInvite ticketInvite){
		// Acts only when pledgeBalanceFlag is 1, and silently does nothing if the application's
		// corp has no current (showIndex 0) balance row; this looks up by the application's
		// corpCode, not ticketCorpCode.
		if (ticketInvite.getPledgeBalanceFlag() == 1) {
			TicketBalance ticketBalance = commonDao.getEntityByID(TicketBalance.class, ticketInvite.getCorpCode(), "showIndex",0);
			if (ticketBalance != null) {
				// The amount moves from remainder to used. For example remain 1000 and a ticket of
				// 1200 give -200, which throws before the row is saved.
				ticketBalance.setUsableMoney(ArithmeticUtil.add(
						ticketBalance.getUsableMoney(),
						ticketInvite.getTicketMoney()));
				ticketBalance.setRemainMoney(ArithmeticUtil.sub(
						ticketBalance.getRemainMoney(),
						ticketInvite.getTicketMoney()));
				if (ticketBalance.getRemainMoney() < 0) {
					throw new BusinessException("可用质押额度不足！");
				}
				commonDao.update(ticketBalance);
			}
		}
	}
	
	//释放质押配置余额/仅适用于单笔票据操作
	private void releaseTicketBalance(TicketInvite ticketInvite){
		// Mirror of advanceTicketBalance for a single ticket: the amount moves back from used to
		// remainder with no lower-bound check, then that ticket's allocation detail is removed.
		if (ticketInvite.getPledgeBalanceFlag() == 1) {
			TicketBalance ticketBalance = commonDao.getEntityByID(TicketBalance.class, ticketInvite.getCorpCode(),
					"showIndex", 0);
			if (ticketBalance != null) {
				ticketBalance.setUsableMoney(ArithmeticUtil.sub(
						ticketBalance.getUsableMoney(),
						ticketInvite.getTicketMoney()));
				ticketBalance.setRemainMoney(ArithmeticUtil.add(
						ticketBalance.getRemainMoney(),
						ticketInvite.getTicketMoney()));
				commonDao.update(ticketBalance);
				deleteBalanceDetail(ticketInvite);
			}
		}
	}
	
	/**释放批量余额
	 * @param ticketInvite 票据申请单据
	 */
	private void releaseTicketBalanceBatch(TicketInvite ticketInvite){
		if (ticketInvite.getPledgeBalanceFlag() == 1) {
			TicketBalance ticketBalance = commonDao.getEntityByID(TicketBalance.class, ticketInvite.getCorpCode(),
					"showIndex", 0);
			if (ticketBalance != null) {
				// Batch release sums the ticket money of every detail row; with no rows the total
				// stays 0 and the row is still saved unchanged.
				Double totalMoney = 0.0;
				String sql = "from cms_invite_detail where corpCode=? and inviteUUID=?";
				List<InviteDetail> inviteDetailList = commonDao.query(sql,
						ticketInvite.getCorpCode(), ticketInvite.getInviteUUID());
				if (inviteDetailList != null) {
					for (InviteDetail inviteDetail : inviteDetailList) {
						totalMoney = ArithmeticUtil.add(totalMoney, inviteDetail.getTicketMoney());
					}
				}
				// For example details of 200 and 300 give 500, so usableMoney drops by 500 and
				// remainMoney rises by 500.
				ticketBalance.setUsableMoney(ArithmeticUtil.sub(
						ticketBalance.getUsableMoney(),
						totalMoney));
				ticketBalance.setRemainMoney(ArithmeticUtil.add(
						ticketBalance.getRemainMoney(),
						totalMoney));
				commonDao.update(ticketBalance);
				// Allocation details are removed per target ticket of each detail row, under the
				// application's corpCode.
				if (inviteDetailList != null) {
					sql = "delete from cms_balance_detail where corpCode=? and ticketUUID=?";
					for (InviteDetail detail : inviteDetailList) {
						commonDao.execute(sql, ticketInvite.getCorpCode(),detail.getTargetUUID());
					}
				}
			}
		}
	}
	
	//修改开具单据后修改票据信息
	private void updateTicketInfo(TicketInfo ticketInfo ,TicketInvite ticketInvite){
		//副本文件
		ticketInfo.setAttachName(ticketInvite.getAttachName());
		// Copies every editable field from the application onto the loaded ticket in memory;
		// persisting is left to the caller.
		ticketInfo.setAttachUUID(ticketInvite.getAttachUUID());
		//票据code
		ticketInfo.setTicketCode(ticketInvite.getTicketCode());
		//票面单位code
		ticketInfo.setUnitCode(ticketInvite.getTicketUnitCode());
		//票据类型
		ticketInfo.setTicketType(ticketInvite.getTicketType());
		//票据备注
		ticketInfo.setTicketMemo(ticketInvite.getTicketMemo());
		//可否转让
		ticketInfo.setAssignFlag(ticketInvite.getAssignFlag());
		//付款name
		ticketInfo.setPayerName(ticketInvite.getPayerName());
		//付款account
		ticketInfo.setPayerAccount(ticketInvite.getPayerAccount());
		//付款bank号
		ticketInfo.setPayerBankCode(ticketInvite.getPayerBankCode());
		//付款银行name
		ticketInfo.setPayerBankName(ticketInvite.getPayerBankName());
		//收款name
		ticketInfo.setPayeeName(ticketInvite.getPayeeName());
		//收款account
		ticketInfo.setPayeeAccount(ticketInvite.getPayeeAccount());
		//收款bank号
		ticketInfo.setPayeeBankCode(ticketInvite.getPayeeBankCode());
		//收款银行name
		ticketInfo.setPayeeBankName(ticketInvite.getPayeeBankName());
		//票面金额Money
		ticketInfo.setTicketMoney(ticketInvite.getTicketMoney());
		//中文Money
		ticketInfo.setChineseMoney(ticketInvite.getChineseMoney());
		//开票日期
		ticketInfo.setTicketDate(ticketInvite.getTicketDate());
		//到期日期
		ticketInfo.setExpireDate(ticketInvite.getExpireDate());
		//协议编号
		ticketInfo.setProtocolCode(ticketInvite.getProtocolCode());
		//合同编号
		ticketInfo.setContractCode(ticketInvite.getContractCode());
		// ticketSign 0 takes the receipt-side fields; any other value takes the acceptance and
		// guarantee fields, so the two groups are never both copied.
		if(ticketInfo.getTicketSign() == 0){
			//收款日期
			ticketInfo.setReceiveDate(ticketInvite.getReceiveDate());
			//背书次数
			ticketInfo.setEndorsementNum(ticketInvite.getEndorsementNum());
			//票据来源
			ticketInfo.setFrontHand(ticketInvite.getFrontHand());
		}else{
			//承兑人name
			ticketInfo.setAcceptorName(ticketInvite.getAcceptorName());
			// Bond date, amount and counter fee are copied here only for ticketSign other than 0.
			ticketInfo.setBondDate(ticketInvite.getBondDate());
			ticketInfo.setBondMoney(ticketInvite.getBondMoney());
			ticketInfo.setCounterFee(ticketInvite.getCounterFee());
			//保证金费率
			ticketInfo.setBondRate(ticketInvite.getBondRate());
			//保证金比例
			ticketInfo.setBondScale(ticketInvite.getBondScale());
			//抵质押物
			ticketInfo.setAssureGoods(ticketInvite.getAssureGoods());
			//抵质押物价值
			ticketInfo.setAssureWorth(ticketInvite.getAssureWorth());
			//申请担保人
			ticketInfo.setAssureUser(ticketInvite.getAssureUser());
			//保证方式
			ticketInfo.setGuaranteeFlag(ticketInvite.getGuaranteeFlag());
			//质物方式
			ticketInfo.setAssignFlag(ticketInvite.getAssignFlag());
			//担保方式
			ticketInfo.setGuaranteeWay(ticketInvite.getGuaranteeWay());
			//保证金UUID
			ticketInfo.setAssureBondCode(ticketInvite.getAssureBondCode());
			//抵押物UUID
			ticketInfo.setAssureCollateralCode(ticketInvite.getAssureCollateralCode());
			//质押物UUID
			ticketInfo.setAssurePledgeCode(ticketInvite.getAssurePledgeCode());
			//信用证UUID
			ticketInfo.setAssureCreditCode(ticketInvite.getAssureCreditCode());
			//其他UUID
			ticketInfo.setAssureOtherCode(ticketInvite.getAssureOtherCode());
		}
	}
	
	/**票据办理审核通过后,将相应票据信息票面修改部分进行更新
	 * @param ticketInfo 票据信息
	 * @param ticketInvite 申请单据信息
	 */
	private void updateTicketManage(TicketInfo ticketInfo ,TicketInvite ticketInvite){
		//票据code
		ticketInfo.setTicketCode(ticketInvite.getTicketCode());
		//协议code
		ticketInfo.setProtocolCode(ticketInvite.getProtocolCode());
		//合同code
		ticketInfo.setContractCode(ticketInvite.getContractCode());
		//到期日期
		ticketInfo.setExpireDate(ticketInvite.getExpireDate());
		//承兑人name
		ticketInfo.setAcceptorName(ticketInvite.getAcceptorName());
		 //出票保证金日期
		ticketInfo.setBondDate(ticketInvite.getBondDate());
		 //出票保证金金额
		ticketInfo.setBondMoney(ticketInvite.getBondMoney());
		//手续费金额
		ticketInfo.setCounterFee(ticketInvite.getCounterFee());
		 //保证金费率
		ticketInfo.setBondRate(ticketInvite.getBondRate());
		//抵押物name称
		ticketInfo.setAssureGoods(ticketInvite.getAssureGoods());
		//抵押物评估价值
		ticketInfo.setAssureWorth(ticketInvite.getAssureWorth());
		//申请担保人
		ticketInfo.setAssureUser(ticketInvite.getAssureUser());
		//保证方式
		ticketInfo.setGuaranteeFlag(ticketInvite.getGuaranteeFlag());
		//质物方式
		ticketInfo.setAssignFlag(ticketInvite.getAssignFlag());
		//担保方式
		ticketInfo.setGuaranteeWay(ticketInvite.getGuaranteeWay());
		//保证金UUID
		ticketInfo.setAssureBondCode(ticketInvite.getAssureBondCode());
		//抵押物UUID
		ticketInfo.setAssureCollateralCode(ticketInvite.getAssureCollateralCode());
		//质押物UUID
		ticketInfo.setAssurePledgeCode(ticketInvite.getAssurePledgeCode());
		 //信用证UUID
		ticketInfo.setAssureCreditCode(ticketInvite.getAssureCreditCode());
		//其他UUID
		ticketInfo.setAssureOtherCode(ticketInvite.getAssureOtherCode());
		//票据备注
		ticketInfo.setTicketMemo(ticketInvite.getTicketMemo());
		//副本文件
		ticketInfo.setAttachName(ticketInvite.getAttachName());
		// Only the listed fields are refreshed, so payer, payee and ticket money stay as they were
		// when the ticket was first recorded.
		ticketInfo.setAttachUUID(ticketInvite.getAttachUUID());
	}
	
	/**收取票据流程完成,将收取票据正式添加至票据信息中
	 * @param invite 票据申请单据
	 */
	public void insertReceiveTicketInfo(TicketInvite invite){
		// The tickets of this receipt are read through the application's inviteUUID, and their
		// codes are then checked against existing actual tickets of all units.
		TicketDao ticketDao =  (TicketDao) ContextUtil.getApplicationContext().getBean("ticketDao");
		
		//检测，是否票据已经存在
		QueryBean queryBean = new QueryBean();
		queryBean.setCorpCode(invite.getCorpCode());
		queryBean.addParam("inviteUUID", invite.getInviteUUID());
		List<TicketInfo> ticketList = ticketDao.queryTicketInfoEntity(queryBean);
		StringBuffer ticketCodes = new StringBuffer();
		for(TicketInfo ticket:ticketList){
			// The separator is added only once the buffer is non-empty, so codes A, B and C give
			// "A,B,C" with no leading comma.
			if(CheckUtil.isNotEmpty(ticketCodes.toString())){
				ticketCodes.append(",");
			}
			ticketCodes.append(ticket.getTicketCode());
		}
		// The same QueryBean is reused, so the corpCode and inviteUUID set above stay in the
		// duplicate query alongside the code list.
		queryBean.setCount(1);
		queryBean.addParam("ticketCodes", ticketCodes.toString());
		//检测所有单位的票据
		queryBean.addParam("notLimitUnit", "Y");
		//只查询actualFlag为1的票据信息
		queryBean.addParam("actualFlag", "1");
		List<Map> list = ticketDao.queryTicketReceive(queryBean);
		// A single returned row is treated as a clash with an existing actual ticket, and the
		// whole receipt aborts before any ticket is updated.
		if(list !=null && list.size()== 1){
			throw new BusinessException("票据号:"+list.get(0).get("ticketCode")+" 已存在票据信息！");
		}
		for(TicketInfo ticketInfo:ticketList){
			// Every received ticket becomes actual, shown and idle with ticketStatus 21 unless a
			// receiving bank is named below.
			ticketInfo.setTicketStatus(21);
			ticketInfo.setAwaitAction(0);
			ticketInfo.setAuditFlag(0);
			ticketInfo.setActualFlag(1);
			ticketInfo.setApplyAction(0);
			//设置该票据为显示
			ticketInfo.setDisplayFlag(1);
			// With a bank code on the application the ticket is deposited at that bank and put
			// into the pending state (applyAction 21, auditFlag 1, ticketStatus 23), overriding
			// the values just set.
			if(CheckUtil.isNotEmpty(invite.getBankCode())){
				/* 当票据收取由收取行提交单据时
				 * 	票据在收取行进行托管
				 */
				ticketInfo.setDepositBank(invite.getBankCode());
				ticketInfo.setDepositBankName(invite.getBankName());
				ticketInfo.setApplyAction(21);
				ticketInfo.setAuditFlag(1);
				ticketInfo.setTicketStatus(23);
			}
			commonDao.update(ticketInfo);
		}
		// One daybook entry per detail row is written after all tickets are saved.
		insertTicketDaybook(invite);
	}
	
	/**更新预算
	 * @param invite 申请单据信息
	 */
	public void updateBudgetCount(TicketInvite invite) {
		String subjectCode = invite.getSubjectCode();
		// Applications without a subject code skip budget handling entirely.
		if (CheckUtil.isNotEmpty(subjectCode)) {
			BudgetCycleDao budgetCycleDao = (BudgetCycleDao) ContextUtil
					.getApplicationContext().getBean("budgetCycleDao");
			BudgetSubjectDao budgetSubjectDao = (BudgetSubjectDao) ContextUtil
					.getApplicationContext().getBean("budgetSubjectDao");
			// inviteStatus here is the value already written by updateTicketInvite in auditFlow,
			// so the branches below react to the outcome of this step.
			int inviteStatus = invite.getInviteStatus();
			Double ticketMoney = invite.getTicketMoney(); // 票据金额
			Date createDate = DateUtil.getDate(); // 当前日期
			String corpCode = invite.getCorpCode();
			Integer actionType = invite.getActionType();
			String ticketUnitCode = invite.getTicketUnitCode();
			BudgetDeliver budgetDeliver = null;
			QueryBean queryBean = new QueryBean();
			queryBean.setCorpCode(invite.getCorpCode());
			queryBean.setCount(0);
			queryBean.addParam("statusCode", 1); // 查周期类型：1-start
			
			List<Map> cycleList = budgetCycleDao
					.queryBudgetCycleTypeDesc(queryBean); // 按周期类型从大到小排列
			// With no active cycle types the method returns without changing any budget row.
			if (cycleList == null || cycleList.size() <= 0) {
				return;
			}
			// 循环大中小预算
			int i = 0;
			// i counts cycles from 1 so that the execution record below is written only once, for
			// the first cycle in the returned order.
			for (Map cycle : cycleList) {
				i++;
				Integer cycleType = CheckUtil.getIntegerObj(cycle
						.get("cycleType"));
				// Each branch updates the budget count rows of the current cycle type whose date
				// range covers today and whose corp, unit and subject match the application.
				if (inviteStatus == 20
						&& actionType == 1) {
					String hql = "update bgt_budget_count "
							+ "set transitMoney = (transitMoney - ?) "
							+ " where startDate<=? and endDate>=? and cycleType = ? "
							+ "and corpCode = ? and unitCode = ? and subjectCode = ? ";
					// For status 20 with type 1, the ticket amount leaves transitMoney, and the
					// transit record is deleted by the application's ticketUUID.
					commonDao.execute(hql.toString(), ticketMoney, createDate,
							createDate, cycleType, corpCode, ticketUnitCode,
							subjectCode);
					String inviteUUID = invite.getTicketUUID();
					getTicketDao().deleteBudgetTransit(inviteUUID, corpCode);
				} else if (inviteStatus == 20
						&& actionType == 41) {
					String hql = "update bgt_budget_count "
							+ "set transitMoney = (transitMoney - ?) "
							+ " where startDate<=? and endDate>=? and cycleType = ? "
							+ "and corpCode = ? and unitCode = ? and subjectCode = ? ";
					commonDao.execute(hql.toString(), ticketMoney, createDate,
							createDate, cycleType, corpCode, ticketUnitCode,
							subjectCode);
					// For type 41 the transit record is deleted by inviteUUID instead.
					String inviteUUID = invite.getInviteUUID();
					getTicketDao().deleteBudgetTransit(inviteUUID, corpCode);
					// 若审核通过：在途转为实际
				} else if (inviteStatus == 50
						&& actionType == 2) {
					// Status 50 with type 2 moves the amount from transit to confirmed. For
					// example three cycles and 5000 move 5000 in each cycle's row, with one
					// execution record.
					String hql = "update bgt_budget_count "
							+ "set confirmMoney = confirmMoney + ? , transitMoney = (transitMoney - ?) "
							+ "where startDate<=? and endDate>=? and cycleType = ? "
							+ "and corpCode = ? and unitCode = ? and subjectCode = ? ";
					commonDao.execute(hql.toString(), ticketMoney, ticketMoney,
							createDate, createDate, cycleType, corpCode,
							ticketUnitCode, subjectCode);

					String ticketUUID = invite.getTicketUUID();
					// The transit deletion runs once per cycle in this loop, not only once per
					// call.
					getTicketDao().deleteBudgetTransit(ticketUUID, corpCode);

					// 只在第一个周期时记录预算执行
					if (i == 1) {
						budgetDeliver = new BudgetDeliver();
						budgetDeliver.setLinkUUID(CheckUtil.getUUID());
						budgetDeliver.setInviteUUID(invite.getInviteUUID());
						budgetDeliver.setUserCode(invite.getUserCode());
						budgetDeliver.setCorpCode(corpCode);
						budgetDeliver.setUnitCode(ticketUnitCode);
						budgetDeliver.setSubjectCode(subjectCode);
						// 查询科目名称
						BudgetSubject bs = budgetSubjectDao
								.getSubjectBySubjectCode(corpCode, subjectCode);
						// The subject must exist for the corp; its name is copied onto the
						// execution record.
						String subjectName = bs.getSubjectName();
						budgetDeliver.setSubjectName(subjectName);
						budgetDeliver.setCreateDate(new Date());
						budgetDeliver.setBillType(4); // 单据类型
						budgetDeliver.setBillCode(invite.getInviteCode()); // 单据号
						budgetDeliver.setBillSign(1); // 单据标志
						budgetDeliver.setStatusCode(1); // 执行状态
						budgetDeliver.setExecuteMoney(invite.getTicketMoney()); // 预算金额
						budgetDeliver.setExecuteDate(invite.getTicketDate()); // 执行日期
						budgetDeliver.setDeliverMemo(invite.getTicketMemo()); // 票据备注

						budgetDeliver.setPayerAccount(invite.getPayerAccount()); // 付款人账号
						budgetDeliver.setPayerBank(invite.getPayerBankName()); // 付款人银行全称
						budgetDeliver.setPayerName(invite.getPayerName()); // 付款人名称
						budgetDeliver.setReceiveAccount(invite.getPayeeAccount()); // 收款人账号
						budgetDeliver.setReceiveBank(invite.getPayeeBankName()); // 收款人银行全称
						budgetDeliver.setReceiveName(invite.getPayeeName()); // 收款人名称

						commonDao.insert(budgetDeliver); // 保存预算执行
					}

				} else if (inviteStatus == 50
						&& actionType == 41) {
					String hql = "update bgt_budget_count "
							+ "set confirmMoney = confirmMoney + ? , transitMoney = (transitMoney - ?) "
							+ "where startDate<=? and endDate>=? and cycleType = ? "
							+ "and corpCode = ? and unitCode = ? and subjectCode = ? ";
					commonDao.execute(hql.toString(), ticketMoney, ticketMoney,
							createDate, createDate, cycleType, corpCode,
							ticketUnitCode, subjectCode);

					String inviteUUID = invite.getInviteUUID();
					getTicketDao().deleteBudgetTransit(inviteUUID, corpCode);
					// 只在第一个周期时记录预算执行
					if (i == 1) {
						budgetDeliver = new BudgetDeliver();
						budgetDeliver.setLinkUUID(CheckUtil.getUUID());
						budgetDeliver.setInviteUUID(invite.getInviteUUID());
						budgetDeliver.setUserCode(invite.getUserCode());
						budgetDeliver.setCorpCode(corpCode);
						budgetDeliver.setUnitCode(ticketUnitCode);
						budgetDeliver.setSubjectCode(subjectCode);
						// 查询科目名称
						BudgetSubject bs = budgetSubjectDao
								.getSubjectBySubjectCode(corpCode, subjectCode);
						String subjectName = bs.getSubjectName();
						budgetDeliver.setSubjectName(subjectName);
						budgetDeliver.setCreateDate(new Date());
						budgetDeliver.setBillType(5); // 单据类型
						budgetDeliver.setBillCode(invite.getInviteCode()); // 单据号
						budgetDeliver.setBillSign(1); // 单据标志
						budgetDeliver.setStatusCode(1); // 执行状态
						budgetDeliver.setExecuteMoney(invite.getTicketMoney()); // 预算金额
						budgetDeliver.setExecuteDate(invite.getTicketDate()); // 执行日期
						budgetDeliver.setDeliverMemo(invite.getTicketMemo()); // 票据备注

						budgetDeliver.setPayerAccount(invite.getPayerAccount()); // 付款人账号
						budgetDeliver.setPayerBank(invite.getPayerBankName()); // 付款人银行全称
						budgetDeliver.setPayerName(invite.getPayerName()); // 付款人名称
						budgetDeliver.setReceiveAccount(invite.getPayeeAccount()); // 收款人账号
						budgetDeliver.setReceiveBank(invite.getPayeeBankName()); // 收款人银行全称
						budgetDeliver.setReceiveName(invite.getPayeeName()); // 收款人名称

						commonDao.insert(budgetDeliver); // 保存预算执行
					}
				}
			}// end for
		}
	}
}
