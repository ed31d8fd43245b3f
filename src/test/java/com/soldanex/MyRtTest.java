/*
 * Tests MyRt and MyRtOnlyme against the stub service and the app's local tables. The first test
 * covers the feed of a followed user: refresh, load-more, a late post and unfollowing from the
 * popup list. The second covers replies fetched by Common.GetMyReplayFromCs and own posts from
 * MyRtDao, with paging. The third checks that a failed send and a forbidden send both end the
 * list's refresh and keep the local copy.
 */
package com.soldanex;

import static com.soldanex.CommunityAreaTest.enter;
import static com.soldanex.CommunityAreaTest.more;
import static com.soldanex.CommunityAreaTest.nonce;
import static com.soldanex.Phone.post;
import static com.soldanex.CommunityAreaTest.rowTexts;
import static com.soldanex.CommunityAreaTest.refreshAndMoreAtOnce;
import static com.soldanex.CommunityAreaTest.rows;
import static com.soldanex.CommunityAreaTest.texts;
import static com.soldanex.CommunityAreaTest.title;
import static com.soldanex.Phone.user;
import static com.soldanex.CommunityAreaTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.soldanex.activity.MyRt;
import com.soldanex.activity.MyRtOnlyme;
import com.soldanex.common.Common;
import com.soldanex.db.AttentionDao;
import com.soldanex.db.MyRtDao;
import com.soldanex.db.NewrtDao;
import com.soldanex.model.MyRtInfo;
import com.soldanex.model.RtInfo;
import com.soldanex.model.UserInfo;
import com.soldanex.view.ListViewPullRefresh;
import com.soldanex.webcs.CSAddUserAttention;
import com.soldanex.webcs.CSGetUserAttentionList;
import com.soldanex.webcs.CSNewRt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** MyRt (feed, follow list, unfollow) and MyRtOnlyme, including its refresh after a failed send. */
@RunWith(RobolectricTestRunner.class)
public class MyRtTest {
	/**
	 * The application context opens every DAO here and resolves the toast strings.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void feedRefreshesLoadsMoreAndUnfollowsFromTheFollowList() throws Exception {
		String n = nonce();
		UserInfo me = enter();
		// The user name carries n, which makes the follow-list row unique to this run.
		String followed = user("followed " + n);
		RtInfo first = post(followed, "f0 " + n, 0);
		// Together with f0 this makes 30 posts, f0..f29, by the followed user.
		for (int i = 1; i < 30; i++) {
			new CSNewRt().NewRt(followed, 0, "f" + i + " " + n, 0, 0, 0);
		}
		// The follow is recorded through the service and in the local AttentionDao table; both are
		// checked again after the unfollow.
		assertEquals(0, new CSAddUserAttention().AddUserAttention(me.getUserCd(), first.getUserId()));
		AttentionDao dao = new AttentionDao(ctx);
		dao.insert(first.getUserId(), followed, "followed " + n);
		dao.Close();

		MyRt my = Robolectric.buildActivity(MyRt.class).setup().get();
		ListView list = my.findViewById(R.id.pdListView);
		title(my).getBtnRefresh().performClick();
		// The refresh toast reports 25 posts, so of f0..f29 only f29 down to f5 are listed, which
		// is why f4 is absent on the next lines.
		Phone.waitUntil(() -> (ctx.getString(R.string.allrt_msg2) + "25").equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(rowTexts(list).get(1).contains("f29 " + n));
		assertFalse(rows(list).contains("f4 " + n));
		// Load-more fetches the remaining five, down to f0.
		more(list);
		Phone.waitUntil(() -> rows(list).contains("f0 " + n));
		new CSNewRt().NewRt(followed, 0, "f30 " + n, 0, 0, 0);
		// f30 exists only on the service, so it can appear only through the refresh that runs
		// together with a load-more.
		refreshAndMoreAtOnce(my, (ListViewPullRefresh) list);
		assertTrue(rowTexts(list).get(1).contains("f30 " + n));

		title(my).getBtnAttentionList().performClick();
		Phone.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The user list is the second child of the popup's content view.
		ListView users = (ListView) ((ViewGroup) popup.getContentView()).getChildAt(1);
		ViewGroup row = (ViewGroup) users.getAdapter().getView(0, null, users);
		assertEquals("followed " + n + "\n", texts(row));
		row.getChildAt(0).performClick(); // minus
		// Unfollowing removes the row from the adapter and the local table at once.
		assertEquals(0, users.getAdapter().getCount());
		assertEquals(0, new AttentionDao(ctx).selectCount(first.getUserId()));
		CSGetUserAttentionList cs = new CSGetUserAttentionList();
		// The service side is polled until its follow list for me comes back empty.
		Phone.waitUntil(() -> cs.GetUserAttentionList(me.getUserCd(), 0, 0) == 0 && cs.getRtUserList().isEmpty());
	}

	@Test
	public void ownPostsAndRepliesToMeComeFromTheLocalDatabase() throws Exception {
		String n = nonce();
		UserInfo me = enter();
		// The post that the reply will answer is sent through the service as me.
		RtInfo mine = post(me.getUserCd(), "mine " + n, 0);
		MyRtDao dao = new MyRtDao(ctx);
		// 26 own posts go only into the local MyRtDao table, enough to need a second page.
		for (int i = 0; i < 26; i++) {
			MyRtInfo own = new MyRtInfo();
			own.setMyRtContent("own" + i + " " + n);
			own.setMyRtTime("2024-01-01 10:00:00");
			dao.insert(own);
		}
		dao.Close();
		post(user("answers"), "answer " + n, mine.getRtId());
		me.setLastMyRtId(mine.getRtId());
		// The last own post id is set to the answered post before the replies to me are fetched.
		Common.GetMyReplayFromCs(ctx, me); // as FirstPage and Training do

		MyRtOnlyme only = Robolectric.buildActivity(MyRtOnlyme.class).setup().get();
		ListView list = only.findViewById(R.id.pdListView);
		Phone.waitUntil(() -> rows(list).contains("answer " + n));
		assertTrue(rowTexts(list).get(1).contains("mine " + n)); // the reply quotes my post
		// With 26 own posts plus the reply, the oldest own post is not on the first page;
		// load-more brings it.
		assertFalse(rows(list).contains("own0 " + n));
		more(list);
		assertTrue(rows(list).contains("own0 " + n));

		title(only).getBtnNewWrite().performClick();
		write(only, "later " + n);
		// A post written here must show at the top once it has been sent.
		Phone.waitUntil(() -> rowTexts(list).get(1).contains("later " + n));
		assertTrue(new NewrtDao(ctx).select().isEmpty()); // sent
	}

	@Test
	public void failedOrForbiddenSendEndsTheRefresh() throws Exception {
		String n = nonce();
		UserInfo me = enter();
		MyRtOnlyme only = Robolectric.buildActivity(MyRtOnlyme.class).setup().get();
		ListViewPullRefresh list = only.findViewById(R.id.pdListView);
		// Waits for the load on opening to finish, so the later refresh states belong to the
		// sends.
		Phone.waitUntil(() -> list.getRefreshState() == ListViewPullRefresh.REFRESH_DONE);

		title(only).getBtnNewWrite().performClick();
		AllRtTest.offline();
		try {
			// While AllRtTest.offline() is in force the send fails with newrt_msg2; the finally
			// restores the stub service even if the wait times out.
			write(only, "unsent " + n);
			Phone.waitUntil(() -> ctx.getString(R.string.newrt_msg2).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			Phone.service();
		}
		// The failed send must still end the refresh that writing started.
		assertEquals(ListViewPullRefresh.REFRESH_DONE, list.getRefreshState());
		assertTrue(rows(list).contains("unsent " + n)); // the local copy

		me.setUserCd("unknown" + n); // the service answers "2": forbidden
		title(only).getBtnNewWrite().performClick();
		write(only, "forbidden " + n);
		// The forbidden answer shows newrt_msg3 and must end the refresh too.
		Phone.waitUntil(() -> ctx.getString(R.string.newrt_msg3).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(ListViewPullRefresh.REFRESH_DONE, list.getRefreshState());
		assertTrue(rows(list).contains("forbidden " + n));
		assertTrue(new NewrtDao(ctx).select().isEmpty()); // the queue is dropped
	}
}
