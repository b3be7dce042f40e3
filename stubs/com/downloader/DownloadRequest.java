// Stand-in for the PRDownloader request: downloads url into dirPath/fileName over HTTP(S) with
// HttpURLConnection on a background thread. The bytes go to "<fileName>.temp" first, renamed to fileName when
// complete. pause stops and keeps the partial file; resume (or a new request for the same file) goes on from
// it with a Range header; cancel stops and deletes it. Listeners are called on the main thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

public class DownloadRequest {
    private enum State { IDLE, RUNNING, PAUSED, CANCELLED }

    private static final long PROGRESS_INTERVAL_NANOS = 200_000_000L;

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final int downloadId;
    private OnPauseListener onPauseListener;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;
    private volatile State state = State.IDLE;
    /** True while a background pass for this request is queued or running. */
    private boolean working;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.downloadId = Objects.hash(url, dirPath, fileName);
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public int start(OnDownloadListener listener) {
        onDownloadListener = listener;
        PRDownloader.requests.put(downloadId, this);
        synchronized (this) {
            state = State.RUNNING;
            submit();
        }
        return downloadId;
    }

    synchronized void pause() {
        if (state == State.RUNNING) state = State.PAUSED;
    }

    synchronized void resume() {
        if (state != State.PAUSED) return;
        state = State.RUNNING;
        if (!working) submit();
    }

    synchronized void cancel() {
        state = State.CANCELLED;
        if (!working) tempFile().delete();
    }

    private void submit() {
        working = true;
        PRDownloader.executor.execute(this::download);
    }

    private File tempFile() {
        return new File(dirPath, fileName + ".temp");
    }

    private void download() {
        post(() -> {
            if (onStartOrResumeListener != null) onStartOrResumeListener.onStartOrResume();
        });
        File temp = tempFile();
        HttpURLConnection connection = null;
        try {
            new File(dirPath).mkdirs();
            long done = temp.length();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30_000);
            connection.setReadTimeout(30_000);
            if (done > 0) connection.setRequestProperty("Range", "bytes=" + done + "-");
            int code = connection.getResponseCode();
            if (code >= 400) throw new IOException("HTTP " + code);
            if (code != HttpURLConnection.HTTP_PARTIAL) done = 0;
            long length = contentLength(connection);
            long total = length < 0 ? -1 : done + length;
            boolean finished = false;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(temp, done > 0)) {
                byte[] buffer = new byte[16384];
                long reportedAt = System.nanoTime();
                while (state == State.RUNNING) {
                    int n = in.read(buffer);
                    if (n == -1) {
                        finished = true;
                        break;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (System.nanoTime() - reportedAt >= PROGRESS_INTERVAL_NANOS) {
                        reportedAt = System.nanoTime();
                        progress(done, total);
                    }
                }
            }
            if (finished) {
                progress(done, total < 0 ? done : total);
                if (!temp.renameTo(new File(dirPath, fileName))) throw new IOException("cannot rename " + temp);
                complete();
            } else {
                stopped();
            }
        } catch (IOException e) {
            failOrStop(e.toString());
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private void progress(long current, long total) {
        Progress progress = new Progress(current, total);
        post(() -> {
            if (onProgressListener != null) onProgressListener.onProgress(progress);
        });
    }

    private synchronized void complete() {
        working = false;
        state = State.IDLE;
        PRDownloader.requests.remove(downloadId);
        post(() -> onDownloadListener.onDownloadComplete());
    }

    /** The pass ended without finishing: paused, cancelled, or resumed again before it noticed the pause. */
    private synchronized void stopped() {
        if (state == State.RUNNING) {
            PRDownloader.executor.execute(this::download);
            return;
        }
        working = false;
        if (state == State.PAUSED) {
            post(() -> {
                if (onPauseListener != null) onPauseListener.onPause();
            });
        } else if (state == State.CANCELLED) {
            tempFile().delete();
        }
    }

    private synchronized void failOrStop(String message) {
        if (state != State.RUNNING) {
            stopped();
            return;
        }
        working = false;
        state = State.IDLE;
        PRDownloader.requests.remove(downloadId);
        // This Error holds just the exception's text, while the library's Error also tells server
        // failures from connection failures.
        post(() -> onDownloadListener.onError(new Error(message)));
    }

    private static long contentLength(HttpURLConnection connection) {
        try {
            return Long.parseLong(connection.getHeaderField("Content-Length"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
