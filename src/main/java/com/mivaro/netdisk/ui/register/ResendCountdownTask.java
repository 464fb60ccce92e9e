/*
 * One tick of the resend countdown on the fragment's handler: it decrements countdownSeconds,
 * shows the new value and reposts itself after one second while the count is above 0. Starting
 * from 60, the 60th tick reaches 0. That tick re-enables the button, shows the send-again text and
 * resets the count to 60.
 */
package com.mivaro.netdisk.ui.register;

import com.mivaro.netdisk.R;

/**
 * 短信重发按钮倒计时任务
 */
class ResendCountdownTask implements Runnable {
    final RegisterFirstStepFragment fragment;

    ResendCountdownTask(RegisterFirstStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.countdownSeconds = fragment.countdownSeconds - 1;
        fragment.resendButton.setText(String.format(fragment.getResources().getString(R.string.reg_resend_time),
                Integer.valueOf(fragment.countdownSeconds)));
        if (fragment.countdownSeconds > 0) {
            fragment.handler.postDelayed(this, 1000L);
        } else {
            fragment.resendButton.setEnabled(true);
            fragment.resendButton.setText(R.string.send_again);
            fragment.countdownSeconds = 60;
        }
    }
}
