/*
 * Spring MVC controller for bank account balance records under /account/balance. The load and
 * export handlers both read the filter from the request and the current user from the session
 * helper. They pass both to AccountBalanceService.queryEntityInfo, then write the rows either as a
 * JSON list with the query total or as an Excel sheet. Insert hands the request parameters to the
 * service through ExecuteAction, and index and create only forward to their pages.
 */
package com.finance.account.action;

import com.finance.account.service.AccountBalanceService;
import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.ColumnBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.toolkit.FileUtil;
import com.finance.toolkit.JsonUtil;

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
@RequestMapping("/account/balance")
public class AccountBalanceAction extends CommonAction {

	@Autowired
	private AccountBalanceService accountBalanceService;
	
	/**
	 * 首页
	 */
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request,HttpServletResponse response) throws Exception {
		return forward("account/balance/index");
	}
	
	/**
	 * 加载银行账户余额信息
	 */
	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request,HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		UserBean userBean = getUserBean(request);
		// queryBean.getTotal() is read only after this query, so any total the service records on
		// the bean is the total the client receives.
		List<Map> dataList = accountBalanceService.queryEntityInfo(queryBean,userBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		// Returning null tells Spring MVC not to render a view, because the JSON has already been
		// written to the response.
		return null;
	}

	/**
	 * 新增银行账户余额查询任务 - 首页
	 */
	@RequestMapping("/create")
	public ModelAndView create(HttpServletRequest request,HttpServletResponse response) throws Exception {
		return forward("account/balance/create");
	}

	/**
	 * 新增银行账户余额查询任务 - 保存
	 */
	@RequestMapping("/insert")
	public ModelAndView insert(HttpServletRequest request,HttpServletResponse response) throws Exception {
		// The anonymous ExecuteAction supplies only the business step, which receives the request
		// parameters as a map and the current user. Execute runs that step, and its ModelAndView
		// becomes this handler's result.
		return new ExecuteAction(){
			public void business(Map<String,String> paramMap,UserBean userBean){
				accountBalanceService.insertEntityInfo(paramMap, userBean);
			}
		}.execute(request, response);
	}
	
	/**
	 * 导出银行账户余额信息
	 */
	@RequestMapping("/export")
	public ModelAndView export(HttpServletRequest request,HttpServletResponse response) throws Exception {
		// 获取分页信息
		QueryBean queryBean = getQueryBean(request,true);
		UserBean userBean = getUserBean(request);
		List<Map> dataList = accountBalanceService.queryEntityInfo(queryBean, userBean);
		// 设置相关参数
		String fileName = "银行账户余额数据.xls";
		String sheetName = "银行账户余额";
		List<ColumnBean> columnList = new ArrayList<ColumnBean>();
		// Each column pairs a key of the row maps from queryEntityInfo with its sheet header.
		// queryTime is typed DATETIME, the two balance columns are typed MONEY, and the rest carry
		// no type.
		columnList.add(new ColumnBean("unitName","开户单位",30));
		columnList.add(new ColumnBean("accountCode","账号",30));
		columnList.add(new ColumnBean("accountName","账户名称",30));
		columnList.add(new ColumnBean("bankName","开户行",50));
		columnList.add(new ColumnBean("typeName","银行类别",30));
		columnList.add(new ColumnBean("currencyName","币别",30));
		columnList.add(new ColumnBean("queryTime","查询时间",30,ColumnBean.DATETIME));
		columnList.add(new ColumnBean("remainMoney","账户余额",30,ColumnBean.MONEY));
		columnList.add(new ColumnBean("usableMoney","可用余额",30,ColumnBean.MONEY));
		// 导出Excel数据文件
		FileUtil.writeExcel(response, fileName,sheetName, dataList, columnList);
		return null;
	}
	
}
