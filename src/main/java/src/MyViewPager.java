/*
 * A horizontal pager that lays out one full-size image per page side by side and scrolls between
 * them by touch. A drag scrolls the content directly, clamped between the first and the last page.
 * On release, a fast fling or a drag longer than 45 px moves one page, and a Scroller animates the
 * snap through computeScroll. While that animation sits on the last page, a flag is raised. The
 * next release that ends with the finger left of where it went down then calls the registered
 * WelcomePageListener.
 */
package src;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;

public class MyViewPager extends ViewGroup{

	/**
	 * Last X seen in the current gesture. It is updated on every move, so the difference from the
	 * previous event gives the per-event step.
	 */
	private float lastDownX;
	/**
	 * X where the current gesture went down. lastDownX minus downX is the whole drag, used by
	 * snapeMoveToPosition and isDie.
	 */
	private float downX;
	private Scroller mScroller;

	/**
	 * Page to snap to. The bounds checks keep it within 0 to childCount-1.
	 */
	private byte curScreenIndex;

	private static final byte nothing = 0;
	private static final byte moveing = 1;
	private byte moveState = nothing;
	
	/**
	 * Scroll X of the last page, which is width times (count - 1). For example, 3 pages of 480 px
	 * give 960.
	 */
	private int maxW;
	private int Screen_W;
	
	private int[] imgID;
	
	WelcomePageListener welcomePageListener;
	private VelocityTracker mTracker;
	
	/**
	 * Set by computeScroll. It is true only when the latest animation frame landed exactly on
	 * maxW.
	 */
	private boolean isDie;

	
	/**
	 * Adds one ImageView per resource id in array order, so child i is page i.
	 */
	public MyViewPager(Context context,int[] id) {
		super(context);
		imgID=id;
		
		setBackgroundColor(0xff000000);
		mScroller=new Scroller(context);
		for (int i = 0; i < imgID.length; i++) {
			ImageView img=new ImageView(context);
			img.setBackgroundResource(imgID[i]);
			addView(img);
		}
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int childLeft=0;
		for (int i = 0; i < childCount; i++) {
			View childView=getChildAt(i);
			// Every child is measured with the same specs in onMeasure, so each iteration writes
			// the same width.
			Screen_W = childView.getMeasuredWidth();
			int Screen_H = childView.getMeasuredHeight();
			childView.layout(childLeft, 0, childLeft+Screen_W, Screen_H);
			childLeft+=Screen_W;
			maxW=Screen_W*(childCount-1);
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView=getChildAt(i);
			// Each child gets the pager's own specs, so every page is as large as the pager.
			childView.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Takes over the gesture only after two successive events differ by at least 3 px in X. Down
	 * and up reset moveState, so until a drag starts, events keep going to the children.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean isMove=true;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX=ev.getX();
			lastDownX=ev.getX();
			moveState=nothing;
			break;
		case MotionEvent.ACTION_MOVE:
			float d =(ev.getX()-lastDownX);
			lastDownX=ev.getX();
			if (Math.abs(d)>=3) {
				moveState=moveing;
			}
			break;
		case MotionEvent.ACTION_UP:
			moveState=nothing;
			break;
		}
		if (moveState==nothing) {
			return false;
		}
		return isMove;
	}


	public boolean onTouchEvent(MotionEvent event) {
		// Obtained lazily on the first event and recycled on up or cancel, so each gesture gets a
		// fresh tracker.
		if (mTracker==null) {
			mTracker=VelocityTracker.obtain();
		}
		mTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX=event.getX();
			lastDownX=event.getX();
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float d =(event.getX()-lastDownX);
			lastDownX=event.getX();
			// d > 0 means the finger moved right, which scrolls toward page 0. For example,
			// scrollX 10 and d 30 give -20, so the view clamps to 0 instead of overscrolling.
			if (getScrollX()-d<=0 && d >0) {
				scrollTo(0, 0);
				
			}else if (getScrollX()-d>=maxW && d <0) {
				scrollTo(maxW, 0);
				
			}else {
				scrollBy((int)-d, 0);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			moveState=nothing;
			// Runs before the page index changes, using isDie from the previous animation.
			isDie();

			// Units of 1000 give pixels per second. A positive X velocity is a rightward fling,
			// which goes to the previous page.
			mTracker.computeCurrentVelocity(1000);
			float xVelocity=mTracker.getXVelocity();
			if (xVelocity>=800) {
				if (curScreenIndex>0) {
					curScreenIndex--;
				}
				moveToPosition();
			}else if (xVelocity<-800) {
				if (curScreenIndex<(getChildCount()-1)) {
					curScreenIndex++;
				}
				moveToPosition();
			}else {
				snapeMoveToPosition();
			}
			if (mTracker!=null) {
				mTracker.recycle();
				mTracker=null;
			}

			break;
		}
		return true;
	}
	
	
	public void isDie(){
		if (isDie && lastDownX-downX<0 && welcomePageListener!=null) {
			welcomePageListener.welcomePageDieListener();
		}
	}
	
	public void snapeMoveToPosition(){
		// Positive dx means a drag to the right. For example, downX 300 and lastDownX 200 give
		// -100, which is over 45, so the pager moves to the next page. A drag of 45 px or less
		// snaps back to the current page.
		float dx=lastDownX-downX;
		if (dx>0) {
			if (Math.abs(dx)>45) {
				if (curScreenIndex>0) {
					curScreenIndex--;
				}
			}
		}else {
			if (Math.abs(dx)>45) {
				if (curScreenIndex<(getChildCount()-1)) {
					curScreenIndex++;
				}
			}
		}
		
		moveToPosition();
	}
	
	public void moveToPosition(){
		int dx=curScreenIndex*Screen_W;
		// Animates over 400 ms from the current scroll to the target page. invalidate starts the
		// computeScroll cycle.
		mScroller.startScroll(getScrollX(), 0, dx-getScrollX(), 0, 400);
		invalidate();
	}
	

	@Override
	public void computeScroll() {
		// Each frame applies the Scroller position and schedules another frame, until the Scroller
		// reports it has finished.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			if (mScroller.getCurrX()==maxW) {
				isDie=true;
			}else {
				isDie=false;
			}

			postInvalidate();
		}
	}

	
	public interface WelcomePageListener{
		public void welcomePageDieListener();
	}
	public void setWelcomePageListener(WelcomePageListener l){
		welcomePageListener=l;
	}
}
