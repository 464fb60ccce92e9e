/*
 * Draws four white rings that expand from the centre and fade as they grow. initWave sets
 * maxRadius to half the display width, staggers the radii a quarter of that apart, and starts a
 * repeating animator whose WaveUpdateListener enlarges the radii and triggers redraws. Attaching
 * restarts the animator if needed, and detaching cancels it.
 */
package com.mivaro.netdisk.utils.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;

public class WaveView extends View{

	ValueAnimator animator ;
	
	/**
	 * Replaced in initWave by half the display width.
	 */
	float maxRadius = 600 ;
	
	/**
	 * Current radius of each of the four rings, advanced by WaveUpdateListener on each frame.
	 */
	float [] circleRadii = new float[4] ;
	
	public WaveView(Context context) {
		super(context);
		initWave();
	}
	
	public WaveView(Context context, AttributeSet attrs){
		super(context, attrs);
		initWave();
	 }
	
	public WaveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWave();
	}
	
	private void initWave(){
		WindowManager wm = 
	            (WindowManager) 
	                getContext().getSystemService(Context.WINDOW_SERVICE);
		
		int width = wm.getDefaultDisplay().getWidth();
		maxRadius = width / 2 ;
		LogUtil.logInfo("bao", maxRadius+"");
		circleRadii[0] = 0 ;
		// Negative starts stagger the rings. With a 1080px display, maxRadius 540 gives 0, -135,
		// -270 and -405, so each ring trails the one before by a quarter of the range.
		circleRadii[1] = -maxRadius / 4 ;
		circleRadii[2] = -maxRadius / 4 * 2 ;
		circleRadii[3] = -maxRadius / 4 * 3 ;
		
		animator = new ValueAnimator();   
		// The 0 to 360 values only pace the frames; the listener does not read them.
		animator.setIntValues(0 , 360);   
		animator.setDuration(2000);   
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setRepeatMode(ValueAnimator.RESTART);
		
		//添加动画的值更新事件响应
		animator.addUpdateListener(new WaveUpdateListener(this));
		//修改默认的加速曲线
		animator.setInterpolator(new LinearInterpolator());
		//启动动画
		animator.start();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// initWave already started the animator, so this only restarts it after a detach cancelled
		// it.
		if (!animator.isStarted()) {
			animator.start();
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Cancelling on detach stops the frame updates and redraws for a view that has left the
		// window.
		animator.cancel();
		super.onDetachedFromWindow();
	}
	
	//渲染动画

    @Override

    public void draw(Canvas canvas) {

    	super.draw(canvas);
        //画笔

    	Paint circlePaint = new Paint();
    	circlePaint.setColor(Color.WHITE);
    	circlePaint.setStyle(Paint.Style.STROKE);
    	circlePaint.setAntiAlias(true);
    	circlePaint.setStrokeWidth(ToolUtils.dipToPx(this.getContext(), 2)); 
        //--画水波
        for (int i = 0; i < circleRadii.length; i++) {

        	// Alpha falls linearly with radius. With maxRadius 540, radius 0 gives 255, radius 270
        	// gives 127 and radius 540 gives 0.
        	circlePaint.setAlpha((int) (((maxRadius-circleRadii[i])/maxRadius) * 255));
            canvas.drawCircle(getWidth() / 2,
                    getHeight() / 2, circleRadii[i], circlePaint);

        }
	}
	
	
}
