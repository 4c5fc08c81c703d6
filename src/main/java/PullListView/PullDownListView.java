/*
 * A ListView that can tell PullToRefreshView whether it is scrolled to its very top.
 */
package PullListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 下拉刷新的列表; 刷新头部由外层的 PullToRefreshView 管理, 所以列表的位置就是数据的下标
 */
public class PullDownListView extends ListView {
	public PullDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 列表已在最顶部
	boolean isAtTop() {
		// An empty list counts as being at the top.
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}
}
