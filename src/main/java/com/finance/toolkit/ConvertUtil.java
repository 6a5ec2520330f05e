/*
 * Converts raw values for the billing code. It joins text lines by replacing line breaks, maps
 * bank message status codes onto the bill-status numbers in ConstantUtil, and sorts Date and
 * Integer arrays in place in ascending order. Each method is static and independent, and none
 * keeps any state between calls.
 */
package com.finance.toolkit;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 转换工具.
 */
public class ConvertUtil {
    /**
     * <pre>
     *  替换大文本中的回车与换行
     * </pre>
     *
     * @param souStr
     *            原大文本
     * @param repSign
     *            替换后的结果
     * @return String
     */
    public static String warpReplace(String souStr, String repSign) {
        // Alternatives are tried left to right at each position, so "\r\n" is consumed as one
        // break, while "\n\r" is matched as "\n" and then "\r" separately. With repSign "<br>",
        // "a\n\rb" becomes "a<br><br>b".
        Pattern CRLF = Pattern.compile("(\r\n|\r|\n|\n\r)");
        Matcher m = CRLF.matcher(souStr);
        // A null replacement would make replaceAll throw, so it is treated as deleting the breaks.
        if (repSign == null) {
            repSign = "";
        }
        // When no break is found, the same input string is returned unchanged.
        if (m.find()) {
            souStr = m.replaceAll(repSign);
        }
        return souStr;
    }

    /**
     * <pre>
     * 转换查询时单据状态
     * </pre>
     *
     * @param orderStatus
     *            单据状态
     * @return int
     */
    public static int convertBillStatus(String orderStatus) {
        // Codes "0" to "9" follow the VOUCHER_STAT_* values, folded into three outcomes: success,
        // still pending (BILL_QUERY), or failure or error. For example, "5" (sent to counter)
        // gives BILL_FAILURE, which is 90.
        if ("0".equals(orderStatus)) { // 成功
            return ConstantUtil.BILL_SUCCESS;
        } else if ("1".equals(orderStatus)) { // 未知,查询
            return ConstantUtil.BILL_QUERY;
        } else if ("2".equals(orderStatus)) { // 失败
            return ConstantUtil.BILL_FAILURE;
        } else if ("3".equals(orderStatus)) { // 等待发送,查询
            return ConstantUtil.BILL_QUERY;
        } else if ("4".equals(orderStatus)) { // 已加入发送队列,查询
            return ConstantUtil.BILL_QUERY;
        } else if ("5".equals(orderStatus)) { // 已发送柜面,失败
            return ConstantUtil.BILL_FAILURE;
        } else if ("6".equals(orderStatus)) { // 已发送银行,失败
            return ConstantUtil.BILL_FAILURE;
        } else if ("7".equals(orderStatus)) { // 系统处理异常,失败
            return ConstantUtil.BILL_FAILURE;
        } else if ("8".equals(orderStatus)) { // 银行返回异常,失败
            return ConstantUtil.BILL_FAILURE;
        } else if ("9".equals(orderStatus)) { // 发送异常,错误
            return ConstantUtil.BILL_WRONG;
        } else if ("F".equals(orderStatus)) {
            return ConstantUtil.BILL_QUERY;
        } else if ("S".equals(orderStatus)) {
            return ConstantUtil.BILL_QUERY;
        } else if ("E".equals(orderStatus)) {
            return ConstantUtil.BILL_WRONG;
        } else if ("W".equals(orderStatus)) {
            return ConstantUtil.BILL_QUERY;
        } else {
            // Calling equals on the literal keeps a null status safe, and null falls through here
            // with any other unknown code, giving -1.
            return -1;
        }
    }

    /**
     * 时间数组排序(从小到大排序)
     *
     * @param dateArr 日期数组
     * @return 排序后的日期数组
     */
    public static Date[] dateSort(Date[] dateArr) {
        // Empty input gives null rather than an empty array, so callers must check for null.
        if (dateArr == null || dateArr.length <= 0) {
            return null;
        }

        Date date = null;
        int len = dateArr.length;
        // Bubble sort in place: each outer pass moves the latest remaining date to the end. For
        // example, [3,1,2] becomes [1,2,3]. Every element must be non-null, or compareTo throws.
        for (int i = 0; i < len; i++) {
            for (int j = 0; j < len - i - 1; j++) {
                if (dateArr[j].compareTo(dateArr[j + 1]) > 0) {
                    date = dateArr[j];
                    dateArr[j] = dateArr[j + 1];
                    dateArr[j + 1] = date;
                }
            }
        }
        return dateArr;
    }

    /**
     * int类型的数组排序，按从小到大排列
     *
     * @param intArr 数组
     * @return 排序之后的数组
     */
    public static Integer[] sortIntArr(Integer[] intArr) {
        // Like dateSort, empty input returns null and the input array itself is reordered.
        if (intArr == null || intArr.length <= 0) {
            return null;
        }
        int temp = 0;
        int len = intArr.length;
        for (int i = 0; i < len; i++) {
            for (int j = 0; j < len - i - 1; j++) {
                // Comparing with ">" unboxes both Integers, so a null element throws
                // NullPointerException.
                if (intArr[j] > intArr[j + 1]) {
                    temp = intArr[j];
                    intArr[j] = intArr[j + 1];
                    intArr[j + 1] = temp;
                }
            }
        }
        return intArr;
    }
}
