/*
 * Manages access institutions (CorpInfo rows) that sit under a platform operator, together with
 * their login certificates, per-institution settings, menus, accounts and server certificates.
 * Creating and updating an institution follow one path: checkPlatInfo validates the operator and
 * its institution quota, checkEntityInfoParamMap copies and validates form fields onto the entity
 * and gathers login certificates into a list, and the caller then persists the entity,
 * certificates, users and settings and starts or resumes approval flow "100". Status changes in
 * manageCustomerInfo also queue a SynchronInfo record and keep the PlatformUtil institution cache
 * in step. Most writes end with an operation trace through insertTraceInfo.
 */
package com.finance.platform.service;

import com.finance.business.entity.CustomerAccount;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.common.entity.CertType;
import com.finance.common.entity.PaperType;
import com.finance.common.entity.StatusInfo;
import com.finance.common.entity.SynchronInfo;
import com.finance.exception.BusinessException;
import com.finance.exception.DeleteHoldException;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.exception.FieldUsedException;
import com.finance.platform.dao.PlatformCorpDao;
import com.finance.platform.entity.PlatCorpInfo;
import com.finance.system.dao.AttachDao;
import com.finance.system.dao.CategoryDao;
import com.finance.system.dao.FlowDao;
import com.finance.system.dao.LoginDao;
import com.finance.system.dao.TaskDao;
import com.finance.system.dao.TradeDao;
import com.finance.system.dao.UnitDao;
import com.finance.system.entity.AreaInfo;
import com.finance.system.entity.AttachInfo;
import com.finance.system.entity.BankType;
import com.finance.system.entity.CorpCert;
import com.finance.system.entity.CorpInfo;
import com.finance.system.entity.CurrencyInfo;
import com.finance.system.entity.DepositInfo;
import com.finance.system.entity.ServerCert;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.ConfigUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.FileUtil;
import com.finance.toolkit.FtpUtil;
import com.finance.toolkit.LogUtil;
import com.finance.toolkit.PlatformUtil;
import com.finance.toolkit.TraceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("platformCorpService")
@Transactional
public class PlatformCorpService {

    /**
     * Drives the approval flow for an institution record: start, resume, cancel, void and detail
     * lookup.
     */
    @Autowired
    private TaskDao taskDao;

    /**
     * Main data access for institutions, certificates, users, settings and trace records; almost
     * every method here goes through it.
     */
    @Autowired
    private PlatformCorpDao platformCorpDao;

    /**
     * Used here only to resolve bank channel names in getCustomerInfo.
     */
    @Autowired
    private CategoryDao categoryDao;

    /**
     * Stores uploaded attachments for parseAttach.
     */
    @Autowired
    private AttachDao attachDao;

    /**
     * Used here only to save the soft-deleted institution in the "delete" branch of
     * manageCustomerInfo.
     */
    @Autowired
    private UnitDao unitDao;

    @Autowired
    private TradeDao tradeDao;

    @Autowired
    private LoginDao loginDao;

    /**
     * Used in the "deleteSave" branch to find the flow that belongs to the institution being
     * voided.
     */
    @Autowired
    private FlowDao flowDao;

    /**
     * Returns the StatusInfo rows exactly as the DAO's generic queryEntity gives them, with its
     * two flags passed through.
     */
    public List<StatusInfo> getStatusInfoList() {
        return platformCorpDao.queryEntity(StatusInfo.class, false, true);
    }

    /**
     * Adds collection-bank fields to each listed institution in place and returns the same list.
     * If the institution's "collect_bank_type" setting holds a value, the row gets accBankFlag "1"
     * plus bankType and bankTypeName; otherwise it gets only accBankFlag "0". Each row costs one
     * or two extra DAO queries. A null or empty list is returned untouched.
     */
    public List<Map> loadCustomerInfo(QueryBean queryBean) {
        List<Map> mapList = platformCorpDao.loadCustomerInfo(queryBean);
        if (mapList != null && !mapList.isEmpty()) {
            Iterator<Map> iterator = mapList.iterator();
            while (iterator.hasNext()) {
                Map<String, Object> tempMap = iterator.next();

                String corpCode = (String) tempMap.get("corpCode");

                Map defineValueMap = platformCorpDao.getCorpDefine(corpCode, "collect_bank_type");
                String accBankFlag = "0";
                String bankType = EntityUtil.getStringValue(defineValueMap, "defineValue");
                if (CheckUtil.isNotEmpty(bankType)) {
                    accBankFlag = "1";
                    tempMap.put("bankType", bankType);

                    // The bank type name is looked up per institution, using the code stored in
                    // that institution's setting.
                    Map map = platformCorpDao.getBankTypeName(corpCode, bankType);
                    tempMap.put("bankTypeName", EntityUtil.getStringValue(map, "typeName"));
                }
                tempMap.put("accBankFlag", accBankFlag);
            }
        }
        return mapList;
    }

    public List<Map> queryDetailInfo(QueryBean queryBean) {
        return platformCorpDao.queryDetailInfo(queryBean);
    }

    /**
     * Applies one status action to an institution, chosen by type: "delete", "limit", "usage",
     * "cancel" or "deleteSave". Every path that does not throw ends in createSynchronInfo.
     * "delete", "limit" and "usage" pass syncFlag 3, 4 and 5. "cancel", "deleteSave" and any
     * unrecognised type leave syncFlag at 0 and still queue a sync record. Example: "limit" sets
     * status 0, stamps limitTime, drops the institution from the PlatformUtil cache and queues
     * syncFlag 4.
     */
    public void manageCustomerInfo(String id, String type, UserBean userBean) {
        if (CheckUtil.isEmpty(id)) {
            throw new EntityLostException();
        }
        CorpInfo workerInfo = platformCorpDao.getEntity(CorpInfo.class, id);
        if (workerInfo == null) {
            throw new EntityLostException();
        }
        int syncFlag = 0;
        if ("delete".equals(type)) {
            // holdFlag 1 marks a protected record, which this method refuses to delete.
            if (workerInfo.getHoldFlag().intValue() == 1) {
                throw new DeleteHoldException();
            } else {
                // Deletion is allowed only while the institution has at most one user. For
                // example, a count of 1 passes and a count of 2 throws, so the institution can
                // then only be disabled.
                if (platformCorpDao.queryCorpUserCount(workerInfo.getCorpCode()) > 1) {
                    throw new BusinessException("接入机构已有历史数据，只能禁用，不能直接删除！");
                }
                // This is a soft delete: the row stays and its status becomes -1, so the code and
                // name remain reserved.
                workerInfo.setStatusCode(-1);
                unitDao.update(workerInfo);
                syncFlag = 3;
                platformCorpDao.insertTraceInfo(userBean, "platform_corp_index", TraceUtil.DELETE, "删除接入机构及证书：(" + workerInfo.getCorpCode() + ")" + workerInfo.getCorpName());
            }
        } else if ("limit".equals(type)) {
            workerInfo.setStatusCode(0);
            workerInfo.setLimitTime(new Date());

            platformCorpDao.update(workerInfo);

            // Removing the institution from the PlatformUtil cache mirrors the setCorpInfo calls
            // made when it is enabled, created or updated.
            PlatformUtil.removeCorpInfo(workerInfo.getCorpCode());

            syncFlag = 4;
            platformCorpDao.insertTraceInfo(userBean, "platform_corp_index", TraceUtil.LIMIT, "禁用接入机构：(" + workerInfo.getCorpCode() + ")" + workerInfo.getCorpName());
        } else if ("usage".equals(type)) {
            workerInfo.setStatusCode(1);
            workerInfo.setLimitTime(null);

            // statusCode was just set to 1, so checkPlatInfo also checks the operator's
            // institution count against its orgNum limit, besides its existence, status and
            // expiry.
            Map platInfoMap = checkPlatInfo(workerInfo.getPlatCode(), workerInfo.getStatusCode());
            // 查询该运营商下所有机构服务商户数量总和,该机构添加总数
			Map totalMap = platformCorpDao.querySumOrgUser(workerInfo.getPlatCode());
			Integer total = EntityUtil.getIntegerValue(totalMap, "total");
			// A missing allowance is stored as 0 so that the addition below never unboxes a null
			// Integer.
			if (workerInfo.getOrgUser() == null) {
				workerInfo.setOrgUser(0);
			}
			if (total == null) {
				total = workerInfo.getOrgUser();
			} else {
				total = total + workerInfo.getOrgUser();
			}

			Integer platOrgUser = EntityUtil.getIntegerValue(platInfoMap, "orgUser");
			if (platOrgUser == null) {
				throw new BusinessException("当前运营商尚未设置用户总数");
			}
			if (platOrgUser < total) {
				throw new BusinessException("已超过当前运营商的用户总数！");
			}

			// The entity is saved only after both quota checks pass; if either throws, the
			// transaction discards the status change.
			platformCorpDao.update(workerInfo);

			PlatformUtil.setCorpInfo(workerInfo.getCorpCode(), workerInfo.getCorpName());

			syncFlag = 5;
			platformCorpDao.insertTraceInfo(userBean, "platform_corp_index", TraceUtil.USAGE, "启用接入机构：(" + workerInfo.getCorpCode() + ")" + workerInfo.getCorpName());
        } else if ("cancel".equals(type)) {
            // Cancel is accepted only at billStatus 10, the value that insertCorpInfo and
            // updateCorpInfo set on submission. It cancels the flow and moves the record to 30.
            Integer billStatus = workerInfo.getBillStatus();
            if (billStatus != 10) {
                throw new BusinessException("单据状态错误,只有等待审核的单据没有审核记录时才能撤销");
            } else {
                taskDao.cancelFlow(userBean.getCorpCode(), workerInfo.getCorpCode(), userBean.getUserCode());
            }
            workerInfo.setBillStatus(30);
            platformCorpDao.update(workerInfo);
            platformCorpDao.insertTraceInfo(userBean, "business_payment_index", TraceUtil.CANCEL, "撤销接入机构：机构代码" + workerInfo.getCorpCode(), workerInfo.getCorpCode());
        } else if ("deleteSave".equals(type)) {
            // Voiding (status 40) is accepted from status 20 or 30; 30 is what "cancel" sets. Only
            // the first flow detail's flowCode is voided.
            Integer billStatus = workerInfo.getBillStatus();
            if (billStatus != 20 && billStatus != 30) {
                throw new BusinessException("单据状态错误,只有审核打回和撤销的单据才能作废");
            } else {
                workerInfo.setBillStatus(40);
            }
            platformCorpDao.update(workerInfo);
            List<Map> detailList = flowDao.queryFlowDetail(userBean.getCorpCode(), workerInfo.getCorpCode(), workerInfo.getUnitCode());
            if (detailList != null && detailList.size() != 0) {
                taskDao.VoidFlowEntity(userBean.getCorpCode(), (String) detailList.get(0).get("flowCode"), workerInfo.getCorpCode());
            }
            platformCorpDao.insertTraceInfo(userBean, "business_payment_index", TraceUtil.DISCARD, "作废接入机构：机构代码" + workerInfo.getCorpCode(), workerInfo.getCorpCode());
        }
        // This call also runs for "cancel", "deleteSave" and unknown types, so those produce a
        // sync record with syncFlag 0.
        createSynchronInfo(workerInfo, syncFlag);
    }

    /**
     * Deletes, disables or enables one certificate, identified by institution code plus
     * certificate code. Unlike institution deletion, "delete" removes the certificate row
     * outright, once holdFlag is not 1. An unrecognised type does nothing after the lookup.
     */
    public void manageCorpCert(String corpCode, String certCode, String type, UserBean userBean) {
        if (CheckUtil.isEmpty(corpCode) || CheckUtil.isEmpty(certCode)) {
            throw new EntityLostException();
        }
        CorpCert corpCert = platformCorpDao.getCorpCert(corpCode, certCode);
        if (corpCert == null) {
            throw new EntityLostException();
        }
        if ("delete".equals(type)) {
            if (corpCert.getHoldFlag().intValue() == 1) {
                throw new DeleteHoldException();
            } else {
                platformCorpDao.delete(corpCert);
                platformCorpDao.insertTraceInfo(userBean, "platform_corp_index", TraceUtil.DELETE, "删除接入机构证书：(" + corpCert.getCertCode() + ")"
                        + corpCert.getUserName());
            }
        } else if ("limit".equals(type)) {
            corpCert.setStatusCode(0);
            platformCorpDao.update(corpCert);

            platformCorpDao.insertTraceInfo(userBean, "platform_corp_index", TraceUtil.LIMIT, "禁用接入机构证书：(" + corpCert.getCertCode() + ")" + corpCert.getUserName());
        } else if ("usage".equals(type)) {
            // setCount(0) and the "id" parameter make getPlatBankInfo look up the current user's
            // operator. The operator here comes from userBean, not from the certificate's
            // institution.
            QueryBean queryBean = new QueryBean();
            queryBean.setCount(0);
            queryBean.addParam("id", userBean.getPlatCode());
            Map bankCorp = platformCorpDao.getPlatBankInfo(queryBean);// 运营商信息
            if (bankCorp == null) {
                throw new BusinessException("运营商无效，请确认后重试");
            } else {
                int orgNum = platformCorpDao.getPlatCorpCount(userBean.getPlatCode());
                // orgUser goes through String.valueOf and Integer.valueOf, so it parses whether
                // the map holds an Integer, Long or String. The check rejects at equality: with
                // orgUser 50 and 50 enabled institutions, enabling another throws.
                if (orgNum >= Integer.valueOf(String.valueOf(bankCorp.get("orgUser")))) {
                    throw new BusinessException("已经启用的用户已经达到注册用户数量限制，不能启用此用户！");
                }
            }
            corpCert.setStatusCode(1);
            platformCorpDao.update(corpCert);

            platformCorpDao.insertTraceInfo(userBean, "platform_corp_index", TraceUtil.USAGE, "启用接入机构证书：(" + corpCert.getCertCode() + ")" + corpCert.getUserName());
        }
    }

    /**
     * Creates an institution in approval status 10 together with its login certificates, users,
     * roles, default settings and reference data, then starts approval flow "100". The order
     * matters: corpCode must be fixed before checkEntityInfoParamMap runs, because it writes
     * corpCode into every certificate and into the name uniqueness check. The entity must be
     * inserted before the per-institution init calls that key on corpCode.
     */
    public void insertCorpInfo(Map<String, String> paramMap, UserBean userBean) {
        if (userBean.getUnitCode() == null) {
            throw new BusinessException("当前用户未维护单位，请先维护或重新登录!");
        }
        CorpInfo entity = new CorpInfo();

        List<CorpCert> detailList = new ArrayList<CorpCert>();

        String platCode = paramMap.get("platCode");
        List sqlList = new ArrayList();
        // With no platCode in the form, the creating user's own institution code is used as the
        // operator code.
        if (CheckUtil.isEmpty(platCode)) {
            platCode = userBean.getCorpCode();
        }
        // Passing the requested status means the operator's institution quota is checked only when
        // the new institution is to start enabled (status 1).
        Map platInfoMap = checkPlatInfo(platCode, CheckUtil.getInteger(paramMap.get("statusCode")));
        entity.setPlatCode(platCode);

        String corpNum = paramMap.get("corpNum");
        if (CheckUtil.isEmpty(corpNum)) {
            throw new FieldNullException("机构编号");
        } else if (CheckUtil.isOverLength(corpNum, 100)) {
            throw new FieldLengthException("机构编号");
        } else if (platformCorpDao.checkCustomerCodeExist(platCode, corpNum)) {
            throw new FieldUsedException("机构编号");
        }
        // Institution codes are normally prefixed with the operator code. For example, platCode
        // "P01" and corpNum "A7" give "P01_A7". Only an operator whose platFlag is 0 uses the bare
        // number "A7", and a missing platFlag counts as 1.
        String corpCode = platCode + "_" + corpNum;

        Integer platFlag = EntityUtil.getIntegerValue(platInfoMap, "platFlag");
        if (CheckUtil.isEmpty(platFlag)) {
            platFlag = 1;
        }
        if (0 == platFlag) {
            corpCode = corpNum;
        }
        entity.setCorpNum(corpNum);
        // The length is checked again after composition, because the operator prefix can push a
        // corpNum that passed the 100-character check over the limit.
        if (CheckUtil.isOverLength(corpCode, 100)) {
            throw new FieldLengthException("机构代码");
        }
        entity.setCorpCode(corpCode);// 机构号加机构编号

        // Fills entity fields and detailList from the form. It also checks this institution's user
        // allowance against the operator's orgUser total read from platInfoMap.
        String info = checkEntityInfoParamMap(entity, detailList, paramMap, EntityUtil.getIntegerValue(platInfoMap, "orgUser"));
        parseAttach(paramMap, userBean, entity);
        // showIndex takes the current number of CorpInfo rows, which places the new institution
        // after the existing ones.
        entity.setShowIndex(platformCorpDao.count(CorpInfo.class));
        entity.setBillStatus(10);

        // The delay must lie in 0 to 60 inclusive, so 60 passes and 61 or -1 throws.
        Integer upgradeDelay = CheckUtil.getInteger(paramMap.get("upgradeDelay"));
        if (upgradeDelay < 0 || upgradeDelay > 60)
            throw new BusinessException("延迟时间范围须在0-60分！");
        entity.setUpgradeDelay(upgradeDelay);

        platformCorpDao.insert(entity);

		PlatformUtil.setCorpInfo(entity.getCorpCode(), entity.getCorpName());

        // The role setup receives platFlag, the same flag that chose the code format above.
        platformCorpDao.insertCorpRoleInfo(corpCode, platFlag);

        // Default password precedence: the user's own default first, then the "default_password"
        // setting, then a fixed literal when both are empty.
        String default_password = userBean.getDefaultPassword();
        if (CheckUtil.isEmpty(default_password)) {
            Map<String, Object> m = platformCorpDao.getDefaultPassword("default_password");
            if (m != null) {
                default_password = (String) m.get("defineValue");
            }
            if (CheckUtil.isEmpty(default_password))
                default_password = "888888";
        }
        // Any failure to insert a certificate is reported as that certificate already being bound.
        // checkEntityInfoParamMap never sets certType on the certificates it builds, so each of
        // them also gets a user-unit row and a user row. The user row gets the default password
        // and the form's enableCert flag.
        for (CorpCert corpCert : detailList) {
            try {
                platformCorpDao.insert(corpCert);
            } catch (Exception e) {
                throw new BusinessException("该" + corpCert.getCertCode() + "证书已被绑定！");
            }

            if (corpCert.getCertType() == null) {
                platformCorpDao.insertCorpUserUnit(corpCert, entity.getCorpName(), "");
                platformCorpDao.insertCorpUserInfo(corpCert, default_password, CheckUtil.getInteger(paramMap.get("enableCert")));
            }
        }

        // Creates the institution's setting rows; updateSysDefineInfo then writes the
        // collection-bank, enable_cert and audit_enable_cert values for the same corpCode.
        platformCorpDao.initCorpDefine(corpCode);
        updateSysDefineInfo(paramMap, corpCode);

        // Several init calls receive sqlList to collect statements. Those statements run together
        // in batchExecute at the end of this method, and only if any were added.
        platformCorpDao.initCorpCurrency(corpCode, sqlList);

        platformCorpDao.initCorpBusi(corpCode, platFlag);

        platformCorpDao.initCorpArea(corpCode, sqlList);

        platformCorpDao.initCorpUnitType(corpCode, 0);

        platformCorpDao.initCorpLeadTest(corpCode, sqlList);

        platformCorpDao.initCorpBankTypeTest(corpCode, sqlList);

		platformCorpDao.insertCorpBudgetSubject(corpCode, sqlList);

		platformCorpDao.insertCorpBudgetCycleType(corpCode, sqlList);

        platformCorpDao.insertPlatformCorpInfo(entity);

        platformCorpDao.insertParameterAndServiceInfo(entity);

        // Starts approval flow "100" under the current user's institution. The new institution's
        // unitCode and corpCode identify the record being approved.
        taskDao.startFlow(userBean.getCorpCode(), "100", entity.getUnitCode(), userBean.getUserCode(), 100, entity.getCorpCode(), 0.0);

        platformCorpDao.insertTraceInfo(userBean, "platform_corp_index", TraceUtil.CREATE, "录入接入机构信息：" + info);
        // The collected batch runs last, after the trace, so every statement gathered by the init
        // calls above is included.
        if (sqlList.size() > 0) {
            platformCorpDao.batchExecute(sqlList);
        }
    }

    /**
     * Writes three institution settings from the form. "collect_bank_type" gets the bankTypeUUID
     * value when accBankFlag is "1", otherwise null. "enable_cert" and "audit_enable_cert" get
     * their flags, with "0" when missing. The defineMemo built for the bank choice is passed for
     * all three settings.
     */
    private void updateSysDefineInfo(Map<String, String> paramMap, String corpCode) {
        // 归集主账户是否锁定银行类别
        String accBankFlag = paramMap.get("accBankFlag");
        if (CheckUtil.isEmpty(accBankFlag)) {
            accBankFlag = "0";
        }
        String bankType = null;
        String bankTypeName = null;
        String defineMemo = null;
        if ("1".equals(accBankFlag)) {
            bankType = paramMap.get("bankTypeUUID");
            bankTypeName = paramMap.get("bankTypeName");
            defineMemo = "系统归集主账户只能选择该银行类别：" + bankTypeName;
        } else {
            defineMemo = "系统归集主账户未锁定银行类别";
        }
        platformCorpDao.updateCorpDefine(corpCode, bankType, defineMemo, "collect_bank_type");

        String enableCert = paramMap.get("enableCert");
        if (CheckUtil.isEmpty(enableCert)) {
            enableCert = "0";
        }
        platformCorpDao.updateCorpDefine(corpCode, enableCert, defineMemo, "enable_cert");
        String auditCert = paramMap.get("auditCert");
        if (CheckUtil.isEmpty(auditCert)) {
            auditCert = "0";
        }
        platformCorpDao.updateCorpDefine(corpCode, auditCert, defineMemo, "audit_enable_cert");
    }

    /**
     * Validates an operator and returns its info map, which callers read for platFlag and orgUser.
     * It throws if the operator is missing, has statusCode 0 or has an endTime earlier than now; a
     * null endTime never expires. Only when statusCode is 1 does it also require the operator's
     * institution count to stay below orgNum. For example, with orgNum 10 and 10 existing
     * institutions, the request throws.
     */
    private Map checkPlatInfo(String platCode, Integer statusCode) {
        Map platInfoMap = platformCorpDao.queryPlatInfo(platCode);// 运营商信息
        if (platInfoMap == null) {
            throw new BusinessException("运营商无效，请确认后重试");
        }

        int platCorpStatusCode = EntityUtil.getIntegerValue(platInfoMap, "statusCode");
        if (0 == platCorpStatusCode) {
            throw new BusinessException("该运营商已被禁用");
        }

        Date currentDate = new Date();
        long currentTime = currentDate.getTime();
        Date endTime = EntityUtil.getDateValue(platInfoMap, "endTime");
        if (endTime != null && currentTime > endTime.getTime()) {
            throw new BusinessException("该运营商已过期");
        }

        if (statusCode != null) {
            if (1 == statusCode) {
                int orgNum = platformCorpDao.getPlatCorpCount(platCode);
                if (orgNum >= EntityUtil.getIntegerValue(platInfoMap, "orgNum")) {
                    throw new BusinessException("已超过当前运营商允许机构数！");
                }
            }
        }
        return platInfoMap;
    }

    /**
     * When both attachName and attachFile are given, an attachment is stored and linked. When both
     * are empty, the link is cleared. When only one is given, linkUUID is left as it was, so an
     * update keeps the existing link.
     */
    private void parseAttach(Map<String, String> paramMap, UserBean userBean, CorpInfo entity) {
        String attachName = paramMap.get("attachName");
        String attachFile = paramMap.get("attachFile");
        if (CheckUtil.isNotEmpty(attachName) && CheckUtil.isNotEmpty(attachFile)) {
            AttachInfo attach = attachDao.insertAttach(userBean, attachName, attachFile, "corpInfo");
            entity.setLinkUUID(attach.getLinkUUID());
        }
        if (CheckUtil.isEmpty(attachName) && CheckUtil.isEmpty(attachFile)) {
            entity.setLinkUUID(null);
        }
    }

    /**
     * Queues one sync record for the institution, using its corpCode as both corpCode and
     * linkUUID, with syncType 1 and sendFlag 0. The syncFlag values used in this class are 2 for
     * update and certificate binding, 3 for delete, 4 for disable, 5 for enable, and 0 for the
     * other manageCustomerInfo actions.
     */
    private void createSynchronInfo(CorpInfo corpInfo, int syncFlag) {
        SynchronInfo synchronInfo = new SynchronInfo();
        synchronInfo.setSerialID(CheckUtil.getUUID());
        synchronInfo.setCorpCode(corpInfo.getCorpCode());
        synchronInfo.setLinkUUID(corpInfo.getCorpCode());
        synchronInfo.setSyncType(1);
        synchronInfo.setSyncFlag(syncFlag);
        synchronInfo.setSendFlag(0);
        platformCorpDao.insert(synchronInfo);
    }

    /**
     * Re-validates and rewrites an existing institution, resets it to approval status 10 and
     * replaces its certificates and users with the ones in the form. The ordering is needed:
     * checkEntityInfoParamMap fills detailList before the old certificates and users are deleted,
     * and the new ones are inserted after those deletes. Approval flow "100" is then resumed if a
     * started flow exists, or started fresh otherwise.
     */
    public void updateCorpInfo(Map<String, String> paramMap, UserBean userBean) {
        String corpCode = paramMap.get("corpCode");
        if (corpCode == null) {
            throw new EntityLostException();
        }
        CorpInfo entity = platformCorpDao.getEntity(CorpInfo.class, corpCode);
        if (entity == null) {
            throw new EntityLostException();
        }

        List<CorpCert> detailList = new ArrayList<CorpCert>();

        // Quota checks depend on the status requested in the form, the same way as in
        // insertCorpInfo.
        Map platInfoMap = checkPlatInfo(entity.getPlatCode(), CheckUtil.getInteger(paramMap.get("statusCode")));
        String info = checkEntityInfoParamMap(entity, detailList, paramMap, EntityUtil.getIntegerValue(platInfoMap, "orgUser"));
        parseAttach(paramMap, userBean, entity);
        entity.setBillStatus(10);

        Integer upgradeDelay = CheckUtil.getInteger(paramMap.get("upgradeDelay"));
        if (upgradeDelay < 0 || upgradeDelay > 60)
            throw new BusinessException("延迟时间范围须在0-60分！");
        entity.setUpgradeDelay(upgradeDelay);

        platformCorpDao.update(entity);
        // Sync flag 2 marks a modification; the same value is used by bindCertInfo.
        createSynchronInfo(entity, 2);

        updateSysDefineInfo(paramMap, corpCode);

		PlatformUtil.setCorpInfo(entity.getCorpCode(), entity.getCorpName());

        String default_password = userBean.getDefaultPassword();
        if (CheckUtil.isEmpty(default_password)) {
            Map<String, Object> m = platformCorpDao.getDefaultPassword("default_password");
            if (m.isEmpty()) {
                throw new EntityLostException();
            }
            default_password = (String) m.get("defineValue");
            if (CheckUtil.isEmpty(default_password))
                default_password = "888888";
        }

        // oldUser is expected as the comma-joined user code list that getCustomerInfo returns, for
        // example "u1,u2". getInHql turns it into the form used by the user deletions below.
        String oldUser = CheckUtil.getInHql(paramMap.get("oldUser"));

        // Old certificates, users, user units and role links are removed first, so re-submitting
        // the same login codes and certificates does not collide with the previous rows.
        platformCorpDao.deleteCorpCert(corpCode);
        platformCorpDao.deleteSysUser(corpCode, oldUser);
        platformCorpDao.deleteUserUnit(corpCode, oldUser);
        platformCorpDao.deleteSysRoleUser(corpCode, oldUser);

        for (CorpCert corpCert : detailList) {
            try {
                platformCorpDao.insert(corpCert);
            } catch (Exception e) {
                throw new BusinessException("该" + corpCert.getCertCode() + "证书已被绑定！");
            }
            if (corpCert.getCertType() == null) {
                platformCorpDao.insertCorpUserUnit(corpCert, entity.getCorpName(), "modify");
                platformCorpDao.insertCorpUserInfo(corpCert, default_password, CheckUtil.getInteger(paramMap.get("enableCert")));
            }
        }

        platformCorpDao.deleteBankCanal(corpCode);

        platformCorpDao.insertPlatformCorpInfo(entity);

        // Looks up an existing start record of flow "100" for this institution to choose between
        // resuming it and starting a new flow.
        Map<String, Object> oldFlowEntity = taskDao.queryStartFlow(userBean.getCorpCode(), "100", entity.getUnitCode(), entity.getCorpCode());
        if (oldFlowEntity != null) {
            taskDao.resumeFlow(userBean.getCorpCode(), "100", entity.getUnitCode(), userBean.getUserCode(), 100, entity.getCorpCode(), 0.0);
        } else {
            taskDao.startFlow(userBean.getCorpCode(), "100", entity.getUnitCode(), userBean.getUserCode(), 100, entity.getCorpCode(), 0.0);
        }
        platformCorpDao.insertTraceInfo(userBean, "platform_corp_index", TraceUtil.MODIFY, "修改接入机构信息：" + info);
    }

    /**
     * Validates the institution form, copies values onto entity and returns a readable summary for
     * the trace log. It reads login entries from indexed keys user_0, user_1 and so on, and stops
     * at the first missing index. For example, if user_0 and user_2 exist but user_1 does not,
     * only entry 0 is read. Each entry becomes a new CorpCert in detailList; nothing is saved here
     * except the certificate deletion done inside the loop.
     */
    private String checkEntityInfoParamMap(CorpInfo entity, List<CorpCert> detailList, Map<String, String> paramMap, Integer platOrgUser) {
        StringBuffer info = new StringBuffer();
        info.append("接入机机构代码：" + entity.getCorpCode());
        String workerName = paramMap.get("corpName");
        if (CheckUtil.isEmpty(workerName)) {
            throw new FieldNullException("接入机构名称");
        } else if (CheckUtil.isOverLength(workerName, 200)) {
            throw new FieldLengthException("接入机构名称");
        } else if (platformCorpDao.checkCorpNameExist(entity.getPlatCode(), workerName, entity.getCorpCode())) {
            throw new FieldUsedException("接入机构名称");
        }

        entity.setCorpName(workerName);
        info.append(",接入机构名称：" + workerName);

        // 接入时间
        String startTime = paramMap.get("startTime");
        if (CheckUtil.isEmpty(startTime)) {
            throw new FieldNullException("接入时间");
        }
        entity.setStartTime(DateUtil.getDate(startTime));
        info.append(",接入时间：" + startTime);

        // 到期时间
        String endTime = paramMap.get("endTime");
        if (CheckUtil.isEmpty(endTime)) {
            throw new FieldNullException("到期时间");
        }
        entity.setEndTime(DateUtil.getDate(endTime));
        info.append(",到期时间：" + endTime);

        // 合作单位
        QueryBean queryBean = new QueryBean();
        queryBean.setCount(0);
        // The partner unit must belong to the same operator, and its unitCode is copied onto the
        // institution.
        Integer unitUUID = CheckUtil.getInteger(paramMap.get("unitUUID"));
        if (CheckUtil.isEmpty(unitUUID)) {
            throw new FieldNullException("合作单位");
        } else {
            Map unitMap = platformCorpDao.queryUnitInfo(entity.getPlatCode(), unitUUID);
            if (unitMap == null) {
                throw new BusinessException("合作单位无效");
            }
            info.append(",合作单位：" + EntityUtil.getStringValue(unitMap, "unitName"));
            entity.setUnitCode(EntityUtil.getStringValue(unitMap, "unitCode"));
        }
        // 所属行业
        String tradeCode = paramMap.get("tradeCode");
        // tradeCode is stored as given; the trade lookup only supplies the name for the summary.
        if (CheckUtil.isNotEmpty(tradeCode)) {
            Map tradeMap = platformCorpDao.queryTradeInfo(entity.getPlatCode(), tradeCode);
            entity.setTradeCode(tradeCode);
            info.append(",所属行业：" + EntityUtil.getStringValue(tradeMap, "tradeName"));
        }
        // 机构状态
        Integer statusCode = CheckUtil.getInteger(paramMap.get("statusCode"));
        // Status 0 stamps limitTime now, the same thing the "limit" action in manageCustomerInfo
        // does.
        entity.setStatusCode(statusCode);
        if (statusCode != null && 0 == statusCode) {
            entity.setLimitTime(new Date());
        }
        // 总户数
        Integer orgUser = CheckUtil.getInteger(paramMap.get("orgUser"));
        // A user allowance of 0 counts as missing.
        if (orgUser == null || orgUser == 0) {
            throw new FieldNullException("允许接入用户数");
        }

        // Only an enabled institution (status 1) is checked. First, its allowance must cover the
        // form's userSum: an orgUser of 10 with a userSum of 12 throws. Second, the operator-wide
        // sum plus this allowance must not exceed the operator's orgUser.
        if (statusCode != null) {
            if (1 == statusCode) {
                Integer userSum = CheckUtil.getInteger(paramMap.get("userSum"));
                if (userSum == null) {
                    userSum = 0;
                }
                if (orgUser < userSum) {
                    throw new BusinessException("已超出当前机构允许接入的用户数");
                }

                // 查询该运营商下所有机构服务商户数量总和,该机构添加总数
                Map totalMap = platformCorpDao.querySumOrgUser(entity.getPlatCode());
                Integer total = EntityUtil.getIntegerValue(totalMap, "total");
                if (total == null) {
                    total = orgUser;
                } else {
                    total = total + orgUser;
                }

                if (platOrgUser < total) {
                    throw new BusinessException("已超过当前运营商的用户总数！");
                }
            }
        }

        entity.setOrgUser(orgUser);
        // 证件类型
        Integer paperType = CheckUtil.getInteger(paramMap.get("paperType"));
        // A missing paper type is stored as 0; the type name goes into the summary only when the
        // id resolves.
        if (paperType == null) {
            entity.setPaperType(0);
        } else {
            entity.setPaperType(paperType);
            PaperType paperTypeInfo = platformCorpDao.getEntity(PaperType.class, paperType);
            if (paperTypeInfo != null) {
                info.append(",证件类型：" + paperTypeInfo.getTypeName());
            }
        }
        // 证件号码
        String paperCode = paramMap.get("paperCode");
        // Optional contact fields are only length-checked. Under Java string concatenation, an
        // absent value appears as "null" in the summary.
        if (CheckUtil.isOverLength(paperCode, 100)) {
            throw new FieldLengthException("证件号码");
        } else {
            entity.setPaperCode(paperCode);
            info.append(",证件号码：" + paperCode);
        }
        // 联系人
        String custPerson = paramMap.get("corpContact");
        if (CheckUtil.isOverLength(custPerson, 100)) {
            throw new FieldLengthException("主要联系人");
        } else {
            entity.setCorpContact(custPerson);
            info.append(",联系人：" + custPerson);
        }
        // 联系电话
        String workerPhone = paramMap.get("corpPhone");
        if (CheckUtil.isOverLength(workerPhone, 100)) {
            throw new FieldLengthException("联系电话");
        } else {
            entity.setCorpPhone(workerPhone);
            info.append(",联系电话：" + workerPhone);
        }
        // 联系地址
        String provCode = paramMap.get("provCode");
        // The province, city and address are appended to the summary without separators.
        info.append(",联系地址：");
        if (CheckUtil.isNotEmpty(provCode)) {
            entity.setProvCode(provCode);
            info.append(provCode);
        }
        String cityCode = paramMap.get("cityCode");
        if (CheckUtil.isNotEmpty(cityCode)) {
            entity.setCityCode(cityCode);
            info.append(cityCode);
        }
        String workerAddress = paramMap.get("corpAddress");
        if (CheckUtil.isOverLength(workerAddress, 200)) {
            throw new FieldLengthException("联系地址");
        } else {
            entity.setCorpAddress(workerAddress);
            info.append(workerAddress);
        }

        // corpBank is stored but left out of the summary; getCustomerInfo later reads it as a
        // comma-separated list of channel codes.
        String corpBank = paramMap.get("corpBank");
        if (CheckUtil.isOverLength(corpBank, 500)) {
            throw new FieldLengthException("启用银行接口");
        } else {
            entity.setCorpBank(corpBank);
        }

        String workerMemo = paramMap.get("corpMemo");
        if (CheckUtil.isOverLength(workerMemo, 500)) {
            throw new FieldLengthException("备注信息");
        } else {
            entity.setCorpMemo(workerMemo);
            info.append(",备注信息：" + workerMemo);
        }

        // holdFlag and createTime are set only when unset, so an update keeps their original
        // values.
        if (entity.getHoldFlag() == null) {
            entity.setHoldFlag(0);
        }
        if (entity.getCreateTime() == null) {
            entity.setCreateTime(new Date());
        }
        // 登陆账号
        int i = 0;
        while (true) {
            String detailUUID = paramMap.get("user_" + i);
            if (detailUUID == null) {
                return info.toString();
            }
            CorpCert detail = new CorpCert();
            detail.setCorpCode(entity.getCorpCode());
            String userCode = paramMap.get("userCode_" + i);
            if (CheckUtil.isEmpty(userCode)) {
                throw new FieldNullException("登录账号");
            } else if (CheckUtil.isOverLength(userCode, 100)) {
                throw new FieldLengthException("登录账号");
            }
            detail.setUserCode(userCode);
            info.append(",登录账号：" + userCode);
            String userName = paramMap.get("userName_" + i);

            if (CheckUtil.isEmpty(userName)) {
                throw new FieldNullException("用户名称");
            } else if (CheckUtil.isOverLength(userName, 100)) {
                throw new FieldLengthException("用户名称");
            }
            detail.setUserName(userName);
            info.append(",用户名称：" + userName);

            // Every login entry gets userType 1.
            detail.setUserType(1);
            String userEmail = paramMap.get("userEmail_" + i);

            if (CheckUtil.isEmpty(userEmail)) {
                throw new FieldNullException("邮箱");
            } else if (CheckUtil.isOverLength(userEmail, 100)) {
                throw new FieldLengthException("邮箱");
            }
            detail.setUserEmail(userEmail);
            info.append(",邮箱：" + userEmail);
            String userCert = paramMap.get("userCert_" + i);

            if (CheckUtil.isEmpty(userCert)) {
                throw new FieldNullException("绑定证书");
            } else if (CheckUtil.isOverLength(userCert, 100)) {
                throw new FieldLengthException("绑定证书");
            }
            // Deleting this institution's own certificates first means the lookup below only finds
            // certificates bound to other institutions. This lets an update re-submit its current
            // certificates. The call repeats on each pass and runs before the delete in
            // updateCorpInfo.
            platformCorpDao.delCorpCert(entity.getCorpCode());

            // A CorpCert found under this certificate code means the certificate is already bound
            // elsewhere, so the form is rejected.
            CorpCert bean = platformCorpDao.getEntity(CorpCert.class, userCert);
            if (bean != null) {
                throw new FieldUsedException("该证书" + userCert);
            }

            detail.setCertCode(userCert);
            info.append(",绑定证书：" + userCert);

            // New entries start unprotected (holdFlag 0), enabled (status 1) and at showIndex 0.
            detail.setHoldFlag(0);
            detail.setShowIndex(0);
            detail.setStatusCode(1);// 启用状态
            detailList.add(detail);
            i++;
        }
    }

    /**
     * Adds one certificate to an institution. The certificate code must be unused according to
     * checkAccountCodeExist, and certType must resolve to a CertType. showIndex is the number of
     * certificates the institution already has, which places the new one last.
     */
    public void insertCorpCert(Map<String, String> paramMap, UserBean userBean) {
        CorpCert detail = new CorpCert();
        StringBuffer info = new StringBuffer();
        String corpCode = paramMap.get("corpCode");
        if (CheckUtil.isEmpty(corpCode)) {
            throw new FieldNullException("机构代码");
        } else if (CheckUtil.isOverLength(corpCode, 100)) {
            throw new FieldLengthException("机构代码");
        }
        detail.setCorpCode(corpCode);
        info.append("机构代码：" + corpCode);

        String certCode = paramMap.get("certCode");

        if (CheckUtil.isEmpty(certCode)) {
            throw new FieldNullException("证书编号");
        } else if (CheckUtil.isOverLength(certCode, 100)) {
            throw new FieldLengthException("证书编号");
        } else if (platformCorpDao.checkAccountCodeExist(certCode)) {
            throw new FieldUsedException("证书编号" + certCode);
        }

        detail.setCertCode(certCode);
        info.append(",证书编号：" + certCode);

        Integer certType = CheckUtil.getInteger(paramMap.get("certType"));
        if (CheckUtil.isEmpty(certType)) {
            throw new FieldNullException("证书类型");
        } else {
            CertType checkCertType = platformCorpDao.getEntity(CertType.class, certType);
            if (checkCertType == null) {
                throw new BusinessException("证书类型错误");
            }
            detail.setCertType(certType);
            info.append(",证书类型：" + checkCertType.getTypeName());
        }

        String certMemo = paramMap.get("certMemo");
        if (CheckUtil.isOverLength(certMemo, 500)) {
            throw new FieldLengthException("备注信息");
        } else {
            detail.setCertMemo(certMemo);
            info.append(",备注信息：" + certMemo);
        }

        detail.setShowIndex(platformCorpDao.count(CorpCert.class, detail.getCorpCode()));
        detail.setHoldFlag(0);
        detail.setStatusCode(1);

        platformCorpDao.insert(detail);
        platformCorpDao.insertTraceInfo(userBean, "platform_corp_index", TraceUtil.CREATE, "新增接入机构证书信息：" + info);
    }

    /**
     * Updates an account, but only one owned by the current user's institution. An account
     * belonging to another institution is treated the same as a missing one.
     */
    public void updateAccountInfo(Map<String, String> paramMap, UserBean userBean) {
        Integer accountUUID = CheckUtil.getInteger(paramMap.get("accountUUID"));
        if (accountUUID == null) {
            throw new EntityLostException();
        }

        CustomerAccount entity = platformCorpDao.getEntity(CustomerAccount.class, accountUUID);
        // 如果是当前机构的用户才能操作
        if (entity == null || !entity.getCorpCode().equals(userBean.getCorpCode())) {
            throw new EntityLostException();
        }

        String info = checkEntityInfoParamMap(entity, paramMap);
        platformCorpDao.update(entity);
        platformCorpDao.insertTraceInfo(userBean, "business_customer_index", TraceUtil.MODIFY, "修改接入机构账号信息：" + info);

    }

    /**
     * Validates the account form and copies the resolved codes onto the entity. Several keys named
     * "...Name" carry ids, not names. depositName is the DepositInfo key, and provinceName,
     * cityName and currencyName are integer ids parsed with Integer.valueOf, which throws
     * NumberFormatException on non-numeric input. Status defaults to 0. holdFlag is reset to 0 and
     * createTime to now on every update.
     */
    private String checkEntityInfoParamMap(CustomerAccount entity, Map<String, String> paramMap) {
        StringBuffer info = new StringBuffer();
        info.append("接入机构代码：" + entity.getCustCode());
        info.append("账号：" + entity.getAccountCode());
        // 账户名
        String accountName = paramMap.get("accountName");
        if (CheckUtil.isEmpty(accountName)) {
            throw new FieldNullException("账户名");
        } else if (CheckUtil.isOverLength(accountName, 200)) {
            throw new FieldLengthException("账户名");
        }
        entity.setAccountName(accountName);
        info.append(",账户名：" + accountName);

        // 银行类别
        String bankType = paramMap.get("bankType");
        if (CheckUtil.isEmpty(bankType)) {
            throw new FieldNullException("银行类别");
        } else {
            // The bank type id goes through CheckUtil.getBackUUID before the lookup; the stored
            // value is the resolved typeCode.
            BankType checkBankType = platformCorpDao.getEntity(BankType.class, CheckUtil.getBackUUID(Integer.valueOf(bankType)));
            if (checkBankType == null) {
                throw new BusinessException("银行类别填写错误");
            } else {
                entity.setBankType(checkBankType.getTypeCode());
                info.append(",银行类别：" + checkBankType.getTypeName());
            }
        }

        // 开户行
        String depositCode = paramMap.get("depositName");
        if (CheckUtil.isEmpty(depositCode)) {
            throw new FieldNullException("开户行");
        } else {
            DepositInfo depositInfo = platformCorpDao.getEntity(DepositInfo.class, depositCode);
            if (depositInfo == null) {
                throw new BusinessException("开户行填写错误");
            } else {
                entity.setAccountBank(depositCode);
                info.append(",开户行：" + depositInfo.getDepositName());
            }
        }

        // 省份
        String provinceCode = paramMap.get("provinceName");
        if (CheckUtil.isEmpty(provinceCode)) {
            throw new FieldNullException("所在省份");
        } else {
            AreaInfo provinceAreaInfo = platformCorpDao.getEntity(AreaInfo.class, Integer.valueOf(provinceCode));
            if (provinceAreaInfo == null) {
                throw new BusinessException("所在省份填写错误");
            } else {
                entity.setAccountProvince(provinceAreaInfo.getAreaCode());
                info.append(",所在省份：" + provinceAreaInfo.getAreaName());
            }
        }
        // 地市
        String cityCode = paramMap.get("cityName");
        if (CheckUtil.isEmpty(cityCode)) {
            throw new FieldNullException("所在地市");
        } else {
            AreaInfo cityAreaInfo = platformCorpDao.getEntity(AreaInfo.class, Integer.valueOf(cityCode));
            if (cityAreaInfo == null) {
                throw new BusinessException("所在地市填写错误");
            } else {
                entity.setAccountCity(cityAreaInfo.getAreaCode());
                info.append(",所在地市：" + cityAreaInfo.getAreaName());
            }
        }
        // 币别
        String currencyCode = paramMap.get("currencyName");
        if (CheckUtil.isEmpty(currencyCode)) {
            throw new FieldNullException("币别");
        } else {
            CurrencyInfo currencyInfo = platformCorpDao.getEntity(CurrencyInfo.class, Integer.valueOf(currencyCode));
            if (currencyInfo == null) {
                throw new BusinessException("币别填写错误");
            } else {
                entity.setCurrencyCode(currencyInfo.getCurrencyCode());
                info.append(",币别：" + currencyInfo.getChineseName());
            }
        }

        // 账户状态
        Integer statusCode = CheckUtil.getInteger(paramMap.get("statusCode"));
        if (statusCode == null) {
            statusCode = 0;
        }
        entity.setHoldFlag(0);
        entity.setStatusCode(statusCode);
        entity.setCreateTime(new Date());
        return info.toString();
    }

    /**
     * Returns the raw institution map, without the enrichment that getCustomerInfo adds.
     */
    public Map<String, Object> queryEntyInfo(QueryBean queryBean) {
        return platformCorpDao.getCustomerInfo(queryBean);
    }

    /**
     * Loads one institution and adds the fields the edit form needs. These are the collection-bank
     * setting, the enableCert and auditCert flags ("0" when their setting row is missing), channel
     * names, flow details, the certificate and user lists, and oldUser. oldUser joins the user
     * codes with commas, for example rows u1 and u2 give "u1,u2", and updateCorpInfo reads it
     * back. The caller's queryBean gains a "cancelCodeIn" parameter as a side effect.
     */
    public Map<String, Object> getCustomerInfo(QueryBean queryBean) {
        Map<String, Object> dataMap = platformCorpDao.getCustomerInfo(queryBean);
        if (dataMap != null) {
            String corpCode = EntityUtil.getStringValue(dataMap, "corpCode");

            Map defineValueMap = platformCorpDao.getCorpDefine(corpCode, "collect_bank_type");
            String accBankFlag = "0";
            String bankType = EntityUtil.getStringValue(defineValueMap, "defineValue");
            if (CheckUtil.isNotEmpty(bankType)) {
                accBankFlag = "1";
                dataMap.put("bankType", bankType);

                Map map = platformCorpDao.getBankTypeName(corpCode, bankType);
                dataMap.put("bankTypeName", EntityUtil.getStringValue(map, "typeName"));
            }
            dataMap.put("accBankFlag", accBankFlag);

            Map enableCertMap = platformCorpDao.getCorpDefine(corpCode, "enable_cert");
            String enableCert = "0";
            if (enableCertMap != null) {
                enableCert = EntityUtil.getStringValue(enableCertMap, "defineValue");
            }
            dataMap.put("enableCert", enableCert);

            Map auditCertMap = platformCorpDao.getCorpDefine(corpCode, "audit_enable_cert");
            String auditCert = "0";
            if (auditCertMap != null) {
                auditCert = EntityUtil.getStringValue(auditCertMap, "defineValue");
            }
            dataMap.put("auditCert", auditCert);
            String corpBank = (String) dataMap.get("corpBank");
            if (CheckUtil.isNotEmpty(corpBank)) {
                corpBank.split(",");
                // The whole comma-separated corpBank string is passed as the channel filter.
                queryBean.addParam("cancelCodeIn", corpBank);
                List<Map> cancalList = categoryDao.queryBankCanalInit(queryBean);
                StringBuffer corpBankName = new StringBuffer();
                if (cancalList != null && cancalList.size() > 0) {
                    for (Map maps : cancalList) {
                        if (CheckUtil.isNotEmpty(corpBankName.toString())) {
                            corpBankName.append(",");
                        }
                        // Channel names are formatted as "(code)name" and joined with commas, for
                        // example "(C1)Alpha,(C2)Beta". canalName is set only when at least one
                        // channel matches.
                        corpBankName.append("(" + maps.get("canalCode") + ")" + maps.get("canalName"));
                    }
                    dataMap.put("canalName", corpBankName.toString());
                }
            }
            // Flow details are read under the institution code carried by queryBean, with the
            // target institution's code as the record key.
            List<Map> flowDetailList = taskDao.queryDetail(queryBean.getCorpCode(), corpCode);
            dataMap.put("flowDetailList", flowDetailList);

            dataMap.put("corpCertList", platformCorpDao.queryCorpCertList(corpCode));
            dataMap.put("corpUserList", platformCorpDao.queryCorpUserList(corpCode));

            List<Map> oldUserList = platformCorpDao.queryOldUserList(corpCode);
            String oldUser = "";
            for (Map map : oldUserList) {
                if (oldUser.equals("")) {
                    oldUser = (String) map.get("userCode");
                } else {
                    oldUser = oldUser + "," + (String) map.get("userCode");
                }
            }

            dataMap.put("oldUser", oldUser);
        }
        return dataMap;
    }

    public Map<String, Object> getCustomerAccount(QueryBean queryBean) {
        return platformCorpDao.getCustomerAccount(queryBean);
    }

    public List<Map> queryBankCanalInfo(QueryBean queryBean) {
        return platformCorpDao.queryBankCanalInfo(queryBean);
    }

    /**
     * Returns every platform menu, with "checked" set to true on those already assigned to the
     * institution; unassigned menus get no "checked" key at all. Each assigned menu is matched by
     * scanning the platform list and stopping at the first equal menuCode.
     */
    public List<Map> queryCorpMenuInfo(QueryBean queryBean) {

        List<Map> allMenuInfo = platformCorpDao.queryPlatMenuInfo();// allMenuInfo是平台菜单
        List<Map> allRoleMenu = platformCorpDao.queryCorpMenuInfo((String) queryBean.getParam("corpCode"));// allRoleMenu为该机构已分配的菜单

        if (CheckUtil.isNotEmpty(allRoleMenu)) {
            for (Map<String, Object> roleMenu : allRoleMenu) {
                String menuCode = (String) roleMenu.get("menuCode");
                for (Map<String, Object> checkMap : allMenuInfo) {
                    String checkMenuCode = (String) checkMap.get("menuCode");
                    if (checkMenuCode.equals(menuCode)) {
                        checkMap.put("checked", true);
                        break;
                    }
                }
            }
        }

        return allMenuInfo;
    }

    /**
     * Replaces the institution's menu assignment with the corpMenu value passed straight to the
     * DAO; it is not parsed or checked here.
     */
    public void updateCorpMenuInfo(Map<String, String> paramMap, UserBean userBean) {
        String corpCode = paramMap.get("corpCode");
        if (CheckUtil.isEmpty(corpCode)) {
            throw new EntityLostException();
        }
        CorpInfo corpInfo = platformCorpDao.getEntity(CorpInfo.class, corpCode);
        if (corpInfo == null) {
            throw new EntityLostException();
        }
        String corpMenu = paramMap.get("corpMenu");
        platformCorpDao.updateCorpMenu(corpCode, corpMenu);
        platformCorpDao.insertTraceInfo(userBean, "platform_corp_index", TraceUtil.MODIFY, "将接入机构" + corpCode + "可用菜单调整为：" + corpMenu);
    }

    /**
     * Records the server certificate's name and validity dates on the institution, creates or
     * updates its ServerCert row, saves the institution and queues a sync record with flag 2.
     */
    public void bindCertInfo(Map<String, String> paramMap, UserBean userBean) {
        String corpCode = paramMap.get("corpCode");
        if (CheckUtil.isEmpty(corpCode)) {
            throw new EntityLostException();
        }
        CorpInfo corpInfo = platformCorpDao.getEntity(CorpInfo.class, corpCode);
        if (corpInfo == null) {
            throw new EntityLostException();
        }

        corpInfo.setCertName(paramMap.get("certName"));

        corpInfo.setCertBeginDate(DateUtil.getDate(paramMap.get("certBeginDate")));
        corpInfo.setCertEndDate(DateUtil.getDate(paramMap.get("certEndDate")));


        addOrUpdateServerCert(paramMap);

        platformCorpDao.update(corpInfo);
        createSynchronInfo(corpInfo, 2);
        platformCorpDao.insertTraceInfo(userBean, "platform_corp_index", TraceUtil.MODIFY, "绑定机构证书信息：将机构" + corpInfo.getCorpName() + "证书设置为" + corpInfo.getCertName());
    }

    /**
     * 添加更新机构证书信息
     *
     */
    private void addOrUpdateServerCert(Map<String, String> paramMap) {
        // ServerCert is keyed by institution code; each call overwrites certType and certInfo and
        // resets uploadDate to now.
        String corpCode = paramMap.get("corpCode");
        ServerCert serverCert = platformCorpDao.getEntity(ServerCert.class, corpCode);
        String certInfo = paramMap.get("certInfo");
        String certType = paramMap.get("certType");
        if (serverCert == null) {
            serverCert = new ServerCert();
            serverCert.setCorpCode(corpCode);
            serverCert.setCertType(certType);
            serverCert.setCertInfo(certInfo);
            serverCert.setUploadDate(DateUtil.getDate());
            platformCorpDao.insert(serverCert);
        } else {
            serverCert.setCertType(certType);
            serverCert.setCertInfo(certInfo);
            serverCert.setUploadDate(DateUtil.getDate());
            platformCorpDao.update(serverCert);
        }
    }

    /**
     * Moves the certificate file into the config directory under the name corpCode +
     * "_public_key_2048", appending that name to the caller's savaName buffer. The caller supplies
     * the buffer empty for the path to be correct. When isDepositFlag is set and an FTP user name
     * is configured, the file is also uploaded to "/cert". Upload failures are logged and not
     * rethrown.
     */
    private void uploadServer(String corpCode, String certPath, StringBuffer savaName) {
        String savePath = ConfigUtil.getConfigPath() + "/";
        savaName.append(corpCode + "_public_key_2048");
        FileUtil.moveFile(new File(certPath), savePath, savaName);
        if (ConfigUtil.isDepositFlag()) {
            try {
                String userName = ConfigUtil.getConfigByName("ftpUerName");
                if (CheckUtil.isNotEmpty(userName)) {
                    FtpUtil.uploadFile(new File(savePath + savaName), "/cert");
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    public List<PlatCorpInfo> queryPlatCorpInfo() {
        return platformCorpDao.queryEntity(PlatCorpInfo.class);
    }

    public Map<String, Object> getAttachFile(QueryBean queryBean) {
        return platformCorpDao.getAttachFile((String) queryBean.getParam("corpCode"));
    }

    /**
     * Runs a fixed SQL query over plat_corp_info and returns the single map that getMap gives.
     */
    public Map<String, Object> getPlatCorpInfo() {
        return platformCorpDao.getMap("select * from plat_corp_info");
    }

    /**
     * arrCode is converted with String.getBytes(), which uses the platform's default charset.
     */
    public void updPlatQrImg(String corpCode, String arrCode) {
        platformCorpDao.updPlatQrImg(corpCode, arrCode.getBytes());
    }

    public Map<String, Object> getPlatBankInfo(QueryBean queryBean) {
        return platformCorpDao.getPlatBankInfo(queryBean);
    }

    /**
     * Exposes the DAO's trace writer so that callers outside this class log in the same format.
     */
    public void insertTraceInfo(UserBean userBean, String menuCode, Integer operateType, String operateInfo) {
        platformCorpDao.insertTraceInfo(userBean, menuCode, operateType, operateInfo);
    }
}
