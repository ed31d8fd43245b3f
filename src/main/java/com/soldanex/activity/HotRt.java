/*
 * Shows hot posts one page at a time. GetRt fetches a page through CSGetRtHot on a background
 * thread and posts the result to a Handler, so handleMessage rebuilds the rows on the thread that
 * created the activity. Page moves come from the navigation bar's arrows or a popup page list;
 * each sets myPageNumber, disables the buttons and calls GetRt, and handleMessage enables them
 * again. Clicks on post cells carry a string tag whose two-letter prefix picks the action: compose
 * a reply, view replies or view a user's posts. When a started screen returns RETURN_SAVE_RT_OK,
 * Common.SendNewRt runs on its own thread.
 */
package com.soldanex.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Toast;

import com.soldanex.R;
import com.soldanex.activity.base.myActivity;
import com.soldanex.common.Common;
import com.soldanex.common.ConstantUtil;
import com.soldanex.model.RtHotInfo;
import com.soldanex.view.CellRtHot;
import com.soldanex.view.TitleBar;
import com.soldanex.view.ViewPageList;
import com.soldanex.view.ViewPageNavigationBar;
import com.soldanex.webcs.CSGetRtHot;

import java.util.ArrayList;
import java.util.List;

public class HotRt extends myActivity  implements View.OnClickListener,Handler.Callback{
	TitleBar 			titleBar;
	ViewPageNavigationBar viewPageBar;
	LinearLayout 		llList;
	ScrollView			scrollView;
	
	/**
	 * Page being requested or shown, starting at 1; it changes before a fetch and is reset if that
	 * fetch fails.
	 */
	int 		myPageNumber;
	/**
	 * Set only by a page-1 fetch; stays 0 until the first one succeeds.
	 */
	int 		totalPages;
	
	/**
	 * Rows currently on screen; the click handlers look posts up here by id or user code.
	 */
	List<RtHotInfo> myRtList;
	
	PopupWindow popupPageList;
	Handler mHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hotrt);
		
		titleBar=(TitleBar)findViewById(R.id.titleBar);
		scrollView=(ScrollView)findViewById(R.id.scrollView);
		llList=(LinearLayout)findViewById(R.id.llList);
		viewPageBar=(ViewPageNavigationBar)findViewById(R.id.viewPageBar);
		// Created on the UI thread in onCreate, so messages from the fetch thread are handled
		// there.
		mHandler=new Handler(this);
		
		InitForm();
	}

	private void InitForm(){
		titleBar.getBtnReturn().setVisibility(View.VISIBLE);
		titleBar.getBtnNewWrite().setVisibility(View.VISIBLE);
		titleBar.SetTitle(getString(R.string.hotrt_title),screenWidth);
		titleBar.getTvTitle().setTextSize(20);
		titleBar.setOnClickListener(this);
		
		viewPageBar.setOnClickListener(this);
		// Kept off until the first response arrives, so no second fetch starts while the first is
		// running.
		viewPageBar.SetButtonsEnable(false);
		
		myPageNumber=1;
		totalPages=0;
		myRtList=new ArrayList<RtHotInfo>();
		
		GetRt();		
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
		// Only the result code is checked, so a save reported by any screen started here, with
		// request code 0 or 1, triggers the send.
		if (resultCode==ConstantUtil.RETURN_SAVE_RT_OK){
			new Thread(){
				public void run(){
					Common.SendNewRt(myDeclare.getApplicationContext(), myDeclare.getCurrentUser().getUserCd());
				}				
			}.start();
		}	
	}

	public boolean handleMessage(Message msg) {
		// what 0 means the fetch succeeded and obj holds the new page. Any other value means it
		// failed and the old rows stay on screen.
		titleBar.getProgressBar().setVisibility(View.GONE);
		
		if (msg.what==0){
			// Unchecked cast; GetRt puts cs.getRtList() into obj whenever what is 0.
			myRtList=(List<RtHotInfo>)msg.obj;
			llList.removeAllViews();
			
			for (int i=0;i<myRtList.size();i++){
				RtHotInfo rt=myRtList.get(i);
				
				CellRtHot rtCell=new CellRtHot(this,rt,screenWidth);
				rtCell.setOnClickListener(this);
				llList.addView(rtCell);
			}
			
			// A new page starts scrolled to the top.
			scrollView.scrollTo(0, 0);
		}
		else{
			Toast toast=Toast.makeText(getApplicationContext(), R.string.allrt_msg1,Toast.LENGTH_SHORT);
			toast.show();
			
			// myPageNumber was already moved before the fetch; it is reset from the navigation bar
			// so the field and the bar agree again.
			myPageNumber=viewPageBar.getPageNumber();
		}
		
		viewPageBar.SetPages(myPageNumber, totalPages);
		viewPageBar.SetButtonsEnable(true);
		
		return false;
	}

	public void onClick(View v){
		if(v==titleBar.getBtnReturn()){
			finish();
		}
		else if(v==titleBar.getBtnNewWrite()){
			//新建帖
			Intent intent=new Intent();
			
			// Passes the same six extras as a reply, with zeros and empty strings where the reply
			// branch fills in the parent post.
			intent.putExtra("topicId", 0);
			intent.putExtra("parentId", 0);
			intent.putExtra("parentUserId", 0);
			intent.putExtra("parentUserCd", "");
			intent.putExtra("parentUserName", "");
			intent.putExtra("parentContent", "");
			intent.setClass(this, NewRt.class);
			startActivityForResult(intent,0);
		}else if (v==viewPageBar.getBtnLeft()){
			myPageNumber--;
			// Buttons stay disabled until handleMessage runs, so repeated taps cannot start
			// overlapping fetches.
			viewPageBar.SetButtonsEnable(false);
			GetRt();
		}else if (v==viewPageBar.getBtnRight()){
			myPageNumber++;
			viewPageBar.SetButtonsEnable(false);
			GetRt();
		}else if (v==viewPageBar.getBtnPages()){
			ShowPageList(v);
		}else if (v.getTag()!=null){
			String tag=v.getTag().toString();
			
			// A tag is a two-letter prefix plus a value, e.g. "cr42" replies to post 42; the
			// length check makes sure something follows the prefix.
			if (tag.length()>2 && tag.substring(0, 2).equals("cr")){
				int parentId=Integer.parseInt(tag.substring(2));
				int topicId=0;
				int parentUserId=0;
				String parentUserCd="";
				String parentUserName="";
				String parentContent="";
				
				// If the id is not on the current page, the zero and empty defaults are sent.
				for (int i=0;i<myRtList.size();i++){
					RtHotInfo rt=myRtList.get(i);
					
					if (rt.getRtId()==parentId){
						parentUserId=rt.getUserId();
						parentUserCd=rt.getUserCd();
						parentUserName=rt.getUserName();
						// A flag of 0 passes the real text; any other flag passes the rt_hide
						// string instead.
						if (rt.getRtFlg()==0)
							parentContent=rt.getRtContent();
						else
							parentContent=getString(R.string.rt_hide);
						
						break;
					}						
				}
				
				//新建回复
				Intent intent=new Intent();
				
				intent.putExtra("topicId", topicId);
				intent.putExtra("parentId", parentId);
				intent.putExtra("parentUserId", parentUserId);
				intent.putExtra("parentUserCd", parentUserCd);
				intent.putExtra("parentUserName", parentUserName);
				intent.putExtra("parentContent", parentContent);
				intent.setClass(this, NewRt.class);
				startActivityForResult(intent,0);
			}else if (tag.length()>2 && tag.substring(0, 2).equals("rd")){
				Intent intent=new Intent();  
				int rtId=Integer.parseInt(tag.substring(2));

				for (int i=0;i<myRtList.size();i++){
					RtHotInfo rt=myRtList.get(i);
					
					if (rt.getRtId()==rtId){
						intent.putExtra("userId", rt.getUserId());
						intent.putExtra("userCd", rt.getUserCd());
						intent.putExtra("userName", rt.getUserName());
						intent.putExtra("rtContent", rt.getRtContent());
						break;
					}
				}
				
				// rtId is sent even when no row matched, in which case the user and content extras
				// are absent.
				intent.putExtra("rtId", rtId);
				intent.setClass(this, HotRtReplay.class);
				
				startActivityForResult(intent,1);	
			}else if (tag.length()>2 && tag.substring(0, 2).equals("ud")){
				// Unlike the other prefixes, the value is kept as a string and matched against
				// user codes.
				String userCd=tag.substring(2);
				Intent intent=new Intent();  
				
				intent.putExtra("userCd", userCd);
				
				for (int i=0;i<myRtList.size();i++){
					RtHotInfo rt=myRtList.get(i);
					
					if (rt.getUserCd().equals(userCd)){
						intent.putExtra("userId", rt.getUserId());
						intent.putExtra("userName", rt.getUserName());
						break;
					}
				}
				
				intent.setClass(this, ClassUserRt.class);
				
				startActivityForResult(intent,1);	
			}
		}
	}
	private void ShowPageList(View parent){
		if (popupPageList!=null)
			popupPageList=null;
		
		// The list has totalPages entries; position 0 stands for page 1.
		ViewPageList viewPageLst=new ViewPageList(this,totalPages,screenWidth,screenHeight);
		
		popupPageList=new PopupWindow(viewPageLst,LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		popupPageList.setFocusable(true);
		popupPageList.setOutsideTouchable(true);
		// A background drawable is set so that setOutsideTouchable takes effect and touches
		// outside the popup dismiss it.
		popupPageList.setBackgroundDrawable(new BitmapDrawable()); 
		popupPageList.showAtLocation(parent, Gravity.CENTER, 0, 0);
		
		viewPageLst.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		    	if (popupPageList!=null)
		    		popupPageList.dismiss();
			}
		});
		viewPageLst.getLstPage().setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
				// Converts the zero-based list position to a page number: the third entry gives
				// page 3.
				myPageNumber=position+1;				
				viewPageBar.SetButtonsEnable(false);
				GetRt();
				
				if (popupPageList!=null)
		    		popupPageList.dismiss();
			}			
		});
	}
	private void GetRt(){
		titleBar.getProgressBar().setVisibility(View.VISIBLE);
		
		new Thread(){
			public void run(){
				Message msg=new Message();								
				CSGetRtHot cs=new CSGetRtHot();
				int needTotalQty=0;
				
				// The total is requested only for page 1, so totalPages keeps the count from the
				// last page-1 fetch.
				if (myPageNumber==1)	//第一页则计算总页数  
					needTotalQty=1;
				
				if (cs.GetRtHotList(myPageNumber,ConstantUtil.VIEW_RT_SIZE,needTotalQty)==0){
					if (needTotalQty==1){
						// Rounds up: with a page size of 20, 45 posts give 45/20+1 = 3 pages and
						// 40 give exactly 2.
						if (cs.getTotalRtQty()%ConstantUtil.VIEW_RT_SIZE>0)
							totalPages=cs.getTotalRtQty()/ConstantUtil.VIEW_RT_SIZE+1;
						else
							totalPages=cs.getTotalRtQty()/ConstantUtil.VIEW_RT_SIZE;
					}
					
					// The page goes with the message: myRtList keeps the rows on screen, which
					// onClick searches, until handleMessage shows the new ones. A failed fetch
					// leaves the previous list in place.
					msg.obj=cs.getRtList(); 	
					msg.what=0;
				}					
				else
					msg.what=1;
				
				// handleMessage runs on the UI thread after this, where it hides the progress bar
				// and re-enables paging.
				mHandler.sendMessage(msg);
			}
		}.start();			
	}
}
