package com.sellavel.hyx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sellavel.hyx.activity.Login;
import com.sellavel.hyx.activity.MyMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

/** Test helper: the stand-in server, screens started as the app starts them, and waiting for replies. */
public final class Hyx {

	public static final String PHONE = "13800000001";
	public static final String PASSWORD = "123456";

	private Hyx() {
	}

	/** Starts the stand-in server once per run and puts its data back to the seed. */
	public static ShopServer server() {
		// ShopServer.get() is read elsewhere after this call, so this must run before any test
		// touches the store; reset() puts the store back to the seed for each test.
		ShopServer server = ShopServer.start();
		server.reset();
		// MyApplication keeps the login in static fields, which outlive one test; clearing them
		// makes every test start logged out.
		MyApplication.isLogin = false;
		MyApplication.userId = null;
		MyApplication.userBean = null;
		return server;
	}

	/**
	 * Runs the main looper, and lets the stand-in server answer, until the condition holds; then
	 * until no request is in flight and every reply has been handled.
	 */
	public static void waitUntil(Callable<Boolean> condition) {
		// The condition comes first and the settle second, because a reply that arrives after the
		// condition turns true still has to be handled before the test asserts.
		await(condition);
		settle();
	}

	/** Idles until no request of the xUtils stand-in (threads "HttpUtils") is in flight and the main looper is empty. */
	public static void settle() {
		// Both checks are needed: a request thread can end while its callback is still queued on
		// the main looper.
		await(() -> !busy() && shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** Whether a request of the xUtils stand-in is in flight. */
	static boolean busy() {
		// Requests are detected by thread name only, so any live thread named "HttpUtils" keeps
		// this true until the 15 s deadline.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.isAlive() && "HttpUtils".equals(t.getName())) {
				return true;
			}
		}
		return false;
	}

	private static void await(Callable<Boolean> condition) {
		// This is a wall-clock deadline of 15 000 ms. A condition that is already true returns
		// after one idle and never sleeps.
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				// This runs what background threads have posted to the main thread, including
				// reply callbacks, before each check.
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				// The 20 ms sleep lets the request threads move on between checks.
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() takes the screen through create, start and resume, as the system would.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The intent of the screen that the app started last, or null. */
	public static Intent nextStarted() {
		// Each call removes the intent it returns, so a second call gives an earlier intent or
		// null.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the app to start a screen and starts it as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Class<T> expected) {
		// A one-slot array, because the lambda cannot assign a local.
		final Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = nextStarted()) != null);
		if (!expected.getName().equals(next[0].getComponent().getClassName())) {
			throw new AssertionError("started " + next[0].getComponent().getClassName() + ", not " + expected.getName());
		}
		// The started screen is not launched on its own; building it with the same intent hands it
		// the extras.
		return start(expected, next[0]);
	}

	/** Logs in through the Login screen, as a user does, and returns the main screen it opens. */
	public static Activity login() {
		Login login = start(Login.class, new Intent());
		type(login, R.id.login_phone_num, PHONE);
		type(login, R.id.login_pwd, PASSWORD);
		click(login, R.id.btn_login_submit);
		return follow(MyMainActivity.class);
	}

	public static ListView list(Object in, int id) {
		// This accepts a View (a row or a fragment root) or an Activity; anything else throws
		// ClassCastException.
		return (ListView) (in instanceof View ? ((View) in).findViewById(id) : ((Activity) in).findViewById(id));
	}

	/** Each row's texts, once the list has rows. */
	public static List<String> rows(ListView list) {
		// A list that stays empty fails here after the timeout.
		Hyx.waitUntil(() -> list.getAdapter().getCount() > 0);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A fresh row is built each time (null convertView), and its texts are joined by
			// spaces: ["a", "b"] gives "a b".
			out.add(String.join(" ", Hyx.texts(list.getAdapter().getView(i, null, list))));
		}
		return out;
	}

	/** Taps a row or the row's button; gives the intent started. */
	public static Intent tap(ListView list, int pos, int button) {
		View row = list.getAdapter().getView(pos, null, list);
		// A button of 0 means the whole row, with the position also passed as the item id.
		if (button == 0) list.performItemClick(row, pos, pos);
		else row.findViewById(button).performClick();
		return Hyx.nextStarted();
	}

	/** Checks the screen started and its extras (name, value, ...). */
	public static void started(Intent intent, Class<?> screen, String... extras) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Extras come in name/value pairs, and an odd count throws. Only string extras are
		// checked, with the name as the failure message.
		for (int i = 0; i < extras.length; i += 2) assertEquals(extras[i], extras[i + 1], intent.getStringExtra(extras[i]));
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Only main-thread work is run here; replies from the server are not waited for.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String toast() {
		// This is null when no toast has shown since the last ShadowToast.reset().
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts of the visible TextViews under a view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// A hidden view (INVISIBLE or GONE) drops its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are skipped and button labels count, so column indexes in the tests count
		// only visible, non-empty texts.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
