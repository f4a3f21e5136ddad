/*
 * Shows the user registration agreement page in a WebView, with a loading dialog that stays up
 * until the page finishes loading. onPageFinished posts message 1 to the handler, which dismisses
 * the dialog. The left title button closes the screen.
 */
package com.sellavel.hyx.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sellavel.hyx.R;

/**
 * 用户协议页面
 */
public class AgreementActivity extends Activity implements View.OnClickListener {

	private TextView title;
	private WebView webView_agreement;
	
	private String url = "http://hyx.shop.example/app/web/agreement.php";
	
	/**
	 * The handler is created on the main thread when the activity is constructed, so the dismissal
	 * requested from onPageFinished runs on the main looper.
	 */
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
	
	private Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_agreement);
		
		initView();
	}
	
	
	
	private void initView() {

		webView_agreement = (WebView) findViewById(R.id.webView_agreement);
		findViewById(R.id.btn_main_left).setOnClickListener(this);
		title = (TextView) findViewById(R.id.view_main_middle_title);
		title.setText("示例商城用户注册协议");
		
		StatrtDialog();
		
		if (webView_agreement != null) {
            webView_agreement.setWebViewClient(new WebViewClient () {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                            // Message 1 is the only case the handler acts on; it closes the
                            // loading dialog. Repeated page-finished events call dismiss on the
                            // same kept dialog.
                            handler.sendEmptyMessage(1);
                            super.onPageFinished(view, url);
                    }
            });
		// JavaScript is enabled before loadUrl so that the page's scripts run on the first load.
		webView_agreement.getSettings().setJavaScriptEnabled(true);
		webView_agreement.loadUrl(url);
		}
	}
	
	
	private void StatrtDialog() {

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
}
