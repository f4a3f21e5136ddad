/*
 * Lets the user pick at most one coupon to apply to an order and returns it to the caller.
 * initData reads the order total from the "allPrice" extra, then initView builds the list and
 * posts the user id with type 1. parsonJson copies the reply's availableArray into coupons, and
 * the handler refreshes the adapter. Row taps arrive through onClick, are checked against the
 * total and toggle selectIndex. The confirm button returns the chosen coupon's subtract price and
 * id with result code 333.
 */
package com.sellavel.hyx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sellavel.hyx.BaseActivity;
import com.sellavel.hyx.MyApplication;
import com.sellavel.hyx.R;
import com.sellavel.hyx.adapter.MyCouponChooseAdapter;
import com.sellavel.hyx.bean.CouponBean;
import com.sellavel.hyx.url.HyxUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 优惠券使用时的选择界面
 * 
 */
public class CouponChoose extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private TextView title,right;
	private ListView listview;
	private List<CouponBean> coupons = new ArrayList<CouponBean>();
	private MyCouponChooseAdapter mAdapter;
	/**
	 * -1 means nothing is chosen; otherwise it is the one row whose bean has select set, kept in
	 * step by onClick.
	 */
	private int selectIndex = -1;//代表选择框的选择的位置
	private String allPrice;//总金额
	/**
	 * The order total; with no "allPrice" extra it stays 0 and every coupon with a threshold is
	 * refused.
	 */
	private double allMoney;//总金额
	private String url = HyxUrl.USE_COUPON;//优惠券
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_choose);
		initData();
		initView();
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		title = (TextView) findViewById(R.id.view_main_middle_title);
		right = (TextView) findViewById(R.id.view_main_right_text);
		title.setText("优惠券选择");
		right.setVisibility(View.VISIBLE);
		right.setText("确定");
		findViewById(R.id.btn_main_left).setOnClickListener(this);
		findViewById(R.id.btn_main_right).setOnClickListener(this);
		listview = (ListView) findViewById(R.id.view_coupon_choose_listview);
		// The activity is passed to the adapter as its click listener, so row select taps reach
		// onClick below.
		mAdapter = new MyCouponChooseAdapter(this, coupons, this);
		listview.setAdapter(mAdapter);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MyApplication.getInstance().userId);
		params.addBodyParameter("type", "1");
		MyHttpPost(url , params );
	}
	/**
	 * 获取总订单的价格
	 */
	private void initData() {
		allPrice = getIntent().getStringExtra("allPrice");
		if (allPrice!=null) {
			// A non-numeric extra makes parseDouble throw NumberFormatException here, before the
			// views are built.
			allMoney = Double.parseDouble(allPrice);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_layout_coupon_choose_select:
			//获取当前的position
			int index = (Integer) v.getTag();
			// The view's tag must be the row's Integer position, and fullPrice must parse as a
			// number, or this throws.
			double useLimit = Double.parseDouble(coupons.get(index).getFullPrice());
			// A total that reaches the threshold meets it: 100.00 against a threshold of 100 is allowed.
			if (allMoney>=useLimit) {
				// One coupon at most: choosing a row clears the one chosen before, and tapping the
				// chosen row again clears it and leaves nothing chosen.
				if (selectIndex != -1 && selectIndex != index) {
					coupons.get(selectIndex).setSelect(false);
				}
				// For example, with row 2 chosen, an eligible tap on row 4 clears row 2, sets row
				// 4 and makes selectIndex 4; a second tap on row 4 leaves selectIndex at -1.
				coupons.get(index).setSelect(!coupons.get(index).isSelect());
				selectIndex = coupons.get(index).isSelect() ? index : -1;
				mAdapter.notifyDataSetChanged();
			}else {
				// Below the threshold nothing changes, so an earlier choice stays selected.
				Toast.makeText(CouponChoose.this, "该优惠券不满足使用条件", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_main_left://返回键
			finish();
			break;
		case R.id.btn_main_right://确定
			if(selectIndex!=-1){
				// The amount and id travel as the strings from the reply; the caller must check
				// for result code 333 to read reduceMoney and couponId.
				String price = coupons.get(selectIndex).getSubtractPrice();
				Intent intent = new Intent();
				intent.putExtra("reduceMoney", price);
				intent.putExtra("couponId", coupons.get(selectIndex).getId());
				setResult(333, intent);
				finish();
			}else {
				Toast.makeText(CouponChoose.this, "请选择优惠券", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	/**
	 * HttPost请求方式
	 */
	private void MyHttpPost(String url,RequestParams params) {
		// A new HttpUtils per call. On failure the callback does nothing, so the list stays empty
		// and no message is shown.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack< String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result
								.toString();
						parsonJson(json);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						
					}
				});
	}
	private void parsonJson(String result){
		try {
			JSONObject jsonObject = new JSONObject(result);
			// Without availableArray, optJSONArray gives null and the length call throws; the
			// catch below swallows it, leaving the list empty and unrefreshed.
			JSONArray availableArray = jsonObject.optJSONArray("availableArray");
			for (int i = 0; i < availableArray.length(); i++) {
				CouponBean bean = new CouponBean();
				// A non-object element gives null here and the next call throws, stopping the
				// loop; rows added before it stay in coupons, but message 1 is not sent.
				JSONObject json = availableArray.optJSONObject(i);
				bean.setId(json.optString("couId"));
				bean.setFullPrice(json.optString("fullPrice"));
				bean.setCouTitle(json.optString("couTitle"));
				bean.setSubtractPrice(json.optString("subtractPrice"));
				bean.setEndDate(json.optString("endDate"));
				bean.setDes(json.optString("des"));
				// Rows are appended without clearing, so each reply adds to the list; initView
				// sends the request once.
				coupons.add(bean);
			}
			mHandler.sendEmptyMessage(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Acts only on message 1, which parsonJson sends after filling coupons.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				mAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		};
	};

}
