/*
 * Base class for HTTP loading callbacks whose stage methods are all empty, so callers override
 * only what they need.
 */
package com.valvalin.ibar.http;

/**
 * Http获取数据状态回调类
 * 这个类的方法分别在对应的状态下执行
 * @className LoadDatahandler
 */
public class LoadDatahandler {

	public void onStart() {

	}

	public void onSuccess(String data) {

	}

	public void onFailure(String errroCode, String info) {

	}
	
	public void onLoadCaches(String data) {

	}

	public void onFinish() {

	}
}
