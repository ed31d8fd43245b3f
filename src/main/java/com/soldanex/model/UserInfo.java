/*
 * Holds one user's account fields and reply-tracking values as plain package-private fields with
 * getters and setters. Nothing here checks, converts or derives values; every field is stored and
 * returned as given.
 */
package com.soldanex.model;

public class UserInfo {
	String userCd;
	String userName;
	String password;
	/**
	 * Dates and times in this class are kept as strings; parsing them is left to callers.
	 */
	String createDate;
	int announceId;
	String announceContent;
	/**
	 * Same name and type as the field in RtHotInfo.
	 */
	int lovelomType;
	/**
	 * Ints that default to 0 until set.
	 */
	int lastMyRtId;
	int waitViewMyRtQty;
	/**
	 * The two last-get times are separate strings, so each can be set on its own.
	 */
	String lastGetAllRtTime;
	String lastGetMyRtTime;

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

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getAnnounceId() {
		return announceId;
	}

	public void setAnnounceId(int announceId) {
		this.announceId = announceId;
	}

	public String getAnnounceContent() {
		return announceContent;
	}

	public void setAnnounceContent(String announceContent) {
		this.announceContent = announceContent;
	}

	public int getLovelomType() {
		return lovelomType;
	}

	public void setLovelomType(int lovelomType) {
		this.lovelomType = lovelomType;
	}

	public int getLastMyRtId() {
		return lastMyRtId;
	}

	public void setLastMyRtId(int lastMyRtId) {
		this.lastMyRtId = lastMyRtId;
	}

	public int getWaitViewMyRtQty() {
		return waitViewMyRtQty;
	}

	public void setWaitViewMyRtQty(int waitViewMyRtQty) {
		this.waitViewMyRtQty = waitViewMyRtQty;
	}

	public String getLastGetAllRtTime() {
		return lastGetAllRtTime;
	}

	public void setLastGetAllRtTime(String lastGetAllRtTime) {
		this.lastGetAllRtTime = lastGetAllRtTime;
	}

	public String getLastGetMyRtTime() {
		return lastGetMyRtTime;
	}

	public void setLastGetMyRtTime(String lastGetMyRtTime) {
		this.lastGetMyRtTime = lastGetMyRtTime;
	}

}
