/*
 * Builds a sideways row of path entries inside a horizontal scroll view. The attribute constructor
 * inflates the layout first, then setupGrid creates a grid fed by a path adapter and adds it to
 * the layout's linear container. The grid starts with one entry, and its width is set to the entry
 * count times a 100 dp column, so entries stay in one row instead of wrapping. categoryScrollView
 * is kept for ScrollRightRunnable.
 */
package com.mivaro.netdisk.utils.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.adapter.PathListAdapter;
import com.mivaro.netdisk.utils.tools.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class SnHorizontalScrollView extends RelativeLayout
{
    private GridView gridView;
    private PathListAdapter adapter;
    private List<String> pathList;
    private int columnWidth;
    HorizontalScrollView categoryScrollView;

    /**
     * Inflates nothing and skips setupGrid, so the grid and categoryScrollView stay null.
     */
    public SnHorizontalScrollView(Context context)
    {
        super(context);
    }

    public SnHorizontalScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LayoutInflater li = null;
        li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_horizontalscroll, this);

        setupGrid(context);
    }

    @SuppressLint("NewApi")
    private void setupGrid(Context context)
    {
        columnWidth = ToolUtils.dipToPx(context, 100);
        pathList = new ArrayList<String>();
        pathList.add("/mnt");
        adapter = new PathListAdapter(context,pathList);
        //初始化gridview控件的属性
        gridView = new GridView(context);
        gridView.setColumnWidth(columnWidth);
        gridView.setNumColumns(GridView.AUTO_FIT);
        gridView.setGravity(Gravity.CENTER);
        gridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setHorizontalScrollBarEnabled(false);
        gridView.setSelector(new ColorDrawable(0));//透明
        // Example: one path with 100 dp columns gives a grid exactly one column wide. The width is
        // computed once here and does not follow later changes to the list.
        int gridwidth = pathList.size()*columnWidth;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(gridwidth,LinearLayout.LayoutParams.WRAP_CONTENT);
        gridView.setLayoutParams(layoutParams);
        gridView.setAdapter(adapter);
        // Negative spacing of 10 dp makes neighbouring columns overlap.
        gridView.setHorizontalSpacing(-ToolUtils.dipToPx(context, 10));
        //把gridview控件设置到Linearlayout中
        LinearLayout lll = (LinearLayout) findViewById(R.id.category_layout);
        categoryScrollView = (HorizontalScrollView) findViewById(R.id.category_scrollview); 
        lll.addView(gridView);
    }
    
    
}
