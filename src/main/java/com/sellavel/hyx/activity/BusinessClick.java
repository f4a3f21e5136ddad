/*
 * Shows a business-info web page, titled 生意经, for the item whose id arrives in the id extra.
 * initView shows a loading dialog, then loads HyxUrl.BusinessInfo with the id appended. When the
 * WebViewClient reports that the page has finished, message 1 goes to handler, which dismisses the
 * dialog. The back button finishes the activity.
 */
package com.sellavel.hyx.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sellavel.hyx.R;
import com.sellavel.hyx.url.HyxUrl;

public class BusinessClick extends Activity implements OnClickListener {

	private WebView wv_Business;
	private TextView title;
	private Dialog dialog;
	private String url = HyxUrl.BusinessInfo;
	private String id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_click);
		initView();
	}

	private void initView() {
		id = this.getIntent().getStringExtra("id");
		wv_Business = (WebView) findViewById(R.id.wv_Business);
		title = (TextView) findViewById(R.id.view_main_middle_title);
		title.setText("生意经");
		findViewById(R.id.btn_main_left).setOnClickListener(this);
		StatrtDialog();
		if (wv_Business != null) {
			wv_Business.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					handler.sendEmptyMessage(1);
					super.onPageFinished(view, url);
				}
			});
			wv_Business.loadUrl(url + id);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_main_left:
			this.finish();
			break;
		}
	}

	private void StatrtDialog() {
		// The guard means at most one dialog is created, because CloseDialog dismisses it without
		// clearing the field.
		if (dialog == null) {
			dialog = JumpDialog.alertDialog(BusinessClick.this);
			dialog.show();
		}
	}

	private void CloseDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only message 1 is handled, and it is sent on each finished page load.
			switch (msg.what) {
			case 1:
				CloseDialog();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
