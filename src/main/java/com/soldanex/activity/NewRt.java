/*
 * Compose screen for a new post or a reply. The parent's ids, author and text arrive as Intent
 * extras, and parentId 0 means a new top-level post. On save, the text is masked and stored
 * through NewrtDao. A MyRtInfo row for the user's own entry is also written through MyRtDao. The
 * screen then finishes with RETURN_SAVE_RT_OK, which MyRtOnlyme answers by starting a refresh. A
 * text watcher keeps the remaining-character count in tvRestLength up to date.
 */
package com.soldanex.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.soldanex.R;
import com.soldanex.activity.base.myActivity;
import com.soldanex.common.ConstantUtil;
import com.soldanex.db.MyRtDao;
import com.soldanex.db.NewrtDao;
import com.soldanex.model.MyRtInfo;
import com.soldanex.view.TitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewRt extends myActivity implements OnClickListener{

	TitleBar titleBar;
	EditText etNewContent;
	Button btnSave;
	ProgressBar pbSave;
	
	LinearLayout llReplayContent;
	TextView tvUserName;
	TextView tvReplayContent;
	TextView tvRestLength;
	
	ProgressDialog progressDialog;
	
	int topicId;
	int parentId;
	int parentUserId;
	String parentUserCd;
	String parentUserName;
	String parentContent;
	
	int maxLength;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.newrt);
        
		topicId=this.getIntent().getIntExtra("topicId", 0);
		parentId=this.getIntent().getIntExtra("parentId", 0);
		parentUserId=this.getIntent().getIntExtra("parentUserId", 0);
		// getStringExtra returns null when the caller leaves a key out. MyRtOnlyme always passes
		// all six extras.
		parentUserCd=this.getIntent().getStringExtra("parentUserCd");
		parentUserName=this.getIntent().getStringExtra("parentUserName");
		parentContent=this.getIntent().getStringExtra("parentContent");
		
		titleBar=(TitleBar)this.findViewById(R.id.titleBar);
		btnSave=(Button)this.findViewById(R.id.btnSave);
		pbSave=(ProgressBar)this.findViewById(R.id.pbSave);
		etNewContent=(EditText)this.findViewById(R.id.etNewContent);
		llReplayContent=(LinearLayout)this.findViewById(R.id.llReplayContent);
		tvUserName=(TextView)this.findViewById(R.id.tvUserName);
		tvReplayContent=(TextView)this.findViewById(R.id.tvReplayContent);
		tvRestLength=(TextView)this.findViewById(R.id.tvRestLength);
		// The layout's starting text in tvRestLength is taken as the length limit, so it must be
		// an integer or parseInt throws.
		maxLength=Integer.parseInt(tvRestLength.getText().toString());
		btnSave.setOnClickListener(this);
		
        this.InitForm();
	}
    private void InitForm()
    {
    	titleBar.getBtnReturn().setVisibility(View.VISIBLE);
    	titleBar.setOnClickListener(this);
    	// parentId alone decides between the new-post title and the reply title.
    	if(parentId==0)
    		titleBar.SetTitle(this.getString(R.string.newrt_title1),this.screenWidth);
    	else
    		titleBar.SetTitle(this.getString(R.string.newrt_title2),this.screenWidth);
    	
        if(parentId==0)
        	llReplayContent.setVisibility(View.GONE);
        else
        {
        	tvUserName.setText(parentUserName);
        	tvReplayContent.setText(parentContent);
        }
        // With an empty user code the save button stays disabled, so nothing can be stored.
        if(myDeclare.getCurrentUser().getUserCd().equals(""))
        	btnSave.setEnabled(false);
        etNewContent.removeTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
				NewRt.this.ChangeRestLength();
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
        });
        // Recomputes the remaining count after every edit, including pastes and deletions.
        etNewContent.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
				NewRt.this.ChangeRestLength();
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
        });
    }
    
	public void onClick(View v) {
		if(v==titleBar.getBtnReturn())
		{
			this.finish();
		}
		else if(v==btnSave)
		{
			// Only an exactly empty string is rejected. Text made only of spaces is saved.
			if(etNewContent.getText().toString().equals(""))
			{
				Toast.makeText(getApplicationContext(), R.string.newrt_msg1, Toast.LENGTH_SHORT).show();
			}
			else
			{
				// The button is hidden so it cannot be pressed again while the save runs.
				btnSave.setVisibility(View.GONE);
				pbSave.setVisibility(View.VISIBLE);				
				String strContent=this.ReplaceFobidKey(etNewContent.getText().toString());
				NewrtDao dao=new NewrtDao(this);
				dao.insert(topicId, parentId, parentUserId, strContent);
				
				//自己新增到MyRt
				MyRtInfo myrt=new MyRtInfo();
				// The row stores the parent's id, author and text next to the new text. For a new
				// post these are 0 and empty strings.
				myrt.setMyType(0);
				myrt.setRtId(parentId);
				myrt.setUserId(parentUserId);
				myrt.setUserCd(parentUserCd);
				myrt.setUserName(parentUserName);
				myrt.setRtContent(parentContent);
				myrt.setMyRtContent(strContent);
				// A 24-hour, zero-padded stamp, so string order matches time order.
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				myrt.setMyRtTime(sDateFormat.format(new Date()));
				MyRtDao myrtDao=new MyRtDao(NewRt.this);
				myrtDao.insert(myrt);
				myrtDao.Close();
				
				//如果回复我list中的没有数据
				if(myDeclare.getCurrentUser().getLastMyRtId()==0 && myDeclare.getRtList().size()>0)
				   myDeclare.getCurrentUser().setLastMyRtId(myDeclare.getRtList().get(0).getRtId());
				// MyRtOnlyme.onActivityResult checks this code to set hasNewRt and start a
				// refresh.
				this.setResult(ConstantUtil.RETURN_SAVE_RT_OK);
				this.finish();
			}
		}
	}
	private void ChangeRestLength()
	{
		// No input is blocked past the limit, so the count can go negative. For example, a limit
		// of 140 with 150 characters shows -10.
		int len=etNewContent.getText().toString().length();
		tvRestLength.setText(String.valueOf(maxLength-len));	
	}
	private String ReplaceFobidKey(String strContent)
	{
		// rt_forbidstring is a comma-separated list. Each entry is replaced everywhere by two
		// asterisks, in list order.
		String[] forbidLst=this.getString(R.string.rt_forbidstring).split(",");
		String newContent=strContent;
		for(int i=0;i<forbidLst.length;i++)
		{
			newContent=newContent.replace(forbidLst[i], "**");
		}
		// The three two-character markers after a colon are masked as well. For example, "a:@@b"
		// becomes "a**b".
		return newContent.replace(":@@","**").replace(":##","**").replace(":$$","**");
	}
}
