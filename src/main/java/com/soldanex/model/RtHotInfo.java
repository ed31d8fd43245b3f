/*
 * Holds one reply entry for a listing as plain fields with getters and setters, with no checks or
 * logic. Its fields match RtInfo's own reply fields, except that lovelomType takes the place of
 * rtType and two reply fields are added.
 */
package com.soldanex.model;

public class RtHotInfo {
	int rtId;
	int userId;
	String userCd;
	String userName;
	int viewTimes;
	/**
	 * Same name and type as the field in UserInfo, and used here where RtInfo and MyRtInfo have
	 * rtType.
	 */
	int lovelomType;
	String rtTime;
	String rtContent;
	int rtFlg;
	/**
	 * Kept as a string like rtTime, so comparing the two is up to callers.
	 */
	String replayTime;
	/**
	 * An int count; it defaults to 0 when never set.
	 */
	int replayParentNum;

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

	public int getLovelomType() {
		return lovelomType;
	}

	public void setLovelomType(int lovelomType) {
		this.lovelomType = lovelomType;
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

	public String getReplayTime() {
		return replayTime;
	}

	public void setReplayTime(String replayTime) {
		this.replayTime = replayTime;
	}

	/**
	 * The userCd accessors come last, out of field order.
	 */
	public String getUserCd() {
		return userCd;
	}

	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}

	public int getReplayParentNum() {
		return replayParentNum;
	}

	public void setReplayParentNum(int replayParentNum) {
		this.replayParentNum = replayParentNum;
	}

}
