/*
 * Spring MVC controller under /allocate/allocate that forwards to three allocation views and moves
 * attachment files. Downloads look up the file through the collect service and stream it for the
 * request's corp code, while uploads hand the request to the file utility and answer with JSON.
 * Handlers that write to the response themselves return null, so no view is rendered.
 */
package com.finance.allocate.action;

import com.finance.allocate.service.CollectService;
import com.finance.common.action.CommonAction;
import com.finance.common.bean.QueryBean;
import com.finance.toolkit.FileUtil;
import com.finance.toolkit.JsonUtil;
import com.finance.toolkit.LogUtil;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/allocate/allocate")
public class AllocateAction extends CommonAction {

    @Autowired
    private CollectService collectService;

    /**
     * 查询主界面
     */
    @RequestMapping("/index")
    public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {
        return forward("allocate/allocate/index");
    }

    /**
     * 查询界面
     */
    @RequestMapping("/query")
    public ModelAndView query(HttpServletRequest request, HttpServletResponse response) throws Exception {
        return forward("allocate/allocate/query");
    }
    
    /**
     * 查询界面
     */
    @RequestMapping("/autoQuery")
    public ModelAndView autoQuery(HttpServletRequest request , HttpServletResponse response){
        return forward("allocate/allocate/autoQuery");
    }

    /**
     * 函数功能说明 :附件下载<br>
     */
    @RequestMapping("/downloadAttach")
    public ModelAndView downloadAttach(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request, true);
        Map<String, Object> attachMap = collectService.getAttachFile(queryBean);
        // The attachment map from the service and the corp code from the query bean together
        // decide what FileUtil writes to the response body.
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
            // Any upload failure is logged and turned into a JSON failure message instead of
            // propagating, so the client gets a JSON reply rather than an error page.
            LogUtil.printStackTrace(e);
            JsonUtil.writeFailure(response, "上传附件失败！");
        }
        return null;
    }

}
