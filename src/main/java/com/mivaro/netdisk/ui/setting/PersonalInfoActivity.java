/*
 * Shows the signed-in user's avatar, nickname and signature, read from the application-wide user
 * info, and opens other screens to change them. onCreate binds the views and click listeners,
 * onPostCreate sets a default avatar, loads the share integral and starts a Picasso load into
 * avatarTarget, and onResume refreshes the texts and bitmap each time the screen returns. Changing
 * the avatar is two steps: a photo picker started for result, then a crop screen given the chosen
 * path. onDestroy cancels the pending avatar load.
 */
package com.mivaro.netdisk.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.SuningNetDiskKitKatThemeActivity;
import com.mivaro.netdisk.ui.home.HomeActions;
import com.mivaro.netdisk.ui.localfile.LocalPhotoActivity;
import com.mivaro.netdisk.utils.dialog.DialogBuilder;
import com.mivaro.netdisk.utils.tools.ToolUtils;
import com.mivaro.netdisk.utils.view.CircleImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class PersonalInfoActivity extends SuningNetDiskKitKatThemeActivity implements View.OnClickListener {

    /** 编辑头像按钮 */
    private View editHeadPhotoBtn;
    /** 用户头像 */
    CircleImageView userPhoto;
    /** 昵称区 */
    private View nickNameView;
    /** 昵称 */
    private TextView nickName;
    /** 签名区 */
    private View signatureView;
    /** 个性签名 */
    private TextView signature;

    /**
     * Kept in a field because Picasso holds its Target only weakly; onDestroy cancels the request
     * with this same object.
     */
    private Target avatarTarget = new AvatarTarget(this);
    
    private void initViews() {
        editHeadPhotoBtn = findViewById(R.id.edit_head_photo_btn);
        userPhoto = (CircleImageView) findViewById(R.id.user_photo);
        nickNameView = findViewById(R.id.nick_name_view);
        nickName = (TextView) findViewById(R.id.nick_name);
        signatureView = findViewById(R.id.signature_view);
        signature = (TextView) findViewById(R.id.signature);
        editHeadPhotoBtn.setOnClickListener(this);
        nickNameView.setOnClickListener(this);
        signatureView.setOnClickListener(this);
    }

    @Override
    public void onError(final int requestId, Exception ex) {
        super.onError(requestId, ex);
        // onError may be called off the UI thread, so the toast and loader cleanup are posted to
        // it; destroying the loader lets a later request with the same id start from a fresh
        // loader.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(R.string.request_error);
                getSupportLoaderManager().destroyLoader(requestId);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked because this screen starts one activity for result; data must
        // be non-null on RESULT_OK since its photo path is passed straight to the crop screen.
        if(resultCode == RESULT_OK) {
            Intent intent = new Intent(this, CropPhotoActivity.class);
            intent.putExtra("select_photo_path_param", data.getStringExtra("select_photo_path_param"));
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.edit_head_photo_btn://编辑头像
                // First step of changing the avatar: the picked photo comes back through
                // onActivityResult.
                Intent intent = new Intent(this, LocalPhotoActivity.class);
                intent.putExtra("is_select_photo_param", true);
                startActivityForResult(intent, 0);
                break;
            case R.id.nick_name_view: // 昵称
                // Both edit cases open the same screen; the boolean extra selects nickname (true)
                // or signature (false).
                Intent intentUserInfo = new Intent(this, EditUserInfoActivity.class);
                intentUserInfo.putExtra("IsEditNickName", true);
                startActivity(intentUserInfo);
                break;
            case R.id.signature_view: // 签名
                Intent intentSignature = new Intent(this, EditUserInfoActivity.class);
                intentSignature.putExtra("IsEditNickName", false);
                startActivity(intentSignature);
                break;
            case R.id.yun_bei_count_view:
                DialogBuilder builder = new DialogBuilder(this);
                builder.setTitle(R.string.yun_bei);
                builder.setMessage(R.string.yun_bei_explanation);
                builder.setPositiveButton("\u77e5\u9053\u4e86", new OkListener(this));
                builder.create().show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        setTitle(R.string.user_center);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Picasso.with(this).cancelRequest(avatarTarget);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The default image is set first so it shows while the avatar loads or when there is no
        // avatar URL.
        userPhoto.setImageResource(R.drawable.default_user_photo);
        HomeActions.loadShareIntegral((SuningNetDiskActivity) this, null);
        // 头像地址不为空时加载头像
        if (!TextUtils.isEmpty(SuningNetDiskApplication.getInstance().getUserInfo().getHeadPortrait())) {
            Picasso.with(this).load(ToolUtils.resizeImageUrl(3, SuningNetDiskApplication.getInstance().getUserInfo().getHeadPortrait())).into(avatarTarget);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 判断昵称是否为空
        if (!TextUtils.isEmpty(SuningNetDiskApplication.getInstance().getUserInfo().getNickName())) {
            nickName.setText(SuningNetDiskApplication.getInstance().getUserInfo().getNickName());
        }
        // 判断签名是否为空
        if (!TextUtils.isEmpty(SuningNetDiskApplication.getInstance().getUserInfo().getSignature())) {
            signature.setText(SuningNetDiskApplication.getInstance().getUserInfo().getSignature());
        } else {
            signature.setText(R.string.no_setting);
        }
        // A bitmap held by the application replaces whatever image the view currently shows.
        if (SuningNetDiskApplication.getInstance().getUserPhoto() != null) {
            userPhoto.setImageBitmap(SuningNetDiskApplication.getInstance().getUserPhoto());
        }
    }
}
