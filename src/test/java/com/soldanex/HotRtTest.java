/*
 * Drives the hot-post screens end to end against the stub web service. It seeds one post that gets
 * 26 replies, alongside 26 separate posts by the same writer, and pages through HotRt until that
 * post shows. It then opens the post's replies in HotRtReplay, loads the older replies and writes
 * a comment. Last, it checks that a refresh and a load-more fired together still put a newer reply
 * first.
 */
package com.soldanex;

import static com.soldanex.CommunityAreaTest.enter;
import static com.soldanex.CommunityAreaTest.more;
import static com.soldanex.CommunityAreaTest.nonce;
import static com.soldanex.Phone.post;
import static com.soldanex.CommunityAreaTest.refreshAndMoreAtOnce;
import static com.soldanex.CommunityAreaTest.rowTexts;
import static com.soldanex.CommunityAreaTest.rows;
import static com.soldanex.CommunityAreaTest.started;
import static com.soldanex.CommunityAreaTest.texts;
import static com.soldanex.CommunityAreaTest.title;
import static com.soldanex.CommunityAreaTest.turnPages;
import static com.soldanex.Phone.user;
import static com.soldanex.CommunityAreaTest.write;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;

import com.soldanex.activity.HotRt;
import com.soldanex.activity.HotRtReplay;
import com.soldanex.activity.NewRt;
import com.soldanex.model.RtInfo;
import com.soldanex.view.ListViewPullRefresh;
import com.soldanex.view.ViewPageNavigationBar;
import com.soldanex.webcs.CSNewRt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** HotRt pages and page picker, then HotRtReplay for one hot post. */
@RunWith(RobolectricTestRunner.class)
public class HotRtTest {

	@Test
	public void pagesOfHotPostsThenTheRepliesToOneWithMoreAndAComment() throws Exception {
		// n goes into every text written here, so the checks only match rows that this test wrote.
		String n = nonce();
		enter();
		String writer = user("writer"), answerer = user("answerer");
		RtInfo hot = post(writer, "hot " + n, 0);
		// Each pass adds one reply c0..c25 to the hot post and one unrelated post, giving 26
		// replies and 26 separate posts.
		for (int i = 0; i < 26; i++) {
			new CSNewRt().NewRt(answerer, 1, "c" + i + " " + n, 0, hot.getRtId(), 0);
			new CSNewRt().NewRt(writer, 0, "cold " + n, 0, 0, 0);
		}

		HotRt h = Robolectric.buildActivity(HotRt.class).setup().get();
		ViewPageNavigationBar bar = h.findViewById(R.id.viewPageBar);
		ViewGroup cells = h.findViewById(R.id.llList);
		// turnPages works through the pages with the page bar until the hot post's row is in the
		// cells.
		turnPages(bar, cells, "hot " + n);

		// Rows are tagged "rd" plus the post id, so the click opens exactly the seeded post.
		cells.findViewWithTag("rd" + hot.getRtId()).performClick();
		// HotRtReplay is built from the intent that HotRt started for the click, as the system
		// would start it.
		HotRtReplay replies = Robolectric.buildActivity(HotRtReplay.class, started(h).intent).setup().get();
		ListView list = replies.findViewById(R.id.pdListView);
		// The newest reply c25 arrives on the first load but c0 does not, so the 26 replies span
		// more than one page.
		Phone.waitUntil(() -> rows(list).contains("c25 " + n));
		assertFalse(rows(list).contains("c0 " + n));
		more(list);
		Phone.waitUntil(() -> rows(list).contains("c0 " + n));

		title(replies).getBtnNewWrite().performClick();
		// The new-post screen quotes the hot post being answered, checked on the next line.
		NewRt w = write(replies, "comment " + n);
		assertTrue(texts(w.findViewById(R.id.llReplayContent)).contains("hot " + n));
		// The comment written from the reply screen must come back at row index 1.
		Phone.waitUntil(() -> rowTexts(list).get(1).contains("comment " + n));
		// This reply goes straight to the service, so only a refresh can bring it in.
		new CSNewRt().NewRt(answerer, 1, "late " + n, 0, hot.getRtId(), 0);
		// The refresh and the load-more run together; the refresh must still leave the late reply
		// at the top.
		refreshAndMoreAtOnce(replies, (ListViewPullRefresh) list);
		assertTrue(rowTexts(list).get(1).contains("late " + n));
	}
}
