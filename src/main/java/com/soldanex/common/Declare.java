/*
 * An Application subclass that keeps process-wide state in plain fields, shared by every component
 * that reaches the single application instance. Nothing here is persisted or synchronized. The
 * values are lost when the process ends, so currentUser has to be reloaded, for example with
 * Common.GetCurrentUser.
 */
package com.soldanex.common;

import android.app.Application;
import android.media.MediaPlayer;

import com.soldanex.model.RtInfo;
import com.soldanex.model.UserInfo;

import java.util.List;

/**
 * 记录公共变量
 */
public class Declare extends Application {
	/*******
	 * 当前登录的用户
	 */
	private UserInfo currentUser;

	private List<RtInfo> rtList;

	/**
	 * Held here so that one player can outlive a single screen. Creating and releasing it is left
	 * to whoever sets it.
	 */
	private MediaPlayer mediaPlayer;

	/****
	 * 相隔天数
	 */
	private int dayNumber;

	/***
	 * 指定用户的所有说过的话
	 */
	private List<RtInfo> userRtList;

	/****
	 * 音乐播放器的播放次数（每天开始启动应用程序的时候，此值为0，否则为非0）
	 */
	private int musicPlayerTimes;

	public UserInfo getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(UserInfo currentUser) {
		this.currentUser = currentUser;
	}

	public List<RtInfo> getRtList() {
		return rtList;
	}

	public void setRtList(List<RtInfo> rtList) {
		this.rtList = rtList;
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public void setMediaPlayer(MediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
	}

	public int getDayNumber() {
		return dayNumber;
	}

	public void setDayNumber(int dayNumber) {
		this.dayNumber = dayNumber;
	}

	public List<RtInfo> getUserRtList() {
		return userRtList;
	}

	public void setUserRtList(List<RtInfo> userRtList) {
		this.userRtList = userRtList;
	}

	public int getMusicPlayerTimes() {
		return musicPlayerTimes;
	}

	public void setMusicPlayerTimes(int musicPlayerTimes) {
		this.musicPlayerTimes = musicPlayerTimes;
	}

}
