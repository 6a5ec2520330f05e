/*
 * Implements organisation-unit administration on top of UnitDao for the current user's corp.
 * manageUnitInfo deletes, disables or enables a unit. insertUnitInfo and updateUnitInfo both go
 * through checkUnitInfoParamMap, which validates fields, resolves province and city to area codes,
 * and rejects a parent that would create a cycle in the unit tree. Unit names must be unique
 * within a corp: create, update and enable each check this. Writes are logged with insertTraceInfo
 * under platform_unit_index, inside the class-level transaction.
 */
package com.finance.platform.service;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.exception.DeleteHoldException;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldErrorException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.exception.FieldUsedException;
import com.finance.exception.LimitHoldException;
import com.finance.system.dao.UnitDao;
import com.finance.system.entity.AreaInfo;
import com.finance.system.entity.UnitInfo;
import com.finance.system.toolkit.BusiInfoUtil;
import com.finance.system.toolkit.UnitInfoUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.TraceUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Description: 平台维护-机构管理 服务类
 */
@Service("platformUnitService")
@Transactional
public class PlatformUnitService {

    @Autowired
    private UnitDao unitDao;

    /*** 获取机构信息 ***/
    public Map<String, Object> getUnitInfo(QueryBean queryBean) {
        return unitDao.getUnitInfo(queryBean);
    }

    /*** 查询TreeBean ***/
    public List<TreeBean> queryUnitInfoTreeBean(QueryBean queryBean) {
        List<Map> dataList = unitDao.queryUnitInfoTreeBean(queryBean);
        // Both queryUnitInfoTreeBean overloads share UnitInfoUtil.parseUnitInfoMap and differ only
        // in how the DAO query is filtered.
        return UnitInfoUtil.parseUnitInfoMap(dataList);
    }

    /*** 查询TreeBean ***/
    public List<TreeBean> queryUnitInfoTreeBean(String corpCode, Integer custUUID) {
        List<Map> dataList = unitDao.queryUnitInfoTreeBean(corpCode, custUUID);
        return UnitInfoUtil.parseUnitInfoMap(dataList);
    }

    /*** 机构维护 ***/
    public void manageUnitInfo(String id, String type, UserBean userBean) {
        UnitInfo unitInfo = unitDao.getUnitInfoByUnitUUID(userBean.getCorpCode(), CheckUtil.getInteger(id));
        // The unit is looked up by corp code and numeric id together, so a unit from another corp
        // is treated as missing.
        if (unitInfo == null) throw new EntityLostException();

        //删除
        if ("delete".equals(type)) {
            //固有机构不可删除
            if (unitInfo.getHoldFlag() == 1) throw new DeleteHoldException();
            //查找下级机构
            List<Map> checkList = unitDao.queryChildUnitInfo(unitInfo.getCorpCode(), unitInfo.getUnitCode());
            // Deletion is blocked while any unit names this one as its parent.
            if (CheckUtil.isNotEmpty(checkList)) throw new BusinessException("已有下级机构，不可删除");

            // Both unit-user link sets are cleared before the unit row is removed.
            unitDao.deleteUnitUser(userBean.getCorpCode(), unitInfo.getUnitCode());
            unitDao.deleteUserUnit(userBean.getCorpCode(), unitInfo.getUnitCode());
            unitDao.delete(unitInfo);

            unitDao.insertTraceInfo(userBean, "platform_unit_index", TraceUtil.DELETE, "删除机构：" + unitInfo.getUnitName());
        }
        //禁用
        else if ("limit".equals(type)) {
            //固有机构不可禁用
            if (unitInfo.getHoldFlag() == 1) throw new LimitHoldException();

            unitInfo.setStatusCode(0);
            unitDao.update(unitInfo);

            unitDao.insertTraceInfo(userBean, "platform_unit_index", TraceUtil.LIMIT, "禁用机构：" + unitInfo.getUnitName());
        }
        //启用
        else if ("usage".equals(type)) {
            // The unit's own code is passed along with its name, so that its own row is not
            // counted. Any other unit that comes back with the same name blocks re-enabling.
            UnitInfo checkUnitInfo = unitDao.getUnitInfoOtherByUnitName(unitInfo.getCorpCode(), unitInfo.getUnitName(), unitInfo.getUnitCode());
            if(checkUnitInfo != null) throw new BusinessException("已有同名机构正在使用，不能启用！");

            unitInfo.setStatusCode(1);
            unitDao.update(unitInfo);

            unitDao.insertTraceInfo(userBean, "platform_unit_index", TraceUtil.USAGE, "启用机构：" + unitInfo.getUnitName());
        }
    }

    /*** 创建机构 ***/
    public void insertUnitInfo(Map<String, String> paramMap, UserBean userBean) {
        UnitInfo unitInfo = new UnitInfo();
        unitInfo.setCorpCode(userBean.getCorpCode());

        String unitCode = paramMap.get("unitCode");
        if(CheckUtil.isEmpty(unitCode)) throw new FieldNullException("机构代码");
        // The unit code is required, limited to 100 characters and must be unused in the corp.
        if(CheckUtil.isOverLength(unitCode, 100)) throw new FieldLengthException("机构代码");

        UnitInfo queryUnitInfo = unitDao.getUnitInfoByUnitCode(unitInfo.getCorpCode(), unitCode);
        if(queryUnitInfo != null) throw new FieldUsedException("机构代码");
        // The code is set before checkUnitInfoParamMap runs, because the cycle check there
        // compares each ancestor against unitInfo.getUnitCode().
        unitInfo.setUnitCode(unitCode);
        // Parent defaults to top level ("0"). checkUnitInfoParamMap replaces it only when a valid
        // parent is found.
        unitInfo.setParentCode("0");

        this.checkUnitInfoParamMap(unitInfo, paramMap);

        //不能有重名的机构
        UnitInfo checkUnitInfo = unitDao.getUnitInfoByUnitName(unitInfo.getCorpCode(), unitInfo.getUnitName());
        if(checkUnitInfo != null) throw new FieldUsedException("机构名称");

        unitInfo.setHoldFlag(0);
        // The value from getUnitCodeMaxValue is used only for display order. The unit code itself
        // comes from the request.
        unitInfo.setShowIndex(unitDao.getUnitCodeMaxValue(userBean.getCorpCode()));

        unitDao.insert(unitInfo);

        // Links the creating user to the new unit.
        unitDao.insertUserUnit(userBean.getCorpCode(), userBean.getUserCode(), unitInfo.getUnitCode());

        unitDao.insertTraceInfo(userBean, "platform_unit_index", TraceUtil.CREATE, "新增机构：" + unitInfo.getUnitName());
    }

    /*** 获取上级机构信息 ***/
    public UnitInfo getParentUnitInfo(String corpCode, String unitUUID) {
        if(CheckUtil.isInteger(unitUUID)) {
            return unitDao.getUnitInfoByUnitUUID(corpCode, Integer.valueOf(unitUUID));
        } else {
            return null;
        }
    }

    /*** 修改机构 ***/
    public void updateUnitInfo(Map<String, String> paramMap, UserBean userBean) {
        // Unit code is not editable here: the record is found by id, and its code feeds the cycle
        // check and the duplicate-name lookup.
        Integer unitUUID = CheckUtil.getInteger(paramMap.get("unitUUID"));

        UnitInfo unitInfo = unitDao.getUnitInfoByUnitUUID(userBean.getCorpCode(), unitUUID);
        if(unitInfo == null) throw new EntityLostException();

        this.checkUnitInfoParamMap(unitInfo, paramMap);

        //不能有重名的机构
        UnitInfo checkUnitInfo = unitDao.getUnitInfoOtherByUnitName(unitInfo.getCorpCode(), unitInfo.getUnitName(), unitInfo.getUnitCode());
        // Excludes this unit's own code, so saving a unit under its current name is allowed.
        if(checkUnitInfo != null) throw new FieldUsedException("机构名称");

        unitDao.update(unitInfo);

        unitDao.insertTraceInfo(userBean, "platform_unit_index", TraceUtil.MODIFY, "修改机构：" + unitInfo.getUnitName());
    }

    /*** 合法性检查 ***/
    private void checkUnitInfoParamMap(UnitInfo unitInfo, Map<String, String> paramMap) {
        String unitName = paramMap.get("unitName");
        if(CheckUtil.isEmpty(unitName)) throw new FieldNullException("机构名称");
        if(CheckUtil.isOverLength(unitName, 200)) throw new FieldLengthException("机构名称");
        unitInfo.setUnitName(unitName);

        Integer unitType = CheckUtil.getInteger(paramMap.get("unitType"));
        // Unit type is required, and the parsed Integer is what gets stored.
        if(CheckUtil.isEmpty(unitType)) throw new FieldNullException("机构类型");
        unitInfo.setUnitType(unitType);

        //上级机构可为空
        String parentCode = paramMap.get("parentCode");
        // A parentCode that is blank, non-numeric or unknown leaves the existing parent unchanged
        // instead of raising an error.
        if (CheckUtil.isNotEmpty(parentCode)) {
            UnitInfo parentInfo = this.getParentUnitInfo(unitInfo.getCorpCode(), parentCode);
            if (parentInfo != null) {
                //上级机构不能是本机构或其下级机构
                UnitInfo ancestorInfo = parentInfo;
                // Walks upward from the proposed parent through parentCode links and fails if it
                // reaches this unit. Example: B's parent is A, and A is edited to take B as
                // parent. B's code differs from A's, so the walk loads A through B's parentCode,
                // A's code matches, and FieldErrorException is thrown.
                while (ancestorInfo != null) {
                    if (unitInfo.getUnitCode().equals(ancestorInfo.getUnitCode())) throw new FieldErrorException("上级机构");
                    String ancestorParentCode = ancestorInfo.getParentCode();
                    // The walk stops at a blank or "0" parent code, or when an ancestor lookup
                    // returns null.
                    if (CheckUtil.isEmpty(ancestorParentCode) || "0".equals(ancestorParentCode)) break;
                    ancestorInfo = unitDao.getUnitInfoByUnitCode(unitInfo.getCorpCode(), ancestorParentCode);
                }
                unitInfo.setParentCode(parentInfo.getUnitCode());
            }
        }

        String unitProvince = paramMap.get("unitProvince");
        if(CheckUtil.isEmpty(unitProvince)) throw new FieldNullException("所在省份");
        // The request carries the area entity's id, but the stored value is that area's areaCode.
        AreaInfo provinceAreaInfo = unitDao.getEntity(AreaInfo.class, Integer.valueOf(unitProvince));
        if(provinceAreaInfo == null) throw new FieldErrorException("所在省份");
        unitInfo.setUnitProvince(provinceAreaInfo.getAreaCode());

        String unitCity = paramMap.get("unitCity");
        if(CheckUtil.isEmpty(unitCity)) throw new FieldNullException("所在地市");
        AreaInfo cityAreaInfo = unitDao.getEntity(AreaInfo.class, Integer.valueOf(unitCity));
        if(cityAreaInfo == null) throw new FieldErrorException("所在地市");
        unitInfo.setUnitCity(cityAreaInfo.getAreaCode());

        //组织机构代码可为空
        String organCode = paramMap.get("organCode");
        // Optional fields get only a length check (100, or 200 for address and 500 for memo), with
        // no emptiness check.
        if(CheckUtil.isOverLength(organCode, 100)) throw new FieldLengthException("组织机构代码");
        unitInfo.setOrganCode(organCode);

        String unitContact = paramMap.get("unitContact");
        if(CheckUtil.isOverLength(unitContact, 100)) throw new FieldLengthException("联系人");
        unitInfo.setUnitContact(unitContact);

        String unitPhone = paramMap.get("unitPhone");
        if(CheckUtil.isOverLength(unitPhone, 100)) throw new FieldLengthException("电话");
        unitInfo.setUnitPhone(unitPhone);

        String unitFax = paramMap.get("unitFax");
        if(CheckUtil.isOverLength(unitFax, 100)) throw new FieldLengthException("传真");
        unitInfo.setUnitFax(unitFax);

        String unitAddress = paramMap.get("unitAddress");
        if(CheckUtil.isOverLength(unitAddress, 200)) throw new FieldLengthException("地址");
        unitInfo.setUnitAddress(unitAddress);

        String unitMemo = paramMap.get("unitMemo");
        if(CheckUtil.isOverLength(unitMemo, 500)) throw new FieldLengthException("备注信息");
        unitInfo.setUnitMemo(unitMemo);

        Integer statusCode = CheckUtil.getInteger(paramMap.get("statusCode"));
        // As in role handling, a missing status stores the unit as disabled (0).
        if(statusCode == null) statusCode = 0;
        unitInfo.setStatusCode(statusCode);
    }

    /*** 查询机构用户对应信息 ***/
    public List<Map> queryUnitUserMap(String corpCode, Integer unitUUID, Integer userType) {
        return unitDao.queryUnitUserMap(corpCode, unitUUID, userType);
    }

    /*** 查询业务类别TreeBean ***/
    public List<TreeBean> queryBusiInfoTreeBean(String corpCode, Integer custUUID) {
        List<Map> dataList = unitDao.queryBusiInfoTreeBean(corpCode, custUUID);
        // The business-category tree is built from UnitDao rows but parsed by BusiInfoUtil, not
        // UnitInfoUtil.
        return BusiInfoUtil.parseBusiInfoMap(dataList);
    }

}
