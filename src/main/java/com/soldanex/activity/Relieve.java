/*
 * Menu screen with two fixed lists built from string resources. The single row in the first list
 * opens Saytohim, and the two rows in the second open Saytome and SaytomeList. onItemClick picks
 * the screen by which list was tapped and, for the second list, by row position.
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
import com.soldanex.view.AdapterSingleText;
import com.soldanex.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class Relieve extends myActivity implements OnItemClickListener{

	TitleBar titleBar;
    ListView lvSaytohim;
    ListView lvSaytome;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.relieve);
		
		lvSaytohim=(ListView)this.findViewById(R.id.lvSeytohim);
		lvSaytome=(ListView)this.findViewById(R.id.lvSeytome);
		titleBar=(TitleBar)this.findViewById(R.id.titleBar);
		lvSaytohim.setOnItemClickListener(this);
		lvSaytome.setOnItemClickListener(this);
		
		this.InitForm();
	}
	private void InitForm()
	{
		// INVISIBLE rather than GONE, so the hidden return button still takes up its space in the
		// title bar.
		titleBar.getBtnReturn().setVisibility(View.INVISIBLE);
		titleBar.SetTitle(this.getString(R.string.navigationbar_relieve),this.screenWidth);
		titleBar.getTvTitle().setTextSize(20);
		
		List<String> saytohimArr=new ArrayList<String>();
		saytohimArr.add(this.getString(R.string.relieve_saytohimtitle));
		// One row only, so any tap in lvSaytohim opens the same screen.
		AdapterSingleText saytohimAdapter=new AdapterSingleText(this,saytohimArr,true);
		lvSaytohim.setAdapter(saytohimAdapter);
		List<String> saytomeArr=new ArrayList<String>();
		saytomeArr.add(this.getString(R.string.relieve_saytometitle));
		saytomeArr.add(this.getString(R.string.relieve_saytomelisttitle));
		AdapterSingleText saytomeAdapter=new AdapterSingleText(this,saytomeArr,true);
		lvSaytome.setAdapter(saytomeAdapter);
	}
	/**
	 * Positions in lvSaytome follow the order the rows are added in InitForm: 0 opens Saytome and
	 * 1 opens SaytomeList. Any other position does nothing.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=null;
		if(parent==lvSaytohim)
		{
			intent=new Intent();
			intent.setClass(this, Saytohim.class);
			this.startActivityForResult(intent,0);
		}
		else if(parent==lvSaytome)
		{
			if(position==0)
			{
				intent=new Intent();
				intent.setClass(this, Saytome.class);
				this.startActivityForResult(intent, 0);
			}
			else if(position==1)
			{
				intent=new Intent();
				intent.setClass(this, SaytomeList.class);
				this.startActivityForResult(intent, 0);
			}
		}
	}
}
