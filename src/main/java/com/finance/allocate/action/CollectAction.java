/*
 * Spring MVC controller under /allocate/collect for collect and allocate bills. Page handlers load
 * a bill through CollectService, put it in request attributes and forward to a view whose folder
 * is chosen from the allocateType parameter. Write handlers wrap a single service call in an
 * anonymous ExecuteAction and return whatever its execute method produces. Load handlers return
 * JSON rows with the query total, export returns an Excel file and then writes a trace record, and
 * the confirm and status pages either show an unusual-bill form or submit it, depending on the
 * type parameter.
 */
package com.finance.allocate.action;

import com.finance.allocate.service.CollectService;
import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.ColumnBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.FileUtil;
import com.finance.toolkit.JsonUtil;
import com.finance.toolkit.LogUtil;
import com.finance.toolkit.TraceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/allocate/collect")
public class CollectAction extends CommonAction {

    /**
     * Single service instance injected by Spring and shared by the handlers for bill reads,
     * writes, attachments and trace records.
     */
    @Autowired
    private CollectService collectService;

    /**
     * 查询主界面
     */
    @RequestMapping("/index")
    public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {
        return forward("allocate/collect/index");
    }

    /**
     * 查询界面
     */
    @RequestMapping("/query")
    public ModelAndView query(HttpServletRequest request, HttpServletResponse response) throws Exception {
        return forward("allocate/collect/query");
    }

    /**
     * 函数功能说明 :归集调拨单据实体信息加载<br>
     */
    @RequestMapping("/load")
    public ModelAndView load(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request);
        List<Map> dataList = collectService.queryCollectInfoMap(queryBean);
        // The total is taken from the query bean only after queryCollectInfoMap has been called
        // with that same bean.
        JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
        return null;
    }

    /**
     * 函数功能说明 :单据详情界面<br>
     */
    @RequestMapping("/detail")
    public ModelAndView detail(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request);
        Map allocateOrder = collectService.getAllocateOrderMap(queryBean);
        request.setAttribute("entityInfo", allocateOrder);
        String allocateType = request.getParameter("allocateType");
        // The allocateType parameter picks the view folder: for example "3" gives
        // allocate/special/collect/detail, and a missing or unmapped type leaves an empty segment,
        // giving allocate//detail.
        String url = allocateTypeURL(allocateType);

        // The dialog name defaults to collectDialog and flowFlag defaults to "0" when their
        // parameters are empty, so the view always receives both attributes.
        String dialogName = request.getParameter("name");
        if (CheckUtil.isEmpty(dialogName)) {
            dialogName = "collectDialog";
        }

        request.setAttribute("dialogName", dialogName);

        String flowFlag = request.getParameter("flowFlag");
        if (CheckUtil.isEmpty(flowFlag)) {
            flowFlag = "0";
        }

        request.setAttribute("flowFlag", flowFlag);

        return forward("allocate/" + url + "/detail");
    }

    /**
     * Same bill lookup, folder choice and defaults as detail, but forwards to the phoneDetail view
     * in the chosen folder.
     */
    @RequestMapping("/phoneDetail")
    public ModelAndView phoneDetail(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request);
        Map allocateOrder = collectService.getAllocateOrderMap(queryBean);
        request.setAttribute("entityInfo", allocateOrder);
        String allocateType = request.getParameter("allocateType");
        String url = allocateTypeURL(allocateType);

        String dialogName = request.getParameter("name");
        if (CheckUtil.isEmpty(dialogName)) {
            dialogName = "collectDialog";
        }

        request.setAttribute("dialogName", dialogName);

        String flowFlag = request.getParameter("flowFlag");
        if (CheckUtil.isEmpty(flowFlag)) {
            flowFlag = "0";
        }

        request.setAttribute("flowFlag", flowFlag);

        return forward("allocate/" + url + "/phoneDetail");
    }

    /**
     * 函数功能说明 :归集调拨单据修改URL<br>
     */
    private String allocateTypeURL(String allocateType) {
        // Maps the numeric bill type to a view folder: 0 collect, 1 allocate, 2 position, and 3 to
        // 5 the same three under special; an empty value or any other number yields an empty
        // string.
        if (CheckUtil.isNotEmpty(allocateType)) {
            switch (CheckUtil.getInteger(allocateType)) {
            case 0:
                return "collect";
            case 1:
                return "allocate";
            case 2:
                return "position";
            case 3:
                return "special/collect";
            case 4:
                return "special/allocate";
            case 5:
                return "special/position";
            default:
                return "";
            }
        }
        return "";
    }

    /**
     * 函数功能说明 :单据修改界面<br>
     */
    @RequestMapping("/modify")
    public ModelAndView modify(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request);
        // Loads the bill like detail, but without dialog or flow defaults, before forwarding to
        // the folder's modify view.
        Map allocateOrder = collectService.getAllocateOrderMap(queryBean);
        request.setAttribute("entityInfo", allocateOrder);
        String allocateType = request.getParameter("allocateType");
        String url = allocateTypeURL(allocateType);
        return forward("allocate/" + url + "/modify");
    }

    /**
     * 函数功能说明 :单据新建界面<br>
     */
    @RequestMapping("/create")
    public ModelAndView create(HttpServletRequest request, HttpServletResponse response) throws Exception {
        String allocateType = request.getParameter("allocateType");
        String url = allocateTypeURL(allocateType);
        // The view gets allocateType as an Integer; Integer.valueOf requires a numeric parameter
        // and throws NumberFormatException for null or other text.
        request.setAttribute("allocateType", Integer.valueOf(request.getParameter("allocateType")));
        return forward("allocate/" + url + "/create");
    }

    /**
     * 函数功能说明 :提交单据<br>
     */
    @RequestMapping("/manage")
    public ModelAndView manage(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Write handlers return what the anonymous ExecuteAction's execute produces, with business
        // receiving a parameter map and a user bean.
        return new ExecuteAction() {

            @Override
            public void business(Map<String, String> paramMap, UserBean userBean) {
                String type = paramMap.get("type");
                // Passes the bill id and the type parameter unchanged to manageEntityInfo with the
                // current user.
                collectService.manageEntityInfo(paramMap.get("id"), type, userBean);
            }

        }.execute(request, response);
    }

    /**
     * 函数功能说明 :修改归集调拨单据<br>
     */
    @RequestMapping("/update")
    public ModelAndView update(HttpServletRequest request, HttpServletResponse response) throws Exception {
        return new ExecuteAction() {

            @Override
            public void business(Map<String, String> paramMap, UserBean userBean) {
                collectService.updateCollect(paramMap, userBean);
            }

        }.execute(request, response);
    }

    /**
     * 函数功能说明 :添加数据并执行<br>
     */
    @RequestMapping("/insert")
    public ModelAndView insert(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The lock on this controller instance lets only one insert request run its batch at a
        // time on that instance, so concurrent submissions do not interleave their inserts.
        synchronized (this) {
            return new ExecuteAction() {

                @Override
                public void business(Map<String, String> paramMap, UserBean userBean) {
                    // rows counts the indexed line items sent with the form, and an empty value
                    // counts as 0; any index whose tradeMoney entry is empty is skipped, so with
                    // rows=3, tradeMoney0=100, tradeMoney1 empty and tradeMoney2=50, only indexes
                    // 0 and 2 are inserted.
                    int rows = Integer.parseInt(CheckUtil.isEmpty(paramMap.get("rows")) ? "0" : paramMap.get("rows"));
                    for (int i = 0; i < rows; i++) {
                        String tradeMoney = paramMap.get("tradeMoney" + i);
                        if (CheckUtil.isEmpty(tradeMoney)) {
                            continue;
                        }
                        String allocateType = paramMap.get("allocateType");
                        // Each insertCollect call receives the full parameter map plus the index i
                        // of the line being saved.
                        collectService.insertCollect(paramMap, userBean, i);
                    }
                }

            }.execute(request, response);
        }
    }

    /**
     * 自动归集查询跳转。
     */
    @RequestMapping("/autoQuery")
    public ModelAndView autoQuery(HttpServletRequest request , HttpServletResponse response){
        return forward("allocate/collect/autoQuery");
    }

    /**
     * 函数功能说明 :选择不同的操作，导出后台获取的数据到excel<br>
     */
    @RequestMapping("/export")
    public ModelAndView export(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request, true);
        // The array from allocateTypeMessage supplies, at index 3, the bill type name used for the
        // file name, the sheet name and the trace text.
        String[] atm = collectService.allocateTypeMessage(CheckUtil.getInteger(request.getParameter("allocateType")));

        List<Map> dataList = collectService.queryCollectInfoMap(queryBean);

        String billType = (String) queryBean.getParam("billType");

        // Any non-empty billType query parameter prefixes that name with 自动 (automatic), which
        // changes the file, sheet and trace texts alike.
        if (CheckUtil.isNotEmpty(billType)) {
            atm[3] = "自动" + atm[3];
        }

        String fileName = atm[3] + "单据.xls";
        String sheetName = atm[3];

        // Each column gives the map key, header text and width; the money and date-time columns
        // also carry a format type for the Excel writer.
        List<ColumnBean> columnList = new ArrayList<ColumnBean>();

        columnList.add(new ColumnBean("billCode", "单据号码", 30));
        columnList.add(new ColumnBean("unitName", "单位名称", 50));
        columnList.add(new ColumnBean("billStatusName", "单据状态", 30));
        columnList.add(new ColumnBean("collectAccount", "总账户账号", 50));
        columnList.add(new ColumnBean("collectName", "总账户账户名", 50));
        columnList.add(new ColumnBean("collectBank", "总账户开户行", 50));
        columnList.add(new ColumnBean("relationAccount", "子账户账号", 50));
        columnList.add(new ColumnBean("relationName", "子账户账户名", 50));
        columnList.add(new ColumnBean("relationBank", "子账户开户行", 50));
        columnList.add(new ColumnBean("tradeMoney", "金额", 50, ColumnBean.MONEY));
        columnList.add(new ColumnBean("allocateTime", "制单时间", 50, ColumnBean.DATETIME));
        columnList.add(new ColumnBean("wishTime", "执行时间", 50, ColumnBean.DATETIME));

        FileUtil.writeExcel(response, fileName, sheetName, dataList, columnList);
        UserBean userBean = getUserBean(request);
        // The trace record is written only after the Excel file, so an export that throws while
        // writing leaves no trace entry.
        collectService.insertTraceInfo(userBean, "allocate_collect_index",
                TraceUtil.EXPORT, "操作员：" + userBean.getUserName() + ",导出了" + atm[3]
                        + "单据");

        return null;
    }

    /**
     * 函数功能说明 :异常单据确认<br>
     * 
     */
    @RequestMapping("/confirm")
    public ModelAndView confirm(HttpServletRequest request, HttpServletResponse response) throws Exception {

        // A submit type sends the unusual-bill confirmation to confirmEntityInfo; any other type
        // shows the confirmation form, with the bill id and flag stored as billUUID and billFlag.
        if (CheckUtil.isSubmit(request.getParameter("type"))) {
            return new ExecuteAction() {
                public void business(Map<String, String> paramMap, UserBean userBean) {
                    collectService.confirmEntityInfo(paramMap, userBean);
                }
            }.execute(request, response);
        } else {
            request.setAttribute("billUUID", request.getParameter("id"));
            request.setAttribute("billFlag", request.getParameter("flag"));
            QueryBean queryBean = null;
            queryBean = getQueryBean(request, true);
            // The form is filled from queryUnusualInfo, looked up with the query bean built from
            // the same request.
            request.setAttribute("entityInfo", collectService.queryUnusualInfo(queryBean));

            return forward("allocate/special/confirm");
        }
    }

    /**
     * 函数功能说明 :附件下载<br>
     */
    @RequestMapping("/downloadAttach")
    public ModelAndView downloadAttach(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request, true);
        Map<String, Object> attachMap = collectService.getAttachFile(queryBean);
        // Same download path as AllocateAction: the service finds the attachment and FileUtil
        // streams it for the request's corp code.
        FileUtil.writeAttach(response, attachMap, queryBean.getCorpCode());
        return null;
    }

    /**
     * 函数功能说明 :附件上传<br>
     */
    @RequestMapping("/uploadAttach")
    public ModelAndView uploadAttach(HttpServletRequest request, HttpServletResponse response) throws Exception {
        try {
            JsonUtil.writeMap(response, FileUtil.uploadAttach(request));
        } catch (Exception e) {
            // Failures are logged and answered with a JSON failure message instead of propagating.
            LogUtil.printStackTrace(e);
            JsonUtil.writeFailure(response, "上传附件失败！");
        }
        return null;
    }

    @RequestMapping("/queryResult")
    public ModelAndView queryResult(HttpServletRequest request, HttpServletResponse response) throws Exception {
        return new ExecuteAction() {

            @Override
            public void business(Map<String, String> paramMap, UserBean userBean) {
                // Passes the bill code and the reported billStatus to queryResult under the
                // current user.
                collectService.queryResult(paramMap.get("billCode"), paramMap.get("billStatus"), userBean);
            }

        }.execute(request, response);
    }

    /**
     * 函数功能说明 :ERP单据主界面<br>
     */
    @RequestMapping("/erp")
    public ModelAndView erpIndex(HttpServletRequest request, HttpServletResponse response) throws Exception {
        return forward("allocate/collect/erpIndex");
    }

    /**
     * 函数功能说明 :ERP单据加载<br>
     */
    @RequestMapping("/erpLoad")
    public ModelAndView erpLoad(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request);
        // ERP bills come from their own query but are returned in the same JSON row format, with
        // the query total, as load.
        List<Map> dataList = collectService.queryCollectERPInfo(queryBean);
        JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
        return null;
    }

    /**
     * 函数功能说明 :ERP单据确认界面<br>
     */
    @RequestMapping("/erpConfirm")
    public ModelAndView erpConfirm(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request);
        // Loads the bill with the same lookup used by detail and modify before showing the ERP
        // confirmation view.
        Map allocateOrder = collectService.getAllocateOrderMap(queryBean);
        request.setAttribute("entityInfo", allocateOrder);
        return forward("allocate/collect/erpConfirm");
    }

    /**
     * 函数功能说明 :ERP单据处理<br>
     */
    @RequestMapping("/erpManage")
    public ModelAndView erpManage(HttpServletRequest request, HttpServletResponse response) throws Exception {
        return new ExecuteAction() {

            @Override
            public void business(Map<String, String> paramMap, UserBean userBean) {
                // The whole parameter map goes to erpManageInfo together with the current user.
                collectService.erpManageInfo(paramMap, userBean);
            }
        }.execute(request, response);
    }

    /**
     * 函数功能说明 :查看原因<br>
     */
    @RequestMapping("/untreadInfo")
    public ModelAndView untreadInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request, true);
        // Puts the loaded bill into entityInfo for the untread view.
        request.setAttribute("entityInfo", collectService.getAllocateOrderMap(queryBean));
        return forward("allocate/collect/untread");
    }

    /**
     * 函数功能说明 :业务人员修改单据状态<br>
     */
    @RequestMapping("/updateStatus")
    public ModelAndView updateStatus(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Follows the same submit-or-show split as confirm, with confirmEntityInfo handling
        // submits, but shows the form from the business/collect folder.
        if (CheckUtil.isSubmit(request.getParameter("type"))) {
            return new ExecuteAction() {
                public void business(Map<String, String> paramMap, UserBean userBean) {
                    collectService.confirmEntityInfo(paramMap, userBean);
                }
            }.execute(request, response);
        } else {
            request.setAttribute("billUUID", request.getParameter("id"));
            request.setAttribute("billFlag", request.getParameter("flag"));
            QueryBean queryBean = null;
            queryBean = getQueryBean(request, true);
            request.setAttribute("entityInfo", collectService.queryUnusualInfo(queryBean));
            return forward("business/collect/updateStatus");
        }
    }
}
