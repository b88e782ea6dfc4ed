/*
 * Converts the music stream's volume between the device's step scale and 0 to 100; the add and sub
 * methods only compute the neighbouring percentage, and setVoice100 is what changes the volume.
 */
package com.example.carson_ho.webview_demo;

import android.content.Context;
import android.media.AudioManager;

public class AudioMngHelper {
    private final AudioManager audioManager;

    public AudioMngHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public int addVoice100() {
        // With max 15 and level 7, (7 + 1) * 100 / 15 gives 53, since integer division rounds
        // down; the result is capped at 100.
        return Math.min(100, (level() + 1) * 100 / maxLevel());
    }

    public int subVoice100() {
        return Math.max(0, (level() - 1) * 100 / maxLevel());
    }

    public void setVoice100(int voice100) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(voice100 * maxLevel() / 100f), 0);
    }

    private int level() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private int maxLevel() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
}
