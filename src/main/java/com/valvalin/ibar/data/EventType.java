/*
 * Immutable event payload that pairs a message string with an integer index, both fixed at
 * construction.
 */
package com.valvalin.ibar.data;

public class EventType {
	private String mMsg;
	private int Index;

	public EventType(String msg, int index) {
		mMsg = msg;
		Index = index;
	}

	public String getMsg() {
		return mMsg;
	}

	public int getIndex() {
		return Index;
	}
}
