/*
 * Manages a company's bank types and the canal links attached to them, with CategoryDao doing all
 * storage and querying. Read methods either build QueryBean filters or merge two DAO result lists,
 * for example flagging which canals a bank type already has. Write methods first look the bank
 * type up by the user's corp code plus UUID and throw EntityLostException when it is absent.
 * Insert and update share checkBankTypeParamMap for name and memo checks, and each delete, limit,
 * usage, create or modify writes a trace entry under the same page key.
 */
package com.finance.system.service;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.common.entity.BankTypeInit;
import com.finance.common.entity.CategoryType;
import com.finance.exception.DeleteHoldException;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.exception.FieldUsedException;
import com.finance.system.dao.CategoryDao;
import com.finance.system.entity.BankType;
import com.finance.system.toolkit.TreeBeanUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.TraceUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("categoryService")
@Transactional
public class CategoryService {
	
	@Autowired
	private CategoryDao categoryDao;
	
	public List<Map> queryBankCanal(QueryBean queryBean) {
		return categoryDao.queryBankCanal(queryBean);
	}
	
	public List<TreeBean> queryBankCanalInit(QueryBean queryBean) {
		
        List<Map> dayaList = categoryDao.queryBankCanalInit(queryBean);
        List<TreeBean> treeList = TreeBeanUtil.getTreeBeanFromMap(dayaList, "canalCode", "0", "(,canalCode,),canalName","canalCode");
		
        return treeList;
	}	
	
	/**
	 * Returns the full canal list with checked=true added to each row whose canalCode also appears
	 * in this bank type's own canals. For example, with canals A, B and C and own canal B, only
	 * row B gains the key; rows A and C get no checked key at all rather than false.
	 */
	public List<Map> setupBankCanal(QueryBean queryBean) {
		
		List<Map> dataMap = categoryDao.queryCanalInfo(queryBean);
		List<Map> selfMap = categoryDao.queryBankCanal(queryBean);
		if (CheckUtil.isNotEmpty(selfMap)) {
			
			for (Map map : selfMap) {
				
				String canalCode = (String) map.get("canalCode");				
				for (Map checkMap : dataMap) {
					
					String checkCode = (String) checkMap.get("canalCode");
					// Every row of the full canal list must carry a canalCode, because equals is
					// called on it. The break means only the first row with a duplicated code is
					// flagged.
					if (checkCode.equals(canalCode)) {
						checkMap.put("checked", true);
						break;
					}
				}
			}
		}
		return dataMap;
	}
	
	/**
	 * Replaces the canal set rather than merging: all links for the type code are deleted first,
	 * so an empty canalInfo leaves the bank type with no canals.
	 */
	public void updateBankCanal(Map<String, String> paramMap, UserBean userBean) {
		
		Integer typeUUID = CheckUtil.getInteger(paramMap.get("typeUUID"));
		BankType bankType = categoryDao.getBankTypeByTypeUUID(userBean.getCorpCode(), typeUUID);
		if (bankType == null) throw new EntityLostException();
		
		categoryDao.deleteBankCanal(userBean.getCorpCode(), bankType.getTypeCode());		
		String canalInfo = paramMap.get("canalInfo");	
		if (CheckUtil.isNotEmpty(canalInfo)) {
			categoryDao.setupBankCanal(userBean.getCorpCode(), bankType.getTypeCode(), canalInfo);
		}
	}
	
	/**
	 * Builds corp, status, category, code and name filters, optionally narrows by payment usage,
	 * and sorts by showIndex. When nothing matches, it either returns null or retries once using a
	 * category looked up by type name.
	 */
	public List<BankType> queryBankTypeList(QueryBean queryBean){
		
		queryBean.addEntityClass(BankType.class);
		queryBean.eq("corpCode", queryBean.getCorpCode());
		
		String statusCode = (String) queryBean.getParam("statusCode");
		// Integer.valueOf throws NumberFormatException when statusCode is not numeric; the same
		// applies to categoryCode below.
		if (CheckUtil.isNotEmpty(statusCode)) queryBean.eq("statusCode", Integer.valueOf(statusCode));
		String categoryCode = (String) queryBean.getParam("categoryCode");
		if (CheckUtil.isNotEmpty(categoryCode)) queryBean.eq("bankType", Integer.valueOf(categoryCode));
		queryBean.like("typeCode", queryBean.getParam("typeCode"));
		queryBean.like("typeName", queryBean.getParam("typeName"));

		String paymentUsage = (String) queryBean.getParam("paymentUsage");
		if (CheckUtil.isNotEmpty(paymentUsage)) {
			String bankCodeList = null;
			// Each returned row's bankType value becomes an entry of the typeCode IN filter. The
			// array is sized from the list before the emptiness check, so an empty result gives a
			// zero-length array that is never used.
			List<Map> bankTypeListMap = categoryDao.getBankTypeByQueryBean(queryBean);
			String[] typeCodeArray = new String[bankTypeListMap.size()];
			if (CheckUtil.isNotEmpty(bankTypeListMap)) {
				for (int i = 0; i < bankTypeListMap.size(); i++) {
					Map bankTypeMap = bankTypeListMap.get(i);
					typeCodeArray[i] = CheckUtil.getStringEmpty(bankTypeMap.get("bankType"));
				}			
				queryBean.in("typeCode", typeCodeArray);
			} else {
        		String unitUUID = (String)queryBean.getParam("unitUUID");
        		String isHideIncome = (String)queryBean.getParam("isHideIncome");
        		if(CheckUtil.isNotEmpty(unitUUID) && CheckUtil.isNotEmpty(isHideIncome)){
        			// Applies status code 0, the value manageBankType stores on limit, only when
        			// both unitUUID and isHideIncome are present.
        			queryBean.eq("statusCode", 0);
        		}
        	}
		}

		queryBean.asc("showIndex");
		List<BankType> bankTypeList = categoryDao.queryEntity(queryBean);
		if(CheckUtil.isEmpty(bankTypeList)){
			String unitUUID = (String)queryBean.getParam("unitUUID");
			String isHideIncome = (String)queryBean.getParam("isHideIncome");
			if(CheckUtil.isNotEmpty(unitUUID) && CheckUtil.isNotEmpty(isHideIncome)){
				// Callers must handle null here, not an empty list. The fallback below is skipped
				// for requests that carry both unitUUID and isHideIncome.
				return null;
			}
			// Nothing matched: retry with the category found by the type name
			List<Map> listBankTypeCode = categoryDao.queryBankTypeByCategory(CheckUtil.getStringEmpty(queryBean.getParam("typeName")));
			if(CheckUtil.isNotEmpty(listBankTypeCode)) {
				queryBean.clearEntityLimit();
				// Only the first category row's typeCode is used. The typeName like filter is not
				// re-added, so the retry matches by category instead of by name.
				queryBean.eq("bankType", EntityUtil.getIntegerValue(listBankTypeCode.get(0), "typeCode"));
				if (CheckUtil.isNotEmpty(statusCode)) queryBean.eq("statusCode", Integer.valueOf(statusCode));
				if (CheckUtil.isNotEmpty(categoryCode)) queryBean.eq("bankType", Integer.valueOf(categoryCode));
				queryBean.like("typeCode", queryBean.getParam("typeCode"));
				queryBean.asc("showIndex");
				bankTypeList = categoryDao.queryEntity(queryBean);
			}
		}
		return bankTypeList;
	}
	
	/**
	 * Turns BankTypeInit template rows into BankType objects that are not saved. TypeUUIDs run
	 * from 1 in bankType order, so three templates get UUIDs 1, 2 and 3. Each row gets status 1
	 * with its matching status name. A null or empty query result yields an empty list.
	 */
	public List<BankType> queryInitBankTypeList(QueryBean queryBean){
		queryBean.addEntityClass(BankTypeInit.class);
		String categoryCode = (String) queryBean.getParam("categoryCode");
		if (CheckUtil.isNotEmpty(categoryCode)) queryBean.eq("bankType", Integer.valueOf(categoryCode));
		queryBean.like("typeCode", queryBean.getParam("typeCode"));
		queryBean.like("typeName", queryBean.getParam("typeName"));
		queryBean.asc("bankType");
		List<BankTypeInit> list = categoryDao.queryEntity(queryBean);
		List<BankType> resultList = new ArrayList<BankType>();
		BankType bankType = null;
		int i=1;
		if(list!=null && list.size()>0){
			for (BankTypeInit bankInit : list) {
				bankType = new BankType();				
				bankType.setBankType(bankInit.getBankType());
				bankType.setTypeCode(bankInit.getTypeCode());
				bankType.setTypeName(bankInit.getTypeName());
				bankType.setTypeUUID(i++);
				bankType.setStatusCode(1);
				bankType.setStatusName("启用");
				resultList.add(bankType);
			}
		}
		
		return resultList;
	}

	/**
	 * Collects the distinct bankType values and fetches their CategoryType rows. For example, bank
	 * types 6, 2 and 6 produce the query set {2, 5, 6}. Null or empty input returns null.
	 */
	public List<CategoryType> queryCategoryTypeList(List<BankType> bankTypeList) {
		if (CheckUtil.isNotEmpty(bankTypeList)) {
			Set<Integer> bankTypeAll = new HashSet();
			for (BankType bankType : bankTypeList) {
				bankTypeAll.add(bankType.getBankType());
			}
			// Category 5 is included whenever 6 or 7 is present
			if (bankTypeAll.contains(6) || bankTypeAll.contains(7)) {
				bankTypeAll.add(5);
			}
			if (bankTypeAll.size() > 0) {
				Integer[] bankTypeArray = bankTypeAll.toArray(new Integer[0]);
				return categoryDao.queryCategoryTypeList(bankTypeArray);
			}
		}
		return null;
	}

	public List<CategoryType> queryCategoryTypeList() {
		return categoryDao.queryEntity(CategoryType.class, false, true);
	}

	/**
	 * Returns null when the UUID is not found in the corp. bankTypeName stays unset when no
	 * CategoryType exists for the bank type's id.
	 */
	public BankType getBankType(Integer typeUUID, UserBean userBean) {
		BankType bankType = categoryDao.getBankTypeByTypeUUID(userBean.getCorpCode(), typeUUID);
		if (bankType != null) {
			CategoryType categoryType = categoryDao.getEntity(CategoryType.class, bankType.getBankType());
			if (categoryType != null) bankType.setBankTypeName(categoryType.getTypeName());
		}
		return bankType;
	}
	
	/**
	 * Type "delete" removes the record unless holdFlag is 1, "limit" sets status 0 and "usage"
	 * sets status 1. Any other type string does nothing beyond the existence check.
	 */
	public void manageBankType(String id, String type, UserBean userBean) {
		
		BankType bankType = categoryDao.getBankTypeByTypeUUID(userBean.getCorpCode(), CheckUtil.getInteger(id));
		if (bankType == null) throw new EntityLostException();
		
		if ("delete".equals(type)) {
			
			if (bankType.getHoldFlag() == 1) {
				throw new DeleteHoldException();
			} else {
				categoryDao.delete(bankType);
				categoryDao.insertTraceInfo(userBean, "system_category_index", TraceUtil.DELETE, "删除银行类别：" + bankType.getTypeName());
			}
		} else if ("limit".equals(type)) { 
			
			bankType.setStatusCode(0);
			categoryDao.update(bankType);
			categoryDao.insertTraceInfo(userBean, "system_category_index", TraceUtil.LIMIT, "禁用银行类别：" + bankType.getTypeName());

		} else if ("usage".equals(type)) { 
			bankType.setStatusCode(1);
			categoryDao.update(bankType);
			categoryDao.insertTraceInfo(userBean, "system_category_index", TraceUtil.USAGE, "启用银行类别：" + bankType.getTypeName());			
		}
	}
	
	public void insertBankType(Map<String, String> paramMap, UserBean userBean) {

		String typeCode = paramMap.get("typeCode");
		if (CheckUtil.isEmpty(typeCode)) {
			throw new FieldNullException("银行类别代码");
		}
		if (CheckUtil.isOverLength(typeCode, 100)) {
			throw new FieldLengthException("银行类别代码");
		}
		// Type codes must be unique within the user's corp; the same code may exist under another
		// corp.
		BankType checkBankType = categoryDao.getBankTypeByTypeCode(userBean.getCorpCode(), typeCode);
		if(checkBankType != null){
			throw new FieldUsedException("银行类别代码");
		}
		BankType bankType = new BankType();		
		bankType.setCorpCode(userBean.getCorpCode());
		bankType.setTypeCode(typeCode);		
		String categoryType = paramMap.get("bankType");		
		if (CheckUtil.isEmpty(categoryType)) {
			throw new FieldNullException("银行类型");
		}
		// A non-numeric bankType value throws NumberFormatException at this point.
		bankType.setBankType(Integer.valueOf(categoryType));		
		
        checkBankTypeParamMap(bankType, paramMap);
        // holdFlag 0 leaves the new record deletable through manageBankType.
        bankType.setHoldFlag(0);
        // showIndex is set to the current count for this corp, so with 4 existing types the new
        // one gets 4 and sorts last under the showIndex ordering.
        bankType.setShowIndex(categoryDao.count(BankType.class, userBean.getCorpCode()));
		bankType.setStatusCode(1);		
		
		categoryDao.insert(bankType);		
		categoryDao.insertTraceInfo(userBean, "system_category_index", TraceUtil.CREATE, "新增银行类别：" + bankType.getTypeName());
	}
	
	/**
	 * Only typeName and typeMemo change; typeCode and bankType keep their stored values.
	 */
	public void updateBankType(Map<String, String> paramMap, UserBean userBean) {		

		Integer typeUUID = CheckUtil.getInteger(paramMap.get("typeUUID"));
		BankType bankType = categoryDao.getBankTypeByTypeUUID(userBean.getCorpCode(), typeUUID);
		if (bankType == null) throw new EntityLostException();
			
		checkBankTypeParamMap(bankType, paramMap);
		categoryDao.update(bankType);
		categoryDao.insertTraceInfo(userBean, "system_category_index", TraceUtil.MODIFY, "修改银行类别：" + bankType.getTypeName());		
	}	
	
	/**
	 * Writes straight into the given entity: the name is required and at most 200 long, and the
	 * memo is optional and at most 500 long. An exception can leave the entity partly updated, but
	 * the transaction is rolled back.
	 */
	private void checkBankTypeParamMap(BankType bankType, Map<String, String> paramMap) {
		
		String typeName = paramMap.get("typeName");
		if (CheckUtil.isEmpty(typeName)) {
			throw new FieldNullException("银行类别名称");
		}
		if (CheckUtil.isOverLength(typeName, 200)) {
			throw new FieldLengthException("银行类别名称");
		}
		bankType.setTypeName(typeName);
		
		String typeMemo = paramMap.get("typeMemo");					
		if (CheckUtil.isOverLength(typeMemo, 500)) {
			throw new FieldLengthException("备注信息");
		}
		bankType.setTypeMemo(typeMemo);

	}

	public BankType getBankTypeByUUID(String typeUUID, String corpCode) {
		
		// Integer.parseInt throws on a null or non-numeric UUID, whereas the other lookups here
		// convert with CheckUtil.getInteger.
		return categoryDao.getBankTypeByTypeUUID(corpCode, Integer.parseInt(typeUUID));
	}
}
