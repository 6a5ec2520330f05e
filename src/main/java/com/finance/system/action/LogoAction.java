/*
 * Handles management-side logo images: it uploads a file, saves the logo through LogoService, and
 * streams PNG logos back. logoImgChange reads an uploaded image from a dated directory. When the
 * deposit flag is set, that directory is under the configured uploadPath per corp code; otherwise
 * it is an upload/manager folder derived from the server path. Names that resolve outside that
 * directory are refused. logoImg serves the logo from the config path, fetching it over FTP in
 * deposit mode when the local copy is missing, and otherwise falling back to manager.png.
 */
package com.finance.system.action;

import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.UserBean;
import com.finance.platform.service.PlatformBankService;
import com.finance.system.service.LogoService;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.ConfigUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.FileUtil;
import com.finance.toolkit.FtpUtil;
import com.finance.toolkit.JsonUtil;
import com.finance.toolkit.LogUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * 说 明：运营管理中logo功能Action层
 */
@Controller
@RequestMapping("/system/logo")
public class LogoAction extends CommonAction{
  
	@Autowired
	private PlatformBankService platformBankService;
	
	/**
	 * Used by saveLogo to store the manager logo.
	 */
	@Autowired
	private LogoService logoService;
	/**
	 * 功能：Logo操作初始化首页跳转
	 *
	 * @param request  请求数据
	 * @param response 应答数据
	 * @return ModelAndView 返回页面
	 */
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request,
			HttpServletResponse response) {
		return forward("system/logo/index");
	}
	
	
	/**
	 * 功能：上传logo文件
	 *
	 * @param request  请求数据
	 * @param response 应答数据
	 * @return ModelAndView 返回页面
	 */
	@RequestMapping("/uploadLogo")
	public ModelAndView uploadLogo(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Any exception from the upload is logged and answered with a failure JSON message instead
		// of propagating.
		try {
			Map<String,Object> listMap = new HashMap<String,Object>();
			// 1.通过request获得上传文件
			File file = FileUtil.uploadFile(request);
			// 2.判断文件是否上传成功
			if(file !=null){
			    listMap.put("logoPath", file.getAbsolutePath());
			}else{
				// A null result from FileUtil.uploadFile still gets a response, with logoPath
				// empty.
				listMap.put("logoPath", "");
			}
			// 3.返回应答信息
			JsonUtil.writeMap(response, listMap);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
			JsonUtil.writeFailure(response, "上传文件失败！");
		}
		// The JSON is already written to the response, so no view is returned.
		return null;
	}
	
	/**
	 * 功能：保存管理端logo
	 *
	 * @param request  请求数据
	 * @param response 应答数据
	 * @return ModelAndView 返回页面
	 */
	@RequestMapping("/saveLogo")
	public ModelAndView saveLogo(HttpServletRequest request,
			HttpServletResponse response) {
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap,UserBean userBean) {
				// 1.更新管理者logo
				logoService.updateManagerLogo(paramMap, userBean);
			}
		}.execute(request, response);
	}
	
	/**
	 * 功能：管理者系统本地查询logo
	 *
	 * @param request  请求数据
	 * @param response 应答数据
	 * @return ModelAndView 返回页面
	 */
	@RequestMapping("/logoImgChange")
	public ModelAndView logoImgChange(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// 1.获得logo文件名
		String img = request.getParameter("img");
		// 2.获得用户信息
		UserBean userbean = getUserBean(request);
		// 3.从servlet获得项目存储地址
		ServletContext servletContext = request.getServletContext();
		String basePath = servletContext.getRealPath("/");
		String corpCode = userbean.getCorpCode();
		char replaceChar = '\\';
		List<String> pathList = new ArrayList<String>();
		StringBuffer checkPath = new StringBuffer();
		// Splits basePath at each backslash; a segment is stored only when a backslash follows it,
		// so text after the last backslash is not kept.
		for (int i = 0; i < basePath.length(); i++) {
			char checkChar = basePath.charAt(i);
			if(checkChar != replaceChar){
				checkPath.append(checkChar);
			}else{
				pathList.add(checkPath.toString());
				checkPath = new StringBuffer();
			}
		}
		checkPath = new StringBuffer();
		// Rebuilds the path without its last two segments, using forward slashes:
		// D:\tomcat\webapps\app\ gives segments D:, tomcat, webapps, app and the result
		// D:/tomcat/.
		for (int i = 0; i < pathList.size()-2; i++) {
			checkPath.append(pathList.get(i)).append("/");
		}
		Properties props = System.getProperties(); //获取系统属性
		String osName = props.getProperty("os.name");
		// On systems other than Windows, catalina.home replaces the computed path.
		if(osName.indexOf("Windows")==-1){
			checkPath = new StringBuffer(System.getProperty("catalina.home")).append("/");
		}
		// 4.组合动态地址
		String dates = DateUtil.formatDay(new Date());
		String logoDir = "";
		if(ConfigUtil.isDepositFlag()){
			logoDir = ConfigUtil.getConfigByName("uploadPath")+"/"+corpCode +"/"+dates;
		}else{
			logoDir = checkPath.toString()+"upload"+"/manager/"+dates;
		}
		// img is appended here without checks; the containment test below guards the result.
		String logoFileName = logoDir+"/"+img;
		
		// 5.获取图片
		try {
			File logoFile = new File(logoFileName);
			// Returns with nothing written when img, such as ../x.png, resolves outside logoDir.
			if(!isWithinDirectory(new File(logoDir), logoFile)) {
				return null;
			}
			if(logoFile != null && !logoFile.exists()) {
			}
			// Whatever format ImageIO reads from the file, the image is written back as PNG.
			response.setContentType("image/png"); 
			BufferedImage bi = ImageIO.read(logoFile);  
			ImageIO.write(bi, "png", response.getOutputStream());  
			return null;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Compares canonical paths, which resolve .. segments. The separator appended to base keeps a
	 * sibling directory from matching: for base /a/logo, the target /a/logo2/x does not start with
	 * /a/logo/.
	 */
	private static boolean isWithinDirectory(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String target = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.startsWith(prefix);
	}

	/**
	 * 功能：查询业务本地logo
	 *
	 * @param request  请求数据
	 * @param response 应答数据
	 * @return ModelAndView 返回页面
	 */
	@RequestMapping("/logoImg")
	public ModelAndView logoImg(HttpServletRequest request,
								HttpServletResponse response) throws Exception {
		// 1.获取当前的用户信息，组合相应的logo地址
		UserBean userbean = getUserBean(request);
		String corpCode = userbean.getCorpCode();
		String platCode = userbean.getPlatCode();
		// In deposit mode the local file is named by corpCode, matching the FTP download of
		// corpCode.png. Otherwise it is named by platCode.
		String logoFileName = ConfigUtil.getConfigPath()+"/logo/"+(ConfigUtil.isDepositFlag() ? corpCode : platCode)+".png";

		try {
			File logoFile = new File(logoFileName);
			// logoFile cannot be null here; the exists check alone decides whether to fall back.
			if( logoFile == null || !logoFile.exists()) {
				if(ConfigUtil.isDepositFlag()) {
					try {
						String userName = ConfigUtil.getConfigByName("ftpUerName");
						// The FTP download is tried only when the ftpUerName setting is non-empty;
						// a failed download is logged, and logoFile is re-created at the same
						// path.
						if(CheckUtil.isNotEmpty(userName)) {
							FtpUtil.downloadFile(corpCode + ".png", "/logo", logoFileName);
						}
					} catch (Exception e) {
						LogUtil.printStackTrace(e);
					}
					logoFile = new File(logoFileName);
				} else {
					// Outside deposit mode, a missing platform logo is replaced by the shared
					// manager.png.
					logoFile = new File(ConfigUtil.getConfigPath()+ "/logo/manager.png");
				}
			}
			response.setContentType("image/png");
			BufferedImage bi = ImageIO.read(logoFile);
			ImageIO.write(bi, "png", response.getOutputStream());
			return null;
		} catch (Exception e){

		}
		return null;
	}
}
