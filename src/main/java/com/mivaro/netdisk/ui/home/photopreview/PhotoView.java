package com.mivaro.netdisk.ui.home.photopreview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that can be pinched, dragged, flung and double-tapped to zoom. The view itself always
 * draws with a matrix; the scale type given to setScaleType only decides how the picture fits
 * before any zoom.
 */
public class PhotoView extends ImageView {

    private final PhotoViewAttacher attacher;

    // Set by ImageView's constructor before the attacher exists; no initializer so it survives.
    private ScaleType pendingScaleType;

    public PhotoView(Context context, AttributeSet attr) {
        super(context, attr);
        super.setScaleType(ScaleType.MATRIX);
        attacher = new PhotoViewAttacher(this);
        if (pendingScaleType != null) {
            attacher.setScaleType(pendingScaleType);
            pendingScaleType = null;
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Called from ImageView's constructor before the attacher exists.
        if (attacher != null) {
            attacher.setScaleType(scaleType);
        } else {
            pendingScaleType = scaleType;
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        // Long presses are detected by the attacher, which owns the touch stream.
        attacher.longClickListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        attacher.viewTapListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        attacher.cancelFling();
        super.onDetachedFromWindow();
    }
}
