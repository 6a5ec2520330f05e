/*
 * Reads and writes attachment records in sys_attach_info, left-joined to sys_user_info to show the
 * uploader's name. Two list queries build filters dynamically on a shared QueryBean.
 * queryAttachInfo is limited to the caller's corp, while queryAttach has no corp condition and
 * adds time, sharing and type filters. Both sort the newest uploads first. Inserting stamps the
 * record with the configured host prefix, the user's corp, unit and user codes, and the current
 * time.
 */
package com.finance.system.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.common.dao.CommonDao;
import com.finance.system.entity.AttachInfo;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.ConfigUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 附件操作类
 */
@Repository("attachDao")
public class AttachDao extends CommonDao {

    /**
     * 选择附件信息
     * @param queryBean  QueryBean
     * @return  分页列表
     */
    public List<Map> queryAttachInfo(QueryBean queryBean) {
        StringBuffer hql = new StringBuffer();
        // 查询列：附件ID,附件名称,附件路径,图片前缀,附件说明,上传时间,单位代码,上传用户,联接单据ID,登录用户ID
        hql.append("select ");
        hql.append("a.*,u.userName ");
        hql.append("from sys_attach_info a ");
        hql.append("left join sys_user_info u on a.corpCode=u.corpCode and a.userCode=u.userCode ");
        hql.append("where a.corpCode=:corpCode ");
        // Old limits are cleared before corpCode is bound, so filters from an earlier query on the
        // same bean don't leak into this one.
        queryBean.clearLimit();
        queryBean.addLimit("corpCode", queryBean.getCorpCode());
        // 查询时如果指定名称，加入查询条件
        String attachName = (String) queryBean.getParam("attachName");
        if (CheckUtil.isNotEmpty(attachName)) {
            hql.append("and a.attachName like :attachName ");
            queryBean.addLimit("attachName", "%"+ attachName +"%");
        }
        // 查询时如果指定路径，加入查询条件
        String hostUrl = (String) queryBean.getParam("hostUrl");
        if (CheckUtil.isNotEmpty(hostUrl)) {
            hql.append("and a.hostUrl like :hostUrl ");
            queryBean.addLimit("hostUrl", "%"+ hostUrl +"%");
        }
        // 查询时如果指定联接ID，加入查询条件
        Integer linkUUID = CheckUtil.getInteger((String)queryBean.getParam("linkUUID"));
        if (CheckUtil.isNotEmpty(linkUUID)) {
            hql.append("and a.linkUUID =:linkUUID ");
            queryBean.addLimit("linkUUID", linkUUID);
        }
        hql.append("order by a.uploadTime desc");
        queryBean.setQuery(hql.toString());
        return this.query(queryBean);
    }

    /**
     * 添加关联图片信息
     * @param userBean  userBean
     * @param attachName  图片名称
     * @param attachFile   图片路径
     * @param attachType  附件类型
     * @return   AttachInfo  图片对象
     */
    public AttachInfo insertAttach(UserBean userBean, String attachName, String attachFile, String attachType) {
        AttachInfo entity = new AttachInfo();
        entity.setAttachName(attachName);
        entity.setAttachFile(attachFile);
        entity.setAttachType(attachType);
        //设置图片前缀
        entity.setHostUrl(ConfigUtil.getConfigByName("currentHost"));
        //设置单位编码
        entity.setCorpCode(userBean.getCorpCode());
        //设置单位区域
        entity.setUnitCode(userBean.getUnitCode());
        //设置用户编码
        entity.setUserCode(userBean.getUserCode());
        entity.setUploadTime(new Date());
        // The same entity passed to insert is returned to the caller.
        this.insert(entity);
        return entity;

    }

    /**
     * 附件查询
     * @param queryBean QueryBean
     * @return 附件列表
     */
    public List<Map> queryAttach(QueryBean queryBean) {
        StringBuffer hql = new StringBuffer();
        // 查询列：附件ID,附件名称,附件路径,附件说明,上传时间,单位代码,上传用户,联接单据ID,登录用户ID
        hql.append("select ");
        hql.append("a.*,u.userName ");
        hql.append("from sys_attach_info a ");
        hql.append("left join sys_user_info u on a.corpCode=u.corpCode and a.userCode=u.userCode ");
        // "where 1=1" lets every optional condition start with "and". No corpCode condition is
        // added, so this search covers all corps.
        hql.append("where 1=1 ");
        queryBean.clearLimit();
        // 查询时如果指定名称，加入查询条件
        String attachName = (String) queryBean.getParam("attachName");
        if (CheckUtil.isNotEmpty(attachName)) {
            hql.append("and a.attachName like :attachName ");
            queryBean.addLimit("attachName", "%" + attachName + "%");
        }
        // 查询时如果指定路径，加入查询条件
        String hostUrl = (String) queryBean.getParam("hostUrl");
        if (CheckUtil.isNotEmpty(hostUrl)) {
            hql.append("and a.hostUrl like :hostUrl ");
            queryBean.addLimit("hostUrl", "%"+ hostUrl +"%");
        }
        // 查询时如果指定联接ID，加入查询条件
        String linkUUID = String.valueOf(queryBean.getParam("linkUUID"));
        if (CheckUtil.isNotEmpty(linkUUID) && !linkUUID.equals("null")) {
            hql.append("and a.linkUUID =:linkUUID ");
            queryBean.addLimit("linkUUID", Integer.parseInt(linkUUID));
        }
        // 查询时如果指定时间，加入查询条件
        Date startTime= (Date)queryBean.getParam("startTime");
        if (startTime != null) {
            // The comparison is strictly greater, so an upload stamped exactly at startTime is
            // excluded.
            hql.append("and a.uploadTime >:startTime ");
            queryBean.addLimit("startTime", startTime);
        }
        // 查询时如果指定共享标志，加入查询条件
        String isShare = String.valueOf(queryBean.getParam("isShare"));
        // isShare uses the same "null"-text check as linkUUID and must parse as an integer.
        if (CheckUtil.isNotEmpty(isShare) && !isShare.equals("null")) {
            hql.append("and a.isShare =:isShare ");
            queryBean.addLimit("isShare", Integer.parseInt(isShare));
        }
        // 按附件类型是否为空过滤：N为非空，Y为空
        String isTypeEmpty = (String) queryBean.getParam("isTypeEmpty");
        // Only "N" (the type is not an empty string) and "Y" (the type equals an empty string) add
        // a condition; any other value leaves the type unfiltered.
        if (CheckUtil.isNotEmpty(isTypeEmpty)) {
           if(isTypeEmpty.equals("N")){
               hql.append("and a.attachType <>'' ");
           }
            if(isTypeEmpty.equals("Y")){
                hql.append("and a.attachType ='' ");
            }
        }
        hql.append("order by a.uploadTime desc");
        queryBean.setQuery(hql.toString());
        return this.query(queryBean);
    }

    /**
     * 将指定关联ID的附件设为共享
     * @param linkUUIDs 逗号分隔的关联ID
     */
    public void updAttachShare(String linkUUIDs) {
        // 只接受数字ID列表，防止SQL注入
        if (linkUUIDs == null || !linkUUIDs.matches("[-0-9,\\s]*")) {
            // A null list, or one that contains any character other than digits, minus, comma or
            // whitespace, causes a silent return with no update.
            return;
        }
        // The checked text is placed inside IN(...) as is; for example, "12, 15" becomes in(12,
        // 15), and every attachment with either link ID gets isShare 1.
        String sql = "update sys_attach_info set isShare=1 where linkUUID in("+ linkUUIDs +")";
        this.execute(sql);
    }

    /**
     * 根据附件关联ID获取附件信息
     * @param corpCode 公司代码
     * @param linkUUID 关联ID
     * @return 附件信息
     */
    public Map<String,Object> getAttachInfo(String corpCode,Integer linkUUID) {
        String sql = "select * from sys_attach_info where corpCode=? and linkUUID=?";
        return this.getMap(sql, corpCode, linkUUID);
    }
}
