/*
 * Holds one access_token string, fixed at creation; it may be empty.
 */
package com.finance.wxcore.pojo;

/**
 * 接口访问凭证
 */
public class AccessToken {

	private final String accessToken;

	public AccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
