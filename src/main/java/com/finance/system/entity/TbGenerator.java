/*
 * Maps rows of TB_GENERATOR, each keyed by a caller-assigned string id and holding genName, a Long
 * genValue, genType, genPrex, genLength, lastUpdateDate and initGenVal. Unlike the field-annotated
 * entities, this one carries its mapping on the getters, so the provider uses property access and
 * goes through the accessors; new mapping annotations belong on getters too.
 */
package com.finance.system.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * TbGenerator entity.
 */
@Entity
@Table(name = "TB_GENERATOR")
public class TbGenerator implements Serializable {

	// Fields

	private String id;
	private String genName;
	private Long genValue;
	private String genType;
	private String genPrex;
	private Long genLength;
	private Date lastUpdateDate;
	private Long initGenVal;

	// Constructors

	/** default constructor */
	public TbGenerator() {
	}

	/** minimal constructor */
	public TbGenerator(String id) {
		// Only the key is set; every other column stays null until assigned.
		this.id = id;
	}

	/** full constructor */
	public TbGenerator(String id, String genName, Long genValue, String genType,
			String genPrex, Long genLength, Date lastUpdateDate,
			Long initGenVal) {
		// Copies all eight values as given, with no checks or defaults.
		this.id = id;
		this.genName = genName;
		this.genValue = genValue;
		this.genType = genType;
		this.genPrex = genPrex;
		this.genLength = genLength;
		this.lastUpdateDate = lastUpdateDate;
		this.initGenVal = initGenVal;
	}

	// Property accessors
	@Id
	@Column(name = "ID", length = 50)
	public String getId() {
		// No generator is declared, so the ID must be set before persisting; the column holds up
		// to 50 characters.
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "GEN_NAME", length = 50)
	public String getGenName() {
		return this.genName;
	}

	public void setGenName(String genName) {
		this.genName = genName;
	}

	/**
	 * Precision and scale only shape generated DDL; scale 0 means whole numbers of up to 15
	 * digits.
	 */
	@Column(name = "GEN_VALUE", precision = 15, scale = 0)
	public Long getGenValue() {
		return this.genValue;
	}

	public void setGenValue(Long genValue) {
		this.genValue = genValue;
	}

	@Column(name = "GEN_TYPE", length = 20)
	public String getGenType() {
		return this.genType;
	}

	public void setGenType(String genType) {
		this.genType = genType;
	}

	@Column(name = "GEN_PREX", length = 20)
	public String getGenPrex() {
		return this.genPrex;
	}

	public void setGenPrex(String genPrex) {
		this.genPrex = genPrex;
	}

	@Column(name = "GEN_LENGTH", precision = 22, scale = 0)
	public Long getGenLength() {
		return this.genLength;
	}

	public void setGenLength(Long genLength) {
		this.genLength = genLength;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date, so any time of day set here is lost after a
	 * save and reload; length 7 only affects DDL.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "LAST_UPDATE_DATE", length = 7)
	public Date getLastUpdateDate() {
		return this.lastUpdateDate;
	}

	public void setLastUpdateDate(Date lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}

	@Column(name = "INIT_GEN_VAL", precision = 15, scale = 0)
	public Long getInitGenVal() {
		return this.initGenVal;
	}

	public void setInitGenVal(Long initGenVal) {
		this.initGenVal = initGenVal;
	}

}
