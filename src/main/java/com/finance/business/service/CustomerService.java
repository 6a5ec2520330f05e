/*
 * Manages the caller's corp customers and their bank accounts: single-record create, update,
 * delete and enable/disable, plus two bulk imports. Each public method runs inside the class-level
 * Spring transaction, and each write ends with a trace entry written through customerDao. Creation
 * goes through insertCustomerInfo, which turns one request into one customer per selected unit and
 * hands field checks and account-row inserts to the CustomerInfo overload of
 * checkEntityInfoParamMap. batchInsert and uploadExcelInfo both turn imported rows into the same
 * paramMap keys (workerNo, workerUnit, id_i, accountCode_i and so on) before calling
 * insertCustomerInfo.
 */
package com.finance.business.service;

import com.finance.business.dao.CustomerDao;
import com.finance.business.dao.SalaryDao;
import com.finance.business.entity.CustomerAccount;
import com.finance.business.entity.CustomerInfo;
import com.finance.business.entity.WorkerAccount;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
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

@Service("customerService")
@Transactional
public class CustomerService {
	/**
	 * Injected DAOs. customerDao does most reads and writes, including trace entries. The others
	 * only resolve units, currencies, deposit banks, staged import rows and the user's managed
	 * units.
	 */
	@Autowired
	private CustomerDao customerDao;
	@Autowired
	private UnitDao unitDao;
	@Autowired
	private CurrencyDao currencyDao;
	@Autowired
	private CategoryDao categoryDao;
	@Autowired
	private SystemDao systemDao;
	@Autowired
	private SalaryDao salaryDao;
	@Autowired
	private UserDao userDao;

	public List<StatusInfo> getStatusInfoList() {
		return customerDao.queryEntity(StatusInfo.class, false, true);
	}
	
	/**
	 * Pass-throughs to CustomerDao. Filtering, paging and column choice all come from the
	 * QueryBean the caller builds.
	 */
	public List<Map> queryCustomerInfo(QueryBean queryBean) {
		return customerDao.queryCustomerInfo(queryBean);
	}
	
	public List<Map> loadCustomerInfo(QueryBean queryBean) {
		return customerDao.loadCustomerInfo(queryBean);
	}
	
	public List<Map> queryDetailInfo(QueryBean queryBean) {
		return customerDao.queryDetailInfo(queryBean);
	}
	
	/**
	 * type selects the action: "delete", "limit" (statusCode 0) or "usage" (statusCode 1). Any
	 * other value loads and checks the customer but changes nothing. A non-numeric id and an id
	 * not found under the caller's corp both give EntityLostException.
	 */
	public void manageCustomerInfo(String id, String type, UserBean userBean) {
		Integer custUUID = CheckUtil.getInteger(id);
		if(custUUID==null) {
			throw new EntityLostException();
		}
		CustomerInfo workerInfo = customerDao.getEntityByID(CustomerInfo.class, userBean.getCorpCode(), "custUUID", custUUID);
		if(workerInfo==null) {
			throw new EntityLostException();
		}
		
		// custNo only feeds the trace text. An empty number is shown as "-" so the message keeps
		// its "(no)name" shape.
		String custNo = workerInfo.getCustNo();
		if(CheckUtil.isEmpty(custNo)) {
			custNo = "-";
		}
		
		if("delete".equals(type)) {
			// A customer with holdFlag 1 cannot be deleted. Limit and usage do not check this
			// flag.
			if(workerInfo.getHoldFlag()==1) {
				throw new DeleteHoldException();
			}
			customerDao.delete(workerInfo);
			// Deleting a customer also removes all of its accounts, matched by corp, unit and custCode.
			customerDao.deleteCustomerAccount(workerInfo.getCorpCode(), workerInfo.getUnitCode(), workerInfo.getCustCode());
			customerDao.insertTraceInfo(userBean, "business_customer_index", TraceUtil.DELETE, "删除客商及账号：("+ custNo +")" + workerInfo.getCustName());
		} else if("limit".equals(type)) {
			workerInfo.setStatusCode(0);
			customerDao.update(workerInfo);
			customerDao.insertTraceInfo(userBean, "business_customer_index", TraceUtil.LIMIT, "禁用客商：("+ custNo +")" + workerInfo.getCustName());

		} else if("usage".equals(type)) {
			workerInfo.setStatusCode(1);
			customerDao.update(workerInfo);
			customerDao.insertTraceInfo(userBean, "business_customer_index", TraceUtil.USAGE, "启用客商：("+ custNo +")" + workerInfo.getCustName());
		}
		
	}
	
	/**
	 * Same three actions as manageCustomerInfo, applied to a single account looked up by
	 * accountUUID within the caller's corp. Deleting an account never touches its customer.
	 */
	public void manageCustomerAccount(String id, String type, UserBean userBean) {
		Integer accountUUID = CheckUtil.getInteger(id);
		if(accountUUID==null) {
			throw new EntityLostException();
		}
		CustomerAccount workerAccount = customerDao.getEntityByID(CustomerAccount.class, userBean.getCorpCode(), "accountUUID", accountUUID);
		if(workerAccount==null) {
			throw new EntityLostException();
		}
		
		if("delete".equals(type)) {
			if(workerAccount.getHoldFlag()==1) {
				throw new DeleteHoldException();
			}
			customerDao.delete(workerAccount);
			customerDao.insertTraceInfo(userBean, "business_customer_index", TraceUtil.DELETE, "删除客商账号：("+ workerAccount.getAccountCode() +")"  + workerAccount.getAccountName());
		} else if("limit".equals(type)) {
			workerAccount.setStatusCode(0);
			customerDao.update(workerAccount);
			customerDao.insertTraceInfo(userBean, "business_customer_index", TraceUtil.LIMIT, "禁用客商账号：("+ workerAccount.getAccountCode() +")" + workerAccount.getAccountName());

		} else if("usage".equals(type)) {
			workerAccount.setStatusCode(1);
			customerDao.update(workerAccount);
			customerDao.insertTraceInfo(userBean, "business_customer_index", TraceUtil.USAGE, "启用客商账号：("+ workerAccount.getAccountCode() +")" + workerAccount.getAccountName());
		}
	}
	
	/**
	 * Creates the customer once per unit listed in workerUnit, which may be a single unit UUID or
	 * a comma list such as "12,15" from batchInsert. Every customer created by one call shares the
	 * custCode generated here, unless an existing record takes its place. paramMap is changed in
	 * place, and the loop rewrites unitCode, unitName and workerUnit for each unit.
	 */
	public void insertCustomerInfo(Map<String, String> paramMap, UserBean userBean) {
		String corpCode = userBean.getCorpCode();
		String workerCode = EntityUtil.getUUID();
		paramMap.put("workerCode", workerCode);
		
		String workerUnit = paramMap.get("workerUnit");
		String workerNo = paramMap.get("workerNo");
		if(CheckUtil.isEmpty(workerUnit)) {
			throw new EntityLostException();
		}
		
		// Resolves the UUID list to units with statusCode 1. setCount(0) is passed with the query.
		// If no listed unit is found, nothing is created.
		QueryBean queryBean = new QueryBean();
		queryBean.setCorpCode(corpCode);
		queryBean.addParam("unitUUIDIn", workerUnit);
		queryBean.addParam("statusCode", 1);
		queryBean.setCount(0);
		List<Map> unitList = unitDao.queryUnitInfo(queryBean);
		if(unitList==null || unitList.size()<1) {
			throw new EntityLostException();
		}
		
		CustomerInfo entity = null;
		List<CustomerAccount> detailList = null;
		for(int i=0; i<unitList.size(); i++) {
			detailList = new ArrayList<CustomerAccount>();
			// unitCode and unitName are written into paramMap so that checkEntityInfoParamMap uses
			// them directly instead of parsing workerUnit as a single UUID. workerUnit is
			// overwritten with the code for the same reason.
			String unitCode = (String) unitList.get(i).get("unitCode");
			String unitName = (String) unitList.get(i).get("unitName");
			entity = new CustomerInfo();
			entity.setCorpCode(corpCode);
			entity.setUnitCode(unitCode);
			paramMap.put("unitCode", unitCode);
			paramMap.put("unitName", unitName);
			paramMap.put("workerUnit", unitCode);
			String info = null;
			// If the same custNo already exists in this unit, the request must carry the same
			// name. The existing customer is then kept, and only the new accounts are added under
			// its custCode.
			boolean flag = customerDao.checkCustomerCodeExist(corpCode, unitCode, workerNo);
			if(flag) {
				Map<String, Object> dataList = customerDao.queryCustomererName(userBean.getCorpCode(), workerNo, unitCode);
				String custName = (String) dataList.get("custName");
				if(!custName.equals(paramMap.get("workerName"))) {
					throw new FieldUsedException("客商编号");
				}
				
				// workerCode is reassigned here. Any later unit in this same loop that still needs
				// a new customer therefore also gets this existing custCode.
				workerCode = (String) dataList.get("custCode");
				entity.setCustCode(workerCode);
				info = checkEntityInfoParamMap(entity, detailList, paramMap);
			} else {
				entity.setCustCode(workerCode);
				info = checkEntityInfoParamMap(entity, detailList, paramMap);
				// showIndex is the current count of CustomerInfo rows for the corp, so a new
				// customer is numbered after all existing ones.
				entity.setShowIndex(customerDao.count(CustomerInfo.class, entity.getCorpCode()));
				// A new customer starts with holdFlag 0, statusCode 1 (enabled) and the current
				// createTime.
				entity.setHoldFlag(0);
				entity.setStatusCode(1);
				entity.setCreateTime(new Date());
				customerDao.insert(entity);
			}
			// One trace entry is written per unit, in both the reuse and the new branches.
			customerDao.insertTraceInfo(userBean, "business_customer_create", TraceUtil.CREATE, "新增客商信息：" + info);
		}
	}
	
	/**
	 * Loads the customer by primary key and rejects one belonging to another corp. It then
	 * reapplies all fields from paramMap; any id_i rows in the map are inserted as additional
	 * accounts, not edits of existing ones.
	 */
	public void updateCustomerInfo(Map<String, String> paramMap, UserBean userBean) {
		Integer workerUUID = CheckUtil.getInteger(paramMap.get("custUUID"));
		if(workerUUID==null) {
			throw new EntityLostException();
		}
		CustomerInfo entity = customerDao.getEntity(CustomerInfo.class, workerUUID);
		if(entity==null || !entity.getCorpCode().equals(userBean.getCorpCode())) {
			throw new EntityLostException();
		}
		List<CustomerAccount> detailList = new ArrayList<CustomerAccount>();
		// The unit code is captured before checkEntityInfoParamMap can replace it from workerUnit.
		// It is needed both for the duplicate check below and for updateUnitAccount.
		String oldUnitCode = entity.getUnitCode();
		String info = checkEntityInfoParamMap(entity, detailList, paramMap);
		// Moving a customer to another unit is refused when that unit already holds a customer
		// with the same custCode.
		if(!oldUnitCode.equals(entity.getUnitCode())) {
			boolean flag = customerDao.checkCustomerCodeExist(userBean.getCorpCode(), entity.getUnitCode(), entity.getCustCode());
			if(flag) {
				throw new BusinessException("修改的合作单位已经维护客商代码：" + entity.getCustCode());
			}
		}
		
		customerDao.update(entity);
		// updateUnitAccount receives the updated entity together with the unit code it had before
		// this edit.
		customerDao.updateUnitAccount(entity, oldUnitCode);
		customerDao.insertTraceInfo(userBean, "business_customer_index", TraceUtil.MODIFY, "修改客商信息：" + info);
	}
	
	/**
	 * Validates the customer fields from paramMap onto entity and builds the trace text. It also
	 * inserts every account row numbered id_0, id_1 and so on. corpCode and custCode must already
	 * be set on entity. Lengths are capped at 100 for number, contact, phones, email and account;
	 * 200 for name, address and account name; 500 for memo.
	 */
	private String checkEntityInfoParamMap(CustomerInfo entity, List<CustomerAccount> detailList, Map<String, String> paramMap) {
		StringBuffer info = new StringBuffer();
		String workerNo = paramMap.get("workerNo");
		if(CheckUtil.isEmpty(workerNo)) {
			throw new FieldNullException("客商编号");
		}
		if(CheckUtil.isOverLength(workerNo, 100)) {
			throw new FieldLengthException("客商编号");
		}
		entity.getCustCode();
		entity.setCustNo(workerNo);
		info.append("客商编号：" + workerNo);
		
		String workerName = paramMap.get("workerName");
		if(CheckUtil.isEmpty(workerName)) {
			throw new FieldNullException("客商姓名");
		}
		if(CheckUtil.isOverLength(workerName, 200)) {
			throw new FieldLengthException("客商姓名");
		}
		
		boolean flag = customerDao.checkCustomerNameExit(entity.getCorpCode(), entity.getUnitCode(), workerName);
		if(flag) {
			customerDao.queryCustomererByName(entity.getCorpCode(), workerName, entity.getUnitCode(), workerNo);
			if(CheckUtil.isNotEmpty(detailList)) {
				throw new FieldUsedException("客商姓名");
			}
		}
		entity.setCustName(workerName);
		info.append(",客商姓名：" + workerName);

		// Insert calls supply unitCode and unitName directly. Update calls supply only workerUnit,
		// a unit UUID string that is resolved here. A blank or non-numeric value gives
		// FieldNullException.
		String unitCode = paramMap.get("unitCode");
		String unitName = paramMap.get("unitName");
		if(CheckUtil.isEmpty(unitCode) || CheckUtil.isEmpty(unitName)) {
			Integer unitUUID = CheckUtil.getInteger(paramMap.get("workerUnit"));
			if(CheckUtil.isEmpty(unitUUID)) {
				throw new FieldNullException("合作单位");
			}
			UnitInfo unitInfo = customerDao.getEntity(UnitInfo.class, unitUUID);
			if(unitInfo==null) {
				throw new EntityLostException();
			}
			unitCode = unitInfo.getUnitCode();
			unitName = unitInfo.getUnitName();
		}
		// The unit is set on the entity before the account loop because each account row copies
		// the entity's unit code.
		entity.setUnitCode(unitCode);
		info.append(",合作单位：" + unitName);

		String custPerson = paramMap.get("custPerson");
		if(CheckUtil.isOverLength(custPerson, 100)) {
			throw new FieldLengthException("联系人员");
		}
		entity.setCustPerson(custPerson);
		info.append(",职务：" + custPerson);
		
		String workerPhone = paramMap.get("workerPhone");
		if(CheckUtil.isOverLength(workerPhone, 100)) {
			throw new FieldLengthException("办公电话");
		}
		entity.setCustPhone(workerPhone);
		info.append(",办公电话：" + workerPhone);

		String workerMobile = paramMap.get("workerMobile");
		if(CheckUtil.isOverLength(workerMobile, 100)) {
			throw new FieldLengthException("移动电话");
		}
		entity.setCustMobile(workerMobile);
		info.append(",移动电话：" + workerMobile);

		String workerEmail = paramMap.get("workerEmail");
		if(CheckUtil.isOverLength(workerEmail, 100)) {
			throw new FieldLengthException("电子邮箱");
		}
		entity.setCustEmail(workerEmail);
		info.append(",电子邮箱：" + workerEmail);

		String workerAddress = paramMap.get("workerAddress");
		if(CheckUtil.isOverLength(workerAddress, 200)) {
			throw new FieldLengthException("联系地址");
		}
		entity.setCustAddress(workerAddress);
		info.append(",联系地址：" + workerAddress);

		String workerMemo = paramMap.get("workerMemo");
		if(CheckUtil.isOverLength(workerMemo, 500)) {
			throw new FieldLengthException("备注信息");
		}
		entity.setCustMemo(workerMemo);
		info.append(",备注信息：" + workerMemo);
		
		// Account rows are read in order while an "id_i" key exists, so the numbering must start
		// at 0 and have no gaps. For example, keys id_0 and id_2 insert only row 0. The id value
		// itself is only tested for presence.
		int i=0;
		while(true) {
			String detailUUID = paramMap.get("id_" + i);
			if(detailUUID==null) {
				break;
			}
			CustomerAccount detail = new CustomerAccount(); 
			detail.setCorpCode(entity.getCorpCode());
			detail.setUnitCode(entity.getUnitCode());
			detail.setCustCode(entity.getCustCode());
			String accountCode = paramMap.get("accountCode_" + i);
			if(CheckUtil.isEmpty(accountCode)) {
				throw new FieldNullException("账号");
			}
			if(CheckUtil.isOverLength(accountCode, 100)) {
				throw new FieldLengthException("账号");
			}
			
			// Duplicate account codes are checked per corp, unit and custCode against the
			// database. Each row is inserted before the next row is checked, so a code repeated
			// within one request is also caught by this check.
			flag = customerDao.checkAccountCodeExist(entity.getCorpCode(), entity.getUnitCode(), entity.getCustCode(), accountCode);
			if(flag){
				throw new BusinessException("账号"+accountCode+"已重复！");
			}
			detail.setAccountCode(accountCode);
			info.append(",账号：" + accountCode);
			
			String accountName = paramMap.get("accountName_" + i);
			if(CheckUtil.isEmpty(accountName)) {
				throw new FieldNullException("账户名");
			}
			if(CheckUtil.isOverLength(accountName, 200)) {
				throw new FieldLengthException("账户名");
			}
			detail.setAccountName(accountName);
			info.append(",账户名：" + accountName);
			
			String depositName = paramMap.get("depositName_" + i);
			if(CheckUtil.isEmpty(depositName)) {
				throw new FieldNullException("开户行");
			} else {
				// depositName_i must be a name known to getAreaData. That lookup supplies the bank
				// type, province, city and deposit code stored on the account. A miss reports the
				// 1-based row, for example row i=0 as row 1.
				Map<String, Object> areaMap = salaryDao.getAreaData(depositName);
				if(areaMap==null) {
					throw new BusinessException("第"+ (i+1) + "行开户行输入有误！");
				}
				detail.setBankType(EntityUtil.getStringValue(areaMap, "bankType"));
				detail.setAccountProvince(EntityUtil.getStringValue(areaMap, "provCode"));
				detail.setAccountCity(EntityUtil.getStringValue(areaMap, "cityCode"));
				detail.setAccountBank(EntityUtil.getStringValue(areaMap, "depositCode"));
			}
			info.append(",开户行：" + depositName);
			
			// Despite the key name, currencyName_i holds a CurrencyInfo primary key as a decimal
			// string. A non-numeric value makes Integer.valueOf throw NumberFormatException.
			String currencyCode = paramMap.get("currencyName_" + i);
			if(CheckUtil.isEmpty(currencyCode)) {
				throw new FieldNullException("币别");
			}
			CurrencyInfo currencyInfo = customerDao.getEntity(CurrencyInfo.class, Integer.valueOf(currencyCode));
			if(currencyInfo==null) {
				throw new BusinessException("币别填写错误");
			}
			detail.setCurrencyCode(currencyInfo.getCurrencyCode());
			info.append(",币别：" + currencyInfo.getChineseName());
			
			// showIndex is the count of WorkerAccount rows for the corp at the moment of insert,
			// read again for every row.
			detail.setShowIndex(customerDao.count(WorkerAccount.class, detail.getCorpCode()));

			detail.setHoldFlag(0);
			detail.setStatusCode(1);
			detail.setCreateTime(new Date());
			
			detailList.add(detail);
			// Each account is inserted inside the loop. An exception in a later row leaves earlier
			// rows pending in the same transaction, and they are rolled back with it.
			customerDao.insert(detail);
			
			++i;
		}
		return info.toString();
	}
	
	/**
	 * Adds one account to an existing customer, taking unit and custCode from that customer. The
	 * account code must be unique within corp, unit and custCode. The other fields are validated
	 * by the CustomerAccount overload.
	 */
	public void insertAccountInfo(Map<String, String> paramMap, UserBean userBean) {
		CustomerAccount entity = new CustomerAccount();
		entity.setCorpCode(userBean.getCorpCode());
		Integer workerUUID = CheckUtil.getInteger(paramMap.get("custUUID"));
		if(CheckUtil.isEmpty(workerUUID)) {
			throw new EntityLostException();
		}
		CustomerInfo workerInfo = customerDao.getEntity(CustomerInfo.class, workerUUID);
		if(workerInfo==null || !workerInfo.getCorpCode().equals(userBean.getCorpCode())) {
			throw new EntityLostException();
		}
		entity.setUnitCode(workerInfo.getUnitCode());
		entity.setCustCode(workerInfo.getCustCode());
		
		String accountCode = paramMap.get("accountCode");
		if(CheckUtil.isEmpty(accountCode)) {
			throw new FieldNullException("账号");
		}
		if(CheckUtil.isOverLength(accountCode, 100)) {
			throw new FieldLengthException("账号");
		}
		
		boolean flag = customerDao.checkAccountCodeExist(userBean.getCorpCode(), workerInfo.getUnitCode(), workerInfo.getCustCode(), accountCode);
		if(flag){
			throw new FieldUsedException("账号" + accountCode);
		}
		entity.setAccountCode(accountCode);
		
		String info = checkEntityInfoParamMap(entity, paramMap);
		
		entity.setShowIndex(customerDao.count(WorkerAccount.class, entity.getCorpCode()));
		customerDao.insert(entity);
		customerDao.insertTraceInfo(userBean, "business_customer_create", TraceUtil.CREATE, "新增客商账号信息：" + info);
	}
	
	/**
	 * Edits an account found by accountUUID within the caller's corp. The account code is not
	 * changed here; only name, bank, currency and status are taken from paramMap.
	 */
	public void updateAccountInfo(Map<String, String> paramMap, UserBean userBean) {
		Integer accountUUID = CheckUtil.getInteger(paramMap.get("accountUUID"));
		if(accountUUID==null) {
			throw new EntityLostException();
		}
		CustomerAccount entity = customerDao.getEntity(CustomerAccount.class, accountUUID);
		if(entity==null || !entity.getCorpCode().equals(userBean.getCorpCode())) {
			throw new EntityLostException();
		}
		String info = checkEntityInfoParamMap(entity, paramMap);
		customerDao.update(entity);
		customerDao.insertTraceInfo(userBean, "business_customer_index", TraceUtil.MODIFY, "修改客商账号信息：" + info);
	}
	
	/**
	 * Fills name, bank, currency and status from paramMap onto the account and returns the trace
	 * text. Here depositName is a bank code resolved through BankNumberUtil, not a bank name as in
	 * the customer path.
	 */
	private String checkEntityInfoParamMap(CustomerAccount entity, Map<String, String> paramMap) {
		StringBuffer info = new StringBuffer();
		info.append("客商代码：" + entity.getCustCode());
		info.append("账号：" + entity.getAccountCode());
		
		String accountName = paramMap.get("accountName");
		if(CheckUtil.isEmpty(accountName)) {
			throw new FieldNullException("账户名");
		}
		if(CheckUtil.isOverLength(accountName, 200)) {
			throw new FieldLengthException("账户名");
		}
		entity.setAccountName(accountName);
		info.append(",账户名：" + accountName);

		String depositCode = paramMap.get("depositName");
		if(CheckUtil.isEmpty(depositCode)) {
			throw new FieldNullException("开户行");
		}
		DepositInfo depositInfo = BankNumberUtil.getDepositInfo(depositCode);
		if(depositInfo == null) {
			throw new BusinessException("联行号" + depositCode + "未维护！");
		}
		entity.setBankType(depositInfo.getBankType());
		entity.setAccountProvince(depositInfo.getCityInfo().getProvCode());
		entity.setAccountCity(depositInfo.getCityInfo().getCityCode());
		entity.setAccountBank(depositCode);
		info.append(",开户行：" + depositInfo.getDepositName());
		
		String currencyCode = paramMap.get("currencyName");
		if(CheckUtil.isEmpty(currencyCode)) {
			throw new FieldNullException("币别");
		}
		CurrencyInfo currencyInfo = customerDao.getEntity(CurrencyInfo.class, Integer.valueOf(currencyCode));
		if(currencyInfo==null) {
			throw new BusinessException("币别填写错误");
		}
		entity.setCurrencyCode(currencyInfo.getCurrencyCode());
		info.append(",币别：" + currencyInfo.getChineseName());
		
		// A missing or non-numeric statusCode becomes 0, so the account is saved as disabled.
		Integer statusCode = CheckUtil.getInteger(paramMap.get("statusCode"));
		if(statusCode==null) {
			statusCode = 0;
		}
		// These values are set on insert and on update alike. An updated account therefore also
		// gets holdFlag 0 and a new createTime.
		entity.setHoldFlag(0);
		entity.setStatusCode(statusCode);
		entity.setCreateTime(new Date());

		return info.toString();
	}
	
	public Map<String, Object> getCustomerInfo(QueryBean queryBean) {
		return customerDao.getCustomerInfo(queryBean);
	}
	
	public Map<String, Object> getCustomerAccount(QueryBean queryBean) {
		return customerDao.getCustomerAccount(queryBean);
	}
	
	/**
	 * Imports pre-split rows. Each map has "father", an array of at least nine customer columns,
	 * and "son", a list of account arrays with four columns. The first bad value throws a
	 * BusinessException, which stops the import and rolls back every row already inserted in this
	 * call.
	 */
	public void batchInsert(List<Map<String, Object>> mList, UserBean userBean){
		int a=0;
		String regEx ;
		if(mList.size()==0){
			throw new BusinessException("<br>导入模板不能为空");
		}
		String allErrorMessage="";
		for (Map<String, Object> map : mList) {
			a++;
			Map<String, String> paramMap = new HashMap<String, String>();
			String[] strArr = (String[]) map.get("father");
			if(CheckUtil.isEmpty(strArr[0])){
				throw new BusinessException("<br>第"+a+"行客商编号不能为空");
			}
			paramMap.put("workerNo", strArr[0]);
			
			// Column 2 may list several unit names separated by commas. Each name is resolved to
			// its unit UUID, and the UUIDs are joined the same way, for example "A,B" becomes
			// "12,15", in the form insertCustomerInfo expects.
			String[] unitStr = strArr[2].split(",");
			if(CheckUtil.isEmpty(strArr[2])){
				throw new BusinessException("<br>第"+a+"行合作单位不能为空");
			}
			String workerUnit = "";
			if(unitStr.length>1){
				for (String unit : unitStr) {
					UnitInfo unitInfo = unitDao.getUnitInfoByUnitName(userBean.getCorpCode(), unit);
					if(unitInfo==null){
						throw new BusinessException("<br>合作单位名称不正确："+unit);
					}
					workerUnit = workerUnit + unitInfo.getUnitUUID()+",";
				}
				workerUnit = workerUnit.substring(0, workerUnit.length()-1);
			}else{
				UnitInfo unitInfo = unitDao.getUnitInfoByUnitName(userBean.getCorpCode(), strArr[2]);
				if(unitInfo==null){
					throw new BusinessException("<br>合作单位名称不正确："+strArr[2]);
				}
				workerUnit = unitInfo.getUnitUUID()+"";
			}
			paramMap.put("workerUnit", workerUnit);
			paramMap.put("workerName", strArr[1]);
			if(CheckUtil.isEmpty(strArr[1])){
				throw new BusinessException("<br>第"+a+"行客商姓名不能为空");
			}
			paramMap.put("custPerson", strArr[3]);
			if(CheckUtil.isNotEmpty(strArr[4])&&!CheckUtil.isTelephone(strArr[4])){
				throw new BusinessException("<br> 办公电话格式错误："+strArr[4]);
			}
			paramMap.put("workerPhone", strArr[4]);
			if(CheckUtil.isNotEmpty(strArr[5])&&!CheckUtil.isCellphone(strArr[5])){
				throw new BusinessException("<br> 移动电话格式错误："+strArr[5]);
			}
			paramMap.put("workerMobile", strArr[5]);
			if(CheckUtil.isNotEmpty(strArr[6])&&!CheckUtil.isEmail(strArr[6])){
				throw new BusinessException("<br> 邮箱格式错误："+strArr[6]);
			}
			paramMap.put("workerEmail", strArr[6]);
			paramMap.put("workerAddress", strArr[7]);
			paramMap.put("workerMemo", strArr[8]);
			
			List<String[]> sonList = (List<String[]>) map.get("son");
			// Account arrays become accountCode_i, accountName_i, depositName_i and
			// currencyName_i, with id_i marking each row. Row numbers in the messages are a+i,
			// where a is the 1-based customer index.
			for (int i =0 ; i<sonList.size();i++) {
				String[] tempStr = sonList.get(i);
				paramMap.put("id_"+i, i+"");
				String accountCode = tempStr[0];
				if(CheckUtil.isEmpty(accountCode)){
					throw new BusinessException("<br>第"+ (a+i) +"行客商账号不能为空");
				}else{
					// An account code must be 1 to 100 characters of ASCII letters, digits or
					// hyphens.
					regEx = "^[0-9a-zA-Z-]{1,100}$";
					Pattern pattern = Pattern.compile(regEx);
					Matcher matcher = pattern.matcher(accountCode);
					if(!matcher.matches()){
						throw new BusinessException("<br>客商账号只能是数字或字母："+tempStr[0]);
					}
				}
				paramMap.put("accountCode_"+i, tempStr[0]);
				if(CheckUtil.isEmpty(tempStr[1])){
					throw new BusinessException("<br>第"+ (a+i) +"行客商帐户名不能为空");
				}
				paramMap.put("accountName_"+i, tempStr[1]);
				
				if(CheckUtil.isEmpty(tempStr[2])){
					throw new BusinessException("<br>第"+ (a+i) +"行开户行不能为空");
				}
				DepositInfo depositInfo = systemDao.getDepositInfoByDepoName(tempStr[2].trim());
				if(depositInfo==null){
					throw new BusinessException("<br>开户行名称不正确："+tempStr[2]);
				}
				// The canonical deposit name from the lookup is stored, because
				// checkEntityInfoParamMap looks the bank up again by this name.
				paramMap.put("depositName_"+i, depositInfo.getDepositName());
				
				if(CheckUtil.isEmpty(tempStr[3])){
					throw new BusinessException("<br>第"+ (a+i) +"行币别不能为空");
				}
				CurrencyInfo currencyInfo = currencyDao.getEntityByCnName(userBean.getCorpCode(), tempStr[3]);
				if(currencyInfo==null){
					throw new BusinessException("<br> 币别名称不正确："+tempStr[3]);
				}
				// The currency is passed on as its UUID string, which is the form
				// checkEntityInfoParamMap parses.
				Integer currencyUUID = currencyInfo.getCurrencyUUID();
				paramMap.put("currencyName_"+i, String.valueOf(currencyUUID));
				
			}
			insertCustomerInfo(paramMap, userBean);
		}
	}
	
	/**
	 * 导入文件的方法
	 * @param userBean
	 */
	public String uploadExcelInfo(UserBean userBean,String uploadId) {
		// Loads staged rows for this corp, user and uploadId. The keys are lowercased, which is
		// why the JSON payload is read from "datavalue". Each row carries one customer with one
		// account.
		List<Map> excelDataList = CheckUtil.changeMapKeyToLowerCase(systemDao.getExcelDataInfo(userBean.getCorpCode(), userBean.getUserCode(),uploadId));
		List<Map> excelDataErrorInfo = new ArrayList<Map> ();
		if(CheckUtil.isNotEmpty(excelDataList)){
			// The user's managed units are loaded once and checked for every row by isManagedUnit.
			List<Map> managerUnits = userDao.queryUserUnitInfo(userBean.getCorpCode(), userBean.getUserCode());
			String errorMessage	 = "";	//错误信息
			String headError;	//顶部错误信息生成
			String allErrorMessage = "";
			int num=0;
			try {
				// Unlike batchInsert, errors are collected per row and do not throw. A row with
				// any error is skipped with its message recorded; a clean row is inserted at once
				// through insertCustomerInfo.
				for (int i = 0; i < excelDataList.size(); i++){
					Map<String, String> paramMap = new HashMap<String, String>();
					ObjectMapper mapper = new ObjectMapper();//转换器
					Map<String,Object> excelData = excelDataList.get(i);
					String dataValue = (String) excelData.get("datavalue");
					String regEx;
					errorMessage = "";
					headError = "第"+(i+1)+"行错误信息,";	//顶部错误信息
					Map<String,Object> dataMap = mapper.readValue(dataValue, HashMap.class);
					String custNo = (String) dataMap.get("custNo");
					String custAddress = (String) dataMap.get("custAddress");
					String custPhone = (String) dataMap.get("custPhone");
					String custPerson = (String) dataMap.get("custPerson");
					String accountCode = (String) dataMap.get("accountCode");
					String accountName = (String) dataMap.get("accountName");
					String currencyName = (String) dataMap.get("currencyName");
					String depositName = (String) dataMap.get("depositName");
					String unitName = (String) dataMap.get("unitName");
					String custEmail = (String) dataMap.get("custEmail");
					String custName = (String) dataMap.get("custName");
					String custMobile = (String) dataMap.get("custMobile");
					String custMemo = (String) dataMap.get("custMemo");
					
					//必填字段进行非空判定
					if(CheckUtil.isEmpty(custNo)){
						errorMessage += "客商编号为空;";
					}
					// Concatenating with "" turns a null value into the text "null". The isEmpty
					// checks are what flag such rows, and flagged rows are never inserted.
					paramMap.put("workerNo", custNo+"");
					
					String unitCode = "";
					if(CheckUtil.isEmpty(unitName)){
						errorMessage += "行合作单位不能为空;";
					}else{
						UnitInfo unitInfo = unitDao.getUnitInfoByUnitName(userBean.getCorpCode(), unitName);
						if(unitInfo==null){
							errorMessage += "合作单位名称不正确："+unitName+";";
						}else{
							unitCode = unitInfo.getUnitCode();
							if(!isManagedUnit(managerUnits, unitCode)){
								errorMessage += "合作单位无管理权限："+unitName+";";
							}
							// unitName is reused to carry the unit UUID, because workerUnit must
							// be a UUID string for insertCustomerInfo.
							unitName = unitInfo.getUnitUUID()+"";
						}
					}
					paramMap.put("workerUnit", unitName);
					if(CheckUtil.isEmpty(custName)){
						errorMessage += "行客商姓名不能为空;";
					}
					paramMap.put("workerName", custName+"");
					paramMap.put("custPerson", custPerson);

					if(CheckUtil.isNotEmpty(custPhone)&&!CheckUtil.isTelephone(custPhone)){
						errorMessage += "办公电话格式错误："+custPhone+";";
					}
					paramMap.put("workerPhone", custPhone+"");
					if(CheckUtil.isNotEmpty(custMobile)&&!CheckUtil.isCellphone(custMobile)){
						errorMessage += "移动电话格式错误："+custMobile+";";
					}
					paramMap.put("workerMobile", custMobile+"");
					if(CheckUtil.isNotEmpty(custEmail)&&!CheckUtil.isEmail(custEmail)){
						errorMessage += "邮箱格式错误："+custEmail+";";
					}
					paramMap.put("workerEmail", custEmail+"");
					paramMap.put("workerAddress", custAddress);
					paramMap.put("workerMemo", custMemo);
					paramMap.put("id_0", "0");
					
					//子表字段进行非空判定
					
					if(CheckUtil.isEmpty(accountCode)){
						errorMessage += "行客商账号不能为空;";
					}
					regEx = "^[0-9a-zA-Z-]{1,100}$";
					Pattern pattern = Pattern.compile(regEx);
					Matcher matcher = pattern.matcher(accountCode==null ? "" : accountCode);
					if(CheckUtil.isNotEmpty(accountCode) && !matcher.matches()){
						errorMessage += "客商账号只能是数字或字母："+accountCode+";";
					}
					// unitCode is still "" when the unit could not be resolved, and that empty
					// code is what this duplicate check receives.
					boolean flag = customerDao.checkAccountCodeExistExcel(userBean.getCorpCode(), unitCode, custNo, accountCode);
					if(flag){
						errorMessage+="员工账号已重复："+accountCode+";";
					}
					paramMap.put("accountCode_0", accountCode+"");
					if(CheckUtil.isEmpty(accountName)){
						errorMessage += "行客商账号名不能为空;";
					}
					paramMap.put("accountName_0", accountName+"");
					if(CheckUtil.isEmpty(depositName)){
						errorMessage += "开户行不能为空;";
					}
					DepositInfo depositInfo = systemDao.getDepositInfoByDepoName(depositName);
					if(depositInfo==null){
						errorMessage += "开户行名称不正确:"+depositName+";";
					}
					paramMap.put("depositName_0", depositName+"");
					if(CheckUtil.isEmpty(currencyName)){
						errorMessage+="币别不能为空;";
					}
					CurrencyInfo currencyInfo = currencyDao.getEntityByCnName(userBean.getCorpCode(), currencyName);
					if(currencyInfo==null){
						errorMessage+="币别名称不正确："+currencyName+";";
					}else{
						currencyName = String.valueOf(currencyInfo.getCurrencyUUID());
					}
					paramMap.put("currencyName_0", currencyName+"");
					
						System.out.println(headError+errorMessage);
						if (CheckUtil.isNotEmpty(errorMessage)) {
							allErrorMessage += headError+errorMessage;
							paramMap.put("errMsg",headError+errorMessage);
							excelDataErrorInfo.add(paramMap);
							
						}else {
							insertCustomerInfo(paramMap, userBean);
							num++;
						}
				}
				// Returns null when every row imported. Otherwise it returns a summary of total,
				// imported and failed counts followed by every row's errors; for example, 5 rows
				// with 3 inserted report 2 failures.
				if(allErrorMessage=="") {
					return null;
				}else {

					return "共"+excelDataList.size()+"条，成功导入"+num+"条，失败"+(excelDataList.size()-num)+"条："+allErrorMessage;
				}
				
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}catch (BusinessException be){
				return be.getMessage();
		}
			
		}
		return null;
		
	}
	
	// 判断是否为管理单位
	private boolean isManagedUnit(List<Map> managerUnits, String unitCode) {
		// Returns false for an empty unit list or an empty code. The scan also stops, with false,
		// at the first entry that has no unitCode, even if a later entry would match.
		if(CheckUtil.isEmpty(managerUnits) || CheckUtil.isEmpty(unitCode)){
			return false;
		}
		boolean flag = false; 
		for (Map<String, Object> map : managerUnits) {
			String _unitCode = (String)map.get("unitCode");
			if(_unitCode==null){
				break;
			}
			if(unitCode.equals(_unitCode)){
				flag = true;
				break;
			}
		}
		return flag;
	}

}
