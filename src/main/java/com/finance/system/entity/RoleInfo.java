/*
 * Maps one sys_role_info row to a JPA bean. The row holds a role code and name under a corpCode, a
 * parentCode, a memo, an ordering index, several Integer flags and lockNum. Unlike the
 * table-generated keys of the other entities, this key comes from the database on insert.
 */
package com.finance.system.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

@Entity(name = "sys_role_info")
public class RoleInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * IDENTITY makes the database assign roleUUID during the INSERT itself. The value therefore
	 * exists only once the row has been written after persist, and a new object should leave it
	 * null.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer roleUUID;
	private String corpCode;
	private String roleCode;
	private String roleName;
	/**
	 * parentCode is a plain string, not a JPA relation. Loading a role never loads its parent, and
	 * nothing here stops a role from naming itself or a code that does not exist.
	 */
	private String parentCode;
	private String roleMemo;
	private Integer showIndex;
	private Integer holdFlag;
	private Integer statusCode;
	private Integer adminFlag;
	private Integer modifyFlag;
	private Integer startLockFlag;
	private Integer lockNum;

	public Integer getRoleUUID() {
		return roleUUID;
	}

	public void setRoleUUID(Integer roleUUID) {
		this.roleUUID = roleUUID;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public String getRoleMemo() {
		return roleMemo;
	}

	public void setRoleMemo(String roleMemo) {
		this.roleMemo = roleMemo;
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

	public Integer getAdminFlag() {
		return adminFlag;
	}

	public void setAdminFlag(Integer adminFlag) {
		this.adminFlag = adminFlag;
	}

	public Integer getModifyFlag() {
		return modifyFlag;
	}

	public void setModifyFlag(Integer modifyFlag) {
		this.modifyFlag = modifyFlag;
	}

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
}
