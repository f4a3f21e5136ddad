package com.sellavel.hyx.utils;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Posts a form to the server and hands the reply text, or the failure, to the caller. Both
 * callbacks arrive on the main thread.
 */
public class MyHttpUrl {

	public MyHttpUrl(Context context) {
	}

	/**
	 * HttPost请求方式
	 */
	public void HttpDemand(String url, RequestParams params, final GetSuccess getSuccess) {
		// Each call builds its own HttpUtils.
		HttpUtils httpUtils = new HttpUtils();
		// Returns at once. The reply comes later through getSuccess, which must not be null or the
		// callback throws on the main thread.
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The body text as received, unparsed.
						getSuccess.onSuccess(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						getSuccess.onFailure(error, msg);
					}
				});
	}

	public interface GetSuccess {
		void onSuccess(String result);

		void onFailure(HttpException e, String msg);
	}
}
