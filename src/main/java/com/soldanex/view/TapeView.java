/*
 * Shows one recording as a full-size button with an info column stacked over it: the formatted
 * time on top and, below it, a speaker icon beside the length followed by a double quote. The
 * constructor checks whether the recording's file exists under the Common path. If it does, it
 * marks the recording playable, sets status 1 and grays the text; otherwise it sets status 0.
 * Callers use getButton to handle clicks and setPlayStatus to change the speaker icon.
 */
package com.soldanex.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldanex.R;
import com.soldanex.common.Common;
import com.soldanex.model.TapeInfo;

public class TapeView extends FrameLayout{
	
	int playStatus;
	Button button;
	ImageView ivTape;
	boolean canPlay;
	String tapeFileName;
	
	public TapeView(Context context, TapeInfo tape) {
		super(context);
		
		button = new Button(context);
		button.setBackgroundResource(R.drawable.btntapeplay_background);
		FrameLayout.LayoutParams blpara = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		button.setLayoutParams(blpara);
		// The button is added first, so the info column added at the end draws on top of it.
		addView(button);
		
		LinearLayout llInfo = new LinearLayout(context);
		llInfo.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		llInfo.setLayoutParams(infoParams);
		llInfo.setPadding(10, 5, 5, 10);
		
		TextView tvTime = new TextView(context);
		FrameLayout.LayoutParams timeParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, 35);
		tvTime.setLayoutParams(timeParams);
		tvTime.setGravity(Gravity.CENTER_VERTICAL);
		tvTime.setTextSize(12);
		
		LinearLayout llTapeImage = new LinearLayout(context);
		llTapeImage.setOrientation(LinearLayout.HORIZONTAL);
		llTapeImage.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		llTapeImage.setGravity(Gravity.CENTER_VERTICAL);
		
		ivTape = new ImageView(context);
		FrameLayout.LayoutParams ivtapeparams = new FrameLayout.LayoutParams(50, 50);
		ivTape.setLayoutParams(ivtapeparams);
		
		TextView tvSoundLength = new TextView(context);
		FrameLayout.LayoutParams soundLengthParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tvSoundLength.setLayoutParams(soundLengthParams);
		tvSoundLength.setGravity(Gravity.CENTER_HORIZONTAL);
		tvSoundLength.setText(String.valueOf(tape.getSoundLength()) + "\"");
		tvSoundLength.setTextSize(14);
		
		//赋值
		tvTime.setText(Common.DateFormatChange(context, 1, tape.getTapeTime()));
		// The full path is kept for callers; canPlay only reflects whether the file existed at
		// construction time.
		tapeFileName = Common.GetSaytomeFilePath() + tape.getFileName();
		if(Common.FileIsExists(tapeFileName)){
			canPlay = true;
			// ivTape is created above, so setPlayStatus can already set its image here.
			setPlayStatus(1);
			tvTime.setTextColor(Color.GRAY);
			tvSoundLength.setTextColor(Color.GRAY);
		}else{
			setPlayStatus(0);
			canPlay = false;
		}
		
		llTapeImage.addView(ivTape);
		llTapeImage.addView(tvSoundLength);
		
		llInfo.addView(tvTime);
		llInfo.addView(llTapeImage);
		addView(llInfo);
	}

	public String getTapeFileName() {
		return tapeFileName;
	}

	public void setTapeFileName(String tapeFileName) {
		this.tapeFileName = tapeFileName;
	}

	public Button getButton() {
		return button;
	}

	public void setButton(Button button) {
		this.button = button;
	}

	public boolean isCanPlay() {
		return canPlay;
	}

	public void setCanPlay(boolean canPlay) {
		this.canPlay = canPlay;
	}

	public int getPlayStatus() {
		return playStatus;
	}

	/**
	 * Values 0 to 4 each pick a speaker drawable; any other value is stored but leaves the icon
	 * unchanged.
	 */
	public void setPlayStatus(int playStatus) {
		this.playStatus = playStatus;
		switch(playStatus){
			case 0:
				ivTape.setImageResource(R.drawable.speaker0);
				break;
			case 1:
				ivTape.setImageResource(R.drawable.speaker1);
				break;
			case 2:
				ivTape.setImageResource(R.drawable.speaker2);
				break;
			case 3:
				ivTape.setImageResource(R.drawable.speaker3);
				break;
			case 4:
				ivTape.setImageResource(R.drawable.speaker4);
				break;
		}
	}
	
}
