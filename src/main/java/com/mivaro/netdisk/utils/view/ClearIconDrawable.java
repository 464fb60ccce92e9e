package com.mivaro.netdisk.utils.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Clear icon drawn in code: a grey disc with a white cross. Used by EditTextWithDel when its
 * layout gives no right drawable.
 */
class ClearIconDrawable extends Drawable {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int size;

	/**
	 * size: width and height in pixels.
	 */
	ClearIconDrawable(int size) {
		this.size = size;
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		float cx = bounds.exactCenterX();
		float cy = bounds.exactCenterY();
		float radius = Math.min(bounds.width(), bounds.height()) / 2f;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xffbbbbbb);
		canvas.drawCircle(cx, cy, radius, paint);
		// Cross arms reach 40% of the radius out from the centre
		float arm = radius * 0.4f;
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(radius / 5f);
		canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, paint);
		canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, paint);
	}

	@Override
	public int getIntrinsicWidth() {
		return size;
	}

	@Override
	public int getIntrinsicHeight() {
		return size;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
