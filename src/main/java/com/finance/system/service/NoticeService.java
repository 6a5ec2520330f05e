/*
 * Manages company notices: listing them, reading one, saving one with its recipient list, and
 * deleting a batch, each call running in a Spring transaction through NoticeDao. Saving chooses
 * between insert and update, rebuilds the recipient rows and then writes a trace record. Reading
 * marks the notice as read for the caller. Deleting writes one trace record per removed notice.
 */
package com.finance.system.service;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.system.dao.NoticeDao;
import com.finance.system.entity.NoticeInfo;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.TraceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/***
 * 标题：用于处理公告
 * @desc  通过对公告进行增删改查和权限分配
 *
 *
 */
@Service("noticeService")
@Transactional
public class NoticeService 
{
	@Autowired
	private NoticeDao noticeDao;
	
	/**
	 * 用于查询工作公告 
	 */
	public List<Map> queryWorkNotice(QueryBean queryBean) 
	{
		return noticeDao.queryWorkNotice(queryBean);
	}

	/**
	 * 用于查询用户公告详细
	 */
	public Map<String, Object> getNoticeInfo(QueryBean queryBean) {
		
		// The read flag is only updated when a notice comes back, so an unknown noticeUUID leaves
		// recipient rows untouched and the method returns null.
		Map<String, Object> noticeMap = noticeDao.getNoticeInfo(queryBean);
		
		if(noticeMap != null){
			String noticeUUID = (String) queryBean.getParam("noticeUUID");
			String corpCode = queryBean.getCorpCode();
			String userCode = queryBean.getUserCode();
			noticeDao.updateNoticeReadFlag(noticeUUID,corpCode,userCode);
		}
		
		return noticeMap;
	}
	
	/**
	 * 用于保存通知公告信息（增加和编辑）
	 */
	public void insertEntityInfo(Map<String, String> paramMap,UserBean userBean) 
	{
		//生成人员信息
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date now = new Date();
		String info=("操作员："+userBean.getUserName()+"  于："+ sdf.format(now));
		String noticeUUID = paramMap.get("noticeUUID");
		Boolean isNew = false;
		NoticeInfo entity =null;
		// A non-empty noticeUUID must parse as an integer or parseInt throws. A notice owned by
		// another corpCode is discarded here, so the save falls through to creating a new notice
		// instead of editing that one.
		if(CheckUtil.isNotEmpty(noticeUUID)){
			 entity = noticeDao.getEntity(NoticeInfo.class, Integer.parseInt(noticeUUID));
			 if(entity != null && !String.valueOf(userBean.getCorpCode()).equals(String.valueOf(entity.getCorpCode()))){
				 entity = null;
			 }
		}
		// Owner fields (corp, unit, user) are set only for new notices. An edit keeps the original
		// owner, while title, content and createTime are overwritten below.
		if(entity == null){
			isNew = true;
			entity= new NoticeInfo();
			entity.setCorpCode(userBean.getCorpCode());
			entity.setUnitCode(userBean.getUnitCode());
			entity.setUserCode(userBean.getUserCode());
		}
		
		entity.setCreateTime(DateUtil.getBeginDate(paramMap.get("createTime")));
		entity.setNoticeContent(paramMap.get("noticeContent"));
		entity.setNoticeTitle(paramMap.get("noticeTitle"));
		
		int uuid = 0;
		if(isNew){
			noticeDao.insert(entity);
		}else{
			noticeDao.update(entity);
		}
			
		// The appended comma lets the contains check match a whole code at the end of the list.
		// Example: hideUserCode "a,b" with current user "c" gives "a,b,", then "c,a,b,", which
		// split turns into [c, a, b] because trailing empty strings are dropped.
		String userCodes = paramMap.get("hideUserCode")+",";
		System.out.println("1----------------------->"+userCodes);
		
		if(!userCodes.contains(userBean.getUserCode()+",")){
			userCodes =userBean.getUserCode()+","+userCodes;
		}
		System.out.println("2----------------------->"+userCodes);
		String userCodeArr[] = userCodes.split(",");
		// On edit, every recipient row is removed first so the loop below rebuilds the list
		// exactly. Without this, dropped users would keep their rows and kept users would get
		// duplicate rows.
		if(!isNew){
			noticeDao.deleteAllNoticeUser(entity.getNoticeUUID(),entity.getCorpCode());
		}
		// The saving user's row is inserted with flag 1, and every other recipient gets 0.
		for(String userCode:userCodeArr){
			System.out.println("userCode::::"+userCode);
			if(!userCode.equals(userBean.getUserCode())){
				noticeDao.insertNoticeUser(entity.getCorpCode(),userCode,entity.getNoticeUUID(),0);
			}else{
				noticeDao.insertNoticeUser(entity.getCorpCode(),userCode,entity.getNoticeUUID(),1);
			}
			
		}
		
		// New and edited notices are traced under different menu codes and operation types.
		if(isNew){
			info+=("  发布系统公告："+entity.getNoticeTitle());
			noticeDao.insertTraceInfo(userBean, "system_notice_create", TraceUtil.CREATE, "新增系统公告："+info);
		}else{
			info+=("  维护布系统公告："+entity.getNoticeTitle());
			noticeDao.insertTraceInfo(userBean, "system_notice_index", TraceUtil.MODIFY, "维护系统公告："+info);
		}
	}
	
	/**
	 * 用于删除通知公告信息
	 * @param paramMap
	 * @param userBean
	 */
	public void deleteEntityInfo(Map<String, String> paramMap,UserBean userBean ) 
	{
		String noticeUUIDs = paramMap.get("noticeUUIDIn");
		String info=("操作员："+userBean.getUserName());
		String corpCode = userBean.getCorpCode();
		String userCode = userBean.getUserCode();
		// Only notices that queryNotice returns for this paramMap and user are deleted, so ids it
		// does not match are ignored. An empty noticeUUIDIn does nothing.
		if(CheckUtil.isNotEmpty(noticeUUIDs)){
			List<Map> result = noticeDao.queryNotice(paramMap, userBean);
			if(result!=null){
				for(int i=0;i<result.size();i++){
					noticeDao.deleteNotice(Integer.parseInt(result.get(i).get("noticeUUID").toString()),corpCode,userCode);
					noticeDao.insertTraceInfo(userBean, "system_notice_index", TraceUtil.DELETE, info+",删除系统公告："+result.get(i).get("noticeTitle"));
				}
			}
		}
		
	}
	
}
