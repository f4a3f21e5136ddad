/*
 * Logs in through Hyx and checks two things on the main screen. First, exactly one tab fragment is
 * shown at a time, and the tab buttons, HomePage's btn8 and the "Pagination" extra each select the
 * expected fragment. Second, each link on the mine tab starts the expected screen, with the
 * expected int "type" extra where one is checked. Each test begins with Hyx.server(), which resets
 * the server's data and MyApplication's login fields, so the tests do not depend on their order.
 */
package com.sellavel.hyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.sellavel.hyx.activity.Coupon;
import com.sellavel.hyx.activity.Favor;
import com.sellavel.hyx.activity.IntegralActivity;
import com.sellavel.hyx.activity.MyMainActivity;
import com.sellavel.hyx.activity.OrderToPay;
import com.sellavel.hyx.activity.Postage;
import com.sellavel.hyx.activity.Service;
import com.sellavel.hyx.activity.Setting;
import com.sellavel.hyx.fragment.HomePage;
import com.sellavel.hyx.fragment.HomePage2;
import com.sellavel.hyx.fragment.HomePage3;
import com.sellavel.hyx.fragment.HomePage5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's five tabs, and the mine tab's links. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private Activity main;

	@Before
	public void setUp() {
		// This must come before Hyx.login, because it clears MyApplication's login fields and
		// restores the server's seed data.
		Hyx.server();
		main = Hyx.login();
	}

	/**
	 * Walks every fragment of the activity and returns the only one that is not hidden, failing if
	 * a second one is. It returns null when all of them are hidden.
	 */
	private Fragment shown() {
		Fragment visible = null;
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (!f.isHidden()) {
				assertTrue("only one tab shows", visible == null);
				visible = f;
			}
		}
		return visible;
	}

	@Test
	public void tabsPaginationAndChangeTabSelectTheirFragment() {
		assertTrue(shown() instanceof HomePage);
		Hyx.click(main, R.id.tab5);
		assertTrue(shown() instanceof HomePage5);
		Hyx.click(main, R.id.tab3);
		assertTrue(shown() instanceof HomePage3);

		// HomePage's "all categories" button
		((MyMainActivity) main).changeTab(0);
		// changeTab(0) comes first, so the click starts from HomePage; btn8 must then switch the
		// shown fragment to HomePage2.
		Hyx.click(main, R.id.btn8);
		assertTrue(shown() instanceof HomePage2);

		Intent again = new Intent(main, MyMainActivity.class).putExtra("Pagination", 2);
		// A fresh activity built with "Pagination" 2 must open on the third tab, HomePage3,
		// without any click.
		main = Robolectric.buildActivity(MyMainActivity.class, again).setup().get();
		assertTrue(shown() instanceof HomePage3);
	}

	@Test
	public void mineTabShowsTheUserAndOpensItsScreens() {
		Hyx.click(main, R.id.tab5);
		assertEquals(MyApplication.userBean.getP_username(), Hyx.text(main, R.id.view_username));
		// Each row holds the link's view id, the screen that link must start, and the expected
		// "type" extra, or null when no extra is checked.
		Object[][] links = {
				{ R.id.layout_myOrder, OrderToPay.class, 0 },
				{ R.id.layout_frag5_order1, OrderToPay.class, 1 },
				{ R.id.layout_frag5_order3, OrderToPay.class, 3 },
				{ R.id.layout_myFavor, Favor.class, null },
				{ R.id.layout_myCoupon, Coupon.class, null },
				{ R.id.layout_myPoints, IntegralActivity.class, null },
				{ R.id.layout_postage, Postage.class, null },
				{ R.id.layout_service, Service.class, null },
				{ R.id.layout_setting, Setting.class, null } };
		for (Object[] link : links) {
			Hyx.click(main, (Integer) link[0]);
			// Hyx.click idles the looper, so the start is recorded by now. getNextStartedActivity
			// also consumes the intent, so each pass sees only its own link's intent.
			Intent next = Hyx.nextStarted();
			assertEquals(((Class<?>) link[1]).getName(), next.getComponent().getClassName());
			if (link[2] != null) {
				// getIntExtra falls back to -1 when the extra is missing, so a missing "type"
				// fails against 0, 1 or 3.
				assertEquals(link[2], next.getIntExtra("type", -1));
			}
		}
		// None of the links may finish the main screen.
		assertFalse(main.isFinishing());
	}
}
