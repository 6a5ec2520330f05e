/*
 * Manages a company's currency records through CurrencyDao: it lists and fetches them, deletes,
 * disables or enables one, edits one, and adds a batch. Every write path also writes a trace entry
 * through the same DAO. Editing and batch insert end by checking which records carry the standard
 * flag, and in the cases handled they adjust flags so that one standard currency remains. The
 * class-level @Transactional annotation runs each public method in a Spring transaction, so the
 * record writes and the flag fixes in one call share that transaction.
 */
package com.finance.system.service;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.common.entity.CurrencyDeposit;
import com.finance.exception.BusinessException;
import com.finance.exception.DeleteHoldException;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.system.dao.CurrencyDao;
import com.finance.system.entity.CurrencyInfo;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.TraceUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 系统设置-参数设置-币别设置Service类
 *
 */
@Service("currencyService")
@Transactional
public class CurrencyService {

    @Autowired
    private CurrencyDao currencyDao;

    /**
     * 查询币别资料
     *
     * @param queryBean
     * @return
     */
    public List<Map> queryEntityInfo(QueryBean queryBean) {
        return currencyDao.queryEntityInfo(queryBean);
    }

    /**
     * 获取币别资料
     *
     * @param queryBean
     * @return
     */
    public Map<String, Object> getEntityInfo(QueryBean queryBean) {
        return currencyDao.getEntityInfo(queryBean);
    }

    /**
     * 币别资料管理
     *
     * @param currencyUUID 币别ID
     * @param type         管理类型
     * @param userBean     用户信息
     */
    public void manageEntityInfo(Integer currencyUUID, String type, UserBean userBean) {
        // The record is looked up by the caller's company code together with the id, so an id that
        // belongs to another company is treated as missing.
        CurrencyInfo currencyInfo = currencyDao.getEntityByUUID(userBean.getCorpCode(), currencyUUID);
        if (currencyInfo == null) {
            throw new EntityLostException();
        } else if (type.equals("delete")) {
            // A record whose hold flag is 1 is protected from deletion, and so is the standard
            // currency below.
            if (currencyInfo.getHoldFlag() == 1) {
                throw new DeleteHoldException();
            }
            //本位币不允许删除
            if (currencyInfo.getStandardFlag() == 1) {
                throw new BusinessException("本位币禁止删除!");
            }
            // Deletion runs only after both checks pass; the trace text puts the currency code in
            // parentheses before the Chinese name.
            currencyDao.delete(currencyInfo);
            currencyDao.insertTraceInfo(userBean, "system_currency_index", TraceUtil.DELETE,
                    "删除币别：(" + currencyInfo.getCurrencyCode() + ")" + currencyInfo.getChineseName());
        } else if (type.equals("limit")) {
            // "limit" saves status code 0 and "usage" below saves status code 1; no other field
            // changes.
            currencyInfo.setStatusCode(0);
            currencyDao.update(currencyInfo);
            currencyDao.insertTraceInfo(userBean, "system_currency_index", TraceUtil.LIMIT,
                    "禁用币别：(" + currencyInfo.getCurrencyCode() + ")" + currencyInfo.getChineseName());
        } else if (type.equals("usage")) {
            currencyInfo.setStatusCode(1);
            currencyDao.update(currencyInfo);
            currencyDao.insertTraceInfo(userBean, "system_currency_index", TraceUtil.USAGE,
                    "启用币别：(" + currencyInfo.getCurrencyCode() + ")" + currencyInfo.getChineseName());
        }
    }

    /**
     * 修改币别
     *
     * @param paramMap
     * @param userBean
     */
    public void updateEntityInfo(Map<String, String> paramMap, UserBean userBean) {
        Integer currencyUUID = CheckUtil.getInteger(paramMap.get("currencyUUID"));
        CurrencyInfo currencyInfo = currencyDao.getEntityByUUID(userBean.getCorpCode(), currencyUUID);
        if (currencyInfo == null) {
            throw new EntityLostException();
        }

        String englishName = paramMap.get("englishName");
        // Both names are required and capped at 200 by CheckUtil.isOverLength. Each is set on the
        // loaded object only after it passes, but nothing is saved until the update call further
        // down.
        if (CheckUtil.isEmpty(englishName)) {
            throw new FieldNullException("英文名称");
        } else if (CheckUtil.isOverLength(englishName, 200)) {
            throw new FieldLengthException("英文名称");
        }
        currencyInfo.setEnglishName(englishName);
        String chineseName = paramMap.get("chineseName");
        if (CheckUtil.isEmpty(chineseName)) {
            throw new FieldNullException("中文名称");
        } else if (CheckUtil.isOverLength(chineseName, 200)) {
            throw new FieldLengthException("中文名称");
        }
        currencyInfo.setChineseName(chineseName);
        // The deposit code is refreshed from the lookup by currency code; when no deposit row
        // exists, the record keeps its current deposit code.
        CurrencyDeposit currencyDeposit = currencyDao.getCurrencyDepositByCode(currencyInfo.getCurrencyCode());
        if (currencyDeposit != null) {
            currencyInfo.setDepositCode(currencyDeposit.getDepositCode());
        }
        // A standardFlag that parses to null is stored as 0, which clears the standard mark on
        // this record.
        Integer standardFlag = CheckUtil.getInteger(paramMap.get("standardFlag"));
        if (standardFlag == null) {
            currencyInfo.setStandardFlag(0);
        } else {
            currencyInfo.setStandardFlag(standardFlag);
        }
        String currencyMemo = paramMap.get("currencyMemo");
        // The memo has no emptiness check, only a 500 length cap.
        if (CheckUtil.isOverLength(currencyMemo, 500)) {
            throw new FieldLengthException("备注信息");
        }
        currencyInfo.setCurrencyMemo(currencyMemo);
        // The edited record is saved before the standard-flag check, so the query below already
        // sees its new flag.
        currencyDao.update(currencyInfo);

        // Only zero or several standard records cause changes; exactly one is left as it is.
        List<CurrencyInfo> standardList = currencyDao.queryStandardCurrencyInfo(userBean.getCorpCode());
        if (CheckUtil.isEmpty(standardList)) {
            //没有本位币时：修改的是人民币，则将第一个其他币别设置为本位币(只有一个币别时设置该币别)
            if ("CNY".equals(currencyInfo.getCurrencyCode())) {
                List<CurrencyInfo> allList = currencyDao.queryEntityByCorpCode(userBean.getCorpCode());
                if (CheckUtil.isNotEmpty(allList)) {
                    if (allList.size() == 1) {
                        CurrencyInfo checkCurrencyInfo = allList.get(0);
                        checkCurrencyInfo.setStandardFlag(1);
                        currencyDao.update(checkCurrencyInfo);
                    } else {
                        for (CurrencyInfo checkCurrencyInfo : allList) {
                            if (checkCurrencyInfo.getCurrencyCode().equals(currencyInfo.getCurrencyCode())) {
                                continue;
                            }
                            checkCurrencyInfo.setStandardFlag(1);
                            currencyDao.update(checkCurrencyInfo);
                            break;
                        }
                    }
                }
            } else {
                //修改的不是人民币，则将人民币设置为本位币(如果人民币存在)
                CurrencyInfo chineseCurrencyInfo = currencyDao.getEntityByCode(userBean.getCorpCode(), "CNY");
                if (chineseCurrencyInfo != null) {
                    chineseCurrencyInfo.setStandardFlag(1);
                    currencyDao.update(chineseCurrencyInfo);
                }
            }
        } else if (standardList.size() > 1) {
            // When several records are standard and the edited one is among them, every other
            // standard record is cleared, so the edited one stays the only standard.
            if (currencyInfo.getStandardFlag() == 1) {
                for (CurrencyInfo checkCurrencyInfo : standardList) {
                    if (!checkCurrencyInfo.getCurrencyCode().equals(currencyInfo.getCurrencyCode())) {
                        checkCurrencyInfo.setStandardFlag(0);
                        currencyDao.update(checkCurrencyInfo);
                    }
                }
            } else {
                CurrencyInfo checkCurrencyInfo = standardList.get(0);
                checkCurrencyInfo.setStandardFlag(1);
                currencyDao.update(checkCurrencyInfo);
            }
        }
        currencyDao.insertTraceInfo(userBean, "system_currency_index", TraceUtil.MODIFY,
                "修改币别：(" + currencyInfo.getCurrencyCode() + ")" + currencyInfo.getChineseName());
    }

    /**
     * 新增币别
     *
     * @param paramMap
     * @param userBean
     */
    public void insertEntityInfo(Map<String, String> paramMap, UserBean userBean) {
        CurrencyInfo specialCurrencyInfo = null;
        // Rows are read by index from flat keys currencyCode{i}, chineseName{i}, englishName{i}
        // and standardFlag{i}, with the row count taken as the map size divided by 4. For example,
        // 8 entries give rows 0 and 1, and each extra key changes that count.
        for (int i = 0; i < paramMap.size() / 4; i++) {
            CurrencyInfo currencyInfo = new CurrencyInfo();
            currencyInfo.setCorpCode(userBean.getCorpCode());
            String currencyCode = paramMap.get("currencyCode" + i);
            String chineseName = paramMap.get("chineseName" + i);
            String englishName = paramMap.get("englishName" + i);
            // Checks run in order: the code is required and at most 100 long, the English name is
            // optional and at most 200, and the Chinese name is required and at most 200. The
            // first failure throws, after earlier rows have already been inserted in this call.
            if (CheckUtil.isEmpty(currencyCode)) {
                throw new FieldNullException("币别代码");
            } else if (CheckUtil.isOverLength(currencyCode, 100)) {
                throw new FieldLengthException("币别代码");
            } else if (CheckUtil.isOverLength(englishName, 200)) {
                throw new FieldLengthException("英文名称");
            } else if (CheckUtil.isEmpty(chineseName)) {
                throw new FieldNullException("中文名称");
            } else if (CheckUtil.isOverLength(chineseName, 200)) {
                throw new FieldLengthException("中文名称");
            }

            // A code that already exists for the company is skipped without error and gets no
            // trace.
            CurrencyInfo checkCurrencyInfo = currencyDao.getEntityByCode(userBean.getCorpCode(), currencyCode);
            if (checkCurrencyInfo == null) {
                currencyInfo.setCurrencyCode(currencyCode);
                currencyInfo.setChineseName(chineseName);
                currencyInfo.setEnglishName(englishName);
                CurrencyDeposit currencyDeposit = currencyDao.getCurrencyDepositByCode(currencyCode);
                if (currencyDeposit != null) {
                    currencyInfo.setDepositCode(currencyDeposit.getDepositCode());
                }
                // A row flagged 1 becomes the preferred standard; if several rows are flagged, the
                // last one wins.
                Integer standardFlag = CheckUtil.getInteger(paramMap.get("standardFlag" + i));
                currencyInfo.setStandardFlag(standardFlag);
                if (standardFlag == 1) {
                    specialCurrencyInfo = currencyInfo;
                }
                // The display order follows the row index, and new records start unheld with
                // status 1 (enabled).
                currencyInfo.setShowIndex(i);
                currencyInfo.setHoldFlag(0);
                currencyInfo.setStatusCode(1);
                currencyDao.insert(currencyInfo);
                currencyDao.insertTraceInfo(userBean, "system_currency_index", TraceUtil.CREATE,
                        "新增币别：(" + currencyInfo.getCurrencyCode() + ")" + currencyInfo.getChineseName());
            }
        }
        // After the batch, if no record is standard, the first record returned for the company is
        // marked and the method returns.
        List<CurrencyInfo> standardList = currencyDao.queryStandardCurrencyInfo(userBean.getCorpCode());
        if (CheckUtil.isEmpty(standardList)) {
            //默认将查询出来的第一个币别设置为本位币
            List<CurrencyInfo> allList = currencyDao.queryEntityByCorpCode(userBean.getCorpCode());
            if (CheckUtil.isNotEmpty(allList)) {
                CurrencyInfo checkCurrencyInfo = allList.get(0);
                checkCurrencyInfo.setStandardFlag(1);
                currencyDao.update(checkCurrencyInfo);
            }
            return;
        }
        // If several records are standard, all are cleared and then only the preferred new row is
        // marked, or the first standard record if no new row was flagged. The clear runs first so
        // that the chosen record ends with flag 1.
        if (standardList.size() > 1) {
            //将第一个币别设置为本位币或者设置成指定本位币
            CurrencyInfo checkCurrencyInfo = specialCurrencyInfo == null ? standardList.get(0) : specialCurrencyInfo;
            for (CurrencyInfo removeCurrencyInfo : standardList) {
                removeCurrencyInfo.setStandardFlag(0);
                currencyDao.update(removeCurrencyInfo);
            }
            checkCurrencyInfo.setStandardFlag(1);
            currencyDao.update(checkCurrencyInfo);
        }
    }

}
