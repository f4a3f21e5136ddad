/*
 * Shows a screen titled from the "title" intent extra, with a back button that finishes it. When
 * the view is set up, it posts the "flag" extra to HyxUrl.FlagClassify once.
 */
package com.sellavel.hyx.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sellavel.hyx.R;
import com.sellavel.hyx.url.HyxUrl;

public class HomePageJump extends Activity implements View.OnClickListener {

	private TextView title;
	private String titleText;
	private WebView wv_homepagejump;
	private String flag;
	private String url = HyxUrl.FlagClassify;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepagejump);
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_main_left:
			finish();
			break;

		default:
			break;
		}
	}
	
	private void initView() {
		titleText = getIntent().getStringExtra("title");
		flag = getIntent().getStringExtra("flag");
		wv_homepagejump = (WebView) findViewById(R.id.wv_homepagejump);
		title = (TextView) findViewById(R.id.view_main_middle_title);
		// The title is set only when the extra was passed and the layout has the title view.
		// Otherwise the layout's own text stays.
		if(titleText != null && title != null){
			title.setText(titleText);
		}
		findViewById(R.id.btn_main_left).setOnClickListener(this);
		RequestParams params = new RequestParams();
		// getStringExtra gives null when "flag" was not passed. That null is what gets added as
		// the body parameter.
		params.addBodyParameter("flag",flag);
		MyHttpPost(url,params);
	}
	/**
	 * Sends a POST through a new HttpUtils instance on every call.
	 */
	private void MyHttpPost(String url,RequestParams params) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				responseInfo.result.toString();
			}
			
			@Override
			public void onFailure(HttpException e, String s) {
			}
		});
	}

}
