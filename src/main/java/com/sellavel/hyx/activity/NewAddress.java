/*
 * Edits or creates one delivery address. initData takes the DeliveryBean only when "from" is
 * "AddressManager", and initView fills the form from it. Tapping the region text opens
 * SetAdressActivity, whose reply fills province, city and area. The OK button checks the name, the
 * phone, and then the region plus street, in that order, and saveAddress posts everything with the
 * bean's addrId or an empty one. A "result" of "1" returns RESULT_OK and closes the screen.
 */
package com.sellavel.hyx.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.sellavel.hyx.BaseActivity;
import com.sellavel.hyx.MyApplication;
import com.sellavel.hyx.R;
import com.sellavel.hyx.bean.DeliveryBean;
import com.sellavel.hyx.url.HyxUrl;
import com.sellavel.hyx.utils.MyHttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增或编辑收货地址。从 AddressManager 带着 DeliveryBean 进来时是编辑，保留它的 addrId。
 */
public class NewAddress extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for the region picker, checked again in onActivityResult.
	 */
	private static final int SET_ADDRESS_REQUESTCODE = 0;

	private TextView title;
	private EditText editName;
	private EditText editPhone;
	private TextView textCity;
	private EditText editAddress;
	private Dialog dialog;

	/** 编辑时传进来的地址，新增时为 null */
	private DeliveryBean bean;
	/**
	 * The region parts are kept apart from textCity, which only shows them joined; saveAddress
	 * sends these fields.
	 */
	private String province;
	private String city;
	private String area;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_address);
		initData();
		initView();
	}

	private void initData() {
		// A DeliveryBean sent from any other caller is ignored, so the screen acts as a new
		// address.
		if ("AddressManager".equals(getIntent().getStringExtra("from"))) {
			bean = (DeliveryBean) getIntent().getSerializableExtra("DeliveryBean");
		}
	}

	private void initView() {
		title = (TextView) findViewById(R.id.view_main_middle_title);
		String titleText = getIntent().getStringExtra("title");
		if (titleText == null) {
			// An explicit "title" extra wins; otherwise the title follows whether an address is
			// being edited.
			titleText = bean == null ? "新增地址" : "地址编辑";
		}
		title.setText(titleText);
		findViewById(R.id.btn_main_left).setOnClickListener(this);
		editName = (EditText) findViewById(R.id.new_address_name);
		editPhone = (EditText) findViewById(R.id.new_address_phone_num);
		textCity = (TextView) findViewById(R.id.new_address_city);
		editAddress = (EditText) findViewById(R.id.new_address_address);
		textCity.setOnClickListener(this);
		findViewById(R.id.btn_new_address_ok).setOnClickListener(this);
		if (bean != null) {
			province = bean.getProvince();
			city = bean.getCity();
			area = bean.getCountry();
			editName.setText(bean.getConsignee());
			editPhone.setText(bean.getTelephone());
			// Joined without separators, e.g. 广东省, 广州市 and 天河区 show as 广东省广州市天河区.
			textCity.setText(province + city + area);
			editAddress.setText(bean.getAddress());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_main_left:
			finish();
			break;
		case R.id.new_address_city:
			startActivityForResult(new Intent(this, SetAdressActivity.class),
					SET_ADDRESS_REQUESTCODE);
			break;
		case R.id.btn_new_address_ok:
			String name = editName.getText().toString().trim();
			String phone = editPhone.getText().toString().trim();
			String address = editAddress.getText().toString().trim();
			// Checks run in order and stop at the first failure, e.g. a blank name shows only the
			// name toast even when the phone is also wrong.
			if ("".equals(name)) {
				Toast.makeText(getApplication(), R.string.name_is_null,
						Toast.LENGTH_SHORT).show();
			} else if (!ConfirmPhone.isMobileNO(phone)) {
				Toast.makeText(getApplication(), R.string.phone_toast,
						Toast.LENGTH_SHORT).show();
			} else if (province == null || "".equals(address)) {
				Toast.makeText(getApplication(), R.string.address_is_null,
						Toast.LENGTH_SHORT).show();
			} else {
				saveAddress(name, phone, address);
			}
			break;
		default:
			break;
		}
	}

	private void saveAddress(String name, String phone, String address) {
		StatrtDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MyApplication.userId);
		// An empty addrId marks a new address; an edit sends the bean's id so that record is
		// changed.
		params.addBodyParameter("addrId", bean == null ? "" : bean.getAddrId());
		params.addBodyParameter("consignee", name);
		params.addBodyParameter("telephone", phone);
		params.addBodyParameter("province", province);
		params.addBodyParameter("city", city);
		params.addBodyParameter("country", area);
		params.addBodyParameter("address", address);
		httpUrl.HttpDemand(HyxUrl.SAVEADDRESS, params, new MyHttpUrl.GetSuccess() {

			@Override
			public void onSuccess(String result) {
				CloseDialog();
				try {
					String re = new JSONObject(result).optString("result");
					// Any other value, including the "" that optString gives for a missing key,
					// counts as failure and keeps the form open.
					if ("1".equals(re)) {
						Toast.makeText(getApplication(),
								bean == null ? R.string.address_add_succeed
										: R.string.address_alter_succeed,
								Toast.LENGTH_SHORT).show();
						// The result is set before finish so the calling screen receives it.
						setResult(RESULT_OK);
						finish();
					} else {
						Toast.makeText(getApplication(),
								bean == null ? R.string.address_add_fail
										: R.string.address_alter_fail,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				CloseDialog();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the earlier region in place, because data is read only on
		// RESULT_OK.
		if (requestCode == SET_ADDRESS_REQUESTCODE && resultCode == RESULT_OK) {
			province = data.getStringExtra("province");
			city = data.getStringExtra("city");
			area = data.getStringExtra("area");
			textCity.setText(province + city + area);
		}
	}

	/**
	 * Unlike the list screens, this shows the dialog on every save, reusing the one built first.
	 */
	private void StatrtDialog() {
		if (dialog == null) {
			dialog = JumpDialog.alertDialog(this);
		}
		dialog.show();
	}

	private void CloseDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
