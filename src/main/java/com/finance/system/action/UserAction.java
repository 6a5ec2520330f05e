/*
 * Serves the user-administration endpoints under /system/user: the user list, create/modify/detail
 * pages, certificate binding, and per-user menu, role, unit, account-set, worker-link and
 * budget-cycle settings. Page handlers put data into request attributes and forward to a view
 * under system/user. Data handlers write JSON through JsonUtil and return null. Write handlers
 * wrap one UserService call in an anonymous ExecuteAction and return whatever its execute
 * produces. Handlers for menu, role and unit ask isExistUserAudit with an operateCode and, on "Y",
 * find the pending flow record by billCode and auditStatus 10. The session's LoginUserInfo is
 * replaced after a successful user update and is removed, together with UserAuthInfo, in
 * sessionTimeout.
 */
package com.finance.system.action;

import com.finance.business.service.WorkerService;
import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.system.entity.UserInfo;
import com.finance.system.service.DefineService;
import com.finance.system.service.TaskService;
import com.finance.system.service.UserService;
import com.finance.toolkit.CertUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.FileUtil;
import com.finance.toolkit.JsonUtil;
import com.finance.toolkit.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * Each handler either returns the ModelAndView from forward or returns null after writing the
 * response body itself. A null ModelAndView tells Spring MVC that no view needs rendering.
 */
@Controller
@RequestMapping("/system/user")
public class UserAction extends CommonAction {
    /**
     * Backs almost every handler. It loads, updates and binds users and builds the menu, role,
     * unit, account and budget data.
     */
    @Autowired
    private UserService userService;
    /**
     * Used only by the /loadWorker handler to list workers.
     */
    @Autowired
    private WorkerService workerService;
    /**
     * Supplies the flow records read by the menu, role and unit setup and audit pages. The first
     * returned record gives the recordUUID.
     */
    @Autowired
    private TaskService taskService;
    /**
     * Used only by index to read the double_audit setting.
     */
    @Autowired
    private DefineService defineService;

    /**
     * 用户管理首页
     */
    @RequestMapping("/index")
    public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request, true);
        // The define lookup uses the same query bean, narrowed by defineCode. auditFlag is set
        // only when defineValue is exactly "Y". For a missing define or any other value, the
        // attribute is left absent rather than set to "N".
        queryBean.addParam("defineCode", "double_audit");
        Map defineInfo = defineService.getDefine(queryBean);
        if (defineInfo != null) {
            if ("Y".equals(defineInfo.get("defineValue"))) {
                request.setAttribute("auditFlag", "Y");
            }
        }
        return forward("system/user/index");
    }

    /**
     * 查询所有用户信息
     */
    @RequestMapping("/load")
    public ModelAndView load(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request);
        // The total is read from queryBean after the query, so the paging count written with the
        // list is whatever the bean holds once the service has run.
        List<Map> dataList = userService.queryUserRecordInfo(queryBean);
        JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
        return null;
    }

    /**
     * 管理用户信息
     */
    @RequestMapping("/manage")
    public ModelAndView manage(final HttpServletRequest request, final HttpServletResponse response) throws Exception {
        return new ExecuteAction() {
            @Override
            public void business(Map<String, String> paramMap, UserBean userBean) {
                // The id and type request parameters go through unchanged. What each type value
                // does is decided inside manageUserInfo.
                userService.manageUserInfo(paramMap.get("id"), paramMap.get("type"), userBean);
            }
        }.execute(request, response);
    }

    /**
     * 创建用户信息
     */
    @RequestMapping("/create")
    public ModelAndView create(HttpServletRequest request, HttpServletResponse response) throws Exception {
        return forward("system/user/create");
    }

    /**
     * 保存用户信息
     */
    @RequestMapping("/insert")
    public ModelAndView insert(final HttpServletRequest request, final HttpServletResponse response) throws Exception {
        return new ExecuteAction() {
            @Override
            public void business(Map<String, String> paramMap, UserBean userBean) {
                // The whole parameter map is handed to the service, which picks the fields it
                // needs.
                userService.insertUserInfo(paramMap, userBean);
            }
        }.execute(request, response);
    }

    /**
     * 修改用户信息
     */
    @RequestMapping("/modify")
    public ModelAndView modify(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request, true);
        request.setAttribute("entityInfo", userService.getUserInfo(queryBean));
        return forward("system/user/modify");
    }

    /**
     * 更新用户信息
     */
    @RequestMapping("/update")
    public ModelAndView update(final HttpServletRequest request, final HttpServletResponse response) throws Exception {
        return new ExecuteAction() {
            @Override
            public void business(Map<String, String> paramMap, UserBean userBean) {
                // The session's LoginUserInfo is replaced by the userBean given to business only
                // when updateUserInfo returns true. On false the session keeps the bean it already
                // had.
                if (userService.updateUserInfo(paramMap, userBean)) {
                    //刷新session中的用户信息
                    request.getSession().setAttribute("LoginUserInfo", userBean);
                }
            }
        }.execute(request, response);
    }

    /**
     * 绑定证书文件
     */
    @RequestMapping("/bindCertFile")
    public ModelAndView bindCertFile(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request, true);
        // Uses the same user lookup as modify and detail; only the forwarded view differs.
        request.setAttribute("entityInfo", userService.getUserInfo(queryBean));
        return forward("system/user/certInfo");
    }

    /**
     * 上传证书读取用户信息
     */
    @RequestMapping("/uploadCert")
    public ModelAndView uploadCert(HttpServletRequest request, HttpServletResponse response) throws Exception {
        try {
            /** 上传证书文件 */
            File file = FileUtil.uploadFile(request);
            if (file != null) {
                /** 读取证书文件信息 */
                List<String> certList = CertUtil.getCertInfo(file);
                StringBuffer info = new StringBuffer();
                if (CheckUtil.isNotEmpty(certList)) {
                    for (String cerInfo : certList) {
                        // info is empty only before the first append, so only the first
                        // certificate entry is trimmed. That trim applies only when the entry is
                        // longer than 3 characters. Trimming keeps the text before the first comma
                        // and drops its first 3 characters. For example, the entries "AB=joe,C=x"
                        // and "foo" give "joe;foo;".
                        if (CheckUtil.isEmpty(info.toString())) {
                            if (cerInfo.length() > 3) {
                                cerInfo = cerInfo.split(",")[0].substring(3);
                            }
                        }
                        // Every entry, including the last, is followed by ";", so a non-empty
                        // result always ends with a separator.
                        info.append(cerInfo).append(";");
                    }
                }
                JsonUtil.writeSuccess(response, info.toString());
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            JsonUtil.writeFailure(response, "上传证书文件失败！");
        }

        return null;
    }

    /**
     * 绑定证书信息
     */
    @RequestMapping("/bindCertInfo")
    public ModelAndView bindCertInfo(final HttpServletRequest request, final HttpServletResponse response) throws Exception {
        return new ExecuteAction() {
            @Override
            public void business(Map<String, String> paramMap, UserBean userBean) {
                userService.bindCertInfo(paramMap, userBean);
            }
        }.execute(request, response);
    }

    /**
     * 查看用户信息
     */
    @RequestMapping("/detail")
    public ModelAndView detail(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request, true);
        request.setAttribute("entityInfo", userService.getUserInfo(queryBean));
        return forward("system/user/detail");
    }

    /**
     * 查询用户菜单
     */
    @RequestMapping("/queryUserMenu")
    public ModelAndView queryUserMenu(HttpServletRequest request, HttpServletResponse response) throws Exception {
        String pageType = CheckUtil.getParam(request, "pageType");
        // A pageType recognised by isLoad means the tree data request. Any other value, including
        // none, renders the page that later asks for that data.
        if (CheckUtil.isLoad(pageType)) {			//refresh table list
            QueryBean queryBean = getQueryBean(request, true);
            JsonUtil.writeTreeList(response, userService.queryUserMenuInfo(queryBean));
            return null;
        } else {
            // The page receives the id parameter as userUUID.
            request.setAttribute("userUUID", request.getParameter("id"));
        }
        return forward("system/user/queryMenu");
    }

    /**
     * 设置用户菜单
     */
    @RequestMapping("/setupUserMenu")
    public ModelAndView setupUserMenu(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request, true);
        // The id parameter is converted to an integer and looked up within the query bean's corp
        // code.
        UserInfo user = userService.getUserInfoByUserUUID(queryBean.getCorpCode(), CheckUtil.getInteger(request.getParameter("id")));
        // operateCode tells isExistUserAudit which function's audit setting to check: userMenu
        // here, userRole and userUnit in the other handlers.
        queryBean.addParam("operateCode", "userMenu");
        request.setAttribute("userUUID", request.getParameter("id"));
        /**
         * 判断功能是否需走审核流程
         */
        String editFlag = userService.isExistUserAudit(queryBean);
        request.setAttribute("editFlag", editFlag);
        String type = request.getParameter("type");
        // An absent or empty type defaults to "1" before it is passed to the view.
        if (CheckUtil.isEmpty(type)) {
            type = "1";
        }
        request.setAttribute("type", type);
        if (editFlag.equals("Y")) {
            // billCode (the user's code) together with auditStatus 10 narrows the flow records to
            // this user's entries with that status.
            queryBean.addParam("billCode", user.getUserCode());
            queryBean.addParam("auditStatus", 10);
            List<Map> recordList = taskService.queryFlowRecord(queryBean);
            if (recordList != null && recordList.size() > 0) {
                // Only the first matching record is used. Its recordUUID goes both into the query,
                // to select menu rows for that record, and to the view.
                queryBean.addParam("recordUUID", (String) recordList.get(0).get("recordUUID"));
                request.setAttribute("recordUUID", (String) recordList.get(0).get("recordUUID"));
                queryBean.addParam("userUUID", request.getParameter("id"));
                /**
                 * 查询用户设置的菜单列表
                 */
                request.setAttribute("menuList", userService.queryUserMenuForAudit(queryBean));
            }
            // With auditing on, the audit view is returned even when no record matched. In that
            // case recordUUID and menuList are not set.
            return forward("system/user/auditMenu");
        } else {
            queryBean.addParam("userUUID", request.getParameter("id"));
            // Without auditing, the full menu list for the user is shown on the editable setup
            // view.
            request.setAttribute("menuList", userService.queryUserMenuForAll(queryBean));
        }
        return forward("system/user/setupMenu");
    }

    /**
     * 更新用户菜单
     */
    @RequestMapping("/updateUserMenu")
    public ModelAndView updateUserMenu(final HttpServletRequest request, final HttpServletResponse response) throws Exception {
        return new ExecuteAction() {
            @Override
            public void business(Map<String, String> paramMap, UserBean userBean) {
                userService.updateUserMenu(paramMap, userBean);
            }
        }.execute(request, response);
    }

    /**
     * 审核用户菜单
     */
    @RequestMapping("/auditUserMenu")
    public ModelAndView auditUserMenu(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request, true);
        UserInfo user = userService.getUserInfoByUserUUID(queryBean.getCorpCode(), CheckUtil.getInteger(request.getParameter("id")));
        // When no user is found, userName and billCode are skipped, and the flow query below runs
        // without a billCode filter.
        if (user != null) {
            request.setAttribute("userName", user.getUserName());
            queryBean.addParam("billCode", user.getUserCode());
        }
        String type = request.getParameter("type");
        if (CheckUtil.isEmpty(type)) {
            type = "1";
        }
        request.setAttribute("type", type);
        request.setAttribute("userUUID", request.getParameter("id"));
        queryBean.addParam("operateCode", "userMenu");
        /**
         * 判断功能是否需走审核流程
         */
        String editFlag = userService.isExistUserAudit(queryBean);
        request.setAttribute("editFlag", editFlag);
        // Unlike setupUserMenu, this handler always looks up the flow record, whatever editFlag
        // says, and always forwards to the audit view.
        queryBean.addParam("auditStatus", 10);
        List<Map> recordList = taskService.queryFlowRecord(queryBean);
        if (recordList != null && recordList.size() > 0) {
            queryBean.addParam("recordUUID", (String) recordList.get(0).get("recordUUID"));
            request.setAttribute("recordUUID", (String) recordList.get(0).get("recordUUID"));
            queryBean.addParam("userUUID", request.getParameter("id"));
            request.setAttribute("menuList", userService.queryUserMenuForAudit(queryBean));
        }
        return forward("system/user/auditMenu");
    }

    /**
     * 提交用户菜单审核
     */
    @RequestMapping("/auditMenu")
    public ModelAndView auditMenu(final HttpServletRequest request, final HttpServletResponse response) throws Exception {
        return new ExecuteAction() {
            @Override
            public void business(Map<String, String> paramMap, UserBean userBean) {
                userService.auditMenu(paramMap, userBean);
            }
        }.execute(request, response);
    }

    /**
     * 设置用户的单位
     */
    @RequestMapping("/setupUserCorp")
    public ModelAndView setupUserCorp(HttpServletRequest request, HttpServletResponse response) throws Exception {
        String pageType = CheckUtil.getParam(request, "pageType");
        QueryBean queryBean = getQueryBean(request, true);
        // The load request returns the full corp tree for the user. Otherwise the page is rendered
        // with userName and userUUID, using the setupMenu view.
        if (CheckUtil.isLoad(pageType)) {			//refresh table list
            List<TreeBean> treeBeanList = userService.queryUserCorpInfoAll(queryBean);
            JsonUtil.writeTreeList(response, treeBeanList);
            return null;
        } else {
            UserInfo user = userService.getUserInfoByUserUUID(queryBean.getCorpCode(), CheckUtil.getInteger(request.getParameter("id")));
            if (user != null) {
                request.setAttribute("userName", user.getUserName());
            }
            request.setAttribute("userUUID", request.getParameter("id"));
        }
        return forward("system/user/setupMenu");
    }

    /**
     * 更新用户的单位
     */
    @RequestMapping("/updateUserCorp")
    public ModelAndView updateUserCorp(final HttpServletRequest request, final HttpServletResponse response) throws Exception {
        return new ExecuteAction() {
            @Override
            public void business(Map<String, String> paramMap, UserBean userBean) {
                userService.updateUserCorp(paramMap, userBean);
            }
        }.execute(request, response);
    }

    /**
     * 查询用户角色
     */
    @RequestMapping("/queryUserRole")
    public ModelAndView queryUserRole(HttpServletRequest request, HttpServletResponse response) throws Exception {
        String pageType = CheckUtil.getParam(request, "pageType");
        if (CheckUtil.isLoad(pageType)) {			//refresh table list
            QueryBean queryBean = getQueryBean(request, true);
            List<TreeBean> treeBeanList = userService.queryUserRoleInfo(queryBean);
            JsonUtil.writeTreeList(response, treeBeanList);
            return null;
        } else {
            request.setAttribute("userUUID", request.getParameter("id"));
        }
        return forward("system/user/queryRole");
    }

    /**
     * 设置用户角色
     */
    @RequestMapping("/setupUserRole")
    public ModelAndView setupUserRole(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request, true);
        String pageType = CheckUtil.getParam(request, "pageType");
        // The load request returns the full role tree. The page request first checks whether role
        // changes go through audit.
        if (CheckUtil.isLoad(pageType)) {			//refresh table list
            List<TreeBean> treeBeanList = userService.queryUserRoleInfoAll(queryBean);
            JsonUtil.writeTreeList(response, treeBeanList);
            return null;
        } else {
            queryBean.addParam("operateCode", "userRole");
            request.setAttribute("userUUID", request.getParameter("id"));
            String editFlag = userService.isExistUserAudit(queryBean);
            request.setAttribute("editFlag", editFlag);
            // With auditing on, the first pending flow record's recordUUID is passed to the
            // auditRole view instead of opening the editable role page.
            if (editFlag.equals("Y")) {
                UserInfo user = userService.getUserInfoByUserUUID(queryBean.getCorpCode(), CheckUtil.getInteger(request.getParameter("id")));
                if (user != null) {
                    request.setAttribute("userName", user.getUserName());
                    queryBean.addParam("billCode", user.getUserCode());
                }
                request.setAttribute("userUUID", request.getParameter("id"));
                queryBean.addParam("auditStatus", 10);
                queryBean.addParam("operateCode", "userRole");
                List<Map> recordList = taskService.queryFlowRecord(queryBean);
                if (recordList != null && recordList.size() > 0) {
                    request.setAttribute("recordUUID", (String) recordList.get(0).get("recordUUID"));
                }
                return forward("system/user/auditRole");
            }
            request.setAttribute("userUUID", request.getParameter("id"));
        }
        return forward("system/user/setupRole");
    }

    /**
     * 审核用户角色
     */
    @RequestMapping("/auditUserRole")
    public ModelAndView auditUserRole(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request, true);
        String pageType = CheckUtil.getParam(request, "pageType");
        if (CheckUtil.isLoad(pageType)) {			//refresh table list
            // The load request returns the role tree built for audit rather than the full role
            // tree.
            List<TreeBean> treeBeanList = userService.queryUserRoleForAudit(queryBean);
            JsonUtil.writeTreeList(response, treeBeanList);
            return null;
        } else {
            UserInfo user = userService.getUserInfoByUserUUID(queryBean.getCorpCode(), CheckUtil.getInteger(request.getParameter("id")));
            if (user != null) {
                request.setAttribute("userName", user.getUserName());
                queryBean.addParam("billCode", user.getUserCode());
            }
            request.setAttribute("userUUID", request.getParameter("id"));
            // auditStatus 10 and operateCode userRole, together with billCode when the user
            // exists, select the pending role flow record.
            queryBean.addParam("auditStatus", 10);
            queryBean.addParam("operateCode", "userRole");
            List<Map> recordList = taskService.queryFlowRecord(queryBean);
            if (recordList != null && recordList.size() > 0) {
                request.setAttribute("recordUUID", (String) recordList.get(0).get("recordUUID"));
            }
        }
        return forward("system/user/auditRole");
    }

    /**
     * 更新用户角色
     */
    @RequestMapping("/updateUserRole")
    public ModelAndView updateUserRole(final HttpServletRequest request, final HttpServletResponse response) throws Exception {
        return new ExecuteAction() {
            @Override
            public void business(Map<String, String> paramMap, UserBean userBean) {
                userService.updateUserRole(paramMap, userBean);
            }
        }.execute(request, response);
    }

    /**
     * 提交用户角色审核
     */
    @RequestMapping("/auditRole")
    public ModelAndView auditRole(final HttpServletRequest request, final HttpServletResponse response) throws Exception {
        return new ExecuteAction() {
            @Override
            public void business(Map<String, String> paramMap, UserBean userBean) {
                userService.auditRole(paramMap, userBean);
            }
        }.execute(request, response);
    }

    /**
     * 查询用户单位
     */
    @RequestMapping("/queryUserUnit")
    public ModelAndView queryUserUnit(HttpServletRequest request, HttpServletResponse response) throws Exception {
        String pageType = CheckUtil.getParam(request, "pageType");
        if (CheckUtil.isLoad(pageType)) {			//refresh table list
            QueryBean queryBean = getQueryBean(request, true);
            List<TreeBean> treeBeanList = userService.queryUserUnitInfo(queryBean);
            JsonUtil.writeTreeList(response, treeBeanList);
            return null;
        } else {
            request.setAttribute("userUUID", request.getParameter("id"));
        }
        return forward("system/user/queryUnit");
    }

    /**
     * 设置用户单位
     */
    @RequestMapping("/setupUserUnit")
    public ModelAndView setupUserUnit(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request, true);
        String pageType = CheckUtil.getParam(request, "pageType");
        // Mirrors setupUserRole with operateCode userUnit and the unit views.
        if (CheckUtil.isLoad(pageType)) {			//refresh table list
            List<TreeBean> treeBeanList = userService.queryUserUnitInfoAll(queryBean);
            JsonUtil.writeTreeList(response, treeBeanList);
            return null;
        } else {
            queryBean.addParam("operateCode", "userUnit");
            request.setAttribute("userUUID", request.getParameter("id"));
            String editFlag = userService.isExistUserAudit(queryBean);
            request.setAttribute("editFlag", editFlag);
            // With auditing on, the page goes to auditUnit with the first pending record's
            // recordUUID. Otherwise it falls through to setupUnit.
            if (editFlag.equals("Y")) {
                UserInfo user = userService.getUserInfoByUserUUID(queryBean.getCorpCode(), CheckUtil.getInteger(request.getParameter("id")));
                if (user != null) {
                    request.setAttribute("userName", user.getUserName());
                    queryBean.addParam("billCode", user.getUserCode());
                }
                request.setAttribute("userUUID", request.getParameter("id"));
                queryBean.addParam("auditStatus", 10);
                queryBean.addParam("operateCode", "userUnit");
                List<Map> recordList = taskService.queryFlowRecord(queryBean);
                if (recordList != null && recordList.size() > 0) {
                    request.setAttribute("recordUUID", (String) recordList.get(0).get("recordUUID"));
                }
                return forward("system/user/auditUnit");
            }
            request.setAttribute("userUUID", request.getParameter("id"));
        }
        return forward("system/user/setupUnit");
    }

    /**
     * 更新用户单位
     */
    @RequestMapping("/updateUserUnit")
    public ModelAndView updateUserUnit(final HttpServletRequest request, final HttpServletResponse response) throws Exception {
        return new ExecuteAction() {
            @Override
            public void business(Map<String, String> paramMap, UserBean userBean) {
                userService.updateUserUnit(paramMap, userBean);
            }
        }.execute(request, response);
    }

    /**
     * 审核用户单位
     */
    @RequestMapping("/auditUserUnit")
    public ModelAndView auditUserUnit(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request, true);
        String pageType = CheckUtil.getParam(request, "pageType");
        if (CheckUtil.isLoad(pageType)) {			//refresh table list
            // The load request returns the unit tree for audit. The page path looks up the pending
            // userUnit flow record the same way auditUserRole does.
            List<TreeBean> treeBeanList = userService.queryUserUnitForAudit(queryBean);
            JsonUtil.writeTreeList(response, treeBeanList);
            return null;
        } else {
            UserInfo user = userService.getUserInfoByUserUUID(queryBean.getCorpCode(), CheckUtil.getInteger(request.getParameter("id")));
            if (user != null) {
                request.setAttribute("userName", user.getUserName());
                queryBean.addParam("billCode", user.getUserCode());
            }
            request.setAttribute("userUUID", request.getParameter("id"));
            queryBean.addParam("auditStatus", 10);
            queryBean.addParam("operateCode", "userUnit");
            List<Map> recordList = taskService.queryFlowRecord(queryBean);
            if (recordList != null && recordList.size() > 0) {
                request.setAttribute("recordUUID", (String) recordList.get(0).get("recordUUID"));
            }
        }
        return forward("system/user/auditUnit");
    }

    /**
     * 提交用户单位审核
     */
    @RequestMapping("/auditUnit")
    public ModelAndView auditUnit(final HttpServletRequest request, final HttpServletResponse response) throws Exception {
        return new ExecuteAction() {
            @Override
            public void business(Map<String, String> paramMap, UserBean userBean) {
                userService.auditUnit(paramMap, userBean);
            }
        }.execute(request, response);
    }

    /**
     * 查询用户账套
     */
    @RequestMapping("/queryUserAccount")
    public ModelAndView queryUserAccount(HttpServletRequest request, HttpServletResponse response) throws Exception {
        String pageType = CheckUtil.getParam(request, "pageType");
        if (CheckUtil.isLoad(pageType)) {			//refresh table list
            QueryBean queryBean = getQueryBean(request, true);
            // Account sets come back as a paged map list with the bean's total, not as a tree like
            // roles and units.
            List<Map> dataList = userService.queryUserAccountInfo(queryBean);
            JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
            return null;
        } else {
            request.setAttribute("userUUID", request.getParameter("id"));
        }
        return forward("system/user/queryAccount");
    }

    /**
     * 获取用户账套
     */
    @RequestMapping("/getUserAccount")
    public ModelAndView getUserAccount(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request, true);
        // Has no pageType switch: every call writes the user's account list as JSON.
        List<Map> dataList = userService.getUserAccountInfo(queryBean);
        JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
        return null;
    }

    /**
     * 设置用户账套
     */
    @RequestMapping("/setupUserAccount")
    public ModelAndView setupUserAccount(HttpServletRequest request, HttpServletResponse response) throws Exception {
        String pageType = CheckUtil.getParam(request, "pageType");
        if (CheckUtil.isLoad(pageType)) {			//refresh table list
            QueryBean queryBean = getQueryBean(request, true);
            // The load request lists all account sets for selection. Otherwise the setup page gets
            // only userUUID.
            List<Map> dataList = userService.queryUserAccountInfoAll(queryBean);
            JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
            return null;
        } else {
            request.setAttribute("userUUID", request.getParameter("id"));
        }
        return forward("system/user/setupAccount");
    }

    /**
     * 设置用户与员工链接
     */
    @RequestMapping("/setupUserWorker")
    public ModelAndView setupUserWorker(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request);
        // The count is set to 1 before the linked-worker query runs.
        queryBean.setCount(1);
        List<Map> dataList = userService.queryLinkWorker(queryBean);
        if (dataList != null && dataList.size() > 0) {
            // The workunitcode field of the first row is copied under the key workUnitCode when
            // non-empty. For example, a row holding workunitcode "U01" also gains workUnitCode
            // "U01".
            String workUnitCode = (String) EntityUtil.getFieldValue(dataList.get(0), "workunitcode");
            if (CheckUtil.isNotEmpty(workUnitCode)) {
                dataList.get(0).put("workUnitCode", workUnitCode);
            }
            // Only the first row becomes entityInfo. With no rows the view renders without
            // entityInfo.
            request.setAttribute("entityInfo", dataList.get(0));
        }
        return forward("system/user/setupWorker");
    }

    /**
     * 查询员工页面
     */
    @RequestMapping("/queryWorker")
    public ModelAndView queryWorker(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The unitCode parameter is passed to the worker-query page as is.
        request.setAttribute("unitCode", request.getParameter("unitCode"));
        return forward("system/user/queryWorker");
    }

    /**
     * 加载未关联用户的员工列表
     */
    @RequestMapping("/loadWorker")
    public ModelAndView accountUsage(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request);
        // noLink "1" is added to the query before loadWorkerInfo runs.
        queryBean.addParam("noLink", "1");
        List<Map> dataList = workerService.loadWorkerInfo(queryBean);
        JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
        return null;
    }

    /**
     * 更新用户与员工
     */
    @RequestMapping("/updateWorker")
    public ModelAndView updateWorker(final HttpServletRequest request, final HttpServletResponse response) throws Exception {
        return new ExecuteAction() {
            @Override
            public void business(Map<String, String> paramMap, UserBean userBean) {
                // Saves the user-to-worker link from the submitted parameters.
                userService.linkUserWorker(paramMap, userBean);
            }
        }.execute(request, response);
    }

    /**
     * 更新用户账套
     */
    @RequestMapping("/updateUserAccount")
    public ModelAndView updateUserAccount(final HttpServletRequest request, final HttpServletResponse response) throws Exception {
        return new ExecuteAction() {
            @Override
            public void business(Map<String, String> paramMap, UserBean userBean) {
                // Saves the user's account-set selection from the submitted parameters.
                userService.updateUserAccount(paramMap, userBean);
            }
        }.execute(request, response);
    }

    /**
     * 判断用户是否已绑定证书信息
     */
    @RequestMapping("/checkBindCert")
    public ModelAndView checkBindCert(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request, true);
        int count = userService.checkBindCert(queryBean);
        Map<String, Object> map = new HashMap<>();
        // Any positive count gives result "true", and zero or less gives "false". Both are JSON
        // strings, not booleans.
        if (count > 0) {
            map.put("result", "true");
        } else {
            map.put("result", "false");
        }
        JsonUtil.writeMap(response, map);
        return null;
    }

    /**
     * 判断用户是否已启用
     */
    @RequestMapping("/sessionTimeout")
    public ModelAndView sessionTimeout(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request, true);
        List<Map> dataList = userService.getUserInfoByCode(queryBean.getCorpCode(), queryBean.getUserCode());
        if (CheckUtil.isNotEmpty(dataList)) {
            // The first matching user row is always written back as JSON, whatever its status.
            JsonUtil.writeMap(response, dataList.get(0));
            Integer statusCode = CheckUtil.getIntByObj(dataList.get(0).get("statusCode"));
            // A status code that is present and not 1 logs the user out by removing both session
            // attributes. For example, statusCode 0 clears them, while 1 or a missing status
            // leaves the session unchanged.
            if (CheckUtil.isNotEmpty(statusCode) && !statusCode.equals(1)) {
                request.getSession().removeAttribute("LoginUserInfo");
                request.getSession().removeAttribute("UserAuthInfo");
            }
        }
        return null;
    }

    /**
     * 预算设置
     */
    @RequestMapping("/setBudget")
    public ModelAndView setBudget(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request);
        // The unit data from queryUnit becomes entityInfo for the budget settings page.
        request.setAttribute("entityInfo", userService.queryUnit(queryBean));
        return forward("system/user/setBudget");
    }

    /**
     * 查询预算周期树
     */
    @RequestMapping("/queryBudgetCycle")
    public ModelAndView queryBudgetCycle(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request, true);
        // Returns the budget-cycle tree as JSON, with no pageType switch.
        List<TreeBean> treeBeanList = userService.queryBudgetCycleTreeBean(queryBean);
        JsonUtil.writeTreeList(response, treeBeanList);
        return null;
    }

    /**
     * 更新预算状态
     */
    @RequestMapping("/setBudgetCycle")
    public ModelAndView setBudgetCycle(final HttpServletRequest request, final HttpServletResponse response) throws Exception {
        return new ExecuteAction() {
            @Override
            public void business(Map<String, String> paramMap, UserBean userBean) {
                // Applies the submitted budget-cycle settings through the service.
                userService.setBudgetCycle(paramMap, userBean);
            }
        }.execute(request, response);
    }
}
