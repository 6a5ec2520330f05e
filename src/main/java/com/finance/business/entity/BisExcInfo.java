/*
 * Maps one header row of the bis_exc entity for a batch payment, keyed by SERIAL_ID. It carries
 * payer and payee account details, urgency and routing flags, amount, currency, descriptive texts,
 * voucher type and status, and timestamps for request, query, transaction and return. The @Id is
 * on a field, so JPA uses field access, and each non-transient field maps to a column named after
 * it under default naming. detailList is marked @Transient, so the BisExcDetail items are neither
 * written nor loaded with the header, and callers attach them by hand. The accessors only get and
 * set, with no checks or conversions.
 */
package com.finance.business.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

/**
 * 批量代付表b_电子凭证 (SERIAL_ID)
 * 
 * 
 */
@Entity(name = "bis_exc")
public class BisExcInfo implements Serializable{
	
	// class转换的版本号
	private static final long serialVersionUID = 4948846199387296464L;
	/**
	 * SERIAL_ID is a caller-assigned String key with no generator, so each header needs a unique
	 * value before persist. BisExcDetail declares a field with the same name.
	 */
	@Id
	private String  SERIAL_ID; //交易流水号

	private String  CORP_CODE; //企业验证码
	
	private String  BILL_CODE; // 归集凭证编号
	
	/**
	 * BIF_CODE is persisted like its neighbours. Nothing in this class reads or sets it apart from
	 * its own accessor pair.
	 */
	private String  BIF_CODE;
	
	private String  PAYER_ACC_NO; //付款人账号
	
	private String  PAYER_BANK_NAME; //付款人银行名称
	
	private String  PAYER_ACC_NAME; //付款人名称
	
	private String  PAYER_PROV; //付款人省份
	
	private String  PAYER_CITY; //付款人城市
	
	private String  PAYEE_ACC_NO; //收款人账号
	
	private String  PAYEE_BANK; //收款人银行名称
	
	private String  PAYEE_NAME; //收款人名称
	
	private String  PAYEE_PROV; //收款人省份
	
	private String  PAYEE_CITY; //收款人城市
	
	private String  PAYEE_BANKNO; //收款人银行联行号
	
	/**
	 * URGENCY_FLAG, DIF_BANK and AREA_SIGN are nullable Integer codes. Any value is accepted here,
	 * so range checks belong to the code that sets them.
	 */
	private Integer URGENCY_FLAG; //加急标志 
	
	private Integer DIF_BANK; //跨行标志

	private Integer AREA_SIGN; //同城异地标志
	
	/**
	 * This boxed Double may be null. It is stored on its own, and nothing in this class compares
	 * it with the TRADE_AMT values of the entries in detailList.
	 */
	private Double TRADE_AMT; //交易金额
	
	/**
	 * CUR_CODE is free text. This class neither validates nor defaults it, so an unset currency is
	 * stored as null.
	 */
	private String  CUR_CODE; //币种
	
	private String  ABS_INFO; //事由/事项
	
	private String  USE_FOR; //用途/摘要
	
	private String  POST_SCRIPT; //附言
	
	/**
	 * VERIFY_STR is stored exactly as given. No code here computes it from the other fields or
	 * checks it against them.
	 */
	private String  VERIFY_STR; //校验码
	
	private String  POLICY_CODE; //保单号
	
	private Integer VOUCHER_TYPE; //凭证类型
	
	/**
	 * VOUCHER_TYPE and VOUCHER_STAT are the same nullable Integer kinds that BisExcDetail holds.
	 * The two entities keep separate copies, and this class does not keep them in step.
	 */
	private Integer VOUCHER_STAT; //凭证状态
	
	/**
	 * REQ_DATE, QUERY_TIME, TRANS_TIME and RETURN_TIME are mutable Date references. Each getter
	 * returns the held object itself, so changing it in place changes this entity.
	 */
	private Date  REQ_DATE; //请求日期
	
	private Date  QUERY_TIME; //查询时间
	
	private Date TRANS_TIME; //交易时间
	
	private Date RETURN_TIME; //返回时间
	
	private String  RETURN_MSG; //返回信息
	
	/**
	 * PRIVATE_FLAG is a nullable Integer flag like the others. Its accessors sit at the end of the
	 * class, after those of detailList and QUERY_TIME.
	 */
	private Integer PRIVATE_FLAG; //归集标志
	
	@Transient
	private List<BisExcDetail> detailList; //对象列表
	
	
	public String getSERIAL_ID() {
		return SERIAL_ID;
	}

	public void setSERIAL_ID(String sERIAL_ID) {
		SERIAL_ID = sERIAL_ID;
	}

	public String getCORP_CODE() {
		return CORP_CODE;
	}

	public void setCORP_CODE(String cORP_CODE) {
		CORP_CODE = cORP_CODE;
	}

	public String getBILL_CODE() {
		return BILL_CODE;
	}

	public void setBILL_CODE(String bILL_CODE) {
		BILL_CODE = bILL_CODE;
	}

	public String getBIF_CODE() {
		return BIF_CODE;
	}

	public void setBIF_CODE(String bIF_CODE) {
		BIF_CODE = bIF_CODE;
	}

	public String getPAYER_ACC_NO() {
		return PAYER_ACC_NO;
	}

	public void setPAYER_ACC_NO(String pAYER_ACC_NO) {
		PAYER_ACC_NO = pAYER_ACC_NO;
	}

	public String getPAYER_BANK_NAME() {
		return PAYER_BANK_NAME;
	}

	public void setPAYER_BANK_NAME(String pAYER_BANK_NAME) {
		PAYER_BANK_NAME = pAYER_BANK_NAME;
	}

	public String getPAYER_ACC_NAME() {
		return PAYER_ACC_NAME;
	}

	public void setPAYER_ACC_NAME(String pAYER_ACC_NAME) {
		PAYER_ACC_NAME = pAYER_ACC_NAME;
	}

	public String getPAYER_PROV() {
		return PAYER_PROV;
	}

	public void setPAYER_PROV(String pAYER_PROV) {
		PAYER_PROV = pAYER_PROV;
	}

	public String getPAYER_CITY() {
		return PAYER_CITY;
	}

	public void setPAYER_CITY(String pAYER_CITY) {
		PAYER_CITY = pAYER_CITY;
	}

	public String getPAYEE_ACC_NO() {
		return PAYEE_ACC_NO;
	}

	public void setPAYEE_ACC_NO(String pAYEE_ACC_NO) {
		PAYEE_ACC_NO = pAYEE_ACC_NO;
	}

	public String getPAYEE_BANK() {
		return PAYEE_BANK;
	}

	public void setPAYEE_BANK(String pAYEE_BANK) {
		PAYEE_BANK = pAYEE_BANK;
	}

	public String getPAYEE_NAME() {
		return PAYEE_NAME;
	}

	public void setPAYEE_NAME(String pAYEE_NAME) {
		PAYEE_NAME = pAYEE_NAME;
	}

	public String getPAYEE_PROV() {
		return PAYEE_PROV;
	}

	public void setPAYEE_PROV(String pAYEE_PROV) {
		PAYEE_PROV = pAYEE_PROV;
	}

	public String getPAYEE_CITY() {
		return PAYEE_CITY;
	}

	public void setPAYEE_CITY(String pAYEE_CITY) {
		PAYEE_CITY = pAYEE_CITY;
	}

	public String getPAYEE_BANKNO() {
		return PAYEE_BANKNO;
	}

	public void setPAYEE_BANKNO(String pAYEE_BANKNO) {
		PAYEE_BANKNO = pAYEE_BANKNO;
	}

	public Integer getURGENCY_FLAG() {
		return URGENCY_FLAG;
	}

	public void setURGENCY_FLAG(Integer uRGENCY_FLAG) {
		URGENCY_FLAG = uRGENCY_FLAG;
	}

	public Integer getDIF_BANK() {
		return DIF_BANK;
	}

	public void setDIF_BANK(Integer dIF_BANK) {
		DIF_BANK = dIF_BANK;
	}

	public Integer getAREA_SIGN() {
		return AREA_SIGN;
	}

	public void setAREA_SIGN(Integer aREA_SIGN) {
		AREA_SIGN = aREA_SIGN;
	}

	public Double getTRADE_AMT() {
		return TRADE_AMT;
	}

	public void setTRADE_AMT(Double tRADE_AMT) {
		TRADE_AMT = tRADE_AMT;
	}

	public String getCUR_CODE() {
		return CUR_CODE;
	}

	public void setCUR_CODE(String cUR_CODE) {
		CUR_CODE = cUR_CODE;
	}

	public String getABS_INFO() {
		return ABS_INFO;
	}

	public void setABS_INFO(String aBS_INFO) {
		ABS_INFO = aBS_INFO;
	}

	public String getUSE_FOR() {
		return USE_FOR;
	}

	public void setUSE_FOR(String uSE_FOR) {
		USE_FOR = uSE_FOR;
	}

	public String getPOST_SCRIPT() {
		return POST_SCRIPT;
	}

	public void setPOST_SCRIPT(String pOST_SCRIPT) {
		POST_SCRIPT = pOST_SCRIPT;
	}

	public String getVERIFY_STR() {
		return VERIFY_STR;
	}

	public void setVERIFY_STR(String vERIFY_STR) {
		VERIFY_STR = vERIFY_STR;
	}

	public String getPOLICY_CODE() {
		return POLICY_CODE;
	}

	public void setPOLICY_CODE(String pOLICY_CODE) {
		POLICY_CODE = pOLICY_CODE;
	}

	public Integer getVOUCHER_TYPE() {
		return VOUCHER_TYPE;
	}

	public void setVOUCHER_TYPE(Integer vOUCHER_TYPE) {
		VOUCHER_TYPE = vOUCHER_TYPE;
	}

	public Integer getVOUCHER_STAT() {
		return VOUCHER_STAT;
	}

	public void setVOUCHER_STAT(Integer vOUCHER_STAT) {
		VOUCHER_STAT = vOUCHER_STAT;
	}

	public Date getREQ_DATE() {
		return REQ_DATE;
	}

	public void setREQ_DATE(Date rEQ_DATE) {
		REQ_DATE = rEQ_DATE;
	}

	public Date getTRANS_TIME() {
		return TRANS_TIME;
	}

	public void setTRANS_TIME(Date tRANS_TIME) {
		TRANS_TIME = tRANS_TIME;
	}

	public Date getRETURN_TIME() {
		return RETURN_TIME;
	}

	public void setRETURN_TIME(Date rETURN_TIME) {
		RETURN_TIME = rETURN_TIME;
	}

	public String getRETURN_MSG() {
		return RETURN_MSG;
	}

	public void setRETURN_MSG(String rETURN_MSG) {
		RETURN_MSG = rETURN_MSG;
	}
	
	/**
	 * Returns the stored list itself rather than a copy, so adding or removing items through the
	 * result changes this header. The result is null if no list was set.
	 */
	public List<BisExcDetail> getDetailList() {
		return detailList;
	}

	/**
	 * Keeps the caller's reference without copying, so later changes the caller makes to the list
	 * show up here.
	 */
	public void setDetailList(List<BisExcDetail> detailList) {
		this.detailList = detailList;
	}

	public Date getQUERY_TIME() {
		return QUERY_TIME;
	}

	public void setQUERY_TIME(Date qUERY_TIME) {
		QUERY_TIME = qUERY_TIME;
	}

	public Integer getPRIVATE_FLAG() {
		return PRIVATE_FLAG;
	}

	public void setPRIVATE_FLAG(Integer pRIVATE_FLAG) {
		PRIVATE_FLAG = pRIVATE_FLAG;
	}

	
}
