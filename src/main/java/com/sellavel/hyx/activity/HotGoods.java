/*
 * Lists the products the server returns for a category flag passed in the launching intent.
 * initView shows a loading dialog, posts the flag and binds product to a HotGoodsListAdapter.
 * JsonSing then either switches to the empty-state text or fills product and sends message 1,
 * whose handler sets the count header and refreshes the rows. Row taps open GoodsDetail, and buy
 * taps open InCartActivity, both keyed by proId.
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

public class HotGoods extends BaseActivity implements OnClickListener,
		OnItemClickListener {

	private ImageView left;
	private TextView header, title;
	private ListView listview;
	private HotGoodsListAdapter goodsAdapter;
	private String url = HyxUrl.FlagClassify;
	private String titleText,proId;
	private String flag;
	private String nums;
	/**
	 * Backing list shared with goodsAdapter; JsonSing appends to it and clicks index into it, so
	 * its order is the order on screen.
	 */
	private List<ProductBean> product = new ArrayList<ProductBean>();
	private Dialog dialog;
	private RelativeLayout rl_top;
	private View lay_background;
	private TextView noDataText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, since a window feature cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_home_page3);
		initData();
		initView();
	}

	private void initData() {
		proId=getIntent().getStringExtra("proId");
		titleText = getIntent().getStringExtra("title");
		flag = getIntent().getStringExtra("flag");
	}

	private void initView() {
		title = (TextView) findViewById(R.id.view_main_middle_title);
		if (titleText != null) {
			title.setText(titleText);
		} else {
			title.setText("商品分类");
		}
		findViewById(R.id.btn_main_left).setOnClickListener(this);
		header = (TextView) findViewById(R.id.frag3_header_text);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		listview = (ListView) findViewById(R.id.frag3_listview);
		lay_background = findViewById(R.id.lay_background);

		// The dialog stays until either callback closes it; the top bar stays hidden unless the
		// request succeeds.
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
			// The view's tag must hold the Integer row index into product; the adapter gets this
			// activity as its click listener.
			int index = (Integer) v.getTag();
			Intent intent = new Intent(this, InCartActivity.class);
			intent.putExtra("proId", product.get(index).getProId());
			// InCartActivity compares from only with ShoppingTime and shoppingTime, so with
			// HotGoods quantities rise without stock or limit checks, and the unsent kucun and
			// limitBuyNum are never parsed.
			intent.putExtra("from", "HotGoods");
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
			// Only the exact string 0 selects the empty state; any other value, such as 1, shows
			// the list, and a missing result key throws into the catch.
			if (jsonObject.getString("result").equals("0")) {
				lay_background.setVisibility(View.VISIBLE);
				rl_top.setVisibility(View.GONE);
				listview.setVisibility(View.GONE);
				noDataText = (TextView) findViewById(R.id.no_data_text);
				noDataText.setText("暂无商品");
			} else {
				lay_background.setVisibility(View.GONE);
				rl_top.setVisibility(View.VISIBLE);
				listview.setVisibility(View.VISIBLE);
				nums = jsonObject.optString("nums");

				JSONArray array = jsonObject.optJSONArray("prolist");
				// Without a prolist array no message is sent, so the header keeps its layout text
				// and the list stays empty.
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						ProductBean bean = new ProductBean();
						// The loop reuses jsonObject for each element. Every field is read with
						// getString, so one missing key stops the loop; the catch then shows the
						// beans already added.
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
					// Sent only after every element parsed; the handler then updates header and
					// adapter in a later pass of the main looper.
					handler.sendEmptyMessage(1);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// Refreshes the list here because the handler message was skipped; the header is not
			// updated on this path.
			goodsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Created with the activity, so it is bound to the main thread's looper and its messages run
	 * after JsonSing returns.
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
	public void onItemClick(AdapterView<?> parent, View view, 
			int position, long id) {
		Intent intent = new Intent(this, GoodsDetail.class);
		intent.putExtra("proId",product.get(position).getProId());
		startActivity(intent);
		
	}

	private void StatrtDialog() {
		// Shows the dialog only while the field is null; CloseDialog keeps the reference, so in
		// this activity the dialog appears at most once.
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
