/*
 * Startup screen that loads the saved user into myDeclare and then opens MainPage. If the stored
 * password is empty, the login area is hidden and the jump happens on its own after a delay.
 * Otherwise the jump waits until btnEnter is pressed with the matching password. Meanwhile a
 * background thread runs GetNewRtOnBack, which sets myDeclare's day number and rt lists, registers
 * a new user or records a login action, merges the latest announcement and saves the user. That
 * thread runs independently of the jump to MainPage.
 */
package com.soldanex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.soldanex.R;
import com.soldanex.activity.base.myActivity;
import com.soldanex.common.Common;
import com.soldanex.common.ConstantUtil;
import com.soldanex.db.ComRtDao;
import com.soldanex.model.RtInfo;
import com.soldanex.model.UserInfo;
import com.soldanex.webcs.CSGetAnnounce;
import com.soldanex.webcs.CSGetRt;
import com.soldanex.webcs.CSInsertAction;
import com.soldanex.webcs.CSRegister;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class FirstPage extends myActivity implements View.OnClickListener,Handler.Callback {
	LinearLayout llLogin;
	EditText etPassword;
	Button btnEnter;
	
	Handler mHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.firstpage);
		
		llLogin = (LinearLayout)findViewById(R.id.llLogin);
		etPassword = (EditText)findViewById(R.id.etPassword);
		btnEnter = (Button)findViewById(R.id.btnEnter);
		
		UserInfo user = Common.GetCurrentUser(FirstPage.this);
		myDeclare.setCurrentUser(user);
		
		// An empty stored password means no login is asked for: a message with what 0 is posted
		// with a 2000 ms delay, and handleMessage turns it into the jump.
		if(user.getPassword().equals("")){
			llLogin.setVisibility(View.INVISIBLE);
			mHandler = new Handler(this);
			new Thread(){
				public void run(){
					Message msg = new Message();
					msg.what=0;
					mHandler.sendMessageDelayed(msg, 2000);
				}
			}.start();
		}else{
			// The button gets a listener only when a password exists.
			btnEnter.setOnClickListener(this);
		}
		//启动一个子线程去获取最新的励志语
		new Thread(){
			public void run(){
				GetNewRtOnBack();
			}
		}.start();
	}
	
	//在子线程中获取服务器中最新的励志语
	private void GetNewRtOnBack(){

		UserInfo user = myDeclare.getCurrentUser();
		 
		
		//设置当前日期
		if(user.getCreateDate().equals("")){
			// An empty create date marks the first run: today's date as yyyy-MM-dd is stored, the
			// day number starts at 1 and the announce id resets to 0.
			SimpleDateFormat sDateFormat    =   new SimpleDateFormat("yyyy-MM-dd"); 
			user.setCreateDate(sDateFormat.format(new Date()));
			myDeclare.setDayNumber(1);
			user.setAnnounceId(0);
		}else{
			myDeclare.setDayNumber(Common.DateIntervalSinceNow(user.getCreateDate()));
		}
		
		// One DAO serves both list kinds, select(0) for shared and select(1) for custom, and is
		// closed at the end.
		ComRtDao comrtdao = new ComRtDao(FirstPage.this);

		//从数据库中读取公共励志语
		myDeclare.setRtList(comrtdao.select(0));
		
		//如果不存在公共励志语则从服务器重新下载
		if(myDeclare.getRtList().size()==0){
			CSGetRt csRt = new CSGetRt();
			// A return of 0 counts as success; only then is the list kept and each item stored
			// with kind 0, so later starts read it locally.
			if(csRt.GetRt(0,  0, ConstantUtil.VIEW_RT_SIZE)==0){
				myDeclare.setRtList(csRt.getRtList());
				for(int i=0;i<csRt.getRtList().size();i++){
					RtInfo rt = csRt.getRtList().get(i);
					comrtdao.insert(0, rt);
				}
			}
		}
		
		//从数据库中读取自定义励志语
		myDeclare.setUserRtList(comrtdao.select(1));
		
		//如果是首次运行,则在服务器中注册用户
		if(user.getUserCd().equals("")){
			Random rdm = new Random();
			// The name is user_initname plus a number from 0 to 9999, and it is kept only if
			// Register returns 0.
			String userName = getString(R.string.user_initname)+String.valueOf(rdm.nextInt(10000));
			CSRegister csRegister = new CSRegister();
			if(csRegister.Register(userName)==0){
				user.setUserCd(csRegister.getUserCd());
				user.setUserName(userName);
			}
		}else{//获取回复内容
			Common.GetMyReplayFromCs(FirstPage.this, user);
			
			//发送登录动作
			CSInsertAction csAction = new CSInsertAction();
			csAction.InsertAction(user.getUserCd(), 0);
		}
		
		//获取公告
		CSGetAnnounce csAnnounce = new CSGetAnnounce();
		// On success the stored id is replaced by the returned one, and the new text is put above
		// any earlier text, separated by CRLF.
		if(csAnnounce.GetAnnounce(user.getAnnounceId())==0){
			user.setAnnounceId(csAnnounce.getAnnounceId());
			if(!user.getAnnounceContent().equals(""))
				user.setAnnounceContent(csAnnounce.getAnnounceContent()+"\r\n"+user.getAnnounceContent());
			else
				user.setAnnounceContent(csAnnounce.getAnnounceContent());
		}

		// Persists the create date, user code and announce fields changed above.
		Common.SaveCurrentUser(FirstPage.this, user);
		
		
		comrtdao.Close();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what==0){
			JumpToMainActivity();
		}

		return false;
	}

	@Override
	public void onClick(View v) {
		if(v==btnEnter){
			Log.d("firstpage", "password check");
			
			// Empty input gets its own message before the stored password is compared.
			if(etPassword.getText().toString().equals("")){
				Toast.makeText(getApplicationContext(), R.string.firstpage_passwordwrong1, Toast.LENGTH_SHORT).show();
			}else if(etPassword.getText().toString().equals(myDeclare.getCurrentUser().getPassword())){
				JumpToMainActivity();
			}else{
				Toast.makeText(getApplicationContext(), R.string.firstpage_passwordwrong2, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private void JumpToMainActivity(){
		Intent intent = new Intent();        // Intent就是Android程序之间互相调用的桥梁    
		intent.setClass(FirstPage.this, MainPage.class);
		startActivity(intent);                
		// finish closes this page so Back from MainPage does not return to it.
		finish();
	}
	
}
