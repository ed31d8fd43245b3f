/*
 * Robolectric test for the user list of one type and one user's post list. It registers 51 users,
 * gives the last one 26 posts plus a reply from the current user, and pages through the type-7
 * user list with turnPages. It then checks that user's posts in both view modes and the follow
 * button, first offline, where it must fail, then online.
 */
package com.soldanex;

import static com.soldanex.CommunityAreaTest.enter;
import static com.soldanex.CommunityAreaTest.nonce;
import static com.soldanex.Phone.post;
import static com.soldanex.CommunityAreaTest.started;
import static com.soldanex.CommunityAreaTest.texts;
import static com.soldanex.CommunityAreaTest.title;
import static com.soldanex.CommunityAreaTest.turnPages;
import static com.soldanex.Phone.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.soldanex.activity.ClassUser;
import com.soldanex.activity.ClassUserRt;
import com.soldanex.db.AttentionDao;
import com.soldanex.model.RtInfo;
import com.soldanex.model.UserInfo;
import com.soldanex.view.ViewPageNavigationBar;
import com.soldanex.webcs.CSNewRt;
import com.soldanex.webcs.CSUpdateUserName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** ClassUser (users of a type, paged) and ClassUserRt (a user's posts, view-all, follow). */
@RunWith(RobolectricTestRunner.class)
public class ClassUserTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void usersOfATypeInPagesThenOneUsersPostsViewAllAndFollow() throws Exception {
		String n = nonce();
		UserInfo me = enter();
		String him = null;
		// i runs from 0 to 50, which makes 51 users, so the list needs at least two pages. him
		// ends up as the last one, u50.
		for (int i = 0; i <= 50; i++) {
			him = user("u");
			// A non-zero return from the rename fails the setup here.
			assertEquals(0, new CSUpdateUserName().UpdateUserName(him, "u" + i + " " + n + "7"));
		}
		// These are own0 to own24. With own25 he has 26 posts, and both view modes show "1 / 2",
		// so a page holds fewer than 26 items.
		for (int i = 0; i < 25; i++) {
			new CSNewRt().NewRt(him, 0, "own" + i + " " + n, 0, 0, 0);
		}
		RtInfo last = post(him, "own25 " + n, 0);
		// The current user's reply to own25 is listed only in view-all mode.
		post(me.getUserCd(), "to him " + n, last.getRtId());

		ClassUser cu = Robolectric.buildActivity(ClassUser.class, new Intent().putExtra("lovelomType", 7)).setup().get();
		assertEquals(ctx.getString(R.string.lovelom_type7), title(cu).getTvTitle().getText().toString());
		ViewPageNavigationBar bar = cu.findViewById(R.id.viewPageBar);
		ViewGroup users = cu.findViewById(R.id.llList);
		turnPages(bar, users, "u50 " + n);

		// Each user row is tagged "ud" followed by the user code.
		users.findViewWithTag("ud" + him).performClick();
		Intent open = started(cu).intent;
		ClassUserRt rt = Robolectric.buildActivity(ClassUserRt.class, open).setup().get();
		ViewPageNavigationBar rtBar = rt.findViewById(R.id.viewPageBar);
		ViewGroup posts = rt.findViewById(R.id.llList);
		Phone.waitUntil(() -> rtBar.getBtnPages().getText().toString().equals("1 / 2"));
		assertTrue(texts(posts).contains("to him " + n)); // view-all: replies to him as well
		rtBar.getBtnRight().performClick();
		Phone.waitUntil(() -> rtBar.getBtnPages().getText().toString().equals("2 / 2"));
		assertTrue(texts(posts).contains("own0 " + n));
		// The first press leaves the view-all mode the screen opens in and starts again from page
		// 1.
		rtBar.getBtnViewAll().performClick(); // only his own
		Phone.waitUntil(() -> rtBar.getBtnPages().getText().toString().equals("1 / 2"));
		assertTrue(texts(posts).contains("own25 " + n));
		assertFalse(texts(posts).contains("to him " + n));

		assertEquals(View.VISIBLE, title(rt).getBtnAttentionPlus().getVisibility());
		// With the service unreachable, following shows allrt_msg1 and the button stays visible.
		AllRtTest.offline();
		try {
			title(rt).getBtnAttentionPlus().performClick();
			Phone.waitUntil(() -> ctx.getString(R.string.allrt_msg1).equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(View.VISIBLE, title(rt).getBtnAttentionPlus().getVisibility());
		} finally {
			Phone.service();
		}
		title(rt).getBtnAttentionPlus().performClick();
		Phone.waitUntil(() -> ctx.getString(R.string.classuserrt_msg1).equals(ShadowToast.getTextOfLatestToast()));
		// The follow is stored locally once, under the userId extra of the intent that opened the
		// screen.
		assertEquals(1, new AttentionDao(ctx).selectCount(open.getIntExtra("userId", 0)));
		ClassUserRt again = Robolectric.buildActivity(ClassUserRt.class, open).setup().get();
		// A new screen for the same user hides the follow button.
		assertEquals(View.GONE, title(again).getBtnAttentionPlus().getVisibility());
	}
}
