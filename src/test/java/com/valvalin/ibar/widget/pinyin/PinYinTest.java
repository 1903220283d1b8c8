/*
 * Checks that PinYin.getPinYin gives upper-case, unspaced pinyin for place names, including 重庆,
 * where 重 must read CHONG.
 */
package com.valvalin.ibar.widget.pinyin;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PinYinTest {

	@Test
	public void givesUpperCasePinyinWhoseFirstLetterIndexesTheCity() {
		assertEquals("BEIJING", PinYin.getPinYin("北京"));
		assertEquals("HEILONGJIANG", PinYin.getPinYin("黑龙江"));
		assertEquals("CHONGQING", PinYin.getPinYin("重庆"));
		assertEquals("XIZANG", PinYin.getPinYin("西藏"));
	}
}
