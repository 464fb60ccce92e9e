/*
 * Runs a three-page guide in a ViewPager. Each page uses the same item_help layout with a
 * different background image. Only the third page shows a go_main image, whose click listener
 * receives this activity. finishGuide acts only when currentPage is 2. With turnMode, which
 * defaults to true, it opens LogonActivity with a slide animation, closes the guide and sets
 * guideFinished. Without turnMode it only closes. scrollState, currentPage and selectedPosition
 * are only read by this class's helper methods.
 */
package com.mivaro.netdisk.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.adapter.GuidePagerAdapter;
import com.mivaro.netdisk.ui.logon.LogonActivity;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends SuningNetDiskActivity
{
    int scrollState;

    int currentPage;

    /**
     * Both page flags start true, and resetPageFlags sets them back to true.
     */
    boolean canPageForward = true;

    boolean canPageBack = true;

    int selectedPosition;

    private ViewPager viewPager;

    private GuidePagerAdapter pagerAdapter;

    private LayoutInflater layoutInflater;

    private List<View> pageViews;

    private View firstPage;

    private View secondPage;

    private View thirdPage;
    
    private boolean turnMode;
    
    private boolean guideFinished;

    private void initPages()
    {
        pageViews = new ArrayList<View>();
        layoutInflater = getLayoutInflater();
        viewPager = (ViewPager) findViewById(R.id.guider_view_pager);

        // 将要分页显示的View装入数组中
        firstPage = layoutInflater.inflate(R.layout.item_help, null);
        secondPage = layoutInflater.inflate(R.layout.item_help, null);
        thirdPage = layoutInflater.inflate(R.layout.item_help, null);

        pageViews.add(firstPage);
        pageViews.add(secondPage);
        pageViews.add(thirdPage);


        ImageView firstIntroImage = (ImageView) firstPage.findViewById(R.id.itro_help_img);
        ImageView secondIntroImage = (ImageView) secondPage.findViewById(R.id.itro_help_img);
        ImageView thirdIntroImage = (ImageView) thirdPage.findViewById(R.id.itro_help_img);
        // go_main exists only on the third page here, where it is made visible, focusable and
        // clickable.
        ImageView goMainImage = (ImageView) thirdPage.findViewById(R.id.go_main);
        
        firstIntroImage.setBackgroundResource(R.drawable.guide_one);
        secondIntroImage.setBackgroundResource(R.drawable.guide_two);
        thirdIntroImage.setBackgroundResource(R.drawable.guide_three);
        goMainImage.setVisibility(View.VISIBLE);
        goMainImage.setFocusable(true);
        goMainImage.setClickable(true);
        goMainImage.setLongClickable(true);
        goMainImage.setOnClickListener(new GoMainClickListener(this));
    }

    private void initPageListener()
    {
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }
    
    final boolean isFirstPosition(int currentPositon){
        return currentPositon == 0;
    }
    
    final void resetPageFlags(){
        canPageForward = true;
        canPageBack = true;
    }
    
    final boolean isDraggingAtStart(){
        
        // True only while the user is dragging and selectedPosition is 0.
        return scrollState == ViewPager.SCROLL_STATE_DRAGGING && selectedPosition == 0;
    }
    
    final void finishGuide(){
        // With currentPage 1 nothing happens. With currentPage 2 and turnMode true the logon
        // screen opens.
        if (isOnLastPage()){
            if (turnMode)
            {
                startActivity(new Intent(HelpActivity.this, LogonActivity.class));
                overridePendingTransition(R.anim.activity_rightside_in, R.anim.activity_leftside_out);
                finish();
                // finish only schedules closing, so the flag is still set after it.
                markGuideFinished();
            }
            else
                finish();
        }
    }
    
    private boolean isOnLastPage(){
        return currentPage == 2;
    }
    
    private void markGuideFinished(){
        guideFinished = true;
    }
    
    final boolean isGuideFinished(){
        return guideFinished;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        initPages();
        initPageListener();
        
        // Read after initPages; a missing extra gives true.
        turnMode = getIntent().getBooleanExtra("turnMode", true);
        
        pagerAdapter = new GuidePagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        // The pager starts on page 0, which matches currentPage's default of 0.
        viewPager.setCurrentItem(0);
    }
}
