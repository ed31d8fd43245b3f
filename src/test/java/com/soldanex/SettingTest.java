/*
 * Drives the Setting screen end to end against the web service that Phone.service starts. First it
 * builds server state with the web-service client classes: user B follows C, is named "bee3" and
 * holds a unique key. Then it acts as a new user A through the screen. It saves a password, tries
 * to bind keys, and fetches B by key, which is expected to switch the current user to B with B's
 * posts and follows. Last it edits the name and type and opens the rules screen. Each screen
 * result is checked as toast text through clickForToast.
 */
package com.soldanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soldanex.activity.Setting;
import com.soldanex.activity.SettingRtRule;
import com.soldanex.activity.SettingUpdateUserName;
import com.soldanex.common.Common;
import com.soldanex.common.Declare;
import com.soldanex.db.AttentionDao;
import com.soldanex.model.RtInfo;
import com.soldanex.model.UserInfo;
import com.soldanex.webcs.CSAddUserAttention;
import com.soldanex.webcs.CSGetUserByUniqKey;
import com.soldanex.webcs.CSUpdateUniqkey;
import com.soldanex.webcs.CSUpdateUserName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	/**
	 * The application object; it is cast to Declare below to set the current user the screens act
	 * for.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void passwordKeyUserByKeyUserNameAndRules() throws Exception {
		// The nanoTime suffix keeps keys, names and post text apart from those of earlier runs or
		// other tests on the same server.
		String tag = "set" + System.nanoTime();
		// on the server: user B, who follows C and holds key "b"+tag
		Phone.service();
		String b = Phone.user("b");
		// Post by C with content tag; its userId is C's id, which B then follows.
		RtInfo post = Phone.post(Phone.user("c"), tag, 0);
		assertEquals(0, new CSAddUserAttention().AddUserAttention(b, post.getUserId()));
		// The trailing digit is expected to be read as the type: name "bee", lovelomType 3, as
		// asserted after the fetch.
		new CSUpdateUserName().UpdateUserName(b, "bee3");
		assertEquals(0, new CSUpdateUniqkey().UpdateUniqkey(b, "b" + tag));

		// The current user becomes a freshly registered A before Setting is built, so the screen
		// acts for A.
		UserInfo user = Common.GetCurrentUser(context);
		user.setUserCd(Phone.user("a"));
		Declare declare = (Declare) context;
		declare.setCurrentUser(user);
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		EditText password = setting.findViewById(R.id.etPassword), key = setting.findViewById(R.id.etUniqkey);
		View savePassword = setting.findViewById(R.id.btnSavePassword), saveKey = setting.findViewById(R.id.btnSaveUniqkey);
		View getUser = setting.findViewById(R.id.btnGetUser);

		// The password field is still empty, so saving is refused with setting_msg1.
		clickForToast(savePassword, R.string.setting_msg1);
		password.setText("pw");
		clickForToast(savePassword, R.string.setting_msg4);
		assertEquals("pw", Common.GetCurrentUser(context).getPassword());	// what FirstPage asks for

		// The key "a"+tag is free, so A gets it (msg4), while "b"+tag is already B's and is
		// refused with msg7.
		key.setText("a" + tag);
		clickForToast(saveKey, R.string.setting_msg4);
		key.setText("b" + tag);
		clickForToast(saveKey, R.string.setting_msg7);

		// Fetch by key: an empty key gives msg5, an unknown key msg9, and B's key msg8 with B's
		// data loaded.
		key.setText("");
		clickForToast(getUser, R.string.setting_msg5);
		key.setText("none" + tag);
		clickForToast(getUser, R.string.setting_msg9);
		key.setText("b" + tag);
		clickForToast(getUser, R.string.setting_msg8);
		// These read the object set at 51, so the screen is expected to change that object in
		// place.
		assertEquals(b, user.getUserCd());
		assertEquals("bee", user.getUserName());
		assertEquals(3, user.getLovelomType());
		// B follows C, so C's post with content tag is the newest in the list loaded for B.
		assertEquals(tag, declare.getUserRtList().get(0).getRtContent());
		// B's follow of C is expected in the local attention table too.
		assertEquals(1, new AttentionDao(context).selectCount(post.getUserId()));

		ListView rows = setting.findViewById(R.id.lvSet1);
		clickRow(rows, 0);
		SettingUpdateUserName update = (SettingUpdateUserName) Phone.next(setting);
		EditText name = update.findViewById(R.id.etUserName);
		assertEquals("bee", name.getText().toString());
		name.setText("");
		// An empty name is refused with msg2 and the editor stays open.
		clickForToast(update.findViewById(R.id.btnUpdateUserName), R.string.setting_msg2);
		name.setText("bea" + tag);
		update.findViewById(R.id.rbLovelom5).performClick();
		clickForToast(update.findViewById(R.id.btnUpdateUserName), R.string.setting_msg4);
		assertTrue(update.isFinishing());
		assertEquals("bea" + tag, Common.GetCurrentUser(context).getUserName());
		assertEquals(5, Common.GetCurrentUser(context).getLovelomType());
		CSGetUserByUniqKey onServer = new CSGetUserByUniqKey();
		// The server must hold the new name and type too; 0 is the success code of the call.
		assertEquals(0, onServer.GetUserByUniqKey("b" + tag, 0));
		assertEquals("bea" + tag, onServer.getUserName());
		assertEquals(5, onServer.getLovelomType());

		clickRow(rows, 1);
		SettingRtRule rule = (SettingRtRule) Phone.next(setting);
		assertTrue(((TextView) rule.findViewById(R.id.tvRuleDesc)).getText().toString().startsWith("发帖规则"));
	}

	/** Clicks and waits for the toast it brings (the screens show their results as toasts). */
	static void clickForToast(View button, int message) throws Exception {
		// The count is taken before the click, so a toast with the same text as the previous one
		// still counts as new.
		int shown = ShadowToast.shownToastCount();
		button.performClick();
		// The result may come some time after the click, so this polls instead of checking at
		// once.
		Phone.waitUntil(() -> ShadowToast.shownToastCount() > shown);
		assertEquals(button.getContext().getString(message), ShadowToast.getTextOfLatestToast());
	}

	static void clickRow(ListView list, int position) {
		// performItemClick needs a row view, so a fresh one is taken from the adapter; the
		// position doubles as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}
}
