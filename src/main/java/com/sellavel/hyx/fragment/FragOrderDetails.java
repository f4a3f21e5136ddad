/*
 * Shows one order's details inside the OrderStateManager activity. onCreateView inflates the
 * layout and binds the widgets, attaching a goods adapter to the shared orderGoods list.
 * onActivityCreated then posts userId and the activity's orderid to the order-detail endpoint. A
 * successful response is parsed with the activity's Gson into orderDetailsBean, its goods are
 * appended to orderGoods, and updata fills the text views and redraws the list. The submit button
 * opens OrderPay with values taken from orderDetailsBean, so it depends on that response having
 * arrived.
 */
package com.sellavel.hyx.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.sellavel.hyx.MyApplication;
import com.sellavel.hyx.R;
import com.sellavel.hyx.activity.OrderPay;
import com.sellavel.hyx.activity.OrderStateManager;
import com.sellavel.hyx.adapter.MyOrderGoodsAdapter2;
import com.sellavel.hyx.bean.OrderDetailsBean;
import com.sellavel.hyx.bean.ShoppingBean;
import com.sellavel.hyx.url.HyxUrl;
import com.sellavel.hyx.utils.MyHttpUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class FragOrderDetails extends Fragment implements View.OnClickListener {

	private View view;
	private TextView textName, textPhone, textAddress, textAllNum, textAllPrice,
			textPrice, textCouponReduce, textPointReduce, textTotalMoney,
			textMoneyStyle, textOrderNumber, textApplyTime, textTransport,
			textPayState;
	private ListView listview;
	private ScrollView scrollView;
	/**
	 * The adapter holds this same list instance, so new goods reach the ListView by appending here
	 * and calling notifyDataSetChanged.
	 */
	private List<ShoppingBean> orderGoods = new ArrayList<ShoppingBean>();
	private MyOrderGoodsAdapter2 mAdapter;
	/**
	 * Host activity, cast once in onCreateView; it supplies orderid and the shared Gson instance.
	 */
	private OrderStateManager activity;
	/**
	 * Null until a response parses; updata and onClick both read it.
	 */
	private OrderDetailsBean orderDetailsBean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast throws ClassCastException if any other activity hosts this fragment.
		activity = (OrderStateManager) getActivity();
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.frag_order_detail, null);
		initView();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so initView has already bound every widget that the response
		// handler writes to.
		MyHttpPost();
	}

	/**
	 * 订单详情请求
	 */
	private void MyHttpPost() {
		MyHttpUrl httpUrl = new MyHttpUrl(activity);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MyApplication.getInstance().userId);
		params.addBodyParameter("orderId", activity.orderid);
		httpUrl.HttpDemand(HyxUrl.ORDERDATAIL, params,
				new MyHttpUrl.GetSuccess() {

					public void onSuccess(String result) {
						System.out.println("ORDERDATAIL" + result);
						JSONObject json;
						try {
							// getJSONObject throws JSONException when "prolist" is missing, so the
							// page stays empty.
							json = new JSONObject(result).getJSONObject("prolist");
							// The "prolist" object is turned back into text so Gson can map it
							// onto OrderDetailsBean.
							orderDetailsBean = activity.mGson.fromJson(
									json.toString(), OrderDetailsBean.class);
							// Appends the order's goods; the adapter shows them once updata calls
							// notifyDataSetChanged.
							orderGoods.addAll(orderDetailsBean.getImg());
							updata();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					public void onFailure(HttpException httpException,
							String msg) {
						// A failure only shows a toast; the widgets stay empty and
						// orderDetailsBean stays null.
						Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 接收数据后根据此更新ui
	 */
	private void updata() {
		textName.setText(orderDetailsBean.getConsignee());
		textPhone.setText(orderDetailsBean.getTelephone());
		// Province, city and district are joined with no separator, and the street address goes on
		// a second line, e.g. "A", "B", "C" and "D" give "ABC" followed by "D" on the next line.
		String add = orderDetailsBean.getProvince()
				+ orderDetailsBean.getCity() + orderDetailsBean.getDistrict()
				+ "\n" + orderDetailsBean.getAddress();
		textAddress.setText(add);
		// Sums each item's quantity, so every getNum value must parse as an integer, e.g.
		// quantities "2" and "3" show 共5件商品, while a non-numeric value throws
		// NumberFormatException.
		int totalNum = 0;
		for (int i = 0; i < orderGoods.size(); i++) {
			 totalNum += Integer.parseInt(orderGoods.get(i).getNum());
		}
		textAllNum.setText("共" + totalNum + "件商品");
		textAllPrice.setText(orderDetailsBean.getTotal_price());
		textPrice.setText("\u00a5" + orderDetailsBean.getTotal_price());
		textCouponReduce.setText("-\u00a5" + orderDetailsBean.getCouponprice());
		textPointReduce.setText("-\u00a5" + orderDetailsBean.getIntegral());
		textTotalMoney.setText(orderDetailsBean.getActual_payment());
		textOrderNumber.setText(orderDetailsBean.getOrderid());
		textApplyTime.setText(orderDetailsBean.getAddtime());
		textTransport.setText(orderDetailsBean.getExpressname());
		String paytype = "待支付";
		// Code 1 shows 微信支付, code 2 支付宝支付, code 3 银行卡支付, and any other code keeps 待支付.
		if ("1".equals(orderDetailsBean.getPaytype())) {
			paytype = "微信支付";
		} else if ("2".equals(orderDetailsBean.getPaytype())) {
			paytype = "支付宝支付";
		} else if ("3".equals(orderDetailsBean.getPaytype())) {
			paytype = "银行卡支付";
		}
		textPayState.setText(paytype);
		// Redraws the goods list after the addAll in the response handler.
		mAdapter.notifyDataSetChanged();

		// Only state "1" makes relativelayout visible; states "2" to "7" hide it, and any other
		// value leaves the layout's own visibility.
		if ("1".equals(orderDetailsBean.getOrderstate())) {
			view.findViewById(R.id.relativelayout).setVisibility(View.VISIBLE);
		} else if ("2".equals(orderDetailsBean.getOrderstate())) {
			view.findViewById(R.id.relativelayout).setVisibility(View.GONE);
		} else if ("3".equals(orderDetailsBean.getOrderstate())) {
			view.findViewById(R.id.relativelayout).setVisibility(View.GONE);
		} else if ("4".equals(orderDetailsBean.getOrderstate())) {
			view.findViewById(R.id.relativelayout).setVisibility(View.GONE);
		} else if ("5".equals(orderDetailsBean.getOrderstate())) {
			view.findViewById(R.id.relativelayout).setVisibility(View.GONE);
		} else if ("6".equals(orderDetailsBean.getOrderstate())) {
			view.findViewById(R.id.relativelayout).setVisibility(View.GONE);
		} else if ("7".equals(orderDetailsBean.getOrderstate())) {
			view.findViewById(R.id.relativelayout).setVisibility(View.GONE);
		}
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		scrollView = (ScrollView) view
				.findViewById(R.id.order_detail_confirm_scrollview);
		textName = (TextView) view.findViewById(R.id.order_detail_user_name);
		textPhone = (TextView) view.findViewById(R.id.order_detail_phone);
		textAddress = (TextView) view.findViewById(R.id.order_detail_address);
		textAllNum = (TextView) view
				.findViewById(R.id.order_detail_goods_allNum);
		textAllPrice = (TextView) view
				.findViewById(R.id.order_detail_goods_allPrice);
		textPrice = (TextView) view.findViewById(R.id.order_detail_goods_price);
		textCouponReduce = (TextView) view
				.findViewById(R.id.order_detail_coupon_reduce);
		textPointReduce = (TextView) view
				.findViewById(R.id.order_detail_points_reduce);
		textTotalMoney = (TextView) view
				.findViewById(R.id.order_detail_total_money);
		textMoneyStyle = (TextView) view
				.findViewById(R.id.order_detail_money_style);
		textOrderNumber = (TextView) view
				.findViewById(R.id.order_detail_number);
		textApplyTime = (TextView) view
				.findViewById(R.id.order_detail_applyTime);
		textTransport = (TextView) view
				.findViewById(R.id.order_detail_transprot_name);
		textPayState = (TextView) view
				.findViewById(R.id.order_detail_payState);
		listview = (ListView) view.findViewById(R.id.order_detail_goods_listview);
		// The adapter receives the orderGoods list by reference and the fragment itself as its
		// third argument.
		mAdapter=new MyOrderGoodsAdapter2(getActivity(),orderGoods,this);
		listview.setAdapter(mAdapter);
		scrollView.smoothScrollBy(0, 0);
		// Only the submit button is wired to onClick, so the switch has one real case.
		view.findViewById(R.id.btn_order_detail_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_order_detail_submit:
			// Reads orderDetailsBean, which is set only after a successful detail response; the
			// order number comes from the host activity, not from the response.
			Intent intent = new Intent(getActivity(), OrderPay.class);
			intent.putExtra("orderno", activity.orderid);
			intent.putExtra("sureTime", orderDetailsBean.getAddtime());
			intent.putExtra("actualPayment", orderDetailsBean.getActual_payment());
			intent.putExtra("from", "OrderConfirm");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
