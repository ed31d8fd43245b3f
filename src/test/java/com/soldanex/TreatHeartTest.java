/*
 * Tests the TreatHeart screen's two lists. The story list opens today's story and a catalog of
 * days, and each catalog row opens the story of its day. Each opened story is checked by its title
 * bar against its own text. The music list opens ThinkMusic, where vertical drags set a repeat
 * count and the play button toggles the shared MediaPlayer. The test also follows the count as the
 * track ends, using Robolectric's MediaPlayer with a 1500 ms track.
 */
package com.soldanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soldanex.activity.HeartStory;
import com.soldanex.activity.HeartStoryList;
import com.soldanex.activity.ThinkMusic;
import com.soldanex.activity.TreatHeart;
import com.soldanex.common.Declare;
import com.soldanex.view.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TreatHeartTest {
	private final Declare declare = (Declare) RuntimeEnvironment.getApplication();

	@Test
	public void storyOfTodayAndStoryListOpenTheStoryOfTheirDay() throws Exception {
		// Day 130 is past the last story: today's story is expected to be 120, and the catalog to
		// hold 120 rows.
		declare.setDayNumber(130);
		TreatHeart heart = Robolectric.buildActivity(TreatHeart.class).setup().get();
		ListView stories = heart.findViewById(R.id.lvStory);
		SettingTest.clickRow(stories, 0);
		String title = assertStory((HeartStory) Phone.next(heart), 120);

		SettingTest.clickRow(stories, 1);
		HeartStoryList list = (HeartStoryList) Phone.next(heart);
		ListView days = list.findViewById(R.id.lvCatalog);
		assertEquals(120, days.getCount());
		assertEquals("120 " + title, days.getAdapter().getItem(0));
		// Rows run from day 120 down, so day d sits at row 120 - d: day 7 is row 113, labelled "07
		// " by %02d.
		for (int day : new int[] {120, 13, 7}) {
			SettingTest.clickRow(days, 120 - day);
			String row = String.format("%02d ", day) + assertStory((HeartStory) Phone.next(list), day);
			assertEquals(row, days.getAdapter().getItem(120 - day));
		}
	}

	/** The story shown is that of the day, its title the one in the story text; returns the title. */
	private static String assertStory(HeartStory story, int day) {
		String title = ((TitleBar) story.findViewById(R.id.titleBar)).getTvTitle().getText().toString();
		String text = ((TextView) story.findViewById(R.id.tvHeartDesc)).getText().toString();
		// The story text is expected to start with its number and the bracketed title, so the
		// title bar must match the text.
		assertTrue(text, text.startsWith("第" + day + "个心灵故事《" + title + "》"));
		return title;
	}

	@Test
	public void thinkMusicPlaysStopsAndRepeatsAsDragged() throws Exception {
		// Every source reports a 1500 ms duration and a 0 ms preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
		TreatHeart heart = Robolectric.buildActivity(TreatHeart.class).setup().get();
		SettingTest.clickRow(heart.findViewById(R.id.lvMusic), 0);
		ThinkMusic music = (ThinkMusic) Phone.next(heart);
		TextView times = music.findViewById(R.id.tvMusicPlayTimes);
		View play = music.findViewById(R.id.btnPlayMusic);
		// The repeat count starts at 1.
		assertEquals("1", times.getText().toString());
		View screen = music.getWindow().getDecorView();
		TrainingTest.swipe(screen, 100, 400, 100, 260);	// up 140 px: two steps of 50
		assertEquals("3", times.getText().toString());
		TrainingTest.swipe(screen, 100, 200, 100, 260);	// down 60 px: one step
		assertEquals("2", times.getText().toString());

		// The button image follows the state: the stop image while playing, the play image once
		// stopped.
		play.performClick();
		assertTrue(declare.getMediaPlayer().isPlaying());
		assertEquals(R.drawable.player_stop, shadowOf(play.getBackground()).getCreatedFromResId());
		play.performClick();
		assertFalse(declare.getMediaPlayer().isPlaying());
		assertEquals(R.drawable.player_play, shadowOf(play.getBackground()).getCreatedFromResId());

		play.performClick();
		// 1400 ms is short of the 1500 ms track, so the first play is still running and the count
		// is unchanged.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		assertTrue(declare.getMediaPlayer().isPlaying());
		assertEquals("2", times.getText().toString());
		// Robolectric's player restarts (stop, prepare, start) at the end of the track, so the
		// second play ends at once here
		Phone.waitUntil(() -> !declare.getMediaPlayer().isPlaying());
		// Once playing stops for good, the count reads 1 again and the button shows the play
		// image.
		assertEquals("1", times.getText().toString());
		assertEquals(R.drawable.player_play, shadowOf(play.getBackground()).getCreatedFromResId());
	}
}
