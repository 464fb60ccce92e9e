/*
 * Side drawer showing the current user's avatar and display name, with rows that open other
 * screens. onCreateView inflates the layout, wires every row to this fragment's onClick and fills
 * the shared domain set. onActivityCreated then starts the avatar load, and onResume refreshes the
 * name, cached photo and new-feature badge each time the fragment returns. The avatar flows from
 * Picasso through AvatarLoadCallback into userPhoto and the application singleton, and onDestroy
 * cancels any pending load.
 */
package com.mivaro.netdisk.ui.frame;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.ui.databackup.DataBackupActivity;
import com.mivaro.netdisk.ui.home.LogonSafeActivity;
import com.mivaro.netdisk.ui.home.SetSafePwdActivity;
import com.mivaro.netdisk.ui.home.UpDownManagerActivity;
import com.mivaro.netdisk.ui.quickshare.SendOrReceiveActivity;
import com.mivaro.netdisk.ui.setting.SettingActivity;
import com.mivaro.netdisk.ui.setting.UserInfoActivity;
import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;
import com.mivaro.netdisk.utils.view.CircleImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

public class LeftMenuFragment extends SuningNetDiskFragment implements View.OnClickListener {
    private View userInfoView;
    /**
     * Package-private so AvatarLoadCallback can set the loaded bitmap on it.
     */
    CircleImageView userPhoto;
    private TextView userName;
    private View safeboxView;
    private View updownTaskView;
    private View synView;
    private View quickshareView;
    private View settingView;
    /**
     * Static, so it is shared by all instances and replaced with the newest inflated view each
     * time onCreateView runs.
     */
    public static ImageView newFunctionBadge;

    /**
     * Kept in a field because Picasso holds targets only weakly, and a local target could be
     * collected before the image arrives. The same instance is also needed to cancel the load in
     * onDestroy.
     */
    private final Target avatarCallback = new AvatarLoadCallback(
            this);

    /**
     * Static set of domains whose addresses stripEmailDomain shortens. It is empty until
     * onCreateView first runs, and repeated adds keep one copy per domain.
     */
    public static final Set<String> emailDomains = new HashSet<String>();

    // 常见邮箱域名的账号只显示@前的部分
    private String stripEmailDomain(String content) {
        if (content.contains("@")) {
            String[] nameDomain = content.split("\\@");
            if (nameDomain.length > 1 && emailDomains.contains(nameDomain[1])) {
                content = nameDomain[0];
            }
        }
        return content;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The default image is set first so something shows while the network load runs, or if it
        // fails, since the target's failure callback does nothing.
        userPhoto.setImageResource(R.drawable.default_user_photo);
        if (SuningNetDiskApplication.getInstance().getUserInfo() != null
                && !TextUtils.isEmpty(SuningNetDiskApplication.getInstance().getUserInfo().getHeadPortrait())) {
            // The load starts only when a user exists and has a portrait URL. The URL goes through
            // ToolUtils.resizeImageUrl with 3 before loading.
            Picasso.with(getActivity()).load(ToolUtils.resizeImageUrl(3, SuningNetDiskApplication.getInstance().getUserInfo().getHeadPortrait()))
                    .into(avatarCallback);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Rows are told apart by view id. An id not listed leaves intent null, so no screen
        // starts.
        switch (v.getId()) {
            case R.id.user_info_view:
                StatService.onEvent(getActivity(), "user_info_view", "左侧抽屉→个人主页", 1);
                intent = new Intent(getActivity(), UserInfoActivity.class);
                break;
            case R.id.safebox_view:
                // The safe box opens its login screen when the user already has a box password,
                // and otherwise the screen for setting one.
                if (SuningNetDiskApplication.getInstance().getUserInfo().isHavaBoxPwd()) {
                    intent = new Intent(getActivity(), LogonSafeActivity.class);
                } else {
                    intent = new Intent(getActivity(), SetSafePwdActivity.class);
                }
                break;
            case R.id.updown_task_view:
                intent = new Intent(getActivity(), UpDownManagerActivity.class);
                break;
            case R.id.syn_view:
                intent = new Intent(getActivity(), DataBackupActivity.class);
                break;
            case R.id.quickshare_view:
                intent = new Intent(getActivity(), SendOrReceiveActivity.class);
                break;
            case R.id.setting_view:
                intent = new Intent(getActivity(), SettingActivity.class);
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_left_menu, container, false);

        userInfoView = view.findViewById(R.id.user_info_view);
        userPhoto = (CircleImageView) view
                .findViewById(R.id.user_photo);
        userName = (TextView) view.findViewById(R.id.user_name);
        safeboxView = view.findViewById(R.id.safebox_view);
        updownTaskView = view.findViewById(R.id.updown_task_view);
        synView = view.findViewById(R.id.syn_view);
        settingView = view.findViewById(R.id.setting_view);
        newFunctionBadge = (ImageView) view.findViewById(R.id.new_function);
        quickshareView = view.findViewById(R.id.quickshare_view);
        userInfoView.setOnClickListener(this);
        safeboxView.setOnClickListener(this);
        updownTaskView.setOnClickListener(this);
        synView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        quickshareView.setOnClickListener(this);
        // The set is filled during inflation, before onResume calls stripEmailDomain. Adding the
        // same domains again on each inflation leaves the set unchanged.
        emailDomains.add("qq.com");
        emailDomains.add("126.com");
        emailDomains.add("163.com");
        emailDomains.add("sina.com");
        emailDomains.add("sohu.com");

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling with the same target instance keeps a late image from reaching the view of a
        // destroyed fragment.
        Picasso.with(getActivity()).cancelRequest(avatarCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The name comes from the nickname, then the phone number, then the username stored in
        // settings. Nothing changes when no user info exists. Only the nickname and the settings
        // username go through stripEmailDomain; the phone number is shown as stored.
        if (SuningNetDiskApplication.getInstance().getUserInfo() != null) {
            if (!TextUtils.isEmpty(SuningNetDiskApplication.getInstance().getUserInfo().getNickName())) {
                LogUtil.logDebug("getNickName()", stripEmailDomain(SuningNetDiskApplication.getInstance().getUserInfo().getNickName()));
                userName.setText(stripEmailDomain(SuningNetDiskApplication.getInstance().getUserInfo().getNickName()));
            } else if (!TextUtils.isEmpty(SuningNetDiskApplication.getInstance().getUserInfo().getPhoneNum())) {
                LogUtil.logDebug("getPhoneNum()", stripEmailDomain(SuningNetDiskApplication.getInstance().getUserInfo().getPhoneNum()));
                userName.setText(SuningNetDiskApplication.getInstance().getUserInfo().getPhoneNum());
            } else {
                LogUtil.logDebug("getUserName()", stripEmailDomain(SuningNetDiskApplication.getInstance().getSettings().getUsername()));
                userName.setText(stripEmailDomain(SuningNetDiskApplication.getInstance().getSettings().getUsername()));
            }
        }

        // A photo cached by AvatarLoadCallback replaces the default on every resume, without a new
        // network load.
        if (SuningNetDiskApplication.getInstance().getUserPhoto() != null) {
            userPhoto.setImageBitmap(SuningNetDiskApplication.getInstance().getUserPhoto());
        }
        // The badge shows when the screen-lock feature has not been clicked and the installed
        // version name is exactly "2.3.5", or when settings hold a version value.
        // UpdateDownloadClickListener clears that value, which hides the badge again unless the
        // first condition holds.
        if (!SuningNetDiskApplication.getInstance().getSettings().isHaveClickedScreenLock() && "2.3.5".equals(ToolUtils.getVersionName(getActivity()))) {
            newFunctionBadge.setVisibility(View.VISIBLE);
        } else if (SuningNetDiskApplication.getInstance().getSettings().getVersion() != null) {
            newFunctionBadge.setVisibility(View.VISIBLE);
        } else {
            newFunctionBadge.setVisibility(View.GONE);
        }
    }
}
