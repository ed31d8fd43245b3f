/*
 * Builds rows of text that can carry a red numbered badge and a forward arrow. The labels fixed at
 * construction decide the row count. A parallel list of counts, read at the same position and
 * replaceable through RefreshListView, decides whether a badge appears and how big it is.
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

public class AdapterSingleTextMyReplay extends BaseAdapter {
	Context context;
	List<String> textArr;
	/**
	 * Must hold at least as many entries as textArr, because getView reads it for every position
	 * that getCount reports.
	 */
	List<Integer> newqtyArr;
	boolean needFowardIcon = false;

	public AdapterSingleTextMyReplay(Context context, List<String> array,
			List<Integer> arrNewQty, boolean needForwardIcon) {
		this.context = context;
		textArr = array;
		newqtyArr = arrNewQty;
		needFowardIcon = needForwardIcon;
	}

	/**
	 * Only the counts change here; the labels stay as given to the constructor. The notification
	 * makes the list call getView again, so visible rows are rebuilt with the new badges.
	 */
	public void RefreshListView(List<Integer> arrNewQty) {
		newqtyArr = arrNewQty;
		notifyDataSetChanged();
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
		ll.setGravity(Gravity.TOP);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.addView(tv);

		// A count of zero or less adds no badge. Above ten the badge is 30 pixels square instead
		// of 25: a count of 12 gives a 30-pixel ball showing "12", while counts of 10 and 5 keep
		// the 25-pixel size.
		if (newqtyArr.get(position) > 0) {
			TextView tvQty = new TextView(context);
			LinearLayout.LayoutParams tvqtyparams;
			if (newqtyArr.get(position) > 10) {
				tvqtyparams = new LinearLayout.LayoutParams(30, 30);
			} else {
				tvqtyparams = new LinearLayout.LayoutParams(25, 25);
			}

			// The -15 top margin lifts the badge 15 pixels. Together with the row's TOP gravity,
			// this places it high beside the label.
			tvqtyparams.topMargin = -15;
			tvQty.setLayoutParams(tvqtyparams);
			tvQty.setText(String.valueOf(newqtyArr.get(position)));
			tvQty.setTextColor(Color.WHITE);
			tvQty.setBackgroundResource(R.drawable.redball);
			tvQty.setTextSize(11f);
			tvQty.getPaint().setFakeBoldText(true);
			tvQty.setGravity(Gravity.CENTER);
			ll.addView(tvQty);
		}

		if (needFowardIcon) {
			ImageView iv = new ImageView(context);
			LinearLayout.LayoutParams ivp = new LinearLayout.LayoutParams(25,
					25);
			ivp.rightMargin = 20;
			iv.setLayoutParams(ivp);
			iv.setImageResource(R.drawable.forward);

			LinearLayout llIv = new LinearLayout(context);
			llIv.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			llIv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			llIv.addView(iv);
			ll.addView(llIv);
		}
		return ll;
	}
}
