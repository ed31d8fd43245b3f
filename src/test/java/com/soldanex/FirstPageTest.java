package com.soldanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.soldanex.activity.FirstPage;
import com.soldanex.activity.MainPage;
import com.soldanex.common.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirstPageTest {

	@Test
	public void withoutPasswordGoesOnToMainPageWithFiveTabs() throws Exception {
		Phone.service();
		Context context = RuntimeEnvironment.getApplication();
		FirstPage first = Robolectric.buildActivity(FirstPage.class).setup().get();
		assertEquals(View.INVISIBLE, first.findViewById(R.id.llLogin).getVisibility());
		Phone.waitUntil(() -> !Common.GetCurrentUser(context).getUserCd().equals(""));

		MainPage main = (MainPage) Phone.next(first);
		assertTrue(first.isFinishing());
		assertEquals(5, main.getTabHost().getTabWidget().getTabCount());
		assertEquals("training", main.getTabHost().getCurrentTabTag());
	}
}
