/*
 * Sends every GET and POST through one shared AsyncHttpClient with a 15-second timeout, after
 * address() has rewritten the URL.
 */
package com.valvalin.ibar.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 网络请求；系统属性 ibar.api（如 http://127.0.0.1:8089）设置时，所有地址的协议和主机换成它
 */
public class RequstClient {
	private static final AsyncHttpClient client = new AsyncHttpClient();

	static {
		client.setTimeout(15000);
	}

	public static void get(String url, AsyncHttpResponseHandler handler) {
		client.get(address(url), handler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(address(url), params, handler);
	}

	static String address(String url) {
		String api = System.getProperty("ibar.api");
		if (api == null || api.length() == 0) {
			return url;
		}
		int path = url.indexOf('/', url.indexOf("//") + 2);
		return path < 0 ? api : api + url.substring(path);
	}
}
