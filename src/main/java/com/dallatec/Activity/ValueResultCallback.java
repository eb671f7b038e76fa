/*
 * Callback that receives a result object tagged with an integer type.
 */
package com.dallatec.Activity;

/**
 * @ClassName: ValueResultCallback
 */

public interface ValueResultCallback
{
    public void onResult(int type, Object result);
}
