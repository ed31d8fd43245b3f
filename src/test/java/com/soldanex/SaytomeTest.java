/*
 * Tests Saytome's recorder button, tape playback and deletion, and its weather and mood pickers.
 * The Mic shadow replaces Robolectric's recorder: it writes the output file on start and throws
 * from stop within the first second. Holds of 0 and 2000 ms of real time therefore give a dropped
 * tape and a kept one. The picker test checks that a chosen value goes to every tape of today, and
 * that Back keeps the old values.
 */
package com.soldanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soldanex.activity.Saytome;
import com.soldanex.db.SaytomeDao;
import com.soldanex.model.TapeInfo;
import com.soldanex.view.TapeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Saytome: recording, playing and deleting tapes; the weather and mood pickers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SaytomeTest.Mic.class)
public class SaytomeTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Tapes are stored and read back under this date.
	 */
	private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	/**
	 * The microphone: Robolectric's recorder, which also writes its output file as a phone's would, and like a phone's
	 * throws from stop() when no audio came in yet (here: in the first second).
	 */
	@Implements(MediaRecorder.class)
	public static class Mic extends ShadowMediaRecorder {
		/**
		 * Wall-clock millis at start(), read by stop().
		 */
		private long started;

		@Override
		@Implementation
		protected void stop() {
			// The base stop runs first, so the recorder is stopped even when the short-recording
			// error follows.
			super.stop();
			if (System.currentTimeMillis() - started < 1000) {
				throw new RuntimeException("stop failed.");
			}
		}

		@Override
		@Implementation
		protected void start() {
			super.start();
			started = System.currentTimeMillis();
			try {
				// Creates the output file empty, so the app has a real file to keep or delete.
				new FileOutputStream(getOutputPath()).close();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	@Test
	public void holdingRecordsShortPressIsDroppedTapPlaysLongPressDeletes() throws Exception {
		// Each tape plays for 60 s, so it is still playing when tapped a second time.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Saytome saytome = Robolectric.buildActivity(Saytome.class).setup().get();
		Button btnTape = saytome.findViewById(R.id.btnTape);
		RelativeLayout rlTape = saytome.findViewById(R.id.rlTape);
		File dir = new File(Environment.getExternalStorageDirectory(), "leftinfo/lovelom/saytome");

		// The release comes within a second, so stop() throws. The app must then restore the
		// button text, add no tape and delete the file that start() created.
		hold(btnTape, 0);
		assertEquals(context.getString(R.string.saytome_touchdown), btnTape.getText().toString());
		assertEquals(0, rlTape.getChildCount());
		assertEquals(0, tapes(today).size());
		assertEquals(0, dir.list().length);

		// Two seconds held gives a tape with length 2, its file and one TapeView.
		hold(btnTape, 2000);
		List<TapeInfo> tapes = tapes(today);
		assertEquals(1, tapes.size());
		assertEquals(2, tapes.get(0).getSoundLength());
		File file = new File(dir, tapes.get(0).getFileName());
		assertTrue(file.exists());
		assertEquals(1, rlTape.getChildCount());
		TapeView tape = (TapeView) rlTape.getChildAt(0);

		tape.getButton().performClick();
		// A status above 1 means playback started; the second tap brings it back to 1.
		Phone.waitUntil(() -> tape.getPlayStatus() > 1);
		tape.getButton().performClick();
		assertEquals(1, tape.getPlayStatus());

		tape.getButton().performLongClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(context.getString(R.string.saytome_msg1), shadowOf(dialog).getMessage().toString());
		// Confirming the delete removes the view, the file and the row.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, rlTape.getChildCount());
		assertFalse(file.exists());
		assertEquals(0, tapes(today).size());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// Without mounted storage a new Saytome disables the record button and says so.
		Button noCard = Robolectric.buildActivity(Saytome.class).setup().get().findViewById(R.id.btnTape);
		assertFalse(noCard.isEnabled());
		assertEquals(context.getString(R.string.saytome_nosdcard), noCard.getText().toString());
	}

	@Test
	public void pickedWeatherAndMoodGoToEveryTapeOfTheDayAndBackKeepsThem() throws Exception {
		SaytomeDao dao = new SaytomeDao(context);
		// Two tapes of today share weather 3 and mood 4, the values that Back must keep.
		for (String name : new String[] { "a.amr", "b.amr" }) {
			TapeInfo tape = new TapeInfo();
			tape.setTapeDate(today);
			tape.setTapeTime("09:00:00");
			tape.setFileName(name);
			tape.setSoundLength(3);
			tape.setWeather(3);
			tape.setTemper(4);
			dao.insert(tape);
		}
		dao.Close();
		Saytome saytome = Robolectric.buildActivity(Saytome.class).setup().get();
		ImageView imgWeather = saytome.findViewById(R.id.imgWeather);
		ImageView imgTemper = saytome.findViewById(R.id.imgTemper);

		// Choice 0 presses Back in each picker; the values and icons must stay at 3 and 4.
		pick(saytome, R.id.btnWeather, 0);
		pick(saytome, R.id.btnTemper, 0);
		for (TapeInfo tape : tapes(today)) {
			assertEquals(3, tape.getWeather());
			assertEquals(4, tape.getTemper());
		}
		assertEquals(R.drawable.weather3, shadowOf(imgWeather.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.temper4, shadowOf(imgTemper.getDrawable()).getCreatedFromResId());

		// Picking 5 and 7 must reach both tapes and both icons.
		pick(saytome, R.id.btnWeather, R.id.btnWeather5);
		pick(saytome, R.id.btnTemper, R.id.btnTemper7);
		for (TapeInfo tape : tapes(today)) {
			assertEquals(5, tape.getWeather());
			assertEquals(7, tape.getTemper());
		}
		assertEquals(R.drawable.weather5, shadowOf(imgWeather.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.temper7, shadowOf(imgTemper.getDrawable()).getCreatedFromResId());
	}

	/** Holds the button down for ms of wall time (Saytome measures with java.util.Date). */
	private static void hold(Button button, long ms) throws Exception {
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		long down = System.currentTimeMillis();
		// waitUntil also runs the main looper while the wall time passes, so the app's handlers
		// keep working during the hold.
		Phone.waitUntil(() -> System.currentTimeMillis() - down >= ms);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** Opens the picker that button starts, taps choice there (0: the Back key) and hands its answer back. */
	private static void pick(Saytome saytome, int button, int choice) throws Exception {
		saytome.findViewById(button).performClick();
		// The picker is started for a result; its intent says which picker class to build.
		ShadowActivity.IntentForResult started = shadowOf(saytome).getNextStartedActivityForResult();
		Class<? extends Activity> cls = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity picker = Robolectric.buildActivity(cls, started.intent).setup().get();
		if (choice == 0) {
			picker.onBackPressed();
		} else {
			picker.findViewById(choice).performClick();
		}
		assertTrue(picker.isFinishing());
		// Only the result code is handed back, with no data, so the choice must travel in that
		// code.
		shadowOf(saytome).receiveResult(started.intent, shadowOf(picker).getResultCode(), null);
	}

	private List<TapeInfo> tapes(String date) {
		// A new DAO per call, closed after reading, so each call sees the current table.
		SaytomeDao dao = new SaytomeDao(context);
		List<TapeInfo> tapes = dao.selectBySayDate(date);
		dao.Close();
		return tapes;
	}
}
