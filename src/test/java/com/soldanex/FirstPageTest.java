/*
 * Starts FirstPage against the stub web service in three cases. A fresh install with no password
 * registers a user, stores the announcement and caches posts, then moves on to MainPage. A stored
 * password must be typed correctly before MainPage starts. A returning user gets a day count, the
 * new announcement put in front of the old one, replies to his last post stored, and one action
 * entry sent to the service. The tests check the saved user through Common.GetCurrentUser and the
 * local tables through the DAOs.
 */
package com.soldanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.soldanex.activity.FirstPage;
import com.soldanex.activity.MainPage;
import com.soldanex.common.Common;
import com.soldanex.common.Declare;
import com.soldanex.db.ComRtDao;
import com.soldanex.db.MyRtDao;
import com.soldanex.model.MyRtInfo;
import com.soldanex.model.RtInfo;
import com.soldanex.model.UserInfo;
import com.soldanex.webcs.CSNewRt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import stub.WebcsService;

@RunWith(RobolectricTestRunner.class)
public class FirstPageTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void withoutPasswordGoesOnToMainPageWithFiveTabs() throws Exception {
		String tag = "first " + System.nanoTime();
		// addAnnounce returns the new announcement's id, and the saved user must end up holding
		// that id.
		int announceId = Phone.service().addAnnounce(tag);
		Phone.post(Phone.user("poster"), tag, 0);

		FirstPage first = Robolectric.buildActivity(FirstPage.class).setup().get();
		// With no stored password, the login panel is hidden.
		assertEquals(View.INVISIBLE, first.findViewById(R.id.llLogin).getVisibility());
		// Advancing the main looper 1.9 s starts nothing yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(first).peekNextStartedActivity());
		Phone.waitUntil(() -> Common.GetCurrentUser(context).getAnnounceId() == announceId);

		UserInfo user = Common.GetCurrentUser(context);
		assertFalse(user.getUserCd().isEmpty());
		// The starting name is the user_initname string plus 1 to 4 digits, for example that
		// string followed by 37.
		assertTrue(user.getUserName().matches(context.getString(R.string.user_initname) + "\\d{1,4}"));
		assertEquals(LocalDate.now().toString(), user.getCreateDate());
		// The day count is 1 on the day the user is created.
		assertEquals(1, ((Declare) context).getDayNumber());
		assertTrue(user.getAnnounceContent().startsWith(tag));
		List<RtInfo> cached = new ComRtDao(context).select(0);
		// The newest cached post is the one just made, so the cache is filled before MainPage
		// opens.
		assertEquals(tag, cached.get(0).getRtContent());

		MainPage main = (MainPage) Phone.next(first);
		assertTrue(first.isFinishing());
		assertEquals(5, main.getTabHost().getTabWidget().getTabCount());
		assertEquals("training", main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void storedPasswordIsAskedFor() throws Exception {
		Phone.service();
		// Setting a password on the saved user makes the next start ask for it.
		UserInfo user = Common.GetCurrentUser(context);
		user.setPassword("secret");
		Common.SaveCurrentUser(context, user);

		FirstPage first = Robolectric.buildActivity(FirstPage.class).setup().get();
		assertEquals(View.VISIBLE, first.findViewById(R.id.llLogin).getVisibility());
		// Registration still runs while the login panel is shown.
		Phone.waitUntil(() -> !Common.GetCurrentUser(context).getUserCd().isEmpty());
		EditText password = first.findViewById(R.id.etPassword);
		View enter = first.findViewById(R.id.btnEnter);
		// The first click, with the field untouched, shows firstpage_passwordwrong1, and a
		// wrong-case password shows firstpage_passwordwrong2. Neither starts MainPage.
		SettingTest.clickForToast(enter, R.string.firstpage_passwordwrong1);
		password.setText("secreT");
		SettingTest.clickForToast(enter, R.string.firstpage_passwordwrong2);
		assertNull(shadowOf(first).peekNextStartedActivity());

		password.setText("secret");
		enter.performClick();
		assertEquals(MainPage.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		assertTrue(first.isFinishing());
	}

	@Test
	public void returningUserGetsRepliesSendsLoginAndPutsNewAnnouncementFirst() throws Exception {
		WebcsService service = Phone.service();
		String tag = "back " + System.nanoTime();
		String me = Phone.user("me");
		RtInfo mine = Phone.post(me, tag, 0);
		// This reply passes mine's id twice and mine's author id where the other posts in these
		// tests pass zeros.
		new CSNewRt().NewRt(Phone.user("other"), 1, "re " + tag, mine.getRtId(), mine.getRtId(), mine.getUserId());
		int announceId = service.addAnnounce("new " + tag);

		UserInfo user = Common.GetCurrentUser(context);
		user.setUserCd(me);
		user.setUserName("me");
		// The user was created two days ago, so today is day 3; the count includes the creation
		// day.
		user.setCreateDate(LocalDate.now().minusDays(2).toString());
		user.setLastMyRtId(mine.getRtId());
		// The stored announcement id is one below the new one, so the new announcement counts as
		// unseen.
		user.setAnnounceId(announceId - 1);
		user.setAnnounceContent("old");
		Common.SaveCurrentUser(context, user);

		Robolectric.buildActivity(FirstPage.class).setup();
		Phone.waitUntil(() -> Common.GetCurrentUser(context).getAnnounceId() == announceId);

		user = Common.GetCurrentUser(context);
		assertEquals(me, user.getUserCd());
		assertEquals(3, ((Declare) context).getDayNumber());
		// The new text comes first, then a space, CR LF and the old text, giving "new …" + "
		// \r\nold".
		assertEquals("new " + tag + " \r\nold", user.getAnnounceContent());
		// Exactly one reply row must be stored, of type 1, holding both the reply text and the
		// text of the post it answers.
		List<MyRtInfo> replies = new MyRtDao(context).selectByLastId(0, 0, 0);
		assertEquals(1, replies.size());
		assertEquals(1, replies.get(0).getMyType());
		assertEquals("re " + tag, replies.get(0).getRtContent());
		assertEquals(tag, replies.get(0).getMyRtContent());
		// lastMyRtId moves to the reply's id, and one reply waits to be viewed.
		assertEquals(replies.get(0).getRtId(), user.getLastMyRtId());
		assertEquals(1, user.getWaitViewMyRtQty());
		// the stub keeps the actions it was sent in a private map: "userId|date|action" -> times
		Field actions = WebcsService.class.getDeclaredField("actions");
		actions.setAccessible(true);
		// Exactly one entry under today's date with action 0 is recorded for this user.
		assertEquals(1, ((Map<?, ?>) actions.get(service)).get(mine.getUserId() + "|" + LocalDate.now() + "|0"));
	}
}
