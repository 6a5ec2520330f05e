/*
 * Spring MVC controller for attachments: downAttach looks up records for a link UUID through
 * AttachService and streams the first one whose stored path is an existing file, and upload saves
 * incoming files into a per-company, per-type folder under the configured upload base and reports
 * the result as JSON. Both handlers write the response themselves and return null, so no view is
 * rendered.
 */
package com.finance.common.action;

import com.finance.common.bean.QueryBean;
import com.finance.system.service.AttachService;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.FileUtil;
import com.finance.toolkit.HttpAttachUtil;
import com.finance.toolkit.JsonUtil;
import com.finance.toolkit.PropertiesUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping(value = { "/common/attachutil" })
public class AttachUtilAction extends CommonAction {
	@Autowired
	private AttachService attachService;
	@RequestMapping("/downAttch")
	public ModelAndView downAttach(HttpServletRequest request,
			HttpServletResponse response) throws Exception{
		QueryBean queryBean = this.getQueryBean(request, false);
		// The corpCode request parameter replaces the session company code, so the lookup and the
		// written file follow the company the caller names.
		queryBean.setCorpCode((String) queryBean.getParam("corpCode"));
		if(CheckUtil.isNotEmpty((String) queryBean.getParam("linkUUID")))
		{
			List<Map> list = attachService.queryAttachInfo(queryBean);
			
			if(list != null && list.size() > 0)
			{
				// Only the first record is used; when the list is empty or its path is not a
				// regular file, nothing is written.
				if(new File((String)list.get(0).get("attachFile")).isFile())
				{
					FileUtil.writeAttach(response, list.get(0), queryBean.getCorpCode());
				}
			}
		}
		return null;
	}
	
	
	/**
	 * 文件上传
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = { "/uploadAttch" })
	public ModelAndView upload(HttpServletRequest request,
			HttpServletResponse response) throws Exception
	{  
		QueryBean queryBean = getQueryBean(request, false);
		String type = (String) queryBean.getParam("fileType");
		String corpCode = (String) queryBean.getParam("corpCode");
		Map<String, Object> result = new HashMap<String, Object>();
		if (CheckUtil.isNotEmpty(type) && CheckUtil.isNotEmpty(corpCode)
				&& isSingleFolderName(type) && isSingleFolderName(corpCode)) {
			Properties pro = PropertiesUtil.getProperty("hostset.properties");
			// With corpCode "C01" and fileType "invoice" this yields the uploadurl value followed
			// by "C01/invoice/".
			String saveUrl = pro.getProperty("uploadurl") + corpCode + "/"+ type + "/";
			result = HttpAttachUtil.uploadAttach(request, saveUrl);
			JsonUtil.writeMap(response, result);
		} else {
			result.put("message", "参数异常，上传附件失败");
			result.put("success", "false");
			JsonUtil.writeMap(response, result);
		}
		return null;
	}

	// Accepts only a bare name: "a/b" fails because getName gives "b", and "." or ".." are
	// refused, so neither value can climb out of the upload base.
	private static boolean isSingleFolderName(String name) {
		return new File(name).getName().equals(name)
				&& !".".equals(name) && !"..".equals(name);
	}
}
