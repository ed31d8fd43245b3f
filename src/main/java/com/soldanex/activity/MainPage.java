/*
 * Hosts five tab pages in a TabHost and keeps a custom navigation bar in step with the selected
 * tab. onCreate caches the application's Declare and the tab host, then InitForm sizes the bar,
 * adds the tabs and selects "training". onClick maps each bar button to a tab tag and highlights
 * that button. dispatchKeyEvent catches the first Back press and asks for confirmation before
 * saving the current user, clearing the shared data and ending the process.
 */
package com.soldanex.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;

import com.soldanex.R;
import com.soldanex.common.Common;
import com.soldanex.common.Declare;
import com.soldanex.view.NavigationBar;

//继承TabActivity,从而能嵌套各个tab页
public class MainPage extends TabActivity implements View.OnClickListener{
	/**
	 * The activity is kept here for the dialog listener, where "this" refers to the listener
	 * rather than the activity.
	 */
	Context myContext;
	Declare myDeclare;
	
	NavigationBar navigationBar;
	private TabHost mTabHost;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.main);
		myContext = this;
		// The application object must be a Declare, or this cast throws ClassCastException.
		myDeclare = (Declare) getApplication();
		//1.定义选项卡
		mTabHost=getTabHost();
		
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		
		InitForm();
	}
	
	
	private void InitForm() {
		// The bar's menu buttons are set up with the screen width in pixels.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		navigationBar.InitMainMenuButton(metric.widthPixels);
		
		//设置当前页为训练
		navigationBar.SetBtnBackGroud(navigationBar.getBtnTraining());
		
		navigationBar.setOnClickListener(this);
		//3.为每个tab项添加子页面内容并标题名称和图标，并将其放入到TabHost内
		//Training
		
		Intent trainingpage=new Intent(this,Training.class);
		mTabHost.addTab(mTabHost.newTabSpec("training")
		        .setContent(trainingpage)
		        .setIndicator(getString(R.string.navigationbar_training), getResources().getDrawable(R.drawable.trainingicon)));

		//TreatHeart
		Intent heartpage=new Intent(this,TreatHeart.class);
		mTabHost.addTab(mTabHost.newTabSpec("heart")
		        .setContent(heartpage)
		        .setIndicator(getString(R.string.navigationbar_heart), getResources().getDrawable(R.drawable.hearticon)));

		//CommunityArea	
		Intent communityareapage=new Intent(this,CommunityArea.class);
		mTabHost.addTab(mTabHost.newTabSpec("communityarea")
		        .setContent(communityareapage)
		        .setIndicator(getString(R.string.navigationbar_communityarea), getResources().getDrawable(R.drawable.communityareaicon)));

		//Relieve
		Intent releivepage=new Intent(this,Relieve.class);
		mTabHost.addTab(mTabHost.newTabSpec("relieve")
		        .setContent(releivepage)
		        .setIndicator(getString(R.string.navigationbar_relieve),getResources().getDrawable(R.drawable.relieveicon)));

		
		
		//Setting
		Intent settingpage=new Intent(this,Setting.class);
		mTabHost.addTab(mTabHost.newTabSpec("setting")
		        .setContent(settingpage)
		        .setIndicator(getString(R.string.navigationbar_set), getResources().getDrawable(R.drawable.seticon)));

		
		// Opening on "training" matches the button highlighted above; the tab and the highlight
		// must always be changed together.
		mTabHost.setCurrentTabByTag("training");
		
	}

	/**
	 * Each branch switches the tab and moves the highlight together; clicks from any other view
	 * are ignored.
	 */
	public void onClick(View v) {
		if (v == navigationBar.getBtnTraining()) {// click Training
			mTabHost.setCurrentTabByTag("training");
			navigationBar.SetBtnBackGroud(navigationBar.getBtnTraining());
		}else if (v == navigationBar.getBtnHeart()) {// click record 治疗心情
			mTabHost.setCurrentTabByTag("heart");
			navigationBar.SetBtnBackGroud(navigationBar.getBtnHeart());
		}else if (v == navigationBar.getBtnCommunityArea()) {// click communityarea
			mTabHost.setCurrentTabByTag("communityarea");
			navigationBar.SetBtnBackGroud(navigationBar.getBtnCommunityArea());
		}else if (v == navigationBar.getBtnRelieve()) {// click Relieve解除困扰
			mTabHost.setCurrentTabByTag("relieve");
			navigationBar.SetBtnBackGroud(navigationBar.getBtnRelieve());
		} else if (v == navigationBar.getBtnSet()) {// click Setting
			mTabHost.setCurrentTabByTag("setting");
			navigationBar.SetBtnBackGroud(navigationBar.getBtnSet());
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first ACTION_DOWN of Back with repeat count 0 is handled, so key-up and
		// auto-repeat events fall through to super. Because super does not see this press, the
		// activity stays open while the dialog is shown.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.app_msg3);
			builder.setTitle(R.string.app_msg1);
			builder.setPositiveButton(
					getResources().getString(R.string.app_btnok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The user is saved before the reference is set to null, and the
							// shared lists are cleared next. System.exit then ends the whole
							// process, including the other tab activities.
							Common.SaveCurrentUser(myContext,
									myDeclare.getCurrentUser());
							myDeclare.setCurrentUser(null);// 当前用户Model清除
							myDeclare.setRtList(null);// 社区广场Rt列表清除
							myDeclare.setUserRtList(null);// 我的广场Rt列表清除
							System.exit(0);// 完全退出
						}
					});
			builder.setNegativeButton(
					getResources().getString(R.string.app_btncancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			builder.create().show();
			return false;
		}
		return super.dispatchKeyEvent(event);
	}	

}
