/*
 * Holds the data of one post waiting to be sent: its own id, the topic, parent and addressed-user
 * ids, and the text. Each field has a getter and setter that accept any value without checks.
 */
package com.soldanex.model;

/** 待发送的微言 */
public class NewRtInfo {
	/**
	 * The fields are package-private, so other classes in com.soldanex.model can read and write
	 * them directly without the accessors.
	 */
	int newRtId;
	int topicId;
	int parentId;
	int toUserId;
	String rtContent;

	public int getNewRtId() {
		return newRtId;
	}

	public void setNewRtId(int newRtId) {
		this.newRtId = newRtId;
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

	public int getToUserId() {
		return toUserId;
	}

	public void setToUserId(int toUserId) {
		this.toUserId = toUserId;
	}

	public String getRtContent() {
		return rtContent;
	}

	public void setRtContent(String rtContent) {
		this.rtContent = rtContent;
	}
}
