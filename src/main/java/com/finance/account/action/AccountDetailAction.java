/*
 * Spring MVC controller under /account/detail for bank transaction detail records. Load first
 * looks up the requested account by the user's corp code and the account code, then takes one of
 * three paths: no account yields an empty JSON list, canal code 9102 sends the account to the bank
 * interface query, and any other account runs the ordinary statement query with a default date
 * window. Edits, deletes and inserts go through ExecuteAction into AccountDetailService. The
 * detail and loadDetail pair copies drill-down parameters into the page and then lists
 * queryDetailInfo rows, and export writes the ordinary query to an Excel sheet.
 */
package com.finance.account.action;

import com.finance.account.dao.AccountInfoDao;
import com.finance.account.entity.AccountInfo;
import com.finance.account.service.AccountDetailService;
import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.ColumnBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.system.service.BusiService;
import com.finance.system.service.SystemService;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.FileUtil;
import com.finance.toolkit.JsonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/account/detail")
public class AccountDetailAction extends CommonAction {

	@Autowired
	private AccountDetailService accountDetailService;

	@Autowired
	private BusiService busiService;

	@Autowired
	private SystemService systemService;

	/**
	 * This is used only by load, to resolve the account code from the request to an AccountInfo.
	 */
	@Autowired
	private AccountInfoDao  AccountInfodao;

	/**
	 * 主页面
	 */
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request,HttpServletResponse response) throws Exception {
		return forward("account/detail/index");
	}

	/**
	 * 加载银行流水信息
	 * 1.根据账户的渠道编码判断查询方式
	 * 2.渠道编码为9102时，调用银行接口查询
	 * 3.否则查询普通银行流水
	 */
	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request,HttpServletResponse response) throws Exception {
		// 1.获取分页对象，前台给的分页对象
		QueryBean queryBean = getQueryBean(request);
		UserBean userBean = getUserBean(request);
		//判断该账户户名是否存在
		String query = (String)queryBean.getParam("query");
		String accountCode = (String)queryBean.getParam("accountCode");
		// The lookup passes the current user's corp code together with the accountCode request
		// parameter.
		AccountInfo accountInfo = AccountInfodao.getEntityByCode(userBean.getCorpCode(),accountCode);
		List<Map> dataList=null;
       System.out.println(accountInfo==null);
		// A missing account ends the request with a null row list and a total of 0, so neither the
		// bank interface nor the ordinary query runs.
		if (accountInfo==null){
			//账户名不存在
			JsonUtil.writeMapList(response, dataList, 0);
			return null;
		}
		//查看该账户户名银行类别
		else if("9102".equals(accountInfo.getCanalCode())){
				//调用银行接口程序，传递该账户,返回银行接口数据
				dataList = accountDetailService.queryEntityInfo(queryBean,userBean,accountInfo);
				// For 9102 accounts the total comes from the count field of the first returned
				// row, not from queryBean. A count of "0" clears the list so the client gets no
				// rows; otherwise that count, for example "35", becomes the total 35.
				if(dataList.get(0).get("count").toString().equals("0")){
					//账户名存在，但交易明细没有数据，函数返回数据为0,dataList为空
					dataList.clear();
					JsonUtil.writeMapList(response, dataList, 0);
					return null;
				}else{
					JsonUtil.writeMapList(response, dataList, Integer.valueOf(dataList.get(0).get("count").toString()));
				}
			}
		else{
					//普通银行流水
			// 2.1.判断查询开始日期
			if (CheckUtil.isEmpty(query)){
				// These defaults apply only when the query parameter is empty. A missing beginDate
				// becomes two days before today and a missing endDate becomes today, so the
				// default window spans three calendar days including today.
				String currentDate = DateUtil.formatDate(new Date());
				String beginDate = (String) queryBean.getParam("beginDate");
				if (CheckUtil.isEmpty(beginDate)) {
					Date date=new Date();
					Calendar calendar=Calendar.getInstance();
					calendar.setTime(date);
					calendar.add(calendar.DATE,-2);
					date=calendar.getTime();
					queryBean.addParam("beginDate", DateUtil.formatDate(date));
				}
				// 2.2.判断查询结束日期
				String endDate = (String) queryBean.getParam("endDate");
				if (CheckUtil.isEmpty(endDate)) {
					queryBean.addParam("endDate", currentDate);
				}
			}
			// 3.执行查询
			dataList = accountDetailService.queryEntityInfo(queryBean,userBean);

			// 4.显示数据
			JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		}
		return null;
	}

	/**
	 * 修改银行账户第一步 - 页面
	 */
	@RequestMapping("/modify")
	public ModelAndView modifyIndex(HttpServletRequest request,HttpServletResponse response) throws Exception {
		return forward("account/detail/modify");
	}

	/**
	 * 弹出银行交易明细对话框
	 */
	@RequestMapping("/handle")
	public ModelAndView handle(HttpServletRequest request,HttpServletResponse response) throws Exception {
		// 1、获取主键编码
		QueryBean queryBean = getQueryBean(request, true);
		// The map from queryBisAccDtl is stored as entityInfo for the handle dialog page.
		Map<String, Object> entity = accountDetailService.queryBisAccDtl(queryBean);

		request.setAttribute("entityInfo", entity);

		return forward("account/detail/handle");
	}

	/**
	 * 修改银行交易明细
	 */
	@RequestMapping("/update")
	public ModelAndView update(HttpServletRequest request,HttpServletResponse response) throws Exception {
		// Edits to a single transaction go to updateBisAccDtlInfo, unlike the update in
		// /account/confirm, which calls updateEntityInfo.
		return new ExecuteAction(){
			public void business(Map<String,String> paramMap,UserBean userBean){
				accountDetailService.updateBisAccDtlInfo(paramMap, userBean);
			}
		}.execute(request, response);
	}

	/**
	 * 删除银行账户
	 */
	@RequestMapping("/delete")
	public ModelAndView delete(HttpServletRequest request,HttpServletResponse response) {
		// Unlike the other handlers here, this one declares no checked exception, so this
		// ExecuteAction call must compile without throwing one.
		return new ExecuteAction(){
			public void business(Map<String,String> paramMap,UserBean userBean){
				accountDetailService.deleteEntityInfo(paramMap, userBean);
			}
		}.execute(request, response);
	}

	/**
	 * 查看银行账户明细信息 - 首页
	 */
	@RequestMapping("/detail")
	public ModelAndView detail(HttpServletRequest request,HttpServletResponse response) throws Exception {
		// 单位编码
		String unitCode = request.getParameter("unitCode");
		// Each drill-down parameter is copied as a request attribute under its own name, unchecked
		// and possibly null, so the detail page can read it.
		request.setAttribute("unitCode", unitCode);
		// 来源标识
		String showFlag = request.getParameter("showFlag");
		request.setAttribute("showFlag", showFlag);
		// 开始时间
		String beginDate = request.getParameter("beginDate");
		request.setAttribute("beginDate", beginDate);
		// 结束时间
		String endDate = request.getParameter("endDate");
		request.setAttribute("endDate", endDate);
		// 查询时间
		String queryDate = request.getParameter("queryDate");
		request.setAttribute("queryDate", queryDate);
		// 报表级别
		String reportLevel = request.getParameter("reportLevel");
		request.setAttribute("reportLevel", reportLevel);
		// 币别信息
		String currencyCode = request.getParameter("currencyCode");
		request.setAttribute("currencyCode", currencyCode);
		return forward("account/detail/detail");
	}

	/**
	 * 加载银行账户明细信息
	 */
	@RequestMapping("/loadDetail")
	public ModelAndView loadDetail(HttpServletRequest request,HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		// loadDetail uses queryDetailInfo, a different query from load, and passes no UserBean.
		List<Map> dataList = accountDetailService.queryDetailInfo(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}

	/**
	 * 添加核对信息
	 */
	@RequestMapping("/insert")
	public ModelAndView insert(HttpServletRequest request,HttpServletResponse response) throws Exception {
		return new ExecuteAction(){
			public void business(Map<String,String> paramMap,UserBean userBean){
				accountDetailService.insertEntityInfo(paramMap, userBean);
			}
		}.execute(request, response);
	}

	/**
	 * 导出银行账户明细信息
	 */
	@RequestMapping("/export")
	public ModelAndView export(HttpServletRequest request,HttpServletResponse response) throws Exception {
		// 获取分页信息
		QueryBean queryBean = getQueryBean(request,true);
		UserBean userBean = getUserBean(request);
		// Export always uses the ordinary two-argument query, so 9102 accounts are not sent to the
		// bank interface here. This handler also fills in no default dates.
		List<Map> dataList = accountDetailService.queryEntityInfo(queryBean, userBean);
		// 设置相关参数
		String fileName = "银行账户明细数据.xls";
		String sheetName = "银行账户明细";
		List<ColumnBean> columnList = new ArrayList<ColumnBean>();
		// Columns follow the row map keys of queryEntityInfo. tradeTime is typed DATETIME, and the
		// three amount columns are typed MONEY.
		columnList.add(new ColumnBean("tradeTime","交易时间",30,ColumnBean.DATETIME));
		columnList.add(new ColumnBean("unitName","开户单位",30));
		columnList.add(new ColumnBean("accountCode","本方账号",30));
		columnList.add(new ColumnBean("accountName","本方户名",30));
		columnList.add(new ColumnBean("bankName","本方开户行",30));
		columnList.add(new ColumnBean("otherAccount","对方账号",30));
		columnList.add(new ColumnBean("otherName","对方户名",30));
		columnList.add(new ColumnBean("otherDeposit","对方开户行",30));
		columnList.add(new ColumnBean("tradeName","收支标志",30));
		columnList.add(new ColumnBean("tradeMoney","支出金额",30,ColumnBean.MONEY));
		columnList.add(new ColumnBean("inComeMoney","收入金额",30,ColumnBean.MONEY));
		columnList.add(new ColumnBean("remainMoney","交易后余额",30,ColumnBean.MONEY));
		columnList.add(new ColumnBean("currencyName","币别",30));
		columnList.add(new ColumnBean("tradeSummary","摘要",30));
		columnList.add(new ColumnBean("busiName","业务类型",30));
		// 导出Excel数据文件
		FileUtil.writeExcel(response, fileName,sheetName, dataList, columnList);
		return null;
	}

}
