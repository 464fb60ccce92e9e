/*
 * An ImageView for choosing a square crop. It dims everything outside a centered square frame,
 * lets the user drag with one finger and pinch with two, and renders the framed area into a
 * 120x120 bitmap. All placement lives in one Matrix that fitImage rebuilds whenever an image is
 * set or the view is measured. Touch handling post-multiplies that matrix, and moveIntoBounds
 * shifts it after every event so the image keeps covering the frame. getCroppedBitmap reads the
 * same matrix, so it returns what the frame shows.
 */
package com.mivaro.netdisk.utils.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.utils.tools.LogUtil;

/**
 * @desc 图片裁切控件
 */
public class CropBitmapView extends ImageView {
	/** 裁切参数 **/
	private int cropWidth = 120;
	/**
	 * Both output sides are 120, matching the square frame; getCroppedBitmap derives its scale
	 * from cropWidth alone.
	 */
	private int cropHeight = 120;
	/** 当前触屏模式 **/
	private TouchMode mode = TouchMode.NONE;
	/** 缩放相关 **/
	private float scale;// 当前图片放大的倍数
	/**
	 * Smallest zoom allowed while pinching, set in fitImage so the shorter image side still spans
	 * the frame.
	 */
	private float minScale;// 图片最小放大的倍数
	private float lastSpan;// 上次缩放的距离
	/** 图片拖动相关 **/
	private float lastX;// 上次拖动后的X位置
	private float lastY;// 上次拖动后的Y位置
	/** 单个图片和裁切矩形 **/
	private RectF imageRect = new RectF(); // 单个图片
	/**
	 * Null until fitImage first runs; onDraw and moveIntoBounds read it.
	 */
	private RectF cropRect; // 裁切矩形
	/** 当前变换矩阵 **/
	private Matrix matrix;
	
	/**
	 * 两个触点之间的距离
	 * @param event
	 * @return
	 * @see
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// Uses pointers 0 and 1 only.
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * 初始化
	 */
	private void init() {
		matrix = new Matrix();
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * 把图片居中放入View中，图片较短边小于裁切框时，按比例放大到与裁切框等大
	 */
	private void fitImage() {
		// The frame is recomputed from getWidth() and getHeight() first, so minScale matches the
		// current frame. Example: a 480 px wide view gives a 360 px frame. A 300x600 image gets
		// minScale 1.2 and is enlarged to 360x720 around its center. A 1000x800 image gets 0.45,
		// stays at scale 1, and can later be pinched down to 450x360.
		computeCropRect();
		if (getDrawable() != null && imageRect != null) {
			scale = 1.0f;
			// The drawable must be a BitmapDrawable. imageRect holds the bitmap's own pixel
			// bounds, which every matrix mapping starts from.
			BitmapDrawable drawable = ((BitmapDrawable) getDrawable());
			imageRect.set(0, 0, drawable.getBitmap().getWidth(), drawable.getBitmap().getHeight());
			if (imageRect.width() < imageRect.height()) {
				minScale = cropRect.width() / imageRect.width();
			} else {
				minScale = cropRect.height() / imageRect.height();
			}
			// A fresh matrix drops any earlier drag or zoom, and the image starts centered at its
			// natural size.
			matrix = new Matrix();
			float px = (getWidth() - imageRect.width()) / 2;
			float py = (getHeight() - imageRect.height()) / 2;
			matrix.postTranslate(px, py);
			if (minScale > 1) {
				scale = minScale;
				RectF rect = new RectF();
				matrix.mapRect(rect, imageRect);
				matrix.postScale(minScale, minScale, rect.centerX(), rect.centerY());
			}
			this.setImageMatrix(matrix);
		}
	}

	/**
	 * 以View宽度的3/4为边长，在View中居中计算正方形裁切框
	 */
	private void computeCropRect() {
		cropRect = new RectF();
		RectF rect = new RectF(0, 0, getWidth(), getHeight());
		// The frame is sized from the width only: a 480x800 view gives side 360, left 60 and top
		// 220.
		float size = rect.width() * 3 / 4;
		float left = rect.left + (rect.width() - size) / 2;
		float top = rect.top + (rect.height() - size) / 2;
		cropRect.set(left, top, left + size, top + size);
	}

	/**
	 * 获取裁切的位图
	 * @return
	 * @see
	 */
	public Bitmap getCroppedBitmap() {
		// rect is overwritten below with the frame's position after scaling.
		RectF rect = new RectF(0, 0, getWidth(), getHeight());
		RectF imageRect2 = new RectF();
		Matrix matrix2 = new Matrix(matrix);
		matrix2.mapRect(imageRect2, imageRect);
		Matrix matrix3 = new Matrix();
		// This local scale is the output factor, not the zoom field: 120 / 360 = 1/3 for a 360 px
		// frame. The image matrix and matrix3 are both scaled by it about the same point, so frame
		// and image shrink together and keep their relative position.
		float scale = cropWidth / cropRect.width();
		matrix3.postScale(scale, scale, imageRect2.centerX(), imageRect2.centerY());
		matrix2.postScale(scale, scale, imageRect2.centerX(), imageRect2.centerY());

		matrix3.mapRect(rect, cropRect);
		Bitmap bitmap = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		BitmapDrawable drawable = ((BitmapDrawable) getDrawable());
		// Moving the scaled frame's top-left corner to the canvas origin makes the 120x120 bitmap
		// hold exactly the framed area.
		canvas.translate(0 - rect.left, 0 - rect.top);
		canvas.drawBitmap(drawable.getBitmap(), matrix2, null);
		return bitmap;
	}

	/**
	 * 整个图片必须把裁切框框住，如果图片四边没有完全把裁切框框住，就往裁切框最近边框移动图片
	 * @param movex
	 * @param movey
	 * @see
	 */
	protected void moveIntoBounds(boolean movex, boolean movey) {
		// Each axis checks the top or left edge first and applies at most one correction. Example:
		// an image top at 250 with the frame top at 220 moves the image up by 30.
		float deltaX = 0, deltaY = 0;
		if (imageRect.width() != 0) {
			RectF rect = new RectF();
			matrix.mapRect(rect, imageRect);
			if (movey) {
				if (rect.top > cropRect.top) { // 如果上边进裁切框内，往上移
					deltaY = cropRect.top - rect.top;
				} else if (rect.bottom < cropRect.bottom) { // 如果下边进裁切框内，往下移
					deltaY = cropRect.bottom - rect.bottom;
				}
			}
			if (movex) {
				if (rect.left > cropRect.left) { // 如果左边进裁切框内，往左移
					deltaX = cropRect.left - rect.left;
				} else if (rect.right < cropRect.right) { // 如果右边进裁切框内，往右移
					deltaX = cropRect.right - rect.right;
				}
			}
			matrix.postTranslate(deltaX, deltaY);
			this.setImageMatrix(matrix);
		}
	}

	public CropBitmapView(Context context) {
		super(context);
		init();
	}

	public CropBitmapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CropBitmapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The overlay needs cropRect, which fitImage sets during measure. The four bands cover
		// everything outside the frame without overlapping: a full-width top strip, left and right
		// columns, and a bottom strip between them.
		super.onDraw(canvas);

		final RectF rect = new RectF(0, 0, getWidth(), getHeight());
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setAlpha(100);
		canvas.drawRect(rect.left, rect.top, rect.right, cropRect.top, paint);
		canvas.drawRect(rect.left, cropRect.top, cropRect.left, rect.bottom, paint);
		canvas.drawRect(cropRect.right, cropRect.top, rect.right, rect.bottom, paint);
		canvas.drawRect(cropRect.left, cropRect.bottom, cropRect.right, rect.bottom, paint);

		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.four));
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(cropRect, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each measure pass refits the image, so a re-measure resets any drag or zoom.
		fitImage();
	}

	/**
	 * 图片只有一张，所以只允许有单手拖动，双手缩放这两种操作
	 * <p/>
	 * {@inheritDoc}
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a fitted bitmap, the event is not consumed.
		if (imageRect.width() == 0) {
			return false;
		}
		// ACTION_MASK strips the pointer index from multi-touch actions.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mode = TouchMode.DRAG;
			lastX = event.getX();
			lastY = event.getY();
			LogUtil.logDebug("CropView ACTION_DOWN");
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mode = TouchMode.SCALE;
			lastSpan = spacing(event);
			LogUtil.logDebug("CropView ACTION_POINTER_DOWN");
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == TouchMode.DRAG) {
				float deltaX = event.getX() - lastX;
				float deltaY = event.getY() - lastY;
				lastX = event.getX();
				lastY = event.getY();
				matrix.postTranslate(deltaX, deltaY);
			} else if (mode == TouchMode.SCALE) {
				float tspan = spacing(event);
				// Zoom changes by the ratio of successive finger spans, scaled about the image's
				// current on-screen center.
				float deltaScale = tspan / lastSpan;
				lastSpan = tspan;
				scale *= deltaScale;
				RectF rect = new RectF();
				matrix.mapRect(rect, imageRect);
				// Example: scale 1.0, minScale 0.9 and a 0.8 pinch step give 0.8. The step is
				// undone, and the matrix is scaled by 0.9 / 1.0 instead, landing exactly on
				// minScale.
				if (scale <= minScale) {
					scale /= deltaScale;
					matrix.postScale(minScale / scale, minScale / scale, rect.centerX(), rect.centerY());
					scale = minScale;
				} else {
					matrix.postScale(deltaScale, deltaScale, rect.centerX(), rect.centerY());
				}
			}
			LogUtil.logDebug("CropView ACTION_MOVE");
			break;
		case MotionEvent.ACTION_UP:
			mode = TouchMode.NONE;
			LogUtil.logDebug("CropView ACTION_UP");
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mode = TouchMode.DRAG;
			// The finger that stays becomes the drag anchor, so the image does not jump when one
			// of two fingers lifts.
			int remaining = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(remaining);
			lastY = event.getY(remaining);
			LogUtil.logDebug("CropView ACTION_POINTER_UP");
			break;
		default:
			break;
		}
		// Runs after every event, so a drag or zoom that would uncover part of the frame is pushed
		// back at once.
		this.moveIntoBounds(true, true);
		this.setImageMatrix(matrix);
		return true;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// Each new image is refitted and loses the previous drag and zoom.
		this.fitImage();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		this.fitImage();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		this.fitImage();
	}
}
