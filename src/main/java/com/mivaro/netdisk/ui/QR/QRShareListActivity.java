/*
 * Shows the files of a received share in select mode. onCreate reads the share key. initViews then
 * fills the adapter from the "file_list" extra and wires the item and save listeners, each given
 * this activity. Request results arrive in onEvent or onError, and both dismiss the progress
 * dialog. updateSelection keeps a row's check box, the action mode title and the select-all label
 * in step with the adapter.
 */
package com.mivaro.netdisk.ui.QR;

import android.app.Activity;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.adapter.FileListAdapter;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.ui.home.HomeActions;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.mivaro.netdisk.utils.tools.DialogUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;

import java.util.ArrayList;

/**
 * Lists the parcelables passed as "file_list" in select mode, under the share key from "sk".
 * Request results come back through onEvent and onError.
 */
public class QRShareListActivity extends SuningNetDiskActivity {

    private ListView fileListView;
    private View saveButton;
    View bottomView;

    FileListAdapter adapter;

    ProgressDialog progressDialog;

    /**
     * updateSelection reads actionMode without a null check, so it must be set before any row is
     * toggled.
     */
    ActionMode actionMode;

    String shareKey;

    private void initViews() {
        // 初始化UI
        bottomView = findViewById(R.id.bottom_view);
        saveButton = findViewById(R.id.btn_public_save);

        fileListView = (ListView) findViewById(R.id.filelist_listview);
        fileListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        adapter = new FileListAdapter(this);
        adapter.setSelectMode(true);

        // The extra is read as an untyped list of parcelables and handed straight to the adapter.
        final ArrayList fileList = getIntent().getParcelableArrayListExtra("file_list");
        adapter.addItems(fileList);

        fileListView.setAdapter(adapter);

        progressDialog = DialogUtil.createCustomDialog(this, R.layout.dialog_progress, R.string.loading);

        fileListView.setOnItemClickListener(new ItemClickListener(this));

        saveButton.setOnClickListener(new SaveClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrfileshare);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        shareKey = getIntent().getStringExtra("sk");
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        // 处理动作按钮的点击事件
        if (item.getItemId() == android.R.id.home) {
            this.finish();

            flag = true;
        } else {
            flag = super.onOptionsItemSelected(item);
        }

        return flag;
    }

    @Override
    public void onEvent(final int requestType, final Object result) {
        // The progress dialog is dismissed for every result, including ones this screen otherwise
        // ignores.
        progressDialog.dismiss();
        // Only request type 30 with a non-null result is handled, and that result is cast to
        // ApiResponse.
        if (requestType == 30 && result != null) {
            final ApiResponse apiResponse = (ApiResponse) result;
            if (apiResponse.isResultOk()) {

                this.showToast((CharSequence) "转存成功");

                this.finish();

            } else {
                // The code is lower-cased first, so case is ignored. This one code opens a dialog,
                // and every other code goes to ToolUtils.redirectToLogon with the server message.
                if (apiResponse.getErrorCode().toLowerCase().equals("pan_shareopt_0001_e")) {
                    HomeActions.showLackYunbeiDialog((Activity) QRShareListActivity.this);
                } else {
                    ToolUtils.redirectToLogon(apiResponse.getErrorCode(), apiResponse.getMessage(), this);
                }
            }
        }
    }

    @Override
    public void onError(final int requestType, final Exception ex) {
        super.onError(requestType, ex);
        // The dialog, toast and loader calls go through runOnUiThread, so they run on the main
        // thread whichever thread reports the error.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                showToast(R.string.request_error);

                // The loader whose id equals the request type is destroyed, so a later request of
                // that type starts a new loader.
                QRShareListActivity.this.getSupportLoaderManager().destroyLoader(requestType);
            }
        });
    }

    /**
     * Toggles one row and sets its check box from the adapter's state. With 5 rows all selected,
     * the select-all item shows the cancel label; with 4 selected, it shows select-all again.
     */
    void updateSelection(View view, int position) {
        adapter.toggleSelection(position);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.file_check_box);
        checkBox.setChecked(adapter.isSelected(position));

        actionMode.setTitle("已选择" + adapter.getSelectedItems().size() + "个");
        if (adapter.getSelectedItems().size() == adapter.getCount()) {
            actionMode.getMenu().findItem(R.id.all_select).setTitle(R.string.cancle_all_select);
        } else {
            actionMode.getMenu().findItem(R.id.all_select).setTitle(R.string.all_select);
        }
    }

    ActionMode.Callback actionModeCallback = new QRShareListActionModeCallback(this);
}
