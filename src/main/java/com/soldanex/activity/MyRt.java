/*
 * Shows the signed-in user's own items in a pull-to-refresh list and keeps that list, held in
 * myDeclare, in step with the server and the local ComRtDao cache. Refresh and load-more each run
 * on a worker thread. The thread first sends pending local items through Common.SendNewRt, then
 * calls CSGetMyRt, posts the result to mHandler and writes the cache. handleMessage, on the UI
 * thread, prepends or appends the items, refreshes the adapter and restores the title bar.
 * Title-bar buttons close the screen, start a refresh, open NewRt for a result, or fetch the
 * followed-users list into a popup where entries can be removed. A saved NewRt result sets
 * hasNewRt and popupMsgFlg, which the next refresh reads and resets.
 */
package com.soldanex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.soldanex.R;
import com.soldanex.activity.base.myActivity;
import com.soldanex.common.Common;
import com.soldanex.common.ConstantUtil;
import com.soldanex.db.AttentionDao;
import com.soldanex.db.ComRtDao;
import com.soldanex.model.RtInfo;
import com.soldanex.model.RtUserInfo;
import com.soldanex.view.AdapterPullRefreshListView;
import com.soldanex.view.ListViewPullRefresh;
import com.soldanex.view.TitleBar;
import com.soldanex.webcs.CSDeleteUserAttention;
import com.soldanex.webcs.CSGetMyRt;
import com.soldanex.webcs.CSGetUserAttentionList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click listener for the title bar and list rows, as the Handler callback for
 * worker-thread results, and as the pull-refresh listener whose onRefresh and onMore start the
 * background loads.
 */
public class MyRt extends myActivity implements View.OnClickListener,
Handler.Callback,ListViewPullRefresh.OnPullRefreshListener{
    TitleBar   titleBar;
    ListViewPullRefresh pdListView;
    
    //本次调用从服务端取到的信息列表
    List<RtInfo> myGetMoreRtList;

    /**
     * Created in onCreate on the UI thread, so messages posted from the worker threads are handled
     * by handleMessage on the UI thread.
     */
    Handler mHandler;
    
    //是否刚发表了新信息，刷新时需检查发送结果
    boolean hasNewRt;
    
    //查询my关注列表
    ViewAttentionList viewPageLst;
    PopupWindow popupPageList;
    List<RtUserInfo> myAttentionList;
    //待删除的好友
    int waitDeleteAttentionUserId;

    //刷新完成后是否弹出提示的标志
    int popupMsgFlg=1;

    /**
     * Message codes sent by the worker threads and matched in handleMessage; the values are
     * distinct, so exactly one branch runs per message.
     */
    int MESSAGE_WEBCS_REFRESH_SUCCESS = 0;
    int MESSAGE_WEBCS_REFRESH_FAIL = 1;

    int MESSAGE_WEBCS_MORE_SUCCESS = 3;
    int MESSAGE_WEBCS_MORE_FAIL = 4;

    int MESSAGE_SENDRT_FAIL = 11;
    int MESSAGE_SENDRT_FORBID = 12;
    
    int MESSAGE_GETATTENTION_OK = 20;
    int MESSAGE_GETATTENTION_FAIL = 21;

    /**
     * Request codes for startActivityForResult; only CHILD_VIEW_NEWRT results are acted on in
     * onActivityResult.
     */
    int CHILD_VIEW_NEWRT=0;
    int CHILD_VIEW_OTHER=9;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Must come before setContentView, as Android rejects window feature requests once content
      // is set.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.myrt);
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        pdListView = (ListViewPullRefresh)findViewById(R.id.pdListView);
        pdListView.setOnPullRefreshListener(this);        
        pdListView.setRefeshAble(true);
        pdListView.setAutoMoreLoad(true);
        pdListView.setFastScrollEnabled(true);
        
        mHandler = new Handler(this);
        // InitForm dereferences myDeclare's current user and reads its cached item list, so both
        // must already be loaded when this screen starts.
        InitForm();
  }
     
    private void InitForm()
    {
        titleBar.getBtnReturn().setVisibility(View.VISIBLE);
        titleBar.getBtnNewWrite().setVisibility(View.VISIBLE);
        titleBar.getBtnAttentionList().setVisibility(View.VISIBLE);
        titleBar.getBtnRefresh().setVisibility(View.VISIBLE);
        titleBar.SetTitle(myDeclare.getCurrentUser().getUserName(),screenWidth);
        
        // Title-bar button clicks reach onClick, which tells them apart by comparing the clicked
        // view with each button.
        titleBar.setOnClickListener(this);

        // The adapter is given the shared list from myDeclare; handleMessage later edits that list
        // and passes it back through RefreshListView.
        AdapterPullRefreshListView adapter = new AdapterPullRefreshListView(
                MyRt.this,0,myDeclare.getUserRtList(), screenWidth,myDeclare.getCurrentUser().getUserCd());
        adapter.setOnClickListener(this);
        pdListView.setAdapter(adapter);
        pdListView.setUpdateAtDate(myDeclare.getCurrentUser().getLastGetMyRtTime());
        // A cached list of at least a full page may have older items on the server, so the
        // load-more footer is shown; a shorter one is taken as complete.
        if(myDeclare.getUserRtList().size() >= ConstantUtil.VIEW_MYRT_SIZE)
            pdListView.setHaveMoreView(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from NewRt, started with CHILD_VIEW_NEWRT, are handled; the user page
        // opened with CHILD_VIEW_OTHER returns nothing used here.
        if(requestCode == CHILD_VIEW_NEWRT)
        {
            if(resultCode == ConstantUtil.RETURN_SAVE_RT_OK)
            {
                //发表新信息后返回的刷新，不提示。
                popupMsgFlg=0;
                //刷新时检查新信息的发送结果
                hasNewRt=true;
                // Asks the list view to start a refresh, so the saved item is sent and the list
                // fetched again without a manual pull.
                pdListView.notifyRefreshStart();
            }
        }
    }    
    
    public void onClick(View v) {
        // Title-bar buttons are matched by identity first; any other view with a tag is treated as
        // a click inside a list row.
        if(v == titleBar.getBtnReturn())
        {
            finish();
        }
        else if(v == titleBar.getBtnRefresh())
        {
            pdListView.notifyRefreshStart();
        }
        else if(v == titleBar.getBtnNewWrite())
        {
            Intent intent =new Intent();
            // A new top-level item opens with zero ids and empty parent fields, the same extras a
            // reply fills in below.
            intent.putExtra("topicId",0);
            intent.putExtra("parentId", 0);
            intent.putExtra("parentUserId", 0);
            intent.putExtra("parentUserCd", "");
            intent.putExtra("parentUserName", "");
            intent.putExtra("parentContent", "");
            intent.setClass(this, NewRt.class );
            startActivityForResult(intent, CHILD_VIEW_NEWRT);            
        }
        else if(v == titleBar.getBtnAttentionList())
        {
            GetAttentionListFromWebCs();            
        }
        //点击了回复，或点击的列表头像，弹出回复窗口
        else if(v.getTag() != null)
        {
            String tag=v.getTag().toString();
            
            //点击了列表里的某条信息，tag是cr+父id，回复当前记录
            if(tag.length()>2&&  tag.substring(0,2).equals("cr"))
            {
                // The text after the cr prefix must parse as an int; for tag cr57 the parent id is
                // 57.
                int parentId = Integer.parseInt(tag.substring(2));
                int topicId = 0;
                int parentUserId = 0;
                String parentUserCd="";
                String parentUserName="";
                String parentContent="";
                // The first matching row wins. A row whose own id is 57 supplies its own author
                // and content, while a row replying to 57 supplies its parent fields. With no
                // match, the reply still opens with topic 0 and empty parent details.
                for(int i=0;i<myDeclare.getUserRtList().size();i++)
                {
                    RtInfo rt = myDeclare.getUserRtList().get(i);
                    if(rt.getRtId() == parentId)
                    {
                        //点击的主项，当前记录id为父id
                        topicId=rt.getTopicId();
                        parentUserId = rt.getUserId();
                        parentUserCd = rt.getUserCd();
                        parentUserName = rt.getUserName();
                        // A non-zero flag marks the content as hidden, so the rt_hide text is
                        // passed instead of the real content.
                        if(rt.getRtFlg() == 0)
                            parentContent=rt.getRtContent();
                        else
                            parentContent=getString(R.string.rt_hide);
                        break; 
                    }
                    else if(rt.getParentId() == parentId)
                    {
                        topicId=rt.getTopicId();
                        parentUserId = rt.getParentUserId();
                        parentUserCd = rt.getParentUserCd();
                        parentUserName = rt.getParentUserName();
                        if(rt.getParentRtFlg() == 0)
                            parentContent=rt.getParentRtContent();
                        else
                            parentContent=getString(R.string.rt_hide);
                        break;                         
                    }
                }
                
                Intent intent =new Intent();
                intent.putExtra("topicId",topicId);
                intent.putExtra("parentId", parentId);                
                intent.putExtra("parentUserId", parentUserId);
                intent.putExtra("parentUserCd", parentUserCd);
                intent.putExtra("parentUserName", parentUserName);
                intent.putExtra("parentContent", parentContent);
                intent.setClass(this, NewRt.class );                
  
                // Uses CHILD_VIEW_NEWRT, so a saved reply triggers the same refresh as a new item.
                startActivityForResult(intent,CHILD_VIEW_NEWRT);
            }
            //点击了用户，查看用户其他tip
            else if(tag.length()>2&&  tag.substring(0,2).equals("ud"))
            {
                String userCd = tag.substring(2);
                Intent intent =new Intent();
                intent.putExtra("userCd", userCd);
                
                // The id and name come from the first row where the code matches either the author
                // or the parent author; if no row matches, only userCd is sent.
                for(int i=0;i<myDeclare.getUserRtList().size();i++)
                {
                    RtInfo rt = myDeclare.getUserRtList().get(i);
                    if(rt.getUserCd().equals(userCd))
                    {
                        intent.putExtra("userId", rt.getUserId());
                        intent.putExtra("userName", rt.getUserName());
                        break;
                    }
                    if(rt.getParentUserCd().equals(userCd))
                    {
                        intent.putExtra("userId", rt.getParentUserId());
                        intent.putExtra("userName", rt.getParentUserName());
                        break;
                    }
                }
                
                intent.setClass(this, ClassUserRt.class );                
  
                // CHILD_VIEW_OTHER has no branch in onActivityResult, so nothing happens when that
                // screen returns.
                startActivityForResult(intent,CHILD_VIEW_OTHER);
            }
        }
    }
    
  //显示关注列表的对话框
  private void ShowAttentionList(View parent)
  { 
      if(popupPageList != null)
          popupPageList = null;
      
      // A new view and popup are built on each call from the current myAttentionList, so the
      // adapter holds that same list object and sees removals made by DeleteAttention.
      viewPageLst = new ViewAttentionList(MyRt.this, myAttentionList);
      // Sized 100 px narrower and 200 px shorter than the screen, and centred in the title bar's
      // window.
      popupPageList = new PopupWindow(viewPageLst,screenWidth-100 ,screenHeight-200);  
      
      popupPageList.setFocusable(true);
      popupPageList.setOutsideTouchable(true);
      // A background drawable is set because older platform versions need one before outside
      // touches dismiss the popup.
      popupPageList.setBackgroundDrawable(new BitmapDrawable());
      popupPageList.showAtLocation(parent,Gravity.CENTER, 0, 0);  
  }

  private void DeleteAttention(View v){
      // The tag is the row position set in AppAdapter.getView, so it indexes myAttentionList
      // directly.
      int position = Integer.parseInt(v.getTag().toString());
      waitDeleteAttentionUserId=myAttentionList.get(position).getUserId();
      
      // The server delete runs in the background and its result is not checked. The local database
      // and list are updated at once. The thread keeps its own copy of the id, as a second tap
      // may change the field before it runs.
      final int deleteUserId=waitDeleteAttentionUserId;
      new Thread() {
          public void run() {
              CSDeleteUserAttention cs = new CSDeleteUserAttention();
              cs.DeleteUserAttention(myDeclare.getCurrentUser().getUserCd(), deleteUserId);
          }
      }.start();
     // The local row is deleted by the id read above, then the entry is removed from the list the
     // popup adapter shares; the click handler calls notifyDataSetChanged afterwards.
     AttentionDao dao = new AttentionDao(MyRt.this);
     dao.delete(waitDeleteAttentionUserId);
     dao.Close();
      myAttentionList.remove(position);
  }
    
  /**
   * Runs on the UI thread for every message from the worker threads; all changes to the shared
   * item list and to the list view happen here.
   */
  public boolean handleMessage(Message message)
  {
      if(message.what == MESSAGE_WEBCS_REFRESH_SUCCESS)
      {
          // The cast relies on the refresh thread putting csRt.getRtList() in obj.
          myGetMoreRtList = (List<RtInfo>)message.obj;
          //本次加载的条数是一页的全部内容，原数据列表不新增信息，直接把旧数据全部替换成新数据。
          if(myGetMoreRtList.size()==ConstantUtil.VIEW_MYRT_SIZE)
          {
              myDeclare.setUserRtList(new ArrayList<RtInfo>());
              pdListView.scrollTo(0, 0);
              // A full page may leave older items on the server, so the load-more footer is shown
              // again.
              pdListView.setHaveMoreView(true);
          }
          //将新数据加入到旧数据的最前列
          for(int i=myGetMoreRtList.size();i>0;i--)
          {
              RtInfo rt = myGetMoreRtList.get(i-1);
              myDeclare.getUserRtList().add(0,rt);
          }
          
          // The refresh state is cleared here, before the check at the end of this method, so that
          // check can show the refresh button again.
          pdListView.notifyRefreshComplete();
          //刷新数据
          if(myGetMoreRtList.size()>0)
          {
              // getAdapter returns the header/footer wrapper the list view installed, so the
              // wrapped adapter is taken from it to reach RefreshListView.
              HeaderViewListAdapter ha = (HeaderViewListAdapter)pdListView.getAdapter(); 
              AdapterPullRefreshListView aa = (AdapterPullRefreshListView)ha.getWrappedAdapter();
              aa.RefreshListView(myDeclare.getUserRtList());
          }
          
          // The refresh thread stamped the fetch time before posting, so the label shows the time
          // of this fetch.
          pdListView.setUpdateAtDate(myDeclare.getCurrentUser().getLastGetMyRtTime());
          //popupMsgFlg=1且非暂停状态时，显示取到的新信息条数。
          if(popupMsgFlg == 1 && isPause==false)
          { 
              String msg = getString(R.string.allrt_msg2) + myGetMoreRtList.size();
              Toast.makeText(getApplicationContext(), msg,
              Toast.LENGTH_SHORT).show();   
          }
          else
          {
              // The count prompt is skipped once after a NewRt return and the flag set back to 1;
              // this branch is the only place the flag is reset.
              popupMsgFlg = 1;
          }
          // Each success message carries the list its worker thread fetched, so a refresh and a
          // load-more running together don't share one list. It is cleared here once used.
          myGetMoreRtList = null;  
      }
      
      else if(message.what == MESSAGE_WEBCS_MORE_SUCCESS)
      {
          // Load-more results are appended to the end of the list in the order fetched.
          myGetMoreRtList = (List<RtInfo>)message.obj;
          //将新数据加入到旧数据的最后列
          for(int i=0;i<myGetMoreRtList.size();i++)
          {
              RtInfo rt = myGetMoreRtList.get(i);
              myDeclare.getUserRtList().add(rt);
          }
          
          pdListView.notifyMoreLoadComplete();
         //刷新数据
          if(myGetMoreRtList.size()>0)
          {
              HeaderViewListAdapter ha = (HeaderViewListAdapter)pdListView.getAdapter(); 
              AdapterPullRefreshListView aa = (AdapterPullRefreshListView)ha.getWrappedAdapter();
              aa.RefreshListView(myDeclare.getUserRtList());
          }          
          
          //本次获取信息不足25条，说明最老的信息取到了，去掉读更多的按钮。
          if(myGetMoreRtList.size() < ConstantUtil.VIEW_MYRT_SIZE)
              pdListView.setHaveMoreView(false);
          
          myGetMoreRtList = null;            
      }
      
      //因刷新取得传输失败
      else if(message.what == MESSAGE_WEBCS_REFRESH_FAIL || message.what == MESSAGE_WEBCS_MORE_FAIL)
      {
          // A failure toast appears only if a load was still in progress and isPause is false;
          // each in-progress state is then ended so the list stops its indicator.
          if((pdListView.getRefreshState() == ListViewPullRefresh.REFRESHING || pdListView.getMoreState() == ListViewPullRefresh.MORE_LOADING) && !isPause)
          {
              Toast.makeText(getApplicationContext(),
                  R.string.allrt_msg1, Toast.LENGTH_SHORT).show();
          }           
          if(pdListView.getRefreshState() == ListViewPullRefresh.REFRESHING)
          pdListView.notifyRefreshComplete();
          
          if(pdListView.getMoreState() == ListViewPullRefresh.MORE_LOADING)
              pdListView.notifyMoreLoadComplete();
      }
      
      else if(message.what == MESSAGE_SENDRT_FORBID)
      {
          // A blocked send ends the refresh without new data, since the refresh thread returned
          // before calling CSGetMyRt.
          if(pdListView.getRefreshState() == ListViewPullRefresh.REFRESHING)
              pdListView.notifyRefreshComplete();
          
          if(isPause==false)
          {
              //显示无权限提示，并不重发
              Toast.makeText(getApplicationContext(), 
                  R.string.newrt_msg3,Toast.LENGTH_SHORT).show();
          }
      }
      else if(message.what == MESSAGE_SENDRT_FAIL)
      {
          if(pdListView.getRefreshState() == ListViewPullRefresh.REFRESHING)
              pdListView.notifyRefreshComplete();
          
          if(isPause==false)
          {
              Toast.makeText(getApplicationContext(), 
                      R.string.newrt_msg2,Toast.LENGTH_SHORT).show();
          }          
          if(pdListView.getRefreshState() == ListViewPullRefresh.REFRESHING)
              pdListView.notifyRefreshComplete();
          
          if(pdListView.getMoreState() == ListViewPullRefresh.MORE_LOADING)
              pdListView.notifyMoreLoadComplete();
      }
      
      else if(message.what == MESSAGE_GETATTENTION_OK)
      {
          // The fetch thread replaced myAttentionList before posting this message, so the popup
          // shows the new list.
          ShowAttentionList(titleBar);
      }
      
      else if(message.what == MESSAGE_GETATTENTION_FAIL)
      {
          Toast.makeText(getApplicationContext(), 
                  R.string.allrt_msg1,Toast.LENGTH_SHORT).show();
      }
      
      // The progress bar stays up while either a refresh or a load-more is still running, so one
      // load finishing doesn't hide the spinner of the other.
      if(pdListView.getMoreState() != ListViewPullRefresh.MORE_LOADING &&
              pdListView.getRefreshState() != ListViewPullRefresh.REFRESHING)
      {
          titleBar.getBtnRefresh().setVisibility(View.VISIBLE);
          titleBar.getProgressBar().setVisibility(View.GONE);
      }
      // Returning false lets the Handler's own handleMessage run too; the plain Handler made in
      // onCreate does nothing there.
      return false;
  }

  /**
   * Called by the pull-refresh list view; swaps the refresh button for the progress bar, which
   * handleMessage later restores.
   */
  public void onRefresh() {
      titleBar.getBtnRefresh().setVisibility(View.GONE);
      titleBar.getProgressBar().setVisibility(View.VISIBLE);
      new Thread() {
          public void run() {
            Message msg = new Message();
            String userCd = myDeclare.getCurrentUser().getUserCd();

            //1.先发送本地新tip            
            int result = Common.SendNewRt(myDeclare.getApplicationContext(),userCd);
            
            //刚发表了新信息时，根据发送结果决定是否继续取数据。
            if(hasNewRt)
            {
                // Cleared before the result is checked, so only the first refresh after a NewRt
                // return can stop on a send result; later refreshes fetch whatever SendNewRt
                // returns.
                hasNewRt = false;
                //发送tip失败时，不取新数据
                if(result == 1)
                {
                    msg.what = MESSAGE_SENDRT_FAIL;
                    mHandler.sendMessage(msg);
                    return;
                }
              //因权限问题发送失败，不取新数据。
                else if(result == 4)
                {
                    msg.what = MESSAGE_SENDRT_FORBID;
                    mHandler.sendMessage(msg);
                    return;
                }
            }            
            
            //2.到服务端取新数据
            List<RtInfo> rtList = myDeclare.getUserRtList();
            // The first item, where refresh results are prepended, gives the id sent to the
            // server, or 0 for an empty list. For ids 120,118,110 refresh passes 120 and load-more
            // passes 110.
            int lastId = 0;
            if(rtList.size()>0)
            {
                lastId=rtList.get(0).getRtId();
            }
            
            CSGetMyRt csRt = new CSGetMyRt();
            // Mode 0 is used for refresh and 1 for load-more; a return of 0 is success, anything
            // else posts the failure code.
            if(csRt.GetMyRt(userCd,0,lastId,ConstantUtil.VIEW_MYRT_SIZE) == 0)
            {
                SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss"); 
                // Stamped in device local time before the message is posted, so handleMessage can
                // show it in the updated-at label.
                myDeclare.getCurrentUser().setLastGetMyRtTime(sDateFormat.format(new Date()));
                
                msg.obj = csRt.getRtList();                
                msg.what = MESSAGE_WEBCS_REFRESH_SUCCESS;                    
                // The message is posted before the cache is written. The handler works on
                // the list it carries while this thread keeps reading csRt.getRtList() for the
                // database.
                mHandler.sendMessage(msg); 
                
                //更新本地缓存，取到整页新数据时先清空旧缓存
                ComRtDao dao = new ComRtDao(myContext);
                // A full page clears the cached entries under key 1 first, matching how
                // handleMessage replaces the in-memory list.
                if(csRt.getRtList().size() == ConstantUtil.VIEW_MYRT_SIZE)
                    dao.delete(1);
                
                for(int i=0;i<csRt.getRtList().size();i++)
                {
                    RtInfo rt = csRt.getRtList().get(i);
                    dao.insert(1,rt);
                }
                
                dao.Close();
            }
            else
            {
                msg.what = MESSAGE_WEBCS_REFRESH_FAIL;
                mHandler.sendMessage(msg);
            }
          }
      }.start();
  }

  /**
   * Shows the progress bar like onRefresh but appends older items; the result of SendNewRt is not
   * checked here.
   */
  public void onMore() {
      titleBar.getBtnRefresh().setVisibility(View.GONE);
      titleBar.getProgressBar().setVisibility(View.VISIBLE);
      new Thread() {
          public void run() {
              Message msg = new Message();
              String userCd = myDeclare.getCurrentUser().getUserCd();
          
              //1.先发送本地新tiptalk,                
              Common.SendNewRt(myDeclare.getApplicationContext(),userCd);                
              
              //2.到服务端取旧数据
              List<RtInfo> rtList = myDeclare.getUserRtList();
              // lastId is the id of the last item, where load-more results are appended, or 0 for
              // an empty list.
              int lastId = 0;
              if(rtList.size()>0)
              {
                  lastId=rtList.get(rtList.size()-1).getRtId();
              }
              
              CSGetMyRt csRt = new CSGetMyRt();
              if(csRt.GetMyRt(userCd,1,lastId,ConstantUtil.VIEW_MYRT_SIZE) == 0)
              {
                  //滚动刷新信息列表
                  msg.obj = csRt.getRtList();                
                  msg.what = MESSAGE_WEBCS_MORE_SUCCESS;                    
                  mHandler.sendMessage(msg);                   
                  
                  // Unlike refresh, older pages are only added to the cache and never clear it
                  // first.
                  ComRtDao dao = new ComRtDao(myContext);
                  for(int i=0;i<csRt.getRtList().size();i++)
                  {
                      RtInfo rt = csRt.getRtList().get(i);
                      dao.insert(1,rt);
                  }
                  
                  dao.Close();                  
              }
              else
              {
                  msg.what = MESSAGE_WEBCS_MORE_FAIL;
                  mHandler.sendMessage(msg);
              }
          }
      }.start();
  }
  
  /**
   * Fetches the followed users on a worker thread; the popup opens only when the success message
   * reaches handleMessage.
   */
  private void GetAttentionListFromWebCs(){
      titleBar.getBtnRefresh().setVisibility(View.GONE);
      titleBar.getProgressBar().setVisibility(View.VISIBLE);
      
      new Thread() {           
          public void run() {
              Message msg = new Message();
              String userCd = myDeclare.getCurrentUser().getUserCd();

              CSGetUserAttentionList cs = new CSGetUserAttentionList();
              if(cs.GetUserAttentionList(userCd, 0, 0) == 0)
              {
                  // myAttentionList is replaced before the message is sent, so the handler reads
                  // the new list.
                  myAttentionList = cs.getRtUserList();
                  msg.what = MESSAGE_GETATTENTION_OK;
              }
              else
              {
                  msg.what = MESSAGE_GETATTENTION_FAIL;
              }
              mHandler.sendMessage(msg);
          }
      }.start();    
  }
  
  /**
   * Popup content: a fixed 60 px title over a list of followed users, each row with a remove
   * button.
   */
  private class ViewAttentionList extends LinearLayout{  
      ListView lstPage;
      AppAdapter adapter;
      public ViewAttentionList(Context context,List<RtUserInfo> userList) {  
          super(context); 
          this.setOrientation(LinearLayout.VERTICAL);

          this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
          
          TextView tvTitle = new TextView(context);
          android.widget.LinearLayout.LayoutParams tvTitleParam = new android.widget.LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,60);
          tvTitle.setLayoutParams(tvTitleParam);
          tvTitle.setGravity(Gravity.CENTER);
          tvTitle.setText(R.string.viewattentionlist_title);
          tvTitle.setTextColor(Color.WHITE);
          tvTitle.setTextSize(20f);
          tvTitle.setBackgroundColor(context.getResources().getColor(R.color.DimGray));
         
          lstPage = new ListView(context); 
          LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT
            );
          
          lstPage.setLayoutParams(param);
          lstPage.setBackgroundColor(Color.LTGRAY);
          lstPage.setCacheColorHint(Color.LTGRAY); 
          lstPage.setFastScrollEnabled(true);
          // The adapter keeps the list reference passed in, the same object DeleteAttention
          // removes from.
          adapter = new AppAdapter(context, userList); 
          lstPage.setAdapter(adapter); 

          this.addView(tvTitle);
          this.addView(lstPage);
      }     

      class AppAdapter extends BaseAdapter{
          Context context; 
          List<RtUserInfo> userList;

          AppAdapter(Context context,List<RtUserInfo> userList) { 
              this.context = context; 
              this.userList=userList;
          } 
  
          public int getCount() { 
              return userList.size(); 
          } 
  
          public Object getItem(int position) { 
              return userList.get(position);
          } 
  
          public long getItemId(int position) {
              // Positions double as ids, so an id shifts when an earlier row is removed.
              return position; 
          } 
  
          /**
           * A new row is built on every call from the user at this position.
           */
          public View getView(int position, View convertView, ViewGroup parent) {
              RtUserInfo user = userList.get(position);
              TextView tv = new TextView(context); 
              LinearLayout.LayoutParams tvp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
              tv.setLayoutParams(tvp);
              tv.setGravity(Gravity.CENTER_VERTICAL); 
              tv.setText(user.getUserName()); 
              tv.setTextColor(Color.BLACK); 
              tv.setTextSize(18f);

              ImageButton ib = new ImageButton(context);
              LinearLayout.LayoutParams ibparam = new LinearLayout.LayoutParams(50, 50); 
              ibparam.leftMargin = 5; 
              ibparam.rightMargin = 5; 
              ib.setLayoutParams(ibparam); 
              ib.setBackgroundResource(R.drawable.attentionminus);
              // DeleteAttention reads this position tag; after a removal notifyDataSetChanged
              // rebuilds the rows so the tags match the shifted list.
              ib.setTag(position); 
              ib.setOnClickListener(new OnClickListener() {
                  
                  public void onClick(View v) {
                      DeleteAttention(v);
                      adapter.notifyDataSetChanged();
                  }
              });         
              
              LinearLayout ll = new LinearLayout(context); 
              // Each row is a fixed 70 px high, and the button is 50 by 50 px with 5 px side
              // margins.
              AbsListView.LayoutParams param = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT,70); 
              ll.setLayoutParams(param); 
              ll.setGravity(Gravity.CENTER_VERTICAL);
              ll.addView(ib);
              ll.addView(tv);          
              
              return ll; 
          }         
      }  
  }   
}
