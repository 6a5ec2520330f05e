/*
 * Trade type for the inner-account query; its constructor passes the log name to TradeBase.
 */
package com.interfaces.bis.cgnbbank;

import com.interfaces.bis.base.TradeBase;

public class QueryInnerAccount extends TradeBase{
    public QueryInnerAccount(String logName) {
        super(logName);
    }
}
