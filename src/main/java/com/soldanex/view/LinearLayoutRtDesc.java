/*
 * Shows one item's content with a long-press menu. The item's ids, names, content and flag are
 * supplied through setters and are read only when a menu entry is chosen. A long press builds a
 * full-screen popup with a title and a ListView whose entries come from AppAdapter: menuType 0
 * gives three entries (detail, reply, copy), and any other value gives a single copy entry.
 * Choosing an entry opens ClassUserRt, opens NewRt with reply data, or copies text to the
 * clipboard, and then dismisses the popup.
 */
package com.soldanex.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.soldanex.R;
import com.soldanex.activity.ClassUserRt;
import com.soldanex.activity.NewRt;

public class LinearLayoutRtDesc extends LinearLayout
{

	/**
	 * These values are set by the setters below and are read only inside the menu click handler,
	 * so they must be set before the user long-presses.
	 */
	int rtId,userId,topicId,rtFlg,viewTimes;
	String userCd,userName,rtContent;
	Context myContext;
	int screenWidth;
	PopupWindow popupPageList;
	ListView lstMenu;
	int menuType;
	/**
	 * _menuType selects the menu shape: 0 gives three entries, any other value gives one copy
	 * entry.
	 */
	public LinearLayoutRtDesc(Context context,int _screenWidth,int _menuType)
	{
		super(context);
		this.myContext=context;
		this.screenWidth=_screenWidth;
		this.menuType=_menuType;
		StateListDrawable sld = new StateListDrawable();
		sld.addState(PRESSED_ENABLED_STATE_SET, new ColorDrawable(myContext.getResources().getColor(R.color.rtcell_clickback)));
		this.setBackgroundDrawable(sld);
		
		//长按
		this.setOnLongClickListener(new OnLongClickListener()
		{
			public boolean onLongClick(View v)
			{
				ShowPageList(v);
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}
	private void ShowPageList(View parent)
	{
		if(this.popupPageList !=null)
		{
			this.popupPageList=null;
		}
		// A new menu view and popup are built on every long press; llMenu also assigns lstMenu,
		// which the listener below relies on.
		this.popupPageList = new PopupWindow(this.llMenu(),
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, true);
		this.popupPageList.setFocusable(true);
		this.popupPageList.setOutsideTouchable(true);
		// An empty background drawable is set together with outside-touchable, so touches outside
		// the content can dismiss the popup.
		this.popupPageList.setBackgroundDrawable(new BitmapDrawable());
		// 设置菜单显示的位置
		this.popupPageList.showAtLocation(parent, Gravity.CENTER, 0, 0);
		// lstMenu was just created by llMenu() in the line that built the popup, so the listener
		// must be attached after that line and not before.
		this.lstMenu.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position,long id)
			{
				// Positions match AppAdapter's labels. With menuType 0, position 0 opens details,
				// 1 opens reply and 2 copies. With any other menuType only position 0 exists, and
				// it copies.
				if(position==0)
				{
					if(menuType==0)
					{
						Intent intent = new Intent();
						intent.putExtra("userId", userId);
						intent.putExtra("userCd", userCd);
						intent.putExtra("userName", userName);
						intent.setClass(myContext, ClassUserRt.class);
						myContext.startActivity(intent);
					}
					else
					{
						ClipboardManager clipBoard =(ClipboardManager)myContext.getSystemService(Context.CLIPBOARD_SERVICE);
						// An rtFlg of 0 copies the real content; any other value copies the
						// rt_hide string instead.
						if(rtFlg==0)
						{
							clipBoard.setText(rtContent);
						}
						else
						{
							clipBoard.setText(myContext.getText(R.string.rt_hide));
						}
						Toast.makeText(myContext.getApplicationContext(), R.string.app_msg2, Toast.LENGTH_SHORT).show();
					}
				}
				else if (position==1)
				
				{
					// The reply screen receives this item as the parent: its rtId becomes
					// parentId, and its author fields become the parent user fields.
					Intent intent = new Intent();
					intent.putExtra("topicId", topicId);
					intent.putExtra("parentId", rtId);
					intent.putExtra("parentUserId", userId);
					intent.putExtra("parentUserCd", userCd);
					intent.putExtra("parentUserName", userName);
					// The same rtFlg rule as copying: non-zero flags pass the rt_hide text instead
					// of the real content.
					if(rtFlg==0)
					{
						intent.putExtra("parentContent", rtContent);
					}
					else
					{
						intent.putExtra("parentContent", myContext.getText(R.string.rt_hide));
					}
					intent.setClass(myContext, NewRt.class);
					myContext.startActivity(intent);
				}
				else
				{
					ClipboardManager clipBoard =(ClipboardManager)myContext.getSystemService(Context.CLIPBOARD_SERVICE);
					if(rtFlg==0)
					{
						clipBoard.setText(rtContent);
					}
					else
					{
						clipBoard.setText(myContext.getText(R.string.rt_hide));
					}
					Toast.makeText(myContext.getApplicationContext(), R.string.app_msg2, Toast.LENGTH_SHORT).show();
				}
				// The popup closes after every choice, whichever branch ran.
				if (popupPageList!=null) 
				{
					popupPageList.dismiss();
				}
			}
			});
	}
	private LinearLayout llMenu()
	{
		LinearLayout ll=new LinearLayout(this.myContext);
		ll.setOrientation(VERTICAL);
		ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
		ll.setBackgroundResource(R.color.popupwindow_back);
		ll.setGravity(Gravity.CENTER);
		
		//标题
		TextView tvTitle = new TextView(myContext);
		// Title and list share a width of screenWidth minus 100, so a screenWidth of 480 gives a
		// 380px panel centered on the screen.
		tvTitle.setLayoutParams(new LinearLayout.LayoutParams(this.screenWidth-100,70));
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setText(R.string.menu_rt_title);
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setTextSize(20);
		tvTitle.setBackgroundColor(myContext.getResources().getColor(R.color.Black));
		lstMenu=new ListView(myContext);
		LinearLayout.LayoutParams lstparams=new LinearLayout.LayoutParams(this.screenWidth-100,LinearLayout.LayoutParams.WRAP_CONTENT);
		// Because the outer layout centers its children, the 100px bottom margin shifts the
		// title-and-list block upward.
		lstparams.bottomMargin=100;
		lstMenu.setLayoutParams(lstparams);
		lstMenu.setBackgroundColor(Color.WHITE);
		lstMenu.setCacheColorHint(Color.WHITE);
		AppAdapter adapter= new AppAdapter(myContext,this.menuType);
		lstMenu.setAdapter(adapter);
		
		ll.addView(tvTitle);
		ll.addView(lstMenu);		
		
		// Taps on the dimmed area around the title and list reach this listener and close the
		// popup.
		ll.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (popupPageList!=null) 
				{
					popupPageList.dismiss();
				}
			}
		});
		return ll;
		
	}
	/**
	 * The menuType field here is a separate copy of the outer one, passed in at construction; the
	 * labels themselves are read through the outer myContext.
	 */
	class AppAdapter extends BaseAdapter 
	{
		Context context; 
		int menuType;
	    AppAdapter(Context context,int _menuType)
	    { 
		    this.context = context;
		    this.menuType=_menuType;
	    }
		public int getCount()
		{
			// Three entries for menuType 0, otherwise one.
			return this.menuType==0?3:1;
		}
		public Object getItem(int position) 
		{
			// Items carry no data; the position itself identifies the entry.
			return position;
		}
		public long getItemId(int position) 
		{
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// Each row is built from scratch on every call, and convertView is not used.
			TextView tv = new TextView(context);
			LayoutParams tvp =new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			tvp.leftMargin=20;
			tv.setLayoutParams(tvp);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			if(position==0)
			{
				if(menuType==0)
				{
					tv.setText(myContext.getText(R.string.menu_rt_detail));
				}
				else
				{
					tv.setText(myContext.getText(R.string.menu_rt_copy));
				}
			}
			else if(position==1)
			{
				tv.setText(myContext.getText(R.string.menu_rt_replay));
			}
			else
			{
				tv.setText(myContext.getText(R.string.menu_rt_copy));
			}
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(20);

			LinearLayout ll = new LinearLayout(context);
			// Rows are direct ListView children, so they need AbsListView.LayoutParams; the fixed
			// 70px height matches the title height.
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT,70); 
			ll.setLayoutParams(param);
			
			ll.addView(tv);
			return ll;
		}
	}
	/**
	 * Plain accessors for the item fields; the menu handler reads the fields directly, not through
	 * these getters.
	 */
	public int getRtId() {
		return rtId;
	}

	public void setRtId(int rtId) {
		this.rtId = rtId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserCd() {
		return userCd;
	}

	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public String getRtContent() {
		return rtContent;
	}

	public void setRtContent(String rtContent) {
		this.rtContent = rtContent;
	}

	public int getRtFlg() {
		return rtFlg;
	}

	public void setRtFlg(int rtFlg) {
		this.rtFlg = rtFlg;
	}

	public int getViewTimes() {
		return viewTimes;
	}

	public void setViewTimes(int viewTimes) {
		this.viewTimes = viewTimes;
	}
	

}
