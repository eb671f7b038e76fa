package com.dallatec.interpret;

public class BaseTypeToArray {
	/**
	 * short[] transform to a integer value 
	 */
	public static int shortArrayToInt(short[] a) {
		// The first short becomes the high 16 bits, and masking stops sign extension, e.g.
		// {0x0001, (short)0xFFFF} gives 0x0001FFFF.
		return ((a[0] & 0xFFFF) << 16) | (a[1] & 0xFFFF);
	}

	/**
	 * read 32-bit values from short array (two shorts each) and store them into integer array
	 */
	public static void shortArrayToIntArray(short[] source, int[] result) {
		// source must hold at least 2 * result.length shorts.
		for (int i = 0; i < result.length; i++) {
			result[i] = shortArrayToInt(new short[] { source[i * 2],
					source[i * 2 + 1] });
		}
	}

}
