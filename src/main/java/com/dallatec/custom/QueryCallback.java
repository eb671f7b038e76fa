/*
 * Receives the query dialog's outcome: true only after OK saved the inputs.
 */
package com.dallatec.custom;

public interface QueryCallback {
	void onResult(boolean confirmed);
}
