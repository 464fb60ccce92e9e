/*
 * Rewinds each finished player to zero, so the next start replays from the beginning.
 */
package com.mivaro.netdisk.ui.QR;

import android.media.MediaPlayer;

class SeekToStartListener implements MediaPlayer.OnCompletionListener {

    @Override
    public void onCompletion(MediaPlayer player) {
        player.seekTo(0);
    }
}
