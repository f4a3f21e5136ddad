/*
 * Collects phone, password, store name, region and one further field for registration, and posts
 * them to the register endpoint. The region is not typed: tapping relative4 opens
 * SetAdressActivity for a result, and onActivityResult writes province, city and area into
 * editCity. A shared watcher marks the submit button selected once phone, password, store and
 * region are all non-empty. The submit click itself checks only the phone number before sending.
 * The server's "result" code then chooses between a failure toast, closing the screen, or a
 * phone-in-use toast.
 */
package com.sellavel.hyx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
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
import com.sellavel.hyx.url.HyxUrl;
import com.sellavel.hyx.utils.MyBase64;

import org.json.JSONException;
import org.json.JSONObject;

public class Regist extends BaseActivity implements View.OnClickListener {

	private TextView title;
	private EditText editPhone;
	private EditText editPwd;
	private EditText editStore;
	private TextView editCity;
	private String inputPhone;
	private String inputPwd;
	private String inputStore;
	private EditText editMan;
	private String inputMan;
	private Button btnSubmit;
	String url1 = HyxUrl.Register;
	private String province;
	private String city;
	private String area;
	/**
	 * Matches SetAdressActivity's reply in onActivityResult.
	 */
	private static final int SET_ADDRESS_REQUESTCODE = 0;
	private TextView textContent;
	private String inputCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		initData();
		initView();
	}

	private void initData() {
	}

	private void initView() {
		title = (TextView) findViewById(R.id.view_main_middle_title);
		title.setText("注册");
		findViewById(R.id.btn_main_left).setOnClickListener(this);
		findViewById(R.id.relative4).setOnClickListener(this);
		editPhone = (EditText) findViewById(R.id.regist_phone_num);
		editPwd = (EditText) findViewById(R.id.regist_password);
		editStore = (EditText) findViewById(R.id.regist_store);
		editCity = (TextView) findViewById(R.id.regist_city);
		editMan = (EditText) findViewById(R.id.regist_man);
		// 隐私协议内容TextView
		textContent = (TextView) findViewById(R.id.view_regist_content);
		SpannableString sps = new SpannableString("*点击注册表示您已同意《示例品牌用户协议》");
		// Indexes 11 up to 21 cover the bracketed agreement title, from its opening bracket
		// through the closing one that ends the 21-character text; 0xFF841284 is an opaque ARGB
		// colour.
		sps.setSpan(new ForegroundColorSpan(0xFF841284), 11, 21,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textContent.setText(sps);
		findViewById(R.id.view_regist_content).setOnClickListener(this);
		btnSubmit = (Button) findViewById(R.id.btn_regist_ok);
		btnSubmit.setOnClickListener(this);
		TextChangeRegist textChangeRegist = new TextChangeRegist();
		// editMan gets no watcher, so it never affects the button state.
		editPhone.addTextChangedListener(textChangeRegist);
		editPwd.addTextChangedListener(textChangeRegist);
		editStore.addTextChangedListener(textChangeRegist);
		editCity.addTextChangedListener(textChangeRegist);
	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.relative4:
			intentSetAddressActivity();
			break;
		case R.id.view_regist_content:
			i = new Intent(this, AgreementActivity.class);
			startActivity(i);
			break;
		case R.id.btn_regist_ok:
			inputPhone = editPhone.getText().toString();
			inputPwd = editPwd.getText().toString();
			inputStore = editStore.getText().toString();
			inputCity = editCity.getText().toString();
			inputMan = editMan.getText().toString();
			// 如果输入的手机号不合法，弹出相应的提示框
			if (!ConfirmPhone.isMobileNO(inputPhone)) {
				Toast.makeText(getApplication(), R.string.phone_toast,
						Toast.LENGTH_SHORT).show();
			} else {

				// 密码Base64编码
				String passWord = MyBase64.Encode(inputPwd);
				// 创建RequestParams对象
				RequestParams params = new RequestParams();
				// 向params中存储注册信息
				params.addBodyParameter("phoneNumber", inputPhone);
				params.addBodyParameter("password", passWord);
				params.addBodyParameter("dianpuName", inputStore);
				// The region is sent as the concatenated text shown in editCity.
				params.addBodyParameter("City", inputCity);
				params.addBodyParameter("cust_id", inputMan);
				MyHttpPost(url1, params);
			}
			break;
		case R.id.btn_main_left:
			finish();
			break;
		default:
			break;
		}
	}

	private void intentSetAddressActivity() {
		Intent intent = new Intent(this, SetAdressActivity.class);
		startActivityForResult(intent, SET_ADDRESS_REQUESTCODE);
	}

	// 联网请求
	private void MyHttpPost(String url, RequestParams params) {
		HttpUtils httpUtils = new HttpUtils();
		// The reply body is passed to JsonString as a string.
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String Json = responseInfo.result.toString();
						JsonString(Json);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	// 分析json
	private void JsonString(String json) {
		try {
			JSONObject item = new JSONObject(json);
			// getString throws when "result" is absent; the throw lands in the catch below and no
			// toast is shown.
			String result = item.getString("result");
			// The "0" failure toast shows only when the four watched fields are filled. Any code
			// other than "0" or "1" is reported as the phone already being registered.
			if (result.equals("0")) {
				if (editPwd.length() > 0 && editPhone.length() > 0
						&& editCity.length() > 0 && editStore.length() > 0) {
					Toast.makeText(this, "注册失败！", Toast.LENGTH_SHORT).show();
				}

			} else if (result.equals("1")) {
				Toast.makeText(this, "已提交审核！", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(this, "该手机号码已被注册！", Toast.LENGTH_SHORT).show();

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SET_ADDRESS_REQUESTCODE) {
			if (resultCode == RESULT_OK) {

				// 取回返回的信息
				province = data.getStringExtra("province");
				city = data.getStringExtra("city");
				area = data.getStringExtra("area");
				// setText fires TextChangeRegist, so choosing a region can switch the button to
				// selected.
				editCity.setText(province + city + area);
			}
		}
	}

	// 判断注册信息有无输入，两背影颜色变换
	class TextChangeRegist implements TextWatcher {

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
			// The same four-field rule gates the failure toast in JsonString.
			if (editPwd.length() > 0 && editPhone.length() > 0
					&& editCity.length() > 0 && editStore.length() > 0) {
				btnSubmit.setSelected(true);
			} else {
				btnSubmit.setSelected(false);
			}
		}

	}
}
