/*
 * Manages workers and their bank accounts for the current user's corporation. Page queries pass
 * straight to WorkerDao, while create, edit, enable, disable and delete calls validate request
 * parameters, fill WorkerInfo or WorkerAccount entities, persist them and then write an operation
 * trace. Worker forms go through the first checkEntityInfoParamMap, which also inserts each
 * numbered account row (id_0, accountCode_0, ...) it finds; the single-account pages use the
 * second overload. batchInsert and uploadExcelInfo turn imported rows into the same flat parameter
 * map and feed it to insertWorkerInfo. Because of the class-level @Transactional, Spring by
 * default rolls a call back when one of the unchecked business exceptions thrown here leaves it.
 */
package com.finance.business.service;

import com.finance.business.dao.CustomerDao;
import com.finance.business.dao.SalaryDao;
import com.finance.business.dao.WorkerDao;
import com.finance.business.entity.WorkerAccount;
import com.finance.business.entity.WorkerInfo;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.common.entity.AccountUsage;
import com.finance.common.entity.StatusInfo;
import com.finance.exception.BusinessException;
import com.finance.exception.DeleteHoldException;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.exception.FieldUsedException;
import com.finance.system.dao.CategoryDao;
import com.finance.system.dao.CurrencyDao;
import com.finance.system.dao.SystemDao;
import com.finance.system.dao.UnitDao;
import com.finance.system.dao.UserDao;
import com.finance.system.entity.CurrencyInfo;
import com.finance.system.entity.DepositInfo;
import com.finance.system.entity.UnitInfo;
import com.finance.toolkit.BankNumberUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.TraceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 
 * @ClassName:  WorkerService
 * @Description:员工账号类服务类文件
 *
 */
@Service("workerService")
@Transactional
public class WorkerService {
	/**
	 * workerDao does most reads, writes and trace logging. unitDao, systemDao, currencyDao,
	 * salaryDao and userDao resolve unit names, deposit banks, currencies, bank area data and the
	 * user's managed units for the account and import paths.
	 */
	@Autowired
	private WorkerDao workerDao;
	@Autowired
	private CustomerDao customerDao;
	@Autowired
	private UnitDao unitDao;
	@Autowired
	private CategoryDao categoryDao;
	@Autowired
	private SystemDao systemDao;
	@Autowired
	private CurrencyDao currencyDao;
	@Autowired
	private SalaryDao salaryDao;
	@Autowired
	private UserDao userDao;

	/**
	 * @title: getAccountUsageList
	 * @return: List<AccountUsage>
	 */
	public List<AccountUsage> getAccountUsageList() {
		// 获得账户用途表插入内容
		return workerDao.queryEntity(AccountUsage.class, false, true);
	}

	/**
	 * 
	 * @title: getStatusInfoList
	 * @return: List<StatusInfo>
	 */
	public List<StatusInfo> getStatusInfoList() {
		// 获得状态表插入内容
		return workerDao.queryEntity(StatusInfo.class, false, true);
	}

	/**
	 * 
	 * @title: loadWorkerInfo
	 * @description: 从数据库中读取针对workerInfo业务的页面查询所需信息
	 * @param queryBean
	 * @return
	 * @return: List<Map>
	 */
	public List<Map> loadWorkerInfo(QueryBean queryBean) {
		// No checks happen here; the query bean reaches WorkerDao as given.
		return workerDao.loadWorkerInfo(queryBean);
	}

	/**
	 * 
	 * @title: queryDetailInfo
	 * @param queryBean
	 * @return
	 * @return: List<Map>
	 */
	public List<Map> queryDetailInfo(QueryBean queryBean) {
		// Pass-through to WorkerDao with the caller's query bean.
		return workerDao.queryDetailInfo(queryBean);
	}

	/**
	 * @title: manageWorkerInfo
	 * @description : 主页面管理功能：包括启用、禁用、删除（删除时同时删除关联的员工账号）
	 * @param: @param type
	 * @param: @param id
	 * @param: @param userBean
	 * @return: void
	 */
	public void manageWorkerInfo(String id, String type, UserBean userBean) {
		// A missing or non-numeric id yields null and is reported as a lost entity, the same as a
		// row that does not exist.
		Integer workerUUID = CheckUtil.getInteger(id);
		if (workerUUID == null) {
			throw new EntityLostException();
		}
		// The lookup is scoped to the caller's corporation code, so a worker of another
		// corporation is treated as missing.
		WorkerInfo workerInfo = this.workerDao.getEntityByID(WorkerInfo.class, userBean.getCorpCode(),
				"workerUUID", workerUUID);
		if (workerInfo == null) {
			throw new EntityLostException();// 判断查询的是否有此workerInfo的实体
		}
		// 执行删除操作
		if ("delete".equals(type)) {
			// 当当前账号信息已被占用，不能删除
			if (workerInfo.getHoldFlag() == 1) {
				// A hold flag of 1 marks the worker as in use; it blocks deletion but not the
				// enable or disable branches below.
				throw new DeleteHoldException();
			}
			// The worker row goes first, then the accounts WorkerDao matches on this worker's
			// corporation, unit and worker code, all inside the same transaction.
			this.workerDao.delete(workerInfo);// 删除workerInfo表中的此实体
			// 删除关联workerAccount账号
			workerDao.deleteWorkerAccount(workerInfo.getCorpCode(), workerInfo.getUnitCode(), workerInfo.getWorkerCode());
			this.workerDao.insertTraceInfo(userBean, "business_worker_index", TraceUtil.DELETE,
					"删除员工及账号：(" + workerInfo.getWorkerCode() + ")" + workerInfo.getWorkerName());
		}
		// 执行禁用或启用操作
		else if ("limit".equals(type)) {
			// Status 0 disables and 1 enables. A type other than delete, limit or usage changes
			// nothing and writes no trace.
			workerInfo.setStatusCode(0);// 禁用
			this.workerDao.update(workerInfo);// 更新实体
			this.workerDao.insertTraceInfo(userBean, "business_worker_index", TraceUtil.LIMIT,
					"禁用员工：(" + workerInfo.getWorkerCode() + ")" + workerInfo.getWorkerName());
		} else if ("usage".equals(type)) // 启用
		{
			workerInfo.setStatusCode(1);// 启用
			this.workerDao.update(workerInfo);// 更新实体
			this.workerDao.insertTraceInfo(userBean, "business_worker_index", TraceUtil.USAGE,
					"启用员工：(" + workerInfo.getWorkerCode() + ")" + workerInfo.getWorkerName());
		}

	}

	/**
	 * 
	 * @title: manageWorkerAccount
	 * @description: 子页面管理：包括对关联的员工账号进行启用，禁用，删除的操作
	 * @param type
	 * @param id
	 * @param userBean
	 * @return: void
	 */
	public void manageWorkerAccount(String id, String type, UserBean userBean) {
		// Same id rules as manageWorkerInfo: a bad id, an absent row and another corporation's row
		// all raise EntityLostException.
		Integer accountUUID = CheckUtil.getInteger(id);
		if (accountUUID == null) {
			throw new EntityLostException();
		}
		WorkerAccount workerAccount = this.workerDao.getEntityByID(WorkerAccount.class,
				userBean.getCorpCode(), "accountUUID", accountUUID);
		if (workerAccount == null) {
			throw new EntityLostException();// 判断查询的是否有此workerAccount的实体
		}
		// 执行删除操作
		if ("delete".equals(type)) {
			// 当当前账号信息已被占用，不能删除
			if (workerAccount.getHoldFlag() == 1) {
				throw new DeleteHoldException();
			}
			// Only this single account is removed; the owning worker row is left as it is.
			this.workerDao.delete(workerAccount);// 删除实体
			this.workerDao.insertTraceInfo(userBean, "business_worker_index", TraceUtil.DELETE,
					"删除员工账号：(" + workerAccount.getAccountCode() + ")" + workerAccount.getAccountName());
		}
		// 执行禁用或启用操作
		else if ("limit".equals(type)) {
			// Disabling an account leaves the worker's own status unchanged, and an unknown type
			// is ignored without error.
			workerAccount.setStatusCode(0);// 禁用
			this.workerDao.update(workerAccount);// 更新实体
			this.workerDao.insertTraceInfo(userBean, "business_worker_index", TraceUtil.LIMIT,
					"禁用员工账号：(" + workerAccount.getAccountCode() + ")" + workerAccount.getAccountName());
		} else if ("usage".equals(type)) // 启用
		{
			workerAccount.setStatusCode(1);// 启用
			this.workerDao.update(workerAccount);// 更新实体
			this.workerDao.insertTraceInfo(userBean, "business_worker_index", TraceUtil.USAGE,
					"启用员工账号：(" + workerAccount.getAccountCode() + ")" + workerAccount.getAccountName());
		}
	}

	/**
	 * @title: insertWorkerInfo
	 * @description : insert函数：同时实现主要子业务表信息的录入
	 * @param: @param paramMap 值
	 * @param: @param userBean 当前登录用户信息
	 * @return: void
	 */
	public void insertWorkerInfo(Map<String, String> paramMap, UserBean userBean) {
		// Creates a worker with accounts, or only appends accounts when the same worker code
		// already exists in the same unit. The unit code used for that check is resolved first,
		// then the worker code is validated.
		WorkerInfo entity = new WorkerInfo();
		List<WorkerAccount> detailList = new ArrayList<WorkerAccount>();
		entity.setCorpCode(userBean.getCorpCode());
		String workerCode = paramMap.get("workerCode");
		String unitCode = paramMap.get("unitCode");
		// batchInsert passes unitCode directly, while a form that sends only the unit's UUID in
		// workerUnit has it resolved here. A non-numeric workerUnit makes Integer.valueOf throw
		// NumberFormatException.
		if (CheckUtil.isEmpty(unitCode)) {
			String id = paramMap.get("workerUnit");
			Integer unitUUID = Integer.valueOf(id);
			UnitInfo info = workerDao.getEntityByID(UnitInfo.class, userBean.getCorpCode(), "unitUUID",
					unitUUID);
			unitCode = info.getUnitCode();
		}
		// The worker code is checked only after the unit lookup, so an empty code together with a
		// bad unit id fails on the unit first.
		if (CheckUtil.isEmpty(workerCode)) {
			throw new FieldNullException("员工工号");
		}
		if (CheckUtil.isOverLength(workerCode, 100)) {
			throw new FieldLengthException("员工工号");
		}
		// 判断该单位下是否已存在该员工工号,如果存在,就不插入worker表,只插入workerAccount表
		String info = null;
		// Existence is keyed on corporation, worker code and unit code together, so one worker
		// code can exist under several units.
		boolean flag = workerDao.checkWorkerCodeExist(userBean.getCorpCode(), workerCode, unitCode);
		if (flag)// 员工已经存在，只追加账号
		{
			Map<String, Object> dataList = workerDao.queryWorkerName(userBean.getCorpCode(), workerCode, unitCode);
			String workerName = paramMap.get("workerName");
			// An existing worker code is reused only when the submitted name equals the stored
			// one. For example, a code stored with name A but submitted with name B raises
			// FieldUsedException.
			if (!workerName.equals(dataList.get("workerName"))) {
				throw new FieldUsedException("员工工号" + workerCode);
			}
			// In this branch the worker entity is never inserted or updated.
			// checkEntityInfoParamMap runs only for its validation and for inserting the account
			// rows, so the stored worker's other fields stay as they were.
			entity.setWorkerCode(workerCode);
			// 录入-校验-插入明细表
			info = checkEntityInfoParamMap(entity, detailList, paramMap);
		} else {
			entity.setWorkerCode(workerCode);
			// 录入-校验-插入明细表
			info = checkEntityInfoParamMap(entity, detailList, paramMap);
			// The show index is the count WorkerDao returns for the corporation before this
			// insert; if it counts 12 workers, the new one gets index 12.
			entity.setShowIndex(workerDao.count(WorkerInfo.class, entity.getCorpCode()));
			// Its accounts were already inserted by checkEntityInfoParamMap before this worker
			// row, in the same transaction.
			workerDao.insert(entity);// 插入
		}
		// The trace text is the field summary built by checkEntityInfoParamMap, so both branches
		// log the submitted values.
		workerDao.insertTraceInfo(userBean, "business_worker_create", TraceUtil.CREATE,
				"录入员工信息：" + info);
	}

	/**
	 * updateWorkerInfo: update接口函数：修改员工信息，并同步更新关联账号的合作单位
	 * 
	 * @param paramMap
	 * @param userBean
	 */
	public void updateWorkerInfo(Map<String, String> paramMap, UserBean userBean) {
		// 校验
		Integer workerUUID = CheckUtil.getInteger(paramMap.get("workerUUID"));
		// The worker is loaded by primary key and then compared with the caller's corporation, so
		// another corporation's worker looks absent.
		if (workerUUID == null) {
			throw new EntityLostException();
		}
		WorkerInfo entity = this.workerDao.getEntity(WorkerInfo.class, workerUUID);
		if (entity == null || !entity.getCorpCode().equals(userBean.getCorpCode())) {
			throw new EntityLostException();
		}
		// Saved before checkEntityInfoParamMap overwrites the unit from workerUnit, so a unit
		// change can be detected and the accounts moved.
		String oldUnitCode = entity.getUnitCode();
		// 录入-校验-修改
		List<WorkerAccount> detailList = new ArrayList<WorkerAccount>();
		// Besides copying form fields, this inserts any new account rows under the new unit. If a
		// unit conflict below throws, the default rollback for unchecked exceptions undoes those
		// inserts.
		String info = checkEntityInfoParamMap(entity, detailList, paramMap);
		// Only a changed unit needs the two conflict checks; an edit within the same unit skips
		// them.
		if (!oldUnitCode.equals(entity.getUnitCode())) {
			// 检查更改后的合作单位下是否已经维护了该员工
			if (workerDao.checkWorkerCodeExist(userBean.getCorpCode(), entity.getWorkerCode(), entity.getUnitCode())) {
				throw new BusinessException("修改的合作单位已经维护员工工号：" + entity.getWorkerCode());
			}
			// 检查合作单位下的账号是否已经存在
			List<Map> workerAccount = workerDao.queryExistAccount(userBean.getCorpCode(), entity.getWorkerCode(),
					entity.getUnitCode(), oldUnitCode);
			// Only accounts that are already kept in the new unit are a conflict.
			if (CheckUtil.isNotEmpty(workerAccount)) {
				// Joins the conflicting account codes with commas, so A1 and A2 give "A1,A2" in
				// the message.
				String accountCode = "";
				for (Map map : workerAccount) {
					if (CheckUtil.isNotEmpty(accountCode))
						accountCode += ",";
					accountCode += EntityUtil.getStringValue(map, "accountCode");
				}
				throw new BusinessException("修改后合作单位已维护员工账号：" + accountCode);
			}
		}
		// 修改对应合作单位
		workerDao.update(entity);// 更新
		// Runs after the worker update and receives the old unit code, so WorkerDao can carry the
		// worker's accounts from the old unit to the new one.
		workerDao.updateUnitAccount(entity, oldUnitCode);
		workerDao.insertTraceInfo(userBean, "business_worker_index", TraceUtil.MODIFY,
				"修改员工信息：" + info);
	}

	/**
	 * checkEntityInfoParamMap:录入共有属性:插入与更新都有：并且参数检查校验都在其中
	 * 
	 * @param entity
	 * @param detailList
	 * @param paramMap
	 * @return
	 */
	private String checkEntityInfoParamMap(WorkerInfo entity, List<WorkerAccount> detailList,
			Map<String, String> paramMap) {
		// Validates and copies every worker field from the map into entity, builds a readable
		// summary for the trace, and inserts the numbered account rows. It never writes the worker
		// itself; callers do that afterwards.
		StringBuffer info = new StringBuffer();
		// The worker code is only echoed into the summary; callers set and validate it on the
		// entity themselves.
		String workerCode = paramMap.get("workerCode");
		info.append("员工工号：" + workerCode);

		String workerName = paramMap.get("workerName");
		// The name is required and limited to 200. The optional fields below get only length
		// limits (100, 200 for address, 500 for memo), so they may be empty or null.
		if (CheckUtil.isEmpty(workerName)) {
			throw new FieldNullException("员工姓名");
		}
		if (CheckUtil.isOverLength(workerName, 200)) {
			throw new FieldLengthException("员工姓名");
		}
		entity.setWorkerName(workerName);
		info.append(",员工姓名：" + workerName);

		// workerUnit carries the unit's UUID. It is resolved within the entity's corporation, and
		// its unit code replaces whatever the entity held, which is how updateWorkerInfo notices a
		// unit change.
		Integer unitUUID = CheckUtil.getInteger(paramMap.get("workerUnit"));
		if (CheckUtil.isEmpty(unitUUID)) {
			throw new FieldNullException("隶属单位");
		}
		UnitInfo unitInfo = this.workerDao.getEntityByID(UnitInfo.class, entity.getCorpCode(), "unitUUID",
				unitUUID);
		if (unitInfo == null) {
			throw new EntityLostException();
		}
		entity.setUnitCode(unitInfo.getUnitCode());
		info.append(",隶属单位：" + unitInfo.getUnitName());

		// Sex is always stored as 1; no value from the map is read for it.
		entity.setWorkerSex(1);

		String workerBranch = paramMap.get("workerBranch");
		if (CheckUtil.isOverLength(workerBranch, 100)) {
			throw new FieldLengthException("所在部门");
		}
		entity.setWorkerBranch(workerBranch);
		info.append(",所在部门：" + workerBranch);

		String workerJob = paramMap.get("workerJob");
		if (CheckUtil.isOverLength(workerJob, 100)) {
			throw new FieldLengthException("职务");
		}
		entity.setWorkerJob(workerJob);
		info.append(",职务：" + workerJob);

		String workerPhone = paramMap.get("workerPhone");
		if (CheckUtil.isOverLength(workerPhone, 100)) {
			throw new FieldLengthException("办公电话");
		}
		entity.setWorkerPhone(workerPhone);
		info.append(",办公电话：" + workerPhone);

		String workerCard = paramMap.get("workerCard");
		if (CheckUtil.isOverLength(workerCard, 100)) {
			throw new FieldLengthException("身份证");
		}
		entity.setWorkerCard(workerCard);
		info.append(",身份证：" + workerCard);

		String workerMobile = paramMap.get("workerMobile");
		if (CheckUtil.isOverLength(workerMobile, 100)) {
			throw new FieldLengthException("移动电话");
		}
		entity.setWorkerMobile(workerMobile);
		info.append(",移动电话：" + workerMobile);

		String workerEmail = paramMap.get("workerEmail");
		if (CheckUtil.isOverLength(workerEmail, 100)) {
			throw new FieldLengthException("电子邮箱");
		}
		entity.setWorkerEmail(workerEmail);
		info.append(",电子邮箱：" + workerEmail);

		String workerAddress = paramMap.get("workerAddress");
		if (CheckUtil.isOverLength(workerAddress, 200)) {
			throw new FieldLengthException("联系地址");
		}
		entity.setWorkerAddress(workerAddress);
		info.append(",联系地址：" + workerAddress);

		String workerMemo = paramMap.get("workerMemo");
		if (CheckUtil.isOverLength(workerMemo, 500)) {
			throw new FieldLengthException("备注信息");
		}
		entity.setWorkerMemo(workerMemo);
		info.append(",备注信息：" + workerMemo);

		// These are set only when a worker is created; an update, which carries the workerUUID,
		// keeps the stored hold flag, status and creation time.
		if (CheckUtil.getInteger(paramMap.get("workerUUID")) == null) {
			entity.setHoldFlag(0);
			entity.setStatusCode(1);
			entity.setCreateTime(new Date());
		}

		// 子业务信息-插入
		int i = 0;
		// Account rows are read as id_0, id_1, ... and the loop stops at the first index with no
		// id key, so rows after a gap are ignored. For example, keys id_0, id_1 and id_3 give two
		// accounts. Only the presence of id_i matters, not its value.
		while (true) {
			String detailUUID = paramMap.get("id_" + i);
			if (detailUUID == null) {
				break;
			}

			WorkerAccount detail = new WorkerAccount();
			detail.setCorpCode(entity.getCorpCode());
			detail.setWorkerCode(entity.getWorkerCode());
			String accountCode = paramMap.get("accountCode_" + i);
			// Every account takes the worker's own unit from unitInfo, not a per-row unit.
			String unitCode = unitInfo.getUnitCode();
			if (CheckUtil.isEmpty(unitCode)) {
				throw new FieldNullException("账号所属单位");
			}
			detail.setUnitCode(unitCode);
			if (CheckUtil.isEmpty(accountCode)) {
				throw new FieldNullException("账号");
			}
			if (CheckUtil.isOverLength(accountCode, 100)) {
				throw new FieldLengthException("账号");
			}
			// The duplicate check is asked for this corporation, account code and unit, and a hit
			// aborts the whole submission.
			Boolean accountFlag = workerDao.checkAccountCodeExist(entity.getCorpCode(), accountCode, unitCode);
			if (accountFlag) {
				throw new BusinessException("账号" + accountCode + "已重复！");
			}
			detail.setAccountCode(accountCode);

			String accountName = paramMap.get("accountName_" + i);
			if (CheckUtil.isEmpty(accountName)) {
				throw new FieldNullException("账户名");
			}
			if (CheckUtil.isOverLength(accountName, 200)) {
				throw new FieldLengthException("账户名");
			}
			detail.setAccountName(accountName);

			String depositName = paramMap.get("depositName_" + i);
			if (CheckUtil.isEmpty(depositName)) {
				throw new FieldNullException("开户行");
			}
			// 通过开户行获取相关信息(银行行别，银行省市信息等）
			Map<String, Object> areaMap = salaryDao.getAreaData(depositName);
			if (areaMap == null) {
				throw new BusinessException("添加明细第" + (i + 1) + "行开户行输入有误！");
			}
			detail.setBankType(EntityUtil.getStringValue(areaMap, "bankType"));
			detail.setAccountProvince(EntityUtil.getStringValue(areaMap, "provCode"));
			detail.setAccountCity(EntityUtil.getStringValue(areaMap, "cityCode"));
			detail.setAccountBank(EntityUtil.getStringValue(areaMap, "depositCode"));

			String currencyCode = paramMap.get("currencyName_" + i);
			if (CheckUtil.isEmpty(currencyCode)) {
				throw new FieldNullException("币别");
			}
			// currencyName_i holds a currency UUID as digits, not a name. A non-numeric value
			// makes Integer.valueOf throw NumberFormatException.
			CurrencyInfo currencyInfo = this.workerDao.getEntity(CurrencyInfo.class,
					Integer.valueOf(currencyCode));
			if (currencyInfo == null) {
				throw new BusinessException("币别" + "填写错误");
			}
			detail.setCurrencyCode(currencyInfo.getCurrencyCode());

			// A missing or non-numeric usage falls back to 0, which must still exist as an
			// AccountUsage row. Both import paths send 1 for 工资号 and 0 otherwise.
			Integer accountUsage = CheckUtil.getInteger(paramMap.get("accountUsage_" + i));
			if (accountUsage == null) {
				accountUsage = 0;
			}
			AccountUsage checkAccountUsage = this.workerDao.getEntity(AccountUsage.class, accountUsage);
			if (checkAccountUsage == null) {
				throw new BusinessException("账号类型");
			}
			detail.setAccountUsage(accountUsage);

			// Each new account is placed by the account count WorkerDao returns for the
			// corporation, and it starts unheld and enabled.
			detail.setShowIndex(workerDao.count(WorkerAccount.class, detail.getCorpCode()));
			detail.setHoldFlag(0);
			detail.setStatusCode(1);
			detail.setCreateTime(new Date());
			detailList.add(detail);

			// Inserted immediately, before the worker row is written, so the caller's detailList
			// ends up holding every stored account.
			workerDao.insert(detail);// 插入

			i++;
		}
		// Only the number of new accounts goes into the summary; two rows add ",新增员工账户数：2条".
		info.append(",新增员工账户数：" + detailList.size() + "条");
		return info.toString();
	}

	/**
	 * 
	 * @title: insertAccountInfo
	 * @description: insert子页面接口函数
	 * @param paramMap
	 * @param userBean
	 * @return: void
	 */
	public void insertAccountInfo(Map<String, String> paramMap, UserBean userBean) {
		// Adds one account to an existing worker. The worker is loaded by UUID and checked against
		// the caller's corporation, then code and unit are validated before the shared field
		// checks and the insert.
		WorkerAccount entity = new WorkerAccount();
		entity.setCorpCode(userBean.getCorpCode());
		Integer workerUUID = CheckUtil.getInteger(paramMap.get("workerUUID"));
		if (CheckUtil.isEmpty(workerUUID)) {
			throw new EntityLostException();
		}
		WorkerInfo workerInfo = this.workerDao.getEntity(WorkerInfo.class, workerUUID);
		if (workerInfo == null || !workerInfo.getCorpCode().equals(userBean.getCorpCode())) {
			throw new EntityLostException();
		}
		entity.setWorkerCode(workerInfo.getWorkerCode());
		// 录入-校验-插入明细表
		String accountCode = paramMap.get("accountCode");
		// The unit code comes straight from the form and is neither resolved to a UnitInfo nor
		// compared with the worker's unit.
		String unitCode = paramMap.get("unitCode");
		if (CheckUtil.isEmpty(unitCode)) {
			throw new FieldNullException("账号所属单位");
		}
		entity.setUnitCode(unitCode);
		if (CheckUtil.isEmpty(accountCode)) {
			throw new FieldNullException("账号");
		}
		if (CheckUtil.isOverLength(accountCode, 100)) {
			throw new FieldLengthException("账号");
		}
		// This is a duplicate check per corporation, account code and unit. Unlike the worker
		// form, a clash here raises FieldUsedException.
		Boolean accountFlag = workerDao.checkAccountCodeExist(userBean.getCorpCode(), accountCode, unitCode);
		if (accountFlag) {
			throw new FieldUsedException("账号" + accountCode);
		}
		entity.setAccountCode(accountCode);

		// 录入即更新使用：所有属性录入-校验-插入
		String info = checkEntityInfoParamMap(entity, paramMap);
		// The show index comes from the corporation's account count, as for accounts added through
		// the worker form.
		entity.setShowIndex(workerDao.count(WorkerAccount.class, entity.getCorpCode()));
		workerDao.insert(entity);
		workerDao.insertTraceInfo(userBean, "business_worker_create", TraceUtil.CREATE,
				"录入员工账号信息：" + info);
	}

	/**
	 * 
	 * @title: updateAccountInfo
	 * @description: update子页面接口函数
	 * @param paramMap
	 * @param userBean
	 * @return: void
	 */
	public void updateAccountInfo(Map<String, String> paramMap, UserBean userBean) {
		Integer accountUUID = CheckUtil.getInteger(paramMap.get("accountUUID"));
		if (accountUUID == null) {
			throw new EntityLostException();
		}
		// The account is loaded by primary key, then its corporation is compared, so another
		// corporation's row looks missing.
		WorkerAccount entity = this.workerDao.getEntity(WorkerAccount.class, accountUUID);
		if (entity == null || !entity.getCorpCode().equals(userBean.getCorpCode())) {
			throw new EntityLostException();
		}
		// 录入-校验-修改
		String info = checkEntityInfoParamMap(entity, paramMap);
		// Account code, worker code and unit stay as stored; only the fields written by
		// checkEntityInfoParamMap change.
		workerDao.update(entity);
		workerDao.insertTraceInfo(userBean, "business_worker_index", TraceUtil.MODIFY,
				"修改员工账号信息：" + info);

	}

	/**
	 * @title: checkEntityInfoParamMap
	 * @description : 录入属性:插入与更新都有：并且参数检查校验都在其中
	 * @param: @param entity
	 * @param: @param paramMap
	 * @param: @return
	 * @return: String
	 */
	private String checkEntityInfoParamMap(WorkerAccount entity, Map<String, String> paramMap) {
		// Shared by insertAccountInfo and updateAccountInfo. It validates name, deposit bank,
		// currency, usage and status, writes them onto the account and returns a trace summary.
		// The account and worker codes must already be set, since the summary starts with them.
		StringBuffer info = new StringBuffer();
		info.append("员工工号：" + entity.getWorkerCode());
		info.append("账号：" + entity.getAccountCode());
		String accountName = paramMap.get("accountName");
		if (CheckUtil.isEmpty(accountName)) {
			throw new FieldNullException("账户名");
		}
		if (CheckUtil.isOverLength(accountName, 200)) {
			throw new FieldLengthException("账户名");
		}
		entity.setAccountName(accountName);
		info.append(",账户名：" + accountName);

		// The depositName parameter holds a deposit code here. It is resolved through
		// BankNumberUtil rather than salaryDao as in the worker form, and the code itself is
		// stored as accountBank.
		String depositCode = paramMap.get("depositName");
		if (CheckUtil.isEmpty(depositCode)) {
			throw new FieldNullException("开户行");
		}
		DepositInfo depositInfo = BankNumberUtil.getDepositInfo(depositCode);
		if (depositInfo == null) {
			throw new BusinessException("联行号" + depositCode + "未维护！");
		}
		entity.setBankType(depositInfo.getBankType());
		entity.setAccountProvince(depositInfo.getCityInfo().getProvCode());
		entity.setAccountCity(depositInfo.getCityInfo().getCityCode());
		entity.setAccountBank(depositCode);
		info.append(",开户行：" + depositInfo.getDepositName());

		String currencyCode = paramMap.get("currencyName");
		if (CheckUtil.isEmpty(currencyCode)) {
			throw new FieldNullException("币别");
		}
		CurrencyInfo currencyInfo = this.workerDao.getEntity(CurrencyInfo.class,
				Integer.valueOf(currencyCode));
		if (currencyInfo == null) {
			throw new BusinessException("币别" + "填写错误");
		}
		entity.setCurrencyCode(currencyInfo.getCurrencyCode());
		info.append(",币别：" + currencyInfo.getChineseName());

		// A missing or non-numeric usage means 0, and that id must exist as an AccountUsage row or
		// the call fails.
		Integer accountUsage = CheckUtil.getInteger(paramMap.get("accountUsage"));
		if (accountUsage == null) {
			accountUsage = 0;
		}
		AccountUsage checkAccountUsage = this.workerDao.getEntity(AccountUsage.class, accountUsage);
		if (checkAccountUsage == null) {
			throw new BusinessException("账号类型");
		}
		entity.setAccountUsage(accountUsage);
		info.append(",账号类型：" + checkAccountUsage.getTypeName());

		// The status comes from the form and defaults to 0 (disabled) when it is absent or not a
		// number.
		Integer statusCode = CheckUtil.getInteger(paramMap.get("statusCode"));
		if (statusCode == null) {
			statusCode = 0;
		}
		// These lines run for both insert and update, so an update also sets the hold flag to 0
		// and the creation time to now.
		entity.setHoldFlag(0);
		entity.setStatusCode(statusCode);
		entity.setCreateTime(new Date());

		return info.toString();
	}

	/**
	 * 
	 * @title: getWorkerInfo
	 * @description: 查询员工信息
	 * @param queryBean
	 * @return
	 * @return: Map<String,Object>
	 */
	public Map<String, Object> getWorkerInfo(QueryBean queryBean) {
		// Pass-through to WorkerDao.
		return workerDao.getWorkerInfo(queryBean);
	}

	/**
	 * 
	 * @title: getWorkerAccount
	 * @description: 查询员工账号信息
	 * @param queryBean
	 * @return
	 * @return: Map<String,Object>
	 */
	public Map<String, Object> getWorkerAccount(QueryBean queryBean) {
		// Pass-through to WorkerDao.
		return workerDao.getWorkerAccount(queryBean);
	}

	/**
	 * @title: batchInsert
	 * @description : batchInsert接口函数
	 * @param: @param mList
	 * @param: @param userBean
	 * @return: void
	 */
	public void batchInsert(List<Map<String, Object>> mList, UserBean userBean) {
		// Each element describes one worker. "father" is a String[] of at least 11 fields in fixed
		// order: code, name, unit name, branch, job, ID card, office phone, mobile, email, address
		// and memo. "son" is a list of String[] account rows: code, name, bank name, currency name
		// and usage. insertWorkerInfo is called on this object rather than through Spring's proxy,
		// so all workers share one transaction, and the first bad row throws and rolls back the
		// earlier ones.
		Iterator<Map<String, Object>> iter = mList.iterator();// 迭代员工数据
		while (iter.hasNext()) {
			Map<String, String> paramMap = new HashMap();
			Map<String, Object> map = iter.next();
			String[] strArr = (String[]) map.get("father");// 获取员工数据
			paramMap.put("workerCode", strArr[0]);
			paramMap.put("workerName", strArr[1]);
			// Unit names are looked up in the caller's corporation. The <br> prefix puts each
			// message on its own line when shown as HTML.
			UnitInfo unitInfo = unitDao.getUnitInfoByUnitName(userBean.getCorpCode(), strArr[2]);
			if (unitInfo == null) {
				throw new BusinessException("<br>合作单位名称错误:" + strArr[2]);
			}
			// Both forms of the unit are passed: unitCode for the existence check in
			// insertWorkerInfo, workerUnit for checkEntityInfoParamMap.
			String workerUnit = unitInfo.getUnitUUID() + "";
			String unitCode = unitInfo.getUnitCode();
			paramMap.put("unitCode", unitCode);
			paramMap.put("workerUnit", workerUnit);
			String workerSex = "1";
			paramMap.put("workerSex", workerSex);
			paramMap.put("workerBranch", strArr[3]);
			paramMap.put("workerJob", strArr[4]);
			// Optional contact fields are format-checked only when present; an empty value passes
			// through.
			if (CheckUtil.isNotEmpty(strArr[5]) && !CheckUtil.isIDnumber(strArr[5])) {
				throw new BusinessException("<br> 身份证号码格式错误：" + strArr[5]);
			}
			paramMap.put("workerCard", strArr[5]);
			if (CheckUtil.isNotEmpty(strArr[6]) && !CheckUtil.isTelephone(strArr[6])) {
				throw new BusinessException("<br> 办公电话格式错误：" + strArr[6]);
			}
			paramMap.put("workerPhone", strArr[6]);
			if (CheckUtil.isNotEmpty(strArr[7]) && !CheckUtil.isCellphone(strArr[7])) {
				throw new BusinessException("<br> 移动电话格式错误：" + strArr[7]);
			}
			paramMap.put("workerMobile", strArr[7]);
			if (CheckUtil.isNotEmpty(strArr[8]) && !CheckUtil.isEmail(strArr[8])) {
				throw new BusinessException("<br> 邮箱格式错误：" + strArr[8]);
			}
			paramMap.put("workerEmail", strArr[8]);
			paramMap.put("workerAddress", strArr[9]);
			paramMap.put("workerMemo", strArr[10]);

			List<String[]> accountList = (List<String[]>) map.get("son");// 获取账户数据
			for (int i = 0; i < accountList.size(); i++) {
				String[] tempStr = accountList.get(i);
				// Account rows are numbered from 0 with no gaps, which the id_i loop in
				// checkEntityInfoParamMap needs in order to see every row.
				paramMap.put("id_" + i, i + ""); // 构建id
				paramMap.put("accountCode_" + i, tempStr[0]); // 账号
				paramMap.put("accountName_" + i, tempStr[1]); // 账户名
				// 通过银行名称取得开户行信息
				DepositInfo depositInfo = systemDao.getDepositInfoByDepoName(tempStr[2].trim());
				if (depositInfo == null) {
					throw new BusinessException("<br>开户行名称错误：" + tempStr[2]);
				}
				paramMap.put("depositName_" + i, depositInfo.getDepositName());

				// 通过币种名称取得币种uuid
				CurrencyInfo currencyInfo = currencyDao.getEntityByCnName(userBean.getCorpCode(), tempStr[3]);
				if (currencyInfo == null) {
					throw new BusinessException("<br> 币别名称错误：" + tempStr[3]);
				}
				Integer currencyUUID = currencyInfo.getCurrencyUUID();
				paramMap.put("currencyName_" + i, String.valueOf(currencyUUID));
				// Only the exact text 工资号 maps to usage 1; anything else becomes 0.
				Integer accountUsage = tempStr[4].equals("工资号") ? 1 : 0;
				paramMap.put("accountUsage_" + i, String.valueOf(accountUsage));
			}
			// 将翻译好的数据给添加进去
			insertWorkerInfo(paramMap, userBean);
		}
	}

	/**
	 * @title: insertTraceInfo
	 * @param: @param userBean
	 * @param: @param menuCode
	 * @param: @param operateType
	 * @param: @param operateInfo
	 * @return: void
	 */
	public void insertTraceInfo(UserBean userBean, String menuCode, Integer operateType, String operateInfo) {
		// Delegates directly to WorkerDao, for callers that hold only this service.
		workerDao.insertTraceInfo(userBean, menuCode, operateType, operateInfo);
	}

	/**
	 * @title: uploadExcelInfo
	 * @description : excel上传录入
	 * @param: @param userBean
	 * @param: @param uploadId
	 * @param: @return
	 * @return: String
	 */
	public String uploadExcelInfo(UserBean userBean, String uploadId) {
		// 获取excel缓存表的数据
		List<Map> excelDataList = CheckUtil
				.changeMapKeyToLowerCase(systemDao.getExcelDataInfo(userBean.getCorpCode(), userBean.getUserCode(), uploadId));
		// Reads the rows cached for this user's upload id, each a JSON object of named fields.
		// Every row is validated by collecting errors instead of throwing, and rows without errors
		// go to insertWorkerInfo as a worker with one account at index 0. The method returns null
		// when no row failed, else a summary with counts and every error text. Format warnings are
		// only printed and never block a row.
		List<Map> excelDataErrorInfo = new ArrayList<Map>();
		String allErrorMessage = "";
		Pattern pattern;
		Matcher matcher;
		try {
			int num = 0;// 成功数量总计
			if (CheckUtil.isNotEmpty(excelDataList)) {
				// The units the user manages are loaded once and checked for each row, so a row
				// imports only into a unit the user has rights to.
				List<Map> managerUnits = userDao.queryUserUnitInfo(userBean.getCorpCode(), userBean.getUserCode());
				for (int i = 0; i < excelDataList.size(); i++) {
					Map<String, String> paramMap = new HashMap<>();
					// json解析
					ObjectMapper mapper = new ObjectMapper();
					Map<String, Object> excelData = excelDataList.get(i);
					// The key is lower case because changeMapKeyToLowerCase was applied to the
					// cached rows; fields inside the JSON keep their camel-case names.
					String dataValue = (String) excelData.get("datavalue");
					String headError = "第" + (i + 1) + "行错误信息：";
					String headWarn = "第" + (i + 1) + "行警告信息：";
					String errorMessage = "";
					String warnMessage = "";
					Map<String, Object> dataMap = mapper.readValue(dataValue, HashMap.class);
					// 取各项数据
					String workerCard = (String) dataMap.get("workerCard");
					String workerMemo = (String) dataMap.get("workerMemo");
					String workerPhone = (String) dataMap.get("workerPhone");
					String workerAddress = (String) dataMap.get("workerAddress");
					String workerCode = (String) dataMap.get("workerCode");
					String accountCode = (String) dataMap.get("accountCode");
					String accountName = (String) dataMap.get("accountName");
					String currencyName = (String) dataMap.get("currencyName");
					String workerJob = (String) dataMap.get("workerJob");
					String depositName = (String) dataMap.get("depositName");
					String unitName = (String) dataMap.get("unitName");
					String workerEmail = (String) dataMap.get("workerEmail");
					String workerMobile = (String) dataMap.get("workerMobile");
					String workerBranch = (String) dataMap.get("workerBranch");
					String workerName = (String) dataMap.get("workerName");
					String accountUsageName = (String) dataMap.get("accountUsageName");
					// 只能输入数字、字母或横线
					String regEx = "^[0-9a-zA-Z-]{1,100}$";
					// Allows 1 to 100 digits, letters or hyphens; "AB-12" matches, while "AB 12"
					// or an empty string does not. The same pattern is reused for the worker code.
					pattern = Pattern.compile(regEx);
					matcher = pattern.matcher(accountCode == null ? "" : accountCode);
					paramMap.put("id_0", "0");
					// 账号类型
					if (CheckUtil.isEmpty(accountUsageName)) {
						errorMessage += "账号类型为空;";
					} else if ("工资号".equals(accountUsageName)) {
						// The usage label becomes the numeric string checkEntityInfoParamMap
						// reads: 工资号 gives "1", 其他号 gives "0", and anything else is an error.
						accountUsageName = "1";
					} else if ("其他号".equals(accountUsageName)) {
						accountUsageName = "0";
					} else {
						errorMessage += "账号类型错误：" + accountUsageName + ";";
					}
					paramMap.put("accountUsage_0", accountUsageName + "");
					// 员工姓名
					if (CheckUtil.isEmpty(workerName)) {
						errorMessage += "员工姓名为空;";
					}
					// Appending "" turns a null into the text "null", but such a row already
					// carries an error and is never inserted.
					paramMap.put("workerName", workerName + "");
					// 身份证号
					if (CheckUtil.isNotEmpty(workerCard) && !CheckUtil.isIDnumber(workerCard)) {
						warnMessage += "身份证号码格式错误;";
					}
					paramMap.put("workerCard", workerCard);
					// 员工工号
					if (CheckUtil.isEmpty(workerCode)) {
						errorMessage += "员工工号为空;";
					}
					if (!pattern.matcher(workerCode == null ? "" : workerCode).matches()) {
						errorMessage += "员工工号只能是数字或字母：" + workerCode + ";";
					}
					paramMap.put("workerCode", workerCode + "");
					// 隶属单位
					String unitCode = "";
					if (CheckUtil.isEmpty(unitName)) {
						errorMessage += "隶属单位不能为空;";
					} else {
						UnitInfo unitInfo = unitDao.getUnitInfoByUnitName(userBean.getCorpCode(), unitName);
						if (unitInfo == null) {
							errorMessage += "隶属单位名称不正确：" + unitName + ";";
						} else {
							unitCode = unitInfo.getUnitCode();
							if (!this.isManagedUnit(managerUnits, unitCode)) {
								errorMessage += "隶属单位无管理权限：" + unitName + ";";
							}
							// workerUnit must carry the unit UUID, so the name is replaced once
							// resolved. unitCode is not put in the map, so insertWorkerInfo
							// derives it again from workerUnit.
							unitName = unitInfo.getUnitUUID() + "";
						}
					}
					paramMap.put("workerUnit", unitName);
					// 员工账号名
					if (CheckUtil.isEmpty(accountName)) {
						errorMessage += "账号名不能为空;";
					}
					// 办公电话
					if (CheckUtil.isNotEmpty(workerPhone) && !CheckUtil.isTelephone(workerPhone)) {
						warnMessage += "办公电话格式错误：" + workerPhone + ";";
					}
					paramMap.put("workerPhone", workerPhone + "");
					paramMap.put("workerJob", workerJob + "");
					paramMap.put("workerBranch", workerBranch + "");
					// 移动电话
					if (CheckUtil.isNotEmpty(workerMobile) && !CheckUtil.isCellphone(workerMobile)) {
						warnMessage += "移动电话格式错误：" + workerMobile + ";";
					}
					paramMap.put("workerMobile", workerMobile + "");
					// 邮箱
					if (CheckUtil.isNotEmpty(workerEmail) && !CheckUtil.isEmail(workerEmail)) {
						warnMessage += "邮箱格式错误：" + workerEmail + ";";
					}
					paramMap.put("workerEmail", workerEmail + "");
					paramMap.put("workerAddress", workerAddress);
					paramMap.put("workerMemo", workerMemo);
					/*
					 * 明细数据
					 */
					paramMap.put("id_0", "0");
					// 员工账号
					if (CheckUtil.isEmpty(accountCode)) {
						errorMessage += "员工账号不能为空;";
					}
					// The matcher was built from the account code earlier in this iteration, so
					// this tests the account code, not the worker code.
					if (!matcher.matches()) {
						errorMessage += "员工账号只能是数字或字母：" + accountCode + ";";
					}
					boolean accountFlag = workerDao.checkAccountCodeExist(userBean.getCorpCode(), accountCode,
							unitCode);
					if (accountFlag) {
						errorMessage += "员工账号已重复：" + accountCode + ";";
					}
					paramMap.put("accountCode_0", accountCode + "");
					// 员工账号名
					if (CheckUtil.isEmpty(accountName)) {
						errorMessage += "员工账号名不能为空;";
					}
					paramMap.put("accountName_0", accountName + "");
					// 银行
					if (CheckUtil.isEmpty(depositName)) {
						errorMessage += "开户行不能为空;";
					}
					// 按银行名称查询开户行信息
					DepositInfo depositInfo = systemDao.getDepositInfoByDepoName(depositName);
					if (depositInfo == null) {
						errorMessage += "开户行名称不正确:" + depositName + ";";
					}
					paramMap.put("depositName_0", depositName + "");
					// 币别
					if (CheckUtil.isEmpty(currencyName)) {
						errorMessage += "币别不能为空;";
					}
					// A known currency name becomes its UUID string; an unknown name is left raw,
					// but the row is then skipped.
					CurrencyInfo currencyInfo = currencyDao.getEntityByCnName(userBean.getCorpCode(), currencyName);
					if (currencyInfo == null) {
						errorMessage += "币别名称不正确：" + currencyName + ";";
					} else {
						currencyName = currencyInfo.getCurrencyUUID() + "";
					}
					paramMap.put("currencyName_0", currencyName + "");

					System.out.println(headError + errorMessage + "\n" + headWarn + warnMessage);
					// Any error skips the row. It is collected with its errMsg in
					// excelDataErrorInfo, and its text is added to the overall message.
					if (CheckUtil.isNotEmpty(errorMessage)) {
						allErrorMessage += headError + errorMessage;
						paramMap.put("errMsg", headError + errorMessage);
						excelDataErrorInfo.add(paramMap);
						continue;
					}
					// 插入
					insertWorkerInfo(paramMap, userBean);
					// Counts rows handed to insertWorkerInfo; a row whose worker code already
					// exists under the unit only gets its account added.
					num++;

				}
			}
			if (allErrorMessage == "") {
				return null;
			} else {
				// For example, 10 cached rows with 3 failing give 共10条，成功导入7条，失败3条 followed by the
				// error texts.
				return "共" + excelDataList.size() + "条，成功导入" + num + "条，失败" + (excelDataList.size() - num)
						+ "条：" + allErrorMessage;
			}
		} catch (JsonParseException e) {
			// A JSON read failure prints a stack trace and the method returns null, the same value
			// as a fully successful import.
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// Any other exception, such as a validation exception from insertWorkerInfo, stops the
			// remaining rows, and its message is returned. Because it is caught here rather than
			// leaving the method, the default rollback rule does not apply to rows inserted
			// earlier.
			return e.getMessage();
		}
		return null;

	}

	/**
	 * Searches the user's managed units for unitCode and returns false when either the list or the
	 * code is empty.
	 */
	private boolean isManagedUnit(List<Map> managerUnits, String unitCode) {
		if (CheckUtil.isEmpty(managerUnits) || CheckUtil.isEmpty(unitCode)) {
			return false;
		}
		boolean flag = false;
		for (Map map : managerUnits) {
			String _unitCode = (String) map.get("unitCode");
			if (_unitCode == null) {
				break;
			}
			if (unitCode.equals(_unitCode)) {
				flag = true;
				break;
			}
		}
		return flag;
	}
}
