/*
 * Manages trade records arranged as a parent/child tree on top of TradeDao. Queries pass straight
 * to the DAO, while the manage, insert and update methods each look up a TradeInfo by trade code,
 * check it, persist it and write a trace entry under "platform_trade_index". Insert and update
 * share checkTradeInfoParamMap, which validates the name, flag, memo and status from the request
 * map and copies them onto the entity before it is saved. The class-level @Transactional makes
 * each public call run inside one transaction.
 */
package com.finance.system.service;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.exception.DeleteHoldException;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.exception.FieldUsedException;
import com.finance.system.dao.TradeDao;
import com.finance.system.entity.TradeInfo;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.TraceUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("tradeService")
@Transactional
public class TradeService {

    @Autowired
    private TradeDao tradeDao;

    /**
     * 查询行业信息
     * @param queryBean 查询条件
     * @return 数据集
     */
    public List<Map> queryTradeInfo(QueryBean queryBean){
        return tradeDao.queryTradeInfo(queryBean);
    }

    /**
     * 获取行业信息
     * @param tradeCode 行业编码
     * @return 数据集
     */
    public Map<String,Object> getTradeInfo(String tradeCode){
        return tradeDao.getTradeInfo(tradeCode);
    }

    /**
     * 管理行业信息
     * @param id 行业编码
     * @param type 管理类型
     */
    public void manageTradeInfo(String id, String type, UserBean userBean){
        // A missing record fails here before the type is examined, so even an unrecognised type
        // needs an existing trade code.
        TradeInfo tradeInfo = tradeDao.getTradeInfoByTradeCode(id);
        if(tradeInfo == null){
            throw new EntityLostException();
        }
        // Type values other than delete, limit and usage fall through and change nothing.
        if("delete".equals(type)){
            // A hold flag of 1 marks a record that can never be deleted.
            if(tradeInfo.getHoldFlag() == 1){
                throw new DeleteHoldException();
            }
            // The trace insert comes before the child check, so it is already issued when a
            // BusinessException is thrown below.
            tradeDao.insertTraceInfo(userBean, "platform_trade_index", TraceUtil.DELETE,
                    "删除行业：" + tradeInfo.getTradeName());
            // Children are the records whose parent code equals this record's trade code; the
            // check only blocks deleting a record that has children.
            List<Map> checkList = tradeDao.queryChildTradeInfo(tradeInfo.getTradeCode());
            if(CheckUtil.isNotEmpty(checkList)){
                throw new BusinessException("已有下级行业，不可删除");
            }
            tradeDao.delete(tradeInfo);
        }else if("limit".equals(type)){
            // Status 0 disables the trade and 1 enables it, matching the trace actions written
            // after each update.
            tradeInfo.setStatusCode(0);
            tradeDao.update(tradeInfo);
            tradeDao.insertTraceInfo(userBean, "platform_trade_index", TraceUtil.LIMIT,
                    "禁用行业：" + tradeInfo.getTradeName());
        }else if("usage".equals(type)){
            tradeInfo.setStatusCode(1);
            tradeDao.update(tradeInfo);
            tradeDao.insertTraceInfo(userBean, "platform_trade_index", TraceUtil.USAGE,
                    "启用行业：" + tradeInfo.getTradeName());
        }
    }

    /**
     * 录入行业信息
     * @param paramMap 参数信息
     * @param userBean 用户会话信息
     */
    public void insertTradeInfo(Map<String,String> paramMap, UserBean userBean){
        String tradeCode = paramMap.get("tradeCode");
        // Trade codes must be unique, so an existing record with this code rejects the insert.
        TradeInfo checkTradeInfo = tradeDao.getTradeInfoByTradeCode(tradeCode);
        if(checkTradeInfo != null){
            throw new FieldUsedException("行业代码");
        }
        TradeInfo tradeInfo = new TradeInfo();
        tradeInfo.setTradeCode(tradeCode);
        // The platform code comes from the current user's corp code, not from the request.
        tradeInfo.setPlatCode(userBean.getCorpCode());
        TradeInfo parentInfo = tradeDao.getTradeInfoByTradeCode(paramMap.get("parentCode"));
        // A missing or unknown parent code makes the new record a root, with parent code "0".
        if(parentInfo == null){
            tradeInfo.setParentCode("0");
        }else {
            tradeInfo.setParentCode(parentInfo.getTradeCode());
        }
        // Validation runs before the insert, so a rejected field leaves nothing written.
        checkTradeInfoParamMap(tradeInfo, paramMap);
        tradeInfo.setHoldFlag(0);
        // The display order is the current row count; with 5 existing trades the new one gets
        // index 5 and sorts last.
        tradeInfo.setShowIndex(tradeDao.count(TradeInfo.class));
        tradeDao.insert(tradeInfo);
        tradeDao.insertTraceInfo(userBean, "platform_trade_index", TraceUtil.CREATE,
                "新增行业：" + tradeInfo.getTradeName());
    }


    /**
     * 修改行业信息
     * @param paramMap 参数MAP
     * @param userBean 用户会话信息
     */
    public void updateTradeInfo(Map<String,String> paramMap, UserBean userBean){
        String tradeCode = paramMap.get("tradeCode");
        TradeInfo tradeInfo = tradeDao.getTradeInfoByTradeCode(tradeCode);
        if(tradeInfo == null){
            throw new EntityLostException();
        }
        // Only the validated fields are overwritten; the trade code, parent, hold flag and display
        // order stay as stored.
        checkTradeInfoParamMap(tradeInfo, paramMap);
        tradeDao.update(tradeInfo);
        tradeDao.insertTraceInfo(userBean, "platform_trade_index", TraceUtil.MODIFY,
                "修改行业：" + tradeInfo.getTradeName());
    }

    /**
     * 校验填入的参数表
     * @param tradeInfo 行业信息
     * @param paramMap 参数MAP
     */
    private void checkTradeInfoParamMap(TradeInfo tradeInfo, Map<String,String> paramMap){
        String tradeName = paramMap.get("tradeName");
        // The name is the only required field and may hold at most 200 characters.
        if(CheckUtil.isEmpty(tradeName)){
            throw new FieldNullException("行业名称");
        }
        if(CheckUtil.isOverLength(tradeName, 200)){
            throw new FieldLengthException("行业名称");
        }
        tradeInfo.setTradeName(tradeName);
        String tradeFlag = paramMap.get("tradeFlag");
        // The flag and memo are optional here; only their lengths, 100 and 500, are checked.
        if(CheckUtil.isOverLength(tradeFlag, 100)){
            throw new FieldLengthException("行业编码");
        }
        tradeInfo.setTradeFlag(tradeFlag);
        String tradeMemo = paramMap.get("tradeMemo");
        if(CheckUtil.isOverLength(tradeMemo, 500)){
            throw new FieldLengthException("备注信息");
        }
        tradeInfo.setTradeMemo(tradeMemo);
        Integer statusCode = CheckUtil.getInteger(paramMap.get("statusCode"));
        // A status that getInteger cannot turn into an Integer defaults to 0, so saving without a
        // status leaves the trade disabled.
        if(statusCode == null){
            statusCode = 0;
        }
        tradeInfo.setStatusCode(statusCode);
    }

}
