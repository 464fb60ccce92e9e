/*
 * Shows the device's photos in a grid to pick from. onCreate sets the layout, then initViews finds
 * the views, attaches a PhotoGridAdapter and item-click listener, and builds a loading dialog.
 * After that a LoadPhotosTask is started with this activity. The back button only closes the
 * screen.
 */
package com.mivaro.netdisk.ui.localfile;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskSecondActivity;
import com.mivaro.netdisk.adapter.PhotoGridAdapter;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.mivaro.netdisk.utils.tools.DialogFactory;

public class LocalAlbumAcitivity extends SuningNetDiskSecondActivity implements View.OnClickListener
{
    private Button backButton;

    private TextView titleText; 
 
    private GridView photoGridView;

    PhotoGridAdapter photoAdapter;

    ProgressDialog progressDialog;

    View noContentView;

    private void initViews()
    {
        backButton = (Button) findViewById(R.id.btn_action_mode_back);
        // The shared header's select-all check box is hidden on this screen.
        findViewById(R.id.all_select_check).setVisibility(View.GONE);
        titleText = (TextView) findViewById(R.id.selected_file_text);
        titleText.setText(R.string.chose_photos);
        photoGridView = (GridView) findViewById(R.id.photo_gridView);
        noContentView = findViewById(R.id.load_content_none);
        photoAdapter = new PhotoGridAdapter(this);
        photoGridView.setAdapter(photoAdapter);
        backButton.setOnClickListener(this);
        progressDialog = DialogFactory.createLoadingDialog(this, R.layout.dialog_progress,
                R.string.please_wait);
        photoGridView.setOnItemClickListener(new PhotoItemClickListener(this));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        // The back button is the only view this listener handles.
        case R.id.btn_action_mode_back:
            finish();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localphotofile);
        initViews();
        // The task starts after initViews, so the adapter, dialog and empty view fields are
        // already set when it receives this activity.
        LoadPhotosTask loadPhotosTask = new LoadPhotosTask(this);
        loadPhotosTask.execute();
    }
}
