/*
 * Builds a full-size popup layout with a dark title strip above a white scrolling list of page
 * numbers, one row for each page from 1 to pageTotal. The inner adapter turns each list position
 * into a 70-pixel row whose text is the 1-based page number placed between two string resources.
 * Callers reach the ListView through getLstPage to react when a row is chosen.
 */
package com.soldanex.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldanex.R;

public class ViewPageList extends LinearLayout {
	
	ListView lstPage;
	
	public ViewPageList(Context context,int pageTotal,int screenWidth,int screenHeight) {
		super(context);
		
		setOrientation(VERTICAL);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setBackgroundResource(R.color.popupwindow_back);
		setGravity(Gravity.CENTER);
		
		TextView tvTitle = new TextView(context);
		tvTitle.setLayoutParams(new LayoutParams(screenWidth - 100, 70));
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setText(R.string.viewpagelist_title);
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setTextSize(20);
		tvTitle.setBackgroundColor(context.getResources().getColor(R.color.Black));
		
		lstPage = new ListView(context);
		// Width matches the title strip (screenWidth - 100); height is screenHeight minus 400,
		// with a further 100 taken by the bottom margin; for example a 1280-pixel screen gives an
		// 880-pixel list.
		LayoutParams lstparams = new LayoutParams(screenWidth - 100, screenHeight- 400);
		lstparams.bottomMargin= 100;
		lstPage.setLayoutParams(lstparams);
		lstPage.setBackgroundColor(Color.WHITE);
		lstPage.setCacheColorHint(Color.WHITE);
		lstPage.setFastScrollEnabled(true);
		AppAdapter adapter = new AppAdapter(context,pageTotal);
		lstPage.setAdapter(adapter);
		addView(tvTitle);
		addView(lstPage);
	}

	public ListView getLstPage() {
		return lstPage;
	}

	public void setLstPage(ListView lstPage) {
		this.lstPage = lstPage;
	}
	
	/************************************
	 * 页码列表 Adapter
	 **********************************/
	class AppAdapter extends BaseAdapter {
		Context context;
		int pageTotal;
		AppAdapter(Context context,int pageTotal){
			this.context = context;
			this.pageTotal = pageTotal;			
		}		

		/**
		 * A pageTotal of zero gives an empty list.
		 */
		public int getCount() {
			return pageTotal;
		}

		/**
		 * Items are 1-based page numbers: position 0 is page 1.
		 */
		public Object getItem(int position) {
			return position+1;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = new TextView(context);
			LayoutParams tvp = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			tvp.leftMargin = 20;
			tv.setLayoutParams(tvp);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			//页码文字
			String strPage;
			// Positions up to 98 put two spaces after the number and later ones put one, e.g.
			// position 99 gives " 100 ".
			if(position < 9){
				strPage = " " + (position + 1) + "  ";
			}else if(position < 99){
				strPage = " " + (position + 1) + "  ";
			}else{
				strPage = " " + (position + 1) + " ";
			}			
			strPage = context.getString(R.string.viewpagelist_1) + strPage + context.getString(R.string.viewpagelist_2);			
			tv.setText(strPage);
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(20);
			
			LinearLayout ll = new LinearLayout(context);
			// Row height is set on the outer layout with AbsListView.LayoutParams, the type a
			// ListView expects for its rows.
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, 70);
			ll.setLayoutParams(param);
			ll.addView(tv);
			return ll;
		}
		
	}
}
