/*
 * Manages business-type records for the user's corporation. Lookups and lists pass straight
 * through to BusiDao. Create, update, delete, disable and enable first check the input and the
 * tree and flow rules, then write. Field validation shared by insert and update lives in
 * checkBusiInfoParamMap. Each create, update and status change also writes a trace entry through
 * insertTraceInfo.
 */
package com.finance.system.service;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.common.entity.BusiType;
import com.finance.exception.BusinessException;
import com.finance.exception.DeleteHoldException;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.system.dao.BusiDao;
import com.finance.system.entity.BusiInfo;
import com.finance.system.toolkit.UnitInfoUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.TraceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("busiService")
@Transactional
public class BusiService {
	
	@Autowired
	private BusiDao busiDao;
	
	public List<Map> queryBusiInfo(QueryBean queryBean) {
		return busiDao.queryBusiInfo(queryBean);
	}
	
	public BusiInfo getBusiInfoByBusiCode(String corpCode, String busiCode) {
		return busiDao.getBusiInfoByBusiCode(corpCode, busiCode);
	}
	
	public Object getEntityInfo(QueryBean queryBean, Class classTemp, String UUID) {
		return busiDao.getEntityInfo(queryBean, classTemp, UUID);
	}
	
	/**
	 * Turns each BusiType row into a map with id (type code) and text (type name), the shape a
	 * selection list uses. A null or empty result gives an empty list, not null.
	 */
	public List<Map> queryBusiTypeList() {
		List<BusiType> dataList = busiDao.queryEntity(BusiType.class, false, true);
		List<Map> mapList = new ArrayList<Map>();
		if (CheckUtil.isNotEmpty(dataList)) {
			for (BusiType busiType : dataList) {
				Map<String, Object> dataMap = new HashMap<String, Object>();
				dataMap.put("id", busiType.getTypeCode());
				dataMap.put("text", busiType.getTypeName());
				mapList.add(dataMap);
			}
		}
		
		return mapList;
	}
	
	/**
	 * Returns null when nothing matches. Otherwise the found busiCode is added to the caller's
	 * queryBean, which changes that bean, and the unit rows for that code are attached under
	 * unitInfoList.
	 */
	public Map<String, Object> getBusiInfo(QueryBean queryBean) {
		Map<String, Object> busiInfo = busiDao.getBusiInfo(queryBean);
        if (busiInfo != null) {
        	queryBean.addParam("busiCode", busiInfo.get("busiCode"));
        	busiInfo.put("unitInfoList", busiDao.queryBusiUnitInfo(queryBean));
        }
        
        return busiInfo;
	}
	
	/**
	 * The id is parsed as an integer UUID and looked up only within the user's corporation, so a
	 * record of another corporation is reported as lost. Any type other than delete, limit or
	 * usage does nothing and writes no trace.
	 */
	public void manageBusiInfo(String id, String type, UserBean userBean) {
		BusiInfo busiInfo = busiDao.getBusiInfoByBusiUUID(userBean.getCorpCode(), CheckUtil.getInteger(id));
		if (busiInfo == null) {
			throw new EntityLostException();
		}
		// Delete is soft: statusCode -1 and showFlag 0. A held record (holdFlag 1) is refused.
		// Both delete and limit are refused while enabled flows or enabled child types exist.
		if ("delete".equals(type)) {
			if (busiInfo.getHoldFlag() == 1) {
				throw new DeleteHoldException();
			}
			List<Map> flowList = busiDao.queryFlowUnit(busiInfo.getCorpCode(), busiInfo.getBusiCode());
			if (flowList != null && flowList.size() > 0) {
				// 该业务类型存在启用的流程，请禁用流程后重试！
				throw new BusinessException("该业务类型存在启用的流程，请禁用流程后重试！");
			}
			List<Map> childBusiList = busiDao.queryEnableChildBusi(busiInfo.getCorpCode(), busiInfo.getBusiCode());
			if (childBusiList != null && childBusiList.size() > 0) {
				// 该业务类型存在下级业务类型，需将“下级业务类型”移出或是禁用！
				throw new BusinessException("该业务类型存在下级业务类型，需将“下级业务类型”移出或是禁用！");
			}
			busiInfo.setStatusCode(-1);
			busiInfo.setShowFlag(0);
			busiDao.update(busiInfo);
			// Only the delete branch updates the unit links, and it does so after the record
			// itself is saved.
			busiDao.updateBusiUnit(busiInfo.getCorpCode(), busiInfo.getBusiCode());
			busiDao.insertTraceInfo(userBean, "system_busi_index", TraceUtil.DELETE, "删除业务类型：" + busiInfo.getBusiName());
		} else if ("limit".equals(type)) {
			List<Map> flowList = busiDao.queryFlowUnit(busiInfo.getCorpCode(), busiInfo.getBusiCode());
			if (flowList != null && flowList.size() > 0) {
				// 该业务类型存在启用的流程，请禁用流程后重试！
				throw new BusinessException("该业务类型存在启用的流程，请禁用流程后重试！");
			}
			List<Map> childBusiList = busiDao.queryEnableChildBusi(busiInfo.getCorpCode(), busiInfo.getBusiCode());
			if (childBusiList != null && childBusiList.size() > 0) {
				// 该业务类型存在下级业务类型，需将“下级业务类型”移出或是禁用！
				throw new BusinessException("该业务类型存在下级业务类型，需将“下级业务类型”移出或是禁用！");
			}
			// Limit keeps the record (statusCode 0) but hides it.
			busiInfo.setStatusCode(0);
			busiInfo.setShowFlag(0);
			busiDao.update(busiInfo);
			busiDao.insertTraceInfo(userBean, "system_busi_index", TraceUtil.LIMIT, "禁用业务类型：" + busiInfo.getBusiName());
		} else if ("usage".equals(type)) {
			// Enabling runs no flow, child or parent checks.
			busiInfo.setStatusCode(1);
			busiInfo.setShowFlag(1);
			busiDao.update(busiInfo);
			busiDao.insertTraceInfo(userBean, "system_busi_index", TraceUtil.USAGE, "启用业务类型：" + busiInfo.getBusiName());
		}
	}
	
	/**
	 * The DAO's max value for the corporation becomes both busiCode, as a string, and showIndex.
	 * For example, a return of 42 gives busiCode "42" and showIndex 42.
	 */
	public void insertBusiInfo(Map<String, String> paramMap, UserBean userBean) {
		BusiInfo busiInfo = new BusiInfo();
		busiInfo.setCorpCode(userBean.getCorpCode());
		Integer maxValue = busiDao.getBusiCodeMaxValue(userBean.getCorpCode());
		busiInfo.setBusiCode(String.valueOf(maxValue));
		// Starts as a top-level, non-payment type. If the parentCode param, which is a UUID here
		// and not a code, finds a record, that parent's busiCode and paymentFlag replace both. An
		// unknown UUID is ignored.
		busiInfo.setParentCode("0");
		busiInfo.setPaymentFlag(0);
		Integer flowFlag = EntityUtil.getInteger(paramMap.get("flowFlag"));
		busiInfo.setFlowFlag(flowFlag);
		Integer parentCode = CheckUtil.getInteger(paramMap.get("parentCode"));
		if (parentCode != null) {
			BusiInfo parentBusiInfo = busiDao.getBusiInfoByBusiUUID(busiInfo.getCorpCode(), parentCode);
			if (parentBusiInfo != null) {
				busiInfo.setParentCode(parentBusiInfo.getBusiCode());
				// 记录所属上级业务是否是付款业务类型
				busiInfo.setPaymentFlag(parentBusiInfo.getPaymentFlag());
			}
		}
		// Validation runs before showFlag is set because it sets statusCode, which showFlag
		// follows: 1 shows the record, any other value hides it.
		checkBusiInfoParamMap(busiInfo, paramMap);
		busiInfo.setHoldFlag(0);
		busiInfo.setShowIndex(maxValue);
		if (busiInfo.getStatusCode() == 1) {
			busiInfo.setShowFlag(1);
		} else {
			busiInfo.setShowFlag(0);
		}
		// The record is inserted before its unit links, which refer to its busiCode.
		busiDao.insert(busiInfo);
		String unitInUUID = paramMap.get("unitInUUID");
		if (CheckUtil.isNotEmpty(unitInUUID)) {
			busiDao.insertBusiUnit(userBean.getCorpCode(), busiInfo.getBusiCode(), unitInUUID);
		}
		busiDao.insertTraceInfo(userBean, "system_busi_index", TraceUtil.CREATE, "新增业务类型：" + busiInfo.getBusiName());
	}
	
	public void updateBusiInfo(Map<String, String> paramMap, UserBean userBean) {
		Integer busiUUID = CheckUtil.getInteger(paramMap.get("busiUUID"));
		if (busiUUID == null) {
			throw new EntityLostException();
		}
		BusiInfo busiInfo = busiDao.getBusiInfoByBusiUUID(userBean.getCorpCode(), busiUUID);
		if (busiInfo == null) {
			throw new EntityLostException();
		}
		// Here parentCode is a busiCode. Empty keeps the current parent. "0" moves the record to
		// top level and clears paymentFlag. A code equal to the current parent skips all checks.
		String parentCode = paramMap.get("parentCode");
		if (CheckUtil.isNotEmpty(parentCode)) {
			// parentCode=0，表示修改为顶级业务类型
			if ("0".equals(parentCode)) {
				busiInfo.setParentCode(parentCode);
				// 默认修改为上级业务类型时，不能为付款类型
				busiInfo.setPaymentFlag(0);
			} else {
				if (!parentCode.equals(busiInfo.getParentCode())) {
					BusiInfo parentInfo = busiDao.getBusiInfoByBusiCode(busiInfo.getCorpCode(), parentCode);
					if (parentInfo == null) {
						throw new BusinessException("上级业务类型不存在，请确定后重试!");
					}
					if (parentInfo.getBusiCode().equals(busiInfo.getBusiCode())) {
						throw new BusinessException("当前选择上级业务类型不能为当前业务类型本身!");
					}
					// Loads all of the corporation's types (count 0) so parseUnitInfoChildIn can
					// test whether the chosen parent sits below this record. Accepting such a
					// parent would make a loop in the tree.
					QueryBean queryBean = new QueryBean();
					queryBean.setCorpCode(userBean.getCorpCode());
					queryBean.setCount(0);
					List<Map> dataList = busiDao.queryBusiInfo(queryBean);
					if (CheckUtil.parseUnitInfoChildIn(dataList, "busiCode", busiInfo.getBusiCode(), "parentCode", parentInfo.getBusiCode(), false)) {
						throw new BusinessException("当前选择上级业务类型存在于子节点，请确定后重试!");
					}
					busiInfo.setParentCode(parentInfo.getBusiCode());
					// 记录所属上级业务是否是付款业务类型
					busiInfo.setPaymentFlag(parentInfo.getPaymentFlag());
				}
			}
		}
		// A missing status counts as 0 (disabled). Disabling is refused by the same flow and child
		// checks that limit uses.
		Integer statusCode = CheckUtil.getInteger(paramMap.get("statusCode"));
		if (statusCode == null) {
			statusCode = 0;
		}
		if (statusCode == 0) {
			List<Map> flowList = busiDao.queryFlowUnit(busiInfo.getCorpCode(), busiInfo.getBusiCode());
			if (flowList != null && flowList.size() > 0) {
				// 该业务类型存在启用的流程，请禁用流程后重试！
				throw new BusinessException("该业务类型存在启用的流程，请禁用流程后重试！");
			}
			List<Map> childBusiList = busiDao.queryEnableChildBusi(busiInfo.getCorpCode(), busiInfo.getBusiCode());
			if (childBusiList != null && childBusiList.size() > 0) {
				// 该业务类型存在下级业务类型，需将“下级业务类型”移出或是禁用！
				throw new BusinessException("该业务类型存在下级业务类型，需将“下级业务类型”移出或是禁用！");
			}
		}
		// This overwrites name, type, memo and statusCode. The caller must send modifyFlag 1 with
		// busiUUID so the duplicate-name check leaves this record out.
		checkBusiInfoParamMap(busiInfo, paramMap);
		Integer flowFlag = EntityUtil.getInteger(paramMap.get("flowFlag"));
		busiInfo.setFlowFlag(flowFlag);
		busiDao.update(busiInfo);
		// limitBusiUnit runs on every update. Only when unitInUUID is given are the links then
		// deleted, appended again and enabled again from that value.
		busiDao.limitBusiUnit(userBean.getCorpCode(), busiInfo.getBusiCode());
		String unitInUUID = paramMap.get("unitInUUID");
		if (CheckUtil.isNotEmpty(unitInUUID)) {
			busiDao.deletBusiUnit(userBean.getCorpCode(), busiInfo.getBusiCode());
			busiDao.appendBusiUnit(userBean.getCorpCode(), busiInfo.getBusiCode(), unitInUUID);
			busiDao.usageBusiUnit(userBean.getCorpCode(), busiInfo.getBusiCode(), unitInUUID);
		}
		busiDao.insertTraceInfo(userBean, "system_busi_index", TraceUtil.MODIFY, "修改业务类型：" + busiInfo.getBusiName());
	}
	
	/**
	 * Checks the form fields and copies them into busiInfo, throwing on the first failure. The
	 * name is required and limited to 200 by CheckUtil.isOverLength, the type is required, the
	 * memo is optional and limited to 500, and the status defaults to 0.
	 */
	private void checkBusiInfoParamMap(BusiInfo busiInfo, Map<String, String> paramMap) {
		String busiName = paramMap.get("busiName");
		if (CheckUtil.isEmpty(busiName)) {
			throw new FieldNullException("名称");
		}
		if (CheckUtil.isOverLength(busiName, 200)) {
			throw new FieldLengthException("名称");
		}
		String modifyFlag = paramMap.get("modifyFlag");
		if ("1".equals(modifyFlag)) {
			Integer busiUUID = CheckUtil.getInteger(paramMap.get("busiUUID"));
			// In edit mode the count leaves out this record's UUID. Deleted rows (statusCode -1)
			// never count as duplicates in either mode.
			int i = busiDao.count("select count(1) from sys_busi_info a where a.corpCode = ? and a.busiName = ? and a.busiUUID <> ? and a.statusCode <> -1", busiInfo.getCorpCode(), busiName, busiUUID);
			if (i > 0) {
				throw new BusinessException("业务名称重复");
			}
		} else {
			int i = busiDao.count("select count(1) from sys_busi_info a where a.corpCode = ? and a.busiName = ? and a.statusCode <> -1", busiInfo.getCorpCode(), busiName);
			if (i > 0) {
				throw new BusinessException("业务名称重复");
			}
		}
		busiInfo.setBusiName(busiName);
		Integer busiType = CheckUtil.getInteger(paramMap.get("busiType"));
		if (busiType == null) {
			throw new FieldNullException("类别");
		}
		busiInfo.setBusiType(busiType);
		String busiMemo = paramMap.get("busiMemo");
		if (CheckUtil.isOverLength(busiMemo, 500)) {
			throw new FieldLengthException("备注信息");
		}
		busiInfo.setBusiMemo(busiMemo);
		Integer statusCode = CheckUtil.getInteger(paramMap.get("statusCode"));
		if (statusCode == null) {
			statusCode = 0;
		}
		busiInfo.setStatusCode(statusCode);
	}
	
	/**
	 * Uses the same DAO query as queryBusiUnitInfo, but UnitInfoUtil shapes the flat rows into
	 * TreeBean nodes.
	 */
	public List<TreeBean> queryUnitInfoTreeBean(QueryBean queryBean) {
		List<Map> dataList = busiDao.queryUnitInfoTreeBean(queryBean);
		return UnitInfoUtil.parseUnitInfoMap(dataList);
	}
	
	public List<Map> queryBusiUnitInfo(QueryBean queryBean) {
		return busiDao.queryUnitInfoTreeBean(queryBean);
	}
	
	/**
	 * busiCode and un_busiCode are optional values that CheckUtil.getInHql turns into IN-clause
	 * text. An absent or empty value is passed to the DAO as null. No trace is written here.
	 */
	public void confirmFlowFlag(Map<String, String> paramMap, UserBean userBean) {
		String busiCode = paramMap.get("busiCode");
		String busiCodeInHql = null;
		if(CheckUtil.isNotEmpty(busiCode)){
			busiCodeInHql = CheckUtil.getInHql(busiCode);
		}
		String un_busiCode = paramMap.get("un_busiCode");
		String un_busiCodeInHql = null;
		if(CheckUtil.isNotEmpty(un_busiCode)){
			un_busiCodeInHql = CheckUtil.getInHql(un_busiCode);
		}
		String corpCode =  userBean.getCorpCode();
		Date now = new Date();
		busiDao.confirmFlowFlag(corpCode, busiCodeInHql, un_busiCodeInHql);
		
	}
	
	/**
	 * Changes only flowFlag, with none of the field or tree checks, then writes a modify trace.
	 */
	public void updateInitializeBusiInfo(Map<String, String> paramMap, UserBean userBean) {
		
		Integer busiUUID = CheckUtil.getInteger(paramMap.get("busiUUID"));
		if (busiUUID == null) {
			throw new EntityLostException();
		}
		BusiInfo busiInfo = busiDao.getBusiInfoByBusiUUID(userBean.getCorpCode(), busiUUID);
		if (busiInfo == null) {
			throw new EntityLostException();
		}	
		Integer flowFlag = EntityUtil.getInteger(paramMap.get("flowFlag"));
		busiInfo.setFlowFlag(flowFlag);
		busiDao.update(busiInfo);
		busiDao.insertTraceInfo(userBean, "system_busi_index", TraceUtil.MODIFY, "修改业务类型：" + busiInfo.getBusiName());
	}
}
