/*
 * Offers attachment queries and a share-status update as transactional wrappers that pass their
 * arguments straight to AttachDao without any checks.
 */
package com.finance.system.service;

import com.finance.common.bean.QueryBean;
import com.finance.system.dao.AttachDao;
import com.finance.system.entity.AttachInfo;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 附件管理服务类
 */
@Service("attachService")
@Transactional
public class AttachService {

	@Autowired
	private AttachDao attachDao;

	/**
	 * 查询附件列表信息
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryAttachInfo(QueryBean queryBean) {
		return attachDao.queryAttachInfo(queryBean);
	}

	/**
	 * 查询单据附件信息
	 *
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryAttach(QueryBean queryBean) {
		return attachDao.queryAttach(queryBean);
	}

	/**
	 * Loads the attachment by its link UUID as the primary key, with no corp code applied, unlike
	 * getAttachInfo.
	 */
	public AttachInfo getEntity(Integer linkUUID) {
		return attachDao.getEntity(AttachInfo.class, linkUUID);
	}

	/**
	 * 修改附件共享状态
	 * @param linkUUIDs
	 */
	public void updAttachShare(String linkUUIDs) {
		 // The whole linkUUIDs string is passed on as given, and how it is read is left to the
		 // DAO.
		 attachDao.updAttachShare(linkUUIDs);
	}
	
	/**
	 * 获取附件信息
	 * @param corpCode
	 * @param linkUUID
	 * @return
	 */
	public Map<String, Object> getAttachInfo(String corpCode, Integer linkUUID) {
		return attachDao.getAttachInfo(corpCode, linkUUID);
	}
}
