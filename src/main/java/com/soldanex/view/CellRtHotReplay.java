/*
 * Builds one list cell for a reply in the hot list from an RtHotReplayInfo. It uses the hot post
 * cell's layout, minus the reply-detail button and the divider. The constructor loads the reply's
 * ids, name, content, flag and view count into a LinearLayoutRtDesc, adds llDesc's user row and
 * text, then a time line. llDesc creates the two buttons through AddButton and stores them in
 * fields, which setOnClickListener later wires to one shared listener.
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
import com.soldanex.model.RtHotReplayInfo;

public class CellRtHotReplay extends LinearLayout{
	Context myContext;
	/**
	 * Assigned only in llDesc during the three-argument constructor; setOnClickListener relies on
	 * both.
	 */
	LinearLayout btnReplayRt,btnUser;
	
	RtHotReplayInfo myRt;
	int screenWidth;
	
	/**
	 * Creates a cell with no reply, no buttons and no children.
	 */
	public CellRtHotReplay(Context context) {
		super(context);
	}
	
	public CellRtHotReplay(Context _context, RtHotReplayInfo _rt, int _screenWidth){
		super(_context);
		myContext = _context;
		screenWidth = _screenWidth;
		myRt = _rt;
		
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		));
		
		// The wrapper receives the reply's data; the reply id is also passed as the topic id.
		LinearLayoutRtDesc llMain = new LinearLayoutRtDesc(_context,_screenWidth,0);
		
		llMain.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		llMain.setLayoutParams(params);
		llMain.setPadding(0, 5, 0, 0);
		
		llMain.setRtId(myRt.getRtId());
		llMain.setUserId(myRt.getUserId());
		llMain.setUserCd(myRt.getUserCd());
		llMain.setUserName(myRt.getUserName());
		llMain.setTopicId(myRt.getRtId());
		llMain.setRtContent(myRt.getRtContent());
		llMain.setRtFlg(myRt.getRtFlg());
		llMain.setViewTimes(myRt.getViewTimes());
		
		llMain.addView(llDesc());
		
		// The time line spans the full width; its 15-pixel bottom margin supplies the spacing
		// between cells, since this cell has no divider.
		TextView tvRtTime = new TextView(_context);
		LinearLayout.LayoutParams tvrttimeParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		tvrttimeParams.topMargin = 10;
		tvrttimeParams.leftMargin = 10;
		tvrttimeParams.bottomMargin = 15;
		tvRtTime.setLayoutParams(tvrttimeParams);
		// Reads the same object as myRt and keeps the first 16 characters; a time string shorter
		// than 16 throws StringIndexOutOfBoundsException.
		tvRtTime.setText(_rt.getRtTime().substring(0, 16));
		tvRtTime.setTextSize(12);
		tvRtTime.setTextColor(Color.BLACK);
		llMain.addView(tvRtTime);
		
		addView(llMain);	
	}
	
	
	/**
	 * Sends one listener to both buttons instead of the cell itself; the tag prefixes "ud" and
	 * "cr" tell the listener which button fired.
	 */
	public void setOnClickListener(OnClickListener l) {
		btnReplayRt.setOnClickListener(l);
		btnUser.setOnClickListener(l);
	}
	
	private LinearLayout llDesc(){
		TextView tvUserName = new TextView(myContext);
		// The width leaves 210 pixels: 115 + 80 for the buttons and 10 for the left margin, so a
		// 480-pixel screen gives the name 270.
		LinearLayout.LayoutParams tvusernameParams = new LinearLayout.LayoutParams(
				screenWidth -210,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		tvusernameParams.leftMargin = 10;
		tvUserName.setLayoutParams(tvusernameParams);
		tvUserName.setText(myRt.getUserName());
		tvUserName.setTextSize(14);
		tvUserName.setTextColor(Color.BLACK);
		TextPaint paint = tvUserName.getPaint(); 
		paint.setFakeBoldText(true);
		
		
		// Tag "ud" plus the user code; the label is the view text followed by the view count.
		String userTag = "ud" + myRt.getUserCd();
		String userTxt = myContext.getString(R.string.rt_view) + String.valueOf(myRt.getViewTimes());
		btnUser = AddButton(myContext,userTag,R.drawable.detailicon,userTxt);
		LinearLayout.LayoutParams btnUserRtParams = new LinearLayout.LayoutParams(
				115,
				LinearLayout.LayoutParams.MATCH_PARENT
		);
		btnUser.setLayoutParams(btnUserRtParams);
		
		// Tag "cr" plus the reply id, so reply 7 yields "cr7".
		String newTag = "cr" + myRt.getRtId();
		btnReplayRt = AddButton(myContext,newTag,R.drawable.replayicon,myContext.getText(R.string.rt_replay).toString());	
		LinearLayout.LayoutParams btnReplayRtParams = new LinearLayout.LayoutParams(
				80,
				LinearLayout.LayoutParams.MATCH_PARENT
		);
		// The copy keeps the 80-pixel width and MATCH_PARENT height set above.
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
		// A flag of 0 shows the reply text; any other value shows the hidden-content string.
		if (myRt.getRtFlg() == 0)
			tvContent.setText(myRt.getRtContent());
		else
			tvContent.setText(myContext.getText(R.string.rt_hide));
		tvContent.setTextColor(Color.BLACK);
		tvContent.setTextSize(15);
		
		
		
		// Only the user row and the text go here; the constructor appends the time line after this
		// block.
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
		
		return llMain;
	}
	

	/**
	 * Builds a horizontal strip of a 25-pixel icon and an 11sp label, tagged with newTag. Every
	 * caller here overrides the 35-pixel height with its own width and MATCH_PARENT.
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
