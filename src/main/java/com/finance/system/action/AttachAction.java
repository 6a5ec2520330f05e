/*
 * Lists attachment records. index forwards to the system/attach/index page, and load queries
 * AttachService and writes the rows as a JSON map list with a total.
 */
package com.finance.system.action;

import com.finance.common.action.CommonAction;
import com.finance.common.bean.QueryBean;
import com.finance.system.service.AttachService;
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
 * 附件Action
 * 
 */
@Controller
@RequestMapping("/system/attach")
public class AttachAction extends CommonAction {

	/** 附件信息服务接口 */
	@Autowired
	private AttachService attachService;
	
	/**
	 * 数据主页面
	 * 
	 * @return 跳转页面
	 */
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		return forward("system/attach/index");
	}

	/**
	 * 加载数据列表
	 * 
	 * @return 跳转页面
	 */
	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);

		List<Map> dataList = attachService.queryAttachInfo(queryBean);

		// The total is read from the bean only after queryAttachInfo has run, so any count the
		// query stores on the QueryBean reaches the output.
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());

		return null;
	}
}
