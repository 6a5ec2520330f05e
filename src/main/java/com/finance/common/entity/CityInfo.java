package com.finance.common.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.TableGenerator;

@Entity(name = "sys_city_info")
public class CityInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@TableGenerator(name = "sys_gen", table = "sys_generator", pkColumnName = "gen_name", valueColumnName = "gen_value", pkColumnValue = "sys_city_info", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "sys_gen")
	private Integer cityInfoUUID;

	public Integer getCityInfoUUID() {
		return cityInfoUUID;
	}

	public void setCityInfoUUID(Integer cityInfoUUID) {
		this.cityInfoUUID = cityInfoUUID;
	}
}
