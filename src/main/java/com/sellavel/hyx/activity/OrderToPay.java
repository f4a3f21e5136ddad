/*
 * Lists the current user's orders of one kind and sends taps on an order to a payment or detail
 * screen. onCreate reads the "type" extra, builds the views through initView, then getindent posts
 * userId and type to the order endpoint while a loading dialog shows. A successful reply refills
 * the orders list, which is the same list instance handed to MyOrder1ListAdapter, and a message to
 * handler makes the adapter redraw. Taps on a row's pay or details button find their order through
 * the view's tag, an index into orders.
 */
package com.sellavel.hyx.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.sellavel.hyx.BaseActivity;
import com.sellavel.hyx.MyApplication;
import com.sellavel.hyx.R;
import com.sellavel.hyx.adapter.MyOrder1ListAdapter;
import com.sellavel.hyx.bean.OrderBean;
import com.sellavel.hyx.url.HyxUrl;
import com.sellavel.hyx.utils.MyHttpUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderToPay extends BaseActivity implements View.OnClickListener {

	private ListView listview;
	/**
	 * Shared with mAdapter; getindent refills this list in place rather than replacing it, so the
	 * adapter keeps reading the current rows.
	 */
	private List<OrderBean> orders = new ArrayList<OrderBean>();
	private MyOrder1ListAdapter mAdapter;
	private View back_order;
	private int type;
	private TextView title;
	private Dialog dialog;
	private TextView noDataText;
	private String from1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order1);
		// Defaults to 0 when the launching intent has no "type" extra; the value is sent as the
		// request's type parameter.
		type = getIntent().getIntExtra("type", 0);
		initView();
		getindent();
	}

	private void getindent() {
		StatrtDialog();
		RequestParams p3 = new RequestParams();
		p3.addBodyParameter("userId", MyApplication.getInstance().userId);
		p3.addBodyParameter("type", type + "");
		httpUrl.HttpDemand(HyxUrl.MYORDER, p3, new MyHttpUrl.GetSuccess() {

			@Override
			public void onFailure(HttpException error, String msg) {
				CloseDialog();
			}

			@Override
			public void onSuccess(String result) {
				CloseDialog();
				System.out.println("MYORDER==============" + result);
				try {
					JSONArray array = new JSONObject(result)
							.optJSONArray("order");
					// A reply with no "order" array and a reply with an empty one both hide the
					// list and show back_order; they differ only in the message text.
					if (null == array) {
						back_order.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
						noDataText = (TextView) findViewById(R.id.no_data_text);
						noDataText.setText("暂无订单，请去下单吧！");
					} else if (array.length() == 0) {
						back_order.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
						noDataText = (TextView) findViewById(R.id.no_data_text);
						noDataText.setText("暂无商品");
					} else {
						// Cleared before parsing so a repeated load does not append duplicates;
						// each array element is read back as a JSON string and mapped to an
						// OrderBean with Gson.
						orders.clear();
						for (int i = 0; i < array.length(); i++) {
							String order = array.optString(i);
							OrderBean orderBean = new OrderBean();
							orderBean = mGson.fromJson(order, OrderBean.class);
							orders.add(orderBean);
						}
						// The refresh goes through handler message 1 rather than a direct notify
						// call.
						handler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplication(), "网络异常",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Only what == 1 triggers a redraw; any other code is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	private void initView() {
		from1 = getIntent().getStringExtra("from1");
		back_order = findViewById(R.id.back_order);
		back_order.setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.view_main_middle_title);
		title.setText(getIntent().getStringExtra("state"));
		findViewById(R.id.btn_main_left).setOnClickListener(this);

		listview = (ListView) findViewById(R.id.order1_listview);

		mAdapter = new MyOrder1ListAdapter(this, orders, this);
		listview.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		int position;
		switch (v.getId()) {
		case R.id.btn_main_left:
			finish();
			break;
		case R.id.item_order1_pay:
			// The tag must be an Integer row index into orders, or the cast fails.
			position = (Integer) v.getTag();
			// Orders of type "1" open OrderPay with an extra "postage" flag of "1"; other orders
			// open OrderPay only when their orderstate is "1".
			if ("1".equals(orders.get(position).getType())) {
				// 补价
				Intent i1 = new Intent(this, OrderPay.class);
				i1.putExtra("actualPayment", orders.get(position)
						.getTotal_price());
				i1.putExtra("sureTime", orders.get(position).getAddtime());
				i1.putExtra("orderno", orders.get(position).getOrderid());
				i1.putExtra("from", "OrderConfirm");
				i1.putExtra("postage", "1");
				startActivity(i1);
			} else {
				if ("1".equals(orders.get(position).getOrderstate())) {
					Intent in = new Intent(this, OrderPay.class);
					in.putExtra("actualPayment", orders.get(position)
							.getTotal_price());
					in.putExtra("sureTime", orders.get(position).getAddtime());
					in.putExtra("orderno", orders.get(position).getOrderid());
					in.putExtra("from", "OrderConfirm");
					startActivity(in);
				} else if ("2".equals(orders.get(position).getOrderstate())
						|| "3".equals(orders.get(position).getOrderstate())
						|| "4".equals(orders.get(position).getOrderstate())) {
				} else if ("5".equals(orders.get(position).getOrderstate())) {
				} else if ("6".equals(orders.get(position).getOrderstate())) {
				} else if ("7".equals(orders.get(position).getOrderstate())) {
				}
			}
			break;
		case R.id.item_order1_details:
			position = (Integer) v.getTag();
			// Type "1" orders only show a toast; the others open OrderStateManager and pass on the
			// from1 value this activity received.
			if ("1".equals(orders.get(position).getType())) {
				// 补差价
				Toast.makeText(getApplication(), "补差价",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent in = new Intent(this, OrderStateManager.class);
				in.putExtra("orderid", orders.get(position).getOrderid());
				in.putExtra("sureTime", orders.get(position).getAddtime());
				in.putExtra("actualPayment", orders.get(position)
						.getTotal_price());
				in.putExtra("from", "OrderConfirm");
				in.putExtra("from1", from1);
				startActivity(in);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the dialog only when none has been created yet; CloseDialog keeps the reference, so
	 * the dialog appears at most once per activity.
	 */
	private void StatrtDialog() {
		if (dialog == null) {
			dialog = JumpDialog.alertDialog(OrderToPay.this);
			dialog.show();
		}
	}

	private void CloseDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
