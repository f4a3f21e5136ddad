/*
 * Lets the user pick a delivery address for an order in progress and then moves on to order
 * confirmation. On creation it reads the order bean and the purchase-source extras from the
 * intent, shows a loading dialog and posts the user id to the all-addresses URL. The JSON reply
 * either fills addressLists, which the adapter shares, or switches to an empty-state view. Tapping
 * a row marks it selected and writes its id and details into the order bean; the next button then
 * forwards that bean to ClearOrderConfirm or OrderConfirm, depending on the from extra. Coming
 * back from NewAddress with RESULT_OK reloads the list.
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
import android.widget.Button;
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
import com.sellavel.hyx.MyApplication;
import com.sellavel.hyx.R;
import com.sellavel.hyx.adapter.MyAddressChooseAdapter;
import com.sellavel.hyx.bean.DeliveryBean;
import com.sellavel.hyx.bean.ShoppingOrderBean;
import com.sellavel.hyx.url.HyxUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *	收货地址选择 
 */
public class AddressChoose extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private View include_addr;
	private TextView title;
	private TextView right;
	private ListView listview;
	private MyAddressChooseAdapter mAdapter;
	private List<DeliveryBean> addressLists = new ArrayList<DeliveryBean>();

	private TextView add_address_text;
	private Button btn_address_next;
	
	private Dialog dialog;
	
	private String from;
	
	private ShoppingOrderBean bean;
	//选择地址标识
	private boolean isSelect = false;
	private String limitBuyNum;
	private String kucun;
	private String from1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_choose);
		// initData runs first so that bean and the from flags are in place before initView sends
		// the address request.
		initData();
		initView();
	}
	
	
	private void initData() {
		//来自结算提交订单
		from = getIntent().getStringExtra("from");
		//来自首页立即购买标识
		from1 = getIntent().getStringExtra("from1");
		//商品库存
		kucun = getIntent().getStringExtra("kucun");
		//限购
		limitBuyNum = getIntent().getStringExtra("limitBuyNum");
		// This same bean instance is updated in onItemClick and passed on to the next screen, so
		// the chosen address travels with the order.
		bean = (ShoppingOrderBean) getIntent().getSerializableExtra("ShoppingOrderBean");
	}
	
	private void initView() {
		
		title = (TextView) findViewById(R.id.view_main_middle_title);
		right = (TextView) findViewById(R.id.view_main_right_text);
		title.setText("地址选择");
		right.setVisibility(View.VISIBLE);
		right.setText("新增地址");
		
		findViewById(R.id.btn_main_left).setOnClickListener(this);
		findViewById(R.id.btn_main_right).setOnClickListener(this);
		findViewById(R.id.btn_address_next).setOnClickListener(this);
		
		include_addr = findViewById(R.id.include_addr);
		add_address_text = (TextView) findViewById(R.id.add_address_text);
		
		btn_address_next = (Button) findViewById(R.id.btn_address_next);
		
		listview = (ListView) findViewById(R.id.view_address_listview);
		// The adapter holds this same list object, so parsonJson fills addressLists in place
		// instead of replacing it.
		mAdapter = new MyAddressChooseAdapter(this, addressLists, this);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(this);
		// The dialog is shown only here; the reload after adding an address posts without showing
		// it.
		StatrtDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MyApplication.getInstance().userId);
		MyHttpPost(url, params);
	}
	
	/**
	 * Field initialisers run when the object is constructed, so url is already set when onCreate
	 * calls initView, even though it is declared below that method.
	 */
	private String url = HyxUrl.ALLADDRESS;

	private TextView noDataText;

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_main_left:
			
			finish();
			break;
			
		case R.id.btn_main_right:
			
			Intent intent = new Intent(this, NewAddress.class);
			// onActivityResult matches request code 1 to fetch the list again.
			startActivityForResult(intent, 1);
		
			break;
			
		case R.id.btn_address_next :
			
			if (isSelect) {
				// The HomePage3 source goes to ClearOrderConfirm with the stock and purchase-limit
				// extras. Any other from value, including null, goes to OrderConfirm with from1.
				if ("HomePage3".equals(from)) {
					//去确认订单
					intent =  new Intent(this, ClearOrderConfirm.class);
					intent.putExtra("ShoppingOrderBean", bean);
					intent.putExtra("limitBuyNum", limitBuyNum);
					intent.putExtra("kucun", kucun);
					intent.putExtra("from", from);
					startActivity(intent);
				}else {
					//去确认订单
					intent = new Intent(this,OrderConfirm.class);
					intent.putExtra("ShoppingOrderBean",bean);
					intent.putExtra("from1", from1);
					startActivity(intent);
				}
				
			}else {
				Toast.makeText(this, "请选择收货地址", Toast.LENGTH_SHORT).show();
			}
			
			break;
			
		default:
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only a successful return from NewAddress reloads the list; a cancelled return keeps the
		// current list and selection.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId", MyApplication.getInstance().userId);
			MyHttpPost(url, params);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Once any row has been tapped, isSelect stays true for the life of the activity,
		// including after a reload.
		isSelect = true;
		// Exactly one row ends up selected. For example, tapping position 2 in a three-item list
		// sets items 0 and 1 to false and item 2 to true.
		for (int i = 0; i < addressLists.size(); i++) {
			
			if (i == position) {
				addressLists.get(i).setSelected(true);
				bean.setAddressId(addressLists.get(i).getAddrId());
				bean.setAddressMessage(addressLists.get(i));
			}else {
				addressLists.get(i).setSelected(false);
			}
			
		}
		mAdapter.notifyDataSetChanged();
	}
	
	private void MyHttpPost(String url,RequestParams params) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				// The dialog is dismissed on both success and failure; a failure leaves the list
				// as it was.
				CloseDialog();
				String json = responseInfo.result.toString();
				parsonJson(json);
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				
				CloseDialog();
				
			}
		});
		
	}
	
	//解析数据封装数据
	private void parsonJson(String result){
		
		try {
			JSONObject jsonObject = new JSONObject(result);
			String re = jsonObject.optString("result");
			// A result of "2" means there are no addresses, so the empty-state include is shown
			// and the list, the hint text and the next button are hidden. Any other value shows
			// the list views.
			if (re.equals("2")) {
				include_addr.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
				add_address_text.setVisibility(View.GONE);
				btn_address_next.setVisibility(View.GONE);
				noDataText = (TextView) findViewById(R.id.no_data_text);
				noDataText.setText("暂无地址信息");
			}else {
				include_addr.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
				add_address_text.setVisibility(View.VISIBLE);
				btn_address_next.setVisibility(View.VISIBLE);
			}
			
			// Only a result of "1" replaces the list; each array element is parsed into a
			// DeliveryBean with Gson.
			if ("1".equals(re)) {
				
				JSONArray array = jsonObject.optJSONArray("addresss");
				addressLists.clear();
				for (int i = 0; i < array.length(); i++) {
					
					String json = array.optString(i);
					DeliveryBean addressBean = new DeliveryBean();
					addressBean = mGson.fromJson(json, DeliveryBean.class);
					addressLists.add(addressBean);
					
				}
				// The refresh goes through mHandler, which was created on the main thread when the
				// activity was constructed, so notifyDataSetChanged runs on the UI thread.
				mHandler.sendEmptyMessage(1);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	private Handler mHandler = new Handler(){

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
	
	private void StatrtDialog() {

		// The dialog is created and shown at most once per activity, because CloseDialog never
		// sets it back to null.
		if (dialog == null) {
			dialog = JumpDialog.alertDialog(this);
			dialog.show();
		}
	}

	private void CloseDialog() {

		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	
}
