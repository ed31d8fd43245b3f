/*
 * Builds a vertical bar that holds a 2 px gray divider above a row of five icon-and-label buttons,
 * each one fifth of the given screen width. The buttons only exist after InitMainMenuButton runs,
 * so SetBtnBackGroud, setOnClickListener and the getters all see null before that call.
 * SetBtnBackGroud marks one button as current by setting every icon back to normal and then giving
 * the chosen button its focus icon. setOnClickListener hands one listener to all five buttons, and
 * the listener can tell them apart by comparing the clicked view with the getters.
 */
package com.soldanex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldanex.R;

public class NavigationBar extends LinearLayout {
	LinearLayout btnTraining;
	LinearLayout btnHeart;
	LinearLayout btnCommunityArea;
	LinearLayout btnRelieve;
	LinearLayout btnSet;
	
	Context myContext;
	
	public NavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		myContext = context;
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(Color.WHITE);
	}
	
	/**
	 * Meant to be called once, because each call adds another divider and row; the width uses
	 * integer division, so 722 px gives 144 px per button and leaves 2 px unused.
	 */
	public void InitMainMenuButton(int screenWidth){
		TextView tvSplit = new TextView(myContext);
		LayoutParams tvparams = new LayoutParams(LayoutParams.FILL_PARENT, 2);
		tvSplit.setLayoutParams(tvparams);
		tvSplit.setBackgroundColor(Color.GRAY);
		
		LinearLayout llMenu = new LinearLayout(myContext);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		llMenu.setLayoutParams(params);
		llMenu.setOrientation(LinearLayout.HORIZONTAL);
		int width = screenWidth / 5;
		btnTraining =  AddButton(myContext, R.drawable.trainingicon, R.string.navigationbar_training, width);
		btnHeart = AddButton(myContext, R.drawable.hearticon, R.string.navigationbar_heart, width);
		btnCommunityArea = AddButton(myContext, R.drawable.communityareaicon, R.string.navigationbar_communityarea, width);
		btnRelieve = AddButton(myContext, R.drawable.relieveicon, R.string.navigationbar_relieve, width);
		btnSet = AddButton(myContext, R.drawable.seticon, R.string.navigationbar_set, width);
		llMenu.addView(btnTraining);
		llMenu.addView(btnHeart);
		llMenu.addView(btnCommunityArea);
		llMenu.addView(btnRelieve);
		llMenu.addView(btnSet);
		
		addView(tvSplit);
		addView(llMenu);
	}
	
	/**
	 * Matches by reference against the five fields; passing any other view leaves every button on
	 * its normal icon.
	 */
	public void SetBtnBackGroud(LinearLayout btnNavigation){
		SetMenuImage(btnTraining,R.drawable.trainingicon);
		SetMenuImage(btnHeart,R.drawable.hearticon);
		SetMenuImage(btnCommunityArea,R.drawable.communityareaicon);
		SetMenuImage(btnRelieve,R.drawable.relieveicon);
		SetMenuImage(btnSet,R.drawable.seticon);
		if(btnNavigation == btnTraining){
			SetMenuImage(btnTraining,R.drawable.trainingfocusicon);
		}
		else if(btnNavigation == btnHeart){
			SetMenuImage(btnHeart,R.drawable.heartfocusicon);
		}
		else if(btnNavigation == btnCommunityArea){
			SetMenuImage(btnCommunityArea,R.drawable.communityareafocusicon);
		}
		else if(btnNavigation == btnRelieve){
			SetMenuImage(btnRelieve,R.drawable.relievefocusicon);
		}
		else if(btnNavigation == btnSet){
			SetMenuImage(btnSet,R.drawable.setfocusicon);
		}
	}
	
	/**
	 * Overrides the bar's own click listener: the listener goes to the five buttons instead of the
	 * bar, and InitMainMenuButton must have run first.
	 */
	public void setOnClickListener(OnClickListener l){
		btnTraining.setOnClickListener(l);
		btnHeart.setOnClickListener(l);
		btnCommunityArea.setOnClickListener(l);
		btnRelieve.setOnClickListener(l);
		btnSet.setOnClickListener(l);
	}
	
	/**
	 * Builds a column with a centred 60 x 60 icon (2 px top margin) above a 10 sp black label,
	 * whose -4 top margin pulls it up against the icon; the icon is child 0, which SetMenuImage
	 * finds.
	 */
	private LinearLayout AddButton(Context context, int iconResId, int textResId, int width){
		LinearLayout ll = new LinearLayout(context);
		LayoutParams llParams = new LayoutParams(width,LayoutParams.FILL_PARENT);
		ll.setLayoutParams(llParams);
		ll.setOrientation(LinearLayout.VERTICAL);
		ImageView iv = new ImageView(context);
		LayoutParams ivParam = new LayoutParams(60, 60);
		ivParam.gravity = Gravity.CENTER;
		ivParam.topMargin = 2;
		iv.setImageResource(iconResId);
		iv.setLayoutParams(ivParam);
		TextView tv = new TextView(context);
		LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		tvParams.gravity = Gravity.CENTER;
		tvParams.topMargin = -4;
		tv.setLayoutParams(tvParams);
		tv.setText(textResId);
		tv.setTextSize(10);
		tv.setTextColor(Color.BLACK);
		ll.addView(iv);
		ll.addView(tv);
		return ll;
	}
	
	private void SetMenuImage(LinearLayout llMenu, int resId){
		for(int i = 0; i < llMenu.getChildCount(); i++){
			// Compares exact class names, so a subclass of ImageView would not match; only the
			// first match is changed.
			if(llMenu.getChildAt(i).getClass().getName().equals(ImageView.class.getName())){
				Log.d("navigationbar","set new image");
				ImageView iv = (ImageView)llMenu.getChildAt(i);
				iv.setImageResource(resId);
				break;
			}
		}
	}
	
	public LinearLayout getBtnTraining() {
		return btnTraining;
	}

	/**
	 * These setters only replace the field; the view already in the row stays, while
	 * SetBtnBackGroud and setOnClickListener act on the new reference.
	 */
	public void setBtnTraining(LinearLayout btnTraining) {
		this.btnTraining = btnTraining;
	}

	public LinearLayout getBtnHeart() {
		return btnHeart;
	}

	public void setBtnHeart(LinearLayout btnHeart) {
		this.btnHeart = btnHeart;
	}

	public LinearLayout getBtnCommunityArea() {
		return btnCommunityArea;
	}

	public void setBtnCommunityArea(LinearLayout btnCommunityArea) {
		this.btnCommunityArea = btnCommunityArea;
	}

	public LinearLayout getBtnRelieve() {
		return btnRelieve;
	}

	public void setBtnRelieve(LinearLayout btnRelieve) {
		this.btnRelieve = btnRelieve;
	}

	public LinearLayout getBtnSet() {
		return btnSet;
	}

	public void setBtnSet(LinearLayout btnSet) {
		this.btnSet = btnSet;
	}

}
