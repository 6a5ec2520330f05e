/*
 * Spring MVC controller under /system/trade that serves the trade pages and their data. The index,
 * create, detail and modify routes only forward to views; detail and modify first load one trade
 * by its "id" parameter into the request attribute "entityInfo". The load route queries trade rows
 * through TradeService, turns them into tree nodes and writes them as JSON. The manage, insert and
 * update routes each wrap one service call in an ExecuteAction, whose business method receives the
 * request's parameter map and the current user.
 */
package com.finance.system.action;

import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.system.service.TradeService;
import com.finance.system.toolkit.TradeInfoUtil;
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
 * 交易Action
 */
@Controller
@RequestMapping(value ="/system/trade")
public class TradeAction extends CommonAction {
	
	// ------------------ 注入服务 Start -------------------------
	@Autowired
	private TradeService tradeService;
	// ------------------ 注入服务 End ---------------------------	
	
	// ------------------ 查询交易页面 Start ---------------------
	/**
	 * 查询页面
	 */
	@RequestMapping(value="/index")
    public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {			
		return forward("system/trade/index");
	}
    	
	/**
	 * 加载Store
	 */
	@RequestMapping(value="/load")
    public ModelAndView load(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Builds the query criteria from the request, passing true as the other tree-loading
		// routes in this package also do.
		QueryBean queryBean = getQueryBean(request, true);
		
		// The service returns flat map rows, not tree nodes.
		List<Map> dataList = tradeService.queryTradeInfo(queryBean);
		// TradeInfoUtil converts the flat rows into TreeBean nodes, which is the form
		// JsonUtil.writeTreeList expects.
		List<TreeBean> treeBeanList = TradeInfoUtil.parseTradeInfoMap(dataList);
		
		JsonUtil.writeTreeList(response, treeBeanList);
	    
		// A null ModelAndView tells Spring MVC the handler has already written the response, so
		// the JSON above is the whole reply and no view is rendered.
		return null;
	}	
	// ------------------ 查询交易页面 End -----------------------
	    	
	// ------------------ 管理交易页面 Start ---------------------
	/**
	 * 启用禁用
	 */
	@RequestMapping(value="/manage")
    public ModelAndView manage(HttpServletRequest request, HttpServletResponse response) throws Exception {			
		// execute hands business the parameter map and user and returns its own ModelAndView; "id"
		// and "type" come straight from that map, so a missing parameter reaches the service as
		// null.
		return new ExecuteAction() {
			@Override()
			public void business(Map<String, String> paramMap, UserBean userBean) {
				tradeService.manageTradeInfo(paramMap.get("id"), paramMap.get("type"), userBean);	
			}
		}.execute(request, response);		
	}
	// ------------------ 管理交易页面 End -----------------------
	
	
	// ------------------ 交易详情页面 Start --------------------
	/**
	 * 查看交易详情
	 */
	@RequestMapping("/detail")
    public ModelAndView detail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The "id" parameter carries the trade code; it is null when the parameter is absent.
		String tradeCode = request.getParameter("id");
		
		request.setAttribute("entityInfo", tradeService.getTradeInfo(tradeCode));
		
		return forward("system/trade/detail");
	}	
	// ------------------ 交易详情页面 End ----------------------
	
    // ------------------ 新增交易页面 Start ---------------------
	/**
	 * 请求新增页面
	 */
	@RequestMapping("/create")
    public ModelAndView create(HttpServletRequest request, HttpServletResponse response) throws Exception {			
		return forward("system/trade/create");
	}
	
	/**
	 * 新增存盘交易
	 */
	@RequestMapping("/insert")
    public ModelAndView insert(HttpServletRequest request, HttpServletResponse response) throws Exception {			
		// The whole parameter map goes to the service, so the form field names must match what
		// insertTradeInfo reads.
		return new ExecuteAction() {
			@Override()
			public void business(Map<String, String> paramMap, UserBean userBean) {
				tradeService.insertTradeInfo(paramMap, userBean);	
			}
		}.execute(request, response);		
	}
	// ------------------ 新增交易页面 End ----------------------
	
	// ------------------ 修改交易页面 Start ---------------------
	/**
	 * 查看修改页面
	 */
	@RequestMapping("/modify")
    public ModelAndView modify(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String tradeCode = request.getParameter("id");
		
		// Same lookup as detail; only the target view differs.
		request.setAttribute("entityInfo", tradeService.getTradeInfo(tradeCode));
		
		return forward("system/trade/modify");
	}
	
	/**
	 * 修改存盘交易
	 */
	@RequestMapping("/update")
    public ModelAndView update(HttpServletRequest request, HttpServletResponse response) throws Exception {			
		return new ExecuteAction() {
			@Override()
			public void business(Map<String, String> paramMap, UserBean userBean) {
				tradeService.updateTradeInfo(paramMap, userBean);	
			}
		}.execute(request, response);		
	}
	// ------------------ 修改交易页面 End ----------------------
	
}
