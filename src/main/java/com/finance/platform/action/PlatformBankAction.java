/*
 * Serves the bank customer management pages. View actions forward to templates. Write actions wrap
 * one PlatformBankService call in an ExecuteAction. Query and file actions write JSON or image
 * bytes straight to the response and return null. Request parameters reach the service through the
 * QueryBean built by the inherited getQueryBean, and detail and modify hand the service result to
 * the view as entityInfo. Logo, QR and certificate endpoints read or store files through FileUtil,
 * FtpUtil and CertUtil.
 */
package com.finance.platform.action;

import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.ComboBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.platform.service.PlatformBankService;
import com.finance.system.toolkit.ComboBeanUtil;
import com.finance.toolkit.CertUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.ConfigUtil;
import com.finance.toolkit.FileUtil;
import com.finance.toolkit.FtpUtil;
import com.finance.toolkit.JsonUtil;
import com.finance.toolkit.LogUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/platform/platbank")
public class PlatformBankAction extends CommonAction {
	/**
	 * Injected by Spring; all customer, area, menu and QR data operations in this controller go
	 * through it.
	 */
	@Autowired
	private PlatformBankService platformBankService;

	/**
	 * 银行客户信息管理
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return forward("platform/platbank/index");
	}

	/**
	 * 银行客户信息新增Action
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/create")
	public ModelAndView create(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return forward("platform/platbank/create");
	}

	/**
	 * 银行客户信息添加的Action
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/insert")
	public ModelAndView insert(HttpServletRequest request, HttpServletResponse response) {
		// Only the business step is defined here; execute is given the request and response,
		// passes a parameter map and the current user to business, and returns the resulting
		// ModelAndView.
		return new ExecuteAction() {

			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				platformBankService.insertPlatCorpInfo(paramMap, userBean);
			}
		}.execute(request, response);
	}

	/**
	 * 银行客户信息修改列表
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/update")
	public ModelAndView update(HttpServletRequest request, HttpServletResponse response) {
		return new ExecuteAction() {

			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				platformBankService.updatePlatCorpInfo(paramMap, userBean);
			}
		}.execute(request, response);
	}

	/**
	 * 查询银行客户列表信息
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request, HttpServletResponse response) {
		// Returning null tells Spring MVC the response is already written, so no view is rendered.
		QueryBean queryBean = this.getQueryBean(request);
		List<Map> dataList = this.platformBankService.loadPlatCorpInfo(queryBean);
		// getTotal is read only after loadPlatCorpInfo returns, so any total the service records
		// on the bean during the query is included in the JSON.
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}

	/**
	 * 客户信息详细信息查询
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/detail")
	public ModelAndView detail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request, true);
		request.setAttribute("entityInfo", this.platformBankService.getPlatBankInfo(queryBean));
		// Detail reads the dialog name from the name parameter, while modify reads dialogName;
		// both fall back to workerDialog when the value is missing or empty.
		String dialogName = request.getParameter("name");
		if (CheckUtil.isEmpty(dialogName)) {
			dialogName = "workerDialog";
		}
		request.setAttribute("dialogName", dialogName);
		return forward("platform/platbank/detail");
	}

	/**
	 * 生成二维码
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/resetQrCode")
	public ModelAndView resetQrCode(HttpServletRequest request, HttpServletResponse response) {
		String path = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + request.getContextPath()
				+ "/";
		QueryBean queryBean = this.getQueryBean(request);
		queryBean.addParam("qrPath", path);
		Map<String, Object> result = new HashMap<String, Object>();
		// Success starts false, so any exception leaves it false; a BusinessException message is
		// shown to the caller, while any other exception is logged and replaced with a generic
		// message.
		result.put("success", false);
		try {
			this.platformBankService.batchUpdPlatQrImg(queryBean);
			result.put("success", true);
			result.put("message", "操作成功");
		} catch (BusinessException e) {
			result.put("message", "操作失败" + e.getMessage());
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
			result.put("message", "系统异常!");
		}
		JsonUtil.writeReturnMap(response, result);
		return null;
	}

	/**
	 * 银行客户信息的修改
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/modify")
	public ModelAndView modify(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request, true);
		// Copies the id parameter into corpCode as well, so the bean carries the customer key
		// under both names before the lookup.
		queryBean.addParam("corpCode", queryBean.getParam("id"));
		String dialogName = request.getParameter("dialogName");
		if (CheckUtil.isEmpty(dialogName)) {
			dialogName = "workerDialog";
		}
		request.setAttribute("dialogName", dialogName);
		Map platCorpMap = this.platformBankService.getPlatBankInfo(queryBean);
		request.setAttribute("entityInfo", platCorpMap);
		return forward("platform/platbank/modify");
	}

	/**
	 * logo+二维码
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/logoImg")
	public ModelAndView logoImg(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// With corpCode, this action streams that customer's PNG logo. Failing that, with an
		// attachFile path the service accepts, it sends that file's bytes through
		// FileUtil.writeQrImg. With neither, nothing is written.
		String corpCode = request.getParameter("corpCode");
		String attachFile = request.getParameter("attachFile");
		if (CheckUtil.isNotEmpty(corpCode)) {
			try {
				// getName keeps only the last path segment, e.g. a/b/c becomes c, so the built
				// path stays inside the logo directory.
				corpCode = new File(corpCode).getName();
				String logoFileName = ConfigUtil.getConfigPath() + "/logo/" + corpCode + ".png";
				File logoFile = new File(logoFileName);
				// When the local logo is missing, deposit mode tries an FTP download into that
				// same local path, but only when an FTP user name is configured. Any other mode
				// falls back to the shared manager.png.
				if (logoFile == null || !logoFile.exists()) {
					if (ConfigUtil.isDepositFlag()) {
						try {
							String userName = ConfigUtil.getConfigByName("ftpUerName");
							if(CheckUtil.isNotEmpty(userName)){
								FtpUtil.downloadFile(corpCode + ".png", "/logo", logoFileName);
							}
						} catch (Exception e) {
							LogUtil.printStackTrace(e);
						}
						// Recreated after the download attempt. If the download failed or was
						// skipped, the file still does not exist, ImageIO.read below throws, and
						// control ends in the outer catch with no image written.
						logoFile = new File(logoFileName);
					} else {
						logoFile = new File(ConfigUtil.getConfigPath() + "/logo/manager.png");
					}
				}
				response.setContentType("image/png");
				BufferedImage bi = ImageIO.read(logoFile);
				ImageIO.write(bi, "png", response.getOutputStream());
			} catch (Exception e) {
			}
		} else if (CheckUtil.isNotEmpty(attachFile) && platformBankService.isUploadFile(attachFile)) { 
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(attachFile);
				// Each byte is appended as its decimal value followed by a comma, e.g. bytes 1 and
				// 255 become "1,255,"; writeQrImg receives this text form rather than raw bytes.
				StringBuffer content = new StringBuffer("");
				int value = 0;
				while ((value = fis.read()) != -1) {
					content.append(value + ",");
				}
				FileUtil.writeQrImg(response, content.toString());
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			} finally {
				// Closed in finally, so the stream is released even when reading or writing fails;
				// a failure while closing propagates out of the method.
				if (fis != null) {
					fis.close();
				}
			}
		}
		return null;
	}

	/**
	 * 上传logo和二维码
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/uploadLogo")
	public ModelAndView uploadLogo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		try {
			// The map from uploadCertAndLogo may hold the stored File under uploadFile; it is
			// blanked before serialising, so the File object is not written into the JSON.
			Map<String, Object> resultMap = FileUtil.uploadCertAndLogo(request);
			if (resultMap != null) {
				resultMap.put("uploadFile", "");
			}
			JsonUtil.writeMap(response, resultMap);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
			JsonUtil.writeFailure(response, "上传文件失败！");
		}
		return null;
	}

	/**
	 * 上传证书
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/uploadCert")
	public ModelAndView uploadCert(HttpServletRequest request, HttpServletResponse response) throws Exception {
		try {
			Map<String, Object> resultMap = FileUtil.uploadCertAndLogo(request);
			if (resultMap != null) {
				// The certificate name, info, begin date and end date are taken from positions 0
				// to 3 of the CertUtil list. The File is then removed so only text fields reach
				// the JSON. When the result map is null, nothing is written at all.
				File file = (File) resultMap.get("uploadFile");
				if (file != null) {
					List<String> certList = CertUtil.getCertInfo(file);
					if (certList != null && certList.size() > 0) {
						resultMap.put("certName", certList.get(0));
						resultMap.put("certInfo", certList.get(1));
						resultMap.put("certBeginDate", certList.get(2));
						resultMap.put("certEndDate", certList.get(3));
					}
					resultMap.remove("uploadFile");
				}
				JsonUtil.writeMap(response, resultMap);
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
			JsonUtil.writeFailure(response, "上传证书文件失败！");
		}
		return null;
	}

	/**
	 * 获取公司所属的地区信息
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/areaInfo")
	public ModelAndView areaInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String parentCode = request.getParameter("parentCode");
		// parentCode selects the parent area whose children are listed; the list and the request
		// go to parseComboBeanList before that same list is written as JSON.
		List<ComboBean> dataList = this.platformBankService.queryAreaInfoByProvence(parentCode);
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}

	/**
	 * 注销、激活客户信息
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/manage")
	public ModelAndView manage(HttpServletRequest request, HttpServletResponse response) {
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// Passes only the id and type parameters; the service interprets type to choose
				// between deactivating and activating the customer.
				platformBankService.managePlatCorpInfo(paramMap.get("id"), paramMap.get("type"), userBean);
			}
		}.execute(request, response);
	}

	/**
	 * 菜单权限设置
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/setupMenu")
	public ModelAndView setupMenu(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request, true);
		String type = request.getParameter("type");
		// type defaults to "1" when absent and is echoed to the view, while the page's corpCode
		// comes from the id parameter.
		if (CheckUtil.isEmpty(type)) {
			type = "1";
		}
		request.setAttribute("type", type);
		request.setAttribute("menuList", platformBankService.queryCorpMenuInfo(queryBean));
		request.setAttribute("corpCode", request.getParameter("id"));

		return forward("platform/platbank/setupMenu");
	}

	/**
	 * 更新权限设置
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/updatePlatCorpMenu")
	public ModelAndView updatePlatCorpMenu(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// Receives the full parameter map, unlike manage, which passes only id and type.
				platformBankService.updatePlatCorpMenuInfo(paramMap, userBean);
			}
		}.execute(request, response);
	}
}
