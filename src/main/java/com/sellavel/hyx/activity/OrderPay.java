/*
 * Shows the pay screen for one order and sends the payment through the option the user picks.
 * Order number, deadline, amount, postage and two origin tags come from the launching Intent in
 * initData. initData must run before initView, because initView writes those values into the
 * header and amount texts. Tapping an option sets paytype and the check icons; submit either opens
 * the bank card screen or posts the order to the server, whose reply becomes a WeChat PayReq or an
 * Alipay order string. The Alipay result comes back through mHandler, while the WeChat outcome is
 * read from MyApplication's isWXPay value in onResume.
 */
package com.sellavel.hyx.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.sellavel.hyx.BaseActivity;
import com.sellavel.hyx.MyApplication;
import com.sellavel.hyx.R;
import com.sellavel.hyx.bean.AlipayBean;
import com.sellavel.hyx.url.HyxUrl;
import com.sellavel.hyx.utils.MyHttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付
 */
public class OrderPay extends BaseActivity implements View.OnClickListener {

	private TextView title;
	private ImageView left;
	/**
	 * Created in onCreate; it is the instance that sends the WeChat PayReq once the server reply
	 * arrives.
	 */
	public IWXAPI api;
	/**
	 * App id passed to registerApp before a WeChat payment request is sent.
	 */
	private static final String WXAPP_ID = "WX_APP_ID_PLACEHOLDER";
	private TextView textHeader1;//alert1
	private TextView textHeader2;//alert2
	private TextView pay_money;//total money
	private String getTtime;//获取得时间
	private String getOrderNum;//获取的订单号（String）
	private ImageView selecte1;//支付宝
	private ImageView selecte2;//微信
	private ImageView selecte3;//银行卡
	private Dialog dialog;
	/**
	 * Shown as "共需支付¥" followed by this value, with no formatting applied.
	 */
	private String actualPayment;//支付金额
	/**
	 * Passed to the server unchanged as the "postage" body parameter.
	 */
	private String postage;//邮费
	/**
	 * Chooses the title and header texts in initView: "OrderConfirm" and "HomePage3" give the same
	 * texts, "Postage" gives different ones, and any other value leaves the header texts as the
	 * layout sets them.
	 */
	private String from;
	/**
	 * Chooses which MyMainActivity page opens after payment or cancelling, and is forwarded to the
	 * bank card screen.
	 */
	private String from1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置没有标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pay);
		api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
		// Intent values must be loaded before initView reads them to fill the texts.
		initData();
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		title = (TextView) findViewById(R.id.view_main_middle_title);
		title.setText("确认支付");
		findViewById(R.id.btn_main_left).setOnClickListener(this);
		textHeader1 = (TextView) findViewById(R.id.order_pay_header_text1);
		textHeader2 = (TextView) findViewById(R.id.order_pay_header_text2);
		pay_money = (TextView) findViewById(R.id.order_pay_money);
		selecte1 = (ImageView) findViewById(R.id.order_pay_select1);
		selecte2 = (ImageView) findViewById(R.id.order_pay_select2);
		selecte3 = (ImageView) findViewById(R.id.order_pay_select3);
		//数字变色
		SpannableString span = new SpannableString("订单编号为" + getOrderNum + "，请于"+getTtime+"之前完成支付，否则将视为作废处理");
		span.setSpan(new ForegroundColorSpan(Color.RED), (8+getOrderNum.length()),(8 + getOrderNum.length()+getTtime.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The header2 text is the same order-number and deadline message in all three branches;
		// only the title and header1 differ.
		if("OrderConfirm".equals(from)){
			title.setText("支付订单");
			textHeader1.setText("订单提交成功");
			textHeader2.setText("订单编号为" + getOrderNum + "，请于"+getTtime+"之前完成支付，否则将视为作废处理");
		}else if("Postage".equals(from)){
			title.setText("确认支付");
			textHeader1.setText("金额已提交");
			textHeader2.setText("订单编号为" + getOrderNum + "，请于"+getTtime+"之前完成支付，否则将视为作废处理");
			
		}else if("HomePage3".equals(from)){
			title.setText("支付订单");
			textHeader1.setText("订单提交成功");
			textHeader2.setText("订单编号为" + getOrderNum + "，请于"+getTtime+"之前完成支付，否则将视为作废处理");
		}
		// 需要支付的金额
		pay_money.setText("共需支付¥" + actualPayment);
		findViewById(R.id.order_pay_alipay).setOnClickListener(this);
		findViewById(R.id.order_pay_wxPay).setOnClickListener(this);
		findViewById(R.id.order_pay_bankCard).setOnClickListener(this);
		findViewById(R.id.btn_order_pay_submit).setOnClickListener(this);
	}

	/**
	 * 读取Intent传入的数据
	 */
	private void initData() {
		getTtime = getIntent().getStringExtra("sureTime");
		getOrderNum = getIntent().getStringExtra("orderno");
		actualPayment = getIntent().getStringExtra("actualPayment");
		postage=getIntent().getStringExtra("postage");
		from = getIntent().getStringExtra("from");
		from1 = getIntent().getStringExtra("from1");
	}
	/**
	 * Stays -1 until an option is tapped; onClick then sets 1 for WeChat, 2 for Alipay and 3 for
	 * bank card, and the number is sent to the server as the payType text.
	 */
	private int paytype = -1;// 支付类型
	/**
	 * 获取订单
	 */
	private void getIndent() {
		
		// Nothing is sent until an option is chosen, and the bank card option (3) opens its own
		// screen with from1 instead of contacting the server.
		if (paytype == -1) {
			Toast.makeText(getApplication(), "请选择支付方式",Toast.LENGTH_SHORT).show();
			return;
		}else if (paytype == 3) {
			Intent intent = new Intent(OrderPay.this, BankCardActivity.class);
			intent.putExtra("from1",from1);
			startActivity(intent);
			return;
		}
		// The loading dialog is shown before the request and closed first thing in both onSuccess
		// and onFailure.
		StatrtDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MyApplication.userId);
		params.addBodyParameter("orderNo", getOrderNum);//串号
		params.addBodyParameter("payType", paytype+"");
		params.addBodyParameter("postage", postage);
		httpUrl.HttpDemand(HyxUrl.CATORDER, params, new MyHttpUrl.GetSuccess() {

			private String sign;

			@Override
			public void onSuccess(String result) {
				CloseDialog();
				try {
					String num = new JSONObject(result).getString("result");
					// A "result" of "2" means stock ran out, so no payment is started; if the
					// reply has no "result" field, the JSONException is printed and the flow goes
					// on to the payment branches.
					if ("2".equals(num)) {
						Toast.makeText(OrderPay.this,
								"库存不足，请重新下单！", Toast.LENGTH_SHORT)
								.show();
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The reply fields map one to one onto PayReq, with packageValue fixed to
				// "Sign=WXPay"; the outcome is not returned here but is picked up later in
				// onResume.
				if (paytype == 1) {
					try {
						WXPayResult wxpay = new WXPayResult();
						wxpay = mGson.fromJson(result, WXPayResult.class);
						JSONObject jsonObject = new JSONObject(result);
						PayReq req = new PayReq();
						IWXAPI api = WXAPIFactory.createWXAPI(
								OrderPay.this, null);
						api.registerApp(WXAPP_ID);
						req.appId = wxpay.getAppid();
						req.partnerId = wxpay.getPartnerid();
						req.prepayId = wxpay.getPrepayid();
						req.nonceStr = wxpay.getNoncestr();
						req.timeStamp = wxpay.getTimestamp();
						req.packageValue = "Sign=WXPay";
						req.sign = wxpay.getSign();
						OrderPay.this.api.sendReq(req);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (paytype == 2) {
					AlipayBean alipaybean = new AlipayBean();
					alipaybean = mGson.fromJson(result,
							AlipayBean.class);
					setset(alipaybean);
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				CloseDialog();
			}
		});
	}

	@Override
	protected void onResume() {
		
		// Maps 0 to success, which returns RESULT_OK and closes the screen; -2 shows cancelled and
		// -1 shows failed, leaving the screen open; any other value shows nothing.
		switch (MyApplication.getInstance().isWXPay) {
		case 0:
			Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT)
					.show();
			setResult(RESULT_OK);
			finish();
			break;
		case -2:
			Toast.makeText(getApplicationContext(), "支付取消", Toast.LENGTH_SHORT)
					.show();
			break;
		case -1:
			Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT)
					.show();
			break;
		}
		// Reset after reading, so a WeChat result is reported once and later resumes with the
		// value 100 do nothing.
		MyApplication.getInstance().isWXPay = 100;
		super.onResume();
	}

	/**
	 * Marks the message that carries the Alipay result from the worker thread to mHandler.
	 */
	protected static final int SDK_PAY_FLAG = 0;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String result = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(OrderPay.this, "支付成功",
							Toast.LENGTH_SHORT).show();

					// Same page mapping as the cancel dialog: "HomePage4" opens page 3 with isTrue
					// "888", "HomePage3" opens page 2, and anything else, null included, opens
					// page 0.
					if ("HomePage4".equals(from1)) {
						Intent intent = new Intent(OrderPay.this,MyMainActivity.class);
						intent.putExtra("Pagination", 3);
						intent.putExtra("isTrue", "888");
						startActivity(intent);
					}else if("HomePage3".equals(from1)){
						Intent intent = new Intent(OrderPay.this,MyMainActivity.class);
						intent.putExtra("Pagination", 2);
						startActivity(intent);
					}else{
						Intent intent = new Intent(OrderPay.this,MyMainActivity.class);
						intent.putExtra("Pagination", 0);
						startActivity(intent);
					}
					
					finish();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						// The "8000" status leaves the screen open; any other non-success status
						// returns RESULT_CANCELED and closes it.
						Toast.makeText(OrderPay.this, "支付结果确认中",Toast.LENGTH_SHORT).show();
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						setResult(RESULT_CANCELED);
						finish();
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * Joins key="value" pairs with "&" in a fixed key order, with payment_type and service as
	 * constants and the rest from the server's bean; for example, a body of "abc" adds
	 * &body="abc".
	 */
	private String getOrderInfo3(AlipayBean alipaybean) {

		String orderInfo = "_input_charset" + "=" + "\"utf-8\"";
		orderInfo += "&body" + "=" + "\"" + alipaybean.getBody() + "\"";
		orderInfo += "&notify_url" + "=" + "\"" + alipaybean.getNotify_url()
				+ "\"";
		orderInfo += "&out_trade_no" + "=" + "\"" + alipaybean.getOut_trade_no()
				+ "\"";
		orderInfo += "&partner" + "=" + "\"" + alipaybean.getPartner() + "\"";
		orderInfo += "&payment_type" + "=" + "\"1\"";
		orderInfo += "&seller_id" + "=" + "\"" + alipaybean.getSeller_id()
				+ "\"";
		orderInfo += "&service" + "=" + "\"mobile.securitypay.pay\"";
		orderInfo += "&subject" + "=" + "\"" + alipaybean.getSubject() + "\"";
		orderInfo += "&total_fee" + "=" + "\"" + alipaybean.getTotal_fee()
				+ "\"";
		return orderInfo;
	}

	/**
	 * Builds the full pay string as the order info, then &sign="<server sign>", then
	 * &sign_type="RSA", and runs the Alipay payment off the main thread.
	 */
	private void setset(AlipayBean alipaybean) {

		String orderInfo = getOrderInfo3(alipaybean);
		String sign = alipaybean.getSign();// 获得sign
		final String payInfo = orderInfo + "&sign=" + "\"" + sign + "\"" + "&"
				+ getSignType();
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				Log.i("tag", "构造PayTask 对象-------");
				PayTask alipay = new PayTask(OrderPay.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * 事件的监听
	 */
	@Override
	public void onClick(View v) {
		// The back button only asks for confirmation; confirming opens the page chosen by from1
		// but does not finish this activity.
		switch (v.getId()) {
		case R.id.btn_main_left:
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("");
			dialog.setMessage("你确定取消支付吗？");
			dialog.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					if ("HomePage4".equals(from1)) {
						Intent intent = new Intent(OrderPay.this,MyMainActivity.class);
						intent.putExtra("Pagination", 3);
						intent.putExtra("isTrue", "888");
						startActivity(intent);
					}else if("HomePage3".equals(from1)){
						Intent intent = new Intent(OrderPay.this,MyMainActivity.class);
						intent.putExtra("Pagination", 2);
						startActivity(intent);
					}else{
						Intent intent = new Intent(OrderPay.this,MyMainActivity.class);
						intent.putExtra("Pagination", 0);
						startActivity(intent);
					}
				}
			});
			dialog.setNegativeButton("返回",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					return;
				}
			});
			dialog.show();
			break;
		case R.id.order_pay_wxPay:
			// Each option first resets all three icons, so only the chosen one appears selected.
			paytype = 1;
			initSelectImage();
			selecte2.setImageResource(R.drawable.ic_xuanze_li3x);
			break;
		case R.id.order_pay_alipay:
			paytype = 2;
			initSelectImage();
			selecte1.setImageResource(R.drawable.ic_xuanze_li3x);
			break;
		case R.id.order_pay_bankCard:
			paytype = 3;
			initSelectImage();
			selecte3.setImageResource(R.drawable.ic_xuanze_li3x);
			break;
		case R.id.btn_order_pay_submit:
			getIndent();
			break;
		}
	}

	/**
	 * 初始化图片的状态
	 */
	private void initSelectImage() {
		selecte1.setImageResource(R.drawable.ic_xuanze_nor3x);
		selecte2.setImageResource(R.drawable.ic_xuanze_nor3x);
		selecte3.setImageResource(R.drawable.ic_xuanze_nor3x);
	}
	
	/**
	 * 初始化加载Dialog
	 */
	private void StatrtDialog() {
		// CloseDialog dismisses the dialog and drops the reference, so each submit shows a new one.
		if (dialog == null) {
			dialog = JumpDialog.alertDialog(this);
			dialog.show();
		}

	}

	/**
	 * 关闭dialog
	 */
	private void CloseDialog() {
		// Does nothing when no dialog is showing, so a second call has no effect.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
