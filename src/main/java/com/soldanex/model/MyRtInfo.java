/*
 * Holds one reply entry plus a second set of content, flag and time fields, as plain
 * package-private fields with getters and setters. Nothing here checks or converts values, and
 * classes in com.soldanex.model can read and write the fields directly.
 */
package com.soldanex.model;

public class MyRtInfo {
	/**
	 * These two ints sit outside the rt block below and have no counterpart in RtInfo or
	 * RtHotInfo.
	 */
	int myId;
	int myType;

	/**
	 * This block has the same names and types as the reply fields in RtInfo, so values can be
	 * copied across field by field.
	 */
	int rtId;
	int userId;
	String userCd;
	String userName;
	int viewTimes;
	int rtType;
	/**
	 * Times are kept as strings; any parsing or ordering is left to callers.
	 */
	String rtTime;
	String rtContent;
	int rtFlg;

	/**
	 * A second content, flag and time set, parallel to rtContent, rtFlg and rtTime.
	 */
	String myRtContent;
	int myRtFlg;
	String myRtTime;

	public int getMyId() {
		return myId;
	}

	public void setMyId(int myId) {
		this.myId = myId;
	}

	public int getMyType() {
		return myType;
	}

	public void setMyType(int myType) {
		this.myType = myType;
	}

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

	public int getRtType() {
		return rtType;
	}

	public void setRtType(int rtType) {
		this.rtType = rtType;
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

	public String getMyRtContent() {
		return myRtContent;
	}

	public void setMyRtContent(String myRtContent) {
		this.myRtContent = myRtContent;
	}

	public int getMyRtFlg() {
		return myRtFlg;
	}

	public void setMyRtFlg(int myRtFlg) {
		this.myRtFlg = myRtFlg;
	}

	public String getMyRtTime() {
		return myRtTime;
	}

	public void setMyRtTime(String myRtTime) {
		this.myRtTime = myRtTime;
	}

}
