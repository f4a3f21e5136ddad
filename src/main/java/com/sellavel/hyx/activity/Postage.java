/*
 * Lets the user enter a postage amount, submits it, and on acceptance moves on to OrderPay to pay
 * that amount. Two text watchers on the amount field keep the submit button's selected state in
 * step with the input and drop a lone "0". The submit click posts userId and the amount to the
 * postage endpoint. The orderId and time from the reply, together with the typed amount, become
 * the extras for OrderPay. A static field exposes the live instance to other code.
 */
package com.sellavel.hyx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.sellavel.hyx.BaseActivity;
import com.sellavel.hyx.MyApplication;
import com.sellavel.hyx.R;
import com.sellavel.hyx.url.HyxUrl;
import com.sellavel.hyx.utils.MyHttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class Postage extends BaseActivity implements View.OnClickListener {

	private TextView title;
	private View left;
	private EditText editMoney;
	String getFrom;
	private String postage;
	private String orderId;
	private String time;
	private String inputMoney;
	private String from1;
	private Button btn_postage_submit;
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points at this instance, so
	 * destroying an older Postage does not clear a newer one.
	 */
	public static Activity PostageActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_postage);
		PostageActivity=this;
		initData();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (PostageActivity == this) {
			PostageActivity = null;
		}
	}

	private void initData() {
		from1 = getIntent().getStringExtra("from1");
		getFrom = getIntent().getStringExtra("from");
	}

	private void initView() {
		btn_postage_submit = (Button) findViewById(R.id.btn_postage_submit);
		title = (TextView) findViewById(R.id.view_main_middle_title);
		findViewById(R.id.btn_main_left).setOnClickListener(this);
		title.setText("邮费补差");
		editMoney = (EditText) findViewById(R.id.postage_money);
		TextChangeBye textChangeBye = new TextChangeBye();
		editMoney.addTextChangedListener(textChangeBye);
		editMoney.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String temp = s.toString();
				// Clears the field when its whole content is "0": typing 0 first leaves it empty,
				// while "10" is kept. The clear runs both watchers again, turning the button back
				// to unselected.
				if (s.toString().length() == 1 && temp.equals("0")) {
					s.clear();
				}
			}
		});

		findViewById(R.id.btn_postage_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.btn_postage_submit:
			// intent1 later reads inputMoney, which is assigned here just after the request
			// starts.
			postagecom();
			inputMoney = editMoney.getText().toString();
			break;
		case R.id.btn_main_left:
			// When from1 is "Bank", going back also opens MyMainActivity at page 0 before this
			// screen closes.
			if ("Bank".equals(from1)) {
				i = new Intent(Postage.this,
						MyMainActivity.class);
				i.putExtra("Pagination", 0);
				startActivity(i);
			}
			finish();
			break;

		default:
			break;
		}

	}

	private void intent1() {
		Intent i = new Intent(this, OrderPay.class);
		i.putExtra("from1", "Postage");
		i.putExtra("from", "Postage");
		i.putExtra("orderno", orderId);
		i.putExtra("sureTime", time);
		i.putExtra("actualPayment", inputMoney);
		i.putExtra("postage", "1");
		startActivity(i);
	}

	private void postagecom() {
		String postMoney = editMoney.getText().toString();
		RequestParams p3 = new RequestParams();
		p3.addBodyParameter("userId", MyApplication.getInstance().userId);
		p3.addBodyParameter("postMoney", postMoney);
		httpUrl.HttpDemand(HyxUrl.POSTAGECOM, p3, new MyHttpUrl.GetSuccess() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(getApplication(), "提交失败",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String result) {
				System.out.println("result" + result + "=====DDDD======");
				try {
					JSONObject json = new JSONObject(result);
					String s = json.optString("result");
					// orderId and time are stored whatever the result code, but only result "1"
					// moves on to OrderPay.
					orderId = json.optString("orderId");
					time = json.optString("time");
					if ("1".equals(s)) {
						Toast.makeText(getApplication(), "提交成功",
								Toast.LENGTH_SHORT).show();
						intent1();
					} else {
						Toast.makeText(getApplication(), "提交失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 金额输入框监听器
	class TextChangeBye implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only changes the button's selected look; the click listener is set either way, so
			// submit can still be pressed with an empty field.
			if (editMoney.length() > 0) {
				btn_postage_submit.setSelected(true);
			} else {
				btn_postage_submit.setSelected(false);
			}
		}
	}

}
