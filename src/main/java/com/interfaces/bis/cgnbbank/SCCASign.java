/*
 * Trade type for SCCA signing; its constructor passes the log name to TradeBase.
 */
package com.interfaces.bis.cgnbbank;

import com.interfaces.bis.base.TradeBase;

public class SCCASign extends TradeBase{
    public SCCASign(String logName) {
        super(logName);
    }
}
