/*
 * Shows the confirmation dialog after a shared message has been saved. It marks the message read
 * and offers two exits: one back to the main screen and one that shares the message link as plain
 * text, each closing the dialog.
 */
package com.mivaro.netdisk.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.baidu.mobstat.StatService;
import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.core.db.MessageDbHelper;
import com.mivaro.netdisk.model.MsgInfo;
import com.mivaro.netdisk.ui.frame.MainActivity;
import com.mivaro.netdisk.utils.tools.LogUtil;

public class MessageSaveAsSuccessAlertActivity extends SuningNetDiskActivity implements View.OnClickListener {

    private View gotoDetailButton;
    private View shareButton;

    /**
     * Comes from the launching intent under the MsgInfo class name, the same key MessageActivity
     * uses when it opens this dialog.
     */
    private MsgInfo msgInfo = null;

    private void setDialogWidth() {
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // E.g. a 1080-pixel display gives an 864-pixel dialog; the cast drops any fraction.
        params.width = (int) (display.getWidth() * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(params);
    }

    private void initViews() {
        gotoDetailButton = findViewById(R.id.goto_detail);
        gotoDetailButton.setOnClickListener(this);
        shareButton = findViewById(R.id.share);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.goto_detail:
            Intent intent = new Intent(this, MainActivity.class);
            // The return to MainActivity carries close_menu set to true, and this dialog finishes
            // right after the start.
            intent.putExtra("close_menu", true);
            startActivity(intent);
            finish();
            break;
        case R.id.share:
            if (msgInfo != null) {
                StatService.onEvent(this, "msg_share", "消息分享");
                // String.valueOf writes null for a missing title; the text is the title followed
                // by the link.
                String exludeText = new StringBuilder(String.valueOf(msgInfo.getTitle())).append(", 地址：").append(msgInfo.getUrl())
                        .toString();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, exludeText);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                // Finishes only after handing the text off, and only when a message exists;
                // otherwise the dialog stays open and a warning is logged.
                finish();
            } else {
                LogUtil.logWarn("Share, msg info is null");
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActionBarEnabled(false);
        super.onCreate(savedInstanceState);
        setDialogWidth();
        Intent intent = getIntent();
        if (intent != null) {
            msgInfo = (MsgInfo) intent.getParcelableExtra(MsgInfo.class.getName());
            if (msgInfo != null) {
                // Marks the message read again with status 1, as the message screen does when it
                // opens.
                MessageDbHelper.updateReadStatus(this, msgInfo.getMsgId(), 1);
            } else {
                Log.e("MessageActivity", "mMsgInfo is null!!!!");
            }
        } else {
            Log.e("MessageActivity", "intent is null!!!!");
        }
        setContentView(R.layout.activity_message_save_as_success);
        // Without a message the buttons get no listeners, so neither exit responds.
        if (msgInfo != null) {
            initViews();
        }
    }
}
