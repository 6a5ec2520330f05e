/*
 * Checks the platform license when ConstantUtil.SYSTEM_SINGLE is on. init reads limitInfo from
 * plat_corp_info, decodes it with SecurityUtil.parseLicenseInfo, and passes the resulting map to
 * initLicense, which compares the current time against its start and end entries. initQRCode
 * writes a phone QR image pointing at the configured hostUrl into the web application's root.
 * Every outcome is only printed to the console: nothing is thrown to callers or stored.
 */
package com.finance.common.toolkit;

import com.finance.platform.dao.PlatformCorpDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.ConstantUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.LogUtil;

import java.util.Date;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * License检测管理
 * @className: LicenseUtil  
*/
@Repository("licenseUtil")
@Transactional
public class LicenseUtil {

	/**平台单位信息操作Dao*/
	@Autowired
	private PlatformCorpDao platformCorpDao;
	
	
	/** 
	 * @Title: 初始化方法
	 * void 返回类型  
	 */
	public void init() {

		if (ConstantUtil.SYSTEM_SINGLE) {
			String licenseInfo = null;
			// If no row is found, licenseInfo stays null, parseLicenseInfo returns null, and the
			// error message is printed.
			Map<String, Object> corpInfoMap = this.platformCorpDao.getMap("select * from plat_corp_info");
			if (corpInfoMap != null) {
				licenseInfo = (String) corpInfoMap.get("limitInfo");
			}
			Map<String, String> licenseMap = SecurityUtil.parseLicenseInfo(licenseInfo);
			if (licenseMap == null) {
				System.out.println("注册码校验错误！请联系系统管理员！");
			} else {
				this.initLicense(licenseMap);
			}
		}
	}
	
	/** 
	 * @Title: initQRCode 
	 * @param corpInfoMap 参数  
	 * void 返回类型  
	 */
	public void initQRCode(Map<String, Object> corpInfoMap) {
		
		try {
			String QrUrl = (String) corpInfoMap.get("hostUrl");
			if (CheckUtil.isNotEmpty(QrUrl)) {
				//获取项目路径
				String url = this.getClass().getResource("/").getPath();
				url = url.replace("WEB-INF/classes/", "");
				// The QR code encodes hostUrl + "/adapt/platform/" and is saved as phoneQr.png in
				// the web root, 300 by 300.
				QRCodeUtil.initQRImg(QrUrl + "/adapt/platform/", "phoneQr.png", url, 300, 300, false);
				System.out.println("定时生成二维码成功!");
			}
		} catch (Exception e) {
			System.out.println("手机端二维码生成失败!");
			System.out.println(e);
		}
	}

	/** 
	 * @Title: 注册码校验方法
	 * @param licenseMap 参数  
	 * void 返回类型  
	 */
	public void initLicense(Map<String, String> licenseMap) {

		try {
			if (ConstantUtil.SYSTEM_SINGLE) {
				String single = licenseMap.get("single");
				String startTime = licenseMap.get("start");
				String endTime = licenseMap.get("end");
				Date now = new Date();
				// The period is checked only when the license's single entry is exactly "Y". Any
				// other value skips the check.
				if (CheckUtil.isNotEmpty(single) && single.equals("Y")) {
					// Each bound is checked only when it is present. The message prints when now
					// is before the start date or after the end date, both as given by
					// DateUtil.getBeginDate.
					if ((startTime != null && now.compareTo(DateUtil.getBeginDate(startTime)) < 0)
							|| (endTime != null && now.compareTo(DateUtil.getBeginDate(endTime)) > 0)) {
						System.out.println("系统注册未到使用时间或已过期!");
					}

					// This line prints on every check where single is "Y", whether or not the
					// period message above was printed.
					System.out.println("定时校验注册码成功!");
				}
			}

		} catch (Exception e) {
			System.out.println("平台注册码校验失败!");
			LogUtil.printStackTrace(e);
		}
	}
}
