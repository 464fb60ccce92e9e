/*
 * Keyword search over the user's disk, with paged results and a tappable history of past keywords
 * that can be filtered by text or pinyin. onCreateView reads the user id and wires the views, and
 * onActivityCreated then builds the ActionModeHelper, which enterSearch and handleBack depend on.
 * enterSearch hides the keyboard and starts the loading animation; search resets paging and
 * restarts loader 2. onResponse dispatches on request code: code 2 renders a page, and the other
 * codes toast and often search again. The shared refreshing flag decides whether a result replaces
 * the list or is appended as the next page, and failures reset the views through onRequestFailed.
 */
package com.mivaro.netdisk.ui.home;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.netdisk.NetDiskBaseFragment;
import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.adapter.FileListAdapter2;
import com.mivaro.netdisk.config.ApiConfig;
import com.mivaro.netdisk.core.db.BackupStatusHelper;
import com.mivaro.netdisk.core.download.DownloadInfo;
import com.mivaro.netdisk.core.download.DownloadListener;
import com.mivaro.netdisk.core.download.DownloadManager;
import com.mivaro.netdisk.core.download.DownloadTask;
import com.mivaro.netdisk.core.download.DownloadTaskFactory;
import com.mivaro.netdisk.core.history.SearchHistoryHelper;
import com.mivaro.netdisk.core.loader.file.SearchLoader;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.FileInfo;
import com.mivaro.netdisk.model.FileListModel;
import com.mivaro.netdisk.utils.dialog.CustomDialog;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.mivaro.netdisk.utils.tools.DeviceInfoUtils;
import com.mivaro.netdisk.utils.tools.DialogFactory;
import com.mivaro.netdisk.utils.tools.FileOpener;
import com.mivaro.netdisk.utils.tools.PinyinUtil;
import com.mivaro.netdisk.utils.view.DragListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchMyPanFragment extends NetDiskBaseFragment implements View.OnClickListener, ResponseListener {

	ProgressDialog progressDialog;
	ProgressDialog waitDialog;
	private View emptyView;
	View loadingErrorView;
	private View searchTip;
	private View selectPublicBtn;
	private View selectMyPanBtn;
	DragListView fileListView;
	private Button backButton;
	Button keyDeleteBtn;
	private Button actionModeBackBtn;
	ImageView loadingView;
	AnimationDrawable loadingAnimation;
	FileListAdapter2 fileAdapter;
	ActionModeHelper actionModeHelper;
	/**
	 * True means the next result or failure replaces the whole list; false means a further page is
	 * being appended.
	 */
	boolean refreshing = true;
	List<FileInfo> fileList;
	private Bundle loaderArgs;
	/**
	 * Number of 40-item pages for the last total, worked out in showSearchResult; 0 until a result
	 * arrives.
	 */
	int pageCount = 0;
	/**
	 * One-based page that the next loader request asks for; search resets it to 1 and each shown
	 * result advances it.
	 */
	int pageIndex = 1;
	/**
	 * Set by openFile when it creates a download for an online preview.
	 */
	DownloadInfo pendingDownloadTask;

	/**
	 * Last keyword searched; the retry clicks and the post-action refreshes search it again.
	 */
	String keyword = "";
	/**
	 * Read by response 37 to decide whether the returned url opens the music or the video player.
	 */
	FileInfo selectedFile;

	EditText searchEdit;
    private ListView historyListView;
    private TextView clearHistoryBtn;
    RelativeLayout historyLayout;
    private LinearLayout backgroundLayout;
    private PinyinUtil pinyinUtil;
    List<SearchItem> searchItems;
    SearchResultAdapter historyAdapter;
    CustomDialog downloadProgressDialog;

	/**
	 * Filled in onCreateView and used to load and clear this user's search history.
	 */
	String userId = null;

	private TextWatcher searchTextWatcher = new SearchTextWatcher(this);
	DownloadListener<DownloadTask> downloadListener;

	/**
	 * Must run before any search, since restartSearchLoader writes into loaderArgs and
	 * showSearchResult fills fileList.
	 */
	private void initData() {
		loaderArgs = new Bundle();
		fileList = new ArrayList<FileInfo>();
	}
	private void initViews(View view) {
		backButton = (Button) view.findViewById(R.id.btn_left);
		backButton.setVisibility(View.VISIBLE);

		searchEdit = (EditText) view.findViewById(R.id.search_edit);
		searchTip = view.findViewById(R.id.search_tip);
		selectPublicBtn = view.findViewById(R.id.select_public_btn);
		selectMyPanBtn = view.findViewById(R.id.select_mypan_btn);
		keyDeleteBtn = (Button) view.findViewById(R.id.btn_key_delete);
		actionModeBackBtn = (Button) view.findViewById(R.id.btn_action_mode_back);
		loadingView = (ImageView) view.findViewById(R.id.loading_view);
		loadingErrorView = view.findViewById(R.id.loading_error_view);
		fileListView = (DragListView) view.findViewById(R.id.list_files);
        historyListView = (ListView) view.findViewById(R.id.history);
		clearHistoryBtn = (TextView) view.findViewById(R.id.clear_history);
		emptyView = view.findViewById(R.id.empty_view);
        historyLayout = (RelativeLayout) view.findViewById(R.id.history_layout);
        backgroundLayout = (LinearLayout) view.findViewById(R.id.background);

		fileAdapter = new FileListAdapter2(getActivity());
		progressDialog = DialogFactory.createLoadingDialog(getActivity(), R.layout.dialog_progress, R.string.loading);

		keyDeleteBtn.setOnClickListener(this);
		selectPublicBtn.setOnClickListener(this);
		selectMyPanBtn.setOnClickListener(this);
		backButton.setOnClickListener(this);
		actionModeBackBtn.setOnClickListener(this);
		emptyView.setOnClickListener(this);
		loadingErrorView.setOnClickListener(this);
        clearHistoryBtn.setOnClickListener(this);
        backgroundLayout.setOnClickListener(this);
        searchEdit.setOnClickListener(this);

		waitDialog = DialogFactory.createLoadingDialog(getActivity(), R.layout.dialog_progress, R.string.please_wait);

		// The filter is added after the watcher, so the watcher sees text only after
		// SearchInputFilter has accepted it.
		searchEdit.addTextChangedListener(searchTextWatcher);

		searchEdit.setOnKeyListener(new SearchKeyListener(this));
		fileListView.setOnItemClickListener(new SearchItemClickListener(this));
		fileListView.setOnItemLongClickListener(new SearchItemLongClickListener(this));
		searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));
		searchEdit.setFilters(new InputFilter[]{new SearchInputFilter()});
		fileListView.setRefreshListener(new DragRefreshListener(this));

        pinyinUtil = PinyinUtil.getInstance();

        //初始化History
        searchItems = buildSearchItemsFromList(ApiConfig.getSearchHistory());
        // History stays hidden until the search box is tapped.
        historyLayout.setVisibility(View.GONE);
        historyAdapter = new SearchResultAdapter(this, getActivity(), searchItems);
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(new HistoryItemClickListener(this));


        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        searchEdit.requestFocusFromTouch();
		// One-shot timer: after 500 ms it toggles the soft keyboard, giving the focus requests
		// above time to take effect. It runs on the timer thread and cancels itself, and it quits
		// if the fragment has already left its activity.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				timer.cancel();
				Context activity = getActivity();
				if(activity == null) {
					return;
				}
				InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				
			}
		}, 500);
	}

    /**
     * Turns each keyword into a SearchItem whose section is the upper-cased first pinyin letter,
     * or "#" when that character is not A to Z. Iteration follows HashSet order, so the result
     * order is not defined. Each keyword's pinyin needs at least one character for substring(0,
     * 1).
     */
    private List<SearchItem> buildSearchItemsFromSet(HashSet<String> history){
        List<SearchItem> result = new ArrayList<SearchItem>();

        for(String item : history){
            SearchItem searchItem = new SearchItem(this);
            searchItem.setKeyword(item);

            String firstAbbr = pinyinUtil.getPinyin(item).substring(0, 1).toUpperCase();
            if(firstAbbr.matches("[A-Z]")){
                searchItem.setSection(firstAbbr.toUpperCase());
            }else{
                searchItem.setSection("#");
            }
            result.add(searchItem);
        }
        return result;
    }

	/**
	 * Same mapping as buildSearchItemsFromSet, but it keeps the list's order; for example, a
	 * keyword whose pinyin starts with "b" gets section "B", and one whose pinyin starts with a
	 * digit gets "#".
	 */
	private List<SearchItem> buildSearchItemsFromList(List<String> history){
		List<SearchItem> result = new ArrayList<>();

		for(int index = 0; index < history.size(); index ++){
            String item = history.get(index);
			SearchItem searchItem = new SearchItem(this);
			searchItem.setKeyword(item);

			String firstAbbr = pinyinUtil.getPinyin(item).substring(0, 1).toUpperCase();
			if(firstAbbr.matches("[A-Z]")){
				searchItem.setSection(firstAbbr.toUpperCase());
			}else{
				searchItem.setSection("#");
			}
			result.add(searchItem);
		}
		return result;
	}

    /**
     * Appends one keyword to searchItems, sectioned the same way, so the history grows without
     * rebuilding the list.
     */
    final void addSearchItem(String item){
        SearchItem searchItem = new SearchItem(this);
        searchItem.setKeyword(item);

        String firstAbbr = pinyinUtil.getPinyin(item).substring(0, 1).toUpperCase();
        if(firstAbbr.matches("[A-Z]")){
            searchItem.setSection(firstAbbr.toUpperCase());
        }else{
            searchItem.setSection("#");
        }
        searchItems.add(searchItem);
    }

	/**
	 * An empty key shows the full history. Otherwise an item is kept when its keyword contains the
	 * key, or when its pinyin starts with the key; for example, key "bei" keeps a keyword whose
	 * pinyin is "beijing". Both checks are case-sensitive.
	 */
	final void filterSearchItems(String key){
		List<SearchItem> emptyList = new ArrayList<SearchItem>();

		if(!TextUtils.isEmpty(key)){
			emptyList.clear();

			for(SearchItem item : searchItems){
				String text = item.getKeyword();
				if(text.indexOf(key.toString()) != -1 || pinyinUtil.getPinyin(text).startsWith(key.toString())){
					emptyList.add(item);
				}
			}
		}else{
			emptyList = searchItems;
		}

		historyAdapter.setData(emptyList);
	}

	/**
	 * Starts a new search from typed or history input. actionModeHelper must already exist, so
	 * this needs onActivityCreated to have run. Action mode is turned off first so that selections
	 * from old results do not carry over.
	 */
	final void enterSearch(String key){
		actionModeHelper.setEnabled(false);
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

		searchTip.setVisibility(View.GONE);
		// Clears the old results and reattaches the adapter to both the helper and the list before
		// the new request goes out.
		fileAdapter.clear();
		actionModeHelper.setAdapter(fileAdapter);
		fileListView.setAdapter(fileAdapter);
		loadingView.setVisibility(View.VISIBLE);
		loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
		loadingAnimation.start();

		keyword = key;
        // setText also fires the text watcher; the cursor is then moved to the end of the keyword.
        searchEdit.setText(keyword);
        searchEdit.setSelection(keyword.length());
		search(keyword);
	}

	@Override
	public void onRequestFailed(int requestCode, Exception ex) {
		// The view changes are posted to the UI thread; init copies requestCode into the Runnable,
		// because an anonymous class has no constructor.
		getActivity().runOnUiThread(new Runnable() {
			private int requestCode;
			
			Runnable init(int code) {
				requestCode = code;
				return this;
			}
			
			@Override
			public void run() {
				if(loadingAnimation != null && loadingAnimation.isRunning()) {
					loadingAnimation.stop();
				}
				if(waitDialog != null && waitDialog.isShowing()) {
					waitDialog.dismiss();
				}
				loadingView.setVisibility(View.GONE);
				// On a fresh search, the list is emptied and the error view offers a retry; on a
				// load-more, only the footer is told the load ended.
				if(refreshing){
					fileListView.hideHeader();
					fileAdapter.clear();
					fileAdapter.notifyDataSetChanged();
					loadingErrorView.setVisibility(View.VISIBLE);
				}else{
					fileListView.setLoadResult(true);
				}

				progressDialog.dismiss();
				showToast(R.string.request_error);
				// Destroying the loader stops it from delivering again for this request code.
				getLoaderManager().destroyLoader(requestCode);
			}
		}.init(requestCode));
	}

	@Override
	public void onResponse(int requestCode, Object data) {
		// The progress dialog is dismissed for every response code before dispatching.
		progressDialog.dismiss();
		switch(requestCode) {
		// Search results. This path uses loadingAnimation without a null check, so it relies on
		// enterSearch or the empty-view click having set it.
		case 2:
			if(loadingAnimation.isRunning())
				loadingAnimation.stop();
            loadingView.setVisibility(View.GONE);
			loadingErrorView.setVisibility(View.GONE);

			if(data != null) {
				ApiResponse response = (ApiResponse) data;
				if(response.isSuccess()) {

					showSearchResult(response);
				}else{
					// A failed response resets the list the same way a request failure does, then
					// passes the error code to the shared error handler.
					if(refreshing){
						fileListView.hideHeader();
						fileAdapter.clear();
						fileAdapter.notifyDataSetChanged();
					}else{
						fileListView.setLoadResult(true);
					}
					loadingErrorView.setVisibility(View.VISIBLE);

                    DeviceInfoUtils.handleResponseError(response.getErrorCode(), response.getErrorMessage(), getActivity());
                }
			}
			break;
		// Codes 6, 5 and 14 share one pattern: on success, show a toast, show the refresh header,
		// and run the current keyword again from page 1.
		case 6:
			if(data != null) {
                ApiResponse response = (ApiResponse) data;
				if(response.isSuccess()) {
					showToast(R.string.delete_success);
					fileListView.showRefreshing();
                    search(keyword);
				} else {
                    DeviceInfoUtils.handleResponseError(response.getErrorCode(), response.getErrorMessage(), getActivity());
                }
			}
			break;

		case 5:
			if(data != null) {
                ApiResponse response = (ApiResponse) data;
				if(response.isSuccess()) {
					showToast(R.string.rename_success);
					fileListView.showRefreshing();
                    search(keyword);
				} else {
                    DeviceInfoUtils.handleResponseError(response.getErrorCode(), response.getErrorMessage(), getActivity());
                }
			}
			break;

        case 14:
            if(data != null){
                ApiResponse response = (ApiResponse) data;
                if(response.isSuccess()){
                    showToast(R.string.move_to_safe_success);
                    fileListView.showRefreshing();
                    search(keyword);
                }else{
                    DeviceInfoUtils.handleResponseError(response.getErrorCode(), response.getErrorMessage(), getActivity());
                }
            }
            break;

		// Playback url for selectedFile: file type "2" starts the music player and "3" starts the
		// video player, and any other type does nothing. A missing or empty "url" shows a
		// data-error toast and returns.
		case 37:
			if(data != null){
				ApiResponse resp = (ApiResponse) data;
				if(resp.isSuccess()){
					try {
						JSONObject js = (JSONObject) resp.getData();

					    String url = js.has("url") ? js.getString("url") : "";

						if(url.length() == 0) {
							showToast(R.string.server_return_data_error);
							return;
						}

						if(selectedFile != null) {
							if(selectedFile.getFileType().equalsIgnoreCase("2")) {
								Intent intent = new Intent("com.mivaro.netdisk.media.music.play");
								intent.putExtra("itemLocation", url);
								intent.putExtra("itemTitle", selectedFile.getName());
								startActivity(intent);
							}else if(selectedFile.getFileType().equalsIgnoreCase("3")) {
								Intent intent = new Intent("com.mivaro.netdisk.media.video_play_action");
								intent.putExtra("itemLocation", url);
								intent.putExtra("itemTitle", selectedFile.getName());
								startActivity(intent);
							}
						}
					} catch (JSONException e) {
						showToast(R.string.server_return_data_error);
					}
				}else{
                    DeviceInfoUtils.handleResponseError(resp.getErrorCode(), resp.getErrorMessage(), getActivity());
				}
			}
			break;

		// Transfer result; the error code is compared in lower case, and the share-option code
		// opens the option dialog instead of the general error handler.
		case 30:
			if(data != null){
				ApiResponse resp = (ApiResponse) data;
				if(resp.isSuccess()){
                    showToast("转存成功");
				}else{
					if(resp.getErrorCode().toLowerCase().equals("pan_shareopt_0001_e")) {
						ShareOptionHelper.showOptionDialog(getActivity());
					}else {
                        DeviceInfoUtils.handleResponseError(resp.getErrorCode(), resp.getErrorMessage(), getActivity());
                    }
				}
			}
			break;

		// Hands the returned FileListModel to the action-mode helper.
		case 22:
			if(data != null) {
				ApiResponse response = (ApiResponse) data;
				if(response.isSuccess()) {
					FileListModel fileListModel = (FileListModel) response.getData();
					actionModeHelper.setFileModel(fileListModel);
				}else{
                    DeviceInfoUtils.handleResponseError(response.getErrorCode(), response.getErrorMessage(), getActivity());
                }
			}
			break;

		default:
		}
	}
	
	/**
	 * An empty key only closes the pull-down header and sends no request. Otherwise paging resets
	 * to page 1 with refreshing set, so the result replaces the list, and the list scrolls back to
	 * the top.
	 */
	public void search(String key) {
		if(key.length() == 0) {
			fileListView.hideHeader();
		}else{
			emptyView.setVisibility(View.GONE);
			pageIndex = 1;
			pageCount = 0;
			refreshing = true;
			fileListView.setLoadResult(true);
            fileListView.setSelection(0);
			restartSearchLoader(key);
		}
	}

	/**
	 * Formats the current time with the pattern yyyy-MM-dd: four-digit year, then month, then day,
	 * joined by hyphens.
	 */
	private String getCurrentDate() {
		SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd");
		return sim.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * Asks for one 40-item page of matches, sorted by TIME descending, starting at the current
	 * pageIndex. restartLoader with id 2 replaces any search already running under that id, and
	 * onResponse handles the result as case 2. The page size here must match the 40 used in
	 * showSearchResult.
	 */
	private void restartSearchLoader(String key) {
		loaderArgs.putString("value", key);
		loaderArgs.putString("column", "TIME");
		loaderArgs.putString("point", "DESC");
		loaderArgs.putString("pageIndex", pageIndex + "");
		loaderArgs.putString("pageSize", "40");
		getLoaderManager().restartLoader(2, loaderArgs, new SearchLoader((SuningNetDiskActivity) getActivity(), this));
	}

	private void showSearchResult(ApiResponse response){
		// Advancing pageIndex first means the next restartSearchLoader call fetches the following
		// page.
		pageIndex ++;
		if(refreshing){
			fileListView.hideHeader();
			fileList.clear();
		}else{
			fileListView.setLoadResult(true);
		}
		// The adapter is refilled with the whole accumulated list, not just the new page.
		fileList.addAll((List<FileInfo>) response.getData());
		fileAdapter.clear();
		fileAdapter.setData(fileList);
		fileAdapter.notifyDataSetChanged();

		// getTotal must be an integer string, or parseInt throws. A total of 0 shows the empty
		// view.
		int total = Integer.parseInt(response.getTotal());
		if(total == 0) {
			emptyView.setVisibility(View.VISIBLE);
		}else {
			emptyView.setVisibility(View.GONE);
		}

		// Ceiling division by the page size: a total of 80 gives 2 pages, and 85 gives 85 / 40 =
		// 2, plus 1 for the remainder, so 3.
		if(total % 40 == 0) {
			pageCount = total / 40;
		}else{
			pageCount = total / 40 + 1;
		}
	}

	/**
	 * Unlike search, this keeps pageIndex and refreshing as they are, so after a shown page it
	 * requests the next one.
	 */
	public void reloadResults(String key) {
		restartSearchLoader(key);
	}

	/**
	 * Offline, it looks for a download_info row with this fid, escaped with sqlEscapeString. It
	 * opens the local copy only when the first match is completed and its file still exists;
	 * otherwise it shows a toast, and the progress dialog is dismissed on every offline path.
	 * Online, it creates a download task and shows the progress dialog.
	 */
	private void openFile(FileInfo file, Context context) {
		if(!DeviceInfoUtils.isNetworkConnected(getActivity())){
			StringBuffer sql = new StringBuffer();
			sql.append("select * from download_info where fid = ").append(DatabaseUtils.sqlEscapeString(String.valueOf(file.getFid())));
			List<DownloadInfo> downloads = BackupStatusHelper.getDao(null).queryDownloadInfos(sql.toString());
			if(downloads.size() != 0){
				DownloadInfo downloadTask = downloads.get(0);
				if(downloadTask.isCompleted()){
					File localFile = new File(downloadTask.getLocalPath());
					if(localFile.exists()){
						FileOpener.openFile(downloadTask.getLocalPath(), context);
					}else{
						showToast(R.string.err_networks);
					}
				}else{
					showToast(R.string.err_networks);
				}
			}else{
				showToast("网络未连接");
			}
			downloadProgressDialog.dismiss();
		}else{
			pendingDownloadTask = DownloadTaskFactory.createTask(context, file);
			if(pendingDownloadTask != null){
				downloadProgressDialog.show();

				// The previous listener is removed before the new one is added, so this fragment
				// keeps a single registered listener.
				DownloadManager.getInstance().removeListener(downloadListener);
				downloadListener =  new DownloadProgressListener(this);
				DownloadManager.getInstance().addListener(downloadListener);
			}else{
				showToast("预览任务添加失败");
			}
		}
	}

	@Override
	public boolean handleBack() {
		boolean isHandle = false;
		if(actionModeHelper.isActionMode()){
			fileAdapter.setActionMode(false);
			fileAdapter.notifyDataSetChanged();
            actionModeHelper.exitActionMode();
			isHandle = true;
		}
		return isHandle;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The cast requires this fragment to be hosted by SearchMyPan.
		actionModeHelper = new ActionModeHelper((SearchMyPan) getActivity(), this, progressDialog);
		actionModeHelper.setListener(this);
		actionModeHelper.setAdapter(fileAdapter);
		actionModeHelper.setBottomView(getView().findViewById(R.id.bottom));
		actionModeHelper.setHeadView(getView().findViewById(R.id.action_mode_head));
        searchEdit.setFocusable(true);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_left:
			// The keyboard is hidden before the activity finishes.
			InputMethodManager inputMethodManager2 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager2.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

			getActivity().finish();
			break;
		case R.id.search_edit:
            // History shows only when at least one item exists. With an empty box it is reloaded
            // from SearchHistoryHelper for this user, without updating searchItems; otherwise the
            // in-memory list is filtered by the typed text.
            if(searchItems.size() > 0){
                historyLayout.setVisibility(View.VISIBLE);

                if(searchEdit.getText().length() == 0){
                    historyAdapter.setData(buildSearchItemsFromList(SearchHistoryHelper.getHistory(userId)));
                }else{
                    historyAdapter.setData(searchItems);
                    filterSearchItems(searchEdit.getText().toString());
                }
            }else{
                historyLayout.setVisibility(View.GONE);
                historyAdapter.setData(searchItems);
            }
			break;
		case R.id.btn_action_mode_back:
			historyLayout.setVisibility(View.GONE);
            handleBack();
			break;
		// Retry from the empty view restarts the loading animation; the error-view retry below
		// searches again without it.
		case R.id.empty_view:
			v.setVisibility(View.GONE);
			historyLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
			loadingAnimation.start();
			search(keyword);
			break;
		case R.id.loading_error_view:
			v.setVisibility(View.GONE);
			historyLayout.setVisibility(View.GONE);
			search(keyword);
			break;
		case R.id.btn_key_delete:
			searchEdit.setText("");
            if(searchItems.size() > 0){
                historyLayout.setVisibility(View.VISIBLE);
                historyAdapter.setData(searchItems);

                if(searchEdit.getText().length() == 0){
                }else{
                    filterSearchItems(searchEdit.getText().toString());
                }
            }else{
                historyLayout.setVisibility(View.GONE);
                historyAdapter.setData(searchItems);
            }
			break;
        case R.id.background:
            historyLayout.setVisibility(View.GONE);
            break;
        case R.id.clear_history:
            // Persisted history, ApiConfig's in-memory list and the local list are all cleared, so
            // a later tap cannot show stale keywords from any of them.
            SearchHistoryHelper.clearHistory(userId);
            ApiConfig.getSearchHistory().clear();
            searchItems.clear();
            historyAdapter.setData(searchItems);
			historyLayout.setVisibility(View.GONE);
            break;
		}

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without a parent; the user id is read before any history click can
		// need it.
		View view = inflater.inflate(R.layout.activity_search_fragment, null);
		userId = SuningNetDiskApplication.getInstance().getUserInfo().getUserId();
		initData();

		initViews(view);
		getCurrentDate();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the download listener so that the manager no longer calls back into a
		// destroyed fragment.
		DownloadManager.getInstance().removeListener(downloadListener);
	}

}
