/*
 * JPA entity over init_area_info that gives each city code its city name and its province code and
 * name, all as Strings.
 */
package com.finance.common.entity;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * 城市（init_area_info 中的市级地区）：BankNumberUtil 以联行号的 cityCode（= init_area_info.areaCode）取出，
 * 给出所在省和市。
 */
@Entity(name = "init_area_info")
public class CityInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The field is cityCode but the column is areaCode, so JPQL queries name cityCode while native
	 * SQL names areaCode; lookups by primary key use this value.
	 */
	@Id
	@Column(name = "areaCode")
	private String cityCode;
	private String cityName;
	private String provCode;
	private String provName;

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getProvCode() {
		return provCode;
	}

	public void setProvCode(String provCode) {
		this.provCode = provCode;
	}

	public String getProvName() {
		return provName;
	}

	public void setProvName(String provName) {
		this.provName = provName;
	}
}
