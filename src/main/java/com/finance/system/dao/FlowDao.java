/*
 * Builds and runs the SQL and HQL for workflow definitions: flow headers in sys_flow_info, their
 * business and unit bindings in sys_flow_unit, task and task-user rows, and flow detail rows. Each
 * list query takes a QueryBean, resets its limits, binds corpCode from the bean and other values
 * from its params, appends optional filters, stores the text with setQuery and hands the bean to
 * the inherited query. Lookups, counts and updates pass positional arguments to the inherited
 * helpers instead. Comma-separated UUID filters are inlined through safeInList rather than bound.
 * Status 1 is set by updateFlowInfo and 0 by limitFlowInfo, and several lookups treat 1 as active.
 */
package com.finance.system.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.system.entity.FlowInfo;
import com.finance.system.entity.FlowUnit;
import com.finance.toolkit.CheckUtil;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("flowDao")
public class FlowDao extends CommonDao {
	
	// 查询实体信息
	public List<Map> queryFlowUnit(QueryBean queryBean) {
		StringBuffer sql = new StringBuffer();
		sql.append("select a.*,b.busiName,b.parentCode parentBusi,c.unitName,c.parentCode parentUnit,d.statusName ");
		sql.append("from sys_flow_unit a ");
		sql.append("left join sys_busi_info b on a.corpCode=b.corpCode and a.busiCode=b.busiCode ");
		// When the bean's platform code equals its corporation code, units are joined on unitCode
		// alone, so units of any corporation match. Otherwise corpCode must match too. A null
		// platform code throws here.
		if (queryBean.getPlatCode().equals(queryBean.getCorpCode())) {
			// 平台级
			sql.append("left join sys_unit_info c on a.unitCode=c.unitCode ");
		} else {
			// 单位级
			sql.append("left join sys_unit_info c on a.corpCode=c.corpCode and a.unitCode=c.unitCode ");
		}
		sql.append("left join init_status_info d on a.statusCode=d.statusCode ");
		sql.append("where a.corpCode=:corpCode and a.flowCode=:flowCode ");
		// Limits are cleared first, so the bean carries only the values added below for this
		// query's named placeholders.
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		queryBean.addLimit("flowCode", queryBean.getParam("flowCode"));
		// 状态
		String statusCode = (String)queryBean.getParam("statusCode");
		if (CheckUtil.isNotEmpty(statusCode)) {
			sql.append("and a.statusCode=:statusCode ");
			// The status parameter arrives as text and is bound as an Integer. A non-numeric value
			// throws NumberFormatException before the query runs.
			queryBean.addLimit("statusCode", Integer.valueOf(statusCode));
		}
		// 单位
		String unitUUID = (String)queryBean.getParam("unitUUID");
		if (CheckUtil.isNotEmpty(unitUUID)) {
			sql.append("and a.unitCode in (");
			// The unit filter is a comma-separated list that is inlined, not bound. Only tokens
			// that safeInList keeps reach the SQL, and if it keeps none the clause becomes in
			// (NULL), which matches no row.
			sql.append("select sui.unitCode from sys_unit_info sui where sui.corpCode=:corpCode and sui.unitUUID in (").append(safeInList(unitUUID));
			sql.append(")) ");
		}
		// 业务
		String busiUUID = (String)queryBean.getParam("busiUUID");
		if (CheckUtil.isNotEmpty(busiUUID)) {
			sql.append("and a.busiCode in (");
			sql.append("select sbi.busiCode from sys_busi_info sbi where sbi.corpCode=:corpCode and sbi.busiUUID in (").append(safeInList(busiUUID));
			sql.append(")) ");
		}
		// Applied to the left-joined business row, so flow units with no matching business have a
		// null showFlag and are dropped, like those with showFlag 0.
		sql.append("and b.showFlag <> 0 ");
		queryBean.setQuery(sql.toString());
		return this.query(queryBean);
	}
	
	// 查询基础信息
	public List<Map> queryFlowInfo(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();
		hql.append("select a.flowUUID,a.flowCode,a.flowName,a.statusCode,b.statusName ");
		hql.append("from sys_flow_info a ");
		hql.append("left join init_status_info b on a.statusCode=b.statusCode ");
		// The query text uses only the :corpCode and :statusCode placeholders plus an optional
		// :flowName. The UUID filters below are inlined.
		hql.append("where a.corpCode=:corpCode ");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		// 状态：启用、停用
		String statusCode = (String)queryBean.getParam("statusCode");
		if (CheckUtil.isNotEmpty(statusCode)) {
			hql.append("and a.statusCode=:statusCode ");
			queryBean.addLimit("statusCode", Integer.valueOf(statusCode));
		}
		// 流程名称
		String flowName = (String)queryBean.getParam("flowName");
		if (CheckUtil.isNotEmpty(flowName)) {
			hql.append("and a.flowName like :flowName ");
			// Wrapped in % on both sides, so the name matches anywhere in flowName. For example,
			// "pay" becomes "%pay%".
			queryBean.addLimit("flowName", "%" + flowName + "%");
		}
		// 查询单位
		String unitUUID = (String)queryBean.getParam("unitUUID");
		if (CheckUtil.isNotEmpty(unitUUID)) {
			hql.append("and a.flowCode in (");
			// Unit filter goes two levels deep: unit UUIDs give unit codes, unit codes give flow
			// units, and those give flow codes. A flow is listed if any of its units matches.
			hql.append("select sfu.flowCode from sys_flow_unit sfu where sfu.corpCode=:corpCode and sfu.unitCode in ");
			hql.append("(select sui.unitCode from sys_unit_info sui where sui.corpCode=:corpCode and sui.unitUUID in (").append(safeInList(unitUUID));
			hql.append("))) ");
		}
		// 查询业务
		String busiUUID = (String)queryBean.getParam("busiUUID");
		if (CheckUtil.isNotEmpty(busiUUID)) {
			hql.append("and a.flowCode in (");
			hql.append("select sfu.flowCode from sys_flow_unit sfu where sfu.corpCode=:corpCode and sfu.busiCode in ");
			hql.append("(select sbi.busiCode from sys_busi_info sbi where sbi.corpCode=:corpCode and sbi.busiUUID in (").append(safeInList(busiUUID));
			hql.append("))) ");
		}
		hql.append("order by a.showIndex");
		queryBean.setQuery(hql.toString());
		return this.query(queryBean);
	}
	
	// 按流程代码查询流程信息
	public Map<String, Object> getFlowMapByFlowCode(String corpCode, String flowCode) {
		StringBuffer sql = new StringBuffer();
		sql.append("select a.*,b.statusName ");
		sql.append("from sys_flow_info a ");
		sql.append("left join init_status_info b on a.statusCode=b.statusCode ");
		// Positional form: corpCode and flowCode fill the two placeholders in order. getMap
		// returns the single row as a map with the status name added.
		sql.append("where a.corpCode=? and a.flowCode=? ");
		return this.getMap(sql.toString(), corpCode, flowCode);
	}
	
	// 判断流程是否有实体
	public Integer countFlowUnit(String corpCode, String flowCode) {
		// Only flow units with statusCode 1 are counted, so units disabled by limitFlowInfo do not
		// count here.
		return this.countSQL("select count(*) from sys_flow_unit a where a.corpCode=? and a.flowCode=? and a.statusCode=1", 
				corpCode, flowCode);
	}
	
	// 判断业务明细是否存在
	public Integer countFlowDetail(String corpCode, String flowCode) {
		return this.countSQL("select count(*) from sys_flow_detail a where a.corpCode=? and a.flowCode=?", corpCode, flowCode);
	}
	
	// 判断业务和单位是否重复
	public Integer countBusiUnit(String corpCode, String busiCode, String unitCode) {
		// Counts active bindings of the same business and unit pair in any flow of the
		// corporation. Callers can use a result above zero to block a duplicate binding.
		return this.countSQL("select count(*) from sys_flow_unit a where a.corpCode=? and a.busiCode=? and a.unitCode=? and a.statusCode=1", 
				corpCode, busiCode, unitCode);
	}
	
	// 判断单位实体是否已经存在业务明细
	public Integer countFlowUnitDetail(String corpCode, String flowCode, String unitCode) {
		return this.countSQL("select count(*) from sys_flow_detail a where a.corpCode=? and a.flowCode=? and a.unitCode=?", 
				corpCode, flowCode, unitCode);
	}
	
	// 查询业务明细
	public List<Map> queryFlowDetail(String corpCode, String billCode, String unitCode) {
		String sql = "select * from sys_flow_detail a where a.corpCode=? and a.billCode=? and a.unitCode=?";
		return this.queryMap(sql, corpCode, billCode, unitCode);
	}
	
	// 查询业务明细（按业务单据）
	public List<Map> queryFlowDetails(String corpCode, String billCode) {
		String sql = "select * from sys_flow_detail a where a.corpCode=? and a.billCode=? ";
		return this.queryMap(sql, corpCode, billCode);
	}
	
	// 删除流程
	public void deleteFlowInfo(String corpCode, String flowCode) {
		// Task users are deleted first, then task info, then flow units, and the flow row last, so
		// rows that depend on the flow are gone before the flow itself.
		this.execute("delete from sys_task_user where corpCode=? and flowCode=?", corpCode, flowCode);
		this.execute("delete from sys_task_info where corpCode=? and flowCode=?", corpCode, flowCode);
		this.execute("delete from sys_flow_unit where corpCode=? and flowCode=?", corpCode, flowCode);
		this.execute("delete from sys_flow_info where corpCode=? and flowCode=?", corpCode, flowCode);
	}
	
	// 流程停用
	public void limitFlowInfo(String corpCode, String flowCode) {
		// Disables both levels: every unit of the flow and the flow row get statusCode 0.
		// updateFlowInfo reverses this with 1.
		this.execute("update sys_flow_unit set statusCode=0 where corpCode=? and flowCode=?", corpCode, flowCode);
		this.execute("update sys_flow_info set statusCode=0 where corpCode=? and flowCode=?", corpCode, flowCode);
	}
	
	// 删除流程实体
	public void deleteFlowUnit(String corpCode, String flowCode) {
		this.execute("delete from sys_flow_unit where corpCode=? and flowCode=?", corpCode, flowCode);
	}
	
	// 删除流程任务
	public void deleteFlowTask(String corpCode, String flowCode) {
		// Removes only tasks and their users. The flow row and its units stay.
		this.execute("delete from sys_task_user where corpCode=? and flowCode=?", corpCode, flowCode);
		this.execute("delete from sys_task_info where corpCode=? and flowCode=?", corpCode, flowCode);
	}
	
	// 获取流程的业务信息
	public List<Map> getFlowBusiInfo(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();
		hql.append("select a.busiUUID,a.busiCode,a.busiName from sys_busi_info a ");
		hql.append("where a.corpCode=:corpCode and a.busiCode in ");
		// The subquery takes units of the flow in any status. A business bound more than once
		// still appears once, because it is chosen with in rather than a join.
		hql.append("(select b.busiCode from sys_flow_unit b where b.corpCode=:corpCode and b.flowCode=:flowCode) ");
		hql.append("order by a.showIndex");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		queryBean.addLimit("flowCode", queryBean.getParam("flowCode"));
		queryBean.setQuery(hql.toString());
		return this.query(queryBean);
	}
	
	// 获取流程的单位信息
	public List<Map> getFlowUnitInfo(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();
		hql.append("select a.unitUUID,a.unitCode,a.unitName from sys_unit_info a ");
		hql.append("where a.corpCode=:corpCode and a.unitCode in ");
		hql.append("(select b.unitCode from sys_flow_unit b where b.corpCode=:corpCode and b.flowCode=:flowCode) ");
		hql.append("order by a.showIndex");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		queryBean.addLimit("flowCode", queryBean.getParam("flowCode"));
		queryBean.setQuery(hql.toString());
		return this.query(queryBean);
	}
	
	// 获取流程实体表
	public List<FlowUnit> getFlowUnitInfo(String corpCode, String flowCode) {
		// Entity-style query on the sys_flow_unit name with positional parameters. It returns
		// FlowUnit objects in every status, unlike the QueryBean overload, which returns unit
		// maps.
		String hql = "from sys_flow_unit vo where vo.corpCode=? and vo.flowCode=? ";
		return this.query(hql, corpCode, flowCode);
	}
	
	// 获取流程的任务信息
	public List<Map> getFlowTaskInfo(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();
		hql.append("select a.taskUUID,a.taskCode,a.taskName,a.taskSign from sys_task_info a ");
		hql.append("where a.corpCode=:corpCode and a.flowCode=:flowCode ");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		queryBean.addLimit("flowCode", queryBean.getParam("flowCode"));
		queryBean.setQuery(hql.toString());
		return this.query(queryBean);
	}
	
	// 获取流程的人员信息
	public List<Map> getFlowTaskUser(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();
		hql.append("select a.taskCode,a.userCode,a.roleCode,a.minMoney,a.maxMoney ");
		hql.append("from sys_task_user a ");
		hql.append("where a.corpCode=:corpCode and a.flowCode=:flowCode ");
		// Ordered by linkUUID so task users come back in a stable order.
		hql.append("order by a.linkUUID");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		queryBean.addLimit("flowCode", queryBean.getParam("flowCode"));
		queryBean.setQuery(hql.toString());
		return this.query(queryBean);
	}
	
	// 查询实体信息
	public List<Map> queryEntityInfo(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();
		hql.append("select ");
		// Each row is one flow unit with its flow, business, unit and status names. All four joins
		// are left joins, so the names can be null when a referenced row is missing.
		hql.append("a.linkUUID,f.flowUUID,f.flowCode,f.flowName,a.statusCode,s.statusName,u.unitName,b.busiName ");
		hql.append("from sys_flow_unit a ");
		hql.append("left join sys_flow_info f on a.corpCode=f.corpCode and a.flowCode=f.flowCode ");
		hql.append("left join sys_busi_info b on a.corpCode=b.corpCode and a.busiCode=b.busiCode ");
		hql.append("left join sys_unit_info u on a.corpCode=u.corpCode and a.unitCode=u.unitCode ");
		hql.append("left join init_status_info s on a.statusCode=s.statusCode ");
		hql.append("where a.corpCode=:corpCode ");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		// 状态
		String statusCode = (String)queryBean.getParam("statusCode");
		if (CheckUtil.isNotEmpty(statusCode)) {
			hql.append("and a.statusCode=:statusCode ");
			queryBean.addLimit("statusCode", Integer.valueOf(statusCode));
		}
		// 单位
		String unitUUID = (String)queryBean.getParam("unitUUID");
		if (CheckUtil.isNotEmpty(unitUUID)) {
			// The filter is applied to the joined alias u rather than through a subquery. A unit
			// with no sys_unit_info row then has a null unitUUID and is excluded.
			hql.append("and u.unitUUID in (").append(safeInList(unitUUID)).append(") ");
		}
		// 业务
		String busiUUID = (String)queryBean.getParam("busiUUID");
		if (CheckUtil.isNotEmpty(busiUUID)) {
			hql.append("and b.busiUUID in (").append(safeInList(busiUUID)).append(") ");
		}
		// 流程名称
		String flowName = (String)queryBean.getParam("flowName");
		if (CheckUtil.isNotEmpty(flowName)) {
			hql.append("and f.flowName like :flowName ");
			queryBean.addLimit("flowName", "%" + flowName + "%");
		}
		// Newest display index first, the reverse of the ascending order in queryFlowInfo.
		hql.append("order by f.showIndex desc");
		queryBean.setQuery(hql.toString());
		return this.query(queryBean);
	}
	
	// 按流程代码获取流程信息
	public FlowInfo getFlowInfoByFlowCode(String corpCode, String flowCode) {
		String hql = "from sys_flow_info vo where vo.corpCode=? and vo.flowCode=?";
		List<FlowInfo> result = this.query(hql, corpCode, flowCode);
		// Returns the first match or null. The result is null-checked as well as size-checked, and
		// if several rows match, the first in returned order wins.
		if (result != null && result.size() > 0) {
			return result.get(0);
		}
		return null;
	}
	
	// 按流程名称获取流程信息
	public FlowInfo getFlowInfoByFlowName(String corpCode, String flowName) {
		// Only active flows (statusCode 1) are found, so a disabled flow's name does not count as
		// taken.
		String hql = "from sys_flow_info vo where vo.corpCode=? and vo.flowName=? and vo.statusCode=1";
		List<FlowInfo> result = this.query(hql, corpCode, flowName);
		if (result != null && result.size() > 0) {
			return result.get(0);
		}
		return null;
	}
	
	// 按流程名称获取其他流程信息
	public FlowInfo getFlowInfoOtherByFlowName(String corpCode, String flowName, String flowCode) {
		// Excludes the flow being edited by its code, so renaming a flow to its own current name
		// finds nothing.
		String hql = "from sys_flow_info vo where vo.corpCode=? and vo.flowName=? and vo.flowCode <> ? and vo.statusCode=1";
		List<FlowInfo> result = this.query(hql, corpCode, flowName, flowCode);
		if (result != null && result.size() > 0) {
			return result.get(0);
		}
		return null;
	}
	
	// 按流程名称获取其他流程实体
	public FlowUnit getFlowUnitOtherByFlowName(String corpCode, String flowName, String flowCode) {
		// Finds an active unit belonging to a different flow with the given name. The flow's own
		// status is not checked here, only the unit's.
		String hql = "select b from sys_flow_info a,sys_flow_unit b where a.corpCode=? and a.flowName=? and a.flowCode <> ? ";
		hql += "and a.corpCode=b.corpCode and a.flowCode=b.flowCode and b.statusCode=1 ";
		List<FlowUnit> result = this.query(hql, corpCode, flowName, flowCode);
		if (result != null && result.size() > 0) {
			return result.get(0);
		}
		return null;
	}
		
	// 按流程UUID获取流程信息
	public FlowInfo getFlowInfoByFlowUUID(String corpCode, Integer flowUUID) {
		// flowUUID is bound as an Integer, not a String as with the code lookups.
		String hql = "from sys_flow_info vo where vo.corpCode=? and vo.flowUUID=?";
		List<FlowInfo> result = this.query(hql, corpCode, flowUUID);
		if (result != null && result.size() > 0) {
			return result.get(0);
		}
		return null;
	}
	
	// 更新流程状态
	public void updateFlowInfo(String corpCode, String flowCode) {
		// Sets units before the flow row, in the same order as limitFlowInfo but with status 1.
		this.execute("update sys_flow_unit set statusCode=1 where corpCode=? and flowCode=?", corpCode, flowCode);
		this.execute("update sys_flow_info set statusCode=1 where corpCode=? and flowCode=?", corpCode, flowCode);
	}
	
	// 更新流程实体状态
	public void updateFlowUnitInfo(String corpCode, String flowCode, Integer usageFlag) {
		// Status comes first in the argument list because its placeholder comes first in the
		// statement. Only units change, not sys_flow_info.
		this.execute("update sys_flow_unit set statusCode=? where corpCode=? and flowCode=?", 
				usageFlag, corpCode, flowCode);
	}
	
	// 只保留逗号分隔的数字或简单引号值，防止拼接到in()中的内容被注入
	private static String safeInList(String value) {
		StringBuilder list = new StringBuilder();
		// Each comma-separated token is trimmed, then kept only if it is an optional-minus integer
		// or a single-quoted run of word characters and hyphens. Other tokens are dropped.
		// Example: " 12, 'ab-3', x;y , '' " gives "12,'ab-3',''".
		for (String item : value.split(",")) {
			String token = item.trim();
			if (token.matches("-?\\d+|'[\\w-]*'")) {
				if (list.length() > 0) {
					list.append(",");
				}
				list.append(token);
			}
		}
		// Returns NULL when nothing is kept, including for an input of only commas, so the
		// caller's in () is never empty. in (NULL) matches no rows.
		return list.length() > 0 ? list.toString() : "NULL";
	}
	
}
