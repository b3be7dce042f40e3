// Stand-in for the PRDownloader pause listener.
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
