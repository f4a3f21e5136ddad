/*
 * Drives the sign-up, forgotten-password, region-picker and group-buy screens under Robolectric
 * through the Hyx helpers. Each test checks the screens (toasts, texts, whether they finish) and
 * the records left in the server's Store. Shared steps sit in the helpers at the end. fill and
 * register enter a fixed sign-up form, and submit clicks a button and waits for its toast.
 * pickRegion opens the picker from a caller's row and hands its result back, while turn and
 * current move and read the picker's three wheels by touch.
 */
package com.sellavel.hyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.sellavel.hyx.activity.AgreementActivity;
import com.sellavel.hyx.activity.ForgetPwdStep1;
import com.sellavel.hyx.activity.GroupBuyApply;
import com.sellavel.hyx.activity.Login;
import com.sellavel.hyx.activity.MyMainActivity;
import com.sellavel.hyx.activity.Regist;
import com.sellavel.hyx.activity.SetAdressActivity;
import com.sellavel.hyx.cadcade.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import shopserver.Store;

/** Register, the forgotten-password request, the region picker and the group-buy application. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/**
	 * A phone with no account: the registering tests add it, and the last test uses it as an
	 * unknown phone.
	 */
	private static final String NEW_PHONE = "15900000009";
	private Store store;

	@Before
	public void setUp() {
		store = Hyx.server().store;
	}

	@Test
	public void registerFromLoginWithPickedCitySubmitsForReview() {
		Login login = Hyx.start(Login.class, new Intent());
		Hyx.click(login, R.id.login_to_regist);
		Regist regist = Hyx.follow(Regist.class);
		Hyx.click(regist, R.id.view_regist_content);
		AgreementActivity agreement = Hyx.follow(AgreementActivity.class);
		// The agreement text is a web page, and the shadow WebView records the last URL it was
		// asked to load.
		assertEquals("示例商城用户注册协议", Hyx.text(agreement, R.id.view_main_middle_title));
		assertEquals("http://hyx.shop.example/app/web/agreement.php",
				shadowOf((WebView) agreement.findViewById(R.id.webView_agreement)).getLastLoadedUrl());

		register(regist, NEW_PHONE);
		assertEquals("已提交审核！", Hyx.toast());
		Store.User u = store.userByPhone(NEW_PHONE);
		// The store keeps the password as "MTIzNDU2", and the existing-phone test expects the same
		// value for Hyx.PHONE.
		assertEquals("MTIzNDU2", u.password);
		assertEquals("新开小店", u.shop);
		assertEquals("广东省深圳市南山区", u.city);
		assertEquals("S01", u.salesman);
		// A new account is stored with review "3", and the next test shows that login then answers
		// with the pending text.
		assertEquals("3", u.review);
	}

	@Test
	public void newAccountIsPendingAtLoginUntilReviewedThenLogsIn() {
		register(Hyx.start(Regist.class, new Intent()), NEW_PHONE);
		Login login = Hyx.start(Login.class, new Intent());
		Hyx.type(login, R.id.login_phone_num, NEW_PHONE);
		Hyx.type(login, R.id.login_pwd, Hyx.PASSWORD);
		submit(login, R.id.btn_login_submit);
		assertEquals("您的账号正在审核中！", Hyx.toast());
		assertFalse(MyApplication.isLogin);
		// A pending account opens no screen, so nothing new is started.
		assertNull(Hyx.nextStarted());

		// Changing the record in the store acts as approval; the same Login screen, still holding
		// the typed phone and password, then gets through.
		store.userByPhone(NEW_PHONE).review = "1";
		Hyx.click(login, R.id.btn_login_submit);
		Hyx.follow(MyMainActivity.class);
		assertEquals(store.userByPhone(NEW_PHONE).userId, MyApplication.userId);
	}

	@Test
	public void forgottenPasswordFromLoginShowsCustomerServiceAndSendsTheRequest() {
		Login login = Hyx.start(Login.class, new Intent());
		Hyx.click(login, R.id.login_forget_pwd);
		ForgetPwdStep1 forget = Hyx.follow(ForgetPwdStep1.class);
		// The service number comes from the server after the screen opens, so the test waits for
		// it to appear before clicking.
		Hyx.waitUntil(() -> Hyx.text(forget, R.id.findPwd_contact_kefu).contains("18800000000"));

		Hyx.click(forget, R.id.findPwd_contact_kefu);
		Dialog call = ShadowDialog.getLatestDialog();
		assertEquals("18800000000", ((TextView) call.findViewById(R.id.telephone_number)).getText().toString());
		call.findViewById(R.id.call_up).performClick();
		Intent dial = Hyx.nextStarted();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:18800000000", dial.getDataString());
		call.findViewById(R.id.call_off).performClick();
		assertFalse(call.isShowing());

		Hyx.type(forget, R.id.findPwd_phone_num, Hyx.PHONE);
		Hyx.type(forget, R.id.findPwd_store, "美美服饰");
		// Province index 2 with the first city and first district gives 广东省广州市天河区, joined with no
		// spaces in findPwd_city.
		pickRegion(forget, R.id.relative4, 2, 0, 0);
		assertEquals("广东省广州市天河区", Hyx.text(forget, R.id.findPwd_city));
		submit(forget, R.id.findPwd_submit);
		assertEquals("提交成功！", Hyx.toast());
		assertTrue(forget.isFinishing());
		Store.PasswordRequest q = store.passwordRequests.get(0);
		assertEquals(Hyx.PHONE + "|美美服饰|广东省广州市天河区", q.phone + "|" + q.shop + "|" + q.city);

		// a shop with no service contact: the reply has no "user" and the screen keeps its text (mended: crashed)
		store.kefu.clear();
		ForgetPwdStep1 none = Hyx.start(ForgetPwdStep1.class, new Intent());
		// The check comes after Hyx.settle so that the contact reply has been handled before the
		// text is read.
		Hyx.settle();
		assertEquals("您也可以点击这里拨打我们的客服电话", Hyx.text(none, R.id.findPwd_contact_kefu));
	}

	@Test
	public void regionPickerCascadesItsWheelsAndReturnsTheJoinedRegion() {
		GroupBuyApply caller = Hyx.start(GroupBuyApply.class, new Intent());
		Hyx.click(caller, R.id.rl_address);
		SetAdressActivity pick = Hyx.follow(SetAdressActivity.class);
		// Each wheel starts on its first entry, read from the middle row.
		assertEquals("北京市 北京市 东城区", current(pick));
		// Turning the province down three rows moves from index 0 to index 3 and resets the city
		// and district wheels to their first entries.
		turn(pick, R.id.id_province, 3);
		assertEquals("浙江省 杭州市 上城区", current(pick));
		// Moving the city one row also resets the district, to 海曙区.
		turn(pick, R.id.id_city, 1);
		assertEquals("浙江省 宁波市 海曙区", current(pick));
		turn(pick, R.id.id_district, 2);
		assertEquals("浙江省 宁波市 鄞州区", current(pick));
		Hyx.click(pick, R.id.btn_choose_ok);
		Intent data = shadowOf(pick).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		// The three parts come back as separate extras, and the caller joins them itself with no
		// separators.
		assertEquals("浙江省|宁波市|鄞州区",
				data.getStringExtra("province") + "|" + data.getStringExtra("city") + "|" + data.getStringExtra("area"));
		// Robolectric does not deliver the result on its own, so receiveResult passes it to the
		// caller as onActivityResult would.
		shadowOf(caller).receiveResult(pick.getIntent(), Activity.RESULT_OK, data);
		assertEquals("浙江省宁波市鄞州区", Hyx.text(caller, R.id.group_buy_city));

		// "取消" gives nothing back and the caller keeps its region
		Hyx.click(caller, R.id.rl_address);
		SetAdressActivity again = Hyx.follow(SetAdressActivity.class);
		turn(again, R.id.id_province, 1);
		Hyx.click(again, R.id.btn_choose_cancel);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
		assertTrue(again.isFinishing());
	}

	@Test
	public void groupBuyApplicationFromHomeTabIsRecorded() {
		Activity main = Hyx.login();
		Hyx.click(main, R.id.btn2);
		GroupBuyApply apply = Hyx.follow(GroupBuyApply.class);
		assertEquals("团购申请", Hyx.text(apply, R.id.view_main_middle_title));
		Hyx.type(apply, R.id.group_buy_name, "王经理");
		Hyx.type(apply, R.id.group_buy_phone_num, "13700000007");
		// Province 1, first city and district 2 give 上海市上海市浦东新区.
		pickRegion(apply, R.id.rl_address, 1, 0, 2);
		Hyx.type(apply, R.id.group_buy_msg, "连衣裙200件");
		ShadowToast.reset();
		Hyx.click(apply, R.id.btn_group_buy_submit);
		// The test first waits for the server's record, then advances the main looper 1.5 s before
		// checking the toast and finishing, so submit's single toast wait is not used.
		Hyx.waitUntil(() -> !store.groupBuys.isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals("提交成功！", Hyx.toast());
		assertTrue(apply.isFinishing());
		Store.GroupBuy g = store.groupBuys.get(0);
		// userId "1" is the account that Hyx.login logs in, the same value StartAndLoginTest reads
		// from MyApplication.userId.
		assertEquals("1|王经理|13700000007|上海市上海市浦东新区|连衣裙200件",
				g.userId + "|" + g.name + "|" + g.phone + "|" + g.area + "|" + g.remark);
	}

	@Test
	public void refusedGroupBuyClosesItsDialogAndKeepsTheForm() {
		GroupBuyApply apply = Hyx.start(GroupBuyApply.class, new Intent()); // no login: the server knows no such user
		Hyx.type(apply, R.id.group_buy_name, "王经理");
		Hyx.type(apply, R.id.group_buy_phone_num, "13700000007");
		pickRegion(apply, R.id.rl_address, 1, 0, 2);
		Hyx.type(apply, R.id.group_buy_msg, "连衣裙200件");
		submit(apply, R.id.btn_group_buy_submit);
		assertEquals("提交失败！", Hyx.toast());
		assertFalse("the loading dialog closes (mended: it stayed)", ShadowDialog.getLatestDialog().isShowing());
		assertFalse(apply.isFinishing());
		assertTrue(store.groupBuys.isEmpty());
	}

	@Test
	public void invalidPhonesAreRefusedBeforeAnythingIsSent() {
		// Each row gives a form's screen class, its phone field and its submit button, so one loop
		// covers all three forms.
		Object[][] forms = {
				{ Regist.class, R.id.regist_phone_num, R.id.btn_regist_ok },
				{ ForgetPwdStep1.class, R.id.findPwd_phone_num, R.id.findPwd_submit },
				{ GroupBuyApply.class, R.id.group_buy_phone_num, R.id.btn_group_buy_submit } };
		for (Object[] f : forms) {
			@SuppressWarnings("unchecked")
			Activity screen = Hyx.start((Class<Activity>) f[0], new Intent());
			// An empty phone, an eleven-digit number starting with 12 and a ten-digit number must
			// each be refused with the same toast.
			for (String phone : new String[] { "", "12800000001", "1380000000" }) {
				Hyx.type(screen, (Integer) f[1], phone);
				// Resetting before each click makes the assertion see this click's toast, not the
				// previous phone's.
				ShadowToast.reset();
				Hyx.click(screen, (Integer) f[2]);
				assertEquals("请输入正确的手机号", Hyx.toast());
			}
			assertFalse(screen.isFinishing());
		}
		// Nine refused submits leave the store at its four users, with no password requests or
		// group buys recorded.
		assertEquals(4, store.users.size());
		assertTrue(store.passwordRequests.isEmpty() && store.groupBuys.isEmpty());
	}

	@Test
	public void existingPhoneCannotRegisterAndUnknownPhoneCannotAskForItsPassword() {
		Regist regist = Hyx.start(Regist.class, new Intent());
		// Hyx.PHONE already has an account, so registration is refused and that account's stored
		// password is unchanged.
		fill(regist, Hyx.PHONE);
		submit(regist, R.id.btn_regist_ok);
		assertEquals("该手机号码已被注册！", Hyx.toast());
		assertFalse(regist.isFinishing());
		assertEquals(4, store.users.size());
		assertEquals("MTIzNDU2", store.userByPhone(Hyx.PHONE).password);

		ForgetPwdStep1 forget = Hyx.start(ForgetPwdStep1.class, new Intent());
		// NEW_PHONE has no account in this test, so the request is refused with 信息错误.
		Hyx.type(forget, R.id.findPwd_phone_num, NEW_PHONE);
		Hyx.type(forget, R.id.findPwd_store, "新开小店");
		submit(forget, R.id.findPwd_submit);
		assertEquals("信息错误", Hyx.toast());
		assertFalse(forget.isFinishing());
		assertTrue(store.passwordRequests.isEmpty());
	}

	/** Fills Regist (city from the picker: 广东省深圳市南山区), submits, and waits until it closes. */
	private void register(Regist regist, String phone) {
		fill(regist, phone);
		submit(regist, R.id.btn_regist_ok);
		// A successful submit closes Regist, while a refused one leaves it open.
		assertTrue(regist.isFinishing());
	}

	private void fill(Regist regist, String phone) {
		Hyx.type(regist, R.id.regist_phone_num, phone);
		Hyx.type(regist, R.id.regist_password, Hyx.PASSWORD);
		Hyx.type(regist, R.id.regist_store, "新开小店");
		// Indices 2, 1 and 2 pick 广东省, 深圳市 and 南山区, and the next line checks the joined text.
		pickRegion(regist, R.id.relative4, 2, 1, 2);
		assertEquals("广东省深圳市南山区", Hyx.text(regist, R.id.regist_city));
		Hyx.type(regist, R.id.regist_man, "S01");
	}

	private static void submit(Activity screen, int button) {
		ShadowToast.reset();
		Hyx.click(screen, button);
		// Because ShadowToast is reset first, this wait ends only on a toast raised after the
		// click.
		Hyx.waitUntil(() -> Hyx.toast() != null);
	}

	/** Opens the region picker from the caller's row, turns the wheels that far, and hands back "确定"'s result. */
	private static void pickRegion(Activity caller, int row, int province, int city, int district) {
		Hyx.click(caller, row);
		SetAdressActivity pick = Hyx.follow(SetAdressActivity.class);
		turn(pick, R.id.id_province, province);
		turn(pick, R.id.id_city, city);
		turn(pick, R.id.id_district, district);
		Hyx.click(pick, R.id.btn_choose_ok);
		// The picker's own result code and intent are passed on, so a cancel would reach the
		// caller too.
		shadowOf(caller).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
	}

	/** Moves a wheel down by tapping the rows below its middle one, as a user does. */
	private static void turn(Activity pick, int wheelId, int steps) {
		WheelView wheel = (WheelView) pick.findViewById(wheelId);
		// Each pass moves one or two rows and subtracts that many; for steps 3 it taps two rows
		// down, then one.
		for (; steps > 0; steps -= Math.min(steps, 2)) {
			// The wheel is treated as five rows high, with row 2 as the middle (current) row.
			float rowHeight = wheel.getHeight() / 5f;
			// Tapping the centre of row 3 or row 4 moves one or two steps down; with a height of
			// 500, rowHeight is 100, and steps 2 gives y = 100*4+50 = 450.
			float y = rowHeight * (2 + Math.min(steps, 2)) + rowHeight / 2;
			long t = SystemClock.uptimeMillis();
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
			// Idling the main looper lets the wheel finish moving before the next tap is placed.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The middle (current) row of the three wheels. */
	private static String current(Activity pick) {
		StringBuilder sb = new StringBuilder();
		for (int id : new int[] { R.id.id_province, R.id.id_city, R.id.id_district }) {
			WheelView wheel = (WheelView) pick.findViewById(id);
			// Child 2 is the middle of the five rows, and the names are joined with single spaces.
			sb.append(sb.length() > 0 ? " " : "").append(((TextView) wheel.getChildAt(2)).getText());
		}
		return sb.toString();
	}
}
