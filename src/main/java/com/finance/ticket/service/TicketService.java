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
    private FlowDao flowDao;

    @Autowired
    private TicketDao ticketDao;

    @Autowired
    private AttachDao attachDao;

    @Autowired
    private BusiDao busiDao;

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

    /**
     * A missing total or remaining amount is replaced with 0 so callers get a number. The DAO map
     * itself is filled in, and a null map is passed through unchanged.
     */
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

    public Map<String, Object> getTicketInvite(QueryBean queryBean) {
        // The approval flow history is attached to the invite under flowDetailList, keyed by
        // corporation and invite code.
        Map<String, Object> dataMap = ticketDao.getTicketInvite(queryBean);
        if (dataMap != null) {
            String corpCode = (String) dataMap.get("corpCode");
            String billCode = (String) dataMap.get("inviteCode");
            dataMap.put("flowDetailList", taskDao.queryDetail(corpCode, billCode));
        }
        return dataMap;
    }

    public Map<String, Object> getTicketInviteRegister(QueryBean queryBean) {
        Map<String, Object> dataMap = ticketDao.getTicketInviteRegister(queryBean);
        if (dataMap != null) {
            String corpCode = (String) dataMap.get("corpCode");
            String billCode = (String) dataMap.get("inviteCode");
            dataMap.put("flowDetailList", taskDao.queryDetail(corpCode, billCode));
        }
        return dataMap;
    }

    public Map<String, Object> getInviteTicket(QueryBean queryBean) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        List<Map> invList = ticketDao.queryInviteInfo(queryBean);
        if (invList != null && invList.size() > 0) {
            // Only the first matching invite row is used. With no rows, an empty map is returned,
            // not null.
            dataMap = invList.get(0);
            // Interest-related users are attached only for action type 51 with interestType 2. The
            // size sent to the caller is the list size plus one, so three detail rows report 4,
            // which presumably also counts the applicant.
            if ("51".equals(dataMap.get("actionType") + "")) {
                //关联利益相关人员
                Integer interestType = CheckUtil.getInteger(dataMap.get("interestType")+"");
                if(interestType != null && interestType == 2) {
                    List<InterestDetail> interestUserList = queryInterestDetailList(queryBean.getCorpCode(),(String)dataMap.get("inviteUUID"));
                    if(interestUserList != null && interestUserList.size() > 0) {
                        dataMap.put("interestUserList",interestUserList);
                        dataMap.put("interestUserSize",String.valueOf(interestUserList.size()+1));
                    }
                }
            }
            String corpCode = (String) dataMap.get("corpCode");
            String billCode = (String) dataMap.get("inviteCode");

            String subjectCode = (String) dataMap.get("subjectCode");
            if (CheckUtil.isNotEmpty(subjectCode)) {
                String unitCode = (String) dataMap.get("ticketUnitCode");
                // This adds a parameter to the caller's QueryBean, so the caller's object is
                // changed. The subject balance uses only the first cycle type that the DESC query
                // returns.
                queryBean.addParam("statusNumber", 1);
                List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
                if (cycleList != null && cycleList.size() > 0) {
                    Map cycle = cycleList.get(0);
                    Integer cycleType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
                    Date cycleDate = (Date) dataMap.get("ticketDate");
                    dataMap.put("subjectBalanceList", taskDao.querySubjectBalance(corpCode, unitCode, subjectCode, cycleType, cycleDate));
                }
            }
            dataMap.put("flowDetailList", taskDao.queryDetail(corpCode, billCode));
        }
        return dataMap;
    }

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

            // A ticket with any pending await or apply action is refused, so locking cannot race a
            // ticket that is being processed.
            if (ticketInfo.getAwaitAction() != 0 || ticketInfo.getApplyAction() != 0) {
                throw new BusinessException("票据:" + ticketInfo.getTicketCode() + "已在处理中,禁止锁定或解锁！");
            }
            // Locking is allowed only for tickets in status 21 or 3.
            if (ticketInfo.getTicketStatus() != 21 && ticketInfo.getTicketStatus() != 3) {
                throw new BusinessException("票据:" + ticketInfo.getTicketCode() + "非开立或本地库存状态，不能修改票据锁定状态信息");
            }
            // Types other than "lock" pass all the checks above and then do nothing.
            if (type.equals("lock")) {
                Integer value = CheckUtil.getInteger(paramMap.get("value"));
                if (CheckUtil.isEmpty(value)) {
                    throw new BusinessException("数据异常!");
                }
                // Setting the flag to the value it already holds is rejected, so every trace
                // record below reflects a real state change. A value other than 0 or 1 passes
                // these checks and is stored, and it is logged as "锁定".
                if (ticketInfo.getLockedFlag() == 1 && value == 1) {
                    throw new BusinessException("票据:" + ticketInfo.getTicketCode() + "已被锁定");
                }
                if (ticketInfo.getLockedFlag() == 0 && value == 0) {
                    throw new BusinessException("票据:" + ticketInfo.getTicketCode() + "已被解锁");
                }
                ticketInfo.setLockedFlag(value);
                ticketDao.update(ticketInfo);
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

    public void manageApply(Map<String, String> paramMap, UserBean userBean) {
        String type = paramMap.get("type");
        String id = paramMap.get("inviteUUID");
        String corpCode = userBean.getCorpCode();
        String userCode = userBean.getUserCode();

        if (id == null) {
            throw new EntityLostException();
        }
        TicketInvite ticketInvite = (TicketInvite) ticketDao.getEntityByID(TicketInvite.class,corpCode,"inviteUUID",id);
        if (ticketInvite == null) {
            throw new BusinessException("申请单异常，请重试!");
        }
        // Only the user who created the invite may cancel or void it. The lookup above is also
        // limited to the caller's corporation.
        if (!ticketInvite.getUserCode().equals(userCode)) {
            throw new BusinessException("非单据申请人禁止操作该申请单");
        }
        int inviteStatus = ticketInvite.getInviteStatus();
        if ("cancel".equals(type)) {
            // Only status 10 can be cancelled. Only status 20 or 30 can be voided, so a cancelled
            // invite (30) can later be voided (40).
            if (inviteStatus != 10) {
                throw new BusinessException("单据状态错误,只有等待审核的单据没有审核记录时才能撤销");
            }
            ticketDao.inviteBackTicketChange(ticketInvite);
            taskDao.cancelFlow(corpCode,ticketInvite.getInviteCode(),userCode);
            ticketInvite.setInviteStatus(30);
            //添加日志记录
            ticketDao.insertTraceInfo(userBean, CheckUtil.traceTicketType(ticketInvite.getActionType()), TraceUtil.CANCEL, "撤销申请：申请单号" + ticketInvite.getInviteCode());
        }else if("delete".equals(type)) {
            if (inviteStatus != 20 && inviteStatus != 30) {
                throw new BusinessException("单据状态错误,只有审核打回和撤销的单据才能作废");
            }
            // The status is set to 40 before the flow is voided and before inviteBackTicketChange
            // is called, so that call sees the invite already marked as voided. For cancel, by
            // contrast, the status is set after the call.
            ticketInvite.setInviteStatus(40);
            //调用流程接口 作废流程
            List<Map> detailList = flowDao.queryFlowDetail(userBean.getCorpCode(),ticketInvite.getInviteCode(),ticketInvite.getUnitCode());
            // A flow is voided only if a flow detail row exists for this invite and unit, and only
            // the flowCode of the first row is used.
            if(detailList != null && detailList.size() > 0) {
                taskDao.VoidFlowEntity(userBean.getCorpCode(),(String) detailList.get(0).get("flowCode"),ticketInvite.getInviteCode());
            }
            ticketDao.inviteBackTicketChange(ticketInvite);
            //添加日志记录
            ticketDao.insertTraceInfo(userBean, CheckUtil.traceTicketType(ticketInvite.getActionType()), TraceUtil.DISCARD, "作废申请：申请单号" + ticketInvite.getInviteCode());
        }
        // Cancelling an invite of action type 41 also releases its budget. Its in-transit budget
        // rows are keyed by the invite's own inviteUUID. The budget count is then reversed once
        // for every active cycle type, so a money amount counted under several cycles is returned
        // to each of them.
        if ("cancel".equals(type) && ticketInvite.getActionType() == 41) {
            String inviteUUID = ticketInvite.getInviteUUID();
            ticketDao.deleteBudgetTransit(inviteUUID, corpCode);
            //释放对应预算数据
            Double ticketMoney = ticketInvite.getTicketMoney();
            Date createDate = ticketInvite.getTicketDate();
            QueryBean queryBean = new QueryBean();
            queryBean.setCorpCode(userBean.getCorpCode());
            // Setting the count to 0 is used here to fetch every active cycle type instead of a
            // limited page, so the loop below releases budget in all of them.
            queryBean.setCount(0);
            queryBean.addParam("statusCode", 1);
            List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
            // The for-each fails if the DAO returns null. An empty list releases nothing, although
            // the transit rows above are already deleted.
            for (Map cycle : cycleList) {
                Integer cycleType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
                ticketDao.cancelBudgetCount(ticketMoney, createDate, cycleType, ticketInvite.getCorpCode(), ticketInvite.getTicketUnitCode(), ticketInvite.getSubjectCode());
            }
        }
        // Action type 1 follows the same release path, but only when a budget subject is set. Its
        // transit rows are keyed by the ticket's UUID, not the invite's, so deleteBudgetTransit
        // takes ticketUUID here.
        if ("cancel".equals(type) && ticketInvite.getActionType() == 1 && CheckUtil.isNotEmpty(ticketInvite.getSubjectCode())) {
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

        // This single update persists the new invite status (30 for cancel, 40 for delete) after
        // all the side effects above have run. A type other than cancel or delete changes nothing
        // here but still saves the entity.
        ticketDao.update(ticketInvite);

    }

    /**
     * This method only checks that the invite exists, that it belongs to the user's corporation,
     * and that a ticketUUID is given. Any failure throws EntityLostException.
     */
    public void updateEntityInfo(Map<String, String> paramMap, UserBean userBean) {
        String inviteUUID = paramMap.get("inviteUUID");
        if (inviteUUID == null) {
            throw new EntityLostException();
        }
        TicketInvite entity = (TicketInvite) ticketDao.getEntity(TicketInvite.class, inviteUUID);
        if (entity == null || !entity.getCorpCode().equals(userBean.getCorpCode())) {
            throw new EntityLostException();
        }
        String ticketUUID = paramMap.get("ticketUUID");
        if (ticketUUID == null) {
            throw new EntityLostException();
        }
    }

}
