/*
 * Maps one detail row of the bis_exc_dtl entity, keyed by DETAIL_ID, holding payee account, bank,
 * location, amount, voucher and return fields for a single item. The @Id is on a field, so JPA
 * uses field access, and the upper-case field names (not the getter names) set the default column
 * names. BisExcInfo keeps a list of these objects in a transient field, but no relationship
 * annotation joins the two entities, so code that builds that list must load and save the details
 * itself.
 */
package com.finance.business.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * 批量代付表详细信息b_电子凭证 (DETAIL_ID 明细编号)
 * 
 * 
 */
@Entity(name = "bis_exc_dtl")
public class BisExcDetail implements Serializable{
	
	// class转换的版本号
	private static final long serialVersionUID = 5547883090209434096L;

	/**
	 * DETAIL_ID is a String key the caller assigns, since no generator is declared. It must be
	 * non-null and unique before persist.
	 */
	@Id
	private String  DETAIL_ID; //明细编号

	private String  SERIAL_ID; //交易流水号
	
	private String  CORP_CODE; //企业验证码
	
	private String  BILL_CODE; // 归集凭证编号
	
	private String  PAYEE_ACC_NO; //收款人账号
	
	private String  PAYEE_BANK; //收款人银行名称
	
	private String  PAYEE_NAME; //收款人名称
	
	private String  PAYEE_PROV; //收款人省份
	
	private String  PAYEE_CITY; //收款人城市
	
	private String  PAYEE_BANKNO; //收款人银行联行号
	
	/**
	 * DIF_BANK and AREA_SIGN are nullable Integer flags. This class stores any value it is given
	 * and checks none.
	 */
	private Integer DIF_BANK; //跨行标志

	private Integer AREA_SIGN; //同城异地标志
	
	/**
	 * Because this is a boxed Double, an unset amount stays null, and auto-unboxing it throws
	 * NullPointerException.
	 */
	private Double  TRADE_AMT; //交易金额
	
	private String  USE_FOR; //用途/摘要
	
	private Integer VOUCHER_TYPE; //凭证类型
	
	private Integer VOUCHER_STAT; //凭证状态
	
	/**
	 * TRANS_TIME and RETURN_TIME are mutable Date objects. The getters hand back the held
	 * reference, so a caller that changes the returned Date changes this entity.
	 */
	private Date TRANS_TIME; //交易时间
	
	private Date RETURN_TIME; //返回时间
	
	private String  RETURN_MSG; //返回信息

	
	public String getDETAIL_ID() {
		return DETAIL_ID;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, so the
	 * unqualified assignment still reaches the field. If the parameter were renamed to match the
	 * field exactly, it would shadow the field and the assignment would do nothing.
	 */
	public void setDETAIL_ID(String dETAIL_ID) {
		DETAIL_ID = dETAIL_ID;
	}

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

	public String getUSE_FOR() {
		return USE_FOR;
	}

	public void setUSE_FOR(String uSE_FOR) {
		USE_FOR = uSE_FOR;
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


		
}
