/*
 * Static helpers for the home screen that build the rename and new-folder input dialogs, filter
 * and start upload and download batches, open media files and start each network request as a
 * loader. The upload and download entry points drop files above a size limit and show one toast
 * about them. They then start the task at once or first ask about using a mobile connection,
 * depending on Wi‑Fi state and two user settings. Many load methods restart a loader on the
 * fragment's LoaderManager when a fragment is given and on the activity's otherwise, so one
 * numeric id can run separately in each. Several methods share id 2, so restarting one replaces
 * another running under that id on the same manager.
 */
package com.mivaro.netdisk.ui.home;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.core.db.BackupRecordContract;
import com.mivaro.netdisk.core.db.FileListTable;
import com.mivaro.netdisk.core.download.AddTasksTask;
import com.mivaro.netdisk.core.download.DownloadDbUtils;
import com.mivaro.netdisk.core.callbacks.CheckRegisterCodeLoader;
import com.mivaro.netdisk.core.callbacks.RegisterAccountLoader;
import com.mivaro.netdisk.core.callbacks.SendSmsCodeLoader;
import com.mivaro.netdisk.core.callbacks.ShareIntegralLoader;
import com.mivaro.netdisk.core.callback.box.BoxBindLoader;
import com.mivaro.netdisk.core.callback.box.BoxCodeLoader;
import com.mivaro.netdisk.core.callback.box.BoxLoginLoader;
import com.mivaro.netdisk.core.callback.box.BoxResetLoader;
import com.mivaro.netdisk.core.callback.box.BoxScodeLoader;
import com.mivaro.netdisk.core.callback.box.BoxSetPwdLoader;
import com.mivaro.netdisk.core.loader2.AddCapacityLoader;
import com.mivaro.netdisk.core.loader2.DownloadMediaPluginLoader;
import com.mivaro.netdisk.core.loader2.HotKeyLoaderCallbacks;
import com.mivaro.netdisk.core.loader2.LoginLoader;
import com.mivaro.netdisk.core.loader2.LogonLoader;
import com.mivaro.netdisk.core.loader2.MediaPluginListLoader;
import com.mivaro.netdisk.core.loader2.ScanLoaderCallbacks;
import com.mivaro.netdisk.core.loader2.UpgradeLoaderCallbacks;
import com.mivaro.netdisk.core.folder.loader.ListDestDirLoaderCallbacks;
import com.mivaro.netdisk.core.callbacks.files.AllFolderFilesLoader;
import com.mivaro.netdisk.core.callbacks.files.FileListByTypeLoader;
import com.mivaro.netdisk.core.callbacks.files.FileShareLoader;
import com.mivaro.netdisk.core.callbacks.files.FullDiffSyncLoader;
import com.mivaro.netdisk.core.callbacks.files.FullSyncLoader;
import com.mivaro.netdisk.core.callbacks.files.SearchFilesLoader;
import com.mivaro.netdisk.core.callbacks.files.ShareDumpLoader;
import com.mivaro.netdisk.core.file.loader.DownloadFileLoaderCallbacks;
import com.mivaro.netdisk.core.file.loader.MoveFilesLoaderCallbacks;
import com.mivaro.netdisk.core.upload.NetworkUtil;
import com.mivaro.netdisk.core.upload.UploadTaskAdder;
import com.mivaro.netdisk.model.FileInfo;
import com.mivaro.netdisk.prefs.AppPreferences;
import com.mivaro.netdisk.utils.dialog.AlertDialog2;
import com.mivaro.netdisk.utils.dialog.DialogBuilder;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.mivaro.netdisk.utils.tools.DialogUtil;
import com.mivaro.netdisk.utils.tools.FileTypeUtil;
import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds no state; every member is a static method that receives its activity, fragment or dialog
 * as arguments.
 */
public class HomeActions
{

	/**
	 * Returns the dialog unshown, so the caller must show it. For a file the extension is cut off:
	 * in "report.v2.pdf" the last dot is at index 9, so the field shows "report.v2". A folder, a
	 * name with no dot, or a name whose only dot is at index 0, such as ".profile", keeps the full
	 * name.
	 */
	public static AlertDialog2 createRenameDialog(SuningNetDiskActivity mContext, SuningNetDiskFragment mFragment, ProgressDialog mdialog, FileInfo fileInfo)
	{

		final View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_input, null);
		EditText dialogInput = (EditText) dialogView.findViewById(R.id.input);
		TextView tipView = (TextView) dialogView.findViewById(R.id.tip_view);
		// Typed characters pass through FileNameCharFilter; the tip view found above is handed
		// only to the rename listener.
		dialogInput.setFilters(new InputFilter[] {
			new FileNameCharFilter()
		});
		dialogInput.setHint("");
		dialogInput.setOnKeyListener(new EnterKeyListener());
		int dotIndex = fileInfo.getFileName().lastIndexOf(".");
		// dotIndex is -1 when there is no dot and 0 for a leading dot, and both cases keep the
		// whole name.
		if (fileInfo.isFolder() || dotIndex <= 0)
		{
			dialogInput.setText(fileInfo.getFileName());
		}
		else
		{
			dialogInput.setText(fileInfo.getFileName().substring(0, dotIndex));
		}

		DialogBuilder builder = new DialogBuilder(mContext);
		builder.setTitle("重命名");
		builder.setCustomView(dialogView);
		// The confirm action sits in the negative-button slot and cancel in the positive slot; the
		// rename listener gets the input, the FileInfo and the fragment to act on the typed name.
		builder.setNegativeButton("确定", new RenameFileDialogListener(dialogInput, fileInfo, mContext, tipView, mFragment));
		builder.setPositiveButton("取消", new HideKeyboardClickListener(mContext, dialogInput));


		AlertDialog2 dialog = builder.create();
		// The keyboard is raised from the show listener, once the dialog is on screen, rather than
		// while the dialog is built.
		dialog.setOnShowListener(new ShowKeyboardListener(dialogInput));
		return dialog;
	}

	/**
	 * Uses the same layout and character filter as the rename dialog but starts empty; parentId
	 * goes to the create listener as the folder to create under. Returns the dialog without
	 * showing it.
	 */
	public static AlertDialog2 createCreateFolderDialog(SuningNetDiskActivity mContext, SuningNetDiskFragment mFragment, String parentId, ProgressDialog mdialog)
	{

		final View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_input, null);
		EditText dialogInput = (EditText) dialogView.findViewById(R.id.input);
		TextView tipView = (TextView) dialogView.findViewById(R.id.tip_view);
		dialogInput.setFilters(new InputFilter[] {
			new FileNameCharFilter()
		});
		dialogInput.setOnKeyListener(new CreateFolderEnterKeyListener());
		DialogBuilder builder = new DialogBuilder(mContext);
		builder.setTitle("创建文件夹");
		builder.setCustomView(dialogView);

		// As in the rename dialog, the action button uses the negative slot and cancel uses the
		// positive slot.
		builder.setNegativeButton("新建", new CreateFolderDialogListener(dialogInput, mContext, tipView, parentId, mFragment));
		builder.setPositiveButton("取消", new HideKeyboardDialogListener(mContext, dialogInput));

		AlertDialog2 dialog = builder.create();
		dialog.setOnShowListener(new ShowKeyboardDialogListener(dialogInput));
		return dialog;
	}

	/**
	 * Shows the notice at once, built from string resources; the only listener set is a
	 * DismissAlertListener on the positive button.
	 */
	public static void showLackYunbeiDialog(Activity that)
	{

		DismissAlertListener listener = new DismissAlertListener();
		DialogBuilder builder = new DialogBuilder(that);
		builder.setTitle(R.string.lack_yunbei_tip_title);
		builder.setMessage(R.string.lack_yunbei_tip);
		builder.setPositiveButton("知道了", listener);
		builder.setNegativeButton(null, null);
		builder.create().show();
	}

	/**
	 * Drops every local file longer than NetworkUtil.maxFileSize, then starts an UploadTaskAdder
	 * for the rest into folder id, unless the network is down or a mobile-data prompt is needed.
	 * Returns without any task when every path was too large.
	 */
	public static void uploadFiles(Activity mActivity, String[] localPaths, String id)
	{
		// 本地文件全路径列表
		final List<String> list = Arrays.asList(localPaths);
		// A mutable copy is needed because the fixed-size list from Arrays.asList throws on
		// remove. Removal is by value, so a too-large path listed twice is removed once per
		// occurrence.
		final List<String> l = new ArrayList<String>(list);

		boolean hasLarge = false;
		boolean hasMov = false;
		for (String localPath : localPaths)
		{
			File f = new File(localPath);

			// File.length() is 0 for a path that does not exist, so a missing file passes this
			// check and stays in the list.
			if (f.length() > NetworkUtil.maxFileSize)
			{
				l.remove(localPath);
				hasLarge = true;
				// A file counts as a movie when its extension maps to the movie list icon; this
				// only decides which toast to show.
				if (R.drawable.icon_list_movie == FileTypeUtil.getFileIconRes(FileTypeUtil.getFileExtension(f)))
				{
					hasMov = true;
				}
			}
		}
		// At most one toast appears: the movie message when any dropped file is a movie, otherwise
		// the general message when any file was dropped.
		if (hasMov)
		{
			Toast.makeText(mActivity, R.string.no_support_2g_upload_movie, Toast.LENGTH_LONG).show();
		}
		else if (hasLarge)
		{
			Toast.makeText(mActivity, R.string.no_support_2g_upload, Toast.LENGTH_LONG).show();
		}

		if (l.size() == 0)
		{
			return;
		}
		// The surviving paths replace the parameter array, so the task and the prompt listener
		// below see only the filtered list.
		localPaths = new String[l.size()];
		l.toArray(localPaths);

		UploadTaskAdder adder = null;

		// 获取网络是否可用
		if (!ToolUtils.isNetworkAvailable(mActivity))
		{
			Toast.makeText(mActivity, "网络连接不可用，请检查网路设置", Toast.LENGTH_LONG).show();
		}
		else
		{
			// Upload starts at once on Wi‑Fi or when the is3gUpDown setting allows mobile
			// transfers; otherwise the next branch decides.
			if (ToolUtils.isWifiConnected(mActivity) || SuningNetDiskApplication.getInstance().getSettings().is3gUpDown())
			{
				adder = new UploadTaskAdder(mActivity, localPaths, id);

				adder.execute();
			}
			else
			{
				if (ToolUtils.isNetworkAvailable(mActivity))
				{
					// When isWifiTip is true the upload starts without asking; the prompt is built
					// only when it is false.
					if (SuningNetDiskApplication.getInstance().getSettings().isWifiTip())
					{
						adder = new UploadTaskAdder(mActivity, localPaths, id);
						adder.execute();
					}
					else
					{
						// StartUploadListener keeps the filtered paths and folder id so that
						// Continue can start the same upload later. Both cancel routes are turned
						// off below, so the user must press one of the two buttons.
						StartUploadListener listener = new StartUploadListener(mActivity, localPaths, id);
						DismissAlertListener listener2 = new DismissAlertListener();
						DialogBuilder builder = new DialogBuilder(mActivity);
						builder.setTitle("友情提示");
						builder.setMessage("当前为2G/3G网络，您的操作将消耗流量，是否继续?");
						builder.setPositiveButton("取消", listener2);
						builder.setNegativeButton("继续", listener);

						AlertDialog2 uploadAlertDialog = builder.create();
						uploadAlertDialog.setCancelable(false);
						uploadAlertDialog.setCanceledOnTouchOutside(false);
						uploadAlertDialog.show();
					}
				}
			}
		}
	}

	/**
	 * Same filtering, toasts, network checks and prompt as uploadFiles; the only difference is
	 * that overWrite is passed to UploadTaskAdder and to the Continue listener, so keep the two
	 * methods in step when changing either.
	 */
	public static void uploadFilesWithOverwrite(Activity mActivity, String[] localPaths, String id, boolean overWrite)
	{
		// 本地文件全路径列表
		final List<String> list = Arrays.asList(localPaths);
		final List<String> l = new ArrayList<String>(list);

		boolean hasMov = false;
		boolean hasLarge = false;
		for (String localPath : localPaths)
		{
			File f = new File(localPath);

			if (f.length() > NetworkUtil.maxFileSize)
			{
				l.remove(localPath);
				hasLarge = true;
				if (R.drawable.icon_list_movie == FileTypeUtil.getFileIconRes(FileTypeUtil.getFileExtension(f)))
				{
					hasMov = true;
				}
			}
		}

		if (hasMov)
		{
			Toast.makeText(mActivity, R.string.no_support_2g_upload_movie, Toast.LENGTH_LONG).show();
		}
		else if (hasLarge)
		{
			Toast.makeText(mActivity, R.string.no_support_2g_upload, Toast.LENGTH_LONG).show();
		}

		if (l.size() == 0)
		{
			return;
		}
		localPaths = new String[l.size()];
		l.toArray(localPaths);

		UploadTaskAdder adder = null;

		// 获取网络是否可用
		if (!ToolUtils.isNetworkAvailable(mActivity))
		{
			Toast.makeText(mActivity, "网络连接不可用，请检查网路设置", Toast.LENGTH_LONG).show();
		}
		else
		{
			if (ToolUtils.isWifiConnected(mActivity) || SuningNetDiskApplication.getInstance().getSettings().is3gUpDown())
			{
				// overWrite reaches the task here and on the no-prompt path below, and through
				// StartUploadWithOverwriteListener when the user confirms.
				adder = new UploadTaskAdder(mActivity, localPaths, id, overWrite);

				adder.execute();
			}
			else
			{
				if (ToolUtils.isNetworkAvailable(mActivity))
				{
					if (SuningNetDiskApplication.getInstance().getSettings().isWifiTip())
					{
						adder = new UploadTaskAdder(mActivity, localPaths, id, overWrite);
						adder.execute();
					}
					else
					{
						StartUploadWithOverwriteListener listener = new StartUploadWithOverwriteListener(mActivity, localPaths, id, overWrite);
						DismissAlertListener listener2 = new DismissAlertListener();
						DialogBuilder builder = new DialogBuilder(mActivity);
						builder.setTitle("友情提示");
						builder.setMessage("当前为2G/3G网络，您的操作将消耗流量，是否继续?");
						builder.setPositiveButton("取消", listener2);
						builder.setNegativeButton("继续", listener);

						AlertDialog2 uploadAlertDialog = builder.create();
						uploadAlertDialog.setCancelable(false);
						uploadAlertDialog.setCanceledOnTouchOutside(false);
						uploadAlertDialog.show();
					}
				}
			}
		}
	}

	/**
	 * Works like uploadFiles but on remote FileInfo entries: the size is read from the size
	 * string, the limit is DownloadDbUtils.maxFileSize, and the remaining files go to an
	 * AddTasksTask.
	 */
	public static void downloadFiles(Context mContext, FileInfo[] fileInfos)
	{
		final List<FileInfo> list = Arrays.asList(fileInfos);
		final List<FileInfo> l = new ArrayList<FileInfo>(list);

		boolean hasLarge = false;
		for (FileInfo f : fileInfos)
		{
			// Long.parseLong throws NumberFormatException for a null or non-numeric size, and
			// nothing here catches it. The removal below matches entries through List.remove and
			// equals.
			if (Long.parseLong(f.getSize()) > DownloadDbUtils.maxFileSize)
			{
				l.remove(f);
				hasLarge = true;
			}
		}

		// Downloads have no movie-specific message, so any dropped file gives this one toast.
		if (hasLarge)
		{
			Toast.makeText(mContext, R.string.no_support_2g_download, Toast.LENGTH_LONG).show();
		}

		if (l.size() == 0)
		{
			return;
		}

		fileInfos = new FileInfo[l.size()];
		l.toArray(fileInfos);

		AddTasksTask addTasksTask = null;
		if (!ToolUtils.isNetworkAvailable(mContext))
		{
			Toast.makeText(mContext, "网络连接不可用，请检查网路设置", Toast.LENGTH_LONG).show();
		}
		else if (ToolUtils.isWifiConnected(mContext) || SuningNetDiskApplication.getInstance().getSettings().is3gUpDown())
		{
			addTasksTask = new AddTasksTask(mContext, fileInfos);
			addTasksTask.execute();
		}
		else
		{
			if (ToolUtils.isNetworkAvailable(mContext))
			{
				if (SuningNetDiskApplication.getInstance().getSettings().isWifiTip())
				{
					addTasksTask = new AddTasksTask(mContext, fileInfos);
					addTasksTask.execute();
				}
				else
				{
					// Here listener is the cancel action and listener2 carries the filtered
					// fileInfos for Continue, the reverse of the naming in the upload prompts.
					SkipDialogListener listener = new SkipDialogListener();
					StartDownloadTaskListener listener2 = new StartDownloadTaskListener(mContext, fileInfos);
					DialogBuilder builder = new DialogBuilder(mContext);
					builder.setTitle("友情提示");
					builder.setMessage("当前为2G/3G网络，您的操作将消耗流量，是否继续?");
					builder.setPositiveButton("取消", listener);
					builder.setNegativeButton("继续", listener2);
					AlertDialog2 downloadAlertDialog = builder.create();
					downloadAlertDialog.setCancelable(false);
					downloadAlertDialog.setCanceledOnTouchOutside(false);
					downloadAlertDialog.show();
				}
			}
		}
	}

	/**
	 * Starts a full file-list sync only when no backup record exists for the current user;
	 * otherwise it only logs. The sync is given the oldest updatetime stored for that user.
	 */
	public static void startFileListBackUp(SuningNetDiskActivity mActivity)
	{
		int ret = 0;

		ContentResolver braCr = mActivity.getContentResolver();
		Cursor braCursor = null;
		Cursor flCursor = null;
		String backTime = null;

		// Only whether a row exists matters; the isbackfinish value itself is never read.
		braCursor = braCr.query(BackupRecordContract.CONTENT_URI, new String[] {
			"isbackfinish"
		}, mActivity.buildWhereClause(new String[] {
			"userid"
		}), new String[] {
			SuningNetDiskApplication.getInstance().getUserInfo().getUserId()
		}, null);

		try
		{
			// The loop body runs at most once, because any row sets ret to 1 and breaks.
			while (braCursor.moveToNext())
			{

				ret = 1;

				LogUtil.logDebug("文件列表备份完成");
				break;
			}

			if (ret == 0)
			{
				// Rows are sorted by updatetime ascending, so moveToFirst gives the oldest stored
				// time. With no rows backTime stays null and is put into the bundle as null.
				flCursor = mActivity.getContentResolver().query(FileListTable.fileUri, new String[] {
					"updatetime"
				}, mActivity.buildWhereClause(new String[] {
					"userid"
				}), new String[] {
					SuningNetDiskApplication.getInstance().getUserInfo().getUserId()
				}, "updatetime ASC");
				if (flCursor.moveToFirst())
				{
					backTime = flCursor.getString(flCursor.getColumnIndex("updatetime"));
				}
				Bundle args = new Bundle();
				// pageSize is passed as the string "5000", and the sync runs as loader 32 on the
				// activity's LoaderManager.
				args.putString("pageSize", "5000");
				args.putString("timePoint", backTime);
				LogUtil.logDebug("BackUp Time is " + backTime);
				mActivity.getSupportLoaderManager().restartLoader(32, args,
					new FullSyncLoader(mActivity));
			}
		}
		catch (Exception e)
		{
			// A null cursor from either query or a missing column ends up here. The error is
			// logged, and no sync starts when it happens before restartLoader.
			e.printStackTrace();
			LogUtil.logDebug("MainActivity", "fileListBackUp() error");
		}
		finally
		{
			// Both cursors are closed on every path, and errors while closing are ignored.
			try
			{
				if (braCursor != null)
				{
					braCursor.close();
				}
				if (flCursor != null)
				{
					flCursor.close();
				}
			}
			catch (Exception e2)
			{
			}
		}

	}

	/**
	 * Always uses the activity's LoaderManager with id 1, so a second call replaces a request
	 * still running with the new args.
	 */
	public static void startLogonLoader(SuningNetDiskActivity mContext, Bundle args)
	{

		mContext.getSupportLoaderManager().restartLoader(1, args, new LogonLoader(mContext));
	}

	/**
	 * With a fragment, the callbacks receive it and run on its LoaderManager; without one, the
	 * one-argument callbacks run on the activity's manager, both under id 31.
	 */
	public static void loadShareIntegral(SuningNetDiskActivity mContext, SuningNetDiskFragment mFragment)
	{

		if (mFragment != null)
		{
			mFragment.getLoaderManager().restartLoader(31, null, new ShareIntegralLoader(mContext, mFragment));
		}
		else
		{
			mContext.getSupportLoaderManager().restartLoader(31, null, new ShareIntegralLoader(mContext));
		}
	}

	/**
	 * Binding request under id 47, with args passed through unchanged.
	 */
	public static void loadBoxBind(SuningNetDiskActivity mContext, SuningNetDiskFragment mFragment, Bundle args)
	{

		if (mFragment != null)
		{
			mFragment.getLoaderManager().restartLoader(47, args, new BoxBindLoader(mContext, mFragment));
		}
		else
		{
			mContext.getSupportLoaderManager().restartLoader(47, args, new BoxBindLoader(mContext));
		}
	}

	/**
	 * Returns silently when offline, before checking for a local copy, so even a file already
	 * downloaded is not opened while offline. Without a video player installed, only the plugin
	 * prompt is shown.
	 */
	public static void openMediaFile(SuningNetDiskActivity mContext, SuningNetDiskFragment mFragment, FileInfo file, ProgressDialog progressDialog)
	{

		if (!ToolUtils.isNetworkAvailable(mContext))
		{
			return;
		}
		// 判断播放器是否安装
		if (!ToolUtils.isVideoPlayerInstalled(mContext))
		{
			// 提示
			DialogBuilder builder = new DialogBuilder(mContext);
			builder.setTitle(R.string.tip);
			builder.setMessage(R.string.no_media_plug);
			builder.setNegativeButton(R.string.btn_ok, new PlugCenterLaunchListener(mContext));
			builder.setPositiveButton(R.string.btn_cancel, new HideDialogListener());
			builder.create().show();
		}
		else
		{

			// The local copy is looked up by the file's SHA-1. When one exists it plays from disk
			// through an intent action, with no size or connection check.
			String currentDownloadPath = DownloadDbUtils.findLocalPathBySha1(file.getSha1());

			if (currentDownloadPath != null)
			{
				// Type "2" starts the music action and "3" starts the video action, each with the
				// local path, a local flag and the title; any other type does nothing.
				if (file.getFileType().equalsIgnoreCase("2"))
				{
					// 音频文件
					Intent intentMusic = new Intent("com.mivaro.netdisk.media.music.play");
					intentMusic.putExtra("itemLocation", currentDownloadPath);
					intentMusic.putExtra("isLocalFile", true);
					intentMusic.putExtra("itemTitle", file.getFileName());
					mContext.startActivity(intentMusic);
				}
				else if (file.getFileType().equalsIgnoreCase("3"))
				{
					// 视频
					Intent intentVideo = new Intent("com.mivaro.netdisk.media.video_play_action");
					intentVideo.putExtra("itemLocation", currentDownloadPath);
					intentVideo.putExtra("isLocalFile", true);
					intentVideo.putExtra("itemTitle", file.getFileName());
					mContext.startActivity(intentVideo);
				}

			}
			else
			{
				// Streaming path: a file over 2147483648 bytes (2^31) only gets a toast, and a
				// non-numeric size makes parseLong throw.
				long fileSize = Long.parseLong(file.getSize());
				LogUtil.logDebug("fileSize", String.valueOf(fileSize));
				LogUtil.logDebug("fileMaxSize", String.valueOf(2147483648L));
				if (fileSize > 2147483648L)
				{
					mContext.showToast(R.string.no_support_2g_play);
				}
				else
				{
					// On Wi‑Fi the progress dialog shows and loadDownloadFile starts with the file
					// id and name. On mobile data the user must confirm first, and
					// FileOpenListener gets the same dialog, file and fragment to take that step.
					if (ToolUtils.isWifiConnected(mContext))
					{
						progressDialog.show();
						Bundle b = new Bundle();
						b.putString("fileId", file.getFileId());
						b.putString("fileName", file.getFileName());
						loadDownloadFile(mContext, mFragment, b);
					}
					else if (ToolUtils.isNetworkAvailable(mContext))
					{
						// 提示
						DialogBuilder builder = new DialogBuilder(mContext);
						builder.setTitle(R.string.tip);
						builder.setMessage(R.string.tip_2g_3g);
						builder.setPositiveButton(R.string.btn_cancel, new DismissAlertListener());
						builder.setNegativeButton(R.string.btn_continue, new FileOpenListener(progressDialog, file, mContext, mFragment));
						builder.create().show();
					}
				}
			}

		}
	}

	/**
	 * Builds and shows the confirmation dialog; param and the progress dialog go only to the
	 * confirm listener, so nothing starts until that listener runs.
	 */
	public static void confirmDelete(SuningNetDiskActivity mContext, SuningNetDiskFragment mFragment, ProgressDialog progressDialog, Bundle param)
	{
		DialogUtil.createResDialog(mContext, R.string.delete_dialog_title, R.string.delete_file_tip, new DeleteCancelListener(),
			new StartLoaderWithProgressListener(progressDialog, mFragment, param, mContext)).show();
	}

	/**
	 * time is passed as timePoint. In the activity branch mFragment is null, so FullDiffSyncLoader
	 * receives null for it.
	 */
	public static void loadFullDiffSync(SuningNetDiskActivity that, SuningNetDiskFragment mFragment, String time)
	{

		Bundle args = new Bundle();
		args.putString("timePoint", time);
		if (mFragment != null)
		{
			mFragment.getLoaderManager().restartLoader(34, args, new FullDiffSyncLoader(that, mFragment));
		}
		else
		{
			that.getSupportLoaderManager().restartLoader(34, args, new FullDiffSyncLoader(that, mFragment));
		}
	}

	/**
	 * Returns one ContentValues per FileInfo at the same index, and an empty list gives an empty
	 * array. isdir is stored as 1 or 0, and each row is tagged with the current user's id, read
	 * once per row.
	 */
	public static ContentValues[] buildContentValues(List<FileInfo> files)
	{
		ContentValues[] ctValues = new ContentValues[files.size()];
		for (int i = 0; i < files.size(); i++)
		{
			FileInfo f = files.get(i);
			ContentValues values = new ContentValues();
			values.put("fid", f.getFileId());
			values.put("logonurl", f.getLogoUrl());
			values.put("name", f.getFileName());
			values.put("parentid", f.getParentId());
			values.put("parentname", f.getParentName());
			values.put("sha1", f.getSha1());
			values.put("size", f.getSize());
			values.put("state", f.getState());
			values.put("thumbnailurl", f.getThumbnailUrl());
			values.put("filetype", f.getFileType());
			values.put("updatetime", f.getUpdateTime());
			values.put("isdir", f.isFolder() ? 1 : 0);
			values.put("filepath", f.getPath());
			values.put("userid", SuningNetDiskApplication.getInstance().getUserInfo().getUserId());
			ctValues[i] = values;
		}
		return ctValues;
	}

	/**
	 * Plugin list request under id 34's neighbour range, id 38, always on the activity's manager.
	 */
	public static void loadMediaPluginList(SuningNetDiskActivity mContext)
	{
		mContext.getSupportLoaderManager().restartLoader(38, null, new MediaPluginListLoader(mContext));
	}

	/**
	 * Any stored cookies are cleared before the login loader restarts under id 46, whether or not
	 * the login later succeeds.
	 */
	public static void loadLogin(SuningNetDiskActivity mContext, Bundle args)
	{

		if (AppPreferences.getCookieStore() != null)
		{
			AppPreferences.getCookieStore().clear();
		}
		mContext.getSupportLoaderManager().restartLoader(46, args, new LoginLoader(mContext));
	}

	/**
	 * custNum is taken from the user's uid, not from the userid used to tag database rows.
	 */
	public static void loadAddCapacity(SuningNetDiskActivity that, SuningNetDiskFragment mFragment)
	{

		Bundle args = new Bundle();
		args.putString("custNum", SuningNetDiskApplication.getInstance().getUserInfo().getUid());
		if (mFragment != null)
		{
			mFragment.getLoaderManager().restartLoader(36, args, new AddCapacityLoader(that, mFragment));
		}
		else
		{
			that.getSupportLoaderManager().restartLoader(36, args, new AddCapacityLoader(that, mFragment));
		}
	}

	/**
	 * Under id 48; the activity branch uses the one-argument callbacks.
	 */
	public static void loadBoxScode(SuningNetDiskActivity that, SuningNetDiskFragment mFragment, Bundle args)
	{

		if (mFragment != null)
		{
			mFragment.getLoaderManager().restartLoader(48, args, new BoxScodeLoader(that, mFragment));
		}
		else
		{
			that.getSupportLoaderManager().restartLoader(48, args, new BoxScodeLoader(that));
		}
	}

	/**
	 * progressDialog must not be null; it is shown before move request 14 starts, and nothing in
	 * this method hides it.
	 */
	public static void loadMoveFiles(SuningNetDiskActivity mContext, SuningNetDiskFragment mFragment, ProgressDialog progressDialog, Bundle args)
	{
		progressDialog.show();

		if (mFragment != null)
		{
			mFragment.getLoaderManager().restartLoader(14, args, new MoveFilesLoaderCallbacks(mContext, mFragment));
		}
		else
		{
			mContext.getSupportLoaderManager().restartLoader(14, args, new MoveFilesLoaderCallbacks(mContext, mFragment));
		}
	}

	/**
	 * Same as buildContentValues except that filepath is left out of each row.
	 */
	public static ContentValues[] buildContentValuesNoPath(List<FileInfo> files)
	{
		ContentValues[] ctValues = new ContentValues[files.size()];
		for (int i = 0; i < files.size(); i++)
		{
			ContentValues values = new ContentValues();
			FileInfo f = files.get(i);
			values.put("fid", f.getFileId());
			values.put("logonurl", f.getLogoUrl());
			values.put("name", f.getFileName());
			values.put("parentid", f.getParentId());
			values.put("parentname", f.getParentName());
			values.put("sha1", f.getSha1());
			values.put("size", f.getSize());
			values.put("state", f.getState());
			values.put("thumbnailurl", f.getThumbnailUrl());
			values.put("filetype", f.getFileType());
			values.put("updatetime", f.getUpdateTime());
			values.put("isdir", f.isFolder() ? 1 : 0);
			values.put("userid", SuningNetDiskApplication.getInstance().getUserInfo().getUserId());
			ctValues[i] = values;
		}
		return ctValues;
	}

	/**
	 * SMS code request under id 41 on the activity's manager.
	 */
	public static void loadSendSmsCode(SuningNetDiskActivity mContext, Bundle args)
	{

		mContext.getSupportLoaderManager().restartLoader(41, args, new SendSmsCodeLoader(mContext));
	}

	/**
	 * Under id 49; the activity branch uses the one-argument callbacks.
	 */
	public static void loadBoxCode(SuningNetDiskActivity that, SuningNetDiskFragment mFragment, Bundle args)
	{

		if (mFragment != null)
		{
			mFragment.getLoaderManager().restartLoader(49, args, new BoxCodeLoader(that, mFragment));
		}
		else
		{
			that.getSupportLoaderManager().restartLoader(49, args, new BoxCodeLoader(that));
		}
	}

	/**
	 * Shows the progress dialog first, then restarts loader 30; in the activity branch the
	 * callbacks get a null fragment.
	 */
	public static void loadShareDump(SuningNetDiskActivity that, SuningNetDiskFragment mFragment, ProgressDialog progressDialog, Bundle args)
	{
		progressDialog.show();
		if (mFragment != null)
		{
			mFragment.getLoaderManager().restartLoader(30, args, new ShareDumpLoader(that, mFragment));
		}
		else
		{
			that.getSupportLoaderManager().restartLoader(30, args, new ShareDumpLoader(that, mFragment));
		}
	}

	/**
	 * Registration code check under id 42 on the activity's manager.
	 */
	public static void checkRegisterCode(SuningNetDiskActivity mContext, Bundle args)
	{

		mContext.getSupportLoaderManager().restartLoader(42, args, new CheckRegisterCodeLoader(mContext));
	}

	/**
	 * Under id 50; the activity branch uses the one-argument callbacks.
	 */
	public static void loadBoxReset(SuningNetDiskActivity that, SuningNetDiskFragment mFragment, Bundle args)
	{

		if (mFragment != null)
		{
			mFragment.getLoaderManager().restartLoader(50, args, new BoxResetLoader(that, mFragment));
		}
		else
		{
			that.getSupportLoaderManager().restartLoader(50, args, new BoxResetLoader(that));
		}
	}

	/**
	 * Like confirmDelete: args and the progress dialog reach only the confirm listener, and
	 * CloseDialogListener handles cancel.
	 */
	public static void cancelMyShare(SuningNetDiskActivity that, SuningNetDiskFragment mFragment, ProgressDialog progressDialog, Bundle args)
	{
		DialogUtil.createResDialog(that, R.string.cancel_my_share, R.string.cancel_my_share_tip, new CloseDialogListener(), new StartLoaderWithProgressAltListener(progressDialog,
			mFragment, args, that)).show();
	}

	/**
	 * Account registration under id 43 on the activity's manager.
	 */
	public static void loadRegister(SuningNetDiskActivity mContext, Bundle args)
	{

		mContext.getSupportLoaderManager().restartLoader(43, args, new RegisterAccountLoader(mContext));
	}

	/**
	 * Id 29; the activity branch passes null for the fragment explicitly.
	 */
	public static void loadHotKey(SuningNetDiskActivity that, SuningNetDiskFragment mFragment, Bundle args)
	{

		if (mFragment != null)
		{
			mFragment.getLoaderManager().restartLoader(29, args, new HotKeyLoaderCallbacks(that, mFragment));
		}
		else
		{
			that.getSupportLoaderManager().restartLoader(29, args, new HotKeyLoaderCallbacks(that, null));
		}
	}

	/**
	 * Shows the progress dialog, then restarts share request 22.
	 */
	public static void loadFileShare(SuningNetDiskActivity that, SuningNetDiskFragment mFragment, ProgressDialog progressDialog, Bundle args)
	{
		progressDialog.show();
		if (mFragment != null)
		{
			mFragment.getLoaderManager().restartLoader(22, args, new FileShareLoader(that, mFragment));
		}
		else
		{
			that.getSupportLoaderManager().restartLoader(22, args, new FileShareLoader(that, mFragment));
		}
	}

	/**
	 * Box login under id 17, always on the activity's manager.
	 */
	public static void loadBoxLogin(SuningNetDiskActivity that, Bundle args)
	{

		that.getSupportLoaderManager().restartLoader(17, args, new BoxLoginLoader(that));
	}

	/**
	 * Uses the shared id 2, so on the same manager it replaces a folder listing, a search or a
	 * destination-folder listing already running.
	 */
	public static void loadFileListByType(SuningNetDiskActivity that, SuningNetDiskFragment mFragment, Bundle args)
	{

		if (mFragment != null)
		{
			mFragment.getLoaderManager().restartLoader(2, args, new FileListByTypeLoader(that, mFragment));
		}
		else
		{
			that.getSupportLoaderManager().restartLoader(2, args, new FileListByTypeLoader(that, mFragment));
		}
	}

	/**
	 * Under id 16 on the activity's manager, with args passed through.
	 */
	public static void loadBoxSetPwd(SuningNetDiskActivity that, Bundle args)
	{

		that.getSupportLoaderManager().restartLoader(16, args, new BoxSetPwdLoader(that));
	}

	/**
	 * Id 37, also reached from openMediaFile with a bundle holding fileId and fileName.
	 */
	public static void loadDownloadFile(SuningNetDiskActivity that, SuningNetDiskFragment mFragment, Bundle args)
	{

		if (mFragment != null)
		{
			mFragment.getLoaderManager().restartLoader(37, args, new DownloadFileLoaderCallbacks(that, mFragment));
		}
		else
		{
			that.getSupportLoaderManager().restartLoader(37, args, new DownloadFileLoaderCallbacks(that, mFragment));
		}
	}

	/**
	 * Scan request under id 26 on the activity's manager.
	 */
	public static void loadScan(SuningNetDiskActivity that, Bundle args)
	{

		that.getSupportLoaderManager().restartLoader(26, args, new ScanLoaderCallbacks(that));
	}

	/**
	 * Shares id 2 with the type listing and the search, so the latest of these on a manager wins.
	 */
	public static void loadAllFolderFiles(SuningNetDiskActivity that, SuningNetDiskFragment mFragment, Bundle args)
	{

		if (mFragment != null)
		{
			mFragment.getLoaderManager().restartLoader(2, args, new AllFolderFilesLoader(that, mFragment));
		}
		else
		{
			that.getSupportLoaderManager().restartLoader(2, args, new AllFolderFilesLoader(that, mFragment));
		}
	}

	/**
	 * Plugin download under id 39 on the activity's manager.
	 */
	public static void loadDownloadMediaPlugin(SuningNetDiskActivity that, Bundle args)
	{

		that.getSupportLoaderManager().restartLoader(39, args, new DownloadMediaPluginLoader(that));
	}

	/**
	 * Search also runs under id 2 and replaces any listing running under that id on the same
	 * manager.
	 */
	public static void searchFiles(SuningNetDiskActivity that, SuningNetDiskFragment mFragment, Bundle args)
	{

		if (mFragment != null)
		{
			mFragment.getLoaderManager().restartLoader(2, args, new SearchFilesLoader(that, mFragment));
		}
		else
		{
			that.getSupportLoaderManager().restartLoader(2, args, new SearchFilesLoader(that, mFragment));
		}
	}

	/**
	 * Upgrade check under id 19 on the activity's manager.
	 */
	public static void loadUpgrade(SuningNetDiskActivity that, Bundle args)
	{
		that.getSupportLoaderManager().restartLoader(19, args, new UpgradeLoaderCallbacks(that));

	}

	/**
	 * Id 2 on the activity's manager, so it replaces any activity-level listing or search started
	 * with a null fragment.
	 */
	public static void loadListDestDir(SuningNetDiskActivity that, Bundle args)
	{

		that.getSupportLoaderManager().restartLoader(2, args, new ListDestDirLoaderCallbacks(that));
	}

}
