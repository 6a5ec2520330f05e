/*
 * Reads and writes notices in sys_notice_info and their per-recipient receipt rows in
 * sys_notice_user, scoped by corpCode. Each method builds SQL text in a StringBuffer and adds an
 * optional filter only when its parameter is non-empty. Methods taking a QueryBean bind named
 * parameters as limits and run through query; the others collect positional ? values in call order
 * for queryMap or execute. Receipt rows carry readFlag, 0 for unread and 1 for read, which the
 * list, read-marking and delete methods all rely on.
 */
package com.finance.system.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * Registered as the Spring bean "noticeDao", the name by which it is injected.
 */
@Repository(value="noticeDao")
public class NoticeDao extends CommonDao {
    //根据通知id查询通知
    public List queryNotice(Map<String,String> paramMap, UserBean userBean) {
        // The corp code is always the first bound value, so any IN placeholders appended later
        // line up after it.
        StringBuffer hql = new StringBuffer();
        List list = new ArrayList<>();
        hql.append("select a.noticeTitle as noticeTitle,a.noticeContent as noticeContent, a.createTime as createTime,a.noticeUUID as noticeUUID");
        hql.append(" from sys_notice_info a where a.corpCode=? ");

        list.add(userBean.getCorpCode());
        // When noticeUUIDIn is empty, every notice of the corp is returned.
        String uuids = paramMap.get("noticeUUIDIn");
        String hqls="";
        if (CheckUtil.isNotEmpty(uuids)) {
            hql.append(" and a.noticeUUID in(");
            // Example: "'7', 9" becomes "in(?,?)" with "7" and "9" bound after the corp code.
            appendInParams(hql, list, uuids);
            hql.append(")");
        }
        return queryMap(hql.toString(),list.toArray());
    }

    /**
     * Splits values on commas, trims each item and strips one pair of surrounding single quotes,
     * then writes one placeholder per item and appends the items to params in the same order.
     * Params already in the list must belong to placeholders earlier in sql. Java's split drops
     * trailing empty items, so "a,b," binds two values, but "a,,b" binds an empty string in the
     * middle.
     */
    private static void appendInParams(StringBuffer sql, List params, String values) {
        String[] items = values.split(",");
        for (int i = 0; i < items.length; i++) {
            String item = items[i].trim();
            // The length check leaves a lone "'" unchanged instead of reducing it to an empty
            // string.
            if (item.length() > 1 && item.startsWith("'") && item.endsWith("'")) {
                item = item.substring(1, item.length() - 1);
            }
            sql.append(i == 0 ? "?" : ",?");
            params.add(item);
        }
    }

    //根据查询条件查询通知列表
    public List<Map> queryWorkNotice(QueryBean queryBean) {
        // Returns the notices received by the QueryBean's user, newest first. Subquery b counts
        // read receipts per notice as readNum, c is the user's own receipt, and d supplies the
        // creator's name.
        StringBuffer hql = new StringBuffer();
        hql.append("select a.*,b.readNum,c.readFlag,d.userName ");

        hql.append(" from sys_notice_info a LEFT JOIN (SELECT f.noticeUUID,f.corpCode,COUNT(*) readNum  FROM ");
        hql.append(" sys_notice_user f WHERE f.readFlag = 1 GROUP BY f.noticeUUID,f.corpCode ");
        hql.append(" ) b ON a.corpCode = b.corpCode AND a.noticeUUID = b.noticeUUID ");
        hql.append(" LEFT JOIN SYS_NOTICE_USER c ON c.noticeUUID = a.noticeUUID ");
        hql.append(" AND c.corpCode = a.corpCode ");
        hql.append(" left join SYS_USER_INFO d ON d.corpCode = a.corpCode and d.userCode = a.userCode  ");
        // Filtering on c's columns drops rows where the left join found no receipt, so only
        // notices addressed to this user come back.
        hql.append(" WHERE c.userCode = :userCode AND c.corpCode = :corpCode ");
        // Clears limits left on the bean so parameters from an earlier query are not bound here.
        queryBean.clearLimit();

        queryBean.addLimit("userCode", queryBean.getUserCode());
        queryBean.addLimit("corpCode", queryBean.getCorpCode());
        String userName=(String)queryBean.getParam("userName");
        if(CheckUtil.isNotEmpty(userName)){
            hql.append("and d.userName like :userName ");
            queryBean.addLimit("userName", "%" + userName + "%");
        }
        String onlyNoRead = (String) queryBean.getParam("onlyNoRead");
        // onlyNoRead "Y" narrows to unread receipts; any other value adds no filter.
        if (CheckUtil.isNotEmpty(onlyNoRead) && onlyNoRead.equals("Y")) {
            hql.append(" and c.readFlag = 0 ");
        }
        String noticeTitle=(String)queryBean.getParam("noticeTitle");
        if(CheckUtil.isNotEmpty(noticeTitle)){
            hql.append("and a.noticeTitle like :noticeTitle ");
            queryBean.addLimit("noticeTitle", "%"+ noticeTitle +"%");
        }
        String beginDate=(String)queryBean.getParam("beginDate");
        if(CheckUtil.isNotEmpty(beginDate)){
            Date beginDateTime=DateUtil.getBeginDate(beginDate);
            hql.append("and a.createTime >= :beginDate ");
            queryBean.addLimit("beginDate", beginDateTime);
        }
        String endDate=(String)queryBean.getParam("endDate");
        if(CheckUtil.isNotEmpty(endDate)){
            Date endDateTime=DateUtil.getEndDate(endDate);
            hql.append("and a.createTime <= :endDate ");
            queryBean.addLimit("endDate", endDateTime);
        }
        String readFlag=(String)queryBean.getParam("readFlag");
        // readFlag "2" means no read-state filter; other values are parsed as integers, and a
        // non-numeric value throws NumberFormatException.
        if(CheckUtil.isNotEmpty(readFlag)&&!readFlag.equals("2")){
            hql.append("and c.readFlag = :readFlag ");
            queryBean.addLimit("readFlag", Integer.parseInt(readFlag));
        }
        hql.append(" ORDER BY a.createTime desc ");

        queryBean.setQuery(hql.toString());
        return query(queryBean);
    }

    //查询通知详细信息
    public Map<String,Object> getNoticeInfo(QueryBean queryBean) {
        // Returns the first matching row, or null when the notice does not exist in the corp. A
        // non-empty userCode param further requires that user to hold a receipt for the notice.
        StringBuffer hql = new StringBuffer();
        queryBean.clearLimit();
        hql.append(" select a.noticeTitle as noticeTitle,a.noticeContent as noticeContent,a.createTime as createTime,b.userName as userName,a.noticeUUID as noticeUUID");
        hql.append(" from sys_notice_info a ");
        hql.append(" left join sys_user_info b on a.usercode = b.usercode and a.corpcode = b.corpcode ");
        hql.append(" where a.noticeUUID =:noticeUUID and a.corpCode =:corpCode");
        String areaUserCode=(String)queryBean.getParam("userCode");
        if(CheckUtil.isNotEmpty(areaUserCode)){
            hql.append(" and exists (select 1 from sys_notice_user c where c.usercode =:areaUserCode and c.noticeuuid = a.noticeuuid and c.corpcode = a.corpcode) ");
            queryBean.addLimit("areaUserCode", areaUserCode);
        }
        queryBean.addLimit("noticeUUID", (String) queryBean.getParam("noticeUUID"));
        queryBean.addLimit("corpCode", queryBean.getCorpCode());
        queryBean.setQuery(hql.toString());
        List<Map> dataList=query(queryBean);
        if(CheckUtil.isNotEmpty(dataList)){
            Map<String,Object> noticeMap=dataList.get(0);
            String queryUser =  (String)queryBean.getParam("queryUser");
            // With queryUser "Y", recipient names and codes are added as comma-joined strings.
            if(CheckUtil.isNotEmpty(queryUser) && "Y".equals(queryUser)){
                // The corpCode condition is on the left-joined user table, so recipients with no
                // matching user row are left out.
                String userHql = "select i.userName,u.userCode from sys_notice_user u left join sys_user_info i  on u.userCode = i.userCode where u.noticeUUID=?"+
                        " and i.corpCode= ?";
                List<Map> list = this.queryMap(userHql, noticeMap.get("noticeUUID"), queryBean.getCorpCode());
                StringBuffer userName = new StringBuffer();
                StringBuffer userCode = new StringBuffer();

                // Names and codes are appended in the same loop, so position n in userNames
                // matches position n in userCodes; two recipients u1 and u2 give "u1,u2".
                for(int i=0;i<list.size();i++){
                    userName.append(list.get(i).get("userName")+",");
                    userCode.append(list.get(i).get("userCode")+",");

                }
                // 去掉末尾的逗号；没有接收人时为空串
                noticeMap.put("userNames",userName.length()>0?userName.substring(0,userName.length()-1):"");
                noticeMap.put("userCodes",userCode.length()>0?userCode.substring(0,userCode.length()-1):"");
            }

            return noticeMap;
        }else{
            return null;
        }
    }

    //插入消息接收人
    public void insertNoticeUser(String corpCode, String userCode, int noticeUUID,int readFlag) {
        // Adds one receipt row with the readFlag the caller passes.
        String sql = "insert into sys_notice_user (corpCode,userCode,noticeUUID,readFlag) values (?,?,?,?)";
        this.execute(sql,corpCode,userCode,noticeUUID,readFlag);
    }

    //删除未读的消息接收人记录
    public void deleteNoticeUser(int noticeUUID,String userCodes,String corpCode) {
        // Deletes only unread receipts of the notice. An empty userCodes or corpCode drops that
        // condition, widening the delete across all users or corps.
        StringBuffer hql = new StringBuffer();
        List paramList=new ArrayList<>();
        paramList.add(noticeUUID);
        hql.append("delete from sys_notice_user where noticeUUID=? ");
        if(CheckUtil.isNotEmpty(userCodes)){
            hql.append(" and userCode = ? ");
            paramList.add(userCodes);
        }
        if(CheckUtil.isNotEmpty(corpCode)){
            hql.append(" and corpCode = ? ");
            paramList.add(corpCode);
        }
        hql.append(" and readFlag = 0");
        this.execute(hql.toString(),paramList.toArray());
    }

    //获取消息接收人
    public List<Map> getNoticeUsers(int noticeUUID,String userCodes,String corpCode) {
        // The user-code and corp filters are each appended only when their argument is non-empty.
        List paramList=new ArrayList<>();
        StringBuffer hql = new StringBuffer();
        hql.append("select u.corpCode,u.userCode,u.noticeUUID from sys_notice_user u where u.noticeUUID=? ");
        paramList.add(noticeUUID);
        if(CheckUtil.isNotEmpty(userCodes)){
            hql.append(" and u.userCode in(?) ");
            paramList.add(userCodes);
        }
        if(CheckUtil.isNotEmpty(corpCode)){
            hql.append(" and u.corpCode=?");
            paramList .add(corpCode);
        }

        return queryMap(hql.toString(),paramList.toArray());
    }

    //删除消息
    public void deleteNotice(int noticeUUID,String corpCode,String userCode) {
        List paramList=new ArrayList<>();
        StringBuffer hql = new StringBuffer();
        // The notice row is deleted only while fewer than two receipts for it are read; the count
        // is not limited by corp. With one read receipt the notice goes, with two it stays.
        hql.append("delete from sys_notice_info where noticeUUID=?  and ( select count(*)from sys_notice_user where noticeUUID= ? and readflag=1)<2 ");
        paramList.add(noticeUUID);
        paramList.add(noticeUUID);
        this.execute(hql.toString(),paramList.toArray());
        // Runs after the info delete, whether or not it removed the notice, and clears unread
        // receipts in every corp.
        this.deleteNoticeUser(noticeUUID,null,null);
        // Then removes the caller's own receipt, read or unread.
        this.deleteNoticeUserByUserCode(noticeUUID,corpCode,userCode);
    }

    //删除消息接受人表中关于此条消息的记录
    public void deleteAllNoticeUser(int noticeUUID, String corpCode) {
        // Removes every receipt of the notice in the corp, regardless of readFlag.
        StringBuffer hql = new StringBuffer();
        hql.append("delete from sys_notice_user where noticeUUID=? and corpCode=?");
        List paramList=new ArrayList<>();
        paramList.add(noticeUUID);
        paramList.add(corpCode);
        this.execute(hql.toString(),paramList.toArray());
    }

    //修改readFlag状态为已读
    public void updateNoticeReadFlag(String noticeUUID,String corpCode,String userCode) {
        // If the user has no receipt for the notice, no row changes.
        String sql = "update sys_notice_user set readFlag = 1 where noticeUUID = ? and corpCode = ?  and userCode = ?";
        this.execute(sql,noticeUUID,corpCode,userCode);
    }

    //删除消息接受人
    public void deleteNoticeUserByUserCode(int noticeUUID,String corpCode,String userCode) {
        // Deletes one user's receipt whatever its read state, unlike deleteNoticeUser, which keeps
        // read rows.
        List paramList=new ArrayList<>();
        StringBuffer hql = new StringBuffer();
        hql.append("delete from sys_notice_user where noticeUUID= ? and corpCode = ? and  userCode = ? ");
        paramList.add(noticeUUID);
        paramList.add(corpCode);
        paramList.add(userCode);
        this.execute(hql.toString(),paramList.toArray());
    }

}
