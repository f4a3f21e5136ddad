/*
 * Shows an order confirmation for the goods passed in a ShoppingOrderBean, submits the order, then
 * opens the payment screen. initData must run before initView, because the adapter and UpdateView
 * read the bean, stock and purchase limit that initData pulls from the intent. UpdateView fills in
 * the address and sums quantity and price into numb and money. The submit request and the payment
 * screen both reuse those totals. Submitting shows a dialog, posts the order, and parses the order
 * number and confirmation time from the reply. It then hands them to mHandler, which starts
 * OrderPay.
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
import android.widget.ListView;
import android.widget.ScrollView;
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
import com.sellavel.hyx.adapter.MyClearGoodsAdapter;
import com.sellavel.hyx.bean.ShoppingCartBean;
import com.sellavel.hyx.bean.ShoppingOrderBean;
import com.sellavel.hyx.url.HyxUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 结算 订单确认
 */

public class ClearOrderConfirm extends BaseActivity implements OnClickListener {
	private TextView title;
	private TextView textName;
	private TextView textPhone;
	private ScrollView scrollView;
	private TextView textArea;
	private TextView textDetail;
	private ListView listview;

	private TextView textPrice;
	private TextView textNum;
	private TextView textTransport;
	private TextView textTotalMoney;

	private TextView textMoneyStyle;

	private Dialog dialog;
	private String from;

	private ShoppingOrderBean bean;
	private String nowPayUrl = HyxUrl.AddOrderFaultCode;
	private List<ShoppingCartBean> orderGoods = new ArrayList<ShoppingCartBean>();
	private MyClearGoodsAdapter mAdapter;

	private View orderReduce;
	private int numb;// 购买总个数
	private String orderno;// 结算返回的订单号
	/**
	 * UpdateView adds to this total and runs once per onCreate, so starting at zero limits the
	 * total to the current cart.
	 */
	private double money = 0 ;// 购买总价格
	private String kucun;// 库存
	private String limitBuyNum;// 限购件数
	private String sureTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clear_order_confirm);
		initData();
		initView();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.view_main_middle_title);
		title.setText("订单确认");
		findViewById(R.id.btn_main_left).setOnClickListener(this);

		scrollView = (ScrollView) findViewById(R.id.clear_confirm_scrollview);
		textName = (TextView) findViewById(R.id.clear_user_name);
		textPhone = (TextView) findViewById(R.id.clear_phone);
		textArea = (TextView) findViewById(R.id.order_address_area);
		textDetail = (TextView) findViewById(R.id.order_address_detail);

		textPrice = (TextView) findViewById(R.id.clear_goods_price);
		textNum = (TextView) findViewById(R.id.clear_goods_num);
		textTotalMoney = (TextView) findViewById(R.id.clear_total_money);
		textMoneyStyle = (TextView) findViewById(R.id.clear_money_style);

		listview = (ListView) findViewById(R.id.clear_goods_listview);
		mAdapter = new MyClearGoodsAdapter(ClearOrderConfirm.this, orderGoods,
				limitBuyNum, kucun, this);
		listview.setAdapter(mAdapter);
		scrollView.smoothScrollBy(0, 0);

		orderReduce = findViewById(R.id.layout_order_reduce);
		if ("HomePage3".equals(from)) {
			orderReduce.setVisibility(View.GONE);
		}
		findViewById(R.id.layout_clear_num).setOnClickListener(this);
		findViewById(R.id.btn_clear_submit).setOnClickListener(this);

		UpdateView();
	}

	private void UpdateView() {
		textName.setText(bean.getAddressMessage().getConsignee());
		textPhone.setText(bean.getAddressMessage().getTelephone());
		String add1 = bean.getAddressMessage().getProvince()
				+ bean.getAddressMessage().getCity()
				+ bean.getAddressMessage().getCountry();
		textArea.setText(add1);
		textDetail.setText(bean.getAddressMessage().getAddress());

		double mon = 0 ;
		// Each cart line's price is parsed and multiplied by its quantity. Prices 12.5 and 3 with
		// quantities 2 and 1 give money 28.0 and numb 3, shown as ¥28.0.
		for (int i = 0; i < bean.getCartBeanList().size(); i++) {
			String price =  bean.getCartBeanList().get(i).getPrice();
			
			// Double.parseDouble throws on a blank or non-numeric price, which would stop the
			// screen from opening.
			mon = Double.parseDouble(price);
			String number = bean.getCartBeanList().get(i).getNums();
			double num = Double.parseDouble(number);
			// The compound assignment narrows the double sum back to int, so any fractional part
			// of the running count is truncated.
			numb += num;
			money += mon * num;
		}

		textPrice.setText("¥" + money);
		textTotalMoney.setText("¥" + money);
		textNum.setText(numb + "");

	}

	private void initData() {
		from = getIntent().getStringExtra("from");
		bean = (ShoppingOrderBean) getIntent().getSerializableExtra(
				"ShoppingOrderBean");
		kucun = getIntent().getStringExtra("kucun");
		limitBuyNum = getIntent().getStringExtra("limitBuyNum");
		if (bean != null) {
			orderGoods = bean.getCartBeanList();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_main_left:
			this.finish();
			break;
		case R.id.btn_clear_submit:
			confirmOrderMessage();
			break;
		}
	}

	/** 确定订单信息 */
	private void confirmOrderMessage() {
		StatrtDialog();
		// The body carries the user, the delivery address and the totals computed in UpdateView.
		// It also has one field per cart line, named by its goods id, with the quantity as value.
		// Two lines with the same goods id produce two fields with the same name.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MyApplication.getInstance().userId);
		params.addBodyParameter("addrId", bean.getAddressMessage().getAddrId());
		params.addBodyParameter("totalNum", numb + "");
		params.addBodyParameter("totalPrice", money + "");
		for (int i = 0; i < orderGoods.size(); i++) {
			params.addBodyParameter(orderGoods.get(i).getGoodID(), orderGoods
					.get(i).getNums());
		}

		MyHttpPost(nowPayUrl, params);

	}

	private void MyHttpPost(String url, RequestParams params) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The dialog is closed on both success and failure, so the screen is not
						// left blocked.
						CloseDialog();
						System.out.println("MyHttpPostADDNow:"
								+ responseInfo.result.toString()
								+ "=====================");
						String json = responseInfo.result.toString();
						parsonJson(json);
					}

					@Override
					public void onFailure(HttpException e, String s) {
						CloseDialog();
						Toast.makeText(ClearOrderConfirm.this, "提交失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/** 解析订单返回的信息 ，再去付款*/
	private void parsonJson(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// The value is unused, but getString throws if the result key is missing. That sends
			// control to the catch and its failure toast before any navigation.
			jsonObject.getString("result");
			orderno = jsonObject.getString("orderno");
			sureTime = jsonObject.getString("sureTime");
			// Navigation happens only after orderno and sureTime have both been read, since a
			// missing key throws before this line.
			mHandler.sendEmptyMessage(1);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "提交失败", Toast.LENGTH_SHORT).show();
		}
	}
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				System.out.println(orderno +sureTime +"=====JJJJ");
				// OrderPay receives the order number and time, HomePage3 as both origin markers,
				// the summed money as the amount to pay, and zero postage.
				Intent intent = new Intent(ClearOrderConfirm.this,
						OrderPay.class);
				intent.putExtra("orderno", orderno);
				intent.putExtra("sureTime", sureTime);
				intent.putExtra("from", "HomePage3");
				intent.putExtra("from1", "HomePage3");
				intent.putExtra("actualPayment", money+"");
				intent.putExtra("postage", "0");
				startActivity(intent);
				break;
			}
		}
	};

	private void StatrtDialog() {
		if (dialog == null) {
			dialog = JumpDialog.alertDialog(ClearOrderConfirm.this);
			dialog.show();
		}
	}

	private void CloseDialog() {
		if (dialog != null) {
			dialog.dismiss();
			// Clearing the field lets StatrtDialog create and show a new dialog on the next
			// submit; without it the null check would skip the dialog.
			dialog = null;
		}
	}

}
