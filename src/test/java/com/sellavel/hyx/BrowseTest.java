/*
 * Robolectric tests of the category, clearance and search screens. setUp starts the server and
 * logs in before each test, so every test starts from the logged-in main activity. Tests drive the
 * screens with clicks and typing, then compare list rows, visibility and started intents with the
 * server's data. Search history is checked both on screen and after reopening, through the local
 * database.
 */
package com.sellavel.hyx;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sellavel.hyx.activity.GoodsDetail;
import com.sellavel.hyx.activity.HotGoodsTwo;
import com.sellavel.hyx.activity.InCartActivity;
import com.sellavel.hyx.activity.InstantPayActivity;
import com.sellavel.hyx.activity.Search;
import com.sellavel.hyx.activity.SearchContent;
import com.sellavel.hyx.adapter.DBAdapter;
import com.sellavel.hyx.bean.DbSearchBean;
import com.sellavel.hyx.fragment.HomePage2;
import com.sellavel.hyx.fragment.HomePage3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Categories, clearance and search. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	private Activity main;

	@Before
	public void setUp() {
		Hyx.server();
		main = Hyx.login();
	}

	/**
	 * Returns null when no fragment of that type is attached; the caller then fails on its first
	 * lookup.
	 */
	private View tab(int tab, Class<? extends Fragment> type) {
		Hyx.click(main, tab);
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (type.isInstance(f)) return f.getView();
		}
		return null;
	}

	@Test
	public void categoriesShowSubCategoriesThatOpenTheirGoods() {
		View page = tab(R.id.tab2, HomePage2.class);
		ListView left = Hyx.list(page, R.id.frag2_left_listview), right = Hyx.list(page, R.id.frag2_right_gridview);
		assertEquals(Arrays.asList("女装", "男装", "鞋包"), Hyx.rows(left));
		assertEquals(Arrays.asList("连衣裙", "T恤"), Hyx.rows(right));
		// Chooses the second category, 男装. The right list is refilled with its sub-categories, and
		// the chosen row takes the highlight colour checked below.
		left.performItemClick(null, 1, 1);
		assertEquals(Arrays.asList("衬衫", "裤子"), Hyx.rows(right));
		// The row is rebuilt from the adapter, so its colour reflects the adapter's chosen
		// position rather than a view on screen.
		TextView chosen = (TextView) left.getAdapter().getView(1, null, left).findViewById(R.id.item_frag2_left_text);
		assertEquals(0xff841284, chosen.getCurrentTextColor());
		right.performItemClick(null, 0, 0);
		HotGoodsTwo goods = Hyx.follow(HotGoodsTwo.class);
		Hyx.started(goods.getIntent(), HotGoodsTwo.class, "flag", "21");
		assertEquals("衬衫", Hyx.text(goods, R.id.view_main_middle_title));
		ListView rows = Hyx.list(goods, R.id.frag3_listview);
		assertEquals(Arrays.asList("商务长袖衬衫 99.00 加入购物车"), Hyx.rows(rows));
		assertEquals("1", Hyx.text(goods, R.id.frag3_header_text));
		Hyx.started(Hyx.tap(rows, 0, R.id.item_frag3_buy), InCartActivity.class, "proId", "4");
		Hyx.started(Hyx.tap(rows, 0, 0), GoodsDetail.class, "proId", "4");
		page.findViewById(R.id.btn_main_right).performClick();
		Hyx.started(Hyx.nextStarted(), Search.class);
	}

	@Test
	public void clearanceListsStockAndLimitAndOpensBuyDetailAndSearch() {
		View page = tab(R.id.tab3, HomePage3.class);
		ListView rows = Hyx.list(page, R.id.frag3_listview);
		assertEquals(Arrays.asList("轻便运动鞋 库存数量：20件 每人限购：2件 159.00 立即购买", "帆布双肩包 库存数量：8件 每人限购：2件 69.00 立即购买",
				"条纹T恤 库存数量：5件 每人限购：1件 19.90 立即购买"), Hyx.rows(rows));
		assertEquals("3", ((TextView) page.findViewById(R.id.frag3_header_text)).getText().toString());
		// The extras follow the row's shown figures. Row 1 reads 库存数量：8件 每人限购：2件, so kucun is "8"
		// and limitBuyNum is "2".
		Hyx.started(Hyx.tap(rows, 1, R.id.item_frag3_buy), InstantPayActivity.class, "proId", "7", "from", "HomePage3", "limitBuyNum",
				"2", "kucun", "8");
		Hyx.started(Hyx.tap(rows, 2, 0), GoodsDetail.class, "proId", "8", "from", "ShoppingTime", "limitBuyNum", "1", "kucun", "5");
		page.findViewById(R.id.btn_main_right).performClick(); // mended: it had no listener
		Hyx.started(Hyx.nextStarted(), Search.class);
	}

	private Search openSearch() {
		Hyx.click(main, R.id.btn_main_right); // the home tab's
		return Hyx.follow(Search.class);
	}

	/**
	 * Types the text, presses search, and returns the intent that started next, or null if there
	 * is none.
	 */
	private Intent search(Search search, String text) {
		Hyx.type(search, R.id.edit_search_input, text);
		Hyx.click(search, R.id.view_search_text);
		return Hyx.nextStarted();
	}

	@Test
	public void searchShowsHotTagsHistoryAndTheGoodsFound() {
		Search search = openSearch();
		ViewGroup tags = (ViewGroup) search.findViewById(R.id.tagview);
		// The hot tags arrive from a server reply, so the test waits for them to appear.
		Hyx.waitUntil(() -> tags.getChildCount() > 0);
		assertEquals(Arrays.asList("连衣裙", "T恤", "运动鞋", "衬衫"), Hyx.texts(tags));
		View noHistory = search.findViewById(R.id.no_history_text);
		assertEquals(View.VISIBLE, noHistory.getVisibility());
		Intent query = search(search, "连衣裙");
		Hyx.started(query, SearchContent.class, "content", "连衣裙");
		assertEquals(View.GONE, noHistory.getVisibility()); // mended: the history refreshes after a search
		ListView history = Hyx.list(search, R.id.view_search_history);
		assertEquals(Arrays.asList("连衣裙"), Hyx.rows(history));
		// Starts the result screen with the exact intent the search produced, so it gets the same
		// extras.
		SearchContent found = Hyx.start(SearchContent.class, query);
		ListView rows = Hyx.list(found, R.id.listview);
		assertEquals(Arrays.asList("碎花连衣裙 89.00", "修身牛仔连衣裙 129.00"), Hyx.rows(rows));
		Hyx.started(Hyx.tap(rows, 1, 0), GoodsDetail.class, "proId", "3");
		tags.getChildAt(1).performClick();
		Hyx.started(Hyx.nextStarted(), SearchContent.class, "content", "T恤");
		Hyx.started(Hyx.tap(history, 0, 0), SearchContent.class, "content", "连衣裙");
	}

	@Test
	public void searchHistoryIsNewestFirstTenAtMostAndClearable() {
		// Writes rows straight into the local history table before the search screen opens. The
		// screen then reads these ten.
		DBAdapter db = new DBAdapter(main); // ten earlier searches, newest first
		db.open();
		for (int i = 10; i > 0; i--) {
			DbSearchBean row = new DbSearchBean();
			row.Name = "q" + i;
			db.insert(row);
		}
		db.close();
		Search search = openSearch();
		assertEquals("[q10, q9, q8, q7, q6, q5, q4, q3, q2, q1]", Hyx.rows(Hyx.list(search, R.id.view_search_history)).toString());
		// The eleventh search puts q11 first and drops q1, leaving ten rows: 10 + 1 = 11, capped
		// at 10.
		search(search, "q11");
		List<String> kept = Hyx.rows(Hyx.list(search, R.id.view_search_history));
		assertEquals("[q11, q10, q9, q8, q7, q6, q5, q4, q3, q2]", kept.toString());
		search.finish();
		Search again = openSearch();
		// Reopening shows the same rows, so the history is stored and not only held by the first
		// screen.
		assertEquals(kept, Hyx.rows(Hyx.list(again, R.id.view_search_history)));
		Hyx.click(again, R.id.search_history_clear);
		assertEquals(0, Hyx.list(again, R.id.view_search_history).getAdapter().getCount());
		assertEquals(View.VISIBLE, again.findViewById(R.id.no_history_text).getVisibility());
		again.finish();
		// A fresh screen still shows no history, so clearing removed the stored rows as well.
		assertEquals(View.VISIBLE, openSearch().findViewById(R.id.no_history_text).getVisibility());
	}

	@Test
	public void searchThatFindsNothingShowsTheEmptyView() {
		SearchContent found = Hyx.start(SearchContent.class, search(openSearch(), "不存在的商品"));
		View empty = found.findViewById(R.id.include_search);
		// The empty view turns visible only after the server's reply, hence the wait.
		Hyx.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, found.findViewById(R.id.listview).getVisibility());
		assertEquals("暂无数据", Hyx.text(found, R.id.no_data_text));
	}
}
