/*
 * Shows the voice tapes recorded for one chosen day and a list of every day that has tapes, and
 * lets the user play that day's tapes in sequence, delete them, or open them in the Saytome
 * screen. The chosen day is held in tapeDate. RefreshTapeInfo reloads tapeLst and the summary
 * panel for it, and RefreshTapeLst rebuilds the day list with a lock flag per day. Playback steps
 * playRowIndex through tapeLst using MediaPlayer completion callbacks. Meanwhile a background
 * thread cycles playStatus and posts messages that handleMessage turns into speaker images on the
 * main thread.
 */
package com.soldanex.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldanex.R;
import com.soldanex.activity.base.myActivity;
import com.soldanex.common.Common;
import com.soldanex.db.SaytomeDao;
import com.soldanex.model.TapeInfo;
import com.soldanex.view.ListViewRoundCorner;
import com.soldanex.view.TitleBar;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SaytomeList extends myActivity implements View.OnClickListener,Handler.Callback{

	//#region variables
	TitleBar titleBar;
	ListViewRoundCorner lvSayLst;
	TextView tvPastDate;
	TextView tvPastDesc;
	ImageView ivSpeaker;
	LinearLayout llPlayAudio;
	TextView tvPlayAudio;
	Button btnDelete;
	Button btnDetail;
	ImageView imgWeather;
	ImageView imgTemper;
	
	/**
	 * Created in onCreate with this activity as its callback, so messages from the animation
	 * thread are handled on the main thread.
	 */
	Handler mHandler;
	/**
	 * Day whose tapes are shown, as a yyyy-MM-dd string. It keys the database queries and the
	 * deletion, is passed to the detail screen, and marks the highlighted row.
	 */
	String tapeDate;
	
	SaytomeDao dbDao;
	/**
	 * Tapes of tapeDate, replaced on each RefreshTapeInfo; playback and deletion both walk this
	 * list.
	 */
	List<TapeInfo> tapeLst;
	/**
	 * One record per recorded day from selectGroupbySayDate; row i of the list view shows entry i.
	 */
	List<TapeInfo> perDayTapeLst;
	/**
	 * Row that is currently highlighted, and the background it had before, so the highlight can be
	 * undone when another row is chosen.
	 */
	View selectedItemView;
	Drawable selectedDrawable;
	
	MediaPlayer myMediaPlayer;
	/**
	 * Shared with the animation thread, which polls it; clearing it ends that thread within one
	 * 200 ms sleep.
	 */
	volatile boolean isPlaying;
	/**
	 * Speaker frame from 1 to 4, written by the animation thread and read in handleMessage.
	 */
	int playStatus;
	/**
	 * Generation counter for animation threads, incremented on the main thread at each play start.
	 */
	volatile int playStatusThreadNo;
	/**
	 * Index into tapeLst of the tape to play next. AudioStop puts it back to 0, so each play
	 * starts from the first tape.
	 */
	int playRowIndex = 0;
	int MESSAGE_LISTEN_PLAY_STATUS_CHANGE = 1;
	//#endregion
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.saytomelist);
		myContext = this;
		mHandler = new Handler(this);
		
		titleBar = (TitleBar)findViewById(R.id.titleBar);
		lvSayLst = (ListViewRoundCorner)findViewById(R.id.lvSayLst);
		tvPastDate = (TextView)findViewById(R.id.tvPastDate);
		tvPastDesc = (TextView)findViewById(R.id.tvPastDesc);
		ivSpeaker = (ImageView)findViewById(R.id.ivSpeaker);
		llPlayAudio = (LinearLayout)findViewById(R.id.llPlayAudio);
		tvPlayAudio = (TextView)findViewById(R.id.tvPlayAudio);
		btnDelete = (Button)findViewById(R.id.btnDelete);
		btnDetail = (Button)findViewById(R.id.btnDetail);
		imgWeather = (ImageView)findViewById(R.id.imgWeather);
		imgTemper = (ImageView)findViewById(R.id.imgTemper);
		dbDao = new SaytomeDao(this);
		
		InitForm();
	}
	
    private void InitForm(){
    	titleBar.getBtnReturn().setVisibility(View.VISIBLE);
    	titleBar.setOnClickListener(this);
    	String strTitle = getString(R.string.saytomelist_title);
    	titleBar.SetTitle(strTitle, screenWidth);
    	titleBar.getTvTitle().setTextSize(20.0f);
    	
    	// The screen starts on the day 31 days before today.
    	Calendar pDate = Calendar.getInstance();
    	pDate.add(Calendar.DAY_OF_MONTH, -31);
    	SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    	tapeDate = sDateFormat.format(pDate.getTime());
    	// Type 0 creates the adapter and the row click listener; later refreshes pass 1 and reuse
    	// that adapter.
    	RefreshTapeInfo();
    	RefreshTapeLst(0);
    }
    
    /**
     * A result code of 1 from the detail screen reloads both the panel and the day list; any other
     * code leaves them as they were.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	super.onActivityResult(requestCode, resultCode, data);
    	if(resultCode == 1){
    		RefreshTapeInfo();
    		RefreshTapeLst(1);
    	}
    }
    
    /**
     * Clears the playing flag first so the animation thread exits, then releases the player and
     * closes the database before finishing. dbDao is null afterwards.
     */
    public void finish(){
    	isPlaying = false;
    	if(myMediaPlayer != null){
    		myMediaPlayer.release();
    		myMediaPlayer = null; 
    	}
    	dbDao.Close();
    	dbDao = null;
    	
    	if(selectedItemView != null){
    		selectedItemView = null;
    		selectedDrawable = null;
    	}
    	super.finish();
    }
    
	/**
	 * Maps playStatus 1 to 4 to the four speaker images; any other value leaves the image as it
	 * is. Returning false lets the Handler's own handling run too.
	 */
	public boolean handleMessage(Message msg) {
		if(msg.what == MESSAGE_LISTEN_PLAY_STATUS_CHANGE){
			switch(playStatus){
			case 1:
				ivSpeaker.setImageResource(R.drawable.speaker1);
				break;
			case 2:
				ivSpeaker.setImageResource(R.drawable.speaker2);
				break;
			case 3:
				ivSpeaker.setImageResource(R.drawable.speaker3);
				break;
			case 4:
				ivSpeaker.setImageResource(R.drawable.speaker4);
				break;
			}
		}
		return false;
	}
	
	/**
	 * Dispatches by view identity: the return button finishes, the play panel toggles playback,
	 * delete asks for confirmation, and detail opens the day in Saytome.
	 */
	public void onClick(View v) {
		if(v == titleBar.getBtnReturn()){
			finish();
		}else if(v == llPlayAudio){
			// A second tap while playing stops both playback and the animation.
			if(isPlaying){
				AudioStop();
			}else{
				isPlaying = true;
				// Animation thread: playStatus steps 2, 3, 4, 1, 2... every 200 ms, so one full
				// cycle takes 800 ms. It runs until AudioStop or finish clears isPlaying, or until
				// a newer play starts its own thread.
				final int threadNo = ++playStatusThreadNo;
				new Thread(){public void run(){
					playStatus = 1;
					while(isPlaying && threadNo == playStatusThreadNo){
						playStatus++;
						if(playStatus == 5)
							playStatus = 1;
						Message msg = new Message();
						msg.what = MESSAGE_LISTEN_PLAY_STATUS_CHANGE;
						mHandler.sendMessage(msg);
						try {
							Thread.sleep(200);
						} catch (Exception e) {
							e.printStackTrace();
						}//end try
					}//end while
				}}.start();
				// isPlaying was set before the thread started, so its loop condition holds on the
				// first check.
				AudioPlay();
			}
		}else if(v == btnDelete){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.saytomelist_msg1);
			builder.setTitle(R.string.app_msg1);
	    	builder.setPositiveButton(getResources().getString(R.string.app_btnok),
	    			new DialogInterface.OnClickListener() {
		    			@Override
		    			public void onClick(DialogInterface dialog, int which) {
		    				// Playback is stopped before files are removed. Each tape file that
		    				// exists is deleted, then the day's database rows, then the panel and
		    				// list are reloaded.
		    				AudioStop();
		    				for(int i = 0; i < tapeLst.size(); i++){
		    					String fileName = Common.GetSaytomeFilePath() + tapeLst.get(i).getFileName();
		    					File f = new File(fileName);
		    					if(f.exists()){
		    						f.delete();
		    					}//end if
		    				}//end for
		    				dbDao.deleteBySayDate(tapeDate);
		    				RefreshTapeInfo();
		    				RefreshTapeLst(1);
		    				dialog.dismiss();
		    			}
		    		});
	    	builder.setNegativeButton(getResources().getString(R.string.app_btncancel),
	    			new DialogInterface.OnClickListener() {
		    			@Override
		    			public void onClick(DialogInterface dialog, int which) {
		    				dialog.dismiss();
		    			}
		    		});
	    	builder.create().show();
		}else if(v == btnDetail){
			// Playback is stopped before leaving. The day goes as curDate with openType 1, and
			// requestCode 0 brings the result back to onActivityResult.
			AudioStop();
			Intent intent = new Intent();
			intent.putExtra("openType", 1);
			intent.putExtra("curDate", tapeDate);
			intent.setClass(this, com.soldanex.activity.Saytome.class);
			startActivityForResult(intent, 0);
		}
	}
	
	/**
	 * Plays tapeLst from playRowIndex onward, one tape at a time. A missing file is skipped by
	 * advancing the index and recursing; each completion releases the player, advances the index
	 * and calls this method again. Example: with three tapes and the second file missing, tape 0
	 * plays, and its completion moves to 1. Tape 1 is skipped to 2, which plays, and its
	 * completion reaches 3, which is past the end and calls AudioStop.
	 */
	private void AudioPlay(){
		if(playRowIndex >= tapeLst.size()){
			AudioStop();
		}else{
			String fileName = Common.GetSaytomeFilePath() + tapeLst.get(playRowIndex).getFileName();
			if(Common.FileIsExists(fileName) == false){
				playRowIndex++;
				AudioPlay();
			}else{
				// A new player is made for each tape; the previous one was released in its
				// completion callback.
				myMediaPlayer = new MediaPlayer();
				try {
					myMediaPlayer.setDataSource(fileName);
					myMediaPlayer.prepare();
					myMediaPlayer.start();
					myMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
					{
						public void onCompletion(MediaPlayer mp){
							myMediaPlayer.stop();
							myMediaPlayer.release();
							myMediaPlayer = null;
							playRowIndex++;
							AudioPlay();
						}//end onCompletion
					});
				} catch (IllegalArgumentException | IllegalStateException | IOException e) {
					e.printStackTrace();
					// The tape can't be played: this player is released and playback ends.
					myMediaPlayer.release();
					myMediaPlayer = null;
					AudioStop();
				}//end try
			}//end if
		}//end if
	}
	
	/**
	 * Clears the flag polled by the animation thread, rewinds to the first tape and shows the idle
	 * speaker image. It may run when nothing is playing, in which case the null check skips the
	 * player.
	 */
	private void AudioStop(){
		isPlaying = false;
		playRowIndex = 0;
		ivSpeaker.setImageResource(R.drawable.speaker1);
		if(myMediaPlayer != null){
			myMediaPlayer.stop();
    		myMediaPlayer.release();
    		myMediaPlayer = null;
        }//end if
	}
	
	/**
	 * Reloads tapeLst for tapeDate and refreshes the summary panel. Playback stops first because
	 * AudioPlay indexes into tapeLst, which is replaced here. With tapes, the controls are enabled
	 * and the weather and temper images come from the first tape. With none, the controls are
	 * disabled, the images are hidden, and the summary shows 0 for both the count and the total
	 * length.
	 */
	private void RefreshTapeInfo(){
		AudioStop();
		tvPastDate.setText(Common.DateFormatChange(this, 0, tapeDate));
		int tapeCnt = 0;
		int tapeSoundLength = 0;
		tapeLst = dbDao.selectBySayDate(tapeDate);
		if(tapeLst.size() != 0){
			ivSpeaker.setImageResource(R.drawable.speaker1);
			tapeCnt = tapeLst.size();
			// The total length is the sum of every tape's sound length; for example, tapes of 12
			// and 8 give 20.
			for(int i = 0; i < tapeLst.size(); i++){
				tapeSoundLength += tapeLst.get(i).getSoundLength();
			}//end for
			llPlayAudio.setEnabled(true);
			btnDelete.setEnabled(true);
			btnDetail.setEnabled(true);
			llPlayAudio.setOnClickListener(this);
			btnDelete.setOnClickListener(this);
			btnDetail.setOnClickListener(this);
			tvPlayAudio.setTextColor(Color.BLACK);
			imgWeather.setVisibility(View.VISIBLE);
			imgTemper.setVisibility(View.VISIBLE);
			imgWeather.setImageResource(Common.GetImageIdByWeather(tapeLst.get(0).getWeather()));
			imgTemper.setImageResource(Common.GetImageIdByTemper(tapeLst.get(0).getTemper()));
		}else{
			ivSpeaker.setImageResource(R.drawable.speaker0);
			llPlayAudio.setEnabled(false);
			btnDelete.setEnabled(false);
			btnDetail.setEnabled(false);
			tvPlayAudio.setTextColor(Color.GRAY);
			imgWeather.setVisibility(View.GONE);
			imgTemper.setVisibility(View.GONE);
		}//end if
		tvPastDesc.setText(tapeCnt + getString(R.string.saytomelist_section) + tapeSoundLength + getString(R.string.saytomelist_second));
	}
    
	/**
	 * Reloads the day list and computes a lock flag for each day. Type 0 installs a new adapter
	 * and click listener. Any other type feeds the new data to the adapter already set, so the
	 * first call must pass 0.
	 */
	private void RefreshTapeLst(int type){
		perDayTapeLst = dbDao.selectGroupbySayDate();
		
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		boolean[] perDayTapeLockLst = new boolean[perDayTapeLst.size()];
		boolean isOpen = false;
		
		// days older than 30 days are unlocked, together with every day after the first such one
		for(int i = 0; i < perDayTapeLst.size(); i++){
			if(isOpen){
				perDayTapeLockLst[i] = false;
			}else{
				try {
					Date cd = new Date();
					Date pd = sDateFormat.parse(perDayTapeLst.get(i).getTapeDate());
					// Age in whole days comes from integer division of the millisecond gap. A date
					// parsed as midnight 31 days ago gives 31 and unlocks. Midnight 30 days ago,
					// checked at noon, gives 30.5 truncated to 30 and stays locked. A date that
					// fails to parse stays locked.
					if(((cd.getTime() - pd.getTime()) / (24*60*60*1000)) > 30){
						isOpen = true;
						perDayTapeLockLst[i] = false;
					}else{
						perDayTapeLockLst[i] = true;
					}//end if
				} catch (Exception e) {
					perDayTapeLockLst[i] = true;
					e.printStackTrace();
				}//end try
			}//end if
		}//end for
		
    	if(type == 0){
    		TapeLstAdapter adapter = new TapeLstAdapter(this, perDayTapeLst, perDayTapeLockLst);
    		lvSayLst.setAdapter(adapter);
    		lvSayLst.setOnItemClickListener(new AdapterView.OnItemClickListener()
    		{
				public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					TapeLstAdapter adapter = (TapeLstAdapter)parent.getAdapter();
					// Taps on locked rows are ignored. An unlocked tap switches tapeDate, reloads
					// the panel, restores the previous row's saved background and highlights the
					// tapped row.
					if(!adapter.getLockStatus(position)){
						tapeDate = adapter.getTapeDate(position);
						RefreshTapeInfo();		
						if(selectedItemView != null){
							selectedItemView.setBackgroundDrawable(selectedDrawable);
						}
						selectedItemView = view;
						selectedDrawable = view.getBackground();
						selectedItemView.setBackgroundColor(myContext.getResources().getColor(R.color.listviewselectorstart));
					}
				}
    		});
    	}else{
    		TapeLstAdapter adapter = (TapeLstAdapter)lvSayLst.getAdapter();
    		adapter.RefreshListView(perDayTapeLst, perDayTapeLockLst);
    	}
    }
	
    class TapeLstAdapter extends BaseAdapter
    {
    	Context context;
    	List<TapeInfo> tapeLst;
    	boolean[] lockLst;
    	
    	TapeLstAdapter(Context context, List<TapeInfo> tapeLst, boolean[] lockLst){
    		this.context = context;
    		this.tapeLst = tapeLst;
    		this.lockLst = lockLst;
    	}
    	
		public int getCount() {
			return tapeLst.size();
		}

		public Object getItem(int position) {
			return tapeLst.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
		
		public boolean getLockStatus(int position){
			return lockLst[position];
		}
		
		public String getTapeDate(int position){
			return tapeLst.get(position).getTapeDate();
		}
		
		/**
		 * Swaps in new data and redraws. The list and the array must be the same length, since
		 * getView indexes both by position.
		 */
		public void RefreshListView(List<TapeInfo> tapeLst, boolean[] lockLst){
			this.tapeLst = tapeLst;
			this.lockLst = lockLst;
			notifyDataSetChanged();
		}//end RefreshListView

		/**
		 * Builds a new row on every call and ignores convertView. The date and description stack
		 * on the left, and a lock icon sits right-aligned when the day is locked, all inside a
		 * frame 80 pixels high.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			TapeInfo tape = tapeLst.get(position);
					
			TextView tvDate = new TextView(context);
			LinearLayout.LayoutParams tvp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 40);
			tvDate.setLayoutParams(tvp);
			tvDate.setGravity(Gravity.CENTER_VERTICAL);
			tvDate.setText(Common.DateFormatChange(context, 0, tape.getTapeDate()));
	    	tvDate.setTextColor(Color.BLACK);
	    	tvDate.setTextSize(18);
	    	
	    	TextView tvDesc = new TextView(context);
	    	LinearLayout.LayoutParams tvd = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    	tvDesc.setLayoutParams(tvd);
	    	tvDesc.setGravity(Gravity.CENTER_VERTICAL);
	    	// The grouped record's id fills the count slot that RefreshTapeInfo fills with
	    	// tapeLst.size().
	    	String strDesc = tape.getId() + context.getString(R.string.saytomelist_section) + tape.getSoundLength() + context.getString(R.string.saytomelist_second);
	    	tvDesc.setText(strDesc);
	    	tvDesc.setTextColor(Color.BLACK);
	    	tvDesc.setTextSize(13);
	    	
	    	LinearLayout llDesc = new LinearLayout(context);
	    	LinearLayout.LayoutParams lldp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
	    	lldp.leftMargin = 12;
	    	lldp.topMargin = 5;
	    	lldp.bottomMargin = 5;
	    	llDesc.setLayoutParams(lldp);
	    	llDesc.setOrientation(LinearLayout.VERTICAL);
	    	llDesc.addView(tvDate);
	    	llDesc.addView(tvDesc);
	    	

	    	LinearLayout llIv = new LinearLayout(context);
	    	llIv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	    	llIv.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
	    	if(lockLst[position]){
		    	ImageView iv = new ImageView(context);
		    	LinearLayout.LayoutParams ivp = new LinearLayout.LayoutParams(50, 50);
		    	ivp.rightMargin = 5 * 4;
		    	iv.setLayoutParams(ivp);
		    	iv.setImageResource(R.drawable.lock);
		    	llIv.addView(iv);
	    	}//end if
	    	
    		LinearLayout ll = new LinearLayout(context);
    		ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    		ll.setOrientation(LinearLayout.HORIZONTAL);
    		ll.addView(llDesc);
    		ll.addView(llIv);
	    	
	    	FrameLayout fl = new FrameLayout(context);
	    	AbsListView.LayoutParams param = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, 80); 
	    	fl.setLayoutParams(param);
	    	fl.addView(ll);
	    	
	    	// The row for the day being shown is highlighted as it is drawn, so the highlight is
	    	// redrawn after list refreshes. Its prior background is kept for restoring.
	    	if(tape.getTapeDate().equals(tapeDate))
	    	{
	    		selectedItemView = fl;
	    		selectedDrawable = fl.getBackground();
		    	selectedItemView.setBackgroundColor(context.getResources().getColor(R.color.listviewselectorstart));
	    	}//end if
	    	
			return fl;
		}
    }//end class

}//end class
