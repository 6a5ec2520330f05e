package com.finance.ticket.service;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.platform.entity.PlatCorpInfo;
import com.finance.system.dao.AttachDao;
import com.finance.system.dao.BusiDao;
import com.finance.system.dao.TaskDao;
import com.finance.system.entity.AttachInfo;
import com.finance.system.entity.BusiInfo;
import com.finance.ticket.dao.TicketDao;
import com.finance.ticket.entity.InviteDetail;
import com.finance.ticket.entity.TicketInfo;
import com.finance.ticket.entity.TicketInvite;
import com.finance.ticket.toolkit.TicketUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.TraceUtil;
import java.util.ArrayList;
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
	private BusiDao busiDao;
	
	public void insertOrgBatchInvite(Map<String, String> paramMap,UserBean userBean) {
		//检验参数
		if (CheckUtil.isEmpty(userBean.getUnitCode())) {
			throw new BusinessException("请先维护所属单位");
		}
		// Collects the text for the operation log written at the end. It is only appended to after
		// all the checks pass.
		StringBuffer info = new StringBuffer();
		String ticketUUIDs = paramMap.get("ticketUUIDs");
		String actionDate = paramMap.get("actionDate");		
		String actionUser = paramMap.get("actionUser");
		String actionInfo = paramMap.get("actionInfo");
		int depositFlag = 0;
		// actionType must be numeric or parseInt throws. Only 21 and 22 map to a busiCode. Any
		// other value leaves busiCode empty, and then the lookup must return null for the call to
		// stop.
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
		// The platform corp is looked up by the user's platCode, and its name becomes the invite's
		// bankName.
		PlatCorpInfo platCorpInfo=(PlatCorpInfo)ticketDao.getEntity(PlatCorpInfo.class, userBean.getPlatCode());
	//查询队列
		QueryBean queryBean= new QueryBean();
		queryBean.setCorpCode(userBean.getCorpCode());
		// A count of 0 is passed for the ticket list query, while updateTicketInfo passes 1 for
		// its single-ticket lookup.
		queryBean.setCount(0);
		queryBean.setUserCode(userBean.getUserCode());
		//填充申请单实体
		entity.setBusiCode(busiCode);
		entity.setActionType(actionType);
		entity.setBankName(platCorpInfo.getCorpName());
		entity.setBankCode(userBean.getPlatCode());
		entity.setTicketSign(0);
		entity.setInviteCode(
				ticketDao.getInviteCode(userBean.getCorpCode(), "I"));//填充申请单号;
		//根据UUID 查询所用缓存中对应的票据数据
		queryBean.addParam("ticketUUIDs", ticketUUIDs);
		queryBean.addParam("actualFlag", 1);
		List<Map> ticketList = ticketDao.queryTicketReceive(queryBean);
		if(ticketList == null || ticketList.size()<1){
			throw new BusinessException("票据信息异常，请确认后重试!");
		}
		// The query can return fewer rows than requested, for example when an ID is unknown or
		// fails the actualFlag filter. In that case the request is rejected here. Example: "a,b,c"
		// splits into 3, so 2 rows fail. A trailing comma adds nothing, because split drops
		// trailing empty strings.
		if(ticketUUIDs.split(",").length!=ticketList.size()){
			throw new BusinessException("存在异常票据信息，请确认后重试!");
		}
		int awaitAction = actionType;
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
				 // Picking up tickets (22) writes depositFlag 1 into the batch update. Deposit
				 // (21) keeps 0.
				 depositFlag = 1;
			 }
		// The invite row is inserted only after every ticket has passed validation, so a rejected
		// ticket leaves nothing behind.
		ticketDao.insert(entity);
		info.append(",申请单号:"+entity.getInviteCode());
		info.append(",办理日期:"+actionDate);
		info.append(",办理内容:"+actionInfo);
		//3将申请明细放到list中 在循环执行
		Double totalMoney = 0d;
		List<InviteDetail> detailList = new ArrayList<InviteDetail>();
		InviteDetail detail = null;
		int i = 0;
		for(Map ticket:ticketList){
			detail = new InviteDetail();
			detail.setInviteUUID(entity.getInviteUUID());
			// Detail IDs are the invite UUID plus a zero-based index. Example: "X_0", "X_1", …
			detail.setDetailUUID(entity.getInviteUUID()+"_"+i);
			detail.setTargetUUID((String)ticket.get("ticketUUID"));
			detail.setCorpCode(userBean.getCorpCode());
			// The amounts are summed as Doubles and passed to startFlow. Example: 100.5 + 200
			// gives 300.5.
			totalMoney = CheckUtil.getDouble(String.valueOf(ticket.get("ticketMoney")))+totalMoney;
			detailList.add(detail);
			i++;
		}
		for(InviteDetail details : detailList){
			ticketDao.insert(details);
		}
		//批量修改库存缓存中的待处理信息
		ticketDao.updateBatchTicketTaskInfo(CheckUtil.getInHql(joinTicketUUIDs(ticketList)), depositFlag,actionType,0,1);
		// The approval flow is started last. It uses the invite code, so it must run after the
		// invite is inserted.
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
	 * Joins each row's ticketUUID with commas and no surrounding spaces. Example: rows a, b give
	 * "a,b". An empty list gives "".
	 */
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

	/**
	 * Bank-side confirmation of an organisation's request: 23 confirms a pick-up and 24 confirms a
	 * deposit. Any other type fails.
	 */
	public void insertBankBatchInvite(Map<String, String> paramMap, UserBean userBean) {
		//检验参数
		if (CheckUtil.isEmpty(userBean.getUnitCode())) {
			throw new BusinessException("请先维护所属单位");
		}
		String ticketUUIDs = paramMap.get("ticketUUIDs");
		String actionInfo = paramMap.get("actionInfo");
		String actionUser = paramMap.get("actionUser");
		String actionDate = paramMap.get("actionDate");
		// actionFlag is required and must be numeric. A missing value makes parseInt throw before
		// the emptiness check below runs.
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
	 
		// Unlike insertOrgBatchInvite, the corp is fetched here by corpCode, and its name is never
		// set on the invite.
		PlatCorpInfo platCorpInfo = (PlatCorpInfo) ticketDao.getEntity(PlatCorpInfo.class, userBean.getCorpCode());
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
		if(actionType==23){
			info.append("提票确认:申请单位:"+userBean.getUnitName()+",业务类型:"+busiInfo.getBusiName()+",提票票据号码:");
			for(Map map:ticketList){
				// Pick-up confirmation requires: no pending awaitAction, status 24, auditFlag not
				// 0, depositFlag 1, and a pending applyAction of 22 (pick-up). Any ticket that
				// fails rejects the whole batch.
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
				// This is set after the loop, so every confirmed pick-up writes depositFlag 1.
				depositFlag = 1;
		}else if(actionType==24){
			info.append("托管确认:申请单位:"+userBean.getUnitName()+",业务类型:"+busiInfo.getBusiName()+",入库票据号码:");
			for(Map map:ticketList){
			   // Deposit confirmation requires: no pending awaitAction, status 23, a pending
			   // applyAction of 21 (deposit), depositFlag 0, and auditFlag not 0.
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
			// This check is always true at this point, because an empty ticketUUIDs was rejected
			// earlier.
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
		
		TicketInvite invite = TicketUtil.createTicketInvite(userBean, actionDate,
				actionUser, "");
		invite.setInviteCode(ticketDao
				.getInviteCode(userBean.getCorpCode(), "I"));
		invite.setActionFlag(1);
		
		// This fills the invite from paramMap and changes ticketInfo. It returns the log text. It
		// must run before the ticket update on the next lines.
		String info = checkUpdateTicketParam(ticketInfo,invite,paramMap);
		
		//获取附件
		String attachName = paramMap.get("attachName");
		String attachFile = paramMap.get("attachFile");
		Integer attachUUID = CheckUtil.getInteger(paramMap.get("attachUUID"));
		// A new file upload creates an attachment. If only a name and an existing attachUUID are
		// given, the current attachment is kept. If neither applies, the invite has no attachment.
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
		ticketDao.insert(invite);
		ticketDao.update(ticketInfo);
		
		InviteDetail detail = new InviteDetail();
		// A single-ticket invite uses the fixed detail suffix "_1", unlike the zero-based suffixes
		// in the batch methods.
		detail.setDetailUUID(invite.getInviteUUID()+"_1");
		detail.setInviteUUID(invite.getInviteUUID());
		detail.setTargetUUID(ticketInfo.getTicketUUID());
		detail.setCorpCode(userBean.getCorpCode());
		detail.setTicketMoney(invite.getTicketMoney());
		ticketDao.insert(detail);
		taskDao.startFlow(invite.getCorpCode(), invite.getBusiCode(),
				invite.getTicketUnitCode(), userBean.getUserCode(), 10,
				invite.getInviteCode(), invite.getTicketMoney());
		//执行操作日志 
		ticketDao.insertTraceInfo(userBean, "ticket_ticket_makeup", 
				TraceUtil.MODIFY, "票据修改："+info);
	}

}
