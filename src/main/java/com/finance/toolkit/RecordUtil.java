/*
 * Builds a flow record for a user's edit of a bill, then attaches blank field entries to it.
 * initRecord must run before checkFlowField, because each field copies the record's UUID and corp
 * code.
 */
package com.finance.toolkit;

import com.finance.common.bean.UserBean;
import com.finance.system.entity.FlowField;
import com.finance.system.entity.FlowRecord;

import java.util.Date;
import java.util.List;

/**
 * 操作记录工具类
 * 
 */
public class RecordUtil {
    
    /** 初始化流程记录 */
    public static FlowRecord initRecord(UserBean userBean, String billCode, String operateCode){
        FlowRecord flowRecord = new FlowRecord();
        flowRecord.setRecordUUID(CheckUtil.getUUID());
        flowRecord.setUserCode(userBean.getUserCode());
        flowRecord.setUserName(userBean.getUserName());
        flowRecord.setUnitCode(userBean.getUnitCode());
        flowRecord.setCorpCode(userBean.getCorpCode());
        flowRecord.setBillCode(billCode);
        // Every record made here is typed "modify" and gets audit status 10, whatever the
        // operation code.
        flowRecord.setOperateType("modify");
        flowRecord.setOperateCode(operateCode);
        flowRecord.setOperateTime(new Date());
        flowRecord.setAuditStatus(10);
        return flowRecord;
    }
    
    /** 组装流程字段 */
    public static void checkFlowField(FlowRecord record, List<FlowField> fieldList, String codes, String type){
        // The comma split drops trailing empty entries, so "a,b," gives two fields, while "" still
        // gives one field with an empty code.
        String[] codeList = codes.split(",");
        FlowField field = null;
        for(String code : codeList){
            field = new FlowField();
            field.setFieldUUID(CheckUtil.getUUID());
            field.setRecordUUID(record.getRecordUUID());
            field.setCorpCode(record.getCorpCode());
            field.setFieldCode(code);
            field.setFieldType(type);
            field.setFieldValue("");
            fieldList.add(field);
        }
    }
}
