/*
 * Spring MVC controller under weixin/wx/notice that answers two notice requests with JSON. Each
 * handler builds a QueryBean from the request, adds its own parameters, calls a service and writes
 * the result straight to the response. The list goes through the login service and the
 * single-notice lookup through the notice service.
 */
package com.finance.weixin.action;

import com.finance.common.action.CommonAction;
import com.finance.common.bean.QueryBean;
import com.finance.system.service.LoginService;
import com.finance.system.service.NoticeService;
import com.finance.toolkit.JsonUtil;
import com.finance.weixin.service.WxnoticeService;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 微信公告数据服务
 */
@Controller
@RequestMapping("weixin/wx/notice")
public class WxnoticeAction extends CommonAction {
    @Autowired
    private WxnoticeService wxnoticeService;
    @Autowired
    private LoginService loginService;
    @Autowired
    private NoticeService noticeService;
    /**
     * 工作台公告查询
     * @param request
     * @param response
     * @throws Exception
     */
    @RequestMapping("/queryNotice")
    public void queryNotice(HttpServletRequest request,HttpServletResponse response) throws Exception {
        QueryBean queryBean=getQueryBean(request);
        // The count is set after the bean is built, so the workbench list is always asked for 10
        // rows.
        queryBean.setCount(10);
        // The isWorkSear flag set to Y marks this query as the workbench search for
        // queryWorkNotice.
        queryBean.addParam("isWorkSear", "Y");
        List<Map> noteList =  loginService.queryWorkNotice(queryBean);
        // The list is kept as a request attribute and is also written to the response as JSON.
        request.setAttribute("noteList", noteList);
        JsonUtil.writeMapList(response, noteList);
    }
    /**
     * 根据公告id查询公告信息
     * @param request
     * @param response
     * @throws Exception
     */
    @RequestMapping("/queryNoticeById")
    public void queryNoticeById(HttpServletRequest request,HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request, true);
        // getNoticeInfo receives the caller's user code as areaUserCode along with the request's
        // parameters.
        queryBean.addParam("areaUserCode", queryBean.getUserCode());
        JsonUtil.writeMap(response, noticeService.getNoticeInfo(queryBean));
    }
}
