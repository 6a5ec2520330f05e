package com.finance.system.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.TableGenerator;

/**
 * Attachment record mapped to sys_attach_info. Keys come from the shared sys_generator table, row
 * sys_attach_info, reserved one at a time, so every insert reads and updates that row.
 */
@Entity(name="sys_attach_info")
public class AttachInfo implements Serializable {
	private static final long serialVersionUID = -6162073311497671697L;
	/**
	 * allocationSize=1 means no ids are cached, so ids stay gap-free between restarts at the cost
	 * of one generator round trip per insert.
	 */
	@Id
	@GeneratedValue(strategy= GenerationType.TABLE,generator="sys_gen")
	@TableGenerator(name="sys_gen",table="sys_generator",pkColumnName="gen_name",valueColumnName="gen_value",pkColumnValue="sys_attach_info",allocationSize=1)
	private Integer linkUUID;
	private String corpCode;
	private String unitCode;
	/**
	 * Holds the code of the uploading user; the entity keeps only codes, no references to other
	 * entities.
	 */
	private String userCode;
	private String attachName;
	private String attachFile;
	private String attachType;
	private String hostUrl;
	/**
	 * Set by the caller; nothing in the entity fills it in automatically.
	 */
	private Date uploadTime;
	/**
	 * @return the linkUUID
	 */
	public Integer getLinkUUID() {
		return linkUUID;
	}
	/**
	 * @param linkUUID the linkUUID to set
	 */
	public void setLinkUUID(Integer linkUUID) {
		this.linkUUID = linkUUID;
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
	 * @return the unitCode
	 */
	public String getUnitCode() {
		return unitCode;
	}
	/**
	 * @param unitCode the unitCode to set
	 */
	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}
	/**
	 * @return the userCode
	 */
	public String getUserCode() {
		return userCode;
	}
	/**
	 * @param userCode the userCode to set
	 */
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	/**
	 * @return the attachName
	 */
	public String getAttachName() {
		return attachName;
	}
	/**
	 * @param attachName the attachName to set
	 */
	public void setAttachName(String attachName) {
		this.attachName = attachName;
	}
	/**
	 * @return the attachFile
	 */
	public String getAttachFile() {
		return attachFile;
	}
	/**
	 * @param attachFile the attachFile to set
	 */
	public void setAttachFile(String attachFile) {
		this.attachFile = attachFile;
	}
	/**
	 * @return the attachType
	 */
	public String getAttachType() {
		return attachType;
	}
	/**
	 * @param attachType the attachType to set
	 */
	public void setAttachType(String attachType) {
		this.attachType = attachType;
	}
	/**
	 * @return the hostUrl
	 */
	public String getHostUrl() {
		return hostUrl;
	}
	/**
	 * @param hostUrl the hostUrl to set
	 */
	public void setHostUrl(String hostUrl) {
		this.hostUrl = hostUrl;
	}
	/**
	 * @return the uploadTime
	 */
	public Date getUploadTime() {
		return uploadTime;
	}
	/**
	 * @param uploadTime the uploadTime to set
	 */
	public void setUploadTime(Date uploadTime) {
		this.uploadTime = uploadTime;
	}
	
	
}
