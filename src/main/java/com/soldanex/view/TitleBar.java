/*
 * Builds a vertical header bar with a top-to-bottom gradient background and one horizontal row
 * split into a 120-pixel left slot, a centred title area and a 120-pixel right slot. The
 * constructor creates every button and the progress bar hidden, and callers fetch them through the
 * getters to show the ones they need. One click listener passed to setOnClickListener goes to all
 * five buttons. SetTitle must follow construction: it sizes the middle area from the screen width
 * and places the title text and the two attention buttons into it.
 */
package com.soldanex.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldanex.R;

public class TitleBar extends LinearLayout {
	
	/**
	 * Kept so that SetTitle, which runs after construction, can create its wrapper layout.
	 */
	Context myContext;
	ImageButton btnReturn;
	ImageButton btnNewWrite;
	ImageButton btnRefresh;
	ImageButton btnAttentionPlus;
	ImageButton btnAttentionList;
	ProgressBar progressBar;
	
	TextView tvTitle;
	LinearLayout llTitle;
	
	TextView tvCurLevel;
	TextView tvSkYear;
	TextView tvSkQty;
	TextView tvFailTimes;
	
	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		myContext = context;
		
		this.setOrientation(LinearLayout.VERTICAL);
		// Two-stop gradient for the whole bar: the first color sits at the top and the second at
		// the bottom.
		int[] colors = new int[] { myContext.getResources().getColor(R.color.titlebar_backcolorstart),
				myContext.getResources().getColor(R.color.titlebar_backcolorend)};
		GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,colors);
		this.setBackgroundDrawable(gradientDrawable);
		
		//标题栏
		LinearLayout llMenu = new LinearLayout(context);
		llMenu.setOrientation(LinearLayout.HORIZONTAL);
		btnReturn = GetReturnBtn(context);	//返回按钮	
		btnNewWrite = GetNewWriteBtn(context); //新手写
		btnRefresh = GetRefreshBtn(context); //刷新按钮
		progressBar = GetPB(context); //刷新时显示读取状况
		// All five controls start hidden, so the bar shows only the title until the owning screen
		// turns on the ones it uses.
		btnReturn.setVisibility(View.GONE);
		btnNewWrite.setVisibility(View.GONE);
		btnRefresh.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		btnAttentionList = GetAttentionListBtn(context);	//关注列表按钮	
		btnAttentionPlus = GetAttentionPlusBtn(context); //添加关注按钮
		btnAttentionList.setVisibility(View.GONE);
		btnAttentionPlus.setVisibility(View.GONE);
		// The user info fields that SetUserInfo clears.
		tvCurLevel = new TextView(context);
		tvSkYear = new TextView(context);
		tvSkQty = new TextView(context);
		
		LinearLayout llLeft = new LinearLayout(context); //左侧
		// SetTitle subtracts this fixed 120-pixel width and the one in llRight (2 × 120 = 240) to
		// size the title area.
		LayoutParams llleftparams = new LayoutParams(120, LayoutParams.MATCH_PARENT);
		llLeft.setLayoutParams(llleftparams);
		llLeft.setOrientation(LinearLayout.HORIZONTAL);
		llLeft.addView(btnReturn);
		llLeft.addView(btnNewWrite);
		
		
		// Added empty; its width and contents are set only by SetTitle.
		llTitle = new LinearLayout(context); //标题		
		tvTitle = new TextView(context);
		tvTitle.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setTextColor(context.getResources().getColor(R.color.DimGray));
		tvTitle.setTextSize(18);		
		tvTitle.getPaint().setFakeBoldText(true); //粗体加强
		
		LinearLayout llRight = new LinearLayout(context); //右侧
		LayoutParams llrightparams = new LayoutParams(120, LayoutParams.MATCH_PARENT);
		// Right gravity keeps the refresh button and progress bar against the right edge of the
		// slot.
		llRight.setGravity(Gravity.RIGHT);
		llRight.setLayoutParams(llrightparams);
		llRight.setOrientation(LinearLayout.HORIZONTAL);
		llRight.addView(btnRefresh);
		llRight.addView(progressBar);
		
		llMenu.addView(llLeft);
		llMenu.addView(llTitle);
		llMenu.addView(llRight);		
		
		addView(llMenu);	
	}
	
	/**
	 * Wraps tvTitle and the attention buttons in a new right-gravity layout centred in llTitle,
	 * whose width is screenWidth minus both 120-pixel side slots; for example a 720-pixel screen
	 * leaves 480 pixels. A view can have only one parent, so the framework refuses to add tvTitle
	 * again on a second call; call this once per bar.
	 */
	public void SetTitle(String title,int screenWidth) {
		LinearLayout ll = new LinearLayout(myContext);
		ll.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		ll.setGravity(Gravity.RIGHT);
		ll.addView(tvTitle);
		ll.addView(btnAttentionList);
		ll.addView(btnAttentionPlus);
		
		LayoutParams titleparams = new LayoutParams(screenWidth - 240, LayoutParams.MATCH_PARENT);
		llTitle.setLayoutParams(titleparams);
		llTitle.setGravity(Gravity.CENTER);		
		llTitle.addView(ll);	
		
		tvTitle.setText(title);		
	}
	
	/**
	 * Only blanks the three text views and sets no other data.
	 */
	public void SetUserInfo(){		
		tvCurLevel.setText("");	
		tvSkYear.setText("");	
		tvSkQty.setText("");		
	}	
	
	/**
	 * The return and new-write buttons share the same 50×50 size with a 10-pixel left and 5-pixel
	 * top margin; only the background icon differs.
	 */
	private ImageButton GetReturnBtn(Context context){
		ImageButton ib = new ImageButton(context);
		LayoutParams param = new LayoutParams(50, 50);
		param.leftMargin = 10;
		param.topMargin = 5;
		ib.setLayoutParams(param);
		ib.setBackgroundResource(R.drawable.lefticon);
		return ib;
	}
	
	private ImageButton GetNewWriteBtn(Context context){
		ImageButton ib = new ImageButton(context);
		LayoutParams param = new LayoutParams(50, 50);
		param.leftMargin = 10;
		param.topMargin = 5;
		ib.setLayoutParams(param);
		ib.setBackgroundResource(R.drawable.newwriteicon);
		return ib;
	}
	
	/**
	 * The attention buttons are 40×40 with no margins, smaller than the buttons in the side slots.
	 */
	private ImageButton GetAttentionListBtn(Context context){
		ImageButton ib = new ImageButton(context);
		LayoutParams param = new LayoutParams(40, 40);
		ib.setLayoutParams(param);
		ib.setBackgroundResource(R.drawable.attentionlist);
		return ib;
	}
	
	private ImageButton GetAttentionPlusBtn(Context context){
		ImageButton ib = new ImageButton(context);
		LayoutParams param = new LayoutParams(40, 40);
		ib.setLayoutParams(param);
		ib.setBackgroundResource(R.drawable.attentionplus);
		return ib;
	}
	
	/**
	 * Mirrors the left-slot buttons but with a right margin instead of a left one, matching its
	 * place in the right slot.
	 */
	private ImageButton GetRefreshBtn(Context context){
		ImageButton ib = new ImageButton(context);
		LayoutParams param = new LayoutParams(50, 50);
		param.rightMargin = 10;
		param.topMargin = 5;
		ib.setLayoutParams(param);
		ib.setBackgroundResource(R.drawable.refreshicon);
		return ib;
	}
	
	/**
	 * Same 50×50 box as the refresh button, with 10 pixels of padding on every side shrinking the
	 * spinner inside it.
	 */
	private ProgressBar GetPB(Context context){		
		ProgressBar pb = new ProgressBar(context);
		LayoutParams param = new LayoutParams(50,50);
		param.rightMargin = 10;
		param.topMargin = 5;
		pb.setLayoutParams(param);
		pb.setPadding(10, 10, 10, 10);
		return pb;
	}
	
	/**
	 * Does not register on the bar itself: the same listener goes to all five buttons, so it must
	 * tell them apart by comparing the clicked view with the getter results.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		btnReturn.setOnClickListener(l);
		btnNewWrite.setOnClickListener(l);
		btnAttentionList.setOnClickListener(l);
		btnAttentionPlus.setOnClickListener(l);
		btnRefresh.setOnClickListener(l);
	}
	
	public ImageButton getBtnNewWrite() {
		return btnNewWrite;
	}

	public void setBtnNewWrite(ImageButton btnNewWrite) {
		this.btnNewWrite = btnNewWrite;
	}

	public ImageButton getBtnRefresh() {
		return btnRefresh;
	}

	public void setBtnRefresh(ImageButton btnRefresh) {
		this.btnRefresh = btnRefresh;
	}

	public ImageButton getBtnReturn() {
		return btnReturn;
	}

	public void setBtnReturn(ImageButton btnReturn) {
		this.btnReturn = btnReturn;
	}

	public TextView getTvTitle() {
		return tvTitle;
	}

	public void setTvTitle(TextView tvTitle) {
		this.tvTitle = tvTitle;
	}

	public ImageButton getBtnAttentionPlus() {
		return btnAttentionPlus;
	}

	public void setBtnAttentionPlus(ImageButton btnAttentionPlus) {
		this.btnAttentionPlus = btnAttentionPlus;
	}

	public ImageButton getBtnAttentionList() {
		return btnAttentionList;
	}

	public void setBtnAttentionList(ImageButton btnAttentionList) {
		this.btnAttentionList = btnAttentionList;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}
	
	
}
