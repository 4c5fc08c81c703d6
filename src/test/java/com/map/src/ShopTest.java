/*
 * Covers the shop guide tab, shop search, the shop and activity screens, and the favourites tab.
 * The guide loads ten shops a page and appends with load more until the server has no more. It
 * also refreshes by a pull past the header and filters by category. Search matches part of a shop
 * name and opens the shop screen. The shop screen lists activities, toggles the favourite and
 * shares. The helpers read shop names from adapter rows and send a synthetic downward drag.
 */
package com.map.src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import PullListView.PullToRefreshView;

import com.Data.Model.DaogouModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The shop guide tab, search, the shop screen and the favourites tab. */
public class ShopTest extends AppTestBase {

	/**
	 * Each adapter row is expected to be a DaogouModel, and a row of another type fails here with
	 * a cast error.
	 */
	static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (Object row : rows(list)) {
			names.add(((DaogouModel) row).getShopname());
		}
		return names;
	}

	static ListView guide(Lookicloude_mapActivity main) {
		return (ListView) main.findViewById(R.id.MyListView);
	}

	/**
	 * Sends down at y 10, a move to y 30, a move to 10 plus distance and an up there, all at x 50,
	 * 10 ms apart; a distance of 40 ends at y 50, and 300 ends at y 310.
	 */
	static void pull(View view, float distance) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 30, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 10 + distance, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 10 + distance, 0));
	}

	@Test
	public void theGuideListsTheMarketsShopsWithImagesAndLoadMoreAppendsUntilNoneAreLeft() {
		Lookicloude_mapActivity main = openMain("M001", "朝阳大悦城");
		ListView list = guide(main);
		// The first page holds ten shops.
		waitFor("the first page", () -> rows(list).size() == 10);
		assertEquals("雅戈尔", names(list).get(0));
		ImageView image = (ImageView) list.getChildAt(0).findViewById(R.id.spsimgpath);
		waitFor("the shop's image", () -> loaded(image));
		loadMoreAndTapTheFooter(list);
		// The second page adds three rows to the first ten, and a further load more at 13 rows is
		// expected to add none and show the end toast.
		waitFor("the second page", () -> rows(list).size() == 13);
		assertEquals("无印良品", names(list).get(12));
		main.findViewById(R.id.loadingmore).performClick();
		waitFor("the end", () -> "没有了其它专柜了".equals(toast()));
		assertEquals(13, rows(list).size());
	}

	@Test
	public void pullingTheListDownPastTheHeaderRefreshesIt() throws Exception {
		Lookicloude_mapActivity main = openMain("M001", "朝阳大悦城");
		ListView list = guide(main);
		waitFor("the first page", () -> rows(list).size() == 10);
		PullToRefreshView pullView = (PullToRefreshView) main.findViewById(R.id.PullView);
		TextView label = (TextView) pullView.findViewById(R.id.TextView_Refresh_Label);
		// This request goes to the server before the pulls, and a full refresh is expected to show
		// the first shop's splovin one higher, 12 becoming 13. The same request runs again in
		// finally, after the assertions, whether or not they passed.
		server("daogou_upshopgz?shopno=S001&userno=1001");
		try {
			// A short pull of 40 leaves the label at its idle text and does not reload the list,
			// while a pull of 300 goes past the header and starts the refresh.
			pull(pullView, 40);
			assertEquals("下拉刷新", label.getText().toString());
			assertEquals(12, ((DaogouModel) rows(list).get(0)).getSplovin());
			pull(pullView, 300);
			assertEquals("正在刷新...", label.getText().toString());
			assertTrue(pullView.findViewById(R.id.ProgressBar_Refresh).isShown());
			waitFor("the refreshed list", () -> ((DaogouModel) rows(list).get(0)).getSplovin() == 13);
			assertEquals("下拉刷新", label.getText().toString());
			// After the refresh ends, the label goes back to idle and the time line is expected to
			// start with the last-updated prefix.
			assertTrue(((TextView) pullView.findViewById(R.id.TextView_Refresh_Time)).getText().toString().startsWith("最后更新: "));
		} finally {
			server("daogou_upshopgz?shopno=S001&userno=1001");
		}
	}

	@Test
	public void aCategoryReloadsTheGuideWithThatTypeAndReturnAllWithAll() {
		Lookicloude_mapActivity main = openMain("M001", "朝阳大悦城");
		ListView list = guide(main);
		waitFor("the first page", () -> rows(list).size() == 10);
		main.findViewById(R.id.fenlei).performClick();
		pick("女装");
		// a load more on its way with the category's page: each answer is read from its own request
		main.findViewById(R.id.loadingmore).performClick();
		// Only the category's two shops are expected, in this order, although a load more was sent
		// before the category's page came back.
		waitFor("the women's shops", () -> names(list).equals(java.util.Arrays.asList("ONLY", "VERO MODA")));
		main.findViewById(R.id.fenlei).performClick();
		pick("生活用品");
		waitFor("the household shops", () -> names(list).equals(java.util.Arrays.asList("无印良品")));
		main.findViewById(R.id.fenlei).performClick();
		pick("返回全部");
		// 返回全部 restores the unfiltered first page of ten shops.
		waitFor("all shops", () -> rows(list).size() == 10);
	}

	@Test
	public void searchListsTheShopsWhoseNameHoldsTheTextAndOpensOne() {
		Lookicloude_mapActivity main = openMain("M001", "朝阳大悦城");
		main.findViewById(R.id.line_search).performClick();
		SearchActivity search = next(main, SearchActivity.class);
		ListView list = (ListView) search.findViewById(R.id.listView);
		((EditText) search.findViewById(R.id.search_ed)).setText("达");
		search.findViewById(R.id.search_btn).performClick();
		// Search matches a character anywhere in the name, so 达 finds only 阿迪达斯.
		waitFor("the match", () -> names(list).equals(java.util.Arrays.asList("阿迪达斯")));
		((EditText) search.findViewById(R.id.search_ed)).setText("不存在的店");
		search.findViewById(R.id.search_btn).performClick();
		// No match gives an empty list and a count text of zero shops.
		waitFor("no match", () -> rows(list).isEmpty() && "找到0家店铺".equals(((TextView) search.findViewById(R.id.tv)).getText().toString()));
		((EditText) search.findViewById(R.id.search_ed)).setText("耐克");
		search.findViewById(R.id.search_btn).performClick();
		waitFor("the match", () -> rows(list).size() == 1);
		tapRow(list, 0);
		ShopsMessage1 shop = next(search, ShopsMessage1.class);
		assertEquals("耐克", ((TextView) shop.findViewById(R.id.shopsName)).getText().toString());
	}

	@Test
	public void theShopScreenShowsItsActivitiesTogglesTheFavouriteSharesAndOpensAnActivity() {
		Lookicloude_mapActivity main = openMain("M001", "朝阳大悦城");
		ListView list = guide(main);
		waitFor("the first page", () -> rows(list).size() == 10);
		tapRow(list, 2);
		ShopsMessage1 shop = next(main, ShopsMessage1.class);
		// acts is wrapped in a HeaderViewListAdapter, as the cast below shows, so its positions
		// include header views before the activity rows.
		ListView acts = (ListView) shop.findViewById(R.id.dianpuliebiao);
		waitFor("the shop's activities", () -> rows(acts).size() == 1);
		View root = shop.getWindow().getDecorView();
		assertNotNull(shown(root, "ONLY"));
		assertNotNull(shown(root, "时尚女装"));
		assertNotNull(shown(root, "女装满减"));
		// a recycled row of a sale activity shows the default icon for a whole-mall activity
		android.widget.Adapter adapter = ((android.widget.HeaderViewListAdapter) acts.getAdapter()).getWrappedAdapter();
		View row = adapter.getView(0, null, acts);
		((com.Data.Model.jsonArray_item) adapter.getItem(0)).setActype("01");
		ImageView type = (ImageView) adapter.getView(0, row, acts).findViewById(R.id.actype);
		assertEquals(R.drawable.ac_hot, shadowOf(type.getDrawable()).getCreatedFromResId());
		((com.Data.Model.jsonArray_item) adapter.getItem(0)).setActype("04");
		View care = shop.findViewById(R.id.cb_care);
		// cb_care starts with the not-favourite background and switches on each answer: shoucang2
		// after the favourite is saved, shoucang1 after it is undone.
		assertEquals(R.drawable.button_shoucang1, shadowOf(care.getBackground()).getCreatedFromResId());
		care.performClick();
		waitFor("the favourite", () -> "成功收藏".equals(toast()));
		assertEquals(R.drawable.button_shoucang2, shadowOf(care.getBackground()).getCreatedFromResId());
		care.performClick();
		waitFor("the favourite undone", () -> "取消收藏".equals(toast()));
		assertEquals(R.drawable.button_shoucang1, shadowOf(care.getBackground()).getCreatedFromResId());
		shop.findViewById(R.id.cb_share).performClick();
		assertEquals("分享成功!", toast());
		// With one activity row and header views ahead of it, position 2 is taken as that activity
		// row, which opens ShopsMessage2 with its name.
		tapRow(acts, 2);
		ShopsMessage2 activity = next(shop, ShopsMessage2.class);
		assertEquals("女装满减", ((TextView) activity.findViewById(R.id.shopsName)).getText().toString());
		// 返回 is tapped in the shop screen's own view, so it is the shop screen that finishes.
		tap(root, "返回");
		assertTrue(shop.isFinishing());
	}

	@Test
	public void theFavouritesTabListsTheUsersFavouriteShopsInTheMarket() throws Exception {
		// These two requests for user 1003 go out before the tab opens, and the same two run again
		// in finally. Of the two shops, only 丝芙兰 is expected in the favourites list for M001.
		server("daogou_upshopgz?shopno=S006&userno=1003");
		server("daogou_upshopgz?shopno=S101&userno=1003");
		try {
			Lookicloude_mapActivity main = openMain("M001", "朝阳大悦城");
			main.findViewById(R.id.checkBox_my).performClick();
			ListView favourites = favouritesList(main);
			waitFor("the favourite shops", () -> names(favourites).equals(java.util.Arrays.asList("丝芙兰")));
			tapRow(favourites, 0);
			ShopsMessage1 shop = next(main, ShopsMessage1.class);
			assertEquals("丝芙兰", ((TextView) shop.findViewById(R.id.shopsName)).getText().toString());
		} finally {
			server("daogou_upshopgz?shopno=S006&userno=1003");
			server("daogou_upshopgz?shopno=S101&userno=1003");
		}
	}

	/** The favourites tab's list: the shown MyListView, the guide's being hidden. */
	static ListView favouritesList(Lookicloude_mapActivity main) {
		android.view.ViewGroup content = (android.view.ViewGroup) main.findViewById(R.id.contentView);
		// Both tabs use the id MyListView, so the search starts from contentView's last child to
		// skip the guide's list.
		return (ListView) content.getChildAt(content.getChildCount() - 1).findViewById(R.id.MyListView);
	}
}
