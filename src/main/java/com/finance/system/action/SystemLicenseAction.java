/*
 * Handles license files. index shows the page, and uploadLicense reads an uploaded file, parses it
 * with SecurityUtil and returns the parsed fields as JSON together with a status flag, a message
 * and the raw file text under licCode. subLic passes the submitted request data to the license
 * service and writes its result map back as JSON.
 */
package com.finance.system.action;

import com.finance.common.action.CommonAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.toolkit.SecurityUtil;
import com.finance.system.service.SystemLicenseService;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.FileUtil;
import com.finance.toolkit.JsonUtil;
import com.finance.toolkit.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * 许可证Action
 */
@Controller
@RequestMapping("/system/license")
public class SystemLicenseAction extends CommonAction {
	
	@Autowired
	private SystemLicenseService licenseService;
	
	/**
	 * * 进入许可证页面
	 * @param request
	 * @param response
	 * @throws Exception
	 *
	 */
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		return this.forward("system/license/index");
		
	}
	
		
	/**
	 * * 文件上传
	 * @param request
	 * @param response
	 * @throws Exception
	 *
	 */
	@RequestMapping("/uploadLicense")
	public ModelAndView uploadLicense(HttpServletRequest request, HttpServletResponse response) throws Exception {
		try {
			String reMessage = "";
			String dataType = "Y";
			File file = FileUtil.uploadFile(request); // 上传文件
			// With no uploaded file, nothing is written to the response.
			if (file != null) {
				String licCode = FileUtil.readFileString(file); // 读取文件内容
				// Empty content sets "N" but does not stop processing; parsing still runs, and a
				// null parse result then replaces this message with the parse-error one.
				if(CheckUtil.isEmpty(licCode)) {
					dataType = "N";
					reMessage = "请输入一个有效的注册文件!";
				}
				
				Map<String, Object> listMap = new HashMap<String, Object>();
				Map<String, String> licenseData = SecurityUtil.parseLicenseInfo(licCode); // 解析许可证信息
				
				// A null parse result becomes an empty map, so putAll still works and the reply
				// holds only dataType, reMessage and licCode.
				if(licenseData == null) {
					licenseData = new HashMap<String, String>();
					dataType = "N";
					reMessage = "注册信息解析错误，请上传一份有效注册文件!";
				}
				// Parsed fields go in first, so the three fixed keys overwrite any license field
				// with the same name.
				listMap.putAll(licenseData);
				listMap.put("dataType", dataType);
				listMap.put("reMessage", reMessage);
				listMap.put("licCode", licCode);
				JsonUtil.writeMap(response, listMap);
			}
		} catch (Exception e) {
			// Any failure while uploading, reading or parsing is logged and answered with a
			// failure JSON instead of being rethrown.
			LogUtil.printStackTrace(e);
			JsonUtil.writeFailure(response, "上传文件失败！");
		}
		
		return null;
	}
	
	
	/**
	 * 保存
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/subLic")
	public ModelAndView subLic(HttpServletRequest request, HttpServletResponse response) throws Exception{
		QueryBean queryBean = this.getQueryBean(request, true) ;
		Map resultMap = licenseService.subLicense(queryBean) ;
		JsonUtil.writeMap(response, resultMap);
		return null ;
	}
	
}
