package com.valvalin.ibar.data;

/**
 * Index holds the member id String given to the constructor, unparsed.
 */
public class MemberType {
	private String mMsg;
	private String Index;

	public MemberType(String msg, String memberId) {
		mMsg = msg;
		Index = memberId;
	}

	public String getMsg() {
		return mMsg;
	}

	public String getIndex() {
		return Index;
	}
}
