/*
 * Adapts a city to ContactItemInterface: getItemForIndex answers with fullName while
 * getDisplayInfo returns nickName, so the two may differ. Both are fixed by the constructor, with
 * no setters.
 */
package com.valvalin.ibar.bean;

import com.valvalin.ibar.widget.ContactItemInterface;

//城市列表项
public class CityItem implements ContactItemInterface {
	private String nickName;
	private String fullName;
	
	public CityItem(String nickName, String fullName) {
		this.nickName = nickName;
		this.fullName = fullName;
	}
	public String getNickName() {
		return nickName;
	}
	public String getFullName() {
		return fullName;
	}
	@Override
	public String getItemForIndex() {
		return fullName;
	}
	@Override
	public String getDisplayInfo() {
		return nickName;
	}
}
