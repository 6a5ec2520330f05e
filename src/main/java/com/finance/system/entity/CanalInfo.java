/*
 * JPA entity holding one configuration row per canal code. Each row has a name, a type code and a
 * type, a memo, a display order and a set of Integer status and option flags, all read and written
 * through plain accessors.
 */
package com.finance.system.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "sys_canal_info")
public class CanalInfo implements Serializable {
	private static final long serialVersionUID = 7563216332405566024L;
	@Id
	private String canalCode;
	private String canalName;
	private String typeCode;
	private Integer canalType;
	private String canalMemo;
	private Integer showIndex;
	/**
	 * The flags and codes are boxed Integers, so a column left empty loads as null and callers
	 * must check for null before unboxing.
	 */
	private Integer holdFlag;
	private Integer statusCode;

	private Integer logOnFlag;
	private Integer hisBalFlag;
	private Integer batchBalFlag;
	private Integer parallelFlag;

	public String getCanalCode() {
		return canalCode;
	}

	public void setCanalCode(String canalCode) {
		this.canalCode = canalCode;
	}

	public String getCanalName() {
		return canalName;
	}

	public void setCanalName(String canalName) {
		this.canalName = canalName;
	}

	public Integer getCanalType() {
		return canalType;
	}

	public void setCanalType(Integer canalType) {
		this.canalType = canalType;
	}

	public String getCanalMemo() {
		return canalMemo;
	}

	public void setCanalMemo(String canalMemo) {
		this.canalMemo = canalMemo;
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
	 * The typeCode accessors are protected, so only subclasses and classes in this package can
	 * reach it in code. Persistence still maps the field because access is by field.
	 */
	protected String getTypeCode() {
		return typeCode;
	}

	protected void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public Integer getLogOnFlag() {
		return logOnFlag;
	}

	public void setLogOnFlag(Integer logOnFlag) {
		this.logOnFlag = logOnFlag;
	}

	public Integer getHisBalFlag() {
		return hisBalFlag;
	}

	public void setHisBalFlag(Integer hisBalFlag) {
		this.hisBalFlag = hisBalFlag;
	}

	public Integer getBatchBalFlag() {
		return batchBalFlag;
	}

	public void setBatchBalFlag(Integer batchBalFlag) {
		this.batchBalFlag = batchBalFlag;
	}

	public Integer getParallelFlag() {
		return parallelFlag;
	}

	public void setParallelFlag(Integer parallelFlag) {
		this.parallelFlag = parallelFlag;
	}

}
