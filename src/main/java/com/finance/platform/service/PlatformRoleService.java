/*
 * Implements role administration on top of RoleDao, always scoped to the corp code of the calling
 * user. manageRoleInfo, insertRoleInfo and updateRoleInfo change the role record itself, and the
 * last two share checkRoleInfoParamMap to fill name, memo and status from request parameters.
 * updateRoleMenu and updateRoleUser replace a role's menu and user links. setupRoleMenuInfo and
 * setupRoleUserInfo build checkbox lists by flagging the corp's menus or users that are already
 * linked to the role. Every write ends with insertTraceInfo under the platform_role_index page
 * key, and the class-level @Transactional runs each public call in a Spring transaction.
 */
package com.finance.platform.service;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.common.service.CommonService;
import com.finance.exception.BusinessException;
import com.finance.exception.DeleteHoldException;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.exception.LimitHoldException;
import com.finance.system.dao.RoleDao;
import com.finance.system.entity.RoleInfo;
import com.finance.system.toolkit.RoleInfoUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.TraceUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Description: 平台维护-角色管理 服务类
 */
@Service("platformRoleService")
@Transactional
public class PlatformRoleService extends CommonService {

    @Autowired
    private RoleDao roleDao;

    /*** 查询TreeBean ***/
    public List<TreeBean> queryRoleInfoTreeBean(QueryBean queryBean) {
        List<Map> dataList = roleDao.queryRoleInfoTreeBean(queryBean);
        // Raw rows from the DAO are turned into tree nodes by RoleInfoUtil, so the columns the
        // query returns must match what that parser reads.
        return RoleInfoUtil.parseRoleInfoMap(dataList);
    }

    /*** 角色维护 ***/
    public void manageRoleInfo(String id, String type, UserBean userBean) {
        // The lookup uses both the caller's corp code and the numeric id, so an id that belongs to
        // another corp is treated like a missing role.
        RoleInfo roleInfo = roleDao.getRoleInfoByRoleUUID(userBean.getCorpCode(), CheckUtil.getInteger(id));
        if (roleInfo == null) throw new EntityLostException();

        //删除
        if ("delete".equals(type)) {
            //固有角色不可删除
            if (roleInfo.getHoldFlag() == 1) throw new DeleteHoldException();
            //查找下级角色
            List<Map> checkList = roleDao.queryChildRoleInfo(roleInfo.getCorpCode(), roleInfo.getRoleCode());
            // Removal is refused while any role still names this one as its parent, so a branch
            // must be removed from the bottom up.
            if (CheckUtil.isNotEmpty(checkList)) throw new BusinessException("已有下级角色，不可删除");

            // Menu and user links are removed before the role row, so nothing is left pointing at
            // a deleted role code.
            roleDao.deleteRoleMenu(userBean.getCorpCode(), roleInfo.getRoleCode());
            roleDao.deleteRoleUser(userBean.getCorpCode(), roleInfo.getRoleCode());
            roleDao.delete(roleInfo);

            roleDao.insertTraceInfo(userBean, "platform_role_index", TraceUtil.DELETE, "删除角色：" + roleInfo.getRoleName());
        }
        //禁用
        else if ("limit".equals(type)) {
            //固有角色不可禁用
            if (roleInfo.getHoldFlag() == 1) throw new LimitHoldException();

            // Status 0 means disabled and 1 means enabled, the same codes that
            // checkRoleInfoParamMap stores.
            roleInfo.setStatusCode(0);
            roleDao.update(roleInfo);

            roleDao.insertTraceInfo(userBean, "platform_role_index", TraceUtil.LIMIT, "禁用角色：" + roleInfo.getRoleName());
        }
        //启用
        else if ("usage".equals(type)) {
            // Unlike limit, enabling does not check the hold flag. A type other than delete, limit
            // or usage falls through every branch and does nothing.
            roleInfo.setStatusCode(1);
            roleDao.update(roleInfo);

            roleDao.insertTraceInfo(userBean, "platform_role_index", TraceUtil.USAGE, "启用角色：" + roleInfo.getRoleName());
        }
    }

    /*** 获取角色信息 ***/
    public Map<String, Object> getRoleInfo(QueryBean queryBean) {
        return roleDao.getRoleInfo(queryBean);
    }

    /*** 创建角色 ***/
    public void insertRoleInfo(Map<String, String> paramMap, UserBean userBean) {
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setCorpCode(userBean.getCorpCode());

        // The same value returned by getRoleCodeMaxValue becomes both the new role code and its
        // showIndex.
        Integer maxUUID = roleDao.getRoleCodeMaxValue(userBean.getCorpCode());
        roleInfo.setRoleCode(String.valueOf(maxUUID));

        RoleInfo parentInfo = this.getParentRoleInfo(userBean.getCorpCode(), paramMap.get("parentCode"));
        // A parentCode that is missing, non-numeric or not found gives a null parent, and the role
        // is then stored at the top level with parent "0".
        if(parentInfo == null) roleInfo.setParentCode("0");
        else roleInfo.setParentCode(parentInfo.getRoleCode());

        // This call overwrites name, memo and status, so it must run before insert. A missing
        // statusCode creates the role disabled.
        this.checkRoleInfoParamMap(roleInfo, paramMap);
        roleInfo.setHoldFlag(0);
        roleInfo.setShowIndex(maxUUID);
        roleInfo.setAdminFlag(0);
        roleInfo.setModifyFlag(0);

        roleDao.insert(roleInfo);

        roleDao.insertTraceInfo(userBean, "platform_role_index", TraceUtil.CREATE, "新增角色：" + roleInfo.getRoleName());
    }

    /*** 获取上级角色信息 ***/
    public RoleInfo getParentRoleInfo(String corpCode, String roleUUID) {
        // Only integer text reaches the DAO. Null or non-numeric input returns null instead of
        // throwing.
        if(CheckUtil.isInteger(roleUUID)) {
            return roleDao.getRoleInfoByRoleUUID(corpCode, Integer.valueOf(roleUUID));
        } else {
            return null;
        }
    }

    /*** 修改角色 ***/
    public void updateRoleInfo(Map<String, String> paramMap, UserBean userBean) {
        Integer roleUUID = CheckUtil.getInteger(paramMap.get("roleUUID"));

        RoleInfo roleInfo = roleDao.getRoleInfoByRoleUUID(userBean.getCorpCode(), roleUUID);
        if(roleInfo == null) throw new EntityLostException();

        // The status is taken from the request before the hold check, so the check sees the
        // submitted value. For example, an inherent role (holdFlag 1) sent without statusCode gets
        // status 0 and is rejected here.
        this.checkRoleInfoParamMap(roleInfo, paramMap);
        //固有角色不可禁用
        if (roleInfo.getHoldFlag() == 1 && roleInfo.getStatusCode() == 0) throw new LimitHoldException();
        roleDao.update(roleInfo);

        roleDao.insertTraceInfo(userBean, "platform_role_index", TraceUtil.MODIFY, "修改角色：" + roleInfo.getRoleName());
    }

    /*** 合法性检查 ***/
    private void checkRoleInfoParamMap(RoleInfo roleInfo, Map<String, String> paramMap) {
        String roleName = paramMap.get("roleName");
        if(CheckUtil.isEmpty(roleName)) throw new FieldNullException("角色名称");
        // Name is limited to 200 characters and memo to 500, and the length checks run before
        // anything is set on the entity.
        if(CheckUtil.isOverLength(roleName, 200)) throw new FieldLengthException("角色名称");
        roleInfo.setRoleName(roleName);

        String roleMemo = paramMap.get("roleMemo");
        if(CheckUtil.isOverLength(roleMemo, 500)) throw new FieldLengthException("备注信息");
        roleInfo.setRoleMemo(roleMemo);

        Integer statusCode = CheckUtil.getInteger(paramMap.get("statusCode"));
        // A missing or unparseable status defaults to 0, which is disabled.
        if(statusCode == null) statusCode = 0;
        roleInfo.setStatusCode(statusCode);
    }

    /*** 查询角色菜单信息 ***/
    public List<Map> queryRoleMenuInfo(String corpCode, Integer roleUUID) {
        return roleDao.queryRoleMenuInfo(corpCode, roleUUID);
    }

    /*** 设置角色菜单信息 ***/
    public List<Map> setupRoleMenuInfo(String corpCode, Integer roleUUID) {
        // Builds the full list of the corp's menus, then marks the ones this role already holds.
        List<Map> allMenuInfo = roleDao.queryCorpMenuInfo(corpCode);

        List<Map> allRoleMenu = roleDao.queryRoleMenuInfo(corpCode, roleUUID);
        if(CheckUtil.isNotEmpty(allRoleMenu)) {
            // Nested scan: for each role menu, the first corp menu with an equal menuCode gets
            // "checked" set to true. Menus without a match get no "checked" key at all, rather
            // than false.
            for(Map roleMenu : allRoleMenu) {
                String menuCode = (String)roleMenu.get("menuCode");

                for(Map checkMap : allMenuInfo) {
                    String checkMenuCode = (String)checkMap.get("menuCode");
                    if(checkMenuCode.equals(menuCode)) {
                        checkMap.put("checked", true);
                        break;
                    }
                }
            }
        }
        return allMenuInfo;
    }

    /*** 更新角色菜单 ***/
    public void updateRoleMenu(Map<String, String> paramMap, UserBean userBean) {
        Integer roleUUID = CheckUtil.getInteger(paramMap.get("roleUUID"));

        RoleInfo roleInfo = roleDao.getRoleInfoByRoleUUID(userBean.getCorpCode(), roleUUID);
        if(roleInfo == null) throw new EntityLostException();

        // The existing links are always deleted first, so the call replaces the whole set. A blank
        // roleMenu leaves the role with no menus.
        roleDao.deleteRoleMenu(userBean.getCorpCode(), roleInfo.getRoleCode());

        String roleMenu = paramMap.get("roleMenu");
        if(CheckUtil.isNotEmpty(roleMenu)) {
            // The roleMenu string is handed to the DAO unchanged, so its format is whatever
            // setupRoleMenu expects.
            roleDao.setupRoleMenu(userBean.getCorpCode(), roleInfo.getRoleCode(), roleMenu);
        }

        roleDao.insertTraceInfo(userBean, "platform_role_index", TraceUtil.MODIFY, "设置权限：" + roleInfo.getRoleName());
    }

    /*** 查询角色用户信息 ***/
    public List<Map> queryRoleUserInfo(String corpCode, Integer roleUUID) {
        return roleDao.queryRoleUserInfo(corpCode, roleUUID);
    }

    /*** 设置角色用户信息 ***/
    public List<Map> setupRoleUserInfo(String corpCode, Integer roleUUID) {
        // Same marking scheme as setupRoleMenuInfo, keyed by userCode over all users of the corp.
        List<Map> allUserInfo = roleDao.queryCorpUserInfo(corpCode);

        List<Map> allRoleUser = roleDao.queryRoleUserInfo(corpCode, roleUUID);
        if(CheckUtil.isNotEmpty(allRoleUser)) {
            for(Map roleUser : allRoleUser) {
                String userCode = (String)roleUser.get("userCode");

                for(Map checkMap : allUserInfo) {
                    String checkUserCode = (String)checkMap.get("userCode");
                    if(checkUserCode.equals(userCode)) {
                        checkMap.put("checked", true);
                        break;
                    }
                }
            }
        }
        return allUserInfo;
    }

    /*** 更新角色用户 ***/
    public void updateRoleUser(Map<String, String> paramMap, UserBean userBean) {
        Integer roleUUID = CheckUtil.getInteger(paramMap.get("roleUUID"));

        RoleInfo roleInfo = roleDao.getRoleInfoByRoleUUID(userBean.getCorpCode(), roleUUID);
        if(roleInfo == null) throw new EntityLostException();

        // Delete-then-insert replaces the role's user list. A blank roleUser removes every user
        // from the role.
        roleDao.deleteRoleUser(userBean.getCorpCode(), roleInfo.getRoleCode());
        String roleUser = paramMap.get("roleUser");
        if(CheckUtil.isNotEmpty(roleUser)) {
            roleDao.setupRoleUser(userBean.getCorpCode(), roleInfo.getRoleCode(), roleUser);
        }

        roleDao.insertTraceInfo(userBean, "platform_role_index", TraceUtil.MODIFY, "设置用户：" + roleInfo.getRoleName());
    }

    /*** 查询机构信息 ***/
    public List<Map> queryCorpUnitInfo(String corpCode) {
        return roleDao.queryCorpUnitInfo(corpCode);
    }

    /*** 获取操作员列表 ***/
    public List<Map> queryCorpUserInfo(String corpCode) {
        return roleDao.queryCorpUserInfo(corpCode);
    }

}
