/*
 * Builds one cell in the user's own activity list from a MyRtInfo, with the layout chosen by
 * getMyType. For type 0, the top block shows the user's own text, and when rtId is positive a
 * bordered box below shows the referenced post's author, buttons and text. For type 1, the top
 * block shows the post's author, buttons and text, and the bordered box holds the user's own text.
 * The buttons are created in whichever block carries the author row. setOnClickListener forwards
 * one listener to them only if they exist.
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
import com.soldanex.model.MyRtInfo;

public class CellRtMine extends LinearLayout{
	Context myContext;
	/**
	 * Set only where an author row is built: llDesc for type 1, llReplay for type 0. Both fields
	 * are always assigned together, so if one is null the other is too.
	 */
	LinearLayout btnReplayRt,btnUser;
	
	MyRtInfo myRt;
	int screenWidth;
	
	/**
	 * Creates a cell with no data, no buttons and no children.
	 */
	public CellRtMine(Context context) {
		super(context);
	}
	
	public CellRtMine(Context _context, MyRtInfo _rt, int _screenWidth){
		super(_context);
		myContext = _context;
		screenWidth = _screenWidth;
		myRt = _rt;
		
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		));
		
		LinearLayoutRtDesc llMain;
		// Type 0: the outer wrapper gets third argument 1 and only the user's own text. Every
		// other type gets 0 with the post's ids, name, content, flag and view count.
		if (myRt.getMyType() == 0){
			llMain = new LinearLayoutRtDesc(_context,_screenWidth,1);
			llMain.setRtContent(myRt.getMyRtContent());
		}
		else{
			llMain = new LinearLayoutRtDesc(_context,_screenWidth,0);
			llMain.setRtId(myRt.getRtId());
			llMain.setUserId(myRt.getUserId());
			llMain.setUserCd(myRt.getUserCd());
			llMain.setUserName(myRt.getUserName());
			llMain.setTopicId(myRt.getRtId());
			llMain.setRtContent(myRt.getRtContent());
			llMain.setRtFlg(myRt.getRtFlg());
			llMain.setViewTimes(myRt.getViewTimes());
		}
		
		llMain.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		llMain.setLayoutParams(params);
		llMain.setPadding(0, 5, 0, 0);
		
		llMain.addView(llDesc());
		
		// The bordered box is added for type 1, and for type 0 only when rtId is above zero; a
		// type-0 entry with rtId 0 shows just its own text and time.
		if (_rt.getMyType() == 1 || (_rt.getMyType() == 0 && _rt.getRtId() > 0))
			llMain.addView(llReplay());
		
		TextView tvRtTime = new TextView(_context);
		LinearLayout.LayoutParams tvrttimeParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		tvrttimeParams.topMargin = 10;
		tvrttimeParams.leftMargin = 10;
		tvrttimeParams.bottomMargin = 15;
		tvRtTime.setLayoutParams(tvrttimeParams);
		// Type 0 shows the user's own time, other types the post's time; either way only the first
		// 16 characters are kept, and a shorter string throws StringIndexOutOfBoundsException.
		if (_rt.getMyType() == 0)
			tvRtTime.setText(_rt.getMyRtTime().substring(0, 16));
		else
			tvRtTime.setText(_rt.getRtTime().substring(0, 16));
		
		tvRtTime.setTextSize(12);
		tvRtTime.setTextColor(Color.BLACK);
		llMain.addView(tvRtTime);
		
		addView(llMain);
	}
	
	/**
	 * Skips wiring when no author row was built, as for a type-0 entry with rtId 0. Testing
	 * btnReplayRt covers btnUser as well, because both are assigned together.
	 */
	public void setOnClickListener(OnClickListener l) {
		if(btnReplayRt != null){
			btnReplayRt.setOnClickListener(l);
			btnUser.setOnClickListener(l);
		}
	}
	
	/**
	 * Top block: an author row for type 1 only (the row stays empty otherwise), followed by the
	 * text.
	 */
	private LinearLayout llDesc(){
		LinearLayout llUser = new LinearLayout(myContext);
		llUser.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lluserparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		llUser.setLayoutParams(lluserparams);
		llUser.setGravity(Gravity.CENTER_VERTICAL);
		
		if (myRt.getMyType() == 1){
			TextView tvUserName = new TextView(myContext);
			// Subtracting 175 leaves room for two 80-pixel buttons and the 10-pixel margin (170),
			// so a 480-pixel screen gives the name 305 pixels.
			LinearLayout.LayoutParams tvusernameParams = new LinearLayout.LayoutParams(
					screenWidth -175,
					LinearLayout.LayoutParams.WRAP_CONTENT
			);
			tvusernameParams.leftMargin = 10;
			tvUserName.setLayoutParams(tvusernameParams);
			tvUserName.setText(myRt.getUserName());
			tvUserName.setTextSize(14);
			tvUserName.setTextColor(Color.BLACK);
			TextPaint paint = tvUserName.getPaint(); 
			paint.setFakeBoldText(true);
			
			// Tags are "ud" plus the user id (not the user code) and "cr" plus the post id; unlike
			// the hot cells, the user button's label carries no view count.
			String userTag = "ud" + myRt.getUserId();
			String userTxt = myContext.getString(R.string.rt_view);
			btnUser = AddButton(myContext,userTag,R.drawable.detailicon,userTxt,true);
			LinearLayout.LayoutParams btnUserRtParams = new LinearLayout.LayoutParams(
					80,
					LinearLayout.LayoutParams.MATCH_PARENT
			);
			btnUser.setLayoutParams(btnUserRtParams);
			
			String newTag = "cr" + myRt.getRtId();
			btnReplayRt = AddButton(myContext,newTag,R.drawable.replayicon,myContext.getText(R.string.rt_replay).toString(),false);	
			LinearLayout.LayoutParams btnReplayRtParams = new LinearLayout.LayoutParams(
					80,
					LinearLayout.LayoutParams.MATCH_PARENT
			);
			btnReplayRt.setLayoutParams(new LayoutParams((ViewGroup.MarginLayoutParams) btnReplayRtParams));	
			
			llUser.addView(tvUserName);
			llUser.addView(btnUser);
			llUser.addView(btnReplayRt);	
		}	
		
		TextView tvContent = new TextView(myContext);
		LinearLayout.LayoutParams contentparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		contentparams.leftMargin = 20;
		contentparams.rightMargin = 20;
		contentparams.topMargin = 5;
		tvContent.setLayoutParams(contentparams);
		// Type 0 shows the user's own text; other types show the post text, or the hidden-content
		// string when the flag is non-zero.
		if (myRt.getMyType() == 0)
			tvContent.setText(myRt.getMyRtContent());
		else{
			if (myRt.getRtFlg() == 0)
				tvContent.setText(myRt.getRtContent());
			else
				tvContent.setText(myContext.getText(R.string.rt_hide));
		}
		tvContent.setTextColor(Color.BLACK);
		tvContent.setTextSize(15);
		
		
		LinearLayout llMain = new LinearLayout(myContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		params.topMargin = 5;
		params.bottomMargin = 5;
		llMain.setLayoutParams(params);
		llMain.setOrientation(LinearLayout.VERTICAL);
		llMain.addView(llUser);
		llMain.addView(tvContent);
		
		return llMain;
	}
	
	
	/**
	 * Builds the bordered box below the top block, mirroring llDesc: for type 0 it holds the
	 * referenced post's author row and text; for type 1 it holds only the user's own text.
	 */
	private LinearLayout llReplay(){
		LinearLayout llButton = new LinearLayout(myContext);
		LinearLayout.LayoutParams llbutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		llbutParams.gravity = Gravity.CENTER_VERTICAL;
		llbutParams.topMargin = 3;
		llButton.setLayoutParams(llbutParams);
		llButton.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout.LayoutParams tvContentParams;
		if (myRt.getMyType() == 0){
			TextView tvUserName = new TextView(myContext);
			// The box is inset 15 left and 10 right with 2 pixels of padding on each side. Those
			// 29 pixels plus 80 + 80 for the buttons and a 10-pixel margin come to 199, within the
			// 210 subtracted here.
			LinearLayout.LayoutParams userNameParams = new LinearLayout.LayoutParams(
					screenWidth - 210 ,
					LinearLayout.LayoutParams.WRAP_CONTENT
			);
			userNameParams.leftMargin = 10;
			tvUserName.setLayoutParams(userNameParams);
			tvUserName.setText(myRt.getUserName());
			tvUserName.setTextSize(13);
			tvUserName.setTextColor(Color.BLACK);
			TextPaint paint = tvUserName.getPaint(); 
			paint.setFakeBoldText(true);
			
			String userTag = "ud" + myRt.getUserId();
			String userTxt = myContext.getString(R.string.rt_view);
			btnUser = AddButton(myContext,userTag,R.drawable.detailicon,userTxt,true);
			LinearLayout.LayoutParams btnUserRtParams = new LinearLayout.LayoutParams(
					80,
					LinearLayout.LayoutParams.MATCH_PARENT
			);
			// The copy keeps the 80-pixel width and MATCH_PARENT height set above.
			btnUser.setLayoutParams(new LayoutParams((ViewGroup.MarginLayoutParams) btnUserRtParams));
			
			String newTag = "cr" + myRt.getRtId();
			btnReplayRt = AddButton(myContext,newTag,R.drawable.replayicon,myContext.getText(R.string.rt_replay).toString(),false);	
			LinearLayout.LayoutParams butParams = new LinearLayout.LayoutParams(
					80,
					LinearLayout.LayoutParams.MATCH_PARENT
			);	
			btnReplayRt.setLayoutParams(butParams);
			
			llButton.addView(tvUserName);
			llButton.addView(btnUser);
			llButton.addView(btnReplayRt);	
		}
		
		TextView tvContent = new TextView(myContext);
		tvContentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		tvContentParams.leftMargin = 20;
		tvContentParams.rightMargin = 15;
		tvContentParams.bottomMargin = 10;
		tvContent.setLayoutParams(tvContentParams);
		// The test is inverted from llDesc: type 1 shows the user's own text here, while type 0
		// shows the post text, or the hidden string when the flag is non-zero.
		if (myRt.getMyType() == 1)
			tvContent.setText(myRt.getMyRtContent());
		else{
			if (myRt.getRtFlg() == 0)
				tvContent.setText(myRt.getRtContent());
			else
				tvContent.setText(myContext.getText(R.string.rt_hide));
		}
		tvContent.setTextColor(Color.BLACK);
		tvContent.setTextSize(14);
		
		// The inner wrapper mirrors the outer one: type 0 gets third argument 0 with the post's
		// data; type 1 gets 1 with the user's own text.
		LinearLayoutRtDesc llMain;
		if (myRt.getMyType() == 0){
			llMain = new LinearLayoutRtDesc(myContext,screenWidth,0);
			llMain.setRtId(myRt.getRtId());
			llMain.setUserId(myRt.getUserId());
			llMain.setUserCd(myRt.getUserCd());
			llMain.setUserName(myRt.getUserName());
			llMain.setTopicId(myRt.getRtId());
			llMain.setRtContent(myRt.getRtContent());
			llMain.setRtFlg(myRt.getRtFlg());
			llMain.setViewTimes(myRt.getViewTimes());
		}else{
			llMain = new LinearLayoutRtDesc(myContext,screenWidth,1);
			llMain.setRtContent(myRt.getMyRtContent());
		}
			
		llMain.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		));
		llMain.setOrientation(LinearLayout.VERTICAL);
		llMain.addView(llButton);
		llMain.addView(tvContent);
		
		// The outer frame is inset 15 left, 10 right and 8 top, and draws the rtborder resource
		// behind the inner wrapper.
		LinearLayout ll = new LinearLayout(myContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		params.leftMargin = 15;
		params.topMargin = 8;
		params.rightMargin = 10;
		ll.setLayoutParams(params);
		ll.setBackgroundResource(R.drawable.rtborder);
		ll.setPadding(2, 2, 2, 2); //设置边框距离
		ll.addView(llMain);

		
		return ll;
	}

	/**
	 * Builds a horizontal strip of a 25-pixel icon and an 11sp label, tagged with newTag. Each
	 * caller here replaces the 35-pixel height with its own width and MATCH_PARENT.
	 */
	private LinearLayout AddButton(Context context,String newTag,int btnResId,String btnText,boolean isUserName){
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
