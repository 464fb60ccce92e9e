/*
 * Shows a swipeable set of shared pictures taken from the launching intent, opening at the given
 * index and titling the action bar with that picture's file name. showBottomBar and hideBottomBar
 * slide the bottom bar in or out over 200 ms, each cancelling the other's running animation first.
 * The save and download buttons act on the picture at selectedPosition, and only when the intent's
 * mark extra is 1. A save request reports back through onEvent with request code 30 or through
 * onError, and both dismiss the loading dialog that onClick showed.
 */
package com.mivaro.netdisk.ui.home.photopreview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.FileInfo;
import com.mivaro.netdisk.ui.home.HomeActions;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.mivaro.netdisk.utils.tools.DialogUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;

import java.util.ArrayList;

/**
 * @Description: 图片预览界面
 */
public class SharePicturePreviewActivity extends SuningNetDiskActivity implements
        View.OnClickListener {

    ProgressDialog loadingDialog;

    ArrayList<FileInfo> photoPreviews;

    /**
     * Index into photoPreviews of the picture the buttons act on; it starts from the "selectedpos"
     * extra, defaulting to 0.
     */
    int selectedPosition ;

    private HackyViewPager galleryPager;
    private PhotoPagerAdapter pagerAdapter;
    View bottomBar;
    private View saveButton;
    private View downButton;

    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;

    /**
     * Gates both buttons: 1 enables save and download, while 0 or any other value makes them do
     * nothing; onCreate replaces this 0 with the "mark" extra, which defaults to 1.
     */
    private int mark = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_picture_preview);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        mark = getIntent().getIntExtra("mark", 1);
        bottomBar = findViewById(R.id.bottom);
        downButton = findViewById(R.id.btn_public_down);
        saveButton = findViewById(R.id.btn_public_save);
        galleryPager = (HackyViewPager) findViewById(R.id.gallery_preview);
        loadingDialog = DialogUtil.createCustomDialog(this,
                R.layout.dialog_progress, R.string.loading);
        photoPreviews = new ArrayList<FileInfo>();
        photoPreviews = getIntent().getParcelableArrayListExtra(
                "photopreviews");
        selectedPosition = getIntent().getIntExtra("selectedpos", 0);
        // Needs the "photopreviews" extra to be present and to hold an item at selectedPosition; a
        // missing list or an out-of-range index throws here.
        getActionBar().setTitle(photoPreviews.get(selectedPosition).getFileName());
        pagerAdapter = new PhotoPagerAdapter();
        pagerAdapter.setTapListener(new ShareActionBarToggler(this));
        pagerAdapter.setItems(photoPreviews);
        galleryPager.setAdapter(pagerAdapter);
        galleryPager.setPageMargin(30);
        // Set after the adapter so the pager has items to select; the page margin above is in
        // pixels.
        galleryPager.setCurrentItem(selectedPosition);
        galleryPager.setOnPageChangeListener(new SharePageChangeListener(this));
        downButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

    }

    /**
     * Starts from the bar's current translationY, so an interrupted hide turns back from where it
     * stopped; for example, a 120 px bar that has slid to 60 animates from 60 back to 0.
     */
    final void showBottomBar() {
        // Cancelled first so two animators do not drive translationY at the same time.
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        showAnimator = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(bottomBar,
                "translationY",
                new float[] { bottomBar.getTranslationY(), 0f });
        showAnimator.play(animator);
        showAnimator.setDuration(200).addListener(new ShareShowAnimatorListener(this));
        showAnimator.start();
    }

    /**
     * Slides the bar down by its own height from its current offset; if the bar has not been laid
     * out, its height is 0 and the bar does not move.
     */
    final void hideBottomBar() {
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        hideAnimator = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(bottomBar,
                "translationY",
                new float[] { bottomBar.getTranslationY(),
                        bottomBar.getHeight() });
        hideAnimator.play(animator);
        // The listener sets the bar to GONE once the slide ends.
        hideAnimator.setDuration(200).addListener(new HideOnEndListener(SharePicturePreviewActivity.this));
        hideAnimator.start();
    }

    @Override
    public void onError(final int requestId, Exception e) {
        // The dialog, the toast and the loader manager are used on the main thread; the loader for
        // this request id is destroyed after the error is shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showToast(R.string.request_error);
                getSupportLoaderManager().destroyLoader(requestId);
            }
        });
    }

    @Override
    public void onEvent(int requestCode, Object result) {

        // Dismissed for every request code, without the isShowing check that onError makes.
        loadingDialog.dismiss();

        switch (requestCode) {
            // save-to-netdisk request
            case 30:
                // A null result shows neither a toast nor a dialog.
                if (result != null) {
                    ApiResponse apiRsp = (ApiResponse) result;
                    if (apiRsp.isResultOk()) {
                        showToast((CharSequence) "转存成功");
                    } else {
                        // The error code is matched case-insensitively. This code shows the
                        // lack-of-yunbei dialog; other codes are passed on with their message.
                        if (apiRsp.getErrorCode().toLowerCase().equals("pan_shareopt_0001_e")){
                            HomeActions.showLackYunbeiDialog(SharePicturePreviewActivity.this);
                        }else{
                            ToolUtils.redirectToLogon(apiRsp.getErrorCode(), apiRsp.getMessage(), SharePicturePreviewActivity.this);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_public_save: {
                if(mark == 0){
                    return ;
                }
                if (mark == 1) {
                    // The dialog is passed along with the request and is closed by onEvent or
                    // onError; the request carries only the current picture's short link, under
                    // the key "sk".
                    loadingDialog.show();
                    Bundle b = new Bundle();
                    b.putString("sk", photoPreviews.get(selectedPosition).getShortLink());
                    HomeActions.loadShareDump(SharePicturePreviewActivity.this,
                            null, loadingDialog, b);
                }
            }
            break;
            case R.id.btn_public_down: {
                if (mark == 0){
                    return;
                }
                if (mark == 1) {
                    // Downloads only the current picture, wrapped in a one-element array.
                    HomeActions.downloadFiles(SharePicturePreviewActivity.this, new FileInfo[] { photoPreviews.get(selectedPosition) });
                }
            }
            break;
            default:
                break;
        }

    }
}
