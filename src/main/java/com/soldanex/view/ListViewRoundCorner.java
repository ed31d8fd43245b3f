/*
 * ListView subclass that adds no behaviour. Its only constructor takes an AttributeSet, so it is
 * built by inflating a layout, not with a Context alone.
 */
package com.soldanex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 圆角列表（在布局文件中使用），不加表头和表尾，getAdapter() 返回设置的适配器本身
 */
public class ListViewRoundCorner extends ListView {

	public ListViewRoundCorner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
