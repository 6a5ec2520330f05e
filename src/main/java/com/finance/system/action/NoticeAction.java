/*
 * Spring MVC controller under /system/notice for listing, viewing, releasing, inserting and
 * deleting work notices, plus a user-selection dialog. Page endpoints put values into request
 * attributes and forward to views under system/notice/. Data endpoints write JSON to the response
 * and return null. Write endpoints wrap a NoticeService call in ExecuteAction, whose business
 * method receives the request parameter map and the current user. Several dialog pages accept a
 * dialogName parameter and fall back to a fixed default for each endpoint, so the view always
 * receives a name.
 */
package com.finance.system.action;

import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.system.service.NoticeService;
import com.finance.system.service.UserService;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.JsonUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/system/notice")
public class NoticeAction extends CommonAction{

	@Autowired
	private NoticeService noticeService;
	
	@Autowired
	private UserService userService;
	
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Only the current user's code from the query bean is passed on to the index view.
		QueryBean queryBean = this.getQueryBean(request);
		String userCode = queryBean.getUserCode();
		request.setAttribute("userCode", userCode);
		return forward("system/notice/index");
	}
	
	@RequestMapping("/showNotice")
	public ModelAndView showNotice(HttpServletRequest request, HttpServletResponse response)throws Exception {
		QueryBean queryBean = this.getQueryBean(request, true);
		// showNotice and hisLoad both call queryWorkNotice; here the count is fixed at 10, while
		// hisLoad keeps whatever count getQueryBean produced.
		queryBean.setCount(10);
		List<Map> dataList = this.noticeService.queryWorkNotice(queryBean);
		// The total is read from the query bean after the query has run and is written alongside
		// the rows.
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	
	@RequestMapping("/hisDetail")
	public ModelAndView hisDetail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return forward("system/notice/hisDetail");
	}
	
	@RequestMapping("/choUser")
	public ModelAndView choUser(HttpServletRequest request, HttpServletResponse response)throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		// codes and names are copied unchanged from the query params into request attributes for
		// the choUser view.
		String codes = (String)queryBean.getParam("codes");
		String names = (String)queryBean.getParam("names");
		String dialogName = request.getParameter("dialogName");
		// Without a dialogName the dialog is named choUserDialog.
		if(CheckUtil.isEmpty(dialogName)) {
			dialogName = "choUserDialog";
		}
		request.setAttribute("dialogName", dialogName);
		request.setAttribute("codes", codes);
		request.setAttribute("names", names);

		return forward("system/notice/choUser");
	}
	
	@RequestMapping("/userInfo")
	public ModelAndView userInfo(HttpServletRequest request, HttpServletResponse response)throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		// Count 0 is set before the user query, and the result is written with a null total,
		// unlike the notice lists.
		queryBean.setCount(0);
		List<Map> dataList = this.userService.queryUserInfo(queryBean);
		JsonUtil.writeMapList(response, dataList, null);
		return null;
	}
	
	@RequestMapping("/hisLoad")
	public ModelAndView hisLoad(HttpServletRequest request, HttpServletResponse response)throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		List<Map> dataList = this.noticeService.queryWorkNotice(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	
	@RequestMapping("/detail")
	public ModelAndView detail(HttpServletRequest request, HttpServletResponse response)throws Exception {
		QueryBean queryBean = this.getQueryBean(request, true);
		String dialogName = request.getParameter("dialogName");
		// areaUserCode, taken from the current user, and queryUser=Y are both added before
		// getNoticeInfo reads the query bean.
		queryBean.addParam("areaUserCode", queryBean.getUserCode());
		if(CheckUtil.isEmpty(dialogName)) {
			dialogName = "detailDialog";
		}
		request.setAttribute("dialogName", dialogName);
		queryBean.addParam("queryUser", "Y");
		request.setAttribute("entityInfo", this.noticeService.getNoticeInfo(queryBean));
		return forward("system/notice/detail");
	}
	
	
	@RequestMapping("/release")
	public ModelAndView release(HttpServletRequest request, HttpServletResponse response)throws Exception {
		QueryBean queryBean = this.getQueryBean(request, true);
		String operaType = request.getParameter("operaType");
		String dialogName = request.getParameter("dialogName");
		if(CheckUtil.isEmpty(dialogName)) {
			dialogName = "detailDialog";
		}
		request.setAttribute("dialogName", dialogName);
		request.setAttribute("operaType", operaType);
		// operaType n builds a new form model holding only the current user's name and the current
		// time, without any service call; any other value, including a missing one, loads the
		// existing notice with queryUser=Y.
		if("n".equals(operaType)) {
			Map<String,Object> map = new HashMap<String,Object>();
			UserBean userBean = this.getUserBean(request);
			map.put("userName", userBean.getUserName());
			map.put("createTime", new Date());
			request.setAttribute("entityInfo", map);
		} else {
			queryBean.addParam("queryUser", "Y");
			request.setAttribute("entityInfo", this.noticeService.getNoticeInfo(queryBean));
		}
		return forward("system/notice/release");
	}
	
	@RequestMapping("/insert")
	public ModelAndView insert(HttpServletRequest request, HttpServletResponse response)throws Exception {
		return new ExecuteAction(){
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// The whole parameter map and the current user are handed to insertEntityInfo.
				noticeService.insertEntityInfo(paramMap, userBean);
			}
		}.execute(request, response);
	}
	
	@RequestMapping("/delete")
	ModelAndView delete(HttpServletRequest request, HttpServletResponse response)throws Exception {
		return new ExecuteAction(){
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// Deletion is driven entirely by the parameter map passed to deleteEntityInfo.
				noticeService.deleteEntityInfo(paramMap, userBean);
			}
		}.execute(request, response);
	}
}
