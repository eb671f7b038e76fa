/*
 * Callback that reports whether a confirmation step, such as a password check, passed.
 */
package com.dallatec.setting;

interface ConfirmCallback {
    void onResult(boolean result);
}
