/*
 * Plays a bundled music track a chosen number of times in a row, and lets the user set that count
 * by dragging up or down on the screen. The player and the count are kept in myDeclare, so
 * InitForm can restore the button icon and the count when the screen is opened again. The play
 * button either stops the current player or builds a fresh one. The fresh player's completion
 * listener replays the track and counts down until one play remains. onDown records the drag start
 * that onTouchEvent measures against.
 */
package com.soldanex.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.soldanex.R;
import com.soldanex.activity.base.myActivity;
import com.soldanex.common.Common;
import com.soldanex.view.TitleBar;

import java.io.IOException;

public class ThinkMusic extends myActivity implements GestureDetector.OnGestureListener,
		View.OnClickListener {

	TitleBar titleBar;
	GestureDetector detector;// 定义手势识别器
	/**
	 * Y position and count captured in onDown; onTouchEvent measures each drag from these two
	 * values, not from the previous move event.
	 */
	float downY;
	int beginPlayTimes;
	TextView tvThinkDesc;
	TextView tvMusicPlayTimes;
	ImageButton btnPlayMusic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.thinkmusic);
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		tvThinkDesc = (TextView) findViewById(R.id.tvThinkDesc);
		tvMusicPlayTimes = (TextView) findViewById(R.id.tvMusicPlayTimes);
		btnPlayMusic = (ImageButton) findViewById(R.id.btnPlayMusic);

		btnPlayMusic.setOnClickListener(this);

		// The activity is its own gesture listener, and only onDown does any work, recording the
		// drag start.
		detector = new GestureDetector(this); // 初始化手势识别器

		InitForm();
	}

	private void InitForm() {
		titleBar.getBtnReturn().setVisibility(View.VISIBLE);
		titleBar.setOnClickListener(this);
		titleBar.SetTitle(getString(R.string.thinkmusic_title), screenWidth);
		titleBar.getTvTitle().setTextSize(20.0f);

		String desc = Common.ReadFile(this, R.raw.thinkdesc1);
		tvThinkDesc.setText(desc);

		// A player left from an earlier visit sets the icon: stop while it is playing, play
		// otherwise. With no player, the layout's own background stays.
		if (myDeclare.getMediaPlayer() != null) {
			if (myDeclare.getMediaPlayer().isPlaying())
				btnPlayMusic.setBackgroundResource(R.drawable.player_stop);
			else
				btnPlayMusic.setBackgroundResource(R.drawable.player_play);
		}

		// A stored count of zero becomes one, so a first play runs once and the completion
		// listener always sees at least 1.
		if (myDeclare.getMusicPlayerTimes() == 0)
			myDeclare.setMusicPlayerTimes(1);

		tvMusicPlayTimes.setText(String.valueOf(myDeclare
				.getMusicPlayerTimes()));
	}

	@Override
	public void onClick(View v) {
		if (v == btnPlayMusic) {
			PlayMusic();
		}
		else if (v == titleBar.getBtnReturn()) {
			finish();
		}
	}

	private void PlayMusic() {
		// A playing player is only stopped, not released. The next press takes the else branch,
		// which releases it and creates a new one.
		if (myDeclare.getMediaPlayer() != null
				&& myDeclare.getMediaPlayer().isPlaying()) {
			myDeclare.getMediaPlayer().stop();
			btnPlayMusic.setBackgroundResource(R.drawable.player_play);
		} else {

			try {
				// The previous player is released before a new one replaces it in myDeclare.
				if (myDeclare.getMediaPlayer() != null)
					myDeclare.getMediaPlayer().release();
				myDeclare.setMediaPlayer(MediaPlayer.create(this,
						R.raw.thinkmusic1));
				// MediaPlayer.create returns an already prepared player; stop followed by prepare
				// puts it back in the prepared state, from which start is allowed.
				myDeclare.getMediaPlayer().stop();
				myDeclare.getMediaPlayer().prepare();
				myDeclare.getMediaPlayer().start();

				myDeclare.getMediaPlayer().setOnCompletionListener(
						new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								// Each finished play either ends the run or replays and lowers the
								// count. Starting from 3, completions lower it to 2 and then 1,
								// and the third completion stops, giving three plays in all; the
								// shown count follows each step.
								if (myDeclare.getMusicPlayerTimes() == 1) {
									myDeclare.getMediaPlayer().stop();
									btnPlayMusic
											.setBackgroundResource(R.drawable.player_play);
								} else {

									myDeclare.getMediaPlayer().stop();
									try {
										myDeclare.getMediaPlayer().prepare();
									} catch (IllegalStateException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}
									myDeclare.getMediaPlayer().start();

									myDeclare
											.setMusicPlayerTimes(myDeclare
													.getMusicPlayerTimes() - 1);
									tvMusicPlayTimes
											.setText(String
													.valueOf(myDeclare
															.getMusicPlayerTimes()));
								}

							}
						});
				btnPlayMusic.setBackgroundResource(R.drawable.player_stop);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	/**
	 * 将该Activity上的触碰事件交给GestureDetector处理，并按上下滑动距离调整播放次数
	 */
	public boolean onTouchEvent(MotionEvent me) {
		detector.onTouchEvent(me);
		// Each full 50 pixels of vertical drag changes the count by one, up adds and down
		// subtracts. From downY 400 with a start count of 3, a finger at 280 gives 3 + (int)(120 /
		// 50) = 5; the result is then clamped to 1..99.
		int times = beginPlayTimes + (int) ((downY - me.getY()) / 50);
		if (times < 1)
			times = 1;
		if (times > 99)
			times = 99;
		myDeclare.setMusicPlayerTimes(times);
		tvMusicPlayTimes.setText(String.valueOf(times));
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		downY = e.getY();
		beginPlayTimes = myDeclare.getMusicPlayerTimes();
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
