/*
 * Callback interface that receives a changed scale as a float offset.
 */
package com.dallatec.ecg110.picture;

public interface ScaleListener{
	public void onScaleChanged(float offset);
}
