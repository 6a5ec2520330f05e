/*
 * Reads and changes per-company system parameters through DefineDao. modifyDefineInfo loads the
 * stored parameter and applies special rules for the double_audit and default_password codes. It
 * then saves the new value, memo and hold flag, and writes a trace entry. RoleDao supplies the
 * admin-role users counted before double-admin mode can be switched on.
 */
package com.finance.system.service;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.common.service.CommonService;
import com.finance.exception.BusinessException;
import com.finance.system.dao.DefineDao;
import com.finance.system.dao.RoleDao;
import com.finance.system.dao.TaskDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.TraceUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("defineService")
@Transactional
public class DefineService extends CommonService {
    @Autowired
    private DefineDao defineDao;
    @Autowired
    private TaskDao taskDao;
    @Autowired
    private RoleDao roleDao;

    /**
     * 查询系统参数
     *
     * @param queryBean
     * @return
     */
    public List<Map> queryDefineInfo(QueryBean queryBean) {
        return defineDao.queryDefineInfo(queryBean);
    }

    /**
     * 查询系统参数
     *
     * @param corpCode   企业代码
     * @param defineCode 参数类别代码
     * @return
     */
    public List<Map> queryDefineInfo(String corpCode, String defineCode) {
        return defineDao.queryDefineInfo(corpCode, defineCode);
    }

    /**
     * 获取系统参数
     *
     * @param queryBean
     * @return
     */
    public Map<String, Object> getDefineInfo(QueryBean queryBean) {
        // This lookup takes the define code from the "id" query parameter, while getDefine below
        // takes it from "defineCode"; both call the same DAO method.
        return defineDao.getDefineInfo(queryBean.getCorpCode(), (String) queryBean.getParam("id"));
    }

    /**
     * 获取系统参数
     *
     * @param queryBean
     * @return
     */
    public Map<String, Object> getDefine(QueryBean queryBean) {
        return defineDao.getDefineInfo(queryBean.getCorpCode(), (String) queryBean.getParam("defineCode"));
    }


    @SuppressWarnings("unchecked")
    public void modifyDefineInfo(Map<String, String> paramMap, UserBean userBean) {
        String defineCode = paramMap.get("defineCode");
        // A missing code and an unknown code raise the same "参数错误" error.
        if (defineCode == null) {
            throw new BusinessException("参数错误");
        }
        Map<String, Object> defineInfo = defineDao.getDefineInfo(userBean.getCorpCode(), defineCode);
        if (defineInfo == null) {
            throw new BusinessException("参数错误");
        }
        String oldValue = (String) defineInfo.get("defineValue");
        String newValue = paramMap.get("defineValue");
        String defineMemo = paramMap.get("defineMemo");
        // The stored hold flag is turned into text before parsing. It is written back unchanged
        // unless double-admin mode is being switched on.
        Integer holdFlag = CheckUtil.getInteger((defineInfo.get("holdFlag") + ""));
        // Once double_audit is "Y" it cannot be changed. Switching it to "Y" needs at least two
        // admin-role users and resets the hold flag to 0.
        if ("double_audit".equals(defineCode)) {
            if ("Y".equals(oldValue)) {
                throw new BusinessException("已设置为双管理员模式，禁止修改");
            }
            if ("Y".equals(newValue)) {
                //开启双管理员模式时将holdFlag置为0
                holdFlag = 0;
                List<Map> userList = roleDao.queryAdminRoleUserInfo(userBean.getCorpCode());
                if (userList == null || userList.size() < 2) {
                    throw new BusinessException("至少需要两个用户拥有管理员角色才能启用双管理员模式");
                }
            }
        }

        // The value is saved before the trace entry is written, and the trace records both the old
        // and new values.
        defineDao.modifyDefineInfo(userBean.getCorpCode(), defineCode, newValue, defineMemo, holdFlag);
        String traceOldValue = oldValue;
        String traceNewValue = newValue;
        // For default_password, both values are replaced with asterisks in the trace text.
        if ("default_password".equals(defineCode)) {
            //默认密码不写入操作日志
            traceOldValue = "******";
            traceNewValue = "******";
        }
        defineDao.insertTraceInfo(userBean, "system_define_index", TraceUtil.MODIFY,
                "修改系统参数，参数类别：" + defineInfo.get("defineTypeName") + "：" + "(" + defineInfo.get("defineCode") + ")" + defineInfo.get("defineName") + ":将" + traceOldValue + "修改为" + traceNewValue);
        //如果修改了默认密码，将默认密码放到用户参数map中
        if (defineCode.equals("default_password")) {
            userBean.getParamMap().put("default_password", newValue);
        }
    }
}
