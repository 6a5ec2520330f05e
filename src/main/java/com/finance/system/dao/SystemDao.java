/*
 * Spring repository that extends CommonDao and builds the lookup lists, detail rows and small
 * writes behind the system screens: status codes, currencies, units, businesses, accounts,
 * collection relations, balances, grid headers and spreadsheet-import rows. There are three
 * calling styles. Positional SQL goes through the inherited queryMap or getMap, with arguments in
 * the same order as the ? placeholders. Named SQL is put on the QueryBean through clearLimit,
 * addLimit and setQuery, then run by query(queryBean). Entity queries go through query(hql, args)
 * or getEntity. The class holds no fields, but the named-style methods change the caller's
 * QueryBean, so a reused bean carries the query string and limits of the last call.
 */
package com.finance.system.dao;

import com.finance.account.entity.AccountInfo;
import com.finance.account.entity.BankAccount;
import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.exception.EntityLostException;
import com.finance.system.entity.AreaInfo;
import com.finance.system.entity.BankInfo;
import com.finance.system.entity.BusiInfo;
import com.finance.system.entity.DepositInfo;
import com.finance.system.entity.GridHeaderInfo;
import com.finance.system.entity.MenuInfo;
import com.finance.system.entity.RoleInfo;
import com.finance.system.entity.TooltipInfo;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/***
 * 系统区的基础数据获取，查询使用专有代码
 */
@Repository("systemDao")
public class SystemDao extends CommonDao {
	/***
	 * 查询单据状态（进行中、已完结等）， 如果 addition==null，追加状态 21
	 * @param showDeal  1-精简状态列表，其他-完整状态列表
	 * @param addition  null-追加状态 21，非null-不追加
	 * @return
	 */
	public List<Map> queryBudgetStatusList(Integer showDeal ,Integer addition){
		// The status list is picked by building a literal IN list, so no parameters are bound. For
		// example, showDeal=1 with addition=null gives "in (10,30,20,21)"; any other showDeal with
		// addition=5 gives "in (10,30,20,50,40)".
		StringBuffer hql = new StringBuffer();
		hql.append("select a.typeCode,a.typeName from init_bill_status a where 1=1 ");
		if(showDeal != null && showDeal == 1){
			hql.append("and a.typeCode in (");
			hql.append(10).append(",").append(30);
			hql.append(",").append(20);
			// Only a null addition appends 21. Any non-null value, including 0, leaves it out.
			if(addition==null){
				hql.append(",").append(21);
			}
			hql.append(") ");
		}else{
			hql.append("and a.typeCode in (");
			hql.append(10).append(",").append(30);
			hql.append(",").append(20);
			hql.append(",").append(50);
			hql.append(",").append(40);
			if(addition==null){
				hql.append(",").append(21);
			}
			hql.append(") ");
		}
		hql.append("order by a.showIndex");
		return queryMap(hql.toString());
	}
	
	/***
	 * 根据登录的平台(银行)编号，查询 币种列表
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryCurrencyMap(QueryBean queryBean) {
		String sql = "select currencyUUID,chineseName from sys_currency_info where corpCode=?  order by showIndex";
		return queryMap(sql, queryBean.getCorpCode());
	}
	
	/***
	 * 查询币种代码对应的中文名
	 * @param currencyUUID
	 * @return
	 */
	public List<Map> queryCurrencyName(String currencyUUID) {
		String sql = "select chineseName from sys_currency_info where currencyUUID=?  ";
		return queryMap(sql, currencyUUID);
	}
	
	/***
	 * 根据登录的平台(银行)编号，查询 内部结算渠道 
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryBankCanal(QueryBean queryBean) {
		// The bankType parameter is read from the bean's param map, not from a getter. If it is
		// absent, the subquery compares bankType with whatever getParam returns.
		String sql = "select a.canalCode,a.canalName from sys_canal_info a where a.canalCode in (select b.canalCode from sys_bank_canal b where b.corpCode=? and b.bankType=?)";
		return queryMap(sql, queryBean.getCorpCode(), queryBean.getParam("bankType"));
	}
	
	/***
	 * 查询管理单元的清单（用于 null管理单元,或单元体系选择)
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryManageUnitInfo(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();
		hql.append("select a.unitUUID,a.unitCode,a.unitName,a.parentCode ");
		hql.append("from sys_unit_info a where corpCode=? and unitCode in ( ");
		hql.append("select suu.unitCode from sys_user_unit suu where suu.corpCode=? and suu.userCode=?");
		hql.append(") and statusCode=1");
		// The corp code is bound twice: once for the unit table and once for the user-unit
		// subquery. Only units linked to the user and with statusCode 1 come back.
		return queryMap(hql.toString(), queryBean.getCorpCode(),queryBean.getCorpCode(),queryBean.getUserCode());
	}
	/***
	 * 查询可使用的预算周期，作用在当前有效期内的。按照显示顺序排序
	 */
	public List<Map> queryBudgetCycleList(QueryBean queryBean){
		// 查询预算周期需要限制在当天有效期内
		Date date = new Date();
		StringBuffer hql = new StringBuffer();
		hql.append("select a.cycleType,a.startDate,a.endDate,b.typeName cycleTypeName from bgt_budget_cycle a ");
		hql.append("left join init_cycle_type b on a.cycleType=b.typeCode ");
		hql.append("where a.corpCode=? and a.startDate<=? and a.endDate>=? ");
		hql.append("order by a.showIndex");
		// The same formatted-then-parsed Date is bound to both placeholders, so a cycle matches
		// when startDate <= that value <= endDate.
		return queryMap(hql.toString(),queryBean.getCorpCode(), DateUtil.parseDate(DateUtil.formatDate(date)),
				DateUtil.parseDate(DateUtil.formatDate(date)));
	}
	
	/***
	 * 查询预算周期类型
	 */
	public List<Map> queryCycleTypeList(QueryBean queryBean){
		StringBuffer hql = new StringBuffer();
		hql.append("select a.typeCode,a.typeName from init_cycle_type a ");
		String parentCycleType = (String)queryBean.getParam("parentCycleType");
		if(CheckUtil.isNotEmpty(parentCycleType)){
			// Integer.parseInt throws NumberFormatException on a non-numeric, non-empty
			// parentCycleType. Values outside 1 to 6 add no where clause, so every cycle type is
			// returned.
			int parentType = Integer.parseInt(parentCycleType);
			// Each parent type maps to a fixed set of allowed child type codes. For example,
			// parentCycleType "2" gives "where a.typeCode in (3,4)", and both 5 and 6 map to (7).
			if(parentType==1){
				hql.append("where a.typeCode in (2,3,4)");
			}else if(parentType==2){
				hql.append("where a.typeCode in (3,4)");
			}else if(parentType==3){
				hql.append("where a.typeCode in (4)");
			}else if(parentType==4){
				hql.append("where a.typeCode in (5,6)");
			}else if(parentType==5){
				hql.append("where a.typeCode in (7)");
			}else if(parentType==6){
				hql.append("where a.typeCode in (7)");
			}
		}
		hql.append("order by a.showIndex");
		return queryMap(hql.toString());
	}
	
	/***
	 * 查询票据分类列表
	 */
	public List<Map> queryTicketTypeList(QueryBean queryBean){
		StringBuffer hql = new StringBuffer();
		hql.append("select a.typeCode,a.typeName from cms_ticket_type a ");
		hql.append("order by a.typeCode");
		return queryMap(hql.toString());
	}
	
	/***
	 * 由渠道编号查询，加挂对应的账户附属字段列表；执行新增逻辑时用
	 */
	public List<Map> queryAccountFieldList(QueryBean queryBean){
		// This returns the extra field definitions attached to the given canalCode. An absent
		// canalCode is passed as is to the single placeholder.
		return queryMap("select fieldCode,fieldName from cms_canal_account where canalCode=?", queryBean.getParam("canalCode"));
	}
	
	/***
	 * 查询所有单位类型（含有可登录权限的）
	 */
	public List<Map> queryUnitTypeList(QueryBean queryBean){
		// It selects every column of active unit types for the corp, ordered for display.
		return queryMap("select * from sys_unit_type where corpCode=? and statusCode=1 order by showIndex", queryBean.getCorpCode());
	}
	
	/***
	 * 查询银行编号下的账户清单，且该用户有权使用的
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryReportAccountList(QueryBean queryBean) {
		StringBuffer sql = new StringBuffer();
		sql.append("select a.accountCode,a.accountName,b.unitCode,b.unitName from bus_account_info a ");
		sql.append("left join sys_unit_info b on a.corpCode=b.corpCode and a.unitCode=b.unitCode ");
		// Accounts are limited to those the user holds in sys_user_account for the same corp. The
		// corp code is bound twice, for the outer table and the subquery.
		sql.append("where a.corpCode=? and a.accountCode in (");
		sql.append("select sua.accountCode from sys_user_account sua where sua.corpCode=? and sua.userCode=?");
		sql.append(") and a.statusCode=1 ");
		String currencyCode = (String)queryBean.getParam("currencyCode");
		if(CheckUtil.isNotEmpty(currencyCode)) sql.append("and a.currencyCode=? ");
		sql.append("order by a.showIndex ");
		// The argument list must match the SQL built above. The currency placeholder exists only
		// when currencyCode is non-empty, so the four-argument call is used only in that case and
		// the three-argument call otherwise.
		if(CheckUtil.isNotEmpty(currencyCode)) return queryMap(sql.toString(), queryBean.getCorpCode(), queryBean.getCorpCode(), queryBean.getUserCode(), currencyCode);
		return queryMap(sql.toString(), queryBean.getCorpCode(), queryBean.getCorpCode(), queryBean.getUserCode());
	}
	
	/**
	 * Lists the corps linked to the user. The bean's corp code is bound as the platform code, and
	 * the b.statusCode=1 filter drops rows whose corp info is missing or inactive.
	 */
	public List<Map> queryCorpInfo(QueryBean queryBean) {
		StringBuffer sql = new StringBuffer();
		sql.append("select a.corpCode,b.corpName,b.statusCode from sys_user_corp a ");
		sql.append("left join sys_corp_info b on a.platCode = b.platCode and a.corpCode=b.corpCode ");
		sql.append("where a.userCode =? and a.platCode =? and b.statusCode=1 ");
		sql.append("order by b.showIndex");
		return queryMap(sql.toString(), queryBean.getUserCode(), queryBean.getCorpCode());
	}
	
	/***
	 * 联想-存款信息
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryDepositInfoList(QueryBean queryBean) {
		StringBuffer sql = new StringBuffer();
		// 代码|名称，只取两个参数
		sql.append("select depositCode,depositName from sys_deposit_info ");
		List<Object> paramList = new ArrayList<Object>();
		String searchName = (String)queryBean.getParam("searchName");
		// Without a searchName the query has no where clause, so the whole deposit table is read
		// before the trim to ten rows.
		if(CheckUtil.isNotEmpty(searchName)){
			searchName = searchName.trim();
			// Text containing a space is split on single spaces, and each piece becomes its own
			// LIKE term joined with AND. For example, "abc def" binds "%abc%" and "%def%". Two
			// spaces in a row produce an empty piece, which binds "%%".
			if(searchName.indexOf(" ")>-1){
				sql.append("where ");
				String[] searchList = searchName.split(" ");
				for(int i=0;i<searchList.length;i++){
					if(i>0) sql.append(" and ");
					sql.append(" depositName like ? ");
					paramList.add("%"+searchList[i]+"%");
				}
			}else{
				sql.append("where depositName like ?");
				paramList.add("%"+searchName+"%");
			}
		}
		List<Map> resultList = queryMap(sql.toString(), paramList.toArray());
		// Only the first ten rows are returned. They are copied into a new ArrayList so the caller
		// does not hold a subList view backed by the full result.
		if(resultList != null && resultList.size() > 10){
			return new ArrayList<Map>(resultList.subList(0, 10));
		}
		return resultList;
	}
	
	/***
	 * 查询银行编号下的账户清单，同时查询客户信息
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryCustomerInfoList(QueryBean queryBean) {
		// The corp code is added first because it fills the first placeholder in the where clause.
		// Later optional filters append their values in the order their placeholders are appended.
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(queryBean.getCorpCode());
		StringBuffer sql = new StringBuffer();
		sql.append("select a.accountCode,a.accountName,b.custName from bus_customer_account a ");
		sql.append("left join bus_customer_info b on a.corpCode=b.corpCode and a.unitCode=b.unitCode and a.custCode=b.custCode ");
		sql.append("left join sys_unit_info c on a.corpCode=c.corpCode and a.unitCode=c.unitCode ");
		// The b.statusCode=1 condition drops accounts that have no active customer row, even
		// though the join is a left join.
		sql.append("where a.corpCode=? and a.statusCode=1 and b.statusCode=1 ");
		String searchName = (String)queryBean.getParam("searchName");
		// The search text is normalized through CheckUtil.removeAll. The same "%text%" value is
		// bound twice, so it matches either the account code or the account name.
		if(CheckUtil.isNotEmpty(searchName)){
			String realName = CheckUtil.removeAll(searchName);
			sql.append("and (");
			sql.append("a.accountCode like ? or ");
			sql.append("a.accountName like ? ");
			sql.append(") ");
			paramList.add("%"+realName+"%");
			paramList.add("%"+realName+"%");
		}
		//根据管理单元过滤查询
		String unitUUID = (String)queryBean.getParam("unitUUID");
		if(CheckUtil.isNotEmpty(unitUUID)){
			CheckUtil.removeAll(unitUUID);
			sql.append("and  c.unitUUID =?  ");
			paramList.add(unitUUID);
		}
		sql.append("order by a.accountCode");
		return queryMap(sql.toString(), paramList.toArray());
	}
	
	/***
	 * 查询用途限定列表，此为普通项(用于 用途 代码选择)
	 * @return
	 */
	public List<Map> queryAccountUsageList(){
		StringBuffer hql = new StringBuffer();
		hql.append("select a.typeCode,a.typeName from init_account_usage a ");
		hql.append("order by a.showIndex");
		return queryMap(hql.toString());
	}
	
	
	/***
	 * 查询后台维护返回的用途列表，此为用途配置时查询
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryAccountUsageList(QueryBean queryBean){
		StringBuffer hql = new StringBuffer();
		hql.append("select a.usageName,a.statusCode,a.usageUUID from sys_usage_info a ");
		hql.append("left join sys_busi_usage b ON a.usageCode=b.usageCode and a.corpCode=b.corpCode ");
		hql.append("left join sys_unit_usage c ON a.usageCode=c.usageCode and c.corpCode=a.corpCode ");
		hql.append("left join sys_busi_info d ON b.busiCode = d .busiCode and a.corpCode=d.corpCode ");
		hql.append("left join sys_unit_info u ON u.unitCode= c.unitCode and u.corpCode=a.corpCode ");
		hql.append("where 1=1 ");
		String unitUUID =(String) queryBean.getParam("unitUUID");
		String busiUUID =(String) queryBean.getParam("busiUUID");
		String statusCode =(String) queryBean.getParam("statusCode");
		String corpCode =  queryBean.getCorpCode();
		List<Object> paramList = new ArrayList<Object>();
		
		// Each optional filter appends its SQL fragment and its parameter together, which keeps
		// the placeholders and paramList in the same order.
		if(CheckUtil.isNotEmpty(unitUUID)){
			String realId = CheckUtil.removeAll(unitUUID);
			hql.append(" and u.unitUUID = ?");
			paramList.add(realId);
		}
		// Corp filtering is applied only when the bean has a non-empty corp code. Otherwise usages
		// from every corp are eligible.
		if(CheckUtil.isNotEmpty(corpCode)){
			hql.append(" and a.corpCode = ? ");
			paramList.add(corpCode);
		}
		if(CheckUtil.isNotEmpty(busiUUID)){
			String realId = CheckUtil.removeAll(busiUUID);
			hql.append(" and d.busiUUID = ?");
			paramList.add(realId);
		}
		
		// When statusCode is supplied in any non-empty form, no status filter is added and
		// inactive usages appear too. When it is absent, only statusCode 1 rows are returned.
		if(!CheckUtil.isNotEmpty(statusCode)){
			hql.append(" and a.statusCode = 1 ");
		}
		
		hql.append("order by a.usageName");
		return queryMap(hql.toString(), paramList.toArray());
	}
	/***
	 * 查询业务在管理单元下配置的工作流
	 * @param queryBean
	 * @return
	 */
	public Map<String, Object> queryFlowInfo(QueryBean queryBean){
		StringBuffer sql = new StringBuffer();
		sql.append("select a.flowCode,b.flowName from sys_flow_unit a ");
		sql.append("left join sys_flow_info b on a.corpCode = b.corpCode and a.flowCode = b.flowCode ");
		sql.append("where a.corpCode=? and a.busiCode=? and a.unitCode=? and a.statusCode=1");
		
		String corpCode = queryBean.getCorpCode();
		String busiCode = (String)queryBean.getParam("busiCode");
		String unitCode = (String)queryBean.getParam("unitCode");
		// getMap returns a single row. Null means no active flow is configured for this business
		// and unit.
		Map<String, Object> useageFlow = getMap(sql.toString() , corpCode, busiCode, unitCode);
		if(useageFlow == null){
			//若子业务没有工作流，则放大到父业务配置的工作流
			String parentBusiCode = this.getParentBusiCode(corpCode, busiCode);
			while(CheckUtil.isNotEmpty(parentBusiCode)){
				useageFlow = getMap(sql.toString(), corpCode, parentBusiCode, unitCode);
				if(useageFlow != null){
					return useageFlow;
				}
				else{
					parentBusiCode = this.getParentBusiCode(corpCode, parentBusiCode);
				}
			}
		}
		// If neither the business nor any ancestor has a flow, the result is null.
		return useageFlow;
	}
	
	/** 通过子业务代码获取父业务代码**/
	private String getParentBusiCode(String corpCode , String busiCode){
		// Only active business rows count. An inactive or missing business returns null, which
		// ends the parent walk in queryFlowInfo.
		String sql = "select * from sys_busi_info where corpCode=? and busiCode=? and statusCode=1";
		Map<String, Object> parentMap = getMap(sql, corpCode, busiCode);
		if(parentMap != null)
			return (String)parentMap.get("parentCode");
		return null;
	}
	
	/***
	 * 查询账户类型-待区分内外部账户
	 */
	public List<Map> queryAccountRevenueList(){
		StringBuffer hql = new StringBuffer();
		hql.append("select a.typeCode,a.typeName from init_account_revenue a ");
		hql.append("order by a.showIndex");
		return queryMap(hql.toString());
	}
	
	/***
	 * 查询单据状态（进行中、已完结等）
	 * @param showDeal  1-表示只选择未处理状态，2-表示处理状态的结点
	 * @return
	 */
	public List<Map> queryBillStatusList(Integer showDeal){
		StringBuffer hql = new StringBuffer();
		hql.append("select a.typeCode,a.typeName from init_bill_status a ");
		// The showDeal value picks one fixed IN list: 1, 2, 3, 4, 5 and 6 each have their own
		// list. A null value excludes codes 0 and 21. Any other value, such as 7, adds no where
		// clause and returns every status.
		if(showDeal != null && showDeal == 1){
			hql.append("where a.typeCode in (");
			hql.append(10).append(",").append(20);
			hql.append(",").append(30).append(",").append(0);
			hql.append(") ");
		}
		if(showDeal!=null&& showDeal==2){
			 hql.append("where a.typeCode in (");
			 hql.append(80).append(",").append(90);
			 hql.append(",").append(95).append(",").append(70);
			 hql.append(",").append(55);
			 hql.append(") ");
		}
		if(showDeal!=null&& showDeal==3){
			 hql.append("where a.typeCode in (");
			 hql.append(10).append(",").append(20);
			 hql.append(",").append(30).append(",").append(50);
			 hql.append(") ");
		}
		if(showDeal != null && showDeal == 4){
			hql.append("where a.typeCode in (");
			hql.append(10).append(",").append(20);
			hql.append(",").append(30).append(",").append(40).append(",").append(50);
			hql.append(") ");
		}
		if(showDeal != null && showDeal == 5){
			hql.append("where a.typeCode in (");
			hql.append(80).append(",").append(90);
			hql.append(",").append(95).append(",").append(70);
			hql.append(",").append(99);
			hql.append(",").append(55);
			hql.append(") ");
		}
		if(showDeal != null && showDeal == 6){
			hql.append("where a.typeCode in (");
			hql.append(10).append(",").append(20);
			hql.append(",").append(30);
			hql.append(") ");
		}else if(showDeal == null){
			hql.append("where a.typeCode <>0 and a.typeCode <>21 ");
		}
		hql.append("order by a.showIndex");
		return queryMap(hql.toString());
	}
	
	/***
	 * 查询业务列表
	 * batch 1-批次支付主页，其他位空
	 */
	public List<Map> queryBusiInfo(QueryBean queryBean){
		StringBuffer hql = new StringBuffer();
		hql.append("select ");
		hql.append("a.busiUUID,a.busiCode,a.busiName,a.parentCode ");
		hql.append("from sys_busi_info a ");
		hql.append("where a.corpCode=:corpCode and a.statusCode=1 ");
		hql.append(" and a.showFlag=1 ");
		// The limits are cleared before any are added, so named parameters left from earlier use
		// of the same bean are not bound into this query.
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		// 是否批量支付
		String batchFlag = (String)queryBean.getParam("batch");
		// Only batch="1" restricts the list, to business codes '1', '2' and '3'. Any other
		// non-empty value is ignored.
		if(CheckUtil.isNotEmpty(batchFlag)){
			if("1".equals(batchFlag)){
				hql.append(" and a.busiCode in ('1','2','3' ) ");
			}
		}
		String busiName = (String)queryBean.getParam("busiName");
		// The English aliases payment, summary, salary and receive, in any letter case, are turned
		// into the stored Chinese business names. Any other text is matched against busiName
		// exactly as given.
		if(CheckUtil.isNotEmpty(busiName)){
			if(busiName.equalsIgnoreCase("payment")){
				busiName = "转账支付";
			}else if(busiName.equalsIgnoreCase("summary")){
				busiName = "员工报销";
			}else if(busiName.equalsIgnoreCase("salary")){
				busiName = "员工工资";
			}else if(busiName.equalsIgnoreCase("receive")){
				busiName = "主动收款";
			}
			hql.append("and a.busiName=:busiName ");
			queryBean.addLimit("busiName", busiName);
		}
		hql.append("order by a.showIndex");
		// The built string is stored on the bean, and query(queryBean) runs it with the limits
		// added above. The bean keeps both after the call returns.
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	
	/***
	 * 根据父业务编号 查询列表
	 */
	public List<Map> queryBusiInfoByParentCode(QueryBean queryBean,String parentCode){
		StringBuffer hql = new StringBuffer();
		hql.append("select ");
		hql.append("a.busiUUID,a.busiCode,a.busiName,a.parentCode ");
		hql.append("from sys_busi_info a ");
		hql.append("where a.corpCode=:corpCode and a.statusCode=1 ");
		// The parentCode argument, not a bean param, selects the children. Only active businesses
		// of the bean's corp are returned.
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		hql.append("and a.parentCode=:parentCode ");
		queryBean.addLimit("parentCode", parentCode);
		hql.append("order by a.showIndex");
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	/***
	 * 与管理单元ID 关联查询业务
	 */
	public List<Map> queryUnitBusiInfo(QueryBean queryBean){
		StringBuffer hql = new StringBuffer();
		queryBean.clearLimit();
		hql.append("select ");
		hql.append("a.busiUUID,a.busiCode,a.busiName,a.parentCode ");
		hql.append("from sys_busi_info a ");
		hql.append("where a.corpCode=:corpCode ");
		// The outer parenthesis is opened here and closed after the optional holdFlag branch. This
		// gives "and ( busiCode in (...) or a.holdFlag=1 )", so the OR cannot escape the corp
		// filter.
		hql.append("and ( a.busiCode in (");
		hql.append("select sbu.busiCode from sys_busi_unit sbu ");
		hql.append("left join sys_unit_info sui on sbu.corpCode=sui.corpCode and sbu.unitCode=sui.unitCode ");
		hql.append("where sbu.corpCode=:corpCode ");
		String uId = (String)queryBean.getParam("unitUUID");
		String uCode = (String)queryBean.getParam("unitCode");
		// 两个值都有的情况下，首选ID; 都空-返回null
		if(CheckUtil.isEmpty(uId) && CheckUtil.isEmpty(uCode))	return null;
		// A uId that is present is used unless it is the literal text "null", which falls through
		// to filtering by unitCode.
		if(CheckUtil.isNotEmpty(uId) && !"null".equals(uId)){
			hql.append(" and sui.unitUUID=:unitUUID ");
			queryBean.addLimit("unitUUID", CheckUtil.getInteger(uId));
		}else{
			hql.append(" and sui.unitCode=:unitCode ");
			queryBean.addLimit("unitCode", uCode);
		}
		String queryAll = (String)queryBean.getParam("queryAll");
		// queryAll removes both status filters: the one on the unit-business link here and the one
		// on the business row after the subquery.
		if(CheckUtil.isEmpty(queryAll)) hql.append("and sbu.statusCode=1 ");
		hql.append(") ");
		String showSysFlag = (String)queryBean.getParam("showSysFlag");
		// When showSysFlag is set, businesses with holdFlag=1 are included even if they are not
		// linked to the unit.
		if(CheckUtil.isNotEmpty(showSysFlag)) hql.append(" or a.holdFlag=1 ");
		hql.append(") ");
		if(CheckUtil.isEmpty(queryAll)) hql.append("and a.statusCode=1 ");
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		hql.append("order by a.showIndex");
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	/***
	 * 按管理单元查询账户列表
	 * @param queryBean
	 * @return 账户主键、账户编号、账户名称
	 */
	public List<Map> queryAccountInfoList(QueryBean queryBean) {
		String oper = (String)queryBean.getParam("oper");
		// A missing or non-numeric unitUUID makes CheckUtil.getInteger's result null, and the
		// method returns null. This happens even when relationFlag would otherwise ignore the
		// unit.
		Integer unitUUID = CheckUtil.getInteger((String)queryBean.getParam("unitUUID"));
		if(unitUUID==null) return null;
		StringBuffer sql = new StringBuffer();
		sql.append("select a.accountUUID,a.accountCode,a.accountName,a.paymentFlag from bus_account_info a ");
		sql.append("left join sys_unit_info b on a.corpCode=b.corpCode and a.unitCode=b.unitCode ");
		sql.append("where a.corpCode=? ");
		// oper=1 时只查询渠道为9102的账户
		if (oper!=null&&oper.equals("1")){
		sql.append("and a.canalcode=9102");
		}
		String additionFlag = (String)queryBean.getParam("additionFlag");
		// Without additionFlag, accounts with accountRevenue 0 are excluded.
		if(CheckUtil.isEmpty(additionFlag)) sql.append(" and a.accountRevenue <>0 ");
		String allBank = (String)queryBean.getParam("allBank");
		// Unless allBank is set, accounts are filtered on directBank, which defaults to 1. The
		// value is appended as the Integer from CheckUtil.getInteger, not as a placeholder.
		if(CheckUtil.isEmpty(allBank)){
			String directBank = (String)queryBean.getParam("directBank");
			if(CheckUtil.isEmpty(directBank)) directBank="1";
			sql.append(" and a.directBank= ").append(CheckUtil.getInteger(directBank));
		}
		String relationFlag = (String)queryBean.getParam("relationFlag");
		// relationFlag swaps the single unit filter for all units linked to the user. That changes
		// the placeholders from one (unitUUID) to two (corp, user).
		if(CheckUtil.isNotEmpty(relationFlag)) sql.append(" and b.unitCode in(SELECT suu.unitCode from sys_user_unit suu where suu.corpCode=? and suu.userCode=?)");
		else sql.append(" and b.unitUUID=? ");
		String bankType = (String)queryBean.getParam("bankType");
		if(CheckUtil.isNotEmpty(bankType)) sql.append(" and a.bankType=? ");
		sql.append(" and a.accountCode in (");
		sql.append("select sua.accountCode from sys_user_account sua where sua.corpCode=? and sua.userCode=? and sua.authMark=1");
		sql.append(") and a.statusCode=1 ");
		sql.append("order by a.showIndex ");
		// Four argument lists cover the relationFlag and bankType combinations, each in
		// placeholder order. Both set gives corp, corp, user, bankType, corp, user. Neither set
		// gives corp, unitUUID, corp, user.
		if(CheckUtil.isNotEmpty(relationFlag) && CheckUtil.isNotEmpty(bankType)) return queryMap(sql.toString(), queryBean.getCorpCode(), queryBean.getCorpCode(), queryBean.getUserCode(), bankType, queryBean.getCorpCode(), queryBean.getUserCode());
		if(CheckUtil.isNotEmpty(relationFlag)) return queryMap(sql.toString(), queryBean.getCorpCode(), queryBean.getCorpCode(), queryBean.getUserCode(), queryBean.getCorpCode(), queryBean.getUserCode());
		if(CheckUtil.isNotEmpty(bankType)) return queryMap(sql.toString(), queryBean.getCorpCode(), unitUUID, bankType, queryBean.getCorpCode(), queryBean.getUserCode());
		return queryMap(sql.toString(), queryBean.getCorpCode(), unitUUID, queryBean.getCorpCode(), queryBean.getUserCode());
	}
	
	/***
	 * 按管理单元模糊查询账户列表(可修改账户编号参数)
	 * @param queryBean
	 * @return 账户主键、账户编号、账户名称
	 */
	public List<Map> queryFuzzyAccountInfoList(QueryBean queryBean) {
		Integer unitUUID = CheckUtil.getInteger((String)queryBean.getParam("unitUUID"));
		if(unitUUID==null) return null;
		// Unlike queryAccountInfoList, parameters are collected in paramList as each fragment is
		// appended, so every combination of flags binds in order without separate argument lists.
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(queryBean.getCorpCode());
		StringBuffer sql = new StringBuffer();
		sql.append("select a.accountUUID,a.accountCode,a.accountName,a.paymentFlag from bus_account_info a ");
		sql.append("left join sys_unit_info b on a.corpCode=b.corpCode and a.unitCode=b.unitCode ");
		sql.append("where a.corpCode=? ");
		String additionFlag = (String)queryBean.getParam("additionFlag");
		if(CheckUtil.isEmpty(additionFlag)) sql.append(" and a.accountRevenue <>0 ");
		String allBank = (String)queryBean.getParam("allBank");
		if(CheckUtil.isEmpty(allBank)){
			String directBank = (String)queryBean.getParam("directBank");
			if(CheckUtil.isEmpty(directBank)) directBank="1";
			sql.append(" and a.directBank= ").append(CheckUtil.getInteger(directBank));
		}
		String relationFlag = (String)queryBean.getParam("relationFlag");
		if(CheckUtil.isNotEmpty(relationFlag)){
			sql.append(" and b.unitCode in(SELECT suu.unitCode from sys_user_unit suu where suu.corpCode=? and suu.userCode=?)");
			paramList.add(queryBean.getCorpCode());
			paramList.add(queryBean.getUserCode());
		}else{
			sql.append(" and b.unitUUID=? ");
			paramList.add(unitUUID);
		}
		String bankType = (String)queryBean.getParam("bankType");
		if(CheckUtil.isNotEmpty(bankType)){
			sql.append(" and a.bankType=? ");
			paramList.add(bankType);
		}
		// A non-empty accountCode narrows the results by substring. For example, "123" binds
		// "%123%".
		String accountCode = (String)queryBean.getParam("accountCode");
		if(CheckUtil.isNotEmpty(accountCode)){
			sql.append(" and a.accountCode like ? ");
			paramList.add("%"+accountCode+"%");
		}
		sql.append(" and a.accountCode in (");
		sql.append("select sua.accountCode from sys_user_account sua where sua.corpCode=? and sua.userCode=? and sua.authMark=1");
		sql.append(") and a.statusCode=1 ");
		sql.append("order by a.showIndex ");
		// The last two values belong to the authorization subquery, which is always appended last.
		paramList.add(queryBean.getCorpCode());
		paramList.add(queryBean.getUserCode());
		return queryMap(sql.toString(), paramList.toArray());
	}

	/**
	 * 查询内部银行账户
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryInternalBankAccList(QueryBean queryBean){
		List<Object> paramList = new ArrayList<Object>();
		// The parameter order is the corp code, then the optional unitUUID, then the corp and user
		// for the authorization subquery.
		paramList.add(queryBean.getCorpCode());
		StringBuffer sql = new StringBuffer();
		sql.append("select a.accountUUID,a.accountCode,a.accountName from bus_account_info a ");
		sql.append(" left join sys_unit_info s on s.unitCode = a.unitCode ");
		sql.append(" where a.corpCode=? ");
		// String.valueOf turns a missing unitUUID into the text "null" before conversion. The unit
		// filter is added only when the converted value is non-empty.
		Integer unitUUID = CheckUtil.getInteger(String.valueOf(queryBean.getParam("unitUUID")));
		if(CheckUtil.isNotEmpty(unitUUID)) {
			paramList.add(unitUUID);
			sql.append(" and s.unitUUID =? ");
		}
		// Bank accounts that already appear as bankAccount in bus_account_associated for the same
		// corp are left out.
		sql.append(" and not exists(select 1 from bus_account_associated b where b.corpCode = a.corpCode and b.bankAccount = a.accountCode) ");
		paramList.add(queryBean.getCorpCode());
		paramList.add(queryBean.getUserCode());
		sql.append(" and a.accountCode in (");
		sql.append("select sua.accountCode from sys_user_account sua where sua.corpCode=? and sua.userCode=?");
		sql.append(") and a.statusCode=1 ");
		sql.append("order by a.showIndex ");
		return queryMap(sql.toString(), paramList.toArray());
	}
	/***
	 * 查询用户有权使用的账户清单
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryBankAccountList(QueryBean queryBean) {
		StringBuffer sql = new StringBuffer();
		sql.append("select a.accountUUID,a.accountCode,a.accountName from bus_account_info a ");
		sql.append("where a.corpCode=? and a.accountCode in (");
		sql.append("select sua.accountCode from sys_user_account sua where sua.corpCode=? and sua.userCode=?");
		sql.append(") and a.statusCode=1 ");
		String depositCode = (String)queryBean.getParam("depositCode");
		if(CheckUtil.isNotEmpty(depositCode)) sql.append("and a.depositCode=? ");
		sql.append("order by a.showIndex ");
		// depositCode adds a fourth placeholder, so the matching four-argument call is used only
		// when it is non-empty.
		if(CheckUtil.isNotEmpty(depositCode)) return queryMap(sql.toString(), queryBean.getCorpCode(), queryBean.getCorpCode(), queryBean.getUserCode(), depositCode);
		return queryMap(sql.toString(), queryBean.getCorpCode(), queryBean.getCorpCode(), queryBean.getUserCode());
	}
	
	/***
	 * 按账户主键，查询账户详情
	 * @param corpCode 单位编号
	 * @param accountUUID 账户主键
	 * @return 账户名称、存款、渠道、币种主键；
	 */
	public Map<String,Object> queryAccountDetail(String corpCode,Integer accountUUID){
		StringBuffer sql = new StringBuffer();
		sql.append("select a.accountName,a.depositName,a.canalCode,b.canalName,c.currencyUUID ");
		sql.append("from bus_account_info a ");
		sql.append("left join sys_canal_info b on a.canalCode=b.canalCode ");
		sql.append("left join sys_currency_info c on a.corpCode=c.corpCode and a.currencyCode=c.currencyCode ");
		sql.append("where a.corpCode=? and a.accountUUID=? and a.statusCode=1 ");
		// Only an active account matches. getMap returns null when none does.
		return getMap(sql.toString(), corpCode, accountUUID);
	}
	/***
	 * 拨款时,弹出出款账户对应的经办单位,账户名称,渠道
	 * @param corpCode 单位编号
	 * @param accountUUID 账户ID
	 * @return
	 */
	public Map<String,Object> queryAccountPayment(String corpCode,Integer accountUUID){
		StringBuffer sql = new StringBuffer();
		sql.append("select a.accountCode,a.accountName,a.depositName,a.bankType,a.canalCode,a.directBank,a.statusCode,b.canalName,c.currencyUUID,c.chineseName currencyName,");
		sql.append("d1.areaUUID provinceUUID,d1.areaName provinceName,d2.areaUUID cityUUID,d2.areaName cityName ");
		sql.append("from bus_account_info a ");
		sql.append("left join sys_canal_info b on a.canalCode=b.canalCode ");
		sql.append("left join sys_currency_info c on a.corpCode=c.corpCode and a.currencyCode=c.currencyCode ");
		sql.append("left join sys_area_info d1 on a.corpCode=d1.corpCode and a.provinceCode=d1.areaCode ");
		sql.append("left join sys_area_info d2 on a.corpCode=d2.corpCode and a.cityCode=d2.areaCode ");
		sql.append("where a.corpCode=? and a.accountUUID=? ");
		// No status filter is applied here, so inactive accounts still return their details with
		// their statusCode.
		Map<String,Object> resultMap = getMap(sql.toString(), corpCode, accountUUID);
		/*
		 * 查询银行当期余额
		 */
		if(resultMap != null){
			// Both balance lookups need the account code from the first row, so they run only
			// after it has been found.
			String accountCode = (String)resultMap.get("accountCode");
			Double accountBalance = null;
			StringBuffer sql1 = new StringBuffer();
			sql1.append("select a.query_time tradeTime,a.avail_bal tradeMoney ");
			sql1.append("from bis_acc_bal a where a.im_cust_no=? ");
			// The correlated subquery keeps only the row with the latest query_time for the same
			// customer number and account. The customer number is bound to the corp code.
			sql1.append("and a.query_time = (select max(b.query_time) from bis_acc_bal b where a.im_cust_no=b.im_cust_no and a.bank_acc = b.bank_acc ) ");
			sql1.append("and a.bank_acc=?");
			Map<String,Object> resultMap1 = getMap(sql1.toString(), corpCode, accountCode);
			if(resultMap1!=null){
				accountBalance = EntityUtil.getMoney(resultMap1.get("tradeMoney"));
			}
			// A missing balance row, or a value EntityUtil.getMoney cannot convert, becomes 0.
			// Callers always get a number under accountBalance.
			if(accountBalance==null) accountBalance=0D;
			resultMap.put("accountBalance", accountBalance);
			/*
			 * 查询关联内部账户余额
			 */	
			Double internalBalance = null;
			StringBuffer sql2 = new StringBuffer();
			sql2.append("select a.tradeTime,a.tradeMoney ");
			sql2.append("from bus_internal_balance a where a.corpCode=? ");
			sql2.append("and a.tradeTime = (select max(b.tradeTime) from bus_internal_balance b where a.corpCode=b.corpCode and a.accountCode = b.accountCode ) ");
			// The internal account is found through bus_account_associated, where this bank
			// account is the bankAccount. Its latest tradeTime row supplies the balance.
			sql2.append("and a.accountCode in (select c.accountCode from bus_account_associated c where c.corpCode=? and c.bankAccount=?)");
			// The corp code fills both the outer filter and the association subquery, followed by
			// the bank account code.
			Map<String,Object> resultMap2 = getMap(sql2.toString(), corpCode, corpCode, accountCode);	
			if(resultMap2!=null){
				internalBalance = EntityUtil.getMoney(resultMap2.get("tradeMoney"));
			}
			// As with accountBalance, an absent internal balance is stored as 0.
			if(internalBalance==null) internalBalance=0D;
			resultMap.put("internalBalance", internalBalance);
		}		
		return resultMap;
	}
	/***
	 * 返回顶级菜单
	 * @param corpCode 单位编号
	 * @return
	 */
	public List<MenuInfo> queryMenuInfoListParent(String corpCode){
		// Top-level menus are the rows whose parentCode equals an empty string.
		String hql = "from sys_menu_info vo where vo.corpCode=? and vo.parentCode='' and vo.statusCode=1 order by vo.showIndex";
		return query(hql, corpCode);
	}
	/**返回角色表**/
	public List<RoleInfo> queryRoleInfoList(String corpCode){
		String hql = "from sys_role_info vo where vo.corpCode=? and vo.statusCode=1 order by vo.showIndex";
		return query(hql, corpCode);
	}
	
	
	/**返回地区表**/
	public List<AreaInfo> queryAreaInfoList(String corpCode){
		String hql = "from sys_area_info vo where vo.corpCode=? and vo.statusCode=1 order by vo.showIndex";
		return query(hql, corpCode);
	}
	
	/**返回省份表**/
	public List<AreaInfo> queryProvinceInfoList(String corpCode){
		// Provinces are the active areas with parentCode '0', ordered by areaCode instead of
		// showIndex.
		String hql = "from sys_area_info vo where vo.corpCode=? and vo.statusCode=1 and vo.parentCode='0' order by vo.areaCode";
		return query(hql, corpCode);
	}
	/***银行信息表**/
	public List<BankInfo> queryBankInfoList(String corpCode){
		String hql = "from sys_bank_info vo where vo.corpCode=? and vo.statusCode=1 order by vo.showIndex";
		return query(hql, corpCode);
	}
	
	/**基础业务表**/
	public List<BusiInfo> queryBusiInfoList(String corpCode){
		String hql = "from sys_busi_info vo where vo.corpCode=? and vo.statusCode=1 order by vo.showIndex";
		return query(hql, corpCode);
	}
	
	/**
	 * 账户信息查询列表(带账户所在的法人和公司的信息)
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryAccountInfo(QueryBean queryBean) {
		StringBuffer sb = new StringBuffer();
		// The limits are cleared first because only the named parameters bound below should apply.
		queryBean.clearLimit();
		sb.append("SELECT a.accountUUID,a.accountCode,a.accountName,a.paymentFlag from bus_account_info a ");
		sb.append(" INNER JOIN sys_unit_info b ON(a.corpCode=b.corpCode and a.unitCode=b.unitCode) ");
		sb.append(" where  b.unitUUID=:unitUUID and a.statusCode=1 and a.directBank=1 and a.corpCode=:corpCode ");
		// showAll 为空时才追加归集关系和银行类型的过滤
		String showAll = String.valueOf(queryBean.getParam("showAll"));
		// String.valueOf makes a missing showAll equal to "null", so that text is treated the same
		// as empty. In that case the relation and bankType filters apply.
		if(CheckUtil.isEmpty(showAll) || showAll.equals("null")){
			// With no accountUUID, accounts already used on either side of any collection relation
			// are excluded. With an accountUUID, only that account is returned, even if it is in a
			// relation.
			String accountUUID = (String)queryBean.getParam("accountUUID");
			// 如果选择成功就不再过滤
			if(CheckUtil.isEmpty(accountUUID)){
				sb.append(" and a.accountCode not IN");
				sb.append("( ");
				sb.append(" SELECT b.relationAccount from bus_collect_relation b where b.corpCode=:corpCode ");
				sb.append(" union ");
				sb.append(" SELECT b.collectAccount from bus_collect_relation b where b.corpCode=:corpCode  ");
				sb.append(") ");
			}else{
				sb.append(" and a.accountUUID=:accountUUID");
				queryBean.addLimit("accountUUID", CheckUtil.getInteger(accountUUID));
			}
			String bankType = (String)queryBean.getParam("bankType");
			if(CheckUtil.isNotEmpty(bankType)){
				sb.append(" and a.bankType =:bankType");
				queryBean.addLimit("bankType", bankType);
			}
		}
		sb.append(" and a.accountCode in (");
		sb.append("SELECT sua.accountCode FROM sys_user_account sua WHERE");
		sb.append(" sua.corpCode=:corpCode ");
		sb.append(" AND sua.userCode=:userCode ");
		// A non-empty queryFlag additionally requires authMark=1 on the user's account link.
		String queryFlag=CheckUtil.getStringEmpty(queryBean.getParam("queryFlag"));
		if(CheckUtil.isNotEmpty(queryFlag)){
			sb.append(" and sua.authMark=1 ");
		}
		sb.append(" )");
		
		// 拼接参数
		queryBean.addLimit("unitUUID", CheckUtil.getInteger((String)queryBean.getParam("collectUnitUUID")));
		// The unitUUID bound above comes from the collectUnitUUID param, not from unitUUID.
		// corpCode and userCode are bound once and reused by every :corpCode and :userCode in the
		// string.
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		queryBean.addLimit("userCode", queryBean.getUserCode());
		queryBean.setQuery(sb.toString());
		return query(queryBean);
	}
	/**
	 * 根据某个账户查询改账户关联的归集出账账户
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryRelationAccount(QueryBean queryBean) {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ai.accountUUID,ai.accountCode,ai.accountName ");
		sb.append(" from bus_account_info ai where ai.statusCode=1 and ai.directBank=1 ");
		// Candidates exclude the collect account itself and any account already in a relation. The
		// remaining accounts can be attached to it.
		sb.append(" and ai.accountUUID<>:accountUUID ");
		sb.append(" and ai.corpCode=:corpCode and ai.accountCode not IN");
		sb.append("( ");
		sb.append(" SELECT b.relationAccount from bus_collect_relation b where b.corpCode=:corpCode  ");
		sb.append(" union ");
		sb.append(" SELECT b.collectAccount from bus_collect_relation b where b.corpCode=:corpCode  ");
		sb.append(") ");
		sb.append(" and ai.accountCode in (SELECT sua.accountCode FROM sys_user_account sua WHERE sua.authMark=1 and sua.corpCode=:corpCode AND sua.userCode=:userCode) ");
		// The account ID comes from collectAccountUUID. It is used both as the excluded ID and to
		// load the entity below.
		Integer accountUUID = CheckUtil.getInteger((String)queryBean.getParam("collectAccountUUID"));
		// 拼接参数
		queryBean.addLimit("accountUUID", accountUUID);
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		AccountInfo ai = getEntity(AccountInfo.class, accountUUID);
		// If the collect account entity does not exist, EntityLostException is thrown before any
		// query is set or run.
		if(ai==null) throw new EntityLostException();
		queryBean.addLimit("userCode", queryBean.getUserCode());
		queryBean.setQuery(sb.toString());
		return query(queryBean);
	}
	/**查询归集主账户列表**/
	public List<Map> queryPolicyCollectAccountMap(QueryBean queryBean) {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT a.collectAccount \"collectAccount\",b.accountUUID \"accountUUID\",b.accountName from bus_collect_relation a ");
		sb.append(" INNER JOIN bus_account_info b  ON (a.corpCode=b.corpCode and a.collectAccount=b.accountCode) ");
		sb.append(" where b.statusCode=1 ");
		// Currency filtering applies only when queryFlag is exactly "1". String.valueOf turns a
		// missing currencyCode into the text "null".
		if(String.valueOf(queryBean.getParam("queryFlag")).equals("1")) {
			sb.append(" and b.currencyCode=:currencyCode");
			queryBean.addLimit("currencyCode", String.valueOf(queryBean.getParam("currencyCode")));
		}	
		sb.append(" and a.collectAccount in (SELECT sua.accountCode FROM sys_user_account sua WHERE sua.corpCode=:corpCode AND sua.userCode=:userCode) ");
		// GROUP BY collapses the rows that one collect account gets from having several relations,
		// so each collect account is listed once.
		sb.append(" and a.corpCode=:corpCode GROUP BY a.collectAccount,b.accountUUID,b.accountName ");
		queryBean.addLimit("userCode", queryBean.getUserCode());
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		queryBean.setQuery(sb.toString());
		return query(queryBean);
	}
	/**归集主账户列表**/
	public List<Map> queryCollectAccountMap(QueryBean queryBean) {
		StringBuffer sb = new StringBuffer();
		String uId = (String) queryBean.getParam("unitUUID");
		if (CheckUtil.isEmpty(uId)) return null;
		// Integer.parseInt throws NumberFormatException for a non-numeric unitUUID. An empty one
		// already returned null above.
		Integer unitUUID=Integer.parseInt(uId);
		sb.append("SELECT a.collectAccount collectAccount,b.accountUUID accountUUID,b.paymentFlag from bus_collect_relation a ");
		sb.append(" INNER JOIN accandunitinfoview b  ON (a.corpCode=b.corpCode and a.collectAccount=b.accountCode) ");
		sb.append(" where  b.unitUUID=:unitUUID ");
		sb.append("  and b.statusCode=1 and b.directBank=1");
		// 拼接参数
		queryBean.addLimit("unitUUID", unitUUID);
		sb.append(" and a.collectAccount in (");
		sb.append("SELECT sua.accountCode FROM sys_user_account sua WHERE");
		sb.append(" sua.corpCode=:corpCode ");
		sb.append(" AND sua.userCode=:userCode ");
		sb.append(" and sua.authMark=1) ");
		// Grouping removes duplicates produced by several relation rows per collect account. The
		// rows come from the accandunitinfoview view, filtered to the given unit.
		sb.append(" and a.corpCode=:corpCode GROUP BY a.collectAccount,b.accountUUID,b.paymentFlag ");
		queryBean.addLimit("userCode", queryBean.getUserCode());
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		queryBean.setQuery(sb.toString());
		return query(queryBean);
	}
	/**根据归集主账户账查询归集主账户关联账户列表**/
	public List<Map> queryPolicyRelationAccountMap(QueryBean queryBean) {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT a.relationAccount \"relationAccount\",b.accountUUID \"accountUUID\",b.accountName from bus_collect_relation a ");
		sb.append(" INNER JOIN bus_account_info b ON(a.corpCode=b.corpCode and a.relationAccount=b.accountCode) ");
		sb.append(" where  b.statusCode=1 and a.corpCode=:corpCode ");
		// This branch leaves out relation accounts that already have a gather-policy row under the
		// same collect account.
		if(CheckUtil.isEmpty(String.valueOf(queryBean.getParam("queryFlag")))) {
			sb.append(" and a.relationAccount not in (SELECT c.bank_acc from bis_acc_gather_policy c WHERE c.parent_acc=:collectAccount) ");
		}
		// queryFlag "1" restricts relation accounts to the given currencyCode, as in
		// queryPolicyCollectAccountMap.
		if(String.valueOf(queryBean.getParam("queryFlag")).equals("1")) {
			sb.append(" and b.currencyCode=:currencyCode");
			queryBean.addLimit("currencyCode", String.valueOf(queryBean.getParam("currencyCode")));
		}
		sb.append(" and a.relationAccount in (SELECT sua.accountCode FROM sys_user_account sua WHERE sua.corpCode=:corpCode AND sua.userCode=:userCode) ");
		sb.append(" and a.collectAccount=:collectAccount");
		queryBean.addLimit("userCode", queryBean.getUserCode());
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		queryBean.addLimit("collectAccount", queryBean.getParam("collectAccount"));
		queryBean.setQuery(sb.toString());
		return query(queryBean);
	}
	
	/***
	 * 执行归集账户在新增或修改时查询单位信息
	 * @param queryBean 必填：单位编号、账户主键、用户编号
	 * @return
	 */
	public Map<String,Object> queryCollectAccountDetail(QueryBean queryBean){
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT a.accountName,a.depositName,a.canalCode");
		sql.append(",a.provCode,a.provName,a.cityCode,a.cityName");
		sql.append(",a.depositCode,a.currencyCode,a.currencyName");
		sql.append(",a.currencyFlag,a.bankType");
		sql.append(" from v_accInfo_AreaInfo a where a.corpCode=? and a.accountUUID=? and a.userCode=?");
		// The corp code, accountUUID param and user code are bound in that order. The view row is
		// per user, so the user code must match for any result.
		return getMap(sql.toString(), queryBean.getCorpCode(), queryBean.getParam("accountUUID"), queryBean.getUserCode());
	}
	
	/***
	 * 查询归集账户及关联账户当天的即期余额数据
	 * @return
	 */
	public List<Map> queryCollectCurBal(QueryBean queryBean){
		StringBuffer sql = new StringBuffer();
		sql.append("select e.BANK_ACC accountCode,e.AVAIL_BAL usableMoney,e.CUR_BAL remainMoney from bis_acc_bal e ");
		// The two time bounds come from DateUtil.getBeginDate() and getEndDate(), and the customer
		// number is bound to the corp code.
		sql.append(" where e.IM_CUST_NO=? and e.query_time>=? and e.query_time<=? ");
		sql.append(" and e.BANK_ACC=? ");
		// Rows are returned newest first, so the first row holds the latest balance in the window.
		sql.append(" order by e.query_time DESC"); // 倒序排列
		return queryMap(sql.toString(), queryBean.getCorpCode(), DateUtil.getBeginDate(), DateUtil.getEndDate(), queryBean.getParam("accountCode"));
	}
	
	/***
	 * 执行归集账户在查询用详情页面信息时查询单位信息
	 * @param queryBean 必填：归集账户编号、单位编号
	 * @return
	 */
	public List<Map> queryRelationAccountAllDetail(QueryBean queryBean){
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT a.relationAccount,b.accountName relationName,b.depositName relationBank,b.unitName relationUnitName");
		sb.append(",b.provCode relationProvince,b.provName relationProvinceName,b.cityCode relationCity,b.cityName relationCityName");
		sb.append(",b.depositCode relationDepositCode,b.currencyCode relationCurrencyCode,b.currencyName relationCurrencyName,b.canalCode relationCanalCode");
		sb.append(",b.currencyFlag relationCurrencyFlag,b.bankType relationBankType ");
		sb.append(" from bus_collect_relation a");
		sb.append(" LEFT JOIN v_accInfo_AreaInfo b ON(a.corpCode=b.corpCode and a.relationAccount=b.accountCode)");
		sb.append(" where a.corpCode=:corpCode and a.collectAccount=:collectAccount and b.userCode=:userCode");
		// 拼接参数
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		queryBean.addLimit("collectAccount", queryBean.getParam("collectAccount"));
		queryBean.addLimit("userCode", queryBean.getUserCode());
		queryBean.setQuery(sb.toString());
		return query(queryBean);
	}
	
	/***
	 * 查询归集账户及关联账户当天的即期余额数据
	 * @return
	 */
	public List<Map> queryRelationCurBal(QueryBean queryBean){
		StringBuffer sql = new StringBuffer();
		sql.append("select e.BANK_ACC accountCode,e.AVAIL_BAL usableMoney,e.CUR_BAL remainMoney from bis_acc_bal e ");
		sql.append(" where e.IM_CUST_NO=? and e.query_time>=? and e.query_time<=? ");
		// EXISTS keeps only balance rows whose account is a relation account of the given collect
		// account.
		sql.append(" and EXISTS(").append("select relationAccount from bus_collect_relation b where b.collectAccount=? and b.relationAccount=e.BANK_ACC").append(")");
		return queryMap(sql.toString(), queryBean.getCorpCode(), DateUtil.getBeginDate(), DateUtil.getEndDate(), queryBean.getParam("collectAccount"));
	}
	
	/***
	 * 查询自动状态
	 */
	public List<Map> queryBillStatusAutoList(Integer showDeal){
		StringBuffer hql = new StringBuffer();
		// The showDeal argument does not affect the query; every auto status is returned in
		// showIndex order.
		hql.append("select a.typeCode,a.typeName from init_bill_status_auto a ");
		hql.append("order by a.showIndex");
		return queryMap(hql.toString());
	}
	
	public TooltipInfo queryTooltipInfo(QueryBean queryBean) {
		// The tooltipKey param is used as the entity's identifier. getEntity returns the
		// TooltipInfo for that key.
		String key = (String)queryBean.getParam("tooltipKey");
		return getEntity(TooltipInfo.class,key);
	}
	
	/**
	 * 查询平台银行信息表
	 * @param queryBean 银行代码
	 * @return 
	 */
	public List<Map> queryPlatCorpInfo(QueryBean queryBean){
		// The limits are reset so only bankCode and platFlag can bind.
		queryBean.clearLimit();
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT a.* ");
		sb.append(" from plat_corp_info a ");
		sb.append(" where 1=1 ");
		// The bean's corpCode param, not getCorpCode(), drives a substring match. For example,
		// "01" binds "%01%".
		String bankCode = (String)queryBean.getParam("corpCode");
		if(CheckUtil.isNotEmpty(bankCode)){
			sb.append(" and a.corpCode like :bankCode ");
			queryBean.addLimit("bankCode", "%" + bankCode + "%");
		}
		String platFlag = String.valueOf(queryBean.getParam("platFlag"));
		// A missing platFlag becomes the text "null" and is skipped. A non-numeric value makes
		// Integer.parseInt throw NumberFormatException.
		if(CheckUtil.isNotEmpty(platFlag) && !"null".equals(platFlag)){
			sb.append(" and a.platFlag=:platFlag ");
			queryBean.addLimit("platFlag", Integer.parseInt(platFlag));
		}
		queryBean.setQuery(sb.toString());
		return query(queryBean);
	}
	
	/**
	 * 查询票据初始化表
	 * @param queryBean
	 * @return 
	 */
	public List<Map> queryTicketInit(QueryBean queryBean){
		StringBuffer hql = new StringBuffer();
		hql.append(" select a.* ");
		hql.append(" from cms_ticket_init a ");
		hql.append(" where 1=1 ");
		// 清空参数
		queryBean.clearLimit();
		// String.valueOf turns missing params into "null" before conversion. The initType and
		// initCode filters are added only when the conversion yields a non-empty value.
		Integer initType = CheckUtil.getInteger(String.valueOf(queryBean.getParam("initType")));
		if(CheckUtil.isNotEmpty(initType)){
			hql.append(" and a.initType =:initType ");
			queryBean.addLimit("initType", initType);
		}
		Integer initCode = CheckUtil.getInteger(String.valueOf(queryBean.getParam("initCode")));
		if(CheckUtil.isNotEmpty(initCode)){
			hql.append(" and a.initCode =:initCode ");
			queryBean.addLimit("initCode", initCode);
		}
		// initName is matched as a substring. All filters are optional, so an empty bean returns
		// every row.
		String initName = (String)queryBean.getParam("initName");
		if(CheckUtil.isNotEmpty(initName)){
			hql.append(" and a.initName like :initName ");
			queryBean.addLimit("initName", "%" + initName + "%");
		}
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	/**
	 * 查询sys_busi_unit和sys_unit_info列表
	 * @param queryBean
	 * @param unitUUID
	 * @return
	 */
	public List<Map> getListBusiCode(QueryBean queryBean,Integer unitUUID) {
		StringBuffer hql = new StringBuffer();
		hql.append("select sbu.busiCode as busiCode from sys_unit_info s,sys_busi_unit sbu");
		hql.append(" where sbu.corpCode = s.corpCode and sbu.unitCode = s.unitCode and sbu.corpCode =:corpCode and sbu.statusCode =1 and s.unitUUID =:unitUUID");
		// The limits are cleared so only corpCode and the unitUUID argument bind. The result is
		// the active business codes linked to that unit.
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		queryBean.addLimit("unitUUID", unitUUID);
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	/**
	 * 根据父节点查询子节点
	 * @param signFlag
	 * @return
	 */
	public List getChildListBusiCode(String signFlag){
		// Children are matched on parentCode alone, with no corp or status filter.
		return query("select sbi.busiCode from sys_busi_info sbi where sbi.parentCode =?", signFlag);
	}
	
	public Map queryOnlyBusiInfo(String corpCode,String busiCode) {
		StringBuffer hql = new StringBuffer();
		hql.append("select a.busiUUID,a.busiCode,a.busiName,a.parentCode from sys_busi_info a");
		hql.append(" where a.corpCode=? and a.busiCode =?");
		// getMap returns one row for the corp and business code, or null if there is none.
		return getMap(hql.toString(), corpCode, busiCode);
	}
	
	/***
	 * 查询地区的父节点编号和子节点编号(根据存款代码对应的收款省市)
	 * @param queryBean 存款代码
	 * @return 父节点编号和子节点编号；
	 */
	@SuppressWarnings("unchecked")
	public List<Map> queryAreaUUIDInfoList(QueryBean queryBean){
		StringBuffer hql = new StringBuffer();
		hql.append("select a.areaUUID as parentUUID,b.areaUUID as childUUID  from sys_area_info a ");
		hql.append("left join sys_area_info b on a.corpCode = b.corpCode ");
		// The self-join pairs area rows of the same corp. Without depositCode, every active pair
		// is returned, which is the cross product of areas within each corp.
		hql.append("where a.statusCode=1 and b.statusCode=1 ");
		// 清空参数
		queryBean.clearLimit();
		String depositCode = (String)queryBean.getParam("depositCode");
		if(CheckUtil.isNotEmpty(depositCode)){
			// With a depositCode, the parent side is fixed to the deposit's receiveProvinceCode
			// and the child side to its receiveCityCode. The result is at most the province and
			// city IDs for that deposit.
			hql.append("and a.areaCode = (select c.receiveProvinceCode from sys_deposit_info c ");
			hql.append("where c.depositCode = :depositCode and c.statusCode = 1) ");
			queryBean.addLimit("depositCode", depositCode);

			hql.append("and b.areaCode = (select c.receiveCityCode from sys_deposit_info c ");
			hql.append("where c.depositCode = :depositCode and c.statusCode = 1) ");
			queryBean.addLimit("depositCode", depositCode);
		}
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	public BankAccount getBankAccount(String corpCode,String accountCode){
		// getMap yields one row or null. A missing row makes the method return null instead of an
		// empty entity.
		Map dataMap = getMap("select * from cms_account_info where corpCode=? and accountCode=?", corpCode,accountCode);
		if(dataMap!=null){
			// Each column is copied by name through EntityUtil.getStringValue into the matching
			// BankAccount setter.
			BankAccount entity = new BankAccount();
			entity.setCorpCode(EntityUtil.getStringValue(dataMap, "corpCode"));
			entity.setUnitCode(EntityUtil.getStringValue(dataMap, "unitCode"));
			entity.setBankType(EntityUtil.getStringValue(dataMap, "bankType"));
			entity.setAccountCode(EntityUtil.getStringValue(dataMap, "accountCode"));
			entity.setAccountName(EntityUtil.getStringValue(dataMap, "accountName"));
			entity.setBankCode(EntityUtil.getStringValue(dataMap, "bankCode"));
			entity.setBankName(EntityUtil.getStringValue(dataMap, "bankName"));
			entity.setCanalCode(EntityUtil.getStringValue(dataMap, "canalCode"));
			entity.setProvCode(EntityUtil.getStringValue(dataMap, "provCode"));
			entity.setProvName(EntityUtil.getStringValue(dataMap, "provName"));
			entity.setCityCode(EntityUtil.getStringValue(dataMap, "cityCode"));
			entity.setCityName(EntityUtil.getStringValue(dataMap, "cityName"));
			entity.setCurrencyCode(EntityUtil.getStringValue(dataMap, "currencyCode"));
			entity.setCurrencyName(EntityUtil.getStringValue(dataMap, "currencyName"));
			entity.setCurrencyFlag(EntityUtil.getStringValue(dataMap, "currencyFlag"));
			return entity;
		}
		return null;
	}
	
	
	
	/**
	 * 根据存款名称查询存款信息
	 * @param depositName
	 * @return
	 */
	public DepositInfo getDepositInfoByDepoName(String depositName){
		String hql = "from sys_deposit_info s where s.depositName = ?";
		List<DepositInfo> list = query(hql, depositName);
		// Only the first match is returned when several deposits share the name. Null is returned
		// when none match.
		if(CheckUtil.isNotEmpty(list)){
			return list.get(0);
		}
		return null;
	}
	
	/**根据账户UUID查询关联的内部账户代码**/
	public Map<String,Object> queryInternalCode(Integer accountUUID,String corpCode){
		StringBuffer hql = new StringBuffer();
		hql.append("select a.accountCode  from bus_account_associated a where a.bankAccount = (");
		hql.append(" select b.accountCode from bus_account_info b where b.accountUUID = ? and b.corpCode = ?) and a.corpCode = ?");
		// The subquery turns the account UUID into its code, and the outer query finds the
		// associated internal account code. The corp code is bound twice, for the inner and outer
		// filters.
		Map<String,Object> resultMap = getMap(hql.toString(), accountUUID, corpCode, corpCode);
		return resultMap;
	}
	
	/**根据uuid获得code**/
	public Map<String,Object> queryUnitCode(String corpCode,String unitUUID){
		StringBuffer sql = new StringBuffer();
		// unitUUID is bound as the String it was given, and getMap returns the single unitCode row
		// or null.
		sql.append("select unitCode from sys_unit_info where corpCode = ? and unitUUID = ?");
		return getMap(sql.toString(), corpCode, unitUUID);
	}
	
	/**
	 * 判断是否存在数据表头表的数据
	 * @param linkCode
	 * @return
	 */
	public boolean isGridHeaderExists(String linkCode){
		String sql = "select count(*) from sys_grid_info where linkCode =?";
		int count = countSQL(sql, linkCode);
		// Any count above zero means at least one grid row exists for the linkCode.
		if(count==0)
			return false;
		return true;
	}
	
	/**
	 * sys_grid_info表中根据linkCode获得数据
	 * @param linkCode
	 */
	public GridHeaderInfo getGridHeaderInfoByLinkCode(String linkCode){
		// linkCode is used as the GridHeaderInfo identifier. A missing entity gives null, and
		// anything else is cast to GridHeaderInfo.
		Object object = getEntity(GridHeaderInfo.class, linkCode);
		if(object == null)
			return null;
		GridHeaderInfo gridHeaderInfo = (GridHeaderInfo)object;
		return gridHeaderInfo;
	}
	
	/**
	 * 获取sys_grid_info表格中当前用户的数据表头信息
	 * @return
	 */
	public List<GridHeaderInfo> getAllGridHeaderInfo(String corpCode,String userCode){
		// All grid header rows saved for this corp and user are returned.
		String hql = "from sys_grid_info where corpCode = ? and userCode = ?";
		return query(hql, corpCode, userCode);
	}
	
	/**
	 * 账户信息查询列表(在选择授权付款方账户之后,要选择账户的被授权方-同步账户信息)
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryAccountInfoListByAuthorized(QueryBean queryBean) {
		StringBuffer sql = new StringBuffer();
		// A missing or empty unitUUID returns null before any SQL is built.
		if(queryBean.getParam("unitUUID")==null || "".equals(queryBean.getParam("unitUUID"))) return null;
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(queryBean.getCorpCode());
		paramList.add(queryBean.getUserCode());
		paramList.add(queryBean.getCorpCode());
		// unitUUID may hold several comma-separated IDs. One "?" is generated per ID for each IN
		// list, so the count of placeholders matches the count of IDs.
		String[] unitIds = queryBean.getParam("unitUUID").toString().split(",");
		StringBuffer inList = new StringBuffer();
		for(int i=0;i<unitIds.length;i++){
			if(i>0) inList.append(",");
			inList.append("?");
			paramList.add(unitIds[i].trim());
		}
		sql.append("select a.accountUUID,a.accountCode,a.accountName,a.paymentFlag from bus_account_info a ");
		// Accounts must be authorized to the user with authMark=1, must not belong to the given
		// units, and must be linked to those units through sys_unit_account.
		sql.append("where a.corpCode=? and a.accountCode in(select t1.accountCode from sys_user_account t1 where t1.authMark = 1 and t1.userCode=? and t1.corpCode=?) and a.unitCode not in (select sui.unitCode from sys_unit_info sui where sui.unitUUID in("+inList.toString()+")) ");
		sql.append("and a.accountCode in(select t1.accountCode from sys_unit_account t1 where exists(select sui.unitCode from sys_unit_info sui where sui.unitCode=t1.UNITCODE AND sui.unitUUID in("+inList.toString()+")) and t1.corpCode=?) ");
		String additionFlag = (String)queryBean.getParam("additionFlag");
		if(CheckUtil.isEmpty(additionFlag)) 
			sql.append(" and a.accountRevenue <>0 ");
		String allBank = (String)queryBean.getParam("allBank");
		if(CheckUtil.isEmpty(allBank)){
			String directBank = (String)queryBean.getParam("directBank");
			if(CheckUtil.isEmpty(directBank)) 
				directBank="1";
			sql.append(" and a.directBank= ").append(CheckUtil.getInteger(directBank));
		}
		String bankType = (String)queryBean.getParam("bankType");
		// The second copy of the unit IDs fills the second IN list, followed by its corp code. For
		// unitUUID "5, 7" with bankType set, the binding is corp, user, corp, 5, 7, 5, 7, corp,
		// bankType.
		for(int i=0;i<unitIds.length;i++) paramList.add(unitIds[i].trim());
		paramList.add(queryBean.getCorpCode());
		if(CheckUtil.isNotEmpty(bankType)){
			sql.append(" and a.bankType=? ");
			paramList.add(bankType);
		}
		return queryMap(sql.toString(), paramList.toArray());
	}
	
	/**
	 * 按账户编号模糊查询账户列表(需传入管理单元)
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryFuzzyAccountInfoListByAuthorized(QueryBean queryBean) {
		Integer unitUUID = CheckUtil.getInteger((String)queryBean.getParam("unitUUID"));
		if(unitUUID==null) 
			return null;
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(queryBean.getCorpCode());
		StringBuffer sql = new StringBuffer();
		sql.append("select a.accountUUID,a.accountCode,a.accountName,a.paymentFlag from bus_account_info a ");
		sql.append("where a.corpCode=? ");
		// This is the single-unit form of queryAccountInfoListByAuthorized. The same unitUUID
		// fills both the exclusion test and the sys_unit_account link test.
		sql.append("and a.accountCode in(select t1.accountCode from sys_user_account t1 where t1.authMark = 1 and t1.userCode=? and t1.corpCode=?) and a.unitCode not in (select sui.unitCode from sys_unit_info sui where sui.unitUUID =?) ");
		sql.append("and a.accountCode in(select t1.accountCode from sys_unit_account t1 where exists(select sui.unitCode from sys_unit_info sui where sui.unitCode=t1.UNITCODE AND sui.unitUUID =?) and t1.corpCode=?) ");
		// Values are added in placeholder order: user and corp for the authorization subquery,
		// unitUUID twice, then the corp code of the link subquery.
		paramList.add(queryBean.getUserCode());
		paramList.add(queryBean.getCorpCode());
		paramList.add(unitUUID);
		paramList.add(unitUUID);
		paramList.add(queryBean.getCorpCode());
		String additionFlag = (String)queryBean.getParam("additionFlag");
		if(CheckUtil.isEmpty(additionFlag)) 
			sql.append(" and a.accountRevenue <>0 ");
		String allBank = (String)queryBean.getParam("allBank");
		if(CheckUtil.isEmpty(allBank)){
			String directBank = (String)queryBean.getParam("directBank");
			if(CheckUtil.isEmpty(directBank)) 
				directBank="1";
			sql.append(" and a.directBank= ").append(CheckUtil.getInteger(directBank));
		}
		String bankType = (String)queryBean.getParam("bankType");
		if(CheckUtil.isNotEmpty(bankType)){
			sql.append(" and a.bankType=? ");
			paramList.add(bankType);
		}
		// The optional bankType and accountCode filters come after the fixed placeholders, so
		// appending their values last keeps the order right.
		String accountCode = (String)queryBean.getParam("accountCode");
		if(CheckUtil.isNotEmpty(accountCode)){
			sql.append(" and a.accountCode like ? ");
			paramList.add("%"+accountCode+"%");
		}
		return queryMap(sql.toString(), paramList.toArray());
	}
	
	/**根据标识符返回excel模板的信息**/
	public List<Map> getAllUploadExcelTableInfo(Object uploadFlag){
		// uploadFlag is bound as given, and every matching template row is returned.
		String sql = "select * from  sys_upload_type where uploadFlag = ?";
		return queryMap(sql, uploadFlag);
	}
	
	/**根据模板id获得模板的字段信息**/
	public List<Map> getAllUploadExcelFieldInfo(QueryBean queryBean){
		String hql = "select * from sys_upload_field where uploadId = ? ";
		// A missing uploadId causes a NullPointerException from toString(). A non-numeric one
		// makes Integer.valueOf throw NumberFormatException.
		return queryMap(hql, Integer.valueOf(queryBean.getParam("uploadId").toString()));
	}
	
	/**
	 * 根据公司编码、用户编码和模板id获取最大导入数值
	 * @param corpCode
	 * @param userCode
	 * @param param
	 * @return
	 */
	public List<Map> getMaxNum(String corpCode,String userCode,Object param){
		// The result is a one-row list whose maxImportNum is null when this corp, user and
		// template have no imports.
		String hql = "select max(importNum) maxImportNum from sys_upload_data where corpCode = ? and userCode =? and uploadId =?";
		return queryMap(hql,corpCode,userCode,param);
	}
	
	/**根据公司编号，用户编号，模板id获取最近一次导入的信息 **/
	public List<Map> getExcelDataInfo(String corpCode,String userCode,Object param){
		// The subquery picks the highest importNum for the same corp, user and template, so only
		// the latest import batch is returned, in row order. The three values are bound twice,
		// once for each level.
		String hql = "select * from sys_upload_data where corpCode = ? and userCode =? and uploadId =? and importNum = (select max(importNum) from sys_upload_data where corpCode = ? and userCode =? and uploadId =?) order by rowNumber";
		return queryMap(hql,corpCode,userCode,param,corpCode,userCode,param);
	}
	
	/**
	 * 获取excel模板的信息
	 * @param param
	 * @return
	 */
	public List<Map> getExcelTemplateDataInfo(Object param){
		String hql = "select * from sys_upload_data where importNum=? and uploadId =?";
		// Rows stored with importNum 0 for the given uploadId are returned. The 0 is bound as the
		// first parameter.
		return queryMap(hql, 0, param);
	}
	
	/**
	 * 将导入的信息写入到数据库中
	 * @param dataId
	 * @param queryBean
	 * @param dataValue
	 * @param rowId
	 * @param num
	 * @param errorMessage
	 */
	public void uploadExcelInfo(String dataId,QueryBean queryBean,String dataValue,Integer rowId,Integer num,String errorMessage) {
		String sql = "insert into sys_upload_data (dataId,corpCode,userCode,uploadId,dataValue,rowNumber,importNum,errorMsg,insertSuccess) values(?,?,?,?,?,?,?,?,?)";
		// Every row is inserted with insertSuccess 0. uploadId comes from the bean's params, and
		// corp and user come from its getters.
		execute(sql, dataId, queryBean.getCorpCode(),queryBean.getUserCode(),queryBean.getParam("uploadId"),dataValue,rowId,num,errorMessage,0);
	}
	
	/**
	 * 根据付款账号获取收款方账户数据
	 * @param queryBean
	 * @return
	 */
	public List<Map> accountInfo(QueryBean queryBean){ 
		// The account code also comes back as prentAcc, and the currency's depositCode comes back
		// as currencyFlag. Province and city names are resolved through two separate joins on
		// sys_area_info. Only active accounts are matched, by accountCode alone and across all
		// corps.
		String sql = "SELECT "+
				"a.accountCode,a.accountName,a.corpCode,a.unitCode,a.bankType,a.depositCode bankCode,a.depositName bankName,"+
				"a.canalCode,a.accountCode prentAcc,"+
				"a1.areaCode provCode,a1.areaName provName,a2.areaCode cityCode, a2.areaName cityName,"+ 
				"c.currencyCode,c.chineseName currencyName,c.depositCode currencyFlag "+
				" from bus_account_info a  "+
				" LEFT JOIN sys_area_info a1 ON a.corpCode = a1.corpCode AND a.provinceCode=a1.areaCode "+
				" LEFT JOIN sys_area_info a2 ON a.corpCode = a2.corpCode AND a.cityCode=a2.areaCode "+
				" LEFT JOIN sys_currency_info c ON a.corpCode = c.corpCode AND a.currencyCode = c.currencyCode"+
				" where a.statusCode=1 and a.accountCode = ? ";
		return queryMap(sql, queryBean.getParam("accountCode"));
	}
}
