/*
 * Wraps a pull-down header above a PullDownListView and turns a downward drag at the list's top
 * into a refresh. onInterceptTouchEvent records where the finger went down and takes the gesture
 * once it moves down past the touch slop while the list is at its top. onTouchEvent then moves the
 * header by half the drag and switches between PULL and RELEASE. Letting go in RELEASE enters
 * REFRESHING and calls the listener, and the owner must call onRefreshComplete to hide the header
 * and allow new pulls.
 */
package PullListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.map.src.R;

/**
 * 下拉刷新容器: 头部(refresh_header) + PullDownListView。
 * 列表在顶部时向下拉, 超过头部高度后松开即显示进度并回调 onStartRefresh。
 */
public class PullToRefreshView extends LinearLayout {
	static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;
	int state = DONE;
	View header;
	ImageView arrow;
	ProgressBar progress;
	TextView label, time;
	int headerHeight;
	float downY;
	int touchSlop;
	PullDownListView listView;
	OnRefreshListener onRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = LayoutInflater.from(context).inflate(R.layout.refresh_header, this, false);
		arrow = (ImageView) header.findViewById(R.id.ImageView_Refresh_Icon);
		progress = (ProgressBar) header.findViewById(R.id.ProgressBar_Refresh);
		label = (TextView) header.findViewById(R.id.TextView_Refresh_Label);
		time = (TextView) header.findViewById(R.id.TextView_Refresh_Time);
		// The height comes from the header's layout params, so the header layout needs an exact
		// height; a negative top margin of that size keeps the header just above the list.
		headerHeight = header.getLayoutParams().height;
		addView(header, 0);
		setHeaderTop(-headerHeight);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// If several children are PullDownListViews, the last one wins; with none, listView stays
		// null and the container never intercepts.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof PullDownListView) {
				listView = (PullDownListView) getChildAt(i);
			}
		}
	}

	private void setHeaderTop(int top) {
		LayoutParams lp = (LayoutParams) header.getLayoutParams();
		lp.topMargin = top;
		header.setLayoutParams(lp);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (state == REFRESHING || listView == null) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 只在列表到顶后向下拉时接管
			return ev.getY() - downY > touchSlop && listView.isAtTop();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (state == REFRESHING) {
			return true;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// The header follows half the finger distance and never goes above fully hidden; e.g.
			// with a 100 px header, a 150 px drag gives top -25 (PULL) and a 250 px drag gives 25
			// (RELEASE).
			int top = Math.max(-headerHeight, (int) (ev.getY() - downY) / 2 - headerHeight);
			setHeaderTop(top);
			state = top >= 0 ? RELEASE : PULL;
			label.setText(state == RELEASE ? "松开刷新" : "下拉刷新");
			arrow.setImageResource(state == RELEASE ? R.drawable.ic_pulltorefresh_arrow_up
					: R.drawable.ic_pulltorefresh_arrow);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state == RELEASE) {
				state = REFRESHING;
				setHeaderTop(0);
				arrow.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				label.setText("正在刷新...");
				if (onRefreshListener != null) {
					onRefreshListener.onStartRefresh();
				}
			} else {
				// Letting go before the header is fully out collapses it without refreshing.
				state = DONE;
				setHeaderTop(-headerHeight);
			}
			break;
		}
		return true;
	}

	public void setRefreshTime(String text) {
		time.setText("最后更新: " + text);
	}

	// 刷新结束: 收起头部并显示时间
	public void onRefreshComplete(String text) {
		state = DONE;
		setHeaderTop(-headerHeight);
		progress.setVisibility(View.GONE);
		arrow.setVisibility(View.VISIBLE);
		arrow.setImageResource(R.drawable.ic_pulltorefresh_arrow);
		label.setText("下拉刷新");
		setRefreshTime(text);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public interface OnRefreshListener {
		void onStartRefresh();
	}
}
