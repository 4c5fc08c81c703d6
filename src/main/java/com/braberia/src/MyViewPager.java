/*
 * Pages one full-width ImageView per resource ID side by side, scrolling this view itself between
 * 0 and maxW. Touches are intercepted after a 3-pixel move, and onTouchEvent follows the finger.
 * On release it picks a page by velocity or drag distance and animates to curScreenIndex times
 * Screen_W. computeScroll steps the animation and sets isDie on the last page, where a further
 * leftward drag calls welcomePageListener.
 */
package com.braberia.src;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;

public class MyViewPager extends ViewGroup {
	// 构造方法
	public MyViewPager(Context context, int[] imgID) {
		super(context);
		this.imgID = imgID;
		setBackgroundColor(Color.BLACK);
		mScroller = new Scroller(context);
		for(int i=0;i<imgID.length;i++){
			ImageView img=new ImageView(context);
			img.setBackgroundResource(imgID[i]);
			addView(img);
		}
	}
	private byte curScreenIndex;
	//宽度
	private int Screen_W,maxW;
	private int[] imgID;
	//是否死亡（已滚动到最后一页）
	private boolean isDie;
	// 动画对象
	private Scroller mScroller;
	// 首次按下和松开手指的坐标
	private float downX, lastDownX;
	// 定义两个常量代表两种移动状态
	private static final byte nothing = 0, moveing = 1;
	// 定义变量存储移动的状态，目前没有移动
	private byte moveState = nothing;
	// 手势
	private VelocityTracker mTracker;
	WelcomePageListener welcomePageListener;

	// 测量放置控件的宽度
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		int left = 0;
		for (int i = 0; i < count; i++) {
			View childView = getChildAt(i);
			Screen_W = childView.getMeasuredWidth();
			int h =childView.getMeasuredHeight();
			// With width 480, child 0 spans 0..480 and child 1 spans 480..960; maxW for three
			// pages is 960.
			childView.layout(left, 0, Screen_W+left, h);
			left += Screen_W;
			maxW=(count-1)*Screen_W;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View childView = getChildAt(i);
			childView.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 首次按下的坐标
			downX = ev.getX();
			lastDownX = ev.getX();
			// 没有做任何移动
			moveState = nothing;
			break;
		case MotionEvent.ACTION_MOVE:
			// 移动过程中坐标和之前相比的偏移量
			float move = ev.getX() - lastDownX;
			// 移动过程中把上次移动的坐标赋值坐标
			lastDownX = ev.getX();
			if (Math.abs(move) >= 3) {
				moveState = moveing;
			}
			break;
		case MotionEvent.ACTION_UP:
			// 不做任何鼠标移动操作
			moveState = nothing;
			break;
		}
		// 拦截子空间
		return moveState != nothing;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 手势控制
		if (mTracker == null) {
			mTracker = VelocityTracker.obtain();
		}
		mTracker.addMovement(event);

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// 首次按下的坐标
			downX = event.getX();
			lastDownX = event.getX();
			// A new touch stops a running slide, so the finger takes over from the current scroll
			// position.
			if(!mScroller.isFinished()){
				mScroller.abortAnimation();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// 移动过程中坐标和之前相比的偏移量
			float move = event.getX() - lastDownX;
			// 移动过程中把上次移动的坐标赋值坐标
			lastDownX = event.getX();

			// 向右滑动
			if (move > 0 && getScrollX() - move <= 0) {
				// Keeps scroll X within 0..maxW, so a step that would pass either end snaps to
				// that end.
				scrollTo(0, 0);
				// 向左滑动
			} else if (move < 0 && getScrollX() - move >= maxW) {
				scrollTo(maxW, 0);
			} else {
				scrollBy((int) -move, 0);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// 不做任何鼠标移动操作
			moveState = nothing;
			//是否死亡
			isDie();
			// isDie() has already run with the flag from the last finished slide, before any new
			// page is chosen.
			mTracker.computeCurrentVelocity(1000);
			float velocity = mTracker.getXVelocity();
			// A rightward fling of 800 px/s or more goes back a page and one below -800 goes
			// forward, each stopping at the first or last index.
			if(velocity>=800){
				//向右滑动
				if(curScreenIndex>0){
					curScreenIndex--;
				}
				moveToPosition();
			}else if(velocity<-800){
				if(curScreenIndex<getChildCount()-1){
					curScreenIndex++;
				}
				moveToPosition();
			}else{
				snapeMoveToPosition();
			}
			if(mTracker!=null){
				mTracker.recycle();
				mTracker = null;
			}
			break;
		}
		return true;
	}
	
	//是否死亡
	public void isDie(){
		// Fires only if the last slide ended exactly at maxW and the finger ended left of where it
		// went down.
		if(isDie){
			//往左移动
			if(lastDownX-downX<0&&welcomePageListener!=null){
				welcomePageListener.welcomePageDieListener();
			}
		}
	}

	// 手指move，手指move的距离，判断放开手指时，屏幕应滑动到哪个位置
	public void snapeMoveToPosition() {
		// 计算坐标偏移量
		float move = lastDownX - downX;
		// A drag over 45 pixels changes the page, and a shorter one returns to the current page.
		// Down at 300 and up at 240 gives -60, so the index rises by one.
		if (move > 0) {// 往左移动
			if (Math.abs(move) > 45) {
				if (curScreenIndex > 0) {
					curScreenIndex--;
				}
			}
		} else {// 往右移动
			if (Math.abs(move) > 45) {
				if (curScreenIndex < getChildCount() - 1) {
					curScreenIndex++;
				}
			}
		}
		moveToPosition();
	}

	/**
	 * 滚动屏幕
	 */
	public void moveToPosition() {
		// The slide runs from the current scroll X to this page's offset over 400 ms, e.g. from
		// 1000 back to 960 for page 2 at width 480.
		int distance = curScreenIndex * Screen_W;
		// 移动效果
		mScroller.startScroll(getScrollX(), 0, distance - getScrollX(), 0, 400);
		invalidate();
	}
	/*
	 * 滑动：调用invalidate()后系统会调用该函数，直到computeScrollOffset()返回false（动画结束）。
	 * 滚动到最后一页时标记isDie。
	 */
	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			// isDie follows every frame, so it is true only while the current X equals maxW
			// exactly.
			if(mScroller.getCurrX()==maxW){
				isDie=true;
			}else{
				isDie=false;
			}
			postInvalidate();
		}
	}
	
	public interface WelcomePageListener{
		void welcomePageDieListener();
	}
	
	public void setWelcomePageListener(WelcomePageListener welcomePageListener){
		this.welcomePageListener=welcomePageListener;
	}

}
