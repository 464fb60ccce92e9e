/*
 * Base activity that pairs the content with a sliding menu through SlidingHelper. onCreate builds
 * the helper. All three setContentView overloads end by setting the view on the window and as the
 * helper's above view, and behind views go in with match-parent params. findViewById falls back to
 * the helper, onPostCreate and onSaveInstanceState are forwarded to it, toasts skip blank text,
 * and the two request callbacks do nothing.
 */
package com.mivaro.netdisk.ui.home;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mivaro.netdisk.SlidingHelper;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.utils.view.SlidingMenu;

public class SuningSlidingActivity extends SuningNetDiskActivity {

    private SlidingHelper slidingHelper;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper exists only after this line, so subclasses must call super.onCreate before
        // setContentView, whose overrides use it.
        slidingHelper = new SlidingHelper(this);
        slidingHelper.onCreate(savedInstanceState);
    }

    public void addBehindView(View v, ViewGroup.LayoutParams params) {
        slidingHelper.setBehindContentView(v, params);
    }

    @Override public void showToast(CharSequence msg) {
        // Blank messages are dropped: "  " trims to length 0 and shows nothing, while the
        // resource-id overload below always shows.
        if (msg.toString().trim().length() > 0) Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets the behind view content.
     *
     * @param id the id
     */
    public void setBehindLayout(int id) {
        // Inflated with no parent, so the root's layout params are not applied;
        // setBehindContentView gives it match-parent params instead.
        View v = getLayoutInflater().inflate(id, null);
        setBehindContentView(v);
    }

    @Override public void showToast(int msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Gets the sliding menu.
     *
     * @return the sliding menu
     */
    public SlidingMenu getSlidingMenu() {
        return slidingHelper.getSlidingMenu();
    }

    @Override public View findViewById(int id) {
        View v = super.findViewById(id);
        // Looks in the activity's window first and asks the helper only when that returns null.
        return v == null ? slidingHelper.findViewById(id) : v;
    }

    @Override public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The helper's post-create step runs after the framework's.
        slidingHelper.onPostCreate(savedInstanceState);
    }

    @Override protected void onPause() {
        super.onPause();
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The helper adds its own state to the same bundle after the framework has saved its
        // state.
        slidingHelper.onSaveInstanceState(outState);
    }

    @Override public void onRequestSuccess(int code, Object result) {

    }

    @Override public void onRequestError(int code, Exception ex) {

    }

    /**
     * Sets the behind view content.
     *
     * @param view    the view
     */
    public void setBehindContentView(View view) {
        addBehindView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override public void setContentView(int id) {
        // The layout is inflated without a parent and gets match-parent params from the one-view
        // overload.
        setContentView(getLayoutInflater().inflate(id, null));
    }

    @Override public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // The view goes to the window first, then to the helper with the same params.
        slidingHelper.setAboveContentView(view, params);
    }
}
