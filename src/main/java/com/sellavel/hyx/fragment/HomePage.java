/*
 * Builds the shop home screen: a header bar, an auto-advancing banner pager with indicator dots, a
 * scrolling headline strip, eight shortcut buttons, and four product sections that are appended
 * once the index data arrives. onCreateView binds the static views first and then POSTs to the
 * index URL. On success, JsonSing fills the shared lists, titles and class ids and posts message 2
 * to imgHandler, whose handler builds the banner, the dots and the sections from that data.
 * Auto-advance runs on a second handler that re-posts message 1 every 3000 ms whenever the pager
 * settles. The hosting activity must implement btn8Clicked, or onAttach throws.
 */
package com.sellavel.hyx.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sellavel.hyx.R;
import com.sellavel.hyx.activity.Business;
import com.sellavel.hyx.activity.CouponGet;
import com.sellavel.hyx.activity.GoodsDetail;
import com.sellavel.hyx.activity.GroupBuyApply;
import com.sellavel.hyx.activity.HotGoods;
import com.sellavel.hyx.activity.MyMainActivity;
import com.sellavel.hyx.activity.Search;
import com.sellavel.hyx.activity.Sign;
import com.sellavel.hyx.activity.ShoppingTimeActivity;
import com.sellavel.hyx.activity.TopNews;
import com.sellavel.hyx.adapter.MyRecycleAdapter1;
import com.sellavel.hyx.adapter.MyRecycleAdapter3;
import com.sellavel.hyx.adapter.MyViewPagerAdapter;
import com.sellavel.hyx.adapter.ScrollListAdapter1;
import com.sellavel.hyx.adapter.ScrollListAdapter2;
import com.sellavel.hyx.bean.CheaperGoodsBean;
import com.sellavel.hyx.bean.FlashSaleBean;
import com.sellavel.hyx.bean.GoodsBean;
import com.sellavel.hyx.bean.HomeTopImageBean;
import com.sellavel.hyx.bean.NewGoodsBean;
import com.sellavel.hyx.bean.NowSaleBean;
import com.sellavel.hyx.url.HyxUrl;
import com.sellavel.hyx.utils.AddImages;
import com.sellavel.hyx.utils.FullyGridLayoutManager;
import com.sellavel.hyx.view.MarqueeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class HomePage extends Fragment implements OnClickListener,
		AdapterView.OnItemClickListener {

	private MyRecycleAdapter1 myRecycleAdapter1;
	private MyRecycleAdapter3 myRecycleAdapter3;

	private ScrollListAdapter1 listAdapter2;
	private ScrollListAdapter2 listAdapter4;
	private ListView listview2;
	private ListView listView4;

	private RecyclerView recyclerView1;
	private RecyclerView recyclerView3;
	/**
	 * Category ids for the "more" links, filled in JsonSing in a fixed order: 0 flash sale, 1
	 * cheaper goods, 2 current sale, 3 new goods. Each section's click handler reads its own
	 * index, so the add order must not change.
	 */
	private List<String> classIdId = new ArrayList<String>();

	/**
	 * Display width in pixels, set in initData and handed to the grid adapter so it can size its
	 * cells.
	 */
	int screenWidth;
	/**
	 * 首页
	 */
	private View view;
	/** 标题 */
	private TextView title;
	private ImageView left, middle, right, head;
	private MarqueeView headViewLine;// 我的顶部
	private ViewPager viewPager;
	private LinearLayout linear;
	private LinearLayout indicatorLayout;
	private ImageView[] indicators;
	private MyMainActivity activity;
	/**
	 * Index endpoint; a single POST to it supplies every data-driven part of the page.
	 */
	private String url = HyxUrl.Index;
	private ScrollView scroll;

	/**
	 * Kept index-aligned with imageList: banner i shows imageList[i], and a click on it opens
	 * homeTopImageList[i]'s product.
	 */
	private List<HomeTopImageBean> homeTopImageList = new ArrayList<HomeTopImageBean>();

	private List<String> imageList = new ArrayList<String>();// 顶部图片
	private List<String> handList = new ArrayList<String>();// 广播

	private List<FlashSaleBean> flashSaleBean = new ArrayList<FlashSaleBean>();
	private List<CheaperGoodsBean> cheaperGoods = new ArrayList<CheaperGoodsBean>();
	private List<NowSaleBean> nowSaleBeanList = new ArrayList<NowSaleBean>();
	private List<NewGoodsBean> newGoodsBeenList = new ArrayList<NewGoodsBean>();

	/**
	 * Section headings from the response, read both when a section header is built and later, at
	 * click time, by that section's "more" handler.
	 */
	private String sortTitle1;
	private String sortTitle2;
	private String sortTitle3;
	private String sortTitle4;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The views must exist before MyHttpPost runs, because the response handler writes into
		// viewPager, indicatorLayout and linear.
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.frag_home_page, null);
		initData();
		initView();
		MyHttpPost(url, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	// The auto-advance stops with the view; a new view starts it again from setViewPager.
	@Override
	public void onDestroyView() {
		handler.removeMessages(1);
		super.onDestroyView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		title = (TextView) view.findViewById(R.id.view_main_middle_title);
		left = (ImageView) view.findViewById(R.id.view_main_left);
		middle = (ImageView) view.findViewById(R.id.view_main_middle_image);
		right = (ImageView) view.findViewById(R.id.view_main_right_image);
		headViewLine = (MarqueeView) view.findViewById(R.id.homePage_hotNews);// 我的顶部滚视条
		headViewLine.setOnClickListener(this);

		title.setText("");
		left.setVisibility(View.GONE);
		middle.setImageResource(R.drawable.img_tiltlemenghuan3x);
		right.setImageResource(R.drawable.ic_sousuo3x);
		view.findViewById(R.id.btn_main_right).setOnClickListener(this);

		viewPager = (ViewPager) view.findViewById(R.id.tab1_viewpager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.tab1_indicator);
		// Eleven placeholder beans; nothing reads them.
		mList = new ArrayList<GoodsBean>();
		for (int i = 0; i < 11; i++) {
			GoodsBean bean = new GoodsBean();
			mList.add(bean);
		}
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		// The banner is half as tall as the screen is wide; for example, a 1080-pixel-wide display
		// gives a 540-pixel pager.
		int width = wm.getDefaultDisplay().getWidth();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager
				.getLayoutParams();
		layoutParams.height = width / 2;
		viewPager.setLayoutParams(layoutParams);

		linear = (LinearLayout) view.findViewById(R.id.home_add_linear);

		view.findViewById(R.id.btn1).setOnClickListener(this);
		view.findViewById(R.id.btn2).setOnClickListener(this);
		view.findViewById(R.id.btn3).setOnClickListener(this);
		view.findViewById(R.id.btn4).setOnClickListener(this);
		view.findViewById(R.id.btn5).setOnClickListener(this);
		view.findViewById(R.id.btn6).setOnClickListener(this);
		view.findViewById(R.id.btn7).setOnClickListener(this);
		view.findViewById(R.id.btn8).setOnClickListener(this);
		view.findViewById(R.id.view_handNews).setOnClickListener(this);
		view.findViewById(R.id.layout_hotNews).setOnClickListener(this);
		scroll = (ScrollView) view.findViewById(R.id.scroll);
		// Starts the scroll view at the top rather than at whichever child takes focus during
		// layout.
		scroll.smoothScrollTo(0, 0);
	}

	private void initData() {
		activity = (MyMainActivity) getActivity();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels; // 获取屏幕分辨率宽度
	}

	/**
	 * The call order fixes the vertical order of the sections inside linear: horizontal flash-sale
	 * row, cheaper-goods list, two-column current-sale grid, then the new-goods list.
	 */
	private void addLinearView(LinearLayout linear) {
		// 添加水平滑动表
		addHorizontalRecycle(linear);
		addListView(linear);
		addGridRecycle(linear);
		addListView2(linear);

	}

	// 添加一个水平好动列表
	private void addHorizontalRecycle(LinearLayout linear) {
		View view2 = getActivity().getLayoutInflater().inflate(
				R.layout.item_homelist_type1, null);
		recyclerView1 = (RecyclerView) view2
				.findViewById(R.id.item_home_recyclerView1);

		LinearLayoutManager manager = new LinearLayoutManager(getActivity());

		// 设置布局管理器
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView1.setLayoutManager(manager);
		// 设置适配器
		myRecycleAdapter1 = new MyRecycleAdapter1(getActivity(), flashSaleBean);
		myRecycleAdapter1
				.setOnItemClickLitener(new MyRecycleAdapter1.OnItemClickLitener() {
					@Override
					public void onItemClick(View view, int position) {
						Intent intent = new Intent(getActivity(),
								GoodsDetail.class);
						// Flash-sale items alone pass limitBuyNum and from="shoppingTime", so
						// GoodsDetail can treat them as limited purchases; the other sections send
						// only proId.
						intent.putExtra("proId",
								flashSaleBean.get(position).getProId());
						intent.putExtra("limitBuyNum",
								flashSaleBean.get(position).getLimitBuyNum());
						intent.putExtra("from", "shoppingTime");
						startActivity(intent);
					}
				});
		recyclerView1.setAdapter(myRecycleAdapter1);

		TextView header1 = (TextView) view2
				.findViewById(R.id.item_homeList_title1);
		header1.setText(sortTitle1);
		view2.findViewById(R.id.item_homeList_more1).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								ShoppingTimeActivity.class);
						intent.putExtra("title", sortTitle1);
						// Index 0 is the flash-sale class id, the first one JsonSing adds.
						intent.putExtra("flag", classIdId.get(0));
						startActivity(intent);
					}
				});
		linear.addView(view2);
	}

	// 添加一个listView表项
	private void addListView(LinearLayout linear) {
		// 添加列表
		View view1 = getActivity().getLayoutInflater().inflate(
				R.layout.item_add_listview, null);
		listview2 = (ListView) view1.findViewById(R.id.view_add_listview);
		// The adapter gets the section title and the "more" listener, which opens HotGoods with
		// sortTitle2 and class id index 1.
		listAdapter2 = new ScrollListAdapter1(getActivity(), cheaperGoods,
				sortTitle2, new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								HotGoods.class);
						intent.putExtra("title", sortTitle2);
						intent.putExtra("flag", classIdId.get(1));
						startActivity(intent);
					}
				});

		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();

		// The adapter is given the full display width to lay out its frame; addListView2 does the
		// same.
		listAdapter2.setFrameWidth(width);
		listview2.setAdapter(listAdapter2);
		listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						GoodsDetail.class);
				// ListView positions map directly onto cheaperGoods, with no header offset.
				intent.putExtra("proId",
						cheaperGoods.get(position).getProId());
				startActivity(intent);
			}
		});
		linear.addView(view1);
	}

	// 添加一个网格单
	private void addGridRecycle(LinearLayout linear) {
		View view3 = getActivity().getLayoutInflater().inflate(
				R.layout.item_homelist_type3, null);
		recyclerView3 = (RecyclerView) view3
				.findViewById(R.id.item_home_recyclerView3);
		// Two columns; FullyGridLayoutManager is the project's own manager and is used here in
		// place of the stock grid manager.
		FullyGridLayoutManager manager3 = new FullyGridLayoutManager(
				getActivity(), 2);
		recyclerView3.setLayoutManager(manager3);

		myRecycleAdapter3 = new MyRecycleAdapter3(getActivity(),
				nowSaleBeanList, screenWidth);
		myRecycleAdapter3
				.setOnItemClickLitener(new MyRecycleAdapter3.OnItemClickLitener3() {
					@Override
					public void onItemClick(View view, int position) {
						Intent intent = new Intent(getActivity(),
								GoodsDetail.class);
						intent.putExtra("proId",
								nowSaleBeanList.get(position).getProId());
						startActivity(intent);
					}
				});
		recyclerView3.setAdapter(myRecycleAdapter3);

		TextView header3 = (TextView) view3
				.findViewById(R.id.item_homeList_title3);
		header3.setText(sortTitle3);
		view3.findViewById(R.id.item_homeList_more3).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent intent = new Intent(getActivity(),
								HotGoods.class);
						intent.putExtra("title", sortTitle3);
						// Index 2 is the current-sale class id, the third one JsonSing adds.
						intent.putExtra("flag", classIdId.get(2));
						startActivity(intent);
					}
				});
		linear.addView(view3);
	}

	// 添加一个listView表项
	private void addListView2(LinearLayout linear) {
		// 添加列表
		View view4 = getActivity().getLayoutInflater().inflate(
				R.layout.item_add_listview, null);
		listView4 = (ListView) view4.findViewById(R.id.view_add_listview);
		listAdapter4 = new ScrollListAdapter2(getActivity(), newGoodsBeenList,
				sortTitle4, new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								HotGoods.class);
						intent.putExtra("title", sortTitle4);
						// Index 3 is the new-goods class id, the last one JsonSing adds.
						intent.putExtra("flag", classIdId.get(3));
						startActivity(intent);
					}
				});

		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();

		listAdapter4.setFrameWidth(width);
		listView4.setAdapter(listAdapter4);
		linear.addView(view4);

		listView4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						GoodsDetail.class);
				intent.putExtra("proId",
						newGoodsBeenList.get(position).getProId());
				startActivity(intent);
			}
		});
	}

	// viewpager部分
	private List<GoodsBean> mList;

	// 数据源
	private ArrayList<View> viewList = new ArrayList<View>();

	private int[] imageResId = { R.drawable.image_1, R.drawable.img13,
			R.drawable.image_2, };
	/**
	 * Page index the pager last selected. Page 1 is the first real banner, and with more than one
	 * banner the pages at 0 and imageList.size() + 1 are wrap copies.
	 */
	private int currentPosition;

	// handler要使用
	private Handler imgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 2 comes only from the end of JsonSing. All UI setup that depends on the
			// response runs here, on the looper of the thread that created the fragment.
			switch (msg.what) {
			case 2:
				// The response can arrive after the fragment has detached; with no activity there
				// is no context for inflating or starting activities, so setup is skipped.
				if (getActivity() == null) {
					break;
				}
				headViewLine.startWithList(handList);// 广播

				// 加载ViewPager的图片、用于返回图片对应的view
				viewList = AddImages.addImageDatas(getActivity(), imageList);
				// 创建指示器
				int indicatorSize = imageList.size();
				// One dot per real banner image; the wrap copies get no dot of their own.
				indicators = new ImageView[indicatorSize];
				for (int i = 0; i < indicators.length; i++) {
					View view = LayoutInflater.from(activity).inflate(
							R.layout.view_indicator, null);
					indicators[i] = (ImageView) view
							.findViewById(R.id.image_indicator);
					view.setTag(i);
					indicatorLayout.addView(view);
				}
				// 使用ViewPager设置
				MyViewPagerAdapter viewPagerAdapter = new MyViewPagerAdapter(
						viewList, new OnClickListener() {
							@Override
							public void onClick(View v) {
								// With more than one banner, page 0 copies the last and the last page the first.
								int i = viewList.indexOf(v);
								if (viewList.size() > 1) {
									// Example with 3 images, so pages 0 to 4: page 4 gives (3 + 3)
									// % 3 = 0, page 0 gives (-1 + 3) % 3 = 2, and page 2 gives 1,
									// each an index into homeTopImageList.
									i = (i - 1 + imageList.size()) % imageList.size();
								}
								Intent intent = new Intent(getActivity(), GoodsDetail.class);
								intent.putExtra("proId", homeTopImageList.get(i).getProId());
								startActivity(intent);
							}
						});
				viewPager.setAdapter(viewPagerAdapter);
				// Must come after setAdapter, because setViewPager moves the pager to page 1 and
				// starts the timer.
				setViewPager();

				// 添加四个列表
				addLinearView(linear);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	// 定义handler处理消息使ViewPager滚动播放图片
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				// Message 1 animates one page forward. When that scroll settles, the idle callback
				// posts the next message 1, and this keeps the banner cycling.
				int position = currentPosition + 1;
				viewPager.setCurrentItem(position, true);
			default:
				break;
			}
		};
	};

	// 设置viewPager
	private void setViewPager() {
		// The listener keeps the indicator dots and the wrap jumps in step with the pages, and
		// restarts the 3000 ms timer after every settle, including settles after a manual swipe.
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			public void onPageSelected(int position) {
				currentPosition = position;

				// Pages are indexed from 1 for real content, so indicator = position - 1.
				// Positions before 1 light the indicator at imageList.size() - 1, and positions past
				// imageList.size() light indicator 0, so the dots wrap together with the pages.
				if (currentPosition < 1) {
					// Example with 3 images: page 0 lights dot 2, page 4 lights dot 0, and page 2
					// lights dot 1.
					setIndicator(imageList.size() - 1);
				} else if (currentPosition > imageList.size()) {
					setIndicator(0);
				} else {
					setIndicator(currentPosition - 1);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_IDLE) {

					// Clears any pending advance first, so that a swipe and the timer do not queue
					// two moves and skip a page.
					handler.removeMessages(1);
					Message message = new Message();
					message.what = 1;
					handler.sendMessageDelayed(message, 3000);
					viewPager.setCurrentItem(currentPosition, false);

					if (viewList.size() > 1) {
						// Landing on a wrap copy jumps without animation to the real page it
						// copies; with 3 images, page 0 becomes page 3 and page 4 becomes page 1.
						// This makes the loop look endless in both directions.
						if (currentPosition < 1) {
							currentPosition = imageList.size();
							viewPager.setCurrentItem(currentPosition, false);
						} else if (currentPosition > imageList.size()) {
							viewPager.setCurrentItem(currentPosition, true);
							viewPager.setCurrentItem(1, false);
							currentPosition = 1;
						}
					}
				}
			}
		});

		// Starts on dot 0 and page 1, the first real banner, and schedules the first advance 3000
		// ms later.
		setIndicator(0);
		viewPager.setCurrentItem(1, false);
		handler.removeMessages(1);
		Message message = new Message();
		message.what = 1;
		handler.sendMessageDelayed(message, 3000);
	}

	// 设置选中指示器
	private void setIndicator(int selectedPosition) {
		// Resets every dot to the plain point, then marks the selected one. The length check skips
		// the marking when the index is past the end.
		for (int i = 0; i < indicators.length; i++) {
			indicators[i].setBackgroundResource(R.drawable.icon_point);
		}
		if (indicators.length > selectedPosition) {
			indicators[selectedPosition]
					.setBackgroundResource(R.drawable.icon_point_pre);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// All three headline views open the same news screen.
		case R.id.view_handNews:// mainView
		case R.id.homePage_hotNews:
		case R.id.layout_hotNews:
			intent = new Intent(getActivity(), TopNews.class);
			break;

		case R.id.btn1:// 商家入驻
			intent = new Intent(getActivity(), Business.class);
			break;
		case R.id.btn2:// 团购商品申请
			intent = new Intent(getActivity(), GroupBuyApply.class);
			break;
		case R.id.btn3:// 领取卡券
			intent = new Intent(getActivity(), CouponGet.class);
			break;
		case R.id.btn4:// 签到
			intent = new Intent(getActivity(), Sign.class);
			break;
		case R.id.btn5:// 廉价好货
			intent = new Intent(getActivity(), HotGoods.class);
			intent.putExtra("title", "廉价好货");
			// The three shortcut buttons open the same HotGoods screen, differing only in the
			// fixed title and flag values passed here.
			intent.putExtra("flag", "18");
			break;
		case R.id.btn6:// 火爆款式
			intent = new Intent(getActivity(), HotGoods.class);
			intent.putExtra("title", "火爆款式");
			intent.putExtra("flag", "19");
			break;
		case R.id.btn7:// 本季新品
			intent = new Intent(getActivity(), HotGoods.class);
			intent.putExtra("title", "本季新品");
			intent.putExtra("flag", "15");
			break;
		case R.id.btn8:// 全部分类
			// No intent is built here; the hosting activity switches to tab 1 through the
			// interface captured in onAttach.
			btnClick.changeTab(1);
			break;

		case R.id.btn_main_right:// 搜索
			intent = new Intent(getActivity(), Search.class);
			break;

		default:
			break;
		}
		// Only the cases that built an intent start an activity; btn8 and unknown ids fall through
		// with intent still null.
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * 按钮八被点击，通知MyMainActivity切换到分类
	 */

	private btn8Clicked btnClick;

	// 重写onAttach方法，用来获取点击事件
	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);

		try {

			// The cast is checked here, when the fragment attaches, so a host that lacks the
			// interface fails at once instead of on the first btn8 click.
			btnClick = (btn8Clicked) activity;

		} catch (ClassCastException e) {

			throw new ClassCastException(activity.toString()
					+ " must implement btn8Click");

		}

	}

	public interface btn8Clicked {

		/**
		 * Called with the tab index to show; HomePage passes 1.
		 */
		void changeTab(int position);

	}

	/**
	 * 连接网络
	 */
	private void MyHttpPost(String url, RequestParams params) {
		// params is null from the only caller, so the POST carries no form fields. A failure is
		// ignored, which leaves the page with only its static header and buttons.
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result.toString();
				JsonSing(result);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
		});
	}

	/**
	 * Json解析
	 */
	private void JsonSing(String result) {
		try {

			// Any missing key or wrongly typed value throws JSONException, which is caught at the
			// end. In that case message 2 is never sent, and no banner or section is built.
			JSONObject jsonObject1 = new JSONObject(result);
			// The value is discarded, but the call still throws when the "result" key is absent,
			// which aborts parsing.
			jsonObject1.getString("result");
			JSONArray jsonArray1 = jsonObject1.getJSONArray("imageArray");// 顶部图片
																			// 数组
			JSONArray jsonArray2 = jsonObject1.getJSONArray("headline");// 广播
																		// 数组
			JSONObject jsonObject2 = jsonObject1.getJSONObject("sorts");

			// The lists are cleared only after the three top-level lookups succeed, so a response
			// without them leaves earlier data untouched.
			imageList.clear();
			homeTopImageList.clear();
			handList.clear();
			flashSaleBean.clear();
			cheaperGoods.clear();
			newGoodsBeenList.clear();
			classIdId.clear();
			if (jsonArray1 != null) {
				for (int i = 0; i < jsonArray1.length(); i++) {
					HomeTopImageBean bean = new HomeTopImageBean();
					JSONObject objects = jsonArray1.getJSONObject(i);
					String img = objects.getString("img");// 解析imageArray
					String proId = objects.getString("proId");// 解析proId
					imageList.add(img);
					bean.setProId(proId);
					homeTopImageList.add(bean);
				}
			}

			if (jsonArray2 != null) {
				for (int i = 0; i < jsonArray2.length(); i++) {

					JSONObject objects = jsonArray2.getJSONObject(i);
					String title = objects.getString("newsTitle");// 解析headline
					handList.add(title);
				}
			}

			JSONObject flash = jsonObject2.getJSONObject("flashSale");// 闪购
			JSONObject cheaper = jsonObject2.getJSONObject("cheaperGoods");// 平价
			JSONObject now = jsonObject2.getJSONObject("nowSale");// 当前促销
			JSONObject newGoods = jsonObject2.getJSONObject("newGoods");// 新品上市

			// 闪购
			sortTitle1 = flash.getString("sortTitle");
			String classId1 = flash.getString("classId");
			JSONArray className1 = flash.getJSONArray("className");
			if (className1 != null) {
				for (int i = 0; i < className1.length(); i++) {
					FlashSaleBean flashBean = new FlashSaleBean();
					JSONObject object = className1.getJSONObject(i);
					String proId = object.getString("proId");
					String proTitle = object.getString("proTitle");
					String price = object.getString("price");
					String desc = object.getString("desc");
					String img = object.getString("img");
					String limitBuyNum = object.getString("limitBuyNum");
					String classId = object.getString("classId");

					flashBean.setProId(proId);
					flashBean.setProTitle(proTitle);
					flashBean.setPrice(price);
					flashBean.setDesc(desc);
					flashBean.setImg(img);
					flashBean.setLimitBuyNum(limitBuyNum);
					flashBean.setClassId(classId);
					flashSaleBean.add(flashBean);
				}
			}else{
				recyclerView1.setVisibility(View.GONE);
			}
			// Each class id is appended after its section's items, so classIdId ends up in section
			// order no matter how many items each section holds.
			classIdId.add(classId1);

			// 平价商品
			sortTitle2 = cheaper.getString("sortTitle");
			String classId2 = cheaper.getString("classId");
			JSONArray className2 = cheaper.getJSONArray("className");
			if (className2 != null) {
				for (int i = 0; i < className2.length(); i++) {
					CheaperGoodsBean cheaperGoodsBean = new CheaperGoodsBean();
					JSONObject object = className2.getJSONObject(i);
					String proId = object.getString("proId");
					String proTitle = object.getString("proTitle");
					String price = object.getString("price");
					String desc = object.getString("desc");
					String img = object.getString("img");
					String limitBuyNum = object.getString("limitBuyNum");
					String classId = object.getString("classId");

					cheaperGoodsBean.setProId(proId);
					cheaperGoodsBean.setProTitle(proTitle);
					cheaperGoodsBean.setPrice(price);
					cheaperGoodsBean.setDesc(desc);
					cheaperGoodsBean.setImg(img);
					cheaperGoodsBean.setLimitBuyNum(limitBuyNum);
					cheaperGoodsBean.setClassId(classId);
					cheaperGoods.add(cheaperGoodsBean);
				}
			}else{
				listview2.setVisibility(View.GONE);
			}
			classIdId.add(classId2);

			// 当前促销
			sortTitle3 = now.getString("sortTitle");
			String classId3 = now.getString("classId");
			JSONArray className3 = now.getJSONArray("className");
			nowSaleBeanList.clear();
			if (className3 != null) {
				for (int i = 0; i < className3.length(); i++) {
					NowSaleBean nowSaleBean = new NowSaleBean();
					JSONObject object = className3.getJSONObject(i);
					String proId = object.getString("proId");
					String proTitle = object.getString("proTitle");
					String price = object.getString("price");
					String desc = object.getString("desc");
					String img = object.getString("img");
					String limitBuyNum = object.getString("limitBuyNum");
					String classId = object.getString("classId");

					nowSaleBean.setProId(proId);
					nowSaleBean.setProTitle(proTitle);
					nowSaleBean.setPrice(price);
					nowSaleBean.setDesc(desc);
					nowSaleBean.setImg(img);
					nowSaleBean.setLimitBuyNum(limitBuyNum);
					nowSaleBean.setClassId(classId);
					nowSaleBeanList.add(nowSaleBean);
				}
			}else{
				recyclerView3.setVisibility(View.GONE);
			}
			classIdId.add(classId3);

			// 新品上市
			sortTitle4 = newGoods.getString("sortTitle");
			String classId4 = newGoods.getString("classId");
			JSONArray className4 = newGoods.getJSONArray("className");
			if (className4 != null) {
				for (int i = 0; i < className4.length(); i++) {
					NewGoodsBean newGoodsBeen = new NewGoodsBean();
					JSONObject object = className4.getJSONObject(i);
					String proId = object.getString("proId");
					String proTitle = object.getString("proTitle");
					String price = object.getString("price");
					String desc = object.getString("desc");
					String img = object.getString("img");
					String limitBuyNum = object.getString("limitBuyNum");
					String classId = object.getString("classId");

					newGoodsBeen.setProId(proId);
					newGoodsBeen.setProTitle(proTitle);
					newGoodsBeen.setPrice(price);
					newGoodsBeen.setDesc(desc);
					newGoodsBeen.setImg(img);
					newGoodsBeen.setLimitBuyNum(limitBuyNum);
					newGoodsBeen.setClassId(classId);
					newGoodsBeenList.add(newGoodsBeen);
				}
			}else{
				listView4.setVisibility(View.GONE);
			}
			classIdId.add(classId4);

			// Sent last, so the handler sees fully filled lists, titles and class ids.
			imgHandler.sendEmptyMessage(2);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
