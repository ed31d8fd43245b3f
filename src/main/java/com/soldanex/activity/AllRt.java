/*
 * Shows a pull-to-refresh list of posts kept in the shared myDeclare list, and lets the user write
 * a new post, reply to one, or open a user's post list. onRefresh and onMore each start a worker
 * thread. The thread first sends pending posts through Common.SendNewRt, then asks CSGetRt for a
 * page relative to the first or the last listed post, stores the page locally with ComRtDao, and
 * posts a Message carrying the page to mHandler. handleMessage runs on the main thread: it merges
 * the page into the shared list, ends the list view's loading state, re-feeds the wrapped adapter
 * and brings back the refresh button once no load is running. hasNewRt and popupMsgFlg are set
 * when a written post comes back, and they change how the next refresh reports its outcome.
 */
package com.soldanex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.HeaderViewListAdapter;
import android.widget.Toast;

import com.soldanex.R;
import com.soldanex.activity.base.myActivity;
import com.soldanex.common.Common;
import com.soldanex.common.ConstantUtil;
import com.soldanex.db.ComRtDao;
import com.soldanex.model.RtInfo;
import com.soldanex.model.UserInfo;
import com.soldanex.view.AdapterPullRefreshListView;
import com.soldanex.view.ListViewPullRefresh;
import com.soldanex.view.TitleBar;
import com.soldanex.webcs.CSGetRt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AllRt extends myActivity implements View.OnClickListener, Handler.Callback,
		ListViewPullRefresh.OnPullRefreshListener {
	// ******************定义标准控件变量*******************
	TitleBar titleBar;
	/**
	 * Pull-to-refresh list that reports pulls and end-of-list loads to this activity through
	 * onRefresh and onMore.
	 */
	ListViewPullRefresh pdListView;
	/**
	 * Created in onCreate on the main thread, so messages from worker threads are handled there
	 * and may touch views.
	 */
	Handler mHandler;
	// ******************定义逻辑变量*********************
	int initAddListSize=5;
	/**
	 * Set when NewRt returns RETURN_SAVE_RT_OK; the next onRefresh thread clears it, and only then
	 * treats SendNewRt results 1 and 4 as errors.
	 */
	boolean hasNewRt;            //是否有发布新动态
	/**
	 * 1 shows the new-post count toast after a refresh; 0 suppresses it for one refresh, after
	 * which handleMessage sets it back to 1.
	 */
	int popupMsgFlg=1;             //提示信息标志
	/**
	 * Message.what codes that worker threads set and handleMessage compares against.
	 */
	int MESSAGE_WEBCS_REFRESH_SUCCESS=0;//Web服务刷新成功
	int MESSAGE_WEBCS_REFRESH_FAIL=1;   //Web服务刷新失败
	int MESSAGE_WEBCS_MORE_SUCCESS=3;   //Web服务获取更多成功
	int MESSAGE_WEBCS_MORE_FAIL=4;	    //Web服务获取更多失败
	int MESSAGE_SENDRT_FAIL=11;	    //发布动态失败
	int MESSAGE_SENDRT_FORBID=12;	    //发布动态权限受限
	/**
	 * Request codes for startActivityForResult; only a CHILD_VIEW_NEWRT result is acted on beyond
	 * the close codes.
	 */
	int CHILD_VIEW_NEWRT=0;       //写动态
	int CHILD_VIEW_OTHER=9;       //其它界面
	/**
	 * Holds the page from message.obj only while handleMessage processes it.
	 */
	List<RtInfo> myGetMoreRtList;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置无标题条
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 为当前Activity设置显示内容视图
        setContentView(R.layout.allrt);
        // *****************初始化标准控件**********************
        titleBar = (TitleBar)findViewById(R.id.titleBar);
        pdListView = (ListViewPullRefresh) findViewById(R.id.pdListView); 
        pdListView.setOnPullRefreshListener(this);   
    	pdListView.setRefeshAble(true);
    	pdListView.setAutoMoreLoad(true);
    	pdListView.setFastScrollEnabled(true);	
    	mHandler =new Handler(this);
        //初始化界面
       	InitForm();
    }
	
    /**
     * 初始化界面
     */
    private void InitForm() {
    	// With no signed-in user the screen closes at once, returning RETURN_CLOSE_PARENT, the
    	// same code this class passes up from its own children.
    	if (myDeclare.getCurrentUser()==null){
    		setResult(ConstantUtil.RETURN_CLOSE_PARENT);
    		finish();
    	} else {   
    		titleBar.getBtnReturn().setVisibility(View.VISIBLE);
    		titleBar.getBtnNewWrite().setVisibility(View.VISIBLE);
    		titleBar.getBtnRefresh().setVisibility(View.VISIBLE);
    		titleBar.SetTitle(getString(R.string.allrt_title), screenWidth);
    		titleBar.getTvTitle().setTextSize(20);
    		titleBar.setOnClickListener(this); 
    		
    		AdapterPullRefreshListView adapter;
    		// The adapter is given the shared list itself; handleMessage changes or replaces that
    		// list and then calls RefreshListView.
    		adapter = new AdapterPullRefreshListView(this,0, myDeclare.getRtList(),
    				screenWidth, myDeclare.getCurrentUser().getUserCd() );
    		adapter.setOnClickListener(this);
    		pdListView.setAdapter(adapter); 
    		// Shows the time of the last successful refresh, which the onRefresh thread writes
    		// into the user object.
    		pdListView.setUpdateAtDate(myDeclare.getCurrentUser().getLastGetAllRtTime());
    		//列表为空时开始刷新，列表已满一页时显示更多
    		if (myDeclare.getRtList().size()==0) {
    			// An empty list starts a refresh. A list holding at least VIEW_RT_SIZE posts shows
    			// the more row, because a full page means older posts may exist.
    			pdListView.notifyRefreshStart();
    		} else if (myDeclare.getRtList().size() >=ConstantUtil.VIEW_RT_SIZE) {
    			pdListView.setHaveMoreView(true);
    		}
    	}
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// RETURN_CLOSE_PARENT is passed up so the whole chain of screens closes;
		// RETURN_CLOSE_ONLY_PARENT closes this screen only.
		if (resultCode==ConstantUtil.RETURN_CLOSE_PARENT) {
			setResult(ConstantUtil.RETURN_CLOSE_PARENT);
			finish();
		}else if (resultCode==ConstantUtil.RETURN_CLOSE_ONLY_PARENT) {
			finish();
		}else if (requestCode==CHILD_VIEW_NEWRT && resultCode==ConstantUtil.RETURN_SAVE_RT_OK) {//写动态
			// After a post is saved, the next refresh skips its count toast and checks whether
			// sending the post failed.
			popupMsgFlg=0;
			hasNewRt=true;
			pdListView.notifyRefreshStart();
   		} 
	}  

	@Override
	public void onClick(View v) {
		if (v==titleBar.getBtnReturn()) {
			finish();
		} else if (v==titleBar.getBtnRefresh()) {
			pdListView.notifyRefreshStart();
    	} else if (v==titleBar.getBtnNewWrite()) {
			Intent intent = new Intent();
			// Zero and empty parent fields open NewRt for a top-level post rather than a reply.
			intent.putExtra("topicId", 0);   
			intent.putExtra("parentId", 0);  
			intent.putExtra("parentUserId", 0);    
			intent.putExtra("parentUserCd", "");   
			intent.putExtra("parentUserName", ""); 
			intent.putExtra("parentContent", ""); 
		    intent.setClass(AllRt.this, NewRt.class); 
		    startActivityForResult(intent,CHILD_VIEW_NEWRT);
    	} else if (v.getTag()!=null) {
    		String tmptag= v.getTag().toString();
    		if (tmptag.length()>2 && tmptag.substring(0,2).equals("cr")) {
    			// For example, "cr42" gives parentId 42; the suffix must be digits, or parseInt
    			// throws NumberFormatException.
    			int parentId=Integer.parseInt(tmptag.substring(2));
    			int topicId=0;
    			int parentUserId=0;  
    			String parentUserCd="";   
    			String parentUserName="";
    			String parentContent="";
    			// The first post that matches wins. A post whose own id matches supplies its
    			// author and content; a post whose parent id matches supplies the parent fields it
    			// carries. If nothing matches, only parentId is filled. Content with a nonzero
    			// flag is replaced by the rt_hide text.
    			for(int i=0;i<myDeclare.getRtList().size();i++){
    				RtInfo rt=myDeclare.getRtList().get(i);
    				if (rt.getRtId()==parentId) {
    					topicId=rt.getTopicId();
    					parentUserId=rt.getUserId();
    		    		parentUserCd=rt.getUserCd();
    		    		parentUserName=rt.getUserName();
    		    		if (rt.getRtFlg()==0) {
    		    			parentContent=rt.getRtContent();
    		    		} else {
    		    			parentContent=getString(R.string.rt_hide);
    		    		}
    					break;
    				}else if (rt.getParentId()==parentId) {
    					topicId=rt.getTopicId();
    					parentUserId=rt.getParentUserId();
    		    		parentUserCd=rt.getParentUserCd();
    		    		parentUserName=rt.getParentUserName();
    		    		if (rt.getParentRtFlg()==0) {
    		    			parentContent=rt.getParentRtContent();
    		    		} else {
    		    			parentContent=getString(R.string.rt_hide);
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
			    intent.setClass(AllRt.this, NewRt.class); 
			    startActivityForResult(intent,CHILD_VIEW_NEWRT);
    		} else if (tmptag.length()>2 && tmptag.substring(0,2).equals("ud")) {
    			String userCd=tmptag.substring(2);
    			Intent intent = new Intent();
    			intent.putExtra("userCd", userCd);
    			// Same lookup for a user code, matched as author or as parent author; without a
    			// match only userCd is sent.
    			for(int i=0;i<myDeclare.getRtList().size();i++){
    				RtInfo rt=myDeclare.getRtList().get(i);
    				if (rt.getUserCd().equals(userCd)) {
    					intent.putExtra("userId", rt.getUserId());
    					intent.putExtra("userName", rt.getUserName());
    					break;
    				}else if (rt.getParentUserCd().equals(userCd)) {
    					intent.putExtra("userId", rt.getParentUserId());
    					intent.putExtra("userName", rt.getParentUserName());
    					break;
    				}
    			}     			
    	    	intent.setClass(AllRt.this, ClassUserRt.class);  
    	    	// The ClassUserRt result comes back to onActivityResult, where only the close
    	    	// codes have an effect.
    	    	startActivityForResult(intent, CHILD_VIEW_OTHER); 
    		}
    	}
	}  

	@Override
	public boolean handleMessage(Message message) {
		if (message.what==MESSAGE_WEBCS_REFRESH_SUCCESS) { //Web服务刷新成功
    		// Refresh success: the page holds newer posts. A full page (size VIEW_RT_SIZE)
    		// replaces the whole list, scrolls to the top and shows the more row; a shorter page
    		// is put in front of the existing posts.
    		myGetMoreRtList=(List<RtInfo>)message.obj;
    		if (myGetMoreRtList.size()==ConstantUtil.VIEW_RT_SIZE) {
    			myDeclare.setRtList(new ArrayList<RtInfo>());
    			pdListView.scrollTo(0, 0);
    			pdListView.setHaveMoreView(true);
    		}
    		// Walking the page backwards while inserting at index 0 keeps the server order: page
    		// [A,B,C] inserts C, then B, then A, giving A,B,C ahead of the old posts.
    		for(int i=myGetMoreRtList.size();i>0;i--) {
    			RtInfo rt=myGetMoreRtList.get(i-1);
    			myDeclare.getRtList().add(0, rt); 
    		}
    		pdListView.notifyRefreshComplete();
    		if (myGetMoreRtList.size()>0) {
    			// The list view wraps the adapter in a HeaderViewListAdapter, so it is unwrapped
    			// to hand over the current list, which may be a new object after setRtList.
    			HeaderViewListAdapter ha = (HeaderViewListAdapter)pdListView.getAdapter();
    			AdapterPullRefreshListView hv = (AdapterPullRefreshListView)ha.getWrappedAdapter();
    			hv.RefreshListView( myDeclare.getRtList());
    		}
    		pdListView.setUpdateAtDate(myDeclare.getCurrentUser().getLastGetAllRtTime());
    		// The toast shows allrt_msg2 followed by the page size, and only while the screen is
    		// not paused. When popupMsgFlg is 0, this branch just restores it to 1.
    		if (popupMsgFlg==1 && !isPause) {
    			String msg=getString(R.string.allrt_msg2)+myGetMoreRtList.size();
        		Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
    		} else {
    			popupMsgFlg=1;
    		}
    		// Each worker thread hands its own page with its message, and it is cleared once used.
    		myGetMoreRtList=null;
    	} else if (message.what==MESSAGE_WEBCS_MORE_SUCCESS) { //Web服务获取更多成功
    		// Load-more success: older posts are appended. A page shorter than VIEW_RT_SIZE ends
    		// paging; for example, 7 posts with a size of 20 hides the more row.
    		myGetMoreRtList=(List<RtInfo>)message.obj;
    		for(int i=0;i<myGetMoreRtList.size();i++) {
    			RtInfo rt=myGetMoreRtList.get(i);
    			myDeclare.getRtList().add(rt); 
    		}
    		pdListView.notifyMoreLoadComplete();
    		if (myGetMoreRtList.size()>0) {
    			HeaderViewListAdapter ha = (HeaderViewListAdapter)pdListView.getAdapter();
    			AdapterPullRefreshListView hv = (AdapterPullRefreshListView)ha.getWrappedAdapter();
    			hv.RefreshListView( myDeclare.getRtList());
    		}
    		if (myGetMoreRtList.size()<ConstantUtil.VIEW_RT_SIZE) {
    			pdListView.setHaveMoreView(false);
    		}
    		myGetMoreRtList=null;
		} else if (message.what==MESSAGE_WEBCS_REFRESH_FAIL || 
				message.what==MESSAGE_WEBCS_MORE_FAIL) {
			//Web服务刷新失败或Web服务获取更多失败（刷新状态2为刷新中，更多状态5为加载中）
			if ((pdListView.getRefreshState()==ListViewPullRefresh.REFRESHING || 
					pdListView.getMoreState()==ListViewPullRefresh.MORE_LOADING)&&!isPause) {
		   		// The error toast appears only if a refresh or load-more was actually in progress.
		   		Toast.makeText(getApplicationContext(),R.string.allrt_msg1,Toast.LENGTH_SHORT).show();
			}
			// Whichever load was running is ended so the list leaves its loading state.
			if (pdListView.getRefreshState()==ListViewPullRefresh.REFRESHING){
				pdListView.notifyRefreshComplete();
			}
			if (pdListView.getMoreState()==ListViewPullRefresh.MORE_LOADING){
				pdListView.notifyMoreLoadComplete();
			}
		} else if (message.what==MESSAGE_SENDRT_FORBID) {
			// A forbidden send returns from the thread before any fetch, so only the refresh state
			// has to be ended.
			if (pdListView.getRefreshState()==ListViewPullRefresh.REFRESHING){
				pdListView.notifyRefreshComplete();
			}
			if (!isPause) {
		   		Toast.makeText(getApplicationContext(),R.string.newrt_msg3,Toast.LENGTH_SHORT).show();
			}
		} else if (message.what==MESSAGE_SENDRT_FAIL) {     	
			if (pdListView.getRefreshState()==ListViewPullRefresh.REFRESHING){
				pdListView.notifyRefreshComplete();
			}
			if (!isPause) {
		   		Toast.makeText(getApplicationContext(),R.string.newrt_msg2,Toast.LENGTH_SHORT).show();
			}
			if (pdListView.getRefreshState()==ListViewPullRefresh.REFRESHING){
				pdListView.notifyRefreshComplete();
			}
			if (pdListView.getMoreState()==ListViewPullRefresh.MORE_LOADING) {
				pdListView.notifyMoreLoadComplete();
			}
		}
		//验证刷新控件是否隐藏
		if (pdListView.getMoreState()!=ListViewPullRefresh.MORE_LOADING && 
				pdListView.getRefreshState()!=ListViewPullRefresh.REFRESHING) {
			// onRefresh and onMore both hide the refresh button; it comes back only when neither
			// load is running.
			titleBar.getBtnRefresh().setVisibility(View.VISIBLE);
			titleBar.getProgressBar().setVisibility(View.GONE);
		}		
		// Returning false lets the Handler's own handleMessage run as well, which does nothing for
		// a plain Handler.
		return false;
	}  
	
	/**
	 * 刷新动态信息
	 */
	@Override
	public void onRefresh(){
    	// The progress bar replaces the refresh button until handleMessage restores it.
    	titleBar.getBtnRefresh().setVisibility(View.GONE);
    	titleBar.getProgressBar().setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				Message msg=new Message();
				UserInfo user = myDeclare.getCurrentUser();
				//发送新发布动态
    			int result = Common.SendNewRt(myDeclare.getApplicationContext(),
    					user.getUserCd());
    			if (hasNewRt){
    				hasNewRt =false;
        			if (result==1) {
            			msg.what=MESSAGE_SENDRT_FAIL;
                    	mHandler.sendMessage(msg);
                    	return;
        			} else if (result==4) {
            			msg.what=MESSAGE_SENDRT_FORBID;
                    	mHandler.sendMessage(msg);
                    	return;
        			}
    			}
    			//获取动态信息
				List<RtInfo> rtList = myDeclare.getRtList();
				// lastId is 0 for an empty list, otherwise the id of the first listed post; it is
				// passed with a first argument of 0 here and 1 in onMore.
				int lastId=0;
				if (rtList.size()>0) {
					lastId=rtList.get(0).getRtId();
				}	
    			CSGetRt csRt = new CSGetRt();
    			if (csRt.GetRt(0,lastId,ConstantUtil.VIEW_RT_SIZE)==0) {
    				SimpleDateFormat sDateFormat = new  SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
    				// The timestamp is written into the shared user object before the message is
    				// sent, so handleMessage can show it with setUpdateAtDate.
    				user.setLastGetAllRtTime(sDateFormat.format(new Date()));
    				// The page goes with the message, so a load-more running at the same time can't
    				// overwrite it before the handler reads it.
    				msg.obj=csRt.getRtList(); 
    				msg.what=MESSAGE_WEBCS_REFRESH_SUCCESS;
                	mHandler.sendMessage(msg);	
                	//更新本地数据库
                	ComRtDao dao = new ComRtDao(myContext);
                	// A full page clears the local store with delete(0) before inserting, matching
                	// the list replacement in handleMessage.
                	if (csRt.getRtList().size()==ConstantUtil.VIEW_RT_SIZE) {
                		dao.delete(0);
                	}
                	for(int i=0;i<csRt.getRtList().size();i++) {
            			RtInfo rt=csRt.getRtList().get(i);
                		dao.insert(0, rt);
                	} 
                	dao.Close();                
    			} else {
        			msg.what=MESSAGE_WEBCS_REFRESH_FAIL;
                	mHandler.sendMessage(msg);	
    			}
			}
		}.start();
	}
	
	/**
	 * 获取更多动态信息
	 */
	@Override
	public void onMore(){
    	titleBar.getBtnRefresh().setVisibility(View.GONE);
    	titleBar.getProgressBar().setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				Message msg=new Message();
				UserInfo user = myDeclare.getCurrentUser();
				//发送新发布动态
    			Common.SendNewRt(myDeclare.getApplicationContext(),user.getUserCd());
    			//获取动态信息
				List<RtInfo> rtList = myDeclare.getRtList();
				int lastId=0;
				if (rtList.size()>0) {
					// Load-more asks relative to the last listed post, the oldest one shown.
					lastId=rtList.get(rtList.size()-1).getRtId();
				}	
    			CSGetRt csRt = new CSGetRt();
    			if (csRt.GetRt(1,lastId,ConstantUtil.VIEW_RT_SIZE)==0) {
    				msg.obj=csRt.getRtList(); 
    				msg.what=MESSAGE_WEBCS_MORE_SUCCESS;
                	mHandler.sendMessage(msg);	
                	//更新本地数据库
                	ComRtDao dao = new ComRtDao(myContext);
                	for(int i=0;i<csRt.getRtList().size();i++) {
            			RtInfo rt=csRt.getRtList().get(i);
                		// Older posts are added to the local store without clearing it.
                		dao.insert(0, rt);
                	} 
                	dao.Close();                
    			} else {
        			msg.what=MESSAGE_WEBCS_MORE_FAIL;
                	mHandler.sendMessage(msg);	
    			}
			}
		}.start();
	}
	
}
