/*
 * Checks IDCard.IDCardValidate, where an empty string means accepted: 18-digit numbers with an X
 * or x check digit and the 15-digit form pass; a wrong check digit, an impossible date or 16
 * digits gives a message.
 */
package com.valvalin.ibar.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class IDCardTest {

	@Test
	public void acceptsValidNumbersAndRejectsBadCheckDigitOrDate() throws Exception {
		assertEquals("", IDCard.IDCardValidate("11010519491231002X"));
		assertEquals("", IDCard.IDCardValidate("11010519491231002x"));
		assertEquals("", IDCard.IDCardValidate("110105491231002"));
		assertNotEquals("", IDCard.IDCardValidate("110105194912310021"));
		// 30 February, with the check digit that the other 17 digits give.
		assertNotEquals("", IDCard.IDCardValidate("110105194902300012"));
		assertNotEquals("", IDCard.IDCardValidate("110105490230001"));
		assertNotEquals("", IDCard.IDCardValidate("1101051949123100"));
	}
}
