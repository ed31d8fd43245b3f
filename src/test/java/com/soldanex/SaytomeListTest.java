/*
 * Checks SaytomeList, the archive of recorded tapes grouped by day, against tapes put in through
 * SaytomeDao for three past days. Each tape also gets an empty file in the app's tape folder. The
 * first test covers which day the summary shows, which rows change it, and playing a day's tapes
 * in order, driven by Robolectric's media player. The second test deletes a tape in the Saytome
 * detail screen and then a whole day, and checks files, summary, list and table.
 */
package com.soldanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldanex.activity.Saytome;
import com.soldanex.activity.SaytomeList;
import com.soldanex.common.Common;
import com.soldanex.db.SaytomeDao;
import com.soldanex.model.TapeInfo;
import com.soldanex.view.TapeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** SaytomeList: the archive by day. Tapes of older days are put in through the app's own SaytomeDao. */
@RunWith(RobolectricTestRunner.class)
public class SaytomeListTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Days 31, 45 and 3 before today, as yyyy-MM-dd.
	 */
	private final String day31 = day(31), day45 = day(45), day3 = day(3);
	/**
	 * The folder from Common.GetSaytomeFilePath, where the tape files are created and checked.
	 */
	private File dir;

	@Before
	public void tapes() throws Exception {
		dir = new File(Common.GetSaytomeFilePath());
		SaytomeDao dao = new SaytomeDao(context);
		// day31 gets two tapes of 3 s and 4 s, giving the "2 tapes, 7 s" summary, with weather 2
		// and mood 6.
		insert(dao, day31, "a1.amr", 3, 2, 6);
		insert(dao, day31, "a2.amr", 4, 2, 6);
		insert(dao, day45, "b1.amr", 5, 9, 1);
		insert(dao, day3, "c1.amr", 6, 1, 1);
		dao.Close();
	}

	@Test
	public void summaryOfTheDayRecentDaysLockedOlderDayShownPlaysTheDayInOrder() throws Exception {
		List<DataSource> played = new ArrayList<>();
		// Records each source the player is given and reports every tape as 1500 ms long.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			played.add(ds);
			return new ShadowMediaPlayer.MediaInfo(1500, 0);
		});
		SaytomeList list = Robolectric.buildActivity(SaytomeList.class).setup().get();
		ListView lvSayLst = list.findViewById(R.id.lvSayLst);
		// Three rows, one per day that has tapes.
		Phone.waitUntil(() -> lvSayLst.getChildCount() == 3);
		assertSummary(list, day31, "2段录音，共7秒", R.drawable.weather2, R.drawable.temper6);

		// Rows run from the newest day, so row 0 is day3; clicking it leaves day31 in the summary.
		shadowOf(lvSayLst).performItemClick(0);
		assertSummary(list, day31, "2段录音，共7秒", R.drawable.weather2, R.drawable.temper6);
		shadowOf(lvSayLst).performItemClick(2);
		assertSummary(list, day45, "1段录音，共5秒", R.drawable.weather9, R.drawable.temper1);
		shadowOf(lvSayLst).performItemClick(1);
		assertSummary(list, day31, "2段录音，共7秒", R.drawable.weather2, R.drawable.temper6);

		View play = list.findViewById(R.id.llPlayAudio);
		// Playing starts a1 at once; a2 is only prepared after a1's 1.5 s have run out.
		play.performClick();
		assertEquals(List.of(source("a1.amr")), played);
		Phone.waitUntil(() -> played.size() == 2);
		assertEquals(source("a2.amr"), played.get(1));
		// Lets a2 run to its end, so the next click starts the day over.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		play.performClick();
		assertEquals(source("a1.amr"), played.get(2));
		// A click during playback stops it; three seconds later, past a1's 1.5 s, a2 has not been
		// started.
		play.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(3, played.size());
	}

	@Test
	public void deletionInDetailRefreshesTheListAndDeleteRemovesTheDay() throws Exception {
		SaytomeList list = Robolectric.buildActivity(SaytomeList.class).setup().get();
		ListView lvSayLst = list.findViewById(R.id.lvSayLst);

		list.findViewById(R.id.btnDetail).performClick();
		// The detail button starts Saytome for a result, and that intent builds the detail screen.
		ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		Saytome detail = Robolectric.buildActivity(Saytome.class, started.intent).setup().get();
		// The recording area is hidden when an older day is shown.
		assertEquals(View.GONE, detail.findViewById(R.id.llTapeArea).getVisibility());
		RelativeLayout rlTape = detail.findViewById(R.id.rlTape);
		assertEquals(2, rlTape.getChildCount());
		((TapeView) rlTape.getChildAt(0)).getButton().performLongClick();
		confirm();
		assertFalse(new File(dir, "a1.amr").exists());
		// the Back key: on a phone it ends in finish(); Robolectric's onBackPressed skips an overriding finish()
		detail.finish();
		// The detail screen's result code is handed back, which makes the list reload day31 with
		// only the 4 s tape left.
		shadowOf(list).receiveResult(started.intent, shadowOf(detail).getResultCode(), null);
		assertSummary(list, day31, "1段录音，共4秒", R.drawable.weather2, R.drawable.temper6);

		list.findViewById(R.id.btnDelete).performClick();
		confirm();
		// Deleting the day removes only its own files; day45's b1 stays.
		assertFalse(new File(dir, "a2.amr").exists());
		assertTrue(new File(dir, "b1.amr").exists());
		assertEquals("0段录音，共0秒", text(list, R.id.tvPastDesc));
		// The list drops to two days once it reloads.
		Phone.waitUntil(() -> lvSayLst.getChildCount() == 2);
		SaytomeDao dao = new SaytomeDao(context);
		assertEquals(0, dao.selectBySayDate(day31).size());
		assertEquals(2, dao.selectGroupbySayDate().size());
		dao.Close();
	}

	/**
	 * Compares the summary's date text, description and the weather and mood icons by resource id.
	 */
	private void assertSummary(SaytomeList list, String date, String desc, int weather, int temper) {
		assertEquals(Common.DateFormatChange(context, 0, date), text(list, R.id.tvPastDate));
		assertEquals(desc, text(list, R.id.tvPastDesc));
		assertEquals(weather, shadowOf(((ImageView) list.findViewById(R.id.imgWeather)).getDrawable()).getCreatedFromResId());
		assertEquals(temper, shadowOf(((ImageView) list.findViewById(R.id.imgTemper)).getDrawable()).getCreatedFromResId());
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles the main looper so the dialog's click handler has run before the checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Built the same way from the file path as the player's source, so equals compares them.
	 */
	private DataSource source(String name) {
		return DataSource.toDataSource(new File(dir, name).getPath());
	}

	private static String text(SaytomeList list, int id) {
		return ((TextView) list.findViewById(id)).getText().toString();
	}

	/**
	 * Stores the tape row and creates its empty file; createNewFile must return true, so each name
	 * is used once.
	 */
	private void insert(SaytomeDao dao, String date, String name, int length, int weather, int temper) throws Exception {
		TapeInfo tape = new TapeInfo();
		tape.setTapeDate(date);
		tape.setTapeTime("20:00:00");
		tape.setFileName(name);
		tape.setSoundLength(length);
		tape.setWeather(weather);
		tape.setTemper(temper);
		dao.insert(tape);
		assertTrue(new File(dir, name).createNewFile());
	}

	/**
	 * Goes back by calendar days from today and formats like the tape dates.
	 */
	private static String day(int back) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -back);
		return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
	}
}
