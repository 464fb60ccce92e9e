/*
 * Shows the user's shared files as a paged list with pull-to-refresh and a multi-select action
 * mode. Pages of 50 are requested through loader id 2. onEvent adds each result, advances
 * pageIndex and recomputes maxPage from the returned total, and LoadMoreListener compares these to
 * decide whether to fetch more. The listener, callback and handler classes work through this
 * fragment's package fields, and a non-null actionMode is what marks selection mode. Result 45
 * empties the list and reloads page 1 when it succeeds.
 */
package com.mivaro.netdisk.ui.setting;

import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.adapter.FileInfoAdapter;
import com.mivaro.netdisk.core.callbacks.files.PrivateShareFilesLoader;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.ui.frame.FileActionModeHandler;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.mivaro.netdisk.utils.tools.DialogUtil;
import com.mivaro.netdisk.utils.tools.LoadingViewHolder;
import com.mivaro.netdisk.utils.tools.ToolUtils;
import com.mivaro.netdisk.utils.view.AutoPageListView;
import com.mivaro.netdisk.utils.view.actionbarpulltorefresh.PullToRefreshListener;
import com.mivaro.netdisk.utils.view.actionbarpulltorefresh.PullToRefreshAttacher;

import java.util.List;

public class MySharedFragment extends SuningNetDiskFragment implements View.OnClickListener, PullToRefreshListener {
    ActionMode.Callback actionModeCallback = new ActionModeCallback(this);
    ActionMode actionMode;
    FileInfoAdapter adapter;
    FileActionModeHandler actionModeHandler;
    PullToRefreshAttacher attacher;
    /**
     * True when the next loaded page replaces the list instead of being appended; reloadFirstPage
     * sets it and loadMore clears it.
     */
    private boolean clearOnLoad;
    LoadingViewHolder loadingView;
    AutoPageListView listView;
    /**
     * pageIndex is the 1-based next page to request; maxPage is the page count derived from the
     * last successful response's total.
     */
    int maxPage;
    int pageIndex;
    private TextView shareCountView;
    ProgressDialog progressDialog;

    /**
     * Scroll paging stays disabled until the reload result arrives in onEvent, so no later
     * page is requested alongside page 1.
     */
    public void onRefreshStarted(View view) {
        listView.setLoadDisabled(true);
        listView.setLoadSuccess(true);
        reloadFirstPage();
    }


    /**
     * Enters selection mode for the manage menu item. When no mode is active it starts one, clears
     * and enables adapter selection, and puts the selected count in the bar title; that count is 0
     * right after clearing.
     */
    public void clearSelection() {
        super.clearSelection();
        if (actionMode == null) {
            actionMode = getActivity().startActionMode(actionModeCallback);
            adapter.clearSelection();
            adapter.setSelectMode(true);
            actionMode.setTitle("\u5DF2\u9009\u62E9" + adapter.getSelectedItems().size() + "\u4E2A");
            adapter.notifyDataSetChanged();
        }
    }


    private void bindViews(View view) {
        shareCountView = (TextView) view.findViewById(R.id.share_count_view);
        listView = (AutoPageListView) view.findViewById(R.id.filelist_listview);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new FileInfoAdapter(getActivity());
        listView.setAdapter(adapter);
        progressDialog = DialogUtil.createCustomDialog(getActivity(), R.layout.dialog_progress, R.string.loading);
		// The host activity must be a UserInfoActivity, because this cast fails for any other
		// host.
		attacher = ((UserInfoActivity) getActivity()).getAttacher();
        // Pull gestures on the list call onRefreshStarted on this fragment.
        attacher.addRefreshableView(listView, this);
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setOnItemLongClickListener(new ItemLongClickListener(this));
		listView.setListener(new LoadMoreListener(this));
		loadingView = new LoadingViewHolder(view);
		loadingView.setRefreshClickListener(this);
		loadingView.showTip(getResources().getString(R.string.no_search_key_tip));
	}

	/**
	 * Resets paging to page 1 and disables scroll paging until onEvent turns it back on.
	 * clearOnLoad makes the response replace the adapter's rows.
	 */
	public void reloadFirstPage() {
		pageIndex = 1;
		maxPage = 1;
		clearOnLoad = true;
		listView.setLoadDisabled(true);
		loadPage();
	}

	/**
	 * Requests the page at pageIndex, which the previous successful result has already advanced,
	 * and appends it.
	 */
	public void loadMore() {
		clearOnLoad = false;
		loadPage();
	}

	/**
	 * Loader id 2 matches case 2 in onEvent. pageSize 50 must match the 50 used to compute
	 * maxPage. restartLoader replaces any pending request with the same id.
	 */
	private void loadPage() {
		Bundle bundle = new Bundle();
		bundle.putString("pageIndex", new StringBuilder(String.valueOf(pageIndex)).toString());
		bundle.putString("pageSize", "50");
		getActivity().getSupportLoaderManager().restartLoader(2, bundle,
				new PrivateShareFilesLoader((SuningNetDiskActivity) getActivity(), this));
	}

	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		// adapter and progressDialog are created in bindViews during onCreateView, so the handler
		// must be built here after the view exists and before the first load.
		actionModeHandler = new FileActionModeHandler((SuningNetDiskActivity) getActivity(), this, adapter);
		actionModeHandler.setShareMode(true);
		actionModeHandler.setRefreshListener(progressDialog);
		loadingView.showLoading();
		reloadFirstPage();
	}


	public void refresh() {
		super.refresh();
		// Finishing an open mode makes onDestroyActionMode turn refresh back on and leave
		// selection mode.
		if (actionMode != null) {
			actionMode.finish();
		}
	}

	public void onClick(View view) {
		// The loading view's refresh area, wired in bindViews, reloads page 1 and shows the
		// loading state.
		if (view.getId() == R.id.refresh_layout) {
			reloadFirstPage();
			loadingView.showLoading();
		}
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater) {
		super.onCreateOptionsMenu(menu, menuinflater);
		menuinflater.inflate(R.menu.manage_item, menu);
	}

	public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
		View view = layoutinflater.inflate(R.layout.fragment_my_shared, viewgroup, false);
		bindViews(view);
		setHasOptionsMenu(true);
		return view;
	}

	public boolean onOptionsItemSelected(MenuItem menuitem) {
		if (menuitem.getItemId() == R.id.manage_item) {
			// The manage item enters selection mode through clearSelection.
			clearSelection();
		}
		return super.onOptionsItemSelected(menuitem);
	}

	public void onError(int requestCode, Exception exception) {
		// Error handling is posted to the UI thread and carries the request code.
		getActivity().runOnUiThread(new MySharedLoaderErrorRunnable(this, requestCode));
	}

	public void onEvent(int requestCode, Object response) {
		progressDialog.dismiss();
		switch (requestCode) {
		default:
			break;

		case 2:
			progressDialog.dismiss();
			// Only one indicator is running. A pull refresh is completed; otherwise the scroll
			// footer is marked done. Scroll paging is turned back on either way.
			if (attacher.isRefreshing())
				attacher.setRefreshComplete();
			else
				listView.setLoadSuccess(true);
			listView.setLoadDisabled(false);
			// A null response changes nothing beyond turning paging back on.
			if (response != null) {
				response = (ApiResponse) response;
				if (((ApiResponse) response).isResultOk()) {
					List list = (List) ((ApiResponse) response).getPayload();
					if (clearOnLoad)
						adapter.clear();
					adapter.addItems(list);
					adapter.notifyDataSetChanged();
					// pageIndex advances only on success, so after a failure the same page is
					// requested again.
					pageIndex++;
					// Example: a total of 120 gives 120 % 50 = 20, so maxPage = 2 + 1 = 3. A total
					// of 100 gives exactly 2. A total of 0 gives 0, so LoadMoreListener, now at
					// pageIndex 2, stops.
					int total = Integer.parseInt(((ApiResponse) response).getCount());
					// 每页50条，计算总页数
					if (total % 50 == 0)
						maxPage = total / 50;
					else
						maxPage = total / 50 + 1;
					// The emptiness check runs after the page is merged, so a reload that returns
					// no rows shows the empty tip and blanks the count.
					if (adapter.getCount() == 0) {
						loadingView.showTip(getResources().getString(R.string.no_share_tip));
						shareCountView.setText("");
					} else {
                        loadingView.hideLoading();
                        shareCountView.setText((new StringBuilder("\u5171\u6709")).append(total).append("\u6761\u5206\u4eab").toString());
                    }
					break;
				} else {
					// On failure the rows already shown stay; the failure tip appears only when
					// the list is empty. The error code and message then go to redirectToLogon.
					if (adapter.getCount() == 0) {
						shareCountView.setText("");
						loadingView.showTip(getResources().getString(R.string.get_share_list_failure));
					} else {
						loadingView.hideLoading();
					}
					ToolUtils.redirectToLogon(((ApiResponse) response).getErrorCode(),
							((ApiResponse) response).getMessage(), getActivity());
					break;
				}
			}
			break;

		// On success the list is emptied and reloaded from page 1 behind the loading state; a
		// failed result goes to redirectToLogon.
		case 45:
			if (response != null) {
				response = (ApiResponse) response;
				if (((ApiResponse) response).isResultOk()) {
					showMessage("\u53D6\u6D88\u6210\u529F");
					adapter.clear();
					adapter.notifyDataSetChanged();
					loadingView.showLoading();
					reloadFirstPage();
					break;
				}
				ToolUtils.redirectToLogon(((ApiResponse) response).getErrorCode(),
						((ApiResponse) response).getMessage(), getActivity());
			}
			break;
		}
	}

	/**
	 * maxPage starts at 0, but onActivityCreated calls reloadFirstPage, which sets it to 1 before
	 * the first request.
	 */
	public MySharedFragment() {
		super();
		pageIndex = 1;
        maxPage = 0;
		clearOnLoad = true;
	}
}
