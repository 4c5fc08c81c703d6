/*
 * Starts the app from the launcher and checks that the first screen hands off to the login screen,
 * which shows its three buttons and both input fields.
 */
package com.map.src;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;

public class LaunchTest extends AppTestBase {

	@Test
	public void firstStartFromTheLauncherOpensTheLoginScreen() {
		Activity launched = start(launcherIntent());
		assertTrue(launched instanceof Lookicloude_mapActivity);
		// The launcher activity is expected to finish itself once it has forwarded to login, so it
		// does not stay behind the login screen.
		assertTrue(launched.isFinishing());
		LoginActivity login = next(launched, LoginActivity.class);
		View root = login.getWindow().getDecorView();
		assertNotNull(shown(root, "登陆"));
		assertNotNull(shown(root, "注册"));
		assertNotNull(shown(root, "QQ登陆"));
		assertTrue(login.findViewById(R.id.editText1).isShown());
		assertTrue(login.findViewById(R.id.editText2).isShown());
	}
}
