/*
 * Maintains bank branch records (DepositInfo) keyed by their 联行号 code, and delegates list, detail
 * and lookup queries to BankDao. The list query first rewrites the bankType filter, replacing
 * numeric bank type numbers with type codes from the default BankTypeInit data loaded by
 * queryInitBankTypeList. Create and update both validate fields and log a trace under
 * system_bank_index. Update goes through checkBankInfoParamMap, which checks the bank type and
 * city against stored entities. Create stores the submitted bank type as is and gets the city code
 * from the DAO. Deletion is soft and sets status -1.
 */
package com.finance.system.service;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.common.entity.BankTypeInit;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldErrorException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.exception.FieldUsedException;
import com.finance.system.dao.BankDao;
import com.finance.system.entity.AreaInfo;
import com.finance.system.entity.BankType;
import com.finance.system.entity.DepositInfo;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.TraceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 银行管理服务
 */
@Service("bankService")
@Transactional
public class BankService {

	@Autowired
	private BankDao bankDao;

	/**
	 * 查询银行列表信息，数字形式的银行类型会被换成对应的类型码.
	 * 
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryBankInfo(QueryBean queryBean) {
		// The bankType filter is a comma-separated list. Numeric entries are bank type numbers to
		// be swapped for type codes, and other entries are kept as literal codes.
		String bankTempType = (String) queryBean.getParam("bankType");
		Map map=new HashMap<>();
		if(CheckUtil.isNotEmpty(bankTempType)) {
			List<BankType> bankTypeList = queryInitBankTypeList(queryBean);
			String [] temp=bankTempType.split(",");
			 // [0-9]* also matches an empty token, so empty entries take the numeric branch.
			 Pattern pattern = Pattern.compile("[0-9]*");
			 bankTempType="";
			 // Example with default type 1 having code T01: the input "1,ABC,ABC" becomes
			 // "T01,ABC,". The 1 is replaced, the first ABC is kept and the repeated ABC is
			 // dropped. Each kept entry is followed by a comma, including the last.
			 for(String i:temp) {
				 Matcher isNum = pattern.matcher(i);
					if( !isNum.matches() ){
						// The duplicate check splits the output built so far and compares trimmed
						// entries, so each literal code is added only once.
						String[] tempList=bankTempType.split(",");
						boolean isRepeat=false;
						for(String tempType:tempList) {
							if(tempType.trim().equals(i)) {
								isRepeat=true;
								break;
							}
						}
						if(!isRepeat)
						bankTempType+=i+",";
					}else {
						// A number with no matching default type adds nothing.
						for(BankType entity:bankTypeList) {
							if(i.equals(entity.getBankType()+"")) {
								// The text built so far is compiled as a regular expression and
								// tested against the whole type code. The append is skipped only
								// when that text matches and is non-empty.
								Pattern pattern1 = Pattern.compile(bankTempType);
								Matcher  isNum1 = pattern1.matcher(entity.getTypeCode());
								if(isNum1.matches()) {
									if(CheckUtil.isNotEmpty(bankTempType)) {
										continue;
									}
								}
								bankTempType+=entity.getTypeCode()+",";
							}
						}
					}
				
			 }
			 // The converted list replaces bankType in the query bean's param map, so the caller's
			 // bean holds the rewritten filter afterwards.
			 map=queryBean.getParam();
			 map.put("bankType", bankTempType);
			 queryBean.setParam(map);
		}

		List<Map> bankMapList = bankDao.queryBankInfo(queryBean);
		return bankMapList;
	}
	
	/**
	 * 查出默认的银行类型
	 * @param queryBean
	 * @return
	 */
	public List<BankType> queryInitBankTypeList(QueryBean queryBean){
		// 获取默认银行
		QueryBean queryTempBean = new QueryBean();
		// A fresh bean is used so that adding BankTypeInit and the query-all flag leaves the
		// caller's bean unchanged.
		queryTempBean.setCorpCode(queryBean.getCorpCode());
		queryTempBean.setPage(queryBean.getPage());
		queryTempBean.setParam(queryBean.getParam());
		queryTempBean.setPlatCode(queryBean.getPlatCode());
		queryTempBean.setUnitCode(queryBean.getUnitCode());
		queryTempBean.setUserCode(queryBean.getUserCode());
		queryTempBean.setUserFlag(queryBean.getUserFlag());
		queryTempBean.addEntityClass(BankTypeInit.class);
		queryTempBean.setQueryAllFlag();
		List<BankTypeInit> list = bankDao.queryEntity(queryTempBean);
		List<BankType> resultList = new ArrayList<BankType>();
		BankType bankType = null;
		int i = 1;
		// A null or empty result gives an empty list, never null, and each entry keeps only
		// bankType, typeCode and typeName.
		if (list != null && list.size() > 0) {
			for (BankTypeInit bankInit : list) {
				bankType = new BankType();
				bankType.setBankType(bankInit.getBankType());
				bankType.setTypeCode(bankInit.getTypeCode());
				bankType.setTypeName(bankInit.getTypeName());
				resultList.add(bankType);
			}
		}
		return resultList;
	}

	/**
	 * 获取银行实体信息
	 * @param queryBean
	 * @return
	 */
	public Map getBankInfo(QueryBean queryBean) {
		return bankDao.getBankInfo(queryBean);
	}

	/**
	 * 银行管理
	 * @param depositCode
	 * @param type
	 * @param userBean
	 */
	public void manageBankInfo(String depositCode, String type, UserBean userBean) {
		// The record is looked up by depositCode alone, as the primary key, without the corp code.
		DepositInfo entity = bankDao.getEntity(DepositInfo.class, depositCode);
		if (entity == null) {
			throw new EntityLostException();
		}
		// Only delete is handled. Other types pass the existence check and change nothing.
		if ("delete".equals(type)) {
			//删除
			String log = "(" + entity.getDepositCode() + ")" + entity.getDepositName();
			entity.setStatusCode(-1);
			bankDao.update(entity);
			bankDao.insertTraceInfo(userBean, "system_bank_index", TraceUtil.DELETE,
					"删除银行：" + log);
		} 
	}

	/**
	 * 新建银行信息
	 * @param paramMap
	 * @param userBean
	 */
	public void insertBankInfo(Map<String, String> paramMap, UserBean userBean) {
		String depositCode = paramMap.get("depositCode");
		if (CheckUtil.isEmpty(depositCode)) {
			throw new FieldNullException("联行号");
		} 
		if(CheckUtil.isOverLength(depositCode,100)){
			throw new FieldLengthException("联行号");
		}
		// This is a count check: any existing record with this code in the corp blocks creation.
		if ((bankDao.getBankInfoByBankCode(userBean.getCorpCode(), depositCode))>0) {
			throw new FieldUsedException("联行号");
		}
		StringBuffer info=new StringBuffer(); 
		DepositInfo entity = new DepositInfo();
		entity.setDepositCode(depositCode);
		//校验银行名称
		String depositName=paramMap.get("depositName");
		info.append("联行号："+depositCode);
		//联行号前三位作为银行代码
		String bankCode=depositCode.substring(0, 3);
		entity.setBankCode(bankCode);
		if(CheckUtil.isEmpty(depositName)) {
			throw new FieldNullException("银行名称");
		}
		entity.setDepositName(depositName);
		info.append("银行名称："+depositName);
		
		//校验银行类型
		String bankType=paramMap.get("bankType");
		if(CheckUtil.isEmpty(bankType)) {
			throw new FieldNullException("银行类别");
		}
		// The bank type is stored as submitted, without the BankType lookup that the update path
		// performs.
		entity.setBankType(bankType);
		info.append("银行类别："+bankType);
		
		String bankCity=paramMap.get("bankCity");
		// bankCity is not required here, and whatever getCityCode returns is stored as the city
		// code.
		String cityCode=bankDao.getCityCode(bankCity, userBean.getCorpCode());
		entity.setCityCode(cityCode);

		entity.setStatusCode(1);
		bankDao.insert(entity);
		bankDao.insertTraceInfo(userBean, "system_bank_index", TraceUtil.CREATE,
				"新增银行：" + info);
	}

	/**
	 * 修改银行信息
	 * @param paramMap
	 * @param userBean
	 */
	public void updateBankInfo(Map<String, String> paramMap, UserBean userBean) {
		// The record is found by the submitted depositCode, which checkBankInfoParamMap then
		// writes back with the same value.
		DepositInfo entity = bankDao.getEntity(DepositInfo.class, paramMap.get("depositCode"));
		if (entity == null) {
			throw new EntityLostException();
		}
		// Validation fills the entity and returns the trace text, and any failure throws before
		// the update and the trace run.
		String info=checkBankInfoParamMap(entity, paramMap , userBean.getCorpCode());
		bankDao.update(entity);
		bankDao.insertTraceInfo(userBean, "system_bank_index", TraceUtil.MODIFY,
				"修改银行：" + info);
	}
	
	/**
	 * Checks each field in turn, copies it onto the entity and builds a log such as
	 * 联行号:X，开户行:Y，银行类别:(T01)name，所属地市:(A1)name. The first field that fails throws.
	 */
	private String  checkBankInfoParamMap(DepositInfo entity, Map<String, String> paramMap, String corpCpde) {
		StringBuffer log=new StringBuffer();
		String depositCode=paramMap.get("depositCode");
		if(CheckUtil.isEmpty(depositCode)) {
			throw new FieldNullException("联行号");
		}
		if(CheckUtil.isOverLength(depositCode,100)){
			throw new FieldLengthException("联行号");
		}
		entity.setDepositCode(depositCode);
		log.append("联行号:"+depositCode);
		String depositName=paramMap.get("depositName");
		if(CheckUtil.isEmpty(depositName)) {
			throw new FieldNullException("开户行");
		}
		if(CheckUtil.isOverLength(depositName,200)){
			throw new FieldLengthException("开户行");
		}
		entity.setDepositName(depositName);
		log.append("，开户行:"+depositName);
		String bankType=paramMap.get("bankType");
		if(CheckUtil.isEmpty(bankType)) {
			throw new FieldNullException("银行类别");
		}
		// The bank type must exist as a BankType typeCode in the corp, and the value stored is
		// that entity's typeCode.
		BankType bankTypeEntity=bankDao.getEntityByID(BankType.class, corpCpde, "typeCode", bankType);
		if(bankTypeEntity==null) {
			throw new FieldErrorException("银行类别");
		}
		entity.setBankType(bankTypeEntity.getTypeCode());
		log.append("，银行类别:("+bankTypeEntity.getTypeCode()+")"+bankTypeEntity.getTypeName());
		String bankCity=paramMap.get("bankCity");
		if(CheckUtil.isEmpty(bankCity)) {
			throw new FieldNullException("所在地市");
		}
		// bankCity is an area UUID parsed with Integer.valueOf, and the branch stores the area's
		// code, not the UUID.
		AreaInfo cityAreaInfo=bankDao.getEntity(AreaInfo.class, Integer.valueOf(bankCity));
		if(cityAreaInfo==null){
			throw new FieldErrorException("所在地市");
		}
		entity.setCityCode(cityAreaInfo.getAreaCode());
		log.append("，所属地市:("+cityAreaInfo.getAreaCode()+")"+cityAreaInfo.getAreaName());
		return log.toString();
	}

	/**
	 * 核对联行号并获取银行信息
	 * @param queryBean
	 */
	public Object getDepositInfo(QueryBean queryBean) {
		// Whatever BankDao.getDepositInfo returns is passed back untouched as an Object.
		return bankDao.getDepositInfo(queryBean);
	}
}
