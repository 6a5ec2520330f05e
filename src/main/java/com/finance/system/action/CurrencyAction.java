package com.finance.system.action;

import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.system.service.CurrencyService;
import com.finance.toolkit.CheckUtil;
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
 * 说 明：货币功能Action层
 */
@Controller
@RequestMapping("/system/currency")
public class CurrencyAction extends CommonAction {

    /**
     * Injected by Spring; every handler in this controller delegates its data access to this
     * service.
     */
    @Autowired
    private CurrencyService currencyService;

    /**
     * 功能：跳转首页
     *
     * @param request  请求数据
     * @param response 应答数据
     * @return ModelAndView 返回页面
     */
    @RequestMapping("/index")
    public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Only the page forward happens here; the list data is fetched separately through /load.
        return forward("system/currency/index");
    }

    /**
     * 功能：加载货币功能信息
     *
     * @param request  请求数据
     * @param response 应答数据
     * @return ModelAndView 返回页面
     */
    @RequestMapping("/load")
    public ModelAndView load(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // 1.将页面入参转换为查询对象
        QueryBean queryBean = getQueryBean(request);
        // 2.查询币种信息
        List<Map> dataList = currencyService.queryEntityInfo(queryBean);
        // 3.将查询结果和记录数量写入Json中
        JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
        // 4.返回应答页面
        return null;
    }

    /**
     * 功能：货币详情页面跳转
     *
     * @param request  请求数据
     * @param response 应答数据
     * @return ModelAndView 返回页面
     */
    @RequestMapping("/detail")
    public ModelAndView detail(HttpServletRequest request, HttpServletResponse response) {
        // 1.将页面入参转换为查询对象
        QueryBean queryBean = getQueryBean(request,true);
        // 2.获取币种信息
        request.setAttribute("entityInfo", currencyService.getEntityInfo(queryBean));
        // 3.返回币种详情页
        return forward("system/currency/detail");
    }

    /**
     * 功能：货币修改页面跳转
     *
     * @param request  请求数据
     * @param response 应答数据
     * @return ModelAndView 返回页面
     */
    @RequestMapping("/modify")
    public ModelAndView modify(HttpServletRequest request, HttpServletResponse response) {
        // 1.将页面入参转换为查询对象
        QueryBean queryBean = getQueryBean(request, true);
        // 2.获取货币信息
        request.setAttribute("entityInfo", currencyService.getEntityInfo(queryBean));
        // 3.返回货币修改页
        return forward("system/currency/modify");
    }

    /**
     * 功能：冻结、解冻和启用币种记录
     *
     * @param request  请求数据
     * @param response 应答数据
     * @return ModelAndView 返回页面
     */
    @RequestMapping("/manage")
    public ModelAndView manage(HttpServletRequest request, HttpServletResponse response) {
        // The id parameter is converted to an Integer with CheckUtil.getInteger before the service
        // call, and type selects which of freeze, unfreeze or enable is applied.
        return new ExecuteAction() {
            @Override
            public void business(Map<String, String> paramMap, UserBean userBean) {
                // 冻结、解冻和启用币种记录
                currencyService.manageEntityInfo(CheckUtil.getInteger(paramMap.get("id")),
                        paramMap.get("type"), userBean);
            }
        }.execute(request, response);
    }

    /**
     * 功能：修改币种数据
     *
     * @param request  请求数据
     * @param response 应答数据
     * @return ModelAndView 返回页面
     */
    @RequestMapping("/update")
    public ModelAndView update(HttpServletRequest request, HttpServletResponse response) {
        // Both the update and insert handlers pass the whole request parameter map to the service,
        // so any field validation has to happen in CurrencyService rather than here.
        return new ExecuteAction() {
            @Override
            public void business(Map<String, String> paramMap, UserBean userBean) {
                // 将币种信息修改到数据库
                currencyService.updateEntityInfo(paramMap, userBean);
            }
        }.execute(request, response);
    }

    /**
     * 功能：币种新增页面跳转
     *
     * @param request  请求数据
     * @param response 应答数据
     * @return ModelAndView 返回页面
     */
    @RequestMapping("/create")
    public ModelAndView create(HttpServletRequest request, HttpServletResponse response) {
        // 1.跳转至新增页面
        return forward("system/currency/create");
    }

    /**
     * 功能：新增货币信息
     *
     * @param request  请求数据
     * @param response 应答数据
     * @return ModelAndView 返回页面
     */
    @RequestMapping("/insert")
    public ModelAndView insert(HttpServletRequest request, HttpServletResponse response) {
        // Insert runs inside ExecuteAction, which builds paramMap and userBean from the request
        // and writes the JSON result, so business only has to call the service.
        return new ExecuteAction() {
            @Override
            public void business(Map<String, String> paramMap, UserBean userBean) {
                // 1.将货币信息插入数据库
                currencyService.insertEntityInfo(paramMap, userBean);
            }
        }.execute(request, response);
    }
}
