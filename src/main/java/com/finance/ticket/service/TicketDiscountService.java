/*
 * Drives the bill discount workflow: a discount application, the handling of a discount,
 * confirmation that the discount money has arrived, a buyback application and the handling of a
 * buyback, plus two read-only queries. Each confirm method except arriveConfirm follows the same
 * path: it validates the string parameters from the page, builds a TicketInvite notice through
 * TicketUtil.createTicketInvite, stamps it with an action type and business code between 50 and
 * 54, and inserts it with one detail row per selected ticket. It then marks those tickets through
 * updateTicketInfo, starts an approval flow through taskDao and writes a trace log. arriveConfirm
 * inserts no notice and starts no flow; it updates each ticket directly and writes a daybook row
 * for it. The class-level @Transactional runs each public method in one transaction, so a
 * BusinessException thrown partway rolls back the rows already written.
 */
package com.finance.ticket.service;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.system.dao.TaskDao;
import com.finance.ticket.dao.TicketDao;
import com.finance.ticket.entity.InterestDetail;
import com.finance.ticket.entity.TicketInfo;
import com.finance.ticket.entity.TicketInvite;
import com.finance.ticket.toolkit.TicketUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.TraceUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 票据贴现功能<br>
 */
@Service("ticketDiscountService")
@Transactional
public class TicketDiscountService {
	/**任务管理DAO*/
	@Autowired
	private TaskDao taskDao;
	/**票据管理DAO*/
	@Autowired
	private TicketDao ticketDao;
	
	/**
	 * 根据单据类型，查询待处理的票据
	 * @param queryBean 查询条件
	 * @return 待处理的票据
	 */
	public List<Map> queryTicketDiscount(QueryBean queryBean) {
		// The DAO applies all the filtering, so which pending tickets come back depends only on
		// the criteria carried in the query bean.
		return ticketDao.queryTicketReceiveByLoadType(queryBean);
	}
	
	/**
	 * 申请贴现确定<br>
	 * 根据页面传入的参数创建贴现申请的通知单和任务
	 * @param paramMap 页面传入参数
	 * @param userBean 用户信息
	 */
	public void applyConfirm(Map<String, String> paramMap, UserBean userBean) {
		// ticketUUID may hold several ids separated by commas. Only ticketUUID and bankCode are
		// required here; discountFlag and actionDate are passed on without being checked.
		String ticketUUID = paramMap.get("ticketUUID");
		String bankCode = paramMap.get("bankCode");
		String bankName = paramMap.get("bankName");
		String discountFlag = paramMap.get("discountFlag");
		String actionDate = paramMap.get("actionDate");
		String actionUser = paramMap.get("actionUser");
		String actionInfo = paramMap.get("actionInfo");
		
		if (CheckUtil.isEmpty(ticketUUID)) {
			throw new BusinessException("未选择办理贴现的票据");
		}
		if (CheckUtil.isEmpty(bankCode)) {
			throw new BusinessException("未选择签收银行");
		}
		// All length checks run before anything is written, so rejected input leaves no notice,
		// detail or task behind.
		if (CheckUtil.isOverLength(actionUser, 200)) {
			throw new BusinessException("办理人员填写内容过多");
		}
		if (CheckUtil.isOverLength(actionInfo, 500)) {
			throw new BusinessException("备注信息填写内容过多");
		}
		// Only the first id picks the unit code for the notice and the flow; with "a,b" the unit
		// of ticket a is used for the whole batch.
		String[] ids = ticketUUID.split(",");
		String id = ids[0];
		TicketInfo info = ticketDao.getEntityByID(TicketInfo.class, userBean.getCorpCode(), "ticketUUID", id);
		String ticketUnitCode = info.getUnitCode();
		
		//创建票据通知单
		TicketInvite ticketInvite = TicketUtil.createTicketInvite(userBean, actionDate, actionUser, actionInfo);
		// Application notices draw their code with the prefix "L", while the handling, buyback and
		// buyback-handling notices use "J".
		ticketInvite.setInviteCode(ticketDao.getInviteCode(userBean.getCorpCode(), "L"));
		ticketInvite.setTicketSign(0);
		// Action type and business code are both 50 for a discount application; the business code
		// is also what startFlow receives.
		ticketInvite.setActionType(50);
		ticketInvite.setBusiCode("50");
		ticketInvite.setBankCode(bankCode);
		ticketInvite.setBankName(bankName);
		ticketInvite.setDiscountFlag(CheckUtil.getInteger(discountFlag));
		ticketInvite.setTicketUnitCode(ticketUnitCode);
		// The notice is inserted before the detail rows, and each detail row is built from this
		// notice.
		ticketDao.insert(ticketInvite);
		
		//创建票据通知明细单
		List<TicketInfo> ticketInfoList = ticketDao.queryTicketInfo(userBean.getCorpCode(), ticketUUID);
		for (TicketInfo ticketInfo : ticketInfoList) {
			ticketDao.insert(TicketUtil.createInviteDetail(ticketInvite, ticketInfo));
		}
		// All selected tickets are marked with 1 and the same action code 50 that the notice
		// carries.
		ticketDao.updateTicketInfo(userBean.getCorpCode(), ticketUUID, 1, 50);
		//分发到任务中心
		Double totalMoney = TicketUtil.getTotalMoney(ticketInfoList);
		// The flow amount is the combined money of the selected tickets from getTotalMoney, and
		// the notice code is passed to the task center as well.
		taskDao.startFlow(ticketInvite.getCorpCode(), ticketInvite.getBusiCode(), ticketInvite.getTicketUnitCode(), userBean.getUserCode(), 10, ticketInvite.getInviteCode(), totalMoney);
		//添加操作日志
		ticketDao.insertTraceInfo(userBean, "ticket_discount_create", TraceUtil.CREATE, userBean.getUserName() + "选择票据(" + TicketUtil.getTicketCode(ticketInfoList) + ")发起贴现申请");
	}

	/**
	 * 票据贴现办理确定<br>
	 * 根据页面传入的参数创建贴现办理的通知单和任务
	 * @param paramMap 页面传入参数
	 * @param userBean 用户信息
	 */
	public void manageConfirm(Map<String, String> paramMap, UserBean userBean) {
		// This method handles a single ticket: ticketUUID is looked up below as one id and is
		// never split.
		String ticketUUID = paramMap.get("ticketUUID");
		String actionFlag = paramMap.get("actionFlag");
		String actionDate = paramMap.get("actionDate");
		String actionUser = paramMap.get("actionUser");
		String actionInfo = paramMap.get("actionInfo");

		if (CheckUtil.isEmpty(ticketUUID)) {
			throw new BusinessException("未选择办理贴现的票据");
		}
		if (CheckUtil.isOverLength(actionUser, 200)) {
			throw new BusinessException("办理人员填写内容过多");
		}
		if (CheckUtil.isOverLength(actionInfo, 500)) {
			throw new BusinessException("备注信息填写内容过多");
		}
		
		//创建票据通知单
		TicketInvite ticketInvite = TicketUtil.createTicketInvite(userBean, actionDate, actionUser, actionInfo);
		ticketInvite.setInviteCode(ticketDao.getInviteCode(userBean.getCorpCode(), "J"));
		ticketInvite.setTicketSign(0);
		ticketInvite.setActionType(51);
		ticketInvite.setBusiCode("51");
		
		// The unit code, dates and money on the notice are copied from this ticket rather than
		// taken from the page.
		TicketInfo ticketInfo = ticketDao.getEntityByID(TicketInfo.class, userBean.getCorpCode(), "ticketUUID", ticketUUID);
		if (ticketInfo == null) {
			throw new BusinessException("未找到办理贴现的票据");
		}
		ticketInvite.setTicketCode(ticketInfo.getTicketCode());
		ticketInvite.setTicketDate(ticketInfo.getTicketDate());
		ticketInvite.setExpireDate(ticketInfo.getExpireDate());
		ticketInvite.setTicketMoney(ticketInfo.getTicketMoney());
		ticketInvite.setTicketUnitCode(ticketInfo.getUnitCode());
		
		List<InterestDetail> interestDetailList = new ArrayList<InterestDetail>();
		// Only actionFlag 1 enters the branch that reads the discount terms; any other value, such
		// as 0, stores a notice that carries only the ticket fields.
		ticketInvite.setActionFlag(Integer.parseInt(actionFlag));
		//办理成功
		if(ticketInvite.getActionFlag() == 1) {
			String discountType = paramMap.get("discountType");
			if (CheckUtil.isEmpty(discountType)) {
				throw new BusinessException("贴现类别不能为空");
			}
			// The discount type chosen on this page overwrites the notice's discount flag, and the
			// value 2 additionally requires the redeem dates.
			ticketInvite.setDiscountFlag(Integer.parseInt(discountType)); 
					
			String discountDate = paramMap.get("discountDate"); //贴现申请日期
			if (CheckUtil.isEmpty(discountDate)) {
				throw new BusinessException("贴现申请日期不能为空");
			}
			ticketInvite.setDiscountDate(DateUtil.getDate(discountDate)); //贴现申请日期
			
			if (ticketInvite.getDiscountFlag() == 2) { //约定赎回日期
				String redeemDate = paramMap.get("redeemDate");
				if (CheckUtil.isEmpty(redeemDate)) {
					throw new BusinessException("约定赎回日期不能为空");
				}
				ticketInvite.setRedeemDate(DateUtil.getDate(redeemDate)); //约定赎回日期
				// The redeem check rejects a getDayDiff of zero or more, while the limit check
				// below rejects only more than zero. Equal discount and redeem dates therefore
				// fail, but equal redeem and limit dates pass.
				if (DateUtil.getDayDiff(ticketInvite.getDiscountDate(), ticketInvite.getRedeemDate()) >= 0) {
					throw new BusinessException("约定赎回日期必须晚于贴现申请日期");
				}
				String limitDate = paramMap.get("limitDate"); //赎回截止日期
				if (CheckUtil.isEmpty(limitDate)) {
					throw new BusinessException("赎回截止日期不能为空");
				}
				ticketInvite.setLimitDate(DateUtil.getDate(limitDate)); //赎回截止日期
				if (DateUtil.getDayDiff(ticketInvite.getRedeemDate(), ticketInvite.getLimitDate()) > 0) {
					throw new BusinessException("赎回截止日期必须晚于约定赎回日期");
				}
			}
			String transferType = paramMap.get("transferType");
			if (CheckUtil.isEmpty(transferType)) {
				throw new BusinessException("划款类型不能为空");
			}
			ticketInvite.setTransferType(Integer.parseInt(transferType));
			String transferDay = paramMap.get("transferDay");
			if (CheckUtil.isEmpty(transferDay)) {
				throw new BusinessException("划款天数不能为空");
			}
			ticketInvite.setTransferDay(Integer.parseInt(transferDay));
			
			String holidayDelay = paramMap.get("holidayDelay");
			if (CheckUtil.isEmpty(holidayDelay)) {
				throw new BusinessException("假日顺延天数不能为空");
			}
			ticketInvite.setHolidayDelay(Integer.parseInt(holidayDelay));

			String discountRate = paramMap.get("discountRate");
			if (CheckUtil.isEmpty(discountRate)) {
				throw new BusinessException("贴现利率不能为空");
			}
			// Rate and interest are parsed separately, and the interest is not recomputed from the
			// rate here; it is only checked against the payers' amounts further down.
			ticketInvite.setDiscountRate(Double.parseDouble(discountRate));
			String discountMoney = paramMap.get("discountMoney");
			if (CheckUtil.isEmpty(discountMoney)) {
				throw new BusinessException("贴现利息不能为空");
			}
			ticketInvite.setDiscountMoney(CheckUtil.getMoney(discountMoney));
			
			String interestType = paramMap.get("interestType");
			if (CheckUtil.isEmpty(interestType)) {
				throw new BusinessException("付息方式不能为空");
			}
			ticketInvite.setInterestType(Integer.parseInt(interestType));
			
			String interestUser = paramMap.get("interestUser");
			if (CheckUtil.isEmpty(interestUser)) {
				throw new BusinessException("付息人不能为空");
			}
			if (CheckUtil.isOverLength(interestUser, 200)) {
				throw new BusinessException("付息人超出长度");
			}
			ticketInvite.setInterestUser(interestUser);

			String interestMoney = paramMap.get("interestMoney");
			if (CheckUtil.isEmpty(interestMoney)) {
				throw new BusinessException("付息金额不能为空");
			}
			// The main payer's amount is stored in the notice's totalMoney and seeds the sum
			// checked below.
			ticketInvite.setTotalMoney(CheckUtil.getMoney(interestMoney));
			
			// Each amount is turned into a BigDecimal through its double value, so 0.1 plus 0.2
			// sums to exactly 0.3 rather than to a binary rounding of it.
			BigDecimal checkMoneyValue = BigDecimal.valueOf(ticketInvite.getTotalMoney().doubleValue());
			// With interest type 2, extra payers are read as interestUser1/interestMoney1,
			// interestUser2/interestMoney2 and so on, until the first empty user name. A gap ends
			// the scan, so interestUser3 is ignored if interestUser2 is empty. Example: interest
			// 300 with main amount 100, interestMoney1 150 and interestMoney2 50 gives a sum of
			// 300 and passes.
			if (ticketInvite.getInterestType() == 2) {
				int i = 1;
				while (true) {
					String interestUser1 = paramMap.get("interestUser" + i);
					if (CheckUtil.isEmpty(interestUser1)) {
						break;
					}
					// Extra payer names get the same 200-character limit as the main payer, and a
					// named payer without an amount is rejected.
					if (CheckUtil.isOverLength(interestUser1, 200)) {
						throw new BusinessException("付息人超出长度");
					}
					String interestMoney1 = paramMap.get("interestMoney" + i);
					if (CheckUtil.isEmpty(interestMoney1)) {
						throw new BusinessException("付息金额不能为空");
					}
					InterestDetail interestDetail = new InterestDetail();
					interestDetail.setInterestUser(interestUser1);
					interestDetail.setTotalMoney(CheckUtil.getMoney(interestMoney1));
					interestDetailList.add(interestDetail);
					checkMoneyValue = checkMoneyValue.add(BigDecimal.valueOf(interestDetail.getTotalMoney()));
					i++;
				}
			}
			// The sum is the main payer's amount plus every extra payer's amount, and it must
			// equal the discount interest exactly; amounts are summed and compared as decimal values.
			if (checkMoneyValue.compareTo(BigDecimal.valueOf(ticketInvite.getDiscountMoney())) != 0) {
				throw new BusinessException("付息金额必须等于贴现利息");
			}
			String realMoney = paramMap.get("realMoney");
			if (CheckUtil.isEmpty(realMoney)) {
				throw new BusinessException("实收金额不能为空");
			}
			// The received amount is stored as entered and is not compared with the ticket money
			// or the interest.
			ticketInvite.setRealMoney(CheckUtil.getMoney(realMoney)); 
			
			String assignFlag = paramMap.get("assignFlag");
			if (CheckUtil.isEmpty(assignFlag)) {
				throw new BusinessException("可否转让不能为空");
			}
			ticketInvite.setAssignFlag(Integer.parseInt(assignFlag));
			
			String accountCode = paramMap.get("accountCode");
			String accountName = paramMap.get("accountName");
			String depositName = paramMap.get("depositName");
			if (CheckUtil.isEmpty(depositName)) {
				throw new BusinessException("入账账户不能为空");
			}
			ticketInvite.setAccountCode(accountCode);
			ticketInvite.setAccountName(accountName);
			// When depositName has the form "(code)name" built from the submitted code and name,
			// both fields are kept. Otherwise the deposit text itself becomes the account code and
			// the name is cleared: "(6222)Ops" keeps code 6222 and name Ops, while a typed
			// "6222-01" is stored as the code with an empty name.
			if (!depositName.equals("(" + accountCode + ")" + accountName)) {
				ticketInvite.setAccountCode(depositName);
				ticketInvite.setAccountName("");
			}
		}
		
		// The notice is inserted before the interest details because each detail copies the
		// notice's inviteUUID.
		ticketDao.insert(ticketInvite);
		for (InterestDetail interestDetail : interestDetailList) {
			interestDetail.setCorpCode(ticketInvite.getCorpCode());
			// Each extra payer row gets a fresh UUID and is linked to the notice, the ticket's
			// UUID and the ticket code; the list is empty unless interest type 2 was used on the
			// success path.
			interestDetail.setDetailUUID(EntityUtil.getUUID());
			interestDetail.setInviteUUID(ticketInvite.getInviteUUID());
			interestDetail.setTargetUUID(ticketInfo.getTicketUUID());
			interestDetail.setTicketCode(ticketInfo.getTicketCode());
			ticketDao.insert(interestDetail);
		}
		
		//创建票据通知明细单
		ticketDao.insert(TicketUtil.createInviteDetail(ticketInvite, ticketInfo));
		// The ticket is marked with action code 51 whether the handling succeeded or failed.
		ticketDao.updateTicketInfo(userBean.getCorpCode(), ticketUUID, 1, 51);
		
		//分发到任务中心
		taskDao.startFlow(ticketInvite.getCorpCode(), ticketInvite.getBusiCode(), ticketInvite.getTicketUnitCode(), userBean.getUserCode(), 10, ticketInvite.getInviteCode(), ticketInfo.getTicketMoney());
		//添加操作日志
		String info = "办理成功";
		// The log treats only "0" as failure and labels any other flag as success.
		if (actionFlag.equals("0")) {
			info = "办理失败";
		}
		ticketDao.insertTraceInfo(userBean, "ticket_discount_manage", TraceUtil.CREATE, userBean.getUserName() + "选择票据(" + ticketInvite.getTicketCode() + ")发起贴现办理,办理结果：" + info);
	}

	/**
	 * 贴现到账确定
	 * @param paramMap 页面传入参数
	 * @param userBean 用户信息
	 */
	public void arriveConfirm(Map<String, String> paramMap, UserBean userBean) {
		// Arrival confirmation has no approval flow: no notice code is drawn, no notice is
		// inserted and no task is started.
		String ticketUUID = paramMap.get("ticketUUID");
		String actionDate = paramMap.get("actionDate");
		String actionInfo = paramMap.get("actionInfo");
		if (CheckUtil.isEmpty(ticketUUID)) {
			throw new BusinessException("未选择贴现到账的票据");
		}
		if (CheckUtil.isEmpty(actionDate)) {
			throw new BusinessException("到账日期不能为空");
		}
		if (CheckUtil.isOverLength(actionInfo, 500)) {
			throw new BusinessException("备注信息填写内容过多");
		}
		//创建票据通知单
		TicketInvite ticketInvite = TicketUtil.createTicketInvite(userBean, actionDate, "",  actionInfo);
		ticketInvite.setActionType(52);
		// The flag 1 is set on the notice only so that the daybook rows built from it record a
		// successful action.
		ticketInvite.setActionFlag(1); //无流程，默认办理成功
		List<TicketInfo> ticketInfoList = ticketDao.queryTicketInfo(userBean.getCorpCode(), ticketUUID);
		// An empty or null result updates nothing, but the trace log below is still written.
		if (ticketInfoList != null && ticketInfoList.size() > 0) {
			for (TicketInfo ticketInfo : ticketInfoList) {
				ticketInfo.setAuditFlag(0);
				ticketInfo.setAwaitAction(0);
				ticketInfo.setApplyAction(0);
				// Only tickets whose discount flag is 1 get settleFlag 1; tickets with any other
				// flag keep their current settle flag.
				if (ticketInfo.getDiscountFlag() == 1) { //贴现
					ticketInfo.setSettleFlag(1);
				} 
				ticketInfo.setStockFlag(1);
				// The ticket's expense date is parsed from the same arrival date string that was
				// handed to the notice.
				ticketInfo.setExpenseDate(CheckUtil.getDate(actionDate));
				ticketInfo.setTicketStatus(52);
				// Each ticket is updated before its daybook row is built, so the row is created
				// from the ticket's new state and status 52.
				ticketDao.update(ticketInfo);
				//生成台帐
				ticketDao.insert(TicketUtil.createTicketDaybook(ticketInvite, ticketInfo));
			}
		}
		//添加操作日志
		ticketDao.insertTraceInfo(userBean, "ticket_discount_manage", TraceUtil.CREATE, userBean.getUserName() + "设置票据(" + TicketUtil.getTicketCode(ticketInfoList) + ")已经贴现到账");
	}

	/**
	 * 票据贴现回购确定<br>
	 * 根据页面传入的参数创建贴现回购的通知单和任务
	 * @param paramMap 页面传入参数
	 * @param userBean 用户信息
	 */
	public void buybackConfirm(Map<String, String> paramMap, UserBean userBean) {
		// The buyback application mirrors the discount application but takes no bank fields and
		// uses action and business code 53 with invite prefix "J".
		String ticketUUID = paramMap.get("ticketUUID");
		String actionDate = paramMap.get("actionDate");
		String actionUser = paramMap.get("actionUser");
		String actionInfo = paramMap.get("actionInfo");
		
		if (CheckUtil.isEmpty(ticketUUID)) {
			throw new BusinessException("未选择办理回购的票据");
		}
		if (CheckUtil.isOverLength(actionUser, 200)) {
			throw new BusinessException("办理人员填写内容过多");
		}
		if (CheckUtil.isOverLength(actionInfo, 500)) {
			throw new BusinessException("备注信息填写内容过多");
		}
		// As in applyConfirm, the first id alone supplies the unit code used for the notice and
		// the flow.
		String[] ids = ticketUUID.split(",");
		String id = ids[0];
		TicketInfo info = ticketDao.getEntityByID(TicketInfo.class, userBean.getCorpCode(), "ticketUUID", id);
		String ticketUnitCode = info.getUnitCode();
		
		//创建票据通知单
		TicketInvite ticketInvite = TicketUtil.createTicketInvite(userBean, actionDate, actionUser, actionInfo);
		ticketInvite.setInviteCode(ticketDao.getInviteCode(userBean.getCorpCode(), "J"));
		ticketInvite.setTicketSign(0);
		ticketInvite.setActionType(53);
		ticketInvite.setBusiCode("53");
		ticketInvite.setTicketUnitCode(ticketUnitCode);
		ticketDao.insert(ticketInvite);
		
		//创建票据通知明细单
		List<TicketInfo> ticketInfoList = ticketDao.queryTicketInfo(userBean.getCorpCode(), ticketUUID);
		for (TicketInfo ticketInfo : ticketInfoList) {
			ticketDao.insert(TicketUtil.createInviteDetail(ticketInvite, ticketInfo));
		}
		// Every selected ticket is marked with action code 53 before the flow starts.
		ticketDao.updateTicketInfo(userBean.getCorpCode(), ticketUUID, 1, 53);
		//分发到任务中心
		Double totalMoney = TicketUtil.getTotalMoney(ticketInfoList);
		taskDao.startFlow(ticketInvite.getCorpCode(), ticketInvite.getBusiCode(), ticketInvite.getTicketUnitCode(), userBean.getUserCode(), 10, ticketInvite.getInviteCode(), totalMoney);
		//添加操作日志
		ticketDao.insertTraceInfo(userBean, "ticket_discount_buyback", TraceUtil.CREATE, userBean.getUserName() + "选择票据(" + TicketUtil.getTicketCode(ticketInfoList) + ")发起回购申请");
	}
	
	/**
	 * 票据贴现办理回购确定<br>
	 * 根据页面传入的参数创建贴现办理回购的通知单和任务
	 * @param paramMap 页面传入参数
	 * @param userBean 用户信息
	 */
	public void transactConfirm(Map<String, String> paramMap, UserBean userBean) {
		// Buyback handling accepts a comma-separated list and records one result flag for the
		// whole batch.
		String ticketUUID = paramMap.get("ticketUUID");
		String actionFlag = paramMap.get("actionFlag");
		String actionDate = paramMap.get("actionDate");
		String actionUser = paramMap.get("actionUser");
		String actionInfo = paramMap.get("actionInfo");
		
		if (CheckUtil.isEmpty(ticketUUID)) {
			throw new BusinessException("未选择办理回购的票据");
		}
		if (CheckUtil.isOverLength(actionUser, 200)) {
			throw new BusinessException("办理人员填写内容过多");
		}
		if (CheckUtil.isOverLength(actionInfo, 500)) {
			throw new BusinessException("备注信息填写内容过多");
		}
		// The first id in the list picks the unit code here, while the detail query below takes
		// the whole list.
		TicketInfo info = ticketDao.getEntityByID(TicketInfo.class, userBean.getCorpCode(), "ticketUUID", ticketUUID.split(",")[0]);
		String ticketUnitCode = info.getUnitCode();
		
		//创建票据通知单
		TicketInvite ticketInvite = TicketUtil.createTicketInvite(userBean, actionDate, actionUser, actionInfo);
		ticketInvite.setInviteCode(ticketDao.getInviteCode(userBean.getCorpCode(), "J"));
		ticketInvite.setTicketSign(0);
		ticketInvite.setActionType(54);
		ticketInvite.setBusiCode("54");
		ticketInvite.setActionFlag(Integer.parseInt(actionFlag));
		ticketInvite.setTicketUnitCode(ticketUnitCode);
		// Only flag 1 requires the redeem rate, redeem interest, refund choice and paid amount;
		// any other value inserts the notice without them.
		if (ticketInvite.getActionFlag().intValue() == 1) {
			String redeemRate = paramMap.get("redeemRate");
			if (CheckUtil.isEmpty(redeemRate)) {
				throw new BusinessException("赎回利率不能为空");
			}
			ticketInvite.setRedeemRate(Double.parseDouble(redeemRate));
			String redeemMoney = paramMap.get("redeemMoney");
			if (CheckUtil.isEmpty(redeemMoney)) {
				throw new BusinessException("赎回利息不能为空");
			}
			// These amounts are parsed but not cross-checked against each other or against the
			// ticket money.
			ticketInvite.setRedeemMoney(CheckUtil.getMoney(redeemMoney));
			String redeemFlag = paramMap.get("redeemFlag");
			if (CheckUtil.isEmpty(redeemFlag)) {
				throw new BusinessException("退回实际赎回利息不能为空");
			}
			ticketInvite.setRedeemFlag(Integer.parseInt(redeemFlag));
			String actualMoney = paramMap.get("actualMoney");
			if (CheckUtil.isEmpty(actualMoney)) {
				throw new BusinessException("实付金额不能为空");
			}
			ticketInvite.setActualMoney(CheckUtil.getMoney(actualMoney));
		}
		ticketDao.insert(ticketInvite);
		
		//创建票据通知明细单
		List<TicketInfo> ticketInfoList = ticketDao.queryTicketInfo(userBean.getCorpCode(), ticketUUID);
		for (TicketInfo ticketInfo : ticketInfoList) {
			ticketDao.insert(TicketUtil.createInviteDetail(ticketInvite, ticketInfo));
		}
		// The tickets are marked with code 54 whatever the result, and the flow amount again comes
		// from their combined money.
		ticketDao.updateTicketInfo(userBean.getCorpCode(), ticketUUID, 1, 54);
		//分发到任务中心
		Double totalMoney = TicketUtil.getTotalMoney(ticketInfoList);
		taskDao.startFlow(ticketInvite.getCorpCode(), ticketInvite.getBusiCode(), ticketInvite.getTicketUnitCode(), userBean.getUserCode(), 10, ticketInvite.getInviteCode(), totalMoney);
		//添加操作日志
		String traceInfo = "办理成功";
		// As in manageConfirm, only "0" is logged as failure.
		if (actionFlag.equals("0")) {
			traceInfo = "办理失败";
		}
		ticketDao.insertTraceInfo(userBean, "ticket_discount_transact", TraceUtil.CREATE, userBean.getUserName() + "选择票据(" + TicketUtil.getTicketCode(ticketInfoList) + ")发起回购办理，办理结果：" + traceInfo);
	}	
	
	/**
	 * 查询贴现标志
	 * @param queryBean 查询条件
	 * @return 贴现标志信息
	 */
	public Map<String, Object> queryDiscountFlag(QueryBean queryBean) {
		// Only the ticketUUID parameter is read from the query bean; its other criteria play no
		// part in this lookup.
		String ticketUUID = (String) queryBean.getParam("ticketUUID");
		Map<String, Object> dataList = ticketDao.queryDiscountFlag(ticketUUID);
		return dataList;
	}
}
