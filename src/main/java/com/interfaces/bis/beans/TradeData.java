package com.interfaces.bis.beans;

import java.util.Hashtable;

/**
* 交易的基本信息
 */
public class TradeData {

	private String tradeID; //交易编码
	private String  sendData; //向BIS发送的数据
	private String  receivedData; //BIS返回的数据
    private String bankReturnCode;   //银行返回交易状态
    private String bankReturnMessage;  //银行返回交易信息
    private String bankResult;//银行交易结果
	/**
	 * Raw Hashtable created empty, so getExtData is non-null until setExtData is given null;
	 * Hashtable rejects null keys and values.
	 */
	private Hashtable extData = new Hashtable(); //保存扩展数据,可以不使用

	/**
	 * Only sets sendData; tradeID and the reply fields stay null until set.
	 */
	public TradeData(String tradeData){
		setSendData(tradeData);
	}

    public TradeData(){}
    public String getSendData() {
        return sendData;
    }

    public void setSendData(String sendData) {
        this.sendData = sendData;
    }

    public String getReceivedData() {
        return receivedData;
    }

    public void setReceivedData(String receivedData) {
        this.receivedData = receivedData;
    }

    /**
     * Returns the live table, not a copy.
     */
    public Hashtable getExtData() {
        return extData;
    }
   public void setExtData(Hashtable extData) {
        this.extData = extData;
    }
    /**
     * @return 返回 bankReturnCode
     */
    public String getBankReturnCode() {
        return bankReturnCode;
    }
    /**
     * @param bankReturnCode 要设置的 bankReturnCode
     */
    public void setBankReturnCode(String bankReturnCode) {
        this.bankReturnCode = bankReturnCode;
    }
    /**
     * @return 返回 bankReturnMessage
     */
    public String getBankReturnMessage() {
        return bankReturnMessage;
    }
    /**
     * @param bankReturnMessage 要设置的 bankReturnMessage
     */
    public void setBankReturnMessage(String bankReturnMessage) {
        this.bankReturnMessage = bankReturnMessage;
    }
	/**
	 * @return Returns the tradeID.
	 */
	public String getTradeID() {
		return tradeID;
	}
	/**
	 * @param tradeID The tradeID to set.
	 */
	public void setTradeID(String tradeID) {
		this.tradeID = tradeID;
	}
    /**
     * @return 返回 bankResult
     */
    public String getBankResult() {
        return bankResult;
    }
    /**
     * @param bankResult 要设置的 bankResult
     */
    public void setBankResult(String bankResult) {
        this.bankResult = bankResult;
    }
}
