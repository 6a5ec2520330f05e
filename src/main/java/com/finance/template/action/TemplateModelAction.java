/*
 * Handles the web pages and JSON calls for template models under /template/model. List calls build
 * a QueryBean from the request, run TemplateModelService.queryTemplateModel and write the rows
 * together with the bean's total. Page calls store entity information in request attributes and
 * forward to a view; detail chooses between the order and model services based on busiCode.
 * insert, update and manage wrap a single service call in an anonymous ExecuteAction whose execute
 * method provides the parameter map and user and produces the response.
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
 * 功能模板模型
 */
@Controller
@RequestMapping(value = "/template/model")
public class TemplateModelAction extends CommonAction {

    /**
     * Handles model listing, loading, creation, update and command handling.
     */
    @Autowired
    private TemplateModelService modelService;

    /**
     * Used only by detail, when busiCode selects an order instead of a model.
     */
    @Autowired
    private TemplateOrderService orderService;

    /**
     * 初始化
     */
    @RequestMapping(value = "/index")
    public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {

        return forward("template/model/index");
    }

    /**
     * 查询
     */
    @RequestMapping(value = "/load")
    public ModelAndView load(HttpServletRequest request, HttpServletResponse response) throws Exception {

        // The total is read from the same QueryBean after the query call, so any count the query
        // stores on the bean is reported alongside the rows.
        QueryBean queryBean = getQueryBean(request);
        List<Map> dataList = modelService.queryTemplateModel(queryBean);

        JsonUtil.writeMapList(response, dataList, queryBean.getTotal());

        return null;
    }

    /**
     * 查询单据状态为50的模型
     */
    @RequestMapping(value = "/loadModel")
    public ModelAndView loadModel(HttpServletRequest request, HttpServletResponse response)
            throws Exception {

        QueryBean queryBean = getQueryBean(request);
        // Adds a fixed billStatus of 50 on top of whatever filters the request supplies, so this
        // list is always narrowed to that status.
        queryBean.addParam("billStatus", 50);
        List<Map> dataList = modelService.queryTemplateModel(queryBean);

        JsonUtil.writeMapList(response, dataList, queryBean.getTotal());

        return null;
    }

    /**
     * 加载详细信息
     */
    @RequestMapping(value = "/detail")
    public ModelAndView detail(HttpServletRequest request, HttpServletResponse response)
            throws Exception {

        // fieldToJson "Y" is added to the bean before the entity lookup, so getEntityInfo receives
        // it.
        QueryBean queryBean = getQueryBean(request, true);
        queryBean.addParam("fieldToJson", "Y");
        // flowFlag is read from the request-derived bean and exposed to the view unchanged,
        // whichever branch runs.
        request.setAttribute("flowFlag", queryBean.getParam("flowFlag"));

        String code = request.getParameter("code");
        String busiCode = request.getParameter("busiCode");

        // 根据业务类型区分到底是 实例 还是 模型
        if ("112".equals(busiCode)) {

            // For busiCode "112" the code parameter is treated as an order code and the order
            // detail page is shown; any other busiCode, including none, takes the model branch.
            queryBean.addParam("orderCode", code);
            request.setAttribute("entityInfo",
                    orderService.getEntityInfo(queryBean));

            return forward("template/order/detail");

        } else {

            // In the model branch the same code parameter is passed as tableCode.
            queryBean.addParam("tableCode", code);
            request.setAttribute("entityInfo",
                    modelService.getEntityInfo(queryBean));

            return forward("template/model/detail");
        }
    }

    /**
     * 初始化创建页面
     */
    @RequestMapping(value = "/create")
    public ModelAndView create(HttpServletRequest request,
                               HttpServletResponse response) throws Exception {

        return forward("template/model/create");
    }

    /**
     * 字段选择页面
     */
    @RequestMapping(value = "/selColumn")
    public ModelAndView selColumn(HttpServletRequest request,
                                  HttpServletResponse response) throws Exception {

        return forward("template/model/selColumn");
    }

    /**
     * 新增模型
     */
    @RequestMapping(value = "/insert")
    public ModelAndView insert(HttpServletRequest request,
                               HttpServletResponse response) throws Exception {

        // ExecuteAction.execute supplies the parameter map and the current user to business and
        // produces the response itself, so this handler only names the service call.
        return new ExecuteAction() {

            @Override
            public void business(Map<String, String> paramMap, UserBean userBean) {

                modelService.insertTemplateModel(paramMap, userBean);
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

                // Only the code and type parameters reach the service; type selects the command
                // applied to the model identified by code.
                modelService.manageTemplateModel(paramMap.get("code"),
                        paramMap.get("type"), userBean);
            }

        }.execute(request, response);
    }

    /**
     * 初始化编辑页面
     */
    @RequestMapping(value = "/modify")
    public ModelAndView modify(HttpServletRequest request,
                               HttpServletResponse response) throws Exception {

        // Loads the same entity information as detail but always from the model service, for the
        // edit form.
        QueryBean queryBean = getQueryBean(request, true);
        queryBean.addParam("fieldToJson", "Y");
        request.setAttribute("entityInfo", modelService.getEntityInfo(queryBean));

        return forward("template/model/modify");
    }

    /**
     * 编辑模型
     */
    @RequestMapping(value = "/update")
    public ModelAndView update(HttpServletRequest request,
                               HttpServletResponse response) throws Exception {

        // Works like insert, calling the update service method through the ExecuteAction callback.
        return new ExecuteAction() {

            @Override
            public void business(Map<String, String> paramMap, UserBean userBean) {

                modelService.updateTemplateModel(paramMap, userBean);
            }

        }.execute(request, response);
    }

    /**
     * 实体视图
     */
    @RequestMapping(value = "/query")
    public ModelAndView query(HttpServletRequest request,
                              HttpServletResponse response) throws Exception {

        // Forwards to the query page only; no data is loaded here.
        return forward("template/model/query");
    }
}
