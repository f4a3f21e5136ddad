/*
 * Shows the coupons the user can claim and lets them claim with one button. onCreate shows a
 * loading dialog and posts the user id to the list endpoint. JsonSing reads the reply's result
 * code to choose which layouts are visible, then fills couponList and the date header from its
 * "arrays" object. The claim button posts to the claim endpoint; when that reply's result is not
 * "0", JsonSing1 reloads the list through the same path. isHave blocks further claim requests once
 * a claim request has replied or the list reply had result "0".
 */
package com.sellavel.hyx.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.sellavel.hyx.adapter.CouponNewAdapter;
import com.sellavel.hyx.bean.CouponBeanNew;
import com.sellavel.hyx.url.HyxUrl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponGet extends BaseActivity implements View.OnClickListener {
	private Dialog dialog;
	private TextView title;
	private ListView listview;
	private List<CouponBeanNew> couponList = new ArrayList<CouponBeanNew>();// 优惠券存储数据集合
	private CouponNewAdapter mAdapter;
	private TextView header1, getCoupon,get_coupon_time;
	/**
	 * url feeds JsonSing and couponurl feeds JsonSing1; both are posted with only the user id.
	 */
	private String url = HyxUrl.Coupon;// 网络数据接口
	private String couponurl = HyxUrl.GetCoupon;// 网络数据接口
	private String couponsDate;// 时间
	private TextView noDataText;// 无优惠券时显示的
	private RelativeLayout rl_coupon;// 有优惠券领取时显示的布局
	private View include_coupon;// 无优惠券时显示的布局
	/**
	 * Once true, the claim button only shows a toast. It is set by a result "0" list reply or by
	 * any successful reply to the claim request, and nothing on this screen resets it.
	 */
	private boolean isHave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_coupon);
		StatrtDialog();
		RequestParams p = new RequestParams();
		p.addBodyParameter("userId", MyApplication.getInstance().userId);
		// The request is sent before initView runs, but JsonSing uses the views found there, so
		// the reply must be handled after initView has returned.
		MyHttpPost(url, p);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		get_coupon_time = (TextView) findViewById(R.id.get_coupon_time);
		title = (TextView) findViewById(R.id.view_main_middle_title);
		title.setText("优惠券领取");
		findViewById(R.id.btn_main_left).setOnClickListener(this);
		header1 = (TextView) findViewById(R.id.get_coupon_time);
		getCoupon = (TextView) findViewById(R.id.get_coupon);
		getCoupon.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.get_coupon_listview);
		rl_coupon = (RelativeLayout) findViewById(R.id.rl_coupon);
		include_coupon = findViewById(R.id.include_coupon);
		rl_coupon.setVisibility(View.VISIBLE);
		mAdapter = new CouponNewAdapter(this, couponList);
		listview.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_coupon:
			if (!isHave) {
				RequestParams p = new RequestParams();
				p.addBodyParameter("userId", MyApplication.getInstance().userId);
				MyHttpPost1(couponurl, p);
			} else {
				Toast.makeText(CouponGet.this, "暂无可领取优惠券！", Toast.LENGTH_SHORT)
						.show();
			}
			break;

		case R.id.btn_main_left:
			finish();
			break;
		}
		// Any click other than back refreshes the adapter, including a claim tap whose request has
		// not yet replied.
		if (v.getId() != R.id.btn_main_left)
			mAdapter.notifyDataSetChanged();
	}

	/**
	 * HttPost请求方式
	 */
	private void MyHttpPost(String url, RequestParams params) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						CloseDialog();
						String json = responseInfo.result.toString();
						JsonSing(json);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						CloseDialog();
					}
				});
	}

	/**
	 * Bound to the thread that builds the activity; message 1 writes couponsDate into the header
	 * and refreshes the adapter there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				get_coupon_time.setText(couponsDate);
				mAdapter.notifyDataSetChanged();
				break;
			case 2:
				Toast.makeText(CouponGet.this, "暂无可领取优惠券！",
						Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);
		};
	};

	private void JsonSing(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String result = jsonObject.getString("result");
			// A result of "1" skips this block and leaves visibility as it was; "0" shows the
			// empty layout with today's date, and any other value shows the list.
			if (!result.equals("1")) {
				if (result.equals("0")) {
					// The date comes from the device clock in the pattern above; if the reply also
					// carries "arrays", message 1 later overwrites it with couponsDate.
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy年MM月dd日");
					Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
					String str = formatter.format(curDate);
					isHave = true;
					get_coupon_time.setText(str);
					include_coupon.setVisibility(View.VISIBLE);
					rl_coupon.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
					noDataText = (TextView) findViewById(R.id.no_data_text);
					noDataText.setText("暂无优惠券");
				} else {
					include_coupon.setVisibility(View.GONE);
					rl_coupon.setVisibility(View.VISIBLE);
					listview.setVisibility(View.VISIBLE);
				}
			}
			// getJSONObject throws if "arrays" is missing and the catch ends parsing, so a result
			// "0" reply without it keeps today's date and the earlier list.
			JSONObject jsonObject1 = jsonObject.getJSONObject("arrays");
			couponsDate = jsonObject1.getString("couponsDate");
			JSONArray jsonArray = jsonObject1.getJSONArray("coupons");
			if (jsonArray != null) {
				// Cleared before refilling, so a reload after a claim replaces the list instead of
				// adding to it.
				couponList.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					CouponBeanNew coupon = new CouponBeanNew();
					jsonObject = jsonArray.getJSONObject(i);
					// Every key is read with getString, so one missing key aborts the loop;
					// earlier rows stay in couponList, but message 1 is not sent.
					String couId = jsonObject.getString("couId");
					String couClass = jsonObject.getString("couClass");
					String des = jsonObject.getString("des");
					String endDate = jsonObject.getString("endDate");
					String couponStyle = jsonObject.getString("couponStyle");
					String subtractPrice = jsonObject
							.getString("subtractPrice");
					String fullPrice = jsonObject.getString("fullPrice");
					String couTitle = jsonObject.getString("couTitle");
					coupon.setCouId(couId);
					coupon.setCouClass(couClass);
					coupon.setDes(des);
					coupon.setEndDate(endDate);
					coupon.setCouponStyle(couponStyle);
					coupon.setSubtractPrice(subtractPrice);
					coupon.setFullPrice(fullPrice);
					coupon.setCouTitle(couTitle);
					couponList.add(coupon);
				}
				handler.sendEmptyMessage(1);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 领取优惠券的请求方式
	 */
	private void MyHttpPost1(String url, RequestParams params) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Set before parsing, so even a reply with result "0" blocks another claim
						// from this screen.
						isHave = true;
						CloseDialog();
						String json = responseInfo.result.toString();
						JsonSing1(json);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						CloseDialog();
					}
				});
	}

	private void JsonSing1(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String result = jsonObject.getString("result");
			// Any result other than "0" reloads the list, which clears couponList and refreshes
			// the date and visibility.
			if (!result.equals("0")) {
				StatrtDialog();
				RequestParams p = new RequestParams();
				p.addBodyParameter("userId", MyApplication.getInstance().userId);
				MyHttpPost(url, p);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void StatrtDialog() {
		if (dialog == null) {
			dialog = JumpDialog.alertDialog(this);
			dialog.show();
		}
	}

	private void CloseDialog() {
		if (dialog != null) {
			dialog.dismiss();
			// Clearing the field lets StatrtDialog create and show a new dialog for the reload in
			// JsonSing1.
			dialog = null;
		}
	}
}
