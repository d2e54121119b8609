/*
 * Returns the recordings folder path, a "recordings" child of the external or internal files
 * directory picked on each call from StorageUtils' mode. The folder itself is not created here.
 */
package storage;

import android.content.Context;

import com.miladex.base.TrackViewApp;
import com.miladex.storage.StorageUtils;

import java.io.File;

public class StorageDirs {
    public static String getRecordingsDir() {
        Context context = TrackViewApp.getInstance();
        File root = StorageUtils.getStorageMode() == 1 ? context.getExternalFilesDir(null) : context.getFilesDir();
        return new File(root, "recordings").getPath();
    }
}
