/*
 * Shows one course page per day, using the day number held in myDeclare up to 31, laid side by
 * side in a horizontal scroller and opened at the newest day. Each page is exactly one screen
 * wide, so the gesture handlers turn the scroll offset into a page index and snap flings to page
 * boundaries. A screen-on broadcast recomputes the day number from the user's create date and
 * rebuilds the pages when it changed. A background thread syncs and saves the current user every
 * hour. Both the receiver and the thread are set up in onCreate.
 */
package com.soldanex.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldanex.R;
import com.soldanex.activity.base.myActivity;
import com.soldanex.common.Common;
import com.soldanex.common.ConstantUtil;
import com.soldanex.model.UserInfo;

public class Training extends myActivity implements GestureDetector.OnGestureListener,
		View.OnTouchListener {
	HorizontalScrollView horizontalScrollView;
	LinearLayout llContent;
	/**
	 * Offset of the last page's left edge, set in ReloadTask. onFling uses it so a slow positive
	 * fling does not page past the last page.
	 */
	int maxScrollX;

	// 定义手势识别器
	GestureDetector detector;
	BroadcastReceiver mBatInfoReceiver;
	Thread autoRefreshThread;

	/**
	 * Posted rather than run directly, so the jump to the rightmost, newest page happens after the
	 * freshly added pages have been laid out.
	 */
	private Runnable mScrollToBottom = new Runnable() {
		@Override
		public void run() {
			horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.training);

		// 初始化手势识别器
		detector = new GestureDetector(this);

		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		llContent = (LinearLayout) findViewById(R.id.llContent);
		// Touches on the scroller reach onTouch first, which routes them to the gesture detector.
		horizontalScrollView.setOnTouchListener(this);

		// The receiver and the hourly thread start before InitForm, so they are running even when
		// InitForm finishes at once for lack of a user; onDestroy still ends them.
		ListenScreenStatus();
		AutoRefresh();
		InitForm();
	}

	private void InitForm() {

		// With no current user the screen closes with RETURN_CLOSE_PARENT, the same code that this
		// class's own onActivityResult answers by finishing.
		if (myDeclare.getCurrentUser() == null) {
			setResult(ConstantUtil.RETURN_CLOSE_PARENT);
			finish();
		} else {
			ReloadTask();

			// 显示公告
			if (!myDeclare.getCurrentUser().getAnnounceContent().equals("")) {
				// The announcement shows only when non-empty, and OK clears it on the user object,
				// so later InitForm calls on that same object skip it.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(myDeclare.getCurrentUser()
						.getAnnounceContent());
				builder.setTitle(R.string.announceTitle);
				builder.setPositiveButton(
						getResources().getString(R.string.announcebtnOk),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								myDeclare.getCurrentUser().setAnnounceContent(
										"");
							}
						});
				builder.create().show();
			}
		}
	}

	private void ReloadTask() {
		// Removing all pages first lets this run again whenever the day number changes, without
		// duplicating pages.
		llContent.removeAllViews();

		int dayNum = myDeclare.getDayNumber();
		// Days beyond 31 show only the first 31 pages; a zero or negative count adds none.
		if (dayNum > 31)
			dayNum = 31;

		// Counting down while inserting at index 0 leaves the pages in ascending order. For 3 days
		// the list grows [3], [2,3], [1,2,3], so day 1 is leftmost and the newest day rightmost.
		for (int i = dayNum; i > 0; i--) {
			llContent.addView(llCourse(GetImageResId(i), GetDescResId(i)), 0);
		}

		if (dayNum > 1) {
			// With screenWidth 720 and 3 days, maxScrollX is 1440, the left edge of the third
			// page. With one day or less, maxScrollX is left unchanged and no scroll is posted.
			maxScrollX = (dayNum - 1) * screenWidth;
			horizontalScrollView.post(mScrollToBottom);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("main", "close me");
		// A screen started from here that returns RETURN_CLOSE_PARENT closes this screen as well.
		if (resultCode == ConstantUtil.RETURN_CLOSE_PARENT)
			finish();// 结束当前的activity的生命周期
	}

	/**
	 * Maps days 1 to 30 to their own image; every other value, including 31, falls back to
	 * courseimage31.
	 */
	private int GetImageResId(int dayNumber) {
		int i = R.raw.courseimage31;

		switch (dayNumber) {
		case 1:
			i = R.raw.courseimage1;
			break;
		case 2:
			i = R.raw.courseimage2;
			break;
		case 3:
			i = R.raw.courseimage3;
			break;
		case 4:
			i = R.raw.courseimage4;
			break;
		case 5:
			i = R.raw.courseimage5;
			break;
		case 6:
			i = R.raw.courseimage6;
			break;
		case 7:
			i = R.raw.courseimage7;
			break;
		case 8:
			i = R.raw.courseimage8;
			break;
		case 9:
			i = R.raw.courseimage9;
			break;
		case 10:
			i = R.raw.courseimage10;
			break;
		case 11:
			i = R.raw.courseimage11;
			break;
		case 12:
			i = R.raw.courseimage12;
			break;
		case 13:
			i = R.raw.courseimage13;
			break;
		case 14:
			i = R.raw.courseimage14;
			break;
		case 15:
			i = R.raw.courseimage15;
			break;
		case 16:
			i = R.raw.courseimage16;
			break;
		case 17:
			i = R.raw.courseimage17;
			break;
		case 18:
			i = R.raw.courseimage18;
			break;
		case 19:
			i = R.raw.courseimage19;
			break;
		case 20:
			i = R.raw.courseimage20;
			break;
		case 21:
			i = R.raw.courseimage21;
			break;
		case 22:
			i = R.raw.courseimage22;
			break;
		case 23:
			i = R.raw.courseimage23;
			break;
		case 24:
			i = R.raw.courseimage24;
			break;
		case 25:
			i = R.raw.courseimage25;
			break;
		case 26:
			i = R.raw.courseimage26;
			break;
		case 27:
			i = R.raw.courseimage27;
			break;
		case 28:
			i = R.raw.courseimage28;
			break;
		case 29:
			i = R.raw.courseimage29;
			break;
		case 30:
			i = R.raw.courseimage30;
			break;
		}

		return i;
	}

	/**
	 * Same mapping as GetImageResId, but for descriptions; the two switches must stay in step when
	 * a day is added.
	 */
	private int GetDescResId(int dayNumber) {
		int i = R.raw.coursedesc31;

		switch (dayNumber) {
		case 1:
			i = R.raw.coursedesc1;
			break;
		case 2:
			i = R.raw.coursedesc2;
			break;
		case 3:
			i = R.raw.coursedesc3;
			break;
		case 4:
			i = R.raw.coursedesc4;
			break;
		case 5:
			i = R.raw.coursedesc5;
			break;
		case 6:
			i = R.raw.coursedesc6;
			break;
		case 7:
			i = R.raw.coursedesc7;
			break;
		case 8:
			i = R.raw.coursedesc8;
			break;
		case 9:
			i = R.raw.coursedesc9;
			break;
		case 10:
			i = R.raw.coursedesc10;
			break;
		case 11:
			i = R.raw.coursedesc11;
			break;
		case 12:
			i = R.raw.coursedesc12;
			break;
		case 13:
			i = R.raw.coursedesc13;
			break;
		case 14:
			i = R.raw.coursedesc14;
			break;
		case 15:
			i = R.raw.coursedesc15;
			break;
		case 16:
			i = R.raw.coursedesc16;
			break;
		case 17:
			i = R.raw.coursedesc17;
			break;
		case 18:
			i = R.raw.coursedesc18;
			break;
		case 19:
			i = R.raw.coursedesc19;
			break;
		case 20:
			i = R.raw.coursedesc20;
			break;
		case 21:
			i = R.raw.coursedesc21;
			break;
		case 22:
			i = R.raw.coursedesc22;
			break;
		case 23:
			i = R.raw.coursedesc23;
			break;
		case 24:
			i = R.raw.coursedesc24;
			break;
		case 25:
			i = R.raw.coursedesc25;
			break;
		case 26:
			i = R.raw.coursedesc26;
			break;
		case 27:
			i = R.raw.coursedesc27;
			break;
		case 28:
			i = R.raw.coursedesc28;
			break;
		case 29:
			i = R.raw.coursedesc29;
			break;
		case 30:
			i = R.raw.coursedesc30;
			break;
		}

		return i;
	}

	/**
	 * Builds one page: the day's image stretched with FIT_XY, then its description text read from
	 * the raw resource. The page is fixed at screenWidth, so page n starts at offset n *
	 * screenWidth, which scrollToNextPage and maxScrollX rely on.
	 */
	private LinearLayout llCourse(int imgRID, int txtRID) {
		ImageView img = new ImageView(this);
		LinearLayout.LayoutParams imgparam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		imgparam.leftMargin = 5;
		imgparam.topMargin = 5;
		imgparam.rightMargin = 5;
		img.setLayoutParams(imgparam);
		img.setImageResource(imgRID);
		img.setScaleType(ImageView.ScaleType.FIT_XY);

		TextView tv = new TextView(this);
		LinearLayout.LayoutParams tvparam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tvparam.leftMargin = 10;
		tvparam.rightMargin = 10;
		tvparam.topMargin = 5;
		tv.setLayoutParams(tvparam);

		String desc = Common.ReadFile(this, txtRID);
		tv.setText(desc);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(15);

		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(new ViewGroup.LayoutParams(
				screenWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		ll.addView(img);
		ll.addView(tv);
		return ll;
	}

	private void scrollToNextPage(boolean nextPage) {
		int x = horizontalScrollView.getScrollX();
		// Integer division floors to the page under the left edge. With screenWidth 720 and
		// scrollX 1000, pageNum is 1, so a next-page move targets 1440 and otherwise the view
		// snaps back to 720.
		int pageNum = x / screenWidth;
		Log.d("move", "scroll pagenum=" + pageNum);
		if (nextPage)
			x = (pageNum + 1) * screenWidth;
		else
			x = pageNum * screenWidth;
		horizontalScrollView.smoothScrollTo(x, 0);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// With one day or less there is nothing to page, so the event is left to the scroller.
		// Otherwise the detector's result is returned, and because onDown returns true the gesture
		// is consumed and onScroll moves the view by hand.
		if (v == horizontalScrollView) {
			// 交给手势识别器来处理该触碰事件
			if (myDeclare.getDayNumber() <= 1)
				return false;
			return detector.onTouchEvent(event);
		}
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Fast negative flings page forward and fast positive ones page back. Slower negative
		// flings snap to the current page start once scrolled, and slower positive ones page
		// forward while below maxScrollX. A velocity of exactly 0, -150 or 150 matches no branch
		// and leaves the view where the drag left it.
		if (velocityX < -150) {
			scrollToNextPage(true);
		} else if (velocityX > -150 && velocityX < 0) {
			if (horizontalScrollView.getScrollX() > 0)
				scrollToNextPage(false);
		} else if (velocityX > 150) {
			scrollToNextPage(false);
		} else if (velocityX > 0 && velocityX < 150) {
			if (horizontalScrollView.getScrollX() < maxScrollX)
				scrollToNextPage(true);
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// distanceX is the change since the previous scroll callback, positive as the finger moves
		// left, so adding it makes the content follow the finger.
		horizontalScrollView.scrollTo(
				horizontalScrollView.getScrollX() + (int) distanceX, 0);
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	private void ListenScreenStatus() {
		IntentFilter filter = new IntentFilter();
		// 屏幕灭屏广播
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// 屏幕亮屏广播
		filter.addAction(Intent.ACTION_SCREEN_ON);
		// 屏幕解锁广播
		filter.addAction(Intent.ACTION_USER_PRESENT);

		mBatInfoReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// Only screen-on does work. The pages are rebuilt only when the recomputed day
				// number differs, so waking the device on a new day adds that day's page.
				if (Intent.ACTION_SCREEN_ON.equals(action)) {
					// 亮屏
					int newDayNumber = Common
							.DateIntervalSinceNow(myDeclare.getCurrentUser()
									.getCreateDate());
					if (newDayNumber != myDeclare.getDayNumber()) {
						myDeclare.setDayNumber(newDayNumber);
						ReloadTask();
					}
				} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
					// 灭屏
				} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
					// 解锁
				}
			}
		};

		registerReceiver(mBatInfoReceiver, filter);
	}

	private void AutoRefresh() {
		// Runs off the UI thread until onDestroy interrupts it.
		autoRefreshThread = new Thread() {
			@Override
			public void run() {
				while (true) {
					try {
						// The thread sleeps first, so the first sync happens an hour after the
						// screen opens, and an interrupt during the sleep ends the run.
						Thread.sleep(1 * 60 * 60 * 1000);// 间隔1小时更新一次
					} catch (InterruptedException e) {
						return;
					}

					// The user is read anew each round, then synced and saved with myContext from
					// this background thread.
					UserInfo user = myDeclare.getCurrentUser();
					Common.GetMyReplayFromCs(myContext, user);
					Common.SaveCurrentUser(myContext, user);
				}
			}
		};
		autoRefreshThread.start();
	}

	@Override
	protected void onDestroy() {
		// The screen-on receiver and the hourly thread both hold this screen, so both end with it.
		unregisterReceiver(mBatInfoReceiver);
		// The interrupt wakes the thread out of its sleep, so run returns.
		autoRefreshThread.interrupt();
		super.onDestroy();
	}
}
