/*
 * Shows a bank card payment web page in a WebView under the title 银行卡支付, with a loading dialog
 * that stays up until the page finishes. initView reads the from1 extra, shows the dialog, then
 * loads the fixed URL. The WebViewClient's onPageFinished sends message 1 to handler, which
 * dismisses the dialog. The back button closes the screen. The tw_bank view routes on from1: a
 * value of Postage opens Postage with from1 set to Bank, and any other value opens MyMainActivity
 * with Pagination 3.
 */
package com.sellavel.hyx.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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

public class BankCardActivity extends Activity implements OnClickListener {
	private WebView webView_bank;
	private TextView title;
	private String from1;
	private Dialog dialog;
	
	private TextView tw_bank;
	private String url = "https://hyx.example/app/web/bank_card_pay.php";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_bankcard);
		initView();
	}

	private void initView() {
		from1 = this.getIntent().getStringExtra("from1");
		webView_bank = (WebView) findViewById(R.id.webView_bank);
		findViewById(R.id.btn_main_left).setOnClickListener(this);
		title = (TextView) findViewById(R.id.view_main_middle_title);
		findViewById(R.id.tw_bank).setOnClickListener(this);
		title.setText("银行卡支付");
		StatrtDialog();
		if (webView_bank != null) {
			webView_bank.setWebViewClient(new WebViewClient() {
				public void onPageFinished(WebView view, String url) {
					handler.sendEmptyMessage(1);
					super.onPageFinished(view, url);
				}
			});
			webView_bank.loadUrl(url);
		}
	}

	private void StatrtDialog() {
		// The null check means only one dialog is ever created here, since CloseDialog dismisses
		// it without clearing the field.
		if (dialog == null) {
			dialog = JumpDialog.alertDialog(BankCardActivity.this);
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
			switch (msg.what) {
			case 1:
				CloseDialog();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_main_left:
			this.finish();
			break;
		case R.id.tw_bank:
			if ("Postage".equals(from1)) {
				Intent intent1 = new Intent(BankCardActivity.this,
						Postage.class);
				intent1.putExtra("from1", "Bank");
				startActivity(intent1);
			} else {
				Intent intent = new Intent(BankCardActivity.this,
						MyMainActivity.class);
				intent.putExtra("Pagination", 3);
				startActivity(intent);
			}
			break;
		}
	}

}
