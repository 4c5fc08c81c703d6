/*
 * Covers the main screen's market picker and its slide-out menu. The picker goes from district to
 * market and back, and the chosen market survives a relaunch through shared preferences. The menu
 * tests open and shut the slide with setbtn, tv_back or a drag. They also check the user name and
 * avatar, city switching that clears the market, about, feedback, exit, cache clearing and the
 * back-key exit dialog. slide reads the sliding layer's scroll after forcing a draw, so a test can
 * poll it until the animation has reached its end.
 */
package com.map.src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import SQLite.MySQLiteDatabase;

import Tools.MyMessage;
import Tools.Urls;
import Tools.MyValues;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The market picker and the slide-out menu. */
public class MenuTest extends AppTestBase {

	static String title(Lookicloude_mapActivity main) {
		return ((TextView) main.findViewById(R.id.tv_selectShops)).getText().toString();
	}

	/** The content layer that slides, as the next frame on the screen shows it: 0 when the menu is shut. */
	static int slide(Lookicloude_mapActivity main) {
		// The slide moves a step each time the screen is drawn.
		View decor = main.getWindow().getDecorView();
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
		// setbtn's grandparent is the sliding content layer, and its scrollX is negative while the
		// menu is open and 0 when it is shut.
		return ((View) main.findViewById(R.id.setbtn).getParent().getParent()).getScrollX();
	}

	@Test
	public void theMarketPickerGoesFromDistrictToMarketAndBackAndSavesThePick() {
		Lookicloude_mapActivity main = openMain("", "");
		assertEquals("点击选择商场", title(main));
		// The district list for city code 010 is expected to be stored in the local database with
		// two entries before the picker is opened.
		waitFor("the districts stored", () -> new MySQLiteDatabase(main).getDistrict("010").size() == 2);
		main.findViewById(R.id.tv_selectShops).performClick();
		pick("朝阳区");
		// 返回上一级 goes back from a district's markets to the district list, and going out and back
		// checks that the second district's markets replace the first's.
		pick("返回上一级");
		pick("海淀区");
		waitFor("海淀区's market", () -> shown(dialog().getWindow().getDecorView(), "中关村广场") != null);
		pick("返回上一级");
		pick("朝阳区");
		pick("朝阳大悦城");
		assertEquals("朝阳大悦城", title(main));
		ListView guide = (ListView) main.findViewById(R.id.MyListView);
		waitFor("the market's shops", () -> rows(guide).size() == 10);
		// The chosen market number is kept in shared preferences under MarketNo, which is what the
		// relaunch below has to read back.
		assertEquals("M001", main.getSharedPreferences(MyValues.sharedPreferencesname, Context.MODE_PRIVATE).getString("MarketNo", ""));

		// With the static state reset, the relaunch still shows the market title and MyMessage
		// holds M001, so both have to come from what was saved.
		resetStatics();
		Lookicloude_mapActivity again = start(launcherIntent());
		assertEquals("朝阳大悦城", title(again));
		assertEquals("M001", MyMessage.getMarketNO());
	}

	@Test
	public void setbtnSlidesTheMenuOpenAndTvBackOrADragShutsIt() {
		Lookicloude_mapActivity main = openMain("", "");
		main.findViewById(R.id.setbtn).performClick();
		waitFor("the menu open", () -> slide(main) < 0);
		View back = main.findViewById(R.id.tv_back);
		assertTrue(back.isShown());
		back.performClick();
		waitFor("the menu shut", () -> slide(main) == 0);
		assertFalse(back.isShown());

		main.findViewById(R.id.setbtn).performClick();
		waitFor("the menu open", () -> slide(main) < 0);
		View mainView = main.findViewById(R.id.mainView);
		// A leftward drag on mainView from x 300 to 150 over 150 ms, moving 50 and then 100
		// pixels, is expected to shut the open menu just as tv_back does.
		long t = SystemClock.uptimeMillis();
		mainView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		mainView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 250, 200, 0));
		mainView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 150, 200, 0));
		mainView.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 150, 200, 0));
		waitFor("the menu shut by the drag", () -> slide(main) == 0);
	}

	@Test
	public void theMenuShowsTheUsersNameAndDownloadsAndKeepsTheAvatar() {
		openMain("", "");
		Intent fromLogin = launcherIntent();
		// The intent carries the userName and userImgUrl extras, and the main screen is expected
		// to show the name and keep the downloaded avatar as appuser/icon.png on external storage.
		fromLogin.putExtra("userName", "wangwu99");
		fromLogin.putExtra("userImgUrl", Urls.url_headStr + "files/user.png");
		Lookicloude_mapActivity main = start(fromLogin);
		ImageView avatar = (ImageView) main.findViewById(R.id.image);
		waitFor("the avatar", () -> loaded(avatar));
		assertEquals("wangwu99", ((TextView) main.findViewById(R.id.username)).getText().toString());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "appuser/icon.png").isFile());
	}

	@Test
	public void switchUserOpensTheLoginScreen() {
		Lookicloude_mapActivity main = openMain("", "");
		tap(main.getWindow().getDecorView(), "切换用户");
		next(main, LoginActivity.class);
	}

	@Test
	public void choosingACityNamesItInTheMenuAndClearsTheMarketsLists() {
		Lookicloude_mapActivity main = openMain("M001", "朝阳大悦城");
		ListView guide = (ListView) main.findViewById(R.id.MyListView);
		waitFor("the market's shops", () -> rows(guide).size() == 10);
		// 北京 is the current city shown in the menu, and tapping it opens City_list.
		tap(main.getWindow().getDecorView(), "北京");
		ListView cities = (ListView) main.findViewById(R.id.City_list);
		waitFor("the cities", () -> cities.isShown() && shown(cities, "广州") != null);
		// The city list is expected to be stored in the local City table with three rows.
		assertEquals(3, new MySQLiteDatabase(main).sqLiteDatabase.query("City", null, null, null, null, null, null).getCount());
		tap(cities, "上海");
		assertFalse(cities.isShown());
		waitFor("the city in the menu", () -> shown(main.findViewById(R.id.setlistview), "上海") != null);
		// Choosing 上海 sets the city code to 021 and resets the market, so the title goes back to
		// the prompt and the guide list is emptied until a new market is picked.
		assertEquals("021", MyMessage.getCityNO());
		assertEquals("点击选择商场", title(main));
		assertEquals(0, rows(guide).size());
		main.findViewById(R.id.tv_selectShops).performClick();
		pick("浦东新区");
		pick("正大广场");
		waitFor("the new market's shops", () -> rows(guide).size() == 3);
	}

	@Test
	public void aboutShowsTheAboutDialog() {
		Lookicloude_mapActivity main = openMain("", "");
		tap(main.getWindow().getDecorView(), "关于我们");
		// The about entry opens an alert whose title is 关于.
		assertEquals("关于", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void feedbackRefusesEmptyTextAndSendsText() {
		Lookicloude_mapActivity main = openMain("", "");
		tap(main.getWindow().getDecorView(), "意见反馈");
		FankuiActivity feedback = next(main, FankuiActivity.class);
		tap(feedback.getWindow().getDecorView(), "提交");
		// An empty entry is refused at once, with no wait for a server answer, which is why this
		// check uses no waitFor.
		assertEquals("不能输入空信息,请认真填写,谢谢.", toast());
		((EditText) feedback.findViewById(R.id.edit)).setText("希望多些 停车位\n谢谢");
		tap(feedback.getWindow().getDecorView(), "提交");
		waitFor("the answer", () -> "提交成功".equals(toast()));
		assertEquals("", ((EditText) feedback.findViewById(R.id.edit)).getText().toString());
		feedback.findViewById(R.id.back).performClick();
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void exitFinishesTheMainScreen() {
		Lookicloude_mapActivity main = openMain("", "");
		tap(main.getWindow().getDecorView(), "退出");
		assertTrue(main.isFinishing());
	}

	@Test
	public void theClearButtonDeletesTheCachedFilesFolder() throws Exception {
		// The test works on the real /sdcard path, and made records whether /sdcard had to be
		// created, so the finally block deletes it only in that case.
		File sdcard = new File("/sdcard");
		boolean made = !sdcard.exists();
		File folder = new File(sdcard, "appfiles/maps");
		assertTrue(folder.mkdirs() || folder.isDirectory());
		assertTrue(new File(folder, "floor.pdf").createNewFile());
		try {
			Lookicloude_mapActivity main = openMain("", "");
			tap(main.getWindow().getDecorView(), "清除缓存");
			// Clearing the cache is expected to remove the whole appfiles folder, not only the
			// maps folder inside it.
			waitFor("the folder gone", () -> !new File(sdcard, "appfiles").exists());
		} finally {
			if (made) {
				src.MainSet.deleSDFolder(sdcard);
			}
		}
	}

	@Test
	public void theBackKeyAsksBeforeExiting() {
		Lookicloude_mapActivity main = openMain("", "");
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出?", shadowOf(alert).getMessage().toString());
		// Here the positive button keeps the app open and the negative one exits, so the two must
		// not be swapped if the dialog changes.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the dialog gone", () -> !alert.isShowing());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor("the exit", main::isFinishing);
	}
}
