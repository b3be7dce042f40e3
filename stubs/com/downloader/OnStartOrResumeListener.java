// Stand-in for the PRDownloader start/resume listener.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
