/*
 * Immutable carrier for one message string, set once by the constructor.
 */
package com.valvalin.ibar.data;

public class AnyEventType {
	private String mMsg;

	public AnyEventType(String msg) {
		mMsg = msg;
	}

	public String getMsg() {
		return mMsg;
	}
	
}
