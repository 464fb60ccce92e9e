package com.mivaro.netdisk.utils.view;

import android.view.animation.Interpolator;

/**
 * Ease-out interpolator (decelerating motion).
 *
 */
class EaseOutQuartInterpolator implements Interpolator {
    /**
     * <b>Algorithm:</b> f(t) = (t - 1)^5 + 1
     *
     * @param input current time (interpolation)
     * @return computed interpolation
     */
    @Override
    public float getInterpolation(final float input) {
        // Example: input 0.5 gives a fifth power of -0.03125, so the result is 0.96875. Input 0
        // maps to 0 and input 1 maps to 1.
        float shifted = input - 1.0F;
        return shifted * (shifted * shifted * shifted * shifted) + 1.0F;
    }
}
