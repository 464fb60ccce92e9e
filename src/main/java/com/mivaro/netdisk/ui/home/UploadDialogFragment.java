/*
 * Full-screen animated dialog offering upload choices over a blurred background. Tapping an
 * option, tapping the close button or pressing back starts the layout's hide animation. The close
 * callback then dismisses the dialog. onDismiss frees the blurred bitmap and only then acts on the
 * option that was tapped.
 */
package com.mivaro.netdisk.ui.home;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.ui.frame.animation.OnButtonClickListener;
import com.mivaro.netdisk.ui.frame.animation.SuperAnimationLayout;
import com.mivaro.netdisk.ui.frame.animation.SuperLayout;

/**
 * 上传选项对话框
 */
@SuppressLint("ValidFragment")
public class UploadDialogFragment extends DialogFragment implements
        OnButtonClickListener {

    private View closeButton;
    final SafeBoxActivity activity;
    /**
     * Assigned in onViewCreated; the close and back listeners read it to start the hide animation,
     * so they rely on the view already existing.
     */
    SuperLayout superLayout = null;
    /**
     * Holds the tapped option until dismissal; it stays null when the dialog is closed with back
     * or the close button, so no action follows.
     */
    private View clickedView = null;

    public UploadDialogFragment(SafeBoxActivity activity) {
        this.activity = activity;
    }

    /**
     * Prefers the attached activity and falls back to the one passed to the constructor when
     * getActivity returns null.
     */
    private SafeBoxActivity host() {
        return getActivity() != null ? (SafeBoxActivity) getActivity() : activity;
    }

    private void onUploadOptionClicked(View v) {
        if (v == null) {
            return;
        }

        int id = v.getId();
        SafeBoxActivity activity = host();

        // Each option id maps to a selectItem call on the activity, except the folder option,
        // which calls onExit instead; unknown ids do nothing.
        switch (id) {
            case R.id.supter_upload_doc_btn:
                activity.selectItem(3);
                break;
            case R.id.supter_upload_pic_btn:
                activity.selectItem(4);
                break;
            case R.id.supter_upload_media_btn:
                activity.selectItem(2);
                break;
            case R.id.supter_upload_other_btn:
                activity.selectItem(5);
                break;
            case R.id.supter_upload_folder_btn:
                activity.onExit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the view is stored here; onUploadOptionClicked runs later from onDismiss, after the
        // hide animation.
        clickedView = v;
        superLayout.startHide();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog exists by this point because DialogFragment creates it before the view, so
        // its window animation can be set here.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.createSuperDialogAnimation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frameless, translucent style lets the blurred background show through.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return getActivity().getLayoutInflater().inflate(R.layout.safebox_super_dialog_content, null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        SafeBoxActivity activity = host();
        // Recycles the bitmap and nulls the field, so a later dismissal skips this step and the
        // activity no longer holds the recycled bitmap.
        if (activity.blurredBackground != null) {
            activity.blurredBackground.recycle();
            activity.blurredBackground = null;
        }
        // Runs after the cleanup, so option handling happens once the background is already
        // released.
        onUploadOptionClicked(clickedView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the fragment as retained across configuration changes.
        setRetainInstance(true);

        SuperAnimationLayout superQrBtn = (SuperAnimationLayout) view.findViewById(R.id.supter_upload_qr_btn);
        // The QR option is hidden in this dialog.
        superQrBtn.setVisibility(View.GONE);
        superLayout = (SuperLayout) view.findViewById(R.id.super_root);
        closeButton = view.findViewById(R.id.supter_btn_dialog_close);
        closeButton.setOnClickListener(new DialogCloseClickListener(this));
        superLayout.setCloseCallback(new DialogAnimationEndListener(this));
        superLayout.setClickListener(this);
        // Passes whatever the activity holds, which can be null, since onDismiss also guards
        // against null.
        superLayout.setBackgroundBitmap(host().blurredBackground);

        // Back is handled on the dialog itself so that it also animates out rather than closing
        // immediately.
        getDialog().setOnKeyListener(new DialogBackKeyListener(this));
    }
}
