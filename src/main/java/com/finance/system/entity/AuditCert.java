package com.finance.system.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * Entity mapped to cms_audit_cert. Its certUUID key is a String with no generator, so the caller
 * must assign it before persisting; a missing or repeated value fails at insert.
 */
@Entity(name="cms_audit_cert")
public class AuditCert implements Serializable {
	private static final long serialVersionUID = 642384171617122086L;
	@Id
	private String certUUID;
	private String corpCode;
	/**
	 * Together with flowCode and taskCode this links the record to a bill and a step of a flow,
	 * stored as plain codes.
	 */
	private String billCode;
	private String flowCode;
	private String taskCode;
	/**
	 * @return the certUUID
	 */
	public String getCertUUID() {
		return certUUID;
	}
	/**
	 * @param certUUID the certUUID to set
	 */
	public void setCertUUID(String certUUID) {
		this.certUUID = certUUID;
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
	 * @return the billCode
	 */
	public String getBillCode() {
		return billCode;
	}
	/**
	 * @param billCode the billCode to set
	 */
	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}
	/**
	 * @return the flowCode
	 */
	public String getFlowCode() {
		return flowCode;
	}
	/**
	 * @param flowCode the flowCode to set
	 */
	public void setFlowCode(String flowCode) {
		this.flowCode = flowCode;
	}
	/**
	 * @return the taskCode
	 */
	public String getTaskCode() {
		return taskCode;
	}
	/**
	 * @param taskCode the taskCode to set
	 */
	public void setTaskCode(String taskCode) {
		this.taskCode = taskCode;
	}
	
	
}
