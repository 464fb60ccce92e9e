/*
 * Draws a clickable label whose background is a rounded rectangle in a palette color, switching to
 * a pressed color while touched. setBackgroundColor picks the normal and pressed colors from
 * ThemeColors by index, onTouchEvent swaps currentColor between them and invalidates, and onDraw
 * paints currentColor, then label centred if one is set.
 */
package com.mivaro.netdisk.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.mivaro.netdisk.prefs.ThemeColors;

/**
 * 自定义TextView,功能是可以改变选中背景圆角矩形的颜色
 *
 */
public class MyTextView extends TextView {

	/** 居中绘制的提示文字 */
	private String label = null;
	/** 正常状态的背景色 */
	private int normalColor = -1;
	/** 事件正在处理时的背景色*/
	private int pressedColor = -1;
	/**当前的背景色*/
	private int currentColor = -1;
	
	/**颜色值数组*/
	private ThemeColors colorPalette;
	/**上下文*/
	private Context context;


	/**
	 * The context is kept so onDraw can convert the label text size from dp to pixels.
	 */
	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		colorPalette = new ThemeColors(context);
		this.setClickable(true);
		this.context = context;
	}
	
	private int dpToPx(Context context, float dp)
    {
        // Rounds to the nearest pixel by adding 0.5 before truncating: 12 dp at density 1.5 gives
        // 18.5, stored as 18.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
	
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // -1 means no color has been chosen yet, so nothing is painted until setBackgroundColor
        // has run.
        if (currentColor != -1) {
        	Paint cubeSelector = new Paint();
        	cubeSelector.setAntiAlias(true);
			cubeSelector.setColor(currentColor);
	        cubeSelector.setStrokeWidth(3);
	        RectF rect = new RectF();
			rect.top = 0;
			rect.bottom = canvas.getHeight();
			rect.left = 0;
			rect.right = canvas.getWidth();
			canvas.drawRoundRect(rect, 4, 4, cubeSelector);
        }
        
		if (label != null) {
			Paint tPaint = new Paint();
			tPaint.setColor(Color.BLACK);
			tPaint.setTextSize(dpToPx(context, 12));
			tPaint.setTextAlign(Paint.Align.CENTER);
			Paint.FontMetrics fontMetrics = tPaint.getFontMetrics();
			float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;  
			// Centres the font box vertically: on a 48 px canvas with top -22 and bottom 6 the box
			// is 28 px high, so the baseline is 48 - 10 - 6 = 32.
			float y = canvas.getHeight() - (canvas.getHeight() - fontTotalHeight) / 2 - fontMetrics.bottom;
			canvas.drawText(label, canvas.getWidth() / 2, y, tPaint);
		}
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Down shows the pressed color and up or cancel restores the normal one. Up and cancel
		// return false, and every other action is consumed.
		super.onTouchEvent(event);
		if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
			currentColor = pressedColor;
			invalidate();
		} else if (event.getAction() == android.view.MotionEvent.ACTION_UP
				|| event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
			currentColor = normalColor;
			invalidate();
			return false;
		}
		return true;
	}

	/**
	 * 设置背景色
	 * @param colorIndex 颜色数组中的下标
	 */
	@Override
	public void setBackgroundColor(int colorIndex) {
		// The argument is an index, not a color, and must be valid in both arrays; the base class
		// background is not changed.
		Integer[] primaryColors = colorPalette.getPrimaryColors();
		Integer[] secondaryColors = colorPalette.getSecondaryColors();
		currentColor = primaryColors[colorIndex];
		normalColor = primaryColors[colorIndex];
		pressedColor = secondaryColors[colorIndex];
	}

}
