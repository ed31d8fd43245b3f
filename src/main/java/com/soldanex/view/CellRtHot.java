/*
 * Builds one list cell for a hot post from an RtHotInfo. The constructor wraps everything in a
 * LinearLayoutRtDesc that receives the post's ids, name, content, flag and view count. It adds the
 * row stack from llDesc and ends with a thin gray divider. llDesc stacks three parts: a user row
 * (bold name, view-count button, reply button), the post text, and a time row with a reply-detail
 * button. Each button is a tagged icon-and-label strip from AddButton, kept in a field so that
 * setOnClickListener can route one listener to all three after construction.
 */
package com.soldanex.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldanex.R;
import com.soldanex.model.RtHotInfo;

public class CellRtHot extends LinearLayout{
	Context myContext;
	
	/**
	 * Assigned only inside llDesc, which only the three-argument constructor calls, so
	 * setOnClickListener needs a cell built that way.
	 */
	LinearLayout btnReplayRt,btnReplayDetail,btnUser;
	
	RtHotInfo myRt;
	
	/**
	 * Pixel width supplied by the caller; llDesc subtracts fixed button widths from it to size the
	 * name and time columns.
	 */
	int screenWidth;
	
	/**
	 * Creates a cell with no post, no buttons and no children.
	 */
	public CellRtHot(Context context) {
		super(context);
	}
	
	public CellRtHot(Context _context, RtHotInfo _rt, int _screenWidth) {
		super(_context);
		
		myContext = _context;
		screenWidth = _screenWidth;
		
		myRt = _rt;
		
		// Fills the parent's width and grows to fit the stacked rows.
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		));
		
		LinearLayoutRtDesc llMain = new LinearLayoutRtDesc(_context,_screenWidth,0);
		llMain.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		
		llMain.setLayoutParams(params);
		llMain.setPadding(0, 5, 0, 0);
		
		// The wrapper carries the post's identifiers and content alongside its children; the post
		// id is passed both as rt id and as topic id.
		llMain.setRtId(myRt.getRtId());
		llMain.setUserId(myRt.getUserId());
		llMain.setUserCd(myRt.getUserCd());
		llMain.setUserName(myRt.getUserName());
		llMain.setTopicId(myRt.getRtId());
		llMain.setRtContent(myRt.getRtContent());
		llMain.setRtFlg(myRt.getRtFlg());
		llMain.setViewTimes(myRt.getViewTimes());
		
		llMain.addView(llDesc());
		// Divider: a strip 2 pixels high, light gray, placed 15 pixels below the rows, separating
		// this cell from the next.
		TextView tvSplit = new TextView(_context);
		LinearLayout.LayoutParams tvSplitParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				2
		);
		
		tvSplitParams.topMargin = 15;
		tvSplit.setLayoutParams(tvSplitParams);
		tvSplit.setBackgroundColor(Color.LTGRAY);
		
		llMain.addView(tvSplit);
		
		this.addView(llMain);
	}
	
	/**
	 * Replaces the view's own click handling: the listener goes to the three buttons, not to the
	 * cell, and each button's tag (a prefix plus an id) lets the shared listener tell which one
	 * was pressed.
	 */
	public void setOnClickListener(OnClickListener l) {
		btnReplayRt.setOnClickListener(l);
		btnReplayDetail.setOnClickListener(l);
		btnUser.setOnClickListener(l);
	}
	
	private LinearLayout llDesc(){
		// The width leaves room for the two buttons beside it: 115 + 80 pixels plus the 10-pixel
		// left margin is 205, so on a 480-pixel screen the name gets 270 pixels.
		TextView tvUserName = new TextView(myContext);
		LinearLayout.LayoutParams tvusernameParams = new LinearLayout.LayoutParams(
				screenWidth -210,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		tvusernameParams.leftMargin = 10;
		tvUserName.setLayoutParams(tvusernameParams);
		tvUserName.setText(myRt.getUserName());
		tvUserName.setTextSize(14);
		tvUserName.setTextColor(Color.BLACK);
		// Draws the name bold by thickening its paint's strokes instead of switching typeface.
		TextPaint paint = tvUserName.getPaint(); 
		paint.setFakeBoldText(true);
		
		
		
		// Tag "ud" plus the user code identifies this button to the shared listener; the label is
		// the view text with the count appended, so 12 views appends "12".
		String userTag = "ud" + myRt.getUserCd();
		String userTxt = myContext.getString(R.string.rt_view) + String.valueOf(myRt.getViewTimes());
		btnUser = AddButton(myContext,userTag,R.drawable.detailicon,userTxt);
		LinearLayout.LayoutParams btnUserRtParams = new LinearLayout.LayoutParams(
				115,
				LinearLayout.LayoutParams.MATCH_PARENT
		);
		btnUser.setLayoutParams(btnUserRtParams);
		
		String newTag = "cr" + myRt.getRtId();
		// Tag "cr" plus the post id, so post 42 yields "cr42".
		btnReplayRt = AddButton(myContext,newTag,R.drawable.replayicon,myContext.getText(R.string.rt_replay).toString());	
		LinearLayout.LayoutParams btnReplayRtParams = new LinearLayout.LayoutParams(
				80,
				LinearLayout.LayoutParams.MATCH_PARENT
		);
		// The copy constructor keeps the 80-pixel width and MATCH_PARENT height of the params
		// built just above.
		btnReplayRt.setLayoutParams(new LayoutParams((ViewGroup.MarginLayoutParams) btnReplayRtParams));	
		
		LinearLayout llUser = new LinearLayout(myContext);
		llUser.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lluserparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		llUser.setLayoutParams(lluserparams);
		llUser.setGravity(Gravity.CENTER_VERTICAL);
		llUser.addView(tvUserName);
		llUser.addView(btnUser);
		llUser.addView(btnReplayRt);	
		
		
		
		TextView tvContent = new TextView(myContext);
		LinearLayout.LayoutParams contentparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		contentparams.leftMargin = 20;
		contentparams.rightMargin = 20;
		contentparams.topMargin = 5;
		tvContent.setLayoutParams(contentparams);
		// A non-zero flag replaces the post text with the hidden-content string.
		if (myRt.getRtFlg() == 0)
			tvContent.setText(myRt.getRtContent());
		else
			tvContent.setText(myContext.getText(R.string.rt_hide));
		tvContent.setTextColor(Color.BLACK);
		tvContent.setTextSize(15);
		
		
		
		TextView tvRtTime = new TextView(myContext);
		// The width leaves 140 pixels free: 125 for the reply-detail button and 10 for the left
		// margin.
		LinearLayout.LayoutParams tvrttimeParams = new LinearLayout.LayoutParams(
				screenWidth - 140,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		tvrttimeParams.leftMargin = 10;
		tvRtTime.setLayoutParams(tvrttimeParams);
		// Keeps the first 16 characters of the time string; a shorter string throws
		// StringIndexOutOfBoundsException.
		tvRtTime.setText(myRt.getRtTime().substring(0, 16));
		tvRtTime.setTextSize(12);
		tvRtTime.setTextColor(Color.BLACK);
		
		String replaydetailTag = "rd" + myRt.getRtId();
		// Tag "rd" plus the post id; the label appends the number from getReplayParentNum.
		String replaydetailTxt = myContext.getString(R.string.rt_replaydetail) + String.valueOf(myRt.getReplayParentNum()) ;
		btnReplayDetail = AddButton(myContext,replaydetailTag,R.drawable.replaydetailicon,replaydetailTxt);		
		LinearLayout.LayoutParams btndetailParams = new LinearLayout.LayoutParams(
				125,
				LinearLayout.LayoutParams.MATCH_PARENT
		);
		btnReplayDetail.setLayoutParams(btndetailParams);
		
		LinearLayout llTime = new LinearLayout(myContext);
		llTime.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lltimeparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		lltimeparams.topMargin = 10;
		llTime.setLayoutParams(lltimeparams);
		llTime.setGravity(Gravity.CENTER_VERTICAL);
		llTime.addView(tvRtTime);
		llTime.addView(btnReplayDetail);
		
		// Stacks the user row, the text and the time row vertically, 5 pixels below the wrapper's
		// top padding.
		LinearLayout llMain = new LinearLayout(myContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		params.topMargin = 5;
		llMain.setLayoutParams(params);
		llMain.setOrientation(LinearLayout.VERTICAL);
		llMain.addView(llUser);
		llMain.addView(tvContent);
		llMain.addView(llTime);
		
		return llMain;
	}
	

	/**
	 * Builds a horizontal strip of a 25-pixel icon and an 11sp label, tagged with newTag so click
	 * handlers can identify it. The 35-pixel height is a default that every caller in this class
	 * replaces with its own width and MATCH_PARENT height.
	 */
	private LinearLayout AddButton(Context context,String newTag,int btnResId,String btnText){
		//添加图标
		ImageView iv = new ImageView(context);
		iv.setLayoutParams(new LinearLayout.LayoutParams(25,25));
		iv.setImageResource(btnResId);
		//添加按钮内容
		TextView tv = new TextView(context);
		LinearLayout.LayoutParams tvparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		tv.setLayoutParams(tvparams);
		tv.setTextSize(11);
		tv.setText(btnText);
		tv.setTextColor(Color.BLACK);
		//添加按钮
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setTag(newTag);
		LinearLayout.LayoutParams llparmas = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				35
		);
		ll.setLayoutParams(llparmas);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		ll.addView(iv);
		ll.addView(tv);
		return ll;
	}
}
