/*
 * Holds the callback that download calls after each chunk, then once more with done true.
 */
package com.solmelio.gansu.common.net.progress;

public class ProgressHelper {

    public static class Listeners {

        public interface DownloadProgressListener {
            void onProgress(long bytesRead, long contentLength, boolean done);
        }
    }
}
