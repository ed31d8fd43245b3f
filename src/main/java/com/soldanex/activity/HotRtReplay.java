/*
 * Shows a paged list of replies to one post, whose id arrives in the launching intent, with
 * pull-to-refresh at the top and loading of older pages at the bottom. onRefresh and onMore run
 * the network work on background threads and post a Message to mHandler. handleMessage then runs
 * on the main thread, merges the page into myRtList and pushes the list to the adapter. Replies
 * written in NewRt come back through onActivityResult, which can start a new refresh. myRtList is
 * shared: worker threads read its first and last ids, and handleMessage changes it.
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
import com.soldanex.model.RtHotReplayInfo;
import com.soldanex.view.AdapterPullRefreshListView;
import com.soldanex.view.ListViewPullRefresh;
import com.soldanex.view.TitleBar;
import com.soldanex.webcs.CSGetRtHotReplay;

import java.util.ArrayList;
import java.util.List;

public class HotRtReplay extends myActivity implements View.OnClickListener,
Handler.Callback, ListViewPullRefresh.OnPullRefreshListener{
	/**
	 * These codes are only compared against Message.what in handleMessage, so their values just
	 * need to differ from each other.
	 */
	int MESSAGE_WEBCS_REFRESH_SUCCESS = 0;// webcs刷新信息更新成功
	int MESSAGE_WEBCS_REFRESH_FAIL = 1;// webcs刷新信息更新失败
	int MESSAGE_WEBCS_MORE_SUCCESS = 3;
	int MESSAGE_WEBCS_MORE_FAIL = 4;
	int MESSAGE_SENDRT_FAIL = 11;
	int MESSAGE_SENDRT_FORBID = 12;
	
	/**
	 * mRtId is sent with every fetch, and it becomes parentId when a reply is started from the
	 * title bar.
	 */
	int mRtId;//社区广场上一页传下来的发布ID
	int mUserId;//当前RT发布用户的Id
	String mUserCd;
	String mUserName;
	String mRtContent;
	
	/**
	 * myRtList holds the rows shown by the adapter, with refresh pages added at the front and
	 * more-load pages at the back. handleMessage may swap it for a new list, so it is handed to
	 * the adapter again after each change.
	 */
	List<RtHotReplayInfo> myRtList;
	List<RtHotReplayInfo> myGetMoreRtList;
	/**
	 * hasNewRt is set on the main thread after a title-bar reply is saved, and read and cleared on
	 * the refresh thread. Only that next refresh turns send results 1 and 4 into error messages.
	 */
	boolean hasNewRt;

	
	Handler mHandler;
	TitleBar titleBar;
	ListViewPullRefresh pdListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.hotrtreplay);
		
		//接收上个页面传递过来的参数：RtId
		mRtId = getIntent().getIntExtra("rtId", 0);
		mUserId = getIntent().getIntExtra("userId", 0);
		mUserCd = getIntent().getStringExtra("userCd");
		mUserName = getIntent().getStringExtra("userName");
		mRtContent = getIntent().getStringExtra("rtContent");


		// Created before InitForm because the adapter is constructed with this list.
		myRtList = new ArrayList<RtHotReplayInfo>();
		
		
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		pdListView = (ListViewPullRefresh) findViewById(R.id.pdListView);
		pdListView.setOnPullRefreshListener(this);

		pdListView.setAutoMoreLoad(true);
		pdListView.setFastScrollEnabled(true);

		// Handler(Callback) binds to the looper of the thread running onCreate, so messages from
		// the worker threads are handled by handleMessage on the main thread.
		mHandler = new Handler(this);
		InitForm();
	}
	
	private void InitForm() {
		titleBar.getBtnReturn().setVisibility(View.VISIBLE);
		titleBar.getBtnNewWrite().setVisibility(View.VISIBLE);
		
		titleBar.SetTitle(getResources().getString(R.string.hotrtreplay_title),
				screenWidth);
		titleBar.setOnClickListener(this);
		
		// Clicks forwarded by the adapter reach onClick, which tells them apart by the view's tag.
		AdapterPullRefreshListView adapter = new AdapterPullRefreshListView(
				HotRtReplay.this, 2, myRtList, screenWidth,
				myDeclare.getCurrentUser().getUserCd());
		adapter.setOnClickListener(this);
		pdListView.setAdapter(adapter);
		
		// Starts the initial load in the refreshing state; handleMessage ends that state with
		// notifyRefreshComplete or on failure.
		pdListView.notifyRefreshStart();// 刷新数据
	}


	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RETURN_SAVE_RT_OK counts, so a cancelled or unsaved NewRt changes nothing.
		if (resultCode != ConstantUtil.RETURN_SAVE_RT_OK) {
			// 没有操作或者没有发布
		} else {
			// Request code 0 comes from the title-bar reply button, and its refresh both reports
			// the send result and shows the new reply. Code 1 is used for a row reply and for
			// ClassUserRt; it only sends pending posts on a separate thread, ignores the result
			// and leaves the list unchanged.
			if (requestCode == 0) {// 如果是点击回复
				hasNewRt = true;
				pdListView.notifyRefreshStart();// 刷新数据
			} else {
				// 如果是点击事务,直接发送待发布事务信息
				new Thread() {
					public void run() {
						Common.SendNewRt(myDeclare.getApplicationContext(),
								myDeclare.getCurrentUser().getUserCd());
					};
				}.start();
			}
		}
	};
	
	
	public void onClick(View v) {
		if (v == titleBar.getBtnReturn()) {//点击关闭键
			finish();
		}else if (v == titleBar.getBtnNewWrite()) {
			//新增评论
			Intent intent = new Intent();
			intent.putExtra("topicId", 0);
			intent.putExtra("parentId", mRtId);
			intent.putExtra("parentUserId", mUserId);
			intent.putExtra("parentUserCd", mUserCd);
			intent.putExtra("parentUserName", mUserName);
			intent.putExtra("parentContent", mRtContent);
			
			intent.setClass(HotRtReplay.this, NewRt.class);
			startActivityForResult(intent, 0);
		}else {
			if (v.getTag() == null)
				return;
			String tag = v.getTag().toString();
			// A tag of the form "cr<id>" asks for a reply to that row, so "cr42" gives clickRtId
			// 42. Requiring more than two characters rejects a bare "cr", and a non-numeric suffix
			// makes parseInt throw NumberFormatException.
			if (tag.length() > 2 && tag.substring(0, 2).equals("cr")) { // 点击回复评论
				int clickRtId = Integer.parseInt(tag.substring(2));

				int i;
				int topicId = 0;
				int parentUserId = 0;
				String parentUserCd = "";
				String parentUserName = "";
				String parentContent = "";
				// A linear search fills the parent fields from the matching row. If no row
				// matches, the intent still goes out with clickRtId and zero or empty parent data.
				// A row whose rtFlg is not 0 sends the hidden-text placeholder instead of its
				// content.
				for (i = 0; i < myRtList.size(); i++) {
					RtHotReplayInfo itemData = myRtList.get(i);
					if (itemData.getRtId() == clickRtId) {// 被回复的Rt
						topicId = 0;
						parentUserId = itemData.getUserId();
						parentUserCd = itemData.getUserCd();
						parentUserName = itemData.getUserName();
						if (itemData.getRtFlg() == 0) { // 正常发布的Rt
							parentContent = itemData.getRtContent();
						} else { // 被屏蔽的Rt
							parentContent = getString(R.string.rt_hide);
						}
						break;
					}
				}
				
				Intent intent = new Intent();
				intent.putExtra("topicId", topicId);
				intent.putExtra("parentId", clickRtId);
				intent.putExtra("parentUserId", parentUserId);
				intent.putExtra("parentUserCd", parentUserCd);
				intent.putExtra("parentUserName", parentUserName);
				intent.putExtra("parentContent", parentContent);
				
				intent.setClass(HotRtReplay.this, NewRt.class);
				startActivityForResult(intent, 1);
			}
			
			// A tag of the form "ud<userCd>" opens that user's posts, taking userId and userName
			// from the first row by that user. Both are left out when no row matches. The "cr" and
			// "ud" prefixes differ, so at most one of the two branches runs.
			if (tag.length() > 2 && tag.substring(0, 2).equals("ud")) {// 查看指定用户发的Rt
				String userCd = tag.substring(2);

				Intent intent = new Intent();
				intent.putExtra("userCd", userCd);
				for (int i = 0; i < myRtList.size(); i++) {
					RtHotReplayInfo itemData = myRtList.get(i);
					if (itemData.getUserCd().equals(userCd)) {
						intent.putExtra("userId", itemData.getUserId());
						intent.putExtra("userName", itemData.getUserName());
						break;
					}
				}

				intent.setClass(HotRtReplay.this, ClassUserRt.class);
				startActivityForResult(intent, 1);
				return;
			}
		}
	}
	
	
	@Override
	public boolean handleMessage(Message message) {
		// Every message hides the progress bar that onRefresh and onMore made visible.
		titleBar.getProgressBar().setVisibility(View.GONE);
		if (message.what == MESSAGE_WEBCS_REFRESH_SUCCESS) {
			myGetMoreRtList = (List<RtHotReplayInfo>) message.obj;
			// A full page means there may be a gap between the newest rows and the old list, so
			// the old rows are dropped and the more-view is turned back on. For example, with a
			// page size of 25, 25 new rows replace the list, while 3 new rows are put in front of
			// the old ones.
			if (myGetMoreRtList.size() == ConstantUtil.VIEW_RT_SIZE) { // 如果新发布满25条,清空已有列表
				myRtList = new ArrayList<RtHotReplayInfo>();
				pdListView.scrollTo(0, 0); // 滚到最开头
				pdListView.setHaveMoreView(true);
			}
			// Walking backwards and inserting at index 0 keeps the page's order: page [a,b,c] is
			// inserted c, then b, then a, giving a,b,c ahead of the old rows.
			for (int i = myGetMoreRtList.size(); i > 0; i--) { // 将新发布加在已有列表前
				RtHotReplayInfo itemData = myGetMoreRtList.get(i - 1);
				myRtList.add(0, itemData);
			}

			pdListView.notifyRefreshComplete(); // 关闭刷新
			if (myGetMoreRtList.size() > 0) { // 刷新Ui
				// The list reports a HeaderViewListAdapter wrapping the adapter set in InitForm,
				// so it is unwrapped before RefreshListView.
				HeaderViewListAdapter ha = (HeaderViewListAdapter) pdListView
						.getAdapter();
				AdapterPullRefreshListView adapter = (AdapterPullRefreshListView) ha
						.getWrappedAdapter();
				adapter.RefreshListView(myRtList);
			}
			// Dropped after use; each successful fetch hands its own page with its message.
			myGetMoreRtList = null;
			return false;
		} else if (message.what == MESSAGE_WEBCS_MORE_SUCCESS) {
			myGetMoreRtList = (List<RtHotReplayInfo>) message.obj;
			for (int i = 0; i < myGetMoreRtList.size(); i++) { // 将新发布加在已有列表后
				RtHotReplayInfo itemData = myGetMoreRtList.get(i);
				myRtList.add(itemData);
			}

			pdListView.notifyMoreLoadComplete(); // 关闭刷新
			if (myGetMoreRtList.size() > 0) { // 刷新Ui
				HeaderViewListAdapter ha = (HeaderViewListAdapter) pdListView
						.getAdapter();
				AdapterPullRefreshListView adapter = (AdapterPullRefreshListView) ha
						.getWrappedAdapter();
				adapter.RefreshListView(myRtList);
			}
			// A short page means no older replies remain, so the more-view is turned off; only a
			// full refresh page turns it on again.
			if (myGetMoreRtList.size() < ConstantUtil.VIEW_RT_SIZE) {// 如果往后更多信息不足25条,则不需要再后加载MoreView
				pdListView.setHaveMoreView(false);
			}
			myGetMoreRtList = null;
			return false;
		} else if (message.what == MESSAGE_WEBCS_REFRESH_FAIL
				|| message.what == MESSAGE_WEBCS_MORE_FAIL) {
			// The toast appears only if a load was actually running and the activity is not
			// paused.
			if ((pdListView.getRefreshState() == ListViewPullRefresh.REFRESHING || pdListView
					.getMoreState() == ListViewPullRefresh.MORE_LOADING)
					&& !isPause) {
				Toast.makeText(getApplicationContext(), R.string.allrt_msg1,
						Toast.LENGTH_SHORT).show();
			}
			if (pdListView.getRefreshState() == ListViewPullRefresh.REFRESHING) { // 刷新控件处于刷新状态,关闭
				pdListView.notifyRefreshComplete();
			}
			if (pdListView.getMoreState() == ListViewPullRefresh.MORE_LOADING) { // 往后加载控件处于正在加载,关闭
				pdListView.notifyMoreLoadComplete();
			}
		} else if (message.what == MESSAGE_SENDRT_FORBID) {
			// Send-forbidden and send-fail messages come only from onRefresh while hasNewRt was
			// set. In that case no fetch ran, so the refresh is closed here without touching the
			// list.
			if (pdListView.getRefreshState() == ListViewPullRefresh.REFRESHING) { // 刷新控件处于刷新状态,关闭
				pdListView.notifyRefreshComplete();
			}
			if (!isPause) {
				Toast.makeText(getApplicationContext(), R.string.newrt_msg3,
						Toast.LENGTH_SHORT).show();
			}
		} else if (message.what == MESSAGE_SENDRT_FAIL) {
			if (pdListView.getRefreshState() == ListViewPullRefresh.REFRESHING) { // 刷新控件处于刷新状态,关闭
				pdListView.notifyRefreshComplete();
			}
			if (!isPause) {
				Toast.makeText(getApplicationContext(), R.string.newrt_msg2,
						Toast.LENGTH_SHORT).show();
			}
			if (pdListView.getRefreshState() == ListViewPullRefresh.REFRESHING) { // 刷新控件处于刷新状态,关闭
				pdListView.notifyRefreshComplete();
			}
			if (pdListView.getMoreState() == ListViewPullRefresh.MORE_LOADING) {
				pdListView.notifyMoreLoadComplete();
			}
		} else if (message.what == MESSAGE_SENDRT_FORBID) {
			if (!isPause) {
				Toast.makeText(getApplicationContext(), R.string.newrt_msg3,
						Toast.LENGTH_SHORT).show();
			}
		} else if (message.what == MESSAGE_SENDRT_FAIL) {
			if (!isPause) {
				Toast.makeText(getApplicationContext(), R.string.newrt_msg2,
						Toast.LENGTH_SHORT).show();
			}
		}
		return false;
	}
	
	
	/**
	 * 下拉刷新动作
	 */
	public void onRefresh() {
		// Pending posts are sent first so a reply just saved can come back in the fetch. The fetch
		// uses mode 0 and the id of the front row, or 0 when the list is empty. When hasNewRt is
		// set, send result 1 or 4 ends the thread with an error message instead of fetching.
		titleBar.getProgressBar().setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				Message msg = new Message();
				String userCd = myDeclare.getCurrentUser().getUserCd();
				int result = Common.SendNewRt(myDeclare.getApplicationContext(),
						userCd);

				if (hasNewRt) {
					hasNewRt = false;
					if (result == 1) {
						msg.what = MESSAGE_SENDRT_FAIL;
						mHandler.sendMessage(msg);
						return;
					} else if (result == 4) {
						msg.what = MESSAGE_SENDRT_FORBID;
						mHandler.sendMessage(msg);
						return;
					}
				}

				int lastId = 0; // 当前最前一条Rt的Id
				if (myRtList.size() > 0)
					lastId = myRtList.get(0).getRtId();
				CSGetRtHotReplay csRt = new CSGetRtHotReplay();
				if (csRt.GetRtHotReplayList(mRtId, 0,lastId, ConstantUtil.VIEW_RT_SIZE) == 0) {
					msg.obj = csRt.getRtList();
					msg.what = MESSAGE_WEBCS_REFRESH_SUCCESS;
				} else {
					msg.what = MESSAGE_WEBCS_REFRESH_FAIL;
				}
				mHandler.sendMessage(msg);
			}
		}.start();
	}



	/**
	 * 下拉最底部时加载后一页数据
	 */
	public void onMore() {
		// Pending posts are sent and their result is ignored; the fetch then uses mode 1 and the
		// id of the last row, or 0 when empty. Exactly one message is posted on either outcome.
		titleBar.getProgressBar().setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				Message msg = new Message();
				// 先发布待发布的Rt
				String userCd = myDeclare.getCurrentUser().getUserCd();
				Common.SendNewRt(myDeclare.getApplicationContext(), userCd);
				int lastId = 0; // 当前最后一条Rt的Id
				if (myRtList.size() > 0)
					lastId = myRtList.get(myRtList.size() - 1).getRtId();
				CSGetRtHotReplay csRt = new CSGetRtHotReplay();
				if (csRt.GetRtHotReplayList(mRtId, 1,lastId, ConstantUtil.VIEW_RT_SIZE) == 0) {
					msg.obj = csRt.getRtList();
					msg.what = MESSAGE_WEBCS_MORE_SUCCESS;
				} else {
					msg.what = MESSAGE_WEBCS_MORE_FAIL;
					mHandler.sendMessage(msg);
					return;
				}
				mHandler.sendMessage(msg);
			}
		}.start();
	}

}
