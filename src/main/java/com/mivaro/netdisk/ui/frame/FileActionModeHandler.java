/*
 * Drives the multi-select action mode of a file list. It binds the bottom-bar buttons and the
 * popup 'more' buttons to itself as their click listener, keeps the action-mode title and the
 * enabled style of the download or copy-link button in step with the adapter's selection, and
 * turns each click into an operation on the selected FileInfo set. Delete, move and safebox moves
 * split the selection into comma-joined file-id and folder-id strings, while save and cancel-share
 * join short links instead. Most actions finish the action mode and then hand off to HomeActions
 * with the shared refreshListener. The adapter must come from the three-argument constructor, and
 * setActionMode must be called before any selection or click handler runs.
 */
package com.mivaro.netdisk.ui.frame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.adapter.SelectableListAdapter;
import com.mivaro.netdisk.model.FileInfo;
import com.mivaro.netdisk.model.ShareInfo;
import com.mivaro.netdisk.ui.home.HomeActions;
import com.mivaro.netdisk.ui.home.MoveFolderActivity;
import com.mivaro.netdisk.ui.home.SafeBoxMoveFolderActivty;
import com.mivaro.netdisk.ui.home.ShareDialog;
import com.mivaro.netdisk.utils.dialog.AlertDialog2;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;

import java.util.Iterator;
import java.util.Set;

public class FileActionModeHandler implements View.OnClickListener {

	/**
	 * Set through setActionMode; the selection handlers and most click cases call through it
	 * without a null check.
	 */
	private ActionMode actionMode;
	private SuningNetDiskActivity activity;
	private View moreButton;
	/**
	 * Built lazily on the first btn_more click. The rename and safebox buttons live inside it, so
	 * their clicks can only arrive after it exists.
	 */
	private PopupWindow moreWindow;

	// 底部菜单
	private View bottomView;
	private View deleteButton;
	private View shareButton;
	private View downloadButton;
	private View moveButton;
	/**
	 * Built in the two-argument constructor, so every instance has one, even when no adapter is
	 * supplied.
	 */
	private ShareDialog shareDialog;
	private View renameLayout;
	private View renameButton;
	private View moveToSafeboxButton;
	private View moveOutSafeboxButton;
	/**
	 * Source of the selection. It stays null with the two-argument constructor, and then onClick
	 * and the selection helpers cannot be used.
	 */
	private SelectableListAdapter fileAdapter;
	private AlertDialog2 renameDialog;
	private AlertDialog2 createFolderDialog;
	/**
	 * Handed to most HomeActions calls and to both dialog factories; it stays null until
	 * setRefreshListener is called.
	 */
	private ProgressDialog refreshListener;
	private View publicDownButton;
	private View publicSaveButton;
	/**
	 * publicMode and shareMode choose which button the selection handlers restyle. shareMode is
	 * checked first, and when neither is set the private download button is used.
	 */
	private boolean publicMode = false;
	private boolean shareMode = false;
	private View cancelShareButton;
	private View copyLinkButton;
	private SuningNetDiskFragment fragment;

	/**
	 * Picks the move target activity on each move click. The popup reads it only when it is first
	 * built, so a later change does not alter an existing popup's safebox buttons.
	 */
	private boolean inSafeBox;

	public FileActionModeHandler(SuningNetDiskActivity activity,
			SuningNetDiskFragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
		shareDialog = new ShareDialog(activity, fragment);
	}

	public void setPublicMode(boolean publicMode) {
		this.publicMode = publicMode;
	}

	public void setShareMode(boolean shareMode) {
		this.shareMode = shareMode;
	}

	/**
	 * Binds to the fragment's view when a fragment is given, otherwise to the activity's decor
	 * view. The fragment must already have created its view, because bindViews dereferences it.
	 */
	public FileActionModeHandler(SuningNetDiskActivity activity,
			SuningNetDiskFragment fragment, SelectableListAdapter fileAdapter) {
		this(activity, fragment);
		this.fileAdapter = fileAdapter;
		if (fragment != null) {
			bindViews(fragment.getView());
		} else {
			bindViews(activity.getWindow().getDecorView());
		}
	}

	/**
	 * Any button id missing from the layout yields null, which bindClickListener skips.
	 * setBottomBarVisibility and the btn_more offset, however, need R.id.bottom_view to be
	 * present.
	 */
	private void bindViews(View view) {
		bottomView = view.findViewById(R.id.bottom_view);
		deleteButton = view.findViewById(R.id.btn_delete);
		shareButton = view.findViewById(R.id.btn_share);
		downloadButton = view.findViewById(R.id.btn_download);
		moveButton = view.findViewById(R.id.btn_move);
		moreButton = view.findViewById(R.id.btn_more);

		publicDownButton = view.findViewById(R.id.btn_public_down);
		publicSaveButton = view.findViewById(R.id.btn_public_save);
		cancelShareButton = view.findViewById(R.id.btn_cancel_share);
		copyLinkButton = view.findViewById(R.id.btn_copy_link);

		bindClickListener(deleteButton);
		bindClickListener(shareButton);
		bindClickListener(downloadButton);
		bindClickListener(moveButton);
		bindClickListener(moreButton);

		bindClickListener(publicDownButton);
		bindClickListener(publicSaveButton);
		bindClickListener(cancelShareButton);
		bindClickListener(copyLinkButton);
	}

	// 重命名
	private void showRenameDialog(FileInfo fileInfo) {
		// The dialog is kept in renameDialog so that showRenameError and dismissRenameDialog can
		// reach it later.
		renameDialog = HomeActions.createRenameDialog(activity, fragment, refreshListener, fileInfo);
		renameDialog.show();
	}

	// 绑定一个点击监听事件
	private void bindClickListener(View view) {
		if (view != null) {
			view.setOnClickListener(this);
		}
	}

	// 设置可用的菜单项的样式
	private void setEnabledItemStyle(View view, int drawable) {
		// The item view must contain icon_view and tag_view children. Only the icon and the text
		// colour change here; callers set the enabled flag themselves.
		ImageView icon = (ImageView) view.findViewById(R.id.icon_view);
		TextView tag = (TextView) view.findViewById(R.id.tag_view);
		icon.setImageResource(drawable);
		tag.setTextColor(activity.getResources().getColor(R.color.white));
	}

	// 设置不可用的菜单项的样式
	private void setDisabledItemStyle(View view, int drawable) {
		ImageView icon = (ImageView) view.findViewById(R.id.icon_view);
		TextView tag = (TextView) view.findViewById(R.id.tag_view);
		icon.setImageResource(drawable);
		tag.setTextColor(activity.getResources().getColor(R.color.half_apha_white));
	}

	// 初始化更多菜单
	private void initMoreMenu() {
		// Inflated without a parent, so the PopupWindow holds the view. Its width comes from a
		// dimension resource and its height wraps the content.
		View moreButtons = activity.getLayoutInflater().inflate(
				R.layout.file_more_operation, null);
		int width = (int) activity.getResources().getDimension(
				R.dimen.one_handred_sixty);
		// Inside the safebox the move-in button is hidden and move-out is shown; outside it, both
		// keep the layout's own visibility.
		if (inSafeBox) {
			moreButtons.findViewById(R.id.btn_move_out_safebox).setVisibility(
					View.VISIBLE);
			moreButtons.findViewById(R.id.btn_move_to_safebox).setVisibility(View.GONE);
		}
		renameLayout = moreButtons.findViewById(R.id.rename_layout);
		renameButton = moreButtons.findViewById(R.id.btn_rename);
		moveToSafeboxButton = moreButtons.findViewById(R.id.btn_move_to_safebox);
		moveOutSafeboxButton = moreButtons
				.findViewById(R.id.btn_move_out_safebox);

		renameButton.setOnClickListener(this);
		moveToSafeboxButton.setOnClickListener(this);
		moveOutSafeboxButton.setOnClickListener(this);

		moreWindow = new PopupWindow(moreButtons, width,
				LayoutParams.WRAP_CONTENT);

		moreWindow.setFocusable(true);
		moreWindow.setAnimationStyle(R.style.More_Dialog_Anim);
		moreWindow.setTouchable(true);
		moreWindow.setOutsideTouchable(true);

		// Giving the popup a background drawable is what lets outside touches dismiss it on older
		// platform versions.
		moreWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Hides the keyboard using the token of the dialog's input field, then dismisses the dialog.
	 * It does nothing if no rename dialog was ever shown.
	 */
	public void dismissRenameDialog() {
		// 隐藏输入法
		if (renameDialog != null) {
			EditText editText = (EditText) renameDialog
					.findViewById(R.id.input);
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			renameDialog.dismiss();
		}
	}

	/**
	 * 显示或隐藏底部菜单,取值View.VISIBLE,View.INVISIBLE,View.GONE
	 */
	public void setBottomBarVisibility(int visible) {
		bottomView.setVisibility(visible);
	}

	public void setActionMode(ActionMode actionMode) {
		this.actionMode = actionMode;
	}

	/**
	 * 全选则点击文字为"取消全选",否则为"全选"
	 */
	public void onSelectAllItemClicked(MenuItem item) {
		// The title is compared with the literal select-all text, so the menu's string resource
		// must match it exactly. Any other title, including the cancel text, takes the clear
		// branch.
		if (item.getTitle().equals("全选")) {
			item.setTitle(R.string.cancle_all_select);
			// 先剔除所有,然后再全选
			fileAdapter.clearSelection();
			for (int i = 0; i < fileAdapter.getItems().size(); i++) {
				fileAdapter.toggleSelection(i);
			}
		} else {
			item.setTitle(R.string.all_select);
			fileAdapter.clearSelection();
		}

		fileAdapter.notifyDataSetChanged();
		actionMode.setTitle("已选择" + fileAdapter.getSelectedItems().size() + "个");
		// In share mode, copy-link is enabled only for zero or one selected item. In public mode,
		// download is disabled if any batch share or folder is selected. Otherwise, download is
		// disabled if any folder is selected.
		if (shareMode) {
			if (fileAdapter.getSelectedItems().size() > 1) {
				copyLinkButton.setEnabled(false);
				setDisabledItemStyle(copyLinkButton, R.drawable.ic_link_unenable);
			} else {
				copyLinkButton.setEnabled(true);
				setEnabledItemStyle(copyLinkButton, R.drawable.ic_link);
			}
		} else if (publicMode) {
			if (hasNonDownloadableSelected()) {
				publicDownButton.setEnabled(false);
				setDisabledItemStyle(publicDownButton,
						R.drawable.ic_download_unenable);
			} else {
				publicDownButton.setEnabled(true);
				setEnabledItemStyle(publicDownButton, R.drawable.ic_download);
			}
		} else {
			if (hasFolderSelected()) {
				downloadButton.setEnabled(false);
				setDisabledItemStyle(downloadButton,
						R.drawable.ic_download_unenable);
			} else {
				downloadButton.setEnabled(true);
				setEnabledItemStyle(downloadButton, R.drawable.ic_download);
			}
		}
	}

	/**
	 * Toggles the row and shows or hides its check image directly on the passed view, without
	 * notifying the adapter. It does not restyle the mode buttons.
	 */
	public void onItemSelected(View itemView, int position) {
		fileAdapter.toggleSelection(position);
		View checkBox = itemView.findViewById(R.id.image_check);
		if (fileAdapter.isSelected(position)) {
			checkBox.setVisibility(View.VISIBLE);
		} else {
			checkBox.setVisibility(View.GONE);
		}
		actionMode.setTitle("已选择" + fileAdapter.getSelectedItems().size() + "个");
		// Example: with 5 items all selected, the menu shows cancel-all; deselecting one gives 4
		// of 5 and switches the label back to select-all.
		if (fileAdapter.getSelectedItems().size() == fileAdapter.getItems()
				.size()) {
			actionMode.getMenu().findItem(R.id.all_select)
					.setTitle(R.string.cancle_all_select);
		} else {
			actionMode.getMenu().findItem(R.id.all_select)
					.setTitle(R.string.all_select);
		}
	}

	public void showShareDialog(ShareInfo shareInfo) {
		// The share title comes from getSelectionName, so it reflects whatever is selected when
		// this is called.
		shareDialog.share(shareInfo, getSelectionName());
	}

	public void setRefreshListener(ProgressDialog refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * The dialog is kept so that showCreateFolderError and dismissCreateFolderDialog can reach it.
	 */
	public void showCreateFolderDialog(String currentFolderPid) {
		createFolderDialog = HomeActions.createCreateFolderDialog(activity,
				fragment, currentFolderPid, refreshListener);
		createFolderDialog.show();
	}

	/**
	 * Returns {fileIds, folderIds}, each comma-joined with its trailing comma removed; a side with
	 * no members is the empty string. Example: files 7 and 9 plus folder 3 give {"7,9", "3"}, in
	 * the set's iteration order. An empty set gives null, which each caller in this class checks.
	 */
	public String[] splitFileAndFolderIds(Set<FileInfo> sets) {
		if (sets.size() != 0) {
			// 分离文件和目录
			String fileId = "";
			String folderId = "";
			for (FileInfo fileInfo : sets) {
				if (fileInfo.isFolder()) {
					folderId += fileInfo.getFileId() + ",";
				} else {
					fileId += fileInfo.getFileId() + ",";
				}
			}
			return new String[] { trimTrailingComma(fileId),
					trimTrailingComma(folderId) };
		} else {
			return null;
		}
	}

	/**
	 * Removes a single trailing comma. Null, empty strings and strings not ending in a comma come
	 * back unchanged; for example, "3,4," becomes "3,4".
	 */
	private String trimTrailingComma(String source) {
		if (source != null && source.length() != 0
				&& source.lastIndexOf(",") == source.length() - 1) {
			return source.substring(0, source.length() - 1);
		}
		return source;
	}

	/**
	 * Joins each item's short link with commas and cuts the last character, which is always the
	 * final comma; links a and b give "a,b". A null link is concatenated as the text null. An
	 * empty set gives null.
	 */
	public String joinSelectedIds(Set<FileInfo> sets) {
		if (sets.size() != 0) {
			// 用逗号拼接所选项的分享标识
			String id = "";
			for (FileInfo fileInfo : sets) {
				id += fileInfo.getShortLink() + ",";
			}
			return id.substring(0, id.length() - 1);
		} else {
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		// Filled only by the delete and safebox branches; the save and cancel-share branches build
		// their own bundles.
		Bundle args = new Bundle();

		// With nothing selected, every button, including btn_more, does nothing.
		if (fileAdapter.getSelectedItems().size() != 0) {
			switch (v.getId()) {
			case R.id.btn_delete:
				actionMode.finish();
				// 分离文件和目录
				String[] fileIdAndFolderId = splitFileAndFolderIds(fileAdapter
						.getSelectedItems());
				if (fileIdAndFolderId != null) {
					args.putString("fileId", fileIdAndFolderId[0]);
					args.putString("folderId", fileIdAndFolderId[1]);
					// The ids go under the keys fileId and folderId; either one is empty when the
					// selection holds only folders or only files.
					HomeActions.confirmDelete(activity, fragment, refreshListener, args);
				}
				break;
			case R.id.btn_share:
				actionMode.finish();
				shareDialog.getDialog().show();
				break;
			case R.id.btn_download:
				actionMode.finish();
				// Download is a local action, so it takes the FileInfo objects as an array instead
				// of id strings.
				Set<FileInfo> selectedFileSet = fileAdapter.getSelectedItems();
				// 转成数组
				FileInfo[] selectedFileInfos = new FileInfo[selectedFileSet
						.size()];
				selectedFileSet.toArray(selectedFileInfos);
				HomeActions.downloadFiles(activity, selectedFileInfos);
				SuningNetDiskApplication.getInstance().getSettings().setUpDownFragment(0);
				StatService.onEvent(activity, "btn_download", "个人云盘中下载", 1);
				break;
			case R.id.btn_more:
				if (moreWindow == null) {
					initMoreMenu();
				}
				// 获取操作菜单的位移
				int x = (int) activity.getResources().getDimension(R.dimen.six);
				int y = (int) activity.getResources().getDimension(R.dimen.five);

				// 如果选择了多个文件，则隐藏重命名
				if (fileAdapter.getSelectedItems().size() > 1) {
					renameLayout.setVisibility(View.GONE);
				} else {
					renameLayout.setVisibility(View.VISIBLE);
				}
				// 默认显示在底部
				moreWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT, x,
						y + bottomView.getHeight());

				break;
			case R.id.btn_rename:
				// Rename is reached only from the popup, so moreWindow is non-null here.
				moreWindow.dismiss();
				actionMode.finish();
				Set<FileInfo> files = fileAdapter.getSelectedItems();
				// Renames only when exactly one item is selected; with more, this case ends the
				// mode and does nothing else.
				if (files.size() == 1) {
					Iterator<FileInfo> iterator = files.iterator();
					FileInfo fileInfo = iterator.next();
					showRenameDialog(fileInfo);
				}
				break;
			case R.id.btn_move:
				actionMode.finish();
				// 分离文件和目录
				String[] fileIdAndFolderIds = splitFileAndFolderIds(fileAdapter
						.getSelectedItems());
				if (fileIdAndFolderIds != null) {
					Intent moveFolderIntent = null;
					// The safebox uses its own move-folder activity; both receive the same fileIds
					// and folderIds extras.
					if (inSafeBox) {
						moveFolderIntent = new Intent(activity,
								SafeBoxMoveFolderActivty.class);
					} else {
						moveFolderIntent = new Intent(activity,
								MoveFolderActivity.class);
					}

					moveFolderIntent.putExtra("fileIds",
							fileIdAndFolderIds[0]);
					moveFolderIntent.putExtra("folderIds",
							fileIdAndFolderIds[1]);
					// Request code 44 is used for both targets. When there is a fragment, the
					// result goes to it; otherwise it goes to the activity.
					if (fragment != null) {
						fragment.startActivityForResult(moveFolderIntent, 44);
					} else {
						activity.startActivityForResult(moveFolderIntent, 44);
					}

				}
				break;
			case R.id.btn_move_to_safebox:
				moreWindow.dismiss();
				actionMode.finish();

				// 分离文件和目录
				String[] fileIdAndFolderIds3 = splitFileAndFolderIds(fileAdapter
						.getSelectedItems());
				if (fileIdAndFolderIds3 != null) {
					args.putString("fileId", fileIdAndFolderIds3[0]);
					args.putString("folderId",
							fileIdAndFolderIds3[1]);
					// The user's safebox id becomes the new parent id.
					args.putString("newPId",
							SuningNetDiskApplication.getInstance().getUserInfo().getBoxId());
					HomeActions.loadMoveFiles(activity, fragment, refreshListener, args);
					StatService.onEvent(activity, "btn_move_to_safebox", "移入保险箱操作", 1);
				}

				break;
			case R.id.btn_move_out_safebox:
				moreWindow.dismiss();
				actionMode.finish();
				// 分离文件和目录
				String[] fileIdAndFolderIds4 = splitFileAndFolderIds(fileAdapter
						.getSelectedItems());
				if (fileIdAndFolderIds4 != null) {
					args.putString("fileId", fileIdAndFolderIds4[0]);
					args.putString("folderId",
							fileIdAndFolderIds4[1]);
					// Moving out uses the user's root id as the new parent, so items land at the
					// top level and not in their old folder.
					args.putString("newPId",
							SuningNetDiskApplication.getInstance().getUserInfo().getRootId());
					HomeActions.loadMoveFiles(activity, fragment, refreshListener, args);
					StatService.onEvent(activity, "btn_move_out_safebox", "移出保险箱操作", 1);
				}
				break;
			case R.id.btn_public_save:
				actionMode.finish();
				Set<FileInfo> selections2 = fileAdapter.getSelectedItems();
				if (selections2.size() > 0) {
					String sk = joinSelectedIds(selections2);
					if (sk != null) {
						Bundle sk2 = new Bundle();
						// The sk key carries the comma-joined short links of every selected item;
						// cancel-share uses the same key.
						sk2.putString("sk", sk);
						HomeActions.loadShareDump(activity, fragment, refreshListener, sk2);
					}
				}
				StatService.onEvent(activity, "btn_public_save", "公共资源转存", 1);
				break;
			case R.id.btn_public_down:
				actionMode.finish();
				Set<FileInfo> selections = fileAdapter.getSelectedItems();
				FileInfo[] fileInfos = new FileInfo[selections.size()];
				selections.toArray(fileInfos);
				HomeActions.downloadFiles(activity, fileInfos);
				StatService.onEvent(activity, "btn_public_down", "公共资源下载", 1);
				break;
			case R.id.btn_cancel_share:
				actionMode.finish();
				Set<FileInfo> selections3 = fileAdapter.getSelectedItems();
				if (selections3.size() > 0) {
					String sk1 = joinSelectedIds(selections3);
					if (sk1 != null) {
						Bundle cancelArgs = new Bundle();
						cancelArgs.putString("sk", sk1);
						HomeActions.cancelMyShare(activity, fragment, refreshListener, cancelArgs);
					}
				}
				break;
			case R.id.btn_copy_link:
				actionMode.finish();
				Set<FileInfo> selections4 = fileAdapter.getSelectedItems();
				// Copies the share URL only when exactly one item is selected; with more, the mode
				// just ends. The legacy android.text ClipboardManager is used here.
				if (selections4.size() == 1) {
					Iterator<FileInfo> linkIterator = selections4.iterator();
					FileInfo linkFile = linkIterator.next();
					ClipboardManager clipboard1 = (ClipboardManager) activity
							.getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard1.setText(linkFile.getShareUrl());
					activity.showToast((CharSequence) "已复制到剪贴板");
				}
				break;
			}
		}
	}

	/**
	 * Hides the share button when entering the safebox, but setting false does not show it again.
	 * Call this after the three-argument constructor so the button is already bound.
	 */
	public void setInSafeBox(boolean inSafeBox) {
		this.inSafeBox = inSafeBox;
		if (inSafeBox && shareButton != null) {
			shareButton.setVisibility(View.GONE);
		}
	}

	// 是否有文件夹被选中
	public boolean hasFolderSelected() {
		boolean result = false;
		Iterator<FileInfo> iter = fileAdapter.getSelectedItems().iterator();
		while (iter.hasNext()) {
			FileInfo child = iter.next();
			if (child.isFolder()) {
				result = true;
				break;
			}
		}
		return result;
	}

	// 是否有不可下载的文件被选中
	public boolean hasNonDownloadableSelected() {
		// Treats batch shares as well as folders as not downloadable; an empty selection returns
		// false.
		boolean result = false;
		Iterator<FileInfo> iter = fileAdapter.getSelectedItems().iterator();
		while (iter.hasNext()) {
			FileInfo child = iter.next();
			if (child.isBatchShare() || child.isFolder()) {
				result = true;
				break;
			}
		}
		return result;
	}

	// 获取分享标题
	public String getSelectionName() {
		StringBuffer result = new StringBuffer();
		Iterator<FileInfo> iter = fileAdapter.getSelectedItems().iterator();
		if (iter.hasNext()) {
			FileInfo child = iter.next();
			result.append(child.getFileName());
		}
		if (fileAdapter.getSelectedItems().size() > 1) {
			result.append("等文件");
		}
		return result.toString();
	}

	/**
	 * The full handler for checkbox rows: it toggles the row, syncs the CheckBox, updates the
	 * title and the select-all label, then restyles the mode button just as onSelectAllItemClicked
	 * does.
	 */
	public void onCheckBoxToggled(final View view, final int position) {
		fileAdapter.toggleSelection(position);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.file_check_box);
		checkBox.setChecked(fileAdapter.isSelected(position));
		actionMode.setTitle("已选择" + fileAdapter.getSelectedItems().size() + "个");
		// The full-selection test uses the adapter's getCount here, while onItemSelected uses
		// getItems().size().
		if (fileAdapter.getSelectedItems().size() == fileAdapter.getCount()) {
			actionMode.getMenu().findItem(R.id.all_select)
					.setTitle(R.string.cancle_all_select);
		} else {
			actionMode.getMenu().findItem(R.id.all_select)
					.setTitle(R.string.all_select);
		}
		if (shareMode) {
			if (fileAdapter.getSelectedItems().size() > 1) {
				copyLinkButton.setEnabled(false);
				setDisabledItemStyle(copyLinkButton, R.drawable.ic_link_unenable);
			} else {
				copyLinkButton.setEnabled(true);
				setEnabledItemStyle(copyLinkButton, R.drawable.ic_link);
			}
		} else if (publicMode) {
			if (hasNonDownloadableSelected()) {
				publicDownButton.setEnabled(false);
				setDisabledItemStyle(publicDownButton,
						R.drawable.ic_download_unenable);
			} else {
				publicDownButton.setEnabled(true);
				setEnabledItemStyle(publicDownButton, R.drawable.ic_download);
			}
		} else {
			if (hasFolderSelected()) {
				downloadButton.setEnabled(false);
				setDisabledItemStyle(downloadButton,
						R.drawable.ic_download_unenable);
			} else {
				downloadButton.setEnabled(true);
				setEnabledItemStyle(downloadButton, R.drawable.ic_download);
			}
		}
	}

	/**
	 * The message is wrapped in a red font tag and parsed with Html.fromHtml. It does nothing
	 * before the create-folder dialog exists.
	 */
	public void showCreateFolderError(String errorMessage) {
		if (createFolderDialog != null) {
			TextView tip_view = (TextView) createFolderDialog
					.findViewById(R.id.tip_view);
			tip_view.setText(Html.fromHtml("<html><font color=red >"
					+ errorMessage + "</font></html>"));
		}
	}
	
	public void showRenameError(String errorMessage) {
		if(renameDialog!=null){
			TextView tip_view = (TextView) renameDialog
					.findViewById(R.id.tip_view);
			tip_view.setText(Html.fromHtml("<html><font color=red >"
					+ errorMessage + "</font></html>"));
		}
	}

	/**
	 * Mirrors dismissRenameDialog: it hides the keyboard through the input field's window token
	 * first, then dismisses the dialog.
	 */
	public void dismissCreateFolderDialog() {
		// 隐藏输入法
		if (createFolderDialog != null) {
			EditText editText = (EditText) createFolderDialog
					.findViewById(R.id.input);
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			createFolderDialog.dismiss();
		}

	}
}
