/*
 * Trade type for the proxy-protocol list query; its constructor passes the log name to TradeBase.
 */
package com.interfaces.bis.cgnbbank;

import com.interfaces.bis.base.TradeBase;

public class QueryProxyProtocolList extends TradeBase{
    public QueryProxyProtocolList(String logName){
        super(logName);
    }
}
