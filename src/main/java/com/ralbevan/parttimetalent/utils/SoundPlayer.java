/*
 * Plays the default notification sound in one of two ways: as a Ringtone, or through a MediaPlayer
 * that releases itself when playback ends.
 */
package com.ralbevan.parttimetalent.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;

/**
 * Plays the phone's default notification sound.
 */
public class SoundPlayer {

    public static void playDingDong(Context context) {
        Ringtone ringtone = RingtoneManager.getRingtone(context,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // getRingtone may return null, and then nothing plays.
        if (ringtone != null) {
            ringtone.play();
        }
    }

    public static void playSoundByMedia(Context context) {
        MediaPlayer player = MediaPlayer.create(context,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // create gives null when the sound can't be opened
        if (player != null) {
            // No reference to the player outlives this method, so it frees its own native
            // resources once the sound has finished.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        }
    }
}
