/*
 * Builds one post cell entirely in code. The cell stacks a header row with the author's name, a
 * view-count button and a reply button; the post text; an optional boxed copy of the parent post
 * with its own pair of buttons; the post time; and an optional divider. Each button carries a
 * string tag built from the record, and setOnClickListener hands one listener to all of them. The
 * full constructor must therefore run before setOnClickListener, which uses the button fields that
 * constructor fills. The post's fields are also copied into the LinearLayoutRtDesc containers that
 * wrap the main post and the parent box.
 */
package com.soldanex.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldanex.R;
import com.soldanex.model.RtInfo;

public class CellRt extends LinearLayout {
	Context myContext;
	int screenWidth;
	RtInfo myRt;
	String myUserCd;

	/**
	 * Header buttons of the post itself, created by llDesc during the full constructor.
	 */
	LinearLayout btnUser;
	LinearLayout btnParentUser;
	/**
	 * Parent-post buttons. They stay null unless the parent box was built, which
	 * setOnClickListener checks through btnReplayParentRt.
	 */
	LinearLayout btnReplayRt;
	LinearLayout btnReplayParentRt;

	/**
	 * Leaves the record and every button field unset, so only the six-argument constructor
	 * prepares the cell for setOnClickListener.
	 */
	public CellRt(Context context) {
		super(context);
	}

	@SuppressWarnings("deprecation")
	public CellRt(Context _context, RtInfo _rt, int _screenWidth,
			String _userCd, boolean viewAll, boolean needSplit) {
		super(_context);
		myContext = _context;
		screenWidth = _screenWidth;
		myRt = _rt;
		myUserCd = _userCd;
		LinearLayout.LayoutParams myparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(myparams);

		LinearLayoutRtDesc llMain = new LinearLayoutRtDesc(_context,
				_screenWidth, 0);
		llMain.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llMain.setLayoutParams(params);
		llMain.setPadding(0, 5, 0, 0);

		// The wrapper keeps its own copy of the post's ids, author, content, flag and view count
		// next to the views, set through its setters.
		llMain.setRtId(myRt.getRtId());
		llMain.setUserId(myRt.getUserId());
		llMain.setUserCd(myRt.getUserCd());
		llMain.setUserName(myRt.getUserName());
		llMain.setTopicId(myRt.getTopicId());
		llMain.setRtContent(myRt.getRtContent());
		llMain.setRtFlg(myRt.getRtFlg());
		llMain.setViewTimes(myRt.getViewTimes());

		llMain.addView(llDesc());

		// Show the parent post, unless it's by the same user and viewAll is off
		if (_rt.getParentUserId() > 0)
		{
			if (viewAll || _rt.getUserId() != _rt.getParentUserId()) {
				llMain.addView(llReplay());
			}
		}

		TextView tvRtTime = new TextView(_context);
		LinearLayout.LayoutParams tvrttimeParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		tvrttimeParams.topMargin = 10;
		tvrttimeParams.leftMargin = 10;
		tvrttimeParams.bottomMargin = 15;
		tvRtTime.setLayoutParams(tvrttimeParams);
		// Shows only the first 16 characters of the time string, so getRtTime must return at least
		// 16 characters or substring throws StringIndexOutOfBoundsException.
		tvRtTime.setText(_rt.getRtTime().substring(0, 16));
		tvRtTime.setTextSize(12F);
		tvRtTime.setTextColor(Color.BLACK);
		llMain.addView(tvRtTime);

		// When requested, a 2-pixel light grey bar ends the cell; the list adapter passes false.
		if (needSplit) {
			TextView tvSplit = new TextView(_context);
			LinearLayout.LayoutParams tvSplitParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					2);
			tvSplit.setLayoutParams(tvSplitParams);
			tvSplit.setBackgroundColor(Color.LTGRAY);
			llMain.addView(tvSplit);
		}
		addView(llMain);
	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		// Only the inner buttons receive the listener; the cell itself is not registered, so this
		// call attaches nothing to taps outside those buttons.
		btnReplayRt.setOnClickListener(l);
		btnUser.setOnClickListener(l);

		// The parent buttons exist only when llReplay ran. btnParentUser is created in the same
		// call, so checking one covers both.
		if (btnReplayParentRt != null) {
			btnReplayParentRt.setOnClickListener(l);
			btnParentUser.setOnClickListener(l);
		}
	}

	private LinearLayout llDesc() {
		TextView tvUserName = new TextView(myContext);
		// The name's width leaves room for the buttons to its right. On a 480-pixel screen it is
		// 270, and 270 plus the 10-pixel margin plus the 115- and 80-pixel buttons totals 475.
		LinearLayout.LayoutParams tvusernameParams = new LinearLayout.LayoutParams(
				screenWidth - 210, LinearLayout.LayoutParams.WRAP_CONTENT);
		tvusernameParams.leftMargin = 10;
		tvUserName.setLayoutParams(tvusernameParams);
		tvUserName.setText(myRt.getUserName());
		tvUserName.setTextSize(14f);
		tvUserName.setTextColor(Color.BLACK);

		TextPaint paint = tvUserName.getPaint();
		paint.setFakeBoldText(true);

		// A user code of "42" yields the tag "ud42" and a post id of 7 yields "cr7". A listener
		// shared by all buttons can tell the kind of button and the record apart from getTag's
		// prefix and suffix.
		String userTag = "ud" + myRt.getUserCd();
		String userTxt = myContext.getString(R.string.rt_view)
				+ String.valueOf(myRt.getViewTimes());

		btnUser = AddButton(myContext, userTag, R.drawable.detailicon, userTxt,
				true);

		LinearLayout.LayoutParams btnUserRtParams = new LinearLayout.LayoutParams(
				115, LinearLayout.LayoutParams.MATCH_PARENT);
		// These params replace the 35-pixel height that AddButton set, so the button stretches to
		// the header row's height at a fixed width of 115.
		btnUser.setLayoutParams(btnUserRtParams);

		String newTag = "cr" + myRt.getRtId();

		btnReplayRt = AddButton(myContext, newTag, R.drawable.replayicon,
				myContext.getText(R.string.rt_replay).toString(), false);

		LinearLayout.LayoutParams btnReplayRtParams = new LinearLayout.LayoutParams(
				80, LinearLayout.LayoutParams.MATCH_PARENT);
		// Copying through the MarginLayoutParams constructor yields the same 80 by MATCH_PARENT
		// size as btnReplayRtParams.
		btnReplayRt
				.setLayoutParams(new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) btnReplayRtParams));

		LinearLayout llUser = new LinearLayout(myContext);
		llUser.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams lluserparams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		llUser.setLayoutParams(lluserparams);

		llUser.addView(tvUserName);
		llUser.addView(btnUser);
		llUser.addView(btnReplayRt);

		TextView tvContent = new TextView(myContext);
		LinearLayout.LayoutParams contentparams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		contentparams.leftMargin = 20;
		contentparams.rightMargin = 20;
		contentparams.topMargin = 5;

		tvContent.setLayoutParams(contentparams);
		// A flag of 0 shows the text, and any other value shows the rt_hide string instead. The
		// parent box follows the same rule with the parent's flag.
		if (myRt.getRtFlg() == 0) {
			tvContent.setText(myRt.getRtContent());
		} else {
			tvContent.setText(myContext.getText(R.string.rt_hide));
		}

		tvContent.setTextColor(Color.BLACK);
		tvContent.setTextSize(15f);

		LinearLayout llMain = new LinearLayout(myContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = 5;
		params.bottomMargin = 5;
		llMain.setLayoutParams(params);
		llMain.setOrientation(LinearLayout.VERTICAL);
		llMain.addView(llUser);
		llMain.addView(tvContent);

		return llMain;
	}

	private LinearLayout llReplay() {
		TextView tvUserName = new TextView(myContext);
		LinearLayout.LayoutParams userNameParams = new LinearLayout.LayoutParams(
				screenWidth - 245, LinearLayout.LayoutParams.WRAP_CONTENT);
		userNameParams.leftMargin = 10;
		tvUserName.setLayoutParams(userNameParams);
		tvUserName.setText(myRt.getParentUserName());
		tvUserName.setTextSize(13f);
		tvUserName.setTextColor(Color.BLACK);

		TextPaint paint = tvUserName.getPaint();
		paint.setFakeBoldText(true);

		String userTag = "ud" + myRt.getParentUserCd();
		String userTxt = myContext.getString(R.string.rt_view)
				+ String.valueOf(myRt.getParentViewTimes());
		btnParentUser = AddButton(myContext, userTag, R.drawable.detailicon,
				userTxt, true);		
		
		
		LinearLayout.LayoutParams btnUserRtParams = new LinearLayout.LayoutParams(
				115, LinearLayout.LayoutParams.MATCH_PARENT);
		btnParentUser
				.setLayoutParams(new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) btnUserRtParams));

		// Uses the parent's id, so the reply button inside the box refers to the parent post, not
		// the one this cell shows.
		String newTag = "cr" + myRt.getParentId();
		btnReplayParentRt = AddButton(myContext, newTag, R.drawable.replayicon,
				myContext.getText(R.string.rt_replay).toString(), false);

		LinearLayout.LayoutParams butParams = new LinearLayout.LayoutParams(
				80, LinearLayout.LayoutParams.MATCH_PARENT);
		btnReplayParentRt.setLayoutParams(butParams);

		LinearLayout llButton = new LinearLayout(myContext);
		LinearLayout.LayoutParams llbutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 35);
		llbutParams.gravity = Gravity.CENTER_VERTICAL;
		llbutParams.topMargin = 3;
		llButton.setLayoutParams(llbutParams);
		llButton.setOrientation(LinearLayout.HORIZONTAL);
		llButton.addView(tvUserName);
		llButton.addView(btnParentUser);
		llButton.addView(btnReplayParentRt);

		TextView tvContent = new TextView(myContext);
		LinearLayout.LayoutParams tvContentParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		tvContentParams.leftMargin = 20;
		tvContentParams.rightMargin = 15;
		tvContentParams.bottomMargin = 10;
		tvContent.setLayoutParams(tvContentParams);

		if (myRt.getParentRtFlg() == 0) {
			tvContent.setText(myRt.getParentRtContent());
		} else {
			tvContent.setText(myContext.getText(R.string.rt_hide));
		}

		tvContent.setTextColor(Color.BLACK);
		tvContent.setTextSize(14f);

		LinearLayoutRtDesc llMain = new LinearLayoutRtDesc(myContext,
				screenWidth, 0);
		llMain.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		llMain.setOrientation(LinearLayout.VERTICAL);
		llMain.addView(llButton);
		llMain.addView(tvContent);

		llMain.setRtId(myRt.getParentId());
		llMain.setUserId(myRt.getParentUserId());
		llMain.setUserCd(myRt.getParentUserCd());
		llMain.setUserName(myRt.getParentUserName());
		// The parent box reuses the post's own topic id; every other field comes from the parent
		// getters.
		llMain.setTopicId(myRt.getTopicId());
		llMain.setRtContent(myRt.getParentRtContent());
		llMain.setRtFlg(myRt.getParentRtFlg());
		llMain.setViewTimes(myRt.getParentViewTimes());

		LinearLayout ll = new LinearLayout(myContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = 15;
		params.topMargin = 8;
		params.rightMargin = 10;

		ll.setLayoutParams(params);
		ll.setBackgroundResource(R.drawable.rtborder);
		ll.setPadding(2, 2, 2, 2);
		ll.addView(llMain);

		return ll;
	}

	@SuppressWarnings("deprecation")
	private LinearLayout AddButton(Context context, String newTag,
			int btnResId, String btnText, boolean isUserName) {
		ImageView iv = new ImageView(context);
		// Each button is a 25-pixel icon followed by its caption in one horizontal row, and the
		// tag set below is what click handlers can read.
		iv.setLayoutParams(new LinearLayout.LayoutParams(25, 25));
		iv.setImageResource(btnResId);

		TextView tv = new TextView(context);
		LinearLayout.LayoutParams tvparams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		tvparams.gravity = Gravity.CENTER;

		tv.setLayoutParams(tvparams);
		tv.setTextSize(11f);
		tv.setText(btnText);
		tv.setTextColor(Color.BLACK);

		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(HORIZONTAL);
		ll.setTag(newTag);
		ll.addView(iv);
		ll.addView(tv);
		// Defaults to wrap-content width and 35 pixels high, centred vertically. Every caller in
		// this class replaces these params right after with a fixed width and MATCH_PARENT height.
		LinearLayout.LayoutParams llparmas = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 35);
		llparmas.gravity = Gravity.CENTER_VERTICAL;
		ll.setLayoutParams(llparmas);

		return ll;
	}
}
