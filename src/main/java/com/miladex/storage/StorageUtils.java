/*
 * Maps the save-internal preference onto the numeric storage mode that StorageDirs compares with
 * 1.
 */
package com.miladex.storage;

import com.miladex.base.Preferences;

public class StorageUtils {
    /**
     * 0 keeps recordings in the app's internal storage, 1 in its external storage.
     */
    public static int getStorageMode() {
        return Preferences.isSaveInternal() ? 0 : 1;
    }
}
