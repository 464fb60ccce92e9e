/*
 * Extends a list with a pull-down header that asks for a refresh and a footer that asks for more
 * items. onTouchEvent splits touch events into down, move and up handlers. Down and move record
 * where a pull starts when the first visible row is the top, and move turns half the finger travel
 * into the header's top padding and steps the header state. Up either collapses the header or
 * shows loading and calls the listener. The footer loads more when its view is clicked or when a
 * scroll state changes near the end, and setLoadResult takes it out of the loading state;
 * hideHeader rolls the header up through a timer task and the handler.
 */
package com.mivaro.netdisk.utils.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.netdisk.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

/***
 * 列表定义，主要处理上拉下拉刷新
 */
public class DragListView extends ListView implements View.OnClickListener, AbsListView.OnScrollListener
{

    /**
     * Updated by onScroll and -1 until the first scroll callback; a pull can only begin while it
     * is 0.
     */
    private int firstVisible = -1;
    private TextView headerTipsView;
    private TextView lastUpdatedView;
    private ImageView arrowImage;
    private ProgressBar progressBar;
    private int headerWidth;

    /**
     * Measured once in initHeader; a top padding of minus this value hides the header entirely and
     * zero shows it fully. HideHeaderViewTask reads it as its stopping point.
     */
    int headerHeight;
    private int pullStartY;
    private int currentY;
    private boolean pullStarted = false;
    private HeaderState headerState = HeaderState.LV_NORMAL;
    private ListFooterState footerState = ListFooterState.LV_NORMAL;
    private float downX;
    private float downY;
    private RefreshListener refreshListener;
    private View loadMoreView;
    private TextView loadMoreText;
    /**
     * Set when a pull falls back from release state to pull state so the arrow plays the flip-down
     * animation once; cleared there and on finger up.
     */
    private boolean refreshPending = false;
    private View loadingLayout;
    private Animation flipUpAnimation;
    private Animation flipDownAnimation;
    private View footerView;
    View headerView;
    /**
     * Working copy of the header padding that HideHeaderViewTask lowers step by step.
     */
    int headerPaddingTop;
    /**是否允许滑动*/
    private boolean isScroller = true;
    /**
     * Receives the messages that HideHeaderViewTask sends from its timer thread.
     */
    Handler handler = new DragListViewHandler(this);

    public DragListView(Context context)
    {
        super(context, null);
        init(context);
    }

    public DragListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    /**
     * Gives a view without layout params default ones, then measures it so its measured height is
     * known before it is laid out; only a positive declared height constrains the height spec.
     */
    private void measureView(View view)
    {
        android.view.ViewGroup.LayoutParams para = view.getLayoutParams();
        if (para == null)
        {
            para = new android.view.ViewGroup.LayoutParams(-1, -2);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, para.width);
        int childHeightSpec;
        if (para.height > 0)
        {
            childHeightSpec = android.view.View.MeasureSpec.makeMeasureSpec(para.height, 0x40000000);
        } else
        {
            childHeightSpec = android.view.View.MeasureSpec.makeMeasureSpec(0, 0);
        }
        view.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Shows only the spinner while loading, only the retry text on error and neither in the normal
     * state, then records the state.
     */
    private void setFooterState(ListFooterState state)
    {
        switch (state)
        {
        case LV_NORMAL:
            loadingLayout.setVisibility(View.GONE);
            loadMoreText.setVisibility(View.GONE);
            break;
        case LV_LOADING:
            loadingLayout.setVisibility(View.VISIBLE);
            loadMoreText.setVisibility(View.GONE);
            break;
        case LV_ERROR:
            loadingLayout.setVisibility(View.GONE);
            loadMoreText.setVisibility(View.VISIBLE);
            loadMoreText.setText("加载失败，请重试");
            break;
        default:
            break;
        }
        footerState = state;
    }

    /**
     * Updates the arrow, spinner and tip text for the new state; LV_NORMAL only resets the arrow
     * image and keeps the text and visibility of the previous state. An unmatched state returns
     * before headerState is stored.
     */
    void setHeaderState(HeaderState state)
    {
        switch (state)
        {
        case LV_NORMAL:
            arrowImage.clearAnimation();
            arrowImage.setImageResource(R.drawable.ic_refresh);
            break;
        case LV_PULL_REFRESH:
            progressBar.setVisibility(View.GONE);
            arrowImage.setVisibility(View.VISIBLE);
            headerTipsView.setText("下拉可以刷新");
            arrowImage.clearAnimation();
            // The arrow rotates back only when coming down from release state; a fresh pull from
            // normal leaves it unrotated.
            if (refreshPending)
            {
                refreshPending = false;
                arrowImage.clearAnimation();
                arrowImage.startAnimation(flipDownAnimation);
            }
            break;
        case LV_RELEASE_REFRESH:
            progressBar.setVisibility(View.GONE);
            arrowImage.setVisibility(View.VISIBLE);
            headerTipsView.setText("松手即可刷新");
            arrowImage.clearAnimation();
            arrowImage.startAnimation(flipUpAnimation);
            break;
        case LV_LOADING:
            progressBar.setVisibility(View.VISIBLE);
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.GONE);
            headerTipsView.setText("载入中...");
            break;

        default:
            return;
        }
        headerState = state;
    }

    private void initFooter(Context context)
    {
        footerView = LayoutInflater.from(context).inflate(R.layout.drag_listview_footer, null);
        loadMoreView = footerView.findViewById(R.id.load_more_view);
        loadMoreText = (TextView)footerView.findViewById(R.id.load_more_tv);
        loadingLayout = (LinearLayout)footerView.findViewById(R.id.loading_layout);
        // The listener sits on the inner load-more view, so tapping it reaches onClick.
        loadMoreView.setOnClickListener(this);
        addFooterView(footerView);
        setFooterDividersEnabled(true);
    }

    private void initAnimations()
    {
        // Both rotations pivot on the arrow's centre, last 250 ms and keep their end angle, so the
        // arrow stays flipped until its animation is cleared.
        flipUpAnimation = new RotateAnimation(0.0F, -180F, 1, 0.5F, 1, 0.5F);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250L);
        flipUpAnimation.setFillAfter(true);
        flipDownAnimation = new RotateAnimation(-180F, 0.0F, 1, 0.5F, 1, 0.5F);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(250L);
        flipDownAnimation.setFillAfter(true);
    }

    private void notifyRefresh()
    {
        if (refreshListener != null)
        {
            refreshListener.onRefresh();
        }
    }
    
    public void showRefreshing()
    {
        // Zero top padding shows the whole header.
        headerView.setPadding(0, 0, 0, 0);
        setHeaderState(HeaderState.LV_LOADING);
    }

    @SuppressLint("SimpleDateFormat")
    public void init(Context context)
    {
        // The time shown in the header is taken once, when the view is built.
        initHeader(context, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        initFooter(context);
        setOnScrollListener(this);
        // 去掉系统自带的许多阴影,禁掉下拉刷新的阴影
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setDivider(getResources().getDrawable(R.drawable.bg_home_separator));
    }
    
    public void initHeader(Context context, String lastUpdate)
    {
        headerView = LayoutInflater.from(context).inflate(R.layout.drag_listview_header, null);
        arrowImage = (ImageView)headerView.findViewById(R.id.head_arrowImageView);
        arrowImage.setMinimumWidth(60);
        progressBar = (ProgressBar)headerView.findViewById(R.id.head_progressBar);
        headerTipsView = (TextView)headerView.findViewById(R.id.head_tipsTextView);
        lastUpdatedView = (TextView)headerView.findViewById(R.id.head_lastUpdatedTextView);
        lastUpdatedView.setText("最近更新:" + lastUpdate);
        measureView(headerView);
        headerWidth = headerView.getMeasuredWidth();
        headerHeight = headerView.getMeasuredHeight();
        addHeaderView(headerView, null, false);
        setHeaderDividersEnabled(false);
        // Negative padding equal to the measured height slides the header fully out of sight above
        // the list.
        headerView.setPadding(0, headerHeight * -1, 0, 0);
        initAnimations();
    }

    void onActionDown(MotionEvent ev)
    {
        downX = ev.getX();
        downY = ev.getY();
        // 列表位于顶部时，记录下拉的起始位置
        if (!pullStarted && firstVisible == 0)
        {
            // 在此刻，当前触摸点的位置，就是pullStartY变量的值
            pullStartY = (int)ev.getY();
            pullStarted = true;
        }
    }

    public void setRefreshListener(RefreshListener refreshListener)
    {
        this.refreshListener = refreshListener;
    }

    public void setLoadResult(boolean isSuccess)
    {
        if (isSuccess)
        {
            setFooterState(ListFooterState.LV_NORMAL);
        } else
        {
            setFooterState(ListFooterState.LV_ERROR);
        }
    }
    public void hideHeader()
    {
        // Starts from the header's current padding; each call makes a new daemon timer that runs
        // the task every 20 ms with no delay.
        headerPaddingTop = headerView.getPaddingTop();
        // 头部卷起，隐藏刷新头部控件
        new Timer(true).scheduleAtFixedRate(new HideHeaderViewTask(this), 0, 20);
    }
    
    /**
     * 手指在屏幕上滑动时调用，更新下拉刷新头部控件
     * */
    void onActionMove(MotionEvent ev)
    {
        // Both distances are measured from the down point, not from the previous move.
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // 算出当前手指的滑动位置
        currentY = (int)ev.getY();
        // Covers a list that reaches the top during the gesture, after the down event.
        if (!pullStarted && firstVisible == 0)
        {
            pullStartY = (int)ev.getY();
            pullStarted = true;
        }
        // 水平移动不小于垂直移动时，重置起始位置
        if (dx >= dy)
        {
            pullStartY = (int)ev.getY();
        }
        if(pullStarted && headerState!=HeaderState.LV_LOADING)
        {
            //当前手指的位置-初次触发位置  在除2 等于该头部显示的高度 
            int distCount = (currentY - pullStartY)/2;
            // Example with headerHeight 100: a 120 px drag gives distCount 60 and padding -40 in
            // pull state; a 240 px drag gives 120, which is over 100 and switches to release
            // state.
            switch (headerState)
            {
            case LV_NORMAL:
                if (distCount > 0)
                {
                    headerView.setPadding(0, distCount - headerHeight, 0, 0);
                    setHeaderState(HeaderState.LV_PULL_REFRESH);
                }
                break;
                
            case LV_PULL_REFRESH:
                // Keeps the list pinned to the top while the header grows.
                setSelection(0);
                headerView.setPadding(0, distCount - headerHeight, 0, 0);
                if (distCount < 0)
                {
                    // Dragging back above the start point makes onTouchEvent consume events
                    // without letting the list scroll until the finger lifts.
                    isScroller = false;
                    setHeaderState(HeaderState.LV_NORMAL);
                    Log.e("jj", "isScroller="+isScroller);
                } else
                {
                    if (distCount > headerHeight)
                    {
                        setHeaderState(HeaderState.LV_RELEASE_REFRESH);
                    }
                }
                break;
            case LV_RELEASE_REFRESH:
                setSelection(0);
                headerView.setPadding(0, distCount - headerHeight, 0, 0);
                // Falling back to within one header height returns to pull state and flags the
                // reverse arrow animation; dragging above the start resets to normal.
                if (distCount >= 0 && distCount <= headerHeight)
                {
                    refreshPending = true;
                    setHeaderState(HeaderState.LV_PULL_REFRESH);
                }
                else if (distCount < 0)
                {
                    setHeaderState(HeaderState.LV_NORMAL);
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Resets the per-gesture flags. Releasing in pull state hides the header again; releasing in
     * release state shows it fully, shows loading and asks the listener to refresh. A header that
     * is already loading is left as it is.
     */
    public void onActionUp(MotionEvent ev)
    {
        pullStarted = false;
        isScroller = true;
        refreshPending = false;
        if (headerState != HeaderState.LV_LOADING)
        {
            switch (headerState)
            {
            case LV_PULL_REFRESH:
                headerView.setPadding(0, headerHeight * -1, 0, 0);
                setHeaderState(HeaderState.LV_NORMAL);
                break;

            case LV_RELEASE_REFRESH:
                
                headerView.setPadding(0, 0, 0, 0);
                setHeaderState(HeaderState.LV_LOADING);
                notifyRefresh();
                break;
            default:
                break;
            }
        }
    }

    public void onClick(View view)
    {
        // Ignored while the footer is already loading or the header is not idle, so a load never
        // starts on top of another load or a refresh.
        if (refreshListener != null && footerState != ListFooterState.LV_LOADING && headerState==HeaderState.LV_NORMAL)
        {
            setFooterState(ListFooterState.LV_LOADING);
            refreshListener.onLoadMore();
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        firstVisible = firstVisibleItem;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // Positions have the header and footer counts subtracted. Example: with total 20 and
        // lastVisible 16, 20 - 16 = 4 and loading starts; a lastVisible of 4 or less never loads
        // automatically. The check runs on every scroll state change, not only when scrolling
        // stops.
        int lastVisible = getLastVisiblePosition() - getHeaderViewsCount() - getFooterViewsCount();
        int total = getCount() - getHeaderViewsCount() - getFooterViewsCount();
        if (lastVisible > 4 && (total - lastVisible) <= 4 && refreshListener != null
                && footerState != ListFooterState.LV_LOADING && headerState == HeaderState.LV_NORMAL)
        {
            setFooterState(ListFooterState.LV_LOADING);
            refreshListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        int action = ev.getAction();
        switch (action)
        {

        // A cancelled gesture is reset the same way as lifting the finger.
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:

            onActionUp(ev);
            break;

        case MotionEvent.ACTION_DOWN:

            onActionDown(ev);
            break;

        case MotionEvent.ACTION_MOVE:
            // 当前手指在屏幕滑动
            onActionMove(ev);
            break;
        default:
            break;
        }

        // When scrolling is blocked the event is consumed without reaching the list.
        if (isScroller)
        {
            return super.onTouchEvent(ev);
        }
        return true;
    }
}
