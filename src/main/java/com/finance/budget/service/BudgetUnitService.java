/*
 * Spring service that maintains a corporation's budget units and decides whether a unit may
 * currently run budget operations. Create, update, delete, disable and enable each write through
 * the DAOs, then record a trace entry describing the change. The eligibility check runs from
 * queryStatusCode to checkUnitCollectInfo, then to isLastUnit, and from there to
 * queryParentUnitInfo, which climbs parent units by parentCode until it reaches "0". One QueryBean
 * is passed along that chain and has parameters added to it ("unitCode", "corpCode",
 * "statusCode"), so later cycle queries see what earlier steps put there. The class-level
 * @Transactional makes each public call run inside a Spring transaction.
 */
package com.finance.budget.service;

import com.finance.budget.dao.BudgetCycleDao;
import com.finance.budget.dao.BudgetReportDao;
import com.finance.budget.dao.BudgetSubjectDao;
import com.finance.budget.dao.BudgetUnitDao;
import com.finance.budget.entity.UnitBudget;
import com.finance.business.dao.SummaryDao;
import com.finance.common.bean.ComboBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldLengthException;
import com.finance.system.dao.UnitDao;
import com.finance.system.entity.UnitInfo;
import com.finance.system.toolkit.TreeBeanUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.TraceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 预算单位维护服务类
 */
@Service("budgetUnitService")
@Transactional
public class BudgetUnitService {
	/**
	 * Main data access for unit budget rows, unit-subject links, the corp-level define value,
	 * status and collect lookups, and trace inserts.
	 */
	@Autowired
	private BudgetUnitDao budgetUnitDao;
	@Autowired
	private UnitDao unitDao;
    @Autowired
    private BudgetReportDao budgetReportDao;
    @Autowired
    private BudgetSubjectDao budgetSubjectDao;
    /**
     * Used here only to resolve a UnitInfo, and so a unit code, from a unitUUID in
     * queryStatusCode.
     */
    @Autowired
	private SummaryDao summaryDao;
	/**
	 * Supplies the cycle rows whose first entry gives the cycle type used when reading collect
	 * status.
	 */
	@Autowired
	private BudgetCycleDao budgetCycleDao;
    
    /**
     * 预算单位树查询
     * @param queryBean 查询参数类
     */
    public List<TreeBean> queryBudgetUnitTreeBean(QueryBean queryBean) {
        // The status and manage-unit settings are written into the caller's bean, so the caller
        // sees them after the call returns.
        queryBean.addParam("status", "1");
        queryBean.setManageUnit(true);
        List<Map> dataList = budgetUnitDao.queryBudgetUnit(queryBean);
        // Nodes are keyed by unitUUID and attached to parents through parentCode; the third
        // argument is the label spec built from unitCode and unitName.
        return TreeBeanUtil.getTreeBeanFromMap(dataList, "unitUUID", "parentCode", "(,unitCode,),unitName", "unitCode");
    }
    
    /**
     * 预算单位维护(禁用，删除，启用)
     * @param id
     * @param type
     * @param userBean
     */
    public void manageBudgetUnit(String id,String type,UserBean userBean){
        // id must parse as an int, so null or non-digit text throws NumberFormatException; the
        // lookup is limited to the user's corp, so a unit from another corp comes back null.
        UnitBudget unitBudget = budgetUnitDao.getUnitBudgetByUnitUUID(userBean.getCorpCode(), Integer.parseInt(id));
        if(unitBudget==null){
            throw new EntityLostException();
        }
        //删除
        if("delete".equals(type)){
            //查询出下级预算单位code 
            List checkList=budgetUnitDao.queryChildUnitBudget(unitBudget.getCorpCode(),Integer.parseInt(id));
            //查询出全部预算单位code
            List unitList=budgetUnitDao.budgetUnitAll();
            //判断下级预算单位是否已删除；
            Iterator maps = checkList.iterator();
            // Deletion is blocked when any child code also appears in the full unit list, e.g.
            // children [A02] against all [A01, A02] throws on A02; with no children the loop does
            // nothing.
            while(maps.hasNext()){
                Object unitCode= maps.next();
                for(Object object:unitList){
                    if(unitCode.equals(object)){
                        throw new BusinessException("已有下级预算单位，不可删除");
                    }
                }
            } 
            //先删除制定下拨账号
            budgetUnitDao.deleteUnitBudget(userBean.getCorpCode(),unitBudget.getUnitCode());
            budgetUnitDao.deleteUnitSubject(userBean.getCorpCode(),unitBudget.getUnitCode());
            budgetUnitDao.insertTraceInfo(userBean, "budget_unit_index",TraceUtil.DELETE, "删除"+budgetUnitDao.getUnitCode(unitBudget.getCorpCode(),Integer.parseInt(id)).getUnitName()+"预算单位");
        }
        //禁用 0;
        else if("limit".equals(type)){
            // Status 0 means disabled and 1 enabled; a type other than delete, limit or usage
            // changes nothing and writes no trace.
            unitBudget.setStatusCode(0);
            budgetUnitDao.update(unitBudget);
            budgetUnitDao.insertTraceInfo(userBean, "budget_unit_index",TraceUtil.LIMIT, "禁用"+budgetUnitDao.getUnitCode(unitBudget.getCorpCode(),Integer.parseInt(id)).getUnitName()+"预算单位");
        }
        //启用1
        else if("usage".equals(type)){
            unitBudget.setStatusCode(1);
            budgetUnitDao.update(unitBudget);
            budgetUnitDao.insertTraceInfo(userBean, "budget_unit_index",TraceUtil.USAGE, "启用"+budgetUnitDao.getUnitCode(unitBudget.getCorpCode(),Integer.parseInt(id)).getUnitName()+"预算单位");
        }
    }
    
    /**
     * 预算单位新增
     * @param paramMap 页面参数
     * @param userBean 用户bean
     */
    public void insertBudgetUnit(Map<String,String> paramMap,UserBean userBean){
        // Collects a readable summary of the new unit's settings for the trace entry written at
        // the end.
        StringBuffer logInfo = new StringBuffer();
        UnitBudget unitBudget = new UnitBudget();
        String corpCode = userBean.getCorpCode();
        unitBudget.setCorpCode(corpCode);
        //预算单位代码
        String unitCode = paramMap.get("unitCode"); 
        unitBudget.setUnitCode(unitCode);
        logInfo.append("预算单位："+unitCode);
        //是否启用预算(默认是)
        Integer statusCode = CheckUtil.getInteger(paramMap.get("statusCode"));
        if(statusCode==null){
            statusCode=1;
        }
        unitBudget.setStatusCode(statusCode);
        logInfo.append("，是否启用预算："+(statusCode==0?"否":"是"));
        //是否进行预算控制(默认是)
        Integer controlFlag = CheckUtil.getInteger(paramMap.get("controlFlag"));
        if(controlFlag==null){
            controlFlag=1;
        }
        unitBudget.setControlFlag(controlFlag);
        //是否被汇总(默认否)
        Integer collectFlag = CheckUtil.getInteger(paramMap.get("collectFlag"));
        if(collectFlag==null){
            collectFlag=0;
        }
        unitBudget.setCollectFlag(collectFlag);
        logInfo.append("，是否被汇总："+(collectFlag==0?"否":"是"));
        //下拨账号
        String accountCode = paramMap.get("budgetAccount");
        unitBudget.setAccountCode(accountCode);
		// The map's "defineValue" entry holds the corp's main allocation account, which the unit's
		// own account must differ from.
		Map<String, Object> map = budgetUnitDao.getDefineValue(unitBudget.getCorpCode());
		if(map!=null){
	        String allocateAccount = (String) map.get("defineValue");
	        if(allocateAccount!=null){
	        	// An absent budgetAccount never matches the main allocation account.
	        	if(allocateAccount.equals(accountCode)){
		        	throw new BusinessException("预算下拨账号不能与下拨主账户相同！");
		        }
	        }
		}
        //联动UUID
        unitBudget.setLinkUUID(CheckUtil.getUUID());
        // The unit row is written before its subject links, which are keyed by corp and unit code.
        budgetUnitDao.insert(unitBudget);
        //预算科目编号
        String budgetSubject = paramMap.get("budgetSubject");
        StringBuffer sb = new StringBuffer();
        if(CheckUtil.isNotEmpty(budgetSubject)){
            // budgetSubject is a comma-separated list of subject UUIDs, e.g. "u1,u2"; each UUID is
            // linked to the unit and its subject code is added to the log, giving "S01,S02".
            String[] subjectUUIDs = budgetSubject.split(",");
            for (int i = 0; i < subjectUUIDs.length; i++) {
                if(i>0){
                    sb.append(",");
                }
                sb.append(budgetSubjectDao.getSubjectInfoBySubjectUUID(subjectUUIDs[i], userBean.getCorpCode()).getSubjectCode());
                budgetUnitDao.insertUnitSubject(userBean.getCorpCode(),unitBudget.getUnitCode(),subjectUUIDs[i]);
            }
        }
        // With no subjects, the logged code list is empty.
        logInfo.append("，预算科目代码："+sb.toString());
        budgetUnitDao.insertTraceInfo(userBean, "budget_unit_index", TraceUtil.CREATE, "新增单位预算："+logInfo.toString());
    }
    
    /**
     * 预算单位修改
     * @param paramMap 页面参数
     * @param userBean 用户bean
     */
    public void updateBudgetUnit(Map<String,String> paramMap, UserBean userBean){
    	StringBuffer logInfo = new StringBuffer();
        //唯一
        Integer unitUUID = CheckUtil.getInteger(paramMap.get("unitUUID"));
        if(unitUUID==null){
            throw new EntityLostException();
        }
        UnitBudget unitBudget = budgetUnitDao.getUnitBudgetByUnitUUID(userBean.getCorpCode(), unitUUID);
        if(unitBudget==null){
            throw new EntityLostException();
        }
        logInfo.append("预算单位："+budgetUnitDao.getUnitCode(unitBudget.getCorpCode(), unitUUID).getUnitName());
        //是否启用预算
        Integer statusCode = CheckUtil.getInteger(paramMap.get("statusCode"));
        // As on insert, a missing statusCode becomes 1, so an update that omits it leaves the unit
        // enabled; controlFlag is not changed here and keeps its stored value.
        if(statusCode==null){
            statusCode=1;
        }
        unitBudget.setStatusCode(statusCode);
        logInfo.append("，是否启用预算："+(statusCode==0?"否":"是"));
        //是否被汇总(默认否)
        Integer collectFlag = CheckUtil.getInteger(paramMap.get("collectFlag"));
        if(collectFlag==null){
            collectFlag=0;
        }
        unitBudget.setCollectFlag(collectFlag);
        logInfo.append("，是否被汇总："+(collectFlag==0?"否":"是"));
        //下拨账号
        String accountCode = paramMap.get("budgetAccount");
        // An empty account clears the stored one and is left out of the log; a non-empty one
        // longer than 100 is rejected with FieldLengthException.
        if(CheckUtil.isEmpty(accountCode)){
            unitBudget.setAccountCode(null);
        }else{
            if(CheckUtil.isOverLength(accountCode, 100)){
                throw new FieldLengthException("下拨账号");
            }
            unitBudget.setAccountCode(accountCode);
            logInfo.append("，下拨帐号："+accountCode);
        }
        budgetUnitDao.update(unitBudget);
        // 1. 根据单位编号删除单位预算表中数据
        budgetUnitDao.deleteUnitSubject(unitBudget.getCorpCode(),unitBudget.getUnitCode()); 
        // 2. 预算科目编号
        String subjectCode = paramMap.get("budgetSubject");
        StringBuffer sb = new StringBuffer();
        if(CheckUtil.isNotEmpty(subjectCode)){
            // Every subject code is looked up in the first loop, before the second loop inserts
            // any link.
            String[] subjectUUID = subjectCode.split(",");
            for (int i = 0; i < subjectUUID.length; i++) {
                if(i>0){
                    sb.append(",");
                }
                sb.append(budgetSubjectDao.getSubjectInfoBySubjectUUID(subjectUUID[i], userBean.getCorpCode()).getSubjectCode());
            }
            logInfo.append("，预算科目代码："+sb.toString());
        	//3. 将新的数据插入单位预算表中
        	for(int i=0;i<subjectUUID.length;i++){
        		budgetUnitDao.insertUnitSubject(unitBudget.getCorpCode(),unitBudget.getUnitCode(),subjectUUID[i]); 
        	} 
		} 
        budgetUnitDao.insertTraceInfo(userBean, "budget_unit_index", TraceUtil.MODIFY, "修改预算单位维护："+logInfo.toString());
    }
    
    /**
     * 查询预算单位科目树
     * @param queryBean 查询参数类
     */
	public List<TreeBean> getBudgetUnit(QueryBean queryBean) {
		//查询
		List<Map> dataList = budgetUnitDao.BudgetUnit(queryBean);
		// Same tree shape as the unit tree, but built from subject rows keyed by subjectUUID.
		return TreeBeanUtil.getTreeBeanFromMap(dataList, "subjectUUID", "parentCode", "(,subjectCode,),subjectName", "subjectCode");
	}
	
	/**
     * 查询预算单位
     * @param queryBean 查询参数类
     */
	public Map<String, Object> getUnitBudget(QueryBean queryBean) {
		return budgetUnitDao.getUnitBudget(queryBean);
	}
	
	/**
     * 获取拥有的预算科目集合
     * @param queryBean 查询参数类
     */
	public String getUnitSubject(QueryBean queryBean) {
		// Joins each row's subjectUUID with commas, e.g. rows u1 and u2 give "u1,u2" and no rows
		// give ""; this is the same format insert and update read from budgetSubject.
		List<Map> dataList = budgetUnitDao.BudgetUnit(queryBean);
		StringBuffer buff = new StringBuffer();
		for (int i = 0; i < dataList.size(); i++) {
			if(i>0){
				buff.append(",");
			}
			buff.append(dataList.get(i).get("subjectUUID"));
		}
		return buff.toString();
	}

	/**
	 * 单位预算详细查询
	 * @param queryBean
	 * @return
	 */
	public Map<String, Object> getUnitBudgetDetailByUnitUUID(QueryBean queryBean) {
		// The "id" param is cast to String and parsed, so a non-String value throws
		// ClassCastException and null throws NumberFormatException.
		return budgetUnitDao.getUnitBudgetDetailByUnitUUID(queryBean.getCorpCode(), Integer.parseInt((String) queryBean.getParam("id")));
	}
	
	/**
	 * 查询单位信息对应的科目详细信息
	 * @param queryBean
	 * @return
	 */
	public List<Map> getUnitBudgetDetailList(QueryBean queryBean) {
		return budgetUnitDao.getUnitBudgetDetailList(queryBean.getCorpCode(), Integer.parseInt((String) queryBean.getParam("id")));
	}
	
    /**
     * 预算科目树查询
     * @param queryBean 查询参数类
     */
	public List<TreeBean> queryBudgetSubject(QueryBean queryBean) {
		String unitCode = (String) queryBean.getParam("unitCode");
		String parentCode = (String) queryBean.getParam("parentCode");
		String collectFlag = (String) queryBean.getParam("collectFlag"); 
		List<Map> dataList=null;
		// Both unitCode and parentCode must be non-empty; otherwise dataList stays null when it is
		// passed to the tree builder.
		if(CheckUtil.isNotEmpty(unitCode)&&CheckUtil.isNotEmpty(parentCode)){
			// A top-level parent ("0") or a unit that is not collected (collectFlag "0") gets
			// every subject of the corp; otherwise, e.g. parentCode A01 with collectFlag 1, only
			// subjects under A01 are loaded.
			if("0".equals(parentCode)||"0".equals(collectFlag)){
				dataList = budgetUnitDao.queryBudgetSubject(queryBean.getCorpCode());
			}else{
				dataList = budgetUnitDao.queryBudgetSubject(queryBean.getCorpCode(),parentCode);
			}
		}
		return TreeBeanUtil.getTreeBeanFromMap(dataList, "subjectUUID", "parentCode", "(,subjectCode,),subjectName", "subjectCode");
	}
	/**
     * 预算科目树查询
     * @param queryBean 查询参数类
     */
	public List<TreeBean> queryBudgetDetail(QueryBean queryBean) {
		String unitCode = (String) queryBean.getParam("unitCode");
		List<Map> dataList=null;
		// unitCode is passed through as read, including when the param is absent.
		dataList = budgetUnitDao.queryBudgetDetail(queryBean.getCorpCode(),unitCode);
		return TreeBeanUtil.getTreeBeanFromMap(dataList, "subjectUUID", "parentCode", "(,subjectCode,),subjectName", "subjectCode");
	}
	
    /** 
    * @Title: queryAccountInfoList 
    * @Description: 下拨主帐户查询
    * @param queryBean
    * @return List<ComboBean>
    */
    public List<ComboBean> queryAccountInfoList(QueryBean queryBean){
	      List<ComboBean> dataList=new ArrayList<ComboBean>();
	      List<Map> dayaList=budgetUnitDao.queryAccountInfoList(queryBean);
	      if(CheckUtil.isNotEmpty(dayaList)){
	    	  // Each account row becomes a combo entry, e.g. code 6222 with name Main gives id
	    	  // "6222" and text "(6222)Main"; a null or empty result gives an empty list.
	    	  for (Map map : dayaList) {
	    		  ComboBean comboBean = new ComboBean(); 
	    		  comboBean.setId(String.valueOf(map.get("accountCode"))); 
	    		  comboBean.setText("("+map.get("accountCode")+")"+map.get("accountName"));
	    		  dataList.add(comboBean);
	    	  }
			}
	    return dataList;
    }
    
    /**
     * 查询单位的启用状态
     * @param queryBean    查询参数类
     * @return                    单位状态
     */
    public Map<String, Object> queryStatusCode(QueryBean queryBean){
    	// A unitUUID, when present, takes precedence and is resolved to a code through the
    	// UnitInfo entity; otherwise the unitCode param is used as given.
    	Integer unitUUID = CheckUtil.getIntegerObj(queryBean.getParam("unitUUID"));
    	String  unitCode = null;
    	if (unitUUID != null)
    	{
    		UnitInfo unitInfo = summaryDao.getEntityByID(UnitInfo.class,queryBean.getCorpCode(), "unitUUID",unitUUID);
    		unitCode = unitInfo.getUnitCode();
    		// Both branches write the resolved code back into the bean, so it travels with the
    		// bean into the checks and cycle queries that follow.
    		queryBean.addParam("unitCode",unitCode);
    	}
    	else{
    		unitCode = (String)queryBean.getParam("unitCode");
    		queryBean.addParam("unitCode",unitCode);
    	}
    	String corpCode = queryBean.getCorpCode();
    	queryBean.addParam("corpCode",corpCode);
    	return checkUnitCollectInfo(queryBean,unitCode,corpCode);
    	
    }
    
    /**
     * 对是否被汇总状态校验
     * 被汇总：1 不被汇总：0
     * 校验通过时在返回的单位启用信息中设置 budgetFlag 为 Y
     * @param queryBean
     * @return
     */
	public Map<String, Object> checkUnitCollectInfo(QueryBean queryBean,String unitCode,String corpCode) {
		// The first map supplies the unit's statusCode and collectFlag, the second its parentCode;
		// the first map is also the value returned to the caller.
		Map<String, Object> dataList = budgetUnitDao.queryStatusCode(unitCode, corpCode); 
		Map<String, Object> unitList = budgetUnitDao.queryUnitParentCode(unitCode,corpCode); 
		
		// A null or empty status map is returned unchanged; "budgetFlag" is added, as "Y", only
		// after a passing check.
		if(dataList !=null){
			if(dataList.size() >0){
				Object statusCode = dataList.get("statusCode");
				Object collectFlag = dataList.get("collectFlag");
				
				// Both values are parsed from their string form, so a stored "1" and an Integer 1
				// both give 1.
				Integer ss =Integer.parseInt((statusCode.toString()));
				Integer cc =Integer.parseInt((collectFlag.toString()));
				
				//0.当前点选的不启用预算的预算单位，不进行判断。1，拥有启用预算权限
				if(ss ==1){
					//进行父级查询判断。 被汇总(1)是否存在父级单位。不被汇总(0,直接找其父级)  2.是最上级单位 3.不汇总单位
					if(cc != 0 && !"0".equals(unitList.get("parentCode"))){
						//4，判断是否有最上级单位可控
						if(cc==1){
							// Reached only when the unit is enabled and collected (1) with a
							// non-top parent; a collectFlag other than 0 or 1, e.g. 2, skips the
							// check and gets no flag.
							boolean flag = isLastUnit(queryBean,dataList,unitCode,corpCode);
							if(!flag){
								return dataList; 
							}else{
								dataList.put("budgetFlag","Y");
							}
						}
					}else{
						// Covers a unit that is not collected (0) or that sits at the top (parent
						// "0"); both go through the same check.
						boolean flag = isLastUnit(queryBean,dataList,unitCode,corpCode);
						if(!flag){
							return dataList;
						}else{
							dataList.put("budgetFlag","Y");
						}
					}
				}
			} 
		}
		return dataList;
	}
	/**
	 * 判断当前单位是否通过汇总状态校验
	 * @param queryBean
	 * @param dataList  当前单位的启用信息
	 * @param unitCode
	 * @param corpCode
	 * @return
	 */
	public boolean isLastUnit(QueryBean queryBean,Map<String, Object> dataList,String unitCode,String corpCode){
		// Result of the eligibility walk; it starts false and is set by the branches below.
		boolean flag=false; 
		// Each returned row carries unitCode and corpCode keys; a null or empty result falls back
		// to the unit's own collectFlag.
		List<Map> isLast = budgetUnitDao.isLastUnit(unitCode,corpCode);//判断是否拥有最上级单位
		if(isLast != null){ 
			if(isLast.size()>0){
				for (int i = 0; i <isLast.size(); i++) {//最上级单位进行父级查询
					// flag is reassigned on each row, so unless a branch returns early, the last
					// row processed decides the result.
					Map m = isLast.get(i);
					String uCode = (String) m.get("unitCode");
				      Map<String, Object> data = budgetUnitDao.queryStatusCode(uCode, corpCode);//最上级单位的启用信息
				      if(data !=null && data.size() >0){
								Object statusCode = data.get("statusCode");
								Object collectFlag = data.get("collectFlag");
								Integer ss =Integer.parseInt((statusCode.toString()));
								Integer cc =Integer.parseInt((collectFlag.toString()));
								
								if(null !=data){
				    	  			// Only a top-level row that is both enabled and collected is
				    	  			// examined further; any other row sets flag true.
				    	  			if(ss != 0 && cc != 0){
				    	  				//5.找不到父级单位
				    	  				Map<String, Object> unitList = budgetUnitDao.queryUnitParentCode(uCode,corpCode); 
				    	  				if(data ==null && "0".equals(unitList.get("parentCode"))){
				    	  					flag=true;
				    	  					return flag;
				    	  				}
				    	  				// At the top ("0") the decision rests on the cycle check;
				    	  				// otherwise queryParentUnitInfo climbs from that row's
				    	  				// parent, and a false from it ends the walk.
				    	  				if("0".equals(unitList.get("parentCode"))){//当前单位的最上级单位是（0）直接找最上级单位配置
				    	  					
				    	  					//查询当前预算单位进行预算控制的预算期间，并控制确认后金额栏目为“1”取单位类别映射关系最小的一条记录
				    	  						queryBean.addParam("statusCode", 1);	//查询进行预算控制的
				    	  						// The cycle query reads the shared bean, which now
				    	  						// carries statusCode=1 along with the params added
				    	  						// earlier.
				    	  						List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);  
				    	  						// Only the first row of the descending cycle-type
				    	  						// query is used; an empty list fails the check.
				    	  						if(cycleList==null || cycleList.isEmpty()){
				    	  							return false;
				    	  						}
				    	  						Map cycle = cycleList.get(0);
				    	  						Integer cycleType = CheckUtil.getIntegerObj(cycle.get("cycleType"));//年度类型
				    	  						Date date=DateUtil.getDate();
				    	  						// Collect status is read for the unit being checked,
				    	  						// not the row's unit, using the first cycle's type
				    	  						// and the current date.
				    	  						List<Map> queryCollectStatus = budgetUnitDao.queryCollectStatus(unitCode, corpCode,cycleType,date);
				    	  						// With no collect rows, the current flag is
				    	  						// returned, which is false when this is the first
				    	  						// row.
				    	  						if(queryCollectStatus==null){//没有进行上报   //如果被汇总的单位最上级单位是被进行预算管控，返回flag=false;
													return flag;
												}
				    	  						if(queryCollectStatus !=null){
				    	  							if(queryCollectStatus.size() <=0){//没有进行上报  
				    	  								return flag;
													}
													if(queryCollectStatus.size() >0){ 
														for(Map list:queryCollectStatus){//存在就进行维护
															// Any row with collectStatus "1" sets flag true,
															// e.g. statuses [0, 1] pass; a "0" row does not
															// clear it.
															if("1".equals(String.valueOf(list.get("collectStatus")))){
																flag=true; 
															}
														}
													}
				    	  						} 
				    	  				}else{
				    	  					String parentCode = (String) unitList.get("parentCode");//上级单位代码，向上查询
				    	  					flag=queryParentUnitInfo(queryBean,parentCode,corpCode);
											if(!flag){
												return flag;
											}
										} 
										//同级单位进行判断
										for(Iterator iter=isLast.iterator();iter.hasNext();){
											Map map = (Map) iter.next();
							    	      	
							    	      	String unitCode1 = (String) map.get("unitCode");
							    	      	String corpCode1 = (String) map.get("corpCode");
							    	      	
							    	      	Map<String, Object> dataList1 = budgetUnitDao.queryStatusCode(unitCode1, corpCode1);
							    	      	if(dataList1 == null){
												continue ; 
											}
											Object statusCode1 = dataList1.get("statusCode");
											Object collectFlag1 = dataList1.get("collectFlag");
											Integer ss1 =Integer.parseInt((statusCode1.toString()));
											Integer cc1 =Integer.parseInt((collectFlag1.toString()));
											
											if(ss1 != 0 && cc1 != 0){ 
						    	  					//查询当前预算单位进行预算控制的预算期间，并控制确认后金额栏目为“1”取单位类别映射关系最小的一条记录
						    	  						queryBean.addParam("statusCode", 1);	//查询进行预算控制的
											    	  	List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);  
											    	  	
								    	  				// Same first-row rule as above: an empty cycle list
								    	  				// fails the check.
								    	  				if(cycleList==null || cycleList.isEmpty()){
								    	  					return false;
								    	  				}
								    	  				Map cycle = cycleList.get(0);
								    	  				Integer cycleType = CheckUtil.getIntegerObj(cycle.get("cycleType"));//年度类型
								    	  				Date date=DateUtil.getDate();
								    	  				// As above, collect status is still read for the
								    	  				// unit being checked, with the same cycle type and
								    	  				// date for every qualifying row.
								    	  				List<Map> queryCollectStatus = budgetUnitDao.queryCollectStatus(unitCode, corpCode,cycleType,date);
										    	  		
								    	  				if(queryCollectStatus == null){//没有进行上报   //如果被汇总的单位最上级单位是被进行预算管控，返回flag=false;
															return flag;
														}
										    	  		if(queryCollectStatus !=null){
										    	  			if(queryCollectStatus.size() <=0){//没有进行上报  
										    	  				return flag;
															}
															if(queryCollectStatus.size() >0){ 
																for(Map list:queryCollectStatus){//存在就进行维护
																	if("1".equals(String.valueOf(list.get("collectStatus")))){
																		flag=true; 
																	}
																}
															}
							    	  					}
						    	  				}else{
						    	  					// A row that is disabled or not collected counts as
						    	  					// passing.
						    	  					flag=true;
						    	  				}
					    	  						// The first row that leaves flag false stops the
					    	  						// walk.
					    	  						if(!flag){
					    	  							break;
					    	  						}
										}
				    	  			}else{
				    	  				flag=true;
				    	  			}
				    	  		}
				      }else{
							// Fallback when the top-level row has no status map: an uncollected
							// unit (0) passes outright; a collected one climbs from its own
							// parent, or passes when it is already at the top.
							Object collectFlag = dataList.get("collectFlag");
							Integer cc =Integer.parseInt((collectFlag.toString()));
							
							if(cc==0){//当前没有被汇总的单位，直接查询自己是否启用预算操作
								flag=true;
							}else{
								Map<String, Object> unitList = budgetUnitDao.queryUnitParentCode(unitCode,corpCode); 
								if(!"0".equals(unitList.get("parentCode"))){
									String parentCode = (String) unitList.get("parentCode");//上级单位代码
									return queryParentUnitInfo(queryBean, parentCode, corpCode);
								}else{
									flag=true;
								}
							}
				      }
				}
				
			}else{
				// Same fallback as above, used when the top-level list comes back empty.
				Object collectFlag = dataList.get("collectFlag");
				Integer cc =Integer.parseInt((collectFlag.toString()));
				
				if(cc==0){//当前没有被汇总的单位，直接查询自己是否启用预算操作
					flag=true;
				}else{
					Map<String, Object> unitList = budgetUnitDao.queryUnitParentCode(unitCode,corpCode); 
					if(!"0".equals(unitList.get("parentCode"))){
						String parentCode = (String) unitList.get("parentCode");//上级单位代码
						return queryParentUnitInfo(queryBean, parentCode, corpCode);
					}else{
						flag=true;
					}
				}
			}
		}else{
			// Same fallback, used when the top-level list query returns null.
			Object collectFlag = dataList.get("collectFlag");
			Integer cc =Integer.parseInt((collectFlag.toString()));
			
			if(cc==0){//当前没有被汇总的单位，直接查询自己是否启用预算操作
				flag=true;
			}else{
				Map<String, Object> unitList = budgetUnitDao.queryUnitParentCode(unitCode,corpCode); 
				if(!"0".equals(unitList.get("parentCode"))){
					String parentCode = (String) unitList.get("parentCode");//上级单位代码
					return queryParentUnitInfo(queryBean, parentCode, corpCode);
				}else{
					flag=true;
				}
			}
		} 
		return flag;
	}
	
	/**
	 * 被汇总的情况独立出来进行单位所有查找：传递当前需要查询的unitCode 
	 * @param queryBean
	 * @param unitCode
	 * @param corpCode
	 * @return
	 */
	public boolean queryParentUnitInfo(QueryBean queryBean,String unitCode,String corpCode){
		boolean flag=false;
		 
		// Walks upward one unit per call; a unit with no status row passes outright.
		Map<String, Object> dataList = budgetUnitDao.queryStatusCode(unitCode, corpCode);//得到启用信息
		if(dataList !=null && dataList.size() >=1){
			//查询当前预算单位进行预算控制的预算期间，并控制确认后金额栏目为“1”取单位类别映射关系最小的一条记录
			queryBean.addParam("statusCode", 1);	//查询进行预算控制的
			List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);  
			// Without any controlled cycle, the climb fails.
			if(cycleList!=null && cycleList.size() >0){//如果预算控制单位存在
	            Map cycle = cycleList.get(0);
	    	    Integer cycleType = CheckUtil.getIntegerObj(cycle.get("cycleType"));//年度类型
	    	    Date date=DateUtil.getDate();
				List<Map> queryCollectStatus = budgetUnitDao.queryCollectStatus(unitCode, corpCode, cycleType, date);
				// A disabled unit passes; an enabled one is judged on its collect rows, compared
				// as strings, so Integer and String values match alike and a null never matches.
				if("1".equals(String.valueOf(dataList.get("statusCode")))){//如果单位启用
					// The first row matching a known pair decides: collectFlag 0 with status 1
					// passes, status 0 fails, and collectFlag 1 with status 1 moves to the parent;
					// rows matching no pair are skipped, and if none decides the result is false.
					for(Map map:queryCollectStatus){
						if("0".equals(String.valueOf(dataList.get("collectFlag"))) && "1".equals(String.valueOf(map.get("collectStatus")))){
							flag=true;
							return flag;
						}else if("0".equals(String.valueOf(dataList.get("collectFlag"))) && "0".equals(String.valueOf(map.get("collectStatus")))){
							//没有上报，直接中断
							flag =false;
						    return flag;
						}else if("1".equals(String.valueOf(dataList.get("collectFlag"))) && "0".equals(String.valueOf(map.get("collectStatus")))){
							//没有上报，直接中断
							flag =false;
						    return flag;
						}else if("1".equals(String.valueOf(dataList.get("collectFlag"))) && "1".equals(String.valueOf(map.get("collectStatus")))){ 
							Map<String, Object> unitList = budgetUnitDao.queryUnitParentCode(unitCode,corpCode); 
							String parentCode = (String) unitList.get("parentCode");//上级单位代码
							// Reaching the top passes; e.g. B (collected, reported) with parent A
							// (not collected, reported) climbs once, and A returns true.
							if(parentCode.equals("0")){
								flag=true;
								return flag;
							}
							return queryParentUnitInfo(queryBean, parentCode, corpCode);
						}
					}
				}else{
					flag=true;
					return flag;
				}
			}else{
				return false;
			}
		}else{
			flag=true;
			return flag;
		}
		return flag;
	}
	
	
	
	/**
     * 被汇总状态修改(设置是否被汇总)
     * @param id                	单位UUID
     * @param type              	类型
     * @param userBean          	用户bean
     */
	public void modifyCollectFlag(String id,String type,UserBean userBean){
        // Uses the same corp-scoped lookup as manageBudgetUnit; a non-numeric id throws
        // NumberFormatException.
        UnitBudget unitBudget = budgetUnitDao.getUnitBudgetByUnitUUID(userBean.getCorpCode(), Integer.parseInt(id));
        if(unitBudget==null){
            throw new EntityLostException();
        }
        //设置不被汇总单位 0;
        if("limit".equals(type)){
            // "limit" sets collectFlag 0 and "usage" sets 1, reusing the LIMIT and USAGE trace
            // actions; any other type changes nothing.
            unitBudget.setCollectFlag(0);
            budgetUnitDao.update(unitBudget);
            budgetUnitDao.insertTraceInfo(userBean, "budget_unit_index",TraceUtil.LIMIT, "设置"+budgetUnitDao.getUnitCode(unitBudget.getCorpCode(),Integer.parseInt(id)).getUnitName()+"预算单位为不被汇总单位");
        }
        //设置被汇总单位为1;
        else if("usage".equals(type)){
            unitBudget.setCollectFlag(1);
            budgetUnitDao.update(unitBudget);
            budgetUnitDao.insertTraceInfo(userBean, "budget_unit_index",TraceUtil.USAGE, "设置"+budgetUnitDao.getUnitCode(unitBudget.getCorpCode(),Integer.parseInt(id)).getUnitName()+"预算单位为被汇总单位");
        }
    }
	
	/**
	 * 查询是否进行预算控制
	 * @param queryBean
	 * @return
	 */
	public Map<String, Object> queryIsControlBudget(QueryBean queryBean) {
		// defineCode comes from the request params and is passed straight through with the corp
		// code.
		String defineCode = (String) queryBean.getParam("defineCode");
		String corpCode = queryBean.getCorpCode();
		return budgetUnitDao.queryIsControlBudget(corpCode, defineCode);
	}
	
}
