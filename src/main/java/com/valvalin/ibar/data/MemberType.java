package com.valvalin.ibar.data;

/**
 * Index holds the count String given to the constructor, unparsed.
 */
public class MemberType {
	private String mMsg;
	private String Index;

	public MemberType(String msg, String count) {
		mMsg = msg;
		Index = count;
	}

	public String getMsg() {
		return mMsg;
	}

	public String getIndex() {
		return Index;
	}
}
