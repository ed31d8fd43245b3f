/*
 * Shows a paged list of one user's RtInfo entries and lets the viewer follow that user, reply to
 * an entry, or switch to another user's list from inside a cell. Page state (myPageNumber,
 * totalPages, myRtList, hasNewRt) is shared between the UI thread and the worker threads started
 * by GetRt and AddAttention. Those threads report back only through mHandler, and handleMessage
 * then rebuilds the list on the UI thread and re-enables paging. Every GetRt pass first pushes
 * pending entries through Common.SendNewRt. Page buttons are disabled before each fetch and
 * enabled again when a fetch result, success or failure, arrives.
 */
package com.soldanex.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import com.soldanex.R;
import com.soldanex.activity.base.myActivity;
import com.soldanex.common.Common;
import com.soldanex.common.ConstantUtil;
import com.soldanex.db.AttentionDao;
import com.soldanex.model.RtInfo;
import com.soldanex.view.CellRt;
import com.soldanex.view.TitleBar;
import com.soldanex.view.ViewPageList;
import com.soldanex.view.ViewPageNavigationBar;
import com.soldanex.webcs.CSAddUserAttention;
import com.soldanex.webcs.CSGetUserRtOnLovelomType;

import java.util.ArrayList;
import java.util.List;

public class ClassUserRt extends myActivity implements OnClickListener, Callback  {
	
	/**
	 * Codes the worker threads put in msg.what for handleMessage; MESSAGE_SENDRT_OK has no branch
	 * there, so it only hides the progress bar.
	 */
	int MESSAGE_WEBCS_OK = 0;
	int MESSAGE_WEBCS_FAIL = 1;
	int MESSAGE_SENDRT_OK = 10;
	int MESSAGE_SENDRT_FAIL = 11;
	int MESSAGE_SENDRT_FORBID = 12;
	int MESSAGE_ATTENTION_PLUS_OK = 20;
	int MESSAGE_ATTENTION_PLUS_FAIL = 21;
	/**
	 * Page being requested, counted from 1; totalPages stays 0 until a fetch succeeds.
	 */
	int myPageNumber;
	int totalPages;
	/**
	 * Together with the code and name below, identifies whose list is shown; a tap on a "ud" cell
	 * tag replaces all three.
	 */
	int myPageUserId;
	
	String myPageUserCd;
	String myPageUserName;
	
	/**
	 * Set when NewRt returns a saved result, so that the next GetRt reports the send outcome
	 * instead of fetching; the worker thread clears it.
	 */
	boolean hasNewRt;
	
	/**
	 * Replaced by the worker thread on each successful fetch, and read by handleMessage and by the
	 * tag lookups in onClick.
	 */
	List<RtInfo> myRtList;

	//attention user info
	int AttentionUserId;
	/**
	 * With AttentionUserId, a copy of the user taken when the follow button is pressed, so
	 * handleMessage stores that user even if the page has switched users since.
	 */
	String AttentionUserCd;
	String AttentionUserName;
	
	//control
	TitleBar titleBar;
	ScrollView myScrollView;
	LinearLayout llList;
	ViewPageNavigationBar viewPageBar;
	PopupWindow popupPageList;
	ProgressBar pbRefresh;
	
	/**
	 * Created with this activity as its Callback, so handleMessage runs on the thread that built
	 * it, the UI thread.
	 */
	Handler mHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.classuserrt);
		
		// A missing userId becomes 0, and a missing code or name is null.
		myPageUserId = getIntent().getIntExtra("userId", 0);
		myPageUserCd = getIntent().getStringExtra("userCd");
		myPageUserName = getIntent().getStringExtra("userName");
		
		titleBar = (TitleBar)findViewById(R.id.titleBar);
		myScrollView = (ScrollView)findViewById(R.id.scrollView);
		llList = (LinearLayout)findViewById(R.id.llList);
		pbRefresh = (ProgressBar)findViewById(R.id.pbRefresh);
		viewPageBar = (ViewPageNavigationBar)findViewById(R.id.viewPageBar);
		
		// Must exist before InitForm, whose first GetRt thread posts to it.
		mHandler = new Handler(this);
    	InitForm();
	}


	private void InitForm(){
		titleBar.getBtnReturn().setVisibility(View.VISIBLE);
		// The follow button appears only for another user who is not yet in the local AttentionDao
		// table.
		if(!myDeclare.getCurrentUser().getUserCd().equals(myPageUserCd) && !IsAttentioned(myPageUserId)){
			titleBar.getBtnAttentionPlus().setVisibility(View.VISIBLE);
		}
		titleBar.getBtnRefresh().setVisibility(View.INVISIBLE);
		titleBar.SetTitle(myPageUserName, screenWidth);
		titleBar.setOnClickListener(this);
		
		viewPageBar.getBtnViewAll().setVisibility(View.VISIBLE);
		viewPageBar.setOnClickListener(this);
		// Stays disabled until the first fetch result reaches handleMessage.
		viewPageBar.SetButtonsEnable(false);
		
		//my page parameter
		myPageNumber=1;
		totalPages = 0;
		
		myRtList = new ArrayList<RtInfo>();
		
		GetRt();
	}
	
	/**
	 * Handles taps from the title bar, the page bar and every CellRt, which tells its target apart
	 * by a string tag.
	 */
	public void onClick(View v) {
		if(v == titleBar.getBtnReturn()){
			this.finish();
		}else if(v == titleBar.getBtnAttentionPlus()){
			AttentionUserId = myPageUserId;
			AttentionUserCd = myPageUserCd;
			AttentionUserName = myPageUserName;
			AddAttention();
			// Hidden at once so the request cannot be sent twice; MESSAGE_ATTENTION_PLUS_FAIL
			// shows it again.
			titleBar.getBtnAttentionPlus().setVisibility(View.GONE);
		}else if(v == viewPageBar.getBtnViewAll()){
			myScrollView.scrollTo(0, 0);

			// Switching view mode starts over at page 1 with an empty list; GetRt reads the new
			// mode to choose viewType.
			myRtList = new ArrayList<RtInfo>();
			llList.removeAllViews();
			
			myPageNumber=1;
			totalPages = 0;
			
			viewPageBar.SetPages(myPageNumber, totalPages);
			viewPageBar.SetButtonsEnable(false);
			
			viewPageBar.setViewAll(!viewPageBar.getViewAll());
			
			GetRt();
		}else if(v == viewPageBar.getBtnLeft()){
			// The page moves before the fetch; if the fetch fails, handleMessage restores it from
			// viewPageBar.getPageNumber().
			myPageNumber -= 1;
			viewPageBar.SetButtonsEnable(false);
			GetRt();
		}else if(v == viewPageBar.getBtnRight()){
			myPageNumber += 1;
			viewPageBar.SetButtonsEnable(false);
			GetRt();
		}else if(v == viewPageBar.getBtnPages()){
			ShowPageList(v);
		}else{
			if(v.getTag()!=null){
				String tag = v.getTag().toString();
				
				// A tag "cr<id>" replies to that entry: "cr57" gives parentId 57.
				if(tag.length()>2 && tag.substring(0,2).equals("cr")){
					int parentId = Integer.parseInt(tag.substring(2));
					int topicId = 0;
					int parentUserId = 0;
					String parentUserCd = "";
					String parentUserName = "";
					String parentContent = "";
					
					// The first entry that either is the parent or has it as its parent supplies
					// the details, using the parent fields in the second case; content with a
					// nonzero flag becomes the rt_hide text, and with no match the defaults are
					// sent.
					for(int i=0;i<myRtList.size();i++){
						RtInfo rt = myRtList.get(i);
						if(rt.getRtId() == parentId){
							topicId = rt.getTopicId();
							parentUserId = rt.getUserId();
							parentUserCd = rt.getUserCd();
							parentUserName = rt.getUserName();
							if(rt.getRtFlg() == 0){
								parentContent = rt.getRtContent();
							}else{
								parentContent = getString(R.string.rt_hide);
							}
							break;
						}else if(rt.getParentId() == parentId){
							topicId = rt.getTopicId();
							parentUserId = rt.getParentUserId();
							parentUserCd = rt.getParentUserCd();
							parentUserName = rt.getParentUserName();
							if(rt.getParentRtFlg() == 0){
								parentContent = rt.getParentRtContent();
							}else{
								parentContent = getString(R.string.rt_hide);
							}
							break;
						}
					}
					
					Intent intent = new Intent();
					intent.putExtra("topicId", topicId);
					intent.putExtra("parentId", parentId);
					intent.putExtra("parentUserId", parentUserId);
					intent.putExtra("parentUserCd", parentUserCd);
					intent.putExtra("parentUserName", parentUserName);
					intent.putExtra("parentContent", parentContent);
					intent.setClass(this, NewRt.class);
					// A RETURN_SAVE_RT_OK result from NewRt is handled in onActivityResult.
					startActivityForResult(intent,0);
				}
				
				// A tag "ud<userCd>" switches the page to that user; id and name come from the
				// first entry whose author or parent author has the code, and otherwise the old
				// values stay.
				if(tag.length()>2 && tag.substring(0,2).equals("ud")){
					myPageUserCd = tag.substring(2);
					for(int i = 0;i<myRtList.size();i++){
						RtInfo rt = myRtList.get(i);
						if(rt.getUserCd().equals(myPageUserCd)){
							myPageUserId = rt.getUserId();
							myPageUserName = rt.getUserName();
							break;
						}else if(rt.getParentUserCd().equals(myPageUserCd)){
							myPageUserId = rt.getParentUserId();
							myPageUserName = rt.getParentUserName();
							break;
						}
					}
					
					titleBar.getTvTitle().setText(myPageUserName);
					
					myScrollView.scrollTo(0, 0);
					
					myRtList = new ArrayList<RtInfo>();
					llList.removeAllViews();
					
					// The follow button is worked out again for the new user.
					if(myDeclare.getCurrentUser().getUserCd().equals(myPageUserCd) || IsAttentioned(myPageUserId)){
						titleBar.getBtnAttentionPlus().setVisibility(View.GONE);
					}else{
						titleBar.getBtnAttentionPlus().setVisibility(View.VISIBLE);
					}
					myPageNumber=1;
					totalPages = 0;
					viewPageBar.SetPages(myPageNumber, totalPages);
					viewPageBar.SetButtonsEnable(false);
				    // A newly opened user's list always starts in view-all mode.
				    viewPageBar.setViewAll(true);
				    GetRt();
				}
			}
		}
	}
	
	/**
	 * Passes the saved result on to this activity's caller and sets hasNewRt, so the next GetRt
	 * pushes the pending entry and reports how that went.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==ConstantUtil.RETURN_SAVE_RT_OK){
			this.setResult(ConstantUtil.RETURN_SAVE_RT_OK);
			hasNewRt = true;
			GetRt();
		}
	}

	/**
	 * Builds a new full-screen popup of totalPages pages on each call; the empty BitmapDrawable
	 * background with outside touch enabled lets a touch outside close it.
	 */
	private void ShowPageList(View parent){
		if(popupPageList != null){
			popupPageList = null;
		}
		ViewPageList viewPageLst = new ViewPageList(this, totalPages, screenWidth, screenHeight);
		popupPageList = new PopupWindow(viewPageLst,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		popupPageList.setFocusable(true);
		popupPageList.setOutsideTouchable(true);
		popupPageList.setBackgroundDrawable(new BitmapDrawable());
		popupPageList.showAtLocation(parent, Gravity.CENTER, 0, 0);
		
		viewPageLst.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {

				if(popupPageList != null){
					popupPageList.dismiss();
				}
			}});
		
		viewPageLst.getLstPage().setOnItemClickListener(new OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// List positions start at 0 and pages at 1: position 2 loads page 3.
				myPageNumber = position+1;
				viewPageBar.SetButtonsEnable(false);
				GetRt();
				
				if(popupPageList != null){
					popupPageList.dismiss();
				}
			}});
	}
	
	/**
	 * Runs on the UI thread for each worker message, and hides the progress bar whatever the
	 * result.
	 */
	public boolean handleMessage(Message msg) {
		
		pbRefresh.setVisibility(View.GONE);

		if(msg.what == MESSAGE_WEBCS_OK){
			
			myScrollView.scrollTo(0, 0);
			// Clears the old cells and rebuilds from myRtList, so each page replaces the one
			// before.
			llList.removeAllViews();
			
			for(int i=0;i<myRtList.size();i++){
				RtInfo rt = myRtList.get(i);
				CellRt rtDesc = new CellRt(this, rt, screenWidth, myDeclare.getCurrentUser().getUserCd(), viewPageBar.getViewAll(), true);
				rtDesc.setOnClickListener(this);
				llList.addView(rtDesc);
			}
			
			viewPageBar.SetPages(myPageNumber, totalPages);
			viewPageBar.SetButtonsEnable(true);
			return false;
			
		}else if(msg.what == MESSAGE_WEBCS_FAIL){
			Toast.makeText(getApplicationContext(), R.string.allrt_msg1, Toast.LENGTH_SHORT).show();
			// Goes back to the page the bar last showed, undoing the step that led to the failed
			// fetch.
			myPageNumber = viewPageBar.getPageNumber();
			viewPageBar.SetButtonsEnable(true);
		}else if(msg.what == MESSAGE_SENDRT_FORBID){
			Toast.makeText(getApplicationContext(), R.string.newrt_msg3, Toast.LENGTH_SHORT).show();
		}else if(msg.what == MESSAGE_SENDRT_FAIL){
			Toast.makeText(getApplicationContext(), R.string.newrt_msg2, Toast.LENGTH_SHORT).show();
		}else if(msg.what == MESSAGE_ATTENTION_PLUS_OK){
			// The follow is saved locally only after the server accepts it, so IsAttentioned sees
			// it from then on.
			AttentionDao dao = new AttentionDao(this);
    		dao.insert(AttentionUserId, AttentionUserCd, AttentionUserName);
    		dao.Close();
    		Toast.makeText(getApplicationContext(), R.string.classuserrt_msg1, Toast.LENGTH_SHORT).show();
		}else if(msg.what == MESSAGE_ATTENTION_PLUS_FAIL){
			// The follow did not go through, so the button that onClick hid comes back.
			titleBar.getBtnAttentionPlus().setVisibility(View.VISIBLE);
			Toast.makeText(getApplicationContext(), R.string.allrt_msg1, Toast.LENGTH_SHORT).show();
		}
		return false;
	}
	
	//send pending rt, then get this user's rt
	private void GetRt(){
		
		// Each call starts its own thread, which first calls SendNewRt and then either reports
		// that result (when hasNewRt is set) or fetches the current page.
		pbRefresh.setVisibility(View.VISIBLE);
		
		new Thread(){
			public void run(){
				Message msg = new Message();
				
				int sendNewRtResult = Common.SendNewRt(myDeclare.getApplicationContext(), myDeclare.getCurrentUser().getUserCd());
				
				if(hasNewRt){
					hasNewRt = false;
					
					if(sendNewRtResult==0){
						msg.what = MESSAGE_SENDRT_OK;
					}else if(sendNewRtResult==4){
						msg.what = MESSAGE_SENDRT_FORBID;
					}else{
						msg.what = MESSAGE_SENDRT_FAIL;
					}
					mHandler.sendMessage(msg);
				}else{

					int viewType;
					// viewType is 0 in view-all mode and 1 otherwise.
					if(viewPageBar.getViewAll()){
						viewType = 0;
					}else{
						viewType = 1;
					}
					
					CSGetUserRtOnLovelomType csRt = new CSGetUserRtOnLovelomType();
					if(csRt.GetUserRtOnLovelomType(myPageUserCd, 1, myPageNumber, ConstantUtil.VIEW_RT_SIZE, viewType, myDeclare.getCurrentUser().getUserCd())==0){
						// Rounds the page count up: with a page size of 10, 25 entries give
						// 25/10+1 = 3 pages, 20 give 2, and 0 give 0.
						if(csRt.getRtTotalQty()%ConstantUtil.VIEW_RT_SIZE > 0){
							totalPages = csRt.getRtTotalQty()/ConstantUtil.VIEW_RT_SIZE+1;
						}else{
							totalPages = csRt.getRtTotalQty()/ConstantUtil.VIEW_RT_SIZE;
						}							
						// Written on the worker thread before the message is sent, so
						// handleMessage shows the new list.
						myRtList = csRt.getRtList();
						msg.what = MESSAGE_WEBCS_OK;
					}else{
						msg.what = MESSAGE_WEBCS_FAIL;
					}
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	private void AddAttention(){
		pbRefresh.setVisibility(View.VISIBLE);
		
		new Thread(){
			public void run(){
				Message msg = new Message();
				
				CSAddUserAttention cs = new CSAddUserAttention();
				int result = cs.AddUserAttention(myDeclare.getCurrentUser().getUserCd(), AttentionUserId);
				
				// Result 4 counts as success, so the local record is still written.
				if(result==0 || result==4){
					msg.what = MESSAGE_ATTENTION_PLUS_OK;
				}else{
					msg.what = MESSAGE_ATTENTION_PLUS_FAIL;
				}
				
				mHandler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * Asks only the local AttentionDao table, not the server, and opens and closes the DAO on each
	 * call.
	 */
	private boolean IsAttentioned(int userId){
		AttentionDao dao = new AttentionDao(this);
		int cnt = dao.selectCount(userId);
		dao.Close();
		return (cnt>0);
	}
}
