/*
 * Manages organisational units for a corp: it reads unit details, builds unit and business tree
 * lists, creates and edits units, and changes a unit's status. Creating and editing both run the
 * shared field checks in checkUnitInfoParamMap, set billStatus 10, and start workflow 141 under
 * the key corpCode-unitCode. getUnitInfo uses that same key to attach bill history and flow
 * records. Status changes go through manageUnitInfo: "delete" sets status -1, "limit" sets 0 and
 * "usage" sets 1. Disabling a unit is first checked by canYoulimit, which counts the unit's open
 * rows in other modules' tables.
 */
package com.finance.system.service;

import com.finance.account.dao.AccountInfoDao;
import com.finance.allocate.dao.PolicyDao;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.exception.DeleteHoldException;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldErrorException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.exception.FieldUsedException;
import com.finance.system.dao.TaskDao;
import com.finance.system.dao.UnitDao;
import com.finance.system.entity.AreaInfo;
import com.finance.system.entity.UnitInfo;
import com.finance.system.toolkit.BusiInfoUtil;
import com.finance.system.toolkit.UnitInfoUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.TraceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("unitService")
@Transactional
public class UnitService {
	@Autowired
	private UnitDao unitDao;
	@Autowired
	private AccountInfoDao accountInfoDao;
	@Autowired
	private TaskDao taskDao;
	@Autowired
	private PolicyDao policyDao;

	/**
	 * Returns null unchanged when the DAO finds no row. Otherwise it builds a bill code: for
	 * example, corp "C1" and unitCode "U01" give "C1-U01", which is the key insert and update pass
	 * to startFlow.
	 */
	public Map<String, Object> getUnitInfo(QueryBean queryBean) {
		Map<String, Object> dataMap = unitDao.getUnitInfo(queryBean);
		if (dataMap != null) {
			// The corp part comes from the query bean, while the unit part comes from the returned
			// row.
			String billCode = queryBean.getCorpCode() + "-" + dataMap.get("unitCode");
			// 挂历史
			dataMap.put("dictateDetailList", policyDao.queryBillTrack(queryBean.getPlatCode(), billCode));
			// 挂流水
			dataMap.put("flowDetailList", taskDao.queryExpectDetail(queryBean.getPlatCode(), billCode));
		}
		return dataMap;
	}

	public List<Map> queryUnitInfos(String corpCode) {
		return unitDao.queryUnitInfoAll(corpCode);
	}

	public UnitInfo getUnitInfoByUnitCode(String corpCode, String unitCode) {
		return unitDao.getUnitInfoByUnitCode(corpCode, unitCode);
	}

	/**
	 * This method, its approve variant and the overload below differ only in the DAO query; all
	 * three turn the rows into TreeBean nodes through UnitInfoUtil.
	 */
	public List<TreeBean> queryUnitInfoTreeBean(QueryBean queryBean) {
		List<Map> dataList = unitDao.queryUnitInfoTreeBean(queryBean);
		return UnitInfoUtil.parseUnitInfoMap(dataList);
	}

	public List<TreeBean> queryApproveUnitInfoTreeBean(QueryBean queryBean) {
		List<Map> dataList = unitDao.queryApproveUnitInfoTreeBean(queryBean);
		return UnitInfoUtil.parseUnitInfoMap(dataList);
	}

	public List<TreeBean> queryUnitInfoTreeBean(String corpCode, Integer custUUID) {
		List<Map> dataList = unitDao.queryUnitInfoTreeBean(corpCode, custUUID);
		return UnitInfoUtil.parseUnitInfoMap(dataList);
	}

	/**
	 * The unit is loaded by UUID within the user's corp and must exist. A type other than
	 * "delete", "limit" or "usage" does nothing after that lookup.
	 */
	public void manageUnitInfo(String id, String type, UserBean userBean) {
		UnitInfo unitInfo = unitDao.getUnitInfoByUnitUUID(userBean.getCorpCode(), CheckUtil.getInteger(id));
		if (unitInfo == null) {
			throw new EntityLostException();
		}
		if ("delete".equals(type)) {
			// 保留的单位不能删除
			if (unitInfo.getHoldFlag() == 1) {
				throw new DeleteHoldException();
			}
			// 如果有子节点不可删除
			List<Map> checkList = unitDao.queryChildUnitInfo(unitInfo.getCorpCode(), unitInfo.getUnitCode());
			if (CheckUtil.isNotEmpty(checkList)) {
				throw new BusinessException("已有下级单位，不可删除");
			}
			List<Map> checkUserList = unitDao.queryUnitUser(unitInfo.getCorpCode(), unitInfo.getUnitCode());
			if (CheckUtil.isNotEmpty(checkUserList)) {
				throw new BusinessException("当前单位下存在用户，不能删除");
			}
			// Deletion is soft: the row stays, with status -1.
			unitInfo.setStatusCode(-1);
			unitDao.update(unitInfo);
			unitDao.insertTraceInfo(userBean, "system_unit_index", TraceUtil.DELETE,
					"删除单位：" + unitInfo.getUnitName());
		} else if ("limit".equals(type)) {
			// canYoulimit returns an empty string when nothing blocks disabling; any message it
			// returns is thrown as the business error.
			String tipInfo = canYoulimit(unitInfo);
			if (CheckUtil.isNotEmpty(tipInfo)) {
				throw new BusinessException(tipInfo);
			} else {
				unitInfo.setStatusCode(0);
				Integer unitUUID = unitInfo.getUnitUUID();
				// 当该单位下有启用的账号，禁用单位的同时，禁用该账号
				List<Map> dataList = unitDao.queryUintAccount(userBean.getCorpCode(),unitUUID);
				for (int i = 0; i < dataList.size(); i++) {
					Map<String, Object> dataMap = new HashMap<String, Object>();
					dataMap = dataList.get(i);
					// String.valueOf makes both an Integer 1 and a String "1" match, so only
					// enabled accounts get updateAccount.
					if(String.valueOf(dataMap.get("statusCode")).equals("1")){
						String accountCode = (String) dataMap.get("accountCode");
						unitDao.updateAccount(accountCode, userBean.getCorpCode());
					}
				}
				// The unit row is written after its accounts, and both writes share the method's
				// transaction.
				unitDao.update(unitInfo);
				unitDao.insertTraceInfo(userBean, "system_unit_index", TraceUtil.LIMIT,
						"禁用单位：" + unitInfo.getUnitName());
			}
		} else if ("usage".equals(type)) {
			// Before enabling, the unit's name is looked up along with its own code. A non-null
			// result means the name is taken, and enabling is refused.
			UnitInfo checkUnitInfo = unitDao.getUnitInfoOtherByUnitName(unitInfo.getCorpCode(), unitInfo.getUnitName(),
					unitInfo.getUnitCode());
			if (checkUnitInfo != null) {
				throw new BusinessException("已有同名单位正在使用，不能启用！");
			} else {
				unitInfo.setStatusCode(1);
				unitDao.update(unitInfo);
				unitDao.insertTraceInfo(userBean, "system_unit_index", TraceUtil.USAGE,
						"启用单位：" + unitInfo.getUnitName());
			}
		}
	}

	/**
	 * Steps run in this order: unitCode must be non-empty, at most 100 characters and unused in
	 * the corp. Then the shared field checks, the name-uniqueness check, the insert, the user
	 * link, the workflow start and the trace record.
	 */
	public void insertUnitInfo(Map<String, String> paramMap, UserBean userBean) {
		String corpCode = userBean.getCorpCode();
		UnitInfo unitInfo = new UnitInfo();
		unitInfo.setCorpCode(corpCode);
		String unitCode = paramMap.get("unitCode");
		if (CheckUtil.isEmpty(unitCode)) {
			throw new FieldNullException("单位代码");
		}
		if (CheckUtil.isOverLength(unitCode, 100)) {
			throw new FieldLengthException("单位代码");
		}
		UnitInfo queryUnitInfo = unitDao.getUnitInfoByUnitCode(unitInfo.getCorpCode(), unitCode);
		if (queryUnitInfo != null) {
			throw new FieldUsedException("单位代码");
		}
		unitInfo.setUnitCode(unitCode);
		// The root parent "0" is a default. checkUnitInfoParamMap overwrites it only when the form
		// sends a non-empty parentCode. A new unit has no unitUUID, so the self and descendant
		// checks there are skipped.
		unitInfo.setParentCode("0");
		checkUnitInfoParamMap(unitInfo, paramMap);
		// 工作区内系统单位名称唯一
		UnitInfo checkUnitInfo = unitDao.getUnitInfoByUnitName(unitInfo.getCorpCode(), unitInfo.getUnitName());
		if (checkUnitInfo != null) {
			throw new FieldUsedException("单位名称");
		}
		unitInfo.setHoldFlag(0);
		// The display order comes from getUnitCodeMaxValue for this corp.
		unitInfo.setShowIndex(unitDao.getUnitCodeMaxValue(corpCode));
		unitInfo.setBillStatus(10);
		unitDao.insert(unitInfo);
		// Links the creating user to the new unit.
		unitDao.insertUserUnit(corpCode, userBean.getUserCode(), unitInfo.getUnitCode());
		String tempCode="";
		// For a root unit, the workflow code is the second "_" segment of the corp code: "G_S1"
		// gives "S1", and a corp code with no "_" leaves it as an empty string. A child unit uses
		// its parent's unitCode instead.
		if ("0".equals(unitInfo.getParentCode())) {
			if(userBean.getCorpCode().split("_").length>1){
				tempCode=userBean.getCorpCode().split("_")[1];
			}
		}else{
			tempCode=unitInfo.getParentCode();
		}
		//调用工作流
	    taskDao.startFlow(userBean.getCorpCode(), "141",tempCode , userBean.getUserCode(), 141, userBean.getCorpCode() + "-" +unitCode,0.0);
		unitDao.insertTraceInfo(userBean, "system_unit_index", TraceUtil.CREATE, "新增单位：" + unitInfo.getUnitName());
	}

	/**
	 * The parameter is a unitUUID in text form. Non-integer text returns null without a query, and
	 * checkUnitInfoParamMap reports that as a missing parent.
	 */
	public UnitInfo getParentUnitInfo(String corpCode, String unitUUID) {
		if (CheckUtil.isInteger(unitUUID)) {
			return unitDao.getUnitInfoByUnitUUID(corpCode, Integer.valueOf(unitUUID));
		}
		return null;
	}

	/**
	 * The unit is loaded by unitUUID in the user's corp, so its unitCode cannot change here. The
	 * name check passes the unit's own code, so the edit runs the same name lookup as enabling.
	 */
	public void updateUnitInfo(Map<String, String> paramMap, UserBean userBean) {
		Integer unitUUID = CheckUtil.getInteger(paramMap.get("unitUUID"));
		UnitInfo unitInfo = unitDao.getUnitInfoByUnitUUID(userBean.getCorpCode(), unitUUID);
		if (unitInfo == null) {
			throw new EntityLostException();
		}
		checkUnitInfoParamMap(unitInfo, paramMap);
		// 工作区内系统单位名称唯一
		UnitInfo checkUnitInfo = unitDao.getUnitInfoOtherByUnitName(unitInfo.getCorpCode(), unitInfo.getUnitName(),
				unitInfo.getUnitCode());
		if (checkUnitInfo != null) {
			throw new FieldUsedException("单位名称");
		}
		unitInfo.setBillStatus(10);
		unitDao.update(unitInfo);
		String tempCode="";
		// Same workflow-code rule as in insertUnitInfo, but applied to the parent just set from
		// the form.
		if ("0".equals(unitInfo.getParentCode())) {
			if(userBean.getCorpCode().split("_").length>1){
				tempCode=userBean.getCorpCode().split("_")[1];
			}
		}else{
			tempCode=unitInfo.getParentCode();
		}
		//调用工作流
	    taskDao.startFlow(userBean.getCorpCode(), "141",tempCode , userBean.getUserCode(), 141, userBean.getCorpCode() + "-" + unitInfo.getUnitCode(),0.0);
		unitDao.insertTraceInfo(userBean, "system_unit_index", TraceUtil.MODIFY, "修改单位：" + unitInfo.getUnitName());
	}

	/**
	 * Fills the given unitInfo in place and throws on the first bad field. unitName (at most 200
	 * characters) and unitType are required; the other fields are optional.
	 */
	private void checkUnitInfoParamMap(UnitInfo unitInfo, Map<String, String> paramMap) {
		// 单位名称
		String unitName = paramMap.get("unitName");
		if (CheckUtil.isEmpty(unitName)) {
			throw new FieldNullException("单位名称");
		}
		if (CheckUtil.isOverLength(unitName, 200)) {
			throw new FieldLengthException("单位名称");
		}
		unitInfo.setUnitName(unitName);
		// 单位类型
		Integer unitType = CheckUtil.getInteger(paramMap.get("unitType"));
		if (CheckUtil.isEmpty(unitType)) {
			throw new FieldNullException("单位类型");
		}
		unitInfo.setUnitType(unitType);
		// 上级单位
		String parentCode = paramMap.get("parentCode");
		// A parentCode of "0" means a root unit. Any other value is a unitUUID that is resolved to
		// the parent's unitCode, which is what gets stored.
		if (CheckUtil.isNotEmpty(parentCode)) {
			if ("0".equals(parentCode)) {
				unitInfo.setParentCode(parentCode);
			} else {
				UnitInfo parentInfo = getParentUnitInfo(unitInfo.getCorpCode(), parentCode);
				if (parentInfo == null) {
					throw new BusinessException("上级单位不存在，请确定后重试!");
				}
				unitInfo.setParentCode(parentInfo.getUnitCode());
				// These checks apply only to existing units. The whole corp tree is loaded, and
				// parseUnitInfoChildIn follows its unitCode and parentCode links. A true result is
				// reported as the chosen parent lying under this unit. For example, putting A
				// under its own child B would otherwise form a loop.
				if (unitInfo.getUnitUUID() != null) {
					if (parentInfo.getUnitCode().equals(unitInfo.getUnitCode())) {
						throw new BusinessException("当前选择上级单位不能为当前单位本身!");
					}
					QueryBean queryBean = new QueryBean();
					queryBean.setCorpCode(unitInfo.getCorpCode());
					queryBean.setCount(0);
					List<Map> dataList = unitDao.queryUnitInfoTreeBean(queryBean);
					if (CheckUtil.parseUnitInfoChildIn(dataList, "unitCode", unitInfo.getUnitCode(), "parentCode",
							parentInfo.getUnitCode(), false)) {
						throw new BusinessException("当前选择上级单位存在于当前单位子节点，请确定后重试!");
					}
				}
			}
		}

		// 所在省份ID
		String unitProvince = paramMap.get("unitProvince");
		if (CheckUtil.isNotEmpty(unitProvince)) {
			// Province and city arrive as AreaInfo ids, and the area's areaCode is stored.
			// Integer.valueOf throws NumberFormatException on non-numeric text.
			AreaInfo provinceAreaInfo = unitDao.getEntity(AreaInfo.class, Integer.valueOf(unitProvince));
			if (provinceAreaInfo == null) {
				throw new FieldErrorException("所在省份");
			}
			unitInfo.setUnitProvince(provinceAreaInfo.getAreaCode());
		}
		// 所在地市ID
		String unitCity = paramMap.get("unitCity");
		if (CheckUtil.isNotEmpty(unitCity)) {
			AreaInfo cityAreaInfo = unitDao.getEntity(AreaInfo.class, Integer.valueOf(unitCity));
			if (cityAreaInfo == null) {
				throw new FieldErrorException("所在地市");
			}
			unitInfo.setUnitCity(cityAreaInfo.getAreaCode());
		}
		// 组织机构代码
		String organCode = paramMap.get("organCode");
		// The optional fields below are only length-checked, then copied: 100 characters for most,
		// 200 for the address and 500 for the memo.
		if (CheckUtil.isOverLength(organCode, 100)) {
			throw new FieldLengthException("组织机构代码");
		}
		unitInfo.setOrganCode(organCode);
		// 联系人
		String unitContact = paramMap.get("unitContact");
		if (CheckUtil.isOverLength(unitContact, 100)) {
			throw new FieldLengthException("联系人");
		}
		unitInfo.setUnitContact(unitContact);
		// 电话
		String unitPhone = paramMap.get("unitPhone");
		if (CheckUtil.isOverLength(unitPhone, 100)) {
			throw new FieldLengthException("电话");
		}
		unitInfo.setUnitPhone(unitPhone);
		// 传真
		String unitFax = paramMap.get("unitFax");
		if (CheckUtil.isOverLength(unitFax, 100)) {
			throw new FieldLengthException("传真");
		}
		unitInfo.setUnitFax(unitFax);
		// 地址
		String unitAddress = paramMap.get("unitAddress");
		if (CheckUtil.isOverLength(unitAddress, 200)) {
			throw new FieldLengthException("地址");
		}
		unitInfo.setUnitAddress(unitAddress);
		// 备注信息
		String unitMemo = paramMap.get("unitMemo");
		if (CheckUtil.isOverLength(unitMemo, 500)) {
			throw new FieldLengthException("备注信息");
		}
		unitInfo.setUnitMemo(unitMemo);
		// 状态代码
		Integer statusCode = CheckUtil.getInteger(paramMap.get("statusCode"));
		// A null from getInteger becomes status 0. On update this replaces the stored status with
		// the form's value.
		unitInfo.setStatusCode(statusCode == null ? 0 : statusCode);
	}

	public List<Map> queryUnitUserMap(String corpCode, Integer unitUUID, Integer userType) {
		return unitDao.queryUnitUserMap(corpCode, unitUUID, userType);
	}

	/**
	 * Same shape as the unit trees, but the rows come from the business-info query and are parsed
	 * by BusiInfoUtil.
	 */
	public List<TreeBean> queryBusiInfoTreeBean(String corpCode, Integer custUUID) {
		List<Map> dataList = unitDao.queryBusiInfoTreeBean(corpCode, custUUID);
		return BusiInfoUtil.parseBusiInfoMap(dataList);
	}

	/**
	 * Checks payment, then allocation, then ticket data, and returns the first matching message.
	 * The empty string means disabling is allowed.
	 */
	private String canYoulimit(UnitInfo unitInfo) {
		if (isHavePaymentData(unitInfo)) {
			return "被禁用的单位在结算管理存在数据,不可禁用否则会影响系统正常运行!";
		}
		if (isHaveAllocateData(unitInfo)) {
			return "被禁用的单位在流动性管理存在数据,不可禁用否则会影响系统正常运行!";
		}
		if (isHaveTicketData(unitInfo)) {
			return "被禁用的单位在承兑汇票存在数据,不可禁用否则会影响系统正常运行!";
		}
		return "";
	}

	/**
	 * Three settlement tables are checked as type "bussiness"; any one with rows blocks disabling.
	 */
	private boolean isHavePaymentData(UnitInfo unitInfo) {
		String[] tableName = { "bus_payment_info", "bus_salary_info", "bus_summary_info" };
		if (haveData(tableName, unitInfo, "bussiness")) {
			return true;
		}
		return false;
	}

	private boolean isHaveAllocateData(UnitInfo unitInfo) {
		String[] tableName = { "bus_allocate_order" };
		if (haveData(tableName, unitInfo, "allocate")) {
			return true;
		}
		return false;
	}

	/**
	 * 当前是否存在承兑汇票数据
	 */
	private boolean isHaveTicketData(UnitInfo unitInfo) {
		String[] tableName = { "cms_ticket_info" };
		if (haveData(tableName, unitInfo, "ticket")) {
			return true;
		}
		return false;
	}

	/**
	 * 当前是否存在预算数据
	 */
	private boolean isHaveBudgetData(UnitInfo unitInfo) {
		String[] tableName = { "bgt_subject_detail" };
		if (haveData(tableName, unitInfo, "budget")) {
			return true;
		}
		return false;
	}

	/**
	 * 是否存在数据
	 */
	private boolean haveData(String[] tableName, UnitInfo unitInfo, String type) {
		for (String tbName : tableName) {
			if (isHaveData(tbName, unitInfo, type)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 是否存在数据
	 */
	private boolean isHaveData(String tableName, UnitInfo unitInfo, String type) {
		// An empty table name or a null unit counts as having data, which blocks the limit action.
		if (CheckUtil.isEmpty(tableName) || unitInfo == null) {
			return true;
		}
		String sql = "";
		// The "bussiness" and "allocate" types count rows with billStatus 10, 60 or 70; "allocate"
		// matches on allocateUnit rather than unitCode. The "ticket" type joins invites and counts
		// those with inviteStatus 10. Table names come from the fixed arrays above, while the corp
		// and unit codes are bound as parameters.
		if (type.equals("bussiness")) {
			sql = "select count(*) from " + tableName + " t where t.corpCode=? and t.unitCode=? and t.billStatus in(10,60,70)";
		} else if (type.equals("ticket")) {
			sql = "select count(*) from " + tableName
					+ " t left join cms_ticket_invite b on t.ticketUUID = b.ticketUUID and t.corpCode = b.corpCode  where t.corpCode=? and t.unitCode=? and b.inviteStatus = 10";
		} else if (type.equals("allocate")) {
			sql = "select count(*) from " + tableName + " t where t.corpCode=? and t.allocateUnit=? and t.billStatus in(10,60,70) ";
		}

		int count = unitDao.countSQL(sql, unitInfo.getCorpCode(), unitInfo.getUnitCode());
		if (count > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Looks the unit up by UUID alone, with no corp filter. It sets status 1 without the name
	 * check that the "usage" action runs.
	 */
	public void approveManageUnitInfo(String id, UserBean userBean) {
		UnitInfo unitInfo = unitDao.getUnitInfoByUnitUUID(CheckUtil.getInteger(id));
		if (unitInfo == null) {
			throw new EntityLostException();
		} else {
			unitInfo.setStatusCode(1);
			unitDao.update(unitInfo);
			unitDao.insertTraceInfo(userBean, "system_unit_index", TraceUtil.USAGE, "启用单位：" + unitInfo.getUnitName());

		}
	}

	public Map<String, Object> getApproveUnitInfo(QueryBean queryBean) {
		return unitDao.getApproveUnitInfo(queryBean);
	}

	/**
	 * The DAO must return a map here, because the flag is put into it without a null check.
	 */
	public Map<String, Object> getUnitInfoDtl(QueryBean queryBean) {
		Map<String, Object> rlt = unitDao.getUnitInfoDtl(queryBean);
		rlt.put("isApproe", "1");
		return rlt;
	}
}
