/*
 * Searches the user's own net-disk files by keyword and shows the results in a paged list, with
 * selection, sharing and media playback. setSearchKeyword, pull-to-refresh and the retry tip call
 * reload, which resets paging and requests page 1. The load-more listener calls loadMore for each
 * later page. Search pages and replies to file operations come back through onEvent, keyed by
 * request type. The action callback and listeners in this package share state through the
 * package-visible fields, and fileOperator exists only once onActivityCreated has run.
 */
package com.mivaro.netdisk.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.adapter.FileInfoAdapter2;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.FileInfo;
import com.mivaro.netdisk.model.ShareInfo;
import com.mivaro.netdisk.ui.frame.FileActionModeHandler;
import com.mivaro.netdisk.ui.frame.SearchActivity;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.mivaro.netdisk.utils.tools.DialogUtil;
import com.mivaro.netdisk.utils.tools.LoadingViewHolder;
import com.mivaro.netdisk.utils.tools.ToolUtils;
import com.mivaro.netdisk.utils.view.AutoPageListView;
import com.mivaro.netdisk.utils.view.actionbarpulltorefresh.PullToRefreshAttacher;
import com.mivaro.netdisk.utils.view.actionbarpulltorefresh.PullToRefreshListener;

import java.util.List;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class SearchMyNetDiskFragment extends SuningNetDiskFragment implements View.OnClickListener, PullToRefreshListener {
	AutoPageListView listView;
	FileInfoAdapter2 adapter;
	PullToRefreshAttacher pullToRefresh;
	LoadingViewHolder emptyTipView;
	/**
	 * Set by the item click listener just before a media file is requested, and read by the type
	 * 37 reply to build the playback intent.
	 */
	FileInfo selectedFile;

	FileActionModeHandler fileOperator;
	ProgressDialog loadingDialog;
	/**
	 * Null except while a selection action mode runs; the callback sets and clears it.
	 */
	ActionMode actionMode;
	ActionMode.Callback actionModeCallback = new SearchMyNetDiskActionCallback(this);
	String tag = "SearchMyNetDiskFragment";
	/**
	 * Tells the type 2 reply whether to clear the adapter before adding the page. reload sets it
	 * and loadMore clears it.
	 */
	private boolean firstPage = true;
	private String keyword = "";
	/**
	 * currentPage is the next page to request and goes up after each successful page. totalPages
	 * comes from the reply's count, and both are read by the load-more listener.
	 */
	int totalPages = 1;
	int currentPage = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_search_fragment, null);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		listView = (AutoPageListView) view.findViewById(R.id.filelist_listview);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		adapter = new FileInfoAdapter2(getActivity());
		listView.setAdapter(adapter);
		loadingDialog = DialogUtil.createCustomDialog(getActivity(), R.layout.dialog_progress, R.string.loading);

		// The pull-to-refresh attacher belongs to the search activity; registering the list makes
		// a pull call onRefreshStarted.
		pullToRefresh = ((SearchActivity) getActivity()).getPullToRefresh();
		pullToRefresh.addRefreshableView(listView, this);

		listView.setOnItemClickListener(new SearchMyNetDiskItemClickListener(this));
		listView.setOnItemLongClickListener(new SearchMyNetDiskItemLongClickListener(this));
		listView.setListener(new SearchMyNetDiskLoadMoreListener(this));

		emptyTipView = new LoadingViewHolder(view);
		emptyTipView.setRefreshClickListener(this);
		// Until a keyword is entered the list stays empty and shows this prompt.
		emptyTipView.showTip(getResources().getString(R.string.no_search_key_tip));
	}

	/**
	 * The page size is sent as 50, and the page count in the type 2 reply divides by the same 50,
	 * so both must change together.
	 */
	private void search(String key) {
		Bundle map = new Bundle();
		map.putString("value", key);
		map.putString("folderId", SuningNetDiskApplication.getInstance().getUserInfo().getRootId());
		map.putString("type", "10");
		map.putString("pageIndex", currentPage + "");
		map.putString("pageSize", "50");
		HomeActions.searchFiles((SuningNetDiskActivity) getActivity(), this, map);
	}

	/**
	 * Views are touched only on the UI thread. A failed pull ends the spinner, a failed page marks
	 * the list's load as failed, and the failure tip appears only when the list is empty.
	 */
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
				if (adapter.getCount() == 0) {
					emptyTipView.showTip(getResources().getString(R.string.get_file_failure));
				}
			}
		});
	}

	@Override
	public void onEvent(int type, Object data) {
		switch (type) {
		// Search page reply. The spinner or load footer is finished and paging is re-enabled even
		// when data is null, because reload disabled it.
		case 2:
			loadingDialog.dismiss();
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
				// The count is rounded up to whole pages of 50. For 120 items, 120 / 50 is 2 with
				// remainder 20, so totalPages is 3; 100 items give exactly 2. After page 3 arrives
				// currentPage is 4, which stops further loading.
				int totalItems = Integer.parseInt(response2.getCount());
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

		// Share reply. With one file selected, the share title comes from that file's size and the
		// name and type from the file. With several selected, the title is empty, the name comes
		// from the file operator and the type is "0".
		case 22:
			loadingDialog.dismiss();
			if (data == null) {
				break;
			}
			ApiResponse response4 = (ApiResponse) data;
			if (response4.isResultOk()) {
				ShareInfo shareInfo = (ShareInfo) response4.getPayload();
				if (adapter.getSelectedItems().size() == 1) {
					FileInfo item = adapter.getSelectedItems().iterator().next();
					shareInfo.setShareTitle(item.getSize());
					shareInfo.setFileName(item.getFileName());
					shareInfo.setShareType(item.getFileType());
				} else if (adapter.getSelectedItems().size() > 1) {
					shareInfo.setShareTitle("");
					shareInfo.setFileName(fileOperator.getSelectionName());
					shareInfo.setShareType("0");
				}
				fileOperator.showShareDialog(shareInfo);
			} else {
				ToolUtils.redirectToLogon(response4.getErrorCode(), response4.getMessage(), getActivity());
			}
			break;
		// Delete and move-to-safe replies both show a toast and reload from page 1.
		case 6:
			if (data == null) {
				break;
			}
			ApiResponse response6 = (ApiResponse) data;
			if (response6.isResultOk()) {
				showToast(R.string.delete_success);
				reload();// 删除成功后刷新当前文件目录
			} else {
				ToolUtils.redirectToLogon(response6.getErrorCode(), response6.getMessage(), getActivity());
			}
			break;

		case 14:
			if (data == null) {
				break;
			}
			ApiResponse response14 = (ApiResponse) data;
			if (response14.isResultOk()) {
				showToast(R.string.move_to_safe_success);
				reload();// 移到安全柜成功后则刷新当前文件目录
			} else {
				ToolUtils.redirectToLogon(response14.getErrorCode(), response14.getMessage(), getActivity());
			}
			break;
		case 5:
			if (data == null) {
				break;
			}

			ApiResponse response5 = (ApiResponse) data;
			if (response5.isResultOk()) {
				fileOperator.dismissRenameDialog();
				showToast(R.string.rename_success);
				// The loading dialog shown here is dismissed by the type 2 reply of the reload.
				loadingDialog.show();
				reload(); // 重命名成功后刷新当前文件目录
			} else {
				fileOperator.showRenameError(response5.getMessage());
			}
			break;
		// Media link reply. A missing or empty "url" shows a data error toast and stops. Otherwise
		// type "2" files start the music play action and type "3" files start the video play
		// action, each carrying the link and the file name. A JSON or cast failure shows the same
		// error toast.
		case 37:
			loadingDialog.dismiss();
			if (data == null) {
				break;
			}
			ApiResponse response37 = (ApiResponse) data;
			if (response37.isResultOk()) {
				try {
					JSONObject json = (JSONObject) response37.getPayload();
					String downloadUrl = "";
					if (json.has("url")) {
						downloadUrl = json.getString("url");
					}
					if (downloadUrl.length() == 0) {
						showToast(R.string.server_return_data_error);
						break;
					}
					if (null != selectedFile) {
						if (selectedFile.getFileType().equalsIgnoreCase("2")) {
							StatService.onEvent(getActivity(), "media_plug_use", "媒体插件使用", 1);
							Intent intent = new Intent("com.mivaro.netdisk.media.music.play");
							intent.putExtra("itemLocation", downloadUrl);
							intent.putExtra("itemTitle", selectedFile.getFileName());

							startActivity(intent);
						} else if (selectedFile.getFileType().equalsIgnoreCase("3")) {
							Intent intent = new Intent("com.mivaro.netdisk.media.video_play_action");
							intent.putExtra("itemLocation", downloadUrl);
							intent.putExtra("itemTitle", selectedFile.getFileName());

							startActivity(intent);
						}
					}
				} catch (Exception e) {
					showToast(R.string.server_return_data_error);
				}
			} else {
				ToolUtils.redirectToLogon(response37.getErrorCode(), response37.getMessage(), getActivity());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The message becomes the share type. Selected items are split into file ids and folder ids,
	 * and no request is sent if the split returns null.
	 */
	@Override
	public void onMessage(String msg) {
		Bundle map3 = new Bundle();
		String[] filesToShare = fileOperator.splitFileAndFolderIds(adapter.getSelectedItems());
		if (filesToShare != null) {
			String fileIds = filesToShare[0];
			String folderIds = filesToShare[1];
			map3.putString("fileIds", fileIds);
			map3.putString("folderIds", folderIds);
			map3.putString("shareType", msg);
			HomeActions.loadFileShare((SuningNetDiskActivity) getActivity(), this, loadingDialog, map3);
		}
	}

	/**
	 * Finishing the mode runs onDestroyActionMode, which turns pull-to-refresh back on and leaves
	 * select mode.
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
		// A repeated keyword does nothing. An empty one clears the results and shows the prompt
		// instead of searching. newKeyword must not be null.
		if (!newKeyword.equals(keyword)) {
			keyword = newKeyword;
			if (TextUtils.isEmpty(keyword)) {
				adapter.clear();
				adapter.notifyDataSetChanged();
				emptyTipView.showTip(getResources().getString(R.string.no_search_key_tip));
			} else {
				adapter.clear();
				adapter.notifyDataSetChanged();
				emptyTipView.showLoading();
				reload();
			}
		}
	}

	/**
	 * Paging stays disabled while page 1 is requested, and the type 2 reply enables it again.
	 */
	public void reload() {
		currentPage = 1;
		totalPages = 1;
		firstPage = true;
		listView.setLoadDisabled(true);
		search(keyword);
	}

	/**
	 * Keeps currentPage as the last reply advanced it, so the next page is requested and appended.
	 */
	public void loadMore() {
		firstPage = false;
		search(keyword);
	}

	/**
	 * fileOperator is built here, after onCreateView has made the adapter and loading dialog; the
	 * listeners and action callback dereference it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		fileOperator = new FileActionModeHandler((SuningNetDiskActivity) getActivity(), this, adapter);
		fileOperator.setRefreshListener(loadingDialog);
	}

	@Override
	public void onClick(View view) {
		// Retry from the tip does nothing while the keyword is empty.
		if (view.getId() == R.id.refresh_layout) {
			if (!TextUtils.isEmpty(keyword)) {
				reload();
				emptyTipView.showLoading();
			}
		}
	}

	/**
	 * With no keyword the pull ends at once so the spinner does not stay up; otherwise page 1 is
	 * requested again.
	 */
	@Override
	public void onRefreshStarted(View view) {
		if (TextUtils.isEmpty(keyword)) {
			pullToRefresh.setRefreshComplete();
		} else {
			reload();
		}
	}

}
