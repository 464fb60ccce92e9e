/*
 * Full-screen menu of upload actions shown over a blurred picture of MainActivity. A tap on a menu
 * button only records the view and starts the hide animation. The chosen action runs later in
 * onDismiss, after the blurred bitmap is recycled. Actions go to the activity's current page
 * callback, except the scan button, which opens CaptureActivity. The instance is retained across
 * configuration changes and rebinds to the new host in onCreateView.
 */
package com.mivaro.netdisk.ui.frame;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.mivaro.netdisk.R;
import com.mivaro.netdisk.ui.QR.CaptureActivity;
import com.mivaro.netdisk.ui.frame.animation.OnButtonClickListener;
import com.mivaro.netdisk.ui.frame.animation.SuperLayout;

/**
 * 上传按钮扩展菜单
 */

@SuppressLint("ValidFragment")
public class UploadMenuDialogFragment extends DialogFragment implements
        OnButtonClickListener {

    /**
     * 整个弹框view
     */
    SuperLayout contentLayout = null;
    MainActivity activity;
    private View closeButton;
    private View anchorView = null;

    /**
     * onCreateView replaces this activity with the actual host, so that later value is the one
     * used once the view exists.
     */
    public UploadMenuDialogFragment(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window exists only after the dialog is created, so the enter and exit animation
        // style is applied here rather than in onCreate.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.createSuperDialogAnimation;

    }

    /**
     * Runs from onDismiss with the view last tapped, and a null view does nothing. Each upload
     * button passes a number to selectItem on the current page callback. The folder button calls
     * onExit, and the scan button opens CaptureActivity. Each case then logs an analytics event.
     */
    private void handleUploadClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.supter_upload_doc_btn:
                    // 上传文档
                    activity.sortListener
                            .selectItem(3);
                    StatService.onEvent(activity, "supter_upload_doc_btn", "超级按钮→上传文档", 1);
                    break;
                case R.id.supter_upload_pic_btn:
                    // 上传图片
                    activity.sortListener
                            .selectItem(4);
                    StatService.onEvent(activity, "supter_upload_pic_btn", "超级按钮→上传图片", 1);
                    break;
                case R.id.supter_upload_media_btn:
                    // 上传音影
                    activity.sortListener.selectItem(2);
                    StatService.onEvent(activity, "supter_upload_media_btn", "超级按钮→上传音影", 1);
                    break;
                case R.id.supter_upload_other_btn:
                    // 上传其他
                    activity.sortListener
                            .selectItem(5);
                    StatService.onEvent(activity, "supter_upload_other_btn", "超级按钮→上传其他", 1);
                    break;
                case R.id.supter_upload_folder_btn:
                    // 新建文件夹
                    activity.sortListener.onExit();
                    StatService.onEvent(activity, "supter_upload_folder_btn", "超级按钮→新建文件夹", 1);
                    break;
                case R.id.supter_upload_qr_btn:
                    // 扫一扫
                    startActivity(new Intent(activity, CaptureActivity.class));
                    StatService.onEvent(activity, "supter_upload_qr_btn", "超级按钮→扫一扫", 1);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tap is only remembered here. The action is taken in onDismiss, so it runs after the
        // dialog goes away.
        anchorView = v;
        contentLayout.startHide();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with a translucent theme gives a window without the standard dialog frame
        // or opaque background.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A retained instance gets a new host after a configuration change.
        activity = (MainActivity) getActivity();
        // Inflated with a null parent, so the layout root's parameters are not resolved against
        // any container.
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.super_dialog_content, null);

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The blurred bitmap is recycled and cleared on every dismiss, before the chosen action
        // runs. The next showing reads whatever bitmap the activity holds at that time.
        if (activity.blurredBitmap != null) {
            activity.blurredBitmap.recycle();
            activity.blurredBitmap = null;
        }

        handleUploadClick(anchorView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Retaining keeps this instance, including anchorView, across configuration changes, and
        // onCreateView then points activity at the new host.
        setRetainInstance(true);
        contentLayout = (SuperLayout) view.findViewById(R.id.super_root);
        closeButton = view.findViewById(R.id.supter_btn_dialog_close);
        closeButton.setOnClickListener(new SuperCloseClickListener(this));
        contentLayout
                .setCloseCallback(new SuperDialogAnimationListener(this));
        contentLayout.setClickListener(this);
        // The layout gets the activity's current blurred bitmap, which is null if an earlier
        // dismiss recycled it and no new one was set.
        contentLayout.setBackgroundBitmap(activity.blurredBitmap);
        // Key events on the dialog are routed to BackKeyCloseListener, which is given this
        // fragment.
        getDialog().setOnKeyListener(new BackKeyCloseListener(this));
    }
}
