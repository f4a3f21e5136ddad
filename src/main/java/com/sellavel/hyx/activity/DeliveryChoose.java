/*
 * Lets the user pick a shipping method for an order in progress, then moves on to address
 * selection. onCreate reads the incoming order bean and routing extras, then initView binds the
 * list and posts to the configured URL, with no parameters, behind a loading dialog. The JSON
 * reply is parsed into deliveryLists, and a handler message refreshes the list. Tapping a row
 * marks it as the only selected entry and stores it on the order bean; the next button forwards
 * the bean only after some row has been tapped.
 */
package com.sellavel.hyx.activity;

import android.app.Dialog;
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
import com.sellavel.hyx.R;
import com.sellavel.hyx.adapter.MyDeliveryAdapter;
import com.sellavel.hyx.bean.DeliveryBean;
import com.sellavel.hyx.bean.ShoppingOrderBean;
import com.sellavel.hyx.url.HyxUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流选择界面
 *
 */
public class DeliveryChoose extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private TextView title;
	private ListView listview;
	private MyDeliveryAdapter mAdapter;
	/**
	 * Cleared and refilled in place by parsonJson rather than reassigned; onItemClick indexes it
	 * with the tapped row position.
	 */
	private List<DeliveryBean> deliveryLists = new ArrayList<>();
	private String[] strs = { "安能物流", "天地华宇", "快递", "自提", "普通货运" };
	/**
	 * Becomes true on the first row tap and never goes back to false, so the next step stays
	 * allowed after any selection.
	 */
	private boolean isSelect = false;
	private Dialog dialog;
	private String url = HyxUrl.SHIPPING_METHOD;// 配送方式网络请求
	/**
	 * Order carried through the checkout screens; onItemClick writes the chosen method into it
	 * before it is passed on to AddressChoose.
	 */
	private ShoppingOrderBean bean;
	private String from,from1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delivery_choose);

		initData();
		initView();
	}

	private void initData() {
		from=getIntent().getStringExtra("from");
		from1=getIntent().getStringExtra("from1");
		bean = (ShoppingOrderBean) getIntent().getSerializableExtra(
				"ShoppingOrderBean");
	}

	private void initView() {
		title = (TextView) findViewById(R.id.view_main_middle_title);
		title.setText("物流选择");

		findViewById(R.id.btn_main_left).setOnClickListener(this);
		findViewById(R.id.btn_delivery_next).setOnClickListener(this);

		listview = (ListView) findViewById(R.id.view_delivery_listview);
		mAdapter = new MyDeliveryAdapter(this, deliveryLists, this);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(this);

		StatrtDialog();
		MyHttpPost(url, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_delivery_next:
			if (isSelect) {
				Intent intent = new Intent(this, AddressChoose.class);
				// The "from" extra is forwarded only when it equals "HomePage3"; "from1" and the
				// order bean are passed in either case.
				if("HomePage3".equals(from)){
					intent.putExtra("from","HomePage3");
				}
				intent.putExtra("ShoppingOrderBean", bean);
				intent.putExtra("from1", from1);
				startActivity(intent);
			} else {
				Toast.makeText(this, "请选择配送方式", Toast.LENGTH_SHORT).show();
			}
			break;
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
		isSelect = true;
		// Walks the whole list so that exactly one entry ends up selected: tapping row 2 after row
		// 0 sets row 2 true and clears row 0.
		for (int i = 0; i < deliveryLists.size(); i++) {
			if (i == position) {
				deliveryLists.get(i).setSelected(true);
				bean.setWuliu(deliveryLists.get(i));
			} else {
				deliveryLists.get(i).setSelected(false);
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 网络请求
	 */
	private void MyHttpPost(String url, RequestParams params) {

		HttpUtils httpUtils = new HttpUtils();

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						CloseDialog();
						String json = responseInfo.result.toString();

						parsonJson(json);
					}

					@Override
					public void onFailure(HttpException e, String s) {
						CloseDialog();
					}
				});
	}

	/**
	 * 请求网络传回来解析的json数据
	 */
	private void parsonJson(String json) {
		try {
			JSONObject jso = new JSONObject(json);
			// getJSONArray throws when "methodarry" is missing or not an array, which skips the
			// clear below and keeps the previous list.
			JSONArray jArray = jso.getJSONArray("methodarry");
			deliveryLists.clear();
			if (jArray != null) {
				for (int i = 0; i < jArray.length(); i++) {
					DeliveryBean bean = new DeliveryBean();
					JSONObject obj = jArray.optJSONObject(i);
					// A missing methodId or methodTitle throws out of the loop, leaving the
					// entries added so far and sending no refresh message.
					bean.setId(obj.getString("methodId"));
					bean.setName(obj.getString("methodTitle"));
					deliveryLists.add(bean);
				}
			}
			mHandler.sendEmptyMessage(1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created during activity construction, so it is bound to the main thread's looper and the
	 * adapter refresh for message 1 runs there.
	 */
	private Handler mHandler = new Handler() {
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

	/**
	 * 开启dialog
	 */
	private void StatrtDialog() {
		// dialog is not cleared on dismiss in this class, so the loading dialog is created and
		// shown at most once per activity.
		if (dialog == null) {
			dialog = JumpDialog.alertDialog(this);
			dialog.show();
		}
	}

	/**
	 * 取消dialog
	 */
	private void CloseDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
