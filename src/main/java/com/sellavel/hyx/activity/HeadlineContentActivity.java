/*
 * Shows one headline as a web page: the title comes from the "title" extra, and the page URL is
 * HyxUrl.NEWSINFO followed by the "newsId" extra. The loading dialog is shown before the load
 * starts and is dismissed when the WebView reports the page finished.
 */
package com.sellavel.hyx.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sellavel.hyx.BaseActivity;
import com.sellavel.hyx.R;
import com.sellavel.hyx.url.HyxUrl;

/**
 * 头条内容：在 WebView 里显示一条头条的页面
 */
public class HeadlineContentActivity extends BaseActivity implements View.OnClickListener {

	private WebView wv_HeadlineNews;
	private TextView title;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_headlinecontent);
		initView();
	}

	private void initView() {
		String newsId = getIntent().getStringExtra("newsId");
		title = (TextView) findViewById(R.id.view_main_middle_title);
		title.setText(getIntent().getStringExtra("title"));
		findViewById(R.id.btn_main_left).setOnClickListener(this);
		wv_HeadlineNews = (WebView) findViewById(R.id.wv_HeadlineNews);
		// Shown before the client is set and loadUrl runs, so the dialog covers the whole page
		// load.
		StatrtDialog();
		wv_HeadlineNews.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs on the main thread when loading ends; this is the only place in this screen
				// that dismisses the dialog.
				CloseDialog();
				super.onPageFinished(view, url);
			}
		});
		wv_HeadlineNews.loadUrl(HyxUrl.NEWSINFO + newsId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_main_left:
			finish();
			break;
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
}
