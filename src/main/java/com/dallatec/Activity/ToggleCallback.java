/*
 * Callback pair reporting a new enabled state or a new visible state as a boolean.
 */
package com.dallatec.Activity;

public interface ToggleCallback {
    public void onEnabledChanged(boolean enabled);
    public void onVisibleChanged(boolean visible);
}
