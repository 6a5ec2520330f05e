/*
 * A Spring repository on top of CommonDao that reads and writes the unit budget tables
 * (bgt_unit_budget and bgt_unit_subject) together with the unit, subject, report and define
 * tables, always scoped by corpCode. List and paged queries build their text in a buffer, clear
 * the QueryBean's limits, bind named parameters on it, and pass it to query(queryBean). The other
 * methods pass positional ? arguments straight to query, queryMap, getMap or execute.
 * Single-entity lookups return the first row or null. insertUnitSubject loads the subject by UUID
 * first because the link row stores the subject code.
 */
package com.finance.budget.dao;

import com.finance.budget.entity.BudgetSubject;
import com.finance.budget.entity.UnitBudget;
import com.finance.budget.entity.UnitSubject;
import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.system.entity.UnitInfo;
import com.finance.toolkit.CheckUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("budgetUnitDao")
public class BudgetUnitDao extends CommonDao {

    //查询部门预算管理列表（分页）
    public List<Map> queryBudgetUnit(QueryBean queryBean) {
        // The query starts from sys_unit_info with a left join, so units with no budget row still
        // appear, with null budget columns. The unit's own status is aliased unitStatusCode so it
        // stays apart from the budget statusCode.
        StringBuffer hql = new StringBuffer();
        hql.append("select a.unitUUID,a.unitCode,a.unitName,a.parentCode,b.controlFlag,b.collectFlag,b.accountCode,b.statusCode,a.statusCode unitStatusCode from sys_unit_info a ");
        hql.append("left join bgt_unit_budget b on a.corpCode=b.corpCode and a.unitCode=b.unitCode ");
        // Units with statusCode -1 are never listed.
        hql.append("where a.corpCode =:corpCode and a.statusCode !=-1");
        // Limits are cleared before binding, so parameters left on a reused bean are not carried
        // over. corpCode is always bound because the base where clause uses it.
        queryBean.clearLimit();
        queryBean.addLimit("corpCode", queryBean.getCorpCode());
        //  是否查询管理部门
        if (queryBean.isManageUnit()) {
            // This keeps only units linked to the current user in sys_user_unit. It reuses the
            // corpCode parameter that is already bound.
            hql.append(" and a.unitCode in (select suu.unitCode from sys_user_unit suu ");
            hql.append("where suu.corpCode=:corpCode and suu.userCode=:userCode) ");
            queryBean.addLimit("userCode", queryBean.getUserCode());
        }

        //查询部门名称
        String unitName = (String) queryBean.getParam("unitName");
        if (CheckUtil.isNotEmpty(unitName)) {
            hql.append(" and a.unitName like :unitName");
            // The value is wrapped on both sides for a contains match, so "fin" becomes "%fin%".
            queryBean.addLimit("unitName", "%" + unitName + "%");
        }
        //汇总部门
        Integer collectFlag = CheckUtil.getIntegerObj(queryBean.getParam("collectFlag"));
        if (CheckUtil.isNotEmpty(collectFlag)) {
            // This filters on a left-joined column. Units without a budget row have null there, so
            // they drop out whenever this filter is set. The same holds for the statusCode filter
            // below.
            hql.append(" and b.collectFlag =:collectFlag");
            queryBean.addLimit("collectFlag", collectFlag);
        }
        //启用状态
        Integer statusCode = CheckUtil.getIntegerObj(queryBean.getParam("statusCode"));
        if (CheckUtil.isNotEmpty(statusCode)) {
            hql.append(" and b.statusCode =:statusCode");
            queryBean.addLimit("statusCode", statusCode);
        }
        //单位状态
        String status = (String) queryBean.getParam("status");
        if (CheckUtil.isNotEmpty(status)) {
            hql.append(" and a.statusCode =:status");
            // status arrives as text and is parsed, so non-numeric input throws
            // NumberFormatException.
            queryBean.addLimit("status", Integer.parseInt(status));
        }


        // The ordering is appended only after every optional filter, since it must end the query.
        hql.append(" order by a.showIndex");
        queryBean.setQuery(hql.toString());
        return this.query(queryBean);
    }

    //查询预算科目
    public List<Map> BudgetUnit(QueryBean queryBean) {
        // Only active subjects (statusCode = 1) are returned. The self-join on parentCode supplies
        // the parent's UUID as parentUUID. The link and unit joins serve only the optional
        // unitUUID filter.
        StringBuffer hql = new StringBuffer();
        hql.append("select");
        hql.append(" a.subjectUUID,a.subjectCode,a.subjectName,a.parentCode,a.showMemo,a.statusCode,b.subjectUUID as parentUUID");
        hql.append(" from bgt_budget_subject a");
        hql.append(" left join bgt_budget_subject b on a.corpCode = b.corpCode and a.parentCode = b.subjectCode");
        hql.append(" left join bgt_unit_subject bs on a.corpCode  = bs.corpCode and a.subjectCode = bs.subjectCode");
        hql.append(" left join sys_unit_info s on s.corpCode = bs.corpCode and s.unitCode = bs.unitCode");
        hql.append(" where a.corpCode =:corpCode and a.statusCode = 1");
        queryBean.clearLimit();
        queryBean.addLimit("corpCode", queryBean.getCorpCode());
        //按部门UUID筛选科目
        String unitUUID = (String) queryBean.getParam("unitUUID");
        if (CheckUtil.isNotEmpty(unitUUID)) {
            hql.append(" and s.unitUUID =:unitUUID");
            // The UUID string is parsed to an Integer before binding. An empty value skips the
            // filter, and then every active subject for the corp is returned.
            queryBean.addLimit("unitUUID", Integer.parseInt(unitUUID));
        }
        //查询预算科目、控制项目
        String billSign = (String) queryBean.getParam("billSign");
        if (CheckUtil.isNotEmpty(billSign)) {
            // billSign "0" or "1" selects the subjectType. Any other non-empty value adds no type
            // filter. The constants are written inline, so no parameter is bound.
            if ("0".equals(billSign)) {
                hql.append(" and a.subjectType = 0");
            } else if ("1".equals(billSign)) {
                hql.append(" and a.subjectType = 1");
            }
        }
        hql.append(" order by a.showIndex");
        queryBean.setQuery(hql.toString());
        return this.query(queryBean);
    }

    /**
     * 通过部门UUID查询部门预算信息
     *
     * @param unitUUID
     * @return UnitBudget
     */
    public UnitBudget getUnitBudgetByUnitUUID(String corpCode, Integer unitUUID) {
        // The subquery turns the unit UUID into its unitCode, and the budget row is matched on
        // that code.
        String hql = "from bgt_unit_budget bb where bb.corpCode=? and " +
                " bb.unitCode in(select s.unitCode from sys_unit_info s where s.unitUUID = ?)";
        List result = this.query(hql, corpCode, unitUUID);
        if (result != null && result.size() > 0) {
            return (UnitBudget) result.get(0);
        }
        return null;
    }

    /**
     * 预算部门存科目
     *
     * @param subjectUUID
     */
    public void insertUnitSubject(String corpCode, String unitCode, String subjectUUID) {
        UnitSubject entity = new UnitSubject();
        // Each link row gets a fresh key from CheckUtil.getUUID().
        entity.setLinkUUID(CheckUtil.getUUID());
        entity.setCorpCode(corpCode);
        entity.setUnitCode(unitCode);
        //通过科目UUID查询科目Code
        BudgetSubject vo = this.getEntity(BudgetSubject.class, subjectUUID);
        entity.setSubjectCode(vo.getSubjectCode());
        this.insert(entity);
    }

    /**
     * 通过UUID查询部门Code
     *
     * @param corpCode
     * @param unitUUID
     * @return
     */
    public UnitInfo getUnitCode(String corpCode, Integer unitUUID) {
        // The full UnitInfo entity is returned, not just its code. Callers read the code from it.
        String hql = "from sys_unit_info s where s.corpCode=? and s.unitUUID=?";
        List result = this.query(hql, corpCode, unitUUID);
        if (result != null && result.size() > 0) {
            return (UnitInfo) result.get(0);
        }
        return null;
    }


    /**
     * 查看下级部门信息是否存在
     * @param corpCode
     * @param unitUUID
     * @return
     */
    public List queryChildUnitBudget(String corpCode, Integer unitUUID) {
        StringBuffer hql = new StringBuffer();
        // Children are units whose parentCode equals the code of the unit with the given UUID.
        // Only their unitCode values come back, one per joined row.
        hql.append("select s.unitCode from sys_unit_info s");
        hql.append(" left join  bgt_unit_budget bb on s.unitCode = bb.unitCode and s.corpCode = bb.corpCode");
        hql.append(" where s.corpCode = ?");
        hql.append(" and s.parentCode in (select u.unitCode from sys_unit_info u where u.unitUUID = ?)");

        return this.query(hql.toString(), corpCode, unitUUID);
    }

    /**
     * 查询所有的部门Code
     * @return
     */
    public List budgetUnitAll() {
        StringBuffer hql = new StringBuffer();
        // There is no corpCode condition, so codes from every corp are returned.
        hql.append("select unitCode from bgt_unit_budget");
        return this.query(hql.toString());
    }

    /**
     * 删除部门预算管理表
     * @param corpCode
     * @param unitCode
     */
    public void deleteUnitBudget(String corpCode,String unitCode) {
        StringBuffer hql = new StringBuffer();
        // Every budget row for this unit in this corp is removed.
        hql.append("delete from bgt_unit_budget where corpCode=? and unitCode=? ");
        this.execute(hql.toString(), corpCode, unitCode);
    }

    /**
     * 删除部门预算科目表
     * @param corpCode
     * @param unitCode
     */
    public void deleteUnitSubject(String corpCode, String unitCode) {
        StringBuffer hql = new StringBuffer();
        // Every subject link for this unit in this corp is removed.
        hql.append("delete from bgt_unit_subject where corpCode=? and unitCode=? ");
        this.execute(hql.toString(), corpCode, unitCode);
    }

    /**
     * 查询单个部门预算信息
     * @param queryBean
     * @return
     */
    public Map<String, Object> getUnitBudget(QueryBean queryBean) {
        // This uses the same columns and join as queryBudgetUnit but binds positionally for one
        // unit. The unitUUID parameter is converted with CheckUtil.getInteger.
        StringBuffer hql=new StringBuffer();
        hql.append("select a.unitUUID,a.unitCode,a.unitName,a.parentCode,b.controlFlag,b.collectFlag,b.accountCode,b.statusCode from sys_unit_info a ");
        hql.append("left join bgt_unit_budget b on a.corpCode=b.corpCode and a.unitCode=b.unitCode ");
        hql.append("where a.corpCode = ? and a.unitUUID = ? ");

        String corpCode=queryBean.getCorpCode();
        Integer unitUUID=CheckUtil.getInteger((String)queryBean.getParam("unitUUID"));

        List<Map> result=this.queryMap(hql.toString(),corpCode,unitUUID);
        // Only the first row is returned. If there are no rows, null is returned.
        if (CheckUtil.isNotEmpty(result)){
            return result.get(0);
        }
        return null;
    }

    /**
     * 查询预算科目(树查看详情)
     * @param queryBean
     * @return
     */
    public List<Map> queryUnitSubject(QueryBean queryBean) {
        //通过部门UUID查询预算科目
        StringBuffer hql=new StringBuffer();
        // The subquery selects the parentCode of the unit with the given UUID, so this lists the
        // subjects linked to that unit's parent. For example, UUID 7 with parentCode "01" yields
        // the subjects linked to unit "01". The where condition on a turns the left joins into
        // matches only.
        hql.append("select");
        hql.append(" bs.subjectUUID,bs.subjectCode,bs.subjectName,bs.parentCode");
        hql.append(" from bgt_budget_subject bs");
        hql.append(" left join bgt_unit_subject bus on bs.corpCode = bus.corpCode and bs.subjectCode = bus.subjectCode");
        hql.append(" left join sys_unit_info a on bus.corpCode = a.corpCode and bus.unitCode = a.unitCode");
        hql.append(" where bs.corpCode =:corpCode and a.unitCode in(select b.parentCode from sys_unit_info b where b.unitUUID =:unitUUID)");

        queryBean.clearLimit();
        queryBean.addLimit("corpCode", queryBean.getCorpCode());
        // unitUUID is required. A missing or non-numeric value throws NumberFormatException here.
        queryBean.addLimit("unitUUID", Integer.parseInt((String) queryBean.getParam("unitUUID")));

        hql.append(" order by bs.showindex");
        queryBean.setQuery(hql.toString());
        return this.query(queryBean);
    }
    /**
     * 通过部门Code查询预算控制标识
     *
     * @param corpCode
     * @param unitCode
     * @return
     */
    public Map<String, Object> queryControlFlag(String corpCode, String unitCode) {
        // At most the controlFlag of this unit's budget row is read, through getMap.
        String hql = "select controlFlag from bgt_unit_budget where corpCode = ? and unitCode = ? ";
        Map<String, Object> resultMap = this.getMap(hql.toString(), corpCode, unitCode);
        return resultMap;
    }

    /**
     * 查询部门账号信息
     * @param queryBean
     * @return
     */
    public List<Map> queryAccountInfoList(QueryBean queryBean) {
        // 查询部门账号信息
        StringBuffer sql = new StringBuffer();
        // This returns accounts assigned to the current user that belong to the given unit and are
        // active. Because the where clause tests b columns, accounts with no bus_account_info row
        // are excluded.
        sql.append("select a.accountCode,b.accountName ");
        sql.append("from sys_user_account a ");
        sql.append("left join bus_account_info b on a.corpCode=b.corpCode and a.accountCode=b.accountCode ");
        sql.append("where a.corpCode=? and a.userCode=? and b.unitCode=? and b.statusCode=1");

        String corpCode = queryBean.getCorpCode();
        String userCode = queryBean.getUserCode();
        String unitCode = (String) queryBean.getParam("unitCode");

        return this.queryMap(sql.toString(), corpCode, userCode, unitCode);
    }

    /**
     * 通过unitUUId查询预算部门
     * @param corpCode
     * @param unitUUID
     * @return
     */
    public Map<String,Object> getUnitBudgetDetailByUnitUUID(String corpCode,Integer unitUUID){
        // The map holds every budget column plus the unit name. The unit is selected by the joined
        // unitUUID.
        String sql = "select a.*,b.unitName from bgt_unit_budget a left join sys_unit_info b on a.corpCode=b.corpCode and a.unitCode=b.unitCode where a.corpCode=? and b.unitUUID=?";
        return this.getMap(sql,corpCode,unitUUID);
    }

    /**
     * 通过unitUUID查详情
     * @param corpCode 公司Code
     * @param unitUUID unitUUID
     * @return
     */
    public List<Map> getUnitBudgetDetailList(String corpCode,Integer unitUUID){
        // This lists the subjects linked to the unit with this UUID. The c columns are null when a
        // link's code has no subject row.
        String sql = "select c.subjectCode,c.subjectName,c.subjectUUID from bgt_unit_subject a left join sys_unit_info b on a.corpCode=b.corpCode and a.unitCode=b.unitCode left join bgt_budget_subject c on a.corpCode=c.corpCode and a.subjectCode=c.subjectCode where a.corpCode=? and b.unitUUID=?";
        System.out.println(sql+" unitUUID="+unitUUID);
        return this.queryMap(sql,corpCode,unitUUID);
    }

    /**
     * 查询是否分配账号的阈值
     * @param corpCode
     * @return
     */
    public Map<String,Object> getDefineValue(String corpCode){
        // The define code is fixed to allocate_account. Only its defineValue is read.
        String sql = "select s.defineValue from sys_define_info s where s.corpCode=? and s.defineCode='allocate_account'";

        Map<String, Object> resultMap = this.getMap(sql.toString(),corpCode);
        return resultMap;
    }
    /**
     * All active subjects of the corp, in display order.
     */
    public List<Map> queryBudgetSubject(String corpCode) {
        //查询全部的预算科目列表
        StringBuffer sql = new StringBuffer();
        sql.append("select a.subjectUUID,a.subjectCode,a.subjectName,a.subjectType,a.controlFlag,a.parentFlag,a.parentCode from bgt_budget_subject a where a.corpCode=? and a.statusCode=1 order by a.showIndex");

        return this.queryMap(sql.toString(), corpCode);
    }

    /**
     * This lists the subjects assigned to the given unit, keeping only active ones. subjectCode
     * comes from the link table, and the other columns come from the subject.
     */
    public List<Map> queryBudgetSubject(String corpCode, String parentUnitCode) {
        //部门分配的预算科目列表
        StringBuffer sql = new StringBuffer();
        sql.append("select b.subjectUUID,a.subjectCode,b.subjectName,b.subjectType,b.controlFlag,b.parentFlag,b.parentCode from bgt_unit_subject a ");
        sql.append("left join bgt_budget_subject b on a.corpCode=b.corpCode and a.subjectCode=b.subjectCode ");
        sql.append("where a.corpCode=? and a.unitCode=? and b.statusCode=1 order by b.showIndex");
        return this.queryMap(sql.toString(), corpCode, parentUnitCode);
    }
    /**
     * 查询部门已分配的预算科目
     * @param corpCode
     * @param unitCode
     * @return
     */
    public List<Map> queryBudgetDetail(String corpCode,String unitCode){
        // This matches the two-argument queryBudgetSubject but has no status filter, so inactive
        // subjects are included.
        StringBuffer sql = new StringBuffer();
        sql.append("select b.subjectUUID,a.subjectCode,b.subjectName,b.subjectType,b.controlFlag,b.parentFlag,b.parentCode from bgt_unit_subject a ");
        sql.append("left join bgt_budget_subject b on a.corpCode=b.corpCode and a.subjectCode=b.subjectCode ");
        sql.append("where a.corpCode=? and a.unitCode=? order by b.showIndex");
        return this.queryMap(sql.toString(), corpCode, unitCode);
    }

    /**
     * 通过部门Code,corpCode查询statusCode
     * @param ticketUnitCode
     * @param corpCode
     * @return
     */
    public Map<String, Object> queryStatusCode(String ticketUnitCode,String corpCode) {
        // The arguments are unitCode then corpCode, the reverse of most methods here.
        String hql = "select statusCode,collectFlag from bgt_unit_budget where unitCode = ? and corpCode = ?";
        Map<String, Object> resultMap = this.getMap(hql.toString(), ticketUnitCode,corpCode);
        return resultMap;
    }

    /**
     * 通过部门Code查询部门信息
     * @param corpCode
     * @param parentCode
     * @return
     */
    public UnitBudget getEntityByCode(String corpCode, String parentCode) {
        // The parameter is named parentCode, but it is matched against unitCode, so any unit's
        // budget row can be read. The first match or null is returned.
        String hql = "from bgt_unit_budget u where u.corpCode=? and u.unitCode=?";
        List result = this.query(hql, corpCode, parentCode);
        if(result!=null && result.size()>0){
            return (UnitBudget)result.get(0);
        }
        return null;
    }

    /**
     * 通过部门Code查询parentCode
     * @param unitCode
     * @param corpCode
     * @return
     */
    public Map<String, Object> queryUnitParentCode(String unitCode, String corpCode) {
        // The arguments are unitCode then corpCode.
        String hql = "select parentCode from sys_unit_info where unitCode = ? and corpCode = ?";
        Map<String, Object> resultMap = this.getMap(hql.toString(), unitCode,corpCode);
        return resultMap;
    }

    /**
     * 判断是不是末级部门
     * @param unitCode
     * @param corpCode
     * @return
     */
    public List<Map> isLastUnit(String unitCode, String corpCode) {
        // This returns the active direct children of the unit. An empty list means the unit has no
        // active child.
        String sql = "select unitUUID,unitCode,corpCode from sys_unit_info where parentCode =? and corpCode=? and statusCode = 1";
        return this.queryMap(sql,unitCode,corpCode);
    }

    public List<Map> queryCollectStatus(String unitCode, String corpCode, Integer cycleType, Date date) {
        // The date is bound twice, as startDate <= date and endDate >= date, so only reports whose
        // period covers it match. The budgetStatus and reportType values are fixed.
        String sql = "select collectStatus from bgt_budget_report where unitCode =? and corpCode=? and cycleType = ? and startDate <= ? and endDate >= ? and budgetStatus = 50 and reportType = 0";
        return this.queryMap(sql, unitCode, corpCode,cycleType,date,date);
    }

    /**
     * 查询部门预算科目
     * @param queryBean
     * @return
     */
    public List<Map> queryBudgetSubject(QueryBean queryBean) {
        // This finds the units that appear on reports with budgetUUID equal to the "id" parameter,
        // then lists their linked subjects. The id is passed through CheckUtil.getStringEmpty.
        String sql = "select a.unitCode,a.subjectCode,b.subjectName,b.parentCode,b.controlFlag from bgt_unit_subject a left join bgt_budget_subject b on a.corpCode=b.corpCode and a.subjectCode=b.subjectCode where a.corpCode=? and a.unitCode in(select c.unitCode from bgt_budget_report c where c.budgetUUID=?)";
        return this.queryMap(sql,queryBean.getCorpCode(), CheckUtil.getStringEmpty(queryBean.getParam("id")));
    }

    public Map<String, Object> queryIsControlBudget(String corpCode,String defineCode) {
        // This is a general define lookup that returns defineValue for any defineCode passed in.
        String hql = "select defineValue from sys_define_info where corpCode=? and defineCode=?";
        Map<String, Object> resultMap = this.getMap(hql.toString(), corpCode,defineCode);
        return resultMap;
    }

    public Map<String, Object> queryBudgetUnit(String corpCode, String unitCode) {
        // The map holds the unit's budget row plus its parentCode from sys_unit_info.
        String sql="select a.*,b.parentCode from bgt_unit_budget a left join sys_unit_info b on a.corpCode=b.corpCode and a.unitCode=b.unitCode where a.corpCode=? and a.unitCode=?";
        return this.getMap(sql,corpCode,unitCode);
    }

    public List<Map> queryChildUnit(String corpCode, String parentCode) {
        // This lists direct children of parentCode that have a budget row with collectFlag 1. The
        // where clause on t2 excludes budget rows with no unit row.
        String sql="select t1.unitCode,t2.unitName,t1.collectFlag,t1.controlFlag from bgt_unit_budget t1 left join sys_unit_info t2 on t1.corpCode=t2.corpCode and t1.unitCode=t2.unitCode where t2.corpCode=? and t2.parentCode=? and t1.collectFlag=1";
        return this.queryMap(sql,corpCode,parentCode);
    }
}
