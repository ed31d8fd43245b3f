/*
 * Opens Relieve and checks that its rows start Saytohim, Saytome and SaytomeList, and that Saytome
 * opens on today's date. It also checks Saytohim: an empty save is refused with a toast, and a
 * saved note shows its minute-precision time and text. The note is stored in SaytoDao and shown
 * again by a new instance.
 */
package com.soldanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldanex.activity.Relieve;
import com.soldanex.activity.Saytohim;
import com.soldanex.activity.Saytome;
import com.soldanex.activity.SaytomeList;
import com.soldanex.common.Common;
import com.soldanex.db.SaytoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Relieve's menu and Saytohim's notes. */
@RunWith(RobolectricTestRunner.class)
public class RelieveTest {

	@Test
	public void rowsOpenSaytohimSaytomeOfTodayAndSaytomeList() throws Exception {
		Relieve relieve = Robolectric.buildActivity(Relieve.class).setup().get();
		ListView lvSaytohim = relieve.findViewById(R.id.lvSeytohim);
		ListView lvSaytome = relieve.findViewById(R.id.lvSeytome);
		// The Saytome menu list is filled after setup, so the test waits until both of its rows
		// exist.
		Phone.waitUntil(() -> lvSaytome.getChildCount() == 2);

		shadowOf(lvSaytohim).performItemClick(0);
		// Phone.next waits for the activity that the click started and builds it from that intent.
		assertTrue(Phone.next(relieve) instanceof Saytohim);
		shadowOf(lvSaytome).performItemClick(0);
		Saytome saytome = (Saytome) Phone.next(relieve);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The date is shown as Common.DateFormatChange formats today with mode 0.
		assertEquals(Common.DateFormatChange(relieve, 0, today), text(saytome.findViewById(R.id.tvDate)));
		shadowOf(lvSaytome).performItemClick(1);
		assertTrue(Phone.next(relieve) instanceof SaytomeList);
	}

	@Test
	public void saytohimSavesNoteWithItsTimeAndShowsStoredNotes() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Saytohim saytohim = Robolectric.buildActivity(Saytohim.class).setup().get();
		LinearLayout list = saytohim.findViewById(R.id.llSayList);
		EditText etSayto = saytohim.findViewById(R.id.etSayto);

		// Saving with an empty text shows saytohim_msg and adds no row.
		saytohim.findViewById(R.id.btnSave).performClick();
		assertEquals(context.getString(R.string.saytohim_msg), ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getChildCount());

		etSayto.setText("今天想对你说");
		// The shown time has only minutes, so the lower bound is cut to the whole minute: 10:15:42
		// becomes 10:15:00, which a note saved then parses back to.
		long before = System.currentTimeMillis() / 60000 * 60000;
		saytohim.findViewById(R.id.btnSave).performClick();
		// A successful save clears the input.
		assertEquals("", etSayto.getText().toString());
		assertEquals(1, list.getChildCount());
		LinearLayout row = (LinearLayout) list.getChildAt(0);
		String time = text(row.getChildAt(0));
		long at = new SimpleDateFormat("yyyy/MM/dd  HH:mm").parse(time).getTime();
		assertTrue(at >= before && at <= System.currentTimeMillis());
		assertEquals("今天想对你说", text(row.getChildAt(1)));
		SaytoDao dao = new SaytoDao(context);
		Cursor c = dao.select();
		assertTrue(c.moveToNext());
		// The stored createtime is the same text as the row shows.
		assertEquals(time, c.getString(c.getColumnIndex("createtime")));
		assertEquals("今天想对你说", c.getString(c.getColumnIndex("content")));
		c.close();
		dao.Close();

		// A fresh Saytohim must read the saved note back from the database.
		LinearLayout again = Robolectric.buildActivity(Saytohim.class).setup().get().findViewById(R.id.llSayList);
		assertEquals(1, again.getChildCount());
		assertEquals(time, text(((LinearLayout) again.getChildAt(0)).getChildAt(0)));
		assertEquals("今天想对你说", text(((LinearLayout) again.getChildAt(0)).getChildAt(1)));
	}

	/**
	 * Casts to TextView; every caller passes one.
	 */
	private static String text(Object view) {
		return ((TextView) view).getText().toString();
	}
}
