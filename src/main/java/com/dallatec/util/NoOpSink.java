/*
 * Static sink that accepts any value and does nothing with it.
 */
package com.dallatec.util;

public class NoOpSink {
	public static void ignore(Object value) {
		
	}
}
