/*
 * Static player with a single stream. init loads up to 19 raw prompt clips. play skips a repeat of
 * the last prompt and plays nothing while muted. releaseSoundPool frees everything and unmutes.
 */
package hc.mhis.paic.com.essclibrary.utils;

import android.content.Context;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * 人脸识别语音提示：raw 资源 essc_sound_<n>，同一提示不连续重复播放
 */
public class SoundPlayUtils {
    /**
     * Setting this back to 0 lets the same prompt play again.
     */
    public static int lastSoundId = 0;
    private static SoundPool soundPool;
    private static boolean mute;
    private static final SparseIntArray sounds = new SparseIntArray();

    public static void init(Context context) {
        soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        for (int i = 1; i <= 19; i++) {
            int res = context.getResources().getIdentifier("essc_sound_" + i, "raw", context.getPackageName());
            // A missing resource gives 0 and is skipped, so play later finds no sample for that
            // id.
            if (res != 0) sounds.put(i, soundPool.load(context, res, 1));
        }
    }

    public static void play(int soundId) {
        // Before init or after release, soundPool is null and play does nothing.
        if (soundPool == null || mute || soundId == lastSoundId) return;
        // The id is remembered even when no sample is loaded for it.
        lastSoundId = soundId;
        int sample = sounds.get(soundId);
        if (sample != 0) soundPool.play(sample, 1, 1, 0, 0, 1);
    }

    public static void hfSound() {
        mute = false;
    }

    public static void noSound() {
        mute = true;
        // autoPause also pauses streams that are already playing.
        if (soundPool != null) soundPool.autoPause();
    }

    public static void releaseSoundPool() {
        if (soundPool != null) soundPool.release();
        soundPool = null;
        sounds.clear();
        mute = false;
    }
}
