/*
 * Checks the Training screen with day number 3 and a pending announcement. The announcement is
 * shown once in a dialog and cleared on OK. The screen builds one page per day, each with that
 * day's image and course text. It opens scrolled to the newest day and swipes move one page at a
 * time. Last, it opens a second instance, checks that no new dialog appears, and checks that each
 * instance runs its own Training-declared thread, which stops when that instance is destroyed.
 */
package com.soldanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldanex.activity.Training;
import com.soldanex.common.Common;
import com.soldanex.common.Declare;
import com.soldanex.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TrainingTest {

	@Test
	public void dayPagesSwipeAndAnnouncementShownOnce() throws Exception {
		Declare declare = (Declare) RuntimeEnvironment.getApplication();
		UserInfo user = Common.GetCurrentUser(declare);
		user.setAnnounceContent("news\r\nolder news");
		declare.setCurrentUser(user);
		declare.setDayNumber(3);
		// The snapshot comes before any Training opens, so threads already running are left out of
		// the count below.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<Training> opened = Robolectric.buildActivity(Training.class).setup();
		Training training = opened.get();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(training.getString(R.string.announceTitle), shadowOf(dialog).getTitle().toString());
		assertEquals("news\r\nolder news", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the click posted to the main thread before the announcement is checked.
		shadowOf(Looper.getMainLooper()).idle();
		// A cleared announcement is what keeps the second opening at 223 from showing the dialog
		// again.
		assertEquals("", user.getAnnounceContent());

		LinearLayout pages = training.findViewById(R.id.llContent);
		assertEquals(3, pages.getChildCount());
		for (int day = 1; day <= 3; day++) {
			LinearLayout page = (LinearLayout) pages.getChildAt(day - 1);
			// Day d is expected to show raw resource "courseimage"+d, looked up by name.
			int image = training.getResources().getIdentifier("courseimage" + day, "raw", training.getPackageName());
			assertEquals(image, shadowOf(((ImageView) page.getChildAt(0)).getDrawable()).getCreatedFromResId());
			assertTrue(((TextView) page.getChildAt(1)).getText().toString().startsWith("第" + day + "天的课程"));
		}
		HorizontalScrollView scroll = training.findViewById(R.id.horizontalScrollView);
		int width = pages.getChildAt(0).getWidth();
		// With three pages of equal width, the third page (day 3) starts at scroll 2 * width.
		Phone.waitUntil(() -> scroll.getScrollX() == 2 * width);	// the newest day
		// Dragging from x 50 to 250 pulls the content right, one page back to day 2 at scroll
		// width; the reverse drag returns to day 3.
		swipe(scroll, 50, 100, 250, 100);
		Phone.waitUntil(() -> scroll.getScrollX() == width);
		swipe(scroll, 250, 100, 50, 100);
		Phone.waitUntil(() -> scroll.getScrollX() == 2 * width);

		ActivityController<Training> again = Robolectric.buildActivity(Training.class).setup();
		// Still the one dialog from the first opening.
		assertEquals(1, ShadowDialog.getShownDialogs().size());

		// the hourly refresh of each screen ends with it
		Set<Thread> hourly = new HashSet<>(Thread.getAllStackTraces().keySet());
		hourly.removeAll(before);
		// Only threads whose class is declared inside Training are kept; a plain Thread running a
		// lambda would not match.
		hourly.removeIf(t -> t.getClass().getEnclosingClass() != Training.class);
		// One thread for each of the two open Training instances.
		assertEquals(2, hourly.size());
		opened.destroy();
		again.destroy();
		Phone.waitUntil(() -> hourly.stream().noneMatch(Thread::isAlive));
	}

	/** A quick swipe over view from (fromX, fromY) to (toX, toY). */
	static void swipe(View view, float fromX, float fromY, float toX, float toY) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 5; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Six events 10 ms apart. For 50 to 250 the x values are 50, 90, 130, 170, 210, 250:
			// DOWN at the first, UP at the last, MOVE between.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, fromX + (toX - fromX) * i / 5, fromY + (toY - fromY) * i / 5, 0));
		}
	}
}
