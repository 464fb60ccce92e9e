/*
 * Shows a folder path as a horizontally scrolling row of tappable names, one per level. addPath
 * inflates a TextView for each level, tags it with its PathItem and appends it both to the
 * scroll_container child and to pathItems, keeping the two in the same order. removeLastPath pops
 * the last of each and reports the new last item to the listener. The scroll_container and
 * path_scroll_view children must already exist in this layout before either method runs.
 */
package com.mivaro.netdisk.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.utils.tools.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件路径的自定义控件。<br>
 * 当文件路径变更时，应调用addPath()方法，如果要删除最底层的目录，则调用removeLastPath()方法<br>
 * <br>
 */
public class PathGallery extends LinearLayout {

    /**
     * One listener instance is shared by every path TextView, each of which carries its PathItem
     * as the view tag.
     */
    private View.OnClickListener clickListener = new PathItemClickListener(this);

    private LayoutInflater inflater = LayoutInflater.from(getContext());

    List<PathItem> pathItems = new ArrayList<PathItem>();

    OnPathItemSelectedListener listener;

    public PathGallery(Context context) {
        this(context, null);
    }

    public PathGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPathChangeListener(OnPathItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 增加一个新路径<br>
     * 同时应该被调用的方法:setPathChangeListener(OnPathItemSelectedListener listener)调用
     * 
     * @param name
     *            文件夹名称
     * @param path
     *            路径
     */
    public void addPath(String name, String path) {
        PathItem pathItem = new PathItem();
        pathItem.name = name;
        pathItem.path = path;
        
        LinearLayout scrollContainer = (LinearLayout) findViewById(R.id.scroll_container);
        final HorizontalScrollView sv = (HorizontalScrollView) findViewById(R.id.path_scroll_view);
        sv.setHorizontalFadingEdgeEnabled(false);
        TextView textView = (TextView) inflater.inflate(R.layout.path_gallery_item, null, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The negative 15 dp left margin against 16 dp of horizontal padding makes each name
        // overlap the previous one by 15 dp.
        params.leftMargin = -ToolUtils.dipToPx(getContext(), 15);
        textView.setText(name);
        textView.setTag(pathItem);
        textView.setLayoutParams(params);
        textView.setPadding(ToolUtils.dipToPx(getContext(), 16), 0, ToolUtils.dipToPx(getContext(), 16), 0);
        textView.setOnClickListener(clickListener);
        scrollContainer.addView(textView);
        pathItems.add(pathItem);
        // Delayed by 100 ms so the scroll runs after the new name has been laid out, keeping the
        // newest level in view.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sv != null) {
                    sv.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }
        }, 100);
    }

    /**
     * 看是否有路径可以移除，如果当前目录为根目录，则返回false<br>
     * 移除路径：{@see removeLastPath()}
     */
    public boolean hasMultiplePaths() {
        return pathItems.size() > 1;
    }

    /**
     * 移除最底层路径，当前路径为根目录时不做操作。<br>
     * 同时应该被调用的方法:setPathChangeListener(OnPathItemSelectedListener listener)调用
     */
    public void removeLastPath() {
        LinearLayout scrollContainer = (LinearLayout) findViewById(R.id.scroll_container);
        // With one child or none nothing happens, so the root level is never removed.
        if (scrollContainer.getChildCount() > 1) {
            TextView editedView = (TextView) scrollContainer.getChildAt(scrollContainer.getChildCount() - 1);
            PathItem item = (PathItem) editedView.getTag();
            assert item != null;
            // The item is found through the view's tag rather than assumed to be last; the view
            // and the item are both dropped before the listener gets the new last item.
            int index = pathItems.indexOf(item);
            scrollContainer.removeView(editedView);
            pathItems.remove(index);
            if (listener != null) {
                listener.onPathItemSelected(pathItems.get(pathItems.size() - 1));
            }
        }
    }
}
