/*
 * Plays a short click through a process-wide SoundPool. getInstance creates it once, and the
 * constructor starts loading res/raw/click.
 */
package pelbevel.mu.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import pelbevel.mu.R;

/**
 * Plays the button click (res/raw/click.wav).
 */
public class SoundPoolUtils {
    private static SoundPoolUtils instance;
    private SoundPool mSoundPool;
    private int mClickId;

    private SoundPoolUtils(Context context) {
        // Up to 4 streams can play at once on the music stream.
        mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        mClickId = mSoundPool.load(context.getApplicationContext(), R.raw.click, 1);
    }

    public static synchronized SoundPoolUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPoolUtils(context);
        }
        return instance;
    }

    public void play() {
        // Full left and right volume, priority 1, no loop, normal rate. The load runs
        // asynchronously, so a play before it completes can be silent.
        mSoundPool.play(mClickId, 1f, 1f, 1, 0, 1f);
    }
}
