/*
 * Carries one row of the lovelom_saytome table between SaytomeDao and its callers, with one field
 * per column and plain getters and setters. SaytomeDao's grouped query also uses it as a carrier
 * for per-date totals.
 */
package com.soldanex.model;

/** 懒猴音信息类 */
public class TapeInfo {
	/**
	 * Matches the _id column; in selectGroupbySayDate it holds the number of rows for a date
	 * instead.
	 */
	int id;
	/**
	 * Matches saydate and stays a string; grouping, ordering and deleting by date in SaytomeDao
	 * all compare this text exactly.
	 */
	String tapeDate;
	String tapeTime;
	String fileName;
	int weather;
	int temper;
	/**
	 * Matches soundlength; in the grouped query it holds the sum for the date.
	 */
	int soundLength;
	int serverId;
	String commentString;
	int commentInt;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTapeDate() {
		return tapeDate;
	}

	public void setTapeDate(String tapeDate) {
		this.tapeDate = tapeDate;
	}

	public String getTapeTime() {
		return tapeTime;
	}

	public void setTapeTime(String tapeTime) {
		this.tapeTime = tapeTime;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getSoundLength() {
		return soundLength;
	}

	public void setSoundLength(int soundLength) {
		this.soundLength = soundLength;
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public String getCommentString() {
		return commentString;
	}

	public void setCommentString(String commentString) {
		this.commentString = commentString;
	}

	public int getCommentInt() {
		return commentInt;
	}

	public void setCommentInt(int commentInt) {
		this.commentInt = commentInt;
	}

	public int getWeather() {
		return weather;
	}

	public void setWeather(int weather) {
		this.weather = weather;
	}

	public int getTemper() {
		return temper;
	}

	public void setTemper(int temper) {
		this.temper = temper;
	}

}
