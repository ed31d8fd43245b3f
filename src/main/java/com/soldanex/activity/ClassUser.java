/*
 * Shows one page at a time of users of the type passed in the "lovelomType" extra, with
 * previous/next buttons and a popup page picker. Each page change sets myPageNumber, disables the
 * buttons and calls GetRtUser. GetRtUser's worker thread fetches the page, stores the list and
 * page count in fields, and posts 0 or 1 to mHandler. handleMessage rebuilds the rows on success,
 * restores the page number on failure, and re-enables the buttons. Tapping a row opens that user's
 * post list.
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
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import com.soldanex.R;
import com.soldanex.activity.base.myActivity;
import com.soldanex.common.ConstantUtil;
import com.soldanex.model.RtUserInfo;
import com.soldanex.view.CellRtUser;
import com.soldanex.view.TitleBar;
import com.soldanex.view.ViewPageList;
import com.soldanex.view.ViewPageNavigationBar;
import com.soldanex.webcs.CSGetUserLstByLovelomType;

import java.util.ArrayList;
import java.util.List;

public class ClassUser extends myActivity implements View.OnClickListener, Handler.Callback {
	// ******************定义标准控件变量*******************
	TitleBar titleBar;
	ScrollView myScrollView;    	
	LinearLayout llList;    	
	ViewPageNavigationBar viewPageBar;	
	ProgressBar pbRefresh;
	PopupWindow popupPageList;
	Handler mHandler;
	// ******************定义逻辑变量*********************
	int lovelomType; 	
	/**
	 * 1-based page number sent to the server. It changes before the fetch, and handleMessage rolls
	 * it back from the bar if the fetch fails.
	 */
	int myPageNumber;	
	/**
	 * Written by the worker thread from the user count and used by the bar and the page popup.
	 */
	int totalPages;	
	/**
	 * Replaced by the worker thread with the fetched page; handleMessage and onClick read it.
	 */
	List<RtUserInfo> myRtUserList;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置无标题条
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 为当前Activity设置显示内容视图
        setContentView(R.layout.classuser);
        //*******************获取传递参数********************
        lovelomType=this.getIntent().getIntExtra("lovelomType", 0);
        // *****************初始化标准控件**********************
        titleBar = (TitleBar)findViewById(R.id.titleBar);
        myScrollView = (ScrollView) findViewById(R.id.scrollView);  
        llList = (LinearLayout) findViewById(R.id.llList);
        pbRefresh = (ProgressBar) findViewById(R.id.pbRefresh);
        viewPageBar = (ViewPageNavigationBar) findViewById(R.id.viewPageBar);
        mHandler =new Handler(this);
        //初始化界面
       	InitForm();
    }
	/**
	 * 初始化界面
	 */
    private void InitForm() {
  		titleBar.getBtnReturn().setVisibility(View.VISIBLE);
  		titleBar.setOnClickListener(this);  
  		switch(lovelomType) {
		case 1:
			titleBar.SetTitle(getString(R.string.lovelom_type1), screenWidth);
			break;
		case 2:
			titleBar.SetTitle(getString(R.string.lovelom_type2), screenWidth);
			break;
		case 3:
			titleBar.SetTitle(getString(R.string.lovelom_type3), screenWidth);
			break;
		case 4:
			titleBar.SetTitle(getString(R.string.lovelom_type4), screenWidth);
			break;
		case 5:
			titleBar.SetTitle(getString(R.string.lovelom_type5), screenWidth);
			break;
		case 6:
			titleBar.SetTitle(getString(R.string.lovelom_type6), screenWidth);
			break;
		case 7:
			titleBar.SetTitle(getString(R.string.lovelom_type7), screenWidth);
			break;
		case 8:
			titleBar.SetTitle(getString(R.string.lovelom_type8), screenWidth);
			break;
		default:
			titleBar.SetTitle(getString(R.string.lovelom_type0), screenWidth);
  		}	   		
   		viewPageBar.setOnClickListener(this);
   		// Buttons stay disabled until the first fetch's message re-enables them.
   		viewPageBar.SetButtonsEnable(false);
 		myPageNumber=1;
 		totalPages=0;
   		myRtUserList=new ArrayList<RtUserInfo>();
   		
   		GetRtUser();	
	}

	public void onClick(View v) {
		if (v==titleBar.getBtnReturn()) {
			finish();
		} else if (v==viewPageBar.getBtnLeft()){
			// The page number moves first because GetRtUser's thread reads the field.
			myPageNumber--;
			viewPageBar.SetButtonsEnable(false);
			GetRtUser();
	    } else if (v==viewPageBar.getBtnRight()){
	    	myPageNumber++;
			viewPageBar.SetButtonsEnable(false);
	    	GetRtUser();
	    } else if (v==viewPageBar.getBtnPages()){
	    	ShowPageList(v);
	    } else if (v.getTag()!=null) {
    		String tmptag= v.getTag().toString();
    		if (tmptag.length()>2 && tmptag.substring(0,2).equals("ud")) {
    			String userCd=tmptag.substring(2);
    			// Row tags are "ud" plus the user code, set in handleMessage. The user is looked
    			// up in the current page, and nothing opens without a match.
    			for(int i=0;i<myRtUserList.size();i++){
    				RtUserInfo user=myRtUserList.get(i);
    				if (user.getUserCd().equals(userCd)) {
		    			Intent intent = new Intent();
		    			intent.putExtra("userCd", userCd);
		    			intent.putExtra("userId", user.getUserId());
		    			intent.putExtra("userName", user.getUserName());
		    	    	intent.setClass(ClassUser.this, ClassUserRt.class);  
		    	    	startActivityForResult(intent, 1); 		    			
						break;
    				}
    			}     			
    		}
    	}
	}
	
	//显示页数列表
    private void ShowPageList(View parent) {
     	// A new popup is built on each call so it lists the current totalPages.
     	if (popupPageList!=null){
     		popupPageList=null;
     	}
     	ViewPageList viewPageLst = new ViewPageList(this,totalPages, screenWidth,screenHeight); 
    	// MATCH_PARENT both ways, so the popup covers the whole screen.
    	popupPageList=new PopupWindow(viewPageLst, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    	popupPageList.setFocusable(true);
        popupPageList.setOutsideTouchable(true);
        // A background drawable is set so that, together with outside-touchable, a tap outside
        // closes the popup.
        popupPageList.setBackgroundDrawable(new BitmapDrawable());
        popupPageList.showAtLocation(parent, Gravity.CENTER, 0, 0);
        viewPageLst.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {   				
     			if (popupPageList!=null){
     				popupPageList.dismiss();		
     			}
			}	
        });	        
        viewPageLst.getLstPage().setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,  long id) {	
				// List positions start at 0, so the third row (position 2) selects page 3.
				myPageNumber=position+1;
				viewPageBar.SetButtonsEnable(false);
		    	GetRtUser();
     			if (popupPageList!=null){
     				popupPageList.dismiss();		
     			}
			}
    	});	        		
	}	
	
    public boolean handleMessage(Message message) {
    	// The progress bar is hidden for both outcomes.
    	pbRefresh.setVisibility(View.GONE);
    	if (message.what==0) { //Web服务刷新成功
    		// Rows are rebuilt from the fetched page; each row carries a "ud" tag for onClick.
    		llList.removeAllViews();
    		for(int i=0;i<myRtUserList.size();i++) {
    			RtUserInfo user=myRtUserList.get(i);
    			CellRtUser rtUser = new CellRtUser(this,user,screenWidth);
    			rtUser.setTag("ud"+user.getUserCd());
    			rtUser.setOnClickListener(this);
    			llList.addView(rtUser);    			
    		}	
    		myScrollView.scrollTo(0, 0);
    	} else {
    		Toast.makeText(getApplicationContext(),R.string.allrt_msg1,Toast.LENGTH_SHORT).show();
    		// On failure, myPageNumber is restored to the page last set on the bar by SetPages.
    		myPageNumber=viewPageBar.getPageNumber();
    	}
    	// The bar is updated and unlocked for both success and failure.
    	viewPageBar.SetPages(myPageNumber, totalPages);
		viewPageBar.SetButtonsEnable(true);
		return false;
	}  
    
    /**
     * 按类型分页获取用户列表
     */
    private void GetRtUser(){
    	pbRefresh.setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				Message msg=new Message();
				CSGetUserLstByLovelomType cs = new CSGetUserLstByLovelomType();
    			// The page number is sent as a string, with a page size of VIEW_CLASSUSER_SIZE.
    			if (cs.GetUserLstByLovelomType(lovelomType,0,String.valueOf(myPageNumber),ConstantUtil.VIEW_CLASSUSER_SIZE)==0) {
    				// Ceiling division of the user count: with a page size of 20, 45 users gives
    				// 2+1 = 3 pages, 40 users gives 2, and 0 users gives 0.
    				if (cs.getUserQty()%ConstantUtil.VIEW_CLASSUSER_SIZE>0) {
    					totalPages=cs.getUserQty()/ConstantUtil.VIEW_CLASSUSER_SIZE+1;
    				} else {
    					totalPages=cs.getUserQty()/ConstantUtil.VIEW_CLASSUSER_SIZE;
    				}
    				myRtUserList=cs.getRtUserList(); 
    				msg.what=0;                	
    			} else {
        			msg.what=1;     			
    			}
    			// Exactly one message per fetch: 0 for success, 1 for failure.
    			mHandler.sendMessage(msg);	
			}
		}.start();		
	}
}
