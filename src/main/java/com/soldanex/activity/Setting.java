/*
 * Settings screen for the current user: a locally saved password, a key that can be saved for this
 * user or used to load another user, and two rows that open sub-screens. The save-password action
 * runs on the main thread. Both key actions hide their own button behind a progress bar, disable
 * the other button and run the server call on a worker thread. That thread posts one of six
 * Message.what codes to mHandler, and handleMessage restores the buttons and shows a toast. A
 * successful lookup also replaces the current user's code, name and type and rebuilds the local
 * attention table from the server list.
 */
package com.soldanex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.soldanex.R;
import com.soldanex.activity.base.myActivity;
import com.soldanex.common.Common;
import com.soldanex.common.ConstantUtil;
import com.soldanex.db.AttentionDao;
import com.soldanex.model.RtUserInfo;
import com.soldanex.model.UserInfo;
import com.soldanex.view.AdapterDoubleText;
import com.soldanex.view.TitleBar;
import com.soldanex.webcs.CSGetUserAttentionList;
import com.soldanex.webcs.CSGetUserByUniqKey;
import com.soldanex.webcs.CSUpdateUniqkey;

import java.util.ArrayList;
import java.util.List;

public class Setting extends myActivity implements View.OnClickListener,Handler.Callback,AdapterView.OnItemClickListener {
	
	EditText etPassword,etUniqkey;
	Button btnSavePassword,btnSaveUniqkey,btnGetUser;
	ProgressBar pbSaveUniqkey,pbGetUser;
	TitleBar titleBar;
	ListView lvSet1;
	
	/**
	 * Created in onCreate on the main thread, so messages sent from the worker threads are handled
	 * there, where views may be changed.
	 */
	Handler mHandler;
	/**
	 * Kept so the worker thread in GetUserByUniqkey can build an AttentionDao with the activity as
	 * context.
	 */
	Context myContext;
	
	/**
	 * Codes put in Message.what by the worker threads. Each value is distinct, and handleMessage
	 * branches on them.
	 */
	int MESSAGE_GETUSEROK=1,MESSAGE_NOTFINDUNIQKEY=2,MESSAGE_UNIQKEYISEXISTS=3,MESSAGE_UNIQKEYSAVEOK=4,
		MESSAGE_UNIQKEYSAVEFAIL=5,MESSAGE_GETUSERFAIL=6;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.setting);
        myContext=this;
        etPassword=(EditText) findViewById(R.id.etPassword);
        btnSavePassword=(Button) findViewById(R.id.btnSavePassword);
        etUniqkey=(EditText) findViewById(R.id.etUniqkey);
        btnSaveUniqkey=(Button) findViewById(R.id.btnSaveUniqkey);
        pbSaveUniqkey=(ProgressBar) findViewById(R.id.pbSaveUniqkey);
        btnGetUser=(Button) findViewById(R.id.btnGetUser);
        pbGetUser=(ProgressBar) findViewById(R.id.pbGetUser);
        
        titleBar=(TitleBar) findViewById(R.id.titleBar);
        lvSet1=(ListView) findViewById(R.id.lvSet1);
        
        btnSavePassword.setOnClickListener(this);
        btnSaveUniqkey.setOnClickListener(this);
        btnGetUser.setOnClickListener(this);
        
        mHandler = new Handler(this);
        
        InitForm();
    }
    
    private void InitForm(){
    	// The return button is hidden but still keeps its space, because INVISIBLE is used rather
    	// than GONE.
    	titleBar.getBtnReturn().setVisibility(View.INVISIBLE);
        titleBar.SetTitle(getString(R.string.navigationbar_set),screenWidth);
        titleBar.getTvTitle().setTextSize(20);
        
        // Fills the password field from the stored current user, so saving without edits writes
        // back the same value.
        UserInfo user=myDeclare.getCurrentUser();
        
        etPassword.setText(user.getPassword());
        
        List<String> arrTitle=new ArrayList<String>();
        arrTitle.add(getString(R.string.setting_setusername));
        arrTitle.add(getString(R.string.setting_rtrule));

        List<String> arrDesc=new ArrayList<String>();
        arrDesc.add(getString(R.string.setting_usernamedesc));
        arrDesc.add(getString(R.string.setting_rtruledesc));
        
        // Titles and descriptions are paired by position: row 0 is the user name setting and row 1
        // the rule text. onItemClick depends on this order.
        AdapterDoubleText adapter=new AdapterDoubleText(this,arrTitle,arrDesc,true);
        lvSet1.setAdapter(adapter);
        lvSet1.setOnItemClickListener(this);
        
        
    }

	@Override
	public void onClick(View v) {
	 if (v==btnSavePassword){
		// An empty password is refused with a toast. Any other value is set on the current user
		// and persisted through Common.SaveCurrentUser before the keyboard is closed.
		if (etPassword.getText().toString().equals("")){
			Toast.makeText(getApplicationContext(),R.string.setting_msg1, Toast.LENGTH_SHORT).show();
		}else{
			UserInfo user=myDeclare.getCurrentUser();
			user.setPassword(etPassword.getText().toString());
			 Common.SaveCurrentUser(this,user);
			// 隐藏输入法
			 InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			 imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
			 
			 Toast.makeText(getApplicationContext(),R.string.setting_msg4, Toast.LENGTH_SHORT).show();
		}
	 }else if (v==btnSaveUniqkey){
	    	// Saving a key requires the current user to have a non-empty user code, because the
	    	// server call is sent with that code.
	    	if (myDeclare.getCurrentUser().getUserCd().equals("")){
	    		Toast.makeText(getApplicationContext(),R.string.setting_msg6, Toast.LENGTH_SHORT).show();
	    	}else{
	    		 UpdateUniqkey();
	    	}
	    }else if (v==btnGetUser) {
	    	// Looking up a user requires a non-empty key in the field.
	    	if (etUniqkey.getText().toString().equals("")){
	    		Toast.makeText(getApplicationContext(),R.string.setting_msg5, Toast.LENGTH_SHORT).show();
	    	}else{
	    		 GetUserByUniqkey();
	    	}
		}
		
	}
	/**
	 * Saves the typed key for the current user's code on a worker thread. The lookup button stays
	 * disabled and the save button is replaced by a progress bar until handleMessage gets the
	 * reply.
	 */
	private void UpdateUniqkey(){
    	//button设置
		btnGetUser.setEnabled(false);
		btnSaveUniqkey.setVisibility(View.GONE);
		pbSaveUniqkey.setVisibility(View.VISIBLE);
		
    	new Thread(){
	    	public void run(){
	    		Message msg=new Message();
	    		UserInfo user=myDeclare.getCurrentUser();
	    		CSUpdateUniqkey cs=new CSUpdateUniqkey();
	    		// Result 0 means saved and 4 means the key already exists. Any other value is
	    		// reported as a general failure.
	    		int result=cs.UpdateUniqkey(user.getUserCd(),etUniqkey.getText().toString());
	    		
	    		if (result==0) {
    				msg.what=MESSAGE_UNIQKEYSAVEOK;
    				 
				} else if (result==4){
					msg.what=MESSAGE_UNIQKEYISEXISTS;
				}else {
					msg.what=MESSAGE_UNIQKEYSAVEFAIL;
				}
	    		
	    		// Each outcome sends exactly one message, so handleMessage always gets to swap the
	    		// progress bar back.
	    		mHandler.sendMessage(msg);
	    	}
    	}.start();
    }
	/**
	 * Loads the user bound to the typed key on a worker thread. It mirrors UpdateUniqkey with the
	 * roles of the two buttons swapped.
	 */
	private void GetUserByUniqkey(){
    	//button设置
		btnGetUser.setVisibility(View.GONE);
		pbGetUser.setVisibility(View.VISIBLE);
		btnSaveUniqkey.setEnabled(false);
		
    	new Thread(){
	    	public void run(){
	    		Message msg=new Message();
	    		CSGetUserByUniqKey cs= new CSGetUserByUniqKey();
				// Result 0 means found and 1 means no user has this key; any other value is a
				// failure. ConstantUtil.VIEW_MYRT_SIZE is passed through as the second argument.
				int result=cs.GetUserByUniqKey(etUniqkey.getText().toString(),ConstantUtil.VIEW_MYRT_SIZE);
				if (result==0) {
    				msg.what=MESSAGE_GETUSEROK;
    				
    				//赋值
    				UserInfo user=myDeclare.getCurrentUser();
    				user.setUserCd(cs.getUserCd());
    				user.setUserName(cs.getUserName());
    				user.setLovelomType(cs.getLovelomType());
    				myDeclare.setUserRtList(cs.getRtList());
    				
    				//获取关注列表
    				CSGetUserAttentionList csattention=new CSGetUserAttentionList();
    				// The attention list is fetched for the newly loaded user code, with 0 and 0
    				// as the remaining arguments.
    				int resultattention=csattention.GetUserAttentionList(cs.getUserCd(),0,0);
    				// The local attention table is rebuilt when the list call returns 0. If that
    				// call fails, the earlier user's rows are still removed.
    				if (resultattention==0) {
    					AttentionDao dao=new AttentionDao(myContext);
    					dao.deleteAll();
    					// Each returned entry becomes one row holding its id, code and name. An
    					// empty list leaves the table empty after deleteAll.
    					for (int i = 0; i < csattention.getRtUserList().size(); i++) {
    						RtUserInfo rtu=csattention.getRtUserList().get(i);
    						dao.insert(rtu.getUserId(), rtu.getUserCd(), rtu.getUserName());
						}
    				} else {
    					AttentionDao dao=new AttentionDao(myContext);
    					dao.deleteAll();
    					dao.Close();
    				}
    			}else if (result==1){
    				msg.what=MESSAGE_NOTFINDUNIQKEY;
    			}else{
    				msg.what=MESSAGE_GETUSERFAIL;
    			}
				mHandler.sendMessage(msg);
	    	}
    	}.start();
    }

	@Override
	public boolean handleMessage(Message msg) {
		// Each branch undoes the UI changes of the request that sent the message. The three save
		// replies show the save button again and re-enable lookup; the three lookup replies do the
		// reverse.
		if (msg.what==MESSAGE_UNIQKEYSAVEOK){
			btnSaveUniqkey.setVisibility(View.VISIBLE);
			pbSaveUniqkey.setVisibility(View.GONE);
			btnGetUser.setEnabled(true);
			
			Toast.makeText(getApplicationContext(),R.string.setting_msg4, Toast.LENGTH_SHORT).show();
			// The key field is cleared only after a success, so after a failure the typed key
			// stays for another try.
			etUniqkey.setText("");
		}else if (msg.what==MESSAGE_GETUSEROK) {
			btnSaveUniqkey.setEnabled(true);
			btnGetUser.setVisibility(View.VISIBLE);
			pbGetUser.setVisibility(View.GONE);
			
			Toast.makeText(getApplicationContext(),R.string.setting_msg8, Toast.LENGTH_SHORT).show();
			etUniqkey.setText("");
		}else if (msg.what==MESSAGE_NOTFINDUNIQKEY) {
			btnSaveUniqkey.setEnabled(true);
			btnGetUser.setVisibility(View.VISIBLE);
			pbGetUser.setVisibility(View.GONE);
			
			Toast.makeText(getApplicationContext(),R.string.setting_msg9, Toast.LENGTH_SHORT).show();
		}else if (msg.what==MESSAGE_UNIQKEYISEXISTS){
			btnSaveUniqkey.setVisibility(View.VISIBLE);
			pbSaveUniqkey.setVisibility(View.GONE);
			btnGetUser.setEnabled(true);
			Toast.makeText(getApplicationContext(),R.string.setting_msg7, Toast.LENGTH_SHORT).show();
		}else if (msg.what==MESSAGE_UNIQKEYSAVEFAIL){
			btnSaveUniqkey.setVisibility(View.VISIBLE);
			pbSaveUniqkey.setVisibility(View.GONE);
			btnGetUser.setEnabled(true);
			Toast.makeText(getApplicationContext(),R.string.setting_msg3, Toast.LENGTH_SHORT).show();
		}
		else if (msg.what==MESSAGE_GETUSERFAIL){
			btnSaveUniqkey.setEnabled(true);
			btnGetUser.setVisibility(View.VISIBLE);
			pbGetUser.setVisibility(View.GONE);
			
			Toast.makeText(getApplicationContext(),R.string.setting_msg3, Toast.LENGTH_SHORT).show();
		}
		// Returning false lets the Handler also run its own handleMessage, which does nothing for
		// a plain Handler.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Positions follow the row order built in InitForm, and both screens are started with
		// request code 0.
		if (position==0) {
			Intent intent=new Intent();
			intent.setClass(this, SettingUpdateUserName.class);
			startActivityForResult(intent, 0);
		}else if (position==1) {
			Intent intent=new Intent();
			intent.setClass(this, SettingRtRule.class);
			startActivityForResult(intent, 0);
		}
		
	}
    
    
}
