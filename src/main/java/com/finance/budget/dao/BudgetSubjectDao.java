/*
 * Reads, filters and changes budget subject rows in bgt_budget_subject, always restricted to one
 * corp code. Subjects form a tree: a row's parentCode matches another row's subjectCode in the
 * same corp. The QueryBean methods clear the bean's limits, build the statement, register named
 * parameters and store the text with setQuery before calling the inherited query(queryBean), so
 * the bean is changed by each call. The other methods pass values for positional placeholders
 * straight to the inherited helpers, in the same order as the placeholders appear.
 */
package com.finance.budget.dao;

import com.finance.budget.entity.BudgetSubject;
import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 预算科目信息操作类
 */
@SuppressWarnings("unchecked")
@Repository("budgetSubjectDao")
public class BudgetSubjectDao extends CommonDao {

    /**
     * 预算科目数据列表
     */
    public List<Map> queryBudgetSubject(QueryBean queryBean) {
        StringBuffer hql = new StringBuffer();
        hql.append("select");
        hql.append(" a.subjectUUID,a.subjectName,a.subjectCode,a.parentCode,a.statusCode,a.subjectType,a.inputFlag,a.controlFlag,a.parentFlag,b.subjectUUID as parentUUID");
        hql.append(" from bgt_budget_subject a");
        // A self left join finds each row's parent in the same corp; parentUUID is null when no
        // row there has a subjectCode equal to parentCode.
        hql.append(" left join bgt_budget_subject b on a.corpCode=b.corpCode and a.parentCode=b.subjectCode");
        hql.append(" where a.corpCode = :corpCode");
        // 每次进来都需要清除查询条件
        queryBean.clearLimit();
        // Limits left by an earlier query are removed first, so only corpCode and the filters set
        // below are bound.
        queryBean.addLimit("corpCode", queryBean.getCorpCode());
        // 查询条件
        String statusCode = (String) queryBean.getParam("statusCode");
        if (CheckUtil.isNotEmpty(statusCode)) {
            hql.append(" and a.statusCode =:statusCode");
            // The status filter arrives as a string but is bound as an Integer, so non-numeric
            // text throws NumberFormatException.
            queryBean.addLimit("statusCode", Integer.valueOf(statusCode));
        }
        String subjectName = (String) queryBean.getParam("subjectName");
        if (CheckUtil.isNotEmpty(subjectName)) {
            hql.append(" and a.subjectName like :subjectName");
            // Name and code filters match substrings: a subjectName of "travel" is bound as
            // "%travel%".
            queryBean.addLimit("subjectName", "%" + subjectName + "%");
        }
        String subjectCode = (String) queryBean.getParam("subjectCode");
        if (CheckUtil.isNotEmpty(subjectCode)) {
            hql.append(" and a.subjectCode like :subjectCode");
            queryBean.addLimit("subjectCode", "%" + subjectCode + "%");
        }
        hql.append(" order by a.showIndex");
        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }

    /**
     * 查询预算科目详情
     */
    public BudgetSubject getSubjectInfoBySubjectUUID(String subjectUUID,
                                                     String corpCode) {
        String hql = "from bgt_budget_subject where corpCode=? and subjectUUID=?";
        // Only the first match is returned; null means no subject has that UUID in the corp.
        List result = query(hql, corpCode, subjectUUID);
        if (result != null && result.size() > 0) {
            return (BudgetSubject) result.get(0);
        }
        return null;
    }

    /**
     * 删除科目
     */
    public void deleteSubject(String corpCode, String subjectCode) {
        // Deletes only rows whose code matches exactly; child rows that point to this code through
        // parentCode are not touched here.
        String sql = "delete from bgt_budget_subject where corpCode=? and subjectCode=?";
        execute(sql, corpCode, subjectCode);
    }

    /**
     * 查询子科目列表
     */
    public List<Map> queryChildSubject(String corpCode, String subjectCode) {
        StringBuffer hql = new StringBuffer();
        hql.append("select a.subjectUUID as subjectUUID,a.subjectCode as subjectCode,a.subjectName as subjectName,a.parentCode as parentCode ");
        hql.append("from bgt_budget_subject a ");
        // Returns the direct children of subjectCode, one level down, in showIndex order.
        hql.append("where a.corpCode=? and a.parentCode=? order by a.showindex");
        return queryMap(hql.toString(), corpCode, subjectCode);
    }

    /**
     * 查询父级科目信息
     */
    public Map<String, Object> queryFatherSubject(String corpCode, String subjectCode) {
        String sql = "select t1.subjectUUID,t1.subjectCode,t1.subjectName from bgt_budget_subject t1 where t1.corpCode=? and t1.subjectCode in"
                + "(select t2.parentCode from bgt_budget_subject t2 where t2.corpCode=? and t2.subjectCode=?)";
        // corpCode is passed twice because the outer query and the subquery each have a corp
        // placeholder.
        return getMap(sql, corpCode, corpCode, subjectCode);
    }

    /**
     * 根据科目名称查询预算科目信息
     */
    public BudgetSubject getSubjectOtherBySubjectName(String corpCode, String subjectUUID,
                                                      String subjectName) {
        // Looks for an active subject named subjectName among the children of the subject with
        // this UUID. If UUID X has code 10, only active rows with parentCode 10 and that name
        // qualify.
        String sql = "from bgt_budget_subject bg where bg.corpCode=? and bg.subjectName=? and bg.statusCode=1 and bg.parentCode in (select bs.subjectCode from bgt_budget_subject bs where bs.subjectUUID = ?)";
        List result = query(sql, corpCode, subjectName, subjectUUID);
        if (result != null && result.size() > 0) {
            return (BudgetSubject) result.get(0);
        }
        return null;
    }

    /**
     * 根据科目名称查询预算科目信息
     */
    public BudgetSubject getSubjectBySubjectName(String corpCode, String subjectUUID,
                                                      String subjectName) {
        // Looks for an active subject with this name among the siblings of the subject with this
        // UUID, meaning rows that share its parentCode, so the subject itself matches if its own
        // name is subjectName.
        String sql = "from bgt_budget_subject bg where bg.corpCode=? and bg.subjectName=? and bg.statusCode=1 and bg.parentCode in (select bs.parentCode from bgt_budget_subject bs where bs.subjectUUID = ?)";
        List result = query(sql, corpCode, subjectName, subjectUUID);
        if (result != null && result.size() > 0) {
            return (BudgetSubject) result.get(0);
        }
        return null;
    }

    /**
     * 查询科目信息
     */
    public Map<String, Object> getSubject(QueryBean queryBean) {
        String corpCode = queryBean.getCorpCode();
        String subUUID = (String) queryBean.getParam("id");
        StringBuffer hql = new StringBuffer();
        hql.append("select");
        // All columns of the subject come back, plus the parent's UUID and name, which are null
        // when no parent row matches.
        hql.append(" a.*,b.subjectUUID as parentUUID,b.subjectName as parentName");
        hql.append(" from bgt_budget_subject a");
        hql.append(" left join bgt_budget_subject b on a.corpCode=b.corpCode and a.parentCode=b.subjectCode");
        hql.append(" where a.corpCode=? and a.subjectUUID=?");
        // The UUID comes from the request parameter "id"; only the first row is returned and null
        // means no match.
        List<Map> result = queryMap(hql.toString(), corpCode, subUUID);
        if (CheckUtil.isNotEmpty(result)) {
            return result.get(0);
        }
        return null;
    }

    /**
     * 根据编码查询预算科目
     */
    public BudgetSubject getSubjectBySubjectCode(String corpCode, String subjectCode) {
        String hql = "from bgt_budget_subject where corpCode=? and subjectCode=?";
        List result = query(hql, corpCode, subjectCode);
        if (result != null && result.size() > 0) {
            return (BudgetSubject) result.get(0);
        }
        return null;
    }

    /**
     * 查询排序最大值
     */
    public Integer getSubjectMaxValue(String corpCode) {
        // Returns one more than the highest showIndex in the corp, which gives the display
        // position for a new subject.
        String hql = "select max(showIndex)+1 from bgt_budget_subject where corpCode=?";
        return count(hql, corpCode);
    }

    /**
     * 根据UUID查询预算科目
     */
    public BudgetSubject getParentSubject(String corpCode, String subjectUUID) {
        String hql = "from bgt_budget_subject where corpCode=? and subjectUUID=?";
        List result = query(hql, corpCode, subjectUUID);
        if (result != null && result.size() > 0) {
            return (BudgetSubject) result.get(0);
        }
        return null;
    }

    /**
     * 部门预算时编制科目信息
     */
    public List<Map> queryUnitSubjectInfo(QueryBean queryBean) {
        StringBuffer hql = new StringBuffer();

        // Limits are cleared before the early return below, so a null result still leaves the bean
        // without limits.
        queryBean.clearLimit();
        hql.append("select ");
        hql.append("a.subjectUUID,a.subjectCode,a.subjectName,a.parentCode ");
        hql.append("from bgt_budget_subject a ");
        // Only active subjects of type 1 that are assigned to the requested unit through
        // bgt_unit_subject are returned.
        hql.append("where a.statusCode = 1 and a.subjectType = 1 and a.corpCode=:corpCode ");
        hql.append("and a.subjectCode in (");
        hql.append("select usu.subjectCode from bgt_unit_subject usu ");
        hql.append("left join sys_unit_info sui on usu.corpCode = sui.corpCode and usu.unitCode = sui.unitCode ");
        // This condition sits inside the join's ON clause, so it limits which unit rows join
        // rather than filtering rows out in WHERE.
        hql.append("and sui.unitCode in (select unitCode from bgt_unit_budget  "
                + "where statusCode = 1 ) ");
        hql.append("where sui.statusCode = 1 and usu.corpCode=:corpCode ");
        String uId = (String) queryBean.getParam("unitUUID");
        String uCode = (String) queryBean.getParam("unitCode");
        // With neither unitUUID nor unitCode given, no query runs and null is returned.
        if (CheckUtil.isEmpty(uId) && CheckUtil.isEmpty(uCode)) {
            return null;
        }
        // A unitUUID given as the text "null" counts as absent, and the unitCode branch is used.
        // The UUID is bound as an integer through CheckUtil.getInteger.
        if (CheckUtil.isNotEmpty(uId) && !"null".equals(uId)) {
            hql.append(" and sui.unitUUID=:unitUUID ");
            queryBean.addLimit("unitUUID", CheckUtil.getInteger(uId));
        } else {
            hql.append(" and sui.unitCode=:unitCode ");
            queryBean.addLimit("unitCode", uCode);
        }
        hql.append(" )");
        // corpCode is bound after the unit filter, and one named parameter serves both the outer
        // query and the subquery.
        queryBean.addLimit("corpCode", queryBean.getCorpCode());
        hql.append("order by a.showIndex");

        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }

    /**
     * 核对预算科目是否禁止预算编制
     */
    public Map<String, Object> checkControlFlag(String subjectCode, String corpCode) {
        String hql = "select controlFlag from bgt_budget_subject where subjectCode = ? and corpCode = ? ";
        Map<String, Object> resultMap = getMap(hql.toString(), subjectCode, corpCode);
        return resultMap;
    }

    /**
     * 查询顶级预算科目子类集合
     */
    public List<Map> getTopSubjectList(String corpCode) {
        return queryMap("select subjectCode from bgt_budget_subject where parentCode='0' and corpCode=?", corpCode);
    }

    /**
     * Works like queryUnitSubjectInfo, but the unit is always chosen by unitCode. The ON condition
     * also requires the unit's bgt_unit_budget row to have controlFlag 1.
     */
    public List<Map> queryUnitSubject(QueryBean queryBean, String unitCode) {
        StringBuffer hql = new StringBuffer();

        queryBean.clearLimit();
        hql.append("select ");
        hql.append("a.subjectUUID,a.subjectCode,a.subjectName,a.parentCode ");
        hql.append("from bgt_budget_subject a ");
        hql.append("where a.statusCode = 1 and a.subjectType = 1 and a.corpCode=:corpCode ");
        hql.append("and a.subjectCode in (");
        hql.append("select usu.subjectCode from bgt_unit_subject usu ");
        hql.append("left join sys_unit_info sui on usu.corpCode = sui.corpCode and usu.unitCode = sui.unitCode ");
        hql.append("and sui.unitCode in (select unitCode from bgt_unit_budget  "
                + "where statusCode = 1 and ");
        hql.append("controlFlag = 1 )");
        hql.append("where sui.statusCode = 1 and usu.corpCode=:corpCode ");
        hql.append(" and sui.unitCode=:unitCode ");
        queryBean.addLimit("unitCode", unitCode);
        hql.append(" )");
        queryBean.addLimit("corpCode", queryBean.getCorpCode());
        hql.append("order by a.showIndex");

        queryBean.setQuery(hql.toString());

        return query(queryBean);
    }

    /**
     * Returns every unit-subject assignment row in the corp; the bean is used only for its corp
     * code.
     */
    public List<Map> queryUnitSubjectList(QueryBean queryBean) {
        return queryMap("select * from bgt_unit_subject where corpCode=?", queryBean.getCorpCode());
    }

    /**
     * 修改子节点的状态
     */
    public void updateChildStatus(String corpCode, String subjectCode,
                                  Integer statusCode) {
        // Despite the name, this sets the status of the single row with this subjectCode. Changing
        // a whole branch means calling it once for each code.
        String sql = "update bgt_budget_subject set statusCode=? where corpCode=? and subjectCode=?";
        execute(sql, statusCode, corpCode, subjectCode);
    }

    /**
     * 查询预算科目编码
     */
    public Map<String, Object> querySubjectCode(String subjectName,String corpCode,String unitName) {
        // Finds a subject by name, the unit by unit name, and the unit's budget status within the
        // same corp, for looking up a subject code from a name.
        String hql = "select a.subjectCode,a.subjectType,b.unitCode,c.statusCode from bgt_budget_subject a " +
                "left join sys_unit_info b on a.corpcode = b.corpcode " +
                "left join bgt_unit_budget c on a.corpCode = c.corpcode " +
                "and b.unitcode = c.unitcode where a.subjectName = ? and a.corpCode = ? and b.unitname= ? ";
        Map<String, Object> resultMap = getMap(hql.toString(), subjectName,corpCode,unitName);
        return resultMap;
    }

    /**
     * 判断预算科目是否是末尾节点
     */
    public Map<String, Object> isLeafSubject(String subjectCode,String corpCode) {
        // Looks for any row whose parentCode is this subject's code; a returned row means the
        // subject has at least one child and so is not a leaf.
        String hql = "select subjectCode from bgt_budget_subject where parentCode = ? and corpCode = ? ";
        Map<String, Object> resultMap = getMap(hql.toString(), subjectCode,corpCode);
        return resultMap;
    }

    /**
     * 判断预算编制状态
     */
    public Map<String, Object> queryStatusCode(String corpCode,String unitName) {
        // Reads the budget status of the unit whose name matches, joining unit info by corp and
        // unit code.
        String hql = "select a.statusCode from bgt_unit_budget a " +
                "left join sys_unit_info b on a.corpcode = b.corpcode and a.unitcode = b.unitcode where a.corpCode = ? and b.unitname= ? ";
        Map<String, Object> resultMap = getMap(hql.toString(),corpCode,unitName);
        return resultMap;
    }
}
