package com.soldanex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.soldanex.common.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app from its launcher, as the manifest declares it, against the stub web
 * service, and writes target/start.png of the screen it reaches (MainPage's Training tab).
 * Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Phone.service();
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity first = Robolectric.buildActivity(cls, launch).setup().get();
		Phone.waitUntil(() -> !Common.GetCurrentUser(context).getUserCd().equals(""));
		System.out.println("registered as " + Common.GetCurrentUser(context).getUserName());
		Phone.picture(Phone.next(first), "start");
	}
}
