/*
 * Handles position-management requests under /allocate/position. Two handlers forward to views.
 * The attachment handlers either stream a file looked up through CollectService or store an upload
 * and answer in JSON.
 */
package com.finance.allocate.action;

import com.finance.allocate.service.CollectService;
import com.finance.common.action.CommonAction;
import com.finance.common.bean.QueryBean;
import com.finance.toolkit.FileUtil;
import com.finance.toolkit.JsonUtil;
import com.finance.toolkit.LogUtil;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * 头寸管理请求入口类
 * 
 * @see CommonAction
 */
@Controller
@RequestMapping("/allocate/position")
public class PositionAction extends CommonAction {

	@Autowired
	private CollectService collectService;

	/**
	 * 头寸管理首页
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 */
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		return forward("allocate/position/index");
	}

	/**
	 * 头寸管理调拨查询首页
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 */
	@RequestMapping("/query")
	public ModelAndView query(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		return forward("allocate/position/query");
	}

	/**
	 * 文件下载
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 */
	@RequestMapping("/downloadAttach")
	public ModelAndView downloadAttach(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		QueryBean queryBean = getQueryBean(request, true);
		Map<String, Object> attachMap = collectService.getAttachFile(queryBean);
		// The attachment is found from the query parameters via CollectService, and the corporate
		// code goes along to FileUtil.writeAttach, which writes the file to the response; null is
		// returned because nothing is left to render.
		FileUtil.writeAttach(response, attachMap, queryBean.getCorpCode());

		return null;
	}

	/**
	 * 附件上传，失败时返回失败信息
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 */
	@RequestMapping("/uploadAttach")
	public ModelAndView uploadAttach(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Any exception from storing the upload or writing its result map is logged. It is then
		// answered with a failure JSON whose message "上传附件失败！" means the attachment upload failed,
		// instead of propagating to Spring.
		try {
			JsonUtil.writeMap(response, FileUtil.uploadAttach(request));
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
			JsonUtil.writeFailure(response, "上传附件失败！");
		}

		return null;
	}

}
