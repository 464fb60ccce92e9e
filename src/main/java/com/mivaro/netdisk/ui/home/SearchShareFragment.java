/*
 * Searches publicly shared files by keyword through a loader, and shows a grid of hot search keys
 * while no keyword is entered. onActivityCreated starts the hot-key request, and its reply fills
 * and reveals the grid. A keyword from setSearchKeyword hides the grid and calls reload for page
 * 1, and the load-more listener calls loadMore for later pages. Replies arrive in onEvent by
 * request type. The action callback, listeners and text watcher in this package share state
 * through the package-visible fields.
 */
package com.mivaro.netdisk.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.adapter.FileListAdapter;
import com.mivaro.netdisk.core.callbacks.files.PublicSearchLoader;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.FileInfo;
import com.mivaro.netdisk.ui.frame.FileActionModeHandler;
import com.mivaro.netdisk.ui.frame.SearchActivity;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.mivaro.netdisk.utils.tools.DialogUtil;
import com.mivaro.netdisk.utils.tools.LoadingViewHolder;
import com.mivaro.netdisk.utils.tools.ToolUtils;
import com.mivaro.netdisk.utils.view.AutoPageListView;
import com.mivaro.netdisk.utils.view.actionbarpulltorefresh.PullToRefreshAttacher;
import com.mivaro.netdisk.utils.view.actionbarpulltorefresh.PullToRefreshListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class SearchShareFragment extends SuningNetDiskFragment implements View.OnClickListener, PullToRefreshListener {

	/**
	 * Hidden at first; shown when hot keys load or the keyword becomes empty.
	 */
	View hotKeyView;
	private GridView hotKeyGrid;
	HotKeyAdapter hotKeyAdapter;
	AutoPageListView listView;
	FileListAdapter adapter;
	PullToRefreshAttacher pullToRefresh;// 下拉刷新
	LoadingViewHolder emptyTipView;

	FileActionModeHandler fileOperator;
	ProgressDialog loadingDialog;
	ActionMode actionMode;
	ActionMode.Callback actionModeCallback = new SearchShareActionCallback(this);
	String tag = "SearchShareFragment";
	private boolean firstPage = true;
	private String keyword = "";
	/**
	 * Starts at 0 here, so before any search the load-more listener sees currentPage 1 above it
	 * and requests nothing. reload sets it to 1.
	 */
	int totalPages = 0;
	int currentPage = 1;// 当前页数

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search, null);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		hotKeyView = view.findViewById(R.id.hot_key_view);
		hotKeyView.setVisibility(View.GONE);
		hotKeyGrid = (GridView) view.findViewById(R.id.hot_key_gridview);
		hotKeyAdapter = new HotKeyAdapter(this);
		hotKeyGrid.setAdapter(hotKeyAdapter);
		listView = (AutoPageListView) view.findViewById(R.id.filelist_listview);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		adapter = new FileListAdapter(getActivity());
		listView.setAdapter(adapter);
		loadingDialog = DialogUtil.createCustomDialog(getActivity(), R.layout.dialog_progress, R.string.loading);
		pullToRefresh = ((SearchActivity) getActivity()).getPullToRefresh();
		pullToRefresh.addRefreshableView(listView, this);
		listView.setOnItemClickListener(new SearchShareItemClickListener(this));
		listView.setOnItemLongClickListener(new SearchShareItemLongClickListener(this));
		listView.setListener(new SearchShareLoadMoreListener(this));
		emptyTipView = new LoadingViewHolder(view);
		emptyTipView.setRefreshClickListener(this);
		hotKeyGrid.setOnItemClickListener(new HotKeyItemClickListener(this));
		((SearchActivity) getActivity()).getSearchInput().addTextChangedListener(new SearchShareTextWatcher(this));
	}

	/**
	 * restartLoader under id 2 replaces any loader already running with that id, so a newer page
	 * or keyword request takes over. The page size 50 matches the page math in onEvent.
	 */
	private void search(String key) {
		Bundle bundle = new Bundle();
		bundle.putString("keyWord", key);
		bundle.putString("pageIndex", currentPage + "");
		bundle.putString("pageSize", "50");
		getLoaderManager().restartLoader(2, bundle,
				new PublicSearchLoader((SuningNetDiskActivity) getActivity(), this));
	}

	@Override
	public void onError(int requestType, Exception e) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadingDialog.dismiss();
				if (pullToRefresh.isRefreshing()) {
					pullToRefresh.setRefreshComplete();
				} else {
					listView.setLoadSuccess(false);
				}
				// Type 29 is the hot-key request, so its failure shows only the hot-key tip. Any
				// other failure re-enables paging and shows the file failure tip when the list is
				// empty.
				if (requestType == 29) {
					emptyTipView.showTip(getResources().getString(R.string.get_hot_key_failure));
				} else {
					listView.setLoadDisabled(false);
					if (adapter.getCount() == 0) {
						emptyTipView.showTip(getResources().getString(R.string.get_file_failure));
					} else {
						emptyTipView.hideLoading();
					}
				}
			}
		});

	}

	@Override
	public void onEvent(int type, Object data) {
		// Dismissed for every reply type before the switch.
		loadingDialog.dismiss();
		switch (type) {
		// Search page reply. The spinner or footer is finished and paging re-enabled even when
		// data is null.
		case 2:
			if (pullToRefresh.isRefreshing()) {
				pullToRefresh.setRefreshComplete();
			} else {
				listView.setLoadSuccess(true);
			}
			listView.setLoadDisabled(false);
			if (data == null) {
				break;
			}
			ApiResponse response2 = (ApiResponse) data;
			if (response2.isResultOk()) {
				List<FileInfo> list = (List<FileInfo>) response2.getPayload();
				if (firstPage) {
					adapter.clear();
				}
				adapter.addItems(list);
				adapter.notifyDataSetChanged();
				currentPage++;
				int totalItems = Integer.parseInt(response2.getCount());
				// Rounds up to pages of 50. For 75 items, 75 / 50 is 1 with remainder 25, so
				// totalPages is 2.
				if (totalItems % 50 == 0) {
					totalPages = totalItems / 50;
				} else {
					totalPages = (totalItems / 50) + 1;
				}
				if (adapter.getCount() == 0) {
					emptyTipView.showTip(getResources().getString(R.string.search_result_nothing));
				} else {
					emptyTipView.hideLoading();
				}
			} else {
				if (adapter.getCount() == 0) {
					emptyTipView.showTip(getResources().getString(R.string.get_file_failure));
				} else {
					emptyTipView.hideLoading();
				}
				ToolUtils.redirectToLogon(response2.getErrorCode(), response2.getMessage(), getActivity());
			}
			break;
		// The hot keys are the member names of the "hotKeyWords" object; their values are not
		// read. The names are appended to the adapter's list, and a parse or cast failure shows
		// the hot-key failure tip.
		case 29:
			if (data == null) {
				break;
			}
			ApiResponse response29 = (ApiResponse) data;
			if (response29.isResultOk()) {
				try {
					JSONObject payload1 = (JSONObject) response29.getPayload();
					JSONObject hotWords = payload1.getJSONObject("hotKeyWords");
					Iterator<String> keys = hotWords.keys();
					List<String> hotKeysStrings = new ArrayList<String>();
					while (keys.hasNext()) {
						String key = String.valueOf(keys.next());
						hotKeysStrings.add(key);
					}
					hotKeyAdapter.getHotKeys().addAll(hotKeysStrings);
					hotKeyAdapter.notifyDataSetChanged();
					emptyTipView.hideLoading();
					hotKeyView.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					emptyTipView.showTip(getResources().getString(R.string.get_hot_key_failure));
				}
			} else {
				emptyTipView.showTip(getResources().getString(R.string.get_hot_key_failure));
				ToolUtils.redirectToLogon(response29.getErrorCode(), response29.getMessage(), getActivity());
			}
			break;
		// On success a message is shown. An error code equal to the fixed code in any letter case
		// opens HomeActions.showLackYunbeiDialog; any other error goes to redirectToLogon.
		case 30:
			if (data == null) {
				break;
			}
			ApiResponse response30 = (ApiResponse) data;
			if (response30.isResultOk()) {
				showMessage("转存成功");
			} else {
				if (response30.getErrorCode().toLowerCase().equals("pan_shareopt_0001_e")) {
					HomeActions.showLackYunbeiDialog(getActivity());
				} else {
					ToolUtils.redirectToLogon(response30.getErrorCode(), response30.getMessage(), getActivity());
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Finishing the mode runs onDestroyActionMode, which restores pull-to-refresh.
	 */
	@Override
	public void refresh() {
		super.refresh();
		if (actionMode != null) {
			actionMode.finish();
		}
	}

	@Override
	public void setSearchKeyword(String newKeyword) {
		// A repeated keyword does nothing, and newKeyword must not be null. An empty keyword
		// clears the list and brings back the hot-key grid. A non-empty one hides the grid, then
		// shows loading and requests page 1.
		if (!newKeyword.equals(keyword)) {
			keyword = newKeyword;
			if (TextUtils.isEmpty(keyword)) {
				adapter.clear();
				adapter.notifyDataSetChanged();
				hotKeyView.setVisibility(View.VISIBLE);
			} else {
				hotKeyView.setVisibility(View.GONE);
				adapter.clear();
				adapter.notifyDataSetChanged();
				emptyTipView.showLoading();
				reload();
			}
		}
	}

	/**
	 * Paging stays disabled until the type 2 reply or an error enables it again.
	 */
	public void reload() {
		currentPage = 1;
		totalPages = 1;
		firstPage = true;// 第一页标志
		listView.setLoadDisabled(true);
		search(keyword);
	}

	public void loadMore() {
		firstPage = false;// 第一页标志
		search(keyword);
	}

	/**
	 * The file operator runs in public mode here. Hot keys are requested once the views and
	 * adapter exist.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		fileOperator = new FileActionModeHandler((SuningNetDiskActivity) getActivity(), this, adapter);
		fileOperator.setPublicMode(true);
		fileOperator.setRefreshListener(loadingDialog);
		HomeActions.loadHotKey((SuningNetDiskActivity) getActivity(), this, null);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.refresh_layout) {
			// Retry repeats the request behind what is on screen: hot keys while the grid is
			// visible or no keyword is entered, otherwise the search.
			if (hotKeyView.getVisibility() == View.VISIBLE || TextUtils.isEmpty(keyword)) {
				HomeActions.loadHotKey((SuningNetDiskActivity) getActivity(), this, null);
			} else {
				reload();
			}
			emptyTipView.showLoading();
		}
	}

	@Override
	public void onRefreshStarted(View view) {
		// With no keyword the pull ends at once; otherwise page 1 is requested again.
		if (TextUtils.isEmpty(keyword)) {
			pullToRefresh.setRefreshComplete();
		} else {
			reload();
		}
	}

}
