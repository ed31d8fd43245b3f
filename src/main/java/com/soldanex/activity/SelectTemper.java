/*
 * Shows fourteen temper buttons and returns the chosen one to the calling activity as the result
 * code, 0 to 13, then finishes. Any other way out, the title bar's return button or the system
 * back key, leaves the result at -1.
 */
package com.soldanex.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.soldanex.R;
import com.soldanex.activity.base.myActivity;
import com.soldanex.view.MyImageButton;
import com.soldanex.view.TitleBar;

public class SelectTemper extends myActivity implements View.OnClickListener {
	TitleBar titleBar;
	MyImageButton btnTemper0;
	MyImageButton btnTemper1;
	MyImageButton btnTemper2;
	MyImageButton btnTemper3;
	MyImageButton btnTemper4;
	MyImageButton btnTemper5;
	MyImageButton btnTemper6;
	MyImageButton btnTemper7;
	MyImageButton btnTemper8;
	MyImageButton btnTemper9;
	MyImageButton btnTemper10;
	MyImageButton btnTemper11;
	MyImageButton btnTemper12;
	MyImageButton btnTemper13;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selecttemper);
		// Preset so that leaving without a pick, including by the back key, reports -1.
		setResult(-1);
		titleBar = (TitleBar)findViewById(R.id.titleBar);
		titleBar.getBtnReturn().setVisibility(View.VISIBLE);
		// The listener is set on the title bar, and onClick compares the clicked view against its
		// return button.
		titleBar.setOnClickListener(this);
		
		String strTitle = getString(R.string.selecttemper_title);
		titleBar.SetTitle(strTitle, screenWidth);
		titleBar.getTvTitle().setTextSize(20.0f);
		
		btnTemper0 = (MyImageButton)findViewById(R.id.btnTemper0);
		btnTemper1 = (MyImageButton)findViewById(R.id.btnTemper1);
		btnTemper2 = (MyImageButton)findViewById(R.id.btnTemper2);
		btnTemper3 = (MyImageButton)findViewById(R.id.btnTemper3);
		btnTemper4 = (MyImageButton)findViewById(R.id.btnTemper4);
		btnTemper5 = (MyImageButton)findViewById(R.id.btnTemper5);
		btnTemper6 = (MyImageButton)findViewById(R.id.btnTemper6);
		btnTemper7 = (MyImageButton)findViewById(R.id.btnTemper7);
		btnTemper8 = (MyImageButton)findViewById(R.id.btnTemper8);
		btnTemper9 = (MyImageButton)findViewById(R.id.btnTemper9);
		btnTemper10 = (MyImageButton)findViewById(R.id.btnTemper10);
		btnTemper11 = (MyImageButton)findViewById(R.id.btnTemper11);
		btnTemper12 = (MyImageButton)findViewById(R.id.btnTemper12);
		btnTemper13 = (MyImageButton)findViewById(R.id.btnTemper13);
		
		// Each of the fourteen buttons routes to onClick, which tells them apart by view id.
		btnTemper0.setOnClickListener(this);
		btnTemper1.setOnClickListener(this);
		btnTemper2.setOnClickListener(this);
		btnTemper3.setOnClickListener(this);
		btnTemper4.setOnClickListener(this);
		btnTemper5.setOnClickListener(this);
		btnTemper6.setOnClickListener(this);
		btnTemper7.setOnClickListener(this);
		btnTemper8.setOnClickListener(this);
		btnTemper9.setOnClickListener(this);
		btnTemper10.setOnClickListener(this);
		btnTemper11.setOnClickListener(this);
		btnTemper12.setOnClickListener(this);
		btnTemper13.setOnClickListener(this);
	}

	/**
	 * Maps the clicked view's id to its index, from 0 for btnTemper0 up to 13 for btnTemper13. The
	 * return button, and any view whose id matches no case, keep the default of -1. Every click
	 * ends the activity with that value, so the caller reads the pick from the result code.
	 */
	public void onClick(View v) {
		int temper = -1;
		if(v == titleBar.getBtnReturn()){}
		else{
			switch(v.getId()){
			case R.id.btnTemper0:
				temper = 0;
				break;
			case R.id.btnTemper1:
				temper = 1;
				break;
			case R.id.btnTemper2:
				temper = 2;
				break;
			case R.id.btnTemper3:
				temper = 3;
				break;
			case R.id.btnTemper4:
				temper = 4;
				break;
			case R.id.btnTemper5:
				temper = 5;
				break;
			case R.id.btnTemper6:
				temper = 6;
				break;
			case R.id.btnTemper7:
				temper = 7;
				break;
			case R.id.btnTemper8:
				temper = 8;
				break;
			case R.id.btnTemper9:
				temper = 9;
				break;
			case R.id.btnTemper10:
				temper = 10;
				break;
			case R.id.btnTemper11:
				temper = 11;
				break;
			case R.id.btnTemper12:
				temper = 12;
				break;
			case R.id.btnTemper13:
				temper = 13;
				break;
			}//end switch
		}//end if
		// No data Intent is attached, so the caller receives null data alongside the code.
		setResult(temper);
		finish();
	}//end onClick

}//end class
