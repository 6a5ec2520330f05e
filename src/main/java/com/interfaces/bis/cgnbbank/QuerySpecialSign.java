/*
 * Trade type whose constructor just hands the log name to TradeBase.
 */
package com.interfaces.bis.cgnbbank;

import com.interfaces.bis.base.TradeBase;

/**
 * 特殊签约信息查询
 * <P>
 * 特殊签约信息查询
 */
public class QuerySpecialSign extends TradeBase {
    public QuerySpecialSign(String logName) {
        super(logName);
    }
}
