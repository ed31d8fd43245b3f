/*
 * Holds one reply under a popular post: the reply id, the author's id, code and name, a view
 * count, a time and text kept as strings, and an integer flag. Each field has a getter and setter
 * that accept any value unchecked.
 */
package com.soldanex.model;

/** 热门微言的回复信息 */
public class RtHotReplayInfo {
	int rtId;
	int userId;
	String userCd;
	String userName;
	int viewTimes;
	/**
	 * The time is kept as a String, and nothing here parses or validates it.
	 */
	String rtTime;
	String rtContent;
	/**
	 * Any int is accepted, and this class gives the flag values no meaning.
	 */
	int rtFlg;

	public int getRtId() {
		return rtId;
	}

	public void setRtId(int rtId) {
		this.rtId = rtId;
	}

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

	public String getRtTime() {
		return rtTime;
	}

	public void setRtTime(String rtTime) {
		this.rtTime = rtTime;
	}

	public String getRtContent() {
		return rtContent;
	}

	public void setRtContent(String rtContent) {
		this.rtContent = rtContent;
	}

	public int getRtFlg() {
		return rtFlg;
	}

	public void setRtFlg(int rtFlg) {
		this.rtFlg = rtFlg;
	}
}
