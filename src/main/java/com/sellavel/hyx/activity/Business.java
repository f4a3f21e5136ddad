/*
 * Shows the 生意经 list for the current user. onCreate builds the list view, then getBusiness posts
 * the userId and fills businessList from the reply's "list" array. The adapter holds that same
 * list object, so clearing it, refilling it and calling notifyDataSetChanged redraws the rows. A
 * loading dialog covers the request, and tapping a row opens BusinessClick with that item's id.
 */
package com.sellavel.hyx.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.sellavel.hyx.BaseActivity;
import com.sellavel.hyx.MyApplication;
import com.sellavel.hyx.R;
import com.sellavel.hyx.adapter.MyBusinessAdapter;
import com.sellavel.hyx.bean.BusinessBean;
import com.sellavel.hyx.url.HyxUrl;
import com.sellavel.hyx.utils.MyHttpUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生意经列表，点击进入 BusinessClick 查看内容
 */
public class Business extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private TextView title;
	private ListView listview;
	private View rl_coupon;
	private View back_business;
	private Dialog dialog;
	private MyBusinessAdapter mAdapter;
	/**
	 * Shared with mAdapter by reference, so it must be changed in place and never replaced, or the
	 * adapter keeps showing the old rows.
	 */
	private List<BusinessBean> businessList = new ArrayList<BusinessBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView; the base onCreate sets no content view, so requesting
		// the feature here first is allowed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business);
		initView();
		getBusiness();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.view_main_middle_title);
		title.setText("生意经");
		findViewById(R.id.btn_main_left).setOnClickListener(this);
		rl_coupon = findViewById(R.id.rl_coupon);
		back_business = findViewById(R.id.back_business);
		// The empty-state panel stays hidden until a reply comes back with no items.
		back_business.setVisibility(View.GONE);
		listview = (ListView) findViewById(R.id.view_business_listview);
		mAdapter = new MyBusinessAdapter(this, businessList);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(this);
	}

	private void getBusiness() {
		StatrtDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MyApplication.userId);
		httpUrl.HttpDemand(HyxUrl.BUSINESS, params, new MyHttpUrl.GetSuccess() {

			@Override
			public void onSuccess(String result) {
				CloseDialog();
				try {
					// optJSONArray returns null when "list" is absent or is not an array; that
					// case skips the loop and reaches the empty-state branch below.
					JSONArray array = new JSONObject(result).optJSONArray("list");
					businessList.clear();
					if (array != null) {
						for (int i = 0; i < array.length(); i++) {
							businessList.add(mGson.fromJson(array.optString(i),
									BusinessBean.class));
						}
					}
					// Swaps the list panel for the empty-state panel and its "暂无生意经" text, so a
					// reply without a list also shows this.
					if (businessList.size() == 0) {
						rl_coupon.setVisibility(View.GONE);
						back_business.setVisibility(View.VISIBLE);
						((TextView) findViewById(R.id.no_data_text)).setText("暂无生意经");
					}
					mAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Only the dialog is closed; the list keeps its rows and the empty state is not
				// shown.
				CloseDialog();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_main_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, BusinessClick.class);
		// position indexes businessList directly, which holds because the adapter is built over
		// this same list.
		intent.putExtra("id", businessList.get(position).getId());
		startActivity(intent);
	}

	/**
	 * Creates and shows the dialog only on the first call; later calls leave it as it is.
	 */
	private void StatrtDialog() {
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
