/*
 * A process-wide manager that caches the access token like LocationTracker and looks up recordings
 * on disk. Lookups build the path from StorageDirs, so they follow the current
 * internal-or-external storage mode.
 */
package com.miladex.base;

import com.miladex.model.Recording;

import java.io.File;
import java.util.Date;

import storage.StorageDirs;
import utils.DateFormatter;

public class RecordingManager {
    private static final RecordingManager instance = new RecordingManager();
    /**
     * The access token that uploads use, read again each time a new one is stored.
     */
    String token;

    public static RecordingManager getInstance() {
        return instance;
    }

    public void onTokenUpdated() {
        token = Preferences.getAccessToken();
    }

    /**
     * A file in the recordings folder is this device's recording, under its nickname and dated by
     * the file. Null when there is no such file.
     */
    public Recording findByFileName(String fileName) {
        File file = new File(StorageDirs.getRecordingsDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        // The nickname is the last one saved, not one stored with the file, and the date is the
        // file's modification time to the second.
        return new Recording(Preferences.getLastNickname(), DateFormatter.format(new Date(file.lastModified())));
    }
}
