/*
 * Full-screen layer for the upload buttons. After its first layout it grows a colored circle from
 * the close button's center to cover the view, turns the close button through 315 degrees and pops
 * out six SuperAnimationLayout buttons in waves 100 ms apart. startHide reverses this, clears the
 * background bitmap and reports through CloseCallback when the circle animation ends. Circle and
 * optional bitmap are painted in dispatchDraw beneath the children. A Handler queues the later
 * waves, and startHide drops any still pending.
 */
package com.mivaro.netdisk.ui.frame.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.utils.tools.LogUtil;

public class SuperLayout extends LinearLayout{
    ImageView closeButton;
    SuperAnimationLayout docButton,picButton,mediaButton,otherButton,folderButton,qrButton;
    private Bitmap bitmap;
    /**
     * Step between button waves: waves start at 0, 100, 200 and 300 ms.
     */
    private final long delay = 100L;
    /**
     * The no-argument Handler uses the Looper of the thread creating the view, so wave runnables
     * run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Stays false until the first layout fixes the circle center, so nothing is drawn at the
     * initial -1 coordinates.
     */
    boolean circleVisible = false;
    float radius = 0f;
    CloseCallback closeCallback;
    float centerX = -1f,centerY = -1f;
    Paint circlePaint;
    int fromColor = 0xff4fc2ae;
    int toColor = 0xcc000000;
    private Paint bitmapPaint;
    private Animator showAnimator,dismissAnimator;
    
    private void initPaints() {
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(toColor);
    }
   
    /**
     * 创建弹出动画
     */
    private Animator createShowAnimator() {
        // blendColor gives fromColor at ratio 1 and toColor at 0, so running 1 to 0 fades the
        // circle from fromColor to toColor as it grows.
        ValueAnimator colorAnim = new ValueAnimator();
        colorAnim.setFloatValues(1f, 0f);
        colorAnim.setDuration(300);
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                circlePaint.setColor(blendColor(fromColor, toColor, value));
            }
        });
        ValueAnimator circleAnim = new ValueAnimator();
        // The end radius is the view's diagonal, reaching every corner from any center inside; for
        // 1080 by 1920 it is sqrt(1166400 + 3686400), about 2203. Size is read now, so this needs
        // layout done.
        circleAnim.setFloatValues(100f,(float)Math.sqrt(getWidth()*getWidth()+getHeight()*getHeight()));
        circleAnim.setDuration(300);
        circleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius=(Float)animation.getAnimatedValue();
                invalidate();
            }
        });
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(closeButton,"rotation",0,315);
        rotationAnim.setDuration(300);
        rotationAnim.setInterpolator(new DecelerateInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.playTogether(colorAnim, circleAnim, rotationAnim);
        return animatorSet;
    }
    
    /**
     * 创建收回动画
     */
    private Animator createHideAnimator() {
        ValueAnimator colorAnim = new ValueAnimator();
        colorAnim.setFloatValues(0f, 1f);
        colorAnim.setDuration(300);
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                circlePaint.setColor(blendColor(fromColor, toColor, value));
            }
        });
        ValueAnimator circleAnim = new ValueAnimator();
        // Shrinks from the diagonal to half the close button's height by integer division, so a 45
        // px button ends at radius 22, a circle about the button's size.
        circleAnim.setFloatValues((float)Math.sqrt(getWidth()*getWidth()+getHeight()*getHeight()),closeButton.getHeight()/2);
        LogUtil.logInfo("SupterLayout",closeButton.getHeight()+"");
        circleAnim.setDuration(300);
        circleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius=(Float)animation.getAnimatedValue();
                invalidate();
            }
        });
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(closeButton,"rotation",315,0);
        rotationAnim.setDuration(300);
        rotationAnim.setInterpolator(new DecelerateInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.playTogether(colorAnim, circleAnim, rotationAnim);
        return animatorSet;
    }

    /**
     * 开始弹出按钮
     */
    private void startShowButtons() {
        // Waves: qr at once, then folder and media, then other and pic, then doc; startHideButtons
        // runs the reverse order.
        qrButton.show().start();
        
        handler.postDelayed(new Runnable() {
            public void run() {
                folderButton.show().start();
                mediaButton.show().start();
            }
        }, delay);
        handler.postDelayed(new Runnable() {
            public void run() {
                otherButton.show().start();
                picButton.show().start();
            }
        }, 2*delay);
        handler.postDelayed(new Runnable() {
            public void run() {
                docButton.show().start();
            }
        }, 3*delay);
    }

    /**
     * 开始收回按钮
     */
    private void startHideButtons() {
        // The background disappears on the next frame, which the circle animator's invalidate
        // calls request.
        bitmap=null;
        docButton.hide().start();
        
        handler.postDelayed(new Runnable() {
            public void run() {
                otherButton.hide().start();
                picButton.hide().start();
            }
        }, delay);
        handler.postDelayed(new Runnable() {
            public void run() {
                folderButton.hide().start();
                mediaButton.hide().start();
            }
        }, 2*delay);
        handler.postDelayed(new Runnable() {
            public void run() {
                qrButton.hide().start();
            }
        }, 3*delay);
    }
    
    /**
     * createShowAnimator reads the view size and close button, so this runs from onGlobalLayout,
     * after layout.
     */
    final void startShow(){
        showAnimator = createShowAnimator();
        showAnimator.start();
        startShowButtons();
    }
    
    public SuperLayout(Context context) {
        super(context);
        initPaints();
    }

    public SuperLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public SuperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }
    
    /**
     * Mixes each ARGB channel linearly, weighting from by radio and target by 1 - radio, then
     * truncates toward zero. Red 200 in from and 0 in target at radio 0.25: 0*0.75 + 200*0.25 =
     * 50.
     */
    public int blendColor(int from,int target,float radio){
        float a = Color.alpha(target)*(1-radio)+Color.alpha(from)*(radio);
        float r = Color.red(target)*(1-radio)+Color.red(from)*(radio);
        float g = Color.green(target)*(1-radio)+Color.green(from)*(radio);
        float b = Color.blue(target)*(1-radio)+Color.blue(from)*(radio);
        return Color.argb((int)a,(int)r,(int)g,(int)b);
    }
    
    public void startHide(){
        // A cancelled show keeps its current values while the hide animator has fixed start
        // values, so the circle restarts from the full diagonal and the button from 315 degrees.
        if(showAnimator!=null && showAnimator.isRunning()){
            showAnimator.cancel();
        }
        // Drops pending show waves so a button not yet popped out does not appear once hiding has
        // begun.
        handler.removeCallbacksAndMessages(null);
        dismissAnimator = createHideAnimator();
        dismissAnimator.addListener(new Animator.AnimatorListener() {
            
            @Override
            public void onAnimationStart(Animator animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animator animation) {
                
            }
            
            @Override
            public void onAnimationEnd(Animator animation) {
                // Fires when the 300 ms circle set ends, while the last button hide wave, posted
                // at 300 ms and lasting 330 ms, is still running.
                if(closeCallback!=null){
                    closeCallback.onClose();
                }
            }
            
            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        dismissAnimator.start();
        startHideButtons();
    }
    
    public void setBackgroundBitmap(Bitmap bitmap){
        this.bitmap = bitmap;
        invalidate();
    }
    
    public void setClickListener(OnButtonClickListener l){
        // One listener serves every button and receives the pressed SuperAnimationLayout as its
        // view; the buttons exist only after onFinishInflate.
        docButton.setClickListener(l);
        picButton.setClickListener(l);
        mediaButton.setClickListener(l);
        otherButton.setClickListener(l);
        folderButton.setClickListener(l);
        qrButton.setClickListener(l);
    }
    
    public void setCloseCallback(CloseCallback cb){
        this.closeCallback = cb;
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The bitmap is stretched to the view's size. Bitmap and circle are drawn before
        // super.dispatchDraw, so children paint over them.
        if(bitmap!=null){
            canvas.drawBitmap(bitmap,
                    new Rect(0,0,bitmap.getWidth(),bitmap.getHeight()),
                    new Rect(0,0,getWidth(),getHeight()),bitmapPaint);
        }
        if(circleVisible){
            canvas.drawCircle(centerX, centerY,radius,circlePaint);
        }
        super.dispatchDraw(canvas);
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at the first callback so the show runs once per attach, not on every
                // later layout pass.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                circleVisible = true;
                // getX and getY are relative to the close button's parent, so this center matches
                // this layout's coordinates only when that parent is this layout.
                centerX = (closeButton.getX()+closeButton.getWidth()/2);
                centerY = (closeButton.getY()+closeButton.getHeight()/2);
                startShow();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each id must resolve to a view of the cast type among the inflated children; the other
        // methods rely on these fields.
        closeButton = (ImageView) findViewById(R.id.supter_btn_dialog_close);
        docButton  = (SuperAnimationLayout) findViewById(R.id.supter_upload_doc_btn);
        picButton = (SuperAnimationLayout) findViewById(R.id.supter_upload_pic_btn);
        mediaButton = (SuperAnimationLayout) findViewById(R.id.supter_upload_media_btn);
        otherButton = (SuperAnimationLayout) findViewById(R.id.supter_upload_other_btn);
        folderButton = (SuperAnimationLayout) findViewById(R.id.supter_upload_folder_btn);
        qrButton = (SuperAnimationLayout) findViewById(R.id.supter_upload_qr_btn);
    }
    
}
