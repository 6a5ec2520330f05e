package com.finance.ticket.service;
import com.finance.common.bean.ComboBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.exception.FieldErrorException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.system.dao.AttachDao;
import com.finance.system.entity.AttachInfo;
import com.finance.ticket.dao.TicketDao;
import com.finance.ticket.entity.TicketAction;
import com.finance.ticket.entity.TicketInit;
import com.finance.ticket.entity.TicketInvite;
import com.finance.ticket.entity.TicketStatus;
import com.finance.ticket.entity.TicketType;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("ticketService")
@Transactional
public class TicketService {
	
	// 数据操作对象
	
	@Autowired
    private TicketDao ticketDao;
	
	@Autowired
	private AttachDao attachDao;
	
	// 内部处理函数
	
	private String checkMakeUpParamMap(TicketInvite entity, Map<String,String> paramMap, UserBean userBean) {
		// 0. 附件信息
		String attachName = paramMap.get("attachName");
		String attachFile = paramMap.get("attachFile");
		Integer attachUUID = CheckUtil.getInteger(paramMap.get("attachUUID"));
		// A new upload wins over a kept attachment: when both a name and file content arrive, a
		// fresh attach record is stored under the "ticketDeliverCreate" tag and its link UUID
		// replaces any previous one.
		if (CheckUtil.isNotEmpty(attachName) && CheckUtil.isNotEmpty(attachFile)) {		// 重新上传了附件
			AttachInfo attach = attachDao.insertAttach(userBean, attachName, attachFile, "ticketDeliverCreate");
			entity.setAttachUUID(attach.getLinkUUID());
			entity.setAttachName(attachName);
		} else if (CheckUtil.isNotEmpty(attachName) && CheckUtil.isNotEmpty(attachUUID)) {	// 使用原来的文件
			entity.setAttachUUID(attachUUID);
			entity.setAttachName(attachName);
		}
		// With neither name nor file content the link is cleared, so the saved ticket ends up with
		// no attachment UUID.
		if (CheckUtil.isEmpty(attachName) && CheckUtil.isEmpty(attachFile))  {
			entity.setAttachUUID(null);
		}
		// The name is always overwritten with the request value, even when it is empty and even
		// after the branches above set it.
		entity.setAttachName(attachName);
		
		// Collects a ",label：value" summary of the accepted fields and is returned to the caller.
		// Each piece starts with a comma, so the text has a leading comma, and a missing optional
		// value appears as "null".
		StringBuffer info = new StringBuffer();
		// 1. 票据编号
		String ticketCode = paramMap.get("ticketCode");
		// Ticket code is the only text field that must be present and must pass the digit/letter
		// check. Presence is tested first, so an empty code reports a missing field rather than a
		// format error.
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
		// Dates arrive as strings of at most 10 characters and are stored as the start of that
		// day.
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
		// Bond scale defaults to 0 instead of null when omitted. A value that is given but cannot
		// be parsed is rejected rather than treated as 0.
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
		// The ticket type must already be set on the entity before this call, or this line throws.
		// Type 1 collects fee and bond rate. Any other type collects guarantor, collateral and
		// collateral value.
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
		// All five fields are written whichever branch ran, so the fields of the other ticket type
		// are overwritten with 0 or "" and no stale values survive a type change.
		entity.setAssureUser(assureUser);
		entity.setCounterFee(checkCounterFee);
		entity.setBondRate(bondRate);
		entity.setAssureGoods(assureGoods);
		entity.setAssureWorth(assureWorth);
		// 13. 票据可否转让
		String assignFlag = paramMap.get("assignFlag");
		if (CheckUtil.isEmpty(assignFlag))
			throw new FieldNullException("票据可否转让");
		// A flag that is present but not an integer is reported as a parameter error, separate
		// from the missing-field error above.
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
		// Guarantee way and the five contract numbers are kept only when the flag equals 1. Any
		// other value leaves them null, which clears earlier values when they are set below.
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
		// The memo is optional, but it is limited to 500 characters.
		if (CheckUtil.isOverLength(ticketMemo, 500))
			throw new FieldLengthException("备注信息");
		entity.setTicketMemo(ticketMemo);
		info.append(","+"备注："+ticketMemo);
		return info.toString();
	}
    
	// 公开出口函数
	
    // 查询票据类型
    public List<ComboBean> queryTicketType(boolean isOk) {
    	List<ComboBean> dataList = new ArrayList<ComboBean>();
    	List<TicketType> detailTypeList = ticketDao.queryEntity(TicketType.class, false, false);
    	if (CheckUtil.isNotEmpty(detailTypeList)) {
    		ComboBean comboBean = null;
    		for (TicketType detailType : detailTypeList) {
    			comboBean = new ComboBean();
    			// Only the type with code 1 can be preselected, and only when isOk is true.
    			if (detailType.getTypeCode().intValue() == 1) {
    				comboBean.setSelected(isOk);
    			}
    			// Combo ids are the numeric codes turned into strings, so callers compare ids as
    			// text.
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
    	List<ComboBean> dataList = new ArrayList<ComboBean>();
    	List<TicketStatus> detailTypeList = null;
    	// A non-null array limits the result to those status codes. null returns every status.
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
    	List<ComboBean> dataList = new ArrayList<ComboBean>();
    	List<TicketAction> detailTypeList = null;
    	// A non-null array limits the result to those action codes. null returns every action.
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
    	// Without a parseable accountUUID parameter this returns null instead of querying.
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
    			// Display text combines the deposit name with the account code in brackets, for
    			// example "Main(6222)". The id is the bare account code.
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
    	// Reuses the receive query and returns the first row, or null when nothing matches. Any
    	// further matching rows are ignored.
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
}
