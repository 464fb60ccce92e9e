/*
 * Builds a dialog of share targets and carries out the share once share info is supplied. Pressing
 * a button dismisses the dialog, records the target in shareTarget, sends a message code to the
 * fragment callback, or to the activity when there is none, and logs an analytics event. share
 * then switches on the recorded target and goes to WeChat requests, email or SMS intents, the QR
 * screen, the clipboard or a generic text share. share needs a button press first: shareTarget is
 * null until then, and switching on null throws.
 */
package com.mivaro.netdisk.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.model.ShareInfo;
import com.mivaro.netdisk.ui.QR.QRShareActivity;
import com.mivaro.netdisk.utils.dialog.AlertDialog2;
import com.mivaro.netdisk.utils.dialog.DialogBuilder;
import com.mivaro.netdisk.utils.tools.ToolUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ShareDialog implements View.OnClickListener {

    private LayoutInflater inflater;
    private View weixinButton;
    private View weixinCircleButton;
    private View emailButton;
    private View smsButton;
    private View qtButton;
    private View copyUrlButton;
    private View moreButton;
    private AlertDialog2 dialog;
    private SuningNetDiskActivity activity;
    /**
     * This field is optional; when it is null, the click message codes go to the activity instead.
     */
    private SuningNetDiskFragment callback;
    private IWXAPI wxApi;
    /**
     * Only onClick sets this field, so the last button pressed decides the channel that share
     * uses.
     */
    private ShareTarget shareTarget;
    private int dialogWidth;

    public ShareDialog(SuningNetDiskActivity act) {
        activity = act;
        inflater = LayoutInflater.from(activity);
        // The width is the screen width minus twice the twenty_five dimension. For example, a 720
        // px screen with a 50 px dimension gives 620.
        dialogWidth = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() - 2 * (activity.getResources().getDimension(R.dimen.twenty_five)));
        // The WeChat API is created and registered before any sendReq call, so both share methods
        // can send at once.
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        initView();
    }

    public ShareDialog(SuningNetDiskActivity act, SuningNetDiskFragment cb) {
        activity = act;
        callback = cb;
        inflater = LayoutInflater.from(activity);
        dialogWidth = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() - 2 * (activity.getResources().getDimension(R.dimen.twenty_five)));
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        initView();
    }

    /**
     * Finds every activity that accepts plain-text ACTION_SEND and keeps the first one whose
     * package or class name contains "mail" (when isSms is false) or "mms" (when isSms is true).
     * It then opens a chooser with an intent aimed at that package, carrying a subject and the
     * text.
     */
    public static void shareTextToApps(final Context context, String shareText, boolean isSms) {
        // The context must be an Activity; any other context throws ClassCastException here.
        final Activity act = (Activity) context;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        PackageManager pManager = act.getPackageManager();
        List<ResolveInfo> mApps = pManager.queryIntentActivities(intent, 0);
        Intent chooserIntent = null;
        // Returns silently when no app handles plain text at all.
        if (mApps.isEmpty()) {
            return;
        }
        List<Intent> targetShareIntents = new ArrayList<Intent>();
        for (ResolveInfo app : mApps) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            ActivityInfo info = app.activityInfo;
            if ((info.packageName.contains("mail") || info.name.contains("mail")) && !isSms) {
                intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share));
                intent.putExtra(Intent.EXTRA_TEXT, shareText);
                intent.setPackage(info.packageName);
                targetShareIntents.add(intent);
                // The break keeps at most one target intent, so the initial-intents extra added
                // below ends up empty.
                break;
            } else if ((info.packageName.contains("mms") || info
                    .name.contains("mms")) && isSms) {
                intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share));
                intent.putExtra(Intent.EXTRA_TEXT, shareText);
                intent.setPackage(info.packageName);
                targetShareIntents.add(intent);
                break;
            }
        }

        try {
            // If no app matched, remove(0) throws IndexOutOfBoundsException. The catch below then
            // shows the toast saying no share component of that type exists.
            chooserIntent = Intent.createChooser(targetShareIntents.remove(0),
                    context.getString(R.string.share_choose_application));
            if (chooserIntent == null) {
                return;
            }
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    targetShareIntents.toArray(new Parcelable[]{}));
            act.startActivity(chooserIntent);
        } catch (Exception e) {
            Toast.makeText(act, "不存在该类型的分享组件", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Compresses the bitmap to PNG and returns the bytes; PNG is lossless, so the quality of 100
     * has no effect. With needRecycle, the bitmap is recycled right after compressing, so the
     * caller must not use it afterwards.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle)
            bitmap.recycle();
        byte[] result = output.toByteArray();
        // Closing a ByteArrayOutputStream has no effect, and the catch only logs.
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Inflates the share layout and hides the WeChat group when the com.tencent.mm package is not
     * installed. It routes all seven buttons to this listener and wraps the view in a titled
     * dialog.
     */
    private void initView() {
        View shareView = inflater.inflate(R.layout.pop_share, null);
        weixinButton = shareView.findViewById(R.id.btn_weixin_share);
        weixinCircleButton = shareView.findViewById(R.id.btn_weixin_circle_share);
        emailButton = shareView.findViewById(R.id.btn_email_share);
        smsButton = shareView.findViewById(R.id.btn_sms_share);
        qtButton = shareView.findViewById(R.id.btn_qt_share);
        copyUrlButton = shareView.findViewById(R.id.btn_copy_share_url);
        moreButton = shareView.findViewById(R.id.btn_more_share);
        try {
            // The lookup serves only as an installed check; its result is discarded, and only the
            // exception matters.
            activity.getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            shareView.findViewById(R.id.weixin).setVisibility(View.GONE);
        }
        weixinButton.setOnClickListener(this);
        weixinCircleButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        qtButton.setOnClickListener(this);
        copyUrlButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        DialogBuilder builder = new DialogBuilder(activity);
        builder.setTitle(R.string.share);
        builder.setCustomView(shareView);
        dialog = builder.create();
    }

    /**
     * Appends the current milliseconds to the type, so "webpage" at 12345 ms gives "webpage12345".
     * A null type gives just the milliseconds.
     */
    private String makeTransactionId(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public AlertDialog2 getDialog() {
        return dialog;
    }

    public void openQrShare(ShareInfo shareInfo) {
        Intent intent = new Intent(activity, QRShareActivity.class);
        intent.putExtra("shareInfo", shareInfo);
        activity.startActivity(intent);
    }

    public void share(ShareInfo shareInfo, String fileName) {
        // The share_text format gets the file name, then the short link. The extract code is added
        // only for WeChat friends, email and SMS; the timeline and "more" targets send the text
        // without it, and copy sends just the URL.
        String shareText = String.format(activity.getResources().getString(R.string.share_text), fileName, shareInfo.getShortShareLink());
        String shareUrl = shareInfo.getShortShareLink();
        int icon = shareInfo.getIconResource();
        switch (shareTarget) {
            case WXin:
                // Friend shares put the extract code in front of the text under a fixed title,
                // while timeline shares use the file name as the title.
                shareWebpageToSession("提取码是：" + shareInfo.getExtractCode() + "," + shareText, shareUrl, icon);
                break;
            case WXinCircle:
                shareWebpageToTimeline(fileName, shareText, shareUrl, icon);
                break;
            case Email:
                shareByEmail(shareText + " 提取码是：" + shareInfo.getExtractCode());
                break;
            case Sms:
                shareBySms(shareText + " 提取码是：" + shareInfo.getExtractCode());
                break;
            case QT:
                openQrShare(shareInfo);
                break;
            case CopyUrl:
                copyToClipboard(shareUrl);
                break;
            case Other:
                ToolUtils.shareTextFiltered(activity, shareText);
                break;
        }
    }

    /**
     * Uses the older android.text ClipboardManager; setText replaces whatever the clipboard held.
     */
    public void copyToClipboard(String shareUrl) {
        ClipboardManager clipBoard = (ClipboardManager) activity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipBoard.setText(shareUrl);
        Toast.makeText(activity, "已复制到剪贴板", Toast.LENGTH_LONG).show();
    }

    /**
     * Builds a webpage message whose thumbnail is the PNG-encoded icon and sends it to a friend
     * chat. It differs from shareWebpageToTimeline only in its fixed title and its scene.
     */
    public void shareWebpageToSession(String words, String url, int icon) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "示例网盘分享";
        msg.description = words;
        // decodeResource returns null for a resource it cannot decode, and the PNG encoding step
        // then throws.
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), icon);
        msg.thumbData = bitmapToPngBytes(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = makeTransactionId("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * Same as shareWebpageToSession, except that the title is the file name and the scene is the
     * timeline.
     */
    public void shareWebpageToTimeline(String fileName, String words, String url, int icon) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = fileName;
        msg.description = words;
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), icon);
        msg.thumbData = bitmapToPngBytes(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = makeTransactionId("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    public void shareBySms(String shareText) {
        shareTextToApps(activity, shareText, true);
    }

    public void shareByEmail(String shareText) {
        shareTextToApps(activity, shareText, false);
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed first, so it closes whichever button was pressed, including ids
        // not handled below.
        dialog.dismiss();
        // Code "3" goes out for WeChat friends, email and SMS, the targets whose text carries the
        // extract code. Code "2" goes out for the timeline, QR, copy and "more" targets.
        switch (view.getId()) {
            case R.id.btn_weixin_share:
                shareTarget = ShareTarget.WXin;
                if (callback != null) {
                    callback.onMessage("3");
                } else {
                    activity.onMessage("3");
                }
                // Each button logs one analytics event with its own id, a label and a count of 1.
                StatService.onEvent(activity, "btn_weixin_share", "分享到微信好友(私密分享)", 1);
                break;
            case R.id.btn_weixin_circle_share:
                shareTarget = ShareTarget.WXinCircle;
                if (callback != null) {
                    callback.onMessage("2");
                } else {
                    activity.onMessage("2");
                }
                StatService.onEvent(activity, "btn_weixin_circle_share", "分享到微信朋友圈", 1);
                break;
            case R.id.btn_email_share:
                shareTarget = ShareTarget.Email;
                if (callback != null) {
                    callback.onMessage("3");
                } else {
                    activity.onMessage("3");
                }
                StatService.onEvent(activity, "btn_email_share", "邮件分享", 1);
                break;
            case R.id.btn_sms_share:
                shareTarget = ShareTarget.Sms;
                if (callback != null) {
                    callback.onMessage("3");
                } else {
                    activity.onMessage("3");
                }
                StatService.onEvent(activity, "btn_sms_share", "短信分享", 1);
                break;
            case R.id.btn_qt_share:
                shareTarget = ShareTarget.QT;
                if (callback != null) {
                    callback.onMessage("2");
                } else {
                    activity.onMessage("2");
                }
                StatService.onEvent(activity, "btn_qt_share", "二维码分享", 1);
                break;
            case R.id.btn_copy_share_url:
                shareTarget = ShareTarget.CopyUrl;
                if (callback != null) {
                    callback.onMessage("2");
                } else {
                    activity.onMessage("2");
                }
                StatService.onEvent(activity, "btn_copy_share_url", "复制链接分享", 1);
                break;
            case R.id.btn_more_share:
                shareTarget = ShareTarget.Other;
                if (callback != null) {
                    callback.onMessage("2");
                } else {
                    activity.onMessage("2");
                }
                StatService.onEvent(activity, "btn_more_share", "更多应用分享", 1);
                break;
        }
    }
}
