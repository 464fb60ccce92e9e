/*
 * A circular image view that overlays a rotating particle bitmap on the circle. The constructor
 * decodes the particle and starts a ValueAnimator over 0..360 that repeats every 2 seconds and
 * reports to a CircleProgressUpdateListener. The overridden circleBitmap, reached through
 * CircleImageView.onDraw in circle mode, draws the particle rotated by the rotation field.
 * Detaching cancels the animator, and attaching starts it again.
 */
package com.mivaro.netdisk.utils.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.mivaro.netdisk.R;

public class CircleProgressView extends CircleImageView {
    private ValueAnimator animator;
    private Bitmap particle;
    /**
     * Angle in degrees that circleBitmap rotates the particle by; it is package-visible and not
     * written in this class.
     */
    int rotation = 0;

    /**
     * This is the only constructor, so the view needs an AttributeSet, as layout inflation
     * supplies.
     */
    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        startAnimator();
    }

    private void startAnimator() {
        particle = BitmapFactory.decodeResource(getResources(), R.drawable.ic_white_progress_particle);

        animator = new ValueAnimator();
        animator.setIntValues(0, 360);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new CircleProgressUpdateListener(this));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already started the animator, so this only restarts it after a
        // detach cancelled it.
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected Bitmap circleBitmap(Bitmap bitmap, int viewsize) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);//设置画笔无锯齿

        Bitmap output = Bitmap.createBitmap(viewsize, viewsize, Bitmap.Config.ARGB_8888);// 创建**空白图片**
        Canvas canvas = new Canvas(output);
        // ratio converts particle pixels to view pixels. Example: a 120 px view and a 240 px wide
        // particle give 0.5, so with R.dimen.five at 10 px the circle radius is 60 - 5 = 55.
        float ratio = viewsize / (float) particle.getWidth();
        canvas.drawCircle(viewsize / 2, viewsize / 2, viewsize / 2 - ratio * this.getResources().getDimension(R.dimen.five), paint);// 先在canvas上画一个原型
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));// 后绘制的图片只显示与圆形重叠的部分
        canvas.drawBitmap(bitmap, 0, 0, paint);

        // restore undoes the rotation. The particle is stretched over the whole viewsize square
        // with a plain paint, so it draws over the clipped image instead of being masked. Unlike
        // the base class, no white border is drawn.
        canvas.save();
        //以中心为原点旋转粒子图
        canvas.rotate(rotation, viewsize / 2, viewsize / 2);
        canvas.drawBitmap(particle, new Rect(0, 0, particle.getWidth(), particle.getHeight()), new Rect(0, 0, viewsize, viewsize), new Paint());
        canvas.restore();
        
        return output;
    }
}
