/*
 * Immutable event payload carrying a message, a competition's name and ID, and its server's name
 * and ID, all as strings. The constructor sets them once, in that argument order.
 */
package com.valvalin.ibar.data;

public class GameEventType {
	private String mMsg;
	private String gameName;//赛事名称
	private String gameID;//赛事ID
	private String serviceNmae;//所属服务器
	private String serviceID;//服务器ID

	public GameEventType(String msg, String gamename, String gameid,
			String servicenmae, String serviceid) {
		mMsg = msg;
		gameName = gamename;
		gameID = gameid;
		serviceNmae = servicenmae;
		serviceID = serviceid;
	}

	public String getMsg() {
		return mMsg;
	}

	public String getGameName() {
		return gameName;
	}

	public String getGameID() {
		return gameID;
	}

	public String getServiceNmae() {
		return serviceNmae;
	}

	public String getServiceID() {
		return serviceID;
	}

}
