/*
 * Builds the category screen: a left list of top-level categories and a right list of the selected
 * category's sub-items. initView binds the widgets and posts to the sort-product endpoint with no
 * parameters. parsonJson rebuilds goods from the "list" object and, if any category was found,
 * sends message 1, so the handler selects the first category and fills the right list. Left-list
 * clicks move the selection and swap the right list's data. Right-list clicks open HotGoodsTwo for
 * the chosen sub-item, and the title-bar button opens Search.
 */
package com.sellavel.hyx.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sellavel.hyx.R;
import com.sellavel.hyx.activity.HotGoodsTwo;
import com.sellavel.hyx.activity.Search;
import com.sellavel.hyx.adapter.Frag2GridAdapter;
import com.sellavel.hyx.adapter.Frag2LeftListAdapter;
import com.sellavel.hyx.bean.GoodListBean;
import com.sellavel.hyx.bean.GoodsBean;
import com.sellavel.hyx.url.HyxUrl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第二个主页
 */
public class HomePage2 extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private View view;
	private ListView leftList, rightGrid;
	/**
	 * One entry per top-level category, each holding its own sub-item list; leftAdapter shares
	 * this list by reference.
	 */
	private List<GoodListBean> goods = new ArrayList<GoodListBean>();
	private List<GoodsBean> goods2 = new ArrayList<GoodsBean>();
	private Frag2LeftListAdapter leftAdapter;
	private Frag2GridAdapter gridAdapter;
	/**
	 * Position in goods of the selected category; right-list clicks index into that category's
	 * items.
	 */
	private int currentIndex;
	private String url = HyxUrl.SORTS_PRODUCT;
	private ImageView head, right, left;
	private TextView title;
	private String currentClassId;
	int screenWidth;
	/**
	 * Message 1 selects the first category; message 2, sent when parsing fails, reaches the
	 * default case and does nothing.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				leftAdapter.notifyDataSetChanged();
				// Message 1 is sent only when goods is non-empty, so index 0 exists here.
				goods.get(0).setSelect(true);
				currentClassId = goods.get(0).getId();
				currentIndex = 0;
				// Hands the category's own list to the grid adapter, whereas a left-list click
				// passes a copy.
				gridAdapter.setGoods(goods.get(0).getGoods());
				// The adapter is attached only here, so the right list stays empty until the first
				// category loads.
				rightGrid.setAdapter(gridAdapter);
				leftAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.frag_home_page2, null);
		initData();
		initView();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
	}

	private void initView() {
		title = (TextView) view.findViewById(R.id.view_main_middle_title);
		left = (ImageView) view.findViewById(R.id.view_main_left);
		right = (ImageView) view.findViewById(R.id.view_main_right_image);
		title.setText("分类");
		left.setVisibility(View.GONE);
		right.setVisibility(View.VISIBLE);
		right.setImageResource(R.drawable.ic_sousuo3x);
		view.findViewById(R.id.btn_main_right).setOnClickListener(HomePage2.this);
		leftList = (ListView) view.findViewById(R.id.frag2_left_listview);
		rightGrid = (ListView) view.findViewById(R.id.frag2_right_gridview);
		leftAdapter = new Frag2LeftListAdapter(getActivity(), goods);
		gridAdapter = new Frag2GridAdapter(getActivity());
		leftList.setAdapter(leftAdapter);
		MyHttpPost(url, null);
		leftList.setOnItemClickListener(this);
		rightGrid.setOnItemClickListener(this);
	}

	private void initData() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int index = position;
		switch (parent.getId()) {
		case R.id.frag2_left_listview:
			// Marks exactly the clicked row as selected and clears every other, e.g. clicking row
			// 2 of 4 leaves only goods[2] selected.
			for (int i = 0; i < goods.size(); i++) {
				if (i == position)
					goods.get(i).setSelect(true);
				else
					goods.get(i).setSelect(false);
			}
			currentClassId = goods.get(index).getId();
			currentIndex = index;
			// Copies the category's items so the adapter does not hold that category's own list.
			List<GoodsBean> goodsRightList = new ArrayList<GoodsBean>();
			goodsRightList.addAll(goods.get(index).getGoods());
			gridAdapter.setGoods(goodsRightList);
			gridAdapter.notifyDataSetChanged();
			leftAdapter.notifyDataSetChanged();
			break;

		case R.id.frag2_right_gridview:
			Intent intent = new Intent(getActivity(), HotGoodsTwo.class);
			// position indexes into the items of the category at currentIndex, which is the one
			// shown on the right; the item's name becomes the title and its id the "flag" extra.
			intent.putExtra("title", goods.get(currentIndex).getGoods().get(position).getName());
			intent.putExtra("flag", goods.get(currentIndex).getGoods().get(position).getId());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_main_right:
			Intent intent = new Intent(getActivity(), Search.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void MyHttpPost(String url, RequestParams params) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("HomePage2---MyHttpPost:"
								+ responseInfo.result.toString()
								+ "====请求结果结束222======");
						String json = responseInfo.result.toString();
						parsonJson(json);
					}

					public void onFailure(HttpException error, String msg) {
						Toast.makeText(view.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void parsonJson(String result) {
		System.out.println(result + "=========HJHJ");
		try {
			// getJSONObject throws when "list" is missing or is not an object; that lands in the
			// catch, which sends message 2.
			JSONObject obj = new JSONObject(result).getJSONObject("list");
			Iterator<String> iterator = obj.keys();
			// Cleared before rebuilding, so a repeated response replaces the categories instead of
			// duplicating them.
			goods.clear();
			while (iterator.hasNext()) {
				String key = iterator.next();
				// Every key except "result" is a category, and its name becomes the category's
				// goodType, e.g. a key "Fruit" with classId "7" yields a category of type "Fruit"
				// and id "7".
				if (!"result".equals(key)) {
					/** 可以获取二级菜单item 已获取 id title imgurl */
					JSONObject values = (JSONObject) obj.get(key);
					GoodListBean goodListBean = new GoodListBean();
					// Sub-items sit in an array under the key "0"; a missing array gives a
					// category with an empty item list.
					JSONArray jsonArray = values.optJSONArray("0");
					String classId = values.optString("classId");
					List<GoodsBean> goodsChildList = new ArrayList<GoodsBean>();
					if (jsonArray != null) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObj = jsonArray.optJSONObject(i);
							GoodsBean bean = new GoodsBean();
							bean.setId(jsonObj.optString("sortTwoId"));
							bean.setName(jsonObj.optString("sortTwoTitle"));
							bean.setPrice(jsonObj.optString("price"));
							bean.setImageUrl(jsonObj.optString("img"));
							goodsChildList.add(bean);
						}
					}
					goodListBean.setGoodType(key);
					goodListBean.setGoods(goodsChildList);
					goodListBean.setId(classId);
					goods.add(goodListBean);
				}
			}
			// An empty result sends no message, so the handler never runs the first-category
			// selection.
			if (goods.size() != 0) {
				mHandler.sendEmptyMessage(1);
			}
		} catch (JSONException e) {
			mHandler.sendEmptyMessage(2);
			e.printStackTrace();
		}
	}

}
