/*
 * Stacks all children at the origin and lets the user drag the last child sideways to uncover the
 * views beneath it. Touch handling works only while isCanMove is true, which moveToSetView sets
 * and moveToMainView clears, so drags act only after the panel has been opened in code. On
 * release, fling speed or drag distance picks the side, and a Scroller animates the last child's
 * scroll between 0 and -Distance through computeScroll. Any registered OnCurScreenIndex learns
 * which side is now shown.
 */
package src;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class MyMainView extends ViewGroup {

	/**
	 * 1 while the main view shows, 0 while the set view shows; snapeMoveScreen keeps the current
	 * one on short drags.
	 */
	private byte curScreenIndex =1;
	private int Screen_W;
	private int Screen_H;
	private Scroller mScroller;
	private float downX;
	private float lastDownX;
	private boolean isCanMove;
	private byte moveState = 0;
	private static final byte nothing = 0;
	private static final byte moveing = 1;
	private VelocityTracker mTracker;
	private View moveView;//滑动的view
	/**
	 * Reveal width in pixels; until setDistance is called it stays 0 and opening has no visible
	 * effect.
	 */
	private int Distance;
	private boolean isopen=false;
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
			// Each child is measured with the parent's own specs.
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
			// All children overlap at the origin; the last one draws on top and is kept as
			// moveView.
			childView.layout(0, 0, Screen_W, Screen_H);
			if(i == count - 1){
				moveView = childView;
			}
		}
	}

	public void computeScroll() {  
        // Called while drawing; each frame applies the Scroller's current x to moveView and
        // requests another frame until the animation ends.
        if (mScroller.computeScrollOffset()) {  
        	moveView.scrollTo(mScroller.getCurrX(), 0);  
        	postInvalidate();  
        }  
    }  
	
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isCanMove) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastDownX = ev.getX();
				downX = ev.getX();
				moveState = nothing;
				break;
			case MotionEvent.ACTION_UP:
				moveState = nothing;
				break;
			case MotionEvent.ACTION_MOVE:
				float move = ev.getX() - lastDownX;
				lastDownX = ev.getX();
				// A move of at least 3 pixels since the previous event takes over the gesture, so
				// children stop receiving it.
				if(Math.abs(move) >= 3f){
					moveState = moveing;
				}
				break;
			default:
				break;
			}
			if(moveState != nothing){
				return true;
			}else{
				return false;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isCanMove) {
			if (mTracker == null) {
				mTracker = VelocityTracker.obtain();
			}
			mTracker.addMovement(event);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastDownX = event.getX();
				downX = event.getX();
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				moveState = nothing;
				mTracker.computeCurrentVelocity(1000);
				float velocity = mTracker.getXVelocity();
				// computeCurrentVelocity(1000) gives pixels per second: a rightward fling of 800
				// or more opens, leftward faster than 800 closes, slower releases snap by
				// distance.
				if (velocity >= 800) {

					moveToSetView();
				} else if (velocity < -800) {
					moveToMainView();
				} else {

					snapeMoveScreen();
				}
				if (mTracker != null) {
					mTracker.recycle();// 回收资源
					mTracker = null;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float move = event.getX() - lastDownX;
				lastDownX = event.getX();
				// Clamps the scroll to -Distance..0; with scrollX -10 and a left move of 20,
				// scrollX minus move is 10, so it pins at 0.
				if(move < 0f && moveView.getScrollX() - move >= 0){//向左
					moveView.scrollTo(0, 0);
				}else if(move > 0f && moveView.getScrollX() - move <= -Distance){//向右
					moveView.scrollTo(-Distance, 0);
				}else{
					moveView.scrollBy((int)(-move), 0);
				}
				break;
			default:
				break;
			}
		}
		return true;
	}

	public void moveToSetView() {
		curScreenIndex = 0;  
		if(onCurScreenIndex != null){
			onCurScreenIndex.onCurScreenIndex(false);
		}
		isCanMove = true;
		// Animates over 400 ms; the delta is target minus current scroll, so it lands exactly on
		// -Distance.
		mScroller.startScroll(moveView.getScrollX(), 0, -Distance - moveView.getScrollX(), 0, 400);  
        invalidate();
	}
	
	public void moveToMainView() {
		curScreenIndex = 1; 
		isCanMove = false;
		if(onCurScreenIndex != null){
			onCurScreenIndex.onCurScreenIndex(true);
		}
		mScroller.startScroll(moveView.getScrollX(), 0, -moveView.getScrollX(), 0, 400);  
        invalidate();
	}
	public void isOPEN(){
		if(isCanMove){
			
			moveToMainView();
		}else{
			
			moveToSetView();
		}
	}
	public void setDistance(int distance){
		this.Distance = distance;
	}
	public void snapeMoveScreen() {
		// Net drag since ACTION_DOWN: beyond 40 pixels right opens and left closes; shorter drags
		// return to the current screen.
		float move = lastDownX - downX;
		if (move >= 0) {
			if (Math.abs(move) > 40f) {
				moveToSetView(); 
			} else {
				if (curScreenIndex == 0) {
					moveToSetView();
				} else {
					moveToMainView();
				}
			}
		} else {
			if (Math.abs(move) > 40f) {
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
	public interface OnCurScreenIndex{
		public void onCurScreenIndex(boolean isMainView);
	}
	public void setOnCurScreenIndex(OnCurScreenIndex onCurScreenIndex){
		this.onCurScreenIndex = onCurScreenIndex;
	}
}
