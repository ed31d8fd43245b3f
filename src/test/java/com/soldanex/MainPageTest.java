/*
 * Clicks each of MainPage's five navigation buttons and checks three things: the tab tag, a view
 * that belongs to that tab's content, and that only the clicked button's icon is the focused
 * drawable. It then presses Back and expects the exit dialog, and checks that Cancel closes it
 * without finishing the activity. The five arrays are parallel, indexed by button.
 */
package com.soldanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soldanex.activity.MainPage;
import com.soldanex.common.Common;
import com.soldanex.common.Declare;
import com.soldanex.view.NavigationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

	@Test
	public void eachButtonShowsItsTabAndBackAsks() throws Exception {
		// The application object is cast to Declare and given a current user and day number before
		// MainPage is built.
		Context context = RuntimeEnvironment.getApplication();
		((Declare) context).setCurrentUser(Common.GetCurrentUser(context));
		((Declare) context).setDayNumber(1);
		MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
		NavigationBar bar = main.findViewById(R.id.navigationBar);
		LinearLayout[] buttons = {bar.getBtnTraining(), bar.getBtnHeart(), bar.getBtnCommunityArea(), bar.getBtnRelieve(), bar.getBtnSet()};
		String[] tags = {"training", "heart", "communityarea", "relieve", "setting"};
		int[] views = {R.id.horizontalScrollView, R.id.lvStory, R.id.lvAll, R.id.lvSeytohim, R.id.btnSavePassword};
		int[] icons = {R.drawable.trainingicon, R.drawable.hearticon, R.drawable.communityareaicon, R.drawable.relieveicon, R.drawable.seticon};
		int[] focused = {R.drawable.trainingfocusicon, R.drawable.heartfocusicon, R.drawable.communityareafocusicon,
				R.drawable.relievefocusicon, R.drawable.setfocusicon};
		// The loop runs from the setting button back to training, so every tab is reached by a
		// click.
		for (int i = 4; i >= 0; i--) {
			buttons[i].performClick();
			assertEquals(tags[i], main.getTabHost().getCurrentTabTag());
			// Finding the tab's own view id in the current tab view proves that the tab's content
			// was loaded, not just its tag.
			assertNotNull(main.getTabHost().getCurrentView().findViewById(views[i]));
			for (int j = 0; j < 5; j++) {
				ImageView icon = (ImageView) buttons[j].getChildAt(0);
				// getCreatedFromResId names the drawable resource, so the icon is compared by id
				// rather than by pixels.
				assertEquals(j == i ? focused[j] : icons[j], shadowOf(icon.getDrawable()).getCreatedFromResId());
			}
		}

		// A Back key down event alone is what opens the exit dialog here.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(main.getString(R.string.app_msg1), shadowOf(dialog).getTitle().toString());
		assertEquals(main.getString(R.string.app_msg3), shadowOf(dialog).getMessage().toString());
		// OK ends the process with System.exit(0), which Robolectric lets through: only its button is checked
		assertEquals(main.getString(R.string.app_btnok), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The dialog dismisses through the main looper, so it is idled before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
	}
}
