/*
 * Holds a reply together with the entry it answers, flattened into one object with no nested type.
 * Every own field except topicId and parentId has a parent-prefixed copy, so a list item can show
 * both without a second lookup. Values are stored as given; there are only getters and setters.
 */
package com.soldanex.model;

/** 回复信息 */
public class RtInfo {

	/**
	 * The reply's own fields, matching those in MyRtInfo.
	 */
	int rtId;
	int userId;
	String userName;
	int rtType;
	String rtTime;
	String rtContent;
	int rtFlg;

	/**
	 * topicId and parentId are ints that default to 0 when unset, so 0 cannot be told apart from a
	 * missing value.
	 */
	int topicId;
	/**
	 * The parent-prefixed fields below repeat the own fields for the entry that parentId points
	 * to.
	 */
	int parentId;
	int parentUserId;
	String parentUserName;
	String parentRtContent;
	String parentRtTime;
	int parentRtFlg;

	/**
	 * userCd and viewTimes come in own and parent pairs, like the fields above.
	 */
	String userCd;
	int viewTimes;
	String parentUserCd;
	int parentViewTimes;

	/**
	 * The parentRtTime accessors come first, out of field order.
	 */
	public String getParentRtTime() {
		return parentRtTime;
	}

	public void setParentRtTime(String parentRtTime) {
		this.parentRtTime = parentRtTime;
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

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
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

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public int getParentUserId() {
		return parentUserId;
	}

	public void setParentUserId(int parentUserId) {
		this.parentUserId = parentUserId;
	}

	public String getParentUserName() {
		return parentUserName;
	}

	public void setParentUserName(String parentUserName) {
		this.parentUserName = parentUserName;
	}

	public String getParentRtContent() {
		return parentRtContent;
	}

	public void setParentRtContent(String parentRtContent) {
		this.parentRtContent = parentRtContent;
	}

	public int getParentRtFlg() {
		return parentRtFlg;
	}

	public void setParentRtFlg(int parentRtFlg) {
		this.parentRtFlg = parentRtFlg;
	}

	public String getUserCd() {
		return userCd;
	}

	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}

	public String getParentUserCd() {
		return parentUserCd;
	}

	public void setParentUserCd(String parentUserCd) {
		this.parentUserCd = parentUserCd;
	}

	public int getViewTimes() {
		return viewTimes;
	}

	public void setViewTimes(int viewTimes) {
		this.viewTimes = viewTimes;
	}

	public int getParentViewTimes() {
		return parentViewTimes;
	}

	public void setParentViewTimes(int parentViewTimes) {
		this.parentViewTimes = parentViewTimes;
	}

}
