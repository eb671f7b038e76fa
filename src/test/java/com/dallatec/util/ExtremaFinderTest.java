/*
 * Checks that ExtremaFinder.findExtrema returns the wave's extreme values, peak 3 at index 3,
 * trough 0 at index 6 and end 2 at index 8, each with its index.
 */
package com.dallatec.util;

import static org.junit.Assert.assertArrayEquals;

import java.util.ArrayList;

import org.junit.Test;

public class ExtremaFinderTest {

	@Test
	public void findsPeakAndTroughInOrder() {
		short[] wave = { 0, 1, 2, 3, 2, 1, 0, 1, 2 };
		ArrayList<Object> result = ExtremaFinder.findExtrema(wave, 0, 100);
		assertArrayEquals(new short[] { 3, 0, 2 }, (short[]) result.get(0));
		assertArrayEquals(new int[] { 3, 6, 8 }, (int[]) result.get(1));
	}
}
