/*
 * Shows one child page at a time.
 */
package com.braberia.src;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 主界面的内容区: 每个标签页一个子界面, 只显示当前的那个
 */
public class MyContentView extends FrameLayout {
	public MyContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCurScreenIndex(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			// GONE is used instead of INVISIBLE so hidden pages take no layout space; an index
			// outside the child range hides every child.
			getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
		}
	}
}
