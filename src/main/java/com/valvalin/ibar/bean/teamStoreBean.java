/*
 * Holds a single int teamId, which reads as 0 until it is set.
 */
package com.valvalin.ibar.bean;

//创建战队结果
public class teamStoreBean {
	private int teamId;
	
	public void setTeamId(int teamId) {
		this.teamId = teamId;
	}
	public int getTeamId() {
		return teamId;
	}
}
