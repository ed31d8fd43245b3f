/*
 * Shows one of 120 stories for a given day, with its title in the title bar and its text read from
 * a raw resource. onCreate takes the day from the launching intent's "dayNumber" extra.
 * InitStoryData then fills two parallel lists, and InitForm uses the index dayNumber - 1 to pick
 * the entry from both. InitStoryData must run before InitForm, and the two lists must keep the
 * same order, because one index selects both the title and the text. The title bar's return button
 * closes the activity.
 */
package com.soldanex.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.soldanex.R;
import com.soldanex.activity.base.myActivity;
import com.soldanex.common.Common;
import com.soldanex.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 励志小品显示
 */
public class HeartStory extends myActivity implements View.OnClickListener {
	/**
	 * One-based day index into the story lists. It comes from the intent and InitForm adjusts it,
	 * so by the lookups it is expected to lie in 1..120.
	 */
	int dayNumber;
	/**
	 * Raw resource ids of the story texts, in day order; entry i belongs to day i + 1.
	 */
	List<Integer> storyIdList;
	/**
	 * Story titles in the same order as storyIdList, so the same index gives the matching title
	 * and text.
	 */
	List<String> storyTitleList;
	TitleBar titleBar;
	TextView tvHeartDesc;

	/**
	 * Reads the day, binds the views, then builds the data before the form because InitForm
	 * indexes the lists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, since Android only accepts window features before
		// content is added; the layout supplies its own TitleBar instead of the system title.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.heartstory);
		// A missing extra gives 0, which InitForm treats as "use the day from myDeclare".
		dayNumber = this.getIntent().getIntExtra("dayNumber", 0);
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		tvHeartDesc = (TextView) findViewById(R.id.tvHeartDesc);
		InitStoryData();
		InitForm();
	}

	/**
	 * Turns dayNumber into a list index and fills the title and body for that day.
	 */
	private void InitForm() {
		// Only 0 is replaced; any other value, including a negative one, is kept as given, so
		// callers should pass 0 or a day from 1 upward.
		if (this.dayNumber == 0) {
			this.dayNumber = myDeclare.getDayNumber();
		}
		// Days past the last story all show the final one. For example, 130 becomes 120, index 119
		// selects heartdesc120 and the title "做自己的救星".
		if (this.dayNumber > 120) {
			this.dayNumber = 120;
		}
		// The return button is made visible here so that onClick has something to react to.
		titleBar.getBtnReturn().setVisibility(View.VISIBLE);
		titleBar.setOnClickListener(this);
		titleBar.SetTitle(storyTitleList.get(dayNumber - 1), screenWidth);
		titleBar.getTvTitle().setTextSize(20);
		// Passes the raw resource id for the same index to Common.ReadFile and shows the string it
		// returns as the story body.
		String desc = Common.ReadFile(this, storyIdList.get(dayNumber - 1));
		tvHeartDesc.setText(desc);
	}

	/**
	 * Reacts only when the clicked view is the title bar's return button. Any other view passed
	 * here is ignored.
	 */
	@Override
	public void onClick(View v) {
		if (v == titleBar.getBtnReturn()) {
			this.finish();
		}
	}

	/**
	 * Builds both lookup lists from scratch on each call. Each list holds 120 entries in ten-entry
	 * groups, and the count sets the 120 cap used in InitForm.
	 */
	private void InitStoryData() {
		storyIdList = new ArrayList<Integer>();
		storyTitleList = new ArrayList<String>();
		// Ids are added in ascending order, heartdesc1 through heartdesc120, so the list position
		// equals the resource number minus one.
		storyIdList.add(R.raw.heartdesc1);
		storyIdList.add(R.raw.heartdesc2);
		storyIdList.add(R.raw.heartdesc3);
		storyIdList.add(R.raw.heartdesc4);
		storyIdList.add(R.raw.heartdesc5);
		storyIdList.add(R.raw.heartdesc6);
		storyIdList.add(R.raw.heartdesc7);
		storyIdList.add(R.raw.heartdesc8);
		storyIdList.add(R.raw.heartdesc9);
		storyIdList.add(R.raw.heartdesc10);

		storyIdList.add(R.raw.heartdesc11);
		storyIdList.add(R.raw.heartdesc12);
		storyIdList.add(R.raw.heartdesc13);
		storyIdList.add(R.raw.heartdesc14);
		storyIdList.add(R.raw.heartdesc15);
		storyIdList.add(R.raw.heartdesc16);
		storyIdList.add(R.raw.heartdesc17);
		storyIdList.add(R.raw.heartdesc18);
		storyIdList.add(R.raw.heartdesc19);
		storyIdList.add(R.raw.heartdesc20);

		storyIdList.add(R.raw.heartdesc21);
		storyIdList.add(R.raw.heartdesc22);
		storyIdList.add(R.raw.heartdesc23);
		storyIdList.add(R.raw.heartdesc24);
		storyIdList.add(R.raw.heartdesc25);
		storyIdList.add(R.raw.heartdesc26);
		storyIdList.add(R.raw.heartdesc27);
		storyIdList.add(R.raw.heartdesc28);
		storyIdList.add(R.raw.heartdesc29);
		storyIdList.add(R.raw.heartdesc30);

		storyIdList.add(R.raw.heartdesc31);
		storyIdList.add(R.raw.heartdesc32);
		storyIdList.add(R.raw.heartdesc33);
		storyIdList.add(R.raw.heartdesc34);
		storyIdList.add(R.raw.heartdesc35);
		storyIdList.add(R.raw.heartdesc36);
		storyIdList.add(R.raw.heartdesc37);
		storyIdList.add(R.raw.heartdesc38);
		storyIdList.add(R.raw.heartdesc39);
		storyIdList.add(R.raw.heartdesc40);

		storyIdList.add(R.raw.heartdesc41);
		storyIdList.add(R.raw.heartdesc42);
		storyIdList.add(R.raw.heartdesc43);
		storyIdList.add(R.raw.heartdesc44);
		storyIdList.add(R.raw.heartdesc45);
		storyIdList.add(R.raw.heartdesc46);
		storyIdList.add(R.raw.heartdesc47);
		storyIdList.add(R.raw.heartdesc48);
		storyIdList.add(R.raw.heartdesc49);
		storyIdList.add(R.raw.heartdesc50);

		storyIdList.add(R.raw.heartdesc51);
		storyIdList.add(R.raw.heartdesc52);
		storyIdList.add(R.raw.heartdesc53);
		storyIdList.add(R.raw.heartdesc54);
		storyIdList.add(R.raw.heartdesc55);
		storyIdList.add(R.raw.heartdesc56);
		storyIdList.add(R.raw.heartdesc57);
		storyIdList.add(R.raw.heartdesc58);
		storyIdList.add(R.raw.heartdesc59);
		storyIdList.add(R.raw.heartdesc60);

		storyIdList.add(R.raw.heartdesc61);
		storyIdList.add(R.raw.heartdesc62);
		storyIdList.add(R.raw.heartdesc63);
		storyIdList.add(R.raw.heartdesc64);
		storyIdList.add(R.raw.heartdesc65);
		storyIdList.add(R.raw.heartdesc66);
		storyIdList.add(R.raw.heartdesc67);
		storyIdList.add(R.raw.heartdesc68);
		storyIdList.add(R.raw.heartdesc69);
		storyIdList.add(R.raw.heartdesc70);

		storyIdList.add(R.raw.heartdesc71);
		storyIdList.add(R.raw.heartdesc72);
		storyIdList.add(R.raw.heartdesc73);
		storyIdList.add(R.raw.heartdesc74);
		storyIdList.add(R.raw.heartdesc75);
		storyIdList.add(R.raw.heartdesc76);
		storyIdList.add(R.raw.heartdesc77);
		storyIdList.add(R.raw.heartdesc78);
		storyIdList.add(R.raw.heartdesc79);
		storyIdList.add(R.raw.heartdesc80);

		storyIdList.add(R.raw.heartdesc81);
		storyIdList.add(R.raw.heartdesc82);
		storyIdList.add(R.raw.heartdesc83);
		storyIdList.add(R.raw.heartdesc84);
		storyIdList.add(R.raw.heartdesc85);
		storyIdList.add(R.raw.heartdesc86);
		storyIdList.add(R.raw.heartdesc87);
		storyIdList.add(R.raw.heartdesc88);
		storyIdList.add(R.raw.heartdesc89);
		storyIdList.add(R.raw.heartdesc90);

		storyIdList.add(R.raw.heartdesc91);
		storyIdList.add(R.raw.heartdesc92);
		storyIdList.add(R.raw.heartdesc93);
		storyIdList.add(R.raw.heartdesc94);
		storyIdList.add(R.raw.heartdesc95);
		storyIdList.add(R.raw.heartdesc96);
		storyIdList.add(R.raw.heartdesc97);
		storyIdList.add(R.raw.heartdesc98);
		storyIdList.add(R.raw.heartdesc99);
		storyIdList.add(R.raw.heartdesc100);

		storyIdList.add(R.raw.heartdesc101);
		storyIdList.add(R.raw.heartdesc102);
		storyIdList.add(R.raw.heartdesc103);
		storyIdList.add(R.raw.heartdesc104);
		storyIdList.add(R.raw.heartdesc105);
		storyIdList.add(R.raw.heartdesc106);
		storyIdList.add(R.raw.heartdesc107);
		storyIdList.add(R.raw.heartdesc108);
		storyIdList.add(R.raw.heartdesc109);
		storyIdList.add(R.raw.heartdesc110);

		storyIdList.add(R.raw.heartdesc111);
		storyIdList.add(R.raw.heartdesc112);
		storyIdList.add(R.raw.heartdesc113);
		storyIdList.add(R.raw.heartdesc114);
		storyIdList.add(R.raw.heartdesc115);
		storyIdList.add(R.raw.heartdesc116);
		storyIdList.add(R.raw.heartdesc117);
		storyIdList.add(R.raw.heartdesc118);
		storyIdList.add(R.raw.heartdesc119);
		storyIdList.add(R.raw.heartdesc120);

		// Titles must follow exactly the order of the ids above. Inserting or removing one here
		// without the matching id shifts every later day's title away from its text.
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

		// Entries 21 to 30, for days 21 to 30; each blank-separated block covers the next ten
		// days.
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

		// Day 91 starts here, matching heartdesc91 in the id list.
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
		// Entry 120, the last one, which InitForm also uses for any day above 120.
		storyTitleList.add("做自己的救星");
	}
}
