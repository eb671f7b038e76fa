/*
 * Receives the sort dialog's outcome: true only after OK saved the choices.
 */
package com.dallatec.custom;

public interface SortCallback {
	void onResult(boolean confirmed);
}
