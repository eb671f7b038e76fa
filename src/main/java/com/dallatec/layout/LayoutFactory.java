package com.dallatec.layout;

import android.graphics.Rect;

/**
 * Maps an integer type code to a layout. Types 1 and 3 both yield DualColumnLayout.
 */
public class LayoutFactory {

    /**
     * Create a subclass of BaseLayout object
     *
     * @param type     Waveform layout type
     * @param rectForG Rect used for painting
     * @return If creation is successful, return a subclass of the former one,
     * Otherwise return a null.
     */
    public static BaseLayout create(final int type, final Rect rectForG) {
        // Any type outside 0 to 4 returns null, so callers must check the result.
        BaseLayout result = null;
        if (type == 0) {
            result = new SingleLeadLayout(rectForG);
        } else if (type == 1) {
            result = new DualColumnLayout(rectForG);
        } else if (type == 2) {
            result = new MultiLeadLayout(rectForG);
        } else if (type == 3) {
            result = new DualColumnLayout(rectForG);
        } else if (type == 4) {
            result = new FullLeadLayout(rectForG);
        }
        return result;
    }
}
