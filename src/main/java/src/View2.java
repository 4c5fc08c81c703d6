/*
 * Builds a tab with two check boxes that act as tab headers above a two-page ViewPager. The pages
 * come from Viewpager1 and Viewpager2. A box click moves the pager, and a page change re-checks
 * the matching box and recolours both labels. The field click holds the currently checked box,
 * which each handler unchecks before checking the new one. loadData and cleanData pass the same
 * call on to both pages.
 */
package src;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;

import com.map.src.R;

import java.util.ArrayList;
import java.util.List;

public class View2 implements View.OnClickListener,ViewPager.OnPageChangeListener{
	private List<View> ViewList=new ArrayList<View>();
	
	Activity activity;
	View THIS;	
	
	CheckBox memorial_activities;
	CheckBox	Counters_activities;
	ViewPager viewpager;
	private myPagerAdapter pagerAdapter;
	Viewpager1 viewpager1;
	Viewpager2 viewpager2;
	/**
	 * The box now shown as selected. It starts as memorial_activities to match page 0.
	 */
	CheckBox click;
	
	View2(Activity activity){
		this.activity=activity;
		THIS=activity.getLayoutInflater().inflate(R.layout.tab_2, null);
		Button_init();
		Pagerinit();
	}
	public View getView(){
		return THIS;
	}

	private void Button_init(){
		memorial_activities=(CheckBox) THIS.findViewById(R.id.memorial_activities);
		Counters_activities=(CheckBox) THIS.findViewById(R.id.counters_activities);
		click=memorial_activities;
		click.setChecked(true);
		memorial_activities.setOnClickListener(this);
		Counters_activities.setOnClickListener(this);
	}
	private void Pagerinit(){
		viewpager=(ViewPager) THIS.findViewById(R.id.ViewPager_Xml);

		viewpager1=new Viewpager1(activity);
		viewpager2=new Viewpager2(activity);
		ViewList.add(viewpager1.getView());
		ViewList.add(viewpager2.getView());
		pagerAdapter=new myPagerAdapter();
		viewpager.setAdapter(pagerAdapter);
		viewpager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		// A click toggles the box itself before this runs, so the final setChecked(true) keeps an
		// already-selected box checked.
		click.setChecked(false);
		switch (v.getId()) {
		case R.id.memorial_activities:
			System.out.println("你点击了全馆活动");
			click=memorial_activities;
			// If the page actually changes, setCurrentItem also triggers onPageSelected, which
			// sets click and the label colours.
			viewpager.setCurrentItem(0);
			
			break;
		case R.id.counters_activities:
			System.out.println("你点击了专柜活动");
			click=Counters_activities;
			viewpager.setCurrentItem(1);
			
			break;	
			
		default:
			break;
		}
		click.setChecked(true);
	}
	

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int index) {

		click.setChecked(false);
		click.setTextColor(0xffffff);
		switch (index) {
		case 0:
			click=memorial_activities;
			// The selected tab label gets one ARGB colour and the other label a second one.
			memorial_activities.setTextColor(0xff0d80c2);
			Counters_activities.setTextColor(0xff596164);
			break;
		case 1:
			click=Counters_activities;
			Counters_activities.setTextColor(0xff0d80c2);
			memorial_activities.setTextColor(0xff596164);
			break;
		default:
			break;
		}		
		click.setChecked(true);
	}
	
	
	/**
	 * Serves the fixed views in ViewList. Each view is its own page key, which is why
	 * isViewFromObject compares identity. instantiateItem adds the view at the given index to the
	 * pager, and destroyItem removes it.
	 */
	private class myPagerAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return ViewList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			
			ViewPager viewPager=(ViewPager)arg0;
			View childview=ViewList.get(arg1);
			viewPager.addView(childview);
			return childview;
		}
		
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			ViewPager viewPager=(ViewPager)arg0;
			View childview=ViewList.get(arg1);
			viewPager.removeView(childview);
		}
		

		@Override
		public void finishUpdate(View arg0) {
		}
		
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}
		
		@Override
		public Parcelable saveState() {
			// Returns null, so the adapter saves no state across a restore.
			return null;
		}
		
		@Override
		public void startUpdate(View arg0) {
			
		}
		
		
	}
	
	
	
	// 通知子界面相应改变
		public void loadData(){
			viewpager1.loadData();
			viewpager2.loadData();
		}
		/**
		 * Clears the data of both pages, as loadData reloads both.
		 */
		public void cleanData(){
			viewpager1.cleanData();
			viewpager2.cleanData();
		}
}
