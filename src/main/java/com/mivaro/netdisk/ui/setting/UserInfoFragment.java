/*
 * Personal information screen showing the user's avatar, nickname, signature and yun bei count.
 * Tapping an item leads to photo selection, an editing screen or an explanation dialog.
 * onCreateView inflates the layout, and bindViews wires the click targets. onActivityCreated
 * requests the integral count and starts an avatar download through AvatarLoadCallback. onResume
 * refreshes the text and photo from the application's user info. The count response arrives in
 * onEvent, and a picked local photo returns through onActivityResult, which opens
 * CropPhotoActivity.
 */
package com.mivaro.netdisk.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.UserScore;
import com.mivaro.netdisk.ui.home.HomeActions;
import com.mivaro.netdisk.ui.localfile.LocalPhotoActivity;
import com.mivaro.netdisk.utils.dialog.DialogBuilder;
import com.mivaro.netdisk.utils.tools.ToastUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;
import com.mivaro.netdisk.utils.view.CircleImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * 个人信息fragment.
 */
public class UserInfoFragment extends SuningNetDiskFragment implements View.OnClickListener {
    /**
     * 个人信息里的编辑头像的按钮.
     */
    private View editHeadPhotoButton;
    /**
     * 用户头像.
     */
    CircleImageView userPhotoView;
    /**
     * 修改昵称的按钮.
     */
    private View nickNameView;
    /**
     * 用户昵称的TextView.
     */
    private TextView nickNameText;
    /**
     * 修改签名的按钮.
     */
    private View signatureView;
    /**
     * 用户签名的TextView.
     */
    private TextView signatureText;
    /**
     * 云贝数量栏，点击显示云贝说明.
     */
    private View yunBeiCountView;
    /**
     * 请求云贝数显示的等待动画.
     */
    private ProgressBar progressBar;
    /**
     * 显示云贝数量的TextView.
     */
    private TextView yunBeiCountText;

    /**
     * Held in a field because Picasso keeps targets only weakly. onDestroy cancels this same
     * instance.
     */
    private Target avatarLoadCallback = new AvatarLoadCallback(this);


    @Override
    public void onError(final int type, final Exception e) {
        super.onError(type, e);
        // The toast is posted to the UI thread. It shows the exception's message when there is
        // one, otherwise a generic network-error text.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // type is the loader id; the kind of failure is told by the exception's text
                if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                    ToastUtil.showToast(getActivity(), e.getMessage());
                } else {
                    ToastUtil.showToast(getActivity(), "网络请求错误，请重试");
                }
            }
        });
    }

    /**
     * 处理请求返回的结果.
     */
    @Override
    public void onEvent(int id, Object obj) {
        super.onEvent(id, obj);
        switch (id) {
            // Id 31 is the only id handled here, and its payload is read as a UserScore. A null
            // result is ignored, which leaves the spinner visible.
            case 31:
                if (obj != null) {
                    ApiResponse resp = (ApiResponse) obj;
                    if (resp.isResultOk()) {
                        // The spinner is hidden only on success. A failed response is passed to
                        // redirectToLogon with its error code and message.
                        progressBar.setVisibility(View.GONE);
                        UserScore userScore = (UserScore) resp.getPayload();
                        yunBeiCountText.setText(userScore.getIntegral() + "");
                    } else {
                        ToolUtils.redirectToLogon(resp.getErrorCode(), resp.getMessage(), getActivity());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows the default picture first, so something is visible until a cached or downloaded
        // avatar replaces it.
        userPhotoView.setImageResource(R.drawable.default_user_photo);
        HomeActions.loadShareIntegral((SuningNetDiskActivity) getActivity(), this);
        // getUserInfo() is dereferenced without a check, so this screen needs current user info.
        // The download starts only when a head-portrait URL exists; the URL passes through
        // resizeImageUrl with argument 3.
        if (!TextUtils.isEmpty(SuningNetDiskApplication.getInstance().getUserInfo().getHeadPortrait())) {
            Picasso.with(getActivity()).load(ToolUtils.resizeImageUrl(3, SuningNetDiskApplication.getInstance().getUserInfo().getHeadPortrait())).into(avatarLoadCallback);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any OK result is treated as a picked photo. The chosen
        // path is forwarded to CropPhotoActivity under the same extra key.
        if (resultCode == Activity.RESULT_OK) { // 已选择本地图片
            Intent lIntent = new Intent(getActivity(), CropPhotoActivity.class);
            lIntent.putExtra("select_photo_path_param",
                    data.getStringExtra("select_photo_path_param"));
            startActivity(lIntent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_head_photo_btn:
                Intent intent = new Intent(getActivity(), LocalPhotoActivity.class);
                // Opens the local photo screen in select mode. Its result comes back through
                // onActivityResult.
                intent.putExtra("is_select_photo_param", true);
                startActivityForResult(intent, 0);
                break;
            case R.id.nick_name_view:
                Intent toEditNickName = new Intent(getActivity(), EditUserInfoActivity.class);
                // Nickname and signature editing share one activity. The IsEditNickName flag
                // selects nickname when true and signature when false.
                toEditNickName.putExtra("IsEditNickName", true);
                startActivity(toEditNickName);
                break;
            case R.id.signature_view:
                Intent toEditSignature = new Intent(getActivity(), EditUserInfoActivity.class);
                toEditSignature.putExtra("IsEditNickName", false);
                startActivity(toEditSignature);
                break;
            case R.id.yun_bei_count_view:
                DialogBuilder dialogBuilder = new DialogBuilder(getActivity());
                dialogBuilder.setTitle(R.string.yun_bei);
                dialogBuilder.setMessage(R.string.yun_bei_explanation);
                dialogBuilder.setPositiveButton("知道了", new CloseDialogListener(UserInfoFragment.this));
                dialogBuilder.create().show();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View diagView = inflater.inflate(R.layout.fragment_user_info, container, false);
        // The views must be bound here, because onActivityCreated and onResume use them directly.
        bindViews(diagView);
        return diagView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending avatar download so the callback does not touch this fragment's views
        // after it is destroyed.
        Picasso.with(getActivity()).cancelRequest(avatarLoadCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty nickname leaves the previous text in place, while an empty signature shows the
        // not-set string.
        if (!TextUtils.isEmpty(SuningNetDiskApplication.getInstance().getUserInfo().getNickName()))
            nickNameText.setText(SuningNetDiskApplication.getInstance().getUserInfo().getNickName());
        if (!TextUtils.isEmpty(SuningNetDiskApplication.getInstance().getUserInfo().getSignature())) {
            signatureText.setText(SuningNetDiskApplication.getInstance().getUserInfo().getSignature());
        } else {
            signatureText.setText(R.string.no_setting);
        }
        // A photo cached by AvatarLoadCallback or by the avatar upload replaces whatever image is
        // currently shown.
        if (SuningNetDiskApplication.getInstance().getUserPhoto() != null) {
            userPhotoView.setImageBitmap(SuningNetDiskApplication.getInstance().getUserPhoto());
        }
    }

    /**
     * 绑定当前控件.
     */
    private void bindViews(View view) {
        editHeadPhotoButton = view.findViewById(R.id.edit_head_photo_btn);
        userPhotoView = (CircleImageView) view.findViewById(R.id.user_photo);
        nickNameView = view.findViewById(R.id.nick_name_view);
        nickNameText = (TextView) view.findViewById(R.id.nick_name);
        signatureView = view.findViewById(R.id.signature_view);
        signatureText = (TextView) view.findViewById(R.id.signature);
        yunBeiCountView = view.findViewById(R.id.yun_bei_count_view);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        yunBeiCountText = (TextView) view.findViewById(R.id.yun_bei_count);
        editHeadPhotoButton.setOnClickListener(this);
        nickNameView.setOnClickListener(this);
        signatureView.setOnClickListener(this);
        yunBeiCountView.setOnClickListener(this);
    }
}
