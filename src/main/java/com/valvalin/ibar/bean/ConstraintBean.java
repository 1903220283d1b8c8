/*
 * Sort option with a name, plus a static index starting at 0 that every instance shares for the
 * whole process.
 */
package com.valvalin.ibar.bean;

//排序方式
public class ConstraintBean {
	private static int index = 0;
	private String name;
	
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public static void setIndex(int index) {
		ConstraintBean.index = index;
	}
	public static int getIndex() {
		return index;
	}
}
