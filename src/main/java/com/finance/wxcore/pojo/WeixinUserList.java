/*
 * One page of followers: openIdList holds the page's openids, and nextOpenId marks where the
 * following page starts.
 */
package com.finance.wxcore.pojo;

import java.util.List;

/**
 * 关注用户列表（一页）
 */
public class WeixinUserList {

	/**
	 * total and count are kept exactly as set; nothing here checks them against the size of
	 * openIdList.
	 */
	private int total;
	private int count;
	private List<String> openIdList;
	private String nextOpenId;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<String> getOpenIdList() {
		return openIdList;
	}

	public void setOpenIdList(List<String> openIdList) {
		this.openIdList = openIdList;
	}

	public String getNextOpenId() {
		return nextOpenId;
	}

	public void setNextOpenId(String nextOpenId) {
		this.nextOpenId = nextOpenId;
	}
}
