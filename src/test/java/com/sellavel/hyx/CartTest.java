/*
 * Robolectric tests of goods detail, favourites, adding to the cart, cart editing and checkout.
 * The server's Store is read and written directly: tests seed it before logging in so the screens
 * load the seeded rows, and check it afterwards to see what the app sent. User "1" is the
 * logged-in user throughout. Helpers clear toasts before each tap and wait for pending work, so
 * each assertion sees the state after the app's replies. Each list lookup also asserts the row
 * count.
 */
package com.sellavel.hyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sellavel.hyx.activity.AddressChoose;
import com.sellavel.hyx.activity.DeliveryChoose;
import com.sellavel.hyx.activity.Favor;
import com.sellavel.hyx.activity.GoodsDetail;
import com.sellavel.hyx.activity.InCartActivity;
import com.sellavel.hyx.activity.InstantPayActivity;
import com.sellavel.hyx.activity.ShoppingCarActivity;
import com.sellavel.hyx.activity.ShoppingTimeActivity;
import com.sellavel.hyx.bean.ShoppingOrderBean;
import com.sellavel.hyx.fragment.HomePage;
import com.sellavel.hyx.fragment.HomePage3;
import com.sellavel.hyx.fragment.HomePage4;
import com.sellavel.hyx.url.HyxUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import shopserver.ShopServer;
import shopserver.Store;

/** Goods detail, favourites, add to cart and the cart. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

	/**
	 * Set in each test after its seeding, since logging in loads the first screen.
	 */
	private Activity main;

	@Before
	public void setUp() {
		Hyx.server();
	}

	private static Store store() {
		return ShopServer.get().store;
	}

	/** The user's cart on the server. */
	private static List<String> cart() {
		// Each row is written as model id "x" quantity; model 201 with 2 pieces gives "201x2".
		return store().cart("1").stream().map(c -> c.ggId + "x" + c.nums).collect(Collectors.toList());
	}

	/**
	 * Adds to the server's data directly, bypassing the app. It must run before the screen that
	 * loads the cart is opened.
	 */
	private static void putInCart(String ggId, int nums) {
		Store.CartRow row = new Store.CartRow();
		row.cartId = store().newId();
		row.userId = "1";
		row.ggId = ggId;
		row.nums = nums;
		store().carts.add(row);
	}

	private static void seedCart() {
		putInCart("201", 1);
		putInCart("401", 2);
	}

	private static void tap(View root, int id) {
		// Clears recorded toasts so that those read afterwards come only from this click.
		ShadowToast.reset();
		root.findViewById(id).performClick();
		Hyx.settle();
	}

	/**
	 * Settles first so fragment changes and replies are done. Throws, naming the type, when no
	 * such fragment is attached.
	 */
	private View page(Class<?> type) {
		Hyx.settle();
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (type.isInstance(f)) return f.getView();
		}
		throw new AssertionError(type.getName());
	}

	private static View root(Activity a) {
		Hyx.settle();
		return a.getWindow().getDecorView();
	}

	private static AdapterView<?> list(View root, int id, int rows) {
		AdapterView<?> list = (AdapterView<?>) root.findViewById(id);
		assertEquals(rows, list.getAdapter().getCount());
		return list;
	}

	private static View row(AdapterView<?> list, int i) {
		// Builds a fresh row view from the adapter. Its buttons act through the listeners the
		// adapter attaches, and reading a row again rebuilds it from the adapter's current data.
		return list.getAdapter().getView(i, null, list);
	}

	private static void open(AdapterView<?> list, int i) {
		list.performItemClick(row(list, i), i, 0);
		Hyx.settle();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static Intent started(Class<?> type) {
		Intent next = Hyx.nextStarted();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The home page's "cheaper goods" list; its first row is goods 2 (纯棉短袖T恤, models 201 and 202). */
	private GoodsDetail openGoods2() {
		open(list(page(HomePage.class), R.id.view_add_listview, 3), 0);
		return Hyx.follow(GoodsDetail.class);
	}

	@Test
	public void goodsDetailShowsThePageFavouritesAndOpensCartOrBuyNow() throws Exception {
		main = Hyx.login();
		GoodsDetail detail = openGoods2();
		WebView web = (WebView) detail.findViewById(R.id.webview);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals(HyxUrl.DETAIL + "2", url);
		// Fetches the page over HTTP to check that the URL serves this goods' name.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("纯棉短袖T恤"));
		}
		// The WebView does not load pages under Robolectric, so the finished callback is called by
		// hand. The detail layout shows only after it.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		Hyx.settle();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_goods_detail).getVisibility());

		// favouriting twice: added, then "already there"
		tap(root(detail), R.id.btn_add_favor);
		assertEquals("收藏成功", Hyx.toast());
		tap(root(detail), R.id.btn_add_favor);
		assertEquals("您已收藏该商品", Hyx.toast());
		// One entry for goods 2, so the second tap added nothing.
		assertEquals(1, store().favourites("1").size());
		assertEquals("2", store().favourites("1").get(0).proId);

		tap(root(detail), R.id.btn_main_right);
		started(ShoppingCarActivity.class);
		tap(root(detail), R.id.btn_add_shoppingCart);
		assertEquals("2", started(InCartActivity.class).getStringExtra("proId"));

		// a clearance goods (tab 3): "buy now" instead of the cart
		main.findViewById(R.id.tab3).performClick();
		open(list(page(HomePage3.class), R.id.frag3_listview, 3), 0);
		detail = Hyx.follow(GoodsDetail.class);
		assertEquals("立即购买", Hyx.text(detail, R.id.btn_add_shoppingCart));
		// The cart button is hidden for clearance goods.
		assertEquals(View.GONE, detail.findViewById(R.id.btn_main_right).getVisibility());
		tap(root(detail), R.id.btn_add_shoppingCart);
		Intent buy = started(InstantPayActivity.class);
		assertEquals("6", buy.getStringExtra("proId"));
		assertEquals("HomePage3", buy.getStringExtra("from"));
		assertEquals("20", buy.getStringExtra("kucun"));
		assertEquals("2", buy.getStringExtra("limitBuyNum"));
	}

	@Test
	public void addToCartSendsTheChosenModels() {
		main = Hyx.login();
		tap(root(openGoods2()), R.id.btn_add_shoppingCart);
		InCartActivity add = Hyx.follow(InCartActivity.class);
		AdapterView<?> models = list(root(add), R.id.lv_inCart, 2);
		assertEquals("纯棉短袖T恤", Hyx.text(add, R.id.tv_inCart_name));
		assertTrue(Hyx.texts(row(models, 1)).containsAll(List.of("型号:黑色", "价格:39.00", "0")));

		// the screen's own warning, then the server's "0"
		tap(root(add), R.id.btn_add_inCart);
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("未选择型号！", Hyx.toast());
		// The request with nothing chosen leaves the server's cart empty.
		assertTrue(cart().isEmpty());

		// Row 0 gets +2, giving 2; row 1 gets +2 then -1, giving 1. So the cart should become
		// 201x2 and 202x1.
		tap(row(models, 0), R.id.img_inCart_add);
		tap(row(models, 0), R.id.img_inCart_add);
		tap(row(models, 1), R.id.img_inCart_add);
		tap(row(models, 1), R.id.img_inCart_add);
		tap(row(models, 1), R.id.img_inCart_subtract);
		assertEquals("1", text(row(models, 1), R.id.tv_inCart_num));
		tap(root(add), R.id.btn_add_inCart);
		assertEquals("加入成功！", Hyx.toast());
		assertTrue(add.isFinishing());
		assertEquals(List.of("201x2", "202x1"), cart());
	}

	/** Select, edit, save, delete at one and check out; the cart holds 201x1 (39.00) and 401x2 (99.00). */
	private Intent useCart(View root) {
		AdapterView<?> list = list(root, R.id.frag4_listview, 2);
		assertTrue(Hyx.texts(row(list, 1)).containsAll(List.of("商务长袖衬衫 L码", "99.00", "x2", "还剩60件")));
		tap(row(list, 0), R.id.item_cart_goods_select);
		// Only row 0 is selected: 39.00 × 1 = 39.00.
		assertEquals("¥39.00", text(root, R.id.frag4_total_money));
		tap(root, R.id.frag4_goods_allSelect);
		// All rows selected: 39.00 × 1 + 99.00 × 2 = 237.00.
		assertEquals("¥237.00", text(root, R.id.frag4_total_money));

		// The right button toggles edit mode. Entering shows 完成 and the +/- buttons; leaving saves
		// the changes.
		tap(root, R.id.btn_main_right);
		assertEquals("完成", text(root, R.id.view_main_right_text));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.item_cart_goods_add).getVisibility());
		tap(row(list, 0), R.id.item_cart_goods_add);
		tap(row(list, 1), R.id.item_cart_goods_subtract);
		tap(root, R.id.btn_main_right);
		// 201 went from 1 to 2 and 401 from 2 to 1, so the total is 39 × 2 + 99 = 177.00.
		assertEquals(List.of("201x2", "401x1"), cart());
		assertEquals("¥177.00", text(root, R.id.frag4_total_money));

		// - at one asks, and deletes; the reloaded total leaves the row out
		tap(root, R.id.btn_main_right);
		// 401 is now at 1, so minus asks for confirmation. Confirming deletes the row and leaves
		// 39 × 2 = 78.00.
		tap(row(list, 1), R.id.item_cart_goods_subtract);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Hyx.settle();
		assertEquals("删除成功", Hyx.toast());
		assertEquals(List.of("201x2"), cart());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("¥78.00", text(root, R.id.frag4_total_money));

		// Leaves edit mode before checking out; checkout in edit mode is refused, as the last test
		// shows.
		tap(root, R.id.btn_main_right);
		tap(root, R.id.frag4_toCheck);
		Intent next = started(DeliveryChoose.class);
		ShoppingOrderBean bean = (ShoppingOrderBean) next.getSerializableExtra("ShoppingOrderBean");
		assertEquals("78.00", bean.getGoodsPrice());
		// The piece count of the selected rows: one row of 201 with quantity 2.
		assertEquals("2", bean.getGoodsNum());
		assertEquals(1, bean.getCartBeanList().size());
		return next;
	}

	@Test
	public void cartInTabFourAndShoppingCarGoesOnThroughDeliveryChoose() {
		seedCart();
		main = Hyx.login();
		main.findViewById(R.id.tab4).performClick();
		Intent next = useCart(page(HomePage4.class));
		// from1 names the screen the checkout came from: HomePage4 here, "shopping" for
		// ShoppingCarActivity.
		assertEquals("HomePage4", next.getStringExtra("from1"));

		DeliveryChoose delivery = Hyx.start(DeliveryChoose.class, next);
		AdapterView<?> methods = list(root(delivery), R.id.view_delivery_listview, 2);
		assertEquals("顺丰快递", text(row(methods, 0), R.id.item_delivery_name));
		tap(root(delivery), R.id.btn_delivery_next);
		assertEquals("请选择配送方式", Hyx.toast());
		// Chooses the second method, 圆通快递, which the order bean then carries to address selection.
		open(methods, 1);
		tap(root(delivery), R.id.btn_delivery_next);
		Intent address = started(AddressChoose.class);
		assertEquals("HomePage4", address.getStringExtra("from1"));
		ShoppingOrderBean bean = (ShoppingOrderBean) address.getSerializableExtra("ShoppingOrderBean");
		assertEquals("圆通快递 78.00", bean.getWuliu().getName() + " " + bean.getGoodsPrice());

		// the same cart in ShoppingCarActivity, opened from a goods' detail
		store().carts.clear();
		seedCart();
		main.findViewById(R.id.tab1).performClick();
		tap(root(openGoods2()), R.id.btn_main_right);
		ShoppingCarActivity car = Hyx.follow(ShoppingCarActivity.class);
		assertEquals("shopping", useCart(root(car)).getStringExtra("from1"));
	}

	/** Logs in with these goods among the favourites and opens 我的收藏 from the mine tab. */
	private Favor favourites(String... proIds) {
		for (String proId : proIds) {
			Store.Favourite f = new Store.Favourite();
			f.userId = "1";
			f.proId = proId;
			store().favourites.add(f);
		}
		main = Hyx.login();
		main.findViewById(R.id.tab5).performClick();
		Hyx.click(main, R.id.layout_myFavor);
		return Hyx.follow(Favor.class);
	}

	@Test
	public void favouritesListRemoveAndOpenGoods() {
		// Goods 2 is row 0. After it is cancelled, the remaining row is goods 6, a clearance
		// goods, which opens with from ShoppingTime.
		Favor favor = favourites("2", "6");
		AdapterView<?> grid = list(root(favor), R.id.favor_gridview, 2);
		assertEquals("共2件商品", Hyx.text(favor, R.id.favor_header_text));
		assertTrue(Hyx.texts(row(grid, 0)).containsAll(List.of("纯棉短袖T恤", "39.00")));

		tap(row(grid, 0), R.id.btn_favor_cancel);
		assertEquals("取消收藏成功", Hyx.toast());
		assertEquals("共1件商品", Hyx.text(favor, R.id.favor_header_text));
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals(1, store().favourites("1").size());

		open(grid, 0);
		Intent goods = started(GoodsDetail.class);
		assertEquals("6", goods.getStringExtra("proId"));
		assertEquals("ShoppingTime", goods.getStringExtra("from"));
	}

	@Test
	public void favouritesTwoCancelsBeforeTheFirstReplyRemoveBoth() throws Exception {
		Favor favor = favourites("2", "6");
		AdapterView<?> grid = list(root(favor), R.id.favor_gridview, 2);
		row(grid, 0).findViewById(R.id.btn_favor_cancel).performClick();
		while (Hyx.busy()) {
			Thread.sleep(10); // the first reply is in, not yet handled
		}
		// Clicked while the list still shows both rows; both cancels must take effect, leaving
		// nothing.
		row(grid, 1).findViewById(R.id.btn_favor_cancel).performClick(); // mended: its reply removed row 1 of one and threw
		Hyx.settle();
		assertTrue(store().favourites("1").isEmpty());
		assertEquals(0, grid.getAdapter().getCount());
		assertEquals("暂无收藏商品", Hyx.text(favor, R.id.no_data_text));
	}

	@Test
	public void quantitiesStayWithinStockAndLimit() {
		// Stock 1 for goods 7 makes the stock cap hit before its limit of 2.
		store().goods("7").kucun = 1;
		putInCart("801", 5);
		putInCart("701", 1);
		main = Hyx.login();
		tap(page(HomePage.class), R.id.item_homeList_more1);
		ShoppingTimeActivity sale = Hyx.follow(ShoppingTimeActivity.class);
		AdapterView<?> goods = list(root(sale), R.id.frag3_listview, 3);

		// row 2, goods 7: stock 1 (limit 2); row 1, goods 3: limit 3 (stock 30)
		String[][] cases = {{"2", "已达库存上限！", "1"}, {"1", "已达限购上限！", "3"}};
		for (String[] c : cases) {
			tap(row(goods, Integer.parseInt(c[0])), R.id.item_frag3_buy);
			InCartActivity add = Hyx.follow(InCartActivity.class);
			AdapterView<?> models = list(root(add), R.id.lv_inCart, 1);
			// Minus at zero only warns.
			tap(row(models, 0), R.id.img_inCart_subtract);
			assertEquals("你没有选择物品啊!", Hyx.toast());
			int taps = 0;
			do {
				tap(row(models, 0), R.id.img_inCart_add);
			} while (Hyx.toast() == null && ++taps < 5);
			assertEquals(c[1], Hyx.toast());
			assertEquals(c[2], text(row(models, 0), R.id.tv_inCart_num));
		}

		// the cart's + stops at the stock; - at one asks, and "back" keeps the row
		main.findViewById(R.id.tab4).performClick();
		View cartPage = page(HomePage4.class);
		AdapterView<?> rows = list(cartPage, R.id.frag4_listview, 2);
		tap(cartPage, R.id.btn_main_right);
		// Row 0 is 801x5. The + is refused and the count stays x5.
		tap(row(rows, 0), R.id.item_cart_goods_add);
		assertEquals("已超出库存数量！", Hyx.toast());
		assertEquals("x5", text(row(rows, 0), R.id.item_cart_goods_num));
		tap(row(rows, 1), R.id.item_cart_goods_subtract);
		// The negative button keeps the row, and the server's cart is unchanged.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Hyx.settle();
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals(List.of("801x5", "701x1"), cart());
	}

	@Test
	public void checkoutRefusesEmptySelectionEditModeAndOverStock() {
		// Six pieces of 801 are put in directly, past the count the cart's + allowed above.
		putInCart("801", 6);
		main = Hyx.login();
		main.findViewById(R.id.tab4).performClick();
		View root = page(HomePage4.class);
		list(root, R.id.frag4_listview, 1);
		// The refusals come in order: nothing selected, then edit mode, then over stock. Each tap
		// clears the previous cause, and no screen starts.
		tap(root, R.id.frag4_toCheck);
		assertEquals("您还没有选择商品！", Hyx.toast());
		tap(root, R.id.frag4_goods_allSelect);
		tap(root, R.id.btn_main_right);
		tap(root, R.id.frag4_toCheck);
		assertEquals("您还没有点击完成！", Hyx.toast());
		tap(root, R.id.btn_main_right);
		tap(root, R.id.frag4_toCheck);
		assertEquals("部分商品超出库存数量！", Hyx.toast());
		assertNull(Hyx.nextStarted());
		assertEquals(List.of("801x6"), cart());
	}
}
