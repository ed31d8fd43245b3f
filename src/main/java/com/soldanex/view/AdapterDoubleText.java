/*
 * Feeds a list view rows that each show a larger title above a smaller description, optionally
 * followed by a right-aligned forward arrow. The title list drives the count and item lookup. The
 * description list is read at the same position, so it must be at least as long. Each getView call
 * builds a fresh row in code instead of inflating a layout or reusing convertView.
 */
package com.soldanex.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldanex.R;

import java.util.List;

public class AdapterDoubleText extends BaseAdapter {
	Context context;
	List<String> arrTitle;
	List<String> arrDesc;
	/**
	 * Set once in the constructor; when true, every row gets the arrow icon.
	 */
	boolean needFowardIcon = false;

	public AdapterDoubleText(Context context, List<String> arrayTitle,
			List<String> arrayDesc, boolean needForwardIcon) {
		this.context = context;
		arrTitle = arrayTitle;
		arrDesc = arrayDesc;
		needFowardIcon = needForwardIcon;
	}

	@Override
	public int getCount() {
		return arrTitle.size();
	}

	@Override
	public Object getItem(int position) {
		return arrTitle.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tvTitle = new TextView(context);
		LinearLayout.LayoutParams tvp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 40);
		tvTitle.setLayoutParams(tvp);
		tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		tvTitle.setText(arrTitle.get(position));
		tvTitle.setTextColor(Color.BLACK);
		tvTitle.setTextSize(18f);
		
		TextView tvDesc = new TextView(context);
		LinearLayout.LayoutParams tvd = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 25);		
		// The negative margin pulls the description 5 pixels up under the title.
		tvd.topMargin = -5;
		tvDesc.setLayoutParams(tvd);
		tvDesc.setGravity(Gravity.CENTER_VERTICAL);
		tvDesc.setText(arrDesc.get(position));	
		tvDesc.setTextColor(Color.BLACK);
		tvDesc.setTextSize(13f);
		
		LinearLayout llDesc = new LinearLayout(context);
		LinearLayout.LayoutParams lldp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lldp.leftMargin = 12;
		lldp.topMargin = 5;
		lldp.bottomMargin = 5;
		llDesc.setLayoutParams(lldp);
		llDesc.setOrientation(LinearLayout.VERTICAL);
		llDesc.addView(tvTitle);
		llDesc.addView(tvDesc);
		

		LinearLayout ll = new LinearLayout(context);
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 75);
		ll.setLayoutParams(param);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.addView(llDesc);

		if (needFowardIcon) {
			ImageView iv = new ImageView(context);
			LinearLayout.LayoutParams ivp = new LinearLayout.LayoutParams(25,
					25);
			ivp.rightMargin = 20;
			iv.setLayoutParams(ivp);
			iv.setImageResource(R.drawable.forward);

			LinearLayout llIv = new LinearLayout(context);
			// Matching the parent's width makes this holder take the space left after the text
			// column. RIGHT gravity then pushes the 25-pixel arrow to the row's right edge, kept
			// 20 pixels in by its margin.
			llIv.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			llIv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			llIv.addView(iv);
			ll.addView(llIv);
		}
		return ll;
	}
}
