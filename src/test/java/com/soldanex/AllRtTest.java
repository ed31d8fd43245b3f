/*
 * Robolectric tests for the all-posts screen against the stub web service that Phone sets up. They
 * cover cached rows, pull refresh and load-more, a refresh racing a load-more, the offline toast,
 * writing posts and replies through NewRt, the long-press menu, and a post saved twice before
 * sending. Each test tags its text with a fresh nonce so its rows differ from other tests' posts.
 * It then calls enter() to register a user and cache posts, builds AllRt, and reads rows through
 * the shared helpers in CommunityAreaTest.
 */
package com.soldanex;

import static com.soldanex.CommunityAreaTest.app;
import static com.soldanex.CommunityAreaTest.enter;
import static com.soldanex.CommunityAreaTest.more;
import static com.soldanex.CommunityAreaTest.nonce;
import static com.soldanex.Phone.post;
import static com.soldanex.CommunityAreaTest.rowTexts;
import static com.soldanex.CommunityAreaTest.refreshAndMoreAtOnce;
import static com.soldanex.CommunityAreaTest.rows;
import static com.soldanex.CommunityAreaTest.shown;
import static com.soldanex.CommunityAreaTest.started;
import static com.soldanex.CommunityAreaTest.texts;
import static com.soldanex.CommunityAreaTest.title;
import static com.soldanex.Phone.user;
import static com.soldanex.CommunityAreaTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.soldanex.activity.AllRt;
import com.soldanex.activity.ClassUserRt;
import com.soldanex.activity.NewRt;
import com.soldanex.db.NewrtDao;
import com.soldanex.model.RtInfo;
import com.soldanex.view.LinearLayoutRtDesc;
import com.soldanex.view.ListViewPullRefresh;
import com.soldanex.webcs.CSNewRt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/** AllRt, NewRt with the upload queue (a skipped double stays queued), the long-press menu. */
@RunWith(RobolectricTestRunner.class)
public class AllRtTest {
	/**
	 * This is the Robolectric application, used here for string resources, the clipboard and the
	 * local queue DAO.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void showsCachedPostsRefreshesNewerLoadsOlderAndReportsNetworkFailure() throws Exception {
		String n = nonce();
		Phone.service();
		String other = user("old");
		// The loop runs i from 0 to 25, which makes 26 posts. With the newest 25 cached, p0 is the
		// only one left for load-more to fetch.
		for (int i = 0; i <= 25; i++) {
			new CSNewRt().NewRt(other, 0, "p" + i + " " + n, 0, 0, 0);
		}
		enter(); // FirstPage caches the newest 25
		AllRt all = Robolectric.buildActivity(AllRt.class).setup().get();
		ListView list = all.findViewById(R.id.pdListView);
		assertTrue(rows(list).contains("p25 " + n));
		// p0 is the 26th newest post, so it is not in the cached page.
		assertFalse(rows(list).contains("p0 " + n));

		post(other, "new " + n, 0);
		title(all).getBtnRefresh().performClick();
		// The toast is allrt_msg2 followed by the number of new posts, here "1" for the single
		// post just made.
		Phone.waitUntil(() -> (ctx.getString(R.string.allrt_msg2) + "1").equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(rowTexts(list).get(1).contains("new " + n)); // row 0 is the pull header

		// Tapping the footer fetches older posts, and the test waits until p0 arrives.
		more(list);
		Phone.waitUntil(() -> rows(list).contains("p0 " + n));
		title(all).SetUserInfo();

		post(other, "newer " + n, 0);
		// Both requests run at once. Afterwards the newest post must be on top and the older posts
		// from load-more must still be listed.
		refreshAndMoreAtOnce(all, (ListViewPullRefresh) list);
		assertTrue(rowTexts(list).get(1).contains("newer " + n));
		assertTrue(rows(list).contains("p0 " + n));

		// Nothing listens on the new URL, so the refresh fails and shows allrt_msg1.
		offline();
		try {
			title(all).getBtnRefresh().performClick();
			Phone.waitUntil(() -> ctx.getString(R.string.allrt_msg1).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// The finally block puts the working service back so later tests are not left with the
			// closed port.
			Phone.service();
		}
	}

	@Test
	public void newPostAndReplyAreQueuedThenSentByTheRefreshAndListed() throws Exception {
		String n = nonce();
		Phone.service();
		post(user("parent"), "parent " + n, 0);
		enter();
		AllRt all = Robolectric.buildActivity(AllRt.class).setup().get();
		ListView list = all.findViewById(R.id.pdListView);

		title(all).getBtnNewWrite().performClick();
		IntentForResult r = started(all);
		NewRt w = Robolectric.buildActivity(NewRt.class, r.intent).setup().get();
		assertEquals(ctx.getString(R.string.newrt_title1), title(w).getTvTitle().getText().toString());
		// Saving with no text shows newrt_msg1 and keeps NewRt open.
		w.findViewById(R.id.btnSave).performClick();
		assertEquals(ctx.getString(R.string.newrt_msg1), ShadowToast.getTextOfLatestToast());
		assertFalse(w.isFinishing());
		((EditText) w.findViewById(R.id.etNewContent)).setText("傻瓜a:@@b:##c:$$d" + n);
		w.findViewById(R.id.btnSave).performClick();
		// At this point the post is only in the local queue. Reading get(0) relies on the queue
		// holding nothing else.
		assertEquals("**a**b**c**d" + n, new NewrtDao(ctx).select().get(0).getRtContent()); // queued
		// Handing NewRt's result back to AllRt leads to the queue being sent. The post must then
		// be listed and the queue left empty.
		shadowOf(all).callOnActivityResult(r.requestCode, shadowOf(w).getResultCode(), null);
		Phone.waitUntil(() -> rows(list).contains("**a**b**c**d" + n));
		assertTrue(new NewrtDao(ctx).select().isEmpty());

		RtInfo parent = find("parent " + n);
		// A post's reply control is tagged "cr" followed by the post id.
		shown(list, "parent " + n).findViewWithTag("cr" + parent.getRtId()).performClick();
		// write() runs the whole NewRt round trip and hands its result back to AllRt.
		NewRt reply = write(all, "reply " + n);
		assertEquals(ctx.getString(R.string.newrt_title2), title(reply).getTvTitle().getText().toString());
		assertTrue(texts(reply.findViewById(R.id.llReplayContent)).contains("parent " + n));
		Phone.waitUntil(() -> rows(list).contains("reply " + n));
		assertTrue(texts(shown(list, "reply " + n)).contains("parent " + n)); // quotes its parent
		assertEquals(parent.getRtId(), find("reply " + n).getParentId());
	}

	@Test
	public void longPressMenuOpensTheUserRepliesAndCopies() throws Exception {
		String n = nonce();
		Phone.service();
		String other = user("menu");
		post(other, "menu " + n, 0);
		enter();
		AllRt all = Robolectric.buildActivity(AllRt.class).setup().get();
		ListView list = all.findViewById(R.id.pdListView);
		// Child 0 of the row is the post block that takes the long press.
		LinearLayoutRtDesc block = (LinearLayoutRtDesc) shown(list, "menu " + n).getChildAt(0);

		menu(block, 0); // detail
		Intent detail = shadowOf(all).getNextStartedActivity();
		assertEquals(ClassUserRt.class.getName(), detail.getComponent().getClassName());
		assertEquals(other, detail.getStringExtra("userCd"));

		menu(block, 2); // copy
		assertEquals("menu " + n, ((ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertEquals(ctx.getString(R.string.app_msg2), ShadowToast.getTextOfLatestToast());

		menu(block, 1); // reply
		NewRt w = (NewRt) Phone.next(all);
		assertTrue(texts(w.findViewById(R.id.llReplayContent)).contains("menu " + n));
		((EditText) w.findViewById(R.id.etNewContent)).setText("menu reply " + n);
		w.findViewById(R.id.btnSave).performClick();
		// No activity result is handed back here, so the queued reply goes out only with this
		// refresh.
		title(all).getBtnRefresh().performClick(); // the next refresh sends the queue
		Phone.waitUntil(() -> rows(list).contains("menu reply " + n));
		assertEquals(find("menu " + n).getRtId(), find("menu reply " + n).getParentId());

	}

	@Test
	public void aPostQueuedTwiceIsSentOnce() throws Exception {
		String n = nonce();
		Phone.service();
		post(user("twice"), "before " + n, 0); // a cached list: no refresh on opening
		enter();
		AllRt all = Robolectric.buildActivity(AllRt.class).setup().get();
		ListView list = all.findViewById(R.id.pdListView);
		title(all).getBtnNewWrite().performClick();
		IntentForResult r = started(all);
		for (int i = 0; i < 2; i++) { // saved twice before the next send
			// Both NewRt screens are built from the same intent and save the same text, so the
			// queue holds the post twice.
			NewRt w = Robolectric.buildActivity(NewRt.class, r.intent).setup().get();
			((EditText) w.findViewById(R.id.etNewContent)).setText("twice " + n);
			w.findViewById(R.id.btnSave).performClick();
		}
		shadowOf(all).callOnActivityResult(r.requestCode, 3, null);
		Phone.waitUntil(() -> rows(list).contains("twice " + n));
		title(all).getBtnRefresh().performClick();
		// The test waits for the extra refresh to finish, so a duplicate sent by it would already
		// be listed.
		Phone.waitUntil(() -> ((ListViewPullRefresh) list).getRefreshState() == ListViewPullRefresh.REFRESH_DONE);
		// A limit of -1 keeps trailing empty strings, so the number of pieces minus one is the
		// number of occurrences. For example, "a twice b" split on "twice" gives 2 pieces, which
		// means one occurrence.
		assertEquals(1, rows(list).split("twice " + n, -1).length - 1);
		assertTrue(new NewrtDao(ctx).select().isEmpty());
	}

	/** Long-presses a post and picks a menu item (0 detail, 1 reply, 2 copy). */
	private static void menu(LinearLayoutRtDesc block, int item) {
		block.performLongClick();
		// This reads the latest popup that the shadow application recorded; the menu's item list
		// is child 1 of its content view.
		ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView items = (ListView) menu.getChildAt(1);
		// The adapter builds a row view for the click, and the position and id passed are both the
		// item index.
		items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
	}

	private static RtInfo find(String content) {
		// The search uses exact text over the app's in-memory post list, so only posts already
		// loaded into that list can be found.
		for (RtInfo rt : app().getRtList()) {
			if (rt.getRtContent().equals(content)) {
				return rt;
			}
		}
		throw new AssertionError(content);
	}

	/** Points the app at a closed loopback port. */
	static void offline() throws Exception {
		// Port 0 asks the system for a free port. The socket is closed before the URL is used, so
		// nothing listens on it.
		try (ServerSocket socket = new ServerSocket(0)) {
			System.setProperty("webcs.url", "http://127.0.0.1:" + socket.getLocalPort() + "/webservice/service.asmx");
		}
	}
}
