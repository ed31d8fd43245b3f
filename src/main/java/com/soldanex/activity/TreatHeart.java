/*
 * Menu screen with two lists: a one-entry music list that opens ThinkMusic, and a two-entry story
 * list that opens HeartStory or HeartStoryList. Both lists share onItemClick, which tells them
 * apart by parent view and then by position, and each target is started with request code 0.
 */
package com.soldanex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soldanex.R;
import com.soldanex.activity.base.myActivity;
import com.soldanex.view.AdapterSingleText;
import com.soldanex.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class TreatHeart extends myActivity implements AdapterView.OnItemClickListener {

	ListView lvStory;
	ListView lvMusic;
	TitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.treatheart);
		lvStory = (ListView) findViewById(R.id.lvStory);
		lvMusic = (ListView) findViewById(R.id.lvMusic);
		titleBar = (TitleBar) findViewById(R.id.titleBar);

		lvStory.setOnItemClickListener(this);
		lvMusic.setOnItemClickListener(this);

		InitForm();
	}

	private void InitForm() {
		// The return button is hidden here, unlike in ThinkMusic, which shows it and finishes on
		// it.
		titleBar.getBtnReturn().setVisibility(View.INVISIBLE);
		titleBar.SetTitle(getString(R.string.treatheart_title), screenWidth);
		titleBar.getTvTitle().setTextSize(20.0f);

		List<String> musicArr = new ArrayList<String>();
		musicArr.add(getString(R.string.treatheart_thinkmusic));
		AdapterSingleText musicAdapter = new AdapterSingleText(this, musicArr,
				true);
		lvMusic.setAdapter(musicAdapter);

		// Entry order fixes the positions onItemClick checks: 0 opens HeartStory and 1 opens
		// HeartStoryList, so reorder both together.
		List<String> storyArr = new ArrayList<String>();
		storyArr.add(getString(R.string.treatheart_story)); // 我的心灵故事
		storyArr.add(getString(R.string.treatheart_storylist)); // 心灵故事
		AdapterSingleText storyAdapter = new AdapterSingleText(this, storyArr,
				true);
		lvStory.setAdapter(storyAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The music list has one entry, so any position opens ThinkMusic.
		if (parent == lvMusic) {
			Intent intent = new Intent();
			intent.setClass(this, ThinkMusic.class);
			startActivityForResult(intent, 0);
		}
		else if (parent == lvStory) {
			// Positions other than 0 and 1 do nothing.
			if (position == 0) {
				// 我的心灵故事
				Intent intent = new Intent();
				intent.setClass(this, HeartStory.class);
				startActivityForResult(intent, 0);
			} else if (position == 1) {
				// 心灵故事列表
				Intent intent = new Intent();
				intent.setClass(this, HeartStoryList.class);
				startActivityForResult(intent, 0);
			}

		}
	}
}
