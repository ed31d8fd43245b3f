/*
 * Shows the current user's own posts in a pull-to-refresh list that is filled from the local
 * database, and opens the compose screen or another user's posts when items are tapped. A refresh
 * calls Common.SendNewRt on a worker thread and sends one of three result codes to mHandler.
 * handleMessage then runs on the main thread: it reports a forbidden or failed send, puts any rows
 * newer than the first shown item at the front, and ends the refresh. Reaching the end of the list
 * calls onMore, which adds the next page of older rows at the back. rtList is the list handed to
 * the adapter, and both loads push it back through RefreshListView.
 */
package com.soldanex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.HeaderViewListAdapter;
import android.widget.Toast;

import com.soldanex.R;
import com.soldanex.activity.base.myActivity;
import com.soldanex.common.Common;
import com.soldanex.common.ConstantUtil;
import com.soldanex.db.MyRtDao;
import com.soldanex.model.MyRtInfo;
import com.soldanex.view.AdapterPullRefreshListView;
import com.soldanex.view.ListViewPullRefresh;
import com.soldanex.view.ListViewPullRefresh.OnPullRefreshListener;
import com.soldanex.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class MyRtOnlyme extends myActivity implements OnClickListener,Callback,OnPullRefreshListener{
	TitleBar titleBar;
	ListViewPullRefresh pdListView;
	List<MyRtInfo> rtList;
	Handler mHandler;
	/**
	 * Set when NewRt reports a saved post. The next refresh thread reads and clears it, so only
	 * that one refresh reports the real send result.
	 */
	boolean hasNewRt;

	/**
	 * onRefresh only ever sends one of these three values as Message.what.
	 */
	int MESSAGE_SENDRT_SUCCESS=10;
	int MESSAGE_SENDRT_FAIL=11;
	int MESSAGE_SENDRT_FORBID=12;
	
	int getMyRtSize;
	int getMyRtJumpSize;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.myrtonlyme);
		
		titleBar=(TitleBar)this.findViewById(R.id.titleBar);
		pdListView=(ListViewPullRefresh)this.findViewById(R.id.pdListView);
		rtList=new ArrayList<MyRtInfo>();                                                            
		pdListView.setOnPullRefreshListener(this);
		pdListView.setAutoMoreLoad(true);
		pdListView.setFastScrollEnabled(true);
		
		// Built on the main thread, so messages from the refresh worker are handled on the main
		// thread, where the views may be changed.
		mHandler= new Handler(this);
		this.InitForm();
	}
	private void InitForm()
	{
		titleBar.getBtnReturn().setVisibility(View.VISIBLE);
		titleBar.getBtnNewWrite().setVisibility(View.VISIBLE);
		titleBar.SetTitle(myDeclare.getCurrentUser().getUserName(),this.screenWidth);
		titleBar.getTvTitle().setTextSize(20);
		titleBar.setOnClickListener(this);
		
		AdapterPullRefreshListView adapter=new AdapterPullRefreshListView(this,1,rtList,this.screenWidth,myDeclare.getCurrentUser().getUserCd());
		adapter.setOnClickListener(this);
		pdListView.setAdapter(adapter);
		// rtList starts empty, and rows are only ever added by handleMessage and onMore.
		pdListView.notifyRefreshStart();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RETURN_SAVE_RT_OK from NewRt sets hasNewRt. Any other result, including a plain
		// back press, changes nothing.
		if(resultCode==ConstantUtil.RETURN_SAVE_RT_OK)
		{
			hasNewRt=true;
			pdListView.notifyRefreshStart();
		}
	}
	public void onClick(View v) {
		if(v==titleBar.getBtnReturn())
		{
			this.finish();
		}
		else if(v==titleBar.getBtnNewWrite())
		{
			Intent intent=new Intent();
			// Zero ids and empty strings mean a new top-level post. NewRt hides its reply panel
			// when parentId is 0.
			intent.putExtra("topicId", 0);
			intent.putExtra("parentId", 0);
			intent.putExtra("parentUserId", 0);
			intent.putExtra("parentUserCd", "");
			intent.putExtra("parentUserName", "");
			intent.putExtra("parentContent", "");
			intent.setClass(this, NewRt.class);
			this.startActivityForResult(intent, 0);
		}
		else if(v.getTag()!=null)
		{
			String tag=v.getTag().toString();
            //评论
			if(tag.length()>2 && tag.substring(0, 2).equals("cr"))
			{
				int parentId=Integer.parseInt(tag.substring(2));
				int topicId=0;
				int parentUserId=0;
				String parentUserCd="";
				String parentUserName="";
				String parentContent="";
				// If no loaded row matches, NewRt still opens with parentId set, but with zero and
				// empty author and content fields.
				for(int i=0;i<rtList.size();i++)
				{
					MyRtInfo rt=rtList.get(i);
					if(rt.getRtId()==parentId)
					{
						topicId=0;
						parentUserId=rt.getUserId();
						parentUserCd=rt.getUserCd();
						parentUserName=rt.getUserName();
						// A non-zero rtFlg hides the original text, so the reply quotes the
						// rt_hide string instead.
						if(rt.getRtFlg()==0)
							parentContent=rt.getRtContent();
						 else
							parentContent=this.getString(R.string.rt_hide);
						break;
					}
				}
				
				Intent intent=new Intent();
				intent.putExtra("topicId", topicId);
				intent.putExtra("parentId", parentId);
				intent.putExtra("parentUserId", parentUserId);
				intent.putExtra("parentUserCd", parentUserCd);
				intent.putExtra("parentUserName", parentUserName);
				intent.putExtra("parentContent", parentContent);
				intent.setClass(this, NewRt.class);
				this.startActivityForResult(intent, 0);
			}
			//点击用户
			if(tag.length()>2 && tag.substring(0, 2).equals("ud"))
			{
				Intent intent=new Intent();
				int userId=Integer.parseInt(tag.substring(2));
				// The code and name come from the first loaded row by that user. If no such row is
				// loaded, only userId is passed.
				for(int i=0;i<rtList.size();i++)
				{
					MyRtInfo rt=rtList.get(i);
					if(rt.getUserId()==userId)
					{
						intent.putExtra("userCd", rt.getUserCd());
						intent.putExtra("userName", rt.getUserName());
						break;
					}
				}
				intent.putExtra("userId", userId);
				intent.setClass(this,ClassUserRt.class);
				this.startActivityForResult(intent,1);
			}
		}
	}
	
	
	public boolean handleMessage(Message msg)
	{
		// Hidden for every message, because each refresh ends here.
		titleBar.getProgressBar().setVisibility(View.GONE);
		if(msg.what==MESSAGE_SENDRT_FORBID)
		{
			if(!isPause)
				Toast.makeText(getApplicationContext(), R.string.newrt_msg3, Toast.LENGTH_SHORT).show();
		}
		else if(msg.what==MESSAGE_SENDRT_FAIL)
		{
			if(!isPause)
				Toast.makeText(getApplicationContext(), R.string.newrt_msg2, Toast.LENGTH_SHORT).show();
		}
		// The rows come from the local database, so a post whose send failed is shown as well, and
		// every one of these messages ends the refresh.
		if(msg.what==MESSAGE_SENDRT_SUCCESS || msg.what==MESSAGE_SENDRT_FAIL
				|| msg.what==MESSAGE_SENDRT_FORBID)
		{
			// New rows go to the front and older pages to the back, so the first row has the
			// newest myId. lastId stays 0 when the list is empty.
			int lastId=0;
			if(rtList.size()>0)
				lastId=rtList.get(0).getMyId();
			 MyRtDao dao=new MyRtDao(this);
			 List<MyRtInfo> lst=dao.selectByLastId(0, lastId,ConstantUtil.VIEW_MYRT_SIZE);
			 dao.Close();
			 if(lst.size()>0)
			 {
				 // Walking lst backwards while inserting at index 0 keeps its order. For A,B,C, C
				 // goes in first, then B, then A, so A,B,C end up ahead of the old rows.
				 for(int i=lst.size()-1;i>=0;i--)
				 {
					 MyRtInfo rt=lst.get(i);
					 rtList.add(0,rt);
				 } 
				 // getAdapter returns the HeaderViewListAdapter that the list view wraps around
				 // its adapter, so the real adapter is unwrapped before the refresh.
				 HeaderViewListAdapter ha=(HeaderViewListAdapter)pdListView.getAdapter();
				 AdapterPullRefreshListView aprl=(AdapterPullRefreshListView)ha.getWrappedAdapter();
				 aprl.RefreshListView(rtList);
				 // A full page means more rows may exist, so the more-loader is shown. A shorter
				 // page leaves its state as it was.
				 if(lst.size()==ConstantUtil.VIEW_MYRT_SIZE)
				 {
					 pdListView.setHaveMoreView(true);
				 }
			 }
			 pdListView.notifyRefreshComplete();
		}
		return false;
	}
	public void onRefresh() {
		titleBar.getProgressBar().setVisibility(View.VISIBLE);		
		// SendNewRt runs on this worker. Views are only touched after mHandler carries the result
		// back to the main thread.
		Thread sendThread= new Thread(){
				public void run(){
					Message msg=new Message();
					int result=Common.SendNewRt(myDeclare.getApplicationContext(),myDeclare.getCurrentUser().getUserCd());
					// Without a freshly saved post, every result is reported as success, so a
					// plain pull never shows a send error.
					if(hasNewRt)
					{
						hasNewRt=false;
						switch(result)
						{
						// Result 0 maps to success, 4 to forbidden, and every other value to
						// failure.
						case 0:
							msg.what=MESSAGE_SENDRT_SUCCESS;
							break;
						case 4:
							msg.what=MESSAGE_SENDRT_FORBID;
							break;
						default:
							msg.what=MESSAGE_SENDRT_FAIL;
						}
					}
					else
						msg.what=MESSAGE_SENDRT_SUCCESS;
					mHandler.sendMessage(msg);
				}
		};
		sendThread.start();
	}
	public void onMore() {
		int lastId=0;
		// The last row has the oldest myId. The first argument to selectByLastId is 1 here and 0
		// in handleMessage, and apart from the id that is the only difference between the two
		// queries.
		if(rtList.size()>0)
			lastId=rtList.get(rtList.size()-1).getMyId();
		 MyRtDao dao=new MyRtDao(this);
		 List<MyRtInfo> lst=dao.selectByLastId(1,lastId,ConstantUtil.VIEW_MYRT_SIZE);
		 dao.Close();
		 if(lst.size()>0)
		 {
			 for(int i=0;i<lst.size();i++)
			 {
				 MyRtInfo rt=lst.get(i);
				 rtList.add(rt);
			 } 
			 HeaderViewListAdapter ha=(HeaderViewListAdapter)pdListView.getAdapter();
			 AdapterPullRefreshListView aprl=(AdapterPullRefreshListView)ha.getWrappedAdapter();
			 aprl.RefreshListView(rtList);
		 }
		 // A short or empty page means the end was reached, so the more-loader is switched off. A
		 // full page leaves it on.
		 if(lst.size()<ConstantUtil.VIEW_MYRT_SIZE)
		 {
			 pdListView.setHaveMoreView(false);
		 }
		 pdListView.notifyMoreLoadComplete();
	}
	
}
