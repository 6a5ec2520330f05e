/*
 * Handles the web pages and JSON calls for template instances (orders) under /template/order. List
 * calls build a QueryBean from the request, run TemplateOrderService.queryOrderInfo and write the
 * rows with the bean's total; loadOrder also fixes billStatus at 50. detail and modify load order
 * entity information, while createOrder loads model entity information so a new instance form can
 * be built from a model. insert, update and manage run one service call each inside an anonymous
 * ExecuteAction, which supplies the parameter map and user and writes the response.
 */
package com.finance.template.action;

import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.template.service.TemplateModelService;
import com.finance.template.service.TemplateOrderService;
import com.finance.toolkit.JsonUtil;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * 功能模板实例
 */
@Controller
@RequestMapping(value = "/template/order")
public class TemplateOrderAction extends CommonAction {

    /**
     * Used only by createOrder, to read the model an instance is created from.
     */
    @Autowired
    private TemplateModelService modelService;

    /**
     * Handles instance listing, loading, insertion, update and command handling.
     */
    @Autowired
    private TemplateOrderService orderService;

    /**
     * 初始化
     */
    @RequestMapping(value = "/index")
    public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {

        return forward("template/order/index");
    }

    /**
     * 查询
     */
    @RequestMapping(value = "/load")
    public ModelAndView load(HttpServletRequest request, HttpServletResponse response) throws Exception {

        // The total is read only after queryOrderInfo runs, so any count the query stores on the
        // bean is included in the response.
        QueryBean queryBean = getQueryBean(request);
        List<Map> dataList = orderService.queryOrderInfo(queryBean);
        JsonUtil.writeMapList(response, dataList, queryBean.getTotal());

        return null;
    }

    /**
     * 新建
     */
    @RequestMapping(value = "/create")
    public ModelAndView create(HttpServletRequest request, HttpServletResponse response)
            throws Exception {

        return forward("template/order/create");
    }

    /**
     * 加载详细信息
     */
    @RequestMapping(value = "/detail")
    public ModelAndView detail(HttpServletRequest request, HttpServletResponse response)
            throws Exception {

        // fieldToJson "Y" is set before getEntityInfo so the lookup receives it; flowFlag is then
        // copied from the bean to the page.
        QueryBean queryBean = getQueryBean(request, true);
        queryBean.addParam("fieldToJson", "Y");
        request.setAttribute("entityInfo", orderService.getEntityInfo(queryBean));
        request.setAttribute("flowFlag", queryBean.getParam("flowFlag"));

        return forward("template/order/detail");
    }

    /**
     * 创建实例
     */
    @RequestMapping(value = "/createOrder")
    public ModelAndView createOrder(HttpServletRequest request,
                                    HttpServletResponse response) throws Exception {

        // Entity information comes from modelService, not orderService: the create form is built
        // from a model's definition.
        QueryBean queryBean = getQueryBean(request, true);
        queryBean.addParam("fieldToJson", "Y");
        request.setAttribute("entityInfo", modelService.getEntityInfo(queryBean));

        return forward("template/order/createOrder");
    }

    /**
     * 新增
     */
    @RequestMapping(value = "/insert")
    public ModelAndView insert(HttpServletRequest request,
                               HttpServletResponse response) throws Exception {

        // ExecuteAction.execute calls business with the parameter map and current user and writes
        // the response, so only the service call is defined here.
        return new ExecuteAction() {

            @Override
            public void business(Map<String, String> paramMap, UserBean userBean) {

                orderService.insertOrder(paramMap, userBean);
            }

        }.execute(request, response);
    }

    /**
     * 初始化编辑页面
     */
    @RequestMapping(value = "/modify")
    public ModelAndView modify(HttpServletRequest request, HttpServletResponse response)
            throws Exception {

        // Loads order entity information with fieldToJson set, for the edit form.
        QueryBean queryBean = getQueryBean(request, true);
        queryBean.addParam("fieldToJson", "Y");
        request.setAttribute("entityInfo", orderService.getEntityInfo(queryBean));

        return forward("template/order/modify");
    }

    /**
     * 编辑实例
     */
    @RequestMapping(value = "/update")
    public ModelAndView update(HttpServletRequest request,
                               HttpServletResponse response) throws Exception {

        // Works like insert, calling updateTemplateOrder through the ExecuteAction callback.
        return new ExecuteAction() {

            @Override
            public void business(Map<String, String> paramMap, UserBean userBean) {

                orderService.updateTemplateOrder(paramMap, userBean);
            }

        }.execute(request, response);
    }

    /**
     * 指令处理
     */
    @RequestMapping(value = "/manage")
    public ModelAndView manage(HttpServletRequest request, HttpServletResponse response)
            throws Exception {

        return new ExecuteAction() {

            @Override
            public void business(Map<String, String> paramMap, UserBean userBean) {

                // Only the code and type parameters are passed on; type selects the command
                // applied to the instance identified by code.
                orderService.manageTemplateOrder(paramMap.get("code"),
                        paramMap.get("type"), userBean);
            }

        }.execute(request, response);
    }

    /**
     * 实体视图
     */
    @RequestMapping(value = "/query")
    public ModelAndView query(HttpServletRequest request,
                              HttpServletResponse response) throws Exception {

        // Forwards to the query page without loading data.
        return forward("template/order/query");
    }

    /**
     * 查询单据状态为50的实例
     */
    @RequestMapping(value = "/loadOrder")
    public ModelAndView loadOrder(HttpServletRequest request, HttpServletResponse response)
            throws Exception {

        QueryBean queryBean = getQueryBean(request);
        // Adds a fixed billStatus of 50 to the request filters, so only instances with that status
        // are listed.
        queryBean.addParam("billStatus", 50);
        List<Map> dataList = orderService.queryOrderInfo(queryBean);

        JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
        return null;
    }
}
