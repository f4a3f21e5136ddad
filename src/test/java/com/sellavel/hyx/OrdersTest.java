/*
 * Drives the mine tab's order lists, order detail, coupon list, points ledger and address editor
 * against ShopServer. Each test seeds or changes the server's Store directly, before or during the
 * flow. setUp adds an unpaid goods order with a coupon and points taken off, plus an unpaid
 * postage order, then logs in and opens the mine tab. Screens are reached by clicking a link and
 * following the started intent. Lists are read by building rows through their adapters, after
 * waiting for an exact row count, because the rows arrive in server replies. Results of screens
 * started for a result are handed back by hand with receiveResult.
 */
package com.sellavel.hyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellavel.hyx.activity.AddressManager;
import com.sellavel.hyx.activity.Coupon;
import com.sellavel.hyx.activity.IntegralActivity;
import com.sellavel.hyx.activity.NewAddress;
import com.sellavel.hyx.activity.OrderPay;
import com.sellavel.hyx.activity.OrderStateManager;
import com.sellavel.hyx.activity.OrderToPay;
import com.sellavel.hyx.activity.SetAdressActivity;
import com.sellavel.hyx.activity.Setting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;
import shopserver.Store;

/** The mine tab's orders, order detail, coupons, points and addresses. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	/**
	 * Used to deep-copy a Store.Order by serializing and parsing it, and to build Store objects
	 * from short JSON literals.
	 */
	private static final Gson GSON = new Gson();
	private Activity main;
	private Store store;

	@Before
	public void setUp() {
		Hyx.server();
		// The Store is changed in place, and the app sees each change on its next request.
		store = ShopServer.get().store;
		// an unpaid goods order (the seed's two goods) with a coupon and points taken off, then an unpaid postage order
		Store.Order o = GSON.fromJson(GSON.toJson(store.order("202405020001")), Store.Order.class);
		// Appending the other seed order's items gives this order both seed goods. The detail test
		// relies on this, expecting two goods rows and three pieces.
		o.items.addAll(store.order("202405030001").items);
		// Keeps only the first history entry, matching an order that has not gone past its first
		// state.
		o.history.subList(1, o.history.size()).clear();
		o.orderid = "202406010001";
		o.addtime = "2024-06-01 08:00:00";
		o.state = "1";
		o.paytype = "";
		// The amounts agree with each other: 177 minus the coupon's 10 minus the points' 5 gives
		// the 162 that the list and the detail show as 162.00.
		o.total = 177;
		o.couponprice = 10;
		o.integral = 5;
		o.actual = 162;
		store.orders.add(o);
		// A minimal order built from lenient JSON. The first test shows it is paid as a postage
		// top-up, with "postage" "1" and 12.50 to pay.
		store.orders.add(GSON.fromJson("{orderid:202406010002,userId:1,type:1,addtime:'2024-06-01 09:00:00',total:12.5,actual:12.5}",
				Store.Order.class));
		main = Hyx.login();
		// Every link these tests use lives on the mine tab.
		Hyx.click(main, R.id.tab5);
	}

	/**
	 * Clicks a link on the main screen, then starts the screen it launched; Hyx.follow fails if
	 * that screen is not of the expected class.
	 */
	private <T extends Activity> T open(int link, Class<T> screen) {
		Hyx.click(main, link);
		return Hyx.follow(screen);
	}

	private ListView list(Activity a, int id, int rows) {
		ListView lv = (ListView) a.findViewById(id);
		// Waits for an exact count rather than any rows, because lists fill only after the server
		// replies, and an exact count also checks the filtering.
		Hyx.waitUntil(() -> lv.getAdapter().getCount() == rows);
		return lv;
	}

	private ListView orders(int link, int rows) {
		// Every order link opens OrderToPay; the link clicked decides the title and which orders
		// are listed.
		return list(open(link, OrderToPay.class), R.id.order1_listview, rows);
	}

	private static String title(ListView lv) {
		// The list's context is the activity holding it, so the title bar read is that screen's.
		return Hyx.text((Activity) lv.getContext(), R.id.view_main_middle_title);
	}

	private static void fill(NewAddress editor, String name, String phone, String address) {
		Hyx.type(editor, R.id.new_address_name, name);
		Hyx.type(editor, R.id.new_address_phone_num, phone);
		Hyx.type(editor, R.id.new_address_address, address);
	}

	private static View row(ListView lv, int pos) {
		// Builds a fresh row from the adapter (null convertView), so it reflects the adapter's
		// data whether or not the list has laid the row out.
		return lv.getAdapter().getView(pos, null, lv);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static List<String> texts(View root, int... ids) {
		List<String> out = new ArrayList<String>();
		for (int id : ids) out.add(text(root, id));
		return out;
	}

	/** The index-th visible text of every row. */
	private static List<String> column(ListView lv, int index) {
		List<String> out = new ArrayList<String>();
		// The index counts into Hyx.texts, which skips hidden and empty TextViews. In the order
		// rows checked here, index 0 is the time and index 4 is the button label.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add(Hyx.texts(row(lv, i)).get(index));
		return out;
	}

	private static void tap(ListView lv, int pos, int button) {
		// Unlike Hyx.tap, this returns nothing; callers read the started intent themselves or
		// follow it.
		row(lv, pos).findViewById(button).performClick();
	}

	private OrderStateManager details(ListView orders, int pos) {
		tap(orders, pos, R.id.item_order1_details);
		OrderStateManager d = Hyx.follow(OrderStateManager.class);
		// The detail screen loads the order asynchronously, so a non-empty order number shows that
		// the reply was handled.
		Hyx.waitUntil(() -> Hyx.text(d, R.id.order_detail_number).length() > 0);
		return d;
	}

	@Test
	public void myOrdersListEveryOrderAndPayOrOpenIt() {
		// Four rows: the two seed orders plus the two added in setUp.
		ListView lv = orders(R.id.layout_myOrder, 4);
		assertEquals("全部订单", title(lv));
		// Row 0 is the postage order added last, and row 1 is the goods order, so the list runs
		// newest first.
		View unpaid = row(lv, 1);
		assertEquals(Arrays.asList("2024-06-01 08:00:00", "订单详情 >", "实付款：¥", "162.00", "立即支付"), Hyx.texts(unpaid));
		// The two goods items, copied plus appended, appear as two children of the row's item
		// view.
		assertEquals(2, ((ViewGroup) unpaid.findViewById(R.id.item_order1_recyclerView)).getChildCount());
		assertEquals(Arrays.asList("立即支付", "立即支付", "待收货", "待发货"), column(lv, 4));

		// The pay screen asks for the 162 actually due, not the 177 total.
		unpaid.findViewById(R.id.item_order1_pay).performClick();
		OrderPay pay = Hyx.follow(OrderPay.class);
		assertEquals("共需支付¥162.00", Hyx.text(pay, R.id.order_pay_money));
		// the postage order is paid as a postage top-up
		tap(lv, 0, R.id.item_order1_pay);
		pay = Hyx.follow(OrderPay.class);
		assertEquals("202406010002", pay.getIntent().getStringExtra("orderno"));
		assertEquals("1", pay.getIntent().getStringExtra("postage"));
		assertEquals("共需支付¥12.50", Hyx.text(pay, R.id.order_pay_money));
		// a shipped order has nothing to pay; its details open the order screen
		tap(lv, 2, R.id.item_order1_pay);
		// A shipped order's pay button starts no screen.
		assertNull(Hyx.nextStarted());
		// The detail opened from row 2 must be the seed order listed there.
		assertEquals("202405030001", details(lv, 2).orderid);
	}

	@Test
	public void eachStateTabListsOnlyTheOrdersInThatState() {
		// Moving this seed order to state 4 leaves two unpaid orders and one order each under the
		// third and fourth links, and none under the second; the row counts below rely on this.
		store.setOrderState("202405020001", "4");
		ListView lv = orders(R.id.layout_frag5_order1, 2);
		assertEquals("待付款", title(lv));
		// The unpaid tab holds both added orders, newest first.
		assertEquals(Arrays.asList("2024-06-01 09:00:00", "2024-06-01 08:00:00"), column(lv, 0));
		assertEquals(Arrays.asList("立即支付", "立即支付"), column(lv, 4));

		ListView signed = orders(R.id.layout_frag5_order4, 1);
		assertEquals(Arrays.asList("2024-05-02 10:00:00", "订单详情 >", "实付款：¥", "78.00", "标记签收"), Hyx.texts(row(signed, 0)));
		assertEquals("2024-05-03 15:30:00", Hyx.texts(row(orders(R.id.layout_frag5_order3, 1), 0)).get(0));

		OrderToPay none = open(R.id.layout_frag5_order2, OrderToPay.class);
		// With no orders, the empty view replaces the list; back_order turning visible shows that
		// the empty reply was handled.
		Hyx.waitUntil(() -> none.findViewById(R.id.back_order).getVisibility() == View.VISIBLE);
		assertEquals("暂无订单，请去下单吧！", Hyx.text(none, R.id.no_data_text));
		assertEquals(View.GONE, none.findViewById(R.id.order1_listview).getVisibility());
	}

	@Test
	public void orderDetailShowsTheOrderItsPaymentAndHistory() {
		ListView orders = orders(R.id.layout_myOrder, 4);
		// Row 1 is the goods order that setUp gave a coupon and points.
		OrderStateManager d = details(orders, 1);
		// Read from inside order_container. The address joins region and street with a newline.
		// The 177 total appears both plain and with ¥, and the coupon and points reductions appear
		// negative.
		assertEquals(Arrays.asList("张三", "13800000001", "广东省广州市天河区\n体育西路1号", "共3件商品", "177.00", "¥177.00",
				"-¥10.00", "-¥5.00", "162.00", "202406010001", "2024-06-01 08:00:00", "顺丰快递", "待支付"),
				texts(d.findViewById(R.id.order_container), R.id.order_detail_user_name, R.id.order_detail_phone, R.id.order_detail_address,
						R.id.order_detail_goods_allNum, R.id.order_detail_goods_allPrice, R.id.order_detail_goods_price,
						R.id.order_detail_coupon_reduce, R.id.order_detail_points_reduce, R.id.order_detail_total_money,
						R.id.order_detail_number, R.id.order_detail_applyTime, R.id.order_detail_transprot_name,
						R.id.order_detail_payState));
		assertEquals(2, ((ListView) d.findViewById(R.id.order_detail_goods_listview)).getCount());
		// relativelayout holds the pay button; it shows for this unpaid order and is gone for the
		// shipped one below.
		assertEquals(View.VISIBLE, d.findViewById(R.id.relativelayout).getVisibility());
		// Paying from the detail passes the order number and the 162 actually due.
		Hyx.click(d, R.id.btn_order_detail_submit);
		OrderPay pay = Hyx.follow(OrderPay.class);
		assertEquals("202406010001", pay.getIntent().getStringExtra("orderno"));
		assertEquals("共需支付¥162.00", Hyx.text(pay, R.id.order_pay_money));

		// paid by WeChat and shipped: no pay button; the second tab shows the history, newest first
		d = details(orders, 2);
		assertEquals("微信支付", Hyx.text(d, R.id.order_detail_payState));
		assertEquals(View.GONE, d.findViewById(R.id.relativelayout).getVisibility());
		Hyx.click(d, R.id.btn_orderState2);
		// The state tab's list must reach three entries, one per state the shipped order passed
		// through.
		ListView history = list(d, R.id.order_state_listview, 3);
		assertEquals("待收货", Hyx.text(d, R.id.view_order_state));
		// STATE_DES is indexed by state number, so states 3, 2 and 1 are the reverse of the order
		// in which they were reached.
		assertEquals(Arrays.asList(Store.STATE_DES[3], Store.STATE_DES[2], Store.STATE_DES[1]), column(history, 0));
		// The last seed order shows a different payment method, so the label follows each order's
		// own paytype.
		assertEquals("支付宝支付", Hyx.text(details(orders, 3), R.id.order_detail_payState));
		// an order gone from the server opens an empty detail instead of crashing
		store.orders.remove(store.order("202405020001"));
		tap(orders, 3, R.id.item_order1_details);
		OrderStateManager gone = Hyx.follow(OrderStateManager.class);
		// settle is used instead of waitUntil because no text appears to wait on; it waits for the
		// request and its reply to finish.
		Hyx.settle();
		assertEquals("", Hyx.text(gone, R.id.order_detail_number));
	}

	@Test
	public void myCouponsShowUnusedExpiredAndUsedWithCounts() {
		// the seed's one coupon has expired; add an unused one and a used one
		store.coupons.add(GSON.fromJson("{couId:901,userId:1,tplId:1,endDate:'2099-12-31'}", Store.UserCoupon.class));
		// state "used" puts this coupon under the third tab.
		store.coupons.add(GSON.fromJson("{couId:902,userId:1,tplId:2,state:used,endDate:'2099-12-31'}", Store.UserCoupon.class));
		Coupon coupon = open(R.id.layout_myCoupon, Coupon.class);
		// The list opens on the unused tab, holding the one coupon added above.
		ListView lv = list(coupon, R.id.view_coupon_listview, 1);
		// Each tab header carries its count: the added unused coupon, the seed's expired one and
		// the added used one.
		assertEquals(Arrays.asList("未使用(1)", "已过期(1)", "已使用(1)"),
				texts(coupon.findViewById(R.id.ll_tab_top), R.id.coupon_text1, R.id.coupon_text2, R.id.coupon_text3));
		assertEquals("满100减20", text(row(lv, 0), R.id.view_coupon_name));
		Hyx.click(coupon, R.id.coupon_expired);
		// The tabs reload the same ListView's adapter in place, so lv stays valid across clicks.
		assertEquals("新店开业券", text(row(lv, 0), R.id.view_coupon_name));
		Hyx.click(coupon, R.id.coupon_used);
		View used = row(lv, 0);
		assertEquals("满1000减100", text(used, R.id.view_coupon_name));
		assertEquals(View.VISIBLE, used.findViewById(R.id.item_coupon_state).getVisibility());
		// the expired row the list makes out of the used row drops the "used" badge (mended: it kept it)
		Hyx.click(coupon, R.id.coupon_expired);
		// Passing the used row as convertView makes the adapter recycle it for the expired coupon,
		// so the badge has to be hidden explicitly.
		assertEquals(View.GONE, lv.getAdapter().getView(0, used, lv).findViewById(R.id.item_coupon_state).getVisibility());
	}

	@Test
	public void pointsListTheLedgerNewestFirst() {
		// A -3 entry after the seed's +10 sign-in gives two ledger rows, with the newer payment
		// row first.
		store.addPoints(store.user("1"), -3);
		IntegralActivity points = open(R.id.layout_myPoints, IntegralActivity.class);
		ListView lv = list(points, R.id.lv_integral, 2);
		View pay = row(lv, 0), sign = row(lv, 1);
		int[] ids = { R.id.tv_integral_title, R.id.tv_integral_number, R.id.tv_integral_grades, R.id.tv_integral_time };
		// The grades column is the running balance: 10 after the sign-in, then 10 - 3 = 7 after
		// the payment. The payment row's time is left out of the comparison.
		assertEquals(Arrays.asList("支付抵扣", "-3.00", "7.00元"), texts(pay, ids).subList(0, 3));
		assertEquals(Arrays.asList("签到", "+10.00", "10.00元", "2024-05-01 09:00:00"), texts(sign, ids));
	}

	/** Picks the region on SetAdressActivity for the editor. */
	private static void pickRegion(NewAddress editor) {
		Hyx.click(editor, R.id.new_address_city);
		// The editor starts SetAdressActivity for a result. The request is only peeked, not
		// consumed, so follow can still start it, and it is kept to return the result.
		Intent asked = shadowOf(editor).peekNextStartedActivityForResult().intent;
		SetAdressActivity region = Hyx.follow(SetAdressActivity.class);
		Hyx.click(region, R.id.btn_choose_ok);
		// Activities built on their own are not linked, so the region screen's result is handed to
		// the editor by hand.
		shadowOf(editor).receiveResult(asked, Activity.RESULT_OK, shadowOf(region).getResultIntent());
	}

	private static void save(AddressManager manager, Intent asked, NewAddress editor) {
		Hyx.click(editor, R.id.btn_new_address_ok);
		// The editor's finish is what shows the save was handled, so the test waits on it before
		// passing the result on.
		Hyx.waitUntil(editor::isFinishing);
		// Passes the editor's result code and intent back to the manager under the same request
		// intent.
		shadowOf(manager).receiveResult(asked, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	private AddressManager addresses() {
		// The address manager is reached through Setting.
		Setting setting = open(R.id.layout_setting, Setting.class);
		Hyx.click(setting, R.id.setting_address);
		return Hyx.follow(AddressManager.class);
	}

	@Test
	public void addressManagerListsAddsAndEditsAddresses() {
		AddressManager manager = addresses();
		ListView lv = list(manager, R.id.address_manager_listview, 1);
		// The seed address shows name, phone, region and street as separate texts.
		assertEquals(Arrays.asList("张三", "13800000001", "广东省广州市天河区", "体育西路1号"), Hyx.texts(row(lv, 0)));

		Hyx.click(manager, R.id.address_manager_new);
		// The manager starts the editor for a result; asked is kept to return that result later.
		Intent asked = Hyx.nextStarted();
		NewAddress editor = Hyx.start(NewAddress.class, asked);
		fill(editor, "李四", "13900000002", "中山路8号");
		pickRegion(editor);
		save(manager, asked, editor);
		// The new address is the user's second. Its row must match the stored fields, with the
		// region being whatever SetAdressActivity returned.
		Store.Address a = store.addresses("1").get(1);
		list(manager, R.id.address_manager_listview, 2);
		assertEquals(Arrays.asList(a.consignee, a.telephone, a.province + a.city + a.country, a.address), Hyx.texts(row(lv, 1)));
		assertEquals(Arrays.asList("李四", "13900000002", "中山路8号"), Arrays.asList(a.consignee, a.telephone, a.address));

		// btn_main_right turns on edit mode; only then does tapping a row open the editor, as the
		// next test checks.
		Hyx.click(manager, R.id.btn_main_right);
		lv.performItemClick(row(lv, 0), 0, 0);
		asked = Hyx.nextStarted();
		editor = Hyx.start(NewAddress.class, asked);
		assertEquals(Arrays.asList("地址编辑", "张三", "广东省广州市天河区"),
				texts(editor.getWindow().getDecorView(), R.id.view_main_middle_title, R.id.new_address_name, R.id.new_address_city));
		fill(editor, "王五", "13800000001", "体育东路2号");
		// Clears earlier toasts so the one read after saving belongs to this save.
		ShadowToast.reset();
		save(manager, asked, editor);
		assertEquals("地址修改成功", Hyx.toast());
		// The manager reloads its list after the result, so the test waits for the edited row.
		Hyx.waitUntil(() -> Hyx.texts(row(lv, 0)).equals(Arrays.asList("王五", "13800000001", "广东省广州市天河区", "体育东路2号")));
		a = store.addresses("1").get(0);
		// The address is edited in place: there are still two, and the first keeps id "1".
		assertEquals(Arrays.asList(2, "1", "王五", "体育东路2号"), Arrays.asList(store.addresses.size(), a.addrId, a.consignee, a.address));
	}

	@Test
	public void anEditedAddressIsCheckedAndRefusedWhenGone() {
		AddressManager manager = addresses();
		ListView lv = list(manager, R.id.address_manager_listview, 1);
		lv.performItemClick(row(lv, 0), 0, 0);
		// Outside edit mode, tapping a row starts nothing.
		assertNull("no editor outside edit mode", Hyx.nextStarted());
		Hyx.click(manager, R.id.btn_main_right);
		lv.performItemClick(row(lv, 0), 0, 0);
		NewAddress editor = Hyx.start(NewAddress.class, Hyx.nextStarted());
		// Each try gives name, phone and street, then the expected toast. The first three each
		// break one field; the last is valid but refused.
		String[][] tries = { { "", "13800000001", "体育西路1号", "请输入收货人姓名" },
				{ "张三", "1380000", "体育西路1号", "请输入正确的手机号" }, { "张三", "13800000001", "", "请选择所在地区并填写详细地址" },
				{ "王五", "13800000001", "体育西路1号", "地址修改失败" } };
		for (String[] t : tries) {
			// before the last try the address goes away on the server
			if (t[0].equals("王五")) store.addresses.clear();
			fill(editor, t[0], t[1], t[2]);
			ShadowToast.reset();
			Hyx.click(editor, R.id.btn_new_address_ok);
			// Waits for a toast, because the last refusal arrives in a server reply.
			Hyx.waitUntil(() -> Hyx.toast() != null);
			assertEquals(t[3], Hyx.toast());
			// A refused save keeps the editor open.
			assertFalse(editor.isFinishing());
		}
		// The failed edit did not add the cleared address back.
		assertEquals(0, store.addresses.size());
	}
}
