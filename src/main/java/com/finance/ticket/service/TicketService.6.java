package com.finance.ticket.service;
import com.finance.budget.dao.BudgetUnitDao;
import com.finance.budget.entity.BudgetTransit;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.exception.FieldNullException;
import com.finance.platform.entity.PlatCorpInfo;
import com.finance.system.dao.AttachDao;
import com.finance.system.dao.TaskDao;
import com.finance.system.entity.AttachInfo;
import com.finance.ticket.dao.TicketDao;
import com.finance.ticket.entity.InviteDetail;
import com.finance.ticket.entity.TicketInfo;
import com.finance.ticket.entity.TicketInvite;
import com.finance.ticket.toolkit.TicketUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.TraceUtil;
import java.util.Date;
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
	private AttachDao attachDao;
	@Autowired
	private BudgetUnitDao budgetUnitDao;

	/**
	 * 入库申请提交
	 * 
	 * @param paramMap
	 * @param userBean
	 */
	public void insertReceiveInvite(Map<String, String> paramMap, UserBean userBean) {
		String ticketCode = paramMap.get("ticketCode");
		// The duplicate ticket check runs first, so a repeated ticket code is rejected before the
		// unit and type checks.
		if (checkTicketCodeExists(userBean.getCorpCode(), ticketCode)) {
			throw new BusinessException("当前票据号已经入库申请过!");
		}
		if (CheckUtil.isEmpty(userBean.getUnitCode())) {
			throw new BusinessException("请先维护当前用户所属单位!");
		}
		// The type must parse as an integer. A value of 1 takes the bank from the current platform
		// company. Any other integer keeps the bank from the form.
		Integer ticketInit = CheckUtil.getInteger(paramMap.get("ticketInit"));
		if (ticketInit == null) {
			throw new FieldNullException("入库类型");
		}
		String attachName = paramMap.get("attachName");
		String attachFile = paramMap.get("attachFile");
		String actionUser = paramMap.get("actionUser");
		String actionDate = paramMap.get("actionDate");
		TicketInvite invite = TicketUtil.createTicketInvite(userBean, actionDate, actionUser, "");
		invite.setInviteCode(ticketDao.getInviteCode(userBean.getCorpCode(), "I"));
		invite.setActionFlag(1);
		invite.setTicketSign(0);
		invite.setActionType(20);
		invite.setBusiCode("20");
		invite.setTicketUUID(CheckUtil.getUUID());
		invite.setPledgeBalanceFlag(0);
		String info = checkReceiveTicketParam(invite, paramMap);
		TicketInfo ticketInfo = new TicketInfo();
		createTicketInfo(ticketInfo, invite);
		AttachInfo attach = null;
		// 附件名称和内容都有时才保存附件
		if (CheckUtil.isNotEmpty(attachName) && CheckUtil.isNotEmpty(attachFile)) {
			attach = attachDao.insertAttach(userBean, attachName, attachFile, "ticketReceiveCreate");
			// Attach fields go straight onto the ticket because createTicketInfo copied them from
			// the invite while they were still empty. The invite gets them further down.
			ticketInfo.setAttachUUID(attach.getLinkUUID());
			ticketInfo.setAttachName(attachName);
		}
		// createTicketInfo already sets 0 here, so this line changes nothing.
		ticketInfo.setPledgeFlag(0);
		// Replaces the status of 1 that createTicketInfo set. Received tickets are stored with
		// status 20, matching the invite action type.
		ticketInfo.setTicketStatus(20);
		ticketDao.insert(ticketInfo);
		// 入库类型为1时，银行取当前平台企业
		if (ticketInit.intValue() == 1) {
			// The platform company is looked up by the user's platform code, and its code and name
			// become the bank on the invite only.
			PlatCorpInfo platCorp = (PlatCorpInfo) ticketDao.getEntity(PlatCorpInfo.class, userBean.getPlatCode());
			invite.setBankCode(platCorp.getCorpCode());
			invite.setBankName(platCorp.getCorpName());
		}
		if (attach != null) {
			invite.setAttachName(attachName);
			invite.setAttachUUID(attach.getLinkUUID());
		}
		ticketDao.insert(invite);
		InviteDetail detail = new InviteDetail();
		// Each invite has exactly one detail row, keyed by the invite UUID plus "_1". For example,
		// invite UUID "abc" gives detail "abc_1".
		detail.setDetailUUID(invite.getInviteUUID() + "_1");
		detail.setInviteUUID(invite.getInviteUUID());
		detail.setTargetUUID(ticketInfo.getTicketUUID());
		detail.setCorpCode(userBean.getCorpCode());
		ticketDao.insert(detail);
		// The fixed value 10 and the ticket amount are handed to the workflow start, the same as
		// in the issue request path.
		taskDao.startFlow(invite.getCorpCode(), invite.getBusiCode(), invite.getTicketUnitCode(), userBean.getUserCode(),
				10, invite.getInviteCode(), ticketInfo.getTicketMoney());
		ticketDao.insertTraceInfo(userBean, "ticket_receive_create", TraceUtil.CREATE, "入库申请：" + info);
	}

	/**
	 * Copies the invite fields onto a new ticket and sets fixed defaults: in stock, not pledged,
	 * not collected, unlocked, audited, status 1. Callers may override status and attachment
	 * afterwards.
	 */
	private void createTicketInfo(TicketInfo ticketInfo, TicketInvite invite) {
		ticketInfo.setTicketUUID(invite.getTicketUUID());
		ticketInfo.setCorpCode(invite.getCorpCode());
		ticketInfo.setUnitCode(invite.getTicketUnitCode());
		ticketInfo.setTicketCode(invite.getTicketCode());
		ticketInfo.setTicketSign(invite.getTicketSign());
		ticketInfo.setSubjectCode(invite.getSubjectCode());
		ticketInfo.setTicketType(invite.getTicketType());
		ticketInfo.setProtocolCode(invite.getProtocolCode());
		ticketInfo.setContractCode(invite.getContractCode());
		ticketInfo.setAcceptorName(invite.getAcceptorName());// 承兑人姓名
		ticketInfo.setTicketDate(invite.getTicketDate());
		ticketInfo.setPayerName(invite.getPayerName());
		ticketInfo.setPayerAccount(invite.getPayerAccount());
		ticketInfo.setPayerBankName(invite.getPayerBankName());
		ticketInfo.setPayerBankCode(invite.getPayerBankCode());
		ticketInfo.setPayeeName(invite.getPayeeName());
		ticketInfo.setPayeeAccount(invite.getPayeeAccount());
		ticketInfo.setPayeeBankName(invite.getPayeeBankName());
		ticketInfo.setPayeeBankCode(invite.getPayeeBankCode());
		ticketInfo.setTicketMoney(invite.getTicketMoney());
		ticketInfo.setChineseMoney(invite.getChineseMoney());
		ticketInfo.setExpireDate(invite.getExpireDate());
		ticketInfo.setCounterFee(invite.getCounterFee());
		ticketInfo.setGuaranteeFlag(invite.getGuaranteeFlag());
		ticketInfo.setGuaranteeWay(invite.getGuaranteeWay());
		ticketInfo.setAssureBondCode(invite.getAssureBondCode());
		ticketInfo.setAssureCollateralCode(invite.getAssureCollateralCode());
		ticketInfo.setAssurePledgeCode(invite.getAssurePledgeCode());
		ticketInfo.setAssureCreditCode(invite.getAssureCreditCode());
		ticketInfo.setAssureOtherCode(invite.getAssureOtherCode());
		ticketInfo.setBondMoney(invite.getBondMoney());
		ticketInfo.setBondScale(invite.getBondScale());
		ticketInfo.setBondRate(invite.getBondRate());
		ticketInfo.setBondDate(invite.getBondDate());
		ticketInfo.setAssureUser(invite.getAssureUser());
		ticketInfo.setAssureGoods(invite.getAssureGoods());
		ticketInfo.setAssureWorth(invite.getAssureWorth());
		ticketInfo.setFrontHand(invite.getFrontHand());
		ticketInfo.setBackHand(invite.getBackHand());
		ticketInfo.setPledgeFlag(0);// 质押标志
		ticketInfo.setDebtsDate(null);// 质押日期
		ticketInfo.setAssignFlag(invite.getAssignFlag());
		ticketInfo.setStockFlag(1);
		ticketInfo.setDepositFlag(0);// 托收标志
		ticketInfo.setDepositBank(null);// 托收银行代码
		ticketInfo.setDepositBankName(null);// 托收银行名称
		ticketInfo.setSettleFlag(0);// 返回结算标志
		ticketInfo.setLockedFlag(0);// 锁定标志
		ticketInfo.setAuditFlag(1);// 状态
		// The pending action mirrors the invite's action type, which is 20 for receiving and 1 for
		// issuing.
		ticketInfo.setAwaitAction(invite.getActionType());// 待执行操作
		ticketInfo.setStorgeDate(null);// 入账日期
		ticketInfo.setEndorsementNum(invite.getEndorsementNum());
		ticketInfo.setReceiveDate(invite.getReceiveDate());
		// Stamped with the current server time, not a date from the form.
		ticketInfo.setExpenseDate(new Date());
		ticketInfo.setAttachName(invite.getAttachName());
		ticketInfo.setAttachUUID(invite.getAttachUUID());
		ticketInfo.setTicketMemo(invite.getTicketMemo());
		ticketInfo.setTicketStatus(1);// 当前状态
		ticketInfo.setApplyAction(0);
		ticketInfo.setActualFlag(0);
		ticketInfo.setDisplayFlag(1);// 影像标志
		ticketInfo.setPledgeBalanceFlag(invite.getPledgeBalanceFlag());// 融资余额 金额
		ticketInfo.setPoolFlag(0);// 质押池标志
	}

	
	/**
	 * 转出申请提交
	 * 
	 * @param paramMap
	 * @param userBean
	 */
	public void insertTicketInfo(Map<String, String> paramMap, UserBean userBean) {
		String actionDate = paramMap.get("actionDate");
		String actionUser = paramMap.get("actionUser");
		TicketInvite invite = TicketUtil.createTicketInvite(userBean, actionDate, actionUser, "");
		// Parses and checks the form into the invite before the type and codes below are set.
		// Those setters then win over anything the check wrote to the same fields.
		String info = checkEntityInfoParamMap(invite, paramMap, userBean);
		invite.setActionType(1);// 转出申请（买入票据，开票申请）
		invite.setBusiCode("13");// 开票申请业务单代码
		invite.setTicketSign(1);
		invite.setInviteCode(ticketDao.getInviteCode(userBean.getCorpCode(), "H"));// 单据号
		invite.setTicketUUID(CheckUtil.getUUID());
		invite.setPledgeBalanceFlag(0);// 融资余额 默认0
		// A user flag of 1 replaces the default of 0 just set, so these users' invites always
		// carry pledge balance flag 1.
		if (userBean.getUserFlag().intValue() == 1) {
			invite.setPledgeBalanceFlag(1);
		
		}
		invite.setTicketCorpCode(userBean.getCorpCode());// 票据所属公司
		invite.setBalanceUUID(paramMap.get("balanceUUID"));// 保证金流水号
		// 获取是否 控制预算标志
		String defineCode = "ticket_control";
		Map<String, Object> dataMap = budgetUnitDao.queryIsControlBudget(userBean.getCorpCode(), defineCode);
		String defineValue = (String) dataMap.get("defineValue");
		// The invite is written before the budget branch. That branch reads getInviteCode and
		// getTicketUUID, which were set above.
		ticketDao.insert(invite);
		// Only the exact value "Y" turns budget control on. Any other value, including a missing
		// one, takes the else branch, which rejects any invite that carries a subject code.
		if ("Y".equals(defineValue)) {// Y 控制预算 ，新增预算控制表
			if (CheckUtil.isNotEmpty(invite.getSubjectCode())) {
				// The balance check runs after the invite is inserted. If it throws, the whole
				// method's transaction is expected to undo that insert.
				checkControlFlag(invite, paramMap);// 检验当前预算科目的 可用余额
				BudgetTransit budgetTransit = new BudgetTransit();
				createBudgetTransit(budgetTransit, invite);
				ticketDao.insert(budgetTransit);
			}
		} else {// 不控制预算时不允许挂接预算科目
			if (CheckUtil.isNotEmpty(invite.getSubjectCode())) {
				throw new BusinessException("当前单据不能挂接预算，请刷新页面，重新制单或修改系统参数");
			}
		}
		
		// Built after the invite fields are final, so the ticket copies action type 1 as its
		// pending action and the same ticket UUID.
		TicketInfo ticketInfo = new TicketInfo();
		createTicketInfo(ticketInfo, invite);
		ticketDao.insert(ticketInfo);
		ticketDao.insert(TicketUtil.createInviteDetail(invite, ticketInfo));
		taskDao.startFlow(invite.getCorpCode(), invite.getBusiCode(), invite.getTicketUnitCode(), userBean.getUserCode(),
				10, invite.getInviteCode(), ticketInfo.getTicketMoney());
		ticketDao.insertTraceInfo(userBean, "ticket_deliver_create", TraceUtil.CREATE, "开票申请：" + info);
	}
	
	
	/**
	 * 创建预算控制 BudgetTransit 实体类
	 * @param budgetTransit
	 * @param invite
	 */
	private void createBudgetTransit(BudgetTransit budgetTransit, TicketInvite invite) {
		// Fills a budget transit row from the invite. Only insertTicketInfo calls it, and always
		// with action type 1, so here the ticket UUID is the link key.
		budgetTransit.setLinkUUID(CheckUtil.getUUID());
		//流水编号 ,1为票据的uuid 作为编号 唯一  2为单据uuid编号
		if(invite.getActionType() == 41){//签发
			budgetTransit.setInviteUUID(invite.getInviteUUID());
			budgetTransit.setBillType(2);// 1 为票据 ，2为签发申请
		}else if(invite.getActionType() == 1 ){//转出
			budgetTransit.setInviteUUID(invite.getTicketUUID());
			budgetTransit.setBillType(1);// 1 为票据 ，2为签发申请
		}
		budgetTransit.setUserCode(invite.getUserCode());
		budgetTransit.setCorpCode(invite.getCorpCode());
		budgetTransit.setUnitCode(invite.getTicketUnitCode());
		budgetTransit.setSubjectCode(invite.getSubjectCode());
		budgetTransit.setCreateDate(new Date());
		budgetTransit.setExecuteDate(invite.getTicketDate());
		budgetTransit.setExecuteMoney(invite.getTicketMoney());
		//单据号
		budgetTransit.setBillCode(invite.getInviteCode());
		//付款人字段
		budgetTransit.setPayerAccount(invite.getPayerAccount());
		budgetTransit.setPayerBank(invite.getPayerBankName());
		budgetTransit.setPayerName(invite.getPayerName());
		//收款人字段
		budgetTransit.setReceiveAccount(invite.getPayeeAccount());
		budgetTransit.setReceiveBank(invite.getPayeeBankName());
		budgetTransit.setReceiveName(invite.getPayeeName());
		budgetTransit.setDeliverMemo(invite.getTicketMemo());
	}
	
}
