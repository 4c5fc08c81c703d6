package com.map.src;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import Tools.MyMessage;
import Tools.MyTool;
import Tools.Urls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import sndh.SndhServer;

/** Starts the stubs/server stand-in once per JVM and drives the app as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@BeforeClass
	public static void startServer() throws Exception {
		// System properties outlive Robolectric's class loaders, so the server starts only once.
		if (System.getProperty("sndh.running") == null) {
			SndhServer.start(Integer.parseInt(System.getProperty("sndh.port", "8082")));
			System.setProperty("sndh.running", "yes");
		}
	}

	@Before
	public void freshProcess() {
		resetStatics();
		// A phone starts in touch mode; lists then keep no selection that they would scroll to.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		// and has its external storage mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** What a new process starts with: MyMessage's statics would otherwise carry one test's user on. */
	static void resetStatics() {
		MyMessage.setUserNO("");
		MyMessage.setUserName("");
		MyMessage.setMarketNO("");
		MyMessage.setMarketName("");
		MyMessage.setCityNO("");
		MyMessage.setCityName(null);
	}

	/**
	 * The native graphics library caches its Java classes on first use: that has to happen on the
	 * main thread, before the app's download threads decode images. Decoding a file fills that
	 * cache; decoding a byte array or a stream doesn't.
	 */
	static void nativeGraphicsOnMainThread() throws IOException {
		File png = File.createTempFile("warm-up", ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		BitmapFactory.decodeFile(png.getPath());
		png.delete();
	}

	/** Runs the main looper, its clock going with real time, until the condition holds. */
	static void waitFor(String what, BooleanSupplier condition) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	/** A first start: the launcher opens the login screen. */
	static LoginActivity openLogin() {
		return next(start(launcherIntent()), LoginActivity.class);
	}

	/** Waits for a dialog that lists the given row, then taps it. */
	static void pick(String row) {
		waitFor("a dialog listing " + row, () -> dialog() != null && shown(dialog().getWindow().getDecorView(), row) != null);
		tap(dialog().getWindow().getDecorView(), row);
	}

	/** A start with a saved user (wangwu99 in 北京) and, when given, a saved market. */
	static Lookicloude_mapActivity openMain(String marketNo, String marketName) {
		openLogin();
		MyMessage.setUserNO("1003");
		MyMessage.setUserName("wangwu99");
		MyMessage.setCityNO("010");
		MyMessage.setCityName("北京");
		MyMessage.setMarketNO(marketNo);
		MyMessage.setMarketName(marketName);
		MyTool.setUserInfo(RuntimeEnvironment.getApplication());
		resetStatics();
		return start(launcherIntent());
	}

	/** The data rows of a list, its headers and footers left out. */
	static List<Object> rows(ListView list) {
		Adapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<Object> rows = new ArrayList<Object>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			rows.add(adapter.getItem(i));
		}
		return rows;
	}

	/** Taps the list row at that position, counting its headers as Android does. */
	static void tapRow(ListView list, int position) {
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
	}

	/** Scrolls the list to its "load more" footer and taps it. */
	static void loadMore(ListView list) {
		list.setSelection(list.getCount() - 1);
		waitFor("the load more button", () -> list.findViewById(R.id.loadingmore) != null && list.findViewById(R.id.loadingmore).isShown());
		list.findViewById(R.id.loadingmore).performClick();
	}

	/**
	 * Scrolls to the "load more" footer and taps its button, then a finger taps the footer beside
	 * it, where the progress bar shows while the page loads (the server answering slowly).
	 */
	static void loadMoreAndTapTheFooter(ListView list) {
		System.setProperty("sndh.latency", "1000");
		try {
			loadMore(list);
			View bar = list.findViewById(R.id.progressbar);
			waitFor("the progress bar", () -> bar.isShown() && bar.getHeight() > 0);
			View footer = (View) bar.getParent();
			long t = SystemClock.uptimeMillis();
			float y = footer.getTop() + footer.getHeight() / 2f;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, y, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		} finally {
			System.clearProperty("sndh.latency");
		}
	}

	/** Asks the server stand-in directly, as another client would. */
	static String server(String pathAndQuery) throws Exception {
		try (InputStream in = new URL(Urls.url_headStr + pathAndQuery).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The image view shows a downloaded picture, not the one its layout or adapter put there. */
	static boolean loaded(ImageView image) {
		return image.getDrawable() instanceof BitmapDrawable && shadowOf(image.getDrawable()).getCreatedFromResId() == -1;
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static Intent launcherIntent() {
		return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.map.src");
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the activity that the given one asked for last. */
	static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started by " + from, intent);
		if (!expected.getName().equals(intent.getComponent().getClassName())) {
			fail("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
		}
		return start(intent);
	}

	/** The dialog that shows over a screen that is still open, if any. */
	static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		Context context = dialog.getContext();
		while (context instanceof ContextWrapper && !(context instanceof Activity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return context instanceof Activity && ((Activity) context).isFinishing() ? null : dialog;
	}

	/** The first shown view under root whose text is the given one. */
	static View shown(View root, String text) {
		return shown(root, view -> view instanceof TextView && text.equals(((TextView) view).getText().toString().trim()));
	}

	/** The first shown view under view that matches. */
	static View shown(View view, Predicate<View> match) {
		if (!view.isShown()) {
			return null;
		}
		if (match.test(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = shown(((ViewGroup) view).getChildAt(i), match);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the shown view with that text: a row of a list or a plain view. */
	static void tap(View root, String text) {
		View view = shown(root, text);
		assertNotNull("nothing shows " + text, view);
		for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
			if (child.hasOnClickListeners()) {
				child.performClick();
				return;
			}
			if (child.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) child.getParent();
				int position = list.getPositionForView(child);
				list.performItemClick(child, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		view.performClick();
	}
}
