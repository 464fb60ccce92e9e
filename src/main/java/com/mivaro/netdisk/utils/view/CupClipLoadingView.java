package com.mivaro.netdisk.utils.view;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mivaro.netdisk.R;

/**
 * 类描述：杯子加载的进度控件
 * File：CupClipLoadingView.java
 * Class：CupClipLoadingView
 */
public class CupClipLoadingView extends FrameLayout {
    /**剪切画布drawble**/
    ClipDrawable progressDrawable;
    /**时延**/
    int delay = 50;
    /**进度**/
    int progress = 0;
    /**是否处于加载**/
    private boolean running = false;
    /**加载任务**/
    Runnable updateTask;
    /**
     * Package-private so CupClipUpdateTask and the handler can reach handler and progress.
     */
    Handler handler;

    /**
     * 构造
     * 
     * @param context
     */
    public CupClipLoadingView(Context context) {
        this(context, null, 0);
    }
    
    /**
     * 构造
     * 
     * @param context
     * @param attrs
     */
    public CupClipLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public CupClipLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both helpers get this view before initView runs, so they exist before start can be
        // called.
        handler = new CupClipHandler(this);
        updateTask = new CupClipUpdateTask(this);
        initView(context);
    }

    /**
     * 完成布局的初始化
     * 
     * @param context 上下文
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View loading = inflater.inflate(R.layout.cupclip_loading, null);
        this.addView(loading);
        ImageView imageview = (ImageView) findViewById(R.id.iv_progress);
        // The iv_progress drawable must be a ClipDrawable, whose level runs from 0 to 10000.
        progressDrawable = (ClipDrawable) imageview.getDrawable();
    }

    /**
     * 开始加载进度
     * 
     */
    public void start() {
        running = true;
        // Posts a single task after 50 ms; each call to start posts another.
        handler.postDelayed(updateTask, delay);
    }

    /**
     * 停止加载进度
     * 
     */
    public void stop() {
        progress = 0;
        running = false;
        // The pending task and a progress message already sent to the handler are both dropped.
        handler.removeCallbacks(updateTask);
        handler.removeMessages(291);
        progressDrawable.setLevel(progress);
    }

    /**
     * 直接获取是否在加载
     * 
     * @return 是否加载
     */
    public boolean isRunning() {
        return running;
    }

}
