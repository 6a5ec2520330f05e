package com.finance.ticket.service;

import com.finance.budget.dao.BudgetUnitDao;
import com.finance.budget.entity.BudgetTransit;
import com.finance.common.bean.QueryBean;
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
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.TraceUtil;
import java.util.ArrayList;
import java.util.Date;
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
    private AttachDao attachDao;
    @Autowired
    private BudgetUnitDao budgetUnitDao;

    public void updateTickeInvite(Map<String, String> paramMap, UserBean userBean) {
        //1.单位参数校验
        if (CheckUtil.isEmpty(userBean.getUnitCode())) {
            throw new BusinessException("请先维护当前用户所属单位!");
        }
        String inviteUUID = paramMap.get("inviteUUID");
        String actionType = paramMap.get("actionType");
        // This runs before the invite is loaded and before the status and owner checks, so the
        // display flag is already updated even when a later check throws; it relies on the
        // surrounding transaction to undo it. actionType here is the raw request value and is
        // assumed non-null.
        if (actionType.equals("3") || actionType.equals("30")) {
            String corpCode = userBean.getCorpCode();
            ticketDao.updateDisplayFlag(corpCode, inviteUUID);
        }
        //2.修改参数校验
        TicketInvite invite = (TicketInvite) ticketDao.getEntity(TicketInvite.class, inviteUUID);
        if (invite == null) {
            throw new BusinessException("获取申请表失败，请重新选择后重试!");
        }
        // Only invites in status 20 or 30 may be edited; a successful edit always resets the
        // status to 10.
        if ((invite.getInviteStatus().intValue() != 20) && (invite.getInviteStatus().intValue() != 30)) {
            throw new BusinessException("只有申请打回或者申请撤销的单据才能进行修改!");
        }
        if (!invite.getUserCode().equals(userBean.getUserCode())) {
            throw new BusinessException("只有申请人才能修改自己的申请单据!");
        }
        String attachName = paramMap.get("attachName");
        String attachFile = paramMap.get("attachFile");
        Integer attachUUID = CheckUtil.getInteger(paramMap.get("attachUUID"));
        // Attachment fields are cleared first so that a resubmission with neither a new file nor
        // an existing attachment UUID ends with no attachment.
        invite.setAttachUUID(null);
        invite.setAttachName(null);
        // A new upload (name and file content) takes precedence over reusing an existing
        // attachment UUID sent with the name.
        if (CheckUtil.isNotEmpty(attachName) && CheckUtil.isNotEmpty(attachFile)) {
            AttachInfo attach = attachDao.insertAttach(userBean, attachName, attachFile, "ticketTicketMakeUp");
            invite.setAttachUUID(attach.getLinkUUID());
            invite.setAttachName(attachName);
        } else if (CheckUtil.isNotEmpty(attachName) && CheckUtil.isNotEmpty(attachUUID)) {
            invite.setAttachUUID(attachUUID);
            invite.setAttachName(attachName);
        }
        // Parameter checks run before the status is reset to 10, so any BusinessException thrown
        // there leaves the invite unchanged apart from the attachment fields already set in
        // memory.
        String info = checkUpdateInviteParam(invite, paramMap, userBean);
        invite.setInviteStatus(10);
        invite.setInviteDate(DateUtil.getDate());

        //预算控制
        if ((invite.getActionType().intValue() == 1) || (invite.getActionType().intValue() == 41)) {
            String defineCode = "ticket_control";
            Map<String, Object> dataMap = budgetUnitDao.queryIsControlBudget(userBean.getCorpCode(), defineCode);
            String defineValue = (String) dataMap.get("defineValue");
            // When control is enabled, a transit row is only written if a subject code is present;
            // an invite without one passes without a budget record.
            if ("Y".equals(defineValue)) {//启用预算控制
                if (CheckUtil.isNotEmpty(invite.getSubjectCode())) {//有预算科目
                    //封装对象，插入预算中间表
                    checkControlFlag(invite, paramMap);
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
        // The flow is resumed with status 10 only after the invite row is updated, so the task
        // sees the resubmitted state and the recalculated ticket money.
        taskDao.resumeFlow(invite.getCorpCode(), invite.getBusiCode(), invite.getTicketUnitCode(), userBean.getUserCode(), 10, invite.getInviteCode(), invite.getTicketMoney());
        //记录流水
        ticketDao.insertTraceInfo(userBean, "ticket_ticket_makeup", TraceUtil.MODIFY, "申请单修改提交修改：" + info);
    }

    /**
     * 票据修改新增业务参数检查赋值操作
     */
    private String checkUpdateTicketParam(TicketInfo ticketInfo, TicketInvite invite, Map<String, String> paramMap) {
        StringBuffer info = new StringBuffer();
        ticketInfo.setAuditFlag(1);//设置变更标志
        ticketInfo.setAwaitAction(4);
        invite.setTicketSign(ticketInfo.getTicketSign());
        invite.setActionType(ticketInfo.getAwaitAction());
        invite.setBusiCode("16");
        invite.setTicketUUID(ticketInfo.getTicketUUID());
        invite.setPledgeBalanceFlag(0);
        //公共参数赋值
        publicInvTicketInSet(ticketInfo, invite, paramMap, info);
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
        int actionType = invite.getActionType();
        String actionDate = paramMap.get("actionDate");
        if (CheckUtil.isNotEmpty(actionDate)) {
            invite.setActionDate(DateUtil.getDate(actionDate));
        }
        invite.setActionUser(paramMap.get("actionUser"));//流程经办人
        invite.setActionInfo(paramMap.get("actionInfo"));//办理内容
        if ((actionType == 20) || (actionType == 4) || (actionType == 1) || (actionType == 2)) {
            // 单张票据业务：直接校验并更新票据信息
            TicketInfo ticketInfo = (TicketInfo) ticketDao.getEntityByID(TicketInfo.class, invite.getCorpCode(),
                    "ticketUUID", invite.getTicketUUID());
            if (ticketInfo == null) {
                throw new BusinessException("获取票据信息异常，请确认后重试!");
            }
            // A locked ticket blocks every single-ticket action type.
            if (ticketInfo.getLockedFlag().intValue() == 1) {
                throw new BusinessException("票据:" + ticketInfo.getTicketCode() + "已经锁定，请解锁后再修改");
            }
            // Type 4 needs an active ticket with no pending or applied action, in status 21 or 3.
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
                if (ticketInfo.getDisplayFlag().intValue() == 1) {
                    throw new BusinessException("票据:" + ticketInfo.getTicketCode() + "正在处理中");
                }
                ticketInfo.setDisplayFlag(1);
            }
            // For type 20 by a user with userFlag 1, ticketInit 1 sets the bank to the user's
            // platform corp; any other value clears the bank fields.
            if (actionType == 20 && userBean != null && userBean.getUserFlag().intValue() == 1) {
                Integer ticketInit = CheckUtil.getInteger(paramMap.get("ticketInit"));
                if (ticketInit == null) {
                    throw new FieldNullException("是否托管");
                }
                if (ticketInit.intValue() == 1) {
                    PlatCorpInfo platCorp = (PlatCorpInfo) ticketDao.getEntity(PlatCorpInfo.class, userBean.getPlatCode());
                    invite.setBankCode(platCorp.getCorpCode());
                    invite.setBankName(platCorp.getCorpName());
                } else {
                    invite.setBankName("");
                    invite.setBankCode("");
                }
            }
            publicInvTicketInSet(ticketInfo, invite, paramMap, info);
            ticketDao.update(ticketInfo);
        } else {
            if (actionType == 30 || actionType == 40) {
                String bankCode = paramMap.get("bankCode");
                String bankName = paramMap.get("bankName");
                // Type 40 requires a bank name and type 30 a bank code; each accepts the other
                // field empty.
                if (CheckUtil.isEmpty(bankName) && actionType == 40) {
                    throw new BusinessException("未选择后手");
                }
                if (CheckUtil.isEmpty(bankCode) && actionType == 30) {
                    throw new BusinessException("未选择签收银行");
                }
                invite.setBankCode(bankCode);
                invite.setBankName(bankName);
            }
            if (actionType == 50) {
                String discountFlag = paramMap.get("discountFlag");
                String bankCode = paramMap.get("bankCode");
                String bankName = paramMap.get("bankName");
                if (CheckUtil.isEmpty(bankCode)) {
                    throw new BusinessException("未选择签收银行");
                }
                // discountFlag is parsed without an empty check, so a missing value throws
                // NumberFormatException instead of a BusinessException.
                invite.setDiscountFlag(Integer.parseInt(discountFlag));
            }
            if (actionType == 24 || actionType == 23 || actionType == 31 || actionType == 61) {
                String actionFlag = paramMap.get("actionFlag");
                invite.setActionFlag(Integer.parseInt(actionFlag));
            }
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
            // Query filters depend on the action type; types 81 and 83 are further limited to the
            // invite's ticket corp code.
            TicketUtil.combinQueryData(queryBean, actionType);
            if (actionType == 83 || actionType == 81) {
                queryBean.addParam("corpCodes", invite.getTicketCorpCode());//收款单位
            }
            List<Map> ticketList = ticketDao.queryTicketReceive(queryBean);
            if (ticketList == null || ticketList.size() < 1) {
                throw new BusinessException("票据信息异常，请确认后重试!");
            } else if (ticketUUIDs.split(",").length != ticketList.size()) {
                throw new BusinessException("存在不满足当前业务操作票据，请确认后重试!");
            }
            if (actionType == 51) {
                String actionFlag = paramMap.get("actionFlag");
                invite.setActionFlag(Integer.parseInt(actionFlag));
                Map map = ticketList.get(0);
                // Discount checks use only the first returned ticket.
                disCountParamCheck(invite, paramMap, (String) map.get("ticketUUID"), (String) map.get("ticketCode"));
            }
            if (actionType == 54) {
                buyBackParamCheck(invite, paramMap);
            }
            Double totalMoney = 0.0;//用于计算总金额
            List<InviteDetail> detailList = new ArrayList<InviteDetail>();
            InviteDetail detail = null;
            int i = 0;
            info.append(",申请单号:" + invite.getInviteCode());
            info.append(",办理日期:" + actionDate);
            info.append(",办理内容:" + invite.getActionInfo());
            info.append(",票据号码:");
            for (Map ticket : ticketList) {
                info.append(ticket.get("ticketCode") + ",");
                detail = new InviteDetail();
                detail.setInviteUUID(invite.getInviteUUID());
                // Detail IDs are the invite UUID plus a zero-based index, e.g. "X_0", "X_1"; they
                // repeat on every resubmission, which is why existing details are removed before
                // insert.
                detail.setDetailUUID(invite.getInviteUUID() + "_" + i);
                detail.setTargetUUID((String) ticket.get("ticketUUID"));
                detail.setCorpCode(invite.getCorpCode());
                detail.setTicketMoney(CheckUtil.getDouble(String.valueOf(ticket.get("ticketMoney"))));
                detail.setTicketCode((String) ticket.get("ticketCode"));
                detail.setTicketDate((Date) ticket.get("ticketDate"));
                detail.setExpireDate((Date) ticket.get("expireDate"));
                // The invite total is the sum of the current ticket amounts, e.g. 1000.0 + 2500.5
                // = 3500.5, replacing any amount sent by the client.
                totalMoney = detail.getTicketMoney() + totalMoney;
                detailList.add(detail);
                i++;
            }
            invite.setTicketMoney(totalMoney);
            //重新更新领用信息
            ticketDao.removeInviteDetail(invite.getCorpCode(), invite.getInviteUUID());
            for (InviteDetail invDetail : detailList) {//插入新的申请信息
                ticketDao.insert(invDetail);
            }
            ticketDao.inviteRestartTicket(invite, ticketUUIDs);
        }
        return info.toString();
    }

    /**
     * Buy-back fields are only required and set when actionFlag is 1; otherwise the existing
     * redeem values on the invite are left untouched. A missing actionFlag throws
     * NumberFormatException.
     */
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
}
