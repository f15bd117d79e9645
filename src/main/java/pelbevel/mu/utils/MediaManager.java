/*
 * Holds one MediaPlayer in a static field for the whole process. playSound creates it on first use
 * and resets it on later calls, so a new file stops the one before it. pause acts only while
 * something is playing.
 */
package pelbevel.mu.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * One shared MediaPlayer: playing a new file stops the previous one.
 */
public class MediaManager {
    private static MediaPlayer mMediaPlayer;

    public static void playSound(String path, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            // reset puts the player back in the idle state, which setDataSource needs after an
            // earlier playback.
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setDataSource(path);
            // prepare is synchronous and blocks the calling thread until the file is ready to
            // play.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException e) {
            // On a failed load nothing plays and the listener is not called; the error is only
            // logged.
            LogUtils.d("MediaManager cannot play " + path + ": " + e);
        }
    }

    public static void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }
}
