/*
 * Shows an order's status history inside the OrderStateManager activity. onActivityCreated shows a
 * loading dialog and posts userId and the activity's orderid to the order-status endpoint, and
 * either outcome closes the dialog. On success, the "cunrentstatus" code picks the header text.
 * Each element of the "status" array is parsed with the activity's Gson and appended to the list
 * the adapter already holds, and then the list is redrawn.
 */
package com.sellavel.hyx.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.sellavel.hyx.MyApplication;
import com.sellavel.hyx.R;
import com.sellavel.hyx.activity.JumpDialog;
import com.sellavel.hyx.activity.OrderStateManager;
import com.sellavel.hyx.adapter.MyOrderStateAdapter;
import com.sellavel.hyx.bean.OrderStateBean;
import com.sellavel.hyx.url.HyxUrl;
import com.sellavel.hyx.utils.MyHttpUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单状态
 */
public class FragOrderState extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private OrderStateManager activity;
	private View view;
	private TextView textView;
	private ListView listview;
	private MyOrderStateAdapter mAdapter;
	/**
	 * Shared by reference with MyOrderStateAdapter; entries are only ever appended.
	 */
	private List<OrderStateBean> orderStateLists = new ArrayList<OrderStateBean>();
	/**
	 * Raw status code string from the response; settext recognises "1" to "7".
	 */
	private String cunrentstatus;
	private Dialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = (OrderStateManager) getActivity();
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.frag_order_state, null);
		initView();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The dialog is shown before the request is sent, so it covers the whole wait.
		StatrtDialog();
		MyHttpPost();
	}

	/**
	 * 订单状态请求
	 */
	private void MyHttpPost() {
		MyHttpUrl httpUrl = new MyHttpUrl(activity);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MyApplication.getInstance().userId);
		params.addBodyParameter("orderId", activity.orderid);
		httpUrl.HttpDemand(HyxUrl.ORDERSTATUS, params,
				new MyHttpUrl.GetSuccess() {

					public void onSuccess(String result) {
						CloseDialog();
						System.out.println("ORDERSTATUS" + result);
						try {
							// optString does not throw on a missing key, so settext then matches
							// no case and leaves the header text unchanged.
							cunrentstatus = new JSONObject(result).optString("cunrentstatus");
							// optJSONArray yields null for a missing or non-array "status". That
							// skips the loop, but the header is still updated.
							JSONArray array = new JSONObject(result).optJSONArray("status");
							if (array != null) {
								for (int i = 0; i < array.length(); i++) {
									OrderStateBean orderStateBean = new OrderStateBean();
									// Each array element is taken as a JSON string and mapped by
									// Gson onto OrderStateBean.
									String json = array.optString(i);
									orderStateBean = activity.mGson.fromJson(
											json, OrderStateBean.class);
									orderStateLists.add(orderStateBean);
								}
							}
							settext();
							mAdapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					public void onFailure(HttpException httpException,
							String msg) {
						CloseDialog();
					}
				});
	}

	private void settext() {
		// Codes "1" to "7" each set one label; any other value keeps the previous text.
		if ("1".equals(cunrentstatus)) {
			textView.setText("等待支付");
		} else if ("2".equals(cunrentstatus)) {
			textView.setText("待发货");
		} else if ("3".equals(cunrentstatus)) {
			textView.setText("待收货");
		} else if ("4".equals(cunrentstatus)) {
			textView.setText("标记签收");
		} else if ("5".equals(cunrentstatus)) {
			textView.setText("退款中");
		} else if ("6".equals(cunrentstatus)) {
			textView.setText("取消订单");
		} else if ("7".equals(cunrentstatus)) {
			textView.setText("交易关闭");
		}
	}

	private void initView() {
		// 初始化控件
		textView = (TextView) view.findViewById(R.id.view_order_state);
		listview = (ListView) view.findViewById(R.id.order_state_listview);
		mAdapter = new MyOrderStateAdapter(getActivity(), orderStateLists, this);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * 开启dialog
	 */
	private void StatrtDialog() {
		// The dialog is created and shown at most once per fragment. CloseDialog dismisses it
		// without clearing the field, so a later StatrtDialog call shows nothing.
		if (dialog == null) {
			dialog = JumpDialog.alertDialog(getActivity());
			dialog.show();
		}
	}
	
	/**
	 * 关闭dialog
	 */
	private void CloseDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
