package org.webrtc.videoengineapp;

/**
 * Stand-in for the video engine's Java API, which is not served here: only the log level that
 * Preferences reads.
 */
public class ViEAndroidJavaAPIPlayFile {
    public enum LOGLEVEL {
        LS_ERROR(4);

        private final int index;

        LOGLEVEL(int index) {
            this.index = index;
        }

        public int index() {
            return index;
        }
    }
}
