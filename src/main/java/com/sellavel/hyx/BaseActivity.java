package com.sellavel.hyx;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.sellavel.hyx.utils.MyHttpUrl;

/**
 * Base of the app's screens: a Gson for the replies and the form poster. It sets no content view and
 * requests no window feature, so subclasses may request features before super.onCreate.
 */
public class BaseActivity extends Activity {

	public Gson mGson;
	protected MyHttpUrl httpUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both fields are set only after super.onCreate returns, so subclasses use them after
		// calling it.
		mGson = new Gson();
		httpUrl = new MyHttpUrl(this);
	}
}
