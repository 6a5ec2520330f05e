/*
 * Spring service that manages platform operator records together with the certificate-bound login
 * users attached to them. Creation and editing both first run checkEntityInfoParamMap, which
 * validates the request map, fills the entity, gathers the indexed user rows into a list of
 * CorpCert details and returns a summary text for the trace log. The entity is persisted first,
 * then the PlatformUtil in-memory entry is refreshed, and then the certificate and user rows are
 * written. Status toggling, QR image regeneration, area combos and menu assignment are separate
 * single-purpose entry points. All of them go through the one PlatformCorpDao.
 */
package com.finance.platform.service;

import com.finance.common.bean.ComboBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.common.toolkit.QRCodeUtil;
import com.finance.exception.BusinessException;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.exception.FieldUsedException;
import com.finance.platform.dao.PlatformCorpDao;
import com.finance.platform.entity.PlatCorpInfo;
import com.finance.system.entity.CorpCert;
import com.finance.system.toolkit.MenuInfoUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.ConfigUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.FileUtil;
import com.finance.toolkit.FtpUtil;
import com.finance.toolkit.LogUtil;
import com.finance.toolkit.PlatformUtil;
import com.finance.toolkit.TraceUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("platformBankService")
@Transactional
public class PlatformBankService {

	/**
	 * Single data-access object behind every read and write in this service, including trace
	 * records and batch SQL.
	 */
	@Autowired
	private PlatformCorpDao platformCorpDao;

	public List<Map> loadPlatCorpInfo(QueryBean queryBean) {
		return platformCorpDao.loadPlatCorpInfo(queryBean);
	}

	/**
	 * Returns the operator row and enriches it only when the row exists and carries a corpCode;
	 * otherwise the raw DAO result, possibly null, is returned unchanged.
	 */
	public Map<String,Object> getPlatBankInfo(QueryBean queryBean) {
		Map<String,Object> dataMap = platformCorpDao.getPlatBankInfo(queryBean);
		if(dataMap!=null&&dataMap.get("corpCode")!=null){
			String corpCode=(String)dataMap.get("corpCode");
			dataMap.put("corpUserList", platformCorpDao.queryCorpUserList(corpCode));
			List<Map> oldUserList = platformCorpDao.queryOldUserList(corpCode);
			// Joins the old users' codes with commas, e.g. rows "a" and "b" give "a,b"; no rows
			// leave it as the empty string.
			String oldUser="";
			for(Map map : oldUserList){
				if(oldUser.equals("")){
					oldUser=(String)map.get("userCode");
				}else{
					oldUser=oldUser+","+(String)map.get("userCode");
				}
			}
			dataMap.put("oldUser",oldUser);
		}
		return dataMap;
	}

	public void batchUpdPlatQrImg(QueryBean queryBean){
		List<Map> list = platformCorpDao.loadPlatCorpInfo(queryBean);
		if(list!=null&&list.size()>0){
			// Derives the web root from the classpath root by stripping "WEB-INF/classes/" and
			// appending the QR folder, e.g. "/app/WEB-INF/classes/" becomes "/app/images/qrCode/".
			String url=getClass().getResource("/").getPath();
			url=url.replace("WEB-INF/classes/", "")+"images/qrCode/";
			String corpCode=null;
			String path=(String) queryBean.getParam("qrPath");
			PlatCorpInfo plat=null;
			for(int i=0;i<list.size();i++){
				corpCode=(String) list.get(i).get("corpCode");
				// Encodes the qrPath parameter plus "adapt/<corpCode>/" as a 300x300 image file
				// named after the corp code, e.g. code C01 gives content "<qrPath>adapt/C01/" and
				// file C01.png.
				String qrStr = QRCodeUtil.writeQRCodeToStr(path+"adapt/"+corpCode +"/",corpCode + ".png", url, 300, 300);
				// The returned string is converted with the platform default charset before it is
				// stored.
				byte[] qrCode = qrStr.getBytes();
				platformCorpDao.updPlatQrImg(corpCode, qrCode);	
			}
		}
	}
	public void insertPlatCorpInfo(Map<String, String> paramMap, UserBean userBean) {
		List sqlList = new ArrayList();
		PlatCorpInfo entity = new PlatCorpInfo();
		List<CorpCert> detailList = new ArrayList<CorpCert>();
		// 检验运营商代码是不是重复
		String corpCode = paramMap.get("corpCode");
		entity.setCorpCode(corpCode);
		// A code is rejected whenever CheckUtil.regExStr yields a string of a different length
		// than the input.
		if(CheckUtil.regExStr(corpCode).length()!=corpCode.length()){
			throw new BusinessException("运营商代码不能存在特殊字符");
		}
		if (CheckUtil.isEmpty(corpCode)) {
			throw new FieldNullException("运营商代码");
		}
		if (CheckUtil.isOverLength(corpCode, 100)) {
			throw new FieldLengthException("运营商代码");
		}
		if (platformCorpDao.checkPlatCorpExist(corpCode)) {
			throw new FieldUsedException("运营商代码");
		}

		// All field validation and the building of the user list happen here, before any insert,
		// so bad input throws before anything is written.
		String info = checkEntityInfoParamMap(entity, detailList, paramMap);
		// 设置次序
		entity.setShowIndex(platformCorpDao.count(PlatCorpInfo.class));
		// 插入主信息
		platformCorpDao.insert(entity);
		// 更新内存中的该条记录
		PlatformUtil.setPlatCorp(entity.getCorpCode(), entity.getCorpName(), entity.getPlatDesc(),
				entity.getRightDesc());
		
		// 初始化运营商权限信息
		platformCorpDao.insertPlatRoleInfo(corpCode);

		// 获取初始密码
		String default_password = userBean.getDefaultPassword();
		// The password is resolved in order: the value from the user bean, then the configured
		// defineValue row, then the literal fallback.
		if (CheckUtil.isEmpty(default_password)) {
			Map<String, Object> m = platformCorpDao.getDefaultPassword("default_password");
			if (m != null) {
				default_password = (String) m.get("defineValue");
			}
			if (CheckUtil.isEmpty(default_password)) {
				default_password = "888888";
			}
		}
		// 新增该运营商的证书信息
		for (CorpCert corpCert : detailList) {
			// Any insert failure is reported as the certificate already being bound, with the
			// certificate code in the message.
			try {
				platformCorpDao.insert(corpCert);
			} catch (Exception e) {
				throw new BusinessException("该" + corpCert.getCertCode() + "证书已被绑定！");
			}
			// A login user is created only for certificates whose certType is null.
			if (corpCert.getCertType() == null) {
				platformCorpDao.insertCorpUserInfo(corpCert, default_password, 0);
			}
		}
		// 初始化银行内部表码表
		platformCorpDao.initBankDefine(corpCode);
		// 初始化币种信息
		platformCorpDao.initCorpCurrency(corpCode, sqlList);
		// 初始化业务类型信息
		platformCorpDao.initPlatBusi(corpCode);
		// 初始化地区信息
		platformCorpDao.initCorpArea(corpCode, sqlList);
		// 初始化编组信息
		platformCorpDao.initCorpUnitType(corpCode, 1);
		// 初始化默认领导
		platformCorpDao.initPlatLead(corpCode, sqlList);

		// 插入痕迹信息
		platformCorpDao.insertTraceInfo(userBean, "platform_bank_index", TraceUtil.CREATE,
				"录入运营商信息：" + info);
		// The init calls above append statements to sqlList, and they are run together in one
		// batch only after the trace record has been written.
		if (sqlList.size() > 0) {
			platformCorpDao.batchExecute(sqlList);
		}
	}

	public void updatePlatCorpInfo(Map<String, String> paramMap, UserBean userBean) {
		// 检验运营商代码
		String corpCode = paramMap.get("corpCode");

		// The code is looked up directly here, so unlike insert there is no format or uniqueness
		// check.
		if (corpCode == null) {
			throw new EntityLostException();
		}

		PlatCorpInfo entity = platformCorpDao.getEntity(PlatCorpInfo.class, corpCode);

		if (entity == null) {
			throw new EntityLostException();
		}

		List<CorpCert> detailList = new ArrayList<CorpCert>();

		// Validated values are written onto the loaded entity, so fields not in the map keep their
		// stored values, and createTime is kept because it is already set.
		String info = checkEntityInfoParamMap(entity, detailList, paramMap);

		// 更新主信息
		platformCorpDao.update(entity);
		// 更新内存中的该条记录
		PlatformUtil.setPlatCorp(entity.getCorpCode(), entity.getCorpName(), entity.getPlatDesc(),
				entity.getRightDesc());

		// 获取初始密码
		String default_password = userBean.getDefaultPassword();
		if (CheckUtil.isEmpty(default_password)) {
			Map<String, Object> m = platformCorpDao.getDefaultPassword("default_password");
			// Unlike insert, a missing configured password row stops the update instead of falling
			// through to the literal.
			if (m.isEmpty()) {
				throw new EntityLostException();
			}
			default_password = (String) m.get("defineValue");
			if (CheckUtil.isEmpty(default_password)) {
				default_password = "888888";
			}
		}
		
		// The comma-separated old user list is converted by CheckUtil.getInHql before it is passed
		// to the two user deletes.
		String oldUser = CheckUtil.getInHql(paramMap.get("oldUser")); //原有用户

		// 删除证书信息了
		platformCorpDao.deleteCorpCert(corpCode);
		
		//删除用户数据
		platformCorpDao.deleteSysUser(corpCode,oldUser);
		platformCorpDao.deleteSysRoleUser(corpCode,oldUser);

		// 重新生成证书信息
		for (CorpCert corpCert : detailList) {
			try {
				platformCorpDao.insert(corpCert);
			} catch (Exception e) {
				throw new BusinessException("该" + corpCert.getCertCode() + "证书已被绑定！");
			}
			if (corpCert.getCertType() == null) {
				platformCorpDao.insertCorpUserInfo(corpCert, default_password, 0);
			}
		}

		// 插入痕迹信息
		platformCorpDao.insertTraceInfo(userBean, "platform_bank_index", TraceUtil.MODIFY,
				"修改运营商信息：" + info);

	}

	/**
	 * Validates and copies every form field onto the entity, adds one CorpCert per indexed user to
	 * detailList, and returns a "label：value" summary joined by commas for the caller's trace
	 * entry.
	 */
	private String checkEntityInfoParamMap(PlatCorpInfo entity, List<CorpCert> detailList,
			Map<String, String> paramMap) {
		StringBuffer info = new StringBuffer();

		String corpCode = paramMap.get("corpCode");

		info.append("运营商代码：" + corpCode);

		// 验证运营商名字段
		String corpName = paramMap.get("corpName");
		entity.getCorpName();
		if (CheckUtil.isEmpty(corpName)) {
			throw new FieldNullException("运营商名称");
		}
		if (CheckUtil.isOverLength(corpName, 200)) {
			throw new FieldLengthException("运营商名称");
		}
		entity.setCorpName(corpName);

		info.append(",运营商名称：" + corpName);

		// 验证有效期
		String startTime = paramMap.get("startTime");
		if (CheckUtil.isEmpty(startTime)) {
			throw new FieldNullException("有效时间");
		}
		// Only emptiness is checked; the parsing is left to DateUtil.getDate, and the code does
		// not compare start against end.
		entity.setStartTime(DateUtil.getDate(startTime));

		info.append(",有效时间：" + startTime);
		// 验证到期时间
		String endTime = paramMap.get("endTime");
		if (CheckUtil.isEmpty(endTime)) {
			throw new FieldNullException("到期时间");
		}
		entity.setEndTime(DateUtil.getDate(endTime));

		info.append(",到期时间：" + endTime);

		// A missing or non-numeric value is rejected; zero is allowed because only negative values
		// fail.
		Integer orgNum = CheckUtil.getInteger(paramMap.get("orgNum"));
		if (orgNum == null) {
			throw new BusinessException("允许接入机构数异常");
		}
		if (orgNum < 0) {
			throw new BusinessException("结构数不能小于0");
		}
		entity.setOrgNum(orgNum);

		info.append(",允许接入机构数：" + orgNum);

		Integer orgUser = CheckUtil.getInteger(paramMap.get("orgUser"));
		if (orgUser == null) {
			throw new BusinessException("用户总数异常");
		}
		if (orgUser < 0) {
			throw new BusinessException("用户总数不能小于0");
		}
		entity.setOrgUser(orgUser);

		info.append(",用户总数：" + orgUser);
		// 标题名称
		String platDesc = paramMap.get("platDesc");
		if (CheckUtil.isOverLength(platDesc, 100)) {
			throw new FieldLengthException("标题名称");
		}
		entity.setPlatDesc(platDesc);

		info.append(",标题名称：" + platDesc);
		// 版权声明
		String rightDesc = paramMap.get("rightDesc");
		if (CheckUtil.isOverLength(rightDesc, 100)) {
			throw new FieldLengthException("版权声明");
		}
		entity.setRightDesc(rightDesc);

		info.append(",版权声明：" + rightDesc);
		// 主要联系人
		String custPerson = paramMap.get("corpContact");
		if (CheckUtil.isOverLength(custPerson, 100)) {
			throw new FieldLengthException("主要联系人");
		}
		entity.setCorpContact(custPerson);

		info.append(",联系人：" + custPerson);
		// 联系电话
		String workerPhone = paramMap.get("corpPhone");
		if (CheckUtil.isOverLength(workerPhone, 100)) {
			throw new FieldLengthException("联系电话");
		}
		entity.setCorpPhone(workerPhone);

		info.append(",联系电话：" + workerPhone);
		// 运营商状态
		Integer statusCode = CheckUtil.getInteger(paramMap.get("statusCode"));
		// An absent status or platform flag defaults to 1.
		if (CheckUtil.isEmpty(statusCode)) {
			statusCode = 1;
		}
		entity.setStatusCode(statusCode);
		// 是否是平台
		Integer platFlag = CheckUtil.getInteger(paramMap.get("platFlag"));
		if (CheckUtil.isEmpty(platFlag)) {
			platFlag = 1;
		}
		entity.setPlatFlag(platFlag);
		// 省份代码(可为空)
		String provCode = paramMap.get("provCode");
		// Province and city are set and logged only when they are non-empty, so on update an empty
		// value leaves the stored one in place.
		if (CheckUtil.isNotEmpty(provCode)) {
			entity.setProvCode(provCode);

			info.append(",省份代码：" + provCode);
		}
		// 地市代码(可为空)
		String cityCode = paramMap.get("cityCode");
		if (CheckUtil.isNotEmpty(cityCode)) {
			entity.setCityCode(cityCode);

			info.append(",地市代码：" + cityCode);
		}
		// 详细地址
		String workerAddress = paramMap.get("corpAddress");
		if (CheckUtil.isOverLength(workerAddress, 200)) {
			throw new FieldLengthException("联系地址");
		}
		entity.setCorpAddress(workerAddress);

		info.append(",地址：" + workerAddress);
		// 备注信息
		String workerMemo = paramMap.get("corpMemo");
		if (CheckUtil.isOverLength(workerMemo, 500)) {
			throw new FieldLengthException("备注信息");
		}
		entity.setCorpMemo(workerMemo);

		info.append(",备注信息：" + workerMemo);

		if (entity.getCreateTime() == null) {
			entity.setCreateTime(new Date());
		}

		// logo的存储
		String attachFile = paramMap.get("attachFile");
		// The logo path must lie inside the upload folder before it is moved; an empty attachFile
		// skips the logo step entirely.
		if (CheckUtil.isNotEmpty(attachFile)) {
			if (!isUploadFile(attachFile)) {
				throw new BusinessException("非法的文件路径！");
			}
			uploadServer(entity.getCorpCode(), attachFile);
		}
		// Users come from indexed keys user_0, user_1, and so on, and the loop stops at the first
		// missing user_i; with keys 0 and 1 present and 2 absent, two details are built, and any
		// later index after a gap is ignored.
		int i = 0;
		while (true) {
			String detailUUID = paramMap.get("user_" + i);
			if (detailUUID == null) {
				break;
			}
			CorpCert detail = new CorpCert();
			detail.setCorpCode(entity.getCorpCode());

			// 验证登录帐号
			String userCode = paramMap.get("userCode_" + i);
			if (CheckUtil.isEmpty(userCode)) {
				throw new FieldNullException("登录账号");
			}
			if (CheckUtil.isOverLength(userCode, 100)) {
				throw new FieldLengthException("登录账号");
			}
			detail.setUserCode(userCode);

			info.append(",登录账号：" + userCode);
			// 验证用户名称
			String userName = paramMap.get("userName_" + i);
			if (CheckUtil.isEmpty(userName)) {
				throw new FieldNullException("用户名称");
			}
			if (CheckUtil.isOverLength(userName, 100)) {
				throw new FieldLengthException("用户名称");
			}
			detail.setUserName(userName);

			info.append(",用户名称：" + userName);
			// 用户类型
			detail.setUserType(1);

			// 验证邮箱
			String userEmail = paramMap.get("userEmail_" + i);
			if (CheckUtil.isEmpty(userEmail)) {
				throw new FieldNullException("邮箱");
			}
			if (CheckUtil.isOverLength(userEmail, 100)) {
				throw new FieldLengthException("邮箱");
			}
			detail.setUserEmail(userEmail);

			info.append(",邮箱：" + userEmail);

			// 验证证书
			String userCert = paramMap.get("userCert_" + i);
			if (CheckUtil.isEmpty(userCert)) {
				throw new FieldNullException("绑定证书");
			}
			if (CheckUtil.isOverLength(userCert, 100)) {
				throw new FieldLengthException("绑定证书");
			}
			// This call runs on every iteration before the certificate lookup, and a certificate
			// that still exists afterwards is reported as already used.
			platformCorpDao.delCorpCert(entity.getCorpCode());
			CorpCert bean = platformCorpDao.getEntity(CorpCert.class, userCert);
			if (bean != null) {
				throw new FieldUsedException("该证书" + userCert);
			}
			detail.setCertCode(userCert);
			info.append(",绑定证书：" + userCert);

			// 当前选定状态
			detail.setHoldFlag(0);
			detail.setShowIndex(0);
			detail.setStatusCode(1);

			detailList.add(detail);
			i++;
		}
		return info.toString();
	}

	/**
	 * 文件是否在上传目录(uploadPath)中，上传的logo存放在此目录下
	 * 
	 * @param filePath
	 * @return
	 */
	public boolean isUploadFile(String filePath) {
		// When uploadPath is not configured, the user's home directory serves as the allowed
		// folder.
		String uploadPath = ConfigUtil.getConfigByName("uploadPath");
		try {
			return FileUtil.isInsideFolder(filePath, CheckUtil.isEmpty(uploadPath) ? System.getProperty("user.home") : uploadPath);
		} catch (IOException e) {
			// An IOException during the path check counts as outside the folder, so the caller
			// rejects the file.
			return false;
		}
	}

	/**
	 * Moves the uploaded logo into the config directory's logo folder under the corp code, then
	 * optionally copies it to FTP.
	 */
	private void uploadServer(String corpCode, String logoPath) {
		String savePath = ConfigUtil.getConfigPath() + "/logo/";
		StringBuffer saveName = new StringBuffer();
		saveName.append(corpCode);
		// 移动LOGO文件，统一储存
		FileUtil.moveFile(new File(logoPath), savePath, saveName);
		// 如果启用FTP储存，则将文件存储在FTP服务器上
		if (ConfigUtil.isDepositFlag()) {
			// The FTP copy runs only when deposit mode is on and an FTP user name is configured;
			// any failure is only logged, so the local move still counts as done.
			try {
				String userName = ConfigUtil.getConfigByName("ftpUerName");
				if (CheckUtil.isNotEmpty(userName)) {
					FtpUtil.uploadFile(new File(savePath + saveName), "/logo");
				}
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
		}
	}

	public PlatCorpInfo getEntity(String corpCode) {
		return platformCorpDao.getEntity(corpCode);
	}

	@SuppressWarnings("rawtypes")
	public List<ComboBean> queryAreaInfoByProvence( String parentCode) {
		// Each area row becomes one combo entry with the area code as id and "(code)name" as text,
		// e.g. 1101 and "North" give "(1101)North"; with no rows an empty list is returned.
		List<ComboBean> dataList = new ArrayList<ComboBean>();
		List<Map> areaInfoList = platformCorpDao.queryAreaInfoByProvence(parentCode);
		if (CheckUtil.isNotEmpty(areaInfoList)) {
			for (Map map : areaInfoList) {
				ComboBean comboBean = new ComboBean();
				comboBean.setId(EntityUtil.getStringValue(map, "areaCode"));
				comboBean.setText("(" + EntityUtil.getStringValue(map, "areaCode") + ")"
						+ EntityUtil.getStringValue(map, "areaName"));
				dataList.add(comboBean);
			}
		}
		return dataList;
	}
	

	/**
	 * Looks up the operator and then applies type "limit" or "usage"; any other type returns after
	 * the lookup without changes.
	 */
	public void managePlatCorpInfo(String id, String type, UserBean userBean) {
		if(CheckUtil.isEmpty(id)){
			throw new EntityLostException();
		}
		PlatCorpInfo workerInfo = platformCorpDao.getEntity(PlatCorpInfo.class, id);
		if (workerInfo == null) {
			throw new EntityLostException();
		}

		// 限制
		if ("limit".equals(type)) {
			// Status 0 disables the operator, and its in-memory entry is removed so it disappears
			// from the platform cache.
			workerInfo.setStatusCode(0);
			platformCorpDao.update(workerInfo);
			// 清除运营商信息
			PlatformUtil.removePlatCorp(workerInfo.getCorpCode());

			platformCorpDao.insertTraceInfo(userBean, "platform_bank_index", TraceUtil.LIMIT,
					"停用运营商：(" + workerInfo.getCorpCode() + ")" + workerInfo.getCorpName());

			// 启用
		} else if ("usage".equals(type)) {
			// Status 1 re-enables the operator and puts it back into the in-memory cache with its
			// current name and texts.
			workerInfo.setStatusCode(1);
			platformCorpDao.update(workerInfo);
			// 添加运营商信息
			PlatformUtil.setPlatCorp(workerInfo.getCorpCode(), workerInfo.getCorpName(), workerInfo.getPlatDesc(),
					workerInfo.getRightDesc());

			platformCorpDao.insertTraceInfo(userBean, "platform_bank_index", TraceUtil.USAGE,
					"启用接入机构：(" + workerInfo.getCorpCode() + ")" + workerInfo.getCorpName());
		}
	}

	public List<Map> queryCorpMenuInfo(QueryBean queryBean) {
		List<Map> allMenuInfo = platformCorpDao.queryBytterMenuInfo();
		// The corp's granted menus are taken from the "id" query parameter and merged with the
		// full menu list; MenuInfoUtil.parseMenuInfo is called with 0 as its last argument.
		List<Map> allRoleMenu = platformCorpDao.queryCorpMenuInfo((String)queryBean.getParam("id"));
		return MenuInfoUtil.parseMenuInfo(allMenuInfo, allRoleMenu, 0);
	}

	public void updatePlatCorpMenuInfo(Map<String,String> paramMap, UserBean userBean) {
		String corpCode = paramMap.get("corpCode");
		if(CheckUtil.isEmpty(corpCode)){
			throw new EntityLostException();
		}
		PlatCorpInfo corpInfo = platformCorpDao.getEntity(PlatCorpInfo.class, corpCode);
		if(corpInfo == null){
			throw new EntityLostException();
		}
		// The menu value is stored exactly as submitted, with no check of its content; only the
		// operator's existence is verified.
		String corpMenu = paramMap.get("corpMenu");
		platformCorpDao.updateCorpMenu(corpCode, corpMenu);
		platformCorpDao.insertTraceInfo(userBean, "platform_bank_index", TraceUtil.MODIFY,
				"将运营商" + corpCode + "可用菜单调整为：" + corpMenu);
		
	}
}
