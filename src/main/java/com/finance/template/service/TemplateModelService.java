/*
 * Creates, edits, cancels and voids template tables and their field definitions for the caller's
 * corporation, and reads one back with its fields and flow details. Create and update both hand
 * request parsing to checkEntityInfoParamMap, which fills the TableInfo and an empty FieldInfo
 * list and returns a summary text. The caller then writes the table, inserts the fields, starts or
 * resumes the approval flow, and logs a trace line with that summary. billStatus decides what is
 * allowed: cancel needs 10, update and void need 20 or 30.
 */
package com.finance.template.service;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.system.dao.FlowDao;
import com.finance.system.dao.TaskDao;
import com.finance.template.dao.TableInfoDao;
import com.finance.template.dao.TemplateDao;
import com.finance.template.entity.FieldInfo;
import com.finance.template.entity.TableInfo;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.JsonUtil;
import com.finance.toolkit.TraceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("templateModelService")
@Transactional
public class TemplateModelService {
	
	@Autowired
	private TemplateDao templateDao;

	@Autowired
	private TableInfoDao tableInfoDao;
	
	@Autowired
	private TaskDao taskDao;
	
	@Autowired
	private FlowDao flowDao;
	
	public List<Map> queryTemplateModel(QueryBean queryBean){
		return tableInfoDao.queryTableInfo(queryBean);
	}
	
	/**
	 * Returns null when the query finds no table; otherwise the first row, enriched with fieldList
	 * and flowDetailList. The caller's queryBean is changed: the row's tableCode is added as a
	 * parameter before the field query.
	 */
	public Map getEntityInfo(QueryBean queryBean) {
		Map entity = null;
		List<Map> dataList = tableInfoDao.queryTableInfo(queryBean);
		if (dataList != null && dataList.size()>0) {
			entity = dataList.get(0);
			String tableCode = (String) entity.get("tableCode");
			queryBean.addParam("tableCode", tableCode);
			
			String fieldToJson = (String) queryBean.getParam("fieldToJson");
			// Any non-empty fieldToJson parameter makes fieldList a JSON string built by JsonUtil;
			// otherwise it is the raw list of maps.
			if(CheckUtil.isNotEmpty(fieldToJson)) {
				String fildToJson = JsonUtil.getMapListInfo(tableInfoDao.queryFieldInfo(queryBean));
				System.out.println(fildToJson);
				entity.put("fieldList", fildToJson);
			}else {
				entity.put("fieldList", tableInfoDao.queryFieldInfo(queryBean));
			}
			
			entity.put("flowDetailList", taskDao.queryDetail(queryBean.getCorpCode(), tableCode));
			
		}
		return entity;
	}
	
	/**
	 * Validates the table code and rejects one already used in the corporation, fills fixed
	 * defaults, then parses the rest of the request before any insert, so a validation error stops
	 * the method before it writes anything.
	 */
	public void insertTemplateModel(Map<String, String> paramMap, UserBean userBean) {
		
		TableInfo tableInfo = new TableInfo();
		List<FieldInfo> fieldList = new ArrayList<FieldInfo>();
		
		String tableCode = paramMap.get("tableCode");
		// Codes longer than 100 characters or failing CheckUtil.checkDigitLetter are refused after
		// the emptiness check.
		if (CheckUtil.isEmpty(tableCode)) {
			throw new FieldNullException("表单代码");
		}else if(tableCode.length()>100 || !CheckUtil.checkDigitLetter(tableCode)) {
			throw new BusinessException("模板单号只能为长度100内有数字和字母组成");
		}
		
		TableInfo tableIn = tableInfoDao.getEntityByCode(userBean.getCorpCode(), tableCode);
		if(tableIn!=null) {
			throw new BusinessException("当前表单代码已存在");
		}
		
		tableInfo.setTableUUID(CheckUtil.getUUID());
		tableInfo.setTableCode(tableCode);
		tableInfo.setCorpCode(userBean.getCorpCode());
		tableInfo.setBusiCode("111");
		tableInfo.setBillStatus(10);
		
		String info = checkEntityInfoParamMap(tableInfo, fieldList, paramMap, userBean);
		
		tableInfoDao.insert(tableInfo);
		
		for (FieldInfo fieldInfo : fieldList) {
			tableInfoDao.insert(fieldInfo);
		}
		
		// The flow is keyed by the table code, the same key later passed to cancelFlow,
		// VoidFlowEntity and resumeFlow.
		taskDao.startFlow(tableInfo.getCorpCode(), tableInfo.getBusiCode(), userBean.getUnitCode(),
				userBean.getUserCode(), 110,  tableInfo.getTableCode(), 0.0);

		tableInfoDao.insertTraceInfo(userBean, "template_table_create", TraceUtil.CREATE, "新建自定义表单：" + info);

	}
	
	/**
	 * Reads table and field settings from paramMap into tableInfo and appends the parsed fields to
	 * fieldList, throwing on the first missing or invalid value. It writes nothing to the database
	 * and returns a summary of name, code and memo for the trace log.
	 */
	public String checkEntityInfoParamMap(TableInfo tableInfo, List<FieldInfo> fieldList, Map<String, String> paramMap,
			UserBean userBean) {
		
		StringBuffer info = new StringBuffer();
		
		String corpCode = userBean.getCorpCode();
		
		String tableName = paramMap.get("tableName");
		if (CheckUtil.isEmpty(tableName)) {
			throw new FieldNullException("表单名称");
		}
		tableInfo.setTableName(tableName);
		info.append("表单名称:" + tableName).append(",表单代码:" + tableInfo.getTableCode());
		
		QueryBean queryBean = new QueryBean();
		queryBean.setCorpCode(userBean.getCorpCode());

		// Only computed when no showIndex is set yet. The query asks for one row with orderType
		// desc; if that row has showIndex 7 the new table gets 8, and with no rows or a null value
		// it gets 1.
		if (tableInfo.getShowIndex()==null) {
			queryBean.setCount(1);
			queryBean.addParam("orderType", "desc");
			List<Map> dataList = tableInfoDao.queryTableInfo(queryBean);
			if (dataList != null && dataList.size()>0 && dataList.get(0).get("showIndex") != null) {
				tableInfo.setShowIndex(Integer.parseInt(dataList.get(0).get("showIndex").toString())+1);
			}else {
				tableInfo.setShowIndex(1);
			}
		}
		
		String rowSize = paramMap.get("rowSize");
		if (CheckUtil.isEmpty(rowSize)) {
			throw new FieldNullException("表单列宽");
		}
		tableInfo.setRowSize(rowSize);
		
		Integer tableRows = CheckUtil.getInteger(paramMap.get("tableRows"));
		// Parsed with CheckUtil.getInteger, then checked for emptiness and a minimum of 2, so 1
		// fails and 2 passes.
		if (CheckUtil.isEmpty(tableRows)) {
			throw new FieldNullException("表单列数");
		}else if (tableRows<2) {
			throw new BusinessException("表单列数不能小于2列");
		}
		tableInfo.setTableRows(tableRows);
		
		String tableShowMemo = paramMap.get("tableShowMemo");
		tableInfo.setShowMemo(tableShowMemo);
		info.append(",备注:" + tableShowMemo);
		
		// Fields are numbered from 1; the first missing fieldCode ends the list
		FieldInfo fieldInfo = null;
		int i = 1;
		while (true) {
			String fieldCode = paramMap.get("fieldCode" + "_" + i);
			// With fieldCode_1 and fieldCode_3 present but fieldCode_2 absent, only field 1 is
			// built and field 3 is never read.
			if (CheckUtil.isEmpty(fieldCode)) {
				break;
			} else {
				fieldInfo = new FieldInfo();
				fieldInfo.setCorpCode(corpCode);
				fieldInfo.setTableCode(tableInfo.getTableCode());
				fieldInfo.setFieldUUID(CheckUtil.getUUID());
				fieldInfo.setFieldCode(fieldCode);

				String fieldName = paramMap.get("fieldName_" + i);
				if (CheckUtil.isEmpty(fieldName)) {
					throw new BusinessException("字段代码为:" + fieldCode + " 字段名称不能为空!");
				}
				fieldInfo.setFieldName(fieldName);

				String fieldType = paramMap.get("fieldType_" + i);
				if (CheckUtil.isEmpty(fieldType)) {
					throw new BusinessException("字段名称为:" + fieldName + " 字段类型不能为空!");
				}
				fieldInfo.setFieldType(fieldType);

				Integer minLength = CheckUtil.getInteger(paramMap.get("minLength" + "_" + i));
				if (CheckUtil.isEmpty(minLength)) {
					throw new BusinessException("字段名称为:" + fieldName + " 字段最小长度不能为空!");
				}
				fieldInfo.setMinLength(minLength);
				
				Integer maxLength = CheckUtil.getInteger(paramMap.get("maxLength" + "_" + i));
				if (CheckUtil.isEmpty(maxLength)) {
					throw new BusinessException("字段名称为:" + fieldName + " 字段最大长度不能为空!");
				}
				fieldInfo.setMaxLength(maxLength);

				Integer vitalFlag = CheckUtil.getInteger(paramMap.get("vitalFlag" + "_" + i));
				if (CheckUtil.isEmpty(vitalFlag)) {
					throw new BusinessException("字段名称为:" + fieldName + " 字段是否必填不能为空!");
				}
				fieldInfo.setVitalFlag(vitalFlag);

				Integer inputLength = CheckUtil.getInteger(paramMap.get("inputLength" + "_" + i));
				if (CheckUtil.isEmpty(inputLength)) {
					throw new BusinessException("字段名称为:" + fieldName + " 字段输入框长度不能为空!");
				}
				fieldInfo.setInputLength(inputLength);
				
				Integer colNum = CheckUtil.getInteger(paramMap.get("colNum" + "_" + i));
				if (CheckUtil.isEmpty(colNum)) {
					throw new BusinessException("字段名称为:" + fieldName + " 字段跨列数不能为空!");
				}
				fieldInfo.setColNum(colNum);
				
				String targetSign = paramMap.get("targetSign" + "_" + i);
				if (CheckUtil.isEmpty(targetSign)) {
					throw new BusinessException("字段名称为:" + fieldName + " 字段坐标不能为空!");
				}
				fieldInfo.setTargetSign(targetSign);

				String initValue = paramMap.get("initValue" + "_" + i);
				// The default is optional; when given, with minLength 2 and maxLength 10 the value
				// abc passes and a single letter fails, and only then is the 400 limit checked.
				if (CheckUtil.isNotEmpty(initValue)) {
					int valueLen = initValue.length();
					if (valueLen < minLength || valueLen > maxLength) {
						throw new BusinessException("字段名称为:" + fieldName + " 默认值不符合要求!");
					}else if(CheckUtil.isOverLength(initValue, 400)) {
						throw new FieldLengthException("字段名称为:" + fieldName);
					}
					fieldInfo.setInitValue(initValue);
				}
				
				fieldInfo.setShowIndex(i);
				fieldInfo.setShowMemo(paramMap.get("showMemo_" + i));
				fieldList.add(fieldInfo);
			}
			i++;
		}
		
		return info.toString();
	}
	
	/**
	 * Applies a state change named by type: delete voids a template in status 20 or 30, cancel
	 * withdraws one in status 10. Any other non-null type finds the table and then changes
	 * nothing.
	 */
	public void manageTemplateModel(String code,String type,UserBean userBean) {
		if (code==null || type==null) {
			throw new EntityLostException();
		}
		
		TableInfo tableInfo = tableInfoDao.getEntityByCode(userBean.getCorpCode(), code);
		if (tableInfo==null) {
			throw new BusinessException("请确认当前维护表单模板是否存在!");
		}
		Integer billStatus = tableInfo.getBillStatus();
		if ("delete".equals(type)) {
			if(billStatus!=20 && billStatus != 30) {
				throw new BusinessException("当前表单模板已被处理");
			}
			
			// Status is set to 40 before the flow is voided; only the flowCode of the first
			// returned flow detail is used, and with no details the flow step is skipped.
			tableInfo.setBillStatus(40);
			tableInfoDao.update(tableInfo);
			
			List<Map> detailList = flowDao.queryFlowDetails(userBean.getCorpCode(), tableInfo.getTableCode());
			if(detailList!=null && !detailList.isEmpty()) {
				taskDao.VoidFlowEntity(userBean.getCorpCode(), (String) detailList.get(0).get("flowCode"), tableInfo.getTableCode());
			}
			
			tableInfoDao.insertTraceInfo(userBean, "template_table_create",TraceUtil.DISCARD,
				"作废表单模板：表单代码" + tableInfo.getTableCode());
		}else if("cancel".equals(type)) {
			if (billStatus!=10) {
				throw new BusinessException("只有待审核状态表单模板才可撤销");
			}
			
			// The flow is cancelled first and the status then moves to 30, a state from which
			// update and delete are allowed.
			taskDao.cancelFlow(userBean.getCorpCode(), tableInfo.getTableCode(), userBean.getUserCode());
			
			tableInfo.setBillStatus(30);
			tableInfoDao.update(tableInfo);
			
			tableInfoDao.insertTraceInfo(userBean, "template_table_create",TraceUtil.CANCEL,
				"撤销表单模板：表单代码" + tableInfo.getTableCode());
		}
		
	}

	/**
	 * Rebuilds a template in status 20 or 30 from the request: its stored fields are deleted, the
	 * table is re-parsed and set back to 10, new field rows are inserted, and the flow is resumed
	 * with the same arguments used at creation.
	 */
	public void updateTemplateModel(Map<String, String> paramMap, UserBean userBean) {
		String tableCode = paramMap.get("tableCode");
		String corpCode = userBean.getCorpCode();
		
		if(CheckUtil.isEmpty(tableCode)) {
			throw new EntityLostException();
		}
		
		TableInfo tableInfo  = tableInfoDao.getEntityByCode(corpCode, tableCode);
		if (tableInfo==null) {
			throw new BusinessException("请确认当前维护表单模板是否存在!");
		}else if (tableInfo.getBillStatus()!=20 && tableInfo.getBillStatus() != 30) {
			throw new BusinessException("打回或撤销表单模板才可修改!");
		}
		// Old field rows are removed before parsing, so the new field list fully replaces them
		// rather than merging.
		tableInfoDao.delTableField(corpCode, tableCode);
		List<FieldInfo> fieldList = new ArrayList<FieldInfo>();
		tableInfo.setBillStatus(10);
		
		
		// The stored showIndex is kept when present, since checkEntityInfoParamMap only assigns
		// one when it is null.
		String info = checkEntityInfoParamMap(tableInfo, fieldList, paramMap, userBean);
		
		tableInfoDao.update(tableInfo);
		
		for (FieldInfo fieldInfo : fieldList) {
			tableInfoDao.insert(fieldInfo);
		}
		
		taskDao.resumeFlow(tableInfo.getCorpCode(), tableInfo.getBusiCode(), userBean.getUnitCode(),
				userBean.getUserCode(), 110,  tableInfo.getTableCode(), 0.0);
		
		tableInfoDao.insertTraceInfo(userBean, "template_table_create",TraceUtil.MODIFY,
				"更新自定义表单：" + info);
	}

}
