/*
 * One arena of an event, with its id kept as a string and a name; SelectEventAdapter shows each
 * name.
 */
package com.valvalin.ibar.bean;

//赛点
public class EventArenasBean {
	private String arenaId;
	private String name;
	
	public void setArenaId(String arenaId) {
		this.arenaId = arenaId;
	}
	public String getArenaId() {
		return arenaId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
}
