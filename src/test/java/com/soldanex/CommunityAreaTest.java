/*
 * Tests the community tab's three menus and the unread-reply badge. It also holds the static
 * helpers the other community tests import: unique text, starting the app as a new user, finding
 * the title bar and started activities, writing a post through NewRt, paging, and collecting the
 * text of views and list rows. Results arrive asynchronously, so the helpers wait with
 * Phone.waitUntil. They read rows through the adapter, so rows scrolled off screen are included.
 */
package com.soldanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldanex.activity.AllRt;
import com.soldanex.activity.ClassUser;
import com.soldanex.activity.CommunityArea;
import com.soldanex.activity.FirstPage;
import com.soldanex.activity.HotRt;
import com.soldanex.activity.MainPage;
import com.soldanex.activity.MyRt;
import com.soldanex.activity.MyRtOnlyme;
import com.soldanex.activity.NewRt;
import com.soldanex.common.Common;
import com.soldanex.common.Declare;
import com.soldanex.model.RtInfo;
import com.soldanex.model.UserInfo;
import com.soldanex.view.ListViewPullRefresh;
import com.soldanex.view.NavigationBar;
import com.soldanex.view.ViewPageList;
import com.soldanex.view.ViewPageNavigationBar;
import com.soldanex.view.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** CommunityArea menus and badge, and the helpers the community tests share. */
@RunWith(RobolectricTestRunner.class)
public class CommunityAreaTest {

	@Test
	public void menusOpenTheirScreensAndTheBadgeCountsRepliesUntilOpened() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		String n = nonce();
		UserInfo me = enter();
		RtInfo mine = Phone.post(me.getUserCd(), "mine " + n, 0);
		Phone.post(Phone.user("other"), "answer " + n, mine.getRtId());
		// Saving this post's id as the user's last own post lets the next FirstPage start fetch
		// the reply above.
		me.setLastMyRtId(mine.getRtId());
		Common.SaveCurrentUser(ctx, me);

		// the returning user's start fetches the reply to him, then MainPage -> CommunityArea tab
		FirstPage first = Robolectric.buildActivity(FirstPage.class).setup().get();
		// The waiting count is 1 for the single reply.
		Phone.waitUntil(() -> Common.GetCurrentUser(ctx).getWaitViewMyRtQty() == 1);
		MainPage main = (MainPage) Phone.next(first);
		((NavigationBar) main.findViewById(R.id.navigationBar)).getBtnCommunityArea().performClick();
		View tab = main.getTabHost().getCurrentView();
		// The list's context is the CommunityArea activity hosted in the tab.
		CommunityArea area = (CommunityArea) tab.findViewById(R.id.lvMy).getContext();
		ListView lvAll = tab.findViewById(R.id.lvAll), lvMy = tab.findViewById(R.id.lvMy),
				lvLovelom = tab.findViewById(R.id.lvLovelom);
		ViewGroup myRow = (ViewGroup) lvMy.getAdapter().getView(0, null, lvMy);
		// Child 1 of the first My row is the badge showing the count.
		assertEquals("1", ((TextView) myRow.getChildAt(1)).getText().toString());

		// Rows 0 to 2 of the all menu open AllRt, MyRt and HotRt in that order.
		Class<?>[] all = { AllRt.class, MyRt.class, HotRt.class };
		for (int i = 0; i < 3; i++) {
			assertEquals(all[i].getName(), click(area, lvAll, i).intent.getComponent().getClassName());
		}
		// Rows 0 to 7 pass types 1 to 8, and the last row, row 8, passes type 0.
		int[] types = { 1, 2, 3, 4, 5, 6, 7, 8, 0 };
		for (int i = 0; i < 9; i++) {
			IntentForResult r = click(area, lvLovelom, i);
			assertEquals(ClassUser.class.getName(), r.intent.getComponent().getClassName());
			assertEquals(types[i], r.intent.getIntExtra("lovelomType", -1));
		}

		IntentForResult r = click(area, lvMy, 0);
		MyRtOnlyme only = Robolectric.buildActivity(MyRtOnlyme.class, r.intent).setup().get();
		Phone.waitUntil(() -> rows(only.findViewById(R.id.pdListView)).contains("answer " + n));
		// Pausing and resuming the activity stands in for returning to the tab. The row is then
		// rebuilt with no badge because the reply has been viewed.
		new Instrumentation().callActivityOnPause(area); // back on the tab
		new Instrumentation().callActivityOnResume(area);
		myRow = (ViewGroup) lvMy.getAdapter().getView(0, null, lvMy);
		assertEquals(2, myRow.getChildCount()); // text and arrow, no badge
	}

	private static IntentForResult click(Activity from, ListView list, int position) {
		// performItemClick needs a row view, so one is built for the position.
		// getNextStartedActivityForResult then removes the entry it returns.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return shadowOf(from).getNextStartedActivityForResult();
	}

	// ------------------------------------------------------------ helpers shared by the community tests

	static String nonce() {
		// This is nanoTime in base 36; for example, 1000000 becomes "lfls".
		return Long.toString(System.nanoTime(), 36);
	}

	static Declare app() {
		// The cast fails unless the test application is a Declare.
		return (Declare) RuntimeEnvironment.getApplication();
	}

	/** Starts the app as a new user: FirstPage registers him, loads the posts and moves on to MainPage. */
	static UserInfo enter() throws Exception {
		Phone.service();
		Context ctx = RuntimeEnvironment.getApplication();
		FirstPage first = Robolectric.buildActivity(FirstPage.class).setup().get();
		// The wait ends once registration has filled the user code and an activity has been
		// started. Checking removes that started intent, so later reads of the shadow do not see
		// it.
		Phone.waitUntil(() -> !Common.GetCurrentUser(ctx).getUserCd().equals("")
				&& shadowOf(first).getNextStartedActivity() != null);
		return app().getCurrentUser();
	}

	static TitleBar title(Activity a) {
		return a.findViewById(R.id.titleBar);
	}

	/** Builds the activity that from started for a result. */
	static IntentForResult started(Activity from) throws Exception {
		// A one-element array lets the lambda hand back what it found, because lambdas capture
		// only effectively final locals.
		IntentForResult[] r = new IntentForResult[1];
		Phone.waitUntil(() -> (r[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
		return r[0];
	}

	/** Writes text in the NewRt that from opened for a result, saves it and hands the result back. */
	static NewRt write(Activity from, String text) throws Exception {
		IntentForResult r = started(from);
		NewRt w = Robolectric.buildActivity(NewRt.class, r.intent).setup().get();
		((EditText) w.findViewById(R.id.etNewContent)).setText(text);
		w.findViewById(R.id.btnSave).performClick();
		// Saving must finish NewRt, so the text passed in has to be accepted by NewRt.
		assertTrue(w.isFinishing());
		// Handing NewRt's result back to from is what makes from send and list the post.
		shadowOf(from).callOnActivityResult(r.requestCode, shadowOf(w).getResultCode(), null);
		return w;
	}

	/** All the text a view shows. */
	/** On a paged list whose page 1 shows text: to page 2 (without it), then back to page 1 through the page picker. */
	static void turnPages(ViewPageNavigationBar bar, ViewGroup list, String text) throws Exception {
		Phone.waitUntil(() -> bar.getBtnPages().getText().toString().startsWith("1 / "));
		// The total is read once page 1 is shown and is reused to check every later page label.
		int pages = bar.getPageTotal();
		assertTrue(pages >= 2);
		assertTrue(texts(list).contains(text));
		bar.getBtnRight().performClick();
		Phone.waitUntil(() -> bar.getBtnPages().getText().toString().equals("2 / " + pages));
		assertFalse(texts(list).contains(text));
		bar.getBtnPages().performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView picker = ((ViewPageList) popup.getContentView()).getLstPage();
		// The picker holds one row per page.
		assertEquals(pages, picker.getAdapter().getCount());
		picker.performItemClick(picker.getAdapter().getView(0, null, picker), 0, 0);
		// Picking a page closes the popup before the page loads.
		assertFalse(popup.isShowing());
		Phone.waitUntil(() -> bar.getBtnPages().getText().toString().equals("1 / " + pages));
		assertTrue(texts(list).contains(text));
	}

	/**
	 * The walk is depth-first, and each TextView's text gets a newline, so neighbours don't run
	 * together; for example, "a" then "b" gives "a\nb\n". Buttons and EditTexts extend TextView,
	 * so their text counts too, and other leaf views give "".
	 */
	static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "\n";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** The text of every row of a list, shown or not. */
	static String rows(ListView list) {
		return String.join("", rowTexts(list));
	}

	static List<String> rowTexts(ListView list) {
		List<String> out = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// A null convert view makes the adapter build a fresh row for each position. When the
			// list wraps its adapter, header and footer rows are included, as in AllRt, where row
			// 0 is the pull header.
			out.add(texts(a.getView(i, null, list)));
		}
		return out;
	}

	/** The row on screen that shows text. */
	static ViewGroup shown(ViewGroup list, String text) {
		// Unlike rows(), this searches only the child views on screen, and the first match wins.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return (ViewGroup) list.getChildAt(i);
			}
		}
		throw new AssertionError(text);
	}

	/** Taps the footer of a pull list ("more"). */
	static void more(ListView list) {
		ListAdapter a = list.getAdapter();
		// The last adapter position is the footer row.
		a.getView(a.getCount() - 1, null, list).performClick();
	}

	/** Starts a refresh and a load-more together; their answers reach the screen once both are in (codes 0 and 3). */
	static void refreshAndMoreAtOnce(Activity screen, ListViewPullRefresh list) throws Exception {
		// Reads the screen's private mHandler by reflection so the test can see which messages are
		// queued.
		Field field = screen.getClass().getDeclaredField("mHandler");
		field.setAccessible(true);
		Handler handler = (Handler) field.get(screen);
		list.notifyRefreshStart();
		more(list);
		// Polls up to 200 times at 50 ms, about 10 s. The main looper is not run meanwhile, so
		// neither answer is handled before both are queued.
		for (int i = 0; i < 200 && !(handler.hasMessages(0) && handler.hasMessages(3)); i++) {
			Thread.sleep(50);
		}
		assertTrue(handler.hasMessages(0) && handler.hasMessages(3));
		// Running the looper then handles both queued messages in one pass.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
