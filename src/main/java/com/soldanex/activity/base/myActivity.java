/*
 * Base Activity for all screens. In onCreate it stores the application object as Declare, a
 * Context that points to itself, and the default display's width and height in pixels. It sets
 * isPause to true in onPause and back to false in onResume, so subclasses can tell whether the
 * screen is in the background.
 */
package com.soldanex.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.soldanex.common.Declare;

/**
 * 所有画面的基类：公共变量、屏幕尺寸（像素）、画面是否在后台
 */
public class myActivity extends Activity {
	protected Declare myDeclare;
	protected Context myContext;
	protected int screenWidth;
	protected int screenHeight;
	protected boolean isPause;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException unless the application class declared for the app is
		// Declare or a subclass of it.
		myDeclare = (Declare) getApplication();
		myContext = this;
		DisplayMetrics dm = new DisplayMetrics();
		// The metrics come from the default display, so on a multi-display device other displays
		// are not measured.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPause = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPause = false;
	}
}
