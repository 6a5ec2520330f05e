/*
 * Reads and writes per-enterprise data keyed by corpCode. It seeds a new enterprise by copying the
 * holdFlag=1 rows of menus, roles, units, users and parameters from a source enterprise, deletes
 * an enterprise's rows from a fixed list of sys_ tables, and looks enterprises up by code, number,
 * UUID or filter. Filter queries build SQL in a StringBuffer, register a value on the QueryBean
 * for each :named placeholder and pass the bean to query. Single-row lookups bind positional
 * values in placeholder order and return the first row or null.
 */
package com.finance.system.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.system.bean.SignCustomerInfo;
import com.finance.system.entity.CorpInfo;
import com.finance.toolkit.CheckUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("corpDao")
public class CorpDao extends CommonDao {

    /**
     * 为企业复制初始化数据
     *
     * @param corpCode
     * @param userCorpCode
     * @param defaultPassword
     */
    public void insertCorpInfoData(String corpCode, String userCorpCode, String defaultPassword) {
        //1、insert 系统菜单初始数据
        StringBuffer hql = new StringBuffer();
        // Each INSERT ... SELECT binds the new corpCode to the ? in the select list and
        // userCorpCode to the ? in the WHERE clause, so the arguments passed to execute must
        // follow that order. Only source rows with holdFlag=1 are copied, and codes such as
        // menuCode and parentCode are kept unchanged, so parent links still point to rows copied
        // into the new enterprise.
        hql.append("insert into sys_menu_info (");
        hql.append("corpCode,menuCode,menuName,parentCode,menuLink,menuMemo,showIndex,holdFlag,statusCode");
        hql.append(") select ?,");
        hql.append("a.menuCode,a.menuName,a.parentCode,a.menuLink,a.menuMemo,a.showIndex,a.holdFlag,a.statusCode");
        hql.append(" from sys_menu_info a where a.corpCode=? and a.holdFlag=1");
        execute(hql.toString(), corpCode, userCorpCode);
        //2、insert 系统角色初始数据
        hql = new StringBuffer();
        hql.append("insert into sys_role_info (");
        hql.append("corpCode,roleCode,roleName,parentCode,roleMemo,showIndex,holdFlag,statusCode");
        hql.append(") select ?,");
        hql.append("a.roleCode,a.roleName,a.parentCode,a.roleMemo,a.showIndex,a.holdFlag,a.statusCode");
        hql.append(" from sys_role_info a where a.corpCode=? and a.holdFlag=1");
        execute(hql.toString(), corpCode, userCorpCode);
        //3、insert 系统机构初始数据
        hql = new StringBuffer();
        hql.append("insert into sys_unit_info (");
        hql.append("corpCode,unitCode,unitName,parentCode,unitType,unitProvince,unitCity,showIndex,holdFlag,statusCode");
        hql.append(") select ?,");
        hql.append("a.unitCode,a.unitName,a.parentCode,a.unitType,a.unitProvince,a.unitCity,a.showIndex,a.holdFlag,a.statusCode");
        hql.append(" from sys_unit_info a where a.corpCode=? and a.holdFlag=1");
        execute(hql.toString(), corpCode, userCorpCode);
        //4、insert 系统用户初始数据
        String defultPassword = CheckUtil.md5(defaultPassword);
        Date createTime = new Date();
        hql = new StringBuffer();
        hql.append("insert into sys_user_info (");
        hql.append("corpCode,userCode,userPassword,userName,unitCode,userSex,userJob,showIndex,holdFlag,statusCode,createTime");
        hql.append(") select ?,");
        hql.append("a.userCode,?,a.userName,a.unitCode,a.userSex,a.userJob,a.showIndex,a.holdFlag,a.statusCode,?");
        hql.append(" from sys_user_info a where a.corpCode=? and a.holdFlag=1");
        // Arguments follow the four placeholders in order: new corpCode, password value,
        // createTime, then the source corpCode in the WHERE clause.
        execute(hql.toString(), corpCode, defultPassword, createTime, userCorpCode);
        //5、insert 系统参数初始数据
        hql = new StringBuffer();
        hql.append("insert into sys_define_info (");
        hql.append("corpCode,typeCode,defineCode,defineName,defineValue,defineMemo,showIndex,holdFlag,statusCode");
        hql.append(") select ?,");
        hql.append("a.typeCode,a.defineCode,a.defineName,a.defineValue,a.defineMemo,a.showIndex,a.holdFlag,a.statusCode");
        hql.append(" from sys_define_info a where a.corpCode=? and a.holdFlag=1");
        execute(hql.toString(), corpCode, userCorpCode);
    }

    /**
     * 删除企业时，删除企业所有数据
     *
     * @param corpCode
     */
    public void deleteCorpInfoData(String corpCode) {
        // One DELETE runs per table, in the order listed, each filtered only by corpCode, and
        // sys_corp_info is not in the list. Table names are concatenated into the SQL text, and
        // they come only from this fixed array.
        String[] entityList = {"sys_menu_info", "sys_role_info", "sys_unit_info", "sys_user_info", "sys_role_user",
                "sys_role_menu", "sys_user_menu", "sys_user_unit", "sys_user_account",
                "sys_flow_info", "sys_task_info", "sys_flow_detail", "sys_flow_unit", "sys_task_user",
                "sys_define_info", "sys_busi_info", "sys_busi_unit", "sys_busi_usage",
                "sys_bank_type", "sys_bank_info", "sys_bank_canal", "sys_trace_info", "sys_attach_info", "sys_usage_info",
                "sys_area_info", "sys_currency_info"
        };
        for (String entity : entityList) {
            execute("delete from " + entity + " where corpCode=?", corpCode);
        }
    }


    /**
     * 通过条件查询企业信息
     *
     * @param queryBean statusCode 状态,tradeUUID 行业,corpCode 企业编号,corpName 企业名称
     * @return
     */
    public List<Map> queryCorpInfo(QueryBean queryBean) {
        StringBuffer hql = new StringBuffer();
        hql.append("select ");
        hql.append("a.corpUUID,a.corpCode,a.corpName,a.statusCode,s.statusName,u.tradeName ");
        hql.append("from sys_corp_info a ");
        hql.append("left join sys_trade_info u on a.tradeCode=u.tradeCode ");
        hql.append("left join init_status_info s on a.statusCode=s.statusCode ");
        hql.append("where a.corpCode <>'' ");  //平台用户默认企业为空
        // Limits are cleared before any are added, and every :name appended below gets an addLimit
        // of the same name, so each filter is either fully present or absent. For example,
        // statusCode "1" adds a.statusCode=:statusCode bound to Integer 1, while a non-numeric
        // value makes Integer.valueOf throw NumberFormatException.
        queryBean.clearLimit();
        //状态
        String statusCode = (String) queryBean.getParam("statusCode");
        if (CheckUtil.isNotEmpty(statusCode)) {
            hql.append("and a.statusCode=:statusCode ");
            queryBean.addLimit("statusCode", Integer.valueOf(statusCode));
        }
        //行业（直接拼接进SQL，只接受逗号分隔的数字ID）
        String tradeUUID = (String) queryBean.getParam("tradeUUID");
        // " 3, 12 " passes the pattern and gives "in ( 3, 12 )". "3,a" or "3," fails it, so the
        // trade condition is dropped and every trade is returned.
        if (CheckUtil.isNotEmpty(tradeUUID) && tradeUUID.matches("\\s*\\d+\\s*(,\\s*\\d+\\s*)*")) {
            hql.append("and u.tradeUUID in (").append(tradeUUID).append(") ");
        }
        //企业编码
        String corpCode = (String) queryBean.getParam("corpCode");
        if (CheckUtil.isNotEmpty(corpCode)) {
            hql.append("and a.corpCode like :corpCode ");
            // Code and name are substring matches: input AB is bound as %AB%, which matches AB01
            // and XAB.
            queryBean.addLimit("corpCode", "%" + corpCode + "%");
        }
        //企业名称
        String corpName = (String) queryBean.getParam("corpName");
        if (CheckUtil.isNotEmpty(corpName)) {
            hql.append("and a.corpName like :corpName ");
            queryBean.addLimit("corpName", "%" + corpName + "%");
        }
        hql.append("order by a.showIndex ");
        //2、执行查询
        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }

    /**
     * 通过企业编码查询企业信息
     *
     * @param corpCode
     * @return
     */
    public CorpInfo getCorpInfoByCorpCode(String corpCode) {
        String hql = "from sys_corp_info vo where vo.corpCode=?";
        List result = query(hql, corpCode);
        // Returns the first row, or null when the result is null or empty; with no ORDER BY, the
        // first of several rows sharing a corpCode is not fixed.
        if (result != null && result.size() > 0) {
            return (CorpInfo) result.get(0);
        }
        return null;
    }

    /**
     * 通过企业corpNum查询有效的企业信息
     *
     * @param corpNum
     * @return
     */
    public CorpInfo getCorpInfoByCorpNum(String corpNum) {
        // Only enterprises with statusCode 1 are found, so any other status yields null as if no
        // row existed.
        String hql = "from sys_corp_info vo where vo.corpNum=? and statusCode = 1";
        List result = query(hql, corpNum);
        if (result != null && result.size() > 0) {
            return (CorpInfo) result.get(0);
        }
        return null;
    }

    /**
     * 查询鉴权客户信息
     *
     * @param custId
     * @return
     */
    public SignCustomerInfo getCustInfo(String custId) {
        // Only customers with contractStruts=1 are matched.
        String hql = " from SignCustomerInfo v where custId=? and contractStruts=1";
        List result = query(hql, custId);
        if (result != null && result.size() > 0) {
            SignCustomerInfo custInfo = (SignCustomerInfo) result.get(0);
            return custInfo;
        }
        return null;
    }

    public Map<String, Object> getCorpInfoBy(String corpNum) {
        // Uses the same filter as getCorpInfoByCorpNum(String) but returns all columns as a Map
        // through getMap.
        String sql = "select * from sys_corp_info vo where vo.corpNum=? and statusCode = 1";
        return getMap(sql, corpNum);
    }

    public CorpInfo getCorpInfoByCorpNum(String corpNum, String platCode) {
        // Narrower than the one-argument version, because the row must also match platCode and
        // have billStatus 50. corpNum and platCode are bound in that order.
        String hql = "from sys_corp_info vo where vo.corpNum=? and vo.platCode = ? and statusCode = 1 and billStatus = 50 ";
        List result = query(hql, corpNum, platCode);
        if (result != null && result.size() > 0) {
            return (CorpInfo) result.get(0);
        }
        return null;
    }



    /**
     * 通过企业UUID查询企业信息
     *
     * @param corpUUID
     * @return
     */
    public CorpInfo getCorpInfoByCorpUUID(Integer corpUUID) {
        String hql = "from sys_corp_info vo where vo.corpUUID=?";
        List result = query(hql, corpUUID);
        if (result != null && result.size() > 0) {
            return (CorpInfo) result.get(0);
        }
        return null;
    }

    /**
     * 通过企业UUID获取企业信息
     *
     * @param queryBean id 企业UUID
     * @return
     */
    public Map<String, Object> getCorpInfo(QueryBean queryBean) {
        StringBuffer hql = new StringBuffer();
        hql.append("select ");
        hql.append("a.*,s.statusName,h.holdName,u.tradeUUID,u.tradeName,");
        hql.append("a1.areaUUID provinceUUID,a1.areaName provinceName,");
        hql.append("a2.areaUUID cityUUID,a2.areaName cityName ");
        hql.append("from sys_corp_info a ");
        // sys_area_info is joined twice, as a1 and a2, each restricted to the same corpCode, so
        // province and city come back as separate UUID and name columns. A missing area leaves
        // them null.
        hql.append("left join sys_area_info a1 on a.corpCode=a1.corpCode and a.corpProvince=a1.areaCode ");
        hql.append("left join sys_area_info a2 on a.corpCode=a2.corpCode and a.corpCity=a2.areaCode ");
        hql.append("left join sys_trade_info u  on a.tradeCode=u.tradeCode ");
        hql.append("left join init_hold_info h on a.holdFlag=h.holdCode ");
        hql.append("left join init_status_info s on a.statusCode=s.statusCode ");
        hql.append("where a.corpUUID=:corpUUID");
        queryBean.clearLimit();
        // The id parameter is a String and is converted with CheckUtil.getInteger before being
        // bound to :corpUUID.
        queryBean.addLimit("corpUUID", CheckUtil.getInteger((String) queryBean.getParam("id")));
        //2、执行查询
        queryBean.setQuery(hql.toString());
        List<Map> dataList = query(queryBean);
        if (CheckUtil.isNotEmpty(dataList)) {
            return dataList.get(0);
        }
        return null;
    }

    /**
     * 验证暗码是否正确
     *
     * @param queryBean pollCode 暗码,corpCode 企业编码
     * @return
     */
    public boolean verifyPollCode(QueryBean queryBean) {
        StringBuffer hql = new StringBuffer();
        hql.append("select count(1) from sys_corp_info where corpCode=? and corpEcho=?");
        String corpCode = (String) queryBean.getParam("corpCode");
        String pollCode = (String) queryBean.getParam("pollCode");
        // pollCode is compared with the corpEcho column, and the result is true only when exactly
        // one row matches. Zero rows, or two rows with the same code and value, both give false.
        if (countSQL(hql.toString(), corpCode,pollCode) == 1) {
            return true;
        }
        return false;
    }


}
