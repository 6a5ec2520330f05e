/*
 * Maps one sys_notice_info row to a JPA bean. The row holds a title, content text, corporation,
 * unit and user codes, and a creation time. Its numeric key is drawn from the shared counter
 * table.
 */
package com.finance.system.entity;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.TableGenerator;

@Entity(name = "sys_notice_info")
public class NoticeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The key is drawn from the sys_notice_info row of sys_generator one value at a time. It is
	 * null on a new object until persist assigns it.
	 */
	@Id
	@TableGenerator(name = "sys_gen", table = "sys_generator", pkColumnName = "gen_name", valueColumnName = "gen_value", pkColumnValue = "sys_notice_info", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "sys_gen")
	private Integer noticeUUID;
	private String corpCode;
	private String unitCode;
	private String userCode;
	private String noticeContent;
	private String noticeTitle;
	private Date createTime;

	public Integer getNoticeUUID() {
		return noticeUUID;
	}

	public void setNoticeUUID(Integer noticeUUID) {
		this.noticeUUID = noticeUUID;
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

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getNoticeContent() {
		return noticeContent;
	}

	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}

	public String getNoticeTitle() {
		return noticeTitle;
	}

	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}

	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * createTime is not filled automatically. A notice built without calling this setter keeps a
	 * null creation time in this object.
	 */
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
