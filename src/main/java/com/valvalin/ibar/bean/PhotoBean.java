/*
 * Holds a public string array that is read and written directly, with no accessors.
 */
package com.valvalin.ibar.bean;

//相册图片
public class PhotoBean {
	public String[] urls;
}
