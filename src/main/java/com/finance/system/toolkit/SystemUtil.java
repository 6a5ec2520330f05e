/*
 * Static lookups that turn stored integer codes into Chinese display labels for sex, hold flag,
 * status, standard flag, business type and unit type. Each method compares its argument with fixed
 * codes and returns an empty string for any other value.
 */
package com.finance.system.toolkit;

import java.io.Serializable;

/**
 * 系统基础信息
 * SystemUtil.java
 * 
 */
public class SystemUtil implements Serializable {

    private static final long serialVersionUID = -2242533587466827764L;

    /**
     * Returns 男 (male) for 1 and 女 (female) for 2. The Integer is unboxed by ==, so null throws
     * NullPointerException, as in every method here.
     */
    public static String getSexName(Integer userSex) {
        if (userSex == 1) {
            return "男";
        } else if (userSex == 2) {
            return "女";
        }
        return "";
    }

    /**
     * The mapping runs opposite to getStandardName: 0 gives 是 (yes) and 1 gives 否 (no).
     */
    public static String getHoldName(Integer holdFlag) {
        if (holdFlag == 0) {
            return "是";
        } else if (holdFlag == 1) {
            return "否";
        }
        return "";
    }

    /**
     * -1 is labelled 删除 (deleted), alongside 0 禁用 (disabled) and 1 启用 (enabled).
     */
    public static String getStatusInfo(Integer statusCode) {
        if (statusCode == 0) {
            return "禁用";
        } else if (statusCode == 1) {
            return "启用";
        } else if (statusCode == -1) {
            return "删除";
        }
        return "";
    }

    public static String getStandardName(Integer standardFlag) {
        if (standardFlag == 0) {
            return "否";
        } else if (standardFlag == 1) {
            return "是";
        }
        return "";
    }

    public static String getBusiTypeName(Integer busiType) {
        if (busiType == 0) {
            return "收入";
        } else if (busiType == 1) {
            return "支出";
        }
        return "";
    }

    public static String getUnitTypeName(Integer unitType) {
        if (unitType == 0) {
            return "集团企业";
        } else if (unitType == 1) {
            return "成员单位";
        } else if (unitType == 2) {
            return "二级企业";
        } else if (unitType == 3) {
            return "部门";
        }
        return "";
    }

}
