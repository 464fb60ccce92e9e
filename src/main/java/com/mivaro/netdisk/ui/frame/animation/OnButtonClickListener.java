package com.mivaro.netdisk.ui.frame.animation;

import android.view.View;

/**
 * Receives the tapped SuperAnimationLayout once its release animation ends while expanded.
 */
public interface OnButtonClickListener {
    void onClick(View view);
}
