/*
 * Holds one system message: an int msgId that reads as 0 by default, and two String fields, each
 * with a plain getter and setter.
 */
package com.valvalin.ibar.bean;

//系统消息
public class SysMsgBean {
	private int msgId;
	private String msgTitle;
	private String msgBody;
	
	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}
	public int getMsgId() {
		return msgId;
	}
	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}
	public String getMsgTitle() {
		return msgTitle;
	}
	public void setMsgBody(String msgBody) {
		this.msgBody = msgBody;
	}
	public String getMsgBody() {
		return msgBody;
	}
}
