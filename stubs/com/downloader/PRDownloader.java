// Stand-in for the PRDownloader file-download library: the entry points the app calls. The downloads run in
// DownloadRequest (HttpURLConnection on a background thread, callbacks on the main thread).
package com.downloader;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PRDownloader {
    static final ExecutorService executor = Executors.newCachedThreadPool();
    /** Requests started and not yet finished, failed or cancelled, by download id. */
    static final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();
    /** Nothing to set up: the downloads need no context or settings. */
    public static void initialize(Context context) {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static void pause(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null) request.pause();
    }

    public static void resume(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null) request.resume();
    }

    public static void cancel(int downloadId) {
        DownloadRequest request = requests.remove(downloadId);
        if (request != null) request.cancel();
    }
}
