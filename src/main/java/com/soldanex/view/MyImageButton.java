/*
 * A LinearLayout whose background shows the rtcell_clickback colour while it is pressed and
 * enabled; the drawable defines no other state, so nothing is drawn at other times.
 */
package com.soldanex.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.soldanex.R;

public class MyImageButton extends LinearLayout {

	public MyImageButton(Context context) {
		super(context);
		StateListDrawable sld;
		sld = new StateListDrawable();
		sld.addState(PRESSED_ENABLED_STATE_SET, new ColorDrawable(context.getResources().getColor(R.color.rtcell_clickback)));
		super.setBackgroundDrawable(sld);
	}

	public MyImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		StateListDrawable sld;
		sld = new StateListDrawable();
		// Builds the same pressed background as the one-argument constructor, for use from XML
		// layouts.
		sld.addState(PRESSED_ENABLED_STATE_SET, new ColorDrawable(context.getResources().getColor(R.color.rtcell_clickback)));
		setBackgroundDrawable(sld);
	}
}
