package com.valvalin.ibar.tool;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DistanceTest {

	@Test
	public void takesLongitudeFirstAndAnswersInMetres() {
		// One degree of longitude: about 111.3 km on the equator, half that at latitude 60.
		assertEquals(111319, Distance.getDistance(0, 0, 1, 0), 100);
		assertEquals(55660, Distance.getDistance(0, 60, 1, 60), 100);
		// Beijing to Shanghai is about 1068 km.
		assertEquals(1068000, Distance.getDistance(116.40, 39.90, 121.47, 31.23), 10000);
	}
}
