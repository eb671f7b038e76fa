/*
 * Drag states for the cursor overlay; only Grow changes what it draws.
 */
package com.dallatec.custom.wave;

enum CursorAction {
	None, Move, Grow
}
