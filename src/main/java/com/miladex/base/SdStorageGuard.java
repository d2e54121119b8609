/*
 * Forwards storage initialization and file handling to SdStorageManager only on Play Services
 * capable devices; otherwise initialize does nothing and handleFile returns false.
 */
package com.miladex.base;

public class SdStorageGuard {
    public static void initialize() {
        if (DeviceProfile.isPlayServicesCapable()) {
            SdStorageManager.initialize();
        }
    }

    public static boolean handleFile(String filename, String mimeType, boolean b) {
        if (DeviceProfile.isPlayServicesCapable()) {
            return SdStorageManager.handleFile(filename, mimeType, b);
        } else {
            return false;
        }
    }
}
