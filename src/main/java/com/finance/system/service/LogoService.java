/*
 * Replaces a corporation's logo: it checks the uploaded path, moves the file into the logo folder
 * under the config path, named after the corporation code, and, in deposit mode with an FTP user
 * configured, also uploads it to /logo. A MODIFY trace records where the file went.
 */
package com.finance.system.service;

import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.platform.dao.PlatformCorpDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.ConfigUtil;
import com.finance.toolkit.FileUtil;
import com.finance.toolkit.FtpUtil;
import com.finance.toolkit.LogUtil;
import com.finance.toolkit.TraceUtil;

import java.io.File;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Logo上传服务实现类
 *
 */
@Service("logoService")
@Transactional
public class LogoService {
	
	@Autowired
	private PlatformCorpDao platformCorpDao;
	
	/**更新企业Logo
	 * @param paramMap
	 * @param userBean
	 */
	public void updateManagerLogo(Map<String,String> paramMap,UserBean userBean){
		String logoPath = paramMap.get("logoPath");
		if(CheckUtil.isEmpty(logoPath)){
			throw new BusinessException("未能找到上传的Logo图片！");
		}
		// The extension check ignores case, so LOGO.PNG is accepted; the file's content is not
		// inspected.
		if(!logoPath.toLowerCase().endsWith(".png")){
			throw new BusinessException("必须上传PNG格式的图片！");
		}
		String savePath = ConfigUtil.getConfigPath()+"/logo/";
		StringBuffer saveName = new StringBuffer();
		saveName.append(userBean.getCorpCode());
		// saveName is a mutable buffer passed into moveFile, and the saved path in the FTP upload
		// and the trace is built from its contents after the move.
		FileUtil.moveFile(new File(logoPath), savePath,saveName);
		
		if(ConfigUtil.isDepositFlag()){
			try{
				String userName = ConfigUtil.getConfigByName("ftpUerName");
				
				if(CheckUtil.isNotEmpty(userName)){
					FtpUtil.uploadFile(new File(savePath+saveName),"/logo");
				}
			}catch(Exception e){
				// FTP failures are only logged, so the local move and the trace still complete.
				LogUtil.printStackTrace(e);
			}
		}
		platformCorpDao.insertTraceInfo(userBean, "system_logo_index", TraceUtil.MODIFY,
				"上传新的Logo图片保存到："+savePath+saveName);
	}
}
