/*
 * Shows fourteen weather buttons and returns the chosen one to the caller as the activity result
 * code, then closes. onCreate binds the title bar and every button to this one listener, and
 * presets the result to -1 (Activity.RESULT_OK) so that leaving without a choice yields -1.
 * onClick maps the clicked view's id to an index from 0 to 13, passes that index to setResult and
 * then finishes.
 */
package com.soldanex.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.soldanex.R;
import com.soldanex.activity.base.myActivity;
import com.soldanex.view.MyImageButton;
import com.soldanex.view.TitleBar;

public class SelectWeather extends myActivity implements View.OnClickListener  {
	/**
	 * The title bar. Its return button is compared by reference in onClick to tell it apart from
	 * the weather buttons.
	 */
	TitleBar titleBar;
	/**
	 * One button per weather index. The number in each name matches the index that onClick
	 * reports; for example, btnWeather7 yields result code 7.
	 */
	MyImageButton btnWeather0,btnWeather1,btnWeather2,btnWeather3,btnWeather4,
				  btnWeather5,btnWeather6,btnWeather7,btnWeather8,btnWeather9,
				  btnWeather10,btnWeather11,btnWeather12,btnWeather13;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.selectweather);
        // This is the result for any exit that does not go through a weather button.
        setResult(-1);
    	
    	titleBar=(TitleBar) findViewById(R.id.titleBar);
    	titleBar.getBtnReturn().setVisibility(View.VISIBLE);
    	// Passes this activity as the title bar's click listener, so the return-button branch in
    	// onClick can be reached.
    	titleBar.setOnClickListener(this);
        titleBar.SetTitle(getString(R.string.selectweather_title),screenWidth);
        titleBar.getTvTitle().setTextSize(20);

        btnWeather0=(MyImageButton) findViewById(R.id.btnWeather0);
        btnWeather1=(MyImageButton) findViewById(R.id.btnWeather1);
        btnWeather2=(MyImageButton) findViewById(R.id.btnWeather2);
        btnWeather3=(MyImageButton) findViewById(R.id.btnWeather3);
        btnWeather4=(MyImageButton) findViewById(R.id.btnWeather4);
        btnWeather5=(MyImageButton) findViewById(R.id.btnWeather5);
        btnWeather6=(MyImageButton) findViewById(R.id.btnWeather6);
        btnWeather7=(MyImageButton) findViewById(R.id.btnWeather7);
        btnWeather8=(MyImageButton) findViewById(R.id.btnWeather8);
        btnWeather9=(MyImageButton) findViewById(R.id.btnWeather9);
        btnWeather10=(MyImageButton) findViewById(R.id.btnWeather10);
        btnWeather11=(MyImageButton) findViewById(R.id.btnWeather11);
        btnWeather12=(MyImageButton) findViewById(R.id.btnWeather12);
        btnWeather13=(MyImageButton) findViewById(R.id.btnWeather13);
    	
        // All fourteen buttons share this listener, and onClick tells them apart by view id.
        btnWeather0.setOnClickListener(this);
        btnWeather1.setOnClickListener(this);
        btnWeather2.setOnClickListener(this);
        btnWeather3.setOnClickListener(this);
        btnWeather4.setOnClickListener(this);
        btnWeather5.setOnClickListener(this);
        btnWeather6.setOnClickListener(this);
        btnWeather7.setOnClickListener(this);
        btnWeather8.setOnClickListener(this);
        btnWeather9.setOnClickListener(this);
        btnWeather10.setOnClickListener(this);
        btnWeather11.setOnClickListener(this);
        btnWeather12.setOnClickListener(this);
        btnWeather13.setOnClickListener(this);
        
    }

    @Override
	public void onClick(View v) {
		// The return button finishes with -1 again, the same code set in onCreate, so the caller
		// receives no weather index.
		if (v==titleBar.getBtnReturn()) {
			setResult(-1);
			finish();
		}else {
			// Stays -1 when the clicked view's id matches none of the cases below, so such a click
			// also finishes with result -1.
			int mweather=-1;
			// Maps each button id to its index by hand. Adding a button needs a new field, lookup,
			// listener and case here.
			switch (v.getId()){
				case R.id.btnWeather0:
					mweather=0;
					break;
				case R.id.btnWeather1:
					mweather=1;
					break;
				case R.id.btnWeather2:
					mweather=2;
					break;
				case R.id.btnWeather3:
					mweather=3;
					break;
				case R.id.btnWeather4:
					mweather=4;
					break;
				case R.id.btnWeather5:
					mweather=5;
					break;
				case R.id.btnWeather6:
					mweather=6;
					break;
				case R.id.btnWeather7:
					mweather=7;
					break;
				case R.id.btnWeather8:
					mweather=8;
					break;
				case R.id.btnWeather9:
					mweather=9;
					break;
				case R.id.btnWeather10:
					mweather=10;
					break;
				case R.id.btnWeather11:
					mweather=11;
					break;
				case R.id.btnWeather12:
					mweather=12;
					break;
				case R.id.btnWeather13:
					mweather=13;
					break;
			}
			// The result code is the weather index 0 to 13. Index 0 has the value of
			// RESULT_CANCELED; the back key leaves the -1 set in onCreate.
			setResult(mweather);
        	finish();
		}
		
	}

}
