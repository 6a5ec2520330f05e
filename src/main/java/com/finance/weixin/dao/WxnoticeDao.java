/*
 * Reads notices in two ways: a newest-first list capped at a given count, and a single notice by
 * id. Both join sys_user_info for the author's name, log any exception and return null.
 */
package com.finance.weixin.dao;

import com.finance.common.dao.CommonDao;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Repository;

@Repository("wxnoticeDao")
public class WxnoticeDao extends CommonDao{
	private Logger logger = Logger.getLogger(this.getClass());
	/**
	 * 根据所传条数查询指定公告信息
	 */
	public List<Map> queryNotice(String corpCode,String usercode,int num) {
		StringBuffer sql = new StringBuffer();
		try{
			sql.append("select \ta.noticeTitle ,a.noticeContent,a.createTime,c.userName,a.noticeUUID ")
			.append("from sys_notice_info a left join sys_user_info c on a.corpcode = c.corpcode ")
			.append("and a.usercode = c.usercode where a.corpcode =? and exists (select 1 from ")
			.append("sys_notice_user n where n.usercode = ? and a.noticeuuid = n.noticeuuid) ")
			.append("order by a.createtime desc limit ?");
			
			// Only notices linked to the user through sys_notice_user are returned, newest first,
			// with num bound to the limit; the left join keeps notices whose author row is
			// missing, with a null userName.
			return queryMap(sql.toString(),corpCode,usercode,num);
		}catch(Exception e){
			logger.error("查询公告信息异常",e);
			return null;
		}
	}
	
	/**
	 * 根据公告id查询公告详细信息
	 */
	public Map queryNoticeDetailByNoticeId(int noticeUUID, String corpCode) {
		StringBuffer sql = new StringBuffer();
		try{
			sql.append("select \ta.noticeTitle ,a.noticeContent,a.createTime,b.userName,a.noticeUUID ")
			.append("from sys_notice_info a left join sys_user_info b on a.corpcode = b.corpcode ")
			.append("and a.usercode = b.usercode where a.noticeUUID =? and a.corpCode =?");
			
			// The notice must match both id and corporation, and getMap runs the statement for a
			// single row.
			return getMap(sql.toString(),noticeUUID,corpCode);
		}catch(Exception e){
			logger.error("查询公告详细信息异常:",e);
			return null;
		}
	}
}
