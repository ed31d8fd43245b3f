/*
 * Holds one user row for the user list and the follow list: the id, code, name, view count, post
 * count and last post time. Each field has a getter and setter that do no checks.
 */
package com.soldanex.model;

/** 用户信息（用户列表、关注列表） */
public class RtUserInfo {
	int userId;
	String userCd;
	String userName;
	int viewTimes;
	int rtQty;
	/**
	 * The time is stored as a String, and nothing here parses it.
	 */
	String rtLastTime;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserCd() {
		return userCd;
	}

	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getViewTimes() {
		return viewTimes;
	}

	public void setViewTimes(int viewTimes) {
		this.viewTimes = viewTimes;
	}

	public int getRtQty() {
		return rtQty;
	}

	public void setRtQty(int rtQty) {
		this.rtQty = rtQty;
	}

	public String getRtLastTime() {
		return rtLastTime;
	}

	public void setRtLastTime(String rtLastTime) {
		this.rtLastTime = rtLastTime;
	}
}
