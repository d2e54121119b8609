package com.miladex.base;

/**
 * Delegates to SdStorageManager only on Play Services devices. Elsewhere initialize does nothing
 * and handleFile returns false.
 */
public class SdStorageGuard {
    public static void initialize() {
        if (DeviceInfo.isPlayServicesCapable()) {
            SdStorageManager.initialize();
        }
    }

    public static boolean handleFile(String filename, String mimeType, boolean b) {
        if (DeviceInfo.isPlayServicesCapable()) {
            return SdStorageManager.handleFile(filename, mimeType, b);
        } else {
            return false;
        }
    }
}
