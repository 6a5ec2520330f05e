/*
 * Copies attachment files between the hosts listed in hostset.properties, with attachment records
 * read and marked through AttachService. sendShareFile pushes the local host's shared attachments
 * to every other listed host over HTTP upload, then marks the records whose uploads all succeeded.
 * gainShareFile looks at recent shared records that belong to other hosts and downloads each file
 * that is missing from its recorded local path. timeShareFile runs only the download side. Both
 * methods catch every exception, print a message and log it, so a scheduled run never throws.
 */
package com.finance.common.toolkit;

import com.finance.common.bean.QueryBean;
import com.finance.system.service.AttachService;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.HttpAttachUtil;
import com.finance.toolkit.LogUtil;
import com.finance.toolkit.PropertiesUtil;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * 定时任务执行文件同步方法
*/
@Repository("fileTimeUtil")
@Transactional
public class FileTimeUtil {
	
	/**附件Service*/
	@Autowired
	private AttachService attachService;

	/** 
	 * @Title: sendShareFile 
	 * void 返回类型  
	 */
	public void sendShareFile() {

		try {
			// hostList is a semicolon-separated list such as "hostA:8080;hostB:8080". mainHost
			// identifies this machine within that list.
			Properties pro = PropertiesUtil.getProperty("hostset.properties");
			// 需要同步的地址
			String hosts = pro.getProperty("hostList");
			String type = null;
			File sourceFile = null;
			if (CheckUtil.isNotEmpty(hosts)) {
				StringBuffer linkUUIDs = new StringBuffer();
				String[] hostList = hosts.split(";");
				String mainHost = pro.getProperty("mainHost");
				if (hostList.length > 0) {
					QueryBean queryBean = new QueryBean();
					queryBean.setCount(0);
					queryBean.addParam("isShare", 1);
					queryBean.addParam("isTypeEmpty", "N");
					// Only shared records whose hostUrl equals mainHost are pushed, which means
					// files stored on this host.
					queryBean.addParam("hostUrl", mainHost);// 本地同步文件
					List<Map> list = this.attachService.queryAttach(queryBean);
					if (list != null && list.size() > 0) {
						for (Map map : list) {
							sourceFile = new File((String) map.get("attachFile"));
							if (sourceFile.isFile()) {
								// shared stays true only if the upload to every other host
								// succeeds. A single failure keeps this record's linkUUID out of
								// the update.
								boolean shared = true;
								for (String url : hostList) {
									System.out.println(mainHost);
									// A list entry that contains mainHost is this host itself, so
									// nothing is uploaded to it.
									if (!url.contains(mainHost)) {
										url = "http://" + url + "/common/attachutil/uploadAttch.do";
										type = (String) map.get("attachType");
										// The upload URL carries the attachment type and corpCode
										// as query parameters. saveName is passed as the file
										// name.
										if (!HttpAttachUtil.shareAttachFile(url + "?fileType=" + type + "&corpCode="
												+ (String) map.get("corpCode"), (String) map.get("saveName"),
												sourceFile)) {
											shared = false;
										}
									}
								}
								//更新数据库标识符
								if (shared && linkUUIDs.length() > 0) {
									linkUUIDs.append(",");
								}
								if (shared) {
									linkUUIDs.append(map.get("linkUUID"));
								}
							} else {
								System.out.println("同步文件未找到,文件[" + (String) map.get("saveName") + "]同步失败!");
							}
						}

						// All successful ids are marked in one update call. When no upload
						// succeeded, the update is skipped.
						if (linkUUIDs.length() > 0) {// 同步完成后，更新附件表
							this.attachService.updAttachShare(linkUUIDs.toString());
						}
						System.out.println("附件同步完成!");
					} else {
						System.out.println("本机没有需要同步文件");
					}
				}
			} else {
				System.out.println("不需要同步");
			}

		} catch (Exception e) {
			System.out.println("附件同步失败");
			LogUtil.printStackTrace(e);
		}

	}

	/** 
	 * @Title: gainShareFile 
	 * void 返回类型  
	 */
	public void gainShareFile() {
		try {
			Properties pro = PropertiesUtil.getProperty("hostset.properties");
			String mainHost = pro.getProperty("mainHost");// 本机地址
			QueryBean queryBean = new QueryBean();
			queryBean.setCount(0);
			queryBean.addParam("isShare", 1);
			// Only records from the date that DateUtil.gainPrevDate returns onward are fetched,
			// which keeps each run to recent attachments.
			queryBean.addParam("startTime", DateUtil.gainPrevDate(new Date()));
			List<Map> results = this.attachService.queryAttach(queryBean);
			if (results != null && results.size() > 0) {
				String fileHost = null;
				String saveUrl = null;
				File file = null;
				for (Map map : results) {
					fileHost = (String) map.get("hostUrl");
					// Records with no hostUrl, or whose hostUrl contains mainHost (files stored on
					// this host), are skipped.
					if (fileHost != null && !fileHost.contains(mainHost)) {
						saveUrl = (String) map.get("attachFile");
						file = new File(saveUrl);
						// The file is written to the same path recorded in attachFile, so a file
						// that is already there is not fetched again.
						if (!file.isFile()) {// 文件不存在，下载
							String url = "http://" + fileHost + "/common/attachutil/downAttch.do?linkUUID="
									+ map.get("linkUUID") + "&corpCode=" + map.get("corpCode");
							HttpAttachUtil.writeWebAttach(url, saveUrl);
						}
					}
				}
				System.out.println("同步完成!");
			} else {
				System.out.println("没有需要同步附件!");
			}
		} catch (Exception e) {
			System.out.println("附件同步获取失败");
			LogUtil.printStackTrace(e);
		}
	}

	
	/** 
	 * @Title: timeShareFile 
	 * void 返回类型  
	 */
	public void timeShareFile() {
		this.gainShareFile();// 获取同步文件
	}
}
