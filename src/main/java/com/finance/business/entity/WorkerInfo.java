/*
 * Maps one row of bus_worker_info: a worker's code and name, unit, status codes, contact data,
 * memo, creation time and display index within a corp. Unlike the bill and detail entities, its
 * key is a generated Integer. workerCode is an ordinary column, so nothing here stops two rows
 * from sharing a code. Getters and setters pass values through unchanged.
 */
package com.finance.business.entity;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.TableGenerator;

@Entity(name = "bus_worker_info")
public class WorkerInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * At persist the provider reads and increments gen_value in the sys_generator row named
	 * bus_worker_info. With allocationSize 1, each new worker takes the next single value rather
	 * than drawing from a block held in memory.
	 */
	@Id
	@TableGenerator(name = "sys_gen", table = "sys_generator", pkColumnName = "gen_name", valueColumnName = "gen_value", pkColumnValue = "bus_worker_info", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "sys_gen")
	private Integer workerUUID;
	private String corpCode;
	private String workerCode;
	private String unitCode;
	/**
	 * holdFlag, statusCode and workerSex are nullable Integer codes whose values this class does
	 * not define; check for null before unboxing.
	 */
	private Integer holdFlag;
	private String workerName;
	private Integer statusCode;
	private Integer workerSex;
	private String workerBranch;
	private String workerJob;
	private String workerPhone;
	private String workerCard;
	private String workerMobile;
	private String workerEmail;
	private String workerAddress;
	private String workerMemo;
	/**
	 * createTime is not set automatically here. Its getter returns the stored Date itself, so
	 * changing that object changes the entity.
	 */
	private Date createTime;
	/**
	 * A nullable Integer, so code that sorts on it must decide where null values go.
	 */
	private Integer showIndex;

	public Integer getWorkerUUID() {
		return workerUUID;
	}

	/**
	 * Exposes the generated key so callers can read it after persist or carry it on an object that
	 * refers to an existing row.
	 */
	public void setWorkerUUID(Integer workerUUID) {
		this.workerUUID = workerUUID;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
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

	public Integer getHoldFlag() {
		return holdFlag;
	}

	public void setHoldFlag(Integer holdFlag) {
		this.holdFlag = holdFlag;
	}

	public String getWorkerName() {
		return workerName;
	}

	public void setWorkerName(String workerName) {
		this.workerName = workerName;
	}

	public Integer getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}

	public Integer getWorkerSex() {
		return workerSex;
	}

	public void setWorkerSex(Integer workerSex) {
		this.workerSex = workerSex;
	}

	public String getWorkerBranch() {
		return workerBranch;
	}

	public void setWorkerBranch(String workerBranch) {
		this.workerBranch = workerBranch;
	}

	public String getWorkerJob() {
		return workerJob;
	}

	public void setWorkerJob(String workerJob) {
		this.workerJob = workerJob;
	}

	public String getWorkerPhone() {
		return workerPhone;
	}

	public void setWorkerPhone(String workerPhone) {
		this.workerPhone = workerPhone;
	}

	public String getWorkerCard() {
		return workerCard;
	}

	public void setWorkerCard(String workerCard) {
		this.workerCard = workerCard;
	}

	public String getWorkerMobile() {
		return workerMobile;
	}

	public void setWorkerMobile(String workerMobile) {
		this.workerMobile = workerMobile;
	}

	public String getWorkerEmail() {
		return workerEmail;
	}

	public void setWorkerEmail(String workerEmail) {
		this.workerEmail = workerEmail;
	}

	public String getWorkerAddress() {
		return workerAddress;
	}

	public void setWorkerAddress(String workerAddress) {
		this.workerAddress = workerAddress;
	}

	public String getWorkerMemo() {
		return workerMemo;
	}

	public void setWorkerMemo(String workerMemo) {
		this.workerMemo = workerMemo;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Integer getShowIndex() {
		return showIndex;
	}

	public void setShowIndex(Integer showIndex) {
		this.showIndex = showIndex;
	}
}
