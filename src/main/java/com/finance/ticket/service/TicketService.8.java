package com.finance.ticket.service;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldErrorException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.system.dao.AttachDao;
import com.finance.system.entity.AttachInfo;
import com.finance.system.entity.UnitInfo;
import com.finance.ticket.dao.TicketDao;
import com.finance.ticket.entity.TicketInvite;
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
	private AttachDao attachDao;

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
		String attachName = paramMap.get("attachName");
		String attachFile = paramMap.get("attachFile");
		// 是否有附件,有附件的话,先保存附件信息
		if (CheckUtil.isNotEmpty(attachName) && CheckUtil.isNotEmpty(attachFile)) {
			// The attachment is inserted before any field is validated, so it is written even when
			// a later check throws; it survives only if the surrounding transaction commits.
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
		// The id must parse and be non-empty before the lookup; a well-formed id with no matching
		// unit fails separately with EntityLostException.
		if (CheckUtil.isEmpty(unitUUID)) {
			throw new FieldNullException("申请单位");
		}
		UnitInfo unitInfo = (UnitInfo) ticketDao.getEntity(UnitInfo.class, unitUUID);
		if (unitInfo == null) {
			throw new EntityLostException();
		}
		// The entity stores the unit code, not the id passed in, while the log text uses the unit
		// name.
		entity.setTicketUnitCode(unitInfo.getUnitCode());
		info.append("申请单位：" + unitInfo.getUnitName());

		// 票据类型
		Integer ticketType = CheckUtil.getInteger(paramMap.get("ticketType"));
		if (CheckUtil.isEmpty(ticketType)) {
			throw new FieldNullException("票据类型");
		}
		entity.setTicketType(ticketType);
		// The type name only feeds the log text; whatever the lookup returns is appended as is.
		String typeName = ticketDao.queryTypeName(ticketType);
		info.append(",票据类型：" + typeName);

		// 承兑协议编号
		String protocolCode = paramMap.get("protocolCode");
		// Protocol and contract codes are optional: only the length is checked, so a missing value
		// is stored and logged as null.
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
		// The payer account is set before its length check, unlike the other fields; a too-long
		// value still throws, so the entity is left half-filled.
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
		// Payer and payee are logged together only after both names have passed their checks.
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
		// The budget subject is required only when statusCode is exactly the string "1"; for any
		// other value, including a missing one, it is neither read nor set.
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
		// The length check runs on the raw text before parsing, so at most 18 characters reach
		// getDouble; a string that fails to parse is reported as a format error, not a null field.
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
		// Dates are limited to 10 characters, the length of a yyyy-MM-dd string; getBeginDate
		// stores the start of that day.
		if (CheckUtil.isOverLength(ticketDate, 10)) {
			throw new FieldLengthException("出票日期");
		}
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
		// Bond date and bond money are optional; when absent the setters are skipped, so the
		// entity keeps whatever value it already had.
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
		// Type 1 takes a counter fee and bond rate; every other type takes guarantor, collateral
		// and collateral value instead, and the fields of the other branch are left untouched.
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
			// As with the scale, a missing bond rate is stored as 0.0, but only for type 1.
			entity.setBondRate(bondRate);
		} else {
			// 担保人
			assureUser = paramMap.get("assureUser");
			// Guarantor fields may be null; only length is checked, and the text "null" then goes
			// into the log.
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
		// The flag must parse as an integer; any integer is accepted, and only 1 counts as true
		// further down.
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
			// 14 is the category key passed to the name lookup together with the chosen way.
			String guaranteeWayName = ticketDao.queryGuaranteeWayName(14, guaranteeWay);
			info.append(",担保方式:" + guaranteeWayName);
			entity.setGuaranteeWay(guaranteeWay);
			// 保证担保合同号
			assureBondCode = paramMap.get("assureBondCode");
			// Each guarantee contract number is optional and independent; only non-empty ones are
			// length-checked, logged and set.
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

		// The returned text is a comma-separated summary of the accepted values, for example
		// "申请单位：X,票据类型：Y,...,备注：null" when no memo is given.
		return info.toString();
	}


}
