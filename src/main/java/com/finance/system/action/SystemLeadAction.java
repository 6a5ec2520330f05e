/*
 * Serves the Lead pages and the saving of the Lead server address. index lists the menu Leads the
 * user may view, and for the corp codes "manager" or "platform" it also offers an editable address
 * built from the current request. leadDetail fills the iframe with one Lead's UUID, title and menu
 * link. saveHost stores a new address and then rebuilds the corp's QR code image, while subInit
 * returns service-prepared data as JSON. Page handlers forward to views, and the JSON handlers
 * write to the response themselves and return null.
 */
package com.finance.system.action;

import com.finance.common.action.CommonAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.toolkit.QRCodeUtil;
import com.finance.exception.BusinessException;
import com.finance.platform.service.PlatformCorpService;
import com.finance.system.service.SystemLeadService;
import com.finance.toolkit.FileUtil;
import com.finance.toolkit.JsonUtil;
import com.finance.toolkit.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
* @ClassName: SystemLeadAction 
* @Description: Lead 控制类
 */
@Controller
@RequestMapping("/system/lead")
public class SystemLeadAction extends CommonAction {

	/**
	 * Supplies the Lead list, single Lead details, the saving of the address and the init data.
	 */
	@Autowired
	private SystemLeadService leadService;
	/**
	 * Used only inside the manager/platform branches, to read platform corp info and to store the
	 * regenerated QR code.
	 */
	@Autowired
	private PlatformCorpService corpService;
	
	/**
	 * @Description: 进入Lead初始页面, 查询在菜单中的Lead列表
	 * @param request
	 * @param response
	 * @throws Exception
	 * @return
	 */
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception{
		QueryBean queryBean = this.getQueryBean(request, true);
		// 查询出=>在菜单中, 有权限查看的LEAD列表
		queryBean.addParam("needMenu", "Y");
		List<Map> dataList = leadService.querySysLead(queryBean);
		request.setAttribute("leadList", dataList);
		// Defaults to "N" so the page hides address editing; only the manager/platform branch
		// below switches it to "Y".
		request.setAttribute("editHostUrl", "N");
		// 判断当前用户是否超级管理员, 超级管理员可以维护服务器地址
		if (queryBean.getCorpCode().equals("manager") || queryBean.getCorpCode().equals("platform")) {
			request.setAttribute("editHostUrl", "Y");
			Map corpInfoMap = corpService.getPlatCorpInfo(); // 查询平台单位信息
			// The address is offered only when platform corp info exists, though the map's
			// contents are not used.
			if (corpInfoMap != null) {
				String path = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + request.getContextPath()+"/";
				request.setAttribute("hostUrl", path);
			}
		}
		return this.forward("system/lead/index");
	}
	
	/**
	 * @Description: Lead初始页面, iframe, 显示内容, 
	 * 			( 通过传递的参数查询Lead信息, 将编码、标题和菜单连接返回页面 )
	 * @param request
	 * @param response
	 * @throws Exception
	 * @return
	 */
	@RequestMapping("/leadDetail")
	public ModelAndView leadDetail(HttpServletRequest request, HttpServletResponse response) throws Exception{
		QueryBean queryBean = this.getQueryBean(request, true);
		Map leadInfo =  leadService.getLeadInfo(queryBean);
		// When no Lead matches, the attributes stay unset and the detail view still renders.
		if (leadInfo != null) {
			request.setAttribute("leadUUID", leadInfo.get("leadUUID"));
			request.setAttribute("leadTitle", leadInfo.get("leadTitle"));
			request.setAttribute("menuLink", leadInfo.get("menuLink"));
		}
		return this.forward("system/lead/leadDetail");
	}
	
	/**
	 * @Description: 保存 lead的服务地址, 只有超级用户, 平台管理用户可以操作, 
	 * 		生成附带用户信息的二维码, 调用 QRCodeUtil.writeQRCodeToStr() 方法
	 * @param request
	 * @param response
	 * @throws Exception
	 * @return
	 */
	@RequestMapping("/saveHost")
	public ModelAndView saveHost(HttpServletRequest request, HttpServletResponse response) throws Exception{
		QueryBean queryBean = this.getQueryBean(request);
		Map<String, Object> result = new HashMap<String, Object>();
		String hostUrl = (String) queryBean.getParam("hostUrl"); // hostUrl 前台传递的LEAD服务地址
		// Starts as a failure, so the permission-denied branch only has to add a message.
		result.put("success", false);
		try {
			if (!queryBean.getCorpCode().equals("manager") && !queryBean.getCorpCode().equals("platform")) {
				result.put("message", "当前用户没权限操作!");
			} else {
				// The map returned by the service replaces the local one, so the success flag and
				// message are written onto it afterward.
				result = leadService.saveHostUrl(queryBean);
				result.put("success", true);
				result.put("message", "成功更新服务器地址!");
				String url = request.getSession().getServletContext().getRealPath("/images");
				// Empties the qrcode folder under the webapp's images directory before the new
				// image is written there.
				FileUtil.clearDirect(url + "/qrcode/", false, null); // 清除二维码文件夹数据
				// 生成二维码, 并更新到平台单位信息
				String arrCode = QRCodeUtil.writeQRCodeToStr(hostUrl + "/adapt/" + queryBean.getCorpCode()+"/", queryBean.getCorpCode() + ".png", url+"/qrcode/", 300, 300);
				corpService.updPlatQrImg(queryBean.getCorpCode(), arrCode);
			}
		} catch (BusinessException e) {
			// Business errors put their own text after the failure prefix, while any other
			// exception is logged and reported as a generic system error.
			result.put("message", "操作失败" + e.getMessage());
		}catch(Exception e){
			LogUtil.printStackTrace(e);
			result.put("message", "系统异常!");
		}
		// The map goes straight to the response as JSON, and returning null means Spring renders
		// no view.
		JsonUtil.writeReturnMap(response, result);
		return null;
	}
	
	
	/**
	 * @Description: 初始化数据, 以JSON返回前台
	 * @param request
	 * @param response
	 * @throws Exception
	 * @return
	 */
	@RequestMapping("/subInit")
	public ModelAndView subInit(HttpServletRequest request, HttpServletResponse response) throws Exception{
		QueryBean queryBean = this.getQueryBean(request, true);
		Map resultMap = leadService.subInit(queryBean) ; 
		JsonUtil.writeMap(response, resultMap);
		return null ;
	}
}
