/*
 * Immutable event payload holding a message and a count; getIndex returns the count unchanged.
 */
package com.valvalin.ibar.data;

public class MessageType {
	private String mMsg;
	private int Index;

	public MessageType(String msg, int count) {
		mMsg = msg;
		Index = count;
	}

	public String getMsg() {
		return mMsg;
	}

	public int getIndex() {
		return Index;
	}
}
