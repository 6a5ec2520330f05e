/*
 * Serves lookup and account data to callers, mostly by running a SystemDao query and turning each
 * row into a ComboBean id/text pair for dropdowns, a TreeBean list, or a raw Map. Because the
 * class carries Spring's @Transactional, every public method runs inside a transaction opened by
 * the Spring proxy. Several account queries merge a second, authorization-based result into the
 * first, marking rows whose paymentFlag is "1" as preselected. Grid-header settings are written by
 * building SQL strings with single quotes doubled by escapeSql and running them as one batch. For
 * Excel import, a caller first gets the next batch number from queryMaximportNumInfo and the field
 * definitions from queryExcelFieldInfo, then passes both to insertExcelFieldInfo once per
 * spreadsheet row.
 */
package com.finance.system.service;

import com.finance.common.bean.ComboBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.common.entity.BusiFlag;
import com.finance.common.entity.BusiType;
import com.finance.common.entity.CertType;
import com.finance.common.entity.ConfirmStatus;
import com.finance.common.entity.DefineType;
import com.finance.common.entity.DetailType;
import com.finance.common.entity.OperateType;
import com.finance.common.entity.PaperType;
import com.finance.common.entity.PlatOperateType;
import com.finance.common.entity.PlatUnitType;
import com.finance.common.entity.SexInfo;
import com.finance.common.entity.StatusInfo;
import com.finance.common.entity.UrgentFlag;
import com.finance.common.entity.UserType;
import com.finance.system.dao.SystemDao;
import com.finance.system.entity.AreaInfo;
import com.finance.system.entity.BankInfo;
import com.finance.system.entity.BusiInfo;
import com.finance.system.entity.DepositInfo;
import com.finance.system.entity.GridHeaderInfo;
import com.finance.system.entity.TooltipInfo;
import com.finance.system.toolkit.ComboBeanUtil;
import com.finance.system.toolkit.TreeBeanUtil;
import com.finance.system.toolkit.UnitInfoUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.JdbcUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 通用的数据业务逻辑处理类
 */
@Service("systemService")
@Transactional
public class SystemService {

    /**
     * Spring injects this DAO, and every query and write in the service goes through it, so the
     * service has to be obtained as a bean; an instance made with new keeps this field null.
     */
    @Autowired
    private SystemDao systemDao;

    /**
     * Because the field has the same name as the class JdbcUtil, Java resolves the bare identifier
     * JdbcUtil inside this class to this injected instance rather than to the type.
     */
    @Autowired
    private JdbcUtil JdbcUtil;

    /**
     * 查询预算状态
     * 
     * @param showDeal
     *            是否显示处理中
     * @param addition
     *            是否增值状态
     * @return
     */
    public List<ComboBean> queryBudgetStatusList(Integer showDeal, Integer addition) {
        // Each row's typeCode becomes the id and its typeName the text. Concatenating with ""
        // turns a null column into the text "null" instead of throwing.
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        List<Map> billStatusList = systemDao.queryBudgetStatusList(showDeal, addition);
        // When CheckUtil.isNotEmpty rejects the rows, the loop is skipped and the empty list built
        // above is returned, so callers never receive null from this method.
        if (CheckUtil.isNotEmpty(billStatusList)) {
            for (Map billStatus : billStatusList) {
                comboBean = new ComboBean();
                comboBean.setId(billStatus.get("typeCode") + "");
                comboBean.setText(billStatus.get("typeName") + "");
                dataList.add(comboBean);
            }
        }
        return dataList;
    }

    /**
     * 查询币种种类
     * 
     * @param queryBean
     * @return
     */
    public List<Map> queryCurrencyMap(QueryBean queryBean) {
        // Passes the DAO rows through unchanged; any column naming or filtering is done by the DAO
        // query.
        return systemDao.queryCurrencyMap(queryBean);
    }

    /**
     * 查询通道
     * 
     * @param queryBean
     * @return
     */
    public List<Map> queryBankCanal(QueryBean queryBean) {
        return systemDao.queryBankCanal(queryBean);
    }

    /**
     * 查询资金管理关系树形结构
     */
    public List<TreeBean> queryManageUnitInfo(QueryBean queryBean) {
        // The flat rows go unchanged to UnitInfoUtil.parseUnitInfoMap, which builds the returned
        // TreeBean list. Any change to how the tree is shaped belongs there, not here.
        List<Map> dataList = systemDao.queryManageUnitInfo(queryBean);
        return UnitInfoUtil.parseUnitInfoMap(dataList);
    }

    /**
     * 查询预算周期
     * 
     * @param queryBean
     *            权限,按计划模版查询
     * @return
     */
    public List<ComboBean> queryBudgetCycleList(QueryBean queryBean) {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        // String.valueOf is used here instead of concatenation, with the same effect: a missing
        // cycleType or cycleTypeName shows up as the text "null". Rows keep the DAO's order, which
        // becomes the dropdown order.
        List<Map> dayaList = systemDao.queryBudgetCycleList(queryBean);
        if (CheckUtil.isNotEmpty(dayaList)) {
            for (Map map : dayaList) {
                comboBean = new ComboBean();
                comboBean.setId(String.valueOf(map.get("cycleType")));
                comboBean.setText(String.valueOf(map.get("cycleTypeName")));
                dataList.add(comboBean);
            }
        }
        return dataList;
    }

    /**
     * 查询预算周期类别
     * 
     * @return
     */
    public List<ComboBean> queryCycleTypeList(QueryBean queryBean) {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        // Same row-to-ComboBean mapping as queryBudgetStatusList, reading typeCode and typeName
        // from the cycle-type query.
        List<Map> dayaList = systemDao.queryCycleTypeList(queryBean);
        if (CheckUtil.isNotEmpty(dayaList)) {
            for (Map map : dayaList) {
                comboBean = new ComboBean();
                comboBean.setId(String.valueOf(map.get("typeCode")));
                comboBean.setText(String.valueOf(map.get("typeName")));
                dataList.add(comboBean);
            }
        }
        return dataList;
    }

    /**
     * 查询回单类别
     * 
     * @return
     */
    public List<ComboBean> queryTicketTypeList(QueryBean queryBean) {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        // Ticket types are read from typeCode and typeName, just as cycle types are.
        List<Map> dayaList = systemDao.queryTicketTypeList(queryBean);
        if (CheckUtil.isNotEmpty(dayaList)) {
            for (Map map : dayaList) {
                comboBean = new ComboBean();
                comboBean.setId(String.valueOf(map.get("typeCode")));
                comboBean.setText(String.valueOf(map.get("typeName")));
                dataList.add(comboBean);
            }
        }
        return dataList;
    }

    /**
     * 查询账户可选字段
     * 
     * @param queryBean
     * @return
     */
    public List<ComboBean> queryAccountFieldList(QueryBean queryBean) {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        // Both columns are cast to String rather than converted. A fieldCode or fieldName that
        // comes back as another type, such as a number, raises ClassCastException.
        List<Map> dayaList = systemDao.queryAccountFieldList(queryBean);
        if (CheckUtil.isNotEmpty(dayaList)) {
            for (Map map : dayaList) {
                comboBean = new ComboBean();
                comboBean.setId((String) map.get("fieldCode"));
                comboBean.setText((String) map.get("fieldName"));
                dataList.add(comboBean);
            }
        }
        return dataList;
    }

    /**
     * 查询证件类型
     * 
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<ComboBean> queryPaperTypeList() {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        // queryEntity loads all PaperType entities with the two flags shown. Adding typeCode to ""
        // turns a numeric code into its string form, for example 1 becomes "1".
        List<PaperType> unitTypeList = systemDao.queryEntity(PaperType.class, false, true);
        if (CheckUtil.isNotEmpty(unitTypeList)) {
            for (PaperType unitType : unitTypeList) {
                comboBean = new ComboBean();
                comboBean.setId(unitType.getTypeCode() + "");
                comboBean.setText(unitType.getTypeName());
                dataList.add(comboBean);
            }
        }
        return dataList;
    }

    /**
     * 查询证书类型
     * 
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<ComboBean> queryCertTypeList() {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        // Certificate types use the same entity-to-ComboBean pattern as paper types.
        List<CertType> unitTypeList = systemDao.queryEntity(CertType.class, false, true);
        if (CheckUtil.isNotEmpty(unitTypeList)) {
            for (CertType unitType : unitTypeList) {
                comboBean = new ComboBean();
                comboBean.setId(unitType.getTypeCode() + "");
                comboBean.setText(unitType.getTypeName());
                dataList.add(comboBean);
            }
        }
        return dataList;
    }

    /**
     * 查询未使用的电子回单价格初始化类型
     * 
     * @return
     */
    public List<ComboBean> queryTicketInitList(QueryBean queryBean) {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        // initCode is concatenated, so any type is accepted. initName is cast, so it must be a
        // String or null.
        List<Map> dayaList = systemDao.queryTicketInit(queryBean);
        if (CheckUtil.isNotEmpty(dayaList)) {
            for (Map map : dayaList) {
                comboBean = new ComboBean();
                comboBean.setId(map.get("initCode") + "");
                comboBean.setText((String) map.get("initName"));
                dataList.add(comboBean);
            }
        }
        return dataList;
    }

    /**
     * 查询用户类型
     * 
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<ComboBean> queryUserTypeList() {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        // User types are mapped from typeCode and typeName, the same way as the other entity
        // lookups.
        List<UserType> unitTypeList = systemDao.queryEntity(UserType.class, false, true);
        if (CheckUtil.isNotEmpty(unitTypeList)) {
            for (UserType unitType : unitTypeList) {
                comboBean = new ComboBean();
                comboBean.setId(unitType.getTypeCode() + "");
                comboBean.setText(unitType.getTypeName());
                dataList.add(comboBean);
            }
        }
        return dataList;
    }

    /**
     * 根据当前权限人可管理账户查询报表账户(树形)
     * 
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<TreeBean> queryReportAccountListWithTree(QueryBean queryBean) {
        List<TreeBean> dataList = new ArrayList<TreeBean>();
        List<Map> dayaList = systemDao.queryReportAccountList(queryBean);
        // The rows go to TreeBeanUtil.getTreeBeanFromMap with accountCode and the literal
        // arguments shown, and how those arguments shape the tree is decided there. The rows come
        // from the same DAO query that feeds queryReportAccountList, so the tree and the flat list
        // show the same accounts.
        List<TreeBean> treeList = TreeBeanUtil.getTreeBeanFromMap(dayaList, "accountCode", "0", "(,accountCode,),accountName", "accountCode");
        return treeList;
    }

    /**
     * 根据当前权限人可管理账户查询报表账户
     * 
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<ComboBean> queryReportAccountList(QueryBean queryBean) {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        List<Map> dayaList = systemDao.queryReportAccountList(queryBean);
        if (CheckUtil.isNotEmpty(dayaList)) {
            for (Map map : dayaList) {
                comboBean = new ComboBean();
                String accountCode = (String) map.get("accountCode");
                String accountName = (String) map.get("accountName");
                String unitName = (String) map.get("unitName");
                comboBean.setId(accountCode);
                // The text reads unitName(accountCode)accountName. For example, unit "A", code
                // "1001" and name "Cash" give "A(1001)Cash", and any null part prints as "null".
                comboBean.setText(unitName + "(" + accountCode + ")" + accountName);
                dataList.add(comboBean);
            }
        }
        return dataList;
    }

    /**
     * 查询平台企业类型
     * 
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<ComboBean> queryPlatUnitTypeList() {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        // Platform unit types use the shared typeCode/typeName mapping.
        List<PlatUnitType> unitTypeList = systemDao.queryEntity(PlatUnitType.class, false, true);
        if (CheckUtil.isNotEmpty(unitTypeList)) {
            for (PlatUnitType unitType : unitTypeList) {
                comboBean = new ComboBean();
                comboBean.setId(unitType.getTypeCode() + "");
                comboBean.setText(unitType.getTypeName());
                dataList.add(comboBean);
            }
        }
        return dataList;
    }

    /**
     * 查询企业（平台）
     * 
     * @return
     */
    public List<ComboBean> queryCorpInfo(QueryBean queryBean) {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        List<Map> corpList = systemDao.queryCorpInfo(queryBean);
        if (CheckUtil.isNotEmpty(corpList)) {
            for (Map map : corpList) {
                comboBean = new ComboBean();
                comboBean.setId(map.get("corpCode") + "");
                // The corporation code is shown twice: as the id and again in brackets in front of
                // the name, for example "(C01)Name".
                comboBean.setText("(" + map.get("corpCode") + ")" + map.get("corpName"));
                dataList.add(comboBean);
            }
        }
        return dataList;
    }

    /**
     * 查询平台操作类型
     * 
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<ComboBean> queryPlatOperateTypeList() {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        // Platform operation types follow the same entity mapping as the other type lookups.
        List<PlatOperateType> operateTypeList = systemDao.queryEntity(PlatOperateType.class, false, true);
        if (CheckUtil.isNotEmpty(operateTypeList)) {
            for (PlatOperateType operateType : operateTypeList) {
                comboBean = new ComboBean();
                comboBean.setId(operateType.getTypeCode() + "");
                comboBean.setText(operateType.getTypeName());
                dataList.add(comboBean);
            }
        }
        return dataList;
    }

    /**
     * 查询母账户（平台）
     * 
     * @param queryBean
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<ComboBean> queryDepositInfoList(QueryBean queryBean) {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        List<Map> depositInfoList = systemDao.queryDepositInfoList(queryBean);
        if (CheckUtil.isNotEmpty(depositInfoList)) {
            Map<String, Object> map = null;
            // An explicit iterator over raw Maps is used. depositCode is the id and depositName
            // the text, and both are stringified, so nulls read "null".
            Iterator<Map> iterator = depositInfoList.iterator();
            while (iterator.hasNext()) {
                map = iterator.next();
                comboBean = new ComboBean();
                comboBean.setId(map.get("depositCode") + "");
                comboBean.setText(map.get("depositName") + "");
                dataList.add(comboBean);
            }
        }
        return dataList;
    }

    /**
     * 查询子账户
     * 
     * @param queryBean
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<ComboBean> queryCustomerInfoList(QueryBean queryBean) {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        String unitUUID = (String) queryBean.getParam("unitUUID");
        // The DAO runs only when unitUUID is a non-empty String. Otherwise the empty list is
        // returned without a query. A non-String unitUUID parameter fails the cast above.
        if (CheckUtil.isNotEmpty(unitUUID)) {
            List<Map> depositInfoList = systemDao.queryCustomerInfoList(queryBean);
            if (CheckUtil.isNotEmpty(depositInfoList)) {
                Map<String, Object> map = null;
                Iterator<Map> iterator = depositInfoList.iterator();
                while (iterator.hasNext()) {
                    map = iterator.next();
                    comboBean = new ComboBean();
                    // The account code is used as both the id and the visible text.
                    comboBean.setId(map.get("accountCode") + "");
                    comboBean.setText(map.get("accountCode") + "");
                    dataList.add(comboBean);
                }
            }
        }
        return dataList;
    }

    /**
     * 查询账户用途
     * 
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<ComboBean> queryAccountUsageList() {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        // This no-argument overload queries all account usages and maps typeCode and typeName. The
        // overload below takes a QueryBean and builds different entries.
        List<Map> billStatusList = systemDao.queryAccountUsageList();
        if (CheckUtil.isNotEmpty(billStatusList)) {
            for (Map billStatus : billStatusList) {
                comboBean = new ComboBean();
                comboBean.setId(billStatus.get("typeCode") + "");
                comboBean.setText(billStatus.get("typeName") + "");
                dataList.add(comboBean);
            }
        }
        return dataList;
    }

    /**
     * 查询用途列表
     * 
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<ComboBean> queryAccountUsageList(QueryBean queryBean) {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        List<Map> billStatusList = systemDao.queryAccountUsageList(queryBean);
        if (CheckUtil.isNotEmpty(billStatusList)) {
            for (Map billStatus : billStatusList) {
                comboBean = new ComboBean();
                // Only the text is set, from usageName. The id is left at whatever ComboBean
                // defaults to, so callers of this overload can only match entries by their text.
                comboBean.setText(billStatus.get("usageName") + "");
                dataList.add(comboBean);
            }
        }
        return dataList;
    }

    /**
     * 查询流程共通信息
     * 
     * @param queryBean
     * @return
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> queryFlowInfo(QueryBean queryBean) {
        // Returns the single Map the DAO builds for the flow query without any changes.
        return systemDao.queryFlowInfo(queryBean);
    }

    /**
     * 查询缴款类别
     * 
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<ComboBean> queryAccountRevenueList() {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        // Revenue types come from the no-argument DAO query and use the typeCode/typeName mapping.
        List<Map> billStatusList = systemDao.queryAccountRevenueList();
        if (CheckUtil.isNotEmpty(billStatusList)) {
            for (Map billStatus : billStatusList) {
                comboBean = new ComboBean();
                comboBean.setId(billStatus.get("typeCode") + "");
                comboBean.setText(billStatus.get("typeName") + "");
                dataList.add(comboBean);
            }
        }
        return dataList;
    }

    /**
     * 查询业务信息
     * 
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<Map> queryBusiInfo(QueryBean queryBean) {
        String busiName = (String) queryBean.getParam("busiName");
        List<Map> listTemp = null;
        // When a busiName filter is present, the matched rows are expanded with their child
        // businesses through queryChildBusi. Without the filter, the plain DAO result is returned.
        // The DAO query runs once on either path.
        if (CheckUtil.isNotEmpty(busiName)) {
            listTemp = systemDao.queryBusiInfo(queryBean);
            List<Map> list = queryChildBusi(queryBean, listTemp);
            return list;
        } else {
            return systemDao.queryBusiInfo(queryBean);
        }
    }

    /**
     * 逐个查询出子业务
     */
    @SuppressWarnings("unchecked")
    public List<Map> queryChildBusi(QueryBean queryBean, List<Map> list) {
        // temp is the same list object as list, so children appended by addAll lengthen the list.
        // Because the loop reads list.size() on every pass, the appended children are themselves
        // visited, and their own children are added in turn, level by level.
        List<Map> temp = list;
        for (int i = 0; i < list.size(); i++) {
            // A row gets its children fetched when its parentCode is not "0", or when the list
            // holds exactly one row at that moment. For example, [A(parent 0), B(parent A)] skips
            // A and appends B's children. A lone match [A(parent 0)] has its children appended,
            // and after that the list is longer than 1, so the size exception no longer applies.
            if (!EntityUtil.getStringValue(list.get(i), "parentCode").equals("0") || list.size() == 1) {
                temp.addAll(systemDao.queryBusiInfoByParentCode(queryBean, EntityUtil.getStringValue(list.get(i), "busiCode")));
            }
        }
        return temp;
    }

    @SuppressWarnings("unchecked")
    public List<Map> queryUnitBusiInfo(QueryBean queryBean) {
        // Passes the unit-business rows through unchanged.
        return systemDao.queryUnitBusiInfo(queryBean);
    }

    /**
     * 查询单据状态
     * 
     * @param showDeal
     *            是否显示处理中
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<ComboBean> queryBillStatusList(Integer showDeal) {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        // Bill statuses use the typeCode/typeName mapping. showDeal is passed to the DAO as is,
        // and the DAO decides which statuses it adds.
        List<Map> billStatusList = systemDao.queryBillStatusList(showDeal);
        if (CheckUtil.isNotEmpty(billStatusList)) {
            for (Map billStatus : billStatusList) {
                comboBean = new ComboBean();
                comboBean.setId(billStatus.get("typeCode") + "");
                comboBean.setText(billStatus.get("typeName") + "");
                dataList.add(comboBean);
            }
        }
        return dataList;
    }

    public List<ComboBean> queryAccountInfoList(QueryBean queryBean) {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        // Primary account rows. If the authorized parameter is present, rows from the authorized
        // query are merged in below, with duplicates removed by accountUUID.
        List<Map> dayaList = systemDao.queryAccountInfoList(queryBean);
        List<Map> tayaList = null;
        String authorized = (String) queryBean.getParam("authorized");
        // Any non-null authorized value, including an empty string, starts the merge. Only a
        // missing parameter skips it.
        if (authorized != null) {
            tayaList = systemDao.queryAccountInfoListByAuthorized(queryBean);
            // With no primary result, the authorized rows are used directly, even if that result
            // is itself null.
            if (dayaList == null) {
                dayaList = tayaList;
            } else {
                if (dayaList.size() > 0) {
                    List<Integer> acountUUIDList = new ArrayList<Integer>();
                    Iterator<Map> iterator1 = dayaList.iterator();
                    int accountUUID;
                    while (iterator1.hasNext()) {
                        // accountUUID is parsed through String.valueOf. A null value becomes
                        // "null", and Integer.parseInt then throws NumberFormatException, so every
                        // row needs a numeric accountUUID.
                        accountUUID = Integer.parseInt(String.valueOf(iterator1.next().get("accountUUID")));
                        acountUUIDList.add(accountUUID);
                    }
                    Iterator<Map> iterator = tayaList.iterator();
                    while (iterator.hasNext()) {
                        Map<String, Object> map = iterator.next();
                        accountUUID = Integer.parseInt(String.valueOf(map.get("accountUUID")));
                        // Only authorized rows whose UUID is not already among the primary rows
                        // are appended. For example, primary UUIDs {1,2} and authorized {2,3} give
                        // {1,2,3}. The check is against the primary UUIDs only, so two authorized
                        // rows with the same UUID would both be added.
                        if (acountUUIDList.contains(accountUUID)) {
                            continue;
                        } else {
                            dayaList.add(map);
                        }
                    }
                    // The helper lists are emptied after the merge. The merged maps are referenced
                    // from dayaList, so clearing tayaList removes only its references, not the
                    // rows.
                    acountUUIDList.clear();
                    acountUUIDList = null;

                    tayaList.clear();
                    tayaList = null;
                } else {
                    // An empty but non-null primary result is replaced by the authorized rows.
                    dayaList = tayaList;
                }
            }
        }
        if (CheckUtil.isNotEmpty(dayaList)) {
            // A missing isNotPf gives the string "null", so only the exact value "1" takes the
            // plain branch. Every other value uses the branch that preselects accounts.
            String isNotPf = String.valueOf(queryBean.getParam("isNotPf"));
            if (isNotPf.equals("1")) {
                for (Map map : dayaList) {
                    comboBean = new ComboBean();
                    comboBean.setId(String.valueOf(map.get("accountUUID")));
                    comboBean.setText((String) map.get("accountCode"));
                    dataList.add(comboBean);
                }

            } else {
                for (Map map : dayaList) {
                    comboBean = new ComboBean();
                    comboBean.setId(String.valueOf(map.get("accountUUID")));
                    comboBean.setText((String) map.get("accountCode"));
                    // Rows whose paymentFlag is "1" are marked selected, so the dropdown can
                    // preselect them.
                    if (String.valueOf(map.get("paymentFlag")).equals("1")) {
                        comboBean.setSelected(true);
                    }
                    dataList.add(comboBean);
                }
            }
        }
        return dataList;
    }

    public List<ComboBean> queryFuzzyAccountInfoList(QueryBean queryBean) {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        // Fuzzy-match variant of queryAccountInfoList. Here the authorized rows are appended as
        // they come, with no comparison against rows already present, and the primary result has
        // to be a non-null list for addAll to work.
        List<Map> dayaList = systemDao.queryFuzzyAccountInfoList(queryBean);
        String authorized = (String) queryBean.getParam("authorized");
        if (authorized != null) {
            dayaList.addAll(systemDao.queryFuzzyAccountInfoListByAuthorized(queryBean));
        }
        if (CheckUtil.isNotEmpty(dayaList)) {
            String isNotPf = String.valueOf(queryBean.getParam("isNotPf"));
            // The isNotPf and paymentFlag handling is the same as in queryAccountInfoList.
            if (isNotPf.equals("1")) {
                for (Map map : dayaList) {
                    comboBean = new ComboBean();
                    comboBean.setId(String.valueOf(map.get("accountUUID")));
                    comboBean.setText((String) map.get("accountCode"));
                    dataList.add(comboBean);
                }
            } else {
                for (Map map : dayaList) {
                    comboBean = new ComboBean();
                    comboBean.setId(String.valueOf(map.get("accountUUID")));
                    comboBean.setText((String) map.get("accountCode"));
                    if (String.valueOf(map.get("paymentFlag")).equals("1")) {
                        comboBean.setSelected(true);
                    }
                    dataList.add(comboBean);
                }
            }
        }
        return dataList;
    }

    /**
     * 获取银行账号列表
     */
    public List<ComboBean> queryBankAccountList(QueryBean queryBean) {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        // Both the id and the text come from accountCode. The text is "accountCode(accountName)",
        // for example "6222(Payroll)".
        List<Map> dayaList = systemDao.queryBankAccountList(queryBean);
        if (CheckUtil.isNotEmpty(dayaList)) {
            for (Map map : dayaList) {
                comboBean = new ComboBean();
                comboBean.setId(String.valueOf(map.get("accountCode")));
                comboBean.setText((String) map.get("accountCode") + "(" + String.valueOf(map.get("accountName")) + ")");
                dataList.add(comboBean);
            }
        }
        return dataList;
    }

    /**
     * 获取内部银行账号列表
     */
    public List<ComboBean> queryInternalBankAccList(QueryBean queryBean) {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        // Internal bank accounts use the same accountCode and "code(name)" format as
        // queryBankAccountList.
        List<Map> dayaList = systemDao.queryInternalBankAccList(queryBean);
        if (CheckUtil.isNotEmpty(dayaList)) {
            for (Map map : dayaList) {
                comboBean = new ComboBean();
                comboBean.setId(String.valueOf(map.get("accountCode")));
                comboBean.setText((String) map.get("accountCode") + "(" + String.valueOf(map.get("accountName")) + ")");
                dataList.add(comboBean);
            }
        }
        return dataList;
    }

    /**
     * 查询账户详细
     * 
     * @param queryBean
     * @return
     */
    public Map<String, Object> queryAccountDetail(QueryBean queryBean) {
        // accountUUID has to arrive as a String. When CheckUtil.getInteger yields null, the method
        // returns null without querying, so callers must handle a null map.
        Integer accountUUID = CheckUtil.getInteger((String) queryBean.getParam("accountUUID"));
        if (accountUUID != null) {
            // The corporation code comes from the QueryBean itself, not from its parameter map.
            return systemDao.queryAccountDetail(queryBean.getCorpCode(), accountUUID);
        }
        return null;
    }

    /**
     * 查询账户付款信息
     * 
     * @param queryBean
     * @return
     */
    public Map<String, Object> queryAccountPayment(QueryBean queryBean) {
        // Uses the same accountUUID guard as queryAccountDetail, but reads payment information
        // instead.
        Integer accountUUID = CheckUtil.getInteger((String) queryBean.getParam("accountUUID"));
        if (accountUUID != null) {
            return systemDao.queryAccountPayment(queryBean.getCorpCode(), accountUUID);
        }
        return null;
    }

    /**
     * 查询确认状态
     */
    @SuppressWarnings("unchecked")
    public List<ComboBean> queryConfirmStatusList() {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        // Confirmation statuses use the shared entity mapping.
        List<ConfirmStatus> confirmStatusList = systemDao.queryEntity(ConfirmStatus.class, false, true);
        if (CheckUtil.isNotEmpty(confirmStatusList)) {
            for (ConfirmStatus confirmStatus : confirmStatusList) {
                comboBean = new ComboBean();
                comboBean.setId(confirmStatus.getTypeCode() + "");
                comboBean.setText(confirmStatus.getTypeName());
                dataList.add(comboBean);
            }
        }
        return dataList;
    }

    /**
     * 查询明细类型
     */
    @SuppressWarnings("unchecked")
    public List<ComboBean> queryDetailTypeList() {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        // Detail types use the shared entity mapping.
        List<DetailType> detailTypeList = systemDao.queryEntity(DetailType.class, false, true);
        if (CheckUtil.isNotEmpty(detailTypeList)) {
            for (DetailType detailType : detailTypeList) {
                comboBean = new ComboBean();
                comboBean.setId(detailType.getTypeCode() + "");
                comboBean.setText(detailType.getTypeName());
                dataList.add(comboBean);
            }
        }
        return dataList;
    }

    /**
     * 查询数据状态
     * 
     * @param showAllFlag
     *            是否显示所有状态
     */
    @SuppressWarnings("unchecked")
    public List<ComboBean> queryStatusCodeList(boolean showAllFlag) {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        // When showAllFlag is true, a "全部" ("All") entry with an empty id is placed first. An
        // empty id lets the caller treat that choice as no status filter. For example, two
        // statuses give three entries.
        if (showAllFlag) {
            ComboBean allComboBean = new ComboBean();
            allComboBean.setId("");
            allComboBean.setText("全部");
            dataList.add(allComboBean);
        }
        List<StatusInfo> statusInfoList = systemDao.queryEntity(StatusInfo.class, false, true);
        if (CheckUtil.isNotEmpty(statusInfoList)) {
            for (StatusInfo statusInfo : statusInfoList) {
                comboBean = new ComboBean();
                // StatusInfo exposes statusCode and statusName rather than typeCode and typeName.
                comboBean.setId(statusInfo.getStatusCode() + "");
                comboBean.setText(statusInfo.getStatusName());
                dataList.add(comboBean);
            }
        }
        return dataList;
    }

    /**
     * 查询业务类型
     * 
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<ComboBean> queryBusiTypeList() {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        // Business types use the shared entity mapping.
        List<BusiType> busiTypeList = systemDao.queryEntity(BusiType.class, false, true);
        if (CheckUtil.isNotEmpty(busiTypeList)) {
            for (BusiType busiType : busiTypeList) {
                comboBean = new ComboBean();
                comboBean.setId(busiType.getTypeCode() + "");
                comboBean.setText(busiType.getTypeName());
                dataList.add(comboBean);
            }
        }
        return dataList;
    }

    /**
     * 是否为业务大类
     * 
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<ComboBean> queryBusiFlagList() {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        // BusiFlag rows are mapped with typeCode and typeName, the same as the type tables.
        List<BusiFlag> busiFlagList = systemDao.queryEntity(BusiFlag.class, false, true);
        if (CheckUtil.isNotEmpty(busiFlagList)) {
            for (BusiFlag busiFlag : busiFlagList) {
                comboBean = new ComboBean();
                comboBean.setId(busiFlag.getTypeCode() + "");
                comboBean.setText(busiFlag.getTypeName());
                dataList.add(comboBean);
            }
        }
        return dataList;
    }

    /**
     * 表类型列表
     */
    @SuppressWarnings("unchecked")
    public List<ComboBean> queryDefineTypeList() {
        // This uses the single-argument queryEntity overload, and ComboBeanUtil does the mapping
        // instead of a local loop.
        List<DefineType> defineTypeList = systemDao.queryEntity(DefineType.class);
        List<ComboBean> dataList = ComboBeanUtil.parseDefineTypeList(defineTypeList);
        // The "全部" ("All") entry is inserted at position 0 only when there is at least one type.
        // An empty table therefore gives an empty list, unlike queryStatusCodeList, which adds the
        // entry regardless.
        if (CheckUtil.isNotEmpty(dataList)) {
            ComboBean allComboBean = new ComboBean();
            allComboBean.setId("");
            allComboBean.setText("全部");
            dataList.add(0, allComboBean);
        }
        return dataList;
    }

    /**
     * 业务信息列表
     */
    @SuppressWarnings("unchecked")
    public List<ComboBean> queryBusiInfoList(String corpCode) {
        // Entries come from the corp-specific areaInfoList: if that query is empty, the result is
        // empty.
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        List<BusiInfo> areaInfoList = systemDao.queryBusiInfoList(corpCode);
        if (CheckUtil.isNotEmpty(areaInfoList)) {
            for (BusiInfo busiInfo : areaInfoList) {
                comboBean = new ComboBean();
                // busiCode and busiName are used directly as the entity returns them, with no
                // string conversion.
                comboBean.setId(busiInfo.getBusiCode());
                comboBean.setText(busiInfo.getBusiName());
                dataList.add(comboBean);
            }
        }
        return dataList;
    }

    /**
     * 查询单位类型
     * 
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<ComboBean> queryUnitTypeList(QueryBean queryBean) {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        // Unit types come from the same DAO query that queryApproveUnitTypeList uses, but their
        // codes and names are not rewritten.
        List<Map> unitTypeList = systemDao.queryUnitTypeList(queryBean);
        if (CheckUtil.isNotEmpty(unitTypeList)) {
            for (Map unitType : unitTypeList) {
                comboBean = new ComboBean();
                comboBean.setId(unitType.get("typeCode") + "");
                comboBean.setText(unitType.get("typeName") + "");
                dataList.add(comboBean);
            }
        }
        return dataList;
    }

    /**
     * 查询审批单位类型
     * 
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<ComboBean> queryApproveUnitTypeList(QueryBean queryBean) {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        List<Map> unitTypeList = systemDao.queryUnitTypeList(queryBean);
        if (CheckUtil.isNotEmpty(unitTypeList)) {
            for (Map unitType : unitTypeList) {
                comboBean = new ComboBean();
                // Each row is relabelled in place before it is read, so the DAO's own row map is
                // changed as well.
                unitType = changeToCorpTpye(unitType);
                comboBean.setId(unitType.get("typeCode") + "");
                comboBean.setText(unitType.get("typeName") + "");
                dataList.add(comboBean);
            }
        }
        return dataList;
    }

    /**
     * Rewrites a unit-type row for the approval view. Codes 10–13 become the strings "0"–"3", and
     * the names 总行, 分行, 支行 and 营业部 become 集团企业, 成员单位, 二级企业 and 部门. For example, 11/分行 becomes
     * "1"/成员单位. typeCode is compared through toString, so a numeric 10 and the string "10" both
     * match. Any other code or name is left unchanged.
     */
    @SuppressWarnings("unchecked")
    private Map changeToCorpTpye(Map map) {
        if ("10".equals(map.get("typeCode").toString())) {
            map.put("typeCode", "0");
        }
        if ("11".equals(map.get("typeCode").toString())) {
            map.put("typeCode", "1");
        }
        if ("12".equals(map.get("typeCode").toString())) {
            map.put("typeCode", "2");
        }
        if ("13".equals(map.get("typeCode").toString())) {
            map.put("typeCode", "3");
        }
        if ("总行".equals(map.get("typeName"))) {
            map.put("typeName", "集团企业");
        }
        if ("分行".equals(map.get("typeName"))) {
            map.put("typeName", "成员单位");
        }
        if ("支行".equals(map.get("typeName"))) {
            map.put("typeName", "二级企业");
        }
        if ("营业部".equals(map.get("typeName"))) {
            map.put("typeName", "部门");
        }
        return map;
    }

    /**
     * 查询操作类型
     * 
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<ComboBean> queryOperateTypeList() {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        List<OperateType> operateTypeList = systemDao.queryEntity(OperateType.class, false, true);
        if (CheckUtil.isNotEmpty(operateTypeList)) {
            for (OperateType operateType : operateTypeList) {
                comboBean = new ComboBean();
                comboBean.setId(operateType.getTypeCode() + "");
                comboBean.setText(operateType.getTypeName());
                dataList.add(comboBean);
            }
        }
        return dataList;
    }

    /**
     * 查询省份信息
     * 
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<ComboBean> queryProvinceInfoList(String corpCode) {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        // Provinces are filtered by corporation. The id is areaUUID and the text is
        // "(areaCode)areaName", for example "(11)Name".
        List<AreaInfo> areaInfoList = systemDao.queryProvinceInfoList(corpCode);
        if (CheckUtil.isNotEmpty(areaInfoList)) {
            for (AreaInfo areaInfo : areaInfoList) {
                comboBean = new ComboBean();
                comboBean.setId(areaInfo.getAreaUUID() + "");
                comboBean.setText("(" + areaInfo.getAreaCode() + ")" + areaInfo.getAreaName());
                dataList.add(comboBean);
            }
        }
        return dataList;
    }

    /**
     * 查询性别类型
     * 
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<ComboBean> querySexInfoList() {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        // Sex entries read sexCode and sexName instead of the typeCode pair.
        List<SexInfo> sexInfoList = systemDao.queryEntity(SexInfo.class, false, true);
        if (CheckUtil.isNotEmpty(sexInfoList)) {
            for (SexInfo sexInfo : sexInfoList) {
                comboBean = new ComboBean();
                comboBean.setId(sexInfo.getSexCode() + "");
                comboBean.setText(sexInfo.getSexName());
                dataList.add(comboBean);
            }
        }
        return dataList;
    }

    /**
     * 查询银行信息
     * 
     * @return
     */
    public List<ComboBean> queryBankInfoList(String corpCode) {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        // Banks are listed per corporation, with bankCode as the id and bankName as the text, used
        // as returned.
        List<BankInfo> bankList = systemDao.queryBankInfoList(corpCode);
        if (CheckUtil.isNotEmpty(bankList)) {
            for (BankInfo bank : bankList) {
                comboBean = new ComboBean();
                comboBean.setId(bank.getBankCode());
                comboBean.setText(bank.getBankName());
                dataList.add(comboBean);
            }
        }
        return dataList;
    }

    @SuppressWarnings("unchecked")
    public List<DepositInfo> queryDepositInfo(QueryBean queryBean) throws UnsupportedEncodingException {
        // Sets the entity class and the criteria on the caller's own QueryBean, so the same bean
        // carries these conditions after the call returns.
        queryBean.setEntityClass(DepositInfo.class);
        String statusCode = (String) queryBean.getParam("statusCode");
        if (CheckUtil.isNotEmpty(statusCode)) {
            // statusCode is parsed with Integer.valueOf, so a non-numeric value throws
            // NumberFormatException before any query runs.
            queryBean.eq("statusCode", Integer.valueOf(statusCode));
        }
        String depositName = (String) queryBean.getParam("depositName");
        if (CheckUtil.isNotEmpty(depositName)) {
            // The name is matched with like, while the code below must match exactly through eq.
            queryBean.like("depositName", depositName);
        }
        String depositCode = (String) queryBean.getParam("depositCode");
        if (CheckUtil.isNotEmpty(depositCode)) {
            queryBean.eq("depositCode", depositCode);
        }

        // Results are sorted by depositCode in ascending order.
        queryBean.asc("depositCode");
        List<DepositInfo> depositInfos = systemDao.queryEntity(queryBean);
        return depositInfos;
    }

    /**
     * 查询账户
     * 
     * @return
     */
    public List<ComboBean> queryAccountInfo(QueryBean queryBean) {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        // The id is accountUUID and the text is "accountCode(accountName)", the same text format
        // as the bank account lists but keyed by UUID.
        List<Map> accountInfos = systemDao.queryAccountInfo(queryBean);
        if (CheckUtil.isNotEmpty(accountInfos)) {
            for (Map map : accountInfos) {
                comboBean = new ComboBean();
                comboBean.setId(String.valueOf(map.get("accountUUID")));
                comboBean.setText((String) map.get("accountCode") + "(" + String.valueOf(map.get("accountName")) + ")");
                dataList.add(comboBean);
            }
        }
        return dataList;
    }

    /**
     * 查询关系账户
     * 
     * @param
     * @return
     */
    public List<Map> queryRelationAccount(QueryBean queryBean) {
        // Passes the relation-account rows through unchanged.
        return systemDao.queryRelationAccount(queryBean);
    }

    /**
     * 查询策略归集账户
     * 
     * @param
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<Map> queryPolicyCollectAccount(QueryBean queryBean) {
        // Passes the policy collection-account rows from the DAO's map query through unchanged.
        return systemDao.queryPolicyCollectAccountMap(queryBean);
    }

    /**
     * 查询策略关系账户
     * 
     * @param
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<Map> queryPolicyRelationAccount(QueryBean queryBean) {
        return systemDao.queryPolicyRelationAccountMap(queryBean);
    }

    /**
     * 查询归集账户详细
     * 
     * @param queryBean
     * @return
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> queryCollectAccountDetail(QueryBean queryBean) {
        // The detail row gets a usableMoney entry taken from the first row of the balance query.
        // With no balance rows it is 0, so the key is always present whenever a detail row exists.
        Map<String, Object> map = systemDao.queryCollectAccountDetail(queryBean);
        if (map != null) {
            List<Map> accCurBalList = systemDao.queryCollectCurBal(queryBean);
            Double usableMoney = 0d;
            if (accCurBalList != null && accCurBalList.size() > 0) {
                Map curBalMap = accCurBalList.get(0);
                if (curBalMap != null) {
                    usableMoney = EntityUtil.getDoubleValue(curBalMap, "usableMoney");
                }
            }
            map.put("usableMoney", usableMoney);
        }
        return map;
    }

    /**
     * 查询关系账户详细
     * 
     * @param queryBean
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<Map> queryRelationAccountAllDetail(QueryBean queryBean) {
        // Each relation row gets relationMoney, looked up by relationAccount in a map of balance
        // rows keyed by accountCode. An account with no balance row gets 0. If the balance query
        // returns null, no row gets the key. When two balance rows share an accountCode, the later
        // one wins.
        List<Map> list = systemDao.queryRelationAccountAllDetail(queryBean);
        if (list != null && list.size() > 0) {
            List<Map> accCurBalList = systemDao.queryRelationCurBal(queryBean);
            if (accCurBalList != null) {
                Map<String, Map> accMap = new HashMap<String, Map>();
                for (Map map : accCurBalList) {
                    accMap.put((String) map.get("accountCode"), map);
                }
                for (Map map : list) {
                    Map curBalMap = accMap.get(map.get("relationAccount"));
                    Double relationMoney = 0d;
                    if (curBalMap != null) {
                        relationMoney = EntityUtil.getDoubleValue(curBalMap, "usableMoney");
                    }
                    map.put("relationMoney", relationMoney);
                }
            }
        }
        return list;
    }

    /**
     * 查询归集账户
     * 
     * @param queryBean
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<ComboBean> queryCollectAccountMap(QueryBean queryBean) {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        // Only null is checked here, not emptiness. The text is collectAccount, and rows with
        // paymentFlag "1" come back preselected.
        List<Map> dayaList = systemDao.queryCollectAccountMap(queryBean);
        if (dayaList != null) {
            for (Map map : dayaList) {
                comboBean = new ComboBean();
                comboBean.setId(String.valueOf(map.get("accountUUID")));
                comboBean.setText((String) map.get("collectAccount"));
                if (String.valueOf(map.get("paymentFlag")).equals("1")) {
                    comboBean.setSelected(true);
                }
                dataList.add(comboBean);
            }
        }
        return dataList;
    }

    /**
     * 查询单据状态（自动）
     * 
     * @param showDeal
     *            是否显示处理中
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<ComboBean> queryBillStatusAutoList(Integer showDeal) {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        // Auto-processing variant of queryBillStatusList, using the same typeCode/typeName
        // mapping.
        List<Map> billStatusList = systemDao.queryBillStatusAutoList(showDeal);
        if (CheckUtil.isNotEmpty(billStatusList)) {
            for (Map billStatus : billStatusList) {
                comboBean = new ComboBean();
                comboBean.setId(billStatus.get("typeCode") + "");
                comboBean.setText(billStatus.get("typeName") + "");
                dataList.add(comboBean);
            }
        }
        return dataList;
    }

    /**
     * 查询提示信息
     */
    @SuppressWarnings("unchecked")
    public TooltipInfo queryTooltipInfo(QueryBean queryBean) {
        // Returns the tooltip entity from the DAO unchanged.
        return systemDao.queryTooltipInfo(queryBean);
    }

    /**
     * 查询企业（平台）
     * 
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<ComboBean> queryPlatCorpInfo(QueryBean queryBean) {
        ComboBean comboBean = null;
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        // Unlike queryCorpInfo, the text here is only corpName, with no code in front of it.
        List<Map> result = systemDao.queryPlatCorpInfo(queryBean);
        if (CheckUtil.isNotEmpty(result)) {
            for (Map corpInfo : result) {
                comboBean = new ComboBean();
                comboBean.setId(corpInfo.get("corpCode") + "");
                comboBean.setText(corpInfo.get("corpName") + "");
                dataList.add(comboBean);
            }
        }
        return dataList;
    }

    /**
     * 查询所有城市省份信息
     * 
     * @param queryBean
     * @return
     */
    public List<Map> queryAreaUUIDInfoList(QueryBean queryBean) {
        // Passes the area rows through unchanged.
        return systemDao.queryAreaUUIDInfoList(queryBean);
    }

    /**
     * 根据账号查询内部机构代码
     * 
     * @param queryBean
     * @return
     */
    public Map<String, Object> queryInternalCode(QueryBean queryBean) {
        // Uses the same String-to-Integer guard as queryAccountDetail and returns null when no
        // accountUUID can be derived.
        Integer accountUUID = CheckUtil.getInteger((String) queryBean.getParam("accountUUID"));
        if (accountUUID == null) {
            return null;
        } else {
            String corpCode = queryBean.getCorpCode();
            Map<String, Object> dataList = systemDao.queryInternalCode(accountUUID, corpCode);
            return dataList;
        }
    }

    public Map<String, Object> queryUnitCode(QueryBean queryBean) {
        // Only a null unitUUID skips the query. An empty string is still sent to the DAO.
        String unitUUID = (String) queryBean.getParam("unitUUID");
        if (unitUUID != null) {
            return systemDao.queryUnitCode(queryBean.getCorpCode(), unitUUID);
        }
        return null;
    }

    /**
     * 批量插入或更新用户表头信息(手动拼写sql)
     * 
     * @param map
     * @param userBean
     */
    public void batchInsertOrUpdateGridHeader(Map<String, String> map, UserBean userBean) {

        // Each map key is a grid linkCode, and its value holds the column layout strings,
        // separated by "-@-".
        Set<String> keySet = map.keySet();

        List<String> sqlList = new ArrayList<String>();
        String corpCode = escapeSql(userBean.getCorpCode());
        String userCode = escapeSql(userBean.getUserCode());
        for (String key : keySet) {
            String sql = null;
            String value = map.get(key);
            // Four parts are read as frozen, unfrozen, initial frozen and initial columns. Two
            // parts are read as unfrozen and initial columns. Any other count leaves all four
            // empty, but a row is still written. split drops trailing empty parts, so
            // "a-@-b-@--@-" gives 2 parts and is treated as the two-part form.
            String[] strArr = value.split("-@-");
            int len = strArr.length;
            String frozenColumns = "";
            String columns = "";
            String initFrozenColumns = "";
            String initColumns = "";
            if (len == 4) {
                frozenColumns = strArr[0];
                columns = strArr[1];
                initFrozenColumns = strArr[2];
                initColumns = strArr[3];
            } else if (len == 2) {
                columns = strArr[0];
                initColumns = strArr[1];
            }
            // Every value goes through escapeSql before it is concatenated, so a quote inside a
            // column string is doubled rather than ending the SQL literal.
            String safeKey = escapeSql(key);
            frozenColumns = escapeSql(frozenColumns);
            columns = escapeSql(columns);
            initFrozenColumns = escapeSql(initFrozenColumns);
            initColumns = escapeSql(initColumns);
            // 取出表头信息,如果已经存在就更新,否则插入
            if (systemDao.isGridHeaderExists(key)) {
                sql = "update sys_grid_info set frozenColumns ='" + frozenColumns + "',unFrozenColumns='" + columns + "',initFrozenColumns='" + initFrozenColumns + "',initColumns='"
                        + initColumns + "' where linkCode ='" + safeKey + "'";
                sqlList.add(sql);
            } else {
                sql = "insert into sys_grid_info values('" + safeKey + "','" + corpCode + "','" + userCode + "','" + frozenColumns + "','" + columns + "','" + initFrozenColumns + "','"
                        + initColumns + "')";
                sqlList.add(sql);
            }
        }
        // All statements collected for the map run in one batchExecute call. An empty map runs
        // nothing.
        if (sqlList.size() > 0) {
            systemDao.batchExecute(sqlList);
        }

    }

    /**
     * 转义拼接到SQL字符串字面量中的单引号
     */
    private String escapeSql(String value) {
        // Doubles each single quote, so "it's" becomes "it''s". A null input is returned as null,
        // and concatenation then writes the letters null inside the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    public GridHeaderInfo getGridHeaderInfoByLinkCode(String linkCode) {
        // Looks up one header by linkCode alone, with no corporation or user filter.
        return systemDao.getGridHeaderInfoByLinkCode(linkCode);
    }

    public List<GridHeaderInfo> getAllGridHeaderInfo(UserBean userBean) {
        // Returns only the headers stored for this user's corporation and user code.
        return systemDao.getAllGridHeaderInfo(userBean.getCorpCode(), userBean.getUserCode());
    }

    /**
     * 根据页数代码删除页数表头信息
     * 
     * @param linkCode
     */
    public void deleteGridInfo(String linkCode) {
        // Builds an entity that carries only linkCode and hands it to the DAO's generic delete,
        // which works out from it which record to remove.
        GridHeaderInfo gridHeaderInfo = new GridHeaderInfo();
        gridHeaderInfo.setLinkCode(linkCode);
        systemDao.delete(gridHeaderInfo);
    }

    /**
     * 查询下拉紧急标志
     */
    @SuppressWarnings("unchecked")
    public List<ComboBean> queryUrgentFlag() {
        List<UrgentFlag> dataList = systemDao.queryEntity(UrgentFlag.class, false, true);
        UrgentFlag urgentFlag;
        List<ComboBean> comboList = new ArrayList<ComboBean>();
        // Unlike the other entity lookups, the list is iterated directly with no emptiness check,
        // and typeCode is turned into a string with toString.
        Iterator<UrgentFlag> list = dataList.iterator();
        ComboBean comboBean = null;
        while (list.hasNext()) {
            urgentFlag = list.next();
            comboBean = new ComboBean();
            comboBean.setId(urgentFlag.getTypeCode().toString());
            comboBean.setText(urgentFlag.getTypeName());
            comboList.add(comboBean);
        }
        return comboList;
    }

    /**
     * 查询可导入Execel表
     * 
     * @param queryBean
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<Map> uploadExcelTable(QueryBean queryBean) {
        // The uploadFlag parameter is passed to the DAO as is, in whatever type it has in the
        // bean.
        return systemDao.getAllUploadExcelTableInfo(queryBean.getParam("uploadFlag"));
    }

    /**
     * 读取导入文件的字段信息
     * 
     * @param queryBean
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<Map> queryExcelFieldInfo(QueryBean queryBean) {
        // Returns the field definitions that insertExcelFieldInfo expects as fieldDataList, in the
        // same column order as the spreadsheet row.
        return systemDao.getAllUploadExcelFieldInfo(queryBean);
    }

    /**
     * 判断并插入Execel中的信息（调用SQL）
     * 
     * @param queryBean
     *            共通参数
     * @param fieldDataList
     *            字段属性列表
     * @param detail
     *            Excel的一行数据
     * @param importNum
     *            导入批次
     * @param i
     *            导入的批次 中 对应excel的行号
     * @return
     */
    public Map<String, Object> insertExcelFieldInfo(QueryBean queryBean, List<Map> fieldDataList, String[] detail, Integer importNum, Integer i) {
        String errorMessage = "";
        Map<String, Object> lineMap = new HashMap<String, Object>();
        // Position n of detail must be the cell for field n. A row shorter than the field list
        // raises ArrayIndexOutOfBoundsException, which the final catch turns into a null return.
        String[] allFieldname = new String[fieldDataList.size()];
        for (int m = 0; m < fieldDataList.size(); m++) {
            allFieldname[m] = (String) fieldDataList.get(m).get("fieldname");
        }
        try {
            for (int n = 0; n < fieldDataList.size(); n++) {
                // formatflag and mandatory are read with lowercase keys and parsed through
                // toString, so both must be present and numeric for every field.
                Integer formaFlag = Integer.valueOf(fieldDataList.get(n).get("formatflag").toString() + "");
                Integer mandatory = Integer.valueOf(fieldDataList.get(n).get("mandatory").toString() + "");
                String fieldcnname = (String) fieldDataList.get(n).get("fieldcnname");
                lineMap.put(allFieldname[n], detail[n]);
                // A mandatory field (mandatory 1) with an empty cell adds "fieldcnname不能为空" ("must
                // not be empty"). Messages from all fields are joined into one string.
                if (mandatory == 1 && CheckUtil.isEmpty(detail[n])) {
                    errorMessage = errorMessage + fieldcnname + "不能为空   ";
                }
                // The format check is skipped for empty cells and for formatflag 0. For example, a
                // mandatory field with cell "" gets only the empty-cell message, while a cell that
                // fails CheckUtil.checkColumnType gets "格式错误！" ("format error").
                if (CheckUtil.isNotEmpty(detail[n]) && formaFlag != 0 && !CheckUtil.checkColumnType(formaFlag, detail[n])) {
                    errorMessage = errorMessage + fieldcnname + "格式错误！";
                }
            }

            // A new UUID is made for each row, and the row is stored even when errorMessage is not
            // empty, so invalid rows are kept together with their messages.
            String dataId = EntityUtil.getUUID();// 本条数据UUID
            Integer rowId = i;// excel中 行号
            ObjectMapper mapper = new ObjectMapper();
            String dataValue = "";
            // Only the field-to-cell pairs are serialized to JSON with Jackson.
            dataValue = mapper.writeValueAsString(lineMap);
            systemDao.uploadExcelInfo(dataId, queryBean, dataValue, rowId, importNum, errorMessage);

            // dataId and errMsg are added after serialization, so they appear in the returned map
            // but not in the stored JSON.
            lineMap.put("dataId", dataId);
            lineMap.put("errMsg", errorMessage);
            return lineMap;
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Any failure, including one from the DAO, prints a stack trace, and the method then
            // returns null. Callers must treat null as a row that was not stored.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 查询当前导入数据是第几批
     * 
     * @param queryBean
     *            企业代码、用户代码及导入的Excel类型
     * @return
     */
    @SuppressWarnings("unchecked")
    public Integer queryMaximportNumInfo(QueryBean queryBean) {
        Integer importNum = 1;
        // Keys are lowercased so that maximportnum matches whatever case the database uses for the
        // column name.
        List<Map> importNumList = CheckUtil.changeMapKeyToLowerCase(systemDao.getMaxNum(queryBean.getCorpCode(), queryBean.getUserCode(), queryBean.getParam("uploadId")));
        if (CheckUtil.isNotEmpty(importNumList) && importNumList.get(0).get("maximportnum") != null) {
            // The next batch number is the stored maximum plus one, so a maximum of 3 gives 4.
            // With no rows or a null maximum, it stays 1.
            importNum = Integer.valueOf(importNumList.get(0).get("maximportnum").toString()) + 1;
        }
        return importNum;
    }

    public List<Map> queryExcelDataInfo(QueryBean queryBean) {
        // The stored rows are selected by corporation, user and uploadId, which are the same keys
        // queryMaximportNumInfo uses for batch numbering.
        return systemDao.getExcelDataInfo(queryBean.getCorpCode(), queryBean.getUserCode(), queryBean.getParam("uploadId"));
    }

    public List<Map> queryExcelTemplateDataInfo(QueryBean queryBean) {
        // Template data is selected by uploadId alone, with no corporation or user filter.
        return systemDao.getExcelTemplateDataInfo(queryBean.getParam("uploadId"));
    }
}
