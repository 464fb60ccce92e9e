/*
 * On each frame, grows every ring radius by 2 and wraps it to 0 once past maxRadius, then requests
 * a redraw. Growth is per frame, so its speed follows the frame rate rather than the 2000 ms
 * duration.
 */
package com.mivaro.netdisk.utils.view;

import android.animation.ValueAnimator;

class WaveUpdateListener implements ValueAnimator.AnimatorUpdateListener{

	final WaveView waveView ;
	
	WaveUpdateListener(WaveView wv){
		waveView = wv;
	}
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// 更新数据源 
        for(int i = 0; i < waveView.circleRadii.length ; ++i){
        	waveView.circleRadii[i] += 2 ;
        	if(waveView.circleRadii[i] > waveView.maxRadius){
        		waveView.circleRadii[i] = 0 ;
        	}
        	waveView.animator.getAnimatedFraction();
        }
      
        waveView.postInvalidate();
        
      }
}
