package com.finance.ticket.service;
import com.finance.common.bean.UserBean;
import com.finance.system.dao.SystemDao;
import com.finance.system.dao.UnitDao;
import com.finance.system.entity.DepositInfo;
import com.finance.system.entity.UnitInfo;
import com.finance.ticket.dao.TicketDao;
import com.finance.ticket.entity.TicketInvite;
import com.finance.toolkit.CheckUtil;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("ticketService")
@Transactional
public class TicketService {

	@Autowired
	private TicketDao ticketDao;		// 票据DAO

	@Autowired
	private UnitDao unitDao;			// 持票单位DAO

	@Autowired
	private SystemDao systemDao;		// 系统DAO

	/**
	 * 批量导入
	 * @param paramMap
	 * @param userBean
	 */
	public void batchInsert(Map<String,String> paramMap, UserBean userBean){
		// A missing or non-numeric "total" throws NumberFormatException before anything is
		// inserted. Rows are read from keys suffixed _0 to _(total-1).
		int total = Integer.parseInt(paramMap.get("total"));
		// Only a positive total inserts anything. Zero or a negative value does nothing.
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
				// Each row is inserted with no validation here. Any key absent from paramMap
				// becomes a null value in the row map.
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
		// True when any ticket exists for this corporation with this code.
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

	/**
	 * Imports uploaded spreadsheet rows for the user's corporation. Returns null when there is no
	 * data, on full success, or on a JSON read failure. Otherwise it returns a summary listing
	 * each failed row.
	 */
	public String uploadExcelInfo(UserBean userBean, String uploadId) {

		// Keys are lower-cased, which is why the column is read as "datavalue".
		List<Map> excelDataList = CheckUtil.changeMapKeyToLowerCase(systemDao.getExcelDataInfo(userBean.getCorpCode(), userBean.getUserCode(), uploadId));
		if (CheckUtil.isNotEmpty(excelDataList)) {
			String allErrorMessage = "";		// 错误信息拼接字符串
			// 记录成功插入数
			int num = 0;
			// 获取字段错误信息
			try {
				for (int i = 0; i < excelDataList.size(); i++) {
					Map<String, String> paramMap = new HashMap<String, String>();
					// A fresh mapper is built for every row.
					ObjectMapper mapper = new ObjectMapper();
					Map<String, Object> excelData = excelDataList.get(i);

					String dataValue = (String) excelData.get("datavalue");
					// Rows are numbered from 1 in messages, while the list index starts at 0.
					String headError = "第" + (i + 1) + "行错误信息：";
					String errorMessage = "";
					// A parse failure on any row leaves the loop. Rows before it have already been
					// inserted and are not rolled back, because the exception is caught here. The
					// method then returns null, the same result as a fully successful import.
					Map<String, String> dataMap = mapper.readValue(dataValue, HashMap.class);

					// 持票单位
					String unitUUID = "";
					if (CheckUtil.isEmpty(dataMap.get("unitName"))) {
						errorMessage += "持票单位不能为空   ";
					}
					// Runs even when unitName is empty, so an empty name gets both the "cannot be
					// empty" and the "does not exist" messages.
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
						if ("自管".equals(dataMap.get("ticketInit"))) {
							ticketInit = 0;
						} else if ("托管".equals(dataMap.get("ticketInit"))) {
							ticketInit = 1;
						} else {
							errorMessage += "是否托管格式错误   ";
						}
					}
					// When the flag is missing or unrecognised, ticketInit is null and this stores
					// the string "null". That only happens when the row also carries an error, so
					// such a map is never inserted.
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
						// Looked up by bank name. The code stored is the one from the found
						// record, never the user's text.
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
					paramMap.put("ticketMoney", dataMap.get("ticketMoney"));
					
					//汇票金额(大写)
					paramMap.put("chineseMoney", dataMap.get("ticketMoney"));

					paramMap.put("frontHand", dataMap.get("frontHand"));

					// 背书人数量
					paramMap.put("endorsementNum", dataMap.get("endorsementNum"));

					// 背书人是否禁止转让
					Integer assignFlag = null;
					// Only the exact text "否" gives 0. Blank, missing or any other value gives 1,
					// and this field never adds an error.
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

					// A row is inserted only when no check added a message, so one bad field
					// rejects the whole row. Rows that pass are still inserted even when other
					// rows fail.
					if (CheckUtil.isEmpty(errorMessage)) {
						this.insertReceiveInvite(paramMap, userBean);
						num++;
					} else {
						allErrorMessage += headError + errorMessage;
					}
				}

				// Compares references, not contents. It returns null only because allErrorMessage
				// still points at the "" literal it was initialised with; any append makes a new
				// string. Null therefore means every row was imported.
				if (allErrorMessage == "") {
					return null;
				} else {
					// Example: with 10 rows and 7 inserted, this reports 10 in total, 7 imported
					// and 3 failed, followed by the per-row messages joined in row order.
					return "共" + excelDataList.size() + "条，成功导入" + num + "条，失败" + (excelDataList.size() - num) + "条：" + allErrorMessage;
				}
			} catch (JsonParseException e) {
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
