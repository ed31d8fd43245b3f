/*
 * Shows a catalog of daily stories, newest first, with one row for each day from the user's
 * current day number down to day 1, capped at 120. onCreate fills the title table with
 * InitStoryData before InitForm builds the rows, because InitForm indexes into that table. A
 * tapped row opens HeartStory with that row's day number, and the title bar's return button closes
 * the screen.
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

public class HeartStoryList extends myActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	TitleBar titleBar;
	ListView lvCatalog;
	//data sources
	int 			dayNumber;
	boolean 		showListPage;
	/**
	 * Rows as shown, newest first: position p holds day dayNumber-p, which onItemClick relies on.
	 */
	List<String> 	lvDataSources;	
	/**
	 * Title of day i sits at index i-1, so day 1 is element 0.
	 */
	List<String>	storyTitleList; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.heartstorylist);
		
		titleBar=(TitleBar)findViewById(R.id.titleBar);
		
		lvCatalog=(ListView)findViewById(R.id.lvCatalog);
		lvCatalog.setOnItemClickListener(this);
		
		// Must come before InitForm, which reads storyTitleList while building rows.
		InitStoryData();
		InitForm();
	}
	private void InitForm(){
		titleBar.getBtnReturn().setVisibility(View.VISIBLE);
		titleBar.setOnClickListener(this);
		titleBar.SetTitle(getString(R.string.heartstorylist_title),screenWidth);
		titleBar.getTvTitle().setTextSize(20f);
		
		// The cap matches the 120 titles in storyTitleList; a larger day number would make
		// get(i-1) run past the end. A day number of zero or below leaves the loop empty and the
		// list blank.
		if (myDeclare.getDayNumber()>120)
			dayNumber=120;
		else
			dayNumber=myDeclare.getDayNumber();		
		
		lvDataSources=new ArrayList<String>();  
		// Counts down so the newest day is the top row; with dayNumber 3 the rows read "03 …", "02
		// …", "01 …".
		for (int i=dayNumber;i>0;i--){
			String row;
			// Single digits get a leading zero, e.g. 7 becomes "07", so numbers up to 99 keep two
			// digits.
			if (i<10)
				row="0" + String.valueOf(i);
			else
				row=String.valueOf(i);
			lvDataSources.add(row + " " + storyTitleList.get(i-1));
		}
		
		AdapterSingleText adapter=new AdapterSingleText(this,lvDataSources,true);
		lvCatalog.setAdapter(adapter);
	}	
	public void onClick(View v){
		if(v==titleBar.getBtnReturn()){
			finish();
		}
	}
	/**
	 * Reverses the newest-first order: with dayNumber 120, position 0 opens day 120 and position 5
	 * opens day 115.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,long id){
		Intent intent=new Intent();
		intent.putExtra("dayNumber", dayNumber-position);
		intent.setClass(this, HeartStory.class);
		startActivityForResult(intent,0);
	}
	/**
	 * One title per day in day order, 120 entries, matching the cap in InitForm.
	 */
	private void InitStoryData(){
		storyTitleList=new ArrayList<String>();
		storyTitleList.add("苏格拉底与失恋者的对话");
		storyTitleList.add("把磨难当做人生的礼物");
		storyTitleList.add("如果不能哭泣那就微笑吧");
		storyTitleList.add("我可怜吗");
		storyTitleList.add("放手");
		storyTitleList.add("'健忘'的章鱼");
		storyTitleList.add("心灵迷雾");
		storyTitleList.add("被忽略的快乐");
		storyTitleList.add("'磨难'是人生的必修课");	
		storyTitleList.add("免费而珍贵的礼物");
		storyTitleList.add("你也是别人的一棵树");
		storyTitleList.add("幸福的正反面");
		storyTitleList.add("爱神和恶魔");
		storyTitleList.add("我还有一个苹果");
		storyTitleList.add("微笑是把钥匙");
		storyTitleList.add("送花");
		storyTitleList.add("错过又何妨");
		storyTitleList.add("上帝不曾亏待你");
		storyTitleList.add("春天总会如约而来");
		storyTitleList.add("执著与放弃");
		storyTitleList.add("拐个弯,前面是太阳");
		storyTitleList.add("恨有成本");
		storyTitleList.add("100℃人生");
		storyTitleList.add("没什么是输不起的");
		storyTitleList.add("彩虹是受了挫折的阳光");
		storyTitleList.add("对自己说'不要紧'");
		storyTitleList.add("救命的微风");
		storyTitleList.add("失去,也许是一种幸运");
		storyTitleList.add("至高境界的宽容");
		storyTitleList.add("幸福是什么？");
		storyTitleList.add("把心放平，把心放轻");
		storyTitleList.add("毕业时老师的三个问题");
		storyTitleList.add("不要错过人生的旱季");
		storyTitleList.add("抽打樱桃花");
		storyTitleList.add("从螺丝钉到海绵");
		storyTitleList.add("错过的礼物");
		storyTitleList.add("懂得留白的生活");
		storyTitleList.add("反思是成功的加速器");
		storyTitleList.add("害怕失去所以远离");
		storyTitleList.add("何必问许多");
		storyTitleList.add("黑色气球也能升起");
		storyTitleList.add("还有一个苹果");
		storyTitleList.add("宽大");
		storyTitleList.add("每一寸光阴都有用");
		storyTitleList.add("你所说的话就是所修的路");
		storyTitleList.add("妻子的眼泪");
		storyTitleList.add("其实没那么糟");
		storyTitleList.add("人生定律");
		storyTitleList.add("柔和的力量");
		storyTitleList.add("三倍惩罚");
		storyTitleList.add("生活只是那一杯水");
		storyTitleList.add("世上没有不受伤的花");
		storyTitleList.add("天使不会永远休年假");
		storyTitleList.add("向空中扔斧子");
		storyTitleList.add("心静一切豁然开朗");
		storyTitleList.add("一心一境");
		storyTitleList.add("因为离镜子近");
		storyTitleList.add("永远的马蹄莲");
		storyTitleList.add("织进毛衣里的眼睛");
		storyTitleList.add("撞墙者");
		storyTitleList.add("爱人之心");
		storyTitleList.add("悲观与乐观");
		storyTitleList.add("不要同情自己");
		storyTitleList.add("出卖");
		storyTitleList.add("懂得发泄");
		storyTitleList.add("凡夫与师父");
		storyTitleList.add("改变自己");
		storyTitleList.add("给予");
		storyTitleList.add("将幸福传播");
		storyTitleList.add("今天是最好的一天");
		storyTitleList.add("面对生命的态度");
		storyTitleList.add("命运在自己手里");
		storyTitleList.add("你听懂了吗？");
		storyTitleList.add("三个人眼里的蜘蛛");
		storyTitleList.add("善于放弃");
		storyTitleList.add("生命的价值");
		storyTitleList.add("生命清单");
		storyTitleList.add("圣诞节");
		storyTitleList.add("四个人与一个箱子");
		storyTitleList.add("贪婪的孩子没饭吃");
		storyTitleList.add("雪松的启示");
		storyTitleList.add("一句话、一个微笑的作用");
		storyTitleList.add("一念之间");
		storyTitleList.add("永远的坐票");
		storyTitleList.add("有付出才有回报");
		storyTitleList.add("愚蠢的誓言");
		storyTitleList.add("与祝福擦肩而过");
		storyTitleList.add("智慧的艺术");
		storyTitleList.add("最后一根火柴");
		storyTitleList.add("做好自己就行了");
		storyTitleList.add("５枚硬币");
		storyTitleList.add("把自己放在劣势");
		storyTitleList.add("表演者");
		storyTitleList.add("大海里的船");
		storyTitleList.add("钉子");
		storyTitleList.add("放大镜与望远镜");
		storyTitleList.add("改变卡内基的一句话");
		storyTitleList.add("感悟人生七则");
		storyTitleList.add("海星的命运");
		storyTitleList.add("换个想法，便能换来一切");
		storyTitleList.add("看这只蚂蚁");
		storyTitleList.add("快乐是最好的财富");
		storyTitleList.add("困境即是赐予");
		storyTitleList.add("南瓜的故事");
		storyTitleList.add("人生哲理");
		storyTitleList.add("鲨鱼与鱼");
		storyTitleList.add("伤人就是伤己");
		storyTitleList.add("生命中的大石块");
		storyTitleList.add("收点阳光进来");
		storyTitleList.add("微笑是一种力量");
		storyTitleList.add("为生命画一片树叶");
		storyTitleList.add("误会");
		storyTitleList.add("享受等待");
		storyTitleList.add("向前走，能走多远走多远");
		storyTitleList.add("笑对人生");
		storyTitleList.add("要深信自己生命的价值");
		storyTitleList.add("一枚硬币改写命运");
		storyTitleList.add("一只蜘蛛和三个人");
		storyTitleList.add("走出枯井");
		storyTitleList.add("做自己的救星");
	}

}
