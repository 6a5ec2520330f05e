package com.finance.ticket.service;
import com.finance.exception.BusinessException;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.system.dao.BusiDao;
import com.finance.system.entity.BusiInfo;
import com.finance.system.entity.UnitInfo;
import com.finance.ticket.dao.TicketDao;
import com.finance.ticket.entity.TicketInvite;
import com.finance.toolkit.ArithUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import java.util.Map;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("ticketService")
@Transactional
public class TicketService {
	@Autowired
	private TicketDao ticketDao;
	@Autowired
	private BusiDao busiDao;

	/**
	 * 收票登记参数检查，将参数设置到申请单中
	 * @param invite 申请单
	 * @param paramMap 前台提交的参数
	 * @return 操作日志描述
	 */
	private String checkReceiveTicketParam(TicketInvite invite, Map<String, String> paramMap) {
		// Builds the operation-log text while copying each validated field into the invite; the
		// first failed check throws, so the invite may be left partly filled.
		StringBuffer info = new StringBuffer();
		Integer unitUUID = CheckUtil.getInteger(paramMap.get("unitUUID"));
		if (CheckUtil.isEmpty(unitUUID)) {
			throw new FieldNullException("申请单位");
		}
		// The unit is resolved from its id and only its unit code is stored on the invite; the
		// unit name is used for the log text only.
		UnitInfo unitInfo = (UnitInfo) ticketDao.getEntity(UnitInfo.class, unitUUID);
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
		// Dates are capped at 10 characters, which fits a form like yyyy-MM-dd, before DateUtil
		// parses them.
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
		// The duplicate check is scoped by the invite's corp code, so the same ticket number can
		// exist under another corp; it must run before setTicketCode so a rejected number is never
		// stored.
		Map ticketInfo = ticketDao.checkTicketInfoExist(invite.getCorpCode(), ticketCode);
		if (ticketInfo != null)
			throw new BusinessException("该票据已经存在");
		invite.setTicketCode(ticketCode);// 票据号码

		// 票据类型 1.检查 2.查询类型名称
		Integer ticketType = CheckUtil.getInteger(paramMap.get("ticketType"));
		if (CheckUtil.isEmpty(ticketType)) {
			throw new FieldNullException("票据类型");
		}
		invite.setTicketType(ticketType);// 票据类型

		// The type name goes into the log text only; the invite stores the numeric type.
		String typeName = ticketDao.queryTypeName(ticketType);
		info.append(",票据类型：" + typeName);

		// 承兑协议编号
		String protocolCode = paramMap.get("protocolCode");
		// The protocol code, contract code and memo are optional and have only length checks, so
		// an absent value is stored and logged as null.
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
		// The length and emptiness checks run on the raw text first; a string that does not parse
		// as a number is rejected with a format error rather than a null-field error.
		Double checkMoney = CheckUtil.getDouble(ticketMoney);
		if (CheckUtil.isEmpty(checkMoney)) {
			throw new BusinessException("出票金额格式错误");
		}
		invite.setTicketMoney(checkMoney);// 票面金额
		// The log shows the amount formatted by ArithUtil, while the invite keeps the parsed
		// Double.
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
		// The endorsement count is optional: an empty or unparseable value is skipped and leaves
		// the invite's count untouched.
		Integer endorsementNum = CheckUtil.getInteger(paramMap.get("endorsementNum"));
		if (CheckUtil.isNotEmpty(endorsementNum)) {
			invite.setEndorsementNum(endorsementNum);// 背书次数
			info.append(",背书次数：" + endorsementNum);
		}
		// 是否可转让
		String assignFlag = paramMap.get("assignFlag");
		if (CheckUtil.isEmpty(assignFlag)) {
			throw new FieldNullException("票据可否转让");
		}
		// assignFlag must be present and parse as an integer. In the log text, 0 reads as
		// transferable and any other value as not transferable.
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
		invite.setActionType(20);// 收票登记
		return info.toString();
	}

}
