/*
 * Drives the home tab and the screens it opens through Robolectric against a seeded shop server.
 * setUp logs in, finds the HomePage fragment's view, and waits for its four sections. After that,
 * each test taps banners, buttons, list rows or section links. The tests assert the texts shown
 * and the intents started, using the proId, flag and limit extras. Some tests open a screen fully
 * via Hyx.follow to check its list, WebView address or empty state. Sign-in and coupon tests also
 * read the user's points, sign date, ledger and coupons straight from the Store.
 */
package com.sellavel.hyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellavel.hyx.activity.*;
import com.sellavel.hyx.adapter.HomeRecycleAdapter1;
import com.sellavel.hyx.adapter.HomeRecycleAdapter2;
import com.sellavel.hyx.adapter.HomeRecycleAdapter3;
import com.sellavel.hyx.bean.GoodsBean;
import com.sellavel.hyx.fragment.HomePage;
import com.sellavel.hyx.url.HyxUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Calendar;
import java.util.List;

import shopserver.Store;

/** The home tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * The logged-in main activity. It holds the fragments and serves as context.
	 */
	private Activity main;
	/**
	 * Root view of the HomePage fragment, found once in setUp.
	 */
	private View home;
	/**
	 * Container of the home sections: flash sale, cheap goods, hot styles and new items, in that
	 * order by child index.
	 */
	private ViewGroup sections;
	private Store store;
	/**
	 * User "1", whose points and sign fields the sign-in tests set and read.
	 */
	private Store.User user;

	@Before
	public void setUp() {
		store = Hyx.server().store;
		user = store.user("1");
		main = Hyx.login();
		// The home view is taken from whichever fragment is a HomePage. If none exists, home stays
		// null and setUp fails at the next line.
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (f instanceof HomePage) home = f.getView();
		}
		sections = (ViewGroup) home.findViewById(R.id.home_add_linear);
		// The sections are added once the home feed reply arrives, so tests wait for all four.
		Hyx.waitUntil(() -> sections.getChildCount() == 4);
	}

	/**
	 * Clicks a child of in and returns the intent it started, if any, for Hyx.started to check.
	 */
	private Intent click(View in, int id) {
		in.findViewById(id).performClick();
		return Hyx.nextStarted();
	}

	private <T extends Activity> T open(int button, Class<T> screen) {
		home.findViewById(button).performClick();
		return Hyx.follow(screen);
	}

	/**
	 * Concatenates the indexes of the dots drawn with the lit drawable. One lit dot at index 2
	 * gives "2"; none gives "". Each index is one character only for fewer than ten dots.
	 */
	private static String litDot(ViewGroup dots) {
		String lit = "";
		for (int i = 0; i < dots.getChildCount(); i++) {
			View dot = dots.getChildAt(i).findViewById(R.id.image_indicator);
			if (shadowOf(dot.getBackground()).getCreatedFromResId() == R.drawable.icon_point_pre) lit += i;
		}
		return lit;
	}

	@Test
	public void homeFeedShowsBannersHeadlinesAndSectionsAndOpensGoods() {
		ViewPager pager = (ViewPager) home.findViewById(R.id.tab1_viewpager);
		ViewGroup dots = (ViewGroup) home.findViewById(R.id.tab1_indicator);
		// Three banners plus a copy of the last before the first and of the first after the last
		// give 5 pages.
		assertEquals(5, pager.getAdapter().getCount()); // three banners and the two wrap-around copies
		assertEquals(3, dots.getChildCount());
		// Page 1 is the first real banner, so dot 0 is lit. Page 3 is the third banner, so dot 2
		// lights.
		assertEquals(1, pager.getCurrentItem());
		assertEquals("0", litDot(dots));
		pager.setCurrentItem(3, false);
		assertEquals("2", litDot(dots));
		ViewGroup marquee = (ViewGroup) home.findViewById(R.id.homePage_hotNews);
		assertEquals(2, marquee.getChildCount());
		assertEquals("断码清仓活动开始啦", ((TextView) marquee.getChildAt(1)).getText().toString());

		ViewGroup flash = (ViewGroup) sections.findViewById(R.id.item_home_recyclerView1);
		assertEquals("限时抢购", Hyx.text(main, R.id.item_homeList_title1));
		// Child 1 of the flash-sale row shows name, price and limit. Its tap passes the limit and
		// source along with the id.
		assertEquals(Arrays.asList("修身牛仔连衣裙", "129.00", "限定件数：3件"), Hyx.texts(flash.getChildAt(1)));
		flash.getChildAt(1).performClick();
		Hyx.started(Hyx.nextStarted(), GoodsDetail.class, "proId", "3", "limitBuyNum", "3", "from", "shoppingTime");
		ListView cheaper = Hyx.list(sections.getChildAt(1), R.id.view_add_listview);
		// The first row of the cheap-goods list also carries the section header and its "more"
		// text.
		assertEquals(Arrays.asList("廉价好货 更多 纯棉短袖T恤 39.00", "商务长袖衬衫 99.00", "轻便运动鞋 159.00"), Hyx.rows(cheaper));
		// Tapping a row's whole view, id 0, opens that goods' detail.
		Hyx.started(Hyx.tap(cheaper, 1, 0), GoodsDetail.class, "proId", "4");
		ViewGroup now = (ViewGroup) sections.findViewById(R.id.item_home_recyclerView3);
		assertEquals("火爆款式", Hyx.text(main, R.id.item_homeList_title3));
		now.getChildAt(2).performClick();
		Hyx.started(Hyx.nextStarted(), GoodsDetail.class, "proId", "5");
		ListView fresh = Hyx.list(sections.getChildAt(3), R.id.view_add_listview);
		assertTrue(Hyx.rows(fresh).get(0).startsWith("本季新品 更多"));
		Hyx.started(Hyx.tap(fresh, 2, 0), GoodsDetail.class, "proId", "6");
	}

	@Test
	public void homeTabBuiltAgainListsEachEntryOnceAndSpareListsGiveTheTappedRow() {
		Fragment page = null;
		for (Fragment f : main.getFragmentManager().getFragments()) if (f instanceof HomePage) page = f;
		FragmentManager fm = main.getFragmentManager();
		// The flash-sale entry count before the rebuild is the count the rebuilt view must repeat.
		int flash = ((ViewGroup) sections.findViewById(R.id.item_home_recyclerView1)).getChildCount();
		fm.beginTransaction().detach(page).commitNow();
		fm.beginTransaction().attach(page).commitNow(); // mended: a new view showed every entry twice
		ViewGroup again = (ViewGroup) page.getView().findViewById(R.id.home_add_linear);
		// Reattaching builds a new view, and its sections arrive again from a new reply.
		Hyx.waitUntil(() -> again.getChildCount() == 4);
		assertEquals(2, ((ViewGroup) page.getView().findViewById(R.id.homePage_hotNews)).getChildCount());
		assertEquals(flash, ((ViewGroup) again.findViewById(R.id.item_home_recyclerView1)).getChildCount());
		assertEquals(3, Hyx.rows(Hyx.list(again.getChildAt(1), R.id.view_add_listview)).size());
		fm.beginTransaction().detach(page).commitNow();
		fm.beginTransaction().attach(page).commitNow();
		// Removing the fragment right after a reattach leaves its reply arriving with the fragment
		// gone. settle lets that reply run.
		fm.beginTransaction().remove(page).commitNow(); // mended: the reply then crashed the app
		Hyx.settle();

		// mended: the three spare home lists gave the view type 0, not the row
		List<GoodsBean> three = Collections.nCopies(3, new GoodsBean());
		List<Integer> tapped = new ArrayList<Integer>();
		RecyclerView list = new RecyclerView(main);
		list.setAdapter(new HomeRecycleAdapter1(main, three, tapped::add));
		list.getChildAt(2).performClick();
		list.setAdapter(new HomeRecycleAdapter2(main, three, tapped::add));
		list.getChildAt(1).performClick();
		list.setAdapter(new HomeRecycleAdapter3(main, three, tapped::add));
		list.getChildAt(2).performClick();
		// Each adapter must report the tapped position: 2, 1 and 2.
		assertEquals(Arrays.asList(2, 1, 2), tapped);
	}

	@Test
	public void bannerOpensItsGoodsAndHeadlineRowOpensTheHeadlines() {
		ViewPager pager = (ViewPager) home.findViewById(R.id.tab1_viewpager);
		// Child order in a ViewPager need not match page order, so pages are sorted by left edge.
		List<View> pages = new ArrayList<View>(); // pages 0 to 2 of the five, by their place
		for (int i = 0; i < pager.getChildCount(); i++) pages.add(pager.getChildAt(i));
		pages.sort(Comparator.comparingInt(View::getLeft));
		// Banner order in the store: goods 1, 4, 6. Sorted pages 1 and 2 are the first two
		// banners, and page 0 is the copy of the last.
		assertEquals(Arrays.asList("1", "4", "6"), store.banners);
		pages.get(1).performClick(); // mended: a banner tap did nothing
		Hyx.started(Hyx.nextStarted(), GoodsDetail.class, "proId", "1");
		pages.get(2).performClick();
		Hyx.started(Hyx.nextStarted(), GoodsDetail.class, "proId", "4");
		pages.get(0).performClick(); // the copy of the last banner
		Hyx.started(Hyx.nextStarted(), GoodsDetail.class, "proId", "6");

		Hyx.started(click(home, R.id.layout_hotNews), TopNews.class); // mended: it did nothing
		// Both the headline row and the scrolling headlines themselves open TopNews.
		Hyx.started(click(home, R.id.homePage_hotNews), TopNews.class);
	}

	@Test
	public void goodsListShowsTheFlagsGoodsAndOpensCartAndDetail() {
		HotGoods goods = open(R.id.btn5, HotGoods.class);
		assertEquals("廉价好货", Hyx.text(goods, R.id.view_main_middle_title));
		ListView rows = Hyx.list(goods, R.id.frag3_listview);
		assertEquals(Arrays.asList("纯棉短袖T恤 39.00 加入购物车", "商务长袖衬衫 99.00 加入购物车", "轻便运动鞋 159.00 加入购物车"), Hyx.rows(rows));
		// The header shows the number of goods listed: 3.
		assertEquals("3", Hyx.text(goods, R.id.frag3_header_text));
		// The row's buy button opens the cart screen, and the row itself opens the detail.
		Hyx.started(Hyx.tap(rows, 0, R.id.item_frag3_buy), InCartActivity.class, "proId", "2", "from", "HotGoods");
		Hyx.started(Hyx.tap(rows, 2, 0), GoodsDetail.class, "proId", "6");

		// button 7 and the sections' "more" open the list for their flag
		Hyx.started(click(home, R.id.btn7), HotGoods.class, "title", "本季新品", "flag", "15");
		Hyx.started(click(sections, R.id.item_homeList_more3), HotGoods.class, "title", "火爆款式", "flag", "19");
		ListView cheaper = Hyx.list(sections.getChildAt(1), R.id.view_add_listview);
		Hyx.started(click(cheaper.getAdapter().getView(0, null, cheaper), R.id.item_homeList_more), HotGoods.class, "flag", "18");
	}

	@Test
	public void flashSaleMoreOpensShoppingTimeWithStockAndLimit() {
		sections.findViewById(R.id.item_homeList_more1).performClick(); // mended: it did nothing
		ShoppingTimeActivity sale = Hyx.follow(ShoppingTimeActivity.class);
		assertEquals("16", sale.getIntent().getStringExtra("flag"));
		assertEquals("限时抢购", Hyx.text(sale, R.id.view_main_middle_title));
		ListView rows = Hyx.list(sale, R.id.frag3_listview);
		// Flash-sale rows show limit and stock before the price.
		assertEquals("碎花连衣裙 限定件数：5件 库存数量：50件 89.00 加入购物车", Hyx.rows(rows).get(0));
		assertEquals(3, Hyx.rows(rows).size());
		assertEquals("共3件商品", Hyx.text(sale, R.id.frag3_header_text));
		// The buy button passes stock and limit, while the row tap passes only the limit.
		Hyx.started(Hyx.tap(rows, 2, R.id.item_frag3_buy), InCartActivity.class, "proId", "7", "kucun", "8", "limitBuyNum", "2", "from",
				"ShoppingTime");
		Hyx.started(Hyx.tap(rows, 0, 0), GoodsDetail.class, "proId", "1", "limitBuyNum", "5", "from", "shoppingTime");
	}

	@Test
	public void headlinesListOpensTheHeadlineAndNamesAnEmptyList() {
		TopNews news = open(R.id.view_handNews, TopNews.class);
		ListView list = Hyx.list(news, R.id.view_business_listview);
		assertEquals(Arrays.asList("夏季新品全面上市 2024-05-01", "断码清仓活动开始啦 2024-05-10"), Hyx.rows(list));
		// The click goes to position 1 with no view, so the listener must work from the position
		// alone.
		list.performItemClick(null, 1, 1);
		HeadlineContentActivity page = Hyx.follow(HeadlineContentActivity.class);
		assertEquals("头条", Hyx.text(page, R.id.view_main_middle_title));
		// The headline page loads the news address followed by the id of row 1.
		assertEquals(HyxUrl.NEWSINFO + "2", shadowOf((WebView) page.findViewById(R.id.wv_HeadlineNews)).getLastLoadedUrl());

		// Emptying the headlines makes the reopened list show its empty text with the list hidden.
		store.news.clear();
		TopNews none = open(R.id.view_handNews, TopNews.class);
		Hyx.waitUntil(() -> Hyx.text(none, R.id.no_data_text).equals("暂无头条")); // mended: it said "no coupons"
		assertEquals(View.GONE, none.findViewById(R.id.view_business_listview).getVisibility());
	}

	@Test
	public void businessTipsListOpensTheTipsPage() {
		Business tips = open(R.id.btn1, Business.class);
		ListView list = Hyx.list(tips, R.id.view_business_listview);
		assertEquals(Arrays.asList("如何布置店铺橱窗 2024-04-20", "换季清仓的三个技巧 2024-04-28"), Hyx.rows(list));
		list.performItemClick(null, 1, 1);
		BusinessClick page = Hyx.follow(BusinessClick.class);
		assertEquals("2", page.getIntent().getStringExtra("id"));
		// The tips page loads the business address followed by the id passed in the intent.
		assertEquals(HyxUrl.BusinessInfo + "2", shadowOf((WebView) page.findViewById(R.id.wv_Business)).getLastLoadedUrl());
	}

	private Sign openSign(String header) {
		Sign sign = open(R.id.btn4, Sign.class);
		// Waits for the run count from the server, so the screen reflects the store before
		// signing.
		Hyx.waitUntil(() -> Hyx.text(sign, R.id.sign_header).equals(header));
		return sign;
	}

	private void signIn(Sign sign, String toast) {
		// Clearing toasts first means the wait below matches only the toast from this click.
		ShadowToast.reset();
		Hyx.click(sign, R.id.sign_button);
		Hyx.waitUntil(() -> toast.equals(Hyx.toast()));
	}

	@Test
	public void signInAddsTheDaysAmountAndTheDetailListsIt() {
		Sign sign = openSign("您已连续签到0天");
		// The whole window's texts include today's day of the month, read from the device
		// calendar, and the 10.00 balance.
		assertEquals(Arrays.asList("签到拿钱", "您已连续签到0天", String.valueOf(Calendar.getInstance().get(Calendar.DATE)), "签到",
				"获取金额:10.00元", "查看明细"), Hyx.texts(sign.getWindow().getDecorView()));
		signIn(sign, "签到成功！");
		assertEquals("您已连续签到1天", Hyx.text(sign, R.id.sign_header));
		assertEquals("获取金额:1.00元", Hyx.text(sign, R.id.sign_pionts));
		assertEquals("已签到", Hyx.text(sign, R.id.sign_button));
		// 10 + the first day's 1.00 = 11.
		assertEquals(11.0, user.points, 0.001);
		assertEquals(store.today().toString(), user.signDate);

		Hyx.click(sign, R.id.layout_sign_detail);
		// Two ledger rows, with the newest sign-in first.
		List<String> rows = Hyx.rows(Hyx.list(Hyx.follow(IntegralActivity.class), R.id.lv_integral));
		assertEquals(2, rows.size());
		assertTrue(rows.get(0), rows.get(0).startsWith("签到") && rows.get(0).endsWith("+1.00 余额： 11.00元"));
	}

	@Test
	public void signInCountsTheRunAndPaysOnceADay() {
		// Signed yesterday with a 3-day run, so today continues it as day 4.
		user.signDate = store.today().minusDays(1).toString();
		user.signDays = 3;
		Sign sign = openSign("您已连续签到3天");
		signIn(sign, "签到成功！");
		assertEquals("您已连续签到4天", Hyx.text(sign, R.id.sign_header));
		assertEquals("获取金额:2.00元", Hyx.text(sign, R.id.sign_pionts)); // the fourth day's amount
		// 10 + the fourth day's 2.00 = 12.
		assertEquals(12.0, user.points, 0.001);

		// opened again it shows today signed, and signing again adds nothing
		Sign again = openSign("您已连续签到4天");
		assertEquals("已签到", Hyx.text(again, R.id.sign_button));
		signIn(again, "您今天已经签到过了！");
		assertEquals(12.0, user.points, 0.001);
		// The repeated sign-in added no ledger entry.
		assertEquals(2, store.ledger("1").size());

		// a missed day ends the run: the next sign-in is day one again
		user.signDate = store.today().minusDays(2).toString();
		Sign later = openSign("您已连续签到0天");
		signIn(later, "签到成功！");
		assertEquals("获取金额:1.00元", Hyx.text(later, R.id.sign_pionts));
		assertEquals(1, user.signDays);
	}

	@Test
	public void claimCouponsGivesTheListedCoupons() {
		CouponGet get = open(R.id.btn3, CouponGet.class);
		ListView list = Hyx.list(get, R.id.get_coupon_listview);
		// Claimed coupons end 30 days after the store's today.
		String end = store.today().plusDays(30).toString();
		assertEquals(Arrays.asList("¥ 20 优惠券 满100减20 满100元可用 至" + end + "截止", "¥ 100 优惠券 满1000减100 满1000元可用 至" + end + "截止"),
				Hyx.rows(list));
		assertEquals(store.today().format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")), Hyx.text(get, R.id.get_coupon_time));
		Hyx.click(get, R.id.get_coupon);
		Hyx.waitUntil(() -> Hyx.text(get, R.id.no_data_text).equals("暂无优惠券"));
		assertEquals(View.GONE, list.getVisibility());
		// After the claim the list is reloaded empty and hidden, and the empty text shows.
		assertEquals(0, list.getAdapter().getCount()); // the reload replaces the claimed rows (mended: they were kept)
		List<Store.UserCoupon> mine = store.coupons("1");
		// User "1" holds 3 coupons after claiming. The claimed templates "1" and "2" sit at
		// positions 1 and 2.
		assertEquals(3, mine.size());
		assertEquals("1 unused " + end, mine.get(1).tplId + " " + mine.get(1).state + " " + mine.get(1).endDate);
		assertEquals("2", mine.get(2).tplId);
	}

	@Test
	public void claimingTwiceGivesTheCouponsOnce() {
		CouponGet get = open(R.id.btn3, CouponGet.class);
		Hyx.rows(Hyx.list(get, R.id.get_coupon_listview));
		// Two clicks before the reply still yield the coupons only once.
		get.findViewById(R.id.get_coupon).performClick(); // twice before the reply
		get.findViewById(R.id.get_coupon).performClick();
		Hyx.waitUntil(() -> Hyx.text(get, R.id.no_data_text).equals("暂无优惠券"));
		assertEquals(3, store.coupons("1").size());
		ShadowToast.reset();
		Hyx.click(get, R.id.get_coupon);
		assertEquals("暂无可领取优惠券！", Hyx.toast());

		// A newly opened claim screen also finds nothing left to claim and adds no coupon.
		CouponGet again = open(R.id.btn3, CouponGet.class);
		Hyx.waitUntil(() -> Hyx.text(again, R.id.no_data_text).equals("暂无优惠券"));
		ShadowToast.reset();
		Hyx.click(again, R.id.get_coupon);
		assertEquals("暂无可领取优惠券！", Hyx.toast());
		assertEquals(3, store.coupons("1").size());
	}
}
