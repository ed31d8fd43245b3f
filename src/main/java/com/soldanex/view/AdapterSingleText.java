/*
 * Shows a list of strings as one-line rows of 18sp black text, each optionally followed by a
 * right-aligned forward arrow. The string list is the only data: it supplies the count, the item
 * returned by getItem and each row's text, and the position doubles as the item id. Every getView
 * call builds a new row.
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

public class AdapterSingleText extends BaseAdapter {
	Context context;
	List<String> textArr;
	boolean needFowardIcon = false;

	public AdapterSingleText(Context context, List<String> array,
			boolean needForwardIcon) {
		this.context = context;
		textArr = array;
		needFowardIcon = needForwardIcon;
	}

	@Override
	public int getCount() {
		return textArr.size();
	}

	@Override
	public Object getItem(int position) {
		return textArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = new TextView(context);
		LinearLayout.LayoutParams tvparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 65);
		tvparams.leftMargin = 15;
		tv.setLayoutParams(tvparams);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setText(textArr.get(position));
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(18f);

		LinearLayout ll = new LinearLayout(context);
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		ll.setLayoutParams(param);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.addView(tv);

		if (needFowardIcon) {
			ImageView iv = new ImageView(context);
			LinearLayout.LayoutParams ivp = new LinearLayout.LayoutParams(25,
					25);
			ivp.rightMargin = 20;
			iv.setLayoutParams(ivp);
			iv.setImageResource(R.drawable.forward);

			LinearLayout llIv = new LinearLayout(context);
			// Full width makes this holder fill what the text leaves, so RIGHT gravity places the
			// 25-pixel arrow at the row's end, 20 pixels from the edge.
			llIv.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			llIv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			llIv.addView(iv);
			ll.addView(llIv);
		}
		return ll;
	}
}
