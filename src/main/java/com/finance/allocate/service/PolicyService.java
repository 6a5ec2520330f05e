/*
 * Manages allocation policies: creating, editing, deleting, disabling and enabling them, plus
 * lookups that feed dropdowns and account trees. Create and update follow one path.
 * checkEntityInfoParamMap validates and copies the core fields and builds a readable summary, the
 * scheduling fields are copied from the request map, and the policy is saved. Its account links
 * are then built from collect relations and an approval flow is started through TaskDao. Edits and
 * status changes also queue an unsent SynchronInfo row. The exceptions thrown here are unchecked,
 * so under the class-level @Transactional a validation or missing-entity failure rolls back every
 * write already made in the same call.
 */
package com.finance.allocate.service;

import com.finance.allocate.dao.PolicyDao;
import com.finance.allocate.entity.BiAccGatherPolicy;
import com.finance.allocate.entity.BisGatherPolicy;
import com.finance.allocate.entity.GatherInit;
import com.finance.allocate.entity.TaskInfo;
import com.finance.allocate.toolkit.CollectRelationUtil;
import com.finance.common.bean.ComboBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.common.entity.StatusInfo;
import com.finance.common.entity.SynchronInfo;
import com.finance.common.entity.UrgentFlag;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.system.dao.TaskDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.JsonUtil;
import com.finance.toolkit.TraceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 归集调拨策略信息
 *
 */
@Service("policyService")
@Transactional
public class PolicyService {

	/**
	 * Persists policies, their account links, trace entries, bill-track entries and sync rows, and
	 * runs the policy queries.
	 */
	@Autowired
	private PolicyDao policyDao;
	/**
	 * Starts, deletes and reads the approval-flow records that are keyed by policy code.
	 */
	@Autowired
    private TaskDao taskDao;

	/**
	 * 新增归集调拨策略信息
	 * 
	 * @param paramMap
	 * @param userBean
	 * @throws ParseException 
	 */
	
	public void insertPolicy(Map<String, String> paramMap, UserBean userBean) throws ParseException {
		
		BisGatherPolicy gatherPolicy = new BisGatherPolicy();
		// The fresh link UUID is what createSynchronInfo later stores as the sync row's link, so a
		// policy's sync rows follow this UUID rather than its code.
		gatherPolicy.setLinkUUID(CheckUtil.getUUID());
		// Validation runs next and must come before insertAccGatherPolicy, which reads the
		// policyCode and gatherType that validation sets on the entity.
		gatherPolicy.setCorpCode(userBean.getCorpCode());
		
		// 校验基本信息
		String info = checkEntityInfoParamMap(gatherPolicy, paramMap);
		/**
		 * 	
		 *  调拨策略信息配置项
		 */
		//执行频率
		String frqMode = paramMap.get("frqMode");
		// frqMode decides how getTaskExpression reads serialDay: 2 means minutes, 3 hours, 4 days,
		// 8 a weekday and 16 a day of the month.
		gatherPolicy.setFrqMode(CheckUtil.getInteger(frqMode));
		//周期
		Integer serialDay = CheckUtil.getInteger(paramMap.get("serialDay"));
		// Example: frqMode 8 with serialDay 2 means Monday, using the 1 = Sunday numbering offered
		// by queryWeekMonth.
		gatherPolicy.setSerialDay(serialDay);
		
		//执行时间
		String launchTime = paramMap.get("launchTime");
		// Must be in HH:mm:ss form, because getTaskExpression parses it with that pattern and
		// throws ParseException otherwise.
		gatherPolicy.setLaunchTime(launchTime);
		// Appended after validation, so the trace text reads code, name, effective date, type and
		// then time.
		info += "，执行时间：" + launchTime;
		//失效时间
		String endTime = paramMap.get("endTime");
		gatherPolicy.setEndTime(endTime);
		//最低金额
		Double minAmt = CheckUtil.getDouble(paramMap.get("minAmt"));
		gatherPolicy.setMinAmt(minAmt);
		//偏好
		String gatherMode = paramMap.get("gatherMode");
		//如果没有则设置为“周偏好”
		if(CheckUtil.isEmpty(gatherMode)) {
			// An empty preference falls back to "8", the same code getTaskExpression and
			// queryWeekMonth treat as the weekly preference.
			gatherMode = "8";
		}
		gatherPolicy.setGatherMode(gatherMode);
		//目标金额
		String gatherAmt = paramMap.get("gatherAmt");
		gatherPolicy.setGatherAmt(CheckUtil.getDouble(gatherAmt));
		//状态
		String policyStatus = paramMap.get("policyStatus");
		// managePolicy later writes 0 here to disable a policy and 1 to enable it.
		gatherPolicy.setPolicyStatus(CheckUtil.getInteger(policyStatus));
		//业务紧急程度
		String urgencyFlag = paramMap.get("urgencyFlag");
		gatherPolicy.setUrgencyFlag(CheckUtil.getInteger(urgencyFlag));
		//单据状态
		gatherPolicy.setBillStatus(10);
		//持久化保存在数据库
		policyDao.insert(gatherPolicy);
		/**
		 * 	
		 *  此处记录操作日志
		 */
		// 跟踪信息
		policyDao.insertTraceInfo(userBean, "allocate_policy_index", TraceUtil.CREATE,
				"新增调拨策略：" + info);
		/**
		 * 
		 *  此处插入归集调拨策略关系表
		 */
		insertAccGatherPolicy(paramMap, gatherPolicy, userBean);
		/**
		 * 
		 *  此处流转日志
		 */
		taskDao.startFlow(gatherPolicy.getCorpCode(), "115", userBean.getUnitCode(), userBean.getUserCode(), 115, gatherPolicy.getPolicyCode(), 0d);
		// 跟踪信息
		policyDao.insertTraceInfo(userBean, "allocate_policy_index", TraceUtil.CREATE,
				"新增调拨策略：" + info);
		
		// 执行单据新增制单信息
		policyDao.insertBillTrack(gatherPolicy.getCorpCode(), "新增", userBean.getUserName() + "[" + userBean.getUserCode() + "]" + "策略新增制单成功，提交审核",
				gatherPolicy.getPolicyCode());
	}
	
	/**
	 * 插入同步日志信息
	 * 
	 * @param taskInfo
	 * @param syncFlag
	 */
	private void createSynchronInfo(TaskInfo taskInfo, int syncFlag) {
		// Queues a task-level sync record, with syncType 5, linked by the task's UUID and marked
		// unsent.
		SynchronInfo synchronInfo = new SynchronInfo();
		synchronInfo.setSerialID(CheckUtil.getUUID());
		synchronInfo.setCorpCode(taskInfo.getCorpCode());
		synchronInfo.setLinkUUID(taskInfo.getTaskUUID());
		synchronInfo.setSyncType(5); // 任务
		synchronInfo.setSyncFlag(syncFlag);
		synchronInfo.setSendFlag(0); // 表示未发送
		policyDao.insert(synchronInfo);
	}
	
	

	/**
	 * 插入同步日志信息
	 *
	 * @param gatherPolicy
	 * @param syncFlag
	 */
	private void createSynchronInfo(BisGatherPolicy gatherPolicy, int syncFlag) {
		// Queues a policy-level sync record, with syncType 3, linked by the policy's link UUID;
		// syncFlag carries the change kind chosen by the caller.
		SynchronInfo synchronInfo = new SynchronInfo();
		synchronInfo.setSerialID(CheckUtil.getUUID());
		synchronInfo.setCorpCode(gatherPolicy.getCorpCode());
		synchronInfo.setLinkUUID(gatherPolicy.getLinkUUID());
		synchronInfo.setSyncType(3); // 策略
		synchronInfo.setSyncFlag(syncFlag);
		synchronInfo.setSendFlag(0); // 表示未发送
		policyDao.insert(synchronInfo);
	}

	/**
	 * 策略和子账户关联
	 *
	 * @param paramMap
	 * @param gatherPolicy
	 * @param userBean
	 * @return
	 */
	private String insertAccGatherPolicy(Map<String, String> paramMap, BisGatherPolicy gatherPolicy, UserBean userBean) {
		// A comma-separated list of account IDs chosen in the form.
		String accountIDs = paramMap.get("accountIDs");

		String bifCode = "", pIds = null;

		if (CheckUtil.isNotEmpty(accountIDs)) {
			// Turns the split IDs into an IN-list string for the relation query; an empty value is
			// passed on unchanged.
			accountIDs = CheckUtil.getInHql(accountIDs.split(","));
		}

		List<Map> collectrelations = policyDao.queryCollectRelation(userBean.getCorpCode(), accountIDs, accountIDs);
		// An empty relation result throws EntityLostException, which rolls back the policy row
		// written by the caller.
		if (collectrelations != null && collectrelations.size() > 0) {
			for (Map map : collectrelations) {

				// 业务中可能被勾选多次
				BiAccGatherPolicy policyAcc_new = new BiAccGatherPolicy();
				policyAcc_new.setPolicyCode(gatherPolicy.getPolicyCode());
				policyAcc_new.setCorpCode(userBean.getCorpCode());
				policyAcc_new.setParentAcc((String) map.get("collectAccount"));
				policyAcc_new.setBankAcc((String) map.get("relationAccount"));

				// String.valueOf keeps a null gatherType from throwing; it simply fails the "2"
				// test. Example: for a disbursement policy (gatherType 2) whose row has
				// collectAccountUUID 17, the code comes from request key "bifCode17".
				if ("2".equals(String.valueOf(gatherPolicy.getGatherType()))) {
					// 下拨：parentAcc和bankAcc相同的也会有，所以采用parentAcc的id作为缀接值
					bifCode = paramMap.get("bifCode" + CheckUtil.getInteger(map.get("collectAccountUUID") + ""));
				} else {
					// Otherwise the key uses the child account's ID, e.g. relationAccountUUID 23
					// reads "bifCode23".
					bifCode = paramMap.get("bifCode" + CheckUtil.getInteger(map.get("relationAccountUUID") + ""));
				}
				// 策略流水
				policyAcc_new.setLinkUUID(CheckUtil.getUUID());

				// Stays null when the request has no matching bifCode key.
				policyAcc_new.setBifCode(bifCode);
				policyDao.insert(policyAcc_new);

			}
		} else {
			throw new EntityLostException();
		}
		// Holds the code from the last relation row processed.
		return bifCode;
	}

	/**
	 * 将执行时间，执行频率转换成String型表达式
	 * 
	 * @param gatherPolicy
	 * @return
	 */
	private String getTaskExpression(BisGatherPolicy gatherPolicy) throws ParseException {
		// Builds a Quartz-style cron string, with fields for seconds, minutes, hours, day of
		// month, month and day of week, from the launch time, frqMode and serialDay.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		Date date = format.parse(gatherPolicy.getLaunchTime());
		// 创建对象
		Calendar launchTime = Calendar.getInstance();
		launchTime.setTime(date);
		int second = launchTime.get(Calendar.SECOND);
		int minute = launchTime.get(Calendar.MINUTE);
		int hour = launchTime.get(Calendar.HOUR_OF_DAY);
		switch (gatherPolicy.getFrqMode()) {
		case 2:// 每隔 serialDay 分钟
			// Minute and hour intervals ignore the launch time, e.g. serialDay 15 gives "0 0/15 *
			// * * ?".
			return "0 0/" + gatherPolicy.getSerialDay() + " * * * ?";
		case 4: // 每隔 serialDay 天
			return second + " " + minute + " " + hour + " */" + gatherPolicy.getSerialDay() + " * ?";
		case 3: // 每隔 serialDay 小时
			return "0 0 0/" + gatherPolicy.getSerialDay() + " * * ?";
		case 8: // 周偏好
			// Example: launch 08:30:00 with serialDay 2 gives "0 30 8 ? * 2", every Monday at
			// 08:30.
			return second + " " + minute + " " + hour + " ? * " + gatherPolicy.getSerialDay();
		case 16: // 月偏好
			// Example: launch 08:30:00 with serialDay 5 gives "0 30 8 5 * ?".
			return second + " " + minute + " " + hour + " " + gatherPolicy.getSerialDay() + " * ?";
		default:
			// Any other frequency code has no expression.
			return null;
		}
	}	
	/**
	 * 校验调拨策略
	 * 
	 * 		（1）策略代码、策略名称、策略生效日期、调拨类型是否为空；
	 * 		（2）策略代码、策略名称、策略生效日期、备注是否超出字段长度；
	 * 
	 * @param gatherPolicy
	 * @param paramMap
	 * @return
	 */
	private String checkEntityInfoParamMap(BisGatherPolicy gatherPolicy, Map<String, String> paramMap) {
		// Checks run in a fixed order and throw on the first bad field, so fields set before the
		// failure stay set on the entity. Limits are 6 characters for the code, 300 for the name,
		// 10 for the effective date and 500 for the optional memo.
		StringBuffer info = new StringBuffer();
		// 策略代码
		String policyCode = paramMap.get("policyCode");
		if (CheckUtil.isEmpty(policyCode)) {
			throw new FieldNullException("策略代码");
		}

		if (CheckUtil.isOverLength(policyCode, 6)) {
			throw new FieldLengthException("策略代码");
		}

		// During update the same request key was used for the lookup, so the code written here
		// matches the loaded record.
		gatherPolicy.setPolicyCode(policyCode);
		info.append("策略代码：" + policyCode);

		// 策略名称
		String policyName = paramMap.get("policyName");
		if (CheckUtil.isEmpty(policyName)) {
			throw new FieldNullException("策略名称");
		}

		if (CheckUtil.isOverLength(policyName, 300)) {
			throw new FieldLengthException("策略名称");
		}
		info.append("，策略名称：" + policyName);
		gatherPolicy.setPolicyName(policyName);

		String defDate = paramMap.get("defDate");
		if (CheckUtil.isEmpty(defDate)) {
			throw new FieldNullException("策略生效日期");
		}

		if (CheckUtil.isOverLength(defDate, 10)) {
			throw new FieldLengthException("策略生效日期");
		}
		info.append("，策略生效日期：" + defDate);
		gatherPolicy.setDefDate(defDate);
		
		// Set on update as well, so an edit resets the creation date to now.
		gatherPolicy.setCreateDate(DateUtil.getNow());
		String gatherType = paramMap.get("gatherType");
		if(CheckUtil.isEmpty(gatherType)) {
			throw new FieldNullException("调拨类型");
		}
		// Only types 0 and 2 add wording to the summary; any other non-empty value is still
		// stored.
		if("0".equals(gatherType)) {
			info.append("，调拨类型：定时归集");
		}
		if("2".equals(gatherType)) {
			info.append("，调拨类型：定时下拨");
		}
		gatherPolicy.setGatherType(CheckUtil.getInteger(gatherType));

		// 备注信息
		String policyMemo = paramMap.get("policyMemo");
		// The memo is optional; only its length is checked.
		if (CheckUtil.isOverLength(policyMemo, 500)) {
			throw new FieldLengthException("备注信息");
		}
		gatherPolicy.setPolicyMemo(policyMemo);
		return info.toString();
	}

	/**
	 * 查询调拨策略信息及其关联账户
	 * 
	 * @param queryBean
	 * @return
	 */

	public List<Map> queryPolicyInfoMap(QueryBean queryBean) {
		// Fetches the policies and then all their account links in a second query, instead of one
		// query per policy.
		List<Map> policyMaps = policyDao.queryPolicyInfoMap(queryBean);
		StringBuffer policyCodes = new StringBuffer();
		for (int i = 0; i < policyMaps.size(); i++) {
			Map policy = policyMaps.get(i);
			if (policy != null) {
				if (i > 0) {
					policyCodes.append(",");
				}
				// Single quotes are doubled to form SQL string literals, e.g. codes A1 and B'2
				// become 'A1','B''2'.
				policyCodes.append("'" + String.valueOf(policy.get("policyCode")).replace("'", "''") + "'");
			}
		}
		// With no policies the method returns null, not an empty list.
		if (CheckUtil.isEmpty(policyCodes.toString())) {
			return null;
		}
		List<Map> accPolicyMaps = policyDao.queryPolicyAccMap(queryBean.getCorpCode(), policyCodes.toString());
		for (Map policy : policyMaps) {
			List<Map> accPolicyList = new ArrayList<Map>();
			// Groups links by exact policyCode match; the cost grows with policies times links.
			for (Map accPolicy : accPolicyMaps) {
				if (policy.get("policyCode").equals(accPolicy.get("policyCode"))) {
					accPolicyList.add(accPolicy);
				}
			}
			// 父子账户信息
			policy.put("parentAccJson",
					JsonUtil.getTreeBeanList(CollectRelationUtil.parseCollectRelationMap(accPolicyList)));
		}
		// Each policy map now also carries its account tree under "parentAccJson".
		return policyMaps;
	}

	/**
	 * 对调拨策略进行删除，禁用，启用
	 * 
	 * @param policyCode
	 * @param linkUUID
	 * @param type
	 * @param userBean
	 */
	public void managePolicy(String policyCode, String linkUUID, String type, UserBean userBean) {
		// 调拨策略
		BisGatherPolicy policy = policyDao.getPolicyInfo(userBean.getCorpCode(), policyCode);
		if (policy == null) {
			// Thrown before any change, so nothing is written for an unknown code.
			throw new EntityLostException();
		}
		// Sync flag codes: 2 is modify, 3 delete, 4 disable, 5 enable.
		int syncFlag = 0; // 2-修改 3-删除 4-禁用 5-启用
		if ("delete".equals(type)) {
			// A delete removes the policy, its account links and its approval-flow records.
			policyDao.delete(policy);
			policyDao.deletePolicyAcc(policy.getCorpCode(), policy.getPolicyCode());
			syncFlag = 3; // 删除
			// 跟踪信息
			policyDao.insertTraceInfo(userBean, "allocate_policy_index", TraceUtil.DELETE,
					"删除调拨策略：调拨策略代码为" + policy.getPolicyCode());
			taskDao.delAllFlow(policy.getCorpCode(), policyCode);
		} else if ("limit".equals(type)) {
			policy.setPolicyStatus(0); // 0-禁用
			policyDao.update(policy);
			syncFlag = 4; // 禁用
			// 跟踪信息
			policyDao.insertTraceInfo(userBean, "allocate_policy_index", TraceUtil.LIMIT,
					"禁用调拨策略：调拨策略代码为" + policy.getPolicyCode());
		} else if ("usage".equals(type)) {
			policy.setPolicyStatus(1); // 1-启用
			policyDao.update(policy);
			syncFlag = 5; // 启用
			// 跟踪信息
			policyDao.insertTraceInfo(userBean, "allocate_policy_index", TraceUtil.USAGE,
					"启用调拨策略：调拨策略代码为" + policy.getPolicyCode());
		}
		// Runs for every type, so an unrecognised type changes nothing but still queues a sync row
		// with flag 0.
		createSynchronInfo(policy, syncFlag);
	}

	/**
	 * Returns the policy detail map enriched with its bill-track history and flow details, or null
	 * when the policy is not found.
	 */
	public Map getPolicyInfoMap(String corpCode, String policyCode) {
		Map dataMap = policyDao.getPolicyInfoMap(corpCode, policyCode);
		if (dataMap != null) {
			dataMap.put("dictateDetailList", policyDao.queryBillTrack(corpCode, policyCode));
			dataMap.put("flowDetailList", taskDao.queryExpectDetail(corpCode, policyCode));
		}
		return dataMap;
	}

	/**
	 * 更新归集调拨策略信息
	 * 
	 * @param paramMap
	 * @param userBean
	 */
	public void updatePolicy(Map<String, String> paramMap, UserBean userBean) {
		// This code is used both for the lookup and, through validation, is written back onto the
		// loaded entity.
		String policyCode = paramMap.get("policyCode");

		BisGatherPolicy gatherPolicy = policyDao.getPolicyInfo(userBean.getCorpCode(), policyCode);
		if (gatherPolicy == null) {
			// A missing policy stops the update before any field is touched.
			throw new EntityLostException();
		}

		// 校验基本信息
		String info = checkEntityInfoParamMap(gatherPolicy, paramMap);
		/**
		 * 	
		 *  调拨策略信息配置项
		 */
		//执行频率
		String frqMode = paramMap.get("frqMode");
		gatherPolicy.setFrqMode(CheckUtil.getInteger(frqMode));
		//周期
		Integer serialDay = CheckUtil.getInteger(paramMap.get("serialDay"));
		gatherPolicy.setSerialDay(serialDay);
		
		//执行时间
		String launchTime = paramMap.get("launchTime");
		gatherPolicy.setLaunchTime(launchTime);
		info += "，执行时间：" + launchTime;
		//失效时间
		String endTime = paramMap.get("endTime");
		gatherPolicy.setEndTime(endTime);
		//最低金额
		Double minAmt = CheckUtil.getDouble(paramMap.get("minAmt"));
		gatherPolicy.setMinAmt(minAmt);
		//偏好
		String gatherMode = paramMap.get("gatherMode");
		//如果没有则设置为“周偏好”
		if(CheckUtil.isEmpty(gatherMode)) {
			gatherMode = "8";
		}
		gatherPolicy.setGatherMode(gatherMode);
		//目标金额
		String gatherAmt = paramMap.get("gatherAmt");
		gatherPolicy.setGatherAmt(CheckUtil.getDouble(gatherAmt));
		//状态
		String policyStatus = paramMap.get("policyStatus");
		gatherPolicy.setPolicyStatus(CheckUtil.getInteger(policyStatus));
		//业务紧急程度
		String urgencyFlag = paramMap.get("urgencyFlag");
		gatherPolicy.setUrgencyFlag(CheckUtil.getInteger(urgencyFlag));
		
		
		// The edited policy goes back to bill status 10 and is resubmitted for approval.
		gatherPolicy.setBillStatus(10);
		// The stored next run time is cleared because the schedule fields may have changed.
		gatherPolicy.setNextTime("");
		// 持久化保存在数据库
		policyDao.update(gatherPolicy);
		// 跟踪信息
		policyDao.insertTraceInfo(userBean, "allocate_policy_index", TraceUtil.MODIFY,
				"修改调拨策略：" + info);

		// 先将对应的关系数据删掉，在将保存的时候的流程、账户进行替换
		policyDao.deletePolicyAcc(userBean.getCorpCode(), policyCode);
		/**
		 * 	
		 *  此处插入归集调拨策略关系表
		 */
		insertAccGatherPolicy(paramMap, gatherPolicy, userBean);

		// Runs after the old account links are deleted and the new ones inserted, so the restarted
		// flow refers to the replaced set.
		taskDao.startFlow(gatherPolicy.getCorpCode(), "115", userBean.getUnitCode(), userBean.getUserCode(), 115, gatherPolicy.getPolicyCode(), 0d);

		// 执行单据新增制单信息
		policyDao.insertBillTrack(userBean.getCorpCode(), "修改", userBean.getUserName() + "[" + userBean.getUserCode() + "]" + "修改调拨策略，重新提交审核",
				gatherPolicy.getPolicyCode());
		
		// 修改调拨策略后记录同步信息
		 createSynchronInfo(gatherPolicy, 2); // 2-修改
	}

	/**
	 * 调拨策略关系信息，用于前端显示
	 *
	 * @param queryBean
	 * @return
	 */
	public List<TreeBean> queryRelationShowTreeBean(QueryBean queryBean) {
		// Returns null when nothing matches; the optional parentAcc query parameter tells the tree
		// builder which parent account to use.
		List<Map> dataList = policyDao.queryRelationShowMap(queryBean);
		if (CheckUtil.isEmpty(dataList)) {
			return null;
		}
		String parentAccID = (String) queryBean.getParam("parentAcc");
		return CollectRelationUtil.parseRelationShowMap(dataList, parentAccID);
	}
	/**
	 * 查询所有紧急程度标记信息
	 * 
	 * @return
	 */
	public List<UrgentFlag> getUrgentFlagList() {
		return policyDao.queryEntity(UrgentFlag.class, false, true);
	}
	/**
	 * 查询状态信息
	 * 
	 * @return
	 */
	public List<StatusInfo> getStatusList() {
		return policyDao.queryEntity(StatusInfo.class, false, true);
	}

	/**
	 * Maps the GatherInit rows of the given init type to combo items, with the numeric initCode as
	 * a string id; it returns an empty list when there are none.
	 */
	public List<ComboBean> queryGatherInitList(Integer initType) {
		List<ComboBean> dataList = new ArrayList<ComboBean>();

		List<GatherInit> gatherInits = policyDao.queryEntity(GatherInit.class, initType);
		if (CheckUtil.isNotEmpty(gatherInits)) {
			for (GatherInit gatherInit : gatherInits) {
				ComboBean comboBean = new ComboBean();
				comboBean.setId("" + gatherInit.getInitCode());
				comboBean.setText(gatherInit.getInitName());
				dataList.add(comboBean);
			}
		}
		return dataList;
	}

	/**
	 * frqModeValue must not be null because intValue() is called on it. Frequency 8 yields seven
	 * weekday items, 16 yields 31 day items, and any other value yields an empty list; isOk
	 * pre-selects today's weekday or day 1.
	 */
	public List<ComboBean> queryWeekMonth(Integer frqModeValue, boolean isOk) {
		List<ComboBean> dataList = new ArrayList<ComboBean>();
		if (frqModeValue.intValue() == 8) { // 周偏好
			// The numbering matches Calendar.DAY_OF_WEEK and the Quartz day-of-week field used by
			// getTaskExpression.
			for (int i = 1; i <= 7; i++) { // 1代表周日 2代表周一 。。。。。。7代表周六
				ComboBean comboBean = new ComboBean();
				comboBean.setId("" + i );
				comboBean.setText(getCurrentWeekOfMonth(i));
				if (isOk) {
					// Example: on a Wednesday this returns 4, so item "4" (星期三) is selected.
					int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);// 获取当前天是周日、周一、周二....
					if (i == week) {
						comboBean.setSelected(isOk);
					}
				}
				dataList.add(comboBean);
			}
		} else if (frqModeValue.intValue() == 16) { // 月偏好
			// All 31 days are offered regardless of month length.
			for (int i = 1; i <= 31; i++) {
				ComboBean comboBean = new ComboBean();
				comboBean.setId("" + i);
				comboBean.setText("第" + i + "天");
				if (isOk) {
					if (i == 1) {
						comboBean.setSelected(isOk);
					}
				}
				dataList.add(comboBean);
			}
		}
		return dataList;
	}

	// 将星期序号（1为周日）转换为星期名称
	private String getCurrentWeekOfMonth(int key) {
		switch (key) {
		case 1:
			return "星期日";
		case 2:
			return "星期一";
		case 3:
			return "星期二";
		case 4:
			return "星期三";
		case 5:
			return "星期四";
		case 6:
			return "星期五";
		case 7:
			return "星期六";
		}
		// Keys outside 1 to 7 return null.
		return null;
	}
	
	/**
	 * 查询调拨策略关系
	 *
	 * @param queryBean
	 * @return
	 */
	public List<TreeBean> queryPolicyAccMap(QueryBean queryBean) {
		List<Map> dataList = policyDao.queryPolicyAccMap(queryBean);
		// Returns null instead of an empty tree when no links match.
		if (CheckUtil.isEmpty(dataList)) {
			return null;
		}
		return CollectRelationUtil.parseCollectRelationMap(dataList);
	}
	
	/**
	 * 检测策略是否存在
	 * 
	 * @param corpCode
	 * @param policyCode
	 * @return
	 */
	public BisGatherPolicy checkExist(String corpCode, String policyCode) {
		// Returns the policy or null; managePolicy and updatePolicy treat null from the same
		// lookup as missing.
		return policyDao.getPolicyInfo(corpCode, policyCode);
	}
	
	
	
}
