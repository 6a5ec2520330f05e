/*
 * Spring controller serving two JSON notice endpoints. Each builds a QueryBean from the request
 * with the inherited getQueryBean and writes the service result straight to the response: a notice
 * list from LoginService.queryWorkNotice, or a single notice's details from
 * NoticeService.getNoticeInfo.
 */
package com.finance.wx.action;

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

@Controller
@RequestMapping("bt/wx/views/notice")
public class WeixinnoticeAction extends CommonAction{

	@Autowired
	private WxnoticeService wxnoticeService;//微信云公告
	
	@Autowired
	private LoginService loginService;
	
	@Autowired
	private NoticeService noticeService;//公告
	
	/**
	 * 功  能：查询云公告
	 */
	@RequestMapping("/queryNotice")
	public void queryNotice(HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		QueryBean queryBean = getQueryBean(request, true);
		// Caps the list query's count at 10 before the isWorkSear flag is added and the bean is
		// handed to queryWorkNotice.
		queryBean.setCount(10);
		queryBean.addParam("isWorkSear", "Y");
		List<Map> noteList = loginService.queryWorkNotice(queryBean);
		request.setAttribute("noteList", noteList);
		JsonUtil.writeMapList(response, noteList);		
	}  
	  
	
	/**
	 * 功  能：查询云公告详情
	 */
	@RequestMapping("/queryNoticeById")
	public void queryNoticeById(HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		QueryBean queryBean = getQueryBean(request, true);
		// Copies the bean's own user code into the areaUserCode parameter, so getNoticeInfo
		// receives it with the request's other parameters.
		queryBean.addParam("areaUserCode", queryBean.getUserCode());
		JsonUtil.writeMap(response, noticeService.getNoticeInfo(queryBean));
	}  
	
}
