/*
 * Manages bank-account transaction details: it queries stored details, pulls details live from the
 * bank-enterprise interface and copies them into the detail table, and handles manual entry,
 * editing, business-type confirmation and deletion of details. On the live path, queryEntityInfo
 * with an AccountInfo fills a BankAccount request. sendAccountMessage then builds and sends the
 * request and hands the reply to QueryDtlparser, and insertToBisAccDtl stores each parsed row that
 * detailIsExist does not already find. A manually entered detail is written as a BisAccDtl plus a
 * linked BisAccDtlMakeup that shares its serial_id, and edit and delete keep the two in step. The
 * manual entry, edit, confirm and delete paths each log a trace entry, and account and detail
 * lookups are limited to the user's corp code.
 */
package com.finance.account.service;

import com.finance.account.dao.AccountBudgetDao;
import com.finance.account.dao.AccountDetailDao;
import com.finance.account.dao.AccountInfoDao;
import com.finance.account.entity.AccountInfo;
import com.finance.account.entity.BankAccount;
import com.finance.account.entity.BisAccDtl;
import com.finance.account.entity.BisAccDtlMakeup;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.common.entity.DetailType;
import com.finance.exception.BusinessException;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldNullException;
import com.finance.system.dao.SystemDao;
import com.finance.system.dao.UnitDao;
import com.finance.system.entity.BusiInfo;
import com.finance.system.entity.CurrencyInfo;
import com.finance.system.entity.UnitInfo;
import com.finance.ticket.dao.TicketDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.TraceUtil;
import com.finance.toolkit.XmlUtil;
import com.interfaces.bis.BusinessManager;
import com.interfaces.bis.Util;
import com.interfaces.bis.handler.UnifyHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every public method runs in a Spring transaction. The exceptions thrown here are not declared,
 * so they are unchecked. Under Spring's default rules they roll back the method's writes, so a bad
 * row in insertEntityInfo also undoes the rows inserted before it.
 */
@Service("accountDetailService")
@Transactional
public class AccountDetailService
{
    /**
     * Used to load the user's account and currency and business-type entities, to insert manually
     * entered details, and to log their trace.
     */
    @Autowired
    private AccountInfoDao accountInfoDao;

    @Autowired
    private AccountDetailDao accountDetailDao;

    /**
     * Used here only to insert the BisAccDtlMakeup row that goes with each manually entered
     * detail.
     */
    @Autowired
    private TicketDao ticketDao;

    /**
     * Used here only to delete the makeup rows of a detail when that detail is deleted.
     */
    @Autowired
    private AccountBudgetDao accountBudgetDao;

    /**
     * Resolves the unit of the queried account, which supplies the unit name for the live bank
     * request.
     */
    @Autowired
    private UnitDao unitDao;

    /**
     * Gives the currency name for the live query filter and the duplicate count used by
     * detailIsExist.
     */
    @Autowired
    private SystemDao systemDao;

    /**
     * 查询账户资金明细信息
     */
    public List<Map> queryEntityInfo(QueryBean queryBean, UserBean userBean)
    {
        // 记录用户操作日志
        String export = (String) queryBean.getParam("export");
        // Any non-empty export parameter only adds a trace entry first, and the query that follows
        // is the same whether or not it is set.
        if (CheckUtil.isNotEmpty(export))
        {
            accountDetailDao.insertTraceInfo(userBean, "account_detail_index", TraceUtil.EXPORT, "操作员：" + userBean.getUserName() + ",导出了银行账户明细");
        }
        return accountDetailDao.queryEntityInfo(queryBean);
    }

    // 通过银企互联接口查询账户资金明细，并转存到明细表
    public List<Map> queryEntityInfo(QueryBean queryBean, UserBean userBean, AccountInfo accountInfo)
    {
        // 记录用户操作日志
        String export = (String) queryBean.getParam("export");
        if (CheckUtil.isNotEmpty(export))
        {
            accountDetailDao.insertTraceInfo(userBean, "account_detail_index", TraceUtil.EXPORT, "操作员：" + userBean.getUserName() + ",导出了银行账户明细");
        }
        // The unit is looked up under the user's corp code, and a null result fails at the
        // unitInfo calls below.
        UnitInfo unitInfo = unitDao.getUnitInfoByUnitCode(userBean.getCorpCode(), accountInfo.getUnitCode());
        // The request starts with the stored account code, and a non-empty accountCode parameter
        // replaces it below. Each optional filter is copied only when it is non-empty, so any
        // filter left out is simply unset on the request.
        BankAccount bankAccount = new BankAccount();
        System.out.println(accountInfo.getAccountCode());
        bankAccount.setAccountCode(accountInfo.getAccountCode());
        //起始日期
        String beginDate = (String) queryBean.getParam("beginDate");
        if (CheckUtil.isNotEmpty(beginDate))
        {
            bankAccount.setBeginDate(beginDate);
        }
        //结束日期
        String endDate = (String) queryBean.getParam("endDate");
        if (CheckUtil.isNotEmpty(endDate))
        {
            bankAccount.setEndDate(endDate);
        }
        // 账号
        String accountCode = (String) queryBean.getParam("accountCode");
        if (CheckUtil.isNotEmpty(accountCode))
        {
            bankAccount.setAccountCode(accountCode);
        }
        //交易对方账号
        String accountCode1 = (String) queryBean.getParam("accountCode1");
        if (CheckUtil.isNotEmpty(accountCode1))
        {
            bankAccount.setAccountCode1(accountCode1);
        }
        //交易对方户名
        String accountName1 = (String) queryBean.getParam("accountName1");
        if (CheckUtil.isNotEmpty(accountName1))
        {
            bankAccount.setAccountName1(accountName1);
        }
        //最小金额
        Double minMoney = CheckUtil.getDouble((String) queryBean.getParam("minMoney"));
        // minMoney and maxMoney arrive as text and are converted by CheckUtil.getDouble. They are
        // copied only when that yields a value.
        if (CheckUtil.isNotEmpty(minMoney))
        {
            bankAccount.setMinMoney(minMoney);
        }
        //最大金额
        Double maxMoney = CheckUtil.getDouble((String) queryBean.getParam("maxMoney"));
        if (CheckUtil.isNotEmpty(maxMoney))
        {
            bankAccount.setMaxMoney(maxMoney);
        }
        //币别
        String cur = (String) queryBean.getParam("currencyUUID");

        // The currency UUID is turned into the chineseName of the first row that
        // systemDao.queryCurrencyName returns. An empty result list throws
        // IndexOutOfBoundsException at get(0).
        if (CheckUtil.isNotEmpty(cur))
        {
            System.out.println(systemDao.queryCurrencyName(cur).toString());
            bankAccount.setCurrencyCode(systemDao.queryCurrencyName(cur).get(0).get("chineseName").toString());
        }
        //报文条数
        Integer count = queryBean.getCount();
        // The paging count must be non-null here, because count.toString() would otherwise throw
        // before the request is sent.
        System.out.println("count===" + count.toString());
        bankAccount.setCount(count);
        //起始页面
        Integer page = queryBean.getPage();
        bankAccount.setPage(page);
        //账号信息
        bankAccount.setCorpCode(unitInfo.getCorpCode());
        bankAccount.setCanalCode(accountInfo.getCanalCode());
        bankAccount.setAccountName(accountInfo.getAccountName());
        bankAccount.setBankName(accountInfo.getDepositName());
        bankAccount.setCorpCode(accountInfo.getCorpCode());
        bankAccount.setUnitName(unitInfo.getUnitName());
        //发送报文
        List<Map> list = sendAccountMessage(bankAccount);
        //转存到定制的表中
        try
        {
            insertToBisAccDtl(list, bankAccount);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return list;
    }

    //转存到定制的表中
    private void insertToBisAccDtl(List<Map> list, BankAccount bankAccount)
    {
        // The copy is skipped for an empty list and for the count-0 marker entry that
        // QueryDtlparser adds when there are no details. String.valueOf turns that marker's
        // Integer 0 into "0" for the comparison.
        if (null == list || list.size() == 0 || "0".equals(String.valueOf(list.get(0).get("count"))))
            return;
        for (Map map : list)
        {
            BisAccDtl entity = new BisAccDtl();
            // Each stored row gets a fresh serial id made of the corp code, an underscore and a
            // new UUID. The same bank row fetched twice therefore gets two different ids, and
            // detailIsExist is what stops the second copy.
            String serial_id = bankAccount.getCorpCode() + "_" + EntityUtil.getUUID();
            String im_cust_no = bankAccount.getCorpCode();
            String bank_acc = bankAccount.getAccountCode();
            String acc_name = bankAccount.getAccountName();
            String bank_name = bankAccount.getBankName();
            String opp_acc_bank = (String) map.get("otherDeposit");
            String opp_acc_no = (String) map.get("otherAccount");
            String opp_acc_name = (String) map.get("otherName");
            // A null or non-numeric amount or balance makes parseDouble throw. That ends the loop
            // and is caught in queryEntityInfo.
            Double amt = Double.parseDouble((String) map.get("tradeMoney"));
            Double bal = Double.parseDouble((String) map.get("remainMoney"));
            // A direction of 收入 becomes cd_sign "0" and any other value becomes "1", the same
            // codes that manual entry uses in tradeSign.
            String cd_sign = "收入".equals((String) map.get("tradeName")) ? "0" : "1";
            // The bank's postscript is stored in three fields at once: uses, abs and postscript.
            String uses = (String) map.get("tradeSummary");
            String abs = (String) map.get("tradeSummary");
            String postscript = (String) map.get("tradeSummary");
            String detailFlag = "1";

            String strDate = (String) map.get("tradeTime");

            // The bank time text is read with no separator between date and time, so a value in
            // the form 2-digit-day then hours, such as dd followed directly by HH:mm:ss, is
            // expected.
            Date trans_time = Util.getDate(strDate, "yyyy-MM-ddHH:mm:ss");
            // detailDate records the day the row was copied, formatted as yyyyMMdd. It is not the
            // trade day, which is kept in trans_time.
            String detailDate = new SimpleDateFormat("yyyyMMdd").format(new Date()).toString();
            Date rec_time = new Date();
            entity.setSerial_id(serial_id);
            entity.setIm_cust_no(im_cust_no);
            entity.setBank_acc(bank_acc);
            entity.setAcc_name(acc_name);
            entity.setBank_name(bank_name);
            entity.setOpp_acc_bank(opp_acc_bank);
            entity.setOpp_acc_no(opp_acc_no);
            entity.setOpp_acc_name(opp_acc_name);
            entity.setAmt(amt);
            entity.setBal(bal);
            entity.setCd_sign(cd_sign);
            entity.setUses(uses);
            entity.setTrans_time(trans_time);
            entity.setRec_time(rec_time);
            entity.setPostscript(postscript);
            entity.setAbs(abs);
            entity.setDetailFlag(detailFlag);
            entity.setDetailDate(detailDate);
            //去重
            if (!detailIsExist(entity))
            {
                accountDetailDao.insert(entity);
            }

        }

    }

    // 按账号、对方账号、金额、余额和交易时间判断明细是否已存在
    private boolean detailIsExist(BisAccDtl entity)
    {
        // A row counts as existing when account, counterparty account, amount, balance and trade
        // time all match. The serial id and the copy date are not compared.
        String hql = "select count(*) from bis_acc_dtl t where t.bank_acc = ?  and t.opp_acc_no = ? and t.amt = ? and t.bal = ?  and t.trans_time = ?";
        int lt = systemDao.count(hql, entity.getBank_acc(), entity.getOpp_acc_no(), entity.getAmt(), entity.getBal(), entity.getTrans_time());
        if (lt > 0)
            return true;
        return false;
    }

    /**
     * 根据id单个取账户明细
     */
    public Map<String, Object> queryBisAccDtl(QueryBean queryBean)
    {
        // The whole queryBean goes to the DAO, which does its own lookup, so the id read here is
        // not used further.
        String serial_id = (String) queryBean.getParam("id");
        return accountDetailDao.getEntityInfo(queryBean);
    }

    public List<Map> queryDetailInfo(QueryBean queryBean)
    {
        return accountDetailDao.queryDetailInfo(queryBean);
    }

    // 查询明细类型列表
    public List<Map> queryDetailTypeList()
    {
        // Each DetailType becomes a map with its type code under "id" and its name under "text". A
        // null or empty result gives an empty list.
        List<DetailType> dataList = accountDetailDao.queryEntity(DetailType.class, false, true);
        List<Map> mapList = new ArrayList<>();
        if (CheckUtil.isNotEmpty(dataList))
        {
            for (DetailType detailType : dataList)
            {
                Map<String, Object> dataMap = new HashMap<>();
                dataMap.put("id", detailType.getTypeCode());
                dataMap.put("text", detailType.getTypeName());
                mapList.add(dataMap);
            }
        }
        return mapList;
    }

    /**
     * 补录账户资金明细信息
     */
    public void insertEntityInfo(Map<String, String> paramMap, UserBean userBean)
    {
        // 账户信息
        Integer accountUUID = CheckUtil.getInteger(paramMap.get("accountUUID"));
        if (accountUUID == null)
        {
            throw new FieldNullException("本方账号");
        }
        AccountInfo accountInfo = accountInfoDao.getEntityByUUID(userBean.getCorpCode(), accountUUID);
        if (accountInfo == null)
        {
            throw new EntityLostException();
        }

        String canalCode = paramMap.get("canalUUID");

        Integer currencyUUID = CheckUtil.getInteger(paramMap.get("currencyUUID"));
        if (currencyUUID == null)
        {
            throw new FieldNullException("币别");
        }
        CurrencyInfo currencyInfo = accountInfoDao.getEntity(CurrencyInfo.class, currencyUUID);
        if (currencyInfo == null)
        {
            throw new EntityLostException();
        }

        // Rows arrive as indexed keys such as id_0 and tradeTime_0, then id_1, and so on. The loop
        // stops at the first index whose id is empty. For example, with id_0, id_1 and id_3
        // present, only rows 0 and 1 are stored.
        for (int i = 0; ; i++)
        {
            String checkCode = paramMap.get("id_" + i);
            if (CheckUtil.isEmpty(checkCode)) break;

            // 交易时间
            Date tradeTime = CheckUtil.getDateTime(paramMap.get("tradeTime_" + i));
            if (tradeTime == null)
            {
                throw new FieldNullException("账户明细交易时间");
            }

            //对方账号
            String otherAccount = paramMap.get("otherAccount_" + i);
            if (CheckUtil.isEmpty(otherAccount))
            {
                throw new FieldNullException("账户明细对方账号");
            }

            //对方户名
            String otherName = paramMap.get("otherName_" + i);
            if (CheckUtil.isEmpty(otherName))
            {
                throw new FieldNullException("账户明细对方户名");
            }

            //对方开户行
            String otherDeposit = paramMap.get("otherDeposit_" + i);

            // 收支标志
            String tradeSign = paramMap.get("tradeSign_" + i);
            if (CheckUtil.isEmpty(tradeSign))
            {
                throw new FieldNullException("账户明细收支标志");
            }

            // 支出金额
            Double tradeMoney = CheckUtil.getDouble(paramMap.get("tradeMoney_" + i));
            if (tradeMoney == null)
            {
                throw new FieldNullException("支出金额");
            }
            // 收入金额
            Double inComeMoney = CheckUtil.getDouble(paramMap.get("inComeMoney_" + i));
            if (inComeMoney == null)
            {
                throw new FieldNullException("收入金额");
            }

            // 余额
            Double remainMoney = CheckUtil.getDouble(paramMap.get("remainMoney_" + i));
            if (remainMoney == null)
            {
                throw new FieldNullException("账户明细交易后余额");
            }

            // 摘要
            String tradeSummary = paramMap.get("tradeSummary_" + i);
            if (CheckUtil.isEmpty(tradeSummary))
            {
                throw new FieldNullException("账户明细摘要");
            }

            // 业务类型信息
            BusiInfo busiInfo = null;

            // The business type is optional. A missing or unknown UUID leaves busiInfo null, and
            // the detail is stored without confirmation fields.
            Integer busiUUID = CheckUtil.getInteger(paramMap.get("busiUUID_" + i));
            if (busiUUID != null)
            {
                busiInfo = accountInfoDao.getEntity(BusiInfo.class, busiUUID);
            }

            // 当前交易明细
            BisAccDtl entity = new BisAccDtl();

            entity.setIm_cust_no(userBean.getCorpCode());
            entity.setBank_acc(accountInfo.getAccountCode());
            entity.setAcc_name(accountInfo.getAccountName());
            entity.setBank_name(accountInfo.getDepositName());
            entity.setOpp_acc_no(otherAccount);
            entity.setOpp_acc_name(otherName);
            entity.setOpp_acc_bank(otherDeposit);
            entity.setCd_sign(tradeSign);
            // Sign "0" stores the income amount and sign "1" stores the payment amount. Any other
            // sign is still saved as cd_sign, but amt is left unset.
            if (tradeSign.equals("0"))
                entity.setAmt(inComeMoney);
            else if (tradeSign.equals("1"))
            {
                entity.setAmt(tradeMoney);
            }
            entity.setBal(remainMoney);
            entity.setCur(currencyInfo.getDepositCode());
            entity.setAbs(tradeSummary);
            entity.setTrans_time(tradeTime);
            entity.setRec_time(new Date());

            // 业务类型信息
            if (busiInfo != null)
            {
                entity.setVoucher_type(busiInfo.getBusiName());
                entity.setBusiCode(busiInfo.getBusiCode());
                entity.setUserCode(userBean.getUserCode());
                entity.setConfirmTime(new Date());
            }
            // PK
            String serialid = CheckUtil.md5(entity.getBank_acc() + entity.getCd_sign() +
                    paramMap.get("tradeMoney_" + i) + paramMap.get("tradeTime_" + i) + entity.getOpp_acc_no());
            entity.setSerial_id(serialid);

            // The detail and its makeup row are inserted one after the other with the same serial
            // id, and a trace entry is written for every row.
            accountInfoDao.insert(entity);
            // 创建BisAccDtlMakeup实例
            BisAccDtlMakeup accDtlMakeup = new BisAccDtlMakeup();
            createAccDtlMakeup(accDtlMakeup, entity);
            ticketDao.insert(accDtlMakeup);
            // 记录日志
            String info = "用户：" + userBean.getUserName() + "，对帐号：" + accountInfo.getAccountCode() + "，进行了明细补录！";
            accountInfoDao.insertTraceInfo(userBean, "account_history_index", TraceUtil.CREATE, info);
        }
    }

    // 创建BisAccDtlMakeup实例
    private void createAccDtlMakeup(BisAccDtlMakeup accDtlMakeup, BisAccDtl entity)
    {
        // The makeup row gets its own UUID and links to the detail only through serial_id. It
        // copies the corp code and cd_sign, which updateBisAccDtlInfo later keeps in step.
        accDtlMakeup.setSerial_uuid(CheckUtil.getUUID());
        accDtlMakeup.setSerial_id(entity.getSerial_id());
        accDtlMakeup.setIm_cust_no(entity.getIm_cust_no());
        accDtlMakeup.setCd_sign(entity.getCd_sign());
    }

    /**
     * 确认账户明细业务类型
     */
    public void updateEntityInfo(Map<String, String> paramMap, UserBean userBean)
    {
        // 业务类型
        Integer busiUUID = CheckUtil.getInteger(paramMap.get("busiUUID"));
        if (busiUUID == null)
        {
            throw new FieldNullException("业务类型");
        }
        // The business type is loaded without a corp filter, and a missing one stops the confirm
        // before anything is written.
        BusiInfo busiInfo = accountDetailDao.getEntity(BusiInfo.class, busiUUID);
        if (busiInfo == null)
        {
            throw new EntityLostException();
        }

        String detailCode = paramMap.get("detailCode");
        if (CheckUtil.isEmpty(detailCode))
        {
            throw new BusinessException("至少选择一项账户明细！");
        }

        String corpCode = userBean.getCorpCode();
        String busiCode = busiInfo.getBusiCode();
        String userCode = userBean.getUserCode();
        Date confirmTime = new Date();
        // 账户交易明细PK
        String detailCodeInHql = CheckUtil.getInHql(detailCode);
        // 确认账户明细业务类型
        accountDetailDao.confirmAccountDetail(corpCode, busiCode, userCode, confirmTime, detailCodeInHql);
        // 记录日志
        String info = "用户：" + userBean.getUserName() + "，对银行帐户明细业务类型进行了确认！";
        accountDetailDao.insertTraceInfo(userBean, "account_confirm_index", TraceUtil.MODIFY, info);
    }

    /**
     * 更新账户明细信息
     */
    public void updateBisAccDtlInfo(Map<String, String> paramMap, UserBean userBean)
    {
        // The detail key comes from detailCode. It is validated only when the entity is loaded,
        // after all form fields have passed their checks.
        String serialid = paramMap.get("detailCode");
        // 账户信息
        Integer accountUUID = CheckUtil.getInteger(paramMap.get("accountUUID"));
        if (accountUUID == null)
        {
            throw new FieldNullException("本方账号");
        }
        AccountInfo accountInfo = accountInfoDao.getEntityByUUID(userBean.getCorpCode(), accountUUID);
        if (accountInfo == null)
        {
            throw new EntityLostException();
        }

        Integer currencyUUID = CheckUtil.getInteger(paramMap.get("currencyUUID"));
        if (currencyUUID == null)
        {
            throw new FieldNullException("币别");
        }
        CurrencyInfo currencyInfo = accountInfoDao.getEntity(CurrencyInfo.class, currencyUUID);
        if (currencyInfo == null)
        {
            throw new EntityLostException();
        }

        // 交易时间
        Date tradeTime = CheckUtil.getDateTime(paramMap.get("tradeTime"));
        if (tradeTime == null)
        {
            throw new FieldNullException("账户明细交易时间");
        }

        //对方账号
        String otherAccount = paramMap.get("otherAccount");
        if (CheckUtil.isEmpty(otherAccount))
        {
            throw new FieldNullException("账户明细对方账号");
        }

        //对方户名
        String otherName = paramMap.get("otherName");
        if (CheckUtil.isEmpty(otherName))
        {
            throw new FieldNullException("账户明细对方户名");
        }

        //对方开户行
        String otherDeposit = paramMap.get("otherDeposit");

        // 收支标志
        String tradeSign = paramMap.get("tradeSign");
        if (CheckUtil.isEmpty(tradeSign))
        {
            throw new FieldNullException("账户明细收支标志");
        }

        // 交易金额
        Double tradeMoney = CheckUtil.getDouble(paramMap.get("tradeMoney"));
        if (tradeMoney == null)
        {
            throw new FieldNullException("账户明细交易金额");
        }

        // 余额
        Double remainMoney = CheckUtil.getDouble(paramMap.get("remainMoney"));
        if (remainMoney == null)
        {
            throw new FieldNullException("账户明细交易后余额");
        }

        // 摘要
        String tradeSummary = paramMap.get("tradeSummary");
        if (CheckUtil.isEmpty(tradeSummary))
        {
            throw new FieldNullException("账户明细摘要");
        }

        // 业务类型信息
        BusiInfo busiInfo = null;

        Integer busiUUID = CheckUtil.getInteger(paramMap.get("busiUUID"));
        if (busiUUID != null)
        {
            busiInfo = accountInfoDao.getEntity(BusiInfo.class, busiUUID);
        }

        // 更新账户交易明细
        BisAccDtl entity = accountDetailDao.getEntity(BisAccDtl.class, serialid);
        if (entity == null || !userBean.getCorpCode().equals(entity.getIm_cust_no()))
        {
            throw new EntityLostException();
        }
        entity.setIm_cust_no(userBean.getCorpCode());
        entity.setBank_acc(accountInfo.getAccountCode());
        entity.setAcc_name(accountInfo.getAccountName());
        entity.setBank_name(accountInfo.getDepositName());
        entity.setOpp_acc_no(otherAccount);
        entity.setOpp_acc_name(otherName);
        entity.setOpp_acc_bank(otherDeposit);
        entity.setCd_sign(tradeSign);
        // Unlike manual entry, edit takes a single tradeMoney and stores it as the amount whatever
        // the sign.
        entity.setAmt(tradeMoney);
        entity.setBal(remainMoney);
        entity.setCur(currencyInfo.getDepositCode());
        entity.setAbs(tradeSummary);
        entity.setTrans_time(tradeTime);
        entity.setRec_time(new Date());

        // 业务类型信息
        if (busiUUID != null)
        {
            entity.setVoucher_type(busiInfo.getBusiName());
            entity.setBusiCode(busiInfo.getBusiCode());
            entity.setUserCode(userBean.getUserCode());
            entity.setConfirmTime(new Date());
        }

        accountDetailDao.update(entity);

        // 明细补录信息
        List<BisAccDtlMakeup> accDtlMakeupList = accountDetailDao.queryAccDtlMakeup(userBean.getCorpCode(), serialid);
        for (BisAccDtlMakeup accDtlMakeup : accDtlMakeupList)
        {
            accDtlMakeup.setCd_sign(tradeSign);
            accountDetailDao.update(accDtlMakeup);
        }

        // 记录日志
        String info = "用户：" + userBean.getUserName() + ",对账号" + accountInfo.getAccountCode() + ",银行明细补录信息进行了修改！";
        accountDetailDao.insertTraceInfo(userBean, "account_history_index", TraceUtil.MODIFY, info);

    }

    /***
     * 删除明细
     */
    public void deleteEntityInfo(Map<String, String> paramMap, UserBean userBean)
    {
        // 账户明细PK
        String serialid = paramMap.get("detailCode");
        // 账户交易明细
        BisAccDtl entity = accountDetailDao.getEntity(BisAccDtl.class, serialid);
        // The same corp ownership check as in editing guards the delete.
        if (entity == null || !userBean.getCorpCode().equals(entity.getIm_cust_no()))
        {
            throw new EntityLostException();
        }

        // 删除账户交易明细
        accountDetailDao.delete(entity);
        // 删除明细补录信息
        accountBudgetDao.deleteAccDtlMakeup(serialid);
        // 记录日志
        String info = "用户：" + userBean.getUserName() + ",对账号" + entity.getBank_acc() + ",银行明细补录信息进行了删除！";
        accountDetailDao.insertTraceInfo(userBean, "account_history_index", TraceUtil.DELETE, info);
    }


    //使用银企互联接口发送报文
    private List<Map> sendAccountMessage(BankAccount bankAccount)
    {
        List<Map> list = new ArrayList<>();
        try
        {
            // 拼装请求报文
            String tradeInfo = UnifyHandler.execute(bankAccount, "QueryCurDtl");
            // 发送报文
            String result = BusinessManager.execute(tradeInfo);
            System.out.println("返回报文：" + result);
            // 解析响应报文
            list = QueryDtlparser(result);
            return list;
        } catch (Exception e)
        {
            // Any failure in building, sending or parsing returns an empty list. The list is
            // assigned only after parsing succeeds, so no partial result leaks from here.
            e.printStackTrace();
            return list;
        }
    }

    //返回报文第一层解析
    private List<Map> QueryDtlparser(String result)
    {
        //返回页面信息
        List<Map> list = new ArrayList<Map>();
        try
        {
            // 第一层：分解基础部分
            // 银行响应码（未使用）
            XmlUtil.splitValue(result, "<bankRetCode>", "</bankRetCode>");
            // 响应码
            String retCode = XmlUtil.splitValue(result, "<retCode>", "</retCode>");
            // 单位
            String unitName = XmlUtil.splitValue(result, "<unitName>", "</unitName>");
            // 账号
            String accno = XmlUtil.splitValue(result, "<accNo>", "</accNo>");
            // 户名
            String accName = XmlUtil.splitValue(result, "<accName>", "</accName>");
            // 开户行名称
            String openBranchName = XmlUtil.splitValue(result, "<openBranchName>", "</openBranchName>");

            // 响应码验证
            if (retCode.equals("0"))
            {
                //响应数据
                String detailMessage = XmlUtil.splitValue(result, "<loopData>", "</loopData>");
                //处理明细
                List<Map<String, String>> detailList = XmlUtil.getDetailList(detailMessage);

                // A reply with no loop data yields the count-0 marker that insertToBisAccDtl
                // checks, instead of an empty list.
                if (detailList == null || !(detailList.size() > 0))
                {
                    // 无账户资金明细
                    HashMap map = new HashMap();
                    map.put("count", 0);
                    list.add(map);
                    return list;
                }
                // 账户资金明细
                for (Map<String, String> detailMap : detailList)
                {
                    HashMap map = new HashMap();
                    // Each detail's currency code is turned into a name by getCur. A null code
                    // throws from the switch, and the catch below then returns only the entries
                    // added so far.
                    String cur = getCur(detailMap.get("cur"));
                    map.put("unitName", unitName);
                    map.put("accountCode", accno);
                    map.put("accountName", accName);
                    map.put("bankName", openBranchName);
                    map.put("otherAccount", detailMap.get("payeeAccNo"));               //交易对方账号
                    map.put("otherName", detailMap.get("payeeAccName"));                //交易对方户名
                    map.put("otherDeposit", detailMap.get("payeeOpenBranchName"));      //交易对方开户行
                    // The bank's credit or debit text is passed through as tradeName, which
                    // insertToBisAccDtl compares with 收入 to set cd_sign.
                    map.put("tradeName", detailMap.get("cdsign"));
                    map.put("tradeMoney", detailMap.get("amt"));
                    map.put("remainMoney", detailMap.get("balance"));
                    map.put("currencyName", cur);
                    map.put("tradeSummary", detailMap.get("postScript"));               //交易附言
                    map.put("busiName", detailMap.get(""));                             //业务类型
                    map.put("count", detailMap.get("count"));                           //交易条数
                    map.put("tradeTime", detailMap.get("transTime"));                   //交易时间
                    list.add(map);
                }
                return list;
            }
            HashMap map = new HashMap();
            map.put("count", 0);
            list.add(map);
            return list;
        } catch (Exception e)
        {
            e.printStackTrace();
            return list;
        }
    }

    /**
     * 币种转换
     */
    public String getCur(String cur)//币种
    {
        // A null argument throws NullPointerException from the string switch. Codes not listed map
        // to an empty name.
        switch (cur)
        {
            case "01":
                return "人民币";
            case "13":
                return "港币";
            case "14":
                return "美元";
            case "12":
                return "英镑";
            case "15":
                return "瑞士法郎";
            case "18":
                return "新加坡元";
            case "27":
                return "日元";
            case "28":
                return "加元";
            case "29":
                return "澳元";
            case "38":
                return "欧元";
            case "43":
                return "韩元";
            default:
                return "";
        }
    }
}
