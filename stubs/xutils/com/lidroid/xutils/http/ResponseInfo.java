// Stand-in for xUtils 2's com.lidroid.xutils.http.ResponseInfo, written for this project: what
// HttpUtils hands to RequestCallBack.onSuccess; the callers read only the public field result
// (the response body as text).
package com.lidroid.xutils.http;

/**
 * Unlike xUtils, this has no statusCode field.
 */
public final class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
