/*
 * Shows the user's delivery addresses and lets the user add or edit one. getAddressAll posts the
 * user id to the all-addresses URL through the shared httpUrl helper, refills addressLists in
 * place and refreshes the adapter through the handler. The right title button switches the
 * adapter's edit mode on and off. While edit mode is on, tapping a row opens NewAddress with that
 * address; the new-address button also opens NewAddress. A RESULT_OK return from either launch
 * fetches the whole list again.
 */
package com.sellavel.hyx.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.sellavel.hyx.adapter.MyAddressManagerAdapter;
import com.sellavel.hyx.bean.DeliveryBean;
import com.sellavel.hyx.url.HyxUrl;
import com.sellavel.hyx.utils.MyHttpUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressManager extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView title;
	private TextView right;
	private ListView listview;
	private MyAddressManagerAdapter mAdapter;
	private List<DeliveryBean> addressLists = new ArrayList<DeliveryBean>();
	boolean isSlecte = false;
	
	/**
	 * UPDATE is the only message the handler acts on. ADDADDRESS and MODIFICATIONADDRESS are
	 * request codes, but onActivityResult checks only the result code.
	 */
	protected static final int UPDATE = 0;
	private static final int ADDADDRESS = 52;
	private static final int MODIFICATIONADDRESS = 141;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_address_manager);
		initView();
		// Called after initView so that mAdapter exists when the handler refreshes it.
		getAddressAll();

	}

	/**
	 * 获取全部收获地址
	 */
	private void getAddressAll() {

		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MyApplication.getInstance().userId);
		httpUrl.HttpDemand(HyxUrl.ALLADDRESS, params, new MyHttpUrl.GetSuccess() {

			@Override
			public void onSuccess(String result) {

				try {

					JSONObject jsonObject = new JSONObject(result);

					String re = jsonObject.optString("result");

					// Any other result, or a network failure, leaves the list on screen unchanged;
					// this screen has no empty-state view.
					if ("1".equals(re)) {

						JSONArray array = jsonObject.optJSONArray("addresss");
						// The list is cleared in place because the adapter holds this same list
						// object.
						addressLists.clear();
						for (int i = 0; i < array.length(); i++) {

							String json = array.optString(i);
							DeliveryBean addressBean = new DeliveryBean();
							addressBean = mGson.fromJson(json, DeliveryBean.class);
							addressLists.add(addressBean);

						}
						// UPDATE triggers notifyDataSetChanged.
						handler.sendEmptyMessage(UPDATE);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE:

				mAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		};

	};

	private void initView() {

		title = (TextView) findViewById(R.id.view_main_middle_title);
		right = (TextView) findViewById(R.id.view_main_right_text);
		title.setText("地址管理");
		right.setVisibility(View.VISIBLE);
		right.setText("编辑");

		findViewById(R.id.btn_main_left).setOnClickListener(this);
		findViewById(R.id.btn_main_right).setOnClickListener(this);
		findViewById(R.id.address_manager_new).setOnClickListener(this);

		listview = (ListView) findViewById(R.id.address_manager_listview);
		mAdapter = new MyAddressManagerAdapter(this, addressLists, this);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(this);


	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.btn_main_left:
				
				finish();
				break;
				
			case R.id.address_manager_new:
				
				Intent intent = new Intent(this, NewAddress.class);
				intent.putExtra("title", "地址编辑");
				startActivityForResult(intent, ADDADDRESS);
				break;

			case R.id.btn_main_right:
				
				// isSlecte only sets the button label, while the adapter's update flag decides how
				// rows behave; both flip together on every tap.
				isSlecte = !isSlecte;
				if (isSlecte) {
					right.setText("完成");
				}else {
					right.setText("编辑");
				}
				mAdapter.setUpdate(!mAdapter.isUpdate());
				mAdapter.notifyDataSetChanged();
	
				break;

			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Rows respond only in edit mode; outside it, a tap does nothing.
		if (mAdapter.isUpdate()) {

			Intent intent = new Intent(this, NewAddress.class);
			intent.putExtra("from", "AddressManager");
			intent.putExtra("DeliveryBean", addressLists.get(position));
			startActivityForResult(intent, MODIFICATIONADDRESS);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The request code is not checked, so returns from both add and edit reload the list.
		if (resultCode == RESULT_OK) {

			getAddressAll();

		}
	}

}
