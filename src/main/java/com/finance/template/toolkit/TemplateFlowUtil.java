package com.finance.template.toolkit;

import com.finance.toolkit.ConstantUtil;
import com.finance.common.dao.CommonDao;

import java.io.Serializable;

/**
 * Turns a workflow audit result into a billStatus update: busiCode "111" on tpl_table_info (models),
 * "112" on tpl_order_info (orders); any other code is ignored without an error.
 */
public class TemplateFlowUtil implements Serializable
{
    private static final long serialVersionUID = -4270526207969244307L;
    
    private CommonDao commonDao;
    
    /**
     * Not reachable from outside, so every other class must pass a dao through the public
     * constructor.
     */
    private TemplateFlowUtil()
    {
    }
    
    public TemplateFlowUtil(CommonDao dao)
    {
        this.commonDao = dao;
    }
    
    /**
     * Putting the constant first means a null busiCode simply falls through and nothing is updated.
     */
    public void auditFlow(String corpCode, String busiCode, Integer billType, String billCode, Integer flowStatus,
            Integer initStatus, Integer passStatus, Integer backStatus)
    {
        if (ConstantUtil.BUSI_TEMPLATE_CREATE.equals(busiCode))
        {
            auditTemplateCreate(corpCode,
                    busiCode,
                    billType,
                    billCode,
                    flowStatus,
                    initStatus,
                    passStatus,
                    backStatus);
        }
        else if (ConstantUtil.BUSI_TEMPLATE_ORDER.equals(busiCode))
        {
            String sql = "update tpl_order_info set billStatus=? where corpCode=? and orderCode=?";
            commonDao.execute(sql, ConstantUtil.FLOW_STATUS_PASS == flowStatus.intValue() ? passStatus : backStatus, corpCode, billCode);
        }
    }
    
    /**
     * flowStatus must not be null, because intValue() would throw. billCode is matched against
     * tableCode within the given corpCode.
     */
    public void auditTemplateCreate(String corpCode, String busiCode, Integer billType, String billCode, Integer flowStatus,
            Integer initStatus, Integer passStatus, Integer backStatus)
    {
        // audit passed; anything else sends the table back
        if (ConstantUtil.FLOW_STATUS_PASS == flowStatus.intValue())
        {
            String sql = "update tpl_table_info set billStatus=? where corpCode=? and tableCode=?";
            // If no row matches both corpCode and tableCode, nothing is updated and no error is
            // raised.
            commonDao.execute(sql, passStatus, corpCode, billCode);
        }
        else
        {
            String sql = "update tpl_table_info set billStatus=? where corpCode=? and tableCode=?";
            commonDao.execute(sql, backStatus, corpCode, billCode);
        }
    }
}
