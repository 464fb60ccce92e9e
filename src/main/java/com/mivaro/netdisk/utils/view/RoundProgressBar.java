/*
 * Draws a circular progress indicator. A full ring is drawn in circleColor, then either a progress
 * arc (style 0) or a filled pie sector (style 1) sweeping clockwise from the 3 o'clock position;
 * style 0 also draws a centred percentage. Colours, sizes, max, the text flag and the style come
 * from styled attributes, and setProgress requests a redraw.
 */
package com.mivaro.netdisk.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.netdisk.AutoCompleteStyleable;

public class RoundProgressBar extends View {
	private Paint paint = new Paint();

	private int circleColor;

	private int progressColor;

	private int textColor;

	private float textSize;

	private long max;

	private float strokeWidth;

	private boolean showText;

	private int style;

	private long progress;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Attributes are read by position in AutoCompleteStyleable.RoundProgressBar: 0 ring
		// colour, 1 progress colour, 2 stroke width, 3 text colour, 4 text size, 5 max, 6 show
		// text, 7 style.
		TypedArray customAttrs = context.obtainStyledAttributes(attrs, AutoCompleteStyleable.RoundProgressBar);

		circleColor = customAttrs.getColor(0, Color.RED);
		progressColor = customAttrs.getColor(1, Color.GREEN);
		textColor = customAttrs.getColor(3, Color.GREEN);
		textSize = customAttrs.getDimension(4, 15);
		strokeWidth = customAttrs.getDimension(2, 5);
		max = customAttrs.getInteger(5, 100);
		showText = customAttrs.getBoolean(6, true);
		style = customAttrs.getInt(7, 0);
		customAttrs.recycle();
	}

	/**
	 * Rejects negative values but neither redraws nor adjusts the current progress.
	 */
	public synchronized void setMax(Long max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	/**
	 * Values above max are clamped to max. postInvalidate lets callers update progress from a
	 * non-UI thread.
	 */
	public synchronized void setProgress(Long progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Centre and radius come from the width only, so the ring fits a square view. The radius
		// is inset by half the stroke so the stroke stays inside the bounds.
		int center = getWidth() / 2;
		int radius = (int) (center - strokeWidth / 2);

		paint.setColor(circleColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);
		canvas.drawCircle(center, center, radius, paint);

		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD);

		// The percent is truncated: 37 of max 150 gives 24.66, which shows as 24%. A 0% label is
		// never drawn.
		int percent = (int) (((float) progress / (float) max) * 100);
		float textWidth = paint.measureText(percent + "%");

		if (showText && percent != 0 && style == 0) {
			canvas.drawText(percent + "%", center - textWidth / 2, center
					+ textSize / 2, paint);
		}

		paint.setStrokeWidth(strokeWidth);
		paint.setColor(progressColor);
		RectF oval = new RectF(center - radius, center - radius, center
				+ radius, center + radius);
		switch (style) {
		case 0: {
			paint.setStyle(Paint.Style.STROKE);
			// The sweep is progress / max of a full turn; for example, 25 of 100 gives 90 degrees.
			canvas.drawArc(oval, 0, progress * 360.0f / max, false, paint);
			break;
		}
		case 1: {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			if (progress != 0)
				canvas.drawArc(oval, 0, progress * 360.0f / max, true, paint);
			break;
		}
		}
	}
}
