/*
 * Slides the last child over the others to reveal a side panel, driven by drags, flings and calls
 * to moveToSetView, moveToMainView or isOPEN. Only moveView is scrolled, between scroll X 0 (main
 * view) and -Distance (panel shown). A drag of 3 pixels or more is intercepted, onTouchEvent
 * follows the finger, and on release a target is picked by velocity or distance. computeScroll
 * steps the Scroller animation, and isCanMove, set only when the panel opens, gates all touch
 * handling.
 */
package com.braberia.src;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 管理主页面与侧边页面的切换。
 * 类名：MyMainView;
 *
 */
public class MyMainView extends ViewGroup {
	// 屏幕宽高
	private int Screen_W, Screen_H;
	// 没有按下x，按下左右的x轴坐标，按下按钮偏移x
	private float lastDownX, downX;
	// 当前屏幕下标0左，1右
	private byte curScreenIndex = 1;
	// 判断状态
	private static final byte nothing = 0, moveing = 1;
	private byte moveState = nothing;
	// 距离
	private int Distance;
	// 是否允许移动
	private boolean isCanMove;
	// 判断是否dowm了
	private boolean isopen = false;
	// 声明动画对象
	private Scroller mScroller;
	// 将要移动的VIEW
	private View moveView;
	// 手势滑动
	private VelocityTracker mTracker;
	// 监听左右屏幕下标
	OnCurScreenIndex onCurScreenIndex;

	public MyMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View childView = getChildAt(i);
			// Each child gets the parent's own specs, so every child is measured to the full size
			// offered to this view.
			childView.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View childView = getChildAt(i);
			Screen_W = childView.getMeasuredWidth();
			Screen_H = childView.getMeasuredHeight();
			// All children are placed at the origin and overlap, with later children drawn on top.
			childView.layout(0, 0, Screen_W, Screen_H);
			if (i == count - 1) {
				// moveView must be set here before any move method or drag runs, since those
				// dereference it.
				moveView = childView;
			}
		}
	}

	/**
	 * 屏幕平滑移动效果
	 */
	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// 返回true表示动画尚未结束
			// mScroller.getCurrX()为当前滚动位置
			moveView.scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isCanMove) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastDownX = ev.getX();
				downX = ev.getX();
				moveState = nothing;
				break;
			case MotionEvent.ACTION_MOVE:
				float move = ev.getX() - lastDownX;
				lastDownX = ev.getX();
				// A step of 3 pixels or more between two events marks a drag, and moveState stays
				// moveing until the next down or up.
				if (Math.abs(move) >= 3) {
					moveState = moveing;
				}
				break;
			case MotionEvent.ACTION_UP:
				moveState = nothing;
				break;
			}
			return moveState != nothing;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (isCanMove) {
			// 拖动效果
			if (mTracker == null) {
				mTracker = VelocityTracker.obtain();
			}
			mTracker.addMovement(event);

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastDownX = event.getX();
				downX = event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				// 继续移动
				float move = event.getX() - lastDownX;
				lastDownX = event.getX();

				// Keeps scroll X within -Distance..0. With Distance 300 at scroll X -100, a
				// rightward step of 250 gives -350, so it clamps to -300.
				if (move < 0 && moveView.getScrollX() - move >= 0) {
					moveView.scrollTo(0, 0);
				} else if (move > 0
						&& moveView.getScrollX() - move <= -Distance) {
					moveView.scrollTo(-Distance, 0);
				} else {
					moveView.scrollBy((int) -move, 0);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				moveState = nothing;

				// Velocity is in pixels per second: 800 or more rightward opens the panel, below
				// -800 closes it, and slower releases fall back to snapeMoveScreen.
				mTracker.computeCurrentVelocity(1000);
				// 获得当前速度
				float velocity = mTracker.getXVelocity();
				if (velocity >= 800) {
					moveToSetView();
				} else if (velocity < -800) {
					moveToMainView();
				} else {
					snapeMoveScreen();
				}
				if (mTracker != null) {
					mTracker.recycle();
					mTracker = null;
				}

				break;
			}
		}
		// Returning true even when isCanMove is false keeps this view consuming the whole gesture.
		return true;
	}

	/**
	 * 切换到Set_View
	 */
	public void moveToSetView() {
		curScreenIndex = 0;
		if (onCurScreenIndex != null) {
			onCurScreenIndex.onCurScreenIndex(false);
		}
		// Opening enables dragging, and the slide goes from the current scroll X to -Distance over
		// 400 ms; from 0 with Distance 300, dx is -300.
		isCanMove = true;
		// 移动效果
		mScroller.startScroll(moveView.getScrollX(), 0, -Distance
				- moveView.getScrollX(), 0, 400);
		invalidate();
	}

	/**
	 * 切换到MainView
	 */
	public void moveToMainView() {
		curScreenIndex = 1;
		// Closing disables dragging, so touches reach the children again until the panel reopens.
		isCanMove = false;
		if (onCurScreenIndex != null) {
			onCurScreenIndex.onCurScreenIndex(true);
		}
		// 移动效果
		mScroller.startScroll(moveView.getScrollX(), 0, -moveView.getScrollX(),
				0, 400);
		invalidate();
	}

	/**
	 * 判断打开关闭侧边
	 */
	public void isOPEN() {
		if (isCanMove) {
			moveToMainView();

		} else {
			moveToSetView();
		}
	}

	/**
	 * 为SET_VIEW设置宽度
	 */
	public void setDistance(int Distance) {
		this.Distance = Distance;
	}

	/**
	 * 手指move，手指move的距离，判断放开手指时，屏幕应滑动到哪个位置
	 */
	public void snapeMoveScreen() {
		// move is the total drag since ACTION_DOWN, positive rightward. Down at 100 and last at
		// 150 gives 50, over 40, so the panel opens; 20 would leave curScreenIndex to decide.
		float move = lastDownX - downX;
		if (move >= 0) {
			if (Math.abs(move) > 40) {
				moveToSetView();
			} else {
				if (curScreenIndex == 0) {
					moveToSetView();
				} else {
					moveToMainView();
				}
			}
		} else {
			if (Math.abs(move) > 40) {
				moveToMainView();
			} else {
				if (curScreenIndex == 0) {
					moveToSetView();
				} else {
					moveToMainView();
				}
			}
		}
	}

	/**
	 * 监听左右屏
	 */
	public interface OnCurScreenIndex {
		public void onCurScreenIndex(boolean isOpen);
	}

	/**
	 * 监听左右屏操作
	 * 
	 * @param onCurScreenIndex
	 */
	public void setOnCurScreenIndex(OnCurScreenIndex onCurScreenIndex) {
		this.onCurScreenIndex = onCurScreenIndex;
	}

}
