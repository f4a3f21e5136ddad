// Stand-in for xUtils 2's com.lidroid.xutils.exception.HttpException, written for this project
// (xUtils is served by no registry here). HttpUtils hands it to RequestCallBack.onFailure on an IO
// error or an HTTP status of 400 and above; the code is that status, or 0 for an IO error.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private final int exceptionCode;

	public HttpException(int exceptionCode, String msg) {
		super(msg);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause);
		this.exceptionCode = 0;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
