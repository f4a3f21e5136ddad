/*
 * Drives the checkout flow through Robolectric against an in-memory shop server. Each test seeds
 * the server's Store directly with cart rows, coupons, addresses or stock, then steps the real
 * screens through the Hyx helpers. The path runs from the cart tab through delivery, address,
 * confirmation, and opening OrderPay. The tests then check both the screen text and the Store's
 * orders, coupons and points. The private helpers chain in that order: checkout, then next, then
 * pay. Together they give each test a confirmation screen or an OrderPay controller to continue
 * from.
 */
package com.sellavel.hyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.sellavel.hyx.activity.AddressChoose;
import com.sellavel.hyx.activity.BankCardActivity;
import com.sellavel.hyx.activity.ClearOrderConfirm;
import com.sellavel.hyx.activity.CouponChoose;
import com.sellavel.hyx.activity.DeliveryChoose;
import com.sellavel.hyx.activity.InstantPayActivity;
import com.sellavel.hyx.activity.MyMainActivity;
import com.sellavel.hyx.activity.NewAddress;
import com.sellavel.hyx.activity.OrderConfirm;
import com.sellavel.hyx.activity.OrderPay;
import com.sellavel.hyx.activity.OrderStateManager;
import com.sellavel.hyx.activity.OrderToPay;
import com.sellavel.hyx.activity.PointsReduce;
import com.sellavel.hyx.activity.Postage;
import com.sellavel.hyx.activity.SetAdressActivity;
import com.sellavel.hyx.fragment.HomePage4;
import com.sellavel.hyx.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;
import shopserver.Store;

/** Address choice, order confirmation with coupon and points, flash-sale buy now, pay, postage top-up. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

	/**
	 * The Store behind the test server. Tests seed it before opening screens and read orders,
	 * coupons and stock from it afterwards, bypassing the UI.
	 */
	private Store store;
	/**
	 * The logged-in main activity, set by checkout or a test's own login. Later steps use it to
	 * switch tabs.
	 */
	private Activity main;

	@Before
	public void setUp() {
		// The server is obtained through Hyx before ShopServer.get() is read, so the store field
		// refers to the same server the screens talk to.
		Hyx.server();
		store = ShopServer.get().store;
	}

	@After
	public void tearDown() {
		// Both payment stubs are set back to an unpaid answer after every test. A paid answer set
		// in one test, as in the bank-card test, would otherwise carry into the next.
		PayTask.answerPaidForTest(false);
		WXAPIFactory.answerPaidForTest(false);
	}

	/**
	 * Adds a cart row for user "1" with a fresh id. It must run before checkout opens the cart
	 * tab, because the list is loaded from the store at that point.
	 */
	private void inCart(String ggId, int nums) {
		Store.CartRow row = new Store.CartRow();
		row.cartId = store.newId();
		row.userId = "1";
		row.ggId = ggId;
		row.nums = nums;
		store.carts.add(row);
	}

	/**
	 * Gives user "1" a coupon of the given template. The end date lies far ahead so it is not
	 * filtered out as expired. The coupon is returned so the test can read its state after
	 * ordering.
	 */
	private Store.UserCoupon coupon(String tplId) {
		Store.UserCoupon c = new Store.UserCoupon();
		c.couId = store.newId();
		c.userId = "1";
		c.tplId = tplId;
		c.endDate = "2099-12-31";
		store.coupons.add(c);
		return c;
	}

	/** Waits for a list's rows and taps row pos, or returns that row's view when tap is false. */
	private static View row(Activity a, int listId, int pos, boolean tap) {
		ListView list = (ListView) a.findViewById(listId);
		// Waits until the adapter holds row pos. Calling getView with a null convert view builds a
		// fresh row view for reading or tapping.
		Hyx.waitUntil(() -> list.getAdapter().getCount() > pos);
		View view = list.getAdapter().getView(pos, null, list);
		if (tap) {
			// The position is passed as both position and id, so a listener reading either gets
			// the row index.
			list.performItemClick(view, pos, pos);
		}
		return view;
	}

	/** Logs in, checks out the whole cart from the cart tab and chooses the shipping method in row method. */
	private AddressChoose checkout(int method) {
		main = Hyx.login();
		Hyx.click(main, R.id.tab4);
		// Waits for the first cart row so the cart has loaded before select-all and check-out are
		// clicked. Otherwise nothing would be selected.
		row(main, R.id.frag4_listview, 0, false);
		Hyx.click(main, R.id.frag4_goods_allSelect);
		Hyx.click(main, R.id.frag4_toCheck);
		DeliveryChoose delivery = Hyx.follow(DeliveryChoose.class);
		// method is the delivery row index: 0 is the first method, 1 the second.
		row(delivery, R.id.view_delivery_listview, method, true);
		Hyx.click(delivery, R.id.btn_delivery_next);
		return Hyx.follow(AddressChoose.class);
	}

	private static <T extends Activity> T next(Activity address, Class<T> confirm) {
		// Always takes the first address row before pressing next.
		row(address, R.id.view_address_listview, 0, true);
		Hyx.click(address, R.id.btn_address_next);
		return Hyx.follow(confirm);
	}

	/** Clicks a screen's submit and starts the OrderPay it opens. */
	private static ActivityController<OrderPay> pay(Activity from, int submit) {
		Hyx.click(from, submit);
		// A one-element array lets the lambda store the started intent, since a lambda cannot
		// assign a local variable.
		Intent[] started = new Intent[1];
		Hyx.waitUntil(() -> (started[0] = Hyx.nextStarted()) != null);
		assertEquals(OrderPay.class.getName(), started[0].getComponent().getClassName());
		// setup() carries the new OrderPay through create, start and resume, so its views and
		// request are live.
		return Robolectric.buildActivity(OrderPay.class, started[0]).setup();
	}

	/** Hands a screen's result back to the screen that started it for a result. */
	private static void back(Activity caller, Activity called) {
		// Passes along the called screen's own intent, result code and result intent, as
		// onActivityResult would receive them.
		shadowOf(caller).receiveResult(called.getIntent(), shadowOf(called).getResultCode(),
				shadowOf(called).getResultIntent());
	}

	private ActivityController<OrderPay> cartOrderPay() {
		// Spec "101" twice, through the first delivery method and first address, to the order
		// submit button.
		inCart("101", 2);
		return pay(next(checkout(0), OrderConfirm.class), R.id.btn_order_submit);
	}

	private Store.Order newest() {
		// Orders are appended, so the last one is the order the test just placed.
		return store.orders.get(store.orders.size() - 1);
	}

	@Test
	public void addressChoiceAddsANewAddressAndGoesOn() {
		// An empty address list makes the choose screen show its empty state and hide next.
		store.addresses.clear();
		inCart("201", 1);
		AddressChoose choose = checkout(0);
		Hyx.waitUntil(() -> choose.findViewById(R.id.include_addr).getVisibility() == View.VISIBLE);
		assertEquals("暂无地址信息", Hyx.text(choose, R.id.no_data_text));
		assertEquals(View.GONE, choose.findViewById(R.id.btn_address_next).getVisibility());

		Hyx.click(choose, R.id.btn_main_right);
		NewAddress add = Hyx.follow(NewAddress.class);
		ShadowToast.reset();
		// With every field empty the name message comes first. After name, phone and street are
		// typed, the missing area is the next message.
		Hyx.click(add, R.id.btn_new_address_ok);
		assertEquals(add.getString(R.string.name_is_null), Hyx.toast());
		Hyx.type(add, R.id.new_address_name, "李四");
		Hyx.type(add, R.id.new_address_phone_num, "13912345678");
		Hyx.type(add, R.id.new_address_address, "中山路8号");
		Hyx.click(add, R.id.btn_new_address_ok);
		assertEquals(add.getString(R.string.address_is_null), Hyx.toast());
		Hyx.click(add, R.id.new_address_city);
		SetAdressActivity region = Hyx.follow(SetAdressActivity.class);
		Hyx.click(region, R.id.btn_choose_ok);
		// The region screen's result has to be handed back by hand, since it is not delivered to
		// NewAddress automatically.
		back(add, region);
		String area = Hyx.text(add, R.id.new_address_city);
		Hyx.click(add, R.id.btn_new_address_ok);
		Hyx.waitUntil(add::isFinishing);
		Store.Address saved = store.addresses.get(0);
		assertEquals("李四", saved.consignee);
		// The area label equals province, city and country joined with no separator.
		assertEquals(area, saved.province + saved.city + saved.country);

		// Returns the new address to the choose screen so its list reloads before next picks row
		// 0.
		back(choose, add);
		OrderConfirm confirm = next(choose, OrderConfirm.class);
		assertEquals("李四", Hyx.text(confirm, R.id.order_user_name));
		assertEquals(area, Hyx.text(confirm, R.id.order_address_area));
	}

	@Test
	public void cartOrderTakesCouponAndPointsAndOpensPay() {
		inCart("101", 2);
		inCart("201", 1);
		// Three coupons for templates "2", "1" and "3". Only usable is expected to be spent, and
		// big to stay unused.
		Store.UserCoupon big = coupon("2"), usable = coupon("1");
		coupon("3");
		OrderConfirm confirm = next(checkout(0), OrderConfirm.class);
		assertEquals("张三", Hyx.text(confirm, R.id.order_user_name));
		// Two of spec 101 and one of 201 total ¥217.00 before any reduction.
		assertEquals("¥217.00", Hyx.text(confirm, R.id.order_goods_price));

		Hyx.click(confirm, R.id.order_coupon);
		CouponChoose coupons = Hyx.follow(CouponChoose.class);
		ShadowToast.reset();
		row(coupons, R.id.view_coupon_choose_listview, 0, false).findViewById(R.id.item_layout_coupon_choose_select).performClick();
		assertEquals("该优惠券不满足使用条件", Hyx.toast());
		// one coupon at a time, and the chosen one tapped again is no longer returned (mended: it was)
		ListView choice = (ListView) coupons.findViewById(R.id.view_coupon_choose_listview);
		Hyx.tap(choice, 2, R.id.item_layout_coupon_choose_select);
		Hyx.tap(choice, 1, R.id.item_layout_coupon_choose_select);
		// Row 2 was tapped first and row 1 after it. Row 2's mark showing the unselected drawable
		// proves only one coupon stays chosen.
		View mark = row(coupons, R.id.view_coupon_choose_listview, 2, false).findViewById(R.id.view_coupon_choose_select);
		assertEquals(R.drawable.ic_xuanze_nor3x, shadowOf(((ImageView) mark).getDrawable()).getCreatedFromResId());
		// Tapping the chosen row again clears it, so submitting with nothing chosen keeps the
		// screen open with a prompt.
		Hyx.tap(choice, 1, R.id.item_layout_coupon_choose_select);
		Hyx.click(coupons, R.id.btn_main_right);
		assertEquals("请选择优惠券", Hyx.toast());
		assertFalse(coupons.isFinishing());
		row(coupons, R.id.view_coupon_choose_listview, 1, false).findViewById(R.id.item_layout_coupon_choose_select).performClick();
		Hyx.click(coupons, R.id.btn_main_right);
		back(confirm, coupons);

		Hyx.click(confirm, R.id.order_points);
		PointsReduce points = Hyx.follow(PointsReduce.class);
		// Waits for the balance of 10.00 before typing, so the input is checked against a loaded
		// balance.
		Hyx.waitUntil(() -> Hyx.text(points, R.id.points_reduce_allPoints).contains("10.00"));
		Hyx.type(points, R.id.points_reduce_input, "2.5");
		Hyx.click(points, R.id.btn_points_reduce_submit);
		back(confirm, points);
		assertEquals("-¥20.00", Hyx.text(confirm, R.id.order_coupon_reduce));
		assertEquals("-¥2.5", Hyx.text(confirm, R.id.order_points_reduce));
		// 217.00 − 20.00 coupon − 2.5 points = 194.50.
		assertEquals("¥194.50", Hyx.text(confirm, R.id.order_total_money));

		OrderPay pay = pay(confirm, R.id.btn_order_submit).get();
		assertEquals("共需支付¥194.50", Hyx.text(pay, R.id.order_pay_money));
		Store.Order order = newest();
		// State "1" is also the state the unpaid-answers test expects after failed payments.
		assertEquals("1", order.state);
		assertEquals(194.5, order.actual, 0.001);
		// Placing the order empties user "1"'s cart and marks the chosen coupon used.
		assertTrue(store.cart("1").isEmpty());
		assertEquals("used", usable.state);
		assertEquals("unused", big.state);
		// 10 − 2.5 spent = 7.5 points left.
		assertEquals(7.5, store.user("1").points, 0.001);
	}

	@Test
	public void chosenDeliveryMethodShowsOnConfirmAndInTheOrderDetail() {
		inCart("101", 1);
		OrderConfirm confirm = next(checkout(1), OrderConfirm.class); // 圆通快递, not the first method
		assertEquals("圆通快递", Hyx.text(confirm, R.id.order_transport_name)); // mended: the choice was dropped
		pay(confirm, R.id.btn_order_submit);
		assertEquals("圆通快递", newest().expressname);

		Hyx.click(main, R.id.tab5);
		Hyx.click(main, R.id.layout_myOrder);
		// Row 0 of the unpaid list is expected to be the order just placed.
		row(Hyx.follow(OrderToPay.class), R.id.order1_listview, 0, false).findViewById(R.id.item_order1_details).performClick(); // the newest
		OrderStateManager detail = Hyx.follow(OrderStateManager.class);
		// Waits until the detail shows this order's number, so the delivery name read next belongs
		// to it.
		Hyx.waitUntil(() -> Hyx.text(detail, R.id.order_detail_number).equals(newest().orderid));
		assertEquals("圆通快递", Hyx.text(detail, R.id.order_detail_transprot_name));
	}

	@Test
	public void flashSaleBuyNowOrdersAndLowersStock() {
		main = Hyx.login();
		Hyx.click(main, R.id.tab3);
		row(main, R.id.frag3_listview, 0, false).findViewById(R.id.item_frag3_buy).performClick();
		InstantPayActivity buy = Hyx.follow(InstantPayActivity.class);
		ShadowToast.reset();
		// Three taps on add reach the purchase limit: the quantity stops at 2 and the limit toast
		// shows.
		for (int i = 0; i < 3; i++) {
			row(buy, R.id.lv_instant, 0, false).findViewById(R.id.img_inCart_add).performClick();
		}
		assertEquals("已达限购上限！", Hyx.toast());
		Hyx.click(buy, R.id.btn_add_instant);
		ClearOrderConfirm confirm = next(Hyx.follow(AddressChoose.class), ClearOrderConfirm.class);
		assertEquals("2", Hyx.text(confirm, R.id.clear_goods_num));
		// 2 items at ¥159.0 each = ¥318.0.
		assertEquals("¥318.0", Hyx.text(confirm, R.id.clear_total_money));
		// The flash-sale confirmation hides the coupon and points reduction block.
		assertEquals(View.GONE, confirm.findViewById(R.id.layout_order_reduce).getVisibility());

		OrderPay pay = pay(confirm, R.id.btn_clear_submit).get();
		Store.Order order = newest();
		assertEquals("订单编号为" + order.orderid + "，请于" + order.sureTime + "之前完成支付，否则将视为作废处理",
				Hyx.text(pay, R.id.order_pay_header_text2));
		assertEquals("1", order.state);
		assertEquals("601", order.items.get(0).ggId);
		assertEquals(2, order.items.get(0).num);
		// Stock of goods "6" reads 18 once the order of 2 is placed.
		assertEquals(18, store.goods("6").kucun);
		// back from pay, a second submit shows the loading dialog again
		ShadowDialog.reset();
		Hyx.click(confirm, R.id.btn_clear_submit);
		assertNotNull(ShadowDialog.getLatestDialog());
		// Lets the second submit's request finish before the test ends.
		Hyx.settle();
	}

	@Test
	public void payByBankCardThenAlipayPaidGoesBackToTheCartTab() {
		OrderPay pay = cartOrderPay().get();
		Hyx.click(pay, R.id.order_pay_bankCard);
		Hyx.click(pay, R.id.btn_order_pay_submit);
		BankCardActivity bank = Hyx.follow(BankCardActivity.class);
		// Bank-card payment loads an https page in the WebView.
		assertTrue(shadowOf((WebView) bank.findViewById(R.id.webView_bank)).getLastLoadedUrl().startsWith("https://"));
		Hyx.click(bank, R.id.tw_bank);
		// The text link opens a screen asked for page 3 through the Pagination extra.
		assertEquals(3, Hyx.nextStarted().getIntExtra("Pagination", -1));

		// From here PayTask answers paid. tearDown resets it.
		PayTask.answerPaidForTest(true);
		ShadowToast.reset();
		Hyx.click(pay, R.id.order_pay_alipay);
		Hyx.click(pay, R.id.btn_order_pay_submit);
		main = Hyx.follow(MyMainActivity.class);
		assertEquals("支付成功", Hyx.toast());
		assertTrue(pay.isFinishing());
		// After payment only the HomePage4 fragment is visible; every other fragment is hidden.
		for (Fragment f : main.getFragmentManager().getFragments()) {
			assertEquals(f instanceof HomePage4, !f.isHidden());
		}
		// Paying through PayTask records paytype "2".
		assertEquals("2", newest().paytype);
	}

	@Test
	public void postageTopUpOpensPayForThePostageOrder() {
		main = Hyx.login();
		Hyx.click(main, R.id.tab5);
		Hyx.click(main, R.id.layout_postage);
		Postage postage = Hyx.follow(Postage.class);
		Hyx.type(postage, R.id.postage_money, "12.5");
		OrderPay pay = pay(postage, R.id.btn_postage_submit).get();
		// OrderPay is told through the postage extra that this is a postage order, and through
		// orderno which order to pay.
		assertEquals("1", pay.getIntent().getStringExtra("postage"));
		assertEquals("金额已提交", Hyx.text(pay, R.id.order_pay_header_text1));
		assertEquals("共需支付¥12.5", Hyx.text(pay, R.id.order_pay_money));
		Store.Order order = newest();
		// Postage orders carry type "1" and the typed amount as actual.
		assertEquals("1", order.type);
		assertEquals(12.5, order.actual, 0.001);
		assertEquals(pay.getIntent().getStringExtra("orderno"), order.orderid);
	}

	@Test
	public void catOrderRefusesAnOrderOutOfStock() {
		OrderPay pay = cartOrderPay().get();
		// Stock is lowered after the order exists, so the check at payment time is what refuses
		// it.
		store.goods("1").kucun = 1;
		ShadowToast.reset();
		Hyx.click(pay, R.id.order_pay_wxPay);
		Hyx.click(pay, R.id.btn_order_pay_submit);
		Hyx.waitUntil(() -> Hyx.toast() != null);
		assertEquals("库存不足，请重新下单！", Hyx.toast());
		assertNull(Hyx.nextStarted());
		// A refused payment starts no screen and leaves paytype empty.
		assertEquals("", newest().paytype);
	}

	@Test
	public void unpaidAnswersOfAlipayAndWeChatLeaveTheOrderUnpaid() {
		ActivityController<OrderPay> controller = cartOrderPay();
		OrderPay pay = controller.get();
		ShadowToast.reset();
		Hyx.click(pay, R.id.order_pay_wxPay);
		Hyx.click(pay, R.id.btn_order_pay_submit);
		// Pausing OrderPay while the WeChat entry screen runs lets the resume that follows deliver
		// the answer. With the default unpaid answer it shows a cancel toast and keeps the screen
		// open.
		controller.pause();
		WXPayEntryActivity wx = Hyx.follow(WXPayEntryActivity.class);
		assertTrue(wx.isFinishing());
		controller.resume();
		assertEquals("支付取消", Hyx.toast());
		assertFalse(pay.isFinishing());

		Hyx.click(pay, R.id.order_pay_alipay);
		Hyx.click(pay, R.id.btn_order_pay_submit);
		// With PayTask left answering unpaid, OrderPay finishes without starting any screen, and
		// the order stays in state "1".
		Hyx.waitUntil(pay::isFinishing);
		assertNull(Hyx.nextStarted());
		assertEquals("1", newest().state);
	}
}
