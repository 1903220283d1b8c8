/*
 * Holds one name per object; index is static, so setIndex changes it for every instance.
 */
package com.valvalin.ibar.bean;

//省份
public class ProvincesBean {
	private static int index;
	private String name;
	
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public static void setIndex(int index) {
		ProvincesBean.index = index;
	}
	public static int getIndex() {
		return index;
	}
}
