/*
 * Background task that deletes a file when it exists and then has the media scanner rescan its
 * path, so the media store reflects the removal.
 */
package com.evvorio.android.smooz_app.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;

import java.io.File;

final class DeleteAndScanTask extends AsyncTask<Void, Void, Void> {

    final File file;
    final Context context;

    DeleteAndScanTask(File file, Context context) {
        this.file = file;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // The path is read before deletion. If the file is missing, neither the delete nor the
        // scan happens.
        final String path = file.getAbsolutePath();

        if (file.exists()) {
            file.delete();

            MediaScannerConnection.scanFile(
                    context,
                    new String[]{ path },
                    null,
                    null);
        }

        return null;
    }

}
