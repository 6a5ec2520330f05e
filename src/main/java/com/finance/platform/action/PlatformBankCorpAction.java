/*
 * Spring MVC controller under /platform/bankcorp that serves pages, JSON data, Excel files and
 * uploads for access-institution records with their certificates, menus and attachments, all
 * backed by the injected PlatformCorpService. Page handlers build a QueryBean from the request,
 * load the entity, set request attributes and forward to a view under platform/bankcorp. Data
 * handlers write JSON or a file straight to the response and return null, so no view is rendered.
 * Write handlers put the service call inside an anonymous ExecuteAction whose business method
 * receives a String parameter map and a UserBean, and execute(request, response) starts it and
 * returns the result.
 */
package com.finance.platform.action;

import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.ColumnBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.platform.service.PlatformCorpService;
import com.finance.system.toolkit.MenuInfoUtil;
import com.finance.toolkit.CertUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.FileUtil;
import com.finance.toolkit.HttpAttachUtil;
import com.finance.toolkit.JsonUtil;
import com.finance.toolkit.LogUtil;
import com.finance.toolkit.PropertiesUtil;
import com.finance.toolkit.TraceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/platform/bankcorp")
public class PlatformBankCorpAction extends CommonAction {

    /**
     * Every read, write and trace record in this controller goes through this service; the
     * controller holds no other state, so handlers share nothing between requests.
     */
    @Autowired
    private PlatformCorpService platformCorpService;

    /**
     * 进入首页
     */
    @RequestMapping("/index")
    public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {
        return forward("platform/bankcorp/index");
    }

    @RequestMapping("/load")
    public ModelAndView load(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // This uses the one-argument getQueryBean, unlike the detail-style handlers, which pass
        // true.
        QueryBean queryBean = getQueryBean(request);
        // The query bean's corp code is copied into the "platCode" parameter before
        // loadCustomerInfo runs, so the service sees it under that name as well.
        queryBean.addParam("platCode", queryBean.getCorpCode());
        // 查询数据
        List<Map> dataList = platformCorpService.loadCustomerInfo(queryBean);
        // The total comes from the query bean after the service call, not from dataList.size(), so
        // it can differ from the number of rows written.
        JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
        // A null ModelAndView tells Spring MVC the response is already complete, so no view is
        // resolved.
        return null;
    }

    @RequestMapping("/detail")
    public ModelAndView detail(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request, true);
        request.setAttribute("entityInfo", platformCorpService.getCustomerInfo(queryBean));
        String dialogName = request.getParameter("name");
        // The dialog name is read from the "name" parameter here and in printCert but from
        // "dialogName" in modify; with either one empty, the view gets "workerDialog".
        if (CheckUtil.isEmpty(dialogName)) dialogName = "workerDialog";
        request.setAttribute("dialogName", dialogName);
        String flowFlag = request.getParameter("flowFlag");
        // An empty or missing flowFlag becomes "0", so the view always receives a non-empty value.
        if (CheckUtil.isEmpty(flowFlag)) flowFlag = "0";
        request.setAttribute("flowFlag", flowFlag);
        return forward("platform/bankcorp/detail");
    }

    @RequestMapping("/phoneDetail")
    public ModelAndView phoneDetail(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request, true);
        request.setAttribute("entityInfo", platformCorpService.getCustomerInfo(queryBean));
        String flowFlag = request.getParameter("flowFlag");
        if (CheckUtil.isEmpty(flowFlag)) flowFlag = "0";
        request.setAttribute("flowFlag", flowFlag);
        return forward("platform/bankcorp/phoneDetail");
    }

    @RequestMapping("/showCert")
    public ModelAndView showCert(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request, true);
        request.setAttribute("entityInfo", platformCorpService.getCustomerInfo(queryBean));
        // corpCode is taken straight from the "id" request parameter, not from the loaded entity.
        request.setAttribute("corpCode", request.getParameter("id"));
        return forward("platform/bankcorp/showCert");
    }

    @RequestMapping("/setupMenu")
    public ModelAndView setupMenu(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Only the id is passed on; the menu tree itself is fetched later through queryCorpMenu.
        request.setAttribute("corpCode", request.getParameter("id"));
        return forward("platform/bankcorp/setupMenu");
    }

    @RequestMapping("/queryCorpMenu")
    public ModelAndView queryCorpMenu(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request, true);
        //查询对应的授权菜单
        List<Map> dataList = platformCorpService.queryCorpMenuInfo(queryBean);
        // The flat menu rows from the service are turned into TreeBean nodes, because
        // writeTreeList takes tree beans rather than maps.
        List<TreeBean> treeBeanList = MenuInfoUtil.parseMenuInfoMap(dataList);
        JsonUtil.writeTreeList(response, treeBeanList);
        return null;
    }

    @RequestMapping("/updateCorpMenu")
    public ModelAndView updateCorpMenu(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The anonymous ExecuteAction puts the menu update inside business; execute(request,
        // response) supplies paramMap and userBean, and its return value is this handler's result.
        return new ExecuteAction() {
            @Override
            public void business(Map<String, String> paramMap, UserBean userBean) {
                // 执行操作
                platformCorpService.updateCorpMenuInfo(paramMap, userBean);
            }
        }.execute(request, response);
    }

    @RequestMapping("/printCert")
    public ModelAndView printCert(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request, true);
        request.setAttribute("entityInfo", platformCorpService.getCustomerInfo(queryBean));
        // 查询明细
        queryBean.addParam("corpCode", request.getParameter("id"));
        List<Map> detailList = platformCorpService.queryDetailInfo(queryBean);
        List<Map> certDetailList = new ArrayList<>();
        // With an empty or null detail list both counters stay 0, and all three count attributes
        // are set to 0.
        int adminNumber = 0, operateNumber = 0;
        if (CheckUtil.isNotEmpty(detailList)) {
            for (Map certDetail : detailList) {
                // A row with no certType counts as an admin row and is the only kind kept for
                // certDetailList; every other row only increases operateNumber.
                if (certDetail.get("certType") == null) {
                    certDetailList.add(certDetail);
                    adminNumber++;
                } else {
                    operateNumber++;
                }
            }
        }
        request.setAttribute("certDetailList", certDetailList);
        // Example: 5 rows, 2 without certType, gives admin 2 and operate 3; operate then becomes 1
        // and certNumber becomes 2 + 1 = 3, which is always the original count of rows that have a
        // certType.
        operateNumber = operateNumber - adminNumber;
        String dialogName = request.getParameter("name");
        if (CheckUtil.isEmpty(dialogName)) dialogName = "workerDialog";
        request.setAttribute("dialogName", dialogName);
        request.setAttribute("adminNumber", adminNumber);
        request.setAttribute("operateNumber", operateNumber);
        request.setAttribute("certNumber", (adminNumber + operateNumber));
        return forward("platform/bankcorp/printCert");
    }

    @RequestMapping("/query")
    public ModelAndView query(HttpServletRequest request, HttpServletResponse response) throws Exception {
        return forward("platform/bankcorp/query");
    }

    @RequestMapping("/loadDetail")
    public ModelAndView loadDetail(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request);
        List<Map> dataList = platformCorpService.queryDetailInfo(queryBean);
        JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
        return null;
    }

    @RequestMapping("/modify")
    public ModelAndView modify(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request, true);
        // The "id" parameter is copied into "corpCode" before both service calls below, so
        // getCustomerInfo and queryBankCanalInfo both receive it.
        queryBean.addParam("corpCode", queryBean.getParam("id"));
        String dialogName = request.getParameter("dialogName");
        if (CheckUtil.isEmpty(dialogName)) dialogName = "workerDialog";
        request.setAttribute("dialogName", dialogName);
        request.setAttribute("entityInfo", platformCorpService.getCustomerInfo(queryBean));
        request.setAttribute("canal", platformCorpService.queryBankCanalInfo(queryBean));
        return forward("platform/bankcorp/modify");
    }

    @RequestMapping("/create")
    public ModelAndView create(HttpServletRequest request, HttpServletResponse response) throws Exception {
        return forward("platform/bankcorp/create");
    }

    @RequestMapping("/createAccount")
    public ModelAndView createAccount(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The "id" parameter is passed to the view as custUUID, together with the status list the
        // account form uses.
        request.setAttribute("custUUID", request.getParameter("id"));
        request.setAttribute("statusInfoList", platformCorpService.getStatusInfoList());
        return forward("platform/bankcorp/createAccount");
    }

    @RequestMapping("/update")
    public ModelAndView update(HttpServletRequest request, HttpServletResponse response) {
        return new ExecuteAction() {
            @Override
            public void business(Map<String, String> paramMap, UserBean userBean) {
                platformCorpService.updateCorpInfo(paramMap, userBean);
            }
        }.execute(request, response);
    }

    @RequestMapping("/insert")
    public ModelAndView insert(HttpServletRequest request, HttpServletResponse response) {
        return new ExecuteAction() {
            @Override
            public void business(Map<String, String> paramMap, UserBean userBean) {
                platformCorpService.insertCorpInfo(paramMap, userBean);
            }
        }.execute(request, response);
    }

    @RequestMapping("/insertCorpCert")
    public ModelAndView insertCorpCert(HttpServletRequest request, HttpServletResponse response) {
        return new ExecuteAction() {
            @Override
            public void business(Map<String, String> paramMap, UserBean userBean) {
                platformCorpService.insertCorpCert(paramMap, userBean);
            }
        }.execute(request, response);
    }

    @RequestMapping("/manage")
    public ModelAndView manage(HttpServletRequest request, HttpServletResponse response) {
        return new ExecuteAction() {
            @Override
            public void business(Map<String, String> paramMap, UserBean userBean) {
                // manageCustomerInfo gets only the id and type entries from the parameter map; any
                // other submitted fields are not passed on.
                platformCorpService.manageCustomerInfo(paramMap.get("id"), paramMap.get("type"), userBean);
            }
        }.execute(request, response);
    }

    @RequestMapping("/manageCert")
    public ModelAndView manageCert(HttpServletRequest request, HttpServletResponse response) {
        return new ExecuteAction() {
            @Override
            public void business(Map<String, String> paramMap, UserBean userBean) {
                // Certificate management needs three keys from the request (corpCode, certCode and
                // type) plus the current user.
                platformCorpService.manageCorpCert(paramMap.get("corpCode"), paramMap.get("certCode"), paramMap.get("type"), userBean);
            }
        }.execute(request, response);
    }

    /**
     * 导出数据
     */
    @RequestMapping("/export")
    public ModelAndView export(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request, true);
        List<Map> dataList = platformCorpService.loadCustomerInfo(queryBean);
        if (CheckUtil.isNotEmpty(dataList)) {
            // Each exported institution gets a combined label and its own child rows before the
            // workbook is written.
            for (Map<String, Object> data : dataList) {
                // Concatenating with "" turns a missing value into the text "null"; custCode "A01"
                // with custName "Bank" gives billCode "(A01)Bank".
                String workerCode = "" + data.get("custCode");
                String workerName = "" + data.get("custName");
                data.put("billCode", "(" + workerCode + ")" + workerName);
                // The same query bean is reused, so workerCode is overwritten on each pass and
                // every detail query sees only the current row's code, along with the parameters
                // from the request.
                queryBean.addParam("workerCode", workerCode);
                data.put("childrenList", platformCorpService.queryDetailInfo(queryBean));
            }
        }
        // 创建参数
        String fileName = "接入机构信息.xls";
        String sheetName = "接入机构信息";
        List<ColumnBean> parentList = new ArrayList<ColumnBean>();
        parentList.add(new ColumnBean("custCode", "机构代码", 30));
        parentList.add(new ColumnBean("custName", "机构姓名", 30));
        parentList.add(new ColumnBean("unitName", "合作单位", 50));
        parentList.add(new ColumnBean("custPerson", "联系人员", 30));
        parentList.add(new ColumnBean("custPhone", "办公电话", 30));
        parentList.add(new ColumnBean("custMobile", "移动电话", 30));
        parentList.add(new ColumnBean("custEmail", "电子邮箱", 30));
        parentList.add(new ColumnBean("custAddress", "联系地址", 50));
        parentList.add(new ColumnBean("custMemo", "备注信息", 50));
        List<ColumnBean> childrenList = new ArrayList<ColumnBean>();
        childrenList.add(new ColumnBean("accountCode", "接入机构账号", 30));
        childrenList.add(new ColumnBean("accountName", "接入机构账户名", 30));
        childrenList.add(new ColumnBean("bankTypeName", "银行类别", 30));
        childrenList.add(new ColumnBean("depositCode", "联行号", 30));
        childrenList.add(new ColumnBean("depositName", "开户行", 60));
        childrenList.add(new ColumnBean("provinceName", "所在省份", 20));
        childrenList.add(new ColumnBean("cityName", "所在地市", 20));
        childrenList.add(new ColumnBean("currencyName", "币别", 20));
        // 导出Excel
        FileUtil.writeExcel(response, fileName, sheetName, dataList, parentList, childrenList);
        // 保存操作跟踪信息
        UserBean userBean = getUserBean(request);
        // The trace record is written only after writeExcel returns; if writing the workbook
        // throws, the exception propagates and no export trace is saved.
        platformCorpService.insertTraceInfo(userBean, "corp_bank_query", TraceUtil.EXPORT, "操作员：" + userBean.getUserName() + ",导出了接入机构信息");
        return null;
    }

    /**
     * 下载数据模板
     */
    @RequestMapping("/template")
    public ModelAndView template(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // 创建参数
        Map<String, Object> data = new HashMap<>();
        // The template holds one sample row with only billCode and custCode set to "1001" and no
        // childrenList entry.
        data.put("billCode", "1001");
        data.put("custCode", "1001");
        List<Map> dataList = new ArrayList<>();
        dataList.add(data);
        String fileName = "接入机构信息.xls";
        String sheetName = "接入机构信息";
        List<ColumnBean> parentList = new ArrayList<ColumnBean>();
        parentList.add(new ColumnBean("custCode", "机构代码", 30));
        parentList.add(new ColumnBean("custName", "机构姓名", 30));
        parentList.add(new ColumnBean("unitName", "合作单位", 50));
        parentList.add(new ColumnBean("custPerson", "联系人员", 30));
        parentList.add(new ColumnBean("custPhone", "办公电话", 30));
        parentList.add(new ColumnBean("custMobile", "移动电话", 30));
        parentList.add(new ColumnBean("custEmail", "电子邮箱", 30));
        parentList.add(new ColumnBean("custAddress", "联系地址", 50));
        parentList.add(new ColumnBean("custMemo", "备注信息", 50));
        List<ColumnBean> childrenList = new ArrayList<ColumnBean>();
        childrenList.add(new ColumnBean("accountCode", "接入机构账号", 30));
        childrenList.add(new ColumnBean("accountName", "接入机构账户名", 30));
        childrenList.add(new ColumnBean("bankTypeName", "银行类别", 30));
        childrenList.add(new ColumnBean("depositCode", "联行号", 30));
        childrenList.add(new ColumnBean("depositName", "开户行", 60));
        childrenList.add(new ColumnBean("provinceName", "所在省份", 20));
        childrenList.add(new ColumnBean("cityName", "所在地市", 20));
        childrenList.add(new ColumnBean("currencyName", "币别", 20));
        // 导出Excel
        FileUtil.writeExcel(response, fileName, sheetName, dataList, parentList, childrenList);
        return null;
    }

    @RequestMapping("/bindCertFile")
    public ModelAndView bindCertFile(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request, true);
        request.setAttribute("entityInfo", platformCorpService.getCustomerInfo(queryBean));
        return forward("platform/bankcorp/certInfo");
    }

    /**
     * 上传证书文件
     */
    @RequestMapping("/uploadCert")
    public ModelAndView uploadCert(HttpServletRequest request, HttpServletResponse response) throws Exception {
        try {
            // When uploadCertAndLogo returns null, this handler writes nothing to the response.
            Map<String, Object> resultMap = FileUtil.uploadCertAndLogo(request);
            if (resultMap != null) {
                File file = (File) resultMap.get("uploadFile");
                if (file != null) {
                    String certType = request.getParameter("certType");
                    // The uploaded file is parsed as a certificate of the type in the certType
                    // parameter, and each returned entry is copied into resultMap, replacing any
                    // key with the same name.
                    Map<String, String> certMap = CertUtil.loadCertInfo(new FileInputStream(file), certType);
                    if (certMap != null && certMap.size() > 0) {
                        for (Map.Entry<String, String> entry : certMap.entrySet()) {
                            resultMap.put(entry.getKey(), entry.getValue());
                        }
                    }
                    // The File object is removed before writing so that only the upload result and
                    // certificate fields go into the JSON.
                    resultMap.remove("uploadFile");
                }
                JsonUtil.writeMap(response, resultMap);
            }
        } catch (Exception e) {
            // Any failure in upload, parsing or writing is logged and answered with a failure
            // message instead of being thrown to Spring.
            LogUtil.printStackTrace(e);
            JsonUtil.writeFailure(response, "上传证书文件失败！");
        }
        return null;
    }

    /**
     * 保存证书信息
     */
    @RequestMapping("/bindCertInfo")
    public ModelAndView bindCertInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
        return new ExecuteAction() {
            @Override
            public void business(Map<String, String> paramMap, UserBean userBean) {
                platformCorpService.bindCertInfo(paramMap, userBean);
            }
        }.execute(request, response);
    }

    /**
     * 上传附件信息
     */
    @RequestMapping("/uploadAttach")
    public ModelAndView uploadAttach(HttpServletRequest request, HttpServletResponse response) throws Exception {
        try {
            // The map returned by uploadAttach is written as JSON as it is; errors are handled the
            // same way as in uploadCert.
            JsonUtil.writeMap(response, FileUtil.uploadAttach(request));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            JsonUtil.writeFailure(response, "上传附件失败！");
        }
        return null;
    }

    /**
     * 下载附件
     */
    @RequestMapping("/downloadAttach")
    public ModelAndView downloadAttach(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request, true);
        Map<String, Object> attachMap = platformCorpService.getAttachFile(queryBean);
        // Nothing is written unless the attachment record exists and has a non-empty attachFile
        // path.
        if (attachMap != null && CheckUtil.isNotEmpty((String) attachMap.get("attachFile"))) {
            // A path that exists as a file on this server is streamed directly, together with the
            // request's corp code.
            if (new File((String) attachMap.get("attachFile")).isFile()) {
                FileUtil.writeAttach(response, attachMap, queryBean.getCorpCode());
            } else {
                // If the file is not on this server, mainHost from hostset.properties names the
                // current host and is compared with the host stored on the record.
                String mainUrl = PropertiesUtil.getProValue("hostset.properties", "mainHost");
                String fileHost = (String) attachMap.get("hostUrl");
                // The download is forwarded only when the record has a host that does not contain
                // mainHost; if hostUrl is null or matches this host, the response is left empty.
                if (fileHost != null && !fileHost.contains(mainUrl)) {
                    // 另一台服务器的附件下载地址
                    String url = "http://" + fileHost + "/common/attachutil/downAttch.do?linkUUID=" + queryBean.getParam("linkUUID") + "&corpCode=" + queryBean.getCorpCode();
                    // The remote URL is built from the stored host, the request's linkUUID and the
                    // corp code, and the remote content is sent to the client under the stored
                    // attachName.
                    HttpAttachUtil.writeInputAttach(response, (String) attachMap.get("attachName"), url);
                }
            }
        }
        return null;
    }
}
