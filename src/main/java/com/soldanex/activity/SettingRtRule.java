/*
 * Shows a fixed rule text, read from the raw resource rtrule through Common.ReadFile, under a
 * title bar whose return button closes the screen.
 */
package com.soldanex.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.soldanex.R;
import com.soldanex.activity.base.myActivity;
import com.soldanex.common.Common;
import com.soldanex.view.TitleBar;

public class SettingRtRule extends myActivity implements View.OnClickListener{
	TitleBar titleBar;
	TextView tvRuleDesc;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.settingrtrule);
        titleBar=(TitleBar) findViewById(R.id.titleBar);
        tvRuleDesc=(TextView) findViewById(R.id.tvRuleDesc);
        
        InitForm();
	}
	private void InitForm(){
	   	titleBar.getBtnReturn().setVisibility(View.VISIBLE);
    	titleBar.setOnClickListener(this);
        titleBar.SetTitle(getString(R.string.setting_rtrule),screenWidth);
        titleBar.getTvTitle().setTextSize(20);
        
        // The text is read once, on the main thread, while the screen is being set up.
        String desc=Common.ReadFile(this, R.raw.rtrule);
        tvRuleDesc.setText(desc);

	}
	@Override
	public void onClick(View v) {
    	// Any other click passed here from the title bar is ignored.
    	if (v==titleBar.getBtnReturn()) {
			finish();
		}
	}
}
