/*
 * A follower's profile as fetched from WeChat. CoreWorker strips emoji from nickname before
 * WxUserDao stores these fields in t_wx_customer, and openId is the key for updates.
 */
package com.finance.wxcore.pojo;

/**
 * 微信用户信息
 */
public class WeixinUserInfo {

	private String openId;
	/**
	 * Stored as it is; WxUserDao sets this column to 0 when the user unfollows.
	 */
	private int subscribe;
	/**
	 * Kept as text and passed to the database unchanged.
	 */
	private String subscribeTime;
	private String nickname;
	/**
	 * Stored as the int code it holds.
	 */
	private int sex;
	private String country;
	private String province;
	private String city;
	private String language;
	private String headImgUrl;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public int getSubscribe() {
		return subscribe;
	}

	public void setSubscribe(int subscribe) {
		this.subscribe = subscribe;
	}

	public String getSubscribeTime() {
		return subscribeTime;
	}

	public void setSubscribeTime(String subscribeTime) {
		this.subscribeTime = subscribeTime;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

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

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}
}
