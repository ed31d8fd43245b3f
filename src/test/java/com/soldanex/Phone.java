package com.soldanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.view.Window;
import android.widget.TabHost;

import com.soldanex.model.RtInfo;
import com.soldanex.webcs.CSGetRt;
import com.soldanex.webcs.CSNewRt;
import com.soldanex.webcs.CSRegister;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.WebcsService;

/**
 * Test helper: the stub web service and its users and posts, waiting for the app's background threads, following the
 * activity that a screen starts, and a picture of a screen.
 */
public final class Phone {
	private static WebcsService service;

	/** Starts the stub web service once and points the app (system property webcs.url) at it. */
	public static synchronized WebcsService service() throws Exception {
		if (service == null) {
			service = WebcsService.start(0);
		}
		System.setProperty("webcs.url", service.getUrl());
		return service;
	}

	/** Registers another user with the service; returns his userCd. */
	static String user(String name) {
		CSRegister cs = new CSRegister();
		assertEquals(0, cs.Register(name));
		return cs.getUserCd();
	}

	/** Posts through the service (parentId 0 = a new post) and returns the post as GetRt lists it. */
	static RtInfo post(String userCd, String content, int parentId) {
		assertEquals(0, new CSNewRt().NewRt(userCd, parentId == 0 ? 0 : 1, content, 0, parentId, 0));
		CSGetRt cs = new CSGetRt();
		assertEquals(0, cs.GetRt(0, 0, 25));
		for (RtInfo rt : cs.getRtList()) {
			if (rt.getRtContent().equals(content)) {
				return rt;
			}
		}
		throw new AssertionError(content);
	}

	/** Lets the main looper and the clock run (100 ms a step) until done holds, 10 s at most. */
	public static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out");
	}

	/** Waits for the activity that from starts, and starts it as the system would. */
	public static Activity next(Activity from) throws Exception {
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertNotNull(next[0].getComponent());
		Class<? extends Activity> cls = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, next[0]).setup().get();
	}

	/** Draws the activity's window into target/NAME.png. */
	public static void picture(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Lets the framework's own TabHost run, so that MainPage's tabs start their activities (robolectric.properties). */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	/** Lets the framework's own TabActivity.getTabHost run (robolectric.properties). */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	/** The framework's own TabSpec, for RealTabHost (robolectric.properties). */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/**
	 * Robolectric can't launch an embedded activity, so a tab's activity is built and resumed here,
	 * once per tab, and its window handed to the TabHost as the framework would (robolectric.properties).
	 */
	@Implements(LocalActivityManager.class)
	public static class TabActivities {
		private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();

		@Implementation
		protected Window startActivity(String id, Intent intent) throws Exception {
			if (!started.containsKey(id)) {
				Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				started.put(id, Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume());
			}
			return started.get(id).get().getWindow();
		}
	}
}
