/*
 * Maps one managed bank account to a JPA entity, holding its number, name, owning company and
 * unit, currency, bank and branch location, classification codes, rates, flags and timestamps. The
 * numeric primary key is drawn by the persistence provider from a shared generator table when the
 * entity is first persisted. A large group of transient fields rides along with each object:
 * previous-day bank balances, relation-prefixed values, amounts, and quota limits with their _occ
 * partners. None of these is loaded or saved, so code that reads accounts must fill them itself.
 */
package com.finance.account.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

/**
 * Description: 账户管理实体类
 * 
 */
@Entity(name = "bus_account_info")
public class AccountInfo implements Serializable {

	/**
	 * Fixes the version of the serialized form; changing it makes previously serialized instances
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1463185956149153841L;

	/**
	 * The table generator keeps the next key in the sys_generator row whose gen_name is
	 * bus_account_info and reads it from gen_value; with allocationSize 1, each new account takes
	 * exactly one value from that row. Other entities can share sys_generator by using their own
	 * pkColumnValue row, and accountUUID stays null on a new instance until it is persisted.
	 */
	@Id
	@TableGenerator(name = "sys_gen", table = "sys_generator", pkColumnName = "gen_name", valueColumnName = "gen_value", pkColumnValue = "bus_account_info", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "sys_gen")
	private Integer accountUUID; // 账户编码
	/**
	 * accountCode is a plain column separate from the generated key, so nothing in this mapping
	 * makes account numbers unique.
	 */
	private String accountCode; // 账号
	private String accountName; // 帐户名称
	private String corpCode; // 公司编码
	private String unitCode; // 开户单位
	private String currencyCode;// 币种
	private String bankType; // 银行类别
	private String canalCode; // 银企直连标识
	private String bankCode; // 银行开户行
	private String provinceCode; // 开户省市
	private String cityCode; // 开户城市
	private String depositCode; // 开户银行
	private String depositName;
	private String specialCode; // 特殊账号
	/**
	 * These classification and flag fields are Integer wrappers, so a missing column value arrives
	 * as null, and unboxing it into an int throws a NullPointerException.
	 */
	private Integer accountNature; // 账户性质
	private Integer accountRevenue; // 账户收支类型
	private Integer accountType;// 账户类型
	private Double interestRate; // 利率
	private Double floatRatio; // 浮动比例
	private Integer directBank; // 直银标识
	private Integer paymentFlag; // 支付标识
	private Date createTime; // 创建时间
	private Date limitTime; // 限定时间
	private String accountMemo;// 账号备注
	private Integer showIndex; // 前端页面显示顺序
	private Integer holdFlag; // 冻结标识
	/**
	 * Only the values 1 and 0 are described; the field itself does not reject any other value.
	 */
	private Integer statusCode;// 账号状态：1.已管控 ，0 不管控

	/**
	 * Not persisted, so it is null after every load until a caller sets it.
	 */
	@Transient
	private String usageUnits; //账户授权单位

	/**
	 * Like the balance below, this is a transient value, null unless a caller fills it in after
	 * loading.
	 */
	@Transient
	private Double bankBal; // 往日银行余额
	@Transient
	private Double availBal; // 往日银行可用余额
	/**
	 * Every relation-prefixed field is transient; the class never derives them from the stored
	 * columns, so they are null until set.
	 */
	@Transient
	private String relationBankType;
	@Transient
	private String relationCurrencyName;
	@Transient
	private String relationDepositCode;
	@Transient
	private String relationUnitName;
	@Transient
	private String relationCurrencyFlag;
	@Transient
	private String relationCurrencyCode;
	@Transient
	private String relationCanalCode;
	/**
	 * relationMoney, collectMoney and authMark are transient Doubles, so null here means the value
	 * was never supplied, not that it is zero.
	 */
	@Transient
	private Double relationMoney;
	@Transient
	private Double collectMoney;
	@Transient
	private Double authMark;
	
	/**
	 * ifQuota is a String flag, while the limits below are numbers; the class computes nothing
	 * from any of them.
	 */
	@Transient
	private String ifQuota;//额度控制
	
	/**
	 * Each amount limit sits beside an _occ field of the same type; neither is persisted, and this
	 * class neither compares nor updates the pair.
	 */
	@Transient
	private Double year_sum;//额度控制
	
	@Transient
	private Double year_sum_occ;//额度控制
	
	@Transient
	private Double day_sum;//额度控制
	
	@Transient
	private Double day_sum_occ;//额度控制
	
	/**
	 * The daily trade limit and its used count are Integers rather than Doubles, because they hold
	 * counts, not amounts.
	 */
	@Transient
	private Integer day_trade;//额度控制
	
	@Transient
	private Integer day_trade_occ;//额度控制
	
	

	/**
	 * The underscore in names such as getYear_sum means that JavaBeans introspection reports
	 * properties named year_sum, day_sum and so on, not camelCase names.
	 */
	public String getIfQuota() {
		return ifQuota;
	}

	public void setIfQuota(String ifQuota) {
		this.ifQuota = ifQuota;
	}

	public Double getYear_sum() {
		return year_sum;
	}

	public void setYear_sum(Double year_sum) {
		this.year_sum = year_sum;
	}

	public Double getYear_sum_occ() {
		return year_sum_occ;
	}

	public void setYear_sum_occ(Double year_sum_occ) {
		this.year_sum_occ = year_sum_occ;
	}

	public Double getDay_sum() {
		return day_sum;
	}

	public void setDay_sum(Double day_sum) {
		this.day_sum = day_sum;
	}

	public Double getDay_sum_occ() {
		return day_sum_occ;
	}

	public void setDay_sum_occ(Double day_sum_occ) {
		this.day_sum_occ = day_sum_occ;
	}

	public Integer getDay_trade() {
		return day_trade;
	}

	public void setDay_trade(Integer day_trade) {
		this.day_trade = day_trade;
	}

	public Integer getDay_trade_occ() {
		return day_trade_occ;
	}

	public void setDay_trade_occ(Integer day_trade_occ) {
		this.day_trade_occ = day_trade_occ;
	}

	/**
	 * Returns null for an account that has not been persisted yet, because the value comes only
	 * from the table generator.
	 */
	public Integer getAccountUUID() {
		return accountUUID;
	}

	public void setAccountUUID(Integer accountUUID) {
		this.accountUUID = accountUUID;
	}

	public String getAccountCode() {
		return accountCode;
	}

	public void setAccountCode(String accountCode) {
		this.accountCode = accountCode;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public String getUnitCode() {
		return unitCode;
	}

	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getBankType() {
		return bankType;
	}

	public void setBankType(String bankType) {
		this.bankType = bankType;
	}

	public String getCanalCode() {
		return canalCode;
	}

	public void setCanalCode(String canalCode) {
		this.canalCode = canalCode;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getDepositCode() {
		return depositCode;
	}

	public void setDepositCode(String depositCode) {
		this.depositCode = depositCode;
	}

	public String getDepositName() {
		return depositName;
	}

	public void setDepositName(String depositName) {
		this.depositName = depositName;
	}

	public String getSpecialCode() {
		return specialCode;
	}

	public void setSpecialCode(String specialCode) {
		this.specialCode = specialCode;
	}

	public Integer getAccountNature() {
		return accountNature;
	}

	public void setAccountNature(Integer accountNature) {
		this.accountNature = accountNature;
	}

	public Integer getAccountRevenue() {
		return accountRevenue;
	}

	public void setAccountRevenue(Integer accountRevenue) {
		this.accountRevenue = accountRevenue;
	}

	public Integer getAccountType() {
		return accountType;
	}

	public void setAccountType(Integer accountType) {
		this.accountType = accountType;
	}

	public Double getInterestRate() {
		return interestRate;
	}

	public void setInterestRate(Double interestRate) {
		this.interestRate = interestRate;
	}

	public Double getFloatRatio() {
		return floatRatio;
	}

	public void setFloatRatio(Double floatRatio) {
		this.floatRatio = floatRatio;
	}

	public Integer getDirectBank() {
		return directBank;
	}

	public void setDirectBank(Integer directBank) {
		this.directBank = directBank;
	}

	public Integer getPaymentFlag() {
		return paymentFlag;
	}

	public void setPaymentFlag(Integer paymentFlag) {
		this.paymentFlag = paymentFlag;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getLimitTime() {
		return limitTime;
	}

	public void setLimitTime(Date limitTime) {
		this.limitTime = limitTime;
	}

	public String getAccountMemo() {
		return accountMemo;
	}

	public void setAccountMemo(String accountMemo) {
		this.accountMemo = accountMemo;
	}

	public Integer getShowIndex() {
		return showIndex;
	}

	public void setShowIndex(Integer showIndex) {
		this.showIndex = showIndex;
	}

	public Integer getHoldFlag() {
		return holdFlag;
	}

	public void setHoldFlag(Integer holdFlag) {
		this.holdFlag = holdFlag;
	}

	public Integer getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * Returns null unless a caller has set it after loading, since the field is never read from
	 * the row.
	 */
	public Double getBankBal() {
		return bankBal;
	}

	public void setBankBal(Double bankBal) {
		this.bankBal = bankBal;
	}

	public Double getAvailBal() {
		return availBal;
	}

	public void setAvailBal(Double availBal) {
		this.availBal = availBal;
	}

	public String getRelationBankType() {
		return relationBankType;
	}

	public void setRelationBankType(String relationBankType) {
		this.relationBankType = relationBankType;
	}

	public String getRelationCurrencyName() {
		return relationCurrencyName;
	}

	public void setRelationCurrencyName(String relationCurrencyName) {
		this.relationCurrencyName = relationCurrencyName;
	}

	public String getRelationDepositCode() {
		return relationDepositCode;
	}

	public void setRelationDepositCode(String relationDepositCode) {
		this.relationDepositCode = relationDepositCode;
	}

	public String getRelationUnitName() {
		return relationUnitName;
	}

	public void setRelationUnitName(String relationUnitName) {
		this.relationUnitName = relationUnitName;
	}

	public String getRelationCurrencyFlag() {
		return relationCurrencyFlag;
	}

	public void setRelationCurrencyFlag(String relationCurrencyFlag) {
		this.relationCurrencyFlag = relationCurrencyFlag;
	}

	public String getRelationCurrencyCode() {
		return relationCurrencyCode;
	}

	public void setRelationCurrencyCode(String relationCurrencyCode) {
		this.relationCurrencyCode = relationCurrencyCode;
	}

	public Double getRelationMoney() {
		return relationMoney;
	}

	public void setRelationMoney(Double relationMoney) {
		this.relationMoney = relationMoney;
	}

	public Double getCollectMoney() {
		return collectMoney;
	}

	public void setCollectMoney(Double collectMoney) {
		this.collectMoney = collectMoney;
	}

	public String getRelationCanalCode() {
		return relationCanalCode;
	}

	public void setRelationCanalCode(String relationCanalCode) {
		this.relationCanalCode = relationCanalCode;
	}

	public Double getAuthMark() {
		return authMark;
	}

	public void setAuthMark(Double authMark) {
		this.authMark = authMark;
	}

	/**
	 * Returns whatever single string a caller stored; the class applies no format to it.
	 */
	public String getUsageUnits() {
		return usageUnits;
	}

	public void setUsageUnits(String usageUnits) {
		this.usageUnits = usageUnits;
	}

}
