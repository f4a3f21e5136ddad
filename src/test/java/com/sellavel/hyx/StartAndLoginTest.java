/*
 * Checks the Welcome start screen and Login under Robolectric. With no saved login, the start
 * opens Login. After a good login, the start logs in again from what was saved and opens the main
 * screen. A good login saves the phone in the "login" preferences, and each bad login shows its
 * own text and starts nothing. The static MyApplication.isLogin and userId carry the login state
 * that these tests read and reset.
 */
package com.sellavel.hyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sellavel.hyx.activity.Login;
import com.sellavel.hyx.activity.MyMainActivity;
import com.sellavel.hyx.activity.Welcome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The start, and logging in. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

	@Before
	public void setUp() {
		Hyx.server();
	}

	@Test
	public void startWithoutSavedLoginOpensLogin() {
		Hyx.start(Welcome.class, new Intent());
		Hyx.follow(Login.class);
	}

	@Test
	public void startWithSavedLoginLogsInAgainAndOpensMainScreen() {
		// What a good login saved, so that the next start logs in again.
		Hyx.login();
		assertTrue(MyApplication.isLogin);
		// Clearing the in-memory state means Welcome can log in again only from what Hyx.login
		// saved.
		MyApplication.isLogin = false;
		MyApplication.userId = null;

		Welcome welcome = Hyx.start(Welcome.class, new Intent());
		assertEquals("V1.0", Hyx.text(welcome, R.id.tv_versionName));
		Hyx.waitUntil(() -> MyApplication.isLogin);
		assertEquals("1", MyApplication.userId);
		// Advancing the clock 1.6 s lets Welcome go on to the main screen after logging in.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		Hyx.follow(MyMainActivity.class);
	}

	@Test
	public void goodLoginSavesTheLoginAndOpensMainScreen() {
		Hyx.login();
		assertEquals("1", MyApplication.userId);
		assertEquals(Hyx.PHONE, RuntimeEnvironment.getApplication()
				.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userName", ""));
	}

	@Test
	public void badLoginsShowTheirTextAndStayOnLogin() {
		// Each row is a phone, a password and the expected toast: a malformed phone, a wrong
		// password, then three accounts whose state blocks login.
		String[][] cases = {
				{ "12345", Hyx.PASSWORD, "请输入正确的手机号" },
				{ Hyx.PHONE, "wrong", "您的账号或密码错误！" },
				{ "13800000002", Hyx.PASSWORD, "您的账号已被冻结！" },
				{ "13800000003", Hyx.PASSWORD, "您的账号正在审核中！" },
				{ "13800000004", Hyx.PASSWORD, "您的账号未通过审核！" } };
		for (String[] c : cases) {
			Login login = Hyx.start(Login.class, new Intent());
			Hyx.type(login, R.id.login_phone_num, c[0]);
			Hyx.type(login, R.id.login_pwd, c[1]);
			ShadowToast.reset();
			Hyx.click(login, R.id.btn_login_submit);
			Hyx.waitUntil(() -> Hyx.toast() != null);
			assertEquals(c[2], Hyx.toast());
			assertFalse(MyApplication.isLogin);
			assertNull(Hyx.nextStarted());
		}
	}
}
