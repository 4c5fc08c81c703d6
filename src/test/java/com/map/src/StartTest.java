package com.map.src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Later starts open the main screen for a saved user, else the login screen. */
public class StartTest extends AppTestBase {

	@Test
	public void aStartWithASavedUserOpensTheMainScreen() {
		Lookicloude_mapActivity main = openMain("", "");
		assertFalse(main.isFinishing());
		View root = main.getWindow().getDecorView();
		assertNotNull(shown(root, "点击选择商场"));
		for (String tab : new String[] { "导购", "活动", "地图", "关注" }) {
			assertNotNull(tab, shown(root, tab));
		}
		assertEquals("wangwu99", ((android.widget.TextView) main.findViewById(R.id.username)).getText().toString());
	}

	@Test
	public void aLaterStartWithNoSavedUserOpensTheLoginScreen() {
		openLogin();
		Lookicloude_mapActivity main = start(launcherIntent());
		assertTrue(main.isFinishing());
		next(main, LoginActivity.class);
	}

	@Test
	public void withNoNetworkTheSettingsDialogShows() {
		openMain("", "");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		start(launcherIntent());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("设置网络", shadowOf(alert).getTitle().toString());
	}
}
