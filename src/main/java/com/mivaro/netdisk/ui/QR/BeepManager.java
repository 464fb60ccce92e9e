package com.mivaro.netdisk.ui.QR;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.util.Log;

import com.mivaro.netdisk.R;

import java.io.IOException;

/**
 * Loads the beep sound when the ringer is in normal mode.
 */
final class BeepManager {

    private static final String TAG = BeepManager.class.getSimpleName();

    private final Activity activity;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean initialized;

    BeepManager(Activity activity) {
        this.activity = activity;
        this.mediaPlayer = null;
        updatePrefs();
    }

    /**
     * Returns null when the raw resource cannot be set or prepared, so callers must check.
     * Playback is at 0.1 of the music stream volume.
     */
    private static MediaPlayer buildMediaPlayer(Context activity) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new SeekToStartListener());
        AssetFileDescriptor file = activity.getResources().openRawResourceFd(R.raw.beep);
        try {
            mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            // MediaPlayer lets the caller close the descriptor once setDataSource returns.
            file.close();
            mediaPlayer.setVolume(0.1f, 0.1f);
            mediaPlayer.prepare();
            return mediaPlayer;
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            mediaPlayer = null;
            return null;
        }
    }

    private static boolean shouldBeep(SharedPreferences prefs, Context activity) {
        boolean shouldPlayBeep = false;
        // See if sound settings overrides this
        AudioManager audioService = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Only normal ringer mode allows the beep; silent and vibrate suppress it.
        if (audioService.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
            shouldPlayBeep = true;
        return shouldPlayBeep;
    }

    void updatePrefs() {
        playBeep = shouldBeep(PreferenceManager.getDefaultSharedPreferences(activity), activity);
        initialized = true;
        // The player is built at most once while the screen is shown. Later calls keep the existing
        // one even when playBeep turns false.
        if (playBeep && mediaPlayer == null) {
            // Let the volume keys control the music stream the beep plays on.
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = buildMediaPlayer(activity);
        }
    }

    /** Frees the player when the screen pauses; updatePrefs builds it again on resume. */
    void close() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
