/*
 * Notes screen: shows the notes saved through SaytoDao, each as a SayContent view with its time
 * and text, and adds new ones. InitForm adds a view for each cursor row in the order returned,
 * then posts a scroll to the bottom. Saving inserts a row, adds its view and scrolls again. dbDao
 * is opened in onCreate and closed in onDestroy, so it lives as long as the activity.
 */
package com.soldanex.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.soldanex.R;
import com.soldanex.activity.base.myActivity;
import com.soldanex.db.SaytoDao;
import com.soldanex.view.SayContent;
import com.soldanex.view.TitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Saytohim extends myActivity  implements OnClickListener {
	
	TitleBar titleBar;
	ScrollView myScrollView;
	LinearLayout llSayList;
	EditText etSayto;
	Button btnSave;
	
	/**
	 * Kept open for the whole life of the activity so each save can insert without reopening.
	 */
	SaytoDao dbDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.saytohim);
		
		dbDao =new SaytoDao(this);
		myScrollView=(ScrollView)this.findViewById(R.id.scrollView);
		llSayList=(LinearLayout)this.findViewById(R.id.llSayList);
		etSayto=(EditText)this.findViewById(R.id.etSayto);
		btnSave=(Button)this.findViewById(R.id.btnSave);
		titleBar=(TitleBar)findViewById(R.id.titleBar);
		
		btnSave.setOnClickListener(this);
		
		this.InitForm();
	}
	private void InitForm()
	{
		titleBar.getBtnReturn().setVisibility(View.VISIBLE);
		titleBar.setOnClickListener(this);
		titleBar.SetTitle(this.getString(R.string.saytohim_title),this.screenWidth);
		titleBar.getTvTitle().setTextSize(20);
		//添加列表
		Cursor cursor = dbDao.select();
		while (cursor.moveToNext()) {
			String creTime = cursor.getString(cursor
					.getColumnIndex("createtime"));
			String content = cursor.getString(cursor
					.getColumnIndex("content"));
			SayContent ll = new SayContent(this, creTime, content);
			llSayList.addView(ll);
		}
		cursor.close();
		
		// Posted so it runs after layout, when llSayList has its real height. It also hides the
		// keyboard when the screen opens.
		myScrollView.post(new Runnable() {
			public void run() {
				myScrollView.scrollTo(0, llSayList.getHeight());
				InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etSayto.getWindowToken(),
						InputMethodManager.RESULT_UNCHANGED_SHOWN);
			}
		});
	}
	public void onClick(View v) {
		if(v==titleBar.getBtnReturn())
		{
			this.finish();
		}
		else if(v==btnSave)
		{
			if (etSayto.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), R.string.saytohim_msg,Toast.LENGTH_SHORT).show();
			} else {
				// Two spaces between date and time. This format differs from the stamp NewRt
				// stores.
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy/MM/dd  HH:mm");
				String creTime = sDateFormat.format(new Date());
				String content = etSayto.getText().toString();
				// Stored before the view is added, so the list on screen matches the saved notes.
				dbDao.insert(content, creTime);
				SayContent ll = new SayContent(this, creTime, content);
				llSayList.addView(ll);
				// Posted, as in InitForm, so the new note is laid out before the height is read.
				myScrollView.post(new Runnable() {
					public void run() {
						myScrollView.scrollTo(0, llSayList.getHeight());
					}
				});
				// Cleared only after content was read, so the next note starts from an empty box.
				etSayto.setText("");
				InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etSayto.getWindowToken(),InputMethodManager.RESULT_UNCHANGED_SHOWN);
			}
		}
	}
	protected void onDestroy() {
		// Closed before super.onDestroy, and nulled so no later use goes to a closed DAO
		// unnoticed.
		dbDao.Close();
		dbDao=null;
		super.onDestroy();
	}
}
