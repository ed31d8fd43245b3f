/*
 * Adapts a list of post records to rows whose cell class is chosen by the fixed type code: 0
 * builds CellRt from RtInfo, 1 builds CellRtMine from MyRtInfo and 2 builds CellRtHotReplay from
 * RtHotReplayInfo. RefreshListView swaps the list content. The viewAll flag and the click listener
 * are stored and applied only to cells created after they are set.
 */
package com.soldanex.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.soldanex.model.MyRtInfo;
import com.soldanex.model.RtHotReplayInfo;
import com.soldanex.model.RtInfo;

import java.util.List;

public class AdapterPullRefreshListView extends BaseAdapter {
	Context context;
	int type;
	/**
	 * Elements must match the class that type expects, because getView casts each one; a mismatch
	 * throws ClassCastException.
	 */
	List<?> contentLst;
	/**
	 * Only type 0 cells read this. Changing it triggers no redraw, so rows already on screen keep
	 * the old setting until they are rebuilt.
	 */
	boolean viewAll = true;
	int screenWidth;
	String curUserCd;

	View.OnClickListener myClickListener;

	public AdapterPullRefreshListView(Context context, int type, List<?> lst,
			int screenWidth, String curUserCd) {
		this.context = context;
		this.type = type;
		this.contentLst = lst;
		this.screenWidth = screenWidth;
		this.curUserCd = curUserCd;
	}

	public void RefreshListView(List<?> lst) {
		contentLst = lst;
		// Notifying makes the list view call getCount and getView again against the new list
		// reference.
		notifyDataSetChanged();
	}

	public void setViewAll(boolean viewAll) {
		this.viewAll = viewAll;
	}

	public void setOnClickListener(View.OnClickListener l) {
		myClickListener = l;
	}

	@Override
	public int getCount() {
		return contentLst.size();
	}

	@Override
	public Object getItem(int position) {
		return contentLst.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout layout = null;
		if (type == 0) {
			RtInfo info = (RtInfo) contentLst.get(position);
			CellRt cell = new CellRt(context, info, screenWidth, curUserCd,
					viewAll, false);
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			cell.setLayoutParams(param);
			// Handing the listener to the cell lets CellRt route it to its inner buttons rather
			// than the whole cell. If setOnClickListener has not been called yet, null is passed.
			cell.setOnClickListener(myClickListener);
			layout = cell;
		} else if (type == 1) {
			MyRtInfo info = (MyRtInfo) contentLst.get(position);
			CellRtMine cell = new CellRtMine(context, info, screenWidth);
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			cell.setLayoutParams(param);
			cell.setOnClickListener(myClickListener);
			layout = cell;
		} else if (type == 2) {
			RtHotReplayInfo info = (RtHotReplayInfo) contentLst.get(position);
			CellRtHotReplay cell = new CellRtHotReplay(context, info,
					screenWidth);
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			cell.setLayoutParams(param);
			cell.setOnClickListener(myClickListener);
			layout = cell;
		}
		return layout;
	}
}
