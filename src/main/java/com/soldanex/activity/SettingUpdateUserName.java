/*
 * Edits the current user's name and a type from 0 to 8 picked by radio buttons, sends both to the
 * server and, on success, stores them locally. InitForm fills the field and checks the radio
 * button from the current user. onClick validates the name, records the chosen type in
 * userLoveLomType and calls UpdateUserName, which runs the request on a worker thread and posts
 * one of two message codes to mHandler. handleMessage runs on the main thread and restores the
 * button. Only on success does it write the name and type to the current user, save it and close
 * the screen.
 */
package com.soldanex.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Toast;

import com.soldanex.R;
import com.soldanex.activity.base.myActivity;
import com.soldanex.common.Common;
import com.soldanex.model.UserInfo;
import com.soldanex.view.TitleBar;
import com.soldanex.webcs.CSUpdateUserName;

public class SettingUpdateUserName extends myActivity implements
		View.OnClickListener, Handler.Callback {
	TitleBar titleBar;
	EditText etUserName;
	Button btnUpdateUserName;
	ProgressBar pbUpdateUserName;
	RadioButton rbLovelom0,rbLovelom1,rbLovelom2,rbLovelom3,rbLovelom4,
				rbLovelom5,rbLovelom6,rbLovelom7,rbLovelom8;
	/**
	 * The type chosen at the last save click. onClick sets it before the worker starts, and both
	 * the worker and handleMessage read it.
	 */
	int userLoveLomType;
	Handler mHandler;
	/**
	 * Codes put in Message.what by the worker thread in UpdateUserName.
	 */
	int MESSAGE_USERNAMESAVEOK = 0, MESSAGE_USERNAMESAVEFAIL = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settingupdateusername);

		etUserName = (EditText) findViewById(R.id.etUserName);
		btnUpdateUserName = (Button) findViewById(R.id.btnUpdateUserName);
		pbUpdateUserName = (ProgressBar) findViewById(R.id.pbUpdateUserName);
		
		rbLovelom0=(RadioButton) findViewById(R.id.rbLovelom0);
		rbLovelom1=(RadioButton) findViewById(R.id.rbLovelom1);
		rbLovelom2=(RadioButton) findViewById(R.id.rbLovelom2);
		rbLovelom3=(RadioButton) findViewById(R.id.rbLovelom3);
		rbLovelom4=(RadioButton) findViewById(R.id.rbLovelom4);
		rbLovelom5=(RadioButton) findViewById(R.id.rbLovelom5);
		rbLovelom6=(RadioButton) findViewById(R.id.rbLovelom6);
		rbLovelom7=(RadioButton) findViewById(R.id.rbLovelom7);
		rbLovelom8=(RadioButton) findViewById(R.id.rbLovelom8);

		btnUpdateUserName.setOnClickListener(this);

		mHandler = new Handler(this);

		titleBar = (TitleBar) findViewById(R.id.titleBar);

		InitForm();
	}

	private void InitForm() {
		titleBar.getBtnReturn().setVisibility(View.VISIBLE);
		titleBar.setOnClickListener(this);
		titleBar.SetTitle(getString(R.string.setting_setusername), screenWidth);
		titleBar.getTvTitle().setTextSize(20);

		UserInfo user = myDeclare.getCurrentUser();
		etUserName.setText(user.getUserName());
		
		// Types 1 to 8 check their own radio button. A type of 0, or any value outside 1 to 8,
		// falls back to rbLovelom0.
		switch (user.getLovelomType()) {
		case 1:
			rbLovelom1.setChecked(true);
			break;
		case 2:
			rbLovelom2.setChecked(true);
			break;
		case 3:
			rbLovelom3.setChecked(true);
			break;
		case 4:
			rbLovelom4.setChecked(true);
			break;
		case 5:
			rbLovelom5.setChecked(true);
			break;
		case 6:
			rbLovelom6.setChecked(true);
			break;
		case 7:
			rbLovelom7.setChecked(true);
			break;
		case 8:
			rbLovelom8.setChecked(true);
			break;

		default:
			rbLovelom0.setChecked(true);
			break;
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		// 隐藏输入法
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// For both outcomes, the keyboard is hidden and the button takes back the place of the
		// progress bar.
		imm.hideSoftInputFromWindow(etUserName.getWindowToken(), 0);

		btnUpdateUserName.setVisibility(View.VISIBLE);
		pbUpdateUserName.setVisibility(View.GONE);

		if (msg.what == MESSAGE_USERNAMESAVEOK) {
			Toast.makeText(getApplicationContext(), R.string.setting_msg4,
					Toast.LENGTH_SHORT).show();

			// Only a successful reply updates the local user: the name from the field and the type
			// from userLoveLomType, after which the whole user is saved.
			myDeclare.getCurrentUser().setUserName(
					etUserName.getText().toString());
			
			myDeclare.getCurrentUser().setLovelomType(userLoveLomType);

			Common.SaveCurrentUser(myDeclare, myDeclare.getCurrentUser());

			finish();

		} else if (msg.what == MESSAGE_USERNAMESAVEFAIL) {
			Toast.makeText(getApplicationContext(), R.string.setting_msg3,
					Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == titleBar.getBtnReturn()) {
			finish();
		} else if (v == btnUpdateUserName) {
			if (etUserName.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), R.string.setting_msg2,
						Toast.LENGTH_SHORT).show();
			} else {
				// The first checked button from 1 to 8 decides the type. If none of them is
				// checked, type 0 is used, matching the default in InitForm.
				if (rbLovelom1.isChecked()) {
					userLoveLomType=1;
				}else if (rbLovelom2.isChecked()) {
					userLoveLomType=2;
				}else if (rbLovelom3.isChecked()) {
					userLoveLomType=3;
				}else if (rbLovelom4.isChecked()) {
					userLoveLomType=4;
				}else if (rbLovelom5.isChecked()) {
					userLoveLomType=5;
				}else if (rbLovelom6.isChecked()) {
					userLoveLomType=6;
				}else if (rbLovelom7.isChecked()) {
					userLoveLomType=7;
				}else if (rbLovelom8.isChecked()) {
					userLoveLomType=8;
				}else{
					userLoveLomType=0;
				}
				
				
				UpdateUserName();
			}
		}

	}

	/**
	 * Replaces the button with a progress bar, so a second save cannot start until handleMessage
	 * shows the button again.
	 */
	private void UpdateUserName() {
		btnUpdateUserName.setVisibility(View.GONE);
		pbUpdateUserName.setVisibility(View.VISIBLE);

		new Thread() {
			public void run() {
				Message msg = new Message();
				UserInfo user = myDeclare.getCurrentUser();
				CSUpdateUserName cs = new CSUpdateUserName();
				// The type digit is appended to the name in the request; for example, name "abc"
				// with type 3 is sent as "abc3".
				int result = cs.UpdateUserName(user.getUserCd(), etUserName
						.getText().toString() + userLoveLomType);

				// On result 0, the user code from the reply replaces the current user's code
				// before the message is posted. The name and type are set later, in handleMessage.
				if (result == 0) {
					// 赋值
					user.setUserCd(cs.getUserCd());
					msg.what = MESSAGE_USERNAMESAVEOK;
				} else {
					msg.what = MESSAGE_USERNAMESAVEFAIL;
				}
				// Exactly one message is posted per request, so the progress bar is always hidden
				// again.
				mHandler.sendMessage(msg);
			}
		}.start();
	}

}
