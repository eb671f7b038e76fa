/*
 * Finds turning points in a sampled signal by marking each step as rising or falling and recording
 * the sample where that trend flips. The signal is also cut into windows of search samples, and a
 * window that produced no turning point contributes a point from its middle, so long monotonic
 * runs still yield points. Both methods use the same algorithm, one over a whole array and one
 * over a slice with slice-relative indices. Each returns a two-element list holding the values
 * array followed by the index array.
 */
package com.dallatec.util;

import java.util.ArrayList;

/**
 * 
 * 寻找极值点
 * 
 */
public class ExtremaFinder {
	/**
	 * 寻找data数组中的极值点
	 * 
	 * @param data
	 * @param doubleN
	 *            未使用
	 * @param search
	 *            分段长度，段内没有极值点时取段中间的点
	 * @return 按顺序保存 极值点的数值，极值点的下标
	 */
	public static ArrayList<Object> findExtrema(short[] data, int doubleN,int search) {
		ArrayList<Object> result = new ArrayList<Object>();
		int value = 0;
		int n = data.length;
		short[] extremaValues = new short[n];
		int[] extremaIndices = new int[n];
		int[] dataValues = new int[data.length];
		// 1 marks a rising or equal step and 0 a falling one. The last slot stays 0, so a signal
		// that ends on a rise records a turning point at its last sample.
		for (int j = 0; j < dataValues.length - 1; j++) {
			if (data[j + 1] >= data[j]) {
				dataValues[j] = 1;
			} else {
				dataValues[j] = 0;
			}
		}
		int k = 0;
		// value counts turning points in the current window and is reset at each multiple of
		// search. A window with none adds the sample search/2 before the boundary: with search 10
		// and no flips for j 0 to 9, index 9-5=4 is added.
		for (int j = 0; j != n - 1; j++) {
			if (dataValues[j + 1] != dataValues[j]) {
				extremaValues[k] = data[j + 1];
				extremaIndices[k] = j + 1;
				k = k + 1;
				value = value + 1;
				if ((j + 1) % search == 0) {
					value = 0;
				}
			} else {
				if ((j + 1) % search == 0) {
					if (value != 0) {
						value = 0;
					} else {
						extremaValues[k] = data[j - search / 2];
						extremaIndices[k] = j - search / 2;
						k = k + 1;
					}
				}
			}
		}
		// The results are trimmed to the k points found; each j adds at most one point, so k stays
		// below n.
		short[] dataNew = new short[k];
		int[] indexNew = new int[k];
		System.arraycopy(extremaValues, 0, dataNew, 0, k);
		System.arraycopy(extremaIndices, 0, indexNew, 0, k);
		result.add(dataNew);
		result.add(indexNew);
		return result;
	}

	// 在data中从startIndex开始的length个数据里寻找极值点，返回的下标相对于startIndex
	public static ArrayList<Object> findExtremaInSegment(short[] data,
			int startIndex, int length, int timeGlod, int search) {
		ArrayList<Object> result = new ArrayList<Object>();
		int value = 0;
		int n = length;
		short[] extremaValues = new short[n];
		int[] extremaIndices = new int[n];
		int[] dataValues = new int[length];
		for (int j = 0; j < dataValues.length - 1; j++) {
			if (data[startIndex + j + 1] >= data[startIndex + j]) {
				dataValues[j] = 1;
			} else {
				dataValues[j] = 0;
			}
		}
		int k = 0;
		for (int j = 0; j != n - 1; j++) {
			if (dataValues[j + 1] != dataValues[j]) {
				extremaValues[k] = data[startIndex + j + 1];
				// The stored indices are relative to startIndex, while the values are read from
				// the absolute positions in data.
				extremaIndices[k] = j + 1;
				k = k + 1;
				value = value + 1;
				if ((j + 1) % search == 0) {
					value = 0;
				}
			} else {
				if ((j + 1) % search == 0) {
					if (value != 0) {
						value = 0;
					} else {
						extremaValues[k] = data[startIndex + j - search / 2];
						extremaIndices[k] = j - search / 2;
						k = k + 1;
					}
				}
			}
		}
		short[] dataNew = new short[k];
		int[] indexNew = new int[k];
		System.arraycopy(extremaValues, 0, dataNew, 0, k);
		System.arraycopy(extremaIndices, 0, indexNew, 0, k);
		result.add(dataNew);
		result.add(indexNew);
		return result;
	}

}
