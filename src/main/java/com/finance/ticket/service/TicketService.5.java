package com.finance.ticket.service;
import com.finance.exception.BusinessException;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.system.dao.BusiDao;
import com.finance.system.entity.BusiInfo;
import com.finance.system.entity.UnitInfo;
import com.finance.ticket.dao.TicketDao;
import com.finance.ticket.entity.TicketInfo;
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
	 * 票据信息Set
	 */
	public void publicInvTicketInSet(TicketInfo ticketInfo, TicketInvite invite, Map<String, String> paramMap, StringBuffer info) {
		// 确认持票单位
		Integer unitUUID = CheckUtil.getInteger(paramMap.get("unitUUID"));
		UnitInfo unitInfo = null;

		info.append("修改申请单号：" + invite.getInviteCode());

		// With actionType 2 the holding unit cannot change, so the unit is looked up from the
		// ticket's current unit code and the unitUUID parameter is ignored. In every other case
		// unitUUID is required and must match an existing unit.
		if (invite.getActionType() == 2) {
			// 持票单位不可更改，直接从修改前的票据信息中取单位编号
			unitInfo = (UnitInfo) ticketDao.getEntityByID(UnitInfo.class, invite.getCorpCode(), "unitCode", ticketInfo.getUnitCode());
		} else {
			if (CheckUtil.isEmpty(unitUUID)) {
				throw new FieldNullException("持票单位");
			} else {
				unitInfo = (UnitInfo) ticketDao.getEntity(UnitInfo.class, unitUUID);
			}

			if (unitInfo == null) {
				throw new EntityLostException();
			}
		}

		// From here on, unitInfo is non-null on both paths, except when the actionType 2 lookup
		// finds no unit.
		invite.setTicketUnitCode(unitInfo.getUnitCode());
		ticketInfo.setUnitCode(unitInfo.getUnitCode());
		ticketInfo.setAttachName(invite.getAttachName());
		ticketInfo.setAttachUUID(invite.getAttachUUID());
		info.append(",票据所属单位：" + unitInfo.getUnitName());

		// The business code is re-read from the stored record, so the invite carries the stored
		// form of the code.
		BusiInfo busiInfo = busiDao.getBusiInfoByBusiCode(invite.getCorpCode(), invite.getBusiCode());
		invite.setBusiCode(busiInfo.getBusiCode());
		info.append(",业务类型：" + busiInfo.getBusiName());

		// ---------------------------- 数据准备阶段 ----------------------------
		if (invite.getActionType() != 1) {
			String ticketCode = paramMap.get("ticketCode");
			// The format, length and duplicate checks only run when the submitted number differs
			// from the ticket's current one. Resubmitting the same number therefore does not fail
			// the existence check against the ticket itself.
			if (ticketInfo.getTicketCode() == null || !ticketInfo.getTicketCode().equals(ticketCode)) {
				if (CheckUtil.isEmpty(ticketCode)) {
					throw new FieldNullException("票据号码");
				} else if (!CheckUtil.checkDigitLetter(ticketCode)) {
					throw new BusinessException("票据号码格式错误，只能为由数字字母和破折号组成");
				} else if (CheckUtil.isOverLength(ticketCode, 100)) {
					throw new FieldLengthException("票据编号");
				} else {
					// 校验票据编号是否已经存在
					Map ticket = ticketDao.checkTicketInfoExist(invite.getCorpCode(), ticketCode);

					if (ticket != null) {
						throw new BusinessException("该票据已经存在");
					}

					ticketInfo.setTicketCode(ticketCode);
				}
			}
			invite.setTicketCode(ticketCode);
		}

		// 获取承兑协议编号
		String protocolCode = paramMap.get("protocolCode");
		// The protocol and contract numbers are optional; only their length is checked, and a
		// missing value is stored as given.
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

		Integer ticketType = CheckUtil.getInteger(paramMap.get("ticketType"));
		// The payer, payee and ticket type block is required for every actionType except 2, where
		// an edit between trades may leave these fields untouched.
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
			if (subjectCode != null && !subjectCode.isEmpty()) {
				invite.setSubjectCode(subjectCode);
				ticketInfo.setSubjectCode(subjectCode);
			}
		}

		// -------------------------- 数据准备结束 ----------------------------

		String ticketDate = paramMap.get("ticketDate");
		// Dates are limited to 10 characters before parsing, so any longer text is rejected before
		// DateUtil sees it.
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
			// The amount text passes the length check first and is then parsed; text that does not
			// parse is reported as a format error rather than a missing value.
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

		// ticketSign 0 requires the receive date, the previous holder and the endorsement count.
		// Any other sign instead takes the acceptor, bond and guarantee details.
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
			// A missing or unparsable endorsement count is stored as 0 instead of failing the
			// request.
			if (CheckUtil.isEmpty(endorsementNum)) {
				endorsementNum = 0;
			}
			invite.setEndorsementNum(endorsementNum);
			ticketInfo.setEndorsementNum(endorsementNum);
			info.append(",背书次数：" + endorsementNum);

		} else {
			String acceptorName = paramMap.get("acceptorName");
			if (CheckUtil.isOverLength(acceptorName, 200)) {
				throw new FieldLengthException("承兑人");
			} else {
				invite.setAcceptorName(acceptorName);
				ticketInfo.setAcceptorName(acceptorName);
				info.append(",承兑人：" + acceptorName);
			}

			String bondDate = paramMap.get("bondDate");
			// The bond date, bond money and bond scale are optional; leaving one out clears any
			// earlier value on both objects instead of keeping it.
			if (CheckUtil.isNotEmpty(bondDate)) {
				if (CheckUtil.isOverLength(bondDate, 10)) {
					throw new FieldLengthException("保证金到期日期");
				} else {
					// The bond date goes through getBeginDate rather than getDate, unlike the
					// other dates in this method.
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
				// The bond money and counter fee allow 15 characters, while the ticket amount
				// allows 20.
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
			// An actionType 2 request may omit the ticket type, so the ticket's stored type is
			// used here; without it, the equals check below would be called on a null type.
			if (CheckUtil.isEmpty(ticketType)) {	// 未填写票据类型时，取票据原有的票据类型
				ticketType = ticketInfo.getTicketType();
			}

			// Only ticket type 1 reads the counter fee and bond rate; every other type records
			// guarantor, collateral and collateral value instead, so switching type moves which
			// fields are filled.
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

				// Both collateral fields are length-checked before either is stored, so a too-long
				// value leaves neither set.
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

			Integer guaranteeFlag = CheckUtil.getInteger(paramMap.get("guaranteeFlag"));
			if (CheckUtil.isEmpty(guaranteeFlag)) {
				throw new FieldNullException("是否担保");
			} else {
				invite.setGuaranteeFlag(guaranteeFlag);
				ticketInfo.setGuaranteeFlag(guaranteeFlag);
				// Any flag other than 0 is shown as guaranteed in info.
				info.append(",是否担保：" + (guaranteeFlag == 0 ? "无担保" : "有担保"));
			}

			Integer guaranteeWay = null;
			String assureBondCode = null;
			String assureCollateralCode = null;
			String assurePledgeCode = null;
			String assureCreditCode = null;
			String assureOtherCode = null;

			// The contract numbers are only written or cleared when guaranteeFlag is 1. For any
			// other flag, the invite and ticket keep whatever contract values they already had.
			if (guaranteeFlag == 1) {
				// 保存担保方式
				guaranteeWay = CheckUtil.getInteger(paramMap.get("guaranteeWay"));
				String guaranteeWayName = ticketDao.queryGuaranteeWayName(14, guaranteeWay);
				info.append(",担保方式:" + guaranteeWayName);
				invite.setGuaranteeWay(guaranteeWay);
				ticketInfo.setGuaranteeWay(guaranteeWay);

				// 保存保证担保合同
				assureBondCode = paramMap.get("assureBondCode");
				// Guarantee way 4 accepts every contract number, while ways 0 to 3 and 5 each
				// accept only their own. A number sent for a way that does not match it is cleared
				// instead of stored.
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
		if (CheckUtil.isEmpty(assignFlag)) {
			throw new FieldNullException("票据可否转让");
		}
		invite.setAssignFlag(assignFlag);
		ticketInfo.setAssignFlag(assignFlag);
		// assignFlag 0 means transferable; any other value is shown as not transferable.
		info.append(",是否可转让：" + (assignFlag == 0 ? "可转让" : "不可转让"));

		// 备注
		String ticketMemo = paramMap.get("ticketMemo");
		// The memo is optional and may be up to 500 characters.
		if (CheckUtil.isOverLength(ticketMemo, 500)) {
			throw new FieldLengthException("备注信息");
		}
		invite.setTicketMemo(ticketMemo);
		ticketInfo.setTicketMemo(ticketMemo);
		info.append(",备注：" + ticketMemo);
	}

}
