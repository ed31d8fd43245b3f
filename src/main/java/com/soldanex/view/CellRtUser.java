/*
 * Builds one list row for an RtUserInfo as a vertical LinearLayout: an 8px blank spacer, a
 * horizontal row with the user name and the quantity, a second row with the last time and the view
 * count, and a 2px light-gray divider. The constructor stores the user and screen width in fields
 * before calling the two row builders, because both builders read those fields. The row gets a
 * gradient background only while pressed.
 */
package com.soldanex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldanex.R;
import com.soldanex.model.RtUserInfo;

public class CellRtUser extends LinearLayout{
	RtUserInfo user;
	int screenWidth;
	Context myContext;
	public CellRtUser(Context context,RtUserInfo rtUser,int width) {
		super(context);
		this.user=rtUser;
		this.screenWidth=width;
		this.myContext=context;
		// Only the pressed-and-enabled state gets a drawable, so the row has no background in any
		// other state.
		StateListDrawable sld = new StateListDrawable();
		sld.addState(PRESSED_ENABLED_STATE_SET, 
				new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
						new int[] {myContext.getResources().getColor(R.color.listviewselectorstart), myContext.getResources().getColor(R.color.listviewselectorend)})
        );
		this.setBackgroundDrawable(sld);
		this.setOrientation(VERTICAL);
		LayoutParams paramsContent=new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(paramsContent);
		
		TextView tvblank=new TextView(context);
		tvblank.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,8));
		
		// Both builders read this.user and screenWidth, so they must run after the fields above
		// are assigned.
		LinearLayout lluser=UserNameLinearLayout(context);
		LinearLayout lldesc=DescLinearLayout(context);
		
		TextView tvSplit=new TextView(context);
		// Height 2 with an 8px top margin draws a thin gray line below the description row,
		// separating this cell from the next.
		LayoutParams tvSplitParams=new LayoutParams(LayoutParams.FILL_PARENT,2);
		tvSplitParams.topMargin=8;
		tvSplit.setLayoutParams(tvSplitParams);
		tvSplit.setBackgroundColor(Color.LTGRAY);
		addView(tvblank);
		addView(lluser);
		addView(lldesc);
		addView(tvSplit);
	}
	/*
	 * 内容 
	 */
	private LinearLayout UserNameLinearLayout(Context context)
	{
		TextView tvUserName=new TextView(context);
		// The name takes a fixed width of screenWidth minus 150, and the quantity fills what is
		// left; with a screenWidth of 480 the name gets 330px.
		tvUserName.setLayoutParams(new  LayoutParams(screenWidth-150,LayoutParams.FILL_PARENT));
		tvUserName.setText(this.user.getUserName());
		tvUserName.setTextSize(18);
		tvUserName.setTextColor(Color.BLACK);
		
		TextView tvrtqty=new TextView(context);
		tvrtqty.setLayoutParams(new  LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		String rqTitle=context.getString(R.string.rtusercell_rtqty);
		tvrtqty.setText(rqTitle+this.user.getRtQty());
		tvrtqty.setTextSize(11);
		// A quantity of 10 or more is shown in red; 9 stays black.
		if(this.user.getRtQty()>=10)
		{
			tvrtqty.setTextColor(context.getResources().getColor(R.color.Red));
		}
		else
		{
			tvrtqty.setTextColor(Color.BLACK);
		}
		
		LinearLayout llUser=new LinearLayout(context);
		llUser.setOrientation(HORIZONTAL);
		LayoutParams lluserparams =new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		lluserparams.leftMargin=10;
		llUser.setLayoutParams(lluserparams);
		llUser.setGravity(Gravity.TOP);
		llUser.addView(tvUserName);
		llUser.addView(tvrtqty);		
		return llUser;
	}
	private LinearLayout DescLinearLayout(Context context)
	{
		TextView tvLasttime=new TextView(context);
		// The last-time label has a fixed 300px width, so the view-times label always starts at
		// the same x offset and fills the rest of the row.
		tvLasttime.setLayoutParams(new  LayoutParams(300,LayoutParams.FILL_PARENT));
		String descTitle=context.getString(R.string.rtusercell_lasttime);
		tvLasttime.setText(descTitle+this.user.getRtLastTime());
		tvLasttime.setTextSize(11);
		tvLasttime.setTextColor(Color.BLACK);
		
		TextView tvviewtimes=new TextView(context);
		tvviewtimes.setLayoutParams(new  LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		String rqTitle=context.getString(R.string.rtusercell_viewtimes);
		tvviewtimes.setText(rqTitle+this.user.getViewTimes());
		tvviewtimes.setTextSize(11);
		tvviewtimes.setTextColor(Color.BLACK);
		
		LinearLayout llUser=new LinearLayout(context);
		llUser.setOrientation(HORIZONTAL);
		LayoutParams lluserparams=new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		// The 3px top margin spaces this row below the name row; the 10px left margin matches the
		// name row so both rows line up.
		lluserparams.topMargin=3;
		lluserparams.leftMargin=10;
		llUser.setLayoutParams(lluserparams);
		
		llUser.setGravity(Gravity.TOP);
		llUser.addView(tvLasttime);
		llUser.addView(tvviewtimes);		
		return llUser;
	}
}
