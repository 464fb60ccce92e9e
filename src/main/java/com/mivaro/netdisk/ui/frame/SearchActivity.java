/*
 * Search screen with a text field in the action bar, a drop-down of the user's past search words,
 * and a tabbed pager over two search fragments. onCreate builds the input, collects the fragments
 * (reusing any that the fragment manager restored), wires up the pager and pull-to-refresh, and
 * makes the first fragment current. The search menu item hands the typed text to currentFragment
 * through setSearchKeyword. History is read from the search words provider, filtered by the
 * current user's id.
 */
package com.mivaro.netdisk.ui.frame;

import android.app.ActionBar;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.adapter.SearchKeyAdapter;
import com.mivaro.netdisk.core.db.SearchHistoryTable;
import com.mivaro.netdisk.ui.home.FileNameCharFilter;
import com.mivaro.netdisk.ui.home.SearchMyNetDiskFragment;
import com.mivaro.netdisk.ui.home.SearchShareFragment;
import com.mivaro.netdisk.utils.view.EditTextWithDel;
import com.mivaro.netdisk.utils.view.ViewPagerTabStrip;
import com.mivaro.netdisk.utils.view.actionbarpulltorefresh.PullToRefreshAttacher;
import com.mivaro.netdisk.utils.view.actionbarpulltorefresh.PullToRefreshOptions;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class SearchActivity extends SuningNetDiskActivity
{

    public SearchActivity()
    {
        TAG = "SearchActivity";
        keyword = "";
        fragments = new ArrayList<SuningNetDiskFragment>();
    }

    private void setupViews()
    {
        suggestAdapter = new SearchKeyAdapter(this, loadSearchHistory());
        searchInput.setFilterAdapter(suggestAdapter);
        searchInput.setCompletionHint("\u6E05\u9664\u5386\u53F2\u8BB0\u5F55");
        searchInput.setDropDownWidth(getResources().getDimensionPixelSize(R.dimen.two_handred_seventy));
        searchInput.setDropDownMaxHeight(getResources().getDimensionPixelSize(R.dimen.one_handred));
        tabStrip = (ViewPagerTabStrip)findViewById(R.id.navigation_tab_tip);
        viewPager = (ViewPager)findViewById(R.id.content_viewpager);
        viewPager.setAdapter(new SearchPagerAdapter(this, getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new SearchPageChangeListener(this));
        // setFilters replaces any filters set earlier, so only characters accepted by
        // FileNameCharFilter can be typed.
        searchInput.setFilters(new android.text.InputFilter[] {
            new FileNameCharFilter()
        });
        searchInput.setHintClickListener(new ClearHistoryClickListener(this));
        searchInput.setOnItemClickListener(new SearchItemClickListener(this));
    }

    private LinkedHashSet<String> loadSearchHistory()
    {
        LinkedHashSet<String> linkedhashset = new LinkedHashSet<String>();
        // Selects the word column for the current user's id, with the newest updatetime first.
        Cursor cursor = getContentResolver().query(SearchHistoryTable.searchWordsUri, new String[] {
    "word"
}, buildWhereClause(new String[] {
    "userid"
}), new String[] {
    SuningNetDiskApplication.getInstance().getUserInfo().getUserId()
}, "updatetime DESC");
        // Words are added in cursor order. LinkedHashSet keeps the first, newest copy of a
        // repeated word in its position, so rows a, b, a give {a, b}.
        for (; cursor.moveToNext(); linkedhashset.add(cursor.getString(cursor.getColumnIndex("word"))));
        cursor.close();
        return linkedhashset;
    }

    public EditTextWithDel getSearchInput()
    {
        return searchInput;
    }

    public void hideKeyboard()
    {
        InputMethodManager inputmethodmanager = (InputMethodManager)getSystemService("input_method");
        if (inputmethodmanager.isActive())
        {
            inputmethodmanager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }

    public PullToRefreshAttacher getPullToRefresh()
    {
        return pullToRefresh;
    }

    public void onAttachFragment(Fragment fragment)
    {
        super.onAttachFragment(fragment);
        // Fragments restored from saved state attach during super.onCreate, before onCreate fills
        // the fragments list. Keeping them here lets onCreate reuse them instead of adding
        // duplicates.
        if (fragment instanceof SearchMyNetDiskFragment)
        {
            restoredMyNetDiskFragment = (SearchMyNetDiskFragment)fragment;
        } else
        if (fragment instanceof SearchShareFragment)
        {
            restoredShareFragment = (SearchShareFragment)fragment;
        }
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_search);
        View view = getLayoutInflater().inflate(R.layout.search_input_text, null);
        // -1 is MATCH_PARENT, so the custom view fills the action bar apart from the two raw
        // 10-pixel margins.
        android.app.ActionBar.LayoutParams layoutparams = new android.app.ActionBar.LayoutParams(-1, -1);
        layoutparams.leftMargin = 10;
        layoutparams.rightMargin = 10;
        getActionBar().setCustomView(view, layoutparams);
        getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // 30 sets SHOW_HOME, HOME_AS_UP, SHOW_TITLE and SHOW_CUSTOM together, and it replaces all
        // earlier display options, including the two set just above.
        getActionBar().setDisplayOptions(30);
        getActionBar().setDisplayShowTitleEnabled(true);
        // searchInput must be bound here, before setupViews, because setupViews configures it
        // further.
        searchInput = (EditTextWithDel)view.findViewById(R.id.search_text);
        searchInput.setThreshold(1);
        searchInput.setDropDownBackground(getResources().getDrawable(R.drawable.bg_card));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        // SearchMyNetDiskFragment sits at index 0 and SearchShareFragment at index 1. The list is
        // filled before setupViews creates the pager adapter.
        fragments.add(restoredMyNetDiskFragment != null ? restoredMyNetDiskFragment : new SearchMyNetDiskFragment());
        fragments.add(restoredShareFragment != null ? restoredShareFragment : new SearchShareFragment());
        setupViews();
        com.mivaro.netdisk.utils.view.actionbarpulltorefresh.PullToRefreshOptions pulltorefreshoptions = new com.mivaro.netdisk.utils.view.actionbarpulltorefresh.PullToRefreshOptions();
        pulltorefreshoptions.headerLayoutId = R.layout.main_frament_pulltorefresh_header;
        pulltorefreshoptions.headerTransformer = new PullHeaderTransformer();
        // The attacher is created after setupViews, so getPullToRefresh returns null until this
        // line has run.
        pullToRefresh = PullToRefreshAttacher.create(this, pulltorefreshoptions);
        // The first fragment must implement FragmentCallback, or this cast throws
        // ClassCastException.
        currentFragment = (FragmentCallback)fragments.get(0);
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.search_button_item, menu);
        return true;
    }

    protected void onDestroy()
    {
        // This broadcast is sent each time the activity is destroyed, before the superclass tears
        // down.
        Intent intent = new Intent();
        intent.setAction("filelist_need_diffirent");
        sendBroadcast(intent);
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        if (menuitem.getItemId() == android.R.id.home)
        {
            finish();
        }
        if (menuitem.getItemId() == R.id.search_button_item)
        {
            // The keyword is the raw field text and may be empty. Returning true below marks every
            // menu item as handled, including ones not matched here.
            currentFragment.setSearchKeyword(searchInput.getText().toString());
        }
        return true;
    }

    protected void onPostCreate(Bundle bundle)
    {
        super.onPostCreate(bundle);
        // Focus is taken now; the keyboard is shown about one second later by
        // SearchKeyboardShowRunnable.
        searchInput.requestFocus();
        // Show the keyboard once the window has settled
        (new Handler()).postDelayed(new SearchKeyboardShowRunnable(this), 998L);
    }

    /**
     * Holds two titles, the same number as the fragments onCreate adds.
     */
    static String tabTitles[] = {
        "\u6211\u7684\u6587\u4EF6", "\u516C\u5F00\u8D44\u6E90"
    };
    EditTextWithDel searchInput;
    SearchKeyAdapter suggestAdapter;
    /**
     * Receives keywords from the search menu item; onCreate sets it to the first fragment.
     */
    FragmentCallback currentFragment;
    String TAG;
    String keyword;
    List<SuningNetDiskFragment> fragments;
    /**
     * Set by onAttachFragment; on a fresh start both are still null when onCreate reads them.
     */
    private SearchMyNetDiskFragment restoredMyNetDiskFragment;
    private SearchShareFragment restoredShareFragment;
    private ViewPager viewPager;
    private ViewPagerTabStrip tabStrip;
    private PullToRefreshAttacher pullToRefresh;
}
