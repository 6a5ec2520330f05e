/*
 * Defines the JPA entity sys_user_info, one account per row. The row holds login state (status,
 * lock flag, limit time, attempt count, session id, lock counters), profile details, a password
 * string, certificate and key fields, and email-sending bookkeeping. The key is an IDENTITY column
 * assigned by the database on insert. No method here changes one field based on another: counters,
 * locks and dates change only through their setters. With @Id on a field, the provider uses field
 * access, so it ignores the setters when loading rows.
 */
package com.finance.system.entity;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

@Entity(name = "sys_user_info")
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * IDENTITY leaves userUUID null until the database inserts the row and returns the generated
	 * key.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer userUUID;
	private String corpCode;
	private Integer statusCode;
	/**
	 * lockFlag, like the other Integer state fields, is nullable; code that compares it must
	 * handle null before unboxing.
	 */
	private Integer lockFlag;
	/**
	 * limitTime is a nullable Date that is stored and returned as the same mutable instance, with
	 * no copy on get or set.
	 */
	private Date limitTime;
	/**
	 * attempts has no initial value, so a new account starts at null, not 0, and incrementing it
	 * directly would throw NullPointerException.
	 */
	private Integer attempts;
	/**
	 * Holds whatever session identifier string is set; nothing here ties it to a live session or
	 * clears it.
	 */
	private String sessionID;
	private String userCode;
	/**
	 * This is the only field with an initializer, so a freshly constructed UserInfo has 0 here. A
	 * row loaded by the provider gets the column value instead, which can be null.
	 */
	private Integer startLockFlag = 0;
	/**
	 * lockNum is nullable with no default, unlike startLockFlag just above.
	 */
	private Integer lockNum;
	private String userName;
	private String workerCode;
	private String unitCode;
	private String certserial;
	private String certMsg;
	private String usbkeyNo;
	/**
	 * Holds exactly the string given to setUserPassword; the class applies no transformation of
	 * its own.
	 */
	private String userPassword;
	/**
	 * Creation time is not filled automatically; it stays null unless a caller sets it.
	 */
	private Date createTime;
	private Integer holdFlag;
	/**
	 * certFlag, holdFlag and showIndex are nullable Integers whose codes are not defined in this
	 * class.
	 */
	private Integer certFlag;
	private Integer showIndex;
	private Integer userSex;
	private String userJob;
	private String userIdCard;
	private String userPhone;
	private String userMobile;
	private String userAddress;
	private String userEmail;
	private String userMemo;
	private String certName;
	private String certInfo;
	/**
	 * The certificate validity dates are independent nullable Dates; nothing here keeps
	 * certBeginDate before certEndDate.
	 */
	private Date certBeginDate;
	private Date certEndDate;
	/**
	 * sendEmailDate and sendEmailNum are stored side by side but never updated together by this
	 * class, so a caller that changes one must set the other itself.
	 */
	private Date sendEmailDate;
	private Integer sendEmailNum;

	public Integer getUserUUID() {
		return userUUID;
	}

	public void setUserUUID(Integer userUUID) {
		this.userUUID = userUUID;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public Integer getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}

	public Integer getLockFlag() {
		return lockFlag;
	}

	public void setLockFlag(Integer lockFlag) {
		this.lockFlag = lockFlag;
	}

	public Date getLimitTime() {
		return limitTime;
	}

	public void setLimitTime(Date limitTime) {
		this.limitTime = limitTime;
	}

	public Integer getAttempts() {
		return attempts;
	}

	public void setAttempts(Integer attempts) {
		this.attempts = attempts;
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	/**
	 * Returns the field as is, so it is 0 only for a new unpersisted instance or a row whose
	 * column holds 0.
	 */
	public Integer getStartLockFlag() {
		return startLockFlag;
	}

	public void setStartLockFlag(Integer startLockFlag) {
		this.startLockFlag = startLockFlag;
	}

	public Integer getLockNum() {
		return lockNum;
	}

	public void setLockNum(Integer lockNum) {
		this.lockNum = lockNum;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getWorkerCode() {
		return workerCode;
	}

	public void setWorkerCode(String workerCode) {
		this.workerCode = workerCode;
	}

	public String getUnitCode() {
		return unitCode;
	}

	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}

	public String getCertserial() {
		return certserial;
	}

	public void setCertserial(String certserial) {
		this.certserial = certserial;
	}

	public String getCertMsg() {
		return certMsg;
	}

	public void setCertMsg(String certMsg) {
		this.certMsg = certMsg;
	}

	public String getUsbkeyNo() {
		return usbkeyNo;
	}

	public void setUsbkeyNo(String usbkeyNo) {
		this.usbkeyNo = usbkeyNo;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Integer getHoldFlag() {
		return holdFlag;
	}

	public void setHoldFlag(Integer holdFlag) {
		this.holdFlag = holdFlag;
	}

	public Integer getCertFlag() {
		return certFlag;
	}

	public void setCertFlag(Integer certFlag) {
		this.certFlag = certFlag;
	}

	public Integer getShowIndex() {
		return showIndex;
	}

	public void setShowIndex(Integer showIndex) {
		this.showIndex = showIndex;
	}

	public Integer getUserSex() {
		return userSex;
	}

	public void setUserSex(Integer userSex) {
		this.userSex = userSex;
	}

	public String getUserJob() {
		return userJob;
	}

	public void setUserJob(String userJob) {
		this.userJob = userJob;
	}

	public String getUserIdCard() {
		return userIdCard;
	}

	public void setUserIdCard(String userIdCard) {
		this.userIdCard = userIdCard;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getUserAddress() {
		return userAddress;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getUserMemo() {
		return userMemo;
	}

	public void setUserMemo(String userMemo) {
		this.userMemo = userMemo;
	}

	public String getCertName() {
		return certName;
	}

	public void setCertName(String certName) {
		this.certName = certName;
	}

	public String getCertInfo() {
		return certInfo;
	}

	public void setCertInfo(String certInfo) {
		this.certInfo = certInfo;
	}

	public Date getCertBeginDate() {
		return certBeginDate;
	}

	public void setCertBeginDate(Date certBeginDate) {
		this.certBeginDate = certBeginDate;
	}

	public Date getCertEndDate() {
		return certEndDate;
	}

	public void setCertEndDate(Date certEndDate) {
		this.certEndDate = certEndDate;
	}

	public Date getSendEmailDate() {
		return sendEmailDate;
	}

	public void setSendEmailDate(Date sendEmailDate) {
		this.sendEmailDate = sendEmailDate;
	}

	public Integer getSendEmailNum() {
		return sendEmailNum;
	}

	public void setSendEmailNum(Integer sendEmailNum) {
		this.sendEmailNum = sendEmailNum;
	}
}
