/*
 * Validates and records changes to bills (tickets) and to the applications (invites) that carry
 * them through approval. Each submitting method reads a String-to-String form map and copies the
 * checked values onto TicketInvite and TicketInfo. It then inserts the invite and its InviteDetail
 * rows, updates ticket flags, starts or resumes a TaskDao flow keyed by inviteCode, and writes a
 * trace entry. Ticket flags are the shared state: a ticket under way has nonzero awaitAction or
 * applyAction, auditFlag 1 or lockedFlag 1, and the checks before many submissions refuse tickets
 * in those states. Budget-controlled issue applications reserve money in BudgetCount rows and a
 * BudgetTransit record, which cancellation and failed handling release again; the Excel paths
 * validate rows before they reach insertReceiveInvite.
 */
package com.finance.ticket.service;

import com.finance.budget.dao.BudgetCycleDao;
import com.finance.budget.dao.BudgetSubjectDao;
import com.finance.budget.dao.BudgetUnitDao;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.exception.EntityLostException;
import com.finance.system.dao.AttachDao;
import com.finance.system.dao.BusiDao;
import com.finance.system.dao.FlowDao;
import com.finance.system.dao.SystemDao;
import com.finance.system.dao.TaskDao;
import com.finance.system.dao.UnitDao;
import com.finance.ticket.dao.TicketDao;
import com.finance.ticket.entity.InterestDetail;
import com.finance.ticket.entity.TicketInfo;
import com.finance.ticket.entity.TicketInvite;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.TraceUtil;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import com.finance.budget.entity.BudgetCount;
import com.finance.budget.entity.BudgetTransit;
import com.finance.common.bean.ComboBean;
import com.finance.common.toolkit.ArithmeticUtil;
import com.finance.exception.FieldErrorException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.platform.entity.PlatCorpInfo;
import com.finance.system.entity.AttachInfo;
import com.finance.system.entity.BusiInfo;
import com.finance.system.entity.DepositInfo;
import com.finance.system.entity.UnitInfo;
import com.finance.ticket.entity.InviteDetail;
import com.finance.ticket.entity.TicketAction;
import com.finance.ticket.entity.TicketBalance;
import com.finance.ticket.entity.TicketInit;
import com.finance.ticket.entity.TicketStatus;
import com.finance.ticket.entity.TicketType;
import com.finance.ticket.toolkit.TicketUtil;
import com.finance.toolkit.ArithUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.FileUtil;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

@SuppressWarnings({"unused","unchecked","rawtypes"})
@Service("ticketService")
@Transactional
public class TicketService {
    @Autowired
    private TaskDao taskDao;

    @Autowired
    private FlowDao flowDao;

    // Main persistence gateway: entity insert, update and lookup, invite codes, trace entries and
    // the ticket-specific queries all go through it. The order of these calls inside a method is
    // the order in which the writes happen.
    @Autowired
    private TicketDao ticketDao;

    @Autowired
    private AttachDao attachDao;

    @Autowired
    private BusiDao busiDao;

    // Supplies the active budget cycle types. The callers here either take the first row returned
    // or loop over all rows to touch every cycle type's budget count.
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

    // Returns the DAO's balance map for the caller's corporation, with a null totalMoney or
    // remainMoney replaced by 0.0 so views can format both without null checks. A null map (no
    // row) is passed through unchanged.
    public Map<String, Object> queryTicketBalance(QueryBean queryBean) {
        Map<String, Object> dataMap = ticketDao.queryTicketBalance(queryBean.getCorpCode());
        if (dataMap != null) {
            Double totalMoney = EntityUtil.getDoubleValue(dataMap, "totalMoney");
            if (totalMoney == null) {
                dataMap.put("totalMoney", 0.00000000000);
            }
            Double remainMoney = EntityUtil.getDoubleValue(dataMap, "remainMoney");
            if (remainMoney == null) {
                dataMap.put("remainMoney", 0.00000000000);
            }
        }
        return dataMap;
    }

    public List<InterestDetail> queryInterestDetailList(String corpCode, String inviteUUID) {
        return ticketDao.queryInterestDetailList(corpCode, inviteUUID);
    }

    public List<Map> queryTicketInfo(QueryBean queryBean) {
        return ticketDao.queryTicketInfo(queryBean);
    }

    public Object getEntity(Class entityClass, Serializable primary) {
        return ticketDao.getEntity(entityClass, primary);
    }

    // Adds the approval history under flowDetailList. It is keyed by the invite's corporation and
    // inviteCode, the same bill code that startFlow received when the invite was submitted.
    public Map<String, Object> getTicketInvite(QueryBean queryBean) {
        Map<String, Object> dataMap = ticketDao.getTicketInvite(queryBean);
        if (dataMap != null) {
            String corpCode = (String) dataMap.get("corpCode");
            String billCode = (String) dataMap.get("inviteCode");
            dataMap.put("flowDetailList", taskDao.queryDetail(corpCode, billCode));
        }
        return dataMap;
    }

    // Same enrichment as getTicketInvite, applied to the DAO's register query; a null result skips
    // the history lookup.
    public Map<String, Object> getTicketInviteRegister(QueryBean queryBean) {
        Map<String, Object> dataMap = ticketDao.getTicketInviteRegister(queryBean);
        if (dataMap != null) {
            String corpCode = (String) dataMap.get("corpCode");
            String billCode = (String) dataMap.get("inviteCode");
            dataMap.put("flowDetailList", taskDao.queryDetail(corpCode, billCode));
        }
        return dataMap;
    }

    // Takes the first row of queryInviteInfo and decorates that map in place: split interest
    // payers for discount applications, subject balances when a budget subject is attached, and
    // the approval history. With no rows it returns an empty HashMap rather than null.
    public Map<String, Object> getInviteTicket(QueryBean queryBean) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        List<Map> invList = ticketDao.queryInviteInfo(queryBean);
        if (invList != null && invList.size() > 0) {
            dataMap = invList.get(0);
            // actionType 51 is the discount application checked by disCountParamCheck. Only
            // interestType 2 (split payment) stores extra InterestDetail rows, so the lookup is
            // skipped for other payment types. Both values are compared through their text form
            // because the map value type is not fixed.
            if ("51".equals(dataMap.get("actionType") + "")) {
                //关联利益相关人员
                Integer interestType = CheckUtil.getInteger(dataMap.get("interestType")+"");
                if(interestType != null && interestType == 2) {
                    List<InterestDetail> interestUserList = queryInterestDetailList(queryBean.getCorpCode(),(String)dataMap.get("inviteUUID"));
                    if(interestUserList != null && interestUserList.size() > 0) {
                        dataMap.put("interestUserList",interestUserList);
                        // interestUserSize counts the payer named on the invite itself plus the
                        // split rows; for example, two split rows give "3".
                        dataMap.put("interestUserSize",String.valueOf(interestUserList.size()+1));
                    }
                }
            }
            String corpCode = (String) dataMap.get("corpCode");
            String billCode = (String) dataMap.get("inviteCode");

            // Budget balances are attached only when the invite names a subject, and they are read
            // for the ticket's holder unit (ticketUnitCode), not the applicant's unit.
            String subjectCode = (String) dataMap.get("subjectCode");
            if (CheckUtil.isNotEmpty(subjectCode)) {
                String unitCode = (String) dataMap.get("ticketUnitCode");
                // statusNumber=1 is added to the caller's QueryBean, so the bean comes back
                // changed. Only the first cycle row returned picks the cycle type used for the
                // balance lookup.
                queryBean.addParam("statusNumber", 1);
                List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
                if (cycleList != null && cycleList.size() > 0) {
                    Map cycle = cycleList.get(0);
                    Integer cycleType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
                    // The balance period is located by the ticket's issue date (ticketDate), not
                    // by the application date.
                    Date cycleDate = (Date) dataMap.get("ticketDate");
                    dataMap.put("subjectBalanceList", taskDao.querySubjectBalance(corpCode, unitCode, subjectCode, cycleType, cycleDate));
                }
            }
            dataMap.put("flowDetailList", taskDao.queryDetail(corpCode, billCode));
        }
        return dataMap;
    }

    // Locks or unlocks one ticket. Both type and ticketUUID are required. The ticket is looked up
    // through the caller's corporation and user, so a ticket the user cannot see behaves like a
    // missing one. Only type "lock" changes anything; any other type passes the checks and returns
    // without a write.
    public void manageTicket(Map<String, String> paramMap, UserBean userBean) {
        String type = paramMap.get("type");
        String ticketUUID = paramMap.get("ticketUUID");
        if (!CheckUtil.isEmpty(ticketUUID) && !CheckUtil.isEmpty(type)) {
            QueryBean queryBean = new QueryBean();
            queryBean.setCorpCode(userBean.getCorpCode());
            queryBean.setUserCode(userBean.getUserCode());
            queryBean.addParam("ticketUUID", ticketUUID);
            List<TicketInfo> ticketList = ticketDao.queryTicketInfoEntity(queryBean);
            if (ticketList == null || ticketList.size() == 0) {
                throw new BusinessException("请确认当前票据信息是否正确!");
            }
            TicketInfo ticketInfo = ticketList.get(0);

            // A ticket with a pending action (awaitAction) or a pending application (applyAction)
            // is inside a running flow, so its lock flag may not change underneath it.
            if (ticketInfo.getAwaitAction() != 0 || ticketInfo.getApplyAction() != 0) {
                throw new BusinessException("票据:" + ticketInfo.getTicketCode() + "已在处理中,禁止锁定或解锁！");
            }
            // Only tickets in status 21 or 3 may change lock state. The same pair of statuses
            // gates updateTicketInfo and the type-4 branch of checkUpdateInviteParam.
            if (ticketInfo.getTicketStatus() != 21 && ticketInfo.getTicketStatus() != 3) {
                throw new BusinessException("票据:" + ticketInfo.getTicketCode() + "非开立或本地库存状态，不能修改票据锁定状态信息");
            }
            if (type.equals("lock")) {
                Integer value = CheckUtil.getInteger(paramMap.get("value"));
                // value is 1 to lock and 0 to unlock; a missing value stops here.
                if (CheckUtil.isEmpty(value)) {
                    throw new BusinessException("数据异常!");
                }
                // Repeating the current state is refused: locking a locked ticket or unlocking an
                // unlocked one throws, so the trace records only real changes.
                if (ticketInfo.getLockedFlag() == 1 && value == 1) {
                    throw new BusinessException("票据:" + ticketInfo.getTicketCode() + "已被锁定");
                }
                if (ticketInfo.getLockedFlag() == 0 && value == 0) {
                    throw new BusinessException("票据:" + ticketInfo.getTicketCode() + "已被解锁");
                }
                ticketInfo.setLockedFlag(value);
                ticketDao.update(ticketInfo);
                // The trace text names the action: value 0 is logged as an unlock and any other
                // value as a lock.
                String info = "锁定";
                if (value == 0) {
                    info = "解锁";
                }
                ticketDao.insertTraceInfo(userBean, "ticket_ticket_lock", TraceUtil.MODIFY, new StringBuilder().append("用户：")
                        .append(userBean.getUserName()).append("对票据：").append("(").append(ticketInfo.getTicketCode())
                        .append(")").append("进行了：").append(info).append("操作！").toString());
            }
        } else {
            throw new BusinessException("请选择一条有效票据");
        }
    }

    // Withdraws (type "cancel") or voids (type "delete") one application, and only its applicant
    // may do either. Any other type skips both branches but still reaches the final update, which
    // then saves the entity unchanged. Budget reservations made on submission are released only on
    // cancel.
    public void manageApply(Map<String, String> paramMap, UserBean userBean) {
        String type = paramMap.get("type");
        String id = paramMap.get("inviteUUID");
        String corpCode = userBean.getCorpCode();
        String userCode = userBean.getUserCode();

        if (id == null) {
            throw new EntityLostException();
        }
        TicketInvite ticketInvite = ticketDao.getEntityByID(TicketInvite.class,corpCode,"inviteUUID",id);
        if (ticketInvite == null) {
            throw new BusinessException("申请单异常，请重试!");
        }
        // Ownership is checked against the invite's stored userCode, so another user in the same
        // corporation cannot withdraw or void it.
        if (!ticketInvite.getUserCode().equals(userCode)) {
            throw new BusinessException("非单据申请人禁止操作该申请单");
        }
        int inviteStatus = ticketInvite.getInviteStatus();
        if ("cancel".equals(type)) {
            // Cancel needs status 10 (waiting for approval) and moves the application to 30, one
            // of the two states updateTickeInvite accepts for re-editing.
            if (inviteStatus != 10) {
                throw new BusinessException("单据状态错误,只有等待审核的单据没有审核记录时才能撤销");
            }
            // On cancel the DAO receives the invite before its status changes. The flow is then
            // cancelled by inviteCode, the same bill code that startFlow received.
            ticketDao.inviteBackTicketChange(ticketInvite);
            taskDao.cancelFlow(corpCode,ticketInvite.getInviteCode(),userCode);
            ticketInvite.setInviteStatus(30);
            //添加日志记录
            ticketDao.insertTraceInfo(userBean, CheckUtil.traceTicketType(ticketInvite.getActionType()), TraceUtil.CANCEL, "撤销申请：申请单号" + ticketInvite.getInviteCode());
        }else if("delete".equals(type)) {
            // Void needs status 20 (sent back) or 30 (cancelled) and ends at 40. The flow code
            // comes from the first flow detail row found for the invite code and the applicant
            // unit; with no row, no flow is voided.
            if (inviteStatus != 20 && inviteStatus != 30) {
                throw new BusinessException("单据状态错误,只有审核打回和撤销的单据才能作废");
            }
            ticketInvite.setInviteStatus(40);
            //调用流程接口 作废流程
            List<Map> detailList = flowDao.queryFlowDetail(userBean.getCorpCode(),ticketInvite.getInviteCode(),ticketInvite.getUnitCode());
            if(detailList != null && detailList.size() > 0) {
                taskDao.VoidFlowEntity(userBean.getCorpCode(),(String) detailList.get(0).get("flowCode"),ticketInvite.getInviteCode());
            }
            // On this path the status is already 40 when inviteBackTicketChange receives the
            // invite, unlike on cancel.
            ticketDao.inviteBackTicketChange(ticketInvite);
            //添加日志记录
            ticketDao.insertTraceInfo(userBean, CheckUtil.traceTicketType(ticketInvite.getActionType()), TraceUtil.DISCARD, "作废申请：申请单号" + ticketInvite.getInviteCode());
        }
        // Releasing the budget mirrors createBudgetTransit: a type 41 application reserved its
        // transit under the invite's inviteUUID, so that key removes it. cancelBudgetCount then
        // runs once per active cycle type with the invite's money, ticket date, unit and subject,
        // undoing what checkControlFlag and updateFatherMoney added.
        if ("cancel".equals(type) && ticketInvite.getActionType() == 41) {
            String inviteUUID = ticketInvite.getInviteUUID();
            ticketDao.deleteBudgetTransit(inviteUUID, corpCode);
            //释放对应预算数据
            Double ticketMoney = ticketInvite.getTicketMoney();
            Date createDate = ticketInvite.getTicketDate();
            QueryBean queryBean = new QueryBean();
            queryBean.setCorpCode(userBean.getCorpCode());
            queryBean.setCount(0);
            queryBean.addParam("statusCode", 1);
            List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
            for (Map cycle : cycleList) {
                Integer cycleType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
                ticketDao.cancelBudgetCount(ticketMoney, createDate, cycleType, ticketInvite.getCorpCode(), ticketInvite.getTicketUnitCode(), ticketInvite.getSubjectCode());
            }
        }
        if ("cancel".equals(type) && ticketInvite.getActionType() == 1 && CheckUtil.isNotEmpty(ticketInvite.getSubjectCode())) {
            // A type 1 (issue request) reservation is stored under the ticket's ticketUUID with
            // billType 1, so the ticket key is read here despite the variable name. The subject
            // condition skips applications that never reserved.
            String inviteUUID = ticketInvite.getTicketUUID();
            ticketDao.deleteBudgetTransit(inviteUUID, corpCode);
            //释放对应预算数据
            Double ticketMoney = ticketInvite.getTicketMoney();
            Date createDate = ticketInvite.getTicketDate();
            QueryBean queryBean = new QueryBean();
            queryBean.setCorpCode(userBean.getCorpCode());
            queryBean.setCount(0);
            queryBean.addParam("statusCode", 1);
            List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
            for (Map cycle : cycleList) {
                Integer cycleType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
                ticketDao.cancelBudgetCount(ticketMoney, createDate, cycleType, ticketInvite.getCorpCode(), ticketInvite.getTicketUnitCode(), ticketInvite.getSubjectCode());
            }
        }

        // A single update persists the status set above (30 for cancel, 40 for void).
        ticketDao.update(ticketInvite);

    }

    /**
     * Saves a changed issue application. The invite must exist in the user's corporation and a
     * ticketUUID must be given (else EntityLostException); the save is then the one of a changed
     * receive application (updateTickeInvite, with the invite's own action type): only the
     * applicant may change it, only when sent back (20) or cancelled (30); the form is copied
     * into the application and its bill (and the guarantee line balanceUUID, as on entry), and
     * the flow is resumed with the application waiting for approval (10).
     */
    public void updateEntityInfo(Map<String, String> paramMap, UserBean userBean) {
        String inviteUUID = paramMap.get("inviteUUID");
        if (inviteUUID == null) {
            throw new EntityLostException();
        }
        // The lookup is by primary key, and an invite of another corporation is reported as
        // missing rather than as forbidden.
        TicketInvite entity = ticketDao.getEntity(TicketInvite.class, inviteUUID);
        if (entity == null || !entity.getCorpCode().equals(userBean.getCorpCode())) {
            throw new EntityLostException();
        }
        String ticketUUID = paramMap.get("ticketUUID");
        if (ticketUUID == null) {
            throw new EntityLostException();
        }
        entity.setBalanceUUID(paramMap.get("balanceUUID"));// 保证金流水号
        // updateTickeInvite reads actionType from the map, not from the stored invite, to decide
        // whether to reset the display flag for types 3 and 30, so the stored type is copied into
        // the map here. String.valueOf keeps the map String-typed.
        paramMap.put("actionType", String.valueOf(entity.getActionType()));
        updateTickeInvite(paramMap, userBean);
    }

	
	// Files one batch application for several tickets from the unit side: type 21 hands tickets to
	// the bank for custody, and type 22 asks to take custody tickets back. All listed tickets are
	// re-read and checked before the invite is written. Each ticket becomes an InviteDetail, the
	// tickets get their pending action in one batch update, and a single approval flow is started
	// for the summed face value.
	public void insertOrgBatchInvite(Map<String, String> paramMap,UserBean userBean) {
		//检验参数
		if (CheckUtil.isEmpty(userBean.getUnitCode())) {
			throw new BusinessException("请先维护所属单位");
		}
		StringBuffer info = new StringBuffer();
		String ticketUUIDs = paramMap.get("ticketUUIDs");
		String actionDate = paramMap.get("actionDate");		
		String actionUser = paramMap.get("actionUser");
		String actionInfo = paramMap.get("actionInfo");
		int depositFlag = 0;
		// actionType must be numeric, because Integer.parseInt throws NumberFormatException for
		// null or text. Any value other than 21 or 22 leaves busiCode empty, and the request then
		// continues only if that code resolves to a BusiInfo row.
		int actionType = Integer.parseInt(paramMap.get("actionType"));
		String busiCode = "";
		if(actionType ==21){
			busiCode = "21";
		}
		if(actionType ==22){
			busiCode = "22";
		}
		//数据库查询
		BusiInfo busiInfo = busiDao.getBusiInfoByBusiCode(userBean.getCorpCode(), busiCode);
		if(busiInfo == null){
			throw new BusinessException("业务类型错误!");
		}		
		TicketInvite entity = TicketUtil.createTicketInvite(userBean,actionDate,actionUser,actionInfo);
		// The bank on the invite is the platform corporation found by the user's platCode. Its
		// name is read without a null check, so that row must exist.
		PlatCorpInfo platCorpInfo=ticketDao.getEntity(PlatCorpInfo.class, userBean.getPlatCode());
	//查询队列
		QueryBean queryBean= new QueryBean();
		queryBean.setCorpCode(userBean.getCorpCode());
		queryBean.setCount(0);
		queryBean.setUserCode(userBean.getUserCode());
		//填充申请单实体
		entity.setBusiCode(busiCode);
		entity.setActionType(actionType);
		entity.setBankName(platCorpInfo.getCorpName());
		entity.setBankCode(userBean.getPlatCode());
		entity.setTicketSign(0);
		// Unit-side applications here use invite code prefix "I"; the issuing paths
		// (insertTicketInfo, dealDeliverRevoke, updateHandleSuccess, updateMakeup) use "H".
		entity.setInviteCode(
				ticketDao.getInviteCode(userBean.getCorpCode(), "I"));//填充申请单号;
		//根据UUID 查询所用缓存中对应的票据数据
		queryBean.addParam("ticketUUIDs", ticketUUIDs);
		// actualFlag 1 limits the query to effective tickets. A listed UUID of a ticket that is
		// not yet effective drops out and trips the count check below.
		queryBean.addParam("actualFlag", 1);
		List<Map> ticketList = ticketDao.queryTicketReceive(queryBean);
		if(ticketList == null || ticketList.size()<1){
			throw new BusinessException("票据信息异常，请确认后重试!");
		}
		// Every requested UUID must come back. For example, "u1,u2,u3" with only two rows returned
		// fails. A repeated UUID also fails when the query returns each ticket once.
		if(ticketUUIDs.split(",").length!=ticketList.size()){
			throw new BusinessException("存在异常票据信息，请确认后重试!");
		}
		int awaitAction = actionType;
		// Custody (21) requires each ticket to be held locally (depositFlag 0), in unit stock
		// (status 21), unlocked, and idle: no pending awaitAction or applyAction, and auditFlag
		// not 1. The first failing ticket aborts the whole batch, and the message names its code.
		if(actionType==21){
			info.append("托管申请:申请单位:"+userBean.getUnitName()+",业务类型:"+busiInfo.getBusiName()+",托管票据号码:");
			for(Map map:ticketList){
			  if(CheckUtil.getIntegerObj(map.get("depositFlag")).intValue()==1){
				  throw new BusinessException("票据:"+map.get("ticketCode")+" 已托管!");
			  }
			  if(CheckUtil.getIntegerObj(map.get("ticketStatus")).intValue()!=21){
				  throw new BusinessException("票据:"+map.get("ticketCode")+" 不在单位库存!");  
			  }
			  if(CheckUtil.getIntegerObj(map.get("lockedFlag")).intValue()!=0){
				  throw new BusinessException("票据:"+map.get("ticketCode")+" 已被锁定!");  
			  }
			  if(CheckUtil.getIntegerObj(map.get("awaitAction")).intValue()!=0||
					  CheckUtil.getIntegerObj(map.get("auditFlag")).intValue()==1
					  ||CheckUtil.getIntegerObj(map.get("applyAction")).intValue()!=0){
				  throw new BusinessException("票据:"+map.get("ticketCode")+" 已被处理!");  
			  }
			  info.append(map.get("ticketCode")+",");
			}
		 }else
			 if(actionType==22){
				 info.append("取票申请:申请单位:"+userBean.getUnitName()+",业务类型:"+busiInfo.getBusiName()+",取票票据号码:");
				 for(Map map:ticketList){
					  if(CheckUtil.getIntegerObj(map.get("depositFlag")).intValue()==0){
						  throw new BusinessException("票据:"+map.get("ticketCode")+" 已在本地库存!");
					  }
					  if(CheckUtil.getIntegerObj(map.get("lockedFlag")).intValue()!=0){
						  throw new BusinessException("票据:"+map.get("ticketCode")+" 已被锁定!");  
					  }
					  if(CheckUtil.getIntegerObj(map.get("ticketStatus")).intValue()!=22){
						  throw new BusinessException("票据:"+map.get("ticketCode")+" 不在银行库存!");  
					  }
					  if(CheckUtil.getIntegerObj(map.get("awaitAction")).intValue()!=0
							  ||CheckUtil.getIntegerObj(map.get("applyAction")).intValue()!=0){
						  throw new BusinessException("票据:"+map.get("ticketCode")+" 已被处理!"); 
					  }
					  if(CheckUtil.getIntegerObj(map.get("auditFlag")).intValue()==1){
						  throw new BusinessException("票据:"+map.get("ticketCode")+" 已被处理!");  
					  }
					  info.append(map.get("ticketCode")+",");
			      }
				 // depositFlag is passed to updateBatchTicketTaskInfo below and reflects the
				 // tickets' current custody state: 0 for a custody request, 1 for a withdrawal
				 // request.
				 depositFlag = 1;
			 }
		ticketDao.insert(entity);
		info.append(",申请单号:"+entity.getInviteCode());
		info.append(",办理日期:"+actionDate);
		info.append(",办理内容:"+actionInfo);
		//3将申请明细放到list中 在循环执行
		Double totalMoney = 0d;
		List<InviteDetail> detailList = new ArrayList<InviteDetail>();
		InviteDetail detail = null;
		int i = 0;
		// Detail keys are the invite's UUID plus a zero-based index, for example X_0 and X_1, and
		// each detail targets one ticket in query order.
		for(Map ticket:ticketList){
			detail = new InviteDetail();
			detail.setInviteUUID(entity.getInviteUUID());
			detail.setDetailUUID(entity.getInviteUUID()+"_"+i);
			detail.setTargetUUID((String)ticket.get("ticketUUID"));
			detail.setCorpCode(userBean.getCorpCode());
			// Face values are parsed from the row text and summed, and the sum is the amount
			// passed to startFlow. For example, 100000.00 + 250000.00 gives 350000.0.
			totalMoney = CheckUtil.getDouble(String.valueOf(ticket.get("ticketMoney")))+totalMoney;
			detailList.add(detail);
			i++;
		}
		for(InviteDetail details : detailList){
			ticketDao.insert(details);
		}
		//批量修改库存缓存中的待处理信息
		ticketDao.updateBatchTicketTaskInfo(CheckUtil.getInHql(joinTicketUUIDs(ticketList)), depositFlag,actionType,0,1);
		// The flow starts at status 10 for the invite's business code and unit, with inviteCode as
		// the bill code that later flow lookups use.
		taskDao.startFlow(entity.getCorpCode(),
				entity.getBusiCode(),
				entity.getUnitCode(),
				userBean.getUserCode(),
				10, 
				entity.getInviteCode(), 
				totalMoney);
		//执行操作日志 
		ticketDao.insertTraceInfo(userBean, CheckUtil.traceTicketType(actionType), 
				TraceUtil.CREATE, info.toString());
	}

	// Joins the ticketUUID of each row with commas in row order; rows u1 and u2 give "u1,u2", and
	// an empty list gives an empty string.
	private String joinTicketUUIDs(List<Map> ticketList) {
		StringBuilder uuids = new StringBuilder();
		for (Map ticket : ticketList) {
			if (uuids.length() > 0) {
				uuids.append(",");
			}
			uuids.append((String) ticket.get("ticketUUID"));
		}
		return uuids.toString();
	}

	// Records the bank side's confirmation of a unit's withdrawal request (23) or custody request
	// (24) for several tickets, with actionFlag as the entered result. The invite is inserted
	// first; the tickets are then re-read and checked, so a failed check throws after that insert.
	// Like the unit-side batch, it writes one detail per ticket, marks the tickets in one update,
	// starts one flow and logs a trace.
	public void insertBankBatchInvite(Map<String, String> paramMap, UserBean userBean) {
		//检验参数
		if (CheckUtil.isEmpty(userBean.getUnitCode())) {
			throw new BusinessException("请先维护所属单位");
		}
		String ticketUUIDs = paramMap.get("ticketUUIDs");
		String actionInfo = paramMap.get("actionInfo");
		String actionUser = paramMap.get("actionUser");
		String actionDate = paramMap.get("actionDate");
		Integer actionFlag = Integer.parseInt(paramMap.get("actionFlag"));
		int depositFlag = 0;
		int actionType=Integer.parseInt(paramMap.get("actionType"));
		if(CheckUtil.isEmpty(ticketUUIDs)){
			throw new BusinessException("请至少选择一条票据信息!");
		}
		if(CheckUtil.isEmpty(actionFlag)){
			throw new BusinessException("办理结果不能为空!");
		}				
		//获取业务类型
		String busiCode=null;
		// Only 23 and 24 map to a business code. For any other type busiCode stays null, and the
		// request stops at the business lookup or at the unknown-operation branch further down.
		if(actionType==23){
			busiCode = "23";
		}if(actionType==24){
			busiCode = "24";
		}		
		//按照业务类型 + 公司code 获取业务类型实体
		BusiInfo busiInfo = busiDao.getBusiInfoByBusiCode(userBean.getCorpCode(), busiCode);
		if(busiInfo==null){
			throw new BusinessException("业务类型错误!");
		}
		//校验完毕 
		TicketInvite entity = TicketUtil.createTicketInvite(userBean,actionDate,actionUser,actionInfo);
	 
		PlatCorpInfo platCorpInfo = ticketDao.getEntity(PlatCorpInfo.class, userBean.getCorpCode());
		entity.setActionType(actionType);
		entity.setBusiCode(busiCode);
		entity.setTicketSign(0);
		entity.setActionFlag(actionFlag);
		entity.setInviteCode(ticketDao.getInviteCode(userBean.getCorpCode(), "I"));//填充申请单号;
		/**
* 					申请书实体封装好了  执行添加操作
*/
		ticketDao.insert(entity);
		/**
* 					根据UUID查询所选票据信息
*/
	    StringBuffer info = new StringBuffer();
	    List<Map> ticketList =null ;
		QueryBean queryBean = new QueryBean();
		queryBean.setCorpCode(userBean.getCorpCode());
		queryBean.setCount(0);
		queryBean.setUserCode(userBean.getUserCode());
		// isOrgFlag "Y" is an extra filter for the DAO's ticket query on this path, on top of the
		// UUID list and actualFlag 1.
		queryBean.addParam("isOrgFlag", "Y");
		queryBean.addParam("ticketUUIDs", ticketUUIDs);
		queryBean.addParam("actualFlag", 1);
		ticketList = ticketDao.queryTicketReceive(queryBean);		
		if(ticketList == null || ticketList.size()<1){
			throw new BusinessException("票据信息异常，请确认后重试!");
		}
		if(ticketUUIDs.split(",").length!=ticketList.size()){
			throw new BusinessException("存在异常票据信息，请确认后重试!");
		}
		// Withdrawal confirmation (23) accepts only idle tickets (awaitAction 0) in status 24 that
		// are still awaiting approval (auditFlag not 0), are in custody (depositFlag 1), and whose
		// pending application is the unit's withdrawal request (applyAction 22). Anything else
		// throws, naming the first failing ticket.
		if(actionType==23){
			info.append("提票确认:申请单位:"+userBean.getUnitName()+",业务类型:"+busiInfo.getBusiName()+",提票票据号码:");
			for(Map map:ticketList){
				if(CheckUtil.getIntegerObj(map.get("awaitAction")).intValue()==0
						&&CheckUtil.getIntegerObj(map.get("ticketStatus")).intValue()==24){
					  if(CheckUtil.getIntegerObj(map.get("auditFlag")).intValue()==0){
						  throw new BusinessException("票据:"+map.get("ticketCode")+" 已通过审批!");
					  }
					  if(CheckUtil.getIntegerObj(map.get("depositFlag")).intValue()!=1){
						  throw new BusinessException("票据:"+map.get("ticketCode")+" 已提票!");  
					  }
					  if(CheckUtil.getIntegerObj(map.get("applyAction")).intValue()!=22){
						  throw new BusinessException("票据:"+map.get("ticketCode")+" 已被处理!");  
					  }
					  info.append(map.get("ticketCode")+",");
			      }else{
			    	  throw new BusinessException("票据:"+map.get("ticketCode")+" 不可提票!"); 
			      }
				}
				// As in insertOrgBatchInvite, depositFlag carries the tickets' current custody
				// state to the batch update: 1 for withdrawal confirmations, 0 for custody
				// confirmations.
				depositFlag = 1;
		}else if(actionType==24){
			info.append("托管确认:申请单位:"+userBean.getUnitName()+",业务类型:"+busiInfo.getBusiName()+",入库票据号码:");
			for(Map map:ticketList){
			   if(CheckUtil.getIntegerObj(map.get("awaitAction")).intValue()==0
				   &&CheckUtil.getIntegerObj(map.get("ticketStatus")).intValue()==23){
				  if(CheckUtil.getIntegerObj(map.get("applyAction")).intValue()!=21){
					  throw new BusinessException("票据:"+map.get("ticketCode")+" 已被处理!");  
				  }
				  if(CheckUtil.getIntegerObj(map.get("depositFlag")).intValue()!=0){
					  throw new BusinessException("票据:"+map.get("ticketCode")+" 已托管!");
				  }
				  if(CheckUtil.getIntegerObj(map.get("auditFlag")).intValue()==0){
					  throw new BusinessException("票据:"+map.get("ticketCode")+" 已通过审批!");
				  }
				  info.append(map.get("ticketCode")+",");
				}else{
					throw new BusinessException("票据:"+map.get("ticketCode")+" 不满足托管条件，请刷新后重试!");
				}
			}
		}else{
			 throw new BusinessException("未知操作,请确认后重试!");
		}
		info.append("申请单号:"+entity.getInviteCode());
		info.append(",备注信息:"+actionInfo);
		//3将申请明细放到list中 在循环执行
		Double totalMoney = 0d;
		List<InviteDetail> detailList = new ArrayList<InviteDetail>();
		InviteDetail detail = null;
		int i = 0;
		for(Map ticket:ticketList){
			detail = new InviteDetail();
			detail.setInviteUUID(entity.getInviteUUID());
			detail.setDetailUUID(entity.getInviteUUID()+"_"+i);
			detail.setCorpCode(userBean.getCorpCode());
			// ticketUUIDs was already required to be non-empty above, so this test holds and every
			// detail gets its ticket.
			if(CheckUtil.isNotEmpty(ticketUUIDs)){
				detail.setTargetUUID((String)ticket.get("ticketUUID"));
			}
			totalMoney = CheckUtil.getDouble(String.valueOf(ticket.get("ticketMoney")))+totalMoney;
			detailList.add(detail);
			i++;
		}
		for(InviteDetail details : detailList){
			ticketDao.insert(details);
		}
		//批量修改库存缓存中的待处理信息
		ticketDao.updateBatchTicketTaskInfo(CheckUtil.getInHql(joinTicketUUIDs(ticketList)), depositFlag,actionType,0,1);
		taskDao.startFlow(entity.getCorpCode(),
				entity.getBusiCode(),
				entity.getUnitCode(),
				userBean.getUserCode(),
				10, 
				entity.getInviteCode(), 
				totalMoney);
		//执行操作日志 
		ticketDao.insertTraceInfo(userBean, CheckUtil.traceTicketType(actionType), 
				TraceUtil.CREATE, info.toString());
		}


	/**
	 * 修改票据信息
	 * @param paramMap
	 * @param userBean
	 */
	public void updateTicketInfo(Map<String, String> paramMap,
			UserBean userBean) {
		/**1.判断当前用户是否维护所在单位*/
		if (CheckUtil.isEmpty(userBean.getUnitCode())) {
			throw new BusinessException("请先维护当前用户所属单位!");
		}
		// Files a change application for one ticket, which must be unlocked, idle and in status 21
		// or 3. The new field values are written straight onto the ticket through
		// publicInvTicketInSet as well as onto a new invite. The ticket is flagged with pending
		// action 4, and a flow is started for the face value.
		String actionUser = paramMap.get("actionUser");
		String actionDate = paramMap.get("actionDate");
		String ticketUUID = paramMap.get("ticketUUID");
		if(CheckUtil.isEmpty(ticketUUID)){
			throw new BusinessException("当前修改票务异常，请重试!");
		}
		// 初始化查询
		QueryBean queryBean = new QueryBean();
		queryBean.setCorpCode(userBean.getCorpCode());
		queryBean.setUserCode(userBean.getUserCode());
		// Count 1 asks the DAO for a single row, and only that first row is used.
		queryBean.setCount(1);
		queryBean.addParam("ticketUUID", ticketUUID);
		@SuppressWarnings("unchecked")
		List<TicketInfo> ticketList= ticketDao.queryTicketInfoEntity(queryBean);
		//根据条件查询
		if(ticketList ==null || ticketList.size() == 0){
			throw new BusinessException("请确认当前票据信息是否正确!");
		}
		TicketInfo ticketInfo=ticketList.get(0);
		if(ticketInfo.getLockedFlag() == 1){
			throw new BusinessException("票据:"+ticketInfo.getTicketCode()+"已经锁定，请解锁后再修改");
		}
		if(ticketInfo.getAwaitAction() != 0  || ticketInfo.getApplyAction() != 0){
			throw new BusinessException("票据:"+ticketInfo.getTicketCode()+"已被处理！");
		}
		//票据状态为：单位开立、本地库存才能使用补添功能
		if(ticketInfo.getTicketStatus() != 21  && ticketInfo.getTicketStatus() != 3){
			throw new BusinessException("票据:"+ticketInfo.getTicketCode()+"非开立或本地库存状态，不能修改票据信息");
		}
		
		// The invite gets an empty actionInfo, a fresh "I" code and actionFlag 1.
		TicketInvite invite = TicketUtil.createTicketInvite(userBean, actionDate,
				actionUser, "");
		invite.setInviteCode(ticketDao
				.getInviteCode(userBean.getCorpCode(), "I"));
		invite.setActionFlag(1);
		
		// checkUpdateTicketParam copies the invite's current attachment onto the ticket before the
		// attachment below is chosen. The two lines after the attachment step copy the final
		// choice onto the ticket again.
		String info = checkUpdateTicketParam(ticketInfo,invite,paramMap);
		
		//获取附件
		String attachName = paramMap.get("attachName");
		String attachFile = paramMap.get("attachFile");
		Integer attachUUID = CheckUtil.getInteger(paramMap.get("attachUUID"));
		// A new upload (name and file) is stored first. Otherwise a name with an existing
		// attachUUID keeps that file. With neither, the invite and the ticket carry whatever
		// attachment the invite already had.
		if (CheckUtil.isNotEmpty(attachName) && CheckUtil.isNotEmpty(attachFile)) {// 新建附件 
			AttachInfo attach = attachDao.insertAttach(
					userBean, attachName,
					attachFile,
					"ticketTicketMakeUp");
			invite.setAttachUUID(attach.getLinkUUID());
			invite.setAttachName(attachName);
		}else if(CheckUtil.isNotEmpty(attachName) &&CheckUtil.isNotEmpty(attachUUID)){///附件信息不发生改变
			invite.setAttachUUID(attachUUID);
			invite.setAttachName(attachName);
		}
		ticketInfo.setAttachUUID(invite.getAttachUUID());
		ticketInfo.setAttachName(invite.getAttachName());
		ticketDao.insert(invite);
		ticketDao.update(ticketInfo);
		
		// The single detail uses suffix _1, unlike the batch paths that count from _0, and carries
		// the invite's face value.
		InviteDetail detail = new InviteDetail();
		detail.setDetailUUID(invite.getInviteUUID()+"_1");
		detail.setInviteUUID(invite.getInviteUUID());
		detail.setTargetUUID(ticketInfo.getTicketUUID());
		detail.setCorpCode(userBean.getCorpCode());
		detail.setTicketMoney(invite.getTicketMoney());
		ticketDao.insert(detail);
		// The flow runs under the ticket's holder unit (ticketUnitCode), which
		// publicInvTicketInSet set.
		taskDao.startFlow(invite.getCorpCode(), invite.getBusiCode(),
				invite.getTicketUnitCode(), userBean.getUserCode(), 10,
				invite.getInviteCode(), invite.getTicketMoney());
		//执行操作日志 
		ticketDao.insertTraceInfo(userBean, "ticket_ticket_makeup", 
				TraceUtil.MODIFY, "票据修改："+info);
	}


    // Resubmits an application that was sent back or cancelled. The applicant's edits are
    // validated and applied through checkUpdateInviteParam, and the status returns to 10 with
    // today's date. Budget reservation is redone for types 1 and 41 when control is on, and the
    // paused flow is resumed rather than restarted.
    public void updateTickeInvite(Map<String, String> paramMap, UserBean userBean) {
        //1.单位参数校验
        if (CheckUtil.isEmpty(userBean.getUnitCode())) {
            throw new BusinessException("请先维护当前用户所属单位!");
        }
        String inviteUUID = paramMap.get("inviteUUID");
        String actionType = paramMap.get("actionType");
        // For types 3 and 30 the display flag is reset through the DAO before any other check,
        // using the action type from the map; actionType must therefore be present.
        if (actionType.equals("3") || actionType.equals("30")) {
            String corpCode = userBean.getCorpCode();
            ticketDao.updateDisplayFlag(corpCode, inviteUUID);
        }
        //2.修改参数校验
        TicketInvite invite = ticketDao.getEntity(TicketInvite.class, inviteUUID);
        if (invite == null) {
            throw new BusinessException("获取申请表失败，请重新选择后重试!");
        }
        // Only status 20 (sent back) or 30 (cancelled) may be edited; manageApply's cancel
        // produces 30.
        if ((invite.getInviteStatus().intValue() != 20) && (invite.getInviteStatus().intValue() != 30)) {
            throw new BusinessException("只有申请打回或者申请撤销的单据才能进行修改!");
        }
        if (!invite.getUserCode().equals(userBean.getUserCode())) {
            throw new BusinessException("只有申请人才能修改自己的申请单据!");
        }
        String attachName = paramMap.get("attachName");
        String attachFile = paramMap.get("attachFile");
        Integer attachUUID = CheckUtil.getInteger(paramMap.get("attachUUID"));
        // The attachment is cleared first, so a resubmission with neither a new upload nor an
        // attachUUID drops the old attachment.
        invite.setAttachUUID(null);
        invite.setAttachName(null);
        if (CheckUtil.isNotEmpty(attachName) && CheckUtil.isNotEmpty(attachFile)) {
            AttachInfo attach = attachDao.insertAttach(userBean, attachName, attachFile, "ticketTicketMakeUp");
            invite.setAttachUUID(attach.getLinkUUID());
            invite.setAttachName(attachName);
        } else if (CheckUtil.isNotEmpty(attachName) && CheckUtil.isNotEmpty(attachUUID)) {
            invite.setAttachUUID(attachUUID);
            invite.setAttachName(attachName);
        }
        String info = checkUpdateInviteParam(invite, paramMap, userBean);
        // Status 10 is set only after validation succeeds, and it matches the initial status
        // passed to startFlow and resumeFlow.
        invite.setInviteStatus(10);
        invite.setInviteDate(DateUtil.getDate());

        //预算控制
        if ((invite.getActionType().intValue() == 1) || (invite.getActionType().intValue() == 41)) {
            String defineCode = "ticket_control";
            // The corporation-level "ticket_control" setting decides budget handling. The returned
            // map is read without a null check, so the setting row must exist. "Y" with a subject
            // reserves budget; any other value refuses a subject, and the subject is blanked when
            // absent.
            Map<String, Object> dataMap = budgetUnitDao.queryIsControlBudget(userBean.getCorpCode(), defineCode);
            String defineValue = (String) dataMap.get("defineValue");
            if ("Y".equals(defineValue)) {//启用预算控制
                if (CheckUtil.isNotEmpty(invite.getSubjectCode())) {//有预算科目
                    //封装对象，插入预算中间表
                    checkControlFlag(invite, paramMap);
                    // A new BudgetTransit is inserted on each resubmission. manageApply's cancel
                    // deletes reservations by the same key: inviteUUID for type 41, ticketUUID for
                    // type 1.
                    BudgetTransit budgetTransit = new BudgetTransit();
                    createBudgetTransit(budgetTransit, invite);
                    ticketDao.insert(budgetTransit);
                }
            } else {//不启用预算控制
                if (CheckUtil.isNotEmpty(invite.getSubjectCode())) {//有预算科目
                    throw new BusinessException("当前单据不能挂接预算，请刷新页面，重新制单或修改系统参数");
                } else {
                    invite.setSubjectCode("");
                }
            }
        }

        ticketDao.update(invite);
        // resumeFlow receives the same kind of arguments as the original startFlow, including the
        // possibly changed face value.
        taskDao.resumeFlow(invite.getCorpCode(), invite.getBusiCode(), invite.getTicketUnitCode(), userBean.getUserCode(), 10, invite.getInviteCode(), invite.getTicketMoney());
        //记录流水
        ticketDao.insertTraceInfo(userBean, "ticket_ticket_makeup", TraceUtil.MODIFY, "申请单修改提交修改：" + info);
    }

    /**
     * 票据修改新增业务参数检查赋值操作
     */
    private String checkUpdateTicketParam(TicketInfo ticketInfo, TicketInvite invite, Map<String, String> paramMap) {
        StringBuffer info = new StringBuffer();
        // The ticket is flagged as changed: auditFlag 1 and pending action 4. The invite takes
        // that 4 as its action type before publicInvTicketInSet runs, so the checks there treat it
        // as neither type 1 nor type 2, and the ticket code and all payer and payee fields are
        // required.
        ticketInfo.setAuditFlag(1);//设置变更标志
        ticketInfo.setAwaitAction(4);
        invite.setTicketSign(ticketInfo.getTicketSign());
        invite.setActionType(ticketInfo.getAwaitAction());
        // Business code 16 is the same one updateMakeup uses for action 4.
        invite.setBusiCode("16");
        invite.setTicketUUID(ticketInfo.getTicketUUID());
        invite.setPledgeBalanceFlag(0);
        //公共参数赋值
        publicInvTicketInSet(ticketInfo, invite, paramMap, info);
        // Pledge flag and action type are forced again after publicInvTicketInSet, so nothing in
        // the form can change them.
        invite.setPledgeFlag(0);//其他业务置为0
        invite.setActionType(4);//设置当前为修改票据
        return info.toString();
    }

    /**
     * 校验申请表数据
     */
    @SuppressWarnings("unchecked")
    private String checkUpdateInviteParam(TicketInvite invite, Map<String, String> paramMap, UserBean userBean) {
        StringBuffer info = new StringBuffer();
        // The stored action type picks the branch. Types 20, 4, 1 and 2 are single-ticket
        // applications whose ticket is edited directly. Every other type is a multi-ticket
        // application whose detail rows are rebuilt from ticketUUIDs.
        int actionType = invite.getActionType();
        String actionDate = paramMap.get("actionDate");
        // An empty actionDate keeps the previous date, while actionUser and actionInfo are
        // overwritten even when absent.
        if (CheckUtil.isNotEmpty(actionDate)) {
            invite.setActionDate(DateUtil.getDate(actionDate));
        }
        invite.setActionUser(paramMap.get("actionUser"));//流程经办人
        invite.setActionInfo(paramMap.get("actionInfo"));//办理内容
        if ((actionType == 20) || (actionType == 4) || (actionType == 1) || (actionType == 2)) {
            // 单张票据业务：直接校验并更新票据信息
            TicketInfo ticketInfo = ticketDao.getEntityByID(TicketInfo.class, invite.getCorpCode(),
                    "ticketUUID", invite.getTicketUUID());
            if (ticketInfo == null) {
                throw new BusinessException("获取票据信息异常，请确认后重试!");
            }
            // A locked ticket cannot be edited by any single-ticket resubmission.
            if (ticketInfo.getLockedFlag().intValue() == 1) {
                throw new BusinessException("票据:" + ticketInfo.getTicketCode() + "已经锁定，请解锁后再修改");
            }
            // Type 4 (change) repeats updateTicketInfo's entry checks: the ticket must be
            // effective (actualFlag 1), idle, and in status 21 or 3. It is then flagged with
            // pending action 4 again.
            if (actionType == 4) {
                if (ticketInfo.getActualFlag().intValue() != 1) {
                    throw new BusinessException("当前修改票据非有效票据！");
                }
                if (ticketInfo.getAwaitAction().intValue() != 0 || ticketInfo.getApplyAction().intValue() != 0) {
                    throw new BusinessException("票据:" + ticketInfo.getTicketCode() + "已被处理！");
                }
                if (ticketInfo.getTicketStatus().intValue() != 21 && ticketInfo.getTicketStatus().intValue() != 3) {
                    throw new BusinessException("票据:" + ticketInfo.getTicketCode() + "非开立或本地库存状态，不能修改票据信息");
                }
                ticketInfo.setAuditFlag(1);
                ticketInfo.setAwaitAction(4);
            } else if (actionType == 2) {
                // Type 2 (issue handling) needs an idle ticket in status 2 that is not awaiting
                // approval. The ticket is then flagged with pending action 2 and gets displayFlag
                // 1.
                if (ticketInfo.getAwaitAction().intValue() != 0 || ticketInfo.getAuditFlag().intValue() == 1) {
                    throw new BusinessException("当前票据已被处理！");
                }
                if (ticketInfo.getTicketStatus().intValue() != 2) {
                    throw new BusinessException("票据非开票办理中状态，不能进行开票办理操作!");
                }
                ticketInfo.setAuditFlag(1);
                ticketInfo.setDisplayFlag(1);
                ticketInfo.setAwaitAction(2);
            } else {
                // Types 20 and 1 use displayFlag as the in-progress marker: a ticket already at 1
                // is refused, and otherwise it is set to 1 for the resubmission.
                if (ticketInfo.getDisplayFlag().intValue() == 1) {
                    throw new BusinessException("票据:" + ticketInfo.getTicketCode() + "正在处理中");
                }
                ticketInfo.setDisplayFlag(1);
            }
            // Applies only to receive applications (20) by users with userFlag 1. ticketInit 1
            // makes the platform corporation the custody bank, and any other value clears the bank
            // fields. A null userBean skips this step.
            if (actionType == 20 && userBean != null && userBean.getUserFlag().intValue() == 1) {
                Integer ticketInit = CheckUtil.getInteger(paramMap.get("ticketInit"));
                if (ticketInit == null) {
                    throw new FieldNullException("是否托管");
                }
                if (ticketInit.intValue() == 1) {
                    PlatCorpInfo platCorp = ticketDao.getEntity(PlatCorpInfo.class, userBean.getPlatCode());
                    invite.setBankCode(platCorp.getCorpCode());
                    invite.setBankName(platCorp.getCorpName());
                } else {
                    invite.setBankName("");
                    invite.setBankCode("");
                }
            }
            // The shared field copier writes the form onto both the invite and the ticket, and the
            // ticket row is saved at once.
            publicInvTicketInSet(ticketInfo, invite, paramMap, info);
            ticketDao.update(ticketInfo);
        } else {
            // Transfer-type fields: type 40 needs a counterparty name and type 30 a receiving bank
            // code. Both types store bankCode and bankName as given.
            if (actionType == 30 || actionType == 40) {
                String bankCode = paramMap.get("bankCode");
                String bankName = paramMap.get("bankName");
                if (CheckUtil.isEmpty(bankName) && actionType == 40) {
                    throw new BusinessException("未选择后手");
                }
                if (CheckUtil.isEmpty(bankCode) && actionType == 30) {
                    throw new BusinessException("未选择签收银行");
                }
                invite.setBankCode(bankCode);
                invite.setBankName(bankName);
            }
            // Type 50 requires a bank code but stores only discountFlag, which must parse as an
            // integer.
            if (actionType == 50) {
                String discountFlag = paramMap.get("discountFlag");
                String bankCode = paramMap.get("bankCode");
                String bankName = paramMap.get("bankName");
                if (CheckUtil.isEmpty(bankCode)) {
                    throw new BusinessException("未选择签收银行");
                }
                invite.setDiscountFlag(Integer.parseInt(discountFlag));
            }
            // Types 23, 24, 31 and 61 carry only the entered result flag, which must parse as an
            // integer.
            if (actionType == 24 || actionType == 23 || actionType == 31 || actionType == 61) {
                String actionFlag = paramMap.get("actionFlag");
                invite.setActionFlag(Integer.parseInt(actionFlag));
            }
            // Type 60 requires the receiving party code and a due date, and it also stores the
            // account code as given.
            if (actionType == 60) {
                String bankCode = paramMap.get("bankCode");
                String bankName = paramMap.get("bankName");
                String accountCode = paramMap.get("accountCode");
                String debtsDate = paramMap.get("debtsDate");
                if (CheckUtil.isEmpty(bankCode)) {
                    throw new BusinessException("未选择签收单位");
                }
                if (CheckUtil.isEmpty(debtsDate)) {
                    throw new BusinessException("未选择到期日期");
                }
                invite.setBankCode(bankCode);
                invite.setBankName(bankName);
                invite.setAccountCode(accountCode);
                invite.setDebtsDate(DateUtil.getDate(debtsDate));
            }

            if (actionType == 63) {// 质押解除
                String debtsDate = paramMap.get("debtsDate");
                if (CheckUtil.isEmpty(debtsDate)) {
                    throw new BusinessException("质押解除日期不能为空");
                }
                invite.setDebtsDate(DateUtil.getDate(debtsDate));
            }
            // Validity change (81): with actionFlag 1, the new period, pledge rate, added pledge
            // amount (changeMoney) and total are required and stored, while bondMoney is stored
            // without being required. With any other flag, all six fields are cleared.
            if (actionType == 81) {//有效期变更
                Integer actionFlag = Integer.parseInt(paramMap.get("actionFlag"));
                invite.setActionFlag(actionFlag);
                if (actionFlag.intValue() == 1) {
                    String startDate = paramMap.get("startDate");
                    String endDate = paramMap.get("endDate");
                    if (CheckUtil.isEmpty(startDate)) {
                        throw new BusinessException("未选择有效期开始日期");
                    }
                    if (CheckUtil.isEmpty(endDate)) {
                        throw new BusinessException("未选择有效期截止日期");
                    }
                    String pledgeScale = paramMap.get("pledgeScale");
                    if (CheckUtil.isEmpty(pledgeScale)) {
                        throw new BusinessException("质押率不能为空");
                    }
                    String bondMoney = paramMap.get("bondMoney");
                    String changeMoney = paramMap.get("changeMoney");
                    if (CheckUtil.isEmpty(changeMoney)) {
                        throw new BusinessException("新增质押额度不能为空");
                    }
                    String ticketMoney = paramMap.get("ticketMoney");
                    if (CheckUtil.isEmpty(ticketMoney)) {
                        throw new BusinessException("总金额不能为空");
                    }
                    invite.setStartDate(DateUtil.getDate(startDate));
                    invite.setEndDate(DateUtil.getDate(endDate));
                    invite.setBondMoney(CheckUtil.getDouble(bondMoney));
                    invite.setPledgeScale(CheckUtil.getDouble(pledgeScale));
                    invite.setPledgeMoney(CheckUtil.getDouble(changeMoney));
                    invite.setTicketMoney(CheckUtil.getDouble(ticketMoney));
                } else {
                    invite.setStartDate(null);
                    invite.setEndDate(null);
                    invite.setBondMoney(null);
                    invite.setPledgeScale(null);
                    invite.setPledgeMoney(null);
                    invite.setTicketMoney(null);
                }
            }
            // Pledge amount change (83): with actionFlag 1 the reduction amount in changeMoney is
            // required; otherwise pledgeMoney is cleared.
            if (actionType == 83) {//质押额度变更
                Integer actionFlag = Integer.parseInt(paramMap.get("actionFlag"));
                invite.setActionFlag(actionFlag);
                if (actionFlag.intValue() == 1) {
                    String changeMoney = paramMap.get("changeMoney");
                    if (CheckUtil.isEmpty(changeMoney)) {
                        throw new BusinessException("扣减质押额度不能为空");
                    }
                    invite.setPledgeMoney(CheckUtil.getDouble(changeMoney));
                } else {
                    invite.setPledgeMoney(null);
                }
            }
            String ticketUUIDs = paramMap.get("ticketUUIDs");
            if (CheckUtil.isEmpty(ticketUUIDs)) {
                throw new BusinessException("请至少选择一条需要操作的单据");
            }
            info.append("修改票据申请单单号：" + invite.getInviteCode());
            //票据明细处理
            QueryBean queryBean = new QueryBean();
            queryBean.setCount(0);
            queryBean.setUserCode(userBean.getUserCode());
            queryBean.setCorpCode(userBean.getCorpCode());
            queryBean.addParam("ticketUUIDs", ticketUUIDs);
            // TicketUtil.combinQueryData adds the ticket filters for this action type, and types
            // 81 and 83 further restrict rows to the invite's ticket corporation.
            TicketUtil.combinQueryData(queryBean, actionType);
            if (actionType == 83 || actionType == 81) {
                queryBean.addParam("corpCodes", invite.getTicketCorpCode());//收款单位
            }
            List<Map> ticketList = ticketDao.queryTicketReceive(queryBean);
            // Every selected ticket must pass those filters. A list of three UUIDs that returns
            // two rows means one ticket no longer qualifies, and the whole resubmission stops.
            if (ticketList == null || ticketList.size() < 1) {
                throw new BusinessException("票据信息异常，请确认后重试!");
            } else if (ticketUUIDs.split(",").length != ticketList.size()) {
                throw new BusinessException("存在不满足当前业务操作票据，请确认后重试!");
            }
            // Discount (51) checks use the first ticket row only; its UUID and code go onto every
            // split-interest row.
            if (actionType == 51) {
                String actionFlag = paramMap.get("actionFlag");
                invite.setActionFlag(Integer.parseInt(actionFlag));
                Map map = ticketList.get(0);
                disCountParamCheck(invite, paramMap, (String) map.get("ticketUUID"), (String) map.get("ticketCode"));
            }
            if (actionType == 54) {
                buyBackParamCheck(invite, paramMap);
            }
            // Money is summed with double addition, and the total replaces the invite's face
            // value, overriding any value set for type 81 above.
            Double totalMoney = 0.0;//用于计算总金额
            List<InviteDetail> detailList = new ArrayList<InviteDetail>();
            InviteDetail detail = null;
            int i = 0;
            info.append(",申请单号:" + invite.getInviteCode());
            info.append(",办理日期:" + actionDate);
            info.append(",办理内容:" + invite.getActionInfo());
            info.append(",票据号码:");
            // Each detail copies the ticket's code, money and dates. Keys count from _0, so two
            // tickets give inviteUUID_0 and inviteUUID_1.
            for (Map ticket : ticketList) {
                info.append(ticket.get("ticketCode") + ",");
                detail = new InviteDetail();
                detail.setInviteUUID(invite.getInviteUUID());
                detail.setDetailUUID(invite.getInviteUUID() + "_" + i);
                detail.setTargetUUID((String) ticket.get("ticketUUID"));
                detail.setCorpCode(invite.getCorpCode());
                detail.setTicketMoney(CheckUtil.getDouble(String.valueOf(ticket.get("ticketMoney"))));
                detail.setTicketCode((String) ticket.get("ticketCode"));
                detail.setTicketDate((Date) ticket.get("ticketDate"));
                detail.setExpireDate((Date) ticket.get("expireDate"));
                totalMoney = detail.getTicketMoney() + totalMoney;
                detailList.add(detail);
                i++;
            }
            invite.setTicketMoney(totalMoney);
            //重新更新领用信息
            ticketDao.removeInviteDetail(invite.getCorpCode(), invite.getInviteUUID());
            // The old detail rows were removed just before, so the detail set always matches the
            // latest selection, even when tickets were dropped or added.
            for (InviteDetail invDetail : detailList) {//插入新的申请信息
                ticketDao.insert(invDetail);
            }
            // inviteRestartTicket receives the invite and the raw ticketUUIDs string as posted in
            // this edit.
            ticketDao.inviteRestartTicket(invite, ticketUUIDs);
        }
        return info.toString();
    }

    // Buy-back (54): the flag is stored first. Only flag 1 requires the rate, the interest, the
    // refund flag and the amount actually paid. The integer and double fields must parse, or
    // Java's parsing throws.
    private void buyBackParamCheck(TicketInvite invite, Map<String, String> paramMap) {
        String actionFlag = paramMap.get("actionFlag");
        invite.setActionFlag(Integer.parseInt(actionFlag));
        if (invite.getActionFlag().intValue() == 1) {
            //赎回利率
            String redeemRate = paramMap.get("redeemRate");
            if (CheckUtil.isEmpty(redeemRate)) {
                throw new BusinessException("赎回利率不能为空");
            }
            invite.setRedeemRate(Double.parseDouble(redeemRate));
            //赎回利息
            String redeemMoney = paramMap.get("redeemMoney");
            if (CheckUtil.isEmpty(redeemMoney)) {
                throw new BusinessException("赎回利息不能为空");
            }
            invite.setRedeemMoney(CheckUtil.getMoney(redeemMoney));
            //退回实际赎回利息
            String redeemFlag = paramMap.get("redeemFlag");
            if (CheckUtil.isEmpty(redeemFlag)) {
                throw new BusinessException("退回实际赎回利息不能为空");
            }
            invite.setRedeemFlag(Integer.parseInt(redeemFlag));
            //实付金额
            String actualMoney = paramMap.get("actualMoney");
            if (CheckUtil.isEmpty(actualMoney)) {
                throw new BusinessException("实付金额不能为空");
            }
            invite.setActualMoney(CheckUtil.getMoney(actualMoney));
        }
    }


    /**
	 * 校验贴现参数
	 */
	private void disCountParamCheck(TicketInvite ticketInvite,Map<String, String> paramMap,String ticketUUID,String ticketCode) {
        //本次新增附息明细
        List<InterestDetail> interestDetailList=new ArrayList<InterestDetail>();
        //校验贴现信息
        if(ticketInvite.getActionFlag()==1){
			// Every check below runs only when actionFlag is 1. With any other flag the method
			// stores nothing and leaves existing interest rows in place. discountType becomes
			// discountFlag, and type 2 adds a redeem date and a redeem deadline.
			String discountType=paramMap.get("discountType");
			if(CheckUtil.isEmpty(discountType))
				throw new BusinessException("贴现类别不能为空");
			ticketInvite.setDiscountFlag(Integer.parseInt(discountType));
			String discountDate=paramMap.get("discountDate");
			if(CheckUtil.isEmpty(discountDate))
				throw new BusinessException("贴现申请日期不能为空");
			ticketInvite.setDiscountDate(DateUtil.getDate(discountDate));
			if(ticketInvite.getDiscountFlag()==2){
				String redeemDate=paramMap.get("redeemDate");
				if(CheckUtil.isEmpty(redeemDate))
					throw new BusinessException("约定赎回日期不能为空");
				ticketInvite.setRedeemDate(DateUtil.getDate(redeemDate));
				// getDayDiff gives 0 for the same day. Equal discount and redeem dates are
				// therefore rejected by the >= 0 test, while equal redeem and limit dates pass the
				// > 0 test.
				if(DateUtil.getDayDiff(ticketInvite.getDiscountDate(),ticketInvite.getRedeemDate())>=0)
					throw new BusinessException("约定赎回日期必须晚于贴现申请日期");
				String limitDate=paramMap.get("limitDate");
				if(CheckUtil.isEmpty(limitDate))
					throw new BusinessException("赎回截止日期不能为空");
				ticketInvite.setLimitDate(DateUtil.getDate(limitDate));
				if(DateUtil.getDayDiff(ticketInvite.getRedeemDate(),ticketInvite.getLimitDate())>0)
					throw new BusinessException("赎回截止日期必须晚于约定赎回日期");
			}
			String transferType=paramMap.get("transferType");
			if(CheckUtil.isEmpty(transferType))
				throw new BusinessException("划款类型不能为空");
			ticketInvite.setTransferType(Integer.parseInt(transferType));
			String transferDay=paramMap.get("transferDay");
			if(CheckUtil.isEmpty(transferDay))
				throw new BusinessException("划款天数不能为空");
			ticketInvite.setTransferDay(Integer.parseInt(transferDay));
			String holidayDelay=paramMap.get("holidayDelay");
			if(CheckUtil.isEmpty(holidayDelay))
				throw new BusinessException("假日顺延天数不能为空");
			ticketInvite.setHolidayDelay(Integer.parseInt(holidayDelay));
			String discountRate=paramMap.get("discountRate");
			if(CheckUtil.isEmpty(discountRate))
				throw new BusinessException("贴现利率不能为空");
			ticketInvite.setDiscountRate(Double.parseDouble(discountRate));
			String discountMoney=paramMap.get("discountMoney");
			if(CheckUtil.isEmpty(discountMoney))
				throw new BusinessException("贴现利息不能为空");
			ticketInvite.setDiscountMoney(CheckUtil.getMoney(discountMoney));
			String interestType=paramMap.get("interestType");
			if(CheckUtil.isEmpty(interestType))
				throw new BusinessException("付息方式不能为空");
			ticketInvite.setInterestType(Integer.parseInt(interestType));
			String interestUser=paramMap.get("interestUser");
			if(CheckUtil.isEmpty(interestUser))
				throw new BusinessException("付息人不能为空");
			if(CheckUtil.isOverLength(interestUser, 200))
				throw new BusinessException("付息人超出长度");
			ticketInvite.setInterestUser(interestUser);
			String interestMoney=paramMap.get("interestMoney");
			if(CheckUtil.isEmpty(interestMoney))
				throw new BusinessException("付息金额不能为空");
			// interestMoney is the share of the payer named on the invite, and it starts the
			// running total that the split rows add to.
			ticketInvite.setTotalMoney(CheckUtil.getMoney(interestMoney));
			//校验付息金额
			double checkMoneyValue=ticketInvite.getTotalMoney();
			// With interestType 2, the invite's payer and the numbered payers share the interest.
			// For example, discountMoney 1000.00 with interestMoney 600.00 and one split of 400.00
			// passes. For other types, interestMoney alone must equal discountMoney.
			if(ticketInvite.getInterestType()==2){
				//校验分次付息金额之和是否等于付息总金额
				int i=1;
				while(true){
					// Split rows are read as interestUser1, interestUser2 and so on until the
					// first empty name, so a gap ends the list: with rows 1 and 3 filled, only row
					// 1 is read. A name without its money throws.
					String interestUser1=paramMap.get("interestUser"+i);
					if(CheckUtil.isEmpty(interestUser1))
						break;
					if(CheckUtil.isOverLength(interestUser1, 200))
						throw new BusinessException("付息人超出长度");
					String interestMoney1=paramMap.get("interestMoney"+i);
					if(CheckUtil.isEmpty(interestMoney1))
						throw new BusinessException("付息金额不能为空");
					InterestDetail interestDetail=new InterestDetail();
					interestDetail.setInterestUser(interestUser1);
					interestDetail.setTotalMoney(CheckUtil.getMoney(interestMoney1));
					interestDetailList.add(interestDetail);
					checkMoneyValue=BigDecimal.valueOf(checkMoneyValue).add(BigDecimal.valueOf(interestDetail.getTotalMoney())).doubleValue();
					i++;
				}
			}
			// The primary interestMoney plus every numbered split must equal discountMoney
			// exactly; the splits are summed in decimal arithmetic, so e.g. 0.1 + 0.2 matches
			// 0.3.
			if(checkMoneyValue!=ticketInvite.getDiscountMoney())
				throw new BusinessException("付息金额必须等于贴现利息");
			String realMoney=paramMap.get("realMoney");
			if(CheckUtil.isEmpty(realMoney))
				throw new BusinessException("实收金额不能为空");
			ticketInvite.setRealMoney(CheckUtil.getMoney(realMoney));
			String assignFlag=paramMap.get("assignFlag");
			if(CheckUtil.isEmpty(assignFlag))
				throw new BusinessException("可否转让不能为空");
			ticketInvite.setAssignFlag(Integer.parseInt(assignFlag));
			//贴现银行
			String accountCode=paramMap.get("accountCode");
			String accountName=paramMap.get("accountName");
			//入账账户
			String depositName=paramMap.get("depositName");
			if(CheckUtil.isEmpty(depositName))
				throw new BusinessException("入账账户不能为空");
			// The bank account defaults to the posted code and name. When depositName is not
			// exactly "(" + code + ")" + name (for code 6222 and name Branch, "(6222)Branch"
			// matches), the free text replaces the code and the name is blanked.
			ticketInvite.setAccountCode(accountCode);//银行编码
			ticketInvite.setAccountName(accountName);//银行名称
			if(!depositName.equals("("+accountCode+")"+accountName)){
				ticketInvite.setAccountCode(depositName);//银行编码
				ticketInvite.setAccountName("");//银行名称
			}
			//先删除已有的付息明细数据
	        ticketDao.removeInterestDetail(ticketInvite.getCorpCode(), ticketInvite.getInviteUUID());
	        //再把本次新增的付息明细数据存入数据库中
	        for(InterestDetail interestDetail : interestDetailList){
	        	// The invite's existing split rows were deleted just before, so resubmitting
	        	// replaces the whole split list. Each new row gets a fresh UUID and points at the
	        	// first ticket.
	        	interestDetail.setCorpCode(ticketInvite.getCorpCode());
	        	interestDetail.setDetailUUID(EntityUtil.getUUID());
	        	interestDetail.setInviteUUID(ticketInvite.getInviteUUID());
	        	interestDetail.setTargetUUID(ticketUUID);
	        	interestDetail.setTicketCode(ticketCode);
	        	ticketDao.insert(interestDetail);
	        }
        }
	}


	/**
	 * 票据信息Set
	 */
	public void publicInvTicketInSet(TicketInfo ticketInfo, TicketInvite invite, Map<String, String> paramMap, StringBuffer info) {
		// 确认持票单位
		Integer unitUUID = CheckUtil.getInteger(paramMap.get("unitUUID"));
		// Shared by the change paths: copies validated form values onto both the invite and the
		// ticket and appends each value to the log text. The branches depend on
		// invite.getActionType(): type 2 keeps the holder unit and skips the party fields, and
		// type 1 skips the ticket code. The ticket's ticketSign picks the extra fields: 0 for a
		// received ticket, any other value for an issued one.
		UnitInfo unitInfo = null;

		info.append("修改申请单号：" + invite.getInviteCode());

		// For type 2 the holder unit comes from the ticket's current unitCode. Other types must
		// name a unit by unitUUID, and a missing unit stops with EntityLostException.
		if (invite.getActionType() == 2) {
			// 持票单位不可更改，直接从修改前的票据信息中取单位编号
			unitInfo = ticketDao.getEntityByID(UnitInfo.class, invite.getCorpCode(), "unitCode", ticketInfo.getUnitCode());
		} else {
			if (CheckUtil.isEmpty(unitUUID)) {
				throw new FieldNullException("持票单位");
			} else {
				unitInfo = ticketDao.getEntity(UnitInfo.class, unitUUID);
			}

			if (unitInfo == null) {
				throw new EntityLostException();
			}
		}

		invite.setTicketUnitCode(unitInfo.getUnitCode());
		ticketInfo.setUnitCode(unitInfo.getUnitCode());
		// The ticket takes the invite's attachment as it stands at this moment; updateTicketInfo
		// chooses the attachment later and copies it again.
		ticketInfo.setAttachName(invite.getAttachName());
		ticketInfo.setAttachUUID(invite.getAttachUUID());
		info.append(",票据所属单位：" + unitInfo.getUnitName());

		// busiCode is re-read from the business table for this corporation. The row must exist,
		// because its code and name are used directly.
		BusiInfo busiInfo = busiDao.getBusiInfoByBusiCode(invite.getCorpCode(), invite.getBusiCode());
		invite.setBusiCode(busiInfo.getBusiCode());
		info.append(",业务类型：" + busiInfo.getBusiName());

		// ---------------------------- 数据准备阶段 ----------------------------
		if (invite.getActionType() != 1) {
			String ticketCode = paramMap.get("ticketCode");
			// The ticket code is validated only when it differs from the stored one: format,
			// 100-character limit, and uniqueness within the corporation. Resubmitting an
			// unchanged code skips the existence check, which would otherwise find the ticket
			// itself.
			if (ticketInfo.getTicketCode() == null || !ticketInfo.getTicketCode().equals(ticketCode)) {
				if (CheckUtil.isEmpty(ticketCode)) {
					throw new FieldNullException("票据号码");
				} else if (!CheckUtil.checkDigitLetter(ticketCode)) {
					throw new BusinessException("票据号码格式错误，只能为由数字字母和破折号组成");
				} else if (CheckUtil.isOverLength(ticketCode, 100)) {
					throw new FieldLengthException("票据编号");
				} else {
					// 校验票据编号是否已经存在
					Map ticket = ticketDao.checkTicketInfoExist(ticketCode, invite.getCorpCode());

					if (ticket != null) {
						throw new BusinessException("该票据已经存在");
					}

					ticketInfo.setTicketCode(ticketCode);
				}
			}
			// The invite always takes the posted code, even when it is unchanged.
			invite.setTicketCode(ticketCode);
		}

		// 获取承兑协议编号
		String protocolCode = paramMap.get("protocolCode");
		if (CheckUtil.isOverLength(protocolCode, 100)) {
			throw new FieldLengthException("承兑协议编号");
		}
		invite.setProtocolCode(protocolCode);
		ticketInfo.setProtocolCode(protocolCode);
		info.append(",承兑协议编号：" + protocolCode);

		// 获取交易合同号码
		String contractCode = paramMap.get("contractCode");
		if (CheckUtil.isOverLength(contractCode, 100)) {
			throw new FieldLengthException("交易合同号码");
		}
		invite.setContractCode(contractCode);
		ticketInfo.setContractCode(contractCode);
		info.append(",交易合同号码：" + contractCode);

		// ticketType is read once here. For type 2 it may be empty, and the issued-ticket branch
		// then falls back to the ticket's stored type.
		Integer ticketType = CheckUtil.getInteger(paramMap.get("ticketType"));
		// For every type except 2, the bill type and all payer and payee fields are required, each
		// with a 100- or 200-character limit.
		if (invite.getActionType() != 2) { // 交易之间修改票据信息可以不用填写
			// 获取票据类型
			if (CheckUtil.isEmpty(ticketType)) {
				throw new FieldNullException("票据类型");
			} else {
				invite.setTicketType(ticketType);
				ticketInfo.setTicketType(ticketType);
				String typeName = ticketDao.queryTypeName(ticketType);
				info.append(",票据类型：" + typeName);
			}

			String payerAccount = paramMap.get("payerAccount"); // 付款人账号
			if (CheckUtil.isEmpty(payerAccount)) {
				throw new FieldNullException("出票人账号");
			}
			invite.setPayerAccount(payerAccount);
			ticketInfo.setPayerAccount(payerAccount);
			info.append(",出票人账号：" + payerAccount);

			String payerName = paramMap.get("payerName"); // 付款人全称
			if (CheckUtil.isEmpty(payerName)) {
				throw new FieldNullException("出票人全称");
			} else if (CheckUtil.isOverLength(payerName, 200)) {
				throw new FieldLengthException("出票人全称");
			} else {
				invite.setPayerName(payerName);
				ticketInfo.setPayerName(payerName);
				info.append(",出票人全称：" + payerName);
			}

			String payerBankCode = paramMap.get("payerBankCode"); // 付款人开户行号
			if (CheckUtil.isEmpty(payerBankCode)) {
				throw new FieldNullException("付款联行号");
			} else if (CheckUtil.isOverLength(payerBankCode, 100)) {
				throw new FieldLengthException("付款联行号");
			} else {
				invite.setPayerBankCode(payerBankCode);
				ticketInfo.setPayerBankCode(payerBankCode);
				info.append(",付款联行号：" + payerBankCode);
			}

			String payerBankName = paramMap.get("payerBankName"); // 付款行全称
			if (CheckUtil.isEmpty(payerBankName)) {
				throw new FieldNullException("付款行全称");
			} else if (CheckUtil.isOverLength(payerBankName, 200)) {
				throw new FieldLengthException("付款行全称");
			} else {
				invite.setPayerBankName(payerBankName);
				ticketInfo.setPayerBankName(payerBankName);
				info.append(",付款行全称：" + payerBankName);
			}

			String payeeAccount = paramMap.get("payeeAccount"); // 收款方帐号
			if (CheckUtil.isEmpty(payeeAccount)) {
				throw new FieldNullException("收款方账号");
			} else if (CheckUtil.isOverLength(payeeAccount, 100)) {
				throw new FieldLengthException("收款方账号");
			} else {
				invite.setPayeeAccount(payeeAccount);
				ticketInfo.setPayeeAccount(payeeAccount);
				info.append(",收款方账号：" + payeeAccount);
			}

			String payeeName = paramMap.get("payeeName");// 收款方全称
			if (CheckUtil.isEmpty(payeeName)) {
				throw new FieldNullException("收款方全称");
			} else if (CheckUtil.isOverLength(payeeName, 200)) {
				throw new FieldLengthException("收款方全称");
			} else {
				invite.setPayeeName(payeeName);
				ticketInfo.setPayeeName(payeeName);
				info.append(",收款方全称：" + payeeName);
			}

			String payeeBankCode = paramMap.get("payeeBankCode");// 收款方联行号
			if (CheckUtil.isEmpty(payeeBankCode)) {
				throw new FieldNullException("收款联行号");
			} else if (CheckUtil.isOverLength(payeeBankCode, 100)) {
				throw new FieldLengthException("收款联行号");
			} else {
				invite.setPayeeBankCode(payeeBankCode);
				ticketInfo.setPayeeBankCode(payeeBankCode);
				info.append(",收款联行号：" + payeeBankCode);
			}

			String payeeBankName = paramMap.get("payeeBankName");// 收款行名称
			if (CheckUtil.isEmpty(payeeBankName)) {
				throw new FieldNullException("收款开户行");
			} else if (CheckUtil.isOverLength(payeeBankName, 200)) {
				throw new FieldLengthException("收款开户行");
			} else {
				invite.setPayeeBankName(payeeBankName);
				ticketInfo.setPayeeBankName(payeeBankName);
				info.append(",收款开户行：" + payeeBankName);
			}

			String subjectCode = paramMap.get("subjectCode");// 科目号
			// A blank subject leaves both the invite and the ticket subject unchanged, so this
			// path cannot remove a subject.
			if (subjectCode != null && !subjectCode.isEmpty()) {
				invite.setSubjectCode(subjectCode);
				ticketInfo.setSubjectCode(subjectCode);
			}
		}

		// -------------------------- 数据准备结束 ----------------------------

		String ticketDate = paramMap.get("ticketDate");
		// Dates may be at most 10 characters and are parsed with DateUtil.getDate onto both
		// entities.
		if (CheckUtil.isEmpty(ticketDate)) {
			throw new FieldNullException("出票日期");
		} else if (CheckUtil.isOverLength(ticketDate, 10)) {
			throw new FieldLengthException("出票日期");
		}
		invite.setTicketDate(DateUtil.getDate(ticketDate));
		ticketInfo.setTicketDate(DateUtil.getDate(ticketDate));
		info.append(",出票日期：" + ticketDate);

		// 票据到期日期
		String expireDate = paramMap.get("expireDate");
		if (CheckUtil.isEmpty(expireDate)) {
			throw new FieldNullException("汇票到期日期");
		} else if (CheckUtil.isOverLength(expireDate, 10)) {
			throw new FieldLengthException("汇票到期日期");
		} else {
			invite.setExpireDate(DateUtil.getDate(expireDate));
			ticketInfo.setExpireDate(DateUtil.getDate(expireDate));
			info.append(",汇票到期日期：" + expireDate);
		}

		String ticketMoney = paramMap.get("ticketMoney");
		if (CheckUtil.isEmpty(ticketMoney)) {
			throw new FieldNullException("出票金额");
		} else if (CheckUtil.isOverLength(ticketMoney, 20)) {
			throw new FieldLengthException("出票金额");
		} else {
			// The amount text (at most 20 characters) must parse to a number, and the log shows it
			// through ArithUtil.getMoney.
			Double checkMoney = CheckUtil.getDouble(ticketMoney);
			if (CheckUtil.isEmpty(checkMoney)) {
				throw new BusinessException("出票金额格式错误");
			}
			invite.setTicketMoney(checkMoney);
			ticketInfo.setTicketMoney(checkMoney);
			info.append(",出票金额：" + ArithUtil.getMoney(checkMoney));
		}

		String chineseMoney = paramMap.get("chineseMoney");
		if (CheckUtil.isEmpty(chineseMoney)) {
			throw new FieldNullException("出票金额(大写)");
		} else if (CheckUtil.isOverLength(chineseMoney, 200)) {
			throw new FieldLengthException("出票金额(大写)");
		} else {
			invite.setChineseMoney(chineseMoney);
			ticketInfo.setChineseMoney(chineseMoney);
			info.append(",出票金额(大写)：" + chineseMoney);
		}

		// ticketSign 0 marks a received ticket: the receive date and previous holder are required,
		// and an empty endorsement count becomes 0.
		if (ticketInfo.getTicketSign() == 0) {
			String receiveDate = paramMap.get("receiveDate");
			if (CheckUtil.isEmpty(receiveDate)) {
				throw new FieldNullException("收票日期");
			} else if (CheckUtil.isOverLength(receiveDate, 10)) {
				throw new FieldLengthException("收票日期");
			} else {
				invite.setReceiveDate(DateUtil.getDate(receiveDate));
				ticketInfo.setReceiveDate(DateUtil.getDate(receiveDate));
				info.append(",收票日期：" + receiveDate);
			}

			String frontHand = paramMap.get("frontHand"); // 持票单位前手
			if (CheckUtil.isEmpty(frontHand)) {
				throw new FieldNullException("前手");
			} else {
				info.append(",前手：" + frontHand);
				invite.setFrontHand(frontHand);
				ticketInfo.setFrontHand(frontHand);
			}

			// 背书次数，未填写时按0处理
			Integer endorsementNum = CheckUtil.getInteger(paramMap.get("endorsementNum"));
			if (CheckUtil.isEmpty(endorsementNum)) {
				endorsementNum = 0;
			}
			invite.setEndorsementNum(endorsementNum);
			ticketInfo.setEndorsementNum(endorsementNum);
			info.append(",背书次数：" + endorsementNum);

		} else {
			// For issued tickets, acceptor, bond date, bond money and bond scale are optional. An
			// empty bond field is cleared on both the invite and the ticket rather than left at
			// its old value.
			String acceptorName = paramMap.get("acceptorName");
			if (CheckUtil.isOverLength(acceptorName, 200)) {
				throw new FieldLengthException("承兑人");
			} else {
				invite.setAcceptorName(acceptorName);
				ticketInfo.setAcceptorName(acceptorName);
				info.append(",承兑人：" + acceptorName);
			}

			String bondDate = paramMap.get("bondDate");
			if (CheckUtil.isNotEmpty(bondDate)) {
				if (CheckUtil.isOverLength(bondDate, 10)) {
					throw new FieldLengthException("保证金到期日期");
				} else {
					invite.setBondDate(DateUtil.getBeginDate(bondDate));
					ticketInfo.setBondDate(DateUtil.getBeginDate(bondDate));
					info.append(",保证金到期日期：" + bondDate);
				}
			} else {
				// 置空
				invite.setBondDate(null);
				ticketInfo.setBondDate(null);
			}

			String bondMoney = paramMap.get("bondMoney");
			if (CheckUtil.isNotEmpty(bondMoney)) {
				if (CheckUtil.isOverLength(bondMoney, 15)) {
					throw new FieldLengthException("保证金");
				}

				Double checkBondMoney = CheckUtil.getDouble(bondMoney);
				if (CheckUtil.isEmpty(checkBondMoney)) {
					throw new BusinessException("保证金格式错误");
				}

				invite.setBondMoney(checkBondMoney);
				ticketInfo.setBondMoney(checkBondMoney);
				info.append(",保证金：" + checkBondMoney);
			} else {
				// 置空
				invite.setBondMoney(null);
				ticketInfo.setBondMoney(null);
			}

			Double bondScale = CheckUtil.getDouble(paramMap.get("bondScale"));	// 保证金比例
			if (CheckUtil.isNotEmpty(bondScale)) {
				bondScale = CheckUtil.getDouble(paramMap.get("bondScale"));
				info.append(",保证金比例:" + bondScale);
				invite.setBondScale(bondScale);
				ticketInfo.setBondScale(bondScale);
			} else {
				// 置空
				invite.setBondScale(null);
				ticketInfo.setBondScale(null);
			}

			// Fee, bond rate and assurance fields are cleared on the invite first. The ticket
			// keeps its old values unless the branch below writes new ones.
			Double checkCounterFee = 0.0;	// 手续费
			String assureUser = "";			// 担保人
			String assureGoods = "";		// 抵押品
			String assureWorth = "";		// 抵押品价值
			// 初始化置空
			invite.setCounterFee(null);
			invite.setBondRate(null);
			invite.setAssureUser(null);
			invite.setAssureGoods(null);
			invite.setAssureWorth(null);
			// Without a posted type (possible for type 2), the ticket's stored type decides
			// between the type 1 fields (fee and bond rate) and the assurance fields.
			if (CheckUtil.isEmpty(ticketType)) {	// 未填写票据类型时，取票据原有的票据类型
				ticketType = ticketInfo.getTicketType();
			}

			if (ticketType.equals(1)) {
				String counterFee = paramMap.get("counterFee");	// 手续费
				if (CheckUtil.isNotEmpty(counterFee)) {
					if (CheckUtil.isOverLength(counterFee, 15)) {
						throw new FieldLengthException("手续费");
					}

					checkCounterFee = CheckUtil.getDouble(counterFee);
					if (CheckUtil.isEmpty(checkCounterFee)) {
						throw new BusinessException("手续费格式错误");
					}

					info.append(",手续费：" + checkCounterFee);
					invite.setCounterFee(checkCounterFee);
					ticketInfo.setCounterFee(checkCounterFee);
				}

				Double bondRate = CheckUtil.getDouble(paramMap.get("bondRate"));
				if (CheckUtil.isNotEmpty(bondRate)) {
					info.append(",保证金利率:" + bondRate);
					invite.setBondRate(bondRate);
					ticketInfo.setBondRate(bondRate);
				}
			} else {
				assureUser = paramMap.get("assureUser");
				if (CheckUtil.isOverLength(assureUser, 100)) {
					throw new FieldLengthException("担保人");
				}
				info.append(",担保人：" + assureUser);
				invite.setAssureUser(assureUser);
				ticketInfo.setAssureUser(assureUser);

				assureGoods = paramMap.get("assureGoods");
				if (CheckUtil.isOverLength(assureGoods, 100)) {
					throw new FieldLengthException("抵押品");
				}
				info.append(",抵押品：" + assureGoods);

				assureWorth = paramMap.get("assureWorth");
				if (CheckUtil.isOverLength(assureWorth, 100)) {
					throw new FieldLengthException("抵押品价值");
				}
				info.append(",抵押品价值：" + assureWorth);
				invite.setAssureGoods(assureGoods);
				ticketInfo.setAssureGoods(assureGoods);
				invite.setAssureWorth(assureWorth);
				ticketInfo.setAssureWorth(assureWorth);
			}

			// guaranteeFlag is required. 0 is logged as no guarantee and any other value as
			// guaranteed, but only 1 opens the contract fields below. With any other value,
			// guaranteeWay and the contract numbers stay untouched on both entities.
			Integer guaranteeFlag = CheckUtil.getInteger(paramMap.get("guaranteeFlag"));
			if (CheckUtil.isEmpty(guaranteeFlag)) {
				throw new FieldNullException("是否担保");
			} else {
				invite.setGuaranteeFlag(guaranteeFlag);
				ticketInfo.setGuaranteeFlag(guaranteeFlag);
				info.append(",是否担保：" + (guaranteeFlag == 0 ? "无担保" : "有担保"));
			}

			Integer guaranteeWay = null;
			String assureBondCode = null;
			String assureCollateralCode = null;
			String assurePledgeCode = null;
			String assureCreditCode = null;
			String assureOtherCode = null;

			if (guaranteeFlag == 1) {
				// 保存担保方式
				guaranteeWay = CheckUtil.getInteger(paramMap.get("guaranteeWay"));
				String guaranteeWayName = ticketDao.queryGuaranteeWayName(14, guaranteeWay);
				info.append(",担保方式:" + guaranteeWayName);
				invite.setGuaranteeWay(guaranteeWay);
				ticketInfo.setGuaranteeWay(guaranteeWay);

				// 保存保证担保合同
				assureBondCode = paramMap.get("assureBondCode");
				// Each contract number is kept only when the chosen way matches: way 0 keeps
				// assureBondCode, 1 assureCollateralCode, 2 assurePledgeCode, 3 assureCreditCode
				// and 5 assureOtherCode, while 4 keeps all five. A non-matching or empty number is
				// cleared on both entities; for example, way 1 keeps only the collateral number.
				if (CheckUtil.isNotEmpty(assureBondCode) && (guaranteeWay == 0 || guaranteeWay == 4)) {
					if (CheckUtil.isOverLength(assureBondCode, 100)) {
						throw new FieldLengthException("保证担保合同号");
					}
					info.append(",保证担保合同号：" + assureBondCode);
					invite.setAssureBondCode(assureBondCode);
					ticketInfo.setAssureBondCode(assureBondCode);
				} else {
					// 置空
					invite.setAssureBondCode(null);
					ticketInfo.setAssureBondCode(null);
				}

				// 保存抵押担保合同
				assureCollateralCode = paramMap.get("assureCollateralCode");
				if (CheckUtil.isNotEmpty(assureCollateralCode) && (guaranteeWay == 1 || guaranteeWay == 4)) {
					if (CheckUtil.isOverLength(assureCollateralCode, 100)) {
						throw new FieldLengthException("抵押担保合同号");
					}
					info.append(",抵押担保合同号：" + assureCollateralCode);
					invite.setAssureCollateralCode(assureCollateralCode);
					ticketInfo.setAssureCollateralCode(assureCollateralCode);
				} else {
					// 置空
					invite.setAssureCollateralCode(null);
					ticketInfo.setAssureCollateralCode(null);
				}

				// 保存质押担保合同
				assurePledgeCode = paramMap.get("assurePledgeCode");
				if (CheckUtil.isNotEmpty(assurePledgeCode) && (guaranteeWay == 2 || guaranteeWay == 4)) {
					if (CheckUtil.isOverLength(assurePledgeCode, 100)) {
						throw new FieldLengthException("质押担保合同号");
					}
					info.append(",质押担保合同号：" + assurePledgeCode);
					invite.setAssurePledgeCode(assurePledgeCode);
					ticketInfo.setAssurePledgeCode(assurePledgeCode);
				} else {
					// 置空
					invite.setAssurePledgeCode(null);
					ticketInfo.setAssurePledgeCode(null);
				}

				// 保存信用担保合同
				assureCreditCode = paramMap.get("assureCreditCode");
				if (CheckUtil.isNotEmpty(assureCreditCode) && (guaranteeWay == 3 || guaranteeWay == 4)) {
					if (CheckUtil.isOverLength(assureCreditCode, 100)) {
						throw new FieldLengthException("信用/免担保合同号");
					}
					info.append(",信用/免担保合同号：" + assureCreditCode);
					invite.setAssureCreditCode(assureCreditCode);
					ticketInfo.setAssureCreditCode(assureCreditCode);
				} else {
					// 置空
					invite.setAssureCreditCode(null);
					ticketInfo.setAssureCreditCode(null);
				}

				// 保存其他担保合同
				assureOtherCode = paramMap.get("assureOtherCode");
				if (CheckUtil.isNotEmpty(assureOtherCode) && (guaranteeWay == 5 || guaranteeWay == 4)) {
					if (CheckUtil.isOverLength(assureOtherCode, 100)) {
						throw new FieldLengthException("其他担保合同号");
					}
					info.append(",其他担保合同号：" + assureOtherCode);
					invite.setAssureOtherCode(assureOtherCode);
					ticketInfo.setAssureOtherCode(assureOtherCode);
				} else {
					// 置空
					invite.setAssureOtherCode(null);
					ticketInfo.setAssureOtherCode(null);
				}
			}
		}

		// 票据能否转让
		Integer assignFlag = CheckUtil.getInteger(paramMap.get("assignFlag"));
		// assignFlag is required; 0 is logged as transferable and any other value as not
		// transferable.
		if (CheckUtil.isEmpty(assignFlag)) {
			throw new FieldNullException("票据可否转让");
		}
		invite.setAssignFlag(assignFlag);
		ticketInfo.setAssignFlag(assignFlag);
		info.append(",是否可转让：" + (assignFlag == 0 ? "可转让" : "不可转让"));

		// 备注
		String ticketMemo = paramMap.get("ticketMemo");
		if (CheckUtil.isOverLength(ticketMemo, 500)) {
			throw new FieldLengthException("备注信息");
		}
		invite.setTicketMemo(ticketMemo);
		ticketInfo.setTicketMemo(ticketMemo);
		info.append(",备注：" + ticketMemo);
	}


	/**
	 * 入库申请提交
	 * 
	 * @param paramMap
	 * @param userBean
	 */
	public void insertReceiveInvite(Map<String, String> paramMap, UserBean userBean) {
		// Registers one received ticket. It refuses a code already used by an application in this
		// corporation, validates the form through checkReceiveTicketParam, and builds the ticket
		// row from the invite. It then writes the invite and one detail and starts the approval
		// flow. ticketInit 1 records the platform corporation as the custody bank.
		String ticketCode = paramMap.get("ticketCode");
		// This check looks at invites by code, and checkReceiveTicketParam later checks existing
		// ticket rows, so a code is refused if either one holds it.
		if (checkTicketCodeExists(userBean.getCorpCode(), ticketCode)) {
			throw new BusinessException("当前票据号已经入库申请过!");
		}
		if (CheckUtil.isEmpty(userBean.getUnitCode())) {
			throw new BusinessException("请先维护当前用户所属单位!");
		}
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
		// Receive registrations use action 20 and business code 20; checkReceiveTicketParam
		// resolves the same code again and sets the action once more.
		invite.setActionType(20);
		invite.setBusiCode("20");
		// The ticket UUID is generated here and shared by the invite, the ticket row and the
		// detail target.
		invite.setTicketUUID(CheckUtil.getUUID());
		invite.setPledgeBalanceFlag(0);
		// Validation fills the invite, and the ticket row is then copied from it, so the ticket
		// gets exactly the validated values.
		String info = checkReceiveTicketParam(invite, paramMap);
		TicketInfo ticketInfo = new TicketInfo();
		createTicketInfo(ticketInfo, invite);
		AttachInfo attach = null;
		// 附件名称和内容都有时才保存附件
		if (CheckUtil.isNotEmpty(attachName) && CheckUtil.isNotEmpty(attachFile)) {
			attach = attachDao.insertAttach(userBean, attachName, attachFile, "ticketReceiveCreate");
			ticketInfo.setAttachUUID(attach.getLinkUUID());
			ticketInfo.setAttachName(attachName);
		}
		ticketInfo.setPledgeFlag(0);
		// createTicketInfo sets status 1, and a receive registration overrides it with 20 before
		// the insert. awaitAction is already 20, copied from the invite's type.
		ticketInfo.setTicketStatus(20);
		ticketDao.insert(ticketInfo);
		// 入库类型为1时，银行取当前平台企业
		if (ticketInit.intValue() == 1) {
			// Only the invite carries the custody bank, and the attachment reaches the invite only
			// here; the ticket row was inserted before, with its own copy of the attachment.
			PlatCorpInfo platCorp = ticketDao.getEntity(PlatCorpInfo.class, userBean.getPlatCode());
			invite.setBankCode(platCorp.getCorpCode());
			invite.setBankName(platCorp.getCorpName());
		}
		if (attach != null) {
			invite.setAttachName(attachName);
			invite.setAttachUUID(attach.getLinkUUID());
		}
		ticketDao.insert(invite);
		// A single detail with suffix _1 links the invite to the new ticket.
		InviteDetail detail = new InviteDetail();
		detail.setDetailUUID(invite.getInviteUUID() + "_1");
		detail.setInviteUUID(invite.getInviteUUID());
		detail.setTargetUUID(ticketInfo.getTicketUUID());
		detail.setCorpCode(userBean.getCorpCode());
		ticketDao.insert(detail);
		// The flow amount is the new ticket's face value, and the flow runs under the ticket's
		// holder unit.
		taskDao.startFlow(invite.getCorpCode(), invite.getBusiCode(), invite.getTicketUnitCode(), userBean.getUserCode(),
				10, invite.getInviteCode(), ticketInfo.getTicketMoney());
		ticketDao.insertTraceInfo(userBean, "ticket_receive_create", TraceUtil.CREATE, "入库申请：" + info);
	}

	// Copies every form field from the invite and sets the starting flags of a new ticket: not
	// pledged, in stock, held locally (depositFlag 0), unlocked, awaiting approval (auditFlag 1),
	// pending the invite's action, status 1, not yet effective (actualFlag 0), and displayFlag 1.
	// expenseDate is the current time. Callers may override the status afterwards, as
	// insertReceiveInvite does.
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
		ticketInfo.setAwaitAction(invite.getActionType());// 待执行操作
		ticketInfo.setStorgeDate(null);// 入账日期
		ticketInfo.setEndorsementNum(invite.getEndorsementNum());
		ticketInfo.setReceiveDate(invite.getReceiveDate());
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
		// Files an issue request (action 1, business code 13, "H" code) for a new ticket the
		// corporation will issue. The form is validated and the invite inserted, budget is
		// reserved when control is on, and then the ticket row, its detail and the flow are
		// created.
		String actionDate = paramMap.get("actionDate");
		String actionUser = paramMap.get("actionUser");
		TicketInvite invite = TicketUtil.createTicketInvite(userBean, actionDate, actionUser, "");
		String info = checkEntityInfoParamMap(invite, paramMap, userBean);
		invite.setActionType(1);// 转出申请（买入票据，开票申请）
		invite.setBusiCode("13");// 开票申请业务单代码
		invite.setTicketSign(1);
		invite.setInviteCode(ticketDao.getInviteCode(userBean.getCorpCode(), "H"));// 单据号
		invite.setTicketUUID(CheckUtil.getUUID());
		invite.setPledgeBalanceFlag(0);// 融资余额 默认0
		// Users with userFlag 1 get pledgeBalanceFlag 1, which createTicketInfo copies to the
		// ticket. dealDeliverRevoke returns pledge balance when its own user has userFlag 1.
		if (userBean.getUserFlag().intValue() == 1) {
			invite.setPledgeBalanceFlag(1);
		
		}
		invite.setTicketCorpCode(userBean.getCorpCode());// 票据所属公司
		// balanceUUID is taken straight from the form and is not validated here.
		invite.setBalanceUUID(paramMap.get("balanceUUID"));// 保证金流水号
		// 获取是否 控制预算标志
		String defineCode = "ticket_control";
		Map<String, Object> dataMap = budgetUnitDao.queryIsControlBudget(userBean.getCorpCode(), defineCode);
		String defineValue = (String) dataMap.get("defineValue");
		// The invite is inserted before the budget check, so the reservation is made after the
		// invite exists. A failed check throws, and the transaction discards both.
		ticketDao.insert(invite);
		if ("Y".equals(defineValue)) {// Y 控制预算 ，新增预算控制表
			if (CheckUtil.isNotEmpty(invite.getSubjectCode())) {
				checkControlFlag(invite, paramMap);// 检验当前预算科目的 可用余额
				BudgetTransit budgetTransit = new BudgetTransit();
				createBudgetTransit(budgetTransit, invite);
				ticketDao.insert(budgetTransit);
			}
		} else {// 不控制预算时不允许挂接预算科目
			// Without control, a posted subject is refused. checkEntityInfoParamMap reads
			// subjectCode only when statusCode is 1.
			if (CheckUtil.isNotEmpty(invite.getSubjectCode())) {
				throw new BusinessException("当前单据不能挂接预算，请刷新页面，重新制单或修改系统参数");
			}
		}
		
		TicketInfo ticketInfo = new TicketInfo();
		createTicketInfo(ticketInfo, invite);
		ticketDao.insert(ticketInfo);
		ticketDao.insert(TicketUtil.createInviteDetail(invite, ticketInfo));
		// The flow runs under the holder unit set by checkEntityInfoParamMap, for the ticket's
		// face value.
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
		// Builds the reservation record. The key stored as inviteUUID is the invite's UUID for
		// issue registrations (41, billType 2) and the ticket's UUID for issue requests (1,
		// billType 1); for other types both stay unset. The amount and execute date are the face
		// value and ticket date that checkControlFlag has just checked.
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


	/**
	 * 收票登记参数检查，将参数设置到申请单中
	 * @param invite 申请单
	 * @param paramMap 前台提交的参数
	 * @return 操作日志描述
	 */
	private String checkReceiveTicketParam(TicketInvite invite, Map<String, String> paramMap) {
		// Validates a receive registration form field by field in a fixed order, throws on the
		// first problem, and returns the log text. The required fields are the unit, receive date,
		// ticket code, type, payer and payee details, dates, amount, amount in words, previous
		// holder and assignFlag. The protocol and contract codes and the memo have only length
		// limits.
		StringBuffer info = new StringBuffer();
		Integer unitUUID = CheckUtil.getInteger(paramMap.get("unitUUID"));
		if (CheckUtil.isEmpty(unitUUID)) {
			throw new FieldNullException("申请单位");
		}
		UnitInfo unitInfo = ticketDao.getEntity(UnitInfo.class, unitUUID);
		if (unitInfo == null) {
			throw new EntityLostException();
		}
		invite.setTicketUnitCode(unitInfo.getUnitCode());// 票据所属单位编号
		info.append("申请单号：" + invite.getInviteCode());
		info.append(",票据所属单位：" + unitInfo.getUnitName());

		// 业务类型 查询是否存在
		BusiInfo busiInfo = busiDao.getBusiInfoByBusiCode(invite.getCorpCode(), "20");
		if (busiInfo == null)
			throw new BusinessException("系统业务类型异常，请联系管理员");
		invite.setBusiCode(busiInfo.getBusiCode());
		info.append(",业务类型：" + busiInfo.getBusiName());
		// 收票日期
		String receiveDate = paramMap.get("receiveDate");
		if (CheckUtil.isEmpty(receiveDate)) {
			throw new FieldNullException("收票日期");
		}
		if (CheckUtil.isOverLength(receiveDate, 10)) {
			throw new FieldLengthException("收票日期");
		}
		invite.setReceiveDate(DateUtil.getDate(receiveDate));// 收票日期
		info.append(",收票日期：" + receiveDate);

		// 票据号码 1.检查 2.查询是否存在
		String ticketCode = paramMap.get("ticketCode");
		if (CheckUtil.isEmpty(ticketCode)) {
			throw new FieldNullException("票据号码");
		}
		if (!CheckUtil.checkDigitLetter(ticketCode)) {
			throw new BusinessException("票据号码格式错误，只能为由数字字母和破折号组成");
		}
		if (CheckUtil.isOverLength(ticketCode, 100)) {
			throw new FieldLengthException("票据编号");
		}
		// Uniqueness is checked against ticket rows of the same corporation; insertReceiveInvite
		// checks invites separately.
		Map ticketInfo = ticketDao.checkTicketInfoExist(ticketCode, invite.getCorpCode());
		if (ticketInfo != null)
			throw new BusinessException("该票据已经存在");
		invite.setTicketCode(ticketCode);// 票据号码

		// 票据类型 1.检查 2.查询类型名称
		Integer ticketType = CheckUtil.getInteger(paramMap.get("ticketType"));
		if (CheckUtil.isEmpty(ticketType)) {
			throw new FieldNullException("票据类型");
		}
		invite.setTicketType(ticketType);// 票据类型

		String typeName = ticketDao.queryTypeName(ticketType);
		info.append(",票据类型：" + typeName);

		// 承兑协议编号
		String protocolCode = paramMap.get("protocolCode");
		if (CheckUtil.isOverLength(protocolCode, 100)) {
			throw new FieldLengthException("承兑协议编号");
		}
		invite.setProtocolCode(protocolCode);// 承兑协议编号
		info.append(",承兑协议编号：" + protocolCode);
		// 交易合同号码
		String contractCode = paramMap.get("contractCode");
		if (CheckUtil.isOverLength(contractCode, 100)) {
			throw new FieldLengthException("交易合同号码");
		}
		invite.setContractCode(contractCode);// 交易合同
		info.append(",交易合同号码：" + contractCode);
		// 出票人账号
		String payerAccount = paramMap.get("payerAccount");
		if (CheckUtil.isEmpty(payerAccount)) {
			throw new FieldNullException("出票人账号");
		}
		invite.setPayerAccount(payerAccount);// 出票人账号
		info.append(",出票人账号：" + payerAccount);
		// 出票人全称
		String payerName = paramMap.get("payerName");
		if (CheckUtil.isEmpty(payerName)) {
			throw new FieldNullException("出票人全称");
		}
		if (CheckUtil.isOverLength(payerName, 200)) {
			throw new FieldLengthException("出票人全称");
		}
		invite.setPayerName(payerName);// 出票人全称
		info.append(",出票人全称：" + payerName);
		// 付款联行号
		String payerBankCode = paramMap.get("payerBankCode");
		if (CheckUtil.isEmpty(payerBankCode)) {
			throw new FieldNullException("付款联行号");
		}
		if (CheckUtil.isOverLength(payerBankCode, 100)) {
			throw new FieldLengthException("付款联行号");
		}
		invite.setPayerBankCode(payerBankCode);// 付款联行号
		info.append(",付款联行号：" + payerBankCode);
		// 付款行全称
		String payerBankName = paramMap.get("payerBankName");
		if (CheckUtil.isEmpty(payerBankName)) {
			throw new FieldNullException("付款行全称");
		}
		if (CheckUtil.isOverLength(payerBankName, 200)) {
			throw new FieldLengthException("付款行全称");
		}
		invite.setPayerBankName(payerBankName);// 付款行全称
		info.append(",付款行全称：" + payerBankName);
		// 收款方帐号
		String payeeAccount = paramMap.get("payeeAccount");
		if (CheckUtil.isEmpty(payeeAccount)) {
			throw new FieldNullException("收款方账号");
		}
		if (CheckUtil.isOverLength(payeeAccount, 100)) {
			throw new FieldLengthException("收款方账号");
		}
		invite.setPayeeAccount(payeeAccount);// 收款方帐号
		info.append(",收款方账号：" + payeeAccount);
		// 收款方名称
		String payeeName = paramMap.get("payeeName");
		if (CheckUtil.isEmpty(payeeName)) {
			throw new FieldNullException("收款方全称");
		}
		if (CheckUtil.isOverLength(payeeName, 200)) {
			throw new FieldLengthException("收款方全称");
		}
		invite.setPayeeName(payeeName);// 收款方名称
		info.append(",收款方全称：" + payeeName);
		// 收款联行号
		String payeeBankCode = paramMap.get("payeeBankCode");
		if (CheckUtil.isEmpty(payeeBankCode)) {
			throw new FieldNullException("收款联行号");
		}
		if (CheckUtil.isOverLength(payeeBankCode, 100)) {
			throw new FieldLengthException("收款联行号");
		}
		invite.setPayeeBankCode(payeeBankCode);// 收款联行号
		info.append(",收款联行号：" + payeeBankCode);
		// 收款开户行
		String payeeBankName = paramMap.get("payeeBankName");
		if (CheckUtil.isEmpty(payeeBankName)) {
			throw new FieldNullException("收款开户行");
		}
		if (CheckUtil.isOverLength(payeeBankName, 200)) {
			throw new FieldLengthException("收款开户行");
		}
		invite.setPayeeBankName(payeeBankName);// 收款开户行
		info.append(",收款开户行：" + payeeBankName);
		// 出票日期
		String ticketDate = paramMap.get("ticketDate");
		if (CheckUtil.isEmpty(ticketDate)) {
			throw new FieldNullException("出票日期");
		}
		if (CheckUtil.isOverLength(ticketDate, 10)) {
			throw new FieldLengthException("出票日期");
		}
		invite.setTicketDate(DateUtil.getDate(ticketDate));// 出票日期
		info.append(",出票日期：" + ticketDate);
		// 汇票到期日期
		String expireDate = paramMap.get("expireDate");
		if (CheckUtil.isEmpty(expireDate)) {
			throw new FieldNullException("汇票到期日期");
		}
		if (CheckUtil.isOverLength(expireDate, 10)) {
			throw new FieldLengthException("汇票到期日期");
		}
		invite.setExpireDate(DateUtil.getDate(expireDate));// 汇票到期日期
		info.append(",汇票到期日期：" + expireDate);
		// 出票金额
		String ticketMoney = paramMap.get("ticketMoney");
		if (CheckUtil.isEmpty(ticketMoney)) {
			throw new FieldNullException("出票金额");
		}
		if (CheckUtil.isOverLength(ticketMoney, 20)) {
			throw new FieldLengthException("出票金额");
		}
		Double checkMoney = CheckUtil.getDouble(ticketMoney);
		if (CheckUtil.isEmpty(checkMoney)) {
			throw new BusinessException("出票金额格式错误");
		}
		invite.setTicketMoney(checkMoney);// 票面金额
		info.append(",出票金额：" + ArithUtil.getMoney(checkMoney));
		// 出票金额大写
		String chineseMoney = paramMap.get("chineseMoney");
		if (CheckUtil.isEmpty(chineseMoney)) {
			throw new FieldNullException("出票金额(大写)");
		}
		if (CheckUtil.isOverLength(chineseMoney, 200)) {
			throw new FieldLengthException("出票金额(大写)");
		}
		invite.setChineseMoney(chineseMoney);// 票面金额(录文)
		info.append(",出票金额(大写)：" + chineseMoney);
		// 前手
		String frontHand = paramMap.get("frontHand");
		if (CheckUtil.isEmpty(frontHand)) {
			throw new FieldNullException("前手");
		}
		info.append(",前手：" + frontHand);
		invite.setFrontHand(frontHand);// 前手
		Integer endorsementNum = CheckUtil.getInteger(paramMap.get("endorsementNum"));
		// The endorsement count is optional here and left unset when missing, unlike
		// publicInvTicketInSet, which stores 0.
		if (CheckUtil.isNotEmpty(endorsementNum)) {
			invite.setEndorsementNum(endorsementNum);// 背书次数
			info.append(",背书次数：" + endorsementNum);
		}
		// 是否可转让
		String assignFlag = paramMap.get("assignFlag");
		if (CheckUtil.isEmpty(assignFlag)) {
			throw new FieldNullException("票据可否转让");
		}
		Integer checkAssignFlag = CheckUtil.getInteger(assignFlag);
		if (CheckUtil.isEmpty(checkAssignFlag)) {
			throw new BusinessException("票据可否转让参数错误");
		}
		invite.setAssignFlag(checkAssignFlag);// 可否转让
		info.append(",是否可转让：" + (checkAssignFlag == 0 ? "可转让" : "不可转让"));
		// 备注
		String ticketMemo = paramMap.get("ticketMemo");
		if (CheckUtil.isOverLength(ticketMemo, 500)) {
			throw new FieldLengthException("备注信息");
		}
		invite.setTicketMemo(ticketMemo);// 备注
		info.append(",备注：" + ticketMemo);
		// 默认值设置
		invite.setPledgeFlag(0);// 质押标识
		// actionType 20 is set again, the same value the caller set before.
		invite.setActionType(20);// 收票登记
		return info.toString();
	}


	/**
	 * 检查并创建Entity对象信息
	 * 
	 * @param entity
	 *            Entity对象
	 * @param paramMap
	 *            参数表
	 * @param userBean
	 *            操作用户信息
	 */
	private String checkEntityInfoParamMap(TicketInvite entity, Map<String, String> paramMap, UserBean userBean) {
		// Validates the issue request form and copies it to the invite. An upload is stored before
		// any field check, so a later failure throws after the attachment insert. With neither
		// name nor file the attachment UUID is cleared, and attachName is always copied as posted.
		String attachName = paramMap.get("attachName");
		String attachFile = paramMap.get("attachFile");
		// 是否有附件,有附件的话,先保存附件信息
		if (CheckUtil.isNotEmpty(attachName) && CheckUtil.isNotEmpty(attachFile)) {
			AttachInfo attach = attachDao.insertAttach(userBean, attachName, attachFile, "ticketDeliverCreate");
			entity.setAttachUUID(attach.getLinkUUID());// 设置UUID
		}
		// 删除附件
		if (CheckUtil.isEmpty(attachName) && CheckUtil.isEmpty(attachFile)) {
			entity.setAttachUUID(null);
		}

		// 更新附件名称
		entity.setAttachName(attachName);

		// 用于存放操作信息字符串
		StringBuffer info = new StringBuffer();

		// 申请单位
		Integer unitUUID = CheckUtil.getInteger(paramMap.get("unitUUID"));
		if (CheckUtil.isEmpty(unitUUID)) {
			throw new FieldNullException("申请单位");
		}
		UnitInfo unitInfo = ticketDao.getEntity(UnitInfo.class, unitUUID);
		if (unitInfo == null) {
			throw new EntityLostException();
		}
		entity.setTicketUnitCode(unitInfo.getUnitCode());
		info.append("申请单位：" + unitInfo.getUnitName());

		// 票据类型
		Integer ticketType = CheckUtil.getInteger(paramMap.get("ticketType"));
		if (CheckUtil.isEmpty(ticketType)) {
			throw new FieldNullException("票据类型");
		}
		entity.setTicketType(ticketType);
		String typeName = ticketDao.queryTypeName(ticketType);
		info.append(",票据类型：" + typeName);

		// 承兑协议编号
		String protocolCode = paramMap.get("protocolCode");
		if (CheckUtil.isOverLength(protocolCode, 100)) {
			throw new FieldLengthException("承兑协议编号");
		}
		entity.setProtocolCode(protocolCode);
		info.append(",承兑协议编号：" + protocolCode);

		// 交易合同号码
		String contractCode = paramMap.get("contractCode");
		if (CheckUtil.isOverLength(contractCode, 100)) {
			throw new FieldLengthException("交易合同号码");
		}
		entity.setContractCode(contractCode);
		info.append(",交易合同号码：" + contractCode);

		// 付款账号
		String payerAccount = paramMap.get("payerAccount");
		if (CheckUtil.isEmpty(payerAccount)) {
			throw new FieldNullException("付款账号");
		}
		entity.setPayerAccount(payerAccount);
		if (CheckUtil.isOverLength(payerAccount, 100)) {
			throw new FieldLengthException("付款账号");
		}

		// 收款账号
		String payeeAccount = paramMap.get("payeeAccount");
		if (CheckUtil.isEmpty(payeeAccount)) {
			throw new FieldNullException("收款账号");
		}
		if (CheckUtil.isOverLength(payeeAccount, 100)) {
			throw new FieldLengthException("收款账号");
		}
		entity.setPayeeAccount(payeeAccount);

		// 付款人名称
		String payerName = paramMap.get("payerName");
		if (CheckUtil.isEmpty(payerName)) {
			throw new FieldNullException("付款账户名");
		}
		if (CheckUtil.isOverLength(payerName, 200)) {
			throw new FieldLengthException("付款账户名");
		}
		entity.setPayerName(payerName);

		// 收款人名称
		String payeeName = paramMap.get("payeeName");
		if (CheckUtil.isEmpty(payeeName)) {
			throw new FieldNullException("收款账户名");
		}
		if (CheckUtil.isOverLength(payeeName, 200)) {
			throw new FieldLengthException("收款账户名");
		}
		entity.setPayeeName(payeeName);
		// Payer and payee appear in the log as account followed by the name in parentheses.
		info.append(",付款方：" + payerAccount + " (" + payerName + ")");
		info.append(",收款方：" + payeeAccount + " (" + payeeName + ")");

		// 付款开户行
		String payerBankName = paramMap.get("payerBankName");
		if (CheckUtil.isEmpty(payerBankName)) {
			throw new FieldNullException("付款开户行");
		}
		if (CheckUtil.isOverLength(payerBankName, 200)) {
			throw new FieldLengthException("付款开户行");
		}
		entity.setPayerBankName(payerBankName);

		// 付款联行号
		String payerBankCode = paramMap.get("payerBankCode");
		if (CheckUtil.isEmpty(payerBankCode)) {
			throw new FieldNullException("付款联行号");
		}
		if (CheckUtil.isOverLength(payerBankCode, 100)) {
			throw new FieldLengthException("付款联行号");
		}
		entity.setPayerBankCode(payerBankCode);

		// 收款开户行
		String payeeBankName = paramMap.get("payeeBankName");
		if (CheckUtil.isEmpty(payeeBankName)) {
			throw new FieldNullException("收款开户行");
		}
		if (CheckUtil.isOverLength(payeeBankName, 200)) {
			throw new FieldLengthException("收款开户行");
		}
		entity.setPayeeBankName(payeeBankName);

		// 收款联行号
		String payeeBankCode = paramMap.get("payeeBankCode");
		if (CheckUtil.isEmpty(payeeBankCode)) {
			throw new FieldNullException("收款联行号");
		}
		if (CheckUtil.isOverLength(payeeBankCode, 100)) {
			throw new FieldLengthException("收款联行号");
		}
		entity.setPayeeBankCode(payeeBankCode);

		// statusCode 为 1 时，才检查预算科目
		String statusCode = paramMap.get("statusCode");
		// The subject is required only when the form sends statusCode "1"; otherwise it is not
		// read at all.
		if ("1".equals(statusCode)) {
			// 预算科目
			String subjectCode = paramMap.get("subjectCode");
			if (CheckUtil.isEmpty(subjectCode)) {
				throw new FieldNullException("预算科目");
			}
			entity.setSubjectCode(subjectCode);
		}

		// 出票金额
		String ticketMoney = paramMap.get("ticketMoney");
		if (CheckUtil.isEmpty(ticketMoney)) {
			throw new FieldNullException("出票金额");
		}
		// The amount limit here is 18 characters, against 20 in the receive path.
		if (CheckUtil.isOverLength(ticketMoney, 18)) {
			throw new FieldLengthException("出票金额");
		}
		Double checkMoney = CheckUtil.getDouble(ticketMoney);
		if (CheckUtil.isEmpty(checkMoney)) {
			throw new BusinessException("出票金额格式错误");
		}
		entity.setTicketMoney(checkMoney);
		info.append(",出票金额：" + checkMoney);

		// 出票金额(大写)
		String chineseMoney = paramMap.get("chineseMoney");
		if (CheckUtil.isEmpty(chineseMoney)) {
			throw new FieldNullException("出票金额(大写)");
		}
		if (CheckUtil.isOverLength(chineseMoney, 200)) {
			throw new FieldLengthException("出票金额(大写)");
		}
		entity.setChineseMoney(chineseMoney);
		info.append(",出票金额(大写)：" + chineseMoney);

		// 出票日期
		String ticketDate = paramMap.get("ticketDate");
		if (CheckUtil.isEmpty(ticketDate)) {
			throw new FieldNullException("出票日期");
		}
		if (CheckUtil.isOverLength(ticketDate, 10)) {
			throw new FieldLengthException("出票日期");
		}
		// Issue dates go through DateUtil.getBeginDate, whereas the receive path uses
		// DateUtil.getDate.
		entity.setTicketDate(DateUtil.getBeginDate(ticketDate));
		info.append(",出票日期：" + ticketDate);

		// 汇票到期日期
		String expireDate = paramMap.get("expireDate");
		if (CheckUtil.isEmpty(expireDate)) {
			throw new FieldNullException("汇票到期日期");
		}
		if (CheckUtil.isOverLength(expireDate, 10)) {
			throw new FieldLengthException("汇票到期日期");
		}
		entity.setExpireDate(DateUtil.getBeginDate(expireDate));
		info.append(",汇票到期日期：" + expireDate);

		// 承兑人
		String acceptorName = paramMap.get("acceptorName");
		if (CheckUtil.isOverLength(acceptorName, 200)) {
			throw new FieldLengthException("承兑人");
		}
		entity.setAcceptorName(acceptorName);
		info.append(",承兑人：" + acceptorName);

		// 保证金到期时间
		String bondDate = paramMap.get("bondDate");
		if (CheckUtil.isNotEmpty(bondDate)) {
			if (CheckUtil.isOverLength(bondDate, 10)) {
				throw new FieldLengthException("保证金到期日期");
			}
			entity.setBondDate(DateUtil.getBeginDate(bondDate));
			info.append(",保证金到期日期：" + bondDate);
		}

		// 保证金
		String bondMoney = paramMap.get("bondMoney");
		if (CheckUtil.isNotEmpty(bondMoney)) {
			if (CheckUtil.isOverLength(bondMoney, 20)) {
				throw new FieldLengthException("保证金");
			}
			Double checkBondMoney = CheckUtil.getDouble(bondMoney);
			if (CheckUtil.isEmpty(checkBondMoney)) {
				throw new BusinessException("保证金格式错误");
			}
			entity.setBondMoney(checkBondMoney);
			info.append(",保证金：" + checkBondMoney);
		}


		// 保证金比例
		Double bondScale = 0.0;
		// bondScale defaults to 0.0 when absent, and a present value that does not parse raises
		// FieldErrorException.
		if (CheckUtil.isNotEmpty(paramMap.get("bondScale"))) {
			bondScale = CheckUtil.getDouble(paramMap.get("bondScale"));
			if (bondScale == null) {
				throw new FieldErrorException("保证金比例");
			}
			info.append(",保证金比例:" + bondScale);
		}
		entity.setBondScale(bondScale);

		Double checkCounterFee = 0.0;
		Double bondRate = 0.0;
		String assureUser = "";
		String assureGoods = "";
		String assureWorth = "";
		if (ticketType.equals(1)) {
			// 类型为1时没有担保人/抵押品/抵押品价值
			// 手续费
			String counterFee = paramMap.get("counterFee");
			if (CheckUtil.isNotEmpty(counterFee)) {
				if (CheckUtil.isOverLength(counterFee, 20)) {
					throw new FieldLengthException("手续费");
				}
				checkCounterFee = CheckUtil.getDouble(counterFee);
				if (CheckUtil.isEmpty(checkCounterFee)) {
					throw new BusinessException("手续费格式错误");
				}
				info.append(",手续费：" + checkCounterFee);
				entity.setCounterFee(checkCounterFee);
			}

			if (CheckUtil.isNotEmpty(paramMap.get("bondRate"))) {
				bondRate = CheckUtil.getDouble(paramMap.get("bondRate"));
				if (bondRate == null) {
					throw new FieldErrorException("保证金利率");
				}
				info.append(",保证金利率:" + bondRate);
			}
			// For type 1, bondRate likewise defaults to 0.0. Other types never set it, and only
			// other types set the assurance fields.
			entity.setBondRate(bondRate);
		} else {
			// 担保人
			assureUser = paramMap.get("assureUser");
			if (CheckUtil.isOverLength(assureUser, 100)) {
				throw new FieldLengthException("担保人");
			}
			info.append(",担保人：" + assureUser);
			entity.setAssureUser(assureUser);
			// 抵押品
			assureGoods = paramMap.get("assureGoods");
			if (CheckUtil.isOverLength(assureGoods, 100)) {
				throw new FieldLengthException("抵押品");
			}
			info.append(",抵押品：" + assureGoods);
			entity.setAssureGoods(assureGoods);
			// 抵押物价值
			assureWorth = paramMap.get("assureWorth");
			if (CheckUtil.isOverLength(assureWorth, 100)) {
				throw new FieldLengthException("抵押品价值");
			}
			info.append(",抵押品价值：" + assureWorth);
			entity.setAssureWorth(assureWorth);
		}

		// 是否可转让
		String assignFlag = paramMap.get("assignFlag");
		if (CheckUtil.isEmpty(assignFlag)) {
			throw new FieldNullException("票据可否转让");
		}
		Integer checkAssignFlag = CheckUtil.getInteger(assignFlag);
		if (CheckUtil.isEmpty(checkAssignFlag)) {
			throw new BusinessException("票据可否转让参数错误");
		}
		entity.setAssignFlag(checkAssignFlag);

		// 是否担保
		String guaranteeFlag = paramMap.get("guaranteeFlag");
		if (CheckUtil.isEmpty(guaranteeFlag)) {
			throw new FieldNullException("是否担保");
		}
		Integer checkGuaranteeFlag = CheckUtil.getInteger(guaranteeFlag);
		if (CheckUtil.isEmpty(checkGuaranteeFlag)) {
			throw new BusinessException("是否担保参数错误");
		}
		entity.setGuaranteeFlag(checkGuaranteeFlag);
		Integer guaranteeWay = null;
		String assureBondCode = null;
		String assureCollateralCode = null;
		String assurePledgeCode = null;
		String assureCreditCode = null;
		String assureOtherCode = null;

		// 担保方式
		if (checkGuaranteeFlag == 1) {
			// 是担保
			guaranteeWay = CheckUtil.getInteger(paramMap.get("guaranteeWay"));
			String guaranteeWayName = ticketDao.queryGuaranteeWayName(14, guaranteeWay);
			info.append(",担保方式:" + guaranteeWayName);
			entity.setGuaranteeWay(guaranteeWay);
			// 保证担保合同号
			assureBondCode = paramMap.get("assureBondCode");
			// Unlike publicInvTicketInSet, each contract number is stored whenever it is present,
			// whatever guarantee way was chosen. With guaranteeFlag not 1, none are read.
			if (CheckUtil.isNotEmpty(assureBondCode)) {
				if (CheckUtil.isOverLength(assureBondCode, 100)) {
					throw new FieldLengthException("保证担保合同号");
				}
				info.append(",保证担保合同号：" + assureBondCode);
				entity.setAssureBondCode(assureBondCode);
			}
			// 抵押担保合同号
			assureCollateralCode = paramMap.get("assureCollateralCode");
			if (CheckUtil.isNotEmpty(assureCollateralCode)) {
				if (CheckUtil.isOverLength(assureCollateralCode, 100)) {
					throw new FieldLengthException("抵押担保合同号");
				}
				info.append(",抵押担保合同号：" + assureCollateralCode);
				entity.setAssureCollateralCode(assureCollateralCode);
			}
			// 质押担保合同号
			assurePledgeCode = paramMap.get("assurePledgeCode");
			if (CheckUtil.isNotEmpty(assurePledgeCode)) {
				if (CheckUtil.isOverLength(assurePledgeCode, 100)) {
					throw new FieldLengthException("质押担保合同号");
				}
				info.append(",质押担保合同号：" + assurePledgeCode);
				entity.setAssurePledgeCode(assurePledgeCode);
			}
			// 信用/免担保合同号
			assureCreditCode = paramMap.get("assureCreditCode");
			if (CheckUtil.isNotEmpty(assureCreditCode)) {
				if (CheckUtil.isOverLength(assureCreditCode, 100)) {
					throw new FieldLengthException("信用/免担保合同号");
				}
				info.append(",信用/免担保合同号：" + assureCreditCode);
				entity.setAssureCreditCode(assureCreditCode);
			}
			// 其他担保合同号
			assureOtherCode = paramMap.get("assureOtherCode");
			if (CheckUtil.isNotEmpty(assureOtherCode)) {
				if (CheckUtil.isOverLength(assureOtherCode, 100)) {
					throw new FieldLengthException("其他担保合同号");
				}
				info.append(",其他担保合同号：" + assureOtherCode);
				entity.setAssureOtherCode(assureOtherCode);
			}
		}

		// 备注信息
		String ticketMemo = paramMap.get("ticketMemo");
		if (CheckUtil.isOverLength(ticketMemo, 500)) {
			throw new FieldLengthException("备注信息");
		}
		entity.setTicketMemo(ticketMemo);
		info.append(",备注：" + ticketMemo);

		return info.toString();
	}

	
	// 内部处理函数
	
	private String checkMakeUpParamMap(TicketInvite entity, Map<String,String> paramMap, UserBean userBean) {
		// 0. 附件信息
		String attachName = paramMap.get("attachName");
		// Validates the handling and make-up forms. It reads entity.getTicketType(), so callers
		// must first copy the ticket's fields into the invite with createTicketInvite, as
		// updateHandleSuccess and updateMakeup do.
		String attachFile = paramMap.get("attachFile");
		Integer attachUUID = CheckUtil.getInteger(paramMap.get("attachUUID"));
		// A new upload wins; otherwise a name with an existing attachUUID keeps that file. With
		// neither name nor file the UUID is cleared, and attachName is finally copied as posted in
		// every case.
		if (CheckUtil.isNotEmpty(attachName) && CheckUtil.isNotEmpty(attachFile)) {		// 重新上传了附件
			AttachInfo attach = attachDao.insertAttach(userBean, attachName, attachFile, "ticketDeliverCreate");
			entity.setAttachUUID(attach.getLinkUUID());
			entity.setAttachName(attachName);
		} else if (CheckUtil.isNotEmpty(attachName) && CheckUtil.isNotEmpty(attachUUID)) {	// 使用原来的文件
			entity.setAttachUUID(attachUUID);
			entity.setAttachName(attachName);
		}
		if (CheckUtil.isEmpty(attachName) && CheckUtil.isEmpty(attachFile))  {
			entity.setAttachUUID(null);
		}
		entity.setAttachName(attachName);
		
		StringBuffer info = new StringBuffer();
		// 1. 票据编号
		String ticketCode = paramMap.get("ticketCode");
		if (CheckUtil.isEmpty(ticketCode))
			throw new FieldNullException("票据编号");
		if (!CheckUtil.checkDigitLetter(ticketCode))
			throw new BusinessException("票据号码格式错误，只能为由数字字母和破折号组成");
		if (CheckUtil.isOverLength(ticketCode, 100))
			throw new FieldLengthException("票据编号");
		entity.setTicketCode(ticketCode);
		info.append(","+"票据编号："+ticketCode);
		// 2. 科目编号
		entity.setSubjectCode(null);
		// The subject was reset to null just before, so a blank value removes a subject copied
		// from the ticket.
		String subjectCode = paramMap.get("subjectCode");
		if (CheckUtil.isNotEmpty(subjectCode)) {
			entity.setSubjectCode(subjectCode);
		}
		// 3. 承兑协议编号
		String protocolCode = paramMap.get("protocolCode");
		if (CheckUtil.isOverLength(protocolCode, 100))
			throw new FieldLengthException("承兑协议编号");
		entity.setProtocolCode(protocolCode);
		info.append(","+"承兑协议编号："+protocolCode);
		// 4. 交易合同号码
		String contractCode = paramMap.get("contractCode");
		if (CheckUtil.isOverLength(contractCode, 100))
			throw new FieldLengthException("交易合同号码");
		entity.setContractCode(contractCode);
		info.append(","+"交易合同号码："+contractCode);
		// 5. 汇票到期日
		String expireDate = paramMap.get("expireDate");
		if (CheckUtil.isEmpty(expireDate))
			throw new FieldNullException("汇票到期日期");
		if (CheckUtil.isOverLength(expireDate, 10))
			throw new FieldLengthException("汇票到期日期");
		entity.setExpireDate(DateUtil.getBeginDate(expireDate)); // 汇票到期日期
		info.append(","+"汇票到期日期："+expireDate);
		// 6. 承兑人
		String acceptorName = paramMap.get("acceptorName");
		if (CheckUtil.isOverLength(acceptorName, 200))
			throw new FieldLengthException("承兑人");
		entity.setAcceptorName(acceptorName);
		info.append(","+"承兑人："+acceptorName);
		// 7. 保证金到期
		String bondDate = paramMap.get("bondDate");
		if (CheckUtil.isNotEmpty(bondDate)) {
			if (CheckUtil.isOverLength(bondDate, 10))
				throw new FieldLengthException("保证金到期日期");
			entity.setBondDate(DateUtil.getBeginDate(bondDate)); // 保证金到期日期
			info.append(","+"保证金到期日期："+bondDate);
		}
		// 8. 保证金
		String bondMoney = paramMap.get("bondMoney");
		if (CheckUtil.isNotEmpty(bondMoney)) {
			if (CheckUtil.isOverLength(bondMoney, 20))
				throw new FieldLengthException("保证金");
			Double checkBondMoney = CheckUtil.getDouble(bondMoney);
			if (CheckUtil.isEmpty(checkBondMoney))
				throw new BusinessException("保证金格式错误");
			entity.setBondMoney(checkBondMoney);
			info.append(","+"保证金："+checkBondMoney);
		}
		// Bond scale defaults to 0, as in the issue path, and a present value that does not parse
		// raises FieldErrorException.
		Double bondScale = 0D;
		if (CheckUtil.isNotEmpty(paramMap.get("bondScale"))) {
			bondScale = CheckUtil.getDouble(paramMap.get("bondScale"));
			if (bondScale == null)
				throw new FieldErrorException("保证金比例");
			info.append(","+"保证金比例:"+bondScale);
		}
		entity.setBondScale(bondScale);
		/* ************************* 银行承兑汇票需要录入 ***************************** */
		Double checkCounterFee = 0D;
		Double bondRate = 0D;
		String assureUser = "";
		String assureGoods = "";
		String assureWorth = "";
		if (entity.getTicketType().equals(1)) {
			// 9. 手续费
			String counterFee = paramMap.get("counterFee");
			if (CheckUtil.isNotEmpty(counterFee)) {
				if (CheckUtil.isOverLength(counterFee, 20))
					throw new FieldLengthException("手续费");
				checkCounterFee = CheckUtil.getDouble(counterFee);
				if (CheckUtil.isEmpty(checkCounterFee))
					throw new BusinessException("手续费格式错误");
				info.append(","+"手续费："+checkCounterFee);
			}
			// 保证金利率
			if (CheckUtil.isNotEmpty(paramMap.get("bondRate"))) {
				bondRate = CheckUtil.getDouble(paramMap.get("bondRate"));
				if (bondRate == null)
					throw new FieldErrorException("保证金利率");
				info.append(","+"保证金利率:"+bondRate);
			}
		} else {
			// 10. 担保人
			assureUser = paramMap.get("assureUser");
			if (CheckUtil.isOverLength(assureUser, 100))
				throw new FieldLengthException("担保人");
			info.append(","+"担保人："+assureUser);
			// 11. 抵押品
			assureGoods = paramMap.get("assureGoods");
			if (CheckUtil.isOverLength(assureGoods, 100))
				throw new FieldLengthException("抵押品");
			info.append(","+"抵押品："+assureGoods);
			// 12. 抵押品价值
			assureWorth = paramMap.get("assureWorth");
			if (CheckUtil.isOverLength(assureWorth, 100))
				throw new FieldLengthException("抵押品价值");
			info.append(","+"抵押品价值："+assureWorth);
		}
		// All five fee and assurance fields are written after the branch: type 1 tickets get empty
		// assurance text, and other types get a 0 fee and a 0 bond rate.
		entity.setAssureUser(assureUser);
		entity.setCounterFee(checkCounterFee);
		entity.setBondRate(bondRate);
		entity.setAssureGoods(assureGoods);
		entity.setAssureWorth(assureWorth);
		// 13. 票据可否转让
		String assignFlag = paramMap.get("assignFlag");
		if (CheckUtil.isEmpty(assignFlag))
			throw new FieldNullException("票据可否转让");
		Integer checkAssignFlag = CheckUtil.getInteger(assignFlag);
		if (CheckUtil.isEmpty(checkAssignFlag))
			throw new BusinessException("票据可否转让参数错误");
		entity.setAssignFlag(checkAssignFlag);
		// 14. 是否担保
		String guaranteeFlag = paramMap.get("guaranteeFlag");
		if (CheckUtil.isEmpty(guaranteeFlag))
			throw new FieldNullException("是否担保");
		Integer checkGuaranteeFlag = CheckUtil.getInteger(guaranteeFlag);
		if (CheckUtil.isEmpty(checkGuaranteeFlag))
			throw new BusinessException("是否担保参数错误");
		entity.setGuaranteeFlag(checkGuaranteeFlag);
		Integer guaranteeWay = null;
		String assureBondCode = null;
		String assureCollateralCode = null;
		String assurePledgeCode = null;
		String assureCreditCode = null;
		String assureOtherCode = null;
		// guaranteeWay and the five contract numbers are stored after the branch, so a
		// guaranteeFlag other than 1 sets them all to null. Here the log shows the way code rather
		// than a looked-up name.
		if (checkGuaranteeFlag.intValue() == 1) {
			// 15. 担保方式
			guaranteeWay = CheckUtil.getInteger(paramMap.get("guaranteeWay"));
			info.append(","+"担保方式:"+guaranteeWay);
			// 15.1 保证担保合同号
			assureBondCode = paramMap.get("assureBondCode");
			if (CheckUtil.isNotEmpty(assureBondCode)) {
				if (CheckUtil.isOverLength(assureBondCode, 100))
					throw new FieldLengthException("保证担保合同号");
				info.append(","+"保证担保合同号："+assureBondCode);
			}
			// 15.2 抵押担保合同号
			assureCollateralCode = paramMap.get("assureCollateralCode");
			if (CheckUtil.isNotEmpty(assureCollateralCode)) {
				if (CheckUtil.isOverLength(assureCollateralCode, 100))
					throw new FieldLengthException("抵押担保合同号");
				info.append(","+"抵押担保合同号："+assureCollateralCode);
			}
			// 15.3 质押担保合同号
			assurePledgeCode = paramMap.get("assurePledgeCode");
			if (CheckUtil.isNotEmpty(assurePledgeCode)) {
				if (CheckUtil.isOverLength(assurePledgeCode, 100))
					throw new FieldLengthException("质押担保合同号");
				info.append(","+"质押担保合同号："+assurePledgeCode);
			}
			// 15.4 信用/免担保合同号
			assureCreditCode = paramMap.get("assureCreditCode");
			if (CheckUtil.isNotEmpty(assureCreditCode)) {
				if (CheckUtil.isOverLength(assureCreditCode, 100))
					throw new FieldLengthException("信用/免担保合同号");
				info.append(","+"信用/免担保合同号："+assureCreditCode);
			}
			// 15.5 其他担保合同号
			assureOtherCode = paramMap.get("assureOtherCode");
			if (CheckUtil.isNotEmpty(assureOtherCode)) {
				if (CheckUtil.isOverLength(assureOtherCode, 100))
					throw new FieldLengthException("其他担保合同号");
				info.append(","+"其他担保合同号："+assureOtherCode);
			}
		}
		entity.setGuaranteeWay(guaranteeWay);
		entity.setAssureBondCode(assureBondCode);
		entity.setAssureCollateralCode(assureCollateralCode);
		entity.setAssurePledgeCode(assurePledgeCode);
		entity.setAssureCreditCode(assureCreditCode);
		entity.setAssureOtherCode(assureOtherCode);
		// 16. 备注信息
		String ticketMemo = paramMap.get("ticketMemo");
		if (CheckUtil.isOverLength(ticketMemo, 500))
			throw new FieldLengthException("备注信息");
		entity.setTicketMemo(ticketMemo);
		info.append(","+"备注："+ticketMemo);
		return info.toString();
	}
    
	// 公开出口函数
	
    // 查询票据类型
    public List<ComboBean> queryTicketType(boolean isOk) {
    	// Turns every TicketType row into a combo item with the type code as id. Only code 1 gets
    	// the selected flag, set to isOk.
    	List<ComboBean> dataList = new ArrayList<ComboBean>();
    	List<TicketType> detailTypeList = ticketDao.queryEntity(TicketType.class, false, false);
    	if (CheckUtil.isNotEmpty(detailTypeList)) {
    		ComboBean comboBean = null;
    		for (TicketType detailType : detailTypeList) {
    			comboBean = new ComboBean();
    			if (detailType.getTypeCode().intValue() == 1) {
    				comboBean.setSelected(isOk);
    			}
    			comboBean.setId(""+detailType.getTypeCode());
    			comboBean.setText(detailType.getTypeName());
    			dataList.add(comboBean);
    		}
    	}
    	return dataList;
    }
    
    // 查询票据来源
    public List<Map> queryTicketInit(QueryBean queryBean) {
    	return ticketDao.queryTicketInit(queryBean);
    }
    
    // 查询票据产生方式
    public List<ComboBean> queryTicketInit(Integer initType, boolean isOk) {
    	// Builds combo items for TicketInit rows of the given init type, with the code as id and
    	// the name as text; an empty result gives an empty list.
    	List<ComboBean> dataList = new ArrayList<ComboBean>();
    	List<TicketInit> detailTypeList = ticketDao.queryEntity(TicketInit.class, initType);
    	if (CheckUtil.isNotEmpty(detailTypeList)) {
    		ComboBean comboBean = null;
    		for (TicketInit detailType : detailTypeList) {
    			comboBean = new ComboBean();
    			comboBean.setId(""+detailType.getInitCode());
    			comboBean.setText(detailType.getInitName());
    			dataList.add(comboBean);
    		}
    	}
    	return dataList;
    }
    
    // 查询票据状态
    public List<ComboBean> queryTicketAction(Object[] objs) {
    	// With objs, the TicketStatus rows are filtered to statusCode values in objs; with null,
    	// all rows are used.
    	List<ComboBean> dataList = new ArrayList<ComboBean>();
    	List<TicketStatus> detailTypeList = null;
    	if (objs != null) {
    		detailTypeList = ticketDao.queryEntity(TicketStatus.class, "statusCode", objs);
    	} else {
    		detailTypeList = ticketDao.queryEntity(TicketStatus.class);
    	}
    	if (CheckUtil.isNotEmpty(detailTypeList)) {
    		for (TicketStatus detailType : detailTypeList) {
    			ComboBean comboBean = new ComboBean();
    			comboBean.setId(""+detailType.getStatusCode());
    			comboBean.setText(detailType.getStatusName());
    			dataList.add(comboBean);
    		}
    	}
    	return dataList;
    }
    
    // 查询票据状态
    public List<ComboBean> queryTicketStatus(QueryBean queryBean) {
    	// Each DAO row becomes a combo item with statusCode as id and statusName as text.
    	List<ComboBean> dataList = new ArrayList<ComboBean>();
    	List<Map> detailTypeList = ticketDao.queryTicketStatus(queryBean);
    	if (CheckUtil.isNotEmpty(detailTypeList)) {
    		for (Map map : detailTypeList) {
    			ComboBean comboBean = new ComboBean();
    			comboBean.setId(""+map.get("statusCode"));
    			comboBean.setText((String)map.get("statusName"));
    			dataList.add(comboBean);
    		}
    	}
    	return dataList;
    }
    
    // 查询票据待办动作
    public List<ComboBean> queryTicketAction(QueryBean queryBean) {
    	// The name goes through string concatenation, so a missing actionName shows as "null".
    	List<ComboBean> dataList = new ArrayList<ComboBean>();
    	List<Map> detailTypeList = ticketDao.queryTicketAction(queryBean);
    	if (CheckUtil.isNotEmpty(detailTypeList)) {
    		for (Map map : detailTypeList) {
    			ComboBean comboBean = new ComboBean();
    			comboBean.setId(""+map.get("actionCode"));
    			comboBean.setText(""+map.get("actionName"));
    			dataList.add(comboBean);
    		}
    	}
    	return dataList;
    }
    
    // 查询票据待办动作
    public List<ComboBean> queryAwaitAction(Object[] objs) {
    	// Same pattern as the status list, filtering TicketAction rows by actionCode when objs is
    	// given.
    	List<ComboBean> dataList = new ArrayList<ComboBean>();
    	List<TicketAction> detailTypeList = null;
    	if (objs != null) {
    		detailTypeList = ticketDao.queryEntity(TicketAction.class, "actionCode", objs);
    	} else {
    		detailTypeList = ticketDao.queryEntity(TicketAction.class);
    	}
    	if (CheckUtil.isNotEmpty(detailTypeList)) {
    		for (TicketAction detailType : detailTypeList) {
    			ComboBean comboBean = new ComboBean();
    			comboBean.setId(""+detailType.getActionCode());
    			comboBean.setText(detailType.getActionName());
    			dataList.add(comboBean);
    		}
    	}
    	return dataList;
    }
    
    // 按编号查询公司帐户信息
    public Map<String,Object> accountInfo(QueryBean queryBean) {
    	// Returns null when the bean has no numeric accountUUID param. The param must be a String,
    	// or the cast fails.
    	Integer accountUUID = CheckUtil.getInteger((String)queryBean.getParam("accountUUID"));
    	if (accountUUID != null) {
    		return ticketDao.queryAccountInfo(queryBean.getCorpCode(), accountUUID);
    	}
    	return null;
    }
    
    // 查询客户信息
    public List<Map> queryBusiInfo(QueryBean queryBean) {
    	return ticketDao.queryBusiInfo(queryBean);
    }
    
    // 查询客户帐户信息
    public List<ComboBean> queryAccountInfo(QueryBean queryBean) {
    	List<ComboBean> dataList = new ArrayList<ComboBean>();
    	List<Map> result = ticketDao.queryAccountInfo(queryBean);
    	if (CheckUtil.isNotEmpty(result)) {
    		for (Map corpInfo : result) {
    			ComboBean comboBean = new ComboBean();
    			comboBean.setId(""+corpInfo.get("accountCode"));
    			// The text is depositName followed by the account code in parentheses, for example
    			// Branch(6222).
    			comboBean.setText(corpInfo.get("depositName")+"("+corpInfo.get("accountCode")+")");
    			dataList.add(comboBean);
    		}
    	}
    	return dataList;
    }
    
    public List<TicketInit> getTicketInit(Integer initType) {
    	return ticketDao.queryEntity(TicketInit.class, initType);
    }
    
    
    // 获得附件
    public Map<String, Object> getAttachFile(QueryBean queryBean) {
    	return ticketDao.getAttachFile(queryBean.getCorpCode(), (String)queryBean.getParam("attachUUID"));
    }
    
    /**
     * @Title getRegisterEntity 
     * @Description 查询指定票据签发信息
     */
    public Map<String, Object> getRegisterEntity(QueryBean queryBean) {
    	return ticketDao.getTicketInviteRegister(queryBean);
    }
    
    /**
     * @Title queryTicketReceive 
     * @Description 查询票据收票
     */
    public List<Map> queryTicketReceive(QueryBean queryBean) {
    	return ticketDao.queryTicketReceive(queryBean);
    }
    
    /**
     * @Title getTicketEntity 
     * @Description 查询单个票据
     */
    public Map<String, Object> getTicketEntity(QueryBean queryBean) {
    	// Returns the first row of the receive query, or null when there is none.
    	List<Map> dataList = ticketDao.queryTicketReceive(queryBean);
    	if (dataList != null && dataList.size() > 0) {
    		return dataList.get(0);
    	}
    	return null;
    }
  /**
   * 查询票据日记账
   * */
    public List<Map> queryTicketDayBook(QueryBean queryBean) {
    	return ticketDao.queryTicketDayBook(queryBean);
    }

	
	/**查询开票业务具体信息
	 * 开票信息和注册信息一一匹配
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryInviteTicketInfo(QueryBean queryBean){
		// Reads the invites, then fetches all their registered tickets in one query by the
		// comma-joined inviteUUIDs. It attaches to each invite map ticketCodes and ticketUUIDs,
		// comma lists of the matching tickets' codes and targetUUIDs.
		List<Map> dataList = this.ticketDao.queryInviteInfo(queryBean);
		if(dataList!=null && dataList.size()>0 ){
			StringBuffer invTickets = new StringBuffer();
			for(Map map : dataList){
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
						// Matching tickets feed the lists, and the rest are kept as the new
						// ticketList. Each registered ticket is therefore consumed by the first
						// invite it matches, and later invites scan fewer rows. Once the list is
						// empty, the remaining invites get no ticketCodes or ticketUUIDs keys.
						if(inviteUUID.equals((String)ticket.get("inviteUUID"))){
							// A separator is added only once something has been collected, so
							// codes A1 and B2 give "A1,B2".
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
					
					ticketList.clear();
					ticketList.addAll(tempList);
					tempList.clear();
					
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
	
	// Two paths keyed by actionType. Type 2 records that issuing failed for one ticket: a
	// status-50 invite, a ticket update, released budget and pledge balance, and no flow. Any
	// other value files one revoke application (5, business code 14) or business code 15
	// application for the comma-separated tickets and starts its flow.
	public void dealDeliverRevoke(Map<String, String> paramMap, UserBean userBean) {
		String actionDate = paramMap.get("actionDate");
		String actionInfo = paramMap.get("actionInfo");
		String actionUser = paramMap.get("actionUser");
		int actionType = Integer.parseInt(paramMap.get("actionType"));
		
		if(actionType==2) {//开票办理失败
			String ticketUUID = paramMap.get("ticketUUID");
			if(ticketUUID==null){
				throw new EntityLostException();
			}
			// The ticket is fetched by corporation and UUID, and the corporation check after it
			// repeats that restriction.
			TicketInfo old_ticketInfo = ticketDao.getEntityByID(TicketInfo.class, userBean.getCorpCode(), "ticketUUID", ticketUUID);
			if(old_ticketInfo==null||!old_ticketInfo.getCorpCode().equals(userBean.getCorpCode())){
				throw new EntityLostException();
			}
			// The ticket's existing invite is needed for the budget release below, where its
			// ticketUUID keys the transit row.
			TicketInvite old_TicketInvite = this.ticketDao.getTicketInviteEnty(old_ticketInfo.getCorpCode(), old_ticketInfo.getTicketUUID());
			TicketInvite ticketInvite = TicketUtil.createTicketInvite(userBean,actionDate,actionUser,"");
			ticketInvite.setActionType(actionType);
			ticketInvite.setBusiCode("17");
			ticketInvite.setTicketSign(1);
			ticketInvite.setInviteCode(ticketDao.getInviteCode(userBean.getCorpCode(), "H"));
			ticketInvite.setActionInfo(actionInfo);
			// Status 50 is set directly, and no flow is started for this invite.
			ticketInvite.setInviteStatus(50);
			// checkTicketInvite copies the ticket's values, including subject and unit, so the
			// release below works on the ticket's own subject, money and date.
			checkTicketInvite(ticketInvite,old_ticketInfo);
			ticketDao.insert(ticketInvite);
			
			//更新票据状态
			ticketDao.updateTicketInfo(userBean.getCorpCode(), ticketUUID);
			
			//收回额度
			if(CheckUtil.isNotEmpty(ticketInvite.getSubjectCode())){
				String corpCode = ticketInvite.getCorpCode();
				this.ticketDao.deleteBudgetTransit(old_TicketInvite.getTicketUUID(),corpCode);
				Double ticketMoney = ticketInvite.getTicketMoney();
				Date createDate = ticketInvite.getTicketDate();
				QueryBean queryBean = new QueryBean();
				queryBean.setCorpCode(userBean.getCorpCode());
				queryBean.setCount(0);
				queryBean.addParam("statusCode", 1);
				// The release calls cancelBudgetCount once per active cycle type, mirroring the
				// per-cycle additions made when the budget was reserved.
				List<Map> cycleList = this.budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
				for(Map cycle : cycleList){
					Integer cycleType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
					this.ticketDao.cancelBudgetCount(ticketMoney, createDate, cycleType, ticketInvite.getCorpCode() , ticketInvite.getTicketUnitCode(), ticketInvite.getSubjectCode());
				}
			}
			
			//处理质押额度
			if(userBean.getUserFlag().intValue()==1){
				// The ticket is read again after updateTicketInfo, and its face value is moved
				// from used back to remaining on the corporation's balance row with showIndex 0.
				// For example, usable 500000 and remain 100000 with a 200000 ticket become 300000
				// and 300000. The ticket's balance link is then deleted; without that row nothing
				// changes.
				TicketInfo ticketInfo = ticketDao.getEntityByID(TicketInfo.class, userBean.getCorpCode(), "ticketUUID", ticketUUID);
				TicketBalance ticketBalance = this.ticketDao.getEntityByID(TicketBalance.class, ticketInvite.getCorpCode() , "showIndex", 0);
				if(ticketBalance!=null){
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
			// Type 5 maps to business code 14 and every other type to 15; trace text is written
			// only for types 5 and 3.
			String busiCode = actionType==5?"14":"15";
			String ticketUUID = paramMap.get("ticketUUID");
			String[] list = ticketUUID.split(",");
			// The unit of the first listed ticket becomes the invite's unit, and the other
			// tickets' units are not compared here.
			String id = list[0];
			TicketInfo info = ticketDao.getEntityByID(TicketInfo.class, userBean.getCorpCode(), "ticketUUID", id);
			String ticketUnitCode = info.getUnitCode();
			
			TicketInvite entity = TicketUtil.createTicketInvite(userBean, actionDate, actionUser, actionInfo);
			entity.setActionType(actionType);
			entity.setBusiCode(busiCode);
			// This path sets the inviteUUID itself with EntityUtil.createSerialID.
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
			// One detail is written per ticket returned for the UUID list, and their face values,
			// summed by TicketUtil.getTotalMoney, give the flow amount.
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
	
	// Copies the ticket's stored terms onto a new invite so the failure record mirrors the ticket;
	// the holder unit becomes ticketUnitCode.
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
		// Submits issue handling (action 2, business code 17, "H" code) for an existing ticket.
		// The ticket is flagged with pending action 2, and its subject and code are overwritten
		// from the form and saved before the form is validated. The invite is built from the
		// ticket and then from the form, inserted with one detail, and a flow is started for the
		// ticket's face value.
		String ticketUUID = paramMap.get("ticketUUID");
		if(ticketUUID==null){
			throw new EntityLostException();
		}
		TicketInfo old_ticketInfo = ticketDao.getEntityByID(TicketInfo.class, userBean.getCorpCode(), "ticketUUID", ticketUUID);
		
		if(old_ticketInfo == null||!old_ticketInfo.getCorpCode().equals(userBean.getCorpCode())){
			throw new EntityLostException();
		}
		
		//改变票据当前状态
		old_ticketInfo.setAuditFlag(1);
		old_ticketInfo.setAwaitAction(2);
		// Both values go onto the ticket as posted, even when empty; checkMakeUpParamMap validates
		// the code only on the invite.
		old_ticketInfo.setSubjectCode(paramMap.get("subjectCode"));
		old_ticketInfo.setTicketCode(paramMap.get("ticketCode"));
		ticketDao.update(old_ticketInfo);

		String actionDate = paramMap.get("actionDate");
		String actionUser = paramMap.get("actionUser");
		TicketInvite entity = TicketUtil.createTicketInvite(userBean, actionDate, actionUser, "");
		entity.setPledgeBalanceFlag(0);
		// Must run before checkMakeUpParamMap, which reads the ticket type copied here.
		createTicketInvite(entity,old_ticketInfo);
		String info = checkMakeUpParamMap(entity, paramMap, userBean);
		entity.setActionType(2);
		entity.setBusiCode("17");
		entity.setTicketSign(1);
		
		entity.setInviteCode(ticketDao.getInviteCode(userBean.getCorpCode(), "H"));
		entity.setActionFlag(1);
		// The holder unit is set again after validation, so the flow below runs under the ticket's
		// unit.
		entity.setTicketUnitCode(old_ticketInfo.getUnitCode());
		ticketDao.insert(entity);
		
		//添加票据流转信息明细
		ticketDao.insert(TicketUtil.createInviteDetail(entity, old_ticketInfo));
		
		//开发起流程
		taskDao.startFlow(entity.getCorpCode(), entity.getBusiCode(), entity.getTicketUnitCode(), userBean.getUserCode(), 10, entity.getInviteCode(), old_ticketInfo.getTicketMoney());
		
		//添加操作轨迹 开票办理
		ticketDao.insertTraceInfo(userBean,"ticket_deliver_manage", TraceUtil.CREATE, "开票办理："+info);
	}
	
	// Copies the identifying and money fields of a ticket onto an invite. It copies fewer fields
	// than checkTicketInvite: no acceptor, expiry, guarantee or bond values, which the make-up
	// form supplies.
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
		// Follows the same steps as updateHandleSuccess for action 4 (make-up, business code 16),
		// but leaves the ticket's code and subject alone. Its flow is started with
		// entity.getUnitCode() rather than ticketUnitCode.
		String ticketUUID = paramMap.get("ticketUUID");
		if(ticketUUID==null){
			throw new EntityLostException();
		}
		TicketInfo old_ticketInfo = ticketDao.getEntityByID(TicketInfo.class, userBean.getCorpCode(), "ticketUUID", ticketUUID);
		
		if(old_ticketInfo==null||!old_ticketInfo.getCorpCode().equals(userBean.getCorpCode())){
			throw new EntityLostException();
		}
		
		//改变票据当前状态
		old_ticketInfo.setAuditFlag(1);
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
		// Returns the ticket map with its day book entries and, when the ticket has a subject, the
		// subject balances for the first active cycle type at the ticket's expenseDate. Anything
		// other than exactly one ticket row gives null.
		Map entity = new HashMap();
		List<Map> dataList = this.ticketDao.getTicketInfo(queryBean);
		if (dataList != null && dataList.size() == 1) {
			entity = dataList.get(0);
			// ticketUUID and statusCode are added to the caller's bean, which is then reused for
			// the cycle query.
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

	
	
	
	
	// Reserves budget for an invite when the ticket unit's budget status is on. statusCode 1
	// requires a subject and the budget count named by budgetUUID, whose period must contain the
	// ticket date (start inclusive, end exclusive), whose unit must be the ticket unit and whose
	// subject must match. statusCode 0 refuses a subject, and no status row means no check.
	public void checkControlFlag(TicketInvite ticketInvite,
			Map<String, String> taskTicketInviteMap) {
		
		Map<String,Object> controlFlag=budgetUnitDao.queryStatusCode(ticketInvite.getTicketUnitCode(),ticketInvite.getCorpCode());
    	if(controlFlag !=null && controlFlag.size()>0){
    		Integer result=CheckUtil.getIntegerObj(controlFlag.get("statusCode"));
    		//如果有预算
    		String subjectCode=ticketInvite.getSubjectCode();
    		if(CheckUtil.isNotEmpty(result) && result==1){
    			if(CheckUtil.isEmpty(subjectCode))
    				throw new BusinessException("当前单据需要挂接预算，请刷新页面，重新制单或关闭当前单位预算");
    			
        		// The budget count comes from the form's budgetUUID within the invite's
        		// corporation. It is read without a null check, so the form must name an existing
        		// count.
        		String budgetUUID=taskTicketInviteMap.get("budgetUUID");
        		BudgetCount budgetCount=ticketDao.getEntityByID(BudgetCount.class, ticketInvite.getCorpCode(), "budgetUUID", budgetUUID);
        		//1.判断开始日期
        		Date createDate=ticketInvite.getTicketDate();
        		if((createDate.equals(budgetCount.getStartDate()) || createDate.after(budgetCount.getStartDate()))&& createDate.before(budgetCount.getEndDate())){
        			String unitCode=ticketInvite.getTicketUnitCode();
        			//2.判断单位
        			if(budgetCount.getUnitCode().equals(unitCode)){
        				budgetCount.setUnitCode(unitCode);
        				if(!subjectCode.equals(budgetCount.getSubjectCode()))
        					throw new BusinessException("业务科目与预算科目不一致");
        				//3. 设置科目
        				budgetCount.setSubjectCode(subjectCode);
        				Double ticketMoney=ticketInvite.getTicketMoney();
        				Map<String,Object> controlFlag1=budgetSubjectDao.checkControlFlag(subjectCode, ticketInvite.getCorpCode());
        				Integer result1=CheckUtil.getIntegerObj(controlFlag1.get("controlFlag"));
        				if(result1 ==1){
            				//判断余额
            				Double money=(budgetCount.getBudgetMoney()+budgetCount.getAdditionMoney())-(budgetCount.getConfirmMoney()+budgetCount.getTransitMoney());
            				// Only subjects with controlFlag 1 are limited. The available amount
            				// is budget + addition − (confirmed + in transit); for example, 100000
            				// + 20000 − (50000 + 30000) = 40000, so a 45000 ticket is refused and
            				// a 40000 ticket passes. Other subjects are reserved without a limit.
            				if(ticketMoney>money){
            					throw new BusinessException("出票金额大于科目余额");
            				}
        				}
        				
        				//计算自己的出票款
        				budgetCount.setTransitMoney(budgetCount.getTransitMoney()+ticketMoney);
        				// The reservation adds the ticket money to this count's transitMoney, and
        				// updateFatherMoney adds the same amount to the counts of the other cycle
        				// types.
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
		// For each active cycle type except the count's own, which was already updated, adds the
		// money to transitMoney of every count row of that type with the same corporation, unit
		// and subject whose period includes the date. Both ends of the period are inclusive here,
		// unlike the exclusive end in checkControlFlag. The update is plain SQL with bound
		// parameters, so no limit check applies.
		QueryBean queryBean=new QueryBean();
		queryBean.setCorpCode(budgetCount.getCorpCode());
		queryBean.addParam("statusCode", "1");
		queryBean.setCount(0);
		List<Map> cycleList=budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
		for (Map cycle : cycleList) {
			Integer cType=CheckUtil.getIntegerObj(cycle.get("cycleType"));
			if(cType.intValue()==budgetCount.getCycleType().intValue()){
				continue;
			}
			String sql="update bgt_budget_count set transitMoney=transitMoney+? where corpCode=? and unitCode=? and cycleType=? and startDate<=? and endDate>=? and subjectCode=?";
			ticketDao.execute(sql, ticketMoney,budgetCount.getCorpCode(),budgetCount.getUnitCode(),cType,createDate,createDate,budgetCount.getSubjectCode());
		}
		
	}
	
	// Returns a map with repeat "Y" when the DAO's rows carry more than one unitCode, and
	// otherwise the first row. Both this method and isRepeat read row 0, so the query must return
	// at least one row.
	public Map<String, Object> checkUnitCode(QueryBean queryBean) {
		Map<String, Object> map=new HashMap<>();
		boolean flag=isRepeat(queryBean);
		if(!flag){
			map.put("repeat", "Y");
			return map;
		}
		List<Map> dataList=ticketDao.checkUnitCode(queryBean);
		Map unitList=dataList.get(0);
		return unitList;
		
	}
	
	// Returns true when every row's unitCode equals the first row's and false at the first
	// difference, so true means all rows share one unit.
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
		// Only the first UUID of a comma list is used, so "u1,u2" looks up u1's unit.
		String ticketUUID=(String) queryBean.getParam("ticketUUID");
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
		// Adds statusCode 1 to the caller's bean. The balances use the first cycle type returned,
		// and null comes back when no cycle is active.
		queryBean.addParam("statusCode", 1);
		List<Map> cycleList=budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
		if(cycleList!=null && cycleList.size()>0){
			Map cycle=cycleList.get(0);
			Integer cycleType=CheckUtil.getIntegerObj(cycle.get("cycleType"));
			Date cycleDate=ticketDate;
			List<Map> dataList= taskDao.querySubjectBalance(corpCode, unitCode, subjectCode, cycleType, cycleDate);
			return dataList;
		}else{
			return null;
		}
	}
	// Reads an uploaded sheet and returns one map per data row with its values and an
	// errorMessage, without writing anything; the first row is a header. A row whose valid ticket
	// code repeats one kept earlier in the same sheet is left out entirely. batchInsert later
	// saves the rows the page sends back.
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
				for (int i = 1; i < detailList.size(); i++) {
					String[] ticketStorageInfo = detailList.get(i);
					
					// Columns 0 to 16 are fixed. A 22-column sheet has the custody choice at 17
					// and shifts the last four columns by one; otherwise custody defaults to
					// self-managed. A row needs at least 21 cells, or the array access throws.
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
	    				if(isRepeated)
	    					continue;
	    				else{
	    					// Existence is checked against invites in the corporation, the same
	    					// check that insertReceiveInvite makes.
	    					if(checkTicketCodeExists(queryBean.getCorpCode(),ticketCode))
	    						errorMessage.append("该票据号码已经存在;");
	    				}
					}else{
						errorMessage.append("票据号码数字或字母!");
					}
					
					// the unit's id goes back with the row: the page sends it on as unitUUID_n
					Object unitUUID = null;
					if(!CheckUtil.isEmpty(unitName)){
						for (Map map : unitList) {
							String _unitName=(String)map.get("unitName");
							// The unit must match by exact name among the units the DAO returns
							// for the bean, and its unitUUID is kept for the import.
							if(_unitName != null && _unitName.equals(unitName)){
								unitUUID = map.get("unitUUID");
								break;
							}
						}
						if(unitUUID == null){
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
					
					// Dates are tested by appending a fixed time and calling CheckUtil.isDateTime,
					// so a date-only cell is judged by the date-time rule.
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
						// Bank names must match an existing deposit record by name; the record
						// itself is not kept.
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
						// digit groups (twelve integer digits) are allowed. Commas are removed only from values that are
						// valid and non-zero.
						String moneyReg="([1-9]\\d{0,2}(,\\d{3}){1,3}\\.\\d{2})|(([1-9]\\d{0,11}|0)\\.\\d{2})";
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
					
					if(CheckUtil.isDateTime(receiveDate + " 12:12:12") && CheckUtil.isDateTime(ticketDate + " 12:12:12")){
						Date _receiveDate=DateUtil.getDate(receiveDate), _ticketDate=DateUtil.getDate(ticketDate);
						// The receive and issue dates are compared in seconds, and a negative
						// result is reported as a receive date earlier than the issue date.
						if(DateUtil.DateDiffSeconds(_receiveDate, _ticketDate) < 0)
							errorMessage.append("收票日期不能小于出票日期;");
					}
					
					if(CheckUtil.isDateTime(expireDate + " 12:12:12") && CheckUtil.isDateTime(ticketDate + " 12:12:12")){
						Date _expireDate=DateUtil.getDate(expireDate), _ticketDate=DateUtil.getDate(ticketDate);
						// 15552000 seconds is 180 × 86400, the 180-day limit named in the message.
						// The limit is inclusive, so exactly 180 days passes.
						if(DateUtil.DateDiffSeconds(_expireDate, _ticketDate) <= 0)
							errorMessage.append("到期日期必须大于出票日期;");
						else if(DateUtil.DateDiffSeconds(_expireDate, _ticketDate) > 15552000)
							errorMessage.append("到期日期不能超过出票日期180天;");
					}
					
					// The payer and payee accounts must differ when both are given.
					if(CheckUtil.isNotEmpty(payeeAccount) && CheckUtil.isNotEmpty(payerAccount)){
						if(payerAccount.equals(payeeAccount))
							errorMessage.append("出票人账号与收款方账号不能一致;");
					}
					
					// The row is returned whether or not errors were found, and errorMessage is
					// empty for a row without problems.
					rowData.put("unitName", unitName);
					rowData.put("unitUUID", unitUUID);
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


	/**
	 * 批量导入
	 * @param paramMap
	 * @param userBean
	 */
	public void batchInsert(Map<String,String> paramMap, UserBean userBean){
		// Saves the rows posted back after the Excel preview. total gives the row count, and row
		// i's fields arrive with suffix _i (unitUUID_0, ticketCode_0 and so on). Each row is
		// rebuilt into a plain field map and passed to insertReceiveInvite. An exception in any
		// row stops the loop, and within the class transaction the earlier rows are rolled back
		// with it.
		int total = Integer.parseInt(paramMap.get("total"));
		// total must be numeric for Integer.parseInt, and a value of 0 or less inserts nothing.
		if(CheckUtil.isNotEmpty(total)&&total>0){
			Map<String,String> _paramMap = null;
			for(int i =0;i<total;i++){
				_paramMap = new HashMap<String, String>();
				_paramMap.put("unitUUID", paramMap.get("unitUUID_"+i));
				_paramMap.put("ticketInit", paramMap.get("ticketInit_"+i));
				_paramMap.put("ticketCode", paramMap.get("ticketCode_"+i));
				_paramMap.put("receiveDate", paramMap.get("receiveDate_"+i));
				_paramMap.put("ticketType", paramMap.get("ticketType_"+i));
				_paramMap.put("protocolCode", paramMap.get("protocolCode_"+i));
				_paramMap.put("contractCode", paramMap.get("contractCode_"+i));
				_paramMap.put("payerAccount", paramMap.get("payerAccount_"+i));
				_paramMap.put("payerName", paramMap.get("payerName_"+i));
				_paramMap.put("payerBankName", paramMap.get("payerBankName_"+i));
				_paramMap.put("payerBankCode", paramMap.get("payerBankCode_"+i));
				_paramMap.put("payeeAccount", paramMap.get("payeeAccount_"+i));
				_paramMap.put("payeeName", paramMap.get("payeeName_"+i));
				_paramMap.put("payeeBankName", paramMap.get("payeeBankName_"+i));
				_paramMap.put("payeeBankCode", paramMap.get("payeeBankCode_"+i));
				_paramMap.put("ticketDate", paramMap.get("ticketDate_"+i));
				_paramMap.put("expireDate", paramMap.get("expireDate_"+i));
				_paramMap.put("ticketMoney", paramMap.get("ticketMoney_"+i));
				_paramMap.put("chineseMoney", paramMap.get("chineseMoney_"+i));
				_paramMap.put("frontHand", paramMap.get("frontHand_"+i));
				_paramMap.put("endorsementNum", paramMap.get("endorsementNum_"+i));
				_paramMap.put("assignFlag", paramMap.get("assignFlag_"+i));
				_paramMap.put("ticketMemo", paramMap.get("ticketMemo_"+i));
				_paramMap.put("actionDate", paramMap.get("actionDate_"+i));
				_paramMap.put("actionUser", paramMap.get("actionUser_"+i));
				this.insertReceiveInvite(_paramMap, userBean);
			}
		}
	}
	
	/**
	 * 根据企业编码和票据号码判断票据是否存在
	 * @param corpCode
	 * @param ticketCode
	 * @return
	 */
	public boolean checkTicketCodeExists(String corpCode,String ticketCode){
		// Checks invites, not ticket rows: returns true when any application in the corporation
		// carries this ticket code.
		TicketInvite ti = ticketDao.getTicketInviteByCode(corpCode, ticketCode);
		if(ti!=null){
			return true;
		}
		return false;
	}

	/**
	 * 记录操作日志
	 * @param userBean		用户信息
	 * @param menuCode		操作页面编码
	 * @param operateType	操作类型
	 * @param operateInfo	操作描述
	 */
	public void insertTraceInfo(UserBean userBean, String menuCode, Integer operateType, String operateInfo) {
		ticketDao.insertTraceInfo(userBean, menuCode, operateType, operateInfo);
	}

	// Imports staged Excel rows for this user and upload id. Each row's JSON datavalue is checked
	// field by field, mapped to the form keys insertReceiveInvite expects, and inserted only when
	// no error was found. Returns null when there was nothing to import, when every row succeeded,
	// or when the JSON could not be read; otherwise it returns a summary with counts and each
	// failing row's messages.
	public String uploadExcelInfo(UserBean userBean, String uploadId) {

		// Row maps have their keys lower-cased, hence the lower-case "datavalue" key read below.
		List<Map> excelDataList = CheckUtil.changeMapKeyToLowerCase(systemDao.getExcelDataInfo(userBean.getCorpCode(), userBean.getUserCode(), uploadId));
		if (CheckUtil.isNotEmpty(excelDataList)) {
			String allErrorMessage = "";		// 错误信息拼接字符串
			// 记录成功插入数
			int num = 0;
			// 获取字段错误信息
			try {
				for (int i = 0; i < excelDataList.size(); i++) {
					Map<String, String> paramMap = new HashMap<String, String>();
					ObjectMapper mapper = new ObjectMapper();
					Map<String, Object> excelData = excelDataList.get(i);

					String dataValue = (String) excelData.get("datavalue");
					String headError = "第" + (i + 1) + "行错误信息：";
					String errorMessage = "";
					Map<String, String> dataMap = mapper.readValue(dataValue, HashMap.class);

					// 持票单位
					String unitUUID = "";
					if (CheckUtil.isEmpty(dataMap.get("unitName"))) {
						errorMessage += "持票单位不能为空   ";
					}
					// The unit is looked up even when the name is empty, so a missing name also
					// adds the not-found message for that row.
					UnitInfo unitInfo = unitDao.getUnitInfoByUnitName(userBean.getCorpCode(), dataMap.get("unitName"));
					if (unitInfo != null) {
						unitUUID = String.valueOf(unitInfo.getUnitUUID());
					} else {
						errorMessage += "持票单位不存在   ";
					}
					paramMap.put("unitUUID", unitUUID);

					// 票据是否托管
					Integer ticketInit = null;
					if (CheckUtil.isEmpty(dataMap.get("ticketInit"))) {
						errorMessage += "是否托管不能为空   ";
					} else {
						// The custody text maps to ticketInit: self-managed gives 0 and custody
						// gives 1. An unknown value leaves null, stored as the text "null", but
						// the row then has an error and is not inserted.
						if ("自管".equals(dataMap.get("ticketInit"))) {
							ticketInit = 0;
						} else if ("托管".equals(dataMap.get("ticketInit"))) {
							ticketInit = 1;
						} else {
							errorMessage += "是否托管格式错误   ";
						}
					}
					paramMap.put("ticketInit", ticketInit + "");

					// 票据号码
					if (CheckUtil.isEmpty(dataMap.get("ticketCode"))) {
						errorMessage += "票据号码不能为空   ";
					} else {
						if (!CheckUtil.isNumAndLetter(dataMap.get("ticketCode"))) {
							errorMessage += "票据号码格式错误   ";
						} else if (checkTicketCodeExists(userBean.getCorpCode(), dataMap.get("ticketCode"))) {
							errorMessage += "当前票据号已经入库申请过!  ";
						}
					}
					paramMap.put("ticketCode", dataMap.get("ticketCode"));

					// 收票日期
					if (CheckUtil.isEmpty(dataMap.get("receiveDate"))) {
						errorMessage += "收票日期不能为空   ";
					} else {
						if (!CheckUtil.isDate(dataMap.get("receiveDate"))) {
							errorMessage += "收票日期格式错误   ";
						}
					}
					paramMap.put("receiveDate", dataMap.get("receiveDate"));

					// 票据类型
					String ticketType = "";
					if (CheckUtil.isEmpty(dataMap.get("ticketType"))) {
						errorMessage += "票据类型不能为空   ";
					} else {
						// The type text maps to the codes the receive form expects: commercial
						// acceptance to "2", bank acceptance to "1".
						if ("商业承兑汇票".equals(dataMap.get("ticketType"))) {
							ticketType = "2";
						} else if ("银行承兑汇票".equals(dataMap.get("ticketType"))) {
							ticketType = "1";
						} else {
							errorMessage += "票据类型格式错误   ";
						}
					}
					paramMap.put("ticketType", ticketType);

					// 协议编号
					paramMap.put("protocolCode", dataMap.get("protocolCode"));

					// 合同编号
					paramMap.put("contractCode", dataMap.get("contractCode"));

					// 出票人账号
					if (CheckUtil.isEmpty(dataMap.get("payerAccount"))) {
						errorMessage += "出票人账号不能为空   ";
					} else {
						if (!CheckUtil.isNumeric(dataMap.get("payerAccount"))) {
							errorMessage += "出票人账号格式错误   ";
						}
					}
					paramMap.put("payerAccount", dataMap.get("payerAccount"));

					// 出票人全称
					if (CheckUtil.isEmpty(dataMap.get("payerName"))) {
						errorMessage += "出票人全称不能为空   ";
					}
					paramMap.put("payerName", dataMap.get("payerName"));

					// 付款行
					String payerBankCode = "";
					if (CheckUtil.isEmpty(dataMap.get("payerBankName"))) {
						errorMessage += "付款行全称不能为空   ";
					} else {
						// The bank name must resolve to a deposit record, whose code fills
						// payerBankCode, a field the receive form requires.
						DepositInfo depositInfo = systemDao.getDepositInfoByDepoName(dataMap.get("payerBankName"));
						if (depositInfo != null) {
							payerBankCode = depositInfo.getDepositCode();
						} else {
							errorMessage += "付款行全称格式错误  ";
						}
					}
					paramMap.put("payerBankName", dataMap.get("payerBankName"));
					paramMap.put("payerBankCode", payerBankCode);

					// 收款人账号
					if (CheckUtil.isEmpty(dataMap.get("payeeAccount"))) {
						errorMessage += "收款方账号不能为空   ";
					} else {
						if (!CheckUtil.isNumeric(dataMap.get("payeeAccount"))) {
							errorMessage += "收款方账号格式错误   ";
						}
					}
					paramMap.put("payeeAccount", dataMap.get("payeeAccount"));

					// 收款人全称
					if (CheckUtil.isEmpty(dataMap.get("payeeName"))) {
						errorMessage += "收款方全称不能为空   ";
					}
					paramMap.put("payeeName", dataMap.get("payeeName"));

					// 开户行
					String payeeBankCode = "";
					if (CheckUtil.isEmpty(dataMap.get("payeeBankName"))) {
						errorMessage += "收款开户行不能为空   ";
					} else {
						DepositInfo depositInfo = systemDao.getDepositInfoByDepoName(dataMap.get("payeeBankName"));
						if (depositInfo != null) {
							payeeBankCode = depositInfo.getDepositCode();
						} else {
							errorMessage += "收款开户行格式错误  ";
						}
					}
					paramMap.put("payeeBankName", dataMap.get("payeeBankName"));
					paramMap.put("payeeBankCode", payeeBankCode);

					// 出票日期
					if (CheckUtil.isEmpty(dataMap.get("ticketDate"))) {
						errorMessage += "出票日期不能为空   ";
					} else {
						if (!CheckUtil.isDate(dataMap.get("ticketDate"))) {
							errorMessage += "出票日期格式错误   ";
						}
					}
					paramMap.put("ticketDate", dataMap.get("ticketDate"));

					// 汇票到期日期
					if (CheckUtil.isEmpty(dataMap.get("expireDate"))) {
						errorMessage += "汇票到期日期不能为空   ";
					} else {
						if (!CheckUtil.isDate(dataMap.get("expireDate"))) {
							errorMessage += "汇票到期日期格式错误   ";
						}
					}
					paramMap.put("expireDate", dataMap.get("expireDate"));

					// 出票金额
					if (CheckUtil.isEmpty(dataMap.get("ticketMoney"))) {
						errorMessage += "出票金额不能为空   ";
					} else {
						if (!CheckUtil.isMoney(dataMap.get("ticketMoney"))) {
							errorMessage += "出票金额格式错误   ";
						}
					}
					// The amount in words is filled from the same ticketMoney text on the next
					// line, since the staged row is not read for a separate value.
					paramMap.put("ticketMoney", dataMap.get("ticketMoney"));
					
					//汇票金额(大写)
					paramMap.put("chineseMoney", dataMap.get("ticketMoney"));

					paramMap.put("frontHand", dataMap.get("frontHand"));

					// 背书人数量
					paramMap.put("endorsementNum", dataMap.get("endorsementNum"));

					// 背书人是否禁止转让
					Integer assignFlag = null;
					// Only the exact value for "no" gives assignFlag 0 (logged as transferable by
					// checkReceiveTicketParam); any other or empty value gives 1.
					if (CheckUtil.isNotEmpty(dataMap.get("assignFlag")) && "否".equals(dataMap.get("assignFlag"))) {
						assignFlag = 0;
					} else {
						assignFlag = 1;
					}
					paramMap.put("assignFlag", assignFlag + "");

					// 备注
					paramMap.put("ticketMemo", dataMap.get("ticketMemo"));

					// 对账日期
					paramMap.put("actionDate", dataMap.get("actionDate"));

					// 对账人
					paramMap.put("actionUser", dataMap.get("actionUser"));

					// Rows without errors are inserted one at a time and counted. A
					// BusinessException from insertReceiveInvite is not caught here and ends the
					// whole import.
					if (CheckUtil.isEmpty(errorMessage)) {
						this.insertReceiveInvite(paramMap, userBean);
						num++;
					} else {
						allErrorMessage += headError + errorMessage;
					}
				}

				// allErrorMessage still refers to its initial literal when no row failed, so this
				// reference comparison is true exactly then.
				if (allErrorMessage == "") {
					return null;
				} else {
					// For example, 10 rows with 7 inserted give "共10条，成功导入7条，失败3条：" followed by
					// the row messages, with rows numbered from 1 in the order read.
					return "共" + excelDataList.size() + "条，成功导入" + num + "条，失败" + (excelDataList.size() - num) + "条：" + allErrorMessage;
				}
			} catch (JsonParseException e) {
				// Parse errors are printed, and the method falls through to return null, the same
				// result as a fully successful import. Rows inserted before the failure stay in
				// the transaction, because the exception is caught here.
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}
