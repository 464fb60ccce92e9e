/*
 * Animates one upload button. Show pops its icon in from zero scale with an overshoot and marks
 * the layout expanded when that finishes; hide shrinks the icon to zero and makes the layout
 * invisible. Touch drives a press pair, DOWN growing the icon and UP shrinking it back, and the
 * click listener fires when that release ends while expanded. Icon and tip are found in
 * onFinishInflate, so every animation method needs inflation done first. Each method cancels the
 * running animator it would fight, through the shared set fields.
 */
package com.mivaro.netdisk.ui.frame.animation;

import android.animation.AnimatorListenerAdapter;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.utils.tools.ToolUtils;

public class SuperAnimationLayout extends LinearLayout{
    private View icon;
    private AnimatorSet showSet,hideSet,pressSet,releaseSet;
    private final int offsetPx = ToolUtils.dipToPx(getContext(),20);
    /**
     * Set true only by a show that ends uncancelled and false when hide ends; it gates the click,
     * so taps during the pop-in or after hiding are not reported.
     */
    boolean expanded = false;
    TextView tipView;

    public SuperAnimationLayout(final Context context) {
        super(context);
        setClickable(true);
    }

    public SuperAnimationLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
    }

    public SuperAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
      
    /**
     * Stops any running release, then grows the icon from 1 to 1.22 over 200 ms. Both ends are
     * fixed, so the press always starts from scale 1, wherever a cancelled release stopped.
     */
    public void scaleUp(){
        if(releaseSet!=null && releaseSet.isRunning()){
            releaseSet.cancel();
        }
        
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(icon,"scaleX", 1f, 1.22f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(icon,"scaleY", 1f, 1.22f);
        pressSet = new AnimatorSet();
        pressSet.setDuration(200);
        pressSet.play(scaleXAnimator).with(scaleYAnimator);
        pressSet.start();
    }
    
    OnButtonClickListener clickListener;
    public void setClickListener(OnButtonClickListener l){
        this.clickListener = l;
    }
    
    /**
     * Stops the press and shrinks 1.22 back to 1 in 150 ms, reporting the click from the end
     * listener, so the callback waits for the shrink to finish.
     */
    public void scaleDown(){
        if(pressSet!=null && pressSet.isRunning()){
            pressSet.cancel();
        }
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(icon,"scaleX", 1.22f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(icon,"scaleY", 1.22f, 1f);
        releaseSet = new AnimatorSet();
        releaseSet.setDuration(150);
        releaseSet.play(scaleXAnimator).with(scaleYAnimator);
        releaseSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(clickListener!=null && expanded){
                    clickListener.onClick(SuperAnimationLayout.this);
                }
            }
        });
        releaseSet.start();
    }
    
    /**
     * Builds the pop-in without starting it; the caller starts it. The set is kept in showSet so
     * hide can cancel it. The icon scales 0 to 1 over 300 ms and briefly passes 1 because of the
     * overshoot.
     */
    public AnimatorSet show(){
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(icon,"scaleX", 0f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(icon,"scaleY", 0f, 1f);
        AnimatorSet bounceAnimatorSet = new AnimatorSet();
        bounceAnimatorSet.setInterpolator(new OvershootInterpolator());
        bounceAnimatorSet.setDuration(300);
        bounceAnimatorSet.play(scaleXAnimator).with(scaleYAnimator);
        showSet = new AnimatorSet();
        showSet.play(bounceAnimatorSet);
        showSet.addListener(new AnimatorListenerAdapter() {
            // AnimatorSet.cancel still calls onAnimationEnd, so this flag keeps a cancelled show
            // from marking the button expanded; it is reset at each start.
            private boolean canceled;
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                canceled = false;
                // Made visible here because hide leaves the layout INVISIBLE.
                SuperAnimationLayout.this.setVisibility(VISIBLE);
            }
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                canceled = true;
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(!canceled){
                    expanded = true;
                }
            }
        });
        return showSet;
    }



    /**
     * Cancels a running show and shrinks from the icon's current scale to 0 over 330 ms, so a hide
     * during the overshoot starts where the icon is. The set is returned unstarted.
     */
    public AnimatorSet hide(){
        if(showSet!=null && showSet.isRunning()){
            showSet.cancel();
        }
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(icon,"scaleX",icon.getScaleX(),0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(icon,"scaleY",icon.getScaleY(),0f);
        AnimatorSet bounceAnimatorSet = new AnimatorSet();
        bounceAnimatorSet.setDuration(330);
        bounceAnimatorSet.playTogether(scaleXAnimator,scaleYAnimator);
        hideSet = new AnimatorSet();
        hideSet.play(bounceAnimatorSet);
        hideSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The tip has no scale animation, so it is hidden as soon as the shrink begins.
                tipView.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                SuperAnimationLayout.this.setVisibility(INVISIBLE);
                expanded = false;
            }
        });
        return hideSet;
    }
    
    

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        // DOWN, UP and CANCEL are always consumed so the scale pair runs. Every other action goes
        // to the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            scaleUp();
        } else if(event.getAction() == MotionEvent.ACTION_UP){
            scaleDown();
        } else if(event.getAction() == MotionEvent.ACTION_CANCEL){
            // Drops the release listener so a cancelled gesture shrinks the icon without reporting
            // a click; releaseSet is non-null because scaleDown just assigned it.
            scaleDown();
            releaseSet.removeAllListeners();
        } else {
            result = super.onTouchEvent(event);
        }
        return result;
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        icon = this.findViewById(R.id.supter_btn_icon);
        tipView = (TextView) findViewById(R.id.supter_btn_tip);
    }
}
