/*
 * Plays the app's 22 sounds and songs through one SoundPool, each addressed by its index into the
 * resIds table built in init. init must run before play or stop, since it creates the pool, loads
 * every resource and measures each one's length with a short-lived MediaPlayer. play starts a
 * sound only if sound is enabled and the sound isn't already marked playing, so callers may call
 * it every frame. updateTimers clears that mark once the measured duration has passed; stop and
 * stopAll clear it at once.
 */
package com.torlarel.fluffysushi;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class SoundManager {

    private static SoundManager instance;

    private SoundPool soundPool;
    /**
     * The stream id returned by the latest play of each sound, kept so that stop can end that
     * stream.
     */
    private int[] streamIds = new int[22];
    private int[] soundIds = new int[22];
    private int[] resIds = new int[22];
    /**
     * Lengths in milliseconds from MediaPlayer.getDuration, compared against startTimes in
     * updateTimers.
     */
    private int[] durations = new int[22];
    private boolean[] playing = new boolean[22];
    private long[] startTimes = new long[22];   // start time in milis
    private Context context;

    private PetSettings settings = PetSettings.getInstance();

    private SoundManager() {}

    private void release(MediaPlayer mp) {
        if (mp != null) { // in case the media player is null
            if (!mp.isPlaying()) {
                mp.stop();
            }
            mp.release();
        }
    }

    public static synchronized SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    /**
     * Creates a player only to read the resource's length, then frees it right away.
     */
    private long getDuration(int resID) {

        MediaPlayer player = MediaPlayer.create(this.context, resID);
        int duration = player.getDuration();

        release(player);

        return duration;
    }

    public void init(Context context) {
        this.context = context;

        // sounds ids
        resIds[0] = R.raw.meow_02;
        resIds[1] = R.raw.meow_03;
        resIds[2] = R.raw.meow_04;
        resIds[3] = R.raw.purr_01;
        resIds[4] = R.raw.purr_02;
        resIds[5] = R.raw.sss;
        resIds[6] = R.raw.duck;
        resIds[7] = R.raw.achoo;
        resIds[8] = R.raw.jump;
        resIds[9] = R.raw.baloon_air;
        resIds[10] = R.raw.pop_balloon;
        resIds[11] = R.raw.quack_meow;

        resIds[12] = R.raw.song_fluffy_twinkle;
        resIds[13] = R.raw.song_frozen_sushi;
        resIds[14] = R.raw.song_sushi_party;
        resIds[15] = R.raw.cat_trill;
        resIds[16] = R.raw.song_rolling_sushi;
        resIds[17] = R.raw.roll_action;
        resIds[18] = R.raw.pop_mouth;
        resIds[19] = R.raw.pick_sushi;

        resIds[20] = R.raw.song_sushi_baby;
        resIds[21] = R.raw.song_sushi_rockin;

        // Uses the Builder on API 21 and later and the older constructor before that; either way,
        // at most 10 streams play at once.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder().setMaxStreams(10).build();
        } else {
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        }

        for(int i = 0; i < 22; i++) {
            soundIds[i] = -1;
            soundIds[i] = soundPool.load(context, resIds[i], 1);

            // SoundPool.load returns before decoding finishes, while the durations are measured
            // here synchronously, one MediaPlayer per resource.
            durations[i] = (int)getDuration(resIds[i]);
        }
    }

    public void stopAll() {
        for(int i = 0; i < 22; i++) {
            playing[i] = false;
            if(soundPool != null) soundPool.stop(streamIds[i]);
        }
    }

    public void play(int soundId) {
        if(!settings.soundEnabled) return;
        if(soundIds[soundId] == -1) return;
        // The playing flag blocks restarts; the purr that PetStatus requests every frame starts
        // once and then waits for its duration or for stop.
        if(!playing[soundId]) {
            playing[soundId] = true;
            startTimes[soundId] = System.currentTimeMillis();
            // Full volume on both channels, priority 0, no loop and normal rate.
            streamIds[soundId] = soundPool.play(soundIds[soundId], 1, 1, 0, 0, 1);
        }
    }

    public void stop(int soundId) {
        if(soundIds[soundId] == -1) return;
        playing[soundId] = false;
        soundPool.stop(streamIds[soundId]);
    }

    public void updateTimers() {
        // clear the playing flag of sounds whose duration has elapsed
        for(int i = 0; i < 22; i++) {
            if (playing[i]) {
                // A 2500 ms sound started at time t is cleared on the first call after t + 2500.
                if((System.currentTimeMillis() - startTimes[i] > durations[i])) {
                    playing[i] = false;
                }
            }
        }
    }
}
