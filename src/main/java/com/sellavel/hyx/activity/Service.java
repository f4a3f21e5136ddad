/*
 * Shows the customer service screen. On creation it opens a loading dialog and posts the user's id
 * to the service contact endpoint. When the reply comes back, the contact name and phone are
 * stored in fields, and a Handler message writes them into the text views. The buttons go back,
 * open an SMS to the shown number, open the advice screen, or show a call confirmation whose own
 * buttons cancel or dial. The single dialog field is shared by the loading dialog and the call
 * confirmation.
 */
package com.sellavel.hyx.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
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

public class Service extends BaseActivity implements View.OnClickListener {
	private TextView title;
	private TextView header;
	private TextView bottom;
	private TextView name;
	private TextView phone;
	private TextView message;
	private TextView call;

	Dialog dialog ;
	protected static final int UPDATA = 0;
	private String kefuName;
	private String kefuPhone;
	/**
	 * A Handler built with no arguments binds to the looper of the thread that creates it, here
	 * the UI thread, so view updates happen there.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case UPDATA :
				name.setText(kefuName);
				phone.setText(kefuPhone);
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service);
		// initData runs before initView, but the text views are only touched when the network
		// reply posts UPDATA, after both have run.
		initData();
		initView();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.view_main_middle_title);
		title.setText("客服中心");
		findViewById(R.id.btn_main_left).setOnClickListener(this);
		header = (TextView) findViewById(R.id.service_text1);
		bottom = (TextView) findViewById(R.id.service_text2);
		name = (TextView) findViewById(R.id.service_name);
		phone = (TextView) findViewById(R.id.service_phone);
		message = (TextView) findViewById(R.id.service_message);
		call = (TextView) findViewById(R.id.service_call);
		message.setOnClickListener(this);
		call.setOnClickListener(this);
		findViewById(R.id.service_advice).setOnClickListener(this);
	}

	private void initData() {
		StatrtDialog();
		RequestParams params = new RequestParams();
		// The user id comes from the application singleton and is sent as a form body parameter.
		params.addBodyParameter("userId",MyApplication.getInstance().userId);
		 // Both callbacks close the loading dialog, so the spinner goes away on either outcome.
		 httpUrl.HttpDemand(HyxUrl.KEFU,
				 params, new MyHttpUrl.GetSuccess() {
			
			@Override
			public void onSuccess(String result) {
				CloseDialog();	
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					 JSONObject jsonObject2 = jsonObject.getJSONObject("user");
					 kefuName = jsonObject2.optString("p_username");
					 kefuPhone = jsonObject2.optString("p_pho");
					 // Updates when either field is non-empty; optString yields "" for missing
					 // keys. A missing "user" object throws JSONException above.
					 if(!"".equals(kefuName) || !"".equals(kefuPhone)){
						 
						 handler.sendEmptyMessage(UPDATA);
					 }
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException httpException, String string) {
				CloseDialog();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_main_left:
			finish();
			break;
		case R.id.service_message:
			// Texts whatever number the phone view currently shows: the server's value once it has
			// loaded, or the layout's text before that.
			Uri smsToUri = Uri.parse("smsto:" + phone.getText().toString());
			Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			  startActivity(mIntent); 
			Toast.makeText(Service.this, "发送短信", Toast.LENGTH_SHORT).show();
			break;
		case R.id.service_advice:
			Intent intent = new Intent(Service.this,Advices.class);
			startActivity(intent);
			break;
		case R.id.service_call:
			/*
			 * 弹出拨号确认框
			 */
			dialog = new Dialog(Service.this,R.style.MyDialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog);
			// The confirmation dialog's buttons route back to this same onClick and are handled by
			// the call_off and call_up cases.
			dialog.findViewById(R.id.call_off).setOnClickListener(this);
			dialog.findViewById(R.id.call_up).setOnClickListener(this);
			TextView telephone_number = (TextView) dialog.findViewById(R.id.telephone_number);
			telephone_number.setText(phone.getText().toString());
			dialog.show();
			
			Toast.makeText(Service.this, "拨打电话", Toast.LENGTH_SHORT).show();
			break;
		case R.id.call_off:
			dialog.dismiss();
			break;
		case R.id.call_up:
			/*
			 * 调用系统拨出电话功能 
			 */
			 String inputStr = phone.getText().toString();  
			 // A number that is empty after trimming does not dial; ACTION_CALL dials at once and
			 // needs the CALL_PHONE permission.
			 if(inputStr.trim().length()!= 0){  
			        Intent phoneIntent = new Intent(Intent.ACTION_CALL,  
			 			                   Uri.parse("tel:" + inputStr));  
				        startActivity(phoneIntent);  
				    }  
			break;
		}
		
	}
	
	 private void StatrtDialog() {
			// A dialog is created only when the field is empty, so a second call does not stack
			// another loading dialog.
			if (dialog == null) {
				dialog = JumpDialog.alertDialog(Service.this);
				dialog.show();
			}
		}
	private void CloseDialog() {
		// Dismisses whichever dialog the shared field holds at that moment.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
