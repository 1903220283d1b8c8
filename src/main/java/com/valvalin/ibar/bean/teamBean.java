/*
 * Holds one game with its list of servers, plus a static index that starts at -1, is shared by
 * every instance and changes whenever any caller runs setIndex.
 */
package com.valvalin.ibar.bean;

import java.io.Serializable;
import java.util.List;

//游戏及其服务器
public class teamBean {
	private static int index = -1;
	private String gameId;
	private String gameName;
	private List<servers> servers;
	
	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
	public String getGameId() {
		return gameId;
	}
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	public String getGameName() {
		return gameName;
	}
	public void setServers(List<servers> servers) {
		this.servers = servers;
	}
	public List<servers> getServers() {
		return servers;
	}
	public static void setIndex(int index) {
		teamBean.index = index;
	}
	public static int getIndex() {
		return index;
	}
	
	/**
	 * servers is a static nested class that implements Serializable, so it can be created without
	 * a teamBean and go through Java serialization on its own.
	 */
	public static class servers implements Serializable {
		private String serverId;
		private String serverName;
		
		public void setServerId(String serverId) {
			this.serverId = serverId;
		}
		public String getServerId() {
			return serverId;
		}
		public void setServerName(String serverName) {
			this.serverName = serverName;
		}
		public String getServerName() {
			return serverName;
		}
	}
}
