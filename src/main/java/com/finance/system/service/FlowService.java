/*
 * Manages approval flows for one corp, where each flow has ordered task nodes, approvers per task,
 * and bindings that attach the flow to business and unit pairs. queryFlowInfo turns flows and
 * their bindings into a flat parent-linked list for a tree control. manageEntityInfo deletes,
 * disables or enables either a whole flow or one binding. insertEntityInfo, updateEntityInfo and
 * updateFlowUnit build flows, tasks, approvers and bindings from indexed request keys such as
 * taskName_1 and userInfo_1_2. Every change ends with insertTraceInfo, and the injected DAOs are
 * the only state the methods share.
 */
package com.finance.system.service;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.exception.FieldUsedException;
import com.finance.system.dao.BusiDao;
import com.finance.system.dao.FlowDao;
import com.finance.system.dao.RoleDao;
import com.finance.system.dao.UnitDao;
import com.finance.system.dao.UserDao;
import com.finance.system.entity.BusiInfo;
import com.finance.system.entity.FlowInfo;
import com.finance.system.entity.FlowUnit;
import com.finance.system.entity.RoleInfo;
import com.finance.system.entity.TaskInfo;
import com.finance.system.entity.TaskUser;
import com.finance.system.entity.UnitInfo;
import com.finance.system.entity.UserInfo;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.ConvertUtil;
import com.finance.toolkit.TraceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("flowService")
@Transactional
public class FlowService {

	/**
	 * Does most reads and writes: the generic getEntity, insert, update and count calls, the
	 * flow-specific queries, and the trace records.
	 */
	@Autowired
	private FlowDao flowDao;
	@Autowired
	private UnitDao unitDao;
	@Autowired
	private BusiDao busiDao;
	/**
	 * Used only by getFlowTaskUser to turn stored user codes into names and UUIDs; roleDao below
	 * does the same for role codes.
	 */
	@Autowired
	private UserDao userDao;
	@Autowired
	private RoleDao roleDao;

	/**
	 * Builds three node levels linked by nodeCode and parentCode: flows use parent "0", businesses
	 * use parent "flow_<flowCode>", and units use parent "flow_<flowCode>_busi_<busiCode>".
	 * nodeUUID is one counter across the whole list. For example, flow F with units A and B under
	 * business X gets F=1, X=2, A=3, B=4, and the next flow starts at 5.
	 */
	public List<Map> queryFlowInfo(QueryBean queryBean) {
		List<Map> resultList = new ArrayList<Map>();

		List<Map> flowInfoList = flowDao.queryFlowInfo(queryBean);
		int addUUID = 1;
		if (CheckUtil.isNotEmpty(flowInfoList)) {
			for (Map<String, Object> flowInfo : flowInfoList) {
				String flowCode = (String) flowInfo.get("flowCode");
				//业务流程父节点数据为数字1,叶节点是数字3,根节点是数字0
				flowInfo.put("parentCode", "0");
				flowInfo.put("nodeType", "1");			//页面树形控件上说明是业务流程节点
				flowInfo.put("nodeUUID", addUUID++);    //页面树形控件上value
				flowInfo.put("nodeCode", "flow_" + flowCode);	//树形控件上show
				flowInfo.put("nodeName", flowInfo.get("flowName"));			//树形控件上 text

				flowInfo.put("state", "closed");						//树形控件上 查询节点是否闭合
				resultList.add(flowInfo);

				// 调用子流程信息
				queryBean.addParam("flowCode", flowCode);
				queryBean.setQueryAllFlag();

				// Reads only this flow's bindings, through the flowCode param set just above.
				// Because queryBean is shared with the caller, that param and the query-all flag
				// stay set after the method returns. The outer flow list was read before either
				// was changed.
				List<Map> flowUnitList = flowDao.queryFlowUnit(queryBean);
				if (CheckUtil.isNotEmpty(flowUnitList)) {
					// Tracks business codes already emitted for this flow, so a business with many
					// units gets one node. It is rebuilt for each flow, so a business bound to two
					// flows gets two nodes with different codes.
					Map<String, Object> busiInfoMap = new HashMap<String, Object>();
					for (Map<String, Object> flowUnit : flowUnitList) {
						String busiCode = (String) flowUnit.get("busiCode");

						if (!busiInfoMap.containsKey(busiCode)) {
							Map<String, Object> addData = new HashMap<String, Object>();
							addData.put("nodeType", "2");			//页面树形控件上 业务名称节点
							addData.put("nodeUUID", addUUID++);
							addData.put("nodeCode", "flow_" + flowCode + "_busi_" + busiCode);
							addData.put("parentCode", "flow_" + flowCode);
							addData.put("nodeName", flowUnit.get("busiName"));

							resultList.add(addData);
							busiInfoMap.put(busiCode, busiCode);
						}
					}

					// A second pass over the same rows. It adds one leaf per binding row with no
					// de-duplication, after all of the flow's business nodes. parentCode, not list
					// position, ties each leaf to its business.
					for (Map<String, Object> flowUnit : flowUnitList) {
						String busiCode = (String) flowUnit.get("busiCode");
						String unitCode = (String) flowUnit.get("unitCode");

						Map<String, Object> addData = new HashMap<String, Object>();
						addData.put("nodeType", "3");				//业务单位结点
						addData.put("nodeUUID", addUUID++);
						addData.put("nodeCode", "flow_" + flowCode + "_busi_" + busiCode + "_unit_" + unitCode);
						addData.put("parentCode", "flow_" + flowCode + "_busi_" + busiCode);
						// Unit labels read as "(code)name", for example "(U01)Head Office".
						addData.put("nodeName", "(" + flowUnit.get("unitCode") + ")" + flowUnit.get("unitName"));
						addData.put("statusCode", flowUnit.get("statusCode"));
						addData.put("statusName", flowUnit.get("statusName"));
						addData.put("linkUUID", flowUnit.get("linkUUID"));

						resultList.add(addData);
					}

				}

			}
		}

		return resultList;
	}

	/**
	 * Returns the first row whose flowCode, busiCode and unitCode all match the arguments, or null
	 * when there is no match or the list is empty. Values are compared through String.valueOf, so
	 * a missing column compares as the text "null".
	 */
	private Map<String, Object> getFlowUnitInfo(List<Map> flowUnitList, String flowCode, String busiCode, String unitCode) {
		if (CheckUtil.isNotEmpty(flowUnitList)) {
			for (Map<String, Object> flowUnit : flowUnitList) {
				String flowCode_1 = String.valueOf(flowUnit.get("flowCode"));
				String busiCode_1 = String.valueOf(flowUnit.get("busiCode"));
				String unitCode_1 = String.valueOf(flowUnit.get("unitCode"));

				if (flowCode.equals(flowCode_1) && busiCode.equals(busiCode_1) && unitCode.equals(unitCode_1)) {
					return flowUnit;
				}
			}
		}
		return null;
	}

	/**
	 * 解析父级单位结点
	 **/
	private void parseParentUnitInfo(List<Map> flowUnitList, String flowCode, String busiCode, String unitCode, List<Map> unitInfoList, List<Map> addDataList) {
		// Finds unitCode in unitInfoList and reads its name, status and parentCode into a type-0
		// node with a random nodeUUID and linkUUID "0". It then climbs to the parent unit as long
		// as the parent is not yet bound for this flow and business.
		Map<String, Object> addData_1 = new HashMap<String, Object>();
		addData_1.put("nodeType", "0");	    //父级父级单位类型0
		addData_1.put("nodeUUID", CheckUtil.getRadomUUID());    //父级单位树形控件上value
		addData_1.put("nodeCode", "flow_" + flowCode + "_busi_" + busiCode + "_unit_" + unitCode);

		// Defaults to an empty map. When no unit matches, the node name becomes "(null)null",
		// parentCode is null, and the climb stops.
		Map<String, Object> flowUnit_1 = new HashMap<String, Object>();

		//遍历所有的单位信息
		for (Map<String, Object> checkUnitInfo : unitInfoList) {
			String checkUnitCode = (String) checkUnitInfo.get("unitCode");
			if (checkUnitCode.equals(unitCode)) {
				flowUnit_1 = checkUnitInfo;
				break;
			}
		}
		addData_1.put("nodeName", "(" + flowUnit_1.get("unitCode") + ")" + flowUnit_1.get("unitName"));
		addData_1.put("statusCode", flowUnit_1.get("statusCode"));
		addData_1.put("statusName", flowUnit_1.get("statusName"));
		addData_1.put("linkUUID", "0");

		String parentCode = (String) flowUnit_1.get("parentCode");
		// The climb ends at a root ("0"), at an empty parentCode, or at a parent already present
		// in flowUnitList. For example, C has parent B, and B has parent A with parentCode "0". If
		// B is not bound, the call recurses to B, then to A, and stops there.
		if (CheckUtil.isNotEmpty(parentCode) && !"0".equals(parentCode)
				&& !checkParentUnitInfo(flowUnitList, flowCode, busiCode, parentCode)) {
			parseParentUnitInfo(flowUnitList, flowCode, busiCode, parentCode, unitInfoList, addDataList);
		}

	}

	/**
	 * Uses the same three-code match as getFlowUnitInfo above, but only reports whether any row
	 * matched.
	 */
	private boolean checkParentUnitInfo(List<Map> flowUnitList, String flowCode, String busiCode, String unitCode) {
		if (CheckUtil.isNotEmpty(flowUnitList)) {
			for (Map<String, Object> flowUnit : flowUnitList) {
				String flowCode_1 = String.valueOf(flowUnit.get("flowCode"));
				String busiCode_1 = String.valueOf(flowUnit.get("busiCode"));
				String unitCode_1 = String.valueOf(flowUnit.get("unitCode"));

				if (flowCode.equals(flowCode_1) && busiCode.equals(busiCode_1) && unitCode.equals(unitCode_1)) {
					return true;
				}
			}
		}
		return false;
	}

	public Map<String, Object> getFlowMapByFlowCode(String corpCode, String flowCode) {
		return flowDao.getFlowMapByFlowCode(corpCode, flowCode);
	}


	public List<Map> queryEntityInfo(QueryBean queryBean) {
		return flowDao.queryEntityInfo(queryBean);
	}

	/**
	 * Replaces any entity limits already on queryBean with a single corp filter, so only the
	 * caller's corp flows come back. queryBean is changed in place.
	 */
	public List<FlowInfo> queryFlowInfoList(QueryBean queryBean) {
		queryBean.addEntityClass(FlowInfo.class);
		queryBean.clearEntityLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());

		return flowDao.queryEntity(queryBean);
	}

	/**
	 * The id param is a FlowInfo primary key despite the variable name. The method gives null when
	 * id does not parse to an integer, when no row exists, or when the row belongs to another
	 * corp.
	 */
	public FlowInfo getFlowInfo(QueryBean queryBean) {
		String id = (String) queryBean.getParam("id");
		Integer roleUUID = CheckUtil.getInteger(id);
		if (roleUUID != null) {
			FlowInfo flowInfo = flowDao.getEntity(FlowInfo.class, roleUUID);
			if (flowInfo != null && flowInfo.getCorpCode().equals(queryBean.getCorpCode())) {
				return flowInfo;
			}
		}

		return null;
	}

	public List<Map> getFlowBusiInfo(QueryBean queryBean) {
		return flowDao.getFlowBusiInfo(queryBean);
	}

	public List<Map> getFlowUnitInfo(QueryBean queryBean) {
		return flowDao.getFlowUnitInfo(queryBean);
	}

	public List<Map> getFlowTaskInfo(QueryBean queryBean) {
		return flowDao.getFlowTaskInfo(queryBean);
	}

	/**
	 * userCode and roleCode hold comma-separated codes. Each code is resolved and joined back with
	 * commas, and unknown codes are dropped from both the name list and the UUID list so their
	 * positions stay aligned. For example, "u1,u9" with u9 unknown gives one name and one UUID.
	 */
	public List<Map> getFlowTaskUser(QueryBean queryBean) {
		List<Map> taskUserList = flowDao.getFlowTaskUser(queryBean);

		if (CheckUtil.isNotEmpty(taskUserList)) {
			for (Map taskUser : taskUserList) {
				String userCode = (String) taskUser.get("userCode");
				if (CheckUtil.isNotEmpty(userCode)) {
					String[] userCodeArray = userCode.split(",");

					StringBuffer userName = new StringBuffer();
					StringBuffer userUUID = new StringBuffer();
					for (String checkUserCode : userCodeArray) {
						UserInfo entity = userDao.getUserInfoByUserCode(queryBean.getCorpCode(), checkUserCode);
						if (entity != null) {
							if (userName.length() > 0) {
								userName.append(",");
							}
							userName.append(entity.getUserName());
							if (userUUID.length() > 0) {
								userUUID.append(",");
							}
							userUUID.append(entity.getUserUUID());
						}
					}

					taskUser.put("userName", userName.toString());
					taskUser.put("userUUID", userUUID.toString());
				} else {
					// With no user codes, only userUUID is set, to ""; userName stays absent from
					// the row. The role branch below works the same way for roleUUID and roleName.
					taskUser.put("userUUID", "");
				}

				String roleCode = (String) taskUser.get("roleCode");
				if (CheckUtil.isNotEmpty(roleCode)) {
					String[] roleCodeArray = roleCode.split(",");

					StringBuffer roleName = new StringBuffer();
					StringBuffer roleUUID = new StringBuffer();
					for (String checkRoleCode : roleCodeArray) {
						RoleInfo entity = roleDao.getRoleInfoByRoleCode(queryBean.getCorpCode(), checkRoleCode);
						if (entity != null) {
							if (roleName.length() > 0) {
								roleName.append(",");
							}
							roleName.append(entity.getRoleName());
							if (roleUUID.length() > 0) {
								roleUUID.append(",");
							}
							roleUUID.append(entity.getRoleUUID());
						}
					}
					taskUser.put("roleName", roleName.toString());
					taskUser.put("roleUUID", roleUUID.toString());
				} else {
					taskUser.put("roleUUID", "");
				}
			}
		}

		return taskUserList;
	}

	/**
	 * flag "1" means id is a FlowUnit primary key and the action targets one binding. Any other
	 * flag means id is a flow code and the action targets the whole flow. type picks delete, limit
	 * or usage; any other type only performs the lookup.
	 */
	public void manageEntityInfo(String id, String type, String flag, UserBean userBean) {

		if ("1".equals(flag)) {
			FlowUnit entity = flowDao.getEntity(FlowUnit.class, CheckUtil.getInteger(id));
			// FlowUnit is loaded by key alone, so its corp is compared here. The flow branch below
			// needs no such check because it looks the flow up by corp and code.
			if (entity == null || !entity.getCorpCode().equals(userBean.getCorpCode())) {
				throw new EntityLostException();
			}

			// A binding can be deleted only when its status is not 1 and countFlowUnitDetail finds
			// no documents under review for its flow and unit.
			if ("delete".equals(type)) {
				// 验证是否可以删除
				if (entity.getStatusCode() == 1) {
					throw new BusinessException("正在启用的流程不能删除，删除前请禁用此单位的流程！");
				}

				Integer flowUnitDetail = flowDao.countFlowUnitDetail(userBean.getCorpCode(), entity.getFlowCode(), entity.getUnitCode());
				if (flowUnitDetail.intValue() > 0) {
					throw new BusinessException("此单位已有业务单据正在审核，不能删除流程，删除前请将单据审核通过或者打回！");
				}

				flowDao.delete(entity);
				// getTraceInfo reloads the unit, business and flow by code; none of these is the
				// deleted binding row, so the trace text can still be built.
				flowDao.insertTraceInfo(userBean, "system_flow_index", TraceUtil.DELETE, "删除单位流程：" + getTraceInfo(userBean, entity));
			} else if ("limit".equals(type)) {
				// 验证是否可以禁用
				Integer flowUnitDetail = flowDao.countFlowUnitDetail(userBean.getCorpCode(), entity.getFlowCode(), entity.getUnitCode());
				if (flowUnitDetail.intValue() > 0) {
					throw new BusinessException("此单位已有业务单据正在审核，不能禁用流程，禁用前请将单据审核通过或者打回！");
				}

				// Disabling has no status check, so disabling an already disabled binding succeeds
				// again and refreshes limitTime.
				entity.setStatusCode(0);
				entity.setLimitTime(new Date());
				flowDao.update(entity);

				flowDao.insertTraceInfo(userBean, "system_flow_index", TraceUtil.LIMIT, "禁用单位流程：" + getTraceInfo(userBean, entity));
			} else if ("usage".equals(type)) {
				if (entity.getStatusCode() == 1) {
					throw new BusinessException("此单位正在使用的流程不需要再次启用！");
				}

				FlowInfo flowInfo = flowDao.getFlowInfoByFlowCode(userBean.getCorpCode(), entity.getFlowCode());
				// A binding can be enabled only while its parent flow is not at status 0.
				if(flowInfo.getStatusCode().intValue() == 0){
					throw new BusinessException("此流程已被禁用，不能启用单位流程，请先启用流程信息！");
				}

				// 同一个单位只能启动一套流程
				Integer otherCount = flowDao.countBusiUnit(userBean.getCorpCode(), entity.getBusiCode(), entity.getUnitCode());
				// Any count above zero blocks the change. Per the message, this business and unit
				// already run another enabled flow, and only one may be enabled at a time.
				if (otherCount.intValue() > 0) {
					throw new BusinessException("此单位此项业务已经启用其它流程，不能启用多个流程！");
				}
				
				entity.setStatusCode(1);
				// Clears the disable time stamped by the limit branch.
				entity.setLimitTime(null);
				flowDao.update(entity);

				flowDao.insertTraceInfo(userBean, "system_flow_index", TraceUtil.USAGE, "启用单位流程：" + getTraceInfo(userBean, entity));
			}
		} else {
			FlowInfo entity = flowDao.getFlowInfoByFlowCode(userBean.getCorpCode(), id);
			if (entity == null) {
				throw new EntityLostException();
			}

			if ("delete".equals(type)) {
				// 验证是否可以删除
				if (entity.getStatusCode() == 1) {
					throw new BusinessException("正在启用的流程不能删除，删除前请禁用流程！");
				}

				// A flow can be deleted only when it is not enabled, countFlowUnit finds no
				// binding using it, and no document is under review on it.
				Integer flowUnitSize = flowDao.countFlowUnit(userBean.getCorpCode(), entity.getFlowCode());
				if (flowUnitSize.intValue() > 0) {
					throw new BusinessException("此流程已有单位正在使用，不能删除流程，删除前请禁用或者删除使用单位流程！");
				}

				Integer flowDetailSize = flowDao.countFlowDetail(userBean.getCorpCode(), entity.getFlowCode());
				if (flowDetailSize.intValue() > 0) {
					throw new BusinessException("此流程已有业务单据正在审核，不能删除流程，删除前请将单据审核通过或者打回！");
				}

				flowDao.deleteFlowInfo(entity.getCorpCode(), entity.getFlowCode());

				flowDao.insertTraceInfo(userBean, "system_flow_index", TraceUtil.DELETE, "删除流程：" + getTraceInfo(userBean, entity));
			} else if ("limit".equals(type)) {
				// 验证是否可以禁用
				Integer flowDetailSize = flowDao.countFlowDetail(userBean.getCorpCode(), entity.getFlowCode());
				if (flowDetailSize.intValue() > 0) {
					throw new BusinessException("此流程已有业务单据正在审核，不能禁用流程，禁用前请将单据审核通过或者打回！");
				}

				flowDao.limitFlowInfo(entity.getCorpCode(), entity.getFlowCode());

				flowDao.insertTraceInfo(userBean, "system_flow_index", TraceUtil.LIMIT, "禁用流程：" + getTraceInfo(userBean, entity));
			} else if ("usage".equals(type)) {
				// 验证是否可用多套流程
				if (entity.getStatusCode() == 1) {
					throw new BusinessException("正在使用的流程不需要再次启用！");
				}

				// Checks every binding of the flow whatever that binding's own status is.
				// updateEntityInfo, by contrast, skips bindings already at status 1.
				List<FlowUnit> list = flowDao.getFlowUnitInfo(entity.getCorpCode(), entity.getFlowCode());
				for (FlowUnit bean : list) {
					// 同一个单位只能启动一套流程
					Integer otherCount = flowDao.countBusiUnit(userBean.getCorpCode(), bean.getBusiCode(), bean.getUnitCode());
					if (otherCount.intValue() > 0) {
						throw new BusinessException("此单位此项业务已经启用其它流程，不能启用多个流程！");
					}
				}

				entity.setStatusCode(1);
				// The stored change goes through updateFlowInfo, which receives only the corp and
				// flow code.
				flowDao.updateFlowInfo(entity.getCorpCode(), entity.getFlowCode());

				flowDao.insertTraceInfo(userBean, "system_flow_index", TraceUtil.USAGE, "启用流程：" + getTraceInfo(userBean, entity));
			}
		}
	}


	private String getTraceInfo(UserBean userBean, FlowInfo entity) {
		StringBuffer traceInfo = new StringBuffer();

		// Gives "name(code)", for example "Payment(3)".
		traceInfo.append(entity.getFlowName()).append("(").append(entity.getFlowCode()).append(")");

		return traceInfo.toString();
	}

	/**
	 * Gives "unitName(unitCode),busiName(busiCode),flowName(flowCode)". A missing unit is replaced
	 * by fixed text, but the business and flow lookups are used without a null check.
	 */
	private String getTraceInfo(UserBean userBean, FlowUnit entity) {
		UnitInfo traceUnitInfo = unitDao.getUnitInfoByUnitCode(userBean.getCorpCode(), entity.getUnitCode());
		BusiInfo traceBusiInfo = busiDao.getBusiInfoByBusiCode(userBean.getCorpCode(), entity.getBusiCode());
		FlowInfo traceFlowInfo = flowDao.getFlowInfoByFlowCode(userBean.getCorpCode(), entity.getFlowCode());

		StringBuffer traceInfo = new StringBuffer();

		if (traceUnitInfo == null) {
			traceInfo.append("( 当前操作单位不存在! )");
		} else {
			traceInfo.append(traceUnitInfo.getUnitName()).append("(").append(traceUnitInfo.getUnitCode()).append(")");
		}
		traceInfo.append(",").append(traceBusiInfo.getBusiName()).append("(").append(traceBusiInfo.getBusiCode()).append(")");
		traceInfo.append(",").append(traceFlowInfo.getFlowName()).append("(").append(traceFlowInfo.getFlowCode()).append(")");

		return traceInfo.toString();
	}


	/**
	 * Runs in this order: pick a flow code, validate and de-duplicate the name, insert the flow,
	 * insert each task with its approvers, insert the bindings, then write a trace. A failure at
	 * any step rolls back the rows already inserted.
	 */
	public void insertEntityInfo(Map<String, String> paramMap, UserBean userBean) {
		FlowInfo flowInfo = new FlowInfo();

		flowInfo.setCorpCode(userBean.getCorpCode());

		// The new flow code and show index are the corp's current flow count plus one, e.g. 7
		// existing flows gives code "8". When that code is still in use, the next free number is
		// taken instead.
		Integer maxFlowCode = flowDao.count(FlowInfo.class, userBean.getCorpCode());
		while (flowDao.getFlowInfoByFlowCode(userBean.getCorpCode(), String.valueOf(maxFlowCode.intValue() + 1)) != null) {
			maxFlowCode = maxFlowCode.intValue() + 1;
		}
		flowInfo.setFlowCode(String.valueOf(maxFlowCode.intValue() + 1));

		this.checkEntityInfoParamMap(flowInfo, paramMap);
		// Flow names must be unique within the corp.
		FlowInfo checkFlowInfo = flowDao.getFlowInfoByFlowName(flowInfo.getCorpCode(), flowInfo.getFlowName());
		if (checkFlowInfo != null) {
			throw new FieldUsedException("流程名称");
		}

		flowInfo.setUserCode(userBean.getUserCode());
		flowInfo.setCreateTime(new Date());
		flowInfo.setHoldFlag(0);
		flowInfo.setShowIndex(maxFlowCode.intValue() + 1);

		// When the usageFlag param yields null, the flow is stored with status 0. Only the value 1
		// triggers the one-enabled-flow check on bindings below.
		Integer usageFlag = CheckUtil.getInteger(paramMap.get("usageFlag"));
		if (usageFlag == null) {
			usageFlag = 0;
		}
		flowInfo.setStatusCode(usageFlag);

		flowDao.insert(flowInfo);

		// Task indexes are the suffixes of "taskName_<n>" keys. For example, taskName_1 and
		// taskName_3 give indexes 1 and 3. They are put in the order ConvertUtil.sortIntArr
		// returns, and each index becomes that task's showIndex.
		List<Integer> taskIndexList = new ArrayList<Integer>();
		int checkIndex = -1;
		Set<String> keys = paramMap.keySet();
		int index = -1;
		for (String key : keys) {
			if (key.startsWith("taskName_")) {
				String value = key.substring(key.indexOf("_") + 1);
				checkIndex = CheckUtil.getInteger(value);
				taskIndexList.add(checkIndex);
			}
		}
		// Raised after the flow row was inserted; the transaction rollback removes that row.
		if (taskIndexList.size() == 0) {
			throw new FieldNullException("流程节点");
		}

		Integer[] sortArr = ConvertUtil.sortIntArr(taskIndexList.toArray(new Integer[]{}));
		taskIndexList = Arrays.asList(sortArr);


		for (Integer taskIndex : taskIndexList) {
			TaskInfo taskInfo = new TaskInfo();
			taskInfo.setCorpCode(userBean.getCorpCode());
			taskInfo.setFlowCode(flowInfo.getFlowCode());

			// The task code is the corp's highest task code plus one, read again before each insert so
			// that each task in this loop gets the next number, e.g. 12, 13, 14.
			Integer maxTaskCode = flowDao.count("select max(cast(a.taskCode as integer)) from sys_task_info a where a.corpCode=?", userBean.getCorpCode());
			taskInfo.setTaskCode(String.valueOf(maxTaskCode.intValue() + 1));

			String taskName = paramMap.get("taskName_" + taskIndex);
			if (CheckUtil.isEmpty(taskName)) {
				throw new FieldNullException("节点名称");
			}
			taskInfo.setTaskName(taskName);

			// The task needs its required sign count; the checks reject only a missing value and
			// zero.
			Integer taskSign = CheckUtil.getInteger(paramMap.get("taskSign_" + taskIndex));
			if (taskSign == null) {
				throw new FieldNullException("审核人数");
			}
			if (taskSign.intValue() == 0) {
				throw new BusinessException("审核人数不能为零");
			}
			taskInfo.setTaskSign(taskSign);

			taskInfo.setShowIndex(taskIndex);
			taskInfo.setTaskMemo("");

			flowDao.insert(taskInfo);

			// check user list
			String checkUserIndex = "userInfo_" + taskIndex + "_";
			List<Integer> userIndexList = new ArrayList<Integer>();
			int checkTaskIndex = 1;
			while (paramMap.get(checkUserIndex + checkTaskIndex) != null) {
				userIndexList.add(checkTaskIndex);
				checkTaskIndex++;
			}

			for (Integer userIndex : userIndexList) {
				TaskUser taskUser = new TaskUser();
				taskUser.setCorpCode(userBean.getCorpCode());
				taskUser.setFlowCode(flowInfo.getFlowCode());
				taskUser.setTaskCode(taskInfo.getTaskCode());

				// Amounts drop thousands separators before parsing, so "1,000.50" becomes
				// "1000.50". An empty value is passed to CheckUtil.getDouble as it is.
				String minValue = paramMap.get("minValue_" + taskIndex + "_" + userIndex);
				if (CheckUtil.isNotEmpty(minValue)) {
					minValue = minValue.replaceAll(",", "");
				}
				taskUser.setMinMoney(CheckUtil.getDouble(minValue));

				String maxValue = paramMap.get("maxValue_" + taskIndex + "_" + userIndex);
				if (CheckUtil.isNotEmpty(maxValue)) {
					maxValue = maxValue.replaceAll(",", "");
				}
				taskUser.setMaxMoney(CheckUtil.getDouble(maxValue));
				String userUUID = paramMap.get("userInfo_" + taskIndex + "_" + userIndex);
				String roleUUID = paramMap.get("roleInfo_" + taskIndex + "_" + userIndex);

				// Each approver row needs at least one of a user list or a role list.
				if (CheckUtil.isEmpty(userUUID) && CheckUtil.isEmpty(roleUUID)) {
					throw new FieldNullException("审核人员或者审核角色");
				}
				if (CheckUtil.isNotEmpty(userUUID)) {

					// Turns comma-separated user UUIDs into comma-separated user codes. Unknown
					// UUIDs and users from other corps are skipped silently. Integer.valueOf
					// throws NumberFormatException on any item that is not a number.
					StringBuffer userInfo = new StringBuffer();
					String[] userUUIDArray = userUUID.split(",");
					for (String checkUserUUID : userUUIDArray) {
						UserInfo entity = flowDao.getEntity(UserInfo.class, Integer.valueOf(checkUserUUID));
						if (entity != null && entity.getCorpCode().equals(userBean.getCorpCode())) {
							if (userInfo.length() > 0) {
								userInfo.append(",");
							}
							userInfo.append(entity.getUserCode());
						}
					}
					taskUser.setUserCode(userInfo.toString());
				}

				if (CheckUtil.isNotEmpty(roleUUID)) {
					StringBuffer roleInfo = new StringBuffer();
					String[] roleUUIDArray = roleUUID.split(",");
					for (String checkRoleUUID : roleUUIDArray) {
						RoleInfo entity = flowDao.getEntity(RoleInfo.class, Integer.valueOf(checkRoleUUID));
						if (entity != null && entity.getCorpCode().equals(userBean.getCorpCode())) {
							if (roleInfo.length() > 0) {
								roleInfo.append(",");
							}
							roleInfo.append(entity.getRoleCode());
						}
					}
					taskUser.setRoleCode(roleInfo.toString());
				}

				flowDao.insert(taskUser);
			}

		}

		// Bindings are the cross product of the two lists. For example, 2 businesses and 3 units
		// give 6 FlowUnit rows, each with the flow's status. If either list is empty, no binding
		// is made. Any UUID that is not found in the corp aborts the whole call.
		String busiUUID = paramMap.get("busiUUID");
		String unitUUID = paramMap.get("unitUUID");
		if (CheckUtil.isNotEmpty(busiUUID) && CheckUtil.isNotEmpty(unitUUID)) {
			String[] unitUUIDArray = unitUUID.split(",");
			String[] busiUUIDArray = busiUUID.split(",");

			for (String checkBusiUUID : busiUUIDArray) {
				BusiInfo busiInfo = busiDao.getBusiInfoByBusiUUID(userBean.getCorpCode(), Integer.valueOf(checkBusiUUID));
				if (busiInfo == null) {
					throw new EntityLostException();
				}

				for (String checkUnitUUID : unitUUIDArray) {
					UnitInfo unitInfo = unitDao.getUnitInfoByUnitUUID(userBean.getCorpCode(), Integer.valueOf(checkUnitUUID));
					if (unitInfo == null) {
						throw new EntityLostException();
					}

					// The one-enabled-flow check runs only when the new flow is enabled.
					if (usageFlag.intValue() == 1) {
						// 同一个单位只能启动一套流程
						Integer otherCount = flowDao.countBusiUnit(userBean.getCorpCode(), busiInfo.getBusiCode(), unitInfo.getUnitCode());
						if (otherCount.intValue() > 0) {
							throw new BusinessException("业务[" + busiInfo.getBusiName() + "] 已存在启动单位[" + unitInfo.getUnitName() + "]，不能启用多个流程！");
						}
					}

					FlowUnit flowUnit = new FlowUnit();
					flowUnit.setCorpCode(userBean.getCorpCode());
					flowUnit.setBusiCode(busiInfo.getBusiCode());
					flowUnit.setUnitCode(unitInfo.getUnitCode());
					flowUnit.setFlowCode(flowInfo.getFlowCode());
					flowUnit.setCreateTime(new Date());
					flowUnit.setStatusCode(usageFlag);

					flowDao.insert(flowUnit);
				}
			}
		}

		flowDao.insertTraceInfo(userBean, "system_flow_index", TraceUtil.CREATE, "新增流程：" + flowInfo.getFlowName());
	}

	/**
	 * Updates the flow by its UUID. It refuses while documents are under review and checks that
	 * the name is unique among the corp's other flows. It then saves the status, copies it to all
	 * bindings, deletes all tasks and rebuilds them from the params in the same way as
	 * insertEntityInfo.
	 */
	public void updateEntityInfo(Map<String, String> paramMap, UserBean userBean) {
		Integer flowUUID = CheckUtil.getInteger(paramMap.get("flowUUID"));
		FlowInfo flowInfo = flowDao.getEntity(FlowInfo.class, flowUUID);
		if (flowInfo == null || !flowInfo.getCorpCode().equals(userBean.getCorpCode())) {
			throw new EntityLostException();
		}

		// 有业务单据正在使用
		Integer flowUnitCount = flowDao.countFlowDetail(userBean.getCorpCode(), flowInfo.getFlowCode());
		if (flowUnitCount.intValue() > 0) {
			throw new BusinessException("流程正在使用，不能修改！");
		}

		this.checkEntityInfoParamMap(flowInfo, paramMap);
		FlowInfo checkFlowInfo = flowDao.getFlowInfoOtherByFlowName(flowInfo.getCorpCode(), flowInfo.getFlowName(), flowInfo.getFlowCode());
		if (checkFlowInfo != null) {
			throw new FieldUsedException("流程名称");
		}

		Integer usageFlag = CheckUtil.getInteger(paramMap.get("usageFlag"));
		if (usageFlag == null) {
			usageFlag = 0;
		}
		if (usageFlag.intValue() == 1) {
			List<FlowUnit> list = flowDao.getFlowUnitInfo(flowInfo.getCorpCode(), flowInfo.getFlowCode());
			for (FlowUnit bean : list) {
				// Bindings already enabled are skipped; the rest would become enabled by this
				// update and must not clash with another enabled flow.
				if (bean.getStatusCode() != 1) {
					// 同一个单位只能启动一套流程
					Integer otherCount = flowDao.countBusiUnit(userBean.getCorpCode(), bean.getBusiCode(), bean.getUnitCode());
					if (otherCount.intValue() > 0) {
						throw new BusinessException("此单位此项业务已经启用其它流程，不能启用多个流程！");
					}
				}
			}
		}
		flowInfo.setStatusCode(usageFlag);

		flowDao.update(flowInfo);

		// Every binding of the flow takes the flow's new status.
		flowDao.updateFlowUnitInfo(flowInfo.getCorpCode(), flowInfo.getFlowCode(), usageFlag);

		// Tasks are removed before the rebuild, so the rebuilt tasks get new task codes and
		// earlier codes are not reused.
		flowDao.deleteFlowTask(userBean.getCorpCode(), flowInfo.getFlowCode());

		List<Integer> taskIndexList = new ArrayList<Integer>();
		int checkIndex = -1;
		Set<String> keys = paramMap.keySet();
		int index = -1;
		for (String key : keys) {
			if (key.startsWith("taskName_")) {
				String value = key.substring(key.indexOf("_") + 1);
				checkIndex = CheckUtil.getInteger(value);
				taskIndexList.add(checkIndex);
			}
		}
		// Raised after the tasks were deleted and the flow updated; the rollback restores both.
		if (taskIndexList.size() == 0) {
			throw new FieldNullException("流程节点");
		}

		Integer[] sortArr = ConvertUtil.sortIntArr(taskIndexList.toArray(new Integer[]{}));
		taskIndexList = Arrays.asList(sortArr);


		for (Integer taskIndex : taskIndexList) {
			TaskInfo taskInfo = new TaskInfo();
			taskInfo.setCorpCode(userBean.getCorpCode());
			taskInfo.setFlowCode(flowInfo.getFlowCode());

			// As on insert, the task code is the corp's highest task code plus one, so no other
			// flow's task holds it.
			Integer maxTaskCode = flowDao.count("select max(cast(a.taskCode as integer)) from sys_task_info a where a.corpCode=?", userBean.getCorpCode());
			taskInfo.setTaskCode(String.valueOf(maxTaskCode.intValue() + 1));

			String taskName = paramMap.get("taskName_" + taskIndex);
			if (CheckUtil.isEmpty(taskName)) {
				throw new FieldNullException("节点名称");
			}
			taskInfo.setTaskName(taskName);

			Integer taskSign = CheckUtil.getInteger(paramMap.get("taskSign_" + taskIndex));
			if (taskSign == null) {
				throw new FieldNullException("审核人数");
			}
			if (taskSign.intValue() == 0) {
				throw new BusinessException("审核人数不能为零");
			}
			taskInfo.setTaskSign(taskSign);

			taskInfo.setShowIndex(taskIndex);
			taskInfo.setTaskMemo("");

			flowDao.insert(taskInfo);

			// check user list
			String checkUserIndex = "userInfo_" + taskIndex + "_";
			List<Integer> userIndexList = new ArrayList<Integer>();
			int checkTaskIndex = 1;
			while (paramMap.get(checkUserIndex + checkTaskIndex) != null) {
				userIndexList.add(checkTaskIndex);
				checkTaskIndex++;
			}

			for (Integer userIndex : userIndexList) {
				TaskUser taskUser = new TaskUser();
				taskUser.setCorpCode(userBean.getCorpCode());
				taskUser.setFlowCode(flowInfo.getFlowCode());
				taskUser.setTaskCode(taskInfo.getTaskCode());

				String minValue = paramMap.get("minValue_" + taskIndex + "_" + userIndex);
				if (CheckUtil.isNotEmpty(minValue)) {
					minValue = minValue.replaceAll(",", "");
				}
				taskUser.setMinMoney(CheckUtil.getDouble(minValue));

				String maxValue = paramMap.get("maxValue_" + taskIndex + "_" + userIndex);
				if (CheckUtil.isNotEmpty(maxValue)) {
					maxValue = maxValue.replaceAll(",", "");
				}
				taskUser.setMaxMoney(CheckUtil.getDouble(maxValue));
				String userUUID = paramMap.get("userInfo_" + taskIndex + "_" + userIndex);
				String roleUUID = paramMap.get("roleInfo_" + taskIndex + "_" + userIndex);

				if (CheckUtil.isEmpty(userUUID) && CheckUtil.isEmpty(roleUUID)) {
					throw new FieldNullException("审核人员或者审核角色");
				}
				if (CheckUtil.isNotEmpty(userUUID)) {

					StringBuffer userInfo = new StringBuffer();
					String[] userUUIDArray = userUUID.split(",");
					for (String checkUserUUID : userUUIDArray) {
						UserInfo entity = flowDao.getEntity(UserInfo.class, Integer.valueOf(checkUserUUID));
						if (entity != null && entity.getCorpCode().equals(userBean.getCorpCode())) {
							if (userInfo.length() > 0) {
								userInfo.append(",");
							}
							userInfo.append(entity.getUserCode());
						}
					}
					taskUser.setUserCode(userInfo.toString());
				}

				if (CheckUtil.isNotEmpty(roleUUID)) {
					StringBuffer roleInfo = new StringBuffer();
					String[] roleUUIDArray = roleUUID.split(",");
					for (String checkRoleUUID : roleUUIDArray) {
						RoleInfo entity = flowDao.getEntity(RoleInfo.class, Integer.valueOf(checkRoleUUID));
						if (entity != null && entity.getCorpCode().equals(userBean.getCorpCode())) {
							if (roleInfo.length() > 0) {
								roleInfo.append(",");
							}
							roleInfo.append(entity.getRoleCode());
						}
					}
					taskUser.setRoleCode(roleInfo.toString());
				}

				flowDao.insert(taskUser);
			}
		}

		flowDao.insertTraceInfo(userBean, "system_flow_index", TraceUtil.MODIFY, "修改流程：" + flowInfo.getFlowName());
	}

	/**
	 * Replaces all bindings of the flow identified by the flowCode param. It deletes them, inserts
	 * the business × unit cross product with the given status, and then saves that status on the
	 * flow.
	 */
	public void updateFlowUnit(Map<String, String> paramMap, UserBean userBean) {
		String flowCode = paramMap.get("flowCode");
		FlowInfo flowInfo = flowDao.getFlowInfoByFlowCode(userBean.getCorpCode(), flowCode);
		if (flowInfo == null) {
			throw new EntityLostException();
		}

		// 有业务单据正在使用
		Integer flowUnitCount = flowDao.countFlowDetail(userBean.getCorpCode(), flowInfo.getFlowCode());
		if (flowUnitCount.intValue() > 0) {
			throw new BusinessException("流程正在使用，不能修改！");
		}

		Integer usageFlag = CheckUtil.getInteger(paramMap.get("usageFlag"));
		if (usageFlag == null) {
			usageFlag = 0;
		}
		// Deleting first means the flow's own earlier bindings are already gone when countBusiUnit
		// runs below.
		flowDao.deleteFlowUnit(flowInfo.getCorpCode(), flowInfo.getFlowCode());
		flowInfo.setStatusCode(usageFlag);

		String busiUUID = paramMap.get("busiUUID");
		String unitUUID = paramMap.get("unitUUID");
		// If either list is empty, the flow ends up with no bindings, and the status is still
		// saved.
		if (CheckUtil.isNotEmpty(busiUUID) && CheckUtil.isNotEmpty(unitUUID)) {
			String[] unitUUIDArray = unitUUID.split(",");
			String[] busiUUIDArray = busiUUID.split(",");

			for (String checkBusiUUID : busiUUIDArray) {
				BusiInfo busiInfo = busiDao.getBusiInfoByBusiUUID(userBean.getCorpCode(), Integer.valueOf(checkBusiUUID));
				if (busiInfo == null) {
					throw new EntityLostException();
				}

				for (String checkUnitUUID : unitUUIDArray) {
					UnitInfo unitInfo = unitDao.getUnitInfoByUnitUUID(userBean.getCorpCode(), Integer.valueOf(checkUnitUUID));
					if (unitInfo == null) {
						throw new EntityLostException();
					}

					FlowUnit flowUnit = new FlowUnit();
					flowUnit.setCorpCode(userBean.getCorpCode());
					flowUnit.setBusiCode(busiInfo.getBusiCode());
					flowUnit.setUnitCode(unitInfo.getUnitCode());
					flowUnit.setFlowCode(flowInfo.getFlowCode());
					flowUnit.setCreateTime(new Date());
					flowUnit.setStatusCode(usageFlag);

					if (usageFlag.intValue() == 1) {
						// 同一个单位只能启动一套流程
						Integer otherCount = flowDao.countBusiUnit(userBean.getCorpCode(), busiInfo.getBusiCode(), unitInfo.getUnitCode());
						if (otherCount.intValue() > 0) {
							throw new BusinessException("业务[" + busiInfo.getBusiName() + "] 已存在启动单位[" + unitInfo.getUnitName() + "]，不能启用多个流程！");
						}
					}

					flowDao.insert(flowUnit);
				}
			}

		}

		// The status set on flowInfo above is written only here, after all bindings were inserted.
		flowDao.update(flowInfo);

		flowDao.insertTraceInfo(userBean, "system_flow_index", TraceUtil.MODIFY, "修改单位流程：" + flowInfo.getFlowName());
	}


	/**
	 * Requires a flow name of at most 200 characters and allows a memo of at most 500, measured by
	 * CheckUtil.isOverLength. Both values are copied onto the entity, so callers run their
	 * name-uniqueness check on the new name.
	 */
	private void checkEntityInfoParamMap(FlowInfo entityInfo, Map<String, String> paramMap) {

		// 验证流程名称
		String flowName = paramMap.get("flowName");
		if (CheckUtil.isEmpty(flowName)) {
			throw new FieldNullException("流程名称");
		}
		if (CheckUtil.isOverLength(flowName, 200)) {
			throw new FieldLengthException("流程名称");
		}
		entityInfo.setFlowName(flowName);

		String flowMemo = paramMap.get("flowMemo");
		if (CheckUtil.isOverLength(flowMemo, 500)) {
			throw new FieldLengthException("备注信息");
		}
		entityInfo.setFlowMemo(flowMemo);
	}

}
