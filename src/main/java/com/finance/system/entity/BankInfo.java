package com.finance.system.entity;

import com.finance.system.toolkit.SystemUtil;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

/**
 * Financial institution record mapped to sys_bank_info. The key comes from the sys_generator row
 * sys_bank_info, one value per insert. Fields marked Transient are filled only for display and are
 * never stored.
 */
@Entity(name="sys_bank_info")
public class BankInfo implements Serializable {
	private static final long serialVersionUID = -7374941953636981170L;
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "sys_gen")
	@TableGenerator(name = "sys_gen", table = "sys_generator", pkColumnName = "gen_name", valueColumnName = "gen_value", pkColumnValue = "sys_bank_info", allocationSize = 1)
	private Integer bankUUID;
	private String corpCode;
	
	private String bankType;//金融机构类别
    /**
     * Has no Transient mark, so it is persisted as a column, unlike the other display names.
     */
    private String bankTypeName;
    
	private String bankCode;//金融机构编号
	private String bankName;//金融机构名称
	private String bankProvince;//开户行省名
	private String bankCity;//开户行市名
	
	/**
	 * provName and cityName are stored columns, while provinceName, provinceUUID and cityUUID
	 * below are Transient and exist only for display.
	 */
	private String provName;//省名
	private String cityName;//市名
	
	private String depositCode;//金融机构代码
	private String depositName;//地区名称
	
	private String financeCode;//分管财政
	private String bankContact;//联系人
	private String bankPhone;//联系电话
	private String bankAddress;//地址
	private String bankMemo;//备注
	private Integer showIndex;//显示顺序
	@Transient
	private String statusName;//状态状态
	@Transient
	private Integer provinceUUID;//省UUID
	@Transient
	private Integer cityUUID;//市
	@Transient
	private String provinceName;
	 
	
	@Transient
	private String holdName;//法定代表人
	
	/**
	 * Stored as an Integer; the meaning of its values is not defined in this class.
	 */
	private Integer holdFlag;//是否保存行
	/**
	 * When set, it overrides statusName in getStatusName.
	 */
	private Integer statusCode;
	
	@Transient
	private String collectBifCode;
	
	@Transient
	private Integer relationUnitUUID;
	@Transient
	private Integer relationAccountUUID;
	
	
	
	@Transient
	private String collectAccountName;
	@Transient
	private String collectUnit;
	@Transient
	private String relationBifCode;
	@Transient
	private Integer collectAccountUUID;
	@Transient
	private Integer collectUnitUUID;
	@Transient
	private String relationUnit;
	
	@Transient
	private String collectUnitName;//收款账户
	@Transient
	private String relationAccountName;
	@Transient
	private String accountBankName;
	/**
	 * @return the provinceName
	 */
	public String getProvinceName() {
		return provinceName;
	}
	/**
	 * @param provinceName the provinceName to set
	 */
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
	
	/**
	 * @return the accountBankName
	 */
	public String getAccountBankName() {
		return accountBankName;
	}
	/**
	 * @param accountBankName the accountBankName to set
	 */
	public void setAccountBankName(String accountBankName) {
		this.accountBankName = accountBankName;
	}
	/**
	 * @return the statusName
	 */
	public String getStatusName() {
		// A non-null statusCode always wins: the name is looked up through SystemUtil and any
		// value passed to setStatusName is ignored. Only when statusCode is null is the stored
		// statusName returned, which may also be null.
		if(statusCode!=null){
        	return SystemUtil.getStatusInfo(statusCode);
        }
		return statusName;
	}
	/**
	 * @param statusName the statusName to set
	 */
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	/**
	 * @return the bankUUID
	 */
	public Integer getBankUUID() {
		return bankUUID;
	}
	/**
	 * @param bankUUID the bankUUID to set
	 */
	public void setBankUUID(Integer bankUUID) {
		this.bankUUID = bankUUID;
	}
	/**
	 * @return the corpCode
	 */
	public String getCorpCode() {
		return corpCode;
	}
	/**
	 * @param corpCode the corpCode to set
	 */
	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}
	/**
	 * @return the bankType
	 */
	public String getBankType() {
		return bankType;
	}
	/**
	 * @param bankType the bankType to set
	 */
	public void setBankType(String bankType) {
		this.bankType = bankType;
	}
	/**
	 * @return the bankCode
	 */
	public String getBankCode() {
		return bankCode;
	}
	/**
	 * @param bankCode the bankCode to set
	 */
	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}
	/**
	 * @return the bankName
	 */
	public String getBankName() {
		return bankName;
	}
	/**
	 * @param bankName the bankName to set
	 */
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	/**
	 * @return the bankProvince
	 */
	public String getBankProvince() {
		return bankProvince;
	}
	/**
	 * @param bankProvince the bankProvince to set
	 */
	public void setBankProvince(String bankProvince) {
		this.bankProvince = bankProvince;
	}
	/**
	 * @return the bankCity
	 */
	public String getBankCity() {
		return bankCity;
	}
	/**
	 * @param bankCity the bankCity to set
	 */
	public void setBankCity(String bankCity) {
		this.bankCity = bankCity;
	}
	/**
	 * @return the depositCode
	 */
	public String getDepositCode() {
		return depositCode;
	}
	/**
	 * @param depositCode the depositCode to set
	 */
	public void setDepositCode(String depositCode) {
		this.depositCode = depositCode;
	}
	/**
	 * @return the financeCode
	 */
	public String getFinanceCode() {
		return financeCode;
	}
	/**
	 * @param financeCode the financeCode to set
	 */
	public void setFinanceCode(String financeCode) {
		this.financeCode = financeCode;
	}
	/**
	 * @return the bankContact
	 */
	public String getBankContact() {
		return bankContact;
	}
	/**
	 * @param bankContact the bankContact to set
	 */
	public void setBankContact(String bankContact) {
		this.bankContact = bankContact;
	}
	/**
	 * @return the bankPhone
	 */
	public String getBankPhone() {
		return bankPhone;
	}
	/**
	 * @param bankPhone the bankPhone to set
	 */
	public void setBankPhone(String bankPhone) {
		this.bankPhone = bankPhone;
	}
	/**
	 * @return the bankAddress
	 */
	public String getBankAddress() {
		return bankAddress;
	}
	/**
	 * @param bankAddress the bankAddress to set
	 */
	public void setBankAddress(String bankAddress) {
		this.bankAddress = bankAddress;
	}
	/**
	 * @return the bankMemo
	 */
	public String getBankMemo() {
		return bankMemo;
	}
	/**
	 * @param bankMemo the bankMemo to set
	 */
	public void setBankMemo(String bankMemo) {
		this.bankMemo = bankMemo;
	}
	/**
	 * @return the showIndex
	 */
	public Integer getShowIndex() {
		return showIndex;
	}
	/**
	 * @param showIndex the showIndex to set
	 */
	public void setShowIndex(Integer showIndex) {
		this.showIndex = showIndex;
	}
	/**
	 * @return the holdFlag
	 */
	public Integer getHoldFlag() {
		return holdFlag;
	}
	/**
	 * @param holdFlag the holdFlag to set
	 */
	public void setHoldFlag(Integer holdFlag) {
		this.holdFlag = holdFlag;
	}
	/**
	 * @return the statusCode
	 */
	public Integer getStatusCode() {
		return statusCode;
	}
	/**
	 * @param statusCode the statusCode to set
	 */
	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}
	/**
	 * @return the provinceUUID
	 */
	public Integer getProvinceUUID() {
		return provinceUUID;
	}
	/**
	 * @param provinceUUID the provinceUUID to set
	 */
	public void setProvinceUUID(Integer provinceUUID) {
		this.provinceUUID = provinceUUID;
	}
	/**
	 * @return the cityUUID
	 */
	public Integer getCityUUID() {
		return cityUUID;
	}
	/**
	 * @param cityUUID the cityUUID to set
	 */
	public void setCityUUID(Integer cityUUID) {
		this.cityUUID = cityUUID;
	}
	/**
	 * @return the provName
	 */
	public String getProvName() {
		return provName;
	}
	/**
	 * @param provName the provName to set
	 */
	public void setProvName(String provName) {
		this.provName = provName;
	}
	/**
	 * @return the cityName
	 */
	public String getCityName() {
		return cityName;
	}
	/**
	 * @param cityName the cityName to set
	 */
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	/**
	 * @return the holdName
	 */
	public String getHoldName() {
		return holdName;
	}
	/**
	 * @param holdName the holdName to set
	 */
	public void setHoldName(String holdName) {
		this.holdName = holdName;
	}
	/**
	 * @return the bankTypeName
	 */
	public String getBankTypeName() {
		return bankTypeName;
	}
	/**
	 * @param bankTypeName the bankTypeName to set
	 */
	public void setBankTypeName(String bankTypeName) {
		this.bankTypeName = bankTypeName;
	}
	/**
	 * @return the depositName
	 */
	public String getDepositName() {
		return depositName;
	}
	/**
	 * @param depositName the depositName to set
	 */
	public void setDepositName(String depositName) {
		this.depositName = depositName;
	}
	/**
	 * @return the collectBifCode
	 */
	public String getCollectBifCode() {
		return collectBifCode;
	}
	/**
	 * @param collectBifCode the collectBifCode to set
	 */
	public void setCollectBifCode(String collectBifCode) {
		this.collectBifCode = collectBifCode;
	}
	/**
	 * @return the relationUnitUUID
	 */
	public Integer getRelationUnitUUID() {
		return relationUnitUUID;
	}
	/**
	 * @param relationUnitUUID the relationUnitUUID to set
	 */
	public void setRelationUnitUUID(Integer relationUnitUUID) {
		this.relationUnitUUID = relationUnitUUID;
	}
	/**
	 * @return the relationAccountUUID
	 */
	public Integer getRelationAccountUUID() {
		return relationAccountUUID;
	}
	/**
	 * @param relationAccountUUID the relationAccountUUID to set
	 */
	public void setRelationAccountUUID(Integer relationAccountUUID) {
		this.relationAccountUUID = relationAccountUUID;
	}
	/**
	 * @return the collectAccountName
	 */
	public String getCollectAccountName() {
		return collectAccountName;
	}
	/**
	 * @param collectAccountName the collectAccountName to set
	 */
	public void setCollectAccountName(String collectAccountName) {
		this.collectAccountName = collectAccountName;
	}
	/**
	 * @return the collectUnit
	 */
	public String getCollectUnit() {
		return collectUnit;
	}
	/**
	 * @param collectUnit the collectUnit to set
	 */
	public void setCollectUnit(String collectUnit) {
		this.collectUnit = collectUnit;
	}
	/**
	 * @return the relationBifCode
	 */
	public String getRelationBifCode() {
		return relationBifCode;
	}
	/**
	 * @param relationBifCode the relationBifCode to set
	 */
	public void setRelationBifCode(String relationBifCode) {
		this.relationBifCode = relationBifCode;
	}
	/**
	 * @return the collectAccountUUID
	 */
	public Integer getCollectAccountUUID() {
		return collectAccountUUID;
	}
	/**
	 * @param collectAccountUUID the collectAccountUUID to set
	 */
	public void setCollectAccountUUID(Integer collectAccountUUID) {
		this.collectAccountUUID = collectAccountUUID;
	}
	/**
	 * @return the collectUnitUUID
	 */
	public Integer getCollectUnitUUID() {
		return collectUnitUUID;
	}
	/**
	 * @param collectUnitUUID the collectUnitUUID to set
	 */
	public void setCollectUnitUUID(Integer collectUnitUUID) {
		this.collectUnitUUID = collectUnitUUID;
	}
	/**
	 * @return the relationUnit
	 */
	public String getRelationUnit() {
		return relationUnit;
	}
	/**
	 * @param relationUnit the relationUnit to set
	 */
	public void setRelationUnit(String relationUnit) {
		this.relationUnit = relationUnit;
	}
	/**
	 * @return the collectUnitName
	 */
	public String getCollectUnitName() {
		return collectUnitName;
	}
	/**
	 * @param collectUnitName the collectUnitName to set
	 */
	public void setCollectUnitName(String collectUnitName) {
		this.collectUnitName = collectUnitName;
	}
	/**
	 * @return the relationAccountName
	 */
	public String getRelationAccountName() {
		return relationAccountName;
	}
	/**
	 * @param relationAccountName the relationAccountName to set
	 */
	public void setRelationAccountName(String relationAccountName) {
		this.relationAccountName = relationAccountName;
	}
	
	
}
