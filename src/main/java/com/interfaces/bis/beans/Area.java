/*
 * Two plain text fields, province and city, set and read through getters and setters with no
 * checks.
 */
package com.interfaces.bis.beans;

/**
 * Province and city of an account.
 */
public class Area {
	private String province;
	private String city;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

}
