/*
 * Serves the inventory ledger (库存台帐) pages. index fills request attributes and forwards to a view.
 * The load*, detail and queryUnitName handlers pass the request's QueryBean to
 * FinanceSettleService and write the result straight to the response as JSON, returning null so
 * Spring MVC renders no view. showDetail only copies request parameters into attributes for the
 * flow detail view. detailExport builds a one-sheet Excel file with jxl: it calls queryDetail1
 * four times with detailNum 1 to 4 and stacks each category as a label row, its data rows and a
 * subtotal row, and writeColumnBean turns each map value into a cell by the column's type.
 */
package com.finance.report.action;

import com.finance.common.action.CommonAction;
import com.finance.common.bean.ColumnBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.report.service.FinanceSettleService;
import com.finance.report.toolkit.FinanceTrendUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.JsonUtil;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**   
 * @description: 库存台帐
 */
@Controller
@RequestMapping("/report/ticketaccount")
public class TicketAccountAction extends CommonAction {

	/**
	 * Injected by Spring; every handler in this controller reads its data through this one
	 * service.
	 */
	@Autowired
	private FinanceSettleService financeSettleService;
	
	/**
	 * @description: 库存台帐首页
	 * @throws:		Exception
	 */
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request,HttpServletResponse response)throws Exception{
		QueryBean queryBean = getQueryBean(request,true);
		
		List<Map> currencyInfoList = financeSettleService.queryCurrencyInfo(queryBean);
		request.setAttribute("CurrencyInfoList", currencyInfoList);
		// The standard currency is picked by FinanceTrendUtil from the same list stored just
		// above, so the page gets both the full list and the chosen entry.
		request.setAttribute("StandardCurrencyInfo", FinanceTrendUtil.getStandardCurrency(currencyInfoList));
		
		// These are the default begin and end dates for the page's query form, both formatted
		// through DateUtil.formatDate.
		request.setAttribute("CurrentBeginDate", DateUtil.formatDate(DateUtil.getFirstDate()));
		request.setAttribute("CurrentEndDate", DateUtil.formatDate(DateUtil.getDate()));
		return forward("report/ticketaccount/index");
	}

	/**
	 * @description: 在库金额及总金额
	 * @throws:		Exception
	 */
	@RequestMapping("/loadDetail")
	public ModelAndView loadDetail(HttpServletRequest request,HttpServletResponse response)throws Exception{
		QueryBean queryBean = getQueryBean(request);
		List<Map> detailList = financeSettleService.loadDetail(queryBean);
		// The total is read from the bean after the service call, and the rows and total are
		// written together as one JSON response.
		JsonUtil.writeMapList(response,detailList,queryBean.getTotal());
		return null;
	}
	
	/**
	 * @description: 本月在账票据金额
	 * @throws:		Exception
	 */
	@RequestMapping("/loadNowIn")
	public ModelAndView loadNowIn(HttpServletRequest request,HttpServletResponse response)throws Exception{
		QueryBean queryBean = getQueryBean(request);
		// Works like loadDetail and differs only in the service method it queries.
		List<Map> detailList = financeSettleService.loadNowIn(queryBean);
		JsonUtil.writeMapList(response,detailList,queryBean.getTotal());
		return null;
	}
	
	/**
	 * @description: 本月核销票据金额
	 * @throws:		Exception
	 */
	@RequestMapping("/loadNowOut")
	public ModelAndView loadNowOut(HttpServletRequest request,HttpServletResponse response)throws Exception{
		QueryBean queryBean = getQueryBean(request);
		List<Map> detailList = financeSettleService.loadNowOut(queryBean);
		JsonUtil.writeMapList(response,detailList,queryBean.getTotal());
		return null;
	}
	
	/**
	 * @description: 结转下月票据金额
	 * @throws:		Exception
	 */
	@RequestMapping("/loadNext")
	public ModelAndView loadNext(HttpServletRequest request,HttpServletResponse response)throws Exception{
		QueryBean queryBean = getQueryBean(request);
		List<Map> detailList = financeSettleService.loadNext(queryBean);
		JsonUtil.writeMapList(response,detailList,queryBean.getTotal());
		return null;
	}
	
	/**
	 * @description: 加载树形表格
	 * @throws:		Exception
	 */
	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request,HttpServletResponse response)throws Exception{
		QueryBean queryBean = getQueryBean(request);
		// Unlike the other list endpoints, the unit tree query takes the current user as well as
		// the query bean.
		UserBean userBean = getUserBean(request);
		// 查询单位列表
		List<TreeBean> unitList = financeSettleService.queryUnitList(queryBean,userBean);
		// The result is written as tree JSON rather than as a map list with a total.
		JsonUtil.writeTreeList(response,unitList);
		return null;
	}
	
	/**
	 * @description: 一、上月结转明细查询
	 */
	@RequestMapping("/detail")
	public ModelAndView detail(HttpServletRequest request,HttpServletResponse response){
		QueryBean queryBean = getQueryBean(request);
		List<Map> detail1list = financeSettleService.queryDetail1(queryBean);
		// The result is written as a plain array with no total, unlike the paged map lists above.
		JsonUtil.writeMapArray(response, detail1list);
		return null;
	}
	
	/**
	 * @description: 查询单位名称
	 */
	@RequestMapping("/queryUnitName")
	public ModelAndView queryUnitName(HttpServletRequest request,HttpServletResponse response){
		QueryBean queryBean = getQueryBean(request);
		Map<String,Object> map = financeSettleService.queryUnitName(queryBean);
		JsonUtil.writeMap(response, map);
		return null;
	}
	
	/**
	 * @description: 跳转到详细页面 
	 */
	@RequestMapping("/showDetail")
	public ModelAndView showDetail(HttpServletRequest request,HttpServletResponse response) throws UnsupportedEncodingException{
		// Each parameter is copied to a request attribute of the same name for the flowDetail
		// view. A missing parameter gives null, and under the servlet spec setting a null
		// attribute leaves no attribute.
		request.setAttribute("unitCode", request.getParameter("unitCode"));
		request.setAttribute("lastMonthoutMoney", request.getParameter("lastMonthoutMoney"));
		request.setAttribute("thisMonthInMoney", request.getParameter("thisMonthInMoney"));
		request.setAttribute("thisMonthoutMoney", request.getParameter("thisMonthoutMoney"));
		request.setAttribute("nextMonthoutMoney", request.getParameter("nextMonthoutMoney"));
		request.setAttribute("moneyStyle", request.getParameter("moneyStyle"));
		request.setAttribute("queryTime", request.getParameter("queryTime"));
		request.setAttribute("showIndex", request.getParameter("showIndex"));
				
		return forward("report/ticketaccount/flowDetail");
	}
	
	
	/**
	 * @description: 导出到Excel
	 */
	@RequestMapping("/detailExport")
	public ModelAndView detailExport(HttpServletRequest request,HttpServletResponse response) throws Exception {
		// 查询数据
		QueryBean queryBean = getQueryBean(request,true);
		
		String fileName = "库存台帐明细数据.xls";                                   // 文件名称常量
		String sheetName = "库存台帐明细";		 							      // sheetName常量
		
		// detailNum selects the category for queryDetail1. The same bean is set to 2, 3 and 4
		// before the later sections' queries.
		queryBean.addParam("detailNum","1");
		List<Map> detailOne = financeSettleService.queryDetail1(queryBean);        // 根据条件查询
		
		//设置列头 
		List<ColumnBean> columnList = new ArrayList<ColumnBean>();
		// 序号 票据号码  票据类型  出票人 承兑人 票面金额 出票日 到期日 
		// 前手 入账方式 入账日期 入账凭证号
		// 后手 核销方式 核销日期 核销凭证号 保管人
		columnList.add(new ColumnBean("orderNum","序号",Integer.valueOf(10)));
		// The column list fixes the header order, and through getName it also fixes the map key
		// read for each cell, so a column's position here must match its header.
		columnList.add(new ColumnBean("ticketCode","票据号",Integer.valueOf(30)));
		columnList.add(new ColumnBean("typeName","票据类型",Integer.valueOf(20)));
		
		columnList.add(new ColumnBean("userName","出票人",Integer.valueOf(10)));
		columnList.add(new ColumnBean("acceptorName","承兑人",Integer.valueOf(10)));
		// The MONEY and DATETIME types send these values through numeric and date-time formatting
		// in writeColumnBean.
		columnList.add(new ColumnBean("ticketMoney","票面金额",Integer.valueOf(15),ColumnBean.MONEY));
		columnList.add(new ColumnBean("ticketDate","出票日",Integer.valueOf(20),ColumnBean.DATETIME));
		columnList.add(new ColumnBean("expireDate","到期日",Integer.valueOf(20),ColumnBean.DATETIME));
				
		// These columns have an empty name, so their cells depend on data.get("") and on the type
		// the three-argument constructor gives.
		columnList.add(new ColumnBean("","入账方式",Integer.valueOf(10)));
		columnList.add(new ColumnBean("","入账日期",Integer.valueOf(20)));
		columnList.add(new ColumnBean("","入账凭证号",Integer.valueOf(10)));
		columnList.add(new ColumnBean("frontHand","前手",Integer.valueOf(20)));
		columnList.add(new ColumnBean("","核销方式",Integer.valueOf(10)));
		columnList.add(new ColumnBean("","核销日期",Integer.valueOf(20)));
		columnList.add(new ColumnBean("","核销凭证号",Integer.valueOf(10)));
		columnList.add(new ColumnBean("backHand","后手",Integer.valueOf(20)));
		columnList.add(new ColumnBean("","保管人",Integer.valueOf(10)));
		// reset clears any buffered output and headers before the Excel headers are set, so the
		// workbook is the only body.
		response.reset();
		response.setContentType("application/vnd.ms-excel");
		// The name is encoded with the platform default charset and those bytes are read back as
		// ISO-8859-1 chars, so the header carries the name's raw bytes unchanged.
		String downName = new String(fileName.getBytes(), "ISO-8859-1");
		response.setHeader("content-disposition", "attachment; filename=" + downName);
		OutputStream os = response.getOutputStream();
		// The workbook is bound to the response stream, but nothing is sent until wwb.write() is
		// called.
		WritableWorkbook wwb = Workbook.createWorkbook(os);
		WritableSheet sheet = wwb.createSheet(sheetName, 0);
		// 设置格式
		WritableCellFormat wcf_title = new WritableCellFormat();
		WritableCellFormat wcf_info = new WritableCellFormat();
		// The #,##0.00 pattern shows 12345.6 as 12,345.60. wcf_title and wcf_info keep the default
		// format.
		NumberFormat nf = new jxl.write.NumberFormat("#,##0.00");
		WritableCellFormat wcf_money = new WritableCellFormat(nf);
		wcf_money.setAlignment(Alignment.RIGHT);
		// 写入第一行标题
		sheet.addCell(new Label(0, 0,"单位："+new String(request.getParameter("unitName").getBytes("ISO-8859-1"),"UTF-8")
										+"                  月度："+("".equals((String)(queryBean.getParam("months"))) ? "" : ((String)(queryBean.getParam("months"))).substring(0,7))
										+"                  金额单位："+("0".equals((String)(queryBean.getParam("unit"))) ? "元" : "万元")));
		// Row 0 holds a title built from three values. The unitName parameter's chars are turned
		// back into ISO-8859-1 bytes and decoded as UTF-8. The month is the first seven characters
		// of months unless months is empty, so any other value needs at least seven characters.
		// The amount unit is 元 when unit is "0" and 万元 otherwise. The title is merged from column
		// 0 to column columnList.size().
		sheet.mergeCells(0, 0, columnList.size(), 0);
		// 写入第二行表头
		if (CheckUtil.isNotEmpty(columnList)) {
			// Row 1 carries one header per column, and each ColumnBean's width sets that column's
			// view width.
			for (int i = 0; i < columnList.size(); i++) {
				ColumnBean columnBean = columnList.get(i);
				sheet.addCell(new Label(i, 1, columnBean.getTitle(), wcf_title));
				sheet.setColumnView(i, columnBean.getWidth());
			}
		}		
		//合并单元格 
		WritableFont font = new WritableFont(WritableFont.createFont("楷体_GB2312"),10,WritableFont.NO_BOLD);
		// This centred font is shared by the section labels and the subtotal labels.
		WritableCellFormat detail = new WritableCellFormat(font);
		detail.setAlignment(Alignment.CENTRE);
		//合并单元格，第一类
		sheet.addCell(new Label(0,2, "一  上月结转", detail));
		// Row 2 is the first section label, merged over columns 0 and 1, and its data starts at
		// row 3.
		sheet.mergeCells(0, 2, 1, 2);
		// 写入数据
		if (CheckUtil.isNotEmpty(detailOne)) {
			// Row i + 3 puts each record under the label, and column j follows the column list so
			// cells line up with the headers.
			for (int i = 0; i < detailOne.size(); i++) {
				Map<String, Object> data = detailOne.get(i);
				for (int j = 0; j < columnList.size(); j++) {
					ColumnBean columnBean = columnList.get(j);
					writeColumnBean(sheet, columnBean, data, j, i + 3, wcf_info, wcf_money);
				}
			}
		}
		//小计
		sheet.addCell(new Label(0,detailOne.size()+3,"小计", detail));
		// The subtotal's count and amount come from the request parameters lastCount and
		// lastMoney, not from detailOne. Its row is detailOne.size()+3: with 2 records, the data
		// fills rows 3 and 4 and the subtotal lands on row 5.
		sheet.addCell(new Label(2,detailOne.size()+3,"上月结转票据共" +request.getParameter("lastCount")+"张，"+request.getParameter("lastMoney")+"元（万元）"));
		
		sheet.mergeCells(0, detailOne.size()+3, 1, detailOne.size()+3);
		// Columns 0 and 1 hold the label, and the text is merged from column 2 onward.
		sheet.mergeCells(2, detailOne.size()+3, columnList.size(), detailOne.size()+3);
		
		//---------------------------------------第二类 本月入账-----------------------------
		queryBean.addParam("detailNum","2");
		List<Map> detailTwo = financeSettleService.queryDetail1(queryBean);        // 根据条件查询
		//合并单元格，第二类
		sheet.addCell(new Label(0,detailOne.size()+4, "二  本月入账", detail));
		// Each later section starts one row past the previous subtotal. Its label goes at
		// detailOne.size()+4 and its data starts at detailOne.size()+5, so with 2 records in
		// section one the label is row 6 and the data starts at row 7.
		sheet.mergeCells(0, detailOne.size()+4, 1, detailOne.size()+4);
		// 写入数据
		if (CheckUtil.isNotEmpty(detailTwo)) {
			for (int i = 0; i < detailTwo.size(); i++) {
				Map<String, Object> data = detailTwo.get(i);
				for (int j = 0; j < columnList.size(); j++) {
					ColumnBean columnBean = columnList.get(j);
					writeColumnBean(sheet, columnBean, data, j, i + 5+detailOne.size(), wcf_info, wcf_money);
				}
			}
		}
		//小计
		sheet.addCell(new Label(0,detailOne.size()+5+detailTwo.size(),"小计", detail));
		// Continuing the example, 3 records in section two fill rows 7 to 9 and this subtotal sits
		// on row 10. Its figures come from thisMonthInCount and thisMonthInMoney.
		sheet.addCell(new Label(2,detailOne.size()+5+detailTwo.size(),"本月入账票据共" +request.getParameter("thisMonthInCount")+"张，"+request.getParameter("thisMonthInMoney")+"元（万元）"));
		
		sheet.mergeCells(0, detailOne.size()+5+detailTwo.size(), 1, detailOne.size()+5+detailTwo.size());
		sheet.mergeCells(2, detailOne.size()+5+detailTwo.size(), columnList.size(), detailOne.size()+5+detailTwo.size());
		// ------------------------------------------第三类,本月核销---------------------------------		
		queryBean.addParam("detailNum","3");
		List<Map> detailThree = financeSettleService.queryDetail1(queryBean);        // 根据条件查询
		// 合并单元格，第三类
		sheet.addCell(new Label(0,detailOne.size()+detailTwo.size()+6, "三  本月核销", detail));
		// Continuing the example, section three's label lands on row 11 (2+3+6).
		sheet.mergeCells(0, detailOne.size()+detailTwo.size()+6, 1, detailOne.size()+detailTwo.size()+6);
		// 写入数据
		if (CheckUtil.isNotEmpty(detailThree)) {
			for (int i = 0; i < detailThree.size(); i++) {
				Map<String, Object> data = detailThree.get(i);
				for (int j = 0; j < columnList.size(); j++) {
					ColumnBean columnBean = columnList.get(j);
					writeColumnBean(sheet, columnBean, data, j, i + 7+detailOne.size()+detailTwo.size(), wcf_info, wcf_money);
				}
			}
		}
		
		// 小计
		sheet.addCell(new Label(0,detailOne.size()+7+detailTwo.size()+detailThree.size(),"小计", detail));
		// The parameters thisMonthOutCount and thisMonthoutMoney are read with the exact mixed
		// case the caller sends.
		sheet.addCell(new Label(2,detailOne.size()+7+detailTwo.size()+detailThree.size(),"本月核销票据共" +request.getParameter("thisMonthOutCount")+"张，"+request.getParameter("thisMonthoutMoney")+"元（万元）"));
				
		sheet.mergeCells(0, detailOne.size()+7+detailTwo.size()+detailThree.size(), 1, detailOne.size()+7+detailTwo.size()+detailThree.size());
		sheet.mergeCells(2, detailOne.size()+7+detailTwo.size()+detailThree.size(), columnList.size(),detailOne.size()+7+detailTwo.size()+detailThree.size());
		
		//--------------------------------------------第四类  结转下月--------------------------------
		
		queryBean.addParam("detailNum","4");
		List<Map> detailFour = financeSettleService.queryDetail1(queryBean);        // 根据条件查询
		// 合并单元格，第四类
		sheet.addCell(new Label(0,detailOne.size()+detailTwo.size()+detailThree.size()+8, "四  结转下月", detail));
		// Section four follows the same offsets, with each constant grown by 2 for every preceding
		// section.
		sheet.mergeCells(0, detailOne.size()+detailTwo.size()+detailThree.size()+8, 1, detailOne.size()+detailTwo.size()+detailThree.size()+8);
		// 写入数据
		if (CheckUtil.isNotEmpty(detailFour)) {
			for (int i = 0; i < detailFour.size(); i++) {
				Map<String, Object> data = detailFour.get(i);
				for (int j = 0; j < columnList.size(); j++) {
					ColumnBean columnBean = columnList.get(j);
					writeColumnBean(sheet, columnBean, data, j, i + 9+detailOne.size()+detailTwo.size()+detailThree.size(), wcf_info, wcf_money);
				}
			}
		}
		// 小计
		sheet.addCell(new Label(0,detailOne.size()+9+detailTwo.size()+detailThree.size()+detailFour.size(),"小计", detail));
		// The figures are taken from the nextCount and nextMonthoutMoney request parameters.
		sheet.addCell(new Label(2,detailOne.size()+9+detailTwo.size()+detailThree.size()+detailFour.size(),"结转下月票据共" +request.getParameter("nextCount")+"张，"+request.getParameter("nextMonthoutMoney")+"元（万元）"));
		
		sheet.mergeCells(0, detailOne.size()+9+detailTwo.size()+detailThree.size()+detailFour.size(), 1, detailOne.size()+9+detailTwo.size()+detailThree.size()+detailFour.size());
		sheet.mergeCells(2, detailOne.size()+9+detailTwo.size()+detailThree.size()+detailFour.size(), columnList.size(), detailOne.size()+9+detailTwo.size()+detailThree.size()+detailFour.size());
		// 打印输出
		os.flush();
		// write serializes the whole workbook to os, close must come after it, and the stream is
		// closed last.
		wwb.write();
		wwb.close();
		os.close();
		// Returning null is correct because the response already holds the file.
		return null;
	}
	
	
	/**
	 * Writes one cell at column c, row r, chosen by the column type. STRING writes the value's
	 * string form. DATE and DATETIME cast the value to Date and format it with DateUtil.formatDate
	 * or DateUtil.format. MONEY writes a numeric cell in wcf_money. A null value writes an empty
	 * text cell for each of the four types, and a type matching none of the four writes no cell at
	 * all.
	 */
	private static void writeColumnBean(WritableSheet sheet, ColumnBean columnBean, Map<String, Object> data, int c, int r, WritableCellFormat wcf_info, WritableCellFormat wcf_money) throws Exception{
	    Integer columnType = columnBean.getType();                // 字段类型
	    Object columnValue = data.get(columnBean.getName());   // 字段值
	    String cellValue = "";
	    // The constant is on the left of equals, so a null type fails every branch without
	    // throwing and leaves the cell unwritten.
	    if(ColumnBean.STRING.equals(columnType)){
	    	if(columnValue != null){
	    		cellValue = "" + columnValue;
	    	}
	    	sheet.addCell(new Label(c, r, cellValue, wcf_info));
	    }else if(ColumnBean.DATE.equals(columnType)){
	    	if(columnValue != null){
	    		// The cast throws ClassCastException if the map holds anything other than a Date,
	    		// for example a String.
	    		cellValue = DateUtil.formatDate((Date)columnValue);
	    	}
	    	sheet.addCell(new Label(c, r, cellValue, wcf_info));
	    }else if(ColumnBean.DATETIME.equals(columnType)){
	    	if(columnValue != null){
	    		cellValue = DateUtil.format((Date)columnValue);
	    	}
	    	sheet.addCell(new Label(c, r, cellValue, wcf_info));
	    }else if(ColumnBean.MONEY.equals(columnType)){
	    	if(columnValue == null){
	    		sheet.addCell(new Label(c, r, cellValue, wcf_info));
	    	}else{
	    		// The value is turned into text and then parsed. A BigDecimal 1234.5 becomes
	    		// 1234.5 and shows as 1,234.50, while a non-numeric string throws
	    		// NumberFormatException and ends the export.
	    		sheet.addCell(new jxl.write.Number(c, r, Double.parseDouble(String.valueOf(columnValue)), wcf_money));
	    	}
	    }
	  }
}
