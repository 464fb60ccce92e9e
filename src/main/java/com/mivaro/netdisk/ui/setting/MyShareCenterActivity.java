/*
 * Lists the user's shared files in pages of 40. PrivateShareFilesLoader loads them under loader id
 * 2, and results come back in onEvent or onError. isRefresh decides whether a page replaces the
 * list or is appended to it. pageNumber and pageCount track the paging. ActionModeHelper, set to
 * share mode, handles selection. A successful cancel arrives as event 45: it sets hasCancelled, so
 * leaving returns RESULT_OK, and it reloads from page 1. onCreate must start loadingAnimation
 * before the first load, and the retry views start it again before they reload.
 */
package com.mivaro.netdisk.ui.setting;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskSecondActivity;
import com.mivaro.netdisk.adapter.FileInfoAdapter;
import com.mivaro.netdisk.adapter.FileInfoAdapter2;
import com.mivaro.netdisk.core.callbacks.files.PrivateShareFilesLoader;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.FileInfo;
import com.mivaro.netdisk.ui.home.ActionModeHelper;
import com.mivaro.netdisk.ui.frame.BackHandler;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.mivaro.netdisk.utils.tools.DialogUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;
import com.mivaro.netdisk.utils.view.DragListView;

import java.util.ArrayList;
import java.util.List;

public class MyShareCenterActivity extends SuningNetDiskSecondActivity
        implements View.OnClickListener, BackHandler
{
    /**
     * Holds every item loaded since the last refresh; the adapter is refilled from it after each
     * page.
     */
    private List<FileInfo> files;

    /**
     * One Bundle reused for every load; pageIndex and pageSize are overwritten each time.
     */
    private Bundle loaderArgs;

    ActionModeHelper actionModeHelper;

    AnimationDrawable loadingAnimation;

    ProgressDialog progressDialog;

    View titleHeadView;
    
    FileInfoAdapter2 shareAdapter;
    
    View loadingErrorView;

    ImageView loadingView;

    DragListView fileListView;

    private View emptyView;

    private Button backButton;

    private View backView;

    private boolean hasCancelled = false;
    
    /**
     * refreshList sets this true so the next result replaces the list; while it is false, results
     * are appended.
     */
    boolean isRefresh = true;
    
    /**
     * Number of pages in the last response; it is 0 before the first result and after a refresh.
     */
    int pageCount = 0;
    
    /**
     * The 1-based page the next load asks for.
     */
    int pageNumber = 1;

    private void bindPageResult(ApiResponse apiResponse){
        // After a refresh loads page 1, pageNumber becomes 2, so loadNextPage asks for page 2.
        pageNumber++;
        if (isRefresh)
        {
            fileListView.hideHeader();
            files.clear();
        }
        else
        {
            fileListView.setLoadResult(true);
        }
        // The payload is cast unchecked to a List of FileInfo.
        files.addAll((List<FileInfo>) apiResponse.getPayload());
		 
        // The adapter is refilled from the whole accumulated list, not only the new page.
        shareAdapter.clear();
        shareAdapter.addItems(files);
        shareAdapter.notifyDataSetChanged();
        // getCount must be a decimal string, or parseInt throws.
        int total = Integer.parseInt(apiResponse.getCount());
        // total also sets pageCount by ceiling division by 40. 85 gives 2 remainder 5, so 3 pages.
        // 80 gives exactly 2. 0 gives 0 and shows the empty view.
        if (total == 0)
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.GONE);
        
        // Pages hold 40 items each
        if(total % 40 ==0)
        	pageCount = total / 40;
        else
        	pageCount = total / 40+1;
    }

    private void initData()
    {
        loaderArgs = new Bundle();
        files = new ArrayList<FileInfo>();
    }

    private void initViews()
    {
        titleHeadView = findViewById(R.id.title_head);
        backButton = (Button) findViewById(R.id.btn_action_mode_back);
        backView = findViewById(R.id.back);
        loadingView = (ImageView) findViewById(R.id.loading_view);
        loadingErrorView = findViewById(R.id.loading_error_view);
        fileListView = (DragListView) findViewById(R.id.list_files);
        emptyView = findViewById(R.id.empty_view);
        // The field's type is FileInfoAdapter2, but the instance is a FileInfoAdapter.
        shareAdapter = new FileInfoAdapter(this);
        fileListView.setAdapter(shareAdapter);
        // This dialog is also handed to ActionModeHelper in onCreate, and every event or error
        // dismisses it.
        progressDialog = DialogUtil.createCustomDialog(this, R.layout.dialog_progress,
                R.string.loading);
        
        backButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        loadingErrorView.setOnClickListener(this);
        fileListView.setOnItemClickListener(new ShareItemClickListener(this));
        fileListView.setOnItemLongClickListener(new ShareItemLongClickListener(this));
        fileListView.setRefreshListener(new ShareRefreshListener(this));
    }
    
    private void loadPageData(){
        // For the third page this sends "3"; both values go as strings.
        loaderArgs.putString("pageIndex", pageNumber + "");
        loaderArgs.putString("pageSize", "40");
        // Loader id 2 is the value onEvent and onError check for the share list. restartLoader
        // drops any pending load with the same id.
        getSupportLoaderManager().restartLoader(2,
                loaderArgs, new PrivateShareFilesLoader(this));
    }
    
    /**
     * Resets paging to page 1, hides the empty view, scrolls to the top and loads again. onCreate,
     * both retry views and a successful cancel use it.
     */
    public void refreshList(){
        emptyView.setVisibility(View.GONE);
        pageNumber = 1;
        pageCount = 0;
        isRefresh = true;
        fileListView.setLoadResult(true);
        fileListView.setSelection(0);
        loadPageData();
    }
    
    @Override
    public void onError(final int errorCode, final Exception exception)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // For the list loader, a failed refresh empties the list and shows the
                // tap-to-retry view. A failed next page only resets the footer and keeps the
                // loaded items.
                if (errorCode == 2)
                {
                    if (loadingAnimation.isRunning())
                    {
                        loadingAnimation.stop();
                    }
                    loadingView.setVisibility(View.GONE);
                    if (isRefresh)
                    {
                        fileListView.hideHeader();
                        shareAdapter.clear();
                        shareAdapter.notifyDataSetChanged();
                        loadingErrorView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        fileListView.setLoadResult(true);
                    }
                }
                // For any error code the dialog is dismissed, a toast is shown and the loader with
                // that id is destroyed.
                progressDialog.dismiss();
                showToast(R.string.request_error);
                getSupportLoaderManager().destroyLoader(errorCode);
            }
        });

    }

    @Override
    public void onEvent(int what, Object result)
    {
        // The dialog is dismissed for every event id, even ones the switch ignores.
        progressDialog.dismiss();
        ApiResponse apiResponse = null;
        switch (what)
        {
        case 2:
            if (loadingAnimation.isRunning())
            {
                loadingAnimation.stop();
            }
            loadingView.setVisibility(View.GONE);
            loadingErrorView.setVisibility(View.GONE);
            if (result != null)
            {
                apiResponse = (ApiResponse) result;
                if (apiResponse.isResultOk())
                {
                    bindPageResult(apiResponse);
                }
                else
                {
                    // A result that is not OK undoes the list state the same way onError does.
                    // Then the error code and message go to ToolUtils.redirectToLogon with this
                    // activity.
                    if (isRefresh)
                    {
                        fileListView.hideHeader();
                        shareAdapter.clear();
                        shareAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        fileListView.setLoadResult(true);
                    }
                    loadingErrorView.setVisibility(View.VISIBLE);
                    ToolUtils.redirectToLogon(apiResponse.getErrorCode(), apiResponse.getMessage(), this);
                }
            }
            break;
        // A 45 result is a cancelled share. On success hasCancelled makes leaving return
        // RESULT_OK, and the list reloads from page 1.
        case 45:
            if (result != null)
            {
                apiResponse = (ApiResponse) result;
                if (apiResponse.isResultOk())
                {
                    showToast("取消成功");
                    hasCancelled = true;
                    refreshList();
                }
                else
                {
                    ToolUtils.redirectToLogon(apiResponse.getErrorCode(), apiResponse.getMessage(), this);
                }
            }
        default:
            break;
        }
    }

    @Override
    public boolean handleBackPress()
    {
        // In action mode this shows the title again, leaves select mode and exits action mode,
        // then returns true. Otherwise it returns false so the caller does the default handling.
        if (actionModeHelper.isActionMode())
        {
            titleHeadView.setVisibility(View.VISIBLE);
            shareAdapter.setSelectMode(false);
            shareAdapter.notifyDataSetChanged();
            actionModeHelper.exitActionMode();
            return true;

        }
        return false;
    }

    public void loadNextPage()
    {
        // Uses pageNumber as bindPageResult left it, and leaves isRefresh unchanged; pageCount is
        // not checked here.
        loadPageData();
    }

    @Override
    public void onBackPressed()
    {
        // The result is set to RESULT_OK only after a share was cancelled; otherwise it is left as
        // it is.
        if (hasCancelled)
        {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.btn_action_mode_back:
            // The header's back button only leaves action mode and does not close the screen.
            handleBackPress();
            break;
        case R.id.back:
        	// Follows the same result rule as onBackPressed before closing.
        	if (hasCancelled)
            {
                setResult(Activity.RESULT_OK);
            }
            finish();
            break;
        case R.id.loading_error_view:
            // Retry after an error: hide the error view, empty the list, start the loading spinner
            // again and reload page 1.
            v.setVisibility(View.GONE);
            shareAdapter.clear();
            shareAdapter.notifyDataSetChanged();
            loadingView.setVisibility(View.VISIBLE);
            loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
            loadingAnimation.start();
            refreshList();
            break;
        case R.id.empty_view:
            // Same as the error retry, except the adapter is not cleared.
            v.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
            loadingAnimation.start();
            refreshList();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_share);
        initData();
        initViews();
        // Comes after initViews because the helper gets shareAdapter and progressDialog, which
        // initViews creates.
        actionModeHelper = new ActionModeHelper(this, null, progressDialog);
        actionModeHelper.setCallback(this);
        actionModeHelper.setAdapter(shareAdapter);
        actionModeHelper.setBottomView(findViewById(R.id.bottom));
        actionModeHelper.setShareMode(true);
        actionModeHelper.setActionModeHead(findViewById(R.id.action_mode_head));
        loadingView.setVisibility(View.VISIBLE);
        // loadingAnimation must be set before the first load, because onEvent and onError call
        // isRunning on it.
        loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
        loadingAnimation.start();
        refreshList();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = false;
        // In action mode any key, not only back, is consumed and leaves action mode.
        if (actionModeHelper.isActionMode())
        {
            result = true;
            handleBackPress();
        }
        else
        {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
