package com.torlarel.fluffysushi;

import android.app.backup.BackupManager;

/**
 * What leaving the settings screen does after the settings are saved and the scene refreshed:
 * stops the sounds that play through SoundManager, and tells Android's backup that the app's
 * stored data has changed.
 */
public class DataStore {

    private static DataStore instance;

    private DataStore() {}

    public static synchronized DataStore getInstance() {
        if (instance == null) {
            instance = new DataStore();
        }
        return instance;
    }

    public void stop() {
        SoundManager.getInstance().stopAll();
    }

    public void save() {
        // Android's static form takes the app's package name; this passes DataStore's Java
        // package.
        BackupManager.dataChanged(DataStore.class.getPackage().getName());
    }
}
