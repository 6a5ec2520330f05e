/*
 * A thin transactional wrapper that forwards notice-list and notice-detail lookups to WxnoticeDao
 * unchanged.
 */
package com.finance.weixin.service;

import com.finance.weixin.dao.WxnoticeDao;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("wxnoticeService")
@Transactional
public class WxnoticeService {
	
	@Autowired
	private WxnoticeDao wxnoticeDao;
	
	/**
	 * 查询通知公告
	 * @param corpCode
	 * @param usercode
	 * @param num
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	List<Map> queryNotice(String corpCode, String usercode, int num){
		// Package-private, so only classes in this package can call it; corpCode, usercode and num
		// reach the DAO exactly as given.
		return wxnoticeDao.queryNotice(corpCode, usercode, num);
	}
	
	/**
	 * 通过id查询公告详情
	 * @param noticeUUID
	 * @param corpCode
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	Map queryNoticeDetailByNoticeId(int noticeUUID, String corpCode){
		return wxnoticeDao.queryNoticeDetailByNoticeId(noticeUUID, corpCode);
	}
}
