/*
 * Adds nothing to ListView beyond the constructor used when it is inflated from a layout.
 */
package com.braberia.src;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 活动详情的评论列表
 */
public class MyListView extends ListView {
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
