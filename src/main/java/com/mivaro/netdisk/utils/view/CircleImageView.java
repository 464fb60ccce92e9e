/*
 * An ImageView that draws its own bitmap field as a circle or a rounded rectangle instead of the
 * usual drawable. Styled attributes read at construction give the shape, a border width and an
 * optional image. setImageBitmap and setImageResource replace the field and request a redraw
 * without passing the image to ImageView. onMeasure records viewWidth and viewHeight, which onDraw
 * and roundBitmap use to size their output, so a measure pass must come before drawing.
 */
package com.mivaro.netdisk.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.mivaro.netdisk.AutoCompleteStyleable;
import com.mivaro.netdisk.R;

/**
 * 自定义ImageView：圆形图，圆角图
 * 
 */
public class CircleImageView extends ImageView {
    /**边框宽度**/
    private int borderWidth;
    /**图片对象**/
	protected Bitmap image;
	/**长**/
	protected int viewWidth;
	/**高**/
	protected int viewHeight;
	/**形状**/
	protected int shape;
	
    /**
     * 构造
     * @param context
     */
    public CircleImageView(final Context context) {
        this(context, null);
    }

	/**
	 * 构造
	 * @param context
	 * @param attrs
	 */
	public CircleImageView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 构造
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public CircleImageView(final Context context, final AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Only indices present in attrs are visited. Index 0 is the border width in pixels,
		// falling back to 10dp. Index 1 is the shape (0 circle, 1 rounded). Index 2 is a drawable
		// resource decoded into image.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AutoCompleteStyleable.styleable, defStyle, 0);
		int indexCount = a.getIndexCount();
		for (int i = 0; i < indexCount; i++) {
			int attr = a.getIndex(i);
			switch (attr) {
				//边框宽度
				case 0:
					borderWidth = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,getResources().getDisplayMetrics()));
					break;
				//形状
				case 1:
					shape = a.getInt(attr, 0);
					break;
				//图片
				case 2:
					int resourceId = a.getResourceId(attr, 0);
					image = BitmapFactory.decodeResource(getResources(), resourceId);
					break;
			}
		}
		a.recycle();
	}

	/**
	 * 圆角图
	 * @param bitmap 原始图片
	 * @return 圆角图片
	 */
	protected Bitmap roundBitmap(Bitmap bitmap) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);// 设置画笔无锯齿
		// The output has the view's size, but the rounded rectangle uses the source bitmap's own
		// size with 50 px radii and the image is not scaled. A 300x200 image in a 150x150 view is
		// therefore cut to its top-left 150x150, and only that corner shows rounded.
		Bitmap output = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output); // 创建**空白图片**
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(rect, 50, 50, paint);
		// SRC_IN keeps only the bitmap pixels that fall on the shape drawn just before.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

	/**
	 * 生成圆形边框图像
	 * @param bitmap
	 * @param viewsize 视图大小
	 * @return 目标圆形边框图像
	 * @see
	 */
	protected Bitmap circleBitmap(Bitmap bitmap, int viewsize) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);// 设置画笔无锯齿
		
		Bitmap output = Bitmap.createBitmap(viewsize, viewsize, Bitmap.Config.ARGB_8888); // 创建**空白图片**
		Canvas canvas = new Canvas(output);
		canvas.drawCircle(viewsize / 2, viewsize / 2, viewsize / 2, paint);// 先在canvas上画一个原型
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));// 后绘制的图片只显示与圆形重叠的部分
		canvas.drawBitmap(bitmap, 0, 0, paint);
		// The paint still carries SRC_IN, so the white ring of R.dimen.three width shows only
		// where the circle already has pixels, which is the inner half of the stroke.
		paint.setColor(getResources().getColor(R.color.white));
		paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.three));
		paint.setStyle(Paint.Style.STROKE);

		canvas.drawCircle(viewsize / 2, viewsize / 2, viewsize / 2, paint);
		return output;
	}

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so only the image field is ever drawn.
        if (image == null) {
            return;
        }
        // Shape values other than 0 and 1 draw nothing. Each draw allocates new bitmaps, and the
        // result is placed at the top-left corner without padding offsets.
        switch (shape) {
            // 圆形
            case 0:
                //图片拉伸为正方形
                int size = Math.min(viewWidth, viewHeight);
                // A 200x120 view gives size 120, and the image is stretched to 120x120 without
                // keeping its aspect ratio; the field keeps the original image.
                Bitmap scaled = Bitmap.createScaledBitmap(image, size, size, false);
                canvas.drawBitmap(circleBitmap(scaled, size), 0, 0, null);
                break;
            // 圆角
            case 1:
                // Rounded mode draws the image at its own size, unscaled.
                canvas.drawBitmap(roundBitmap(image), 0, 0, null);
                break;
        }
    }	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// When a side is not EXACTLY, the image size (0 without an image) is used: wrap_content with an 80 px image and
		// 8 + 8 padding gives 96, and AT_MOST 90 gives 90.
		if (widthMode == MeasureSpec.EXACTLY) {
			viewWidth = widthSize;
		} else {
			viewWidth = getPaddingLeft() + getPaddingRight() + (image == null ? 0 : image.getWidth());
			if(widthMode == MeasureSpec.AT_MOST){
				viewWidth = Math.min(viewWidth, widthSize);
			}
		}

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		if (heightMode == MeasureSpec.EXACTLY) {
			viewHeight = heightSize;
		} else {
			viewHeight = getPaddingTop() + getPaddingBottom() + (image == null ? 0 : image.getHeight());
			if(heightMode == MeasureSpec.AT_MOST){
				viewHeight = Math.min(viewHeight, heightSize);
			}
		}
		
		setMeasuredDimension(viewWidth, viewHeight);
	}
	
	@Override
	public void setImageBitmap(Bitmap image) {
		// No new layout is requested, so viewWidth and viewHeight keep the size measured before
		// until the next measure pass. postInvalidate allows calling this off the UI thread.
		this.image = image;
		postInvalidate();
	}
	
	@Override
	public void setImageResource(int resId) {
		this.image = BitmapFactory.decodeResource(getResources(), resId);
		postInvalidate();
	}
}
