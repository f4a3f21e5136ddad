// Stand-in for xUtils 2's com.lidroid.xutils.http.client.HttpRequest, written for this project:
// only its nested HttpMethod enum, which the callers pass to HttpUtils.send.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		/**
		 * xUtils also has PUT and DELETE.
		 */
		GET, POST
	}
}
