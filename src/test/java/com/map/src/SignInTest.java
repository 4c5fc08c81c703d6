/*
 * Covers registering, logging in and social sign-in, each ending in the city dialog that opens the
 * main screen. A java.util.logging handler on the HTTP headers logger collects every logged
 * request line and header into sent. This lets tests check that the user name goes out and the
 * password never does. Each test adds the handler before it runs and removes it afterwards, along
 * with any located-city property. fill enters the name and password and presses the submit button,
 * and pickCity chooses a city and returns the main screen that follows.
 */
package com.map.src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import Tools.MyMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Register, log in, QQ / Sina sign-in, each through the city dialog. */
public class SignInTest extends AppTestBase {

	/** The request lines and headers that the app sends, as a network observer sees them. */
	final List<String> sent = new CopyOnWriteArrayList<String>();
	/**
	 * Each log record's message becomes one entry in sent. The list is copy-on-write because
	 * records may be published from the request's thread while the test reads it.
	 */
	final Handler observer = new Handler() {
		@Override
		public void publish(LogRecord record) {
			sent.add(record.getMessage());
		}

		@Override
		public void flush() {
		}

		@Override
		public void close() {
		}
	};

	@Before
	public void observeRequests() {
		// Level FINE lets the headers logger pass request lines and headers on to the handler.
		Logger.getLogger("org.apache.http.headers").setLevel(Level.FINE);
		Logger.getLogger("org.apache.http.headers").addHandler(observer);
	}

	@After
	public void noLocation() {
		// The located city is cleared after every test, so a city set by one test cannot leak into
		// the next.
		System.clearProperty("baidu.location.city");
		Logger.getLogger("org.apache.http.headers").removeHandler(observer);
	}

	static void fill(LoginActivity login, String name, String password) {
		((EditText) login.findViewById(R.id.editText1)).setText(name);
		((EditText) login.findViewById(R.id.editText2)).setText(password);
		// bt_return submits both login and registration, and its text reads 注册 in register mode.
		login.findViewById(R.id.bt_return).performClick();
	}

	/** Picks the city and returns the main screen that opens. */
	static Lookicloude_mapActivity pickCity(LoginActivity login, String city) {
		pick(city);
		// Picking a city is expected to finish the login screen and open the main screen as the
		// next activity.
		assertTrue(login.isFinishing());
		return next(login, Lookicloude_mapActivity.class);
	}

	@Test
	public void registerMakesTheAccountAndTheNextStartOpensTheMainScreen() {
		LoginActivity login = openLogin();
		login.findViewById(R.id.tv_login).performClick();
		assertEquals("注册", ((android.widget.Button) login.findViewById(R.id.bt_return)).getText().toString());
		fill(login, "reguser01", "secret01");
		Lookicloude_mapActivity main = pickCity(login, "上海");
		assertFalse(main.isFinishing());
		assertNotNull(shown(main.getWindow().getDecorView(), "reguser01"));
		String userNo = MyMessage.getUserNO();
		assertFalse(userNo.equals(""));
		assertTrue(sent.toString().contains("other_userreg?username=reguser01"));
		// The request line carries the user name, but the password must not appear in any logged
		// request line or header.
		assertFalse("the password shows in a request line", sent.toString().contains("secret01"));

		// After a fresh process, the launcher is expected to open the main screen, not login, with
		// the same user number and the chosen city's code 021 restored.
		freshProcess();
		Lookicloude_mapActivity again = start(launcherIntent());
		assertFalse(again.isFinishing());
		assertEquals(userNo, MyMessage.getUserNO());
		assertEquals("021", MyMessage.getCityNO());
	}

	@Test
	public void aTakenNameIsRefused() {
		LoginActivity login = openLogin();
		login.findViewById(R.id.tv_login).performClick();
		fill(login, "zhangsan1", "secret01");
		waitFor("the refusal", () -> "用户名存在,请重新输入...".equals(toast()));
		assertFalse(login.isFinishing());
	}

	@Test
	public void namesAndPasswordsOutsideSixToFourteenLettersOrDigitsAreRefused() {
		LoginActivity login = openLogin();
		// Each pair breaks one rule: a 5-character name, a 15-character name, an underscore in the
		// name, or a space in the password. All of them get the same refusal toast.
		for (String[] bad : new String[][] { { "abc12", "secret01" }, { "abcdefghijklmno", "secret01" },
				{ "good_name", "secret01" }, { "goodname", "secret 1" } }) {
			fill(login, bad[0], bad[1]);
			assertEquals("输入有误,请重新输入", toast());
		}
		// A 14-character name and a 6-character password sit at the edges of the allowed range and
		// pass, which the login progress dialog shows.
		fill(login, "abcdefghijklmn", "zhangs");
		assertEquals("正在登陆请等候...", org.robolectric.Shadows.shadowOf((android.app.ProgressDialog) dialog()).getMessage());
	}

	@Test
	public void logInWithTheRightPasswordOpensTheMainScreen() {
		LoginActivity login = openLogin();
		fill(login, "lisi2024", "abc123");
		Lookicloude_mapActivity main = pickCity(login, "北京");
		assertEquals("1002", MyMessage.getUserNO());
		assertEquals("010", MyMessage.getCityNO());
		assertTrue(sent.toString().contains("other_userlogin?username=lisi2024"));
		assertFalse("the password shows in a request line", sent.toString().contains("abc123"));
		assertFalse(main.isFinishing());
	}

	@Test
	public void aWrongPasswordIsRefused() {
		LoginActivity login = openLogin();
		fill(login, "lisi2024", "abc124");
		waitFor("the refusal", () -> "用户名或者密码错误".equals(toast()));
		assertFalse(login.isFinishing());
	}

	@Test
	public void qqSignInLinksAnAccountOnceAndMatchesTheLocatedCity() {
		// The located city is set to 广州, whose code is expected to be 020 and to be preselected in
		// the city dialog.
		System.setProperty("baidu.location.city", "广州");
		System.setProperty("baidu.social.username", "qqfriend");
		System.setProperty("baidu.social.uid", "qq-778899");
		try {
			LoginActivity login = openLogin();
			waitFor("the location", () -> "广州".equals(login.cityName));
			login.findViewById(R.id.qq_login).performClick();
			next(login, com.baidu.cloudsdk.social.oauth.SocialOAuthActivity.class);
			waitFor("the city dialog", () -> dialog() != null && shown(dialog().getWindow().getDecorView(), "广州") != null);
			assertEquals("020", login.cityNo);
			Lookicloude_mapActivity main = pickCity(login, "广州");
			String linked = MyMessage.getUserNO();
			assertNotNull(shown(main.getWindow().getDecorView(), "qqfriend"));

			// 切换用户 opens the login screen again
			freshProcess();
			// A second social sign-in with the same uid, this time choosing 北京, is expected to
			// return the same user number, so the account is linked only once.
			LoginActivity again = start(new android.content.Intent(main, LoginActivity.class));
			again.findViewById(R.id.qq_login).performClick();
			next(again, com.baidu.cloudsdk.social.oauth.SocialOAuthActivity.class);
			pickCity(again, "北京");
			assertEquals(linked, MyMessage.getUserNO());
		} finally {
			System.clearProperty("baidu.social.username");
			System.clearProperty("baidu.social.uid");
		}
	}

	@Test
	public void clearButtonsShowWithTextAndEmptyTheirField() {
		LoginActivity login = openLogin();
		View clear = login.findViewById(R.id.delectContent1);
		EditText name = (EditText) login.findViewById(R.id.editText1);
		// The clear button stays hidden while the name field is empty, shows once it has text, and
		// hides again after clearing it.
		assertFalse(clear.isShown());
		name.setText("someone");
		assertTrue(clear.isShown());
		clear.performClick();
		assertEquals("", name.getText().toString());
		assertFalse(clear.isShown());
	}
}
