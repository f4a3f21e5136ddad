/*
 * Lists the products returned for a flag posted to HyxUrl.Flag, using the same layout and row
 * adapter as the category list. After the extras are read, initView shows a loading dialog, posts
 * the flag and binds product to the adapter. JsonSing then fills product or shows the empty-state
 * text, and message 1 sets the count header and refreshes the rows. Row taps open GoodsDetail and
 * buy taps open InCartActivity, both carrying only proId.
 */
package com.sellavel.hyx.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sellavel.hyx.BaseActivity;
import com.sellavel.hyx.R;
import com.sellavel.hyx.adapter.HotGoodsListAdapter;
import com.sellavel.hyx.bean.ProductBean;
import com.sellavel.hyx.url.HyxUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotGoodsTwo extends BaseActivity implements OnClickListener,
		OnItemClickListener {

	private ImageView left;
	private TextView header, title;
	private ListView listview;
	private HotGoodsListAdapter goodsAdapter;
	private String url = HyxUrl.Flag;
	private String titleText;
	private String flag;
	private String nums;
	/**
	 * Shared with goodsAdapter; the rows that are clicked or bought are looked up here by index.
	 */
	private List<ProductBean> product = new ArrayList<ProductBean>();
	private Dialog dialog;
	private RelativeLayout rl_top;
	private View lay_background;
	private TextView noDataText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before setContentView, as Android rejects window features once content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_home_page3);
		initData();
		initView();
	}

	private void initData() {
		titleText = getIntent().getStringExtra("title");
		flag = getIntent().getStringExtra("flag");
	}

	private void initView() {
		title = (TextView) findViewById(R.id.view_main_middle_title);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		if (titleText != null) {
			title.setText(titleText);
		} else {
			title.setText("商品分类");
		}
		findViewById(R.id.btn_main_left).setOnClickListener(this);
		header = (TextView) findViewById(R.id.frag3_header_text);
		listview = (ListView) findViewById(R.id.frag3_listview);
		lay_background = findViewById(R.id.lay_background);

		// The top bar stays hidden until a response arrives; a failed request only dismisses the
		// dialog.
		StatrtDialog();
		rl_top.setVisibility(View.GONE);

		RequestParams p = new RequestParams();
		p.addBodyParameter("flag", flag);
		MyHttpPost(url, p);

		goodsAdapter = new HotGoodsListAdapter(this, product, this);
		listview.setAdapter(goodsAdapter);
		listview.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_frag3_buy:
			int index = (Integer) v.getTag();
			Intent intent = new Intent(this, InCartActivity.class);
			// No from extra is sent, so InCartActivity sees null, both of its string comparisons
			// fail, and the plus button raises quantities without stock or purchase-limit checks.
			intent.putExtra("proId", product.get(index).getProId());
			startActivity(intent);
			break;
		case R.id.btn_main_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 网络请求
	 */
	private void MyHttpPost(String path, RequestParams p) {
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, path, p,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						CloseDialog();
						rl_top.setVisibility(View.VISIBLE);
						String result = responseInfo.result.toString();
						// 解析字符串
						JsonSing(result);
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						CloseDialog();
					}
				});
	}

	/**
	 * 数据的解析
	 */
	private void JsonSing(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);

			// Only the exact string 0 selects the empty state; any other result value shows the
			// list, and an absent result key lands in the catch.
			if (jsonObject.getString("result").equals("0")) {
				rl_top.setVisibility(View.GONE);
				lay_background.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
				noDataText = (TextView) findViewById(R.id.no_data_text);
				noDataText.setText("暂无商品");
			} else {
				rl_top.setVisibility(View.VISIBLE);
				lay_background.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
				nums = jsonObject.optString("nums");

				// optJSONArray returns null for an absent prolist, in which case no rows are added
				// and message 1 is never sent.
				JSONArray array = jsonObject.optJSONArray("prolist");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						ProductBean bean = new ProductBean();
						// Any missing field stops the loop with JSONException; the catch shows the
						// rows parsed up to that point.
						jsonObject = array.getJSONObject(i);
						String proId = jsonObject.getString("proId");
						String proTitle = jsonObject.getString("proTitle");
						String ggId = jsonObject.getString("ggId");
						String price = jsonObject.getString("price");
						String desc = jsonObject.getString("desc");
						String img = jsonObject.getString("img");
						String limitBuyNum = jsonObject
								.getString("limitBuyNum");

						bean.setProId(proId);
						bean.setProTitle(proTitle);
						bean.setGgId(ggId);
						bean.setPrice(price);
						bean.setDesc(desc);
						bean.setImg(img);
						bean.setLimitBuyNum(limitBuyNum);
						product.add(bean);
					}
					// Reached only when all elements parsed; the header and rows update when the
					// handler runs on the main looper.
					handler.sendEmptyMessage(1);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// Refreshes the rows directly, since no message was sent; the header text is left
			// unchanged.
			goodsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Declared as a field, so it is created on the thread that builds the activity and binds to
	 * that thread's looper.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				header.setText(nums);
				goodsAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, GoodsDetail.class);
		// Row position indexes product directly; the tapped product's proId is the only extra
		// passed.
		intent.putExtra("proId",product.get(position).getProId());
		startActivity(intent);
	}

	private void StatrtDialog() {
		// dialog is never reset after dismissal here, so only the first call shows it.
		if (dialog == null) {
			dialog = JumpDialog.alertDialog(this);
			dialog.show();
		}
	}

	private void CloseDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
