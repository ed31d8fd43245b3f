/*
 * Builds a vertical block with a small time line above a further-indented content line, both in
 * black text.
 */
package com.soldanex.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 全行TV
 *
 */
public class SayContent extends LinearLayout{
	public SayContent(Context context){
		super(context);
	}
	
	/**
	 * Sets its own layout params with 5 px margins on three sides and 20 px below; the
	 * one-argument constructor instead leaves an empty layout with default settings.
	 */
	public SayContent(Context context, String creTime, String content){
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = 5;
		params.leftMargin = 5;
		params.rightMargin = 5;
		params.bottomMargin = 20;
		this.setLayoutParams(params);
		TextView tvTime = GetTime(context, creTime);
		TextView tvContent = GetContent(context, content);
		this.addView(tvTime);
		this.addView(tvContent);
	}
	
	private TextView GetTime(Context context, String creTime){
		TextView tv = new TextView(context);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = 15;
		tv.setLayoutParams(params);
		tv.setText(creTime);
		tv.setTextSize(12);
		tv.setTextColor(Color.BLACK);
		return tv;
	}
	
	/**
	 * The content sits 25 px from the left, against 15 px for the time, and uses 15 sp text
	 * against 12 sp, so it reads as indented under the time.
	 */
	private TextView GetContent(Context context, String content){
		TextView tv = new TextView(context);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = 25;
		tv.setLayoutParams(params);
		tv.setText(content);
		tv.setTextSize(15);
		tv.setTextColor(Color.BLACK);
		return tv;
	}
}
