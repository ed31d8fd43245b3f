/*
 * Records dated voice notes and plays them back on one screen. Holding the tape button records an
 * audio file to the Saytome folder. Releasing it stores a TapeInfo row through SaytomeDao and adds
 * a TapeView to a three-column grid. Tapping a tape toggles playback, while a background thread
 * advances the tape's play status through the Handler every 200 ms, and a long press asks to
 * delete the row, its file and its view. Weather and temperature picks come back from child
 * activities and are written to each tape of the shown date, and finish returns 1 to the caller if
 * a tape was deleted, otherwise 0.
 */
package com.soldanex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldanex.R;
import com.soldanex.activity.base.myActivity;
import com.soldanex.common.Common;
import com.soldanex.db.SaytomeDao;
import com.soldanex.model.TapeInfo;
import com.soldanex.view.MyImageButton;
import com.soldanex.view.TapeView;
import com.soldanex.view.TitleBar;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Saytome extends myActivity implements OnClickListener,OnTouchListener,
												   Handler.Callback,OnLongClickListener{
	/**
	 * Date the tapes belong to, as yyyy-MM-dd: today in mode 0, otherwise the date passed in by
	 * the caller.
	 */
	String curDate;
	RelativeLayout rlTape;
	LinearLayout llTapeArea;
	TextView tvDate;
	TitleBar titleBar;
	ImageView ivMic,ivMicBig;
	ImageView imgWeather;
	ImageView imgTemper;
	Button btnTape;
	int openType;//0主动录音，1被别人唤醒
	MyImageButton btnWeather;
	MyImageButton btnTemper;
	
	SaytomeDao dbDao;
	/**
	 * Tapes of curDate in row order; the index here is the row id given to each TapeView button
	 * and used by onLongClick to find the tape.
	 */
	List<TapeInfo> tapeLst;
	
	int currentWeather;
	int currentTemper;
	
	/**
	 * Row index captured at the long press and read later by the dialog's OK handler.
	 */
	int deleteRowIndex;
	/**
	 * TapeView whose animation the poll thread drives; null when nothing is playing.
	 */
	TapeView isPlayingTapeView;
	volatile boolean isPlaying;
	/**
	 * Animation frame from 1 to 4, written by the poll thread and applied on the UI thread in
	 * handleMessage; 1 is the idle state.
	 */
	int playStatus;
	/**
	 * Incremented for each new poll thread; a thread keeps looping only while it holds the latest
	 * number.
	 */
	volatile int playStatusThreadNo;
	Date newAudioStartDate;
	String newAudioFileName;
	MediaRecorder myMediaRecorder;
	MediaPlayer myMediaPlayer;
	
	/**
	 * Passed to setResult in finish; set to 1 once a tape is deleted.
	 */
	int returnParentActivityResult=0;
	
	int MESSAGE_LISTEN_RECORD_VOLUME=0;
	int MESSAGE_LISTEN_PLAY_STATUS_CHANGE=1;
	
	int REQUESTCODE_WEATHER=0;
	int REQUESTCODE_TEMPER=1;
	
	Handler mHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 隐藏标题栏 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.saytome);
		
		// Intent extra; any value other than 0 is handled as the woken mode in InitForm.
		openType=this.getIntent().getIntExtra("openType", 0);
		
		// The Handler is bound to this UI thread, so messages from the poll thread reach
		// handleMessage on the main thread.
		mHandler=new Handler(this);
		
		titleBar=(TitleBar)findViewById(R.id.titleBar);
		dbDao=new SaytomeDao(this);
		tvDate=(TextView)findViewById(R.id.tvDate);
		rlTape=(RelativeLayout)findViewById(R.id.rlTape);
		llTapeArea=(LinearLayout)findViewById(R.id.llTapeArea);
		ivMic=(ImageView)findViewById(R.id.ivMic);
		ivMicBig=(ImageView)findViewById(R.id.ivMicBig);
		btnTape=(Button)findViewById(R.id.btnTape);
		btnWeather=(MyImageButton)findViewById(R.id.btnWeather);
		btnTemper=(MyImageButton)findViewById(R.id.btnTemper);
		imgWeather=(ImageView)findViewById(R.id.imgWeather);
		imgTemper=(ImageView)findViewById(R.id.imgTemper);
		
		// Only touch is used for the tape button, so a recording lasts from press to release.
		btnTape.setOnTouchListener(this);
		
		InitForm();
	}
	private void InitForm(){
		String strTitle;
		// Mode 0 records for today and lets weather and temperature be chosen; any other mode
		// shows the caller's date with the recording area hidden and the pickers not wired.
		if(openType==0){
			strTitle=getString(R.string.saytome_title0);
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			curDate = sDateFormat.format(new Date());
			btnWeather.setOnClickListener(this);
			btnTemper.setOnClickListener(this);
		}else{
			strTitle=getString(R.string.saytome_title1);
			curDate=this.getIntent().getStringExtra("curDate");
			llTapeArea.setVisibility(View.GONE);
		}
		titleBar.getBtnReturn().setVisibility(View.VISIBLE);
		titleBar.setOnClickListener(this);
		titleBar.SetTitle(strTitle,screenWidth);
		titleBar.getTvTitle().setTextSize(20);
		
		tvDate.setText(Common.DateFormatChange(this,0,curDate));
		
		// Without mounted external storage the button is disabled, since recordings are written
		// there.
		if (!Environment . getExternalStorageState () .equals( Environment. MEDIA_MOUNTED )){      
            ivMic.setImageResource(R.drawable.micforbid);
            btnTape.setEnabled(false);
            btnTape.setText(R.string.saytome_nosdcard);
        }
		
		tapeLst=dbDao.selectBySayDate(curDate);
		AddTapeRecordinForm(0);
		// The first tape's weather and temperature stand for the whole date; with no tapes both
		// start at 0.
		if(tapeLst.size()>0){
			TapeInfo tape=tapeLst.get(0);
			currentWeather=tape.getWeather();
			currentTemper=tape.getTemper();
		}else{
			currentWeather=0;
			currentTemper=0;
		}
		imgWeather.setImageResource(Common.GetImageIdByWeather(currentWeather));
		imgTemper.setImageResource(Common.GetImageIdByTemper(currentTemper));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A non-negative resultCode is taken as the picked value and copied to every tape already
		// in the list; tapes recorded later take it from currentWeather or currentTemper.
		if(requestCode==REQUESTCODE_WEATHER){
			if(resultCode>=0){
				currentWeather=resultCode;
				imgWeather.setImageResource(Common.GetImageIdByWeather(currentWeather));
				
				for(int i=0;i<tapeLst.size();i++){
					TapeInfo tape=tapeLst.get(i);
					dbDao.updateWeather(tape.getId(), currentWeather);
				}
			}
		}else if(requestCode==REQUESTCODE_TEMPER){
			if(resultCode>=0){
				currentTemper=resultCode;
				imgTemper.setImageResource(Common.GetImageIdByTemper(currentTemper));
				
				for(int i=0;i<tapeLst.size();i++){
					TapeInfo tape=tapeLst.get(i);
					dbDao.updateTemper(tape.getId(), currentTemper);
				}
			}			
		}
	}
	@Override
	public void finish(){
		// Releasing here covers leaving while a recording or playback is active; clearing
		// isPlaying also ends the poll thread's loop.
		if(myMediaRecorder!=null){
			myMediaRecorder.release();
			myMediaRecorder=null;
		}
		isPlaying=false;
		if(myMediaPlayer!=null){
			myMediaPlayer.release();
			myMediaPlayer=null;
		}
		// The DAO is closed and dropped, so nothing may use dbDao after finish.
		dbDao.Close();
		dbDao=null;
		setResult(returnParentActivityResult);
		super.finish();
	}
	@Override
	public void onClick(View v) {
		// Tape buttons are recognised by their parent's exact class being TapeView. A playStatus
		// above 1 means this tape is animating, so the tap stops it; otherwise any other playing
		// view is reset and this one starts.
		if(v.getParent().getClass().getName().equals(TapeView.class.getName())){
			TapeView tapeView=(TapeView)v.getParent();
			if(tapeView.getPlayStatus()>1){
				tapeView.setPlayStatus(1);
				isPlayingTapeView=null;
				AudioPlayStop(tapeView.getTapeFileName(),1);
			}else{
				if(isPlayingTapeView!=null){
					isPlayingTapeView.setPlayStatus(1);
				}
				isPlayingTapeView=tapeView;
				AudioPlayStop(tapeView.getTapeFileName(),0);
			}
		}else if(v==titleBar.getBtnReturn()){
			this.setResult(returnParentActivityResult);
			this.finish();
		}else if(v==btnWeather){
			Intent intent=new Intent();
			intent.setClass(this, SelectWeather.class);
			this.startActivityForResult(intent, REQUESTCODE_WEATHER);
		}else if(v==btnTemper){
			Intent intent=new Intent();
			intent.setClass(this, SelectTemper.class);
			this.startActivityForResult(intent, REQUESTCODE_TEMPER);
		}
	}
	@Override
	public boolean onLongClick(View v) {
		boolean result=false;
		// The button id is the row index set in AddTapeRecordinFormDetail, so it addresses tapeLst
		// directly.
		if(v.getParent().getClass().getName().equals(TapeView.class.getName())){
			deleteRowIndex=v.getId();
			
			AlertDialog.Builder     builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.saytome_msg1);
				builder.setTitle(R.string.app_msg1);
				
				builder.setPositiveButton(getResources().getString(R.string.app_btnok), 
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								//删除数据库
								TapeInfo tape=tapeLst.get(deleteRowIndex);								
								dbDao.deleteById(tape.getId());
								//删除文件
								try{
									File f=new File(Common.GetSaytomeFilePath() + tape.getFileName());
									if(f.exists()) f.delete();
								}catch(Exception e){
									Log.d("saytome", e.getMessage());
								}
								//删除悬浮框
								tapeLst.remove(deleteRowIndex);
								AddTapeRecordinForm(0);
								
								// Reported to the caller through setResult when the screen
								// finishes, so it can tell that a tape was removed.
								returnParentActivityResult=1;
								dialog.dismiss();
							}
						});
				builder.setNegativeButton(getResources().getString(R.string.app_btncancel), 
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
				
				// Returning true consumes the long press so a click isn't also fired.
				result=true;
		}
		return result;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(v==btnTape){
			if(event.getAction()==MotionEvent.ACTION_DOWN){    
				this.recordAudioStart();
			}else if(event.getAction()==MotionEvent.ACTION_UP){    
				this.recordAudioStop();
            }
		}
		// Returning false leaves the event to the button's own handling, so its pressed state
		// still shows.
		return false;
	}
	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what==MESSAGE_LISTEN_PLAY_STATUS_CHANGE){
			if(isPlayingTapeView!=null){
				isPlayingTapeView.setPlayStatus(playStatus);
			}
		}
		return false;
	}
	
	private void recordAudioStart(){
		try{
			// File names come from the start time to the second, so a second recording started
			// within the same second reuses the name and the old file is deleted first.
			SimpleDateFormat    sDateFormat=new SimpleDateFormat("yyyyMMddHHmmss");      
			newAudioFileName = sDateFormat.format(new Date()) + ".amr";
			newAudioStartDate=new Date();
			
			File audioFile=new File(Common.GetSaytomeFilePath(), newAudioFileName);
			if(audioFile.exists()) audioFile.delete();
			
			myMediaRecorder=new MediaRecorder();
			myMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            myMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            myMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            myMediaRecorder.setOutputFile(audioFile.getAbsolutePath());
            myMediaRecorder.prepare();
            myMediaRecorder.start();
            
            btnTape.setText(R.string.saytome_touchup);
            ivMic.setImageResource(R.drawable.micplaying);
            ivMicBig.setVisibility(View.VISIBLE);
		}catch(Exception e){
			Log.d("saytome", "start error:" + e.getMessage());
			e.printStackTrace();
			if(myMediaRecorder!=null){
				myMediaRecorder.release();
				myMediaRecorder=null;
			}
		}
	}
	
	private void recordAudioStop(){
		try{
			try{
				myMediaRecorder.stop();
			}catch(RuntimeException e){
				// A touch too short to capture any audio makes stop() throw; the tape is then
				// dropped below like any recording under two seconds.
				newAudioStartDate=new Date();
			}
			myMediaRecorder.release();
			myMediaRecorder=null;
			
			btnTape.setText(R.string.saytome_touchdown);
			ivMic.setImageResource(R.drawable.mic);
			ivMicBig.setVisibility(View.INVISIBLE);
			
			Date newAudioStopDate=new Date();
			// Length is counted in whole seconds, truncated: a 1,900 ms press gives 1 and is
			// dropped, while a 2,100 ms press gives 2 and is kept.
			int soundLength=(int) ((newAudioStopDate.getTime() - newAudioStartDate.getTime()) / 1000);
			
			//小于两秒删除
			if(soundLength<2){
				File f=new File(Common.GetSaytomeFilePath(), newAudioFileName);
				if(f.exists()) f.delete();
				return;
			}
			
			//写入数据库
			TapeInfo tape=new TapeInfo();
			tape.setTapeDate(curDate);
			tape.setWeather(currentWeather);
			tape.setTemper(currentTemper);
			tape.setFileName(newAudioFileName);
			
			SimpleDateFormat tmpSDF=new SimpleDateFormat("HH:mm:ss");
			// The stored time of day is when the recording stopped, not when it started.
			tape.setTapeTime(tmpSDF.format(new Date()));
			
			tape.setSoundLength(soundLength);
			tape.setServerId(0);
			tape.setCommentString("");
			tape.setCommentInt(0);
			
			// The id returned by insert is kept so later weather, temperature and delete calls can
			// address this row.
			tape.setId((int) dbDao.insert(tape));
			tapeLst.add(tape);
			// Only the new last row is added; if it lands at index 0 the list was empty before,
			// and the rebuild path redraws just this one view.
			AddTapeRecordinForm(tapeLst.size()-1);
		}catch(Exception e){
			Log.d("saytome", "stop error:" + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Type 0 plays fileName from the start, replacing any current player; type 1 stops and
	 * releases it. Any other type does nothing.
	 */
	private void AudioPlayStop(String fileName,int type){
		if(type==0){
			if(myMediaPlayer!=null){
				if(myMediaPlayer.isPlaying()) myMediaPlayer.stop();
				myMediaPlayer.release();
				myMediaPlayer=null;
			}
			// The poll thread is started only on a change from not playing, so switching tapes
			// keeps the thread that is already running.
			if(!isPlaying){
				isPlaying=true;
				this.ListenPlayStatus();
			}
			myMediaPlayer=new MediaPlayer();
			try{
				myMediaPlayer.setDataSource(fileName);
				myMediaPlayer.prepare();
				myMediaPlayer.start();
				
				// On completion the cleared flag stops the poll thread, and the view returns to
				// its idle status 1.
				myMediaPlayer.setOnCompletionListener(new OnCompletionListener(){
					public void onCompletion(MediaPlayer mp) {
						isPlaying=false;
						myMediaPlayer.stop();
						if(isPlayingTapeView!=null){
							isPlayingTapeView.setPlayStatus(1);
							isPlayingTapeView=null;
						}
					}
				});
			}catch(IllegalArgumentException | IllegalStateException | IOException e){
				Log.d("saytome", "play error:" + e.getMessage());
				e.printStackTrace();
				// The tape can't be played: the player is released and the view stops as after
				// a completion.
				myMediaPlayer.release();
				myMediaPlayer=null;
				isPlaying=false;
				isPlayingTapeView.setPlayStatus(1);
				isPlayingTapeView=null;
			}
		}else if(type==1){
			isPlaying=false;
			if(myMediaPlayer!=null){
				myMediaPlayer.stop();
				myMediaPlayer.release();
				myMediaPlayer=null;
			}
		}
	}
	
	/**
	 * Only one poll thread runs at a time: AudioPlayStop starts it only when isPlaying was false,
	 * and it exits once isPlaying is cleared by completion, a stop or finish, or once a newer poll
	 * thread has started.
	 */
	private void ListenPlayStatus(){
		// The pre-increment gives each thread its own number, and starting another thread makes
		// older ones fail the loop check.
		final int threadNo=++playStatusThreadNo;
		new Thread(){
			public void run(){
				playStatus=1;
				while(isPlaying && threadNo==playStatusThreadNo){
					if(isPlayingTapeView!=null){
						playStatus++;
						// Frames go 2, 3, 4, 1 and repeat, one every 200 ms while a view is set;
						// without a view the thread only waits.
						if(playStatus==5) playStatus=1;
						Message msg=new Message();
						msg.what=MESSAGE_LISTEN_PLAY_STATUS_CHANGE;
						mHandler.sendMessage(msg);
					}
					try{
					Thread.sleep(200);
					}catch(Exception e){
						e.printStackTrace();
					}
					Log.d("saytome", "play status="+playStatus);
				}
			}
		}.start();
	}
	
	private void AddTapeRecordinForm(int rowId){
		// Row 0 clears the grid and rebuilds every row from tapeLst; any other row only appends
		// that one view.
		if(rowId==0){
			rlTape.removeAllViews();
			for(int i=0;i<tapeLst.size();i++){
				AddTapeRecordinFormDetail(i,tapeLst.get(i));
			}
		}else{
			AddTapeRecordinFormDetail(rowId,tapeLst.get(rowId));
		}
	}
	private void AddTapeRecordinFormDetail(int rowId,TapeInfo tape){
		TapeView tv;
		tv = new TapeView(this,tape);
		
		// Only playable tapes get the click listener, but every tape can still be long-pressed for
		// deletion.
		if(tv.isCanPlay()){
			tv.getButton().setOnClickListener(this);
		}
		tv.getButton().setId(rowId);
		tv.getButton().setOnLongClickListener(this);
		RelativeLayout.LayoutParams ht=new RelativeLayout.LayoutParams(110,110);
		 ht.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Rows fill a grid three wide: rowId % 3 picks left, centre or right and rowId / 3 picks
		// the line, so row 4 sits centred with topMargin 1*130+10 = 140.
		if(rowId%3==0) {
			ht.addRule(RelativeLayout.ALIGN_PARENT_LEFT );
			ht.leftMargin=20;
		}else if(rowId%3==1){
			ht.addRule(RelativeLayout.CENTER_HORIZONTAL);
		}else{
			ht.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			ht.rightMargin=20;
		}
	    ht.topMargin =(rowId/3)*130+10 ; 
	    tv.setLayoutParams(ht);  
	    rlTape.addView(tv);				
	}
}
