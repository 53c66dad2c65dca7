/*
 * Holds the pet's user settings in one lazily created instance, with defaults in the field
 * initializers, and copies them to and from Android SharedPreferences under fixed string keys.
 * load overwrites each field from prefs, passing the current value as the fallback, so a default
 * survives only when its key is absent. It also resets the daily sushi count whenever the stored
 * day is not today. save writes the fields back through an editor and applies it asynchronously.
 * PetStatus, ParticleSystem and SushiChallengeGroup read and change these fields directly.
 */
package com.torlarel.fluffysushi;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.Calendar;

public class PetSettings {
    private static PetSettings instance;

    int appVersion = 1;
    int buttonPlacement = 0;
    boolean settingsButtonTransparent = false;
    boolean touchEnabled = true;
    boolean soundEnabled = true;
    int background = 0;
    int sleepingMode = 1;    // 0 - at night only, 1 - always, 2 - never
    /**
     * Seconds that PetStatus's moodTimer must exceed, while idle, before it sets status 3.
     */
    int awakeTime = 15;
    int hat = -1;
    int glasses = -1;
    int pupil = 0;
    /**
     * ParticleSystem shows and moves particles only while this equals
     * assets.floatingParticlesMode.
     */
    int floatingParticles = 5;
    int unlockedItemCount = 0;
    boolean idleActionsEnabled = true;
    /**
     * PetStatus draws the gap between idle actions from intensity+5 to intensity+15 seconds, so
     * the default 10 gives 15 to 25 seconds.
     */
    int idleActionsIntensity = 10;
    int extra = -1;
    int ground = -1;
    int prop = -1;
    int song = 0;
    boolean shakeEnabled = true;
    boolean petEnabled = true;

    boolean angryEnabled = true;
    boolean rollEnabled = true;
    boolean achuEnabled = true;
    boolean jumpEnabled = true;
    boolean booEnabled = false;
    boolean blowUpEnabled = true;
    boolean duckActionEnabled = true;
    boolean meowingEnabled = true;

    boolean shuffleEnabled = true;
    /**
     * SushiChallengeGroup stops spawning sushi once this reaches 48.
     */
    public int sushiDailyCount = 0;
    public int sushiChallengeDate = 0;
    /**
     * Starts above the 20-second spawn threshold in SushiChallengeGroup.shouldSpawn, so the first
     * sushi can appear on the first tick.
     */
    public float sushiSpawnTimer = 55;

    public boolean royalThemeEnabled;
    public int collectedSushiAmount;

    float screenRatio = 1;

    private PetSettings() {}

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized PetSettings getInstance() {
        if (instance == null) {
            instance = new PetSettings();
        }
        return instance;
    }

    /**
     * Every read uses the field's current value as the default, so calling load on a missing or
     * empty file leaves all settings unchanged.
     */
    public void load(SharedPreferences prefs) {
        touchEnabled = prefs.getBoolean("mTouch", touchEnabled);
        soundEnabled = prefs.getBoolean("mSound", soundEnabled);
        sleepingMode = prefs.getInt("mSleepingMode", sleepingMode);
        awakeTime = prefs.getInt("mAwakeTime", awakeTime);
        shakeEnabled = prefs.getBoolean("mShake", shakeEnabled);
        appVersion = prefs.getInt("mCurAppVersion", appVersion);
        buttonPlacement = prefs.getInt("mButtonPlacement", buttonPlacement);
        settingsButtonTransparent = prefs.getBoolean("mSettingsButtonTransparent", settingsButtonTransparent);
        background = prefs.getInt("mCurBackground", background);
        hat = prefs.getInt("mCurHat", hat);
        glasses = prefs.getInt("mCurGlasses", glasses);
        pupil = prefs.getInt("mCurPupil", pupil);
        floatingParticles = prefs.getInt("mfloatingParticles", floatingParticles);
        prop = prefs.getInt("mCurProp", prop);
        unlockedItemCount = prefs.getInt("sUnlockedItemCount", unlockedItemCount);
        idleActionsEnabled = prefs.getBoolean("mIdleActions", idleActionsEnabled);
        idleActionsIntensity = prefs.getInt("mIdleActionsIntensity", idleActionsIntensity);
        extra = prefs.getInt("mCurExtra", extra);
        ground = prefs.getInt("mCurGround", ground);
        petEnabled = prefs.getBoolean("mPet", petEnabled);
        duckActionEnabled = prefs.getBoolean("mDuckAction", duckActionEnabled);
        angryEnabled = prefs.getBoolean("mAngry", angryEnabled);
        meowingEnabled = prefs.getBoolean("mMeowing", meowingEnabled);
        achuEnabled = prefs.getBoolean("mAchu", achuEnabled);
        jumpEnabled = prefs.getBoolean("mJump", jumpEnabled);
        booEnabled = prefs.getBoolean("mBoo", booEnabled);
        blowUpEnabled = prefs.getBoolean("mBlowUp", blowUpEnabled);
        rollEnabled = prefs.getBoolean("mRoll", rollEnabled);
        song = prefs.getInt("curSong", song);
        shuffleEnabled = prefs.getBoolean("mShuffle", shuffleEnabled);
        royalThemeEnabled = prefs.getBoolean("mRoyalThemeEnabled", royalThemeEnabled);
        collectedSushiAmount = prefs.getInt("mCollectedSushiAmount", collectedSushiAmount);

        // The stored date is the year times 1000 plus the day of the year. The daily count resets
        // whenever it differs from today's, so each new day resets it.
        sushiChallengeDate = prefs.getInt("sushiChallengeCurrDate", sushiChallengeDate);
        // Both values are read before the comparison, so the reset below overrides the stored
        // count instead of being overwritten by it.
        sushiDailyCount = prefs.getInt("sushiChallengeDailyLimit", sushiDailyCount);
        // For example, a stored date of 2026014 and a current date of 2026015 resets
        // sushiDailyCount to 0 and stores 2026015.
        Calendar now = Calendar.getInstance();
        // Calendar.getInstance uses the device's default time zone, so the day boundary follows
        // local time.
        int currDate = now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
        if(currDate != sushiChallengeDate) {
            sushiChallengeDate = currDate;
            sushiDailyCount = 0;
        }

        screenRatio = prefs.getFloat("mScreenRatio", screenRatio);
    }

    /**
     * The file name must be set before getSharedPreferences so that the editor targets that file;
     * apply writes in the background and reports no failure.
     */
    public void save(PreferenceManager preferenceManager, String file) {
        preferenceManager.setSharedPreferencesName(file);
        SharedPreferences.Editor editor = preferenceManager.getSharedPreferences().edit();
        editor.putBoolean("mTouch", touchEnabled);
        editor.putBoolean("mSound", soundEnabled);
        editor.putInt("mSleepingMode", sleepingMode);
        editor.putInt("mAwakeTime", awakeTime);
        editor.putBoolean("mShake", shakeEnabled);
        editor.putInt("mCurAppVersion", appVersion);
        editor.putInt("mButtonPlacement", buttonPlacement);
        editor.putBoolean("mSettingsButtonTransparent", settingsButtonTransparent);
        editor.putInt("mCurBackground", background);
        editor.putInt("mCurHat", hat);
        editor.putInt("mCurGlasses", glasses);
        editor.putInt("mCurPupil", pupil);
        editor.putInt("mfloatingParticles", floatingParticles);
        editor.putInt("mCurProp", prop);
        editor.putBoolean("mIdleActions", idleActionsEnabled);
        editor.putInt("mIdleActionsIntensity", idleActionsIntensity);
        editor.putInt("mCurExtra", extra);
        editor.putInt("mCurGround", ground);
        editor.putBoolean("mPet", petEnabled);
        editor.putBoolean("mDuckAction", duckActionEnabled);
        editor.putBoolean("mAngry", angryEnabled);
        editor.putBoolean("mMeowing", meowingEnabled);
        editor.putBoolean("mAchu", achuEnabled);
        editor.putBoolean("mJump", jumpEnabled);
        editor.putBoolean("mBoo", booEnabled);
        editor.putBoolean("mBlowUp", blowUpEnabled);
        editor.putBoolean("mRoll", rollEnabled);
        editor.putInt("curSong", song);
        editor.putBoolean("mShuffle", shuffleEnabled);

        // These three keys are the same ones SushiChallengeGroup commits on each collection, so
        // either path keeps the stored totals in step.
        editor.putInt("sushiChallengeDailyLimit", sushiDailyCount);
        editor.putInt("mCollectedSushiAmount", collectedSushiAmount);
        editor.putInt("sushiChallengeCurrDate", sushiChallengeDate);

        editor.putFloat("mScreenRatio", screenRatio);
        editor.apply();
    }
}
