/*
 * Lists plugins that can be downloaded, fetches a plugin package through the system
 * DownloadManager, and remembers each download id in the app settings. onResume marks installed
 * plugins and requests the plugin list; onEvent stores the list, and updatePlugButtons enables
 * each button whose server version is newer and attaches that AppVersion as the button tag. A
 * click reads the tag, keeps it in selectedPlug and asks for a download address. The reply comes
 * back through onEvent, which queues the download. The stored ids are later matched by the
 * download-complete receiver.
 */
package com.mivaro.netdisk.ui.setting;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.AppVersion;
import com.mivaro.netdisk.ui.home.HomeActions;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.mivaro.netdisk.utils.tools.DialogUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件中心
 */
public class PlugCenterActivity extends SuningNetDiskActivity implements View.OnClickListener {
    private TextView mediaPlugButton;
    private TextView aviaryPlugButton;
    /** 插件列表 */
    private List<AppVersion> plugList;
    /**
     * Shared by both requests and created in initViews, so onResume and the callbacks depend on
     * onCreate having run first.
     */
    ProgressDialog progressDialog;
    /**
     * Set on click and read when the address reply arrives, to pick the file name and which
     * settings id to update; a second click before the reply replaces it.
     */
    private AppVersion selectedPlug;

    private void initViews() {
        mediaPlugButton = (TextView)findViewById(R.id.btn_media_plug_download);
        aviaryPlugButton = (TextView)findViewById(R.id.btn_aviary_plug_download);

        progressDialog = DialogUtil.createCustomDialog(this, R.layout.dialog_progress, R.string.loading);

        // Both buttons go to onClick, which tells them apart by view id.
        mediaPlugButton.setOnClickListener(this);
        aviaryPlugButton.setOnClickListener(this);
    }

    /**
     * For each list entry whose name matches one of the two package names, compares the server
     * versionCode with the installed one from ToolUtils.getVersionCode. An installed value of zero
     * or less means not installed, which gives the download label; otherwise the label is update.
     * Example: server 5, installed 3 gives an enabled button labelled update, with the entry as
     * its tag; server 3, installed 3 leaves the button as onResume set it. Entries with other
     * names are ignored, and plugList must be non-null.
     */
    private void updatePlugButtons() {
        for (AppVersion version : plugList) {
            // Names are compared without regard to case.
            if (version.getName().equalsIgnoreCase("com.mivaro.netdisk.aviary")) {
                int plugVersion = ToolUtils.getVersionCode(this, "com.mivaro.netdisk.aviary");
                if (version.getVersionCode() > plugVersion) {
                    aviaryPlugButton.setEnabled(true);
                    if (plugVersion <= 0) {
                        aviaryPlugButton.setText(R.string.download);
                    } else {
                        aviaryPlugButton.setText(R.string.update_text);
                    }
                    aviaryPlugButton.setTag(version);
                }
            }
            else if (version.getName().equalsIgnoreCase("com.mivaro.netdisk.media")) {
                int plugVersion = ToolUtils.getVersionCode(this, "com.mivaro.netdisk.media");
                if (version.getVersionCode() > plugVersion) {
                    mediaPlugButton.setEnabled(true);
                    if (plugVersion <= 0) {
                        mediaPlugButton.setText(R.string.download);
                    } else {
                        mediaPlugButton.setText(R.string.update_text);
                    }
                    mediaPlugButton.setTag(version);
                }
            }
        }
    }

    @Override
    public void onError(final int requestCode, final Exception exception) {
        // Dialog and toast work is posted to the UI thread; the loader registered under the failed
        // request code is destroyed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showToast(R.string.request_error);
                getSupportLoaderManager().destroyLoader(requestCode);
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onEvent(int requestCode, Object result) {
        super.onEvent(requestCode, result);
        // The progress dialog is dismissed for every request code, including unknown ones.
        progressDialog.dismiss();
        // This branch treats the payload as a list of AppVersion.
        if (requestCode == 38) {
            // 插件版本信息
            if (result != null) {
                ApiResponse response = (ApiResponse)result;
                if (response.isResultOk()) {
                    // Unchecked cast; the new list replaces any earlier one before the buttons are
                    // refreshed.
                    this.plugList = (List<AppVersion>)response.getPayload();
                    updatePlugButtons();
                } else {
                    // A response that is not OK is passed to ToolUtils.redirectToLogon with its
                    // error code and message.
                    ToolUtils.redirectToLogon(response.getErrorCode(), response.getMessage(), this);
                }
            }
        } else if (requestCode == 39) {
            if (result != null) {
                ApiResponse response = (ApiResponse)result;
                if (response.isResultOk()) {
                    try {
                        // The payload here is a JSONObject; a missing or empty "url" key shows the
                        // data-error toast and nothing is queued.
                        JSONObject jsonObject = (JSONObject)response.getPayload();
                        String downloadUrl = "";
                        if (jsonObject.has("url")) {
                            downloadUrl = jsonObject.getString("url");
                        }
                        if (downloadUrl.length() == 0) {
                            showToast(R.string.server_return_data_error);
                        } else {
                            DownloadManager dm = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));

                            // Only the aviary package name is checked, so any other selected
                            // plugin takes the media branch. A positive stored id is removed from
                            // the DownloadManager first, which drops the old entry before a new
                            // one is queued under the same file name.
                            if (selectedPlug.getName().equalsIgnoreCase("com.mivaro.netdisk.aviary")) {
                                if (SuningNetDiskApplication.getInstance().getSettings().getAviaryDownloadId() > 0) {
                                    dm.remove(SuningNetDiskApplication.getInstance().getSettings().getAviaryDownloadId());
                                }
                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                                        "ExampleCloudAviary.apk");
                            } else {
                                if (SuningNetDiskApplication.getInstance().getSettings().getMediaDownloadId() > 0) {
                                    dm.remove(SuningNetDiskApplication.getInstance().getSettings().getMediaDownloadId());
                                }
                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                                        "ExampleCloudMediaPlayer.apk");
                            }
                            // This MIME type matches the one the receiver uses to open the
                            // finished file.
                            request.setMimeType("application/vnd.android.package-archive");
                            request.allowScanningByMediaScanner();
                            request.setVisibleInDownloadsUi(true);
                            // enqueue returns the download id; storing it lets the receiver
                            // recognise the completion broadcast for this plugin.
                            long id = dm.enqueue(request);
                            if (selectedPlug.getName().equalsIgnoreCase("com.mivaro.netdisk.aviary")) {
                                SuningNetDiskApplication.getInstance().getSettings().setAviaryDownloadId(id);
                            } else {
                                SuningNetDiskApplication.getInstance().getSettings().setMediaDownloadId(id);
                            }
                        }
                    }
                    catch (JSONException e) {
                        // Covers getString failing on a value that cannot be read as a string.
                        showToast(R.string.server_return_data_error);
                    }
                } else {
                    ToolUtils.redirectToLogon(response.getErrorCode(), response.getMessage(), this);
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this path, and the statistics event is sent whether or not a tag was
        // set.
        switch (v.getId()) {
            case R.id.btn_aviary_plug_download:
            case R.id.btn_media_plug_download:
                // The tag is set only in updatePlugButtons, so null means no newer version was
                // found or the list has not arrived yet.
                AppVersion version = (AppVersion)v.getTag();
                if (version != null) {
                    progressDialog.setMessage("插件下载地址获取中...");
                    progressDialog.show();
                    Bundle bundle = new Bundle();
                    // Only the plugin's id is sent when asking for the address.
                    bundle.putInt("id", version.getId());
                    HomeActions.loadDownloadMediaPlugin(this, bundle);
                    selectedPlug = version;
                } else {
                    showToast("插件信息获取失败");
                }
                if (R.id.btn_media_plug_download == v.getId()) {
                    StatService.onEvent(PlugCenterActivity.this, "btn_media_plug_download", "媒体播放插件下载", 1);
                } else {
                    StatService.onEvent(PlugCenterActivity.this, "btn_aviary_plug_download", "图片美化插件下载", 1);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plug_center);
        getActionBar().setHomeButtonEnabled(true); // 导航图标
        getActionBar().setDisplayHomeAsUpEnabled(true);// 导航返回
        setTitle("插件中心");

        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled;
        final int itemId = menuItem.getItemId();
        // Home/up finishes this screen and returns to whatever opened it.
        if (android.R.id.home == itemId) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(menuItem);
        }
        return handled;
    }

    @Override
    protected void onResume() {
        // Runs each time the screen is shown, so the list is requested again. Installed plugins
        // are first disabled and marked installed; updatePlugButtons can re-enable them later if
        // the server version is newer.
        super.onResume();
        if (ToolUtils.isVideoPlayerInstalled(this)) {
            mediaPlugButton.setEnabled(false);
            mediaPlugButton.setText(R.string.hadinstalled);
        }
        if (ToolUtils.isAviaryInstalled(this)) {
            aviaryPlugButton.setEnabled(false);
            aviaryPlugButton.setText(R.string.hadinstalled);
        }

        progressDialog.setMessage("正在请求插件版本信息");
        progressDialog.show();
        HomeActions.loadMediaPluginList(this);
    }

}
