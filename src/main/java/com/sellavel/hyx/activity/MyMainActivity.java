/*
 * Hosts the five bottom tabs. initView adds all five fragments hidden in one transaction;
 * changeTab checks the matching radio button, and its listener calls showTab, which recolours the
 * icons, shows the chosen fragment and hides the last one. The "Pagination" extra picks the tab
 * both at creation and when a new intent arrives. An "isTrue" extra of "888" makes onResume tell
 * the cart fragment to reset, once its view exists.
 */
package com.sellavel.hyx.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sellavel.hyx.BaseActivity;
import com.sellavel.hyx.R;
import com.sellavel.hyx.fragment.HomePage;
import com.sellavel.hyx.fragment.HomePage2;
import com.sellavel.hyx.fragment.HomePage3;
import com.sellavel.hyx.fragment.HomePage4;
import com.sellavel.hyx.fragment.HomePage5;

/**
 * 主界面：首页、分类、断码清仓、购物车、我的 五个标签。
 * The five fragments are added once and then only shown or hidden, so each keeps its data.
 */
public class MyMainActivity extends BaseActivity implements HomePage.btn8Clicked,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Set to the newest instance in onCreate, so other code can reach this screen statically.
	 */
	public static MyMainActivity main;

	/**
	 * The three arrays are parallel: index i holds tab i's button id, its selected icon and its
	 * normal icon.
	 */
	private int[] tabIds = { R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5 };
	private int[] iconsLi = { R.drawable.ic_shouye_li3x, R.drawable.ic_fenlei_li3x,
			R.drawable.ic_dashuaimai_li3x, R.drawable.ic_gouwuche_li23x, R.drawable.ic_mine_li23x };
	private int[] iconsNor = { R.drawable.ic_shouye_nor3x, R.drawable.ic_fenlei_nor3x,
			R.drawable.ic_dashuaimai_nor3x, R.drawable.ic_gouwuche_nor23x, R.drawable.ic_mine_nor23x };

	private Fragment[] fragments;
	private HomePage4 homePage4;
	private FragmentManager fragmentManager;
	private RadioGroup bottomTabs;
	/**
	 * Index of the fragment now shown; -1 means none yet, so the first showTab has nothing to
	 * hide.
	 */
	private int current = -1;
	/** "isTrue"="888" 时把购物车的合计清零，等购物车的界面建好后在 onResume 里执行 */
	private boolean resetCart = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		main = this;
		initView();
		changeTab(getIntent().getIntExtra("Pagination", 0));
		// Only records the request; the reset itself waits for onResume.
		resetCart = "888".equals(getIntent().getStringExtra("isTrue"));
	}

	private void initView() {
		homePage4 = new HomePage4();
		fragments = new Fragment[] { new HomePage(), new HomePage2(), new HomePage3(),
				homePage4, new HomePage5() };
		fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (Fragment fragment : fragments) {
			transaction.add(R.id.main_content, fragment);
			// Hidden straight away, so only the fragment that showTab picks is ever visible.
			transaction.hide(fragment);
		}
		transaction.commit();

		bottomTabs = (RadioGroup) findViewById(R.id.bottom_tabs);
		bottomTabs.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps later getIntent calls in step with the latest launch.
		setIntent(intent);
		if (intent.hasExtra("Pagination")) {
			changeTab(intent.getIntExtra("Pagination", 0));
		}
		if ("888".equals(intent.getStringExtra("isTrue"))) {
			// onResume, which follows onNewIntent, clears the flag once the reset is applied.
			resetCart = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If the cart fragment has no view yet, the flag stays set and a later onResume applies
		// it.
		if (resetCart && homePage4.getView() != null) {
			resetCart = false;
			homePage4.isTrue();
		}
	}

	/** 切换到第 position 个标签（0 首页 … 4 我的） */
	@Override
	public void changeTab(int position) {
		// Out-of-range positions fall back to the home tab, e.g. a Pagination of 7 becomes 0.
		if (position < 0 || position >= tabIds.length) {
			position = 0;
		}
		// RadioGroup.check does nothing for the id that is already checked, so the listener would
		// not fire; showTab is called directly instead.
		if (bottomTabs.getCheckedRadioButtonId() == tabIds[position]) {
			showTab(position);
		} else {
			// 选中按钮后由 onCheckedChanged 显示对应的界面
			bottomTabs.check(tabIds[position]);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < tabIds.length; i++) {
			if (tabIds[i] == checkedId) {
				showTab(i);
			}
		}
	}

	private void showTab(int position) {
		for (int i = 0; i < tabIds.length; i++) {
			RadioButton tab = (RadioButton) findViewById(tabIds[i]);
			tab.setCompoundDrawablesWithIntrinsicBounds(0, i == position ? iconsLi[i]
					: iconsNor[i], 0, 0);
			tab.setTextColor(getResources().getColor(
					i == position ? R.color.main_text_clicked : R.color.main_text_normal));
		}
		// The icons are refreshed even when the tab is unchanged, but no fragment transaction is
		// made.
		if (position == current) {
			return;
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (current >= 0) {
			transaction.hide(fragments[current]);
		}
		transaction.show(fragments[position]);
		transaction.commit();
		current = position;
	}
}
