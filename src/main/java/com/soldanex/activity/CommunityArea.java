/*
 * Menu screen of three lists, each item opening another activity: the general lists (all, mine,
 * hot), the viewer's own replies with a pending count, and eight categories sent to ClassUser as a
 * lovelomType. The pending count is read from the current user in myDeclare. It is shown when the
 * screen is built, read again on each onResume, and set to 0 when its item is opened.
 */
package com.soldanex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.soldanex.R;
import com.soldanex.activity.base.myActivity;
import com.soldanex.common.Common;
import com.soldanex.view.AdapterSingleText;
import com.soldanex.view.AdapterSingleTextMyReplay;
import com.soldanex.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * One listener serves all three lists, which onItemClick tells apart by comparing the parent with
 * each list.
 */
public class CommunityArea extends myActivity implements OnItemClickListener {

	ListView lvAll;
	ListView lvMy;
	ListView lvLovelom;
	
	TitleBar titleBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.communityarea);
		
		titleBar = (TitleBar)findViewById(R.id.titleBar);
		lvAll = (ListView)findViewById(R.id.lvAll);
		lvMy = (ListView)findViewById(R.id.lvMy);
		lvLovelom = (ListView)findViewById(R.id.lvLovelom);
		
		lvAll.setOnItemClickListener(this);
		lvMy.setOnItemClickListener(this);
		lvLovelom.setOnItemClickListener(this);
		
		InitForm();
		
	}
	
	private void InitForm(){
		titleBar.getBtnReturn().setVisibility(View.INVISIBLE);
		titleBar.SetTitle(getString(R.string.communityarea_title), screenWidth);
		
		List<String> allArr = new ArrayList<String>();
		allArr.add(getString(R.string.communityarea_allrt));
		allArr.add(getString(R.string.communityarea_myrtall));
		allArr.add(getString(R.string.communityarea_hotrt));
		AdapterSingleText allAdapter = new AdapterSingleText(this, allArr, true);
		lvAll.setAdapter(allAdapter);
		
		List<String> myArr = new ArrayList<String>();
		myArr.add(getString(R.string.communityarea_myrt));
		// Count list matches myArr by index: one label, one count.
		List<Integer> qtyArr = new ArrayList<Integer>();
		qtyArr.add(myDeclare.getCurrentUser().getWaitViewMyRtQty());
		AdapterSingleTextMyReplay myAdapter = new AdapterSingleTextMyReplay(this, myArr, qtyArr, true);
		lvMy.setAdapter(myAdapter);
		
		List<String> lovelomArr = new ArrayList<String>();
		lovelomArr.add(getString(R.string.communityarea_lovelom1));
		lovelomArr.add(getString(R.string.communityarea_lovelom2));
		lovelomArr.add(getString(R.string.communityarea_lovelom3));
		lovelomArr.add(getString(R.string.communityarea_lovelom4));
		lovelomArr.add(getString(R.string.communityarea_lovelom5));
		lovelomArr.add(getString(R.string.communityarea_lovelom6));
		lovelomArr.add(getString(R.string.communityarea_lovelom7));
		lovelomArr.add(getString(R.string.communityarea_lovelom8));
		// The lovelom0 label comes last, at position 8, which onItemClick maps to type 0.
		lovelomArr.add(getString(R.string.communityarea_lovelom0));
		AdapterSingleText lovelomAdapter = new AdapterSingleText(this, lovelomArr, true);
		lvLovelom.setAdapter(lovelomAdapter);
		
		// Runs after all three adapters are set, so each list already holds its items when the
		// helper works on it.
		Common.setListViewHeightBasedOnChildren(lvAll);
		Common.setListViewHeightBasedOnChildren(lvMy);
		Common.setListViewHeightBasedOnChildren(lvLovelom);
	}
	
	@Override
	protected void onResume(){
		// onResume also runs when a child activity returns, so the count is current after
		// MyRtOnlyme closes; the cast needs the AdapterSingleTextMyReplay that InitForm set.
		super.onResume();
		List<Integer> qtyArr = new ArrayList<Integer>();
		qtyArr.add(myDeclare.getCurrentUser().getWaitViewMyRtQty());
		((AdapterSingleTextMyReplay)lvMy.getAdapter()).RefreshListView(qtyArr);
	}

	/**
	 * Each position chooses the target; the general and reply lists use request code 3 and the
	 * categories use 4.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		if(parent==lvAll){
			if(position==0){
				Intent intent = new Intent();
				intent.setClass(this, com.soldanex.activity.AllRt.class);
				startActivityForResult(intent,3);
			}else if(position==1){
				Intent intent = new Intent();
				intent.setClass(this, com.soldanex.activity.MyRt.class);
				startActivityForResult(intent,3);
			}else if(position==2){
				Intent intent = new Intent();
				intent.setClass(this, com.soldanex.activity.HotRt.class);
				startActivityForResult(intent,3);
			}
		}else if(parent==lvMy){
			if(position==0){
				Intent intent = new Intent();
				intent.setClass(this, com.soldanex.activity.MyRtOnlyme.class);
				startActivityForResult(intent,3);
				// The count is set to 0 here, so onResume shows 0 when the user comes back.
				myDeclare.getCurrentUser().setWaitViewMyRtQty(0);
			}
		}else if(parent==lvLovelom){
			int lovelomtype = 0;
			// Positions 0 to 7 map to types 1 to 8 (position 3 gives type 4); position 8 and any
			// other value keep type 0.
			switch(position){
				case 0:
					lovelomtype = 1;
					break;
				case 1:
					lovelomtype = 2;
					break;
				case 2:
					lovelomtype = 3;
					break;
				case 3:
					lovelomtype = 4;
					break;
				case 4:
					lovelomtype = 5;
					break;
				case 5:
					lovelomtype = 6;
					break;
				case 6:
					lovelomtype = 7;
					break;
				case 7:
					lovelomtype = 8;
					break;
				default:
					break;
			}
			Intent intent = new Intent();
			intent.putExtra("lovelomType", lovelomtype);
			intent.setClass(this, com.soldanex.activity.ClassUser.class);
			startActivityForResult(intent,4);
		}
	}
}
